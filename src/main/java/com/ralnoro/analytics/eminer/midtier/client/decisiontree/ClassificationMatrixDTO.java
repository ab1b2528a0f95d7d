package com.ralnoro.analytics.eminer.midtier.client.decisiontree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * classification matrix
 *
 * &lt;p&gt;Java class for ClassificationMatrixDTO complex type.
 *
 * &lt;p&gt;The following schema fragment specifies the expected content
 * contained within this class.
 *
 * &lt;pre&gt;
 * &lt;complexType name="ClassificationMatrixDTO"&gt;
 * &lt;complexContent&gt;
 * &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 * &lt;sequence&gt;
 * &lt;element name="classificationMatrix" type="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree}DoubleArrayList" maxOccurs="unbounded" minOccurs="0"/&gt;
 * &lt;/sequence&gt;
 * &lt;attribute name="target" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 * &lt;/restriction&gt;
 * &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * &lt;/pre&gt;
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ClassificationMatrixDTO",
    propOrder = {"classificationMatrix"})
public class ClassificationMatrixDTO implements Serializable {
    
    // Fixed at 1 to keep Java-serialized forms readable across compatible changes. Changing it
    // makes earlier serialized forms unreadable.
    private static final long serialVersionUID = 1L;
    
    // Each entry is one row, written as a classificationMatrix element that holds repeated
    // doubleArrayList values. For example, rows 1.0, 2.0 and 3.0, 4.0 give two
    // classificationMatrix elements with two values each. Rows may differ in length, since nothing
    // here checks that the matrix is square.
    protected List<DoubleArrayList> classificationMatrix;
    @XmlAttribute
    protected String target;
    
    /**
     * Gets the value of the classificationMatrix property.
     *
     * &lt;p&gt;
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * &lt;CODE&gt;set&lt;/CODE&gt; method for the classificationMatrix property.
     *
     * &lt;p&gt;
     * For example, to add a new item, do as follows:
     *
     * &lt;pre&gt; getClassificationMatrix().add(newItem); &lt;/pre&gt;
     *
     *
     *
     * &lt;p&gt;
     * Objects of the following type(s) are allowed in the list
     * {@link DoubleArrayList }
     *
     */
    public List<DoubleArrayList> getClassificationMatrix() {
        if (classificationMatrix == null) {
            classificationMatrix = new ArrayList<DoubleArrayList>();
        }
        return this.classificationMatrix;
    }
    
    /**
     * Gets the value of the target property, or an empty string if it is not
     * set.
     *
     * @return possible object is {@link String }
     *
     */
    public String getTarget() {
        // The empty-string default applies to this getter only. JAXB reads the field, so a null
        // target is still omitted from the XML, while a target set to "" is written as an empty
        // attribute. The getter returns "" in both cases.
        if (target == null) {
            return "";
        }
        
        return target;
    }
    
    /**
     * Sets the value of the target property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setTarget(String value) {
        this.target = value;
    }

}
