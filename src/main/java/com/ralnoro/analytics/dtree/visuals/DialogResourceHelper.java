/*
 * Holds fixed tables of integer code and localized label pairs for the choices offered by dialogs,
 * such as data types, roles, measurements, splitting rule types, sort orders, missing value
 * policies and cost functions. The constructor fills every table once, and the getters either hand
 * out a whole table or look up one entry in it. Lookups scan a table from the start and return the
 * first entry whose code or label matches, so where codes or labels repeat, the earliest entry
 * wins.
 */
package com.ralnoro.analytics.dtree.visuals;

import com.ralnoro.analytics.dtree.model.NameValuePair;

// This acts as a central resource repository for valid values for various properties.

public class DialogResourceHelper
{

	/**
	 * Each count constant sizes the array named after it, so adding an entry to an initializer
	 * without raising its count makes that initializer throw ArrayIndexOutOfBoundsException;
	 * lookups themselves use the array length.
	 */
	protected static final int MEASUREMENTCOUNT = 9;
	protected NameValuePair[] measurements;
	protected static final int RULETYPECOUNT = 3;
	protected NameValuePair[] ruleTypes;
	protected static final int DATATYPECOUNT = 2;
	protected NameValuePair[] dataTypes;
	protected static final int SORTORDERCOUNT = 5;
	protected NameValuePair[] sortOrders;
	protected static final int MISSINGVALUEPOLICYCOUNT = 5;
	protected NameValuePair[] missingValuePolicies;
	protected static final int ROLECOUNT = 4;
	protected NameValuePair[] roles;
	protected static final int COSTFUNCTIONCOUNT = 2;
	protected NameValuePair[] costFunctions;

	/**
	 * Both initializers run here, so every table is filled before any getter is called; a subclass
	 * that overrides either one replaces those tables' contents.
	 */
	public DialogResourceHelper()
	{
		initVariableProperties();
		initDecisionProperties();
	}

	/**
	 * Lookup by label only, but the -1 code still matches any entry whose code is -1, such as the
	 * first sort order.
	 */
	protected NameValuePair getProperty(NameValuePair[] props, String s)
	{
		return getProperty(props, -1, s);
	}

	/**
	 * Lookup by code only; a null label never equals a non-null label string, so only the code
	 * decides.
	 */
	protected NameValuePair getProperty(NameValuePair[] props, int id)
	{
		return getProperty(props, id, null);
	}

	/**
	 * Returns the first entry matching either the code or the label, or null when none matches;
	 * for example getMeasurement(2) hits index 0 (nominal) before index 3 (binary), which shares
	 * code 2.
	 */
	protected NameValuePair getProperty(NameValuePair[] props, int id, String s)
	{
		for (int i = 0; i < props.length; i++)
		{
			if (props[i].getIntValue() == id || props[i].getStringValue().equals(s)) { return props[i]; }
		}
		return null;
	}

	/**
	 * Returns the stored array itself, so any change a caller makes to it is seen by later
	 * lookups.
	 */
	public NameValuePair[] getDataTypes()
	{
		return dataTypes;
	}

	public NameValuePair getDataType(int id)
	{
		return getProperty(dataTypes, id);
	}

	public NameValuePair[] getRoles()
	{
		return roles;
	}

	public NameValuePair getRole(int id)
	{
		return getProperty(roles, id);
	}

	public NameValuePair[] getMeasurements()
	{
		return measurements;
	}

	public NameValuePair getMeasurement(int id)
	{
		return getProperty(measurements, id);
	}

	/**
	 * The ordinal label appears at indexes 1 and 4 to 8, so looking it up returns index 1 with
	 * code 3.
	 */
	public NameValuePair getMeasurement(String s)
	{
		return getProperty(measurements, s);
	}

	public NameValuePair getSplittingRuleType(int id)
	{
		return getProperty(ruleTypes, id);
	}

	public NameValuePair getSplittingRuleType(String s)
	{
		return getProperty(ruleTypes, s);
	}

	public NameValuePair[] getSortOrders()
	{
		return sortOrders;
	}

	public NameValuePair getSortOrder(int id)
	{
		return getProperty(sortOrders, id);
	}


	public NameValuePair[] getMissingValuePolicies()
	{
		return missingValuePolicies;
	}

	public NameValuePair getMissingValuePolicy(int id)
	{
		return getProperty(missingValuePolicies, id);
	}

	public NameValuePair[] getCostFunctions()
	{
		return costFunctions;
	}

	public NameValuePair getCostFunction(int id)
	{
		return getProperty(costFunctions, id);
	}

	/**
	 * Only two cost functions exist, and their codes run opposite to their order: index 0 carries
	 * code 2 and index 1 carries code 1.
	 */
	protected void initDecisionProperties()
	{
		// Cost functions
		costFunctions = new NameValuePair[COSTFUNCTIONCOUNT];
		// This resolves to the package-local RB bundle. Data types at 158 read from
		// com.ralnoro.analytics.dtree.RB through getSTRING, which is a different bundle.
		costFunctions[0] = new NameValuePair(2, RB.getString("DialogResourceHelper-none.txt"));
		costFunctions[1] = new NameValuePair(1, RB.getString("DialogResourceHelper-constant.txt"));

	}

	protected void initVariableProperties()
	{
		/* Variable dialog properties */

		dataTypes = new NameValuePair[DATATYPECOUNT];
		dataTypes[0] = new NameValuePair(1, com.ralnoro.analytics.dtree.RB.getSTRING("DecisionTreeVariables-numeric.txt"));
		dataTypes[1] = new NameValuePair(2, com.ralnoro.analytics.dtree.RB.getSTRING("DecisionTreeVariables-character.txt"));

		roles = new NameValuePair[ROLECOUNT];
		roles[0] = new NameValuePair(0, RB.getString("DialogResourceHelper-unassigned.txt"));
		roles[1] = new NameValuePair(5, RB.getString("DialogResourceHelper-target.txt"));
		roles[2] = new NameValuePair(4, RB.getString("DialogResourceHelper-input.txt"));
		roles[3] = new NameValuePair(3, RB.getString("DialogResourceHelper-frequency.txt"));

		// Codes 3 to 8 all carry the ordinal label and code 2 appears twice, so a code lookup and
		// a label lookup can return different entries for the same label.
		measurements = new NameValuePair[MEASUREMENTCOUNT];
		measurements[0] = new NameValuePair(2, RB.getString("DialogResourceHelper-nominal.txt"));
		measurements[1] = new NameValuePair(3, RB.getString("DialogResourceHelper-ordinal.txt"));
		measurements[2] = new NameValuePair(1, RB.getString("DialogResourceHelper-interval.txt"));
		measurements[3] = new NameValuePair(2, RB.getString("DialogResourceHelper-binary.txt"));
		measurements[4] = new NameValuePair(4, RB.getString("DialogResourceHelper-ordinal.txt"));
		measurements[5] = new NameValuePair(5, RB.getString("DialogResourceHelper-ordinal.txt"));
		measurements[6] = new NameValuePair(6, RB.getString("DialogResourceHelper-ordinal.txt"));
		measurements[7] = new NameValuePair(7, RB.getString("DialogResourceHelper-ordinal.txt"));
		measurements[8] = new NameValuePair(8, RB.getString("DialogResourceHelper-ordinal.txt"));

		// Splitting rule types
		ruleTypes = new NameValuePair[RULETYPECOUNT];
		ruleTypes[0] = new NameValuePair(0, RB.getString("DialogResourceHelper-interval.txt"));
		ruleTypes[1] = new NameValuePair(1, RB.getString("DialogResourceHelper-nominal.txt"));
		ruleTypes[2] = new NameValuePair(2, RB.getString("DialogResourceHelper-ordinal.txt"));

		// Sort orders
		sortOrders = new NameValuePair[SORTORDERCOUNT];
		// Code -1 marks the entry with no applicable order; it is the only negative code in these
		// tables.
		sortOrders[0] = new NameValuePair(-1, RB.getString("DialogResourceHelper-na.txt"));
		sortOrders[1] = new NameValuePair(1, RB.getString("DialogResourceHelper-ascending.txt"));
		sortOrders[2] = new NameValuePair(2, RB.getString("DialogResourceHelper-descending.txt"));
		sortOrders[3] = new NameValuePair(3, RB.getString("DialogResourceHelper-formattedAscending.txt"));
		sortOrders[4] = new NameValuePair(4, RB.getString("DialogResourceHelper-formattedDescending.txt"));

		// Splitting variable missingValuePolicies
		missingValuePolicies = new NameValuePair[MISSINGVALUEPOLICYCOUNT];
		// Array index and code differ here (index 1 holds code 4), so a position in
		// getMissingValuePolicies() is not the policy code.
		missingValuePolicies[0] = new NameValuePair(0, RB.getString("DialogResourceHelper-default.txt"));
		missingValuePolicies[1] = new NameValuePair(4, RB.getString("DialogResourceHelper-incorporateSplitSearch.txt"));
		missingValuePolicies[2] = new NameValuePair(3, RB.getString("DialogResourceHelper-distributeOverBranches.txt"));
		missingValuePolicies[3] = new NameValuePair(1, RB.getString("DialogResourceHelper-assignMostCorrelatedBranch.txt"));
		missingValuePolicies[4] = new NameValuePair(2, RB.getString("DialogResourceHelper-assignLargestBranch.txt"));

	}

}
