/*
 * Hibernate DAO for DataSelectionContent rows, with list and set lookups by a string id and access
 * to the content filter DAO.
 */
package com.ralnoro.analytics.mfg.pam.dao.hibernate;

import com.ralnoro.analytics.mfg.pam.common.aspect.MonitorMethod;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionContent;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionContentId;

import java.util.List;
import java.util.Set;

public interface DataSelectionContentDAO extends GenericHibernateDAO<DataSelectionContent, DataSelectionContentId> {

    public List<DataSelectionContent> findDataSelectionContentListById(String id);
   
    public Set<DataSelectionContent> findDataSelectionContentSetById(String id); 
    
    /**
     * Kept out of the monitor aspect, as are the housekeeper accessors of GenericHibernateDAO.
     */
    @MonitorMethod(exclude = true)
    public DataSelectionContentFilterDAO getDataSelectionContentFilterDAO(); 
}
