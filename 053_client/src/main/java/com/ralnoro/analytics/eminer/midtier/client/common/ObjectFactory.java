package com.ralnoro.analytics.eminer.midtier.client.common;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * 
 * This object contains factory methods for each Java content interface and Java element interface generated in the com.ralnoro.analytics.eminer.midtier.client.common package.
 * <p>An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element declarations and model groups.  Factory methods for each of these are provided in this class.
 * 
 *
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _ToNodeId_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "toNodeId");
    private final static QName _TrueOrFalse_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "trueOrFalse");
    private final static QName _WorkspaceName_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "workspaceName");
    private final static QName _Name_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "name");
    private final static QName _LogicalWorkspaceServers_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "logicalWorkspaceServers");
    private final static QName _LineSize_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "lineSize");
    private final static QName _MiningResultType_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "miningResultType");
    private final static QName _MiningProjectStatus_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "miningProjectStatus");
    private final static QName _DiagramId_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "diagramId");
    private final static QName _Key_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "key");
    private final static QName _TableId_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "tableId");
    private final static QName _EmPreferenceName_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "emPreferenceName");
    private final static QName _NodeName_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "nodeName");
    private final static QName _EnterpriseMinerStatus_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "enterpriseMinerStatus");
    private final static QName _VariableAttribute_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "variableAttribute");
    private final static QName _FromNodeId_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "fromNodeId");
    private final static QName _CharsetName_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "charsetName");
    private final static QName _StreamType_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "streamType");
    private final static QName _Code_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "code");
    private final static QName _Xml_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "xml");
    private final static QName _LogicalWorkspaceServerDTO_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "logicalWorkspaceServerDTO");
    private final static QName _StringList_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "stringList");
    private final static QName _ResultSetKey_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "resultSetKey");
    private final static QName _MacroVariables_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "macroVariables");
    private final static QName _LanguageCode_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "languageCode");
    private final static QName _SasServerInformation_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "sasServerInformation");
    private final static QName _OpenVariableEditorInfo_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "openVariableEditorInfo");
    private final static QName _SqlQueryInfo_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "sqlQueryInfo");
    private final static QName _Columns_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "columns");
    private final static QName _RowCount_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "rowCount");
    private final static QName _EmPreferenceValue_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "emPreferenceValue");
    private final static QName _DatasetName_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "datasetName");
    private final static QName _ProjectUrl_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "projectUrl");
    private final static QName _DataTable_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "dataTable");
    private final static QName _ActionName_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "actionName");
    private final static QName _StreamKey_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "streamKey");
    private final static QName _ProjectId_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "projectId");
    private final static QName _ProjectPath_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "projectPath");
    private final static QName _Filename_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "filename");
    private final static QName _ComponentName_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "componentName");
    private final static QName _CloseVariableEditorInfo_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "closeVariableEditorInfo");
    private final static QName _SqlList_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "sqlList");
    private final static QName _MiningResultId_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "miningResultId");
    private final static QName _NodeId_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "nodeId");
    private final static QName _DeviceName_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "deviceName");
    private final static QName _DecisionTreeStatus_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "decisionTreeStatus");
    private final static QName _DatasourceName_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "datasourceName");
    private final static QName _ExistMiningProject_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "existMiningProject");
    private final static QName _ToolType_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "toolType");
    private final static QName _DataRows_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "dataRows");
    private final static QName _YCoordinate_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "yCoordinate");
    private final static QName _VariableAttributes_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "variableAttributes");
    private final static QName _Properties_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "properties");
    private final static QName _Options_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "options");
    /**
     * EMTables and EMTable begin with capitals while every other local name here is camelCase. XML
     * names are case-sensitive, so these must stay exactly as written to match their declarations
     * and incoming documents.
     */
    private final static QName _EMTables_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "EMTables");
    private final static QName _Note_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "note");
    private final static QName _FolderName_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "folderName");
    private final static QName _Sql_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "sql");
    private final static QName _ToolPrefix_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "toolPrefix");
    private final static QName _EnterpriseMinerServerStatus_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "enterpriseMinerServerStatus");
    private final static QName _EMTable_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "EMTable");
    private final static QName _Macro_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "macro");
    private final static QName _Libref_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "libref");
    private final static QName _SbipPath_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "sbipPath");
    private final static QName _XCoordinate_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "xCoordinate");
    private final static QName _EmPreferences_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "emPreferences");
    private final static QName _IntegerList_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "integerList");
    private final static QName _ProjectServerInformation_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "projectServerInformation");
    private final static QName _RowCountList_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "rowCountList");
    private final static QName _DataTableMeta_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "dataTableMeta");

    /**
     * Create a new ObjectFactory.
     */
    public ObjectFactory() {
    }

    /**
     * A factory method to create a new instance of the OpenVariableEditorInfo class.
     * @return new OpenVariableEditorInfo
     */
    public OpenVariableEditorInfo createOpenVariableEditorInfo() {
        // Each call returns a new instance with nothing set here; the caller fills it in, then
        // either nests it in a parent object or passes it to the matching one-argument create
        // method to give it an element name.
        return new OpenVariableEditorInfo();
    }

    /**
     * A factory method to create a new instance of the EnterpriseMinerServerStatus class.
     * @return new EnterpriseMinerServerStatus
     */

    public EnterpriseMinerServerStatus createEnterpriseMinerServerStatus() {
        return new EnterpriseMinerServerStatus();
    }

    /**
     * A factory method to create a new instance of the IntegerList class.
     * @return new IntegerList
     */
    public IntegerList createIntegerList() {
        return new IntegerList();
    }

    /**
     * A factory method to create a new instance of the EMTable class.
     * @return new EMTable
     */
    public EMTable createEMTable() {
        return new EMTable();
    }

    /**
     * A factory method to create a new instance of the StringList class.
     * @return new StringList
     */
    public StringList createStringList() {
        return new StringList();
    }

    /**
     * A factory method to create a new instance of the Options class.
     * @return new Options
     */
    public Options createOptions() {
        return new Options();
    }

    /**
     * A factory method to create a new instance of the VariableAttribute class.
     * @return new VariableAttribute
     */

    public VariableAttribute createVariableAttribute() {
        return new VariableAttribute();
    }

    /**
     * A factory method to create a new instance of the EnterpriseMinerStatus class.
     * @return new EnterpriseMinerStatus
     */

    public EnterpriseMinerStatus createEnterpriseMinerStatus() {
        return new EnterpriseMinerStatus();
    }

    /**
     * A factory method to create a new instance of the EMTables class.
     * @return new EMTables
     */

    public EMTables createEMTables() {
        return new EMTables();
    }

    /**
     * A factory method to create a new instance of the ProjectServerInformation class.
     * @return new ProjectServerInformation
     */
    public ProjectServerInformation createProjectServerInformation() {
        return new ProjectServerInformation();
    }

    /**
     * A factory method to create a new instance of the CloseVariableEditorInfo class.
     * @return new CloseVariableEditorInfo
     */
    public CloseVariableEditorInfo createCloseVariableEditorInfo() {
        return new CloseVariableEditorInfo();
    }

    /**
     * A factory method to create a new instance of the DataRows class.
     * @return new DataRows
     */
    public DataRows createDataRows() {
        return new DataRows();
    }

    /**
     * A factory method to create a new instance of the DataTable class.
     * @return new DataTable
     */
    public DataTable createDataTable() {
        return new DataTable();
    }

    /**
     * A factory method to create a new instance of the SASServerInformation class.
     * @return new SASServerInformation
     */
    public SASServerInformation createSASServerInformation() {
        // createSASServerInformation() and createSasServerInformation(value) differ only in letter
        // case. Java keeps them as separate methods: this one returns a bare content object, the
        // other wraps one under the sasServerInformation element. Renaming either to "fix" the
        // case would collide with or shadow the other.
        return new SASServerInformation();
    }

    /**
     * A factory method to create a new instance of the NameValueKey class.
     * @return new NameValueKey
     */
    public NameValueKey createNameValueKey() {
        return new NameValueKey();
    }

    /**
     * A factory method to create a new instance of the NameValuePair class.
     * @return new NameValuePair
     */
    public NameValuePair createNameValuePair() {
        return new NameValuePair();
    }

    /**
     * A factory method to create a new instance of the DataTableMeta class.
     * @return new DataTableMeta
     */
    public DataTableMeta createDataTableMeta() {
        return new DataTableMeta();
    }

    /**
     * A factory method to create a new instance of the EMPreferences class.
     * @return new EMPreferences
     */
    public EMPreferences createEMPreferences() {
        // createEMPreferences() and createEmPreferences(value) also differ only in case. The
        // element local name is emPreferences while the class is EMPreferences; keep both
        // spellings as they are.
        return new EMPreferences();
    }

    /**
     * A factory method to create a new instance of the LogicalWorkspaceServerDTO class.
     * @return new LogicalWorkspaceServerDTO
     */
    public LogicalWorkspaceServerDTO createLogicalWorkspaceServerDTO() {
        return new LogicalWorkspaceServerDTO();
    }

    /**
     * A factory method to create a new instance of the ExistMiningProject class.
     * @return new ExistMiningProject
     */
    public ExistMiningProject createExistMiningProject() {
        return new ExistMiningProject();
    }

    /**
     * A factory method to create a new instance of the Properties class.
     * @return new Properties
     */
    public Properties createProperties() {
        return new Properties();
    }

    /**
     * A factory method to create a new instance of the SQLQueryInfo class.
     * @return new SQLQueryInfo
     */

    public SQLQueryInfo createSQLQueryInfo() {
        // The no-argument createSQLQueryInfo and the one-argument createSqlQueryInfo differ only
        // in case. The first builds the content object, the second wraps it as the sqlQueryInfo
        // element, so the element name keeps its lower-case spelling.
        return new SQLQueryInfo();
    }

    /**
     * A factory method to create a new instance of the DecisionTreeStatus class.
     * @return new DecisionTreeStatus
     */
    public DecisionTreeStatus createDecisionTreeStatus() {
        return new DecisionTreeStatus();
    }

    /**
     * A factory method to create a new instance of the LogicalWorkspaceServers class.
     * @return new LogicalWorkspaceServers
     */
    public LogicalWorkspaceServers createLogicalWorkspaceServers() {
        // This no-argument overload only creates the content object. The overload that takes a
        // LogicalWorkspaceServers wraps such an object in a JAXBElement named
        // logicalWorkspaceServers, so the element name travels with the value.
        return new LogicalWorkspaceServers();
    }

    /**
     * A factory method to create a new instance of the MacroVariables class.
     * @return new MacroVariables
     */
    public MacroVariables createMacroVariables() {
        return new MacroVariables();
    }

    /**
     * A factory method to create a new instance of the VariableAttributes class.
     * @return new VariableAttributes
     */

    public VariableAttributes createVariableAttributes() {
        return new VariableAttributes();
    }

    /**
     * A factory method to create a new instance of the MiningProjectStatus class.
     * @return new MiningProjectStatus
     */

    public MiningProjectStatus createMiningProjectStatus() {
        return new MiningProjectStatus();
    }

    /**
     * Get a JAXBElement instance representing an element with a name of toNodeId in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "toNodeId")
    public JAXBElement<String> createToNodeId(String value) {
        // The null third argument is the scope. JAXBElement turns a null scope into its global
        // scope, which matches these declarations leaving scope at its default. The value itself
        // may also be null; the element is still built and isNil() then reports true.
        return new JAXBElement<String>(_ToNodeId_QNAME, String.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of trueOrFalse in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "trueOrFalse")
    public JAXBElement<Boolean> createTrueOrFalse(Boolean value) {
        // Boolean is boxed so null can be passed. Boolean.TRUE or Boolean.FALSE becomes the
        // element content; null leaves the element without a value and isNil() true.
        return new JAXBElement<Boolean>(_TrueOrFalse_QNAME, Boolean.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of workspaceName in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "workspaceName")
    public JAXBElement<String> createWorkspaceName(String value) {
        // workspaceName is a String element with no format check here; empty strings are wrapped
        // the same as any other text.
        return new JAXBElement<String>(_WorkspaceName_QNAME, String.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of name in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "name")
    public JAXBElement<String> createName(String value) {
        // name is the most generic local name in this namespace. Because local names are
        // namespace-qualified, it does not clash with "name" elements elsewhere.
        return new JAXBElement<String>(_Name_QNAME, String.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of logicalWorkspaceServers in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "logicalWorkspaceServers")
    public JAXBElement<LogicalWorkspaceServers> createLogicalWorkspaceServers(LogicalWorkspaceServers value) {
        // logicalWorkspaceServers takes the plural container class; a single server goes through
        // logicalWorkspaceServerDTO instead.
        return new JAXBElement<LogicalWorkspaceServers>(_LogicalWorkspaceServers_QNAME, LogicalWorkspaceServers.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of lineSize in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "lineSize")
    public JAXBElement<Integer> createLineSize(Integer value) {
        // lineSize carries a boxed Integer. Code that unboxes getValue() into an int throws
        // NullPointerException when the element was built with null.
        return new JAXBElement<Integer>(_LineSize_QNAME, Integer.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of miningResultType in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "miningResultType")
    public JAXBElement<String> createMiningResultType(String value) {
        return new JAXBElement<String>(_MiningResultType_QNAME, String.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of miningProjectStatus in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "miningProjectStatus")
    public JAXBElement<MiningProjectStatus> createMiningProjectStatus(MiningProjectStatus value) {
        // miningProjectStatus wraps a MiningProjectStatus object. It is a different element from
        // existMiningProject, even though both concern a mining project.
        return new JAXBElement<MiningProjectStatus>(_MiningProjectStatus_QNAME, MiningProjectStatus.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of diagramId in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "diagramId")
    public JAXBElement<String> createDiagramId(String value) {
        // diagramId, tableId, projectId and miningResultId are all String elements; none is parsed
        // as a number here.
        return new JAXBElement<String>(_DiagramId_QNAME, String.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of key in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "key")
    public JAXBElement<String> createKey(String value) {
        // key is a generic String element. It is separate from resultSetKey and streamKey, which
        // have their own QNames, so reusing this one for those values produces the wrong element
        // name.
        return new JAXBElement<String>(_Key_QNAME, String.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of tableId in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "tableId")
    public JAXBElement<String> createTableId(String value) {
        return new JAXBElement<String>(_TableId_QNAME, String.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of emPreferenceName in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "emPreferenceName")
    public JAXBElement<String> createEmPreferenceName(String value) {
        // emPreferenceName and emPreferenceValue are separate String elements; a name/value pair
        // needs both, and nothing here checks that they arrive together.
        return new JAXBElement<String>(_EmPreferenceName_QNAME, String.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of nodeName in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "nodeName")
    public JAXBElement<String> createNodeName(String value) {
        return new JAXBElement<String>(_NodeName_QNAME, String.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of enterpriseMinerStatus in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "enterpriseMinerStatus")
    public JAXBElement<EnterpriseMinerStatus> createEnterpriseMinerStatus(EnterpriseMinerStatus value) {
        // enterpriseMinerStatus and enterpriseMinerServerStatus have separate classes and QNames;
        // the element name alone shows which status a document carries.
        return new JAXBElement<EnterpriseMinerStatus>(_EnterpriseMinerStatus_QNAME, EnterpriseMinerStatus.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of variableAttribute in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "variableAttribute")
    public JAXBElement<VariableAttribute> createVariableAttribute(VariableAttribute value) {
        // variableAttribute wraps one VariableAttribute; the plural variableAttributes element
        // uses a different class, VariableAttributes.
        return new JAXBElement<VariableAttribute>(_VariableAttribute_QNAME, VariableAttribute.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of fromNodeId in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "fromNodeId")
    public JAXBElement<String> createFromNodeId(String value) {
        // fromNodeId and toNodeId are both String elements. Passing the arguments in the wrong
        // order still compiles, because only the element name separates the two ends.
        return new JAXBElement<String>(_FromNodeId_QNAME, String.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of charsetName in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "charsetName")
    public JAXBElement<String> createCharsetName(String value) {
        // charsetName is stored as a plain String; it is not resolved to a Charset here, so an
        // unknown name is not rejected at this point.
        return new JAXBElement<String>(_CharsetName_QNAME, String.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of streamType in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "streamType")
    public JAXBElement<String> createStreamType(String value) {
        return new JAXBElement<String>(_StreamType_QNAME, String.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of code in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "code")
    public JAXBElement<String> createCode(String value) {
        // code is wrapped as plain text, like the other String elements here. The factory does not
        // inspect or check its content.
        return new JAXBElement<String>(_Code_QNAME, String.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of xml in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "xml")
    public JAXBElement<String> createXml(String value) {
        // The xml element carries its markup as a String. On marshalling, the String is written as
        // character content, so characters such as < and & are escaped rather than becoming child
        // elements.
        return new JAXBElement<String>(_Xml_QNAME, String.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of logicalWorkspaceServerDTO in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "logicalWorkspaceServerDTO")
    public JAXBElement<LogicalWorkspaceServerDTO> createLogicalWorkspaceServerDTO(LogicalWorkspaceServerDTO value) {
        // The element name keeps the DTO suffix of the class, logicalWorkspaceServerDTO, while the
        // plural element is logicalWorkspaceServers without it.
        return new JAXBElement<LogicalWorkspaceServerDTO>(_LogicalWorkspaceServerDTO_QNAME, LogicalWorkspaceServerDTO.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of stringList in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "stringList")
    public JAXBElement<StringList> createStringList(StringList value) {
        // stringList wraps StringList. Passing null gives a nil element, which is not the same as
        // wrapping an empty StringList.
        return new JAXBElement<StringList>(_StringList_QNAME, StringList.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of resultSetKey in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "resultSetKey")
    public JAXBElement<String> createResultSetKey(String value) {
        // resultSetKey has its own element name even though its value type is plain String, the
        // same as key and streamKey.
        return new JAXBElement<String>(_ResultSetKey_QNAME, String.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of macroVariables in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "macroVariables")
    public JAXBElement<MacroVariables> createMacroVariables(MacroVariables value) {
        // macroVariables wraps a MacroVariables object; single macros travel as the String element
        // macro.
        return new JAXBElement<MacroVariables>(_MacroVariables_QNAME, MacroVariables.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of languageCode in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "languageCode")
    public JAXBElement<String> createLanguageCode(String value) {
        // languageCode is stored unchanged; nothing here checks the code against any list.
        return new JAXBElement<String>(_LanguageCode_QNAME, String.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of sasServerInformation in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "sasServerInformation")
    public JAXBElement<SASServerInformation> createSasServerInformation(SASServerInformation value) {
        return new JAXBElement<SASServerInformation>(_SasServerInformation_QNAME, SASServerInformation.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of openVariableEditorInfo in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "openVariableEditorInfo")
    public JAXBElement<OpenVariableEditorInfo> createOpenVariableEditorInfo(OpenVariableEditorInfo value) {
        // openVariableEditorInfo and closeVariableEditorInfo use different classes, so an open
        // payload cannot be wrapped as a close one by mistake.
        return new JAXBElement<OpenVariableEditorInfo>(_OpenVariableEditorInfo_QNAME, OpenVariableEditorInfo.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of sqlQueryInfo in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "sqlQueryInfo")
    public JAXBElement<SQLQueryInfo> createSqlQueryInfo(SQLQueryInfo value) {
        return new JAXBElement<SQLQueryInfo>(_SqlQueryInfo_QNAME, SQLQueryInfo.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of columns in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "columns")
    public JAXBElement<String> createColumns(String value) {
        // columns is a single String element, not a list type, so several column names must
        // already be combined into that one string by the caller.
        return new JAXBElement<String>(_Columns_QNAME, String.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of rowCount in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "rowCount")
    public JAXBElement<Integer> createRowCount(Integer value) {
        // rowCount is a single Integer element, distinct from rowCountList, which carries an
        // IntegerList. A null count yields an element whose isNil() is true rather than a zero.
        return new JAXBElement<Integer>(_RowCount_QNAME, Integer.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of emPreferenceValue in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "emPreferenceValue")
    public JAXBElement<String> createEmPreferenceValue(String value) {
        // emPreferenceValue is always a String element, whatever kind of value the preference
        // holds.
        return new JAXBElement<String>(_EmPreferenceValue_QNAME, String.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of datasetName in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "datasetName")
    public JAXBElement<String> createDatasetName(String value) {
        return new JAXBElement<String>(_DatasetName_QNAME, String.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of projectUrl in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "projectUrl")
    public JAXBElement<String> createProjectUrl(String value) {
        return new JAXBElement<String>(_ProjectUrl_QNAME, String.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of dataTable in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "dataTable")
    public JAXBElement<DataTable> createDataTable(DataTable value) {
        // dataTable is declared with the DataTable type; only DataTable instances fit the generic
        // parameter here.
        return new JAXBElement<DataTable>(_DataTable_QNAME, DataTable.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of actionName in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "actionName")
    public JAXBElement<String> createActionName(String value) {
        return new JAXBElement<String>(_ActionName_QNAME, String.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of streamKey in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "streamKey")
    public JAXBElement<String> createStreamKey(String value) {
        // streamKey and streamType are separate String elements; a stream described by both needs
        // two wrapped values.
        return new JAXBElement<String>(_StreamKey_QNAME, String.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of projectId in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "projectId")
    public JAXBElement<String> createProjectId(String value) {
        return new JAXBElement<String>(_ProjectId_QNAME, String.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of projectPath in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "projectPath")
    public JAXBElement<String> createProjectPath(String value) {
        // projectPath, projectUrl and sbipPath are three distinct String elements, each with its
        // own QName.
        return new JAXBElement<String>(_ProjectPath_QNAME, String.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of filename in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "filename")
    public JAXBElement<String> createFilename(String value) {
        // filename keeps the caller's string unchanged, including any directory parts it may
        // contain.
        return new JAXBElement<String>(_Filename_QNAME, String.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of componentName in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "componentName")
    public JAXBElement<String> createComponentName(String value) {
        return new JAXBElement<String>(_ComponentName_QNAME, String.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of closeVariableEditorInfo in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "closeVariableEditorInfo")
    public JAXBElement<CloseVariableEditorInfo> createCloseVariableEditorInfo(CloseVariableEditorInfo value) {
        // The QName for closeVariableEditorInfo is fixed here. The value may be null, which yields
        // a nil element rather than an exception.
        return new JAXBElement<CloseVariableEditorInfo>(_CloseVariableEditorInfo_QNAME, CloseVariableEditorInfo.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of sqlList in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "sqlList")
    public JAXBElement<StringList> createSqlList(StringList value) {
        // sqlList wraps the same StringList type that stringList wraps. Only the QName tells the
        // two elements apart, so choose the method by the element name wanted, not by the type of
        // the value in hand.
        return new JAXBElement<StringList>(_SqlList_QNAME, StringList.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of miningResultId in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "miningResultId")
    public JAXBElement<String> createMiningResultId(String value) {
        return new JAXBElement<String>(_MiningResultId_QNAME, String.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of nodeId in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "nodeId")
    public JAXBElement<String> createNodeId(String value) {
        // nodeId is distinct from fromNodeId and toNodeId; use it where a single node is meant.
        return new JAXBElement<String>(_NodeId_QNAME, String.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of deviceName in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "deviceName")
    public JAXBElement<String> createDeviceName(String value) {
        // deviceName is a free-form String element; no list of allowed devices is enforced here.
        return new JAXBElement<String>(_DeviceName_QNAME, String.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of decisionTreeStatus in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "decisionTreeStatus")
    public JAXBElement<DecisionTreeStatus> createDecisionTreeStatus(DecisionTreeStatus value) {
        // decisionTreeStatus has its own class; it is not a specialised MiningProjectStatus as far
        // as these signatures show.
        return new JAXBElement<DecisionTreeStatus>(_DecisionTreeStatus_QNAME, DecisionTreeStatus.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of datasourceName in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "datasourceName")
    public JAXBElement<String> createDatasourceName(String value) {
        return new JAXBElement<String>(_DatasourceName_QNAME, String.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of existMiningProject in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "existMiningProject")
    public JAXBElement<ExistMiningProject> createExistMiningProject(ExistMiningProject value) {
        // existMiningProject wraps an ExistMiningProject object, not a Boolean. The yes/no answer,
        // if any, sits inside that object.
        return new JAXBElement<ExistMiningProject>(_ExistMiningProject_QNAME, ExistMiningProject.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of toolType in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "toolType")
    public JAXBElement<String> createToolType(String value) {
        return new JAXBElement<String>(_ToolType_QNAME, String.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of dataRows in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "dataRows")
    public JAXBElement<DataRows> createDataRows(DataRows value) {
        // dataRows wraps a DataRows object. The rows, the table (dataTable) and the metadata
        // (dataTableMeta) are three separate elements.
        return new JAXBElement<DataRows>(_DataRows_QNAME, DataRows.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of yCoordinate in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "yCoordinate")
    public JAXBElement<Integer> createYCoordinate(Integer value) {
        // yCoordinate and xCoordinate are separate elements, each wrapped on its own. A position
        // needs both calls; nothing here ties the pair together or checks their range.
        return new JAXBElement<Integer>(_YCoordinate_QNAME, Integer.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of variableAttributes in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "variableAttributes")
    public JAXBElement<VariableAttributes> createVariableAttributes(VariableAttributes value) {
        // variableAttributes takes the collection class. Handing it a lone VariableAttribute does
        // not compile, which keeps the singular and plural elements apart.
        return new JAXBElement<VariableAttributes>(_VariableAttributes_QNAME, VariableAttributes.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of properties in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "properties")
    public JAXBElement<Properties> createProperties(Properties value) {
        // The Properties here is the class in this package, not java.util.Properties; no java.util
        // import is present, so the simple name resolves locally.
        return new JAXBElement<Properties>(_Properties_QNAME, Properties.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of options in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "options")
    public JAXBElement<Options> createOptions(Options value) {
        // options wraps this package's Options class; the element carries whatever fields that
        // class holds.
        return new JAXBElement<Options>(_Options_QNAME, Options.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of EMTables in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "EMTables")
    public JAXBElement<EMTables> createEMTables(EMTables value) {
        // EMTables wraps the collection type, while EMTable wraps a single entry. The element
        // names differ only by the trailing s.
        return new JAXBElement<EMTables>(_EMTables_QNAME, EMTables.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of note in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "note")
    public JAXBElement<String> createNote(String value) {
        // note is a free-text element; long text is wrapped without any length limit imposed here.
        return new JAXBElement<String>(_Note_QNAME, String.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of folderName in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "folderName")
    public JAXBElement<String> createFolderName(String value) {
        // folderName, like the other name elements, accepts an empty string and null alike, with
        // null producing a nil element.
        return new JAXBElement<String>(_FolderName_QNAME, String.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of sql in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "sql")
    public JAXBElement<String> createSql(String value) {
        // sql holds one statement as text. A list of statements uses sqlList with a StringList
        // instead.
        return new JAXBElement<String>(_Sql_QNAME, String.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of toolPrefix in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "toolPrefix")
    public JAXBElement<String> createToolPrefix(String value) {
        // toolPrefix and toolType are separate String elements sharing the tool prefix in their
        // local names.
        return new JAXBElement<String>(_ToolPrefix_QNAME, String.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of enterpriseMinerServerStatus in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "enterpriseMinerServerStatus")
    public JAXBElement<EnterpriseMinerServerStatus> createEnterpriseMinerServerStatus(EnterpriseMinerServerStatus value) {
        // This element's name is the longer enterpriseMinerServerStatus, which keeps it separate
        // from enterpriseMinerStatus.
        return new JAXBElement<EnterpriseMinerServerStatus>(_EnterpriseMinerServerStatus_QNAME, EnterpriseMinerServerStatus.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of EMTable in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "EMTable")
    public JAXBElement<EMTable> createEMTable(EMTable value) {
        // A single EMTable gets its own element name here. An EMTable nested inside an EMTables
        // object is named by that parent, not by this method.
        return new JAXBElement<EMTable>(_EMTable_QNAME, EMTable.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of macro in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "macro")
    public JAXBElement<String> createMacro(String value) {
        // macro is a String element in the same namespace as macroVariables, which carries a
        // MacroVariables object. The two are different elements and cannot stand in for each
        // other.
        return new JAXBElement<String>(_Macro_QNAME, String.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of libref in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "libref")
    public JAXBElement<String> createLibref(String value) {
        // libref is wrapped as given, with no length or character check in this factory.
        return new JAXBElement<String>(_Libref_QNAME, String.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of sbipPath in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "sbipPath")
    public JAXBElement<String> createSbipPath(String value) {
        // sbipPath is stored as given; no path syntax is checked when the element is built.
        return new JAXBElement<String>(_SbipPath_QNAME, String.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of xCoordinate in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "xCoordinate")
    public JAXBElement<Integer> createXCoordinate(Integer value) {
        // Any Integer, including negative values and null, is accepted here. Bounds on the
        // coordinate, if any, come from whoever reads it.
        return new JAXBElement<Integer>(_XCoordinate_QNAME, Integer.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of emPreferences in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "emPreferences")
    public JAXBElement<EMPreferences> createEmPreferences(EMPreferences value) {
        // The local name emPreferences pairs with the method name createEmPreferences, not with
        // the class spelling EMPreferences.
        return new JAXBElement<EMPreferences>(_EmPreferences_QNAME, EMPreferences.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of integerList in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "integerList")
    public JAXBElement<IntegerList> createIntegerList(IntegerList value) {
        // integerList wraps IntegerList. An empty list is still a non-null value, so isNil() stays
        // false, unlike passing null.
        return new JAXBElement<IntegerList>(_IntegerList_QNAME, IntegerList.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of projectServerInformation in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "projectServerInformation")
    public JAXBElement<ProjectServerInformation> createProjectServerInformation(ProjectServerInformation value) {
        // projectServerInformation and sasServerInformation are different elements with different
        // classes, even though both describe a server.
        return new JAXBElement<ProjectServerInformation>(_ProjectServerInformation_QNAME, ProjectServerInformation.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of rowCountList in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "rowCountList")
    public JAXBElement<IntegerList> createRowCountList(IntegerList value) {
        // rowCountList reuses IntegerList, the same type behind integerList. Swapping the two
        // methods compiles cleanly but emits a different element name, which a reader expecting
        // the other name will not match.
        return new JAXBElement<IntegerList>(_RowCountList_QNAME, IntegerList.class, null, value);
    }

    /**
     * Get a JAXBElement instance representing an element with a name of dataTableMeta in the http://www.ralnoro.com/xml/schema/sas-em/common namespace
     * 
     * @param value  - new value for that JAXBElement
     * @returns new JAXBElement with expected name and namespace
     */

    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "dataTableMeta")
    public JAXBElement<DataTableMeta> createDataTableMeta(DataTableMeta value) {
        // dataTableMeta uses its own DataTableMeta type, separate from DataTable, even though both
        // describe a table.
        return new JAXBElement<DataTableMeta>(_DataTableMeta_QNAME, DataTableMeta.class, null, value);
    }

}
