/*
 * Checks PaymentChannelHelper's channel list and default against hand-built settlement types and
 * accounts, and fixes the category codes that SettleMentTypeEnum recognizes.
 */
package kd.tmc.ifm.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.tmc.fbp.common.bean.Pair;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.ifm.enums.SettleMentTypeEnum;

public class PaymentChannelHelperTest {

    /**
     * getLeft holds the allowed channels in order, and getRight holds the default.
     */
    private static void assertChannels(Pair<List<String>, String> actual, String def, String... channels) {
        assertEquals(Arrays.asList(channels), actual.getLeft());
        assertEquals(def, actual.getRight());
    }

    private static DynamicObject object(String entity, String key, Object value) {
        DynamicObject object = TmcDataServiceHelper.newDynamicObject(entity);
        object.set(key, value);
        return object;
    }

    @Test
    public void onlyCollectTypesHaveChannelsInOrderOfTheAccountsFlags() {
        DynamicObject collect = object("bd_settlementtype", "settlementtype", "4");
        DynamicObject bill = object("bd_settlementtype", "settlementtype", "1");
        DynamicObject both = object("am_accountbank", "issetbankinterface", true);
        both.set("isopenbank", true);
        assertChannels(PaymentChannelHelper.getPayChannelsAndDef(null, both), null);
        // A null or non-collect type gives no channels and a null default, whatever the account
        // allows.
        assertChannels(PaymentChannelHelper.getPayChannelsAndDef(bill, both), null);
        // Both flags give bei, onlinebank, counter in that order, and the first one, bei, is the
        // default.
        assertChannels(PaymentChannelHelper.getPayChannelsAndDef(collect, both), "bei", "bei", "onlinebank", "counter");
        // With no account only the counter remains, and it is the default.
        assertChannels(PaymentChannelHelper.getPayChannelsAndDef(collect, null), "counter", "counter");
    }

    @Test
    public void billCategoriesAreTheFixedCodes() {
        assertTrue(SettleMentTypeEnum.isBankOrBusiness("1") && SettleMentTypeEnum.isBankOrBusiness("2"));
        assertTrue(SettleMentTypeEnum.isCheck("5") && SettleMentTypeEnum.isPromissory("6"));
        for (String code : Arrays.asList("1", "2", "5", "6")) {
            assertFalse(SettleMentTypeEnum.isCollect(code));
        }
        // Code 4 counts only as collect, and none of the bill codes counts as collect.
        assertFalse(SettleMentTypeEnum.isBankOrBusiness("4") || SettleMentTypeEnum.isCheck("4")
                || SettleMentTypeEnum.isPromissory("4"));
    }
}
