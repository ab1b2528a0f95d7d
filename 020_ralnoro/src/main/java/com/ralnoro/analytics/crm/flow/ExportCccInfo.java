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
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds the export data for one flow. Each addExportData call takes a new CCC code, adds at most
 * one table descriptor to the table list, and appends one key/value pair per exported variable to
 * the value list, with each key stamped with that code.
 */
public class ExportCccInfo extends BaseDO {

	private static final long serialVersionUID = 1L;
	private transient Log _log = null;

	// since multiple ExportDO's allowed for a single flow, there can be
	// multiple CCC_id's (cccCode's) for a flow.
	private Integer _cccIdMax;
	
	// combination of ccc code and ExportTableDescriptor for each exported cell table
	private final List<FlowKeyValuePair> _tableList;
	
	// combination of ExportFieldKeyDO and data value,additional exported variables
	// this is the key candidate for resolving a CCC_id to a variable
	// the ExportFieldKeyDOs indicate missing value processing
	private final List _valueList;
	// this is used for ExportNode
	private final SID _sid;
	
	// for handling appendGroup logic; same action, pid combination is in the group, on append
	private String _lastCommID;
	private Integer _appendGroup;
	// flag to indicate if CCC data is empty or not empty.
	// this is used for non-visual control group for ControlGroupExport
	private boolean _emptyCCCData = false;
	// cache the optimized table for EACH MA node : Map< String maNdeId, Map <cellNodeId, MemberTableDO>>
	private final Map<String, Map<String, MemberTableDO>> cachedOptimizedTables = new HashMap<String, Map<String, MemberTableDO>>();

	public static final String TREATMENT_SEPARATOR = ";";

	// maximum number of bytes allowed for an exported value
	private static final int SAS_EXPORT_STRING_MAX_LENGTH = 32767;

	public ExportCccInfo(SID sid) {
		_cccIdMax = new Integer(-1);
		_tableList = new ArrayList<FlowKeyValuePair>();
		_valueList = new ArrayList();
		_sid = sid;
		_lastCommID = null;
		_appendGroup = new Integer(-1);
	}

	public Integer getCccIdMax() {
		return _cccIdMax;
	}
	
	public List<FlowKeyValuePair> getTableList() {
        return _tableList;
    }

	public List getValueList() {
		return _valueList;
	}

	/**
	 * Codes start at 0: the first call turns -1 into 0, the next into 1, and so on. A null maximum
	 * is treated as -1, so the following code is 0 again.
	 */
	private Integer getNextCccCode() {
		Integer cccCode = _cccIdMax;
		if (cccCode == null) {
			cccCode = new Integer(-1);
		}
		int cccVal = (cccCode.intValue());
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

    public Integer addExportData(ExportDO exportDO, CellExportInfo cellDescriptor, MANode maNode,
            Campaign campaign, Integer occurrenceID, String listSeparator) throws ApplicationException
    {
        return addExportData(exportDO, cellDescriptor, maNode, campaign, occurrenceID, listSeparator, false, null);
    }
	/**
	 * Add export data from database work tables to this the way we want it.
	 *
	 * @param exportDO Definition describing the export.
	 * @param cellDescriptor information about and associated with a cell.
	 * @param maNode the node where the export definition was defined.
	 * @param campaign Campaign object used to store campaign related interfaces.
	 * @param occurrenceID Occurrence #.
	 * @param listSeparator Character to use for constructing a list.
	 * @param forNonVisualControlGroup if true, the table descriptor is used for non-visual control group
	 * @param controlGroupExecutionInfo control group information mapping cell node ids to table names, may be null
	 * @return new CCCCode, a reference to a set of data that is saved.
	 * @throws ApplicationException
	 */
	public Integer addExportData(ExportDO exportDO, CellExportInfo cellDescriptor, MANode maNode,
	                             Campaign campaign, Integer occurrenceID, String listSeparator, boolean forNonVisualControlGroup, ControlGroupExecutionTempInfo controlGroupExecutionInfo) throws ApplicationException {
		// The code is taken before any early return, so it is used up and returned even when the
		// export has no line items.
		Integer cccCode = getNextCccCode();

		// A null occurrence is treated as occurrence 1 for the lookups below. The CommunicationDO
		// lookup still receives the raw value.
		int occurID = 1;
		if (occurrenceID != null) {
			occurID = occurrenceID;
		}

		// since we have a CCC now, save off the identifier
		if (maNode != null && maNode instanceof MACommunicationNode) {

			AudienceDoSkHelper adsh = new AudienceDoSkHelper();
			// update the output package service instance with the audience
			// dimension keys
			adsh.updatePackageOccurrenceSKs(_sid, occurID, ((MACommunicationNode) maNode).getAudienceList());

		}

		if (cellDescriptor != null && cellDescriptor.getTableDescriptor() != null) {
			// add a table to our list	

		    Long cellPackageSK = null;
		    String trackingCode = null;
		    // Stays empty for non-communication nodes and for the non-visual control group.
		    String packageHashValue = "";
		    String cellNodeId = null;
		    MemberTableDO optimizedTableDO = null;
		    // this condition covers flows that are not built from a Communication node
		    if (maNode != null && maNode instanceof MACommunicationNode) {
		        cellNodeId = cellDescriptor.getCellNodeID();
		        MACommunicationNode castNode = ((MACommunicationNode) maNode);
		        
		        // Optimized tables are fetched at most once per MA node id for the life of this
		        // object. A null result is cached as an empty map, so later cells of the same node
		        // skip the fetch.
		        Map<String, MemberTableDO> optTables = cachedOptimizedTables.get(maNode.getNodeID());
		        if (null == optTables)
		        {
		            optTables = castNode.getOptimizedMemberDataByCellId();
		            if (null == optTables)
		            {
		                optTables = new TreeMap<String, MemberTableDO>();	                
		            }
		            cachedOptimizedTables.put(maNode.getNodeID(), optTables);
		        }
		        
		        // May be null when the cell has no optimized table. The descriptor then reports a
		        // null MO-flag table name.
		        optimizedTableDO = optTables.get(cellNodeId);
		        
		        // if it is for non visual control group
		        if (forNonVisualControlGroup){
                    trackingCode = castNode.getControlGroupTrackingCode(cellNodeId, occurID);
                    packageHashValue = "";
                    cellPackageSK = castNode.getControlGroupPackageSK(cellNodeId, occurID);
                    
                }else{
                    // get the tracking code, package SK, and package hash value
                    trackingCode = castNode.getTrackingCode(cellNodeId, occurID);
                    packageHashValue = castNode.getPackageHashValue(cellNodeId);
                    cellPackageSK = castNode.getCellPackageSk(cellNodeId, occurID);
                }
            }
	        
			// getAppendGroup changes state, and it is called again for every line item below. For
			// one node the value stays the same across these calls as long as the node id does not
			// change.
			ExportTableDescriptor td = new ExportTableDescriptor(cellDescriptor, cccCode, getAppendGroup(maNode,
					exportDO), cellPackageSK, trackingCode, packageHashValue);
			td.setForNonVisualControlGroup(forNonVisualControlGroup);
			td.setTableWithMOFlags(optimizedTableDO);
			// For the non-visual control group, use the CG table as input for ExportStoredProcess
	        if (cellNodeId!=null && controlGroupExecutionInfo!=null){
	            String cgTableName = (String) controlGroupExecutionInfo.getNodeIdToTableNameMap().get(cellNodeId);
	            td.setTableDO(new MemberTableDO(cgTableName));
	        }
			
			// An export with this name still adds its line-item values under the new code but gets
			// no table entry.
			if (!"CommunicationExportDOForMO".equals(exportDO.getName()))             
			    _tableList.add(new FlowKeyValuePair(cccCode, td));

		}

		// now deal with the export definition
		ExportDefinitionDO exportDefinitionDO = exportDO.getExportDefinitionDO();

		// for each keyed entry in the export definition
		List exportLineItems = exportDO.getLineItems();
		// With no line items, only the table entry (if any) is recorded.
		if (exportLineItems == null) {
			return cccCode;
		}
		Iterator keyIterator = exportLineItems.iterator();
		while (keyIterator.hasNext()) {
			Object value = null;
			ExportDefinitionLineItemDO lineItemDO = (ExportDefinitionLineItemDO) keyIterator.next();

			ExportFieldKeyDO key = null;

			// use a copy of the key because we need to set the CCC, and we don't
			// want to set the in the copy on the export definition
			
			try {
				key = (ExportFieldKeyDO) lineItemDO.getExportFieldKey().clone();
			} catch (CloneNotSupportedException ce) {
				throw new ApplicationException("Clone not supported on ExportFieldKeyDO: ", ce);
			}
			key.setCccId(cccCode);
			key.setAppendGroup(getAppendGroup(maNode, exportDO));

			// These field kinds get no entry in the value list.
			if (key.isFieldDB() || key.isFieldText() || key.isFieldCommSpecificDB()) {
			    // we don't care about these fields
				continue;
			} else if (key.isFieldCampaignDOInfo()) {
				// need to decode field out of campaign that we passed in
				CampaignDO campaignDO = null;
				// The campaign takes priority. When it is null, maNode must be non-null here.
				if (campaign != null) {
					campaignDO = campaign.getCampRefData();
				} else {
					campaignDO = maNode.getCampaignDO();
				}

				if (campaignDO == null) {
					value = key.getMissingIndicator();
				} else {
					value = FlowExportUtilities.retrievePropinfoValue(campaignDO, key, null);
				}
			} else if (key.isFieldCommunicationDOInfo()) {
				// need to decode CommunicationDO
				if (!(maNode instanceof MACommunicationNode)) {
					value = key.getMissingIndicator();
				} else {
					// A key with this field name aborts the whole call, not just this item.
					if (key.getFieldName().equals("trackingCode")) {
						// this is an old export definition that comes from CI 5.2, as this is
						// "special" we look for it to see if we can just give an error
						StringBuffer errMess = new StringBuffer();
						errMess.append("Old-style CI 5.2 export definition encountered in node ");
						errMess.append(maNode.getNodeName());
						getLog(_sid).error(errMess);
						throw new ApplicationException(errMess);
					} else {
						CommunicationDO communicationDO = (CommunicationDO) maNode.getNodeDataDO();
						value = FlowExportUtilities.retrievePropinfoValue(communicationDO, key, occurrenceID);
					}
				}
			} else if (key.isFieldCampaignUDF() || key.isFieldCampaignTag()) {
				// for a selection campaign the value is retrieved through the flow

			    MAFlow maFlow = null;
			    if (campaign != null) {
					maFlow = campaign.getMAFlow();
				} else if(maNode != null){
				    maFlow = maNode.getMAFlow();
				}
                
				if(maFlow != null && maFlow.getCampaignDefinition() != null) {
				    CampaignDefinitionDO campDefDO = maFlow.getCampaignDefinition();
				    // Outside a selection campaign, or for a campaign tag that is not a brief tag,
				    // the value stays null and is still added below.
				    if(campDefDO.isSelectionCampaign() && (key.isFieldCampaignUDF() || key.isFieldCampaignBriefTag())) {
				        value = FlowExportUtilities.getCampaignUdfOrTag(key, exportDefinitionDO, maFlow);
				    }
				} else {
				    value = key.getMissingIndicator();
				    StringBuffer errMess = new StringBuffer(120);
		            errMess.append("Unable to access CampaignDefinition, both maNode and campaignInterface null, looking for UDF in step ");
					errMess.append(key.getStepId());
					getLog(_sid).error(errMess);
				}
			} else if (key.isFieldCommunicationUDF() || key.isFieldCommunicationTag()) {
				value = FlowExportUtilities.getCommunicationUdfOrTag(key, exportDefinitionDO, maNode);
			} else if (key.isFieldTreatmentTag() || key.isFieldTreatmentPackageInfo() || key.isFieldTreatmentUDF()) {
				if (cellDescriptor != null) {
					value = FlowExportUtilities.getPackageOrTreatmentInfo(key, cellDescriptor.getCellNodeID(), maNode, forNonVisualControlGroup);
				} else {
					value = key.getMissingIndicator();
				}
			} else if (key.isFieldCellDOInfo()) {
				if (cellDescriptor == null || cellDescriptor.getCellNodeID() == null) {
					value = key.getMissingIndicator();
				} else {
					value = FlowExportUtilities.getCellFieldInfo(key, cellDescriptor, maNode, listSeparator, occurID, forNonVisualControlGroup);
				}
			} else if (key.isFieldExportTodaysDate()) {
				value = new Date();
			} else {
				// Any unrecognized key kind aborts the call. Values already added for earlier line
				// items of this call stay in the list.
				StringBuffer stb = new StringBuffer(80);
				stb.append("Invalid Export Field Key: ");
				stb.append(key.toString());
				getLog(_sid).error(stb);
				throw new ApplicationException(stb.toString());
			}

			// Check for missing/incorrect values
			if (key.isFieldPropInfo()) {
				if (value instanceof Integer) {
					if (((Integer) value).intValue() == -1) {
						value = key.getMissingIndicator();
					}
				} else if (value instanceof Long) {
					if (((Long) value).longValue() == -1L) {
						value = key.getMissingIndicator();
					}
				} else if (value instanceof Double) {
					if (((Double) value).doubleValue() == -1.0) {
						value = key.getMissingIndicator();
					}
				}
			}
			// Null values are stored as well.
			addValue(key, value);
		}
		return cccCode;
	}

	/**
	 * Transform a List of FlowKeyValuePairs with keys being ExportFieldKeyDO's to a CCCObject.
	 *
	 * @param cccData The list of KeyValuePairs where each key is an ExportFieldKeyDO - List of FlowKeyValuePair.
	 */
	public void addExportData(List cccData) throws ApplicationException {

		// A null list uses up no code. An empty list still uses up one code but adds nothing.
		if (cccData == null) {
			getLog(_sid).debug("addExportData called with null input list!");
		} else {
			// get a new ccc code
			Integer cccId = getNextCccCode();
			// Every pair in the list shares one code. The caller's key objects are modified in
			// place, not cloned.
			Iterator inputListIterator = cccData.iterator();
			while (inputListIterator.hasNext()) {
				Object kvpObj = inputListIterator.next();
				// A bad entry throws after earlier entries have already been added.
				if (!(kvpObj instanceof FlowKeyValuePair)) {
					StringBuffer stb = new StringBuffer(80);
					stb.append("addExportData(List cccData) inputlist should contain FlowKeyValuePairs but contains: ");
					stb.append(kvpObj.getClass().getName());
					getLog(_sid).error(stb);
					throw new CodingException(stb.toString());
				}
				FlowKeyValuePair kvp = (FlowKeyValuePair) kvpObj;
				Object keyObj = kvp.getKey();
				if (!(keyObj instanceof ExportFieldKeyDO)) {
					StringBuffer stb = new StringBuffer(200);
					stb.append("addExportData(List cccData) inputlist should contain FlowKeyValuePairs whose first fields are ExportFieldKeyDOs but a FlowKeyValuePair contains: ");
					stb.append(keyObj.getClass().getName());
					getLog(_sid).error(stb);
					throw new CodingException(stb.toString());
				}
				ExportFieldKeyDO key = (ExportFieldKeyDO) keyObj;
				key.setCccId(cccId);
				addValue(key, kvp.getValue());
			}
		}
	}

	/**
	 * Add a value to the list with the given key.
	 * @param key the key
	 * @param value the value
	 * @throws ApplicationException
	 */
	private void addValue(ExportFieldKeyDO key, Object value) throws ApplicationException {
		// Null values skip the length check. The limit applies to the byte count of the string
		// form, so a 20000-character value of 2-byte characters (40000 bytes) is rejected. When
		// rejected, nothing is added and the full value is written to the log.
		if (null != value)
		{
		    String strValue = ExportStoredProcessData.convertValueToString(key, value);
		    if (OptimizationHelper.computeNumberOfBytes(strValue) > SAS_EXPORT_STRING_MAX_LENGTH)
		    {
		        String errMsg = "addValue(): The value of the exported variable (" + key.getFieldName() +
		                        ") is too long. Its value is: " + strValue + ".";
		        getLog(_sid).error(errMsg);
		        throw new ApplicationException(ErrorCode.GENERIC_ERROR);
		    }
		}
		FlowKeyValuePair entry = new FlowKeyValuePair(key, value);
		_valueList.add(entry);
	}

	/**
	 * Add a value to the given value list with the given key.
	 *
	 * @param key the key
	 * @param value the value
	 * @param valueList the list to add the value and key to
	 */
	private void addValue(ExportFieldKeyDO key, Object value, List valueList) {
		// Appends without the byte-length check.
		FlowKeyValuePair entry = new FlowKeyValuePair(key, value);
		valueList.add(entry);
	}

	/**
	 * Retrieve the value from the value list associated with the given key.
	 *
	 * @param key the key
	 * @return value
	 * @throws ApplicationException
	 */
	private Object getValueUsingKey(ExportFieldKeyDO key) throws ApplicationException {
		// The first entry in insertion order with the same CCC code and a matching key wins. Both
		// keys must carry a non-null CCC code. A null result means either no match or a stored
		// null.
		if (_valueList != null && key != null) {
			Iterator iter = _valueList.iterator();
			while (iter.hasNext()) {
				FlowKeyValuePair listEntry = (FlowKeyValuePair) iter.next();
				ExportFieldKeyDO listKey = (ExportFieldKeyDO) listEntry.getKey();
				if (listKey.getCccId().intValue() == key.getCccId().intValue()) {
					if (listKey.isKeyMatch(key)) {
						return listEntry.getValue();
					}
				}
			}
			return null;
		}
		return null;
	}
	
	/**
	 * Retrieve the logger for this class.
	 * @return logger
	 */
	private Log getLog(SID sid) {
		// The logger field is transient, so it is rebuilt lazily after deserialization. Only the
		// SID passed on the first call after that is used.
		if (_log == null) {
			LoggingService ls = LoggingService.getInstance();
			String className = this.getClass().getName();
			_log = ls.getLog(sid,className);
		}
		return _log;
	}

	/**
	 * This routine maintains logic for varying the appendGroup.
	 *
	 * @param maNode MANode associated with this data.
	 * @param exportDO The ExportDO being exported. Used to determine if the CommindID is one that is not in a treatment so the appendGroup can be zero.
	 * @return Integer.
	 */
	private Integer getAppendGroup(MANode maNode, ExportDO exportDO) throws ApplicationException  {
		// For data-item exports, the group advances only when the node id changes. Starting from
		// -1, the node sequence A, A, B gives 0, 0, 1, and returning to A gives 2. Any other case
		// resets the group to 0 but leaves the last node id alone.
		if (maNode != null) {
			String commID = maNode.getNodeID();
			if (commID != null) {
			    // exported variables in different Communication actions will be on the same record and
			    // won't override each other
			    if (exportDO.isDataItemExport(commID)){
			        // just change the appendGroup when comm action has been changed.
                    if (!commID.equals(_lastCommID))
                    {
                        _appendGroup = new Integer(_appendGroup.intValue() + 1);
                        _lastCommID = commID;
                    }
                }else{
                    _appendGroup = new Integer(0);
                }
			} else {
				_appendGroup = new Integer(0);
			}
		} else {
			_appendGroup = new Integer(0);
		}
		return _appendGroup;
	}

	/**
	 * This is the important piece that sets it up so all the stuff we know
	 * about metadata and how we want to process is getting out to ExportStoredProcess.
	 *
	 * @param key the ExportFieldKeyDO - used for export tracking data.
	 * @return str type constant.
	 */
	public String getTypeConstant(ExportFieldKeyDO key) throws ApplicationException {
		// The returned codes describe each exported variable's type to the stored process. Callers
		// rely on the exact string values.
		if (key.isFieldCallerSuppliedValue()) {
			// not really anything else to check here
		    return "4";
		} else if (key.isFieldCampaignDOInfo() || key.isFieldCommunicationDOInfo() || key.isFieldCellDOInfo() || key.isFieldTreatmentPackageInfo()) {
			// this may or may not be a number, the status icons are strings...
			// so we really need the data in the field to be reported on
			// clone the key then clear out the CCCId
			ExportFieldKeyDO probeKey = null;
			try {
				probeKey = (ExportFieldKeyDO) key.clone();
			} catch (CloneNotSupportedException ce) {
				throw new ApplicationException("Clone of ExportFieldKeyDO not supported: ", ce);
			}
			// Codes start at 0, so the probe only finds values stored by the first export added to
			// this object.
			probeKey.setCccId(new Integer(0));
			Class propClass = probeKey.getPropInfo().getPropClass();

			// Numeric wrapper or primitive classes map to "5" and Date to "6". A boolean maps to
			// "5" only for the controlGroup property. Everything else maps to "4".
			if (propClass != null) {
				// if we have a class, use that to get the type
				if (propClass.equals(short.class) || propClass.equals(Short.class) || 
						propClass.equals(int.class) || propClass.equals(Integer.class) || 
						propClass.equals(long.class) || propClass.equals(Long.class) || 
						propClass.equals(float.class) || propClass.equals(Float.class) || 
						propClass.equals(double.class) || propClass.equals(Double.class) || 
						propClass.equals("7")){
						return "5";
				} else if (propClass.equals(Date.class)) {
						return "6";
				} else if (propClass.equals(boolean.class) && "controlGroup".equals(probeKey.getPropInfo().getName())) {
				         return "5";
				}
				return "4";
			}

			// otherwise get the type from the value stored for the key
			Object value = getValueUsingKey(probeKey);
			if (value != null && !(value instanceof String)) {
				if (value instanceof Integer || value instanceof Long
						|| value instanceof Float || value instanceof Double || value instanceof Short) {
					return "5";
				} else if (value instanceof Date) {
				    return "6";
				}else if (value instanceof Boolean) {
				    return "4";
                }
                else {
				    StringBuffer stb = new StringBuffer(80);
				    stb.append("unexpected data type in ExportFieldKeyDO value field for DO/caller supplied key type: ");
				    if (value == null) {
				    	stb.append("null");
				    } else {
				    	stb.append(value.getClass().getName());
				    }
				    throw new ApplicationException(stb.toString());
				}
			} else {
			    return "4";
			}
		} else if (key.isFieldUDF() || key.isFieldTag()) {
			int dataType;
			if (key.isFieldUDF()) {
				FieldInfoDO fido = key.getFieldInfoDO();
				dataType = fido.getDataType();
			} else {
				FieldInfoTagDO tagDO = key.getFieldInfoTagDO();
				dataType = tagDO.getDataType();
				// has to check if this is treatment tag or not
				if (key.isFieldTreatmentTag()) {
					// Treatment tags are checked before the general switch and get their own
					// codes: data types 1/11 give "8", 0/10 give "9", and any other type gives
					// "4".
					if (dataType == 1 || dataType == 11) {
					    return "8";
					} else if (dataType == 0 || dataType == 10) {
						return "9";
					} else {
						return "4";
					}
				}
			}
			// Shared mapping for UDFs and non-treatment tags. Unknown data types are logged and
			// fall back to "4" rather than failing.
			switch (dataType) {
				case 0:
				case 10:
					return "5";
				case 1:
				case 11:
					return "6";
				case 2:
					return "4";
				case 3:
				case 4:
				case 5:
				case 6:
				case 12:
					return "4";
				default:
					// Should really throw exception here.
					getLog(_sid).error("Unexpected FieldInfo Constant:" + Integer.toString(dataType));
					return "4";
			}
		} else if (key.isFieldDB() || key.isFieldCommSpecificDB()) {
			return "0";
		} else if (key.isFieldText()) {
			return "1";
		} else if(key.isFieldExportTodaysDate()){
			return "6";
		}
		
		StringBuffer stb = new StringBuffer(80);
		stb.append("unexpected key type in ExportFieldKeyDO: ");
		stb.append(key.toString());
		throw new ApplicationException(stb.toString());
	}

	/**
	 * Returns the first key in insertion order that has this CCC code. Comparison is by Integer
	 * value.
	 */
	public ExportFieldKeyDO getKeyUsingCccId(Integer CccId) {
		if (CccId != null && getValueList() != null) {
			Iterator iter = getValueList().iterator();
			while (iter.hasNext()) {
				FlowKeyValuePair kvp = (FlowKeyValuePair) iter.next();
				ExportFieldKeyDO key = (ExportFieldKeyDO) kvp.getKey();
				if (CccId.equals(key.getCccId())) {
					return key;
				}
			}
		}
		return null;
	}
}
