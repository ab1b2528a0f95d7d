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
 * <p>Java class for TreePropertiesDTO complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="TreePropertiesDTO">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="proportionEventInTopTargetValue" type="TargetValueDTO"/>
 *         &lt;element name="subtreeAssessment" type="SubtreeAssessmentDTO" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="classificationMatrix" type="ClassificationMatrixDTO" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="treeStatistics" type="TreeStatisticsDTO" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="variables" type="VariablesDTO"/>
 *         &lt;element name="decisions" type="DecisionsDTO"/>
 *         &lt;element name="importance" type="VariableImportanceDTO" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="targetProperties" type="TargetPropertiesDTO" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="events" type="EventDTO" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="targetValues" type="TargetValuesDTO" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="alpha" type="{http://www.w3.org/2001/XMLSchema}double" />
 *       &lt;attribute name="originalCHAIDAdjustment" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="applyOriginalCHAIDAdjustmentBefore" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="adjustmentNumberBranchesAncestors" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="adjustmentEffectiveNumberInputVariables" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="minObservationsLeaf" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="obsRequiredSplitSearch" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="maxTriesExhaustiveSplitSearch" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="maxBranchesFromNode" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="maxDepthTree" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="minObsCategoricalValue" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="defMissingValuePolicy" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="numCompetingRulesSaveNode" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="numSurrogateRulesSaveNode" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="usePriorProbabilities" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="usePriorsInSplitSearch" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="selectedDecisionMatrix" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="assessmentMeasure" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="liftDepthPercentage" type="{http://www.w3.org/2001/XMLSchema}double" />
 *       &lt;attribute name="validationDataSet" type="{http://www.w3.org/2001/XMLSchema}string" default="" />
 *       &lt;attribute name="createSubtreeUsing" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="initialSubtreeSelectionMethod" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="crossValid" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="numberRepeatsCrossValid" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="numberSubsetsCrossValid" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="storeTrainingDataLocation" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="amountRAM" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="splitSearchObservationCount" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="trainingDataSet" type="{http://www.w3.org/2001/XMLSchema}string" default="" />
 *       &lt;attribute name="outputDataSet" type="{http://www.w3.org/2001/XMLSchema}string" default="" />
 *       &lt;attribute name="leafNumberCurrentSubtree" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="leafNumberBestSubtree" type="{http://www.w3.org/2001/XMLSchema}int" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TreePropertiesDTO", propOrder = {
    "proportionEventInTopTargetValue",
    "subtreeAssessment",
    "classificationMatrix",
    "treeStatistics",
    "variables",
    "decisions",
    "importance",
    "targetProperties",
    "events",
    "targetValues"
})
public class TreePropertiesDTO implements Serializable {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = 1L;
	
	@XmlElement(required = true)
    protected TargetValueDTO proportionEventInTopTargetValue;
    protected List<SubtreeAssessmentDTO> subtreeAssessment;
    protected List<ClassificationMatrixDTO> classificationMatrix;
    protected List<TreeStatisticsDTO> treeStatistics;
    @XmlElement(required = true)
    protected VariablesDTO variables;
    @XmlElement(required = true)
    protected DecisionsDTO decisions;
    protected List<VariableImportanceDTO> importance;
    protected List<TargetPropertiesDTO> targetProperties;
    protected List<EventDTO> events;
    protected List<TargetValuesDTO> targetValues;
    @XmlAttribute
    protected Double alpha;
    @XmlAttribute
    protected Boolean originalCHAIDAdjustment;
    @XmlAttribute
    protected Boolean applyOriginalCHAIDAdjustmentBefore;
    @XmlAttribute
    protected Boolean adjustmentNumberBranchesAncestors;
    @XmlAttribute
    protected Integer adjustmentEffectiveNumberInputVariables;
    @XmlAttribute
    protected Integer minObservationsLeaf;
    @XmlAttribute
    protected Integer obsRequiredSplitSearch;
    @XmlAttribute
    protected Integer maxTriesExhaustiveSplitSearch;
    @XmlAttribute
    protected Integer maxBranchesFromNode;
    @XmlAttribute
    protected Integer maxDepthTree;
    @XmlAttribute
    protected Integer minObsCategoricalValue;
    @XmlAttribute
    protected Integer defMissingValuePolicy;
    @XmlAttribute
    protected Integer numCompetingRulesSaveNode;
    @XmlAttribute
    protected Integer numSurrogateRulesSaveNode;
    @XmlAttribute
    protected Boolean usePriorProbabilities;
    @XmlAttribute
    protected Boolean usePriorsInSplitSearch;
    @XmlAttribute
    protected Integer selectedDecisionMatrix;
    @XmlAttribute
    protected Integer assessmentMeasure;
    @XmlAttribute
    protected Double liftDepthPercentage;
    @XmlAttribute
    protected String validationDataSet;
    @XmlAttribute
    protected Integer createSubtreeUsing;
    @XmlAttribute
    protected Integer initialSubtreeSelectionMethod;
    @XmlAttribute
    protected Integer crossValid;
    @XmlAttribute
    protected Integer numberRepeatsCrossValid;
    @XmlAttribute
    protected Integer numberSubsetsCrossValid;
    @XmlAttribute
    protected Integer storeTrainingDataLocation;
    @XmlAttribute
    protected Integer amountRAM;
    @XmlAttribute
    protected Integer splitSearchObservationCount;
    @XmlAttribute
    protected String trainingDataSet;
    @XmlAttribute
    protected String outputDataSet;
    @XmlAttribute
    protected Integer leafNumberCurrentSubtree;
    @XmlAttribute
    protected Integer leafNumberBestSubtree;

    /**
     * Gets the value of the proportionEventInTopTargetValue property.
     * 
     * @return
     *     possible object is
     *     {@link TargetValueDTO }
     *     
     */
    public TargetValueDTO getProportionEventInTopTargetValue() {
        return proportionEventInTopTargetValue;
    }

    /**
     * Sets the value of the proportionEventInTopTargetValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link TargetValueDTO }
     *     
     */
    public void setProportionEventInTopTargetValue(TargetValueDTO value) {
        this.proportionEventInTopTargetValue = value;
    }

    /**
     * Gets the value of the subtreeAssessment property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the subtreeAssessment property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSubtreeAssessment().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SubtreeAssessmentDTO }
     * 
     * 
     */
    public List<SubtreeAssessmentDTO> getSubtreeAssessment() {
        if (subtreeAssessment == null) {
            subtreeAssessment = new ArrayList<SubtreeAssessmentDTO>();
        }
        return this.subtreeAssessment;
    }

    /**
     * Gets the value of the classificationMatrix property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the classificationMatrix property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getClassificationMatrix().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ClassificationMatrixDTO }
     * 
     * 
     */
    public List<ClassificationMatrixDTO> getClassificationMatrix() {
        if (classificationMatrix == null) {
            classificationMatrix = new ArrayList<ClassificationMatrixDTO>();
        }
        return this.classificationMatrix;
    }

    /**
     * Gets the value of the treeStatistics property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the treeStatistics property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTreeStatistics().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TreeStatisticsDTO }
     * 
     * 
     */
    public List<TreeStatisticsDTO> getTreeStatistics() {
        if (treeStatistics == null) {
            treeStatistics = new ArrayList<TreeStatisticsDTO>();
        }
        return this.treeStatistics;
    }

    /**
     * Gets the value of the variables property.
     * 
     * @return
     *     possible object is
     *     {@link VariablesDTO }
     *     
     */
    public VariablesDTO getVariables() {
        return variables;
    }

    /**
     * Sets the value of the variables property.
     * 
     * @param value
     *     allowed object is
     *     {@link VariablesDTO }
     *     
     */
    public void setVariables(VariablesDTO value) {
        this.variables = value;
    }

    /**
     * Gets the value of the decisions property.
     * 
     * @return
     *     possible object is
     *     {@link DecisionsDTO }
     *     
     */
    public DecisionsDTO getDecisions() {
        return decisions;
    }

    /**
     * Sets the value of the decisions property.
     * 
     * @param value
     *     allowed object is
     *     {@link DecisionsDTO }
     *     
     */
    public void setDecisions(DecisionsDTO value) {
        this.decisions = value;
    }

    /**
     * Gets the value of the importance property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the importance property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getImportance().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link VariableImportanceDTO }
     * 
     * 
     */
    public List<VariableImportanceDTO> getImportance() {
        if (importance == null) {
            importance = new ArrayList<VariableImportanceDTO>();
        }
        return this.importance;
    }

    /**
     * Gets the value of the targetProperties property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the targetProperties property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTargetProperties().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TargetPropertiesDTO }
     * 
     * 
     */
    public List<TargetPropertiesDTO> getTargetProperties() {
        if (targetProperties == null) {
            targetProperties = new ArrayList<TargetPropertiesDTO>();
        }
        return this.targetProperties;
    }

    /**
     * Gets the value of the events property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the events property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getEvents().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link EventDTO }
     * 
     * 
     */
    public List<EventDTO> getEvents() {
        if (events == null) {
            events = new ArrayList<EventDTO>();
        }
        return this.events;
    }

    /**
     * Gets the value of the targetValues property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the targetValues property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTargetValues().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TargetValuesDTO }
     * 
     * 
     */
    public List<TargetValuesDTO> getTargetValues() {
        if (targetValues == null) {
            targetValues = new ArrayList<TargetValuesDTO>();
        }
        return this.targetValues;
    }

    /**
     * Gets the value of the alpha property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getAlpha() {
        return alpha;
    }

    /**
     * Sets the value of the alpha property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setAlpha(Double value) {
        this.alpha = value;
    }

    /**
     * Gets the value of the originalCHAIDAdjustment property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isOriginalCHAIDAdjustment() {
        return originalCHAIDAdjustment;
    }

    /**
     * Sets the value of the originalCHAIDAdjustment property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setOriginalCHAIDAdjustment(Boolean value) {
        this.originalCHAIDAdjustment = value;
    }

    /**
     * Gets the value of the applyOriginalCHAIDAdjustmentBefore property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isApplyOriginalCHAIDAdjustmentBefore() {
        return applyOriginalCHAIDAdjustmentBefore;
    }

    /**
     * Sets the value of the applyOriginalCHAIDAdjustmentBefore property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setApplyOriginalCHAIDAdjustmentBefore(Boolean value) {
        this.applyOriginalCHAIDAdjustmentBefore = value;
    }

    /**
     * Gets the value of the adjustmentNumberBranchesAncestors property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isAdjustmentNumberBranchesAncestors() {
        return adjustmentNumberBranchesAncestors;
    }

    /**
     * Sets the value of the adjustmentNumberBranchesAncestors property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setAdjustmentNumberBranchesAncestors(Boolean value) {
        this.adjustmentNumberBranchesAncestors = value;
    }

    /**
     * Gets the value of the adjustmentEffectiveNumberInputVariables property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getAdjustmentEffectiveNumberInputVariables() {
        return adjustmentEffectiveNumberInputVariables;
    }

    /**
     * Sets the value of the adjustmentEffectiveNumberInputVariables property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setAdjustmentEffectiveNumberInputVariables(Integer value) {
        this.adjustmentEffectiveNumberInputVariables = value;
    }

    /**
     * Gets the value of the minObservationsLeaf property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getMinObservationsLeaf() {
        return minObservationsLeaf;
    }

    /**
     * Sets the value of the minObservationsLeaf property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setMinObservationsLeaf(Integer value) {
        this.minObservationsLeaf = value;
    }

    /**
     * Gets the value of the obsRequiredSplitSearch property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getObsRequiredSplitSearch() {
        return obsRequiredSplitSearch;
    }

    /**
     * Sets the value of the obsRequiredSplitSearch property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setObsRequiredSplitSearch(Integer value) {
        this.obsRequiredSplitSearch = value;
    }

    /**
     * Gets the value of the maxTriesExhaustiveSplitSearch property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getMaxTriesExhaustiveSplitSearch() {
        return maxTriesExhaustiveSplitSearch;
    }

    /**
     * Sets the value of the maxTriesExhaustiveSplitSearch property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setMaxTriesExhaustiveSplitSearch(Integer value) {
        this.maxTriesExhaustiveSplitSearch = value;
    }

    /**
     * Gets the value of the maxBranchesFromNode property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getMaxBranchesFromNode() {
        return maxBranchesFromNode;
    }

    /**
     * Sets the value of the maxBranchesFromNode property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setMaxBranchesFromNode(Integer value) {
        this.maxBranchesFromNode = value;
    }

    /**
     * Gets the value of the maxDepthTree property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getMaxDepthTree() {
        return maxDepthTree;
    }

    /**
     * Sets the value of the maxDepthTree property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setMaxDepthTree(Integer value) {
        this.maxDepthTree = value;
    }

    /**
     * Gets the value of the minObsCategoricalValue property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getMinObsCategoricalValue() {
        return minObsCategoricalValue;
    }

    /**
     * Sets the value of the minObsCategoricalValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setMinObsCategoricalValue(Integer value) {
        this.minObsCategoricalValue = value;
    }

    /**
     * Gets the value of the defMissingValuePolicy property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getDefMissingValuePolicy() {
        return defMissingValuePolicy;
    }

    /**
     * Sets the value of the defMissingValuePolicy property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setDefMissingValuePolicy(Integer value) {
        this.defMissingValuePolicy = value;
    }

    /**
     * Gets the value of the numCompetingRulesSaveNode property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getNumCompetingRulesSaveNode() {
        return numCompetingRulesSaveNode;
    }

    /**
     * Sets the value of the numCompetingRulesSaveNode property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setNumCompetingRulesSaveNode(Integer value) {
        this.numCompetingRulesSaveNode = value;
    }

    /**
     * Gets the value of the numSurrogateRulesSaveNode property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getNumSurrogateRulesSaveNode() {
        return numSurrogateRulesSaveNode;
    }

    /**
     * Sets the value of the numSurrogateRulesSaveNode property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setNumSurrogateRulesSaveNode(Integer value) {
        this.numSurrogateRulesSaveNode = value;
    }

    /**
     * Gets the value of the usePriorProbabilities property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isUsePriorProbabilities() {
        return usePriorProbabilities;
    }

    /**
     * Sets the value of the usePriorProbabilities property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setUsePriorProbabilities(Boolean value) {
        this.usePriorProbabilities = value;
    }

    /**
     * Gets the value of the usePriorsInSplitSearch property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isUsePriorsInSplitSearch() {
        return usePriorsInSplitSearch;
    }

    /**
     * Sets the value of the usePriorsInSplitSearch property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setUsePriorsInSplitSearch(Boolean value) {
        this.usePriorsInSplitSearch = value;
    }

    /**
     * Gets the value of the selectedDecisionMatrix property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getSelectedDecisionMatrix() {
        return selectedDecisionMatrix;
    }

    /**
     * Sets the value of the selectedDecisionMatrix property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setSelectedDecisionMatrix(Integer value) {
        this.selectedDecisionMatrix = value;
    }

    /**
     * Gets the value of the assessmentMeasure property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getAssessmentMeasure() {
        return assessmentMeasure;
    }

    /**
     * Sets the value of the assessmentMeasure property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setAssessmentMeasure(Integer value) {
        this.assessmentMeasure = value;
    }

    /**
     * Gets the value of the liftDepthPercentage property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getLiftDepthPercentage() {
        return liftDepthPercentage;
    }

    /**
     * Sets the value of the liftDepthPercentage property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setLiftDepthPercentage(Double value) {
        this.liftDepthPercentage = value;
    }

    /**
     * Gets the value of the validationDataSet property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getValidationDataSet() {
        if (validationDataSet == null) {
            return "";
        } else {
            return validationDataSet;
        }
    }

    /**
     * Sets the value of the validationDataSet property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setValidationDataSet(String value) {
        this.validationDataSet = value;
    }

    /**
     * Gets the value of the createSubtreeUsing property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getCreateSubtreeUsing() {
        return createSubtreeUsing;
    }

    /**
     * Sets the value of the createSubtreeUsing property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setCreateSubtreeUsing(Integer value) {
        this.createSubtreeUsing = value;
    }

    /**
     * Gets the value of the initialSubtreeSelectionMethod property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getInitialSubtreeSelectionMethod() {
        return initialSubtreeSelectionMethod;
    }

    /**
     * Sets the value of the initialSubtreeSelectionMethod property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setInitialSubtreeSelectionMethod(Integer value) {
        this.initialSubtreeSelectionMethod = value;
    }

    /**
     * Gets the value of the crossValid property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getCrossValid() {
        return crossValid;
    }

    /**
     * Sets the value of the crossValid property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setCrossValid(Integer value) {
        this.crossValid = value;
    }

    /**
     * Gets the value of the numberRepeatsCrossValid property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getNumberRepeatsCrossValid() {
        return numberRepeatsCrossValid;
    }

    /**
     * Sets the value of the numberRepeatsCrossValid property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setNumberRepeatsCrossValid(Integer value) {
        this.numberRepeatsCrossValid = value;
    }

    /**
     * Gets the value of the numberSubsetsCrossValid property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getNumberSubsetsCrossValid() {
        return numberSubsetsCrossValid;
    }

    /**
     * Sets the value of the numberSubsetsCrossValid property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setNumberSubsetsCrossValid(Integer value) {
        this.numberSubsetsCrossValid = value;
    }

    /**
     * Gets the value of the storeTrainingDataLocation property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getStoreTrainingDataLocation() {
        return storeTrainingDataLocation;
    }

    /**
     * Sets the value of the storeTrainingDataLocation property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setStoreTrainingDataLocation(Integer value) {
        this.storeTrainingDataLocation = value;
    }

    /**
     * Gets the value of the amountRAM property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getAmountRAM() {
        return amountRAM;
    }

    /**
     * Sets the value of the amountRAM property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setAmountRAM(Integer value) {
        this.amountRAM = value;
    }

    /**
     * Gets the value of the splitSearchObservationCount property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getSplitSearchObservationCount() {
        return splitSearchObservationCount;
    }

    /**
     * Sets the value of the splitSearchObservationCount property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setSplitSearchObservationCount(Integer value) {
        this.splitSearchObservationCount = value;
    }

    /**
     * Gets the value of the trainingDataSet property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTrainingDataSet() {
        if (trainingDataSet == null) {
            return "";
        } else {
            return trainingDataSet;
        }
    }

    /**
     * Sets the value of the trainingDataSet property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTrainingDataSet(String value) {
        this.trainingDataSet = value;
    }

    /**
     * Gets the value of the outputDataSet property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOutputDataSet() {
        if (outputDataSet == null) {
            return "";
        } else {
            return outputDataSet;
        }
    }

    /**
     * Sets the value of the outputDataSet property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOutputDataSet(String value) {
        this.outputDataSet = value;
    }

    /**
     * Gets the value of the leafNumberCurrentSubtree property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getLeafNumberCurrentSubtree() {
        return leafNumberCurrentSubtree;
    }

    /**
     * Sets the value of the leafNumberCurrentSubtree property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setLeafNumberCurrentSubtree(Integer value) {
        this.leafNumberCurrentSubtree = value;
    }

    /**
     * Gets the value of the leafNumberBestSubtree property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getLeafNumberBestSubtree() {
        return leafNumberBestSubtree;
    }

    /**
     * Sets the value of the leafNumberBestSubtree property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setLeafNumberBestSubtree(Integer value) {
        this.leafNumberBestSubtree = value;
    }

}
