// Stand-in for the treasury library (kd.tmc.fbp): filters on bank accounts.
package kd.tmc.fbp.common.helper;

import kd.bos.orm.query.QFilter;

public class TmcAccountHelper {

    /** Accounts whose company is the org. */
    public static QFilter getAccountBankFilterByOrg(long orgId) {
        return new QFilter("company", "=", orgId);
    }
}
