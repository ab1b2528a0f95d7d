/*
 * Maps the elements of one XML schema namespace onto Java values for JAXB. A JAXBContext built for
 * this package finds the @XmlRegistry class and reads each @XmlElementDecl method to learn which
 * element name goes with which Java type. Static final QName constants, built once when the class
 * loads, hold the element names. The one-argument methods wrap a caller's value in a JAXBElement
 * under one of those names, ready to be marshalled as that element, while the no-argument methods
 * return new, empty instances of the package's bound classes. No method reads or writes instance
 * state, so any number of factories may be created and called in any order.
 */
package com.ralnoro.analytics.eminer.midtier.client.common;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * 此对象包含用于 com.ralnoro.analytics.eminer.midtier.client.common 包中的元素接口类的工厂方法。
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _ToNodeId_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "toNodeId");
    /**
     * trueOrFalse is the only element here whose wrapper declares Boolean.class as its type.
     */
    private final static QName _TrueOrFalse_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "trueOrFalse");
    /**
     * Name for workspaceName, a String-typed element wrapped by createWorkspaceName.
     */
    private final static QName _WorkspaceName_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "workspaceName");
    /**
     * Name for the element whose local part is just name; callers should keep it distinct from
     * nodeName and the other name-like elements below.
     */
    private final static QName _Name_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "name");
    /**
     * logicalWorkspaceServers and logicalWorkspaceServerDTO are two separate elements with two
     * separate declared classes, so each has its own constant.
     */
    private final static QName _LogicalWorkspaceServers_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "logicalWorkspaceServers");
    /**
     * lineSize is one of four Integer-typed elements, together with rowCount, yCoordinate and
     * xCoordinate. Their wrappers declare Integer.class, so a null value can be wrapped where a
     * primitive int could not.
     */
    private final static QName _LineSize_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "lineSize");
    /**
     * miningResultType is a String element; its wrapper does not check the text against any list
     * of allowed values.
     */
    private final static QName _MiningResultType_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "miningResultType");
    /**
     * miningProjectStatus is bound to the MiningProjectStatus class rather than to a plain String.
     */
    private final static QName _MiningProjectStatus_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "miningProjectStatus");
    private final static QName _DiagramId_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "diagramId");
    private final static QName _Key_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "key");
    /**
     * tableId, like the other id elements, is declared as String, so ids travel as text and are
     * not parsed as numbers.
     */
    private final static QName _TableId_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "tableId");
    /**
     * emPreferenceName and emPreferenceValue are two String elements; emPreferences names the
     * element typed EMPreferences.
     */
    private final static QName _EmPreferenceName_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "emPreferenceName");
    private final static QName _NodeName_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "nodeName");
    /**
     * enterpriseMinerStatus and enterpriseMinerServerStatus are different elements bound to
     * different classes; mixing up the two constants would write the wrong tag.
     */
    private final static QName _EnterpriseMinerStatus_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "enterpriseMinerStatus");
    private final static QName _VariableAttribute_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "variableAttribute");
    /**
     * fromNodeId and toNodeId share the String type and are told apart only by their local names.
     */
    private final static QName _FromNodeId_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "fromNodeId");
    private final static QName _CharsetName_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "charsetName");
    private final static QName _StreamType_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "streamType");
    private final static QName _Code_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "code");
    /**
     * The element called xml is declared as String, so any markup placed in it is carried as text
     * content when marshalled.
     */
    private final static QName _Xml_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "xml");
    /**
     * stringList uses the same declared class, StringList, as sqlList. Only the QName tells the
     * two elements apart, so picking the wrong factory method changes the tag but not the payload.
     */
    private final static QName _StringList_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "stringList");
    /**
     * Name for logicalWorkspaceServerDTO, a single-object counterpart to logicalWorkspaceServers.
     */
    private final static QName _LogicalWorkspaceServerDTO_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "logicalWorkspaceServerDTO");
    private final static QName _ResultSetKey_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "resultSetKey");
    private final static QName _MacroVariables_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "macroVariables");
    private final static QName _LanguageCode_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "languageCode");
    /**
     * The local name sasServerInformation starts in lower case while the bound class is
     * SASServerInformation; the wrapper method is named after the element, not the class.
     */
    private final static QName _SasServerInformation_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "sasServerInformation");
    private final static QName _OpenVariableEditorInfo_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "openVariableEditorInfo");
    /**
     * sqlQueryInfo likewise pairs a lower-case element name with the SQLQueryInfo class.
     */
    private final static QName _SqlQueryInfo_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "sqlQueryInfo");
    /**
     * columns is declared as a single String, not as a list type.
     */
    private final static QName _Columns_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "columns");
    /**
     * rowCount holds one Integer; rowCountList, further down, holds an IntegerList under its own
     * name.
     */
    private final static QName _RowCount_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "rowCount");
    private final static QName _EmPreferenceValue_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "emPreferenceValue");
    private final static QName _DatasetName_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "datasetName");
    private final static QName _ProjectUrl_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "projectUrl");
    /**
     * dataTable and dataTableMeta are distinct elements bound to DataTable and DataTableMeta.
     */
    private final static QName _DataTable_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "dataTable");
    private final static QName _ActionName_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "actionName");
    private final static QName _ProjectId_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "projectId");
    private final static QName _StreamKey_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "streamKey");
    /**
     * projectPath, projectUrl and projectId are all String elements with separate names.
     */
    private final static QName _ProjectPath_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "projectPath");
    private final static QName _Filename_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "filename");
    private final static QName _ComponentName_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "componentName");
    private final static QName _CloseVariableEditorInfo_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "closeVariableEditorInfo");
    /**
     * sqlList reuses StringList as its declared type; see stringList above.
     */
    private final static QName _SqlList_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "sqlList");
    private final static QName _MiningResultId_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "miningResultId");
    private final static QName _NodeId_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "nodeId");
    private final static QName _DeviceName_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "deviceName");
    /**
     * decisionTreeStatus is bound to its own DecisionTreeStatus class.
     */
    private final static QName _DecisionTreeStatus_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "decisionTreeStatus");
    private final static QName _DatasourceName_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "datasourceName");
    /**
     * existMiningProject is bound to the ExistMiningProject class rather than to a Boolean.
     */
    private final static QName _ExistMiningProject_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "existMiningProject");
    private final static QName _ToolType_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "toolType");
    private final static QName _DataRows_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "dataRows");
    /**
     * yCoordinate and xCoordinate are Integer elements.
     */
    private final static QName _YCoordinate_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "yCoordinate");
    /**
     * variableAttributes and variableAttribute are separate elements with separate bound classes.
     */
    private final static QName _VariableAttributes_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "variableAttributes");
    private final static QName _Properties_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "properties");
    private final static QName _Options_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "options");
    private final static QName _Note_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "note");
    /**
     * EMTables and EMTable begin with upper-case letters, unlike most names here; QName comparison
     * is case-sensitive, so the case must be kept exactly as written.
     */
    private final static QName _EMTables_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "EMTables");
    private final static QName _FolderName_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "folderName");
    private final static QName _Sql_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "sql");
    private final static QName _EnterpriseMinerServerStatus_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "enterpriseMinerServerStatus");
    private final static QName _ToolPrefix_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "toolPrefix");
    /**
     * EMTable keeps its upper-case local name; see EMTables above.
     */
    private final static QName _EMTable_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "EMTable");
    private final static QName _Macro_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "macro");
    private final static QName _Libref_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "libref");
    private final static QName _SbipPath_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "sbipPath");
    private final static QName _XCoordinate_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "xCoordinate");
    /**
     * The element is spelled emPreferences while its class is EMPreferences, which is why
     * createEmPreferences and createEMPreferences are two different methods.
     */
    private final static QName _EmPreferences_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "emPreferences");
    /**
     * integerList shares IntegerList as its declared type with rowCountList.
     */
    private final static QName _IntegerList_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "integerList");
    private final static QName _ProjectServerInformation_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "projectServerInformation");
    /**
     * rowCountList is a second element over the IntegerList class, told apart from integerList
     * only by this QName.
     */
    private final static QName _RowCountList_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "rowCountList");
    /**
     * dataTableMeta is the last element registered here.
     */
    private final static QName _DataTableMeta_QNAME = new QName("http://www.ralnoro.com/xml/schema/sas-em/common", "dataTableMeta");

    /**
     * 创建一个新的 ObjectFactory，它可用于创建 com.ralnoro.analytics.eminer.midtier.client.common 中的新 Java 表示接口。
     * 
     */
    public ObjectFactory() {
    }

    /**
     * 创建 {@link EMTables } 的新实例
     * 
     */
    public EMTables createEMTables() {
        // Returns a new, unshared EMTables; to marshal it as the EMTables element, pass it to the
        // one-argument createEMTables.
        return new EMTables();
    }

    /**
     * 创建 {@link EnterpriseMinerStatus } 的新实例
     * 
     */
    public EnterpriseMinerStatus createEnterpriseMinerStatus() {
        // Each call builds a separate EnterpriseMinerStatus, so filling one does not affect
        // another caller's copy.
        return new EnterpriseMinerStatus();
    }

    /**
     * 创建 {@link Options } 的新实例
     * 
     */
    public Options createOptions() {
        // A fresh Options bean; createOptions(Options) gives it the options element name.
        return new Options();
    }

    /**
     * 创建 {@link LogicalWorkspaceServerDTO } 的新实例
     * 
     */
    public LogicalWorkspaceServerDTO createLogicalWorkspaceServerDTO() {
        // Builds an empty LogicalWorkspaceServerDTO for the caller to fill before wrapping.
        return new LogicalWorkspaceServerDTO();
    }

    /**
     * 创建 {@link NameValuePair } 的新实例
     * 
     */
    public NameValuePair createNameValuePair() {
        // NameValuePair has a no-argument creator here but no element constant of its own in this
        // factory.
        return new NameValuePair();
    }

    /**
     * 创建 {@link IntegerList } 的新实例
     * 
     */
    public IntegerList createIntegerList() {
        // A fresh IntegerList can be wrapped either as integerList or as rowCountList, depending
        // on which one-argument method receives it.
        return new IntegerList();
    }

    /**
     * 创建 {@link SQLQueryInfo } 的新实例
     * 
     */
    public SQLQueryInfo createSQLQueryInfo() {
        // Returns a new SQLQueryInfo; the matching wrapper is createSqlQueryInfo.
        return new SQLQueryInfo();
    }

    /**
     * 创建 {@link MacroVariables } 的新实例
     * 
     */
    public MacroVariables createMacroVariables() {
        // An empty MacroVariables, wrapped as macroVariables by the one-argument overload.
        return new MacroVariables();
    }

    /**
     * 创建 {@link DataRows } 的新实例
     * 
     */
    public DataRows createDataRows() {
        // A new DataRows object for the caller to fill.
        return new DataRows();
    }

    /**
     * 创建 {@link OpenVariableEditorInfo } 的新实例
     * 
     */
    public OpenVariableEditorInfo createOpenVariableEditorInfo() {
        // A new OpenVariableEditorInfo; its wrapper uses the openVariableEditorInfo name.
        return new OpenVariableEditorInfo();
    }

    /**
     * 创建 {@link ExistMiningProject } 的新实例
     * 
     */
    public ExistMiningProject createExistMiningProject() {
        // Returns a separate ExistMiningProject on every call.
        return new ExistMiningProject();
    }

    /**
     * 创建 {@link StringList } 的新实例
     * 
     */
    public StringList createStringList() {
        // A fresh StringList, which may go out as stringList or as sqlList.
        return new StringList();
    }

    /**
     * 创建 {@link VariableAttributes } 的新实例
     * 
     */
    public VariableAttributes createVariableAttributes() {
        // A new VariableAttributes container; single entries use createVariableAttribute.
        return new VariableAttributes();
    }

    /**
     * 创建 {@link MiningProjectStatus } 的新实例
     * 
     */
    public MiningProjectStatus createMiningProjectStatus() {
        // Returns an empty MiningProjectStatus.
        return new MiningProjectStatus();
    }

    /**
     * 创建 {@link DecisionTreeStatus } 的新实例
     * 
     */
    public DecisionTreeStatus createDecisionTreeStatus() {
        // Returns an empty DecisionTreeStatus.
        return new DecisionTreeStatus();
    }

    /**
     * 创建 {@link CloseVariableEditorInfo } 的新实例
     * 
     */
    public CloseVariableEditorInfo createCloseVariableEditorInfo() {
        // A new CloseVariableEditorInfo, the counterpart wrapped under closeVariableEditorInfo.
        return new CloseVariableEditorInfo();
    }

    /**
     * 创建 {@link EMTable } 的新实例
     * 
     */
    public EMTable createEMTable() {
        // A new EMTable; the no-argument and one-argument createEMTable are overloads told apart
        // by their parameter list.
        return new EMTable();
    }

    /**
     * 创建 {@link DataTableMeta } 的新实例
     * 
     */
    public DataTableMeta createDataTableMeta() {
        // Returns an empty DataTableMeta.
        return new DataTableMeta();
    }

    /**
     * 创建 {@link SASServerInformation } 的新实例
     * 
     */
    public SASServerInformation createSASServerInformation() {
        // Returns a new SASServerInformation; note that the wrapper is createSasServerInformation,
        // with different letter case.
        return new SASServerInformation();
    }

    /**
     * 创建 {@link Properties } 的新实例
     * 
     */
    public Properties createProperties() {
        // This Properties is the package's own bound class, not java.util.Properties, since no
        // import brings the latter in.
        return new Properties();
    }

    /**
     * 创建 {@link LogicalWorkspaceServers } 的新实例
     * 
     */
    public LogicalWorkspaceServers createLogicalWorkspaceServers() {
        // Returns an empty LogicalWorkspaceServers.
        return new LogicalWorkspaceServers();
    }

    /**
     * 创建 {@link EMPreferences } 的新实例
     * 
     */
    public EMPreferences createEMPreferences() {
        // A new EMPreferences; wrapping it goes through createEmPreferences, spelled differently.
        return new EMPreferences();
    }

    /**
     * 创建 {@link VariableAttribute } 的新实例
     * 
     */
    public VariableAttribute createVariableAttribute() {
        // Returns a single VariableAttribute.
        return new VariableAttribute();
    }

    /**
     * 创建 {@link DataTable } 的新实例
     * 
     */
    public DataTable createDataTable() {
        // Returns a new DataTable.
        return new DataTable();
    }

    /**
     * 创建 {@link EnterpriseMinerServerStatus } 的新实例
     * 
     */
    public EnterpriseMinerServerStatus createEnterpriseMinerServerStatus() {
        // Returns a new EnterpriseMinerServerStatus.
        return new EnterpriseMinerServerStatus();
    }

    /**
     * 创建 {@link ProjectServerInformation } 的新实例
     * 
     */
    public ProjectServerInformation createProjectServerInformation() {
        // Returns a new ProjectServerInformation.
        return new ProjectServerInformation();
    }

    /**
     * 创建 {@link NameValueKey } 的新实例
     * 
     */
    public NameValueKey createNameValueKey() {
        // NameValueKey, like NameValuePair, has a creator but no element name in this factory.
        return new NameValueKey();
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "toNodeId")
    public JAXBElement<String> createToNodeId(String value) {
        // The JAXBElement constructor takes the name, the declared type and a scope. A null scope
        // marks the declaration as global, meaning it is not nested inside another bound class. If
        // value is null, the element reports isNil() as true.
        return new JAXBElement<String>(_ToNodeId_QNAME, String.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "trueOrFalse")
    public JAXBElement<Boolean> createTrueOrFalse(Boolean value) {
        // Wraps a Boolean under trueOrFalse; passing null gives a nil element rather than false.
        return new JAXBElement<Boolean>(_TrueOrFalse_QNAME, Boolean.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "workspaceName")
    public JAXBElement<String> createWorkspaceName(String value) {
        // Same pattern: the shared QName plus String.class, with global scope.
        return new JAXBElement<String>(_WorkspaceName_QNAME, String.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "name")
    public JAXBElement<String> createName(String value) {
        // Wraps the text under the plain name element.
        return new JAXBElement<String>(_Name_QNAME, String.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link LogicalWorkspaceServers }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "logicalWorkspaceServers")
    public JAXBElement<LogicalWorkspaceServers> createLogicalWorkspaceServers(LogicalWorkspaceServers value) {
        // The declared type must be the class the element is bound to, so JAXB can read it back
        // into the same type.
        return new JAXBElement<LogicalWorkspaceServers>(_LogicalWorkspaceServers_QNAME, LogicalWorkspaceServers.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link Integer }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "lineSize")
    public JAXBElement<Integer> createLineSize(Integer value) {
        // Integer.class keeps lineSize boxed, so null can be wrapped.
        return new JAXBElement<Integer>(_LineSize_QNAME, Integer.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "miningResultType")
    public JAXBElement<String> createMiningResultType(String value) {
        // No check is done on the text; any String, including an empty one, is wrapped as is.
        return new JAXBElement<String>(_MiningResultType_QNAME, String.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link MiningProjectStatus }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "miningProjectStatus")
    public JAXBElement<MiningProjectStatus> createMiningProjectStatus(MiningProjectStatus value) {
        // Wraps a MiningProjectStatus bean, usually one first obtained from
        // createMiningProjectStatus().
        return new JAXBElement<MiningProjectStatus>(_MiningProjectStatus_QNAME, MiningProjectStatus.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "diagramId")
    public JAXBElement<String> createDiagramId(String value) {
        // Wraps the id text under diagramId.
        return new JAXBElement<String>(_DiagramId_QNAME, String.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "key")
    public JAXBElement<String> createKey(String value) {
        // The key element carries String content.
        return new JAXBElement<String>(_Key_QNAME, String.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "tableId")
    public JAXBElement<String> createTableId(String value) {
        // Wraps tableId text.
        return new JAXBElement<String>(_TableId_QNAME, String.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "emPreferenceName")
    public JAXBElement<String> createEmPreferenceName(String value) {
        // Wraps a preference name; its value goes through createEmPreferenceValue.
        return new JAXBElement<String>(_EmPreferenceName_QNAME, String.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "nodeName")
    public JAXBElement<String> createNodeName(String value) {
        // Wraps nodeName text.
        return new JAXBElement<String>(_NodeName_QNAME, String.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link EnterpriseMinerStatus }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "enterpriseMinerStatus")
    public JAXBElement<EnterpriseMinerStatus> createEnterpriseMinerStatus(EnterpriseMinerStatus value) {
        // Wraps the status bean under enterpriseMinerStatus, not enterpriseMinerServerStatus.
        return new JAXBElement<EnterpriseMinerStatus>(_EnterpriseMinerStatus_QNAME, EnterpriseMinerStatus.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link VariableAttribute }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "variableAttribute")
    public JAXBElement<VariableAttribute> createVariableAttribute(VariableAttribute value) {
        // Wraps one VariableAttribute; the plural element has its own method.
        return new JAXBElement<VariableAttribute>(_VariableAttribute_QNAME, VariableAttribute.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "fromNodeId")
    public JAXBElement<String> createFromNodeId(String value) {
        // Uses the fromNodeId QName; swapping it with createToNodeId would reverse the direction
        // written to XML.
        return new JAXBElement<String>(_FromNodeId_QNAME, String.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "charsetName")
    public JAXBElement<String> createCharsetName(String value) {
        // Wraps the charset name as text; nothing here checks it against the charsets the JVM
        // supports.
        return new JAXBElement<String>(_CharsetName_QNAME, String.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "streamType")
    public JAXBElement<String> createStreamType(String value) {
        // Wraps streamType text.
        return new JAXBElement<String>(_StreamType_QNAME, String.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "code")
    public JAXBElement<String> createCode(String value) {
        // Wraps code text.
        return new JAXBElement<String>(_Code_QNAME, String.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "xml")
    public JAXBElement<String> createXml(String value) {
        // Any markup in value is kept as String content and is escaped as text when marshalled.
        return new JAXBElement<String>(_Xml_QNAME, String.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link StringList }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "stringList")
    public JAXBElement<StringList> createStringList(StringList value) {
        // Same StringList class as createSqlList; only _StringList_QNAME makes this the stringList
        // element.
        return new JAXBElement<StringList>(_StringList_QNAME, StringList.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link LogicalWorkspaceServerDTO }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "logicalWorkspaceServerDTO")
    public JAXBElement<LogicalWorkspaceServerDTO> createLogicalWorkspaceServerDTO(LogicalWorkspaceServerDTO value) {
        // Wraps a single DTO under logicalWorkspaceServerDTO.
        return new JAXBElement<LogicalWorkspaceServerDTO>(_LogicalWorkspaceServerDTO_QNAME, LogicalWorkspaceServerDTO.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "resultSetKey")
    public JAXBElement<String> createResultSetKey(String value) {
        // Wraps resultSetKey text.
        return new JAXBElement<String>(_ResultSetKey_QNAME, String.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link MacroVariables }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "macroVariables")
    public JAXBElement<MacroVariables> createMacroVariables(MacroVariables value) {
        // Wraps a MacroVariables bean.
        return new JAXBElement<MacroVariables>(_MacroVariables_QNAME, MacroVariables.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "languageCode")
    public JAXBElement<String> createLanguageCode(String value) {
        // Wraps languageCode text.
        return new JAXBElement<String>(_LanguageCode_QNAME, String.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link SASServerInformation }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "sasServerInformation")
    public JAXBElement<SASServerInformation> createSasServerInformation(SASServerInformation value) {
        // The declared class is SASServerInformation even though the method and element names use
        // sas in lower case.
        return new JAXBElement<SASServerInformation>(_SasServerInformation_QNAME, SASServerInformation.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link OpenVariableEditorInfo }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "openVariableEditorInfo")
    public JAXBElement<OpenVariableEditorInfo> createOpenVariableEditorInfo(OpenVariableEditorInfo value) {
        // Wraps an OpenVariableEditorInfo bean.
        return new JAXBElement<OpenVariableEditorInfo>(_OpenVariableEditorInfo_QNAME, OpenVariableEditorInfo.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link SQLQueryInfo }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "sqlQueryInfo")
    public JAXBElement<SQLQueryInfo> createSqlQueryInfo(SQLQueryInfo value) {
        // Wraps an SQLQueryInfo bean under sqlQueryInfo.
        return new JAXBElement<SQLQueryInfo>(_SqlQueryInfo_QNAME, SQLQueryInfo.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "columns")
    public JAXBElement<String> createColumns(String value) {
        // columns is passed as one String value.
        return new JAXBElement<String>(_Columns_QNAME, String.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link Integer }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "rowCount")
    public JAXBElement<Integer> createRowCount(Integer value) {
        // Wraps a boxed row count; a null count is written as a nil element.
        return new JAXBElement<Integer>(_RowCount_QNAME, Integer.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "emPreferenceValue")
    public JAXBElement<String> createEmPreferenceValue(String value) {
        // Wraps the preference value text.
        return new JAXBElement<String>(_EmPreferenceValue_QNAME, String.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "datasetName")
    public JAXBElement<String> createDatasetName(String value) {
        // Wraps datasetName text.
        return new JAXBElement<String>(_DatasetName_QNAME, String.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "projectUrl")
    public JAXBElement<String> createProjectUrl(String value) {
        // Wraps projectUrl as text; the value is not parsed as a URL here.
        return new JAXBElement<String>(_ProjectUrl_QNAME, String.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link DataTable }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "dataTable")
    public JAXBElement<DataTable> createDataTable(DataTable value) {
        // Wraps a DataTable bean.
        return new JAXBElement<DataTable>(_DataTable_QNAME, DataTable.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "actionName")
    public JAXBElement<String> createActionName(String value) {
        // Wraps actionName text.
        return new JAXBElement<String>(_ActionName_QNAME, String.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "projectId")
    public JAXBElement<String> createProjectId(String value) {
        // Wraps projectId text.
        return new JAXBElement<String>(_ProjectId_QNAME, String.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "streamKey")
    public JAXBElement<String> createStreamKey(String value) {
        // Wraps streamKey text.
        return new JAXBElement<String>(_StreamKey_QNAME, String.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "projectPath")
    public JAXBElement<String> createProjectPath(String value) {
        // Wraps projectPath text without checking the path.
        return new JAXBElement<String>(_ProjectPath_QNAME, String.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "filename")
    public JAXBElement<String> createFilename(String value) {
        // Wraps filename text.
        return new JAXBElement<String>(_Filename_QNAME, String.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "componentName")
    public JAXBElement<String> createComponentName(String value) {
        // Wraps componentName text.
        return new JAXBElement<String>(_ComponentName_QNAME, String.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link CloseVariableEditorInfo }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "closeVariableEditorInfo")
    public JAXBElement<CloseVariableEditorInfo> createCloseVariableEditorInfo(CloseVariableEditorInfo value) {
        // Wraps a CloseVariableEditorInfo bean.
        return new JAXBElement<CloseVariableEditorInfo>(_CloseVariableEditorInfo_QNAME, CloseVariableEditorInfo.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link StringList }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "sqlList")
    public JAXBElement<StringList> createSqlList(StringList value) {
        // Same StringList payload as createStringList, but the sqlList QName makes it a different
        // element.
        return new JAXBElement<StringList>(_SqlList_QNAME, StringList.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "miningResultId")
    public JAXBElement<String> createMiningResultId(String value) {
        // Wraps miningResultId text.
        return new JAXBElement<String>(_MiningResultId_QNAME, String.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "nodeId")
    public JAXBElement<String> createNodeId(String value) {
        // Wraps nodeId text.
        return new JAXBElement<String>(_NodeId_QNAME, String.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "deviceName")
    public JAXBElement<String> createDeviceName(String value) {
        // Wraps deviceName text.
        return new JAXBElement<String>(_DeviceName_QNAME, String.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link DecisionTreeStatus }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "decisionTreeStatus")
    public JAXBElement<DecisionTreeStatus> createDecisionTreeStatus(DecisionTreeStatus value) {
        // Wraps a DecisionTreeStatus bean.
        return new JAXBElement<DecisionTreeStatus>(_DecisionTreeStatus_QNAME, DecisionTreeStatus.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "datasourceName")
    public JAXBElement<String> createDatasourceName(String value) {
        // Wraps datasourceName text.
        return new JAXBElement<String>(_DatasourceName_QNAME, String.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link ExistMiningProject }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "existMiningProject")
    public JAXBElement<ExistMiningProject> createExistMiningProject(ExistMiningProject value) {
        // Wraps an ExistMiningProject bean.
        return new JAXBElement<ExistMiningProject>(_ExistMiningProject_QNAME, ExistMiningProject.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "toolType")
    public JAXBElement<String> createToolType(String value) {
        // Wraps toolType text; toolPrefix is a separate element.
        return new JAXBElement<String>(_ToolType_QNAME, String.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link DataRows }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "dataRows")
    public JAXBElement<DataRows> createDataRows(DataRows value) {
        // Wraps a DataRows bean.
        return new JAXBElement<DataRows>(_DataRows_QNAME, DataRows.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link Integer }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "yCoordinate")
    public JAXBElement<Integer> createYCoordinate(Integer value) {
        // Wraps a boxed y coordinate.
        return new JAXBElement<Integer>(_YCoordinate_QNAME, Integer.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link VariableAttributes }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "variableAttributes")
    public JAXBElement<VariableAttributes> createVariableAttributes(VariableAttributes value) {
        // Wraps the VariableAttributes container.
        return new JAXBElement<VariableAttributes>(_VariableAttributes_QNAME, VariableAttributes.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link Properties }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "properties")
    public JAXBElement<Properties> createProperties(Properties value) {
        // Wraps the package's Properties bean under the properties element.
        return new JAXBElement<Properties>(_Properties_QNAME, Properties.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link Options }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "options")
    public JAXBElement<Options> createOptions(Options value) {
        // Wraps an Options bean.
        return new JAXBElement<Options>(_Options_QNAME, Options.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "note")
    public JAXBElement<String> createNote(String value) {
        // Wraps note text.
        return new JAXBElement<String>(_Note_QNAME, String.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link EMTables }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "EMTables")
    public JAXBElement<EMTables> createEMTables(EMTables value) {
        // Overload of the no-argument createEMTables; the QName supplies the upper-case EMTables
        // tag.
        return new JAXBElement<EMTables>(_EMTables_QNAME, EMTables.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "folderName")
    public JAXBElement<String> createFolderName(String value) {
        // Wraps folderName text.
        return new JAXBElement<String>(_FolderName_QNAME, String.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "sql")
    public JAXBElement<String> createSql(String value) {
        // Wraps one SQL string; a list of them goes through createSqlList.
        return new JAXBElement<String>(_Sql_QNAME, String.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link EnterpriseMinerServerStatus }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "enterpriseMinerServerStatus")
    public JAXBElement<EnterpriseMinerServerStatus> createEnterpriseMinerServerStatus(EnterpriseMinerServerStatus value) {
        // Wraps the server status bean under its own name.
        return new JAXBElement<EnterpriseMinerServerStatus>(_EnterpriseMinerServerStatus_QNAME, EnterpriseMinerServerStatus.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "toolPrefix")
    public JAXBElement<String> createToolPrefix(String value) {
        // Wraps toolPrefix text.
        return new JAXBElement<String>(_ToolPrefix_QNAME, String.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link EMTable }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "EMTable")
    public JAXBElement<EMTable> createEMTable(EMTable value) {
        // Wraps one EMTable under the EMTable tag.
        return new JAXBElement<EMTable>(_EMTable_QNAME, EMTable.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "macro")
    public JAXBElement<String> createMacro(String value) {
        // Wraps macro text.
        return new JAXBElement<String>(_Macro_QNAME, String.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "libref")
    public JAXBElement<String> createLibref(String value) {
        // Wraps libref text.
        return new JAXBElement<String>(_Libref_QNAME, String.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "sbipPath")
    public JAXBElement<String> createSbipPath(String value) {
        // Wraps sbipPath text.
        return new JAXBElement<String>(_SbipPath_QNAME, String.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link Integer }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "xCoordinate")
    public JAXBElement<Integer> createXCoordinate(Integer value) {
        // Wraps a boxed x coordinate; it pairs with createYCoordinate.
        return new JAXBElement<Integer>(_XCoordinate_QNAME, Integer.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link EMPreferences }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "emPreferences")
    public JAXBElement<EMPreferences> createEmPreferences(EMPreferences value) {
        // Uses EMPreferences.class with the lower-case emPreferences QName.
        return new JAXBElement<EMPreferences>(_EmPreferences_QNAME, EMPreferences.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link IntegerList }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "integerList")
    public JAXBElement<IntegerList> createIntegerList(IntegerList value) {
        // Wraps an IntegerList as integerList.
        return new JAXBElement<IntegerList>(_IntegerList_QNAME, IntegerList.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link ProjectServerInformation }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "projectServerInformation")
    public JAXBElement<ProjectServerInformation> createProjectServerInformation(ProjectServerInformation value) {
        // Wraps a ProjectServerInformation bean.
        return new JAXBElement<ProjectServerInformation>(_ProjectServerInformation_QNAME, ProjectServerInformation.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link IntegerList }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "rowCountList")
    public JAXBElement<IntegerList> createRowCountList(IntegerList value) {
        // Reuses IntegerList, as createIntegerList does; the rowCountList QName sets the element.
        return new JAXBElement<IntegerList>(_RowCountList_QNAME, IntegerList.class, null, value);
    }

    /**
     * 创建 {@link JAXBElement }{@code <}{@link DataTableMeta }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ralnoro.com/xml/schema/sas-em/common", name = "dataTableMeta")
    public JAXBElement<DataTableMeta> createDataTableMeta(DataTableMeta value) {
        // Wraps a DataTableMeta bean under dataTableMeta, with global scope like every other
        // wrapper in this factory.
        return new JAXBElement<DataTableMeta>(_DataTableMeta_QNAME, DataTableMeta.class, null, value);
    }

}
