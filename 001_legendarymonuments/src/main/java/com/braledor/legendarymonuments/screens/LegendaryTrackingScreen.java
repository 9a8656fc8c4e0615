/*
 * Draws a phone-style container screen with a top-down map of chunk images around the player,
 * marks located structures on it, and points an arrow toward the structure picked from a dropdown.
 * Structure locations and key-item ownership are asked of the server through
 * LegendaryTrackingPayloads; the static handleLocateResponse and handleKeyItemCheckResponse store
 * the answers in the static STRUCTURES entries and KEY_ITEM_CACHE, and the next frame reads them.
 * The selected index, the HUD-arrow switch and all structure state are static, so they outlive the
 * screen, and renderHudArrow can draw the in-world arrow after the screen closes. Each frame,
 * renderBg lays out the phone and the map and stores the map origin. Then render draws the
 * tracking text, the dropdown and the error line on top and counts down frame-based timers.
 */
package com.braledor.legendarymonuments.screens;

import com.braledor.legendarymonuments.items.ModItems;
import com.braledor.legendarymonuments.menu.ArcPhoneMenu;
import com.braledor.legendarymonuments.network.LegendaryTrackingPayloads;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.math.Axis;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Per-instance state is limited to the dropdown, the error line, the chunk image cache, the cached
 * map origin and the locate cooldown. Everything another screen instance or the HUD needs is held
 * in static fields.
 */
public class LegendaryTrackingScreen extends AbstractContainerScreen<ArcPhoneMenu> {

    private static final Logger LOGGER = LoggerFactory.getLogger(LegendaryTrackingScreen.class);

    private static final ResourceLocation PHONE_OUTLINE =
            ResourceLocation.fromNamespaceAndPath("legendarymonuments", "textures/gui/arc_phone_outline.png");
    private static final ResourceLocation PHONE_SCREEN =
            ResourceLocation.fromNamespaceAndPath("legendarymonuments", "textures/gui/arc_phone_map_screen.png");
    private static final ResourceLocation TRACKING_ARROW =
            ResourceLocation.fromNamespaceAndPath("legendarymonuments", "textures/gui/tracking_arrow.png");
    private static final ResourceLocation ARC_PHONE_BUTTON =
            ResourceLocation.fromNamespaceAndPath("legendarymonuments", "textures/gui/arc_phone_button.png");

    /**
     * Texture sizes in GUI pixels. Each blit passes the same width and height as the texture size,
     * so the images are drawn 1:1 without scaling.
     */
    private static final int PHONE_OUTLINE_WIDTH = 700;
    private static final int PHONE_OUTLINE_HEIGHT = 390;
    private static final int PHONE_SCREEN_WIDTH = 330;
    private static final int PHONE_SCREEN_HEIGHT = 194;
    private static final int MAP_WIDTH = 240;
    private static final int MAP_HEIGHT = 112;
    /**
     * A chunk is 16 blocks wide, so a 16-pixel cell gives one pixel per block. The icon placement
     * ((dx * 16) / 16) therefore moves an icon one pixel for each block of offset.
     */
    private static final int MAP_CELL_SIZE = 16;
    /**
     * Shifts the phone outline 81 pixels right of true centre, so the outline lines up around the
     * centred PHONE_SCREEN texture.
     */
    private static final int OUTLINE_X_OFFSET = 81;
    private static final int OUTLINE_Y_OFFSET = 0;
    private static final int STRUCTURE_ICON_SIZE = 24;
    /**
     * Colours are ARGB; the high byte is alpha, so these panel colours are partly transparent.
     */
    private static final int PANEL_BG = 0xC217111F;
    private static final int PANEL_BORDER = 0xA5C8A55A;
    private static final int SUBTLE_BG = 0x66110B19;
    private static final int HIGHLIGHT_BG = 0xAA3F2E55;
    private static final int DROPDOWN_BG = 0xF4201A28;
    private static final int DROPDOWN_BORDER = 0xE2B08A46;

    /**
     * The HUD arrow's centre sits this many scaled pixels above the bottom edge of the window.
     */
    private static final int HUD_ARROW_Y_OFFSET = 58;

    private static final int SELECTOR_WIDTH = 120;
    private static final int SELECTOR_HEIGHT = 20;
    private static final int HUD_TOGGLE_SIZE = 14;

    /**
     * An item in this tag anywhere in the main inventory counts as owning the Crown Shrine key
     * item. See hasRequiredItem.
     */
    private static final TagKey<Item> CROWN_SHRINE_TRACKING_ITEMS =
            TagKey.create(Registries.ITEM,
                    ResourceLocation.fromNamespaceAndPath("legendarymonuments", "crown_shrine_tracking_items"));

    private boolean dropdownOpen = false;
    private int scrollOffset = 0;
    /**
     * 100 / 15 gives 6 visible rows under integer division. The bottom 10 pixels of the box hold
     * no row, and clicks there are consumed without selecting anything.
     */
    private static final int DROPDOWN_HEIGHT = 100;
    private static final int ITEM_HEIGHT = 15;

    /**
     * Maps an item id string to the server's last answer on whether the player owns it. Only
     * handleKeyItemCheckResponse writes it, and it is shared by all screen instances.
     */
    private static final Map<String, Boolean> KEY_ITEM_CACHE = new HashMap<>();

    /**
     * The last time, in wall-clock milliseconds, that a check for each item id was sent.
     * hasCachedOrRequestedKeyItem uses it to rate-limit requests for each item.
     */
    private static final Map<String, Long> KEY_ITEM_LAST_REQUEST = new HashMap<>();

    private static final long KEY_ITEM_REQUEST_COOLDOWN_MS = 3000;

    /**
     * Outlives the screen, so reopening restores the last pick. renderHudArrow reads it to know
     * which structure to point at. It is written both on selection and in removed().
     */
    private static int staticSelectedStructureIndex = 0;
    private int selectedStructureIndex = staticSelectedStructureIndex;
    /**
     * Holds the ids of structures the player has marked done by clicking their map icon. A second
     * click removes the id again.
     */
    private static final Set<String> completedStructures = new HashSet<>();

    /**
     * Static so the HUD arrow keeps its on/off state after the screen closes. It is flipped by the
     * small toggle box left of the selector.
     */
    private static boolean hudArrowEnabled = false;

    private String errorMessage = null;
    /**
     * Counts render calls, not game ticks, so 80 means 80 frames. On screen that lasts a shorter
     * or longer time depending on the frame rate.
     */
    private int errorTimer = 0;

    private static final int MAX_CHUNK_CACHE = 300;
    /**
     * Access-ordered LinkedHashMap (third argument true), so each lookup moves a chunk to the
     * young end and the least recently drawn chunk is evicted first. The map shows 15 × 7 = 105
     * chunks, so 300 entries hold nearly three views' worth. An evicted image is disposed before
     * removal, and the entry is removed even if dispose throws.
     */
    private final Map<ChunkPos, ChunkImage> chunkImageCache = new LinkedHashMap<>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<ChunkPos, ChunkImage> eldest) {
            if (size() > MAX_CHUNK_CACHE) {
                try { if (eldest.getValue() != null) eldest.getValue().dispose(); } catch (Throwable t) {
                    LOGGER.warn("Failed to dispose chunk image", t);
                }
                return true;
            }
            return false;
        }
    };

    /**
     * Map origin saved by renderBg every frame. drawTrackingInfo and the icon hit-test in
     * mouseClicked read it, so they use the layout of the last frame drawn and see zero before the
     * first one.
     */
    private int cachedMapX = 0;
    private int cachedMapY = 0;

    /**
     * Global gate shared by every structure. sendLocateRequest sets it to 20, and render lowers it
     * by one per frame, so it counts frames rather than ticks.
     */
    private int locateRequestCooldown = 0;
    private static final int LOCATE_REQUEST_COOLDOWN_TICKS = 20;

    /**
     * Per-structure gate. The same structure is not asked for again within 5 seconds of its last
     * successful send, even once the global frame cooldown has run out.
     */
    private static final long STRUCTURE_REQUEST_COOLDOWN_MS = 5000;

    /**
     * Fixed metadata (name, key items, id, icon) plus mutable lookup state. Because the instances
     * live in the static STRUCTURES array, their position, located and completed flags persist
     * across screen openings, and the static response handler updates them.
     */
    private static class StructureData {
        final String name;
        final List<Item> requiredItems;
        final String structureId;
        final String iconName;
        final String missingItemText;
        BlockPos position = null;
        boolean isLocated = false;
        boolean isCompleted = false;
        long lastRequestTime = 0;

        StructureData(String name, Item requiredItem, String structureId) {
            this(name, requiredItem, structureId, null);
        }

        StructureData(String name, Item requiredItem, String structureId, String missingItemText) {
            this(name, requiredItem, structureId, null, missingItemText);
        }

        /**
         * The icon name defaults to the last path segment of the id. For example,
         * "legendarymonuments:traditional_village/ecruteak" gives the raw path
         * "traditional_village/ecruteak" and the icon "ecruteak". With no ':' in the id, indexOf
         * returns -1, so the whole id is used as the raw path.
         */
        StructureData(String name, Item requiredItem, String structureId, String iconName, String missingItemText) {
            this.name = name;
            this.requiredItems = resolveRequiredItems(requiredItem, structureId);
            this.structureId = structureId;
            this.missingItemText = missingItemText;
            String raw = structureId.substring(structureId.indexOf(':') + 1);
            this.iconName = iconName != null && !iconName.isBlank()
                    ? iconName
                    : (raw.contains("/") ? raw.substring(raw.lastIndexOf('/') + 1) : raw);
        }

        /**
         * Returns an immutable one-element list of the given item. List.of rejects a null element,
         * so a null item here fails while the STRUCTURES array is being built.
         */
        private static List<Item> resolveRequiredItems(Item fallback, String structureId) {
            return List.of(fallback);
        }
    }

    /**
     * Array order is the dropdown order, and staticSelectedStructureIndex stores a position in it.
     * Inserting or reordering entries changes which structure a saved index refers to. The Crown
     * Shrine entry gives its own missing-item text because hasRequiredItem accepts either seed
     * type for it.
     */
    private static final StructureData[] STRUCTURES = {
            new StructureData("Dragonspiral Tower", ModItems.LIGHTSTONE_SHARD, "legendarymonuments:dragonspiraltower"),
            new StructureData("Turnback Cave", Items.TRIAL_KEY, "legendarymonuments:turnback_cave"),
            new StructureData("Ecruteak Village", ModItems.CLEAR_BELL, "legendarymonuments:traditional_village/ecruteak"),
            new StructureData("Heatran Cave", ModItems.MAGMA_STONE, "legendarymonuments:heatran_cave"),
            new StructureData("Firescourge Shrine", ModItems.FIRESCOURGE_SEAL, "legendarymonuments:firescourge_shrine"),
            new StructureData("Grasswither Shrine", ModItems.GRASSWITHER_SEAL, "legendarymonuments:grasswither_shrine"),
            new StructureData("Groundblight Shrine", ModItems.GROUNDBLIGHT_SEAL, "legendarymonuments:groundblight_shrine"),
            new StructureData("Icerend Shrine", ModItems.ICEREND_SEAL, "legendarymonuments:icerend_shrine"),
            new StructureData("Southern Island", Items.AXOLOTL_BUCKET, "legendarymonuments:southern_island"),
            new StructureData("Hoopa Pyramid", Items.END_ROD, "legendarymonuments:hoopa_pyramid"),
            new StructureData("Lugia Temple", ModItems.VORTEX_STONE, "legendarymonuments:lugia_temple"),
            new StructureData("Eternatus Cocoon", ModItems.GALAR_PARTICLE, "legendarymonuments:eternatus_cocoon"),
            new StructureData("Crown Shrine", ModItems.ICEROOT_CARROT_SEEDS, "legendarymonuments:crown_shrine", "crown_shrine", "Iceroot Carrot Seeds or Shaderoot Carrot Seeds"),
            new StructureData("Knightly Heroes", Items.TOTEM_OF_UNDYING, "legendarymonuments:throneroom_of_knightly_heroes", "throneroom_of_knightly_heroes", null),
            new StructureData("Yveltal Cocoon", ModItems.SOUL_JAR, "legendarymonuments:yveltal_cocoon", "yveltal_cocoon", null),
            new StructureData("Tree of Life", ModItems.AURORA_ESSENCE_JAR, "legendarymonuments:tree_of_life", "tree_of_life", null),
            new StructureData("Amphitheater", ModItems.DISC_OF_THE_FIRST_SONG, "legendarymonuments:amphitheater", "amphitheater", null),
            new StructureData("Kyurem Cave", ModItems.IDEALS_BOTTLE, "legendarymonuments:kyuremcave"),
            new StructureData("Dyna Tree", Items.CHERRY_SAPLING, "legendarymonuments:dyna_tree"),
            new StructureData("Giratina Island", ModItems.ORIGIN_INGOT, "legendarymonuments:giratina_island"),
            new StructureData("Final Island", ModItems.OLD_SEA_MAP, "legendarymonuments:final_island"),
            new StructureData("Snowpoint Temple", ModItems.GOLEM_SCRAP, "legendarymonuments:snowpoint_temple"),
            new StructureData("Spear Pillar", ModItems.RED_CHAIN, "legendarymonuments:spear_pillar"),
            new StructureData("Lake Valor", Items.FERMENTED_SPIDER_EYE, "legendarymonuments:lake_valor"),
            new StructureData("Lake Acuity", Items.SWEET_BERRIES, "legendarymonuments:lake_acuity"),
            new StructureData("Lake Verity", Items.GLOW_BERRIES, "legendarymonuments:lake_verity"),
            new StructureData("Liberty Island", ModItems.LIBERTY_PASS, "legendarymonuments:liberty_island")
    };

    /**
     * The title is replaced with an empty component. imageWidth and imageHeight are set to the
     * phone screen size, so the base class centres its content area on the phone texture.
     */
    public LegendaryTrackingScreen(ArcPhoneMenu handler, Inventory inventory, Component title) {
        super(handler, inventory, Component.empty());
        this.imageWidth = PHONE_SCREEN_WIDTH;
        this.imageHeight = PHONE_SCREEN_HEIGHT;
        this.selectedStructureIndex = staticSelectedStructureIndex;
    }

    @Override
    protected void init() {
        super.init();
        // Moves the title label far off-screen. renderLabels is also empty, so no container title
        // or inventory label is drawn.
        this.titleLabelX = -1000;
        // Resets a saved index that no longer fits the array, so
        // STRUCTURES[selectedStructureIndex] in drawTrackingInfo cannot go out of bounds.
        if (selectedStructureIndex < 0 || selectedStructureIndex >= STRUCTURES.length) {
            staticSelectedStructureIndex = 0;
            selectedStructureIndex = 0;
        }
    }

    @Override
    public void removed() {
        super.removed();
        staticSelectedStructureIndex = selectedStructureIndex;
        chunkImageCache.values().forEach(ci -> { try { ci.dispose(); } catch (Throwable ignored) {} });
        chunkImageCache.clear();
    }

    @Override
    protected void renderBg(GuiGraphics g, float delta, int mouseX, int mouseY) {
        int cx = width / 2;
        int cy = height / 2;

        // Example with a scaled width of 480: cx is 240, outlineX = 240 - 350 + 81 = -29, and
        // phoneScreenX = 240 - 165 = 75. The outline is wider than the screen and may start
        // off-screen.
        int outlineX = cx - (PHONE_OUTLINE_WIDTH / 2) + OUTLINE_X_OFFSET;
        int outlineY = cy - (PHONE_OUTLINE_HEIGHT / 2) + OUTLINE_Y_OFFSET;
        int phoneScreenX = cx - PHONE_SCREEN_WIDTH / 2;
        int phoneScreenY = cy - PHONE_SCREEN_HEIGHT / 2;

        // The map's top-left sits 45 pixels right of and 61 pixels below the phone screen's
        // corner. Both values are stored for use after renderBg returns.
        cachedMapX = phoneScreenX + 45;
        cachedMapY = phoneScreenY + 61;

        g.blit(PHONE_OUTLINE, outlineX, outlineY, 0.0F, 0.0F,
                PHONE_OUTLINE_WIDTH, PHONE_OUTLINE_HEIGHT,
                PHONE_OUTLINE_WIDTH, PHONE_OUTLINE_HEIGHT);
        // Blending is turned on only for the phone screen texture, so its transparent pixels let
        // the outline show through.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        g.blit(PHONE_SCREEN, phoneScreenX, phoneScreenY, 0.0F, 0.0F,
                PHONE_SCREEN_WIDTH, PHONE_SCREEN_HEIGHT,
                PHONE_SCREEN_WIDTH, PHONE_SCREEN_HEIGHT);
        RenderSystem.disableBlend();
        ArcPhoneUi.renderSideUi(g, phoneScreenX, phoneScreenY, 0, minecraft == null ? null : minecraft.level, mouseX, mouseY);
        renderSelectorControls(g, mouseX, mouseY);

        // Draws a 4-pixel framed panel around the map and a black backing under the chunk tiles.
        g.fill(cachedMapX - 4, cachedMapY - 4, cachedMapX + MAP_WIDTH + 4, cachedMapY + MAP_HEIGHT + 4, PANEL_BG);
        g.renderOutline(cachedMapX - 4, cachedMapY - 4, MAP_WIDTH + 8, MAP_HEIGHT + 8, PANEL_BORDER);
        g.fill(cachedMapX, cachedMapY, cachedMapX + MAP_WIDTH, cachedMapY + MAP_HEIGHT, 0xFF000000);

        drawMapWithChunks(g, cachedMapX, cachedMapY);
        // A 4 × 4 green square at the map centre marks the player. Structure icons are placed
        // relative to this same centre.
        g.fill(cachedMapX + MAP_WIDTH / 2 - 2, cachedMapY + MAP_HEIGHT / 2 - 2,
                cachedMapX + MAP_WIDTH / 2 + 2, cachedMapY + MAP_HEIGHT / 2 + 2, 0xFF00FF00);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float delta) {
        super.render(g, mouseX, mouseY, delta);

        // Ticks the error timer once per frame and clears the message on the frame it reaches
        // zero. A message with a timer of zero stays until replaced.
        if (errorTimer > 0 && --errorTimer <= 0) errorMessage = null;

        drawTrackingInfo(g);
        // The dropdown is drawn after the tracking panel so it covers any overlap.
        if (dropdownOpen) drawDropdown(g, mouseX, mouseY);

        if (errorMessage != null) {
            g.drawString(font, errorMessage, width / 2 - font.width(errorMessage) / 2, height / 2 + 60, 0xFFFF0000, true);
        }

        renderTooltip(g, mouseX, mouseY);

        // The locate cooldown is lowered at the end of the frame, so a request sent during this
        // frame blocks the next 20 frames.
        if (locateRequestCooldown > 0) locateRequestCooldown--;
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {}

    /**
     * Draws the map as a grid of chunk tiles centred on the player's chunk, then the structure
     * icons on top.
     */
    private void drawMapWithChunks(GuiGraphics g, int mapX, int mapY) {
        if (minecraft == null || minecraft.player == null || minecraft.level == null) return;

        BlockPos playerPos = minecraft.player.blockPosition();
        // A right shift by 4 floor-divides block coordinates into chunk coordinates, and it also
        // works for negatives: block -1 is in chunk -1, not chunk 0.
        int pcx = playerPos.getX() >> 4;
        int pcz = playerPos.getZ() >> 4;

        // 240 / 16 = 15 columns and 112 / 16 = 7 rows. With odd counts the player's chunk is in
        // the middle column and row. For example, column 7 covers pixels 112 to 128, whose
        // midpoint is MAP_WIDTH / 2 = 120.
        int cw = Math.max(1, (int) Math.ceil(MAP_WIDTH / (double) MAP_CELL_SIZE));
        int ch = Math.max(1, (int) Math.ceil(MAP_HEIGHT / (double) MAP_CELL_SIZE));

        for (int x = 0; x < cw; x++) {
            for (int z = 0; z < ch; z++) {
                // Chunk x runs from pcx - 7 to pcx + 7, and chunk z from pcz - 3 to pcz + 3.
                ChunkPos cp = new ChunkPos(pcx - cw / 2 + x, pcz - ch / 2 + z);
                int cx = mapX + x * MAP_CELL_SIZE;
                int cz = mapY + z * MAP_CELL_SIZE;
                // Each chunk image is built once, using the player's Y from the frame it was first
                // seen, and is reused until evicted. Later height changes do not rebuild it. When
                // building throws, the function returns null. computeIfAbsent stores nothing for a
                // null result, so the build is retried on the next frame.
                ChunkImage ci = chunkImageCache.computeIfAbsent(cp, k -> {
                    try {
                        return new ChunkImage(minecraft.level, k, playerPos.getY());
                    } catch (Throwable t) {
                        return null;
                    }
                });
                // A tile whose image is missing or fails to bind or draw is filled dark grey
                // instead.
                if (ci != null) {
                    try {
                        ci.bindTexture();
                        g.blit(ci.textureId, cx, cz, 0.0F, 0.0F, MAP_CELL_SIZE, MAP_CELL_SIZE, MAP_CELL_SIZE, MAP_CELL_SIZE);
                    } catch (Throwable t) {
                        g.fill(cx, cz, cx + MAP_CELL_SIZE, cz + MAP_CELL_SIZE, 0xFF444444);
                    }
                } else {
                    g.fill(cx, cz, cx + MAP_CELL_SIZE, cz + MAP_CELL_SIZE, 0xFF444444);
                }
            }
        }

        // Icons are positioned from the player's exact block position, while tiles are aligned to
        // chunk borders.
        drawStructureIcons(g, mapX, mapY, playerPos);
    }

    /**
     * Draws an icon for each located structure at one pixel per block from the map centre. An icon
     * is skipped if any part of its 24-pixel square would fall outside the map.
     */
    private void drawStructureIcons(GuiGraphics g, int mapX, int mapY, BlockPos playerPos) {
        for (StructureData s : STRUCTURES) {
            if (!s.isLocated || s.position == null) continue;
            // Example: a structure 50 blocks east and 20 blocks north of the player lands at mapX
            // + 120 + 50 and mapY + 56 - 20. The edge test then allows offsets of -108 to 108
            // blocks on X and -44 to 44 blocks on Z.
            int sx = (mapX + MAP_WIDTH / 2) + ((s.position.getX() - playerPos.getX()) * MAP_CELL_SIZE) / 16;
            int sy = (mapY + MAP_HEIGHT / 2) + ((s.position.getZ() - playerPos.getZ()) * MAP_CELL_SIZE) / 16;
            if (sx - STRUCTURE_ICON_SIZE / 2 < mapX || sx + STRUCTURE_ICON_SIZE / 2 > mapX + MAP_WIDTH
                    || sy - STRUCTURE_ICON_SIZE / 2 < mapY || sy + STRUCTURE_ICON_SIZE / 2 > mapY + MAP_HEIGHT) {
                continue;
            }
            ResourceLocation icon = ResourceLocation.fromNamespaceAndPath("legendarymonuments",
                    "textures/gui/structure_icons/" + s.iconName + ".png");
            try {
                // The resource manager is asked on every frame for every visible icon. If the
                // texture is missing, an 8-pixel square is drawn instead: green when completed,
                // gold otherwise.
                if (hasStructureIcon(icon)) {
                    g.blit(icon, sx - STRUCTURE_ICON_SIZE / 2, sy - STRUCTURE_ICON_SIZE / 2,
                            0.0F, 0.0F, STRUCTURE_ICON_SIZE, STRUCTURE_ICON_SIZE,
                            STRUCTURE_ICON_SIZE, STRUCTURE_ICON_SIZE);
                } else {
                    g.fill(sx - 4, sy - 4, sx + 4, sy + 4, s.isCompleted ? 0xFF55FF55 : 0xFFE0C36B);
                }
                if (s.isCompleted) {
                    // Completed structures also get a green check mark at the icon's upper right.
                    g.drawString(font, "\u2713", sx + STRUCTURE_ICON_SIZE / 2, sy - STRUCTURE_ICON_SIZE / 2 - 2, 0xFF55FF55, true);
                }
            } catch (Throwable t) {
                // If drawing throws, a smaller 6-pixel square is drawn: green when completed, red
                // otherwise.
                g.fill(sx - 3, sy - 3, sx + 3, sy + 3, s.isCompleted ? 0xFF55FF55 : 0xFFFF5555);
            }
        }
    }

    /**
     * Returns false when there is no client instance or the lookup throws, so the caller draws the
     * plain square.
     */
    private boolean hasStructureIcon(ResourceLocation icon) {
        if (minecraft == null) return false;
        try {
            return minecraft.getResourceManager().getResource(icon).isPresent();
        } catch (Throwable t) {
            LOGGER.debug("Failed to check structure icon {}", icon, t);
            return false;
        }
    }

    /**
     * Draws the panel for the selected structure: distance, compass direction and coordinates,
     * plus the rotating arrow. Until a position is known, it draws a status line instead.
     */
    private void drawTrackingInfo(GuiGraphics g) {
        if (minecraft == null || minecraft.player == null) return;
        StructureData sel = STRUCTURES[selectedStructureIndex];
        // While the selected structure is unanswered, this tries a request every frame the global
        // cooldown is zero. sendLocateRequest's 5-second per-structure gate keeps the actual sends
        // to one every 5 seconds.
        if (!sel.isLocated && locateRequestCooldown == 0) sendLocateRequest(sel);
        if (sel.position == null) {
            // handleLocateResponse sets isLocated on any answer and leaves position null when the
            // structure was not found, so the not-found text shows and no further requests are
            // sent.
            String msg = sel.isLocated ? "Structure not found in range" : "Searching for structure...";
            g.drawString(font, msg, width / 2 - font.width(msg) / 2, height / 2 + 30, sel.isLocated ? 0xFFFF4444 : 0xFFFFAA00, true);
            return;
        }
        BlockPos pp = minecraft.player.blockPosition();
        BlockPos sp = sel.position;
        // The distance is three-dimensional and includes height, while dx and dz give only the
        // horizontal direction used for the text and the arrow.
        double dist = Math.sqrt(pp.distSqr(sp));
        double dx = sp.getX() - pp.getX();
        double dz = sp.getZ() - pp.getZ();
        String distTxt = String.format("Distance: %.0f blocks", dist);
        String dirTxt = getDirectionText(dx, dz);
        String coordTxt = String.format("Coords: %d, %d, %d", sp.getX(), sp.getY(), sp.getZ());
        // The panel fits the widest of the three lines plus 9 pixels of padding on each side.
        int panelWidth = Math.max(Math.max(font.width(distTxt), font.width(dirTxt)), font.width(coordTxt)) + 18;
        int panelLeft = width / 2 - panelWidth / 2;
        // The 38-pixel panel is anchored to the map's bottom edge and covers the lower part of the
        // map.
        int panelTop = cachedMapY + MAP_HEIGHT - 38;
        g.fill(panelLeft, panelTop, panelLeft + panelWidth, panelTop + 38, PANEL_BG);
        g.renderOutline(panelLeft, panelTop, panelWidth, 38, PANEL_BORDER);
        g.drawString(font, distTxt, width / 2 - font.width(distTxt) / 2, panelTop + 6, 0xFFFFFF, true);
        g.drawString(font, dirTxt, width / 2 - font.width(dirTxt) / 2, panelTop + 16, 0xFFCCCCCC, true);
        g.drawString(font, coordTxt, width / 2 - font.width(coordTxt) / 2, panelTop + 26, 0xFFE0C36B, false);
        // The arrow is centred horizontally on the screen, 10 pixels above the map's middle.
        drawDynamicArrow(g, width / 2, cachedMapY + MAP_HEIGHT / 2 - 10, dx, dz, dist);
    }

    /**
     * Returns one axis name when that axis is more than twice the other, and both names otherwise.
     * For example, dx 100 and dz -30 give "East", while dx 100 and dz -60 give "North-East". Zero
     * counts as West and North, so dx 0 and dz 0 give "North-West".
     */
    private static String getDirectionText(double dx, double dz) {
        String ew = dx > 0 ? "East" : "West";
        String ns = dz > 0 ? "South" : "North";
        double ax = Math.abs(dx), az = Math.abs(dz);
        if (ax > az * 2) return ew;
        if (az > ax * 2) return ns;
        return ns + "-" + ew;
    }

    /**
     * Turns the world offset into a screen rotation relative to where the player faces. forward
     * (-sin yaw, cos yaw) is the facing direction in the game's yaw convention. Example: at yaw 0
     * (facing +Z), a target at dz 10 gives localForward 10 and angle 0. A target at dx 10 gives
     * localRight 10, atan2 = 90°, and angleDeg -90.
     */
    private void drawDynamicArrow(GuiGraphics g, int cx, int cy, double dx, double dz, double distance) {
        if (minecraft == null || minecraft.player == null) return;

        // The size grows as the target gets nearer: 18 pixels at 1000 blocks or more, 19 at 900,
        // and 20 (the cap) at 800 and below.
        int arrowSize = (int) Math.max(14, Math.min(20, 18 + (1000 - Math.min(distance, 1000)) / 100));
        float yawRad = (float) Math.toRadians(minecraft.player.getYRot());
        double rightX = Math.cos(yawRad);
        double rightZ = Math.sin(yawRad);
        double forwardX = -Math.sin(yawRad);
        double forwardZ = Math.cos(yawRad);
        double localRight = dx * rightX + dz * rightZ;
        double localForward = dx * forwardX + dz * forwardZ;
        float angleDeg = (float) -Math.toDegrees(Math.atan2(localRight, localForward));

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1F, 1F, 1F, 1F);

        // Translate, rotate, then scale, so the 16-pixel texture drawn at (-8, -8) rotates and
        // scales about its own centre at (cx, cy). The pose is popped so later drawing is
        // unaffected.
        g.pose().pushPose();
        g.pose().translate(cx, cy, 0);
        g.pose().mulPose(Axis.ZP.rotationDegrees(angleDeg));
        g.pose().scale(arrowSize / 16.0F, arrowSize / 16.0F, 1.0F);
        g.blit(TRACKING_ARROW, -8, -8, 0, 0, 16, 16, 16, 16);
        g.pose().popPose();

        RenderSystem.setShaderColor(1F, 1F, 1F, 1F);
        RenderSystem.disableBlend();
    }

    private void toggleDropdown() { dropdownOpen = !dropdownOpen; }
    private String getSelectedStructureName() {
        return (selectedStructureIndex >= 0 && selectedStructureIndex < STRUCTURES.length)
                ? STRUCTURES[selectedStructureIndex].name : "Select Structure";
    }

    /**
     * Draws up to six rows starting at scrollOffset. Names the player lacks the key item for are
     * greyed out. hasRequiredItem runs for every visible row each frame, so an open dropdown can
     * trigger rate-limited ownership checks with the server.
     */
    private void drawDropdown(GuiGraphics g, int mouseX, int mouseY) {
        int bx = selectorX();
        int by = selectorY() + SELECTOR_HEIGHT;
        int bw = SELECTOR_WIDTH;
        g.fill(bx, by, bx + bw, by + DROPDOWN_HEIGHT, DROPDOWN_BG);
        g.renderOutline(bx, by, bw, DROPDOWN_HEIGHT, DROPDOWN_BORDER);
        int vis = DROPDOWN_HEIGHT / ITEM_HEIGHT;
        // Clamped here as well as on scroll, so the offset stays valid. With 27 entries and 6
        // visible rows, the largest offset is 21.
        scrollOffset = Mth.clamp(scrollOffset, 0, Math.max(0, STRUCTURES.length - vis));
        for (int i = scrollOffset; i < Math.min(STRUCTURES.length, scrollOffset + vis); i++) {
            StructureData s = STRUCTURES[i];
            int iy = by + (i - scrollOffset) * ITEM_HEIGHT;
            boolean hovered = mouseX >= bx && mouseX <= bx + bw && mouseY >= iy && mouseY < iy + ITEM_HEIGHT;
            if (hovered) g.fill(bx + 1, iy, bx + bw - 1, iy + ITEM_HEIGHT, 0xE03F2E55);
            int color = hasRequiredItem(s) ? 0xFFFFFFFF : 0xFF666666;
            g.drawString(font, s.name, bx + 5, iy + 3, color, false);
        }
    }

    /**
     * Static, so it draws without a screen instance. It uses only the static selection, the HUD
     * switch and the STRUCTURES state. It draws nothing while the GUI is hidden, the switch is
     * off, or the selected structure has no known position.
     */
    public static void renderHudArrow(GuiGraphics g, Minecraft minecraft) {
        if (!hudArrowEnabled || minecraft == null || minecraft.player == null || minecraft.options.hideGui) return;
        if (staticSelectedStructureIndex < 0 || staticSelectedStructureIndex >= STRUCTURES.length) return;

        StructureData sel = STRUCTURES[staticSelectedStructureIndex];
        if (!sel.isLocated || sel.position == null) return;

        BlockPos pp = minecraft.player.blockPosition();
        double dx = sel.position.getX() - pp.getX();
        double dz = sel.position.getZ() - pp.getZ();
        double dist = Math.sqrt(pp.distSqr(sel.position));
        int cx = minecraft.getWindow().getGuiScaledWidth() / 2;
        // Centred horizontally, HUD_ARROW_Y_OFFSET scaled pixels above the bottom of the window.
        int cy = minecraft.getWindow().getGuiScaledHeight() - HUD_ARROW_Y_OFFSET;

        // Same facing-relative angle as drawDynamicArrow, so both arrows agree.
        float yawRad = (float) Math.toRadians(minecraft.player.getYRot());
        double rightX = Math.cos(yawRad);
        double rightZ = Math.sin(yawRad);
        double forwardX = -Math.sin(yawRad);
        double forwardZ = Math.cos(yawRad);
        double localRight = dx * rightX + dz * rightZ;
        double localForward = dx * forwardX + dz * forwardZ;
        float angleDeg = (float) -Math.toDegrees(Math.atan2(localRight, localForward));
        // Size range 12 to 18: 16 pixels at 1000 blocks or more, and the 18-pixel cap from about
        // 720 blocks inward, since (1000 - 720) / 140 = 2.
        int arrowSize = (int) Math.max(12, Math.min(18, 16 + (1000 - Math.min(dist, 1000)) / 140));

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1F, 1F, 1F, 1F);
        g.pose().pushPose();
        g.pose().translate(cx, cy, 0);
        g.pose().mulPose(Axis.ZP.rotationDegrees(angleDeg));
        g.pose().scale(arrowSize / 16.0F, arrowSize / 16.0F, 1.0F);
        g.blit(TRACKING_ARROW, -8, -8, 0, 0, 16, 16, 16, 16);
        g.pose().popPose();
        RenderSystem.setShaderColor(1F, 1F, 1F, 1F);
        RenderSystem.disableBlend();
    }

    /**
     * Draws the textured selector button with the current name clipped to fit, and the HUD toggle
     * box. The inner fill of the toggle box shows that the HUD arrow is on.
     */
    private void renderSelectorControls(GuiGraphics g, int mouseX, int mouseY) {
        int selectorX = selectorX();
        int selectorY = selectorY();
        boolean hovered = isInside(mouseX, mouseY, selectorX, selectorY, SELECTOR_WIDTH, SELECTOR_HEIGHT);

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        g.blit(ARC_PHONE_BUTTON, selectorX, selectorY, 0.0F, 0.0F,
                SELECTOR_WIDTH, SELECTOR_HEIGHT, SELECTOR_WIDTH, SELECTOR_HEIGHT);
        RenderSystem.disableBlend();

        if (hovered) {
            g.fill(selectorX, selectorY, selectorX + SELECTOR_WIDTH, selectorY + SELECTOR_HEIGHT, 0x18FFFFFF);
        }

        // Clipped to 10 pixels less than the button width so long names leave a margin.
        String clipped = font.plainSubstrByWidth(getSelectedStructureName(), SELECTOR_WIDTH - 10);
        g.drawCenteredString(font, clipped, selectorX + SELECTOR_WIDTH / 2, selectorY + 6, 0xFFF6F41F);

        int toggleX = hudToggleX();
        int toggleY = hudToggleY();
        g.fill(toggleX, toggleY, toggleX + HUD_TOGGLE_SIZE, toggleY + HUD_TOGGLE_SIZE, 0x55101010);
        g.renderOutline(toggleX, toggleY, HUD_TOGGLE_SIZE, HUD_TOGGLE_SIZE, 0xFFF4F6D4);
        if (hudArrowEnabled) {
            g.fill(toggleX + 3, toggleY + 3, toggleX + HUD_TOGGLE_SIZE - 3, toggleY + HUD_TOGGLE_SIZE - 3, 0xFFE0C36B);
        }
    }

    private int selectorX() {
        return width / 2 - SELECTOR_WIDTH / 2;
    }

    private int selectorY() {
        // 24 pixels below the top edge of the phone screen texture.
        return (height - PHONE_SCREEN_HEIGHT) / 2 + 24;
    }

    private int hudToggleX() {
        // The toggle sits 8 pixels left of the selector. The 3-pixel drop centres the 14-pixel box
        // on the 20-pixel button, since (20 - 14) / 2 = 3.
        return selectorX() - HUD_TOGGLE_SIZE - 8;
    }

    private int hudToggleY() {
        return selectorY() + 3;
    }

    /**
     * Half-open test: the right and bottom edges are outside.
     */
    private static boolean isInside(double mx, double my, int x, int y, int w, int h) {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    @Override
    public boolean mouseClicked(double mx, double my, int btn) {
        if (btn == 0) {
            int phoneScreenX = width / 2 - PHONE_SCREEN_WIDTH / 2;
            int phoneScreenY = height / 2 - PHONE_SCREEN_HEIGHT / 2;
            if (ArcPhoneUi.isOverPowerButton(mx, my, phoneScreenX, phoneScreenY, 0)) {
                ArcPhoneUi.openHome(minecraft, this::onClose);
                return true;
            }
            if (isInside(mx, my, hudToggleX(), hudToggleY(), HUD_TOGGLE_SIZE, HUD_TOGGLE_SIZE)) {
                hudArrowEnabled = !hudArrowEnabled;
                return true;
            }
            if (isInside(mx, my, selectorX(), selectorY(), SELECTOR_WIDTH, SELECTOR_HEIGHT)) {
                toggleDropdown();
                return true;
            }
        }

        // A click inside the open dropdown is always consumed. A click outside it closes the
        // dropdown and falls through to the checks below.
        if (dropdownOpen) {
            int bx = selectorX();
            int by = selectorY() + SELECTOR_HEIGHT;
            int bw = SELECTOR_WIDTH;
            if (mx >= bx && mx <= bx + bw && my >= by && my <= by + DROPDOWN_HEIGHT) {
                // Example: a click 32 pixels below the list top with scrollOffset 4 gives row 32 /
                // 15 = 2, so idx is 6. A click in the empty bottom 10 pixels gives row 6, which
                // fails the visible-row check.
                int idx = (int) ((my - by) / ITEM_HEIGHT) + scrollOffset;
                if (idx >= 0 && idx < STRUCTURES.length && idx - scrollOffset < DROPDOWN_HEIGHT / ITEM_HEIGHT) {
                    StructureData sel = STRUCTURES[idx];
                    // A structure can be chosen without its key item. The miss only shows an error
                    // for 80 frames.
                    boolean hadItem = hasRequiredItem(sel);
                    staticSelectedStructureIndex = idx;
                    selectedStructureIndex = idx;
                    dropdownOpen = false;
                    errorMessage = null;
                    if (!hadItem) {
                        errorMessage = "You don't have " + getMissingItemText(sel);
                        errorTimer = 80;
                    }
                    // Clearing the state and zeroing lastRequestTime skips the 5-second
                    // per-structure gate, so an answer is requested at once. If the global frame
                    // cooldown blocks this send, drawTrackingInfo retries once it expires.
                    sel.isLocated = false;
                    sel.position = null;
                    sel.lastRequestTime = 0;
                    sendLocateRequest(sel);
                }
                return true;
            }
            dropdownOpen = false;
        }

        if (btn == 0 && minecraft != null && minecraft.player != null) {
            BlockPos pp = minecraft.player.blockPosition();
            for (StructureData s : STRUCTURES) {
                if (!s.isLocated || s.position == null) continue;
                // Same placement as drawStructureIcons, tested against a 24-pixel square centred
                // on the icon.
                int sx = (cachedMapX + MAP_WIDTH / 2) + ((s.position.getX() - pp.getX()) * MAP_CELL_SIZE) / 16;
                int sy = (cachedMapY + MAP_HEIGHT / 2) + ((s.position.getZ() - pp.getZ()) * MAP_CELL_SIZE) / 16;
                int h = STRUCTURE_ICON_SIZE / 2;
                if (mx >= sx - h && mx <= sx + h && my >= sy - h && my <= sy + h) {
                    // Toggles the completed flag. Marking a structure done also clears its
                    // location and asks again, and the request carries the completed flag to the
                    // server.
                    s.isCompleted = !s.isCompleted;
                    if (s.isCompleted) {
                        completedStructures.add(s.structureId);
                        s.isLocated = false;
                        s.position = null;
                        s.lastRequestTime = 0;
                        sendLocateRequest(s);
                    } else {
                        completedStructures.remove(s.structureId);
                    }
                    return true;
                }
            }
        }
        return super.mouseClicked(mx, my, btn);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double horizontalAmount, double verticalAmount) {
        if (dropdownOpen) {
            int bx = selectorX();
            int by = selectorY() + SELECTOR_HEIGHT;
            int bw = SELECTOR_WIDTH;
            if (mx >= bx && mx <= bx + bw && my >= by && my <= by + DROPDOWN_HEIGHT) {
                // Scrolling up (positive verticalAmount) moves toward the top. The (int) cast drops
                // fractional deltas, so a 0.5 step scrolls nothing.
                scrollOffset = Mth.clamp(scrollOffset - (int) verticalAmount, 0, Math.max(0, STRUCTURES.length - DROPDOWN_HEIGHT / ITEM_HEIGHT));
                return true;
            }
        }
        return super.mouseScrolled(mx, my, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean keyPressed(int key, int scan, int mod) {
        // 256 is the GLFW code for Escape. It closes the screen directly before the base handling
        // runs.
        if (key == 256) { onClose(); return true; }
        return super.keyPressed(key, scan, mod);
    }

    /**
     * The game keeps running while this screen is open.
     */
    @Override public boolean isPauseScreen() { return false; }

    /**
     * Two gates apply: the global frame cooldown shared by all structures, and a 5-second
     * wall-clock gate for each structure. Both are updated only after a successful send. A failed
     * send shows the exception text for 100 frames and leaves lastRequestTime unchanged, so it can
     * be retried.
     */
    private void sendLocateRequest(StructureData s) {
        if (minecraft == null || minecraft.player == null || locateRequestCooldown > 0) return;
        long now = System.currentTimeMillis();
        if (now - s.lastRequestTime < STRUCTURE_REQUEST_COOLDOWN_MS) return;
        try {
            LegendaryTrackingPayloads.LocateRequestPayload.sendToServer(s.structureId, minecraft.player.blockPosition(), s.isCompleted);
            locateRequestCooldown = LOCATE_REQUEST_COOLDOWN_TICKS;
            s.lastRequestTime = now;
        } catch (Throwable t) {
            LOGGER.warn("Failed to send locate request", t);
            errorMessage = "Failed to send locate request: " + t.getMessage();
            errorTimer = 100;
        }
    }

    /**
     * Updates the first STRUCTURES entry whose id matches under idsMatch's loose rules, so array
     * order decides between overlapping ids. A not-found answer still sets isLocated, with
     * position null.
     */
    public static void handleLocateResponse(LegendaryTrackingPayloads.LocateResponsePayload payload) {
        boolean found = false;
        for (StructureData s : STRUCTURES) {
            if (!idsMatch(s.structureId, payload.structureId())) continue;
            s.isLocated = true;
            s.position = payload.found() ? payload.pos() : null;
            LOGGER.info("Updated {}: located={} pos={}", s.name, s.isLocated, s.position);
            found = true;
            break;
        }
        if (!found) LOGGER.warn("Locate response for unknown structure: {}", payload.structureId());
    }

    /**
     * Stores the newest answer, replacing any earlier one. Any open screen reads it on its next
     * frame through hasCachedOrRequestedKeyItem.
     */
    public static void handleKeyItemCheckResponse(LegendaryTrackingPayloads.KeyItemCheckResponsePayload payload) {
        KEY_ITEM_CACHE.put(payload.itemId(), payload.has());
        LOGGER.info("Key item check: {} \u2192 {}", payload.itemId(), payload.has());
    }

    /**
     * Checks the local main inventory first, then falls back to the server's cached answer. It
     * returns false with no player, and a false from the cache may only mean no answer has arrived
     * yet.
     */
    private boolean hasRequiredItem(StructureData s) {
        if (minecraft == null || minecraft.player == null) return false;

        // Crown Shrine accepts any item in the tracking tag locally, or either seed type from the
        // server cache.
        if (isCrownShrineStructure(s.structureId)) {
            try {
                for (ItemStack stack : minecraft.player.getInventory().items) {
                    if (!stack.isEmpty() && stack.is(CROWN_SHRINE_TRACKING_ITEMS)) return true;
                }
            } catch (Throwable t) {
                LOGGER.warn("Error checking Crown Shrine items", t);
            }
            return hasCachedOrRequestedKeyItem(ModItems.ICEROOT_CARROT_SEEDS)
                    || hasCachedOrRequestedKeyItem(ModItems.SHADEROOT_CARROT_SEEDS);
        }

        try {
            for (ItemStack stack : minecraft.player.getInventory().items) {
                if (!stack.isEmpty() && s.requiredItems.contains(stack.getItem())) return true;
            }
        } catch (Throwable t) {
            LOGGER.warn("Error checking inventory", t);
        }

        for (Item item : s.requiredItems) {
            if (hasCachedOrRequestedKeyItem(item)) return true;
        }
        return false;
    }

    /**
     * Returns the cached server answer for the item, or false while none exists. If more than 3
     * seconds have passed since the last check for this item id, it sends a fresh check, so
     * repeated calls refresh the answer. The first call for an item therefore returns false and
     * sends a request; later calls return its answer once it arrives.
     */
    private boolean hasCachedOrRequestedKeyItem(Item item) {
        try {
            ResourceLocation itemRl = BuiltInRegistries.ITEM.getKey(item);
            if (itemRl == null) return false;
            String itemId = itemRl.toString();
            Boolean cached = KEY_ITEM_CACHE.get(itemId);
            // A cached answer is still re-checked with the server once the cooldown passes, so a
            // change in ownership replaces the earlier answer.

            long now = System.currentTimeMillis();
            if (now - KEY_ITEM_LAST_REQUEST.getOrDefault(itemId, 0L) > KEY_ITEM_REQUEST_COOLDOWN_MS) {
                KEY_ITEM_LAST_REQUEST.put(itemId, now);
                LegendaryTrackingPayloads.KeyItemCheckRequestPayload.sendToServer(itemId);
            }
            // The request is sent before the cached value is returned, so even an item with a
            // known answer is rechecked after the cooldown.
            if (cached != null) return cached;
        } catch (Throwable t) {
            LOGGER.debug("Key item check request failed", t);
        }
        return false;
    }

    /**
     * Uses the entry's own text when present, otherwise the display name of its first key item.
     */
    private static String getMissingItemText(StructureData s) {
        if (s.missingItemText != null && !s.missingItemText.isBlank()) return s.missingItemText;
        if (s.requiredItems.isEmpty()) return "No valid configured tracking item";
        return s.requiredItems.get(0).getDescription().getString();
    }

    /**
     * Compares only the part after the namespace, so any namespace with the path crown_shrine
     * counts.
     */
    private static boolean isCrownShrineStructure(String structureId) {
        return "crown_shrine".equals(structurePath(structureId));
    }

    /**
     * Example: "legendarymonuments:traditional_village/ecruteak" becomes
     * "traditional_village/ecruteak". An id without ':' is returned whole.
     */
    private static String structurePath(String structureId) {
        if (structureId == null) return "";
        return structureId.contains(":") ? structureId.substring(structureId.indexOf(':') + 1) : structureId;
    }

    /**
     * Two ids match if they are equal, or if both have a non-empty namespace, the namespaces agree
     * and the paths match loosely. Paths match loosely when they share a base path without a
     * numeric suffix, or when one path starts with the other's base path. Examples: "lake_valor"
     * and "lake_valor_2" match through the stripped "_2"; "traditional_village/ecruteak" matches
     * "traditional_village" by prefix.
     */
    private static boolean idsMatch(String a, String b) {
        if (a == null || b == null) return false;
        if (a.equals(b)) return true;

        int ca = a.indexOf(':');
        int cb = b.indexOf(':');
        if (ca <= 0 || cb <= 0) return false;
        if (!a.substring(0, ca).equals(b.substring(0, cb))) return false;

        String pa = a.substring(ca + 1);
        String pb = b.substring(cb + 1);
        String ba = basePath(pa);
        String bb = basePath(pb);
        return ba.equals(bb) || pa.startsWith(bb) || pb.startsWith(ba);
    }

    // Strips a trailing numeric suffix, including a preceding '_' or '-'.
    private static String basePath(String p) {
        if (p == null || p.isEmpty()) return p;
        // Walks back past trailing digits. For example, "tower12" stops at 'r' and gives "tower",
        // while "cave_03" stops at '_', which is dropped, giving "cave".
        int i = p.length() - 1;
        while (i >= 0 && Character.isDigit(p.charAt(i))) i--;
        if (i >= 0 && (p.charAt(i) == '_' || p.charAt(i) == '-')) {
            return p.substring(0, i);
        }
        return p.substring(0, i + 1);
    }

    /**
     * Forgets every known location and zeroes each per-structure gate, but keeps the completed
     * flags. The selected structure is asked for again on the next frame drawTrackingInfo runs
     * with the global cooldown clear.
     */
    public static void refreshStructureLocations() {
        for (StructureData s : STRUCTURES) {
            s.isLocated = false;
            s.position = null;
            s.lastRequestTime = 0;
        }
        LOGGER.info("Refreshed all structure locations");
    }

}
