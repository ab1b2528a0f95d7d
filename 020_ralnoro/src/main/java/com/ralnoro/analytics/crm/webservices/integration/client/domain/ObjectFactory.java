package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * XmlRegistry marks this as the factory JAXB looks for when a context is built from this package
 * name. The element declarations below are read from it at that time, so an element without a
 * method here is not known to the context.
 */
@XmlRegistry
public class ObjectFactory {
    /**
     * Every element name in this class uses the same namespace URI. The QName pairs that URI with
     * a local name, and both parts must match the XML exactly for marshalling and unmarshalling to
     * find the element.
     */
    private static final QName _AddToCampaignInputData_QNAME =
            new QName("http://www.ralnoro.com/xml/schema/mamomintegration", "AddToCampaignInputData");
    private static final QName _CommunicationCountInfo_QNAME =
            new QName("http://www.ralnoro.com/xml/schema/mamomintegration", "CommunicationCountInfo");
    private static final QName _DiagramName_QNAME =
            new QName("http://www.ralnoro.com/xml/schema/mamomintegration", "DiagramName");
    private static final QName _CreateCampaignInputData_QNAME =
            new QName("http://www.ralnoro.com/xml/schema/mamomintegration", "CreateCampaignInputData");
    private static final QName _BusinessContextName_QNAME =
            new QName("http://www.ralnoro.com/xml/schema/mamomintegration", "BusinessContextName");
    private static final QName _Campaign_QNAME =
            new QName("http://www.ralnoro.com/xml/schema/mamomintegration", "Campaign");
    /**
     * XML names are case sensitive. This local name starts with a lower-case letter, as do
     * listCommunicationCountInfoInput, initiateCampaignInput, getCampaignInfoInput,
     * listMktCellCountInfoInput and createCampaignInput. Changing the case stops incoming elements
     * from matching.
     */
    private static final QName _MarketingException_QNAME =
            new QName("http://www.ralnoro.com/xml/schema/mamomintegration", "marketingException");
    private static final QName _CampaignName_QNAME =
            new QName("http://www.ralnoro.com/xml/schema/mamomintegration", "CampaignName");
    private static final QName _CampaignProperties_QNAME =
            new QName("http://www.ralnoro.com/xml/schema/mamomintegration", "CampaignProperties");
    private static final QName _ResendFlag_QNAME =
            new QName("http://www.ralnoro.com/xml/schema/mamomintegration", "ResendFlag");
    private static final QName _ChangeApprovalStateInput_QNAME =
            new QName("http://www.ralnoro.com/xml/schema/mamomintegration", "ChangeApprovalStateInput");
    private static final QName _OperationStatus_QNAME =
            new QName("http://www.ralnoro.com/xml/schema/mamomintegration", "OperationStatus");
    private static final QName _RunAllNodesOnExecution_QNAME =
            new QName("http://www.ralnoro.com/xml/schema/mamomintegration", "RunAllNodesOnExecution");
    private static final QName _MktCellInfo_QNAME =
            new QName("http://www.ralnoro.com/xml/schema/mamomintegration", "MktCellInfo");
    private static final QName _CampaignRL_QNAME =
            new QName("http://www.ralnoro.com/xml/schema/mamomintegration", "CampaignRL");
    private static final QName _Folder_QNAME = new QName("http://www.ralnoro.com/xml/schema/mamomintegration", "Folder");
    private static final QName _ListCommunicationCountInfoOutputInstance_QNAME = new QName("http://www.ralnoro.com/xml/schema/mamomintegration",
                                                                                          "ListCommunicationCountInfoOutputInstance");
    private static final QName _CommunicationCode_QNAME =
            new QName("http://www.ralnoro.com/xml/schema/mamomintegration", "CommunicationCode");
    private static final QName _ScheduleOption_QNAME =
            new QName("http://www.ralnoro.com/xml/schema/mamomintegration", "ScheduleOption");
    private static final QName _ListCommunicationCountInfoInput_QNAME = new QName("http://www.ralnoro.com/xml/schema/mamomintegration",
                                                                                  "listCommunicationCountInfoInput");
    private static final QName _InitiateCampaignInput_QNAME =
            new QName("http://www.ralnoro.com/xml/schema/mamomintegration", "initiateCampaignInput");
    private static final QName _GetCampaignInfoOutputInstance_QNAME =
            new QName("http://www.ralnoro.com/xml/schema/mamomintegration", "GetCampaignInfoOutputInstance");
    private static final QName _RunAllNodesOnCommunicationExecution_QNAME = new QName("http://www.ralnoro.com/xml/schema/mamomintegration",
                                                                                      "RunAllNodesOnCommunicationExecution");
    private static final QName _ListMktCellCountInfoOutputInstance_QNAME = new QName("http://www.ralnoro.com/xml/schema/mamomintegration",
                                                                                     "ListMktCellCountInfoOutputInstance");
    private static final QName _GetCampaignInfoInput_QNAME =
            new QName("http://www.ralnoro.com/xml/schema/mamomintegration", "getCampaignInfoInput");
    private static final QName _CampaignBriefCustomDetails_QNAME =
            new QName("http://www.ralnoro.com/xml/schema/mamomintegration", "CampaignBriefCustomDetails");
    private static final QName _Clean_QNAME = new QName("http://www.ralnoro.com/xml/schema/mamomintegration", "Clean");
    private static final QName _Communication_QNAME =
            new QName("http://www.ralnoro.com/xml/schema/mamomintegration", "Communication");
    private static final QName _ListMktCellCountInfoInput_QNAME =
            new QName("http://www.ralnoro.com/xml/schema/mamomintegration", "listMktCellCountInfoInput");
    private static final QName _CommunicationName_QNAME =
            new QName("http://www.ralnoro.com/xml/schema/mamomintegration", "CommunicationName");
    private static final QName _TargetNode_QNAME =
            new QName("http://www.ralnoro.com/xml/schema/mamomintegration", "TargetNode");
    private static final QName _CampaignDiagramPairName_QNAME =
            new QName("http://www.ralnoro.com/xml/schema/mamomintegration", "CampaignDiagramPairName");
    private static final QName _RunAllLinkNodesOnExecution_QNAME =
            new QName("http://www.ralnoro.com/xml/schema/mamomintegration", "RunAllLinkNodesOnExecution");
    private static final QName _CommunicationId_QNAME =
            new QName("http://www.ralnoro.com/xml/schema/mamomintegration", "CommunicationId");
    private static final QName _CreateCampaignInput_QNAME =
            new QName("http://www.ralnoro.com/xml/schema/mamomintegration", "createCampaignInput");
    private static final QName _CampaignBriefTreatmentInfo_QNAME =
            new QName("http://www.ralnoro.com/xml/schema/mamomintegration", "CampaignBriefTreatmentInfo");
    private static final QName _ExceptionMessage_QNAME =
            new QName("http://www.ralnoro.com/xml/schema/mamomintegration", "ExceptionMessage");
    /**
     * The field name includes the owning type, but the local name is only
     * CommunicationDefinitionFolder. The scope is set in the factory method, not in the QName.
     */
    private static final QName _CommunicationInputTypeCommunicationDefinitionFolder_QNAME = new QName("http://www.ralnoro.com/xml/schema/mamomintegration",
                                                                                                      "CommunicationDefinitionFolder");
    /**
     * As with the communication folder, the CampaignInputType prefix exists only in the Java name.
     * The QName itself is just CampaignDefinitionFolder.
     */
    private static final QName _CampaignInputTypeCampaignDefinitionFolder_QNAME = new QName("http://www.ralnoro.com/xml/schema/mamomintegration",
                                                                                            "CampaignDefinitionFolder");
    /**
     * These three QNames hold bare local names. Their tie to ListCustomDetailValues comes from the
     * scope argument in the matching methods.
     */
    private static final QName _ListCustomDetailValuesCustomDetailsPage_QNAME =
            new QName("http://www.ralnoro.com/xml/schema/mamomintegration", "CustomDetailsPage");
    private static final QName _ListCustomDetailValuesDefinitionFolder_QNAME =
            new QName("http://www.ralnoro.com/xml/schema/mamomintegration", "DefinitionFolder");
    private static final QName _ListCustomDetailValuesDefinitionType_QNAME =
            new QName("http://www.ralnoro.com/xml/schema/mamomintegration", "DefinitionType");
    /**
     * The four budget QNames hold only local names. Their link to CampaignBriefBudgetNillable
     * comes from the scope argument in the matching factory methods.
     */
    private static final QName _CampaignBriefBudgetNillableMaxBudget_QNAME =
            new QName("http://www.ralnoro.com/xml/schema/mamomintegration", "MaxBudget");
    private static final QName _CampaignBriefBudgetNillableMaxOffers_QNAME =
            new QName("http://www.ralnoro.com/xml/schema/mamomintegration", "MaxOffers");
    private static final QName _CampaignBriefBudgetNillableMinOffers_QNAME =
            new QName("http://www.ralnoro.com/xml/schema/mamomintegration", "MinOffers");
    private static final QName _CampaignBriefBudgetNillableMinBudget_QNAME =
            new QName("http://www.ralnoro.com/xml/schema/mamomintegration", "MinBudget");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.ralnoro.analytics.crm.webservices.integration.client.domain
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link ListBusinessContextsForUserInput }
     */
    public ListBusinessContextsForUserInput createListBusinessContextsForUserInput() {
        // Each no-argument create method returns a new instance on every call; nothing is cached
        // or shared between callers. Their return types also tie these classes to the context
        // built from this registry.
        return new ListBusinessContextsForUserInput();
    }

    /**
     * Create an instance of {@link SetCampaignScheduleInputType }
     */
    public SetCampaignScheduleInputType createSetCampaignScheduleInputType() {
        return new SetCampaignScheduleInputType();
    }

    /**
     * Create an instance of {@link CellTypeList }
     */
    public CellTypeList createCellTypeList() {
        return new CellTypeList();
    }

    /**
     * Create an instance of {@link CreateCampaign }
     */
    public CreateCampaign createCreateCampaign() {
        return new CreateCampaign();
    }

    /**
     * Create an instance of {@link ChangeApprovalStateInputType }
     */
    public ChangeApprovalStateInputType createChangeApprovalStateInputType() {
        return new ChangeApprovalStateInputType();
    }

    /**
     * Create an instance of {@link SelectNodeType }
     */
    public SelectNodeType createSelectNodeType() {
        return new SelectNodeType();
    }

    /**
     * Create an instance of {@link ListCellsAvailableForLinking }
     */
    public ListCellsAvailableForLinking createListCellsAvailableForLinking() {
        return new ListCellsAvailableForLinking();
    }

    /**
     * Create an instance of {@link TargetNodeType }
     */
    public TargetNodeType createTargetNodeType() {
        return new TargetNodeType();
    }

    /**
     * Create an instance of {@link CommunicationNameAndCode }
     */
    public CommunicationNameAndCode createCommunicationNameAndCode() {
        return new CommunicationNameAndCode();
    }

    /**
     * Create an instance of {@link SendCampaignOutput }
     */
    public SendCampaignOutput createSendCampaignOutput() {
        return new SendCampaignOutput();
    }

    /**
     * Create an instance of {@link GetCampaignBriefTreatment }
     */
    public GetCampaignBriefTreatment createGetCampaignBriefTreatment() {
        return new GetCampaignBriefTreatment();
    }

    /**
     * Create an instance of {@link CreateCampaignInputDataType }
     */
    public CreateCampaignInputDataType createCreateCampaignInputDataType() {
        return new CreateCampaignInputDataType();
    }

    /**
     * Create an instance of {@link UpdateCampaignOutput }
     */
    public UpdateCampaignOutput createUpdateCampaignOutput() {
        return new UpdateCampaignOutput();
    }

    /**
     * Create an instance of {@link ListTreatmentsOutput }
     */
    public ListTreatmentsOutput createListTreatmentsOutput() {
        return new ListTreatmentsOutput();
    }

    /**
     * Create an instance of {@link CommunicationCountInfoOutput }
     */
    public CommunicationCountInfoOutput createCommunicationCountInfoOutput() {
        return new CommunicationCountInfoOutput();
    }

    /**
     * Create an instance of {@link SelectConditionClauseType }
     */
    public SelectConditionClauseType createSelectConditionClauseType() {
        return new SelectConditionClauseType();
    }

    /**
     * Create an instance of {@link CloseCampaignAndDiagramInput }
     */
    public CloseCampaignAndDiagramInput createCloseCampaignAndDiagramInput() {
        return new CloseCampaignAndDiagramInput();
    }

    /**
     * Create an instance of {@link GetCommunicationCountInputType }
     */
    public GetCommunicationCountInputType createGetCommunicationCountInputType() {
        return new GetCommunicationCountInputType();
    }

    /**
     * Create an instance of {@link CampaignBriefTreatmentInfoOutput }
     */
    public CampaignBriefTreatmentInfoOutput createCampaignBriefTreatmentInfoOutput() {
        return new CampaignBriefTreatmentInfoOutput();
    }

    /**
     * Create an instance of {@link ListMktCellCountInfoOutputType }
     */
    public ListMktCellCountInfoOutputType createListMktCellCountInfoOutputType() {
        return new ListMktCellCountInfoOutputType();
    }

    /**
     * Create an instance of {@link InitiateCampaign }
     */
    public InitiateCampaign createInitiateCampaign() {
        return new InitiateCampaign();
    }

    /**
     * Create an instance of {@link GetCampaignInfoOutput }
     */
    public GetCampaignInfoOutput createGetCampaignInfoOutput() {
        return new GetCampaignInfoOutput();
    }

    /**
     * Create an instance of {@link TreatmentType }
     */
    public TreatmentType createTreatmentType() {
        return new TreatmentType();
    }

    /**
     * Create an instance of {@link CommunicationCountInfoType }
     */
    public CommunicationCountInfoType createCommunicationCountInfoType() {
        return new CommunicationCountInfoType();
    }

    /**
     * Create an instance of {@link ListMktCellCountInfoOutput }
     */
    public ListMktCellCountInfoOutput createListMktCellCountInfoOutput() {
        return new ListMktCellCountInfoOutput();
    }

    /**
     * Create an instance of {@link AddToCampaignOutput }
     */
    public AddToCampaignOutput createAddToCampaignOutput() {
        return new AddToCampaignOutput();
    }

    /**
     * Create an instance of {@link ChangeCampaignPermissionsOutput }
     */
    public ChangeCampaignPermissionsOutput createChangeCampaignPermissionsOutput() {
        return new ChangeCampaignPermissionsOutput();
    }

    /**
     * Create an instance of {@link CustomDetails }
     */
    public CustomDetails createCustomDetails() {
        return new CustomDetails();
    }

    /**
     * Create an instance of {@link InformationMapDataItemType }
     */
    public InformationMapDataItemType createInformationMapDataItemType() {
        return new InformationMapDataItemType();
    }

    /**
     * Create an instance of {@link GetCampaignBriefInputType }
     */
    public GetCampaignBriefInputType createGetCampaignBriefInputType() {
        return new GetCampaignBriefInputType();
    }

    /**
     * Create an instance of {@link CellType }
     */
    public CellType createCellType() {
        return new CellType();
    }

    /**
     * Create an instance of {@link ListCampaignCommunicationsOutputType }
     */
    public ListCampaignCommunicationsOutputType createListCampaignCommunicationsOutputType() {
        return new ListCampaignCommunicationsOutputType();
    }

    /**
     * Create an instance of {@link DeleteDiagramOutput }
     */
    public DeleteDiagramOutput createDeleteDiagramOutput() {
        return new DeleteDiagramOutput();
    }

    /**
     * Create an instance of {@link OperationStatus }
     */
    public OperationStatus createOperationStatus() {
        // This no-argument form returns a bare bean with no element name. Use the one-argument
        // overload further down when an OperationStatus element is needed.
        return new OperationStatus();
    }

    /**
     * Create an instance of {@link InitiateCampaignOutput }
     */
    public InitiateCampaignOutput createInitiateCampaignOutput() {
        return new InitiateCampaignOutput();
    }

    /**
     * Create an instance of {@link CampaignBriefCustomDetailsOutput }
     */
    public CampaignBriefCustomDetailsOutput createCampaignBriefCustomDetailsOutput() {
        return new CampaignBriefCustomDetailsOutput();
    }

    /**
     * Create an instance of {@link ChangeCampaignPermissionsInput }
     */
    public ChangeCampaignPermissionsInput createChangeCampaignPermissionsInput() {
        return new ChangeCampaignPermissionsInput();
    }

    /**
     * Create an instance of {@link PublishValues }
     */
    public PublishValues createPublishValues() {
        return new PublishValues();
    }

    /**
     * Create an instance of {@link CampaignBriefType }
     */
    public CampaignBriefType createCampaignBriefType() {
        return new CampaignBriefType();
    }

    /**
     * Create an instance of {@link ChangeApprovalState }
     */
    public ChangeApprovalState createChangeApprovalState() {
        return new ChangeApprovalState();
    }

    /**
     * Create an instance of {@link UpdateCampaignStatusInputType }
     */
    public UpdateCampaignStatusInputType createUpdateCampaignStatusInputType() {
        return new UpdateCampaignStatusInputType();
    }

    /**
     * Create an instance of {@link MktForeignKeyType }
     */
    public MktForeignKeyType createMktForeignKeyType() {
        return new MktForeignKeyType();
    }

    /**
     * Create an instance of {@link CopyCampaingInputDataType }
     */
    public CopyCampaingInputDataType createCopyCampaingInputDataType() {
        return new CopyCampaingInputDataType();
    }

    /**
     * Create an instance of {@link CampaignBriefTreatment }
     */
    public CampaignBriefTreatment createCampaignBriefTreatment() {
        return new CampaignBriefTreatment();
    }

    /**
     * Create an instance of {@link CloseCampaignAndDiagramInputType }
     */
    public CloseCampaignAndDiagramInputType createCloseCampaignAndDiagramInputType() {
        return new CloseCampaignAndDiagramInputType();
    }

    /**
     * Create an instance of {@link ListCellsAvailableForLinkingOutput }
     */
    public ListCellsAvailableForLinkingOutput createListCellsAvailableForLinkingOutput() {
        return new ListCellsAvailableForLinkingOutput();
    }

    /**
     * Create an instance of {@link GetCommunicationCount }
     */
    public GetCommunicationCount createGetCommunicationCount() {
        return new GetCommunicationCount();
    }

    /**
     * Create an instance of {@link TreatmentTypeList }
     */
    public TreatmentTypeList createTreatmentTypeList() {
        return new TreatmentTypeList();
    }

    /**
     * Create an instance of {@link ExceptionWithMessage }
     */
    public ExceptionWithMessage createExceptionWithMessage() {
        return new ExceptionWithMessage();
    }

    /**
     * Create an instance of {@link RunCampaignNodes }
     */
    public RunCampaignNodes createRunCampaignNodes() {
        return new RunCampaignNodes();
    }

    /**
     * Create an instance of {@link DeleteCampaignAndDiagramInput }
     */
    public DeleteCampaignAndDiagramInput createDeleteCampaignAndDiagramInput() {
        return new DeleteCampaignAndDiagramInput();
    }

    /**
     * Create an instance of {@link SendDiagramInputType }
     */
    public SendDiagramInputType createSendDiagramInputType() {
        return new SendDiagramInputType();
    }

    /**
     * Create an instance of {@link ListCommunicationCountInfoInputType }
     */
    public ListCommunicationCountInfoInputType createListCommunicationCountInfoInputType() {
        return new ListCommunicationCountInfoInputType();
    }

    /**
     * Create an instance of {@link DeleteCampaign }
     */
    public DeleteCampaign createDeleteCampaign() {
        return new DeleteCampaign();
    }

    /**
     * Create an instance of {@link ValueLabelType }
     */
    public ValueLabelType createValueLabelType() {
        return new ValueLabelType();
    }

    /**
     * Create an instance of {@link CommunicationForeignKeyType }
     */
    public CommunicationForeignKeyType createCommunicationForeignKeyType() {
        return new CommunicationForeignKeyType();
    }

    /**
     * Create an instance of {@link AddToCampaign }
     */
    public AddToCampaign createAddToCampaign() {
        return new AddToCampaign();
    }

    /**
     * Create an instance of {@link NamedStringList }
     */
    public NamedStringList createNamedStringList() {
        return new NamedStringList();
    }

    /**
     * Create an instance of {@link SetCampaignScheduleOutput }
     */
    public SetCampaignScheduleOutput createSetCampaignScheduleOutput() {
        return new SetCampaignScheduleOutput();
    }

    /**
     * Create an instance of {@link MarketingCellToAppendToType }
     */
    public MarketingCellToAppendToType createMarketingCellToAppendToType() {
        return new MarketingCellToAppendToType();
    }

    /**
     * Create an instance of {@link UpdateCampaignBriefInputType }
     */
    public UpdateCampaignBriefInputType createUpdateCampaignBriefInputType() {
        return new UpdateCampaignBriefInputType();
    }

    /**
     * Create an instance of {@link UpdateCampaignInputType }
     */
    public UpdateCampaignInputType createUpdateCampaignInputType() {
        return new UpdateCampaignInputType();
    }

    /**
     * Create an instance of {@link CampaignBriefBudgetNillable }
     */
    public CampaignBriefBudgetNillable createCampaignBriefBudgetNillable() {
        // Distinct from CampaignBriefBudget. The scoped MaxBudget, MinBudget, MaxOffers and
        // MinOffers methods at the end of this class build elements that are valid only inside
        // this type.
        return new CampaignBriefBudgetNillable();
    }

    /**
     * Create an instance of {@link ListCampaignBriefTreatmentInfoOutputType }
     */
    public ListCampaignBriefTreatmentInfoOutputType createListCampaignBriefTreatmentInfoOutputType() {
        return new ListCampaignBriefTreatmentInfoOutputType();
    }

    /**
     * Create an instance of {@link ListCampaignCommunicationsInputType }
     */
    public ListCampaignCommunicationsInputType createListCampaignCommunicationsInputType() {
        return new ListCampaignCommunicationsInputType();
    }

    /**
     * Create an instance of {@link NamedString }
     */
    public NamedString createNamedString() {
        return new NamedString();
    }

    /**
     * Create an instance of {@link CampaignRLInputType }
     */
    public CampaignRLInputType createCampaignRLInputType() {
        return new CampaignRLInputType();
    }

    /**
     * Create an instance of {@link ListBusinessContextsForUserOutput }
     */
    public ListBusinessContextsForUserOutput createListBusinessContextsForUserOutput() {
        return new ListBusinessContextsForUserOutput();
    }

    /**
     * Create an instance of {@link GetCommunicationCountOutput }
     */
    public GetCommunicationCountOutput createGetCommunicationCountOutput() {
        return new GetCommunicationCountOutput();
    }

    /**
     * Create an instance of {@link GetCampaignInfoInputType }
     */
    public GetCampaignInfoInputType createGetCampaignInfoInputType() {
        return new GetCampaignInfoInputType();
    }

    /**
     * Create an instance of {@link RunCampaignNodesOutput }
     */
    public RunCampaignNodesOutput createRunCampaignNodesOutput() {
        return new RunCampaignNodesOutput();
    }

    /**
     * Create an instance of {@link InitiateCampaign2L }
     */
    public InitiateCampaign2L createInitiateCampaign2L() {
        return new InitiateCampaign2L();
    }

    /**
     * Create an instance of {@link ListCustomDetailValuesOutput }
     */
    public ListCustomDetailValuesOutput createListCustomDetailValuesOutput() {
        return new ListCustomDetailValuesOutput();
    }

    /**
     * Create an instance of {@link CloseCampaignAndDiagramOutput }
     */
    public CloseCampaignAndDiagramOutput createCloseCampaignAndDiagramOutput() {
        return new CloseCampaignAndDiagramOutput();
    }

    /**
     * Create an instance of {@link LogoutOutput }
     */
    public LogoutOutput createLogoutOutput() {
        return new LogoutOutput();
    }

    /**
     * Create an instance of {@link ChangeApprovalStateOutput }
     */
    public ChangeApprovalStateOutput createChangeApprovalStateOutput() {
        return new ChangeApprovalStateOutput();
    }

    /**
     * Create an instance of {@link LogoutInput }
     */
    public LogoutInput createLogoutInput() {
        return new LogoutInput();
    }

    /**
     * Create an instance of {@link ListCommunicationCountInfo }
     */
    public ListCommunicationCountInfo createListCommunicationCountInfo() {
        return new ListCommunicationCountInfo();
    }

    /**
     * Create an instance of {@link ViewGroups }
     */
    public ViewGroups createViewGroups() {
        return new ViewGroups();
    }

    /**
     * Create an instance of {@link GetCampaignCodeInputType }
     */
    public GetCampaignCodeInputType createGetCampaignCodeInputType() {
        return new GetCampaignCodeInputType();
    }

    /**
     * Create an instance of {@link ListMktCellCountInfoInputType }
     */
    public ListMktCellCountInfoInputType createListMktCellCountInfoInputType() {
        return new ListMktCellCountInfoInputType();
    }

    /**
     * Create an instance of {@link MktCellInfoOutput }
     */
    public MktCellInfoOutput createMktCellInfoOutput() {
        return new MktCellInfoOutput();
    }

    /**
     * Create an instance of {@link SendCampaign }
     */
    public SendCampaign createSendCampaign() {
        return new SendCampaign();
    }

    /**
     * Create an instance of {@link TreatmentForeignKeyType }
     */
    public TreatmentForeignKeyType createTreatmentForeignKeyType() {
        return new TreatmentForeignKeyType();
    }

    /**
     * Create an instance of {@link ListTreatments }
     */
    public ListTreatments createListTreatments() {
        return new ListTreatments();
    }

    /**
     * Create an instance of {@link DeleteDiagramInput }
     */
    public DeleteDiagramInput createDeleteDiagramInput() {
        return new DeleteDiagramInput();
    }

    /**
     * Create an instance of {@link CampaignInputType }
     */
    public CampaignInputType createCampaignInputType() {
        // CampaignInputType is both the value of the global Campaign element and the scope of
        // CampaignDefinitionFolder.
        return new CampaignInputType();
    }

    /**
     * Create an instance of {@link BusinessContextNameList }
     */
    public BusinessContextNameList createBusinessContextNameList() {
        return new BusinessContextNameList();
    }

    /**
     * Create an instance of {@link ListCommunicationCountInfoOutputType }
     */
    public ListCommunicationCountInfoOutputType createListCommunicationCountInfoOutputType() {
        return new ListCommunicationCountInfoOutputType();
    }

    /**
     * Create an instance of {@link UpdateCampaign }
     */
    public UpdateCampaign createUpdateCampaign() {
        return new UpdateCampaign();
    }

    /**
     * Create an instance of {@link GetCampaignInfo }
     */
    public GetCampaignInfo createGetCampaignInfo() {
        return new GetCampaignInfo();
    }

    /**
     * Create an instance of {@link DeleteCampaignAndDiagramOutput }
     */
    public DeleteCampaignAndDiagramOutput createDeleteCampaignAndDiagramOutput() {
        return new DeleteCampaignAndDiagramOutput();
    }

    /**
     * Create an instance of {@link CampaignBriefBudget }
     */
    public CampaignBriefBudget createCampaignBriefBudget() {
        // Separate from CampaignBriefBudgetNillable. None of the scoped budget element methods in
        // this class name this type as their scope.
        return new CampaignBriefBudget();
    }

    /**
     * Create an instance of {@link SetCampaignScheduleInput }
     */
    public SetCampaignScheduleInput createSetCampaignScheduleInput() {
        return new SetCampaignScheduleInput();
    }

    /**
     * Create an instance of {@link CreateCampaignOutput }
     */
    public CreateCampaignOutput createCreateCampaignOutput() {
        return new CreateCampaignOutput();
    }

    /**
     * Create an instance of {@link ListCampaignBriefCustomDetailsOutputType }
     */
    public ListCampaignBriefCustomDetailsOutputType createListCampaignBriefCustomDetailsOutputType() {
        return new ListCampaignBriefCustomDetailsOutputType();
    }

    /**
     * Create an instance of {@link EditGroups }
     */
    public EditGroups createEditGroups() {
        return new EditGroups();
    }

    /**
     * Create an instance of {@link SendCampaignInputType }
     */
    public SendCampaignInputType createSendCampaignInputType() {
        return new SendCampaignInputType();
    }

    /**
     * Create an instance of {@link GetCampaignBriefOutputType }
     */
    public GetCampaignBriefOutputType createGetCampaignBriefOutputType() {
        return new GetCampaignBriefOutputType();
    }

    /**
     * Create an instance of {@link AddToCampaignInputDataType }
     */
    public AddToCampaignInputDataType createAddToCampaignInputDataType() {
        return new AddToCampaignInputDataType();
    }

    /**
     * Create an instance of {@link DeleteDiagramInputType }
     */
    public DeleteDiagramInputType createDeleteDiagramInputType() {
        return new DeleteDiagramInputType();
    }

    /**
     * Create an instance of {@link ChangeCampaignPermissionsInputType }
     */
    public ChangeCampaignPermissionsInputType createChangeCampaignPermissionsInputType() {
        return new ChangeCampaignPermissionsInputType();
    }

    /**
     * Create an instance of {@link CopyCampaignOutput }
     */
    public CopyCampaignOutput createCopyCampaignOutput() {
        return new CopyCampaignOutput();
    }

    /**
     * Create an instance of {@link DiagnosticsOutput }
     */
    public DiagnosticsOutput createDiagnosticsOutput() {
        return new DiagnosticsOutput();
    }

    /**
     * Create an instance of {@link ListCustomDetailValues }
     */
    public ListCustomDetailValues createListCustomDetailValues() {
        // ListCustomDetailValues is the scope of three string elements below. Build their values
        // with the matching scoped methods so they are recognised inside it.
        return new ListCustomDetailValues();
    }

    /**
     * Create an instance of {@link DeleteCampaignInputType }
     */
    public DeleteCampaignInputType createDeleteCampaignInputType() {
        return new DeleteCampaignInputType();
    }

    /**
     * Create an instance of {@link MarketingCellType }
     */
    public MarketingCellType createMarketingCellType() {
        return new MarketingCellType();
    }

    /**
     * Create an instance of {@link DiagnosticsInput }
     */
    public DiagnosticsInput createDiagnosticsInput() {
        return new DiagnosticsInput();
    }

    /**
     * Create an instance of {@link TreeNodeType }
     */
    public TreeNodeType createTreeNodeType() {
        return new TreeNodeType();
    }

    /**
     * Create an instance of {@link GetCampaignCodeOutputType }
     */
    public GetCampaignCodeOutputType createGetCampaignCodeOutputType() {
        return new GetCampaignCodeOutputType();
    }

    /**
     * Create an instance of {@link InitiateCampaignInputType }
     */
    public InitiateCampaignInputType createInitiateCampaignInputType() {
        return new InitiateCampaignInputType();
    }

    /**
     * Create an instance of {@link DeleteCampaignAndDiagramInputType }
     */
    public DeleteCampaignAndDiagramInputType createDeleteCampaignAndDiagramInputType() {
        return new DeleteCampaignAndDiagramInputType();
    }

    /**
     * Create an instance of {@link CampaignPropertiesType }
     */
    public CampaignPropertiesType createCampaignPropertiesType() {
        return new CampaignPropertiesType();
    }

    /**
     * Create an instance of {@link MktCellCountInfoType }
     */
    public MktCellCountInfoType createMktCellCountInfoType() {
        return new MktCellCountInfoType();
    }

    /**
     * Create an instance of {@link ListCommunicationCountInfoOutput }
     */
    public ListCommunicationCountInfoOutput createListCommunicationCountInfoOutput() {
        return new ListCommunicationCountInfoOutput();
    }

    /**
     * Create an instance of {@link ListBusinessContexts }
     */
    public ListBusinessContexts createListBusinessContexts() {
        return new ListBusinessContexts();
    }

    /**
     * Create an instance of {@link CampaignScheduleSettingType }
     */
    public CampaignScheduleSettingType createCampaignScheduleSettingType() {
        return new CampaignScheduleSettingType();
    }

    /**
     * Create an instance of {@link ListBusinessContextsOutput }
     */
    public ListBusinessContextsOutput createListBusinessContextsOutput() {
        return new ListBusinessContextsOutput();
    }

    /**
     * Create an instance of {@link DeleteCampaignOutput }
     */
    public DeleteCampaignOutput createDeleteCampaignOutput() {
        return new DeleteCampaignOutput();
    }

    /**
     * Create an instance of {@link CommunicationInputType }
     */
    public CommunicationInputType createCommunicationInputType() {
        // CommunicationInputType is both the value of the global Communication element and the
        // scope of CommunicationDefinitionFolder.
        return new CommunicationInputType();
    }

    /**
     * Create an instance of {@link ListMktCellCountInfo }
     */
    public ListMktCellCountInfo createListMktCellCountInfo() {
        return new ListMktCellCountInfo();
    }

    /**
     * Create an instance of {@link CopyCampaign }
     */
    public CopyCampaign createCopyCampaign() {
        return new CopyCampaign();
    }

    /**
     * Create an instance of {@link GetCampaignInfoOutputType }
     */
    public GetCampaignInfoOutputType createGetCampaignInfoOutputType() {
        return new GetCampaignInfoOutputType();
    }

    /**
     * Create an instance of {@link GetCommunicationCountOutputType }
     */
    public GetCommunicationCountOutputType createGetCommunicationCountOutputType() {
        return new GetCommunicationCountOutputType();
    }

    /**
     * Create an instance of {@link CreateCampaignInputType }
     */
    public CreateCampaignInputType createCreateCampaignInputType() {
        return new CreateCampaignInputType();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link AddToCampaignInputDataType }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "AddToCampaignInputData")
    public JAXBElement<AddToCampaignInputDataType> createAddToCampaignInputData(AddToCampaignInputDataType value) {
        // Global element: the null scope means it can be a document root, or appear wherever the
        // schema refers to it by name. A null value is accepted and gives an element whose isNil()
        // is true.
        return new JAXBElement<AddToCampaignInputDataType>(_AddToCampaignInputData_QNAME, AddToCampaignInputDataType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ListCommunicationCountInfoOutputType }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "CommunicationCountInfo")
    public JAXBElement<ListCommunicationCountInfoOutputType> createCommunicationCountInfo(ListCommunicationCountInfoOutputType value) {
        // This element and ListCommunicationCountInfoOutputInstance carry the same Java type, so
        // the type alone cannot say which element is written. The QName chosen by the factory
        // method decides it, so pick the method by the element name the message expects.
        return new JAXBElement<ListCommunicationCountInfoOutputType>(_CommunicationCountInfo_QNAME, ListCommunicationCountInfoOutputType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "DiagramName")
    public JAXBElement<String> createDiagramName(String value) {
        // String elements such as DiagramName pass the value through unchanged. A null value gives
        // a nil element rather than an absent one.
        return new JAXBElement<String>(_DiagramName_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CreateCampaignInputDataType }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "CreateCampaignInputData")
    public JAXBElement<CreateCampaignInputDataType> createCreateCampaignInputData(CreateCampaignInputDataType value) {
        return new JAXBElement<CreateCampaignInputDataType>(_CreateCampaignInputData_QNAME, CreateCampaignInputDataType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "BusinessContextName")
    public JAXBElement<String> createBusinessContextName(String value) {
        // Same string handling as DiagramName. The element is global, so it is not tied to any
        // containing type.
        return new JAXBElement<String>(_BusinessContextName_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CampaignInputType }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "Campaign")
    public JAXBElement<CampaignInputType> createCampaign(CampaignInputType value) {
        // Campaign wraps a whole CampaignInputType as a global element. CampaignDefinitionFolder,
        // by contrast, is valid only inside that type.
        return new JAXBElement<CampaignInputType>(_Campaign_QNAME, CampaignInputType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ExceptionWithMessage }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "marketingException")
    public JAXBElement<ExceptionWithMessage> createMarketingException(ExceptionWithMessage value) {
        // Wraps the fault detail as the global marketingException element. The lower-case m must
        // match the incoming XML for the detail to unmarshal into ExceptionWithMessage.
        return new JAXBElement<ExceptionWithMessage>(_MarketingException_QNAME, ExceptionWithMessage.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "CampaignName")
    public JAXBElement<String> createCampaignName(String value) {
        return new JAXBElement<String>(_CampaignName_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CampaignPropertiesType }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "CampaignProperties")
    public JAXBElement<CampaignPropertiesType> createCampaignProperties(CampaignPropertiesType value) {
        return new JAXBElement<CampaignPropertiesType>(_CampaignProperties_QNAME, CampaignPropertiesType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "ResendFlag")
    public JAXBElement<Boolean> createResendFlag(Boolean value) {
        // ResendFlag declares no defaultValue, unlike the three run flags, so nothing in this
        // declaration supplies a value when the element is empty.
        return new JAXBElement<Boolean>(_ResendFlag_QNAME, Boolean.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ChangeApprovalStateInputType }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "ChangeApprovalStateInput")
    public JAXBElement<ChangeApprovalStateInputType> createChangeApprovalStateInput(ChangeApprovalStateInputType value) {
        return new JAXBElement<ChangeApprovalStateInputType>(_ChangeApprovalStateInput_QNAME, ChangeApprovalStateInputType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link OperationStatus }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "OperationStatus")
    public JAXBElement<OperationStatus> createOperationStatus(OperationStatus value) {
        // Overloads the no-argument createOperationStatus. That one builds the bean; this one
        // wraps a bean as the global OperationStatus element so it can be marshalled as a document
        // root.
        return new JAXBElement<OperationStatus>(_OperationStatus_QNAME, OperationStatus.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "RunAllNodesOnExecution", defaultValue = "true")
    public JAXBElement<Boolean> createRunAllNodesOnExecution(Boolean value) {
        // The defaultValue applies only when the element is read and found empty. This method does
        // not apply it, so createRunAllNodesOnExecution(null) gives a nil element, not true. This
        // flag defaults to true, while the other two run flags default to false.
        return new JAXBElement<Boolean>(_RunAllNodesOnExecution_QNAME, Boolean.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ListMktCellCountInfoOutputType }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "MktCellInfo")
    public JAXBElement<ListMktCellCountInfoOutputType> createMktCellInfo(ListMktCellCountInfoOutputType value) {
        // Shares ListMktCellCountInfoOutputType with ListMktCellCountInfoOutputInstance. Only the
        // QName tells the two elements apart in the XML.
        return new JAXBElement<ListMktCellCountInfoOutputType>(_MktCellInfo_QNAME, ListMktCellCountInfoOutputType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CampaignRLInputType }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "CampaignRL")
    public JAXBElement<CampaignRLInputType> createCampaignRL(CampaignRLInputType value) {
        return new JAXBElement<CampaignRLInputType>(_CampaignRL_QNAME, CampaignRLInputType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "Folder")
    public JAXBElement<String> createFolder(String value) {
        return new JAXBElement<String>(_Folder_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ListCommunicationCountInfoOutputType }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "ListCommunicationCountInfoOutputInstance")
    public JAXBElement<ListCommunicationCountInfoOutputType> createListCommunicationCountInfoOutputInstance(ListCommunicationCountInfoOutputType value) {
        // Shares ListCommunicationCountInfoOutputType with CommunicationCountInfo. Only the QName
        // set here tells the two elements apart.
        return new JAXBElement<ListCommunicationCountInfoOutputType>(_ListCommunicationCountInfoOutputInstance_QNAME, ListCommunicationCountInfoOutputType.class,
                                                                     null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "CommunicationCode")
    public JAXBElement<String> createCommunicationCode(String value) {
        return new JAXBElement<String>(_CommunicationCode_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "ScheduleOption")
    public JAXBElement<String> createScheduleOption(String value) {
        return new JAXBElement<String>(_ScheduleOption_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ListCommunicationCountInfoInputType }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "listCommunicationCountInfoInput")
    public JAXBElement<ListCommunicationCountInfoInputType> createListCommunicationCountInfoInput(ListCommunicationCountInfoInputType value) {
        return new JAXBElement<ListCommunicationCountInfoInputType>(_ListCommunicationCountInfoInput_QNAME, ListCommunicationCountInfoInputType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link InitiateCampaignInputType }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "initiateCampaignInput")
    public JAXBElement<InitiateCampaignInputType> createInitiateCampaignInput(InitiateCampaignInputType value) {
        // Lower-case local name. The value type is InitiateCampaignInputType, not
        // InitiateCampaign, which has its own no-argument factory method.
        return new JAXBElement<InitiateCampaignInputType>(_InitiateCampaignInput_QNAME, InitiateCampaignInputType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetCampaignInfoOutputType }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "GetCampaignInfoOutputInstance")
    public JAXBElement<GetCampaignInfoOutputType> createGetCampaignInfoOutputInstance(GetCampaignInfoOutputType value) {
        return new JAXBElement<GetCampaignInfoOutputType>(_GetCampaignInfoOutputInstance_QNAME, GetCampaignInfoOutputType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "RunAllNodesOnCommunicationExecution", defaultValue = "false")
    public JAXBElement<Boolean> createRunAllNodesOnCommunicationExecution(Boolean value) {
        // Defaults to false on an empty element, unlike RunAllNodesOnExecution, which defaults to
        // true. Keep the two apart when copying flag values between them. A null argument is
        // wrapped as nil, not replaced by the default.
        return new JAXBElement<Boolean>(_RunAllNodesOnCommunicationExecution_QNAME, Boolean.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ListMktCellCountInfoOutputType }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "ListMktCellCountInfoOutputInstance")
    public JAXBElement<ListMktCellCountInfoOutputType> createListMktCellCountInfoOutputInstance(ListMktCellCountInfoOutputType value) {
        // Same value type as MktCellInfo. Choose between the two methods by the element name
        // required, not by the object being wrapped.
        return new JAXBElement<ListMktCellCountInfoOutputType>(_ListMktCellCountInfoOutputInstance_QNAME, ListMktCellCountInfoOutputType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetCampaignInfoInputType }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "getCampaignInfoInput")
    public JAXBElement<GetCampaignInfoInputType> createGetCampaignInfoInput(GetCampaignInfoInputType value) {
        // Lower-case local name. Wrapping a GetCampaignInfoInputType here is what gives it an
        // element name for marshalling.
        return new JAXBElement<GetCampaignInfoInputType>(_GetCampaignInfoInput_QNAME, GetCampaignInfoInputType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ListCampaignBriefCustomDetailsOutputType }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "CampaignBriefCustomDetails")
    public JAXBElement<ListCampaignBriefCustomDetailsOutputType> createCampaignBriefCustomDetails(ListCampaignBriefCustomDetailsOutputType value) {
        return new JAXBElement<ListCampaignBriefCustomDetailsOutputType>(_CampaignBriefCustomDetails_QNAME, ListCampaignBriefCustomDetailsOutputType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "Clean")
    public JAXBElement<Boolean> createClean(Boolean value) {
        // Clean also declares no defaultValue. A null argument gives a nil element rather than
        // false.
        return new JAXBElement<Boolean>(_Clean_QNAME, Boolean.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CommunicationInputType }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "Communication")
    public JAXBElement<CommunicationInputType> createCommunication(CommunicationInputType value) {
        // Communication wraps a whole CommunicationInputType. Its folder element is the scoped
        // CommunicationDefinitionFolder further down.
        return new JAXBElement<CommunicationInputType>(_Communication_QNAME, CommunicationInputType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ListMktCellCountInfoInputType }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "listMktCellCountInfoInput")
    public JAXBElement<ListMktCellCountInfoInputType> createListMktCellCountInfoInput(ListMktCellCountInfoInputType value) {
        return new JAXBElement<ListMktCellCountInfoInputType>(_ListMktCellCountInfoInput_QNAME, ListMktCellCountInfoInputType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "CommunicationName")
    public JAXBElement<String> createCommunicationName(String value) {
        return new JAXBElement<String>(_CommunicationName_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TargetNodeType }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "TargetNode")
    public JAXBElement<TargetNodeType> createTargetNode(TargetNodeType value) {
        return new JAXBElement<TargetNodeType>(_TargetNode_QNAME, TargetNodeType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "CampaignDiagramPairName")
    public JAXBElement<String> createCampaignDiagramPairName(String value) {
        return new JAXBElement<String>(_CampaignDiagramPairName_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "RunAllLinkNodesOnExecution", defaultValue = "false")
    public JAXBElement<Boolean> createRunAllLinkNodesOnExecution(Boolean value) {
        // Defaults to false on an empty element. As with the other run flags, a null argument is
        // not turned into the default here.
        return new JAXBElement<Boolean>(_RunAllLinkNodesOnExecution_QNAME, Boolean.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "CommunicationId")
    public JAXBElement<String> createCommunicationId(String value) {
        return new JAXBElement<String>(_CommunicationId_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CreateCampaignInputType }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "createCampaignInput")
    public JAXBElement<CreateCampaignInputType> createCreateCampaignInput(CreateCampaignInputType value) {
        // Lower-case local name, like the other input wrappers. The Java method name starts with
        // create twice because the element itself is createCampaignInput.
        return new JAXBElement<CreateCampaignInputType>(_CreateCampaignInput_QNAME, CreateCampaignInputType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ListCampaignBriefTreatmentInfoOutputType }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "CampaignBriefTreatmentInfo")
    public JAXBElement<ListCampaignBriefTreatmentInfoOutputType> createCampaignBriefTreatmentInfo(ListCampaignBriefTreatmentInfoOutputType value) {
        return new JAXBElement<ListCampaignBriefTreatmentInfoOutputType>(_CampaignBriefTreatmentInfo_QNAME, ListCampaignBriefTreatmentInfoOutputType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "ExceptionMessage")
    public JAXBElement<String> createExceptionMessage(String value) {
        return new JAXBElement<String>(_ExceptionMessage_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "CommunicationDefinitionFolder", scope = CommunicationInputType.class)
    public JAXBElement<String> createCommunicationInputTypeCommunicationDefinitionFolder(String value) {
        // Scoped to CommunicationInputType, so this CommunicationDefinitionFolder element is
        // recognised only as a child of that type. The constant's Java name carries the scope
        // prefix, but the XML local name does not.
        return new JAXBElement<String>(_CommunicationInputTypeCommunicationDefinitionFolder_QNAME, String.class, CommunicationInputType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "CampaignDefinitionFolder", scope = CampaignInputType.class)
    public JAXBElement<String> createCampaignInputTypeCampaignDefinitionFolder(String value) {
        // Same pattern as CommunicationDefinitionFolder, scoped to CampaignInputType. Outside that
        // type the element is not matched by this declaration.
        return new JAXBElement<String>(_CampaignInputTypeCampaignDefinitionFolder_QNAME, String.class, CampaignInputType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "CustomDetailsPage", scope = ListCustomDetailValues.class)
    public JAXBElement<String> createListCustomDetailValuesCustomDetailsPage(String value) {
        // CustomDetailsPage, DefinitionFolder and DefinitionType are all plain strings scoped to
        // ListCustomDetailValues. Nothing here checks their content, and a null value makes a nil
        // element.
        return new JAXBElement<String>(_ListCustomDetailValuesCustomDetailsPage_QNAME, String.class, ListCustomDetailValues.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "DefinitionFolder", scope = ListCustomDetailValues.class)
    public JAXBElement<String> createListCustomDetailValuesDefinitionFolder(String value) {
        // Scoped like CustomDetailsPage. The DefinitionFolder local name is distinct from
        // CampaignDefinitionFolder and CommunicationDefinitionFolder, so the three are never
        // interchangeable.
        return new JAXBElement<String>(_ListCustomDetailValuesDefinitionFolder_QNAME, String.class, ListCustomDetailValues.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "DefinitionType", scope = ListCustomDetailValues.class)
    public JAXBElement<String> createListCustomDetailValuesDefinitionType(String value) {
        // Scoped like CustomDetailsPage, and it accepts any string, including null, which gives a
        // nil element.
        return new JAXBElement<String>(_ListCustomDetailValuesDefinitionType_QNAME, String.class, ListCustomDetailValues.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BigDecimal }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "MaxBudget", scope = CampaignBriefBudgetNillable.class)
    public JAXBElement<BigDecimal> createCampaignBriefBudgetNillableMaxBudget(BigDecimal value) {
        // MaxBudget is local to CampaignBriefBudgetNillable. The third constructor argument is the
        // scope, so this element is matched only inside that type, and the same local name
        // declared elsewhere would need its own factory method. A null BigDecimal still yields an
        // element whose isNil() is true. That lets a caller send an explicit nil, whereas a plain
        // null field would leave the element out.
        return new JAXBElement<BigDecimal>(_CampaignBriefBudgetNillableMaxBudget_QNAME, BigDecimal.class, CampaignBriefBudgetNillable.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BigInteger }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "MaxOffers", scope = CampaignBriefBudgetNillable.class)
    public JAXBElement<BigInteger> createCampaignBriefBudgetNillableMaxOffers(BigInteger value) {
        // Offer counts are BigInteger, so any whole number in the message fits without overflow;
        // 3000000000, for example, would not fit in an int. Scope and null handling are the same
        // as for MaxBudget.
        return new JAXBElement<BigInteger>(_CampaignBriefBudgetNillableMaxOffers_QNAME, BigInteger.class, CampaignBriefBudgetNillable.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BigInteger }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "MinOffers", scope = CampaignBriefBudgetNillable.class)
    public JAXBElement<BigInteger> createCampaignBriefBudgetNillableMinOffers(BigInteger value) {
        // Same scope and null rules as MaxOffers. The minimum and maximum are separate elements,
        // and nothing in this method checks that MinOffers is not above MaxOffers.
        return new JAXBElement<BigInteger>(_CampaignBriefBudgetNillableMinOffers_QNAME, BigInteger.class, CampaignBriefBudgetNillable.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BigDecimal }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", name = "MinBudget", scope = CampaignBriefBudgetNillable.class)
    public JAXBElement<BigDecimal> createCampaignBriefBudgetNillableMinBudget(BigDecimal value) {
        // BigDecimal keeps the scale it is given, so 1500.50 stays at two decimal places and never
        // passes through binary floating point. Nothing here compares it with MaxBudget.
        return new JAXBElement<BigDecimal>(_CampaignBriefBudgetNillableMinBudget_QNAME, BigDecimal.class, CampaignBriefBudgetNillable.class, value);
    }

}
