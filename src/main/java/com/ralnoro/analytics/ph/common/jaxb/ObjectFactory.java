/*
 * Offers one no-argument create method per message model type, each returning a new instance built
 * with its default constructor; nothing is cached or shared between calls. New objects have every
 * field at its default, with references null and primitives zero or false. Nested value holders
 * get their own create methods and are not attached to any outer object.
 */
package com.ralnoro.analytics.ph.common.jaxb;

/**
 * Creates the objects of the decision services message model.
 */
public class ObjectFactory
{
    /**
     * The returned Int has a null val, which stands for a missing value, until setVal is called.
     */
    public Int createInt()
    {
        return new Int();
    }

    /**
     * Float and Boolean here name this package's classes: a type in the same package takes
     * precedence over java.lang, whose Float and Boolean have no no-argument constructor, so these
     * lines build the package types.
     */
    public Float createFloat()
    {
        return new Float();
    }

    public String createString()
    {
        return new String();
    }

    public Boolean createBoolean()
    {
        return new Boolean();
    }

    public DateTime createDateTime()
    {
        return new DateTime();
    }

    /**
     * The new IntArray has a null Val, which is a missing array; to send an empty or filled array,
     * create a Val with createIntArrayVal, add items to its list and pass it to setVal.
     */
    public IntArray createIntArray()
    {
        return new IntArray();
    }

    public FloatArray createFloatArray()
    {
        return new FloatArray();
    }

    public StringArray createStringArray()
    {
        return new StringArray();
    }

    public BooleanArray createBooleanArray()
    {
        return new BooleanArray();
    }

    public DateTimeArray createDateTimeArray()
    {
        return new DateTimeArray();
    }

    public TableArray createTableArray()
    {
        return new TableArray();
    }

    public Table createTable()
    {
        return new Table();
    }

    public TableType createTableType()
    {
        return new TableType();
    }

    public TableColumnType createTableColumnType()
    {
        return new TableColumnType();
    }

    public TableRowType createTableRowType()
    {
        return new TableRowType();
    }

    public TableDataType createTableDataType()
    {
        return new TableDataType();
    }

    public DataType createDataType()
    {
        return new DataType();
    }

    /**
     * The new header has no simulation date; for a simulated event, build one with
     * createHeaderTypeSimulationDate, set its date and time zone, then attach it with
     * setSimulationDate.
     */
    public HeaderType createHeaderType()
    {
        return new HeaderType();
    }

    public ResponseHeaderType createResponseHeaderType()
    {
        return new ResponseHeaderType();
    }

    public Body createBody()
    {
        return new Body();
    }

    public EventType createEventType()
    {
        return new EventType();
    }

    public EventResponseType createEventResponseType()
    {
        return new EventResponseType();
    }

    /**
     * A fresh MessageType reports isSetVariables as false and stays so until a variable is added
     * to the list from getVariables.
     */
    public MessageType createMessageType()
    {
        return new MessageType();
    }

    public ParameterDefinitionType createParameterDefinitionType()
    {
        return new ParameterDefinitionType();
    }

    public EventDefinition createEventDefinition()
    {
        return new EventDefinition();
    }

    /**
     * A fresh GlobalVariableDefinition has a null type, so set it with setType as the type
     * attribute is declared required; isArray() returns false because the Boolean is null.
     */
    public GlobalVariableDefinition createGlobalVariableDefinition()
    {
        return new GlobalVariableDefinition();
    }

    /**
     * IntArray.Val is a static nested class, so it needs no outer instance; the Val made here
     * belongs to no IntArray until passed to setVal.
     */
    public IntArray.Val createIntArrayVal()
    {
        return new IntArray.Val();
    }

    public FloatArray.Val createFloatArrayVal()
    {
        return new FloatArray.Val();
    }

    public StringArray.Val createStringArrayVal()
    {
        return new StringArray.Val();
    }

    public BooleanArray.Val createBooleanArrayVal()
    {
        return new BooleanArray.Val();
    }

    public DateTimeArray.Val createDateTimeArrayVal()
    {
        return new DateTimeArray.Val();
    }

    public TableArray.Val createTableArrayVal()
    {
        return new TableArray.Val();
    }

    /**
     * Like the Val methods, this builds a free-standing nested object that the caller must attach
     * to a HeaderType.
     */
    public HeaderType.SimulationDate createHeaderTypeSimulationDate()
    {
        return new HeaderType.SimulationDate();
    }

    /**
     * The returned response's mapping list is created lazily by getHitCountMapping, so entries are
     * added through that getter.
     */
    public HitCountMappingResponse createHitCountMappingResponse()
    {
        return new HitCountMappingResponse();
    }

    /**
     * A fresh mapping has id 0, and every isSet method returns false.
     */
    public HitCountMappingType createHitCountMappingType()
    {
        return new HitCountMappingType();
    }

    public GetHitCountResponse createGetHitCountResponse()
    {
        return new GetHitCountResponse();
    }

    /**
     * Id and count both start at 0.
     */
    public HitCounterType createHitCounterType()
    {
        return new HitCounterType();
    }

    public FlowAverageMappingResponse createFlowAverageMappingResponse()
    {
        return new FlowAverageMappingResponse();
    }

    public FlowAverageMappingType createFlowAverageMappingType()
    {
        return new FlowAverageMappingType();
    }

    public GetFlowAverageResponse createGetFlowAverageResponse()
    {
        return new GetFlowAverageResponse();
    }

    public FlowAverageType createFlowAverageType()
    {
        return new FlowAverageType();
    }

    public ActivityDefinition createActivityDefinition()
    {
        return new ActivityDefinition();
    }

    public ActivityMethodDefinitionType createActivityMethodDefinitionType()
    {
        return new ActivityMethodDefinitionType();
    }

    public PropertyType createPropertyType()
    {
        return new PropertyType();
    }

    public TestOutput createTestOutput()
    {
        return new TestOutput();
    }

    public TraceItem createTraceItem()
    {
        return new TraceItem();
    }

    public FaultException createFaultException()
    {
        return new FaultException();
    }

    /**
     * HandledFaultDetails extends FaultException, so this result also fits wherever a
     * FaultException is expected; its fault path name starts null.
     */
    public HandledFaultDetails createHandledFaultDetails()
    {
        return new HandledFaultDetails();
    }

    public TestInput createTestInput()
    {
        return new TestInput();
    }

    public BatchStatusType createBatchStatusType()
    {
        return new BatchStatusType();
    }

    public StartHitCountersType createStartHitCountersType()
    {
        return new StartHitCountersType();
    }

    public StartFlowAverageTrackingType createStartFlowAverageTrackingType()
    {
        return new StartFlowAverageTrackingType();
    }

    /**
     * A fresh request has both all-flags false and an empty id list.
     */
    public HitCountersRequestType createHitCountersRequestType()
    {
        return new HitCountersRequestType();
    }

    public FlowAverageTrackingRequestType createFlowAverageTrackingRequestType()
    {
        return new FlowAverageTrackingRequestType();
    }

    public RefreshJDBCConnections createRefreshJDBCConnections()
    {
        return new RefreshJDBCConnections();
    }

    public FlowDefinition createFlowDefinition()
    {
        return new FlowDefinition();
    }

    public StartNodeType createStartNodeType()
    {
        return new StartNodeType();
    }

    public ForwardingNodeType createForwardingNodeType()
    {
        return new ForwardingNodeType();
    }

    public ReplyNodeType createReplyNodeType()
    {
        return new ReplyNodeType();
    }

    public CodeNodeType createCodeNodeType()
    {
        return new CodeNodeType();
    }

    public AssignmentNodeType createAssignmentNodeType()
    {
        return new AssignmentNodeType();
    }

    public AssignmentNodeEntryType createAssignmentNodeEntryType()
    {
        return new AssignmentNodeEntryType();
    }

    public ActivityMethodCallNodeType createActivityMethodCallNodeType()
    {
        return new ActivityMethodCallNodeType();
    }

    public SubFlowCallNodeType createSubFlowCallNodeType()
    {
        return new SubFlowCallNodeType();
    }

    public ConcurrentWaitNodeType createConcurrentWaitNodeType()
    {
        return new ConcurrentWaitNodeType();
    }

    public TransitionType createTransitionType()
    {
        return new TransitionType();
    }

    public VariableDefinitionType createVariableDefinitionType()
    {
        return new VariableDefinitionType();
    }

    public FaultPathDefinitionType createFaultPathDefinitionType()
    {
        return new FaultPathDefinitionType();
    }

    public EventVariableToProcessVariableMapType createEventVariableToProcessVariableMapType()
    {
        return new EventVariableToProcessVariableMapType();
    }

    public ProcessVariableToEventVariableMapType createProcessVariableToEventVariableMapType()
    {
        return new ProcessVariableToEventVariableMapType();
    }

    public ProcessVariableToActivityMethodVariableMapType createProcessVariableToActivityMethodVariableMapType()
    {
        return new ProcessVariableToActivityMethodVariableMapType();
    }

    /**
     * Inherits caller and callee from NamedObjectMapType, both null here; set caller to the global
     * variable name and callee to the process variable name.
     */
    public GlobalVariableToProcessVariableMapType createGlobalVariableToProcessVariableMapType()
    {
        return new GlobalVariableToProcessVariableMapType();
    }

    public ActivityResourceRequirementToSystemResourceMapType createActivityResourceRequirementToSystemResourceMapType()
    {
        return new ActivityResourceRequirementToSystemResourceMapType();
    }

    public ActivityResourceRequirementType createActivityResourceRequirementType()
    {
        return new ActivityResourceRequirementType();
    }

    public ActivityMethodSummaryType createActivityMethodSummaryType()
    {
        return new ActivityMethodSummaryType();
    }

    public DataStepVariable createDataStepVariable()
    {
        return new DataStepVariable();
    }
}
