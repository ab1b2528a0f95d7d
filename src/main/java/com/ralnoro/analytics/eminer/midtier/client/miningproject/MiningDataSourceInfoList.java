package com.ralnoro.analytics.eminer.midtier.client.miningproject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A wrapper whose single list lets a whole list be sent as one element. propOrder names only that
 * field.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
name = "MiningDataSourceInfoList",
propOrder = "miningDataSourceInfo"
)
public class MiningDataSourceInfoList
implements Serializable {

    private final static long serialVersionUID = 1L;

    /**
     * Items are written as repeated miningDataSourceInfo elements directly inside this wrapper.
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
        // Created on first access so the getter never returns null, which makes an absent list
        // look empty.
        if (miningDataSourceInfo == null) {
            miningDataSourceInfo = new ArrayList<MiningDataSourceInfo>();
        }
        return this.miningDataSourceInfo;
    }

}
