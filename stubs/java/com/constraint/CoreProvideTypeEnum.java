/* Stand-in for the speech-evaluation SDK's CoreProvideTypeEnum (SDK not served by any registry). */
package com.constraint;

/** Where an evaluation runs; the value is the "coreProvideType" of the start JSON. */
public enum CoreProvideTypeEnum {
    AUTO("auto"), CLOUD("cloud"), NATIVE("native");

    private final String value;

    CoreProvideTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
