/*
 * Draws a phone-styled quest browser: a phone frame, a generation selector with a completed/total
 * counter, a tiled map area holding a clipped, scrollable grid of quest buttons, and hover
 * tooltips that show each quest's objective and reward. Each frame, renderBg recomputes the map
 * origin into cachedMapX/cachedMapY, and the mouse handlers test clicks and scrolls against those
 * values, so input always matches the last drawn layout. render clears hoveredQuest, lets the
 * canvas pass set it, and then draws the dropdown and tooltip on top. Clicking a quest whose
 * cached state is COMPLETED_REWARD_AVAILABLE sends a claim payload to the server. Quest icons are
 * built through reflection on Cobblemon's PokemonItem and kept in a static per-id cache.
 */
package com.braledor.legendarymonuments.screens;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.braledor.legendarymonuments.data.QuestClientCache;
import com.braledor.legendarymonuments.menu.ArcPhoneMenu;
import com.braledor.legendarymonuments.network.QuestPayloads;
import com.braledor.legendarymonuments.quests.QuestCatalog;
import com.braledor.legendarymonuments.quests.QuestEntry;
import com.braledor.legendarymonuments.quests.QuestState;
import com.mojang.blaze3d.systems.RenderSystem;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import org.lwjgl.glfw.GLFW;

public class QuestsScreen extends AbstractContainerScreen<ArcPhoneMenu> {
    private static final ResourceLocation PHONE_OUTLINE = ResourceLocation.fromNamespaceAndPath("legendarymonuments", "textures/gui/arc_phone_outline.png");
    private static final ResourceLocation PHONE_SCREEN = ResourceLocation.fromNamespaceAndPath("legendarymonuments", "textures/gui/arc_phone_map_screen.png");
    private static final ResourceLocation ARC_PHONE_BUTTON = ResourceLocation.fromNamespaceAndPath("legendarymonuments", "textures/gui/arc_phone_button.png");
    private static final ResourceLocation QUEST_BUTTON = ResourceLocation.fromNamespaceAndPath("legendarymonuments", "textures/gui/quest_button.png");
    private static final ResourceLocation GIFT_ICON = ResourceLocation.fromNamespaceAndPath("legendarymonuments", "textures/gui/gift.png");
    private static final ResourceLocation CHECKMARK_ICON = ResourceLocation.fromNamespaceAndPath("legendarymonuments", "textures/gui/checkmark.png");
    private static final ResourceLocation QUESTION_MARK_ICON = ResourceLocation.fromNamespaceAndPath("legendarymonuments", "textures/gui/question_mark.png");
    private static final ResourceLocation THALIC_SANDSTONE_TILE = ResourceLocation.fromNamespaceAndPath("legendarymonuments", "textures/block/thalic_sandstone_top.png");

    private static final int PHONE_OUTLINE_WIDTH = 700;
    private static final int PHONE_OUTLINE_HEIGHT = 390;
    private static final int PHONE_SCREEN_WIDTH = 330;
    private static final int PHONE_SCREEN_HEIGHT = 194;
    /**
     * The 700-wide outline is centred and then shifted right by this amount; for a 960-wide
     * window, cx is 480, so outlineX = 480 - 350 + 81 = 211.
     */
    private static final int OUTLINE_X_OFFSET = 81;

    /**
     * The map area sits at (phoneX + 45, phoneY + 61), so 45 + 240 = 285 and 61 + 112 = 173 both
     * stay inside the 330x194 phone screen.
     */
    private static final int MAP_WIDTH = 240;
    private static final int MAP_HEIGHT = 112;

    private static final int PANEL_BG = 0xC217111F;
    private static final int PANEL_BORDER = 0xA5C8A55A;
    private static final int DROPDOWN_BG = 0xF4201A28;
    private static final int DROPDOWN_BORDER = 0xE2B08A46;

    private static final int SELECTOR_WIDTH = 120;
    private static final int SELECTOR_HEIGHT = 20;
    private static final int DROPDOWN_HEIGHT = 100;
    /**
     * Integer division gives 100 / 15 = 6 visible dropdown rows, which leaves the bottom 10 pixels
     * empty; with nine labels, scrollOffset ranges from 0 to 3.
     */
    private static final int ITEM_HEIGHT = 15;

    private static final int BUTTON_WIDTH = 40;
    private static final int BUTTON_HEIGHT = 40;
    private static final int BUTTON_SPACING_X = 16;
    private static final int BUTTON_SPACING_Y = 16;
    /**
     * Each column step is 40 + 16 = 56 pixels, so four columns starting 12 pixels in end at 12 + 3
     * * 56 + 40 = 220, inside the 240-wide map.
     */
    private static final int BUTTONS_PER_ROW = 4;
    /**
     * The 24-pixel state overlay is centred on the 40-pixel button, so it starts (40 - 24) / 2 = 8
     * pixels in on each axis.
     */
    private static final int OVERLAY_SIZE = 24;
    private static final int TILE_SIZE = 16;

    private static final float ICON_SCALE = 2.25f;
    private static final float QUESTION_MARK_SCALE = 2.0f;
    /**
     * Indexed with selectedGeneration - 1, so the selected generation must stay between 1 and 9 or
     * renderSelector throws.
     */
    private static final String[] GENERATION_LABELS = {"I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX"};
    /**
     * Static, so it is shared by every instance of this screen and is keyed by quest id; failed
     * lookups store ItemStack.EMPTY, so createIcon runs at most once per id.
     */
    private static final Map<String, ItemStack> ICON_CACHE = new HashMap<>();

    private boolean dropdownOpen = false;
    private int selectedGeneration = 1;
    /**
     * Index of the first generation row shown in the dropdown; it is clamped both when drawing and
     * when scrolling.
     */
    private int scrollOffset = 0;
    /**
     * Pan offsets in pixels; clampCanvasOffsets forces X back to 0 and keeps Y between a negative
     * minimum and 0.
     */
    private double canvasOffsetX = 0.0;
    private double canvasOffsetY = 0.0;
    /**
     * Set by a left click on empty map space and cleared by any left-button release; only while it
     * is set does dragging pan the canvas.
     */
    private boolean draggingCanvas = false;
    /**
     * Written in renderBg every frame; they stay 0 until the first frame draws, so earlier clicks
     * test against the screen corner.
     */
    private int cachedMapX;
    private int cachedMapY;
    /**
     * Reset at the start of every render call and set during the canvas pass to the button under
     * the mouse.
     */
    private HoveredQuest hoveredQuest;

    public QuestsScreen(ArcPhoneMenu menu, Inventory inventory, Component title) {
        // The given title is replaced with an empty component; the phone screen size becomes the
        // container image size before init positions the screen.
        super(menu, inventory, Component.empty());
        this.imageWidth = PHONE_SCREEN_WIDTH;
        this.imageHeight = PHONE_SCREEN_HEIGHT;
    }

    @Override
    protected void init() {
        super.init();
        this.titleLabelX = -1000;
        // The generation is restored before clamping, because the clamp bounds depend on how many
        // quests that generation has.
        this.selectedGeneration = QuestClientCache.getSelectedGeneration();
        clampCanvasOffsets();
        // States arrive from the server later; until then, buttons use whatever QuestClientCache
        // already holds.
        QuestPayloads.RequestSyncPayload.sendToServer();
    }

    @Override
    protected void renderBg(GuiGraphics g, float delta, int mouseX, int mouseY) {
        int cx = this.width / 2;
        int cy = this.height / 2;
        int outlineX = cx - PHONE_OUTLINE_WIDTH / 2 + OUTLINE_X_OFFSET;
        int outlineY = cy - PHONE_OUTLINE_HEIGHT / 2;
        int phoneX = cx - PHONE_SCREEN_WIDTH / 2;
        int phoneY = cy - PHONE_SCREEN_HEIGHT / 2;

        // Cached here so that mouseClicked and mouseScrolled can hit-test against the same origin
        // the canvas was drawn at.
        cachedMapX = phoneX + 45;
        cachedMapY = phoneY + 61;

        g.blit(PHONE_OUTLINE, outlineX, outlineY,
                0.0f, 0.0f, PHONE_OUTLINE_WIDTH, PHONE_OUTLINE_HEIGHT, PHONE_OUTLINE_WIDTH, PHONE_OUTLINE_HEIGHT);

        // Blending is switched on only around the phone screen and button textures so that their
        // alpha shows; the outline is drawn before it.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        g.blit(PHONE_SCREEN, phoneX, phoneY,
                0.0f, 0.0f, PHONE_SCREEN_WIDTH, PHONE_SCREEN_HEIGHT, PHONE_SCREEN_WIDTH, PHONE_SCREEN_HEIGHT);
        RenderSystem.disableBlend();

        // The trailing 0 is also passed to isOverPowerButton in mouseClicked; both calls must use
        // the same value so the drawn button and its click area line up.
        ArcPhoneUi.renderSideUi(g, phoneX, phoneY, 0, this.minecraft == null ? null : this.minecraft.level, mouseX, mouseY);

        renderSelector(g, mouseX, mouseY);
        // Later draws cover earlier ones: first the frame, 4 pixels wider on every side, then its
        // outline, then the tiles, and the quest buttons last.
        g.fill(cachedMapX - 4, cachedMapY - 4, cachedMapX + MAP_WIDTH + 4, cachedMapY + MAP_HEIGHT + 4, PANEL_BG);
        g.renderOutline(cachedMapX - 4, cachedMapY - 4, MAP_WIDTH + 8, MAP_HEIGHT + 8, PANEL_BORDER);
        renderTiledMapBackground(g, cachedMapX, cachedMapY, MAP_WIDTH, MAP_HEIGHT);
        renderQuestCanvas(g, mouseX, mouseY);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float delta) {
        // super.render runs renderBg, which calls renderQuestCanvas and sets this again if a
        // button is hovered; clearing it first keeps a stale tooltip from persisting once the
        // mouse leaves.
        hoveredQuest = null;
        super.render(g, mouseX, mouseY, delta);
        // Both are drawn after super.render, and each pushes itself forward in depth, so they
        // appear above the canvas.
        if (dropdownOpen) {
            drawDropdown(g, mouseX, mouseY);
        }
        if (hoveredQuest != null) {
            drawQuestTooltip(g, mouseX, mouseY, hoveredQuest);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
    }

    private void renderSelector(GuiGraphics g, int mouseX, int mouseY) {
        int x = selectorX();
        int y = selectorY();
        boolean hovered = isInside(mouseX, mouseY, x, y, SELECTOR_WIDTH, SELECTOR_HEIGHT);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        g.blit(ARC_PHONE_BUTTON, x, y, 0.0f, 0.0f, SELECTOR_WIDTH, SELECTOR_HEIGHT, SELECTOR_WIDTH, SELECTOR_HEIGHT);
        RenderSystem.disableBlend();
        if (hovered) {
            g.fill(x, y, x + SELECTOR_WIDTH, y + SELECTOR_HEIGHT, 0x18FFFFFF);
        }
        g.drawCenteredString(this.font, "Generation " + GENERATION_LABELS[selectedGeneration - 1], x + SELECTOR_WIDTH / 2, y + 6, 0xFFF6F0FF);

        // The counter turns to the highlight colour once completed reaches total; an empty catalog
        // (0/0) also gets that colour.
        int completed = QuestCatalog.completedCount(QuestClientCache.snapshot());
        int total = QuestCatalog.trackableCount();
        int color = completed >= total ? 0xFFE0C15B : 0xFFF6F0FF;
        g.drawString(this.font, completed + "/" + total, x - 34, y + 6, color, false);
    }

    private void renderQuestCanvas(GuiGraphics g, int mouseX, int mouseY) {
        List<QuestEntry> quests = QuestCatalog.byGeneration(selectedGeneration);
        // Clamped every frame so that a changed quest list or generation can never leave the grid
        // scrolled past its content.
        clampCanvasOffsets(quests);
        // The scissor crops buttons that are partly outside the map rectangle.
        g.enableScissor(cachedMapX, cachedMapY, cachedMapX + MAP_WIDTH, cachedMapY + MAP_HEIGHT);

        for (int i = 0; i < quests.size(); i++) {
            QuestEntry quest = quests.get(i);
            int col = i % BUTTONS_PER_ROW;
            int row = i / BUTTONS_PER_ROW;
            // For i = 5: col = 1 and row = 1, so the button sits at map + 12 + 56 on both axes,
            // plus the pan offset; mouseClicked repeats this formula and the two must stay
            // identical.
            int buttonX = cachedMapX + 12 + (int) Math.round(canvasOffsetX) + col * (BUTTON_WIDTH + BUTTON_SPACING_X);
            int buttonY = cachedMapY + 12 + (int) Math.round(canvasOffsetY) + row * (BUTTON_HEIGHT + BUTTON_SPACING_Y);

            // Buttons wholly outside the map are skipped; partly visible ones are still drawn and
            // trimmed by the scissor.
            if (buttonX + BUTTON_WIDTH < cachedMapX || buttonX > cachedMapX + MAP_WIDTH || buttonY + BUTTON_HEIGHT < cachedMapY || buttonY > cachedMapY + MAP_HEIGHT) {
                continue;
            }

            boolean hovered = isInside(mouseX, mouseY, buttonX, buttonY, BUTTON_WIDTH, BUTTON_HEIGHT);
            renderQuestButton(g, quest, buttonX, buttonY, hovered);
            if (hovered) {
                hoveredQuest = new HoveredQuest(quest, buttonX, buttonY);
            }
        }

        g.disableScissor();
    }

    private void renderQuestButton(GuiGraphics g, QuestEntry quest, int x, int y, boolean hovered) {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        g.blit(QUEST_BUTTON, x, y, 0.0f, 0.0f, BUTTON_WIDTH, BUTTON_HEIGHT, BUTTON_WIDTH, BUTTON_HEIGHT);
        RenderSystem.disableBlend();

        if (hovered) {
            g.fill(x, y, x + BUTTON_WIDTH, y + BUTTON_HEIGHT, 0x18FFFFFF);
        }

        // Work-in-progress quests always show the question mark; other quests show their item
        // icon, or the question mark if no icon could be built.
        if (quest.workInProgress()) {
            g.pose().pushPose();
            g.pose().translate(x + 4, y + 4, 0.0f);
            g.pose().scale(QUESTION_MARK_SCALE, QUESTION_MARK_SCALE, 1.0f);
            g.blit(QUESTION_MARK_ICON, 0, 0, 0.0f, 0.0f, 16, 16, 16, 16);
            g.pose().popPose();
        } else {
            ItemStack icon = iconFor(quest);
            if (!icon.isEmpty()) {
                g.pose().pushPose();
                g.pose().translate(x + 2, y + 2, 0.0f);
                // A 16-pixel item scaled by 2.25 becomes 36 pixels, so at an offset of 2 it spans
                // 2 to 38 inside the 40-pixel button; the question mark scaled by 2 spans 4 to 36.
                g.pose().scale(ICON_SCALE, ICON_SCALE, 1.0f);
                g.renderItem(icon, 0, 0);
                g.pose().popPose();
            } else {
                g.pose().pushPose();
                g.pose().translate(x + 4, y + 4, 0.0f);
                g.pose().scale(QUESTION_MARK_SCALE, QUESTION_MARK_SCALE, 1.0f);
                g.blit(QUESTION_MARK_ICON, 0, 0, 0.0f, 0.0f, 16, 16, 16, 16);
                g.pose().popPose();
            }
        }

        QuestState state = QuestClientCache.getState(quest.id());
        g.pose().pushPose();
        // Depth is raised to 200 so the gift or checkmark draws in front of the item icon rendered
        // just before.
        g.pose().translate(0.0f, 0.0f, 200.0f);
        int overlayX = x + (BUTTON_WIDTH - OVERLAY_SIZE) / 2;
        int overlayY = y + (BUTTON_HEIGHT - OVERLAY_SIZE) / 2;
        // Only these two states get an overlay; every other state leaves the icon bare.
        if (state == QuestState.COMPLETED_REWARD_AVAILABLE) {
            g.blit(GIFT_ICON, overlayX, overlayY, 0.0f, 0.0f, OVERLAY_SIZE, OVERLAY_SIZE, OVERLAY_SIZE, OVERLAY_SIZE);
        } else if (state == QuestState.REWARD_CLAIMED) {
            g.blit(CHECKMARK_ICON, overlayX, overlayY, 0.0f, 0.0f, OVERLAY_SIZE, OVERLAY_SIZE, OVERLAY_SIZE, OVERLAY_SIZE);
        }
        g.pose().popPose();
    }

    private void drawDropdown(GuiGraphics g, int mouseX, int mouseY) {
        int bx = selectorX();
        int by = selectorY() + SELECTOR_HEIGHT;
        g.pose().pushPose();
        // Depth 400 places the dropdown above the button overlays at 200; the tooltip uses 450 so
        // it stays above both.
        g.pose().translate(0.0f, 0.0f, 400.0f);
        g.fill(bx, by, bx + SELECTOR_WIDTH, by + DROPDOWN_HEIGHT, DROPDOWN_BG);
        g.renderOutline(bx, by, SELECTOR_WIDTH, DROPDOWN_HEIGHT, DROPDOWN_BORDER);

        int visible = DROPDOWN_HEIGHT / ITEM_HEIGHT;
        // Re-clamped here so an out-of-range offset is corrected before it is used to index the
        // labels.
        scrollOffset = Mth.clamp(scrollOffset, 0, Math.max(0, GENERATION_LABELS.length - visible));
        for (int i = scrollOffset; i < Math.min(GENERATION_LABELS.length, scrollOffset + visible); i++) {
            int rowY = by + (i - scrollOffset) * ITEM_HEIGHT;
            boolean hovered = isInside(mouseX, mouseY, bx, rowY, SELECTOR_WIDTH, ITEM_HEIGHT);
            if (hovered) {
                g.fill(bx + 1, rowY, bx + SELECTOR_WIDTH - 1, rowY + ITEM_HEIGHT, 0xE03F2E55);
            }
            g.drawString(this.font, "Generation " + GENERATION_LABELS[i], bx + 5, rowY + 3, 0xFFFFFFFF, false);
        }
        g.pose().popPose();
    }

    private void drawQuestTooltip(GuiGraphics g, int mouseX, int mouseY, HoveredQuest hoveredQuest) {
        String title = hoveredQuest.quest.title();
        String objective = hoveredQuest.quest.workInProgress() ? "Work in Progress..." : hoveredQuest.quest.objective();

        // Objective text wraps at 150 pixels; reward text wraps at 128 when an icon is present,
        // leaving room for it on the right.
        List<FormattedCharSequence> objectiveLines = this.font.split(Component.literal(objective), 150);

        ItemStack rewardStack = rewardStackFor(hoveredQuest.quest);
        String rewardLabel = rewardStack.isEmpty()
            ? "Reward: Unknown"
            : "Reward: " + rewardStack.getHoverName().getString();
        List<FormattedCharSequence> rewardLines = this.font.split(Component.literal(rewardLabel), rewardStack.isEmpty() ? 150 : 128);

        int width = Math.max(this.font.width(title), 0);
        for (var line : objectiveLines) {
            width = Math.max(width, this.font.width(line));
        }
        for (var line : rewardLines) {
            width = Math.max(width, this.font.width(line));
        }
        int iconReserve = rewardStack.isEmpty() ? 0 : 24;
        // Width is the widest line plus 12 pixels of padding plus 24 for the icon, but never less
        // than 168; a widest line of 100 with an icon gives 136, which becomes 168.
        width = Math.max(width + 12 + iconReserve, 168);

        // Height is a 14-pixel title, 10 pixels per objective line, a 6-pixel gap, at least 12
        // pixels for the reward, and 10 at the bottom; two objective lines and one reward line
        // give 14 + 20 + 6 + 12 + 10 = 62.
        int height = 14 + objectiveLines.size() * 10 + 6 + Math.max(12, rewardLines.size() * 10) + 10;
        // The box opens right of and above the cursor, is pulled left to stay 6 pixels from the
        // right edge, and is kept at least 6 pixels from the top.
        int x = Math.min(mouseX + 12, this.width - width - 6);
        int y = Math.max(6, mouseY - height - 6);
        g.pose().pushPose();
        g.pose().translate(0.0f, 0.0f, 450.0f);
        g.fill(x, y, x + width, y + height, 0xF0141018);
        g.renderOutline(x, y, width, height, 0xFFD8C06E);
        g.drawString(this.font, title, x + 6, y + 6, 0xFFF6F0FF, false);

        int lineY = y + 18;
        for (var line : objectiveLines) {
            g.drawString(this.font, line, x + 6, lineY, 0xFFE0D6C8, false);
            lineY += 10;
        }

        lineY += 4;
        int rewardX = x + 6;
        for (var line : rewardLines) {
            g.drawString(this.font, line, rewardX, lineY, 0xFFE0C36B, false);
            lineY += 10;
        }

        if (!rewardStack.isEmpty()) {
            // The reward icon is anchored 22 pixels in from the bottom-right corner, inside the
            // space reserved by iconReserve.
            int iconX = x + width - 22;
            int iconY = y + height - 22;
            g.renderItem(rewardStack, iconX, iconY);
        }

        g.pose().popPose();
    }

    private ItemStack rewardStackFor(QuestEntry quest) {
        // An empty stack makes the tooltip read "Reward: Unknown" and skip both the icon and its
        // reserved width.
        if (quest.workInProgress()) {
            return ItemStack.EMPTY;
        }
        return new ItemStack(QuestCatalog.rewardFor(quest));
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only left clicks reach the power button and the selector; the power button is checked
        // first, so it wins if the two overlap.
        if (button == 0) {
            int phoneX = this.width / 2 - PHONE_SCREEN_WIDTH / 2;
            int phoneY = this.height / 2 - PHONE_SCREEN_HEIGHT / 2;
            if (ArcPhoneUi.isOverPowerButton(mouseX, mouseY, phoneX, phoneY, 0)) {
                ArcPhoneUi.openHome(this.minecraft, this::onClose);
                return true;
            }
            if (isInside(mouseX, mouseY, selectorX(), selectorY(), SELECTOR_WIDTH, SELECTOR_HEIGHT)) {
                dropdownOpen = !dropdownOpen;
                return true;
            }
        }

        // The open dropdown takes clicks from any button; a click outside it closes the dropdown
        // and falls through, so the same click can still act on the map.
        if (dropdownOpen) {
            int bx = selectorX();
            int by = selectorY() + SELECTOR_HEIGHT;
            if (isInside(mouseX, mouseY, bx, by, SELECTOR_WIDTH, DROPDOWN_HEIGHT)) {
                // With by = 100, a click at mouseY 132 gives (32 / 15) = 2 plus scrollOffset; a
                // click in the empty bottom 10 pixels gives row 6, which the range check rejects
                // but the click is still consumed.
                int idx = (int) ((mouseY - by) / ITEM_HEIGHT) + scrollOffset;
                if (idx >= 0 && idx < GENERATION_LABELS.length && idx < scrollOffset + DROPDOWN_HEIGHT / ITEM_HEIGHT) {
                    selectedGeneration = idx + 1;
                    QuestClientCache.setSelectedGeneration(selectedGeneration);
                    // Panning is reset for the new generation, and then clamped against that
                    // generation's quest count.
                    canvasOffsetX = 0.0;
                    canvasOffsetY = 0.0;
                    clampCanvasOffsets();
                    dropdownOpen = false;
                }
                return true;
            }
            dropdownOpen = false;
        }

        // A left click on a button is always consumed and claims only when a reward is waiting; a
        // click on empty map space starts a drag instead.
        if (button == 0 && isInside(mouseX, mouseY, cachedMapX, cachedMapY, MAP_WIDTH, MAP_HEIGHT)) {
            List<QuestEntry> quests = QuestCatalog.byGeneration(selectedGeneration);
            for (int i = 0; i < quests.size(); i++) {
                QuestEntry quest = quests.get(i);
                int col = i % BUTTONS_PER_ROW;
                int row = i / BUTTONS_PER_ROW;
                int buttonX = cachedMapX + 12 + (int) Math.round(canvasOffsetX) + col * (BUTTON_WIDTH + BUTTON_SPACING_X);
                int buttonY = cachedMapY + 12 + (int) Math.round(canvasOffsetY) + row * (BUTTON_HEIGHT + BUTTON_SPACING_Y);
                if (!isInside(mouseX, mouseY, buttonX, buttonY, BUTTON_WIDTH, BUTTON_HEIGHT)) {
                    continue;
                }
                if (QuestClientCache.getState(quest.id()) == QuestState.COMPLETED_REWARD_AVAILABLE) {
                    // The local state is not changed here, so the gift overlay stays until the
                    // client cache is updated.
                    QuestPayloads.ClaimRewardPayload.sendToServer(quest.id());
                    return true;
                }
                return true;
            }
            draggingCanvas = true;
            return true;
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (draggingCanvas && button == 0) {
            // Adding dragX has no lasting effect, because clampCanvasOffsets resets X to 0; only
            // vertical dragging pans the grid.
            canvasOffsetX += dragX;
            canvasOffsetY += dragY;
            clampCanvasOffsets();
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (button == 0) {
            draggingCanvas = false;
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (dropdownOpen) {
            int bx = selectorX();
            int by = selectorY() + SELECTOR_HEIGHT;
            if (isInside(mouseX, mouseY, bx, by, SELECTOR_WIDTH, DROPDOWN_HEIGHT)) {
                // The cast truncates, so scroll amounts smaller than 1 do not move the list;
                // scrolling up (a positive amount) moves toward the first generation.
                scrollOffset = Mth.clamp(scrollOffset - (int) verticalAmount, 0, Math.max(0, GENERATION_LABELS.length - (DROPDOWN_HEIGHT / ITEM_HEIGHT)));
                return true;
            }
        }
        if (isInside(mouseX, mouseY, cachedMapX, cachedMapY, MAP_WIDTH, MAP_HEIGHT)) {
            // Each notch moves the grid 12 pixels; scrolling up raises the offset toward 0, which
            // brings the top rows back into view.
            canvasOffsetY += verticalAmount * 12.0;
            clampCanvasOffsets();
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            this.onClose();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the phone is open.
        return false;
    }

    private int selectorX() {
        return this.width / 2 - SELECTOR_WIDTH / 2;
    }

    private int selectorY() {
        // The selector sits 24 pixels below the top of the phone screen and is centred
        // horizontally.
        return (this.height - PHONE_SCREEN_HEIGHT) / 2 + 24;
    }

    private static boolean isInside(double mouseX, double mouseY, int x, int y, int width, int height) {
        // The left and top edges are inclusive and the right and bottom edges exclusive, so
        // neighbouring rectangles never both claim a pixel.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    private void clampCanvasOffsets() {
        clampCanvasOffsets(QuestCatalog.byGeneration(selectedGeneration));
    }

    private void clampCanvasOffsets(List<QuestEntry> quests) {
        // Horizontal panning is always cancelled here; the grid never moves sideways.
        canvasOffsetX = 0.0;
        // rows = ceil(n / 4), with at least 1; nine quests give 3 rows, so content height is 3 *
        // 40 + 2 * 16 = 152, the viewport is 112 - 24 = 88, and minY is -64.
        int rows = Math.max(1, (quests.size() + BUTTONS_PER_ROW - 1) / BUTTONS_PER_ROW);
        int contentHeight = rows * BUTTON_HEIGHT + Math.max(0, rows - 1) * BUTTON_SPACING_Y;
        int viewportHeight = MAP_HEIGHT - 24;
        // When the content fits the viewport, for example four quests with a content height of 40,
        // minY is 0 and the grid cannot scroll.
        int minY = Math.min(0, viewportHeight - contentHeight);
        canvasOffsetY = Mth.clamp(canvasOffsetY, minY, 0.0);
    }

    private static ItemStack iconFor(QuestEntry quest) {
        // The cache is checked before any Pokemon is created, so the reflective lookup runs once
        // per quest id.
        return ICON_CACHE.computeIfAbsent(quest.id(), ignored -> createIcon(quest));
    }

    private static ItemStack createIcon(QuestEntry quest) {
        try {
            PokemonProperties sourceProperties;
            Pokemon pokemon;
            // A non-blank property string is parsed in full; otherwise a bare properties object
            // with only the species set is used.
            if (quest.iconProperties() != null && !quest.iconProperties().isBlank()) {
                sourceProperties = PokemonProperties.Companion.parse(quest.iconProperties());
                pokemon = sourceProperties.create();
            } else {
                sourceProperties = new PokemonProperties();
                sourceProperties.setSpecies(quest.iconSpecies());
                pokemon = sourceProperties.create();
            }
            if (pokemon == null) {
                return ItemStack.EMPTY;
            }
            // The static from methods of PokemonItem are tried first; if none returns a non-empty
            // stack, the methods of its Companion object are tried next.
            Class<?> pokemonItemClass = Class.forName("com.cobblemon.mod.common.item.PokemonItem");
            ItemStack stack = tryInvokeFrom(pokemonItemClass, null, pokemon, sourceProperties, quest.iconProperties(), quest.iconSpecies());
            if (!stack.isEmpty()) {
                return stack;
            }
            Field companionField = pokemonItemClass.getDeclaredField("Companion");
            Object companion = companionField.get(null);
            stack = tryInvokeFrom(companion.getClass(), companion, pokemon, sourceProperties, quest.iconProperties(), quest.iconSpecies());
            return stack;
        } catch (Throwable ignored) {
            return ItemStack.EMPTY;
        }
    }

    private static ItemStack tryInvokeFrom(Class<?> ownerClass, Object target, Pokemon pokemon, PokemonProperties sourceProperties, String iconProperties, String iconSpecies) {
        // Public methods named from with exactly one parameter are tried in the order getMethods
        // returns them, which Java does not fix; the first one that returns an ItemStack is used.
        for (Method method : ownerClass.getMethods()) {
            if (!method.getName().equals("from")) {
                continue;
            }
            // With no target object, only static methods can be called.
            if (target == null && !Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            Class<?>[] parameterTypes = method.getParameterTypes();
            try {
                if (parameterTypes.length != 1) {
                    continue;
                }
                Object arg = convertArgument(parameterTypes[0], pokemon, sourceProperties, iconProperties, iconSpecies);
                if (arg == null) {
                    continue;
                }
                Object result = method.invoke(target, arg);
                if (result instanceof ItemStack stack) {
                    return stack;
                }
            } catch (Throwable ignored) {
            }
        }
        return ItemStack.EMPTY;
    }

    private static Object convertArgument(Class<?> parameterType, Pokemon pokemon, PokemonProperties sourceProperties, String iconProperties, String iconSpecies) {
        // The Pokemon is checked first, so a parameter of type Object receives the Pokemon rather
        // than the properties.
        if (parameterType.isInstance(pokemon)) {
            return pokemon;
        }
        if (parameterType.isInstance(sourceProperties)) {
            return sourceProperties;
        }
        if (parameterType == String.class) {
            // A String parameter gets the property text when it is non-blank, and otherwise the
            // species name.
            return (iconProperties != null && !iconProperties.isBlank()) ? iconProperties : iconSpecies;
        }
        return null;
    }

    private void renderTiledMapBackground(GuiGraphics g, int x, int y, int width, int height) {
        for (int tileY = 0; tileY < height; tileY += TILE_SIZE) {
            // The map is 240x112, which is exactly 15 by 7 tiles; when a size does not divide
            // evenly, the last tile is cropped rather than scaled, because the texture size stays
            // 16.
            int drawHeight = Math.min(TILE_SIZE, height - tileY);
            for (int tileX = 0; tileX < width; tileX += TILE_SIZE) {
                int drawWidth = Math.min(TILE_SIZE, width - tileX);
                g.blit(THALIC_SANDSTONE_TILE, x + tileX, y + tileY, 0.0f, 0.0f, drawWidth, drawHeight, TILE_SIZE, TILE_SIZE);
            }
        }
    }

    /**
     * Holds the hovered quest and its button's top-left corner for the current frame.
     */
    private record HoveredQuest(QuestEntry quest, int x, int y) {
    }
}
