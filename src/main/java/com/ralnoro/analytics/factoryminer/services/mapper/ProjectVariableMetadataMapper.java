/*
 * Converts project variable metadata between its persistence entity and its domain object. The
 * entity-to-domain direction reads the parent project's id and copies the name, label and
 * statistics. It hands each of the six enumerated attributes (type, role, level, order,
 * transformation, imputation) to its own injected enumeration mapper, and only when the entity
 * holds a value. The domain-to-entity direction copies only the name, label and statistics,
 * leaving the project link and the enumerated attributes unset on the new entity. Both directions
 * call baseCopy from BaseMapper last.
 */
package com.ralnoro.analytics.factoryminer.services.mapper;

import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectVariableMetadataEntity;
import com.ralnoro.analytics.factoryminer.services.domain.ProjectVariableMetadata;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ProjectVariableMetadataMapper
        extends BaseMapper<ProjectVariableMetadata, ProjectVariableMetadataEntity> {
    /**
     * Each injected enumeration mapper serves one enumerated attribute and is used only when
     * building the domain object.
     */
    @Autowired
    private RoleMapper roleMapper;
    @Autowired
    private LevelMapper levelMapper;
    @Autowired
    private OrderMapper orderMapper;
    @Autowired
    private TransformationMethodMapper transformationMethodMapper;
    @Autowired
    private ImputationMapper imputationMapper;
    @Autowired
    private VariableTypeMapper variableTypeMapper;

    /**
     * Because this is final, subclasses cannot change the rule that the one-argument form
     * delegates with deepCopy set to true.
     */
    @Override
    public final ProjectVariableMetadata domain(ProjectVariableMetadataEntity entity) {
        return domain(entity, true);
    }

    @Override
    public ProjectVariableMetadata domain(ProjectVariableMetadataEntity entity, boolean deepCopy) {
        final ProjectVariableMetadata domain = new ProjectVariableMetadata();
        // The parent may be absent; the project id is then null instead of the call failing.
        final ProjectEntity project = entity.getParent();
        domain.setProjectId(project != null ? project.getId() : null);
        domain.setName(entity.getName());
        domain.setLabel(entity.getLabel());

        // Each enumerated attribute is converted only when present, so an attribute the entity
        // lacks is simply left unset on the domain object.
        if(entity.getType() != null) {
            domain.setType(this.variableTypeMapper.domain(entity.getType()));
        }
        if(entity.getRole() != null) {
            domain.setRole(this.roleMapper.domain(entity.getRole()));
        }
        if(entity.getLevel() != null) {
            domain.setLevel(this.levelMapper.domain(entity.getLevel()));
        }
        if(entity.getOrder() != null) {
            domain.setOrder(this.orderMapper.domain(entity.getOrder()));
        }
        if (entity.getTransformation() != null) {
            domain.setTransformationMethod(this.transformationMethodMapper.domain(entity.getTransformation()));
        }
        if (entity.getImputation() != null) {
            domain.setImputationMethod(this.imputationMapper.domain(entity.getImputation()));
        }

        domain.setPercentMissing(entity.getPctMissing());
        domain.setNumberOfLevels(entity.getNumLevels());
        domain.setMin(entity.getMin());
        domain.setMax(entity.getMax());
        domain.setMean(entity.getMean());

        // The inherited base copy runs after the type-specific fields are set.
        baseCopy(domain, entity);

        return domain;
    }

    /**
     * Only the name, label and statistics reach the entity. The caller must set the parent project
     * and the six enumerated attributes if they are needed.
     */
    @Override
    public final ProjectVariableMetadataEntity entity(ProjectVariableMetadata domain) {
        final ProjectVariableMetadataEntity entity = new ProjectVariableMetadataEntity();
        entity.setName(domain.getName());
        entity.setLabel(domain.getLabel());
        entity.setPctMissing(domain.getPercentMissing());
        entity.setNumLevels(domain.getNumberOfLevels());
        entity.setMin(domain.getMin());
        entity.setMax(domain.getMax());
        entity.setMean(domain.getMean());

        baseCopy(entity, domain);

        return entity;
    }
}
