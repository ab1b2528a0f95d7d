package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.client.UploadOptionsDO;
import com.ralnoro.analytics.crm.bctx.ejb.BusinessContextBean;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.CustdataResources;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectMetaData;
import com.ralnoro.analytics.crm.custdata.datapattern.metadata.GenerationInformationMap;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.lasr.data.client.DynamicData;
import com.ralnoro.analytics.crm.lasr.data.client.DynamicDataIterator;
import com.ralnoro.analytics.crm.lasr.data.client.DynamicDataManager;
import com.ralnoro.analytics.crm.ma.client.FolderTreeDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import com.ralnoro.ci.services.common.util.concurrent.ContextHelper;
import com.ralnoro.ci.services.common.util.concurrent.ContextHelpers;
import com.ralnoro.iquery.metadata.business.InformationMap;

import edu.umd.cs.findbugs.annotations.NonNull;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

class MAInformationMap implements DataConstInterface, GenerationInformationMap {
	
	private Map<String,DataPatternVar> _varMap = new HashMap<String, DataPatternVar>();
	private final Map<String, UploadOptionsDO> _uploadOptions = new HashMap<String, UploadOptionsDO>();
	private final Map<String, String> _dataSetOptions = new ConcurrentHashMap<String, String>();

	final private BCIDDynamicMETA BCIDDynamicMetadata = new BCIDDynamicMETA();
	//upper-cased relationship name to its original form; entries should only be added through addMapRelationship
	private static final Map<String, String> MAP_RELATIONSHIPS = new HashMap<String, String>();

	/**
	 * Detects a loop in the calculated item definitions that involves the target item.
	 *
	 * @param masterItems the List of all CalculatedItemDO objects defined
	 * @param targetItem the CalculatedItemDO under evaluation
	 * @param pr an existing problem report to which problems will be added if detected
	 * @return the problem report with the loop problem added if a loop was detected, the supplied
	 *     problem report if none was detected, or null if there is nothing to evaluate.
	 * @throws ApplicationException generally indicating programming problems or
	 *     other severe issues.
	 */
	private ProblemReport detectCalculatedItemLoop(final List<CalculatedItemDO> masterItems, final CalculatedItemDO targetItem, ProblemReport pr) throws ApplicationException {
		List<String> itemNames = null;

		if (null == masterItems || masterItems.isEmpty() || null == targetItem) {
			// When there is nothing to evaluate, null is returned rather than the supplied report.
			return null;
		}
		
		Map<String, Integer> depthMap = new HashMap<String, Integer>();
		Map<String, CalculatedItemDO> referenceMap = new HashMap<String, CalculatedItemDO>(2 * masterItems.size());
		List<CalculatedItemDO> loopStore = new ArrayList<CalculatedItemDO>(masterItems.size());

		for (CalculatedItemDO mItem : masterItems) {
			referenceMap.put(mItem.getQualifiedId(), mItem);
		}
		// The target is put last, so its definition replaces any master item with the same
		// qualified ID.
		referenceMap.put(targetItem.getQualifiedId(), targetItem);

		this.calculateNodeDepth(depthMap, referenceMap, targetItem.getQualifiedId(), targetItem, loopStore);

		if (!loopStore.isEmpty()) {
			//the last element in loopStore is the target item itself, so discard it and reverse the rest
			//to list the items in the order the target uses them
			itemNames = new ArrayList<String>(loopStore.size() - 1);
			// Worked example: if A is the target and A uses B, B uses C and C uses A, the
			// recursion unwinds as C, B, A, so loopStore is [C, B, A]. Dropping A and reversing
			// gives [B, C], which is reported as current uses B uses C uses current.
			loopStore = loopStore.subList(0, loopStore.size() - 1);
			Collections.reverse(loopStore);

			for (CalculatedItemDO loopItem : loopStore) {
				String[] args= new String[]{ loopItem.getName(), loopItem.getQualifiedId() };
				itemNames.add(CustdataResources.getResource("imap.calcitem.name.fmt.txt", args));
			}
		}

		// itemNames stays null unless a loop through the target was found.
		if (null != itemNames) {
			String currentItem = CustdataResources.getResource("imap.calcitem.current.txt");
			String buffer = "\n" + "   ";
			StringBuilder args = new StringBuilder(2048);
			args.append(CustdataResources.getResource("imap.calcitem.loop.txt"));
			args.append(CustdataResources.getResource("imap.calcitem.uses.fmt.txt", new String[]{ currentItem }));

			// itemNames is empty when the target references itself directly, and the message then
			// reads "current uses current".
			if (!itemNames.isEmpty()) {
				for (String name : itemNames) {
					args.append(buffer);
					args.append(CustdataResources.getResource("imap.calcitem.uses.fmt.txt", new String[]{ name }));
				}
			}

			args.append(buffer);
			args.append(currentItem);

			MAProblem problem = new MAProblem("userException", ErrorCode.CALCITEM_INVALID, null, null, new String[] { args.toString() });

			pr = ProblemReport.addProblem(problem, pr);
		}

		return pr;
	}

	private int calculateNodeDepth(Map<String, Integer> depthMap, Map<String, CalculatedItemDO> referenceMap, final String nodeID, final CalculatedItemDO loopTargetItem, List<CalculatedItemDO> loopStore) throws ApplicationException {
		// Both are required because any loop found is recorded in loopStore against the target.
		if (null == loopStore) throw new CodingException("null loopStore");
		if (null == loopTargetItem) throw new CodingException("null loopTargetItem");

		Integer rv = depthMap.get(nodeID);
		
		if (null == rv) {
			//mark the node as in progress (-1) so that a looping definition is detected instead of recursing forever;
			//a node's depth is one greater than the deepest of the items it references.
			depthMap.put(nodeID, -1);

			CalculatedItemDO node = referenceMap.get(nodeID);
			if (null == node) {
				// IDs that are not calculated items have depth 0.
				rv = 0;
			} else {
				List<String> deps = null == node ? null : node.getDirectlyReferencedIDs();
				if (null == deps) {
					rv = 0;
				} else {
					int max = 0;

					for (String nid : deps) {
						int cur = this.calculateNodeDepth(depthMap, referenceMap, nid, loopTargetItem, loopStore);

						if (-1 == cur) {
							loopStore.add(node);
							// Returning -1 without storing a depth leaves every node on this path
							// marked -1, so the whole chain up to the target unwinds and adds
							// itself to loopStore.
							return -1;
						} else if (cur >= max) {
							// A node's depth is one more than its deepest dependency. Dependencies
							// of depth 0 and 2 give 3; shallower ones do not change max.
							max = cur + 1;
						}
					}

					rv = max;
				}
			}

			depthMap.put(nodeID, rv);
		} else if (-1 == rv.intValue() && !loopTargetItem.getQualifiedId().equals(nodeID)) {
			//a loop among items other than the target item is ignored here
			this.getLog().debug("Ignoring a Calculated Item loop that doesn't involve the target item.");
			// The in-progress node is treated as a depth 0 leaf so the walk can finish; its -1
			// mark stays in depthMap.
			rv = 0;
		}

		return rv;
	}

	/**
	 * Utility method to get the calculated item categories that are FolderTreeDO objects
	 * @param bcl the BusinessContextBean to use to obtain the category list
	 * @param sid the SID for which the categories are to be obtained
	 * @return a List of FolderTreeDO objects, never null.
	 * @throws ApplicationException generally indicating programming mistakes or severe issues.
	 */
	@SuppressWarnings("rawtypes")
	private List<FolderTreeDO> getCategoryTrees(BusinessContextBean bcl, SID sid) throws ApplicationException {
		// Entries that are not FolderTreeDO are dropped, and a null list gives an empty result.
		List rawList = bcl.getCalculatedItemCategories(sid);
		List<FolderTreeDO> trees = new ArrayList<FolderTreeDO>();

		if (rawList != null) {
			for (Iterator i = rawList.iterator(); i.hasNext();) {
				Object next = i.next();

				if(next instanceof FolderTreeDO) {
					trees.add((FolderTreeDO) next);
				}
			}
		}

		return trees;
	}

	/**
	 * Utility method to wrap an exception if it is not already of the class ApplicationException
	 */
	private static ApplicationException wrapExceptionIfNecessary(Exception e) {
		// An ApplicationException is passed through as is, so it is not wrapped twice.
		return e instanceof ApplicationException ? (ApplicationException)e : new ApplicationException(e);
	}

	/**
	 * Helper method to add the upper-cased relationship mapping to MAP_RELATIONSHIPS
	 * @param relationship the relationship
	 */
	private static void addMapRelationship(String relationship) {
		// Names that differ only in case share one key, and the last one added wins.
		MAP_RELATIONSHIPS.put(relationship.toUpperCase(), relationship);
	}

	/**
	 * Helper method to return the associated relationship of the supplied map relationship,
	 * ignoring case.
	 * @param relationship the map relationship to translate
	 * @return the associated map relationship or null if relationship is null
	 */
	private static String getMapRelationship(String relationship) {
		// Lookup ignores case because keys are stored upper-cased.
		return null == relationship ? null : MAP_RELATIONSHIPS.get(relationship.toUpperCase());
	}

	/**
	 * Returns the upload options for the engine of the subject, falling back to the business context's upload options.
	 * @param sid SID from which the information should be obtained
	 * @param subjectId the Subject ID (or Partition ID) - if null, use default subject ID
	 * @param forPublishCH whether to use the subject's CH engine when one is set
	 */
	public synchronized UploadOptionsDO getUploadOptions(SID sid, String subjectId, boolean forPublishCH) throws ApplicationException {
        //make sure _uploadOptions are initialized
        this.loadDataPatterns(sid);

        if (null == subjectId) {
			subjectId = this.getDefaultSubjectId();
		}

		SubjectMetaData smdo = this.getSubjectMetaData(sid, subjectId);

		// The CH engine is used only for CH publishing and only when it is not blank; otherwise
		// the subject's engine is used.
		String engine = (forPublishCH && !MAUtil.isStringAllBlank(smdo.getChEngine())) ? smdo.getChEngine() : smdo.getEngine();
		// Keys are upper-cased the same way as in getOrInitializeUploadOptions, so engine names
		// match regardless of case.
		UploadOptionsDO rv = null == engine ? null : _uploadOptions.get(engine.toUpperCase());

		// This covers a null engine or an engine with no options of its own.
		if (null == rv) {
			MASessionInterface maSession = MASessionHelper.getMASession(sid);
			BusinessContextDO bctx = maSession.getBusinessContext();

			if (null != bctx) {
				rv = bctx.getUploadOptions();
			}
		}

		return rv;
	}

	private UploadOptionsDO getOrInitializeUploadOptions(String engine) {
		// For a null engine, a new object is returned but not stored, so changes to it are not
		// kept.
		if (null == engine) return new UploadOptionsDO();
		engine = engine.toUpperCase();

		UploadOptionsDO rv = this._uploadOptions.get(engine);

		if (null == rv) {
			rv = new UploadOptionsDO();
			this._uploadOptions.put(engine, rv);
		}

		return rv;
	}

	/**
	 * Returns the data set options for an engine.
	 * @param sid the SID of session for which the information should be obtained
	 * @param engine the engine identifier for which the information should be obtained
	 * @return the options string or null if not defined
	 * @throws ApplicationException if IQ or other issue prevents context load
	 */
	public String getDataSetOptions(SID sid, final String engine) throws ApplicationException {
		if (null == engine) {
			return null;
		} else {
			String s;

			//make sure _dataSetOptions are initialized before reading them
			synchronized (this) {
				loadDataPatterns(sid);
				s = this._dataSetOptions.get(engine.toUpperCase());
			}

			return s;
		}
	}

	/* Logs upload options that are defined for engines which none of the subjects use.
	 */
	private void sanitizeUploadOptions(final InformationMap infoMap) throws ApplicationException {
		// Sorted sets keep the warning output in a stable order.
		Set<String> engines = new TreeSet<String>(this._uploadOptions.keySet());
		Set<String> subjectEngines = new TreeSet<String>();
		List<SubjectDO> subjects = this.getSubjects();

		//build the list of actually valid engines
		for (SubjectDO s : subjects) {
			for (Iterator<SubjectDO> iter = subjects.iterator(); iter.hasNext();) {
				String subjectId = iter.next().getId();
				List<DataPatternVar> varList = this.getOutputVariableList(subjectId);
				if (null == varList) {
					continue;
				}
				MAInfoData infoData = null;
				//use the engine of the first variable of the subject that has MA info data
				for (DataPatternVar dpVar : varList) {
					infoData = IQueryUtil.getMAInfoData(getSid(), subjectId, dpVar.getId(), infoMap);
					if (infoData!= null)
						break;
				}
				if (infoData != null) 
					subjectEngines.add(infoData.getEngine());
			}
		}

		// The flag makes the list of valid engines print once, after all unexpected engines are
		// logged.
		boolean listValidEngines = false;

		//now detect invalid upload options
		for (String e : engines) {
			if (!subjectEngines.contains(e)) {
				listValidEngines = true;
				this.getLog().warn("Found unexpected upload options for the engine '" + e + "'");
			}
		}

		if (listValidEngines) {
			this.getLog().warn("Valid Engines: " + subjectEngines);
		}
	}

	/** Returns a copy of the variable map, never null. */
	private synchronized Map<String, DataPatternVar> getCloneVarMap(SID sid) throws ApplicationException {
		loadDataPatterns(sid);
		// The copy lets callers iterate without holding the lock; the DataPatternVar objects
		// themselves are shared.
		return null == this._varMap ? new HashMap<String, DataPatternVar>() : new HashMap<String, DataPatternVar>(this._varMap);
	}

	/**
	 * Loads the managed data metadata table for the BCID into the dynamic metadata, unless it is already loaded.
	 * @return whether a load of the metadata table was attempted
	 */
	public synchronized boolean loadDynamicMetadata(SID sid, String BCID, DynamicDataManager ddm) throws ApplicationException {
		loadDataPatterns(sid);

		if (null == BCID) {
			BCID = this.getBCID(sid, true);
		}

		boolean triedLoadData = false;

		if (null != ddm && null != BCID) {
			DynamicTableMETA dtMETA = this.BCIDDynamicMetadata.get(BCID);

			if (null == dtMETA) {
				dtMETA = new DynamicTableMETA();

				// The entry is registered before the table is read, so each BCID is read at most
				// once per instance, even if the load below throws or finds no rows.
				this.BCIDDynamicMetadata.put(BCID, dtMETA);

				triedLoadData = true;

				this.getLog().debug("Servicing request to load managed data for: " + BCID);

				String metaTableName = ddm.getFQTableName("TABLEMETA");

				ddm.refreshLoadedTables();

				ddm.loadTables(Collections.singletonList(metaTableName));

				// The iterator may be null, in which case no column metadata is recorded for this
				// BCID.
				DynamicDataIterator ddi = ddm.getDataIteratorFromTable(metaTableName,true);

				if (null != ddi) {
					while (ddi.hasNext()) {
						List<DynamicData> ddList = CollectionUtil.nonNullList(ddi.next());
						String tableName = null;
						String columnName = null;
						String varID = null;
						int length = -1;

						for (DynamicData dd : ddList) {
							String colName = dd.getColumnDefinition().getName().toLowerCase();

							//hard-coding in method instead of creating a proliferation of constants
							if ("tname".equals(colName)) {
								tableName = dd.getStringValue();

								if (null != tableName) {
									tableName = ddm.getFQTableName(tableName.toUpperCase());
								}
							} else if ("colname".equals(colName)) {
								columnName = dd.getStringValue();
								//names in metadata table all uppercase.
								if (null != columnName) {
									columnName = columnName.toUpperCase();
								}
							} else if ("varid".equals(colName)) {
								//var IDs keep their case
								varID = dd.getStringValue();
							} else if ("length".equals(colName)) {
								length = dd.getIntegerValue();
							}
						}

						// Rows without a table name, a column name or a positive length are
						// skipped, since length starts at -1.
						if (null != tableName && null != columnName && length > 0) {
							if (null == varID) {
								varID = "";
							}

							//database tables store varIDs as padded CHAR, so pad to the recorded length
							if (varID.length() < length) {
								StringBuilder sb = new StringBuilder(varID);
								for (int i = varID.length(); i < length; i++) {
									sb.append(' ');
								}
								varID = sb.toString();
							}

							//use the full data item ID so that it matches the IDs of the variables
							varID = this.buildFullDataItemID(sid, varID);
							DynamicColumnMETA colMeta = dtMETA.get(tableName);

							if (null == colMeta) {
								//the subject ID is derived from the table name, from after the last dot up to the next underscore
								int indexOfLastDot = tableName.lastIndexOf('.') + 1;
								int indexOfUnderscore = tableName.indexOf('_', indexOfLastDot);
								String subjectId = null;

								if (-1 < indexOfUnderscore) {
									subjectId = "SUBJECT_ID_" + tableName.substring(indexOfLastDot, indexOfUnderscore);
								}

								colMeta = new DynamicColumnMETA(null == subjectId ? null : subjectId.toUpperCase());
								dtMETA.put(tableName, colMeta);
							}

							// Keys are the padded full data item IDs, so lookups in
							// getSurrogateColumnName only match IDs given in that same form. A
							// later row for the same ID and table replaces the earlier column.
							colMeta.put(varID, columnName);

							if (this.getLog().isDebugEnabled()) {
								this.getLog().debug("Read column metadata: " + tableName + "/" + columnName + "/" + varID + "/" + length);
							}
						}
					}
				}
			}
		}

		if (triedLoadData) {
			this.getLog().debug("Serviced request to load managed data for: " + BCID + ", triedLoadData is " + triedLoadData);
		}

		return triedLoadData;
	}

	/**
	 * Finds the managed data tables that contain columns for all of the given variable IDs.
	 * @param sid the SID for which information should be obtained
	 * @param ddm the DynamicDataManager used to load the dynamic metadata
	 * @param partitionColumn the subject ID the tables must belong to, or null for any subject
	 * @param potentialSurrogates a Collection of potential surrogate IDs
	 * @return a Set of the names of the matching tables
	 */
	@NonNull
	public synchronized Set<String> tablesWithAllIDs(SID sid, DynamicDataManager ddm, final String partitionColumn, final Collection<String> potentialSurrogates) throws ApplicationException {
		loadDataPatterns(sid);
		String BCID = this.getBCID(sid, true);

		loadDynamicMetadata(sid, BCID, ddm);

		Set<String> rv = new HashSet<String>();

		// Null surrogates give an empty set, never null.
		if (null != potentialSurrogates) {
			// An existing Set is used as is to avoid a copy.
			Set<String> surrogates = potentialSurrogates instanceof Set ? (Set<String>)potentialSurrogates : new HashSet<String>(potentialSurrogates);

			rv = MAUtil.nonNullSet(this.BCIDDynamicMetadata.tablesContainAll(BCID, surrogates, partitionColumn));
		}

		return rv;
	}

	/**
	 * Get the name of the column holding the variable 'varID' in the target table.
	 * @param sid the Session for which the request is necessary
	 * @param ddm the DynamicDataManager for which the request is necessary
	 * @param targetTable the name of the table from which information is requested
	 * @param varID the variable ID whose column is requested
	 */
	public synchronized String getSurrogateColumnName(final SID sid, final DynamicDataManager ddm, final String targetTable, final String varID) throws ApplicationException {
		loadDataPatterns(sid);
		// Passing a null BCID makes loadDynamicMetadata resolve it the same way as the call below.
		this.loadDynamicMetadata(sid, null, ddm);

		String BCID = this.getBCID(sid, true);
		DynamicTableMETA dtm = this.BCIDDynamicMetadata.get(BCID);

		if (null != dtm) {
			DynamicColumnMETA dcm = dtm.get(targetTable);

			if (null != dcm) {
				return dcm.get(varID);
			}
		}

		// Returns null when the BCID, the table or the variable has no recorded column.
		return null;
	}

	/**
	 * Releases an information map back to the session's pool, after restoring the captured context.
	 */
	private class AsynchronousReleaseMap implements Runnable {
		final MASessionInterface fSession;
		final InformationMap fInfoMap;
		/**
		 * The helper is created when the task is constructed and restored at the start of run,
		 * before the map is released.
		 */
		final ContextHelper helper = ContextHelpers.defaultContext();

		public AsynchronousReleaseMap(MASessionInterface fSession, InformationMap fInfoMap) {
			this.fSession = fSession;
			this.fInfoMap = fInfoMap;
		}

		@Override
		public void run() {
			try {
				helper.restore();
				this.fSession.getInformationMapPool().releaseInformationMap(MAInformationMap.this, this.fInfoMap);
			} catch(Throwable t) {
				MAInformationMap.this.getLog().info("Failed to release information map:", t);
			}
		}
	}

	/** Maps variable IDs to column names for one table. */
	static class DynamicColumnMETA extends HashMap<String, String> {
		private final String subjectId;
		private static final long serialVersionUID = 1L;

		DynamicColumnMETA(final String subjectId) {
			this.subjectId = subjectId;
		}

		public String getSubjectId() {
			return this.subjectId;
		}
	}

	static class DynamicTableMETA extends HashMap<String, DynamicColumnMETA> {
		private static final long serialVersionUID = 1L;

		public Set<String> tablesContainAll(@NonNull final Set<String> varIDs, final String subjectId) {
			Set<String> rv = new HashSet<String>();

			for (Map.Entry<String, DynamicColumnMETA> e : this.entrySet()) {
				// An empty ID set matches no table rather than every table.
				boolean containsAll = !varIDs.isEmpty();
				DynamicColumnMETA dcm  = e.getValue();
				// A null subjectId accepts every table. Otherwise a table whose own subject ID is
				// null never matches.
				if (null != subjectId && !subjectId.equalsIgnoreCase(dcm.getSubjectId())) {
					continue;
				}
				for (String varID : varIDs) {
					if (!dcm.containsKey(varID)) {
						containsAll = false;
						break;
					}
				}

				if (containsAll) {
					rv.add(e.getKey());
				}
			}

			return rv;
		}
	}
}
