package com.ralnoro.analytics.simulation.block.des;

import com.ralnoro.analytics.simulation.SimLogRecord;
import com.ralnoro.analytics.simulation.block.Block;

import java.awt.Window;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 *    Provides utility methods for attribute name validation.
 */
public class AttributeNameUtilities {
    
    // Regular expression to filter out names with invalid characters.  Allowable characters are
    // A to Z, a to z, numbers, and underscore characters, which corresponds to this regex string.
    private static final String VALID_CHAR_REGEX = "\\w*";
    
    private static final String INVALID_ATTR_CHARS_MSG = "invalid.chars.txt";
    private static final String NON_UNIQUE_ATTR_NAME_MSG = "nonunique.name.txt";
    private static final String ATTR_NAME_ERROR_TITLE = "attr.name.error.gui.txt";
    
    /**
     * Loaded once when the class initializes. A missing bundle fails class loading, and a missing
     * key throws MissingResourceException at lookup.
     */
    private static ResourceBundle _resBundle = ResourceBundle.getBundle(AttributeNameUtilities.class.getName());
        
    /**
     * Checks the attribute name attrName to determine whether or not it is a valid name. 
     * Valid characters are A to Z, a to z, digits, and underscores. Valid names consist
     * only of valid characters.
     * 
     * @param attrName The name to check.
     * @return <br>&nbsp;&nbsp;&nbsp;<code>true</code> if <code>attrName</code> is a valid name 
     *         <br>                         or
     *         <br>&nbsp;&nbsp;&nbsp;<code>false</code> if <code>attrName</code> is <code>null</code>
     *                                                 or has invalid characters.  
     */
    public static final boolean validName(String attrName) {
        // Null is rejected explicitly because matches would otherwise throw.
        if (attrName == null)
            return false;
        // matches needs the whole string to fit. Without Unicode flags, \w is [a-zA-Z0-9_], so
        // "a_1" passes, "a-1" fails, and the empty string passes.
        return attrName.matches(VALID_CHAR_REGEX);
    }
    
    /**
     * Opens a dialog with an invalid character message relating to attribute names.
     * 
     * @param w The component to center this dialog with relative to.
     */
    public static final void displayInvalidNameMessage(java.awt.Window w) {
        // With no window there is no owner for the dialog, so nothing is shown and nothing is
        // reported.
        if (w == null)
            return;
        JOptionPane.showMessageDialog(w, _resBundle.getString(INVALID_ATTR_CHARS_MSG), 
                                      _resBundle.getString(ATTR_NAME_ERROR_TITLE), JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Opens a dialog with a nonunique name error message relating to attribute names.
     * 
     * @param w The component to center this dialog with relative to.
     */
    public static final void displayNonUniqueNameMessage(java.awt.Window w) {
        if (w == null)
            return;
        JOptionPane.showMessageDialog(w, _resBundle.getString(NON_UNIQUE_ATTR_NAME_MSG), 
                                      _resBundle.getString(ATTR_NAME_ERROR_TITLE), JOptionPane.ERROR_MESSAGE);
    }
    
    /**
     * Logs an invalid character error message relating to attribute names. The message severity level 
     * will be SEVERE.
     * 
     * @param logger The logger in which to log the message.
     * @param b The block with which to associate this message in the logger.
     */
    public static final void logInvalidNameMessage(Logger logger, Block b) {
        // With no logger the message is dropped silently.
        if (logger == null)
            return;
        logger.log(new SimLogRecord(Level.SEVERE, _resBundle.getString(INVALID_ATTR_CHARS_MSG), b));
    }
    
    /**
     * Logs a nonunique name error message relating to attribute names. The message severity level 
     * will be SEVERE.
     * 
     * @param logger The logger in which to log the message.
     * @param b The block with which to associate this message in the logger.
     */
    public static final void logNonUniqueNameMessage(Logger logger, Block b) {
        if (logger == null)
            return;
        logger.log(new SimLogRecord(Level.SEVERE, _resBundle.getString(NON_UNIQUE_ATTR_NAME_MSG), b));
    }
}
