// Stand-in for the host form platform (kd.bos): a form's grid, whose link cells a user clicks.
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.List;

import kd.bos.entity.datamodel.AbstractFormDataModel;
import kd.bos.form.events.HyperLinkClickEvent;
import kd.bos.form.events.HyperLinkClickListener;

public class EntryGrid {
    private final String key;
    private final AbstractFormDataModel model;
    private final List<HyperLinkClickListener> listeners = new ArrayList<>();

    public EntryGrid(String key, AbstractFormDataModel model) {
        this.key = key;
        this.model = model;
    }

    public void addHyperClickListener(HyperLinkClickListener listener) {
        listeners.add(listener);
    }

    /** A user's click on the link cell of the field in the row: the row becomes current. */
    public void click(String fieldName, int row) {
        model.setEntryCurrentRowIndex(key, row);
        listeners.forEach(l -> l.hyperLinkClick(new HyperLinkClickEvent(fieldName)));
    }
}
