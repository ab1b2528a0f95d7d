package com.ralnoro.analytics.ui.textlimiter;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * The class <code>ScientificNotationTextLimiter</code>is a specialization of a reusable text limiter used for scientific numeric values depicted in exponential form ( also known as floating-point
 * format ).
 * 
 */
public class ScientificNotationTextLimiter extends DecimalTextLimiter {

    protected boolean isValidInput(Document line, int offset, int length, String text) {
        // The decimal, minus and range checks run first. Then one branch below applies, chosen by
        // whether the insertion holds an exponent char, a plus, or (after a rejection) a minus.
        boolean verified = super.isValidInput(line,offset,length,text);
        
        try
        {
            String content = line.getText(0,line.getLength());

            if (verified&&indexOfE(text)!=-1)
            {
                // Throw-out all text that would allow for more than 1 occurrence of char 'e'.
                int count=-1;
                // At most one exponent char is allowed in the content, with 'e' and 'E' counted
                // together: "1e2E" is rejected.
                if ((((count=indexOfE(content))!=-1)&&(indexOfE(content,count+1)!=-1)))
                {
                    verified = false;
                }

                // Make sure that there is indeed a digit prior to the occurrence of 'e'.
                if (verified)
                {
                    count=content.indexOf(DECIMAL);
                    count=(count<0)?0:count;
                    count=indexOfE(content,count);
                    // The exponent must sit at index 1 or later, right after a digit: "1e", "12e" and
                    // "1.5e" pass, while "1.e" fails.
                    verified = (count>0)?Character.isDigit(content.charAt(count-1)):false;
                }
            }
            // Throw out all text that would allow for more than 1 occurance of char '+'
            else if (verified&&(text.indexOf(PLUS)!=(-1)))
            {
                int count=-1;
                if ((((count=content.indexOf(PLUS))!=(-1))&&(content.indexOf(PLUS,count+1)!=(-1))))
                {
                    verified = false;
                }

                // Verify that the exponent character directly precedes this char PLUS
                if (verified)
                {
                    count=content.indexOf(PLUS);
                    // The only plus must directly follow the first exponent char, as in "12e+".
                    verified = ((count>0))?(indexOfE(content)==(count-1)):false;
                }
            }
            // Throw-out all text that would allow for more than 1 occurence of char '-' after the first position
            else if ((!verified)&&(text.indexOf(MINUS)!=(-1)))
            {
                int count=-1;
                // The superclass rejects a minus past index 0. Here such a minus is accepted again
                // if no other minus follows it and it directly follows the exponent char, as in
                // "12e-".
                if (((count=content.indexOf(MINUS,1))!=(-1)))
                {
                    verified = true;
                    if (content.indexOf(MINUS,count+1)!=(-1))
                    {
                        verified = false;
                    }
                }

                // Verify that the exponent character directly precedes this char MINUS
                if (verified)
                {
                    count=content.indexOf(MINUS,1);
                    verified = ((count>0))?(indexOfE(content)==(count-1)):verified;
                }
            }
            else
            {
                int count=-1;

                // After the exponent character, no decimal is allowed and a sign is required.
                if ((verified)&&(((count=indexOfE(content))!=(-1))))
                {
                    // After the exponent no decimal separator may appear, and a sign must come
                    // first: typing '5' into "12e" is vetoed, but into "12e+" it is accepted.
                    verified = (content.indexOf(DECIMAL,count)==-1);
                    if (verified)
                    {
                        verified = (content.indexOf(MINUS,count)!=(-1))||(content.indexOf(PLUS,count)!=(-1));
                    }
                }
            }
        }
        catch(BadLocationException ble)
        {
            ble.printStackTrace();
        }

        
        return verified;
    }

    protected boolean isValidCharacter(char ch) {
        boolean valid = super.isValidCharacter(ch);
        if (!valid)
        {
        	// Only Latin1 exponent characters are accepted.
            char characters[] = {'e','E',PLUS,MINUS};
            for(int i=0;i<characters.length;i++)
            {
                if (ch==characters[i])
                {
                    valid = true; break;
                }
            }
        }

        return valid;
    }

    private int indexOfE(String text) {
        if (text==(null))
        {
            return -1;
        }

        // The earliest exponent char wins, whatever its case: for "1E2e" this returns 1.
        int count=text.indexOf('e');/*NOTE: Assume that only Latin1 characters may be used for the exponent sign*/
        int upper=text.indexOf('E');
        if (count>(-1) && (upper<0 || count<upper))
        {
            return count;
        }

        return upper;
    }

    private int indexOfE(String text,int index) {
        if (text==(null))
        {
            return -1;
        }

        int count=text.indexOf('e',index);/*NOTE: Assume that only Latin1 characters may be used for the exponent sign*/
        if (count>(-1))
        {
            return count;
        }

        return text.indexOf('E',index);
    }

    private int indexOfESign(String text) {
        if (text==(null))
        {
            return -1;
        }

        int count=text.indexOf(PLUS);
        if (count>(-1))
        {
            return count;
        }

        return text.indexOf(MINUS);
    }

    private int indexOfESign(String text,int index) {
        if (text==(null))
        {
            return -1;
        }

        int count=text.indexOf(PLUS,index);
        if (count>(-1))
        {
            return count;
        }

        return text.indexOf(MINUS,index);
    }
}
