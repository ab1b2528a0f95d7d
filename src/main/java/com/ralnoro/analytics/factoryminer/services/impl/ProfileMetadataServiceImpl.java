/*
 * Reads profile metadata records, either one by id or all records of one profile, and maps them to
 * ProfileMetadata domain objects. Both reads run in read-only transactions and pass the owning
 * project to the lock helper before mapping, so a caller who fails the check gets nothing back.
 * The list read resolves the project first, then the profile, and queries metadata only once the
 * profile is confirmed to belong to that project.
 */
package com.ralnoro.analytics.factoryminer.services.impl;

import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileMetadataEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.specification.ProfileMetadataSpecification;
import com.ralnoro.analytics.factoryminer.persistence.repository.ProfileMetadataRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ProfileRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ProjectRepository;
import com.ralnoro.analytics.factoryminer.rest.controller.BaseController;
import com.ralnoro.analytics.factoryminer.services.LockStatus;
import com.ralnoro.analytics.factoryminer.services.ProfileMetadataService;
import com.ralnoro.analytics.factoryminer.services.RB;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.common.ResourceNotFoundException;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.ProfileMetadata;
import com.ralnoro.analytics.factoryminer.services.mapper.ProfileMetadataMapper;

import java.text.MessageFormat;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Concrete implementation of the {@link ProfileMetadataService} interface.
 * It is implemented by a subclass of {@link AbstractService}. 
 *
 */
@Service
@Transactional
public class ProfileMetadataServiceImpl extends AbstractService<ProfileMetadata> implements
		ProfileMetadataService {

	private static final Logger logger = Logger
			.getLogger(ProfileMetadataServiceImpl.class);
	
	/**
	 * Metadata store, queried by id in find and by a profile specification in findAll.
	 */
	@Autowired
	private ProfileMetadataRepository repository;
	
	@Autowired
	private ProfileMetadataMapper mapper;
		
	@Autowired
	private LockStatus lockStatusHelper;
	
	/**
	 * Used only by findAll to load the requested profile before its metadata is queried.
	 */
	@Autowired
	private ProfileRepository profileRepository;
	
	/**
	 * Used only by findAll to resolve the project whose lock is checked first.
	 */
	@Autowired
	private ProjectRepository projectRepository;

    public ProfileMetadataServiceImpl() {
		super();
		logger.trace("Create ProfileMetadataServiceImpl");
	}

	/**
	 * An unknown id raises ResourceNotFoundException. The lock is checked against the project that
	 * owns the metadata's parent profile.
	 */
	@Override
	@Transactional(readOnly=true)
	public ProfileMetadata find(String metadataId)
			throws FactoryMinerException {
		logger.trace("find(" + metadataId + ")");
		ProfileMetadataEntity entity = repository.findOne(metadataId);
		if (entity == null) {
        	String msg = MessageFormat.format(
        			RB.getString("unable.to.find.entity.fmt", 
        				BaseController.getClientsLocale()), 
        				ProfileMetadataEntity.class.getSimpleName(), metadataId);
           	logger.error(msg);
       		throw new ResourceNotFoundException(msg);			
		}
		
		// Runs before mapping, so a failed lock check returns no data; the parent profile and its
		// project are read without null checks, so both must be set on every stored metadata
		// entity.
		lockStatusHelper.verifyLockedByCurrentUser(entity.getParent().getProject());
		
		ProfileMetadata rtnVal = mapper.domain(entity);
		logger.trace("find(" + metadataId + ") completed, returns profileMetadata=" + rtnVal);
		return rtnVal;
	}
	
	@Override
	@Transactional(readOnly=true)
	public List<ProfileMetadata> findAll(String projectId, String profileId, ListOptions listOptions) throws FactoryMinerException {
		logger.trace("findAll(projectId=" + projectId + ", profileId=" + profileId + ", ListOptions)");
	
		// Verify that project is not locked...
		ProjectEntity projectEntity = projectRepository.findOne(projectId);
		if (projectEntity == null) {
        	String msg = MessageFormat.format(
        			RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()), 
        				ProjectEntity.class.getSimpleName(), projectId);
           	logger.error(msg);
       		throw new ResourceNotFoundException(msg);						
		}
		lockStatusHelper.verifyLockedByCurrentUser(projectEntity);	

		
		// The requested profile is read through the repository. If it is missing, or belongs to
		// another project, ResourceNotFoundException is raised.
		ProfileEntity profileEntity = profileRepository.findOne(profileId);
		// Ownership is compared by project id: for example, a profile of project B requested under
		// project A is reported as not found rather than refused, and the message names the
		// profile id.
		if (profileEntity == null || profileEntity.getProject() == null
				|| !projectEntity.getId().equals(profileEntity.getProject().getId())) {
        	String msg = MessageFormat.format(
        			RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()), 
        				ProfileEntity.class.getSimpleName(), profileId);
           	logger.error(msg);
       		throw new ResourceNotFoundException(msg);									
		}
		
		// Only metadata whose profile equals the verified profile entity is fetched, so the
		// ownership check above also scopes the result.
		List<ProfileMetadataEntity> entities = repository.findAll(ProfileMetadataSpecification.profileEquals(profileEntity));
		List<ProfileMetadata> rtnVal = mapper.domains(entities);
		// The list is only formatted when debug logging is on. An empty or null result is logged
		// as " null".
		if (logger.isDebugEnabled()) {
			// 1024 is only the initial capacity; the builder grows for longer lists, one line per
			// item.
			StringBuilder builder = new StringBuilder(1024);
			builder.append("findAll() returns:");
			if (rtnVal == null || rtnVal.size() == 0) {
				builder.append(" null");
			}
			else {
				for (ProfileMetadata obj : rtnVal) {
					builder.append("\n  ").append(obj);
				}
			}
			logger.debug(builder.toString());
		}	
		

		logger.trace("findAll(projectId=" + projectId + ", profileId=" + profileId + ", ListOptions) completed");
		// The mapped list is returned as the mapper built it; nothing here sorts or pages it.
		return rtnVal;
	}
}
