// Stand-in for the host form platform (kd.bos): a base data field of the grid, whose F7 list a user opens.
package kd.bos.form.field;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.Database;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.AbstractFormDataModel;
import kd.bos.entity.property.FieldProperty;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.list.ListFilterParameter;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;

public class BasedataEdit {
    private final String key;
    private final String entity;
    private final AbstractFormDataModel model;
    private final List<BeforeF7SelectListener> listeners = new ArrayList<>();

    public BasedataEdit(String key, String entity, AbstractFormDataModel model) {
        this.key = key;
        this.entity = entity;
        this.model = model;
    }

    public void addBeforeF7SelectListener(BeforeF7SelectListener listener) {
        listeners.add(listener);
    }

    /** Opens the F7 list in the row: null when a listener cancelled it, else the rows the user may pick. */
    public DynamicObjectCollection showF7(int row) {
        model.setEntryCurrentRowIndex("entryentity", row);
        ListShowParameter list = new ListShowParameter();
        list.setFormId(entity);
        BeforeF7SelectEvent evt = new BeforeF7SelectEvent(new FieldProperty(key), list);
        listeners.forEach(l -> l.beforeF7Select(evt));
        if (evt.isCancel()) {
            return null;
        }
        ListFilterParameter filters = list.getListFilterParameter();
        List<QFilter> all = new ArrayList<>(filters.getQFilters());
        all.add(filters.getFilter());
        return Database.select(entity, null, all.toArray(new QFilter[0]));
    }
}
