package com.ralnoro.analytics.crm.bctx.ejb;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextBundleDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.client.DomainObjects;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.List;

import javax.ejb.EJBLocalObject;

/**
 * Used to manage information about business context information.
 *
 */
public interface BusinessContextLocal extends EJBLocalObject {
    
	/**
	 * Saves business context information to the persistence engine.
	 * @param sid session ID
	 * @param bundle bundle of information objects to save
	 * @throws ApplicationException ApplicationException if the save fails
	 */
	public void save(SID sid, BusinessContextBundleDO bundle) throws ApplicationException;

	/**
	 * Saves business context information to the persistence engine.
	 * @param sid session ID
	 * @param businessContext businessContext to save
	 * @throws ApplicationException ApplicationException if the save fails
	 */
	public void save(SID sid, BusinessContextDO businessContext) throws ApplicationException;
	/**
	 * Loads information for a business context.  
	 * @param sid the session ID
	 * @param id ID of the object to load
	 * @param forEdit set to true if loaded information is to be changed and saved
	 * @return the information requested
	 * @throws ApplicationException ObjectLockedException if the object is already locked, ApplicationException if the load fails
	 */
	public BusinessContextBundleDO load(SID sid, String id, boolean forEdit) throws ApplicationException;

	/**
	 * Loads information for a business context.  
	 * @param sid the session ID
	 * @param name the object's name to load
	 * @param forEdit set to true if loaded information is to be changed and saved
	 * @return the information requested
	 * @throws ApplicationException ApplicationException if the load fails
	 */
	public BusinessContextBundleDO loadByName(SID sid, String name, boolean forEdit) throws ApplicationException;

	/**
	 * Loads the Business Context with the given ID.
	 * @param sid the session ID
	 * @param id the ID of the business context to load
	 * @return the requested Business Context object
	 * @throws ApplicationException ApplicationException if the load fails
	 */
	public BusinessContextDO getBusinessContext(SID sid, String id) throws ApplicationException;

	/**
	 * Loads the Business Context with the given name.
	 * @param sid the session ID
	 * @param name the name of the business context to load
	 * @return the requested Business Context object
	 * @throws ApplicationException ApplicationException if the load fails
	 */
	public BusinessContextDO getBusinessContextByName(SID sid, String name) throws ApplicationException;
	
	/**
	 * Populates the BusinessContextDO sent in with notifications.
	 * @param bctx the BusinessContextDO to populate with notifications
	 * @throws ApplicationException ApplicationException if the load fails
	 */
	public void populateNotifications(BusinessContextDO bctx) throws ApplicationException;
	
	/** 
	 * Deletes a business context.  Does not delete associated collections and
	 * treatments.
	 * @param sid the session ID
	 * @param id the ID of the business context to delete
	 * @throws ApplicationException ApplicationException if the delete fails
	 */
	public void delete(SID sid, String id) throws ApplicationException;

	/**
	 * Returns concise information about all business contexts.  Does not return
	 * the Data Contexts associated with business contexts.
	 * @param sid the session ID
	 * @return a collection of concise information about business contexts
	 * @throws ApplicationException ApplicationException if the fetch fails
	 */
	public List getAll(SID sid) throws ApplicationException;

	/**
	 * Only returns System, LEA, BI Context.
	 * @param sid the session ID
	 * @return a collection of concise information about business contexts
	 * @throws ApplicationException ApplicationException if the fetch fails
	 */
	public List getAllConcise(SID sid) throws ApplicationException;
	
	/**
	 * Deletes all business contexts except the Default Business Context
	 * (if there is one).  Optionally deletes the default business context
	 * as well.
	 * @param sid the Session ID
	 * @param deleteDefaultBusinessContext set to true if the Default Business
	 * 	Context is to be deleted as well.
	 * @throws ApplicationException ApplicationException if the delete fails or if
	 * locks cannot be obtained on all objects that need to be deleted
	 */
	public void deleteAll(SID sid, boolean deleteDefaultBusinessContext) throws ApplicationException;

	/**
	 * Loads the Default Business Context.
	 * @param sid the Session ID
	 * @return the default business context
	 * @throws ApplicationException ApplicationException if the load fails
	 */
	public BusinessContextDO getSystemDefault(SID sid) throws ApplicationException;
	
	/**
	 * Releases a lock on a business context.
	 * @param sid session ID
	 * @param businessContextDO holders are to be released on business context
	 * @throws ApplicationException  ApplicationException if the release fails
	 */
	public void release(SID sid, BusinessContextDO businessContextDO) throws ApplicationException;
	
	/**
	 * Entry point for CDI where CDI will
	 * load single business context for all MAs in an info map.
	 * @param sid the Session ID
	 * @param infoMapID the ID of the info map
	 * @return domain description information including context information
	 * @throws ApplicationException ApplicationException if the fetch fails
	 */
	public DomainObjects getDomainObjectsByInfoMap(SID sid, String infoMapID) throws ApplicationException;
	
	/**
	 * Entry point for CDI where CDI will
	 * load single business context for all MAs in an info map.
	 * This method is to be used only to populate a list of MAs for selection
	 * in applications that need ONLY a small part of domain data: ID, name and description.
	 * @param sid the Session ID
	 * @param infoMapID the ID of the info map
	 * @return domain description information including context information
	 * @throws ApplicationException ApplicationException if the fetch fails
	 */		
	public DomainObjects getDomainMAVeryConciseInfoDOsByInfoMap(SID sid, String infoMapID) throws ApplicationException;
	
	/*
	 * Same as getAll, but also includes subject info
	 */
	public List getAllWithSubjects(SID sid) throws ApplicationException;
	
	/**
	 * Get all calculated item folders for this Infomap
	 * 
	 */
	public List getCalculatedItemCategories(SID sid) throws ApplicationException;
	
	/**
	 * Create a new custom item category.
	 * 
	 * @param sid the session ID
	 * @param folder the category folder to create
	 * @throws ApplicationException ApplicationException if the create fails
	 */
	 public void createCalculatedItemCategory(SID sid, FolderDO folder) throws ApplicationException;
	
	 /**
	 * Delete an existing custom item category.
	 * 
	 * @param sid the session ID
	 * @param folder the category folder to delete
	 * @throws ApplicationException ApplicationException if the delete fails
	 */
	 public void deleteCalculatedItemCategory(SID sid, FolderDO folder) throws ApplicationException;
	 
}
