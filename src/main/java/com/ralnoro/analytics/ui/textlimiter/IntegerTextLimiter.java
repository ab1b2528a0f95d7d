package com.ralnoro.analytics.ui.textlimiter;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class IntegerTextLimiter extends NumericTextLimiter {

    public IntegerTextLimiter() {
        super( );
    }


    /**
     * Verifies that the text fed into the JTextComponent is valid.  In addition to the checks of the super class, a minus sign is
     * only accepted as the first character of the document.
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
    protected boolean isValidInput(Document line, int offset, int length, String text) {
        boolean valid = super.isValidInput(line,offset,length,text);
        // Checked when the text holds a minus, or when it is typed at offset 0 in front of a leading
        // minus, which moves that minus inside: "5" typed before "-12" gives "5-12".
        if ((valid)&&(text.length()>0)&&((text.indexOf(MINUS)!=(-1))||((offset==0)&&(getText(line).indexOf(MINUS,length)==length))))
        {
            try
            {
                // The document already includes the inserted text, so content is never empty here
                // and charAt(0) cannot fail.
                String content = line.getText(0,line.getLength());
                // A leading minus is the only one allowed. Inserting '-' into "12" at offset 0
                // gives "-12" and passes; at offset 1 it gives "1-2" and is vetoed. "--12" fails
                // the second-minus check.
                valid = content.charAt(0)==(MINUS);

                int index=content.indexOf(MINUS,1);
                if ((valid)&&(index!=(-1)))
                {
                    valid = false;
                }
            }
            catch(BadLocationException ble)
            {
                ble.printStackTrace();
            }
        }

        return valid;
    }

    /**
     * Evaluates the supplied character to determine whether or not the character is valid.<br>
     * In addition to the characters accepted by the super class, the minus sign is accepted.
     *
     * @param ch the character to be evaluated.
     * @returns <code>true</code> if the character is determined to be valid; otherwise <code>false</code>.
     */
    protected boolean isValidCharacter(char ch) {
        boolean valid = super.isValidCharacter(ch);
        if (!valid)
        {
            valid = ch==(MINUS);
        }

        return valid;
    }

}
