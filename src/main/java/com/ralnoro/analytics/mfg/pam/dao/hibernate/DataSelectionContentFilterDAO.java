/*
 * Hibernate DAO for DataSelectionContentDataFilter keyed by DataSelectionContentDataFilterId,
 * offering only the generic GenericHibernateDAO operations.
 */
package com.ralnoro.analytics.mfg.pam.dao.hibernate;

import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionContentDataFilter;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionContentDataFilterId;

public interface DataSelectionContentFilterDAO extends GenericHibernateDAO<DataSelectionContentDataFilter, DataSelectionContentDataFilterId> {

}
