/*
 * Reads the DataSelectionFact rows that belong to one data selection id through the current
 * Hibernate session of the inherited session factory; the set variant reuses the list query
 * instead of issuing its own.
 */
package com.ralnoro.analytics.mfg.pam.dao.hibernate.impl;

import com.ralnoro.analytics.mfg.pam.common.aspect.MonitorMethod;
import com.ralnoro.analytics.mfg.pam.common.util.TransactionalDaoClass;
import com.ralnoro.analytics.mfg.pam.common.util.TransactionalReadOnly;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.DataSelectionFactDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionFact;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionFactId;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

@TransactionalDaoClass
@MonitorMethod
public class DataSelectionFactDAOImpl extends GenericHibernateDAOImpl<DataSelectionFact, DataSelectionFactId>
		implements DataSelectionFactDAO {

	@SuppressWarnings("unchecked")
	@Override
	@TransactionalReadOnly
	public List<DataSelectionFact> findDataSelectionFactListById(String dataSelectionDefinitionId) {
		List<DataSelectionFact> list = null;
		String queryString = "from DataSelectionFact where DATA_SEL_ID=:DATA_SELECTION_ID";
		// The id is bound as a named string parameter rather than joined into the query text, and
		// an id with no rows gives an empty list.
		list = super.getSessionFactory().getCurrentSession().createQuery(queryString).setString("DATA_SELECTION_ID",
				dataSelectionDefinitionId).list();
		return list;
	}

	@Override
	@TransactionalReadOnly
	public Set<DataSelectionFact> findDataSelectionFactSetById(String dataSelectionDefinitionId) {
		// LinkedHashSet drops entries that are equal under DataSelectionFact's equals and hashCode
		// but keeps the query's row order, so rows A, B, A become A, B.
		return new LinkedHashSet<DataSelectionFact>(findDataSelectionFactListById(dataSelectionDefinitionId));
	}
}
