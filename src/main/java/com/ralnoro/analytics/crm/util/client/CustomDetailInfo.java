/*
 * Describes one prompt of a prompt value set, with its definition resolved and cached on first
 * use. When the prompt's data type is a collection, it builds two matching lists of selectable
 * values and display labels. verifyListStructure does that work once, guarded by _isList being
 * null, and the list accessors call it first. Values come from a value provider, a static column
 * retriever, or a dynamic retriever queried through the config with the SID. Lookup methods map
 * labels or values to list positions, and a label starting with the remove prefix marks an entry
 * to drop.
 */
package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.datatypes.CollectionType;
import com.ralnoro.datatypes.DataTypeInterface;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.BaseDefinitionRange;
import com.ralnoro.prompts.definitions.DateRangeDefinition;
import com.ralnoro.prompts.definitions.DoubleDefinition;
import com.ralnoro.prompts.definitions.DoubleRangeDefinition;
import com.ralnoro.prompts.definitions.HyperlinkDefinition;
import com.ralnoro.prompts.definitions.IntegerDefinition;
import com.ralnoro.prompts.definitions.IntegerRangeDefinition;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.definitions.TextDefinition;
import com.ralnoro.prompts.groups.PromptGroupInterface;
import com.ralnoro.storage.valueprovider.ValueProviderException;
import com.ralnoro.storage.valueprovider.ValueProviderInterface;
import com.ralnoro.storage.valueretriever.StaticValueRetrieverConfiguration;
import com.ralnoro.storage.vr.dto.ColumnValueItem;
import com.ralnoro.storage.vr.dto.DynamicValueRetrieverConfiguration;
import com.ralnoro.storage.vr.dto.ValueRetrieverConfiguration;
import com.ralnoro.util.ValueItem;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class CustomDetailInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Leading marker on a label asking to remove an entry; "-Red" targets the entry labelled
	 * "Red".
	 */
	public static final String REMOVE_LIST_ELEMENT_PREFIX = "-";

	/**
	 * Label stored for a missing display value, so the label list keeps one entry per position.
	 */
	private static final String NO_SUCH_LABEL = "***!!!No lAbEl fOuNd!!!***";

	Locale _locale = null;
	SID _sid = null;
	MAConfigInterface _config = null;
	PromptValuesInterface _pvi = null;
	String _promptLabel = null;
	String _promptId = null;
	String _promptName = null;
	DataTypeInterface _dataTypeInterface = null;
	
	/**
	 * Cached results; null means not yet computed.
	 */
	private PromptDefinitionInterface _pdi = null;
	/**
	 * Stays null until verifyListStructure runs; it is reset to null on some failures so that the
	 * next call rebuilds the lists.
	 */
	private Boolean _isList = null;
	/**
	 * Non-null only when the values came from a dynamic retriever, which is what isDynamicList
	 * reports.
	 */
	private DynamicValueRetrieverConfiguration _dynamicValureRetrieverConfiguration = null;
	private Boolean _isTypeHyperLink = null;
	private Boolean _isTypeString = null;

	/**
	 * Parallel lists: label i describes value i. Both stay null when the prompt is not a list.
	 */
	private List<Object> _availableValues = null;
	private List<String> _availableValueLabels = null;
	
	private boolean _canAddNewValueToList = false;
	private boolean _canAddDuplicateToList = false;

	@SuppressWarnings("unused")
	private CustomDetailInfo(){
	}
	
	public CustomDetailInfo(Locale locale, SID sid,  MAConfigInterface config, PromptValuesInterface pvi, String promptLabel, String promptId, String promptName, DataTypeInterface dataTypeInterface){
		_locale = locale;
		_sid = sid;
		_config = config;
		_pvi = pvi;
		_promptLabel = promptLabel;
		_promptId = promptId;
		_promptName = promptName;
		_dataTypeInterface = dataTypeInterface;
	}
	/**
	 * Falls back to the JVM default locale and stores it, so later calls return the same locale.
	 */
	public Locale getLocale(){
		if(_locale == null){
			_locale = Locale.getDefault();
		}
		return _locale;
	}
	public PromptValuesInterface getPromptValuesInterface(){
		return _pvi; 
	}
	public String getPromptLabel(){
		return _promptLabel; 
	}
	public String getPromptId(){
		return _promptId; 
	}
	public String getPromptName(){
		return _promptName; 
	}
	public DataTypeInterface getDataTypeInterface(){
		return _dataTypeInterface; 
	}
	/**
	 * Looked up from _pvi on first call and kept; _pvi must be non-null by then.
	 */
	public PromptDefinitionInterface getPromptDefinitionInterface(){
		if(_pdi == null){
			_pdi = _pvi.getPromptDefinition(_promptName, false);
		}
		return _pdi; 
	}
	
	/**
	 * instanceof gives false when no definition was found, and that false is cached as well.
	 */
	public boolean isTypeHyperLink() throws ApplicationException { 
		if(_isTypeHyperLink == null){
			PromptDefinitionInterface pdi = getPromptDefinitionInterface();
			_isTypeHyperLink = (pdi instanceof HyperlinkDefinition);
		}
		return _isTypeHyperLink;
	}
	public boolean isTypeString() throws ApplicationException { 
		if(_isTypeString == null){
			PromptDefinitionInterface pdi = getPromptDefinitionInterface();
			_isTypeString = (pdi instanceof TextDefinition);
		}
		return _isTypeString;
	}

	/** Whether the prompt takes a range (a lower and an upper value). */
	public boolean isTypeRange() {
		return getPromptDefinitionInterface() instanceof BaseDefinitionRange;
	}
	public boolean isTypeDateRange() {
		return getPromptDefinitionInterface() instanceof DateRangeDefinition;
	}
	public boolean isTypeIntegerRange() {
		return getPromptDefinitionInterface() instanceof IntegerRangeDefinition;
	}
	public boolean isTypeDoubleRange() {
		return getPromptDefinitionInterface() instanceof DoubleRangeDefinition;
	}

	/**
	 * Unboxes _isList, which verifyListStructure has set to true or false.
	 */
	public boolean isList() throws ApplicationException{
		verifyListStructure();
		return _isList;
	}
	public boolean isDynamicList() throws ApplicationException{
		verifyListStructure();
		return (_dynamicValureRetrieverConfiguration!=null);
	}
	public List<String> getAvailableValueLabels() throws ApplicationException{
		verifyListStructure();
		return _availableValueLabels;
	}
	public List<Object> getAvailableValues() throws ApplicationException{
		verifyListStructure();
		return _availableValues;
	}
	
	
	/**
	 * Fills the list fields once. The data type alone decides whether this is a list; the values
	 * then depend on the definition found in the prompt group.
	 */
	private void verifyListStructure() throws ApplicationException{
		if(_isList == null){
			// Marks the work as done before it runs. Only the paths that reset it to null are
			// retried.
			_isList = false;
			// Result unused; the call only fills the _pdi cache.
			this.getPromptDefinitionInterface();
			DataTypeInterface dti = this.getDataTypeInterface();
			if(dti instanceof CollectionType){
				_isList = true;
			}
			
			if(_isList){
				// Get the available values;
				_availableValueLabels = new ArrayList<String>();
				_availableValues = new ArrayList<Object>();
				// The definition used for the values comes from the prompt group, not from _pvi
				// directly.
				PromptGroupInterface pgi = _pvi.getPromptGroup();
				PromptDefinitionInterface pdiForList = pgi.getPromptDefinition(_promptName, false);

				if(pdiForList != null){
					ValueRetrieverConfiguration vrc = null;
					ValueProviderInterface vpi = null;
					// A failure reading the retriever configuration aborts with an
					// ApplicationException, but a failure getting the value provider only leaves
					// vpi null.
					if(pdiForList instanceof com.ralnoro.prompts.definitions.DoubleDefinition){
						DoubleDefinition definition = (DoubleDefinition)pdiForList;
						try{ 					
							vrc = definition.getValueRetrieverConfiguration();
						}catch(Exception e){
							_isList = null;
							throw new ApplicationException(e);
						}
						try{
							vpi = (ValueProviderInterface) definition.getValueProvider();
							int debugCatchPoint = 1;
						}catch(Exception e){
							int debugCatchPoint = 1;
						}
					}else if(pdiForList instanceof com.ralnoro.prompts.definitions.TextDefinition){
						TextDefinition definition = (TextDefinition)pdiForList;
						try{ 					
							vrc = definition.getValueRetrieverConfiguration();
						}catch(Exception e){
							_isList = null;
							throw new ApplicationException(e);
						}
						try{
							vpi = (ValueProviderInterface) definition.getValueProvider();
							int debugCatchPoint = 1;
						}catch(Exception e){
							int debugCatchPoint = 1;
						}
					}else if(pdiForList instanceof com.ralnoro.prompts.definitions.IntegerDefinition){
						IntegerDefinition definition = (IntegerDefinition)pdiForList;
						try{ 					
							vrc = definition.getValueRetrieverConfiguration();
						}catch(Exception e){
							_isList = null;
							throw new ApplicationException(e);
						}
						try{
							vpi = (ValueProviderInterface) definition.getValueProvider();
							int debugCatchPoint = 1;
						}catch(Exception e){
							int debugCatchPoint = 1;
						}
					}else if(pdiForList instanceof com.ralnoro.prompts.definitions.IntegerDefinition){
						IntegerDefinition definition = (IntegerDefinition)pdiForList;
						try{ 					
							vrc = definition.getValueRetrieverConfiguration();
						}catch(Exception e){
							int debugCatchPoint = 1;
						}
						try{
							vpi = (ValueProviderInterface) definition.getValueProvider();
							int debugCatchPoint = 1;
						}catch(Exception e){
							int debugCatchPoint = 1;
						}
					}
					

					// With no retriever configuration, the values come straight from the value
					// provider. A ValueItem's value and label each fill in for the other when
					// missing, so value 5 with a null label gets the label "5". Items with both
					// null are skipped.
					if(vrc == null){
						if(vpi != null){
							try{
								Object valuesObj = vpi.getValues(getLocale());
								if(valuesObj instanceof List){
									List valuesList = (List)valuesObj;
									for(Object listValue : valuesList){	
										if(listValue != null){
											if(listValue instanceof ValueItem){
												ValueItem valueItem = (ValueItem)listValue;
												Object value = valueItem.getValue();
												String label = valueItem.getLabel();
												if(label == null && value != null){
													label = value.toString();
												}
												if(value == null && label != null){
													value = label;
												}
												if(value != null){
													_availableValues.add(value);
													_availableValueLabels.add(label);
												}
											}else{
												// A plain object is its own value, and its toString
												// becomes the label.
												_availableValues.add(listValue);
												_availableValueLabels.add(listValue.toString());
											}
										}
									}
								}
							}catch(ValueProviderException e){
								// Reset so that a later call tries the provider again.
								_isList = null;
								throw new ApplicationException(e);
							}
							
						}
					}else if(vrc instanceof StaticValueRetrieverConfiguration){
						StaticValueRetrieverConfiguration svrc = (StaticValueRetrieverConfiguration)vrc;
						ColumnValueItem cvi = svrc.getValueColumn();
						List<Object> dataValues = cvi.getRowData();
						if(dataValues != null){
							if(dataValues.size() > 0){
								_availableValues = new ArrayList<Object>();
								_availableValues.addAll(dataValues);
							}

						}
						List<Object> displayValues = null;
						List<ColumnValueItem> labels = svrc.getAllLabels();
						if(labels != null){
							if(labels.size() > 0){
								ColumnValueItem lcvi = labels.get(0);
								displayValues = lcvi.getRowData();
							}
						}
						if(displayValues != null){
							if(displayValues.size() > 0){
								_availableValueLabels = new ArrayList<String>();
								for(Object displayValue : displayValues){
									if(displayValue == null){
										// A null display cell still takes a position, so the
										// labels stay aligned with the values.
										_availableValueLabels.add(NO_SUCH_LABEL);
									}else{
										_availableValueLabels.add(displayValue.toString());
									}
								}
							}
						}
					}else if(vrc instanceof DynamicValueRetrieverConfiguration){
						// Dynamic retriever: the config returns a map from label to value. The
						// keys become labels in keySet order, and each value is looked up under
						// its untrimmed key before string values are trimmed.
						_dynamicValureRetrieverConfiguration = (DynamicValueRetrieverConfiguration)vrc;
						Map<String, String> dynamicValuesMap = null;
						try{
							dynamicValuesMap = _config.getValues(_sid, _dynamicValureRetrieverConfiguration);
						}catch(RemoteException e){
							throw new ApplicationException(e);
						}
						// A null map is treated as a failure rather than an empty list.
						if(dynamicValuesMap == null){
							throw new ApplicationException("Failed to recover dynamic values map for list " + _promptName);
						}
						Set<String> keySet = dynamicValuesMap.keySet();
						_availableValueLabels = new ArrayList<String>(keySet);
						_availableValues = new ArrayList<Object>();

						for(String valueLabel : _availableValueLabels){
							Object obj = dynamicValuesMap.get(valueLabel);
							if(obj instanceof String){
								obj = ((String)obj).trim();
							}
							_availableValues.add(obj);
						}
						// Labels are trimmed only after the lookups, since the map keys are
						// untrimmed; {" Red ":" r "} gives label "Red" with value "r".
						List<String> dummyList = new ArrayList<String>();
						for(String s : _availableValueLabels){
							if(s instanceof String){
								dummyList.add(s.trim());
							}else{
								dummyList.add(NO_SUCH_LABEL);
							}
						}
						_availableValueLabels = dummyList;
					}else{
						// Any other retriever type yields empty lists.
						_availableValues = new ArrayList<Object>();
						_availableValueLabels = new ArrayList<String>();
					}
				}
			}
		}
	}
	
	public boolean isCanAddNewValueToList() throws ApplicationException{
		verifyListStructure();
		return _canAddNewValueToList;
	}
	public boolean isCanAddDuplicateToList() throws ApplicationException{
		verifyListStructure();
		return _canAddDuplicateToList;
	}
	/**
	 * Exact, case-sensitive match through indexOf. Returns -1 when the label is null, the prompt
	 * is not a list, or no label matches.
	 */
	public int getValueLabelIndex(String testLabel) throws ApplicationException{
		int index = -1;
		if( (testLabel != null)  &&  (isList()) ){
			if(_availableValueLabels != null){
				index = _availableValueLabels.indexOf(testLabel);
			}
		}
		return index;
	}
	/**
	 * First pass: numbers on both sides are compared as doubles, so Integer 3 matches Long 3 (3.0
	 * equals 3.0), and other objects use equals.
	 */
	public int getValueIndex(Object testValue) throws ApplicationException{
		int index = -1;
		if( (testValue != null) && (isList()) ){
			Object valueToTest = null;
			if(testValue instanceof Number){
				valueToTest = ((Number)testValue).doubleValue();
			}else{
				valueToTest = testValue;
			}
			for(int testIndex = 0; testIndex < _availableValues.size(); testIndex ++){
				Object availableValue = _availableValues.get(testIndex);
				Object testAvailable = null;
				if(availableValue instanceof Number){
					testAvailable = ((Number)availableValue).doubleValue();
				}else{
					testAvailable = availableValue;
				}
				if(valueToTest.equals(testAvailable)){
					index = testIndex;
					break;
				}
			}
			// Second pass: strings on either side are parsed as doubles, so the test value "3"
			// matches a stored 3 and "3.0" matches "3".
			if(index < 0){
				// Could be errors due to Double/Float conversion
				Double dTestValue = null;
				if(testValue instanceof Number){
					dTestValue = ((Number)testValue).doubleValue();
				}else if(testValue instanceof String){
					try{
						// An unparsable string leaves dTestValue null, and the second pass is
						// skipped.
						dTestValue = new Double((String)testValue);
					}catch(Exception e){
						
					}
				}
				if(dTestValue != null){
					for(int testIndex = 0; testIndex < _availableValues.size(); testIndex ++){
						Object availableValue = _availableValues.get(testIndex);
						
						if(availableValue != null){
							Double dAvailableValue = null;
							if(availableValue instanceof Number){
								dAvailableValue = ((Number)availableValue).doubleValue();
							}else if(availableValue instanceof String){
								try{
									// An unparsable stored string leaves dAvailableValue null,
									// which never equals dTestValue.
									dAvailableValue = new Double((String)availableValue);
								}catch(Exception e){
									
								}
							}
							
							if(dTestValue.equals(dAvailableValue)){
								index = testIndex;
								break;
							}
						}
					}
				}
			}
		}
		return index;
	}
	/**
	 * Gives an empty string when there is no prompt label.
	 */
	public String toString(){
		String toString = "";
		if(_promptLabel != null){
			toString = _promptLabel;
		}
		return toString;
	}
	
	/**
	 * Trims the label, requires the prefix, then trims the rest and looks it up, so "  -  Red "
	 * searches for "Red". A bare "-" returns -1.
	 */
	public int getIndexToRemoveOnLabel(String testLabel) throws ApplicationException{
		int indexToRemove = -1;
		if(isList()){
			if( (testLabel != null) && (testLabel.trim().startsWith(REMOVE_LIST_ELEMENT_PREFIX)) ){
				testLabel = testLabel.trim();
				if(testLabel.length() > REMOVE_LIST_ELEMENT_PREFIX.length()){
					String label = testLabel.substring(REMOVE_LIST_ELEMENT_PREFIX.length());
					label = label.trim();
					indexToRemove = getValueLabelIndex(label);
				}
			}
		}
		return indexToRemove;
	}
	/**
	 * A bare "-" counts as a removal even with no matching entry. "-x" counts only when x is an
	 * existing label.
	 */
	public boolean isLabelIndicatesRemoveValue(String label) throws ApplicationException{
		boolean remove = false;
		if(label != null){
			label = label.trim();
			if(label.equals(REMOVE_LIST_ELEMENT_PREFIX)){
				remove = true;
			}else if(label.startsWith(REMOVE_LIST_ELEMENT_PREFIX)){
				remove =  (getIndexToRemoveOnLabel(label) >= 0);
				
			}
		}
		return remove;
	}
	/**
	 * Throws when the prompt is not a list or has no labels. An index outside the list makes
	 * List.get throw IndexOutOfBoundsException.
	 */
	public String getAvailalbleValueLabel(int index)throws ApplicationException{
		String label = null;
		if(!isList()){
			throw new ApplicationException("getListLabel() called for " + _promptLabel + " not a list.");
		}else if(_availableValueLabels != null){
			label = _availableValueLabels.get(index);
		}else{
			throw new ApplicationException("_availableValueLabels not defined");
		}
		return label;
	}
	
	/**
	 * Same checks as getAvailalbleValueLabel, applied to the value list.
	 */
	public Object getAvailableValue(int index) throws ApplicationException{
		Object value = null;
		if(!isList()){
			throw new ApplicationException("getListValue() called for " + _promptLabel + " not a list.");
		}else if(_availableValues != null){
			value = _availableValues.get(index);
		}else{
			throw new ApplicationException("_availableValues not defined");
		}
		return value;
	}
	
}
