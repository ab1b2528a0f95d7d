package com.ralnoro.analytics.mfg.warranty.app.table;

import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.NumericInputFieldValidator;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.RGB;

/**
 * BarCellInfo encapsulates information about cell rendering.
 */
public final class BarCellInfo {

    /** The log4j logger. */
    private static final Logger LOG = Logger.getLogger(BarCellInfo.class);

    /**
     * Creates a BarCellInfo object.
     * 
     * @param formattedMinColVal Formatted minimum value of this table column.
     * @param formattedMaxColVal Formatted maximum value of this table column.
     * @param validator The column values validator.
     * @param barRGB The RGB value of the bar color.
     *        Use <code>null</code> to specify the system color
     * @param barColorHasGradient If <code>true</code>, use a Color gradient to
     *        fill 
     */
    public BarCellInfo(String formattedMinColVal, String formattedMaxColVal, NumericInputFieldValidator validator, RGB barRGB, boolean barColorHasGradient) {
        // Unlike calculateBarLength, the constructor does not catch errors. A min or max that does
        // not parse to a Number throws from here.
        this._validator = validator;
        this._customBarRGB = barRGB;
        this._barColorHasGradient = barColorHasGradient;

        // min possible data value
        Number n = (Number) this._validator.parseValue(formattedMinColVal);
        this._minColVal = n.doubleValue();

        // max possible data value
        n = (Number) this._validator.parseValue(formattedMaxColVal);
        this._maxColVal = n.doubleValue();

        // Equal bounds are only logged. They leave a range of 0.
        if (this._minColVal == this._maxColVal) {
            LOG.warn("Potential problem: The minimum and maximum column values specified in the table bar cell metadata are the same.");
        } else if (this._minColVal > this._maxColVal) {
            // Forcing max up to min keeps the range at zero or above.
            LOG.error("Problem: The minimum column values specified in the table bar cell metadata is greater than the specified maximum column value.  Forcing the maximum to be the same as the minimum.");
            // ...don't allow maxColVal to be less than minColVal.
            this._maxColVal = this._minColVal;
        }

        // used to compute bar length
        this._diff_maxColVal_MinColVal = this._maxColVal - this._minColVal;

    }

    /**
     * Returns the cell bar color.
     * 
     * @param device The Device in which to create the bar color object
     * 
     * @return The cell bar color.
     */
    public Color getBarColor(Device device) {
        // if the custom bar color object has already been
        // initialized and is not disposed, return it
        if (this._customBarColor != null && !this._customBarColor.isDisposed()) {
            // The created Color is cached and reused on every paint.
            return this._customBarColor;
        } else if (this._customBarColor == null && device != null && this._customBarRGB != null) {
            // This Color holds an OS resource owned by this object and released in dispose(). Once
            // disposed it is not recreated, and later calls return the system cyan.
            this._customBarColor = new Color(device, this._customBarRGB);
            return this._customBarColor;
        }

        // ...return the cyan system color
        return AppUtil.getDisplay().getSystemColor(SWT.COLOR_CYAN);
    }

    /**
     * Clean up resources used by BarCellInfo
     */
    public void dispose() {
        // The system color is not disposed here because it belongs to the display.
        if (this._customBarColor != null && !this._customBarColor.isDisposed()) {
            this._customBarColor.dispose();
        }
    }

    /**
     * Returns <code>true</code> if a gradient for the cell bar color is to
     * be used when painting the bar cell.
     * 
     * @return <code>true</code> if a gradient for the cell bar color is to
     * be used when painting the bar cell.
     */
    public boolean getBarColorHasGradient() {
        return this._barColorHasGradient;
    }

    /**
     * Returns the length of the bar.
     * 
     * @param cellWidth The width of the cell in pixels.
     * @param formattedCellVal The formatted cell value. This must be a numeric
     *            column value.
     * 
     * @return The length of the bar.
     */
    public int calculateBarLength(int cellWidth, String formattedCellVal) {
        int barLength;

        // Only zero is short-circuited. The listener only calls this with a positive width.
        if (cellWidth == 0) {
            return 0;
        }

        try {

            // An empty or non-numeric value makes parsing fail, and the catch below returns 0, so
            // no bar is drawn.
            Number n = (Number) this._validator.parseValue(formattedCellVal);
            double cellVal = n.doubleValue();

            // Values are clamped, so values past max fill the whole width and values below min get
            // the 1 px minimum.
            if (cellVal < this._minColVal) {
                cellVal = this._minColVal;
            } else if (cellVal > this._maxColVal) {
                cellVal = this._maxColVal;
            }
            // cell value minus the column minimum
            double diff_CellVal_MinColVal = cellVal - this._minColVal;

            // Example: min 0, max 200, value 50, width 80 gives 0.25 × 80 = 20 px. When min equals
            // max this is 0/0 = NaN, and (int) Math.ceil(NaN) is 0, so no bar is drawn.
            double quotient = diff_CellVal_MinColVal / this._diff_maxColVal_MinColVal;
            // it is assumed that the usable length of the cell is 100%.
            double barLen = cellWidth * quotient;
            // ...make sure the bar length is at least 1 pixel
            // so that the user can see a bar
            barLength = barLen < 1 ? 1 : (int) Math.ceil(barLen);
        } catch (Exception e) {
            // ...don't worry about logging this exception.  this will usually
            // get thrown when a String value gets passed in and can't be
            // converetd to
            // a double.
            barLength = 0;
        }

        return barLength;
    }

    /* data members */

    // parses the formatted column and cell values.
    private final NumericInputFieldValidator _validator;

    // the minimum value of the data values for the
    // table column corresponding to this cell info.
    private double _minColVal;

    // the maximum value of the data values for the table column corresponding to
    // this cell info.
    private double _maxColVal;

    // the difference between the maximum value of the data values minus the
    // minimum value of
    // the data values.  This is used internally in the calculations when
    // calculating the bar lengths.
    private double _diff_maxColVal_MinColVal;

    // the RGB of the custom bar color
    private final RGB _customBarRGB;

    // if 'true', then the bar color gradient fills into the background
    // by transitioning from the cell bar color to the background color.
    // If 'false', then a solid color fills the cell bar.
    private final boolean _barColorHasGradient;

    // the Color of the bar, allocated on the local display when 
    // needed.
    private Color _customBarColor;

}
