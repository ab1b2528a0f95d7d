package com.ralnoro.analytics.crm.custdata.datapattern;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemUtil;
import com.ralnoro.analytics.crm.custdata.client.VarConst;
import com.ralnoro.analytics.crm.custdata.datapattern.metadata.GenerationInformationMap;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessQueryProperty;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataItemReference;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.DataSelectionFactory;
import com.ralnoro.iquery.metadata.business.DataSourceRelationalQuery;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.RootDataItem;
import com.ralnoro.iquery.metadata.business.impl.AbstractBusinessModel;
import com.ralnoro.iquery.metadata.expr.ResourceAwareStringExpression;
import com.ralnoro.iquery.metadata.physical.Column;
import com.ralnoro.iquery.metadata.serverprop.Function;
import com.ralnoro.iquery.metadata.serverprop.FunctionNameID;
import com.ralnoro.iquery.metadata.serverprop.ServerProperties;
import com.ralnoro.services.session.SessionContextInterface;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

class MAInformationMap implements DataConstInterface, GenerationInformationMap {

	// The information map.
	private InformationMap _infoMap;

	// Support for turning information map verbose output on.
	private boolean _verbose = false;
	/**
	 * Verbose information map output is logged at most once while this flag stays true.
	 */
	private boolean _verboseDone = false;

	/**
	 * Control switch for metadata table access: via Stored Process (true) or
	 * via Iquery (false), and whether that choice was specified.
	 */
	private boolean _metadataTableSpecified = false;
	/**
	 * The default is stored process access. The specified flag stays false until the setter is
	 * called.
	 */
	private boolean _metadataTableByStoredProcess = true;

	// Support for the NoSubquery option.
	private boolean _noSubquerySpecified = false;
	/**
	 * The specified flag lets callers tell the default value of true apart from an explicit
	 * setting.
	 */
	private boolean _noSubquery = true;

	// Support for ClearCacheOnError
	private boolean _clearCacheOnError = false;

	// Support for discrete SQL.
	private String _discreteSql = null;

	// General properties file location.
	private static final String MAQUERY_FILE = MAInformationMap.USER_HOME_DIR + MAInformationMap.FILE_SEPARATOR
			+ ".maQuery";

	/**
	 * The character separator used when forming the list of ID values. The
	 * default value is "<>".
	 */
	private String _idListSeparator = "<>";

	/**
	 * Count(*) switch.
	 */
	private boolean _countStar = true;

	/**
	 * Registers the new reference in bm before returning it, so callers need not add it again.
	 */
	static public DataItemReference newDataItemReference(BusinessModel bm, DataItem baseItem) throws MetadataException {
		DataItemReference newDir = bm.newDataItemReference(baseItem);

		bm.addBusinessItem(newDir);

		return newDir;
	}

	//
	// wrapDataSourceFromSelection - wraps the selection in a new one
	// that can be read by a proc.
	//
	public DataSelection wrapDataSourceFromSelection(DataSelection selection1, String modelId, boolean distinct) throws ApplicationException {
		// Uses this object's map, service and session, with isFirstOnly false and no null test
		// name.
		return wrapDataSourceFromSelection(selection1, modelId, distinct, false/* isFirstOnly */,
			getInformationMap(), getIQService(), getSessionContext(), null);
	}

	//
	// wrapDataSourceFromSelection - wraps the selection in a new one
	// that can be read by a proc.
	//
	public static DataSelection wrapDataSourceFromSelection(DataSelection selection1, String modelId, boolean distinct,
			boolean isFirstOnly, InformationMap infoMap, IntelligentQueryMetadataServiceInterface iqService,
			SessionContextInterface session, String nullTestName) throws ApplicationException {

		return IQueryUtil.wrapDataSourceFromSelection(selection1, modelId, distinct, isFirstOnly, infoMap, iqService,
			session, nullTestName);
	}

	public DataSelection wrapDataSourceFromSelection2(DataSelection selection1, String modelId, boolean distinct)
			throws ApplicationException {
		// Unlike wrapDataSourceFromSelection, this variant builds the wrapper here rather than in
		// IQueryUtil.
		return wrapDataSourceFromSelection2(selection1, modelId, distinct, false/* isFirstOnly */,
			getInformationMap(), getIQService(), getSessionContext());
	}

	//
	// wrapDataSourceFromSelection - wraps the selection in a new one
	// that can be read by a proc.
	//
	public static DataSelection wrapDataSourceFromSelection2(DataSelection selection1, String modelId,
			boolean distinct, boolean isFirstOnly, InformationMap infoMap,
			IntelligentQueryMetadataServiceInterface iqService, SessionContextInterface session)
			throws ApplicationException {
		try {
			// This mutates the caller's selection. Distinct is set on the inner query here and
			// again on the wrapper below, so both levels use the same value.
			selection1.setQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES, distinct);

			BusinessModel newBusinessModel =
					iqService.newInformationMap(session, selection1.getComputationalLocale());
			DataSourceRelationalQuery dataSourceFromSelection1 =
					newBusinessModel.newDataSourceRelationalQuery(selection1);
			newBusinessModel.addDataSource(dataSourceFromSelection1);

			DataSelection outDS = DataSelectionFactory.newDataSelection(newBusinessModel);
			outDS.setID(modelId);

			List columns = dataSourceFromSelection1.getColumns();
			// At most two columns are visited: the first becomes the only result item, and a
			// second one, if present, is added to the model as a data item before the loop stops.
			// With no columns the output holds only the count item.
			for (int index = 0; index < columns.size(); index++) {
				RootDataItem keyItem = newBusinessModel.newDataItem();

				Column column = (Column) columns.get(index);
				keyItem.setExpression(column);
				newBusinessModel.addBusinessItem(keyItem);
				// only the first column becomes a result item
				if (index != 0)
					break;
				DataItemReference dir = newDataItemReference(outDS.getBusinessModel(), keyItem);
				dir.setFormat(column.getSasFormat());
				// Category usage pairs with the aggregate count item below, so the count is taken
				// per value of this column.
				dir.setUsage(DataItemActionType.USAGE_CATEGORY);
				// Without a SAS name the reference keeps its default result set ID.
				if (column.getSasName() != null)
					dir.setResultSetID(column.getSasName());
				outDS.addResultItem(dir, Role.COLUMN);
				// With isFirstOnly the loop ends here, before any data item is created for a
				// second column.
				if (isFirstOnly)
					break;
			}

			// Add in count(*) to query.
			ResourceAwareStringExpression countStar =
					new ResourceAwareStringExpression(infoMap, "count(*)");

			RootDataItem countStarItem = outDS.newDataItem();
			countStarItem.setExpression(countStar);
			countStarItem.setUsage(DataItemActionType.USAGE_AGGREGATE);
			// Fixed name of the count column in the result set.
			countStarItem.setResultSetID("COUNT1");
			outDS.addBusinessItem(countStarItem);
			outDS.addResultItem(countStarItem, Role.COLUMN);

			outDS.setQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES, distinct);

			return outDS;
		} catch (MetadataException me) {
			// Only MetadataException is wrapped; other runtime exceptions propagate unchanged.
			throw new ApplicationException(me);
		}
	}

	public boolean isVerbose() {
		return _verbose;
	}

	public void setVerbose(boolean verbose) {
		_verbose = verbose;
	}

	public boolean isVerboseDone() {
		return _verboseDone;
	}

	public void setVerboseDone(boolean verboseDone) {
		_verboseDone = verboseDone;
	}

	/**
	 * Routine to check for Information Map verbose output.
	 */
	private void checkVerbose(InformationMap infoMap) {
		try {
			if (isVerbose() && !isVerboseDone()) {
				// The given map is installed only when no map is set, and the field goes back to
				// null afterwards. An existing map is never replaced.
				boolean resetInfoMap = null == _infoMap;
				try {
					if (resetInfoMap)
						_infoMap = infoMap;
					VerboseInformationMap verboseImap = new VerboseInformationMap(getSid(), this);
					getLog().info(verboseImap.navigateText());
					// Reached only on success. A failure leaves the done flag false, so the next
					// call tries again.
					setVerboseDone(true);
				} finally {
					if (resetInfoMap) {
						_infoMap = null;
					}
				}
			}
		} catch (ApplicationException e) {
			// ignore
		}
	}

	/**
	 * To support either Metadata Table access via Stored Process or via Iquery
	 */
	public boolean isMetadataTableByStoredProcess() {
		return _metadataTableByStoredProcess;
	}

	public void setMetadataTableByStoredProcess(boolean value) {
		_metadataTableByStoredProcess = value;
		// Any explicit setting, even true, marks the choice as specified.
		setMetadataTableSpecified(true);
	}

	public void setMetadataTableSpecified(boolean value) {
		_metadataTableSpecified = value;
	}

	public boolean isMetadataTableSpecified() {
		return _metadataTableSpecified;
	}

	/**
	 * The source ID value list separator.
	 */
	public String getIdListSeparator() {
		return _idListSeparator;
	}

	public void setIdListSeparator(String idListSeparator) {
		_idListSeparator = idListSeparator;
	}

	/**
	 * Whether the count(*) result is obtained.
	 */
	public boolean isCountStar() {
		return _countStar;
	}

	public void setCountStar(boolean countStar) {
		_countStar = countStar;
	}

	/**
	 * Routine to read override values from the .maQuery properties file in the
	 * user's home directory.
	 */
	private void checkMAQuerySystemFile() {

		// Are we overriding some values?
		try {

			// The file is read from the user's home directory. When it is missing, every setting
			// keeps its current value.
			File maqueryFile = new File(MAQUERY_FILE);
			if (maqueryFile.exists()) {

				// Log a message that we have found the file.
				getLog().info(MAQUERY_FILE + " exists.");

				// Load property file.
				Properties props = new Properties();
				// Try-with-resources closes the stream even when loading fails.
				try (FileInputStream fileInputStream = new FileInputStream(maqueryFile)) {
					props.load(fileInputStream);
				}

				/*
				 * InformationMapVerbose usage
				 */
				String verboseProp = props.getProperty("InformationMapVerbose");
				getLog().info("InformationMapVerbose = " + verboseProp);

				// Can only turn verbose on; an absent or unrecognised value leaves it unchanged.
				checkVerboseValue(verboseProp);

				/*
				 * MetadataTable access via Iquery or Stored Process?
				 */
				String metaProp = props.getProperty("MetadataTable");
				getLog().info("MetadataTable = " + metaProp);

				// Null or unrecognised values change nothing, and the specified flag stays as it
				// is.
				checkMetadataTableValue(metaProp);

				/*
				 * NoSubquery
				 */
				String noSubqueryProp = props.getProperty("NoSubquery");
				getLog().info("NoSubquery = " + noSubqueryProp);

				// Empty values are skipped. Values that are none of the true or false words are
				// also ignored by the check method.
				if (noSubqueryProp != null && noSubqueryProp.length() > 0) {
					checkNoSubqueryValue(noSubqueryProp);
				}

				/*
				 * ClearCache
				 */
				String clearCacheOnErrorProp = props.getProperty("ClearCacheOnError");
				getLog().info("ClearCacheOnError = " + clearCacheOnErrorProp);

				if (clearCacheOnErrorProp != null && clearCacheOnErrorProp.length() > 0) {
					checkClearCacheOnErrorValue(clearCacheOnErrorProp);
				}

				/*
				 * PreserveRows
				 */
				String preserveRowsProp = props.getProperty("PreserveRows");
				getLog().info("PreserveRows = " + preserveRowsProp);

				if (preserveRowsProp != null && preserveRowsProp.length() > 0) {
					checkPreserveRowsValue(preserveRowsProp);
				}

				/*
				 * DiscreteSql
				 */
				String discreteSqlProp = props.getProperty("DiscreteSql");
				getLog().info("DiscreteSql = " + discreteSqlProp);

				if (discreteSqlProp != null && discreteSqlProp.length() > 0) {
					// Stored verbatim, with no validation.
					setDiscreteSql(discreteSqlProp);
				}
			} else {
				getLog().debug(MAQUERY_FILE + " does not exist.");
			}
		} catch (Exception e) {
			// Any failure ends reading here. Settings already applied before the failure remain in
			// effect.
			int MAINT_DEBUGLEVEL = 7;
			if (getLog().isDebugEnabled(MAINT_DEBUGLEVEL)) {
				getLog().debug(MAINT_DEBUGLEVEL, "Unable to check for " + MAQUERY_FILE, new Object[] { e });
			} else {
				getLog().debug("Unable to check for " + MAQUERY_FILE + " due to an exception.  " +
					"Increase DEBUG level to " + MAINT_DEBUGLEVEL + " for more details.");
			}
		}
	}

	/**
	 * Routine to check for Information Map verbose output. Called in
	 * checkMAQuerySystemFile.
	 */
	private void checkVerboseValue(String value) {
		// Matches true, yes or on, ignoring case. Nothing here turns verbose off.
		if (value != null &&
				(value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("on"))) {
			setVerbose(true);
		}
	}

	/**
	 * Routine to check for either Iquery or Stored Process access to metadata
	 * tables. Called in checkMAQuerySystemFile.
	 */
	private void checkMetadataTableValue(String value) {
		// Matches Iquery or StoredProcess, ignoring case. Any other value is ignored.
		if (value == null) {
			return;
		} else if (value.equalsIgnoreCase("Iquery")) {
			setMetadataTableByStoredProcess(false);
		} else if (value.equalsIgnoreCase("StoredProcess")) {
			setMetadataTableByStoredProcess(true);
		}
	}

	/**
	 * Routine to check for NoSubquery access to data. Called in
	 * checkMAQuerySystemFile.
	 */
	private void checkNoSubqueryValue(String value) {
		// Neither word set nor null leaves both the value and the specified flag unchanged.
		if (value != null &&
				(value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("on"))) {
			setNoSubquery(true);
		} else if (value != null &&
				(value.equalsIgnoreCase("false") || value.equalsIgnoreCase("no") || value.equalsIgnoreCase("off"))) {
			setNoSubquery(false);
		}
	}

	/**
	 * Routine to check for ClearCache on Error processing. Called in
	 * checkMAQuerySystemFile.
	 */
	private void checkClearCacheOnErrorValue(String value) {
		if (value != null &&
				(value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("on"))) {
			setClearCacheOnError(true);
		} else if (value != null &&
				(value.equalsIgnoreCase("false") || value.equalsIgnoreCase("no") || value.equalsIgnoreCase("off"))) {
			setClearCacheOnError(false);
		}
	}

	/**
	 * Routine to check the PreserveRows value. Called in
	 * checkMAQuerySystemFile.
	 */
	private void checkPreserveRowsValue(String value) {
		if (value != null &&
				(value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("on"))) {
			setPreserveRows(true);
		} else if (value != null &&
				(value.equalsIgnoreCase("false") || value.equalsIgnoreCase("no") || value.equalsIgnoreCase("off"))) {
			setPreserveRows(false);
		}
	}

	/**
	 * Simple routine used to record whether the NoSubquery value has been set
	 * via the .maQuery file.
	 */
	private void setNoSubquerySpecified(boolean value) {
		_noSubquerySpecified = value;
	}

	public boolean isNoSubquerySpecified() {
		return _noSubquerySpecified;
	}

	/**
	 * Controls use of subqueries; setting the value also marks it as
	 * specified.
	 */
	private void setNoSubquery(boolean value) {
		// Any explicit set marks the value as specified, even one equal to the default of true.
		setNoSubquerySpecified(true);
		_noSubquery = value;
	}

	public boolean isNoSubquery() {
		return _noSubquery;
	}

	/**
	 * Setting to clear the cache on error processing.
	 */
	public void setClearCacheOnError(boolean value) {
		_clearCacheOnError = value;
	}

	public boolean isClearCacheOnError() {
		return _clearCacheOnError;
	}

	/**
	 * Discrete SQL setting.
	 */
	public void setDiscreteSql(String value) {
		_discreteSql = value;
	}

	public String getDiscreteSql() {
		return _discreteSql;
	}

	/**
	 * Set all calculated items in the given InformationMap from the map of
	 * session variables, as well as retrieve what the map currently has
	 * registered.
	 * 
	 * @param sid
	 *            the session id.
	 * @param informationMap
	 *            The InformationMap to which the given list of calculated items
	 *            should be synced.
	 * @throws ApplicationException
	 *             the application exception
	 */
	void syncUpCalculatedItems(SID sid, InformationMap informationMap) throws ApplicationException {
		StopWatch sw = new StopWatch();
		sw.start();
		List<CalculatedItemDO> calculatedItems = null;
		Map<String, DataPatternVar> copyVarMap = null;
		// The item list and the variable map are read together under this object's lock. The
		// slower sync below runs outside the lock.
		synchronized (this) {
			calculatedItems = getCalculatedItems(sid);
			MAUtil.logSplit(getLog(), sw, "MAIM1:Time taken to getCalculatedItems: ");
			copyVarMap = getCloneVarMap(sid);
			MAUtil.logSplit(getLog(), sw, "MAIM1:Time taken to getCloneVarMap: ");
		}
		StoredCalculatedItems storedItems = new StoredCalculatedItems(calculatedItems);
		// The holder is registered before the sync, even for a null or empty list, so
		// unSyncCalculatedItems can later find the same list.
		informationMap.addListener(storedItems);
		MAUtil.logSplit(getLog(), sw, "MAIM1:Time to store " +
			MAUtil.nonNullList(calculatedItems).size() + " StoredCalculatedItems: ");
		syncUpCalculatedItems(sid, informationMap, calculatedItems, copyVarMap);
		MAUtil.logSplit(getLog(), sw, "MAIM1:Time to syncUpCalculatedItems on map " +
			Integer.toHexString(informationMap.hashCode()) + ": ");
	}

	/**
	 * Sync up calculated items, using the provided list of calcuated items and
	 * the provided variable map to build items with and build associated score
	 * variables.
	 * 
	 * @param sid
	 *            session ID
	 * @param informationMap
	 *            the information map to sync up
	 * @param sortedItems
	 *            the list of CalculatedItemDO items to sync up
	 * @param copyVarMap
	 *            the variable map of session variables to use while building
	 *            the items on the informationMap; fetched when null
	 * @throws ApplicationException
	 *             the application exception
	 */
	void syncUpCalculatedItems(SID sid, InformationMap informationMap, List<CalculatedItemDO> sortedItems,
			Map<String, DataPatternVar> copyVarMap) throws ApplicationException {

		StopWatch sw = new StopWatch();
		sw.start();

		// need to SET UP SCORE VARIABLES based on filtered items also.
		CIInformationMapContext context = CIInformationMapContext.getContext(informationMap);
		// Score variables are set up before the empty check, so they are refreshed even when there
		// are no items to sync. With no context this step is skipped.
		if (null != context) {
			context.cleanUpCreatedItems();
			context.setupScoreVariables(getFilteredItems(sid), null);
		}
		MAUtil.logSplit(getLog(), sw, "CITEM: time to setupScoreVariables: ");

		if (null == sortedItems || sortedItems.isEmpty()) {
			return;
		}
		if (null == copyVarMap) {
			copyVarMap = getCloneVarMap(sid);
		}

		boolean tryRemove = false;
		// Initial capacity of twice the item count.
		Set<String> usedIDs = new HashSet<String>(sortedItems.size() * 2);
		for (CalculatedItemDO cItem : sortedItems) {
			if (null == cItem) {
				continue;
			}
			// Existing items with these full IDs are removed first so that recreating them does
			// not collide. If that fails, tryRemove makes each createCalculatedItem call do its
			// own removal.
			usedIDs.add(buildFullDataItemID(sid, cItem.getId()));
		}
		try {
			List<DataItem> dataItems = informationMap.getObjects(true, DataItem.class);
			if (null != dataItems) {
				for (DataItem di : dataItems) {
					if (usedIDs.contains(di.getID())) {
						informationMap.removeBusinessItem(di);
					}
				}
			}
		} catch (Exception e) {
			getLog().error("Unable to preremove, setting tryRemove to true (slower):", e);
			tryRemove = true;
		}
		MAUtil.logSplit(getLog(), sw, "Time to tryRemove: ");

		List<CalculatedItemDO> corruptItems = new ArrayList<CalculatedItemDO>();

		// Stays null when server properties are missing or fail to load.
		Function minFunction = null;
		try {
			ServerProperties serverProperties = informationMap.getServerProperties();
			if (null != serverProperties) {
				minFunction = serverProperties.getFunctionByNameID(FunctionNameID.MIN);
			}
		} catch (Exception e) {
			if (getLog().isDebugEnabled()) {
				getLog().debug("Unable to get server properties: ", new Object[] { e });
			}
		}

		// check for circular references and don't sync up these problem items.
		Set<String> qualifiedLoopedIds = CalculatedItemUtil.searchForCircularReferences(sortedItems);

		for (CalculatedItemDO cItem : sortedItems) {
			if (null == cItem) {
				continue;
			}
			// Items in a reference loop are skipped and only reported as corrupt.
			if (qualifiedLoopedIds.contains(cItem.getQualifiedId())) {
				getLog().warn("Looped calculated item detected, marking as corrupt:\n" + cItem);
				corruptItems.add(cItem);
			} else {
				// One failing item does not stop the others.
				try {
					createCalculatedItem(sid, informationMap, cItem, "", false, false,
						VarConst.CalcItemType.SESSION, copyVarMap, tryRemove, minFunction);
				} catch (Exception e) {
					// A failed item is recorded as corrupt only when debug logging is enabled, so
					// the summary below lists failures only then.
					if (getLog().isDebugEnabled()) {
						corruptItems.add(cItem);
						getLog().debug(7, "Unable to sync up calculated item " +
							"(continuing anyway):\n" + cItem, new Object[0]);
					}
				}
			}
		}

		MAUtil.logSplit(getLog(), sw, "Time to createLoop: ");

		// The summary is logged at debug level only.
		if (!corruptItems.isEmpty()) {
			StringBuilder builder = new StringBuilder(1024);
			if (getLog().isDebugEnabled(7)) {
				builder.append("Increase custom debug logging level in the ServiceLogger for more detail " +
					7 + " for full details.  ");
			}
			builder.append("The following items could not be synced due to problems: ");
			boolean first = true;
			for (CalculatedItemDO item : corruptItems) {
				if (first) {
					first = false;
				} else {
					builder.append(", ");
				}
				builder.append(item.toDisplayStringID());
			}
			getLog().debug(builder.toString());
		}
	}

	/**
	 * Unsync all calculated items from the information map, based on the list
	 * of items if any were added to the info map as a listener (the listener is
	 * added in syncUpCalculatedItems).
	 * 
	 * @param sid
	 *            the session ID
	 * @param informationMap
	 *            the information map to un-sync
	 * @throws ApplicationException
	 *             the application exception
	 */
	void unSyncCalculatedItems(SID sid, InformationMap informationMap) throws ApplicationException {
		StoredCalculatedItems storedItems = null;
		List listeners = informationMap.getListeners();
		// Only the first StoredCalculatedItems listener is removed per call. Without one, nothing
		// is un-synced.
		for (Object o : listeners) {
			if (o instanceof StoredCalculatedItems) {
				storedItems = (StoredCalculatedItems) o;
				informationMap.removeListener(storedItems);
				break;
			}
		}
		if (null == storedItems) {
			return;
		}
		unSyncCalculatedItems(sid, informationMap, storedItems.getStoredItems());
	}

	void unSyncCalculatedItems(SID sid, InformationMap informationMap, List<CalculatedItemDO> cItems)
			throws ApplicationException {
		if (null == cItems || cItems.isEmpty()) {
			return;
		}
		HashSet<String> idSet = new HashSet<String>(cItems.size());
		for (CalculatedItemDO item : cItems) {
			if (null == item) {
				continue;
			}
			// Items are matched by qualified ID.
			idSet.add(item.getQualifiedId());
		}
		// Any Throwable is caught, including a failed cast, and logged with the ID count only. The
		// calling code continues.
		try {
			((AbstractBusinessModel) informationMap).cleanUpBusinessItemsById(idSet);
		} catch (Throwable t) {
			getLog().warn("Unable to un-sync calculated items: " + idSet.size(), t);
		}
	}

	/**
	 * Hides the subjects of filtered items that share the item's table.
	 */
	private void modifyFilteredItemSubjectVisibility(SID sid) throws ApplicationException {
		List<DataPatternVar> targetVars = getFilteredItems(sid);

		for (DataPatternVar dpVar : targetVars) {
			String tableName = dpVar.getTableName();
			if (null == tableName) {
				continue;
			}

			// the valid subjects we are modifying
			Set<String> subjects = new HashSet<String>(dpVar.getVarInfoDO().getValidSubjects());
			List<String> validSubjects = new ArrayList<String>();

			boolean replace = false;
			// Only subjects present in the subject table map are kept. When anything is replaced,
			// a valid subject missing from the map is dropped as well.
			for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) getSubjectTableMap().entrySet()) {
				if (subjects.contains(entry.getKey())) {

					if (tableName.equalsIgnoreCase(entry.getValue())) {
						// hide this subject since it shares the same table
						replace = true;
					} else {
						// keep this subject since it does not share a table
						validSubjects.add(entry.getKey());
					}
				}
			}

			// The subject list is rewritten only when at least one subject shares the table. Table
			// names are compared ignoring case.
			if (replace) {
				dpVar.getVarInfoDO().setValidSubjects(validSubjects);
				// An empty list leaves the item visible in no subject.
				if (validSubjects.isEmpty()) {
					// oops, they filtered ALL the VALID subject areas
					getLog().warn("The Filtered Data Item " + dpVar.getName() + "/" + dpVar.getId() +
						" is completely hidden due to attempts to filter all allowed Subject Tables");
				}
			}
		}
	}

	/**
	 * A listener used only to carry the synced items on the information map. It keeps the given
	 * list itself, not a copy, so later changes to that list show through.
	 */
	static class StoredCalculatedItems implements PropertyChangeListener {

		private List<CalculatedItemDO> _storedItems;

		public StoredCalculatedItems(List<CalculatedItemDO> items) {
			_storedItems = items;
		}

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// no-op; this listener only holds the stored items
		}

		List<CalculatedItemDO> getStoredItems() {
			return _storedItems;
		}
	}

}
