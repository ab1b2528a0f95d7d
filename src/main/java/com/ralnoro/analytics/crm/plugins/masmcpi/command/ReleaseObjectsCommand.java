/*
 * Releases the locks on the objects selected in an ObjectCleanupNode, one at a time.
 * executeProgress walks the node's selected objects and skips any that are not
 * LockedObjectConciseInfoDO. For each remaining object, releaseObject logs its type and id and
 * asks the security manager to release the lock.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.persistence.client.LockedObjectConciseInfoDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.admin.ObjectCleanupNode;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;

import java.util.Iterator;

public class ReleaseObjectsCommand extends ProgressCommand
{

	protected void executeProgress(Object args) throws Exception 
	{
	  ObjectCleanupNode plugin = (ObjectCleanupNode)args; 
	  // No exception is caught here, so a failure releasing one object ends the loop and leaves
	  // the later selected objects locked.
	  for (Iterator iter = plugin.getSelectedObjects().iterator();iter.hasNext();) {
		  Object item = iter.next();
		  if (item instanceof LockedObjectConciseInfoDO) {
			  LockedObjectConciseInfoDO obj = (LockedObjectConciseInfoDO)item;
			  releaseObject(obj);
		  }
	  }
	}
    
    private void releaseObject(LockedObjectConciseInfoDO obj) throws Exception {
	  String type = obj.getObjectType();
	  String id = obj.getId();
	  ConsoleLog.logInfo("Unlocking object type " + type + " id=" + id);

	  SecurityManagerInterface mgr = MASession.getSecurityManager();
	  mgr.releaseLock(MASession.getSID(), obj);
    }
	
    public String getProgressMessage() 
    {
		// Progress text for the release, looked up by resource key.
		return SMCResources.getString("ObjectCleanupNode.releaseProgress.txt");
	}
}
