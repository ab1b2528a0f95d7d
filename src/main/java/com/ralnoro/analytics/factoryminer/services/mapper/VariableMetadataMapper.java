/*
 * Converts between the persisted variable metadata entity and its domain object. Reading an entity
 * builds the domain object field by field. The environment id comes from the entity's parent, and
 * each enumeration-like field that is present goes to its own injected mapper. Fields that are
 * null on the entity stay unset. Writing back copies only label and name plus what the shared base
 * copy carries, so entity() sets no enumeration fields and no environment link.
 */
package com.ralnoro.analytics.factoryminer.services.mapper;

import com.ralnoro.analytics.factoryminer.persistence.entity.EnvironmentEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.VariableMetadataEntity;
import com.ralnoro.analytics.factoryminer.services.domain.VariableMetadata;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class VariableMetadataMapper extends BaseMapper<VariableMetadata, VariableMetadataEntity> {

    /**
     * Each nested field type has its own mapper, and all of them are filled in by Spring when the
     * component is created.
     */
    @Autowired private RoleMapper roleMapper;
    @Autowired private OrderMapper orderMapper;
    @Autowired private TransformationMethodMapper transformationMethodMapper;
    @Autowired private VariableTypeMapper variableTypeMapper;
    @Autowired private LevelMapper levelMapper;
    @Autowired private ImputationMapper imputationMapper;

    public VariableMetadataMapper() {
    }

    @Override
    public final VariableMetadata domain(final VariableMetadataEntity entity) {
        // The one-argument form always passes true for deepCopy, and it is final, so subclasses
        // can change the mapping only through the two-argument form.
        return domain(entity, true);
    }

    @Override
    public VariableMetadata domain(final VariableMetadataEntity entity, final boolean deepCopy) {
        final VariableMetadata domain = new VariableMetadata();
        final EnvironmentEntity parent = entity.getParent();
        // A missing parent gives a null environment id instead of an exception.
        domain.setEnvironmentId(parent != null ? parent.getId() : null);
        if (entity.getImputation() != null) domain.setImputationMethod(imputationMapper.domain(entity.getImputation()));
        domain.setLabel(entity.getLabel());
        if (entity.getLevel() != null) domain.setLevel(levelMapper.domain(entity.getLevel()));
        domain.setName(entity.getName());
        if (entity.getRole() != null) domain.setRole(roleMapper.domain(entity.getRole()));
        if (entity.getOrder() != null) domain.setOrder(orderMapper.domain(entity.getOrder()));
        if (entity.getTransformation() != null) domain.setTransformationMethod(transformationMethodMapper.domain(entity.getTransformation()));
        if (entity.getType() != null) domain.setType(variableTypeMapper.domain(entity.getType()));
        // Shared fields are copied through the base mapper after the type-specific ones.
        baseCopy(domain, entity);
        return domain;
    }

    @Override
    public final VariableMetadataEntity entity(final VariableMetadata domain) {
        final VariableMetadataEntity entity = new VariableMetadataEntity();
        entity.setLabel(domain.getLabel());
        entity.setName(domain.getName());
        baseCopy(entity, domain);
        return entity;
    }

}
