package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ViewGroups complex type. 
 * 
 * <p>The following schema fragment specifies the expected content contained 
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="ViewGroups"&gt;
 *   &lt;simpleContent&gt;
 *     &lt;xsd:sequence&gt;
 *       &lt;xsd:element name="ViewGroup" type="valueLabelType" 
 *                    minOccurs="0" maxOccurs="unbounded" &gt;
 *       &lt;xsd:attribute name="tmp" type="string" /&gt; &lt;-- MARKER FOR FUTURE; NO RELATIONSHIP
 *     &lt;/xsd:sequence&gt;
 *   &lt;/simpleContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ViewGroups", propOrder = {
    "viewGroup"
})
public class ViewGroups implements Serializable {

    private static final long serialVersionUID = 1L;

    // Each entry is written as a repeated ViewGroup element, and an empty or null list writes
    // none.
    @XmlElement(name = "ViewGroup")
    protected List<ValueLabelType> viewGroup;
    // tmp is written as an attribute on the ViewGroups element, not as a child. It is absent from
    // propOrder because propOrder orders elements only.
    @XmlAttribute
    protected String tmp;

    // Creates the list on first use and returns the backing list; there is no setter, so callers
    // add entries through it.
    public List<ValueLabelType> getViewGroup()
	{
		if(viewGroup == null)
		{
			viewGroup = new ArrayList<ValueLabelType>();
	    }
	    return viewGroup;
	}
	public String getTmp()
	{
		return tmp;
	}
	public void setTmp(String value)
	{
		tmp = value;
	}
}
