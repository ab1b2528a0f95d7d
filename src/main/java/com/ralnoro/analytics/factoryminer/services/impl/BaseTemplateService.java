package com.ralnoro.analytics.factoryminer.services.impl;

import com.ralnoro.analytics.factoryminer.persistence.entity.BaseFlowPropertyEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ModelFlowEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ModelFlowPropertyEntity;
import com.ralnoro.analytics.factoryminer.persistence.repository.MasterTemplatePropertyRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ModelFlowRepository;
import com.ralnoro.analytics.factoryminer.rest.controller.BaseController;
import com.ralnoro.analytics.factoryminer.services.RB;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.common.ParameterInvalidException;
import com.ralnoro.analytics.factoryminer.services.common.ResourceNotFoundException;
import com.ralnoro.analytics.factoryminer.services.domain.Choice;
import com.ralnoro.analytics.factoryminer.services.domain.Constraint;
import com.ralnoro.analytics.factoryminer.services.domain.TemplateProperty;
import com.ralnoro.analytics.factoryminer.services.mapper.MasterTemplatePropertyMapper;
import com.ralnoro.analytics.factoryminer.services.util.ServicesUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Shared helpers for template and flow services. They merge and validate incoming template
 * properties against the master list, then diff and apply property changes to a model flow, keyed
 * by order number.
 */
public class BaseTemplateService
{

	/** This class's instance of a Log4J POJO */
	private static final Logger logger = Logger.getLogger(BaseTemplateService.class);

	/**
	 * Repository for the default master properties.
	 */
	@Autowired
	private MasterTemplatePropertyRepository masterTemplatePropertyRepository;
	
	/**
	 * Mapper for master template properties.
	 */
	@Autowired
	private MasterTemplatePropertyMapper masterTemplatePropertyMapper;

	/**
	 * Repository for the model flows.
	 */
	@Autowired
	private ModelFlowRepository modelFlowRepository;

	/**
	 * Constructor
	 */
	public BaseTemplateService()
	{
		logger.trace("Created " + this.getClass().getSimpleName());
	}
	
	/**
	 * This method is used to merge the master property list with the list of properties passed in from
	 * the incoming template.  The values and positions of the incoming properties are copied onto the
	 * master properties to create a complete list of properties for the flow to use.
	 * 
	 * @param inputTemplateProperties
	 * @return
	 * @throws FactoryMinerException
	 */
	protected List<TemplateProperty> mergeWithMasterProperties(List<TemplateProperty> inputTemplateProperties) throws FactoryMinerException
	{
		List<TemplateProperty> mergedTemplatePropertyList =
				this.masterTemplatePropertyMapper.domainList(this.masterTemplatePropertyRepository.findAll());
		// A null input yields the master defaults unchanged.
		if (inputTemplateProperties == null)
		{
			// The result always has exactly the master entries, in master order.
			return mergedTemplatePropertyList;
		}
		
		// For performance (efficiency) put the list from the controller into the hashmap. 
		// Then look up and apply (override) and properties that match the master list of properties.
		// So only the property settings in the master property list are applied to the flow.
		// Note: order numbers that don't match the existing property list are ignored and not saved.  
		HashMap<Integer, TemplateProperty> flowPropertyHashByOrderNumber = new HashMap<Integer, TemplateProperty>();
		for (TemplateProperty inputTemplateProperty : inputTemplateProperties)
		{
			// If two input properties share an order number, the later one wins.
			flowPropertyHashByOrderNumber.put(inputTemplateProperty.getOrderNumber(), inputTemplateProperty);
		}			
		
		for (TemplateProperty mergedTemplateProperty : mergedTemplatePropertyList)
		{
			Integer orderNumberToGet = mergedTemplateProperty.getOrderNumber();
			TemplateProperty inputTemplateProperty =  flowPropertyHashByOrderNumber.get(orderNumberToGet);
			if (inputTemplateProperty == null) 
			{ 	
				// merged property wasn't found in the input, please note that the merged properties will retain 
				// the default values from the master template property list!
				continue; 
			}
			
			// copy over the values provided in the incoming list.
			mergedTemplateProperty.setPropertyValue(inputTemplateProperty.getPropertyValue());
			// Only value and position come from the input. Name, type and constraint stay as in
			// the master entry.
			mergedTemplateProperty.setPosition(inputTemplateProperty.getPosition());
		}
		
		return mergedTemplatePropertyList;
	}

	/**
	 * This method is used to retrieve the latest master property list.
	 * 
	 * @return
	 * @throws FactoryMinerException
	 */
	protected List<TemplateProperty> retrieveMasterProperties() throws FactoryMinerException
	{
		List<TemplateProperty> templatePropertyList =
				this.masterTemplatePropertyMapper.domainList(this.masterTemplatePropertyRepository.findAll());
		return templatePropertyList;
	}
	
	
	/**
	 * This method is used to validate the template properties passed in from the controller level.  We need to 
	 * ensure that the properties passed in still match the property types for each required property and verify
	 * their values in case they are constrained to only specific values.
	 * 
	 * @param inputLogger - logger that will be used (log might be requested from the controller or service).
	 * @param inputTemplatePropertyList - list of selected properties for the template/flow
	 * @throws FactoryMinerException 
	 */
	protected void validateTemplateProperties(Logger inputLogger, List<TemplateProperty> inputTemplatePropertyList) throws FactoryMinerException
	{
		// Retrieve the required property list(s).
		List<TemplateProperty> validPropertyList = this.retrieveMasterProperties();
		// Properties are matched by name key here, whereas the merge matches by order number. A
		// repeated name key in the master list keeps the last entry.
		HashMap<String, TemplateProperty> validPropertyHash = new HashMap<String, TemplateProperty>();

		for (TemplateProperty validProperty : validPropertyList)
		{
			validPropertyHash.put(validProperty.getNameKey(), validProperty);
		}
		
		// Only a null list is rejected. An empty list passes with nothing checked.
		if (inputTemplatePropertyList == null)
		{
			String msg = RB.getString("template.property.list.cannot.be.null.txt", BaseController.getClientsLocale());
			inputLogger.error(msg);
			throw new ParameterInvalidException(msg);
		}

		// Loop through the selected property list and verify values/types and constraints
		for (TemplateProperty checkProperty : inputTemplatePropertyList)
		{
			if (checkProperty == null)
			{
				String msg = MessageFormat.format(RB.getString("invalid.template.property.error.fmt", 
						BaseController.getClientsLocale()), checkProperty);
				inputLogger.error(msg);
				throw new ParameterInvalidException(msg);
			}
			
			// Find the required property - which has a set of constraints!
			TemplateProperty validProperty = validPropertyHash.get(checkProperty.getNameKey());
			// Every input property must name a master property. Each one is then checked for type
			// first and constraint second.
			if (validProperty == null)
			{
				String msg = MessageFormat.format(RB.getString("invalid.template.property.error.fmt", 
						BaseController.getClientsLocale()), checkProperty.getPropertyName());
				inputLogger.error(msg);
				throw new ParameterInvalidException(msg);
			}
			
			// Verify the provided property value meets the type specs
			this.validateTemplatePropertyType(inputLogger, checkProperty, validProperty);
			
			// Verify that there are no constraints (for this property) that would trigger an exception/error.
			this.validateTemplatePropertyConstraint(inputLogger, checkProperty, validProperty);
		}
	}

	
	/**
	 * Given two maps of property entities keyed by order number, this method will determine which properties HAVE NOT BEEN ADDED (deleted)
	 * into the exising properties, which have changes (updated) introuduced by the new properties, or which NEW properties
	 * (added) have appeared.   
	 * 
	 * @param inputLogger - receives a passed in logger
	 * @param existingPropertyMap - represents the property set currently in use.
	 * @param newPropertyMap - represents the new property set that MIGHT replace the existing properties.
	 * @return
	 * @throws FactoryMinerException 
	 */
	protected ModifiedFlowProperties determineModifiedTemplateProperties( Logger inputLogger,
																	HashMap<Integer, BaseFlowPropertyEntity> existingPropertyMap,
																	HashMap<Integer, BaseFlowPropertyEntity> newPropertyMap)
					throws FactoryMinerException
	{
		ModifiedFlowProperties rtnVal = new ModifiedFlowProperties();

		// deletes are easy to find - if they're in 'existing' but not in 'new' - they've been dropped from the update.
		for (Integer orderNumber : existingPropertyMap.keySet())
		{
			// Keys present in both maps are handled by the second loop.
			if (newPropertyMap.containsKey(orderNumber)) continue;
			BaseFlowPropertyEntity existing = existingPropertyMap.get(orderNumber);
			
			// if it wasn't found, it is added to the deleted list
			if (existing != null) 
			{
				// A key mapped to null in the existing map is not reported as deleted.
				rtnVal.deleted.add(existing);
			}
		}
		
		// Find adds and updates - if both lists contain the key, then read both property entities
		// and compare their values.  If the values aren't equal, modification has occurred.
		// Otherwise if the property order is a multiple of 100 and the position don't match,
		// then update the position.
		for (Integer orderNumber : newPropertyMap.keySet())
		{
			// new added property?
			if (!existingPropertyMap.containsKey(orderNumber)) 
			{
				BaseFlowPropertyEntity newEntity  = newPropertyMap.get(orderNumber);
				// Order numbers absent from the existing map are passed on as they are.
				rtnVal.added.add(newEntity);
				continue;
			}
			
			// otherwise, not added means modified... for both properties, compare the values/positions.
			BaseFlowPropertyEntity existingEntity  = existingPropertyMap.get(orderNumber);
			BaseFlowPropertyEntity newEntity  = newPropertyMap.get(orderNumber);
			// A value change is checked first, so an order number is added to updated at most
			// once.
			if (!Objects.equals(existingEntity.getPropertyValue(), newEntity.getPropertyValue()))
			{
				rtnVal.updated.add(newEntity);
			}
			else if (newEntity.getOrderNumber() % 100 == 0 && existingEntity.getPosition() != newEntity.getPosition())
			{
				// A position change alone counts only when the order number is a multiple of 100,
				// e.g. 200 or 1300. For 205, a differing position with an equal value is not
				// reported.
				rtnVal.updated.add(newEntity);
			}
		}
		
		return rtnVal;
	}
	
	
	/**
	 * Given an entity and a set of modifications computed in another method, this method will 
	 * update the entity accordingly.  The passed in entity will not be stored - but its properties
	 * will be updated.
	 * 
	 * @param modelFlowEntity - Entity to update.
	 * @param modifiedProperties - data to apply to the entity.
	 * 
	 * @return - Returns 'true' if changes were needed, 'false' if not.
	 * @throws ResourceNotFoundException
	 */
	protected Boolean updateModelFlowProperties(ModelFlowEntity modelFlowEntity, ModifiedFlowProperties modifiedProperties)
					throws ResourceNotFoundException
	{
		Boolean saveNeeded = false;
		List<ModelFlowPropertyEntity> propertyList = modelFlowEntity.getProperties();
		HashMap<Integer, ModelFlowPropertyEntity> propertyMap = new HashMap<Integer, ModelFlowPropertyEntity>();

		for (ModelFlowPropertyEntity entity : propertyList)
		{
			// Properties are indexed by order number; a repeated order number keeps only the last
			// entity.
			propertyMap.put(entity.getOrderNumber(), entity);
		}
		
		// find and remove any deletes
		for (BaseFlowPropertyEntity entity : modifiedProperties.deleted)
		{
			// Deletes for order numbers the flow does not have are ignored and do not force a
			// save.
			if (propertyMap.containsKey(entity.getOrderNumber()))
			{
				propertyMap.remove(entity.getOrderNumber());
				saveNeeded = true;
			}
		}

		// apply any updates - if the property order is a multiple of 100, just change the position.
		// otherwise update the value.
		for (BaseFlowPropertyEntity entity : modifiedProperties.updated)
		{
			Integer orderNumber = entity.getOrderNumber();
			// An updated order number must already be among the flow's current properties for this
			// lookup to find it.
			ModelFlowPropertyEntity modelFlowProperty = propertyMap.get(orderNumber);
			
			// For an order number that is a multiple of 100, only the position is copied: 400
			// takes the new position, 401 takes the new value. Every entry in updated sets
			// saveNeeded, even when nothing differs.
			if (entity.getOrderNumber() % 100 == 0)
			{
				modelFlowProperty.setPosition(entity.getPosition());
				saveNeeded = true;
				continue;
			}
			
			modelFlowProperty.setPropertyValue(entity.getPropertyValue());
			saveNeeded = true;
		}
		
		// now do any adds...
		for (BaseFlowPropertyEntity entity : modifiedProperties.added)
		{
			// An add never replaces a property that is already present. Adds run after deletes, so
			// an order number deleted and added in the same call gets a fresh entity.
			if (!propertyMap.containsKey(entity.getOrderNumber()))
			{
				ModelFlowPropertyEntity modelFlowProperty = new ModelFlowPropertyEntity();
				modelFlowProperty.setBase(entity);
				modelFlowProperty.setParent(modelFlowEntity);
				propertyMap.put(entity.getOrderNumber(), modelFlowProperty);
				saveNeeded = true;
			}
		}
		
		// With no changes, the entity's property list is left untouched.
		if (!saveNeeded) { return Boolean.FALSE; }
			
		// TreeSet sorts the keys ascending, so the rebuilt list is in order-number order: keys
		// {300, 100, 205} give 100, 205, 300.
		TreeSet<Integer> orderedKeys = new TreeSet<Integer>(propertyMap.keySet());
		List<ModelFlowPropertyEntity> newPropertyList = new ArrayList<ModelFlowPropertyEntity>(orderedKeys.size());
		for (Integer key : orderedKeys)
		{
			newPropertyList.add(propertyMap.get(key));
		}
		
		// clear the list in the entity
		modelFlowEntity.getProperties().clear();
		
		// add the list to the entity
		for (ModelFlowPropertyEntity entity : newPropertyList)
		{
			// The entity's own list is emptied and refilled rather than replaced, so the entity
			// keeps the same list object.
			modelFlowEntity.getProperties().add(entity);
		}		
		
		return Boolean.TRUE;
	}
	
	
	/**
	 * This method is used to validate the incoming template property value from the controller
	 * by checking it against the property type constraints from the propery list.
	 * 
	 * @param inputLogger
	 * @param inputTemplateProperty - property value submitted to the template/flow.
	 * @param inputValidTemplateProperty - property value definition from the list of master properties.
	 */
	private void validateTemplatePropertyType(Logger inputLogger, TemplateProperty inputTemplateProperty, TemplateProperty inputValidTemplateProperty) throws ParameterInvalidException
	{
		String propertyType = inputValidTemplateProperty.getPropertyValueType();
		String propertyValue = inputTemplateProperty.getPropertyValue();
		// The type comes from the master definition and the value from the input. BOOLEAN accepts
		// exactly "Y" or "N", case-sensitive, so "y" and null are rejected.
		if ( "BOOLEAN".equals(propertyType))
		{
			if( !"Y".equals(propertyValue) &&
		        !"N".equals(propertyValue) )
			{
				String msg = MessageFormat.format(RB.getString("invalid.template.property.value.error.fmt", 
		                BaseController.getClientsLocale()), inputTemplateProperty.getPropertyName(), propertyValue);
		        inputLogger.error(msg);
		        throw new ParameterInvalidException(msg);
			}
		}
		else if ( "STRING".equals(propertyType))
		{
			// No validation is performed on strings.
		}
		else if ( "INTEGER".equals(propertyType))
		{
			if( propertyValue == null)
			{
				String msg = MessageFormat.format(RB.getString("invalid.template.property.value.error.fmt", 
		                BaseController.getClientsLocale()), inputTemplateProperty.getPropertyName(), propertyValue);
		        inputLogger.error(msg);
		        throw new ParameterInvalidException(msg);
			}
			
			try
			{
				// parseInt allows an optional sign but no whitespace or decimal point, so " 5" and
				// "1.0" are rejected. Values outside int range, such as "2147483648", also throw
				// NumberFormatException.
				Integer.parseInt (propertyValue);
			}
			catch(NumberFormatException toCatch)
			{
				String msg = MessageFormat.format(RB.getString("invalid.template.property.value.error.fmt", 
		                BaseController.getClientsLocale()), inputTemplateProperty.getPropertyName(), propertyValue);
		        inputLogger.error(msg);
		        throw new ParameterInvalidException(msg);
			}
		}
		else if ( "DOUBLE".equals(propertyType))
		{
			if( propertyValue == null)
			{
				String msg = MessageFormat.format(RB.getString("invalid.template.property.value.error.fmt", 
		                BaseController.getClientsLocale()), inputTemplateProperty.getPropertyName(), propertyValue);
		        inputLogger.error(msg);
		        throw new ParameterInvalidException(msg);
			}
			
			try
			{
				ServicesUtil.parseDouble (propertyValue);
			}
			catch(NumberFormatException toCatch)
			{
				String msg = MessageFormat.format(RB.getString("invalid.template.property.value.error.fmt", 
		                BaseController.getClientsLocale()), inputTemplateProperty.getPropertyName(), propertyValue);
		        inputLogger.error(msg);
		        throw new ParameterInvalidException(msg);
			}
		}
		else 
		{
			// Type names are compared case-sensitively, so "boolean" or a null type ends up here.
			String msg = MessageFormat.format(RB.getString("invalid.template.property.type.error.fmt", 
	                BaseController.getClientsLocale()), inputTemplateProperty.getPropertyName(), propertyType);
	        inputLogger.error(msg);
	        throw new ParameterInvalidException(msg);
		}
		
	}

	
	/**
	 * This method is used to validate the incoming template properties value from the controller
	 * by checking it against the constraining choice and range settings from the property constraint.
	 * 
	 * @param inputLogger
	 * @param inputTemplateProperty - property value submitted to the template/flow.
	 * @param inputValidTemplateProperty - property value definition from the list of required properties.
	 */
	private void validateTemplatePropertyConstraint(Logger inputLogger, TemplateProperty inputTemplateProperty, TemplateProperty inputValidTemplateProperty) throws ParameterInvalidException
	{
		// The constraint comes from the master definition. A null constraint means any value that
		// passed the type check is accepted.
		Constraint constraintToCheck = inputValidTemplateProperty.getConstraint();
		String propertyValue = inputTemplateProperty.getPropertyValue();
		if (constraintToCheck != null)
		{
			if (constraintToCheck.isTypeChoice())
			{
				List<Choice> choicesToCheck = constraintToCheck.getChoices();
				boolean validChoice = false;
				
				for (Choice choiceToCheck : choicesToCheck)
				{
					// Null choices are skipped. The value must equal a choice name exactly, and a
					// null value never does. An empty choice list rejects every value.
					if (choiceToCheck == null) continue;
						
					if (choiceToCheck.getName().equals(inputTemplateProperty.getPropertyValue()))
					{
						validChoice = true;
						break;
					}
				}
				
				if (!validChoice)
				{
					String msg = MessageFormat.format(RB.getString("invalid.template.property.value.error.fmt", 
			                BaseController.getClientsLocale()), inputTemplateProperty.getPropertyName(), propertyValue);
			        inputLogger.error(msg);
			        throw new ParameterInvalidException(msg);
				}
				
				// success!
				return;
			} 
			else if(!constraintToCheck.isTypeRange())
			{
				// A constraint that is neither choice nor range rejects every value.
				String msg = MessageFormat.format(RB.getString("invalid.template.property.constraint.error.fmt", 
		                BaseController.getClientsLocale()), 
		                inputTemplateProperty.getPropertyName(),
		                constraintToCheck.toString());
		        inputLogger.error(msg);
		        throw new ParameterInvalidException(msg);
			}

			// Bounds are kept as strings and parsed as doubles for each comparison. A null min or
			// max leaves that side open.
			String min = constraintToCheck.getMin();
			boolean minExclude = constraintToCheck.isExcludeMinEnabled();

			String max = constraintToCheck.getMax();
			boolean maxExclude = constraintToCheck.isExcludeMaxEnabled();
			
			if (min != null)
			{
				// With min "0" and exclusion on, "0" fails and "0.5" passes. With exclusion off,
				// "0" passes.
				if ((minExclude && ServicesUtil.parseDouble(propertyValue) <= ServicesUtil.parseDouble(min)) ||
					(!minExclude && ServicesUtil.parseDouble(propertyValue) < ServicesUtil.parseDouble(min)))
				{
					String msg = MessageFormat.format(RB.getString("invalid.template.property.value.error.fmt", 
			                BaseController.getClientsLocale()), inputTemplateProperty.getPropertyName(), propertyValue);
			        inputLogger.error(msg);
			        throw new ParameterInvalidException(msg);
				}
			}

			if (max != null)
			{
				// With max "10" and exclusion on, "10" fails. With exclusion off, "10" passes and
				// "10.1" fails.
				if ((maxExclude && ServicesUtil.parseDouble(propertyValue) >= ServicesUtil.parseDouble(max)) ||
					(!maxExclude && ServicesUtil.parseDouble(propertyValue) > ServicesUtil.parseDouble(max)))
				{
					String msg = MessageFormat.format(RB.getString("invalid.template.property.value.error.fmt", 
			                BaseController.getClientsLocale()), inputTemplateProperty.getPropertyName(), propertyValue);
			        inputLogger.error(msg);
			        throw new ParameterInvalidException(msg);
				}
			}
		}		
	}
	
	
	/**
	 * This simple struct-like inner class is used to create a easy-to-use structure for passing around
	 * a 'modified' set of properties.
	 *
	 */
	protected class ModifiedFlowProperties
	{
		public List<BaseFlowPropertyEntity> added;
		public List<BaseFlowPropertyEntity> deleted;
		public List<BaseFlowPropertyEntity> updated;
				
		public ModifiedFlowProperties()
		{
			this.added = new ArrayList<BaseFlowPropertyEntity>();
			this.deleted = new ArrayList<BaseFlowPropertyEntity>();
			this.updated = new ArrayList<BaseFlowPropertyEntity>();
		}

		/**
		 * Returns true if any of the internal lists are NOT empty, otherwise false.
		 * 
		 * @return true/false value.
		 */
		public boolean isProcessingNeeded()
		{ 
			// An empty result from the diff means the flow needs no update.
			return !(this.added.isEmpty() && this.deleted.isEmpty()&& this.updated.isEmpty());
		}
	}

}
