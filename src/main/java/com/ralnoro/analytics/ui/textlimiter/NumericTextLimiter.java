package com.ralnoro.analytics.ui.textlimiter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParsePosition;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * The class <code>NumericTextLimiter</code> is an implementation of the <code>InputTextLimiter</code> that only accepts digits and the
 * grouping separator of the default locale.  Optionally, a minimum and a maximum value can be set; the content of the document is then
 * required to fall into that range.
 * <p>
 * The symbols used for numeric content (<em>MINUS</em>, <em>PLUS</em>, <em>DECIMAL</em> and <em>GROUPING</em>) are provided as constants
 * for the subclasses.
 */
public class NumericTextLimiter extends InputTextLimiter {

    /**
     * Null means no bound on that side; range checks run only when at least one bound is set.
     */
    private Number _min;
    private Number _max;

    /**
     * Instantiates a new <code>NumericTextLimiter</code>.
     */
    public NumericTextLimiter( ) {
        super( );
    }

    /**
     * Instantiates a new <code>NumericTextLimiter</code> and configures the minimum and maximum values of the range.
     *
     * @param min minimum value of a range.
     * @param max maximum value of a range.
     */
    public NumericTextLimiter(float min,float max) {
        this();
        // Bounds are stored as Float, so the comparisons below happen in float precision.
        setMinValue(new Float(min));
        setMaxValue(new Float(max));    
    }

    /**
     * Sets the minimum value of a range.
     *
     * @param min minimum value a range.
     */
    public final void setMinValue(float min) {
        setMinValue(new Float(min));
    }

    /**
     * Sets the maxmimum value of a range.
     *
     * @param max maxmimum value of a range.
     */
    public final void setMaxValue(float max) {
        setMaxValue(new Float(max));
    }

    /**
     * Sets the minimum value of a range.
     *
     * @param min minimum value of a range, or <code>null</code> for none.
     */
    public final void setMinValue(Number min) {
        _min = min;
    }

    /**
     * Sets the maxmimum value of a range.
     *
     * @param max maxmimum value of a range, or <code>null</code> for none.
     */
    public final void setMaxValue(Number max) {
        _max = max;
    }

    /**
     * Returns the minimum value for a range.
     *
     * @return minimum value for a range, or <code>Float.MIN_VALUE</code> if none is set.
     */
    public final float getMinValue() {
        // Float.MIN_VALUE is the smallest positive float, not the most negative one. isValidInput
        // reads _min directly and does not use this default.
        return (_min!=(null))?_min.floatValue():Float.MIN_VALUE;
    }

    /**
     * Returns the maximum value for a range.
     *
     * @return maximum value for a range, or <code>Float.MAX_VALUE</code> if none is set.
     */
    public final float getMaxValue() {
        return (_max!=(null))?_max.floatValue():Float.MAX_VALUE;
    }

	/**
     * Verifies that the supplied numeric input matches the constraints of the specified numeric range.
     * This is accomplished by converting the whole content of the document to a numeric value.  If the
     * value falls into the range specificed by this object, then the method returns <code>true</code>;
     * otherwise the value <code>false</code> is returned.
     * 
     * @param line the document begin modified.
	 * @param offset the offset from zero the string starts.
	 * @param length the length of string.
     * @param text the String to test whether or not it is valid.
     * 
     * @return <code>true</code> if the content of <code>document</code> is not less than the minimum value and
     * not greater than the maximum value for this range; otherwise <code>false</code>.
     * 
	 * @see #getText(Document)
	 */
    protected boolean isValidInput(Document line, int offset, int length, String text) {
        boolean verified = super.isValidInput(line,offset,length,text);
        if ((verified)&&(_min!=(null)||_max!=(null)))
        {
        	try
        	{
                // The whole document is checked, including the text just inserted. With range
                // 0..100, typing '0' into "15" gives "150", which is vetoed.
                String content = line.getText(0,line.getLength());

	            float value = parseValue(content);
	            // With only a maximum set, the result of the superclass check carries through
	            // unchanged.
	            verified = (_min!=(null))?(value>=(_min.floatValue())):verified;
	            verified = verified&&((_max!=(null))?(value<=(_max.floatValue())):true);
        	}
            catch(BadLocationException ble)
            {
                // An unreadable document range counts as invalid.
                verified = false;
            }
	        catch(NumberFormatException nfe)
	        {
	            // NOTE: If the field is empty then the attempt to parse
	            //       the numeric value from the content generated
	            //       exception NumberFormatException.  We keep the
	            //       document change events mutable.
                verified = true;
	        }
        }

        return verified;
    }

    /**
     * Evaluates the supplied character to determine whether or not the character is valid.<br>
     * Digits and the grouping separator are accepted.
     *
     * @param ch the character to be evaluated.
     *
     * @return <code>true</code> if the character is determined to be valid; otherwise <code>false</code>.
     */
    @Override
    protected boolean isValidCharacter(char ch) {
        // Character.isDigit accepts any Unicode decimal digit, not only '0' to '9'.
        boolean valid = Character.isDigit(ch);
        if (!valid)
        {
            // GROUPING comes from the default locale when the class loads, so it may be ',', '.'
            // or another character.
            char[] tokens = { GROUPING };
            for(int i=0;i<tokens.length;i++)
            {
                if (ch==(tokens[i]))
                {
                    valid = true; break;
                }
            }
        }

        return valid;
    }

    /**
     * Verifies the input provided to a <code>JTextComponent</code>.
     *
     * @param input a <code>JTextComponent</code> to verify its input.
    
     * @return <code>true</code> if the specified input is valid; otherwise <code>false</code>.
     */
    protected boolean verify(JTextComponent input) {
        boolean valid = super.verify(input);

        if (valid)
        {
            try
            {
                String content = input.getText();
                // Focus verification also needs the whole text to parse as a number, so an empty
                // field fails here even when it is not required.
                parseValue(content);
                
            }
            catch(NumberFormatException nfe)
            {
                valid = false;
            }
        }

        return valid;
    }

    /**
     * Parses the content with the number format of the default locale.  Text that this format does not
     * take whole, such as the exponent forms "1e-5" or "1E+5", is parsed as a Java float.
     *
     * @param content the text to parse.
     *
     * @return the parsed value.
     * @throws NumberFormatException if the content is not a number.
     */
    private static float parseValue(String content) {
        ParsePosition pos = new ParsePosition(0);
        Number number = NumberFormat.getInstance().parse(content,pos);
        if ((number==(null))||(pos.getIndex()!=content.length()))
        {
            return Float.valueOf(content).floatValue();
        }
        return number.floatValue();
    }

    /**
     * Static character element reprsenting the minus sign for the default locale.
     */
    private static char minus = '-';
    /**
     * Static character element reprsenting the plus sign.
     */
    private static char plus = '+';
    /**
     * Static character element reprsenting the decimal point element for the default locale.
     */
    private static char decimal = '.';
    /**
     * Static character element reprsenting the grouping element for the default locale.
     */
    private static char grouping = ',';

    /**
     * Static universal symbols (constants) for the minus element.
     */
    public static final char MINUS;
    /**
     * Static universal symbols (constants) for the plus element.
     */
    public static final char PLUS;
    /**
     * Static universal symbols (constants) for the decimal point element.
     */
    public static final char DECIMAL;
    /**
     * Static universal symbols (constants) for the grouping element.
     */
    public static final char GROUPING;

    /**
     * Static initializers run in textual order, so the locale symbols read here overwrite the
     * defaults above. PLUS keeps '+' because no plus sign is read from the symbols. The values are
     * fixed once the class is loaded; a later Locale.setDefault does not change them.
     */
    static
    {
        NumberFormat nf = NumberFormat.getInstance();
        // The cast needs the default NumberFormat to be a DecimalFormat; otherwise initializing
        // this class fails.
        DecimalFormat dcf = (DecimalFormat)(nf);
        dcf.setGroupingUsed(true);
        DecimalFormatSymbols symbols = dcf.getDecimalFormatSymbols();
        minus = symbols.getMinusSign();
        decimal = symbols.getDecimalSeparator();
        grouping = symbols.getGroupingSeparator();

        MINUS = NumericTextLimiter.minus;
        PLUS =  NumericTextLimiter.plus;
        DECIMAL = NumericTextLimiter.decimal;
        GROUPING = NumericTextLimiter.grouping;
    }
}
