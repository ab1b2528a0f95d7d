package com.ralnoro.analytics.forecasting.client.api.model.support;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * The abstract representation of a component used by an individual demand model
 * (IDM).
 */
public abstract class IdmComponent implements Serializable {

	/**
	 * The name of the specific component (SIZE, INTERVAL, ADEM, etc)
	 */
	private String _componentName;

	/**
	 * A string value representing the IDMs method code option.
	 */
	private String _modelCode;

	/**
	 * A string value representing the selection code, see
	 * {@link #getSelectionCode() getSelectionCode()}
	 */
	private String _selectionCode;

	/**
	 * The NOEstimate flag
	 */
	public boolean _noEstimate;

	/**
	 * The STABILITY flag
	 */
	public boolean _stability;

	/**
	 * An ESM "level" or "weight" component
	 */
	EsmComponent _level;
	/**
	 * An ESM "trend" component
	 */
	EsmComponent _trend;
	/**
	 * An ESM "damping trend" component
	 */
	EsmComponent _damping;
	/**
	 * An ESM "seasonal"component
	 */
	EsmComponent _season;

	/**
	 * A "transform" component
	 */
	Transform transform;

	/**
	 * Constructor for the abstract super class that is used with all the
	 * particular types of components. This constructor sets all values for default
	 * types and defaults as well as initializing all of the componets.
	 * 
	 * @param typeName Type of component being created
	 * 
	 * @see Transform
	 * @see EsmComponent
	 * @see #toSas()
	 * @see #equals(Object)
	 */
	protected IdmComponent(String typeName) {
		// The name is normalized first, so an ADEM component reports and writes AVERAGE.
		setComponentName(typeName);

		// Every instance gets its own new level, trend, damping, season and transform parts, so
		// setters on one component do not reach another's defaults.
		_level = new EsmLevelComponent();
		_trend = new EsmTrendComponent();
		_damping = new EsmDampComponent();
		_season = new EsmSeasonComponent();
		transform = new Transform();
		_noEstimate = false;
		_stability = true;
		// Defaults go through the setters to get the same normalization as callers: BEST is stored
		// as BESTN. SELECTION_CODES is static, so it is filled before any constructor runs even
		// though it is declared at the end of the class.
		setSelectionCode("RMSE");
		setModelCode("BEST");
	}

	private void setComponentName(String typeName) {
		String name = typeName;
		// ADEM matches in any case and becomes AVERAGE; every other name, including null, is
		// stored exactly as given.
		if ("ADEM".equalsIgnoreCase(typeName)) {
			name = "AVERAGE";
		}
		this._componentName = name;
	}

	/**
	 * Get the model code such as BESTN, LEVDAMPSEA, etc. <br>
	 * 
	 * @return string value representing IDM model code
	 */
	public String getModelCode() {
		return _modelCode;
	}

	/**
	 * Set the Model code such as BESTN, LEVDAMPSEA, etc.<br>
	 * MAIN USE: <code>BEST</code> for "BESTN".
	 * 
	 * @param inModelCode - Name of the model code
	 */
	public void setModelCode(String inModelCode) {
		// Only BEST, in any case, is rewritten; any other value, null included, is stored without
		// validation, unlike the selection code.
		String code = inModelCode;
		// catch the more convenient name, BEST
		if ("BEST".equalsIgnoreCase(inModelCode)) {
			code = "BESTN";
		}
		this._modelCode = code;
	}

	/**
	 * Gets the name of the SAS model selection criteria code value for the IDM
	 * model. Default of "RMSE".
	 * 
	 * @return The name of the SASESM model selection criteria code used when model
	 *         selection is performed.
	 */
	public String getSelectionCode() {
		return _selectionCode;
	}

	/**
	 * Set the SAS ESM model selection criteria code to be used when model
	 * selection is performed. See {@link #SELECT_CODE_ARRAY SELECT_CODE_ARRAY}.
	 * 
	 * @param inSelectionCode A valid SAS ESM model selection criteria code.
	 * @throws IllegalArgumentException if inSelectionCode is not a valid code
	 */
	public void setSelectionCode(String inSelectionCode) {
		// The aliases match in any case, but the final list lookup is case-sensitive: "adj_rsq"
		// becomes ADJRSQ, while "rmse" and null throw.
		String code = inSelectionCode;
		// tolerant, but non-standard name
		if ("A_ADJ_RSQ".equalsIgnoreCase(inSelectionCode)) {
			code = "AADJRSQ";
		}
		// tolerant, but non-standard name
		if ("ADJ_RSQ".equalsIgnoreCase(inSelectionCode)) {
			code = "ADJRSQ";
		}
		// tolerant, yet non-standard name
		if ("RW_RSQ".equalsIgnoreCase(inSelectionCode)) {
			code = "RWRSQ";
		}
		if (SELECTION_CODES.contains(code)) {
			this._selectionCode = code;
			return;
		}
		// A rejected code throws before assignment, so the previous selection code stays in place.
		throw new IllegalArgumentException("Attempt to set an invalid selection code: " + inSelectionCode);
	}

	/**
	 * IDMs NOESTIMATE property for the component
	 * 
	 * @return return value of the NOESTIMATE property for the component
	 */
	public boolean getNoEstimate() {
		return _noEstimate;
	}

	/**
	 * Sets the IDMs NOESTIMATE property to true or false
	 * 
	 * @param inNoEstimate new value for the NOESTIMATE property
	 */
	public void setNoEstimate(boolean inNoEstimate) {
		this._noEstimate = inNoEstimate;
	}

	/**
	 * IDMs STABILITY property for the component
	 * 
	 * @return return value of the STABILITY property for the component
	 */
	public boolean getStability() {
		return _stability;
	}

	/**
	 * Sets the IDMs STABILITY property to true or false
	 * 
	 * @param inStability new value for the STABILITY property
	 */
	public void setStability(boolean inStability) {
		this._stability = inStability;
	}

	/**
	 * IDM component name property
	 * 
	 * @return return value of the component name. (size, season, interval, etc)
	 */
	public String getComponent() {
		return _componentName;
	}

	/**
	 * Get the Level component
	 * 
	 * @return EsmComponent representing the Level component
	 * 
	 * @see EsmComponent
	 */
	public EsmComponent getLevel() {
		return _level;
	}

	/**
	 * Get the Weight component. Some methods use weight instead of Level
	 * 
	 * @return EsmComponent representing the Level component
	 * 
	 * @see EsmComponent
	 */
	public EsmComponent getWeight() {
		// Weight is another name for level: both accessors and setWeightComponent use the _level
		// field, so setting one changes the other.
		return _level;
	}

	/**
	 * Set the Level component. Some methods use weight instead of Level
	 * 
	 * @param inLevel EsmComponent representing the Level component
	 */
	public void setLevel(EsmComponent inLevel) {
		this._level = inLevel;
	}

	/**
	 * Get the Trend component
	 * 
	 * @return EsmComponent representing the Trend component
	 * 
	 * @see EsmComponent
	 */
	public EsmComponent getTrend() {
		return _trend;
	}

	/**
	 * Set the Trend component.
	 * 
	 * @param inTrend EsmComponent representing the Trend component
	 */
	public void setTrend(EsmComponent inTrend) {
		this._trend = inTrend;
	}

	/**
	 * Get the Season component
	 * 
	 * @return EsmComponent representing the Season component
	 * 
	 * @see EsmComponent
	 */
	public EsmComponent getSeason() {
		return _season;
	}

	/**
	 * Set the Season component.
	 * 
	 * @param inSeason EsmComponent representing the Season component
	 */
	public void setSeason(EsmComponent inSeason) {
		this._season = inSeason;
	}

	/**
	 * Get the Damping Trend component
	 * 
	 * @return EsmComponent representing the Damping Trend component
	 * 
	 * @see EsmComponent
	 */
	public EsmComponent getDamping() {
		return _damping;
	}

	/**
	 * Set the Damping Trend component.
	 * 
	 * @param inDamping EsmComponent representing the Damping Trend component
	 */
	public void setDamping(EsmComponent inDamping) {
		this._damping = inDamping;
	}

	/**
	 * Get the transform component.
	 * 
	 * @return Transform representing the transform component
	 */
	public Transform getTransform() {
		return transform;
	}

	/**
	 * Set the transform component.
	 * 
	 * @param inTransform Transform representing the transform component
	 */
	public void setTransform(Transform inTransform) {
		this.transform = inTransform;
	}

	/**
	 * Test if the this instance and the specified object are equal. All of the
	 * values in this instance and the specified object must have the same values to
	 * be considered equal.
	 * 
	 * @param obj The object to compare with this instance.
	 * @return boolean value indicating if the specified object was equal (true),
	 *         not equal (false).
	 */
	@Override
	public boolean equals(Object obj) {
		boolean ans;
		try {
			// Only the cast to IdmComponent is checked, not the exact class; subclasses are told
			// apart by their component names, compared last.
			IdmComponent comp = (IdmComponent) obj;
			if (comp == null) {
				return false;
			}

			ans = (comp.getNoEstimate() == getNoEstimate());

			ans = ans && ((comp.getStability() == getStability()));

			ans = ans && (comp.getDamping().equals(getDamping()));

			ans = ans && (comp.getLevel().equals(getLevel()));

			ans = ans && (comp.getModelCode().equals(getModelCode()));

			ans = ans && (comp.getSeason().equals(getSeason()));

			ans = ans && (comp.getSelectionCode().equals(getSelectionCode()));

			ans = ans && (comp.getTransform().equals(getTransform()));

			ans = ans && (comp.getTrend().equals(getTrend()));

			ans = ans && (comp.getComponent().equals(getComponent()));

		} catch (ClassCastException e) {
			ans = false;
		}
		return ans;
	}

	/**
	 * Set the Transform to log and sets the TRANSFORM option to "LOG"
	 * 
	 * @see Transform
	 */
	public void setLogTransform() {
		// The current Transform object is replaced, not changed, so anyone still holding it sees
		// no change.
		Transform t = Transform.createLogTransform();
		setTransform(t);
	}

	/**
	 * Tests to see if the transform is "LOG"
	 * 
	 * @return boolean value (true) if the transform is LOG
	 */
	public boolean isLogTransform() {
		Transform t = getTransform();
		return (t.isLog());
	}

	/**
	 * Create a String containing the SAS compatible representation of this
	 * IdmComponent.
	 * 
	 * @return String - SAS representation of this IdmComponent
	 */
	public String toSas() {
		StringBuffer buf = new StringBuffer();
		// For a default SIZE component the output starts "SIZE = ( method = BESTN ", then the
		// transform text and " select = RMSE ".
		buf.append(_componentName + " = ( ");
		buf.append("method = " + getModelCode());
		buf.append(" " + getTransform().toSasMinusTransopt());
		buf.append(" select = " + getSelectionCode());
		// With NOEST off only a space is written; the level, trend and damping texts follow with
		// no separator, so each must provide its own spacing.
		buf.append(" " + (_noEstimate ? "NOEST" : ""));
		buf.append(getLevel().toSas());
		buf.append(getTrend().toSas());
		buf.append(getDamping().toSas());
		buf.append(" ) ");
		return buf.toString();
	}

	//==========================
	// - Component Accessors -
	//==========================

	/**
	 * Sets the IDMs NOESTIMATE property to true or false
	 * 
	 * @param noEstimate new Boolean value for the NOESTIMATE property
	 */
	public void setNoEstimate(Boolean noEstimate) {
		// A null Boolean leaves the current flag unchanged, which the primitive overload cannot
		// express.
		if (null != noEstimate)
			setNoEstimate(noEstimate.booleanValue());
	}

	/**
	 * Sets the IDMs STABILITY property to true or false
	 * 
	 * @param stability new Boolean value for the STABILITY property
	 */
	public void setStability(Boolean stability) {
		// Same null rule as setNoEstimate(Boolean): null keeps the current stability.
		if (null != stability)
			setStability(stability.booleanValue());
	}

	/**
	 * Set the Weight component. Some methods use weight instead of Level
	 * 
	 * @param weightComponent new EsmComponent values
	 */
	public void setWeightComponent(EsmComponent weightComponent) {
		setLevel(weightComponent);
	}

	/**
	 * Returns boolean value indicating if the component has the values needed for
	 * the forecasting method of double exponential smoothing.
	 * 
	 * @return boolean stating whether the method is double exponential smoothing.
	 */
	public boolean isWeightComponentValid() {
		// True only for a model code exactly equal to DOUBLE; the comparison is case-sensitive and
		// a null code gives false.
		return ESM_METHOD_DOUBLE.equals(getForecastMethod());
	}

	//-------------------------------
	// - Component Value Definitions -
	//-------------------------------

	/** SASESM double exponential smoothing method = "DOUBLE" */
	private static String ESM_METHOD_DOUBLE = "DOUBLE";

	//-----------------------
	// - Misc. definitions -
	//-----------------------

	/**
	 * Returns the forecasting method for the weight component. For IDM's, the
	 * method is always defined to be just the model code property.
	 * 
	 * @return Always getModelCode() for IDM's
	 */
	public String getForecastMethod() {
		return getModelCode();
	}

	/**
	 * Hashcode is not implemented.
	 * 
	 * @return Throws UnsupportedOperationException
	 */
	public int hashCode() {
		// Because this throws, components cannot be used as keys in a HashMap or as members of a
		// HashSet.
		throw new UnsupportedOperationException();
	}

	/**
	 * String representation of the component: its class followed by its SAS
	 * representation.
	 * 
	 * @return string containing the class and the SAS representation.
	 */
	public String toString() {
		return getClass() + " " + this.toSas();
	}

	//===============================
	//    - SAS code definitions -
	//===============================

	/** Array containing all SAS model selection criteria codes. */
	private static String SELECT_CODE_ARRAY[] = { "A_ADJ_RSQ", "AADJRSQ", "ADJRSQ", "ADJ_RSQ", "AIC", "APC", "GMAPE",
			"GMAPPE", "GMASPE", "GMRAE", "MAE", "MAPE", "MAPPE", "MAXERR", "MAXPE", "MAXPPE", "MAXRE", "MAXSPE", "MDAPE",
			"MDAPPE", "MDASPE", "MDRAE", "ME", "MINERR", "MINPE", "MINPPE", "MINRE", "MINSPE", "MPE", "MPPE", "MRAE",
			"MRE", "MSE", "MSPE", "RMSE", "RSQUARE", "RWRSQ", "SBC", "SMAPE", "SSE", "UMSE", "URMSE", "MASE", "MINAPES",
			"MAXAPES", "MAPES", "MDAPES", "GMAPES" };

	/** List containing all SAS model selection criteria codes. */
	private static List SELECTION_CODES = Arrays.asList(SELECT_CODE_ARRAY);
}
