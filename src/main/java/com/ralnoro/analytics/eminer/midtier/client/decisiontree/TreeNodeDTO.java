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
 * <p>Java class for TreeNodeDTO complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="TreeNodeDTO">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="children" type="TreeNodeDTO" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="surrogateRules" type="RuleDTO" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="competingRules" type="RuleDTO" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="candidateRules" type="RuleDTO" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="primaryRules" type="RuleDTO" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="targetVariable" type="VariableDTO"/>
 *         &lt;element name="nodeStatistics" type="NodeStatisticsDTO" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="nodeID" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="branch" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="leafNodeID" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="parentNodeID" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="childCount" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="target" type="{http://www.w3.org/2001/XMLSchema}string" default="" />
 *       &lt;attribute name="targetLabel" type="{http://www.w3.org/2001/XMLSchema}string" default="" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TreeNodeDTO", propOrder = {
    "children",
    "surrogateRules",
    "competingRules",
    "candidateRules",
    "primaryRules",
    "targetVariable",
    "nodeStatistics"
})
public class TreeNodeDTO implements Serializable {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = 1L;
	
	protected List<TreeNodeDTO> children;
    protected List<RuleDTO> surrogateRules;
    protected List<RuleDTO> competingRules;
    protected List<RuleDTO> candidateRules;
    protected List<RuleDTO> primaryRules;
    @XmlElement(required = true)
    protected VariableDTO targetVariable;
    protected List<NodeStatisticsDTO> nodeStatistics;
    @XmlAttribute
    protected Integer nodeID;
    @XmlAttribute
    protected Integer branch;
    @XmlAttribute
    protected Integer leafNodeID;
    @XmlAttribute
    protected Integer parentNodeID;
    @XmlAttribute
    protected Integer childCount;
    @XmlAttribute
    protected String target;
    @XmlAttribute
    protected String targetLabel;

    /**
     * Gets the value of the children property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the children property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getChildren().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TreeNodeDTO }
     * 
     * 
     */
    public List<TreeNodeDTO> getChildren() {
        if (children == null) {
            children = new ArrayList<TreeNodeDTO>();
        }
        return this.children;
    }

    /**
     * Gets the value of the surrogateRules property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the surrogateRules property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSurrogateRules().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link RuleDTO }
     * 
     * 
     */
    public List<RuleDTO> getSurrogateRules() {
        if (surrogateRules == null) {
            surrogateRules = new ArrayList<RuleDTO>();
        }
        return this.surrogateRules;
    }

    /**
     * Gets the value of the competingRules property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the competingRules property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCompetingRules().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link RuleDTO }
     * 
     * 
     */
    public List<RuleDTO> getCompetingRules() {
        if (competingRules == null) {
            competingRules = new ArrayList<RuleDTO>();
        }
        return this.competingRules;
    }

    /**
     * Gets the value of the candidateRules property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the candidateRules property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCandidateRules().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link RuleDTO }
     * 
     * 
     */
    public List<RuleDTO> getCandidateRules() {
        if (candidateRules == null) {
            candidateRules = new ArrayList<RuleDTO>();
        }
        return this.candidateRules;
    }

    /**
     * Gets the value of the primaryRules property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the primaryRules property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPrimaryRules().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link RuleDTO }
     * 
     * 
     */
    public List<RuleDTO> getPrimaryRules() {
        if (primaryRules == null) {
            primaryRules = new ArrayList<RuleDTO>();
        }
        return this.primaryRules;
    }

    /**
     * Gets the value of the targetVariable property.
     * 
     * @return
     *     possible object is
     *     {@link VariableDTO }
     *     
     */
    public VariableDTO getTargetVariable() {
        return targetVariable;
    }

    /**
     * Sets the value of the targetVariable property.
     * 
     * @param value
     *     allowed object is
     *     {@link VariableDTO }
     *     
     */
    public void setTargetVariable(VariableDTO value) {
        this.targetVariable = value;
    }

    /**
     * Gets the value of the nodeStatistics property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the nodeStatistics property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getNodeStatistics().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link NodeStatisticsDTO }
     * 
     * 
     */
    public List<NodeStatisticsDTO> getNodeStatistics() {
        if (nodeStatistics == null) {
            nodeStatistics = new ArrayList<NodeStatisticsDTO>();
        }
        return this.nodeStatistics;
    }

    /**
     * Gets the value of the nodeID property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getNodeID() {
        return nodeID;
    }

    /**
     * Sets the value of the nodeID property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setNodeID(Integer value) {
        this.nodeID = value;
    }

    /**
     * Gets the value of the branch property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getBranch() {
        return branch;
    }

    /**
     * Sets the value of the branch property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setBranch(Integer value) {
        this.branch = value;
    }

    /**
     * Gets the value of the leafNodeID property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getLeafNodeID() {
        return leafNodeID;
    }

    /**
     * Sets the value of the leafNodeID property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setLeafNodeID(Integer value) {
        this.leafNodeID = value;
    }

    /**
     * Gets the value of the parentNodeID property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getParentNodeID() {
        return parentNodeID;
    }

    /**
     * Sets the value of the parentNodeID property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setParentNodeID(Integer value) {
        this.parentNodeID = value;
    }

    /**
     * Gets the value of the childCount property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getChildCount() {
        return childCount;
    }

    /**
     * Sets the value of the childCount property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setChildCount(Integer value) {
        this.childCount = value;
    }

    /**
     * Gets the value of the target property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTarget() {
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
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTarget(String value) {
        this.target = value;
    }

    /**
     * Gets the value of the targetLabel property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTargetLabel() {
        if (targetLabel == null) {
            return "";
        } else {
            return targetLabel;
        }
    }

    /**
     * Sets the value of the targetLabel property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTargetLabel(String value) {
        this.targetLabel = value;
    }

}
