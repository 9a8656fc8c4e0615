/*
 * Checks the pauldron accessories in three ways: the attribute modifiers an item writes into an
 * AccessoryAttributeBuilder, the effects its tick puts on the wearer, and the renderer registered
 * for each item. The first two tests call the Accessory methods directly with a SlotReference for
 * back slot 0. They set the player's tickCount before each tick, so the call lands on or off the
 * refresh interval. The effect tests remove the effects first, so an effect left over from an
 * earlier test cannot make an assertion pass.
 */
package com.braledor.legendarymonuments.items.pauldrons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braledor.legendarymonuments.RegionFTestBase;
import com.braledor.legendarymonuments.items.ModItems;
import com.braledor.legendarymonuments.items.pauldrons.render.RenderDragonPauldron;
import com.braledor.legendarymonuments.items.pauldrons.render.RenderElectricPauldron;
import com.braledor.legendarymonuments.items.pauldrons.render.RenderIcePauldron;
import com.braledor.legendarymonuments.items.pauldrons.render.RenderRockPauldron;
import com.braledor.legendarymonuments.items.pauldrons.render.RenderSteelPauldron;
import com.braledor.legendarymonuments.items.pauldrons.render.RenderTitanPauldron;
import io.wispforest.accessories.api.Accessory;
import io.wispforest.accessories.api.attributes.AccessoryAttributeBuilder;
import io.wispforest.accessories.api.client.AccessoriesRendererRegistry;
import io.wispforest.accessories.api.slot.SlotReference;
import java.util.Map;
import java.util.stream.Collectors;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** Worn pauldrons (Accessories) give their attribute bonuses and keep their effects up; each has its renderer. */
class PauldronsTest extends RegionFTestBase {

    @Test
    void titanPauldronGivesItsBonusesAndKeepsLuckAndHasteOn() {
        ServerPlayer player = resetPlayer(540);
        player.removeEffect(MobEffects.LUCK);
        player.removeEffect(MobEffects.DIG_SPEED);
        ItemStack pauldron = new ItemStack(ModItems.TITAN_PAULDRON);
        SlotReference slot = new SlotReference(player, "back", 0);

        AccessoryAttributeBuilder builder = new AccessoryAttributeBuilder();
        ((Accessory) pauldron.getItem()).getDynamicModifiers(pauldron, slot, builder);
        // The builder's values are attribute-to-modifier entries. They are collected again into a
        // map keyed by attribute so each modifier can be looked up. Collectors.toMap throws on a
        // duplicate key, so the size check of 3 also shows three distinct attributes.
        var modifiers = builder.getExclusiveAttributeModifiers().values().stream()
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
        assertEquals(3, modifiers.size());
        assertModifier(3.0, Operation.ADD_VALUE, modifiers.get(Attributes.ARMOR));
        // ADD_MULTIPLIED_TOTAL with 0.2 raises the final movement speed by 20%. Armor and attack
        // damage get flat ADD_VALUE bonuses instead.
        assertModifier(0.2, Operation.ADD_MULTIPLIED_TOTAL, modifiers.get(Attributes.MOVEMENT_SPEED));
        assertModifier(3.0, Operation.ADD_VALUE, modifiers.get(Attributes.ATTACK_DAMAGE));

        // 80 is a multiple of 40, so this tick falls on a refresh. Both effects are expected to
        // start with a 60-tick duration.
        player.tickCount = 80;
        ((Accessory) pauldron.getItem()).tick(pauldron, slot);
        assertEquals(60, player.getEffect(MobEffects.LUCK).getDuration());
        assertEquals(60, player.getEffect(MobEffects.DIG_SPEED).getDuration());
    }

    @Test
    void effectsAreRefreshedOnlyEveryFortyTicksAndOnlyOnTheServer() {
        ServerPlayer player = resetPlayer(550);
        player.removeEffect(MobEffects.LUCK);
        ItemStack pauldron = new ItemStack(ModItems.ICE_PAULDRON);
        Accessory ice = (Accessory) pauldron.getItem();

        // 81 is off the 40-tick cycle, so a server player still gets no luck.
        player.tickCount = 81;
        ice.tick(pauldron, new SlotReference(player, "back", 0));
        assertFalse(player.hasEffect(MobEffects.LUCK));

        // The client's player on a refresh tick (80) gets nothing either: the effect is applied
        // only on the server side.
        LocalPlayer client = game.client.player;
        client.tickCount = 80;
        ice.tick(pauldron, new SlotReference(client, "back", 0));
        assertFalse(client.hasEffect(MobEffects.LUCK));

        // 120 is the next multiple of 40 and this is the server player, so luck is applied.
        // Without this step, the two assertFalse checks above would also pass if the ice pauldron
        // gave no luck at all.
        player.tickCount = 120;
        ice.tick(pauldron, new SlotReference(player, "back", 0));
        assertTrue(player.hasEffect(MobEffects.LUCK));
    }

    @Test
    void everyPauldronHasItsRenderer() {
        Map<Item, Class<?>> renderers = Map.of(ModItems.STEEL_PAULDRON, RenderSteelPauldron.class,
                ModItems.ELECTRIC_PAULDRON, RenderElectricPauldron.class, ModItems.ROCK_PAULDRON, RenderRockPauldron.class,
                ModItems.ICE_PAULDRON, RenderIcePauldron.class, ModItems.DRAGON_PAULDRON, RenderDragonPauldron.class,
                ModItems.TITAN_PAULDRON, RenderTitanPauldron.class);
        // isInstance returns false for a null renderer, so an item with no registered renderer
        // fails too. The item's toString names the failing item in the message.
        renderers.forEach((item, type) -> assertTrue(type.isInstance(AccessoriesRendererRegistry.getRenderer(item)), item.toString()));
    }

    /**
     * A modifier missing from the map arrives here as null and fails with a NullPointerException
     * rather than an assertion message.
     */
    private static void assertModifier(double amount, Operation operation, AttributeModifier modifier) {
        assertEquals(amount, modifier.amount());
        assertEquals(operation, modifier.operation());
    }
}
