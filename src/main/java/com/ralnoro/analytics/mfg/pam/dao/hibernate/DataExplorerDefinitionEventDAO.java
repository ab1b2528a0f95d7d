/*
 * Hibernate DAO for DataExplorerDefinitionEvent rows keyed by DataExplorerDefinitionEventId, with
 * one added lookup of all events for a plain string id.
 */
package com.ralnoro.analytics.mfg.pam.dao.hibernate;

import com.ralnoro.analytics.mfg.pam.model.domain.DataExplorerDefinitionEvent;
import com.ralnoro.analytics.mfg.pam.model.domain.DataExplorerDefinitionEventId;

import java.util.List;

public interface DataExplorerDefinitionEventDAO extends GenericHibernateDAO<DataExplorerDefinitionEvent, DataExplorerDefinitionEventId> {

    public List<DataExplorerDefinitionEvent> findDataExplorerDefinitionEventListById(String id);
   
  
}
