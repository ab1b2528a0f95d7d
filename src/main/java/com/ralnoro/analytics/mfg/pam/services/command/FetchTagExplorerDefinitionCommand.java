package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.TagExplorerDefinitionDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.TagExplorerDefinition;

import java.util.List;

/**
* Fetches tag explorer definitions
*/
public class FetchTagExplorerDefinitionCommand extends CommandBase {
    
    /**
     * Null until runCommand has run; after that it holds whatever findAll returned.
     */
    private List<TagExplorerDefinition> tagExplorerDefinitions = null;

    //Set in constructor
    private TagExplorerDefinitionDAO tagExplorerDefinitionDAO = null;

    
    /**
     *Constructor
     *@param tagExplorerDefinitionDAO The TagExplorerDefinition data abstraction object
     */
    public FetchTagExplorerDefinitionCommand(TagExplorerDefinitionDAO tagExplorerDefinitionDAO) {
        this.tagExplorerDefinitionDAO = tagExplorerDefinitionDAO;
    }
    
    /**
     *Returns a list of tagExplorerDefinitions
     * @return List
     */
    public List<TagExplorerDefinition> getTagExplorerDefinitions() {
        return this.tagExplorerDefinitions;
    }
    
    /**
     *Performs the definition fetch
     * @throws PAMException if it fails to perform the operation
     */
    @Override
    protected void runCommand() throws PAMException {
    try {
            // A DAO failure becomes a PAMException with the cause kept, and the list keeps its
            // previous value.
            this.tagExplorerDefinitions = this.tagExplorerDefinitionDAO.findAll();
        } catch (Exception e) {
            throw new PAMException("Failed to fetch Tag explorer Definitions", e);
        }
    }
}
