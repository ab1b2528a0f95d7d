package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.TagExplorerDefinitionDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.TagExplorerDefinitionTag;

import java.util.List;

/**
* Fetch Tag Explorer Definitions tags
*/
public class FetchTagExplorerDefinitionTagsCommand extends CommandBase {

    /**
     * Null until runCommand or setTagExplorerDefinitionTags assigns it.
     */
    private List<TagExplorerDefinitionTag> tagExplorerDefinitionTags = null;

    //Set in constructor
    private String tagExplorerDefinitionId = null;
    private TagExplorerDefinitionDAO tagExplorerDefinitionDAO = null;

    /**
     *Constructor
     *@param tagExplorerDefinitionId The tag explorer definition id
     *@param tagExplorerDefinitionDAO The tag explorer Definitions data abstraction object
     */
    public FetchTagExplorerDefinitionTagsCommand(String tagExplorerDefinitionId, TagExplorerDefinitionDAO tagExplorerDefinitionDAO) {
        // The id can still be changed through its setter after construction. runCommand uses
        // whichever id is held when it runs.
        this.setTagExplorerDefinitionId( tagExplorerDefinitionId);
        this.tagExplorerDefinitionDAO = tagExplorerDefinitionDAO;
    }
    
    /**
     *Performs the tags fetch
     * @throws PAMException if fails to perform the operation
     */
    @Override
    protected void runCommand() throws PAMException {
        try {
                // The result replaces any list set earlier through setTagExplorerDefinitionTags.
                // On failure the earlier list is kept and a PAMException carries the cause.
                this.tagExplorerDefinitionTags = this.tagExplorerDefinitionDAO.findTagExplorerDefinitionTagListById(tagExplorerDefinitionId);
            } catch (Exception e) {
                throw new PAMException("Failed to fetch Tag explorer Definitions", e);
            }
    }
    
    /**
     *Set the list of tag explorer definition tags
     * @param tagExplorerDefinitionTags The tag explorer Definition tags
     */
    public void setTagExplorerDefinitionTags(List<TagExplorerDefinitionTag> tagExplorerDefinitionTags) {
        this.tagExplorerDefinitionTags = tagExplorerDefinitionTags;
    }

    /**
     *Get the list of tag explorer definition tags
     *@return tagExplorerDefinitionTags
     */
    public List<TagExplorerDefinitionTag> getTagExplorerDefinitionTags() {
        return tagExplorerDefinitionTags;
    }

    /**
     *Set the tag explorer definition id
     *@param tagExplorerDefinitionId The tag explorer Definition id
     */
    public void setTagExplorerDefinitionId(String tagExplorerDefinitionId) {
        this.tagExplorerDefinitionId = tagExplorerDefinitionId;
    }

    /**
     *Get the tag explorer definition id
     *@return tagExplorerDefinitionId
     */
    public String getTagExplorerDefinitionId() {
        return tagExplorerDefinitionId;
    }
}
