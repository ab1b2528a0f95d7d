package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Only the emDelta list is bound. Marshalling reads the field, so nothing is written while the
 * list is still null.
 */
@XmlAccessorType( XmlAccessType.FIELD )
@XmlType( propOrder = { "emDelta" }, name = "EMVariableAttributes" )
public class EMVariableAttributes implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**      * Gets the value of the emDelta property.     *     *       *       *       *       *       *       *       *     * This accessor method returns a reference to the live list,     * not a snapshot. Therefore any modification you make to the     * returned list will be present inside the JAXB object.     * This is why there is no <CODE>set</CODE> method for the emDelta property.     *     * <p>     * For example, to add a new item, do as follows:     * <pre>     *    getEmDelta().add(newItem);     * </pre>     *     *     * <p>     * Objects of the following type(s) are allowed in the list     * {@link EMDelta }     *       *       */
    protected List<EMDelta> emDelta;
    public EMVariableAttributes()
    {
        super();
    }

    public List<EMDelta> getEmDelta()
    {
        // The list is created lazily so deltas can be added through the returned live list.
        // Repeated calls return the same list.
        if ( emDelta == null )
        {
            emDelta = new ArrayList<EMDelta>();
        }
        return emDelta;
    }
}
