package com.ralnoro.analytics.risk.c_shared.util;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;

/**
 * Utility for manipulating doubles and their object equivalents.
 * <p>
 * Floating-point rounding errors can make values that should be equal differ
 * slightly, so 1.0 + .0001 - .0001 may not compare equal to 1.0. This class
 * rounds operands and results through a NumberFormat so that such values
 * compare as equal at the format's precision.
 */
public final class DoubleUtils {

    /** Static double values. */
    public final static Double ZERO = new Double(0.0D);
    public final static Double NaN = new Double(java.lang.Double.NaN);
    
    /** Format used when no instance format is set. */
    private static NumberFormat _defaultFormat;

    /** Format set by an instance created with a positive precision. */
    private static NumberFormat _format;
    
    /** Default calculation precision: keep the format's setting. */
    private static final int FORMAT_PRECISION = -1;
    
    
    /**
     * Use getInstance().
     */
    private DoubleUtils() {
        // -1 leaves the shared _format as it is, so getInstance() picks up any precision set
        // earlier through getInstance(int).
        this( FORMAT_PRECISION );
    }
    
    
    /**
     * Use getInstance( int ). A positive precision sets the shared format.
     */
    private DoubleUtils( int precision ) {
        // Only a positive precision replaces _format. Because _format is static, the change
        // applies to every instance, including those created later with getInstance(). 0 or a
        // negative value keeps the current format.
        if( precision > 0 ) {
            _format = NumberFormat.getNumberInstance();
            _format.setMaximumFractionDigits( precision );
            _format.setMinimumFractionDigits( precision );
        }
    }
    
    
    /**
     * Get the default for any non-specific calculations. For instance, if the number format
     * is passed in null, then this format is used.
     * 
     * @return NumberFormat
     */
    public static NumberFormat getDefaultNumberFormat(){
        // Created on first use with 12 fraction digits. setDefaultNumberFormat and
        // setDefaultPrecision change it for every caller without an instance format.
        if( _defaultFormat == null ){
            _defaultFormat = NumberFormat.getNumberInstance();
            _defaultFormat.setMinimumFractionDigits( 12 );
            _defaultFormat.setMaximumFractionDigits( 12 );
        }
        return _defaultFormat;
    }
    
    /**
     * Set the default for any non-specific calculations. 
     * 
     * @param format
     */
    public static void setDefaultNumberFormat( NumberFormat format ){
        _defaultFormat = format;
    }
    
    /**
     * Set the default calculation precision for any non-specific calculations.
     * 
     * @param int digits
     */
    public static void setDefaultPrecision( int digits ){
        NumberFormat format = getDefaultNumberFormat();
        // Setting minimum and maximum together rounds and pads to exactly digits places.
        // getDefaultPrecision reads the minimum back.
        format.setMinimumFractionDigits( digits );
        format.setMaximumFractionDigits( digits );
    }
    
    /**
     * Get the default calculation precision for any non-specific calculations.
     * 
     * @return int digits
     */
    public static int getDefaultPrecision(){
        return getDefaultNumberFormat().getMinimumFractionDigits();
    }
    
    

    /** 
     * Creates a new instance of the DoubleUtils class to be used to access
     * the utility methods that are inside this class.
     * <p>
     * This instance is not thread-safe.
     * 
     * @return DoubleUtils returns a DoubleUtils to use non-static utility methods.
     */
    public static DoubleUtils getInstance(){
        return new DoubleUtils();
    }
    
    
    public static DoubleUtils getInstance( int precision ){
        return new DoubleUtils( precision );
    }
    

    /** 
     * Returns the format set by a positive precision, or the default number format.
     * 
     * @return NumberFormat
     */
    public NumberFormat getNumberFormat(){
        // Once any instance has been built with a positive precision, _format wins over the
        // default format for all instances.
        return (_format != null) ? _format : getDefaultNumberFormat();
    }

    
    
    /**
     * Returns whether the two values are equal after rounding both with the
     * current number format.
     * 
     * @param d1 in <code>Double</code>.
     * @param d2 in <code>Double</code>.
     * @return true, if the condition is valid. Otherwise, false.
     */
    public boolean equals( Double d1, Double d2 ) {
        // Example at 2 fraction digits: 1.004 and 0.996 both format as 1.00, so they are equal.
        return this.equals( d1, d2, FORMAT_PRECISION, null );
    }
    
    
    /**
     * Same as above for primitive <code>double</code> value passed in.
     * 
     * @param d1 in <code>double</code>.
     * @param d2 in <code>double</code>.
     * @return true, if the condition is valid. Otherwise, false.
     */
    public boolean equals( double d1, double d2 ){
        return this.equals( toDouble(d1), toDouble(d2) );
    }
    
    
    /**
     * Same as above for mixed types <code>Double</code> value, and a primitive 
     * <code>double</code> value passed in.
     * 
     * @param d1 in <code>Double</code>.
     * @param d2 in <code>double</code>.
     * @return true, if the condition is valid. Otherwise, false.
     */
    public boolean equals( Double d1, double d2 ){
        return this.equals( d1, toDouble(d2) );
    }
    
    
    /**
     * Same as above for mixed types <code>double</code> value, and a 
     * <code>Double</code> value passed in.
     * 
     * @param d1 in <code>double</code>.
     * @param d2 in <code>Double</code>.
     * @return true, if the condition is valid. Otherwise, false.
     */
    public boolean equals( double d1, Double d2 ){
        return this.equals( toDouble(d1), d2 );
    }
    
    
    /**
     * Decides whether two doubles are approximately the same to a specified
     * precision, i.e., minimum fraction digits.
     * 
     * @param d1 in <code>Double</code>.
     * @param d2 in <code>Double</code>.
     * @param precision in <code>int</code>; -1 keeps the format's setting.
     * @param format <code>NumberFormat</code> | null for the current format.
     * @return true, if the condition is valid. Otherwise, false.
     */
    public boolean equals( Double d1, Double d2, int precision, NumberFormat format ){
        // Values are equal when they round to the same double. A null becomes NaN, so equals(null,
        // null) is true.
        return compareTo( d1, d2, precision, format ) == 0;
    }
    
    
    /**
     * Compare the two doubles, so we can make some kind of ordering on
     * the values.
     * <p>
     * Returns the value 0 if d1 is equal to the argument d2; a value less
     * than 0 if d1 is numerically less than the d2; and a value greater
     * than 0 if d1 is numerically greater than the argument d2.
     * 
     * @param d1 in <code>double</code>. 
     * @param d2 in <code>double</code>.
     * @return 0 if equal AND 1 | -1 if not equal, respectively.
     */
    public int compareTo( double d1, double d2 ){
        return compareTo( toDouble(d1), toDouble(d2) );
    }
    
    
    /**
     * Same as above but with mixed type values passed in.
     * 
     * @param d1 in <code>Double</code>. 
     * @param d2 in <code>double</code>.
     * @return 0 if equal AND 1 | -1. That is all.
     */
    public int compareTo( Double d1, double d2 ){
        return compareTo( d1, toDouble(d2) );
    }
    
    
    /**
     * Same as above but with mixed type values passed in.
     * 
     * @param d1 in <code>double</code>. 
     * @param d2 in <code>Double</code>.
     * @return 0 if equal AND 1 | -1. That is all.
     */
    public int compareTo( double d1, Double d2 ){
        return compareTo( toDouble(d1), d2 );
    }
    
    
    /**
     * Same as above but only pass in 2 numbers.
     * 
     * @param d1 in <code>Double</code>. 
     * @param d2 in <code>Double</code>.
     * @return 0 if equal AND 1 | -1. That is all.
     */
    public int compareTo( Double d1, Double d2 ){
        return compareTo( d1, d2, FORMAT_PRECISION, null );
    }
    
    
    /**
     *  Utility methods for comparing Double.
     * 
     * @param d1 in <code>Double</code>. 
     * @param d2 in <code>Double</code>.
     * @param precision in <code>int</code>; -1 keeps the format's setting.
     * @return 0 if equal AND 1 | -1. That is all.
     */
    public int compareTo( Double d1, Double d2, int precision, NumberFormat format ) {
        d1 = toDouble( d1, precision, format );
        d2 = toDouble( d2, precision, format );
        // Double.compareTo is used, so NaN sorts above every number and equals itself. That
        // includes a null or unparsable input.
        return d1.compareTo( d2 );
    }
    
    
    
    
    /**
     * Adds two values, rounding the operands and the result with the current number format.
     * 
     * @param d1 first value.
     * @param d2 second value.
     * @return double rounded sum.
     */
    public double add( double d1, double d2 ){
        return add(toDouble(d1), toDouble(d2));
    }
    
    
    public Double add( Double d, double r ){
        return add(d, toDouble(r));
    }
    
    
    public Double add( double d, Double r ){
        return add(toDouble(d), r);
    }
    
    
    public Double add( Double d, Double r ){
        return add( d, r, FORMAT_PRECISION, null );
    }
    
    
    /**
     * Adding 2 numbers without losing precision. Example
     * 0.42536675120367767E7 + -0.42536675120367745E7 = 2.0000000013969839E-8 != 0
     * 
     * @param d
     * @param r
     * @param precision
     * @return Double
     */
    public Double add( Double d, Double r, int precision, NumberFormat format ){
        // A null operand returns the other one unchanged and unrounded. Two nulls give null.
        if( d == null )
            return r;
        if( r == null )
            return d;
        if( isNonFinite( d ) || isNonFinite( r ) )
            return toDouble( d.doubleValue() + r.doubleValue(), precision, format );
        // Operands are rounded first, added exactly as BigDecimal, and the sum is rounded once
        // more.
        BigDecimal b_d = toBigDecimal( d, precision, format );
        BigDecimal b_r = toBigDecimal( r, precision, format );
        // Example at the default 12 digits: 4253667.5120367767 + -4253667.5120367745 gives
        // 2.0000000013969839E-8, which rounds to 2.0E-8.
        return toDouble( b_d.add( b_r ).doubleValue(), precision, format );
    }
    
    
    /**
     * Subtracts r from d, rounding the operands and the result with the current number format.
     * 
     * @param d value.
     * @param r value to subtract.
     * @return double rounded difference.
     */
    public double subtract( double d, double r ){
        return subtract(toDouble(d), toDouble(r));
    }
    
    
    public Double subtract( Double d, double r ){
        return subtract(d, toDouble(r));
    }
    
    
    public Double subtract( double d, Double r ){
        return subtract(toDouble(d), r);
    }
    
    
    public Double subtract( Double d, Double r ){
        return subtract( d, r, FORMAT_PRECISION, null );
    }
    
    
    public Double subtract( Double d, Double r, int precision, NumberFormat format ){
        // A null minuend counts as zero. A null subtrahend returns d unrounded.
        d = (d == null) ? ZERO : d;
        if( r == null )
            return d;
        if( isNonFinite( d ) || isNonFinite( r ) )
            return toDouble( d.doubleValue() - r.doubleValue(), precision, format );
        BigDecimal b_d = toBigDecimal( d, precision, format );
        BigDecimal b_r = toBigDecimal( r, precision, format );
        return toDouble( b_d.subtract( b_r ).doubleValue(), precision, format );
    }
    
    
    /**
     * Multiplies two values, rounding the operands and the result with the current number format.
     * 
     * @param d1 first value.
     * @param d2 second value.
     * @return double rounded product.
     */
    public double multiply( double d1, double d2 ){
        return multiply( toDouble(d1), toDouble(d2) );
    }
    
    
    public Double multiply( Double d, double multiplier ){
        return multiply( d, toDouble( multiplier ) );
    }
    
    
    public Double multiply( double d, Double multiplier ){
        return multiply( toDouble( d ), multiplier );
    }
    
    
    public Double multiply( Double d, Double multiplier ){
        return multiply( d, multiplier, FORMAT_PRECISION, null );
    }
    
    
    public Double multiply( Double d, Double multiplier, int precision, NumberFormat format ){
        // Null factors count as zero, so any null makes the product 0.
        d = (d == null) ? ZERO : d;
        multiplier = (multiplier == null) ? ZERO : multiplier;
        if( isNonFinite( d ) || isNonFinite( multiplier ) )
            return toDouble( d.doubleValue() * multiplier.doubleValue(), precision, format );
        BigDecimal b_d = toBigDecimal( d, precision, format );
        BigDecimal b_multiplier = toBigDecimal( multiplier, precision, format );
        // The product of rounded factors can carry twice their digits before this final rounding,
        // e.g. at 2 digits 1.25 × 1.25 = 1.5625 becomes 1.56.
        return toDouble( b_d.multiply( b_multiplier ).doubleValue(), precision, format );
    }
    
    
    /**
     * Divides d1 by d2 and rounds the result with the current number format.
     * 
     * @param d1 dividend.
     * @param d2 divisor.
     * @return double rounded quotient.
     */
    public double divide( double d1, double d2 ){
        return divide( toDouble(d1), toDouble(d2) );
    }
    
    
    public Double divide( Double d, double divisor ){
        return divide( d, toDouble( divisor ) );
    }
    
    public Double divide( double d, Double divisor ){
        return divide( toDouble( d ), divisor );
    }
    
    
    public Double divide( Double d, Double divisor ){
        return divide( d, divisor, FORMAT_PRECISION, null );
    }
    
    
    /**
     * Unlike the other operations, the operands are not rounded first and no BigDecimal is used.
     * Only the quotient is rounded. A null or zero divisor makes the raw quotient infinite, or NaN
     * when d is also zero.
     */
    public Double divide( Double d, Double divisor, int precision, NumberFormat format ){
        d = (d == null) ? ZERO : d;
        divisor = (divisor == null) ? ZERO : divisor;
        double d1 = d.doubleValue();
        double d2 = divisor.doubleValue();
        double quotient = d1 / d2;
        return toDouble( quotient, precision, format );
    }
    
    
    
    /**
     * Formats the value with the current number format.
     * 
     * @param d the value.
     * @return the formatted value.
     */
    public String toString( double d ){
        return toString( d, FORMAT_PRECISION, null );
    }
    
    
    public String toString( Double d ){
        return this.toString( d, FORMAT_PRECISION, null );
    }
    
    
    /**
     * Convert the number passed in to the output format required.
     * 
     * @param d double. The double-ish input.
     * @param precision int. Minimum fraction digits; -1 keeps the format's setting.
     * @param format NumberFormat instance, or null for the current format.
     * @return String representing the number in proper format.
     */
    public String toString( double d, int precision, NumberFormat format ){
        // The value is rounded with the current format first and then formatted with format, so a
        // different format rounds it a second time.
        return toString( toDouble(d, precision, null), precision, format );
    }
    
    
    /**
     * Same as above except, if a <code>Double</code> is passed in a null value,
     * then returns "null".
     * 
     * @param d double. The double-ish input.
     * @param precision int. Minimum fraction digits; -1 keeps the format's setting.
     * @param format NumberFormat instance, or null for the current format.
     * @return String representing the number in proper format.
     */
    public String toString( Double d, int precision, NumberFormat format ){
        if( d == null )
            return String.valueOf(d);
        format = (format == null) ? this.getNumberFormat() : format;
        int p = -1;
        int m = -1;
        // precision changes only the minimum fraction digits, and only for this call. Rounding
        // still follows the format's maximum fraction digits. -1 skips this step.
        if( precision != -1 ){
            p = format.getMinimumFractionDigits();  // save, then set back
            m = format.getMaximumFractionDigits();
            format.setMinimumFractionDigits( precision );
        }
        // The text may contain grouping separators, e.g. 1,234.50 at 2 digits in an English
        // locale. parse with the same format accepts them.
        String s_d = format.format( d.doubleValue() );
        if( p != -1 ){
            format.setMinimumFractionDigits( p );
            format.setMaximumFractionDigits( m );
        }
        return s_d;
    }
    
    
    /**
     * Rounds the value by formatting it with the current number format and
     * parsing it back.
     * 
     * @param d double to round.
     * @return rounded value.
     */
    public double asDouble( double d ) {
        return toDouble(d).doubleValue();
    }
    
    
    public Double toDouble( double d ) {
        return toDouble( d, FORMAT_PRECISION, null );
    }
    
    
    public double asDouble( double d, int precision, NumberFormat format ){
        return toDouble( d, precision, format );
    }
    
    
    public Double toDouble( double d, int precision, NumberFormat format ){
        return toDouble( new Double(d), precision, format );
    }
    
    
    public double asDouble( Double d ) {
        return toDouble(d).doubleValue();
    }
    
    
    public Double toDouble( Double d ) {
        return toDouble( d, FORMAT_PRECISION, null );
    }
    
    
    public double asDouble( Double d, int precision, NumberFormat format ){
        return toDouble( d, precision, format );
    }
    

    /**
     * Rounds the value by formatting it with the given or current number format
     * and parsing it back. If the formatted text can not be parsed, returns NaN.
     * 
     * @param d value to round.
     * @param precision minimum fraction digits; -1 keeps the format's setting.
     * @param format NumberFormat instance, or null for the current format.
     * @return rounded value.
     */
    public Double toDouble(Double d, int precision, NumberFormat format) {
        format = (format == null) ? this.getNumberFormat() : format;
        String s = toString( d, precision, format );
        Number n;
        try {
            // Parsing with the same format reverses the separators toString wrote. Unparsable text
            // becomes NaN.
            n = format.parse( s );
        } catch (ParseException e) {
            n = NaN;
        }
        // parse may return a Long for whole numbers, so the value is taken through doubleValue.
        double result = n.doubleValue();
        return new Double(result);
    }
    
    
    private static boolean isNonFinite( Double v ){
        return v.isNaN() || v.isInfinite();
    }
    
    
    public BigDecimal toBigDecimal( double d, int precision, NumberFormat format ){
        return toBigDecimal( new Double(d), precision, format );
    }
    
    
    public BigDecimal toBigDecimal( Double d, int precision, NumberFormat format ){
        format = (format == null) ? this.getNumberFormat() : format;
        String s = toString( d, precision, format );
        Number n;
        try {
            n = format.parse( s );
        } catch (ParseException e) {
            n = NaN;
        }
        double dd = n.doubleValue();    // convert to double to forward on to BigDecimal
        return new BigDecimal(dd);
    }
}
