package com.ralnoro.analytics.factoryminer.services.mapper;

import com.ralnoro.analytics.factoryminer.persistence.entity.PreferenceEntity;
import com.ralnoro.analytics.factoryminer.services.domain.Preference;

import org.springframework.stereotype.Component;

/**
 * Preference mapper for mapping preference domain object to the Preference Entity.
 *
 */
@Component
public class PreferenceMapper extends BaseMapper<Preference, PreferenceEntity> {	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Preference domain(PreferenceEntity inputEntity) {
		return domain( inputEntity, true );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Preference domain(PreferenceEntity inputEntity, boolean deepCopy) {
		
		// There is no null check. The entity and its parent project must both be non-null. The
		// constructor arguments are project id, user id, key and value.
		Preference returnDomain = new Preference(inputEntity.getParentProject().getId(), 
				inputEntity.getUserId(), inputEntity.getKey(), inputEntity.getValue());
		
		baseCopy(returnDomain, inputEntity); //do this last

		return returnDomain;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public PreferenceEntity entity(Preference inputDomain) {
		// There is no null check on inputDomain. Only the key, user id, value and base fields are
		// copied.
		PreferenceEntity returnEntity = new PreferenceEntity();
		
		returnEntity.setKey(inputDomain.getKey());
		returnEntity.setUserId(inputDomain.getUserId());
		returnEntity.setValue(inputDomain.getValue());
		
		// the parent project is not set here
		
		baseCopy(returnEntity, inputDomain); //do this last

		return returnEntity;	
	}

}
