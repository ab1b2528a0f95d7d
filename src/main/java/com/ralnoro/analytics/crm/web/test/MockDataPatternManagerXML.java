/*
 * Stands in for the data pattern manager in tests and holds no state. Most methods do nothing:
 * each void method has an empty body, and each method with a result returns null, false or 0
 * whatever its arguments. getSubject is the one exception; it builds a fixed customer subject on
 * each call. Tests that need real data patterns, variables or query results get none from this
 * class.
 */
package com.ralnoro.analytics.crm.web.test;

import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDeduplicatorInterface;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternFilterInterface;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerDebug;
import com.ralnoro.analytics.crm.custdata.client.MAInformationMapUrlDO;
import com.ralnoro.analytics.crm.custdata.client.MAMapInterface;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.MATableSetInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectMetaData;
import com.ralnoro.analytics.crm.custdata.client.TableDataDO;
import com.ralnoro.analytics.crm.custdata.client.UrlDataPatternsDO;
import com.ralnoro.analytics.crm.custdata.client.VarDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.MultiSelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.security.client.SID;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This is a mock DataPatternManager that allows a developer to test Business Objects in isolation from the real Data
 * Pattern Manager.
 */
public class MockDataPatternManagerXML {
    /**
     * Both clearCache overloads do nothing, because no cache exists here.
     */
    public void clearCache(SID sid, String thisObject) throws RemoteException, ApplicationException {
    }

    public void clearCache(SID sid) throws RemoteException, ApplicationException {
    }

    /**
     * Creates nothing and returns null, so no VarInfoDO comes back for the new item.
     */
    public VarInfoDO createCalculatedItem(SID sid, CalculatedItemDO calculatedItem, String subjectId)
            throws RemoteException, ApplicationException {
        return null;
    }

    /**
     * Both createDataPatternFilter overloads return null whatever node data is passed.
     */
    public DataPatternFilterInterface createDataPatternFilter(SID sid, List metaVars, MultiSelectNodeDataDO multiSelect)
            throws RemoteException, ApplicationException {
        return null;
    }

    public DataPatternFilterInterface createDataPatternFilter(SID sid, List metaVars, SelectNodeDataDO select)
            throws RemoteException, ApplicationException {
        return null;
    }

    /**
     * Both createMAQuery overloads return null, so no query object can be built and passed to
     * executeMAQuery.
     */
    public MAQueryInterface createMAQuery(SID sid, String queryName) throws RemoteException, ApplicationException {
        return null;
    }

    public MAQueryInterface createMAQuery(SID sid) throws RemoteException, ApplicationException {
        return null;
    }

    /**
     * Metadata table creation and deployment methods have empty bodies and build no tables.
     */
    public void createMetadataTables(SID sid, String libref, int campId) throws RemoteException, ApplicationException {
    }

    public void createMetadataTables(SID sid, String name, List types, int count) throws RemoteException,
            ApplicationException {
    }

    public MATableSetInterface createTableSet(SID sid, String setName, String filter) throws RemoteException,
            ApplicationException {
        return null;
    }

    public void createVarMetadata(SID sid, String libref, String tableName, String query, String mapId, int numVars)
            throws RemoteException, ApplicationException {
    }

    public void deleteCalculatedItem(SID sid, VarInfoDO varInfo, String subjectId) throws RemoteException,
            ApplicationException {
    }

    public void deleteHoldingTable(SID sid, List tstMetadataTableList, boolean requested) throws RemoteException,
            ApplicationException {
    }

    public void deployMetadataTables(SID sid, String libref, int campId) throws RemoteException, ApplicationException {
    }

    public void deployMetadataTables(SID sid, String libref, List tableTypesToDrop, int campId) throws RemoteException,
            ApplicationException {
    }

    public void deployMetadataTables(SID sid, String outputLib, String optMapId, int tstId) throws RemoteException,
            ApplicationException {
    }

    public void deployMetadataTables(SID sid, String outputLib, String mapId, List tableTypesToDrop, boolean dummy,
            int tstId) throws RemoteException, ApplicationException {
    }

    public void deployMetadataTables(SID sid, String outputLib, String mapId, List tableTypesToDrop, int tstId)
            throws RemoteException, ApplicationException {
    }

    /**
     * Returns null; neither dump nor requested changes the result.
     */
    public List diagnoseInformationMap(SID sid, String informationMapId, boolean dump, boolean requested)
            throws RemoteException, ApplicationException {
        return null;

    }

    public DataPatternManagerDebug executeDebugCommand(SID sid, DataPatternManagerDebug command)
            throws RemoteException, ApplicationException {
        return null;
    }

    /**
     * Runs nothing and always returns 0.
     */
    public long executeMAQuery(SID sid, MAQueryInterface query, MAMapInterface map, boolean calledFromWait)
            throws RemoteException, ApplicationException {
        return 0;
    }

    public void freeDataPatterns(SID sid, String name) throws RemoteException, ApplicationException {
    }

    public CalculatedItemDO getCalculatedItemDO(SID sid, VarInfoDO varInfo, String subjectId) throws RemoteException,
            ApplicationException {
        return null;
    }

    /**
     * Returns null, so callers get no data pattern for any subject.
     */
    public DataPatternDO getDataPattern(SID sid, String subjectId) throws RemoteException, ApplicationException {
        return null;
    }

    public List getDataPatterns(SID sid, String subjectId) throws RemoteException, ApplicationException {
        return null;
    }

    public List getDataPatterns(SID sid) throws RemoteException, ApplicationException {
        return null;
    }

    public UrlDataPatternsDO getDataPatternsForInformationMap(SID sid, String url) throws RemoteException,
            ApplicationException {
        return null;
    }

    /**
     * Returns null, unlike getSubject, which always gives a subject.
     */
    public SubjectDO getDefaultSubject(SID sid) throws RemoteException, ApplicationException {
        return null;
    }

    public List getIBDataPatterns(SID sid, String objectId, Map interactionVars, Map channelVars, Map componentVars,
            List calculatedItems, Map dates) throws RemoteException, ApplicationException {
        return null;
    }

    public MAInformationMapUrlDO getInfoForInformationMapUrl(SID sid, String informationMapId) throws RemoteException,
            ApplicationException {
        return null;
    }

    public List getMetadataTableTypes(SID sid) throws RemoteException, ApplicationException {
        return null;
    }

    /**
     * Ignores subjectId: every ID, including null or an unknown one, gives a subject with ID
     * CUSTOMER_ID and name Customer.
     */
    public SubjectDO getSubject(SID sid, String subjectId) throws RemoteException, ApplicationException {
        // A new SubjectDO is built on each call, so changes made by one caller do not affect what
        // later callers receive.
        SubjectDO sub = new SubjectDO();
        sub.setId("CUSTOMER_ID");
        sub.setName("Customer");
        return sub;
    }

    public SubjectMetaData getSubjectMetaData(SID sid, String subjectId) throws RemoteException, ApplicationException {
        return null;
    }

    /**
     * Both getSubjects overloads return null rather than a list holding the subject from
     * getSubject.
     */
    public List getSubjects(SID sid) throws RemoteException, ApplicationException {
        return null;
    }

    public TableDataDO getTableColumnsData(SID sid, String libref, String[] columns, String tableName)
            throws RemoteException, ApplicationException {
        return null;
    }

    /**
     * Always 0, whatever subjectId is.
     */
    public long getTotalSubjectCount(SID sid, String subjectId) throws RemoteException, ApplicationException {
        return 0;
    }

    public VarDataDO getVarData(SID sid, String varInfoId, String subjectId) throws RemoteException,
            ApplicationException {
        return null;
    }

    public List getVariableList(SID sid, String query) throws RemoteException, ApplicationException {
        return null;
    }

    public List getVariableList(SID sid, String informationMapId, String subjectId) throws RemoteException,
            ApplicationException {
        return null;
    }

    /**
     * Returns null for every ID.
     */
    public VarInfoDO getVarInfo(SID sid, String varInfoID) throws RemoteException, ApplicationException {
        return null;
    }

    /**
     * Contact history is reported as not mapped for every subject; the inbound check below also
     * returns false.
     */
    public boolean isContactHistoryMapped(SID sid, String subjectId) throws RemoteException, ApplicationException {
        return false;
    }

    /**
     * Always reports that the table does not exist.
     */
    public boolean isTableExist(SID sid, String libref, String tableName) throws RemoteException, ApplicationException {
        return false;
    }

    public void runAudit() throws ApplicationException, RemoteException {
    }

    public String validateInformationMap(SID sid, String url, String informationMapId) throws RemoteException,
            ApplicationException {
        return null;
    }

    public String validateInformationMapUrl(SID sid, String sqlText) throws RemoteException, ApplicationException {
        return null;
    }

    /**
     * Always false, whatever libref and connect string are given.
     */
    public boolean validateLibref(SID sid, String connectString, String libref) throws RemoteException,
            ApplicationException {
        return false;
    }

    public List verboseInformationMap(SID sid, String imId) throws RemoteException, ApplicationException {
        return null;
    }

    public String verboseInformationMapText(SID sid, String informationMapId) throws RemoteException,
            ApplicationException {
        return null;
    }

    public List getSubjects(SID sid, String objectId) throws RemoteException, ApplicationException {
        return null;
    }

    /**
     * Returns null rather than a ProblemReport.
     */
    public ProblemReport validateExpression(SID sid, CalculatedItemDO testDO) throws RemoteException,
            ApplicationException {
        return null;
    }

    public boolean isInboundContactHistoryMapped(SID sid, String subjectId) throws RemoteException,
            ApplicationException {
        return false;
    }

    /**
     * Both isCalculatedItemReferenced overloads always return false.
     */
    public boolean isCalculatedItemReferenced(String calcItemID) throws ApplicationException, RemoteException {
        return false;
    }

    public void checkExistenceOfCalculatedItems(SID sid, List<String> itemIDs) throws ApplicationException,
            RemoteException {
    }

    public String createCompatibleVarInfoID(SID sid, String sourceID) throws ApplicationException, RemoteException {
        return null;
    }

    public boolean isCalculatedItemReferenced(SID sid, String calcItemID) throws ApplicationException, RemoteException {
        return false;
    }

    public void refreshCalculatedItems(SID sid, List<String> ids) throws ApplicationException, RemoteException {
    }

    public void releaseCalculatedItems(SID sid, List<String> itemIDs) throws ApplicationException, RemoteException {
    }

    /**
     * Returns null; reserveItems and honorCapability have no effect.
     */
    public CalculatedItemDeduplicatorInterface deduplicateAndCreate(SID sid, List<CalculatedItemDO> newItems,
            Boolean reserveItems, Boolean honorCapability) throws ApplicationException {
        return null;
    }

    public List getIBDataPatterns(SID sid, String flowID, Map nodeVars, Map eventVars, Map processVars, List calcVars,
            Map campReplyCellVars, List globalVars, DataPatternDO identifiersDpDO, DataPatternDO dateTimeDpDO)
            throws RemoteException, ApplicationException {
        return null;
    }

    /**
     * Returns null rather than a list of identified IDs.
     */
    public List<String> identifyCalculatedItems(SID sid, List<String> calculatedItemIDs, Boolean stripImapId)
            throws ApplicationException, RemoteException {
        return null;
    }

    public List getIBDataPatterns(SID sid, String flowID, Map nodeVars, Map eventVars, Map processVars, List calcVars,
            Map campReplyCellVars, List globalVars, DataPatternDO identifiersDpDO, DataPatternDO dateTimeDpDO,
            List inputVars) throws RemoteException, ApplicationException {
        return null;
    }

    public String formatReferencedSessions(SID sid, String calcItemID) throws ApplicationException,
            RemoteException {
        return null;
    }

    public List getSubjectVariableList(SID sid, String subjectId) throws RemoteException, ApplicationException {
        return null;
    }

    /**
     * Records nothing and returns null, not a Boolean value.
     */
    public Boolean logThis(Object data) throws RemoteException, ApplicationException {
        return null;
    }

    /**
     * Returns null; locale, dataSelection and the column map are not read.
     */
    public String adjustSerializedOutputColumns(SID sid, Locale locale, String subjectId, String dataSelection,
            Map<String, String> physColumnMap) throws RemoteException, ApplicationException {
        return null;
    }
}
