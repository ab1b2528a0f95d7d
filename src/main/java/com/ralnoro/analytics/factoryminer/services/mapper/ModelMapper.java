/*
 * Converts model entities into domain models, turning related entities (project, job, model flow,
 * project flow, profile segment or target) into plain ids. Status and mining algorithm are handed
 * to their own mappers. The reverse direction carries only the name, the mining algorithm and the
 * baseCopy fields. Both directions end with baseCopy.
 */
package com.ralnoro.analytics.factoryminer.services.mapper;

import com.ralnoro.analytics.factoryminer.persistence.entity.ModelEntity;
import com.ralnoro.analytics.factoryminer.rest.controller.BaseController;
import com.ralnoro.analytics.factoryminer.services.domain.Model;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * This is the model mapper class for mapping between model domain objects and model entities.
 * 
 */
@Component
public class ModelMapper extends BaseMapper<Model, ModelEntity> {
	
	@Autowired
	private RunStatusMapper runStatusMapper;
	
	@Autowired
	private MiningAlgorithmMapper miningAlgorithmMapper;
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Model domain(ModelEntity inputEntity) {
		return domain(inputEntity, true);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Model domain(ModelEntity inputEntity, boolean deepCopy) {
		if ( inputEntity == null ) {
			return null;
		}
		
		Model domain = new Model();
		
		// The stored name goes through RB.getString with the client's locale, so a stored value is
		// used as a lookup key rather than as shown text.
		domain.setName(RB.getString(inputEntity.getName(),BaseController.getClientsLocale()));
		// The project is required, so a model without one throws NullPointerException here.
		// Status, job, flows and algorithm are each checked and may be absent.
		domain.setProjectId( inputEntity.getProject().getId() );
		if (inputEntity.getStatus() != null) {
			domain.setStatus(this.runStatusMapper.domain( inputEntity.getStatus() ) );
		}
		if (inputEntity.getJobEntity() != null) {
			domain.setJobId(inputEntity.getJobEntity().getId());
		}

		// A model belongs to either a profile segment or a profile target. The segment is checked
		// first and, when it is present, the target id is set to null, so at most one id is
		// filled. If neither parent exists, getTargetParent() returns null and the call throws.
		if (inputEntity.getSegmentParent() != null) {
			domain.setProfileSegmentId( inputEntity.getSegmentParent().getId());
			domain.setProfileTargetId( null );
		} else {
			domain.setProfileSegmentId( null );
			domain.setProfileTargetId( inputEntity.getTargetParent().getId() );
		} 
		
		if (inputEntity.getModelFlowEntity() != null) {
			domain.setModelFlowId(inputEntity.getModelFlowEntity().getId());
		}
		
		if (inputEntity.getProjectFlowEntity() != null) {
			domain.setProjectFlowId(inputEntity.getProjectFlowEntity().getId());
		}
		
		if ( inputEntity.getMiningAlgorithm() != null ) {
			domain.setMiningAlgorithm(miningAlgorithmMapper.domain(inputEntity.getMiningAlgorithm()));
		}
		
		domain.setHasEverBeenRun(inputEntity.hasEverBeenRun());
		
		baseCopy(domain, inputEntity);
		
		return domain;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ModelEntity entity(Model domain) {
		// Unlike domain(), this direction has no null guard, so a null model throws on the next
		// line.
		ModelEntity returnEntity = new ModelEntity();
		
		returnEntity.setName(domain.getName());
		
		if ( domain.getMiningAlgorithm() != null ) {
			returnEntity.setMiningAlgorithm( this.miningAlgorithmMapper.entity(domain.getMiningAlgorithm()) );
		}
		
		baseCopy(returnEntity, domain);
		
		return returnEntity;
		
	}
}
