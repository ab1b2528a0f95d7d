/*
 * Converts profile targets between ProfileTargetEntity and the ProfileTarget domain object, and
 * delegates the champion model to the injected ModelMapper in both directions. The entity's name
 * field appears as the domain's target name. Status moves between the enum's keyword text and
 * ProfileStatusEnum.
 */
package com.ralnoro.analytics.factoryminer.services.mapper;

import com.ralnoro.analytics.factoryminer.persistence.common.ProfileStatusEnum;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileTargetEntity;
import com.ralnoro.analytics.factoryminer.services.domain.ProfileTarget;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Mapper, object ProfileTargetEntity / ProfileTarget
 */
@Component
public class ProfileTargetMapper extends BaseMapper<ProfileTarget, ProfileTargetEntity> {
    @Autowired
    private ModelMapper modelMapper;


    /**
     *
     * @param entity {@link ProfileTargetEntity}
     * @return {@link ProfileTarget}
     */
    @Override
    public ProfileTarget domain( ProfileTargetEntity entity) {
        return domain(entity, true);
    }
    @Override
    public ProfileTarget domain(ProfileTargetEntity entity, boolean deepCopy ) {
        if ( entity == null ) {
            return null;
        }

        ProfileTarget domain = new ProfileTarget();

        // A null champion stays null rather than being handed to ModelMapper.
        domain.setChampionModel( entity.getChampionModel() == null ? null : modelMapper.domain( entity.getChampionModel() ) );
        domain.setExcluded( entity.isExcluded() );
        domain.setChampionStatisticName( entity.getChampionStatisticName() );
        domain.setChampionStatisticValue( entity.getChampionStatisticValue() );
        domain.setStatus( entity.getStatus().keyword );
        // The entity's name becomes the domain's target name; entity() maps it back with setName.
        domain.setTargetName( entity.getName() );
        domain.setNumberOfLevels( entity.getNumberOfLevels() );
        // The parent profile and its project must be present. Their ids are read without null
        // checks, so a target with no parent throws NullPointerException here.
        domain.setProfileId( entity.getParent().getId() );
        domain.setProjectId(entity.getParent().getProject().getId());
        domain.setTrainingEventRate( entity.getTrainingEventRate() );
        domain.setTrainingMean(entity.getTrainingMean() );
        domain.setType( entity.getType() );
        domain.setValidationEventRate(entity.getValidationEventRate() );
        domain.setValidationMean(entity.getValidationMean() );

        baseCopy( domain, entity );
        return domain;
    }

    /**
     *
     * @param domain {@link ProfileTarget}
     * @return {@link ProfileTargetEntity}
     */
    @Override
    public ProfileTargetEntity entity(ProfileTarget domain) {
        // A null domain maps to null, matching how domain() handles a null entity.
        if ( domain == null ) {
            return null;
        }

        ProfileTargetEntity entity = new ProfileTargetEntity();

        entity.setExcluded( domain.isExcluded() );
        entity.setChampionModel( domain.getChampionModel() == null ? null : modelMapper.entity( domain.getChampionModel() ) );
        entity.setChampionStatisticName( domain.getChampionStatisticName() );
        entity.setChampionStatisticValue( domain.getChampionStatisticValue() );
        entity.setName( domain.getTargetName() );
        entity.setNumberOfLevels( domain.getNumberOfLevels() );
        // Converts the keyword string back to ProfileStatusEnum, the inverse of reading keyword in
        // domain().
        entity.setStatus( ProfileStatusEnum.toStatus( domain.getStatus() ) );
        entity.setTrainingEventRate( domain.getTrainingEventRate() );
        entity.setTrainingMean( domain.getTrainingMean() );
        entity.setType( domain.getType() );
        entity.setValidationEventRate( domain.getValidationEventRate() );
        entity.setValidationMean( domain.getValidationMean() );
        // not in domain
        entity.setParent( null );

        // The parent is set to null above because the domain holds only the profile and project
        // ids, so no parent entity can be rebuilt from it.
        baseCopy( entity, domain );
        return entity;
    }
}
