package kd.tmc.ifm.enums;

/**
 * Payment channels, as held in a bill's paymentchannel: at the counter, through the bank-enterprise
 * interface, or through online banking.
 */
public enum PaymentChanEnum {
    COUNTER("counter"), BEI("bei"), ONLINEBANK("onlinebank");

    private final String value;

    PaymentChanEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
