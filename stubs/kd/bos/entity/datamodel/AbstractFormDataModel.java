// Stand-in for the host form platform (kd.bos): a form's data, the rows of its one grid (entryentity),
// so the entry keys are not needed to tell grids apart. A base data field takes a DynamicObject, or
// an id that is looked up in its entity's table (0 or null is empty).
package kd.bos.entity.datamodel;

import java.util.Map;

import kd.bos.dataentity.entity.Database;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.DynamicObjectType;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.property.FieldProperty;
import kd.bos.form.plugin.AbstractFormPlugin;

public class AbstractFormDataModel {
    private final Map<String, String> baseDataEntities;
    private final AbstractFormPlugin plugin;
    private final DynamicObjectCollection rows = new DynamicObjectCollection();
    private int currentRow;
    private boolean init;

    public AbstractFormDataModel(Map<String, String> baseDataEntities, AbstractFormPlugin plugin) {
        this.baseDataEntities = baseDataEntities;
        this.plugin = plugin;
    }

    public void beginInit() {
        init = true;
    }

    public void endInit() {
        init = false;
    }

    public Object getValue(String key, int row) {
        return rows.get(row).get(key);
    }

    public void setValue(String key, Object value, int row) {
        rows.get(row).set(key, toValue(key, value));
        if (!init) {
            plugin.propertyChanged(new PropertyChangedArgs(new FieldProperty(key), new ChangeData(row)));
        }
    }

    private Object toValue(String key, Object value) {
        String entity = baseDataEntities.get(key);
        if (entity == null || value instanceof DynamicObject) {
            return value;
        }
        return value == null ? null : Database.table(entity).get(value);
    }

    public void batchCreateNewEntryRow(String entryKey, TableValueSetter setter) {
        for (Object[] values : setter.rows) {
            DynamicObject row = new DynamicObject(new DynamicObjectType(entryKey));
            for (int i = 0; i < values.length; i++) {
                row.set(setter.fields.get(i), toValue(setter.fields.get(i), values[i]));
            }
            rows.add(row);
        }
    }

    public DynamicObjectCollection getEntryEntity(String entryKey) {
        return rows;
    }

    public int getEntryRowCount(String entryKey) {
        return rows.size();
    }

    public DynamicObject getEntryRowEntity(String entryKey, int row) {
        return rows.get(row);
    }

    public void deleteEntryRow(String entryKey, int row) {
        rows.remove(row);
    }

    public int getEntryCurrentRowIndex(String entryKey) {
        return currentRow;
    }

    public void setEntryCurrentRowIndex(String entryKey, int row) {
        currentRow = row;
    }
}
