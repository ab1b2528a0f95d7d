/*
 * Keeps a list of input fields and drives them from an input field view XML. initialize needs the
 * members to be set first; it parses Initialization and Interaction elements into field settings,
 * two validation maps keyed by field ID and a list of interactions. updateInputFields then takes
 * each user change: it merges the change into the held member, checks rules within the field and
 * against other fields, and then either refreshes a related-fields group through the table factory
 * or applies the field states of interactions whose conditions now hold. Static helpers find,
 * merge and compare field lists and groups, and further methods manage product build option
 * members.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.dview.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.queueapi.client.XMLUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisOption;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.DeepEqualsInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.ValidationUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionAttribute;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.ProductBuildOption;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.ProductBuildOptionVariableTableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.security.client.CurrencyItem;
import com.ralnoro.analytics.mfg.warranty.coreapi.security.client.SecurityManagerProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableFactoryProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.Tree;
import com.ralnoro.util.Util;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * <code>InputFieldHolder</code> provides a means of defining set of input fields 
 * and their values assigned. 
 *<p>
 * The InputFieldHolder object can also hold a list of InputFieldInteraction 
 * objects which define how the state of one field is reflected by another.
 *</p>
 *<p>
 * <code>InputFieldHolder</code> objects may be used in two different ways. 
 * It can be used as a simple container of input fields, or the
 * <code>initialize()</code> method can be used to apply interactions 
 * between fields defined by an input field view XML.
 *</p>
 *
*/
public class InputFieldHolder extends BaseFieldHolder 
implements DeepEqualsInterface 
{
    /**
     * The value also becomes part of the marker string below, so changing it changes the marker's
     * actual value and label too.
     */
    private static final long serialVersionUID = 16448L;
    private static final String KEEP_CURRENT_VALUES_IF_VALID_STRING = "KeepCurrentValuesIfValid"+serialVersionUID;
    /**
     * A shared sentinel placed among a field's current values. It asks that, when an interaction
     * installs a new state for that field, the old current values still found among the new
     * possible values are carried over. updateInputFields removes the sentinel before the state
     * becomes a member. It is found with contains and remove, so it is matched through
     * InputFieldValue equality.
     */
    private static InputFieldValue KEEP_CURRENT_VALUES_IF_VALID = new InputFieldValue(KEEP_CURRENT_VALUES_IF_VALID_STRING, 
                                                                                      KEEP_CURRENT_VALUES_IF_VALID_STRING);

    //the basic input field class type 
    private Class _inputFieldClass;

    /**
     * Maps a field ID to a list of InputFieldValueComparison rules, each comparing every current
     * value of that field with a fixed value. setConstraints fills it during initialization, and a
     * firing interaction replaces the list for any field it defines rules for.
     */
    private Map _intraFieldValidation = new HashMap();
    
    /**
     * Maps a field ID to a list of InputFieldComparison rules that compare that field's current
     * values with the current values of another member named by the rule.
     */
    private Map _interFieldValidation = new HashMap();
    
    /**
     * InputFieldInteraction objects in the order their Interaction elements appear.
     * updateInputFields and setVisibility walk them in this order, so when two firing interactions
     * change the same field, the later one's state is the one left in place.
     */
    private List _interactions = new ArrayList();

    /**
     * Becomes true only after initialize has parsed the whole view and copied the categories. An
     * early return for empty XML, or an exception, leaves it false.
     */
    private boolean _initialized;
    
    //added for handling product build option
    private ProductBuildOptionVariableTableMetadata _pboVarTableMeta;
    
  //added for handling multiple currency : label of the sastrust currency
    private String _sastrustCurrLabel = null;
	
    //added for handling fi entries in different currency : user selected currency label
    private String _userCurrLabel = null;


    /**
     * Adds or merges the given fields into the held members. If members already exist,
     * mergeInputFields copies each incoming field found by indexOf into the existing object and
     * appends the rest; otherwise every incoming field is appended. The class of the first member
     * then selects follow-up work: analysis options have the stored interactions applied through
     * setVisibility, and data selection attributes have their related-fields groups refreshed. A
     * null argument clears the members.
     */
    public void setMembers(List members) {
		if (members != null) {
			if (!getMembers().isEmpty()) {
				InputFieldHolder.mergeInputFields(members, getMembers());
			} else {
				getMembers().addAll(members);
			}
			if (!getMembers().isEmpty()) {
				// The runtime class of the first member stands for the whole list; deepEquals
				// compares it by class name.
				_inputFieldClass = getMembers().get(0).getClass();
				if (AnalysisOption.class.equals(_inputFieldClass)) {
					setVisibility();
				}
				if (DataSelectionAttribute.class.equals(_inputFieldClass)) {
					try {
						setSmartFilterAttributesWhereClauses(members);
					} catch (WarrantyException e) {
						// A failure while refreshing related-fields groups is printed and not
						// rethrown, so setMembers never passes on a WarrantyException.
						e.printStackTrace();
					}
				}

			}
		} else {

			// A null list means reset: both the members and the recorded field class are cleared.
			getMembers().clear();
			_inputFieldClass = null;
		}
	}


	/**
	 * Refreshes each related-fields group at most once. groupMap records the group IDs already
	 * handled, so if three incoming fields share one such group, only the first triggers
	 * updateSmartFilter, which works on the field list of that whole group. Fields with no
	 * matching group, or whose group has another child type, are passed over.
	 */
	private void setSmartFilterAttributesWhereClauses(List members) throws WarrantyException {
		Iterator memberIterator = members.iterator();
		Map groupMap = new HashMap();
		while (memberIterator.hasNext()) {
			InputField inputField = (InputField) memberIterator.next();
			InputFieldGroup group = findGroup(inputField.getGroupId(), getGroups());
			if (group!=null && groupMap.get(group.getId())==null)
			{
				if (InputFieldGroupChildType.RELATED_FIELDS.equals(group.getChildType())) {
					updateSmartFilter(inputField);
					groupMap.put(group.getId(), group);
				}
			}
		}
	}


	/**
	 * Compares the recorded field class by name, then both validation maps and the interaction
	 * list through ValidationUtil, and stops at the first mismatch. This method does not compare
	 * members or groups itself. An argument that is not an InputFieldHolder, including null, gives
	 * false.
	 */
	public boolean deepEquals(Object obj) 
    {
        boolean deepEquals = false;
        if (obj instanceof InputFieldHolder) {
            InputFieldHolder ifh = (InputFieldHolder) obj;
            deepEquals = true;
            deepEquals = !ValidationUtil.isNullMismatch(_inputFieldClass,
                                                        ifh._inputFieldClass);

            // When both classes are set, their fully qualified names must match exactly; a
            // subclass does not count as equal.
            if (deepEquals && _inputFieldClass != null && 
                ifh._inputFieldClass!=null && 
                !_inputFieldClass.getName().equals(ifh._inputFieldClass.getName())) 
            {
                deepEquals = false;
            }
            if (deepEquals) {
                deepEquals = 
                        ValidationUtil.isMapDeepEquals(_intraFieldValidation, 
                                                       ifh._intraFieldValidation);
            }
            if (deepEquals) {
                deepEquals = 
                        ValidationUtil.isMapDeepEquals(_interFieldValidation, 
                                                       ifh._interFieldValidation);
            }
            if (deepEquals) {
                deepEquals =
                        ValidationUtil.isListDeepEquals(_interactions, ifh._interactions);
            }
        }
        return deepEquals;
    }

    /**
     * Initializes the list of input field interactions for this holder using the field view 
     * xml. Expects that the members of this holder include all fields that will appear in 
     * the input field view. Fields referenced by the field view XML that are not members 
     * are reported and ignored. Does nothing if the XML is null or empty.
     *
     * @param inputFieldViewXml the XML that defines how the fields interact with 
     *                          one another
     * @throws WarrantyException thrown if inputFieldViewXml cannot be parsed or has no
     *                           Initialization element.
     */
    public void initialize(String inputFieldViewXml) 
            throws WarrantyException
    {
        // The member list is needed to build the ID lookup map, so setMembers has to run first. An
        // empty list raises IllegalStateException rather than a WarrantyException.
        if ((getMembers()).isEmpty())
            throw new IllegalStateException("members have not been set");
        // Nothing is parsed in this case, and _initialized stays false.
        if (inputFieldViewXml == null || inputFieldViewXml.length() == 0)
            return;

        WarrantyAnalysisApplication app = WarrantyAnalysisApplication.getInstance();
        boolean multipleSupported = false;
        SecurityManagerProxy securityManager = app.getSecurityManager();
        String multipleCurrencyFlag = securityManager.getMultipleCurrencySupportFlag();
        
        // Only the exact flag value "Y" turns on the currency label lookup; with any other value
        // both labels keep whatever they already held.
        if(multipleCurrencyFlag.equals("Y") ) 
        {
        	multipleSupported = true;
        }
        
        String sastrustCurrCode = null;
        String userCurrCode = null;
        
        if (multipleSupported)
        {
        	// get the available currencies
        	List currencyList = securityManager.getAvailableCurrencies();
        	// If the currency list is null, no labels are looked up.
        	if (currencyList!=null)
        	{
	        	sastrustCurrCode = app.getSessionInfo().getsastrustCurrCode();    	
	        	
	        	// findCurrencyByCode returns the label upper-cased and trimmed, or null when the
	        	// code is absent from the list. A null session currency label turns off the label
	        	// rewrite in parseValueElement.
	        	_sastrustCurrLabel = findCurrencyByCode(currencyList, sastrustCurrCode);
	        	
		 		userCurrCode = app.getSessionInfo().getUserCurrencyCode();
	    		_userCurrLabel = findCurrencyByCode(currencyList, userCurrCode);
           }
        }
        
        // Members are indexed by the internal representation of their IDs, which is the form the
        // XML's fieldId attributes are matched against. If two members share an ID, the later one
        // wins.
        int nFields = getMembers().size();
        HashMap inputFieldMap = new HashMap(nFields);
        for (int i = 0; i < nFields; i++) {
            InputField field = (InputField) getMembers().get(i);
            String xmlFieldId = field.getId().getInternalRep();
            inputFieldMap.put(xmlFieldId, field);
        }
        try {
            Document inputFieldViewDoc = XMLUtil.parse(inputFieldViewXml, false);
            Element inputFieldView = inputFieldViewDoc.getDocumentElement();
            NodeList initializationList =
                inputFieldView.getElementsByTagName("Initialization");
            // getElementsByTagName searches every descendant, so only the first Initialization
            // element anywhere under the root is used. If there is none, a WarrantyException is
            // thrown before any Interaction is read.
            Element initialization = (Element) initializationList.item(0);
            if (initialization != null) {
                parseInitializationElement(initialization, inputFieldMap);
            }
            else {
                throw new WarrantyException(ErrorCode.INPUT_FIELD_VIEW_PARSE_ERROR);
            }
            // Interactions are parsed after initialization, so the clones they take of members
            // already carry the initial values and settings.
            NodeList interactionList =
                inputFieldView.getElementsByTagName("Interaction");
            int nInteractions = interactionList.getLength();
            for (int i = 0; i < nInteractions; i++) {
                Element interaction = (Element) interactionList.item(i);
                parseInteraction(interaction, inputFieldMap);
            }
        } catch(SAXException e) {
            throw new WarrantyException(ErrorCode.INPUT_FIELD_VIEW_PARSE_ERROR_EXPLAIN, 
                                        new String[]{e.getLocalizedMessage()});            
        } catch(IOException e) {
            throw new WarrantyException(ErrorCode.INPUT_FIELD_VIEW_PARSE_ERROR);
        }
        // copy the category of matching possible values onto the current values
        nFields = getMembers().size();
        for (int i=0;i<nFields;i++) {
        	InputField field = (InputField) getMembers().get(i);
        	List currentValues = field.getCurrentValues();
        	List possibleValues = field.getPossibleValues();
        	int nCurrValues = currentValues.size();
        	for (int j=0;j<nCurrValues;j++) {
        		InputFieldValue cv = (InputFieldValue) currentValues.get(j);
        		int idx = possibleValues.indexOf(cv);
        		if (idx >= 0) {
        			InputFieldValue pv = (InputFieldValue) possibleValues.get(idx);
        			cv.setCatetory(pv.getCategory());
        		}
        	}
        }
        _initialized = true;
    }
    
    public boolean isInitialized() {
        return _initialized;
    }
    
    /**
     * Applies each Field element of the Initialization section to the member with that fieldId, in
     * this order: visibility, required flag, selection bounds, possible values, selections,
     * constraints. Because getElementsByTagName is recursive, Value, SelectedValue and Constraints
     * elements are collected from anywhere inside the Field element.
     */
    private void parseInitializationElement(Element initialization, 
                                            Map inputFieldMap) 
    {
        NodeList fields = initialization.getElementsByTagName("Field");
        int nFields = fields.getLength();
        for (int i = 0; i < nFields; i++) {
            Element initField = (Element) fields.item(i);
            String fieldId = initField.getAttribute("fieldId");
            InputField inputField = (InputField) inputFieldMap.get(fieldId);
            
            // An unknown ID is logged to standard error and skipped, so the remaining fields are
            // still configured.
            if (inputField == null) {
                System.err.println("Input Field View contains unknown input field identifier, ignoring: " + fieldId);
                continue;
            }

            // The defaults are: not required, visible, and the field's current minimum and
            // maximum, so leaving out a bound leaves it unchanged.
            boolean requiresValue = XMLUtil.readBooleanAttribute(initField, "requiresValue", false);
            boolean isFieldVisible = XMLUtil.readBooleanAttribute(initField, "isFieldVisible", true);
            int minSelections = XMLUtil.readIntegerAttribute(initField, "minSelections", inputField.getMinCurrentValues());
            int maxSelections = XMLUtil.readIntegerAttribute(initField, "maxSelections", inputField.getMaxCurrentValues());
            
            // This section can only choose ENABLED or DISABLED; HIDDEN is available only through
            // the fieldVisibility attribute of interaction fields, read by getVisiblility.
            inputField.setVisibility((isFieldVisible?VisibilityType.ENABLED:VisibilityType.DISABLED));
            inputField.setFieldRequired(requiresValue);
            inputField.setMinMaxCurrentValues(minSelections, maxSelections);
            inputField.setFieldRequired(requiresValue);
            NodeList values = initField.getElementsByTagName("Value");
            // Explicit Value elements replace the possible values. A valueLookup where clause is
            // used only when there is no Value element.
            if (values.getLength() > 0) {
                initializeFieldValues(inputField, values);
            }
            else {
                NodeList valueLookups = initField.getElementsByTagName("valueLookup");
                if (valueLookups.getLength() > 0) {
                    initializeFieldValueLookup(inputField, (Element) valueLookups.item(0));
                }
            }
            // Selections are applied after the possible values, because selectFieldValues resolves
            // texts against the field's possible values.
            NodeList selectedValues = initField.getElementsByTagName("SelectedValue");
            if (selectedValues.getLength() > 0) {
                selectFieldValues(inputField, selectedValues);
            }
            // Only the first Constraints element counts, and its rules go into the holder-wide
            // validation maps.
            NodeList constraintsList = initField.getElementsByTagName("Constraints");
            if (constraintsList.getLength() > 0) {
                Element constraints = (Element) constraintsList.item(0);
                setConstraints(inputField, constraints, inputFieldMap, _intraFieldValidation, _interFieldValidation);
            }
        }
    }
    
    /**
     * Builds a new possible-value list from the Value elements, in document order. For an analysis
     * option whose name getsValuesFromCREATEAOXMLMacro accepts, the current values are rebuilt in
     * their old order from the new possible values with the same actual value, and any that have
     * no match are dropped. Example: current [B, A] with new possible [A, C, B] becomes [B, A]
     * made of the new objects, while current [D] becomes []. Other fields keep their current
     * values untouched.
     */
    private void initializeFieldValues(InputField field, NodeList valueElements) {
        int nValues = valueElements.getLength();
        ArrayList possibleValues = new ArrayList(nValues);
        for (int i = 0; i < nValues; i++) {
            Element valueElement = (Element) valueElements.item(i);
            InputFieldValue possValue = parseValueElement(field, valueElement);
            possibleValues.add(possValue);
        }
        if (field instanceof AnalysisOption && AnalysisOption.getsValuesFromCREATEAOXMLMacro(field.getName())) {
            // preserve the order of the existing current values
            List newCurrentValues = new ArrayList(field.getCurrentValues().size());
            Iterator oldCurrentValues = field.getCurrentValues().iterator();
            while (oldCurrentValues.hasNext()) {
                InputFieldValue cv = (InputFieldValue)oldCurrentValues.next();
                Iterator possibleValuesItr = possibleValues.iterator();
                while (possibleValuesItr.hasNext()) {
                    InputFieldValue pv = (InputFieldValue)possibleValuesItr.next();
                    if (cv.getActualValue().equals(pv.getActualValue())) {
                        newCurrentValues.add(pv);
                        break;
                    }
                }
            }
            field.setPossibleValues(possibleValues);
            field.setCurrentValues(newCurrentValues);
        }
        else {
        	field.setPossibleValues(possibleValues);
        }
    }

    /**
     * Builds one value from a Value element: the element text is the actual value and the label
     * attribute is the label. Without a category attribute, an existing possible value with the
     * same actual value is reused as is, so its own label and category stay and the rewritten
     * label is not used. With a category, a new value is made whose category ID and name are both
     * the attribute text. The extra attributes are then set on the chosen object, and a reused
     * possible value is changed in place.
     */
    private InputFieldValue parseValueElement(InputField field, Element valueElement) {
        String value = XMLUtil.readText(valueElement);
        String label = valueElement.getAttribute("label");
        
        // Every occurrence of the session currency label is replaced by the user's label when the
        // two differ. Example: a label "COST (EUR)" with session label "EUR" and user label "USD"
        // becomes "COST (USD)".
        if (_sastrustCurrLabel!=null && label.contains(_sastrustCurrLabel))
        {
        	if (!_userCurrLabel.equals(_sastrustCurrLabel))
        	{
	        	String correctUserCurrlabel = label.replace(_sastrustCurrLabel, _userCurrLabel);
	        	label = correctUserCurrlabel;
        	}
        }
        
        // The empty default lets a missing category attribute and an empty one take the same path.
        String category = XMLUtil.readStringAttribute(valueElement, "category", "");
        InputFieldValue valueObj = null;
        
		if (category.length() <= 0) {
			Iterator itr = field.getPossibleValues().iterator();
			while (itr.hasNext()) {
				InputFieldValue pv = (InputFieldValue) itr.next();

				if (pv.getActualValue().equals(value)) {
					valueObj = pv;
					break;
				}
			}
		} else {
			valueObj = new InputFieldValue(value, label,
					new InputFieldValueCategory(new ID(category), category));
		}
        if (valueObj == null) {
            valueObj = new InputFieldValue(value, label, null);
        }
        
        // These three attributes default to null when they are absent.
        String dataTypeGroup = XMLUtil.readStringAttribute(valueElement,
		"datatypegroup", null);

		String name = XMLUtil
				.readStringAttribute(valueElement, "name", null);
		
		String dataTypeDetail = XMLUtil.readStringAttribute(valueElement,
		"datatypedetail", null);
		
		valueObj.setAdditionalAttributes(dataTypeGroup,name,dataTypeDetail);
        return valueObj;
    }

    /**
     * The element text becomes the where clause of the field's lookup table. Empty text is stored
     * as null, and null text stays null.
     */
    private void initializeFieldValueLookup(InputField field, Element valueLookupElement) {
        String whereClause = XMLUtil.readText(valueLookupElement);
        field.getLookupTable().setWhereClause(
            whereClause!=null && whereClause.length()<=0? null : whereClause);
    }
    
    /**
     * Replaces the field's current values with the values named by SelectedValue texts, in
     * document order. Blank texts are skipped. A text that matches a possible value's actual value
     * selects that object once, however often it is repeated. Any other text is parsed by the
     * field's validator and added without a duplicate check. Example: with possible values A and
     * B, the texts "A", "A", "5" give [A, parsed 5].
     */
    private void selectFieldValues(InputField field, NodeList selectedValueElements) {
        int nValues = selectedValueElements.getLength();
        ArrayList currentValues = new ArrayList(nValues);
        for (int i = 0; i < nValues; i++) {
            Element valueElement = (Element) selectedValueElements.item(i);
            String xmlValue = XMLUtil.readText(valueElement);
            if (xmlValue == null || xmlValue.length() <= 0)
                continue;
            InputFieldValue selectedFieldValue = null;
            Iterator itr = field.getPossibleValues().iterator();
            while (itr.hasNext()) {
                InputFieldValue pv = (InputFieldValue) itr.next();
                if (pv.getActualValue().equals(xmlValue)) {
                    selectedFieldValue = pv;
                    break;
                }
            }
            if (selectedFieldValue != null) {
                boolean found = false;
                Iterator itr1 = currentValues.iterator();
                while (itr1.hasNext()) {
                    InputFieldValue cv = (InputFieldValue) itr1.next();
                    if (cv.getActualValue().equals(xmlValue)) {
                        found = true;
                        break;
                    }
                }
                if (!found){
                    currentValues.add(selectedFieldValue);
                }
            } else {
                Object value = field.getValidator().parseValue(xmlValue);
                currentValues.add(value);
            }
        }

        // keep the 'keep current values if valid' marker if the field already carries it
        if (field.getCurrentValues().contains(KEEP_CURRENT_VALUES_IF_VALID)) {
            currentValues.add(KEEP_CURRENT_VALUES_IF_VALID);
        }
        field.setCurrentValues(currentValues);
    }

    /**
     * Reads Validate elements into comparisons of this field with a fixed value parsed by its
     * validator, and CompareFields elements into comparisons with another field; the operator
     * defaults to EQ in both. Each non-empty list is stored under this field's ID in the given
     * maps and replaces any list already there. Initialization passes the holder's own maps, while
     * parseInteraction passes maps that belong to the interaction.
     */
    private void setConstraints(InputField field, 
                                Element constraints, Map inputFieldMap,
                                Map intraFieldValidation,
                                Map interFieldValidation) {
        NodeList fieldValidationList = constraints.getElementsByTagName("Validate");
        int nValidations = fieldValidationList.getLength();
        ArrayList validations = new ArrayList();
        for (int i = 0; i < nValidations; i++) {
            Element validate = (Element) fieldValidationList.item(i);
            ComparisonOperator op = 
                    readComparisonOperatorAttribute(validate, "compareOp", 
                                                    ComparisonOperator.EQ);
            String xmlValue = XMLUtil.readText(validate);
                Object value = field.getValidator().parseValue(xmlValue);
            InputFieldValueComparison comparison = new InputFieldValueComparison(field.getId(), value, op);
            validations.add(comparison);
        }
        if (!validations.isEmpty()) {
            intraFieldValidation.put(field.getId(), validations);
        }
        NodeList fieldComparisonList = 
                constraints.getElementsByTagName("CompareFields");
        int nComparisons = fieldComparisonList.getLength();
        ArrayList comparisons = new ArrayList(nComparisons);
        for (int i = 0; i < nComparisons; i++) {
            Element compareFields = 
                (Element) fieldComparisonList.item(i);
            String xmlId = compareFields.getAttribute("fieldId");
            InputField target = (InputField) inputFieldMap.get(xmlId);
            
            // An unknown target field is logged and skipped; the comparisons already gathered are
            // still stored.
            if (target == null) {
                System.err.println("CompareFields in initialization section of Input Field View references an unknown field, ignoring: " + xmlId);
            }
            else {
                ComparisonOperator op = 
                    readComparisonOperatorAttribute(compareFields, "compareOp", 
                                                    ComparisonOperator.EQ);
                InputFieldComparison comparison = new InputFieldComparison(field.getId(), op, target.getId());
                comparisons.add(comparison);
            }
            if (!comparisons.isEmpty()) {
                interFieldValidation.put(field.getId(), comparisons);
            }
        }
    }

    /**
     * Turns one Interaction element into an InputFieldInteraction. FieldSelected elements become
     * conditions. Field elements become cloned field states to install when the conditions hold,
     * and their Constraints go into validation maps local to this interaction. Every member named
     * in either role is flagged as having dependents; that flag is what makes updateInputFields
     * evaluate interactions when the member changes. The interaction is kept only if at least one
     * condition was built.
     */
    private void parseInteraction(Element interactionElement, 
                                  Map inputFieldMap) {
        // If the conditionOp attribute is missing or unrecognised, the conditions are combined
        // with AND.
        BooleanOperator conditionOp =
            readBooleanOperatorAttribute(interactionElement, "conditionOp", 
                                         BooleanOperator.AND);
        NodeList fieldSelectedList =
            interactionElement.getElementsByTagName("FieldSelected");
        int nFieldSelected = fieldSelectedList.getLength();
        // Without any FieldSelected element nothing is flagged or stored.
        if (nFieldSelected < 1) {
            System.err.println("Interaction element does not contain at least one FieldSelected element, skipping interaction");
            return;
        }
        ArrayList fieldSelections = new ArrayList(nFieldSelected);
        for (int i = 0; i < nFieldSelected; i++) {
            Element fieldSelectedElement = (Element) fieldSelectedList.item(i);
            String xmlId = fieldSelectedElement.getAttribute("fieldId");
            InputField field = (InputField) inputFieldMap.get(xmlId);
            if (field == null) {
                System.err.println("FieldSelected element of Input Field View references an unknown field, ignoring: " + xmlId);
                continue;
            }
            field.setHasDependents(true);
            InputFieldSelection selection = null;
            // logicalNot inverts the test. selectionOp decides whether all listed values (AND) or
            // any of them (OR) must be selected, and defaults to AND.
            boolean applyLogicalNot = 
                XMLUtil.readBooleanAttribute(fieldSelectedElement, "logicalNot", false);
            BooleanOperator selectionOp =
                readBooleanOperatorAttribute(fieldSelectedElement, 
                                             "selectionOp", BooleanOperator.AND);
            NodeList valueElements =
                fieldSelectedElement.getElementsByTagName("Value");
            // The kinds of condition are tried in this order: an explicit Value list (ALL_VALUES),
            // NoValues (the field must have no current values), then AnyValue (the field must have
            // at least one). A FieldSelected element with none of these yields no condition,
            // although the field stays flagged.
            if (valueElements.getLength() > 0) {
                int nValues = valueElements.getLength();
                ArrayList values = new ArrayList(nValues);
                for (int j = 0; j < nValues; j++) {
                    Element valueElement = (Element) valueElements.item(j);
                    // Parsing against the field reuses the field's own possible value objects
                    // where the actual value matches and no category is given.
                    InputFieldValue value = parseValueElement(field, valueElement);
                    values.add(value);
                }
                selection = new InputFieldSelection(field.getId(), 
                                                    values, selectionOp,
                                                    applyLogicalNot,
                                                    InputFieldSelectionValueType.ALL_VALUES);
                
            }
            else {
                NodeList noValuesElements = 
                    fieldSelectedElement.getElementsByTagName("NoValues");
                if (noValuesElements.getLength() > 0) {
                    selection = new InputFieldSelection(field.getId(), 
                                                        new ArrayList(0), selectionOp,
                                                        applyLogicalNot,
                                                        InputFieldSelectionValueType.NO_VALUES);
                }
                else {
                    NodeList anyValueElements = 
                        fieldSelectedElement.getElementsByTagName("AnyValue");
                    if (anyValueElements.getLength() > 0) {
                        selection = new InputFieldSelection(field.getId(), 
                                                    null, selectionOp,
                                                    applyLogicalNot,
                                                    InputFieldSelectionValueType.ANY_VALUE);
                                                    
                    }
                }
            }
            if (selection != null)
                fieldSelections.add(selection);
        }
        
        // Every Field descendant of the interaction element is treated as a changed field.
        NodeList changedFieldList =
            interactionElement.getElementsByTagName("Field");
        int nChangedFields = changedFieldList.getLength();
        List inputFieldChanges = new ArrayList(nChangedFields);
        // aggregates the intra- and inter-field validation implied by 
        // the interaction
        HashMap intraFieldValidation = new HashMap();
        HashMap interFieldValidation = new HashMap();

        for (int j = 0; j < nChangedFields; j++) {
            Element changedFieldElement = (Element) changedFieldList.item(j);
            String fieldId = changedFieldElement.getAttribute("fieldId");
            InputField sourceForChangedField =
                (InputField) inputFieldMap.get(fieldId);
            if (sourceForChangedField == null) {
                System.err.println("Field element in Input Field View interaction references an unknown field, ignoring: " + fieldId);
                continue;
            }
            sourceForChangedField.setHasDependents(true);
            // The state is recorded on a clone, so the member itself stays unchanged until the
            // interaction fires.
            InputField changedField = (InputField) sourceForChangedField.clone();
            boolean requiresValue = 
                XMLUtil.readBooleanAttribute(changedFieldElement, "requiresValue",
                                             false);
            
            // defaults to a minimum of one selection when not specified
            int minSelections = 
                XMLUtil.readIntegerAttribute(changedFieldElement, "minSelections", 
                                             1);
            // The default maximum depends on whether the field is a range. Unlike the
            // Initialization section, where omitted bounds keep the field's own values, these
            // defaults apply whenever the attributes are missing.
            int maxSelections = 
                XMLUtil.readIntegerAttribute(changedFieldElement, "maxSelections", 
                                             (changedField.isRange()?1073741823:Integer.MAX_VALUE));
            
            changedField.setVisibility(getVisiblility(changedFieldElement));
            changedField.setFieldRequired(requiresValue);
            changedField.setMinMaxCurrentValues(minSelections, maxSelections);
            NodeList valueList =
                changedFieldElement.getElementsByTagName("Value");
            Element valueLookup =
                XMLUtil.getChildElementByName(changedFieldElement, "ValueLookup");
            Element clearField =
                XMLUtil.getChildElementByName(changedFieldElement, "ClearField");
            Element resetField =
                XMLUtil.getChildElementByName(changedFieldElement, "ResetField");
            XMLUtil.getChildElementByName(changedFieldElement, "NoPredefinedValues");
            // Value elements, ValueLookup and ClearField exclude one another and are tried in that
            // order; ClearField sets the clone's current values to null.
            if (valueList.getLength() > 0) {
                initializeFieldValues(changedField, valueList);
            }
            else if (valueLookup != null) {
                initializeFieldValueLookup(changedField, valueLookup);
            }
            else if (clearField != null) {
                changedField.setCurrentValues(null);
            }
            // A ResetField with keepCurrentValuesIfValid set to true puts the marker in place of
            // the current values; updateInputFields later swaps it for the old selections that are
            // still possible.
            if (resetField != null && 
                XMLUtil.readBooleanAttribute(resetField, 
                                             "keepCurrentValuesIfValid", false)) 
            {
            	changedField.setCurrentValue(KEEP_CURRENT_VALUES_IF_VALID);
            }
            NodeList selectedValueList =
                changedFieldElement.getElementsByTagName("SelectedValue");
            if (selectedValueList.getLength() > 0) {
                selectFieldValues(changedField, selectedValueList);
            }
            NodeList constraintsList =
                changedFieldElement.getElementsByTagName("Constraints");
            if (constraintsList.getLength() > 0) {
                Element constraintsElement = (Element) constraintsList.item(0);
                setConstraints(changedField, constraintsElement, inputFieldMap,
                               intraFieldValidation, interFieldValidation);
            }
            inputFieldChanges.add(changedField);
        }

        // add the current interaction
        if (!fieldSelections.isEmpty()) {
            // The change list and the local validation maps go into the interaction even when they
            // are empty.
            InputFieldInteraction interaction = 
                new InputFieldInteraction(fieldSelections, conditionOp, 
                                          inputFieldChanges,
                                          intraFieldValidation, 
                                          interFieldValidation);
            _interactions.add(interaction);
        }
    }
    
    /**
	 * Gets visiblility type. if fieldVisibility attribute is present then it 
	 * takes priority over isFieldVisible.
	 */
	private VisibilityType getVisiblility(Element changedFieldElement) {
        boolean isFieldVisible = 
        XMLUtil.readBooleanAttribute(changedFieldElement, "isFieldVisible", 
                                     true);

        VisibilityType visibilityType;        
        String visibility = changedFieldElement.getAttribute("fieldVisibility");
        // A non-blank fieldVisibility overrides isFieldVisible and is compared without regard to
        // case. Example: "hidden" gives HIDDEN, "Disabled" gives DISABLED, and any other non-blank
        // text gives ENABLED.
        if(visibility != null && visibility.trim().length() > 0) 
        {
        	visibilityType = visibility.equalsIgnoreCase("HIDDEN")?VisibilityType.HIDDEN:
        		visibility.equalsIgnoreCase("DISABLED")?VisibilityType.DISABLED:VisibilityType.ENABLED;
        }
        else
        {
        	visibilityType = (isFieldVisible?VisibilityType.ENABLED:VisibilityType.DISABLED);
        }
        
		return visibilityType;
	}

    /**
     * Applies a user change to one field. It checks FROM_TO ranges in pairs, merges the change
     * into the held member, then checks the field's intra-field and inter-field rules and throws
     * WarrantyException at the first failure. Because the merge comes first, the member already
     * carries the new values when such an exception is thrown. Finally, dependents are handled: a
     * field in a related-fields group refreshes that group, and any other field evaluates each
     * interaction conditioned on it. A null field is ignored.
     */
    public void updateInputFields (InputField changedField) throws WarrantyException {
        
        if (changedField == null) {
            return;
        }

        // FROM_TO values are read as from/to pairs. Example: [1, 5, 7, 3] checks 1 against 5,
        // which passes, then 7 against 3, which throws the range error.
        if(RangeType.FROM_TO.equals(changedField.getRangeType())) {
            List values = changedField.getCurrentValues();
            int i = 0;
            int nValues = values.size();
            while (i < nValues) {
                InputFieldValue v1 = (InputFieldValue) values.get(i++);
                InputFieldValue v2 = (InputFieldValue) values.get(i++);
                if (changedField.getValidator().compare(v1.getActualValue(), v2.getActualValue()) > 0) {
                    throw new WarrantyException(ErrorCode.RANGE_FIRST_GREATER_THAN_SECOND_ERROR);
                }
            }
        }
        // merge the changes into the held member
        InputField member = findMember(changedField.getId());
        // If the caller passed the member object itself, there is nothing to merge.
        if (changedField != member)
        {
            InputFieldHolder.mergeInputField(changedField, findMember(changedField.getId()));
        }
 
        // determine if the changes made meet intraFieldValidation criteria
        List intraFieldValidations = (List)_intraFieldValidation.get(changedField.getId());
        // The actual value of every current value is tested against every rule. Example: a GTE
        // rule with value 10 passes the current value 12 and throws on 8.
        if (intraFieldValidations != null && !intraFieldValidations.isEmpty()) {
            List values = changedField.getCurrentValues();
            int nValues = values.size();
            for (int i=0;i<nValues;i++) {
                InputFieldValue value = (InputFieldValue)values.get(i);
                int nComparisons = intraFieldValidations.size();
                for (int j=0;j<nComparisons;j++) {
                    InputFieldValueComparison comparison = (InputFieldValueComparison) intraFieldValidations.get(j);
                    if (!compareInputFieldValues(value.getActualValue(), 
                                                 comparison.getOperator(), 
                                                 comparison.getValue(), changedField.getValidator())) 
                    {
                        throwIntraFieldValidationException(changedField.getLabel(), comparison);
                    }
                }
            }
        }

        // determine if the changes made meet interFieldValidation criteria
        List interFieldValidations = (List)_interFieldValidation.get(changedField.getId());
        // Every source value is compared with every target value. Example: with LT, a source of
        // [3] against a target of [5, 2] passes 3<5 and throws on 3<2. Rules whose target is not a
        // member are skipped.
        if (interFieldValidations != null && !interFieldValidations.isEmpty()) {
            int nComparisons = interFieldValidations.size();
            for (int i=0;i<nComparisons;i++) {
                InputFieldComparison comparison = (InputFieldComparison) interFieldValidations.get(i);
                InputField targetField = findMember(comparison.getTargetFieldId());
                if (targetField != null) {
                    List sourceValues = changedField.getCurrentValues();
                    List targetValues = targetField.getCurrentValues();
                    int nSourceValues = sourceValues.size();
                    for (int j=0;j<nSourceValues;j++) {
                        InputFieldValue source = (InputFieldValue) sourceValues.get(j);
                        int nTagetValues = targetValues.size();
                        for (int k=0;k<nTagetValues;k++) {
                            InputFieldValue target = (InputFieldValue) targetValues.get(k);
                            if (!compareInputFieldValues(source, 
                                                         comparison.getOperator(), 
                                                         target, changedField.getValidator())) 
                            {
                                throwInterFieldValidationException(changedField.getLabel(), comparison.getOperator(),targetField.getLabel());
                            }
                        }
                    }
                }
            }
        }

        // handle interactions implied by the changed field
        if (changedField.hasDependents()) {
        	InputFieldGroup group = findGroup(changedField.getGroupId(), getGroups());
        	if (group != null && InputFieldGroupChildType.RELATED_FIELDS.equals(group.getChildType())) {
        		updateSmartFilter(changedField);
        	}
        	else {
        		int nInteractions = _interactions.size();
        		for (int i = 0; i < nInteractions; i++) {
        			InputFieldInteraction interaction = (InputFieldInteraction) _interactions.get(i);
        			// A condition counts as met if any one of the four tests passes for its field.
        			// An AND interaction needs every condition met, and an OR interaction needs at
        			// least one. Example: with two conditions of which one is met, an OR
        			// interaction fires and an AND interaction does not.
        			if (interaction.hasCondition(changedField.getId())) {
        				List conditions = interaction.getConditions();
        				int nConditions = conditions.size();
        				int nConditionsMet = 0;
        				for (int j = 0;j < nConditions; j++) {
        					InputFieldSelection condition = (InputFieldSelection) conditions.get(j);
        					InputField field = findMember(condition.getFieldId());
        					if (isANDMet(condition, field) ||
        							isORMet(condition,field) ||
        							isAnyValueMet(condition,field) ||
        							isNoValuesMet(condition,field)) {
        						nConditionsMet++;
        					}
        				}
        				if ((BooleanOperator.AND.equals(interaction.getConditionOp()) &&
        						nConditionsMet == nConditions) 
        						||
        						((BooleanOperator.OR.equals(interaction.getConditionOp()) && 
        								nConditionsMet > 0))) 
        				{
        					List fieldChanges = interaction.getInputFieldChanges();
        					int nChanges = fieldChanges.size();
        					for (int j = 0; j < nChanges; j++) {
        						InputField newFieldState = (InputField) fieldChanges.get(j);
        						// changes are applied to a clone of the field so we don't mess up the original
        						newFieldState = (InputField) newFieldState.clone();
        						// The matching member, found by indexOf, is replaced by the new
        						// state; if none matches, the state is appended as a new member.
        						int idx = getMembers().indexOf(newFieldState);
        						if (idx > -1) {
        							InputField oldFieldState = (InputField) getMembers().get(idx);
        							List oldCurrentValues = oldFieldState.getCurrentValues();
        							List newPossibleValues = newFieldState.getPossibleValues();
        							List newCurrentValues = newFieldState.getCurrentValues();
        							// 'keep current values if valid': carry over the old current
        							// values that are still possible values of the new state
        							if (!newCurrentValues.isEmpty() && newCurrentValues.contains(KEEP_CURRENT_VALUES_IF_VALID)) {
        								newCurrentValues.remove(KEEP_CURRENT_VALUES_IF_VALID);
            							int nOldCurrentValues = oldCurrentValues.size();
            							// Example: old current values [A, B], new possible values
            							// [B, C] and new current values [marker] give [B].
            							for (int k=0;k<nOldCurrentValues;k++) {
            								InputFieldValue oldCurrentValue = (InputFieldValue) oldCurrentValues.get(k);
            								if (newPossibleValues.contains(oldCurrentValue) && !newCurrentValues.contains(oldCurrentValue)) {
            									newCurrentValues.add(oldCurrentValue);
            								}
            							}
        							}
        							getMembers().set(idx,newFieldState);
        						} else {
        							getMembers().add(newFieldState);
        						}
        						// Rules that the interaction defines for this field replace the
        						// holder's rules; fields for which the interaction has no rules
        						// keep the ones they had.
        						List intra = interaction
        						.getIntraFieldValidation(newFieldState.getId());
        						if (intra != null) {
        							_intraFieldValidation.put(newFieldState.getId(), intra);
        						}
        						List inter = interaction
        						.getInterFieldValidation(newFieldState.getId());
        						if (inter != null) {
        							_interFieldValidation.put(newFieldState.getId(), inter);
        						}
        					}
        				}
        			}
        		}
        	}
        }
    }

	/**
	 * Passes the list that findFieldsInGroup returns for the field's group to the table factory,
	 * and merges the returned fields back into that list. This happens only when an application
	 * instance exists and the list holds more than one field. Any exception, checked or not, is
	 * rethrown wrapped in a WarrantyException.
	 */
	private void updateSmartFilter(InputField smartFilterAttribute) throws WarrantyException {
		   
		WarrantyAnalysisApplication app = WarrantyAnalysisApplication.getInstance();
		if (app !=null)
		{
			List smartFilter = findFieldsInGroup(smartFilterAttribute.getGroupId(), getMembers());
			if (smartFilter != null && smartFilter.size()>1) 
			// # fields in the smart filter is 2 or greater only for a smart filter group
			{
				try {
					TableFactoryProxy tableFactoryProxy = app.getTableFactory();
					List revisedSmartFilter = tableFactoryProxy.updateSmartFilter(smartFilter);
					// Returned fields that match a list entry are copied into it; those with no
					// match are appended to that list.
					InputFieldHolder.mergeInputFields(revisedSmartFilter, smartFilter);
				} catch (Exception e) {
					throw new WarrantyException("Caught unchecked exception while validating field values.", e);
				}
			}
		}
	}

     /**
     * Determines if and ANY condition is met based on the current values of 
     * the source field. ANY condition is met if current values exists for source field.
     * The concept of ANY condition is relevant when using conditionOperator AND/OR in interactions.
     * @param condition
     * @param field
     * @return <code>true</code> if any value selected for source field else false.
     */
    private boolean isAnyValueMet(InputFieldSelection condition,
			InputField field) {
		// Only conditions built from AnyValue pass the first test, so this never holds for
		// value-list or NoValues conditions.
		if (condition.isAnyValueSelection() &&  field.hasCurrentValues()) {
			return true;
		}
		return false;
	}

     /**
     * Determines if and NO condition is met based on the current values of 
     * the source field. NO condition is met if current values <b>do not</b> exist for source field.
     * The concept of NO condition is relevant when using conditionOperator AND/OR in interactions.    
      * @param condition
      * @param field
      * @return <code>true</code> if no values selected for source field else false.
      */
     private boolean isNoValuesMet(InputFieldSelection condition,
 			InputField field) {
		// Only conditions built from NoValues pass the first test; a cleared field with no current
		// values then meets them.
		if (condition.isNoValuesSelection() &&  !field.hasCurrentValues()) {
			return true;
		}
		return false;
	}

     /**
     * Applies the interactions of 'ENABLED' members; a field that is 'DISABLED'
	 * keeps its visibility.
	 */
	private void setVisibility() {
		// Iterates over a snapshot of the members. For each ENABLED member, every interaction
		// conditioned on it is evaluated as in updateInputFields. When an interaction fires, each
		// matching member is updated in place: it gets the new possible values and a fresh copy of
		// its own current values, and it takes the new visibility unless it is already DISABLED.
		// Unlike updateInputFields, no member is added or replaced here and the validation rules
		// are left alone.
		ArrayList members = new ArrayList(getMembers());
		int nMembers = members.size();
		for (int m = 0; m < nMembers; m++) {
			InputField member = (InputField) members.get(m);
			if (VisibilityType.ENABLED.equals(member.getVisibility())) {

				int nInteractions = _interactions.size();
				for (int i = 0; i < nInteractions; i++) {
					InputFieldInteraction interaction = (InputFieldInteraction) _interactions
							.get(i);
					if (interaction.hasCondition(member.getId())) {
						List conditions = interaction.getConditions();
						int nConditions = conditions.size();
						int nConditionsMet = 0;
						for (int j = 0; j < nConditions; j++) {
							InputFieldSelection condition = (InputFieldSelection) conditions
									.get(j);
							InputField field = findMember(condition.getFieldId());
							if (isANDMet(condition, field)
									|| isORMet(condition, field) ||
									isNoValuesMet(condition, field) ||
									isAnyValueMet(condition, field)
									) {
								nConditionsMet++;
							}
						}
						if ((BooleanOperator.AND.equals(interaction
								.getConditionOp()) && nConditionsMet == nConditions)
								|| ((BooleanOperator.OR.equals(interaction
										.getConditionOp()) && nConditionsMet > 0))) {
							List fieldChanges = interaction
									.getInputFieldChanges();
							int nChanges = fieldChanges.size();
							for (int j = 0; j < nChanges; j++) {
								InputField newFieldState = (InputField) fieldChanges
										.get(j);
								int idx = getMembers().indexOf(newFieldState);
								if (idx > -1) {
									InputField oldFieldState = (InputField) getMembers()
											.get(idx);
									
									// changes are only applied to possible and current values
									// and to the visibility of fields that are not disabled
									
									// build a new array list so its not just the same list as the new one
									ArrayList currValues = new ArrayList(oldFieldState.getCurrentValues());	
									oldFieldState.setPossibleValues(newFieldState.getPossibleValues());
									oldFieldState.setCurrentValues(currValues);
									if(!VisibilityType.DISABLED.equals(oldFieldState.getVisibility()))
									{
										oldFieldState.setVisibility(newFieldState.getVisibility());
									}
								}
							}
						}
					}
				}
			}
		}
	}
    
    private boolean isORMet(InputFieldSelection condition, InputField field) {
        boolean result = false;
        // An OR condition holds when the field's current values contain at least one listed value,
        // or, with logicalNot, none of them. Example: listed [A, B] with current [B, C] is met,
        // and with logicalNot it is not met.
        if (condition.isAllValuesSelection() && isOR(condition)) {
            if (canHandleOR(condition, field)) {
                result = true;
            }
        }
        return result;
    }

    private boolean canHandleOR(InputFieldSelection condition, InputField field) {
        boolean applyLogicalNot = condition.applyLogicalNot();
        boolean doesContainAnyValues = containsAny(field.getCurrentValues(), condition.getValues());
        if (applyLogicalNot) {
            if (!doesContainAnyValues) {
                return true;
            }
        } else if (doesContainAnyValues) {
            return true;
        }
        return false;
    }

    /**
     * An AND condition needs every listed value among the current values, with order and extra
     * values ignored; with logicalNot it needs at least one of them missing. Example: listed [A,
     * B] with current [A, C] fails, and with logicalNot it is met.
     */
    private boolean isANDMet(InputFieldSelection condition, InputField field) {
        boolean result = false;
        if (condition.isAllValuesSelection() && isAND(condition)) {
            if (canHandleAND(condition, field)) {
                result = true;
            }
        }
        return result;
    }

    private boolean canHandleAND(InputFieldSelection condition, InputField field) {
        boolean applyLogicalNot = condition.applyLogicalNot();
        // An empty list of listed values is contained in any list, so such a condition is met
        // unless logicalNot is set.
        boolean doesContainAllValues = (field.getCurrentValues()).containsAll(condition.getValues());
        if (applyLogicalNot) {
            if (!doesContainAllValues) {
                return true;
            }
        } else if (doesContainAllValues) {
            return true;
        }
        return false;
    }
    
    private boolean isAND(InputFieldSelection condition) {
        boolean result = false;
        if (BooleanOperator.AND.equals(condition.getSelectionOp())) {
            result = true;
        }
        return result;
    }
    
    private boolean isOR(InputFieldSelection condition) {
        boolean result = false;
        if (BooleanOperator.OR.equals(condition.getSelectionOp())) {
            result = true;
        }
        return result;
    }
    
    /**
     * Returns true at the first source element that target contains according to equals; an empty
     * source gives false.
     */
    private boolean containsAny(List target, List source) {
        int nSelections = source.size();
        for (int i = 0; i < nSelections; i++) {
            if (target.contains(source.get(i))) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Performs pre-submit checks verifying that any required values have been set
     * and that the user has selected the constraints that are appropriate for the
     * field.
     *
     * @throws WarrantyException thrown if a field has a constraint violation (ie: a
     *                           single selection field has more than one selection).
     */
    public void performPresubmitChecks(boolean honorRequiredFields)
            throws WarrantyException
    {
        // Members are checked in list order, and the first violation ends the loop with an
        // exception.
        int nMembers = getMembers().size();
        for (int i = 0; i < nMembers; i++) {
            InputField field = (InputField) getMembers().get(i);
            // With honorRequiredFields false, a required field with no selections is let through,
            // but any selections it does have must still meet its bounds. Fields that are not
            // required are never checked.
            if (field.isFieldRequired() && 
                (honorRequiredFields || !field.getCurrentValues().isEmpty())) 
            {
                int nSelected = field.getCurrentValues().size();
                // The order of the checks decides which error is reported. Example: three
                // selections with a maximum of 1 give the single-selection error, not the maximum
                // error, and one selection with a minimum of 2 gives the minimum error.
                if (nSelected == 0) {
                    throw new WarrantyException(ErrorCode.REQUIRED_FIELDS_ERROR);
                }
                else if (nSelected > 1 && 
                         field.getMaxCurrentValues() == 1) {
                    throw new WarrantyException(ErrorCode.SINGLE_SELECTION_ERROR);
                }
                else if (nSelected < field.getMinCurrentValues()) {
                    throw new WarrantyException(ErrorCode.MIN_SELECTED_ERROR, new Integer[] {
                        new Integer(field.getMinCurrentValues())
                    });
                }
                else if (nSelected > field.getMaxCurrentValues()) {
                    throw new WarrantyException(ErrorCode.MAX_SELECTED_ERROR, new Integer[] {
                        new Integer(field.getMaxCurrentValues())
                    });
                }
            }
        }
    }
    
    /**
     * @see {@link #performPresubmitChecks(boolean) performPresubmitChecks(true)}
     * @throws WarrantyException
     */
    public void performPresubmitChecks()
    		throws WarrantyException
    {
        performPresubmitChecks(true);
    }

    /**
     * A linear search by ID over the members; it returns the first match, or null when none
     * matches.
     */
    public InputField findMember(ID fieldId) {
        return findInputField(fieldId, getMembers());
    }
    
    
    
    /**
     * Maps the validator's three-way comparison onto the operator. Both values must be non-null
     * and of exactly the same class, otherwise IllegalArgumentException is thrown. Example:
     * compare(3, 5) is below zero, so LT, LTE and NE hold while EQ, GT and GTE do not.
     */
    private boolean compareInputFieldValues(Object sourceValue,
            ComparisonOperator op, Object targetValue, InputFieldValidator validator) {
        if (sourceValue != null && targetValue != null && targetValue.getClass().equals(sourceValue.getClass())) {            
            int comparison = validator.compare(sourceValue, targetValue);
            if (comparison < 0) {
                return op.equals(ComparisonOperator.LT)
                        || op.equals(ComparisonOperator.LTE)
                        || op.equals(ComparisonOperator.NE);
            } else if (comparison > 0) {
                return op.equals(ComparisonOperator.GT)
                            || op.equals(ComparisonOperator.GTE)
                            || op.equals(ComparisonOperator.NE);
            } else {
                return op.equals(ComparisonOperator.EQ)
                            || op.equals(ComparisonOperator.LTE)
                            || op.equals(ComparisonOperator.GTE);
            }
        } else {
            throw new IllegalArgumentException("incorrect value type: " + sourceValue + ", " + targetValue);
        }
    }

    /**
     * Chooses the error code by operator and passes the field's label and the rule's fixed value
     * as message arguments. An operator outside the six listed makes it return without throwing.
     */
    private void throwIntraFieldValidationException(String uiLabel, InputFieldValueComparison comparison) 
    throws WarrantyException {
        Serializable[] args = 
            new Serializable[] { uiLabel, ((Serializable)comparison.getValue()) };
        ComparisonOperator op = comparison.getOperator();
        if (ComparisonOperator.EQ.equals(op)) {
            throw new WarrantyException(ErrorCode.INTRA_FIELD_VALIDATION_ERROR_EQ, args);
        } else if (ComparisonOperator.NE.equals(op)) {
            throw new WarrantyException(ErrorCode.INTRA_FIELD_VALIDATION_ERROR_NE, args);
        } else if (ComparisonOperator.LT.equals(op)) {
            throw new WarrantyException(ErrorCode.INTRA_FIELD_VALIDATION_ERROR_LT, args);
        } else if (ComparisonOperator.GT.equals(op)) {
            throw new WarrantyException(ErrorCode.INTRA_FIELD_VALIDATION_ERROR_GT, args);
        } else if (ComparisonOperator.LTE.equals(op)) {
            throw new WarrantyException(ErrorCode.INTRA_FIELD_VALIDATION_ERROR_LTE, args);
        } else if (ComparisonOperator.GTE.equals(op)) {
            throw new WarrantyException(ErrorCode.INTRA_FIELD_VALIDATION_ERROR_GTE, args);
        }
    }
    
    /**
     * Same choice of error code by operator as for intra-field rules; the message arguments are
     * the labels of the source and target fields.
     */
    private void throwInterFieldValidationException(String sourceUILable, ComparisonOperator op, String targetUILabel) 
    throws WarrantyException {
        Serializable[] args = 
            new Serializable[] { sourceUILable, targetUILabel };
        if (ComparisonOperator.EQ.equals(op)) {
            throw new WarrantyException(ErrorCode.INTER_FIELD_VALIDATION_ERROR_EQ, args);
        } else if (ComparisonOperator.NE.equals(op)) {
            throw new WarrantyException(ErrorCode.INTER_FIELD_VALIDATION_ERROR_NE, args);
        } else if (ComparisonOperator.LT.equals(op)) {
            throw new WarrantyException(ErrorCode.INTER_FIELD_VALIDATION_ERROR_LT, args);
        } else if (ComparisonOperator.GT.equals(op)) {
            throw new WarrantyException(ErrorCode.INTER_FIELD_VALIDATION_ERROR_GT, args);
        } else if (ComparisonOperator.LTE.equals(op)) {
            throw new WarrantyException(ErrorCode.INTER_FIELD_VALIDATION_ERROR_LTE, args);
        } else if (ComparisonOperator.GTE.equals(op)) {
            throw new WarrantyException(ErrorCode.INTER_FIELD_VALIDATION_ERROR_GTE, args);
        }
    }
    
    /**
     * getAttribute gives an empty string for a missing attribute; whenever byXMLName yields null
     * for the text, the default is used.
     */
    private BooleanOperator readBooleanOperatorAttribute(Element node, String attrName, BooleanOperator defaultValue) {
        String xmlSelectionOp = node.getAttribute(attrName);
        BooleanOperator rv = BooleanOperator.byXMLName(xmlSelectionOp);
        if (rv == null) {
            rv = defaultValue;
        }
        return rv;
    }
    
    /**
     * As for boolean operators: when byXMLName yields null, the given default applies.
     */
    private ComparisonOperator readComparisonOperatorAttribute(Element node, String attrName, ComparisonOperator defaultValue) {
        String xmlSelectionOp = node.getAttribute(attrName);
        ComparisonOperator rv = ComparisonOperator.byXMLName(xmlSelectionOp);
        if (rv == null) {
            rv = defaultValue;
        }
        return rv;
    }

    /**
     * Setting metadata enables the product build option methods below; passing null disables them
     * again.
     */
    public void setProductBuildOptionVariableTableMetadata(ProductBuildOptionVariableTableMetadata tableMeta) {
        _pboVarTableMeta = tableMeta;
    }

    public boolean areProductBuildOptionsSupported() {
        return (_pboVarTableMeta != null);
    }

    public ProductBuildOptionVariableTableMetadata getProductBuildOptionVariableTableMetadata() {
        return _pboVarTableMeta;
    }

    /**
     * Requests build options for the given variable table rows from the filter workspace and
     * merges them into the members for each PRODUCT_BUILD_OPTIONS group. The result is null when
     * the rows are null or empty or when no application instance exists. If no such group is
     * found, the IllegalStateException is caught by the same handler and rethrown inside a
     * WarrantyException. The UnsupportedOperationException for a holder without metadata comes
     * before any of this.
     */
    public ID addProductBuildOptions(List pboVarTableRows)
            throws WarrantyException 
    {
        if (!areProductBuildOptionsSupported()) {
            throw new UnsupportedOperationException("Product build options are not supported in this holder.");
        }
        ID pboGroupId = null;
        WarrantyAnalysisApplication app = WarrantyAnalysisApplication.getInstance();
        if (app != null && pboVarTableRows != null && !pboVarTableRows.isEmpty()) {
            try {
                List pbOptions = app.getFilterWorkspace().getProductBuildOptions(_pboVarTableMeta, pboVarTableRows);
                // The options are merged once for every product build options group;
                // the id of the last such group is returned.
                List groups = getGroups().asList();
                int nGroups = groups.size();
                for (int i = 0; i < nGroups; i++) {
                    InputFieldGroup group = (InputFieldGroup) groups.get(i);
                    if (InputFieldGroupChildType.PRODUCT_BUILD_OPTIONS.equals(group.getChildType())) {
                        mergeInputFields(pbOptions, getMembers());
                        pboGroupId = group.getId();
                    }
                }
                if (pboGroupId == null) {
                    throw new IllegalStateException("Product build options group does not exist - check PARMSL metadata.");
                }
            }
            catch(Exception e) {
                // Could not retrieve prouduct build options
                throw new WarrantyException("Caught unchecked exception while retrieving product buld options.", e);
            }
        }
        return pboGroupId;
    }
    
    /**
     * Removes each listed option from the members with List.remove, which matches by equals;
     * entries that are not members are ignored.
     */
    public void removeProductBuildOptions(List pboList)
            throws WarrantyException 
    {
        if (!areProductBuildOptionsSupported()) {
            throw new UnsupportedOperationException("Product build options are not supported in this holder.");
        }
        int nPBOs = pboList.size();
        for (int i = 0; i < nPBOs; i++) {
            ProductBuildOption pbo = (ProductBuildOption) pboList.get(i);
            getMembers().remove(pbo);
        }
    }

    /**
     * Deletes in place through the iterator; it does nothing when product build options are not
     * supported.
     */
    public void removeProductBuildOptionMembers() {
        if (areProductBuildOptionsSupported()) {
            Iterator itr = getMembers().iterator();
            while (itr.hasNext()) {
                InputField f = (InputField) itr.next();
                if (f instanceof ProductBuildOption) {
                    itr.remove();
                }
            }
        }
    }

    /**
     * Returns a new list; it is empty when product build options are not supported.
     */
    public List getProductBuildOptionMembers() {
        ArrayList pboList = new ArrayList();
        if (areProductBuildOptionsSupported()) {
            int nMembers = getMembers().size();
            for (int i = 0; i < nMembers; i++) {
                InputField f = (InputField) getMembers().get(i);
                if (f instanceof ProductBuildOption) {
                    pboList.add(f);
                }
            }
        }
        return pboList;
    }

    public AnalysisType getAnalysisType() {
       return getAnalysisType(getMembers());
    }
    
    /**
     * Reads the analysis type from the leading members. The scan stops at the first member that is
     * not an AnalysisOption and returns the first non-null type found. Example: [option with a
     * null type, option with type T] gives T, while [data attribute, option] gives null.
     */
    public static AnalysisType getAnalysisType(List fields ) {
        AnalysisType rv = null;
        int i = 0;
        int len = fields.size();
        for (; i < len && rv == null; i++) {
            InputField f = (InputField) fields.get(i);
            if (f instanceof AnalysisOption)
                rv = ((AnalysisOption)f).getAnalysisType();
            else {
                break;
            }
        }
        return rv;
    }
    
    public static AnalysisType getAnalysisType(InputFieldHolder holder) {
        if (holder != null) {
            // A null holder gives null instead of failing.
            return getAnalysisType(holder.getMembers());
        }
        return null;
    }

	/**
	 * Finds first occurance of the field matching the <code>fieldId</code>.
	 * 
	 * @param fieldId
	 * @param fields
	 * @return <code>InputField</code> object represented by the <code>fieldId</code>.
	 */
	public static InputField findInputField(ID fieldId, List fields) {
        int len = fields.size();
        for (int i = 0; i < len; i++) {
            InputField field = (InputField) fields.get(i);
            if (field.getId().equals(fieldId)) {
                return field;
            }
        }
        return null;
    }
    
	public static InputField findInputFieldByName(String fieldName, List fields) {
		int len = fields.size();
		for (int i = 0; i < len; i++) {
			InputField field = (InputField) fields.get(i);
			// Compares names with equals and returns the first match; no match gives null.
			if (field.getName().equals(fieldName)) {
				return field;
			}
		}
		return null;
	}

	/**
	 * A null groupId gives an empty list, and fields whose group ID is null never match.
	 */
	public static List findInputFieldsInGroup(ID groupId, List inputFields) {
		ArrayList found = new ArrayList();
		if (groupId != null) {
			int nFields = inputFields.size();
			for (int i = 0; i < nFields; i++) {
				InputField field = (InputField) inputFields.get(i);
				if (groupId.equals(field.getGroupId())) {
					found.add(field);
				}
			}
		}
		return found;
	}

	/**
	 * Merges <code>newFields</code> with <code>oldFields</code>. Field which
	 * are not in <code>oldFields</code> will be added to it. Fields found 
	 * by matching on <code>ID</code> are considered to be the same.
	 * 
	 * @param newFields
	 * @param oldFields
	 */
	public static void mergeInputFields(List newFields, List oldFields) {
		// Matching uses indexOf, that is, the fields' equals. A matched new field has its
		// properties copied into the old object, which stays in oldFields. An unmatched one is
		// appended as the same object, so both lists then hold it.
		int len = newFields.size();
		for (int i = 0; i < len; i++) {
			InputField newField = (InputField) newFields.get(i);
			int oldIdx = oldFields.indexOf(newField);
			if (oldIdx != -1) {
				InputField oldField = (InputField) oldFields.get(oldIdx);
				mergeInputField(newField, oldField);
			}
			else {
			    oldFields.add(newField);
			}
		}
	}

	/**
	 * Merges <code>source</code> into <code>target</code>
	 * 
	 * @param source
	 * @param target
	 */
	public static void mergeInputField(InputField source,
			InputField target) {
		// Only range type, current values, exclusion flag, visibility and the keep-when-empty
		// setting come from source; possible values, bounds, the required flag and the group stay
		// as target had them.
		target.setRangeType(source.getRangeType());
		target.setCurrentValues(source.getCurrentValues());
		target.setExclusionFlag(source.getExclusionFlag());
		target.setVisibility(source.getVisibility());
		target.setKeepWhenNoCurrentValues(source.getKeepWhenNoCurrentValues());
		// keep the value search option and, for fields with dependents, the lookup table
		if (source instanceof DataSelectionAttribute) {
			((DataSelectionAttribute) target)
					.setCurrentSearchOption(((DataSelectionAttribute) source)
							.getCurrentSearchOption());
			// target is cast without a check, so whenever source is a DataSelectionAttribute,
			// target has to be one as well.
			if (target.hasDependents()) {
				((DataSelectionAttribute) target)
						.setLookupTable(((DataSelectionAttribute) source)
								.getLookupTable());
			}
		}
	}

	/**
	 * Stricter than equivalentInputFieldLists: besides having the same fields and equivalent
	 * current values, each pair must match in range type and exclusion flag, and data selection
	 * attributes must also match in their current search option.
	 */
	public static boolean identicalInputFieldLists(List l1, List l2) {
        boolean identical = true;
        boolean equivalent = equivalentInputFieldLists(l1,l2);
        if (equivalent) {
            Iterator iter = l1.iterator();
            while (identical && iter.hasNext()) {
                InputField f1 = (InputField)iter.next();
                InputField f2 = findInputField(f1.getId(), l2);
                if (f2 == null || !f1.getRangeType().equals(f2.getRangeType()) || f1.getExclusionFlag() != f2.getExclusionFlag()) {
                    identical = false;
                }
                else if (f1 instanceof DataSelectionAttribute &&
                         Util.unequal(((DataSelectionAttribute)f1).getCurrentSearchOption(), 
                                                   ((DataSelectionAttribute)f2).getCurrentSearchOption())) 
                {
                    identical = false;
                }
            }
        }
        if (!equivalent) {
            identical = false;
        }
        return identical;
    }

	/**
	 * Two list are equivalent if they contain the same group of
	 * <code>InputField</code> s and all the values lists are equivalent.
	 * 
	 * @param l1
	 * @param l2
	 * @return
	 * @see equivalentValueLists
	 */
	public static boolean equivalentInputFieldLists(List l1, List l2) {
		if (l1.size() != l2.size())
			return false;
		else {
			boolean equivalent = true;
			int nfields = l1.size();
			// Each field of l1 is looked up by ID in l2 and must have equivalent current values;
			// the loop stops at the first failure.
			for (int i = 0; i < nfields && equivalent; i++) {
				InputField f1 = (InputField) l1.get(i);
				InputField f2 = findInputField(f1.getId(), l2);
				if (f2 == null
						|| !equivalentValueLists(f1.getCurrentValues(), f2
								.getCurrentValues())) {
					equivalent = false;
				}
			}
			return equivalent;
		}
	}

	// Two list are equivalent if the same group of possible values exists even
	// if they are in different order.
	public static boolean equivalentValueLists(List l1, List l2) {
		// Counts the entries of l1 that have an equal entry in l2. Example: [A, B] against [B, A]
		// gives two matches and is equivalent, while [A, B] against [A, C] gives one and is not.
		int nvalues = l1.size();
		if (l2.size() == nvalues) {
			int nequivalent = 0;
			for (int i = 0; i < nvalues; i++) {
				Object value = l1.get(i);
				for (int j = 0; j < nvalues; j++) {
					if (l2.get(j).equals(value)) {
						nequivalent++;
						break;
					}
				}
			}
			return nequivalent == nvalues;
		}
		return false;
	}

	/**
	 * Searches the group tree's list form by ID; a null tree or no match gives null.
	 */
	public static InputFieldGroup findGroup(ID groupId, Tree groups) {
		if (groups != null) {
			List groupList = groups.asList();
			int nGroups = groupList.size();
			for (int i = 0; i < nGroups; i++) {
				InputFieldGroup group = (InputFieldGroup) groupList.get(i);
				if (group.getId().equals(groupId))
					return group;
			}
		}
		return null;
	}

	/**
	 * Filters the list from asList through its iterator, keeping only groups with the given child
	 * type; a null type returns the list unfiltered.
	 */
	public static List findGroupsHavingChildType(InputFieldGroupChildType type,
			Tree groups) {
		List groupList = groups.asList();
		if (type != null) {
			Iterator itr = groupList.iterator();
			while (itr.hasNext()) {
				InputFieldGroup g = (InputFieldGroup) itr.next();
				if (!type.equals(g.getChildType())) {
					itr.remove();
				}
			}
		}
		return groupList;
	}

	/**
	 * Prunes leaf groups that findFieldsInGroup finds no fields for, and never prunes the root.
	 */
	public static void removeEmptyGroups(Tree groups, List fields) {
		List groupList = groups.asList();
		int nGroups = groupList.size();
		for (int i = 0; i < nGroups; i++) {
			InputFieldGroup group = (InputFieldGroup) groupList.get(i);
			if (groups.isLeaf(group)) {
				List fieldsInGroup = InputFieldHolder.findFieldsInGroup(group
						.getId(), fields);
				if (fieldsInGroup.isEmpty()) {
					if (!groups.isRoot(group)) {
						groups.prune(group);
					}
				}
			}
		}
	} 
	
	/**
	 * Gets the currency label for particular currency code
	 *  
	 * @param currencyList, code (String)
	 * currencyList should be a CurrencyItem object list of available currencies
	 * code specifies the currency code
	 * @return currLabel (String)
	 */
	public String findCurrencyByCode(List currencyList, String code)
	{
		// Returns the upper-cased, trimmed label of the first currency whose code equals the given
		// code, or null; a null code matches nothing.
		CurrencyItem currency = null;
		String currLabel = null;
		
		Iterator i = currencyList.iterator();
	    while(i.hasNext())
	    {
	        CurrencyItem c =(CurrencyItem)i.next();
	        if (c.getCode().equals(code))
	        {
	            currency = c;
	            currLabel = currency.getLabel().toUpperCase().trim();
	            break;
	        }
	    }
	    
	    return currLabel;
   }
}
