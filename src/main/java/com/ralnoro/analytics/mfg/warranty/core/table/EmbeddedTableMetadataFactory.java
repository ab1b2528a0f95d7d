package com.ralnoro.analytics.mfg.warranty.core.table;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SearchOption;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldEditType;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldType;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValidator;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultPagination;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultTableColumnMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultTableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableColumnMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.CollectionsUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * This class provides embedded table metadata for specific tables. The metadata
 * provided includes the type of table and type of each column.
 *
 */
public class EmbeddedTableMetadataFactory {

    /**
     * Role values that drive behaviour in this class: key columns form the WHERE clause of the
     * no-row query, and list columns need a pick list array in fieldPickLists.
     */
    public static final int COLROLE_KEY    = 1; // key into table
    public static final int COLROLE_CODE   = 2; // short alpha/numeric code
    public static final int COLROLE_LABEL  = 3; // string, description, displayname
    public static final int COLROLE_NUMBER = 4; // numeric
    public static final int COLROLE_DATE   = 5; // date/datetime
    public static final int COLROLE_LIST   = 6; // list of elements

    public static final String COMPOUND_KEY_VALUE_SEPARATOR = "|";

    public static String METATABLE_EI_ALERTS_PREFIX = "EIALERTS";
    public static String METATABLE_EI_ALERTS_SUFFIX = "_AlertsTable";

    // metatable name mapping
    public static final String METATABLE_EI_DEFINED_HIERARCHY_DEFINED_ENTITY = "EIDefHierDefEnt";
    public static final String METATABLE_EI_AUTOMATED_RUN_GROUPS            = "EIRUNGROUPS";
    public static final String METATABLE_EI_ANALYTIC_ANALYSIS_DEFINITIONS   = "EIAREPORTS";
    public static final String METATABLE_EI_THRESHOLD_ALERTS                = "EITHRESHOLD";
    public static final String METAKEY_EI_AUTOMATED_ALERTS                       = "EIAUTOMATED";
    public static final String METAKEY_EI_ANALYTIC_ALERTS                        = "EIANALYTIC";

    /////////////////////////////////////////////////////////////////
    // embedded table metadata definitions
    // TO DO: Avoid using display-order as column reference; instead use the column name.

	private static EmbeddedColumnMetadata[]
	_EIDefinedHierarchyDefinedEntityMetadata = {
			new EmbeddedColumnMetadata( 1, true, false, "EIPG_ID", null), // link column
			new EmbeddedColumnMetadata( 2, COLROLE_CODE,   true, "TYPE",      InputFieldType.FREE_TEXT ),
			new EmbeddedColumnMetadata( 3, COLROLE_CODE,   true, "COLUMN",    InputFieldType.FREE_TEXT ),
			new EmbeddedColumnMetadata( 4, COLROLE_CODE,   true, "LOOKUP",    InputFieldType.FREE_TEXT ),
			new EmbeddedColumnMetadata( 5, COLROLE_NUMBER, true, "ORDER",     InputFieldType.INTEGER   ),
	};

	private static EmbeddedColumnMetadata[]
	_EIAutomatedRunGroups = {
			new EmbeddedColumnMetadata( 1, true, false, "EIPG_ID", null), // link column
			new EmbeddedColumnMetadata( 2, COLROLE_LABEL,   true, "RUNGROUP",      InputFieldType.FREE_TEXT ),
			new EmbeddedColumnMetadata( 3, COLROLE_DATE,    true, "RUNDATE",       InputFieldType.DATE     ),
			new EmbeddedColumnMetadata( 4, COLROLE_NUMBER,  true, "RUNGROUPALERTS",       InputFieldType.INTEGER  ),
			new EmbeddedColumnMetadata( 5, COLROLE_NUMBER,  true, "TOTALALERTS",         InputFieldType.INTEGER  ),
	};

	private static EmbeddedColumnMetadata[]
	_EIAnalyticAnalysisDefinitions = {
			new EmbeddedColumnMetadata( 1, true, false, "REPORTID", null), // link column
			new EmbeddedColumnMetadata( 2, COLROLE_LABEL,  true, "NAME",       InputFieldType.FREE_TEXT ),
			new EmbeddedColumnMetadata( 3, COLROLE_DATE,   true, "RUNDATE",    InputFieldType.DATE     ),
			new EmbeddedColumnMetadata( 4, COLROLE_NUMBER,  true, "ALERTS",        InputFieldType.INTEGER  ),
			new EmbeddedColumnMetadata( 5, COLROLE_CODE,   true, "REPORTVAR",  InputFieldType.FREE_TEXT ),
			new EmbeddedColumnMetadata( 6, COLROLE_CODE,   false, "UIFIELDTYPE", null ),
	};

	/**
	 * Automated Alert metadata.
	 */
	private static EmbeddedColumnMetadata[]
	_EIAutomatedAlerts = {
			new EmbeddedColumnMetadata( 1, true,   false, "ALERTKEY",         null ), // link column
			new EmbeddedColumnMetadata( 2, COLROLE_CODE,   false, "ATYPE",           InputFieldType.FREE_TEXT ),
			new EmbeddedColumnMetadata( 3, COLROLE_LABEL,  true,  "ATYPEDESC",       InputFieldType.FREE_TEXT ),
			new EmbeddedColumnMetadata( 4, COLROLE_DATE,   true,  "ALERTSTART",      InputFieldType.DATE ),
			new EmbeddedColumnMetadata( 5, COLROLE_DATE,   true,  "ALERTEND",        InputFieldType.DATE ),
			new EmbeddedColumnMetadata( 6, COLROLE_NUMBER, true,  "NOTES",           InputFieldType.INTEGER ),
			new EmbeddedColumnMetadata( 7, COLROLE_NUMBER, true,  "INDEX",           InputFieldType.DECIMAL ),
			new EmbeddedColumnMetadata( 8, COLROLE_NUMBER, true,  "COSTINDEX",       InputFieldType.DECIMAL ),
			new EmbeddedColumnMetadata( 9, COLROLE_NUMBER, true,  "ISSUEDATE",       InputFieldType.DATE ),
			new EmbeddedColumnMetadata( 10, COLROLE_NUMBER, true,  "SEASONAL",       InputFieldType.FREE_TEXT ),
			new EmbeddedColumnMetadata( 11, COLROLE_DATE,   true,  "RUNDATE",        InputFieldType.DATE ),
			new EmbeddedColumnMetadata( 12, COLROLE_CODE,   false, "EISTATUSCODE", InputFieldType.FREE_TEXT, 13 ),
			new EmbeddedColumnMetadata( 13, COLROLE_LIST,   "EISTATUSDESC", "itcAlertStatusTypes", InputFieldType.FREE_TEXT, 12 ),
	};

	private static EmbeddedColumnMetadata[]
	_EIAnalyticAlerts = {
			new EmbeddedColumnMetadata( 1, true,   false, "ALERTKEY",         null ), // link column
			new EmbeddedColumnMetadata( 2, COLROLE_NUMBER, false, "UNIQ_DE",         InputFieldType.INTEGER ),
			new EmbeddedColumnMetadata( 3, COLROLE_LABEL,  true,  "ATYPEDESC",       InputFieldType.FREE_TEXT ),
			new EmbeddedColumnMetadata( 4, COLROLE_NUMBER, true,  "INDEX",           InputFieldType.DECIMAL   ),
			new EmbeddedColumnMetadata( 5, COLROLE_NUMBER, true,  "COSTINDEX",       InputFieldType.DECIMAL   ),
			new EmbeddedColumnMetadata( 6, COLROLE_DATE,   true,  "ALERTSTART",      InputFieldType.DATE      ),
			new EmbeddedColumnMetadata( 7, COLROLE_DATE,   true,  "ALERTEND",        InputFieldType.DATE      ),
			new EmbeddedColumnMetadata( 8, COLROLE_DATE,   true,  "ISSUEDATE",       InputFieldType.DATE      ),
	};

	private static EmbeddedColumnMetadata[]
	_EIThresholdAlerts = {
			new EmbeddedColumnMetadata( 1, false,   false,  "REPORTID",     null ), // link column
			new EmbeddedColumnMetadata( 2, COLROLE_CODE,   false,  "ANALID",        InputFieldType.FREE_TEXT ),
			new EmbeddedColumnMetadata( 3, COLROLE_DATE,   true,  "RUNDATE",       InputFieldType.DATE      ),
			new EmbeddedColumnMetadata( 4, COLROLE_LABEL,  true,  "NAME",          InputFieldType.FREE_TEXT ),
			new EmbeddedColumnMetadata( 5, COLROLE_LABEL,  true,  "DESCR",         InputFieldType.FREE_TEXT ),
			new EmbeddedColumnMetadata( 6, COLROLE_CODE,   true,  "REPORTVAR",     InputFieldType.FREE_TEXT ),
			new EmbeddedColumnMetadata( 7, COLROLE_NUMBER, true,  "THRESHOLDVALUE",InputFieldType.DECIMAL   ),
	};

	/////////////////////////////////////////////////////////////////

	/**
	 * Don't allow construction of this factory class.
	 * It must be used statically.
	 */
	protected EmbeddedTableMetadataFactory() {
	}

	/**
	 * Returns the list of pick list names that back the dynamic list columns
	 * of the given metadata, or null if there are none.
	 *
	 * @param tableLookupName - The exact name of the metadata override (or the canonical logical name of the physical table).
	 * @throws WarrantyException
	 */
	public static List getExpectedDynamicPickListNames(String tableLookupName) throws WarrantyException {
		// Stays null rather than empty when the table has no list columns, so callers must check
		// for null.
		List pickListNames = null;
		try {
			// An unknown lookup name throws IllegalArgumentException inside the hints lookup and
			// is rethrown as WarrantyException.
			EmbeddedColumnMetadata[] embeddedMetaInfo = getEmbeddedTableMetadataHints(tableLookupName);
			for (int i = 0; i < embeddedMetaInfo.length; i++) {
				EmbeddedColumnMetadata colMeta = embeddedMetaInfo[i];
				if (colMeta.getRole() == COLROLE_LIST) { // list of elements
					if (pickListNames == null)
						pickListNames = new ArrayList();
					pickListNames.add(colMeta.getDTOListName());
				}
			}
			return pickListNames;
		}
		catch (Exception e) {
			throw new WarrantyException("Failed to retrieve list of pick list names", e);
		}
	}

	/**
	 * Implements <code>getEmbeddedTableMetadata()</code>.
	 *
	 * @param pagedTable - true if multiple pages (generally large tables), false is all rows are single page, no matter how many there are
	 * @param sqlUtil - SQL Utility class
	 * @param dbx - the database connection used for querying table metadata from the database
	 * @param td - the physical table to find metadata for
	 * @param tableMetadataBaseName - table name to use for metadata hints (defaults to descriptor name)
	 * @param fieldPicklists - a map of DTO picklists, that remaps physical strings into description/value pairs
	 * @param dynamicFields - additional column metadata definitions that are to be added to the runtime metadata
	 * @throws WarrantyException
	 */
	public static TableMetadata getEmbeddedTableMetadata(
			boolean pagedTable, SQLUtil sqlUtil, Connection dbx, TableDescriptor td, String tableMetadataBaseName, Map fieldPicklists, List dynamicFields)
	throws WarrantyException {
		TableMetadata tableMeta = null;

		ResultSet rs = null;
		PreparedStatement stmt = null;
		try {
			// Lookup falls back to the descriptor's table name when no override name is given.
			String embeddedMetaLookupName = tableMetadataBaseName;
			if (embeddedMetaLookupName == null) {
				embeddedMetaLookupName = td.getName();
			}

			// Create a copy of the embedded metadata definitions we require so we do not alter the original!
			// Also shift the display orders past the dynamic fields
			EmbeddedColumnMetadata[] embeddedMetaInfo = getEmbeddedTableMetadataHints(embeddedMetaLookupName);
			if (embeddedMetaInfo == null)
				throw new IllegalArgumentException("No Warranty embedded metadata found for table [" + embeddedMetaLookupName + "]");
			// A null dynamicFields list counts as zero dynamic fields.
			List copiedEmbeddedMetaInfo = copyAndReorderEmbeddedColumnMetadata(embeddedMetaInfo,
					dynamicFields == null ? 0 : dynamicFields.size());

			// now build a query that will return the same column metadata, but no rows
			String sql = getColumnMetaOnlyQuery(td, copiedEmbeddedMetaInfo);

			// issue the query, get the resultset!
			stmt = sqlUtil.executePreparedStatement(dbx, sql, null, null, null, true);
			rs = stmt.getResultSet();

			// The result set is only read here; it is closed once this call returns.
			tableMeta = getEmbeddedTableMetadataInternal(pagedTable, sqlUtil, dbx, td, copiedEmbeddedMetaInfo, rs, fieldPicklists, dynamicFields);
		}
		catch (Exception e) {
			// Every failure, including an unknown lookup name or an unmatched column, reaches the
			// caller as WarrantyException.
			throw new WarrantyException("Failed to create embedded table metadata", e);
		}
		finally {
			// Closed on both the success and failure paths. A failure to close is ignored so it
			// cannot hide the real error.
			if (rs != null) {// close resultset if opened
				try { rs.close(); } catch (Exception e) { /* non-critical cleanup */ }
			}
			if (stmt != null) {// close statement if opened
				try { stmt.close(); } catch (Exception e) { /* non-critical cleanup */ }
			}
		}

		return tableMeta;
	}

	/**
	 * Implements <code>getEmbeddedTableMetadata()</code>.
	 *
	 * @param pagedTable - true if multiple pages (generally large tables), false is all rows are single page, no matter how many there are
	 * @param sqlUtil - SQL Utility class
	 * @param dbx - the database connection used for querying table metadata from the database
	 * @param td - the physical table to find metadata for
	 * @param tableBaseName - table name to use for metadata hints (defaults to descriptor name)
	 * @param rs - resultset to use for metadata
	 * @param fieldPicklists - a map of DTO picklists, that remaps physical strings into description/value pairs
	 * @param dynamicFields - additional column metadata definitions that are to be added to the runtime metadata
	 * @throws WarrantyException
	 */
	public static TableMetadata getEmbeddedTableMetadata(
			boolean pagedTable, SQLUtil sqlUtil, Connection dbx, TableDescriptor td, String tableBaseName, ResultSet rs, Map fieldPicklists, List dynamicFields)
	throws WarrantyException {
		TableMetadata tableMeta = null;

		try {
			String embeddedMetaLookupName = tableBaseName;
			if (embeddedMetaLookupName == null) {
				embeddedMetaLookupName = td.getName();
			}

			// Create a copy of the embedded metadata definitions we require so we do not alter the original!
			// Also shift the display orders past the dynamic fields
			EmbeddedColumnMetadata[] embeddedMetaInfo = getEmbeddedTableMetadataHints(embeddedMetaLookupName);
			// Same steps as the overload above, but the caller supplies the result set and owns
			// it; this method does not close it.
			List copiedEmbeddedMetaInfo = copyAndReorderEmbeddedColumnMetadata(embeddedMetaInfo,
					dynamicFields == null ? 0 : dynamicFields.size());

			tableMeta = getEmbeddedTableMetadataInternal(pagedTable, sqlUtil, dbx, td, copiedEmbeddedMetaInfo, rs, fieldPicklists, dynamicFields);
		}
		catch (Exception e) {
			throw new WarrantyException("Failed to create embedded table metadata", e);
		}

		return tableMeta;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Copies the static metadata definitions and shifts their display orders
	 * (and related column references) by the number of dynamic fields.
	 *
	 * @param embeddedMetaInfo - the static metadata definitions
	 * @param dynamicFieldCount - number of dynamic fields placed before the static columns
	 * @return new list which is a copy of the static definitions
	 */
	private static List copyAndReorderEmbeddedColumnMetadata(EmbeddedColumnMetadata[] embeddedMetaInfo, int dynamicFieldCount) {
		List copiedEmbeddedMetaInfo = new ArrayList();
		int[] originalDisplayOrders = new int[embeddedMetaInfo.length];
		int[] newDisplayOrders = new int[embeddedMetaInfo.length];
		int infoIdx = 0;

		// copy the metadata information
		for (infoIdx = 0; infoIdx < embeddedMetaInfo.length; infoIdx++) {
			// Works on a copy because the static arrays are shared by every call. Overriding them
			// in place would add the shift again on each later call.
			EmbeddedColumnMetadata colMeta = new EmbeddedColumnMetadata(embeddedMetaInfo[infoIdx]);
			originalDisplayOrders[infoIdx] = colMeta.getDisplayOrder();
			// Every static column moves past the dynamic fields by the same amount. For example,
			// with 3 dynamic fields, orders 1..13 become 4..16, and with none they stay as they
			// are.
			newDisplayOrders[infoIdx] = originalDisplayOrders[infoIdx] + dynamicFieldCount;
			colMeta.overrideDisplayOrder(newDisplayOrders[infoIdx]);

			copiedEmbeddedMetaInfo.add(colMeta);
		}

		// Find all referenced columns and update the related display order
		for (infoIdx = 0; infoIdx < copiedEmbeddedMetaInfo.size(); infoIdx++) {
			EmbeddedColumnMetadata colMeta = (EmbeddedColumnMetadata) copiedEmbeddedMetaInfo.get(infoIdx);
			// -1 means the column has no related column, so there is nothing to remap.
			int relatedColumnIndex = colMeta.getRelatedColumnDisplayOrder();
			if (relatedColumnIndex != -1) {
				// find the related column metadata definition and update its display order value accordingly
				for (int relIdx = 0; relIdx < embeddedMetaInfo.length; relIdx++) {
					// Related references are matched against the unshifted orders, so the target's
					// new order is taken from the same index. For example, with 2 dynamic fields,
					// a column with order 12 pointing at 13 ends up as 14 pointing at 15. A
					// reference that matches no original order keeps its unshifted value, and if
					// several entries share an order, the last one wins.
					if (originalDisplayOrders[relIdx] == relatedColumnIndex) {
						int newIndex = newDisplayOrders[relIdx];
						colMeta.overrideRelatedColumnDisplayOrder(newIndex);
					}
				}
			}
		}

		return copiedEmbeddedMetaInfo;
	}

	/**
	 * Builds a query that returns the table's columns but no rows, by matching
	 * each key column against an empty value.
	 */
	private static String getColumnMetaOnlyQuery(TableDescriptor td, List copiedEmbeddedMetaInfo) {
		// The library and table names come from the descriptor, not from the lookup name used for
		// the hints.
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT * FROM ");
		String libraryName = td.getLibrary().getName();
		sql.append(libraryName);
		sql.append(".");
		String tableName = td.getName();
		sql.append(tableName);
		boolean addedWhere = false;
		for (int i = 0; i < copiedEmbeddedMetaInfo.size(); i++) {
			EmbeddedColumnMetadata colMeta = (EmbeddedColumnMetadata) copiedEmbeddedMetaInfo.get(i);
			// Only key-role columns are used in the filter. Numeric keys are compared with 0 and
			// the rest with '', for example "SELECT * FROM LIB.T WHERE A = 0 AND B = ''". If no
			// copied entry has the key role, no WHERE clause is added and the query returns every
			// row.
			if (colMeta.getRole() == COLROLE_KEY) {
				if (addedWhere == false) {
					sql.append(" WHERE ");
					addedWhere = true;
				}
				else {
					sql.append(" AND ");
				}
				sql.append(colMeta.getColumnName());
				sql.append(" = ");
				if (colMeta.getKeyTypeIsNumeric() == true) {
					sql.append("0");
				}
				else {
					sql.append("''");
				}
			}
		}
		return sql.toString();
	}

	/**
	 * Returns the row count from a SQL SELECT COUNT query.
	 *
	 * @param sqlUtil
	 * @param dbx
	 * @param td
	 * @return - the number of rows in the given table source
	 * @throws WarrantyException
	 */
	private static int getSelectCountQueryResults(SQLUtil sqlUtil, Connection dbx, TableDescriptor td) throws WarrantyException {
		int rowCount = 0;
		Statement stmt = null;
		try {
			String sql = sqlUtil.constructSelectCountSQL(td.getLibrary().getName(), td.getName(), null);
			stmt = sqlUtil.executeStatement(dbx, sql, null, null, null);

			// extract the row count
            ResultSet rs = stmt.getResultSet();
			// An empty count result leaves the row count at 0.
			if (rs.next()) {
				rowCount = rs.getInt(1);
			}
		}
		catch (Exception e) {
			throw new WarrantyException("Failed to get count from table [" + td.getLibrary().getName() + "." + td.getName());
		}
		finally {
			if (stmt != null) {
				try { stmt.close(); } catch (Exception e) { /* ignore */ }
			}
		}
		return rowCount;
	}

	/**
	 * Implements <code>getEmbeddedTableMetadata()</code> using common preparatory work.
	 *
	 * @param sqlUtil - SQL utilities
	 * @param dbx
	 * @param td
	 * @param copiedEmbeddedMetaInfo - copy of metadata
	 * @param rs - the result set containing the metadata information to match to the embedded metadata definitions
	 * @param fieldPickLists - a map of DTO picklists, that remaps physical strings into description/value pairs
	 * @param dynamicFields - dynamic, runtime meta definitions that supplement the static ones
	 * @return
	 * @throws WarrantyException
	 */
	private static TableMetadata getEmbeddedTableMetadataInternal(
			boolean pagedTable, SQLUtil sqlUtil, Connection dbx, TableDescriptor td, List copiedEmbeddedMetaInfo, ResultSet rs,
			Map fieldPickLists, List dynamicFields)
			throws WarrantyException {
		TableMetadata tableMeta = null;

		try {

			// issue select count query in order to determine count of all rows
			int fullRowCount = getSelectCountQueryResults(sqlUtil, dbx, td);
			
			// now fill in the metadata for each column (based on the name of the column name)
			List columnMetadata = getTableMetadataFromResultSet(sqlUtil, copiedEmbeddedMetaInfo, rs, fieldPickLists, dynamicFields);

			// determine default page size from current preferences
			int pageSize = pagedTable? Configuration.getPageSize(td) : fullRowCount;

			// set up the pagination information
			DefaultPagination pagination = new DefaultPagination(fullRowCount, pageSize);

			// construct the table metadata
			tableMeta = new DefaultTableMetadata(td, columnMetadata, pagination);
		}
		catch (Exception e) {
			throw new WarrantyException("Failed to create embedded table metadata", e);
		}

		return tableMeta;
	}

	/**
	 * Checks the columns first, then builds them, then sorts. Any failure along the way is wrapped
	 * as WarrantyException.
	 */
	private static List getTableMetadataFromResultSet(SQLUtil sqlUtil, List copiedEmbeddedMetaInfo, ResultSet rs, Map fieldPickLists, List dynamicFields) throws WarrantyException {
		List columnMetadata = new ArrayList();
		// start pulling values
		try {
			// do a test of names in resultset vs. names in embedded metadata
			testMetadataAndTableMatch(copiedEmbeddedMetaInfo, rs);

			// resultset and embedded metadata match; now collect the table metadata from the resultset
			harvestTableMetadata(sqlUtil, columnMetadata, copiedEmbeddedMetaInfo, rs, fieldPickLists, dynamicFields);

			// need to sort by display order
			Collections.sort(columnMetadata, new Comparator() {
				public int compare(Object obj1, Object obj2) {
					TableColumnMetadata cm1 = (TableColumnMetadata) obj1;
					TableColumnMetadata cm2 = (TableColumnMetadata) obj2;
					// Result-set order is not display order, so the columns are sorted by
					// ascending column index. The orders are small positive numbers, so the
					// subtraction cannot overflow.
					return cm1.getColumnIndex() - cm2.getColumnIndex();
				}
			});
		}
		catch (Exception e) {
			throw new WarrantyException("Failed to get TableMetadata from ResultSet", e);
		}
		return columnMetadata;
	}

	private static void testMetadataAndTableMatch(List copiedEmbeddedMetaInfo, ResultSet rs) throws WarrantyException, SQLException {
		// List each of the embedded metadata columns that is not found in the returned metadata
		StringBuffer sbNotFoundNames = new StringBuffer();
		ResultSetMetaData rsMeta = rs.getMetaData();
		int columnCount = rsMeta.getColumnCount();

		// Every static column must appear in the result set, matched ignoring case; extra
		// result-set columns and dynamic fields are not checked. All missing names are reported
		// together in one exception.
		for (int metaIdx = 0; metaIdx < copiedEmbeddedMetaInfo.size(); metaIdx++) {
			boolean found = false;
			EmbeddedColumnMetadata colMeta = (EmbeddedColumnMetadata) copiedEmbeddedMetaInfo.get(metaIdx);
			String metaName = colMeta.getColumnName();
			for (int colIdx = 0; found == false && colIdx < columnCount; colIdx++) {
				String colName =  rsMeta.getColumnName(colIdx + 1);
				if (colName.equalsIgnoreCase(metaName)) {
					found = true;
				}
			}
			if (found == false) {
				if (sbNotFoundNames.length() > 0) sbNotFoundNames.append(", ");
				sbNotFoundNames.append(metaName);
			}
		}
		if (sbNotFoundNames.length() > 0) {
			String notFoundNames = sbNotFoundNames.toString();
			throw new WarrantyException("Metadata for embedded table contains unmatched columns: " + notFoundNames);
		}
	}

	/**
	 * Appends one column entry per matched result-set column to columnMetadata.
	 */
	private static void harvestTableMetadata(SQLUtil sqlUtil, List columnMetadata, List copiedEmbeddedMetaInfo, ResultSet rs, Map fieldPickLists, List dynamicFields) throws WarrantyException, SQLException {
		ResultSetMetaData rsMeta = rs.getMetaData();
		int columnCount = rsMeta.getColumnCount();

		// Walks the columns in result-set order. Columns with neither a static nor a dynamic spec
		// are left out of the metadata.
		for (int colIdx = 0; colIdx < columnCount; colIdx++) {
			String name = rsMeta.getColumnName(colIdx + 1);

			EmbeddedColumnMetadata colSpec = findSpecForName(copiedEmbeddedMetaInfo, dynamicFields, name);

			if (colSpec != null) {
				String label = rsMeta.getColumnLabel(colIdx + 1);
				// The label is trimmed of padding; a null label is passed through unchanged.
				label = label != null ? label.trim() : label; // trim padding from the label

				// Construct the column metadata definition
				TableColumnMetadata colMeta = null;
				List searchOptionsList = null;

				// Columns with no input field type get no search options and no validator.
				InputFieldType inputFieldType = colSpec.getInputFieldType();
				InputFieldValidator columnValidator = null;
				boolean isDynamicColumn = colSpec.getIsDynamicColumn();

				// construct the search options and validator for typed columns
				if (inputFieldType != null) {
					// get array of search options for input field
					SearchOption[] searchOptions = SearchOption.getSearchOptionsByInputFieldType(inputFieldType);

					// convert the search options to a list
					searchOptionsList = CollectionsUtil.arrayToList(searchOptions);

					// instantiate the validator
					columnValidator = MetadataReader.createValidator(
							inputFieldType,
							"",
							"",
							true,
							(short) 1,
							(inputFieldType == InputFieldType.DECIMAL) && (isDynamicColumn == false)? (short) 2 : (short) 0, // precision(if decimal column)
							"",
							sqlUtil.getSessionInfo().getLocale()
					);
				}

				if (colSpec.getRole() == COLROLE_LIST) {
	    			// then the column is a dynamic picklist column
	    			String typesNameInITR = colSpec.getDTOListName();
		    		// fieldPickLists must hold an array under each list column's DTO list name. A
		    		// missing entry throws IllegalStateException, and a null map fails here too;
		    		// both end up wrapped as WarrantyException. getExpectedDynamicPickListNames
		    		// gives the names needed.
		    		BaseDTO[] comboValues = (BaseDTO[])fieldPickLists.get(typesNameInITR);
	    			if (comboValues == null) {
	    				throw new IllegalStateException("Failed to find array of types to go with list column metadata for [" + typesNameInITR + "]");
	    			}
	    			colMeta = new DefaultTableColumnMetadata(
	    					name,
	    					label,
	    					inputFieldType,
	    					columnValidator,
	    					searchOptionsList,
	    					(colSpec.getRole() == COLROLE_KEY)? true : false, // TO DO: Add support for user editable row key values too!
	    					colSpec.getDisplayOrder(),
	    					InputFieldEditType.COMBOBOX_EDITOR,
	    					comboValues,
	    					colSpec.getRelatedColumnDisplayOrder()
	    			);
	    		}
				else {
					colMeta = new DefaultTableColumnMetadata(
							name,
							label,
							inputFieldType,
							columnValidator,  // validator
							searchOptionsList,
							(colSpec.getRole() == COLROLE_KEY)? true : false, // TO DO: Add support for user editable row key values too!
							colSpec.getDisplayOrder(),
							colSpec.getRelatedColumnDisplayOrder()
					);
				}

				// see if the current column is supposed to be hidden
				if (colSpec.getIsVisible() == false) {
					// Visibility is only ever turned off here, never explicitly turned on.
					colMeta.setIsVisible(false); // turn column visibility off!
				}

				// add the new entry to the live table metadata list
				columnMetadata.add(colMeta);
			}
		}
    }

	/**
	 * Static definitions are searched before dynamic ones, so a dynamic field with the same name
	 * as a static column is never used. Matching ignores case, and the first match wins.
	 */
	private static EmbeddedColumnMetadata findSpecForName(List copiedEmbeddedMetaInfo, List columnRuntimeMetadata, String name) {
	    // First find the correct embedded column metadata
		EmbeddedColumnMetadata colSpec = null;
		for (int i = 0; colSpec == null && i < copiedEmbeddedMetaInfo.size(); i++) {
			EmbeddedColumnMetadata colMeta = (EmbeddedColumnMetadata) copiedEmbeddedMetaInfo.get(i);
			if (colMeta.getColumnName().equalsIgnoreCase(name)) {
				colSpec = colMeta;
			}
		}

		// If not found in static metadata, lets try the runtime (dynamic) additional metadata
		for (int i = 0; colSpec == null && columnRuntimeMetadata != null && i < columnRuntimeMetadata.size(); i++) {
			EmbeddedColumnMetadata colMeta = (EmbeddedColumnMetadata) columnRuntimeMetadata.get(i);
			if (colMeta.getColumnName().equalsIgnoreCase(name)) {
				colSpec = colMeta;
			}
		}
		return colSpec;
    }


    // maps a metadata lookup name to its static column metadata definitions
    private static EmbeddedColumnMetadata[] getEmbeddedTableMetadataHints(String tableName) {
    	EmbeddedColumnMetadata[] colMetadata = null;

    	if (tableName.equalsIgnoreCase(EmbeddedTableMetadataFactory.METATABLE_EI_AUTOMATED_RUN_GROUPS)) {
	    	colMetadata = _EIAutomatedRunGroups;
	    } else if (tableName.equalsIgnoreCase(EmbeddedTableMetadataFactory.METATABLE_EI_ANALYTIC_ANALYSIS_DEFINITIONS)) {
	    	colMetadata = _EIAnalyticAnalysisDefinitions;
	    } else
	    if (tableName.equalsIgnoreCase(EmbeddedTableMetadataFactory.METAKEY_EI_ANALYTIC_ALERTS)) {
	    	colMetadata = _EIAnalyticAlerts;
	    } else
	    if (tableName.equalsIgnoreCase(EmbeddedTableMetadataFactory.METATABLE_EI_THRESHOLD_ALERTS)) {
	    	colMetadata = _EIThresholdAlerts;
	    } else
	    if (tableName.equalsIgnoreCase(EmbeddedTableMetadataFactory.METATABLE_EI_DEFINED_HIERARCHY_DEFINED_ENTITY)) {
	    	colMetadata = _EIDefinedHierarchyDefinedEntityMetadata;
	    } else
	    if (tableName.equalsIgnoreCase(EmbeddedTableMetadataFactory.METAKEY_EI_AUTOMATED_ALERTS)) {
	    	colMetadata = _EIAutomatedAlerts;
	    } else {
	    	throw new IllegalArgumentException("Unknown column metadata type: [" + tableName + "]");
	    }
    	return colMetadata;
    }

}
