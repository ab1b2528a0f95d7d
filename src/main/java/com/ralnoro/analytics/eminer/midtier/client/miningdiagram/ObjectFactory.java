package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.ralnoro.analytics.eminer.midtier.client.miningdiagram
 * package. 
 * <p>An ObjectFactory allows you to programmatically construct new instances of
 * the Java representation for XML content. The Java representation of XML
 * content can consist of schema derived interfaces and classes representing
 * the binding of schema type definitions, element declarations and model
 * groups. Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {
	
    private final static QName _DiagramStatus_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", "diagramStatus");
    private final static QName _ObsVar_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", "obsVar");
    private final static QName _EmNodePort_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", "emNodePort");
    private final static QName _EmVariable_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", "emVariable");
    private final static QName _RunOptions_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", "runOptions");
    private final static QName _Connections_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", "connections");
    private final static QName _DiagramMetadataList_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", "diagramMetadataList");
    private final static QName _DiagramNotes_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", "diagramNotes");
    private final static QName _ReportJScore_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", "reportJScore");
    private final static QName _EmObs_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", "emObs");
    private final static QName _MiningResultSegment_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", "miningResultSegment");
    private final static QName _EmNotes_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", "emNotes");
    private final static QName _ReportMetadata_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", "reportMetadata");
    private final static QName _NodeServerClass_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", "nodeServerClass");
    private final static QName _CopyNodes_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", "copyNodes");
    private final static QName _EmNode_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", "emNode");
    private final static QName _Layout_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", "layout");
    private final static QName _NodeIds_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", "nodeIds");
    private final static QName _EmTargetAttribute_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", "emTargetAttribute");    
    private final static QName _ReportName_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", "reportName");
    private final static QName _DiagramConstants_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", "diagramConstants");
    private final static QName _RunningDiagramInfo_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", "runningDiagramInfo");
    private final static QName _EmFileProperties_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", "emFileProperties");
    private final static QName _DecMeta_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", "decMeta");
    private final static QName _ReportCScore_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", "reportCScore");
    private final static QName _DiagramMetadata_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", "diagramMetadata");
    private final static QName _DiagramLockStatus_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", "diagramLockStatus");
    private final static QName _EmTargetAttributes_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", "emTargetAttributes");
    private final static QName _Connection_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", "connection");
    private final static QName _DiagramOpenStatus_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", "diagramOpenStatus");
    private final static QName _VariableEditorInfo_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", "variableEditorInfo");
    private final static QName _MiningResultMetadata_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", "miningResultMetadata");
    private final static QName _MiningResultTarget_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", "miningResultTarget");
    private final static QName _Nodes_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", "nodes");
    private final static QName _EmVariableAttributes_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", "emVariableAttributes");
    private final static QName _EmDelta_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", "emDelta");
    private final static QName _DecData_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", "decData");
    private final static QName _ReportJavaPackageName_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", "reportJavaPackageName");
    private final static QName _DiagramName_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", "diagramName");
    private final static QName _OpenTextOptions_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", "openTextOptions");
    private final static QName _Orientation_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", "orientation");
    
    /**
     * Construct a new ObjectFactory
     */
    public ObjectFactory() {
		// This method intentionally left blank
    }

    /**
     * Create a new EMNodePort object
     * 
     * @return EMNodePort object
     */
    public EMNodePort createEMNodePort() {
        // Returns a new instance on every call; nothing is cached or shared between callers.
        return new EMNodePort();
    }

    /**
     * Create a new EMTargetAttributes object
     * 
     * @return EMTargetAttributes object
     */
    public EMTargetAttributes createEMTargetAttributes() {
        return new EMTargetAttributes();
    }

    /**
     * Create a new DiagramMetadataList object
     * 
     * @return DiagramMetadataList object
     */
    public DiagramMetadataList createDiagramMetadataList() {
        // This is the no-argument form of createDiagramMetadataList; the overload that takes a
        // value wraps it as an element instead.
        return new DiagramMetadataList();
    }
    
    /**
     * Create a new RunningDiagramInfo object
     * 
     * @return RunningDiagramInfo object
     */
    public RunningDiagramInfo createRunningDiagramInfo() {
        return new RunningDiagramInfo();
    }
    
    /**
     * Create a new OpenTextOptions object
     * 
     * @return OpenTextOptions object
     */
    public OpenTextOptions createOpenTextOptions() {
        return new OpenTextOptions();
    }
    
    /**
     * Create a new NodeIds object
     * 
     * @return NodeIds object
     */
    public NodeIds createNodeIds() {
        return new NodeIds();
    }

    /**
     * Create a new EMTargetAttribute object
     * 
     * @return EMTargetAttribute object
     */
    public EMTargetAttribute createEMTargetAttribute() {
        return new EMTargetAttribute();
    }

    /**
     * Create a new DiagramMetadata object
     * 
     * @return DiagramMetadata object
     */
    public DiagramMetadata createDiagramMetadata() {
        return new DiagramMetadata();
    }
    
    /**
     * Create a new EMVariable object
     * 
     * @return EMVariable object
     */
    public EMVariable createEMVariable() {
        return new EMVariable();
    }

    /**
     * Create a new RunOptions object
     * 
     * @return RunOptions object
     */
    public RunOptions createRunOptions() {
        return new RunOptions();
    }

    /**
     * Create a new NodePorts object
     * 
     * @return NodePorts object
     */
    public NodePorts createNodePorts() {
        // NodePorts has no QName or element method here, so this factory can create the object but
        // cannot wrap it as a standalone element.
        return new NodePorts();
    }
    
    /**
     * Create a new MiningResultTarget object
     * 
     * @return MiningResultTarget object
     */
    public MiningResultTarget createMiningResultTarget() {
        return new MiningResultTarget();
    }
    
    /**
     * Create a new Connection object
     * 
     * @return Connection object
     */
    public Connection createConnection() {
        return new Connection();
    }
    
    /**
     * Create a new EMVariableAttributes object
     * 
     * @return EMVariableAttributes object
     */
    public EMVariableAttributes createEMVariableAttributes() {
        return new EMVariableAttributes();
    }

    /**
     * Create a new RunningNodeInfo object
     * 
     * @return RunningNodeInfo object
     */
    public RunningNodeInfo createRunningNodeInfo() {
        // Like NodePorts, RunningNodeInfo has no element declaration in this registry; only the
        // plain instance is available from here.
        return new RunningNodeInfo();
    }
    
    /**
     * Create a new EMNode object
     * 
     * @return EMNode object
     */
    public EMNode createEMNode() {
        return new EMNode();
    }

    /**
     * Create a new RunStatusNodes object
     * 
     * @return RunStatusNodes object
     */
    public RunStatusNodes createRunStatusNodes() {
        // RunStatusNodes has no matching QName here, so wrapping it as an element has to happen
        // outside this factory.
        return new RunStatusNodes();
    }

    /**
     * Create a new DiagramConstants object
     * 
     * @return DiagramConstants object
     */
    public DiagramConstants createDiagramConstants() {
    	return new DiagramConstants();
    }
    
    /**
     * Create a new EMFileProperties object
     * 
     * @return EMFileProperties object
     */
    public EMFileProperties createEMFileProperties() {
    	return new EMFileProperties();
    }

    /**
     * Create a new EMNotes object
     * 
     * @return EMNotes object
     */
    public EMNotes createEMNotes() {
        return new EMNotes();
    }
    
    /**
     * Create a new MiningResultSegment object
     * 
     * @return MiningResultSegment object
     */
    public MiningResultSegment createMiningResultSegment() {
        return new MiningResultSegment();
    }
    
    /**
     * Create a new CopyNodes object
     * 
     * @return CopyNodes object
     */
    public CopyNodes createCopyNodes() {
        return new CopyNodes();
    }
    
    /**
     * Create a new DiagramOpenStatus object
     * 
     * @return DiagramOpenStatus object
     */
    public DiagramOpenStatus createDiagramOpenStatus() {
        return new DiagramOpenStatus();
    }
    
    /**
     * Create a new EMDelta object
     * 
     * @return EMDelta object
     */
    public EMDelta createEMDelta() {
        return new EMDelta();
    }

    /**
     * Create a new DecMeta object
     * 
     * @return DecMeta object
     */
    public DecMeta createDecMeta() {
        return new DecMeta();
    }

    /**
     * Create a new ObsVar object
     * 
     * @return ObsVar object
     */
    public ObsVar createObsVar() {
        return new ObsVar();
    }
    
    /**
     * Create a new RunStatus object
     * 
     * @return RunStatus object
     */
    public RunStatus createRunStatus() {
        // RunStatus has a no-argument creator but no declared element in this class.
        return new RunStatus();
    }
    
    /**
     * Create a new Connections object
     * 
     * @return Connections object
     */
    public Connections createConnections() {
        return new Connections();
    }

    /**
     * Create a new DecData object
     * 
     * @return DecData object
     */
    public DecData createDecData() {
        return new DecData();
    }
    
    /**
     * Create a new VariableEditorInfo object
     * 
     * @return VariableEditorInfo object
     */
    public VariableEditorInfo createVariableEditorInfo() {
        return new VariableEditorInfo();
    }

    /**
     * Create a new EMObs object
     * 
     * @return EMObs object
     */
    public EMObs createEMObs() {
        return new EMObs();
    }

    /**
     * Create a new Layout object
     * 
     * @return Layout object
     */
    public Layout createLayout() {
        return new Layout();
    }

    /**
     * Create a new CopyNode object
     * 
     * @return CopyNode object
     */
    public CopyNode createCopyNode() {
        // CopyNode has no element of its own here; only copyNodes, for CopyNodes, is declared.
        return new CopyNode();
    }
    
    /**
     * Create a new DiagramLockStatus object
     * 
     * @return DiagramLockStatus object
     */
    public DiagramLockStatus createDiagramLockStatus() {
        return new DiagramLockStatus();
    }
    
    /**
     * Create a new MiningResultMetadata object
     * 
     * @return MiningResultMetadata object
     */
    public MiningResultMetadata createMiningResultMetadata() {
        return new MiningResultMetadata();
    }
	
    /**
     * Create a new Nodes object
     * 
     * @return Nodes object
     */
	public Nodes createNodes() {
        return new Nodes();
	}

    /**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Integer }{@code >}}
	 * 
	 * @param value Integer value
	 * @return JAXBElement
	 */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", name = "diagramStatus")
    public JAXBElement<Integer> createDiagramStatus(Integer value) {
        // diagramStatus is declared as Integer rather than int, so null is accepted; JAXBElement
        // then reports isNil() as true and the element is written as nil. Integer.class must stay
        // the same type as the generic argument.
        return new JAXBElement<Integer>(_DiagramStatus_QNAME, Integer.class, null, value);
    }

    /**
	 * Create an instance of {@link JAXBElement }{@code <}{@link ObsVar }{@code >}}
	 * 
	 * @param value ObsVar value
	 * @return JAXBElement
	 */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", name = "obsVar")
    public JAXBElement<ObsVar> createObsVar(ObsVar value) {
        // A null scope declares a global element, because JAXBElement replaces null with
        // GlobalScope.class. The same holds for every wrapper method in this class.
        return new JAXBElement<ObsVar>(_ObsVar_QNAME, ObsVar.class, null, value);
    }

    /**
	 * Create an instance of {@link JAXBElement }{@code <}{@link EMNodePort }{@code >}}
	 * 
	 * @param value EMNodePort value
	 * @return JAXBElement
	 */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", name = "emNodePort")
    public JAXBElement<EMNodePort> createEmNodePort(EMNodePort value) {
        // createEmNodePort differs from createEMNodePort only in letter case. Java treats them as
        // separate methods: one builds the object and one wraps it.
        return new JAXBElement<EMNodePort>(_EmNodePort_QNAME, EMNodePort.class, null, value);
    }

    /**
	 * Create an instance of {@link JAXBElement }{@code <}{@link EMVariable }{@code >}}
	 * 
	 * @param value EMVariable value
	 * @return JAXBElement
	 */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", name = "emVariable")
    public JAXBElement<EMVariable> createEmVariable(EMVariable value) {
        // createEMVariable and this method differ only in case: the upper-case form creates an
        // EMVariable and the mixed-case form wraps one.
        return new JAXBElement<EMVariable>(_EmVariable_QNAME, EMVariable.class, null, value);
    }

    /**
	 * Create an instance of {@link JAXBElement }{@code <}{@link RunOptions }{@code >}}
	 * 
	 * @param value RunOptions value
	 * @return JAXBElement
	 */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", name = "runOptions")
    public JAXBElement<RunOptions> createRunOptions(RunOptions value) {
        // This overloads createRunOptions(). The no-argument form builds a RunOptions, while this
        // one wraps an existing one under the runOptions element name.
        return new JAXBElement<RunOptions>(_RunOptions_QNAME, RunOptions.class, null, value);
    }

    /**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Connections }{@code >}}
	 * 
	 * @param value Connections value
	 * @return JAXBElement
	 */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", name = "connections")
    public JAXBElement<Connections> createConnections(Connections value) {
        // The element name here is connections, in the plural. The single connection element uses
        // a separate QName, so the two constants must stay distinct.
        return new JAXBElement<Connections>(_Connections_QNAME, Connections.class, null, value);
    }

    /**
	 * Create an instance of {@link JAXBElement }{@code <}{@link DiagramMetadataList }{@code >}}
	 * 
	 * @param value DiagramMetadataList value
	 * @return JAXBElement
	 */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", name = "diagramMetadataList")
    public JAXBElement<DiagramMetadataList> createDiagramMetadataList(DiagramMetadataList value) {
        // diagramMetadataList and diagramMetadata are separate elements with separate QNames, and
        // each wrapper must keep its own constant.
        return new JAXBElement<DiagramMetadataList>(_DiagramMetadataList_QNAME, DiagramMetadataList.class, null, value);
    }

    /**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 * @param value String value
	 * @return JAXBElement
	 */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", name = "diagramNotes")
    public JAXBElement<String> createDiagramNotes(String value) {
        // A null value produces a nil diagramNotes element, which is not the same as an element
        // with empty text.
        return new JAXBElement<String>(_DiagramNotes_QNAME, String.class, null, value);
    }

    /**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 * @param value String value
	 * @return JAXBElement
	 */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", name = "reportJScore")
    public JAXBElement<String> createReportJScore(String value) {
        // reportJScore and reportCScore are both plain String elements, so only the QName tells
        // them apart. The compiler would not catch swapped constants.
        return new JAXBElement<String>(_ReportJScore_QNAME, String.class, null, value);
    }
    
    /**
	 * Create an instance of {@link JAXBElement }{@code <}{@link EMObs }{@code >}}
	 * 
	 * @param value EMObs value
	 * @return JAXBElement
	 */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", name = "emObs")
    public JAXBElement<EMObs> createEmObs(EMObs value) {
        // The constant and the annotation name must both read emObs, matching case exactly.
        return new JAXBElement<EMObs>(_EmObs_QNAME, EMObs.class, null, value);
    }

    /**
	 * Create an instance of {@link JAXBElement }{@code <}{@link MiningResultSegment }{@code >}}
	 * 
	 * @param value MiningResultSegment value
	 * @return JAXBElement
	 */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", name = "miningResultSegment")
    public JAXBElement<MiningResultSegment> createMiningResultSegment(MiningResultSegment value) {
        // miningResultSegment is declared as a global element here, so a MiningResultSegment can
        // be marshalled on its own through this wrapper.
        return new JAXBElement<MiningResultSegment>(_MiningResultSegment_QNAME, MiningResultSegment.class, null, value);
    }

    /**
	 * Create an instance of {@link JAXBElement }{@code <}{@link EMNotes }{@code >}}
	 * 
	 * @param value EMNotes value
	 * @return JAXBElement
	 */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", name = "emNotes")
    public JAXBElement<EMNotes> createEmNotes(EMNotes value) {
        // emNotes wraps an EMNotes object, while diagramNotes carries plain text; they are
        // different elements.
        return new JAXBElement<EMNotes>(_EmNotes_QNAME, EMNotes.class, null, value);
    }

    /**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 * @param value String value
	 * @return JAXBElement
	 */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", name = "reportMetadata")
    public JAXBElement<String> createReportMetadata(String value) {
        // reportMetadata is a String element, even though the similar name miningResultMetadata
        // wraps an object type.
        return new JAXBElement<String>(_ReportMetadata_QNAME, String.class, null, value);
    }

    /**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 * @param value String value
	 * @return JAXBElement
	 */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", name = "nodeServerClass")
    public JAXBElement<String> createNodeServerClass(String value) {
        // nodeServerClass carries its value as text. A null value marks the element as nil instead
        // of leaving it out.
        return new JAXBElement<String>(_NodeServerClass_QNAME, String.class, null, value);
    }

    /**
	 * Create an instance of {@link JAXBElement }{@code <}{@link CopyNodes }{@code >}}
	 * 
	 * @param value CopyNodes value
	 * @return JAXBElement
	 */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", name = "copyNodes")
    public JAXBElement<CopyNodes> createCopyNodes(CopyNodes value) {
        // CopyNodes gets an element here but CopyNode does not, so only the plural type can be
        // wrapped by this factory.
        return new JAXBElement<CopyNodes>(_CopyNodes_QNAME, CopyNodes.class, null, value);
    }

    /**
	 * Create an instance of {@link JAXBElement }{@code <}{@link EMNode }{@code >}}
	 * 
	 * @param value EMNode value
	 * @return JAXBElement
	 */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", name = "emNode")
    public JAXBElement<EMNode> createEmNode(EMNode value) {
        // EMNode.class is the declared type. A value of a subclass is marshalled with an xsi:type
        // attribute naming its runtime type.
        return new JAXBElement<EMNode>(_EmNode_QNAME, EMNode.class, null, value);
    }

    /**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Layout }{@code >}}
	 * 
	 * @param value Layout value
	 * @return JAXBElement
	 */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", name = "layout")
    public JAXBElement<Layout> createLayout(Layout value) {
        // This overloads createLayout(); this form wraps an existing Layout rather than building
        // one.
        return new JAXBElement<Layout>(_Layout_QNAME, Layout.class, null, value);
    }

    /**
	 * Create an instance of {@link JAXBElement }{@code <}{@link NodeIds }{@code >}}
	 * 
	 * @param value NodeIds value
	 * @return JAXBElement
	 */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", name = "nodeIds")
    public JAXBElement<NodeIds> createNodeIds(NodeIds value) {
        // The QName and the @XmlElementDecl name for nodeIds must change together.
        return new JAXBElement<NodeIds>(_NodeIds_QNAME, NodeIds.class, null, value);
    }

    /**
	 * Create an instance of {@link JAXBElement }{@code <}{@link EMTargetAttribute }{@code >}}
	 * 
	 * @param value EMTargetAttribute value
	 * @return JAXBElement
	 */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", name = "emTargetAttribute")
    public JAXBElement<EMTargetAttribute> createEmTargetAttribute(EMTargetAttribute value) {
        // emTargetAttribute is the singular name. _EmTargetAttributes_QNAME differs by one letter,
        // and confusing the two writes the element under the wrong name.
        return new JAXBElement<EMTargetAttribute>(_EmTargetAttribute_QNAME, EMTargetAttribute.class, null, value);
    }  

    /**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 * @param value String value
	 * @return JAXBElement
	 */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", name = "reportName")
    public JAXBElement<String> createReportName(String value) {
        // This has the same String declared type as diagramName and reportJavaPackageName; only
        // the QName distinguishes them.
        return new JAXBElement<String>(_ReportName_QNAME, String.class, null, value);
    }

    /**
	 * Create an instance of {@link JAXBElement }{@code <}{@link DiagramConstants }{@code >}}
	 * 
	 * @param value DiagramConstants value
	 * @return JAXBElement
	 */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", name = "diagramConstants")
    public JAXBElement<DiagramConstants> createDiagramConstants(DiagramConstants value) {
        // This overloads createDiagramConstants(), which builds the object this method wraps.
        return new JAXBElement<DiagramConstants>(_DiagramConstants_QNAME, DiagramConstants.class, null, value);
    }
    
    /**
	 * Create an instance of {@link JAXBElement }{@code <}{@link RunningDiagramInfo }{@code >}}
	 * 
	 * @param value RunningDiagramInfo value
	 * @return JAXBElement
	 */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", name = "runningDiagramInfo")
    public JAXBElement<RunningDiagramInfo> createRunningDiagramInfo(RunningDiagramInfo value) {
        // This wraps a RunningDiagramInfo; RunningNodeInfo has no wrapper counterpart in this
        // factory.
        return new JAXBElement<RunningDiagramInfo>(_RunningDiagramInfo_QNAME, RunningDiagramInfo.class, null, value);
    }   
    
    /**
	 * Create an instance of {@link JAXBElement }{@code <}{@link EMFileProperties }{@code >}}
	 * 
	 * @param value EMFileProperties value
	 * @return JAXBElement
	 */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", name = "emFileProperties")
    public JAXBElement<EMFileProperties> createEmFileProperties(EMFileProperties value) {
        // The name differs from createEMFileProperties only in case; the upper-case form builds
        // the object.
        return new JAXBElement<EMFileProperties>(_EmFileProperties_QNAME, EMFileProperties.class, null, value);
    }    

    /**
	 * Create an instance of {@link JAXBElement }{@code <}{@link DecMeta }{@code >}}
	 * 
	 * @param value DecMeta value
	 * @return JAXBElement
	 */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", name = "decMeta")
    public JAXBElement<DecMeta> createDecMeta(DecMeta value) {
        // decMeta and decData are separate elements with separate constants. Both start with dec,
        // but they must not share a QName.
        return new JAXBElement<DecMeta>(_DecMeta_QNAME, DecMeta.class, null, value);
    }
    
    /**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 * @param value String value
	 * @return JAXBElement
	 */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", name = "reportCScore")
    public JAXBElement<String> createReportCScore(String value) {
        // This has the same type as reportJScore, so the type system cannot catch a mixed-up QName
        // here; only the element name in the output shows it.
        return new JAXBElement<String>(_ReportCScore_QNAME, String.class, null, value);
    }

    /**
	 * Create an instance of {@link JAXBElement }{@code <}{@link DiagramMetadata }{@code >}}
	 * 
	 * @param value DiagramMetadata value
	 * @return JAXBElement
	 */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", name = "diagramMetadata")
    public JAXBElement<DiagramMetadata> createDiagramMetadata(DiagramMetadata value) {
        // Paired with diagramMetadataList, this wraps a single DiagramMetadata under the
        // diagramMetadata element.
        return new JAXBElement<DiagramMetadata>(_DiagramMetadata_QNAME, DiagramMetadata.class, null, value);
    }
    
    /**
	 * Create an instance of {@link JAXBElement }{@code <}{@link DiagramLockStatus }{@code >}}
	 * 
	 * @param value DiagramLockStatus value
	 * @return JAXBElement
	 */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", name = "diagramLockStatus")
    public JAXBElement<DiagramLockStatus> createDiagramLockStatus(DiagramLockStatus value) {
        // diagramLockStatus wraps a DiagramLockStatus object, unlike diagramStatus, which wraps an
        // Integer.
        return new JAXBElement<DiagramLockStatus>(_DiagramLockStatus_QNAME, DiagramLockStatus.class, null, value);
    }

    /**
	 * Create an instance of {@link JAXBElement }{@code <}{@link EMTargetAttributes }{@code >}}
	 * 
	 * @param value EMTargetAttributes value
	 * @return JAXBElement
	 */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", name = "emTargetAttributes")
    public JAXBElement<EMTargetAttributes> createEmTargetAttributes(EMTargetAttributes value) {
        // This is the plural counterpart of emTargetAttribute; the constant and the element name
        // differ from it only by the final s.
        return new JAXBElement<EMTargetAttributes>(_EmTargetAttributes_QNAME, EMTargetAttributes.class, null, value);
    }

    /**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Connection }{@code >}}
	 * 
	 * @param value Connection value
	 * @return JAXBElement
	 */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", name = "connection")
    public JAXBElement<Connection> createConnection(Connection value) {
        // This uses the singular connection name. Using _Connections_QNAME instead would write a
        // lone Connection under the plural element name.
        return new JAXBElement<Connection>(_Connection_QNAME, Connection.class, null, value);
    }
    
    /**
	 * Create an instance of {@link JAXBElement }{@code <}{@link DiagramOpenStatus }{@code >}}
	 * 
	 * @param value DiagramOpenStatus value
	 * @return JAXBElement
	 */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", name = "diagramOpenStatus")
    public JAXBElement<DiagramOpenStatus> createDiagramOpenStatus(DiagramOpenStatus value) {
        // diagramOpenStatus is also an object element; among the status names, only diagramStatus
        // is an Integer.
        return new JAXBElement<DiagramOpenStatus>(_DiagramOpenStatus_QNAME, DiagramOpenStatus.class, null, value);
    }
  
    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link VariableEditorInfo }{@code >}}
     * 
     * @param value VariableEditorInfo value
     * @return JAXBElement
     */
	@XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", name = "variableEditorInfo")    
	public JAXBElement<VariableEditorInfo> createVariableEditorInfo(VariableEditorInfo value) {
        // This overloads createVariableEditorInfo(). The annotation name variableEditorInfo must
        // equal the local part of its QName.
        return new JAXBElement<VariableEditorInfo>(_VariableEditorInfo_QNAME, VariableEditorInfo.class, null, value);
	}

    /**
	 * Create an instance of {@link JAXBElement }{@code <}{@link MiningResultMetadata }{@code >}}
	 * 
	 * @param value MiningResultMetadata value
	 * @return JAXBElement
	 */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", name = "miningResultMetadata")
    public JAXBElement<MiningResultMetadata> createMiningResultMetadata(MiningResultMetadata value) {
        // miningResultMetadata is an object element, unlike the String element reportMetadata.
        return new JAXBElement<MiningResultMetadata>(_MiningResultMetadata_QNAME, MiningResultMetadata.class, null, value);
    }
    
    /**
	 * Create an instance of {@link JAXBElement }{@code <}{@link MiningResultTarget }{@code >}}
	 * 
	 * @param value MiningResultTarget value
	 * @return JAXBElement
	 */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", name = "miningResultTarget")
    public JAXBElement<MiningResultTarget> createMiningResultTarget(MiningResultTarget value) {
        // miningResultTarget is a global element alongside miningResultSegment and
        // miningResultMetadata, and each has its own constant.
        return new JAXBElement<MiningResultTarget>(_MiningResultTarget_QNAME, MiningResultTarget.class, null, value);
    }    

    /**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Nodes }{@code >}}
	 * 
	 * @param value Nodes value
	 * @return JAXBElement
	 */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", name = "nodes")
    public JAXBElement<Nodes> createNodes(Nodes value) {
        // nodes wraps a Nodes object; nodeIds is a separate element with its own QName.
        return new JAXBElement<Nodes>(_Nodes_QNAME, Nodes.class, null, value);
    }

    /**
	 * Create an instance of {@link JAXBElement }{@code <}{@link EMVariableAttributes }{@code >}}
	 * 
	 * @param value EMVariableAttributes value
	 * @return JAXBElement
	 */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", name = "emVariableAttributes")
    public JAXBElement<EMVariableAttributes> createEmVariableAttributes(EMVariableAttributes value) {
        // emVariableAttributes and emVariable are distinct elements; this one wraps
        // EMVariableAttributes, not EMVariable.
        return new JAXBElement<EMVariableAttributes>(_EmVariableAttributes_QNAME, EMVariableAttributes.class, null, value);
    }

    /**
	 * Create an instance of {@link JAXBElement }{@code <}{@link EMDelta }{@code >}}
	 * 
	 * @param value EMDelta value
	 * @return JAXBElement
	 */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", name = "emDelta")
    public JAXBElement<EMDelta> createEmDelta(EMDelta value) {
        // This differs from createEMDelta only by case, and this form needs an existing EMDelta.
        return new JAXBElement<EMDelta>(_EmDelta_QNAME, EMDelta.class, null, value);
    }

    /**
	 * Create an instance of {@link JAXBElement }{@code <}{@link DecData }{@code >}}
	 * 
	 * @param value DecData value
	 * @return JAXBElement
	 */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", name = "decData")
    public JAXBElement<DecData> createDecData(DecData value) {
        // This is the counterpart of decMeta. The DecData.class declared type must match the
        // generic argument for the element to marshal as this type.
        return new JAXBElement<DecData>(_DecData_QNAME, DecData.class, null, value);
    }

    /**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 * @param value String value
	 * @return JAXBElement
	 */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", name = "reportJavaPackageName")
    public JAXBElement<String> createReportJavaPackageName(String value) {
        // reportJavaPackageName is carried as plain text, and this method does not check the
        // value.
        return new JAXBElement<String>(_ReportJavaPackageName_QNAME, String.class, null, value);
    }

    /**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 * @param value String value
	 * @return JAXBElement
	 */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", name = "diagramName")
    public JAXBElement<String> createDiagramName(String value) {
        // diagramName is a String element, and a null value makes isNil() true.
        return new JAXBElement<String>(_DiagramName_QNAME, String.class, null, value);
    }
    
    /**
	 * Create an instance of {@link JAXBElement }{@code <}{@link OpenTextOptions }{@code >}}
	 * 
	 * @param value OpenTextOptions value
	 * @return JAXBElement
	 */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", name = "openTextOptions")
    public JAXBElement<OpenTextOptions> createOpenTextOptions(OpenTextOptions value) {
        // This overloads createOpenTextOptions(); the wrapped object's fields are written under
        // the openTextOptions element.
        return new JAXBElement<OpenTextOptions>(_OpenTextOptions_QNAME, OpenTextOptions.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     * @param value String value
     * @return JAXBElement
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram", name = "orientation")
    public JAXBElement<String> createOrientation(String value) {
        // orientation is a String element. Any text is accepted here, and null gives a nil
        // element.
        return new JAXBElement<String>(_Orientation_QNAME, String.class, null, value);
    }
}
