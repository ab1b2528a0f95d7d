package com.ralnoro.analytics.mfg.warranty.core.preferences;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.preferences.PreferencePropertyDestructor;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.preferences.client.PreferenceProperty;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * Command for deleting a Preference Property through an asynchronous Task in
 * the work queue. Uses Preference Property Destructor from
 * {@link com.ralnoro.analytics.mfg.warranty.core.persistence.sql.preferences SQL
 * Persistence Layer} to execute prepared statement for deleting a Preference
 * Property.
 * 
 * @see com.ralnoro.analytics.mfg.warranty.core.persistence.sql.preferences
 *      PreferencePropertyDestructor
 */
public class DeletePreferencePropertyCommand extends BaseCommand {

    /**
     * The single task this command queues. The constructor sets it and preprocess clears it.
     */
    private DeletePreferencePropertyTask task;

    /**
     * Query helper command constructor
     * 
     * @param sessionInfo sessionInfo
     * @param property preference property object
     */
    public DeletePreferencePropertyCommand(SessionInfo sessionInfo,
            PreferenceProperty property) {
        super(sessionInfo);
        task = new DeletePreferencePropertyTask(sessionInfo, property);
    }

    /**
     * Performs initialization processing prior to executing the job.
     * 
     * @return List
     * @exception WarrantyException
     */
    protected List preprocess() throws WarrantyException {
        ArrayList tasks = new ArrayList(1);
        tasks.add(task);
        // The command gives up its reference once the list holds the task, so preprocess hands the
        // task over only once; a later call would return a list holding null.
        task = null;
        return tasks;
    }
    /**
     * Inner class for the actual Delete Preference Property for a Preference Node
     * SQL task, which deletes the given property from the database
     */
    static class DeletePreferencePropertyTask extends BaseSqlTask {

        private PreferenceProperty property;

        /**
         * Holds the property to delete until the queued task runs.
         */
        protected DeletePreferencePropertyTask(SessionInfo si,
                PreferenceProperty property) {
            super(si);
            this.property = property;
        }
        /**
         * Doexecute method for invoking the Preference Property Destructor SQL
         * Layer to delete given property from the database
         */
        protected Object doExecute(Connection dbx) throws WarrantyException {
        	//PreferencePropertyDestructor deletes the given property from the database
        	PreferencePropertyDestructor destructor = new PreferencePropertyDestructor(
                    getSQLUtil(), dbx);
            // The property is passed exactly as the client sent it, so its id must identify the
            // stored record.
            destructor.deleteProperty(property);
            // The delete produces no result, and this command has no postprocess to read one back.
            return null;
        }

    }
}
