package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.security.client.SID;

/**
 * A <code>ProgressCommand</code> that resets the "standard" diagram tools back to the system
 * default values for Marketing Automation.
 *
 */
public class ResetToolsCommand extends ProgressCommand {

    // Purpose: Creates an instance of this command.
	public ResetToolsCommand() {
	}
	
	// Purpose: Deletes all existing tools and creates new ones with default values.
	protected void executeProgress(
		Object argument) 
		throws Exception {
		MAConfigInterface dbConfig = MASession.getConfigManager();
		SID sid = MASession.getSID();
		// Existing node definitions are deleted before the defaults are created. If creation
		// throws, the exception propagates and the deletion is not undone here.
		dbConfig.deleteAllNodeDefinitions(sid, false);
		dbConfig.createDefaultNodeDefinitions(sid);
	}
	
	// Purpose: Returns the message to display in the progress dialog while the delete of DB objects
	//			is occurring.
	public String getProgressMessage() {
		// The message is empty; the progress title carries the text.
		return "";
	}
	
   // Purpose: Returns the title to display over the progress dialog while the delete of DB objects
   //			is occurring.
   public String getProgressTitle() {
      return SMCResources.getString("StandardTools.Delete.title.txt");
   }
}
