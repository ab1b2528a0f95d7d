/*
 * Holds a risk factor variable's settings: maturity value and unit, volatility, time scale, time
 * grids, measurement level and named dimensions, plus curve and variable lists that only FX spot
 * variables may read or write. Maturity is not a separate field but the "MATURITY" entry of the
 * dimension map, so the maturity methods and the generic dimension methods change the same object.
 * The time grid list doubles as the lag-grid store, because its first entry is treated as the lag
 * grid. A side map links grid names to dimension names, and removeTimeGrid clears matching entries
 * from both.
 */
package com.ralnoro.risk.dimensions.vars;

import com.ralnoro.analytics.risk.c_shared.models.VarDimension;
import com.ralnoro.analytics.risk.c_shared.util.CaseInsensitiveList2;
import com.ralnoro.risk.common.dimensions.objs.vars.RiskDimRiskFactorVariable;
import com.ralnoro.risk.common.dimensions.objs.vars.RiskDimVarDimension;
import com.ralnoro.risk.common.dimensions.types.RiskDimInheritanceType;
import com.ralnoro.risk.common.dimensions.types.RiskDimVarMeasLevelType;
import com.ralnoro.risk.common.dimensions.types.RiskDimVarObjectType;
import com.ralnoro.risk.common.dimensions.types.RiskDimVarRoleType;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IRiskDimRiskFactorVariable extends IRiskDimRiskFactorVarBase implements RiskDimRiskFactorVariable {

	/**
	 * Already upper case, so direct lookups in _dimensions match the upper-cased keys that
	 * addDimension writes.
	 */
	static final String MATURITY_KEY = "MATURITY";
	private String _volatility = "";
	/**
	 * Stays NaN only until the first setTimeScale call, because the setter turns NaN into 0.0.
	 */
	private double _timeScale = Double.NaN;
	private RiskDimVarMeasLevelType _measurementLevel = RiskDimVarMeasLevelType
			.getDefault();
	private List<String> _variables;
	private List<String> _curves;
	/**
	 * Keys are dimension names upper-cased by addDimension, so "maturity" and "MATURITY" share one
	 * slot.
	 */
	private HashMap<String, RiskDimVarDimension> _dimensions = new HashMap<String, RiskDimVarDimension>();

	/**
	 * Time grid names; the first entry is the lag time grid.
	 */
	private List<String> _timegrids = new CaseInsensitiveList2();

	/**
	 * First string is timegrid name. Second string is dimension name. Not
	 * null.
	 */
	private Map<String, String> _timegridDimensions = new HashMap<String, String>();

	public IRiskDimRiskFactorVariable(String name, String description,
			String longDescription, Date modDate,
			RiskDimInheritanceType itype, String envLibName, String envName,
			String envPath) {
		super(name, description, longDescription, modDate, itype, envLibName,
				envName, envPath);
	}

	public IRiskDimRiskFactorVariable(String name, String envLibName,
			String envShortName, String envPath) {
		super(name, envLibName, envShortName, envPath);
	}

	public IRiskDimRiskFactorVariable() {
	}

	@Override
	public RiskDimVarObjectType getVaribleType() {
		return RiskDimVarObjectType.RISK_FACTOR;
	}

	/**
	 * Any failure, such as a stored value that is not a Number, is printed and rethrown wrapped in
	 * a RuntimeException rather than returned as NaN.
	 */
	public double getMaturityValue() {
		try {
			VarDimension ml = (VarDimension) _dimensions.get(MATURITY_KEY);
			if (ml == null) {
				return Double.NaN;
			}
			Number n = (Number) ml.getValue();
			if (n == null) {
				return Double.NaN;
			}
			return n.doubleValue();
		} catch (Exception w) {
			w.printStackTrace();
			throw new RuntimeException(w);
		}
	}

	/**
	 * NaN is stored as 0.0, so after setMaturityValue(Double.NaN) getMaturityValue returns 0.0,
	 * not NaN.
	 */
	public void setMaturityValue(double maturity) {
		if (Double.isNaN(maturity)) {
			maturity = 0.0;
		}

		RiskDimVarDimension ml = _dimensions.get(MATURITY_KEY);
		if (ml == null) {
			// A new maturity dimension starts with an empty unit and value 0 and is registered
			// through addDimension so its key is upper-cased.
			ml = new IRiskDimVarDimension(this.getName(), MATURITY_KEY, "", 0);
			addDimension(ml);
		}
		ml.setValue(maturity);
	}

	public String getMaturityUnit() {
		RiskDimVarDimension ml = getMaturityDimension();
		String maturityUnit = ml != null ? ml.getUnit() : "";
		maturityUnit = maturityUnit != null ? maturityUnit : "";
		return maturityUnit;
	}

	public void setMaturityUnit(String maturityUnit) {
		RiskDimVarDimension ml = getMaturityDimension();
		if (ml == null) {
			// A dimension created here gets value 0, so getMaturityValue then returns 0.0 rather
			// than NaN.
			ml = new IRiskDimVarDimension(this.getName(), MATURITY_KEY, maturityUnit, 0);
			addDimension(ml);
		} else {
			ml.setUnit(maturityUnit);
		}
	}

	public RiskDimVarDimension getMaturityDimension() {
		RiskDimVarDimension ml = _dimensions.get(MATURITY_KEY);
		return ml;
	}

	public String getVolatility() {
		// Trims the stored text and writes it back; blank or whitespace-only text becomes null, so
		// the initial "" reads as null.
		_volatility = _volatility != null ? _volatility.trim() : "";
		_volatility = _volatility.length() == 0 ? null : _volatility;
		return _volatility;
	}

	public void setVolatility(String volatility) {
		this._volatility = volatility;
		_volatility = _volatility != null ? _volatility.trim() : "";
		_volatility = _volatility.length() == 0 ? null : _volatility;
	}

	public double getTimeScale() {
		return _timeScale;
	}

	public void setTimeScale(double timeScale) {
		if (Double.isNaN(timeScale)) {
			timeScale = 0.0;
		}
		this._timeScale = timeScale;
	}

	public String getLagTimeGrid() {
		if (_timegrids == null || _timegrids.size() == 0) {
			return "";
		} else {
			return _timegrids.get(0);
		}
	}

	/**
	 * A null or empty name drops entry 0 whatever it holds, so it can remove a grid that was added
	 * with addTimeGrid.
	 */
	public void setLagTimeGrid(String lagTimeGrid) {

		if (lagTimeGrid == null || lagTimeGrid.length() == 0) {
			if (_timegrids.size() > 0) {
				_timegrids.remove(0);
			}

			return;
		}
		if (_timegrids.size() == 0) {
			_timegrids.add(lagTimeGrid);
		} else {
			// Overwrites the current first entry; if addTimeGrid("A") ran first,
			// setLagTimeGrid("B") replaces "A" instead of adding before it.
			_timegrids.set(0, lagTimeGrid);
		}
	}

	public String[] getTimeGrids() {
		String[] names = new String[_timegrids.size()];
		names = _timegrids.toArray(names);
		return names;
	}

	public void removeTimeGrid(final String name) {
		_timegrids.remove(name);
		// Iterates over a copy of the key set so entries can be removed without a
		// ConcurrentModificationException; keys are matched ignoring case.
		for (String key : new ArrayList<String>(_timegridDimensions.keySet())) {
			if (key == null ? name == null : key.equalsIgnoreCase(name)) {
				_timegridDimensions.remove(key);
			}
		}
	}

	public void addTimeGrid(final String name) {
		if (!_timegrids.contains(name)) {
			// With an empty list the first grid added becomes the lag grid returned by
			// getLagTimeGrid.
			_timegrids.add(name);
		}
	}

	public void addTimeGridDimension(final String name, final String dimName) {
		addTimeGrid(name);
		// A null dimension name still registers the grid but leaves any existing mapping
		// unchanged.
		if (dimName != null) {
			_timegridDimensions.put(name, dimName);
		}
	}

	public void removeTimeGridsDimension(final String timeGridName) {
		// Uses the exact key, unlike removeTimeGrid, which matches keys ignoring case.
		_timegridDimensions.remove(timeGridName);
	}

	public String getTimeGridDimension(final String timeGridName) {
		return _timegridDimensions.get(timeGridName);
	}

	public RiskDimVarMeasLevelType getMeasurementLevel() {
		// UNDEFINED is reported as null, the same as an unset level.
		if (_measurementLevel == null || _measurementLevel.equals(RiskDimVarMeasLevelType.UNDEFINED)) {
			return null;
		} else {
			return _measurementLevel;
		}
	}

	public void setMeasurementLevel(final RiskDimVarMeasLevelType measurementLevel) {
		this._measurementLevel = measurementLevel;
	}

	/**
	 * Throws IllegalArgumentException unless the role is FX_SPOT; otherwise returns a new list, so
	 * callers' edits do not reach the stored list.
	 */
	public List<String> getRiskFactorVariables() {
		if (!isSpotFX()) {
			throw new IllegalArgumentException();
		}
		if (_variables == null) {
			return new ArrayList<String>();
		}
		final List<String> var = new ArrayList<String>();
		for (int i = 0; i < _variables.size(); i++) {
			var.add(_variables.get(i));

		}
		return var;
	}

	public void setRiskFactorVariables(final List<String> variables) {
		if (!isSpotFX()) {
			throw new IllegalArgumentException();
		}
		// Always replaces the stored list, so passing null clears it to an empty list.
		_variables = new ArrayList<String>();
		if (variables == null) {
			return;
		}
		_variables.addAll(variables);
	}

	public List<String> getRiskFactorCurves() {
		if (!isSpotFX()) {
			throw new IllegalArgumentException();
		}
		final List<String> curves = new ArrayList<String>();
		if (_curves != null) {
			curves.addAll(_curves);
		}
		return curves;
	}

	public void setRiskFactorCurves(final List<String> curves) {
		if (!isSpotFX()) {
			throw new IllegalArgumentException();
		}
		_curves = new ArrayList<String>();
		if (curves == null) {
			return;
		}
		_curves.addAll(curves);
	}

	public boolean isSpotFX() {
		return RiskDimVarRoleType.FX_SPOT.equals(this.getVariableRoleType());
	}

	public RiskDimVarDimension[] getDimensions() {
		if (_dimensions == null)
			return null;
		// The array follows HashMap iteration order, so callers get no stable ordering.
		RiskDimVarDimension[] dim = new RiskDimVarDimension[_dimensions.size()];
		dim = _dimensions.values().toArray(dim);
		return dim;
	}

	public RiskDimVarDimension getDimension(final String name) {
		if (_dimensions == null)
			return null;
		// The name is upper-cased to match the stored keys; a null name throws
		// NullPointerException.
		return _dimensions.get(name.toUpperCase());
	}

	public void removeDimension(final String name) {
		if (_dimensions == null)
			return;
		_dimensions.remove(name.toUpperCase());
	}

	public void addDimension(final RiskDimVarDimension dim) {
		String name = dim.getName().toUpperCase();
		_dimensions.put(name, dim);
	}

	public boolean omitFromOutputSupported() {
		return true;
	}
}
