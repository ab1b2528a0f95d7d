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
 * The Command for creating a Preference Property through an asynchronous Task
 * in the work queue. Uses Preference Property Writer from SQL Persistence Layer
 * to execute prepared statement for creating a Preference Property.
 * 
 * @see com.ralnoro.analytics.mfg.warranty.core.persistence.sql.preferences
 *      PreferencePropertyWriter
 */
public class CreatePreferencePropertyCommand extends BaseCommand
{
	/**
	 * The single task this command queues. The constructor sets it and preprocess clears it.
	 */
	private CreatePreferencePropertyTask task;
	
    /**
     * Query helper command constructor
     * 
     * @param si sessionInfo
     * @param property preference property object 
     */
    public CreatePreferencePropertyCommand(SessionInfo si, 
    		PreferenceProperty property)
    {
        super(si);
        task = new CreatePreferencePropertyTask(si, property);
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
     * Inner class for the actual Create Preference Property SQL task for
     * inserting the given value in the database
     *   
     */
    static class CreatePreferencePropertyTask extends BaseSqlTask
    {
        private PreferenceProperty property;

        /**
         * Constructor for this Task
         * 
         * @param sessionInfo sessionInfo instance
         * @param property preference property instance 
         */
        protected CreatePreferencePropertyTask(SessionInfo sessionInfo,
                PreferenceProperty property)
        {
            super(sessionInfo);
            this.property = property;
        }

        /**
         * Doexecute method for invoking the Preference Property 
         * Writer SQL Layer to insert value in the database
         */
        protected Object doExecute(Connection dbx) throws WarrantyException
        {
            //PreferencePropertyWriter adds the property to the database
        	PreferencePropertyWriter writer = new PreferencePropertyWriter(
                    getSQLUtil(),dbx);
        	// The property is written as given. When called from RemotePreferenceStoreImpl, the
        	// caller has already assigned it a fresh property id.
        	writer.createProperty(property);

            // The insert produces no result, and this command has no postprocess to read one back.
            return null;
        }

    }
}
