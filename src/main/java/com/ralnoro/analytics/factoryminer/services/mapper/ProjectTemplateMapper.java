/*
 * Converts project flow entities to ProjectTemplate domain objects and back, and delegates the
 * mining algorithm to the injected MiningAlgorithmMapper. Both public domain overloads go through
 * a private method with translation switched on, so description and display name are resolved for
 * the client's locale. Template properties are copied in sorted order when the entity has them
 * loaded. On the way back, each property entity is linked to the new flow entity, and position is
 * kept only for the "_use" property.
 */
package com.ralnoro.analytics.factoryminer.services.mapper;

import com.ralnoro.analytics.factoryminer.persistence.common.FlowStatusEnum;
import com.ralnoro.analytics.factoryminer.persistence.common.ValueTypeEnum;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectFlowEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectFlowPropertyEntity;
import com.ralnoro.analytics.factoryminer.rest.controller.BaseController;
import com.ralnoro.analytics.factoryminer.services.domain.ProjectTemplate;
import com.ralnoro.analytics.factoryminer.services.domain.TemplateProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Mapper mapper, entity ProjectFlowEntity/ProjectTemplate
 */
@Component
public class ProjectTemplateMapper
        extends BaseMapper<ProjectTemplate, ProjectFlowEntity>
{
    @Autowired
    private MiningAlgorithmMapper miningAlgorithmMapper;

    @Override
    public ProjectTemplate domain(ProjectFlowEntity entity)
    {
        if (entity == null) {
            return null;
        }
        // Null is returned before delegating because the private overload dereferences the entity
        // without checking.
        return domain(entity, true, true);
    }

    @Override
    public ProjectTemplate domain(ProjectFlowEntity entity, boolean deepCopy)
    {
        if (entity == null) {
            return null;
        }
        // deepCopy is passed through, but translation is always requested on this path.
        return domain(entity, deepCopy, true);
    }

    @Override
    public ProjectFlowEntity entity(ProjectTemplate domain) {
        if (domain == null) {
            return null;
        }
        ProjectFlowEntity entity = new ProjectFlowEntity();

        entity.setDesc(domain.getDescription());
        entity.setDisplayName(domain.getDisplayName());
        entity.setName(domain.getName());
        // The status keyword text is turned back into FlowStatusEnum, the inverse of reading
        // keyword in domain().
        entity.setStatus(FlowStatusEnum.toStatus(domain.getStatus()));
        entity.setType(domain.getType());
        entity.setMiningAlgorithm(miningAlgorithmMapper.entity(domain.getMiningAlgorithm()));

        // The new entity is handed over so every property entity gets it as parent.
        entity.setProperties(entityProperties(entity, domain.getProperties()));
        baseCopy(entity, domain);

        return entity;
    }

    /**
     * @param performTranslation
     *            If true, then lookup the value for displayName and description in the message
     *            file for the users locale.
     */
    private ProjectTemplate domain(ProjectFlowEntity entity, boolean deepCopy, boolean performTranslation)
    {
        ProjectTemplate domain = new ProjectTemplate();

        if (performTranslation) {
            // The locale comes from BaseController's static lookup. The stored description and
            // display name are passed with it to RB.getString instead of being copied as they are.
            Locale locale = BaseController.getClientsLocale();
            domain.setDescription(RB.getString(entity.getDesc(), locale));
            domain.setDisplayName(RB.getString(entity.getDisplayName(), locale));
        }
        else {
            domain.setDescription(entity.getDesc());
            domain.setDisplayName(entity.getDisplayName());
        }
        domain.setName(entity.getName());
        domain.setStatus(entity.getStatus().keyword);
        domain.setType(entity.getType());
        domain.setMiningAlgorithm(miningAlgorithmMapper.domain(entity.getMiningAlgorithm()));

        // When the entity reports its properties as not initialized, the domain gets null rather
        // than an empty list, so a caller can tell unloaded properties from none.
        if (entity.arePropertiesInitialized()) {
            domain.setProperties(domainProperties(entity.getProperties()));
        }
        else {
            domain.setProperties(null);
        }

        baseCopy(domain, entity);
        // The project id is read from the parent, so an entity without a parent throws
        // NullPointerException here.
        domain.setProjectId(entity.getParent().getId());
        return domain;
    }

    private List<TemplateProperty> domainProperties(List<ProjectFlowPropertyEntity> entities)
    {
        List<TemplateProperty> properties = new ArrayList<>();

        // Ensure the properties are sorted
        TreeSet<ProjectFlowPropertyEntity> entitySet = new TreeSet<>(entities);
        // The TreeSet orders entries by ProjectFlowPropertyEntity's natural ordering, and it keeps
        // only one of any entries that compare as equal.
        for (ProjectFlowPropertyEntity entity : entitySet) {
            TemplateProperty domain = new TemplateProperty();

            domain.setPropertyName(entity.getPropertyName());
            domain.setOrderNumber(entity.getOrderNumber());
            domain.setPosition(entity.getPosition());
            domain.setPropertyValue(entity.getPropertyValue());
            // The value type enum is stored as its toString text; entityProperties turns it back
            // with ValueTypeEnum.toValueType.
            domain.setPropertyValueType(entity.getPropertyValueType().toString());

            // Default values are never filled in by this mapping.
            domain.setPropertyDefaultValue(null);

            baseCopy(domain, entity);
            properties.add(domain);
        }

        return properties;
    }

    private List<ProjectFlowPropertyEntity> entityProperties(ProjectFlowEntity parent, List<TemplateProperty> domains)
    {
        if (domains == null) {
            return null;
        }

        List<ProjectFlowPropertyEntity> entities = new ArrayList<>();
        for (TemplateProperty domain : domains) {
            ProjectFlowPropertyEntity entity = new ProjectFlowPropertyEntity();

            // Default position to null if not used
            Integer position = null;
            // Position survives only on the "_use" property. Example: "_use" with value "Y" and
            // position 4 keeps 4, "_use" with "N" and position 4 gets 0, and any other property
            // gets null whatever its position.
            if ("_use".equals(domain.getPropertyName())) {
                if ("Y".equals(domain.getPropertyValue())) {
                    position = domain.getPosition();
                }
                else {
                    position = 0;
                }
            }

            entity.setOrderNumber(domain.getOrderNumber());
            entity.setPropertyName(domain.getPropertyName());
            entity.setPropertyValueType(ValueTypeEnum.toValueType(domain.getPropertyValueType()));
            entity.setPropertyValue(domain.getPropertyValue());
            entity.setPosition(position);
            entity.setParent(parent);

            baseCopy(entity, domain);
            entities.add(entity);
        }

        return entities;
    }
}
