package com.ralnoro.analytics.forecasting.diagnostics;

/**
 * Component series can only be read through this interface. Only the mode has a setter.
 */
public interface DecompositionAnalysis {

    /**
     * Mode codes are not contiguous: 0 to 4, then 10, 20 and 99. Compare against these constants
     * rather than checking a numeric range.
     */
    public static final int CD_MODE_UNSPECIFIED = 0;

    public static final int CD_MODE_ADD = 1;

    public static final int CD_MODE_MULT = 2;

    public static final int CD_MODE_LOGADD = 3;

    public static final int CD_MODE_PSEUDOADD = 4;

    public static final int CD_MODE_MULTORADD = 10;

    public static final int CD_MODE_BEST = 20;

    public static final int CD_MODE_NONE = 99;

    /**
     * @return the mode
     */
    public int getMode();

    /**
     * @param mode the mode to set
     */
    public void setMode(int mode);

    /**
     * @return the trendCycleComponent
     */
    public double[] getTrendCycleComponent();

    /**
     * @return the seasonalIrregularComponent
     */
    public double[] getSeasonalIrregularComponent();

    /**
     * @return the seasonalComponent
     */
    public double[] getSeasonalComponent();

    /**
     * @return the trendCycleSeasonalComponent
     */
    public double[] getTrendCycleSeasonalComponent();

    /**
     * @return the irregularComponent
     */
    public double[] getIrregularComponent();

    /**
     * @return the seasonalAdjustedComponent
     */
    public double[] getSeasonalAdjustedComponent();

    /**
     * @return the percentChangeSeasonalAdjustedComponent
     */
    public double[] getPercentChangeSeasonalAdjustedComponent();

    /**
     * @return the trendComponent
     */
    public double[] getTrendComponent();

    /**
     * @return the cycleComponent
     */
    public double[] getCycleComponent();

}
