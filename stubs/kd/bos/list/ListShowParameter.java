// Stand-in for the host form platform (kd.bos): a list to pick base data from, with its filters.
package kd.bos.list;

import kd.bos.form.FormShowParameter;

public class ListShowParameter extends FormShowParameter {
    private final ListFilterParameter listFilterParameter = new ListFilterParameter();

    public ListFilterParameter getListFilterParameter() {
        return listFilterParameter;
    }

    /** The caller of BasedataEdit.showF7 picks the row here, so there is nothing to set. */
    public void setMultiSelect(boolean multiSelect) {
    }
}
