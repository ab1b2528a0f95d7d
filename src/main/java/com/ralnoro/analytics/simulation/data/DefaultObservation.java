package com.ralnoro.analytics.simulation.data;

import com.ralnoro.sg.datamodel.DataModel;

/**
 * Default implementation of an Observation. This implementation provides wrappers over com.ralnoro.sg.datamodel.DataModel access methods.
 * The underlying DataModel used in the constructor may come from a data stream
 * 
 */
public class DefaultObservation implements Observation {
    /**
     * No values are copied; every getter reads the wrapped data model at this fixed observation
     * index.
     */
    private int _obsIdx;
    private DataModel _dm;
    
    /**
     * DefaultObservation implements the wrappers over a data model.
     * 
     * @param dm
     *            - data model instance
     * @param obsIdx
     *            - index of data model obs to wrap
     */
    public DefaultObservation(DataModel dm, int obsIdx) {
        _dm = dm;
        _obsIdx = obsIdx;
    }
   
    /**
     * Return boolean for value.
     * @param varIndex
     *            - index of variable
     * @return Boolean value of double or boolean in data model
     */
    public boolean getBooleanValue(int varIndex) {
        // Numeric: missing gives false, any nonzero value gives true. Otherwise a null value gives
        // false, and other objects give true only if their text equals "true", ignoring case.
        boolean result = false;
        if (_dm.isVarNumeric(varIndex)) {
            // Missing is tested first so the stored double of a missing value is never read as
            // true.
            if (!_dm.isValueMissing(varIndex, _obsIdx) && _dm.getDoubleValue(varIndex, _obsIdx)!=0.0) {
                result = true;
            }
        } else {
            Object value = _dm.getValue(varIndex, _obsIdx);
            if (value != null) {
                // The identity checks match only the shared Boolean constants. Another Boolean
                // instance still reaches the text test, which gives the same answer, since "false"
                // is not "true".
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

    /**
     * Wrapper of DataModel.getDoubleValue
     * @param varIndex
     *            - index of variable
     * @return double - direct wrap from DataModel API
     */
    public double getDoubleValue(int varIndex) {
        return _dm.getDoubleValue(varIndex, _obsIdx);
    }

    /**
     * @param varIndex
     *            - index of variable
     * @return String - direct wrap from DataModel API
     */
    public String getStringValue(int varIndex) {
        return _dm.getStringValue(varIndex, _obsIdx);
    }

    /**
     * @param varIndex
     *            - index of variable
     * @return Object - direct wrap from DataModel API
     */
    public Object getValue(int varIndex) {
        return _dm.getValue(varIndex, _obsIdx);
    }

    /**
     * @return int - direct wrap from DataModel API
     */
    public int getVariableCount() {
        return _dm.getNumVars();
    }

    /**
     * @param varName
     *            - name of variable
     * @return int - direct wrap from DataModel API
     */
    public int getVariableIndex(String varName) {
        // A negative result means not found; VHistogram.setVariableName relies on this when it
        // shows its warning.
        return _dm.findVarIndex(varName);
    }

    /**
     * @param varIndex
     *            - index of variable
     * @return String - direct wrap from DataModel API
     */
    public String getVariableName(int varIndex) {
        return _dm.getVarName(varIndex);
    }

    /**
     * @param varIndex
     *            - index of variable
     * @return boolean - direct wrap from DataModel API
     */
    public boolean isNumeric(int varIndex) {
        return _dm.isVarNumeric(varIndex);
    }

    /**
     * @param varIndex
     *            - index of variable
     * @return boolean - direct wrap from DataModel API
     */
    public boolean isString(int varIndex) {
        return _dm.isVarCharacter(varIndex);
    }
}
