/*
 * Loads the explanatory variable rows of one project with an HQL query on the current session. All
 * other persistence comes from GenericHibernateDAOImpl, keyed by
 * StabilityMonitoringProjectExplanatoryVariableId.
 */
package com.ralnoro.analytics.mfg.pam.dao.hibernate.impl;

import com.ralnoro.analytics.mfg.pam.common.util.TransactionalDaoClass;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.StabilityMonitoringProjectExplanatoryVariableDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectExplanatoryVariable;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectExplanatoryVariableId;

import java.util.List;

/**
 * The Class StabilityMonitoringProjectExplanatoryVariableDAOImpl.
 */
@TransactionalDaoClass
public class StabilityMonitoringProjectExplanatoryVariableDAOImpl extends GenericHibernateDAOImpl<StabilityMonitoringProjectExplanatoryVariable, StabilityMonitoringProjectExplanatoryVariableId>
implements
StabilityMonitoringProjectExplanatoryVariableDAO {
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.mfg.pam.dao.hibernate.StabilityMonitoringProjectExplanatoryVariableDAO#findStabilityMonitoringProjectExplanatoryVariableListById(java.lang.String)
     */
    @Override
    public List<StabilityMonitoringProjectExplanatoryVariable> findStabilityMonitoringProjectExplanatoryVariableListById(final String projectId) {
        List<StabilityMonitoringProjectExplanatoryVariable> list = null;
        // The project id is bound as a string named parameter and is never concatenated into the
        // query text.
        final String queryString = "from StabilityMonitoringProjectExplanatoryVariable where proj_id=:PROJECT_ID";

        // Query.list returns an empty list, not null, when the project has no variables;
        // fetchFullDefinition calls size() on this result.
        list = super.getSessionFactory().getCurrentSession().createQuery(queryString).setString("PROJECT_ID", projectId).list();
        return list;

    }

}
