/*
 * Sets up a fixed data set and drives the ifm_payacceptfillagent form from start to finish,
 * printing the grid or the stored bills after each step. main first calls saveData, which must run
 * before open because open reads those bills. It then picks a payer account and a settlement type
 * on row 0 through their F7 lists, saves, and submits twice: before and after filling usage on
 * every row. Last, it clicks the operation link. saveData builds each record with save, which sets
 * name/value pairs and runs the save operation; account and items build bank accounts and
 * multi-select values on top of save. The test class reuses saveData, open, save and items as its
 * fixture.
 */
package example;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.Arrays;
import java.util.stream.Collectors;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.Database;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.field.BasedataEdit;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fbp.common.helper.TmcOperateServiceHelper;

/**
 * Does the host's part for the form ifm_payacceptfillagent: saves a small set of data, opens the
 * form on three bills, and edits, saves and submits them as a user would.
 */
public class FillAgentInfoExample {

    public static void main(String[] args) throws Exception {
        saveData();
        IFormView view = open(61L, 62L, 63L);
        print("Opened", view);
        BasedataEdit payerAcct = view.getControl("payeracctbank");
        // showF7 gives the offered rows, or null when the lookup is refused, which names prints as
        // nothing (cancelled).
        System.out.println("Payer account F7 offers: " + names(payerAcct.showF7(0)));
        // Per the tests, rows 1 and 2 are still empty, so they take account 52 as well, and every
        // row gets channel bei from 52's bank interface.
        view.getModel().setValue("payeracctbank", 52L, 0);
        print("Payer account picked on row 0", view);
        BasedataEdit settleType = view.getControl("settletype");
        System.out.println("Settlement type F7 offers: " + names(settleType.showF7(0)));
        // Transfer 41 is copied to the other rows holding the same account, here all three.
        view.getModel().setValue("settletype", 41L, 0);
        print("Settlement type picked on row 0", view);
        view.invokeOperation("save");
        print("Bills after save", Database.table("ifm_payacceptancebill").values());
        // This first submit is refused, because channel bei requires a usage on each row; the loop
        // below fills it.
        view.invokeOperation("submit");
        for (int row = 0; row < view.getModel().getEntryRowCount("entryentity"); row++) {
            view.getModel().setValue("usage", "Payment for goods", row);
        }
        // Per the submit test, bills 61 and 62 are submitted and leave the grid, while 63, stored
        // with status B, is rejected and stays, so the form stays open.
        view.invokeOperation("submit");
        print("Bills after submit", Database.table("ifm_payacceptancebill").values());
        print("Left after submit", view);
        EntryGrid grid = view.getControl("entryentity");
        // The operation link deletes the clicked row, here the only one left, bill 63.
        grid.click("operation", 0);
        print("Operation link clicked on row 0", view);
    }

    /**
     * The ids custom parameter is what the plug-in turns into one grid row per bill; with no ids
     * the form opens empty.
     */
    public static IFormView open(Long... ids) throws Exception {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId("ifm_payacceptfillagent");
        parameter.getCustomParams().put("ids", Arrays.asList(ids));
        return IFormView.show(parameter);
    }

    /**
     * Saves an org; a settlement centre of the org and a bank; a currency; a transfer and a bill
     * settlement type; an inner account at the centre and two bank accounts of the org; three bills.
     */
    public static void saveData() {
        // Records are saved in dependency order, since later ones hold the earlier objects as
        // references.
        DynamicObject org = save("bos_org", "id", 1L, "name", "Org");
        DynamicObject centre = save("bd_finorginfo", "id", 21L, "name", "Settlement centre", "org", org,
                "bank_cate", save("bd_bankcgsetting", "id", 11L, "name", "Centre", "number", "BC-9999"));
        // Bank 22 and its category 12 are what save copies into agentfinorg and agentfinorgcat for
        // accounts 52 and 53.
        DynamicObject bank = save("bd_finorginfo", "id", 22L, "name", "Bank",
                "bank_cate", save("bd_bankcgsetting", "id", 12L, "name", "Bank", "number", "BC-0102"));
        DynamicObject cny = save("bd_currency", "id", 31L, "name", "CNY");
        // Category 4 is collect, the only one with payment channels; type 42 with category 1 is a
        // bank acceptance.
        DynamicObject transfer = save("bd_settlementtype", "id", 41L, "name", "Transfer", "settlementtype", "4");
        save("bd_settlementtype", "id", 42L, "name", "Bank acceptance", "settlementtype", "1");
        // Account 51, at the centre, is every bill's inner account; 52 allows only transfer and
        // has the bank interface, while 53 has online banking.
        DynamicObject inner = account(51L, centre, org, cny);
        account(52L, bank, org, cny, "issetbankinterface", true, "settlementtype", items(transfer));
        account(53L, bank, org, cny, "isopenbank", true);
        // Bills 61 and 62 get status A and 63 gets B; actpayamt is 100 times the id, so bill 61
        // carries 6100.
        for (long id = 61; id <= 63; id++) {
            save("ifm_payacceptancebill", "id", id, "billno", "PAB-" + id, "billstatus", id < 63 ? "A" : "B",
                    "org", org, "payeracctbank", inner, "currency", cny, "actpayamt", new BigDecimal(100 * id),
                    "bizdate", Date.valueOf("2026-12-01"));
        }
    }

    private static DynamicObject account(long id, DynamicObject bank, DynamicObject org, DynamicObject currency, Object... more) {
        Object[] properties = {"id", id, "name", "Account " + id, "bank", bank, "company", org, "currency", items(currency),
                "acctstatus", "normal", "enable", "1", "acctclassify", "E"};
        // copyOf pads with nulls and arraycopy fills the tail: the base array has 16 entries, so
        // account 52 with four extras ends with 20; an extra key repeating a base key overwrites
        // it, because save sets the keys in order.
        Object[] all = Arrays.copyOf(properties, properties.length + more.length);
        System.arraycopy(more, 0, all, properties.length, more.length);
        return save("am_accountbank", all);
    }

    /** Saves an object of the entity with the properties given as name, value, name, value. */
    public static DynamicObject save(String entity, Object... properties) {
        // properties must alternate key and value: an odd count makes properties[i + 1] throw
        // ArrayIndexOutOfBoundsException, and a key that is not a String throws
        // ClassCastException.
        DynamicObject object = TmcDataServiceHelper.newDynamicObject(entity);
        for (int i = 0; i < properties.length; i += 2) {
            object.set((String) properties[i], properties[i + 1]);
        }
        TmcOperateServiceHelper.execOperate("save", entity, new DynamicObject[] {object}, OperateOption.create());
        return object;
    }

    /** A multi-select base data value holding the items. */
    public static DynamicObjectCollection items(DynamicObject... baseData) {
        // Each entry is an fbasedata row whose fbasedataid holds the referenced object, so
        // items(transfer) is one row pointing at type 41; with no arguments the collection is
        // empty.
        DynamicObjectCollection items = new DynamicObjectCollection();
        for (DynamicObject base : baseData) {
            DynamicObject item = TmcDataServiceHelper.newDynamicObject("fbasedata");
            item.set("fbasedataid", base);
            items.add(item);
        }
        return items;
    }

    private static void print(String title, IFormView view) {
        print(title, view.getModel().getEntryEntity("entryentity"));
    }

    private static void print(String title, Iterable<DynamicObject> rows) {
        System.out.println(title + ":");
        for (DynamicObject row : rows) {
            System.out.println("  " + row.toString());
        }
    }

    private static String names(DynamicObjectCollection rows) {
        // Non-null rows are joined by name, for example Account 52, Account 53.
        return rows == null ? "nothing (cancelled)" : rows.stream().map(r -> r.getString("name")).collect(Collectors.joining(", "));
    }
}
