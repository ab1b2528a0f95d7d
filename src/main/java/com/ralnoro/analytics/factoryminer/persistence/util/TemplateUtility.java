package com.ralnoro.analytics.factoryminer.persistence.util;

import com.ralnoro.analytics.factoryminer.persistence.common.FlowStatusEnum;
import com.ralnoro.analytics.factoryminer.persistence.common.ValueTypeEnum;
import com.ralnoro.analytics.factoryminer.persistence.entity.ChoiceEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ConstraintEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.GlobalFlowEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.GlobalFlowPropertyEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.MasterTemplatePropertyEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.MiningAlgorithmEntity;
import com.ralnoro.analytics.factoryminer.persistence.repository.GlobalFlowRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.MasterTemplatePropertyRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.MiningAlgorithmRepository;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Builds and stores the built-in template data for {@link TemplateLoader}: the mining algorithms,
 * the master template properties with their constraints, and the global flow templates whose
 * properties refer to the master properties by group, component and property name.
 */
@Component
public class TemplateUtility {

	@Autowired
	private MiningAlgorithmRepository miningAlgorithmRepository;

	@Autowired
	private MasterTemplatePropertyRepository masterTemplatePropertyRepository;

	@Autowired
	private GlobalFlowRepository globalFlowRepository;

	/** The master properties created so far, by group, component and property name. */
	private final Map<String, MasterTemplatePropertyEntity> masterProperties = new HashMap<String, MasterTemplatePropertyEntity>();

	/** The mining algorithms created so far, by label key. */
	private final Map<String, MiningAlgorithmEntity> miningAlgorithms = new HashMap<String, MiningAlgorithmEntity>();

	public MiningAlgorithmEntity createMiningAlgorithm(String i18nTag, String internalName) {
		MiningAlgorithmEntity entity = new MiningAlgorithmEntity();
		entity.setI18nTag(i18nTag);
		entity.setInternalName(internalName);
		entity = miningAlgorithmRepository.save(entity);
		miningAlgorithms.put(i18nTag, entity);
		return entity;
	}

	public ConstraintEntity createChoiceConstraint() {
		ConstraintEntity constraint = new ConstraintEntity();
		constraint.setTypeAsChoice();
		constraint.setChoices(new ArrayList<ChoiceEntity>());
		return constraint;
	}

	/** A choice of the constraint; it is added to the constraint's choices. */
	public ChoiceEntity createChoice(int orderNumber, String name, String displayName, ConstraintEntity constraint) {
		ChoiceEntity choice = new ChoiceEntity();
		choice.setOrderNumber(orderNumber);
		choice.setName(name);
		choice.setDisplayName(displayName);
		choice.setParentConstraint(constraint);
		if (constraint.getChoices() == null) {
			constraint.setChoices(new ArrayList<ChoiceEntity>());
		}
		constraint.getChoices().add(choice);
		return choice;
	}

	/** An integer range; a null bound is open, and a true exclude flag leaves that bound out. */
	public ConstraintEntity createRangeConstraint(Integer min, Integer max, Boolean excludeMin, Boolean excludeMax) {
		ConstraintEntity constraint = newRange(excludeMin, excludeMax);
		constraint.setMin(min);
		constraint.setMax(max);
		return constraint;
	}

	/** A decimal range; a null bound is open, and a true exclude flag leaves that bound out. */
	public ConstraintEntity createRangeConstraint(BigDecimal min, BigDecimal max, Boolean excludeMin, Boolean excludeMax) {
		ConstraintEntity constraint = newRange(excludeMin, excludeMax);
		constraint.setMin(min);
		constraint.setMax(max);
		return constraint;
	}

	private ConstraintEntity newRange(Boolean excludeMin, Boolean excludeMax) {
		ConstraintEntity constraint = new ConstraintEntity();
		constraint.setTypeAsRange();
		if (Boolean.TRUE.equals(excludeMin)) {
			constraint.setExcludeMin();
		}
		if (Boolean.TRUE.equals(excludeMax)) {
			constraint.setExcludeMax();
		}
		return constraint;
	}

	/**
	 * Stores a master property. Its type follows its default value: Boolean, Integer, BigDecimal
	 * (a Double property) or String.
	 */
	public MasterTemplatePropertyEntity createMasterTemplateProperty(Integer orderNumber, String groupName,
			String componentName, String propertyName, String groupDisplayName, String componentDisplayName,
			String propertyDisplayName, String propertyDescription, Object defaultValue, ConstraintEntity constraint) {
		MasterTemplatePropertyEntity entity = new MasterTemplatePropertyEntity();
		entity.setOrderNumber(orderNumber);
		entity.setGroupName(groupName);
		entity.setComponentName(componentName);
		entity.setPropertyName(propertyName);
		entity.setGroupDisplayName(groupDisplayName);
		entity.setComponentDisplayName(componentDisplayName);
		entity.setPropertyDisplayName(propertyDisplayName);
		entity.setPropertyDescription(propertyDescription);
		entity.setPropertyValueType(valueType(defaultValue));
		setValue(entity, defaultValue);
		entity.setConstraint(constraint);
		entity = masterTemplatePropertyRepository.save(entity);
		masterProperties.put(key(groupName, componentName, propertyName), entity);
		return entity;
	}

	/**
	 * Stores a global flow template. An empty algorithm key means the template builds no model.
	 */
	public GlobalFlowEntity createGlobalTemplate(String name, String type, String displayName, String algorithmI18nTag,
			String description, boolean favorite, boolean sasOnly, boolean hidden) {
		GlobalFlowEntity entity = new GlobalFlowEntity();
		entity.setName(name);
		entity.setType(type);
		entity.setDisplayName(displayName);
		entity.setDesc(description);
		entity.setStatus(FlowStatusEnum.IN_USE);
		entity.setFavorite(favorite);
		entity.setSASOnly(sasOnly);
		entity.setHidden(hidden);
		entity.setMiningAlgorithm(miningAlgorithms.get(algorithmI18nTag));
		return globalFlowRepository.save(entity);
	}

	/**
	 * Adds to the template the value of a master property (named by group, component and property)
	 * at the given step position.
	 */
	public GlobalFlowPropertyEntity createGlobalTemplateProperty(Integer position, String groupName, String componentName,
			String propertyName, Object value, GlobalFlowEntity template) {
		MasterTemplatePropertyEntity master = masterProperties.get(key(groupName, componentName, propertyName));
		if (master == null) {
			throw new IllegalArgumentException("No master template property " + key(groupName, componentName, propertyName));
		}
		GlobalFlowPropertyEntity property = new GlobalFlowPropertyEntity();
		property.setPropertyName(propertyName);
		property.setOrderNumber(master.getOrderNumber());
		property.setPropertyValueType(valueType(value));
		property.setPosition(position);
		if (value instanceof Boolean) {
			property.setPropertyValue((Boolean) value);
		} else if (value instanceof Integer) {
			property.setPropertyValue((Integer) value);
		} else if (value instanceof BigDecimal) {
			property.setPropertyValue((BigDecimal) value);
		} else {
			property.setPropertyValue((String) value);
		}
		property.setParent(template);
		template.getProperties().add(property);
		globalFlowRepository.save(template);
		return property;
	}

	/** Writes everything stored so far to the database. */
	public void flushAll() {
		miningAlgorithmRepository.flush();
		masterTemplatePropertyRepository.flush();
		globalFlowRepository.flush();
	}

	private static String key(String groupName, String componentName, String propertyName) {
		return groupName + "/" + componentName + "/" + propertyName;
	}

	private static ValueTypeEnum valueType(Object value) {
		if (value instanceof Boolean) {
			return ValueTypeEnum.BOOLEAN;
		} else if (value instanceof Integer) {
			return ValueTypeEnum.INTEGER;
		} else if (value instanceof BigDecimal) {
			return ValueTypeEnum.DOUBLE;
		}
		return ValueTypeEnum.STRING;
	}

	private static void setValue(MasterTemplatePropertyEntity entity, Object value) {
		if (value instanceof Boolean) {
			entity.setPropertyValue((Boolean) value);
		} else if (value instanceof Integer) {
			entity.setPropertyValue((Integer) value);
		} else if (value instanceof BigDecimal) {
			entity.setPropertyValue((BigDecimal) value);
		} else {
			entity.setPropertyValue((String) value);
		}
	}
}
