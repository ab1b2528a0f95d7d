package com.ralnoro.analytics.crm.custdata.datapattern.metadata;

import com.ralnoro.analytics.crm.client.AERunnable;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.VarConst;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternVar;
import com.ralnoro.analytics.crm.custdata.datapattern.IQueryUtil;
import com.ralnoro.analytics.crm.custdata.datapattern.MATableSet;
import com.ralnoro.analytics.crm.custdata.datapattern.QueryContext;
import com.ralnoro.analytics.crm.custdata.ejb.NominalMetadataStoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.task.TaskDumpLog;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.iquery.intelligentquery.IntelligentQueryException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.Role;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

public class MetadataSQLCountsGenerator  extends MetadataBaseGenerator {

    
	protected MetadataSQLCountsGenerator(GenerationContext context) {
		super(context);
	}

	
	/**
	 * Accepts only categorical counts items that are Char or Numeric, with that type enabled. The
	 * level must be Nominal, Binary, Ordinal or Unary (case-insensitive). The base class checks
	 * come last.
	 */
	@Override
	public boolean acceptDataItem(DataPatternVar ref) {
		if (!isCountsMetadata(ref)) {
			return false;
		}
		if (isForcedMethod(ref, VarConst.Method.Summary)) {
			return false;
		}

	    GenerationConfiguration config = getContext().getConfiguration();
	    boolean isForcedToThisMethod = isForcedMethod(ref, VarConst.Method.SQL);
	    if ("Char".equalsIgnoreCase(ref.getType())) {
		    if (!config.isCharEnabled()) {
		    	return false;
		    }
  		    // Forcing a variable to SQL overrides a Summary setting for its type. Forcing it to
  		    // Summary rejects it outright (see above).
  		    if (!isForcedToThisMethod && config.isCharSummary()) {
			    return false;
		    }
	    } else if ("Numeric".equalsIgnoreCase(ref.getType())) {
		    if (!config.isNumericEnabled()) {
		    	return false;
		    } 	
		    if (!isForcedToThisMethod && config.isNumericSummary()) {
			    return false;
		    }
	    } else {
	    	// Types other than Char and Numeric are never counted here.
	    	return false;
	    }   
	    
	    if (!("Nominal".equalsIgnoreCase(ref.getLevel()) || "Binary".equalsIgnoreCase(ref.getLevel()) || "Ordinal".equalsIgnoreCase(ref.getLevel()) || "Unary".equalsIgnoreCase(ref.getLevel()))) {
	    	return false;
	    }
	    
	    return super.acceptDataItem(ref);
				
	}
	
  /**
   * Populate the system with the tasks needed to generate the
   * nominal counts. 
   * 
   * This method generates the query tasks, and 
   * queues them up in the stored process. Later, the
   * stored process will be run to read the nominal counts
   * and write the corresponding metadata.
   */
  @Override
  public void generateTasks(@NonNull TaskSequence taskSequence) throws ApplicationException {
	  
	  // With no accepted items, the stored process data is not initialised and no tasks are added.
	  if (!hasAnyItems()) {
		  return;
	  }
	  
	initNominalStoredProcessData();
	  
	NominalMetadataStoredProcessData stp = getNominalStoredProcessData();
	  
    /* Initialize nominal metadata generation for every
     * categorical variable and each of its subjects. */
		for(DataPatternVar dpVar : getAcceptedItems()) {
			List<String> subjects = MAUtil.nonNullList(dpVar.getVarInfoDO().getValidSubjects());
			// One query task per variable and subject pair. The task is named
			// "<varID>:<subjectID>".
			for (String s : subjects) {
				MAQueryInterface maQuery = newMAQuery(taskSequence.getSID(), dpVar.getId() + ":" + s);
					
				// Each pair gets its own uniquely named member table in the input library, so
				// tasks never write to the same table.
				String memberTableName = MATableSet.generateUniqueMAMetaTableName();

				StringBuilder builder = new StringBuilder(64);
				builder.append(getContext().inputLibref()).append('.').append(memberTableName);
				String fqTableName = builder.toString();
				maQuery.setInterface(new CountRunnable(dpVar, s, fqTableName, getContext()));
				maQuery.setMember(fqTableName);			
				// An execution rule built from an empty list, so the task has no prerequisites.
				maQuery.setExeRule(FlowUtility.getExecutionRule(new ArrayList<>(0)));
				
				taskSequence.add(maQuery);

				
				// Only Char and Numeric items are accepted, so anything not Char is Numeric here.
				Type type = "Char".equalsIgnoreCase(dpVar.getType()) ? Type.CHARVALUE : Type.NUMVALUE;
				// note that counts are written to a different table than values
				String outputTableName = getMetadataTable(s, MetadataUtil.getRootTableName(type, "counts"));
				stp.addTargetTable(dpVar, fqTableName, outputTableName, NominalMetadataStoredProcessData.Counts.COUNTS, type);
								
				// The stored process waits for every count query before it reads the member
				// tables.
				stp.addTaskToWaitFor(maQuery.getName());
			}
		}
	}

	/**
	 * The Runnable that generates SQL for a subject and member 
	 */
	private class CountRunnable implements AERunnable, TaskDumpLog {
		
		private final DataPatternVar dpVar; 
		private final String subjectID,
		                     memberTableName;
	  	private final GenerationContext context;
		
		CountRunnable(@NonNull DataPatternVar dpVar, String subjectID, @NonNull String memberTableName, @NonNull GenerationContext context) {
			this.dpVar = dpVar;
			this.context = context;
			this.subjectID = subjectID;
			this.memberTableName = memberTableName;
		}
		
		/**
		 * The inner Runnable is used to generate the SQL from the IQuery API
		 */
		@Override
		public void run()
				throws ApplicationException {
			
		    // Any failure, including errors, is reported through handleExecutionException. The
		    // execution context is cleaned up in every case.
		    try {
		    	setExecutionContext(ExecType.COUNT, VarConst.Method.SQL, subjectID, dpVar);
				new CountQueryGenerator(dpVar, subjectID, memberTableName, QueryContext.getInformationMap(), context).run();
				notifyExecutionComplete();
		    } catch (Throwable t) {
		    	handleExecutionException(t);
		    } finally {
		    	cleanupContext();
		    }
		}
		
		@Override
		public void logTaskDump(StringBuffer buf, String indentString, Log log, int indentLevel) throws ApplicationException {
			MetadataUtil.logVars(CountQueryGenerator.class, dpVar, buf, indentString, log, indentLevel);
		}
	
	}
  
	/**
	 * Query generator for categorical variables (using SQL)
	 * Information about variables and subjects come in via the DataPatternVars.
	 */
	private static class CountQueryGenerator extends QueryGenerator implements AERunnable {
		
		private final DataPatternVar dpVar; 
		private final String subjectID,
		                     memberTableName;
		
		public CountQueryGenerator(@NonNull DataPatternVar dpVar, String subjectID, @NonNull String memberTableName, InformationMap infoMap, GenerationContext context) {
			super(infoMap, context);
			this.dpVar = dpVar;
			this.subjectID = subjectID;
			this.memberTableName = memberTableName;
		}
		
		/**
		 * Produces the SQL code for nominal count metadata extraction from a dpVar and 
		 * subject id pair.
		 */
		@Override
		public void run()
				throws ApplicationException {
			
			// When the item cannot be resolved for this subject, nothing is queried and no member
			// table is written.
			DataItemDescriptor descr = initializeDataItem(subjectID, dpVar);
			if (null == descr || null == descr.getDataItem()) {
				return;
			}
			DataItem dataItem = descr.getDataItem();	
			
		    // Names are reset before each query so unique names are only unique within this query.
		    resetUsedNames();
		    createUniqueName(dpVar, false /* usesPrefix */);

			
			try {
				// This ID is also given to the wrapping step in the multi-part structure.
				getDataSelection().setID("My_Model_ID");

			    List<DataItem> dataItemList = new ArrayList<DataItem>();
			    List<DataItem> subjectDataItems = new ArrayList<DataItem>();

		    	String varName = getSasName(dpVar.getId());
		    	dataItem.setResultSetID(varName);
				dataItemList.add(dataItem);
				
				// The subject's output variables become the key items the counts are grouped by.
				List<DataPatternVar> subjectVars = MAUtil.nonNullList(getContext().getMAInfoMap().getOutputVariableList(subjectID));
				for (DataPatternVar groupVar : subjectVars) {
					createUniqueName(groupVar, false /* usesPrefix */);

					subjectDataItems.add(getDataItemByID(groupVar.getId()));
				}

				
				DataSelection ds = getDataSelection(dataItem, dpVar, subjectDataItems);
				try {
					executeQuery(ds, memberTableName, false /* bypassTransformation */);
				} finally {
					
					// The selection actually run, which may be a wrapper, is removed here. The
					// base selection is removed in the outer finally. Both are removed even when
					// the query fails.
					IQueryUtil.removeDS(getInformationMap(), ds);	
				}
			} catch ( MetadataException e ) {
				throw new ApplicationException(e);
			} catch ( IntelligentQueryException e ) {
				throw new ApplicationException(e);
			} finally {
			    IQueryUtil.removeDS(getInformationMap(), getDataSelection());
			}
		}
			
		
		private DataSelection getDataSelection(DataItem dataItem, DataPatternVar dpVar, List<DataItem> subjectDataItems) 
			throws ApplicationException {
			try {
				subjectDataItems = MAUtil.nonNullList(subjectDataItems);
				
				/* Two possible query structures used to derive nominal counts and categories. */
	            
				if (dataItem.getUsage() == DataItemActionType.USAGE_AGGREGATE || subjectDataItems.size() > 1) {
						
					return getMultiPartKeyDS(dataItem, dpVar, subjectDataItems);
				} 
				
				return getSingleKeyDS(dataItem, dpVar, subjectDataItems);
	
			} catch ( MetadataException e ) {
				throw new ApplicationException(e);
			}
		}

	
			
		
		/**
		 * Single-step query structure used to derive nominal counts and categories:
		 * adds the selectors and returns the data selection.
		 */
		private DataSelection	getSingleKeyDS(DataItem dataItem, DataPatternVar dpVar, List<DataItem> subjectDataItems)
				throws ApplicationException, MetadataException {
			
			Role role = Role.COLUMN;
			DataItemActionType usage = DataItemActionType.USAGE_CATEGORY;

			
			
			DataItem processedDataItem;
			
			/* Unformatted item. True value of the variable. */
			processedDataItem = createRawDataItemReference(subjectID, dataItem, role, usage, dpVar);
			processedDataItem.setResultSetID("UNFORMATTED");

			// outputs the formatted item. although both formatted and unformatted items are used
			// in the query in order to compute the counts on the formatted value, they are both in
			// the query result, the formatted value being the nominal label value.
			processedDataItem = createFormattedDataItemReference(subjectID, dataItem, role, usage, dpVar);
			processedDataItem.setResultSetID("FORMATTED");
		    

		    

		    setMetadataFilter(dpVar, getDataSelection());

		    // With no subject key items, no count item is added and joins are not narrowed.
		    if (!subjectDataItems.isEmpty()) {
		    	DataItem subjectItem = subjectDataItems.get(0);
			    // The last argument is true when the variable is not one-to-one with the subject.
			    createCountItem(subjectItem.getID(), role, !isOneToOneWithSubject(dpVar, subjectID));
			    narrowJoinsTowardsTable(getDataSelection(), subjectItem);

		    }
		    
			return getDataSelection();
		}		
		
		
		
		/**
		 * Multi-step query structure for nominal counts and categories.
		 *
		 * A first query step selects the category together with the subject key items,
		 * and the resulting selection is wrapped in a second query step that produces
		 * the counts.
		 */ 
		private DataSelection	getMultiPartKeyDS(DataItem dataItem, DataPatternVar dpVar, List<DataItem> subjectDataItems)
				throws ApplicationException, MetadataException {
			
			Role role = Role.COLUMN;
			
			DataItemActionType usage = DataItemActionType.USAGE_DETAIL;
			DataItemActionType keyUsage = DataItemActionType.USAGE_DETAIL;
			// For an aggregate item the keys become categories, so the first step groups by
			// subject key.
			if (dataItem.getUsage() == DataItemActionType.USAGE_AGGREGATE) {
				usage = DataItemActionType.USAGE_AGGREGATE;
				keyUsage = DataItemActionType.USAGE_CATEGORY;
			}
                       
			DataItem processedDataItem;
			
				// outputs the unformatted item. The unformatted value is the real data value from the 
				// database
				processedDataItem = createRawDataItemReference(subjectID, dataItem, role, usage, dpVar);
				processedDataItem.setResultSetID("UNFORMATTED");

				// outputs the formatted item. although both formatted and unformatted items are used
				// in the query in order to compute the counts on the formatted value, they are both in
				// the query result, the formatted value being the nominal label value.
				processedDataItem = createFormattedDataItemReference(subjectID, dataItem, role, usage, dpVar);
				processedDataItem.setResultSetID("FORMATTED");


			// outputs the subject key items
			DataItem keyItem = null;
			// keyItem ends up as the last subject key, and join narrowing is done towards it.
			for (DataItem dItem : subjectDataItems) {
				keyItem = createDataItemReference(dItem, role, keyUsage, false /* unformatted */);	
				try {
					keyItem.setResultSetID(getSasName(dItem.getID()));
				} catch (MetadataException e) {
					throw new ApplicationException(e);
				}
			}
		    setMetadataFilter(dpVar, getDataSelection());
            narrowJoinsTowardsTable(getDataSelection(), keyItem);
		

			DataSelection ds = wrapDataSourceFromSelection(getDataSelection(), getDataSelection().getID(), false /* skipFormatting */, !isOneToOneWithSubject(dpVar, subjectID));
	        List<DataItem> itemsToUpdate = MAUtil.nonNullList(ds.getResultItems());
	        // The wrapped selection's first two result items are taken to be the unformatted and
	        // formatted values and are renamed to match. With fewer than two items, they are left
	        // as they are.
	        if (itemsToUpdate.size() >= 2) {
	        	itemsToUpdate.get(0).setResultSetID("UNFORMATTED");
	        	itemsToUpdate.get(1).setResultSetID("FORMATTED");
	        }
			
		    return ds;
			
		}

	}
}
