/*
 * Adds no code of its own: every operation on content data filters comes from the generic
 * Hibernate DAO typed on that entity and its composite id, under the same two class annotations as
 * the sibling DAOs.
 */
package com.ralnoro.analytics.mfg.pam.dao.hibernate.impl;

import com.ralnoro.analytics.mfg.pam.common.aspect.MonitorMethod;
import com.ralnoro.analytics.mfg.pam.common.util.TransactionalDaoClass;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.DataSelectionContentFilterDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionContentDataFilter;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionContentDataFilterId;

@TransactionalDaoClass
@MonitorMethod
public class DataSelectionContentFilterDAOImpl extends GenericHibernateDAOImpl<DataSelectionContentDataFilter, DataSelectionContentDataFilterId> 
	implements DataSelectionContentFilterDAO {}
