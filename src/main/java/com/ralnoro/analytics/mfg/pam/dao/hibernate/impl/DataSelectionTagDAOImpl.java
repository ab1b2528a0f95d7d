/*
 * Loads the DataSelectionTag entities of one data selection with an HQL query on the current
 * session of the base class's session factory. It returns them either as a list or as an ordered
 * set built from that list.
 */
package com.ralnoro.analytics.mfg.pam.dao.hibernate.impl;

import com.ralnoro.analytics.mfg.pam.common.aspect.MonitorMethod;
import com.ralnoro.analytics.mfg.pam.common.util.TransactionalDaoClass;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.DataSelectionTagDAO;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.DataSelectionTagFilterDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionTag;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionTagId;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

@TransactionalDaoClass
@MonitorMethod
public class DataSelectionTagDAOImpl extends GenericHibernateDAOImpl<DataSelectionTag, DataSelectionTagId> implements
		DataSelectionTagDAO {

	/**
	 * Filter DAO supplied by setter injection; it stays null until setDataSelectionTagFilterDAO is
	 * called.
	 */
	private DataSelectionTagFilterDAO dataSelectionTagFilterDAO;

	@Override
	public List<DataSelectionTag> findDataSelectionTagListById(String dataSelectionDefinitionId) {
		List<DataSelectionTag> list = null;
		// The id is bound through a named parameter, not concatenated into the query; an id that
		// matches no rows gives an empty list.
		String queryString = "from DataSelectionTag where DATA_SEL_ID=:DATA_SELECTION_ID";
		list = super.getSessionFactory().getCurrentSession().createQuery(queryString)
				.setString("DATA_SELECTION_ID", dataSelectionDefinitionId).list();

		return list;

	}

	@Override
	public Set<DataSelectionTag> findDataSelectionTagSetById(String dataSelectionDefinitionId) {
		// Copying into a LinkedHashSet keeps the query's row order, while duplicates, judged by
		// DataSelectionTag equality, are dropped.
		return new LinkedHashSet<>(findDataSelectionTagListById(dataSelectionDefinitionId));
	}

	public DataSelectionTagFilterDAO getDataSelectionTagFilterDAO() {
		return dataSelectionTagFilterDAO;
	}

	public void setDataSelectionTagFilterDAO(DataSelectionTagFilterDAO filter) {
		dataSelectionTagFilterDAO = filter;
	}

}
