package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the
 * com.ralnoro.analytics.crm.webservices.integration.client.domain package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _DiagramName_QNAME = new QName("http://www.ralnoro.com/xml/schema/mamomintegration",
            "DiagramName");
    private final static QName _CampaignName_QNAME = new QName("http://www.ralnoro.com/xml/schema/mamomintegration",
            "CampaignName");
    private final static QName _CampaignProperties_QNAME = new QName("http://www.ralnoro.com/xml/schema/mamomintegration",
            "CampaignProperties");
    private final static QName _Clean_QNAME = new QName("http://www.ralnoro.com/xml/schema/mamomintegration", "Clean");
    private final static QName _CreateCampaignInputData_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "CreateCampaignInputData");
    private final static QName _Folder_QNAME = new QName("http://www.ralnoro.com/xml/schema/mamomintegration", "Folder");
    /**
     * This local part begins with a lower-case letter, as do getTreatmentInfoInput,
     * deleteTreatmentInput, initiateCampaignInput, listMktCellCountInfoInput, createCampaignInput,
     * marketingException, listCommunicationCountInfoInput and
     * createCampaignMultipleCommunicationsInput. XML names are case-sensitive, so capitalising any
     * of them would produce a different element than the one the other side reads and writes.
     */
    private final static QName _GetCampaignInfoInput_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "getCampaignInfoInput");
    private final static QName _GetTreatmentInfoInput_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "getTreatmentInfoInput");
    private final static QName _TargetNode_QNAME = new QName("http://www.ralnoro.com/xml/schema/mamomintegration",
            "TargetNode");
    private final static QName _ChangeApprovalStateInput_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "ChangeApprovalStateInput");
    private final static QName _RunAllNodesOnCommunicationExecution_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "RunAllNodesOnCommunicationExecution");
    private final static QName _CommunicationId_QNAME = new QName("http://www.ralnoro.com/xml/schema/mamomintegration",
            "CommunicationId");
    private final static QName _CampaignBriefTreatmentInfo_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "CampaignBriefTreatmentInfo");
    private final static QName _DeleteTreatmentInput_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "deleteTreatmentInput");
    private final static QName _CommunicationCountInfo_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "CommunicationCountInfo");
    private final static QName _CommunicationName_QNAME = new QName("http://www.ralnoro.com/xml/schema/mamomintegration",
            "CommunicationName");
    private final static QName _RunAllNodesOnExecution_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "RunAllNodesOnExecution");
    private final static QName _Communication_QNAME = new QName("http://www.ralnoro.com/xml/schema/mamomintegration",
            "Communication");
    private final static QName _InitiateCampaignInput_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "initiateCampaignInput");
    private final static QName _CampaignRL_QNAME = new QName("http://www.ralnoro.com/xml/schema/mamomintegration",
            "CampaignRL");
    private final static QName _GetCampaignInfoOutputInstance_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "GetCampaignInfoOutputInstance");
    private final static QName _OperationStatus_QNAME = new QName("http://www.ralnoro.com/xml/schema/mamomintegration",
            "OperationStatus");
    private final static QName _CampaignGroupRL_QNAME = new QName("http://www.ralnoro.com/xml/schema/mamomintegration",
            "CampaignGroupRL");
    private final static QName _BusinessContextName_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "BusinessContextName");
    private final static QName _AddToCampaignInputData_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "AddToCampaignInputData");
    private final static QName _ListMktCellCountInfoOutputInstance_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "ListMktCellCountInfoOutputInstance");
    private final static QName _ListMktCellCountInfoInput_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "listMktCellCountInfoInput");
    private final static QName _CampaignBriefCustomDetails_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "CampaignBriefCustomDetails");
    private final static QName _MktCellInfo_QNAME = new QName("http://www.ralnoro.com/xml/schema/mamomintegration",
            "MktCellInfo");
    private final static QName _ScheduleOption_QNAME = new QName("http://www.ralnoro.com/xml/schema/mamomintegration",
            "ScheduleOption");
    private final static QName _CreateCampaignInput_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "createCampaignInput");
    private final static QName _RunAllLinkNodesOnExecution_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "RunAllLinkNodesOnExecution");
    private final static QName _ResendFlag_QNAME = new QName("http://www.ralnoro.com/xml/schema/mamomintegration",
            "ResendFlag");
    /**
     * Lower-case "marketingException", and its value type is ExceptionWithMessage rather than a
     * class named after the element. Look up the mapping here rather than inferring it from the
     * names.
     */
    private final static QName _MarketingException_QNAME = new QName("http://www.ralnoro.com/xml/schema/mamomintegration",
            "marketingException");
    private final static QName _ListCommunicationCountInfoInput_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "listCommunicationCountInfoInput");
    private final static QName _CreateCampaignMultipleCommunicationsInputData_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "CreateCampaignMultipleCommunicationsInputData");
    private final static QName _CreateCampaignMultipleCommunicationsInput_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "createCampaignMultipleCommunicationsInput");
    private final static QName _Campaign_QNAME = new QName("http://www.ralnoro.com/xml/schema/mamomintegration",
            "Campaign");
    private final static QName _ExceptionMessage_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "ExceptionMessage");
    private final static QName _ListCommunicationCountInfoOutputInstance_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "ListCommunicationCountInfoOutputInstance");
    private final static QName _CommunicationCode_QNAME = new QName("http://www.ralnoro.com/xml/schema/mamomintegration",
            "CommunicationCode");
    private final static QName _CampaignDiagramPairName_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "CampaignDiagramPairName");
    private final static QName _LinkNodeTypeMarketingCellProperties_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "MarketingCellProperties");
    private final static QName _LinkNodeTypeExcludeTheseSubjects_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "ExcludeTheseSubjects");
    private final static QName _LinkNodeTypeDownstreamNodeName_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "DownstreamNodeName");
    private final static QName _LinkNodeTypeName_QNAME = new QName("http://www.ralnoro.com/xml/schema/mamomintegration",
            "Name");
    private final static QName _LinkNodeTypeActAsMarketingCell_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "ActAsMarketingCell");
    /**
     * This constant is shared. createLinkNodeTypeDescription uses it with scope LinkNodeType, and
     * createPrioritizeNodeUpdateDescription uses it with scope PrioritizeNodeUpdate. Whatever
     * local part is set here is written as the tag inside both parents. The annotations on both
     * methods must keep naming "Description", or the registry and the instances disagree about the
     * element name.
     */
    private final static QName _LinkNodeTypeDescription_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "Description");
    private final static QName _LinkNodeTypeSourceCell_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "SourceCell");
    private final static QName _CommunicationNodeTypeUpdateContactHistory_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "UpdateContactHistory");
    /**
     * The five CommunicationNodeType numeric elements that follow all declare defaultValue "-1" in
     * their factory methods. The two offer counts are BigInteger and the three cent amounts are
     * BigDecimal.
     */
    private final static QName _CommunicationNodeTypeMinNumOffers_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "MinNumOffers");
    private final static QName _CommunicationNodeTypeUnitCostCent_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "UnitCostCent");
    private final static QName _CommunicationNodeTypeMinBudgetCent_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "MinBudgetCent");
    private final static QName _CommunicationNodeTypeMaxNumOffers_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "MaxNumOffers");
    private final static QName _CommunicationNodeTypeMaxBudgetCent_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "MaxBudgetCent");
    /**
     * These four elements belong to CampaignBriefBudgetNillable. Their local names (MaxBudget,
     * MinBudget, MinOffers, MaxOffers) differ from the CommunicationNodeType ones (MaxBudgetCent,
     * MaxNumOffers and so on), and their methods declare no default value. The two sets are not
     * interchangeable even though the value types match.
     */
    private final static QName _CampaignBriefBudgetNillableMaxBudget_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "MaxBudget");
    private final static QName _CampaignBriefBudgetNillableMinBudget_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "MinBudget");
    private final static QName _CampaignBriefBudgetNillableMinOffers_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "MinOffers");
    private final static QName _CampaignBriefBudgetNillableMaxOffers_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "MaxOffers");
    private final static QName _PrioritizeNodeUpdateNewNodeName_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "NewNodeName");
    private final static QName _PrioritizeNodeUpdateOutputCellsAvailableForLinking_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "OutputCellsAvailableForLinking");
    private final static QName _UpdateUseMostCurrentLinkNodeDataTypeUseMostCurrentLinkNodeData_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "UseMostCurrentLinkNodeData");
    private final static QName _CommunicationInputTypeCommunicationDefinitionFolder_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "CommunicationDefinitionFolder");
    private final static QName _ExportDefinitionTypeExportOneRow_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "ExportOneRow");
    private final static QName _ExportDefinitionTypeAppend_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "Append");
    private final static QName _ExportDefinitionTypeIncludeHeaderRow_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "IncludeHeaderRow");
    private final static QName _ExportDefinitionTypeIncludeHoldouts_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "IncludeHoldouts");
    private final static QName _ExportDefinitionTypeIncludeVariableLabels_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "IncludeVariableLabels");
    private final static QName _CampaignInputTypeCampaignDefinitionFolder_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "CampaignDefinitionFolder");
    private final static QName _PrioritizeNodeRowOutputCellCode_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "OutputCellCode");
    private final static QName _PrioritizeNodeRowOutputCellName_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "OutputCellName");
    /**
     * The scope class name is spelled CopyCampaingInputDataType, and the constant and method names
     * follow that spelling. Any reference must use the same spelling, or it names a class that
     * does not exist.
     */
    private final static QName _CopyCampaingInputDataTypeCampaignGroup_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "CampaignGroup");
    private final static QName _ListCustomDetailValuesDefinitionFolder_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "DefinitionFolder");
    private final static QName _ListCustomDetailValuesDefinitionType_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "DefinitionType");
    private final static QName _ListCustomDetailValuesCustomDetailsPage_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "CustomDetailsPage");
    /**
     * The scope for the three constants that follow is the nested class
     * LinkNodeType.MarketingCellProperties, not LinkNodeType itself.
     */
    private final static QName _LinkNodeTypeMarketingCellPropertiesRepresentsAControlGroup_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "RepresentsAControlGroup");
    private final static QName _LinkNodeTypeMarketingCellPropertiesCellCode_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "CellCode");
    private final static QName _LinkNodeTypeMarketingCellPropertiesIsAvailableForLinking_QNAME = new QName(
            "http://www.ralnoro.com/xml/schema/mamomintegration", "IsAvailableForLinking");

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package:
     * com.ralnoro.analytics.crm.webservices.integration.client.domain
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link ListMktCellCountInfoInputType }
     * 
     */
    public ListMktCellCountInfoInputType createListMktCellCountInfoInputType() {
        // The no-argument methods from here down only call a public constructor, and each call
        // returns a new, independent object. Through @XmlRegistry, they let a JAXBContext built
        // for this package find every bound class from one place. A class dropped from this list
        // and not reachable through another registered class's properties would be unknown to such
        // a context, and marshalling it would fail.
        return new ListMktCellCountInfoInputType();
    }

    /**
     * Create an instance of {@link ParamSettingFloat }
     * 
     */
    public ParamSettingFloat createParamSettingFloat() {
        return new ParamSettingFloat();
    }

    /**
     * Create an instance of {@link SetCampaignScheduleOutput }
     * 
     */
    public SetCampaignScheduleOutput createSetCampaignScheduleOutput() {
        return new SetCampaignScheduleOutput();
    }

    /**
     * Create an instance of {@link ChangeApprovalState }
     * 
     */
    public ChangeApprovalState createChangeApprovalState() {
        return new ChangeApprovalState();
    }

    /**
     * Create an instance of {@link UpdateProcessNodes }
     * 
     */
    public UpdateProcessNodes createUpdateProcessNodes() {
        return new UpdateProcessNodes();
    }

    /**
     * Create an instance of {@link UpdateCampaignGroupOutput }
     * 
     */
    public UpdateCampaignGroupOutput createUpdateCampaignGroupOutput() {
        return new UpdateCampaignGroupOutput();
    }

    /**
     * Create an instance of {@link GetTreatmentInfoOutput }
     * 
     */
    public GetTreatmentInfoOutput createGetTreatmentInfoOutput() {
        return new GetTreatmentInfoOutput();
    }

    /**
     * Create an instance of {@link CommunicationInputType }
     * 
     */
    public CommunicationInputType createCommunicationInputType() {
        return new CommunicationInputType();
    }

    /**
     * Create an instance of {@link CampaignGroupCustomDetailAndAttributesType }
     * 
     */
    public CampaignGroupCustomDetailAndAttributesType createCampaignGroupCustomDetailAndAttributesType() {
        return new CampaignGroupCustomDetailAndAttributesType();
    }

    /**
     * Create an instance of {@link AddLinkNodesType }
     * 
     */
    public AddLinkNodesType createAddLinkNodesType() {
        return new AddLinkNodesType();
    }

    /**
     * Create an instance of {@link ListCommunicationCountInfoOutput }
     * 
     */
    public ListCommunicationCountInfoOutput createListCommunicationCountInfoOutput() {
        return new ListCommunicationCountInfoOutput();
    }

    /**
     * Create an instance of {@link CloseCampaignAndDiagramInputType }
     * 
     */
    public CloseCampaignAndDiagramInputType createCloseCampaignAndDiagramInputType() {
        return new CloseCampaignAndDiagramInputType();
    }

    /**
     * Create an instance of {@link CreateCampaignGroupType }
     * 
     */
    public CreateCampaignGroupType createCreateCampaignGroupType() {
        return new CreateCampaignGroupType();
    }

    /**
     * Create an instance of {@link CampaignRLInputType }
     * 
     */
    public CampaignRLInputType createCampaignRLInputType() {
        return new CampaignRLInputType();
    }

    /**
     * Create an instance of {@link UpdateCampaignGroupType }
     * 
     */
    public UpdateCampaignGroupType createUpdateCampaignGroupType() {
        return new UpdateCampaignGroupType();
    }

    /**
     * Create an instance of {@link CreateCampaignMultipleCommunicationsOutput }
     * 
     */
    public CreateCampaignMultipleCommunicationsOutput createCreateCampaignMultipleCommunicationsOutput() {
        return new CreateCampaignMultipleCommunicationsOutput();
    }

    /**
     * Create an instance of {@link ChangeCampaignPermissionsOutput }
     * 
     */
    public ChangeCampaignPermissionsOutput createChangeCampaignPermissionsOutput() {
        return new ChangeCampaignPermissionsOutput();
    }

    /**
     * Create an instance of {@link ChangeApprovalStateInputType }
     * 
     */
    public ChangeApprovalStateInputType createChangeApprovalStateInputType() {
        return new ChangeApprovalStateInputType();
    }

    /**
     * Create an instance of {@link DeleteTreatmentOutput }
     * 
     */
    public DeleteTreatmentOutput createDeleteTreatmentOutput() {
        return new DeleteTreatmentOutput();
    }

    /**
     * Create an instance of {@link CampaignBriefCustomDetailsOutput }
     * 
     */
    public CampaignBriefCustomDetailsOutput createCampaignBriefCustomDetailsOutput() {
        return new CampaignBriefCustomDetailsOutput();
    }

    /**
     * Create an instance of {@link UpdateTreatment }
     * 
     */
    public UpdateTreatment createUpdateTreatment() {
        return new UpdateTreatment();
    }

    /**
     * Create an instance of {@link AddExportDefinitionsToCommunicationNodesType }
     * 
     */
    public AddExportDefinitionsToCommunicationNodesType createAddExportDefinitionsToCommunicationNodesType() {
        return new AddExportDefinitionsToCommunicationNodesType();
    }

    /**
     * Create an instance of {@link GetCommunicationCount }
     * 
     */
    public GetCommunicationCount createGetCommunicationCount() {
        return new GetCommunicationCount();
    }

    /**
     * Create an instance of {@link UpdateLinkNodesType }
     * 
     */
    public UpdateLinkNodesType createUpdateLinkNodesType() {
        return new UpdateLinkNodesType();
    }

    /**
     * Create an instance of {@link BusinessContextNameList }
     * 
     */
    public BusinessContextNameList createBusinessContextNameList() {
        return new BusinessContextNameList();
    }

    /**
     * Create an instance of {@link UpdateControlGroupsType }
     * 
     */
    public UpdateControlGroupsType createUpdateControlGroupsType() {
        return new UpdateControlGroupsType();
    }

    /**
     * Create an instance of {@link UpdateCellNodesInputType }
     * 
     */
    public UpdateCellNodesInputType createUpdateCellNodesInputType() {
        return new UpdateCellNodesInputType();
    }

    /**
     * Create an instance of {@link GetCampaignCodeInputType }
     * 
     */
    public GetCampaignCodeInputType createGetCampaignCodeInputType() {
        return new GetCampaignCodeInputType();
    }

    /**
     * Create an instance of {@link ListCampaignCommunicationsInputType }
     * 
     */
    public ListCampaignCommunicationsInputType createListCampaignCommunicationsInputType() {
        return new ListCampaignCommunicationsInputType();
    }

    /**
     * Create an instance of {@link UpdateCommunicationNodeType }
     * 
     */
    public UpdateCommunicationNodeType createUpdateCommunicationNodeType() {
        return new UpdateCommunicationNodeType();
    }

    /**
     * Create an instance of {@link ListCustomDetailValues }
     * 
     */
    public ListCustomDetailValues createListCustomDetailValues() {
        return new ListCustomDetailValues();
    }

    /**
     * Create an instance of {@link LinkNodeType.MarketingCellProperties }
     * 
     */
    public LinkNodeType.MarketingCellProperties createLinkNodeTypeMarketingCellProperties() {
        // MarketingCellProperties is nested in LinkNodeType, so the method name joins the two
        // names. Its overload, which takes a value, is the scoped element factory further down.
        // Both rely on the nested class having a public no-argument constructor.
        return new LinkNodeType.MarketingCellProperties();
    }

    /**
     * Create an instance of {@link GetCampaignInfoOutputType }
     * 
     */
    public GetCampaignInfoOutputType createGetCampaignInfoOutputType() {
        return new GetCampaignInfoOutputType();
    }

    /**
     * Create an instance of {@link EditGroups }
     * 
     */
    public EditGroups createEditGroups() {
        return new EditGroups();
    }

    /**
     * Create an instance of {@link SelectConditionClauseType }
     * 
     */
    public SelectConditionClauseType createSelectConditionClauseType() {
        return new SelectConditionClauseType();
    }

    /**
     * Create an instance of {@link CampaignBriefType }
     * 
     */
    public CampaignBriefType createCampaignBriefType() {
        return new CampaignBriefType();
    }

    /**
     * Create an instance of {@link SendCampaignOutput }
     * 
     */
    public SendCampaignOutput createSendCampaignOutput() {
        return new SendCampaignOutput();
    }

    /**
     * Create an instance of {@link AddToCampaign }
     * 
     */
    public AddToCampaign createAddToCampaign() {
        return new AddToCampaign();
    }

    /**
     * Create an instance of {@link CommunicationDefinitionNodeType }
     * 
     */
    public CommunicationDefinitionNodeType createCommunicationDefinitionNodeType() {
        return new CommunicationDefinitionNodeType();
    }

    /**
     * Create an instance of {@link DeleteCampaign }
     * 
     */
    public DeleteCampaign createDeleteCampaign() {
        return new DeleteCampaign();
    }

    /**
     * Create an instance of {@link UpdateUseMostCurrentLinkNodeDataType }
     * 
     */
    public UpdateUseMostCurrentLinkNodeDataType createUpdateUseMostCurrentLinkNodeDataType() {
        return new UpdateUseMostCurrentLinkNodeDataType();
    }

    /**
     * Create an instance of {@link CellTypeList }
     * 
     */
    public CellTypeList createCellTypeList() {
        return new CellTypeList();
    }

    /**
     * Create an instance of {@link ListTreatments }
     * 
     */
    public ListTreatments createListTreatments() {
        return new ListTreatments();
    }

    /**
     * Create an instance of {@link ValueLabelType }
     * 
     */
    public ValueLabelType createValueLabelType() {
        return new ValueLabelType();
    }

    /**
     * Create an instance of {@link ListCommunicationCountInfoOutputType }
     * 
     */
    public ListCommunicationCountInfoOutputType createListCommunicationCountInfoOutputType() {
        return new ListCommunicationCountInfoOutputType();
    }

    /**
     * Create an instance of {@link UpdateProcessNodesInputType }
     * 
     */
    public UpdateProcessNodesInputType createUpdateProcessNodesInputType() {
        return new UpdateProcessNodesInputType();
    }

    /**
     * Create an instance of {@link ListMktCellCountInfoOutputType }
     * 
     */
    public ListMktCellCountInfoOutputType createListMktCellCountInfoOutputType() {
        return new ListMktCellCountInfoOutputType();
    }

    /**
     * Create an instance of {@link GetCampaignInfoInputType }
     * 
     */
    public GetCampaignInfoInputType createGetCampaignInfoInputType() {
        return new GetCampaignInfoInputType();
    }

    /**
     * Create an instance of {@link UpdateCampaignGroup }
     * 
     */
    public UpdateCampaignGroup createUpdateCampaignGroup() {
        return new UpdateCampaignGroup();
    }

    /**
     * Create an instance of {@link CreateCampaignMultipleCommunications }
     * 
     */
    public CreateCampaignMultipleCommunications createCreateCampaignMultipleCommunications() {
        return new CreateCampaignMultipleCommunications();
    }

    /**
     * Create an instance of {@link ListCommunicationCountInfo }
     * 
     */
    public ListCommunicationCountInfo createListCommunicationCountInfo() {
        return new ListCommunicationCountInfo();
    }

    /**
     * Create an instance of {@link UpdateCampaignInputType }
     * 
     */
    public UpdateCampaignInputType createUpdateCampaignInputType() {
        return new UpdateCampaignInputType();
    }

    /**
     * Create an instance of {@link ListBusinessContextsOutput }
     * 
     */
    public ListBusinessContextsOutput createListBusinessContextsOutput() {
        return new ListBusinessContextsOutput();
    }

    /**
     * Create an instance of {@link SendCampaign }
     * 
     */
    public SendCampaign createSendCampaign() {
        return new SendCampaign();
    }

    /**
     * Create an instance of {@link DeleteCampaignOutput }
     * 
     */
    public DeleteCampaignOutput createDeleteCampaignOutput() {
        return new DeleteCampaignOutput();
    }

    /**
     * Create an instance of {@link CellType }
     * 
     */
    public CellType createCellType() {
        return new CellType();
    }

    /**
     * Create an instance of {@link CampaignScheduleSettingType }
     * 
     */
    public CampaignScheduleSettingType createCampaignScheduleSettingType() {
        return new CampaignScheduleSettingType();
    }

    /**
     * Create an instance of {@link ExportDefinitionType }
     * 
     */
    public ExportDefinitionType createExportDefinitionType() {
        return new ExportDefinitionType();
    }

    /**
     * Create an instance of {@link CreateCampaignInputType }
     * 
     */
    public CreateCampaignInputType createCreateCampaignInputType() {
        return new CreateCampaignInputType();
    }

    /**
     * Create an instance of {@link CreateTreatmentOutput }
     * 
     */
    public CreateTreatmentOutput createCreateTreatmentOutput() {
        return new CreateTreatmentOutput();
    }

    /**
     * Create an instance of {@link MktCellCountInfoType }
     * 
     */
    public MktCellCountInfoType createMktCellCountInfoType() {
        return new MktCellCountInfoType();
    }

    /**
     * Create an instance of {@link CustomDetailsGroupToAdd }
     * 
     */
    public CustomDetailsGroupToAdd createCustomDetailsGroupToAdd() {
        return new CustomDetailsGroupToAdd();
    }

    /**
     * Create an instance of {@link PublishValues }
     * 
     */
    public PublishValues createPublishValues() {
        return new PublishValues();
    }

    /**
     * Create an instance of {@link CreateCampaignGroup }
     * 
     */
    public CreateCampaignGroup createCreateCampaignGroup() {
        return new CreateCampaignGroup();
    }

    /**
     * Create an instance of {@link LinkNodeType }
     * 
     */
    public LinkNodeType createLinkNodeType() {
        return new LinkNodeType();
    }

    /**
     * Create an instance of {@link ListCampaignBriefTreatmentInfoOutputType }
     * 
     */
    public ListCampaignBriefTreatmentInfoOutputType createListCampaignBriefTreatmentInfoOutputType() {
        return new ListCampaignBriefTreatmentInfoOutputType();
    }

    /**
     * Create an instance of {@link InitiateCampaignOutput }
     * 
     */
    public InitiateCampaignOutput createInitiateCampaignOutput() {
        return new InitiateCampaignOutput();
    }

    /**
     * Create an instance of {@link ControlGroupType }
     * 
     */
    public ControlGroupType createControlGroupType() {
        return new ControlGroupType();
    }

    /**
     * Create an instance of {@link DeleteDiagramOutput }
     * 
     */
    public DeleteDiagramOutput createDeleteDiagramOutput() {
        return new DeleteDiagramOutput();
    }

    /**
     * Create an instance of {@link CampaignBriefTreatmentInfoOutput }
     * 
     */
    public CampaignBriefTreatmentInfoOutput createCampaignBriefTreatmentInfoOutput() {
        return new CampaignBriefTreatmentInfoOutput();
    }

    /**
     * Create an instance of {@link UpdateLinkNodes }
     * 
     */
    public UpdateLinkNodes createUpdateLinkNodes() {
        return new UpdateLinkNodes();
    }

    /**
     * Create an instance of {@link CopyCampaingInputDataType }
     * 
     */
    public CopyCampaingInputDataType createCopyCampaingInputDataType() {
        // The class is spelled CopyCampaingInputDataType, and this method name repeats that
        // spelling, so searches for the usual spelling will miss it.
        return new CopyCampaingInputDataType();
    }

    /**
     * Create an instance of {@link CreateCampaign }
     * 
     */
    public CreateCampaign createCreateCampaign() {
        return new CreateCampaign();
    }

    /**
     * Create an instance of {@link CustomDetailUpdate }
     * 
     */
    public CustomDetailUpdate createCustomDetailUpdate() {
        return new CustomDetailUpdate();
    }

    /**
     * Create an instance of {@link InitiateCampaignInputType }
     * 
     */
    public InitiateCampaignInputType createInitiateCampaignInputType() {
        return new InitiateCampaignInputType();
    }

    /**
     * Create an instance of {@link CampaignPropertiesType }
     * 
     */
    public CampaignPropertiesType createCampaignPropertiesType() {
        return new CampaignPropertiesType();
    }

    /**
     * Create an instance of {@link UpdatePrioritizeNodes }
     * 
     */
    public UpdatePrioritizeNodes createUpdatePrioritizeNodes() {
        return new UpdatePrioritizeNodes();
    }

    /**
     * Create an instance of {@link NamedString }
     * 
     */
    public NamedString createNamedString() {
        return new NamedString();
    }

    /**
     * Create an instance of {@link DiagnosticsOutput }
     * 
     */
    public DiagnosticsOutput createDiagnosticsOutput() {
        return new DiagnosticsOutput();
    }

    /**
     * Create an instance of {@link GetCommunicationCountOutputType }
     * 
     */
    public GetCommunicationCountOutputType createGetCommunicationCountOutputType() {
        return new GetCommunicationCountOutputType();
    }

    /**
     * Create an instance of {@link CampaignGroupRLInputType }
     * 
     */
    public CampaignGroupRLInputType createCampaignGroupRLInputType() {
        return new CampaignGroupRLInputType();
    }

    /**
     * Create an instance of {@link DeleteTreatment }
     * 
     */
    public DeleteTreatment createDeleteTreatment() {
        return new DeleteTreatment();
    }

    /**
     * Create an instance of {@link UpdateCommunicationNodesDefinitionType }
     * 
     */
    public UpdateCommunicationNodesDefinitionType createUpdateCommunicationNodesDefinitionType() {
        return new UpdateCommunicationNodesDefinitionType();
    }

    /**
     * Create an instance of {@link UpdateCampaignOutput }
     * 
     */
    public UpdateCampaignOutput createUpdateCampaignOutput() {
        return new UpdateCampaignOutput();
    }

    /**
     * Create an instance of {@link DeleteCampaignAndDiagramInput }
     * 
     */
    public DeleteCampaignAndDiagramInput createDeleteCampaignAndDiagramInput() {
        return new DeleteCampaignAndDiagramInput();
    }

    /**
     * Create an instance of {@link NamedStringList }
     * 
     */
    public NamedStringList createNamedStringList() {
        return new NamedStringList();
    }

    /**
     * Create an instance of {@link InitiateCampaign2L }
     * 
     */
    public InitiateCampaign2L createInitiateCampaign2L() {
        return new InitiateCampaign2L();
    }

    /**
     * Create an instance of {@link ListCampaignGroupsOutput }
     * 
     */
    public ListCampaignGroupsOutput createListCampaignGroupsOutput() {
        return new ListCampaignGroupsOutput();
    }

    /**
     * Create an instance of {@link CommunicationNodeType }
     * 
     */
    public CommunicationNodeType createCommunicationNodeType() {
        return new CommunicationNodeType();
    }

    /**
     * Create an instance of {@link HoldoutType }
     * 
     */
    public HoldoutType createHoldoutType() {
        return new HoldoutType();
    }

    /**
     * Create an instance of {@link ParamSettingDate }
     * 
     */
    public ParamSettingDate createParamSettingDate() {
        return new ParamSettingDate();
    }

    /**
     * Create an instance of {@link CampaignBriefBudget }
     * 
     */
    public CampaignBriefBudget createCampaignBriefBudget() {
        return new CampaignBriefBudget();
    }

    /**
     * Create an instance of {@link CommunicationType }
     * 
     */
    public CommunicationType createCommunicationType() {
        return new CommunicationType();
    }

    /**
     * Create an instance of {@link UpdatePrioritizeNodesInputType }
     * 
     */
    public UpdatePrioritizeNodesInputType createUpdatePrioritizeNodesInputType() {
        return new UpdatePrioritizeNodesInputType();
    }

    /**
     * Create an instance of {@link ListBusinessContextsForUserInput }
     * 
     */
    public ListBusinessContextsForUserInput createListBusinessContextsForUserInput() {
        return new ListBusinessContextsForUserInput();
    }

    /**
     * Create an instance of {@link UpdateCommunicationNodesType }
     * 
     */
    public UpdateCommunicationNodesType createUpdateCommunicationNodesType() {
        return new UpdateCommunicationNodesType();
    }

    /**
     * Create an instance of {@link CampaignInputType }
     * 
     */
    public CampaignInputType createCampaignInputType() {
        return new CampaignInputType();
    }

    /**
     * Create an instance of {@link UpdateCommunicationNodesOutput }
     * 
     */
    public UpdateCommunicationNodesOutput createUpdateCommunicationNodesOutput() {
        return new UpdateCommunicationNodesOutput();
    }

    /**
     * Create an instance of {@link GetCampaignInfo }
     * 
     */
    public GetCampaignInfo createGetCampaignInfo() {
        return new GetCampaignInfo();
    }

    /**
     * Create an instance of {@link TreeNodeType }
     * 
     */
    public TreeNodeType createTreeNodeType() {
        return new TreeNodeType();
    }

    /**
     * Create an instance of {@link UpdateCampaign }
     * 
     */
    public UpdateCampaign createUpdateCampaign() {
        return new UpdateCampaign();
    }

    /**
     * Create an instance of {@link TargetNodeType }
     * 
     */
    public TargetNodeType createTargetNodeType() {
        return new TargetNodeType();
    }

    /**
     * Create an instance of {@link CampaignBriefTreatment }
     * 
     */
    public CampaignBriefTreatment createCampaignBriefTreatment() {
        return new CampaignBriefTreatment();
    }

    /**
     * Create an instance of {@link ListBusinessContexts }
     * 
     */
    public ListBusinessContexts createListBusinessContexts() {
        return new ListBusinessContexts();
    }

    /**
     * Create an instance of {@link ListCellsAvailableForLinking }
     * 
     */
    public ListCellsAvailableForLinking createListCellsAvailableForLinking() {
        return new ListCellsAvailableForLinking();
    }

    /**
     * Create an instance of {@link SendCampaignInputType }
     * 
     */
    public SendCampaignInputType createSendCampaignInputType() {
        return new SendCampaignInputType();
    }

    /**
     * Create an instance of {@link CopyCampaignOutput }
     * 
     */
    public CopyCampaignOutput createCopyCampaignOutput() {
        return new CopyCampaignOutput();
    }

    /**
     * Create an instance of {@link CreateCampaignMultipleCommunicationsInputType }
     * 
     */
    public CreateCampaignMultipleCommunicationsInputType createCreateCampaignMultipleCommunicationsInputType() {
        return new CreateCampaignMultipleCommunicationsInputType();
    }

    /**
     * Create an instance of {@link LogoutInput }
     * 
     */
    public LogoutInput createLogoutInput() {
        return new LogoutInput();
    }

    /**
     * Create an instance of {@link OperationStatus }
     * 
     */
    public OperationStatus createOperationStatus() {
        // This shares its name with the element factory createOperationStatus(OperationStatus).
        // This one builds the bare object; the other wraps one as an element.
        return new OperationStatus();
    }

    /**
     * Create an instance of {@link AddCampaignToGroupOutput }
     * 
     */
    public AddCampaignToGroupOutput createAddCampaignToGroupOutput() {
        return new AddCampaignToGroupOutput();
    }

    /**
     * Create an instance of {@link ListCampaignGroups }
     * 
     */
    public ListCampaignGroups createListCampaignGroups() {
        return new ListCampaignGroups();
    }

    /**
     * Create an instance of {@link CreateCampaignInputDataType }
     * 
     */
    public CreateCampaignInputDataType createCreateCampaignInputDataType() {
        return new CreateCampaignInputDataType();
    }

    /**
     * Create an instance of {@link CopyCampaign }
     * 
     */
    public CopyCampaign createCopyCampaign() {
        return new CopyCampaign();
    }

    /**
     * Create an instance of {@link MappedMarketingCell }
     * 
     */
    public MappedMarketingCell createMappedMarketingCell() {
        return new MappedMarketingCell();
    }

    /**
     * Create an instance of {@link GetCampaignBriefOutputType }
     * 
     */
    public GetCampaignBriefOutputType createGetCampaignBriefOutputType() {
        return new GetCampaignBriefOutputType();
    }

    /**
     * Create an instance of {@link DeleteCampaignInputType }
     * 
     */
    public DeleteCampaignInputType createDeleteCampaignInputType() {
        return new DeleteCampaignInputType();
    }

    /**
     * Create an instance of {@link CreateTreatmentInputType }
     * 
     */
    public CreateTreatmentInputType createCreateTreatmentInputType() {
        return new CreateTreatmentInputType();
    }

    /**
     * Create an instance of {@link ChangeApprovalStateOutput }
     * 
     */
    public ChangeApprovalStateOutput createChangeApprovalStateOutput() {
        return new ChangeApprovalStateOutput();
    }

    /**
     * Create an instance of {@link ListBusinessContextsForUserOutput }
     * 
     */
    public ListBusinessContextsForUserOutput createListBusinessContextsForUserOutput() {
        return new ListBusinessContextsForUserOutput();
    }

    /**
     * Create an instance of {@link ListCellsAvailableForLinkingOutput }
     * 
     */
    public ListCellsAvailableForLinkingOutput createListCellsAvailableForLinkingOutput() {
        return new ListCellsAvailableForLinkingOutput();
    }

    /**
     * Create an instance of {@link GetCampaignInfoOutput }
     * 
     */
    public GetCampaignInfoOutput createGetCampaignInfoOutput() {
        return new GetCampaignInfoOutput();
    }

    /**
     * Create an instance of {@link UpdateControlGroupsOutput }
     * 
     */
    public UpdateControlGroupsOutput createUpdateControlGroupsOutput() {
        return new UpdateControlGroupsOutput();
    }

    /**
     * Create an instance of {@link CustomDetailsType }
     * 
     */
    public CustomDetailsType createCustomDetailsType() {
        return new CustomDetailsType();
    }

    /**
     * Create an instance of {@link DeleteCampaignAndDiagramOutput }
     * 
     */
    public DeleteCampaignAndDiagramOutput createDeleteCampaignAndDiagramOutput() {
        return new DeleteCampaignAndDiagramOutput();
    }

    /**
     * Create an instance of {@link MarketingCellType }
     * 
     */
    public MarketingCellType createMarketingCellType() {
        return new MarketingCellType();
    }

    /**
     * Create an instance of {@link InitiateCampaign }
     * 
     */
    public InitiateCampaign createInitiateCampaign() {
        return new InitiateCampaign();
    }

    /**
     * Create an instance of {@link LogoutOutput }
     * 
     */
    public LogoutOutput createLogoutOutput() {
        return new LogoutOutput();
    }

    /**
     * Create an instance of {@link UpdateCellNodes }
     * 
     */
    public UpdateCellNodes createUpdateCellNodes() {
        return new UpdateCellNodes();
    }

    /**
     * Create an instance of {@link SetCampaignScheduleInput }
     * 
     */
    public SetCampaignScheduleInput createSetCampaignScheduleInput() {
        return new SetCampaignScheduleInput();
    }

    /**
     * Create an instance of {@link UpdateCommunicationNodesDefinition }
     * 
     */
    public UpdateCommunicationNodesDefinition createUpdateCommunicationNodesDefinition() {
        return new UpdateCommunicationNodesDefinition();
    }

    /**
     * Create an instance of {@link InformationMapDataItemType }
     * 
     */
    public InformationMapDataItemType createInformationMapDataItemType() {
        return new InformationMapDataItemType();
    }

    /**
     * Create an instance of {@link UpdateCommunicationNodes }
     * 
     */
    public UpdateCommunicationNodes createUpdateCommunicationNodes() {
        return new UpdateCommunicationNodes();
    }

    /**
     * Create an instance of {@link CommunicationCountInfoType }
     * 
     */
    public CommunicationCountInfoType createCommunicationCountInfoType() {
        return new CommunicationCountInfoType();
    }

    /**
     * Create an instance of {@link UpdateCommunicationNodeDefinitionType }
     * 
     */
    public UpdateCommunicationNodeDefinitionType createUpdateCommunicationNodeDefinitionType() {
        return new UpdateCommunicationNodeDefinitionType();
    }

    /**
     * Create an instance of {@link CustomDetailsDefinition }
     * 
     */
    public CustomDetailsDefinition createCustomDetailsDefinition() {
        return new CustomDetailsDefinition();
    }

    /**
     * Create an instance of {@link SendDiagramInputType }
     * 
     */
    public SendDiagramInputType createSendDiagramInputType() {
        return new SendDiagramInputType();
    }

    /**
     * Create an instance of {@link ViewGroups }
     * 
     */
    public ViewGroups createViewGroups() {
        return new ViewGroups();
    }

    /**
     * Create an instance of {@link MktForeignKeyType }
     * 
     */
    public MktForeignKeyType createMktForeignKeyType() {
        return new MktForeignKeyType();
    }

    /**
     * Create an instance of {@link CustomerAttributesType }
     * 
     */
    public CustomerAttributesType createCustomerAttributesType() {
        return new CustomerAttributesType();
    }

    /**
     * Create an instance of {@link AddLinkNodes }
     * 
     */
    public AddLinkNodes createAddLinkNodes() {
        return new AddLinkNodes();
    }

    /**
     * Create an instance of {@link CommunicationControlGroupType }
     * 
     */
    public CommunicationControlGroupType createCommunicationControlGroupType() {
        return new CommunicationControlGroupType();
    }

    /**
     * Create an instance of {@link GetTreatmentInfoInputType }
     * 
     */
    public GetTreatmentInfoInputType createGetTreatmentInfoInputType() {
        return new GetTreatmentInfoInputType();
    }

    /**
     * Create an instance of {@link CloseCampaignAndDiagramInput }
     * 
     */
    public CloseCampaignAndDiagramInput createCloseCampaignAndDiagramInput() {
        return new CloseCampaignAndDiagramInput();
    }

    /**
     * Create an instance of {@link CreateTreatment }
     * 
     */
    public CreateTreatment createCreateTreatment() {
        return new CreateTreatment();
    }

    /**
     * Create an instance of {@link ParamSettingString }
     * 
     */
    public ParamSettingString createParamSettingString() {
        return new ParamSettingString();
    }

    /**
     * Create an instance of {@link UpdateLinkNodesOutput }
     * 
     */
    public UpdateLinkNodesOutput createUpdateLinkNodesOutput() {
        return new UpdateLinkNodesOutput();
    }

    /**
     * Create an instance of {@link ListCampaignBriefCustomDetailsOutputType }
     * 
     */
    public ListCampaignBriefCustomDetailsOutputType createListCampaignBriefCustomDetailsOutputType() {
        return new ListCampaignBriefCustomDetailsOutputType();
    }

    /**
     * Create an instance of {@link CreateCampaignOutput }
     * 
     */
    public CreateCampaignOutput createCreateCampaignOutput() {
        return new CreateCampaignOutput();
    }

    /**
     * Create an instance of {@link UpdateCellNodesOutput }
     * 
     */
    public UpdateCellNodesOutput createUpdateCellNodesOutput() {
        return new UpdateCellNodesOutput();
    }

    /**
     * Create an instance of {@link SetCampaignScheduleInputType }
     * 
     */
    public SetCampaignScheduleInputType createSetCampaignScheduleInputType() {
        return new SetCampaignScheduleInputType();
    }

    /**
     * Create an instance of {@link ExceptionWithMessage }
     * 
     */
    public ExceptionWithMessage createExceptionWithMessage() {
        return new ExceptionWithMessage();
    }

    /**
     * Create an instance of {@link GetCampaignBriefTreatment }
     * 
     */
    public GetCampaignBriefTreatment createGetCampaignBriefTreatment() {
        return new GetCampaignBriefTreatment();
    }

    /**
     * Create an instance of {@link ParamSettingBoolean }
     * 
     */
    public ParamSettingBoolean createParamSettingBoolean() {
        return new ParamSettingBoolean();
    }

    /**
     * Create an instance of {@link CloseCampaignAndDiagramOutput }
     * 
     */
    public CloseCampaignAndDiagramOutput createCloseCampaignAndDiagramOutput() {
        return new CloseCampaignAndDiagramOutput();
    }

    /**
     * Create an instance of {@link DeleteCampaignAndDiagramInputType }
     * 
     */
    public DeleteCampaignAndDiagramInputType createDeleteCampaignAndDiagramInputType() {
        return new DeleteCampaignAndDiagramInputType();
    }

    /**
     * Create an instance of {@link UpdateTreatmentOutput }
     * 
     */
    public UpdateTreatmentOutput createUpdateTreatmentOutput() {
        return new UpdateTreatmentOutput();
    }

    /**
     * Create an instance of {@link ChangeCampaignPermissionsInputType }
     * 
     */
    public ChangeCampaignPermissionsInputType createChangeCampaignPermissionsInputType() {
        return new ChangeCampaignPermissionsInputType();
    }

    /**
     * Create an instance of {@link UpdateTreatmentInputType.ActivationDate }
     * 
     */
    public UpdateTreatmentInputType.ActivationDate createUpdateTreatmentInputTypeActivationDate() {
        // ActivationDate is nested in UpdateTreatmentInputType, and its sibling ExpirationDate is
        // created by createUpdateTreatmentInputTypeExpirationDate. The outer class name in the
        // method name is there to keep the two apart from any top-level class with the same simple
        // name.
        return new UpdateTreatmentInputType.ActivationDate();
    }

    /**
     * Create an instance of {@link ChangeCampaignPermissionsInput }
     * 
     */
    public ChangeCampaignPermissionsInput createChangeCampaignPermissionsInput() {
        return new ChangeCampaignPermissionsInput();
    }

    /**
     * Create an instance of {@link AddToCampaignOutput }
     * 
     */
    public AddToCampaignOutput createAddToCampaignOutput() {
        return new AddToCampaignOutput();
    }

    /**
     * Create an instance of {@link UpdateUseMostCurrentLinkNodeData }
     * 
     */
    public UpdateUseMostCurrentLinkNodeData createUpdateUseMostCurrentLinkNodeData() {
        return new UpdateUseMostCurrentLinkNodeData();
    }

    /**
     * Create an instance of {@link MarketingCellToAppendToType }
     * 
     */
    public MarketingCellToAppendToType createMarketingCellToAppendToType() {
        return new MarketingCellToAppendToType();
    }

    /**
     * Create an instance of {@link AddExportDefinitionsToCommunicationNodesOutput }
     * 
     */
    public AddExportDefinitionsToCommunicationNodesOutput createAddExportDefinitionsToCommunicationNodesOutput() {
        return new AddExportDefinitionsToCommunicationNodesOutput();
    }

    /**
     * Create an instance of {@link TreatmentTypeList }
     * 
     */
    public TreatmentTypeList createTreatmentTypeList() {
        return new TreatmentTypeList();
    }

    /**
     * Create an instance of {@link CampaignBriefBudgetNillable }
     * 
     */
    public CampaignBriefBudgetNillable createCampaignBriefBudgetNillable() {
        return new CampaignBriefBudgetNillable();
    }

    /**
     * Create an instance of {@link UpdateProcessNodesOutput }
     * 
     */
    public UpdateProcessNodesOutput createUpdateProcessNodesOutput() {
        return new UpdateProcessNodesOutput();
    }

    /**
     * Create an instance of {@link UpdateTreatmentInputType }
     * 
     */
    public UpdateTreatmentInputType createUpdateTreatmentInputType() {
        return new UpdateTreatmentInputType();
    }

    /**
     * Create an instance of {@link GetCommunicationCountOutput }
     * 
     */
    public GetCommunicationCountOutput createGetCommunicationCountOutput() {
        return new GetCommunicationCountOutput();
    }

    /**
     * Create an instance of {@link UpdateCampaignBriefInputType }
     * 
     */
    public UpdateCampaignBriefInputType createUpdateCampaignBriefInputType() {
        return new UpdateCampaignBriefInputType();
    }

    /**
     * Create an instance of {@link ListMktCellCountInfoOutput }
     * 
     */
    public ListMktCellCountInfoOutput createListMktCellCountInfoOutput() {
        return new ListMktCellCountInfoOutput();
    }

    /**
     * Create an instance of {@link CommunicationCountInfoOutput }
     * 
     */
    public CommunicationCountInfoOutput createCommunicationCountInfoOutput() {
        return new CommunicationCountInfoOutput();
    }

    /**
     * Create an instance of {@link UpdatePrioritizeNodesOutput }
     * 
     */
    public UpdatePrioritizeNodesOutput createUpdatePrioritizeNodesOutput() {
        return new UpdatePrioritizeNodesOutput();
    }

    /**
     * Create an instance of {@link PrioritizeNodeRow }
     * 
     */
    public PrioritizeNodeRow createPrioritizeNodeRow() {
        return new PrioritizeNodeRow();
    }

    /**
     * Create an instance of {@link AddCampaignToGroup }
     * 
     */
    public AddCampaignToGroup createAddCampaignToGroup() {
        return new AddCampaignToGroup();
    }

    /**
     * Create an instance of {@link ListTreatmentsOutput }
     * 
     */
    public ListTreatmentsOutput createListTreatmentsOutput() {
        return new ListTreatmentsOutput();
    }

    /**
     * Create an instance of {@link CustomDetailTagsType }
     * 
     */
    public CustomDetailTagsType createCustomDetailTagsType() {
        return new CustomDetailTagsType();
    }

    /**
     * Create an instance of {@link CustomDetails }
     * 
     */
    public CustomDetails createCustomDetails() {
        return new CustomDetails();
    }

    /**
     * Create an instance of {@link GetCampaignCodeOutputType }
     * 
     */
    public GetCampaignCodeOutputType createGetCampaignCodeOutputType() {
        return new GetCampaignCodeOutputType();
    }

    /**
     * Create an instance of {@link PrioritizeNodeUpdate }
     * 
     */
    public PrioritizeNodeUpdate createPrioritizeNodeUpdate() {
        return new PrioritizeNodeUpdate();
    }

    /**
     * Create an instance of {@link GetTreatmentInfoOutputType }
     * 
     */
    public GetTreatmentInfoOutputType createGetTreatmentInfoOutputType() {
        return new GetTreatmentInfoOutputType();
    }

    /**
     * Create an instance of {@link UpdateUseMostCurrentLinkNodeDataOutput }
     * 
     */
    public UpdateUseMostCurrentLinkNodeDataOutput createUpdateUseMostCurrentLinkNodeDataOutput() {
        return new UpdateUseMostCurrentLinkNodeDataOutput();
    }

    /**
     * Create an instance of {@link AddCampaignToGroupInputDataType }
     * 
     */
    public AddCampaignToGroupInputDataType createAddCampaignToGroupInputDataType() {
        return new AddCampaignToGroupInputDataType();
    }

    /**
     * Create an instance of {@link TreatmentForeignKeyType }
     * 
     */
    public TreatmentForeignKeyType createTreatmentForeignKeyType() {
        return new TreatmentForeignKeyType();
    }

    /**
     * Create an instance of {@link ListMktCellCountInfo }
     * 
     */
    public ListMktCellCountInfo createListMktCellCountInfo() {
        return new ListMktCellCountInfo();
    }

    /**
     * Create an instance of {@link UpdateCampaignStatusInputType }
     * 
     */
    public UpdateCampaignStatusInputType createUpdateCampaignStatusInputType() {
        return new UpdateCampaignStatusInputType();
    }

    /**
     * Create an instance of {@link UpdateCommunicationNodesDefinitionOutput }
     * 
     */
    public UpdateCommunicationNodesDefinitionOutput createUpdateCommunicationNodesDefinitionOutput() {
        return new UpdateCommunicationNodesDefinitionOutput();
    }

    /**
     * Create an instance of {@link DeleteDiagramInputType }
     * 
     */
    public DeleteDiagramInputType createDeleteDiagramInputType() {
        return new DeleteDiagramInputType();
    }

    /**
     * Create an instance of {@link RunCampaignNodes }
     * 
     */
    public RunCampaignNodes createRunCampaignNodes() {
        return new RunCampaignNodes();
    }

    /**
     * Create an instance of {@link GetCommunicationCountInputType }
     * 
     */
    public GetCommunicationCountInputType createGetCommunicationCountInputType() {
        return new GetCommunicationCountInputType();
    }

    /**
     * Create an instance of {@link UpdateControlGroups }
     * 
     */
    public UpdateControlGroups createUpdateControlGroups() {
        return new UpdateControlGroups();
    }

    /**
     * Create an instance of {@link DeleteTreatmentInputType }
     * 
     */
    public DeleteTreatmentInputType createDeleteTreatmentInputType() {
        return new DeleteTreatmentInputType();
    }

    /**
     * Create an instance of {@link CampaignGroupType }
     * 
     */
    public CampaignGroupType createCampaignGroupType() {
        return new CampaignGroupType();
    }

    /**
     * Create an instance of {@link AddExportDefinitionsToCommunicationNodes }
     * 
     */
    public AddExportDefinitionsToCommunicationNodes createAddExportDefinitionsToCommunicationNodes() {
        return new AddExportDefinitionsToCommunicationNodes();
    }

    /**
     * Create an instance of {@link RunCampaignNodesOutput }
     * 
     */
    public RunCampaignNodesOutput createRunCampaignNodesOutput() {
        return new RunCampaignNodesOutput();
    }

    /**
     * Create an instance of {@link UpdateLinkNodeType }
     * 
     */
    public UpdateLinkNodeType createUpdateLinkNodeType() {
        return new UpdateLinkNodeType();
    }

    /**
     * Create an instance of {@link SelectNodeType }
     * 
     */
    public SelectNodeType createSelectNodeType() {
        return new SelectNodeType();
    }

    /**
     * Create an instance of {@link MktCellInfoOutput }
     * 
     */
    public MktCellInfoOutput createMktCellInfoOutput() {
        return new MktCellInfoOutput();
    }

    /**
     * Create an instance of {@link CreateCampaignGroupOutput }
     * 
     */
    public CreateCampaignGroupOutput createCreateCampaignGroupOutput() {
        return new CreateCampaignGroupOutput();
    }

    /**
     * Create an instance of {@link ListCampaignCommunicationsOutputType }
     * 
     */
    public ListCampaignCommunicationsOutputType createListCampaignCommunicationsOutputType() {
        return new ListCampaignCommunicationsOutputType();
    }

    /**
     * Create an instance of {@link GetTreatmentInfo }
     * 
     */
    public GetTreatmentInfo createGetTreatmentInfo() {
        return new GetTreatmentInfo();
    }

    /**
     * Create an instance of {@link CreateCampaignMultipleCommunicationsInputDataType }
     * 
     */
    public CreateCampaignMultipleCommunicationsInputDataType createCreateCampaignMultipleCommunicationsInputDataType() {
        return new CreateCampaignMultipleCommunicationsInputDataType();
    }

    /**
     * Create an instance of {@link GetCampaignBriefInputType }
     * 
     */
    public GetCampaignBriefInputType createGetCampaignBriefInputType() {
        return new GetCampaignBriefInputType();
    }

    /**
     * Create an instance of {@link TreatmentType }
     * 
     */
    public TreatmentType createTreatmentType() {
        return new TreatmentType();
    }

    /**
     * Create an instance of {@link CustomDetailType }
     * 
     */
    public CustomDetailType createCustomDetailType() {
        return new CustomDetailType();
    }

    /**
     * Create an instance of {@link DeleteDiagramInput }
     * 
     */
    public DeleteDiagramInput createDeleteDiagramInput() {
        return new DeleteDiagramInput();
    }

    /**
     * Create an instance of {@link DiagnosticsInput }
     * 
     */
    public DiagnosticsInput createDiagnosticsInput() {
        return new DiagnosticsInput();
    }

    /**
     * Create an instance of {@link ListCustomDetailValuesOutput }
     * 
     */
    public ListCustomDetailValuesOutput createListCustomDetailValuesOutput() {
        return new ListCustomDetailValuesOutput();
    }

    /**
     * Create an instance of {@link ListCommunicationCountInfoInputType }
     * 
     */
    public ListCommunicationCountInfoInputType createListCommunicationCountInfoInputType() {
        return new ListCommunicationCountInfoInputType();
    }

    /**
     * Create an instance of {@link UpdateTreatmentInputType.ExpirationDate }
     * 
     */
    public UpdateTreatmentInputType.ExpirationDate createUpdateTreatmentInputTypeExpirationDate() {
        // This is the nested UpdateTreatmentInputType.ExpirationDate, the counterpart of
        // ActivationDate above. The same rule applies: outer name first, then nested name.
        return new UpdateTreatmentInputType.ExpirationDate();
    }

    /**
     * Create an instance of {@link AddLinkNodesOutput }
     * 
     */
    public AddLinkNodesOutput createAddLinkNodesOutput() {
        return new AddLinkNodesOutput();
    }

    /**
     * Create an instance of {@link CellNodeUpdate }
     * 
     */
    public CellNodeUpdate createCellNodeUpdate() {
        return new CellNodeUpdate();
    }

    /**
     * Create an instance of {@link CellCommunicationPackageType }
     * 
     */
    public CellCommunicationPackageType createCellCommunicationPackageType() {
        return new CellCommunicationPackageType();
    }

    /**
     * Create an instance of {@link CommunicationForeignKeyType }
     * 
     */
    public CommunicationForeignKeyType createCommunicationForeignKeyType() {
        return new CommunicationForeignKeyType();
    }

    /**
     * Create an instance of {@link ParamSettingInteger }
     * 
     */
    public ParamSettingInteger createParamSettingInteger() {
        return new ParamSettingInteger();
    }

    /**
     * Create an instance of {@link AddToCampaignInputDataType }
     * 
     */
    public AddToCampaignInputDataType createAddToCampaignInputDataType() {
        return new AddToCampaignInputDataType();
    }

    /**
     * Create an instance of {@link CommunicationNameAndCode }
     * 
     */
    public CommunicationNameAndCode createCommunicationNameAndCode() {
        return new CommunicationNameAndCode();
    }

    /**
     * Create an instance of {@link CustomDetailTagType }
     * 
     */
    public CustomDetailTagType createCustomDetailTagType() {
        return new CustomDetailTagType();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "DiagramName")
    public JAXBElement<String> createDiagramName(String value) {
        // This is a global element: the scope argument is null, matching the absence of a scope in
        // the annotation. The namespace and name in the annotation must equal _DiagramName_QNAME.
        // The annotation registers the name for unmarshalling, and the constant is what
        // marshalling writes. A null value gives an element whose isNil() is true.
        return new JAXBElement<String>(_DiagramName_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "CampaignName")
    public JAXBElement<String> createCampaignName(String value) {
        return new JAXBElement<String>(_CampaignName_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CampaignPropertiesType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "CampaignProperties")
    public JAXBElement<CampaignPropertiesType> createCampaignProperties(CampaignPropertiesType value) {
        // For complex types the declared type is the class itself. If a subclass instance is
        // passed, the marshaller has to add xsi:type so the receiver can tell the runtime class.
        // Passing exactly CampaignPropertiesType writes no type attribute.
        return new JAXBElement<CampaignPropertiesType>(_CampaignProperties_QNAME, CampaignPropertiesType.class, null,
                value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "Clean")
    public JAXBElement<Boolean> createClean(Boolean value) {
        // Boolean rather than boolean, so null can be passed in; the wrapper then reports isNil()
        // as true. Clean declares no default value.
        return new JAXBElement<Boolean>(_Clean_QNAME, Boolean.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CreateCampaignInputDataType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "CreateCampaignInputData")
    public JAXBElement<CreateCampaignInputDataType> createCreateCampaignInputData(
            CreateCampaignInputDataType value) {
        return new JAXBElement<CreateCampaignInputDataType>(_CreateCampaignInputData_QNAME,
                CreateCampaignInputDataType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "Folder")
    public JAXBElement<String> createFolder(String value) {
        return new JAXBElement<String>(_Folder_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetCampaignInfoInputType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "getCampaignInfoInput")
    public JAXBElement<GetCampaignInfoInputType> createGetCampaignInfoInput(GetCampaignInfoInputType value) {
        // The local name "getCampaignInfoInput" starts with a lower-case letter, unlike most
        // elements here. Element names are matched case-sensitively, so the annotation and the
        // QName constant must keep this exact spelling.
        return new JAXBElement<GetCampaignInfoInputType>(_GetCampaignInfoInput_QNAME, GetCampaignInfoInputType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetTreatmentInfoInputType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "getTreatmentInfoInput")
    public JAXBElement<GetTreatmentInfoInputType> createGetTreatmentInfoInput(GetTreatmentInfoInputType value) {
        return new JAXBElement<GetTreatmentInfoInputType>(_GetTreatmentInfoInput_QNAME, GetTreatmentInfoInputType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TargetNodeType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "TargetNode")
    public JAXBElement<TargetNodeType> createTargetNode(TargetNodeType value) {
        // TargetNodeType is the value type both here and for the SourceCell element scoped to
        // LinkNodeType. The same class can be written under either tag, depending on which factory
        // method wraps it.
        return new JAXBElement<TargetNodeType>(_TargetNode_QNAME, TargetNodeType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ChangeApprovalStateInputType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "ChangeApprovalStateInput")
    public JAXBElement<ChangeApprovalStateInputType> createChangeApprovalStateInput(ChangeApprovalStateInputType value) {
        return new JAXBElement<ChangeApprovalStateInputType>(_ChangeApprovalStateInput_QNAME, ChangeApprovalStateInputType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "RunAllNodesOnCommunicationExecution", defaultValue = "false")
    public JAXBElement<Boolean> createRunAllNodesOnCommunicationExecution(Boolean value) {
        // The schema default is "false" here, while RunAllNodesOnExecution below declares "true"
        // and RunAllLinkNodesOnExecution declares "false". Do not copy one annotation to another
        // on the assumption that the flags share a default. The default only fills in an empty
        // element on read. Passing null to this method still yields a nil element, not false.
        return new JAXBElement<Boolean>(_RunAllNodesOnCommunicationExecution_QNAME, Boolean.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "CommunicationId")
    public JAXBElement<String> createCommunicationId(String value) {
        return new JAXBElement<String>(_CommunicationId_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ListCampaignBriefTreatmentInfoOutputType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "CampaignBriefTreatmentInfo")
    public JAXBElement<ListCampaignBriefTreatmentInfoOutputType> createCampaignBriefTreatmentInfo(ListCampaignBriefTreatmentInfoOutputType value) {
        // The element name CampaignBriefTreatmentInfo maps to
        // ListCampaignBriefTreatmentInfoOutputType, whose name starts with "List" and ends with
        // "OutputType". Lookups by element name and by class name do not line up one to one, so
        // search by both when tracing this element.
        return new JAXBElement<ListCampaignBriefTreatmentInfoOutputType>(_CampaignBriefTreatmentInfo_QNAME, ListCampaignBriefTreatmentInfoOutputType.class,
                null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DeleteTreatmentInputType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "deleteTreatmentInput")
    public JAXBElement<DeleteTreatmentInputType> createDeleteTreatmentInput(DeleteTreatmentInputType value) {
        return new JAXBElement<DeleteTreatmentInputType>(_DeleteTreatmentInput_QNAME, DeleteTreatmentInputType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ListCommunicationCountInfoOutputType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "CommunicationCountInfo")
    public JAXBElement<ListCommunicationCountInfoOutputType> createCommunicationCountInfo(ListCommunicationCountInfoOutputType value) {
        // Two element names wrap the same ListCommunicationCountInfoOutputType:
        // CommunicationCountInfo here and ListCommunicationCountInfoOutputInstance below. The
        // marshaller takes the tag from the QName in the JAXBElement, not from the value's class.
        // So the same object comes out under a different element depending on which of the two
        // methods built the wrapper. Choose the method by the element name the receiving side
        // expects.
        return new JAXBElement<ListCommunicationCountInfoOutputType>(_CommunicationCountInfo_QNAME, ListCommunicationCountInfoOutputType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "CommunicationName")
    public JAXBElement<String> createCommunicationName(String value) {
        return new JAXBElement<String>(_CommunicationName_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "RunAllNodesOnExecution", defaultValue = "true")
    public JAXBElement<Boolean> createRunAllNodesOnExecution(Boolean value) {
        // This is the only one of the three run flags whose schema default is "true". An empty
        // RunAllNodesOnExecution element therefore reads as true, while an empty
        // RunAllNodesOnCommunicationExecution reads as false.
        return new JAXBElement<Boolean>(_RunAllNodesOnExecution_QNAME, Boolean.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CommunicationInputType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "Communication")
    public JAXBElement<CommunicationInputType> createCommunication(CommunicationInputType value) {
        // The Communication element carries CommunicationInputType, not the CommunicationType made
        // by createCommunicationType(). Passing a CommunicationType here does not compile, which
        // keeps the two apart.
        return new JAXBElement<CommunicationInputType>(_Communication_QNAME, CommunicationInputType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link InitiateCampaignInputType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "initiateCampaignInput")
    public JAXBElement<InitiateCampaignInputType> createInitiateCampaignInput(InitiateCampaignInputType value) {
        return new JAXBElement<InitiateCampaignInputType>(_InitiateCampaignInput_QNAME, InitiateCampaignInputType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CampaignRLInputType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "CampaignRL")
    public JAXBElement<CampaignRLInputType> createCampaignRL(CampaignRLInputType value) {
        return new JAXBElement<CampaignRLInputType>(_CampaignRL_QNAME, CampaignRLInputType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetCampaignInfoOutputType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "GetCampaignInfoOutputInstance")
    public JAXBElement<GetCampaignInfoOutputType> createGetCampaignInfoOutputInstance(
            GetCampaignInfoOutputType value) {
        return new JAXBElement<GetCampaignInfoOutputType>(_GetCampaignInfoOutputInstance_QNAME,
                GetCampaignInfoOutputType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link OperationStatus }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "OperationStatus")
    public JAXBElement<OperationStatus> createOperationStatus(OperationStatus value) {
        // This overloads the no-argument createOperationStatus(). That one returns a new, empty
        // OperationStatus; this one wraps an existing instance as the global OperationStatus
        // element. Java picks between them by argument count only.
        return new JAXBElement<OperationStatus>(_OperationStatus_QNAME, OperationStatus.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CampaignGroupRLInputType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "CampaignGroupRL")
    public JAXBElement<CampaignGroupRLInputType> createCampaignGroupRL(CampaignGroupRLInputType value) {
        return new JAXBElement<CampaignGroupRLInputType>(_CampaignGroupRL_QNAME, CampaignGroupRLInputType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "BusinessContextName")
    public JAXBElement<String> createBusinessContextName(String value) {
        return new JAXBElement<String>(_BusinessContextName_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link AddToCampaignInputDataType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "AddToCampaignInputData")
    public JAXBElement<AddToCampaignInputDataType> createAddToCampaignInputData(AddToCampaignInputDataType value) {
        return new JAXBElement<AddToCampaignInputDataType>(_AddToCampaignInputData_QNAME, AddToCampaignInputDataType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ListMktCellCountInfoOutputType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "ListMktCellCountInfoOutputInstance")
    public JAXBElement<ListMktCellCountInfoOutputType> createListMktCellCountInfoOutputInstance(
            ListMktCellCountInfoOutputType value) {
        // Same value type as createMktCellInfo; only the QName differs. An instance built by one
        // method cannot be passed off as the other without rewrapping it.
        return new JAXBElement<ListMktCellCountInfoOutputType>(_ListMktCellCountInfoOutputInstance_QNAME, ListMktCellCountInfoOutputType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ListMktCellCountInfoInputType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "listMktCellCountInfoInput")
    public JAXBElement<ListMktCellCountInfoInputType> createListMktCellCountInfoInput(ListMktCellCountInfoInputType value) {
        return new JAXBElement<ListMktCellCountInfoInputType>(_ListMktCellCountInfoInput_QNAME, ListMktCellCountInfoInputType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ListCampaignBriefCustomDetailsOutputType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "CampaignBriefCustomDetails")
    public JAXBElement<ListCampaignBriefCustomDetailsOutputType> createCampaignBriefCustomDetails(
            ListCampaignBriefCustomDetailsOutputType value) {
        return new JAXBElement<ListCampaignBriefCustomDetailsOutputType>(_CampaignBriefCustomDetails_QNAME,
                ListCampaignBriefCustomDetailsOutputType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ListMktCellCountInfoOutputType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "MktCellInfo")
    public JAXBElement<ListMktCellCountInfoOutputType> createMktCellInfo(ListMktCellCountInfoOutputType value) {
        // MktCellInfo carries ListMktCellCountInfoOutputType, the same type as the
        // ListMktCellCountInfoOutputInstance element. The value class therefore does not decide
        // the tag; the QName passed here does. Note also that the element name has no "List" or
        // "Count" in it while its type has both, so the type name cannot be derived from the tag.
        return new JAXBElement<ListMktCellCountInfoOutputType>(_MktCellInfo_QNAME,
                ListMktCellCountInfoOutputType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "ScheduleOption")
    public JAXBElement<String> createScheduleOption(String value) {
        return new JAXBElement<String>(_ScheduleOption_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CreateCampaignInputType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "createCampaignInput")
    public JAXBElement<CreateCampaignInputType> createCreateCampaignInput(CreateCampaignInputType value) {
        return new JAXBElement<CreateCampaignInputType>(_CreateCampaignInput_QNAME, CreateCampaignInputType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "RunAllLinkNodesOnExecution", defaultValue = "false")
    public JAXBElement<Boolean> createRunAllLinkNodesOnExecution(Boolean value) {
        // The default is "false", matching RunAllNodesOnCommunicationExecution and opposite to
        // RunAllNodesOnExecution.
        return new JAXBElement<Boolean>(_RunAllLinkNodesOnExecution_QNAME, Boolean.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "ResendFlag")
    public JAXBElement<Boolean> createResendFlag(Boolean value) {
        // ResendFlag declares no default. A null value marshals as nil rather than being treated
        // as false.
        return new JAXBElement<Boolean>(_ResendFlag_QNAME, Boolean.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ExceptionWithMessage }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "marketingException")
    public JAXBElement<ExceptionWithMessage> createMarketingException(ExceptionWithMessage value) {
        // The value is ExceptionWithMessage, a bound data class created by
        // createExceptionWithMessage() above. The tag comes from _MarketingException_QNAME, so the
        // same object wrapped any other way would not be recognised as this element.
        return new JAXBElement<ExceptionWithMessage>(_MarketingException_QNAME, ExceptionWithMessage.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ListCommunicationCountInfoInputType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "listCommunicationCountInfoInput")
    public JAXBElement<ListCommunicationCountInfoInputType> createListCommunicationCountInfoInput(ListCommunicationCountInfoInputType value) {
        return new JAXBElement<ListCommunicationCountInfoInputType>(_ListCommunicationCountInfoInput_QNAME,
                ListCommunicationCountInfoInputType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CreateCampaignMultipleCommunicationsInputDataType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "CreateCampaignMultipleCommunicationsInputData")
    public JAXBElement<CreateCampaignMultipleCommunicationsInputDataType> createCreateCampaignMultipleCommunicationsInputData(
            CreateCampaignMultipleCommunicationsInputDataType value) {
        return new JAXBElement<CreateCampaignMultipleCommunicationsInputDataType>(
                _CreateCampaignMultipleCommunicationsInputData_QNAME, CreateCampaignMultipleCommunicationsInputDataType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CreateCampaignMultipleCommunicationsInputType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "createCampaignMultipleCommunicationsInput")
    public JAXBElement<CreateCampaignMultipleCommunicationsInputType> createCreateCampaignMultipleCommunicationsInput(
            CreateCampaignMultipleCommunicationsInputType value) {
        return new JAXBElement<CreateCampaignMultipleCommunicationsInputType>(_CreateCampaignMultipleCommunicationsInput_QNAME,
                CreateCampaignMultipleCommunicationsInputType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CampaignInputType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "Campaign")
    public JAXBElement<CampaignInputType> createCampaign(CampaignInputType value) {
        // The Campaign element carries CampaignInputType. The CampaignDefinitionFolder element
        // scoped to that class is built by createCampaignInputTypeCampaignDefinitionFolder.
        return new JAXBElement<CampaignInputType>(_Campaign_QNAME, CampaignInputType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "ExceptionMessage")
    public JAXBElement<String> createExceptionMessage(String value) {
        return new JAXBElement<String>(_ExceptionMessage_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ListCommunicationCountInfoOutputType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "ListCommunicationCountInfoOutputInstance")
    public JAXBElement<ListCommunicationCountInfoOutputType> createListCommunicationCountInfoOutputInstance(
            ListCommunicationCountInfoOutputType value) {
        // Same value type as createCommunicationCountInfo, with a different tag. Both methods must
        // stay, because each one is what registers its element name for unmarshalling. Removing
        // either makes documents using that tag unreadable with a context built from this
        // registry.
        return new JAXBElement<ListCommunicationCountInfoOutputType>(_ListCommunicationCountInfoOutputInstance_QNAME,
                ListCommunicationCountInfoOutputType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "CommunicationCode")
    public JAXBElement<String> createCommunicationCode(String value) {
        return new JAXBElement<String>(_CommunicationCode_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "CampaignDiagramPairName")
    public JAXBElement<String> createCampaignDiagramPairName(String value) {
        return new JAXBElement<String>(_CampaignDiagramPairName_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link LinkNodeType.MarketingCellProperties }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "MarketingCellProperties", scope = LinkNodeType.class)
    public JAXBElement<LinkNodeType.MarketingCellProperties> createLinkNodeTypeMarketingCellProperties(
            LinkNodeType.MarketingCellProperties value) {
        // This is a scoped element, unlike the global ones above, which pass null. The third
        // argument must be the same class as the scope in the annotation. The pair tells JAXB that
        // MarketingCellProperties is a local element of LinkNodeType, used only when mapping that
        // class's content. The method overloads the no-argument
        // createLinkNodeTypeMarketingCellProperties(). That one builds the bare nested object;
        // this one wraps an existing object as an element.
        return new JAXBElement<LinkNodeType.MarketingCellProperties>(_LinkNodeTypeMarketingCellProperties_QNAME,
                LinkNodeType.MarketingCellProperties.class, LinkNodeType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "ExcludeTheseSubjects", scope = LinkNodeType.class)
    public JAXBElement<Boolean> createLinkNodeTypeExcludeTheseSubjects(Boolean value) {
        // Scoped to LinkNodeType and Boolean with no default. As with the other flags, omitting
        // the element, making it nil and setting false are different states.
        return new JAXBElement<Boolean>(_LinkNodeTypeExcludeTheseSubjects_QNAME, Boolean.class, LinkNodeType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "DownstreamNodeName", scope = LinkNodeType.class)
    public JAXBElement<String> createLinkNodeTypeDownstreamNodeName(String value) {
        return new JAXBElement<String>(_LinkNodeTypeDownstreamNodeName_QNAME, String.class, LinkNodeType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "Name", scope = LinkNodeType.class)
    public JAXBElement<String> createLinkNodeTypeName(String value) {
        // "Name" is the plain local name, and its scope limits it to LinkNodeType content. Another
        // scoped "Name" would need its own declaration but could share this constant, as
        // Description does.
        return new JAXBElement<String>(_LinkNodeTypeName_QNAME, String.class, LinkNodeType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "ActAsMarketingCell", scope = LinkNodeType.class)
    public JAXBElement<Boolean> createLinkNodeTypeActAsMarketingCell(Boolean value) {
        return new JAXBElement<Boolean>(_LinkNodeTypeActAsMarketingCell_QNAME, Boolean.class, LinkNodeType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "Description", scope = LinkNodeType.class)
    public JAXBElement<String> createLinkNodeTypeDescription(String value) {
        return new JAXBElement<String>(_LinkNodeTypeDescription_QNAME, String.class, LinkNodeType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TargetNodeType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "SourceCell", scope = LinkNodeType.class)
    public JAXBElement<TargetNodeType> createLinkNodeTypeSourceCell(TargetNodeType value) {
        // SourceCell reuses TargetNodeType as its value, the same class as the global TargetNode
        // element. Inside LinkNodeType this scoped declaration is used, and the tag written is
        // SourceCell, not TargetNode.
        return new JAXBElement<TargetNodeType>(_LinkNodeTypeSourceCell_QNAME, TargetNodeType.class, LinkNodeType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "UpdateContactHistory", scope = CommunicationNodeType.class)
    public JAXBElement<Boolean> createCommunicationNodeTypeUpdateContactHistory(Boolean value) {
        // UpdateContactHistory is the only Boolean among the CommunicationNodeType elements, and
        // unlike the numeric ones it declares no default.
        return new JAXBElement<Boolean>(_CommunicationNodeTypeUpdateContactHistory_QNAME, Boolean.class, CommunicationNodeType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BigInteger }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "MinNumOffers", scope = CommunicationNodeType.class, defaultValue = "-1")
    public JAXBElement<BigInteger> createCommunicationNodeTypeMinNumOffers(BigInteger value) {
        // The schema default for this element is -1. In XML Schema a default is supplied when the
        // element is present with empty content. It is not applied by this method: the value
        // passed in is wrapped unchanged, and a null stays null. The element uses BigInteger, so
        // the count has no fixed width and cannot overflow on read. The -1 default also shows that
        // negative values are legal content here, so callers should not assume the number is
        // non-negative.
        return new JAXBElement<BigInteger>(_CommunicationNodeTypeMinNumOffers_QNAME, BigInteger.class,
                CommunicationNodeType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BigDecimal }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "UnitCostCent", scope = CommunicationNodeType.class, defaultValue = "-1")
    public JAXBElement<BigDecimal> createCommunicationNodeTypeUnitCostCent(BigDecimal value) {
        // UnitCostCent uses BigDecimal, so its scale is part of the value. new
        // BigDecimal("-1").equals(new BigDecimal("-1.0")) is false, while compareTo between them
        // returns 0. Compare these amounts with compareTo, including against the schema default of
        // -1. Like the other CommunicationNodeType numbers, the default applies only to an empty
        // element on read, never to what this method wraps.
        return new JAXBElement<BigDecimal>(_CommunicationNodeTypeUnitCostCent_QNAME, BigDecimal.class,
                CommunicationNodeType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BigDecimal }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "MinBudgetCent", scope = CommunicationNodeType.class, defaultValue = "-1")
    public JAXBElement<BigDecimal> createCommunicationNodeTypeMinBudgetCent(BigDecimal value) {
        // Same rules as UnitCostCent: BigDecimal content, a schema default of -1 for an empty
        // element, and no default applied when wrapping a null here.
        return new JAXBElement<BigDecimal>(_CommunicationNodeTypeMinBudgetCent_QNAME, BigDecimal.class,
                CommunicationNodeType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BigInteger }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "MaxNumOffers", scope = CommunicationNodeType.class, defaultValue = "-1")
    public JAXBElement<BigInteger> createCommunicationNodeTypeMaxNumOffers(BigInteger value) {
        // Same rules as MinNumOffers: a signed BigInteger with a schema default of -1. Nothing in
        // the factory checks that MinNumOffers is at most MaxNumOffers.
        return new JAXBElement<BigInteger>(_CommunicationNodeTypeMaxNumOffers_QNAME, BigInteger.class,
                CommunicationNodeType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BigDecimal }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "MaxBudgetCent", scope = CommunicationNodeType.class, defaultValue = "-1")
    public JAXBElement<BigDecimal> createCommunicationNodeTypeMaxBudgetCent(BigDecimal value) {
        // Same rules as MinBudgetCent. Nothing here relates the two amounts to each other.
        return new JAXBElement<BigDecimal>(_CommunicationNodeTypeMaxBudgetCent_QNAME, BigDecimal.class,
                CommunicationNodeType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BigDecimal }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "MaxBudget", scope = CampaignBriefBudgetNillable.class)
    public JAXBElement<BigDecimal> createCampaignBriefBudgetNillableMaxBudget(BigDecimal value) {
        // No defaultValue is declared for this element, unlike the CommunicationNodeType budgets.
        // An empty element has no schema default to fall back on. Wrapping a null here produces a
        // JAXBElement whose isNil() is true, which marshals as an element marked xsi:nil. To leave
        // the element out entirely, leave the property unset instead of wrapping null.
        return new JAXBElement<BigDecimal>(_CampaignBriefBudgetNillableMaxBudget_QNAME, BigDecimal.class,
                CampaignBriefBudgetNillable.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BigDecimal }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "MinBudget", scope = CampaignBriefBudgetNillable.class)
    public JAXBElement<BigDecimal> createCampaignBriefBudgetNillableMinBudget(BigDecimal value) {
        return new JAXBElement<BigDecimal>(_CampaignBriefBudgetNillableMinBudget_QNAME, BigDecimal.class,
                CampaignBriefBudgetNillable.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BigInteger }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "MinOffers", scope = CampaignBriefBudgetNillable.class)
    public JAXBElement<BigInteger> createCampaignBriefBudgetNillableMinOffers(BigInteger value) {
        // BigInteger again. With no declared default, absent, nil and explicit values are the only
        // states a caller can express.
        return new JAXBElement<BigInteger>(_CampaignBriefBudgetNillableMinOffers_QNAME, BigInteger.class,
                CampaignBriefBudgetNillable.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BigInteger }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "MaxOffers", scope = CampaignBriefBudgetNillable.class)
    public JAXBElement<BigInteger> createCampaignBriefBudgetNillableMaxOffers(BigInteger value) {
        return new JAXBElement<BigInteger>(_CampaignBriefBudgetNillableMaxOffers_QNAME, BigInteger.class,
                CampaignBriefBudgetNillable.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "Description", scope = PrioritizeNodeUpdate.class)
    public JAXBElement<String> createPrioritizeNodeUpdateDescription(String value) {
        // This element reuses the Description QName declared for the LinkNodeType element instead
        // of having its own constant. A QName is only a namespace plus a local name, so both
        // elements have the same tag. JAXB tells them apart by the scope class,
        // PrioritizeNodeUpdate here and LinkNodeType in createLinkNodeTypeDescription. Changing
        // the local part of that shared constant renames the element in both places at once. If
        // the two ever need different tags, this method needs its own QName, and its
        // @XmlElementDecl name must change to match.
        return new JAXBElement<String>(_LinkNodeTypeDescription_QNAME, String.class, PrioritizeNodeUpdate.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "NewNodeName", scope = PrioritizeNodeUpdate.class)
    public JAXBElement<String> createPrioritizeNodeUpdateNewNodeName(String value) {
        // NewNodeName is scoped to PrioritizeNodeUpdate and has its own QName. Only Description in
        // this scope borrows a constant from another scope.
        return new JAXBElement<String>(_PrioritizeNodeUpdateNewNodeName_QNAME, String.class, PrioritizeNodeUpdate.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "OutputCellsAvailableForLinking", scope = PrioritizeNodeUpdate.class)
    public JAXBElement<Boolean> createPrioritizeNodeUpdateOutputCellsAvailableForLinking(Boolean value) {
        // OutputCellsAvailableForLinking is scoped to PrioritizeNodeUpdate. It is distinct from
        // IsAvailableForLinking, which is scoped to LinkNodeType.MarketingCellProperties.
        return new JAXBElement<Boolean>(_PrioritizeNodeUpdateOutputCellsAvailableForLinking_QNAME, Boolean.class, PrioritizeNodeUpdate.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "UseMostCurrentLinkNodeData", scope = UpdateUseMostCurrentLinkNodeDataType.class)
    public JAXBElement<Boolean> createUpdateUseMostCurrentLinkNodeDataTypeUseMostCurrentLinkNodeData(Boolean value) {
        // The method name is the scope class name followed by the element name, which is why the
        // element name appears twice. Renaming the method does not change the XML, but the
        // annotation and the QName constant must stay in step.
        return new JAXBElement<Boolean>(_UpdateUseMostCurrentLinkNodeDataTypeUseMostCurrentLinkNodeData_QNAME, Boolean.class, UpdateUseMostCurrentLinkNodeDataType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "CommunicationDefinitionFolder", scope = CommunicationInputType.class)
    public JAXBElement<String> createCommunicationInputTypeCommunicationDefinitionFolder(String value) {
        // Scoped to CommunicationInputType. The local name CommunicationDefinitionFolder differs
        // from the plain DefinitionFolder element used under ListCustomDetailValues.
        return new JAXBElement<String>(_CommunicationInputTypeCommunicationDefinitionFolder_QNAME, String.class,
                CommunicationInputType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "ExportOneRow", scope = ExportDefinitionType.class)
    public JAXBElement<Boolean> createExportDefinitionTypeExportOneRow(Boolean value) {
        // The ExportDefinitionType flags use the Boolean wrapper and declare no default, so a
        // caller can express three distinct states. Leaving the property null omits the element.
        // Wrapping null gives a nil element. Wrapping Boolean.FALSE writes false. Collapsing these
        // into a primitive boolean would lose the first two.
        return new JAXBElement<Boolean>(_ExportDefinitionTypeExportOneRow_QNAME, Boolean.class,
                ExportDefinitionType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "Append", scope = ExportDefinitionType.class)
    public JAXBElement<Boolean> createExportDefinitionTypeAppend(Boolean value) {
        return new JAXBElement<Boolean>(_ExportDefinitionTypeAppend_QNAME, Boolean.class, ExportDefinitionType.class,
                value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "IncludeHeaderRow", scope = ExportDefinitionType.class)
    public JAXBElement<Boolean> createExportDefinitionTypeIncludeHeaderRow(Boolean value) {
        return new JAXBElement<Boolean>(_ExportDefinitionTypeIncludeHeaderRow_QNAME, Boolean.class,
                ExportDefinitionType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "IncludeHoldouts", scope = ExportDefinitionType.class)
    public JAXBElement<Boolean> createExportDefinitionTypeIncludeHoldouts(Boolean value) {
        return new JAXBElement<Boolean>(_ExportDefinitionTypeIncludeHoldouts_QNAME, Boolean.class,
                ExportDefinitionType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "IncludeVariableLabels", scope = ExportDefinitionType.class)
    public JAXBElement<Boolean> createExportDefinitionTypeIncludeVariableLabels(Boolean value) {
        return new JAXBElement<Boolean>(_ExportDefinitionTypeIncludeVariableLabels_QNAME, Boolean.class,
                ExportDefinitionType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "CampaignDefinitionFolder", scope = CampaignInputType.class)
    public JAXBElement<String> createCampaignInputTypeCampaignDefinitionFolder(String value) {
        return new JAXBElement<String>(_CampaignInputTypeCampaignDefinitionFolder_QNAME, String.class,
                CampaignInputType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "OutputCellCode", scope = PrioritizeNodeRow.class)
    public JAXBElement<String> createPrioritizeNodeRowOutputCellCode(String value) {
        // OutputCellCode and OutputCellName are both local to PrioritizeNodeRow. The CellCode
        // element under MarketingCellProperties is a different element with a different name.
        return new JAXBElement<String>(_PrioritizeNodeRowOutputCellCode_QNAME, String.class, PrioritizeNodeRow.class,
                value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "OutputCellName", scope = PrioritizeNodeRow.class)
    public JAXBElement<String> createPrioritizeNodeRowOutputCellName(String value) {
        return new JAXBElement<String>(_PrioritizeNodeRowOutputCellName_QNAME, String.class, PrioritizeNodeRow.class,
                value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CampaignGroupType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "CampaignGroup", scope = CopyCampaingInputDataType.class)
    public JAXBElement<CampaignGroupType> createCopyCampaingInputDataTypeCampaignGroup(CampaignGroupType value) {
        // This element is local to CopyCampaingInputDataType and holds a CampaignGroupType. The
        // scope class reference must match the class name exactly as it is spelled.
        return new JAXBElement<CampaignGroupType>(_CopyCampaingInputDataTypeCampaignGroup_QNAME,
                CampaignGroupType.class, CopyCampaingInputDataType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "DefinitionFolder", scope = ListCustomDetailValues.class)
    public JAXBElement<String> createListCustomDetailValuesDefinitionFolder(String value) {
        // DefinitionFolder, DefinitionType and CustomDetailsPage are all String elements scoped to
        // ListCustomDetailValues. Each has its own QName, so no tag here is shared with another
        // scope.
        return new JAXBElement<String>(_ListCustomDetailValuesDefinitionFolder_QNAME, String.class,
                ListCustomDetailValues.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "DefinitionType", scope = ListCustomDetailValues.class)
    public JAXBElement<String> createListCustomDetailValuesDefinitionType(String value) {
        return new JAXBElement<String>(_ListCustomDetailValuesDefinitionType_QNAME, String.class,
                ListCustomDetailValues.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "CustomDetailsPage", scope = ListCustomDetailValues.class)
    public JAXBElement<String> createListCustomDetailValuesCustomDetailsPage(String value) {
        return new JAXBElement<String>(_ListCustomDetailValuesCustomDetailsPage_QNAME, String.class,
                ListCustomDetailValues.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "RepresentsAControlGroup", scope = LinkNodeType.MarketingCellProperties.class)
    public JAXBElement<Boolean> createLinkNodeTypeMarketingCellPropertiesRepresentsAControlGroup(
            Boolean value) {
        // The scope here is the nested class LinkNodeType.MarketingCellProperties, so the element
        // sits two levels down: LinkNodeType, then MarketingCellProperties, then
        // RepresentsAControlGroup. The class passed as the third argument must stay the nested
        // class. Passing LinkNodeType.class would declare a different, unregistered scope.
        return new JAXBElement<Boolean>(_LinkNodeTypeMarketingCellPropertiesRepresentsAControlGroup_QNAME,
                Boolean.class, LinkNodeType.MarketingCellProperties.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "CellCode", scope = LinkNodeType.MarketingCellProperties.class)
    public JAXBElement<String> createLinkNodeTypeMarketingCellPropertiesCellCode(String value) {
        // Local to LinkNodeType.MarketingCellProperties, like its two Boolean siblings. The value
        // is a plain String with no declared default.
        return new JAXBElement<String>(_LinkNodeTypeMarketingCellPropertiesCellCode_QNAME, String.class,
                LinkNodeType.MarketingCellProperties.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "IsAvailableForLinking", scope = LinkNodeType.MarketingCellProperties.class)
    public JAXBElement<Boolean> createLinkNodeTypeMarketingCellPropertiesIsAvailableForLinking(
            Boolean value) {
        // Local to the nested MarketingCellProperties class. Its XML name differs from
        // PrioritizeNodeUpdate's OutputCellsAvailableForLinking, even though both are Boolean
        // flags about linking.
        return new JAXBElement<Boolean>(_LinkNodeTypeMarketingCellPropertiesIsAvailableForLinking_QNAME,
                Boolean.class, LinkNodeType.MarketingCellProperties.class, value);
    }

}
