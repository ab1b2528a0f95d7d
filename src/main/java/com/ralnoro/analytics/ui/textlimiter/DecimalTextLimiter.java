package com.ralnoro.analytics.ui.textlimiter;

import javax.swing.text.Document;

public class DecimalTextLimiter extends IntegerTextLimiter {

    public DecimalTextLimiter() {
        super( );
    }

    /**
     * Verifies that the text fed into the JTextComponent is valid.  In addition to the checks of the super class, the text is rejected when
     * the document would contain more than one decimal separator.
     *
     * @param line the document begin modified.
     * @param offset the offset from zero the string starts.
     * @param length the length of string.
     * @param text the String to test whether or not it is valid.
     *
     * @return <code>true</code> if the text is valid; otherwise <code>false</code>.
     *
     * @see #getText(Document)
     */
    @Override
    protected boolean isValidInput(Document line, int offset, int length, String text) {
        boolean valid = super.isValidInput(line,offset,length,text);
                                  // Inspect the given (incoming) text (the one we are accepting)
        if ((valid)&&(text.indexOf(DECIMAL)!=(-1)))
        {
            // This check runs only when the inserted text holds a separator. The document already
            // contains the insertion, so typing '.' into "1.5" (with '.' as DECIMAL) gives two
            // separators and is vetoed.
            String content = getText(line);
            int index = 0;

                                  // Throw-out text containing more than 1 decimal separator, since this is invalid.
            if ((((index=content.indexOf(DECIMAL))!=(-1))&&(content.indexOf(DECIMAL,index+1)!=(-1))))
            {
                valid = false;
            }
        }

        return valid;
    }

    /**
     * Evaluates the supplied character to determine whether or not the character is valid.<br>
     * In addition to the characters accepted by the super class, the decimal separator is accepted.
     *
     * @param ch the character to be evaluated.
     *
     * @return <code>true</code> if the character is determined to be valid; otherwise <code>false</code>.
     */
    protected boolean isValidCharacter(char ch) {
        boolean valid = super.isValidCharacter(ch);
        if (!valid)
        {
            // DECIMAL is the default locale's decimal separator, which may be ',' rather than '.'.
            valid = ch==(DECIMAL);
        }

        return valid;
    }

}
