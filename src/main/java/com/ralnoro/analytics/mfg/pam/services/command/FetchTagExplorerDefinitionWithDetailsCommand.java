package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.TagExplorerDefinitionDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.TagExplorerDefinition;

/**
* Fetch one TagExplorerDefinition with all its associations given an ID
*/
public class FetchTagExplorerDefinitionWithDetailsCommand extends CommandBase{
    
    private String id = null;
    /**
     * Null until runCommand has completed successfully.
     */
    private TagExplorerDefinition tagExplorerDefinition = null;
    
    //Set in constructor
    private TagExplorerDefinitionDAO tagExplorerDefinitionDAO = null;

    /**
     *Constructor
     * @param tagExplorerDefinitionId The tag ExplorerDefinitionId
     * @param tagExplorerDefinitionDAO The Tag Explorer Definition data abstraction object
     */
    public FetchTagExplorerDefinitionWithDetailsCommand(String tagExplorerDefinitionId, TagExplorerDefinitionDAO tagExplorerDefinitionDAO) {
        this.tagExplorerDefinitionDAO = tagExplorerDefinitionDAO;
        // The id is fixed here; this class has no setter for it.
        this.id = tagExplorerDefinitionId;
    }
    
    /**
     *Returns the tag explorer definition
     *@return TagExplorerDefinition
     */
    public TagExplorerDefinition getTagExplorerDefinition() {
        return tagExplorerDefinition;
    }

    /**
     *Fetches the tag explorer
     * @throws PAMException if it fails to perform the operation
     */
    @Override
    protected void runCommand() throws PAMException {
        try {
                // Any exception from the DAO becomes a PAMException with the cause kept, and the
                // previous definition value stays in place.
                this.tagExplorerDefinition = this.tagExplorerDefinitionDAO.findTagExplorerDefinitionByIdWithAllAssociations(id);
            } catch (Exception e) {
                throw new PAMException("Failed to fetch Tag explorer Definition", e);
            }
    }
}
