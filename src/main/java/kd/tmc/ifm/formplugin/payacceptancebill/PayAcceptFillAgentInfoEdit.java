/*
 * Edits agent payment details for a batch of pay acceptance bills in one entry grid, then writes
 * them back to the bills. The caller passes bill ids as the custom parameter "ids", and
 * afterBindData loads those bills and turns each into a row. While the user edits, F7 filters
 * limit the payer account and settlement type choices, and change handlers derive the payment
 * channel and copy first-row choices to later rows. After the form's own save or submit succeeds,
 * the rows are validated, copied onto freshly loaded bills, and the bills are saved or submitted.
 */
package kd.tmc.ifm.formplugin.payacceptancebill;

import java.util.Arrays;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.datamodel.AbstractFormDataModel;
import kd.bos.entity.datamodel.TableValueSetter;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.HyperLinkClickEvent;
import kd.bos.form.events.HyperLinkClickListener;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.tmc.fbp.common.bean.Pair;
import kd.tmc.fbp.common.enums.BankAcctStatusEnum;
import kd.tmc.fbp.common.enums.BaseEnableEnum;
import kd.tmc.fbp.common.helper.TmcAccountHelper;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fbp.common.helper.TmcOperateServiceHelper;
import kd.tmc.fbp.common.util.EmptyUtil;
import kd.tmc.fbp.formplugin.edit.AbstractTmcBillEdit;
import kd.tmc.ifm.enums.FeePayerEnum;
import kd.tmc.ifm.enums.PaymentChanEnum;
import kd.tmc.ifm.enums.SettleMentTypeEnum;
import kd.tmc.ifm.helper.PaymentChannelHelper;

import org.apache.commons.lang.StringUtils;

public class PayAcceptFillAgentInfoEdit extends AbstractTmcBillEdit implements HyperLinkClickListener, BeforeF7SelectListener{

    /**
     * Columns read from each bill when rows are built; the load is given only these fields, so
     * every property batchCreateEntry reads must appear here.
     */
    private static String SELECT_FIELDS = "id,billno,org,payeracctbank,currency,actpayamt,bizdate,agentpayeraccount,"
            + "paymentchannel,settletype,usage";

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        // The grid's hyperlink column "operation" acts as a per-row delete, and the two base-data
        // fields get F7 listeners so beforeF7Select can narrow their lists.
        EntryGrid entryGrid = this.getView().getControl("entryentity");
        entryGrid.addHyperClickListener(this);
        BasedataEdit acctBank = this.getView().getControl("payeracctbank");
        acctBank.addBeforeF7SelectListener(this);
        BasedataEdit settleType = this.getView().getControl("settletype");
        settleType.addBeforeF7SelectListener(this);
    }

    @Override
    public void beforeF7Select(BeforeF7SelectEvent evt) {
        String key = evt.getProperty().getName();
        // Dispatches by the field whose F7 is opening; other fields keep their unfiltered lists.
        switch (key) {
            case "payeracctbank":
                payerAcctBankF7(evt);
                break;
            case "settletype":
                settleTypeF7(evt);
                break;
            default:
                break;
        }
    }

    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);
        Map<String, Object> customParams = this.getView().getFormShowParameter().getCustomParams();
        // The ids come from the opener's custom parameters. When they are absent or empty the grid
        // stays empty, and a later save or submit then reports no data.
        List<Long> ids = (List<Long>) customParams.get("ids");
        if (EmptyUtil.isNoEmpty(ids)) {
            // 查询付款受理信息构造分录
            DynamicObject[] payBills = TmcDataServiceHelper.load("ifm_payacceptancebill", SELECT_FIELDS,
                    new QFilter[] {new QFilter("id", "in", ids)});
            this.batchCreateEntry(payBills);
        }
    }

    @Override
    public void hyperLinkClick(HyperLinkClickEvent event) {
        String fieldName = event.getFieldName();
        if ("operation".equals(fieldName)) {
            // The row removed is the grid's current row index, so the clicked row must be the
            // current one.
            int entryCurrentRowIndex = getModel().getEntryCurrentRowIndex("entryentity");
            this.getModel().deleteEntryRow("entryentity", entryCurrentRowIndex);
        }
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs args) {
        super.afterDoOperation(args);
        String operateKey = args.getOperateKey();
        // Nothing is written to the bills unless the form-level operation itself succeeded.
        if (!args.getOperationResult().isSuccess()) {
            return;
        }
        // Only save and submit are handled; other operation keys fall through with no action.
        switch (operateKey) {
            case "save":
                payAcceptanceFillBySave();
                break;
            case "submit":
                payAcceptanceFillBySubmit();
                break;
        }
    }

    @Override
    public void propertyChanged(PropertyChangedArgs e) {
        // entryentity  字段 payeracctbank , settletype   change事件
        String prop = e.getProperty().getName();
        ChangeData[] changeSet = e.getChangeSet();
        // Only the first change's row is used, so the change set is taken to hold at least one
        // entry that describes a single row.
        int entryIdx = changeSet[0].getRowIndex();
        switch (prop) {
            case "payeracctbank":
                payerAcctBankPropChange(entryIdx);
                break;
            case "settletype":
                settleTypePropChange(entryIdx);
                break;
        }
    }

    /**
     * Sets the row's payment channel from its settlement type and, when row 0 changes, copies the
     * result to rows with a matching account.
     */
    private void settleTypePropChange(int entryIdx) {
        DynamicObject settleType = (DynamicObject) this.getModel().getValue("settletype", entryIdx);

        // Counter is the fallback. It stays unless the settlement type is a collect type and the
        // helper returns a non-empty default channel for that type and the row's account.
        String defaultPayChannel = PaymentChanEnum.COUNTER.getValue();
        DynamicObject payAcctBank = (DynamicObject) this.getModel().getValue("payeracctbank", entryIdx);
        if (settleType != null && SettleMentTypeEnum.isCollect(settleType.getString("settlementtype"))) {
            Pair<List<String>, String> paychannel = PaymentChannelHelper.getPayChannelsAndDef(settleType, payAcctBank);
            defaultPayChannel = EmptyUtil.isNoEmpty(paychannel.getRight()) ? paychannel.getRight() : defaultPayChannel;
        }

        this.getModel().setValue("paymentchannel", defaultPayChannel, entryIdx);

        int entryRowCount = this.getModel().getEntryRowCount("entryentity");
        // Propagation runs only for row 0 in a grid of two or more rows; edits to other rows
        // affect just that row.
        if (entryIdx != 0 || entryRowCount < 2) {
            return;
        }
        // 结算方式变更，且变更行是首行，带出后面付款账户与首行相同的行
        getModel().beginInit();
        for (int i = 1; i < entryRowCount; i++) {
            DynamicObject currPayBank = (DynamicObject) this.getModel().getValue("payeracctbank", i);
            // Empty accounts compare as id 0, so if row 0 has no account, rows without accounts
            // also get the values. Example: with accounts A, A, B in rows 0 to 2, the settlement
            // type and channel are copied to row 1 only.
            long payAcctBankId = EmptyUtil.isEmpty(payAcctBank) ? 0 : payAcctBank.getLong("id");
            long currPayBankId = EmptyUtil.isEmpty(currPayBank) ? 0 : currPayBank.getLong("id");
            if (payAcctBankId == currPayBankId) {
                this.getModel().setValue("paymentchannel", defaultPayChannel, i);
                this.getModel().setValue("settletype", settleType, i);
            }
        }
        getModel().endInit();
        this.getView().updateView("entryentity");
    }

    /**
     * Derives the payment channel from the chosen payer account and, for row 0, fills empty
     * accounts in later rows.
     */
    private void payerAcctBankPropChange(int entryIdx) {
        DynamicObject payBank = (DynamicObject) this.getModel().getValue("payeracctbank", entryIdx);
        String channel = PaymentChanEnum.COUNTER.getValue();
        if (payBank != null) {
            // Account flags give a first guess: a set bank interface gives BEI, else open online
            // banking gives ONLINEBANK, else COUNTER. A non-empty default from
            // PaymentChannelHelper for the row's settlement type and account then overrides it.
            if (payBank.getBoolean("issetbankinterface")) {
                channel = PaymentChanEnum.BEI.getValue();
            } else if (payBank.getBoolean("isopenbank")) {
                channel = PaymentChanEnum.ONLINEBANK.getValue();
            }

            // 重新获取默认支付渠道
            DynamicObject settleType = (DynamicObject) this.getModel().getValue("settletype", entryIdx);
            Pair<List<String>, String> paychannel = PaymentChannelHelper.getPayChannelsAndDef(settleType, payBank);
            channel = EmptyUtil.isNoEmpty(paychannel.getRight()) ? paychannel.getRight() : channel;
        }

        // A cleared account resets the channel to COUNTER.
        this.getModel().setValue("paymentchannel", channel, entryIdx);
        int entryRowCount = this.getModel().getEntryRowCount("entryentity");
        if (entryIdx != 0 || entryRowCount < 2) {
            return;
        }
        // 付款账户变更，且变更行是首行，带出后面空行
        getModel().beginInit();
        for (int i = 1; i < entryRowCount; i++) {
            DynamicObject currPayBank = (DynamicObject) this.getModel().getValue("payeracctbank", i);
            // Only rows with no account are filled, so accounts already chosen on later rows are
            // kept. The channel copied is row 0's, not one derived for each row.
            if (!EmptyUtil.isNoEmpty(currPayBank)) {
                this.getModel().setValue("payeracctbank", payBank, i);
                this.getModel().setValue("paymentchannel", channel, i);
            }
        }
        getModel().endInit();
        this.getView().updateView("entryentity");
    }

    /**
     * Builds the validation text for all rows, where an empty result means every row passed. Each
     * failing row yields one line such as "第2行," followed by its messages, each ending with a
     * comma. Example: row index 1 with no account gives "第2行,付款账号必填," plus a newline.
     */
    private String checkMsg(boolean isSubmit) {
        int i = 0;
        int entryRowCount = this.getModel().getEntryRowCount("entryentity");
        // An empty grid returns a non-empty message, so callers treat it as a failure.
        if (entryRowCount == 0) {
            return ResManager.loadKDString("暂无数据。", "PayAcceptFillAgentInfoEdit_10", "tmc-ifm-formplugin", new Object[0]);
        }
        StringBuilder checkMsg = new StringBuilder();
        while (i < entryRowCount) {
            StringBuilder checkEntry = new StringBuilder();
            DynamicObject rowEntity = this.getModel().getEntryRowEntity("entryentity", i);
            DynamicObject payBank = rowEntity.getDynamicObject("payeracctbank");
            String paymentChannel = rowEntity.getString("paymentchannel");
            String usage = rowEntity.getString("usage");
            // A channel conflicts with the account when BEI is chosen but the account lacks the
            // bank interface flag, or ONLINEBANK is chosen but online banking is not open. Rows
            // with no account skip this check and are caught by the required-account check below.
            if (PaymentChanEnum.BEI.getValue().equals(paymentChannel) && EmptyUtil.isNoEmpty(payBank)
                    && !payBank.getBoolean("issetbankinterface")
                    || PaymentChanEnum.ONLINEBANK.getValue().equals(paymentChannel) && EmptyUtil.isNoEmpty(payBank)
                    && !payBank.getBoolean("isopenbank")) {
                checkEntry.append(ResManager.loadKDString("付款账号与支付渠道不匹配，请修改",
                        "PayAcceptFillAgentInfoEdit_0", "tmc-ifm-formplugin", new Object[0])).append(",");
            }

            if (EmptyUtil.isEmpty(payBank)) {
                checkEntry.append(ResManager.loadKDString("付款账号必填",
                        "PayAcceptFillAgentInfoEdit_1", "tmc-ifm-formplugin", new Object[0])).append(",");
            } else {
                // An account with no allowed settlement types accepts any settlement type.
                // Otherwise the row's type must be one of them, and the message lists the allowed
                // names loaded from cache.
                DynamicObjectCollection settlementTypes = payBank.getDynamicObjectCollection("settlementtype");
                if (EmptyUtil.isNoEmpty(settlementTypes)) {
                    Set<Object> settleTypeIds = settlementTypes.stream()
                            .map(o -> o.getDynamicObject("fbasedataid").getPkValue()).collect(Collectors.toSet());
                    Map<Object, DynamicObject> settleTypeMap = TmcDataServiceHelper.loadFromCache("bd_settlementtype",
                            "id,name", new QFilter[]{new QFilter("id", "in", settleTypeIds)});
                    Set<Object> settleTypeNames = settleTypeMap.values().stream().map(o -> o.getString("name")).collect(Collectors.toSet());
                    DynamicObject settleType = rowEntity.getDynamicObject("settletype");
                    if (settleType != null && !settleTypeIds.contains(settleType.getPkValue())) {
                        checkEntry.append(ResManager.loadKDString("结算方式和付款账号限定结算方式[%s]不匹配，请修改",
                                "PayAcceptFillAgentInfoEdit_2", "tmc-ifm-formplugin", new Object[]{StringUtils.join(settleTypeNames, ",")})).append(",");
                    }
                }
            }

            // Usage text is required only on submit and only for the BEI channel; save allows it
            // to be empty.
            if (isSubmit && PaymentChanEnum.BEI.getValue().equals(paymentChannel) && EmptyUtil.isEmpty(usage)) {
                checkEntry.append(ResManager.loadKDString("支付渠道为银企互联，转账附言必填",
                        "PayAcceptFillAgentInfoEdit_3", "tmc-ifm-formplugin", new Object[0])).append(",");
            }

            if (EmptyUtil.isNoEmpty(checkEntry.toString())) {
                checkMsg.append(ResManager.loadKDString("第%s行",
                        "PayAcceptFillAgentInfoEdit_4", "tmc-ifm-formplugin", new Object[] {i + 1})).append(",")
                        .append(checkEntry).append("\n");
            }

            ++i;
        }
        return checkMsg.toString();
    }

    /**
     * Submits the rows' bills after validation; the form closes only when every row's bill was
     * submitted.
     */
    private void payAcceptanceFillBySubmit() {
        // 提交前检查，全部成功后关闭表单
        String msg = checkMsg(true);
        if (EmptyUtil.isNoEmpty(msg)) {
            this.getView().showTipNotification(msg, 6000);
            return;
        }

        DynamicObjectCollection entrys = this.getModel().getEntryEntity("entryentity");
        // Each row's billid identifies its bill. The full bill is loaded fresh and then
        // overwritten from the rows by updatePayBill.
        Object[] payBillIds = entrys.stream().map(o -> o.get("billid")).toArray();
        DynamicObject[] payBills = TmcDataServiceHelper.load(payBillIds,
                TmcDataServiceHelper.newDynamicObject("ifm_payacceptancebill").getDynamicObjectType());
        this.updatePayBill(payBills, entrys);
        // The non-throwing call returns a result even when some bills fail, which lets successful
        // bills be told apart from failed ones.
        OperationResult result = TmcOperateServiceHelper.execOperateWithoutThrow("submit",
                "ifm_payacceptancebill", payBills, OperateOption.create());

        List<Object> successPkIds = result.getSuccessPkIds();
        // When the success count equals the row count, true is returned to the parent and the form
        // closes.
        if (entrys.size() == successPkIds.size()) {
            getView().returnDataToParent(true);
            getView().close();
            return;
        }

        // On failure the submitted rows are removed so only failed rows remain for correction, and
        // the decoded errors are shown.
        if (!result.isSuccess()) {
            this.deleteRowAfterOper(result.getSuccessPkIds());
            this.getView().showTipNotification(TmcOperateServiceHelper.decodeErrorMsg(result));
        }
    }

    private void deleteRowAfterOper(List<Object> successPkIds) {
        // Both sides are compared as text: success keys are generic objects, while billid is read
        // with getString.
        Set<String> successIds = successPkIds.stream().map(Object::toString).collect(Collectors.toSet());
        DynamicObjectCollection entrys = this.getModel().getEntryEntity("entryentity");
        entrys.removeIf(o -> successIds.contains(o.getString("billid")));
        this.getView().updateView("entryentity");
    }

    /**
     * Saves the rows' bills after validation without the submit-only usage rule; the form stays
     * open after saving.
     */
    private void payAcceptanceFillBySave() {
        // 保存前检查
        String msg = checkMsg(false);
        if (EmptyUtil.isNoEmpty(msg)) {
            this.getView().showTipNotification(msg, 6000);
            return;
        }

        DynamicObjectCollection entrys = this.getModel().getEntryEntity("entryentity");
        Object[] payBillIds = entrys.stream().map(o -> o.get("billid")).toArray();
        DynamicObject[] payBills = TmcDataServiceHelper.load(payBillIds,
                EntityMetadataCache.getDataEntityType("ifm_payacceptancebill"));
        this.updatePayBill(payBills, entrys);

        OperationResult result = TmcOperateServiceHelper.execOperate("save",
                "ifm_payacceptancebill", payBills, OperateOption.create());
        // The success tip appears only for a successful result.
        if (result.isSuccess()) {
            this.getView().showSuccessNotification(ResManager.loadKDString("保存成功。",
                    "PayAcceptFillAgentInfoEdit_6", "tmc-ifm-formplugin", new Object[0]));
        }
    }


    /**
     * Copies each row's edited values onto its bill, matched by billid; bill fields that have no
     * column on the row are left as loaded.
     */
    private void updatePayBill(DynamicObject[] payBills, DynamicObjectCollection entrys) {
        // The map is keyed by bill id, and if a bill is loaded twice the last one is kept.
        HashMap<Long, DynamicObject> billMap = Arrays.stream(payBills).collect(()->new HashMap<>(),
                (map, bill)-> map.put(bill.getLong("id"), bill), (map, other)-> map.putAll(other));
        for (DynamicObject entry : entrys) {
            DynamicObject bill = billMap.get(entry.getLong("billid"));
            DynamicObject payerBank = entry.getDynamicObject("payeracctbank");
            bill.set("bizdate", entry.getDate("bizdate"));

            // The row's payeracctbank is written to the bill's agentpayeraccount, the same field
            // batchCreateEntry used to fill that column.
            bill.set("agentpayeraccount", payerBank);
            bill.set("paymentchannel", entry.getString("paymentchannel"));
            bill.set("settletype", entry.getDynamicObject("settletype"));
            bill.set("usage", entry.getString("usage"));

            if (EmptyUtil.isNoEmpty(payerBank)) {
                // The agent financial org is the account's bank, which may be null. Its bank
                // category is read from bd_finorginfo only when that bank is present.
                DynamicObject bank = payerBank.getDynamicObject("bank");
                bill.set("agentfinorg", bank);
                if (bank != null) {
                    // 反写代理银行类别字段
                    DynamicObject bankCate = TmcDataServiceHelper.loadSingleFromCache(bank.getPkValue(), "bd_finorginfo",
                            "id,bank_cate");
                    bill.set("agentfinorgcat", bankCate.getDynamicObject("bank_cate"));
                }
            }

            // 跨币种，反写手续费相关字段
            boolean isCrossPay = bill.getBoolean("iscrosspay");
            // For cross-currency bills the fee currency follows the bill currency. When the fee
            // payer is not the receiving side, the fee account becomes the chosen payer account.
            if (isCrossPay) {
                bill.set("feecurrency", bill.getDynamicObject("currency"));
                boolean isFeeRec = FeePayerEnum.isRec(bill.getString("feepayer"));
                if (!isFeeRec) {
                    bill.set("feeactbank", payerBank);
                }
            }

        }
    }


    /**
     * 结算方式 过滤逻辑： 1.限定在付款账户允许的结算方式内 2.和当前结算方式的类别相匹配
     */
    private void settleTypeF7(BeforeF7SelectEvent evt) {
        // The row is the grid's current row, where the F7 is being opened.
        int entryIdx = this.getModel().getEntryCurrentRowIndex("entryentity");
        DynamicObject payAcct = (DynamicObject) this.getModel().getValue("payeracctbank", entryIdx);
        ListShowParameter showPara = (ListShowParameter) evt.getFormShowParameter();
        List<QFilter> qFilters = showPara.getListFilterParameter().getQFilters();
        if (EmptyUtil.isNoEmpty(payAcct)) {
            DynamicObjectCollection settlementTypes = payAcct.getDynamicObjectCollection("settlementtype");
            if (EmptyUtil.isNoEmpty(settlementTypes)) {
                // Allowed types come from the account's settlementtype multi-select, whose items
                // hold the base data under fbasedataid.
                QFilter filter = new QFilter("id", "in", settlementTypes.stream().map(o -> o.getDynamicObject("fbasedataid").getPkValue()).collect(Collectors.toSet()));
                qFilters.add(filter);
            }
        }

        DynamicObject settleType = (DynamicObject) this.getModel().getValue("settletype", entryIdx);
        if (EmptyUtil.isNoEmpty(settleType)) {
            String type = settleType.getString("settlementtype");
            // 当前为票据类结算方式时只能选票据类，否则排除票据类
            boolean isCdm = SettleMentTypeEnum.isBankOrBusiness(type) || SettleMentTypeEnum.isCheck(type)
                    || SettleMentTypeEnum.isPromissory(type);

            // The fixed code set is matched against the settlementtype value: bill-type current
            // types keep only those codes, and all other types exclude them. With no current
            // settlement type, no category filter is added.
            qFilters.add(new QFilter("settlementtype", isCdm ? "in" : "not in",
                    new String[]{"1", "2", "5", "6"}));
        }
        // Single selection is enforced because each row holds one settlement type.
        showPara.setMultiSelect(false);
    }

    /**
     * Limits the payer account F7 to accounts usable for the row's internal account and currency.
     */
    private void payerAcctBankF7(BeforeF7SelectEvent evt) {
        int entryIdx = this.getModel().getEntryCurrentRowIndex("entryentity");
        DynamicObject innerAcct = (DynamicObject) this.getModel().getValue("inneracct", entryIdx);
        DynamicObject currency = (DynamicObject) this.getModel().getValue("currency", entryIdx);
        // Both inneracct and currency must be set on the row, or the F7 is cancelled with a tip.
        // batchCreateEntry fills them from the bill's payeracctbank and currency.
        if (EmptyUtil.isAnyoneEmpty(innerAcct, currency)) {
            evt.setCancel(true);
            this.getView().showTipNotification(ResManager.loadKDString("内部账户或币种不能为空。",
                    "PayAcceptFillAgentInfoEdit_8", "tmc-ifm-formplugin", new Object[0]));
            return;
        }

        // 数据权限过滤银行账户： 账户关联的账户银行-银行的业务单元
        DynamicObject bank = innerAcct.getDynamicObject("bank");
        // The internal account's bank is looked up in bd_finorginfo to find its business unit.
        // Without one, the F7 is cancelled and the tip names the settlement center.
        DynamicObject finOrgInfo = TmcDataServiceHelper.loadSingleFromCache(bank.getPkValue(), "bd_finorginfo",
                "id,name,org");
        DynamicObject org = finOrgInfo.getDynamicObject("org");
        if (EmptyUtil.isEmpty(org)) {
            evt.setCancel(true);
            this.getView().showTipNotification(ResManager.loadKDString("请维护结算中心[%s]对应的业务单元。",
                    "PayAcceptFillAgentInfoEdit_7", "tmc-ifm-formplugin", new Object[]{finOrgInfo.getString("name")}));
            return;
        }
        QFilter filter = TmcAccountHelper.getAccountBankFilterByOrg(org.getLong("id"));
        // Besides the org filter, accounts must carry the row's currency, have normal status, have
        // an acctclassify other than I, and be enabled.
        filter = filter.and("currency.fbasedataid.id", "=", currency.getPkValue())
                .and("acctstatus", "=", BankAcctStatusEnum.NORMAL.getValue())
                .and("acctclassify", "!=", "I")
                .and("enable", "=", BaseEnableEnum.ENABLE.getValue());
        // 不能是内部账户的的银行账户
        DynamicObjectCollection innerAcctBanks = QueryServiceHelper.query("am_accountbank", "id",new QFilter[] { new QFilter("bank.bank_cate.number", "=", "BC-9999") });
        List<Object> accountIds = innerAcctBanks.stream().map(d->d.getLong("id")).collect(Collectors.toList());
        if(EmptyUtil.isNoEmpty(accountIds)){
            filter.and(new QFilter("id", "not in", accountIds));
        }
        ListShowParameter showPara = (ListShowParameter) evt.getFormShowParameter();
        showPara.setMultiSelect(false);
        // The combined filter is set as the list filter, and only one account can be picked.
        showPara.getListFilterParameter().setFilter(filter);
    }

    /**
     * 批量新增分录
     */
    private void batchCreateEntry(DynamicObject[] payBills) {
        // Null or empty input leaves the grid untouched.
        if (EmptyUtil.isEmpty(payBills)) {
            return;
        }
        AbstractFormDataModel model = (AbstractFormDataModel) this.getModel();
        // Rows are added in init mode so the values are loaded without running propertyChanged for
        // each cell.
        model.beginInit();
        TableValueSetter vs = new TableValueSetter(new String[0]);
        vs.addField("billid", new Object[0]);
        vs.addField("billno", new Object[0]);
        vs.addField("org", new Object[0]);
        // The column order here must match rowData below position by position. Note that inneracct
        // takes the bill's payeracctbank, payeracctbank takes agentpayeraccount, and amount takes
        // actpayamt.
        vs.addField("inneracct", new Object[0]);
        vs.addField("currency", new Object[0]);
        vs.addField("amount", new Object[0]);
        vs.addField("bizdate", new Object[0]);
        vs.addField("payeracctbank", new Object[0]);
        vs.addField("paymentchannel", new Object[0]);
        vs.addField("settletype", new Object[0]);
        vs.addField("usage", new Object[0]);
        vs.addField("operation", new Object[0]);
        for (DynamicObject payBill : payBills) {
            // Missing references become 0L through getDynamicObjId. The last cell is the localized
            // 删除 text shown as the link in the operation column.
            Object[] rowData = {payBill.getLong("id"), payBill.getString("billno"),
                    getDynamicObjId(payBill,"org"), getDynamicObjId(payBill,"payeracctbank"), getDynamicObjId(payBill,"currency"),
                    payBill.getBigDecimal("actpayamt"), payBill.getDate("bizdate"),
                    getDynamicObjId(payBill,"agentpayeraccount"), payBill.getString("paymentchannel"),
                    getDynamicObjId(payBill,"settletype"), payBill.getString("usage"),
                    ResManager.loadKDString("删除", "PayAcceptFillAgentInfoEdit_9", "tmc-ifm-formplugin", new Object[0])
            };
            vs.addRow(rowData);
        }
        model.batchCreateNewEntryRow("entryentity", vs);
        model.endInit();

        // Turns off the grid's heightLimit metadata and refreshes the grid so the new rows are
        // shown.
        Map<String, Object> map = new HashMap<String, Object>(1);
        map.put("heightLimit", false);
        this.getView().updateControlMetadata("entryentity", map);
        this.getView().updateView("entryentity");
    }

    /**
     * Returns the referenced object's primary key, or 0L when the reference is empty, so every row
     * cell gets a value.
     */
    private Object getDynamicObjId(DynamicObject payBill, String prop) {
        DynamicObject value = payBill.getDynamicObject(prop);
        return EmptyUtil.isNoEmpty(value) ? value.getPkValue() : 0L;
    }
}
