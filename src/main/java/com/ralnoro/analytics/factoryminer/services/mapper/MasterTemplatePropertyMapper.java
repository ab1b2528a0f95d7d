package com.ralnoro.analytics.factoryminer.services.mapper;

import com.ralnoro.analytics.factoryminer.persistence.common.ValueTypeEnum;
import com.ralnoro.analytics.factoryminer.persistence.entity.MasterTemplatePropertyEntity;
import com.ralnoro.analytics.factoryminer.rest.controller.BaseController;
import com.ralnoro.analytics.factoryminer.services.domain.TemplateProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Maps template property domain objects to the template property entity.  Entity mapping uses mapper helper classes where appropriate.<br/>
 * 
 * Domain property data can be translated or raw.  Entity to domain mapping translates the data.
 * 
 */
@Component
public class MasterTemplatePropertyMapper extends BaseMapper<TemplateProperty, MasterTemplatePropertyEntity> {
	
	@Autowired
	private ConstraintMapper constraintMapper;
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public TemplateProperty domain(MasterTemplatePropertyEntity inputEntity) {
		// The private overload has no null check, so the public entry points return null for null
		// input before delegating.
		if ( inputEntity == null ) return null;
		// Public entry points always translate the display fields.
		return domain( inputEntity, true, true );
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public TemplateProperty domain(MasterTemplatePropertyEntity inputEntity, boolean deepCopy) {
		if ( inputEntity == null ) return null;
		return domain( inputEntity, deepCopy, true );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public MasterTemplatePropertyEntity entity(TemplateProperty inputDomain) {
		// There is no null check on inputDomain, so a null argument throws NullPointerException.
		MasterTemplatePropertyEntity returnEntity = new MasterTemplatePropertyEntity();
		
		returnEntity.setComponentName( inputDomain.getComponentName() );
		returnEntity.setGroupName( inputDomain.getGroupName() );
		returnEntity.setOrderNumber( inputDomain.getOrderNumber() );
		returnEntity.setPropertyName( inputDomain.getPropertyName() );
		// Converts the string form back to the enum, the reverse of the toString() used when
		// mapping to the domain.
		returnEntity.setPropertyValueType( ValueTypeEnum.toValueType( inputDomain.getPropertyValueType() ) );
		
		// For "_use" the incoming value is ignored. It is always stored as false with position 0,
		// while every other property gets a null position and keeps its value.
		if ("_use".equals( inputDomain.getPropertyName())) {
			// there is no position for the "_use" property
			returnEntity.setPosition( 0 );
			returnEntity.setPropertyValue( false );
		} else {
			returnEntity.setPosition( null );
			returnEntity.setPropertyValue( inputDomain.getPropertyValue() );
		}
		
		/* translatable display fields */ 
		returnEntity.setComponentDisplayName( inputDomain.getComponentDisplayName() );
		returnEntity.setGroupDisplayName( inputDomain.getGroupDisplayName() );
		returnEntity.setPropertyDisplayName( inputDomain.getPropertyDisplayName() );
		returnEntity.setPropertyDescription( inputDomain.getPropertyDescription() );
		/* end translatable display fields */ 
		
		returnEntity.setConstraint( constraintMapper.entity( inputDomain.getConstraint() ) );
		
		baseCopy( returnEntity, inputDomain ); //do this last

		return returnEntity;
	}
	
	/**
	 *  Converts the list of entities to a {@code List} of domain objects with translation.
	 *  
	 * @param inputEntities - {@code List} of {@code MasterTemplatePropertyEntity}
	 * @return {@code List} of {@code TemplateProperty}
	 */
	public List<TemplateProperty> domainList(List<MasterTemplatePropertyEntity> inputEntities) {
		// The public list conversion always translates.
		return domainList( inputEntities, true );
	}
	
	/**
	 *  Converts a template property entity to a domain object.<br><br>
	 *  
	 *  (This method takes a flag indicating if the domain object should be translated.)
	 *  
	 * @param inputEntity - template property entity
	 * @param deepCopy - flag indicating if it is a deep copy (not currently used)
	 * @param performTranslation - indicator of whether translation should be performed
	 * @return {@code TemplateProperty} 
	 */
	private TemplateProperty domain( MasterTemplatePropertyEntity inputEntity, boolean deepCopy, Boolean performTranslation ) {
		
		TemplateProperty copy = new TemplateProperty();
		
		copy.setComponentName( inputEntity.getComponentName() );
		copy.setGroupName( inputEntity.getGroupName() );
		copy.setOrderNumber( inputEntity.getOrderNumber() );
		copy.setPosition( inputEntity.getPosition() );
		copy.setPropertyName( inputEntity.getPropertyName() );
		// The default value and the current value both start from the stored value, so a freshly
		// mapped property shows no change from its default.
		copy.setPropertyDefaultValue( inputEntity.getPropertyValue() );
		copy.setPropertyValue( inputEntity.getPropertyValue() );
		// The value type must be non-null. Unlike the flow-property mapping, there is no UNDEFINED
		// fallback here.
		copy.setPropertyValueType( inputEntity.getPropertyValueType().toString() );
		
		if ( performTranslation ) {
			// The locale comes from BaseController.getClientsLocale(), so the translated text
			// depends on that call at mapping time.
			Locale locale = BaseController.getClientsLocale();
			
			/* translatable display fields */  
			copy.setComponentDisplayName( RB.getString( inputEntity.getComponentDisplayName(), locale ) );
			copy.setGroupDisplayName( RB.getString( inputEntity.getGroupDisplayName(), locale ) );
			copy.setPropertyDisplayName( RB.getString( inputEntity.getPropertyDisplayName(), locale ) );
			copy.setPropertyDescription( RB.getString( inputEntity.getPropertyDescription(), locale ) );
			/* end translatable display fields */ 
			
		} else {
			/* translatable display fields */  
			copy.setComponentDisplayName( inputEntity.getComponentDisplayName() );
			copy.setGroupDisplayName( inputEntity.getGroupDisplayName() );
			copy.setPropertyDisplayName( inputEntity.getPropertyDisplayName() );
			copy.setPropertyDescription( inputEntity.getPropertyDescription() );
			/* end translatable display fields */ 
		}
		
		copy.setConstraint( constraintMapper.domain( inputEntity.getConstraint() ) );
		
		baseCopy( copy, inputEntity ); //do this last
		
		return copy;
	}
	
	/**
	 * Converts the list of entities to a sorted {@code List} of domain objects (with a parameter for translation).
	 * 
	 * @param inputEntities - {@code List} of template property entities
	 * @param performTranslation - indicator whether translation should be performed
	 * @return {@code List} of {@code TemplateProperty}
	 */
	private List<TemplateProperty> domainList(List<MasterTemplatePropertyEntity> inputEntities, Boolean performTranslation) {
		
		List<TemplateProperty> domainList = new ArrayList<TemplateProperty>();
		
		// The TreeSet orders by the entities' natural ordering, and entities that compare equal
		// collapse into one. The result can therefore be shorter than the input, and a null list
		// throws.
		TreeSet<MasterTemplatePropertyEntity> entitySet = new TreeSet<MasterTemplatePropertyEntity>( inputEntities );
		//iterate through the sorted set
		for ( MasterTemplatePropertyEntity entity : entitySet ) {
			TemplateProperty domain = domain( entity, true, performTranslation );
			domainList.add( domain );
		}
		
		return domainList;
	}
}
