/*
 * Shows every gameplay setting as a searchable, editable list and saves the result as JSON. On
 * init, the current config is decoded from GameplayConfig.toJson() into a separate draft, and a
 * fresh Data supplies the defaults. SettingsList walks, by reflection, the public instance fields
 * of Data (sections) and of each section (settings), and builds one SettingEntry per setting that
 * reads and writes the draft field directly. The search box refilters the list. Save & Done writes
 * the draft through GameplayConfig.saveJson only when no entry is invalid. While connected to a
 * remote server, inputs, Reset and saving are disabled.
 */
package com.braledor.legendarymonuments.client.screen;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.braledor.legendarymonuments.config.GameplayConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class LegendaryMonumentsConfigScreen extends Screen {
    /**
     * Pretty output is used for the saved file. Copies and comparisons also use this instance, and
     * there the formatting is the same on both sides.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Keeps non-primitive values on one line for an edit box.
     */
    private static final Gson COMPACT_GSON = new Gson();

    private final Screen parent;
    /**
     * A separate object tree from the live config, so edits take effect only through saveJson.
     */
    private GameplayConfig.Data draft;
    /**
     * A freshly constructed Data, used as the source for Reset and for enabling the Reset button.
     */
    private GameplayConfig.Data defaults;
    private SettingsList settings;
    private EditBox search;
    private Component status = Component.empty();
    private int statusColor = 0xA0A0A0;
    /**
     * True when a connection exists without an integrated server. It deactivates inputs and Reset,
     * and turns Save into a plain Done.
     */
    private boolean managedByRemoteServer;

    public LegendaryMonumentsConfigScreen(Screen parent) {
        super(Component.literal("Legendary Monuments Config"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        managedByRemoteServer = minecraft != null && minecraft.getConnection() != null
                && !minecraft.hasSingleplayerServer();
        // Must run before SettingsList is built, because entries bind to draft's section objects.
        draft = GSON.fromJson(GameplayConfig.toJson(), GameplayConfig.Data.class);
        defaults = new GameplayConfig.Data();
        if (managedByRemoteServer) {
            status = Component.literal("Managed by server — settings are read-only");
            statusColor = 0xFFFF55;
        } else {
            status = Component.empty();
            statusColor = 0xA0A0A0;
        }
        search = new EditBox(font, width / 2 - 204, 25, 408, 20, Component.literal("Search Configurations"));
        search.setHint(Component.literal("Search Configurations"));
        search.setResponder(query -> {
            if (settings != null) {
                settings.rebuild(query);
            }
        });
        addRenderableWidget(search);
        // The list starts at y 52 below the search box and ends at height − 31, just above the
        // buttons at height − 27, with 25-pixel rows.
        settings = new SettingsList(minecraft, width, height - 83, 52, 25);
        settings.rebuild("");
        addRenderableWidget(settings);
        // Read-only mode shows one centred Done button. Otherwise two 150-wide buttons sit side by
        // side with an 8-pixel gap.
        if (managedByRemoteServer) {
            addRenderableWidget(Button.builder(Component.literal("Done"), button -> onClose())
                    .bounds(width / 2 - 75, height - 27, 150, 20).build());
        } else {
            addRenderableWidget(Button.builder(Component.literal("Save & Done"), button -> saveAndClose())
                    .bounds(width / 2 - 154, height - 27, 150, 20).build());
            addRenderableWidget(Button.builder(Component.literal("Cancel"), button -> onClose())
                    .bounds(width / 2 + 4, height - 27, 150, 20).build());
        }
    }

    private void saveAndClose() {
        if (managedByRemoteServer) {
            onClose();
            return;
        }
        // hasErrors also scans entries hidden by the search, so an invalid value filtered out of
        // view still blocks saving.
        if (settings.hasErrors()) {
            status = Component.literal("Fix the red values before saving");
            statusColor = 0xFF5555;
            return;
        }
        try {
            GameplayConfig.saveJson(GSON.toJson(draft));
            if (minecraft != null) {
                minecraft.setScreen(parent);
            }
        } catch (Exception exception) {
            String message = exception.getMessage();
            status = Component.literal("Not saved: " + (message == null ? exception.getClass().getSimpleName() : message));
            statusColor = 0xFF5555;
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, title, width / 2, 8, 0xFFFFFF);
        graphics.drawCenteredString(font, status, width / 2, height - 39, statusColor);
    }

    @Override
    public void onClose() {
        if (minecraft != null) {
            minecraft.setScreen(parent);
        }
    }

    private final class SettingsList extends ContainerObjectSelectionList<SettingEntry> {
        /**
         * Holds every header and setting in field order. rebuild copies a filtered subset into the
         * visible list.
         */
        private final List<SettingEntry> all = new ArrayList<>();

        SettingsList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
            super(minecraft, width, height, y, itemHeight);
            setRenderHeader(false, 0);
            buildEntries();
        }

        private void buildEntries() {
            all.clear();
            // Each section gets a header followed by its settings, each keyed by the path
            // section.field. A section whose value can't be read is left out entirely.
            for (Field sectionField : GameplayConfig.Data.class.getFields()) {
                if (Modifier.isStatic(sectionField.getModifiers())) {
                    continue;
                }
                try {
                    Object section = sectionField.get(draft);
                    Object defaultSection = sectionField.get(defaults);
                    String category = humanize(sectionField.getName());
                    all.add(new SettingEntry(category));
                    for (Field field : section.getClass().getFields()) {
                        if (Modifier.isStatic(field.getModifiers())) {
                            continue;
                        }
                        all.add(new SettingEntry(category, sectionField.getName() + "." + field.getName(),
                                section, defaultSection, field));
                    }
                } catch (ReflectiveOperationException ignored) {
                }
            }
        }

        void rebuild(String query) {
            clearEntries();
            String needle = query == null ? "" : query.strip().toLowerCase(Locale.ROOT);
            String lastCategory = "";
            for (SettingEntry entry : all) {
                // Headers are re-created below for each category that still has matching entries
                if (entry.header || !needle.isEmpty() && !entry.searchText.contains(needle)) {
                    continue;
                }
                if (!entry.category.equals(lastCategory)) {
                    addEntry(new SettingEntry(entry.category));
                    lastCategory = entry.category;
                }
                addEntry(entry);
            }
            // Filtering can shrink the list, so scrolling goes back to the top.
            setScrollAmount(0.0);
        }

        boolean hasErrors() {
            return all.stream().anyMatch(entry -> entry.invalid);
        }

        @Override
        public int getRowWidth() {
            // Rows are at most 840 wide, keeping 12 pixels clear on each side in narrow windows.
            return Math.min(840, width - 24);
        }

        @Override
        protected int getScrollbarPosition() {
            return getRowRight() + 6;
        }
    }

    /**
     * Either a header with no owner, field or widgets, or a row bound to one field of a draft
     * section and the same field of the default section.
     */
    private final class SettingEntry extends ContainerObjectSelectionList.Entry<SettingEntry> {
        private final boolean header;
        private final String category;
        private final String label;
        private final String searchText;
        private final Object owner;
        private final Object defaultOwner;
        private final Field field;
        private final List<GuiEventListener> children = new ArrayList<>();
        private final List<NarratableEntry> narratables = new ArrayList<>();
        private AbstractWidget input;
        private Button reset;
        /**
         * Set when text fails to parse or the field can't be read. It makes the label red and
         * blocks saving.
         */
        private boolean invalid;

        private SettingEntry(String category) {
            this.header = true;
            this.category = category;
            this.label = category;
            this.searchText = category.toLowerCase(Locale.ROOT);
            this.owner = null;
            this.defaultOwner = null;
            this.field = null;
        }

        private SettingEntry(String category, String path, Object owner, Object defaultOwner, Field field) {
            this.header = false;
            this.category = category;
            this.label = humanize(field.getName());
            // Matching takes in the raw path, so both "attack cooldown" and "attackcd" find a
            // field named attackCd.
            this.searchText = (category + " " + label + " " + path).toLowerCase(Locale.ROOT);
            this.owner = owner;
            this.defaultOwner = defaultOwner;
            this.field = field;
            createWidgets(path);
        }

        private void createWidgets(String path) {
            try {
                // Booleans get a Yes/No toggle that writes into the draft on each click. Every
                // other type is edited as text.
                if (field.getType() == boolean.class) {
                    boolean value = field.getBoolean(owner);
                    input = CycleButton.booleanBuilder(Component.literal("Yes"), Component.literal("No"))
                            .withInitialValue(value)
                            .displayOnlyValue()
                            .create(Component.literal(label), (button, selected) -> {
                                try {
                                    field.setBoolean(owner, selected);
                                    invalid = false;
                                    updateResetState();
                                } catch (IllegalAccessException ignored) {
                                }
                            });
                } else {
                    EditBox box = new EditBox(font, 0, 0, 158, 20, Component.literal(label));
                    box.setMaxLength(32767);
                    // The text is set before the responder is attached, so building the box
                    // doesn't trigger a parse.
                    box.setValue(serializedValue(field.get(owner), field.getType()));
                    box.setResponder(text -> parseIntoField(box, text));
                    input = box;
                }
                input.setTooltip(Tooltip.create(Component.literal(managedByRemoteServer
                        ? path + "\nManaged by the connected server."
                        : path + "\nChanges are validated before saving.")));
                reset = Button.builder(Component.literal("Reset"), button -> resetValue())
                        .bounds(0, 0, 72, 20).build();
                // In read-only mode the widgets are still created so values stay visible; they are
                // just deactivated.
                input.active = !managedByRemoteServer;
                children.add(input);
                children.add(reset);
                narratables.add(input);
                narratables.add(reset);
                updateResetState();
            } catch (ReflectiveOperationException exception) {
                // The row stays invalid, which keeps saving blocked.
                invalid = true;
            }
        }

        /**
         * On success, the draft field takes the value and the text turns grey. On any failure, the
         * field keeps its last good value and the text turns red. For example, "2.5" for an int
         * throws, while "[1,2]" is decoded by Gson using the field's generic type.
         */
        private void parseIntoField(EditBox box, String text) {
            try {
                Object value;
                if (field.getType() == int.class) {
                    value = Integer.parseInt(text);
                } else if (field.getType() == double.class) {
                    value = Double.parseDouble(text);
                } else if (field.getType() == String.class) {
                    value = text;
                } else {
                    value = GSON.fromJson(text, field.getGenericType());
                }
                // Gson returns null for empty text or "null", and that counts as invalid for every
                // non-String type.
                if (value == null && field.getType() != String.class) {
                    throw new IllegalArgumentException();
                }
                field.set(owner, value);
                invalid = false;
                box.setTextColor(0xE0E0E0);
                updateResetState();
            } catch (Exception exception) {
                invalid = true;
                box.setTextColor(0xFF5555);
            }
        }

        private void resetValue() {
            try {
                Object defaultValue = field.get(defaultOwner);
                // Round-trip through JSON so the draft gets its own copy of the default value
                field.set(owner, GSON.fromJson(GSON.toJson(defaultValue), field.getGenericType()));
                invalid = false;
                // Brings the widget back in step with the field. EditBox.setValue also fires the
                // responder, which parses the text back into the field.
                if (input instanceof CycleButton<?> cycle) {
                    // Only boolean fields are given a CycleButton in createWidgets, so this cast
                    // matches.
                    CycleButton<Boolean> booleanCycle = (CycleButton<Boolean>) cycle;
                    booleanCycle.setValue(field.getBoolean(owner));
                } else if (input instanceof EditBox box) {
                    box.setValue(serializedValue(field.get(owner), field.getType()));
                    box.setTextColor(0xE0E0E0);
                }
                updateResetState();
            } catch (Exception ignored) {
            }
        }

        private void updateResetState() {
            // Nothing to update when setup threw before the button existed.
            if (reset == null) {
                return;
            }
            if (managedByRemoteServer) {
                reset.active = false;
                return;
            }
            try {
                // Comparing JSON forms checks collections by content. For example, a double
                // default of 1.0 and typed "1" both serialize to 1.0, so Reset stays disabled.
                reset.active = !GSON.toJson(field.get(owner)).equals(GSON.toJson(field.get(defaultOwner)));
            } catch (IllegalAccessException ignored) {
                reset.active = false;
            }
        }

        @Override
        public void render(GuiGraphics graphics, int index, int top, int left, int width,
                           int height, int mouseX, int mouseY, boolean hovered, float partialTick) {
            if (header) {
                graphics.drawCenteredString(font, Component.literal(category),
                        left + width / 2, top + 8, 0xFFFF55);
                return;
            }
            // 238 is the 158-wide input plus an 8-pixel gap plus the 72-wide Reset, so Reset ends
            // flush with the row's right edge.
            int controlX = left + width - 238;
            input.setX(controlX);
            input.setY(top + 2);
            input.setWidth(158);
            reset.setX(controlX + 166);
            reset.setY(top + 2);
            graphics.drawString(font, label, left + 8, top + 8, invalid ? 0xFF5555 : 0xFFFFFF, true);
            input.render(graphics, mouseX, mouseY, partialTick);
            reset.render(graphics, mouseX, mouseY, partialTick);
        }

        @Override
        public List<? extends GuiEventListener> children() {
            return children;
        }

        @Override
        public List<? extends NarratableEntry> narratables() {
            return narratables;
        }
    }

    /**
     * Produces edit-box text: strings unchanged with null shown as empty, ints and doubles through
     * String.valueOf, and anything else as one-line JSON.
     */
    private static String serializedValue(Object value, Class<?> type) {
        if (type == String.class) {
            return value == null ? "" : value.toString();
        }
        if (type == int.class || type == double.class) {
            return String.valueOf(value);
        }
        return COMPACT_GSON.toJson(value);
    }

    /**
     * Splits camelCase and underscores into words, uppercases each word's first letter and expands
     * cd and pc. For example, bossCdTicks → "boss Cd Ticks" → "Boss Cooldown Ticks".
     */
    private static String humanize(String camelCase) {
        String spaced = camelCase.replaceAll("([a-z0-9])([A-Z])", "$1 $2").replace('_', ' ').strip();
        if (spaced.isEmpty()) {
            return spaced;
        }
        String[] words = spaced.split("\\s+");
        StringBuilder result = new StringBuilder();
        for (String word : words) {
            if (!result.isEmpty()) {
                result.append(' ');
            }
            if (word.equalsIgnoreCase("cd")) {
                result.append("Cooldown");
            } else if (word.equalsIgnoreCase("pc")) {
                result.append("PC");
            } else {
                result.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
        }
        return result.toString();
    }
}
