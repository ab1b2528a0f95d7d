package com.ralnoro.dcsv.rest.dto;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

/**
 * What a batch update does when the update of one selected object fails; the administration
 * clients send "ignore": the other objects are still updated and each failure is reported in its
 * result.
 */
@XmlEnum
public enum FailurePolicy
{
    @XmlEnumValue("ignore")
    IGNORE
}
