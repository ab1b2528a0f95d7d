package com.ralnoro.analytics.eminer.midtier.client.decisiontree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Statistics for a node
 * 
 * <p>Java class for NodeStatisticsDTO complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="NodeStatisticsDTO">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="probabilityList" type="{http://www.w3.org/2001/XMLSchema}double" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="vprobabilityList" type="{http://www.w3.org/2001/XMLSchema}double" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="proportionList" type="{http://www.w3.org/2001/XMLSchema}double" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="vproportionList" type="{http://www.w3.org/2001/XMLSchema}double" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="lossPerDecList" type="{http://www.w3.org/2001/XMLSchema}double" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="vlossPerDecList" type="{http://www.w3.org/2001/XMLSchema}double" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="profitPerDecList" type="{http://www.w3.org/2001/XMLSchema}double" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="vprofitPerDecList" type="{http://www.w3.org/2001/XMLSchema}double" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="nodeID" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="n" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="vn" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="nPriors" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="vnPriors" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="target" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="prediction" type="{http://www.w3.org/2001/XMLSchema}double" />
 *       &lt;attribute name="vprediction" type="{http://www.w3.org/2001/XMLSchema}double" />
 *       &lt;attribute name="rase" type="{http://www.w3.org/2001/XMLSchema}double" />
 *       &lt;attribute name="vrase" type="{http://www.w3.org/2001/XMLSchema}double" />
 *       &lt;attribute name="loss" type="{http://www.w3.org/2001/XMLSchema}double" />
 *       &lt;attribute name="profit" type="{http://www.w3.org/2001/XMLSchema}double" />
 *       &lt;attribute name="predictedTargetIndex" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="vpredictedTargetIndex" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="average" type="{http://www.w3.org/2001/XMLSchema}double" />
 *       &lt;attribute name="vaverage" type="{http://www.w3.org/2001/XMLSchema}double" />
 *       &lt;attribute name="priors" type="{http://www.w3.org/2001/XMLSchema}double" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NodeStatisticsDTO",
    propOrder = {
        "probabilityList",
        "vprobabilityList",
        "proportionList",
        "vproportionList",
        "lossPerDecList",
        "vlossPerDecList",
        "profitPerDecList",
        "vprofitPerDecList"
    })
public class NodeStatisticsDTO implements Serializable {

    // Fixed at 1 to keep Java-serialized forms readable across compatible changes. Changing it
    // makes earlier serialized forms unreadable.
    private static final long serialVersionUID = 1L;

    // The eight lists are written as repeated elements in propOrder order, so every
    // probabilityList element comes before any vprobabilityList element. Element names come from
    // the field names, so renaming a field changes the format. propOrder must name every list
    // field, or JAXB context creation fails.
    @XmlElement(
        type = Double.class)
    protected List<Double> probabilityList;
    // Nothing in this class keeps any two lists the same length or ties an entry in one list to
    // the same position in another. Code that reads lists side by side must check their sizes
    // itself.
    @XmlElement(
        type = Double.class)
    protected List<Double> vprobabilityList;
    @XmlElement(
        type = Double.class)
    protected List<Double> proportionList;
    @XmlElement(
        type = Double.class)
    protected List<Double> vproportionList;
    // Each entry is an xs:double element. A NaN or infinite value is written as NaN, INF or -INF,
    // and an empty list writes nothing.
    @XmlElement(
        type = Double.class)
    protected List<Double> lossPerDecList;
    @XmlElement(
        type = Double.class)
    protected List<Double> vlossPerDecList;
    @XmlElement(
        type = Double.class)
    protected List<Double> profitPerDecList;
    @XmlElement(
        type = Double.class)
    protected List<Double> vprofitPerDecList;
    // Integer rather than int, so an absent attribute stays null. Auto-unboxing null throws
    // NullPointerException, and no getter here substitutes zero.
    @XmlAttribute
    protected Integer nodeID;
    // The XML attribute is named n after the field. No range or sign is checked.
    @XmlAttribute
    protected Integer n;
    @XmlAttribute
    protected Integer vn;
    // With field access, the XML attribute is nPriors, taken from the field. JavaBeans
    // introspection derives the property name NPriors from getNPriors and setNPriors, so
    // bean-based tools and the XML use different names for this value.
    @XmlAttribute
    protected Integer nPriors;
    // Null when absent. Nothing ties this value to vn, nPriors or the list sizes.
    @XmlAttribute
    protected Integer vnPriors;
    // The getter maps null to "", but marshalling reads the field. So a null target writes no
    // attribute, while "" writes an empty one.
    @XmlAttribute
    protected String target;
    // The Double attributes are null when absent, and NaN or an infinity is written as NaN, INF or
    // -INF. Callers must check for null before arithmetic, because unboxing null throws
    // NullPointerException.
    @XmlAttribute
    protected Double prediction;
    @XmlAttribute
    protected Double vprediction;
    @XmlAttribute
    protected Double rase;
    @XmlAttribute
    protected Double vrase;
    @XmlAttribute
    protected Double loss;
    @XmlAttribute
    protected Double profit;
    // Null when absent. No range is checked against any list, so callers must check bounds before
    // using it as a position.
    @XmlAttribute
    protected Integer predictedTargetIndex;
    @XmlAttribute
    protected Integer vpredictedTargetIndex;
    @XmlAttribute
    protected Double average;
    @XmlAttribute
    protected Double vaverage;
    @XmlAttribute
    protected Double priors;

    /**
     * Gets the value of the probabilityList property.
     * 
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned
     * list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the probabilityList property.
     * 
     * 
     * Objects of the following type(s) are allowed in the list {@link Double }
     * 
     * 
     */
    public List<Double> getProbabilityList() {
        // The getter never returns null, and the same holds for the other seven list getters. The
        // first call stores an empty list, which writes no elements, so reading a statistic does
        // not change the marshalled XML.
        if (probabilityList == null) {
            probabilityList = new ArrayList<Double>();
        }
        return this.probabilityList;
    }

    /**
     * Gets the value of the vprobabilityList property.
     * 
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned
     * list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the vprobabilityList property.
     * 
     * 
     * Objects of the following type(s) are allowed in the list {@link Double }
     * 
     * 
     */
    public List<Double> getVprobabilityList() {
        if (vprobabilityList == null) {
            vprobabilityList = new ArrayList<Double>();
        }
        return this.vprobabilityList;
    }

    /**
     * Gets the value of the proportionList property.
     * 
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned
     * list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the proportionList property.
     * 
     * 
     * Objects of the following type(s) are allowed in the list {@link Double }
     * 
     * 
     */
    public List<Double> getProportionList() {
        if (proportionList == null) {
            proportionList = new ArrayList<Double>();
        }
        return this.proportionList;
    }

    /**
     * Gets the value of the vproportionList property.
     * 
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned
     * list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the vproportionList property.
     * 
     * 
     * Objects of the following type(s) are allowed in the list {@link Double }
     * 
     * 
     */
    public List<Double> getVproportionList() {
        if (vproportionList == null) {
            vproportionList = new ArrayList<Double>();
        }
        return this.vproportionList;
    }

    /**
     * Gets the value of the lossPerDecList property.
     * 
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned
     * list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the lossPerDecList property.
     * 
     * 
     * Objects of the following type(s) are allowed in the list {@link Double }
     * 
     * 
     */
    public List<Double> getLossPerDecList() {
        if (lossPerDecList == null) {
            lossPerDecList = new ArrayList<Double>();
        }
        return this.lossPerDecList;
    }

    /**
     * Gets the value of the vlossPerDecList property.
     * 
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned
     * list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the vlossPerDecList property.
     * 
     * 
     * Objects of the following type(s) are allowed in the list {@link Double }
     * 
     * 
     */
    public List<Double> getVlossPerDecList() {
        if (vlossPerDecList == null) {
            vlossPerDecList = new ArrayList<Double>();
        }
        return this.vlossPerDecList;
    }

    /**
     * Gets the value of the profitPerDecList property.
     * 
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned
     * list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the profitPerDecList property.
     * 
     * 
     * Objects of the following type(s) are allowed in the list {@link Double }
     * 
     * 
     */
    public List<Double> getProfitPerDecList() {
        if (profitPerDecList == null) {
            profitPerDecList = new ArrayList<Double>();
        }
        return this.profitPerDecList;
    }

    /**
     * Gets the value of the vprofitPerDecList property.
     * 
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned
     * list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the vprofitPerDecList property.
     * 
     * 
     * Objects of the following type(s) are allowed in the list {@link Double }
     * 
     * 
     */
    public List<Double> getVprofitPerDecList() {
        if (vprofitPerDecList == null) {
            vprofitPerDecList = new ArrayList<Double>();
        }
        return this.vprofitPerDecList;
    }

    /**
     * Gets the value of the nodeID property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getNodeID() {
        // Returns null when the attribute was absent, because no default is applied to the numeric
        // fields.
        return nodeID;
    }

    /**
     * Sets the value of the nodeID property.
     * 
     * @param value
     *            allowed object is {@link Integer }
     * 
     */
    public void setNodeID(Integer value) {
        this.nodeID = value;
    }

    /**
     * Gets the value of the n property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getN() {
        return n;
    }

    /**
     * Sets the value of the n property.
     * 
     * @param value
     *            allowed object is {@link Integer }
     * 
     */
    public void setN(Integer value) {
        this.n = value;
    }

    /**
     * Gets the value of the vn property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getVn() {
        return vn;
    }

    /**
     * Sets the value of the vn property.
     * 
     * @param value
     *            allowed object is {@link Integer }
     * 
     */
    public void setVn(Integer value) {
        this.vn = value;
    }

    /**
     * Gets the value of the nPriors property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getNPriors() {
        return nPriors;
    }

    /**
     * Sets the value of the nPriors property.
     * 
     * @param value
     *            allowed object is {@link Integer }
     * 
     */
    public void setNPriors(Integer value) {
        this.nPriors = value;
    }

    /**
     * Gets the value of the vnPriors property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getVnPriors() {
        return vnPriors;
    }

    /**
     * Sets the value of the vnPriors property.
     * 
     * @param value
     *            allowed object is {@link Integer }
     * 
     */
    public void setVnPriors(Integer value) {
        this.vnPriors = value;
    }

    /**
     * Gets the value of the target property.
     * 
     */
    public String getTarget() {
        // Same null-to-empty mapping as the other target getters in this package. It hides the
        // difference between an unset target and one set to "".
        if (target == null) {
            return "";
        } else {
            return target;
        }
    }

    /**
     * Sets the value of the target property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setTarget(String value) {
        this.target = value;
    }

    /**
     * Gets the value of the prediction property.
     * 
     * @return possible object is {@link Double }
     * 
     */
    public Double getPrediction() {
        return prediction;
    }

    /**
     * Sets the value of the prediction property.
     * 
     * @param value
     *            allowed object is {@link Double }
     * 
     */
    public void setPrediction(Double value) {
        this.prediction = value;
    }

    /**
     * Gets the value of the vprediction property.
     * 
     * @return possible object is {@link Double }
     * 
     */
    public Double getVprediction() {
        return vprediction;
    }

    /**
     * Sets the value of the vprediction property.
     * 
     * @param value
     *            allowed object is {@link Double }
     * 
     */
    public void setVprediction(Double value) {
        this.vprediction = value;
    }

    /**
     * Gets the value of the rase property.
     * 
     * @return possible object is {@link Double }
     * 
     */
    public Double getRase() {
        return rase;
    }

    /**
     * Sets the value of the rase property.
     * 
     * @param value
     *            allowed object is {@link Double }
     * 
     */
    public void setRase(Double value) {
        this.rase = value;
    }

    /**
     * Gets the value of the vrase property.
     * 
     * @return possible object is {@link Double }
     * 
     */
    public Double getVrase() {
        return vrase;
    }

    /**
     * Sets the value of the vrase property.
     * 
     * @param value
     *            allowed object is {@link Double }
     * 
     */
    public void setVrase(Double value) {
        this.vrase = value;
    }

    /**
     * Gets the value of the loss property.
     * 
     * @return possible object is {@link Double }
     * 
     */
    public Double getLoss() {
        return loss;
    }

    /**
     * Sets the value of the loss property.
     * 
     * @param value
     *            allowed object is {@link Double }
     * 
     */
    public void setLoss(Double value) {
        this.loss = value;
    }

    /**
     * Gets the value of the profit property.
     * 
     * @return possible object is {@link Double }
     * 
     */
    public Double getProfit() {
        return profit;
    }

    /**
     * Sets the value of the profit property.
     * 
     * @param value
     *            allowed object is {@link Double }
     * 
     */
    public void setProfit(Double value) {
        this.profit = value;
    }

    /**
     * Gets the value of the predictedTargetIndex property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getPredictedTargetIndex() {
        return predictedTargetIndex;
    }

    /**
     * Sets the value of the predictedTargetIndex property.
     * 
     * @param value
     *            allowed object is {@link Integer }
     * 
     */
    public void setPredictedTargetIndex(Integer value) {
        this.predictedTargetIndex = value;
    }

    /**
     * Gets the value of the vpredictedTargetIndex property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getVpredictedTargetIndex() {
        return vpredictedTargetIndex;
    }

    /**
     * Sets the value of the vpredictedTargetIndex property.
     * 
     * @param value
     *            allowed object is {@link Integer }
     * 
     */
    public void setVpredictedTargetIndex(Integer value) {
        this.vpredictedTargetIndex = value;
    }

    /**
     * Gets the value of the average property.
     * 
     * @return possible object is {@link Double }
     * 
     */
    public Double getAverage() {
        return average;
    }

    /**
     * Sets the value of the average property.
     * 
     * @param value
     *            allowed object is {@link Double }
     * 
     */
    public void setAverage(Double value) {
        this.average = value;
    }

    /**
     * Gets the value of the vaverage property.
     * 
     * @return possible object is {@link Double }
     * 
     */
    public Double getVaverage() {
        return vaverage;
    }

    /**
     * Sets the value of the vaverage property.
     * 
     * @param value
     *            allowed object is {@link Double }
     * 
     */
    public void setVaverage(Double value) {
        this.vaverage = value;
    }

    /**
     * Gets the value of the priors property.
     * 
     * @return possible object is {@link Double }
     * 
     */
    public Double getPriors() {
        return priors;
    }

    /**
     * Sets the value of the priors property.
     * 
     * @param value
     *            allowed object is {@link Double }
     * 
     */
    public void setPriors(Double value) {
        this.priors = value;
    }

}
