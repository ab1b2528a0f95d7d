/*
 * Finds the content rows of one data selection with an HQL query on the current session, returning
 * them either as a list or as an insertion-ordered set built from that list. The filter DAO is
 * only stored and handed back, and no query here uses it. Other operations come from the generic
 * DAO keyed by the content's composite id.
 */
package com.ralnoro.analytics.mfg.pam.dao.hibernate.impl;

import com.ralnoro.analytics.mfg.pam.common.aspect.MonitorMethod;
import com.ralnoro.analytics.mfg.pam.common.util.TransactionalDaoClass;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.DataSelectionContentDAO;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.DataSelectionContentFilterDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionContent;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionContentId;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

@TransactionalDaoClass
@MonitorMethod
public class DataSelectionContentDAOImpl extends GenericHibernateDAOImpl<DataSelectionContent, DataSelectionContentId> implements DataSelectionContentDAO
{ 		
	/**
	 * Set through the setter below; the getter returns null until then.
	 */
	private DataSelectionContentFilterDAO dataSelectionContentFilterDAO;

	@Override 		
	public List<DataSelectionContent> findDataSelectionContentListById(String dataSelectionDefinitionId)
	{ 			
		List<DataSelectionContent>list = null; 			
        String queryString = "from DataSelectionContent where DATA_SEL_ID=:DATA_SELECTION_ID";
		
		list = super.getSessionFactory().getCurrentSession().createQuery(queryString)
									  .setString("DATA_SELECTION_ID",dataSelectionDefinitionId)
									  .list(); 
		return list; 		
	} 		

	@Override 		
	public Set<DataSelectionContent> findDataSelectionContentSetById(String dataSelectionDefinitionId)
	{ 			
		// The LinkedHashSet keeps the query's order and drops entries equal by the content's
		// equals and hashCode, so it can hold fewer items than the list.
		return new LinkedHashSet<DataSelectionContent>(this.findDataSelectionContentListById(dataSelectionDefinitionId)); 		
	}
		
	@Override
	public DataSelectionContentFilterDAO getDataSelectionContentFilterDAO() {
		return dataSelectionContentFilterDAO;
	}

	public void setDataSelectionContentFilterDAO(DataSelectionContentFilterDAO filter) {
		this.dataSelectionContentFilterDAO = filter;
	}		
}
