/*
 * Declares the DAO for a stability monitoring project's explanatory variables, keyed by
 * StabilityMonitoringProjectExplanatoryVariableId. It adds one lookup that returns the entities
 * for a project definition ID.
 */
package com.ralnoro.analytics.mfg.pam.dao.hibernate;

import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectExplanatoryVariable;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectExplanatoryVariableId;

import java.util.List;

public interface StabilityMonitoringProjectExplanatoryVariableDAO
        extends
        GenericHibernateDAO<StabilityMonitoringProjectExplanatoryVariable, StabilityMonitoringProjectExplanatoryVariableId> {

    public List<StabilityMonitoringProjectExplanatoryVariable> findStabilityMonitoringProjectExplanatoryVariableListById(
            String projectDefinitionId);
}
