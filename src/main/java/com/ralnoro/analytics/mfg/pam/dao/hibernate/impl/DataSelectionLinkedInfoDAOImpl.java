/*
 * Looks up DataSelectionLinkedInfo rows by data selection id or by linked item id with HQL on the
 * current Hibernate session. Removal by data selection id runs as one bulk delete statement, while
 * persist, update and delete of a single entity pass straight to the inherited session calls.
 */
package com.ralnoro.analytics.mfg.pam.dao.hibernate.impl;

import com.ralnoro.analytics.mfg.pam.common.aspect.MonitorMethod;
import com.ralnoro.analytics.mfg.pam.common.util.TransactionalDaoClass;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.DataSelectionLinkedInfoDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionLinkedInfo;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionLinkedInfoId;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

@TransactionalDaoClass
@MonitorMethod
public class DataSelectionLinkedInfoDAOImpl extends
		GenericHibernateDAOImpl<DataSelectionLinkedInfo, DataSelectionLinkedInfoId> implements
		DataSelectionLinkedInfoDAO {

	@SuppressWarnings("unchecked")
	@Override
	public List<DataSelectionLinkedInfo> findDataSelectionLinkedInfoListById(String dataSelectionDefinitionId) {
		List<DataSelectionLinkedInfo> list = null;
		// Filters on the data selection id; an id with no matching rows yields an empty list, not
		// null.
		String queryString = "from DataSelectionLinkedInfo where DATA_SEL_ID=:DATA_SELECTION_ID";
		list = super.getSessionFactory().getCurrentSession().createQuery(queryString).setString("DATA_SELECTION_ID",
				dataSelectionDefinitionId).list();
		return list;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<DataSelectionLinkedInfo> findDataSelectionLinkedInfoListBylinkedItemId(String linkedItemId) {
		List<DataSelectionLinkedInfo> list = null;
		String queryString = "from DataSelectionLinkedInfo where LINK_ITEM_ID=:LINKED_ITEM_ID";
		list = super.getSessionFactory().getCurrentSession().createQuery(queryString).setString("LINKED_ITEM_ID",
				linkedItemId).list();
		return list;
	}

	@Override
	public int deleteDataSelectionLinkedInfoById(String dataSelectionDefinitionId) {
		// A bulk HQL delete runs directly in the database and returns the number of rows removed,
		// 0 if none match; instances already loaded into the current session stay there, so
		// reusing them afterwards can be misleading.
		String queryString = "DELETE from DataSelectionLinkedInfo where DATA_SEL_ID=:DATA_SELECTION_ID";

		return super.getSessionFactory().getCurrentSession().createQuery(queryString).setString("DATA_SELECTION_ID",
				dataSelectionDefinitionId).executeUpdate();
	}

	@Override
	public Set<DataSelectionLinkedInfo> findDataSelectionLinkedInfoSetById(
			String dataSelectionDefinitionId) {
		// Keeps the query's row order and collapses duplicates by equals and hashCode into one
		// entry.
		return new LinkedHashSet<DataSelectionLinkedInfo>(
				findDataSelectionLinkedInfoListById(dataSelectionDefinitionId));
	}

	/**
	 * These three overrides only delegate to the inherited session persist, update and delete.
	 */
	@Override
	public DataSelectionLinkedInfo persist(DataSelectionLinkedInfo entity) {
		return super.persist(entity);
	}
	
	@Override
	public DataSelectionLinkedInfo update(DataSelectionLinkedInfo entity) {
		return super.update(entity);
	}

	@Override
	public void delete(DataSelectionLinkedInfo entity) {
		super.delete(entity);
	}
	
}
