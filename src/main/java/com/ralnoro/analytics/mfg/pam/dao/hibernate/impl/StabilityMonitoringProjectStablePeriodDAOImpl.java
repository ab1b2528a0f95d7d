package com.ralnoro.analytics.mfg.pam.dao.hibernate.impl;

import com.ralnoro.analytics.mfg.pam.common.util.TransactionalDaoClass;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.StabilityMonitoringProjectStablePeriodDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectStablePeriod;

import java.util.List;

/**
 * This class implements the StabilityMonitoringProjectStablePeriod  DAO interface and provides method implementations to support queries via 
 * the persistence layer. 
 */
@TransactionalDaoClass
public class StabilityMonitoringProjectStablePeriodDAOImpl extends GenericHibernateDAOImpl<StabilityMonitoringProjectStablePeriod, Integer> 
implements StabilityMonitoringProjectStablePeriodDAO 
{
	/*(non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.pam.dao.hibernate.StabilityMonitoringProjectStablePeriodDAO#findStabilityMonitoringProjectStablePeriodListById(java.lang.String)
	 */
	@Override
    @SuppressWarnings("unchecked")
	public List<StabilityMonitoringProjectStablePeriod> findStabilityMonitoringProjectStablePeriodListById(String projectId)
    {
		List<StabilityMonitoringProjectStablePeriod> list = null;
		
        //Look up the stable periods via the parent project key
        String queryString = "from StabilityMonitoringProjectStablePeriod where proj_id=:PROJECT_ID";
        
        // Runs in the session bound to the current transaction. An unknown or null project id
        // matches no rows and yields an empty list rather than null.
        list = super.getSessionFactory().getCurrentSession()
                .createQuery(queryString)
                .setString("PROJECT_ID",projectId)
                .list();
        	    
        return list;
    }
	
	
}
