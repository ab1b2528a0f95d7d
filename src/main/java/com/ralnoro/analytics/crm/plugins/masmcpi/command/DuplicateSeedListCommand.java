package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.SeedListConciseInfoDO;
import com.ralnoro.analytics.crm.export.client.SeedListDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * SMC Console command to copy a seed list. 
 * <p>
 * If this command successfully executes it will make a copy of the selected seed list. 
 * The copied seed list will have a new id and a unique name.
 *
 */
public class DuplicateSeedListCommand extends ProgressCommand {

    /**
     * Loaded on the first call to constructNameList and reused on later calls on this instance.
     */
    private List definitions = null;

    @Override
    protected void executeProgress(Object args) throws Exception {
        String definitionId = (String) args;

        SeedListDO definitionToCopy = MASession.getExportManager().loadSeedList(MASession.getSID(), definitionId, true);

        String definitionName = definitionToCopy.getName();

        SeedListDO newDefinition = MASession.getExportManager().createSeedList(MASession.getSID());
        // The loaded original object becomes the copy. Taking the id of the newly created seed
        // list makes the saveSeedList call at the end write under the new id, not the original's.
        definitionToCopy.setId(newDefinition.getId());
        definitionToCopy.setCreatedBy(MASession.getUserName());
        definitionToCopy.setWhoModified(MASession.getUserName());
        definitionToCopy.setDateModified(new Date());
        definitionToCopy.setImportDetails(null);
        // This runs after setId, so definition.getId() is already the new id. The original's entry
        // therefore no longer matches on id, and its name stays in the list that getDupName must
        // avoid.
        List<String> nameList = constructNameList(definitionToCopy);
        definitionToCopy.setName(SMCUtil.getDupName(definitionName, nameList, false));

        // restrict the business contexts to the editable ones
        definitionToCopy.setBusinessContexts(SMCUtil.getEditContexts(definitionToCopy.getBusinessContexts()));

        MASession.getExportManager().saveSeedList(MASession.getSID(), definitionToCopy);
    }

    @Override
    public String getProgressMessage() {
        return (SMCResources.getString("Common.ProgressDuplicate.txt"));
    }

    /**
     * Create a list of all the seed list names currently in 
     * the repository. This list will be used to find an unused name
     * for the duplicated seed list.
     * @param definition The seed list definition being duplicated.
     * @throws RemoteException
     * @throws ApplicationException
     * @return List of all seed list names
     */
    private List<String> constructNameList(SeedListDO definition) throws RemoteException, ApplicationException {

        List<String> names = new ArrayList<String>();
        if (definitions == null) {
            definitions = MASession.getExportManager().getAllSeedLists(MASession.getSID());
        }
        if (definitions != null) {
            Iterator it = definitions.iterator();
            while (it.hasNext()) {
                Object obj = it.next();

                if (obj instanceof SeedListConciseInfoDO) {
                    SeedListConciseInfoDO concise = (SeedListConciseInfoDO) obj;
                    // An entry is left out only when both its name and its id equal those of the
                    // definition passed in.
                    if (!concise.getName().equals(definition.getName()) || !concise.getId().equals(definition.getId())) {
                        names.add(concise.getName());
                    } else {
                        // Do nothing (Seed list being duplicated)
                    }
                }
            }
        }
        return names;
    }
}
