/*
 * Gives persistence for DataSelectionTagDataFilter entities keyed by DataSelectionTagDataFilterId;
 * the class declares no members, so every operation it offers comes from the generic Hibernate DAO
 * base class with these type arguments.
 */
package com.ralnoro.analytics.mfg.pam.dao.hibernate.impl;

import com.ralnoro.analytics.mfg.pam.common.aspect.MonitorMethod;
import com.ralnoro.analytics.mfg.pam.common.util.TransactionalDaoClass;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.DataSelectionTagFilterDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionTagDataFilter;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionTagDataFilterId;

@TransactionalDaoClass
@MonitorMethod
public class DataSelectionTagFilterDAOImpl extends
		GenericHibernateDAOImpl<DataSelectionTagDataFilter, DataSelectionTagDataFilterId> implements
		DataSelectionTagFilterDAO {

}
