// Stand-in for the treasury library (kd.tmc.fbp): operations on bills in the in-memory data store.
// "save" stores copies; "submit" stores a copy in billstatus B of each bill in billstatus A and fails the others.
package kd.tmc.fbp.common.helper;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.Database;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;

public class TmcOperateServiceHelper {

    public static OperationResult execOperateWithoutThrow(String opKey, String entity, DynamicObject[] objects, OperateOption option) {
        OperationResult result = new OperationResult();
        for (DynamicObject object : objects) {
            if ("submit".equals(opKey)) {
                if (!"A".equals(object.getString("billstatus"))) {
                    result.getErrorMessages().add(String.format("%s: only a saved bill can be submitted.", object.getString("billno")));
                    continue;
                }
                object.set("billstatus", "B");
            } else if (!"save".equals(opKey)) {
                throw new IllegalArgumentException("Unknown operation: " + opKey);
            }
            Database.store(object);
            result.getSuccessPkIds().add(object.getPkValue());
        }
        return result;
    }

    public static OperationResult execOperate(String opKey, String entity, DynamicObject[] objects, OperateOption option) {
        OperationResult result = execOperateWithoutThrow(opKey, entity, objects, option);
        if (!result.isSuccess()) {
            throw new IllegalStateException(decodeErrorMsg(result));
        }
        return result;
    }

    public static String decodeErrorMsg(OperationResult result) {
        return String.join("\n", result.getErrorMessages());
    }
}
