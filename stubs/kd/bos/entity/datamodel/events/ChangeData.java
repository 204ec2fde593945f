// Stand-in for the host form platform (kd.bos): one changed cell, by its row.
package kd.bos.entity.datamodel.events;

public class ChangeData {
    private final int rowIndex;

    public ChangeData(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public int getRowIndex() {
        return rowIndex;
    }
}
