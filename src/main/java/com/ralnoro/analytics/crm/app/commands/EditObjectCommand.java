package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.prefs.client.ObjectRefDO;
import com.ralnoro.analytics.crm.prefs.client.UserPreferencesFactory;
import com.ralnoro.analytics.crm.prefs.client.UserPreferencesInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Opens an object from the history list.  The argument object
 * passed into the execute method should be an ObjectRefDO.
 * This command will check to see if the object passed in appears
 * in the server's history list, then open the object.  If the
 * object does not exist, we tell the user the object cannot be
 * opened, and the history menu is refreshed.
 */
public class EditObjectCommand extends ThreadedCommand {

    /**
     * Handles opening objects from the history list.
     * 
     * @param args argument passed to the execute method.
     */
    protected void executeThreaded(Object args) throws Exception {
        ObjectRefDO objRef = (ObjectRefDO)args;
        // Only refs still in the server history are opened. Otherwise the user is told and the
        // file menu is rebuilt.
        if (!isValidRef(objRef)) {
            Message.showMessage("EditObjectCommand.objectNotExist.fmt", new Object[] { objRef.getName() });
            RefreshFileMenuCommand cmd = new RefreshFileMenuCommand();
            cmd.execute(null);
            return;
        }

        // Only the ID and folder are passed, so the target command opens the object read-write.
        List argList = new ArrayList();
        argList.add(objRef.getId());
        argList.add(objRef.getFolder());

        if (objRef.getType().equals("campaign")) {
            EditCampaignCommand cmd = new EditCampaignCommand();
            cmd.execute(argList);
        }
        else if (objRef.getType().equals("campaigngroup")) {
            EditCampaignGroupCommand cmd = new EditCampaignGroupCommand();
            cmd.execute(argList);
        }
        else if (objRef.getType().equals("treatmentcampaignset")) {
            EditTreatmentCampaignSetCommand cmd = new EditTreatmentCampaignSetCommand();
            cmd.execute(argList);
        }
        else {
            EditDiagramCommand cmd = new EditDiagramCommand();
            cmd.execute(argList);
        }
    }

    /**
     * Returns whether or not the object ref is present in the server history list.
     * 
     * @param objRef the object to check presence in the server history list
     * @return true if the ref was found in the list, false otherwise
     */
    private boolean isValidRef(ObjectRefDO objRef) throws Exception {
        UserPreferencesInterface prefs = UserPreferencesFactory.getInstance()
            .getBusinessInterfaceImpl(getMAUser());
        List mruList = prefs.getObjectHistory(getSID());
        // If our object is in the MRU list, the reference is valid.
        Iterator iter = mruList.iterator();
        while (iter.hasNext()) {
            ObjectRefDO rdo = (ObjectRefDO)iter.next();
            // Matching relies on ObjectRefDO.equals.
            if (rdo.equals(objRef)) {
                return true;
            }
        }
        return false;
    }
}
