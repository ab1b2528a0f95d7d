package com.ralnoro.analytics.risk.c_swing.components.curvetool;

import com.ralnoro.analytics.risk.c_shared.models.MaturityUnit;
import com.ralnoro.analytics.risk.c_shared.models.PerturbationType;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorCurve;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorVariable;
import com.ralnoro.analytics.risk.c_shared.models.VariableMeasLevelType;
import com.ralnoro.analytics.risk.c_shared.models.Variables;
import com.ralnoro.analytics.risk.c_shared.util.Enum;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.sg.datamodel.ValueDataEvent;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * CurveDisplayDataModel
 *   This DataModel stores all the variables and observations required to support a baseline curve display.
 */
public class CurveDisplayDataModel extends SgDataModel {


    protected static final String FORMAT = "NLNUM8.5";

    protected String _curveName         = "";
    protected String _curveLabel        = "";
    protected boolean _isCurveMaturityBased;
    /**
     * True until enterCurveInfo runs, and again after clearData.
     */
    protected boolean _isEmpty          = true;
    /**
     * Longest unit among the components with a maturity, or empty when none has one.
     */
    protected String _commonMaturityUnit = "";

    /**
     * The name of the current market data table used to initialize the risk factors.
     */
    public String _marketDataName      = "";
    /**
     * A boolean showing whether or not the market data values represent prices or rates.
     */
    public boolean _areMarketDataPrices;
    /**
     * True while no risk factor values have been assigned to the data.
     */
    public boolean _areAllValuesNull  = true;
    /**
     * True when no values are loaded or at least one null cell was read by enterRiskFactorValues.
     */
    public boolean _areSomeValuesNull = true;

    // Maturity order used if the baseline curve contains different maturity units.
    private String[] _matUnitOrder = {"Hour", "Day", "Week", "Month", "Quarter", "Year"};

    // Mapping from period to its equivalent in years.
    private double[] _yearFactors = {8766.0, 365.25, // Account for leap years, but not leap seconds.
            52.0,    // 52 weeks / year.
            12.0,    // 12 months / year.
            4.0,     // 4 quarters / year.
            1.0};    // 1 year / year.

    /**
     * Enumeration of variable names as they appear in the datamodel, in column order.
     */
    public static final Enum COLUMNS   = new Enum ("RFName;RFLabel;RFMaturity;RFMatUnit;RFDisplayMaturity;RFValue;RF" +
                                                   "PlotLabel;RFStatus;Interval_Ratio;ShiftType;ShiftValue;ScenValue");

    // Localized message strings.
    protected String OK;
    /**
     * RFStatus cells are compared with these strings by equals, so a status is recognised only
     * when written from these fields.
     */
    protected String OK_PENDING;
    protected String MATURITY_MISSING;
    protected String NO_FIELD_IN_TABLE;
    protected String NO_COL_IN_TABLE;
    protected String NULL_VAL_IN_TABLE;
    protected String NO_DATA_IN_TABLE;
    protected String SET_TO_VALUE;

    private boolean _batch;
    /**
     * Null whenever no listener is registered; isBatch() relies on this.
     */
    private List _listeners;
    /**
     * Row range touched while batching.
     */
    private BatchEvent _batchEvent;


    /**
     * Instantiate a CurveDisplayDataModel
     */
    public CurveDisplayDataModel() {

        OK                = ResourceManager.getResource(getClass(), "OK");
        OK_PENDING        = ResourceManager.getResource(getClass(), "OK_PENDING");
        MATURITY_MISSING  = ResourceManager.getResource(getClass(), "MATURITY_MISSING");
        NO_FIELD_IN_TABLE = ResourceManager.getResource(getClass(), "NO_FIELD_IN_TABLE");
        NO_COL_IN_TABLE   = ResourceManager.getResource(getClass(), "NO_COL_IN_TABLE");
        NULL_VAL_IN_TABLE = ResourceManager.getResource(getClass(), "NULL_VAL_IN_TABLE");
        NO_DATA_IN_TABLE  = ResourceManager.getResource(getClass(), "NO_DATA_IN_TABLE");
        SET_TO_VALUE      = ResourceManager.getResource(getClass(), "SET_TO_VALUE");

        // COLUMNS holds 12 names; "RF" + "PlotLabel" joins into RFPlotLabel. The addVars indices
        // below follow this order, and other methods read columns by number (4 RFDisplayMaturity,
        // 5 RFValue, 6 RFPlotLabel).
        int size = COLUMNS.size();
        // Numeric columns are RFMaturity, RFDisplayMaturity, RFValue, ShiftValue and ScenValue (2,
        // 4, 5, 10, 11); the rest hold characters.
        addVars(0, 1, "Charater Variable");
        addVars(1, 1, "Charater Variable");
        addVars(2, 1, "Numeric Variable");
        addVars(3, 1, "Charater Variable");
        addVars(4, 1, "Numeric Variable");
        addVars(5, 1, "Numeric Variable");
        addVars(6, 1, "Charater Variable");
        addVars(7, 1, "Charater Variable");
        addVars(8, 1, "Charater Variable");
        addVars(9, 1, "Charater Variable");
        addVars(10, 1, "Numeric Variable");
        addVars(11, 1, "Numeric Variable");

        // Only the numeric columns get FORMAT.
        setVarFormat(2, FORMAT);
        setVarFormat(4, FORMAT);
        setVarFormat(5, FORMAT);
        setVarFormat(10, FORMAT);
        setVarFormat(11, FORMAT);

        for (int i = 0; i < size; i++) {
            String name = COLUMNS.valueOf(i);
            setVarName(i, name);
            // The column name is also the resource key for its label.
            String label = ResourceManager.getResource(getClass(), name);
            setVarLabel(i, label);
        }
    }


    /**
     * Converts a value whose units are designated by 'matUnit' to a value with units designated by
     * 'commonUnit'.
     *
     * @param commonUnit  the units we want to convert to.
     * @param matUnit     the units we want to convert from.
     * @param maturity    the value in matUnit units
     * @return The equivalent value in commonUnit units.
     */
    protected double convertMaturity(String commonUnit, String matUnit, double maturity) {

        // If the units are the same, return the input value.
        if (matUnit.equals(commonUnit)) {

            return maturity;
        }

        // Find the index for each units
        int indexOriginal = Arrays.asList(_matUnitOrder).indexOf(matUnit);
        int indexCommon = Arrays.asList(_matUnitOrder).indexOf(commonUnit);

        // Extract the scaling factor for each unit.
        double yearFactorOriginal = _yearFactors[indexOriginal];
        // Factors count units per year, so the result is maturity * common / original. Example: 18
        // Month to Year is 18 * 1.0 / 12 = 1.5; 2 Quarter to Month is 2 * 12 / 4 = 6.
        double yearFactorCommon = _yearFactors[indexCommon];

        // Use the scaling factors to convert the maturity.
        return maturity * yearFactorCommon / yearFactorOriginal;
    }


    /**
     * Finds the unit that represents the longer time period between two input units.
     *
     * @param matUnit1  one of the units
     * @param matUnit2  the other units
     * @return The longest maturity period.
     */
    private String matUnitMAX(String matUnit1, String matUnit2) {

        // Indexes stay -1 for units not found in the order array.
        int index1 = -1;
        // An unknown unit keeps -1 and loses to any known unit; when both are unknown or the units
        // are equal, matUnit2 is returned.
        int index2 = -1;

        // Loop on order array to find the index associated with each unit.
        for (int i = 0; i < _matUnitOrder.length; i++) {

            // Check & assign index for each unit.
            if (_matUnitOrder[i].equals(matUnit1)) {

                index1 = i;
            }

            if (_matUnitOrder[i].equals(matUnit2)) {

                index2 = i;
            }

            // If both units are found, exit the loop.
            if (index1 != -1 && index2 != -1) {

                break;
            }
        }

        // If unit1 is longer, return it, else return unit2.
        if (index1 > index2) {

            return matUnit1;
        }

        return matUnit2;
    }


    /**
     * Clears all data values in the data model.  Note that the data model formats are preserved, they are not deleted.
     * Double.NaN is used for numeric values, and an empty string "" for character values.
     */
    public void clearData() {

        // Don't hammer the data model with numerous separate value changes.
        setBatch(true);

        // Every cell is reset by column type, but the number of rows stays the same.
        int rows = getNumObs();

        if (rows > 0) {

            int cols = getNumVars();

            for (int row = 0; row < rows; row++) {

                for (int col = 0; col < cols; col++) {

                    if (isVarNumeric(col)) {

                        setValue(col, row, Double.NaN);
                    }
                    else {

                        setValue(col, row, "");
                    }
                }
            }
        }

        // This is now pristine.
        _isEmpty = true;
        // With _isEmpty set, the apply, locate and clear methods skip their work until
        // enterCurveInfo runs again.
        _areAllValuesNull = true;
        _areSomeValuesNull = true;
        _commonMaturityUnit = "";
        _curveName = "";
        _curveLabel = "";
        _marketDataName = "";

        setBatch(false);
    }


    /**
     * Clears all risk factor values.  This is not the full object values, but only the risk factor values and their
     * status.
     */
    public void clearRiskFactorValues() {

        // Don't hammer the data model with numerous separate value changes.
        setBatch(true);

        // Skipped when no values were ever loaded; the flags are still reset below. Shift and
        // scenario columns are left as they are.
        if (!isEmpty() && !_areAllValuesNull) {

            for (int row = 0; row < getNumObs(); row++) {

                setValue(COLUMNS.valueOf("RFValue"), row, Double.NaN);

                // MATURITY_MISSING comes from the curve metadata, not from market data, so it
                // survives this clear.
                if (!getValue(COLUMNS.valueOf("RFStatus"), row).equals(MATURITY_MISSING)) {

                    // Note that the OK_PENDING var is used here, not the  OK state.  the OK state should be used
                    // only when we have extracted data for this risk factor.
                    setValue(COLUMNS.valueOf("RFStatus"), row, OK_PENDING);
                }
            }
        }

        _areAllValuesNull = true;
        _areSomeValuesNull = true;

        setBatch(false);
    }


    /**
     * Checks whether no curve information has been entered.
     *
     * @return true if the datamodel holds no curve
     */
    public boolean isEmpty() {

        return _isEmpty;
    }


    /**
     * Add a parallel shift to the market-derived values.  This updates the scenario values only.
     *
     * @param shiftSize  The size of the parallel shift to be applied.
     * @param absolute   If true, the shiftSize is a difference for absolute risk factors; otherwise it is a
     *                   relative %.
     *
     * @return The number of risk factors updated in the datamodel.
     */
    public int applyParallelShift(double shiftSize, boolean absolute) {

        // Don't hammer the data model with numerous separate value changes.
        setBatch(true);


        int count = 0;

        if (!isEmpty() && !_areAllValuesNull) {

            double adjustedShiftSize = 0.0d;
            double rfValue           = 0.0d;

            for (int row = 0; row < getNumObs(); row++) {

                // Column 5 is RFValue. Rows whose value is NaN are skipped and keep their earlier
                // ShiftType, ShiftValue and ScenValue.
                rfValue = getDoubleValue(5, row);

                if (!Double.isNaN(rfValue)) {

                    // The ShiftType depends on whether shiftSize is a difference
                    // (absolute) or percent (relative) change.
                    if (absolute) {

                        // Use the descriptions from the model object to avoid mismatch.
                        setValue(COLUMNS.valueOf("ShiftType"), row, PerturbationType.ABSOLUTECHANGE.getDescription());
                        setValue(COLUMNS.valueOf("ScenValue"), row, rfValue + shiftSize);
                    }
                    else {

                        setValue(COLUMNS.valueOf("ShiftType"), row, PerturbationType.RELATIVECHANGE.getDescription());

                        if (shiftSize != 0) {

                            // Convert the percent shift to a fraction.
                            adjustedShiftSize = shiftSize / 100.0;
                            // Example: rfValue 2.0 with shiftSize 10 gives 2.0 * 1.10 = 2.2; in
                            // absolute mode a shiftSize of 0.5 gives 2.5.
                            setValue(COLUMNS.valueOf("ScenValue"), row, rfValue * (1.0d + adjustedShiftSize));
                        }
                        else {

                            setValue(COLUMNS.valueOf("ScenValue"), row, rfValue);
                        }
                    }

                    count++;

                    // Pass the raw value of shiftSize to the ShiftValue column.
                    setValue(COLUMNS.valueOf("ShiftValue"), row, shiftSize);
                }
            }
        }

        setBatch(false);

        return count;
    }


    /**
     * Applies a slope change to the market-derived values.  This updates the scenario values only.
     *
     * @param shortShiftSize  The size of the change at the short risk factor.
     * @param longShiftSize   The size of the change at the long risk factor.
     * @param shortRFIndex    The relative index of the short risk factor.
     * @param longRFIndex     The relative index of the long risk factor.
     * @param absolute        If true, the shift size is a difference for absolute risk factors; otherwise it is a
     *                        relative %.
     * @return The number of risk factors updated in the datamodel.
     */
    public int applySlopeChange(double shortShiftSize, double longShiftSize, int shortRFIndex, int longRFIndex,
            boolean absolute) {

        // Don't hammer the data model with numerous separate value changes.
        setBatch(true);

        int    count      = 0;
        // locateNonNullRiskFactor() takes a 1-based ordinal and returns the row index.
        int shortRFRow = locateNonNullRiskFactor(shortRFIndex);
        int longRFRow  = locateNonNullRiskFactor(longRFIndex);

        if (!isEmpty() && !_areAllValuesNull) {

            // Fit the straight line that goes through the short and long shift points.
            double y1 = longShiftSize;
            // Column 4 is RFDisplayMaturity: maturities in the common unit, or 1-based positions
            // for curves without maturities, so the line is fitted on that axis.
            double x1 = getDoubleValue(4, longRFRow);
            double y0 = shortShiftSize;
            double x0 = getDoubleValue(4, shortRFRow);

            // Example: short point at 1 with shift 10 and long point at 10 with shift 100 give
            // slope 10 and intercept 0; a row at 5 then gets a shift of 50.
            double slope  = (y1 - y0) / (x1 - x0);
            double intercept = y0 - (slope * x0);

            double rfValue           = 0.0d;
            double adjustedShiftSize = 0.0d;

            double rfMaturity = 0.0d;

            for (int row = 0; row < getNumObs(); row++) {

                // Compute the shift using this line.
                rfValue    = getDoubleValue(5, row);
                rfMaturity = getDoubleValue(4, row);

                // Apply the shift to the non-missing values only.
                if (!Double.isNaN(rfValue)) {

                    // The line also applies before the short point and after the long one, so
                    // those rows are extrapolated rather than left unchanged as in
                    // applyCurvatureChange. A NaN display maturity gives a NaN shift.
                    double shiftSize = (slope * rfMaturity) + intercept;

                    if (absolute) {

                        setValue(COLUMNS.valueOf("ShiftType"), row, PerturbationType.ABSOLUTECHANGE.getDescription());
                        setValue(COLUMNS.valueOf("ScenValue"), row, rfValue + shiftSize);
                    }
                    else {

                        setValue(COLUMNS.valueOf("ShiftType"), row, PerturbationType.RELATIVECHANGE.getDescription());

                        if (shiftSize != 0) {

                            adjustedShiftSize = shiftSize / 100.0;
                            setValue(COLUMNS.valueOf("ScenValue"), row, rfValue * (1.0d + adjustedShiftSize));
                        }
                        else {

                            setValue(COLUMNS.valueOf("ScenValue"), row, rfValue);
                        }
                    }

                    // Record the shift applied to this risk factor.
                    setValue(COLUMNS.valueOf("ShiftValue"), row, shiftSize);
                    count++;
                }
            }
        }

        setBatch(false);

        return count;
    }


    /**
     * Applies a curvature change to the market-derived values.  This updates the scenario values only.
     *
     * @param shortShiftSize   The size of the change at the short risk factor.
     * @param mediumShiftSize  The size of the change at the medium risk factor.
     * @param longShiftSize    The size of the change at the long risk factor.
     * @param shortRFIndex     The relative index of the short risk factor.
     * @param mediumRFIndex    The relative index of the medium risk factor.
     * @param longRFIndex      The relative index of the long risk factor.
     * @param absolute         If true, the shift size is a difference for absolute risk factors; otherwise it is a
     *                         relative %.
     * @return The number of risk factors updated in the datamodel.
     */
    public int applyCurvatureChange(double shortShiftSize, double mediumShiftSize, double longShiftSize,
            int shortRFIndex, int mediumRFIndex, int longRFIndex, boolean absolute) {

        // Don't hammer the data model with numerous separate value updates.
        setBatch(true);

        int count       = 0;
        // The branches below expect the short row before the medium row before the long row.
        int shortRFRow  = locateNonNullRiskFactor(shortRFIndex);
        int mediumRFRow = locateNonNullRiskFactor(mediumRFIndex);
        int longRFRow   = locateNonNullRiskFactor(longRFIndex);

        if (!isEmpty() && !_areAllValuesNull) {

            double rfValue           = Double.NaN;
            double shiftSize         = 0.0d;
            double adjustedShiftSize = 0.0d;

            for (int row = 0; row < getNumObs(); row++) {

                // Shifts between key points use row distances, not maturities. Rows outside the
                // short to long range get 0 and are still written and counted, with ScenValue
                // equal to RFValue.
                shiftSize = 0.0d;
                rfValue = getDoubleValue(5, row);

                // Key points take their shift size; points between key points get a shift size derived from
                // the two key points on either side.
                if (row < shortRFRow) {

                    // Before the short risk factor there is no change.
                    shiftSize = 0.0d;
                }
                else if (row == shortRFRow) {

                    // Short RF is a key point.
                    shiftSize = shortShiftSize;
                }
                else if (row < mediumRFRow) {

                    // Between the short and medium key points.
                    shiftSize = interpolateShiftSize(shortRFRow, row, mediumRFRow, shortShiftSize, mediumShiftSize);
                }
                else if (row == mediumRFRow) {

                    // Medium RF is a key point.
                    shiftSize = mediumShiftSize;
                }
                else if (row < longRFRow) {

                    // Between the medium and long key points.
                    shiftSize = interpolateShiftSize(mediumRFRow, row, longRFRow, mediumShiftSize, longShiftSize);
                }
                else if (row == longRFRow) {

                    // Long RF is a key point.
                    shiftSize = longShiftSize;
                }
                else {

                    // After the long risk factor there is no change.
                    shiftSize = 0.0d;
                }

                // Apply the shift to non-missing values for all risk factors.
                if (!Double.isNaN(rfValue)) {

                    if (absolute) {

                        setValue(COLUMNS.valueOf("ShiftType"), row, PerturbationType.ABSOLUTECHANGE.getDescription());
                        setValue(COLUMNS.valueOf("ScenValue"), row, rfValue + shiftSize);
                    }
                    else {

                        setValue(COLUMNS.valueOf("ShiftType"), row, PerturbationType.RELATIVECHANGE.getDescription());

                        if (shiftSize != 0) {

                            adjustedShiftSize = shiftSize / 100.0;
                            setValue(COLUMNS.valueOf("ScenValue"), row, rfValue * (1.0d + adjustedShiftSize));
                        }
                        else {

                            setValue(COLUMNS.valueOf("ScenValue"), row, rfValue);
                        }
                    }

                    // Record the shift applied to this risk factor.
                    setValue(COLUMNS.valueOf("ShiftValue"), row, shiftSize);
                    count++;
                }
            }
        }

        setBatch(false);

        return count;
    }


    /**
     * Derives the shift size of a point between two key risk factors by interpolating linearly between their
     * shift sizes.
     *
     * @param begin             The start point (a risk factor location).
     * @param pointToDetermine  The within-range point (a risk factor location).
     * @param end               The end point (a risk factor location).
     * @param beginShiftSize    the magnitude of the shift at the begin point
     * @param endShiftSize      the magnitude of the shift at the end point
     *
     * @return The shift size to use.
     */
    private double interpolateShiftSize(int begin, int pointToDetermine, int end, double beginShiftSize,
            double endShiftSize) {

        // Callers pass begin < pointToDetermine < end, so both distances are at least 1.
        int headDistance = pointToDetermine - begin;
        int tailDistance = end - pointToDetermine;
        double adjustedBeginShiftSize = beginShiftSize * tailDistance / (headDistance + tailDistance);

        double adjustedEndShiftSize = endShiftSize * headDistance / (headDistance + tailDistance);

        // Example: begin 2, point 3, end 6 with shifts 10 and 30: 10 * 3 / 4 = 7.5 plus 30 * 1 / 4
        // = 7.5 gives 15.
        return adjustedBeginShiftSize + adjustedEndShiftSize;
    }


    /**
     * Applies a 'set to current form value' action to the market-derived values.  This updates
     * the scenario values only.
     *
     * @return The number of risk factors updated in the datamodel.
     */
    public int applyCurrentFormScenario() {

        // Don't hammer the data model with numerous separate value updates.
        setBatch(true);

        int    count    = 0;
        double rfValue  = 0.0d;

        if (!isEmpty() && !_areAllValuesNull) {

            for (int row = 0; row < getNumObs(); row++) {

                rfValue = getDoubleValue(5, row);

                // Set the scenario value to the current risk factor value.
                if (!Double.isNaN(rfValue)) {

                    setValue(COLUMNS.valueOf("ShiftType"), row, SET_TO_VALUE);
                    setValue(COLUMNS.valueOf("ScenValue"), row, rfValue);
                    count++;

                    // Here ShiftValue holds the value itself, not a change, and ShiftType is the
                    // localized SET_TO_VALUE text rather than a PerturbationType description.
                    setValue(COLUMNS.valueOf("ShiftValue"), row, rfValue);
                }
            }
        }

        setBatch(false);

        return count;
    }


    /**
     * Returns the index of the nth non-missing risk factor for the currently-loaded baseline curve.
     *
     * @param n  The 1-based ordinal number of the risk factor to check for.
     * @return The row index of the risk factor, or -1 if not found.
     */
    public int locateNonNullRiskFactor(int n) {

        // Stays -1 when the model is empty, no values are loaded, or fewer than n values are
        // non-NaN.
        int returnvalue = -1;
        double rfValue  = 0.0d;
        int count          = 0 ;

        if (!isEmpty() && !_areAllValuesNull) {

            for (int row = 0; row < getNumObs() ; row++) {

                rfValue = getDoubleValue(5, row);

                if (!Double.isNaN(rfValue)) {

                    count++;
                }

                // Tested after counting, so the row returned is the one that brought count to n.
                if (count == n) {

                    returnvalue = row;
                    break;
                }
            }
        }

        return returnvalue;
    }


    /**
     * Create and return a string array of all the maturity factor labels for the non-null risk factors.
     *
     * @return String[]  an array of risk factor labels used as categories.
     */
    public String[] matLabelsOfNonNullRiskFactors() {

        // Unlike the methods above this does not check isEmpty(). Labels come in row order, so
        // entry i belongs to the row locateNonNullRiskFactor(i + 1) returns.
        int      numobs = getNumObs();
        double   rfValue;
        List rfList = new ArrayList();
        String[] rf;

        for (int r = 0; r < numobs; r++) {

            rfValue = getDoubleValue(5, r);

            if (!Double.isNaN(rfValue)) {

                rfList.add(getStringValue(6, r));
            }
        }

        // Convert the ArrayList to a String array.
        rf = new String[rfList.size()];
        rfList.toArray(rf);

        return rf;
    }


    /**
     * Clears all scenario value entries, and the shiftType.
     */
    public void clearScenarioValues() {

        // Don't hammer the data model with numerous separate value updates.
        setBatch(true);

        if (!isEmpty()) {

            for (int r = 0; r < getNumObs(); r++) {

                // ShiftType goes back to the UNDEFINED description of VariableMeasLevelType. Risk
                // factor values and the null flags are left unchanged.
                setValue(COLUMNS.valueOf("ShiftType"), r, VariableMeasLevelType.UNDEFINED.getDescription());
                setValue(COLUMNS.valueOf("ShiftValue"), r, Double.NaN);
                setValue(COLUMNS.valueOf("ScenValue"), r, Double.NaN);
            }
        }

        setBatch(false);
    }


    /**
     * Check if data is to be entered in a batch.
     *
     * @return true if batch mode is on and batch listeners are registered
     */
    public boolean isBatch() {

        // Without registered listeners batch mode has no effect: this returns false and
        // fireValueChange fires every change at once.
        boolean batch = _batch && _listeners != null ;

        return batch;
    }


    /**
     * Set whether data is to be entered in a batch.
     *
     * @param batch  the batch to set
     */
    public void setBatch(boolean batch) {

        // Only act if there is a change to the batch setting.
        if (_batch != batch) {

            // Save the state.
            _batch = batch;
            _batchEvent = _batch ? null : _batchEvent;

            // Notify listeners about the state change if necessary.
            if (_listeners != null) {

                // Only real transitions get here, so listeners see one begin per batch; the first
                // setBatch(false) ends it no matter how many setBatch(true) calls came before.
                for (int i = 0; i < _listeners.size(); i++) {

                    BatchListener l = (BatchListener)_listeners.get(i);

                    if (_batch) {

                        l.begin(this);
                    }
                    else {

                        l.end(this);
                    }
                }
            }
        }
    }


    /**
     * Add a batch listener.
     *
     * @param l  Batch listener
     */
    public synchronized void addBatchListener(BatchListener l) {

        // Created on the first listener; null means none are registered.
        _listeners = _listeners == null ? new ArrayList() : _listeners;
        _listeners.add(l);
    }


    /**
     * Remove a batch listener.
     *
     * @param l  Batch listener
     */
    public synchronized void removeBatchListener(BatchListener l) {

        if (_listeners != null) {

            _listeners.remove(l);
            // An emptied list goes back to null so isBatch() turns false.
            _listeners = _listeners.isEmpty() ? null : _listeners;
        }
    }


    @Override
    public void addObs(int obsIndex, int numObs) {

        // Structural changes run outside batch mode: listeners get end before the rows change and
        // begin after, then the prior state is restored. With no listeners isBatch() is false, so
        // the model leaves batch mode here.
        boolean batch = isBatch();
        setBatch(false);
        super.addObs(obsIndex, numObs);
        setBatch(batch);
    }


    @Override
    public void deleteObs(int startIndex, int endIndex) {

        // Same bracketing as addObs.
        boolean batch = isBatch();
        setBatch(false);
        super.deleteObs(startIndex, endIndex);
        setBatch(batch);
    }


    @Override
    protected void fireValueChange(ValueDataEvent event) {

        if (!isBatch()) {

            super.fireValueChange(event);
        }
        else {

            // While batching, the change is not fired; only its row is folded into the start and
            // end of _batchEvent, created on first use.
            _batchEvent = _batchEvent == null ? new BatchEvent() : _batchEvent;
            int index = event.getObsIndex();

            _batchEvent.setStart(_batchEvent.getStart() < 0 ? index : Math.min(index, _batchEvent.getStart()));
            _batchEvent.setEnd(Math.max(index, _batchEvent.getEnd()));
        }
    }


    /**
     * Reads in a data table containing Risk Factor values and updates the  datamodel accordingly.  The number of
     * entries, their names (and maturities if possible), are already available in the datamodel.
     *
     * @param extr             ResultSet or null.
     * @param marketDataName   The name of a sas dataset or null.
     * @param matrixMode       If true, the table rows are located by their '_NAME_' column.
     */
    public void enterRiskFactorValues(ResultSet extr, String marketDataName, boolean matrixMode) {

        // don't rely on the default batch setting.
        setBatch(true);

        double RFValue;

        int rows = getNumObs();

        int    nulls           = 0;
        Object messageArgs[] = new Object[] { marketDataName };

        // Check if there were no risk factors coming into the datamodel.
        if (rows > 0) {

            // No table available.
            if (extr == null) {

                // The resource string is good, we just need to fill it in.
                MessageFormat format = new MessageFormat(NO_FIELD_IN_TABLE);
                // MessageFormat fills the pattern's first argument with marketDataName; a null
                // name is formatted as the text "null".
                String message     = format.format(messageArgs);

                for (int row = 0; row < rows; row++) {

                    setValue(COLUMNS.valueOf("RFStatus"), row, message);
                    setValue(COLUMNS.valueOf("RFValue"), row, Double.NaN);
                }

                // We want all values to be null in this state.
                nulls = rows;
            }
            else {

                for (int row = 0; row < rows; row++) {

                    // Reset per risk factor so one row's value never carries over to the next.
                    RFValue        = Double.NaN;
                    boolean hasMaturity = true;

                    if (getStringValue(COLUMNS.valueOf("RFStatus"), row).equals(MATURITY_MISSING)) {

                        hasMaturity = false;
                    }

                    // If maturity info is missing, keep status 'missing'.
                    if (hasMaturity) {

                        setValue(COLUMNS.valueOf("RFStatus"), row, OK);
                    }

                    boolean valueSet       = false;
                    String  matrixRowName  = null;
                    String  currentRFName  = getStringValue(COLUMNS.valueOf("RFName"), row).trim();
                    boolean rowFound       = false;
                    boolean columnMissing  = false;

                    try {

                        // JDBC first() throws SQLException on a forward-only ResultSet, so extr
                        // must be scrollable; that exception is rethrown below as a
                        // RuntimeException. The cursor is rewound for each risk factor, so the
                        // table is scanned once per row.
                        extr.first();

                        // Outside matrix mode rowFound stays false, so every table row is read,
                        // each one overwrites RFValue, and the value from the last row is the one
                        // kept.
                        do {

                            if (matrixMode) {

                                // Only the row whose '_NAME_' matches this risk factor is used.
                                matrixRowName = extr.getString("_NAME_").trim();
                                rowFound      = currentRFName.equalsIgnoreCase(matrixRowName);

                                if (!rowFound) {

                                    // A continue in a do-while jumps to the while test, so
                                    // extr.next() still advances past a row whose _NAME_ does not
                                    // match.
                                    continue;
                                }
                            }

                            boolean wasNull;

                            try {

                                // Get the value from the column named after this risk factor.
                                // In matrix mode its square root is used.
                                RFValue = extr.getDouble(currentRFName);

                                if (matrixMode) {

                                    // Example: a table value of 0.04 is stored as 0.2.
                                    RFValue = Math.sqrt(RFValue);
                                }

                                // wasNull reports on the last column read by getDouble, so the
                                // Math.sqrt in between does not change it. For SQL NULL getDouble
                                // returns 0, which is why this flag, not the value, decides.
                                wasNull = extr.wasNull();
                            }
                            catch (SQLException e) {

                                // A missing column is counted once in nulls, and the table scan
                                // for this risk factor stops after its NaN value is written.
                                wasNull = false;
                                columnMissing = true;
                                nulls++;

                                // The table has no column for this risk factor.
                                if (hasMaturity) {

                                    MessageFormat format = new MessageFormat(NO_COL_IN_TABLE);
                                    String message     = format.format(messageArgs);
                                    setValue(COLUMNS.valueOf("RFStatus"), row, message);
                                }
                            }

                            if (wasNull) {

                                nulls++;
                                RFValue = Double.NaN;

                                if (hasMaturity) {

                                    MessageFormat format = new MessageFormat(NULL_VAL_IN_TABLE);
                                    String message     = format.format(messageArgs);
                                    setValue(COLUMNS.valueOf("RFStatus"), row, message);
                                }
                            }

                            // Note that the value may be NaN if there had been a
                            // problem retrieving it.
                            setValue(COLUMNS.valueOf("RFValue"), row, RFValue);
                            valueSet = true;

                            if (rowFound || columnMissing) {

                                break;
                            }
                        } while (extr.next());

                        // The body always runs at least once, so valueSet stays false only in
                        // matrix mode when no row's _NAME_ matched.
                        if (!valueSet) {

                            setValue(COLUMNS.valueOf("RFValue"), row, Double.NaN);

                            if (hasMaturity) {

                                MessageFormat format = new MessageFormat(NO_DATA_IN_TABLE);
                                String message     = format.format(messageArgs);
                                setValue(COLUMNS.valueOf("RFStatus"), row, message);
                            }
                        }
                    }
                    catch (SQLException e) {

                        throw new RuntimeException(e);
                    }
                    finally {

                        // setBatch does not nest: this setBatch(false) ends the batch opened at
                        // the top of the method after the first risk factor, and the following
                        // rows are written with batching off.
                        setBatch(false);
                    }
                }
            }
        }

        setBatch(false);

        // Set the bookkeeping variables for later processing.
        if (nulls == 0) {

            // we have true non-null values.
            _areAllValuesNull  = false;
            _areSomeValuesNull = false;
        }

        if (nulls > 0 && nulls < rows) {

            // We have some non-null values, but not all.
            _areAllValuesNull  = false;
            _areSomeValuesNull = true;
        }

        // we either have all null values, or no rows.
        if (nulls == rows) {

            // Also reached with no rows, where the nulls == 0 block above has already run; this
            // later block decides, so an empty model ends with both flags true.
            _areAllValuesNull  = true;
            _areSomeValuesNull = true;
        }

        // Remember the name of the market data table.
        _marketDataName = marketDataName;
    }


    /**
     * Enter the baseline curve instance information into the datamodel.
     *
     * @param curveMetadata    RiskFactorCurve
     * @param variables        Variables
     */
    public void enterCurveInfo(RiskFactorCurve curveMetadata, Variables variables) {

        // don't rely on the default batch setting.
        setBatch(true);

        boolean             isCurveMaturityBased    = false;
        int                 riskFactors_withMaturity = 0;
        String              common_matUnit          = "";
        String              matUnit;
        String              rf_name;
        String              rf_label;
        List                curveFactors;
        int                 numCurves;
        RiskFactorVariable  metadata;
        MaturityUnit        mu;
        double              maturity;

        // Get the risk factors that make up the curve.
        curveFactors         = curveMetadata.getCurveComponents();
        numCurves            = curveFactors.size();

        // adjust the datamodel for the curve at hand.
        int size = getNumObs();
        // One row per curve component. Example: 8 rows and 5 components call deleteObs(5, 7); 3
        // rows and 5 components call addObs(3, 2). Kept rows get new metadata below, but their
        // RFValue and scenario columns keep earlier content.
        int delta = numCurves - size;

        if (delta > 0) {

            addObs(size, delta);
        }
        else if (delta < 0) {

            deleteObs(numCurves, (size - 1));
        }

        // Enter metadata (label, maturity, etc) for each risk factor.
        for (int row = 0; row < numCurves; row++) {

            rf_name = (String) curveFactors.get(row);

            try {

                // A RiskException from the metadata calls is rethrown unchecked, leaving the rows
                // already written in place.
                metadata = (RiskFactorVariable) variables.getVariable(rf_name);

                maturity = metadata.getMaturityValue();
                setValue(COLUMNS.valueOf("RFName"), row, metadata.getName());
                setValue(COLUMNS.valueOf("RFLabel"), row, metadata.getDescription());
                setValue(COLUMNS.valueOf("Interval_Ratio"), row, metadata.getMeasurementLevelEnum().getDescription());
                // OK_PENDING marks a row with metadata but no market value yet;
                // enterRiskFactorValues replaces it.
                setValue(COLUMNS.valueOf("RFStatus"), row, OK_PENDING);

                // Only risk factors with a maturity take part in the maturity unit logic.
                if (!Double.isNaN(maturity)) {

                    // The SAS code translation must be a name from _matUnitOrder, since matUnitMAX
                    // and convertMaturity look units up by those names.
                    mu = MaturityUnit.lookup(metadata.getMaturityUnit());
                    matUnit = mu.getSASCodeTranslation();
                    setValue(COLUMNS.valueOf("RFMatUnit"), row, mu.getDescription());
                    setValue(COLUMNS.valueOf("RFMaturity"), row, maturity);

                    // Include this one in the maturity unit and size logic.
                    riskFactors_withMaturity++;

                    // Take care of the maturity unit ordering logic.
                    if (common_matUnit.length() == 0) {

                        // Initialize the unit with the first risk factor that has a maturity.
                        common_matUnit = matUnit;
                    }
                    else if (!common_matUnit.equals("Year")) {

                        // Keep the longer of the two units; Year is already the longest.
                        common_matUnit = matUnitMAX(common_matUnit, matUnit);
                    }
                }
                else {

                    // No maturity for this risk factor.
                    setValue(COLUMNS.valueOf("RFMaturity"), row, Double.NaN);
                    setValue(COLUMNS.valueOf("RFMatUnit"), row, "");
                }
            }
            catch (RiskException e) {

                throw new RuntimeException(e);
            }
            finally {

                // As in enterRiskFactorValues, this ends the batch after the first component; the
                // remaining rows are written without batching until it is reopened below.
                setBatch(false);
            }
        }

        // The curve is maturity based if at least one risk factor has a maturity.
        isCurveMaturityBased        = (riskFactors_withMaturity != 0);
        _isCurveMaturityBased       = isCurveMaturityBased;

        // Reopens the batch for the display columns.
        setBatch(true);

        if (!isCurveMaturityBased) {

            // Display the risk factors by their position.
            for (int r = 0; r < numCurves; r++) {

                // Without maturities the display axis is the 1-based position, e.g. the third
                // component plots at 3.
                setValue(COLUMNS.valueOf("RFDisplayMaturity"), r, (r + 1));

                // Use a short bracketed prefix of the label, if any, as plot label.
                String plotLabel = "";
                rf_label   = getStringValue(1, r);

                rf_label = rf_label.trim();

                if ((rf_label.length() > 0) && rf_label.startsWith("[")) {

                    int end_bracket = rf_label.indexOf("]");

                    // The closing bracket must be at index 1 to 9, so the plot label is at most 8
                    // characters: "[10Y] Swap" gives "10Y", "[]" gives an empty label.
                    if ((end_bracket > 0) && (end_bracket < 10)) {

                        rf_label = rf_label.substring(1, end_bracket);
                        plotLabel = rf_label;
                    }
                }

                setValue(COLUMNS.valueOf("RFPlotLabel"), r, plotLabel);
            }
        }
        else {

            // enter remaining values in a batch
            for (int r = 0; r < numCurves; r++) {

                // Update the datamodel to display maturity factors.
                double storedMaturity = getDoubleValue(2, r);
                // Column 3 holds the unit description written in the first pass, so it is looked
                // up again and translated back to a unit name.
                matUnit = getStringValue(3, r);
                mu = MaturityUnit.lookup(matUnit);

                matUnit = mu.getSASCodeTranslation();

                String maturityLetter = MaturityUnit.getAbbreviation(matUnit);

                double rf_displaymaturity;
                String rf_plotLabel;

                if (Double.isNaN(storedMaturity)) {

                    rf_displaymaturity        = Double.NaN;
                    rf_plotLabel              = "";
                    // In a maturity-based curve a component without maturity gets
                    // MATURITY_MISSING, which enterRiskFactorValues and clearRiskFactorValues keep
                    // in place.
                    setValue(COLUMNS.valueOf("RFStatus"), r, MATURITY_MISSING);
                }
                else {

                    // Example: with common unit Year, 6 Month displays at 0.5 and 2 Year at 2.
                    rf_displaymaturity = convertMaturity(common_matUnit, matUnit, storedMaturity);

                    MessageFormat format       = new MessageFormat(ResourceManager.getResource(getClass(), "DATALABEL"));
                    Number        displayValue = 0;

                    // If the maturity is an integral number, format it without decimal places,
                    // otherwise round it to 2 decimal places.
                    if ((storedMaturity % 1) == 0) {

                    	// Integral maturities print as whole numbers, e.g. 3.0 as 3.
                    	displayValue = (int) storedMaturity;
                    }
                    else {

                        // round to 2 decimal places.
                        double yy = Math.round(100 * storedMaturity);
                        // yy is a double, so this divides in floating point: 1.256 gives
                        // round(125.6) = 126, then 1.26.
                        displayValue = yy / 100;
                    }

                    Object[] messageArgs = { displayValue, maturityLetter };

                    // put the maturity value and abbreviated unit information together.
                    rf_plotLabel = format.format(messageArgs);
                }

                setValue(COLUMNS.valueOf("RFDisplayMaturity"), r, rf_displaymaturity);
                setValue(COLUMNS.valueOf("RFPlotLabel"), r, rf_plotLabel);
            }
        }

        // and flush the batch.
        setBatch(false);

        // Set housekeeping variables for later use.
        _isEmpty            = false;
        // No market values are loaded for this curve yet; enterRiskFactorValues sets these flags.
        _areAllValuesNull   = true;
        _areSomeValuesNull  = true;

        _curveName           = curveMetadata.getName();
        _curveLabel          = curveMetadata.getDescription();
        // Empty when no component has a maturity.
        _commonMaturityUnit  = common_matUnit;
    }


    /**
     * Returns the baseline curve instance name.
     *
     * @return string
     */
    public String getCurveName() {

        return _curveName;
    }


    /**
     * Returns the baseline curve label.
     *
     * @return string
     */
    public String getCurveLabel() {

        return _curveLabel;
    }


    /**
     * Returns the baseline curve's common maturity unit value.
     *
     * @return string
     */
    public String getCommonMaturityUnit() {

        return _commonMaturityUnit;
    }


    /**
     * Returns the boolean flag that tells if the datamodel manages a maturity based curve.
     *
     * @return boolean
     */
    public boolean getIsCurveMaturityBased() {

        return _isCurveMaturityBased;
    }


    /**
     * Returns the boolean used to check if no risk factor values were ever assigned to the data.
     *
     * @return boolean
     */
    public boolean getAreAllValuesNull() {

        return _areAllValuesNull;
    }


    /**
     * Returns a boolean used to check if some risk factor values in the datamodel are null.
     *
     * @return boolean
     */
    public boolean getAreSomeValuesNull() {

        return _areSomeValuesNull;
    }


    /**
     * Returns the name of the current market data table used to initialize the risk factors.
     *
     * @return string
     */
    public String getmarketDataName() {

        return _marketDataName;
    }


    /**
     * Display the datamodel object properties on the console, for debug purposes.
     */
    public void printProperties() {

        System.out.println("");
        System.out.println("Datamodel properties:");
        System.out.println("=====================");
        System.out.println("isEmpty              = " + _isEmpty);
        System.out.println("areAllValuesNull     = " + _areAllValuesNull);
        System.out.println("areSomeValuesNull    = " + _areSomeValuesNull);
        System.out.println("isCurveMaturityBased = " + _isCurveMaturityBased);
        System.out.println("CommonMaturityUnit   = " + _commonMaturityUnit);
        System.out.println("curveName            = " + _curveName);
        System.out.println("curveLabel           = " + _curveLabel);
        System.out.println("marketDataName       = " + _marketDataName);
        System.out.println("areMarketDataPrices  = " + _areMarketDataPrices);
    }


    /**
     * Dump the datamodel content in csv format to the console for debug purposes.
     */
    public void printContents() {

        System.out.println("");
        System.out.println("Datamodel contents (csv format):");
        System.out.println("================================");
        // Only the first nine columns are printed; the shift and scenario columns are left out.
        System.out.println(getVarName(0) + ";" + getVarName(1) + ";" + getVarName(2) + ";" + getVarName(3) + ";"
                + getVarName(4) + ";" + getVarName(5) + ";" + getVarName(6) + ";" + getVarName(7) + ";"
                + getVarName(8));

        for (int r = 0; r < getNumObs(); r++) {

            System.out.println(getStringValue(0, r) + ";" + getStringValue(1, r) + ";" + getDoubleValue(2, r) + ";"
                    + getStringValue(3, r) + ";" + getDoubleValue(4, r) + ";" + getDoubleValue(5, r) + ";"
                    + getStringValue(6, r) + ";" + getStringValue(7, r) + ";" + getStringValue(8, r));
        }
    }


    /**
     * BatchEvent holds batch event information.<br>
     */
    public class BatchEvent {

        private int _start;
        private int _end;


        /**
         * Create a BatchEvent.
         */
        public BatchEvent() {

            // -1 marks an index that is not set yet.
            this(-1, -1);
        }


        /**
         * Create a BatchEvent.
         *
         * @param start  Start index
         */
        public BatchEvent(int start) {

            this(start, -1);
        }


        /**
         * Create a BatchEvent.
         *
         * @param start  Start index
         * @param end    End index
         */
        public BatchEvent(int start, int end) {

            setStart(start);
            setEnd(end);
        }


        /**
         * Get the start index.
         *
         * @return int
         */
        public int getStart() {

            return _start;
        }


        /**
         * Get the end index.
         *
         * @return int
         */
        public int getEnd() {

            return _end;
        }


        /**
         * Set the start index.
         *
         * @param start  Start index
         */
        protected void setStart(int start) {

            _start = start;
        }


        /**
         * Set the end index.
         *
         * @param end  End index
         */
        protected void setEnd(int end) {

            _end = end;
        }
    }


    /**
     * BatchListener listens for the beginning and ending of batch updates to the datamodel.
     */
    public interface BatchListener {

        /**
         * Invoked at the beginning of a batch update.
         *
         * @param source  the datamodel being updated
         */
        public void begin(CurveDisplayDataModel source);


        /**
         * Invoked at the ending of a batch update.
         *
         * @param source  the datamodel being updated
         */
        public void end(CurveDisplayDataModel source);
    }
}
