/*
 * Carries a fixed snapshot of one sanctuary's settings so a GUI can read them through getters:
 * position, dimension key, an active flag, four protection toggles and two radii. Every value is
 * set once in the constructor and never changed. The menu has no slots, and it counts as valid
 * only while the viewing player is in creative mode.
 */
package com.braledor.legendarymonuments.screens;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

/**
 * Container/ScreenHandler holding the settings of a sanctuary for its GUI.
 */
public class SanctuaryScreenHandler extends AbstractContainerMenu {

    /**
     * Must be assigned the registered menu type before any instance is built, because both
     * constructors hand it to the superclass.
     */
    public static MenuType<SanctuaryScreenHandler> SANCTUARY_SCREEN_HANDLER;

    // Data storage
    private final BlockPos sanctuaryPos;
    private final String dimensionKey;
    private final boolean active;
    private final boolean explosionProtection;
    private final boolean blockPlacement;
    private final boolean blockBreaking;
    private final boolean mobSpawning;
    private final int horizontalRadius;
    private final int verticalRadius;

    // Constructor with default values
    public SanctuaryScreenHandler(int syncId, Inventory inventory) {
        // Fallback when no settings are supplied: origin position, dimension "unknown", all five
        // flags true and both radii 50.
        this(syncId, inventory, BlockPos.ZERO, "unknown", true, true, true, true, true, 50, 50);
    }

    public SanctuaryScreenHandler(int syncId,
                                  Inventory playerInventory,
                                  BlockPos pos,
                                  String dimensionKey,
                                  boolean active,
                                  boolean explosionProtection,
                                  boolean blockPlacement,
                                  boolean blockBreaking,
                                  boolean mobSpawning,
                                  int hRad,
                                  int vRad) {
        super(SANCTUARY_SCREEN_HANDLER, syncId);

        this.sanctuaryPos = pos;
        this.dimensionKey = dimensionKey;
        this.active = active;
        this.explosionProtection = explosionProtection;
        this.blockPlacement = blockPlacement;
        this.blockBreaking = blockBreaking;
        this.mobSpawning = mobSpawning;
        // The radii are stored exactly as passed, so zero or negative values reach the GUI
        // unchanged.
        this.horizontalRadius = hRad;
        this.verticalRadius = vRad;
    }

    @Override
    public boolean stillValid(Player player) {
        // Ties validity to creative game mode, so a player who leaves creative no longer counts as
        // a valid viewer of this menu.
        return player.isCreative();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int slot) {
        // With no slots there is nothing to shift-click, so the empty stack reports that no move
        // happened.
        return ItemStack.EMPTY;
    }

    // Getters

    public BlockPos getSanctuaryPos() {
        return sanctuaryPos;
    }

    public String getDimensionKey() {
        return dimensionKey;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isExplosionProtection() {
        return explosionProtection;
    }

    public boolean isBlockPlacement() {
        return blockPlacement;
    }

    public boolean isBlockBreaking() {
        return blockBreaking;
    }

    public boolean isMobSpawning() {
        return mobSpawning;
    }

    public int getHorizontalRadius() {
        return horizontalRadius;
    }

    public int getVerticalRadius() {
        return verticalRadius;
    }
}
