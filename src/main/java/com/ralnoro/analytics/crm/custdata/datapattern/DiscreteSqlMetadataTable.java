package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.custdata.ejb.SqlMetaCountsStoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.iquery.dataretrieval.QueryConnector;
import com.ralnoro.iquery.intelligentquery.IntelligentQueryException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.Role;

import java.util.List;
import java.util.Map;

/**
 * Collects one custom SQL step per variable in a SqlMetaCountsStoredProcessData. closeTable runs
 * them all in a single call. createTable must run before any variable is added.
 */
class DiscreteSqlMetadataTable extends MetadataTable
{
    protected static final String _modelId = "MAModel_DiscreteSqlMetadata";
    
    /**
     * Taken from the first data item that resolves. Later variables never change it.
     */
    private String               _dbLibname   = null;
    
    private SqlMetaCountsStoredProcessData _spData = null;
    private int _varCount = 0;

    public DiscreteSqlMetadataTable(MASessionInterface session)
    {
        init(session);
    }

    public DiscreteSqlMetadataTable(MASessionInterface session,
                                    String tableName,
                                    String libname,
                                    MAInformationMap maInfoMap)
    {
        super(session, tableName, libname, maInfoMap);
    }

    private SqlMetaCountsStoredProcessData getSpData() { return _spData; }
    
    private void setSpData(SqlMetaCountsStoredProcessData spData) { _spData = spData; }
    
    public void createTable() throws ApplicationException
    {
        SqlMetaCountsStoredProcessData spData = new SqlMetaCountsStoredProcessData(getSessionId(), isNewDesign);
        spData.setIsMultiProcesssMDGeneration(isNewDesign);
        spData.setMaximumNumberOfConcurrentSubjectsToGenerateMD(processLimit);
        
        // This must match the holding table name "WORK.VIEW1" that addVariableMetadata creates.
        String inputTable = "view1";
        spData.setInputTableName(inputTable);
        
        spData.setMAMetaLibname(getLibname());
        spData.setOutputTableName(getTableName());

        setSpData(spData);
    }
    
    /**
     * Adds one variable's distinct-count SQL. If no data item is found, the method logs and
     * returns without adding the variable or counting it.
     */
    public void addVariableMetadata(DataPatternVar var) throws ApplicationException
    {
        DataSelection ds = null;
        DataSelection dsOrg = null;
        DataItem dataItem;

        MAInformationMap maInfoMap = getMAInformationMap();
        try
        {
            MADataSelection maDS = createMADataSelection(_modelId);

            // create the data selection for the filter item, if one is used
            MADataSelection.DataItemDescriptor descr = maDS.initializeFilterItem(maInfoMap, getSubjectId(), var);
            
            dataItem = null;
            if (null == descr) {
                dataItem = maInfoMap.getDataItemById(var.getId());
            } else {
                dataItem = descr.getDataItem();
                // From here on, var is the filter's replacement variable, so the name, id and type
                // all come from it.
                var = descr.getReplacementVar();
            }

            if (dataItem == null)
            {
                getLog().error("Error at getting the data item " + var.getName());
                maDS.removeDS();
                return;
            }

            if (_dbLibname == null)
            {
                _dbLibname = MADataItem.getLibnameStatement(dataItem);
            }
            
            // Names are rebuilt on every call. The keys are named before the variable so that the
            // variable's name is made unique against theirs.
            resetUsedNames();
            createUniqueNames(getIdDpVarList(), true);
            createUniqueName(var, false);
            
            // name out values
            String varName = getSasName(var.getId());
            String dataitemId = var.getId();
            // Only an exact "Char" gives Char. Every other type, whatever its case, is treated as
            // Numeric.
            String type = (var.getType().equals("Char") ? "Char" : "Numeric");
            // The first added variable replaces the output table and later ones append.
            // setFirst(false) runs only after success, so if the first variable fails, the next
            // one still replaces.
            String mode = isFirst() ? "Replace" : "Append";
            
            // check count for each subject now
            ds = getIdList().size() > 1 ? getMultiPartKeyDS(maInfoMap, maDS, dataItem, var) :
                                          getSingleKeyDS(maInfoMap, maDS, dataItem, var);
             
            // create the holding table now from this data selection
            dsOrg = ds;
            ds = IQueryUtil.createHoldingTable(ds, maInfoMap.getInformationMap(),
                             "WORK.VIEW1", ds.getID(), false);

            // get SQL from the data selection now
            QueryConnector qc = MAIQService.getQueryConnector();

            String sqlStmt = qc.getPhysicalQuery(ds);
            if (maDS.getEngine().equalsIgnoreCase("SASSPDS")) {
                sqlStmt = IQueryUtil.formSqlOnly(maInfoMap.getInformationMap(), dsOrg, sqlStmt);
            }
            
            // this is the custom SQL data step
            getSpData().addVariable(varName, dataitemId, type, sqlStmt, mode);
            
            // closeTable reads this count to decide whether there is anything to run.
            _varCount ++;
            
            // remove the selection from the model
            maDS.removeDS();

            if (isFirst()) {
                setFirst(false);
            }
        }
        catch (IntelligentQueryException ie)
        {
            throw new ApplicationException(ie);
        }
        catch (Throwable t)
        {
            throw new ApplicationException(t);
        } finally {
            if (ds != null) {
                IQueryUtil.removeDS(maInfoMap.getInformationMap(), ds);
            }
            // The second removal runs only when the holding table returned a distinct selection,
            // so the same selection is never removed twice.
            if (dsOrg != null && dsOrg != ds) {
                IQueryUtil.removeDS(maInfoMap.getInformationMap(), dsOrg);
            }
        }
    }
    
    /**
     * Same as the other overload, except that the key lists come from the current subject's
     * entries in the subject maps, and the step is written for the given table.
     */
    public void addVariableMetadata(DataPatternVar var, String tableName) throws ApplicationException
    {
        DataSelection ds = null;
        DataSelection dsOrg = null;
        DataItem dataItem;

        MAInformationMap maInfoMap = getMAInformationMap();
        try
        {
            MADataSelection maDS = createMADataSelection(_modelId);

            // create the data selection for the filter item, if one is used
            MADataSelection.DataItemDescriptor descr = maDS.initializeFilterItem(maInfoMap, getSubjectId(), var);
            
            dataItem = null;
            if (null == descr) {
                dataItem = maInfoMap.getDataItemById(var.getId());
            } else {
                dataItem = descr.getDataItem();
                var = descr.getReplacementVar();
            }

            if (dataItem == null)
            {
                getLog().error("Error at getting the data item " + var.getName());
                maDS.removeDS();
                return;
            }

            if (_dbLibname == null)
            {
                _dbLibname = MADataItem.getLibnameStatement(dataItem);
            }
            
            // set the key lists of the current subject so the getters return them
            final String _tempsubjectId = getSubjectId();
            // These lists are installed through setIdList and setIdDpVarList, so getIdList() below
            // returns this subject's keys.
            final List _tempidList = (List) subjectIdVarMap.get(_tempsubjectId);
            final List _tempidpList = (List) subjectIdpVarMap.get(_tempsubjectId);
            setIdList(_tempidList);
            setIdDpVarList(_tempidpList);
            
            resetUsedNames();
            createUniqueNames(_tempidpList, true);
            createUniqueName(var, false);
            
            // name out values
            String varName = getSasName(var.getId());
            String dataitemId = var.getId();
            String type = (var.getType().equals("Char") ? "Char" : "Numeric");
            String mode = isFirst() ? "Replace" : "Append";
            
            // check count for each subject now
            ds = getIdList().size() > 1 ? getMultiPartKeyDS(maInfoMap, maDS, dataItem, var) :
                                          getSingleKeyDS(maInfoMap, maDS, dataItem, var);
             
            // create the holding table now from this data selection
            dsOrg = ds;
            ds = IQueryUtil.createHoldingTable(ds, maInfoMap.getInformationMap(),
                             "WORK.VIEW1", ds.getID(), false);

            // get SQL from the data selection now
            QueryConnector qc = MAIQService.getQueryConnector();

            String sqlStmt = qc.getPhysicalQuery(ds);
            if (maDS.getEngine().equalsIgnoreCase("SASSPDS")) {
                sqlStmt = IQueryUtil.formSqlOnly(maInfoMap.getInformationMap(), dsOrg, sqlStmt);
            }
            
            // this is the custom SQL data step
            getSpData().addVariable(varName, dataitemId, type, sqlStmt, mode, tableName);
                        
            // closeTable reads this count to decide whether there is anything to run.
            _varCount ++;
            
            // remove the selection from the model
            maDS.removeDS();

            if (isFirst()) {
                setFirst(false);
            }
        }
        catch (IntelligentQueryException ie)
        {
            throw new ApplicationException(ie);
        }
        catch (Throwable t)
        {
            throw new ApplicationException(t);
        } finally {
            if (ds != null) {
                IQueryUtil.removeDS(maInfoMap.getInformationMap(), ds);
            }
            if (dsOrg != null && dsOrg != ds) {
                IQueryUtil.removeDS(maInfoMap.getInformationMap(), dsOrg);
            }
        }
    }
    
    /**
     * Close and write the sql data step program and execute it
     * @throws ApplicationException
     */
    public void closeTable() throws ApplicationException
    {
        // When no variable was added, nothing is executed and the libname is never passed on.
        if (_varCount == 0) {
            return;
        }
        
        getLog().info("\ndbLibname = " + _dbLibname);
        // This is the libname statement of the first data item that resolved.
        getSpData().setDbLibname(_dbLibname);

        run(getSpData());            
    }

    /**
     * Gets the select statement that will be used to obtain the distinct counts of a item when the
     * parent key is a single key
     * @param dpVar 
     * @return 
     * @throws ApplicationException 
     */
    private DataSelection getSingleKeyDS(MAInformationMap maInfoMap, 
                                         MADataSelection maDS, 
                                         DataItem dataItem, 
                                         DataPatternVar dpVar) throws ApplicationException
    {
        // aggregate items are handled by the multi part processing
        if (dataItem.getUsage() == DataItemActionType.USAGE_AGGREGATE) {
            // Aggregate items need category keys, which only the multi-part path builds.
            return getMultiPartKeyDS(maInfoMap, maDS, dataItem, dpVar);
        }                                     
        // create the raw data item
        Role role = Role.COLUMN;
        DataItemActionType usage = DataItemActionType.USAGE_CATEGORY;              
        createRawDataItemReference(maInfoMap, maDS, dataItem, 
                                   role, usage, dpVar);
     
        // create the count data item
        usage = DataItemActionType.USAGE_AGGREGATE;              
        // The count is taken over the first key only. The last argument is true when the variable
        // is not on the subject's own table.
        maDS.createCountItem(getIdList().get(0), 
                             role, usage, !isSameSubjectTable(dpVar));

        // Joins are narrowed toward the table of the first key, the same key the count is taken
        // over.
        maDS.narrowJoinsTowardsTable(maDS.getDataSelection(), maInfoMap.getDataItemById(getIdList().get(0)));

        DataSelection ds = maDS.getDataSelection();
     
        return ds;
    }
                                         
    /**
     * Gets the select statement that will be used to obtain the distinct counts of a item when the
     * parent key has multiple keys 
     * @param dataItem
     * @param dpVar 
     * @return 
     * @throws ApplicationException 
     */
    private DataSelection getMultiPartKeyDS(MAInformationMap maInfoMap, 
                                            MADataSelection maDS, 
                                            DataItem dataItem, 
                                            DataPatternVar dpVar) throws ApplicationException
    {
        // create the raw data item
        Role role = Role.COLUMN;
        // Detail usage by default. Aggregate items switch to aggregate usage, with their keys as
        // categories.
        DataItemActionType usage = DataItemActionType.USAGE_DETAIL;
        DataItemActionType keyUsage = DataItemActionType.USAGE_DETAIL;

        // aggregate items need aggregate usage, with the keys as categories
        if (dataItem.getUsage() == DataItemActionType.USAGE_AGGREGATE) {
            usage = DataItemActionType.USAGE_AGGREGATE;
            keyUsage = DataItemActionType.USAGE_CATEGORY;
        }
                                
        // create the source data item
        createRawDataItemReference(maInfoMap, maDS, dataItem, 
                                   role, usage, dpVar);
        
        DataItem keyItem = null;
        
        // Keys are referenced in list order. With an empty list, keyItem stays null when it is
        // passed to narrowJoinsTowardsTable.
        for (String keyId : getIdList())
        {
            dataItem = maInfoMap.getDataItemById(keyId);
            
            keyItem = maDS.createDataItemReference(dataItem, role, keyUsage, false);

            // Set the key result set id to be the sasName, so that 
            // the generated code will output key as sas name.
            try {
                // Using the key's SAS name as the result set id makes the generated code output
                // the key under that name.
                keyItem.setResultSetID(getSasName(keyId));   
            } catch (MetadataException e) {
                throw new ApplicationException(e);
            }
        }
        
        // narrow the joins towards the table of the last key item
        maDS.narrowJoinsTowardsTable(maDS.getDataSelection(), keyItem);
        
        // wrap the query in a selection
        DataSelection ds = maInfoMap.wrapDataSourceFromSelection2(maDS.getDataSelection(),
                                                                  maDS.getDataSelection().getID(),
                                                                  !isSameSubjectTable(dpVar));
                
        return ds;
    }
    
    /**
     * Creates MA data selection model
     * @param maInfoMap information map wrapper object
     * @param maDS the MA data selection object
     * @param dataItem dataitem to create reference
     * @param role role of the item
     * @param usage usage to use with the item
     * @param dpVar var to which the created item is associated with
     * @return dataitem
     * @throws ApplicationException
     */
    private DataItem createRawDataItemReference(MAInformationMap maInfoMap, MADataSelection maDS, DataItem dataItem,
                                                Role role, DataItemActionType usage, DataPatternVar dpVar) throws ApplicationException
    {
        DataItem charValueDataItem = null;
        // build a case expression for char items that allow blank values
        if (dpVar.isAllowBlankValue() &&
                dpVar.getVarInfoDO().getType().equalsIgnoreCase("Char"))
        {
            CaseExpressionBuilder caseExprBuilder =  new CaseExpressionBuilder(getSessionId(),
                                                                               getSubjectId(),
                                                                               dpVar);
            caseExprBuilder.setResultSetId(getSasName(dpVar.getId()));
            charValueDataItem = caseExprBuilder.createCaseExpressionItem(maInfoMap.getInformationMap(), maDS.getDataSelection(), usage);
        }
        else
        {
            // The result set id is the variable's SAS name, so the output column is named after
            // it.
            charValueDataItem = maDS.createDataItemReference(dataItem,
                                                             role, 
                                                             usage, true, 
                                                             getSasName(dpVar.getId()));
        }
        return charValueDataItem;
    }
    
    public void setSubjectTableNamesMap(Map subjectTableNamesMap) 
    {
        // Needs createTable to have run first, because the stored-process data is created there.
        _spData.setSubjectTableNamesMap(subjectTableNamesMap);
    }
}
