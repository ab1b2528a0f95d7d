/*
 * Copies the same six column attributes (column number, format, label, length, name and type)
 * between profile metadata entities and domain objects in both directions, then calls baseCopy.
 * Null input gives null output either way.
 */
package com.ralnoro.analytics.factoryminer.services.mapper;

import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileMetadataEntity;
import com.ralnoro.analytics.factoryminer.services.domain.ProfileMetadata;

import org.springframework.stereotype.Component;

/**
 * Profile metadata mapper for mapping profile metadata domain objects to the profile metadata entity.
 *
 */
@Component
public class ProfileMetadataMapper extends BaseMapper<ProfileMetadata, ProfileMetadataEntity> {

	/**
     * {@inheritDoc}
     */
	@Override
	public ProfileMetadata domain(ProfileMetadataEntity inputEntity) {
		return domain( inputEntity, true );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ProfileMetadata domain(ProfileMetadataEntity inputEntity, boolean deepCopy) {
		if ( inputEntity == null ) return null;
		
		ProfileMetadata  domain = new ProfileMetadata();
		
		// Each value is copied straight across with no conversion. The same field set appears in
		// entity() below, so a new attribute has to be added in both methods.
		domain.setColumnNumber( inputEntity.getColumnNumber() );
		domain.setFormat( inputEntity.getFormat() );
		domain.setLabel( inputEntity.getLabel() );
		domain.setLength( inputEntity.getLength() );
		domain.setName( inputEntity.getName() );
		domain.setType( inputEntity.getType() );
		
		baseCopy( domain, inputEntity ); //do this last
		
		return domain;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ProfileMetadataEntity entity(ProfileMetadata domain) {
		if ( domain == null ) return null;
		
		ProfileMetadataEntity entity =  new ProfileMetadataEntity();
		
		// This mirrors domain() field for field, so a round trip from entity to domain and back
		// keeps every column attribute.
		entity.setColumnNumber( domain.getColumnNumber() );
		entity.setFormat( domain.getFormat() );
		entity.setLabel( domain.getLabel() );
		entity.setLength( domain.getLength() );
		entity.setName( domain.getName() );
		entity.setType( domain.getType() );
		
		// As in the other mappers here, baseCopy runs only after the specific fields have been
		// set.
		baseCopy( entity, domain ); //do this last
		
		return entity;
	}

}
