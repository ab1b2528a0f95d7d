/*
 * Collects data pattern variables, groups them by the table they come from, and drives a
 * metadata-counts stored process that writes their metadata into an output table. createTable must
 * run first, because it builds the MetaCountsStoredProcessData object that later steps fill in;
 * variables are then added, and closeTable sends them. Under the inherited isNewDesign flag,
 * variables are grouped per subject and each batch is added to that one object, which runs once.
 * Otherwise variables are grouped for the current subject and the process runs once per batch. In
 * both paths a variable with no source table, or whose SAS name already appears in its group, is
 * sent in a batch of its own.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.custdata.ejb.MetaCountsStoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * A Variable Metadata object
 */
class SpVarMetadataTable extends MetadataTable {
   
    /**
     * Model id under which setupVariablesSql creates its temporary data selection.
     */
    protected static final String _modelId = "MAModel_SpVarMetadata";
    
    /**
     * Library statement of the first data item that resolves; once set it is reused for all later
     * batches and passed to the stored process.
     */
    private String _dbLibname = null;
    private MetaCountsStoredProcessData _spData = null;
    private String _subjectTableName;
    /**
     * Old-design grouping: variables from the subject table, variables to be sent alone, and lists
     * of variables keyed by their source table name.
     */
    private List _subjectVarsList = new ArrayList();
    private List _otherVarsList = new ArrayList();
    private Map _varsMap = new HashMap();
    
    /**
     * Chooses the "Char" or "Numeric" type that createTable passes to the stored process, so it
     * must be set before createTable runs.
     */
    private boolean _charType = true;
    /**
     * Counts new-design batches added; closeTable skips the run while it is zero.
     */
    private int _varCount = 0;

    /**
     * New-design grouping, keyed by subject id except varTableMapBasedOnOutTable, which maps an
     * output table name to a map from source table name to its variable list; subjectIdList keeps
     * subjects in first-seen order.
     */
    private Map subjectTableVarsMap = new HashMap();
    private List subjectIdList = new ArrayList();
    private Map otherThanSubjectTableVarsMap = new HashMap();
    private Map varTableMapBasedOnOutTable = new HashMap();
    private Properties subjectAndOutTableMapping = new Properties();
    /**
     * In new-design batches every ID is followed by IDLISTSEPARATOR and every name by
     * VARLISTSEPARATOR; the trailing one is cut off in addDataToMetaCountsStoredProcessData.
     */
    private static String IDLISTSEPARATOR = "|";
    private static String VARLISTSEPARATOR = " ";
    
    public SpVarMetadataTable(final MASessionInterface maSession) {
        init(maSession);
    }

    public SpVarMetadataTable(
        final MASessionInterface maSession,
        final String tableName,
        final String libName,
        final MAInformationMap maInfoMap) 
    {
        super(maSession, tableName,libName,maInfoMap);
    }

    public boolean isCharType() {
        return _charType;
    }
    
    public void setCharType(boolean charType) {
        _charType = charType;
    }

    private MetaCountsStoredProcessData getSpData() {
        return _spData;
    }

    private void setSpData(final MetaCountsStoredProcessData spData) {
        this._spData = spData;
    }

    public void createTable() throws ApplicationException 
    {
        // One stored process data object is created here and kept; later steps read it through
        // getSpData, so this must run before closeTable or setSubjectTableNamesMap.
        MetaCountsStoredProcessData spData = 
            new MetaCountsStoredProcessData(getSessionId(),isNewDesign);
        
        /**
         * Pass in the maximum number of concurrent subjects to process,
         * as read from the system environment data.
         */
        if(isNewDesign)
		{
			EnvironmentDataDO edo = getEnvironmentDataDO();
			Integer maxProcs = edo.getMaximumNumberOfConcurrentSubjectsToGenerateMD();
			int _processes = maxProcs.intValue();
			spData.setMaximumNumberOfConcurrentSubjectsToGenerateMD(_processes);
			
		}
        // The fixed input table name and empty SQL are starting values; each batch later sets its
        // own SQL.
        String inputTable = "view1"; 
        spData.setInputTableName(inputTable);
        spData.setMAMetaLibname(getLibname());
        spData.setOutputTableName(getTableName());
        spData.setType(_charType ? "Char":"Numeric");
        spData.setSQL("");

        setSpData(spData);
    }
    
    public void addVariableMetadata(final DataPatternVar var) throws ApplicationException {
        // The subject table name is looked up once, on the first variable, from the current
        // subject id.
        if (_subjectTableName == null) {
            _subjectTableName = getMAInformationMap().getSubjectTableName(getSubjectId());
        }
        String tableName = var.getTableName();
        // A variable with no source table cannot be grouped and is later sent in a batch of its
        // own.
        if (tableName==null || tableName.trim().length()==0) {
            _otherVarsList.add(var);
        } else {
            if (tableName.equalsIgnoreCase(_subjectTableName)) {
                // A second variable with the same SAS name, compared case-insensitively, would
                // give a duplicate column in one query, so it goes to the list sent alone; two
                // CUSTNAME items from the subject table yield one grouped and one single.
                if(isVarColumnInList(var,_subjectVarsList)) {
                    _otherVarsList.add(var);
                }
                else {
                    _subjectVarsList.add(var);
                }
            } else {
                // Variables from other tables are grouped per source table name, with the list
                // created on first use.
                List varList = (List)_varsMap.get(tableName);
                if (varList == null) {
                    varList = new ArrayList();
                    _varsMap.put(tableName,varList);
                }
                if (isVarColumnInList(var,varList)){
                    _otherVarsList.add(var);
                }
                else {
                    varList.add(var);
                }
            }
        }
    }
    
    
    public void addVariableMetadata(final DataPatternVar var, final String tableName, final String subjectId) throws ApplicationException {
        // Unlike the one-argument form, this looks up the subject table name on every call, for
        // the given subject.
        String subjectTableName = getMAInformationMap().getSubjectTableName(subjectId);
        String varTableName = var.getTableName();
        
        // Every group this call may write to is created up front, so later lookups in
        // assignVariablesToStoredProcessData find lists.
        if(!otherThanSubjectTableVarsMap.containsKey(subjectId))
            otherThanSubjectTableVarsMap.put(subjectId,new ArrayList());
        if(!subjectTableVarsMap.containsKey(subjectId))
            subjectTableVarsMap.put(subjectId,new ArrayList());                
        if(!varTableMapBasedOnOutTable.containsKey(tableName))
            varTableMapBasedOnOutTable.put(tableName,new HashMap());
        // Only the first output table given for a subject is recorded, and subjectIdList receives
        // each subject once, in first-seen order.
        if(!subjectAndOutTableMapping.containsKey(subjectId)) 
        {    
            subjectIdList.add(subjectId);
            subjectAndOutTableMapping.setProperty(subjectId,tableName);
        }
        
        if(varTableName == null || "".equals(varTableName.trim())) 
        {    
            List varList = (List)otherThanSubjectTableVarsMap.get(subjectId);          
            varList.add(var);
        } 
        else 
        {
            
            if (varTableName.equalsIgnoreCase(subjectTableName)) 
            {            
                List varList = (List)subjectTableVarsMap.get(subjectId);
                if(isVarColumnInList(var,varList)) 
                {                
                    List varList1 = (List)otherThanSubjectTableVarsMap.get(subjectId);
                    
                    varList1.add(var);
                }
                else 
                {
                    varList.add(var);                    
                }
            } 
            else 
            {                              
                // Variables from non-subject tables are grouped first under the output table, then
                // under their source table.
                Map varMap = (Map)varTableMapBasedOnOutTable.get(tableName);
                List varList =  (List)varMap.get(varTableName);                      
                if(varList == null) 
                {                
                    varList = new ArrayList();                   
                    varMap.put(varTableName,varList);
                }
                // Duplicates by SAS name, and filter items from non-subject tables, go to the
                // subject's list of variables that are sent one at a time.
                if(isVarColumnInList(var,varList) || (var.isFilterItem())) 
                {                               
                    List varList1 = (List)otherThanSubjectTableVarsMap.get(subjectId);                    
                    varList1.add(var);
                }
                else {                
                    varList.add(var);                                
                }
            }
        }
    }
    
    /**
     * A linear, case-insensitive comparison of SAS names; an empty list gives false.
     */
    private boolean isVarColumnInList(DataPatternVar dpVar, List varList) {
        Iterator iter = varList.iterator();
        boolean isInList = false;
        
        while(iter.hasNext()) 
        {        
            DataPatternVar var = (DataPatternVar)iter.next();
            if(dpVar.getSasName().equalsIgnoreCase(var.getSasName())) 
            {            
                isInList = true;
                break;
            }
        }
        getLog().debug("Is " + dpVar.getName() + " in the varList? :::: "+ isInList); 
        return isInList;
    }

        
    public void closeTable() throws ApplicationException {  
       
        
        // New design: batches are added to the one stored process data object during
        // assignVariablesToStoredProcessData, and the process then runs once; if no batch was
        // added, nothing runs.
        if(isNewDesign){
            getLog().info("\ndbLibname = " + _dbLibname);	    
            getSpData().setDbLibname(_dbLibname);
            assignVariablesToStoredProcessData();
            if (_varCount == 0) 
            {
                return;
            } 
            run(getSpData());
        }
        else{
            // Old design: subject-table variables run with option SameTable, each source-table
            // group with None, and each remaining variable alone with None.
            runVars(_subjectVarsList, "SameTable");
            Iterator keys = _varsMap.keySet().iterator();
            while (keys.hasNext()) {
                Object tableName = keys.next();
                Object obj = _varsMap.get(tableName);
                List varList = (List) obj;
                runVars(varList, "None");
            }
            Iterator iter = _otherVarsList.iterator();
            while (iter.hasNext()) {
                DataPatternVar var = (DataPatternVar)iter.next();
                List varList = new ArrayList();
                varList.add(var);
                runVars(varList, "None");
            }
        }	
    }
    
    private void assignVariablesToStoredProcessData() throws ApplicationException
    {
        // Subjects are processed in the order addVariableMetadata first saw them.
        Iterator iter = subjectIdList.iterator();
        //Here we need to get one subject at a time and run the second level vars based on that as the seperate list
        while(iter.hasNext()) {
            String subjectId = iter.next() + "";
            getLog().debug("For subject ID " + subjectId + " First is " + isFirst());
            // firstValueMap must have been supplied through setTableNameAndFirstValueMap before
            // closeTable in the new design, since it is read below without a null check.
            String tableName = subjectAndOutTableMapping.getProperty(subjectId);
            /*The id lists and the first flag are kept in class level state and are reset for
             each subject before its variables are processed.
             */
            if(firstValueMap.containsKey(tableName)) {
                // Example: firstValueMap maps the output table to TRUE, so first becomes false and
                // this subject's first batch is sent with mode Append; with no entry the first
                // batch uses Replace.
                boolean val = ((Boolean)firstValueMap.get(tableName)).booleanValue();
                setFirst(!val);               
            }
            else {
                setFirst(true);
            }            
            // ID variables and ID item ids come from inherited per-subject maps; they feed
            // unique-name seeding, the SQL key columns and the subject keys.
            List idpVarList = (List)subjectIdpVarMap.get(subjectId);
            List idVarList = (List)subjectIdVarMap.get(subjectId);
            setIdList(idVarList);
            setIdDpVarList(idpVarList);
            List list = (List)subjectTableVarsMap.get(subjectId);
            getLog().debug("Traversing Subject-Var map");
            if (null != list && !list.isEmpty()) {
                runThroughTheVariablesAndGiveXMLDetailsToStoredProcess(list,idpVarList,subjectId,tableName,"SameTable");
            }
            getLog().debug("Traversing Var Map Table map");
            // The subject's ID lists are set again before each group, so each group builds its SQL
            // from this subject's IDs.
            setIdList(idVarList);
            setIdDpVarList(idpVarList);
            Map map = (Map)varTableMapBasedOnOutTable.get(tableName);
            if (null != map && map.size() > 0) {
                Iterator iter1 = map.keySet().iterator();
                while(iter1.hasNext()) {
                    String key = iter1.next() + "";
                    list = (List)map.get(key);
                    runThroughTheVariablesAndGiveXMLDetailsToStoredProcess(list,idpVarList,subjectId,tableName,"None");
                } 
            }
            getLog().debug("Traversing Other than subject map");
            setIdList(idVarList);
            setIdDpVarList(idpVarList);
            list = (List)otherThanSubjectTableVarsMap.get(subjectId);
            if (null != list && !list.isEmpty()) {
                List singleItem;
                // The call sits in the loop's update clause, so it runs after each item is wrapped
                // in its own one-element list; each remaining variable becomes its own batch.
                for(Iterator iter1 = list.iterator(); iter1.hasNext(); runThroughTheVariablesAndGiveXMLDetailsToStoredProcess(singleItem,idpVarList,subjectId,tableName,"None")) {
                    Object o = iter1.next();
                    singleItem = new ArrayList(1);
                    singleItem.add(o);                    
                }                
            }
        }
    }
    
    public void runVars(List varList, final String option) throws ApplicationException 
    {   
       
        
        // An empty list sends nothing.
        int size = varList.size();
        if (size == 0) {
            return;
        }
        MAInformationMap maInfoMap = getMAInformationMap();
        int maxProcSummary = maInfoMap.getMaxProcSummary();
     
        // Lists longer than the information map's maxProcSummary are cut into slices of that size;
        // 25 variables with a limit of 10 give slices [0,10), [10,20) and [20,25), each run
        // separately.
        if (size <= maxProcSummary) {
            runVars2(varList, option, maInfoMap);
        } else {
            int bag = 0;
            int fromIndex = 0;
            int toIndex = 0;
            List subVarList;
            while (toIndex < size) {
                fromIndex = bag * maxProcSummary;
                toIndex = fromIndex + maxProcSummary;
                if (toIndex > size) {
                    toIndex = size;
                }
                subVarList = varList.subList(fromIndex,toIndex);
                runVars2(subVarList,option,maInfoMap);
                
                bag++;
            }
        }
    }

    private void runVars2(List varList,String option, MAInformationMap maInfoMap) throws ApplicationException  
    {
		boolean first = true;
        StringBuffer varsNameBuf = new StringBuffer();
        StringBuffer varsIdBuf = new StringBuffer();

        /**
         * prepare our ability to generate unique SAS names by seeding the set
         * of names already in use with the SAS names for the ID variables
         * and prevent them from being used for subsequent metadata variables.
         */
        createUniqueNames(getIdDpVarList(),true);
        Iterator iter = varList.iterator();
        while (iter.hasNext()) {
            DataPatternVar var = (DataPatternVar)iter.next();
            // The library statement comes from the first variable whose data item resolves and is
            // kept for all later batches.
            if (_dbLibname == null) {
                DataItem dataItem = maInfoMap.getDataItemById(var.getId());
                if (dataItem != null) {
                    _dbLibname = MADataItem.getLibnameStatement(dataItem);
                }
            }
            String name = var.getSasName();	    
            String id = var.getId();
            
            /**
             * ensure that the SAS name issued for this variable is unique,
             * since the SAS name may have been issued for an ID variable.
             */
            createUniqueName(var,false);
            // The name actually sent is the unique one recorded for the variable id, which may
            // differ from the SAS name read above.
            name = getSasName(var.getId());
            // names are separated by a space, IDs by the ID list separator.
            if (first) {
                first = false;
            } else {
                varsNameBuf.append(" ");
                varsIdBuf.append(getMAInformationMap().getIdListSeparator());
            }
	    
            // add this name to the list of variable names
            varsNameBuf.append(name);
            // add this ID to the list of IDs.
            varsIdBuf.append(id);
        }

        // The batch's SQL is built before the fields below are copied into the shared stored
        // process data, overwriting what the previous batch set.
        setupVariablesSql(varList, option);
        MetaCountsStoredProcessData spData = getSpData();

        spData.setVarList(varsNameBuf.toString());
        spData.setIdList(varsIdBuf.toString());
        spData.setIdListSeparator(getMAInformationMap().getIdListSeparator());
        spData.setSubjectKeys(getSubjectKeys());
        // Only the first batch after the first flag is set replaces the output table; later
        // batches append.
        spData.setMode(isFirst() ? "Replace" : "Append");
        spData.setOption(option);
        spData.setDbLibname(_dbLibname);

        if(isFirst()) {
            setFirst(false);
        }
        // The old design runs the stored process once per batch.
        run(spData);
    }
    
    /**
     * Holds the SQL from the latest setupVariablesSql call; addDataToMetaCountsStoredProcessData
     * reads it right after making that call.
     */
    private String _tempSQLString = "";
        
    /**
     * Maps an output table name to a Boolean and is supplied from outside; it is read once per
     * subject to set the first flag.
     */
    private Map firstValueMap;
        
    private void runThroughTheVariablesAndGiveXMLDetailsToStoredProcess(List varList , List idDpVarList,
                            String subjectId, String outTableName,
                            final String option) throws ApplicationException 
    {
        // the variables are split into batches, each of which is added to the stored process data
        // together with its own ID list and SQL
        List truncatedList = new ArrayList();
        
        if(varList == null || varList.size() < 0) 
        {
            return; 
        }
        getLog().debug("***********************Starting with Subject id " + subjectId + "**************************");
        getLog().debug("Checking with idpList :::: " + idDpVarList);
        StringBuffer varsNameBuf = new StringBuffer();
        StringBuffer varsIdBuf = new StringBuffer();

        /**
         * prepare our ability to generate unique SAS names by seeding the set
         * of names already in use with the SAS names for the ID variables
         * and prevent them from being used for subsequent metadata variables.
         */
        resetUsedNames();
        // Used names are cleared on each call, so uniqueness is checked only within this group and
        // its ID variables.
        createUniqueNames(idDpVarList,true);
        Iterator iter = varList.iterator();
        while (iter.hasNext()) {
            DataPatternVar var = (DataPatternVar)iter.next();
            // While no library statement is known, a variable whose data item cannot be found is
            // skipped; once a library is set, no variable is skipped here.
            if (_dbLibname == null) {
                DataItem dataItem = getMAInformationMap().getDataItemById(var.getId());
                if (dataItem != null) {
                    _dbLibname = MADataItem.getLibnameStatement(dataItem);
                } 
                else 
                {
                    continue;
                }
            }
            
            //Two variables from different tables may have the same name, so a unique
            //name is created to avoid duplicate columns in the same out table.
            
            createUniqueName(var,false);           
            String name = getSasName(var.getId());
            String id = var.getId();
            
            getLog().debug("Var is " + name + " WITH THE ID " + id);
            // Lengths are measured in bytes, and varsIdBuf already holds each earlier ID with its
            // trailing separator. Example: 240 bytes held, plus a 10-byte ID, plus 1 gives 251,
            // which is above 250, so the held batch is sent first and this ID starts a new one.
            int varsLength = MAUtil.getSASLengthInBytes(varsIdBuf);
            int idLength = MAUtil.getSASLengthInBytes(id);
            // keep each ID list within 250 bytes.
            if((varsLength+idLength+IDLISTSEPARATOR.length()) > 250) 
            {
                getLog().debug("####-- Inside the break block... current length: " 
              		+ varsLength  + "   after would have been :" + 
              		(varsLength+idLength+IDLISTSEPARATOR.length()));
                getLog().debug("####-- Inside the break block...  varsIdBuf="+varsIdBuf); 
                // On an empty buffer this call has no effect, because
                // addDataToMetaCountsStoredProcessData ignores empty buffers; an ID longer than
                // the limit is still appended below.
                addDataToMetaCountsStoredProcessData(varsNameBuf, varsIdBuf,truncatedList,option,subjectId,outTableName);
                truncatedList.clear(); 
                varsIdBuf.setLength(0);
                varsNameBuf.setLength(0);
                
            }
           
                // The current variable is appended after any flush, so it belongs to the batch
                // that follows.
                truncatedList.add(var);
                // add this name to the list of variable names, followed by the separator.
                varsNameBuf.append(name + VARLISTSEPARATOR);
                // add this ID to the list of IDs, followed by the separator.
                varsIdBuf.append(id + IDLISTSEPARATOR);            
        }
        getLog().debug("####-- Outside the break block... varsIdBuf="+varsIdBuf);
		MetaCountsStoredProcessData spData = getSpData();
		// Sends whatever remains after the loop; an empty remainder adds nothing.
		addDataToMetaCountsStoredProcessData(varsNameBuf, varsIdBuf,truncatedList,option,subjectId,outTableName);        

        // The library statement is stored only when one was found.
        if(_dbLibname != null && !"".equals(_dbLibname))
        {
            spData.setDbLibname(_dbLibname);
        }
    }

    /**
     * Joins the SAS names of the ID variables from getIdDpVarList with spaces, for the old design.
     */
    private String getSubjectKeys() throws ApplicationException {
        StringBuffer subjectKeysBuf = new StringBuffer();
        
        boolean first = true;
        Iterator iter = getIdDpVarList().iterator();
        while (iter.hasNext()) {
            DataPatternVar dpVar = (DataPatternVar)iter.next();
            // each name is separated by a space.
            if (first) {
                first = false;
            } else {
                subjectKeysBuf.append(" ");
            }
            subjectKeysBuf.append(dpVar.getSasName());
        }
        return subjectKeysBuf.toString();
    }

    /**
     * Does the same join for the given subject's ID variables; the subject must have an entry in
     * subjectIdpVarMap.
     */
    private String getSubjectKeysForSubject(final String subjectId) throws ApplicationException {
        StringBuffer subjectKeysBuf = new StringBuffer();
        
        
        boolean first = true;
        List varList = (List)subjectIdpVarMap.get(subjectId);
        Iterator iter = varList.iterator();
        
        while (iter.hasNext()) {
            DataPatternVar dpVar = (DataPatternVar)iter.next();
            // each name is separated by a space.
            if (first) {
                first = false;
            } else {
                subjectKeysBuf.append(" ");
            }
            subjectKeysBuf.append(dpVar.getSasName());
        }
        return subjectKeysBuf.toString();
    }
	
	/**
	 * Sets the SQL statement to the Metadata table for processing by the Stored Process.
	 */
    private void setupVariablesSql(List varList,final String option) throws ApplicationException 
    {    
        MetaCountsStoredProcessData spData = getSpData();
        MAInformationMap maInfoMap = getMAInformationMap();
        List dataItemList = new ArrayList();
        List orderItemList = new ArrayList();

        // Each ID item leads both the select list and the order list and is labelled with its
        // unique SAS name.
        Iterator iter = getIdList().iterator();
        
        while (iter.hasNext()) 
        {
            
            String id = (String)iter.next();
            
            DataItem idDataItem = maInfoMap.getDataItemById(id);
            dataItemList.add(idDataItem);
            orderItemList.add(idDataItem);
            try 
            {
                idDataItem.setResultSetID(getSasName(id));
            } 
            catch (MetadataException e) 
            {
                throw new ApplicationException(e);
            }
        }
        // A temporary data selection, removed once the SQL is produced or when adding an item
        // fails.
        MADataSelection maDS = createMADataSelection(_modelId);      
        boolean needsGroupBy = false;
        
        Iterator it = varList.iterator();
        while (it.hasNext()) {
            DataPatternVar var = (DataPatternVar)it.next();
            
            String origItemId = var.getId();
            // Blank values are kept only for character variables; such variables get a case
            // expression below instead of a plain column.
            boolean isAllowBlank = var.isAllowBlankValue() && var.getVarInfoDO().getType().equalsIgnoreCase("Char");
            
            DataItem dataItem = null;
            //check if a replacement var has already been created for this original var id                    
            try 
            {
            	// A non-null descriptor swaps in a replacement data item and variable; otherwise
            	// the original item is used.
            	MADataSelection.DataItemDescriptor descr = maDS.initializeFilterItem(maInfoMap,getSubjectId(),var);
            	if (null == descr)
            	{
            		dataItem = maInfoMap.getDataItemById(origItemId);    		
            	}
            	else
            	{
            		dataItem = descr.getDataItem();
            		var = descr.getReplacementVar();	
            	}            	
            	// The output name stays that of the original item id, even when a replacement item
            	// is used.
            	String outName = getSasName(origItemId);
                //use a copy, since the data items are modified in addBusinessItem method ie broken after this
                DataItem dataItemRef = maDS.getDataSelection().newDataItemReference(dataItem);
                if (!isAllowBlank)
                {
                    dataItemRef.setResultSetID(outName); //set the results set ID                    
                }
                maDS.getDataSelection().addBusinessItem(dataItemRef);
                dataItem = dataItemRef;
            } 
            catch (Exception e) 
            {
                // items that cannot be added to the data selection stop the run.
                maDS.removeDS();
                throw new ApplicationException(e);
            }
            if (dataItem == null) {
                continue;
            }
			// update dbLibname from the data item.				
            if(_dbLibname == null || _dbLibname.trim().length() == 0) 
            {
                _dbLibname = MADataItem.getLibnameStatement(dataItem);	
                if(_dbLibname == null || _dbLibname.trim().length() == 0)
                {
                    // Falls back to the first entry of dataItemList, which is the first ID item,
                    // so this relies on at least one ID.
                    _dbLibname = MADataItem.getLibnameStatement((DataItem)dataItemList.get(0));
                } 
            }
            if (isAllowBlank) 
            {
                // An aggregate item inside a case expression sets the group-by flag passed to the
                // ordered view statement.
                if (dataItem.getUsage() == DataItemActionType.USAGE_AGGREGATE)
                {
                    needsGroupBy = true;
                }
                String outName = getSasName(origItemId);
                CaseExpressionBuilder caseExprBuilder = new CaseExpressionBuilder(getSessionId(),getSubjectId(),var);
                caseExprBuilder.setResultSetId(outName);
                dataItem = caseExprBuilder.createCaseExpressionItem(maInfoMap.getInformationMap(),maDS.getDataSelection(),DataItemActionType.USAGE_DETAIL);
            } 
            else 
            {
                dataItemList.add(dataItem);
            }
        }

        // Old-design SameTable batches use the plain view statement; every other case orders by
        // the ID items and passes the group-by flag.
        String sqlViewStmt = option.equals("SameTable") ?
                (isNewDesign ? maDS.getSqlViewStatementOrderBy(dataItemList,orderItemList,false,false,maInfoMap.isFullQueryProcSummary(),needsGroupBy) : 
                    maDS.getSqlViewStatement(dataItemList,false,false,maInfoMap.isFullQueryProcSummary())) : maDS.getSqlViewStatementOrderBy(dataItemList,orderItemList,false,false,maInfoMap.isFullQueryProcSummary(),needsGroupBy);
        maDS.removeDS();
        // Kept for addDataToMetaCountsStoredProcessData, which passes it along with each batch it
        // adds.
        _tempSQLString = sqlViewStmt;
        spData.setSQL(sqlViewStmt);
    }
    
    public void setSubjectTableNamesMap(Map subjectTableNamesMap) {
        // Needs createTable to have run, since _spData is null before that.
        _spData.setSubjectTableNamesMap(subjectTableNamesMap);
    }
    
    private void addDataToMetaCountsStoredProcessData(StringBuffer varsNameBuf, StringBuffer varsIdBuf,
                    List varList,final String option,final String subjectId, final String outTableName) throws ApplicationException
    {
        MetaCountsStoredProcessData spData = getSpData();

        // Both buffers must be non-empty and contain a separator; the trailing separator is then
        // cut, so "A|B|" becomes "A|B" and "X Y " becomes "X Y".
        if(varsNameBuf.length() > 0 && varsIdBuf.length() > 0 && 
                        (varsNameBuf.lastIndexOf(VARLISTSEPARATOR) > -1) && (varsIdBuf.lastIndexOf(IDLISTSEPARATOR) > -1)) 
        {
            String varIdsString = varsIdBuf.substring(0,varsIdBuf.lastIndexOf(IDLISTSEPARATOR));
            String varNamesString = varsNameBuf.substring(0,varsNameBuf.lastIndexOf(VARLISTSEPARATOR));
            _tempSQLString = "";
            // The subject id is set first, because setupVariablesSql reads the current subject.
            setSubjectId(subjectId);
            setupVariablesSql(varList, option);
            String subjectKeys = getSubjectKeysForSubject(subjectId);
            String mode = isFirst() ? "Replace":"Append" ;
            if(isFirst()) 
            {
                setFirst(false);
                getLog().debug("Setting the isFirst flag to false from within addDataToMetaCountsStoredProcessData()...");
            }
            // Adds one entry to the shared stored process data rather than running it; closeTable
            // runs it once at the end.
            spData.addVariable(outTableName,varIdsString,varNamesString,_tempSQLString,subjectKeys,mode,option);
            // Counted so that closeTable can skip the run when no batch was added.
            _varCount++;
        }
    }
        
    public void setTableNameAndFirstValueMap(Map firstValueMap) {
        this.firstValueMap = firstValueMap;
    }
    
	/**
	 * Reads the system environment for this session; on ApplicationException it logs the error and
	 * returns null.
	 */
	private EnvironmentDataDO getEnvironmentDataDO() 
	{
		EnvironmentDataDO env = null;

		try
		{
			MAConfigLocal maconfig = MAConfigLocalFactory.getMAConfig();
			env = maconfig.getSystemEnvironment(_maSession.getSessionId());	
		}
		catch(ApplicationException e) {
			getLog().error("Could not get the Environment Data due to " + e.getMessage(), e);
		}
        
		return env;
	}    
}
