/*
 * Reads and writes tag explorer definitions through Hibernate's current session, so every method
 * needs a session bound to the calling thread. Name lookups build case-insensitive criteria on the
 * name property. Child tags and events are loaded in one of two ways: a detached definition is
 * reattached and its lazy collections are forced to load, or the work is handed to the injected
 * tag DAO, which runs a direct query. Updates take a bundle of pending changes grouped under
 * integer keys and turn each group into session delete, persist or update calls, which are written
 * at the next flush.
 */
package com.ralnoro.analytics.mfg.pam.dao.hibernate.impl;

import com.ralnoro.analytics.mfg.pam.common.aspect.MonitorMethod;
import com.ralnoro.analytics.mfg.pam.common.util.TransactionalDaoClass;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.DataExplorerDefinitionEventDAO;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.TagExplorerDefinitionDAO;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.TagExplorerDefinitionTagDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.DataExplorerDefinitionEvent;
import com.ralnoro.analytics.mfg.pam.model.domain.TagExplorerDefinition;
import com.ralnoro.analytics.mfg.pam.model.domain.TagExplorerDefinitionTag;
import com.ralnoro.analytics.mfg.pam.model.dto.TagExplorerDefinitionUpdateInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.Hibernate;
import org.hibernate.LockMode;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;

/**
 * This class implements the TagExplorerDefinition  DAO interface and provides method implementations to support queries via 
 * the persistence layer. 
 *
 */
@TransactionalDaoClass
@MonitorMethod
public class TagExplorerDefinitionDAOImpl extends GenericHibernateDAOImpl<TagExplorerDefinition, String> 
implements TagExplorerDefinitionDAO 
{
    /**
     * Set by its setter. The String overload of findTagExplorerDefinitionTagListById calls through
     * it with no null check, so that call fails until the setter has run.
     */
    private TagExplorerDefinitionTagDAO tagExplorerDefinitionTagDAO;
    /**
     * Setter so the event DAO can be injected. In the code shown, the field is read only through
     * the getter below.
     */
    public void setDataExplorerDefinitionEventDAO(DataExplorerDefinitionEventDAO dataExplorerDefinitionEventDAO) {
        this.dataExplorerDefinitionEventDAO = dataExplorerDefinitionEventDAO;
    }
    private DataExplorerDefinitionEventDAO dataExplorerDefinitionEventDAO;

    public DataExplorerDefinitionEventDAO getDataExplorerDefinitionEventDAO() {
        return this.dataExplorerDefinitionEventDAO;
    }
    
	/**
	 * Sets the tagExplorerDefinitionTagDAO.
	 *
     * @param tagExplorerDefinitionTagDAO
     *            the tagExplorerDefinitionTagDAO to set
	 */
	public void setTagExplorerDefinitionTagDAO(TagExplorerDefinitionTagDAO tagExplorerDefinitionTagDAO)
	{
		this.tagExplorerDefinitionTagDAO=tagExplorerDefinitionTagDAO;
	}

	/**
	 * Gets the tagExplorerDefinitionTagDAO.
	 *
	 * @return tagExplorerDefinitionTagDAO
	 */
	public TagExplorerDefinitionTagDAO getTagExplorerDefinitionTagDAO()
	{
		return this.tagExplorerDefinitionTagDAO;
	}    

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.mfg.pam.dao.hibernate.TagExplorerDefinitionDAO#findTagExplorerDefinitionTagListById(com.ralnoro.analytics.mfg.pam.model.domain.TagExplorerDefinition)
     */
    @Override
    public List<TagExplorerDefinitionTag> findTagExplorerDefinitionTagListById(TagExplorerDefinition tagExp)
    {
        //Reattach the object into the hibernate session without locking it.
        this.getSessionFactory().getCurrentSession().lock(tagExp, LockMode.NONE);
        // Forces the lazy tag collection to load while the session is still open, so callers can
        // read the list after the session has ended.
        Hibernate.initialize(tagExp.getTagExplorerDefinitionTags());
        return tagExp.getTagExplorerDefinitionTagsAsList();
    }
    
    /**
     * Follows the same reattach-then-initialize steps as the tag variant, this time for the
     * definition's event collection.
     */
    public List<DataExplorerDefinitionEvent> findDataExplorerDefinitionEventListById(TagExplorerDefinition def)
    {
        // LockMode.NONE reattaches the detached definition to the current session without taking a
        // database lock or checking its version.
        this.getSessionFactory().getCurrentSession().lock(def, LockMode.NONE);
        Hibernate.initialize(def.getDataExplorerDefinitionEvents());

        return def.getDataExplorerDefinitionEventsAsList();
        
    }
  
    /**
     * Does not touch the definition object at all. The tags are fetched by explorer id through the
     * tag DAO's query.
     */
    @Override
    public List<TagExplorerDefinitionTag> findTagExplorerDefinitionTagListById(String tagExplorerId)
    {
        return this.tagExplorerDefinitionTagDAO.findTagExplorerDefinitionTagListById(tagExplorerId);
    }
    
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.pam.dao.hibernate.TagExplorerDefinitionDAO#findTagExplorerDefinitionByIdWithAllAssociations(java.lang.String)
	 */
	@Override
    public TagExplorerDefinition findTagExplorerDefinitionByIdWithAllAssociations(String id)
    {
        TagExplorerDefinition ted = this.findById(id);
        
        // Both return values are discarded. These calls run only for their side effect of loading
        // the two collections on the instance that findById returned.
        this.findTagExplorerDefinitionTagListById(ted);
        this.findDataExplorerDefinitionEventListById(ted);
        return ted;
    }
    
    /*Applies the pending tag and event changes, grouped by update mode, to the current session.*/
    @Override
    public TagExplorerDefinition updateTagExplorerDefinition(TagExplorerDefinitionUpdateInfo teUpdate)
    {
        // The same instance held by the update bundle is returned at the end. It is not reloaded
        // from the database.
        TagExplorerDefinition def = teUpdate.getTagExplorer();
        Map<Integer, List<TagExplorerDefinitionTag>> updateTagList;
        
        if (teUpdate.getIsUpdateTagExplorerProperties())
        {
            /*Perform an update on this object*/
            super.getSessionFactory().getCurrentSession().update(def);
        }
        
        updateTagList = teUpdate.getUpdateTags();
        
        // A null map skips all tag changes. Inside the map, a missing key skips just that group.
        if (updateTagList != null)
        {
            /*Tags to delete*/
            List<TagExplorerDefinitionTag> tagList = updateTagList.get(20);
            
            // The list under key 20 is deleted, key 19 is persisted as new rows and key 21 is
            // updated, in that loop order.
            if (tagList != null) for (TagExplorerDefinitionTag tag: tagList)
            {
                super.getSessionFactory().getCurrentSession().delete(tag);
            }
            
            tagList = updateTagList.get(19);
            
            if (tagList != null) for (TagExplorerDefinitionTag tag: tagList)
            {
                /*Persist the new tag*/
                super.getSessionFactory().getCurrentSession().persist(tag);
            }
            
            tagList = updateTagList.get(21);
            
            if (tagList != null) for (TagExplorerDefinitionTag tag: tagList)
            {
                super.getSessionFactory().getCurrentSession().update(tag);
            }            
        }
        
        Map<Integer, List<DataExplorerDefinitionEvent>> updateEventList;
        
        updateEventList = teUpdate.getUpdateEvents();
        
        if (updateEventList != null)
        {
            // The event groups work the same way: key 31 is persisted, key 32 is deleted and key
            // 33 is updated.
            List<DataExplorerDefinitionEvent> rangeList = updateEventList.get(31);
            
            /* See if any events have been added to the set */
            
            if (rangeList != null) for (DataExplorerDefinitionEvent dateEnt: rangeList)
            {

                    super.getSessionFactory().getCurrentSession().persist(dateEnt);
            }
            
            rangeList = updateEventList.get(32);
            
            if (rangeList != null) for (DataExplorerDefinitionEvent dateEnt: rangeList)
            {
                super.getSessionFactory().getCurrentSession().delete(dateEnt);
                
            }
            
            rangeList = updateEventList.get(33);

            if (rangeList != null) for (DataExplorerDefinitionEvent dateEnt: rangeList)
            {

                super.getSessionFactory().getCurrentSession().update(dateEnt);
                
            }
        }

        // Nothing is flushed here. The queued changes reach the database when the surrounding
        // transaction flushes or commits.
        return def;
    }
    

    /********************* AS DESIGNED BY HIBERNATE THIS CLASS USES THE IMPLICIT HIBERNATE SESSION AND THEREFORE REQUIRES OPERATION WITHIN AN ACTIVE TRANSACTION. *****************/

    /*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralnoro.analytics.mfg.pam.dao.hibernate.TagExplorerDefinitionDAO#findAllTagExplorerDefinitionByName(java.lang
	 * .String)
	 */
    @Override
    public List<TagExplorerDefinition> findAllTagExplorerDefinitionByName(String tagExplorationDefinitionName)
    {
        // Gives a case-insensitive like match in which the argument itself is the pattern. For
        // example, "pump" matches "PUMP" but not "Pump A" unless the caller adds a wildcard.
        final Criterion criterion = Restrictions.ilike("tagExplorerName", tagExplorationDefinitionName);
        return this.findByCriteria(criterion);
    }

    //Retrieve all explorers whose names start with the given text, ordered by descending name.
    @Override
    public List<TagExplorerDefinition> findAllTagExplorerDefinitionLikeName(String teName)
    {
        // MatchMode.START turns the text into a prefix pattern. For example, "pu" matches both
        // "Pump A" and "PURGE-2", ignoring case.
        final Criterion criterion = Restrictions.ilike("tagExplorerName", teName, MatchMode.START);

        List<String> orderList = new ArrayList<String>();
        
        orderList.add("tagExplorerName");

        // The list holds only the name property, so results are ordered by name, descending.
        return this.findByCriteriaInOrderDesc(orderList, criterion);
    }

}
