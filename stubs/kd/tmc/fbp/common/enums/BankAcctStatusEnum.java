// Stand-in for the treasury library (kd.tmc.fbp): the status of a bank account, as held in its acctstatus.
package kd.tmc.fbp.common.enums;

public enum BankAcctStatusEnum {
    NORMAL("normal");

    private final String value;

    BankAcctStatusEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
