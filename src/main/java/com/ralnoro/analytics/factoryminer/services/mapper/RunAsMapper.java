/*
 * Copies the base project path, group name and run-as name between RunAs entities and domain
 * objects. Both directions finish with the inherited base copy.
 */
package com.ralnoro.analytics.factoryminer.services.mapper;

import com.ralnoro.analytics.factoryminer.persistence.entity.RunAsEntity;
import com.ralnoro.analytics.factoryminer.services.domain.RunAs;

import org.springframework.stereotype.Component;

@Component
public class RunAsMapper extends BaseMapper<RunAs, RunAsEntity> {

    /**
     * Delegates with deepCopy set to true.
     */
    @Override
    public RunAs domain(RunAsEntity entity) {
        return domain(entity, true);
    }
    
    @Override
    public RunAs domain(RunAsEntity entity, boolean deepCopy) {
        RunAs domain =  new RunAs();
        domain.setBaseProjectPath(entity.getBaseProjectPath());
        domain.setGroupName(entity.getGroupName());
        domain.setRunAsName(entity.getRunAsName());
        
        baseCopy(domain, entity);
        
        return domain;
    }
    
    /**
     * Fills the same three fields as the domain direction, so a round trip keeps them.
     */
    @Override
    public RunAsEntity entity(RunAs domain) {
        RunAsEntity entity =  new RunAsEntity();
        entity.setBaseProjectPath(domain.getBaseProjectPath());
        entity.setGroupName(domain.getGroupName());
        entity.setRunAsName(domain.getRunAsName());
        
        baseCopy(entity, domain);
        
        return entity;
    }
}
