package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.channel.ChannelNode;

import java.util.Iterator;
import java.util.List;

// Purpose: A class that attempts to save a channel in a background thread 
//			with a progress dialog.
public class SaveChannelCommand extends ProgressCommand {
	
   // Purpose: Creates an instance of this command.
   public SaveChannelCommand() {
   }
   	
   // Purpose: Saves the visibility of all the channel definitions in the list.
	protected void executeProgress(
		Object argument) 
		throws Exception {
		// The list holds ChannelNode.ChannelItem entries. Only the visibility of each item is
		// copied onto the stored definition.
		List saveList = (List) argument;
      	Iterator item = saveList.iterator();
      	MAConfigInterface config = MASession.getConfigManager();
      	while (item.hasNext()) {   
         	ChannelNode.ChannelItem currItem = (ChannelNode.ChannelItem) item.next();         
         	// Each channel is looked up by name and updated on its own, so an exception partway
         	// leaves earlier channels already updated. Unknown names are skipped silently.
         	ChannelDefinitionDO channelDef = config.getChannelDefinition(MASession.getSID(),currItem.getName());
		  	// update all definitons in the save list
         	if (channelDef != null) {
	        	channelDef.setVisible(currItem.getVisible());
	        	config.updateChannelDefinition(MASession.getSID(),channelDef);
         	}
      	}
	}
}
