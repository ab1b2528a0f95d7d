/*
 * Hibernate DAO for DataSelectionDimension keyed by DataSelectionDimensionId, finding all
 * dimensions for a string id as either a list or a set.
 */
package com.ralnoro.analytics.mfg.pam.dao.hibernate;

import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionDimension;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionDimensionId;

import java.util.List;
import java.util.Set;

public interface DataSelectionDimensionDAO extends GenericHibernateDAO<DataSelectionDimension, DataSelectionDimensionId> {

    public List<DataSelectionDimension> findDataSelectionDimensionListById(String id);
   
    public Set<DataSelectionDimension> findDataSelectionDimensionSetById(String id); 

}
