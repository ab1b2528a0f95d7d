/*
 * Fills a curve display table from a MortalityTable result set in two passes. enterCurveInfo
 * resizes the table to one row per record and writes each row's name, classification values,
 * maturity, display maturity, plot label and a pending status. enterRiskFactorValues then walks
 * the records again, writes each value into RFValue, sets a status message per row and records
 * whether all or some values were null. Each pass wraps its writes in setBatch(true) and
 * setBatch(false). Classification values are kept per row in a map from classification name to a
 * list indexed by row, and getClassificationValue reads them back.
 */
package com.ralnoro.analytics.risk.c_swing.components.curvetool;

import com.ralnoro.analytics.risk.c_swing.util.MortalityTable;
import com.ralnoro.analytics.risk.c_swing.util.MortalityTableClassifications;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Provides methods for handling the data entered from a mortality table.
 */
public class MortalityCurveDisplayDataModel extends CurveDisplayDataModel {

    /**
     * Mortality variables.
     */
    private MortalityTableClassifications _classifications;

    /**
     * Maps each classification name to a list of that classification's values, indexed by row. It
     * is created lazily by putClassificationValue and cleared at the start of enterCurveInfo.
     */
    private Map _values;

    /**
     * Constructor for MortalityCurveDisplayDataModel.
     */
    public MortalityCurveDisplayDataModel() {
        super();
    }

    /**
     * Fills the table with the values from the mortality table
     * 
     * @param table MortalityTable
     * @param marketDataName String
     */
    public void enterRiskFactorValues(MortalityTable table, String marketDataName) {
        setBatch(true);
        // The row count comes from the model's current number of rows, not from the table, so the
        // records are expected to match the rows written by enterCurveInfo.
        int rows = table == null ? 0 : getNumObs();
        int nulls = 0;
        System.currentTimeMillis();

        // marketDataName is the single argument substituted into every status message pattern
        // below.
        Object[] messageArgs = new Object[] { marketDataName };

        if (rows > 0) {
            if (table == null) {
                MessageFormat format = new MessageFormat(NO_FIELD_IN_TABLE);
                String message = format.format(messageArgs);
                for (int row = 0; row < rows; row++) {
                    setValue(COLUMNS.valueOf("RFStatus"), row, message);
                    setValue(COLUMNS.valueOf("RFValue"), row, Double.NaN);
                }
                nulls = rows;
            } else {
                int row = 0;
                // row advances once per record, so record n fills row n. A SQLException from
                // next() ends the loop early without an error.
                while (next(table)) {
                    double RFValue = Double.NaN;

                    boolean hasMaturity = true;
                    // A row that enterCurveInfo marked MATURITY_MISSING keeps that status, and
                    // none of the messages below overwrite it.
                    if (getStringValue(COLUMNS.valueOf("RFStatus"), row).equals(MATURITY_MISSING)) {
                        hasMaturity = false;
                    }

                    if (hasMaturity) {
                        setValue(COLUMNS.valueOf("RFStatus"), row, OK);
                    }

                    boolean wasNull = false;
                    boolean valueSet = false;

                    try {
                        // wasNull() is consulted only when the number is NaN, so a database null
                        // counts as null only if getValue reports it as NaN.
                        Number n = table.getValue();
                        RFValue = n.doubleValue();

                        if (Double.isNaN(RFValue)) {
                            wasNull = table.wasNull();
                        }

                    } catch (SQLException e) {
                        e.printStackTrace();
                        wasNull = false;
                        if (hasMaturity) {
                            MessageFormat format = new MessageFormat(NO_COL_IN_TABLE);
                            String message = format.format(messageArgs);
                            setValue(COLUMNS.valueOf("RFStatus"), row, message);
                        }
                    }
                    // Null values are counted so the all-null and some-null flags can be derived
                    // after the loop.
                    if (wasNull) {
                        nulls++;
                        RFValue = Double.NaN;

                        if (hasMaturity) {
                            MessageFormat format = new MessageFormat(NULL_VAL_IN_TABLE);
                            String message = format.format(messageArgs);
                            setValue(COLUMNS.valueOf("RFStatus"), row, message);
                        }
                    }

                    setValue(COLUMNS.valueOf("RFValue"), row, RFValue);
                    valueSet = true;

                    if (!valueSet) {
                        setValue(COLUMNS.valueOf("RFValue"), row, Double.NaN);
                        if (hasMaturity) {
                            MessageFormat format = new MessageFormat(NO_DATA_IN_TABLE);
                            String message = format.format(messageArgs);
                            setValue(COLUMNS.valueOf("RFStatus"), row, message);
                        }
                    }

                    row++;
                } // end while
            }

        }

        try {
            if (table != null) {
                // The cursor is moved back before the first record so the table can be read again.
                table.beforeFirst();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // For example, with 10 rows and 0 nulls neither flag is set, with 3 nulls only the
        // some-null flag is set, and with 10 nulls both are set. With 0 rows both the first and
        // last test hold, and the last one wins, so both flags end up true.
        if (nulls == 0) {
            _areAllValuesNull = false;
            _areSomeValuesNull = false;
        }
        if (nulls > 0 && nulls < rows) {
            _areAllValuesNull = false;
            _areSomeValuesNull = true;
        }
        if (nulls == rows) {
            _areAllValuesNull = true;
            _areSomeValuesNull = true;
        }

        _marketDataName = marketDataName;
        setBatch(false);
    }

    /**
     * Calls <code>next()</code> on the ResultSet, but doesn't throw an
     * exception.
     */
    private boolean next(ResultSet rs) {
        // Any SQLException is treated as the end of the result set.
        try {
            return rs.next();
        } catch (SQLException e) {
            return false;
        }
    }

    /**
     * Loads the curve rows from the mortality table.
     */
    public void enterCurveInfo(MortalityTable table) {

        setBatch(true);

        try {
            // _values is cleared so per-row values from an earlier load do not remain. If
            // getClassifications throws, the clear is skipped.
            _classifications = table.getClassifications();
            if (_values != null) {
                _values.clear();
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        int riskFactorsWithMaturity = 0;
        String commonMatUnit = "";
        int numCurves = table.getSize();

        // Resizes the model to one row per curve. With 5 rows and 8 curves, addObs(5, 3) adds
        // three rows. With 8 rows and 5 curves, deleteObs is given the first and last surplus row
        // indexes, 5 and 7.
        int size = getNumObs();
        int delta = numCurves - size;
        if (delta > 0) {
            addObs(size, delta);
        } else if (delta < 0) {
            deleteObs(numCurves, size - 1);
        }

        /* Loop through each record of the dataset. */
        int row = 0;
        try {
            while (table.next()) {
                String rfname = generateRFName(table);
                putClassificationValues(table, row);

                String matUnit;
                // getMaturity must return a non-null Number for each record. A NaN maturity marks
                // a row without one.
                double maturity = table.getMaturity().doubleValue();
                setValue(COLUMNS.valueOf("RFName"), row, rfname);
                setValue(COLUMNS.valueOf("RFLabel"), row, "");
                setValue(COLUMNS.valueOf("Interval_Ratio"), row, "");
                // The status stays OK_PENDING until enterRiskFactorValues sets it to OK.
                setValue(COLUMNS.valueOf("RFStatus"), row, OK_PENDING);

                // The maturity unit is always stored as an empty string here.
                if (!Double.isNaN(maturity)) {
                    riskFactorsWithMaturity++;
                    matUnit = "";
                    setValue(COLUMNS.valueOf("RFMatUnit"), row, matUnit);
                    setValue(COLUMNS.valueOf("RFMaturity"), row, maturity);
                } else {
                    setValue(COLUMNS.valueOf("RFMaturity"), row, Double.NaN);
                    setValue(COLUMNS.valueOf("RFMatUnit"), row, "");
                }

                row++;
            } // end while

            // The curve counts as maturity-based as soon as any single row has a maturity.
            _isCurveMaturityBased = (riskFactorsWithMaturity != 0);

            if (!_isCurveMaturityBased) {
                for (int r = 0; r < numCurves; r++) {
                    // Without maturities, rows are displayed at positions 1 through n in record
                    // order. The plot label is taken from a leading bracketed tag in column 1, so
                    // "[A12] rest" gives "A12". The closing bracket must sit at an index from 1 to
                    // 9.
                    setValue(COLUMNS.valueOf("RFDisplayMaturity"), r, r + 1);

                    String plotLabel = "";
                    String rfLabel = getStringValue(1, r);
                    rfLabel = rfLabel.trim();
                    if (rfLabel.length() > 0 && rfLabel.startsWith("[")) {
                        int endBracket = rfLabel.indexOf("]");
                        if (endBracket > 0 && endBracket < 10) {
                            plotLabel = rfLabel.substring(1, endBracket);
                        }
                    }
                    setValue(COLUMNS.valueOf("RFPlotLabel"), r, plotLabel);
                }

            } else {
                for (int r = 0; r < numCurves; r++) {
                    // Column indexes 2 and 3 are read back as the stored maturity and its unit.
                    double storedMaturity = getDoubleValue(2, r);
                    String storedMatUnit = getStringValue(3, r);

                    double rfDisplayMaturity;
                    String plotLabel;
                    if (Double.isNaN(storedMaturity)) {
                        rfDisplayMaturity = Double.NaN;
                        plotLabel = "";
                        // On a maturity-based curve, a row without a maturity gets
                        // MATURITY_MISSING, which enterRiskFactorValues then leaves in place.
                        setValue(COLUMNS.valueOf("RFStatus"), r, MATURITY_MISSING);
                    } else {
                        rfDisplayMaturity = convertMaturity(commonMatUnit, storedMatUnit, storedMaturity);

                        // The label is the maturity followed by the unit's first letter, or "X"
                        // when the unit is empty. For example, 5.0 gives "5X", and 1.257 is
                        // rounded to two decimals to give "1.26X".
                        String maturityLetter = storedMatUnit.length() > 0 ? storedMatUnit.substring(0, 1) : "X";
                        if ((storedMaturity % 1) == 0.0) {
                            plotLabel = (int) storedMaturity + maturityLetter;
                        } else {
                            double yy = Math.round(100 * storedMaturity);
                            plotLabel = Double.toString(yy / 100) + maturityLetter;
                        }
                    }
                    setValue(COLUMNS.valueOf("RFDisplayMaturity"), r, rfDisplayMaturity);
                    setValue(COLUMNS.valueOf("RFPlotLabel"), r, plotLabel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both null flags start out true until enterRiskFactorValues computes them from the actual
        // values.
        _isEmpty = false;
        _areAllValuesNull = true;
        _areSomeValuesNull = true;

        _curveName = "Some Curve Name";
        // The curve label is the generated name of row 0. The common maturity unit is the name of
        // the unfixed classification, or empty when the classifications could not be read.
        _curveLabel = String.valueOf(getValue(COLUMNS.valueOf("RFName"), 0));
        commonMatUnit = _classifications == null ? "" : _classifications.getUnfixed();
        _commonMaturityUnit = commonMatUnit;
        setBatch(false);
    }

    /**
     * Generate the subcurve name
     * 
     * @return java.lang.String
     */
    protected String generateRFName(MortalityTable table) {
        // Builds "name = value" pairs, separated by ", ", from each classification name and the
        // current record's value for it. For example, two classifications give "A = x, B = y". On
        // a SQLException it returns whatever text was built so far.
        StringBuffer buffer = new StringBuffer();
        try {
            java.util.List list = table.getClassifications().getClassifications();
            for (int i = 0; i < list.size(); i++) {
                String name = (String) list.get(i);
                buffer.append(i > 0 ? ", " : "");
                buffer.append(name + " = " + table.getObject(name));
            }
        } catch (java.sql.SQLException e) {
        }
        return buffer.toString();
    }

    /**
     * Stores the current record's value for the unfixed classification first, then its value for
     * each listed classification, all at row index.
     */
    protected void putClassificationValues(MortalityTable table, int index) {
        try {
            MortalityTableClassifications classifications = table.getClassifications();
            String unfixed = classifications.getUnfixed();
            String key = unfixed;
            Object value = table.getObject(key);
            putClassificationValue(key, index, value);

            java.util.List list = classifications.getClassifications();
            for (int i = 0; i < list.size(); i++) {
                key = (String) list.get(i);
                value = table.getObject(key);
                putClassificationValue(key, index, value);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Pads the list with nulls until its size is greater than index, then inserts the value at
     * index. For example, an empty list with index 2 becomes [null, null, v, null]. A following
     * call with index 3 gives [null, null, v, w, null], so get(index) always returns the value
     * just stored.
     */
    protected void putClassificationValue(String classification, int index, Object value) {
        _values = _values == null ? new HashMap() : _values;
        java.util.List list = (java.util.List) _values.get(classification);
        if (list == null) {
            list = new ArrayList();
            _values.put(classification, list);
        }
        while (index >= list.size()) {
            list.add(null);
        }
        list.add(index, value);
    }
    public MortalityTableClassifications getClassifications() {
        return _classifications;
    }
    /**
     * This throws a NullPointerException if no value was ever stored, because _values is created
     * lazily. An index past the end of the list throws an IndexOutOfBoundsException, and an
     * unknown classification returns null.
     */
    public Object getClassificationValue(String classification, int index) {
        java.util.List list = (java.util.List) _values.get(classification);
        if (list == null) {
            return null;
        }
        Object value = list.get(index);
        return value;
    }
}
