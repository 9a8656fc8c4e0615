// Stand-in for Minecraft's net.minecraft.world.entity.player.Player: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final SimpleContainer enderChestInventory = new SimpleContainer(27);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private GameType gameType = GameType.SURVIVAL;
    private int containerCounter;
    public AbstractContainerMenu containerMenu;
    /** Every system and overlay message sent to this player, in order (the stand-in's chat window). */
    public final List<Component> messages = new ArrayList<>();

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        setUUID(gameProfile.getId());
        moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, 0.0F);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1)
                .add(Attributes.ATTACK_SPEED).add(Attributes.LUCK);
    }

    @Override
    public void tick() {
        super.tick();
        cooldowns.tick();
    }

    @Override
    protected void tickDeath() {
    }

    public GameProfile getGameProfile() { return gameProfile; }

    @Override
    public Component getName() { return Component.literal(gameProfile.getName()); }

    @Override
    public String getScoreboardName() { return gameProfile.getName(); }

    public Inventory getInventory() { return inventory; }

    public SimpleContainer getEnderChestInventory() { return enderChestInventory; }

    public Abilities getAbilities() { return abilities; }

    public boolean mayBuild() { return abilities.mayBuild; }

    public ItemCooldowns getCooldowns() { return cooldowns; }

    // Game mode
    protected GameType gameType() { return gameType; }

    public boolean setGameMode(GameType type) {
        if (type == gameType()) return false;
        gameType = type;
        updateAbilities(type);
        return true;
    }

    protected void updateAbilities(GameType type) {
        abilities.instabuild = type == GameType.CREATIVE;
        abilities.mayfly = abilities.invulnerable = type == GameType.CREATIVE || type == GameType.SPECTATOR;
        abilities.mayBuild = type == GameType.SURVIVAL || type == GameType.CREATIVE;
        // The game also turns flying on for spectators, but here flying stays as it was.
        if (!abilities.mayfly) abilities.flying = false;
    }

    public boolean isCreative() { return gameType() == GameType.CREATIVE; }

    @Override
    public boolean isSpectator() { return gameType() == GameType.SPECTATOR; }

    public boolean hasInfiniteMaterials() { return abilities.instabuild; }

    /**
     * The game also honours the drowning, fall, fire and freeze damage game rules, and it tests a
     * bypass tag rather than only falling out of the world.
     */
    @Override
    public boolean isInvulnerableTo(DamageSource source) { return super.isInvulnerableTo(source) || abilities.invulnerable && !source.is(DamageTypes.FELL_OUT_OF_WORLD); }

    // Messages
    public void sendSystemMessage(Component message) { messages.add(message); }

    public void displayClientMessage(Component message, boolean actionBar) { messages.add(message); }

    // Items
    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            default -> inventory.armor.get(slot.getIndex());
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.items.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            default -> inventory.armor.set(slot.getIndex(), stack);
        }
    }

    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) { return drop(stack, false, includeThrowerName); }

    /**
     * The retainOwnership argument is ignored here, where the game records the player as thrower.
     * A random throw keeps only the spawn's small push, and an aimed throw lacks the game's random
     * spread.
     */
    public ItemEntity drop(ItemStack stack, boolean throwRandomly, boolean retainOwnership) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        if (!throwRandomly) {
            Vec3 look = getLookAngle();
            item.setDeltaMovement(look.x * 0.3, look.y * 0.3 + 0.1, look.z * 0.3);
        }
        level().addFreshEntity(item);
        return item;
    }

    // Menus
    public OptionalInt openMenu(MenuProvider provider) {
        // Unlike the game's server player, a menu that is already open is replaced without being
        // closed, so its removed step, which returns the carried stack, never runs.
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, inventory, this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        return OptionalInt.of(containerCounter);
    }
}
