/*
 * Drives the fill-agent-info form plug-in through the form and its model as a user would. Each
 * test opens the form on bills from the example's data set, changes fields, clicks the grid, or
 * runs save and submit. It then checks grid columns, stored bills, F7 offers and the last
 * notification. Tests change stored records directly, and call saveData again mid-way so that an
 * earlier change does not carry over. column reduces rows to one field, with references compared
 * by id, and f7 gives the ids an F7 offers, or null.
 */
package kd.tmc.ifm.formplugin.payacceptancebill;

import static example.FillAgentInfoExample.items;
import static example.FillAgentInfoExample.open;
import static example.FillAgentInfoExample.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;

import example.FillAgentInfoExample;
import kd.bos.dataentity.entity.Database;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.AbstractFormDataModel;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.field.BasedataEdit;

/** Opens the form on the example's data and drives the plug-in as a user would. */
public class PayAcceptFillAgentInfoEditTest {

    /**
     * Saves the fixture before each test, so records changed by an earlier test start over.
     */
    @Before
    public void saveData() {
        FillAgentInfoExample.saveData();
    }

    /**
     * Setting a field on the returned object changes what the form reads when it opens or saves.
     */
    private static DynamicObject stored(String entity, long id) {
        return Database.table(entity).get(id);
    }

    /** The rows' values of the key, a referenced object by its id. */
    private static List<Object> column(List<DynamicObject> rows, String key) {
        // A DynamicObject value maps to its getPkValue, so account 52 compares as 52L; other
        // values, including null, pass through unchanged.
        return rows.stream().map(r -> r.get(key) instanceof DynamicObject ? ((DynamicObject) r.get(key)).getPkValue()
                : r.get(key)).collect(Collectors.toList());
    }

    private static List<Object> f7(IFormView view, String field, int row) {
        BasedataEdit edit = view.getControl(field);
        List<DynamicObject> offered = edit.showF7(row);
        // A null from showF7 is kept, so tests can assert that the lookup was refused.
        return offered == null ? null : column(offered, "id");
    }

    private static List<Object> column(IFormView view, String key) {
        return column(view.getModel().getEntryEntity("entryentity"), key);
    }

    @Test
    public void opensOneRowPerBill() throws Exception {
        // Bill 62 gets agent account 52, so its row opens with 52 while 61's stays empty; both
        // rows take inneracct 51 from the bill's payeracctbank and amount from actpayamt.
        stored("ifm_payacceptancebill", 62).set("agentpayeraccount", stored("am_accountbank", 52));
        IFormView view = open(61L, 62L);
        assertEquals(Arrays.asList(61L, 62L), column(view, "billid"));
        assertEquals(Arrays.asList(51L, 51L), column(view, "inneracct"));
        assertEquals(Arrays.asList(null, 52L), column(view, "payeracctbank"));
        assertEquals(Arrays.asList(new BigDecimal(6100), new BigDecimal(6200)), column(view, "amount"));
        // Without the ids parameter the form opens with no rows instead of failing.
        FormShowParameter noIds = new FormShowParameter();
        noIds.setFormId("ifm_payacceptfillagent");
        assertEquals(0, IFormView.show(noIds).getModel().getEntryRowCount("entryentity"));
    }

    @Test
    public void operationLinkDeletesClickedRow() throws Exception {
        IFormView view = open(61L, 62L, 63L);
        EntryGrid grid = view.getControl("entryentity");
        // Clicking row 1 deletes bill 62's row, and 61 and 63 keep their order.
        grid.click("operation", 1);
        assertEquals(Arrays.asList(61L, 63L), column(view, "billid"));
    }

    @Test
    public void payerAccountF7OffersUsableAccountsOfCentreOrg() throws Exception {
        // Accounts 52 and 53 qualify; account 51, whose bank is the centre itself, does not.
        assertEquals(Arrays.asList(52L, 53L), f7(open(61L), "payeracctbank", 0));
        DynamicObject usd = save("bd_currency", "id", 32L, "name", "USD");
        // Each change breaks account 53 in one way: disabled, closed, acctclassify I, no company,
        // another currency, or held at the centre. saveData undoes the previous change so only one
        // applies at a time, and the key labels a failing case.
        Object[][] unusable = {{"enable", "0"}, {"acctstatus", "closed"}, {"acctclassify", "I"}, {"company", null},
                {"currency", items(usd)}, {"bank", stored("bd_finorginfo", 21)}};
        for (Object[] change : unusable) {
            saveData();
            stored("am_accountbank", 53).set((String) change[0], change[1]);
            assertEquals(change[0].toString(), Arrays.asList(52L), f7(open(61L), "payeracctbank", 0));
        }
        // Clearing either the inner account or the currency on the row makes the F7 refuse with
        // the same message.
        for (String empty : new String[] {"inneracct", "currency"}) {
            IFormView view = open(61L);
            view.getModel().setValue(empty, null, 0);
            assertNull(f7(view, "payeracctbank", 0));
            assertEquals("内部账户或币种不能为空。", view.getLastNotification());
        }
        // A centre without its org makes the F7 refuse, and the message names the centre.
        stored("bd_finorginfo", 21).set("org", null);
        IFormView view = open(61L);
        assertNull(f7(view, "payeracctbank", 0));
        assertEquals("请维护结算中心[Settlement centre]对应的业务单元。", view.getLastNotification());
    }

    @Test
    public void settleTypeF7KeepsAccountTypesAndCategory() throws Exception {
        IFormView view = open(61L);
        AbstractFormDataModel model = view.getModel();
        assertEquals(Arrays.asList(41L, 42L), f7(view, "settletype", 0));
        model.setValue("payeracctbank", 52L, 0);
        // Account 52 limits settlement types to transfer, so only 41 is offered.
        assertEquals(Arrays.asList(41L), f7(view, "settletype", 0));
        model.setValue("payeracctbank", 53L, 0);
        model.setValue("settletype", 42L, 0);
        // Account 53 sets no limit, yet only the chosen type is offered: 42, then 41 after
        // switching, since each is the only type of its category.
        assertEquals(Arrays.asList(42L), f7(view, "settletype", 0));
        model.setValue("settletype", 41L, 0);
        assertEquals(Arrays.asList(41L), f7(view, "settletype", 0));
    }

    @Test
    public void payerAccountChangeSetsChannelAndFillsLaterEmptyRows() throws Exception {
        IFormView view = open(61L, 62L, 63L);
        AbstractFormDataModel model = view.getModel();
        model.setValue("payeracctbank", 52L, 1);
        model.setValue("payeracctbank", 53L, 0);
        // Row 0's account fills row 2, which is still empty, but leaves row 1's 52, giving 53, 52,
        // 53.
        assertEquals(Arrays.asList(53L, 52L, 53L), column(view, "payeracctbank"));
        // 53 has online banking and 52 the bank interface.
        assertEquals(Arrays.asList("onlinebank", "bei", "onlinebank"), column(view, "paymentchannel"));
        model.setValue("payeracctbank", 51L, 2);
        model.setValue("payeracctbank", null, 1);
        // Inner account 51 has neither flag, and a cleared account has none, so both rows fall
        // back to counter.
        assertEquals(Arrays.asList("onlinebank", "counter", "counter"), column(view, "paymentchannel"));
    }

    @Test
    public void settleTypeChangeSetsChannelAndCopiesToRowsWithSameAccount() throws Exception {
        IFormView view = open(61L, 62L, 63L);
        AbstractFormDataModel model = view.getModel();
        model.setValue("payeracctbank", 53L, 0);
        model.setValue("payeracctbank", 52L, 2);
        // Rows 0 and 1 hold 53 and row 2 holds 52, so bank acceptance reaches row 1 only, and both
        // rows show counter.
        model.setValue("settletype", 42L, 0);
        assertEquals(Arrays.asList("counter", "counter", "bei"), column(view, "paymentchannel"));
        model.setValue("settletype", 41L, 0);
        // Transfer 41 again reaches row 1 but not row 2, which holds a different account, and 53's
        // online banking becomes the channel.
        assertEquals(Arrays.asList(41L, 41L, null), column(view, "settletype"));
        assertEquals(Arrays.asList("onlinebank", "onlinebank", "bei"), column(view, "paymentchannel"));
    }

    @Test
    public void saveChecksRowsThenWritesBills() throws Exception {
        IFormView view = open(61L, 62L, 63L);
        AbstractFormDataModel model = view.getModel();
        view.invokeOperation("save");
        // No row has a payer account, so each row gets a line, numbered from 1.
        assertEquals("第1行,付款账号必填,\n第2行,付款账号必填,\n第3行,付款账号必填,\n", view.getLastNotification());
        // Row 0's 52 fills rows 1 and 2; row 1 then gets onlinebank, which 52 lacks, and row 2
        // gets bank acceptance, though 52 allows only transfer.
        model.setValue("payeracctbank", 52L, 0);
        model.setValue("paymentchannel", "onlinebank", 1);
        model.setValue("settletype", 42L, 2);
        view.invokeOperation("save");
        assertEquals("第2行,付款账号与支付渠道不匹配，请修改,\n第3行,结算方式和付款账号限定结算方式[Transfer]不匹配，请修改,\n",
                view.getLastNotification());
        // A failed check writes no bill, not even one for row 0, which is valid.
        assertNull(stored("ifm_payacceptancebill", 61).get("agentpayeraccount"));
        // Transfer on row 0 reaches every row holding 52, which replaces row 2's 42 and clears row
        // 1's mismatch.
        model.setValue("settletype", 41L, 0);
        // Bills 62 and 63 become cross-pay, and 63's fee is paid by the receiving side; the fee
        // checks below depend on this.
        stored("ifm_payacceptancebill", 62).set("iscrosspay", true);
        stored("ifm_payacceptancebill", 63).set("iscrosspay", true);
        stored("ifm_payacceptancebill", 63).set("feepayer", "rec");
        view.invokeOperation("save");
        assertEquals("保存成功。", view.getLastNotification());
        List<DynamicObject> bills = Arrays.asList(stored("ifm_payacceptancebill", 61), stored("ifm_payacceptancebill", 62),
                stored("ifm_payacceptancebill", 63));
        assertEquals(Arrays.asList(52L, 52L, 52L), column(bills, "agentpayeraccount"));
        assertEquals(Arrays.asList(41L, 41L, 41L), column(bills, "settletype"));
        // Both come from account 52's bank 22 and its category 12.
        assertEquals(Arrays.asList(22L, 22L, 22L), column(bills, "agentfinorg"));
        assertEquals(Arrays.asList(12L, 12L, 12L), column(bills, "agentfinorgcat"));
        // Only cross-pay bills get currency 31 as their fee currency, and of those only 62, whose
        // payer pays the fee, gets fee account 52.
        assertEquals(Arrays.asList(null, 31L, 31L), column(bills, "feecurrency"));
        assertEquals(Arrays.asList(null, 52L, null), column(bills, "feeactbank"));
        model.deleteEntryRow("entryentity", 0);
        model.deleteEntryRow("entryentity", 0);
        model.deleteEntryRow("entryentity", 0);
        view.invokeOperation("save");
        // With every row deleted, save reports that there is no data instead of checking rows.
        assertEquals("暂无数据。", view.getLastNotification());
    }

    @Test
    public void submitNeedsUsageForBeiAndClosesWhenAllSubmitted() throws Exception {
        IFormView view = open(61L, 62L, 63L);
        AbstractFormDataModel model = view.getModel();
        model.setValue("payeracctbank", 52L, 0);
        view.invokeOperation("submit");
        // Row 0's account fills rows 1 and 2, so all three use bei and each lacks a usage.
        assertEquals("第1行,支付渠道为银企互联，转账附言必填,\n第2行,支付渠道为银企互联，转账附言必填,\n第3行,支付渠道为银企互联，转账附言必填,\n",
                view.getLastNotification());
        for (int row = 0; row < 3; row++) {
            model.setValue("usage", "goods", row);
        }
        view.invokeOperation("submit");
        // Bills 61 and 62 are submitted and leave the grid; bill 63, stored with status B, is
        // rejected and stays, so the form stays open.
        assertEquals(Arrays.asList(63L), column(view, "billid"));
        assertEquals("PAB-63: only a saved bill can be submitted.", view.getLastNotification());
        assertEquals("B", stored("ifm_payacceptancebill", 61).get("billstatus"));
        assertFalse(view.isClosed());

        saveData();
        view = open(61L, 62L);
        view.getModel().setValue("payeracctbank", 53L, 0);
        view.invokeOperation("submit");
        // With account 53 the channel is onlinebank, so no usage is needed; once every row is
        // submitted, the form returns true to its parent and closes.
        assertEquals(true, view.getReturnData());
        assertTrue(view.isClosed());
    }
}
