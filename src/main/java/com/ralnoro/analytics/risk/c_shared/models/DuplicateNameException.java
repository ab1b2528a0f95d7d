/*
 * Builds a duplicate-name RiskException whose message is a resource-bundle template with the
 * offending name filled in.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class DuplicateNameException extends RiskException {

    private final static ResourceBundle RB = ResourceManager.getResourceBundle(DuplicateNameException.class);
    public final static String RBKEY = "DuplicateNameException.";

    public DuplicateNameException(String name) {
        super(DuplicateNameException.format(name));
    }

    /**
     * Reads key DuplicateNameException.errmsg.duplicateName and fills placeholder {0} with name.
     * It is public, so callers can build the same text without creating the exception.
     */
    public static String format(String name) {
        String template = RB.getString(RBKEY + "errmsg.duplicateName");
        Object[] args = new Object[]{name};
        String errmsg = MessageFormat.format(template, args);
        return errmsg;
    }

} // end public class DuplicateNameException extends RiskException
