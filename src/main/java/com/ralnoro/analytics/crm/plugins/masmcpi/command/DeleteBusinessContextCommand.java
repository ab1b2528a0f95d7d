/*
 * Deletes one business context by its id. It records whether the delete failed with a
 * UserException, and callers can read that flag through getExceptionOccured after the command
 * runs.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

/**
 * Delete the business context whose id is given in the arguments.  This command *must* be
 * executed in Progress mode.
 */
public class DeleteBusinessContextCommand extends ProgressCommand {
        
    private boolean _exceptionOccured;
    
    protected void executeProgress(Object args) throws Exception {
        String id = (String)args;
        
        try {
            // The flag is reset at the start so a reused instance does not report an earlier
            // failure.
            _exceptionOccured = false;
            MASession.getBusinessContext().delete(MASession.getSID(), id);
        } catch (UserException ue) {
            _exceptionOccured = true;
            // The exception is rethrown so the failure still reaches the caller. Only
            // UserException sets the flag; any other exception leaves it false.
            throw ue;
        }
    }

    public String getProgressMessage() {
        return SMCResources.getString("Admin.BusinessContext.deleteProgress.txt");
    }
    
    public boolean getExceptionOccured() {
        return _exceptionOccured;
    }    
}
