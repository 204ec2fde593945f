// Stand-in for the host form platform (kd.bos): an F7 list about to open for a field; a listener may narrow or cancel it.
package kd.bos.form.field.events;

import kd.bos.entity.property.FieldProperty;
import kd.bos.form.FormShowParameter;

public class BeforeF7SelectEvent {
    private final FieldProperty property;
    private final FormShowParameter formShowParameter;
    private boolean cancel;

    public BeforeF7SelectEvent(FieldProperty property, FormShowParameter formShowParameter) {
        this.property = property;
        this.formShowParameter = formShowParameter;
    }

    public FieldProperty getProperty() {
        return property;
    }

    public FormShowParameter getFormShowParameter() {
        return formShowParameter;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
