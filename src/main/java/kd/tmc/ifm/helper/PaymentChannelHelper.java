package kd.tmc.ifm.helper;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.tmc.fbp.common.bean.Pair;
import kd.tmc.ifm.enums.PaymentChanEnum;
import kd.tmc.ifm.enums.SettleMentTypeEnum;

public class PaymentChannelHelper {

    /**
     * Returns the payment channels allowed for a settlement type and payer account, and the default
     * one. Only a collect settlement type has channels: the bank interface and online banking when
     * the account has them, then the counter; the first is the default.
     */
    public static Pair<List<String>, String> getPayChannelsAndDef(DynamicObject settleType, DynamicObject acctBank) {
        List<String> channels = new ArrayList<>();
        if (settleType == null || !SettleMentTypeEnum.isCollect(settleType.getString("settlementtype"))) {
            return new Pair<>(channels, null);
        }
        if (acctBank != null && acctBank.getBoolean("issetbankinterface")) {
            channels.add(PaymentChanEnum.BEI.getValue());
        }
        if (acctBank != null && acctBank.getBoolean("isopenbank")) {
            channels.add(PaymentChanEnum.ONLINEBANK.getValue());
        }
        channels.add(PaymentChanEnum.COUNTER.getValue());
        return new Pair<>(channels, channels.get(0));
    }
}
