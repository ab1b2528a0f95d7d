/*
 * Collects the data for a CCC export as two parallel lists: table entries keyed by a ccc code, and
 * field values keyed by ExportFieldKeyDO. Each call to addExportData or addPublishData takes the
 * next ccc code and, when the cell has a table descriptor, adds one ExportTableDescriptor. It then
 * clones every export line item's field key, stamps it with that code and an append group,
 * resolves a value according to the key's category and appends the pair. getTypeConstant later
 * maps a key to a type code, either from its PropInfo class or by probing the values already
 * stored under ccc code 0. The ccc counter and the append-group state (_appendGroup, _lastCommID)
 * persist across calls, so codes and groups depend on the order in which exports are added.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.PropInfo;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ExportCccInfo extends BaseDO {

	private static final long serialVersionUID = 1L;
	/**
	 * Created lazily by getLog; being transient, it comes back null after deserialization and is
	 * rebuilt on the next log call.
	 */
	private transient Log _log = null ;
	/**
	 * Holds the last ccc code handed out; -1 means none yet, so the first code issued is 0.
	 */
	private Integer _cccIdMax = new Integer(-1);
	private List  _tableList = new ArrayList();  //Contains FlowKeyValuePairs - key is cccId, value is ExportTableDescriptor
	private List _valueList = new ArrayList();   // Contains FlowKeyValuePairs - key is ExportFieldKeyDO, value is field value
	/**
	 * Used only to obtain the Log in getLog.
	 */
	private SID _sid ;
	private String _lastCommID;  //used to detect groups of fields from the same Communication - see getAppendGroup
	/**
	 * Starts at -1 in the constructor, so the first data-item node seen by getAppendGroup gets
	 * group 0.
	 */
	private Integer _appendGroup;
	public static final String TREATMENT_SEPARATOR = ";";
	
	public ExportCccInfo(SID sid) {
		_sid = sid ;
		_lastCommID = null ;
		_appendGroup = new Integer(-1);
	}
	
	/**
	 * Returns the counter itself, which is the most recently issued code, or -1 before any export
	 * data is added.
	 */
	public Integer getCccIdMax() {
		return _cccIdMax;
	}
	
	/**
	 * Returns the live list, so changes made by callers become part of this object's state.
	 */
	public List getTableList() {
		return _tableList;
	}
	
	/**
	 * Returns the live list; both addExportData overloads and addPublishData append to it.
	 */
	public List getValueList() {
		return _valueList;
	}
	
	/**
	 * Increments the shared counter and returns the new value: -1 gives 0, then 1, 2 and so on,
	 * one per added export.
	 */
	private Integer getNextCccCode() {
		
		Integer cccCode = _cccIdMax;
		
		// Guard only; the field is initialised to -1 and is only ever set to a non-null value
		// here.
		if (cccCode == null) {
			cccCode = new Integer (-1);	
		}
		
		int cccVal = cccCode.intValue();
		_cccIdMax = new Integer(++cccVal);
		// Returns a fresh Integer with the counter's value instead of the field object.
		return new Integer(_cccIdMax.intValue());
	}
	
	/**
	 * This method takes the incoming cell descriptor (details of an export
	 * to a single cell) and produces data for the CCC file - adding entries
	 * to both the table list (cccCode -> table properties)
	 * and the value list (list of the field values which populate a row - field values keyed by ExportFieldKeyDO)
	 * @param exportDO - export details
	 * @param cellDescriptor - cell-specific details
	 * @param maNode - node being exported
	 * @param campaign - campaign, may be null
	 * @param occurrenceID - occurrence id of the export
	 * @param listSeparator - separator used for list values of cell fields
	 * @throws ApplicationException
	 */
	public Integer addExportData ( ExportDO exportDO
									,CellExportInfo cellDescriptor
									,MANode maNode
									,Campaign campaign
									,Integer occurrenceID 
									,String listSeparator) throws ApplicationException {
		// The code is taken before any checks, so a call with no line items still uses up a code.
		Integer cccCode = getNextCccCode();
	
		//if the occurrence ID is null for the export, use occurrence id = 1
		int occurID= 1;
		// Auto-unboxing; a null occurrence leaves the default of 1.
		if(occurrenceID != null) {
			occurID = occurrenceID;
		}
		
		
		//
		// Create table list entries
		//
		if (cellDescriptor!=null) {
			// These defaults (null, null, empty hash) go into the descriptor when the node is not
			// a communication node.
			Long cellPackageSK =null;
			Long trackingCode = null;
			String packageHashValue = "";
			if (cellDescriptor.getTableDescriptor() != null ) {			
				// Add entry to list of tables
				if (maNode!=null && maNode instanceof MACommunicationNode) {
					cellPackageSK = ((MACommunicationNode)maNode).getCellPackageSk(cellDescriptor.getCellNodeID(), occurID) ;
					trackingCode = ((MACommunicationNode)maNode).getTrackingCode(cellDescriptor.getCellNodeID(), occurID) ;
					packageHashValue = ((MACommunicationNode)maNode).getPackageHashValue(cellDescriptor.getCellNodeID());
				}
				// getAppendGroup is called here and again for each key below; with the same node
				// the repeat calls return the same group, because _lastCommID already matches.
				_tableList.add (new FlowKeyValuePair ( cccCode
												,(Object)(new ExportTableDescriptor(cellDescriptor, cccCode,getAppendGroup(maNode, exportDO),cellPackageSK,trackingCode,packageHashValue))));
			}
		}
		
		// Add entries to  list of values
		Object value = null ;
		// Only the communication UDF/tag branch uses the export definition.
		ExportDefinitionDO exportDefinitionDO = exportDO.getExportDefinitionDO();
		List exportLineItems = exportDO.getLineItems();
		// With no line items, only the table entry (if any) is recorded, and the code is still
		// returned.
		if ( exportLineItems == null) {
			return cccCode;
		}
		
		for ( Iterator keyIterator = exportLineItems.iterator(); keyIterator.hasNext();) {
			value = null;
			ExportDefinitionLineItemDO lineItemDO = (ExportDefinitionLineItemDO) keyIterator.next();
			//retrieve the Export Field Key
			ExportFieldKeyDO key = null;
			try {
				// Clones the key so that stamping the ccc id and append group does not change the
				// line item's shared key; each ccc code gets its own key objects.
				key = (ExportFieldKeyDO) lineItemDO.getExportFieldKey().clone();
			}
			catch (CloneNotSupportedException ce){
				throw new ApplicationException ("Clone not supported on ExportFieldKeyDO: ",ce);
			}
			key.setCccId(cccCode);
			key.setAppendGroup(getAppendGroup(maNode,exportDO));

    		// Database, text and communication-specific database fields carry no value of their
    		// own; getTypeConstant gives them "0" or "1".
    		if ( (key.isFieldDB() )|| (key.isFieldText() ) || (key.isFieldCommSpecificDB()) ) {
				// No value list entry for these fields.
				continue;
			} else if ( key.isFieldCampaignDOInfo() ) {
				CampaignDO campaignDO = null ;
				// A supplied campaign takes precedence; otherwise the node must be non-null here,
				// because it is dereferenced directly.
				if (campaign != null){
					campaignDO = campaign.getCampRefData();
				} else {
					campaignDO = maNode.getCampaignDO();				
				}
	
				// A missing CampaignDO yields the key's missing indicator, not null.
				if (campaignDO == null) {
					value = (Object) key.getMissingIndicator();
				} else {	
					value = FlowExportUtilities.retrievePropinfoValue(campaignDO,key, null);
				}
			} else if ( key.isFieldCommunicationDOInfo() ) {
				// instanceof is also false for a null node, so a missing node yields the missing
				// indicator.
				if(!(maNode instanceof MACommunicationNode)) {
					value = (Object) key.getMissingIndicator();
				} else {
					// A communication key named trackingCode is rejected: the error is logged and
					// an ApplicationException ends the whole export.
					if(key.getFieldName().equals("trackingCode")){
						StringBuffer errMess = new StringBuffer();
						errMess.append("Old-style CI 5.2 export definition encountered in node ");
						errMess.append(maNode.getNodeName());
						getLog(_sid).error(errMess);
						throw new ApplicationException(errMess);
					}
					// Passes the raw occurrenceID, which may be null, not the defaulted occurID.
					CommunicationDO communicationDO = (CommunicationDO) maNode.getNodeDataDO();
					value = FlowExportUtilities.retrievePropinfoValue(communicationDO,key, occurrenceID);
				}
			} else if ( (key.isFieldCampaignUDF()) || ( key.isFieldCampaignTag()) ) {
				// The flow is taken from the campaign when one is given, otherwise from the node;
				// with both null, maFlow stays null.
				MAFlow maFlow = null;
				if (campaign!=null){
					maFlow = campaign.getMAFlow(); 
				} else if (maNode!=null){
					maFlow = maNode.getMAFlow();
				}
				// Without a flow or campaign definition, the value becomes the missing indicator,
				// an error is logged and processing carries on.
				if ( (maFlow == null ) || (maFlow.getCampaignDefinition() == null) ) {
                    value = (Object) key.getMissingIndicator();
					StringBuffer errMess = new StringBuffer(120);
					errMess.append("Unable to access CampaignDefinition, both maNode and campaignInterface null, looking for UDF in step ");
					errMess.append (key.getStepId());
					getLog(_sid).error(errMess);
				} else if ( (key.isFieldCampaignBriefUDF()) || (key.isFieldCampaignBriefTag()) ) {					
					// If the key is neither a brief nor a step UDF/tag, value stays null and is
					// stored as null.
					value = FlowExportUtilities.getCampaignBriefUdfOrTag (  key, maFlow);					
				} else if ( (key.isFieldCampaignStepUDF()) || (key.isFieldCampaignStepTag())){
					value = FlowExportUtilities.getCampaignStepUdfOrTag (  key, maFlow );
				}
		
			} else if ( ( key.isFieldCommunicationUDF()) || ( key.isFieldCommunicationTag()) ) {
				// Delegates entirely to FlowExportUtilities, which receives the possibly null node
				// and the export definition.
				value = FlowExportUtilities.getCommunicationUdfOrTag(key,exportDefinitionDO, maNode);
			} else if ( ( key.isFieldTreatmentTag() ) || ( key.isFieldTreatmentPackageInfo() ) || ( key.isFieldTreatmentUDF()) ) {
				// Treatment and package values need a cell node id; exports without a cell
				// descriptor store the missing indicator.
				if (cellDescriptor!=null) {
					value = FlowExportUtilities.getPackageOrTreatmentInfo( key, cellDescriptor.getCellNodeID(), maNode);
				}
				else {
					value = (Object) key.getMissingIndicator();					
				}
			} else if ( key.isFieldCellDOInfo() ) {
				// Passes the defaulted occurID and the caller's list separator; cellDescriptor may
				// be null here.
				value = FlowExportUtilities.getCellFieldInfo ( key, cellDescriptor, maNode,listSeparator,occurID );
			} else if ( key.isFieldExportTodaysDate()) {
				// Stamped with the time at which this line item is processed.
				value = new java.util.Date();
			} else { 
				// Any key category not matched above stops the export with an ApplicationException
				// after logging.
				StringBuffer stb = new StringBuffer(80);
				stb.append("Invalid Export Field Key: ");
				stb.append(key.toString());
				getLog(_sid).error(stb);
				throw new ApplicationException(stb.toString());
			}
			//check that if this is one of the PropInfo options that if the value returned is a number its not -1,
			//if -1 then change this value to the missing indicator.
			if (key.isFieldPropInfo()) {
				// Example: Long -1 or Double -1.0 becomes the missing indicator, while Integer 0
				// or the String "-1" are kept as they are.
				if ( ((value instanceof Integer) && (((Integer)value).intValue() == -1))
					|| ((value instanceof Long) && (((Long)value).longValue() == -1))
					|| ((value instanceof Double) && (((Double)value).doubleValue() == -1))) {
					value = (Object) key.getMissingIndicator();
				}					
			}
			// Values are appended in line-item order, so one ccc code's entries sit next to each
			// other in _valueList.
			addValue (key,value);
		}
		return cccCode;
	}

		
	/**
	 * Adds caller supplied values to the value list under a new ccc id.
	 * @param cccData - list of FlowKeyValuePairs keyed by ExportFieldKeyDO
	 */
    public void addExportData (List cccData) throws ApplicationException {
        // A null list is only logged at debug level and uses up no ccc code.
        if (cccData == null) {
        	getLog(_sid).debug("addExportData called with null input list!");
        	return;
        }
        // Every pair in the list is stamped with this one new code.
        Integer cccId = getNextCccCode() ;
     
        //	Add values for each item of cccData to the value list
        for (Iterator inputListIterator = cccData.iterator(); inputListIterator.hasNext(); ) {
        	// Each element must be a FlowKeyValuePair; otherwise a CodingException is thrown,
        	// after pairs earlier in the list have already been added.
        	Object kvpObj = (Object) inputListIterator.next();
        	if (!( (kvpObj instanceof FlowKeyValuePair))) {
        		StringBuffer stb = new StringBuffer(80);
        		stb.append("addExportData(List cccData) inputlist should contain FlowKeyValuePairs but contains: ");
        		stb.append(kvpObj.getClass().getName());
        		getLog(_sid).error(stb);
        		throw new CodingException (stb.toString());        		
        	}
        	// Unlike the line-item path, the caller's key object is not cloned, so setCccId below
        	// changes the caller's own key.
        	FlowKeyValuePair kvp = (FlowKeyValuePair) kvpObj;
        	Object keyObj = kvp.getKey();
        	if (!(keyObj instanceof ExportFieldKeyDO)) {
        		StringBuffer stb = new StringBuffer(200);
        		stb.append("addExportData(List cccData) inputlist should contain FlowKeyValuePairs whose first fields are ExportFieldKeyDOs but a FlowKeyValuePair contains: ");
        		stb.append(keyObj.getClass().getName());
        		getLog(_sid).error(stb);
        		throw new CodingException (stb.toString());        		        		
        	}
        	// No append group is set on these keys, and the value is stored as given, with no -1
        	// substitution.
        	ExportFieldKeyDO key = (ExportFieldKeyDO)keyObj;
        	key.setCccId(cccId);
        	addValue(key,kvp.getValue());
        }
    }
		
	/**
	 * Appends one key/value pair to this object's value list.
	 */
	private void addValue ( ExportFieldKeyDO key, Object value ) {
		FlowKeyValuePair entry = new FlowKeyValuePair (key, value);
		_valueList.add (   entry );
	}
	
	/**
	 * Same as the two-argument form, but appends to a list supplied by the caller; addPublishData
	 * uses it to give its caller a copy of each pair.
	 */
	private void addValue ( ExportFieldKeyDO key, Object value, List valueList ) {
		FlowKeyValuePair entry = new FlowKeyValuePair (key, value);
		valueList.add (   entry );
	}
	
	private Object getValueUsingKey ( ExportFieldKeyDO key ) throws ApplicationException {
		
		// _valueList is set at construction and never reassigned, so in practice only a null key
		// leads to the early return.
		if ( (_valueList == null) || (key==null) ) {
			return null;
		}
		
		// Linear scan in insertion order; the first entry whose ccc id and key both match wins.
		for ( Iterator iter = _valueList.iterator(); iter.hasNext(); ) {
			FlowKeyValuePair listEntry = (FlowKeyValuePair) iter.next() ;
			ExportFieldKeyDO listKey = (ExportFieldKeyDO) listEntry.getKey();
			// Unboxes both ids, so a key with a null ccc id would throw here; keys stamped by this
			// class always have one.
			if ( (listKey.getCccId().intValue() == key.getCccId().intValue())
				&& listKey.isKeyMatch(key)) {
				return listEntry.getValue();
			}
		}
		
		return null;

	}
// Logging Helper Method
	private Log getLog(SID sid) {	
		// Built on first use with the SID passed in; later calls reuse this Log even if a
		// different SID is passed.
		if ( _log == null ) {
			LoggingService ls = LoggingService.getInstance();
			String className = getClass().getName();
			_log = ls.getLog(sid, className);
		}
		return _log; 
	}

	/**
	 * Numbers runs of consecutive keys that come from the same data-item node. Example: data-item
	 * node A gives 0 (from -1); A again gives 0; node B gives 1; A again gives 2. A null node, a
	 * node without an id, or a node that is not a data-item export resets the group to 0.
	 */
	private Integer getAppendGroup(MANode maNode, ExportDO exportDO) throws ApplicationException {

		if (maNode!=null) {
			String commID = maNode.getNodeID();	
			if (commID!=null) {
				if (exportDO.isDataItemExport(commID)) {
					// _lastCommID is only updated here, so a reset to 0 in the other branches
					// leaves it unchanged; the same node coming back after a reset keeps group 0,
					// while any other data-item node then gets 1.
					if (!commID.equals(_lastCommID)) {
						_appendGroup = new Integer(_appendGroup.intValue()+1) ;
						_lastCommID = commID;
					}
				}
				else {
					_appendGroup= new Integer(0);
				}
			}
			else {
				_appendGroup= new Integer(0);
			}					
		}
		else {
			_appendGroup =  new Integer(0);
		}
	
		// Returns the stored Integer; callers stamp it onto keys as is.
		return _appendGroup;

	}
	
	/**
	 * Returns the CCC field type constant for the given export field key.
	 */
	public String getTypeConstant (ExportFieldKeyDO key) throws ApplicationException {
		
		// Caller-supplied value keys are checked first, so they get "4" whatever other categories
		// they also belong to.
		if (key.isFieldCallerSuppliedValue()) {
			return "4";
		}
	
		// Fields returned from DO PropInfos
		else if ( key.isFieldCampaignDOInfo() 
				|| key.isFieldCommunicationDOInfo() 
				|| key.isFieldCellDOInfo() || key.isFieldTreatmentPackageInfo()) {
		
			// Identify the appropriate data type from the prop class, or else by finding a value of the field and interrogating its type
			ExportFieldKeyDO probeKey = null;
			try {
				// A clone is probed so that setting ccc id 0 does not change the caller's key.
				probeKey = (ExportFieldKeyDO) key.clone();
			}
			catch (CloneNotSupportedException ce){
				throw new ApplicationException ("Clone of ExportFieldKeyDO not supported: ",ce);
			}
			//Retrieve the value list entry for this key
			probeKey.setCccId (new Integer (0));
			// Probing uses ccc code 0, so the fallback below only finds a value once the first
			// export has been added to this object.
			Class propClass = probeKey.getPropInfo().getPropClass();
			if ( propClass != null ){
				// Primitive and boxed numeric classes map to "5" and Date to "6"; every other
				// class maps to "4".
				if ( (propClass.equals(Short.TYPE)) 
					|| (propClass.equals(Short.class))
					|| (propClass.equals(Integer.TYPE)) 
					|| (propClass.equals(Integer.class))
					|| (propClass.equals (Long.TYPE))
					|| (propClass.equals (Long.class))
					|| (propClass.equals(Float.TYPE)) 
					|| (propClass.equals(Float.class)) 
					|| (propClass.equals(Double.TYPE)) 
					|| (propClass.equals(Double.class)) 
					|| (propClass.equals ("7")) ){
					return "5";
				} else if (propClass.equals (Date.class)) {
					return "6";					
				} else {
					return "4";
				}
			} else {
				// With no declared class, the type is inferred from the value stored for this key
				// under ccc code 0; finding no value yields "4".
				Object value = getValueUsingKey (probeKey);
				if ( (value == null) ||  (value instanceof String)) {				
					return "4";
				} else if ( (value instanceof Integer) 
							|| (value instanceof Long)
							|| (value instanceof Float)
							|| (value instanceof Short)
							|| (value instanceof Double) )  {
					return "5";
				} else if (value instanceof Date )  {			
					return "6";	
				} else if ( value instanceof Boolean ) {
					return "4";
				}else {
					
					// The value is not null in this branch, so this path always appends the class
					// name.
					StringBuffer stb = new StringBuffer(80);
					stb.append("unexpected data type in ExportFieldKeyDO value field for DO/caller supplied key type: ");
					if (value == null) {
						stb.append("null");
					} else {
						stb.append(value.getClass().getName());
					}
					throw new ApplicationException(stb.toString());
				}
			}
		}
		
		// UDF and Tag fields control exported field type using an associated field info object
		// Treatment tag fields have their own type constants
		else if ( key.isFieldUDF() || key.isFieldTag() ) {
				
			// UDF keys read the data type from their FieldInfoDO, tag keys from their
			// FieldInfoTagDO.
			int dataType = 0;
			if (key.isFieldUDF() ) {
				FieldInfoDO fido = key.getFieldInfoDO();
				dataType = fido.getDataType();					
			} else {
				FieldInfoTagDO tagDO = (FieldInfoTagDO) key.getFieldInfoTagDO();
				dataType = tagDO.getDataType();					
				// Treatment tags use their own codes: data type 1 gives "8", 0 gives "9" and any
				// other type gives "4", before the general switch is reached.
				if (key.isFieldTreatmentTag() ) {
					if (dataType == 1) {
						return "8";
					} else if (dataType == 0) {
						return "9";
					} else {
						return "4";
					}
				}
			}
			
			// Data type 0 gives "5", 1 gives "6", and 2 through 6 give "4"; any other value is
			// logged and also gives "4".
			switch (dataType) {
				case 0:
					return "5";
				case 1:
					return "6";
				case 2:
					return "4";
				case 3:
				case 4:
				case 5:
				case 6:
					return "4";
				default:
					getLog(_sid).error("Unexpected FieldInfo Constant:" + Integer.toString(dataType));
					return "4";
			}
		} else if (key.isFieldDB() || key.isFieldCommSpecificDB()) {
			return "0" ;			
		}
		
		// Table field values
		
		else if ( key.isFieldText() ) {
			return "1" ;
		}
		else if (key.isFieldExportTodaysDate()) {
			return "6";
		} else {			
			// Key categories not covered above fail with an ApplicationException and are not
			// logged.
			StringBuffer stb = new StringBuffer(80);
			stb.append("unexpected key type in ExportFieldKeyDO: ");
			stb.append (key.toString());
			throw new ApplicationException(stb.toString());
		}
	}
	
	/**
	 * Returns the first value-list key stamped with the given code, or null when none is found;
	 * codes that produced no value entries also give null.
	 */
	public ExportFieldKeyDO getKeyUsingCccId (Integer CccId) {
		
		// getValueList never returns null, so only a null code leads to the null result.
		if ((CccId!=null) && (getValueList() != null )) {
			Iterator iter = getValueList().iterator();
			while (iter.hasNext()) {
				FlowKeyValuePair kvp = (FlowKeyValuePair) iter.next(); 					
				ExportFieldKeyDO key = (ExportFieldKeyDO) kvp.getKey();
				// Integer.equals compares by value, so any Integer instance holding the same
				// number matches.
				if (CccId.equals(key.getCccId())) {
					return key;
				}
			}
		}
		return null;
	}
	
	/**
	 * Works like addExportData but always uses occurrence 1, adds a table entry only for
	 * customer-level exports, and copies every value pair into the caller's publishValues list as
	 * well.
	 */
	public Integer addPublishData(ExportDO exportDO, CellExportInfo cellDescriptor, MANode maNode,
			Campaign campaignInterface, List publishValues) throws ApplicationException {
		// The code is taken before any checks, so a call with no line items still uses up a code.
		Integer cccCode = getNextCccCode();

		//
		// Create table list entries
		//
		if (cellDescriptor != null) {
			Long cellPackageSK = null;
			Long trackingCode = null;
			if (cellDescriptor.getTableDescriptor() != null) {
				// Exports that are not customer-level get no table entry here even when the cell
				// has a table descriptor.
				if (exportDO.isCustomerLevelExport()) {
					if (maNode instanceof MACommunicationNode) {
						// Occurrence 1 is fixed here. maNode is cast to MACommunicationNode
						// only when it is one.
						cellPackageSK = ((MACommunicationNode) maNode).getCellPackageSk(cellDescriptor
								.getCellNodeID(), 1);
						// The descriptor always gets an empty package hash value on this path.
						trackingCode = ((MACommunicationNode) maNode).getTrackingCode(cellDescriptor.getCellNodeID(),
								1);
					}
					// Add entry to list of tables
					_tableList.add(new FlowKeyValuePair(cccCode, new ExportTableDescriptor(cellDescriptor, cccCode,
							getAppendGroup(maNode, exportDO), cellPackageSK, trackingCode, "")));
				}
			}
		}

		// Add entries to list of values
		ExportDefinitionDO exportDefinitionDO = exportDO.getExportDefinitionDO();
		// A null line-item list skips the value loop; the ccc code is still returned.
		List exportLineItems = exportDO.getLineItems();

		if (exportLineItems != null) {
			for (Iterator keyIterator = exportLineItems.iterator(); keyIterator.hasNext();) {
				Object value = null;
				ExportDefinitionLineItemDO lineItemDO = (ExportDefinitionLineItemDO) keyIterator.next();
				ExportFieldKeyDO key = null;
				try {
					// Cloned for the same reason as in addExportData: each ccc code gets its own
					// key objects.
					key = (ExportFieldKeyDO) lineItemDO.getExportFieldKey().clone();
				}
				catch (CloneNotSupportedException ce) {
					throw new ApplicationException("Clone not supported on ExportFieldKeyDO: ", ce);
				}
				key.setCccId(cccCode);
				key.setAppendGroup(getAppendGroup(maNode, exportDO));

				// Same skip rule as addExportData, so these fields reach neither _valueList nor
				// publishValues.
				if ((key.isFieldDB()) || (key.isFieldText()) || (key.isFieldCommSpecificDB())) {
					// No value list entry for these fields.
					continue;
				}
				else if (key.isFieldCampaignDOInfo()) {
					// The campaign value is read by reflection on the PropInfo name instead of
					// going through FlowExportUtilities.
					PropInfo propInfo = key.getPropInfo();
					CampaignDO campaignDO = null;
					if (campaignInterface != null) {
						campaignDO = campaignInterface.getCampRefData();
					}
					else {
						campaignDO = maNode.getCampaignDO();
					}

					// This path stores the literal string "missing", not the key's missing
					// indicator.
					if (campaignDO == null) {
						value = "missing";
					}
					else {
						// Builds a bean getter name: a property named budget becomes getBudget; an
						// empty name gives just get.
						StringBuffer methodName = new StringBuffer();
						StringBuffer fieldName = new StringBuffer(propInfo.getName());
						try {
							methodName.append("get"); //$NON-NLS-1$
							if (fieldName.length() > 0) {
								fieldName.setCharAt(0, Character.toUpperCase(fieldName.charAt(0)));
							}
							methodName.append(fieldName);

							Class campDoClass = campaignDO.getClass();
							// getMethod finds only public methods, including inherited ones, so a
							// non-public getter ends in NoSuchMethodException.
							Method m = campDoClass.getMethod(methodName.toString(), (Class[]) null);
							value = m.invoke(campaignDO, (Object[]) null);
						}
						catch (NoSuchMethodException e) {
							// Each reflection failure on the campaign path is logged at debug
							// level and stores null; none of them stops the export.
							StringBuffer errMess = new StringBuffer(80);
							errMess.append("No such method exception trying to get field ");
							errMess.append(fieldName);
							errMess.append(" in CampaignDO using getter "); //$NON-NLS-1$
							errMess.append(methodName);
							getLog(_sid).debug(errMess);
							value = null;
						}
						catch (InvocationTargetException ie) {
							StringBuffer errMess = new StringBuffer(80);
							errMess.append("Invocation target exception trying to get field ");
							errMess.append(fieldName);
							errMess.append(" in CampaignDO using getter "); //$NON-NLS-1$
							errMess.append(methodName);
							getLog(_sid).debug(errMess);
							value = null;
						}
						catch (IllegalAccessException ie) {
							StringBuffer errMess = new StringBuffer(80);
							errMess.append("Illegal access exception trying to get field ");
							errMess.append(fieldName);
							errMess.append(" in CampaignDO using getter "); //$NON-NLS-1$
							errMess.append(methodName);
							getLog(_sid).debug(errMess);
							value = null;
						}
					}
				}
				else if (key.isFieldCommunicationDOInfo()) {
					// With no communication node the value is null here, not the missing
					// indicator.
					if (!(maNode instanceof MACommunicationNode)) {
						value = null;
					}
					else {
						PropInfo propInfo = key.getPropInfo();
						// A PropInfo without a name is treated as a malformed key and ends the
						// export.
						if (propInfo.getName() == null) {
							StringBuffer errMsg = new StringBuffer(80);
							errMsg.append("Malformed export key - propInfo has no name: "); //$NON-NLS-1$
							errMsg.append(key.toString());
							getLog(_sid).error(errMsg);
							throw new ApplicationException(errMsg.toString());
						}

						CommunicationDO communicationDO = (CommunicationDO) maNode.getNodeDataDO();
						// The list only ever holds the one CommunicationDO, so the loop below runs
						// exactly once.
						List targetObjects = new ArrayList();
						if (key.isFieldCommunicationDOInfo()) {
							targetObjects.add(communicationDO);
						}
						StringBuffer methodName = new StringBuffer();
						StringBuffer fieldName = new StringBuffer(propInfo.getName());
						methodName.append("get"); //$NON-NLS-1$
						if (fieldName.length() > 0) {
							fieldName.setCharAt(0, Character.toUpperCase(fieldName.charAt(0)));
						}
						methodName.append(fieldName);

						// Builds the getter name the same way as the campaign path and calls it
						// with no arguments.
						Iterator itTarget = targetObjects.iterator();
						while (itTarget.hasNext()) {
							Object target = itTarget.next();
							Class targetClass = target.getClass();
							Class[] argClass = null;
							Object[] argValue = null;
							try {
								Method method = targetClass.getMethod(methodName.toString(), argClass);
								value = (Object) method.invoke(target, argValue);
							}
							catch (NoSuchMethodException e) {
								// A missing getter or an exception thrown inside it is logged at
								// debug level and leaves the value null.
								StringBuffer errMess = new StringBuffer(80);
								errMess.append("No such method exception trying to get field ");
								errMess.append(fieldName);
								errMess.append(" in CommunicationDO using getter "); //$NON-NLS-1$
								errMess.append(methodName);
								getLog(_sid).debug(errMess);
								value = null;
							}
							catch (InvocationTargetException ie) {
								StringBuffer errMess = new StringBuffer(80);
								errMess.append("Invocation target exception trying to get field ");
								errMess.append(fieldName);
								errMess.append(" in CommunicationDO using getter "); //$NON-NLS-1$
								errMess.append(methodName);
								getLog(_sid).debug(errMess);
								value = null;
							}
							catch (IllegalAccessException ie) {
								// Unlike the other failures, an illegal access is logged and then
								// rethrown as an ApplicationException, ending the export.
								StringBuffer errMess = new StringBuffer(80);
								errMess.append("Illegal access exception trying to get field ");
								errMess.append(fieldName);
								errMess.append(" in CommunicationDO using getter "); //$NON-NLS-1$
								getLog(_sid).debug(errMess);
								value = null;
								throw new ApplicationException(errMess.toString(), ie);
							}
						}
					}
				}
				else if ((key.isFieldCampaignBriefUDF()) || (key.isFieldCampaignStepUDF())
						|| (key.isFieldCampaignTag())) {
					// This branch uses the CIFlow from the campaign or node instead of the MAFlow
					// used by addExportData.
					CIFlow ciFlow = null;
					if (campaignInterface != null) {
						ciFlow = campaignInterface.getCIFlow();
					}
					else if (maNode != null) {
						ciFlow = maNode.getCIFlow();
					}
					// Without a flow or definition, the value stays null and an error is logged;
					// processing carries on.
					if ((ciFlow == null) || (ciFlow.getCampaignDefinition() == null)) {
						value = null;
						StringBuffer errMess = new StringBuffer(120);
						errMess
								.append("Unable to access CampaignDefinition, both maNode and campaignInterface null, looking for UDF in step ");

						errMess.append(key.getStepId());
						getLog(_sid).error(errMess);
					}
					else if ((key.isFieldCampaignBriefUDF()) || (key.isFieldCampaignBriefTag())) {
						// Brief and step UDF/tag values come from FlowExportUtilities using the
						// CIFlow.
						value = FlowExportUtilities.getCampaignBriefUdfOrTag(key,ciFlow);
					}
					else if ((key.isFieldCampaignStepUDF()) || (key.isFieldCampaignStepTag())) {
						value = FlowExportUtilities.getCampaignStepUdfOrTag(key,ciFlow);
					}
				}
				else if ((key.isFieldCommunicationUDF()) || (key.isFieldCommunicationTag())) {

					value = FlowExportUtilities.getCommunicationUdfOrTag(key,exportDefinitionDO, maNode);
				}
				else if ((key.isFieldTreatmentTag()) || (key.isFieldTreatmentPackageInfo())
							|| (key.isFieldTreatmentUDF())) {
					// Treatment and package values need a cell node id; exports without a cell
					// descriptor store the missing indicator.
					if (cellDescriptor != null) {
						value = FlowExportUtilities.getPackageOrTreatmentInfo(key,cellDescriptor.getCellNodeID(), maNode);
					}
					else {
						value = key.getMissingIndicator();
					}
				}
				else if (key.isFieldCellDOInfo()) {
					// Cell fields are resolved here by name instead of through getCellFieldInfo,
					// and only three names are recognised.
					String valueType = key.getFieldName();
					if (valueType == null) {
						StringBuffer errMess = new StringBuffer(120);
						errMess.append("FieldCellDOInfoKey with null field type: ");
						errMess.append(key.toString());
						throw new ApplicationException(errMess.toString());
					}

					// Names are compared ignoring case; any other field name leaves the value
					// null.
					if (valueType.equalsIgnoreCase("nodeCode")) {
						value = cellDescriptor.getCellCode();
					}
					else if (valueType.equalsIgnoreCase("nodeDescription")) {
						value = cellDescriptor.getCellDescription();
					}
					else if (valueType.equalsIgnoreCase("nodeName")) {
						value = cellDescriptor.getCellName();
					}				
				} else if ( key.isFieldExportTodaysDate()) {
					// Stamped with the time at which this line item is processed.
					value = new java.util.Date();
				
				}
				else {
					// Any key category not matched above is logged and ends the export with an
					// ApplicationException.
					StringBuffer stb = new StringBuffer(80);
					stb.append("Invalid Export Field Key: ");
					stb.append(key.toString());
					getLog(_sid).error(stb);
					throw new ApplicationException(stb.toString());
				}
				// Applied to every key on this path, not only PropInfo keys: a numeric -1 becomes
				// the missing indicator.
				if (((value instanceof Integer) && (((Integer) value).intValue() == -1))
						|| ((value instanceof Long) && (((Long) value).longValue() == -1))
						|| ((value instanceof Double) && (((Double) value).doubleValue() == -1))) {
					value = (Object) key.getMissingIndicator();
				}
				// Each pair is recorded twice, in this object's value list and in the caller's
				// list, sharing the same key and value objects.
				addValue(key, value);
				addValue(key,value,publishValues);
			}
		}

		// The same code numbers this call's table entry and its values, so callers can link the
		// two through it.
		return cccCode;
	}
}
