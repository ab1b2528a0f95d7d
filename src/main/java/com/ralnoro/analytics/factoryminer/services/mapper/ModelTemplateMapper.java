package com.ralnoro.analytics.factoryminer.services.mapper;

import com.ralnoro.analytics.factoryminer.persistence.common.FlowStatusEnum;
import com.ralnoro.analytics.factoryminer.persistence.common.ValueTypeEnum;
import com.ralnoro.analytics.factoryminer.persistence.entity.ModelFlowEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ModelFlowPropertyEntity;
import com.ralnoro.analytics.factoryminer.rest.controller.BaseController;
import com.ralnoro.analytics.factoryminer.services.domain.ModelTemplate;
import com.ralnoro.analytics.factoryminer.services.domain.TemplateProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The model template mapper class for mapping between model template domain objects and model template entities.
 * 
 */
@Component
public class ModelTemplateMapper extends BaseMapper<ModelTemplate, ModelFlowEntity> {
	
	@Autowired
	private MiningAlgorithmMapper miningAlgorithmMapper;
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public ModelTemplate domain(ModelFlowEntity inputEntity) {
		// The private overload has no null check, so null input is answered here.
		if ( inputEntity == null ) return null;
		return domain( inputEntity, true, true );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ModelTemplate domain(ModelFlowEntity inputEntity, boolean deepCopy) {
		if ( inputEntity == null ) return null;
		return domain( inputEntity, deepCopy, true ); 
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ModelFlowEntity entity(ModelTemplate inputDomain) {
		
		ModelFlowEntity returnEntity = new ModelFlowEntity();
		
		returnEntity.setDesc(inputDomain.getDescription());
		returnEntity.setDisplayName(inputDomain.getDisplayName());
		returnEntity.setName(inputDomain.getName());
		// Converts the status keyword back to the enum, the reverse of reading .keyword when
		// mapping to the domain.
		returnEntity.setStatus(FlowStatusEnum.toStatus( inputDomain.getStatus() ));
		returnEntity.setType(inputDomain.getType());
		
		// No guard is needed because MiningAlgorithmMapper.entity returns null for a null
		// algorithm.
		returnEntity.setMiningAlgorithm( this.miningAlgorithmMapper.entity(inputDomain.getMiningAlgorithm()) );
		// Each property entity is linked to returnEntity as its parent. A null property list
		// yields an empty list.
		returnEntity.setProperties(entityProperties( returnEntity, inputDomain.getProperties()) );
		
		baseCopy(returnEntity, inputDomain); //do this last

		return returnEntity;
	}
	
	/* Here are the private methods that support the public interface */ 
	
	/**
	 * Converts the model template entity to a domain object.
	 * 
	 * @param inputEntity - model template entity to be converted to a domain object
	 * @param deepCopy - flag indicating if it is a deep copy? (not currently used)
	 * @param performTranslation - indicator of whether translation should be performed
	 * @return {@code ModelTemplate} - model template
	 */
	private ModelTemplate domain(ModelFlowEntity inputEntity, boolean deepCopy, boolean performTranslation) {
		
		ModelTemplate returnDomain = new ModelTemplate();
		
		if (performTranslation) {
			Locale locale = BaseController.getClientsLocale();
			
			returnDomain.setDescription( RB.getString( inputEntity.getDesc(), locale ) );
			returnDomain.setDisplayName( RB.getString( inputEntity.getDisplayName(), locale ) );
		} else {
		
			returnDomain.setDescription( inputEntity.getDesc() );
			returnDomain.setDisplayName( inputEntity.getDisplayName() );
		}
		
		if (inputEntity.getModelEntity() != null) {
			returnDomain.setModelId(inputEntity.getModelEntity().getId());
		}
		
		// MiningAlgorithmMapper.domain returns null for a null algorithm, so no guard is needed.
		returnDomain.setMiningAlgorithm(this.miningAlgorithmMapper.domain(inputEntity.getMiningAlgorithm()));
		
		returnDomain.setName(inputEntity.getName());
		// The status must be non-null, or reading keyword throws NullPointerException.
		returnDomain.setStatus(inputEntity.getStatus().keyword);
		returnDomain.setType(inputEntity.getType());
		
		// Properties are mapped only when initialized. Otherwise the list is null rather than
		// empty, so callers can tell "not mapped" from "none".
		if (inputEntity.arePropertiesInitialized()) {
			returnDomain.setProperties(domainProperties( inputEntity.getProperties()));
		} else {
			returnDomain.setProperties(null);
		}
		
		baseCopy(returnDomain, inputEntity); //do this last
		
		return returnDomain;
	}
	
	/**
	 * Converts a list of model entity properties to sorted domain objects {@link TemplateProperty}.
	 * 
	 * @param entityProperties - entity properties
	 * @return {@code TemplateProperty} - list of mapped domain objects.
	 */
	private List<TemplateProperty> domainProperties(List<ModelFlowPropertyEntity> entityProperties) {
		
		List<TemplateProperty> returnValue = new ArrayList<TemplateProperty>();
		TemplateProperty propertyDomain;
		
		// Sorts by natural ordering, and properties that compare equal collapse into one entry.
		TreeSet<ModelFlowPropertyEntity> sortedModelFlowPropertyList =
				new TreeSet<ModelFlowPropertyEntity>(entityProperties);
		
		//iterate through the sorted set
		for ( ModelFlowPropertyEntity entity : sortedModelFlowPropertyList) {
			propertyDomain = new TemplateProperty();
			
			propertyDomain.setPosition(entity.getPosition());
			propertyDomain.setOrderNumber(entity.getOrderNumber());
			propertyDomain.setPropertyName(entity.getPropertyName());
			// A missing value type maps to UNDEFINED's string instead of failing.
			propertyDomain.setPropertyValueType(
					entity.getPropertyValueType() == null
					? ValueTypeEnum.UNDEFINED.toString()
					: entity.getPropertyValueType().toString() );
			propertyDomain.setPropertyValue(entity.getPropertyValue());
			// Flow properties carry no default value, unlike master template properties, where the
			// default equals the stored value.
			propertyDomain.setPropertyDefaultValue(null);

			baseCopy(propertyDomain, entity); //do this last
			
			returnValue.add(propertyDomain);
		}
		
		return returnValue;
	}

	/**
	 * Converts {@link TemplateProperty} objects to {@link ModelFlowPropertyEntity} and links to parent entity.
	 * 
	 * @param inputParent - {@code ModelFlowEntity} The parent for the property.
	 * @param inputDomainProperties - The properties to be converted to entity objects.
	 * @return {@code ModelFlowPropertyEntity} - Mapped entity objects.
	 */
	private List<ModelFlowPropertyEntity> entityProperties(ModelFlowEntity inputParent, List<TemplateProperty> inputDomainProperties) {
		
		List<ModelFlowPropertyEntity> returnValue = new ArrayList<ModelFlowPropertyEntity>();
		ModelFlowPropertyEntity propertyEntity;
		Integer position;
		
		if (inputDomainProperties != null) {
			for (TemplateProperty domain : inputDomainProperties) {
				
				/*
				 * Only the "_use" property gets a position: its incoming position when it is used,
				 * otherwise 0.  All other properties get a null position.
				 */

				position = null;
				
				// For example, "_use" with value "Y" at position 3 keeps 3, while "N", null or
				// lowercase "y" gives 0, because the comparison is case-sensitive.
				if ("_use".equals( domain.getPropertyName() )) {
					// keep the position if _use is Y, otherwise set it to 0
					if ("Y".equals( domain.getPropertyValue() )) {
						position = domain.getPosition();
					} else {
						position = new Integer( 0 );
					}
				}				
				
				propertyEntity = new ModelFlowPropertyEntity();
				propertyEntity.setOrderNumber(domain.getOrderNumber());
				propertyEntity.setPropertyName(domain.getPropertyName());
				propertyEntity.setPropertyValueType(ValueTypeEnum.toValueType(domain.getPropertyValueType()));
				propertyEntity.setPropertyValue(domain.getPropertyValue());
				propertyEntity.setPosition(position);
				propertyEntity.setParent(inputParent);
				
				baseCopy(propertyEntity, domain); //do this last

				returnValue.add(propertyEntity);
			}
		}
		
		return returnValue;
	}
}
