/*
 * Reads per-model scoring records for a project and copies them into DTOs. Rows are keyed by a
 * composite id that holds project id, model id and running mode, so both queries filter on
 * id.projectId and id.runningMode. The second query also narrows the result to one scoring status
 * and to scores later than a given time. Each matched row becomes a new DTO holding model id,
 * running mode, score time and status.
 */
package com.ralnoro.analytics.mfg.pam.dao.hibernate.impl;

import com.ralnoro.analytics.mfg.pam.common.util.TransactionalDaoClass;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.StabilityMonitoringProjectModelScoreInfoDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectModelScoreInfo;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectModelScoreInfoId;
import com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringProjectModelScoreInfoDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

/**
 * The Class StabilityMonitoringProjectModelScoreInfoDAOImpl.
 */
@TransactionalDaoClass
public class StabilityMonitoringProjectModelScoreInfoDAOImpl extends
		GenericHibernateDAOImpl<StabilityMonitoringProjectModelScoreInfo, StabilityMonitoringProjectModelScoreInfoId>
		implements StabilityMonitoringProjectModelScoreInfoDAO {

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.analytics.mfg.pam.dao.hibernate.
	 * StabilityMonitoringProjectModelScoreInfoDAO#findAllModelsScoreInformation(java.lang.String, int)
	 */
	@Override
	public List<StabilityMonitoringProjectModelScoreInfoDTO> findAllModelsScoreInformation(final String projectId,
			final int runningmode) {
		// id.projectId and id.runningMode address fields inside the composite key, so every model
		// of the project in that running mode matches.
		final Criterion criterion = Restrictions.and(Restrictions.eq("id.projectId", projectId),
				Restrictions.eq("id.runningMode", runningmode));
		final List<StabilityMonitoringProjectModelScoreInfo> scoreInfoList = findByCriteria(criterion);
		// Always a new list, so an empty list, never null, comes back when nothing matches.
		final List<StabilityMonitoringProjectModelScoreInfoDTO> scoreInfoDTOList = new ArrayList<StabilityMonitoringProjectModelScoreInfoDTO>();

		for (final StabilityMonitoringProjectModelScoreInfo scoreInfo : scoreInfoList) {
			final StabilityMonitoringProjectModelScoreInfoDTO scoreInfoDTO = new StabilityMonitoringProjectModelScoreInfoDTO();

			// Only these four fields are copied; the project id is not, since every matched row
			// has the argument's project id.
			scoreInfoDTO.setModelId(scoreInfo.getId().getModelId());
			scoreInfoDTO.setRunningMode(scoreInfo.getId().getRunningMode());
			scoreInfoDTO.setScoreDateTime(scoreInfo.getScoreDateTime());
			scoreInfoDTO.setScoringStatus(scoreInfo.getScoringStatus());

			scoreInfoDTOList.add(scoreInfoDTO);
		}
		return scoreInfoDTOList;

	}

	@Override
	public List<StabilityMonitoringProjectModelScoreInfoDTO> findAllModelsScoreInformationForLastScheduledRun(
			final String projectId, final int runningmode, final int status, final Date date) {
		final List<StabilityMonitoringProjectModelScoreInfoDTO> scoreInfoDTOList = new ArrayList<StabilityMonitoringProjectModelScoreInfoDTO>();

		// gt is strictly greater, so a score stamped exactly at the given date is excluded: with a
		// date of 10:00, a row at 10:00 is left out and a row at 10:01 is returned.
		final Criterion criterionOne = Restrictions
				.and(Restrictions.eq("scoringStatus", status), Restrictions.gt("scoreDateTime", date));
		final Criterion criterionTwo = Restrictions.and(Restrictions.eq("id.projectId", projectId),
				Restrictions.eq("id.runningMode", runningmode));
		// All four conditions must hold: status, a time after the date, project id and running
		// mode.
		final Criterion finalcriterion = Restrictions.and(criterionOne, criterionTwo);

		final List<StabilityMonitoringProjectModelScoreInfo> scoreInfoList = findByCriteria(finalcriterion);
		// One variable is reused, but a new DTO is created for every row, so the entries in the
		// list are distinct objects.
		StabilityMonitoringProjectModelScoreInfoDTO scoreInfoDTO = null;

		for (final StabilityMonitoringProjectModelScoreInfo scoreInfo : scoreInfoList) {
			scoreInfoDTO = new StabilityMonitoringProjectModelScoreInfoDTO();
			scoreInfoDTO.setModelId(scoreInfo.getId().getModelId());
			scoreInfoDTO.setRunningMode(scoreInfo.getId().getRunningMode());
			scoreInfoDTO.setScoreDateTime(scoreInfo.getScoreDateTime());
			scoreInfoDTO.setScoringStatus(scoreInfo.getScoringStatus());

			scoreInfoDTOList.add(scoreInfoDTO);
		}
		return scoreInfoDTOList;
	}

}
