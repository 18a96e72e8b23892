/*
 * Submit result carrying the id read from the JSON key correnting_id.
 */
package com.ixnevel.corelib.core.network.service.composition.entity;

import com.google.gson.annotations.SerializedName;

public class XSSubmitEntity {

    @SerializedName("correnting_id")
    public String correntId;

}
