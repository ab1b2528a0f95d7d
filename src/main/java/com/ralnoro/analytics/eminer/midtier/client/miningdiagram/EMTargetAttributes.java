package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access means JAXB reads and writes the field directly and skips the lazy getter. So a list
 * that was never created is written as no elements, the same as an empty one.
 */
@XmlAccessorType( XmlAccessType.FIELD )
@XmlType( propOrder = { "emTargetAttribute" }, name = "EMTargetAttributes" )
public class EMTargetAttributes implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**      * Gets the value of the emTargetAttribute property.     *     *       *       *       *       *       *       *       *     * This accessor method returns a reference to the live list,     * not a snapshot. Therefore any modification you make to the     * returned list will be present inside the JAXB object.     * This is why there is no <CODE>set</CODE> method for the emTargetAttribute property.     *     * <p>     * For example, to add a new item, do as follows:     * <pre>     *    getEmTargetAttribute().add(newItem);     * </pre>     *     *     * <p>     * Objects of the following type(s) are allowed in the list     * {@link EMTargetAttribute }     *       *       */
    protected List<EMTargetAttribute> emTargetAttribute;
    public EMTargetAttributes()
    {
        super();
    }

    public List<EMTargetAttribute> getEmTargetAttribute()
    {
        // The list is created on the first call so callers can add through the returned live list
        // without a setter. Every later call returns that same instance.
        if ( emTargetAttribute == null )
        {
            emTargetAttribute = new ArrayList<EMTargetAttribute>();
        }
        return emTargetAttribute;
    }
}
