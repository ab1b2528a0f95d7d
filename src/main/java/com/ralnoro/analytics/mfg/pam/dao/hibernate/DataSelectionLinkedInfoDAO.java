/*
 * Hibernate DAO for DataSelectionLinkedInfo keyed by DataSelectionLinkedInfoId. It finds linked
 * info by definition id, as a list or a set, or by linked item id, and deletes by definition id.
 */
package com.ralnoro.analytics.mfg.pam.dao.hibernate;

import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionLinkedInfo;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionLinkedInfoId;

import java.util.List;
import java.util.Set;

public interface DataSelectionLinkedInfoDAO extends GenericHibernateDAO<DataSelectionLinkedInfo, DataSelectionLinkedInfoId> {

    public List<DataSelectionLinkedInfo> findDataSelectionLinkedInfoListById(String id);

    public List<DataSelectionLinkedInfo> findDataSelectionLinkedInfoListBylinkedItemId(String linkedItemId);
    
    public Set<DataSelectionLinkedInfo> findDataSelectionLinkedInfoSetById(String dsDefId);
    
    public int deleteDataSelectionLinkedInfoById(String dsDefId);

}
