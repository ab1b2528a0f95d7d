package com.ralnoro.analytics.mfg.warranty.coreapi.dview.client;

import com.ralnoro.text.SASFormat;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/**
 * Parses and formats integer values for InputFields.
 * A value is parsed into a
 * java.lang.Integer (for bigNumber = false) java.lang.Long (for bigNumber = true);
 *
 *
 * @see InputField
 * @see InputFieldValidator
 */
public class IntegerInputFieldValidator extends NumericInputFieldValidator
{
	private static final long serialVersionUID = 0x4040L;
	private static final char NULL_CHAR = '\u0000';

    private char        _groupingSeparator  = NULL_CHAR;
    private char        _decimalSeparator   = NULL_CHAR;
    private NumberFormat _numericFormat;

    /**
     * Constructor
     * @param locale
     * @param allowZero if allowZero is passed as false, then zeros
     *        are not allowed as an input value.
     * @param bigNumber if true, then number values can be large
     * @param sign
     *              &lt;0 only negative values allowed
     *               0 neither / both positive or negative values allowed,
     *              &gt;0 only positive values allowed
     */
    public IntegerInputFieldValidator( Locale locale, boolean allowZero, boolean bigNumber, short sign )
        throws IllegalArgumentException
    {
        super( locale, allowZero, bigNumber, sign );

        _numericFormat = NumberFormat.getIntegerInstance( getLocale() );
        _numericFormat.setParseIntegerOnly( true );

        if( _numericFormat instanceof DecimalFormat ) {
            _groupingSeparator = ((DecimalFormat)_numericFormat).
                                 getDecimalFormatSymbols().getGroupingSeparator();
            _decimalSeparator = ((DecimalFormat)_numericFormat).
                                 getDecimalFormatSymbols().getDecimalSeparator();
        }
    }

    public IntegerInputFieldValidator( Locale locale, SASFormat format ) throws IllegalArgumentException
	{
		super( locale, format );
		_groupingSeparator = new DecimalFormatSymbols( getLocale() ).getGroupingSeparator();
	}

	/**
     * @see com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValidator#parseValue
     */
    public Object parseValue( String value ) throws IllegalArgumentException
    {
        Number  number;

        try {
            if( hasSASFormat() ) {
				number = (Number)getSASFormat().parseObject( value );
			} else {
				number = parse( _numericFormat, value );
			}

            Class clazz = isBigNumber() ? Long.class : Integer.class;

            checkCommonNumericAttributes( number );

            number = cast( number, clazz );
        } catch( NumberFormatException e ) {
            throw new IllegalArgumentException( "Invalid integer value: " + value );
        } catch (ParseException e) {
			throw new IllegalArgumentException( "Invalid integer value: " + value );
		}

        return number;
    }

    /**
     * @see com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValidator#formatValue
     */
    public String formatValue( Object value ) throws IllegalArgumentException
    {
        Number number = checkCommonNumericAttributes( (Number)value );
        String result = null;

        if( hasSASFormat() ) {
			result = getSASFormat().format( value );
		} else {
			result = _numericFormat.format( number );
		}
        // Remove any leading or trailing blanks (used by SAS formats
        // for positive/negative numbers).
        if( result != null ) {
            result = result.trim();
        }

        return result;
    }

    /**
     * Accepts digits, the locale's grouping separator and, unless only positive values are
     * allowed, the minus sign.
     */
    public boolean isValidChar( char ch )
    {
        return
            ( Character.isDigit( ch ) ) ||
            ( ( getSign() <= 0 ) && ( ch == '-' ) ) ||
            ( ( ( _groupingSeparator != NULL_CHAR ) &&
                ( ch == _groupingSeparator ) ) );

    }

	protected NumberFormat getNumberFormat()
	{
		return _numericFormat;
	}

}
