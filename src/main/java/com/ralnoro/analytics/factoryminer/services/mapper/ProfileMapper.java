/*
 * Maps profiles in both directions and hands segments, targets and metadata to their own mappers,
 * while the profile type is copied directly. Entity to domain reduces the project to its id.
 * Domain to entity sets the project to null, which leaves the caller to attach it. Both directions
 * return null for null input and call baseCopy last.
 */
package com.ralnoro.analytics.factoryminer.services.mapper;

import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileEntity;
import com.ralnoro.analytics.factoryminer.services.domain.Profile;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Profile mapper for mapping profile domain objects to the profile entity.
 *
 */
@Component
public class ProfileMapper extends BaseMapper<Profile, ProfileEntity> {
	
	@Autowired
	private ProfileMetadataMapper metadataMapper;
	
	@Autowired
	private ProfileSegmentMapper segmentMapper;
	
	@Autowired
	private ProfileTargetMapper targetMapper;
	
	/**
     * {@inheritDoc}
     */
	@Override
	public Profile domain(ProfileEntity inputEntity){
		return domain( inputEntity, true );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Profile domain(ProfileEntity inputEntity, boolean deepCopy) {
		// Null in gives null out, so a missing profile passes through as null instead of failing.
		if ( inputEntity == null ) {
			return null;
		}
		
		Profile domain = new Profile();
		
		domain.setProfileSegments(segmentMapper.domains(inputEntity.getProfileSegments()));
		domain.setProfileTargets(targetMapper.domains(inputEntity.getProfileTargets()));
		domain.setProfileType(inputEntity.getProfileType());
		// The project is read without a check, so a profile entity with no project throws
		// NullPointerException here.
		domain.setProjectId(inputEntity.getProject().getId());
		domain.setProfileMetadata(metadataMapper.domains(inputEntity.getProfileMetadata()));
		
		baseCopy(domain, inputEntity); //do this last
		
		return domain;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ProfileEntity entity(Profile domain) {
		// Null guard matches domain(), and any non-null profile yields a fresh entity whose
		// project is null.
		if ( domain == null ) return null;
		
		ProfileEntity entity = new ProfileEntity();
		
		entity.setProfileSegments( segmentMapper.entities( domain.getProfileSegments() ) );
		entity.setProfileTargets( targetMapper.entities( domain.getProfileTargets() ) );
		entity.setprofileType( domain.getProfileType() );
		entity.setProfileMetadata( metadataMapper.entities( domain.getProfileMetadata()));
		
		/* the parent project is left unset here */
		entity.setProject( null ); 
			
		baseCopy( entity, domain ); // do this last
		
		return entity;
	}
		
}
