/*
 * Looks up the tags that belong to a tag explorer definition by running an HQL query on the
 * explorer id. It uses Hibernate's current session, so a session must be bound to the calling
 * thread. The explorer DAO calls it when tags are wanted without loading the parent definition.
 */
package com.ralnoro.analytics.mfg.pam.dao.hibernate.impl;

import com.ralnoro.analytics.mfg.pam.common.aspect.MonitorMethod;
import com.ralnoro.analytics.mfg.pam.common.util.TransactionalDaoClass;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.TagExplorerDefinitionTagDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.TagExplorerDefinitionTag;
import com.ralnoro.analytics.mfg.pam.model.domain.TagExplorerDefinitionTagId;

import java.util.List;

/**
 * This class implements the Tag Explorer Definition  DAO interface and provides method implementations to support queries via 
 * the persistence layer. 
 *
 */
@TransactionalDaoClass
@MonitorMethod
public class TagExplorerDefinitionTagDAOImpl extends GenericHibernateDAOImpl<TagExplorerDefinitionTag, TagExplorerDefinitionTagId> 
implements TagExplorerDefinitionTagDAO
{
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.pam.dao.hibernate.TagExplorerDefinitionTagDAO#findTagExplorerDefinitionTagListById(java.lang.String)
	 */
    @Override
    @SuppressWarnings("unchecked")
	public List<TagExplorerDefinitionTag> findTagExplorerDefinitionTagListById(String tagExplorerId)
    {
        List<TagExplorerDefinitionTag> list = null;
      
        // The named parameter is bound as a string below. An id with no matching rows gives an
        // empty list, because the query's list() returns an empty list when nothing matches.
        String queryString = "from TagExplorerDefinitionTag where DATA_EXPLORER_ID=:DATA_EXPLORER_ID"; 
         
        list = super.getSessionFactory().getCurrentSession()
                .createQuery(queryString)
                .setString("DATA_EXPLORER_ID",tagExplorerId)
                .list();
        	    
        return list;
    }
    
}
