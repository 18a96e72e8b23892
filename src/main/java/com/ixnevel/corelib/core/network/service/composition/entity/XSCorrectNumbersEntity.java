/*
 * Queue count, read from the JSON key correcting_numbers, returned by getCorrectNumber.
 */
package com.ixnevel.corelib.core.network.service.composition.entity;

import com.google.gson.annotations.SerializedName;

public class XSCorrectNumbersEntity {

    @SerializedName("correcting_numbers")
    public int correctingNumbers;

}
