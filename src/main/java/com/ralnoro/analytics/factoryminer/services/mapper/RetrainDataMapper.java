/*
 * Builds retrain data domain objects from entities. Linked entities are replaced by their ids, and
 * the statistics are mapped through RetrainFitStatisticDataMapper.domains. Conversion back to an
 * entity is refused with UnsupportedOperationException.
 */
package com.ralnoro.analytics.factoryminer.services.mapper;

import com.ralnoro.analytics.factoryminer.persistence.entity.RetrainDataEntity;
import com.ralnoro.analytics.factoryminer.services.domain.RetrainData;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RetrainDataMapper extends BaseMapper<RetrainData, RetrainDataEntity>{
    @Autowired private RunStatusMapper runStatusMapper;
    @Autowired private RetrainFitStatisticDataMapper retrainFSDataMapper;
    
    @Override
    public RetrainData domain(RetrainDataEntity entity) {
        
        return domain(entity, true);
    }

    @Override
    public RetrainData domain(RetrainDataEntity entity, boolean deepCopy) {
        RetrainData domain =  new RetrainData();
        
        domain.setModelsLastRunDate(entity.getModelsLastRunDate());
        // The datasource and model ids are set only when the link exists. Otherwise they stay
        // unset.
        if(entity.getDatasource() != null) {
            domain.setDatasourceId(entity.getDatasource().getId());
        }
        
        // Exactly one of the two profile ids is set, and the segment takes precedence. When no
        // segment is linked, the parent profile target must be present, or getId throws
        // NullPointerException.
        if(entity.getParentProfileSegment() != null) {
            domain.setProfileSegmentId(entity.getParentProfileSegment().getId());
            domain.setProfileTargetId(null);        
        } else {
            domain.setProfileSegmentId(null);
            domain.setProfileTargetId(entity.getParentProfileTarget().getId());
        }
        if(entity.getModel() != null) {
            domain.setModelId(entity.getModel().getId());
        }
        // The statistics map becomes a list whose order follows the map's iteration order. A null
        // map throws NullPointerException.
        domain.setStats(retrainFSDataMapper.domains(entity.getStats()));
        
        baseCopy(domain, entity);
        
        return domain;
    }

    @Override
    public RetrainDataEntity entity(RetrainData domain) {
        throw new UnsupportedOperationException("RetrainDataEntityMapper.entity() is not impelented on purpose.");
    }

}
