/*
 * Declares the persistence operations for tag explorer definitions keyed by String. They cover tag
 * lookups, an update driven by a TagExplorerDefinitionUpdateInfo that returns the entity, a fetch
 * with all associations, and two searches by project name.
 */
package com.ralnoro.analytics.mfg.pam.dao.hibernate;

import com.ralnoro.analytics.mfg.pam.model.domain.TagExplorerDefinition;
import com.ralnoro.analytics.mfg.pam.model.domain.TagExplorerDefinitionTag;
import com.ralnoro.analytics.mfg.pam.model.dto.TagExplorerDefinitionUpdateInfo;

import java.util.List;

public interface TagExplorerDefinitionDAO
        extends
        GenericHibernateDAO<TagExplorerDefinition, String> {

    /**
     * This method is overloaded: one form takes the definition entity and the other takes a String
     * ID, and both return tag entities.
     */
    public List<TagExplorerDefinitionTag> findTagExplorerDefinitionTagListById(TagExplorerDefinition tagExplorerDefinition);

    public List<TagExplorerDefinitionTag> findTagExplorerDefinitionTagListById(String projectDefinitionId);

    public TagExplorerDefinition updateTagExplorerDefinition(
            TagExplorerDefinitionUpdateInfo tagExplorerUpdateInfo);

    public TagExplorerDefinition findTagExplorerDefinitionByIdWithAllAssociations(String tagExplorerDefinitionId);
    
    public List<TagExplorerDefinition> findAllTagExplorerDefinitionByName(String tagExplorerProjectName);
    
    public List<TagExplorerDefinition> findAllTagExplorerDefinitionLikeName(String tagExplorerProjectName);
}
