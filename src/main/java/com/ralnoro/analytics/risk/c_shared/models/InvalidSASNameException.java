/*
 * Builds a RiskException whose message is a resource-bundle template with the rejected name filled
 * in as argument {0}. The static format methods are public, so subclasses can pick another
 * template key.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class InvalidSASNameException extends RiskException 
{    
    private static final ResourceBundle RB = ResourceManager.getResourceBundle(InvalidSASNameException.class);
    public static final String RBKEY = "InvalidSASNameException.";

    public InvalidSASNameException( String a_cvDataSetName )
    {
        //Build the message...
        super(  format( a_cvDataSetName ) );
           
    }

    public static String format( String a_cvDataSetName )
    {
    	return format( a_cvDataSetName, RBKEY + "errmsg.invalidName");
    }

    /**
     * RB.getString throws MissingResourceException when rbkey has no entry. MessageFormat treats
     * single quotes in the template as escapes, so a literal quote must be written twice there.
     */
    public static String format( String a_cvDataSetName, String rbkey ) 
    {
        //Build the message...
        String s_template = RB.getString( rbkey );

        //Format the message
        Object[] a_harray = { a_cvDataSetName };
        String s_errmsg = MessageFormat.format(s_template, a_harray );
        return s_errmsg;
    }
    
}
