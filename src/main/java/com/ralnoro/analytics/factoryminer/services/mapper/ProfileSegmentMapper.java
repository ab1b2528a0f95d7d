/*
 * Converts profile segments between persisted ProfileSegmentEntity objects and ProfileSegment
 * domain objects in both directions. On the way to the domain, the injected ModelMapper handles
 * the champion model and the model list. Each segment data row gets its column name from the
 * parent profile's metadata, and a deep copy also tallies the segment's models by status. On the
 * way to the entity, the parent link is left null, while each new segment data row points back at
 * the new segment entity. Status travels as a keyword string on the domain side and as
 * ProfileStatusEnum on the entity side.
 */
package com.ralnoro.analytics.factoryminer.services.mapper;

import com.ralnoro.analytics.factoryminer.persistence.common.ProfileStatusEnum;
import com.ralnoro.analytics.factoryminer.persistence.entity.ModelEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileMetadataEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileSegmentDataEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileSegmentEntity;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.common.ParameterInvalidException;
import com.ralnoro.analytics.factoryminer.services.domain.ProfileSegment;
import com.ralnoro.analytics.factoryminer.services.domain.ProfileSegmentData;
import com.ralnoro.analytics.factoryminer.services.domain.RunStatusCounts;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Mapper, object ProfileSegmentEntity / ProfileSegment
 */
@Component
public class ProfileSegmentMapper  extends BaseMapper<ProfileSegment, ProfileSegmentEntity> {
    private static final Logger logger = Logger.getLogger(EnumerationMapper.class);
    @Autowired
    private ModelMapper modelMapper;

    /**
     *
     * @param entity {@link ProfileSegmentEntity}
     * @return {@link ProfileSegment}
     */
    @Override
    public ProfileSegment domain(ProfileSegmentEntity entity) {
        // The single-argument form always requests a deep copy, so callers get status counts and
        // mapped models.
        return domain(entity, true);
    }
    @Override
    public ProfileSegment domain(ProfileSegmentEntity entity, boolean deepCopy) {
        if ( entity == null ) {
            return null;
        }
        ProfileSegment domain = new ProfileSegment();
        // A missing champion stays null instead of going through ModelMapper.
        domain.setChampionModel( entity.getChampionModel() == null ? null : modelMapper.domain( entity.getChampionModel() ) );
        domain.setExcluded( entity.isExcluded() );
        domain.setChampionOverridden( entity.isChampionOverride() );
        domain.setChampionStatisticValue( entity.getChampionStatisticValue() );
        // The entity must have a parent profile with a project. Both ids are read without null
        // checks, so a segment with no parent throws NullPointerException here.
        domain.setProfileId( entity.getParent().getId() );
        domain.setProjectId(entity.getParent().getProject().getId());
        // The segment entity itself is passed so the helper can reach the parent profile's column
        // metadata.
        domain.setSegmentData( segmentDataDomains( entity.getSegmentData(), entity ) );
        domain.setSegmentId( entity.getSegmentId() );
        // Status is exposed as the enum's keyword text; entity() turns it back with
        // ProfileStatusEnum.toStatus.
        domain.setStatus( entity.getStatus().keyword );
        domain.setTargetName( entity.getTargetName() );
        domain.setTotalMissing( entity.getTotalMissing() );
        domain.setTrainEventRate( entity.getTrainEventRate() );
        domain.setTrainMean( entity.getTrainingMean() );
        domain.setTrainMissing( entity.getTrainMissing() );
        domain.setTrainObs( entity.getTrainObs() );
        domain.setValidateEventRate( entity.getValidateEventRate() );
        domain.setValidateMean( entity.getValidateMean() );
        domain.setValidateMissing( entity.getValidateMissing() );
        domain.setValidateObs( entity.getValidateObs() );
        // Only deep copies walk the model collection; a shallow copy leaves status counts and
        // models unset.
        if (deepCopy) {
            try {
                domain.setStatusCounts( getStatusCounts( entity.getModels() ) );
            }   catch (FactoryMinerException e) {
                // A model with an unrecognised status is logged here and not rethrown. The domain
                // object is still returned with no status counts, and its models are still mapped
                // below.
                logger.error("Failed to set Status Counts in domain object for " + entity, e);
            }
            domain.setModels( modelMapper.domains(entity.getModels()) );
        }
        baseCopy( domain, entity );

        return domain;
    }
    /**
     *
     * @param domain {@link ProfileSegment}
     * @return {@link ProfileSegmentEntity}
     */
    @Override
    public ProfileSegmentEntity entity(ProfileSegment domain) {
        if ( domain == null ) {
            return null;
        }

        ProfileSegmentEntity entity = new ProfileSegmentEntity();

        entity.setExcluded( domain.isExcluded() );
        entity.setChampionModel( domain.getChampionModel() == null ? null : modelMapper.entity( domain.getChampionModel() ) );
        entity.setChampionStatisticValue( domain.getChampionStatisticValue() );
        entity.setChampionOverridden( domain.isChampionOverridden() );
        // The new entity is passed so each segment data row is linked to it as parent.
        entity.setSegmentData( segmentDataEntities( domain.getSegmentData(), entity ) );
        entity.setSegmentId( domain.getSegmentId() );
        entity.setStatus( ProfileStatusEnum.toStatus( domain.getStatus() ) );
        entity.setTargetName( domain.getTargetName() );
        entity.setTotalMissing( domain.getTotalMissing() );
        entity.setTrainEventRate( domain.getTrainEventRate() );
        entity.setTrainMean( domain.getTrainMean() );
        entity.setTrainMissing( domain.getTrainMissing() );
        entity.setTrainObs( domain.getTrainObs() );
        entity.setValidateEventRate( domain.getValidateEventRate() );
        entity.setValidateMean( domain.getValidateMean() );
        entity.setValidateMissing( domain.getValidateMissing() );
        entity.setValidateObs( domain.getValidateObs() );
        // not in domain
        entity.setParent( null );
        baseCopy( entity, domain );
        return entity;
    }

    private List<ProfileSegmentData> segmentDataDomains(List<ProfileSegmentDataEntity> entities, ProfileSegmentEntity profileSegmentEntity) {
        if ( entities == null ) {
            return null;
        }

        // Builds a lookup from column number to metadata once per call, so each data row costs one
        // map lookup. If two metadata entries share a column number, the later one in the list
        // wins.
        List<ProfileMetadataEntity> profileMetadata = profileSegmentEntity.getParent().getProfileMetadata();
        Map<Integer, ProfileMetadataEntity> metadata = new HashMap<>();
        for (ProfileMetadataEntity m : profileMetadata) {
            metadata.put(m.getColumnNumber(), m);
        }

        List<ProfileSegmentData> domains = new ArrayList<>();
        for ( ProfileSegmentDataEntity entity : entities ) {
            ProfileSegmentData domain = new ProfileSegmentData();
            domain.setCharVal( entity.getCharVal() );
            domain.setIsNumeric( entity.isNumeric() );
            domain.setNumVal( entity.getNumVal() );
            domain.setColumnNumber( entity.getColumnNumber() );

            // Example: with metadata for columns 1 and 2, a row with column 3 finds nothing and
            // gets an empty column name instead of failing the whole mapping.
            ProfileMetadataEntity mvalue = metadata.get(domain.getColumnNumber());
            if (mvalue == null) {
                String msg = "Can't find Segment Column Name for " + entity.getId();
                logger.debug(msg);
                domain.setColumnName( "" );
            } else {
                domain.setColumnName(mvalue.getName());
            }

            baseCopy( domain, entity );

            domains.add( domain );
        }

        return domains;
    }

    private List<ProfileSegmentDataEntity> segmentDataEntities(List<ProfileSegmentData> domains, ProfileSegmentEntity profileSegmentEntity) {
        if ( domains == null ) {
            return null;
        }

        List<ProfileSegmentDataEntity> entities = new ArrayList<>();
        for ( ProfileSegmentData domain : domains ) {
            ProfileSegmentDataEntity entity= new ProfileSegmentDataEntity();

            entity.setCharVal( domain.getCharVal() );
            entity.setNumeric( domain.isNumeric() );
            entity.setNumVal( domain.getNumVal() );
            entity.setColumnNumber( domain.getColumnNumber() );
            // Every data row points at the segment entity being built, so both sides of the
            // relation agree.
            entity.setParent( profileSegmentEntity );
            baseCopy( entity, domain );
            entities.add( entity );
        }

        return entities;
    }

    /**
     * Calculate the counts for the models
     *
     * @param models the models to count by status
     * @return the counts per status
     * @throws FactoryMinerException if a model has an unknown status
     */
    private RunStatusCounts getStatusCounts(Collection<ModelEntity> models) throws FactoryMinerException {
        // Each model adds exactly one to the counter named by its status's internal name. Example:
        // statuses COMPLETED, COMPLETED, FAILED give completed 2 and failed 1, with every other
        // counter untouched. An empty collection returns the counts as freshly constructed.
        RunStatusCounts statusValues = new RunStatusCounts();
        // The collection must not be null; iterating a null collection throws
        // NullPointerException, which is not a FactoryMinerException, so the catch in domain()
        // does not handle it.
        for (ModelEntity model : models)
        {
            String statusKey = model.getStatus().getInternalName();
            if (statusKey.equals("CANCELED")) {
                statusValues.incrementCanceledModelCount();
            }
            else if (statusKey.equals("COMPLETED")) {
                statusValues.incrementCompletedModelCount();
            }
            else if (statusKey.equals("FAILED")) {
                statusValues.incrementFailedModelCount();
            }
            else if (statusKey.equals("PAUSED")) {
                statusValues.incrementPausedModelCount();
            }
            else if (statusKey.equals("RUN_NEEDED")) {
                statusValues.incrementRunNeededModelCount();
            }
            else if (statusKey.equals("RUNNING")) {
                statusValues.incrementRunningModelCount();
            }
            else if (statusKey.equals("SCHEDULED")) {
                statusValues.incrementScheduledModelCount();
            }
            else if (statusKey.equals("EXCLUDED")) {
                statusValues.incrementExcludedModelCount();
            }
            else if (statusKey.equals("UNDEFINED")) {
                statusValues.incrementUndefinedModelCount();
            }
            else if (statusKey.equals("ERROR")) {
                statusValues.incrementErrorModelCount();
            }
            else {
                // Any internal name outside the ten listed aborts the whole count with
                // ParameterInvalidException carrying that name.
                throw new ParameterInvalidException(statusKey);
            }
        }
        return statusValues;
    }
}
