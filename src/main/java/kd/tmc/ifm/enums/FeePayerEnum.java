package kd.tmc.ifm.enums;

/**
 * Who pays a bill's fee, as held in its feepayer.
 */
public enum FeePayerEnum {
    REC("rec");

    private final String value;

    FeePayerEnum(String value) {
        this.value = value;
    }

    /** True when the receiving side pays the fee. */
    public static boolean isRec(String feePayer) {
        return REC.value.equals(feePayer);
    }
}
