/*
 * Declares generic Hibernate data access for DataSelectionTagDataFilter entities keyed by
 * DataSelectionTagDataFilterId, adding no operations of its own.
 */
package com.ralnoro.analytics.mfg.pam.dao.hibernate;

import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionTagDataFilter;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionTagDataFilterId;

public interface DataSelectionTagFilterDAO extends GenericHibernateDAO<DataSelectionTagDataFilter, DataSelectionTagDataFilterId>{

  
}
