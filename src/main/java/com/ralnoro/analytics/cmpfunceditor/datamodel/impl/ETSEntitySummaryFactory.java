/*
 * Builds summary objects for libraries, datasets, packages, function groups and functions by
 * running SQL against an index dataset, whose name and JDBC connection come from the
 * DataModelManager. Each list method assembles a filter with getWhereClause, runs it on a fresh
 * Statement and turns each row into a summary marked as not new, either from a few columns or
 * through populate. Each single lookup returns the first element of the matching list. Libraries
 * come from the manager's library list instead of the index, and createEntity builds objects
 * without any query. SQL failures are rethrown as RuntimeException, except in getChildCount, which
 * returns -1.
 */
package com.ralnoro.analytics.cmpfunceditor.datamodel.impl;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.cmpfunceditor.data.ETSDataSetContainee;
import com.ralnoro.analytics.cmpfunceditor.data.ETSDataSetSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType;
import com.ralnoro.analytics.cmpfunceditor.data.ETSFunctionGroupSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSFunctionSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSLibrarySummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSPackageSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSSasCodeSummary;
import com.ralnoro.analytics.cmpfunceditor.data.FCmpDataKeys;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.jdbc.SQLQueryUtilException;
import com.ralnoro.nls.collator.SASCollatorFactory;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ETSEntitySummaryFactory {
	/**
	 * The {0} placeholder appears in both halves of the union, so whatever fills it must supply a
	 * libname condition that fits both the catalog and the table dictionary queries.
	 */
	protected static final String SQL_LIBS_USED = "select distinct libname from dictionary.catalogs where libname {0} and objtype in (\"MODPARMS\",\"MODEL\",\"CMPSUB\") union select distinct libname from sashelp.vtable where typemem = \"ETSMODEL\" and libname {0} ";

	static {
		// Runs once when the class loads, so the FCmpDataKeys resources are registered before any
		// instance is built.
		ResourceManager.loadBundle(FCmpDataKeys.class);
	}

	protected static Comparator getCaseInsensitiveComparator() {
		return StringUtility.getCaseInsensitiveComparator();
	}

	// doubles embedded double quotes so the value stays inside a "..." SQL literal
	private static String escapeDoubleQuotes(String value) {
		return value.replace("\"", "\"\"");
	}

	// doubles embedded single quotes so the value stays inside a '...' SQL literal
	private static String escapeSingleQuotes(String value) {
		return value.replace("'", "''");
	}

	/**
	 * Supplies the index dataset name, the JDBC session, the library name list and the row-count
	 * helper that every query here depends on.
	 */
	protected DataModelManager _manager;

	public ETSEntitySummaryFactory(DataModelManager manager) {
		_manager = manager;
	}

	/**
	 * Builds a new in-memory summary without touching the index; unlike the query methods it never
	 * calls setNew(false). Returns null for an unknown type, a blank library name (LIBRARY) or a
	 * blank package name (FCMP_PACKAGE).
	 */
	public ETSEntitySummary createEntity(ETSEntitySummaryType type, String libraryName, String datasetName, String packageName, String groupName, String entityName) {
		if (ETSEntitySummaryType.LIBRARY.equals(type)) {
			libraryName = (libraryName == null) ? "" : libraryName.trim();
			if (libraryName.length() == 0) {
				return null;
			}
			IETSLibrarySummary library = new IETSLibrarySummary(_manager, libraryName);
			return library;
		}

		// Reached for every non-library type, so a null or empty dataset name becomes "Functions"
		// before any of the branches below use it.
		if (StringUtility.isNullOrEmpty(datasetName)) {
			// then use the default name
			datasetName = getDefaultDatasetName(type);
		}

		if (ETSEntitySummaryType.DATASET.equals(type)) {
			// For a dataset the entity name is what the object is built from; the dataset name
			// only serves as its fallback.
			if (StringUtility.isNullOrEmpty(entityName)) {
				entityName = datasetName;
			}
			return new IETSDataSetSummary(_manager, libraryName, entityName);
		}

		if (ETSEntitySummaryType.FCMP_PACKAGE.equals(type)) {
			packageName = (packageName == null) ? "" : packageName.trim();
			if (packageName.length() == 0) {
				return null;
			}
			return new IETSPackageSummary(_manager, libraryName, datasetName, packageName);
		}

		if (ETSEntitySummaryType.FUNCTION_GROUP.equals(type)) {
			return new IETSFunctionGroupSummary(_manager, libraryName, datasetName, packageName, entityName);
		}

		if (ETSEntitySummaryType.FCMP_FUNCTION.equals(type)) {
			return new IETSFunctionSummary(_manager, libraryName, datasetName, packageName, groupName, entityName);
		}

		return null;
	}

	/**
	 * The type is ignored, so every type gets the same default.
	 */
	public String getDefaultDatasetName(ETSEntitySummaryType type) {
		String datasetName = "Functions";
		return datasetName;
	}

	/**
	 * Lists the index and returns the first match. The type may be null only when pkgName is
	 * given, in which case it is treated as a function; a null type with a null pkgName makes
	 * type.equals throw NullPointerException. For groups and functions, entityName is the group or
	 * function name.
	 */
	public ETSEntitySummary getElement(ETSEntitySummaryType type, String libName, String dsName, String pkgName, String entityName) {
		if (type == null && pkgName != null) {
			type = ETSEntitySummaryType.FCMP_FUNCTION;
		}

		if (type.equals(ETSEntitySummaryType.LIBRARY)) {
			// The library branch never queries; getETSLibrarySummary falls back to WORK when both
			// names are blank.
			libName = !StringUtility.isNullOrEmpty(libName) ? libName : entityName;
			ETSLibrarySummary library = getETSLibrarySummary(libName);
			return library;
		}

		if (type.equals(ETSEntitySummaryType.DATASET)) {
			dsName = !StringUtility.isNullOrEmpty(dsName) ? dsName : entityName;
			ETSDataSetSummary dataset = getETSDataSetSummary(libName, dsName);
			return dataset;
		}

		if (type.equals(ETSEntitySummaryType.FCMP_PACKAGE)) {
			pkgName = !StringUtility.isNullOrEmpty(pkgName) ? pkgName : entityName;
			ETSPackageSummary pkg = getETSPackageSummary(libName, dsName, pkgName);
			return pkg;
		}

		if (ETSEntitySummaryType.FUNCTION_GROUP.equals(type)) {
			ETSFunctionGroupSummary group = getETSFunctionGroupSummary(libName, dsName, pkgName, entityName);
			return group;
		}

		if (ETSEntitySummaryType.FCMP_FUNCTION.equals(type)) {
			return getETSFunctionSummary(libName, dsName, pkgName, entityName);
		}

		return null;
	}

	/**
	 * Concatenates the full lists for each type in array order into a new mutable list, even
	 * though each part is unmodifiable.
	 */
	public List<ETSEntitySummary> getElements(ETSEntitySummaryType[] types) {
		ArrayList<ETSEntitySummary> list = new ArrayList<ETSEntitySummary>();
		for (int i = 0; i < types.length; i++) {
			List<ETSEntitySummary> elements = getEntities(types[i]);
			list.addAll(elements);
		}
		return list;
	}

	/**
	 * Passes null for every filter, so each list covers the whole index; a type with no branch
	 * yields an empty list.
	 */
	public List<ETSEntitySummary> getEntities(ETSEntitySummaryType type) {
		ArrayList<ETSEntitySummary> elements = new ArrayList<ETSEntitySummary>();

		if (type.equals(ETSEntitySummaryType.LIBRARY)) {
			List<ETSLibrarySummary> libs = getETSLibrarySummaries();
			if (libs != null) {
				elements.addAll(libs);
			}
		} else if (type.equals(ETSEntitySummaryType.DATASET)) {
			List<ETSDataSetSummary> datasets = getETSDataSetSummaries(null);
			elements.addAll(datasets);
		} else if (type.equals(ETSEntitySummaryType.FCMP_PACKAGE)) {
			elements.addAll(getETSPackageSummaries(null, null));
		} else if (type.equals(ETSEntitySummaryType.FCMP_FUNCTION)) {
			elements.addAll(getETSFunctionSummaries(null, null, null));
		} else if (type.equals(ETSEntitySummaryType.FUNCTION_GROUP)) {
			elements.addAll(getETSFunctionGroupSummaries(null, null, null));
		}

		return Collections.unmodifiableList(elements);
	}

	public List<ETSDataSetSummary> getETSDataSetSummaries(String libraryName) {
		return getETSDataSetSummaries(libraryName, null);
	}

	/**
	 * No subtype or key filter is given, so every index row counts, and distinct collapses them to
	 * one entry per library and dataset pair.
	 */
	public List<ETSDataSetSummary> getETSDataSetSummaries(String libraryName, String datasetname) {
		List<ETSDataSetSummary> summaries = new ArrayList<ETSDataSetSummary>();
		Statement stmt = null;
		ResultSet row = null;
		try {
			// be mindful of case
			String clause = getWhereClause(libraryName, datasetname, null, null, null, null, null);
			// Only add the keyword when a condition exists; otherwise the query would end in a
			// bare " where ".
			if (clause.trim().length() > 0) {
				clause = " where " + clause;
			}
			String sql = "select distinct libname, dataset from " + _manager.getIndexDatasetName() + clause + " order by libname,dataset";

			stmt = _manager.getSession().getJDBCConnection().createStatement();
			row = stmt.executeQuery(sql);

			while (row.next()) {
				String dlibraryName = row.getString("Libname").trim();
				String ddatasetName = row.getString("Dataset").trim();
				IETSDataSetSummary sum = new IETSDataSetSummary(_manager, dlibraryName, ddatasetName);
				sum.setNew(false);
				summaries.add(sum);
			}
		} catch (SQLException e) {
			// If createStatement fails, row and stmt stay null; the close calls below then throw
			// NullPointerException, which the empty catches swallow.
			throw new RuntimeException(e);
		} finally {
			try {
				row.close();
			} catch (Exception w) {
			}
			try {
				stmt.close();
			} catch (Exception w) {
			}
		}

		return summaries;
	}

	public ETSDataSetSummary getETSDataSetSummary(String libraryName, String datasetName) {
		List<ETSDataSetSummary> sums = getETSDataSetSummaries(libraryName, datasetName);

		if (sums == null) {
			return null;
		}

		if (sums.size() == 0) {
			return null;
		}

		return sums.get(0);
	}

	public List<ETSFunctionGroupSummary> getETSFunctionGroupSummaries(String libraryName, String datasetName, String packageName) {
		return getETSFunctionGroupSummaries(libraryName, datasetName, packageName, null);
	}

	/**
	 * The name argument fills the group slot of getWhereClause, so it filters on the group column
	 * rather than the name column.
	 */
	public List<ETSFunctionGroupSummary> getETSFunctionGroupSummaries(String libraryName, String datasetName, String packageName, String name) {
		List<ETSFunctionGroupSummary> summaries = new ArrayList<ETSFunctionGroupSummary>();
		Statement stmt = null;
		ResultSet row = null;
		try {
			// be mindful of case
			String clause = getWhereClause(libraryName, datasetName, packageName, name, null, "Function", "F.");
			// The SAS operator ^= means not equal, so function rows with a blank group are dropped
			// and never produce an empty-named group.
			if (clause.trim().length() > 0) {
				clause = " where " + clause + " and group ^= \"\" ";
			} else {
				clause = " where  group ^= \"\" ";
			}
			String sql = "select distinct libname, dataset, package, group from " + _manager.getIndexDatasetName() + clause + " order by libname,dataset,package,group";

			stmt = _manager.getSession().getJDBCConnection().createStatement();
			row = stmt.executeQuery(sql);

			while (row.next()) {
				String dlibraryName = row.getString("Libname").trim();
				String ddatasetName = row.getString("Dataset").trim();
				String dpackageName = row.getString("Package").trim();
				String dgroupName = row.getString("Group").trim();
				IETSFunctionGroupSummary sum = new IETSFunctionGroupSummary(_manager, dlibraryName, ddatasetName, dpackageName, dgroupName);
				sum.setNew(false);
				summaries.add(sum);
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		} finally {
			try {
				row.close();
			} catch (Exception w) {
			}
			try {
				stmt.close();
			} catch (Exception w) {
			}
		}

		return summaries;
	}

	public ETSFunctionGroupSummary getETSFunctionGroupSummary(String libraryName, String datasetName, String packageName, String groupName) {
		List<ETSFunctionGroupSummary> sums = getETSFunctionGroupSummaries(libraryName, datasetName, packageName, groupName);

		if (sums == null) {
			return null;
		}

		if (sums.size() == 0) {
			return null;
		}
		return sums.get(0);
	}

	/**
	 * Builds an and-joined filter, using a condition only for each argument that is not null; an
	 * empty string still adds a condition that matches a blank value. Values are trimmed,
	 * upper-cased and quote-escaped. Example: ("work", null, "pkg", null, null, "Function", "F.")
	 * gives libname="WORK", upcase(package)="PKG", upcase(subtype)="FUNCTION" and upcase(Key) like
	 * "F.%".
	 */
	public String getWhereClause(String libraryName, String datasetName, String packageName, String groupName, String entityName, String subtype, String keyprefix) {
		List<String> conditions = new ArrayList<String>();

		if (libraryName != null) {
			// The libname column is compared without upcase(), so it matches only when the column
			// itself holds the upper-cased text.
			conditions.add(" libname=\"" + escapeDoubleQuotes(libraryName.toUpperCase().trim()) + "\"  ");
		}

		if (datasetName != null) {
			conditions.add(" upcase(dataset)=\"" + escapeDoubleQuotes(datasetName.toUpperCase().trim()) + "\"  ");
		}

		if (packageName != null) {
			conditions.add(" upcase(package)=\"" + escapeDoubleQuotes(packageName.trim().toUpperCase()) + "\"");
		}

		if (groupName != null) {
			conditions.add(" upcase(group)=\"" + escapeDoubleQuotes(groupName.trim().toUpperCase()) + "\"");
		}

		if (entityName != null) {
			conditions.add(" upcase(name)=\"" + escapeDoubleQuotes(entityName.trim().toUpperCase()) + "\"");
		}

		if (subtype != null) {
			conditions.add(" upcase(subtype)=\"" + escapeDoubleQuotes(subtype.toUpperCase().trim()) + "\"");
		}

		if (keyprefix != null) {
			// The prefix is neither trimmed nor upper-cased, and % makes this a starts-with match;
			// callers pass it already in upper case, like "F.".
			conditions.add(" upcase(Key) like \"" + escapeDoubleQuotes(keyprefix) + "%\" ");
		}

		if (conditions.size() == 0) {
			return "";
		}

		if (conditions.size() == 1) {
			return conditions.get(0);
		}

		// more than one.
		StringBuffer sb = new StringBuffer();
		sb.append(conditions.get(0));
		for (int i = 1; i < conditions.size(); i++) {
			sb.append(" and " + conditions.get(i));
		}
		return sb.toString();
	}

	public List<ETSFunctionSummary> getETSFunctionSummaries(String libraryName, String datasetName, String packageName) {
		return getETSFunctionSummaries(libraryName, datasetName, packageName, null);
	}

	/**
	 * Selects every column because populate reads the key, label, type, timestamp and path
	 * columns; the blank constructor values are all overwritten by populate.
	 */
	protected List<ETSFunctionSummary> getETSFunctionSummaries(String libraryName, String datasetName, String packageName, String name) {
		List<ETSFunctionSummary> summaries = new ArrayList<ETSFunctionSummary>();
		Statement stmt = null;
		ResultSet row = null;
		try {
			// be mindful of case
			String whereclause = getWhereClause(libraryName, datasetName, packageName, null, name, "Function", "F.");
			if (whereclause.trim().length() > 0) {
				whereclause = " where " + whereclause;
			}
			String sql = "select * from " + _manager.getIndexDatasetName() + whereclause + " order by libname,dataset,package,group";

			stmt = _manager.getSession().getJDBCConnection().createStatement();
			row = stmt.executeQuery(sql);

			while (row.next()) {
				IETSFunctionSummary sum = new IETSFunctionSummary(_manager, "", "", "", "", "");
				populate(row, sum);
				summaries.add(sum);
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		} finally {
			try {
				row.close();
			} catch (Exception w) {
			}
			try {
				stmt.close();
			} catch (Exception w) {
			}
		}

		return summaries;
	}

	public ETSFunctionSummary getETSFunctionSummary(String libraryName, String datasetName, String packageName, String name) {
		List<ETSFunctionSummary> sums = getETSFunctionSummaries(libraryName, datasetName, packageName, name);

		if (sums == null) {
			return null;
		}

		if (sums.size() == 0) {
			return null;
		}

		return sums.get(0);
	}

	/**
	 * Any failure from the manager, checked or not, is rethrown as RuntimeException;
	 * getNamesOfLibraries instead returns null.
	 */
	public List<ETSLibrarySummary> getETSLibrarySummaries() {
		List<ETSLibrarySummary> summaries = new ArrayList<ETSLibrarySummary>();
		List<String> libnames = null;
		try {
			libnames = _manager.getLibraryNames();
		} catch (Exception w) {
			throw new RuntimeException(w);
		}

		for (int i = 0; i < libnames.size(); i++) {
			String libname = libnames.get(i);
			IETSLibrarySummary sum = new IETSLibrarySummary(_manager, libname);
			sum.setNew(false);
			summaries.add(sum);
		}

		return summaries;
	}

	/**
	 * Never queries or checks that the library exists; a null or blank name becomes WORK, so a
	 * result is always returned.
	 */
	public ETSLibrarySummary getETSLibrarySummary(String libraryName) {
		libraryName = (libraryName == null) ? "" : libraryName.trim();
		libraryName = (libraryName.length() == 0) ? "WORK" : libraryName;

		IETSLibrarySummary sum = new IETSLibrarySummary(_manager, libraryName);
		sum.setNew(false);
		return sum;
	}

	public List<ETSPackageSummary> getETSPackageSummaries(String libraryName, String datasetName) {
		return getETSPackageSummaries(libraryName, datasetName, null);
	}

	/**
	 * Works in two passes that share the map keyed by upper-cased full name. The first reads the
	 * Package rows; the second renames each package to the spelling found in the package column of
	 * its function rows.
	 */
	protected List<ETSPackageSummary> getETSPackageSummaries(String libraryName, String datasetName, String packageName) {
		List<ETSPackageSummary> summaries = new ArrayList<ETSPackageSummary>();
		Map<String, ETSPackageSummary> map = new HashMap<String, ETSPackageSummary>();
		Statement stmt = null;
		ResultSet row = null;
		try {
			// be mindful of case
			String whereclause = getWhereClause(libraryName, datasetName, packageName, null, null, "Package", null);
			if (whereclause.trim().length() > 0) {
				whereclause = " where " + whereclause;
			}
			String sql = "select * from " + _manager.getIndexDatasetName() + whereclause + " order by libname,dataset,name";

			stmt = _manager.getSession().getJDBCConnection().createStatement();
			row = stmt.executeQuery(sql);

			while (row.next()) {
				IETSPackageSummary sum = new IETSPackageSummary(_manager, "", "", "");
				populate(row, sum);
				// The second pass builds its key as LIB.DATASET.PACKAGE in upper case, so this
				// lookup relies on getFullName giving that same dotted form.
				map.put(sum.getFullName().toUpperCase(), sum);
				summaries.add(sum);
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		} finally {
			try {
				row.close();
			} catch (Exception w) {
			}
			try {
				stmt.close();
			} catch (Exception w) {
			}
		}

		try {
			// The Function subtype makes the clause non-empty, so prefixing " where " here always
			// produces valid SQL.
			String sql = "select distinct libname,dataset,package from " + _manager.getIndexDatasetName() + " where " + getWhereClause(libraryName, datasetName, packageName, null, null, "Function", null)
					+ " order by libname,dataset,package";
			stmt = _manager.getSession().getJDBCConnection().createStatement();
			row = stmt.executeQuery(sql);

			while (row.next()) {
				String pkgname = row.getString("package").trim();
				String dlibname = row.getString("libname").trim();
				String ddataset = row.getString("dataset").trim();

				String fullname = dlibname + "." + ddataset + "." + pkgname;
				fullname = fullname.toUpperCase();

				// Each package named by a function row must have had a Package row in the first
				// pass; if not, the map returns null and setName throws NullPointerException. When
				// several spellings differ only in case, the last one in sort order wins.
				ETSPackageSummary sum = map.get(fullname);
				sum.setName(pkgname);
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		} finally {
			try {
				row.close();
			} catch (Exception w) {
			}
			try {
				stmt.close();
			} catch (Exception w) {
			}
		}

		return summaries;
	}

	public ETSPackageSummary getETSPackageSummary(String libraryName, String datasetName, String packageName) {
		List<ETSPackageSummary> summaries = getETSPackageSummaries(libraryName, datasetName, packageName);
		if (summaries == null) {
			return null;
		}

		if (summaries.size() == 0) {
			return null;
		}

		return summaries.get(0);
	}

	/**
	 * Unlike getETSLibrarySummaries, a runtime failure here yields null instead of an exception,
	 * so callers must check for null.
	 */
	public List<String> getNamesOfLibraries() {
		try {
			return _manager.getLibraryNames();
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * Does nothing here; subclasses can override it to handle an interval value for a summary.
	 */
	protected void handleInterval(ETSEntitySummary ms, String interval) {

	}

	/**
	 * The group argument is not used, and the new flag is left unchanged.
	 */
	public void updateEntityInformation(ETSEntitySummary entity, String dbKey, String path, String label, double timestamp, boolean isPre92, String group) {
		entity.setDBKey(dbKey);
		entity.setPath(path);
		entity.setLabel(label);
		entity.setTimestamp(timestamp);
		entity.setPre92(isPre92);
	}

	/**
	 * Counts every index row under the given path, whatever its subtype. Unlike getWhereClause,
	 * blank arguments are skipped, values are not trimmed, and single-quoted literals are used.
	 * Example: ("work", null, "p", null) filters on libName='WORK' and UPCASE(PACKAGE)='P'.
	 */
	public int getChildCount(String libraryName, String datasetName, String packageName, String groupName) {
		String sql = " select count(*) from " + _manager.getIndexDatasetName();
		List conditionals = new ArrayList();
		if (!StringUtility.isNullOrEmpty(libraryName)) {
			conditionals.add("  libName='" + escapeSingleQuotes(libraryName.toUpperCase()) + "' ");
		}

		if (!StringUtility.isNullOrEmpty(datasetName)) {
			conditionals.add("  dataset='" + escapeSingleQuotes(datasetName.toUpperCase()) + "' ");
		}

		if (!StringUtility.isNullOrEmpty(packageName)) {
			conditionals.add("  UPCASE(PACKAGE)='" + escapeSingleQuotes(packageName.toUpperCase()) + "' ");
		}

		if (!StringUtility.isNullOrEmpty(groupName)) {
			conditionals.add("  UPCASE(Group)='" + escapeSingleQuotes(groupName.toUpperCase()) + "' ");
		}

		StringBuffer where = new StringBuffer();
		if (conditionals.size() > 0) {
			for (int i = 0; i < conditionals.size(); i++) {
				if (i > 0) {
					where.append(" and ");
				}

				where.append(" " + conditionals.get(i));
			}
		}

		// Stays -1 when the count query fails, so callers can tell a failure from an empty result
		// of 0.
		int count = -1;
		try {
			count = _manager.getQueryUtil().getResultSetRowCount(_manager.getIndexDatasetName(), where.length() > 0 ? (" where " + where.toString()) : "");
		} catch (SQLQueryUtilException e) {
			e.printStackTrace();

		}

		return count;
	}

	/**
	 * Copies one index row into the summary. Every string column is trimmed, so a null in any of
	 * them throws NullPointerException. Setters for the dataset, group and package names are
	 * applied only when the entity implements the matching interface.
	 */
	public void populate(ResultSet rs, ETSEntitySummary entity) throws SQLException {
		String key = rs.getString("Key").trim();
		String label = rs.getString("Label").trim();
		String libraryName = rs.getString("Libname").trim();
		String datasetName = rs.getString("Dataset").trim();

		String packageName = rs.getString("Package").trim();
		String groupName = rs.getString("Group").trim();

		String entityName = rs.getString("Name").trim();
		String subtype = rs.getString("SubType").trim();	
		String type = rs.getString("Type").trim().toUpperCase();
		double timeStamp = rs.getDouble("Timestamp");

		ETSEntitySummaryType entityType = ETSEntitySummaryType.lookup(subtype);

		// Package rows keep their own name in the Name column, so that name also becomes the
		// package name.
		if (ETSEntitySummaryType.FCMP_PACKAGE.equals(entityType)) {
			packageName = entityName;
		}

		// Rows whose Type is CATALOG are flagged as pre-9.2 storage; any other type is not.
		boolean isPre92 = type.equalsIgnoreCase("CATALOG");

		entity.setLibraryName(libraryName);
		entity.setName(entityName);
		entity.setLabel(label);
		entity.setDBKey(key);
		entity.setTimestamp(timeStamp);
		entity.setPre92(isPre92);
		entity.setNew(false);

		if (entity instanceof ETSDataSetContainee) {
			ETSDataSetContainee containee = (ETSDataSetContainee) entity;
			containee.setDatasetName(datasetName);

			if (entity instanceof ETSSasCodeSummary) {
				ETSSasCodeSummary es = (ETSSasCodeSummary) entity;
				es.setGroup(groupName);
			}

			if (entity instanceof ETSFunctionSummary) {
				((ETSFunctionSummary) entity).setPackageName(packageName);
			}
		}
	}

	/**
	 * Returns distinct trimmed values of one column, compared ignoring case. For each case variant
	 * the first spelling returned is kept, and the list is then sorted with the SAS
	 * case-insensitive collator. Example: rows Grp, GRP, abc give [abc, Grp].
	 */
	protected List<String> getNames(String nameColumn, String whereClause) {
		List<String> names = new ArrayList<String>();
		List<String> upcaseNames = new ArrayList<String>();

		Statement stmt = null;
		ResultSet row = null;
		try {
			// A clause that already starts with WHERE, in any case, is used as given; an empty
			// string is left unchanged, so no filter applies.
			if (!StringUtility.isNullOrEmpty(whereClause) && !whereClause.trim().toUpperCase().startsWith("WHERE ")) {
				whereClause = " where " + whereClause;
			} else if (whereClause == null) {
				whereClause = "";
			}
			String sql = "select distinct " + nameColumn + " from " + _manager.getIndexDatasetName() + " " + whereClause;

			stmt = _manager.getSession().getJDBCConnection().createStatement();
			row = stmt.executeQuery(sql);

			while (row.next()) {
				String name = row.getString(nameColumn).trim();
				// indexOf scans the list, so deduplication cost grows with the square of the
				// number of distinct names.
				if (upcaseNames.indexOf(name.toUpperCase()) == -1) {
					names.add(name);
					upcaseNames.add(name.toUpperCase());
				}
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		} finally {
			try {
				row.close();
			} catch (Exception w) {
			}
			try {
				stmt.close();
			} catch (Exception w) {
			}
		}

		Collections.sort(names, SASCollatorFactory.createComparatorIgnoreCase());
		return names;
	}

	public List<String> getNamesOfFunctionDatasets(String libraryName) {
		if (StringUtility.isNullOrEmpty(libraryName)) {
			// Filters only on the function key prefix, not on subtype, so any row whose key starts
			// with F. contributes its dataset.
			return getNames("Dataset", "where Key like \"F.%\"");
		}
		// The name is upper-cased but not trimmed, unlike in getWhereClause, so surrounding spaces
		// make the filter miss.
		libraryName = libraryName.toUpperCase();
		return getNames("Dataset", "where libname=\"" + escapeDoubleQuotes(libraryName) + "\" and " + "Key like \"F.%\"");

	}

	public List<String> getNamesOfFunctionGroups(String libraryName, String datasetName, String packageName) {
		// Unlike getETSFunctionGroupSummaries, blank groups are not excluded, so an empty name can
		// appear in the list.
		String whereclause = getWhereClause(libraryName, datasetName, packageName, null, null, "Function", null);
		return getNames("Group", whereclause);
	}

	public List<String> getNamesOfPackages(String libraryName, String datasetName) {
		String whereclause = getWhereClause(libraryName, datasetName, null, null, null, "Function", null);
		return getNames("Package", whereclause);
	}

}
