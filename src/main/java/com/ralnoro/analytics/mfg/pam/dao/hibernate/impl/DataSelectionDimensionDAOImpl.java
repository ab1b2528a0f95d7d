/*
 * Finds the dimension rows of one data selection with an HQL query on the session bound to the
 * current context, returning them as a list or as an insertion-ordered set. All other persistence
 * operations come from the generic DAO keyed by the dimension's composite id.
 */
package com.ralnoro.analytics.mfg.pam.dao.hibernate.impl;

import com.ralnoro.analytics.mfg.pam.common.aspect.MonitorMethod;
import com.ralnoro.analytics.mfg.pam.common.util.TransactionalDaoClass;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.DataSelectionDimensionDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionDimension;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionDimensionId;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

@TransactionalDaoClass
@MonitorMethod
public class DataSelectionDimensionDAOImpl extends GenericHibernateDAOImpl<DataSelectionDimension, DataSelectionDimensionId> implements DataSelectionDimensionDAO
{ 		
	@Override 		
	public List<DataSelectionDimension> findDataSelectionDimensionListById(String dataSelectionDefinitionId)
	{ 			
		List<DataSelectionDimension>list = null; 				
		
        String queryString = "from DataSelectionDimension where DATA_SEL_ID=:DATA_SELECTION_ID";
		
		list = super.getSessionFactory().getCurrentSession().createQuery(queryString)
									  .setString("DATA_SELECTION_ID",dataSelectionDefinitionId)
									  .list(); 				
		return list; 		
	} 		

	@Override 		
	public Set<DataSelectionDimension> findDataSelectionDimensionSetById(String dataSelectionDefinitionId)
	{ 			
		// Builds the set from the list query, so entries equal by the dimension's equals and
		// hashCode collapse and the query's order is kept; an empty result gives an empty set.
		return new LinkedHashSet<DataSelectionDimension>(this.findDataSelectionDimensionListById(dataSelectionDefinitionId)); 		
	} 
}
