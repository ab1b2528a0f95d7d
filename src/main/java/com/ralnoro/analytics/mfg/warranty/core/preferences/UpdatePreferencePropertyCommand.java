package com.ralnoro.analytics.mfg.warranty.core.preferences;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.preferences.PreferencePropertyWriter;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.preferences.client.PreferenceProperty;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * The Command for updating a Preference Property through an asynchronous Task
 * in the work queue. Uses Preference Property Writer from SQL Persistence Layer
 * to execute prepared statement for updating a Preference Property.
 * 
 * @see com.ralnoro.analytics.mfg.warranty.core.persistence.sql.preferences
 * PreferencePropertyWriter
 */
public class UpdatePreferencePropertyCommand extends BaseCommand
{
	/**
	 * The single task this command queues. The constructor sets it and preprocess clears it.
	 */
	private UpdatePreferencePropertyTask task;
	
    /**
     * Query helper command constructor
     * 
     * @param si sessionInfo
     * @param property preference property object 
     */
    public UpdatePreferencePropertyCommand(SessionInfo si, 
    		PreferenceProperty property)
    {
        super(si);
        task = new UpdatePreferencePropertyTask(si, property);
    }

    /**
     * Performs initialization processing prior to executing the job.
     * 
     * @return List
     * @exception WarrantyException
     */
    protected List preprocess() throws WarrantyException
    {
        ArrayList tasks = new ArrayList(1);
        tasks.add(task);
        // The command gives up its reference once the list holds the task, so preprocess hands the
        // task over only once; a later call would return a list holding null.
        task = null;
        return tasks;
    }

    /**
     * Inner class for the actual Update Preference Property SQL task,
     * which updates the give property from the database
     *  
     */ 
    static class UpdatePreferencePropertyTask extends BaseSqlTask
    {
        private PreferenceProperty property;

        /**
         * Constructor for this Task
         * 
         * @param sessionInfo sessionInfo instance
         * @param property preference property instance 
         */
        protected UpdatePreferencePropertyTask(SessionInfo sessionInfo,
                PreferenceProperty property)
        {
            super(sessionInfo);
            this.property = property;
        }

        /**
         * Doexecute method for invoking the Preference Property Writer SQL
         * Layer to update the given property into the database.
         */
        protected Object doExecute(Connection dbx) throws WarrantyException
        {
            //PreferencePropertyWriter updates the property into the database
        	PreferencePropertyWriter writer = 
        		new PreferencePropertyWriter(getSQLUtil(),dbx);
        	// Unlike creation, no new id is assigned. The property's existing id must identify the
        	// stored record to update.
        	writer.updateProperty(property);

            // The update produces no result, and this command has no postprocess to read one back.
            return null;
        }

    }
}
