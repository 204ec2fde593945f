// Stand-in for the host form platform (kd.bos): the field a user changed, and where.
package kd.bos.entity.datamodel.events;

import kd.bos.entity.property.FieldProperty;

public class PropertyChangedArgs {
    private final FieldProperty property;
    private final ChangeData[] changeSet;

    public PropertyChangedArgs(FieldProperty property, ChangeData... changeSet) {
        this.property = property;
        this.changeSet = changeSet;
    }

    public FieldProperty getProperty() {
        return property;
    }

    public ChangeData[] getChangeSet() {
        return changeSet;
    }
}
