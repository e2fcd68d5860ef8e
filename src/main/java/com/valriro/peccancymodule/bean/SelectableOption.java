/*
 * Holds a display label, a value and a checked flag, all set by the constructor and each
 * changeable through a setter. Checking one option here does not uncheck any other.
 */
package com.valriro.peccancymodule.bean;

public class SelectableOption {
    private String label;
    private String value;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    private boolean checked;

    public SelectableOption(String label, String value, boolean checked) {
        this.label = label;
        this.value = value;
        this.checked = checked;
    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
