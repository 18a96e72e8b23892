/* Stand-in for the speech-evaluation SDK's OffLineSourceEnum (SDK not served by any registry). */
package com.constraint;

/** Language set of the offline resource; the value is the "shareType" of the native block. */
public enum OffLineSourceEnum {
    SOURCE_EN("en"), SOURCE_CH("cn"), SOURCE_BOTN("both");

    private final String value;

    OffLineSourceEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
