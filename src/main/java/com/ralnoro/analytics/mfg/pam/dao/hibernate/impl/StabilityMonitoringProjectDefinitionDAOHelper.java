/*
 * Converts a stability monitoring project between its persisted domain form and its DTO form, in
 * both directions, including the target variable, stable periods, explanatory variables, model
 * associations and scoring information. Each full conversion builds the base object first and then
 * fills its child sections, one at a time, on that same object. Timestamps cross the boundary as
 * text in one shared pattern, through a single static formatter that only the two synchronized
 * helpers touch. Going to the domain side, every child is linked back to its parent project, and
 * model associations and scoring entries take their composite ids from the project id already set
 * on it.
 */
package com.ralnoro.analytics.mfg.pam.dao.hibernate.impl;

import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectDefinition;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectExplanatoryVariable;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectExplanatoryVariableId;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectModelAssociation;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectModelAssociationId;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectScoreInfo;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectScoreInfoId;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectStablePeriod;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectTargetVariable;
import com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringProjectDefinitionDTO;
import com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringProjectExplanatoryVariableDTO;
import com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringProjectModelAssociationDTO;
import com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringProjectScoreInfoDTO;
import com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringProjectStablePeriodDTO;
import com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringProjectTargetVariableDTO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class StabilityMonitoringProjectDefinitionDAOHelper
{
    /**
     * Shared by every conversion in both directions, and built once with the JVM's default locale
     * and time zone at class load. SimpleDateFormat keeps mutable parse state, so it is only used
     * through the synchronized parseDate and formatDate below. The pattern has no milliseconds, so
     * a Date that goes to a DTO and back loses its sub-second part.
     */
    private static SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

    /**
     * Serializes on the class lock so concurrent conversions never share the formatter's internal
     * calendar. Text that does not match the pattern throws ParseException. The formatter is
     * lenient by default, so out-of-range fields roll over instead of failing.
     */
    private static synchronized Date parseDate(String text) throws ParseException
    {
        return formatter.parse(text);
    }

    /**
     * Uses the same class lock as parseDate, so formatting and parsing never interleave on the
     * shared formatter.
     */
    private static synchronized String formatDate(Date date)
    {
        return formatter.format(date);
    }

	/**
	 * convertFullDefinitionDTOToDomainObject
	 *
	 * @param stabilityMonitoringProjectDefinitionDTO
	 * @throws PAMException
	 */
	public static StabilityMonitoringProjectDefinition convertFullDefinitionDTOToDomainObject(
			StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProjectDefinitionDTO)
			throws PAMException
	{

		// Starts as null only so it is in scope for the return; any failure below throws instead
		// of returning, so callers never receive a half-filled project.
		StabilityMonitoringProjectDefinition project = null;
		try
		{
			// Must run first: it creates the project and copies the project id, which the
			// model-association and scoring-information steps read back through
			// project.getProjectId() to build their composite ids.
			project = convertBaseDefinitionToDomainObject(
					stabilityMonitoringProjectDefinitionDTO);
			convertTargetVariableToDomainObject(project, stabilityMonitoringProjectDefinitionDTO);
			convertStablePeriodToDomainObject(project, stabilityMonitoringProjectDefinitionDTO);
			convertExplanatoryVariablesToDomainObject(project, stabilityMonitoringProjectDefinitionDTO);
			convertModelAssociationsToDomainObject(project, stabilityMonitoringProjectDefinitionDTO);
			convertScoringInformationToDomainObject(project, stabilityMonitoringProjectDefinitionDTO);

		} catch (Exception ex)
		{
			// Wraps every failure, including a ParseException from a badly formatted date string
			// and a NullPointerException from a null DTO, into one PAMException for the caller.
			throw (new PAMException(ex));
		}
		return project;

	}

    /**
     * convertFullDomainObjectToDTO
     *
     * @param stabilityMonitoringProjectDefinition
     * @throws PAMException
     */
    public static StabilityMonitoringProjectDefinitionDTO convertFullDomainObjectToDTO(
            StabilityMonitoringProjectDefinition stabilityMonitoringProjectDefinition)
            throws PAMException
    {

        // Mirrors the DTO-to-domain path. The base conversion creates the DTO, and each following
        // call adds one child section to that same DTO.
        StabilityMonitoringProjectDefinitionDTO projectDTO = null;
        try
        {
            projectDTO = convertBaseProjectDefinitionToDTO(stabilityMonitoringProjectDefinition);
            convertTargetVariableToDTOObject(projectDTO, stabilityMonitoringProjectDefinition);
            convertStablePeriodToDTOObject(projectDTO, stabilityMonitoringProjectDefinition);
            convertExplanatoryVariablesToDTOObject(projectDTO, stabilityMonitoringProjectDefinition);
            convertModelAssociationsToDTOObject(projectDTO, stabilityMonitoringProjectDefinition);
            convertScoringInformationToDTOObject(projectDTO, stabilityMonitoringProjectDefinition);
        } catch (Exception ex)
        {
            // Any failure is wrapped the same way as in the DTO-to-domain direction, and the
            // partly built DTO is dropped.
            throw (new PAMException(ex));
        }
        return projectDTO;
    }
	/**
	 * convertBaseDefinitionToDomainObject
	 *
	 * @param stabilityMonitoringProjectDefinitionDTO
	 * @throws Exception
	 */
	public static StabilityMonitoringProjectDefinition convertBaseDefinitionToDomainObject(
			StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProjectDefinitionDTO)
			throws Exception
	{

	    // Always yields a new project, so the DTO's fields are copied onto a fresh object and no
	    // existing entity is changed.
	    StabilityMonitoringProjectDefinition project = new StabilityMonitoringProjectDefinition();
        project.setProjectId(stabilityMonitoringProjectDefinitionDTO.getProjectId());
        project.setProjectName(stabilityMonitoringProjectDefinitionDTO.getProjectName());
        project.setProjectDescription(stabilityMonitoringProjectDefinitionDTO
				.getProjectDescription());
        // The created, modified, last-fit and page-mark values are copied as is; only the fit
        // start and end times go through the formatter.
        project.setProjectCreatedDate(stabilityMonitoringProjectDefinitionDTO.getProjectCreatedDate());
        project.setProjectModifiedDate(stabilityMonitoringProjectDefinitionDTO.getProjectModifiedDate());
        project.setPersonOmrName(stabilityMonitoringProjectDefinitionDTO.getPersonOmrName());
        project.setProjectStatusCode(stabilityMonitoringProjectDefinitionDTO.getProjectStatusCode());
        project.setIsMarkedDeletedFlag(stabilityMonitoringProjectDefinitionDTO.getIsMarkedDeletedFlag());
        project.setIsScheduledFlag(stabilityMonitoringProjectDefinitionDTO.getIsScheduledFlag());
        project.setIsSharedFlag(stabilityMonitoringProjectDefinitionDTO.getIsSharedFlag());
        project.setAggregationMethodCode(stabilityMonitoringProjectDefinitionDTO.getAggregationMethodCode());
        project.setPeriodicityIntervalCode(stabilityMonitoringProjectDefinitionDTO.getPeriodicityIntervalCode());
        project.setPeriodicityNumber(stabilityMonitoringProjectDefinitionDTO.getPeriodicityNumber());
        project.setApplyTestWhileFitting(stabilityMonitoringProjectDefinitionDTO.getApplyTestWhileFitting());
        // A null fit end or start string leaves that field unset on the new project rather than
        // failing; a non-null string must match MM/dd/yyyy HH:mm:ss or ParseException propagates.
        if (stabilityMonitoringProjectDefinitionDTO.getFitEndDateTime() != null)
        {
            project.setFitEndDateTime(parseDate(stabilityMonitoringProjectDefinitionDTO.getFitEndDateTime()));
        }
        if (stabilityMonitoringProjectDefinitionDTO.getFitStartDateTime() != null)
        {
            project.setFitStartDateTime(parseDate(stabilityMonitoringProjectDefinitionDTO.getFitStartDateTime()));
        }
        project.setLastFitDateTime(stabilityMonitoringProjectDefinitionDTO.getLastFitDateTime());
        project.setProjectPageMark(stabilityMonitoringProjectDefinitionDTO.getProjectPageMark());
        project.setScheduledForScoring(stabilityMonitoringProjectDefinitionDTO.getScheduledForScoring());
		return project;

	}

	/**
	 * convertTargetVariableToDomainObject
	 *
	 * @param monitoringProjectDefinition
	 * @param monitoringProjectDefinitionDTO
	 */
	public static StabilityMonitoringProjectDefinition convertTargetVariableToDomainObject(
			StabilityMonitoringProjectDefinition monitoringProjectDefinition,
			StabilityMonitoringProjectDefinitionDTO monitoringProjectDefinitionDTO)
	{
		// With no target variable in the DTO, the project keeps whatever target it already had,
		// which for a freshly built project is its default.
		if (monitoringProjectDefinitionDTO.getTargetVariable() != null)
		{
            StabilityMonitoringProjectTargetVariable targVar = new StabilityMonitoringProjectTargetVariable();
            targVar.setContentId(monitoringProjectDefinitionDTO.getTargetVariable().getContentId());
            targVar.setTransformationCode(monitoringProjectDefinitionDTO.getTargetVariable()
                    .getTransformationCode());
            targVar.setContentTypeCode(monitoringProjectDefinitionDTO.getTargetVariable().getContentTypeCode());
            targVar.setUnitOfMeasure(monitoringProjectDefinitionDTO.getTargetVariable().getUnitOfMeasure());
            // The back-reference and the parent's reference are both set, so the two objects point
            // at each other.
            targVar.setStabilityMonitoringDefinition(monitoringProjectDefinition);
            monitoringProjectDefinition.setTargetVariable(targVar);
		}
		return monitoringProjectDefinition;

	}

    /**
     * convertStablePeriodToDomainObject
     *
     * @param project
     * @param stabilityMonitoringProjectDefinitionDTO
     * @throws ParseException 
     */
    public static StabilityMonitoringProjectDefinition convertStablePeriodToDomainObject(
            StabilityMonitoringProjectDefinition project,
            StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProjectDefinitionDTO)
            throws Exception
    {
        // A null or empty list adds nothing. Each entry is appended through addStablePeriod, so
        // periods already on the project remain.
        if (stabilityMonitoringProjectDefinitionDTO.getStablePeriods() != null && stabilityMonitoringProjectDefinitionDTO.getStablePeriods()
                    .size() > 0)
        {
            // Each DTO becomes a new domain period. A parse failure midway leaves the earlier
            // periods already added to the project.
            for (StabilityMonitoringProjectStablePeriodDTO stabilityPeriodDTO : stabilityMonitoringProjectDefinitionDTO.getStablePeriods())
            {
                StabilityMonitoringProjectStablePeriod stabilityPeriod = new StabilityMonitoringProjectStablePeriod();
                stabilityPeriod.setStablePeriodId(stabilityPeriodDTO.getStablePeriodId());
                if (stabilityPeriodDTO.getStartDateTime() != null)
                {
                    stabilityPeriod.setStartDateTime(parseDate(stabilityPeriodDTO.getStartDateTime()));
                }
                if (stabilityPeriodDTO.getEndDateTime() != null)
                {
                    stabilityPeriod.setEndDateTime(parseDate(stabilityPeriodDTO.getEndDateTime()));
                }
                // Links the period to its owning project before the project adds it, the same
                // order used for every child type in this direction.
                stabilityPeriod.setStabilityMonitoringDefinition(project);
                project.addStablePeriod(stabilityPeriod);
            }
        }
        return project;
    }

	/**
	 * convertExplanatoryVariablesToDomainObject
	 *
	 * @param monitoringProjectDefinition
	 * @param monitoringProjectDefinitionDTO
	 */
	public static StabilityMonitoringProjectDefinition convertExplanatoryVariablesToDomainObject(
			StabilityMonitoringProjectDefinition monitoringProjectDefinition,
			StabilityMonitoringProjectDefinitionDTO monitoringProjectDefinitionDTO)
	{
		// A null or empty explanatory list leaves the project untouched.
		if (monitoringProjectDefinitionDTO.getExplanatoryVariables() != null && monitoringProjectDefinitionDTO.getExplanatoryVariables()
					.size() > 0)
		{
			for (StabilityMonitoringProjectExplanatoryVariableDTO expVarDTO : monitoringProjectDefinitionDTO.getExplanatoryVariables())
			{
				// The composite id combines the DTO's project id with the content type, content id
				// and associated content id. It takes the project id from the DTO and not from the
				// project object, so a standalone call uses the DTO's id even if the project holds
				// another.
				StabilityMonitoringProjectExplanatoryVariableId expVarId = new StabilityMonitoringProjectExplanatoryVariableId(
						monitoringProjectDefinitionDTO.getProjectId(),
						expVarDTO.getContentTypeCode(), expVarDTO.getContentId(), expVarDTO
								.getAssociatedContentId());
				StabilityMonitoringProjectExplanatoryVariable expVar = new StabilityMonitoringProjectExplanatoryVariable(
						expVarId);
				expVar.setAssociatedContentType(expVarDTO.getAssociatedContentType());
				expVar.setIsRequired(expVarDTO.getIsRequired());
				expVar.setTransformationCode(expVarDTO.getTransformationCode());
				expVar.setUnitOfMeasure(expVarDTO.getUnitOfMeasure());
                // Back-reference first, then the parent adds the variable, matching the other
                // child conversions.
                expVar.setStabilityMonitoringDefinition(monitoringProjectDefinition);
                monitoringProjectDefinition.addExplanatoryVariable(expVar);
			}
		}
		return monitoringProjectDefinition;

	}
    /**
     * convertModelAssociationsToDomainObject
     *
     * @param project
     * @param stabilityMonitoringProjectDefinitionDTO
     */
    public static StabilityMonitoringProjectDefinition convertModelAssociationsToDomainObject(
            StabilityMonitoringProjectDefinition project,
            StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProjectDefinitionDTO)
    {
        // Delegates to the list overload so that callers holding only a list of associations can
        // reuse the same mapping.
        return convertModelAssociationsToDomainObject(project, stabilityMonitoringProjectDefinitionDTO.getModelAssociations());

    }
	/**
	 * convertModelAssociationsToDomainObject
	 *
	 * @param project
     * @param modelAssocList
	 */
	public static StabilityMonitoringProjectDefinition convertModelAssociationsToDomainObject(
			StabilityMonitoringProjectDefinition project,
			List<StabilityMonitoringProjectModelAssociationDTO> modelAssocList)
	{
        // Needs project.getProjectId() to be set already, because each association id is built
        // from it together with the DTO's model id.
        if (modelAssocList != null && modelAssocList.size() > 0)
        {
            for (StabilityMonitoringProjectModelAssociationDTO modelAssocDTO : modelAssocList)
            {
                // If the project id is still unset here, every association gets an id carrying
                // that unset value. The full conversion avoids this by running the base step
                // first.
                StabilityMonitoringProjectModelAssociationId modelAssocId = new StabilityMonitoringProjectModelAssociationId(
                        project.getProjectId(),
                        modelAssocDTO.getModelId());
                StabilityMonitoringProjectModelAssociation modelAssoc = new StabilityMonitoringProjectModelAssociation(
                        modelAssocId);
                modelAssoc.setFitDateTime(modelAssocDTO.getFitDateTime());
                modelAssoc.setFitStatus(modelAssocDTO.getFitStatus());
                modelAssoc.setSelectedForScoring(modelAssocDTO.getSelectedForScoring());
                // Fit time, fit status and scoring selection are copied unchanged. The association
                // is then linked both ways with its project.
                modelAssoc.setStabilityMonitoringDefinition(project);
                project.addModelAssociation(modelAssoc);
            }
        }
        return project;

	}

	/**
	 * convertScoringInformationToDomainObject
	 *
	 * @param project
	 * @param stabilityMonitoringProjectDefinitionDTO
     * @throws ParseException 
	 */
	public static StabilityMonitoringProjectDefinition convertScoringInformationToDomainObject(
			StabilityMonitoringProjectDefinition project,
			StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProjectDefinitionDTO) throws Exception
	{
		// A null or empty list adds no scoring entries; otherwise each DTO is converted and
		// appended in list order.
		if (stabilityMonitoringProjectDefinitionDTO.getScoringInformation() != null
				&& stabilityMonitoringProjectDefinitionDTO.getScoringInformation().size() > 0)
		{
			for (StabilityMonitoringProjectScoreInfoDTO scoreInfoDTO : stabilityMonitoringProjectDefinitionDTO
					.getScoringInformation())
			{
                // The single-entry overload builds and back-links the entry but does not add it,
                // so this loop performs the add.
                StabilityMonitoringProjectScoreInfo scoreInfo = convertScoringInformationToDomainObject(
                        project, scoreInfoDTO);
                project.addScoringInformation(scoreInfo);
			}
		}
		return project;

	}

    /**
     * convertScoringInformationToDomainObject
     *
     * @param project
     * @param scoreInfoDTO
     * @throws ParseException 
     */
    public static StabilityMonitoringProjectScoreInfo convertScoringInformationToDomainObject(
            StabilityMonitoringProjectDefinition project,
            StabilityMonitoringProjectScoreInfoDTO scoreInfoDTO)
            throws ParseException
    {
        // Each entry's id pairs the project id with the running mode, so the project id must
        // already be set on the project.
        StabilityMonitoringProjectScoreInfoId scoreInfoId = new StabilityMonitoringProjectScoreInfoId(project.getProjectId(), scoreInfoDTO.getRunningMode());
        StabilityMonitoringProjectScoreInfo scoreInfo = new StabilityMonitoringProjectScoreInfo(scoreInfoId);
        scoreInfo.setPeriodCount(scoreInfoDTO.getPeriodCount());
        scoreInfo.setPeriodInterval(scoreInfoDTO.getPeriodInterval());
        // The score time is copied directly, while only the scoring start and end times are parsed
        // from text.
        scoreInfo.setScoreDateTime(scoreInfoDTO.getScoreDateTime());
        scoreInfo.setScoringStatus(scoreInfoDTO.getScoringStatus());
        // A null start or end time leaves that field unset. Text in any other pattern throws
        // ParseException to the caller.
        if (scoreInfoDTO.getScoringStartTime() != null)
        {
            scoreInfo.setScoringStartTime(parseDate(scoreInfoDTO.getScoringStartTime()));
        }
        if (scoreInfoDTO.getScoringEndTime() != null)
        {
            scoreInfo.setScoringEndTime(parseDate(scoreInfoDTO.getScoringEndTime()));
        }
        scoreInfo.setApplyTestOnScoring(scoreInfoDTO.getApplyTestOnScoring());
        // Sets only the back-reference; adding the entry to the project is left to the caller, as
        // the list overload does.
        scoreInfo.setStabilityMonitoringDefinition(project);
        return scoreInfo;
    }

    /**
     * convertBaseProjectDefinitionToDTO
     *
     * @param stabilityMonitoringProjectDefinition
     */
    public static StabilityMonitoringProjectDefinitionDTO convertBaseProjectDefinitionToDTO(
            StabilityMonitoringProjectDefinition stabilityMonitoringProjectDefinition)
    {
        // Creates a new DTO with the same scalar fields copied across in the opposite direction to
        // convertBaseDefinitionToDomainObject.
        StabilityMonitoringProjectDefinitionDTO projectDTO = new StabilityMonitoringProjectDefinitionDTO();
        projectDTO.setProjectId(stabilityMonitoringProjectDefinition.getProjectId());
        projectDTO.setProjectName(stabilityMonitoringProjectDefinition.getProjectName());
        projectDTO.setProjectDescription(stabilityMonitoringProjectDefinition
                .getProjectDescription());
        projectDTO.setProjectCreatedDate(stabilityMonitoringProjectDefinition.getProjectCreatedDate());
        projectDTO.setProjectModifiedDate(stabilityMonitoringProjectDefinition.getProjectModifiedDate());
        projectDTO.setPersonOmrName(stabilityMonitoringProjectDefinition.getPersonOmrName());
        projectDTO.setProjectStatusCode(stabilityMonitoringProjectDefinition.getProjectStatusCode());
        projectDTO.setIsMarkedDeletedFlag(stabilityMonitoringProjectDefinition.getIsMarkedDeletedFlag());
        projectDTO.setIsScheduledFlag(stabilityMonitoringProjectDefinition.getIsScheduledFlag());
        projectDTO.setIsSharedFlag(stabilityMonitoringProjectDefinition.getIsSharedFlag());
        projectDTO.setAggregationMethodCode(stabilityMonitoringProjectDefinition.getAggregationMethodCode());
        projectDTO.setPeriodicityIntervalCode(stabilityMonitoringProjectDefinition.getPeriodicityIntervalCode());
        projectDTO.setPeriodicityNumber(stabilityMonitoringProjectDefinition.getPeriodicityNumber());
        projectDTO.setApplyTestWhileFitting(stabilityMonitoringProjectDefinition.getApplyTestWhileFitting());
        // Null fit times stay null in the DTO; set ones become MM/dd/yyyy HH:mm:ss text, dropping
        // milliseconds.
        if (stabilityMonitoringProjectDefinition.getFitEndDateTime() != null)
        {
            projectDTO.setFitEndDateTime(formatDate(stabilityMonitoringProjectDefinition.getFitEndDateTime()));
        }
        if (stabilityMonitoringProjectDefinition.getFitStartDateTime() != null)
        {
            projectDTO.setFitStartDateTime(formatDate(stabilityMonitoringProjectDefinition.getFitStartDateTime()));
        }
        // These three values are passed through without formatting, matching the DTO-to-domain
        // copy of the same fields.
        projectDTO.setLastFitDateTime(stabilityMonitoringProjectDefinition.getLastFitDateTime());
        projectDTO.setProjectPageMark(stabilityMonitoringProjectDefinition.getProjectPageMark());
        projectDTO.setScheduledForScoring(stabilityMonitoringProjectDefinition.getScheduledForScoring());
        return projectDTO;
    }

    /**
     * convertTargetVariableToDTOObject
     *
     * @param projectDTO
     * @param stabilityMonitoringProjectDefinition
     */
    public static StabilityMonitoringProjectDefinitionDTO convertTargetVariableToDTOObject(
            StabilityMonitoringProjectDefinitionDTO projectDTO,
            StabilityMonitoringProjectDefinition stabilityMonitoringProjectDefinition)
    {
        // With no target variable on the project, the DTO's target is left as it was.
        if (stabilityMonitoringProjectDefinition.getTargetVariable() != null)
        {
            StabilityMonitoringProjectTargetVariableDTO targVar = new StabilityMonitoringProjectTargetVariableDTO();
            targVar.setContentId(stabilityMonitoringProjectDefinition.getTargetVariable().getContentId());
            targVar.setTransformationCode(stabilityMonitoringProjectDefinition.getTargetVariable()
                    .getTransformationCode());
            targVar.setContentTypeCode(stabilityMonitoringProjectDefinition.getTargetVariable().getContentTypeCode());
            targVar.setUnitOfMeasure(stabilityMonitoringProjectDefinition.getTargetVariable().getUnitOfMeasure());
            // The DTO target carries no link back to its project, unlike the domain side.
            projectDTO.setTargetVariable(targVar);
        }
        return projectDTO;

    }

    /**
     * convertStablePeriodToDTOObject
     *
     * @param projectDTO
     * @param stabilityMonitoringProjectDefinition
     */
    public static StabilityMonitoringProjectDefinitionDTO convertStablePeriodToDTOObject(
            StabilityMonitoringProjectDefinitionDTO projectDTO,
            StabilityMonitoringProjectDefinition stabilityMonitoringProjectDefinition)
    {
        // Always assigns the result, so a project with no stable periods sets the DTO's list to
        // null, replacing any list it already had.
        projectDTO.setStablePeriods(convertStablePeriodToDTOObject(stabilityMonitoringProjectDefinition
                    .getStablePeriods()));
        return projectDTO;

    }

    /**
     * convertStablePeriodToDTOObject
     *
     * @param stablePeriodList
     */
    public static List<StabilityMonitoringProjectStablePeriodDTO> convertStablePeriodToDTOObject(
            Collection<StabilityMonitoringProjectStablePeriod> stablePeriodList)
    {
        // Stays null for a null or empty input, so callers receive null and never an empty list.
        List<StabilityMonitoringProjectStablePeriodDTO> stabilityPeriodDTOList = null;
        // Entries are converted in the collection's iteration order, which sets the order of the
        // returned list.
        if (stablePeriodList != null && stablePeriodList.size() > 0)
        {
            stabilityPeriodDTOList = new ArrayList<>();
            for (StabilityMonitoringProjectStablePeriod stabilityPeriod : stablePeriodList)
            {
                StabilityMonitoringProjectStablePeriodDTO stabilityPeriodDTO = new StabilityMonitoringProjectStablePeriodDTO();
                if (stabilityPeriod.getStartDateTime() != null)
                {
                    stabilityPeriodDTO.setStartDateTime(formatDate(stabilityPeriod.getStartDateTime()));
                }
                if (stabilityPeriod.getEndDateTime() != null)
                {
                    stabilityPeriodDTO.setEndDateTime(formatDate(stabilityPeriod.getEndDateTime()));
                }
                // The period id is copied as is; null start or end dates remain null strings in
                // the DTO.
                stabilityPeriodDTO.setStablePeriodId(stabilityPeriod.getStablePeriodId());
                stabilityPeriodDTOList.add(stabilityPeriodDTO);
            }
        }
        return stabilityPeriodDTOList;
    }

    /**
     * convertExplanatoryVariablesToDTOObject
     *
     * @param projectDTO
     * @param stabilityMonitoringProjectDefinition
     */
    public static StabilityMonitoringProjectDefinitionDTO convertExplanatoryVariablesToDTOObject(
            StabilityMonitoringProjectDefinitionDTO projectDTO,
            StabilityMonitoringProjectDefinition stabilityMonitoringProjectDefinition)
    {
        // As with stable periods, a project with no explanatory variables sets the DTO's list to
        // null.
        projectDTO.setExplanatoryVariables(convertExplanatoryVariablesToDTOObject(stabilityMonitoringProjectDefinition
                .getExplanatoryVariables()));
        return projectDTO;

    }

    /**
     * convertExplanatoryVariablesToDTOObject
     *
     * @param expVarList
     */
    public static List<StabilityMonitoringProjectExplanatoryVariableDTO> convertExplanatoryVariablesToDTOObject(
            Collection<StabilityMonitoringProjectExplanatoryVariable> expVarList)
    {
        // Null for a null or empty input, non-null and filled otherwise.
        List<StabilityMonitoringProjectExplanatoryVariableDTO> expVarDTOList = null;
        if (expVarList != null && expVarList.size() > 0)
        {
            expVarDTOList = new ArrayList<>();
            for (StabilityMonitoringProjectExplanatoryVariable expVar : expVarList)
            {
                StabilityMonitoringProjectExplanatoryVariableDTO expVarDTO = new StabilityMonitoringProjectExplanatoryVariableDTO();
                // Three of the four id parts are copied out; the project id in the composite id is
                // not put on the child DTO, since the parent DTO already holds it.
                expVarDTO.setContentId(expVar.getId().getContentId());
                expVarDTO.setContentTypeCode(expVar.getId().getContentTypeCode());
                expVarDTO.setAssociatedContentId(expVar.getId().getAssociatedContentId());
                expVarDTO.setAssociatedContentType(expVar.getAssociatedContentType());
                expVarDTO.setIsRequired(expVar.getIsRequired());
                expVarDTO.setTransformationCode(expVar.getTransformationCode());
                expVarDTO.setUnitOfMeasure(expVar.getUnitOfMeasure());
                expVarDTOList.add(expVarDTO);
            }
        }
        return expVarDTOList;

    }

    /**
     * convertModelAssociationsToDTOObject
     *
     * @param projectDTO
     * @param stabilityMonitoringProjectDefinition
     * @throws Exception 
     */

    public static StabilityMonitoringProjectDefinitionDTO convertModelAssociationsToDTOObject(
            StabilityMonitoringProjectDefinitionDTO projectDTO,
            StabilityMonitoringProjectDefinition stabilityMonitoringProjectDefinition)
            throws Exception
    {
        // Assigns unconditionally, so no associations means a null list on the DTO.
        projectDTO.setModelAssociations(convertModelAssociationsToDTOObject(stabilityMonitoringProjectDefinition
                    .getModelAssociations()));
        return projectDTO;
    }

    /**
     * convertModelAssociationsToDTOObject
     *
     * @param modelAssocList
     */
    public static List<StabilityMonitoringProjectModelAssociationDTO> convertModelAssociationsToDTOObject(
            Collection<StabilityMonitoringProjectModelAssociation> modelAssocList)
    {
        // Null for null or empty input, matching the other list converters.
        List<StabilityMonitoringProjectModelAssociationDTO> modelAssocDTOList = null;
        if (modelAssocList != null && modelAssocList.size() > 0)
        {
            modelAssocDTOList = new ArrayList<>();
            for (StabilityMonitoringProjectModelAssociation modelAssociation : modelAssocList)
            {
                StabilityMonitoringProjectModelAssociationDTO modelAssocDTO = new StabilityMonitoringProjectModelAssociationDTO();
                // Only the model id is taken from the composite id, since the project id is
                // implied by the parent DTO.
                modelAssocDTO.setModelId(modelAssociation.getId().getModelId());
                modelAssocDTO.setFitDateTime(modelAssociation.getFitDateTime());
                modelAssocDTO.setFitStatus(modelAssociation.getFitStatus());
                modelAssocDTO.setSelectedForScoring(modelAssociation.getSelectedForScoring());
                modelAssocDTOList.add(modelAssocDTO);
            }
        }
        return modelAssocDTOList;

    }

    /**
     * convertScoringInformationToDTOObject.
     *
     * @param projectDTO
     * @param stabilityMonitoringProjectDefinition
     */
    public static StabilityMonitoringProjectDefinitionDTO convertScoringInformationToDTOObject(
            StabilityMonitoringProjectDefinitionDTO projectDTO,
            StabilityMonitoringProjectDefinition stabilityMonitoringProjectDefinition)
    {
        // Unlike the other list sections, a null or empty scoring collection leaves the DTO's
        // existing scoring list untouched instead of setting it to null.
        if (stabilityMonitoringProjectDefinition.getScoringInformation() != null
                && stabilityMonitoringProjectDefinition.getScoringInformation().size() > 0)
        {
            List<StabilityMonitoringProjectScoreInfoDTO> scoreInfoDTOList = new ArrayList<>();
            for (StabilityMonitoringProjectScoreInfo scoreInfo : stabilityMonitoringProjectDefinition.getScoringInformation())
            {
                scoreInfoDTOList.add(convertScoringInformationToDTOObject(scoreInfo));
            }
            // The list is built in full before it is assigned, so the DTO only gains a scoring
            // list when there is at least one entry.
            projectDTO.setScoringInformation(scoreInfoDTOList);
        }
        return projectDTO;

    }

    /**
     * convertScoringInformationToDTOObject.
     *
     * @param scoreInfo
     */
    public static StabilityMonitoringProjectScoreInfoDTO convertScoringInformationToDTOObject(StabilityMonitoringProjectScoreInfo scoreInfo)
    {
        // Exposed on its own so a single scoring entry can be converted without a parent DTO.
        StabilityMonitoringProjectScoreInfoDTO scoreInfoDTO = new StabilityMonitoringProjectScoreInfoDTO();
        scoreInfoDTO.setRunningMode(scoreInfo.getId().getRunningMode());
        scoreInfoDTO.setPeriodCount(scoreInfo.getPeriodCount());
        scoreInfoDTO.setPeriodInterval(scoreInfo.getPeriodInterval());
        scoreInfoDTO.setScoreDateTime(scoreInfo.getScoreDateTime());
        scoreInfoDTO.setScoringStatus(scoreInfo.getScoringStatus());
        // Null start or end times stay null. Set ones become pattern text without milliseconds,
        // which parseDate can read back.
        if (scoreInfo.getScoringStartTime() != null)
        {
            scoreInfoDTO.setScoringStartTime(formatDate(scoreInfo.getScoringStartTime()));
        }
        if (scoreInfo.getScoringEndTime() != null)
        {
            scoreInfoDTO.setScoringEndTime(formatDate(scoreInfo.getScoringEndTime()));
        }
        // The running mode comes from the composite id, while the project id is not copied onto
        // the entry DTO.
        scoreInfoDTO.setApplyTestOnScoring(scoreInfo.getApplyTestOnScoring());
        return scoreInfoDTO;
    }

}
