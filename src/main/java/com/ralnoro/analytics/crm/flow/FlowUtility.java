package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.ListValueDisplayDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternFilterInterface;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.MATableSetInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessDescriptionDO;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternFilter;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.custdata.ejb.ExportStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.custdata.ejb.SplitStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.StoredProcessException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.flow.client.DefaultStringFactory;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.FlowUtilityLogger;
import com.ralnoro.analytics.crm.flow.client.FlowUtilityStringFactory;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MultiSelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeExecutionAttributeList;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowManagerBean;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternFilterDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.sql.SQLExpressionDOCore;
import com.ralnoro.analytics.crm.task.TaskDumpLog;
import com.ralnoro.analytics.crm.task.ejb.Task;
import com.ralnoro.analytics.crm.task.ejb.TaskExecutionRule;
import com.ralnoro.analytics.crm.task.ejb.TaskExecutionStrategyInterface;
import com.ralnoro.analytics.crm.task.ejb.TaskListSingleStatusStrategy;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.analytics.crm.util.client.VariableUtil;
import com.ralnoro.analytics.crm.variables.VarHelper;
import com.ralnoro.ci.services.common.session.UIClientTypeHolder;
import com.ralnoro.ci.services.common.session.UIClientTypes;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.prompts.InvalidPromptValueException;
import com.ralnoro.prompts.PromptUtil;
import com.ralnoro.prompts.PromptValueNotFoundException;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * FlowUtility is a collection of static methods used by flow objects. It also
 * contains static variables used by flow objects.
 */

public class FlowUtility {

	/**
	 * This separator is passed to the stored process data only when argument maps are formatted.
	 */
	private static String carriageReturn = "\n";
	
	private static List _channels = null;

	private static final Logger _log = Logger.getLogger(FlowUtility.class);

	public static String getNameFromNodeType(int nodeType, MAFlow maFlow)
			throws ApplicationException {
		MAConfigBean maConfig = WebAppContext.getMAConfigBean();
		NodeDefinitionConciseInfoDO ndo = maConfig
				.getNodeDefinitionConciseInfoDO(maFlow.getSessionId(), nodeType);
		return ndo.getLabel();
	}

	public static String convertValue(String key, String type) {
		// Key and type are joined directly, so key "A." with type "b" reads resource "A.b.txt".
		return FlowResources.getResource(key + type + ".txt");
	}

	public static TaskExecutionRule getExecutionRuleFromList(
			List memberTableDescriptorList) {
		List taskPrecursorList = new ArrayList();
		Iterator iter = memberTableDescriptorList.iterator();
		while (iter.hasNext()) {
			MemberTableDescriptor memberTableDescriptor = (MemberTableDescriptor) (iter
					.next());
			// Precursors of all descriptors are concatenated in order, duplicates kept. Every
			// element must be a MemberTableDescriptor.
			if ((memberTableDescriptor.getPrecursorTaskList() != null)
					&& (memberTableDescriptor.getPrecursorTaskList().size() > 0)) {
				Iterator precursorIter = memberTableDescriptor
						.getPrecursorTaskList().iterator();
				while (precursorIter.hasNext()) {
					taskPrecursorList.add(precursorIter.next());
				}
			}
		}
		return getExecutionRule(taskPrecursorList);
	}

	public static TaskExecutionRule getExecutionRule(List taskPrecursorList) {
		TaskExecutionRule taskExecutionRule = null;
		// A null or empty list gives a rule made with the no-argument constructor.
		if (taskPrecursorList != null && taskPrecursorList.size() > 0) {
			TaskListSingleStatusStrategy strategy = new TaskListSingleStatusStrategy(
					taskPrecursorList);
			taskExecutionRule = new TaskExecutionRule(strategy);
		} else {
			taskExecutionRule = new TaskExecutionRule();
		}
		return taskExecutionRule;
	}

	public static void logTaskSequence(TaskSequence taskSequence,
			MAFlow maFlow, Log log) throws ApplicationException {

		final String indentString = "   ";

		// Rapid exit
		if (log == null || !log.isInfoEnabled())
			return;

		if (taskSequence == null) {
			log.info("Asked to dump empty TaskSequence");
			return;
		}

		StringBuffer stb = new StringBuffer();

		stb.append("Dumping TaskSequence ");
		stb.append(taskSequence.getName());
		stb.append("/");
		stb.append(taskSequence.getId());
		log.info(stb);
		stb.setLength(0);

		// Task numbers are assigned by position before anything is printed, so dependency output
		// can refer to tasks later in the sequence. If two tasks share a name, the later position
		// wins.
		Map<String, Integer> taskMap = new HashMap<String, Integer>(taskSequence
				.size());
		int i = 0;
		for (Task task : (List<Task>) taskSequence) {
			taskMap.put(task.getName(), i++);
		}

		for (Task task : (List<Task>) taskSequence) {
			stb.append("Task # ");
			stb.append(taskMap.get(task.getName()));
			stb.append(", TaskID: ");
			stb.append(task.getName());
			// try to get node name from Task -- if not, then nameData
			// not available
			Object nodeName = null;
			// A node_name property on the task takes precedence over looking the node up in the
			// flow.
			if (null != task.getProperty("node_name")) {
				nodeName = task.getProperty("node_name");
			} else {
				// look up node name, for use later
				if (task.getName() != null && maFlow != null) {
					String nodeId = MANode.getNodeIDBase(task.getName());
					if (null != nodeId) {
						MANode maNode = maFlow.getMANodeReference(MANode
								.getNodeIDBase(task.getName()));
						if (maNode != null) {
							nodeName = maNode.getNodeName();
						}
					}
				}
			}
			if (nodeName != null) {
				stb.append(", Node Name ").append(nodeName);
			}
			// logWithIndent empties stb, so each following line starts from an empty buffer.
			logWithIndent(stb, log, indentString, 0);

			// Dependencies
			TaskExecutionRule executionRule = task.getExecutionRule();
			if (executionRule == null) {
				stb.append("Null execution Rule");
				logWithIndent(stb, log, indentString, 1);
			} else {
				// logDependencies appends its text to stb; the logWithIndent after this if/else
				// writes it.
				TaskExecutionStrategyInterface strategyInterface = executionRule
						.getExecutionStrategy();
				if (strategyInterface == null)
					stb.append("Null strategy Interface");
				else
					strategyInterface.logDependencies(stb, taskMap);
			}
			logWithIndent(stb, log, indentString, 1);

			// Now handle the various tasks.
			if (task instanceof MAQueryInterface) {
				// Query tasks are dumped one level deeper. Any other task type only has its class
				// name logged.
				dumpMAQuery((MAQueryInterface) task, indentString, log, 1);
			} else {

				stb.append("Encountered a Task of class ");
				stb.append(task.getClass().getName());
				logWithIndent(stb, log, indentString, 0);
			}

		}

	}

	private static void dumpMAQuery(MAQueryInterface maQuery,
			String indentString, Log log, int indentLevel)
			throws ApplicationException {

		if (!log.isInfoEnabled())
			return;

		StringBuffer stb = new StringBuffer(1024);

		stb.append("Dumping MAQuery with name ");
		stb.append(maQuery.getName());
		if (maQuery.getMember() != null) {
			stb.append(" which produces table ");
			stb.append(maQuery.getMember());
		}
		stb.append(", isCountStar: ");
		stb.append(maQuery.isCountStar());
		logWithIndent(stb, log, indentString, indentLevel);

		// output vars
		dumpOutputVars(maQuery.getOutputVarsList(), indentString, log,
				indentLevel);

		// General properties
		dumpProperties(maQuery.getProperties(), indentString, log, indentLevel);

		// The interface object determines what needs to run
		if (maQuery.getInterface() == null) {

			// With no interface object the checks run in this order: stored process, pass_count
			// query type, serialized query, and finally the cell case.
			if (maQuery.getStoredProcess() != null) {

				StoredProcessInterface spi = maQuery.getStoredProcess();
				Object o = spi.getData();

				if (o != null) {
					dumpStoredProcessData((StoredProcessData) o, indentString,
							log, indentLevel + 1);
				} else {
					// oops, not sure what to do
					stb
							.append("Encountered a stored process interface with no stored process data: ");
					stb.append(spi.toString());
					logWithIndent(stb, log, indentString, indentLevel + 1);
				}

			} else if ((null != maQuery.getProperties())
					&& ("pass_count".equals(maQuery.getProperties().get(
							"query_type")))) {
				stb.append("No SQL execution, just passing a count");
				logWithIndent(stb, log, indentString, indentLevel + 1);

			} else if (null != maQuery.getSerializedQuery()) {
				stb.append("Serialized Query");
				logWithIndent(stb, log, indentString, indentLevel + 1);
			} else {
				stb.append("No interface object, must be a cell");
				logWithIndent(stb, log, indentString, indentLevel + 1);
			}

		} else {
			// When an interface object is present, the stored process and query-type checks above
			// are not consulted.
			logQueryInterfaceObject(maQuery.getInterface(), stb, indentString,
					log, indentLevel);
		}

		// Any refinement filter?
		if (null != maQuery.getRefinementFilter()) {
			stb.append("Logging Refinement Filter");
			logWithIndent(stb, log, indentString, indentLevel + 1);

			// The refinement filter goes through the same dispatch as the interface object, which
			// adds its own extra indent level.
			logQueryInterfaceObject(maQuery.getRefinementFilter(), stb,
					indentString, log, indentLevel);
		}
	}

	private static void logQueryInterfaceObject(Object intf, StringBuffer stb,
			String indentString, Log log, int indentLevel)
			throws ApplicationException {
		if (intf instanceof DataPatternFilterInterface) {
			// Anything implementing DataPatternFilterInterface must be a DataPatternFilter,
			// because it is cast to that class.
			dumpDPF((DataPatternFilter) intf, indentString, log,
					indentLevel + 1);
		} else if (intf instanceof MATableSetInterface) {
			dumpTableSet((MATableSetInterface) intf, indentString, log,
					indentLevel + 1);
		} else if (intf instanceof StoredProcessInterface) {

			StoredProcessInterface spi = (StoredProcessInterface) intf;
			Object o = spi.getData();

			if (o != null) {
				dumpStoredProcessData((StoredProcessData) o, indentString, log,
						indentLevel + 1);
			} else {
				// oops, not sure what to do
				stb
						.append("Encountered a stored process interface with no stored process data: ");
				stb.append(spi.toString());
				logWithIndent(stb, log, indentString, indentLevel + 1);
			}

		} else if (intf instanceof TaskDumpLog) {
			((TaskDumpLog) intf).logTaskDump(stb, indentString, log,
					indentLevel);
		} else {
			stb.append("Unknown dpf type: ");
			stb.append(intf.getClass().getName());
			logWithIndent(stb, log, indentString, indentLevel + 1);
			stb.append("toString() follows:");
			logWithIndent(stb, log, indentString, indentLevel + 1);
			// The toString text is split on line breaks so that every line gets the indent prefix.
			String[] logLines = intf.toString().split("\n");
			for (String l : logLines) {
				stb.append(l);
				logWithIndent(stb, log, indentString, indentLevel + 1);
			}
		}
	}

	private static void dumpOutputVars(List outputVarList, String indentString,
			Log log, int indentLevel) throws ApplicationException {

		if (!log.isInfoEnabled())
			return;

		StringBuffer stb = new StringBuffer();

		if (outputVarList == null || outputVarList.size() == 0) {
			stb.append("No output Variables");
		} else {
			stb.append("Output Variables: ");
			Iterator iter = outputVarList.iterator();
			while (iter.hasNext()) {
				// Entries must be VarInfoDO. Their ids are joined by ", " on a single line.
				VarInfoDO vido = (VarInfoDO) iter.next();
				stb.append(vido.getId());
				if (iter.hasNext())
					stb.append(", ");
			}
		}

		logWithIndent(stb, log, indentString, indentLevel + 1);

	}

	private static void dumpProperties(Map properties, String indentString,
			Log log, int indentLevel) throws ApplicationException {

		if (!log.isInfoEnabled())
			return;

		StringBuffer stb = new StringBuffer();

		if (properties == null || properties.size() == 0) {
			stb.append("No properties");
			logWithIndent(stb, log, indentString, indentLevel + 1);
		} else {
			stb.append("Properties: ");
			logWithIndent(stb, log, indentString, indentLevel + 1);
			// Properties print in the map's iteration order, one line each at indentLevel + 2. A
			// null value prints with an empty right side.
			Iterator iter = properties.keySet().iterator();
			while (iter.hasNext()) {
				Object key = iter.next();
				Object val = null;
				if (key != null) {
					val = properties.get(key);
				}
				stb.append(key.toString());
				stb.append(" : ");
				if (null != val) {
					stb.append(val.toString());
				}
				logWithIndent(stb, log, indentString, indentLevel + 2);
			}
		}
	}

	private static void dumpDPF(DataPatternFilter dpf, String indentString,
			Log log, int indentLevel) throws ApplicationException {

		if (!log.isInfoEnabled())
			return;

		StringBuffer stb = new StringBuffer();

		stb.append("Dumping DPF, subjectID ");
		stb.append(dpf.getSubjectId());
		logWithIndent(stb, log, indentString, indentLevel);

		List dpfList = dpf.getFilterList();

		// A null filter list marks a leaf filter. A non-null list, even an empty one, is logged as
		// nested.
		if (dpfList == null) {

			// Must be a Select Node, have a look
			SelectNodeDataDO snddo = dpf.getSelectNodeDataDO();

			if (snddo != null) {
				stb.append("DPF is a Select node,"
						+ " ID " + snddo.getNodeId() + ", Name "
						+ snddo.getNodeName());
				logWithIndent(stb, log, indentString, indentLevel + 1);
				stb.append("selection variable is " + snddo.getVarInfoId()
						+ ", and table is " + snddo.getMemberTable());
				logWithIndent(stb, log, indentString, indentLevel + 1);
			} else if (dpf.isMultiSelect()) {

				MultiSelectNodeDataDO msnddo = dpf.getMultiSelectNodeDataDO();

				stb.append("DPF is a Multiselect node,"
						+ " ID " + msnddo.getNodeId() + ", Name "
						+ msnddo.getNodeName()+ ", MemberTableName: "
						+ msnddo.getMemberTable());
				logWithIndent(stb, log, indentString, indentLevel + 1);

			} else if (dpf.isSQLExpression()) {

				stb.append("DPF is a SQLExpressionDO");
				logWithIndent(stb, log, indentString, indentLevel + 1);
				// logSQLExpression takes its indent as a prefix string rather than going through
				// logWithIndent. The buffer is built as indentLevel copies of the indent plus "|",
				// then cleared by hand. With indentLevel 2 and a three-space indent the prefix is
				// six spaces and "|".
				for (int i = indentLevel; i > 0; i--) {
					stb.append(indentString);
				}
				stb.append("|");
				SQLExpressionDOCore.logSQLExpression(log, dpf
						.getSQLExpression(), stb.toString());
				stb.setLength(0);

			} else {
				stb
						.append("Neither nested DPF nor Select Node, not sure what it is");
				logWithIndent(stb, log, indentString, indentLevel + 1);
				stb.append(dpf.toString());
				logWithIndent(stb, log, indentString, indentLevel + 2);
			}

		} else {
			stb.append("Nested DPF, logical operator is ");
			stb.append(dpf.getLogicalOperator());
			logWithIndent(stb, log, indentString, indentLevel + 1);

			// Process nested DPFs and TableSets
			Iterator dpfIter = dpfList.iterator();
			while (dpfIter.hasNext()) {
				Object o = dpfIter.next();

				// Nested entries are either filters, which recurse one level deeper, or table
				// sets. Anything else is only logged by class name.
				if (o instanceof DataPatternFilter) {
					dumpDPF((DataPatternFilter) o, indentString, log,
							indentLevel + 1);
				} else if (o instanceof MATableSetInterface) {
					dumpTableSet((MATableSetInterface) o, indentString, log,
							indentLevel + 1);
				} else {
					stb.append("Unknown object in dpfList: ");
					stb.append(o.getClass().getName());
					logWithIndent(stb, log, indentString, indentLevel + 2);
				}
			}
		}

	}

	private static void dumpTableSet(MATableSetInterface ts, String indent,
			Log log, int indentLevel) throws ApplicationException {

		if (!log.isInfoEnabled())
			return;

		StringBuffer stb = new StringBuffer();

		if (ts.isNotIn())
			stb.append("Negated ");

		stb.append("TableSet for table ");
		stb.append(ts.getTableName());
		stb.append(" with upload table name ");
		stb.append(ts.getUploadTableName());
		logWithIndent(stb, log, indent, indentLevel);

	}

	private static void dumpStoredProcessData(StoredProcessData spData,
			String indentString, Log log, int indentLevel)
			throws ApplicationException {

		if (spData != null) {

			if (spData instanceof ExportStoredProcessData) {
				dumpExportStoredProcessData(
						(ExportStoredProcessData) spData, indentString, log,
						indentLevel);
			} else if (spData instanceof SplitStoredProcessData) {
				dumpSplitStoredProcessData(
						(SplitStoredProcessData) spData, indentString, log,
						indentLevel);
			} else {
				// Other stored process data types log themselves through a FlowUtilityLog that
				// starts at this indent level.
				FlowUtilityLogger logger = new FlowUtilityLog(log, indentString, indentLevel);
				spData.logTaskData(logger);
			}
		}
	}

	private static void dumpExportStoredProcessData(
			ExportStoredProcessData spData, String indentString, Log log,
			int indentLevel) throws ApplicationException {

		if (!log.isInfoEnabled())
			return;

		StringBuffer stb = new StringBuffer();

		stb.append("Export Stored Process Invocation, Export Name: ");
		stb.append(spData.getExportName());

		stb.append(" producing Table: ");
		stb.append(spData.getMember());
		stb.append(" and contact history input table: ");
		stb.append(spData.getContactHistoryInputTableName());
		logWithIndent(stb, log, indentString, indentLevel);

		List inputTableList = spData.getInputTableList();
		// This starts a new log line one level deeper, because the header above was already
		// written and the buffer emptied.
		stb.append(" using input tables ");
		String comma = null;
		if (inputTableList != null) {
			Iterator iter = inputTableList.iterator();
			while (iter.hasNext()) {
				// The first element sets the separator instead of writing it, so the output reads
				// "a, b, c" with no leading comma. Entries must be Strings.
				if (comma == null) {
					comma = ", ";
				} else {
					stb.append(comma);
				}
				stb.append((String) iter.next());
			}
		}
		logWithIndent(stb, log, indentString, indentLevel + 1);

		stb.append("Output Location: [");
		stb.append(spData.getOutputLocation());
		stb.append("] as [");
		stb.append(spData.getOutputName());
		stb.append("] for [");
		stb.append(spData.getAppendOrReplace());
		stb.append("]");

		logWithIndent(stb, log, indentString, indentLevel + 1);

	}

	private static void dumpSplitStoredProcessData(
			SplitStoredProcessData spData, String indentString, Log log,
			int indentLevel) throws ApplicationException {

		if (!log.isInfoEnabled())
			return;

		StringBuffer stb = new StringBuffer();

		stb.append("Split Stored Process Invocation, Split Variable: ");
		stb.append(spData.getSplitVar());
		stb.append(" producing Member Table: ");
		stb.append(spData.getMember());
		stb.append(" using input table ");
		stb.append(spData.getInputTable());
		logWithIndent(stb, log, indentString, indentLevel);

		stb.append(" producing output tables ");
		List outputTableList = spData.getOutputTableList();

		String comma = null;

		if (outputTableList != null) {
			Iterator iter = outputTableList.iterator();
			while (iter.hasNext()) {
				if (comma == null) {
					comma = ", ";
				} else {
					stb.append(comma);
				}
				stb.append((String) iter.next());
			}
		}

		logWithIndent(stb, log, indentString, indentLevel + 1);

	}

	public static StoredProcessDescriptionDO getStoredProcessDescription(
			MAQueryInterface maQuery, boolean formatArgsMap)
			throws ApplicationException {

		// A null query gives null. Otherwise the query must hold a stored process whose data is a
		// StoredProcessData.
		if (maQuery == null)
			return null;

		
		StoredProcessData spd = (StoredProcessData) ((maQuery
				.getStoredProcess()).getData());
		
		// The separator on the data object is changed only for formatted descriptions.
		if(formatArgsMap) {
				spd.setSeparator(carriageReturn);	
		}
		
		StoredProcessDescriptionDO ddo = spd
				.getProcessDescription(formatArgsMap);

		return ddo;
	}

	/**
	 * used to check for link nodes; if argument is a link node whose cell id
	 * matches the upstream node id, either refresh the link or log that the
	 * linked flow is not loaded
	 * 
	 * @param ciNode
	 *            a CINode to examine
	 * @param upstreamNodeId
	 *            id compared with the cell id of the link node
	 * @param blockLoad
	 *            if true, only log that the linked flow is not loaded. If
	 *            false, refresh the link
	 */
	public static void doesLinkedFlowNeedLoading(CINode ciNode,
			String upstreamNodeId, boolean blockLoad, Log log)
			throws ApplicationException {

		if (ciNode instanceof MALinkNode) {

			LinkNodeDataDO lnddo = (LinkNodeDataDO) ciNode.getNodeDataDO();

			// upstreamNodeId must be non-null. Non-link nodes, and links whose cell id differs,
			// are ignored.
			if (upstreamNodeId.equals(lnddo.getCellId())) {

				if (!blockLoad) {
					ProblemReport pr = null;
					// The refresh starts with no problem report. Any problem establishLink reports
					// becomes an ApplicationException carrying the problems text.
					pr = ((MALinkNode) ciNode).establishLink(lnddo,
							MALinkNode.Scenario.REFRESH, false,
							pr);
					if (ProblemReport.hasProblems(pr)) {
						throw new ApplicationException(pr.getProblemsText());
					}
				} else {
					log.debug("Not loading linked flowSession", new Object[] { ciNode
							.getNodeName(), ciNode.getNodeID() });
				}
			}
		}
	}

	/**
	 * cause all CINodes in supplied flow, except link nodes, to get their run
	 * requested flag set
	 * 
	 * @param maFlow
	 *            top level flow; nothing is done when it is null
	 * @throws ApplicationException
	 *             when error issued from CINode.setRunRequested
	 */
	protected static void markAllNodesRunRequested(MAFlow maFlow)
			throws ApplicationException {

		// A null flow or node list leaves everything unchanged.
		if (maFlow == null || maFlow.getNodeReferenceList() == null)
			return;

		Iterator iter = maFlow.getNodeReferenceList().iterator();

		while (iter.hasNext()) {

			MANode maNode = (MANode) iter.next();

			// link nodes are skipped
			if (maNode.getNodeType() != 1002) {
				maNode.setRunRequested(true);
			}
		}

	}

	/**
	 * cause CINodes with nodeID's in nodeIDList to get run requested flag set
	 * 
	 * @param maFlow
	 *            top level flow
	 * @param nodeIDList --
	 *            List of nodeID strings of nodes to be marked as run requested
	 * @exception ApplicationException --
	 *                when maFlow is null, cannot locate one of the nodes in
	 *                nodeIDList, or problem issued from CINode.setRunRequested
	 */
	protected static void markNodesRunRequested(MAFlow maFlow, Log log,
			List nodeIDList) throws ApplicationException {

		if (maFlow == null) {
			String errMess = "FlowUtility.markNodesRunRequested called with null MAFlow";
			if (log != null) {
				log.error(errMess);
			}
			throw new ApplicationException(errMess);
		}

		if (nodeIDList != null) {
			// traverse the nodeIDList and find each node referenced in pointer
			// List
			Iterator nodeIterator = nodeIDList.iterator();

			while (nodeIterator.hasNext()) {
				String nodeID = (String) nodeIterator.next();
				// Nodes are marked as they are found. If a later id cannot be found, the nodes
				// before it stay marked when the exception is thrown.
				MANode maNode = maFlow.getMANodeReference(nodeID);

				if (maNode == null) {
					StringBuffer errMess = new StringBuffer();
					errMess.append("Unable to find node with nodeID '");
					errMess.append(nodeID);
					errMess.append("'");
					if (log != null) {
						log.error(errMess);
					}
					throw new ApplicationException(errMess.toString());
				}
				maNode.setRunRequested(true);
			}
		}
	}

	/**
	 * Uses the wide table queries to generate the SQL that should be used when
	 * this node writes the wide table.
	 * 
	 * @param wideTableQueries
	 *            the list of wide table queries for the node
	 * @param nodeXAttrs
	 *            the node execution attributes that the the query sql should be
	 *            added to
	 * @throws ApplicationException
	 * @see NodeExecutionAttributeList
	 * @see MAQueryInterface#setSqlGenerationOnly
	 * @see MAQueryInterface#getSql
	 * @return nodeXAttrs
	 */
	public static NodeExecutionAttributeList addWideTableQueryAttributes(
			List wideTableQueries, NodeExecutionAttributeList nodeXAttrs)
			throws ApplicationException {
		// Add each query until sql for all have been included.
		if (wideTableQueries != null) {
			Iterator iter = wideTableQueries.iterator();
			while (iter.hasNext()) {
				MAQueryInterface maQuery = (MAQueryInterface) iter.next();
				// The SQL-generation-only flag is set before execute so that getSql returns the
				// generated SQL. The flag stays set on each query afterwards.
				maQuery.setSqlGenerationOnly(true);
				maQuery.execute();
				// One SQL row is added per query, in list order. nodeXAttrs must be non-null
				// whenever the list has entries.
				nodeXAttrs.add(FlowResources
						.getResource("MANodeDocReport.SQL.txt"), maQuery
						.getSql());
			}
		}
		return nodeXAttrs;
	}

	/**
	 * logs a message with an indent string repeated a certain number of times
	 * 
	 * Note: uses the value of StringBuffer to determine the output string. The
	 * StringBuffer is deleted as part of this method
	 * 
	 * @param stb
	 *            StringBuffer with content
	 * @param log
	 *            instance of Log class
	 * @param indentString
	 *            that represents "one indent;" StringBuffer will be logged with
	 *            n copies of this string in front
	 * @param n
	 *            how many indentString objects to prepend to StringBuffer
	 *            before logging
	 */
	public static void logWithIndent(StringBuffer stb, Log log,
			String indentString, int n) {

		// quick exit
		if (stb == null || indentString == null)
			return;

		// The capacity covers the text plus the prefix. For example, 20 characters with n = 2 and
		// a three-space indent reserve 26. log must be non-null. When stb or indentString is null
		// the method returns without logging and leaves the buffer unchanged.
		StringBuffer stb2 = new StringBuffer(stb.length() + n
				* indentString.length());
		for (int i = 0; i < n; i++) {
			stb2.append(indentString);
		}
		stb2.append(stb);
		log.info(stb2);

		stb.setLength(0);
	}


	/**
	 * Assembles a StoredProcessException from the stored process result data.
	 * If the result data already contains a StoredProcessException, that one
	 * is returned.
	 * 
	 * @param maResultData --
	 *            the stored process result data
	 * @param log --
	 *            the calling log
	 * @return StoredProcessException
	 */
	public static StoredProcessException getStoredProcessException(
			MAResultData maResultData, Log log) {
		// Delegates with a null locale.
		return getStoredProcessException(maResultData, log, null);
	}
	
	public static StoredProcessException getStoredProcessException(MAResultData maResultData, 
	                                                               Log log, 
	                                                               Locale locale) {
	  // An exception already held by the result data is returned as it is and is not logged here.
	  if (maResultData.getContainedException() instanceof StoredProcessException) {
	    return (StoredProcessException)maResultData.getContainedException();
	  } else {
	    List<Serializable> speArgs = new ArrayList<Serializable>(); // argument list
	    // A missing table or node name becomes a single blank, so these two always fill message
	    // arguments 0 and 1.
	    speArgs.add(maResultData.getTableName() != null ? maResultData.getTableName() : " ");
	    speArgs.add(maResultData.getNodeName() != null ? maResultData.getNodeName() : " ");
	    
	    // Further arguments depend on the error code. 310 and 311 add CommName. 316 adds CommName
	    // and ControlGroupName. 318 and 320 add ABTestName and ControlGroupName. Other codes add
	    // nothing.
	    if (maResultData.getMAErrorCode() != null) {
	      if (maResultData.getMAErrorCode().equals("310") 
	          ||maResultData.getMAErrorCode().equals("311")) { 
	        speArgs.add(maResultData.getArgMapValue("CommName"));
	      }
	      if (maResultData.getMAErrorCode().equals("316")) {
	        speArgs.add(maResultData.getArgMapValue("CommName"));
	        speArgs.add(maResultData.getArgMapValue("ControlGroupName"));
	      } else if(maResultData.getMAErrorCode().equals("318") 
	                || maResultData.getMAErrorCode().equals("320")) {
	        speArgs.add(maResultData.getArgMapValue("ABTestName"));
	        speArgs.add(maResultData.getArgMapValue("ControlGroupName"));
	      }
	    }
	    StoredProcessException spe = new StoredProcessException(maResultData.getMAErrorCode(), speArgs.toArray(new Serializable[0]), 
	                                                            maResultData.getErrorMessage(),maResultData.getVendorErrorCode());
	   
	    // Building the localized message can fail. The fallback still logs the raw message with
	    // the error and vendor codes, and the exception is returned either way.
	    try {
	      log.error(ErrorCodeHelper.getErrorMessage(spe,locale) + maResultData.getReturnCodes());
	    } catch(Exception anyException) {
	      StringBuffer buf = new StringBuffer();
	      buf.append(spe.getMessage());
	      buf.append(" MA error code " + spe.getErrorKey());
	      buf.append(" vendor code " + spe.getVendorCode());
	      log.error(buf.toString());
	    }
	    return spe;
	  }
	}

	/**
	 * Get the flow type based on the flowID
	 * 
	 * @param sid security ID
	 * @param flowID flow/cell id
	 * @param folderDO current folder
	 * @return flow type
	 * @throws ApplicationException
	 */
	public static String getFlowType(SID sid, String flowID,
			FolderDO folderDO) throws ApplicationException {

		if (flowID == null) {
			StringBuffer errMess = new StringBuffer();
			errMess.append("getFlowType called with null flowID ");
			throw new ApplicationException(errMess);
		}

		String flowType = null;
		List flowConciseInfoList = null;

		/* FlowManagerBean */
		FlowManagerBean flowMgr = WebAppContext.getFlowManagerBean();

		if (flowMgr == null) {
			StringBuffer errMess = new StringBuffer();
			errMess
					.append("Unable to acquire a local interface to flow manager bean in FlowUtility ");
			throw new ApplicationException(errMess);
		}
		
		// All flows in the folder are fetched and scanned. The first entry with a matching id
		// decides, and null is returned when none matches.
		flowConciseInfoList = flowMgr.getFlowsConciseInfo(sid, folderDO, null);

		if (flowConciseInfoList != null) {
			Iterator iter = flowConciseInfoList.iterator();
			while (iter.hasNext()) {
				FlowConciseInfoDO flowConciseInfoDO = (FlowConciseInfoDO) iter
						.next();
				if (flowConciseInfoDO != null) {
					if (flowID.equals(flowConciseInfoDO.getId())) {
						flowType = flowConciseInfoDO.getFlowType();
						break;
					}
				}
			}
		}

		return flowType;
	}

	/**
	 * Get dynamic identifier flag based on the flowID
	 * 
	 * @param sid security ID
	 * @param campFlowID flow/cell id
	 * @param folderDO current folder
	 * @param isCampaign boolean value that indicate whether a campaign is called
	 * @return whether cells are dynamic when referenced by a link
	 * @throws ApplicationException
	 */
	public static boolean getFlowDynamicOnLink(SID sid, String campFlowID,
			FolderDO folderDO, boolean isCampaign) throws ApplicationException {
		
		if (campFlowID == null) {
			StringBuffer errMess = new StringBuffer();
			errMess.append("getFlowDynamicOnLink called with null flowID ");
			throw new ApplicationException(errMess);
		}

		FlowConciseInfoDO flowConciseInfoDO = null;
		// Campaign ids are looked up through the campaign persistence manager and others through
		// the flow persistence manager. An id that finds nothing gives false.
		if (isCampaign) {
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
					.getPersistenceSessionDO();
			com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager persistor = 
				new com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager(psdo);
			flowConciseInfoDO = persistor.getFlowConcise(campFlowID);
		} else {
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
					.getPersistenceSessionDO();
			com.ralnoro.analytics.crm.persistencemanagers.FlowPersistenceManager persistor = new com.ralnoro.analytics.crm.persistencemanagers.FlowPersistenceManager(
					psdo);
			flowConciseInfoDO = (FlowConciseInfoDO) persistor.getConciseByID(campFlowID);
		}
		if (flowConciseInfoDO != null) {
			return flowConciseInfoDO.isCellsDynamicWhenRefdByLink();
		}
		return false;
	}
	
	/**
	 * Get the FlowConciseInfoDO based on the campaignId
	 * 
	 * @param sid security ID
	 * @param campaignId campaign id
	 * @return FlowConciseInfoDO
	 * @throws ApplicationException
	 */
	public static FlowConciseInfoDO getFlowConcise(SID sid, String campaignId) 
				throws ApplicationException{
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
				.getPersistenceSessionDO();
		com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager persistor = 
			new com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager(psdo);
		FlowConciseInfoDO flowConcise = persistor.getFlowConcise(campaignId);
		// A missing campaign is reported as a user error whose argument is the default campaign
		// name.
		if (flowConcise == null) {
			String defName = CmResources.getResource("Campaign.defaultName.txt");
			Serializable[] args = { defName };
			throw new UserException(ErrorCode.REQUESTED_OBJECT_DOES_NOT_EXIST,
					args);
		}
		return flowConcise;
	}

		/**
	 * This method accepts two Lists filled with IBVariableDO objects and
	 * determines if their size and content is the same.
	 * 
	 * @param firstList
	 *            the first list to consider
	 * @param secondList
	 *            the second list to consider
	 * @throws ApplicationException
	 *             if either Lists contain objects not of type
	 *             com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO
	 * @return whether or not the Lists are alike
	 */
	public static boolean isVariablesAlike(List firstList, List secondList)
			throws ApplicationException {
		return isVariablesAlike(firstList, secondList, false);
	}

	/**
	 * This method accepts two Lists filled with IBVariableDO objects and
	 * determines if their size and content is the same.
	 * 
	 * @param firstList
	 *            the first list to consider
	 * @param secondList
	 *            the second list to consider
	 * @param ignoreIdentifiers
	 *            whether or not to ignore identifiers when comparing
	 *            IBVariableDOs
	 * @throws ApplicationException
	 *             if either Lists contain objects not of type
	 *             com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO
	 * @return whether or not the Lists are alike
	 */
	public static boolean isVariablesAlike(List firstList, List secondList,
			boolean ignoreIdentifiers) throws ApplicationException {

		// Does either list exist, if so they must match
		if (firstList == null && secondList != null) {
			return false;
		} else if (firstList != null && secondList == null) {
			return false;
		}

		if (firstList != null && secondList != null) {

			// Do both lists contain the same number of objects?
			if (firstList.size() != secondList.size()) {
				// Lists are compared position by position. The first unequal pair returns false
				// before later pairs are type-checked, so a CodingException arises only if no
				// earlier pair differed.
				return false;
			} else {

				// Are the objects in each list the same?
				for (int i = 0; i < firstList.size(); i++) {
					Object obj1 = firstList.get(i);
					Object obj2 = secondList.get(i);

					// Is it an IBVariableDO?
					if ((obj1 instanceof IBVariableDO)
							&& (obj2 instanceof IBVariableDO)) {
						IBVariableDO firstVar = (IBVariableDO) obj1;
						IBVariableDO secondVar = (IBVariableDO) obj2;

						if (ignoreIdentifiers) {
							if (!firstVar.equalsIgnoreIdentifier(secondVar)) {
								return false;
							}
						} else {
							if (!firstVar.equals(secondVar)) {
								return false;
							}
						}
					} else
						throw new CodingException(
								"Tried to compare two Lists of IBVariableDO objects, but Lists contain other object types");
				}
			}
		}

		// Two null lists count as alike.
		return true;
	}

	/**
	 * This method fetches the contact history variables for the inbound flow
	 * 
	 * @param session
	 *            the security id to use
	 * @throws ApplicationException
	 */
	public static List<IBVariableDO> inboundContactHistoryVariables(SID session)
			throws ApplicationException {
		List<IBVariableDO> contactHistoryVariables = new ArrayList<IBVariableDO>();
		IBVariableDO additionalVal1 = VariableUtil
				.createContactHistoryVariableAdditionalValue1();
		// The list always holds two variables, additional value 1 followed by additional value 2.
		contactHistoryVariables.add(additionalVal1);
		IBVariableDO additionalVal2 = VariableUtil
				.createContactHistoryVariableAdditionalValue2();
		contactHistoryVariables.add(additionalVal2);
		return contactHistoryVariables;
	}

	/**
	 * This method fetches the subject variables for the inbound flow
	 * 
	 * @param session
	 *            the security id to use
	 * @param subjectId
	 *            the subject id
	 * @throws ApplicationException
	 */
	public static List<IBVariableDO> inboundSubjectVariables(SID session,
			String subjectId) throws ApplicationException {
		List<IBVariableDO> subjectVariables = new ArrayList<IBVariableDO>();

		subjectVariables = getSubjectVars(subjectId, session);
		return subjectVariables;
	}

	/**
	 * This method fetches the contact history and subject variables for the
	 * newReplyDefinitionDO if it is not the same as the old one and if the
	 * flow/template is of type campaign
	 * 
	 * @param newReplyDefinitionDO
	 *            the new reply definition to retrieve from
	 * @param oldReplyDefinitionDO
	 *            the old reply definition to compare
	 * @param context
	 *            the containing object, could be a ReplyNodeDataDO or
	 *            StandardReplyDO
	 * @param sid
	 *            the security id to use
	 * @param isCampaign
	 *            whether or not the flow is a campaign flow
	 * @throws ApplicationException
	 */
	public static void updateReply(ReplyDefinitionDO newReplyDefinitionDO,
			ReplyDefinitionDO oldReplyDefinitionDO, Object context, SID sid,
			boolean isCampaign) throws ApplicationException {

		updateReply(newReplyDefinitionDO, oldReplyDefinitionDO, context, sid,
				isCampaign, true);
	}

	/**
	 * This method fetches the contact history and subject variables for the
	 * newReplyDefinitionDO if it is not the same as the old one and if the
	 * flow/template is of type campaign
	 * 
	 * @param newReplyDefinitionDO
	 *            the new reply definition to retrieve from
	 * @param oldReplyDefinitionDO
	 *            the old reply definition to compare
	 * @param context
	 *            the containing object, could be a ReplyNodeDataDO or
	 *            StandardReplyDO
	 * @param sid
	 *            the security id to use
	 * @param isCampaign
	 *            whether or not the flow is a campaign flow
	 * @param refreshReplyDefinition
	 *            update nodeCode on context with new reply code. Only do if set
	 *            to true
	 * @throws ApplicationException
	 */
	public static void updateReply(ReplyDefinitionDO newReplyDefinitionDO,
			ReplyDefinitionDO oldReplyDefinitionDO, Object context, SID sid,
			boolean isCampaign, boolean refreshReplyDefinition)
			throws ApplicationException {

		// Nothing happens when the new definition is null or equals the old one. The old
		// definition may be null.
		if (newReplyDefinitionDO != null
				&& !newReplyDefinitionDO.equals(oldReplyDefinitionDO)) {
			List contactHistoryVariables = null;
			contactHistoryVariables = inboundContactHistoryVariables(sid);

			// get subject variables
			List subjectVariables = null;
			SubjectDO subject = newReplyDefinitionDO.getSubject();
			if (subject != null) {
				subjectVariables = inboundSubjectVariables(sid, subject.getId());
			} else {
				subjectVariables = new ArrayList();
			}

			// add subject and contact history variables
			if (isCampaign) {
				// Variables are stored on the context only for campaign flows. Any context that is
				// not a ReplyNodeDataDO is cast to StandardReplyDO, so other types fail here and
				// at the reply-code step.
				if (context instanceof ReplyNodeDataDO) {
					ReplyNodeDataDO nodeData = (ReplyNodeDataDO) context;
					nodeData
							.setContactHistoryVariables(contactHistoryVariables);
					nodeData.setSubjectVariables(subjectVariables);
				} else {
					StandardReplyDO standardReplyDO = (StandardReplyDO) context;
					standardReplyDO
							.setContactHistoryVariables(contactHistoryVariables);
					standardReplyDO.setSubjectVariables(subjectVariables);
				}
			}

			// retrieve reply code if necessary (i.e. the incoming one is auto
			// generated and the old one isn't auto generated)
			if (newReplyDefinitionDO != null) {
				MAConfigBean config = WebAppContext.getMAConfigBean();
				boolean newFlag = newReplyDefinitionDO.getCodeAutoGenerated();
				boolean oldFlag = false;
				if (oldReplyDefinitionDO != null) {
					oldFlag = oldReplyDefinitionDO.getCodeAutoGenerated();
				}
				if (newFlag && !oldFlag && refreshReplyDefinition) {
					if (context instanceof ReplyNodeDataDO) {
						ReplyNodeDataDO nodeData = (ReplyNodeDataDO) context;
						String newReplyCode = config.getNextReplyCode(sid,
								nodeData.getSurrogateKeyNbr());
						nodeData.setNodeCode(newReplyCode);
					} else {
						StandardReplyDO standardReplyDO = (StandardReplyDO) context;
						String newReplyCode = config.getNextReplyCode(sid,
								standardReplyDO.getSurrogateKeyNbr());
						standardReplyDO.setReplyCode(newReplyCode);
					}
				}
			}
		}
	}

	/**
	 * This method retrieves subject variables, converted using their SAS names
	 * 
	 * @param subjectId
	 *            the subject id to retrieve from
	 * @param sid
	 *            the security id to use
	 * @throws ApplicationException
	 */
	public static List getSubjectVarsUsingSASName(String subjectId,
            SID sid) throws ApplicationException {

        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
        List varRefDOs = dpml.getSubjectVariableList(sid, subjectId);

        // The same variable list as getSubjectVars, converted by SAS name instead.
        List subjectVars = VarHelper.convertUsingSASName(varRefDOs, true);
        return subjectVars;
    }
	
	/**
	 * This method retrieves subject variables
	 * 
	 * @param subjectId
	 *            the subject id to retrieve from
	 * @param sid
	 *            the security id to use
	 * @throws ApplicationException
	 */
	public static List getSubjectVars(String subjectId, SID sid)
			throws ApplicationException {

		DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
		List varRefDOs = dpml.getSubjectVariableList(sid, subjectId);

		List subjectVars = VarHelper.convert(varRefDOs, true);
		return subjectVars;
	}

	/**
	 * Retrieves the data pattern manager for the user, wrapping a remote
	 * exception into an ApplicationException
	 * 
	 * @param maUser
	 *            the logged in user
	 * @return the data pattern manager
	 * @throws ApplicationException
	 */
	public static DataPatternManagerInterface getDataPatternManager(
			MAUser maUser) throws ApplicationException {
		try {

			DataPatternManagerInterface dpMgr = DataPatternManagerFactory
					.getInstance().getBusinessInterfaceImpl(maUser);

			return dpMgr;

		} catch (RemoteException e) {
			StringBuffer errMess = new StringBuffer();
			errMess.append("Remote error retrieving data patterns");
			throw new ApplicationException(errMess.toString(), e);
		}

	}

	private static List getChannels(SID sid) throws ApplicationException {
		// The channel list is fetched once and reused for all later calls, whatever sid they pass.
		// It is fetched again only while the stored result is null.
		if (_channels == null) {
			MAConfigBean maConfig = WebAppContext.getMAConfigBean();
			_channels = maConfig.getAllChannelDefinitions(sid);
		}
		return _channels;
	}

	/**
	 * Returns the channel code for the given channel name
	 * 
	 * @param sid
	 * @param channelName
	 * @return
	 * @throws ApplicationException
	 */
	public static String getChannelCode(SID sid,
			String channelName) throws ApplicationException {
		String code = null;
		if (sid != null && channelName != null) {
			List channels = getChannels(sid);
			if (channels != null) {
				Iterator channelIt = channels.iterator();
				while (channelIt.hasNext()) {
					Object next = channelIt.next();
					if (next != null && next instanceof ChannelDefinitionDO) {
						ChannelDefinitionDO thisChannel = (ChannelDefinitionDO) next;
						// Names match ignoring case and the first match wins. The result is null
						// when nothing matches or when sid or channelName is null.
						if (channelName.equalsIgnoreCase(thisChannel.getName())) {
							code = thisChannel.getChannelCd();
							break;
						}
					}
				}
			}
		}
		return code;
	}
	
	/**
	 * Are all of the required UDF's populated with a value?
	 * 
	 * @param customFields
	 * @param nodeId
	 * @return
	 */
	public static ProblemReport isRequiredUDFsHaveValues(List<FieldInfoDO> customFields, String nodeName, String nodeId, String flowName, ErrorCode errorCode, Log log) throws ApplicationException {

		// Stays null when every required field is satisfied. Otherwise one problem is added per
		// missing field, and log must then be non-null.
		ProblemReport problemReport = null;

		if (customFields != null) {
			Iterator<FieldInfoDO> iter = customFields.iterator();
			while (iter.hasNext()) {
				FieldInfoDO fieldInfoDO = iter.next();
				if (fieldInfoDO.isRequired()) {
					if (!isRequiredUDFHasValueOrDefault(fieldInfoDO)) {
						String[] args = new String[1];
						args[0] = fieldInfoDO.getName();
						problemReport = ProblemReport.addProblem(
							new MAProblem("userException", errorCode, nodeId, nodeName, args, flowName), problemReport);
						log.error("The " + fieldInfoDO.getName() + " custom detail does not have a value");
					}
				}
			}
		}

		return problemReport;
	}


	/**
	 * Has this required UDF been populated with a value or a default?
	 * 
	 * @param fieldInfoDO
	 * @return boolean - true is a value is found, else false.
	 */
	public static boolean isRequiredUDFHasValueOrDefault(FieldInfoDO fieldInfoDO) {

		// A null or non-required field always counts as satisfied.
		if (fieldInfoDO != null && fieldInfoDO.isRequired()) {

			// If prompts are in use, handle the non-selected groups.
			if (fieldInfoDO.isPrompt()) {

				PromptDefinitionInterface promptDef = fieldInfoDO.getPromptDefinition();
				PromptValuesInterface promptValues = fieldInfoDO.getPromptValues();

				// A prompt field in a non-selected group is satisfied. Otherwise any non-null
				// value counts, and the default is not consulted.
				if (PromptHelper.isInNonSelectedGroup(promptDef, promptValues)) {					
					return true;
				} else {
					if (fieldInfoDO.getValue() == null) {
						return false;
					} else {
						return true;
					}
				}
				
			} else {
				switch (fieldInfoDO.getDataType()) {
				case 2: // string
					if (fieldInfoDO.getValue() != null) {
						Object value = fieldInfoDO.getValue();
						if (value instanceof String) {
							String strValue = (String) value;
							// A whitespace-only string counts as missing, so "  " fails while " a"
							// passes.
							if (strValue.trim().length() > 0) {
								return true;
							}
						} else if (value instanceof IBVariableValueDO) {
							IBVariableValueDO ibVariableValue = (IBVariableValueDO) value;
							if (!VarHelper.isValueBlank(ibVariableValue)) {
								return true;
							}
						} else {
							if (value.toString().trim().length() > 0) {
								return true;
							}
						}
					}
					if (fieldInfoDO.getDefaultValue() != null) {
						// A string field's default must be a String, or this cast fails.
						String strValue = (String) fieldInfoDO.getDefaultValue();
						if (strValue.trim().length() > 0) {
							return true;
						}
					}
					return false;

				case 5: // list
					if (fieldInfoDO.getValue() != null) {
						if (fieldInfoDO.getValue() instanceof List) {
							List udfList = (List) fieldInfoDO.getValue();
							if (!udfList.isEmpty()) {
								return true;
							}
						} else if (fieldInfoDO.getValue() instanceof ListValueDisplayDO) {
							if (((ListValueDisplayDO) fieldInfoDO.getValue()).getValue() != null && ((ListValueDisplayDO) fieldInfoDO.getValue()).getValue().trim().length() > 0) {
								return true;
							}
						} else {
							// Any other non-null value type counts as present without being
							// inspected.
							return true;
						}
					}
					if (fieldInfoDO.getDefaultValue() != null) {
						if (fieldInfoDO.getDefaultValue() instanceof List) {
							List udfList = (List) fieldInfoDO.getDefaultValue();
							if (!udfList.isEmpty()) {
								return true;
							}
						} else if (fieldInfoDO.getDefaultValue() instanceof ListValueDisplayDO) {
							if (((ListValueDisplayDO) fieldInfoDO.getDefaultValue()).getValue() != null && ((ListValueDisplayDO) fieldInfoDO.getDefaultValue()).getValue().trim().length() > 0) {
								return true;
							}
							return false;
						}
						return true;
					}
					return false;

				case 6: // link
					if (fieldInfoDO.getValue() != null) {
						if (fieldInfoDO.getValue() instanceof LinkDO) {
							LinkDO linkDO = (LinkDO) fieldInfoDO.getValue();
							if (linkDO != null && linkDO.getLink() != null && linkDO.getLink().trim().length() > 0) {
								return true;
							}
						} else {
							if (fieldInfoDO.getValue().toString().trim().length() > 0) {
								return true;
							}
						}
					}
					// A link field's default must be a LinkDO or null.
					LinkDO linkDO = (LinkDO) fieldInfoDO.getDefaultValue();
					if (linkDO != null && linkDO.getLink() != null && linkDO.getLink().trim().length() > 0) {
						return true;
					}
					return false;
				
				default:			
					if (fieldInfoDO.getValue() != null) {						
						if (fieldInfoDO.getValue() instanceof String) {
							if (((String) fieldInfoDO.getValue()).trim().length() > 0) {
								return true;
							}
						} else {
							// Non-string values of other data types count as present whatever
							// their content.
							return true;
						}
					}
					if (fieldInfoDO.getDefaultValue() != null) {
						if (fieldInfoDO.getDefaultValue() instanceof String) {
							if (((String) fieldInfoDO.getDefaultValue()).trim().length() > 0) {
								return true;
							}
						} else {
							return true;
						}
					}					
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Get expanded value from a FieldInfoDO.
	 * 
	 * @param fido
	 *            the field info do to pull the value from.
	 * @param sid
	 *            security object.
	 * @param key
	 *            export definition field key; may be null. When present, its
	 *            tag source field is fixed up from the field info.
	 */
	public static Object getExpandedValueFromFieldInfoDO(FieldInfoDO fido,
			SID sid, ExportFieldKeyDO key) throws ApplicationException {

		Object expandedValue = null;

		if (fido != null) {
			// The delimiter is set on the field before expansion so that the expanded value uses
			// the current system setting. The tag source fix-up runs after expansion.
			String systemSeparator = getListExportDelimiterValue(sid);
			fido.setExportDelimiter(systemSeparator);
			expandedValue = fido.getExpandedValue(key);
			if (key != null) {
				key.fixUpTagSourceField(fido);
			}
		}

		return expandedValue;
	}

	/**
	 * Get expanded display value from a FieldInfoDO.
	 * 
	 * @param fido
	 *            the field info do to pull the value from.
	 * @param sid
	 *            security object.
	 */
	public static Object getExpandedDisplayValueFromFieldInfoDO(FieldInfoDO fido, SID sid)
			throws ApplicationException {

		Object expandedValue = null;

		if (fido != null) {
			String systemSeparator = getListExportDelimiterValue(sid);
			fido.setExportDelimiter(systemSeparator);
			expandedValue = fido.getExpandedDisplayValue();
		}

		return expandedValue;
	}

	/**
	 * Add custom details to a NodeAttributeList.
	 * 
	 * @param customDetails
	 *            a list of field infos
	 * @param nodeAttrs
	 *            a node attribute list to populate
	 * @param forDiagram
	 *            whether this list of attributes is for a diagram or not.
	 *            Diagram entries are added as unformatted objects.
	 * @param indent
	 *            the indentation level at which to add the entries to the
	 *            nodeAttrs
	 */
	public static void addCustomDetailsToNodeAttributeList(
			List<FieldInfoDO> customDetails, SID sid,
			NodeAttributeList nodeAttrs, boolean forDiagram, int indent)
			throws ApplicationException {

		if (customDetails != null && !customDetails.isEmpty()) {
			// The header is written at indent with an empty value, each detail at indent + 1, and
			// its tag label at indent + 2.
			nodeAttrs.add(FlowResources
					.getResource("MANodeDocReport.Treatments.CustomDetails.txt"),
					"", indent);
			for (FieldInfoDO fido : customDetails) {
				Object value = FlowUtility.getExpandedDisplayValueFromFieldInfoDO(fido, sid);
				// Diagram entries also carry the field's required flag.
				if (forDiagram) {
					nodeAttrs.addUnformattedObject(fido.getName(), value,
							indent + 1, true, fido.isRequired());
				} else {
					nodeAttrs.add(fido.getName(), value, indent + 1);
				}

				// Add any tag label
				FieldInfoTagDO customDetailTag = fido.getTag();
				if (customDetailTag != null) {
					nodeAttrs.add(FlowResources
							.getResource("MANodeDocReport.Treatments.CustomDetails.Tag.txt"),
							customDetailTag.getName(), indent + 2);
				}
			}
		}
	}

	/**
	 * Get expanded display value from a FieldInfoDO. Use an export delimiter
	 * like break in the case of a multi-select list. This method is used to
	 * make sure multi-select values are separated by an export delimiter.
	 * 
	 * @param fido
	 *            the field info do to pull the value from.
	 * @param sid
	 *            security object.
	 */
	public static Object getExpandedDisplayValueWithExportDelimiter(FieldInfoDO fido, SID sid)
			throws ApplicationException {

		Object expandedValue = null;

		if (fido != null) {
			String systemSeparator = getListExportDelimiterValue(sid);
			fido.setExportDelimiter(systemSeparator);
			expandedValue = fido.getExpandedDisplayValue(true);
		}

		return expandedValue;
	}

	/**
	 * Log all problems contained in a specific problem report to a specific log.
	 * 
	 * @param problemReport
	 *            the specific problem report to log problems from.
	 * @param log
	 *            the log in which to log problems.
	 * @param logLevel
	 *            log the problem report problems at a specified level. Should be
	 *            either debug, error, fatal, info, or warn - in lower case.
	 */
	public static void logProblems(ProblemReport problemReport, Log log, String logLevel)
			throws ApplicationException {

		if (problemReport != null && problemReport.getProblemList() != null && log != null) {

			StringBuffer errMess = new StringBuffer(120);
			errMess
					.append("Problem: ");
			// Each message is rebuilt after the "Problem: " prefix by truncating back to this
			// length instead of allocating a new buffer.
			int resetLth = errMess.length();

			Iterator iter = problemReport.getProblemList().iterator();
			while (iter.hasNext()) {

				MAProblem maProblem = (MAProblem) iter.next();

				if (maProblem != null) {

					errMess.setLength(resetLth);

					if (maProblem.getId() != null && maProblem.getId().length() > 0) {
						errMess.append("Node ID: ");
						errMess.append(maProblem.getId());
					}

					if (maProblem.getName() != null && maProblem.getName().length() > 0) {
						errMess.append("Node Name: ");
						errMess.append(maProblem.getName());
					}

					if (maProblem.getErrorCode() != null && maProblem.getErrorCode().getKey() != null) {
						errMess.append("ErrorCode: ");
						errMess.append(maProblem.getErrorCode().getKey());
					}

					if (maProblem.getMessage() != null && maProblem.getMessage().length() > 0) {
						errMess.append(", Message: ");
						errMess.append(maProblem.getMessage());
					}

					if (maProblem.getMaErrorCode() != null && maProblem.getMaErrorCode().length() > 0) {
						errMess.append(", MAErrorCode: ");
						errMess.append(maProblem.getMaErrorCode());
					}

					if (maProblem.getVendorCode() != null && maProblem.getVendorCode().length() > 0) {
						errMess.append(", Vendor Code: ");
						errMess.append(maProblem.getVendorCode());
					}

					if (maProblem.getVendorMessage() != null && maProblem.getVendorMessage().length() > 0) {
						errMess.append(", Vendor Message: ");
						errMess.append(maProblem.getVendorMessage());
					}

					if (maProblem.getEnclosedException() != null && maProblem.getEnclosedException() instanceof UserException) {
						errMess.append(", User Exception: ");
						if (((UserException) maProblem.getEnclosedException()).getErrorCode() != null) {
							errMess.append(ErrorCodeHelper.getErrorMessage(
									((UserException) maProblem.getEnclosedException()).getErrorCode(),
									((UserException) maProblem.getEnclosedException()).getErrorArguments()));
						} else {
							errMess.append(", Enclosed Exception: ");
							errMess.append(maProblem.getEnclosedException().getMessage());
						}
					}
				}

				// The level is checked for each problem. An unrecognised level therefore throws on
				// the first problem and never throws when the report holds none. Matching is exact
				// and lower case only.
				if ("debug".equals(logLevel)) {
					log.debug(errMess);
				} else if ("error".equals(logLevel)) {
					log.error(errMess);
				} else if ("fatal".equals(logLevel)) {
					log.fatal(errMess);
				} else if ("info".equals(logLevel)) {
					log.info(errMess);
				} else if ("warn".equals(logLevel)) {
					log.warn(errMess);
				} else {
					errMess.setLength(0);
					errMess.append("Invalid logLevel argument to ProblemReport.logProblems(Log log, String logLevel): '");
					errMess.append(logLevel);
					errMess.append("'");
					log.error(errMess);
					throw new ApplicationException(errMess);
				}
			}
		}
	}

	/**
	 * Retrieve the list export delimiter currently in use for the system.
	 * 
	 * @param sid
	 *            security ID.
	 * @return list export delimiter currently specified, ala ";" or "|".
	 */
	public static String getListExportDelimiterValue(SID sid)
			throws ApplicationException {

		String systemSeparator = getEnvironmentDataDO(sid)
				.getExportDelimiter();
		return convertExportDelimiter(systemSeparator);
	}

	/**
	 * Retrieve the treatment export delimiter currently in use for the system.
	 * 
	 * @param sid
	 *            security ID.
	 * @param exportDefinitionDO
	 *            the export definition file that determines the output type. If
	 *            the output type is a package always use the treatment
	 *            delimiter of |. If there is no export definition specified, or
	 *            this export definition does not have an output type a package,
	 *            then find the treatment delimiter based in environment data.
	 * @return list export delimiter currently specified, ala ";" or "|".
	 */
	public static String getTreatmentExportDelimiterValue(SID sid, ExportDefinitionDO exportDefinitionDO)
			throws ApplicationException {

		// output type 9 is the package output
		if (exportDefinitionDO != null && exportDefinitionDO.getOutputType() == 9) {
			return "|";
		} else {
			String systemSeparator = getEnvironmentDataDO(sid)
					.getTreatmentSeperator();
			return convertExportDelimiter(systemSeparator);
		}
	}

	/**
	 * Convert from the externalized value of the delimiter (ala
	 * export_delimiter_comma) to character based delimiter (ala ",").
	 */
	public static String convertExportDelimiter(String setting) {
		if ("export_delimiter_comma".equals(setting)) {
			return ",";
		} else if ("export_delimiter_tab".equals(setting)) {
			return "\t";
		} else if ("export_delimiter_space".equals(setting)) {
			return " ";
		} else if ("export_delimiter_semicolon".equals(setting)) {
			return ";";
		} else {
			// Any other setting, including null or a literal such as "|", is returned unchanged.
			return setting;
		}
	}

	public static boolean isTreatmentAssignedToAudience(AudienceDO audience) {
		if (audience != null && audience.getTreatmentList() != null && !audience.getTreatmentList().isEmpty()) {
			return true;
		}
		return false;
	}

	public static String getResponseType(String type) {
		String rval = "";
		// Matching is exact and case-sensitive. An unknown or null type gives an empty string.
		if ("Converted"
				.equals(type)) {
			rval = FlowResources
					.getResource("IBReplyNode.ResponseType.converted.txt");
		} else if ("Responded"
				.equals(type)) {
			rval = FlowResources
					.getResource("IBReplyNode.ResponseType.responded.txt");
		} else if ("None"
				.equals(type)) {
			rval = FlowResources
					.getResource("IBReplyNode.ResponseType.none.txt");
		}

		return rval;
	}

	/**
	 * This method accepts an int type value and returns the corresponding
	 * string such as is used in the business context.
	 * 
	 * @param type
	 *            the integer value of the type
	 * @return String the string representation of the type
	 */
	public static String getVariableType(int type) {
		String rval = null;

		switch (type) {
		case 0:
			rval = FlowResources.getResource("IBVariable.Type.Integer.txt");
			break;
		case 1:
			rval = FlowResources.getResource("IBVariable.Type.String.txt");
			break;
		case 2:
			rval = FlowResources.getResource("IBVariable.Type.Boolean.txt");
			break;
		case 3:
			rval = FlowResources.getResource("IBVariable.Type.Double.txt");
			break;
		case 4:
			rval = FlowResources.getResource("IBVariable.Type.Date.txt");
			break;
		case 5:
			rval = FlowResources
					.getResource("IBVariable.Type.IntegerList.txt");
			break;
		case 6:
			rval = FlowResources.getResource("IBVariable.Type.StringList.txt");
			break;
		case 7:
			rval = FlowResources.getResource("IBVariable.Type.DoubleList.txt");
			break;
		case 8:
			rval = FlowResources.getResource("IBVariable.Type.DateList.txt");
			break;
		case 9:
			rval = FlowResources.getResource("IBVariable.Type.BooleanList.txt");
			break;
		case 10:
			rval = FlowResources.getResource("IBVariable.Type.DataGrid.txt");
			break;
		// Only codes 0 to 10 have a label. Anything else throws instead of returning null.
		default:
			throw new IllegalStateException("Unknown variable type: " + type);
		}

		return rval;
	}

	public static void resetVariableAssignments(List<IBVariableDO> vars,
			String source) {
		if (vars != null) {
			Iterator<IBVariableDO> iter = vars.iterator();
			IBVariableDO var;
			while (iter.hasNext()) {
				var = iter.next();
				IBVariableValueDO value = var.getValue();
				if (value != null) {
					if (value.isVarInfo()) {
						// Only values assigned from a var info are reset. A null source resets all
						// of them; otherwise only those whose source matches exactly.
						if (source == null) {
							var.resetValue();
						} else {
							if (source.equals(value.getVarInfoSource())) {
								var.resetValue();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Retrieves the environment data object from the config bean
	 * 
	 * @param sid
	 *            the security id
	 * @return the environment data do
	 * @throws ApplicationException
	 */
	private static EnvironmentDataDO getEnvironmentDataDO(SID sid)
			throws ApplicationException {
		EnvironmentDataDO env = null;
		// Environment data is fetched from the config bean on every call; nothing is cached here.
		MAConfigBean maconfig = WebAppContext.getMAConfigBean();
		env = maconfig.getSystemEnvironment(sid);
		return env;
	}

	/**
	 * Converts the value of the udf to a string for a data table update.
	 * 
	 * @param udf
	 *            the FieldInfoDO to convert
	 * @param webserviceFlag
	 *            whether dates are formatted for a web service
	 * @return null if the udf has no value, otherwise the value string
	 */
	public static String getUDFAsStringForDTUpdate(FieldInfoDO udf,
			boolean webserviceFlag) {

		// udf must be non-null. A null value returns null, not an empty string.
		Object value = udf.getValue();

		if (value == null) {
			return null;
		}

		// Lists are written in their expanded form. Value types not handled below go through
		// ExportHelper.
		if (value instanceof List) {
			return udf.getExpandedValue().toString();
		}

		if (value instanceof ListValueDisplayDO) {
			return ((ListValueDisplayDO) value).getValue();
		}

		if (value instanceof LinkDO) {
			return ((LinkDO) value).getLabelAndLink();
		}

		if (value instanceof Date) {
			if (webserviceFlag) {
				// A new formatter is built on each call because SimpleDateFormat keeps mutable
				// state and cannot be shared between threads.
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
				String date = formatter.format((Date) value);
				StringBuffer buf = new StringBuffer();
				// SimpleDateFormat's Z pattern writes the offset as +hhmm. A colon goes in before
				// its last two digits, so +0530 becomes +05:30 in the web service form.
				buf.append(date.substring(0, date.length() - 2));
				buf.append(":");
				buf.append(date.substring((date.length() - 2)));
				return buf.toString();
			} else {
				// Without the web service flag the text has no zone, and the time is formatted in
				// the JVM default time zone.
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss", Locale.US);
				return formatter.format((Date) value);
			}
		}
		
		// Booleans are written as "1" or "0".
		if (value instanceof Boolean) {
			Boolean bValue = (Boolean) value;
			if (bValue.booleanValue()) {
				return "1";
			}
			return "0";
		}

		return ExportHelper.convertValueToStringTrim(value);
	}
	
	/**
	 * Are these lists the same?
	 * @param list1
	 * @param list2
	 * @return
	 */
	public static boolean areEqual(List<String> list1, List<String> list2) {
		boolean equal = true;
		// Null lists count as empty, so null equals an empty list. Elements are compared by
		// position, and a null element equals only null.
		if (list1 == null) {
			list1 = new ArrayList<String>();
		}
		if (list2 == null) {
			list2 = new ArrayList<String>();
		}
		if (list1.size() == list2.size()) {
			for (int i = 0; i < list1.size(); i++) {
				String s1 = list1.get(i);
				String s2 = list2.get(i);
				if (s1 == null) {
					if (s2 != null) {
						equal = false;
					}
				} else if (s2 == null) {
					equal = false;
				} else if (!s1.equals(s2)) {
					equal = false;
				}
				if (!equal) break;
			}
		} else {
			equal = false;
		}
		return equal;
	}
	

	
	public static List<String> getMissing(List<String> originalList, List<String> newList) {
		List<String> missing = new ArrayList<String>();
		if (originalList != null) {
			Iterator<String> iter = originalList.iterator();
			while (iter.hasNext()) {
				String s1 = iter.next();
				// Original order and duplicates are kept. A null newList makes every element
				// missing, and a null originalList gives an empty list.
				if (newList == null) {
					missing.add(s1);
				} else {
					if (!newList.contains(s1)) {
						missing.add(s1);
					}
				}
			}
		}		
		return missing;
	}
	
	/**
	 * Assign a reply code by campaign number and reply tracking number 
	 * if the doAutoGenerate flag is true.
	 * 
	 * @param nodeData
	 * @return
	 * @throws ApplicationException
	 */
	public static String generateReplyCode(SID sid,Object nodeData) throws ApplicationException {
		String code = null;
		if (nodeData != null) {
			ReplyDefinitionDO replyDefDO = null;
			if (nodeData instanceof ReplyNodeDataDO) {
				ReplyNodeDataDO replyNodeData = (ReplyNodeDataDO) nodeData;
				replyDefDO = replyNodeData.getDefinition();
				long surrogateKeyNumber = replyNodeData.getSurrogateKeyNbr();
				code = getNextReplyCode(sid,replyDefDO, surrogateKeyNumber);
			}
			if (nodeData instanceof StandardReplyDO) {
				StandardReplyDO standardReplyData = (StandardReplyDO) nodeData;
				replyDefDO = standardReplyData.getDefinition();
				long surrogateKeyNumber = standardReplyData.getSurrogateKeyNbr();
				code = getNextReplyCode(sid,replyDefDO, surrogateKeyNumber);
			}
		}
		return code;
	}
	
	/**
	 * Call the config bean and get next reply code.
	 * 
	 * @param sid
	 * @param replyDefDO
	 * @param surrogateKeyNumber
	 * @return
	 * @throws ApplicationException
	 */
	private static String getNextReplyCode(SID sid,ReplyDefinitionDO replyDefDO, long surrogateKeyNumber) throws ApplicationException {
		String code = null;
		if (replyDefDO != null) {
			if (replyDefDO.isCodeAutoGenerated()) {
				code = WebAppContext.getMAConfigBean().getNextReplyCode(sid,surrogateKeyNumber);
			}
		}
		return code;
	}
	
	/**
	 * Update the request and reply variables of the current event from the persisted event.
	 * @param currentEvent
	 * @param persistedEvent
	 * @return whether any variable was updated
	 */
	public static boolean updateEventVariablesFromPersistence(EventDataDO currentEvent, EventDataDO persistedEvent) {
		boolean variablesUpdated = false;
		if (currentEvent != null && persistedEvent != null) {
			
			boolean updated = updateVariablesFromPersistence(currentEvent.getRequestVars(), persistedEvent.getRequestVars());
			if (updated) {
				variablesUpdated = true;
			}

			// The reply variables are updated even when the request variables already changed.
			// Folding both calls into one short-circuit expression would skip the reply update.
			updated = updateVariablesFromPersistence(currentEvent.getReplyVars(), persistedEvent.getReplyVars());
			if (updated) {
				variablesUpdated = true;
			}
		}
		return variablesUpdated;
	}

	/**
	 * Update the current variables from the persisted variables when both lists have the same size.
	 * @param currentVars
	 * @param persistedVars
	 * @return whether any variable was updated
	 */
	public static boolean updateVariablesFromPersistence(List<IBVariableDO> currentVars, List<IBVariableDO> persistedVars) {
		
		if (currentVars != null && persistedVars != null) {
			// Lists of different sizes are left untouched and report no update.
			if (currentVars.size() != persistedVars.size()) {
				return false;
			}
			return updateVariables(currentVars, persistedVars);
		}

		return false;
	}

	public static boolean updateTestCaseVariablesFromPersistence(List<IBVariableDO> currentVars, List<IBVariableDO> persistedVars) {
		if (currentVars != null && persistedVars != null) {
			// Unlike updateVariablesFromPersistence, there is no size check, so lists of different
			// sizes are still merged.
			return updateVariables(currentVars, persistedVars);
		} else {
			return false;
		}
	}

	public static boolean updateVariables(List<IBVariableDO> currentVars, List<IBVariableDO> persistedVars) {
		boolean variablesUpdated = false;
		// Each persisted variable is compared with every current one through IBVariableDO.equals,
		// so every equal current variable is updated, not just the first. Current variables must
		// have a non-null physical name and level, since equals is called on them.
		for (int i = 0; i < persistedVars.size(); i++) {
			IBVariableDO persistedVar = persistedVars.get(i);
			for (int j = 0; j < currentVars.size(); j++) {
				IBVariableDO currentVar = currentVars.get(j);
				if (persistedVar.equals(currentVar)) {
					
					// Update the physical name					
					if (!currentVar.getPhysicalName().equals(persistedVar.getPhysicalName())) {
						currentVar.setPhysicalName(persistedVar.getPhysicalName());
						variablesUpdated = true;
					}						
					
					// Update the description
					if (persistedVar.getDescription() != null) {
						// A null persisted description never clears the current one.
						if (!persistedVar.getDescription().equals(currentVar.getDescription())) {
							currentVar.setDescription(persistedVar.getDescription());
							variablesUpdated = true;
						}						
					}						
					
					if (!currentVar.getLevel().equals(persistedVar.getLevel())) {
						currentVar.setLevel(persistedVar.getLevel());
						variablesUpdated = true;
					}
				}
			}
		}
		return variablesUpdated;
	}
	
	public static void updateIBVarListValues(ProcessDO template,
			ProcessDO target) throws ApplicationException {

		if (template == null || target == null) {
			return;
		}else {
			// cleanList returns a new list without nulls or non-IBVariableDO entries, and the
			// target is given that filtered list. Any such entries therefore disappear from the
			// target. A null list stays null and is set back as null.
			List sourceList = FlowUtility.cleanList(template.getInputVariableList(), IBVariableDO.class);
			List targetList = FlowUtility.cleanList(target.getInputVariableList(), IBVariableDO.class);
			updateIBVariableList(sourceList, targetList);
			target.setInputVariableList(targetList);
			
			sourceList = FlowUtility.cleanList(template.getOutputVariableList(), IBVariableDO.class);
			targetList = FlowUtility.cleanList(target.getOutputVariableList(), IBVariableDO.class);
			updateIBVariableList(sourceList, targetList);		
			target.setOutputVariableList(targetList);
		}
	}
	
	public static void updateIBVarListValues(EventDataDO template,
			EventDataDO target) throws ApplicationException {

		if (template == null || target == null) {
			return;
		}else {
			// Event reply and request variables follow the same filter-then-replace rule as the
			// process input and output lists.
			List sourceList = FlowUtility.cleanList(template.getReplyVars(), IBVariableDO.class);
			List targetList = FlowUtility.cleanList(target.getReplyVars(), IBVariableDO.class);
			updateIBVariableList(sourceList, targetList);
			target.setReplyVars(targetList);
			
			sourceList = FlowUtility.cleanList(template.getRequestVars(), IBVariableDO.class);
			targetList = FlowUtility.cleanList(target.getRequestVars(), IBVariableDO.class);
			updateIBVariableList(sourceList, targetList);		
			target.setRequestVars(targetList);
		}		
	}
	
	/**
	 * Create a new list with only objects of the following class
	 * 
	 * @param list
	 * @param cls
	 * @return
	 */
	public static List cleanList(List list, Class cls) {		
		// A null list or class gives null rather than an empty list. Kept entries stay in their
		// original order.
		List returnList = null;
		if (list != null && cls != null) {
			returnList = new ArrayList();
			Iterator it = list.iterator();
			while (it.hasNext()) {
				Object next = it.next();
				if (next != null && cls.isInstance(next)) {
					returnList.add(next);
				}
			}
		}
		return returnList;
	}
	
	public static void updateIBVariableList(List sourceList, List targetList) {
		if (sourceList == null || targetList == null) {
			return;
		}else {
			Iterator sourceIt = sourceList.iterator();
			while (sourceIt.hasNext()) {
				Object nextSource = sourceIt.next();
				if (nextSource instanceof IBVariableDO) {
					IBVariableDO nextSourceIBVDO = (IBVariableDO) nextSource;
					String name = nextSourceIBVDO.getName();
					if (name != null) {
						Iterator targetIt = targetList.iterator();
						while (targetIt.hasNext()) {
							Object nextTarget = targetIt.next();
							if (nextTarget instanceof IBVariableDO) {
								IBVariableDO nextTargetIBVDO = (IBVariableDO) nextTarget;
								// Names must match exactly. Only the first target with that name
								// takes the source's default, error, expected and current values.
								// Sources with no name are skipped.
								if (name.equals(nextTargetIBVDO.getName())) {
									nextTargetIBVDO.setDefaultValue(nextSourceIBVDO.getDefaultValue());
									nextTargetIBVDO.setErrorValue(nextSourceIBVDO.getErrorValue());
									nextTargetIBVDO.setExpectedValue(nextSourceIBVDO.getExpectedValue());
									nextTargetIBVDO.setValue(nextSourceIBVDO.getValue());
									break;
								}
							}
						}
					}
				}
			}
		}
	}
	
	public static IBVariableDO findIBVariableByName(String name, List<IBVariableDO> toSearch) {
		if (name == null) {
			return null;
		}
		if(null!=toSearch) {
			for (int i=0; i < toSearch.size(); i++) {
				IBVariableDO ibVariableDO = toSearch.get(i);
				String thisName = ibVariableDO.getName();
				// Names are compared exactly and case-sensitively; the first match wins.
				if (name.equals(thisName)) {
					return ibVariableDO;
				}
			}
		}
		return null;
	}
	
	public static IBVariableDO findIBVariableByPhysicalName(String name, List<IBVariableDO> toSearch) {
		if (name == null) {
			return null;
		}
		if(null!=toSearch) {
			for (int i=0; i < toSearch.size(); i++) {
				IBVariableDO ibVariableDO = toSearch.get(i);
				String thisName = ibVariableDO.getPhysicalName();
				// Physical names are compared ignoring case; the first match wins.
				if (name.equalsIgnoreCase(thisName)) {
					return ibVariableDO;
				}
			}
		}
		return null;
	}
	
	public static boolean isVariableTypeEqual(IBVariableDO var1, IBVariableDO var2){
		// A null argument always gives false.
		boolean bRet = false;
		if ((var1 != null) && (var2 != null)) {
			if(var1.getType() == var2.getType()){
				bRet = true;
			}
		}
		
		return bRet;
	}
	
	public static boolean isVariableTypeCompatible(IBVariableDO var1, IBVariableDO var2){
		boolean bRet = false;
		if ((var1 != null) && (var2 != null)) {

			// The check is symmetric: equal types pass, and so do boolean with integer and double
			// with date, in either order.
			if(var1.getType() == var2.getType()){
				bRet = true;
			}
			
			// boolean (2) and integer (0) are compatible
			if ((var1.getType() == 2) && (var2.getType() == 0)) {
				bRet = true; 
			}
			if ((var1.getType() == 0) && (var2.getType() == 2)) {
				bRet = true;
			}
			// double (3) and date (4) are compatible
			if ((var1.getType() == 3) && (var2.getType() == 4)) {
				bRet = true; 
			}
			if ((var1.getType() == 4) && (var2.getType() == 3)) {
				bRet = true; 
			}			
		}
		return bRet;
	}

	/**
	 * Create a data pattern context for package export and import order criteria.
	 * 
	 * @param treatments
	 * @return data pattern context 
	 */
	public static DataPatternContextDO getArbitrationSortFieldContext(List<TreatmentDO> treatments) {
		// A new context is built on each call, filtered to package custom details and their tags.
		DataPatternContextDO dataPatternContext = new DataPatternContextDO("globalContext");
		DataPatternFilterDO dataPatternFilter = new DataPatternFilterDO();
		dataPatternFilter.setFilter(EnumSet.of(DataPatternFilterDO.Filter.PACKAGE_CUSTOM_DETAILS, DataPatternFilterDO.Filter.PACKAGE_CUSTOM_DETAIL_TAGS));
		dataPatternContext.setDataPatternFilter(dataPatternFilter);
		dataPatternContext.setSelectedTreatments(treatments);
		dataPatternContext.setCustomDetailsCommonToAllTreatments(true);
		dataPatternContext.setPackageSortContext(true);
		dataPatternContext.setGroupTreatmentsByFolder(false);
		return dataPatternContext;
	}
	/**
	 * @param folder The folder with the full path
	 * @param context The BusinessContext
	 * @return A string that represents the relative folder path from 
	 * the context's root folder to the given folder.
	 */
	public static String getRelativeFolderPath(FolderDO folder, BusinessContextDO context){
		String path = null;
		if (folder!=null&&context!=null){
			String fullPath = folder.getFullPathName();
			String root = context.getRootDataFolderPath();
			//need to account for the seperator that will be between the root and relative path
			int lengthToGo = root.length() + 1;
			if (lengthToGo<fullPath.length()){
				path = fullPath.substring(lengthToGo);
			}
		}
		// A folder equal to or shorter than the root, or missing arguments, give a single
		// backslash.
		if (path==null || path.length() == 0){
			path = "\\";
		}
		return path; 
	}


	/**
	 * Enough of the nodeDataDO's content is present that building a query will succeed
	 */
	public static boolean isReadyToBuildQuery(NodeDataDO nodeData, String flowType) {
		if (nodeData == null) {
			return false;
		}
		else if ("maFlow".equals(flowType)) {
			// The subject check applies only to the flow type "maFlow". There the literal id
			// sAsSubjectNotDefined is treated like a missing subject.
			if (nodeData.getSubjectID() == null) {
				return false;
			}
			else if (nodeData.getSubjectID().equals("sAsSubjectNotDefined")) {
				return false;
			}			
		}			
		
		if(nodeData instanceof MultiSelectNodeDataDO) {
			MultiSelectNodeDataDO mnodeDataDO = (MultiSelectNodeDataDO) nodeData;
			if (!mnodeDataDO.isReadyToRunQuery()) {
				return false;
			}
		}
		else if (nodeData instanceof SelectNodeDataDO) {
			// A select node needs a selection variable id before a query can be built.
			SelectNodeDataDO nodeDataDO = (SelectNodeDataDO) nodeData;
			if (nodeDataDO.getVarInfoId() == null) {
				return false;
			}
		}
		return true;
	}
	
	
	/**
	 * Helper method that calculates a (X,Y) position halfway between two nodes.
	 * If the two nodes are vertically aligned and the Y-delta falls within
	 * eight grid units, then add a grid unit to the X value. If the two nodes
	 * are horizontally aligned and the X-delta falls within sixteen grid units,
	 * then subtract a grid unit from the Y value.
	 * 
	 * @param node1    The first node.
	 * @param node2    The second node.
	 * @param newNode  The newly constructed node that will be inserted (linked)
	 *                 between the input nodes 
	 */
	public static void insertNewNodeAtMidpoint(CINode node1, CINode node2, CINode newNode) throws ApplicationException
	{
		int x1, x2, y1, y2 ;
		x1 = x2 = y1 = y2 = -1;
		
		// Coordinates come from the NodeDO when there is one, otherwise from the NodeDataDO. If
		// either node has neither, the method returns and the new node keeps its position.
		NodeDO ndo1 = node1.getNodeDO();
		NodeDataDO nddo1 = node1.getNodeDataDO();
		if(null!=ndo1) {
			x1 = ndo1.getX();
			y1 = ndo1.getY();
		}
		else if(null!=nddo1) {
			x1 = nddo1.getX();
			y1 = nddo1.getY();
		}
		else {
			return;
		}
		NodeDO ndo2 = node2.getNodeDO();
		NodeDataDO nddo2 = node2.getNodeDataDO();
		if(null!=ndo2) {
			x2 = ndo2.getX();
			y2 = ndo2.getY();
		}
		else if(null!=nddo2) {
			x2 = nddo2.getX();
			y2 = nddo2.getY();
		}
		else {
			return;
		}
		
		// The default snap values are 32 * 16 = 512 horizontally and 32 * 8 = 256 vertically, with
		// a grid unit of 32. The Flex client replaces them with 264, 132 and 22.
		int snapX = Math.round(32.0F) * 16;
		int snapY = Math.round(32.0F) * 8;
		int snapUnits = Math.round(32.0F);
		
		if(UIClientTypes.FLEX.equals(UIClientTypeHolder.get())) {
			snapX = 264;
			snapY = 132;
			snapUnits = 22;
		}
		
		// Example with the default snaps: nodes at (100, 0) and (101, 200) differ by 1 in x, so
		// they count as vertically aligned. The y gap of 200 is under 256, so the midpoint (100,
		// 100) moves to (132, 100). Integer division rounds positive midpoints down, so (100 +
		// 101) / 2 gives 100.
		int newX = (x1 + x2) / 2;
		int newY = (y1 + y2) / 2;
		// Two nodes count as aligned when one coordinate differs by less than 2. Both adjustments
		// can apply when the nodes nearly coincide.
		if( (Math.abs(x1 - x2) < 2)
		 && (Math.abs(y1 - y2) < snapY) ) {
			newX += snapUnits;
		}
		if( (Math.abs(y1 - y2) < 2)
		 && (Math.abs(x1 - x2) < snapX) ) {
			newY -= snapUnits;
		}
		// The new node must have a non-null NodeDO and NodeDataDO, and both get the same position.
		newNode.getNodeDO().setX(newX);
		newNode.getNodeDataDO().setX(newX);
		newNode.getNodeDO().setY(newY);
		newNode.getNodeDataDO().setY(newY);
	}
	
    
	/**
     * Examine the incoming new treatment and, for each dynamic custom detail
     * matching a dynamic custom detail of the existing treatment by label (or
     * id when there is no label) and data type, set the existing value on the
     * new treatment. Nothing is done when the system property
     * com.ralnoro.crm.overwrite_all_custom_details_on_treatment_update.enabled is set.
     * @param newTreatmentCopy The incoming treatment
     * @param targetTreatmentDO the existing treatment copy
     */
    public static void applyExistingValuesToTreatmentUDFs(TreatmentDO newTreatmentCopy, 
                                                          TreatmentDO targetTreatmentDO) {
        
        // Boolean.getBoolean is true only when the system property equals "true", ignoring case.
        // Any other value, or no property, keeps the merging below.
        if(Boolean.getBoolean("com.ralnoro.crm.overwrite_all_custom_details_on_treatment_update.enabled")){
            return;
        }
        
        // Both treatments must be non-null. If either side has no prompt values, the new treatment
        // is left unchanged.
        PromptValuesInterface newPvi = newTreatmentCopy.getPromptValues();
        PromptValuesInterface targetPvi = targetTreatmentDO.getPromptValues();
        
        if(newPvi == null || targetPvi == null) {
            return;
        }
        
        List<PromptDefinitionInterface> newPdis = PromptUtil.getVisualOrderOfDefinitions(newPvi, false);
        List<PromptDefinitionInterface> targetPdis = PromptUtil.getVisualOrderOfDefinitions(targetPvi, false);
        
        for(PromptDefinitionInterface newPdi : newPdis) {
            if(PromptHelper.isDescriptiveText(newPdi)) {
                continue;
            }
            
            boolean hasDynamicCustomDetails = false;
            if(newPdi.getUserInfo() != null) {
                String dynamicField = (newPdi.getUserInfo().get("dynamicField"));
                // A prompt takes an existing value only when its user info holds exactly "true"
                // under dynamicField. All other prompts of the new treatment keep their incoming
                // values.
                if(dynamicField != null && dynamicField.equals("true")) {
                    hasDynamicCustomDetails = true;
                }
            }
            
            if(!hasDynamicCustomDetails) {
                continue;
            }
            
            int newDataType = FieldInfoDO.getPromptDataType(newPdi.getPromptDataType()).getType();
            // Labels are compared in the current thread's locale, so the same two treatments can
            // match differently under another locale.
            Locale locale = LocaleHolder.get();
            
            for(PromptDefinitionInterface targetPdi : targetPdis) {
                // 0. Check for a name match
                // 1. Check for same data type.
                // 2. Check for dynamic custom details.
                // 3. If all that matches, set the new value from the old.
                String targetId = targetPdi.getPromptID();
                String targetLabel = targetPdi.getPromptLabel(locale);
                
                // If they have matching labels -or- labels are empty and have matching ids
                if((targetLabel != null && targetLabel.equals(newPdi.getPromptLabel(locale))) || 
                   (targetLabel == null && targetId != null && targetId.equals(newPdi.getPromptID()))) {
                    
                    int targetDataType = FieldInfoDO.getPromptDataType(targetPdi.getPromptDataType()).getType();
                    if(newDataType != targetDataType) {
                        break;
                    }
                    
                    hasDynamicCustomDetails = false;
                    if(targetPdi.getUserInfo() != null) {
                        String dynamicField = (targetPdi.getUserInfo().get("dynamicField"));
                        if(dynamicField != null && dynamicField.equals("true")) {
                            hasDynamicCustomDetails = true;
                        }
                    }
                    if(!hasDynamicCustomDetails) {
                        break;
                    }
                    
                    // At this point, things match, so apply the value from the target treatment
                    try {
                        newPvi.setPromptValue(newPdi, targetPvi.getPossiblyAnnotatedPromptValue(targetPdi));
                        break;
                    }
                    catch(PromptValueNotFoundException e) {
                        // No existing value, clear the new one
                        newPvi.clearPromptValue(newPdi);
                        break;
                    } catch (InvalidPromptValueException e) {
                        // Invalid value, leave the new value as is
                        break;
                    }
                    
                }
            }
 
        }
    }

	
	
	/**
	 * Utility inner class used to collect logging information.  Avoids
	 * creating and destroying StringBuffer objects.
	 *
	 */
	private static class FlowUtilityLog implements  FlowUtilityLogger {

		private final Log log;
		private final String indentString;
		private final int baseIndentLevel;

		/**
		 * This one buffer serves every line of the logger. logWithIndent empties it after each
		 * line, so appends between two calls form one line.
		 */
		final StringBuffer stb = new StringBuffer(80);

		public FlowUtilityLog(Log log, String indentString, int baseIndentLevel) {
			this.log = log;
			this.indentString = indentString;
			this.baseIndentLevel = baseIndentLevel;
		}

		@Override
		public FlowUtilityLogger logWithIndent(int indentLevel) {
			// Levels passed by the stored process data are relative to the base level given at
			// construction.
			FlowUtility.logWithIndent(stb, log, indentString, baseIndentLevel + indentLevel);
			return this;
		}

		@Override
		public FlowUtilityLogger append(Object o) {
			stb.append(o);
			return this;
		}
		
		@Override
		public <T> FlowUtilityLogger append(Collection<T> collection, FlowUtilityStringFactory<T> stringFactory) {
			
			FlowUtilityStringFactory f = stringFactory;
			
			if(null!=collection) {
				if(null==f) {
					f = new DefaultStringFactory();
				}
				
				// Elements are joined with ", " and nothing is logged; the caller ends the line
				// with logWithIndent.
				boolean first = true;
				for(T t : collection) {
					if(first) 
						first = false;
					else
						append(", ");
					append(f.createString(t));
				}
			}
			return this;
		}
		
		@Override
		public <T> FlowUtilityLogger appendWithIndent(Collection<T> collection, FlowUtilityStringFactory<T> stringFactory, int indentLevel) {
			
			FlowUtilityStringFactory f = stringFactory;
			
			if(null!=collection) {
				if(null==f) {
					f = new DefaultStringFactory();
				}
				
				Iterator<T> iter = collection.iterator();
				while(iter.hasNext()) {
					T t = iter.next();
					append(f.createString(t));
					// Each element is logged as its own line, with a trailing comma on all but the
					// last. Both collection methods use DefaultStringFactory when no factory is
					// given, and a null collection adds nothing.
					if(iter.hasNext())
						append(",");
					logWithIndent(indentLevel);
				}
			}
			return this;
		}
		
	}
	
	public static void setListDisplayAlwaysLabelFromNode(CINode node, List customDetails) {
        
		// rapid exit if applicable
        if (node==null ||
        	!node.isCustomFieldListAlwaysLabel() ||
        	null==customDetails	) return;
        
        // The flag is only ever set to true and never cleared. Entries that are not FieldInfoDO
        // are ignored.
        Iterator i = customDetails.iterator();
        while(i.hasNext()) {
        	Object o = i.next();
        	if(o instanceof FieldInfoDO) {
        		FieldInfoDO customDetail = (FieldInfoDO)o;
        		customDetail.setListDisplayAlwaysLabelFromNode(true);
        	}
        }
	}
}
