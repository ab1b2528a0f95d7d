package com.ralnoro.analytics.eminer.midtier.client.domain;

import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.common.StringList;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Layout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 			Mining result DTO
 * 			
 * 
 * <p>Java class for MiningResultDTO complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MiningResultDTO", propOrder = { "inputTable", "outputTable", "targetTable", "trainingTable", "targetStat", "mrTargets", "mrSegments", "diagramLayout", "emNotes", "scoreCode" })
public class MiningResultDTO implements Serializable{
	
	// Fixed value, so Java serialization still reads instances written before a compatible field
	// change. Altering it makes streams written under the old value fail with
	// InvalidClassException.
	private static final long serialVersionUID = 1L;
	
	// With FIELD access each field maps by its own name unless an annotation renames it, so
	// renaming a field renames its element or attribute. Elements are written in the class's
	// propOrder, which must list every element field by exact field name. Attributes stay out of
	// propOrder. required = true only shapes the generated schema and is not checked on unmarshal
	// unless a Schema is set, so any of these fields can be null after reading.
	@XmlElement(required = true)
	protected MiningRelationalTable inputTable;
	@XmlElement(required = true)
	protected MiningRelationalTable outputTable;
	@XmlElement(required = true)
	protected MiningRelationalTable targetTable;
	@XmlElement(required = true)
	protected MiningPhysicalTable trainingTable;
	@XmlElement(required = true)
	protected MiningTargetStat targetStat;
	@XmlElement(required = true)
	protected MRTargets mrTargets;
	@XmlElement(required = true)
	protected MRSegments mrSegments;
	@XmlElement(required = true)
	protected Layout diagramLayout;
	// Has no @XmlElement, so it maps to an optional, repeated "emNotes" element, one per entry,
	// with no wrapper. A null or empty list writes nothing.
	protected List<NameValuePair> emNotes;
	// Listed last in propOrder, so score code is written after the notes. Reordering propOrder
	// changes where it appears in the document.
	@XmlElement(required = true)
	protected StringList scoreCode;
	// From here on every field is an XML attribute on the result element, named after the field
	// unless renamed. All are plain strings with no default. An absent attribute reads back as
	// null, and no value is parsed or format-checked in this class.
	@XmlAttribute
	protected String name;
	@XmlAttribute
	protected String id;
	@XmlAttribute
	protected String description;
	@XmlAttribute
	protected String developer;
	@XmlAttribute
	protected String key;
	@XmlAttribute
	protected String miningAlgorithm;
	@XmlAttribute
	protected String miningFunction;
	// Held as an attribute value, so characters such as < and & in it are escaped on marshal and
	// restored on unmarshal.
	@XmlAttribute
	protected String miningResultXML;
	@XmlAttribute
	protected String modelNodeID;
	@XmlAttribute
	protected String nodeID;
	@XmlAttribute
	protected String nodeType;
	@XmlAttribute
	protected String repositoryKey;
	@XmlAttribute
	protected String spkFileName;
	@XmlAttribute
	protected String webDavFileName;
	@XmlAttribute
	protected String modelKey;
	@XmlAttribute
	protected String scoreCodeType;
	@XmlAttribute
	protected String version;
	@XmlAttribute
	protected String subject;
	@XmlAttribute
	protected String createdBy;
	@XmlAttribute
	protected String miningResultType;
	@XmlAttribute
	protected String createdTime;
	@XmlAttribute
	protected String createdTimeRaw;
	// Explicitly named "UUID", so the attribute is uppercase while the field is lowercase. The
	// accessors follow the attribute spelling (getUUID/setUUID).
	@XmlAttribute(name = "UUID")
	protected String uuid;
	@XmlAttribute
	protected String workspaceName;
	@XmlAttribute
	protected String nodeDescription;
	@XmlAttribute
	protected String miningAlgorithmNode;
	@XmlAttribute
	protected String nodeAlgorithm;
	// rawLastTimeRun and lastTimeRun, like createdTimeRaw and createdTime, are independent
	// strings. Nothing here keeps either pair consistent, so setting one leaves its partner
	// unchanged.
	@XmlAttribute
	protected String rawLastTimeRun;
	@XmlAttribute
	protected String lastTimeRun;
	@XmlAttribute
	protected String dataSource;
	@XmlAttribute
	protected String library;
	@XmlAttribute
	protected String table;
	@XmlAttribute
	protected String segment;
	@XmlAttribute
	protected String samplingRate;
	@XmlAttribute
	protected String useExternalData;
	// Default naming keeps the field spelling, so the attribute is "nTarget". With FIELD access
	// the accessor name getNTarget has no effect on the XML.
	@XmlAttribute
	protected String nTarget;
	// Same as nTarget: the attribute is "nSegment" regardless of the getNSegment accessor name.
	@XmlAttribute
	protected String nSegment;
	@XmlAttribute
	protected String repositoryName;
	@XmlAttribute
	protected String modelRepositoryId;
	// batchCode, macroCode, pmml, outfit and formatCode are also attributes, not elements, so each
	// is a single escaped string on the result element and is never split into child content.
	@XmlAttribute
	protected String batchCode;
	@XmlAttribute
	protected String macroCode;
	@XmlAttribute
	protected String pmml;
	@XmlAttribute
	protected String outfit;
	@XmlAttribute
	protected String formatCode;
	@XmlAttribute
	protected String decilesData;
	// Named "EMClassification" explicitly. Without the name the attribute would default to
	// "emClassification".
	@XmlAttribute(name = "EMClassification")
	protected String emClassification;
	@XmlAttribute
	protected String creditExchangeStat;
	@XmlAttribute
	protected String creditExchangeMapping;
	// These four string attributes sit beside the structured inputTable, outputTable, targetTable
	// and trainingTable elements. Nothing here derives one form from the other, so both, either or
	// neither may be set.
	@XmlAttribute
	protected String inputTableString;
	@XmlAttribute
	protected String outputTableString;
	@XmlAttribute
	protected String targetTableString;
	@XmlAttribute
	protected String trainingTableString;

    /**
     * Gets the value of the inputTable property.
     * 
     * @return
     *     possible object is
     *     {@link MiningRelationalTable }
     *     
     */
    public MiningRelationalTable getInputTable() {
        // Accessors neither copy nor validate. The object returned is the one held, so changes
        // made to it show up in this DTO.
        return inputTable;
    }

    /**
     * Sets the value of the inputTable property.
     * 
     * @param value
     *     allowed object is
     *     {@link MiningRelationalTable }
     *     
     */
    public void setInputTable(MiningRelationalTable value) {
        // Null is accepted. The element is then left out on marshal even though the schema marks
        // it required.
        this.inputTable = value;
    }

    /**
     * Gets the value of the outputTable property.
     * 
     * @return
     *     possible object is
     *     {@link MiningRelationalTable }
     *     
     */
    public MiningRelationalTable getOutputTable() {
        return outputTable;
    }

    /**
     * Sets the value of the outputTable property.
     * 
     * @param value
     *     allowed object is
     *     {@link MiningRelationalTable }
     *     
     */
    public void setOutputTable(MiningRelationalTable value) {
        this.outputTable = value;
    }

    /**
     * Gets the value of the targetTable property.
     * 
     * @return
     *     possible object is
     *     {@link MiningRelationalTable }
     *     
     */
    public MiningRelationalTable getTargetTable() {
        return targetTable;
    }

    /**
     * Sets the value of the targetTable property.
     * 
     * @param value
     *     allowed object is
     *     {@link MiningRelationalTable }
     *     
     */
    public void setTargetTable(MiningRelationalTable value) {
        this.targetTable = value;
    }

    /**
     * Gets the value of the trainingTable property.
     * 
     * @return
     *     possible object is
     *     {@link MiningPhysicalTable }
     *     
     */
    public MiningPhysicalTable getTrainingTable() {
        return trainingTable;
    }

    /**
     * Sets the value of the trainingTable property.
     * 
     * @param value
     *     allowed object is
     *     {@link MiningPhysicalTable }
     *     
     */
    public void setTrainingTable(MiningPhysicalTable value) {
        this.trainingTable = value;
    }

    /**
     * Gets the value of the targetStat property.
     * 
     * @return
     *     possible object is
     *     {@link MiningTargetStat }
     *     
     */
    public MiningTargetStat getTargetStat() {
        return targetStat;
    }

    /**
     * Sets the value of the targetStat property.
     * 
     * @param value
     *     allowed object is
     *     {@link MiningTargetStat }
     *     
     */
    public void setTargetStat(MiningTargetStat value) {
        this.targetStat = value;
    }

    /**
     * Gets the value of the mrTargets property.
     * 
     * @return
     *     possible object is
     *     {@link MRTargets }
     *     
     */
    public MRTargets getMrTargets() {
        return mrTargets;
    }

    /**
     * Sets the value of the mrTargets property.
     * 
     * @param value
     *     allowed object is
     *     {@link MRTargets }
     *     
     */
    public void setMrTargets(MRTargets value) {
        this.mrTargets = value;
    }

    /**
     * Gets the value of the mrSegments property.
     * 
     * @return
     *     possible object is
     *     {@link MRSegments }
     *     
     */
    public MRSegments getMrSegments() {
        return mrSegments;
    }

    /**
     * Sets the value of the mrSegments property.
     * 
     * @param value
     *     allowed object is
     *     {@link MRSegments }
     *     
     */
    public void setMrSegments(MRSegments value) {
        this.mrSegments = value;
    }

    /**
     * Gets the value of the diagramLayout property.
     * 
     * @return
     *     possible object is
     *     {@link Layout }
     *     
     */
    public Layout getDiagramLayout() {
        return diagramLayout;
    }

    /**
     * Sets the value of the diagramLayout property.
     * 
     * @param value
     *     allowed object is
     *     {@link Layout }
     *     
     */
    public void setDiagramLayout(Layout value) {
        this.diagramLayout = value;
    }

    /**
     * Gets the value of the emNotes property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the emNotes property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getEmNotes().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link NameValuePair }
     * 
     * 
     */
    public List<NameValuePair> getEmNotes() {
        // Created lazily, so this getter never returns null, and its first call changes state from
        // null to an empty list. Both marshal the same way, as no elements.
        if (emNotes == null) {
            emNotes = new ArrayList<NameValuePair>();
        }
        // The live list is returned. Since there is no setter, adding to or clearing this list is
        // the only way to change the notes.
        return this.emNotes;
    }

    /**
     * Gets the value of the scoreCode property.
     * 
     * @return
     *     possible object is
     *     {@link StringList }
     *     
     */
    public StringList getScoreCode() {
        return scoreCode;
    }

    /**
     * Sets the value of the scoreCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link StringList }
     *     
     */
    public void setScoreCode(StringList value) {
        this.scoreCode = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Gets the value of the description property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the developer property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDeveloper() {
        return developer;
    }

    /**
     * Sets the value of the developer property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDeveloper(String value) {
        this.developer = value;
    }

    /**
     * Gets the value of the key property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getKey() {
        return key;
    }

    /**
     * Sets the value of the key property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setKey(String value) {
        this.key = value;
    }

    /**
     * Gets the value of the miningAlgorithm property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMiningAlgorithm() {
        return miningAlgorithm;
    }

    /**
     * Sets the value of the miningAlgorithm property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMiningAlgorithm(String value) {
        this.miningAlgorithm = value;
    }

    /**
     * Gets the value of the miningFunction property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMiningFunction() {
        return miningFunction;
    }

    /**
     * Sets the value of the miningFunction property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMiningFunction(String value) {
        this.miningFunction = value;
    }

    /**
     * Gets the value of the miningResultXML property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMiningResultXML() {
        return miningResultXML;
    }

    /**
     * Sets the value of the miningResultXML property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMiningResultXML(String value) {
        this.miningResultXML = value;
    }

    /**
     * Gets the value of the modelNodeID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getModelNodeID() {
        return modelNodeID;
    }

    /**
     * Sets the value of the modelNodeID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setModelNodeID(String value) {
        this.modelNodeID = value;
    }

    /**
     * Gets the value of the nodeID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNodeID() {
        return nodeID;
    }

    /**
     * Sets the value of the nodeID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNodeID(String value) {
        this.nodeID = value;
    }

    /**
     * Gets the value of the nodeType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNodeType() {
        return nodeType;
    }

    /**
     * Sets the value of the nodeType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNodeType(String value) {
        this.nodeType = value;
    }

    /**
     * Gets the value of the repositoryKey property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRepositoryKey() {
        return repositoryKey;
    }

    /**
     * Sets the value of the repositoryKey property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRepositoryKey(String value) {
        this.repositoryKey = value;
    }

    /**
     * Gets the value of the spkFileName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSpkFileName() {
        return spkFileName;
    }

    /**
     * Sets the value of the spkFileName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSpkFileName(String value) {
        this.spkFileName = value;
    }

    /**
     * Gets the value of the webDavFileName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWebDavFileName() {
        return webDavFileName;
    }

    /**
     * Sets the value of the webDavFileName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWebDavFileName(String value) {
        this.webDavFileName = value;
    }

    /**
     * Gets the value of the modelKey property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getModelKey() {
        return modelKey;
    }

    /**
     * Sets the value of the modelKey property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setModelKey(String value) {
        this.modelKey = value;
    }

    /**
     * Gets the value of the scoreCodeType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getScoreCodeType() {
        return scoreCodeType;
    }

    /**
     * Sets the value of the scoreCodeType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setScoreCodeType(String value) {
        this.scoreCodeType = value;
    }

    /**
     * Gets the value of the version property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVersion(String value) {
        this.version = value;
    }

    /**
     * Gets the value of the subject property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSubject() {
        return subject;
    }

    /**
     * Sets the value of the subject property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSubject(String value) {
        this.subject = value;
    }

    /**
     * Gets the value of the createdBy property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCreatedBy() {
        return createdBy;
    }

    /**
     * Sets the value of the createdBy property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCreatedBy(String value) {
        this.createdBy = value;
    }

    /**
     * Gets the value of the miningResultType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMiningResultType() {
        return miningResultType;
    }

    /**
     * Sets the value of the miningResultType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMiningResultType(String value) {
        this.miningResultType = value;
    }

    /**
     * Gets the value of the createdTime property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCreatedTime() {
        return createdTime;
    }

    /**
     * Sets the value of the createdTime property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCreatedTime(String value) {
        this.createdTime = value;
    }

    /**
     * Gets the value of the createdTimeRaw property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCreatedTimeRaw() {
        return createdTimeRaw;
    }

    /**
     * Sets the value of the createdTimeRaw property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCreatedTimeRaw(String value) {
        this.createdTimeRaw = value;
    }

    /**
     * Gets the value of the uuid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUUID() {
        return uuid;
    }

    /**
     * Sets the value of the uuid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUUID(String value) {
        this.uuid = value;
    }

    /**
     * Gets the value of the workspaceName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWorkspaceName() {
        return workspaceName;
    }

    /**
     * Sets the value of the workspaceName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWorkspaceName(String value) {
        this.workspaceName = value;
    }

    /**
     * Gets the value of the nodeDescription property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNodeDescription() {
        return nodeDescription;
    }

    /**
     * Sets the value of the nodeDescription property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNodeDescription(String value) {
        this.nodeDescription = value;
    }

    /**
     * Gets the value of the miningAlgorithmNode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMiningAlgorithmNode() {
        return miningAlgorithmNode;
    }

    /**
     * Sets the value of the miningAlgorithmNode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMiningAlgorithmNode(String value) {
        this.miningAlgorithmNode = value;
    }

    /**
     * Gets the value of the nodeAlgorithm property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNodeAlgorithm() {
        return nodeAlgorithm;
    }

    /**
     * Sets the value of the nodeAlgorithm property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNodeAlgorithm(String value) {
        this.nodeAlgorithm = value;
    }

    /**
     * Gets the value of the rawLastTimeRun property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRawLastTimeRun() {
        return rawLastTimeRun;
    }

    /**
     * Sets the value of the rawLastTimeRun property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRawLastTimeRun(String value) {
        this.rawLastTimeRun = value;
    }

    /**
     * Gets the value of the lastTimeRun property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLastTimeRun() {
        return lastTimeRun;
    }

    /**
     * Sets the value of the lastTimeRun property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLastTimeRun(String value) {
        this.lastTimeRun = value;
    }

    /**
     * Gets the value of the dataSource property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDataSource() {
        return dataSource;
    }

    /**
     * Sets the value of the dataSource property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDataSource(String value) {
        this.dataSource = value;
    }

    /**
     * Gets the value of the library property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLibrary() {
        return library;
    }

    /**
     * Sets the value of the library property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLibrary(String value) {
        this.library = value;
    }

    /**
     * Gets the value of the table property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTable() {
        return table;
    }

    /**
     * Sets the value of the table property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTable(String value) {
        this.table = value;
    }

    /**
     * Gets the value of the segment property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSegment() {
        return segment;
    }

    /**
     * Sets the value of the segment property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSegment(String value) {
        this.segment = value;
    }

    /**
     * Gets the value of the samplingRate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSamplingRate() {
        return samplingRate;
    }

    /**
     * Sets the value of the samplingRate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSamplingRate(String value) {
        this.samplingRate = value;
    }

    /**
     * Gets the value of the useExternalData property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUseExternalData() {
        return useExternalData;
    }

    /**
     * Sets the value of the useExternalData property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUseExternalData(String value) {
        this.useExternalData = value;
    }

    /**
     * Gets the value of the nTarget property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNTarget() {
        return nTarget;
    }

    /**
     * Sets the value of the nTarget property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNTarget(String value) {
        this.nTarget = value;
    }

    /**
     * Gets the value of the nSegment property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNSegment() {
        return nSegment;
    }

    /**
     * Sets the value of the nSegment property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNSegment(String value) {
        this.nSegment = value;
    }

    /**
     * Gets the value of the repositoryName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRepositoryName() {
        return repositoryName;
    }

    /**
     * Sets the value of the repositoryName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRepositoryName(String value) {
        this.repositoryName = value;
    }

    /**
     * Gets the value of the modelRepositoryId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getModelRepositoryId() {
        return modelRepositoryId;
    }

    /**
     * Sets the value of the modelRepositoryId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setModelRepositoryId(String value) {
        this.modelRepositoryId = value;
    }

    /**
     * Gets the value of the batchCode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBatchCode() {
        return batchCode;
    }

    /**
     * Sets the value of the batchCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBatchCode(String value) {
        this.batchCode = value;
    }

    /**
     * Gets the value of the macroCode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMacroCode() {
        return macroCode;
    }

    /**
     * Sets the value of the macroCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMacroCode(String value) {
        this.macroCode = value;
    }

    /**
     * Gets the value of the pmml property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPmml() {
        return pmml;
    }

    /**
     * Sets the value of the pmml property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPmml(String value) {
        this.pmml = value;
    }

    /**
     * Gets the value of the outfit property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOutfit() {
        return outfit;
    }

    /**
     * Sets the value of the outfit property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOutfit(String value) {
        this.outfit = value;
    }

    /**
     * Gets the value of the formatCode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFormatCode() {
        return formatCode;
    }

    /**
     * Sets the value of the formatCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFormatCode(String value) {
        this.formatCode = value;
    }

    /**
     * Gets the value of the decilesData property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDecilesData() {
        return decilesData;
    }

    /**
     * Sets the value of the decilesData property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDecilesData(String value) {
        this.decilesData = value;
    }

    /**
     * Gets the value of the emClassification property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEMClassification() {
        return emClassification;
    }

    /**
     * Sets the value of the emClassification property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEMClassification(String value) {
        this.emClassification = value;
    }

    /**
     * Gets the value of the creditExchangeStat property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCreditExchangeStat() {
        return creditExchangeStat;
    }

    /**
     * Sets the value of the creditExchangeStat property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCreditExchangeStat(String value) {
        this.creditExchangeStat = value;
    }

    /**
     * Gets the value of the creditExchangeMapping property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCreditExchangeMapping() {
        return creditExchangeMapping;
    }

    /**
     * Sets the value of the creditExchangeMapping property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCreditExchangeMapping(String value) {
        this.creditExchangeMapping = value;
    }

    /**
     * Gets the value of the inputTableString property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInputTableString() {
        return inputTableString;
    }

    /**
     * Sets the value of the inputTableString property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInputTableString(String value) {
        this.inputTableString = value;
    }

    /**
     * Gets the value of the outputTableString property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOutputTableString() {
        return outputTableString;
    }

    /**
     * Sets the value of the outputTableString property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOutputTableString(String value) {
        this.outputTableString = value;
    }

    /**
     * Gets the value of the targetTableString property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTargetTableString() {
        return targetTableString;
    }

    /**
     * Sets the value of the targetTableString property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTargetTableString(String value) {
        this.targetTableString = value;
    }

    /**
     * Gets the value of the trainingTableString property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTrainingTableString() {
        return trainingTableString;
    }

    /**
     * Sets the value of the trainingTableString property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTrainingTableString(String value) {
        this.trainingTableString = value;
    }

}
