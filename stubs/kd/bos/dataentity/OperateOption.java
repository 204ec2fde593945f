// Stand-in for the host form platform (kd.bos): options of an operation; none are used here.
package kd.bos.dataentity;

public class OperateOption {

    public static OperateOption create() {
        return new OperateOption();
    }
}
