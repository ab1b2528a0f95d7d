package com.ralnoro.analytics.eminer.midtier.client.miningproject;

import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Extends EnterpriseMinerStatus, and the single list element here is written after whatever that
 * superclass binds.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
name = "MiningDataSourceStatus",
propOrder = "miningDataSourceInfo"
)
public class MiningDataSourceStatus
extends EnterpriseMinerStatus
implements Serializable {

    private final static long serialVersionUID = 1L;

    /**
     * Uses the same element name as MiningDataSourceInfoList but does not reuse that type. The
     * items sit directly in this element.
     */
    protected List<MiningDataSourceInfo> miningDataSourceInfo;

    /**
     * Gets the value of the miningDataSourceInfo property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the miningDataSourceInfo property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMiningDataSourceInfo().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link MiningDataSourceInfo }
     * 
     * 
     */
    public List<MiningDataSourceInfo> getMiningDataSourceInfo() {
        // Created on first access so the getter never returns null. Callers cannot tell an absent
        // list from an empty one.
        if (miningDataSourceInfo == null) {
            miningDataSourceInfo = new ArrayList<MiningDataSourceInfo>();
        }
        return this.miningDataSourceInfo;
    }

}
