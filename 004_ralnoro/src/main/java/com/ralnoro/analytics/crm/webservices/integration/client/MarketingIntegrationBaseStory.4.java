package com.ralnoro.analytics.crm.webservices.integration.client;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.DefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.ListValueDisplayDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentFactory;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.ma.client.CustomDetailListValueWrapper;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignBriefTreatment;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CustomDetailUpdate;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CustomDetails;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ValueLabelType;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationLog;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;
import com.ralnoro.datatypes.DataTypeInterface;
import com.ralnoro.models.Hyperlink;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.definitions.TextDefinition;
import com.ralnoro.uiconfig.UIConfigurationInterface;
import java.io.Serializable;
import java.math.BigInteger;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Helpers for resolving treatments and for validating and applying user defined field values,
 * exposed to subclasses as protected methods.
 */
public class MarketingIntegrationBaseStory {

	/**
	 * Retrieve required treatments from the treatments passed in
	 * as a parameter to the save offer.
	 * @param mauser -
	 * @param treatments - passed from the save offer
	 * @param possibleTreatments - the treatments to choose from
	 * @param useExternalTreatments - decides whether external or SCM treatments should be retrieved
	 * @param businessContextName
	 * @return List of TreatmentDO
	 * @throws MarketingExceptionHolder
	 */
	protected List<TreatmentDO> getNewTreatments(MAUser mauser, List<CampaignBriefTreatment> treatments, List possibleTreatments, boolean useExternalTreatments, String businessContextName) throws MarketingExceptionHolder {
		TreatmentInterface ti = getTreatmentInterface(mauser);
		List<TreatmentDO> newTreatments = new ArrayList();
		// Every brief must resolve to a treatment, and the first one that does not is reported as
		// an error. Results keep the order of the briefs.
		for (CampaignBriefTreatment treatmentBrief : treatments) {
			TreatmentDO requiredTreatment = null;
			String treatmentName = treatmentBrief.getTreatmentName();
			String folderName = treatmentBrief.getTreatmentFolder();
			// possibleTreatments must hold TreatmentDO here and TreatmentConciseInfoDO in the
			// other branch, as returned by getAllTreatments with the same flag. Otherwise the
			// casts fail.
			if (useExternalTreatments) {
				//search for treatments by name (getName or getCode)
				for (int i=0; i<possibleTreatments.size(); i++) {
					TreatmentDO treatment = (TreatmentDO)possibleTreatments.get(i);
					String treatmentDOName = treatment.getName();
					String treatmentDOCode = treatment.getCode();
					// The name sent may be either the treatment's name or its code. The first
					// match in list order wins.
					if ((null != treatmentDOName && treatmentDOName.equals(treatmentName)) ||
							(null != treatmentDOCode && treatmentDOCode.equals(treatmentName)) ) {
						requiredTreatment = treatment;
						break;
					}
				}
			} else {
				//search for treatments by name (getName or getCode) and by folder name matching
				//need to get the folder to compare to the treatment concise's folder
				FolderDO treatmentFolderDO = null;
				try {
					treatmentFolderDO = validateFolderParameter(mauser, folderName, businessContextName);
				} catch (MarketingExceptionHolder e) {
					// Any failure to validate the folder is reported as the folder not being
					// found, using the folder name passed in.
					MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndString("Validation.TreatmentFolderNotFound.fmt", folderName);//i18n
				}
				// A blank treatment name skips the search and ends in the name-missing error
				// below.
				if (null != treatmentName && !treatmentName.equals("") && treatmentFolderDO != null) {
					TreatmentConciseInfoDO concise;
					for (int i=0; i<possibleTreatments.size(); i++) {
						concise = (TreatmentConciseInfoDO)possibleTreatments.get(i);
						String treatmentConciseName = concise.getName();
						String treatmentConciseCode = concise.getCode();
						if ( ((null != treatmentConciseName && treatmentConciseName.equals(treatmentName)) ||
								(null != treatmentConciseCode && treatmentConciseCode.equals(treatmentName))) ) {
							// A treatment with the same name in another folder does not count, and
							// the search goes on.
							if ((treatmentFolderDO.equals(concise.getFolder()))) {
								//only a match in the same folder counts
								requiredTreatment = getTreatment(mauser, ti, concise.getId());
								break;
							}
						}
					}
				}
			}
			if (null != requiredTreatment) {
				newTreatments.add(requiredTreatment);
			} else {
				String treatmentDef = null;
				if (null != treatmentName && !treatmentName.equals("")){
					if (null != folderName && !folderName.equals("")){
						// For example name "Email" in folder "Spring" is reported as
						// "Email(Spring)".
						treatmentDef = treatmentName + "(" + folderName + ")";
					} else{
						treatmentDef = treatmentName;
					}

					MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndString("Validation.TreatmentNotFound.fmt", treatmentDef);//i18n
				} else {
					MarketingIntegrationHelper.throwMarketingExceptionHolderFromResource("Validation.TreatmentNameMissing.txt");
				}
			}
		}
		return newTreatments;
	}

	/**
	 * Retrieve all available treatments from cm, that are either
	 * external or SCM treatments depending on the useExternalTreatments
	 * flag
	 * @param user - with sessionId attribute
	 * @param useExternalTreatments - boolean, true - use external treatments
	 * @return List 
	 * @throws MarketingExceptionHolder
	 */
	protected List getAllTreatments(MAUser user, boolean useExternalTreatments) throws MarketingExceptionHolder {
		List retList = new ArrayList();
		try {
			TreatmentInterface ti = (TreatmentInterface) TreatmentFactory
			.getInstance().getBusinessInterfaceImpl(user);
			// The element type depends on the flag, and getNewTreatments casts by the same flag,
			// so callers must pass the same value to both.
			if (useExternalTreatments) {
				retList = ti.getExternalTreatments(user.getSessionId());
	
			} else{
				retList = ti.getAllTreatmentConcise(user.getSessionId());
			}
			return retList;
		} catch (RemoteException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		} catch (ApplicationException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}

	}

	/**
	 * Analysts edit values in UDFs during a save offer, or other operations.
	 * This method is a way to update those user defined fields.  It performs
	 * two tasks.  It assesses the values being passed in against the ranges
	 * of values for these UDFs held on the system.  If it succeeds at that it
	 * updates the UDF information held for save offer. 
	 * Fields are matched by name only.
	 * 
	 * @param userDefinedFields - with possible ranges of values on the server
	 * @param customDetailUpdates - the values edited by the analyst and being saved
	 * @param mauser
	 * @param definitionDO - a DefinitionDO Campaign Brief, Engagement Rule etc.  
	 * @throws MarketingExceptionHolder
	 * @throws UserException - this indicates a failure in the match to the passed in values
	 */
	protected void updateUserDefinedFieldsStrictNameMatch(List<FieldInfoDO> userDefinedFields, List<CustomDetailUpdate> customDetailUpdates, MAUser mauser, DefinitionDO definitionDO) throws MarketingExceptionHolder, UserException {
		List<CustomDetails> customDetails = new ArrayList();
		if (null != customDetailUpdates){
			for (CustomDetailUpdate customDetailUpdate : customDetailUpdates) {
				CustomDetails customDetail = new CustomDetails();
				customDetail.setCustomFieldName( customDetailUpdate.getCustomFieldName());
				customDetail.getCustomFieldValue().addAll( customDetailUpdate.getCustomFieldValue() );
				customDetails.add(customDetail);
			}
		}
		// The copies carry no column name, so only the field name can match. Mandatory fields are
		// checked.
		updateUserDefinedFields(userDefinedFields, customDetails, mauser, true, true, definitionDO);
	}

	/**
	 * As updateUserDefinedFieldsStrictNameMatch, but the passed in values may also
	 * be matched to the fields by column name.
	 * 
	 * @param userDefinedFields - with possible ranges of values on the server
	 * @param customDetails - the values edited by the analyst and being saved
	 * @param mauser
	 * @param definitionDO - a DefinitionDO Campaign Brief, Engagement Rule etc. 
	 * 
	 * @throws MarketingExceptionHolder
	 * @throws UserException - this indicates a failure in the match to the passed in values 
	 */
	protected void updateUserDefinedFields(List<FieldInfoDO> userDefinedFields, List<CustomDetails> customDetails, MAUser mauser, DefinitionDO definitionDO) throws MarketingExceptionHolder , UserException {
		// Mandatory fields are checked, and column names may also be used for matching.
		updateUserDefinedFields(userDefinedFields, customDetails, mauser, true, false, definitionDO);
	}

	/**
	 * As updateUserDefinedFields, but there is no
	 * requirement to report missing, required fields.  
	 * @param userDefinedFields - with possible ranges of values on the server
	 * @param customDetails - the values edited by the analyst and being saved
	 * @param mauser
	 * @param definitionDO - a DefinitionDO Campaign Brief, Engagement Rule etc. 
	 * 
	 * @throws MarketingExceptionHolder
	 * @throws UserException - this indicates a failure in the match to the passed in values
	 */
	protected void updateUserDefinedFieldsNoFieldsMandatory(List<FieldInfoDO> userDefinedFields, List<CustomDetails> customDetails, MAUser mauser, DefinitionDO definitionDO) throws MarketingExceptionHolder , UserException {
		// Column names may also be used for matching.
		updateUserDefinedFields(userDefinedFields, customDetails, mauser, false, false, definitionDO);
	}

	private int _udfMappingKeyCounter = 0;
	private String getCustomFieldKey(String fieldName) {
		String key = null;
		if (fieldName != null && fieldName.trim().length() > 0) {
			//spaces are ignored when matching names
			key = fieldName.replace(" ", "");
		}
		else{
			//a unique key, so empty names never match each other
			key = " key <"+(_udfMappingKeyCounter++)+"> never matches ";
		}
		return key;
	}
	
	/**
	 * Returns the given field if it was already found, so lookups can be chained and the first hit
	 * is kept.
	 */
	private FieldInfoDO getFromMapIfNull(FieldInfoDO fieldInfoDO, String key, Map<String, FieldInfoDO> map) {
		if (fieldInfoDO == null && map != null) {
			fieldInfoDO = map.get(key);
		}
		return fieldInfoDO;
	}

	/**
	 * Given a list of the possible FieldInfoDO's (user defined fields), this method
	 * checks the values passed in against them and sets them on the matching fields.
	 * @param customDetails
	 * @param checkMandatoryFields - boolean indicating if any result of the check
	 *                              will mandate that all mandatory fields are present
	 * @param strictMatch - boolean, indicate if the match between passed values and the available fields
	 *                      is required to be by simple name (rather than also by column name)
	 *                        
	 * @throws MarketingExceptionHolder
	 * @throws UserException - indicating in the case the values can't be matched 
	 */
	protected void updateUserDefinedFields(List<FieldInfoDO> userDefinedFields, List<CustomDetails> customDetails, MAUser mauser, boolean checkMandatoryFields , boolean strictMatch, DefinitionDO definitionDO) throws MarketingExceptionHolder , UserException {

		// Created before the null check so that, when userDefinedFields or mauser is null, the
		// mandatory check below runs on an empty map and reports nothing.
		Map<String, FieldInfoDO> mandatoryUserDefinedFieldsMap = new HashMap<String, FieldInfoDO>();
		if ((userDefinedFields != null) && (mauser != null)) {

			// Make map of field names and field info elements

			FieldInfoDO userDefinedField;
			Map<String, FieldInfoDO> userDefinedFieldsMapByName = new HashMap<String, FieldInfoDO>();
			Map<String, FieldInfoDO> userDefinedFieldsMapByColumnName = new HashMap<String, FieldInfoDO>();
			StringBuffer customDetailNamesForDebug = new StringBuffer("Custom Detail names:"); //for debug only, generate the list directly not from a separate loop
			Iterator iter = userDefinedFields.iterator();
			String fieldName;

			while (iter.hasNext()) {
				userDefinedField = (FieldInfoDO) iter.next();
				fieldName = userDefinedField.getName();
				String nameKey = getCustomFieldKey(fieldName);
				String columnNameKey = getCustomFieldKey(userDefinedField.getColumnName());
				// When two fields give the same key, the later one replaces the earlier in that
				// map.
				userDefinedFieldsMapByName.put(nameKey, userDefinedField);
				userDefinedFieldsMapByColumnName.put(columnNameKey, userDefinedField);
				// Check mandatory fields if flag is set and field is mandatory

				Object value = userDefinedField.getValue();
				if (checkMandatoryFields && userDefinedField.isRequired() && null == value) {
					// Keyed by the raw name, the same value that is removed below via
					// fieldInfoDO.getName(). Fields that already hold a value are never reported
					// missing.
					mandatoryUserDefinedFieldsMap.put(fieldName, userDefinedField);
				}
				customDetailNamesForDebug.append(" "+fieldName+",");
			}
			// Drops the trailing comma. With no fields it drops the colon of the prefix instead.
			customDetailNamesForDebug.deleteCharAt(customDetailNamesForDebug.length()-1);
			MarketingIntegrationLog.logDebug(customDetailNamesForDebug.toString());
			if (null != customDetails && customDetails.size() > 0){
				String columnName;
				String fieldNameKey;
				String columnNameKey;
				
				for (CustomDetails customDetail : customDetails) {
					List<ValueLabelType> customFieldValue = customDetail.getCustomFieldValue();
					// Details with a null or empty value list are skipped, so they neither change
					// a field nor satisfy a mandatory one.
					if (null != customFieldValue && customFieldValue.size() != 0){
						fieldName = customDetail.getCustomFieldName();
						columnName = customDetail.getCustomFieldColumnName();
						fieldNameKey = getCustomFieldKey(fieldName);
						columnNameKey = getCustomFieldKey(columnName);

						FieldInfoDO fieldInfoDO = null;

						// Strict matching only tries name against name. Otherwise the order is
						// column against column, then name against column, then column against
						// name, and the first hit wins.
						fieldInfoDO = getFromMapIfNull(fieldInfoDO, fieldNameKey, userDefinedFieldsMapByName);
						if (!strictMatch) {
							fieldInfoDO = getFromMapIfNull(fieldInfoDO, columnNameKey, userDefinedFieldsMapByColumnName);
							fieldInfoDO = getFromMapIfNull(fieldInfoDO, fieldNameKey, userDefinedFieldsMapByColumnName);
							fieldInfoDO = getFromMapIfNull(fieldInfoDO, columnNameKey, userDefinedFieldsMapByName);
						}

						if (null == fieldInfoDO) {

							boolean addNotFoundField = false; //when set, fields that are not found are added
							if (addNotFoundField) {

								if (customDetail.getCustomFieldType() == null){
									//make it a string
									int fieldTypeStringInt = 2;
									//do int to BigInteger conversion
									String bigIntString = String.valueOf(fieldTypeStringInt);
									BigInteger customFieldType = new BigInteger(bigIntString);
									customDetail.setCustomFieldType(customFieldType);
								}

								validateCreateCustomDetailsData(customDetail);
								fieldInfoDO = new FieldInfoDO(fieldName); //name 
								fieldInfoDO.setColumnName(columnName); //column name

								BigInteger customFieldType = customDetail.getCustomFieldType();
								fieldInfoDO.setDataType(customFieldType.intValue());			
								fieldInfoDO.setDisplayLabel(fieldName);
								fieldInfoDO.setAllowMultipleValues(customDetail.getCustomFieldType().intValue() == 5);
								userDefinedFields.add(fieldInfoDO);
								userDefinedFieldsMapByName.put(fieldNameKey, fieldInfoDO);
							}
						} else if (checkMandatoryFields) {
							// Since we found one, remove it from the list of mandatory user defined fields
							mandatoryUserDefinedFieldsMap.remove(fieldInfoDO.getName());
						}
						if (fieldInfoDO == null){
							String nameToUse = fieldName;
							if (nameToUse == null) {
								nameToUse = columnName;
							}
							MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndString("Validation.CustomDetail.NotFound.fmt", nameToUse);
						}
						setFieldInfoValue(fieldInfoDO, customDetail, mauser, definitionDO);
						//now replace the field in the udf list with a copy holding the new value
						int index = userDefinedFields.indexOf(fieldInfoDO);
						FieldInfoDO newUserDefinedField = null;
		    			try {
							newUserDefinedField = (FieldInfoDO) fieldInfoDO.clone();
		    			} catch (CloneNotSupportedException e) {
							MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
		    			}
						userDefinedFields.set(index, newUserDefinedField);

					}
				}
			}
		}

		// After all custom fields have been populated, let's make sure we
		// don't have an missing mandatory fields
		if (checkMandatoryFields) {

			Set<String> keySet = mandatoryUserDefinedFieldsMap.keySet();
			Iterator<String> iterator = keySet.iterator();
			String missingMandatoryUDFs = "";
			while (iterator.hasNext()) {
				missingMandatoryUDFs += iterator.next();
				if (iterator.hasNext()) {
					missingMandatoryUDFs += ", ";
				}

			}
			// The reference comparison works because the string is still the initial literal only
			// when no name was appended. With "Region" and "Budget" missing it becomes "Region,
			// Budget", in HashMap order, which is not fixed.
			if (missingMandatoryUDFs != "") {
				Object[] args = { missingMandatoryUDFs };
				String errorTxt;
				errorTxt = MarketingIntegrationResources.getResource("Validation.MandatoryUDFsMissing.fmt", args);
				throw new UserException(errorTxt);
			}
		}

	}

	/**
	 * This method interprets the values of a custom detail and updates
	 * the value on the fieldInfoDO property as the correct type.
	 * 
	 * @param fieldInfoDO - the field info properties
	 * @param customDetail - the custom detail holding the values; a date value is
	 *                       parsed as an XML date
	 * @param user
	 * @param definitionDO - a DefinitionDO Campaign Brief, Engagement Rule etc.
	 * 
	 * @throws MarketingExceptionHolder
	 */
	protected void setFieldInfoValue(FieldInfoDO fieldInfoDO, CustomDetails customDetail, MAUser user, DefinitionDO definitionDO) throws MarketingExceptionHolder{

		Object retValue = null;
		Object exceptionValue = null;
		int dataType = fieldInfoDO.getDataType();

		List<ValueLabelType> customFieldValue = customDetail.getCustomFieldValue();
		String customFieldName = customDetail.getCustomFieldName();

		try{
			if (isAListUDFType(fieldInfoDO)){
				
				exceptionValue = customFieldValue; //for exception display and debug purpose
				if (!fieldInfoDO.isAllowMultipleValues() && customFieldValue.size() > 1){//supposed to be one value
					Object[] args = { customFieldName };
					String errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidCustomFieldMultipleListParameter.fmt", args);
					throw new UserException(errorTxt);
				}
				
				ArrayList<ListValueDisplayDO> listRetValue = new ArrayList<ListValueDisplayDO>();
				for (ValueLabelType valueLabelType : customFieldValue) {
					
					String value = valueLabelType.getValue();
					String displayValue = valueLabelType.getLabel();
					if (displayValue == null || displayValue.equals("")) {
						displayValue = value;
					}
					
					String filValue = null;
					boolean isCampaignDefinition = ((Object) definitionDO instanceof CampaignDefinitionDO)?true:false;
					try{
						Map<CustomDetailListValueWrapper, String> possibleCustomDetailValues =
							MarketingIntegrationHelper.getInstance().getPossibleCustomDetailValues(user, definitionDO , customFieldName, isCampaignDefinition, null);
						// The label is tried first. The raw value is accepted only if it appears
						// among the map's values.
						Object objValue = possibleCustomDetailValues.get(displayValue);
						
						if(null != objValue){
							filValue = objValue.toString();
						}
						if (null == filValue){ //fall back to matching the raw value
							if(possibleCustomDetailValues.containsValue(value)){
								filValue = value;
							}
						}
					} catch (MarketingExceptionHolder meh) {
						//dont handle on purpose, just set filValue to value, at end it will throw better user exception if it fails again
						filValue = value;
					}

					if (filValue == null){
						Object[] args = { customFieldName, value, displayValue };
						String errorTxt = MarketingIntegrationResources.getResource("Validation.UDFValueMissingFromCampaignDefinition.fmt", args);
						throw new UserException(errorTxt);
					} else {	
						ListValueDisplayDO listValueDisplayDO = new ListValueDisplayDO(filValue, displayValue);
						// Relies on ListValueDisplayDO equality, so repeating the same value and
						// label is rejected.
						if(listRetValue.contains(listValueDisplayDO)){
							Object[] args = { customFieldName };
							String errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidCustomFieldDuplicateListParameter.fmt", args);
							throw new UserException(errorTxt);
						}else{
							listRetValue.add(listValueDisplayDO);
						}
					}	
				}// for each valueLabelType
				
				if(fieldInfoDO.isAllowMultipleValues() || fieldInfoDO.isExternalListRefDynamic()){//set the complete list
					retValue = listRetValue;
					// Both branches clear the field's default value once a value is set.
					fieldInfoDO.setDefaultValue(null);
				}else{//set the first one of the array, this case is the list type of field expected to have just one value
					// Only one value can be here, since more than one was rejected above for
					// single-value list fields.
					retValue = listRetValue.get(0);
					fieldInfoDO.setDefaultValue(null);
				}
			}else{ //single-value fields
				if (customFieldValue.size() > 1){//so unexpected values
					Serializable[] args = { customFieldName };
					String errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidCustomFieldSingleValueParameter.fmt", args);
					throw new UserException(errorTxt);
				}
				
				// An empty value list raises IndexOutOfBoundsException here, which is reported
				// below as an invalid value.
				ValueLabelType valueLabelType = customFieldValue.get(0);
				String value = valueLabelType.getValue();
				exceptionValue = value;
	
				MarketingIntegrationLog.logDebug("Name:"+customFieldName+":, Value:"+value+":");
				// A null or empty value leaves retValue null, so the field's value is cleared
				// rather than left unchanged.
				if (null != value && !value.equals("")){
					//only a hyperlink may have a label
					if(dataType != 6){
						String label = valueLabelType.getLabel();
						if (null != label && !label.equals("")){
							Serializable[] args = { customFieldName };
							String errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidCustomFieldLabelParameter.fmt", args);//i18n
							throw new UserException(errorTxt);
						}
					}
					
					switch (dataType) {
						case 2:
							retValue = value;
							break;
						case 0:
							// A field without a prompt definition fails here with a
							// NullPointerException, which is reported below as an invalid value.
							PromptDefinitionInterface promptDefinition = fieldInfoDO.getPromptDefinition();
							DataTypeInterface promptDataType = promptDefinition.getPromptDataType();
							Class<? extends DataTypeInterface> promptDataTypeClass = promptDataType.getClass();
							String name = promptDataTypeClass.getName();
							// The integer prompt type is recognised only by its class name. "12"
							// gives 12L for it and 12.0 otherwise, while "1.5" for an integer
							// prompt fails parsing and is reported as a non-numeric value.
							if(!name.contains("Integer")){
								retValue = Double.parseDouble(value);
							}else{//integer prompt type
								retValue = Long.parseLong(value);							
							}
							break;						
						case 1:
							// "--" also leaves the date null, which clears the field.
							if (!value.equals("--")){
								DatatypeFactory dtf = DatatypeFactory.newInstance();
								try {
									XMLGregorianCalendar xmlgc = dtf.newXMLGregorianCalendar(value);
									retValue = MarketingIntegrationHelper.getDateFromXMLGregorianCalendar(user,xmlgc);
								} catch (Exception e) {
									Serializable[] args = { exceptionValue == null?"null":exceptionValue.toString(),customFieldName };
									String errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidCustomFieldDateValueParameter.fmt", args);//i18n
									throw new UserException(errorTxt);
								}
							}
							break;	
						case 3:
							if (value != null){
								// Case-insensitive, so "TRUE" and "0" are accepted and "yes" is
								// rejected.
								if(value.equalsIgnoreCase("true") || value.equalsIgnoreCase("1")){
									retValue = true;
								}else if(value.equalsIgnoreCase("false") || value.equalsIgnoreCase("0")){
									retValue = false;
								}else{
									Serializable[] args = { exceptionValue == null?"null":exceptionValue.toString(),customFieldName };
									String errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidCustomFieldBooleanValueParameter.fmt", args);//i18n
									throw new UserException(errorTxt);
								}
							}
							break;
						case 6:
							String label = valueLabelType.getLabel();
							Hyperlink hyperLink = new Hyperlink(value, label, getLocale());
							retValue = hyperLink;
							break;
						case 5: // case only for define value list field
							ArrayList<ListValueDisplayDO> listRetValue = new ArrayList<ListValueDisplayDO>();
							ListValueDisplayDO listValueDisplayDO = new ListValueDisplayDO(value);
							listRetValue.add(listValueDisplayDO);
							retValue = listRetValue;
							break;
						default:
							Serializable[] args = { dataType };
							String errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidCustomFieldTypeParameter.fmt", args);
							throw new UserException(errorTxt);
					}
				}
			}
			// Reached only when every check passed, so a rejected value leaves the field's
			// previous value in place.
			fieldInfoDO.setValue(retValue);
		} catch (DatatypeConfigurationException e) {
			Serializable[] args = { customFieldName };
			String errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidCustomFieldValueParameter.fmt", args);
			MarketingExceptionHolder meh =  getMarketingExceptionHolder (new UserException(errorTxt));
			throw meh;
		} catch (NumberFormatException e) {
			Serializable[] args = { exceptionValue == null?"null":exceptionValue.toString(),customFieldName };
			String errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidCustomFieldNumericValueParameter.fmt", args);
			MarketingExceptionHolder meh =  getMarketingExceptionHolder (new UserException(errorTxt));
			throw meh;
		} catch (NullPointerException e){
			Serializable[] args = { customFieldName };
			String errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidCustomFieldValueParameter.fmt", args);
			MarketingExceptionHolder meh =  getMarketingExceptionHolder (new UserException(errorTxt));
			throw meh;
		} catch (IndexOutOfBoundsException e){
			Serializable[] args = { customFieldName };
			String errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidCustomFieldValueParameter.fmt", args);
			MarketingExceptionHolder meh =  getMarketingExceptionHolder (new UserException(errorTxt));
			throw meh;
		} catch (UserException e) {
			MarketingExceptionHolder meh =  getMarketingExceptionHolder (e);
			throw meh;
		}
	}

	private boolean isAListUDFType(FieldInfoDO fieldInfoDO) {
		boolean ret = false;
		// Type 5 is always list based, and type 2 only with a text prompt that has a UI
		// configuration. Other types never are.
		if(fieldInfoDO.getDataType() == 5){
			ret = true;
		}else if(fieldInfoDO.getDataType() == 2){
			//a text prompt with a UI configuration is list based
			PromptDefinitionInterface promptDefinition = fieldInfoDO.getPromptDefinition();
			if (promptDefinition instanceof TextDefinition) {
				TextDefinition textPromptDefinition = (TextDefinition)promptDefinition;
				UIConfigurationInterface uiConfiguration = textPromptDefinition.getUIConfiguration();
				if (null != uiConfiguration) {
					ret = true;
				}
			}
		}				
		return ret;
	}



}
