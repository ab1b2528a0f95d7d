/*
 * Static string helpers for debug text of coordinates and shapes, for menu labels that mark their
 * mnemonic with an ampersand, and for dates.
 */
package com.ralnoro.analytics.dtree.visuals.avp;

import com.ralnoro.analytics.dtree.i18n.ERR;

import java.awt.event.KeyEvent;
import java.awt.geom.Point2D;
import java.awt.geom.RectangularShape;
import java.text.DateFormat;
import java.util.Date;

public class BaseTXT {

    public static final char EMPTY_CHAR = ' ';

    public static final String SPACE = " ";

    public static final String QUOTE = "\"";

    public static final String TAB = "    "; // tab groups of 4 spaces

    public static final String CR = "\n"; // newline

    public static final String AT = "@";

    /**
     * Wraps the text in quotes padded by spaces, so abc gives " "abc" " and null gives the quoted
     * word null.
     */
    public static final String quoteString(String source) {
        if (source == null) {
            source = "null";
        }
        StringBuffer sb = new StringBuffer();
        sb.append(SPACE);
        sb.append(QUOTE);
        sb.append(source);
        sb.append(QUOTE);
        sb.append(SPACE);
        return sb.toString();
    }

    /**
     * The coordinates 3 and 4 give " Loc(3,4) ".
     */
    public static final String locToString(int x, int y) {
        StringBuffer sb = new StringBuffer();
        sb.append(" Loc" + "("); //$NON-NLS-1$
        sb.append(x);
        sb.append(","); //$NON-NLS-1$
        sb.append(y);
        sb.append(") "); //$NON-NLS-1$
        return sb.toString();
    }

    /**
     * Coordinates print as doubles, so a point at 1,2 gives " Point(1.0,2.0) ".
     */
    public static final String pointToString(Point2D p) {
        StringBuffer sb = new StringBuffer();
        sb.append(" Point" + "("); //$NON-NLS-1$
        sb.append(p.getX());
        sb.append(","); //$NON-NLS-1$
        sb.append(p.getY());
        sb.append(") "); //$NON-NLS-1$
        return sb.toString();
    }

    /**
     * A 10 by 5 rectangle at the origin gives " Rect(0.0,0.0,10.0,5.0) ".
     */
    public static final String rectToString(RectangularShape rect) {
        StringBuffer sb = new StringBuffer();
        sb.append(" " + "Rect" + "("); //$NON-NLS-1$
        sb.append(rect.getX());
        sb.append(",");
        sb.append(rect.getY());
        sb.append(","); //$NON-NLS-1$
        sb.append(rect.getWidth());
        sb.append(",");
        sb.append(rect.getHeight());
        sb.append(") "); //$NON-NLS-1$
        return sb.toString();
    }

    /**
     * Maps the mnemonic to a KeyEvent constant by name: "&File" gives F, then "VK_F", then the
     * value of KeyEvent.VK_F found by reflection. A label without an ampersand, or with a space
     * after it, returns -1, and a failed lookup is reported and also returns -1.
     */
    public static final Integer getKeyCode(String source) {
        char mnemonic = getMnemonic(source);
        if (mnemonic == EMPTY_CHAR) {
            return new Integer(-1);
        }
        String keycodeName =
                "VK_" + new String("" + mnemonic).toUpperCase();

        int keycode = -1;
        String msg =
                ERR.KEYCODE + BaseTXT.SPACE + BaseTXT.QUOTE + keycodeName
                        + BaseTXT.QUOTE
                        + BaseTXT.SPACE
                        + ERR.COULD_NOT_BE_ASSIGNED;
        try {
            // look up the key code constant by name
            keycode = (KeyEvent.class.getField(keycodeName)).getInt(KeyEvent.class);
        } catch (IllegalArgumentException e) {
            ExceptionListenerInterface eListener = new ExceptionListener();
            eListener.exceptionThrown(msg, e);

        } catch (SecurityException e) {
            ExceptionListenerInterface eListener = new ExceptionListener();
            eListener.exceptionThrown(msg, e);

        } catch (IllegalAccessException e) {
            ExceptionListenerInterface eListener = new ExceptionListener();
            eListener.exceptionThrown(msg, e);

        } catch (NoSuchFieldException e) {
            ExceptionListenerInterface eListener = new ExceptionListener();
            eListener.exceptionThrown(msg, e);

        }
        return new Integer(keycode);
    }

    /**
     * Returns the character after the first ampersand, or a space when there is none.
     */
    public static final char getMnemonic(String source) {
        char unallocated = BaseTXT.EMPTY_CHAR;
        int mnemonic = source.indexOf('&');
        if (mnemonic == -1) {
            return unallocated;
        }
        return source.charAt(mnemonic + 1);
    }

    /**
     * The index counts the ampersand still in the string, so "E&xit" gives 2, while in "Exit" from
     * cleanString the x sits at 1; -1 means no ampersand.
     */
    public static final Integer getMnemonicIndex(String source) {

        int mnemonic = source.indexOf('&');
        if (mnemonic < 0) {
            return new Integer(-1);
        }
        return new Integer(mnemonic + 1);
    }

    /**
     * Removes only the first ampersand, so "&File" gives "File" and "A&&B" gives "A&B".
     */
    public static final String cleanString(String source) {
        int mnemonic = source.indexOf('&');
        if (mnemonic == -1) {
            return source; // return anyway
        }
        StringBuffer b = new StringBuffer(source);
        b.deleteCharAt(mnemonic); // removes only the &
        return b.toString();
    }

    public static final String formatDate(Date date) {
        // Uses the default date style and the default locale.
        return DateFormat.getDateInstance().format(date);
    }

    public static final Date getDateFromLong(long value) {
        return new Date(value);
    }

}
