package com.ralnoro.analytics.mfg.warranty.coreapi.dview.client;

import com.ralnoro.text.SASFormat;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * Parses and formats Numeric values for InputFields in the current locale.
 *
 *
 * @see InputField
 * @see InputFieldValidator
 */
public abstract class NumericInputFieldValidator extends FormattedInputFieldValidator
{
	private static final long serialVersionUID = 0x4040L;
    private final boolean	_allowZero;
    private final short		_sign;
    private final boolean	_bigNumber;
    private Number			_minValue;
    private Number			_maxValue;

    /**
     * Constructor
     * @param locale
     * @param allowZero if allowZero is passed as false, then zeros
     *        are not allowed as an input value.
     * @param bigNumber if true, then number values can be large
     * @param sign
     *              &lt;0 only negative values allowed
     *              0 neither / both positive or negative values allowed,
     *              &gt;0 only positive values allowed
     */
    public NumericInputFieldValidator( Locale locale, boolean allowZero, boolean bigNumber, short sign )
        throws IllegalArgumentException
    {
        super( locale );
        _allowZero  = allowZero;
        _bigNumber  = bigNumber;
        _sign       = sign;
    }
 
    /**
     * A validator built from a SAS format accepts zero, big numbers and either sign; only min and
     * max bounds can restrict it.
     */
    public NumericInputFieldValidator( Locale locale, SASFormat sasFormat ) throws IllegalArgumentException
	{
		super( locale, sasFormat );
		
		_allowZero  = true;
		_bigNumber  = true;
		_sign       = 0;
	}

    /**
     * @see com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValidator#isNumeric
     */
    public boolean isNumeric()
    {
        return true;
    }

    /**
     * If minValue is non-null, only values greater than or equal to minValue will
     * be allowed in the input field.
     * If maxValue is non-null, only values less than or equal to maxValue will
     * be allowed in the input field.
     * This can be used in conjunction with the sign parameter.
     *
     * @param minValue the min allowed value. May be null denoting no min.
     * @param maxValue the max allowed value. May be null denoting no max.
     */
    public void setMinMaxValues( Number minValue, Number maxValue )
    {
        // Both bounds are cleared first so the old ones cannot reject the new. Order matters here:
        // the min is set before the max is checked, so a max below the new min throws, leaving the
        // min set and the max null. Each bound must also pass the zero and sign rules.
        _minValue = null;
        _maxValue = null;

        if( minValue != null ) {
			_minValue = checkCommonNumericAttributes( minValue );
		}
		
        if( maxValue != null ) {
			_maxValue = checkCommonNumericAttributes( maxValue );
		}
    }

    /**
     * @see #setMinMaxValues
     */
    public Number getMinValue()
    {
        return _minValue;
    }

    /**
     * @see #setMinMaxValues
     */
    public Number getMaxValue()
    {
        return _maxValue;
    }

    /**
     * @see #NumericInputFieldValidator
     */
    public boolean isAllowZero()
    {
        return _allowZero;
    }

    /**
     * 
     * @see #NumericInputFieldValidator
     */
    public boolean isBigNumber()
    {
        return _bigNumber;
    }

    /**
     * @see #NumericInputFieldValidator
     */
    public short getSign()
    {
        return _sign;
    }

    /**
     * Returns the maximum number of digits allowed in the fraction portion of a number.
     * The default is zero.
     */
    public int getMaxFractionDigits()
    {
        int result = 0;
        // The format is null in subclasses that hold none, such as one built from a SAS format;
        // zero is then returned.
        NumberFormat format = getNumberFormat();
        if( format != null ) {
			result = format.getMaximumFractionDigits();
		}

        return result;
    }

	protected abstract NumberFormat getNumberFormat();

    /**
     * Check the value against the common attributes for numbers
     */
    protected Number checkCommonNumericAttributes( Object value ) throws IllegalArgumentException
    {
        // A null value also fails this test and is rejected with the same message.
        if( value instanceof Number == false ) {
            throw new IllegalArgumentException( "Value not a valid number: " + value );
        }

        Number number = (Number)value;
        // All checks compare doubles, so longs beyond 2^53 are compared after rounding:
        // 9007199254740993 is taken as 9007199254740992.
        double primitive = number.doubleValue();
         
        // Negative zero also counts as zero here.
        if( _allowZero == false && primitive == 0 ) {
            throw new IllegalArgumentException( "Zero not allowed as value: " + value );
        }

        // Check the sign
        if( _sign < 0 ) {
            // Zero passes both sign checks; only the zero rule above can reject it.
            if( primitive > 0 ) {
                throw new IllegalArgumentException( "Positive value not allowed: " + value );
            }
        } else if( _sign > 0 ) {
            if( primitive < 0 ) {
                throw new IllegalArgumentException( "Negative value not allowed: " + value );
            } 
        }

        if( _minValue != null && primitive < _minValue.doubleValue() ) {
            throw new IllegalArgumentException( "Values less than " + _minValue + 
                                                " not allowed: " + value );
        }

        if( _maxValue != null && primitive > _maxValue.doubleValue() ) {
            throw new IllegalArgumentException( "Values greater than " + _maxValue + 
                                                " not allowed: " + value );
        }

        return number;
    }
    
    /**
     * Accepts a DecimalFormat; returns a new DecimalFormat with the the symbol removed.
     * 
     * This method is used to remove the percent symbol from the format so that
     * we can parse values that are entered as real numbers. 
     */
    protected DecimalFormat removeSymbolFromNumberFormat( DecimalFormat format, String symbol ) {
        
        // replaceAll reads the symbol as a regular expression, and the percent sign has no special
        // meaning there. The format is cloned so the one passed in is left unchanged.
        String pattern = format.toPattern();
        
        String newPattern = pattern.replaceAll( symbol, "" );
        
        DecimalFormat newFormat = (DecimalFormat) format.clone();
        
        newFormat.applyPattern( newPattern );
               
        // Removing the symbol can leave a lone space, as with a pattern like '#,##0 %'. That space
        // is cleared so input without it still parses.
        if( newFormat.getPositivePrefix().equals( " " ) ) {
            newFormat.setPositivePrefix( "" );
        }
        
        if( newFormat.getPositiveSuffix().equals( " " ) ) {
            newFormat.setPositiveSuffix( "" );
        }  
        
        if( newFormat.getNegativePrefix().equals( " " ) ) {
            newFormat.setNegativePrefix( "" );
        }
        
        if( newFormat.getNegativeSuffix().equals( " " ) ) {
            newFormat.setNegativeSuffix( "" );
        }
        
        return newFormat;
                
    }
      
    protected Number cast( Number number, Class clazz ) throws IllegalArgumentException
    {
    	// If the value is already of the requested class, the same instance is returned. Otherwise
    	// the usual narrowing applies: 2.9 becomes Long 2, and Long 3000000000 becomes Integer
    	// -1294967296.
    	if( clazz.getName().equals( number.getClass().getName() ) == false ) {
			if( clazz.getName().equals( Double.class.getName() ) ) {
				double d = number.doubleValue();
				number = new Double( d );
			} else if( clazz.getName().equals( Float.class.getName() ) ) {
				float f = number.floatValue();
				number = new Float( f );
			} else if( clazz.getName().equals( Long.class.getName() ) ) {
				long l = number.longValue();
				number = new Long( l );
			} else if( clazz.getName().equals( Integer.class.getName() ) ) {
				int i = number.intValue();
				number = new Integer( i );
			} else if( clazz.getName().equals( Short.class.getName() ) ) {
				short s = number.shortValue();
				number = new Short( s );
			} else if( clazz.getName().equals( Byte.class.getName() ) ) {
				byte b = number.byteValue();
				number = new Byte( b );
			} else {
				throw new IllegalArgumentException( "Class not a numeric type: " + clazz );
			}
    	}

    	return number;
    }

    /**
     * Returns the numeric value represented by String value.
	 *
     * Unlike NumberFormat.parse alone, an exception is thrown
     * if the string contains junk characters beyond the parsed value.
     * @return Returns the Number value for string; null if value is null.
     */
    protected Number parse(NumberFormat numericFormat, String value )
    {
		if( value == null ) {
			return null;
		}

        ParsePosition ppos = new ParsePosition(0);
        
        Number n = numericFormat.parse(value, ppos);

		// NumberFormat.parse stops at the first character it cannot use, and anything left over is
		// rejected, so '12abc' fails. An empty string parses to null without an exception.
		if( ppos.getIndex() < value.length() ) {
			throw new IllegalArgumentException( "Invalid value: " + value );
		}

        return n;
    }

}
