package com.ralnoro.analytics.simulation.data;

import com.ralnoro.sg.datamodel.DataModel;

/**
 * The Observation implementation in the default implementation.  The
 * observation wraps data in a single row from the simulation data model
 */
public class DefaultObservation implements Observation {
	/**
	 * Only the row index and the model are kept. Every accessor reads through to the model, so
	 * values reflect its current contents.
	 */
	private int _obsIdx;
	private DataModel _dm;
	
	/**
	 * Implementation of the {@link Observation} interface, where observation
	 * data is read from a single row of the data model.
	 * @param dm the data model which holds the observation values
	 * @param obsIdx row index where this observation is in the data model
	 */
	public DefaultObservation(DataModel dm, int obsIdx) {
		_dm = dm;
		_obsIdx = obsIdx;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.simulation.data.Observation#getBooleanValue(int)
	 */
	public boolean getBooleanValue(int varIndex) {
		// By default, if you, for example, get the value of a numeric
		// value via getStringValue, it doesn't always give you '0.0'.  It is
		// sensitive to the scale and trailing digits.  So in a case where
		// a value is a numeric 0.0, we'll return false.
		// For missing values, we'll be consistent with the
		// numeric behavior.
		
		boolean result = false;
		
		// Numeric variables: a missing value gives false, and any other nonzero value gives true.
		// For example, 2 or -1.5 give true, while 0.0 and -0.0 both give false.
		if (_dm.isVarNumeric(varIndex)) {
			if (!_dm.isValueMissing(varIndex, _obsIdx)) {
				if ( _dm.getDoubleValue(varIndex, _obsIdx) != 0) {
					result = true;
				}
			}
		} else {
			// Other types: null gives false and Boolean constants map directly. Any other object
			// is true only if its text is "true" in any case, so "TRUE" gives true but "yes" or
			// "1" give false.
			Object value = _dm.getValue(varIndex, _obsIdx);
			if (value != null) {
				if (Boolean.TRUE == value) {
					result = Boolean.TRUE;
				} else if (Boolean.FALSE == value) {
					result = Boolean.FALSE;
				} else if ("true".equalsIgnoreCase(value.toString())) {
					result = Boolean.TRUE;
				}
			}
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.simulation.data.Observation#getDoubleValue(int)
	 */
	public double getDoubleValue(int varIndex) {
		return _dm.getDoubleValue(varIndex, _obsIdx);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.simulation.data.Observation#getStringValue(int)
	 */
	public String getStringValue(int varIndex) {
		return _dm.getStringValue(varIndex, _obsIdx);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.simulation.data.Observation#getValue(int)
	 */
	public Object getValue(int varIndex) {
		return _dm.getValue(varIndex, _obsIdx);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.simulation.data.Observation#getVariableCount()
	 */
	public int getVariableCount() {
		return _dm.getNumVars();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.simulation.data.Observation#getVariableIndex(java.lang.String)
	 */
	public int getVariableIndex(String varName) {
		return _dm.findVarIndex(varName);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.simulation.data.Observation#getVariableName(int)
	 */
	public String getVariableName(int varIndex) {
		return _dm.getVarName(varIndex);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.simulation.data.Observation#isNumeric(int)
	 */
	public boolean isNumeric(int varIndex) {
		return _dm.isVarNumeric(varIndex);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.simulation.data.Observation#isString(int)
	 */
	public boolean isString(int varIndex) {
		return _dm.isVarCharacter(varIndex);
	}

}
