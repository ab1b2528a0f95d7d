package com.ralnoro.analytics.ui.textlimiter;

import javax.swing.text.Document;

/**
 * The <code>InputTextLimiterFactory</code> class provides class methods that generate <code>InputTextLimiter</code> objects.
 */
public class InputTextLimiterFactory {

    /**
     * Creates a new instance of <code>DecimalTextLimiter</code>.
     *
     * @return a <code>DecimalTextLimiter</code> object.
     */
    public static DecimalTextLimiter createDecimalTextLimiter( ) {
        return new DecimalTextLimiter( );
    }

    /**
     * Creates a new instance of <code>ScientificNotationTextLimiter</code>.
     *
     * @return a <code>ScientificNotationTextLimiter</code> object.
     */
    public static ScientificNotationTextLimiter createScientificNotationTextLimiter( ) {
        return new ScientificNotationTextLimiter( );
    }

    /**
     * Creates a new instance of <code>NumericTextLimiter</code>.
     *
     * @return a <code>NumericTextLimiter</code> object.
     */
    public static NumericTextLimiter createNumericTextLimiter( ) {
        return new NumericTextLimiter( );
    }

    /**
     * Creates a new instance of <code>IntegerTextLimiter</code>.
     *
     * @return a <code>IntegerTextLimiter</code> object.
     */
    public static IntegerTextLimiter createIntegerTextLimiter( ) {
        return new IntegerTextLimiter( );
    }

    /**
     * Creates a new instance of <code>CharacterTextLimiter</code>.
     *
     * @return a <code>CharacterTextLimiter</code> object.
     */
    public static CharacterTextLimiter createCharacterTextLimiter( ) {
        return new CharacterTextLimiter( );
    }

    /**
     * Creates a new instance of <code>AlphaNumericTextLimiter</code>.
     *
     * @return a <code>AlphaNumericTextLimiter</code> object.
     */
    public static AlphaNumericTextLimiter createAlphaNumericTextLimiter( ) {
        return new AlphaNumericTextLimiter( );
    }

    /**
     * Creates a new <code>InputTextLimiter</code> that rejects input once the document holds more than the specified number of characters.
     *
     * @param length the number of characters allowed in the document.
     *
     * @return an <code>InputTextLimiter</code> set to the specified length.
     */
    public static InputTextLimiter createTextLengthLimiter(final int length) {
        // Each call returns a new limiter. The anonymous subclass does not consult
        // isValidCharacter, so any character is allowed.
        return new InputTextLimiter( ) {
            protected boolean isValidInput(Document doc,int offset,int len,String text) {
                boolean valid = text!=(null);
                if (valid)
                {
                    // The limit applies to the whole document, which already contains the
                    // insertion. With length 5, typing a sixth character makes getLength() 6 and
                    // the insertion is vetoed. A length of 0 or less rejects every insertion.
                    valid = doc.getLength()<=length;
                }

                return valid;
            }
        };

    }

}
