/*
 * Defines each way a column can be binned: an expression template that computes the binned value,
 * a format applied on the server, and the inner and outer interval the bin covers. Static lookups
 * choose a constant from a display format and data type, from a data source component and a
 * recommended option name, or from an inner/outer interval pair. Temporal formats are resolved
 * through DateFormat and numeric ones through FormatUtil precision. Date and datetime lookups scan
 * fixed lists in order, so list order decides which of two constants with equal intervals wins.
 */
package com.ralnoro.bidata.query.lasr;

import com.ralnoro.bidata.datasource.DataSourceComponentInterface;
import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.format.DateFormat;
import com.ralnoro.bidata.format.FormatUtil;
import com.ralnoro.bidata.result.postAggregate.IntervalType;
import com.ralnoro.bidata.util.EqualsUtil;

import java.util.ArrayList;
import java.util.List;

public enum BinOptions {
	//Date options
    DATE_BIN_YEAR("yyq(year(@@@xxx@@@),1)", "BEST32.", IntervalType.year, IntervalType.alltime),
    DATE_BIN_QUARTER("yyq(1960,qtr(@@@xxx@@@))", "BEST32.", IntervalType.quarter, IntervalType.year),
    DATE_BIN_MONTH("mdy(month(@@@xxx@@@),1,1960)", "BEST32.", IntervalType.month, IntervalType.year),
    DATE_BIN_DAY_OF_YEAR("(juldate7(@@@xxx@@@)-1000*year(@@@xxx@@@)-1)", "BEST32.", IntervalType.day, IntervalType.year),
    DATE_BIN_DAY_OF_MONTH("mdy(1,day(@@@xxx@@@),1960)", "BEST32.", IntervalType.day, IntervalType.month),
    DATE_BIN_DAY_OF_WEEK("(weekday(@@@xxx@@@)+1)", "BEST32.", IntervalType.day, IntervalType.week),
    DATE_BIN_YEAR_QUARTER("yyq(year(@@@xxx@@@),qtr(@@@xxx@@@))", "BEST32.", IntervalType.quarter, IntervalType.alltime),
    DATE_BIN_YEAR_MONTH("mdy(month(@@@xxx@@@),1,year(@@@xxx@@@))", "BEST32.", IntervalType.month, IntervalType.alltime),
    DATE_BIN_YEAR_MONTH_DAY("floor(@@@xxx@@@)", "BEST32.", IntervalType.day, IntervalType.alltime),
    /**
     * DATE_BIN_YEAR_MONTH_DAY and DATE_BIN_CONTINUOUS share the same template and intervals; only
     * isContinuous and membership in the date list tell them apart.
     */
    DATE_BIN_CONTINUOUS("floor(@@@xxx@@@)", "BEST32.", IntervalType.day, IntervalType.alltime),

    //Time options
    TIME_BIN_ELAPSED_HOUR_ROUND_UP("round(abs(@@@xxx@@@)/3600.0,1)*3600", "BEST32.", IntervalType.hour, IntervalType.alltime),
    TIME_BIN_ELAPSED_MINUTE_SECOND_TRUNCATE("int(@@@xxx@@@)", "BEST32.", IntervalType.second, IntervalType.alltime),
    TIME_BIN_ELAPSED_MINUTE_SECOND_ROUND_UP("round(@@@xxx@@@,1)", "BEST32.", IntervalType.second, IntervalType.alltime),
    TIME_BIN_ELAPSED_HOUR_MINUTE_ROUND_DOWN("round((@@@xxx@@@-sign(@@@xxx@@@ ))/60.0,1)*60", "BEST32.", IntervalType.minute, IntervalType.alltime),

    TIME_BIN_ELAPSED_HOUR("abs(int(@@@xxx@@@/3600))*3600", "BEST32.", IntervalType.hour, IntervalType.alltime),
    TIME_BIN_ELAPSED_HOUR_MINUTE("abs(int(@@@xxx@@@/3600))*3600 + (minute(@@@xxx@@@)*60)", "BEST32.", IntervalType.minute, IntervalType.alltime),
    TIME_BIN_ELAPSED_HOUR_MINUTE_SECOND("abs(int(@@@xxx@@@/3600))*3600 + (minute(@@@xxx@@@)*60) + second(floor(@@@xxx@@@))", "BEST32.", IntervalType.second, IntervalType.alltime),
    TIME_BIN_ELAPSED_MINUTE_SECOND("int(@@@xxx@@@)", "BEST32.", IntervalType.second, IntervalType.hour),
    TIME_AND_DATETIME_BIN_WALL_CLOCK_24_HOUR("(hour(@@@xxx@@@)*3600)", "BEST32.", IntervalType.hour, IntervalType.day),
    TIME_AND_DATETIME_BIN_WALL_CLOCK_24_HOUR_MINUTE("((hour(@@@xxx@@@)*3600)+(minute(@@@xxx@@@)*60))", "BEST32.", IntervalType.minute, IntervalType.day),
    TIME_AND_DATETIME_BIN_WALL_CLOCK_24_HOUR_MINUTE_SECOND("((hour(@@@xxx@@@)*3600)+(minute(@@@xxx@@@)*60)+second(floor(@@@xxx@@@)))", "BEST32.", IntervalType.second, IntervalType.day),

    TIME_BIN_HOUR("abs(int(@@@xxx@@@/3600))*3600", "BEST32.", IntervalType.hour, IntervalType.alltime),
    TIME_BIN_HOUR_MINUTE("int(@@@xxx@@@/60)*60", "BEST32.", IntervalType.minute, IntervalType.alltime),
    TIME_BIN_HOUR_MINUTE_SECOND("((hour(@@@xxx@@@)*3600)+(minute(@@@xxx@@@)*60)+second(floor(@@@xxx@@@)))", "BEST32.", IntervalType.second, IntervalType.alltime),
    TIME_BIN_MINUTE_SECOND("floor(@@@xxx@@@)", "BEST32.", IntervalType.second, IntervalType.hour),
    TIME_BIN_CONTINUOUS("int(@@@xxx@@@)", "BEST32.", IntervalType.second, IntervalType.alltime),

    //Datetime options
    DATETIME_BIN_YEAR("dhms(yyq(year(datepart(@@@xxx@@@)),1),0,0,0)", "BEST32.", IntervalType.year, IntervalType.alltime),
    DATETIME_BIN_QUARTER("dhms(yyq(1960,qtr(datepart(@@@xxx@@@))),0,0,0)", "BEST32.", IntervalType.quarter, IntervalType.year),
    DATETIME_BIN_MONTH("dhms(mdy(month(datepart(@@@xxx@@@)),1,1960),0,0,0)", "BEST32.", IntervalType.month, IntervalType.year),
    DATETIME_BIN_DAY_OF_YEAR("dhms((juldate7(datepart(@@@xxx@@@))-1000*year(datepart(@@@xxx@@@))-1),0,0,0)", "BEST32.", IntervalType.day, IntervalType.year),
    DATETIME_BIN_YEAR_DAY_OF_YEAR("dhms(datepart(@@@xxx@@@),0,0,0)", "BEST32.", IntervalType.day, IntervalType.alltime),
    /**
     * Same template and intervals as DATETIME_BIN_YEAR_DAY_OF_YEAR; which DateFormat maps to each
     * one, and their order in the datetime list, decide which is chosen.
     */
    DATETIME_BIN_YEAR_MONTH_DAY("dhms(datepart(@@@xxx@@@),0,0,0)", "BEST32.", IntervalType.day, IntervalType.alltime),
    DATETIME_BIN_YEAR_MONTH_DAY_HOUR_MINUTE("dhms(datepart(@@@xxx@@@),hour(@@@xxx@@@),minute(@@@xxx@@@),0)", "BEST32.", IntervalType.minute, IntervalType.alltime),
    DATETIME_BIN_YEAR_MONTH_DAY_HOUR_MINUTE_SECOND("floor(@@@xxx@@@)", "BEST32.", IntervalType.second, IntervalType.alltime),
    DATETIME_BIN_DAY_OF_MONTH("dhms(mdy(1,day(datepart(@@@xxx@@@)),1960),0,0,0)", "BEST32.", IntervalType.day, IntervalType.month),
    DATETIME_BIN_DAY_OF_WEEK("dhms((weekday(datepart(@@@xxx@@@))+1),0,0,0)", "BEST32.", IntervalType.day, IntervalType.week),
    DATETIME_BIN_YEAR_QUARTER("dhms(yyq(year(datepart(@@@xxx@@@)),qtr(datepart(@@@xxx@@@))),0,0,0)", "BEST32.", IntervalType.quarter, IntervalType.alltime),
    DATETIME_BIN_YEAR_MONTH("dhms(mdy(month(datepart(@@@xxx@@@)),1,year(datepart(@@@xxx@@@))),0,0,0)", "BEST32.", IntervalType.month, IntervalType.alltime),
    DATETIME_BIN_HOUR("(hour(@@@xxx@@@)*3600)", "BEST32.", IntervalType.hour, IntervalType.day),
    DATETIME_BIN_HOUR_MINUTE("((hour(@@@xxx@@@)*3600)+(minute(@@@xxx@@@)*60))", "BEST32.", IntervalType.minute, IntervalType.day),
    DATETIME_BIN_HOUR_MINUTE_SECOND("((hour(@@@xxx@@@)*3600)+(minute(@@@xxx@@@)*60)+second(floor(@@@xxx@@@)))", "BEST32.", IntervalType.second, IntervalType.day),
    DATETIME_BIN_CONTINUOUS("floor(@@@xxx@@@)", "BEST32.", IntervalType.second, IntervalType.alltime),

    //Decimal options
    NUMERIC_BIN_ONES("round(@@@xxx@@@,1)", "BEST32.", IntervalType.unknown, IntervalType.unknown),
    NUMERIC_BIN_TENTH("round(@@@xxx@@@,.1)", "BEST32.1", IntervalType.unknown, IntervalType.unknown),
    NUMERIC_BIN_HUNDREDTH("round(@@@xxx@@@,.01)", "BEST32.2", IntervalType.unknown, IntervalType.unknown),
    NUMERIC_BIN_THOUSANDTH("round(@@@xxx@@@,.001)", "BEST32.3", IntervalType.unknown, IntervalType.unknown),
    NUMERIC_BIN_TENTHOUSANDTH("round(@@@xxx@@@,.0001)", "BEST32.4", IntervalType.unknown, IntervalType.unknown),
    /**
     * The template is the bare placeholder, so the value is passed through without rounding.
     */
    NUMERIC_BIN_CONTINUOUS("@@@xxx@@@", "BEST32.31", IntervalType.unknown, IntervalType.unknown),

    //Character bin option is used for when we selectively choose not to bin
    CHARACTER_NO_BIN("@@@xxx@@@", "$.", IntervalType.unknown, IntervalType.unknown)
    ;

    /**
     * Template with a placeholder token wherever the source value belongs; several templates use
     * it more than once.
     */
    private String _calculatedColumnExpression;
    /**
     * Returned unchanged by getFormatToApplyOnServer.
     */
    private String _formatToBin;
    /**
     * Finest unit the bin resolves to; the interval lookups match it together with _outerPeriod.
     */
    private IntervalType _innerPeriod;
    /**
     * Outer span of the bin, e.g. year for DATE_BIN_MONTH, whose inner unit is month; alltime is
     * used when there is no enclosing span.
     */
    private IntervalType _outerPeriod;

    private BinOptions(String calculatedColumnExpression, String formatToBin, IntervalType innerPeriod, IntervalType outerPeriod) {
        _calculatedColumnExpression = calculatedColumnExpression;
        _formatToBin = formatToBin;
        _innerPeriod = innerPeriod;
        _outerPeriod = outerPeriod;
    }

    public IntervalType getInnerPeriod() {
        return _innerPeriod;
    }

    public IntervalType getOuterPeriod() {
        return _outerPeriod;
    }

    /**
     * Holds only eight date constants; DAY_OF_WEEK and CONTINUOUS are left out, so interval
     * lookups built on this list never return them. List order is the search order.
     */
    public static List<BinOptions> getBinOptionsThatAreDate() {
        List<BinOptions> binOptionsList = new ArrayList<BinOptions>();
        binOptionsList.add(BinOptions.DATE_BIN_YEAR);
        binOptionsList.add(BinOptions.DATE_BIN_QUARTER);
        binOptionsList.add(BinOptions.DATE_BIN_MONTH);
        binOptionsList.add(BinOptions.DATE_BIN_DAY_OF_YEAR);
        binOptionsList.add(BinOptions.DATE_BIN_YEAR_QUARTER);
        binOptionsList.add(BinOptions.DATE_BIN_YEAR_MONTH);
        binOptionsList.add(BinOptions.DATE_BIN_YEAR_MONTH_DAY);
        binOptionsList.add(BinOptions.DATE_BIN_DAY_OF_MONTH);
        return binOptionsList;
    }

    /**
     * Search order for datetime lookups: YEAR_DAY_OF_YEAR comes before YEAR_MONTH_DAY although
     * both are (day, alltime), and DATETIME_BIN_CONTINUOUS is excluded.
     */
    public static List<BinOptions> getBinOptionsThatAreDateTime() {
        List<BinOptions> binOptionsList = new ArrayList<BinOptions>();
        binOptionsList.add(BinOptions.DATETIME_BIN_YEAR);
        binOptionsList.add(BinOptions.DATETIME_BIN_QUARTER);
        binOptionsList.add(BinOptions.DATETIME_BIN_MONTH);
        binOptionsList.add(BinOptions.DATETIME_BIN_DAY_OF_YEAR);
        binOptionsList.add(BinOptions.DATETIME_BIN_YEAR_DAY_OF_YEAR);
        binOptionsList.add(BinOptions.DATETIME_BIN_YEAR_MONTH_DAY);
        binOptionsList.add(BinOptions.DATETIME_BIN_YEAR_MONTH_DAY_HOUR_MINUTE);
        binOptionsList.add(BinOptions.DATETIME_BIN_YEAR_MONTH_DAY_HOUR_MINUTE_SECOND);
        binOptionsList.add(BinOptions.DATETIME_BIN_DAY_OF_MONTH);
        binOptionsList.add(BinOptions.DATETIME_BIN_DAY_OF_WEEK);
        binOptionsList.add(BinOptions.DATETIME_BIN_YEAR_QUARTER);
        binOptionsList.add(BinOptions.DATETIME_BIN_YEAR_MONTH);
        binOptionsList.add(BinOptions.DATETIME_BIN_HOUR);
        binOptionsList.add(BinOptions.DATETIME_BIN_HOUR_MINUTE);
        binOptionsList.add(BinOptions.DATETIME_BIN_HOUR_MINUTE_SECOND);
        return binOptionsList;
    }

    /**
     * Returns the name of the DateFormat mapped from the first date constant whose inner and outer
     * periods both equal the arguments, or null if there is none. For example, (month, year)
     * matches DATE_BIN_MONTH, while (day, week) always gives null because DATE_BIN_DAY_OF_WEEK is
     * not in the list.
     */
    public static String getDateFormatWhichMatchesInnerAndOuterInterval(IntervalType innerInterval, IntervalType outerInterval) {
        List<BinOptions> binOptionsThatAreDateList = getBinOptionsThatAreDate();
        for (BinOptions binOption : binOptionsThatAreDateList) {
            IntervalType binInnerInterval = binOption.getInnerPeriod();
            IntervalType binOuterInterval = binOption.getOuterPeriod();
            if (EqualsUtil.areEquals(innerInterval, binInnerInterval) && EqualsUtil.areEquals(outerInterval, binOuterInterval)) {
                DateFormat matchingDateFormat = DateFormat.getDateFormatWithBinOption(binOption);
                // A matching constant with no mapped format does not end the search; later
                // constants with the same intervals are still tried.
                if (matchingDateFormat != null) {
                    return matchingDateFormat.name();
                }
            }
        }
        return null;
    }

    /**
     * Runs the same search over the datetime list using DateFormat's datetime mapping. For (day,
     * alltime), DATETIME_BIN_YEAR_DAY_OF_YEAR is tried first, and DATETIME_BIN_YEAR_MONTH_DAY is
     * used only if the first has no mapped format.
     */
    public static String getDateTimeFormatWhichMatchesInnerAndOuterInterval(IntervalType innerInterval, IntervalType outerInterval) {
        List<BinOptions> binOptionsThatAreDateList = getBinOptionsThatAreDateTime();
        for (BinOptions binOption : binOptionsThatAreDateList) {
            IntervalType binInnerInterval = binOption.getInnerPeriod();
            IntervalType binOuterInterval = binOption.getOuterPeriod();
            if (EqualsUtil.areEquals(innerInterval, binInnerInterval) && EqualsUtil.areEquals(outerInterval, binOuterInterval)) {
                DateFormat matchingDateTimeFormat = DateFormat.getDateTimeFormatWithBinOption(binOption);
                if (matchingDateTimeFormat != null) {
                    return matchingDateTimeFormat.name();
                }
            }
        }
        return null;
    }

    public String getCalculatedColumnExpression() {
        return _calculatedColumnExpression;
    }

    /**
     * True for exactly four constants: the date, time, datetime and numeric continuous options.
     */
    public boolean isContinuous() {
        boolean result = false;
        if (this == DATE_BIN_CONTINUOUS || this == TIME_BIN_CONTINUOUS || this == DATETIME_BIN_CONTINUOUS || this == NUMERIC_BIN_CONTINUOUS) {
            result = true;
        }
        return result;
    }

    /**
     * False for the four continuous constants and CHARACTER_NO_BIN, and true for every other
     * constant.
     */
    public boolean actuallyTransformsSomething() {
        boolean result = true;
        if (isContinuous()) {
            result = false;
        }
        if (this == CHARACTER_NO_BIN) {
            result = false;
        }
        return result;
    }

    public String getFormatToApplyOnServer() {
        return _formatToBin;
    }

    /**
     * Resolves in a fixed order: an exact DateFormat match comes first, then a temporal format
     * with an unsupported width, then a string type, and only then numeric precision. Because the
     * temporal checks run first, a string-typed column with a temporal format still gets a
     * temporal bin option.
     */
    public static BinOptions getBinOption(String flexFormat, String dataType, DataErrorHandlerInterface dataErrorHandler) {
    	DateFormat dateFormat = DateFormat.getDateFormat(flexFormat);
    	if (dateFormat != null) {
    		return dateFormat.getBinOption(dataType);
    	}
    	else if (DateFormat.isTemporalFormatIgnoringWidth(flexFormat)) {
    		// The warning is optional; with a null handler the width is still corrected, just
    		// without a report.
    		if (dataErrorHandler != null) {
                DataError error = new DataError(ErrorLevel.Warn, ErrorType.FormatError, new Exception("Warning invalid format width attached to format, guessing at bin option for:" + flexFormat));
                dataErrorHandler.addError(error);
            }
    		// The format is rewritten to a supported width and looked up again, so the bin option
    		// comes from the rewritten format.
    		String supportedFormat = DateFormat.getTemporalFormatWithSupportedWidth(flexFormat);
    		dateFormat = DateFormat.getDateFormat(supportedFormat);
    		return dateFormat.getBinOption(dataType);
    	}
    	else if (EqualsUtil.areEquals(dataType, "string")) {
			return CHARACTER_NO_BIN;
		}
    	// Any type not handled above, numeric or unknown, is binned by the decimal precision of
    	// the format.
    	return getBinOptionForPrecisionOfFormat(flexFormat);
    }

    /**
     * This function is for use when we can pretty safely list the type and don't have a format.
     */
    public static BinOptions getContinuousBinOption(String dataType) {
        // Starts as numeric and is replaced only when the type equals time, datetime or date; any
        // other type stays numeric continuous.
        BinOptions binOption = NUMERIC_BIN_CONTINUOUS;
        if (EqualsUtil.areEquals(dataType, "time")) {
            binOption = TIME_BIN_CONTINUOUS;
        }
        if (EqualsUtil.areEquals(dataType, "datetime")) {
            binOption = DATETIME_BIN_CONTINUOUS;
        }
        if (EqualsUtil.areEquals(dataType, "date")) {
            binOption = DATE_BIN_CONTINUOUS;
        }
        return binOption;
    }

    /**
     * Uses the same mapping as the timeSeriesAutoBin branch of the component-based getBinOption,
     * but returns null for any type other than date, datetime or time, so callers must handle
     * null.
     */
    public static BinOptions getBinOptionForTimeSeriesAutoBin(String dataType) {
        if ("date".equals(dataType)) {
            return BinOptions.DATE_BIN_CONTINUOUS;
        }
        if ("datetime".equals(dataType)) {
            return BinOptions.DATETIME_BIN_YEAR_DAY_OF_YEAR;
        }
        if ("time".equals(dataType)) {
            return BinOptions.TIME_BIN_HOUR_MINUTE;
        }
        return null;
    }

    /**
     * A null component falls back to numeric continuous, and a component that is not time-based is
     * binned by format precision whatever the recommended option says. For time-based components,
     * the recommended option name chooses auto-binning, no binning, or a choice driven by the
     * format.
     */
    public static BinOptions getBinOption(String format, DataSourceComponentInterface dataSourceComponent, String romRecommendedBinOption) {
        if (dataSourceComponent != null) {

            if (!dataSourceComponent.isTimeBased()) {
                return getBinOptionForPrecisionOfFormat(format);
            }

            String dataSourceComponentType = dataSourceComponent.getDataType();

            String binOption = romRecommendedBinOption;
            // The timeSeriesAutoBin and none branches return only for date, datetime or time; a
            // time-based component with any other type drops through to the numeric continuous
            // fallback.
            if ("timeSeriesAutoBin".equals(binOption)) {
                // Auto-binning keeps dates continuous, cuts datetimes to whole days (inner period
                // day) and times to minutes.
                if ("date".equals(dataSourceComponentType)) {
                    return BinOptions.DATE_BIN_CONTINUOUS;
                }
                if ("datetime".equals(dataSourceComponentType)) {
                    return BinOptions.DATETIME_BIN_YEAR_DAY_OF_YEAR;
                }
                if ("time".equals(dataSourceComponentType)) {
                    return BinOptions.TIME_BIN_HOUR_MINUTE;
                }
            } else if ("none".equals(binOption)) {
                if ("date".equals(dataSourceComponentType)) {
                    return BinOptions.DATE_BIN_CONTINUOUS;
                }
                if ("datetime".equals(dataSourceComponentType)) {
                    return BinOptions.DATETIME_BIN_CONTINUOUS;
                }
                if ("time".equals(dataSourceComponentType)) {
                    return BinOptions.TIME_BIN_CONTINUOUS;
                }
            } else {
                // Any other recommendation, null included, uses the display format. When the
                // format is not a recognized DateFormat, a default for the column type is used,
                // and an unrecognized type gets the default date format.
                DateFormat dateFormat = DateFormat.getDateFormat(format);
                if (dateFormat == null) {
                    if ("date".equals(dataSourceComponentType)) {
                        dateFormat = DateFormat.DEFAULT_DATE;
                    } else if ("datetime".equals(dataSourceComponentType)) {
                        dateFormat = DateFormat.DEFAULT_DATE_TIME;
                    } else if ("time".equals(dataSourceComponentType)) {
                        dateFormat = DateFormat.DEFAULT_TIME;
                    } else {
                        dateFormat = DateFormat.DEFAULT_DATE;
                    }
                }
                if (dateFormat != null) {
                    return dateFormat.getBinOption(dataSourceComponentType);
                }
            }
        }
        //Fall back to defaulting to a numeric continuous bin
        return NUMERIC_BIN_CONTINUOUS;
    }


    /**
     * Chooses the rounding unit from the number of decimals. BEST formats always get
     * ten-thousandths. Percent formats add two digits, since a percent format shows the value
     * multiplied by 100, and counts of 0 to 3 map to ones through thousandths. For example, a
     * percent format with one decimal gives 1 + 2 = 3 digits and NUMERIC_BIN_THOUSANDTH.
     */
    private static BinOptions getBinOptionForPrecisionOfFormat(String format) {
        if (FormatUtil.isBEST(format)) {
            return NUMERIC_BIN_TENTHOUSANDTH;
        }
        int numberOfPrecisionDigits = FormatUtil.getPrecisionOfFormat(format);
        if (FormatUtil.isPercent(format)) {
            numberOfPrecisionDigits += 2;
        }

        if (numberOfPrecisionDigits == 0) {
            return NUMERIC_BIN_ONES;
        } else if (numberOfPrecisionDigits == 1) {
            return NUMERIC_BIN_TENTH;
        } else if (numberOfPrecisionDigits == 2) {
            return NUMERIC_BIN_HUNDREDTH;
        } else if (numberOfPrecisionDigits == 3){
            return NUMERIC_BIN_THOUSANDTH;
        } else {
            return NUMERIC_BIN_TENTHOUSANDTH;
        }
    }
}
