package com.ralnoro.bidata.query.calculation;

/**
 * SAS operators, function names and literals spliced as text into generated SAS code.
 */
public class CalculationConstants
{
    /**
     * Numbers are kept as strings because they are concatenated directly into the code text.
     */
    public static final String ZERO                      = "0";                     //$NON-NLS-1$
    public static final String ONE_THOUSAND              = "1000";                  //$NON-NLS-1$
    public static final String PLUS_SIGN                 = "+";                     //$NON-NLS-1$
    public static final String MINUS_SIGN                = "-";                     //$NON-NLS-1$
    public static final String TIMES_SIGN                = "*";                     //$NON-NLS-1$
    public static final String DIVIDE_SIGN               = "/";                     //$NON-NLS-1$
    /**
     * In SAS, || concatenates strings.
     */
    public static final String DOUBLE_BAR_SIGN           = "||";                    //$NON-NLS-1$
    /**
     * In SAS, ** is exponentiation.
     */
    public static final String POWER_SIGN                = "**";                    //$NON-NLS-1$
    /**
     * This is a prefix, not an operator: "1/" + "4" gives "1/4", which evaluates to 0.25.
     */
    public static final String ONE_OVER_SIGN             = "1/";                    //$NON-NLS-1$

    public static final String ABS_FUNCTION              = "ABS";                   //$NON-NLS-1$ // std SAS function
    public static final String INT_FUNCTION              = "INT";                   //$NON-NLS-1$ // std SAS function
    public static final String MOD_FUNCTION              = "MOD";                   //$NON-NLS-1$ // std SAS function
    public static final String FLOOR_FUNCTION            = "FLOOR";                 //$NON-NLS-1$ // std SAS function
    public static final String CEIL_FUNCTION             = "CEIL";                  //$NON-NLS-1$ // std SAS function
    public static final String ROUND_FUNCTION            = "ROUND";                 //$NON-NLS-1$ // std SAS function
    public static final String EXP_FUNCTION              = "EXP";                   //$NON-NLS-1$ // std SAS function
    /**
     * The SAS LOG function is the natural logarithm, so the LN name maps to it.
     */
    public static final String LN_FUNCTION               = "LOG";                   //$NON-NLS-1$ // std SAS function
    public static final String MIN_FUNCTION              = "MIN";                   //$NON-NLS-1$ // std SAS function
    public static final String MAX_FUNCTION              = "MAX";                   //$NON-NLS-1$ // std SAS function
    public static final String FIND_FUNCTION             = "FIND";                  //$NON-NLS-1$
    public static final String CMISS_FUNCTION            = "CMISS";                 //$NON-NLS-1$ // std SAS function
    /**
     * LENGTH_FUNCTION and KLENGTH_FUNCTION hold the same name, as do REVERSE_FUNCTION and
     * KREVERSE_FUNCTION. The K-prefixed SAS functions work on characters rather than bytes, so
     * multibyte text is measured and reversed by character.
     */
    public static final String LENGTH_FUNCTION           = "KLENGTH";               //$NON-NLS-1$ // std SAS function
    public static final String REVERSE_FUNCTION          = "KREVERSE";              //$NON-NLS-1$ // std SAS function

    public static final String KCOMPRESS_FUNCTION        = "KCOMPRESS";             //$NON-NLS-1$ // std SAS function
    public static final String KSUBSTR_FUNCTION          = "KSUBSTR";               //$NON-NLS-1$ // std SAS function
    public static final String KLENGTH_FUNCTION          = "KLENGTH";               //$NON-NLS-1$ // std SAS function
    public static final String KCOUNT_FUNCTION           = "KCOUNT";                //$NON-NLS-1$ // std SAS function
    public static final String KUPDATE_FUNCTION          = "KUPDATE";               //$NON-NLS-1$ // std SAS function
    public static final String KVERIFY_FUNCTION          = "KVERIFY";               //$NON-NLS-1$ // std SAS function
    public static final String KSTRCAT_FUNCTION          = "KSTRCAT";               //$NON-NLS-1$ // std SAS function
    public static final String KSTRIP_FUNCTION           = "KSTRIP";                //$NON-NLS-1$ // std SAS function
    public static final String KTRIM_FUNCTION            = "KTRIM";                 //$NON-NLS-1$ // std SAS function
    public static final String KREVERSE_FUNCTION         = "KREVERSE";              //$NON-NLS-1$ // std SAS function
    public static final String KINDEX_FUNCTION           = "KINDEX";                //$NON-NLS-1$ // std SAS function
    public static final String KINDEXC_FUNCTION          = "KINDEXC";               //$NON-NLS-1$ // std SAS function
    public static final String PUT_FUNCTION              = "PUT";                   //$NON-NLS-1$ // std SAS function
    public static final String INPUT_FUNCTION            = "INPUT";                 //$NON-NLS-1$ // std SAS function
    public static final String INPUTN_FUNCTION           = "INPUTN";                //$NON-NLS-1$ // std SAS function
    public static final String URLENCODE_FUNCTION        = "URLENCODE";             //$NON-NLS-1$ // std SAS function
    public static final String URLDECODE_FUNCTION        = "URLDECODE";             //$NON-NLS-1$ // std SAS function
    public static final String TRANWRD_FUNCTION          = "TRANWRD";               //$NON-NLS-1$ // std SAS function
    public static final String KUPCASE_FUNCTION          = "KUPCASE";               //$NON-NLS-1$ // std SAS function
    public static final String KLOWCASE_FUNCTION         = "KLOWCASE";              //$NON-NLS-1$ // std SAS function
    public static final String KSCAN_FUNCTION            = "KSCAN";                 //$NON-NLS-1$ // std SAS function
    /**
     * In SAS, INTNX advances a date, time or datetime by a number of intervals, and INTCK counts
     * the interval boundaries between two values.
     */
    public static final String INTNX_FUNCTION            = "INTNX";                 //$NON-NLS-1$ // std SAS function
    public static final String INTCK_FUNCTION            = "INTCK";                 //$NON-NLS-1$ // std SAS function

    public static final String KLEFT_FUNCTION            = "KLEFT";                 //$NON-NLS-1$
    /**
     * DATETIME and TODAY take no arguments and return the current datetime and date.
     */
    public static final String DATETIME_FUNCTION         = "DATETIME";              //$NON-NLS-1$ //std SAS function
    public static final String TODAY_FUNCTION            = "TODAY";                 //$NON-NLS-1$ //std SAS function
    public static final String TIMEPART_FUNCTION         = "TIMEPART";              //$NON-NLS-1$ //std SAS function
    public static final String DATEPART_FUNCTION         = "DATEPART";              //$NON-NLS-1$ //std SAS function
    /**
     * DHMS builds a datetime from a date plus hour, minute and second values. MDY builds a date
     * from month, day and year.
     */
    public static final String DHMS_FUNCTION             = "DHMS";                  //$NON-NLS-1$ //std SAS function
    public static final String MDY_FUNCTION              = "MDY";                   //$NON-NLS-1$ //std SAS function
    public static final String YYQ_FUNCTION              = "YYQ";                   //$NON-NLS-1$ //std SAS function
    public static final String HMS_FUNCTION              = "HMS";                   //$NON-NLS-1$ //std SAS function
    public static final String DAY_FUNCTION              = "DAY";                   //$NON-NLS-1$ //std SAS function
    public static final String WEEKDAY_FUNCTION          = "WEEKDAY";               //$NON-NLS-1$ //std SAS function
    public static final String MONTH_FUNCTION            = "MONTH";                 //$NON-NLS-1$ //std SAS function
    public static final String YEAR_FUNCTION             = "YEAR";                  //$NON-NLS-1$ //std SAS function
    public static final String QTR_FUNCTION              = "QTR";                   //$NON-NLS-1$ //std SAS function
    public static final String WEEK_FUNCTION             = "WEEK";                  //$NON-NLS-1$ //std SAS function
    public static final String HOUR_FUNCTION             = "HOUR";                  //$NON-NLS-1$ //std SAS function
    public static final String MINUTE_FUNCTION           = "MINUTE";                //$NON-NLS-1$ //std SAS function
    public static final String SECOND_FUNCTION           = "SECOND";                //$NON-NLS-1$ //std SAS function
    public static final String JULDATE7_FUNCTION         = "JULDATE7";              //$NON-NLS-1$ //std SAS function
    /**
     * The quotes are part of the value, so it can be placed directly as a string literal argument.
     */
    public static final String SINGLE_QUOTED_U           = "'u'";                   //$NON-NLS-1$
}
