/*
 * Creates one profile row for a project and returns its id. The project is looked up by id, set on
 * a new ProfileEntity along with the given profile type, and saved through the profile repository.
 * The save runs in its own transaction. The saved entity's id is returned, and a null result from
 * save is reported as a ResourceNotFoundException with a localized message.
 */
package com.ralnoro.analytics.factoryminer.services.impl;

import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectEntity;
import com.ralnoro.analytics.factoryminer.persistence.repository.ProfileRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ProjectRepository;
import com.ralnoro.analytics.factoryminer.rest.controller.BaseController;
import com.ralnoro.analytics.factoryminer.services.ProfileHelper;
import com.ralnoro.analytics.factoryminer.services.RB;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.common.ResourceNotFoundException;

import java.text.MessageFormat;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ProfileHelperImpl implements ProfileHelper {
	
	/**
	 * Log output from this class is filed under the ProfileHelper interface's logger name.
	 */
	private static final Logger logger = Logger.getLogger(ProfileHelper.class);
	
	@Autowired
	private ProfileRepository profileRepository;
	
	@Autowired
	private ProjectRepository projectRepository;

	public ProfileHelperImpl() {
		super();
		logger.trace("Create ProfileHelperImpl");
	}

	/**
	 * REQUIRES_NEW suspends any caller transaction and commits the profile on its own, so a later
	 * rollback in the caller does not undo it.
	 */
	@Override
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public String createAndPersistProfile(String projectId, String profileType) throws FactoryMinerException {
		logger.trace("createAndPersistProfile(projectId=" + projectId + ", profileType=" + profileType + ")");
		// findOne gives null for an unknown id; the profile is then passed to save with no project
		// set.
		ProjectEntity projectEntity = projectRepository.findOne(projectId);
		ProfileEntity profileEntity = new ProfileEntity();
		profileEntity.setProject(projectEntity);
		profileEntity.setprofileType(profileType);
		// The instance that save returns is kept because it carries the id read at the end of this
		// method.
		profileEntity = profileRepository.save(profileEntity);
		if (profileEntity == null) {
			String msg = MessageFormat.format(RB.getString("unable.to.find.saved.entity.fmt", BaseController.getClientsLocale()), 
					ProfileEntity.class.getSimpleName());
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}
		logger.trace("createAndPersistProfile(projectId=" + projectId + ", profileType=" + profileType
				        + ") completed, returns profileId="  + profileEntity.getId());
		return profileEntity.getId();
	}
}
