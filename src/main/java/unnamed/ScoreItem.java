/*
 * Holds a text label, a numeric value and a checked flag through plain getters and setters;
 * checked starts false and value starts at 0.
 */
package unnamed;

public class ScoreItem {
    private String text;
    private double value;
    private double defaultValue = -999;
    private boolean checked = false;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
