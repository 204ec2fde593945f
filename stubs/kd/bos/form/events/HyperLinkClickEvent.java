// Stand-in for the host form platform (kd.bos): a click on a grid's link cell, by its field.
package kd.bos.form.events;

public class HyperLinkClickEvent {
    private final String fieldName;

    public HyperLinkClickEvent(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldName() {
        return fieldName;
    }
}
