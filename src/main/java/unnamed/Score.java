/*
 * Keeps an int and its text in step: every change goes through setValue, which rewrites the label.
 */
package unnamed;

/**
 * The "int" widget: a label that shows an int value.
 */
public class Score extends TextLabel {
    private int value;

    @Override
    public void loadAttributes(final ConfigTable configTable, final ResourcePath resourcePath) {
        super.loadAttributes(configTable, resourcePath);
        // Keeps the current value when "value" is absent.
        this.setValue(configTable.getInt("value", this.value));
    }

    public final void setValue(final int value) {
        this.value = value;
        this.setText(Integer.toString(value));
    }

    public final int getValue() {
        return this.value;
    }

    /**
     * Adds to the value and returns the new value.
     */
    public final int addValue(final int amount) {
        // Wraps on int overflow: Integer.MAX_VALUE plus 1 gives Integer.MIN_VALUE.
        this.setValue(this.value + amount);
        return this.value;
    }
}
