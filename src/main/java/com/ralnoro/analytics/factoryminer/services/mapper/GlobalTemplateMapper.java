package com.ralnoro.analytics.factoryminer.services.mapper;

import com.ralnoro.analytics.factoryminer.persistence.common.FlowStatusEnum;
import com.ralnoro.analytics.factoryminer.persistence.common.ValueTypeEnum;
import com.ralnoro.analytics.factoryminer.persistence.entity.GlobalFlowEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.GlobalFlowPropertyEntity;
import com.ralnoro.analytics.factoryminer.rest.controller.BaseController;
import com.ralnoro.analytics.factoryminer.services.domain.GlobalTemplate;
import com.ralnoro.analytics.factoryminer.services.domain.TemplateProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Mapper to perform conversions between a service-layer (domain-based) {@link GlobalTemplate} object and a
 * persistence-layer (entity-based) {@link GlobalFlowEntity} object.
 */
@Component
public class GlobalTemplateMapper extends BaseMapper<GlobalTemplate, GlobalFlowEntity> {


	@Override
	public GlobalTemplate domain(GlobalFlowEntity entity) {
		return this.domain(entity, true);
	}

	@Override
	public GlobalTemplate domain(GlobalFlowEntity entity, boolean deepCopy) {
		GlobalTemplate domain = new GlobalTemplate();

		// Localize the translation
		Locale locale = BaseController.getClientsLocale();
		// Description and display name are stored as bundle keys and translated on read. entity()
		// copies the domain values back exactly as given.
		domain.setDescription(RB.getString(entity.getDesc(), locale));
		domain.setDisplayName(RB.getString(entity.getDisplayName(), locale));

		domain.setFavorite(entity.isFavorite());
		domain.setSASOnly(entity.isSASOnly());
		domain.setHidden(entity.isHidden());
		domain.setName(entity.getName());
		// The status is exposed as its keyword, and entity() turns it back with
		// FlowStatusEnum.toStatus(). The entity must have a non-null status.
		domain.setStatus(entity.getStatus().keyword);
		domain.setType(entity.getType());
		domain.setMiningAlgorithm(miningAlgorithmMapper.domain(entity.getMiningAlgorithm()));

		// A null property list means the properties were not initialized, which is distinct from
		// an empty list.
		if (entity.arePropertiesInitialized())
			domain.setProperties(domainProperties(entity.getProperties()));
		else
			domain.setProperties(null);

		baseCopy(domain, entity);
		return domain;
	}

	@Override
	public GlobalFlowEntity entity(GlobalTemplate domain) {
		GlobalFlowEntity entity = new GlobalFlowEntity();
		entity.setDesc(domain.getDescription());
		entity.setDisplayName(domain.getDisplayName());
		entity.setFavorite(domain.isFavorite());
		entity.setHidden(domain.isHidden());
		entity.setName(domain.getName());
		entity.setStatus(FlowStatusEnum.toStatus(domain.getStatus()));
		entity.setType(domain.getType());
		entity.setMiningAlgorithm(miningAlgorithmMapper.entity(domain.getMiningAlgorithm()));
		// Each property entity is linked to this new entity as its parent before the base fields
		// are copied.
		entity.setProperties(entityProperties(entity, domain.getProperties()));

		baseCopy(entity, domain);
		return entity;
	}

	@Autowired
	private MiningAlgorithmMapper miningAlgorithmMapper;

	/**
	 * Helper method to create a domain-based list of {@link TemplateProperty} objects from a persistence-layer
	 * (entity-based) {@link GlobalFlowPropertyEntity}.  Note that the persistence-layer property object
	 * contains an entity-based {@link ValueTypeEnum} which is converted to a string for the domain object.
	 *
	 * @param entities the list of {@link GlobalFlowPropertyEntity} objects to map (must not be {@code null})
	 * @return the list of {@link TemplateProperty} domain-based objects (never {@code null})
	 */
	private List<TemplateProperty> domainProperties(List<GlobalFlowPropertyEntity> entities) {
		List<TemplateProperty> properties = new ArrayList<TemplateProperty>();
		// The TreeSet orders properties by their natural ordering and keeps one of any that
		// compare equal. The entity type must be Comparable, and a null list throws.
		TreeSet<GlobalFlowPropertyEntity> entitySet = new TreeSet<GlobalFlowPropertyEntity>(entities);

		for (GlobalFlowPropertyEntity entity : entitySet) {
			TemplateProperty domain = new TemplateProperty();
			domain.setOrderNumber(entity.getOrderNumber());
			domain.setPosition(entity.getPosition());
			domain.setPropertyName(entity.getPropertyName());
			domain.setPropertyValue(entity.getPropertyValue());
			// The value type must be non-null; it is turned into its string form.
			domain.setPropertyValueType(entity.getPropertyValueType().toString());
			// The default value is never taken from the entity, so it is always cleared here.
			domain.setPropertyDefaultValue(null);

			baseCopy(domain, entity);
			properties.add(domain);
		}

		return properties;
	}  // domainProperties()

	/**
	 * Helper method to create a persistence-layer (entity-based) list of {@link GlobalFlowPropertyEntity} objects from
	 * a domain-based {@link TemplateProperty}.  Note that the domain-based property object contains a string
	 * for its value type which needs to be converted to a {@link ValueTypeEnum} for persistence.
	 *
	 * @param parent the parent flow to properties are joined to (must not be {@code null})
	 * @param domains the list of {@link TemplateProperty} objects to map (may be {@code null})
	 * @return the list of {@link GlobalFlowPropertyEntity} entity-based objects, or {@code null} if {@code domains} is {@code null}
	 */
	private List<GlobalFlowPropertyEntity> entityProperties(GlobalFlowEntity parent, List<TemplateProperty> domains) {
		if (domains == null) {
			return null;
		}

		List<GlobalFlowPropertyEntity> entities = new ArrayList<GlobalFlowPropertyEntity>();

		for (TemplateProperty domain : domains) {
			GlobalFlowPropertyEntity entity = new GlobalFlowPropertyEntity();

			// Only the "_use" property gets a position. "Y" keeps the domain position (e.g. 3
			// stays 3), any other value stores 0, and every other property stores null.
			Integer position = null;
			if ("_use".equals(domain.getPropertyName())) {
				if ("Y".equals(domain.getPropertyValue())) {
					position = domain.getPosition();
				} else {
					position = 0;
				}
			}

			entity.setOrderNumber(domain.getOrderNumber());
			entity.setPropertyName(domain.getPropertyName());
			entity.setPropertyValueType(ValueTypeEnum.toValueType(domain.getPropertyValueType()));
			entity.setPropertyValue(domain.getPropertyValue());
			entity.setPosition(position);
			// Each property is joined to the flow passed in, not to any parent carried by the
			// domain object.
			entity.setParent(parent);

			baseCopy(entity, domain);
			entities.add(entity);
		}

		return entities;
	}  // entityProperties

}  // GlobalTemplateMapper
