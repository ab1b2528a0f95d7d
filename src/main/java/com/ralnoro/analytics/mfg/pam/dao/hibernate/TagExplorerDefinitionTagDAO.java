/*
 * Declares the DAO for tag explorer definition tags, keyed by the composite
 * TagExplorerDefinitionTagId. It adds one lookup that returns the tags for a tag explorer
 * definition ID.
 */
package com.ralnoro.analytics.mfg.pam.dao.hibernate;

import com.ralnoro.analytics.mfg.pam.model.domain.TagExplorerDefinitionTag;
import com.ralnoro.analytics.mfg.pam.model.domain.TagExplorerDefinitionTagId;

import java.util.List;

public interface TagExplorerDefinitionTagDAO
        extends
        GenericHibernateDAO<TagExplorerDefinitionTag, TagExplorerDefinitionTagId> {

    public List<TagExplorerDefinitionTag> findTagExplorerDefinitionTagListById(String tagExplorerDefinitionId);

}
