package com.ralnoro.analytics.mfg.warranty.coreapi.dview.client;

import com.ralnoro.text.SASFormat;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/**
 * Parses and formats percent values for InputFields in the current locale.
 * @see InputField
 * @see InputFieldValidator
 */
public class PercentInputFieldValidator extends NumericInputFieldValidator
{
	private static final long serialVersionUID = 0x4040L;
	private static final String INTERNAL_PERCENT_SYMBOL = "%";
    private static final char NULL_CHAR = '\u0000';
    private char        _percentSymbol  = NULL_CHAR;
    private char        _groupingSeparator  = NULL_CHAR;
    private char        _decimalSeparator   = NULL_CHAR;
    private NumberFormat _numericFormat;
    private NumberFormat _numberFormatWithoutPercentSymbol;
   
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
    public PercentInputFieldValidator( Locale locale, boolean allowZero, boolean bigNumber, short sign )
        throws IllegalArgumentException
    {
        super( locale, allowZero, bigNumber, sign );

        _numericFormat = (DecimalFormat)NumberFormat.getPercentInstance( getLocale() );

        if( _numericFormat instanceof DecimalFormat ) {
			
			_numberFormatWithoutPercentSymbol = removeSymbolFromNumberFormat( (DecimalFormat)_numericFormat, PercentInputFieldValidator.INTERNAL_PERCENT_SYMBOL);
			
            _groupingSeparator = ((DecimalFormat)_numericFormat).
                                 getDecimalFormatSymbols().getGroupingSeparator();
            _decimalSeparator = ((DecimalFormat)_numericFormat).
                                 getDecimalFormatSymbols().getDecimalSeparator();
            _percentSymbol = ((DecimalFormat)_numericFormat).
                                 getDecimalFormatSymbols().getPercent();
				 
        } else {
			
			_numberFormatWithoutPercentSymbol = _numericFormat;
			
		}

    }
    
    public PercentInputFieldValidator( Locale locale, SASFormat sasFormat ) throws IllegalArgumentException
	{
		super( locale, sasFormat );

		DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols( getLocale() );
		_groupingSeparator = formatSymbols.getGroupingSeparator();
		_decimalSeparator = formatSymbols.getDecimalSeparator();
		_percentSymbol = formatSymbols.getPercent();
	}
    	
    /**
     * @see com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValidator#parseValue
     */
    public Object parseValue( String value ) throws IllegalArgumentException
    {
        Number n = null;

		if( hasSASFormat() ) {
			
			try {
				
				n = (Number)getSASFormat().parseObject( value );
			
			} catch (ParseException e) {
			
				throw new IllegalArgumentException( "Invalid percent value: " + value );
			
			}
			
		} else {
						
			NumberFormat format = null;
			
			// Values entered without the percent symbol are parsed as plain numbers
			if( _percentSymbol != NULL_CHAR ){
							
				if( value.indexOf(_percentSymbol) != -1 ){
				
					format = _numericFormat;
					
				} else {
					
					format = _numberFormatWithoutPercentSymbol;
					
				}
										
			} else {
				
				format = _numericFormat;
				
			}
						
			n = parse( format, value );

		}

        checkCommonNumericAttributes( n );

        n = cast( n, Double.class );

        return n;
    }

    /**
     * @see com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValidator#formatValue
     */
    public String formatValue( Object value ) throws IllegalArgumentException
    {
        Number  number = checkCommonNumericAttributes( (Number)value );
        String result  = null;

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
     * Accepts digits, the locale's grouping separator, decimal separator and percent symbol and,
     * unless only positive values are allowed, the minus sign.
     */
    public boolean isValidChar( char ch )
    {
        return
            ( Character.isDigit( ch ) ) ||
            ( ( getSign() <= 0 ) && ( ch == '-' ) ) ||
            ( ( ( _groupingSeparator != NULL_CHAR ) &&
                ( ch == _groupingSeparator ) ) ||
              ( ( _decimalSeparator != NULL_CHAR ) &&
                ( ch == _decimalSeparator ) ) ||
              ( ( _percentSymbol != NULL_CHAR ) &&
                ( ch == _percentSymbol ) ) );

    }

    protected NumberFormat getNumberFormat()
    {
        return _numericFormat;
    }

}
