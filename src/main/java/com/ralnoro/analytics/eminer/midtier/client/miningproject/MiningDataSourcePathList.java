package com.ralnoro.analytics.eminer.midtier.client.miningproject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A wrapper whose single list lets many data-source paths travel as one element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
name = "MiningDataSourcePathList",
propOrder = "miningDataSources"
)
public class MiningDataSourcePathList
implements Serializable {

    private final static long serialVersionUID = 1L;

    /**
     * Each item carries all the inherited BasePath elements ahead of its own, so one entry repeats
     * the session and server fields.
     */
    protected List<MiningDataSourcePath> miningDataSources;

    /**
     * Gets the value of the miningDataSources property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the miningDataSources property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMiningDataSources().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link MiningDataSourcePath }
     * 
     * 
     */
    public List<MiningDataSourcePath> getMiningDataSources() {
        // Created on first access so the getter never returns null, which makes an absent list
        // look empty.
        if (miningDataSources == null) {
            miningDataSources = new ArrayList<MiningDataSourcePath>();
        }
        return this.miningDataSources;
    }

}
