/*
 * A node in a Swing DefaultMutableTreeNode tree that represents one unit of a hierarchy: the root
 * stands for the hierarchy itself and each deeper node for one value of the next by variable.
 * Children are loaded lazily: the first getChildCount or populateChildren call on a non-leaf node
 * runs a "select unique(...)" SQL query against the next level's data through the hierarchy's
 * WsSession and adds one child per distinct value. A node's ByGroup, the chain of by-variable
 * values from just below the root down to the node, is built on demand by walking parent links and
 * then cached. That group supplies the WHERE part for both the children query and the
 * descriptive-statistics query. Statistics are cached per data variable in dsMap, and equals and
 * hashCode compare units by their trimmed by-group values.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.hierarchy;

import com.ralnoro.analytics.ets.tsx.hierarchy.ByGroup;
import com.ralnoro.analytics.ets.tsx.hierarchy.ByVariableValue;
import com.ralnoro.analytics.ets.tsx.hierarchy.Hierarchy;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyException;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyLevel;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyManager;
import com.ralnoro.analytics.ets.tsx.hierarchy.Unit;
import com.ralnoro.analytics.ets.tsx.hierarchy.UnitException;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSession;
import com.ralnoro.analytics.ets.tsx.impllocal.ts.TimeSeriesImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.varspec.ByVariableImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.varspec.VariableSpecificationImpl;
import com.ralnoro.analytics.ets.tsx.ts.DescriptiveStatistics;
import com.ralnoro.analytics.ets.tsx.ts.TimeSeries;
import com.ralnoro.analytics.ets.tsx.ts.TimeSeriesException;
import com.ralnoro.analytics.ets.tsx.varspec.ByVariable;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.apache.log4j.Logger;

public class UnitImpl extends DefaultMutableTreeNode implements Unit {

	/**
	 * Set to true at the start of populateChildren so loading runs at most once; if the query then
	 * throws, the flag stays true and the node keeps no children.
	 */
	private boolean childrenPopulated = false;

	/**
	 * Raw value returned by toString: the hierarchy name for the root, otherwise the by-variable
	 * value as text.
	 */
	private String name = null;

	/**
	 * Display form of the value; falls back to name when no formatted value applies.
	 */
	private String formattedName = null;

	/**
	 * Value this node stands for; null for a root built from a Hierarchy, which
	 * getByGroupIteratively relies on by never reading the root's value.
	 */
	private ByVariableValue byVariableValue = null;

	/**
	 * Cached by group, filled lazily by getByGroup or supplied directly by the ByGroupImpl
	 * constructor.
	 */
	private ByGroupImpl byGroupImpl = null;

	private HierarchyImpl hierarchy = null;

	private HierarchyLevel currentLevel = null;

	/**
	 * Level the children will belong to; null marks this node as a leaf.
	 */
	private HierarchyLevel nextLevel = null;

	/**
	 * Keyed by the data-variable name exactly as passed; a query with no rows stores null, so that
	 * variable is queried again on the next call.
	 */
	private HashMap<String, DescriptiveStatistics> dsMap = new HashMap<String, DescriptiveStatistics>();

	/**
	 * Random per instance and not used by equals or hashCode.
	 */
	private UUID uuid;

	private static final Logger logger = Logger.getLogger(UnitImpl.class);

	public UnitImpl(Hierarchy hierarchy, HierarchyLevel currentLevel,
			HierarchyLevel nextLevel) throws HierarchyException {
		// The cast means only a HierarchyImpl is accepted; any other Hierarchy type fails with
		// ClassCastException.
		this.hierarchy = (HierarchyImpl) hierarchy;
		this.currentLevel = currentLevel;
		this.nextLevel = nextLevel;

		this.name = hierarchy.getName();

		this.formattedName = this.name;

		this.uuid = UUID.randomUUID();
	}

	public UnitImpl(ByVariableValue byVariableValue,
			HierarchyLevel currentLevel, HierarchyLevel nextLevel)
			throws HierarchyException {

		this.byVariableValue = byVariableValue;
		this.currentLevel = currentLevel;
		this.nextLevel = nextLevel;

		hierarchy = (HierarchyImpl) this.currentLevel.getHierarchy();

		// With a null value, name stays null and toString returns an empty string.
		if (byVariableValue != null) {

			this.name = byVariableValue.getValue().toString();

			this.formattedName = byVariableValue.getFormattedValue();
		}

		this.uuid = UUID.randomUUID();
	}

	public UnitImpl(ByGroupImpl byGroupImpl, HierarchyLevel currentLevel,
			HierarchyLevel nextLevel) throws HierarchyException {

		this.byGroupImpl = byGroupImpl;
		this.currentLevel = currentLevel;
		this.hierarchy = (HierarchyImpl) this.currentLevel.getHierarchy();
		this.nextLevel = nextLevel;

		if (this.byGroupImpl != null) {

			ByVariableValue[] bVVs = this.byGroupImpl.getByVariableValues();

			if (bVVs != null) {
				// Names the unit after the last value in the group, which is the deepest by
				// variable of the chain.
				ByVariableValue byVarValue = bVVs[bVVs.length - 1];
				this.name = byVarValue.getValue().toString();
				this.formattedName = byVarValue.getFormattedValue();
			}

		}

		this.uuid = UUID.randomUUID();
	}

	@Override
	public boolean isLeaf() {
		boolean result = false;
		// Leaf status comes only from nextLevel, not from how many children were actually loaded.
		if (nextLevel == null) {
			result = true;
		}

		return result;
	}

	@Override
	public TreeNode getRoot() {

		TreeNode root = super.getRoot();

		return root;
	}

	@Override
	public int getChildCount() {

		// Swing tree models ask for the child count before expanding, so this is where lazy
		// loading is triggered; the checked exception is wrapped because this override cannot
		// declare it.
		if ((!childrenPopulated) && (!isLeaf())) {
			try {
				populateChildren();
			} catch (HierarchyException e) {
				throw new RuntimeException(e);
			}

		}

		return super.getChildCount();
	}

	/**
	 * This method serves to populate the unit hierarchy iteratively it will be
	 * populated as the user navigates the tree of data and the hierarchy
	 * 
	 */
	public void populateChildren() throws HierarchyException {

		if (!childrenPopulated) {

			childrenPopulated = true;

			// if we are at the level of leaves we skip this
			if (!isLeaf()) {

				// we first retrieve the distinct names of the next level of the
				// tree
				ArrayList<String> childrenNames = getChildrenNames(false);

				// retrieve information regarding the children of this unit (by
				// the next level ByVariable)

				ByVariableImpl childBV = null;

				ByVariableImpl grandChildBV = null;

				// Ordered by variables of the hierarchy; position i holds the variable whose
				// values appear at depth i+1 below the root.
				ByVariable[] byVariables = this.getHierarchy().getByVariables();

				try {

					// Finds the child and grandchild by variables. Example with [REGION, STORE,
					// PRODUCT]: the root gets REGION and STORE, a REGION node gets STORE and
					// PRODUCT, and a STORE node gets PRODUCT and null; if a non-root node's
					// variable is not found, both stay null.
					for (int i = 0; i < byVariables.length; i++) {
						// we check whether we are trying to populate from the
						// root of the tree
						if (this.isRoot()) {
							if (byVariables.length > 0) {
								childBV = (ByVariableImpl) byVariables[0];
							}

							if (byVariables.length > 1) {
								grandChildBV = (ByVariableImpl) byVariables[1];
							}
							// The root case is decided on the first pass, whatever i is.
							break;
						}
						// or if we are trying to populate from the current
						// level by retrieving the byVariables from an object
						// ByVariableValue
						// that this unit has attached

						else if (byVariableValue.getByVariable().equals(
								byVariables[i])) {
							if (byVariables.length > i + 1) {
								childBV = (ByVariableImpl) byVariables[i + 1];
							}

							if (byVariables.length > i + 2) {
								grandChildBV = (ByVariableImpl) byVariables[i + 2];
							}

							break;
						}

					}
				} catch (HierarchyException e) {
					throw new RuntimeException(e);
				}

				// Levels are looked up through the root's hierarchy, since every node in the tree
				// shares it.
				Hierarchy h = ((UnitImpl) this.getRoot()).getHierarchy();

				// retrieve the child and grandchild levels
				HierarchyLevel childLevel = h.getLevelByLastByVariable(childBV);

				HierarchyLevel grandChildLevel = null;

				// With no grandchild variable, grandChildLevel stays null, so the new children are
				// leaves.
				if (grandChildBV != null)
					grandChildLevel = h.getLevelByLastByVariable(grandChildBV);

				Iterator<String> fmtByVarIter = null;

				// we also retrieve the formatted ByVariable values, if present,
				if (h.getHierarchyManager().getProject().getApplyFormats()
						&& VariableSpecificationImpl.formatsExist(byVariables)) {

					// A second query over the formatting connection; the two lists are read in
					// step, so they are expected to have the same length and row order.
					ArrayList<String> fmtChildrenNames = getChildrenNames(true);

					fmtByVarIter = fmtChildrenNames.iterator();

				}

				Iterator<String> byVarIter = childrenNames.iterator();

				ByVariableValue newBVV;

				// and add all these unit names as children
				while (byVarIter.hasNext()) {

					String name = byVarIter.next();

					// Without formats the display name equals the raw value.
					String fmtName = name;

					if (fmtByVarIter != null) {
						fmtName = fmtByVarIter.next();
					}

					newBVV = new ByVariableValueImpl(childBV, name, fmtName);

					UnitImpl child = new UnitImpl(newBVV, childLevel,
							grandChildLevel);

					// add makes this node the child's parent, which getByGroupIteratively later
					// follows upward.
					this.add(child);
				}

			}

		}

	}

	private ArrayList<String> getChildrenNames(boolean applyFormats)
			throws HierarchyException {

		// Start time for the elapsed-milliseconds log line below.
		long l1 = System.currentTimeMillis();

		ArrayList<String> names = new ArrayList<String>();

		// generate query that will retrieve the Unit names
		String query = getChildrenNamesQuery();

		Statement statement = null;

		try {

			HierarchyImpl h = (HierarchyImpl) this.getHierarchy();

			WsSession session = h.getWsSession();

			// Obtain connection from the session.
			Connection sqlConnection = session.getSQLConnection(applyFormats);

			statement = sqlConnection.createStatement(
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);

			ResultSet rs = statement.executeQuery(query);

			while (rs.next()) {

				// Only the first column is read, which the generated query fills with the distinct
				// values.
				String name = rs.getString(1);

				names.add(name);

			}

			rs.close();

		} catch (SQLException e) {
			throw new UnitException(
					"Failed to run the SQL query to retreive units", e);
		} finally {

			// Closing the statement also closes its result set under JDBC rules; failures while
			// closing are ignored.
			try {
				if (statement != null) {
					statement.close();
				}
			} catch (Exception ex) {
			}
		}

		long l2 = System.currentTimeMillis();

		logger.info("Got: " + names.size() + " in: " + (l2 - l1));
		return names;
	}

	/**
	 * Method for generating the SQL query that retrieves only the distinct
	 * values of the variable at the level that points downards to this unit
	 * 
	 * @return the query string
	 * @throws HierarchyException
	 */
	private String getChildrenNamesQuery() throws HierarchyException {

		// the string buffers for the final query string and the part with the
		// list of distinct variables
		StringBuffer query = new StringBuffer();
		StringBuffer unique = new StringBuffer();
		String wherePart = "";

		// retrieve the twig representing the ByGroup of the current unit
		ByGroupImpl byGroup = (ByGroupImpl) getByGroup();

		// The root has no by group, so no WHERE part is added and all distinct values are
		// returned.
		if (byGroup != null) {
			wherePart = byGroup.getWherePartOfStatement(true);
		}

		// retrieve the Hierarchy by variables
		HierarchyImpl h = (HierarchyImpl) getHierarchy();

		ByVariable[] hierarchyByVariables = h.getByVariables();

		// Staying at -1 means there is no current by variable, so the +1 below selects the first
		// variable, which is the root case.
		int indexOfCurrentByVariable = -1;

		// we start checking if this unit has a "live" ByVariableValue
		ByVariableValue currentByVariableValue = getByVariableValue();

		if (currentByVariableValue != null) {

			String currentByVariableName = currentByVariableValue
					.getByVariable().getName();

			// we move through the list of all by variables to see if the it is
			// equal to the one of the
			// current unit
			for (int i = 0; i < hierarchyByVariables.length; i++) {
				// Variable names are matched ignoring case.
				if (currentByVariableName
						.equalsIgnoreCase(hierarchyByVariables[i].getName())) {
					indexOfCurrentByVariable = i;
					break;
				}

			}
		}

		// Example: a STORE node at index 1 selects unique(PRODUCT) from the table "data" in
		// nextLevel's libname, followed by the node's WHERE part.
		ByVariable bV = hierarchyByVariables[indexOfCurrentByVariable + 1];

		unique.append("unique(").append(bV.getName()).append(") ");

		query.append("select ");

		query.append(unique);

		query.append("from ").append(nextLevel.getLibname()).append(".data");

		query.append(wherePart);

		logger.info(query);

		return query.toString();
	}

	public void setName(String name) {
		this.name = name;
		// Formatted name is reset too, so both names stay in step after a rename.
		this.formattedName = name;
	}

	@Override
	public String toString() {

		// Swing's default tree renderer labels nodes with toString, so the raw name is what a tree
		// shows.
		if (this.name != null) {
			return this.name;
		}
		return "";
	}

	@Override
	public ByGroup getByGroup() throws UnitException {

		// The root returns null unless a group was supplied at construction; every other node
		// builds its group once and caches it.
		if ((byGroupImpl == null) && (!this.isRoot())) {

			ByGroupImpl byGroup = new ByGroupImpl();
			// pass individual unit to the first value of the ByGroup possible
			// twig
			byGroup.insertByVariableValueAt0(byVariableValue);

			// Ancestors are each inserted at position 0, so the group ends up ordered from the
			// root side down. Example: a PRODUCT node under STORE under REGION goes [P], then [S,
			// P], then [R, S, P].
			byGroup = (ByGroupImpl) this.getByGroupIteratively(byGroup);

			this.byGroupImpl = byGroup;
		}

		return byGroupImpl;
	}

	/**
	 * This method serves to construct the twig iteratively and recursively up
	 * to the root
	 * 
	 * @throws UnitException
	 * 
	 */
	private ByGroup getByGroupIteratively(ByGroup byGroup) throws UnitException {

		UnitImpl node = (UnitImpl) this.getParent();

		// Recursion stops at the root, whose value is never added to the group.
		if (!node.isRoot()) {

			ByVariableValue bVV = node.getByVariableValue();

			((ByGroupImpl) byGroup).insertByVariableValueAt0(bVV);

			if (!node.isRoot()) {
				node.getByGroupIteratively(byGroup);
			}
		}

		return byGroup;

	}

	public ByVariableValue getByVariableValue() throws UnitException {
		return byVariableValue;
	}

	/**
	 * @return the hierarchy
	 * @throws UnitException
	 */
	@Override
	public Hierarchy getHierarchy() throws UnitException {

		// Without a current level there is no way to reach the hierarchy.
		if (currentLevel == null) {
			throw new UnitException("UNIT WITHOUT CURRENT LEVEL");
		}

		try {
			return currentLevel.getHierarchy();
		} catch (HierarchyException e) {
			throw new UnitException("Cannot get hierarchy.", e);
		}

	}

	public TimeSeries getTimeSeries(String dataVariableName)
			throws UnitException {

		TimeSeries ts = null;

		try {
			HierarchyManager hm = this.getHierarchy().getHierarchyManager();

			String currentHName = this.getHierarchy().getName();

			String[] hNames = hm.getHierarchyNames();

			boolean result = false;

			// The unit's hierarchy must still be listed by its manager (names compared ignoring
			// case), otherwise a UnitException is thrown before any time series is built.
			for (int i = 0; i < hNames.length; i++) {

				if (hNames[i].equalsIgnoreCase(currentHName)) {
					result = true;
					break;
				}

			}

			if (!result) {
				throw new UnitException(
						"Trying to retrieve TimeSeries from hierarchy that does not exist anymore. Hierarchy name was: "
								+ currentHName);
			}

		} catch (HierarchyException e1) {
			throw new UnitException("Cannot retrieve HierarchyManager.", e1);

		}

		if (this.getHierarchy() == null) {
			throw new UnitException(
					"Time series cannot be retrieved for a unit with null hierarchy.");
		}

		if (dataVariableName == null) {
			throw new UnitException("Data variable name cannot be null");
		}

		try {
			// The time series receives this unit, so it can use the unit's by group and levels.
			ts = new TimeSeriesImpl(this, dataVariableName);
		} catch (TimeSeriesException e) {
			throw new UnitException("Cannot retrieve timeseries: "
					+ dataVariableName, e);
		}

		return ts;
	}

	@Override
	public HierarchyLevel getCurrentHierarchyLevel() throws UnitException {
		return currentLevel;
	}

	@Override
	public DescriptiveStatistics getDescriptiveStatistics(
			String dataVariableName) throws UnitException {

		DescriptiveStatistics descriptiveStatistics = dsMap
				.get(dataVariableName);

		if (descriptiveStatistics == null) {

			StringBuilder sb = new StringBuilder();

			Statement statement;

			WsSession session;

			try {
				HierarchyLevelImpl lev = (HierarchyLevelImpl) getCurrentHierarchyLevel();
				String lib = lev.getLibname();
				// Example: for "sales" under a group, the query is "select * from LIB.outsum where
				// <group part> and UPCASE(_NAME_)='SALES'"; for the root, only the _NAME_
				// condition remains.
				sb.append("select * from ").append(lib).append(".")
						.append("outsum where ");

				ByGroupImpl byGroupImpl = (ByGroupImpl) getByGroup();

				if (byGroupImpl != null) {
					sb.append(byGroupImpl.getWherePartOfStatement(false));
					sb.append(" and ");
				}

				// quotes in the name are doubled so it stays one literal
				sb.append("UPCASE(_NAME_)='")
						.append(dataVariableName.toUpperCase().replace("'", "''"))
						.append("'");

				statement = null;
				session = null;

			} catch (HierarchyException e) {
				throw new UnitException(
						"Cannot retrieve descriptive statistics.", e);
			}

			try {
				session = ((HierarchyImpl) this.getHierarchy()).getWsSession();
			} catch (HierarchyException e1) {
				throw new UnitException(
						"Cannot retrieve descriptive statistics.", e1);
			}

			try {

				// Obtain connection from the session.
				Connection sqlConnection = session.getSQLConnection();

				statement = sqlConnection.createStatement(
						ResultSet.TYPE_SCROLL_INSENSITIVE,
						ResultSet.CONCUR_READ_ONLY);

				ResultSet rs = statement.executeQuery(sb.toString());

				// Each row replaces the previous object, so with several matching rows only the
				// last one is kept.
				while (rs.next()) {

					descriptiveStatistics = new DescriptiveStatistics();

					// Double columns pass through processNull so SQL NULL becomes NaN; the integer
					// columns read with getInt become 0 for NULL.
					descriptiveStatistics.setStart(processNull(rs,
							rs.getDouble("START")));

					descriptiveStatistics.setEnd(processNull(rs,
							rs.getDouble("END")));

					descriptiveStatistics.setStartObs(rs.getInt("STARTOBS"));

					descriptiveStatistics.setEndObs(rs.getInt("ENDOBS"));

					descriptiveStatistics.setNObs(rs.getInt("NOBS"));

					descriptiveStatistics.setN(rs.getInt("N"));

					descriptiveStatistics.setNMiss(rs.getInt("NMISS"));

					descriptiveStatistics.setMin(processNull(rs,
							rs.getDouble("MIN")));

					descriptiveStatistics.setMax(processNull(rs,
							rs.getDouble("MAX")));

					descriptiveStatistics.setMean(processNull(rs,
							rs.getDouble("MEAN")));

					descriptiveStatistics.setStdDev(processNull(rs,
							rs.getDouble("STDDEV")));

					descriptiveStatistics.setSum(processNull(rs,
							rs.getDouble("SUM")));

				}

			} catch (SQLException e) {
				throw new UnitException(
						"Cannot retrieve descriptive statistics.", e);
			} finally {

				try {
					if (statement != null) {
						statement.close();
					}
				} catch (Exception ex) {
					logger.warn("SQL Statement failed to close", ex);
				}
			}

			// Stored even when null, which leaves a no-row result to be queried again next time.
			this.dsMap.put(dataVariableName, descriptiveStatistics);

		}

		return descriptiveStatistics;
	}

	private double processNull(ResultSet rs, double value) throws SQLException {

		// wasNull refers to the column read last, so this must be called directly after the
		// getDouble it checks.
		if (rs.wasNull()) {
			return Double.NaN;
		}
		return value;
	}

	@Override
	public int hashCode() {

		try {
			StringBuffer unitName = new StringBuffer();
			// Units without a by group, such as the root, fall back to the identity hash.
			if (this.getByGroup() == null)
				return super.hashCode();
			ByVariableValue[] byVarVals = getByGroup().getByVariableValues();
			for (int i = 0; i < byVarVals.length; i++) {
				// Values are trimmed and concatenated without a separator, e.g. "EAST " and "S1"
				// give "EASTS1"; equal units always produce equal strings.
				unitName.append(byVarVals[i].getValue().toString().trim());
			}
			return unitName.toString().hashCode();
		} catch (HierarchyException e) {
			logger.warn("Failed to generate hashcode", e);
			// Failure to build the group gives a constant hash code of 0.
			return 0;
		}
	}

	@Override
	public boolean equals(Object obj) {

		boolean equals = true;
		Unit unit = (Unit) obj;

		try {
			// If either unit has no by group, comparison falls back to identity.
			if (getByGroup() == null || unit.getByGroup() == null)
				return super.equals(obj);
			ByVariableValue[] byVarVals = getByGroup().getByVariableValues();
			ByVariableValue[] byVarVals1 = unit.getByGroup()
					.getByVariableValues();
			if (byVarVals.length != byVarVals1.length) {
				equals = false;
			} else {
				for (int i = 0; i < byVarVals.length; i++) {
					// Compared position by position on trimmed text, matching how hashCode builds
					// its string.
					if (!byVarVals[i].getValue().toString().trim()
							.equals(byVarVals1[i].getValue().toString().trim())) {
						equals = false;
					}
				}
			}
		} catch (HierarchyException e) {
			logger.warn(e.getMessage());
			// Any failure to read a group makes the units unequal.
			equals = false;
		}
		return equals;
	}

	public UUID getUUID() {
		return uuid;
	}

	/**
	 * @return the formattedName
	 */
	public String getFormattedName() {
		return formattedName;
	}

	/**
	 * @return the raw name
	 */
	public String getName() {
		return name;
	}
}
