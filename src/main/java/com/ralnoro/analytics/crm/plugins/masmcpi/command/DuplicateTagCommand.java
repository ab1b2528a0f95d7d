package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * SMC Console command to copy a tag in the udf dialog. 
 * <p>
 * If this command successfully executes it will make a copy of the selected tag.
 * The copied tag will have a new id and a unique name.
 *
 */
public class DuplicateTagCommand extends ProgressCommand {

    /**
     * Loaded on the first call to constructNameList and reused on later calls on this instance.
     */
    private List definitions = null;

    @Override
    protected void executeProgress(Object args) throws Exception {
        String definitionId = (String) args;

        FieldInfoTagDO definitionToCopy = MASession.getFieldInfoTagManager().loadFieldInfoTag(MASession.getSID(), definitionId, true);

        String definitionName = definitionToCopy.getName();

        FieldInfoTagDO newDefinition = MASession.getFieldInfoTagManager().createFieldInfoTag(MASession.getSID());
        // The loaded original object becomes the copy. The id, modifier and modification date all
        // come from the newly created tag, so the save below targets the new id.
        definitionToCopy.setId(newDefinition.getId());
        definitionToCopy.setWhoModified(newDefinition.getWhoModified());
        definitionToCopy.setDateModified(newDefinition.getDateModified());
        definitionToCopy.setImportDetails(null);
        // This runs after setId, so the original tag's entry no longer matches on id, and its name
        // is kept in the list of names to avoid.
        List<String> nameList = constructNameList(definitionToCopy);
        definitionToCopy.setName(SMCUtil.getDupName(definitionName, nameList, false));

        MASession.getFieldInfoTagManager().saveFieldInfoTag(MASession.getSID(), definitionToCopy);
    }

    @Override
    public String getProgressMessage() {
        return (SMCResources.getString("Common.ProgressDuplicate.txt"));
    }

    /**
     * Create a list of all the tag names currently in 
     * the repository. This list will be used to find an unused name
     * for the duplicated tag
     * @param definition The tag definition being duplicated.
     * @throws RemoteException
     * @throws ApplicationException
     * @return List of all tag names
     */
    private List<String> constructNameList(FieldInfoTagDO definition) throws RemoteException, ApplicationException {

        List<String> names = new ArrayList<String>();
        if (definitions == null) {
            definitions = MASession.getFieldInfoTagManager().getAllFieldInfoTags(MASession.getSID());
        }
        if (definitions != null) {
            Iterator it = definitions.iterator();
            while (it.hasNext()) {
                Object obj = it.next();

                if (obj instanceof FieldInfoTagDO) {
                    FieldInfoTagDO concise = (FieldInfoTagDO) obj;
                    // An entry is left out only when both its name and its id equal those of the
                    // tag passed in.
                    if (!concise.getName().equals(definition.getName()) || !concise.getId().equals(definition.getId())) {
                        names.add(concise.getName());
                    } else {
                        // Do nothing (Field Info Tag being duplicated)
                    }
                }
            }
        }
        return names;
    }
}
