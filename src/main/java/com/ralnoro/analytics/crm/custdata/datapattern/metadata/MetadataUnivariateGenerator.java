package com.ralnoro.analytics.crm.custdata.datapattern.metadata;

import com.ralnoro.analytics.crm.client.AERunnable;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.VarConst;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternVar;
import com.ralnoro.analytics.crm.custdata.datapattern.IQueryUtil;
import com.ralnoro.analytics.crm.custdata.datapattern.MATableSet;
import com.ralnoro.analytics.crm.custdata.datapattern.QueryContext;
import com.ralnoro.analytics.crm.custdata.ejb.UnivariateMergeMetadataStoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.task.TaskDumpLog;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.TempLibUtil;
import com.ralnoro.iquery.metadata.InvalidIDException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.CreateTableDataSelection;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.RootDataItem;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.ResourceScope;
import com.ralnoro.iquery.metadata.expr.StringExpressionUtil;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Generates SAS query code to run univariate stats for the Foundation server using
 * info map information.
 * <p>
 * Information specific to running foundation univariate for multiple tables
 * but just one subject
 * are stored in {@link UnivariateMergeMetadataStoredProcessData}, which is then
 * used by the stored process to merge the values.
 *
 */
public class MetadataUnivariateGenerator
extends MetadataBaseGenerator
{
	/**
	 * Name of a basic output table used when not distributing subjects across multiple tables.
	 */
	private static final String BASE_OUTPUT_TABLE_NAME = "univariatestats";

	/**
	 * Functions used for AvgMinMax univariate 
	 */
	private static final String[] ALL_UNIVARIATE_FUNCS = {"MIN","MAX","MEAN"};
	/**
	 * Date items get only these two functions by default; MEAN is added for Numeric items or the
	 * AVGMinMax and InDatabase methods.
	 */
	private static final String[] MINMAX_UNIVARIATE_FUNCS = {"MIN","MAX"};
	/**
	 * Set by generateTasks even when there is nothing to generate.
	 */
	private boolean tasksGenerated = false;


	protected MetadataUnivariateGenerator(GenerationContext context)
	{
		super(context);
	}

	/**
	 * {@inheritDoc} Performs some additional test based on univariate
	 * options, provided in {@link GenerationConfiguration}
	 * @see com.ralnoro.analytics.crm.custdata.datapattern.metadata.MetadataBaseGenerator#acceptDataItem(com.ralnoro.analytics.crm.custdata.datapattern.DataPatternVar)
	 */
	@Override
	public boolean acceptDataItem(DataPatternVar ref)
	{
		// Each check can only reject. Only Interval-level Numeric or Date items that have metadata
		// and an enabled option reach the base-class test.
		if ("None".equalsIgnoreCase(ref.getMetadata()))
		{
			return false;
		}
		if (!"Interval".equalsIgnoreCase(ref.getLevel()))
		{
			return false;
		}
		if (! ("Numeric".equalsIgnoreCase(ref.getType()) 
				|| "Date".equalsIgnoreCase(ref.getType())))
		{
			return false;
		}
		GenerationConfiguration config = getContext().getConfiguration();
		if ("Numeric".equalsIgnoreCase(ref.getType())) {			
			if (!config.isIntervalEnabled())
			{
				return false;			
			}
		} else if ("Date".equalsIgnoreCase(ref.getType())) {
			if (!config.isDateEnabled())
			{
				return false;				
			}
		}		
		return super.acceptDataItem(ref);
	}
	
	private final SummaryComparator summaryComparator = new SummaryComparator();
	
	/**
	 * Generates Univariate tasks, grouped by subject (and filter key).
	 * Within each group the queries are launched in number of groups
	 * established by maxtables in group. Within that group, the summary
	 * univariates are grouped to reduce the number of tables that need
	 * to be summarized to limit logging information and disk space.
	 */
	@Override
	public void generateTasks(@NonNull TaskSequence taskSequence)
	throws ApplicationException
	{
		// Set before the empty check, so isTasksGenerated reports true even when no task was
		// added.
		tasksGenerated = true;
		if (! this.hasAnyItems() )
		{
			return;
		}
		
		initUnivariateMergeStoredProcessData();
		// Detail items that are not filter items are grouped once under a blank subject, which
		// later becomes a null subjectID.
		@SuppressWarnings("null")
		List<String> nonAggregate = Collections.singletonList("");
		AggregateKeyMap sortedItems = new AggregateKeyMap();
		for (DataPatternVar dpVar : getAcceptedItems())
		{
			Boolean aggregate = Boolean.valueOf(dpVar.getVarInfoDO().isAggregate());
			// Only Numeric and Date pass acceptDataItem, so anything not Numeric here is Date.
			String type = ("Numeric".equalsIgnoreCase(dpVar.getType()) ? "Numeric" : "Date");
			/*
			 * filter is used to loop over each table. It is only used if there is
			 * a table.
			 */
			String tableName = (MAUtil.isStringAllBlank(dpVar.getTableName())  || dpVar.isFilterItem() 
					? ""
					: dpVar.getTableName());
			String metaFilter = String.valueOf(dpVar.getCustomOption("MetadataFilter"));
			// Aggregate and filter items are added once for each valid subject. With no valid
			// subjects the variable lands in no group and gets no task.
			List<String> validSubjects = (!aggregate && !dpVar.isFilterItem() 
					? nonAggregate
					: MAUtil.nonNullList(dpVar.getVarInfoDO().getValidSubjects()));
			for (String s : validSubjects)
			{
				// Each get supplies the next nesting level, so the key chain is aggregate, type,
				// table, subject, filter.
				sortedItems.get(aggregate).get(type).get(tableName).get(s).get(metaFilter).add(dpVar);
			}
		}
		/*
		 * SortedItems is now sorted by 
		 * <ul>
		 * <li>Aggregate(Boolean).</li>
		 * <li>Type(String), currently either {@code Date or Numeric}</li>
		 * <li>tablename (String) no tablename (the empty string) first, otherwise by 
		 * {@link String#compareTo(String) String order}.</li>
		 * <li>subject (String) null first (variables are not defined to be used in any subject)
		 * otherwise by {@link String#compareTo(String) String order}.</li>
		 * <li>filter (String), null/empty first (variables whose item is excluded by the Table Filter, which does
		 * not create a filtered table), otherwise by the name of the filter that is used to create a temporary filtered view</li>
		 * </ul> 
		 * Each list of variables with the same keys are used to create one univariate query tasks.  
		 */
		for (Map.Entry<Boolean,TypeKeyMap> aggregateKey : sortedItems.entrySet())
		{
			boolean aggregate = aggregateKey.getKey().booleanValue();
			for (Map.Entry<String,TableKeyMap> typeKey : aggregateKey.getValue().entrySet())
			{
				String type = typeKey.getKey();
				for (Map.Entry<String, SubjectKeyMap> tableKey : typeKey.getValue().entrySet())
				{
					String table = tableKey.getKey();
					for (Map.Entry<String,FilterKeyMap> subjectKey : tableKey.getValue().entrySet())
					{
						// Turns the blank subject key back into null, which selects the plain
						// univariatestats output table.
						String subjectID = (MAUtil.isStringAllBlank(subjectKey.getKey())
								? null
								: subjectKey.getKey());
						for (Map.Entry<String,List<DataPatternVar>> filterKey : subjectKey.getValue().entrySet())
						{
							// With no table each batch is limited to 1. Otherwise the info map's
							// MaxProcSummary limit is passed to getIteratorUpperBound.
							int max = (MAUtil.isStringAllBlank(table)
									? 1
									: this.getContext().getMAInfoMap().getMaxProcSummary());
							// Shared by every task in this group. generateTaskName clears it
							// before each use.
							StringBuilder nameBuilder = new StringBuilder();
							int lowerBound = 0;
							int upperBound = 0;
							
							List<DataPatternVar> fullList = MAUtil.nonNullList(filterKey.getValue());
							// Puts non-summary variables before summary ones so each kind is
							// contiguous. generateTask takes the summary flag from the first
							// variable of a batch only.
							Collections.sort(fullList, this.summaryComparator);
							while (lowerBound < fullList.size())
							{
								upperBound = this.getIteratorUpperBound(fullList, lowerBound, max);
								List<DataPatternVar> targetList = fullList.subList(lowerBound,upperBound);
								// Stops the loop if the bound does not advance past lowerBound,
								// which would otherwise repeat forever.
								if (targetList.isEmpty())
								{
									break;
								}
								generateTask(taskSequence, nameBuilder, subjectID, targetList);
								lowerBound = upperBound;
							}
						}						
					}
				}
			}
			
		}

	}
	
	/**
	 * Called from {@link #generateTasks(TaskSequence)} to generate a single query task and associated
	 * merge stored process metadata entries.
	 * @param taskSequence
	 * @param nameBuilder
	 * @param subjectID
	 * @param targetList
	 * @throws ApplicationException 
	 */
	private void generateTask(@NonNull TaskSequence taskSequence,
			@NonNull StringBuilder nameBuilder, String subjectID,
			List<DataPatternVar> targetList) 
	throws ApplicationException
	{
		String name = generateTaskName(nameBuilder,subjectID,targetList);
		MAQueryInterface query = newMAQuery(taskSequence.getSID(),name);
		String memberTableName = MATableSet
				.generateUniqueMAMetaTableName();
		StringBuilder fqMemberName = new StringBuilder(64);
		fqMemberName.append(
				this.getContext().inputLibref())
				.append('.')
				.append(memberTableName);
		String dependentTableName = fqMemberName.toString();
		// Keyed by variable id. The merge entries below are added in id order.
		Map<String,String> dpVarSasNames = new TreeMap<String,String>();
		Set<String> usedNames = new TreeSet<String>();
		/*
		 * Generate valid SAS names for output columns.
		 * Base size leaves enough space for the function suffixes added to the names.
		 */
		for (DataPatternVar var : targetList)
		{
			// SAS names are at most 32 characters. Reserving "_mean" leaves 32 - 5 = 27, so a base
			// name plus "_MIN", "_MAX" or "_MEAN" still fits.
			String sasName = MAUtil.makeFieldNameValid("VAR", usedNames, 32-"_mean".length());
			// Recording each name keeps later variables in the same batch from reusing it.
			usedNames.add(sasName);
			dpVarSasNames.put(var.getId(), sasName);
		}
		// The whole batch runs as summary or SQL according to its first variable.
		boolean summaryUnivariate = targetList.get(0).isSummaryUnivariate();
		AERunnable runnable = this.new UnivariateRunnable(
				targetList, 
				subjectID, 
				dpVarSasNames, 
				dependentTableName, 
				this.getContext(),
				summaryUnivariate);
		query.setInterface(runnable);
		String dependentQueryName = query.getName();
		query.setMember(dependentTableName);
		// An empty list is passed, so no other task names are supplied as dependencies of this
		// query.
		query.setExeRule(FlowUtility.getExecutionRule(new ArrayList<String>(0)));
		taskSequence.add(query);
		
		/*
		 * Subject ID is null if the subject is not explicitly being set.
		 * Subject ID is supplied if it is being set to support the extra
		 * output parameter in each output variable definition.
		 */
		String outputTableName = (null == subjectID
				? BASE_OUTPUT_TABLE_NAME
				: this.getMetadataTable(subjectID, BASE_OUTPUT_TABLE_NAME, true));
		UnivariateMergeMetadataStoredProcessData mergeSTP = getUnivariateMergeMetadataStoredProcessData();
		// The merge stored process must wait for this query before reading dependentTableName.
		mergeSTP.addTaskToWaitFor(dependentQueryName);
		for (Map.Entry<String,String> entry : dpVarSasNames.entrySet())
		{
			// Every variable of the batch maps its SAS column in the member table to the subject's
			// output table.
			mergeSTP.addTargetTable(
					subjectID, 
					entry.getKey(),
					entry.getValue(), 
					dependentTableName,
					outputTableName);
		}
	}
	
	/**
	 * Called from {@link #generateTask(TaskSequence, StringBuilder, String, List)} to generate
	 * the name of a crm query task.
	 * @param nameBuilder reused to build names.
	 * @param subjectID target subject of univariate stats
	 * @param targetList variables being processed.
	 * @return name of the task.
	 */
	private String generateTaskName(@NonNull StringBuilder nameBuilder,
			String subjectID, List<DataPatternVar> targetList)
	{
		// Cleared because the same builder is reused across tasks.
		nameBuilder.setLength(0);
		 nameBuilder.append("Univariate:");
		 targetList = MAUtil.nonNullList(targetList);
		 for (DataPatternVar var : targetList)
		 {
			 if (nameBuilder.length() > 0)
			 {
				 nameBuilder.append('/');
			 }
			 else
			 {
				 nameBuilder.append(subjectID)
				 	.append(':');
			 }
			 nameBuilder.append(var.getId());
		 }
		 return nameBuilder.toString();
	}
	
	/**
	 * Returns true if tasks have been generated.
	 */
	public boolean isTasksGenerated()
	{
		return this.tasksGenerated;
	}

	/**
	 * Hierachial sort key for arranging univariate queries.
	 *
	 */
	private static class FilterKeyMap
	extends AutoInitMap<String,List<DataPatternVar>>
	{
		/**
		 * Serialization id - FilterKeyMap
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * Basic null and empty values treated the same.
		 */
		@Override
		public List<DataPatternVar> get(Object key) 
		{
			// Null and blank filter names share the "" key, so unfiltered items form one group.
			if (MAUtil.isStringAllBlank(key))
			{
				key = "";
			}
			return super.get(key);
		}

		@Override
		public List<DataPatternVar> initialValue() 
		{
			return new ArrayList<DataPatternVar>();
		}
	}
	/**
	 * Hierachial sort key for arranging univariate queries.
	 *
	 */
	private static class SubjectKeyMap
	extends AutoInitMap<String,FilterKeyMap>
	{
		/**
		 * Serialization id
		 */
		private static final long serialVersionUID = 1L;

		@Override
		public FilterKeyMap initialValue() 
		{
			return new FilterKeyMap();
		}
		
	}
	
	/**
	 * Supplies the next nesting level for missing keys, as do the other key maps.
	 */
	public static class TableKeyMap
	extends AutoInitMap<String,SubjectKeyMap>
	{
		/**
		 * Serialization id
		 */
		private static final long serialVersionUID = 1L;

		@Override
		public SubjectKeyMap initialValue() 
		{
			return new SubjectKeyMap();
		}		
	}
	public static class TypeKeyMap
	extends AutoInitMap<String,TableKeyMap>
	{
		/**
		 * Serialization id
		 */
		private static final long serialVersionUID = 1L;

		@Override
		public TableKeyMap initialValue() 
		{
			return new TableKeyMap();
		}		
	}
	
	public static class AggregateKeyMap
	extends AutoInitMap<Boolean,TypeKeyMap>
	{
		/**
		 * Serialization id - AggregateKeyMap
		 */
		private static final long serialVersionUID = 1L;

		@Override
		public TypeKeyMap initialValue() 
		{
			return new TypeKeyMap();
		}		
	}
	
	/**
	 * Class that executes the univariate query - not using taskgraph - just using it for
	 * threading.
	 *
	 */
	private class UnivariateRunnable
	implements AERunnable , TaskDumpLog
	{
		private final List<DataPatternVar> dpVars;
		private final Map<String,String> dpVarSasNames;
		private final String memberTableName;
		private final GenerationContext context;
		private final String subjectID;
		private final boolean summary;
		
		UnivariateRunnable(
				@NonNull List<DataPatternVar> dpVars,
				String subjectID,
				@NonNull Map<String,String> dpVarSasNames, 
				@NonNull String memberTableName, 
				@NonNull GenerationContext context, 
				boolean summary)
		{
			this.dpVars = MAUtil.nonNullList(dpVars);
			this.dpVarSasNames = dpVarSasNames;
			this.context = context;
			this.memberTableName = memberTableName;
			this.subjectID = subjectID;
			this.summary = summary;
		}

		@Override
		public void run()
		throws ApplicationException
		{
			if (this.dpVars.isEmpty())
			{
				return;
			}
			try
			{
				// Batches are grouped under one aggregate key, so the first variable speaks for
				// all of them.
				boolean isAggregate = this.dpVars.get(0).getVarInfoDO().isAggregate();
				new UnivariateQueryGenerator(
						this.dpVars,
						subjectID,
						this.dpVarSasNames,
						memberTableName,
						QueryContext.getInformationMap(),
						this.context,
						summary,
						isAggregate).run();
			}
			catch (Exception e)
			{
				// A fresh builder is used because the shared one in generateTasks may serve other
				// tasks.
				StringBuilder nameHolder = new StringBuilder(128);
				generateTaskName(nameHolder, subjectID, dpVars);
				nameHolder.insert(0, "Error running univariate on: ");
				getLog(context.getSID()).error(nameHolder.toString(),e);
				// ApplicationException is rethrown as is. Anything else is wrapped so run keeps
				// its declared exception type.
				throw (e instanceof ApplicationException
						? (ApplicationException)e
						: new ApplicationException(e));
			}

		}

		/* (non-Javadoc)
		 * @see com.ralnoro.analytics.crm.task.TaskDumpLog#logTaskDump(java.lang.StringBuffer, java.lang.String, com.ralnoro.analytics.crm.log.Log, int)
		 */
		@Override
		public void logTaskDump(StringBuffer buf, String indentString,
				Log log, int indentLevel)
		throws ApplicationException
		{
			MetadataUtil.logVars(
					UnivariateQueryGenerator.class, 
					this.dpVars, 
					buf, 
					indentString, 
					log, 
					indentLevel);
		}
	}

	/**
	 * Generates queries for executing univariates for type
	 * of dpVars.
	 *
	 */
	private class UnivariateQueryGenerator
	extends QueryGenerator
	implements AERunnable
	{
		private final List<DataPatternVar> dpVars;
		private final String subjectID;
		private final String memberTableName;
		private final boolean summaryUnivariate;
		private final boolean aggregateItems;
		private final Map<String,String> dpVarSasNames;

		public UnivariateQueryGenerator(
				List<DataPatternVar> dpVars,
				String subjectID,
				@NonNull Map<String,String> dpVarSasNames, 
				@NonNull String memberTableName, 
				InformationMap infoMap, 
				GenerationContext context, 
				boolean summaryUnivariate,
				boolean aggregateItems) 
		{
			super(infoMap, context);
			this.dpVars = MAUtil.nonNullList(dpVars);
			this.subjectID = subjectID;
			this.memberTableName = memberTableName;
			this.summaryUnivariate = summaryUnivariate;
			this.dpVarSasNames = dpVarSasNames;
			this.aggregateItems = aggregateItems;
		}

		/* (non-Javadoc)
		 * @see com.ralnoro.analytics.crm.client.AERunnable#run()
		 */
		@Override
		public void run() throws ApplicationException
		{
			try
			{
				// The finally block still runs on this early return, so removeDS and
				// cleanupContext always execute.
				if (this.dpVars.isEmpty())
				{
					return;
				}
				/*
				 * Activate variables and initialize queries.
				 */
				MetadataUnivariateGenerator.this.setExecutionContext(
						ExecType.UNIVARIATE, 
						(this.summaryUnivariate 
								? VarConst.Method.Summary
								: VarConst.Method.SQL), 
						(null == this.subjectID
								? ""
								: this.subjectID),
						this.dpVars,
						null);
				this.getDataSelection().setID("My_Model_ID");
				List<DataItem> resultItems = new ArrayList<DataItem>(this.dpVars.size());
				for (DataPatternVar var : this.dpVars)
				{
					DataItemDescriptor descr = this.initializeDataItem(subjectID, var);
					if (null == descr || null == descr.getDataItem())
					{
						throw new ApplicationException("Unable to initialize data item: " + var.getId());
					}
					DataItem di = descr.getDataItem();
					String outName = this.dpVarSasNames.get(var.getId());
					if( null == outName )
					{
						// Every variable must have been named in generateTask. A missing name
						// means the map and the list disagree.
						throw new CodingException("No SAS Name for " + var.getId());
					}
					DataItem dir = this.createDataItemReference(di, 
						Role.COLUMN, 
						di.getUsage(),
						false);
					dir.setResultSetID(outName);
					// Detail usage keeps rows unaggregated when the items are not aggregates.
					if (! this.aggregateItems)
					{
						dir.setUsage(DataItemActionType.USAGE_DETAIL);
					}
					resultItems.add(dir);
					
				}
				
				this.setMetadataFilter(this.dpVars.get(0), this.getDataSelection());
				
				List<DataPatternVar> subjectVars = (null == this.subjectID 
						? new ArrayList<DataPatternVar>(0)
						: MAUtil.nonNullList(
								this.getContext().getMAInfoMap().getOutputVariableList(subjectID)));
				if (! subjectVars.isEmpty())
				{
					/*
					 * Add the subject ID and join to add an 
					 * extra rsid in the output table.
					 */
					Role role = aggregateItems ? Role.COLUMN : Role.HIDDEN;
					DataItemActionType usage = aggregateItems ? DataItemActionType.USAGE_CATEGORY : DataItemActionType.USAGE_DETAIL;
					DataItem resultItem = null;
					for (DataPatternVar sVar : subjectVars)
					{
						DataItem subjectItem = this.getDataItemByID(sVar.getId());
						resultItem = this.createDataItemReference(subjectItem, role, usage, false);
						
						if (! aggregateItems)
						{
							break;
						}
					}
					// For aggregates this is the last subject reference created. For detail items
					// it is the first.
					this.narrowJoinsTowardsTable(this.getDataSelection(), resultItem);
				}

				DataSelection queryDS = this.getDataSelection();
				if (aggregateItems)
				{
					// Wrapping duplicates the subject columns. The last subjectVars.size() result
					// columns are taken to be those copies and are hidden, and none are hidden
					// when there are no subject variables.
					queryDS = IQueryUtil.wrapSelectionWithNewSelection(queryDS);
					List<DataItem> newRI = queryDS.getResultItems(Role.COLUMN);
					/*
					 * Relation modification in wrap has created another scalar item
					 * for the BYvariable, let's remove the dup'd subject ID 
					 */
					for (DataItem subjectDI : newRI.subList(newRI.size() - subjectVars.size(), newRI.size()))
					{
						queryDS.setResultItemRole(subjectDI, Role.HIDDEN);
					}
				}

				String tableName = this.memberTableName;
				String postProcessingText = null;
				
				if( this.summaryUnivariate )
				{
					// The summary path writes the selection to a holding view VIEW1 in the temp
					// library. %mausumm then summarises its columns into memberTableName.
					CreateTableDataSelection tableSelection = IQueryUtil.createHoldingTable(queryDS,
							this.getInformationMap(),
							"VIEW1",
							queryDS.getID(), 
							false);
					queryDS = tableSelection;
					tableName = TempLibUtil.getTempLibname(tableSelection)
							+ '.'
							+ "VIEW1";
					StringBuilder mcountMacroCall = new StringBuilder(256);
					// Allows 33 characters per variable: a space plus a name of up to 32.
					StringBuilder columnNames = new StringBuilder(33*this.dpVars.size());
					List<DataItem> sourceItems = MAUtil.nonNullList(queryDS.getResultItems(Role.COLUMN));
					for (DataItem item : sourceItems)
					{
						columnNames.append(' ').append(item.getResultSetID());
					}
					// MAError and MAMsg are cleared before the macro runs. MADebug follows the
					// task log's debug level.
					mcountMacroCall.append("%let MAError=;\n");
					mcountMacroCall.append("%let MAMsg=;\n");
					mcountMacroCall.append("%let MADebug=")
					 .append((MetadataUnivariateGenerator.this.getLog(this.getContext().getSID()).isDebugEnabled()
							 ? "Y" 
							 : "N"))
					 .append(";\n");
					mcountMacroCall.append("%mausumm(")
					 .append(tableName)
					 .append(',')
					 .append(columnNames.toString())
					 .append(',')
					 .append(this.memberTableName)
					 .append(");\n");
					postProcessingText = mcountMacroCall.toString();
				}
				else
				{
					List<DataItem> sourceItems = MAUtil.nonNullList(queryDS.getResultItems(Role.COLUMN));
					// Columns are paired with variables by position, so result-item order must
					// match dpVars order. Extra entries on either side are ignored.
					int max = Math.min(sourceItems.size(),this.dpVars.size());
					for (int i = 0; i < max; i++)
					{
						DataItem item = sourceItems.get(i);
						DataPatternVar dpVar = this.dpVars.get(i);
						
						VarConst.UnivariateMethod method = dpVar.getUnivariateMethod();
						String[] univariateFuncs;
						// AVGMinMax and InDatabase yield all three. Otherwise
						// Numeric gets MIN, MAX and MEAN while Date gets MIN and MAX.
						switch (method)
						{
							case AVGMinMax:
								univariateFuncs = ALL_UNIVARIATE_FUNCS;
								break;
							case InDatabase:
								univariateFuncs = ALL_UNIVARIATE_FUNCS;
								break;
							default:
								univariateFuncs = ("Numeric".equalsIgnoreCase(dpVar.getType())
										? ALL_UNIVARIATE_FUNCS
										: MINMAX_UNIVARIATE_FUNCS);
						}
						
						// The raw column is hidden so only the aggregate columns are output.
						queryDS.setResultItemRole(item, Role.HIDDEN);
						for (String func : univariateFuncs)
						{						
							DataItem aggItem = this.createAggregateItem(queryDS, item, func);
							queryDS.addBusinessItem(aggItem);
							queryDS.addResultItem(aggItem, Role.COLUMN);
							// For example, VAR1 becomes VAR1_MIN, VAR1_MAX and VAR1_MEAN.
							aggItem.setResultSetID(item.getResultSetID() + "_" + func);
						}

					}
				}
				this.executeQuery(queryDS, 
						null, 
						postProcessingText, 
						tableName, 
						false,
						false);
				// Reached only when the query succeeds. Any Throwable goes to
				// handleExecutionException instead.
				MetadataUnivariateGenerator.this.notifyExecutionComplete();
			}
			catch (Throwable t)
			{
				MetadataUnivariateGenerator.this.handleExecutionException(t);
			}
			finally
			{
				// The nested finally runs cleanupContext even if removeDS throws.
				try
				{
					IQueryUtil.removeDS(this.getInformationMap(), this.getDataSelection());
				}
				finally
				{
					MetadataUnivariateGenerator.this.cleanupContext();
				}
			}
			
		}

		/**
		 * Creates an expression based data item
		 * for the aggregate function "Function" with the physical physical data item
		 * as its source.
		 * @param ds the data selection in which the data item is created.
		 * @param sourceItem the original physical items from which expressions are created appropriately.
		 * @param function MEAN/MIN/MAX etc.
		 * @return expression based data item of type aggregate.
		 * @throws InvalidIDException
		 * @throws MetadataException
		 */
		private RootDataItem createAggregateItem(
				DataSelection ds,
				DataItem sourceItem, 
				String function)
		throws InvalidIDException,
		MetadataException
		{
			// Builds an expression such as MEAN(<<id>>) over the source item, marked as an
			// aggregate.
			RootDataItem expDataItem = ds.newDataItem();
			ExpressionInterface exp = StringExpressionUtil.getInstance()
			.newExpression(
				ds.getBusinessModel(),                        
				function + "(<<" + sourceItem.getID() + ">>)",
				2,
				ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);
		    expDataItem.setExpression(exp);
		    expDataItem.setActionSupported(DataItemActionType.USAGE_AGGREGATE,true);
		    expDataItem.setUsage(DataItemActionType.USAGE_AGGREGATE);
		    return expDataItem;
		}

	}
	
	/**
	 * Compares {@link DataPatternVar} based on 
	 * {@link DataPatternVar#isSummaryUnivariate()} - non-summary before summary,
	 * null values last.
	 *
	 */
	private class SummaryComparator
	implements Comparator<DataPatternVar>
	{

		/* (non-Javadoc)
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		@Override
		public int compare(DataPatternVar o1, DataPatternVar o2)
		{
			int ret = 0;
			if (o1 == null && o2 == null)
			{
				ret = 0;
			}
			else if (o1 == null || o2 == null)
			{
				// A null sorts after any non-null variable.
				ret = (o1 == null ? 1 : -1);				
			}
			else
			{
				/*
				 * Summary
				 */
				int i1 = (o1.isSummaryUnivariate() ? 1 : 0); 
				int i2 = (o2.isSummaryUnivariate() ? 1 : 0);
				// The difference is only -1, 0 or 1, so it cannot overflow.
				ret = (i1 - i2);
			}
			return ret;
		}		
	}
}
