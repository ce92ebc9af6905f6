package com.netease.nimlib.sdk.uinfo.constant;

/**
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.uinfo.constant.GenderEnum): a user's
 * gender with its int value (0 unknown, 1 male, 2 female).
 */
public enum GenderEnum {
    UNKNOWN(0),
    MALE(1),
    FEMALE(2);

    private final int value;

    GenderEnum(int value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }

    /** The gender of an int value; UNKNOWN for any other value. */
    public static GenderEnum typeOfValue(Integer value) {
        if (value != null) {
            for (GenderEnum gender : values()) {
                if (gender.value == value) {
                    return gender;
                }
            }
        }
        return UNKNOWN;
    }
}
