/*
 * Turns a long, narrow fit result set, with rows keyed by observation index, variable name and
 * value type, into a wide chart data model. The model has an observation count column, an optional
 * ID column, and actual, predicted and residual columns for each variable. The constructor does
 * all the work through setupDataModel. A first pass over the leading rows that share one _index_
 * collects the variable names and checks that the ID variable is present. The columns are then
 * created, and a second pass groups rows by _index_ and passes each group to addDataModelValues as
 * one observation, tracking the lowest and highest ID values on the way.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results.dataSource;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveMap;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDetailsNotFoundException;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSFittedModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ETSFitEstMethodType;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results.ModelEditorResultKeys;
import com.ralnoro.text.SASFormat;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Column layout after setup: index 0 is the count, index 1 is the ID when one was found, then
 * three columns per entry of _vars in actual, predicted, residual order.
 */
public class ActualPredictedDataSource extends EtsSgDataModel implements EstimationMethodInfo {
    /**
     * Values matched against the _type_ column; varValues keys join the _varid_ name and one of
     * these with a slash, e.g. sales/PRED.
     */
    public static final String ACTUAL = "ACTUAL";
    public static final String ID = "ID";
    public static final String PREDICTED = "PRED";
    public static final String RESIDUAL = "RESID";

    static {
        ResourceManager.loadBundle(ModelEditorResultKeys.class);
    }

    /**
     * Same values as the inherited constants; getXRoleVariable returns OBS when there is no ID
     * column.
     */
    private static final String OBS = "observation";
    private static final int OBS_IDX = 0;
    /**
     * The ID column sits right after the count column that setupCountVar creates at index 0.
     */
    private static final int XVAR_IDX = 1;
    /**
     * Maps lower-cased result set column names to 1-based JDBC indexes; the reads of _index_,
     * _varid_, _type_ and _value_ depend on those columns being present.
     */
    private CaseInsensitiveMap _resultSetIndexByName = new CaseInsensitiveMap();
    /**
     * These three maps take a lower-cased variable name to the data model column holding its
     * actual, predicted or residual value; addDataModelValues looks them up with entries of _vars.
     */
    private CaseInsensitiveMap _dataModelActualIndexByName = new CaseInsensitiveMap();
    private CaseInsensitiveMap _dataModelPredictedIndexByName = new CaseInsensitiveMap();
    private CaseInsensitiveMap _dataModelResidualIndexByName = new CaseInsensitiveMap();
    /**
     * Reverse of _resultSetIndexByName, filled in the same loop.
     */
    private HashMap _columnNameByIndex = new HashMap();
    /**
     * Distinct lower-cased variable names in the order first seen, not counting the ID row of type
     * ID.
     */
    private CaseInsensitiveList _vars = new CaseInsensitiveList();
    /**
     * Set to null when the result set lacks the ID variable, so the count column becomes the x
     * role.
     */
    private String _idName = null;
    private DataModelManager _dataModelManager;
    private ETSFittedModelSummary _fittedModel;
    /**
     * NaN until a non-NaN ID value is read; both bounds stay NaN when there is no ID or every ID
     * value is missing.
     */
    private double _idLowVal = Double.NaN;
    private double _idHighVal = Double.NaN;

    /**
     * The result set is read and closed during construction and must support beforeFirst, since
     * setupDataModel rewinds it twice.
     */
    public ActualPredictedDataSource(ResultSet resultset, DataModelManager dataModelManager, String idName,
            ETSFittedModelSummary fittedModel) {
        super();
        _fittedModel = fittedModel;
        _dataModelManager = dataModelManager;
        _idName = idName;
        setupDataModel(resultset);
    }

    @Override
    public List getAvailableEstimationTypes() {
        List estmethods = new ArrayList();
        try {
            estmethods.add(_fittedModel.getFinalEstimationMethod());
        } catch (FeEntityDetailsNotFoundException e) {

        }
        return estmethods;
    }

    @Override
    public ETSFitEstMethodType getCurrentEstimationType() {
        ETSFitEstMethodType currentType = null;
        try {
            currentType = _fittedModel.getFinalEstimationMethod();
        } catch (FeEntityDetailsNotFoundException e) {

        }
        return currentType;
    }

    /**
     * Reads the whole result set in two passes and closes it on every path, including failures.
     */
    private void setupDataModel(ResultSet resultSet) {
        // Default SASFormat for the actual, predicted and residual variables

        String sasFormatStr = ResourceManager.getString("FittedModelErrorReportPrompt.count.sasmacro");
        // Value columns take the count format from the resource bundle; if that gives no format, a
        // fixed fallback is tried.
        SASFormat defaultFormat = SASFormat.getInstance(sasFormatStr);
        if (defaultFormat == null) {

            defaultFormat = SASFormat.getInstance("NLD8.");
        }

        _resultSetIndexByName.clear();
        _dataModelActualIndexByName.clear();
        _dataModelPredictedIndexByName.clear();
        _dataModelResidualIndexByName.clear();
        _columnNameByIndex.clear();
        ResultSetMetaData rsmd = null;
        int numColumns = 0;
        try {
            rsmd = resultSet.getMetaData();
            numColumns = rsmd.getColumnCount();
        } catch (SQLException e) {
            e.printStackTrace();
            rsmd = null;
            numColumns = 0;
            // Without metadata no row can be read: keep only the count column and release the set.
            _idName = null;
            setupCountVar();
            try {
                resultSet.close();
            } catch (SQLException e2) {
                // ignore the exception
            }
            return;
        }
        // JDBC columns are 1-based; names are lower-cased so later lookups such as _index_ match.
        for (int i = 1; i <= numColumns; i++) {
            String colName = null;
            try {
                colName = rsmd.getColumnName(i);
            } catch (SQLException e) {
                colName = null;
            }
            _resultSetIndexByName.put(colName.toLowerCase(), new Integer(i));
            _columnNameByIndex.put(new Integer(i), colName.toLowerCase());
        }

        // The result set is in a relatively long, narrow format. It is being transposed
        // into the more usual format for SgDataModel.

        _vars.clear();
        try {

            // First pass: the leading block of rows sharing one _index_ lists each variable per
            // type, so reading stops at the first row with a different index, e.g. rows
            // (1,date,ID), (1,sales,ACTUAL), (1,sales,PRED), (2,…) give _vars [sales] and
            // idNameFound true.
            resultSet.beforeFirst();
            boolean allVariablesFound = false;
            int firstObs = -1;
            int obs = -1;
            boolean idNameFound = false;
            while (!allVariablesFound && resultSet.next()) {
                obs = resultSet.getInt(((Integer) _resultSetIndexByName.get("_index_")).intValue());
                if (firstObs == -1) {
                    firstObs = obs;
                }
                if (firstObs != obs) {
                    allVariablesFound = true;

                } else {
                    String varName = resultSet.getString(((Integer) _resultSetIndexByName.get("_varid_")).intValue())
                            .trim();
                    String varType = resultSet.getString(((Integer) _resultSetIndexByName.get("_type_")).intValue())
                            .trim();
                    // The ID counts only when its row type is ID; an ID-named row of another type
                    // is added to _vars like any variable.
                    if (varName.equalsIgnoreCase(_idName) && varType.equalsIgnoreCase(ID)) {
                        idNameFound = true;
                    } else if (!_vars.contains(varName.toLowerCase())) {
                        _vars.add(varName.toLowerCase());
                    }
                }
            }
            // An ID name missing from the data is dropped, so no ID column is made and
            // getXRoleVariable falls back to OBS.
            if (!idNameFound && _idName != null) {
                _idName = null;
            }
            // The count column must come first at index 0 and the ID at index 1, so that
            // getNumVars below gives the right offset.
            setupCountVar();
            if (_idName != null) {
                addVars(XVAR_IDX, 1, "Numeric Variable");
                // Id role

                setVarName(XVAR_IDX, _idName);
                setVarLabel(XVAR_IDX, _idName.toUpperCase());

                // Only an ID named date gets the date format; other ID columns keep the format
                // addVars gives them.
                if (_idName.equalsIgnoreCase("date")) {
                    setVarFormat(XVAR_IDX, SASFormat
                            .getInstance(ResourceManager.getString("FittedModelErrorReportPrompt.date.sasmacro"),
                                    Locale.getDefault()));
                }
            }

            // Setup the structure of the transposed data with "actual", "predicted" and "residual" values for each variable
            int varOffset = getNumVars();
            // Value columns start after count and ID, e.g. with an ID and _vars [sales, cost],
            // sales gets 2, 3, 4 and cost 5, 6, 7 for actual, predicted and residual.
            int varidx = varOffset;
            for (int i = 0; i < _vars.size(); i++) {

                _dataModelActualIndexByName.put(((String) _vars.get(i)).toLowerCase(), new Integer(varidx));

                addVars(varidx, 1, "Numeric Variable");

                setVarName(varidx, _vars.get(i).toString() + "_Actual");
                setVarLabel(varidx,
                        ResourceManager.getString("ME.LabelActual.fmt.txt", _vars.get(i).toString().toUpperCase()));
                // The fallback lookup can also give null, in which case the columns keep their
                // default format.
                if (defaultFormat != null) {
                    setVarFormat(varidx, defaultFormat);
                }
                varidx++;

                _dataModelPredictedIndexByName.put(((String) _vars.get(i)).toLowerCase(), new Integer(varidx));

                addVars(varidx, 1, "Numeric Variable");
                setVarName(varidx, _vars.get(i).toString() + "_Predicted");
                setVarLabel(varidx,
                        ResourceManager.getString("ME.LabelPredicted.fmt.txt", _vars.get(i).toString().toUpperCase()));
                if (defaultFormat != null) {
                    setVarFormat(varidx, defaultFormat);
                }
                varidx++;

                _dataModelResidualIndexByName.put(((String) _vars.get(i)).toLowerCase(), new Integer(varidx));

                addVars(varidx, 1, "Numeric Variable");
                setVarName(varidx, _vars.get(i).toString() + "_Residual");
                setVarLabel(varidx,
                        ResourceManager.getString("ME.LabelResidual.fmt.txt", _vars.get(i).toString().toUpperCase()));
                if (defaultFormat != null) {
                    setVarFormat(varidx, defaultFormat);
                }
                varidx++;

            } // end "for" setup output variables

            try {
                // Build the output data

                resultSet.beforeFirst();
                // Second pass: varValues collects one observation keyed name/type, e.g.
                // sales/ACTUAL to 12.0, and is flushed when the next index starts.
                CaseInsensitiveMap varValues = new CaseInsensitiveMap();
                int lastObs = -1;
                while (resultSet.next()) {
                    obs = resultSet.getInt(((Integer) _resultSetIndexByName.get("_index_")).intValue());
                    if (lastObs == -1) {
                        lastObs = obs;
                    }
                    // Rows of one index must be contiguous; an index that reappears later starts a
                    // new observation.
                    if (lastObs != obs) {
                        addDataModelValues(varValues);
                        lastObs = obs;
                        varValues.clear();
                    }
                    String key = resultSet.getString(((Integer) _resultSetIndexByName.get("_varid_")).intValue())
                            .trim();
                    int valueIndex = ((Integer) _resultSetIndexByName.get("_value_")).intValue();
                    String type = resultSet.getString(((Integer) _resultSetIndexByName.get("_type_")).intValue())
                            .trim();
                    double dbl = resultSet.getDouble(valueIndex);
                    // SQL NULL values become NaN so missing points stay numeric.
                    if (resultSet.wasNull()) {
                        dbl = Double.NaN;
                    }
                    // A repeated name/type within one index overwrites the earlier value.
                    varValues.put(key + "/" + type, new Double(dbl));
                    // The first non-NaN ID seeds both bounds and later values widen them, e.g. IDs
                    // 5, 3, 9 give low 3 and high 9; with no ID name equalsIgnoreCase(null) is
                    // false and the bounds stay NaN.
                    if (key.equalsIgnoreCase(_idName)) {
                        if (Double.isNaN(_idLowVal) && !Double.isNaN(dbl)
                                || StringUtility.doubleCompare(dbl, _idLowVal) < 0) {
                            _idLowVal = dbl;
                        }
                        if (Double.isNaN(_idHighVal) && !Double.isNaN(dbl)
                                || StringUtility.doubleCompare(dbl, _idHighVal) > 0) {
                            _idHighVal = dbl;
                        }
                    }
                }
                // Flushes the last group; an empty map, as with an empty result set, adds no row.
                addDataModelValues(varValues);
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                if (resultSet != null) {
                    try {
                        resultSet.close();
                    } catch (SQLException e) {
                        // ignore the exception
                    } finally {
                        // Nulling the reference stops the outer finally from closing the set a
                        // second time.
                        resultSet = null;
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (resultSet != null) {
                try {
                    resultSet.close();
                } catch (SQLException e) {
                    // ignore the exception
                }
            }
        }

    }

    /**
     * Appends one observation: column 0 gets the 1-based count, e.g. the third call writes 3.0,
     * and the ID and every value column get the matching name/type entry or NaN when it is absent.
     */
    public void addDataModelValues(Map varValues) {
        if (varValues.size() == 0) {
            return;
        }
        int obsCount = getNumObs();
        addObs(obsCount, 1);
        Double dbl = new Double(obsCount + 1);

        setValue(OBS_IDX, obsCount, dbl);
        dbl = new Double(Double.NaN);

        if (_idName != null) {
            String idKey = _idName + "/" + ID;
            if (varValues.containsKey(idKey)) {
                dbl = (Double) varValues.get(idKey);
                // A key present with a null value is stored as NaN.
                if (dbl == null) {
                    dbl = new Double(Double.NaN);
                }
            }
            setValue(XVAR_IDX, obsCount, dbl);
        }

        for (int i = 0; i < _vars.size(); i++) {
            String idKey = _vars.get(i) + "/" + ACTUAL;
            dbl = new Double(Double.NaN);
            if (varValues.containsKey(idKey)) {
                dbl = (Double) varValues.get(idKey);
            }
            // _vars entries are lower-cased, matching the keys put into the index maps during
            // setup.
            int intVal = ((Integer) _dataModelActualIndexByName.get(_vars.get(i))).intValue();
            setValue(intVal, obsCount, dbl);
            idKey = _vars.get(i) + "/" + PREDICTED;
            dbl = new Double(Double.NaN);
            if (varValues.containsKey(idKey)) {
                dbl = (Double) varValues.get(idKey);
            }
            intVal = ((Integer) _dataModelPredictedIndexByName.get(_vars.get(i))).intValue();
            setValue(intVal, obsCount, dbl);

            idKey = _vars.get(i) + "/" + RESIDUAL;
            dbl = new Double(Double.NaN);
            if (varValues.containsKey(idKey)) {
                dbl = (Double) varValues.get(idKey);
            }
            intVal = ((Integer) _dataModelResidualIndexByName.get(_vars.get(i))).intValue();
            setValue(intVal, obsCount, dbl);
        }
    }

    /**
     * Returns the internal list itself, so changes by a caller alter the columns that
     * addDataModelValues fills.
     */
    public List getVariableList() {
        return _vars;
    }

    public DataModelManager getDataModelManager() {
        return _dataModelManager;
    }

    /**
     * Falls back to the count column name when no ID column exists.
     */
    public String getXRoleVariable() {
        if (_idName == null) {
            return OBS;
        }
        return _idName;
    }

    /**
     * NaN when no ID value was read.
     */
    public double getXHiVal() {
        return _idHighVal;
    }

    public double getXLowVal() {
        return _idLowVal;
    }
}
