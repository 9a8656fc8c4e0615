package com.braledor.legendarymonuments.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braledor.legendarymonuments.mixin.AnvilMenuMixin;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * A fragmented Red Chain is restored with Origin Ingots in an anvil through AnvilMenuMixin's handler, and its
 * durability bar shows the restoration. The host applies no mixins, so the test merges the mixin into the menu as
 * Mixin does (its shadow fields are the menu's own) and calls the handler as the woven createResult does at its head.
 */
class RedChainTest extends ItemTestBase {
    @BeforeEach
    void setUp() {
        reset(700);
    }

    @Test
    void originIngotsInTheAnvilRestoreTheFragmentedChainUntilItIsWhole() throws Throwable {
        ItemStack fragmented = new ItemStack(ModItems.FRAGMENTED_RED_CHAIN);
        fragmented.setDamageValue(100);
        fragmented.set(DataComponents.CUSTOM_NAME, Component.literal("Spear Pillar"));
        assertTrue(fragmented.getItem().isBarVisible(fragmented));
        assertEquals(0, fragmented.getItem().getBarWidth(fragmented));

        ItemStack partly = anvil(fragmented, new ItemStack(ModItems.ORIGIN_INGOT, 3), 3);
        assertTrue(partly.is(ModItems.FRAGMENTED_RED_CHAIN));
        assertEquals(70, partly.getDamageValue());
        assertEquals(4, partly.getItem().getBarWidth(partly)); // 30 of 100 restored
        assertEquals(100, fragmented.getDamageValue());

        ItemStack whole = anvil(partly, new ItemStack(ModItems.ORIGIN_INGOT, 16), 10);
        assertTrue(whole.is(ModItems.RED_CHAIN));
        assertEquals(0, whole.getDamageValue());
        assertEquals("Spear Pillar", whole.getHoverName().getString());
        assertFalse(whole.getItem().isBarVisible(whole));

        assertTrue(anvil(fragmented, new ItemStack(Items.IRON_INGOT, 3), 0).isEmpty());
        assertTrue(anvil(whole, new ItemStack(ModItems.ORIGIN_INGOT, 3), 0).isEmpty());
        whole.setDamageValue(50);
        assertTrue(whole.getItem().isBarVisible(whole));
        assertEquals(7, whole.getItem().getBarWidth(whole));
    }

    /** The result slot of an anvil holding left and right, checking that it costs as many levels as it takes ingots. */
    private static ItemStack anvil(ItemStack left, ItemStack right, int ingots) throws Throwable {
        MethodHandles.Lookup woven = weaveAnvilMenu(), menuLookup = MethodHandles.privateLookupIn(AnvilMenu.class, MethodHandles.lookup());
        AnvilMenu menu = (AnvilMenu) woven.findConstructor(woven.lookupClass(), MethodType.methodType(void.class, int.class, Inventory.class))
                .invoke(0, game.player.getInventory());
        menu.getSlot(0).set(left);
        menu.getSlot(1).set(right);
        CallbackInfo ci = new CallbackInfo("createResult", true);
        woven.findVirtual(woven.lookupClass(), "handleRedChainRepair", MethodType.methodType(void.class, CallbackInfo.class)).invoke(menu, ci);
        assertTrue(ci.isCancelled()); // the menu's own createResult never runs for a chain
        assertEquals(ingots, ((DataSlot) menuLookup.findGetter(AnvilMenu.class, "cost", DataSlot.class).invoke(menu)).get());
        assertEquals(ingots, (int) menuLookup.findGetter(AnvilMenu.class, "repairItemCountCost", int.class).invoke(menu));
        return menu.getSlot(2).getItem();
    }

    /** A subclass of AnvilMenu holding the mixin's handler, in the menu's nest, so the handler's shadow fields resolve to the menu's. */
    private static MethodHandles.Lookup weaveAnvilMenu() throws Exception {
        String menu = Type.getInternalName(AnvilMenu.class);
        ClassWriter out = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        ClassVisitor merge = new ClassVisitor(Opcodes.ASM9, out) {
            @Override
            public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
                super.visit(version, access, name, signature, menu, interfaces);
                MethodVisitor init = super.visitMethod(Opcodes.ACC_PUBLIC, "<init>", "(ILnet/minecraft/world/entity/player/Inventory;)V", null, null);
                init.visitVarInsn(Opcodes.ALOAD, 0);
                init.visitVarInsn(Opcodes.ILOAD, 1);
                init.visitVarInsn(Opcodes.ALOAD, 2);
                init.visitMethodInsn(Opcodes.INVOKESPECIAL, menu, "<init>", "(ILnet/minecraft/world/entity/player/Inventory;)V", false);
                init.visitInsn(Opcodes.RETURN);
                init.visitMaxs(0, 0);
            }

            @Override
            public FieldVisitor visitField(int access, String name, String descriptor, String signature, Object value) {
                return null; // the @Shadow fields: the menu's own
            }

            @Override
            public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
                return name.equals("<init>") ? null : super.visitMethod(access, name, descriptor, signature, exceptions);
            }
        };
        new ClassReader(AnvilMenuMixin.class.getResourceAsStream("AnvilMenuMixin.class").readAllBytes())
                .accept(new ClassRemapper(merge, new SimpleRemapper(Type.getInternalName(AnvilMenuMixin.class), menu + "Woven")), 0);
        return MethodHandles.privateLookupIn(AnvilMenu.class, MethodHandles.lookup())
                .defineHiddenClass(out.toByteArray(), true, MethodHandles.Lookup.ClassOption.NESTMATE);
    }
}
