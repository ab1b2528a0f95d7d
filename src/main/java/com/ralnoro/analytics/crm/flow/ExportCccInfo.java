package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.ejb.OptimizationHelper;
import com.ralnoro.analytics.crm.custdata.ejb.ExportStoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 
 * This class manages the export field descriptors and values of a flow export.
 * 
 * It has an internal CCC_ID counter, so that it generates sequential CCCIDs.  
 * It manages a List of table descriptors and a List
 * of values (export field keys with their computed values).
 * 
 */


public class ExportCccInfo extends BaseDO 
{
    private static final long serialVersionUID = 1L;
    /**
     * Transient, so it is null after deserialization; getLog recreates it on first use.
     */
    private transient Log _log = null;
    /**
     * Starts at -1 so the first code handed out is 0. getNextCccCode raises it by one on each
     * call, e.g. -1 becomes 0, then 1.
     */
    private Integer _cccIdMax = null;
    private final List<FlowKeyValuePair> _tableList;
    private final List _valueList;
    private final SID _sid;
    private String _lastCommID = null;
    /**
     * Starts at -1 so the first data-item export from a node gets append group 0.
     */
    private Integer _appendGroup = null;
    private boolean _emptyCCCData = false;
    /**
     * Keyed by node ID, so each communication node's optimized tables are loaded at most once per
     * instance.
     */
    private final Map<String, Map<String, MemberTableDO>> cachedOptimizedTables = new HashMap<String, Map<String, MemberTableDO>>();
    private List<CellTreatmentExportInfo> cellTrtExpInfo = new ArrayList<CellTreatmentExportInfo>();
    
    public static final String TREATMENT_SEPARATOR = ";";
    // maximum number of bytes of a single exported value
    private static final int SAS_EXPORT_STRING_MAX_LENGTH = 32767;
    /*****************************************************************
     * 
     * Constructors
     *  
     *****************************************************************/
    public ExportCccInfo (SID sid)
    {
    	_cccIdMax = new Integer(-1);
        _tableList = new ArrayList<FlowKeyValuePair>();
        _valueList = new ArrayList();
        _sid = sid;
        _lastCommID = null;
        _appendGroup = new Integer(-1);
    }

    /*****************************************************************
     * 
     * class public methods
     *  
     *****************************************************************/

    public Integer getCccIdMax ()
    {
        return _cccIdMax;
    }
    
    public List<FlowKeyValuePair> getTableList ()   //list of cccCode / ExportTableDescriptor pairs
    {
        return _tableList;
    }
    /**
     *  getValueList
     *  list of KeyValuePair, containing ExportFieldKeyDOs for keys and
     *  their computed values.
     */
    
    public List getValueList()
    {
        return _valueList;
    }
   
    /**
     * private getNextCCCCode
     * get the next available cccid, increment _cccIdMax by one.
     * 
     **/   
    private Integer getNextCccCode()
    {
        // A null maximum is treated as -1, so the code returned is then 0. The returned Integer is
        // a new object equal to the new maximum.
        Integer cccCode = _cccIdMax;
        if (cccCode == null) {
            cccCode = new Integer(-1);
        }
        int cccVal = cccCode.intValue();
        _cccIdMax = new Integer(++cccVal);
        return new Integer(_cccIdMax.intValue());
    }
    
    public void setEmptyCCCData(boolean empty)
    {
        _emptyCCCData = empty;
    }
    
    public boolean isEmptyCCCData()
    {
        return _emptyCCCData;
    }
    /**
     * addExportData
     * 
     * add exportDO info for:
     *    input ExportDO: 
     *        input: node from which the ExportDO has been retrieved
     *        input: Campaign DataObject
     *        input CellExportInfo descriptor that has been initialized with the Cellinformation
     *    add CellExportInfo information:
     *        for file management, create table descriptor in ExportTableDescriptor
     *        for value management, key/value pairs. 
     * 
     *  only maNode is needed for ExportDO access
     *  cellDescriptor is need for CellInfo and table info
     ********************************************************************************************************************/
    public Integer addExportData(ExportDO exportDO,
                                 CellExportInfo cellDescriptor,
                                 MANode maNode,
                                 Campaign campaign,
                                 Integer occurrenceID,
                                 String listSeparator) throws ApplicationException
    {
    	return addExportData(exportDO, cellDescriptor, maNode, campaign,
    			occurrenceID, listSeparator, false, null);
    	
    }
    
    /**
     * addExportData (overloaded)
     ********************************************************************************************************************/
    public Integer addExportData(ExportDO exportDO,
            CellExportInfo cellDescriptor,
            MANode maNode,
            Campaign campaign,
            Integer occurrenceID,
            String listSeparator,
            boolean forNonVisualControlGroup,
            ControlGroupExecutionTempInfo controlGroupExecutionInfo)
    throws ApplicationException
    {   
    	// The code is used up before anything is checked. Calls that add no table descriptor, or
    	// that return early on null line items, still leave a gap in the sequence.
    	Integer cccCode = getNextCccCode();
    	// This defaults to 1 when occurrenceID is null. The CellTreatmentExportInfo below defaults
    	// the same missing value to 0.
    	int occurID = 1;
    	if (occurrenceID != null) {
    		occurID = occurrenceID.intValue();
    	}
        //
        // first add data for tablename, cccCode
        //
    	if (maNode != null && maNode instanceof MACommunicationNode) {
    		AudienceDoSkHelper adsh = new AudienceDoSkHelper();
    		adsh.updatePackageOccurrenceSKs(_sid, occurID, ((MACommunicationNode)maNode).getAudienceList());
    	}

    	// the cccCode is used as the cell/treatment occurrence id
    	// the occurrenceID is used as the java map ID
    	
        //update TableDescriptors

        Long cellPackageSK = null;
    	if (cellDescriptor != null && cellDescriptor.getTableDescriptor() != null) {
    		
    		String trackingCode = null;
    		// use default value "" instead of null to avoid data column mismatch.
    		String packageHashValue = "";
    		String cellNodeId = null; 
    		MemberTableDO optimizedTableDO = null;
    		if (maNode != null && maNode instanceof MACommunicationNode) {
    			
    			cellNodeId = cellDescriptor.getCellNodeID();
	    		MACommunicationNode castNode = (MACommunicationNode) maNode;
	    		
	    		// caching of the optimized table in order to avoid multiple loads:
	    		
	        	Map<String, MemberTableDO> optTables = cachedOptimizedTables.get(maNode.getNodeID());
        		// Only a null entry means "not loaded yet". A null load result is stored as an
        		// empty TreeMap so the load is not repeated, and get() then simply returns null
        		// for every cell.
        		if (null == optTables) {// load it and cache it
        			optTables = castNode.getOptimizedMemberDataByCellId();
		        	if (null == optTables) {
		        		optTables = new TreeMap<String,MemberTableDO>();
		        	}
        			cachedOptimizedTables.put(maNode.getNodeID(), optTables);
        		}
        		optimizedTableDO = optTables.get(cellNodeId);//null or the optimized table
        		
        		if (forNonVisualControlGroup) {
                    trackingCode = castNode.getControlGroupTrackingCode(cellNodeId, occurID);
                    // Kept as "" rather than null, matching the default above, so the data columns
                    // stay aligned for control groups.
                    packageHashValue = "";
                    cellPackageSK = castNode.getControlGroupPackageSK(cellNodeId, occurID);
        		}
        		else 
        		{
        			trackingCode = castNode.getTrackingCode(cellNodeId, occurID);
        			packageHashValue = castNode.getPackageHashValue(cellNodeId);
        			cellPackageSK = castNode.getCellPackageSk(cellNodeId,occurID);
        		}
    		}
    		
            // getAppendGroup is called again for each line item below. For the same node and
            // export it returns the same group, because it only advances when the node ID changes.
            ExportTableDescriptor td = new ExportTableDescriptor(cellDescriptor, cccCode, getAppendGroup(maNode,exportDO),
            		cellPackageSK, trackingCode, packageHashValue);
            td.setForNonVisualControlGroup(forNonVisualControlGroup);
            td.setTableWithMOFlags(optimizedTableDO);
            // For control-group execution the descriptor's table is replaced by the name mapped to
            // this cell node. A missing mapping yields a MemberTableDO with a null name.
            if (cellNodeId != null && controlGroupExecutionInfo != null) {
            	String cgTableName = (controlGroupExecutionInfo.getNodeIdToTableNameMap().get(cellNodeId));
            	td.setTableDO(new MemberTableDO(cgTableName));  	
            }
            
            // no table descriptor is added for the "CommunicationExportDOForMO" export
        	if (!"CommunicationExportDOForMO".equals(exportDO.getName())) {         	
        		_tableList.add(new FlowKeyValuePair(cccCode, td));
        	}
    	}
        // now the fields 
        ExportDefinitionDO exportDefinitionDO  = exportDO.getExportDefinitionDO();
        // Field values are still added below for the MO export even though it has no table
        // descriptor.
        List<ExportDefinitionLineItemDO> exportLineItems  = exportDO.getLineItems();
        if (exportLineItems == null) {
            // Any table descriptor added above stays in _tableList, and the code is still
            // returned.
            return cccCode;
        }
        // create cellExportInfo to map node to cellPackageSK
        //
        CellTreatmentExportInfo cellTreatmentExportInfo = null;
        if (cellDescriptor != null && maNode != null && maNode instanceof MACommunicationNode) {
            MACommunicationNode commNode  = (MACommunicationNode)maNode;
            Integer cccID = cccCode;
            cellTreatmentExportInfo = new CellTreatmentExportInfo();
            // Unlike occurID above, a missing occurrence defaults to 0 here.
            int occurrence = 0;
            if (occurrenceID != null) {
                occurrence = occurrenceID.intValue();
            }
            String delimiter = FlowUtility.getTreatmentExportDelimiterValue(maNode.getMAFlow().getSID(),exportDefinitionDO);
            cellTreatmentExportInfo.initializeCellTreatmentExportData(
            		cellDescriptor,
            		commNode,
            		cccID,
            		occurrence,
            		cellPackageSK,
            		delimiter);
            // This appends to whatever list setCellTrtExpInfo last installed.
            getCellTrtExpInfo().add(cellTreatmentExportInfo);
        }
        //
        // loop through the definitions  
        //
        Iterator<ExportDefinitionLineItemDO> keyIterator = exportLineItems.iterator();
        while (keyIterator.hasNext()) 
        {
        	Object value = null;
            ExportDefinitionLineItemDO lineItemDO = keyIterator.next();
            
            //clone the exportFieldKeyDO because the CCCID is set on the key
            ExportFieldKeyDO key = null;
            try {
				// Without the clone, setCccId below would overwrite the key held by the shared
				// line item. Every cell would then end up with the last cell's code.
				key = (ExportFieldKeyDO) lineItemDO.getExportFieldKey().clone();
			} catch (CloneNotSupportedException ce) {
				throw new ApplicationException("Clone not supported on ExportFieldKeyDO: ",ce);
			}
            
            //
            // First initialize the CCC_ID
            //
            key.setCccId(cccCode);
            // For the same node and export this yields the same group as the table descriptor got.
            key.setAppendGroup(getAppendGroup(maNode,exportDO));
            //
            // database and Text fields are not added to the value list
            //
            if (key.isFieldDB()||key.isFieldText()||key.isFieldCommSpecificDB())
            {
                // skip to the next iteration (not obtained from CampaignDO or CommunicationDO)
                continue;
            }
            //
            // now split cases for CampaignDO info or CommunicationDO info
            //
            else if (key.isFieldCampaignDOInfo()) 
            {
                CampaignDO campaignDO = null;
                if (campaign != null) {
                    campaignDO =campaign.getCampRefData();
                }
                else {
                    // Used only when no Campaign was passed; maNode must then be non-null.
                    campaignDO = maNode.getCampaignDO();
                }
                if (campaignDO == null) {
                    // set missing indicator
                    value = key.getMissingIndicator();
                }
            	else {
                    value = FlowExportUtilities.retrievePropinfoValue((BaseDO)campaignDO,key
                    		,null);
                }
            }
            else if (key.isFieldCommunicationDOInfo()) 
            {
                //here if key is for CommunicationDO
                if (! (maNode instanceof MACommunicationNode))
                {
                    // set missing indicator
                    value = key.getMissingIndicator();
                }
                else 
                {
                    
                    //if trackingCode -> old style, if not present, good, get its value
                    if (key.getFieldName().equals("trackingCode")) {
                        // A CommunicationDO field named trackingCode marks an old export
                        // definition. The error is logged and thrown, so the whole export stops.
                        StringBuffer errMess = new StringBuffer();
                        errMess.append("Old-style CI 5.2 export definition encountered in node ");
                        errMess.append(maNode.getNodeName());
                        this.getLog(_sid).error(errMess);
                        throw new ApplicationException(errMess);
                    }                 
                    CommunicationDO communicationDO  = (CommunicationDO)maNode.getNodeDataDO();
                    value = FlowExportUtilities.retrievePropinfoValue((BaseDO)communicationDO,key
                    		,occurrenceID ); 
                }
            }
            //
            // if the key is for a UDF (Campaign or Communication), handle that here
            //
            else if (key.isFieldCampaignUDF() || key.isFieldCampaignTag())
            {
                MAFlow maFlow = null;
                if (campaign != null) {
                    maFlow = campaign.getMAFlow();
                }
                else if (maNode != null) {
                    maFlow = maNode.getMAFlow();
                }
                
                if (maFlow != null && maFlow.getCampaignDefinition() != null) {
                    CampaignDefinitionDO campDefDO = maFlow.getCampaignDefinition();
                    // If the campaign is not a selection campaign, or the key is a campaign tag
                    // that is not a brief tag, value stays null and is stored as null.
                    if (campDefDO.isSelectionCampaign() && (key.isFieldCampaignUDF() || key.isFieldCampaignBriefTag())) {
                        //   call the function to get the UDF or tag value
                        value = FlowExportUtilities.getCampaignUdfOrTag(key, exportDefinitionDO,maFlow);

                    }
                }
                else {
                    // set missing indicator
                    value = key.getMissingIndicator();
                    // Unlike the unknown-key case below, this only logs. The value becomes the
                    // missing indicator and the export continues.
                    StringBuffer errMess = new StringBuffer(120);
                    errMess.append("Unable to access CampaignDefinition, both maNode and campaignInterface null, looking for UDF in step ");
                    errMess.append(key.getStepId());
                    this.getLog(_sid).error(errMess);
                   
                }
            }   
            else if (key.isFieldCommunicationUDF() || key.isFieldCommunicationTag())
            {
                
                value = FlowExportUtilities.getCommunicationUdfOrTag(key, exportDefinitionDO, maNode);
            }
            else if (key.isFieldTreatmentTag() || key.isFieldTreatmentPackageInfo() || key.isFieldTreatmentUDF()){
                if (cellDescriptor != null) {
                    // The helper may change the clone's delimited flag. It is copied back to the
                    // line item's own key below so later lookups on that key see the same setting.
                    value = FlowExportUtilities.getPackageOrTreatmentInfo(key, cellDescriptor, cellTreatmentExportInfo, maNode, forNonVisualControlGroup, exportDefinitionDO);
                    //need to reset this since it maybe changed by FlowExportUtilities method 
                    lineItemDO.getExportFieldKey().setDelimited(key.isDelimited());
                }
                else {
                    value = key.getMissingIndicator();
                }
            }
            else if (key.isFieldTreatmentOptimizationInfo())
            {
                if (cellDescriptor != null && cellDescriptor.getTreatOptSumDO() != null) 
                {
                	value = FlowExportUtilities.retrievePropinfoValue((BaseDO)(cellDescriptor.getTreatOptSumDO()),key,null);
                }	
               	else {
               		value = key.getMissingIndicator();
                }

            }
            else if (key.isFieldCellDOInfo()) 
            {
            	// if cellNodeID is null for an add-on, its cell info variables/tags are missing values.
                if (cellDescriptor != null && cellDescriptor.getCellNodeID() != null) {
                    //Cell information is populated in this call
                    value = FlowExportUtilities.getCellFieldInfo(key, cellDescriptor, maNode, 
                    		listSeparator, occurID, forNonVisualControlGroup);
                }
                else {
                    value = key.getMissingIndicator();
                }
            }
            else if (key.isFieldExportTodaysDate())
                value = new Date();
            else {
            	// An unrecognized key type aborts the loop. Values already added for earlier line
            	// items remain in _valueList.
            	StringBuffer stb = new StringBuffer(80);
            	stb.append("Invalid Export Field Key: ");
                stb.append(key.toString());
                this.getLog(_sid).error(stb);
            	throw new ApplicationException(stb.toString());
            }
            //
            // for a property, a value of -1 (Integer, Long or Double) means no data;
            // it is replaced with the missing indicator.
            //
            if (key.isFieldPropInfo())
            {
                // Only -1 counts as "no data". For example, Integer -1, Long -1 and Double -1.0
                // become the missing indicator, while 0 or -2 are kept.
                if ((value instanceof Integer)&&((Integer)value).intValue()==-1 
                    || (value instanceof Long )&&(((Long)value).longValue() ==-1) 
                    || (value instanceof Double)&&(((Double)value).doubleValue() == -1.0)
                    ) 
                {
                    value = key.getMissingIndicator();
                }
            }
            //
            // value retrieved, now add to valueList
            //
            addValue(key,value);
        }
        // return the ID
        return cccCode;
    }

    /**
     * Keys are not cloned here; each caller-supplied key has its cccId overwritten in place.
     */
    public void addExportData(List cccData) throws ApplicationException
    {
        if (cccData == null)
        {
            this.getLog(_sid).debug("addExportData called with null input list!");
            return;
        }
        // A code is used up even for an empty list, but not for a null list, which returns before
        // this.
        Integer cccId = getNextCccCode();
        //
        // iterate through list, validating that keys are ExportFieldKeyDOs
        // and setting CccId values in the keys to get a value list.
        //
        Iterator inputListIterator = cccData.iterator();
        while (inputListIterator.hasNext())
        {
            Object kvpObj = inputListIterator.next();
            
            // object should be a KeyValuePair
            if (! (kvpObj instanceof FlowKeyValuePair))
            {
                StringBuffer stb = new StringBuffer(80);
                stb.append("addExportData(List cccData) inputlist should contain FlowKeyValuePairs but contains: ");
                stb.append(kvpObj.getClass().getName());
                this.getLog(_sid).error(stb);
                throw new CodingException(stb.toString());
            }
            
            FlowKeyValuePair kvp = (FlowKeyValuePair)kvpObj;
            Object keyObj = kvp.getKey();
            if (! (keyObj instanceof ExportFieldKeyDO))
            {
                StringBuffer stb = new StringBuffer(200);
                stb.append("addExportData(List cccData) inputlist should contain FlowKeyValuePairs whose first fields are ExportFieldKeyDOs but a FlowKeyValuePair contains: ");
                stb.append(keyObj.getClass().getName());
                this.getLog(_sid).error(stb);
                throw new CodingException(stb.toString());
            }
            
            //Cast and add valid vars to lists
            ExportFieldKeyDO key = (ExportFieldKeyDO)keyObj;
            // All pairs in one list share one code. Pairs added before an invalid entry is found
            // stay in _valueList.
            key.setCccId(cccId);  //key ready to add

            addValue(key, kvp.getValue());
        }
        return;
    }
    
    /**
     * addValue:  helper method
     * 
     * @param key
     * @param value
     */
    private void addValue(ExportFieldKeyDO key, Object value) throws ApplicationException
    {
    	// Null values skip the length check and are stored as null.
    	if (value != null)
    	{
    		String strValue = ExportStoredProcessData.convertValueToString(key, value); 
    		// The limit is on the converted string's byte count, not its character count. Exactly
    		// 32767 bytes is accepted; 32768 throws.
    		int size = OptimizationHelper.computeNumberOfBytes(strValue);
    		// Case that the value is too long to be exported.
    		if (size > SAS_EXPORT_STRING_MAX_LENGTH)
    		{
	    		String errMsg = "addValue(): The value of the exported variable ("
	    			+ key.getFieldName() + ") is more than 32,767 bytes. Its value is: " 
	    			+ strValue + ".";	
	    		this.getLog(_sid).error(errMsg);
	    		throw new UserException(ErrorCode.EXPORT_VALUE_TOO_LONG, new Serializable[]{key.getFieldName()});
    		}
    	}
        FlowKeyValuePair entry = new FlowKeyValuePair(key, value);
        _valueList.add(entry);
    }
    
    /**
     * addValue:  helper method - overloaded
     * 
     * @param key
     */
    private void addValue(ExportFieldKeyDO key, Object value, List valueList)
    {
    	// No check of size
    	
        FlowKeyValuePair entry = new FlowKeyValuePair(key, value);
        valueList.add(entry);
    }
    
    /**
     * 
     * @param key
     */
    private Object getValueUsingKey(ExportFieldKeyDO key) throws ApplicationException
    {
        // Returns the first entry in insertion order whose cccId equals the key's and whose fields
        // match. It returns null when none does.
        if ((_valueList == null) || (key == null))
            return null;
        //
        // get the iterator for the valueList
        // 
        Iterator iter = _valueList.iterator();
        while (iter.hasNext())
        {
            FlowKeyValuePair listEntry = (FlowKeyValuePair)iter.next();
            ExportFieldKeyDO listKey = (ExportFieldKeyDO)listEntry.getKey();
            
            //compare the cccId and field info
            if (listKey.getCccId().intValue() == key.getCccId().intValue())
            {
                // The int comparison assumes both keys have a non-null cccId.
                if (listKey.isKeyMatch(key))
                {
                    return listEntry.getValue();
                }
            }
        }
        return null;
    }
    
    /*****************************************************************
     * 
     * private methods
     *  
     *****************************************************************/
    
    /**
     * private getLog
     * @return Log
     */
    private Log getLog(SID sid)
    {
        // Created lazily with the SID of the first caller and reused for later calls.
        if (_log == null)
        {
            
            LoggingService ls = LoggingService.getInstance();
            String className = this.getClass().getName();
            _log = ls.getLog(sid, className);
        }
        return _log;
    }
    
    private Integer getAppendGroup(MANode maNode,ExportDO exportDO) throws ApplicationException 
    {

        // The group only advances for data-item exports when the node ID differs from the last one
        // seen. Any other case sets it to 0 without clearing _lastCommID. Example from -1: node A
        // gives 0, A again 0, B gives 1. Then a non-data-item call gives 0, and a data-item call
        // on C gives 1.
        if (maNode != null) {
            String commID = maNode.getNodeID();
            if (commID != null) {
                if (exportDO.isDataItemExport(commID)) {
                    if (!commID.equals(_lastCommID)) {
                        _appendGroup = new Integer(_appendGroup.intValue()+1);
                        _lastCommID = commID;
                    }                   
                }
                else {
                    _appendGroup = new Integer(0);                      
                }
            }
            else {
                _appendGroup = new Integer(0);
            }
        }
        else {
            _appendGroup = new Integer(0);  
        }
        return _appendGroup;
    }
    
    /**
     * 
     * @param key
     * @return
     * @throws ApplicationException
     */
    public String getTypeConstant(ExportFieldKeyDO key) throws ApplicationException
    {
        // Codes returned: "0" database field, "1" text literal, "4" character, "5" numeric, "6"
        // datetime. "8" and "9" are returned only for treatment tags.
        if (key.isFieldCallerSuppliedValue()) {

            // character
            return "4";
        }

        else if (key.isFieldCampaignDOInfo() || key.isFieldCommunicationDOInfo() || key.isFieldCellDOInfo()
				|| key.isFieldTreatmentPackageInfo() || key.isFieldTreatmentOptimizationInfo()) {
            //
            //all of the fields other than the udf fields and db fields get the types from the property info
            ExportFieldKeyDO probeKey = null;
            try {
                probeKey = (ExportFieldKeyDO)key.clone();
            }
            catch (CloneNotSupportedException ce) {
                throw new ApplicationException("Clone of ExportFieldKeyDO not supported: ",ce);
            }
            
            // With cccId set to 0, getValueUsingKey only finds values stored under the first CCC
            // code.
            probeKey.setCccId(new Integer(0));   //avoid the cccId on key
            
            Class propClass = probeKey.getPropInfo().getPropClass();
            if (propClass != null) {
                // "4" = character, "5" = integer, "6" = datetime
                
                // If PropInfo does not denote "numeric" or "date", then treat it as character.
                
                if (propClass.equals(short.class) || propClass.equals(Short.class)
                    || propClass.equals(int.class) || propClass.equals(Integer.class)
                    || propClass.equals(long.class) || propClass.equals(Long.class)
                    || propClass.equals(float.class) || propClass.equals(Float.class)
                    || propClass.equals(double.class) || propClass.equals(Double.class)
                    ||  propClass.equals("7"))
                {
                    // integer
                    return "5";
                }
                else if (propClass.equals(Date.class))
                {
                    // datetime
                    return "6";
                }
                // treat the boolean controlGroup property as integer
                else if (propClass.equals(boolean.class) && "controlGroup".equals(probeKey.getPropInfo().getName()))
                {
                    // A boolean property named controlGroup is exported as numeric. Any other
                    // boolean falls through to character.
                    return "5";
                }
                else
                {
	                // character
	                return "4";
	            }
            }
            else {
                // if the propInfo has no class, use the class of the stored value.
                
                Object value = this.getValueUsingKey(probeKey);
                // This path relies on a value already being stored. With nothing stored under code
                // 0 the type is character.
                if (value == null || (value instanceof String)) {
                    // character
                    return "4";
                }
                else if ((value instanceof Integer)
                    || (value instanceof Long)
                    || (value instanceof Float) || (value instanceof Short)
                    || ((value instanceof Double))) {
                    // integer
                    return "5";
                }
                else if (value instanceof Date) {
                    // datetime
                    return "6";
                }
                else if (value instanceof Boolean) {
                    // character
                    return "4";
                }
                else {
                    StringBuffer stb = new StringBuffer(80);
                    stb.append("unexpected data type in ExportFieldKeyDO value field for DO/caller supplied key type: ");
                    if (value == null) {
                        stb.append("null");
                    }
                    else {
                        stb.append(value.getClass().getName());
                    }
                    throw new ApplicationException(stb.toString());
                }
                
            }
        }

        else if (key.isFieldUDF() || key.isFieldTag()) {
            // these are determined from the fieldInfoDO - note that values might not be set yet
            int dataType;
            if (key.isFieldUDF()) {
            	FieldInfoDO fido = key.getFieldInfoDO();
            	dataType = fido.getDataType();
			}
			else {
            	FieldInfoTagDO tagDO = key.getFieldInfoTagDO();
            	dataType = tagDO.getDataType();
            	
            	// The order matters: a tag based on a date-time field is checked before numeric
            	// and before the dataType codes. A delimited date-time tag returns "8" instead of
            	// "6".
            	if (key.isFieldTreatmentTag()) {
            		if (key.isFieldTagBasedOnDateTimeField()) {
            			if (key.isDelimited()) {
            				return "8";
            			}
            			else {
                    		return "6";
            			}
            		}
            		else if (key.isFieldTagBasedOnNumericField()) {
                		return "5";
            		}
            		else if (dataType == 1 
            			|| dataType == 11) {
                		return "8";
            		}
            		else if (dataType == 0
            			|| dataType == 10) {
            			return "9";
            		}
            		else {
                		return "4";    		
            		}
            			
            	}
			}
            // An unknown dataType is logged and treated as character rather than failing.
            switch (dataType) {
                case 0:
                case 10:
                    // integer
                    return "5";
                    
                case 1:
                case 11:
                    // datetime
                    return "6";
                    

                case 2:
                    // character
                    return "4";

                case 3:
                case 4:
                case 5:
                case 6:
                case 12:
                    // character
                    return "4";

                default:
                    // character
                    this.getLog(_sid).error("Unexpected FieldInfo Constant:" + Integer.toString(dataType) );
                    return "4";
            }
        }

        else if (key.isFieldDB()||key.isFieldCommSpecificDB()) {
            // database string
            return "0";
        }
        
        else if (key.isFieldText()) {
            // string literal
            return "1";
        }
        
        else if (key.isFieldExportTodaysDate()) {
            // current date
            return "6";
        }
        
        else {
            StringBuffer stb = new StringBuffer(80);
            stb.append("unexpected key type in ExportFieldKeyDO: ");
            stb.append(key.toString());
            throw new ApplicationException(stb.toString());
        }
    }

    /**
     * getKeyUsingCccId - return whole key
     * @param cccId
     * @return
     */
    public ExportFieldKeyDO getKeyUsingCccId(Integer cccId) {
        // Returns the first key in the value list with this code. When several fields share the
        // code, which one comes back depends on insertion order.
        if (cccId == null || this.getValueList() == null) {
            return null;
        }
        
        Iterator iter = this.getValueList().iterator();
        while (iter.hasNext()) {
            FlowKeyValuePair kvp = (FlowKeyValuePair)iter.next();
            ExportFieldKeyDO key = (ExportFieldKeyDO)kvp.getKey();
            if (cccId.equals(key.getCccId())) {
                return key;
            }
        }    
        return null;
    }

	public List<CellTreatmentExportInfo> getCellTrtExpInfo() {
		return cellTrtExpInfo;
	}

	public void setCellTrtExpInfo(List<CellTreatmentExportInfo> cctExInfl) {
		// This replaces the list reference; entries added earlier are not carried over.
		this.cellTrtExpInfo = cctExInfl;
	}
}
