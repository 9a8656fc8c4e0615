// Stand-in for Minecraft's net.minecraft.client.gui.components.CycleButton: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;
import net.minecraft.network.chat.Component;

/** Each press moves to the next value (wrapping) and reports it. */
public class CycleButton<T> extends AbstractButton {
    private final Component name;
    private final List<T> values;
    private final Function<T, Component> valueStringifier;
    private final boolean displayOnlyValue;
    private final OnValueChange<T> onValueChange;
    private T value;

    private CycleButton(int x, int y, int width, int height, Component name, List<T> values, T value,
                        Function<T, Component> valueStringifier, boolean displayOnlyValue, OnValueChange<T> onValueChange) {
        super(x, y, width, height, Component.empty());
        this.name = name;
        this.values = values;
        this.valueStringifier = valueStringifier;
        this.displayOnlyValue = displayOnlyValue;
        this.onValueChange = onValueChange;
        setValue(value);
    }

    public static Builder<Boolean> booleanBuilder(Component on, Component off) {
        return new Builder<Boolean>(b -> b ? on : off, List.of(true, false));
    }

    /**
     * Always moves one step forward; Minecraft's button steps backward while Shift is held and
     * also cycles on mouse scroll, neither of which this version does.
     */
    @Override
    public void onPress() {
        setValue(values.get((values.indexOf(value) + 1) % values.size()));
        onValueChange.onValueChange(this, value);
    }

    public void setValue(T value) {
        this.value = value;
        Component text = valueStringifier.apply(value);
        setMessage(displayOnlyValue ? text : Component.literal(name.getString() + ": " + text.getString()));
    }

    @FunctionalInterface
    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    public static class Builder<T> {
        private final Function<T, Component> valueStringifier;
        private final List<T> values;
        private T initialValue;
        private boolean displayOnlyValue;

        public Builder(Function<T, Component> valueStringifier, List<T> values) {
            this.valueStringifier = valueStringifier;
            this.values = values;
            this.initialValue = values.get(0);
        }

        public Builder<T> withInitialValue(T value) {
            this.initialValue = value;
            return this;
        }

        public Builder<T> displayOnlyValue() {
            this.displayOnlyValue = true;
            return this;
        }

        public CycleButton<T> create(Component message, OnValueChange<T> onValueChange) {
            return create(0, 0, 150, 20, message, onValueChange);
        }

        public CycleButton<T> create(int x, int y, int width, int height, Component message, OnValueChange<T> onValueChange) {
            return new CycleButton<>(x, y, width, height, message, values, initialValue, valueStringifier,
                    displayOnlyValue, onValueChange);
        }
    }
}
