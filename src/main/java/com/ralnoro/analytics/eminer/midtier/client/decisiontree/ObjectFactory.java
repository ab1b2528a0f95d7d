/*
 * Registers the decision-tree XML vocabulary with JAXB. For each global element name in the
 * decision-tree namespace, it holds a QName constant and an @XmlElementDecl factory that wraps a
 * Java value in a JAXBElement carrying that name; for each DTO type, it also offers a no-argument
 * creator. A JAXBContext built over this class reads these declarations, so unmarshalling maps a
 * matching element to the declared Java type and marshalling uses the JAXBElement's name as the
 * tag. The class holds no instance state and every method returns a newly built object, so one
 * instance can be shared freely.
 */
package com.ralnoro.analytics.eminer.midtier.client.decisiontree;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

  /**
   * Namespace URI shared by every QName and every annotation in this class; being a compile-time
   * constant, it may appear inside annotation attributes. Changing it moves every element this
   * factory writes and accepts into a different namespace at once.
   */
  private final static String NAMESPACE_DECISION_TREE
      = "http://www.ralnoro.com/xml/schema/sas-em/decisiontree";

  private final static QName TYPE_NAME_VARIABLE_NAME
      = new QName(NAMESPACE_DECISION_TREE, "variableName");
  private final static QName TYPE_NAME_LEAF_NUMBER
      = new QName(NAMESPACE_DECISION_TREE, "leafNumber");
  private final static QName TYPE_NAME_DOUBLE_ARRAY_LIST
      = new QName(NAMESPACE_DECISION_TREE, "doubleArrayList");
  private final static QName TYPE_NAME_LIBNAME
      = new QName(NAMESPACE_DECISION_TREE, "libname");
  private final static QName TYPE_NAME_NODE_STATISTICS_DTO
      = new QName(NAMESPACE_DECISION_TREE, "nodeStatisticsDTO");
  private final static QName TYPE_NAME_LIBREF
      = new QName(NAMESPACE_DECISION_TREE, "libref");
  private final static QName TYPE_NAME_IS_LEAF
      = new QName(NAMESPACE_DECISION_TREE, "isLeaf");
  private final static QName TYPE_NAME_LIBNAME_STATEMENT
      = new QName(NAMESPACE_DECISION_TREE, "libnameStatement");
  private final static QName TYPE_NAME_LEAF_NODE_ID
      = new QName(NAMESPACE_DECISION_TREE, "leafNodeID");
  private final static QName TYPE_NAME_CLASSIFICATION_MATRIX_DTO
      = new QName(NAMESPACE_DECISION_TREE, "classificationMatrixDTO");
  private final static QName TYPE_NAME_TREE_PROPERTIES_DTO
      = new QName(NAMESPACE_DECISION_TREE, "treePropertiesDTO");
  private final static QName TYPE_NAME_TREE_DATASET
      = new QName(NAMESPACE_DECISION_TREE, "treeDataset");
  private final static QName TYPE_NAME_TREE_MODEL_DTO
      = new QName(NAMESPACE_DECISION_TREE, "treeModelDTO");
  private final static QName TYPE_NAME_DECISIONS_DTO
      = new QName(NAMESPACE_DECISION_TREE, "decisionsDTO");
  private final static QName TYPE_NAME_TREE_NODE_DTO
      = new QName(NAMESPACE_DECISION_TREE, "treeNodeDTO");
  private final static QName TYPE_NAME_STRING_ARRAY_LIST
      = new QName(NAMESPACE_DECISION_TREE, "stringArrayList");
  private final static QName TYPE_NAME_DECISION_DTO
      = new QName(NAMESPACE_DECISION_TREE, "decisionDTO");
  private final static QName TYPE_NAME_DTREE_STATUS
      = new QName(NAMESPACE_DECISION_TREE, "dtreeStatus");
  private final static QName TYPE_NAME_INTEGER_ARRAY_LIST
      = new QName(NAMESPACE_DECISION_TREE, "integerArrayList");
  private final static QName TYPE_NAME_TREE_STATISTICS_DTO
      = new QName(NAMESPACE_DECISION_TREE, "treeStatisticsDTO");
  private final static QName TYPE_NAME_SUBTREE_ASSESSMENT_DTO
      = new QName(NAMESPACE_DECISION_TREE, "subtreeAssessmentDTO");
  private final static QName TYPE_NAME_TARGET_VALUES_DTO
      = new QName(NAMESPACE_DECISION_TREE, "targetValuesDTO");
  private final static QName TYPE_NAME_TARGET_VALUE_DTO
      = new QName(NAMESPACE_DECISION_TREE, "targetValueDTO");
  private final static QName TYPE_NAME_MEMNAME
      = new QName(NAMESPACE_DECISION_TREE, "memname");
  private final static QName TYPE_NAME_SPLIT_VARIABLE
      = new QName(NAMESPACE_DECISION_TREE, "splitVariable");
  private final static QName TYPE_NAME_VARIABLE_DTO
      = new QName(NAMESPACE_DECISION_TREE, "variableDTO");
  private final static QName TYPE_NAME_VARIABLES_DTO
      = new QName(NAMESPACE_DECISION_TREE, "variablesDTO");
  private final static QName TYPE_NAME_VARIABLE_IMPORTANCE_DTO
      = new QName(NAMESPACE_DECISION_TREE, "variableImportanceDTO");
  private final static QName TYPE_NAME_TREE_NODE_ID
      = new QName(NAMESPACE_DECISION_TREE, "treeNodeID");

  /**
   * Public no-argument constructor so JAXB can instantiate the registry reflectively; there is no
   * state to set up.
   */
  public ObjectFactory() {
  }


  /**
   * The String-valued declarations from here down to splitVariable set the empty string as the
   * element's default value. The Integer and Boolean declarations further down leave defaultValue
   * unset.
   */
  @XmlElementDecl(namespace=NAMESPACE_DECISION_TREE,
                  name="variableName",
                  defaultValue="")
  public JAXBElement<String> createVariableName(String value) {
    // Wraps the value as given, without copying or checking it; a null value yields an element
    // whose isNil() is true. A null scope makes JAXBElement use its global scope, matching the
    // global declaration in the annotation above.
    return new JAXBElement<String>(TYPE_NAME_VARIABLE_NAME, String.class, null, value);
  }

  @XmlElementDecl(namespace=NAMESPACE_DECISION_TREE,
                  name="libname",
                  defaultValue="")
  public JAXBElement<String> createLibname(String value) {
    return new JAXBElement<String>(TYPE_NAME_LIBNAME, String.class, null, value);
  }

  @XmlElementDecl(namespace=NAMESPACE_DECISION_TREE,
                  name="libref",
                  defaultValue="")
  public JAXBElement<String> createLibref(String value) {
    return new JAXBElement<String>(TYPE_NAME_LIBREF, String.class, null, value);
  }

  @XmlElementDecl(namespace=NAMESPACE_DECISION_TREE,
                  name="libnameStatement",
                  defaultValue="")
  public JAXBElement<String> createLibnameStatement(String value) {
    return new JAXBElement<String>(TYPE_NAME_LIBNAME_STATEMENT, String.class, null, value);
  }

  @XmlElementDecl(namespace=NAMESPACE_DECISION_TREE,
                  name="treeDataset",
                  defaultValue="")
  public JAXBElement<String> createTreeDataset(String value) {
    return new JAXBElement<String>(TYPE_NAME_TREE_DATASET, String.class, null, value);
  }

  @XmlElementDecl(namespace=NAMESPACE_DECISION_TREE,
                  name="memname",
                  defaultValue="")
  public JAXBElement<String> createMemname(String value) {
    return new JAXBElement<String>(TYPE_NAME_MEMNAME, String.class, null, value);
  }

  @XmlElementDecl(namespace=NAMESPACE_DECISION_TREE,
                  name="splitVariable",
                  defaultValue="")
  public JAXBElement<String> createSplitVariable(String value) {
    return new JAXBElement<String>(TYPE_NAME_SPLIT_VARIABLE, String.class, null, value);
  }


  /**
   * Integer elements follow the same pattern. For example, createLeafNumber(7) yields an element
   * named leafNumber in the decision-tree namespace with declared type Integer, marshalled as a
   * leafNumber tag holding the text 7. leafNodeID and treeNodeID work the same way.
   */
  @XmlElementDecl(namespace=NAMESPACE_DECISION_TREE,
                  name="leafNumber")
  public JAXBElement<Integer> createLeafNumber(Integer value) {
    return new JAXBElement<Integer>(TYPE_NAME_LEAF_NUMBER, Integer.class, null, value);
  }

  @XmlElementDecl(namespace=NAMESPACE_DECISION_TREE,
                  name="leafNodeID")
  public JAXBElement<Integer> createLeafNodeID(Integer value) {
    return new JAXBElement<Integer>(TYPE_NAME_LEAF_NODE_ID, Integer.class, null, value);
  }

  @XmlElementDecl(namespace=NAMESPACE_DECISION_TREE,
                  name="treeNodeID")
  public JAXBElement<Integer> createTreeNodeID(Integer value) {
    return new JAXBElement<Integer>(TYPE_NAME_TREE_NODE_ID, Integer.class, null, value);
  }


  /**
   * Boolean elements: createIsLeaf(Boolean.TRUE) marshals as an isLeaf element whose text is true,
   * and dtreeStatus behaves identically.
   */
  @XmlElementDecl(namespace=NAMESPACE_DECISION_TREE,
                  name="isLeaf")
  public JAXBElement<Boolean> createIsLeaf(Boolean value) {
    return new JAXBElement<Boolean>(TYPE_NAME_IS_LEAF, Boolean.class, null, value);
  }

  @XmlElementDecl(namespace=NAMESPACE_DECISION_TREE,
                  name="dtreeStatus")
  public JAXBElement<Boolean> createDtreeStatus(Boolean value) {
    return new JAXBElement<Boolean>(TYPE_NAME_DTREE_STATUS, Boolean.class, null, value);
  }


  /**
   * Most DTOs get a pair of overloads. This one wraps an existing instance as a top-level
   * treeNodeDTO element for marshalling; the no-argument one below only constructs an empty object
   * and adds no element name.
   */
  @XmlElementDecl(namespace=NAMESPACE_DECISION_TREE,
                  name="treeNodeDTO")
  public JAXBElement<TreeNodeDTO> createTreeNodeDTO(TreeNodeDTO value) {
    return new JAXBElement<TreeNodeDTO>(TYPE_NAME_TREE_NODE_DTO, TreeNodeDTO.class, null, value);
  }

  /**
   * Plain creator that JAXB may call to instantiate the type while unmarshalling; callers can also
   * use it instead of the constructor. The new object's fields hold their defaults.
   */
  public TreeNodeDTO createTreeNodeDTO() {
    return new TreeNodeDTO();
  }

  @XmlElementDecl(namespace=NAMESPACE_DECISION_TREE,
                  name="decisionDTO")
  public JAXBElement<DecisionDTO> createDecisionDTO(DecisionDTO value) {
    return new JAXBElement<DecisionDTO>(TYPE_NAME_DECISION_DTO, DecisionDTO.class, null, value);
  }

  public DecisionDTO createDecisionDTO() {
    return new DecisionDTO();
  }

  /**
   * RuleDTO and RuleValueDTO get creators but no element declaration in this factory, so here they
   * appear only as content nested in other elements, never as a top-level document.
   */
  public RuleDTO createRuleDTO() {
    return new RuleDTO();
  }

  public RuleValueDTO createRuleValueDTO() {
    return new RuleValueDTO();
  }

  /**
   * The treeModelDTO wrapper follows the same pattern, wrapping a caller-built TreeModelDTO under
   * its own element name without validating its contents.
   */
  @XmlElementDecl(namespace=NAMESPACE_DECISION_TREE,
                  name="treeModelDTO")
  public JAXBElement<TreeModelDTO> createTreeModelDTO(TreeModelDTO value) {
    return new JAXBElement<TreeModelDTO>(TYPE_NAME_TREE_MODEL_DTO, TreeModelDTO.class, null, value);
  }

  public TreeModelDTO createTreeModelDTO() {
    return new TreeModelDTO();
  }

  @XmlElementDecl(namespace=NAMESPACE_DECISION_TREE,
                  name="treePropertiesDTO")
  public JAXBElement<TreePropertiesDTO> createTreePropertiesDTO(TreePropertiesDTO value) {
    return new JAXBElement<TreePropertiesDTO>(TYPE_NAME_TREE_PROPERTIES_DTO, 
        TreePropertiesDTO.class, null, value);
  }

  public TreePropertiesDTO createTreePropertiesDTO() {
    return new TreePropertiesDTO();
  }

  public TargetPropertiesDTO createTargetPropertiesDTO() {
    return new TargetPropertiesDTO();
  }

  @XmlElementDecl(namespace=NAMESPACE_DECISION_TREE,
                  name="decisionsDTO")
  public JAXBElement<DecisionsDTO> createDecisionsDTO(DecisionsDTO value) {
    return new JAXBElement<DecisionsDTO>(TYPE_NAME_DECISIONS_DTO, DecisionsDTO.class, null, value);
  }

  public DecisionsDTO createDecisionsDTO() {
    return new DecisionsDTO();
  }

  /**
   * Like TargetPropertiesDTO, EventDTO has only a creator here, so this factory offers no
   * top-level element for it.
   */
  public EventDTO createEventDTO() {
    return new EventDTO();
  }

  @XmlElementDecl(namespace=NAMESPACE_DECISION_TREE,
                  name="classificationMatrixDTO")
  public JAXBElement<ClassificationMatrixDTO> createClassificationMatrixDTO(ClassificationMatrixDTO value) {
    return new JAXBElement<ClassificationMatrixDTO>(TYPE_NAME_CLASSIFICATION_MATRIX_DTO, 
        ClassificationMatrixDTO.class, null, value);
  }

  public ClassificationMatrixDTO createClassificationMatrixDTO() {
    return new ClassificationMatrixDTO();
  }

  @XmlElementDecl(namespace=NAMESPACE_DECISION_TREE,
                  name="nodeStatisticsDTO")
  public JAXBElement<NodeStatisticsDTO> createNodeStatisticsDTO(NodeStatisticsDTO value) {
    return new JAXBElement<NodeStatisticsDTO>(TYPE_NAME_NODE_STATISTICS_DTO, NodeStatisticsDTO.class, null, value);
  }

  public NodeStatisticsDTO createNodeStatisticsDTO() {
    return new NodeStatisticsDTO();
  }

  @XmlElementDecl(namespace=NAMESPACE_DECISION_TREE,
                  name="treeStatisticsDTO")
  public JAXBElement<TreeStatisticsDTO> createTreeStatisticsDTO(TreeStatisticsDTO value) {
    return new JAXBElement<TreeStatisticsDTO>(TYPE_NAME_TREE_STATISTICS_DTO, TreeStatisticsDTO.class, null, value);
  }

  public TreeStatisticsDTO createTreeStatisticsDTO() {
    return new TreeStatisticsDTO();
  }

  /**
   * A subtreeAssessmentDTO holds DoubleArrayList entries, so reading one relies on DoubleArrayList
   * also being bound, which the doubleArrayList declaration further down covers as well.
   */
  @XmlElementDecl(namespace=NAMESPACE_DECISION_TREE,
                  name="subtreeAssessmentDTO")
  public JAXBElement<SubtreeAssessmentDTO> createSubtreeAssessmentDTO(SubtreeAssessmentDTO value) {
    return new JAXBElement<SubtreeAssessmentDTO>(TYPE_NAME_SUBTREE_ASSESSMENT_DTO, 
        SubtreeAssessmentDTO.class, null, value);
  }

  public SubtreeAssessmentDTO createSubtreeAssessmentDTO() {
    return new SubtreeAssessmentDTO();
  }

  @XmlElementDecl(namespace=NAMESPACE_DECISION_TREE,
                  name="targetValuesDTO")
  public JAXBElement<TargetValuesDTO> createTargetValuesDTO(TargetValuesDTO value) {
    return new JAXBElement<TargetValuesDTO>(TYPE_NAME_TARGET_VALUES_DTO, 
        TargetValuesDTO.class, null, value);
  }

  /**
   * targetValuesDTO and targetValueDTO are separate elements with separate declared types; passing
   * one type's instance to the other's wrapper does not compile.
   */
  public TargetValuesDTO createTargetValuesDTO() {
    return new TargetValuesDTO();
  }

  @XmlElementDecl(namespace=NAMESPACE_DECISION_TREE,
                  name="targetValueDTO")
  public JAXBElement<TargetValueDTO> createTargetValueDTO(TargetValueDTO value) {
    return new JAXBElement<TargetValueDTO>(TYPE_NAME_TARGET_VALUE_DTO, TargetValueDTO.class, null, value);
  }

  public TargetValueDTO createTargetValueDTO() {
    return new TargetValueDTO();
  }

  @XmlElementDecl(namespace=NAMESPACE_DECISION_TREE,
                  name="variableDTO")
  public JAXBElement<VariableDTO> createVariableDTO(VariableDTO value) {
    return new JAXBElement<VariableDTO>(TYPE_NAME_VARIABLE_DTO, VariableDTO.class, null, value);
  }

  public VariableDTO createVariableDTO() {
    return new VariableDTO();
  }

  /**
   * variablesDTO and variableDTO likewise differ only by the plural in their names, so the QName
   * chosen must match the factory used.
   */
  @XmlElementDecl(namespace=NAMESPACE_DECISION_TREE,
                  name="variablesDTO")
  public JAXBElement<VariablesDTO> createVariablesDTO(VariablesDTO value) {
    return new JAXBElement<VariablesDTO>(TYPE_NAME_VARIABLES_DTO, VariablesDTO.class, null, value);
  }

  public VariablesDTO createVariablesDTO() {
    return new VariablesDTO();
  }

  @XmlElementDecl(namespace=NAMESPACE_DECISION_TREE,
                  name="variableImportanceDTO")
  public JAXBElement<VariableImportanceDTO> createVariableImportanceDTO(VariableImportanceDTO value) {
    return new JAXBElement<VariableImportanceDTO>(TYPE_NAME_VARIABLE_IMPORTANCE_DTO, 
        VariableImportanceDTO.class, null, value);
  }

  public VariableImportanceDTO createVariableImportanceDTO() {
    return new VariableImportanceDTO();
  }


  /**
   * The list wrapper types are also declared as top-level elements, so a bare doubleArrayList,
   * integerArrayList or stringArrayList document can be unmarshalled on its own.
   */
  @XmlElementDecl(namespace=NAMESPACE_DECISION_TREE,
                  name="doubleArrayList")
  public JAXBElement<DoubleArrayList> createDoubleArrayList(DoubleArrayList value) {
    return new JAXBElement<DoubleArrayList>(TYPE_NAME_DOUBLE_ARRAY_LIST, 
        DoubleArrayList.class, null, value);
  }

  public DoubleArrayList createDoubleArrayList() {
    return new DoubleArrayList();
  }

  @XmlElementDecl(namespace=NAMESPACE_DECISION_TREE,
                  name="integerArrayList")
  public JAXBElement<IntegerArrayList> createIntegerArrayList(IntegerArrayList value) {
    return new JAXBElement<IntegerArrayList>(TYPE_NAME_INTEGER_ARRAY_LIST, 
        IntegerArrayList.class, null, value);
  }

  public IntegerArrayList createIntegerArrayList() {
    return new IntegerArrayList();
  }

  @XmlElementDecl(namespace=NAMESPACE_DECISION_TREE,
                  name="stringArrayList")
  public JAXBElement<StringArrayList> createStringArrayList(StringArrayList value) {
    return new JAXBElement<StringArrayList>(TYPE_NAME_STRING_ARRAY_LIST, 
        StringArrayList.class, null, value);
  }

  /**
   * The returned StringArrayList starts with a null list that becomes an empty ArrayList on the
   * first getStringArrayList call.
   */
  public StringArrayList createStringArrayList() {
    return new StringArrayList();
  }

}
