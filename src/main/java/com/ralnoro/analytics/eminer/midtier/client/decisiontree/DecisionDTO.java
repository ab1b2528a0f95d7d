package com.ralnoro.analytics.eminer.midtier.client.decisiontree;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DecisionDTO complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="DecisionDTO">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="label" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="associatedTargetValue" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="costFunction" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="constantCostValue" type="{http://www.w3.org/2001/XMLSchema}double" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DecisionDTO")
public class DecisionDTO implements Serializable {

    /**
     * Fixed at 1 to keep Java-serialized forms readable across compatible changes. Changing it
     * makes earlier serialized forms unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Only the three string getters map null to "". costFunction and constantCostValue return null
     * when absent.
     */
    @XmlAttribute
    protected String name;
    @XmlAttribute
    protected String label;
    @XmlAttribute
    protected String associatedTargetValue;
    /**
     * Null when the attribute is absent. Auto-unboxing it to int throws NullPointerException, and
     * no range is checked here.
     */
    @XmlAttribute
    protected Integer costFunction;
    /**
     * Null when absent. A NaN or infinite value is written with the XML Schema forms NaN, INF and
     * -INF.
     */
    @XmlAttribute
    protected Double constantCostValue;

    /**
     * Gets the value of the name property, or an empty string if it is not set.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getName() {
        // The field keeps its null, and marshalling uses the field. For example, setName(null)
        // writes no name attribute and setName("") writes name="", yet getName returns "" both
        // times.
        if (name == null) {
            return "";
        } else {
            return name;
        }
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the label property.
     * 
     * 
     */
    public String getLabel() {
        if (label == null) {
            return "";
        } else {
            return label;
        }
    }

    /**
     * Sets the value of the label property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setLabel(String value) {
        this.label = value;
    }

    /**
     * Gets the value of the associatedTargetValue property.
     * 
     * 
     */
    public String getAssociatedTargetValue() {
        if (associatedTargetValue == null) {
            return "";
        } else {
            return associatedTargetValue;
        }
    }

    /**
     * Sets the value of the associatedTargetValue property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setAssociatedTargetValue(String value) {
        this.associatedTargetValue = value;
    }

    /**
     * Gets the value of the costFunction property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getCostFunction() {
        return costFunction;
    }

    /**
     * Sets the value of the costFunction property.
     * 
     * @param value
     *            allowed object is {@link Integer }
     * 
     */
    public void setCostFunction(Integer value) {
        this.costFunction = value;
    }

    /**
     * Gets the value of the constantCostValue property.
     * 
     * @return possible object is {@link Double }
     * 
     */
    public Double getConstantCostValue() {
        return constantCostValue;
    }

    /**
     * Sets the value of the constantCostValue property.
     * 
     * @param value
     *            allowed object is {@link Double }
     * 
     */
    public void setConstantCostValue(Double value) {
        this.constantCostValue = value;
    }

}
