package com.ralnoro.analytics.mfg.warranty.app.commons;

/**
 * This interface can be implemented by dialog pages, etc. to provide the HelpAction
 * whose context this is with the expected behavior when its run() method is invoked.
 *
 * @see HelpAction
 */
public interface IHelpContext {  
    /**
     * Implementation of this method should display the appropriate help content.
     */
    void displayHelp();

}
