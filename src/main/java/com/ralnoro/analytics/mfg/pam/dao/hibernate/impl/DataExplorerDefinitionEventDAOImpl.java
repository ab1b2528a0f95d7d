/*
 * Loads every event row for one data explorer with an HQL query on the session bound to the
 * current context, binding the given id as a named parameter. All other persistence operations
 * come from the generic DAO keyed by the event's composite id.
 */
package com.ralnoro.analytics.mfg.pam.dao.hibernate.impl;

import com.ralnoro.analytics.mfg.pam.common.aspect.MonitorMethod;
import com.ralnoro.analytics.mfg.pam.common.util.TransactionalDaoClass;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.DataExplorerDefinitionEventDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.DataExplorerDefinitionEvent;
import com.ralnoro.analytics.mfg.pam.model.domain.DataExplorerDefinitionEventId;

import java.util.List;

@TransactionalDaoClass
@MonitorMethod
public class DataExplorerDefinitionEventDAOImpl extends GenericHibernateDAOImpl<DataExplorerDefinitionEvent, DataExplorerDefinitionEventId> implements DataExplorerDefinitionEventDAO
{ 		
	@Override 		
	public List<DataExplorerDefinitionEvent> findDataExplorerDefinitionEventListById(String dataExplorerId)
	{
		List<DataExplorerDefinitionEvent>list = null;
        String queryString = "from DataExplorerDefinitionEvent where DATA_EXPLORER_ID=:DATA_EXPLORER_ID";
		
		// Query.list returns an empty list, not null, when no event has the id.
		list = super.getSessionFactory().getCurrentSession().createQuery(queryString)
									  .setString("DATA_EXPLORER_ID",dataExplorerId)
									  .list(); 
        return list; 	 
	} 	
}
