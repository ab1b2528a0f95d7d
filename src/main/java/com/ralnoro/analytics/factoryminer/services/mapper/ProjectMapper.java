/*
 * Converts projects between ProjectEntity and the Project domain object. On the way to the domain,
 * the datasource's name, id, libname and member name are flattened onto the project. Each optional
 * status or champion variable is mapped through its own injected mapper only when present. Model
 * run counts are copied from totals stored on the entity. On the way back, only the project's
 * configuration fields and a newly built datasource carrying the flattened values are set.
 */
package com.ralnoro.analytics.factoryminer.services.mapper;

import com.ralnoro.analytics.factoryminer.persistence.entity.DatasourceEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.RegistrationEntity;
import com.ralnoro.analytics.factoryminer.services.domain.BatchRetrainStatus;
import com.ralnoro.analytics.factoryminer.services.domain.ChampionVariable;
import com.ralnoro.analytics.factoryminer.services.domain.ProfileStatus;
import com.ralnoro.analytics.factoryminer.services.domain.Project;
import com.ralnoro.analytics.factoryminer.services.domain.RegistrationStatus;
import com.ralnoro.analytics.factoryminer.services.domain.RetrainStatus;
import com.ralnoro.analytics.factoryminer.services.domain.RunStatusCounts;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Mapper mapper, object Project/ProjectEntity
 */
@Component
public class ProjectMapper extends BaseMapper<Project,ProjectEntity> {
    /**
     * Five injected mappers follow, one for each nested value that domain() maps; entity() uses
     * none of them.
     */
    @Autowired
    private ChampionVariableMapper championVariableMapper;
    @Autowired
    private RegistrationStatusMapper registrationStatusMapper;
    @Autowired
    private RetrainStatusMapper retrainStatusMapper;
    @Autowired
    private BatchRetrainStatusMapper batchRetrainStatusMapper;
    @Autowired
    private ProfileStatusMapper profileStatusMapper;

    /**
     *
     * @param entity {@link ProjectEntity}
     * @return {@link Project}
     */
    @Override
    public Project domain(ProjectEntity entity) {
        // The single-argument form delegates with deepCopy set to true.
        return domain(entity, true);
    }
    @Override
    public Project domain(ProjectEntity entity, boolean deepCopy) {
        // No null check is made: the entity, its datasource and its job ticket must all be
        // non-null, or the getters below throw NullPointerException.
        Project domain = new Project();
        domain.setDatasourceName( entity.getDatasource().getName());
        domain.setDatasourceId( entity.getDatasource().getId() );
        domain.setDepth( entity.getDepth());
        domain.setDescription( entity.getDescription());
        domain.setDisplayName( entity.getDisplayName());
        domain.setGroupName( entity.getGroupName());
        domain.setMinEventRate( entity.getMinEventRate());
        domain.setMinObservations( entity.getMinObservations());
        // hasSegments on the entity becomes segmentsExist on the domain; entity() maps it back
        // through setHasSegments.
        domain.setSegmentsExist( entity.hasSegments());
        domain.setLibname( entity.getDatasource().getLibname());
        domain.setLocked( entity.isLocked() );
        domain.setMaxVariables( entity.getMaxVariables());
        domain.setMemberName( entity.getDatasource().getMemname());
        domain.setName( entity.getName());
        domain.setSampleMethod( entity.getSampleMethod());
        domain.setSampleSize( entity.getSampleSize());
        domain.setSizeType( entity.getSizeType());
        domain.setTrainPart( entity.getTrainPart());
        domain.setType( entity.getType());
        domain.setUsePartition( entity.isUsePartition());
        domain.setUseSample( entity.isUseSample());
        domain.setValidationPart( entity.getValidationPart());
        domain.setJobTicketId( entity.getJobTicketEntity().getId());
        domain.setRetrainHistoryAvailable( entity.isRetrainHistoryAvailable());
        domain.setBuildProfileAvailable( entity.isBuildProfileAvailable());
        // Derived as the negation of buildProfileAvailable: an entity with buildProfileAvailable
        // true reports jobsHaveBeenRun false, and the reverse.
        domain.setJobsHaveBeenRun( !entity.isBuildProfileAvailable());
        domain.setMetadataId( entity.getMetadataId());
        domain.setMetadataPath( entity.getMetadataPath());
        domain.setRegisterOnlyChampions( entity.isRegisterOnlyChampions());

        // The class champion variable goes to setChampionVariable and the interval one to its own
        // setter. Each is mapped only when present; otherwise the domain field is left unset.
        if ( entity.getClassChampionVariable()!=null ) {
            ChampionVariable championVariable =  championVariableMapper.domain(entity.getClassChampionVariable());
            domain.setChampionVariable( championVariable);
        }
        if ( entity.getIntervalChampionVariable()!=null ) {
            ChampionVariable championVariable =  championVariableMapper.domain(entity.getIntervalChampionVariable());
            domain.setIntervalChampionVariable( championVariable);
        }
        // The registration description is copied whenever a registration exists, even when its
        // status is null and registrationStatus is left unset.
        if ( entity.getRegistration()!=null ) {
            RegistrationEntity registration = entity.getRegistration();
            if (entity.getRegistration().getRegistrationStatus()!=null ) {
                RegistrationStatus registrationStatus = registrationStatusMapper.domain(registration.getRegistrationStatus());
                domain.setRegistrationStatus(registrationStatus);
            }
            domain.setRegistrationStatusDescription( registration.getDescription());
        }
        if ( entity.getRetrainStatus()!=null ) {
            RetrainStatus retrainStatus =  retrainStatusMapper.domain(entity.getRetrainStatus());
            domain.setRetrainStatus( retrainStatus);
        }
        if ( entity.getBatchRetrainStatus()!=null ) {
            BatchRetrainStatus batchRetrainStatus =  batchRetrainStatusMapper.domain(entity.getBatchRetrainStatus());
            // The mapped batch retrain status is stamped with the owning project's id before being
            // attached.
            batchRetrainStatus.setProjectId(entity.getId());
            domain.setBatchRetrainStatus( batchRetrainStatus);
        }
        if (entity.getProfileStatus()!=null ) {
            ProfileStatus profileStatus =  profileStatusMapper.domain(entity.getProfileStatus());
            domain.setProfileStatus( profileStatus);
        }
        // Only the profile's id is exposed; the profile itself is not mapped.
        if (entity.getProfile() != null ) {
            domain.setProfileId(entity.getProfile().getId());
        }

        // Set the various model status counts in the project
        RunStatusCounts statusCounts = new RunStatusCounts();
        // Counts come from totals stored on the project entity, not from counting its models as
        // ProfileSegmentMapper does. Any counter not set here keeps the value RunStatusCounts
        // starts with.
        statusCounts.setCanceledModelCount( entity.getNumCanceledModels() );
        statusCounts.setCompletedModelCount( entity.getNumCompletedModels() );
        statusCounts.setFailedModelCount( entity.getNumFailedModels() );
        statusCounts.setExcludedModelCount( entity.getNumExcludedModels() );
        statusCounts.setPausedModelCount( entity.getNumPausedModels() );
        statusCounts.setRunNeededModelCount( entity.getNumRunNeededModels() );
        statusCounts.setRunningModelCount( entity.getNumRunningModels() );
        statusCounts.setScheduledModelCount( entity.getNumScheduledModels() );
        domain.setRunStatusCounts( statusCounts );

        baseCopy( domain, entity );
        return domain;
    }

    /**
     *
     * @param domain {@link Project}
     * @return {@link ProjectEntity}
     */
    @Override
    public ProjectEntity entity(Project domain) {
        // Expects a non-null domain. Lock state, job ticket, statuses, registration, champion
        // variables and profile are not carried back, so the new entity leaves them at its own
        // defaults.
        ProjectEntity entity = new ProjectEntity();
        entity.setDepth( domain.getDepth());
        entity.setDescription( domain.getDescription());
        entity.setDisplayName( domain.getDisplayName());
        entity.setGroupName( domain.getGroupName());
        entity.setHasSegments( domain.getSegmentsExist());
        entity.setMaxVariables( domain.getMaxVariables());
        entity.setMetadataId( domain.getMetadataId());
        entity.setMetadataPath( domain.getMetadataPath());
        entity.setMinEventRate( domain.getMinEventRate());
        entity.setMinObservations( domain.getMinObservations());
        entity.setName( domain.getName());
        entity.setRegisterOnlyChampions( domain.isRegisterOnlyChampions());
        entity.setSampleMethod( domain.getSampleMethod());
        entity.setSampleSize( domain.getSampleSize());
        entity.setSizeType( domain.getSizeType());
        entity.setTrainPart( domain.getTrainPart());
        entity.setType( domain.getType());
        entity.setUsePartition( domain.isUsePartition());
        entity.setUseSample( domain.isUseSample());
        entity.setValidationPart( domain.getValidationPart());

        // The datasource is rebuilt from the flattened domain fields as a new object. Its id is
        // copied, so it names the same datasource the domain was read from.
        DatasourceEntity dsEntity = new DatasourceEntity();
        dsEntity.setLibname(domain.getLibname());
        dsEntity.setMemname(domain.getMemberName());
        dsEntity.setName(domain.getDatasourceName());
        dsEntity.setId(domain.getDatasourceId());

        entity.setDatasource(dsEntity);
        baseCopy( entity, domain );
        return entity;
    }

}
