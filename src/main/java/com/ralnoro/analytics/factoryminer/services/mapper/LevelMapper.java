/*
 * Binds EnumerationMapper to Level and LevelEntity. Its only own code is newInstance, which hands
 * out a new, empty Level every time it is called.
 */
package com.ralnoro.analytics.factoryminer.services.mapper;

import com.ralnoro.analytics.factoryminer.persistence.entity.LevelEntity;
import com.ralnoro.analytics.factoryminer.services.domain.BaseEnum;
import com.ralnoro.analytics.factoryminer.services.domain.Level;

import org.springframework.stereotype.Component;

@Component
public class LevelMapper extends EnumerationMapper<Level, LevelEntity> {

	@Override
	public BaseEnum<Level> newInstance() {
		return new Level();
	}

}
