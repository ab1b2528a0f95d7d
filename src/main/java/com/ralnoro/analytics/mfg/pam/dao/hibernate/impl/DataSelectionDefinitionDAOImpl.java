/*
 * Reads and writes data selection definitions through Hibernate. Criteria finders filter by id
 * lists, the deleted flag, name and owner, and bulk HQL statements change the status, run date and
 * filtered-subset counts by id. updateDataSelectionDefinition applies a batch of grouped child
 * changes. The four child DAOs are only held and exposed through getters and setters, and no
 * method here calls them. Lazy child collections are loaded by reattaching a possibly detached
 * definition to the current session and initializing one collection.
 * findDataSelectionDefinitionByIdWithAllAssociations repeats that step for facts, dimensions and
 * contents. Queries written here use the session bound to the caller's current context.
 */
package com.ralnoro.analytics.mfg.pam.dao.hibernate.impl;

import com.ralnoro.analytics.mfg.pam.common.aspect.MonitorMethod;
import com.ralnoro.analytics.mfg.pam.common.util.TransactionalDaoClass;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.DataSelectionContentDAO;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.DataSelectionDefinitionDAO;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.DataSelectionDimensionDAO;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.DataSelectionFactDAO;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.DataSelectionLinkedInfoDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionContent;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionContentDataFilter;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionDefinition;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionDefinitionDescriptor;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionDimension;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionFact;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionLinkedInfo;
import com.ralnoro.analytics.mfg.pam.model.dto.DataSelectionDefinitionUpdateInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Hibernate;
import org.hibernate.LockMode;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.Transformers;

@TransactionalDaoClass
@MonitorMethod
public class DataSelectionDefinitionDAOImpl extends GenericHibernateDAOImpl<DataSelectionDefinition, String> implements DataSelectionDefinitionDAO
{ 	
	
	/**
	 * Child DAOs injected through the setters below; each getter returns null until its setter has
	 * run.
	 */
	private DataSelectionFactDAO dataSelectionFactDAO; 	
	private DataSelectionDimensionDAO dataSelectionDimensionDAO; 	
	private DataSelectionContentDAO dataSelectionContentDAO;
	private DataSelectionLinkedInfoDAO dataSelectionLinkedInfoDAO;
	

	@Override 	
	public DataSelectionFactDAO getDataSelectionFactDAO() { 		
		return dataSelectionFactDAO; 	
	} 	

	public void setDataSelectionFactDAO(DataSelectionFactDAO DataSelectionFactDAO) 
	{ 		
		this.dataSelectionFactDAO = DataSelectionFactDAO; 	
	} 	

	@Override 	
	public DataSelectionDimensionDAO getDataSelectionDimensionDAO() 
	{ 		
		return dataSelectionDimensionDAO; 	
	} 	

	public void setDataSelectionDimensionDAO(DataSelectionDimensionDAO dataSelectionDimensionDAO) 
	{ 		
		this.dataSelectionDimensionDAO = dataSelectionDimensionDAO; 	
	} 	

	@Override 	
	public DataSelectionContentDAO getDataSelectionContentDAO() 
	{ 		
		return dataSelectionContentDAO; 	
	} 	

	public void setDataSelectionContentDAO(DataSelectionContentDAO dataSelectionContentDAO)
	{ 		
		this.dataSelectionContentDAO = dataSelectionContentDAO; 	
	}
	
	@Override 	
	public DataSelectionLinkedInfoDAO getDataSelectionLinkedInfoDAO()
	{ 		
		return dataSelectionLinkedInfoDAO; 	
	} 	

	public void setDataSelectionLinkedInfoDAO(DataSelectionLinkedInfoDAO dataselectionLinkedInfoDAO) 
	{ 		
		this.dataSelectionLinkedInfoDAO = dataselectionLinkedInfoDAO; 	
	} 

	@Override 	
	public List<DataSelectionFact> findDataSelectionFactListById(DataSelectionDefinition dsd) 
	{
		// LockMode.NONE reattaches a detached definition to the current session without a version
		// check or a database lock, so its lazy collection can be loaded. If the session already
		// holds another instance with the same id, Hibernate refuses the reattach.
		getSessionFactory().getCurrentSession().lock(dsd, LockMode.NONE);
		// Forces the lazy facts collection to load now, while the instance is attached to a
		// session.
		Hibernate.initialize(dsd.getDataSelectionFacts());
		return dsd.getDataSelectionFactsAsList();
	} 	

	@Override 	
	public List<DataSelectionDimension> findDataSelectionDimensionListById(DataSelectionDefinition dsd) 
	{ 		
		// Same reattach-then-initialize sequence as for facts; without the lock first,
		// initializing a collection of a detached instance fails with a lazy initialization error.
		getSessionFactory().getCurrentSession().lock(dsd, LockMode.NONE);
		Hibernate.initialize(dsd.getDataSelectionDimensions());
		return dsd.getDataSelectionDimensionsAsList(); 		
	} 	

	@Override 	
	public List<DataSelectionContent> findDataSelectionContentListById(DataSelectionDefinition dsd) {
		getSessionFactory().getCurrentSession().lock(dsd, LockMode.NONE);		
		Hibernate.initialize(dsd.getDataSelectionContents());		
		return dsd.getDataSelectionContentsAsList(); 
	}
	
	@Override 	
	public List<DataSelectionLinkedInfo> findDataSelectionLinkedInfoListById(DataSelectionDefinition dsd) {
		getSessionFactory().getCurrentSession().lock(dsd, LockMode.NONE);		
		Hibernate.initialize(dsd.getDataSelectionlinkedInfo());		
		return dsd.getDataSelectionLinkedInfoAsList(); 
	}
	
	@Override
	public List<DataSelectionDefinition> findAllDataSelectionsWithIDs(List<String> dataSelctionIdList) 
	{
		// Matches definitions whose id appears in the list; ids with no row are simply absent from
		// the result.
		Criterion criterion = Restrictions.in("dataSelectionId", dataSelctionIdList);
		
		return findByCriteria(criterion);
	}
	
	@Override
	public List<DataSelectionDefinition> findAllDataSelectionsWithSpecifiedIDsAndDeletedFlag(List<String> dataSelctionIdList, char deletedFlag) 
	{
		// The char flag is turned into a one-letter string to compare with the stored flag, for
		// example 'Y' becomes "Y"; both conditions must hold.
		Criterion criterion = Restrictions.and(
				Restrictions.eq("isMarkedDeletedFlag", String.valueOf(deletedFlag)),
				Restrictions.in("dataSelectionId", dataSelctionIdList));		
		return findByCriteria(criterion);
	}
	
	@Override
	public List<DataSelectionDefinition> findAllDeletedDataSelections() 
	{
		// Only rows flagged exactly "Y"; a null flag matches neither this method nor
		// findAllNonDeletedDataSelections, because SQL equality never matches null.
		Criterion criterion = Restrictions.eq("isMarkedDeletedFlag", "Y");		
		return findByCriteria(criterion);
	}

	@Override
	public List<DataSelectionDefinition> findAllNonDeletedDataSelections() 
	{
		Criterion criterion = Restrictions.eq("isMarkedDeletedFlag", "N");		
		return findByCriteria(criterion);
	}
	
	@Override
	public List<DataSelectionDefinitionDescriptor> getBasicDataSelectionsListWithSpecifiedIDsAndDeletedFlag(List<String> dataSelctionIdList, boolean bExcludeIsDeleted) {
		Criterion criterion = null;
		// When excluding deleted rows, only flag "N" passes, so a null flag is dropped too;
		// otherwise every listed id is returned whatever its flag. The "this." prefix names the
		// root entity of the criteria.
		if (bExcludeIsDeleted) {
			criterion = Restrictions.and(
					Restrictions.eq("isMarkedDeletedFlag", "N"),
					Restrictions.in("this.dataSelectionId", dataSelctionIdList));

		} else {
			criterion = Restrictions.in("this.dataSelectionId", dataSelctionIdList);
		}

		// Selects seven columns instead of whole entities; each alias must equal a property name
		// of DataSelectionDefinitionDescriptor, because aliasToBean sets bean properties by alias.
		ProjectionList proList = Projections.projectionList();
		proList.add(Projections.property("dataSelectionId"), "dataSelectionId");
		proList.add(Projections.property("dataSelectionName"), "dataSelectionName");
		proList.add(Projections.property("dataSelectionDescription"),	"dataSelectionDescription");
		proList.add(Projections.property("dataSelectionStatusCode"),	"dataSelectionStatusCode");
		proList.add(Projections.property("isSharedFlag"), "isSharedFlag");
		proList.add(Projections.property("dataSelectionCreatedDate"), "dataSelectionCreatedDate");
		proList.add(Projections.property("dataSelectionModifiedDate"), "dataSelectionModifiedDate");

		return findByProjectionAndCriteria(proList, criterion);
	}
	
	@SuppressWarnings({ "unchecked"})
	private List<DataSelectionDefinitionDescriptor> findByProjectionAndCriteria(ProjectionList projList, Criterion... criterion) {
		// The criteria runs against the descriptor mapping, not the full definition entity, and
		// aliasToBean builds one descriptor per row from the projection aliases; every criterion
		// passed in is ANDed.
		Criteria crit = super.getSessionFactory().getCurrentSession().createCriteria(DataSelectionDefinitionDescriptor.class);
		crit.setProjection(projList).setResultTransformer(Transformers.aliasToBean(DataSelectionDefinitionDescriptor.class));
		for (Criterion c : criterion) {
			crit.add(c);
		}

		// The copy through a LinkedHashSet keeps each row at its first position and treats rows as
		// duplicates by the descriptor's equals and hashCode.
		List<DataSelectionDefinitionDescriptor> list = crit.list();
		// remove duplicate rows generated by the projection and the join
		// conditions		
		list = new ArrayList(new LinkedHashSet(list));
		return list;
	}
	
	@Override
	public DataSelectionDefinition findDataSelectionDefinitionByIdWithAllAssociations(String id) {
		// Loads facts, dimensions and contents in turn on the same instance and discards the
		// returned lists, so only the initialized collections matter; linked info is not loaded
		// here.
		DataSelectionDefinition dsd = findById(id);
		this.findDataSelectionFactListById(dsd);
		this.findDataSelectionDimensionListById(dsd);
		this.findDataSelectionContentListById(dsd);
		return dsd;
	}
		
	@Override
	public List<DataSelectionDefinition> findAllDataSelectionsByName(String dsdName) 
	{
		// The name match is case-insensitive and uses the argument as given, so it is exact unless
		// the caller adds wildcards. The null test is needed because ne alone drops rows whose
		// flag is null under SQL comparison; any flag other than "Y" passes.
		Criterion criterion = Restrictions.and(
				 
				Restrictions.ilike("dataSelectionName", dsdName),
				Restrictions.or(
						Restrictions.isNull("isMarkedDeletedFlag"), 
						Restrictions.ne("isMarkedDeletedFlag", "Y")));
		
		return findByCriteria(criterion);
	}
	
	@Override
	public List<DataSelectionDefinition> findAllDataSelectionsByNameAndOwner(String dsdName, String ownerName) 
	{
		// Owner and name both match case-insensitively as given; unlike
		// findAllDataSelectionsByName, the flag must be null or exactly "N", so any other value is
		// excluded.
		Criterion criterion = Restrictions.and(
				Restrictions.and(
				Restrictions.ilike("personOmrName", ownerName),
				Restrictions.ilike("dataSelectionName", dsdName)),
				Restrictions.or(
						Restrictions.isNull("isMarkedDeletedFlag"), 
						Restrictions.eq("isMarkedDeletedFlag", "N")));
			
		return findByCriteria(criterion);
	}
	
	@Override
	public List<DataSelectionDefinition> findAllDataSelectionsByOwnerAndLikeName(String dsdName, String ownerName) 
	{
		// Same filter as findAllDataSelectionsByNameAndOwner except the name is a prefix match:
		// MatchMode.START appends a wildcard, so "sal" matches "Sales Q1" regardless of case.
		Criterion criterion = Restrictions.and(
				Restrictions.and(
				Restrictions.ilike("personOmrName", ownerName),
				Restrictions.ilike("dataSelectionName", dsdName, MatchMode.START)),
				Restrictions.or(
						Restrictions.isNull("isMarkedDeletedFlag"), 
						Restrictions.eq("isMarkedDeletedFlag", "N")));
		
		List<String> orderList = new ArrayList<String>();
		orderList.add("dataSelectionName");
		// Passes dataSelectionName as the sort property to the inherited
		// findByCriteriaInOrderDesc.
		return this.findByCriteriaInOrderDesc(orderList, criterion);
	}

	/**
	 *{@inheritDoc} 
	 *@return number of deleted rows 
	 */ 	
	@Override
	public int deleteDataSelectionById(String dataSelectionDefinitionId)    
	{ 			
		int performed = 0; 		 			
		
		String queryString = "DELETE from DataSelectionDefinition where DATA_SEL_ID=:DATA_SELECTION_ID"; 			
		// A bulk HQL delete runs directly in the database: it does not cascade to child rows or
		// evict a copy held in the session, and it returns 0 when no row has that id.
		performed = super.getSessionFactory().getCurrentSession().createQuery(queryString).setString("DATA_SELECTION_ID", dataSelectionDefinitionId).executeUpdate(); 		
		return performed; 	
	} 
	
	/**
	 * Updates the Job Status for the Data Selection Definition.
	 * 
	 * @param dataSelectionDefinitionId
	 * @param StatusCode
	 * @return number of updated rows
	 */
	@Override
	public int updateDataSelectionJobStatus(String dataSelectionDefinitionId, String StatusCode)
    {
		int performed = 0; 		 		
		
		// Bulk update by id; like the delete above it bypasses the session, so a definition
		// already loaded there keeps its old status until refreshed.
		String queryString = "UPDATE DataSelectionDefinition SET DATA_SEL_STATUS_CD=:StatusCode where DATA_SEL_ID=:DATA_SELECTION_ID"; 			
		performed = super.getSessionFactory().getCurrentSession().createQuery(queryString)
										.setString("StatusCode",StatusCode)
									 .setString("DATA_SELECTION_ID",dataSelectionDefinitionId)
									 .executeUpdate(); 		
		return performed;
    }

	/**
	 * Updates the Last RUN_DTTM for the Data Selection Definition.
	 * 
	 * @param dataSelectionDefinitionId
	 * @param lastRunDate
	 * @return number of updated rows
	 */
	@Override
	public int updateDataSelectionLastRunDate(String dataSelectionDefinitionId, Date lastRunDate)
	{
		int performed = 0; 		 			
		
		String queryString = "UPDATE DataSelectionDefinition SET RUN_DTTM=:LastRunDateTime where DATA_SEL_ID=:DATA_SELECTION_ID"; 			
		// Binding as a timestamp keeps the time of day as well as the date.
		performed = super.getSessionFactory().getCurrentSession().createQuery(queryString)
										.setTimestamp("LastRunDateTime",lastRunDate)
									 .setString("DATA_SELECTION_ID",dataSelectionDefinitionId)
									 .executeUpdate(); 		
		return performed; 
    }
	
	@Override
	public int resetFilterDatasetJobMetadata(String dataSelectionDefinitionId) {
		// Writes "DEFINED" as the status through the two-argument reset.
		return resetFilterDatasetJobMetadata(dataSelectionDefinitionId,"DEFINED");
	}

	/**
	 * Resets Last Run Date and Record Count along with Dataset Status
	 * 
	 * @param dataSelectionDefinitionId
	 * @param Status
	 * @return number of updated rows
	 */
	@Override
	public int resetFilterDatasetJobMetadata(String dataSelectionDefinitionId, String Status)
    {
		int performed = 0; 		 		
		
		String queryString = "UPDATE DataSelectionDefinition SET RUN_DTTM=:LastRunDateTime,DATA_SEL_STATUS_CD=:StatusCode, "
				+ "FILTERED_SUBSET_ROWS_NO=:FilteredSubsetRowsNumber,FILTERED_SUBSET_COLUMNS_NO=:FilteredSubsetColumnsNumber, "
				+ "FILTERED_SUBSET_SIZE_NO=:FilteredSubsetSizeNo  where DATA_SEL_ID=:DATA_SELECTION_ID"; 			
		// Clears the run date to null and zeroes rows, columns and size in one statement, so the
		// status and the counts change together; returns the rows changed, 0 for an unknown id.
		performed = super.getSessionFactory().getCurrentSession().createQuery(queryString)
										.setTimestamp("LastRunDateTime",null)
									 .setString("StatusCode",Status)
									 .setInteger("FilteredSubsetRowsNumber",0)
									 .setInteger("FilteredSubsetColumnsNumber",0)
									 .setInteger("FilteredSubsetSizeNo",0)
									 .setString("DATA_SELECTION_ID",dataSelectionDefinitionId)
									 .executeUpdate(); 		
		return performed;
    }
		 
	@Override
	public DataSelectionDefinition persist(DataSelectionDefinition entity)
	{
		return super.persist(entity);		
	}

	@Override
	public DataSelectionDefinition update(DataSelectionDefinition entity)
	{
		return super.update(entity);
	}
	
	@Override
	public void delete(DataSelectionDefinition entity)
	{
		super.delete(entity);
	}
	
	/**
	 * Updates the DataSelection Definition Summary and associated DSFacts,
	 *  DSDimensions, DSContents, DSContentDataFilters 
	 */
	@Override
	public void updateDataSelectionDefinition(DataSelectionDefinitionUpdateInfo dsUpdate) {
		// Steps run in a fixed order: the definition itself, then facts, dimensions, contents and
		// content filters. session.update reattaches a detached definition and schedules its
		// update for flush.
		if(dsUpdate.getIsUpdateDefinitionProperties())
		{						
			super.getSessionFactory().getCurrentSession().update(dsUpdate.getDefinition());
		}
		
		// Each group reads its own delete, add and update keys (facts 2/1/3, dimensions 5/4/6,
		// contents 8/7/9, filters 11/10/12); entries under any other key are ignored.
		if(dsUpdate.getUpdateFacts() != null)
		{
			Map<Integer, List<DataSelectionFact>> updateFactList = dsUpdate.getUpdateFacts();
			if(updateFactList != null)
			{
				persistFactChanges(updateFactList);
			}
		}
		//----- Update the Dimensions for the Data Selection
		if(dsUpdate.getUpdateDimensions() != null)
		{
			Map<Integer, List<DataSelectionDimension>> updateDimensionList = dsUpdate.getUpdateDimensions();
			if(updateDimensionList != null)
			{
				persistDimensionChanges(updateDimensionList);
			}
		}
		//----- Update the Tag Contents for the Data Selection
		if (dsUpdate.getUpdateContents() != null) 
		{
			Map<Integer, List<DataSelectionContent>> updateContentList = dsUpdate.getUpdateContents();
			if (updateContentList != null) 
			{	
				persistContentChanges(updateContentList);
			}
		}
		//----- Update the Tag Content DataFilters for the Data Selection
		if (dsUpdate.getUpdateContentDataFilters() != null) 
		{
			Map<Integer, List<DataSelectionContentDataFilter>> updateContentDataFilterList = dsUpdate.getUpdateContentDataFilters();
			if (updateContentDataFilterList != null) 
			{	
				persistContentDataFilterChanges(updateContentDataFilterList);
			}
		}
	}

	/**
	 * Persists the new, deleted and updated DataSelectionFacts
	 * for the Data Selection
	 * @param updateFactList
	 */
	private void persistFactChanges(Map<Integer, List<DataSelectionFact>> updateFactList) {
		//---- DISPOSITION_CD:2 Delete		
		List<DataSelectionFact> factList = updateFactList.get(2);
		// Within each group deletes are issued first, then persists of new rows, then updates of
		// changed rows; an absent key yields null and skips that step.
		if(factList != null)
		{
			//----- Deletes the Removed items
			for (DataSelectionFact fact : factList) {
				// delete accepts a detached instance and removes its row at flush.
				super.getSessionFactory().getCurrentSession().delete(fact);
			}			
		}
		
		//---- DISPOSITION_CD:1 Add 
		factList = updateFactList.get(1);
		if(factList != null)
		{
			//----- Adds new addedTags
			for (DataSelectionFact fact : factList) {
				// persist makes the new fact managed; its insert happens at flush or commit.
				super.getSessionFactory().getCurrentSession().persist(fact);				
			}			
		}
		
		//---- DISPOSITION_CD:3 Update			
		factList = updateFactList.get(3);
		if(factList != null)
		{
			//----- Updates Modifed Tag
			for (DataSelectionFact fact : factList) {
				// update reattaches a detached fact; if the session already holds an instance with
				// the same id, Hibernate throws instead.
				super.getSessionFactory().getCurrentSession().update(fact);				
			}			
		}		
	}
	
	/**
	 * Persists the new, deleted and updated DataSelectionDimensions
	 * for the Data Selection
	 * @param updateDimensionList
	 */
	private void persistDimensionChanges(Map<Integer, List<DataSelectionDimension>> updateDimensionList) {
		//---- DISPOSITION_CD:5 Delete		
		List<DataSelectionDimension> dimensionList = updateDimensionList.get(5);
		if(dimensionList != null)
		{
			//----- Deletes the Removed items
			for (DataSelectionDimension dimension : dimensionList) {
				super.getSessionFactory().getCurrentSession().delete(dimension);
			}			
		}
		//---- DISPOSITION_CD:4 Add 
		dimensionList = updateDimensionList.get(4);
		if(dimensionList != null)
		{
			//----- Adds new addedTags
			for (DataSelectionDimension dimension : dimensionList) {
				super.getSessionFactory().getCurrentSession().persist(dimension);				
			}			
		}				
		//---- DISPOSITION_CD:6 Update			
		dimensionList = updateDimensionList.get(6);
		if(dimensionList != null)
		{
			//----- Updates Modifed Tag
			for (DataSelectionDimension dimension : dimensionList) {
				super.getSessionFactory().getCurrentSession().update(dimension);				
			}			
		}
	}
	
	/**
	 * Persists the new, deleted and updated DataSelectionContents
	 * for the Data Selection
	 * @param updateContentList
	 */
	private void persistContentChanges(Map<Integer, List<DataSelectionContent>> updateContentList) {
		//---- DISPOSITION_CD:8 Delete		
		List<DataSelectionContent> contentList = updateContentList.get(8);
		if(contentList != null)
		{
			//----- Deletes the Removed items
			for (DataSelectionContent content : contentList) {
				super.getSessionFactory().getCurrentSession().delete(content);
			}			
		}
		//---- DISPOSITION_CD:7 Add 
		contentList = updateContentList.get(7);
		if(contentList != null)
		{
			//----- Adds new addedTags
			for (DataSelectionContent content : contentList) {
				super.getSessionFactory().getCurrentSession().persist(content);				
			}			
		}
		//---- DISPOSITION_CD:9 Update			
		contentList = updateContentList.get(9);
		if(contentList != null)
		{
			//----- Updates Modifed Tag
			for (DataSelectionContent content : contentList) {
				super.getSessionFactory().getCurrentSession().update(content);				
			}			
		}
		
	}
	/**
	 * Persists the new, deleted and updated DataSelection ContentDataFilters
	 * for the Data Selection
	 * @param updateContentDataFilterList
	 */
	private void persistContentDataFilterChanges(Map<Integer, List<DataSelectionContentDataFilter>> updateContentDataFilterList) {
		//---- DISPOSITION_CD:11 Delete		
		List<DataSelectionContentDataFilter> tagDataFilterList = updateContentDataFilterList.get(11);
		if(tagDataFilterList != null)
		{
			//----- Deletes the Removed items
			for (DataSelectionContentDataFilter tagDataFilter : tagDataFilterList) {
				super.getSessionFactory().getCurrentSession().delete(tagDataFilter);
			}			
		}
		//---- DISPOSITION_CD:10 Add 
		tagDataFilterList = updateContentDataFilterList.get(10);
		if(tagDataFilterList != null)
		{
			//----- Adds new addedTags
			for (DataSelectionContentDataFilter tagDataFilter : tagDataFilterList) {
				super.getSessionFactory().getCurrentSession().persist(tagDataFilter);				
			}			
		}
		//---- DISPOSITION_CD:12 Update			
		tagDataFilterList = updateContentDataFilterList.get(12);
		if(tagDataFilterList != null)
		{
			//----- Updates Modifed Tag
			for (DataSelectionContentDataFilter tagDataFilter : tagDataFilterList) {
				super.getSessionFactory().getCurrentSession().update(tagDataFilter);				
			}			
		}
		
	}

	@Override
	public String getDataSelecionDefinitionJobStatus(String dataSelectionDefinitionId)
	{
		// Reads only the status column for one id through the descriptor mapping, without loading
		// the entity.
		Criterion criterion = Restrictions.eq("this.dataSelectionId", dataSelectionDefinitionId);

		ProjectionList projList = Projections.projectionList();
		projList.add(Projections.property("dataSelectionStatusCode"),	"dataSelectionStatusCode");
		Criteria crit = super.getSessionFactory().getCurrentSession()
				.createCriteria(DataSelectionDefinitionDescriptor.class);
		crit.setProjection(projList);
		crit.add(criterion);
		// uniqueResult gives null when no row has the id and throws if more than one row matches.
		String dsStatus = (String) crit.uniqueResult();
		
		return dsStatus;
	}
}
