/*
 * Reads and writes the rows that link models to a stability monitoring project, converting between
 * entities and DTOs with StabilityMonitoringProjectDefinitionDAOHelper. Reads return DTOs for one
 * project id, and writes turn a DTO list into association entities and update each one.
 */
package com.ralnoro.analytics.mfg.pam.dao.hibernate.impl;

import com.ralnoro.analytics.mfg.pam.common.util.TransactionalDaoClass;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.StabilityMonitoringProjectModelAssociationDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectDefinition;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectModelAssociation;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectModelAssociationId;
import com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringProjectModelAssociationDTO;

import java.util.List;

@TransactionalDaoClass
public class StabilityMonitoringProjectModelAssociationDAOImpl extends
		GenericHibernateDAOImpl<StabilityMonitoringProjectModelAssociation, StabilityMonitoringProjectModelAssociationId>
		implements StabilityMonitoringProjectModelAssociationDAO {

	@Override
	public List<StabilityMonitoringProjectModelAssociationDTO> findModelAssociationsListByProjectId(
			final String projectId) {

		List<StabilityMonitoringProjectModelAssociation> list = null;
		final String queryString = "from StabilityMonitoringProjectModelAssociation where proj_id=:sm_proj_id";

		// Rows are selected by the project id bound as a string, and the raw list is passed to the
		// helper, which returns the DTO list.
		list = super.getSessionFactory().getCurrentSession().createQuery(queryString).setString("sm_proj_id", projectId)
				.list();

		return StabilityMonitoringProjectDefinitionDAOHelper.convertModelAssociationsToDTOObject(list);

	}

	@Override
	public void updateIncludeModelForScoring(final String projectId,
			final List<StabilityMonitoringProjectModelAssociationDTO> projectModelAssociationList) {

		// A new, unsaved definition that carries only the project id acts as the owner to which
		// the helper attaches the converted associations. The project itself is neither loaded nor
		// written.
		StabilityMonitoringProjectDefinition def = new StabilityMonitoringProjectDefinition();
		def.setProjectId(projectId);
		def = StabilityMonitoringProjectDefinitionDAOHelper.convertModelAssociationsToDomainObject(def,
				projectModelAssociationList);

		// Each association is updated on its own, so n associations give n update calls.
		for (final StabilityMonitoringProjectModelAssociation modelAssoc : def.getModelAssociations()) {
			super.update(modelAssoc);
		}

	}
}
