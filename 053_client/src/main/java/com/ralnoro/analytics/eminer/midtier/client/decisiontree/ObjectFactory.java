/*
 * Acts as the JAXB registry for the decision-tree XML namespace. It builds empty instances of the
 * package's DTO and list types, and wraps values in JAXBElement objects tagged with the matching
 * element name. A JAXBContext built for this package reads the @XmlElementDecl annotations on the
 * one-argument methods to learn which global elements exist and which Java type each one carries.
 * The QName constants are shared static state, and each is used by exactly one wrapping method
 * whose annotation repeats the same namespace and local name. No method keeps state between calls,
 * and no call order is required.
 */
package com.ralnoro.analytics.eminer.midtier.client.decisiontree;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _VariableName_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree", "variableName");

    private final static QName _LeafNumber_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree", "leafNumber");

    private final static QName _DoubleArrayList_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree", "doubleArrayList");

    private final static QName _Libname_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree", "libname");

    private final static QName _NodeStatisticsDTO_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree", "nodeStatisticsDTO");

    private final static QName _IsLeaf_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree", "isLeaf");

    private final static QName _Libref_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree", "libref");

    private final static QName _LibnameStatement_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree", "libnameStatement");

    private final static QName _LeafNodeID_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree", "leafNodeID");

    /**
     * The constants are static final, so they are built once at class load and shared by every
     * factory instance. QName is immutable, so concurrent callers can share these values without
     * locking.
     */
    private final static QName _ClassificationMatrixDTO_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree", "classificationMatrixDTO");

    private final static QName _TreePropertiesDTO_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree", "treePropertiesDTO");

    private final static QName _TreeDataset_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree", "treeDataset");

    private final static QName _TreeModelDTO_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree", "treeModelDTO");

    private final static QName _DecisionsDTO_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree", "decisionsDTO");

    private final static QName _TreeNodeDTO_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree", "treeNodeDTO");

    private final static QName _StringArrayList_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree", "stringArrayList");

    private final static QName _DecisionDTO_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree", "decisionDTO");

    private final static QName _DtreeStatus_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree", "dtreeStatus");

    private final static QName _IntegerArrayList_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree", "integerArrayList");

    private final static QName _TreeStatisticsDTO_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree", "treeStatisticsDTO");

    private final static QName _SubtreeAssessmentDTO_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree", "subtreeAssessmentDTO");

    private final static QName _TargetValuesDTO_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree", "targetValuesDTO");

    private final static QName _TargetValueDTO_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree", "targetValueDTO");

    private final static QName _Memname_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree", "memname");

    private final static QName _SplitVariable_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree", "splitVariable");

    private final static QName _VariableDTO_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree", "variableDTO");

    private final static QName _VariablesDTO_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree", "variablesDTO");

    private final static QName _VariableImportanceDTO_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree", "variableImportanceDTO");

    private final static QName _TreeNodeID_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree", "treeNodeID");

    /**
     * Create an instance of DecisionDTO
     */
    public DecisionDTO createDecisionDTO() {
        // Each no-argument factory returns a new object on every call, and nothing is cached, so
        // two calls never share an instance. Field values are whatever the DTO's own constructor
        // leaves. createDecisionDTO() and createDecisionDTO(DecisionDTO) further down are
        // overloads. The first builds a bare object, and the second wraps an existing one as the
        // decisionDTO element.
        return new DecisionDTO();
    }

    /**
     * Create an instance of DecisionsDTO
     */
    public DecisionsDTO createDecisionsDTO() {
        return new DecisionsDTO();
    }

    /**
     * Create an instance of NodeStatisticsDTO
     */
    public NodeStatisticsDTO createNodeStatisticsDTO() {
        return new NodeStatisticsDTO();
    }

    /**
     * Create an instance of ClassificationMatrixDTO
     */
    public ClassificationMatrixDTO createClassificationMatrixDTO() {
        return new ClassificationMatrixDTO();
    }

    /**
     * Create an instance of DoubleArrayList
     */
    public DoubleArrayList createDoubleArrayList() {
        // DoubleArrayList, IntegerArrayList and StringArrayList each also have a global element
        // below. A list can therefore be marshalled on its own as a document root once it is
        // wrapped by the one-argument overload.
        return new DoubleArrayList();
    }

    /**
     * Create an instance of TreeStatisticsDTO
     */
    public TreeStatisticsDTO createTreeStatisticsDTO() {
        return new TreeStatisticsDTO();
    }

    /**
     * Create an instance of TreePropertiesDTO
     */
    public TreePropertiesDTO createTreePropertiesDTO() {
        return new TreePropertiesDTO();
    }

    /**
     * Create an instance of TargetValueDTO
     */
    public TargetValueDTO createTargetValueDTO() {
        return new TargetValueDTO();
    }

    /**
     * Create an instance of RuleValueDTO
     */
    public RuleValueDTO createRuleValueDTO() {
        // RuleValueDTO is one of four types here, along with EventDTO, TargetPropertiesDTO and
        // RuleDTO, that get a no-argument factory but no element declaration in this registry.
        // This class offers no wrapping method or top-level element name for them.
        return new RuleValueDTO();
    }

    /**
     * Create an instance of TargetValuesDTO
     */
    public TargetValuesDTO createTargetValuesDTO() {
        return new TargetValuesDTO();
    }

    /**
     * Create an instance of StringArrayList
     */
    public StringArrayList createStringArrayList() {
        return new StringArrayList();
    }

    /**
     * Create an instance of VariableDTO
     */
    public VariableDTO createVariableDTO() {
        return new VariableDTO();
    }

    /**
     * Create an instance of EventDTO
     */
    public EventDTO createEventDTO() {
        return new EventDTO();
    }

    /**
     * Create an instance of TargetPropertiesDTO
     */
    public TargetPropertiesDTO createTargetPropertiesDTO() {
        return new TargetPropertiesDTO();
    }

    /**
     * Create an instance of VariablesDTO
     */
    public VariablesDTO createVariablesDTO() {
        return new VariablesDTO();
    }

    /**
     * Create an instance of IntegerArrayList
     */
    public IntegerArrayList createIntegerArrayList() {
        return new IntegerArrayList();
    }

    /**
     * Create an instance of RuleDTO
     */
    public RuleDTO createRuleDTO() {
        return new RuleDTO();
    }

    /**
     * Create an instance of VariableImportanceDTO
     */
    public VariableImportanceDTO createVariableImportanceDTO() {
        return new VariableImportanceDTO();
    }

    /**
     * Create an instance of TreeNodeDTO
     */
    public TreeNodeDTO createTreeNodeDTO() {
        return new TreeNodeDTO();
    }

    /**
     * Create an instance of SubtreeAssessmentDTO
     */
    public SubtreeAssessmentDTO createSubtreeAssessmentDTO() {
        return new SubtreeAssessmentDTO();
    }

    /**
     * Create an instance of TreeModelDTO
     */
    public TreeModelDTO createTreeModelDTO() {
        // JAXB reaches the classes that are statically referenced from the registry, including the
        // return types of these methods. A DTO added to the package should therefore get a method
        // like this one. It also needs a QName and an annotated wrapper if it must be usable as a
        // top-level element.
        return new TreeModelDTO();
    }

    /**
     * Create an instance of JAXBElement<String>
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree", name = "variableName", defaultValue = "")
    public JAXBElement<String> createVariableName(String value) {
        // Every wrapping method passes null as the scope. JAXBElement's constructor replaces a
        // null scope with GlobalScope.class, which is also the annotation's default scope, so each
        // element here is a global declaration usable as a document root. A null value is
        // accepted: isNil() then reports true, and the element is written as nil rather than
        // omitted.
        return new JAXBElement<String>(_VariableName_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of JAXBElement<Integer>
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree", name = "leafNumber")
    public JAXBElement<Integer> createLeafNumber(Integer value) {
        // The Integer and Boolean wrappers take boxed types, so null can be passed. Nothing is
        // unboxed in these methods, so a null argument raises no NullPointerException here.
        return new JAXBElement<Integer>(_LeafNumber_QNAME, Integer.class, null, value);
    }

    /**
     * Create an instance of JAXBElement<DoubleArrayList>
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree", name = "doubleArrayList")
    public JAXBElement<DoubleArrayList> createDoubleArrayList(DoubleArrayList value) {
        // This method shares its name with the no-argument createDoubleArrayList, and Java picks
        // the overload by argument list. createDoubleArrayList() yields a bare list, while
        // createDoubleArrayList(list) wraps that list as the doubleArrayList element.
        return new JAXBElement<DoubleArrayList>(_DoubleArrayList_QNAME, DoubleArrayList.class, null, value);
    }

    /**
     * Create an instance of JAXBElement<String>
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree", name = "libname", defaultValue = "")
    public JAXBElement<String> createLibname(String value) {
        // The String-typed declarations are the only ones that set a defaultValue attribute. These
        // are variableName, libname, libref, libnameStatement, treeDataset, memname and
        // splitVariable. The Integer, Boolean and DTO declarations leave that attribute unset.
        return new JAXBElement<String>(_Libname_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of JAXBElement<NodeStatisticsDTO>
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree", name = "nodeStatisticsDTO")
    public JAXBElement<NodeStatisticsDTO> createNodeStatisticsDTO(NodeStatisticsDTO value) {
        return new JAXBElement<NodeStatisticsDTO>(_NodeStatisticsDTO_QNAME, NodeStatisticsDTO.class, null, value);
    }

    /**
     * Create an instance of JAXBElement<Boolean>
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree", name = "isLeaf")
    public JAXBElement<Boolean> createIsLeaf(Boolean value) {
        // isLeaf and dtreeStatus are the two Boolean elements. For example,
        // createIsLeaf(Boolean.TRUE) returns an element whose name is isLeaf in this namespace,
        // whose declared type is Boolean.class and whose value is true.
        return new JAXBElement<Boolean>(_IsLeaf_QNAME, Boolean.class, null, value);
    }

    /**
     * Create an instance of JAXBElement<String>
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree", name = "libref", defaultValue = "")
    public JAXBElement<String> createLibref(String value) {
        return new JAXBElement<String>(_Libref_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of JAXBElement<String>
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree", name = "libnameStatement", defaultValue = "")
    public JAXBElement<String> createLibnameStatement(String value) {
        return new JAXBElement<String>(_LibnameStatement_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of JAXBElement<Integer>
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree", name = "leafNodeID")
    public JAXBElement<Integer> createLeafNodeID(Integer value) {
        // leafNodeID, leafNumber and treeNodeID all have Integer as their declared type, so only
        // the QName distinguishes them. Passing an Integer to the wrong one of these methods still
        // yields a well-typed element, but under the other name.
        return new JAXBElement<Integer>(_LeafNodeID_QNAME, Integer.class, null, value);
    }

    /**
     * Create an instance of JAXBElement<ClassificationMatrixDTO>
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree", name = "classificationMatrixDTO")
    public JAXBElement<ClassificationMatrixDTO> createClassificationMatrixDTO(ClassificationMatrixDTO value) {
        // The declared type is given as a class literal rather than taken from the value. The
        // element therefore carries a known type even when the value passed in is null.
        return new JAXBElement<ClassificationMatrixDTO>(_ClassificationMatrixDTO_QNAME, ClassificationMatrixDTO.class, null, value);
    }

    /**
     * Create an instance of JAXBElement<TreePropertiesDTO>
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree", name = "treePropertiesDTO")
    public JAXBElement<TreePropertiesDTO> createTreePropertiesDTO(TreePropertiesDTO value) {
        return new JAXBElement<TreePropertiesDTO>(_TreePropertiesDTO_QNAME, TreePropertiesDTO.class, null, value);
    }

    /**
     * Create an instance of JAXBElement<String>
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree", name = "treeDataset", defaultValue = "")
    public JAXBElement<String> createTreeDataset(String value) {
        // treeDataset is a plain String element like libname and memname. The wrapper adds only
        // the element name and type, and the string is passed through unchanged.
        return new JAXBElement<String>(_TreeDataset_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of JAXBElement<TreeModelDTO>
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree", name = "treeModelDTO")
    public JAXBElement<TreeModelDTO> createTreeModelDTO(TreeModelDTO value) {
        return new JAXBElement<TreeModelDTO>(_TreeModelDTO_QNAME, TreeModelDTO.class, null, value);
    }

    /**
     * Create an instance of JAXBElement<DecisionsDTO>
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree", name = "decisionsDTO")
    public JAXBElement<DecisionsDTO> createDecisionsDTO(DecisionsDTO value) {
        return new JAXBElement<DecisionsDTO>(_DecisionsDTO_QNAME, DecisionsDTO.class, null, value);
    }

    /**
     * Create an instance of JAXBElement<TreeNodeDTO>
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree", name = "treeNodeDTO")
    public JAXBElement<TreeNodeDTO> createTreeNodeDTO(TreeNodeDTO value) {
        // A TreeNodeDTO can be wrapped either by this method or as part of a larger structure.
        // This method is the only path here that makes it a stand-alone treeNodeDTO element.
        return new JAXBElement<TreeNodeDTO>(_TreeNodeDTO_QNAME, TreeNodeDTO.class, null, value);
    }

    /**
     * Create an instance of JAXBElement<StringArrayList>
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree", name = "stringArrayList")
    public JAXBElement<StringArrayList> createStringArrayList(StringArrayList value) {
        return new JAXBElement<StringArrayList>(_StringArrayList_QNAME, StringArrayList.class, null, value);
    }

    /**
     * Create an instance of JAXBElement<DecisionDTO>
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree", name = "decisionDTO")
    public JAXBElement<DecisionDTO> createDecisionDTO(DecisionDTO value) {
        return new JAXBElement<DecisionDTO>(_DecisionDTO_QNAME, DecisionDTO.class, null, value);
    }

    /**
     * Create an instance of JAXBElement<Boolean>
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree", name = "dtreeStatus")
    public JAXBElement<Boolean> createDtreeStatus(Boolean value) {
        // dtreeStatus follows the same pattern as isLeaf. Boolean.FALSE yields an element with
        // value false, while null yields a nil element and does not default to false.
        return new JAXBElement<Boolean>(_DtreeStatus_QNAME, Boolean.class, null, value);
    }

    /**
     * Create an instance of JAXBElement<IntegerArrayList>
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree", name = "integerArrayList")
    public JAXBElement<IntegerArrayList> createIntegerArrayList(IntegerArrayList value) {
        return new JAXBElement<IntegerArrayList>(_IntegerArrayList_QNAME, IntegerArrayList.class, null, value);
    }

    /**
     * Create an instance of JAXBElement<TreeStatisticsDTO>
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree", name = "treeStatisticsDTO")
    public JAXBElement<TreeStatisticsDTO> createTreeStatisticsDTO(TreeStatisticsDTO value) {
        return new JAXBElement<TreeStatisticsDTO>(_TreeStatisticsDTO_QNAME, TreeStatisticsDTO.class, null, value);
    }

    /**
     * Create an instance of JAXBElement<SubtreeAssessmentDTO>
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree", name = "subtreeAssessmentDTO")
    public JAXBElement<SubtreeAssessmentDTO> createSubtreeAssessmentDTO(SubtreeAssessmentDTO value) {
        return new JAXBElement<SubtreeAssessmentDTO>(_SubtreeAssessmentDTO_QNAME, SubtreeAssessmentDTO.class, null, value);
    }

    /**
     * Create an instance of JAXBElement<TargetValuesDTO>
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree", name = "targetValuesDTO")
    public JAXBElement<TargetValuesDTO> createTargetValuesDTO(TargetValuesDTO value) {
        return new JAXBElement<TargetValuesDTO>(_TargetValuesDTO_QNAME, TargetValuesDTO.class, null, value);
    }

    /**
     * Create an instance of JAXBElement<TargetValueDTO>
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree", name = "targetValueDTO")
    public JAXBElement<TargetValueDTO> createTargetValueDTO(TargetValueDTO value) {
        return new JAXBElement<TargetValueDTO>(_TargetValueDTO_QNAME, TargetValueDTO.class, null, value);
    }

    /**
     * Create an instance of JAXBElement<String>
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree", name = "memname", defaultValue = "")
    public JAXBElement<String> createMemname(String value) {
        // memname, like the other String elements, is wrapped without any trimming or checking. An
        // empty string stays an empty value, and it is distinct from null, which makes the element
        // nil.
        return new JAXBElement<String>(_Memname_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of JAXBElement<String>
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree", name = "splitVariable", defaultValue = "")
    public JAXBElement<String> createSplitVariable(String value) {
        // splitVariable and variableName are separate declarations that both carry a String. A
        // caller picks the element name only by choosing the method, and nothing checks the
        // content.
        return new JAXBElement<String>(_SplitVariable_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of JAXBElement<VariableDTO>
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree", name = "variableDTO")
    public JAXBElement<VariableDTO> createVariableDTO(VariableDTO value) {
        return new JAXBElement<VariableDTO>(_VariableDTO_QNAME, VariableDTO.class, null, value);
    }

    /**
     * Create an instance of JAXBElement<VariablesDTO>
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree", name = "variablesDTO")
    public JAXBElement<VariablesDTO> createVariablesDTO(VariablesDTO value) {
        return new JAXBElement<VariablesDTO>(_VariablesDTO_QNAME, VariablesDTO.class, null, value);
    }

    /**
     * Create an instance of JAXBElement<VariableImportanceDTO>
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree", name = "variableImportanceDTO")
    public JAXBElement<VariableImportanceDTO> createVariableImportanceDTO(VariableImportanceDTO value) {
        return new JAXBElement<VariableImportanceDTO>(_VariableImportanceDTO_QNAME, VariableImportanceDTO.class, null, value);
    }

    /**
     * Create an instance of JAXBElement<Integer>
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree", name = "treeNodeID")
    public JAXBElement<Integer> createTreeNodeID(Integer value) {
        // The order of these methods does not affect binding, because JAXB locates each
        // declaration through its annotation. A new element can therefore be added anywhere in the
        // class, as long as its QName constant and its annotation agree.
        return new JAXBElement<Integer>(_TreeNodeID_QNAME, Integer.class, null, value);
    }

}
