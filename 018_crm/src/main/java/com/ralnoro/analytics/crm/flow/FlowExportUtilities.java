package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.bctx.client.UploadOptionsDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.client.PropInfo;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignBriefDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternFilterInterface;
import com.ralnoro.analytics.crm.custdata.client.MADataPatternBaseInterface;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.MATableSetInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.custdata.ejb.ExportStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.PerCellPrioritizeData;
import com.ralnoro.analytics.crm.custdata.ejb.PublishStoredProcessData;
import com.ralnoro.analytics.crm.ejb.EJBUtil;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.export.client.ExportManagerInterface;
import com.ralnoro.analytics.crm.export.client.SeedsDO;
import com.ralnoro.analytics.crm.export.ejb.client.ExportManagerHome;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.flow.client.LinkExportDescriptor;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.sql.SQLExpressionDOCore;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.HashValueGenerator;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.text.SASDateTimeFormat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import javax.ejb.CreateException;

/**
 * Utility methods for building export and publish queries and data for flow nodes.
 */
public class FlowExportUtilities {
	/**
	 * Selects the mode of extractExportVarIDorDOList: a variable id String is collected per
	 * matching line item. Any mode other than EXTRACT_ID or EXTRACT_DO throws CodingException, but
	 * only once a line item matches.
	 */
	private static final String EXTRACT_ID = "extractID";
	/**
	 * Selects the VarInfoDO mode of extractExportVarIDorDOList. Only this mode obtains a
	 * DataPatternManagerLocal, because each matching id is resolved to a VarInfoDO through it.
	 */
	private static final String EXTRACT_DO = "extractDO";

    /**
     * Shared by all static helpers here for error and debug output, since none of them hold a
     * session of their own.
     */
    private static Log _logWithoutSid = LoggingService.getInstance().getLog(FlowExportUtilities.class.getName());

	// This is the standard length we'll set for our SK fields.
	private static final int SK_STANDARD_LENGTH = 10;

    /**
     * Builds a simple query that will only run the SAS export macro.
     * @param exportDO an <code>ExportDO</code> representing the export defn
     *    to be run
     * @param exportCccInfo a <code>ExportCccInfo</code> object that contains information
     *		about the member tables produced by the checklist item execution, and the SQL/Steplib
     *      statements necessary to create the tables.
     * @param campaignID the campaignID for the campaign owning the node being executed
     * @param flowID the flowID for the execution flow containing the node being executed
     * @param nodeID the nodeID for the model analytics node being executed
	 * @param countOnly a <code>boolean</code> indicating whether export is counts only
     * @return a <code>MAQueryInterface</code> representing the SAS export
	 * @exception ApplicationException invalid data or system error
	 */
	public static MAQueryInterface buildExportQuery( SID sid,
                                                     String userID,
                                                     ExportDO exportDO,
                                                     ExportCccInfo exportCccInfo,
													 List exportCccIdMap,
                                                     String campaignID,
                                                     String flowID,
                                                     String nodeID,
													 boolean countOnly)
	throws ApplicationException {
		// Passes null for both member tables, the subject and the precedence list. The subject
		// then falls back to the export definition's subject when exportDO is non-null.
		return buildExportQuery(sid, userID, exportDO, exportCccInfo, exportCccIdMap, campaignID, flowID, nodeID, countOnly, null, null, null, null );
	}

    /*
     * A stack of entity names and their key pairs, declared as an inner class of FlowExportUtilities.
     *
     * It is stored at index 0 of the publish values List so nested (grouped) children data
     * can be published iteratively without using recursion.
     *
     * Each markObjectStart() pushes an entry and each matching markObjectEnd() pops it.
     */
    public class EntityStack {
    	/**
    	 * Each element is a two-entry List: index 0 is the entity name, index 1 is its key pair.
    	 * The rest of the class reads these by index.
    	 */
    	Stack _stack = null;

    	public EntityStack() {
    		super();
    		_stack = new Stack();
    	}

    	public boolean isEmpty() {
    		return _stack.isEmpty();
    	}

    	public int size() {
    		return _stack.size();
    	}

    	/**
    	 * Pushes a List with this structure:
    	 * - 0: entity name (a String).  Objects stored in the List will presumably have this String as the class name.
         * - 1: id (a FlowKeyValuePair() object). The id is a String, but must be wrapped in the FlowKeyValuePair() object
    	 *
    	 */
    	public void push(String entityName, FlowKeyValuePair entityKey) {
    		// markObjectStart reads index 1 of the peeked entry as the container's key pair, so
    		// this order must not change.
    		List pair = new ArrayList();
    		pair.add(entityName);
    		pair.add(entityKey);
    		_stack.push(pair);
    	}

    	/**
    	 * Pops a List with this structure:
    	 * - 0: entity name (a String).  Objects stored in the List will presumably have this String as the class name.
      	 * @return List containing the entityName (a String) and id (a FlowKeyValuePair() object). The id is a String, but must be wrapped in the FlowKeyValuePair() object
    	 *
      	 * @see #popEntityName()
   	 */
    	public List pop() {
    		List returnValue = null;
    		// An empty stack yields null here instead of raising EmptyStackException. Callers test
    		// for null or check isEmpty() first.
    		if (_stack.size() > 0) {
    			Object object = _stack.pop();
    			returnValue = (List) object;
    		}
    		return returnValue;
    	}

    	/**
    	 * Pops the entity name from the end of the stack
    	 * @return String entity name that sits at the end of the stack; null if the stack is empty.
  	 	 * @see #pop()
    	 */
    	public String popEntityName() {
    		String entityName = null;
    		List poppedList = pop();
    		if (poppedList != null) {
    			// The cast assumes every entry was pushed through push(), so index 0 is always a
    			// String.
    			entityName = (String) poppedList.get(0);
    		}
    		return entityName;
    	}

    	/**
    	 * Peeks at a List with this structure:
    	 * - 0: entity name (a String).  Objects stored in the List will presumably have this String as the class name.
      	 * @return List containing the entityName (a String) and id (a FlowKeyValuePair() object). The id is a String, but must be wrapped in the FlowKeyValuePair() object
     	 *
  	 	 * @see #peekEntityName()
    	 */
    	public List peek() {
    		List returnValue = null;
    		if (_stack.size() > 0) {
    			Object object = _stack.peek();
    			returnValue = (List) object;
    		}
    		return returnValue;
    	}

    	/**
    	 * Peeks at the entity name that sits at the end of the stack
    	 * @return String entity name that sits at the end of the stack; null if the stack is empty.
 	 	 * @see #pop()
  	 	 * @see #peek()
   	 	 * @see #popEntityName()
   	 	 */
    	public String peekEntityName() {
    		String entityName = null;
    		List list = peek();
    		if (list != null) {
    			entityName = (String) list.get(0);
    		}
    		return entityName;
    	}
    }


	/**
	 * Method for retrieving the EntityStack from publishValues
	 * Will create a new EntityStack if not already present. New EntityStack will be added to publishValues at the 0
	 * index.
	 *
	 * @param publishValues Publish values List that contains EntityStack
	 *
	 * @return EntityStack
	 */
	private static EntityStack getStack(List publishValues) {

		// Only index 0 is inspected. If anything else sits there, a new stack is inserted in front
		// and every existing entry shifts up by one. Consumers of publishValues must therefore
		// treat index 0 as the stack, not as a publish value.
		if (publishValues.size() > 0) {
			Object object = publishValues.get(0);
			if (object != null && object instanceof EntityStack) {
				return (EntityStack) object;
			}
		}
		// EntityStack is a non-static inner class, so an enclosing FlowExportUtilities instance is
		// needed to construct it from this static method.
		FlowExportUtilities utilities =  new  FlowExportUtilities();
		EntityStack stack = utilities.makeStack();
		// Once inserted at index 0, later calls find this same stack, so all
		// markObjectStart/markObjectEnd calls on one list share one nesting state.
		publishValues.add(0, stack);
		return stack;
	}

	/**
	 * Responsible for creating the EntityStack.
	 *
	 * @return a new EntityStack
	 */
	private EntityStack makeStack() {
		EntityStack stack = new EntityStack();
		return stack;
	}

    /**
     * Builds a simple query that will only run the SAS export macro.
     * @param exportDO an <code>ExportDO</code> representing the export defn
     *    to be run
     * @param exportCccInfo a <code>ExportCccInfo</code> object that contains information
     *		about the member tables produced by the checklist item execution, and the SQL/Steplib
     *      statements necessary to create the tables.
     * @param campaignID the campaignID for the campaign owning the node being executed
     * @param flowID the flowID for the execution flow containing the node being executed
     * @param nodeID the nodeID for the model analytics node being executed
	 * @param countOnly a <code>boolean</code> indicating whether export is counts only
	 * @param contactHistoryTableToCreate used to pass the names of the tables that will be produced by
	 * the export.  These will be used to update the member table info in
	 * the DO structure for subsequent use.
     * @return a <code>MAQueryInterface</code> representing the SAS export
	 * @exception ApplicationException invalid data or system error
     */
    public static MAQueryInterface buildExportQuery( SID sid,
                                                     String userID,
                                                     ExportDO exportDO,
                                                     ExportCccInfo exportCccInfo,
													 List exportCccIdMap,
                                                     String campaignID,
                                                     String flowID,
                                                     String nodeID,
													 boolean countOnly,
													 MemberTableDO tableToCreate,
													 MemberTableDO contactHistoryTableToCreate,
                                                     String subjectID,

                                                     List precedenceTaskList)
    throws ApplicationException {

    	// Forwards with no communication DO, uniqifier 0 and no occurrence or seeds. Thresholds
    	// therefore become empty strings and the query name ends in "_EXP0".
    	return buildExportQuery(sid,
				                userID,
				                (CommunicationDO) null,
				                exportDO,
				                exportCccInfo,
				                exportCccIdMap,
				                campaignID,
				                flowID,
				                nodeID,
				                countOnly,
				                tableToCreate,
				                contactHistoryTableToCreate,
				                0,
				                null,
								null,
								subjectID,
				                precedenceTaskList);
    }


	/**
	 * Builds a stored-process query for a publish. The query carries no flow or campaign
	 * properties, only query_type, node_id and node_name.
	 */
	public static MAQueryInterface buildPublishQuery( SID sid,
			                                          String purpose,
	                                                  boolean cleanPublish,
	                                                  MAUser user,
	                                                  String contextName,
			                                          String libStatement,
	                                                  UploadOptionsDO uploadOptions,
	                                                  String objectID,
	                                                  String objectName,
	                                                  FolderDO objectFolder,
	                                                  HashMap entityHashMap )
    throws ApplicationException {

	    // A PublishStoredProcessData object is created
		PublishStoredProcessData pspd = new PublishStoredProcessData(sid);

		// Set the Purpose for PublishStoredProcessData object
		pspd.setPurpose(purpose);
		// Sets the clean attribute of the PublishStoredProcessData object to Y or N
		if (cleanPublish) {
			// The stored process receives the clean flag as the string "Y" or "N", not as a
			// boolean.
			pspd.setClean("Y");
		} else {
			pspd.setClean("N");
		}

		pspd.setEntityHashMap(entityHashMap);
		pspd.setBusinessContextName(contextName);
		pspd.setCampaignID(objectID);
		pspd.setCampaignName(objectName);
		pspd.setCampaignFolder(objectFolder);

		// libStatement is passed through unchanged as the reporting libref.
		pspd.setReportingLibref(libStatement);

		// Set the upload options into the PublishStoredProcessData object
		pspd.setUploadOptions(uploadOptions);

		// Sets type of the Stream format
		String streamFormat = "xml";
		// Publish output is always streamed as XML; no parameter can change it.
		pspd.setStreamFormat(streamFormat);

		// Use the DataPatternManagerLocal class to create the stored process from the PublishStoredProcessData
		// object.  First DataPatternManagerLocal object is created
		DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();

		// Creates the stored process from the SID and the PublishStoredProcessData object
		StoredProcessInterface spi = dpml.createStoredProcess(sid, pspd);

		// Creates the query that will run the stored process
		MAQueryInterface query = dpml.createMAQuery(sid);

		// Set the stored process for the query
		query.setStoredProcess(spi);

		// Creates unique name for this query
		StringBuffer queryName = new StringBuffer(32);
        UUID uuidGen = new UUID();
        // A fresh UUID per call keeps publish query names distinct, for example "<uuid>_PUB". The
        // same string is used as node_name and as the query name.
        queryName.append(uuidGen.getUUID());
        queryName.append("_PUB");

        // Used to store both query table properties (a PropInfo descriptor) and property values as key/value pairs
        QueryPropMap propMap = new QueryPropMap();

        // Sets the type of query that will be executed
		propMap.put("query_type", "publish");

        // Sets the type of node that the query is generated for
        propMap.put("node_id", "publish");
        propMap.put("node_name", queryName.toString());

        // Sets the properties for this query
        query.setProperties(propMap);

        // Sets the query name
		query.setName(queryName.toString());

		// Returns the MAQueryInterface object
		return query;
    }


    /**
      * Builds a simple query that will only run the SAS export macro.
      * @param commDO is the communication node DO
      * @param exportDO is the export destination DO
      * @param exportCccInfo is the CCCInfo symbol table object
      * @param exportCccIdMap is the list of CCCIDs
 	 * @param campaignID the campaignID for the campaign owning the node being executed
 	 * @param flowID the flowID for the execution flow containing the node being executed
 	 * @param nodeID the nodeID for the model analytics node being executed
 	 * @param countOnly a <code>boolean<code> indicating whether export is counts only
      * @param memberTableToCreate is the member descriptoir for this export
      * @param contactHistoryTableToCreate is the contact history descriptor for this export
      * @param uniqifier is a value that enables exports of the same entity to be uniquely differentiated
	  * @param occurrenceID a <code>String</code> containing a comma-separated list of occurrenceIDs for the communication
	  * @param seedsDO is a container that holds information about the seeds for this mailing
      * @param subjectID represents the subject id to export for this query
      * @param precedenceTaskList represents the list of previous task IDs that must execute prior to this task
      * @return a <code>MAQueryInterface</code> representing the SAS export
 	 * @exception ApplicationException invalid data or system error
      */
    public static MAQueryInterface buildExportQuery( SID sid,
                                                     String userID,
                                                     CommunicationDO commDO,
                                                     ExportDO exportDO,
                                                     ExportCccInfo exportCccInfo,
                                                     List exportCccIdMap,
                                                     String campaignID,
                                                     String flowID,
                                                     String nodeID,
 													 boolean countOnly,
 													 MemberTableDO memberTableToCreate,
 													 MemberTableDO contactHistoryTableToCreate,
                                                     int uniqifier,
                                                     String occurrenceID,
                                                     SeedsDO seedsDO,
													 String subjectID,

                                                     List precedenceTaskList)
     throws ApplicationException {

    	// Forwards with a null original occurrence DO. If occurrenceID is non-null, the
    	// "occurrence" property is therefore stored as null.
    	return buildExportQuery(sid,
						         userID,
						         commDO,
						         exportDO,
						         exportCccInfo,
						         exportCccIdMap,
						         campaignID,
						         flowID,
						         nodeID,
						         countOnly,
						         memberTableToCreate,
						         contactHistoryTableToCreate,
						         uniqifier,
						         occurrenceID,
						         null,
						         seedsDO,
						         subjectID,
						         precedenceTaskList);
    }

    /**
     * Builds a simple query that will only run the SAS export macro.
     * @param commDO is the communication node DO
     * @param exportDO is the export destination DO
     * @param exportCccInfo is the CCCInfo symbol table object
     * @param exportCccIdMap is the list of CCCIDs
	 * @param campaignID the campaignID for the campaign owning the node being executed
	 * @param flowID the flowID for the execution flow containing the node being executed
	 * @param nodeID the nodeID for the model analytics node being executed
	 * @param countOnly a <code>boolean<code> indicating whether export is counts only
     * @param memberTableToCreate is the member descriptoir for this export
     * @param contactHistoryTableToCreate is the contact history descriptor for this export
     * @param uniqifier is a value that enables exports of the same entity to be uniquely differentiated
	 * @param occurrenceID a <code>String</code> containing a comma-separated list of occurrenceIDs for the communication
 	 * @param originalOdo original occurrence DO
	 * @param seedsDO is a container that holds information about the seeds for this mailing
     * @param subjectID represents the subject id to export for this query
     * @param precedenceTaskList represents the list of previous task IDs that must execute prior to this task
     * @return a <code>MAQueryInterface</code> representing the SAS export
	 * @exception ApplicationException invalid data or system error
     */
    public static MAQueryInterface buildExportQuery( SID sid,
                                                     String userID,
                                                     CommunicationDO commDO,
                                                     ExportDO exportDO,
                                                     ExportCccInfo exportCccInfo,
                                                     List exportCccIdMap,
                                                     String campaignID,
                                                     String flowID,
                                                     String nodeID,
													 boolean countOnly,
													 MemberTableDO memberTableToCreate,
													 MemberTableDO contactHistoryTableToCreate,
                                                     int uniqifier,
                                                     String occurrenceID,
													 OccurenceDO originalOdo,
                                                     SeedsDO seedsDO,
													 String subjectID,
                                                     List precedenceTaskList)
    throws ApplicationException {

        // The subject is resolved first because it drives both the per-table variable lists and
        // the subject SAS-name list further down.
        DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
        List subjectVarInfoDOList;

        ExportDefinitionDO exportDefinitionDO = null;
        if (exportDO != null) {
            // The definition is loaded before the subject fallback. An explicit subjectID argument
            // wins over the definition's subject.
            exportDefinitionDO = getExportDefinitionDO(exportDO, sid);
            if( subjectID == null) {
                subjectID = exportDefinitionDO.getSubjectID();
            }
        }

        // The subject variable list is fetched once and then appended to each input table's export
        // variable list in the loop below.
        subjectVarInfoDOList = dpml.getSubjectVariableList(sid, subjectID);

        //Create the stored process definition from the export definition
        ExportStoredProcessData espd = new ExportStoredProcessData(sid);
        // The stored process gets the same exportCccIdMap instance, so entries added to it later
        // are visible to it.
        espd.setExportCccIdMap(exportCccIdMap);
        espd.setSid(sid);
        //Are we in customer mode?  If so, set the subjectExport attribute to Y
        if (exportDO != null && exportDO.isCustomerLevelExport()) {
        	// The stored process flag is "Y" only for a non-null, customer-level export. A missing
        	// exportDO counts as "N".
        	espd.setSubjectExport("Y");
        } else {
        	espd.setSubjectExport("N");
        }
		if (memberTableToCreate != null) {
			espd.setMember(memberTableToCreate.getTableName());
		} else {
			espd.setMember(null);
		}
        if (contactHistoryTableToCreate != null) {
            espd.setContactHistoryInputTableName(contactHistoryTableToCreate.getTableName());
        } else {
            espd.setContactHistoryInputTableName(null);
        }

        //Apply the CCC info symbol table
        espd.setCccInfo(exportCccInfo);

        //Set the countOnly mode
		espd.setCountOnly(countOnly);

        //Set the produceExports flag, which will be true unless in countOnly mode
        espd.setProduceExports(!countOnly);
        //Set the treatmentDelim character, which will be used when appending treatment fields
		espd.setTreatmentDelimChar(FlowUtility.getTreatmentExportDelimiterValue(sid));

        //Append or replace the file based on replace attribute of the export setup
        if (exportDO != null && (!exportDO.isAppendToFile())) {
            // Replace is chosen only when an exportDO exists and is not set to append. Without an
            // exportDO the mode is always "append".
            espd.setAppendOrReplace("replace");
        } else {
            espd.setAppendOrReplace("append");
        }

        //Set the input tables including their view descriptors
        List espdInputTables = null;
        List espdTableNodeNames = null;
        List inputTables = null;
        if (exportCccInfo != null) {
        	inputTables = exportCccInfo.getTableList();
        }
        // Cleared before the loop so only descriptors for tables found below are registered.
        espd.setInputTableDescriptor(null);
        if (inputTables != null) {
            int tableListSize = inputTables.size();
            espdInputTables = new ArrayList(tableListSize);
            espdTableNodeNames = new ArrayList(tableListSize);
             Iterator tableListIterator = inputTables.iterator();
            while(tableListIterator.hasNext()) {
                FlowKeyValuePair kvp = (FlowKeyValuePair) tableListIterator.next();
                ExportTableDescriptor td = (ExportTableDescriptor) kvp.getValue();
                String tableName = null;
                if (td != null) {
                    MemberTableDO tdo = td.getTableDO();
                    if (tdo != null) {
                        tableName = tdo.getTableName();

						// The export variable list is rebuilt for each table. Because the
						// extraction returns a new list, appending subject variables to it does
						// not alter subjectVarInfoDOList.
						List exportVarInfoDOList = extractExportVarInfoDOList(exportDO, nodeID, sid);
						if (exportVarInfoDOList != null) {
							exportVarInfoDOList.addAll(subjectVarInfoDOList);
						} else {
							// When the export has no line items, every descriptor shares the
							// subject variable list itself instead of a copy.
							exportVarInfoDOList = subjectVarInfoDOList;
						}
						espd.addInputTableDescriptor(new InputTableDescriptor(tdo, exportVarInfoDOList, td.getNodeName()));
                    }
                    // A null table name is still added when the descriptor has no table DO. This
                    // keeps espdInputTables and espdTableNodeNames the same length, with matching
                    // indexes.
                    espdInputTables.add(tableName);
                    espdTableNodeNames.add(td.getNodeName());
                }
            }
        }

        espd.setInputTableList(espdInputTables);
        espd.setInputTableNodeNameList(espdTableNodeNames);

        //Set the date export format
        MAConfigLocal maConfig = MAConfigLocalFactory.getMAConfig();
        String exportDateFormat = maConfig.getExportDateFormat(sid);
        espd.setDateExportFormat(exportDateFormat);

        //Set the name/libstmt for the resulting file
        String subjID = null;
        String sdmOutputDestination = null;
        if (exportDefinitionDO != null) {
        	// Export name, libstmt, subject list and definition are set only when a definition was
        	// found. Otherwise only the subject list is built, from the resolved subjectID.
        	espd.setExportName(exportDO.getName());
        	espd.setLibstmt(exportDO.getLibstmt());
            subjID = subjectID;
            espd.setSubjectIDs(buildSubjectVarsList(subjID, dpml, sid));
            espd.setExportDefinition(exportDefinitionDO);

            // The exportDO's own destination path overrides the definition's default path.
            String exportFolder = exportDO.getDestinationPath();
            if (exportFolder == null) {
                exportFolder = exportDefinitionDO.getPath();
            }

            // output types 5, 3 and 8 do not need an existing destination folder
            int expType = exportDefinitionDO.getOutputType();
            // The folder check runs only for other output types. A successful check is cached on
            // exportDO by isDestinationExists, so later builds skip it.
            if (expType != 5
            		&& expType != 3
            		&& expType != 8
            		&& !isDestinationExists(exportDO, sid)) {
            	throw new UserException(ErrorCode.MISSING_OUTPUT_DIRECTORY);
            }
            // The destination name is required even for SDM output, because this check runs before
            // the name is replaced below.
            String outputName = exportDO.getDestinationNameWithExtension();
            if (outputName == null) {
            	throw new UserException(ErrorCode.NULL_DESTINATION);
            }
            //if outputType is sdm, it has to be set to "SAS"
			//use new uuid as sdm data set name if outputtype is sdm
			int outputType = switchOutputTypetoSASIfSDM(exportDefinitionDO.getOutputType());
			if (expType == 8) {
				// SDM output gets a new dataset name on every build, for example "SDM_<uuid>". The
				// same name is published as the export_sdm_dataset property; for other types that
				// property is null.
				sdmOutputDestination = "SDM_" + new UUID().getUUID();
				outputName = sdmOutputDestination;
			}

            espd.setOutputName(outputName);
            espd.setOutputLocation(exportFolder);
            espd.setOutputType(outputType);
            if (exportDefinitionDO.isHeaderRow()) {
                espd.setHeaderRow("Y");
            } else {
                espd.setHeaderRow("N");
            }
            if (exportDO.isRemoveDups()) {
                espd.setDedup("Y");
            } else {
                espd.setDedup("N");
            }
            if (exportDO.getMergeStyleExport()) {
                espd.setAppendGroups("Y");
            } else {
                espd.setAppendGroups("N");
            }
		    // Delimiter and quote rule are only set when the definition supplies them, so the
		    // stored process defaults stay in place otherwise.
		    if (exportDefinitionDO.getDelimiter() != null) {
		        espd.setDelimChar(exportDefinitionDO.getDelimiter());
            }
            if (exportDefinitionDO.getQuoteOption() != null) {
                espd.setQuoteRule(exportDefinitionDO.getQuoteOption());
            }
        } else {
            espd.setSubjectIDs(buildSubjectVarsList(subjectID, dpml, sid));
        }

        //Set the comm thresholds in the object
        if (commDO != null) {
            if (commDO.hasThresholdLowerBound()) {
                // Bounds are passed as decimal strings, for example 500 becomes "500". An empty
                // string means no bound, both when the communication lacks one and when there is
                // no communication.
                espd.setLowerThreshold(Long.toString(commDO.getThresholdLowerBound()));
            } else {
                espd.setLowerThreshold("");
            }
            if (commDO.hasThresholdUpperBound()) {
                espd.setUpperThreshold(Long.toString(commDO.getThresholdUpperBound()));
            } else {
                espd.setUpperThreshold("");
            }
        } else {
            espd.setLowerThreshold("");
            espd.setUpperThreshold("");
        }

		// Seeds are passed as given; null means no seeds.
		espd.setSeeds(seedsDO);

        // Let the SAS macro know that we don't need it to calculate counts
        espd.setSupportMemberCount(false);

	    //Builds query name from the node ID (or a new UUID) and the uniqifier
		StringBuffer queryName = new StringBuffer(32);
        // Example: nodeID "N1" with uniqifier 2 gives "N1_EXP2". Without a node ID the name is
        // "<uuid>_EXP2", so it is still distinct.
        if (nodeID != null) {
            queryName.append(nodeID);
        } else {
            UUID uuidGen = new UUID();
            queryName.append(uuidGen.getUUID());
        }
        queryName.append("_EXP");
        queryName.append(uniqifier);

        //Set the query properties
        QueryPropMap propMap = new QueryPropMap();
        if (campaignID != null) {
            propMap.put("campaign_id", campaignID);
        }
        if (flowID != null) {
            propMap.put("flow_id", flowID);
        }
        if (nodeID != null) {
            propMap.put("node_id", nodeID);
        }
        if (occurrenceID != null) {
            propMap.put("occurrence_id", occurrenceID);
            // The original occurrence DO is stored only together with its ID, and may be null even
            // when the ID is present.
            propMap.put("occurrence", originalOdo);
        }
	    //If not creating a member table, skip the count update
	        if (memberTableToCreate == null) {
	        	// Without a member table there are no counts to update, so downstream count
	        	// handling is told to skip.
	        	propMap.put("skipUpdateCounts", Boolean.TRUE);
	        }
			propMap.put("count_only", Boolean.valueOf(countOnly));
            if (exportDO != null) {
                propMap.put("export_def_id", exportDO.getDefId());
                // export_index is the uniqifier as a String, so several exports of one node can be
                // told apart. Without an exportDO the definition ID and index are null.
                propMap.put("export_index", Integer.toString(uniqifier));
                propMap.put("export_sdm_dataset", sdmOutputDestination);
            } else {
                propMap.put("export_def_id", null);
                propMap.put("export_index", null);
            }
        propMap.put("query_type", "export");

        if(commDO != null) {
        	if (commDO.getNodeName() != null) {
                // Set after node_id from the nodeID argument, so the communication DO's node ID
                // overrides it when present.
                propMap.put("node_name", commDO.getNodeName());
        	}
        	if (commDO.getNodeId() != null) {
                propMap.put("node_id", commDO.getNodeId());
        	}
        }

        StoredProcessInterface spi = dpml.createStoredProcess(sid, espd);
        MAQueryInterface query = dpml.createMAQuery(sid);
        query.setStoredProcess(spi);
        query.setProperties(propMap);

		query.setName(queryName.toString());

        // Only the member table is registered as created by this task. The contact history table
        // is an input and is not listed.
        List tablesToDelete = new ArrayList(1);
		if (memberTableToCreate != null) {
			tablesToDelete.add(memberTableToCreate);
		}
		query.setTablesCreatedByTask(tablesToDelete);

		// The execution rule is derived from the precedence list, so this query waits on those
		// tasks.
		query.setExeRule(FlowUtility.getExecutionRule(precedenceTaskList));
        return query;
    }

    /**
     * Utility method to retrieve an ExportDefinitionDO.
     * @param export the export object
     * @param sid the session id
     * @return ExportDefinitionDO The export definition object
     *
     * @throws ApplicationException invalid data or system error
     */
    public static ExportDefinitionDO getExportDefinitionDO( ExportDO export,
                                                            SID sid) throws ApplicationException {
        // Uses the definition already attached to the export when there is one. A definition
        // loaded through the ExportManager below is returned but not attached to the export.
        ExportDefinitionDO rval = export.getExportDefinitionDO();
        if (rval == null) {
            try {
                ExportManagerHome exportManagerHome = (ExportManagerHome) EJBUtil.getEJB(ExportManagerHome.class);
                ExportManagerInterface exportManager = exportManagerHome.create();
                // The final argument true is passed unchanged to getExportDefinition.
                rval = exportManager.getExportDefinition(sid, export.getDefId(), true);
            } catch (RemoteException re) {
                // Remote and creation failures are both rethrown as InfrastructureException, with
                // the cause kept.
                throw new InfrastructureException("unable to create ExportManager", re);
            } catch (CreateException ce) {
                throw new InfrastructureException("unable to create ExportDefinitionBean", ce);
            }
        }
        return rval;
    }

    /**
     * Switch output type from SDM (8) to SAS (5) and pass through other output types.
     * @param output the output type to check for sdm
     * @return int the possibly switched output type
     *
     */
    private static int switchOutputTypetoSASIfSDM(int output) {
    	// SDM output (8) is produced as SAS output (5). Every other value, including unknown ones,
    	// passes through unchanged.
    	if (output == 8) {
			return 5;
		}
    	return output;
    }

    /**
     * Check to see if the destination exists.
     * @param exportDO an <code>ExportDO</code> to evaluate
     * @param sid a <code>SID</code> representing the execution environment
     * @return boolean whether the location of the export destination exists or not.
     * @exception ApplicationException invalid data or system error
     */
    protected static boolean isDestinationExists(ExportDO exportDO, SID sid)
	throws ApplicationException {
        // A null export has no destination, so it is reported as missing.
        if (exportDO == null) return false;

		// Only a positive result is remembered on the exportDO. A failed check is repeated on
		// every call.
		boolean exists = exportDO.isPathValidated();
        if (exists == false) {
            //If the path is not already validated, check it and remember a positive result
            String exportPath = exportDO.getDestinationPath();
            if (exportPath == null) {
                exportPath = exportDO.getExportDefinitionDO().getPath();
            }
         	// The definition's output type is passed along, so the existence check can depend on
         	// the kind of destination.
         	exists = MAUtil.isDestinationExists(exportPath,
                exportDO.getExportDefinitionDO().getOutputType(), sid);
        	if (exists) {
        	    exportDO.setPathValidated(true);
        	}
        }
        return exists;
    }

    /**
     * Add a cccId to the list that maps values to exports.  The algorithm for this is:
     * If the export name is already in our exportVarList, add the cccId to that
     * List.  If not, create a new entry for this export.
     * @param exportName a <code>String</code> representing the export name
     * @param cccId an <code>Integer</code> representing the corresponding cccId
     * @param exportCccIdMap a List of FlowKeyValuePair objects mapping export names to var lists.
     * The key must be a String name of an export/dataset/fileref pair, and the value a List of
     * Integers of cccIds
     * @exception ApplicationException invalid data or system error
     */
    public static void addCccIdToExportList(String exportName, Integer cccId, List exportCccIdMap)
    throws ApplicationException {

		if (exportCccIdMap == null) {
			exportCccIdMap = new ArrayList();
		}

        // Both arguments must be non-null, or ApplicationException is thrown. Adding the same
        // cccId twice for one export stores it twice; there is no duplicate check.
        if ((exportName != null) && (cccId != null)) {
            List cccList = getCccIdListForExport(exportName, exportCccIdMap);
            if (cccList != null) {
                cccList.add(cccId);
            } else {
                List newExportList = new ArrayList();
                newExportList.add(cccId);
                FlowKeyValuePair newKvp = new FlowKeyValuePair(exportName, newExportList);
                // Example: adding (exportA, 3) and then (exportA, 5) yields a single pair exportA
                // -> [3, 5]. A first call for exportB appends a new pair exportB -> [id].
                exportCccIdMap.add(newKvp);
            }
        } else {
            String errMess = "exportName and cccId must both be non-null";
            throw new ApplicationException(errMess);
        }
    }

    /**
     * Retrieve a cccId list by exportName from the exportCccIdMap.
     * @param exportName the <code>String</code> representing an export name
     * @param exportCccIdMap a <code>List</code> of FlowKeyValuePair objects mapping export names to cccId lists.
     * The key must be a valid exportName <code>String</code>, and the value a <code>List</code> of Integers of cccIds
     * populated by an earlier call to addCccIdToExportList.
     * @return a <code>List</code> of cccIds.
    */
    public static List getCccIdListForExport(String exportName, List exportCccIdMap) {

		// exportCccIdMap must be non-null, and every key must be a non-null String. The first pair
		// whose key equals exportName wins; null means the export has no entry yet.
		Iterator exportIter = exportCccIdMap.iterator();
        while (exportIter.hasNext()) {
            FlowKeyValuePair kvp = (FlowKeyValuePair) exportIter.next();
            String mapName = (String) kvp.getKey();
            if (mapName.equals(exportName)) {
                return (List) kvp.getValue();
            }
        }
        return null;
    }

    /**
     * Validate a List of <code>FlowKeyValuePair</code> objects to make sure that it follows the rules to
     * be an exportCccIdMap.
     * @param exportCccIdMap the <code>List</code> of <code>FlowKeyValuePair</code> objects.
     * @return a <code>StringBuffer</code> containing error messages to be displayed if validation
     * failed; <code>null</code> if the map could be validated.
     */
    public static StringBuffer validateExportCccIdMap(List exportCccIdMap) {
        // A null map counts as valid. Checking stops at the first offending element, so only one
        // message is ever returned.
        if (exportCccIdMap != null) {
            Iterator outerIter = exportCccIdMap.iterator();
            while (outerIter.hasNext()) {
                Object o = outerIter.next();
                if (o instanceof FlowKeyValuePair) {
                    FlowKeyValuePair kvp = (FlowKeyValuePair) o;
                    o = kvp.getKey();
                    if (o instanceof String) {
                        o = kvp.getValue();
                        if (o instanceof List) {
                            List cccList = (List) o;
                            Iterator cccIterator = cccList.iterator();
                            while (cccIterator.hasNext()) {
                                Object o2 = cccIterator.next();
                                if (!(o2 instanceof Integer)) {
                                    StringBuffer errMess = new StringBuffer(80);
                                    errMess.append("exportCccIdMap FlowKeyValuePair value List must contain Integer cccIds.");
                                    errMess.append(" Found a ");
                                    errMess.append(o2.getClass().getName());
                                    return errMess;
                                }
                            }
                        } else {
                            StringBuffer errMess = new StringBuffer(80);
                            errMess.append("exportCccIdMap FlowKeyValuePair objects must have a List (of Integer cccIds) as the key.");
                            errMess.append(" Found a ");
                            errMess.append(o.getClass().getName());
                            return errMess;
                        }
                    } else {
                        StringBuffer errMess = new StringBuffer(80);
                        errMess.append("exportCccIdMap FlowKeyValuePair objects must have a String (export name) as the key.  Found a ");
                        errMess.append(o.getClass().getName());
                        return errMess;
                    }
                } else {
                    StringBuffer errMess = new StringBuffer(80);
                    errMess.append("exportCccIdMap can only contain FlowKeyValuePair objects.  Found a ");
                    errMess.append(o.getClass().getName());
                    return errMess;
                }
            }
        }
        return null;
    }

    /**
     * Builds the NODE-specific data for ExportLocal
     * @param exportDO an <code>ExportDO</code> object representing a CI export
     * @param cccInfo is the <code>ExportCccInfo</code> object being used for this execution
     * @param exportCccIdMap is a <code>List</code> of per-export key value pairs containing a
     * list of CCC ids for the nodes that will be participating in the specific export.
     * @param maNode the <code>MANode</code> of this export, or that owns this export.
     * @param cellDescriptor an <code>ExportTableDescriptor</code> that is to be used to
     * resolve cell field references
     * @param occurrenceID an <code>Integer</code> identifying this occurrence in the
     * total exports
	 * @param listSeparator a String that separates treatments
     * @exception ApplicationException invalid data or system error
     */
	public static void buildNodeExportCccData( ExportDO exportDO,
			                                   ExportCccInfo cccInfo,
			                                   List exportCccIdMap,
			                                   MANode maNode,
			                                   CellExportInfo cellDescriptor,
			                                   Integer occurrenceID,
			                                   String listSeparator)
    throws ApplicationException {

    	// Forwards with no campaign. A campaign export then needs a non-null maNode, or
    	// ApplicationException is thrown.
    	buildNodeExportCccData(exportDO, maNode, cccInfo, exportCccIdMap, (Campaign) null, cellDescriptor, occurrenceID, listSeparator);
    }

    /**
     * Builds the queries for the node inputs.  This is the work-horse of the
     * queries necessary to get the tables needed for export. Along the way,
     * populate the CCC info symbol table.
     *
     * This method performs the following actions:
     * <ul>
     * <li>Build a query to widen a customer node if necessary</li>
     * <li>Populate the <code>ExportCccInfo</code> symbol table</li>
     * </ul>
     *
	 * @param exportDO an <code>ExportDO</code> to process
     * @param maTasks a <code>TaskSequence</code> of queries to be run for the node
	 * @param cccInfo an <code>ExportCccInfo</code> record that will accumulate the
     * locations of the input tables produced by the widening query.
     * @param exportCccIdMap is a <code>List</code> of per-export key value pairs containing a
     * list of CCC ids for the nodes that will be participating in the specific export.
     * @param maNode the <code>MANode</code> to export
     * @param forceExecution a <code>boolean</code> indicating whether input tables must be
     * forced by generating placeholder tasks in the MA system if normal execution queries do
     * not exist for the node.
     * @param produceExports a <code>boolean</code> indicating whether exports are produced
     * @param occurrenceID an <code>Integer</code> identifying this occurrence
	 * @param listSeparator a String that separates treatments
	 * @exception ApplicationException invalid data or system error
	 */
	public static void buildNodeInputQueries( ExportDO exportDO,
	                                             TaskSequence maTasks,
	                                             ExportCccInfo cccInfo,
	                                             List exportCccIdMap,
	                                             MANode maNode,
	                                             boolean forceExecution,
		                                         boolean produceExports,
	                                             Integer occurrenceID,
	                                             String listSeparator)

    throws ApplicationException {
    	// Forwards with no flow, so campaign exports are attributed to maNode instead of to the
    	// flow's campaign.
    	buildNodeInputQueries(exportDO, maNode, maTasks, cccInfo, exportCccIdMap, null, forceExecution, produceExports, occurrenceID, listSeparator);
    }

    /**
     * Creates query objects and adds them to the task sequence for execution @ runtime.
     *
     * @param exportDO
     * @param maNode
     * @param maTasks - task sequence to add the created query task to. Task is added after input tables.
     * @param cccInfo The ccc info object used for publishing
     * @param exportCccIdMap Should be populated with a list of ccids used for export to file.
     * @param flowLocal
     * @param countOnly
     * @param memberTableToCreate
     * @param contactHistoryTableToCreate
     * @throws ApplicationException
     */
	public static void exportNode( ExportDO exportDO,
	                               MANode maNode,
	                                TaskSequence maTasks,
	                                ExportCccInfo cccInfo,
	                                List exportCccIdMap,
                                 	MAFlow flowLocal,
	                                boolean countOnly,
			                        MemberTableDO memberTableToCreate,
			                        MemberTableDO contactHistoryTableToCreate,
			                        List precedenceTaskList,
	                                boolean forceExecution,
		                            boolean produceExports,
		                            Integer occurrenceID,
		                            String listSeparator)
    throws ApplicationException  {

		// Input tables and CCC data must be built first, because buildExportQuery reads the table
		// list from cccInfo.
		buildNodeInputQueries(exportDO, maNode, maTasks, cccInfo, exportCccIdMap, flowLocal, forceExecution, produceExports, occurrenceID, listSeparator);

        MAQueryInterface maQuery = buildExportQuery( maNode.getMAFlow().getSID(),
                        maNode.getMAFlow().getUser(),
                        exportDO,
                        cccInfo,
                        exportCccIdMap,
                        maNode.getMAFlow().getCampaignID(),
                        maNode.getMAFlow().getId(),
                        maNode.getNodeID(),
                        countOnly,
                        memberTableToCreate,
                        contactHistoryTableToCreate,
                        null,
                        precedenceTaskList);
        // The export query is appended after the input-table tasks that buildNodeInputQueries
        // added, so it runs after them in the sequence.
        maTasks.add(maQuery);
 	}

	/**
	 * Builds the queries for the node inputs.  This is the work-horse of the
	 * queries necessary to get the tables needed for export. Along the way,
	 * populate the CCC info symbol table.
	 *
	 * This method performs the following actions:
	 * <ul>
	 * <li>Build a query to widen a customer node if necessary</li>
	 * <li>Populate the <code>ExportCccInfo</code> symbol table</li>
	 * </ul>
	 *
	 * @param exportDO an <code>ExportDO</code> to process
	 * @param maNode the <code>MANode</code> to export. Or maNode that created export defn.
	 * @param maTasks a <code>TaskSequence</code> of queries to be run for the node
	 * @param cccInfo an <code>ExportCccInfo</code> record that will accumulate the
	 * locations of the input tables produced by the widening query.
	 * @param exportCccIdMap is a <code>List</code> of per-export key value pairs containing a
	 * list of CCC ids for the nodes that will participating in the specific export.
	 * @param flowLocal
	 * @param forceExecution a <code>boolean</code> indicating whether input tables must be
	 * forced by generating placeholder tasks in the MA system if normal execution queries do
	 * not exist for the node.
	 * @param produceExports
	 * @param occurrenceID
	 * @param listSeparator a String that separates treatments
	 * @exception ApplicationException invalid data or system error
	 */

	private static void buildNodeInputQueries( ExportDO exportDO,
	                                              MANode maNode,
	                                              TaskSequence maTasks,
	                                              ExportCccInfo cccInfo,
	                                              List exportCccIdMap,
	                                              MAFlow flowLocal,
	                                              boolean forceExecution,
	                                              boolean produceExports,
	                                              Integer occurrenceID,
	                                              String listSeparator)
    throws ApplicationException {

		// Campaign data is added only when no node-level cell descriptor was recorded. One export
		// never gets both kinds from this method.
		boolean exportedCommData = false;

		 // export data from node under which export is stored
		if (exportDO.isCommunicationExport()
				|| exportDO.isDataItemExport()
				|| exportDO.isCommunicationUDFExport(maNode.getNodeName())
				|| exportDO.isTreatmentPackageLevelExport()
				|| exportDO.isDataItemExport(maNode.getNodeName())
				|| exportDO.isCellInfoExport()) {

			// Input Tables: Make sure all links incoming to node have a completed
			// task to generate a member table.
			// If forceExecution then a table is generated and added as a task.
			// The table parameters are stored in an ouput descriptor and added to the return
			// parameter list
	    	List outputDescriptorList = ((MAExportBaseNode)maNode).buildInputTableQueries(maNode.getMAFlow().getUser(),
	        		                                                                            true,
	                                                                                            maTasks,
	                                                                                            exportDO,
	                                                                                            "ExecByUI",
	                                                                                            false,
	                                                                                            forceExecution,
	                                                                                            produceExports);
			if (outputDescriptorList != null) {

				// Store off the cell descriptors (table and DO) for the node
				Iterator outputDescriptorIterator = outputDescriptorList.iterator();
				while (outputDescriptorIterator.hasNext() ) {
					CellExportInfo cellDescriptor = (CellExportInfo) outputDescriptorIterator.next();
					// add the cccID to a list to aid in constructing list of tables matching the profile
					Integer cccID = cccInfo.addExportData( exportDO, cellDescriptor, maNode, null,occurrenceID, listSeparator);
					addCccIdToExportList(exportDO.getName(), cccID, exportCccIdMap);
					exportedCommData = true;
				}
			}
		}

		// export data from campaign under which export is stored
		if (!exportedCommData) {
			if (exportDO.isCampaignExport() || exportDO.isCampaignUDFExport()) {
            	// The flow's campaign takes precedence over maNode. In that branch the returned
            	// cccId is not recorded in exportCccIdMap.
            	if (flowLocal != null) {
        			cccInfo.addExportData(exportDO, null, null, flowLocal.getCampaign(), occurrenceID, listSeparator);
            	} else if (maNode != null) {
    				Integer cccID = cccInfo.addExportData(exportDO, null, maNode, null, occurrenceID, listSeparator);
    				addCccIdToExportList(exportDO.getName(), cccID, exportCccIdMap);
            	} else {
            		throw new ApplicationException("buildNodeInputQueries called with both flowLocal and maNode null.  At least one must be a valid instance");
            	}
			}
    	}
    }

	/**
	 * Builds the NODE-specific data for ExportBase executeForCheckListItem and constructor
     *
     * This method performs the following actions:
     * <ul>
	 * <li>Populate the <code>ExportCccInfo</code> symbol table</li>
     * <li>Populate the <code>exportCccIdMap</code> symbol table</li>
     * </ul>
	 * @param exportDO an <code>ExportDO</code> object representing a CI export
	 * @param maNode the <code>MANode</code> holding the data to build
	 * @param exportCccInfo a <code>ExportCccInfo</code> record that corresponds to the
	 * input tables produced by the widening query.
	 * @param exportCccIdMap is a <code>List</code> of per-export key value pairs containing a
	 * list of CCC ids for the nodes that will participating in the specific export.
	 * @param campaign the <code>Campaign</code> to use for campaign exports, or null
	 * @param cellDescriptor an <code>ExportTableDescriptor</code> that is to be used to
	 * resolve cell field references.
	 * @param occurrenceID an <code>Integer</code> identifying this occurrence in the
	 * total exports
	 * @param listSeparator a String that separates treatments
     * @exception ApplicationException invalid data or system error
	 */
	public static void buildNodeExportCccData( ExportDO exportDO,
                                                   MANode maNode,
                                                   ExportCccInfo exportCccInfo,
                                                   List exportCccIdMap,
                                                   Campaign campaign,
                                                   CellExportInfo cellDescriptor,
                                                   Integer occurrenceID,
                                                   String listSeparator)
    throws ApplicationException {
        // The communication definition name is only known for communication nodes. For other nodes
        // the UDF-export test below is skipped.
        String communicationDefinitionName = null;
        if(maNode != null){
            if( maNode instanceof MACommunicationNode){
                CommunicationDO commDO = (CommunicationDO)maNode.getNodeDataDO();
                if (commDO != null){
                    CommunicationDefinitionDO commDefDO = commDO.getCommunicationDefinition();
                    if (commDefDO != null)
                        communicationDefinitionName = commDefDO.getName();
                }
            }
        }

    	// Node-level exports need a node. With maNode null they fall through to the campaign
    	// branch or to the error branches below.
    	if (maNode != null && (exportDO.isCommunicationExport()
    			|| exportDO.isDataItemExport()
    			|| (communicationDefinitionName != null && exportDO.isCommunicationUDFExport(communicationDefinitionName))
    			|| exportDO.isDataItemExport(maNode.getNodeName())
    			|| exportDO.isCellInfoExport()
    			|| exportDO.isTreatmentPackageLevelExport())) {

    		Integer cccID = exportCccInfo.addExportData(exportDO, cellDescriptor, maNode, null,occurrenceID, listSeparator);
    		addCccIdToExportList(exportDO.getName(), cccID, exportCccIdMap);
    	} else if (exportDO.isCampaignExport() || exportDO.isCampaignUDFExport()
    					|| !exportDO.isNonemptyExport()) {
            if (campaign != null) {
                // With a campaign supplied, the data is attributed to the campaign and no cccId is
                // recorded in exportCccIdMap.
                exportCccInfo.addExportData(exportDO, cellDescriptor, maNode, campaign, occurrenceID, listSeparator);
            } else if (maNode != null) {
                Integer cccID = exportCccInfo.addExportData(exportDO, cellDescriptor, maNode, null, occurrenceID, listSeparator);
                addCccIdToExportList(exportDO.getName(), cccID, exportCccIdMap);
            } else {
                throw new ApplicationException("buildNodeInputQueries called with both flowLocal and maNode null.  At least one must be a valid instance");
            }
    	} else if (!(exportDO.isCommunicationLevelExport() || exportDO.isTreatmentPackageLevelExport())) {

			// Invalid export put on checklist item: log and fail.

			StringBuffer errMess = new StringBuffer(256);
			errMess.append("Trying to build per-node CCCData, but passed an ExportDO that is neither a node-base export nor a campaign export nor a campaign UDF export. ");
			if (maNode == null) {
				errMess.append("No MANode passed in. ");
			} else {
				errMess.append("NOde name is ");
				errMess.append(maNode.getNodeName());
				errMess.append(" ");
			}
			errMess.append("ExportDO Name is ");
			errMess.append(exportDO.getName());
			if (exportDO.getExportDefinitionDO() == null) {
				errMess.append("ExportDO has no export definition");
			} else {
				errMess.append(", ExportDefinitionDO name is: ");
				errMess.append(exportDO.getExportDefinitionDO().getName());
			}
			errMess.append(exportDO.toString());
			_logWithoutSid.error(errMess);
			throw new ApplicationException(errMess.toString());
 		} else {
			StringBuffer errMess = new StringBuffer(120);
			errMess.append("Export definition specifies only communication node/treatment fields but is being used in an export node: ");
			errMess.append(exportDO.getName());
			_logWithoutSid.error(errMess);
			throw new UserException(ErrorCode.EXPORT_ILLEGAL_COMM);
		}
    }



	/**
	 * Returns a <code>boolean</code> indicating whether any of the export definition
	 * variable ids is not among the subject variables.
	 * @param subjectVarList a <code>List</code> of <code>VarInfoDO</code> objects representing
	 * the subject variables.
	 * @param exportDefinitionVariableList a <code>List</code> of variable id strings
	 * from the export definition.
	 * @exception ApplicationException a variable id in the export definition list is null
     */
    public static boolean isExportNonSubjectVars(List subjectVarList, List exportDefinitionVariableList)
    throws ApplicationException {
    	// Returns false when either list is null. Otherwise it returns true at the first export
    	// variable id that matches no subject variable id, compared by equals.
    	boolean rval = false;
    	if(subjectVarList != null && exportDefinitionVariableList != null) {
			Iterator exportDefListIter = exportDefinitionVariableList.iterator();
			boolean found = false;
			while(exportDefListIter.hasNext()) {
				found = false;
				String expVarId = (String) exportDefListIter.next();
				// A null id raises an error instead of counting as a non-subject variable.
				if (expVarId == null) {
	                throw new ApplicationException("Null VarInfoID in a DB Field Key: ");
				}
				Iterator subjVarIter = subjectVarList.iterator();
				while (subjVarIter.hasNext()){
					String subjVarId = (((VarInfoDO) subjVarIter.next()).getId());
					if (expVarId.equals(subjVarId)) {
						found = true;
						break;
					}
				}
				if (!found) {
					rval = true;
					break;
				}
			}
    	}
        return rval;
    }

	/**
	 * Extract filter variables into a List of variable ids.
	 * @param exportDO an <code>ExportDO</code> representing the export defn
	 *    to be run
	 * @param nodeID
	 * @param sid
	 * @param restrictCellID
	 */
	public static List extractExportVarIDList( ExportDO exportDO, String nodeID, SID sid, String restrictCellID)
	throws ApplicationException {
		return extractExportVarIDorDOList(exportDO, nodeID, sid, EXTRACT_ID, restrictCellID);
	}

	/**
	 * Extract filter variables into a List of <code>VarInfoDO</code> objects.
	 * @param exportDO an <code>ExportDO</code> representing the export defn
	 *    to be run
	 * @param nodeID
	 * @param sid
	 */
	public static List extractExportVarInfoDOList( ExportDO exportDO, String nodeID, SID sid)
	throws ApplicationException {
		return extractExportVarIDorDOList(exportDO, nodeID, sid, EXTRACT_DO, null);
	}

	/**
	 * Extract filter variables into a List of variable ids or <code>VarInfoDO</code> objects.
	 * @param exportDO an <code>ExportDO</code> representing the export defn
	 *    to be run
	 * @param nodeID
	 * @param sid
	 * @param objectToExtract
	 * @param restrictCellId
	 */
	private static List extractExportVarIDorDOList( ExportDO exportDO,
													String nodeID,
													SID sid,
													String objectToExtract,
													String restrictCellId)
	throws ApplicationException {

		// find the filter in the export definition, first, and then
		// extract child import variables into a list for later variable joining.
		List exportVariableList = null;
		// Only obtained in DO mode; the id mode never calls it.
		DataPatternManagerLocal dpml = null;
		
		if(EXTRACT_DO.equals(objectToExtract)){
			dpml = DataPatternManagerLocalFactory.getDataPatternManager();

		}
		// Returns null when there is no export, definition or line-item list. It returns an empty
		// list when line items exist but none match.
		if (exportDO != null
				&& exportDO.getExportDefinitionDO() != null
				&& exportDO.getExportDefinitionDO().getLineItems() != null) {
			exportVariableList = new ArrayList();
			Iterator lineItemIter = exportDO.getExportDefinitionDO().getLineItems().iterator();
			while (lineItemIter.hasNext()) {
				ExportDefinitionLineItemDO exportDefinitionLineItemDO = (ExportDefinitionLineItemDO) lineItemIter.next();
				ExportFieldKeyDO exportFieldKey = exportDefinitionLineItemDO.getExportFieldKey();
				// Includes database fields and communication-specific database fields for nodeID.
				// A field is kept if no cell restriction was asked for, if the field is
				// unrestricted, or if its restriction matches restrictCellId.
				if ( (exportFieldKey.isFieldDB() || exportFieldKey.isFieldCommSpecificDB(nodeID))
						&& (  null == restrictCellId
								|| null == exportFieldKey.getRestrictToCellId()
								|| restrictCellId.equals(exportFieldKey.getRestrictToCellId()))) {
					VarRefDO vrdo = exportFieldKey.getVarRefDO();
					String vid = vrdo.getVarInfoId();

					if (EXTRACT_ID.equals(objectToExtract)) {
						exportVariableList.add(vid);
					} else if (EXTRACT_DO.equals(objectToExtract)) {
						// Each id is resolved one at a time through the data pattern manager, in
						// line-item order.
						VarInfoDO varInfoDO = dpml.getVarInfo(sid, vid);
						exportVariableList.add(varInfoDO);
					} else {
						StringBuffer errMess = new StringBuffer();
						errMess.append("Invalid objectToExtract code, must be one of the internal constants defined in this class: ");
						errMess.append(objectToExtract);
						throw new CodingException(errMess.toString());
					}
				}
			}
		}
		return exportVariableList;
	}

	/**
	 * Given a list of export objects, extract variable ids and add them to a merged list.
	 * @param exportDOList the <code>List</code> to process.
	 * @param nodeID
	 * @param sid
	 * @param filterCellId
	 */
	public static List extractExportVarIDList( List exportDOList,
											   String nodeID,
											   SID sid,
											   String filterCellId)
	throws ApplicationException {
		return extractExportVarIDorDOList(exportDOList, nodeID, sid, EXTRACT_ID, filterCellId);
	}

	/**
	 * Given a list of export objects, extract <code>VarInfoDO</code> objects and add them to a merged list.
	 * @param exportDOList the <code>List</code> to process.
	 * @param nodeID
	 * @param sid
	 * @param filterCellId
	 */
	public static List extractExportVarInfoDOList( List exportDOList,
											   String nodeID,
											   SID sid,
											   String filterCellId)
	throws ApplicationException {
		return extractExportVarIDorDOList(exportDOList, nodeID, sid, EXTRACT_DO, filterCellId);
	}

	/**
	 * Given a list of export objects, extract variable ids or DOs and add them to a merged list.
	 * @param exportDOList the <code>List</code> to process.
	 * @param nodeID
	 * @param sid
	 * @param objectToExtract
	 * @param filterCellId
	 */
	private static List extractExportVarIDorDOList( List exportDOList,
													String nodeID,
													SID sid,
													String objectToExtract,
													String filterCellId)
	throws ApplicationException {

		// Created lazily, so the result stays null unless at least one export yields a non-empty
		// list.
		UniqueStringList exportVariableList = null;
		if (exportDOList != null) {
			Iterator exportDOIter = exportDOList.iterator();
			while (exportDOIter.hasNext()) {
				ExportDO exportDO = (ExportDO) exportDOIter.next();
				if (exportDO != null) {
					List doExtractList = null;
					// Each export is extracted with the same node, mode and cell filter, and
					// results are merged in list order.
					doExtractList = extractExportVarIDorDOList(exportDO, nodeID, sid, objectToExtract, filterCellId);
					if (doExtractList != null && doExtractList.size() > 0) {
						if (exportVariableList == null) {
							exportVariableList = new UniqueStringList();
						}
						exportVariableList.addAll(doExtractList);
					}
				}
			}
		}
		return exportVariableList;
	}

	/**
	 * Validate the ExportDO, raising exceptions if it is not set up correctly for a export node.
	 * @param exportDO an <code>ExportDO</code> object to validate
	 * @param sid
	 * @exception ApplicationException invalid data or system error
	 */
	public static void validateExportDO(ExportDO exportDO, SID sid)
	throws ApplicationException {

		// Checks run in a fixed order: export, definition, destination name, destination path, UNC
		// form, existence. Only the first failure is reported.
		if (exportDO == null) {
			throw new ApplicationException("Attempt to validate null exportDO");
		}

		ExportDefinitionDO exportDefDO = exportDO.getExportDefinitionDO();
		if (exportDefDO == null) {
			throw new ApplicationException("Attempt to validate ExportDO with null ExportDefinitionDO");
		}

		String destinationPath = exportDO.getDestinationPath();
		String destinationName = exportDO.getDestinationName();

		if (destinationName == null) {
			throw new UserException(ErrorCode.INVALID_FILENAME);
		}
		if (destinationPath == null) {
			throw new UserException(ErrorCode.NULL_DESTINATION);
		}
		// The Java literal is two backslash characters, so any UNC-style path is rejected before
		// the existence check.
		if (destinationPath.startsWith("\\\\")) {
			throw new UserException(ErrorCode.UNCNAME_INVALID);
		}

		// A positive directory check is cached on the exportDO. Later validations skip the lookup,
		// and a failure leaves the flag unset.
		if (!exportDO.isPathValidated()) {
			if (!MAUtil.isDestinationExists(destinationPath, "DIR", sid)) {
				throw new UserException(ErrorCode.DESTINATION_NONEXISTENT);
			}
			exportDO.setPathValidated(true);
		}
	}

	/**
	 * Returns a boolean indicating whether the any of the exports export customer data
	 * @param exportDOList a List containing ExportDO objects (or child objects) to evaluate.
	 */
	public static boolean isExportingCustomerData(List exportDOList) {
		// A null list means false. Elements must be non-null ExportDO instances, and the scan
		// returns at the first match.
		if (exportDOList == null) return false;
		Iterator exportDOIterator = exportDOList.iterator();
		while (exportDOIterator.hasNext()) {
			ExportDO exportDO = (ExportDO) exportDOIterator.next();
			if (exportDO.isCustomerLevelExport()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns a boolean indicating whether the any of the exports export communication data
	 * @param exportDOList a List containing ExportDO objects (or child objects) to evaluate.
	 */
	public static boolean isExportingCommunicationData(List exportDOList) {
		if (exportDOList == null) return false;
		Iterator exportDOIterator = exportDOList.iterator();
		while (exportDOIterator.hasNext()) {
			ExportDO exportDO = (ExportDO) exportDOIterator.next();
			if (exportDO.isCommunicationLevelExport()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns a boolean indicating whether the any of the exports export campaign data
	 * @param exportDOList a List containing ExportDO objects (or child objects) to evaluate.
	 */
	public static boolean isExportingCampaignData(List exportDOList) {
		if (exportDOList == null) return false;
		Iterator exportDOIterator = exportDOList.iterator();
		while (exportDOIterator.hasNext()) {
			ExportDO exportDO = (ExportDO) exportDOIterator.next();
			if (exportDO.isCampaignLevelExport()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns a boolean indicating whether the any of the exports export treatment package data
	 * @param exportDOList a List containing ExportDO objects (or child objects) to evaluate.
	 */
	public static boolean isExportingTreatmentPackageData(List exportDOList) {
		if (exportDOList == null) return false;
		Iterator exportDOIterator = exportDOList.iterator();
		while (exportDOIterator.hasNext()) {
			ExportDO exportDO = (ExportDO) exportDOIterator.next();
			if (exportDO.isTreatmentPackageLevelExport()) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Returns a boolean indicating whether the any of the exports export cell data
	 * @param exportDOList a List containing ExportDO objects (or child objects) to evaluate.
	 */
	public static boolean isExportingCellData(List exportDOList) {
		if (exportDOList == null) return false;
		Iterator exportDOIterator = exportDOList.iterator();
		while (exportDOIterator.hasNext()) {
			ExportDO exportDO = (ExportDO) exportDOIterator.next();
			if (exportDO.isCellLevelExport()) {
				return true;
			}
		}
		return false;
	}

	/**
     * Build the widening queries for each input node of a communication node.
     *
	 * @param nodeID the node ID of the communication node
     * @param maFlow the <code>MAFlow</code> containing the node being reffed
     * @param taskSequence
     * @param exportData
     * @param async
	 * @param forceExecution a <code>boolean</code> indicating whether input tables must be
	 * forced by generating placeholder tasks in the MA system if normal execution queries do
	 * not exist for the node.
	 * @param produceExports a <code>boolean</code> indicating whether exports are produced
     * @return List of <code>FlowKeyValuePair</code> objects keyed by input node ID with a
     * <code>CellExportInfo</code> value; null if there are none.
     * @exception ApplicationException invalid data or system error
	 */
	public static List buildCommunicationNodeWideningQuery(String nodeID,
														   MAFlow maFlow,
	 											    	   TaskSequence taskSequence,
			                                               List exportData,
				                                           boolean async,
						                                   boolean forceExecution,
			                                               boolean produceExports)
	throws ApplicationException {
		List cellDescriptorList = null;
		MarketingCellNodeDataDO cellDO = null;

		// Both arguments are required; a null is a coding error rather than a user error.
		if (nodeID == null) throw new CodingException("buildWideningQuery called with null nodeID");
		if (maFlow == null) throw new CodingException("buildWideningQuery called with null MAFlow");

		MANode targetNode = maFlow.getMANodeReference(nodeID);
		if (targetNode == null) {
			StringBuffer errMess = new StringBuffer(80);
			errMess.append("Unable to find node ");
			errMess.append(nodeID);
			_logWithoutSid.error(errMess);
			throw new ApplicationException(errMess.toString());
		}
		if (!(targetNode instanceof MACommunicationNode)) {
			StringBuffer errMess = new StringBuffer(80);
			errMess.append("FlowUtilities.buildCommWideningQuery called on node of type ");
			errMess.append(targetNode.getClass().getName());
			_logWithoutSid.error(errMess);
			throw new ApplicationException(errMess.toString());
		}

		MACommunicationNode commNode = (MACommunicationNode) targetNode;
		List inputNodeList = commNode.getInputNodeIDList();
		if (inputNodeList != null) {
		    // We must process each input node
		    Iterator inputNodeIterator = inputNodeList.iterator();
		    // Incremented only when a widening query is built. Inputs without a data pattern do
		    // not use up a sequence number.
		    int sequenceNbr = 0;
		    while (inputNodeIterator.hasNext()) {
		        String inputNodeID = (String) inputNodeIterator.next();
		        MANode inputNode = maFlow.getMANodeReference(inputNodeID);
    			if (inputNode instanceof MarketingCellNode) {
    				cellDO = (MarketingCellNodeDataDO) inputNode.getNodeDataDO();
    			} else {
    				// Non-cell inputs get a synthetic cell DO carrying their name and ID, so every
    				// descriptor below has a node ID to key on.
    				cellDO = new CellNodeDataDO();
    				((NodeDataDO)cellDO).setNodeName(inputNode.getNodeName());
    				((NodeDataDO)cellDO).setNodeId(inputNode.getNodeID());
    			}
				String userID = maFlow.getUser();
    			MemberTableDescriptorPlusWhereClause memberTableDescriptorPlusWhereClause = null;
    			DataPatternBaseAndPrecedence dpbap = commNode.getInputDPForTS( inputNode, userID, true, taskSequence, forceExecution, false);
	            // An input with no data pattern for this task sequence is skipped and gets no
	            // entry in the result.
	            if(null != dpbap) {
		 			memberTableDescriptorPlusWhereClause
    				= commNode.buildWideningQuery( exportData,
    												  dpbap,
									                  userID,
									                  async,
									                  taskSequence,
									                  "ExecByCB",
									                  sequenceNbr++,
		                                              inputNodeID,    // Node ID of the node from which the query is generated
		                                              forceExecution,
		                                              produceExports);

					MemberTableDescriptor memberTableDescriptor = memberTableDescriptorPlusWhereClause.getMemberTableDescriptor();
					CellExportInfo cellDescriptor = new CellExportInfo(memberTableDescriptor,
							cellDO,
							memberTableDescriptorPlusWhereClause.getRefinementWhereClause());
					// Keyed by the cell DO's node ID, the same key findCellDescriptor looks up.
					FlowKeyValuePair kvp = new FlowKeyValuePair(((NodeDataDO)cellDO).getNodeId(), cellDescriptor);
					if (cellDescriptorList == null) {
						cellDescriptorList = new ArrayList();
					}
					cellDescriptorList.add(kvp);
	            }
	        }
		}
		// Null, not an empty list, when no input produced a descriptor.
		return cellDescriptorList;
	}

	/**
	 * Builds a table set data pattern to represent the member table.
	 *
	 * @param memberTableDO the MemberTableDO for this thread
	 * @param sid
	 * @param subject
	 *
	 * @return the table set with the member table's precursor tasks
	 * @throws ApplicationException
	 */
	public static DataPatternBaseAndPrecedence createTS(MemberTableDO memberTableDO, SID sid, String subject)
		throws ApplicationException {

		DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
		MATableSetInterface ts = null;
		String tableName = memberTableDO.getTableName();

		ts = dpml.createTableSet(sid, tableName, subject);
		// The member table is used as an inclusion set, not as an exclusion set.
		ts.setIsNotIn(false);

		DataPatternBaseAndPrecedence dpip = new DataPatternBaseAndPrecedence();
		dpip.setDataPatternBaseInterface(ts);
		// The member table's precursor tasks become the precedence list, so users of this data
		// pattern wait for the table to be built.
		dpip.setPrecedentTaskList(memberTableDO.getPrecursorTaskList());

		return dpip;
	}

	/**
	 * Find cellDescriptor for the node ID provided.
	 * @param nodeID a <code>String</code> representing the node ID
	 * @param cellDescriptorList - List of Key Value Pairs with the Key being the node ID as String and Value being the <code>CellExportInfo</code>.
	 * @return a <code>CellExportInfo</code> object for the given node ID.
	*/
	public static CellExportInfo findCellDescriptor(String nodeID, List cellDescriptorList) {
		if (nodeID != null && cellDescriptorList != null) {
			Iterator cellListIterator = cellDescriptorList.iterator();
			while (cellListIterator.hasNext()) {
				FlowKeyValuePair kvp = (FlowKeyValuePair) cellListIterator.next();
				// The first pair whose key equals nodeID wins. Keys are cast to String, so
				// non-String keys would fail here.
				if (nodeID.equals((String) kvp.getKey())) {
					CellExportInfo cellExportInfo = (CellExportInfo) kvp.getValue();
					return cellExportInfo;
				}
			}
			return null;
		} else {
			return null;
		}
	}

    /**
     * Private method to get the subject variable SAS names as a space-separated list
     * @param subjectID the subject ID
     * @param dpml the data pattern manager
     * @param sid
     * @return a <code>String</code> of the subject variable SAS names separated by spaces.
     */
    private static String buildSubjectVarsList(String subjectID, DataPatternManagerLocal dpml, SID sid)
    throws ApplicationException {
    	// Example: subject variables with SAS names CUST_ID and HH_ID give "CUST_ID HH_ID". An
    	// empty subject list gives "".
    	StringBuffer subjVarList = new StringBuffer();
    	List subjectList = dpml.getSubjectVariableList(sid, subjectID);
    	Iterator subjectIterator = subjectList.iterator();
    	while (subjectIterator.hasNext()) {
            VarInfoDO varDO = (VarInfoDO) subjectIterator.next();
            String sasVar = varDO.getSasName();
            if(subjVarList.length() > 0) {
                subjVarList.append(" ");
            }
            subjVarList.append(sasVar);
    	}
    	return subjVarList.toString();
    }

    //*****************************************************************************
    //Helper functions for handling non-subject variables in the export logic
    //*****************************************************************************
    protected static List extractExportVarIDList( List interfaceList )
    throws ApplicationException {
        List varIDList = null;
        if (interfaceList != null) {
            varIDList = new ArrayList(interfaceList.size());
            Iterator interfaceIterator = interfaceList.iterator();
            while (interfaceIterator.hasNext()) {
                MADataPatternBaseInterface dpbIf = (MADataPatternBaseInterface) interfaceIterator.next();
                if (dpbIf instanceof DataPatternFilterInterface) {
                    DataPatternFilterInterface dpfIf = (DataPatternFilterInterface) dpbIf;
                    List nestedDPFList = dpfIf.getFilterList();
                    // An SQL expression takes precedence over any nested filter list on the same
                    // filter.
                    if (dpfIf.isSQLExpression()) {
                        List sqlVarIDList = SQLExpressionDOCore.extractVarInfoIDs( dpfIf.getSQLExpression());
                        varIDList.addAll(sqlVarIDList);
                    } else if (nestedDPFList != null) {
                        List nestedVarIDList = extractExportVarIDList( nestedDPFList );
                        if (nestedVarIDList != null) {
                            varIDList.addAll(nestedVarIDList);
                        }
                    } else {
                        // Leaf filters and non-filter patterns contribute their own variable id,
                        // and only when it is non-null.
                        if (dpbIf.getVariableId() != null) {
                            varIDList.add(dpbIf.getVariableId());
                        }
                    }
                } else {
                    if (dpbIf.getVariableId() != null) {
                        varIDList.add(dpbIf.getVariableId());
                    }
                }
            }
        }
        // An empty result is normalised to null, which the caller and mergeVarIDLists treat as "no
        // variables".
        if (varIDList == null || varIDList.size() == 0) varIDList = null;
        return varIDList;
    }

    /**
     * Utility to merge two Lists of variable ids.  If either list is null, return the
     * other list.  If both are null, return null.
     */
    protected static List mergeVarIDLists(List list1, List list2) {
        // When one side is null, the other list itself is returned, not a copy.
        if (list2 == null) return list1;
        if (list1 == null) return list2;

        UniqueStringList mergedList = new UniqueStringList(list1);
        mergedList.addAll(list2);

        return mergedList;
    }



	private static void buildNodePublishCccptData( ExportDO exportDO,
			                                       MANode maNode,
			                                       TaskSequence maTasks,
			                                       ExportCccInfo cccInfo,
			                                       List exportCccIdMap,
			                                       Campaign campaign,
		                                      	   boolean countOnly,
												   String memberTableName,
			                                       CellExportInfo cellDescriptor,
			                                       List publishValues)
    throws ApplicationException {
		// countOnly and memberTableName are dropped here; the publish data does not depend on
		// them.
		buildNodePublishCccptData(exportDO, maNode, maTasks, cccInfo, exportCccIdMap, campaign, cellDescriptor, publishValues);

	}

	/**
     * Builds CCC data symbol table for a publish when the CI has a node.
     *
	 * @param exportDO an <code>ExportDO</code> to process
	 * @param maTasks a <code>TaskSequence</code> of queries to be run for the node
	 * @param cccInfo an <code>ExportCccInfo</code> record that will accumulate the
     * publish data.
	 * @param exportCccIdMap list of per-export key value pairs containing CCC ids
	 * @param maNode the <code>MANode</code> to publish
	 * @param countOnly
	 * @param memberTableName a <code>String</code> with the name of the input table
 	 * @param cellDescriptor an <code>ExportTableDescriptor</code> that is to be used to
	 * resolve cell field references
	 * @param publishValues the list collecting the publish values
     *
     * @exception ApplicationException invalid data or system error
	 */
	public static void buildNodePublishCccptData(
													ExportDO exportDO,
										            TaskSequence maTasks,
													ExportCccInfo cccInfo,
													List exportCccIdMap,
													MANode maNode,
													boolean countOnly,
													String memberTableName,
												    CellExportInfo cellDescriptor,
												    List publishValues)
    throws ApplicationException {
		// Forwards with no campaign, so campaign exports are attributed to maNode.
		buildNodePublishCccptData(exportDO, maNode, maTasks, cccInfo, exportCccIdMap, null, countOnly, memberTableName, cellDescriptor, publishValues);
	}



	/**
     * Builds the CCC data symbol table for a publish.
     *
	 * @param exportDO an <code>ExportDO</code> to process
	 * @param maNode the <code>MANode</code> to publish, or null
	 * @param maTasks a <code>TaskSequence</code> of queries to be run for the node
	 * @param cccInfo an <code>ExportCccInfo</code> record that will accumulate the publish data
	 * @param exportCccIdMap list of per-export key value pairs containing CCC ids
     * @param campaign a <code>Campaign</code> to use for resolving campaign fields, or null
 	 * @param cellDescriptor an <code>ExportTableDescriptor</code> that is to be used to
	 * resolve cell field references
	 * @param publishValues the list collecting the publish values
     *
     * @exception ApplicationException invalid data or system error
	 */
	public static void buildNodePublishCccptData(
			                                     ExportDO exportDO,
			                                     MANode maNode,
												 TaskSequence maTasks,
												 ExportCccInfo cccInfo,
												 List exportCccIdMap,
												 Campaign campaign,
 												 CellExportInfo cellDescriptor,
 												 List publishValues)
    throws ApplicationException {


    	String communicationDefinitionName = null;
        if(maNode != null){
            if( maNode instanceof MACommunicationNode){
                CommunicationDO commDO = (CommunicationDO)maNode.getNodeDataDO();
                if (commDO != null){
                    CommunicationDefinitionDO commDefDO = commDO.getCommunicationDefinition();
                    if (commDefDO != null)
                        communicationDefinitionName = commDefDO.getName();
                }
            }
        }

    	// Unlike the export variant, treatment-package-level exports and exports with no content
    	// are not accepted here and end in the error branch.
    	if (maNode != null && (exportDO.isCommunicationExport()
    			|| exportDO.isDataItemExport()
    			|| (communicationDefinitionName != null && exportDO.isCommunicationUDFExport(communicationDefinitionName))
    			|| exportDO.isDataItemExport(maNode.getNodeName())
    			|| exportDO.isCellInfoExport())) {
    		Integer cccID = cccInfo.addPublishData(exportDO, cellDescriptor, maNode, null, publishValues);
    		addCccIdToExportList(exportDO.getName(), cccID, exportCccIdMap);
    	} else if (exportDO.isCampaignExport() || exportDO.isCampaignUDFExport()) {
            if (campaign != null) {
                // With a campaign supplied, no cell descriptor or node is used, and no cccId is
                // recorded.
                cccInfo.addPublishData(exportDO, null, null, campaign, publishValues);
            } else if (maNode != null) {
    			Integer cccID = cccInfo.addPublishData(exportDO, null, maNode, null, publishValues);
    			addCccIdToExportList(exportDO.getName(), cccID, exportCccIdMap);
            } else {
            	throw new ApplicationException("buildNodeInputQueries called with both flowLocal and maNode null.  At least one must be a valid instance");
            }
    	} else {

			// Invalid export: log and fail.

			StringBuffer errMess = new StringBuffer(256);
			errMess.append("Trying to build per-node CCCData, but passed a publishDO that is neither a node-base export nor a campaign export nor a campaign UDF export. ");
			if (maNode == null) {
				errMess.append("No MANode passed in. ");
			} else {
				errMess.append("NOde name is ");
				errMess.append(maNode.getNodeName());
				errMess.append(" ");
			}
			errMess.append("ExportDO Name is ");
			errMess.append(exportDO.getName());
			if (exportDO.getExportDefinitionDO() == null) {
				errMess.append("ExportDO has no export definition");
			} else {
				errMess.append(", ExportDefinitionDO name is: ");
				errMess.append(exportDO.getExportDefinitionDO().getName());
			}
			errMess.append(exportDO.toString());
			_logWithoutSid.error(errMess);
			throw new ApplicationException(errMess.toString());
    	}
    }


    /**
     * @param entityName
     * @param id
     * @param idKeyName
     * @param publishValues
     * @param thisSKObject
     * @param containerSKObject
     * @param publishState
     * @return true if the object start was marked
     * @throws ApplicationException
     */
	public static boolean markObjectStart(String entityName, String id, String idKeyName,
			List publishValues, Long thisSKObject, Long containerSKObject, int publishState)
					throws ApplicationException {
		boolean published = false;
		FlowKeyValuePair parentFkvp = null;

		// Writes nothing and returns false when the publish state is 0 or any argument is null. A
		// caller should pair markObjectEnd only with a start that returned true, or the end will
		// find the wrong entity on the stack.
		if (publishKeyValuesRequired(publishState) && entityName != null && publishValues != null && id != null && idKeyName != null) {

			boolean skFromThis = skValid(thisSKObject);
			boolean skFromContainer = skValid(containerSKObject);

			// Converted to the publish table name before it is pushed. markObjectEnd applies the
			// same conversion, so both sides compare table names.
			entityName = ExportHelper.getPublishTableNameFor(entityName);

			// Entries for one object are appended in this order: start marker, own id pair,
			// container id pair, container SK pair, own SK pair.
			ObjectMarker marker =  new ObjectMarker(entityName, true);
			marker.setPublishState(publishState);
			publishValues.add(marker);

			ExportFieldKeyDO key = new ExportFieldKeyDO(idKeyName);
			key.setFieldReturnType("String");
			FlowKeyValuePair fkvp = new FlowKeyValuePair(key, id);
			fkvp.setPublishKeyValue(true);
			// ID-like key columns stay marked as the publish key, but their value is not emitted
			// as a separate field.
			if (ExportHelper.looksLikeIDField(idKeyName)) {
				fkvp.setSuppressPublish(true);
			}

			publishValues.add(fkvp);

			if (skFromContainer) {
				// The container is looked up before this entity is pushed, so peek still returns
				// the enclosing object and not this one.
				List containingKeyInfo = getStack(publishValues).peek();
				if (containingKeyInfo != null && containingKeyInfo.size() > 0) {
					parentFkvp = (FlowKeyValuePair) containingKeyInfo.get(1);
					publishValues.add(parentFkvp);
				}
			}

			// Pushed even when the container check below fails. The marker and id pair are already
			// in publishValues when that exception is thrown.
			getStack(publishValues).push(entityName, fkvp);
			if (skFromContainer) {
				// A valid container SK with no enclosing object on the stack leaves nothing to
				// name the SK field after.
				if (parentFkvp == null) {
					// Serious Error
					String errMess = "Failed to find containg object sk";
					throw new ApplicationException(errMess);
				}
				// map the container's SK to the SK field named after the container's id key
				String containerIdFieldName = getKeyValue(parentFkvp);
				String containerSKFieldName = generateSKName(containerIdFieldName);
				ExportFieldKeyDO contExportKey = new ExportFieldKeyDO(containerSKFieldName);
				contExportKey.setFieldReturnType("String");
				FlowKeyValuePair contFkvp = new FlowKeyValuePair(contExportKey, containerSKObject);
				publishValues.add(contFkvp);
			}
			if (skFromThis) {
				// Example: an idKeyName of "CELL_ID" yields "CELL_SK", which holds thisSKObject.
				// This pair is typed Long, while the container SK pair above is typed String.
				String skFieldName  = generateSKName(idKeyName);
				ExportFieldKeyDO thisExportKey = new ExportFieldKeyDO(skFieldName);
				thisExportKey.setFieldReturnType("Long");
				FlowKeyValuePair thisSKFkvp = new FlowKeyValuePair(thisExportKey, thisSKObject);
				publishValues.add(thisSKFkvp);
			}
			published = true;
		}
		return published;
	}

	/**
	 * Marks the start of a pseudo object that is not backed by a data object.
	 * @param entityName
	 * @param publishValues
	 * @return always true
	 */
	public static boolean markPseudoObjectStart(String entityName, List publishValues) {
		// Pseudo objects always use publish state 2, and neither the publish state nor null
		// arguments are checked.
		ObjectMarker marker =  new ObjectMarker(entityName, true, true);
		marker.setPublishState(2);

		publishValues.add(marker);

		// The key pair carries the entity name as both field name and value. It is not flagged as
		// a publish key.
		ExportFieldKeyDO key = new ExportFieldKeyDO(entityName);
		key.setFieldReturnType("String");
		FlowKeyValuePair fkvp = new FlowKeyValuePair(key, entityName);
		fkvp.setPublishKeyValue(false);

		publishValues.add(fkvp);

		// The raw entity name is pushed without table-name conversion, so markPseudoObjectEnd must
		// be given the same raw name.
		getStack(publishValues).push(entityName, fkvp);

		return true;
	}

	/**
	 * Mark the end of a pseudo object's publication to exportLocal.
	 * @param entityName the entity name to mark.
	 * @param publishValues - List to contain publish values
	 * @return boolean indicator to indicate whether an object marker was generated or not.
	 * @throws ApplicationException
	 */
	public static boolean markPseudoObjectEnd(String entityName, List publishValues)
	throws ApplicationException {
		// The literal "null" makes an end on an empty stack fail the comparison below, with a
		// readable message.
		String currentEntity = "null";

		EntityStack entityStack = getStack(publishValues);

		if (!entityStack.isEmpty()) {
			currentEntity = entityStack.popEntityName();
		}

		// The stack has already been popped when this throws, so a mismatch also loses the top
		// entry.
		if( !entityName.equals(currentEntity)) {
			//SYSTEM ERROR HANDLING
			StringBuffer errMess = new StringBuffer();
			errMess.append("Attempting to mark end to object class " + entityName);
			errMess.append(" but currently in object class " + currentEntity);
			_logWithoutSid.error(errMess);
			throw new ApplicationException(errMess.toString());
		}

		ObjectMarker marker =  new ObjectMarker(entityName, false);
		publishValues.add(marker);

		return true;
	}


	/**
	 * Mark the start of an object's publication to exportLocal.
	 * @param entityName the entity name to mark.
	 * @param id
	 * @param publishValues
	 * @return boolean indicator to indicate whether an object marker was generated or not.
	 * @throws ApplicationException
	 */

	public static boolean markObjectStart(String entityName, String id, List publishValues, Long thisSK, Long containerSK, int publishState)
	throws ApplicationException {
		boolean published = false;
		if (entityName != null && publishValues != null && id != null) {
			// The key column name is derived from the entity name before markObjectStart converts
			// that name to a publish table name.
			String idKeyName = ExportHelper.getPublishTableKeyNameFor(entityName);
			published = markObjectStart(entityName, id, idKeyName, publishValues, thisSK, containerSK, publishState);
		}
		return published;
	}

	/**
	 * Mark the start of an object's publication to exportLocal, using the object's class name as entity name.
	 * @param object the object to mark.
	 * @param id
	 * @param publishValues
	 * @return boolean indicator to indicate whether an object marker was generated or not.
	 * @throws ApplicationException
	 */
	public static boolean markObjectStart(Object object, String id, List publishValues, Long thisSK, Long containerSK, int publishState)
	throws ApplicationException {
		boolean published = false;
		if (object != null && publishValues != null && id != null) {
			// The fully qualified runtime class name is the entity name, so markObjectEnd(Object,
			// ...) must receive an object of the same class.
			published = markObjectStart(object.getClass().getName(), id, publishValues, thisSK, containerSK, publishState);
		}
		return published;
	}

	/**
	 * Mark the start of publishing a LockableDO object.
	 * @param lockable
	 * @param publishValues
	 * @return boolean indicator to indicate whether an object marker was generated or not.
	 * @throws ApplicationException
	 */
	public static boolean markObjectStart(LockableDO lockable, List publishValues, Long thisSKObject, Long containerSKObject, int publishState)
	throws ApplicationException {
		boolean published = false;
		if (lockable != null) {
			String id = lockable.getId();
			// can't suppress generation of key here because caller has no way to determine
			// which value was used
			published = markObjectStart(lockable, id, publishValues, thisSKObject, containerSKObject, publishState);
		}
		return published;
	}

	/**
	 * Mark the start of publishing a NodeDataDO object.
	 * @param node
	 * @param publishValues
	 * @return boolean indicator to indicate whether an object marker was generated or not.
	 * @throws ApplicationException
	 */
	public static boolean markObjectStart(NodeDataDO node, List publishValues, Long thisSKObject, Long containerSKObject, int publishState)
	throws ApplicationException {
		boolean published = false;

		if (node != null) {
			String id = node.getNodeId();
			// can't suppress generation of key here because caller has no way to determine
			// which value was used
			published = markObjectStart(node, id, publishValues, thisSKObject, containerSKObject, publishState);
		}
		return published;
	}

	/**
	 * Mark the end of an object's publication to exportLocal.
	 * @param entityName the entity name to mark.
	 * @param publishValues - List to contain publish values
	 * @return the name of the object we are now in, after marking the end of the other object.
	 *   If there are no further enclosing objects, will return null.
	 * @throws ApplicationException
	 */
	public static String markObjectEnd(String entityName, List publishValues, int publishState) throws ApplicationException {
		String newEntity = null;
		String currentEntity = "null";
		// Like markObjectStart, this does nothing for publish state 0 or null arguments, so start
		// and end must be called with matching states.
		if (publishKeyValuesRequired(publishState) && entityName != null && publishValues != null) {
			entityName = ExportHelper.getPublishTableNameFor(entityName);

			EntityStack entityStack = getStack(publishValues);

			if (!entityStack.isEmpty()) {
				currentEntity = entityStack.popEntityName();
				// The enclosing entity is read after the pop, so the caller learns which object it
				// is back in. It is null at the outermost level.
				if (entityStack.size() > 0) {
					newEntity = entityStack.peekEntityName();
				}
			}

			if(!entityName.equals(currentEntity)) {
				//SYSTEM ERROR HANDLING
				StringBuffer errMess = new StringBuffer();
				errMess.append("Attempting to mark end to object class " + entityName);
				errMess.append(" but currently in object class " + currentEntity);
				_logWithoutSid.error(errMess);
				throw new ApplicationException(errMess.toString());
			}
			ObjectMarker marker =  new ObjectMarker(entityName, false);

			publishValues.add(marker);
		}
		return newEntity;
	}



	/**
	 * Mark the end of an object's publication to exportLocal.
	 * @param object the object to mark.
	 * @param publishValues - List to contain publish values
	 * @return the name of the object we are now in, after marking the end of the other object.
	 *   If there are no further enclosing objects, will return null.
	 * @throws ApplicationException
	 */

	public static String markObjectEnd(Object object, List publishValues, int publishState) throws ApplicationException {
		String returnValue = null;
		if (object != null && publishValues != null) {
			returnValue = markObjectEnd(object.getClass().getName(), publishValues, publishState);
		}
		return returnValue;
	}

	/**
	 * Any non-zero state requires non-key values.
	 */
	public static boolean publishNonKeyValuesRequired(int publishState) {
		return publishState != 0;
	}

	/**
	 * Any non-zero state requires key values, which is also what gates the object markers.
	 */
	public static boolean publishKeyValuesRequired(int publishState) {
		return publishState != 0;
	}


	/**
	 * Determine the final publish state when combining two publish state values.
	 * The largest value always overrides smaller values.
	 * @param state1
	 * @param state2
	 * @return the combined publish state
	 */
	public static int resolvePublishState(int state1, int state2) {
		// Example: resolving 1 with 2 gives 2; resolving 0 with 0 stays 0.
		int finalState = state1;
		if (state2 > finalState) {
			finalState = state2;
		}
		return finalState;
	}

	/**
	 * Resolve the final publish state when combining the iniital state with the publish state for a list of BaseDO's
	 * @param initialState
	 * @param objectList
	 * @return the combined publish state
	 */

	public static int resolvePublishState(int initialState, List objectList) {

		int finalState = initialState;
		// A state of 2 or more is final, so the list is not examined at all.
		if (finalState < 2) {
			int listState = resolvePublishState(objectList);
			finalState = resolvePublishState(finalState, listState);
		}
		return finalState;
	}

	/**
	 * Combine the initial state with the occurrence publish states of the BaseDO objects in the list
	 * @param initialState
	 * @param objectList
	 * @param occurrenceNumber
	 * @return the combined publish state
	 */

	public static int resolvePublishState(int initialState, List objectList, int occurrenceNumber) throws ApplicationException {
		int publishState = initialState;
		if (publishState < 2 && objectList != null) {
			Iterator it = objectList.iterator();
			while (it.hasNext()) {
				Object next = it.next();
				if (next instanceof BaseDO) {
					BaseDO baseDO = (BaseDO) next;
					// Only objects that track a per-occurrence state take part; other entries,
					// including non-BaseDO ones, are ignored.
					if (baseDO.objectImplementsOccurrencePublishState()) {
						int thisPublishState = baseDO.getPublishState(occurrenceNumber);
						if (thisPublishState > publishState) {
							publishState = thisPublishState;
							// 2 is treated as the highest state, so scanning stops once it is
							// reached.
							if (publishState == 2) {
								break;
							}
						}
					}
				}
			}
		}
		return publishState;
	}

	/**
	 * Determine the highest deep publish state among the BaseDO objects in the list.
	 *
	 * @param objectList
	 *
	 */
	public static int resolvePublishState(List objectList) {
		// A null or empty list resolves to 0. Null elements and non-BaseDO elements are skipped.
		int finalState = 0;
		if (objectList != null) {
			Iterator it = objectList.iterator();
			while (it.hasNext()) {
				Object next = it.next();
				if (next != null && next instanceof BaseDO) {
					int thisState = ((BaseDO)next).getDeepPublishState();
					if (thisState > finalState) {
						finalState = thisState;
						if (finalState == 2) {
							break;
						}
					}
				}
			}
		}
		return finalState;
	}


	/**
	 * Used for calculating whether the version of a communication node has changed because of Occurence changes.
	 *
	 * @param commDO
	 *
	 */
	public static boolean communicationHasOccurrenceChanges(CommunicationDO commDO) {
		boolean changeFound = false;

		if (commDO != null) {
			List occurrences = commDO.getOccurences();
			if (occurrences != null) {
				Iterator it = occurrences.iterator();
				while (it.hasNext()) {
					Object next = it.next();
					if (next instanceof OccurenceDO) {
						OccurenceDO occurrence = (OccurenceDO) next;
						// A single occurrence needing a deep publish marks the whole communication
						// as changed.
						if (occurrence.requiresDeepPublish()) {
							changeFound = true;
							break;
						}
					}
				}
			}
		}
		return changeFound;

	}

	/**
	 * Used for calculating whether the version of a communication node has changed because of schema changes in its UDFs.
	 *
	 * @param nodeDataDO
	 *
	 */
	public static boolean communicationOrReplyHasUDFChanges(NodeDataDO nodeDataDO) throws ApplicationException {
		boolean changeFound = false;

		if (nodeDataDO != null) {
			List udfs = null;
			if (nodeDataDO instanceof CommunicationDO) {
				CommunicationDefinitionDO commDef = ((CommunicationDO) nodeDataDO).getCommunicationDefinition();
				if (commDef != null) {
					udfs = commDef.getUserDefinedFields();
				}
			} else if (nodeDataDO instanceof ReplyNodeDataDO) {
				ReplyDefinitionDO replyDef = ((ReplyNodeDataDO) nodeDataDO).getDefinition();
				if (replyDef != null) {
					udfs = replyDef.getUserDefinedFields();
				}
			} else {
				// Only communication and reply node data are accepted; any other type is a coding
				// error. A null argument simply returns false.
				throw new CodingException("this method called with inadmissible type <" + nodeDataDO.getClass().getName());
			}

			if (udfs != null) {
				Iterator it = udfs.iterator();
				while (it.hasNext()) {
					Object next = it.next();
					if (next instanceof FieldInfoDO) {
						FieldInfoDO fido = (FieldInfoDO) next;
						// Any UDF with a non-zero deep publish state counts as a schema change.
						if (fido.getDeepPublishState() != 0) {
							changeFound = true;
							break;
						}
					}
				}
			}
		}
		return changeFound;
	}

	/**
	 * Used for calculating whether the version of a communication or reply node audience audience has changed
	 * because of package or treatment changes.
	 *
	 * @param nodeDataDO
	 *
	 */
	public static boolean communicationOrReplyHasPackageOrTreatmentChanges(NodeDataDO nodeDataDO) throws ApplicationException {
		boolean changeFound = false;
		List audienceList = null;

		if (nodeDataDO != null) {
			if (nodeDataDO instanceof CommunicationDO) {
				CommunicationDO commDO = (CommunicationDO) nodeDataDO;
				audienceList = commDO.getAudienceList();
			} else if (nodeDataDO instanceof ReplyNodeDataDO) {
				ReplyNodeDataDO replyDO = (ReplyNodeDataDO) nodeDataDO;
				audienceList = replyDO.getAudienceList();
			} else {
				throw new CodingException("this method called with inadmissible type <" + nodeDataDO.getClass().getName());
			}

			if (audienceList != null) {
				Iterator it = audienceList.iterator();
				while (it.hasNext()) {
					Object next = it.next();
					if (next instanceof AudienceDO) {
						AudienceDO audienceDO = (AudienceDO) next;
						// A single audience needing a deep publish is enough; the rest are not
						// examined.
						if (audienceDO.requiresDeepPublish()) {
							changeFound = true;
							break;
						}
					}
				}
			}
		}
		return changeFound;
	}



	/**
	 * Returns the SK field name to be used with the supplied ID field name.
	 * @param idKeyName
	 * @return the SK field name, or null if idKeyName is null
	 */
    private static String generateSKName(String idKeyName) {
    	String skName = null;
    	if (idKeyName != null) {
    		// a few keys have SK names that do not follow the _ID -> _SK pattern
    		if (idKeyName.equals("RESPONSE_ID")) {
    			skName = "RESPONSE_CD";
    		} else if (idKeyName.equals("CI_CAMP_GRP_CHECKLIST_ITEM_ID")) {
    			skName = "CAMPAIGN_GROUP_SK";
    		} else if (idKeyName.equals("CI_CAMP_CHECKLIST_ITEM_ID")) {
    			skName = "CAMPAIGN_SK";
    		} else if (idKeyName.endsWith("_ID")) {
    			// Example: "TREATMENT_ID" becomes "TREATMENT_SK". A name without a trailing "_ID",
    			// such as "ABC", becomes "ABC_SK".
    			skName = idKeyName.substring(0, idKeyName.length()-3) + "_SK";
    		} else {
    			skName = idKeyName + "_SK";
    		}
    	}
    	return skName;
    }

   /**
     * Retrieves the key from the FlowKeyValuePair supplied.
     * If already passed a string, returns that instead.
     *
     * @param object - An Object of type FlowKeyValuePair or String
     *
     * @return A String set to the key value if object not null or empty; null otherwise
     *
     */
    public static String getKeyValue(Object object) throws ApplicationException {
    	String keyValue = null;
    	// Accepts a pair, an ExportFieldKeyDO or a String. It returns null for null input or a
    	// pair with a null key; any other type throws.
    	if (object != null && object instanceof FlowKeyValuePair) {
    		object = ((FlowKeyValuePair) object).getKey();
    	}
    	if (object != null) {
    		if (object instanceof ExportFieldKeyDO) {
    			keyValue = ((ExportFieldKeyDO) object).getFieldName();
    		} else if (object instanceof String) {
    			keyValue = (String) object;
    		} else {
    			StringBuffer errMess = new StringBuffer("Object of class " + object.getClass().getName());
    			errMess.append(" passed to getKeyValue()");
    			throw new ApplicationException(errMess.toString());
    		}
    	}
    	return keyValue;
    }

    /**
     * Returns the SK value if sk is valid (>=0); -1 otherwise
     * @param key
     * @return
     */
    public static long getSurrogateKeyValue(Long key) {
    	// Example: null or -5 gives -1, and 0 gives 0. Zero is a valid surrogate key.
    	long returnValue = -1;
    	if (key != null) {
    		long value = key.longValue();
    		if (value >= 0) {
    			returnValue = value;
    		}
    	}
    	return returnValue;

    }

    /**
     * Returns the SK Long object for sk value supplied if valid (>=0); null otherwise
     * @param key
     * @return Long
     */
    public static Long getSurrogateKeyObject(long key) {
    	// The inverse of getSurrogateKeyValue: -1 maps back to null, so an invalid key round-trips
    	// to "no key".
    	if (key < 0) {
    		return null;
    	} else {
			return new Long(key);
    	}
    }

	/**
	 * Validates the surrogate key
	 *
	 * @param sk
	 * @return false if sk < 0; true otherwise.
	 */
    public static boolean skValid(long sk) {
    	// Zero counts as valid; only negative values are rejected.
    	return sk >= 0;
    }

	/**
	 * Validates the surrogate key
	 *
	 * @param sk
	 * @return false if sk == null or sk < 0; true otherwise.
	 */
	public static boolean skValid(Long sk) {
    	if (sk == null) {
    		return false;
    	} else {
    		return skValid(sk.longValue());
    	}
    }

	/**
	 * Appended at the end of the list with no null checks, so a null value is published as a null
	 * value.
	 */
	public static void addValueToPublishValues(Object value, String keyName, String fieldReturnType, List publishValues) {

		ExportFieldKeyDO key = new ExportFieldKeyDO(keyName);
		key.setFieldReturnType(fieldReturnType);
		FlowKeyValuePair fkvp = new  FlowKeyValuePair(key, value);
		publishValues.add(fkvp);
	}

	/**
	 * Adds a single attribute to the last FlowKeyValuePair in the publishValues list
	 * @param attributeName
	 * @param attributeValue
	 * @param publishValues
	 *
	 */
	public static void addTagAttribute(String attributeName, String attributeValue, List publishValues) throws ApplicationException {
		// A null attribute name is ignored. Otherwise the attribute goes onto the last entry, so
		// this must be called right after that pair is added. A trailing marker makes it throw.
		if (attributeName != null) {
			FlowKeyValuePair fkvp = null;
			if (publishValues != null) {
				int listSize = publishValues.size();
				if (listSize > 0) {
					Object lastObject =  publishValues.get(listSize-1);
					if (lastObject instanceof FlowKeyValuePair) {
						fkvp = (FlowKeyValuePair) lastObject;
					}
				}
			}
			if (fkvp instanceof FlowKeyValuePair) {
				fkvp.addTagAttribute(attributeName, attributeValue);
			} else {
				StringBuffer buf = new StringBuffer("For attribName ");
				buf.append(attributeName);
				buf.append(" and attrib value ");
				buf.append(attributeValue);
				buf.append(" the FlowKeyValuePair was not found at the end of publisValues.");
				throw new ApplicationException(buf.toString());
			}
		}
	}

    /**
     * Retrieves the string value of the surrogate key supplied
     *
     * @param sk
     * @return String - value of sk
     */
    public static String getSKString(Long sk) {
    	if (sk != null) {
    		return getSKString(sk.longValue());
    	} else {
    		return null;
    	}
    }

    /**
     * Retrieves the string value of the surrogate key supplied
     *
     * @param sk
     * @return String - value of sk
     */
    public static String getSKString(long sk) {
    	// No validity check is made: -1 is rendered as "-1".
    	return String.valueOf(sk);
    }


	/**
	 * Retrieves the propinfo value for this key.  Performs this resolution step by searching for a member function
	 * that returns the field descibed by the prop info.
     * @param dataObject DO to extract data from
     * @param key a key descriptor
     */
	public static Object retrievePropinfoValue(BaseDO dataObject,
			                                   ExportFieldKeyDO key,
			                                   Integer occurrenceID
		                                       )
	throws ApplicationException{

		/*checks to see if the data object has a getter for the prop info name
		 *and if so calls it
		 */
		Object value = null;
		// The getter name comes from the prop info name. Example: "cellCode" becomes
		// "getCellCode", and an empty name becomes "get".
		PropInfo propInfo = key.getPropInfo(); //get set prop info from keyvar

		if (propInfo.getName() == null) {
			//Coding error
			StringBuffer errMsg = new StringBuffer(80);
			errMsg.append("Malformed export key - propInfo has no name: ");
			errMsg.append(key.toString());
			_logWithoutSid.error(errMsg);
			throw new ApplicationException(errMsg.toString());
		}
		StringBuffer methodName = new StringBuffer();
		StringBuffer fieldName = new StringBuffer(propInfo.getName());
		methodName.append("get");
		if (fieldName.length() > 0) {
		    fieldName.setCharAt(0,Character.toUpperCase(fieldName.charAt(0)));
		}
		methodName.append(fieldName);

		Class commDoClass = dataObject.getClass();

        Class[] argClass = null;
        Object[] argValue = null;

        String methodNameString = methodName.toString();
        if (methodNameString.indexOf("Occurrence") >= 0 &&
        	occurrenceID != null &&
        	methodNameString.indexOf("Current") < 0) {
        	argValue = new Integer[1];
        	argValue[0] = occurrenceID;

        	argClass = new Class[1];
        	argClass[0]= Integer.class;
        }

		try {
			// With argClass and argValue left null, reflection looks up and invokes a public
			// no-argument getter, including inherited ones.
			Method m = commDoClass.getMethod(methodName.toString(), argClass);

			value = m.invoke(dataObject,argValue);
		} catch (NoSuchMethodException e) {
			StringBuffer errMess = new StringBuffer(80);
			errMess.append("No such method exception trying to get field ");
			errMess.append(fieldName);
			errMess.append(" in retrievePropinfoValue using getter ");
			errMess.append(methodName);
			_logWithoutSid.debug(errMess);
			value = null;
		} catch (InvocationTargetException ie) {
			StringBuffer errMess = new StringBuffer(80);
			errMess.append("Invocation target exception trying to get field ");
			errMess.append(fieldName);
			errMess.append(" in CommunicationDO using getter ");
			errMess.append(methodName);
			_logWithoutSid.debug(errMess);
			value = null;
		} catch (IllegalAccessException ie) {
			StringBuffer errMess = new StringBuffer(80);
			errMess.append("Illegal access exception trying to get field ");
			errMess.append(fieldName);
			errMess.append(" in CommunicationDO using getter ");
			_logWithoutSid.debug(errMess);
			value = null;
			throw new ApplicationException(errMess.toString(), ie);
		}
		return value;
	}

	/**
	 * Function for getting the Treatment List or Package as a delimited string
	 *
	 * @param key
	 * @param cellNodeID
	 * @param maNode
	 *
	 * @return
	 * @throws ApplicationException
	 */
	public static Object getPackageOrTreatmentInfo(ExportFieldKeyDO key, String cellNodeID, MANode maNode)
	throws ApplicationException {

		AudienceDO ado = null;
		Object value = null;
		StringBuffer buffer = new StringBuffer();
		// Anything other than a communication node with a cell ID yields the key's missing
		// indicator.
		if (maNode instanceof MACommunicationNode && cellNodeID != null) {

			List<AudienceDO> audienceDOList = ((MACommunicationNode) maNode).getAudienceList();
			if (audienceDOList != null) {
				Iterator<AudienceDO> audienceIter = audienceDOList.iterator();
				while (audienceIter.hasNext()) {
					AudienceDO tmpAdo = (AudienceDO) audienceIter.next();
					// The loop does not stop at the first hit, so when several audiences share the
					// cell ID the last one wins.
					if (tmpAdo.getNodeID() != null && tmpAdo.getNodeID().equals(cellNodeID)) {
						ado = tmpAdo;
					}
				}
			}
			if (ado == null) {
				return key.getMissingIndicator();
			}

			if (key.isFieldPackageInfo()) {
				PackageDO packageDO = ado.getPackageDO();
				if (packageDO != null) {
					return retrievePropinfoValue(packageDO, key, null);
				} else {
					return key.getMissingIndicator();
				}
			} else {
				if (ado.getTreatmentList() == null) {
					return key.getMissingIndicator();
				} else {
					List<TreatmentDO> treatmentDOList = ado.getTreatmentList();
					boolean firstTime = true;
					// Values from all treatments of the audience are joined with the configured
					// delimiter. Example: values A, B and C with delimiter "," give "A,B,C".
					for (TreatmentDO treatmentDO : treatmentDOList) {

						if (key.isFieldTreatmentInfo()) {

							// the trackingCode field is generated from the treatment hash value
							if (key.getFieldName().equalsIgnoreCase("trackingCode")) {
								// The tracking code is computed from the treatment hash, not read
								// from a field.
								value = HashValueGenerator.generateTreatmentHashValue(treatmentDO);
							} else {
								// normal treatment field
								value = retrievePropinfoValue(treatmentDO, key, null);
								if (value instanceof LinkDO) {
									// The key's link type decides whether a link value exports its
									// label or its link.
									if ("linkTypeLabel".equals(key.getLinkType())) {
										value = ((LinkDO) value).getLabel();
									} else {
										value = ((LinkDO)value).getLink();
									}
								}

								if (value == null) {
									value = key.getMissingIndicator();
								}
							}
						} else if (key.isFieldTreatmentUDF()) {
							// only the matching treatment supplies the UDF value
							if (treatmentDO.getId().equals(key.getTreatmentId())
								&& treatmentDO.getCopyNumber() == key.getTreatmentCopyNumber().intValue()) {
								String fieldName = key.getFieldName();
								int fieldType = key.getFieldInfoDO().getDataType();

								FieldInfoDO fido = treatmentDO.getUserDefinedField(fieldName,fieldType);
								if (fido != null) {
									return FlowUtility.getExpandedValueFromFieldInfoDO(fido,
							                                                                           maNode.getMAFlow().getSID(),
							                                                                           key);
								} else {
									return key.getMissingIndicator();
								}

							}
							continue;
						} else {
							// if treatment field is tagged value
							String tagName = key.getFieldName();
							FieldInfoTagDO tag = key.getFieldInfoTagDO();
							FieldInfoDO fido = treatmentDO.getTaggedUserDefinedField(tagName, tag.getDataType());
							if (fido != null) {
							    value = FlowUtility.getExpandedValueFromFieldInfoDO(fido,
					                                                                            maNode.getMAFlow().getSID(),
					                                                                            key);
								if (value == null) {
									value = key.getMissingIndicator();
								} else if (value instanceof Date) {
									// Dates are exported as SAS date numbers in Double string
									// form, not as formatted text.
									value = Double.toString(SASDateTimeFormat.javaDateToSASDate(((Date) value).getTime()));
								} else if (value instanceof LinkExportDescriptor){
									if (((LinkExportDescriptor)value).isExportLabel())
										value = ((LinkExportDescriptor)value).getLabel();
									else
										value = ((LinkExportDescriptor)value).getLink();
								} else {
									value = value.toString();
								}
							} else {
								value = key.getMissingIndicator();
							}
						}
						if (!firstTime) {
							buffer.append(FlowUtility.getTreatmentExportDelimiterValue(maNode.getMAFlow().getSID()));
						} else {
							firstTime = false;
						}
						buffer.append(value);
					}
					// An empty join, for example from an empty treatment list, falls back to the
					// missing indicator.
					if (buffer.length() > 0) {
						return buffer.toString();
					} else {
						return key.getMissingIndicator();
					}
				}
			}
		} else {
			return key.getMissingIndicator();
		}
	}

	/**
	 * Retrieves the value for a communication UDF or tag.
     * @param key a key descriptor
     * @param exportDefinitionDO the export definition
     * @param maNode the node from whom we should extract data
     */
	public static Object getCommunicationUdfOrTag(
			ExportFieldKeyDO key,
			ExportDefinitionDO exportDefinitionDO,
			MANode maNode)
	throws ApplicationException{
		// Non-communication nodes and a missing export definition yield the missing indicator
		// instead of an error.
		if (!(maNode instanceof MACommunicationNode)) {
			return key.getMissingIndicator();
		}

		if (exportDefinitionDO == null){
			return key.getMissingIndicator();
		}

		CommunicationDefinitionDO commDefDO = ((CommunicationDO)maNode.getNodeDataDO()).getCommunicationDefinition();
		// A definition without a name cannot be matched against the key's definition name, so it
		// is treated as an error.
		if (commDefDO.getName() == null) {
			StringBuffer stb = new StringBuffer(80);
			stb.append("CommunicationDefinitionDO with null name: ");
			stb.append(commDefDO.toString());
			throw new ApplicationException(stb.toString());
		}
		FieldInfoDO fido = null;
		if(key.isFieldUDF()){
			// Unless same-named UDFs are combined, the key must name this node's communication
			// definition. When they are combined, a same-named UDF from any definition matches.
			if (!exportDefinitionDO.isCombineSameNamedCommunicationUDFs() && (!commDefDO.getName().equals(key.getDefinitionName())))
				return key.getMissingIndicator();
			if(exportDefinitionDO.isCombineSameNamedCommunicationUDFs()){
				//Retrieve the value by transforming the key to a multioutput one
				fido = commDefDO.getUserDefinedFieldForMO(key);
			}else{
				//In legacy mode, retrieve the value as normal.
				fido = commDefDO.getUserDefinedField(key.getFieldName());
			}
		}else{
			String tagName = key.getFieldName();
			FieldInfoTagDO tag = key.getFieldInfoTagDO();
			fido = commDefDO.getTaggedUserDefinedField(tagName, tag.getDataType());
		}

		if (fido != null) {
            // The SID comes from the node's CI flow, which the other getters here do not use.
            return FlowUtility.getExpandedValueFromFieldInfoDO(fido,
                                                               maNode.getCIFlow().getSID(),
                                                               key);
		}

		return key.getMissingIndicator();
	}



        /**
	 * Gets the cell information named by the key's field type.
	 * The field type must be one of "nodeCode", "nodeDescription", "nodeName",
	 * "controlGroup" or "trackingCode"; "treatmentList" and "packageCode" are rejected
	 * as unmigrated, anything else is invalid.
	 * If no tracking code is found the value is set to the key's missing indicator.
	 * @param key the field key
	 * @param cellDescriptor the cell to read
	 * @param maNode the node owning the cell
	 * @return the value of the cell field
     */

        public static Object getCellFieldInfo(
			ExportFieldKeyDO key,
			CellExportInfo cellDescriptor,
			MANode maNode,
		    String separator,
		    int occurID)
	throws ApplicationException{
		Object value = null;
		String fieldType = key.getFieldName();
		// The key's field name selects which cell attribute to return; a null name is an error.
		if(fieldType==null){

			StringBuffer errMess = new StringBuffer(120);
			errMess.append(" null field type passed to getCellFieldInfo ");
			throw new ApplicationException(errMess.toString());
		}


		// These four names are matched case-insensitively. The legacy names further down are
		// matched case-sensitively, so a different case counts as invalid.
		if (fieldType.equalsIgnoreCase( "nodeCode")) {
			value = cellDescriptor.getCellCode();
		} else if (fieldType.equalsIgnoreCase( "nodeDescription")) {
			value = cellDescriptor.getCellDescription();
		} else if (fieldType.equalsIgnoreCase( "nodeName")) {
			value = cellDescriptor.getCellName();
		} else if (fieldType.equalsIgnoreCase( "controlGroup")) {
			value = cellDescriptor.getCellControlGroup();
		} else if (fieldType.equalsIgnoreCase( "trackingCode")) {

			if (cellDescriptor != null) {
				String cellNodeID = cellDescriptor.getCellNodeID();
				// Tracking codes exist only for communication nodes and are looked up per cell and
				// occurrence. Any other node yields the missing indicator.
				if (maNode != null && maNode instanceof MACommunicationNode) {
					// tracking code for the cell and occurrence
					Long trackingCode = ((MACommunicationNode) maNode).getTrackingCode(cellNodeID, occurID);
					if (trackingCode != null) {
						String strTrackingCode = trackingCode.toString();
						if (strTrackingCode != null){
							value = strTrackingCode.trim();
						}
					}
				}
			}

			if(value == null){
				value= key.getMissingIndicator();
			}
		} else if (fieldType.equals( "treatmentList") || fieldType.equals( "packageCode")){
			StringBuffer errMess = new StringBuffer();
			errMess.append("Unmigrated CI 5.2 export definition encountered in node ");
			errMess.append(maNode.getNodeName());
			throw new ApplicationException(errMess);
		} else {
			StringBuffer errMess = new StringBuffer(120);
			errMess.append("invalid field type passed to getCellFieldInfo");
			throw new ApplicationException(errMess.toString());
		}

		return value;
	}


	/**
	 * Gets the value of a campaign checklist step UDF or tag for the given key.
	 */

	public static Object getCampaignStepUdfOrTag(
	                                             ExportFieldKeyDO key,
	                                             CIFlow ciFlow)
	throws ApplicationException{
		CampaignDefinitionDO cdo = ciFlow.getCampaignDefinition();

		// Every missing step ID, checklist item list, step or UDF list yields the missing
		// indicator rather than an error.
		if (key.getStepId() == null) {
			StringBuffer errMess = new StringBuffer(120);
			errMess.append("Null stepID in CampaignStepUDF type ExportFieldKeyDO");
			errMess.append(", CampaignDefinitionDO ");
			errMess.append(cdo.getName());
			return key.getMissingIndicator();
		}

		List checkListItemList = cdo.getCheckListItems();
		if (checkListItemList == null) {
			StringBuffer errMess = new StringBuffer(120);
			errMess.append("Null checklist item list in CampaignDefinitionDO");
			errMess.append(", CampaignDefinitionDO ");
			errMess.append(cdo.getName());
			return key.getMissingIndicator();
		}
		CheckListItemDO checkListItemDO = null;
		Iterator checklistIterator = checkListItemList.iterator();
		while (checklistIterator.hasNext()){
			checkListItemDO = (CheckListItemDO) checklistIterator.next();
			// Steps are matched by ID, and the first matching step is used.
			if(checkListItemDO.getId().equals(key.getStepId())){
				break;
			}
			checkListItemDO = null;
		}
		if (checkListItemDO == null) {
			StringBuffer errMess = new StringBuffer(120);
			errMess.append("Unable to find checklist DO ");
			errMess.append(", CampaignDefinitionDO ");
			errMess.append(cdo.getName());
			return key.getMissingIndicator();
		}

		List userDefinedFieldList = checkListItemDO.getUserDefinedFields();
		if (userDefinedFieldList == null) {
		            // possible for no UDFs to be defined, while still having the export def
		            // specifying a UDF.
		        StringBuilder errMess = new StringBuilder(120);
		        errMess.append("Null user defined field list in checklist step ");
		        errMess.append(checkListItemDO.getId());
		        errMess.append(" in CampaignDefinitionDO");
		        errMess.append(cdo.getName());
		        errMess.append(" but ExportFieldKeyDO tells us to export UDF ");
		        errMess.append(key.getFieldName());
		        errMess.append(" from it.");
		        return key.getMissingIndicator();
		}


		FieldInfoDO fido = null;
		// A UDF key applies only when it names this campaign's definition. Tag keys are matched by
		// tag name and data type regardless of definition.
		if(key.isFieldUDF()){
			//Field is a UDF
			if(ciFlow.getCampaignDefinition().getName() == null
					|| (!ciFlow.getCampaignDefinition().getName().equals(key.getDefinitionName()))){
				//If this was not our step
				return key.getMissingIndicator();
			}
			String fieldName = key.getFieldName();
			fido = checkListItemDO.getUserDefinedField(fieldName);
		}else{
			//Field is a tag
			String tagName = key.getFieldName();
			FieldInfoTagDO tag = key.getFieldInfoTagDO();
			fido = checkListItemDO.getTaggedUserDefinedField(tagName, tag.getDataType());
		}

		if (fido != null) {
            return FlowUtility.getExpandedValueFromFieldInfoDO(fido,
                                                               ciFlow.getSID(),
                                                               key);
		}

		return key.getMissingIndicator();
	}

	/**
	 * Gets the value of a campaign brief UDF or tag for the given key.
	 */

	public static Object getCampaignBriefUdfOrTag(ExportFieldKeyDO key, CIFlow ciFlow)
	throws ApplicationException{
        CampaignDefinitionDO cdo = ciFlow.getCampaignDefinition();
        CampaignBriefDO briefDO = cdo.getBriefData();

        // A campaign without a brief yields the missing indicator.
        if(briefDO == null){
            return key.getMissingIndicator();
        }

        FieldInfoDO fido = null;
        // As with checklist steps, a UDF key must name this campaign's definition, while tags
        // match by name and data type only.
        if(key.isFieldUDF()){
            //Field is a UDF
            if(ciFlow.getCampaignDefinition().getName() == null 
                    || (! ciFlow.getCampaignDefinition().getName().equals(key.getDefinitionName()))){
                //If this was not our campaign definition
                return key.getMissingIndicator();
            }
            String fieldName = key.getFieldName();
            fido = briefDO.getUserDefinedField(fieldName);
        }else {
            //Field is a tag
            String tagName = key.getFieldName();
            FieldInfoTagDO tag = key.getFieldInfoTagDO();
            fido = briefDO.getTaggedUserDefinedField(tagName, tag.getDataType());
        }
        if (fido != null) {
            return FlowUtility.getExpandedValueFromFieldInfoDO(fido,
                                                               ciFlow.getSID(),
                                                               key);
        }
        return key.getMissingIndicator();
	}

	
	public static ExportDO buildUniqueSortExportDO (final String nodeID, final MAFlow maFlow, final ExportDO inputDO) throws ApplicationException {

		// Every early return hands back inputDO itself, unchanged. A copy is made only when sort
		// items are found.
		if (null == inputDO) {
			return inputDO;
		}
		
		ExportDefinitionDO eddo = inputDO.getExportDefinitionDO();
		if (null == eddo) {
			return inputDO;
		}

		MANode targetNode = maFlow.getMANodeReference(nodeID);
		if (targetNode == null) {
			StringBuffer errMess = new StringBuffer(80);
			errMess.append("Unable to find node ");
			errMess.append(nodeID);
			_logWithoutSid.error(errMess);
			throw new ApplicationException(errMess.toString());
		}
		if (!(targetNode instanceof MACommunicationNode)) {
			StringBuffer errMess = new StringBuffer(80);
			errMess.append("FlowUtilities.buildCommWideningQuery called on node of type ");
			errMess.append(targetNode.getClass().getName());
			_logWithoutSid.error(errMess);
			throw new ApplicationException(errMess.toString());
		}

		MACommunicationNode commNode = (MACommunicationNode) targetNode;

		// Sort columns come from the first export of the communication node, not from inputDO's
		// own definition.
		List<ExportDO> exports = commNode.getExportDOList();

		if (null == exports || exports.isEmpty()) {
			return inputDO;
		}

		ExportDO commExportDO = exports.get(0);
		if (null == commExportDO) {
			return inputDO;
		}
		eddo = commExportDO.getExportDefinitionDO();
		if (null == eddo) {
			return inputDO;
		}
		List<ExportDefinitionLineItemDO> lineItems = eddo.getLineItems();
		if (null == lineItems || lineItems.isEmpty()) {
			return inputDO;
		}

		List<ExportDefinitionLineItemDO> outputLineItems = null;
		ExportDO outputDO = inputDO;
		try {
			// collect the line items that carry a sort order
			List<ExportDefinitionLineItemDO> sortingItems = null;
			for (ExportDefinitionLineItemDO item : lineItems) {

				if (null == item) { continue; } // nothing there to sort by.
				// Only line items with a non-zero sort type are copied.
				if (item.getSortType() != 0) {
					if (null == sortingItems) {
						sortingItems = new ArrayList<ExportDefinitionLineItemDO>();
					}
					sortingItems.add(item);
				}
			}

			if (null != sortingItems) {
				// Get a copy of the parent before we mess with it
				outputDO = (ExportDO) inputDO.clone();

				// get the set of output names that exist in the output header
				Set<String> usedNames = new HashSet<String>();

				outputLineItems = outputDO.getLineItems();
				if (null == outputLineItems) {
					outputLineItems = new ArrayList<ExportDefinitionLineItemDO>();
					outputDO.setLineItems(outputLineItems);
				}
				for (ExportDefinitionLineItemDO outputItem : outputLineItems) {
					// The names already in the output are collected so each added sort column can
					// be given a distinct name.
					usedNames.add(getEDOutputName(outputItem));
				}
				for (ExportDefinitionLineItemDO e : sortingItems) {
					// we must make a copy of the sorting line that we're adding
					ExportDefinitionLineItemDO newItem = (ExportDefinitionLineItemDO) e.clone();
					String newOutputName = MAUtil.makeFieldNameValid(getEDOutputName(newItem), usedNames);
					// give the new item an output name that is unique
					newItem.setOutputColumnName(newOutputName);
					outputLineItems.add(newItem);
				}
			}
		} catch (CloneNotSupportedException e) {
			// A clone failure is treated as a coding error, because these DOs are expected to
			// support clone.
			throw new CodingException(e);
		}

		return outputDO;
	}

	public static String getEDOutputName(ExportDefinitionLineItemDO edo) {
		// Fallback order: output column name, then item name, then field key name, then the
		// literal "Missing".
		String outputName = edo.getOutputColumnName();
		if (outputName == null) {
			outputName = edo.getName();
		}
		if (outputName == null) {
			ExportFieldKeyDO key = edo.getExportFieldKey();
			if (key != null) {
				outputName = key.getFieldName();
			}
		}
		if (outputName == null) {
			outputName = "Missing"; // fallback name
		}
		return outputName;
	}
	public static void addPerCellPrioritizationData (
			final SID sid,
			final List<ExportDO> usedDO,
			final List<ExportDO> originalDO,
			final Map<String, PerCellPrioritizeData> perCellPrioData,
			final List<FlowKeyValuePair> cellExportInfo,
			final String keyPrefix,
			final Map<String, String> prioColumnByCellKey) throws ApplicationException {

		List<ExportDefinitionLineItemDO> sortItems = null;
		List<ExportDefinitionLineItemDO> keepItems = null;
		if (null != usedDO || null != originalDO) {

			if (null != usedDO) {
				for (ExportDO e : usedDO) {
					// Only the export with this exact name is used. The first match in each list
					// wins, and either list may leave its items null.
					if ("CustomerExportDOForMO".equals(e.getName())) {
						if (null != e.getExportDefinitionDO()) {
							sortItems = e.getExportDefinitionDO().getLineItems();
						}
						break;
					}
				}
			}

			if (null != originalDO) {
				for (ExportDO e : originalDO) {
					if ("CustomerExportDOForMO".equals(e.getName())) {
						if (null != e.getExportDefinitionDO()) {
							keepItems = e.getExportDefinitionDO().getLineItems();
						}
						break;
					}
				}
			}
		}

		// cellExportInfo must be non-null, with String cell IDs as keys and CellExportInfo values.
		for (FlowKeyValuePair fkvp : cellExportInfo) {
			String cellId = (String) fkvp.getKey();
			CellExportInfo cei = (CellExportInfo) fkvp.getValue();
			String prioColName = null;
			if (null != cellId && null != keyPrefix && null != prioColumnByCellKey) {
				prioColName = prioColumnByCellKey.get(toCellPrioritizeKey(keyPrefix, cellId));
			}
			if (null == prioColName) {
				// Cells with no configured priority column get a generated name, for example
				// "UNK_<uuid>", which is distinct per cell.
				prioColName = "UNK_".concat(new UUID().getUUID().toString());
			}
			String tableName = cei.getTableDescriptor().getTableName();
			if (null == tableName) {
				// Cells whose descriptor has no table name are skipped and get no prioritisation
				// entry.
				continue;
			}
			// strip the library prefix
			int perIdx = tableName.indexOf('.');
			// Example: "WORK.CELL1" becomes "CELL1", which is then upper-cased. A name without a
			// dot is only upper-cased.
			if (-1 < perIdx) {
				tableName = tableName.substring(perIdx + 1);
			}
			// The key is built even when keyPrefix or cellId is null, so such cells are stored
			// under a key containing "null". A repeated cell replaces the earlier entry.
			String mapKey = toCellPrioritizeKey(keyPrefix, cellId);
			PerCellPrioritizeData pcpd =
				new PerCellPrioritizeData(sid, prioColName, sortItems, keepItems, tableName.toUpperCase());
			perCellPrioData.put(mapKey, pcpd);
		}
	}

	public static final String toCellPrioritizeKey (final String... ids) {

		// Example: ("P", "C1") gives "P/C1" and a null id is appended as "null". Separators are
		// skipped while the builder is still empty, so ("", "C1") gives "C1" and ("P", "", "C1")
		// gives "P//C1".
		StringBuilder prioKeyBuilder = new StringBuilder(ids.length * 32);
		for (String id : ids) {
			if (prioKeyBuilder.length() > 0) {
				prioKeyBuilder.append('/');
			}
			prioKeyBuilder.append(id);
		}
		return prioKeyBuilder.toString();
	}
}
