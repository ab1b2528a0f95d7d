/*
 * Hibernate DAO for DataSelectionFact keyed by DataSelectionFactId, finding all facts for a string
 * id as either a list or a set.
 */
package com.ralnoro.analytics.mfg.pam.dao.hibernate;

import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionFact;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionFactId;

import java.util.List;
import java.util.Set;

public interface DataSelectionFactDAO extends GenericHibernateDAO<DataSelectionFact, DataSelectionFactId> {

    public List<DataSelectionFact> findDataSelectionFactListById(String id);
   
    public Set<DataSelectionFact> findDataSelectionFactSetById(String id); 

}
