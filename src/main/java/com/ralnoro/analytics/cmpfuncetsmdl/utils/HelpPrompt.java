package com.ralnoro.analytics.cmpfuncetsmdl.utils;

import com.ralnoro.analytics.ui.HelpSystem;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * Utilities for prompting for help
 * 
 */
public class HelpPrompt
{
    /**
     * Doc set that holds the help documents.
     */
    public static String DOC_SET = "riskjgui";

    /**
     * Config file contents
     */
    private static Properties ME_HELP_TAGS_CONFIG = null;
    
    /**
     * Allows client applications to set a doc set specifically for their needs.
     * @param docSet
     */
    public static void setDocSet( String docSet )
    {
        // Shared static state: every later displayHelpPage call uses this doc set.
        DOC_SET = docSet;
    }

    /**
     * Prompt the user for the page specified by key.
     * @param pageKey key specifying a help tag
     * @param toThis component the help is shown for
     */
    public static void displayHelpPage(String pageKey, Component toThis)
    {
        String tag = getHelpTag( pageKey );
        HelpSystem.getInstance(DOC_SET).setCurrentID(tag, toThis);
   }
    
    /**
     * Get a page for the specified key.
     * @param tagKey key specifying a help tag
     * @return the help tag from helptags.config, or null if none is defined
     */
    public static String getHelpTag( String tagKey )
    {
        // The tag file is loaded on the first call only. A missing or unreadable file is swallowed
        // and leaves an empty table, so every later lookup returns null and no reload is tried.
        if ( null == ME_HELP_TAGS_CONFIG )
        {
            ME_HELP_TAGS_CONFIG = new Properties();
            InputStream is = new BufferedInputStream(HelpPrompt.class.getResourceAsStream("helptags.config"));
            try
            {
                ME_HELP_TAGS_CONFIG.load(is);
                is.close();
            }
            catch ( Exception e )
            {
            }
        }
        
        return ME_HELP_TAGS_CONFIG.getProperty(tagKey);
    }
}
