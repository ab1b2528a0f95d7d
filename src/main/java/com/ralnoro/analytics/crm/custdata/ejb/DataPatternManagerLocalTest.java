/*
 * Implements DataPatternManagerLocal as a plain object with no fields: most methods pass their
 * arguments straight to the DataPatternManager singleton, which is looked up again on every call.
 * Some methods build helper objects directly (filters, queries, SQL, stored processes, table sets,
 * info map attributes). Others return fixed values, return null or false, or do nothing. All
 * deployMetadataTables overloads lead to one method that schedules an InfoMapMetatableJob instead
 * of doing the work. executeMAQuery runs a query either inline or through the async task manager,
 * and getIBDataPatterns builds the folder list for an inbound variable tree.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.cm.client.InboundAssetsFactory;
import com.ralnoro.analytics.crm.cm.client.ReportExportDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDeduplicatorInterface;
import com.ralnoro.analytics.crm.custdata.client.CustdataResources;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternFilterInterface;
import com.ralnoro.analytics.crm.custdata.client.LogicalOperatorType;
import com.ralnoro.analytics.crm.custdata.client.MAInformationMapUrlDO;
import com.ralnoro.analytics.crm.custdata.client.MAMapInterface;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.MATableSetInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectMetaData;
import com.ralnoro.analytics.crm.custdata.client.TableDataDO;
import com.ralnoro.analytics.crm.custdata.client.UrlDataPatternsDO;
import com.ralnoro.analytics.crm.custdata.client.VarDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternCMP;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternFilter;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.custdata.datapattern.InfoMapAttr;
import com.ralnoro.analytics.crm.custdata.datapattern.MAQuery;
import com.ralnoro.analytics.crm.custdata.datapattern.MASql;
import com.ralnoro.analytics.crm.custdata.datapattern.MATableSet;
import com.ralnoro.analytics.crm.custdata.storedprocess.StoredProcess;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.MultiSelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.ma.client.MAConst;
import com.ralnoro.analytics.crm.schedule.client.InfoMapMetatableJob;
import com.ralnoro.analytics.crm.schedule.ejb.SchedulerLocal;
import com.ralnoro.analytics.crm.schedule.ejb.SchedulerLocalFactory;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerHelper;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.variables.VarHelper;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.RemoveException;

/**
 * No field is kept between calls, so two calls can share state only through DataPatternManager or
 * the objects passed in. The EJBLocalObject methods near the end are answered with fixed values,
 * because this object is created directly rather than obtained from a container.
 */
public class DataPatternManagerLocalTest implements DataPatternManagerLocal {

	/**
	 * Passes null as the info map URL to the manager's two-argument clearCache. What a null URL
	 * means is decided there, not here.
	 */
	public void clearCache(SID sid) throws ApplicationException {
		DataPatternManager.getInstance().clearCache(sid,null);
	}

	public void clearCache(SID sid, String infomapUrl)
			throws ApplicationException {
		DataPatternManager.getInstance().clearCache(sid, infomapUrl);
	}

	/**
	 * Goes through the manager, while the createDataPatternFilter, createMAQuery and createMASql
	 * methods below build their objects directly.
	 */
	public VarInfoDO createCalculatedItem(SID sid, CalculatedItemDO calculatedItemDO, String flowID)
			throws ApplicationException {
		return DataPatternManager.getInstance().createCalculatedItem(sid, calculatedItemDO, flowID);
	}

	/**
	 * The raw List is handed over as is, so the element type of calcItemDOs is not checked at this
	 * level.
	 */
	public List createCalculatedItems(SID sid, List calcItemDOs, String flowID) throws ApplicationException {
		return DataPatternManager.getInstance().createCalculatedItems(sid, calcItemDOs, flowID);	
	}

	/**
	 * Each createDataPatternFilter overload builds a new DataPatternFilter on every call. The
	 * overloads differ only in what they pass to its constructor: a single-select node, a
	 * multi-select node, a variable id with a logical operator, or an SQL expression.
	 */
	public DataPatternFilterInterface createDataPatternFilter(
			SID sid, 
			List dpfList, 
			SelectNodeDataDO selectNodeDataDO)
			throws ApplicationException {
		return new DataPatternFilter(sid, dpfList, selectNodeDataDO);
	}
	
	public DataPatternFilterInterface createDataPatternFilter(
			SID sid, 
			List dpfList, 
			MultiSelectNodeDataDO multiSelectNodeDataDO)
			throws ApplicationException {
		return new DataPatternFilter(sid, dpfList, multiSelectNodeDataDO);
	}

	public DataPatternFilterInterface createDataPatternFilter(
			SID sid, 
			List dpfList, 
			String varInfoId,
			LogicalOperatorType logicalOperator)
			throws ApplicationException {
		return new DataPatternFilter(sid, dpfList, varInfoId, logicalOperator);
	}

	/**
	 * Unlike the other overloads, this one declares no checked exception, so callers need no try
	 * block around it.
	 */
	public DataPatternFilterInterface createDataPatternFilter(SID sid, SQLExpressionDO expr) {
		return new DataPatternFilter(sid, expr);
	}

	/**
	 * The map comes from the manager, not from a constructor. It can later be attached to a query
	 * through executeMAQuery's maMap argument.
	 */
	public MAMapInterface createMAMap(SID sid) throws ApplicationException {
		MAMapInterface maMap = DataPatternManager.getInstance().createMAMap(sid);
		return maMap;	
	}

	/**
	 * A fresh MAQuery with no subject. The overload below also passes a subject id to the
	 * constructor.
	 */
	public MAQueryInterface createMAQuery(SID sid) throws ApplicationException {
		return new MAQuery(sid);
	}

	public MAQueryInterface createMAQuery(SID sid, String subjectId) throws ApplicationException {
		return new MAQuery(sid, subjectId);	
	}

	/**
	 * The SQL text and the libnames array are handed to MASql unchanged. No null or empty check is
	 * made here.
	 */
	public MASqlInterface createMASql(SID sid, String sql, String[] libnames) throws ApplicationException {
		return new MASql(sid, sql, libnames);
	}
	
	/**
	 * Passes null as the type list. The overload below forwards an explicit list.
	 */
	public void createMetadataTables(SID sid, String infomapUrl, int flag)
			throws ApplicationException {
		DataPatternManager.getInstance().createMetadataTables(sid, infomapUrl, null, flag, false);
	}

	/**
	 * Both createMetadataTables overloads pass false as the last argument. Only the type list
	 * differs between them.
	 */
	public void createMetadataTables(SID sid, String infomapUrl, List typeList, int flag)
		throws ApplicationException {
		DataPatternManager.getInstance().createMetadataTables(sid, infomapUrl, typeList, flag, false);
	}
	
	/**
	 * The StoredProcess constructor takes the data before the session, the reverse of this
	 * method's argument order.
	 */
	public StoredProcessInterface createStoredProcess(SID sid, StoredProcessData spData) {
		return new StoredProcess(spData, sid);
	}

	/**
	 * A new MATableSet is built for each call from the table name and subject id.
	 */
	public MATableSetInterface createTableSet(SID sid, String tableName, String subjectId) throws ApplicationException {
		return new MATableSet(sid, tableName, subjectId);
	}

	/**
	 * Unlike the other delegating methods, this one first resolves the MASessionInterface for sid,
	 * because the manager's createVarMetadata takes a session object instead of a SID.
	 */
	public void createVarMetadata(SID sid, String infomapUrl, String subjectId, String tableName, String varInfoId, int flag)
		throws ApplicationException {
		
		MASessionInterface session = MASessionHelper.getMASession(sid);
		DataPatternManager.getInstance().createVarMetadata(session, infomapUrl, subjectId, tableName, varInfoId, flag);
	
	}

	public void deleteCalculatedItem(SID sid, VarInfoDO varInfoDO, String flowID)
			throws ApplicationException {
		DataPatternManager.getInstance().deleteCalculatedItem(sid, varInfoDO, flowID);
		
	}

	/**
	 * The async flag is forwarded unchanged. The manager decides whether the tables are deleted
	 * before this call returns.
	 */
	public void deleteHoldingTable(SID sid, List tableList, boolean async) throws ApplicationException {
		DataPatternManager.getInstance().deleteHoldingTable(sid, tableList, async);		
	}
	
	/**
	 * Example: deployMetadataTables(sid, url, 3) becomes deployMetadataTables(sid, null, url,
	 * null, false, 3). The job is then scheduled with flag 3, clearCache false, and its own
	 * default name and type list.
	 */
	public void deployMetadataTables(SID sid, String infomapUrl, int flag)
		throws ApplicationException {
		this.deployMetadataTables(sid, null, infomapUrl, null, false, flag);
	}

	public void deployMetadataTables(SID sid, String infomapUrl, List typeList, int flag)
		throws ApplicationException {
		this.deployMetadataTables(sid, null, infomapUrl, typeList, false, flag);
	}

	public void deployMetadataTables(SID sid, String jobName, String infomapUrl, int flag)
		throws ApplicationException {
		this.deployMetadataTables(sid, jobName, infomapUrl, null, false, flag);
	}

	public void deployMetadataTables(SID sid, String jobName, String infomapUrl, List typeList, int flag)
		throws ApplicationException {
		this.deployMetadataTables(sid, jobName, infomapUrl, typeList, false, flag);
	}
	
	/**
	 * All deployMetadataTables overloads funnel here with clearCache false. The work runs later as
	 * a scheduled InfoMapMetatableJob, not in this call.
	 */
	public void deployMetadataTables(SID sid, String jobName, String infomapUrl, List typeList, boolean clearCache, int flag)
		throws ApplicationException {
			// The job receives the URL through its constructor. Every other setting is applied
			// afterwards, before scheduling.
			InfoMapMetatableJob job = new InfoMapMetatableJob(infomapUrl);
			job.setClearCache(clearCache);
			job.setFlag(flag);
			// A null typeList or jobName leaves the job's own default in place rather than setting
			// null.
			if (typeList != null) {
				job.setTypeList(typeList);
			}
			if (jobName != null) {
				job.setName(jobName);
			}
			// The scheduler is fetched on each call. This method returns as soon as schedule
			// returns, so the caller does not wait for the metadata tables to be deployed.
			SchedulerLocal scheduler = SchedulerLocalFactory.getScheduler();
			scheduler.schedule(sid, job);		 
	}

	public List diagnoseInformationMap(SID sid, String infomapUrl, boolean isBC, boolean getXML)
			throws ApplicationException {
		return DataPatternManager.getInstance().diagnoseInformationMap(sid, infomapUrl, isBC, getXML);
	}

	/**
	 * The count is read right after execution. When isSync is false, the query has only been
	 * handed to the async task manager at that point.
	 */
	public long executeMAQuery(SID sid, MAQueryInterface maQuery, MAMapInterface maMap, boolean isSync)
			throws ApplicationException {
		// runs the query directly or as an async task, then returns its count
		if (maMap != null) {
			// With a null maMap the query keeps whatever interface it already had. Attaching the
			// map before either branch means the sync and async paths both see it.
			maQuery.setInterface(maMap);
		}
		if (isSync) {
			// Synchronous path: execution happens in this thread before the count is read.
			maQuery.execute();
		}
		else {
			// The async path wraps the single query in a task sequence. The session id is stored
			// under "MASessionId" so the task can find its session.
			TaskSequence taskSequence = new TaskSequence(sid, TaskType.TASK_TYPE_NOEVENT);		
			taskSequence.add(maQuery);
			HashMap propMap = new HashMap();
			propMap = new HashMap();
			propMap.put("MASessionId", sid);
			taskSequence.addAllProperties(propMap);
			// Only the sequence holding this one query is submitted. The same sid both identifies
			// the caller and is stored in the sequence properties.
			TaskManagerHelper.executeAsync(sid, taskSequence);	
		}
		// The same query object is read in both paths. After the async branch its count depends on
		// how far the task has run.
		long count = maQuery.getCount();
		
		return count;
		
	}

	public void freeDataPatterns(SID sid, String infomapUrl)
			throws ApplicationException {
		DataPatternManager.getInstance().freeDataPatterns(sid, infomapUrl);

		
	}

	public CalculatedItemDO getCalculatedItemDO(SID sid, VarInfoDO varInfoDO,
			String flowID) throws ApplicationException {
		return DataPatternManager.getInstance().getCalculatedItemDO(sid, varInfoDO, flowID);
	}

	/**
	 * Contact history, responses and presented treatments all resolve through getTable. Only the
	 * fixed table-type key differs.
	 */
	public String getContactHistoryTable(SID sid, String subjectId) throws ApplicationException {
		return DataPatternManager.getInstance().getTable(sid, "Contact_History", subjectId);	
	}

	/**
	 * The id is forwarded to the manager's getDataPatternDO. The returned DO comes straight from
	 * the manager.
	 */
	public DataPatternDO getDataPattern(SID sid, String dataPatternId)
			throws ApplicationException {
		return DataPatternManager.getInstance().getDataPatternDO(sid, dataPatternId);
	}

	public List getDataPatterns(SID sid) throws ApplicationException {
		
		return DataPatternManager.getInstance().getDataPatternsDO(sid);
		
	}

	/**
	 * The flowID overload calls the manager's two-argument getDataPatternsDO. The overload above
	 * calls the one-argument form.
	 */
	public List getDataPatterns(SID sid, String flowID)
			throws ApplicationException {
		return DataPatternManager.getInstance().getDataPatternsDO(sid, flowID);
	}

	public UrlDataPatternsDO getDataPatternsForInformationMap(SID sid, String infomapUrl) throws ApplicationException {
		UrlDataPatternsDO urlDataPatternsDO = null;
		urlDataPatternsDO = DataPatternManager.getInstance().getDataPatternsDOForInformationMap(sid, infomapUrl);
		return urlDataPatternsDO;
		
	}

	public VarDataDO getDateVarData(SID sid, String varInfoId, String dateType, String subjectId)
			throws ApplicationException {
		return DataPatternManager.getInstance().getDateVarDataDO(sid, varInfoId, dateType, subjectId);
		
	}

	/**
	 * rule and force are not forwarded, so this returns the same as the four-argument overload.
	 * getVarData further down does pass both through.
	 */
	public VarDataDO getDateVarData(SID sid, String varInfoId, String dateType, String subjectId, String rule, boolean force)
			throws ApplicationException {
		return DataPatternManager.getInstance().getDateVarDataDO(sid, varInfoId, dateType, subjectId);
	}

	public SubjectDO getDefaultSubject(SID sid) throws ApplicationException {
		return DataPatternManager.getInstance().getDefaultSubject(sid);
		
	}

	public List getIBDataPatterns(SID sid, 
			String flowID, 
			Map nodeVars, 
			Map eventVars, 
			Map processVars, 
			List calcVars,
			Map campReplyCellPackageVars,
			List globalVars, 
			DataPatternDO identifiersDpDO, 
			DataPatternDO dateTimeDpDO, 
			List inputVars) 
			throws ApplicationException {

		// The folders are appended in a fixed order that callers see as tree order: globals,
		// upstream nodes, events, input variables, process variables, identifiers,
		// reply/cell/package variables, calculated items, then date/time. A null argument skips
		// its folder.
		List outList = new ArrayList();

        // A RemoteException thrown anywhere in this block is rethrown as an ApplicationException
        // whose message ends with flowID.
        try {
            // The implementation returned here is not kept. Because this call comes before any
            // folder is built, a RemoteException from it ends the method with nothing returned.
            InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(MASessionHelper.getMAUser(sid));
			// global substitution variables
			if(globalVars != null) {
                // The globals folder is added whenever globalVars is non-null, even when the list
                // is empty, because no size or children check follows.
                DataPatternDO globalDpDO = new DataPatternDO("globals");
                globalDpDO.setName(CustdataResources.getResource("tree.folderName.globals.txt"));
                globalDpDO.setDescription(CustdataResources.getResource("tree.folderDescription.globals.txt"));
                globalDpDO.setChildren(VarHelper.convert(globalDpDO, globalVars, "Global", null, true));
                outList.add(globalDpDO);
			}
			// Upstream node variables
			if (nodeVars != null) {
                // This folder is added for any non-null map, even an empty one, unless the
                // conversion leaves its children null.
                DataPatternDO nodeVarsDpDO = new DataPatternDO("upstreamNodes");
                nodeVarsDpDO.setName(CustdataResources.getResource("tree.folderName.nodes.txt"));
                nodeVarsDpDO.setDescription(CustdataResources.getResource("tree.folderDescription.nodes.txt"));
				// This is the only folder whose children come from convertIntoSubFolders instead
				// of convert.
				nodeVarsDpDO.setChildren(VarHelper.convertIntoSubFolders(nodeVarsDpDO, nodeVars, "Node", true));
				List children = nodeVarsDpDO.getChildren();
				// The nodes folder is dropped when the conversion leaves it with null children.
				if (children != null) {
					outList.add(nodeVarsDpDO);
				}
			}
			// Event Request Variables
			if (eventVars != null && eventVars.size() > 0) {
				// Events need both a non-empty map and non-null children before the folder is
				// added.
				DataPatternDO eventVarsDpDO = new DataPatternDO("events");
                eventVarsDpDO.setName(CustdataResources.getResource("tree.folderName.events.txt"));
                eventVarsDpDO.setDescription(CustdataResources.getResource("tree.folderDescription.events.txt"));
				eventVarsDpDO.setChildren(VarHelper.convert(eventVarsDpDO, eventVars, "Request", false));
				List children = eventVarsDpDO.getChildren();
				if (children != null) {
					outList.add(eventVarsDpDO);
				}
			}
			// Input Variables 
            if (inputVars != null && inputVars.size() > 0) {
            	// The input variables folder is added after conversion without a children check,
            	// unlike the nodes and events folders.
            	DataPatternDO inputVarsDpDO = new DataPatternDO("inputVariables");
                inputVarsDpDO.setName(CustdataResources.getResource("tree.folderName.inputVariables.txt"));
                inputVarsDpDO.setDescription(CustdataResources.getResource("tree.folderDescription.inputVariables.txt"));
                inputVarsDpDO.setChildren(VarHelper.convert(inputVarsDpDO, inputVars, "StartNode", null, false));
            	outList.add(inputVarsDpDO);
            }
			//Inbound process variables 
			if (processVars != null && processVars.size() > 0) {
				// Process variables are not wrapped in a folder of their own. Whatever the
				// conversion returns goes directly into the output list.
				outList.addAll(VarHelper.convert(processVars, "Process"));
			}
            
			// The caller's folder object itself is added, not a copy, so later changes to it show
			// in the returned list.
			if (identifiersDpDO != null) {
				// identifiers folder is only added when it has children
				List children = identifiersDpDO.getChildren();
				if (children != null) {
					outList.add(identifiersDpDO);
	            }
			}
			
			if (campReplyCellPackageVars != null && campReplyCellPackageVars.size() > 0) {
				DataPatternDO parent = null;
				String source = null;
				// Parent and source are passed as null, so these entries are converted without a
				// surrounding folder.
				outList.addAll(VarHelper.convert(sid, campReplyCellPackageVars, parent, source, true));
			}
			
			//Calculated inbound items
			if (calcVars != null && calcVars.size() > 0) {
				// This folder's id is "Calculated Items". The other folders built here use
				// single-word ids.
				DataPatternDO calcDpDO = new DataPatternDO("Calculated Items");
                calcDpDO.setName(CustdataResources.getResource("tree.folderName.calculatedVariables.txt"));
                calcDpDO.setDescription(CustdataResources.getResource("tree.folderDescription.calculatedVariables.txt"));
				// Each calculated item is re-parented to this new folder. This changes the
				// caller's VarInfoDO objects, not copies of them.
				Iterator iter = calcVars.iterator();
				List children = new ArrayList();
				while (iter.hasNext()) {
					// Each element must be a VarInfoDO. Any other type throws ClassCastException,
					// which the RemoteException handler below does not catch.
					VarInfoDO varInfoDO = (VarInfoDO)iter.next();
					varInfoDO.setDataPattern(calcDpDO);
					children.add(varInfoDO);
				}
				// The children are sorted before being attached, so the calculated folder does not
				// keep the input order of calcVars.
				DataPatternCMP.sortDataPatterns(children);
				calcDpDO.setChildren(children);
				// The flag marks this folder as the one holding calculated items. The other
				// folders built here never set it.
				calcDpDO.setCalculatedItemFolder(true);
				outList.add(calcDpDO);
			}
			// date/time variables
			if (dateTimeDpDO != null) {
				// The date/time folder is passed through as given, with no check on its children,
				// unlike the identifiers folder.
				outList.add(dateTimeDpDO);
			}
			// A new list is built on every call. If every argument is null or empty the list is
			// empty. Example: with only dateTimeDpDO given, it holds that one folder.
			return outList;
		} catch (RemoteException e) {
			String MESSAGE = "Remote exception trying to retrieve inbound data patterns for flowID: ";
			StringBuffer errMess = new StringBuffer();
			errMess.append(MESSAGE);
			errMess.append(flowID);
			// With flowID "F7" the message is the fixed text followed by F7. The RemoteException
			// is kept as the cause.
			throw new ApplicationException(errMess.toString(), e);
		} 
	}

	public MAInformationMapUrlDO getInfoForInformationMapUrl(
			SID sid, 
			String infomapUrl)
			throws ApplicationException {
		return DataPatternManager.getInstance().getMAInformationMapUrlDO(sid, infomapUrl);
	}

	/**
	 * A fresh InfoMapAttr is built per call. sid goes both to its constructor and to the lookup.
	 */
	public String getInfomapAttributes(SID sid, String infomapUrl)
			throws ApplicationException {
		InfoMapAttr infomapAttr = new InfoMapAttr(sid);
		return infomapAttr.getInfoMapAttributes(sid, infomapUrl);
	}

	public String getLibnameStatement(SID sid, String libref) throws ApplicationException {
		return DataPatternManager.getInstance().getLibnameStatement(sid, libref);
	}

	/**
	 * The method name says logical server, but it delegates to the manager's getSasServerName.
	 */
	public String getLogicalServerName(SID sid) throws ApplicationException {
		return DataPatternManager.getInstance().getSasServerName(sid);
		
	}

	public List getMetadataTableTypes(SID sid) throws ApplicationException {
		return DataPatternManager.getInstance().getMetadataTableTypes(sid);		
	}

	/**
	 * Same path as the contact history lookup, using the "Responses" key.
	 */
	public String getResponsesTable(SID sid, String subjectId) throws ApplicationException {
		return DataPatternManager.getInstance().getTable(sid, "Responses", subjectId);	
	}

	public SubjectDO getSubject(SID sid, String subjectId) throws ApplicationException {
		return DataPatternManager.getInstance().getSubject(sid, subjectId);
		
	}

	public SubjectMetaData getSubjectMetaData(SID sid, String subjectId) throws ApplicationException {
		return DataPatternManager.getInstance().getSubjectMetaData(sid, subjectId);
	}

	/**
	 * Always a single numeric Double id variable named CustomerId, whatever subjectId is.
	 */
	public List getSubjectVariableList(SID sid, String subjectId) throws ApplicationException {
		VarInfoDO subjectVar = new VarInfoDO("sub1");
		subjectVar.setLevel("id");
		subjectVar.setName("CustomerId");
		subjectVar.setType("Numeric");
		subjectVar.setSubType("Double");
		List result = new ArrayList();
		result.add(subjectVar);
		return result;
		
	}

	/**
	 * Two fixed subjects: JUNITSUB1 (code 1, prefix Cust, Customer) and JUNITSUB2 (code 2, prefix
	 * HH, Household). A new list is built on every call, so callers may modify it.
	 */
	public List getSubjects(SID sid) throws ApplicationException {
		List result = new ArrayList();
		SubjectDO sub1 = new SubjectDO("JUNITSUB1");
		sub1.setCode(1);
		sub1.setMetadataTablePrefix("Cust");
		sub1.setName("Customer");
		SubjectDO sub2 = new SubjectDO("JUNITSUB2");
		sub2.setCode(2);
		sub2.setMetadataTablePrefix("HH");
		sub2.setName("Household");
		result.add(sub1);
		result.add(sub2);
		return result;
		
	}

	/**
	 * infoMapURL is ignored; the same two fixed subjects are returned.
	 */
	public List getSubjects(SID sid, String infoMapURL) throws ApplicationException {
			return getSubjects(sid);
	}

	/**
	 * The columns array and libname are passed through unchanged. Which columns come back is
	 * decided by the manager.
	 */
	public TableDataDO getTableColumnsData(SID sid, String table, String[] columns, String libname) throws ApplicationException {
		return DataPatternManager.getInstance().getTableColumnsData(sid, table, columns, libname);
	}

	public String getTableName(SID sid, String varInfoId) throws ApplicationException {
		return DataPatternManager.getInstance().getTableName(sid, varInfoId);
	}

	public long getTotalSubjectCount(SID sid, String subjectId) throws ApplicationException {
		return DataPatternManager.getInstance().getTotalSubjectCount(sid, subjectId);
	}

	public VarDataDO getVarData(SID sid, String varInfoId, String subjectId)
			throws ApplicationException {
		return DataPatternManager.getInstance().getVarDataDO(sid, varInfoId, subjectId);
		
	}

	/**
	 * This overload forwards rule and force, so it can return something different from the
	 * three-argument form.
	 */
	public VarDataDO getVarData(SID sid, String varInfoId, String subjectId, String rule, boolean force)
			throws ApplicationException {
		return DataPatternManager.getInstance().getVarDataDO(sid, varInfoId, subjectId, rule, force);
		
	}

	public VarInfoDO getVarInfo(SID sid, String varInfoId)
			throws ApplicationException {
		return DataPatternManager.getInstance().getVarInfoDO(sid, varInfoId);
	}

	/**
	 * Only this delegation reorders its arguments before calling the manager.
	 */
	public VarStatData getVarStat(SID sid, String varInfoId) throws ApplicationException {
		// DataPatternManager.getVarStat takes the variable id before the session.
		return DataPatternManager.getInstance().getVarStat(varInfoId,sid);
		
	}

	public List getVariableList(SID sid, String type) throws ApplicationException {
		return DataPatternManager.getInstance().getVariableList(sid, type);
	}

	/**
	 * The subjectID overload limits the lookup through the manager's three-argument
	 * getVariableList.
	 */
	public List getVariableList(SID sid, String type, String subjectID) throws ApplicationException {
		return DataPatternManager.getInstance().getVariableList(sid, type, subjectID);
		
	}

	/**
	 * Fixed answer: contact history is never reported as mapped.
	 */
	public boolean isContactHistoryMapped(SID sid,String subjectId) throws ApplicationException {
		boolean isContactHistoryMapped = false;
		return isContactHistoryMapped;
	}
	
	/**
	 * Fixed false, like isContactHistoryMapped, no matter what subjectId is.
	 */
	public boolean isInboundContactHistoryMapped(SID sid, String subjectId) throws ApplicationException {
		return false;
	}
	
	/**
	 * Fixed answer: the response table is always reported as present.
	 */
	public boolean isResponseTableExists(SID sid, String subjectId) throws ApplicationException {
		return true;
	}

	/**
	 * The id list is forwarded as is. The comparison itself is done by the manager.
	 */
	public boolean isSameTable(SID sid, List varInfoIdList)
			throws ApplicationException {
		return DataPatternManager.getInstance().isSameTable(sid, varInfoIdList);
		
	}

	public boolean isTableExist(SID sid, String libname, String tableName) throws ApplicationException {
		return DataPatternManager.getInstance().isTableExist(sid, libname, tableName);		
	}

	/**
	 * Mirrors getInfomapAttributes: a fresh InfoMapAttr per call, with xmlPath forwarded
	 * unchanged.
	 */
	public void setInfomapAttributes(SID sid, String infomapUrl, String xmlPath)
			throws ApplicationException {
		InfoMapAttr infomapAttr = new InfoMapAttr(sid);
		infomapAttr.setInfoMapAttributes(sid, infomapUrl, xmlPath);
	}

	/**
	 * The test item is checked through the manager, and its ProblemReport is returned unchanged.
	 */
	public ProblemReport validateExpression(SID sid, CalculatedItemDO testDO)
			throws ApplicationException {
		return DataPatternManager.getInstance().validateExpression(sid, testDO);
	}

	public String validateInformationMap(SID sid, String folder, String infomapName)
			throws ApplicationException {
		return DataPatternManager.getInstance().validateInformationMap(sid, folder, infomapName);
		
	}

	public String validateInformationMapUrl(SID sid, String infomapUrl) throws ApplicationException {
		return DataPatternManager.getInstance().validateInformationMapUrl(sid, infomapUrl);
	}

	public boolean validateLibref(SID sid, String libname, String libref)
			throws ApplicationException {
		return DataPatternManager.getInstance().validateLibref(sid, libname, libref);
	}

	public List verboseInformationMap(SID sid, String infomapUrl)
			throws ApplicationException {
		return DataPatternManager.getInstance().verboseInformationMap(sid, infomapUrl);
	}

	/**
	 * Text form of verboseInformationMap. Both pass the same arguments to the manager.
	 */
	public String verboseInformationMapText(SID sid, String infomapUrl)
			throws ApplicationException {
		return DataPatternManager.getInstance().verboseInformationMapText(sid, infomapUrl);
	}

	/**
	 * Not deployed as a bean, so there is no home or primary key to return.
	 */
	public EJBLocalHome getEJBLocalHome() throws EJBException {
		return null;
	}

	/**
	 * There is no bean identity, so the primary key is null.
	 */
	public Object getPrimaryKey() throws EJBException {
		return null;
	}

	/**
	 * Always false, even when arg0 is this same object.
	 */
	public boolean isIdentical(EJBLocalObject arg0) throws EJBException {
		return false;
	}

	/**
	 * Does nothing, so the object can still be used after remove is called.
	 */
	public void remove() throws RemoveException, EJBException {
		
	}

	/**
	 * sid and flowID are ignored. The VarInfoDO is derived from calculatedItemDO alone, unlike
	 * createCalculatedItem, which forwards all three.
	 */
	public VarInfoDO createIBCalculatedItem(SID sid, CalculatedItemDO calculatedItemDO, String flowID) throws ApplicationException {
		return DataPatternManager.getInstance().getVarInfoDOForIBCalculatedVariable(calculatedItemDO);
	}

	public String getMATablesLibname(SID sid) throws ApplicationException {
		return DataPatternManager.getInstance().getMATablesLibname(sid);
	}

	/**
	 * Appends each identifier not already in identifiersList, keeping first-seen order. Duplicates
	 * are found with contains, so IdentifierDO equality decides them, and each check scans the
	 * whole list. A null identifiers list adds nothing. identifiersList must not be null.
	 */
	private void addIdentifiersToList(List identifiers, List identifiersList) {
		if (identifiers != null) {
			Iterator iter = identifiers.iterator();
			while (iter.hasNext()) {
				IdentifierDO identifier = (IdentifierDO)iter.next();
				if (!identifiersList.contains(identifier)) {
					identifiersList.add(identifier);
				}
			}
			
		}
	}

	public boolean useFilteredTableExport(SID sid) throws ApplicationException {
		return DataPatternManager.getInstance().useFilteredTableExport(sid);
	}

	/**
	 * Same table lookup as contact history and responses, using the "Presented_Treatments" key.
	 */
	public String getPresentedTreatmentTable(SID sid, String subjectId) throws ApplicationException {
		return DataPatternManager.getInstance().getTable(sid, "Presented_Treatments", subjectId);
	}

	/**
	 * The flowID and the candidate id list are forwarded together. The manager picks which ids are
	 * invalid.
	 */
	public List getInvalidVarInfoIDs(SID sid, String flowID, List varInfoIDs) throws ApplicationException {
		return DataPatternManager.getInstance().getInvalidVarInfoIDs(sid, flowID, varInfoIDs);
	}

	public void deleteAllCalculatedItems(SID sid, String flowID) throws ApplicationException {
		DataPatternManager.getInstance().deleteAllCalculatedItems(sid, flowID);
	}

    /**
     * The argument is ignored. There is no field for it to change.
     */
    public void setAllowAudit(boolean allow) {
	
    }

	/**
	 * Does nothing with varRefDOs, so no VarInfoDOs are created for the flow.
	 */
	public void createDummyVarInfoDOs(SID sid, String flowID, List varRefDOs) throws ApplicationException {

	}

  /**
   * Returns a null Boolean rather than Boolean.FALSE, so unboxing the result into a boolean throws
   * NullPointerException.
   */
  public Boolean logThis(Object data) throws ApplicationException {
    return null;
  }

  public void checkExistenceOfCalculatedItems(SID sid, List itemIDs) throws ApplicationException {

  }

  /**
   * Always null; no id is derived from sourceID.
   */
  public String createCompatibleVarInfoID(SID sid, String sourceID)
      throws ApplicationException {
    return null;
  }

  /**
   * Fixed false for any calcItemID.
   */
  public boolean isCalculatedItemReferenced(SID sid, String calcItemID)
      throws ApplicationException {
    return false;
  }

  public void refreshCalculatedItems(SID sid, List ids)
      throws ApplicationException {

  }

  public void releaseCalculatedItems(SID sid, List itemIDs)
      throws ApplicationException {

  }

  /**
   * Always null. None of the three arguments is used.
   */
  public CalculatedItemDeduplicatorInterface deduplicateAndCreate(SID sid,
      List newItems, Boolean reserveItems, Boolean honorCapability)
      throws ApplicationException {
    return null;
  }

	public void updateAllSessionCalcItemReferences(SID sid, String containerID, Set allReferencedIDs) throws ApplicationException {		
	}

  /**
   * Always null, not an empty list, so callers that iterate the result must check for null.
   */
  public List identifyCalculatedItems(SID sid, List calculatedItemIDs,
      Boolean stripImapId) throws ApplicationException {
    return null;
  }

  public String formatReferencedSessions(SID sid, String calcItemID)
      throws ApplicationException {
    return null;
  }

  /**
   * Always null. The locale, subject, selection and column map are all ignored.
   */
  public String adjustSerializedOutputColumns(SID sid, Locale locale, String subjectId, String dataSelection, Map physColumnMap) throws ApplicationException {
    return null;
  }

  public void consumePromptResponse(SID sid, Locale locale, ReportExportDO linkDO) throws ApplicationException {
  }

  /**
   * Always null. No tables are updated and no ProblemReport is built.
   */
  public ProblemReport updateRegisteredTables(SID sid, Boolean async, MAConst.LibRef ref, List tableNames) throws ApplicationException {
    return null;
  }

	@Override
	public String getBaseSasServerFQID(SID sid) throws ApplicationException {
		// Fixed null for any sid.
		return null;
	}
}
