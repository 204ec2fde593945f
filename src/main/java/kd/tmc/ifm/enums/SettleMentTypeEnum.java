package kd.tmc.ifm.enums;

/**
 * Categories held in a settlement type's settlementtype: transfer (collect), and the bill
 * categories bank acceptance, business acceptance, check and promissory note.
 */
public enum SettleMentTypeEnum {
    COLLECT("4"), BANKACCEPTANCE("1"), BUSINESSACCEPTANCE("2"), CHECK("5"), PROMISSORY("6");

    private final String value;

    SettleMentTypeEnum(String value) {
        this.value = value;
    }

    public static boolean isCollect(String type) {
        return COLLECT.value.equals(type);
    }

    public static boolean isBankOrBusiness(String type) {
        return BANKACCEPTANCE.value.equals(type) || BUSINESSACCEPTANCE.value.equals(type);
    }

    public static boolean isCheck(String type) {
        return CHECK.value.equals(type);
    }

    public static boolean isPromissory(String type) {
        return PROMISSORY.value.equals(type);
    }
}
