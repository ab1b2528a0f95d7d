/*
 * Declares Hibernate data access for DataSelectionTag entities keyed by DataSelectionTagId, adding
 * lookups by one data selection id, returned as a List or a Set, and access to the companion
 * tag-filter DAO.
 */
package com.ralnoro.analytics.mfg.pam.dao.hibernate;

import com.ralnoro.analytics.mfg.pam.common.aspect.MonitorMethod;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionTag;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionTagId;

import java.util.List;
import java.util.Set;

public interface DataSelectionTagDAO extends GenericHibernateDAO<DataSelectionTag, DataSelectionTagId>{

	public abstract List<DataSelectionTag> findDataSelectionTagListById(String dataSelectionId);

	public abstract Set<DataSelectionTag> findDataSelectionTagSetById(String dataSelectionId);
  
	/**
	 * The MonitorMethod annotation is set with exclude=true on this getter.
	 */
	public abstract @MonitorMethod(exclude=true) DataSelectionTagFilterDAO getDataSelectionTagFilterDAO();

}
