/*
 * Supplies the spacing and size values used to lay out Shewhart chart parts from one table. Each
 * public int type constant from 1 to 37 is an index into the private margins array, and the entry
 * at that position holds the base amount. The named getters and get(int) all go through getOffset,
 * which multiplies the base by a global renderer multiplier read from SILKGlobal and rounds to the
 * nearest int. The multiplier is read again on every call and nothing is cached here, so results
 * follow changes to that global property at once.
 */
package com.ralnoro.analytics.qc.graphics.shewhart;

import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.styles.Style;

/**
 * Provides a common source to get all shewhart component offsets.
 */
public class ShewhartMargins
{
    // common scale
    private final static int NOSCALE = -1;
    // Frame areas
    public final static int PERIMETER_OUTER_LEFT               = 1;
    public final static int PERIMETER_OUTER_RIGHT              = 2;
    public final static int PERIMETER_OUTER_TOP                = 3;
    public final static int PERIMETER_OUTER_BOTTOM             = 4;
    public final static int AXIS_OUTER_X                       = 5;
    public final static int AXIS_OUTER_Y                       = 6;
    public final static int AXIS_INNER_X                       = 7;
    public final static int AXIS_INNER_Y                       = 8;
    public final static int SUBLEGEND_X                        = 9;
    public final static int SUBLEGEND_Y                        = 10;
    public final static int SUBLEGEND_BETWEEN_Y                = 11;
    public final static int SUBLEGEND_BETWEEN_ENTRY_X          = 12;
    public final static int SUBLEGEND_BETWEEN_ENTRY_DEFAULT    = 13;
    public final static int SUBLEGEND_BETWEEN_SECONDARY        = 14;
    public final static int SUBLEGEND_BORDER                   = 15;
    public final static int BASIC_X                            = 16;
    public final static int BASIC_Y                            = 17;
    public final static int MARGINPLOT                         = 18;
    public final static int CHARTWIDTH                         = 19;
    public final static int CHARTHEIGHT                        = 20;
    public final static int LTMWIDTH                           = 21;
    public final static int RTMWIDTH                           = 22;
    public final static int PHASEBOX_X                         = 23;
    public final static int PHASEBOX_Y                         = 24;
    public final static int BLOCK_X                            = 25;
    public final static int BLOCK_Y                            = 26;
    public final static int TESTLABEL_X                        = 27;
    public final static int TESTLABEL_Y                        = 28;
    public final static int MAXBOXSIZE                         = 29;
    public final static int MINBOXSIZE                         = 30;
    public final static int INSET_INNER                        = 31;
    public final static int INSET_BETWEEN                      = 32;
    public final static int INSET_FRAME                        = 33;
    public final static int INSET_INNER_FRAME                  = 34;
    public final static int ODSGAP_LABELVALUE                  = 35;
    public final static int ODSGAP_LABELVALUE_SMALL            = 36;
    public final static int STAR_LABEL_PADDING                 = 37;

    /**
     * Base amounts for the BASIC_X and BASIC_Y slots, which getDefaultX and getDefaultY return
     * after scaling, 5 each at a multiplier of 1.
     */
    public final static int OFFSET_X = 5;
    public final static int OFFSET_Y = 5;

    /**
     * Base offsets stored in the margins table; getOffset returns them only after scaling and
     * rounding, so with a multiplier of 2 OFFSET_AXIS_OUTER_X yields 16.
     */
    public final static int OFFSET_PERIMETER_OUTER_LEFT          = 0;
    public final static int OFFSET_PERIMETER_OUTER_RIGHT          = 0;
    public final static int OFFSET_PERIMETER_OUTER_TOP            = 2;
    public final static int OFFSET_PERIMETER_OUTER_BOTTOM            = 0;
    public final static int OFFSET_AXIS_OUTER_X                   = 8;
    public final static int OFFSET_AXIS_OUTER_Y                   = 8;
    public final static int OFFSET_AXIS_INNER_X                   = 5;
    public final static int OFFSET_AXIS_INNER_Y                   = 5;
    public final static int OFFSET_SUBLEGEND_X                   = 15;
    public final static int OFFSET_SUBLEGEND_Y                   = 15;
    public final static int OFFSET_SUBLEGEND_BETWEEN_Y          =  2;
    public final static int OFFSET_SUBLEGEND_BETWEEN_ENTRY_X    = 20;
    public final static int OFFSET_SUBLEGEND_BETWEEN_ENTRY_DEFAULT = 2;
    public final static int OFFSET_SUBLEGEND_BETWEEN_SECONDARY   = 0;
    public final static int OFFSET_SUBLEGEND_BORDER            =  3;
    public final static int OFFSET_PHASEBOX_X                    = 2;
    public final static int OFFSET_PHASEBOX_Y                    = 2;
    public final static int OFFSET_BLOCK_X                       = 3;
    public final static int OFFSET_BLOCK_Y                       = 5;
    public final static int OFFSET_TESTLABEL_X                   = 10;
    public final static int OFFSET_TESTLABEL_Y                   = 10;
    public final static int OFFSET_MARGINPLOT                    = 10;
    /**
     * OFFSET_INSET_WITHIN fills the INSET_INNER slot, so getInsetOffsetInner returns it, 15 at a
     * multiplier of 1.
     */
    public final static int OFFSET_INSET_WITHIN                  = 15;
    public final static int OFFSET_INSET_BETWEEN                 = 30;
    public final static int OFFSET_INSET_FRAME                 = 10;
    public final static int OFFSET_INSET_INNER_FRAME           = 5 ;
    public final static int OFFSET_ODS_LABELVALUE              = 16;
    public final static int OFFSET_ODS_LABELVALUE_SMALL        = 12;
    public final static int OFFSET_STAR_LABEL_PADDING           = 4;

    //  Area sizes
    public final static int MIN_CHARTWIDTH        = 100 ;
    /**
     * Minimum area sizes share the same table and scaling as the offsets, so at a multiplier of
     * 1.5 getMinChartWidth returns 150 rather than 100.
     */
    public final static int MIN_CHARTHEIGHT       = 100;
    public final static int MIN_LTMWIDTH          = 25 ;
    public final static int MIN_RTMWIDTH          = 25;

    /**
     * Box size bounds are scaled too; below a multiplier of 0.5 the minimum rounds to 0, for
     * example 0.4 gives (int)(0.4 + 0.5) = 0.
     */
    public final static int MAX_BOXSIZE           = 30;
    public final static int MIN_BOXSIZE           = 1;


    /**
     * Order here must match the type constants exactly, since entry k is the base for the constant
     * whose value is k; for example, position 19 holds MIN_CHARTWIDTH for CHARTWIDTH. Adding a
     * type means giving its constant the next number and appending its base at that same position.
     * A constant past the end, such as 38, makes getOffset throw ArrayIndexOutOfBoundsException.
     */
    private final static int[] margins = {
        // index 0 is unused; the type constants start at 1
        0,
        OFFSET_PERIMETER_OUTER_LEFT ,
        OFFSET_PERIMETER_OUTER_RIGHT ,
        OFFSET_PERIMETER_OUTER_TOP,
        OFFSET_PERIMETER_OUTER_BOTTOM ,
        OFFSET_AXIS_OUTER_X ,
        OFFSET_AXIS_OUTER_Y ,
        OFFSET_AXIS_INNER_X ,
        OFFSET_AXIS_INNER_Y ,
        OFFSET_SUBLEGEND_X ,
        OFFSET_SUBLEGEND_Y ,
        OFFSET_SUBLEGEND_BETWEEN_Y ,
        OFFSET_SUBLEGEND_BETWEEN_ENTRY_X ,
        OFFSET_SUBLEGEND_BETWEEN_ENTRY_DEFAULT ,
        OFFSET_SUBLEGEND_BETWEEN_SECONDARY ,
        OFFSET_SUBLEGEND_BORDER ,
        OFFSET_X ,
        OFFSET_Y ,
        OFFSET_MARGINPLOT,

        // MIN Areas
        MIN_CHARTWIDTH ,
        MIN_CHARTHEIGHT ,
        MIN_LTMWIDTH ,
        MIN_RTMWIDTH,
        OFFSET_PHASEBOX_X,
        OFFSET_PHASEBOX_Y,
        OFFSET_BLOCK_X ,
        OFFSET_BLOCK_Y ,
        OFFSET_TESTLABEL_X ,
        OFFSET_TESTLABEL_Y ,
        MAX_BOXSIZE,
        MIN_BOXSIZE,
        OFFSET_INSET_WITHIN,
        OFFSET_INSET_BETWEEN,
        OFFSET_INSET_FRAME,
        OFFSET_INSET_INNER_FRAME,
        OFFSET_ODS_LABELVALUE,
        OFFSET_ODS_LABELVALUE_SMALL,
        OFFSET_STAR_LABEL_PADDING
    };

    /**
     * Each fixed getter passes no style and NOSCALE, so its result depends only on its table entry
     * and the global multiplier.
     */
    public final static int getPerimeterOuterLeft () {
        return getOffset (null, PERIMETER_OUTER_LEFT, NOSCALE);
    }

    public final static int getPerimeterOuterRight () {
        return getOffset (null, PERIMETER_OUTER_RIGHT, NOSCALE);
    }

    public final static int getPerimeterOuterTop () {
        return getOffset (null, PERIMETER_OUTER_TOP, NOSCALE);
    }

    public final static int getPerimeterOuterBottom () {
        return getOffset (null, PERIMETER_OUTER_BOTTOM, NOSCALE);
    }

    public final static int getAxisOuterX () {
        return getOffset (null, AXIS_OUTER_X, NOSCALE);
    }

    public final static int getAxisOuterY () {
        return getOffset (null, AXIS_OUTER_Y, NOSCALE);
    }

    public final static int getAxisInnerX () {
        return getOffset (null, AXIS_INNER_X, NOSCALE);
    }

    public final static int getAxisInnerY () {
        return getOffset (null, AXIS_INNER_Y, NOSCALE);
    }

    public final static int getSublegendX () {
        return getOffset (null, SUBLEGEND_X, NOSCALE);
    }

    public final static int getSublegendY () {
        return getOffset (null, SUBLEGEND_Y, NOSCALE);
    }

    public final static int getSublegendBetweenY () {
        return getOffset (null, SUBLEGEND_BETWEEN_Y, NOSCALE);
    }

    public final static int getSublegendBetweenEntryX () {
        return getOffset (null, SUBLEGEND_BETWEEN_ENTRY_X, NOSCALE);
    }

    public final static int getSublegendBetweenEntryDefault () {
        return getOffset (null, SUBLEGEND_BETWEEN_ENTRY_DEFAULT, NOSCALE);
    }

    public final static int getSublegendBetweenSecondary () {
        return getOffset (null, SUBLEGEND_BETWEEN_SECONDARY, NOSCALE);
    }

    public final static int getSublegendBorder () {
        return getOffset (null, SUBLEGEND_BORDER, NOSCALE);
    }

    /**
     * BASIC_X and BASIC_Y read the OFFSET_X and OFFSET_Y entries, not a separate default table.
     */
    public final static int getDefaultX () {
        return getOffset (null, BASIC_X, NOSCALE);
    }

    public final static int getDefaultY () {
        return getOffset (null, BASIC_Y, NOSCALE);
    }

    public final static int getMarginPlot () {
        return getOffset (null, MARGINPLOT, NOSCALE);
    }

    public final static int getMinChartWidth() {
        return getOffset (null, CHARTWIDTH, NOSCALE);
    }

    public final static int getMinChartHeight() {
        return getOffset (null, CHARTHEIGHT, NOSCALE);
    }

    public final static int getMinLTMWidth() {
        return getOffset (null, LTMWIDTH, NOSCALE);
    }

    public final static int getMinRTMWidth() {
        return getOffset (null, RTMWIDTH, NOSCALE);
    }

    public final static int getPhaseBoxX() {
        return getOffset (null, PHASEBOX_X, NOSCALE);
    }

    public final static int getPhaseBoxY() {
        return getOffset (null, PHASEBOX_Y, NOSCALE);
    }

    public final static int getBlockX() {
        return getOffset (null, BLOCK_X, NOSCALE);
    }

    public final static int getBlockY() {
        return getOffset (null, BLOCK_Y, NOSCALE);
    }

    public final static int getTestLabelX() {
        return getOffset (null, TESTLABEL_X, NOSCALE);
    }

    public final static int getTestLabelY() {
        return getOffset (null, TESTLABEL_Y, NOSCALE);
    }

    public final static int getMaxBoxSize() {
        return getOffset (null, MAXBOXSIZE, NOSCALE);
    }

    public final static int getMinBoxSize() {
        return getOffset (null, MINBOXSIZE, NOSCALE);
    }

    public final static int getInsetOffsetInner() {
        return getOffset (null, INSET_INNER, NOSCALE);
    }

    public final static int getInsetOffsetBetween() {
        return getOffset (null, INSET_BETWEEN, NOSCALE);
    }

    /**
     * Gap between a label and its value, 16 at a multiplier of 1; the Small variant below reads
     * the entry holding 12.
     */
    public final static int getODSLabelValueOffset(){
        return getOffset (null, ODSGAP_LABELVALUE, NOSCALE); 
    }
    
    public final static int getODSLabelValueOffsetSmall(){
        return getOffset (null, ODSGAP_LABELVALUE_SMALL, NOSCALE); 
    }
    
    /**
     * A which of 1 selects the outer frame inset (base 10); every other value, including 0 and
     * negatives, falls through to the inner frame inset (base 5).
     */
    public final static int getInsetFrameOffset(int which) {
        return (which == 1) ? getInsetFrameOffset() : getInsetFrameInnerOffset();
    }    

    public final static int getInsetFrameOffset() {
        return getOffset (null, INSET_FRAME, NOSCALE);
    }

    public final static int getInsetFrameInnerOffset() {
        return getOffset (null, INSET_INNER_FRAME, NOSCALE);
    }
    
    public final static int getStarLabelPadding(){
        return getOffset (null, STAR_LABEL_PADDING, NOSCALE);
    }
    
    /**
     * Generic lookup for callers that hold the type constant as data; valid arguments are 1 to 37,
     * and 0 returns 0 from the unused first slot.
     */
    public static int get (int which) {
        return getOffset (null, which, NOSCALE);
    }

    /**
     * Overload that supplies NOSCALE as the scale basis.
     */
    public static int getOffset (Style styleIn, int which)
    {
        return getOffset (styleIn, which, NOSCALE);
    }

    /**
     * Computes round(multiplier × getSmallScale(NOSCALE) × base); getSmallScale(NOSCALE) is 1.0,
     * so the result is the base times the global multiplier, rounded.
     */
    public static int getOffset (Style styleIn, int which, int scaleBasis)
    {
        // global renderer multiplier
        Object basisO = SILKGlobal.getInstance().getPropertyValue(54);
        // Anything other than a Number, including null, falls back to a multiplier of 1.0, which
        // returns the raw table values.
        double basis = (basisO instanceof Number) ? ((Number) basisO).doubleValue() : 1.0;
        double scale = basis*getSmallScale(NOSCALE);
        // The which argument indexes the table directly, with no range check beyond Java's array
        // bounds.
        double offset = scale*margins[which];
        // Adding 0.5 before truncation rounds non-negative results to the nearest int, for example
        // a multiplier of 1.5 on SUBLEGEND_BORDER gives 4.5 and then 5.
        return (int) (offset + 0.5);
    }

    /**
     * Shrinks sizes on small displays. Below 640 the factor is the fourth root of size/640, capped
     * at 1.0; at 640 or above, or for NOSCALE, it is 1.0. Size 320 gives 0.5^0.25 ≈ 0.841 and size
     * 0 gives 0. Negative sizes other than NOSCALE give NaN from Math.pow, and Math.min passes
     * that NaN through.
     */
    public final static double getSmallScale(int size) {
        return (size < 640 && size != NOSCALE) ? Math.min(Math.pow(size / 640d, 0.25), 1.0) : 1.0;
    }

    /**
     * To be implemented.
     */
    public final static void scaleFont(Style style, int height, int width) {
    }
}
