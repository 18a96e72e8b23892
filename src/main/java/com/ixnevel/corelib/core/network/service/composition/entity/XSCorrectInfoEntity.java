/*
 * Item with an error id and an error status, listed under CorrentRecord.infos.
 */
package com.ixnevel.corelib.core.network.service.composition.entity;

public class XSCorrectInfoEntity {

    public int error_id;
    public int error_status;

}
