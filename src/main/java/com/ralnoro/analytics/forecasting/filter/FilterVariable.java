package com.ralnoro.analytics.forecasting.filter;

import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.dataspec.DataVariable;
import com.ralnoro.analytics.forecasting.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.rmi.dataspec.DataSpecificationRmi;
import com.ralnoro.analytics.forecasting.rmi.project.ForecastingProjectRmi;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Pattern;

/**
 * A filter variable of a project of this API: the types, names, operators and values that a
 * variable may take are looked up in the project's data specification and procedure settings.
 * Type constants, string form, equality and order are those of the client API's FilterVariable.
 */
public class FilterVariable extends com.ralnoro.analytics.forecasting.client.api.filter.FilterVariable {

	private static final long serialVersionUID = 1L;

	static final Pattern blankStringPattern = Pattern.compile("^\\s*$");

	/** Project-independent lookups go to the client API's tables, with no project settings applied. */
	private static final com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject NO_PROJECT = null;

	public FilterVariable() {
	}

	public FilterVariable(int type, String name) {
		super(type, name);
	}

	/**
	 * False when the project's settings rule the type out: the forecast region needs a back
	 * value above 0, selection statistics a holdout sample, reconciled statistics a hierarchy
	 * that needs reconciling.
	 */
	private static boolean isTypeEnabled(int type, ForecastingProject project, boolean isUseProjectSettingsEnabled) throws HierarchyFilterException {
		try {
			int back = -1;
			int holdout = -1;
			boolean recon = true;
			if (isUseProjectSettingsEnabled) {
				ProcedureSettings settings = project.openProjectPreferences().getProcedureSettings();
				back = getBackValue(settings);
				holdout = getHoldoutValue(settings);
				recon = ((ForecastingProjectRmi) project).isHierarchicalReconciliationNeeded();
			}
			switch (type) {
				case TYPE_SOF_MFOR:
					return back > 0;
				case TYPE_SOF_RFOR:
					return recon && (!isUseProjectSettingsEnabled || back > 0);
				case TYPE_SOF_RECON:
				case TYPE_SOF_RFIT:
					return recon;
				case TYPE_SELECTION_SOF:
					return !isUseProjectSettingsEnabled || holdout > 0;
				default:
					return true;
			}
		}
		catch (Exception e) {
			throw new HierarchyFilterException(e);
		}
	}

	/** The forecast region type, once enabled, takes the names, values and operators of the model statistics. */
	private static int tableType(int type) {
		return type == TYPE_SOF_MFOR ? TYPE_SOF_MODEL : type;
	}

	private static DataVariable[] getVariables(int type, DataSpecification dataspec) {
		switch (type) {
			case TYPE_BYVAR:
				return dataspec.getByVariables();
			case TYPE_DEPVAR:
				return dataspec.getDependentVariables();
			case TYPE_INPUTVAR:
				return dataspec.getInputVariables();
			case TYPE_AUXVAR:
				return dataspec.getAuxiliaryVariables();
			default:
				return null;
		}
	}

	public static Set getAcceptableTypes(ForecastingProject project, boolean isUseProjectSettingsEnabled) throws HierarchyFilterException {
		Set types = new HashSet();
		for (int type = TYPE_BYVAR; getTypeDescription(type) != null; type++) {
			if (type == TYPE_SOF || (type >= TYPE_SOF_MFIT && type <= TYPE_SOF_RFOR)) {
				continue;
			}
			if (type == TYPE_DEPVAR || isVariableType(type)) {
				// BY, input and auxiliary variables need one variable at least; the dependent
				// variable type needs more than one (with one, no _NAME_ tells them apart).
				DataVariable[] vars = getVariables(type, project.openDataSpecification());
				if (vars == null || (type == TYPE_DEPVAR ? vars.length <= 1 : vars.length < 1)) {
					continue;
				}
			}
			if (isTypeEnabled(type, project, isUseProjectSettingsEnabled)) {
				types.add(new Integer(type));
			}
		}
		return Collections.unmodifiableSet(types);
	}

	private static boolean isVariableType(int type) {
		return type == TYPE_BYVAR || type == TYPE_INPUTVAR || type == TYPE_AUXVAR;
	}

	public static Set getAcceptableNames(int type, ForecastingProject project, boolean isUseProjectSettingsEnabled) throws HierarchyFilterException {
		Set names = new TreeSet();
		if (type == TYPE_DEPVAR || isVariableType(type)) {
			DataVariable[] vars = getVariables(type, project.openDataSpecification());
			if (vars != null && type == TYPE_BYVAR) {
				for (int i = 0; i < vars.length; i++) {
					names.add(vars[i].getSystemName().trim().toUpperCase());
				}
			}
			else if (vars != null && vars.length > (type == TYPE_DEPVAR ? 1 : 0)) {
				names.add("_NAME_");
			}
			return Collections.unmodifiableSet(names);
		}
		if (!isTypeEnabled(type, project, isUseProjectSettingsEnabled)) {
			return Collections.unmodifiableSet(names);
		}
		try {
			return getAcceptableNames(tableType(type), NO_PROJECT, false);
		}
		catch (com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilterException e) {
			throw new HierarchyFilterException(e);
		}
	}

	/**
	 * Returns the unique values of the named BY variable mapped to their labels, or an empty map
	 * if the project has no such BY variable.
	 */
	public static Map getAcceptableByvarValues(String name, ForecastingProject project) throws HierarchyFilterException {
		try {
			DataVariable[] byvars = getVariables(TYPE_BYVAR, project.openDataSpecification());
			if (byvars != null) {
				for (int i = 0; i < byvars.length; i++) {
					if (byvars[i].getSystemName().equalsIgnoreCase(name)) {
						return ((com.ralnoro.analytics.forecasting.dataspec.ByVariable) byvars[i]).getUniqueValues();
					}
				}
			}
			return new TreeMap();
		}
		catch (Exception e) {
			throw new HierarchyFilterException(e);
		}
	}

	public static Set getAcceptableValues(String name, int type, ForecastingProject project) throws HierarchyFilterException {
		return getAcceptableValues(name, type, project, true);
	}

	public static Set getAcceptableValues(String name, int type, ForecastingProject project, boolean isUseProjectSettingsEnabled) throws HierarchyFilterException {
		Set values = new TreeSet();
		try {
			if (type == TYPE_LEVEL) {
				DataSpecificationRmi dataspec = (DataSpecificationRmi) project.openDataSpecification();
				if (dataspec.hasTopLevel()) {
					values.add("_TOP");
				}
				values.addAll(getAcceptableNames(TYPE_BYVAR, project, isUseProjectSettingsEnabled));
				if (dataspec.hasLeafLevel()) {
					values.add("_LEAF");
				}
				return Collections.unmodifiableSet(values);
			}
			if (type == TYPE_DEPVAR || type == TYPE_INPUTVAR || type == TYPE_AUXVAR) {
				DataVariable[] vars = getVariables(type, project.openDataSpecification());
				for (int i = 0; vars != null && i < vars.length; i++) {
					values.add(vars[i].getSystemName().trim());
				}
				return Collections.unmodifiableSet(values);
			}
		}
		catch (Exception e) {
			throw new HierarchyFilterException(e);
		}
		if (!isTypeEnabled(type, project, isUseProjectSettingsEnabled)) {
			return Collections.unmodifiableSet(values);
		}
		try {
			return getAcceptableValues(name, tableType(type), NO_PROJECT, false);
		}
		catch (com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilterException e) {
			throw new HierarchyFilterException(e);
		}
	}

	public static Set getAcceptableOperators(String name, int type, ForecastingProject project, boolean isUseProjectSettingsEnabled) throws HierarchyFilterException {
		if (!isTypeEnabled(type, project, isUseProjectSettingsEnabled)) {
			return Collections.unmodifiableSet(new TreeSet());
		}
		try {
			return getAcceptableOperators(name, tableType(type), NO_PROJECT, false);
		}
		catch (com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilterException e) {
			throw new HierarchyFilterException(e);
		}
	}

	public boolean isValid(ForecastingProject project) throws HierarchyFilterException {
		return isValid(project, true);
	}

	/**
	 * True if the project in its present state accepts the type, and the name is one of the
	 * type's names (case-sensitive: BY names are held uppercased).
	 */
	public boolean isValid(ForecastingProject project, boolean isUseProjectSettingsEnabled) throws HierarchyFilterException {
		if (!getAcceptableTypes(project, isUseProjectSettingsEnabled).contains(new Integer(getType()))) {
			return false;
		}
		return getAcceptableNames(getType(), project, isUseProjectSettingsEnabled).contains(getName());
	}
}
