/*
 * Builds a CombinedModel from SAX element callbacks for a model-combination spec. handleElement
 * routes each element name to a handler, and most handlers read their value by attribute position
 * and set one field on the combined model. Each ModelSpec creates a MappedModel that joins the
 * selection list, takes the next free weight slot and becomes the target of later Input and Event
 * elements. UserWeights sizes the weight and model arrays, and WeightValue fills weights by index.
 * Closing ModelCombination attaches the selection list and copies the weights onto the model, so
 * all weights and models must be read before that tag ends.
 */
package com.ralnoro.analytics.forecasting.client.impl.models.parsers;

import com.ralnoro.analytics.forecasting.client.api.model.support.EventEntry;
import com.ralnoro.analytics.forecasting.client.api.models.CombinedModel;
import com.ralnoro.analytics.forecasting.client.api.models.ForecastModel;
import com.ralnoro.analytics.forecasting.client.api.models.HpfModelSelectionList;
import com.ralnoro.analytics.forecasting.client.impl.models.support.MappedModel;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CombinedModelSpecHandler extends ModelSpecHandler {

	private CombinedModel _combinedModel;
	private HpfModelSelectionList _selectionList;
	/**
	 * Both arrays start with 1000 slots and keep them until a UserWeights element replaces them
	 * with arrays of its stated count; a ModelSpec beyond the last free slot still joins the
	 * selection list but gets no weight slot.
	 */
	private double[] _weights = new double[1000]; 
	private MappedModel[] _models = new MappedModel[1000]; 

	public CombinedModelSpecHandler() {
		_combinedModel = new CombinedModel();
		_selectionList = new HpfModelSelectionList();
	}

	protected void handleSpecTag(Attributes attrs){
	}


	/**
	 * Most recent model created by a ModelSpec element; Input and Event elements attach to it, so
	 * they must come after their ModelSpec.
	 */
	private MappedModel _currentModel;

	/**
	 * Handle an individual element within the listType.
	 * @param elementName is the element name  being processed
	 * @param attrs are all the attribute/value pairs for this element
	 * @throws org.xml.sax.SAXException if the element is not handled
	 */
	protected void handleElement(String elementName, Attributes attrs)  throws SAXException{

		// Names are matched case-sensitively except the six weight-option names, which ignore
		// case; any unrecognised name ends the parse with a SAXException.
		if(elementName.equals("ModelCombination")) handleModelCombination(attrs); 
		else if(elementName.equals("ExtendedDescription")) handleExtendedDescription(attrs);
		else if(elementName.equals("Criterion")) handleCriterion(attrs);
		else if(elementName.equals("WeightMethod")) handleWeightMethod(attrs);
		else if(elementName.equals("UserWeights")) handleUserWeights(attrs);
		else if(elementName.equals("WeightValue")) handleWeightValue(attrs);
		else if (elementName.equalsIgnoreCase("AICCOpts")
				|| elementName.equalsIgnoreCase("ERLSOpts")
				|| elementName.equalsIgnoreCase("LADOpts")
				|| elementName.equalsIgnoreCase("NERLSOpts")
				|| elementName.equalsIgnoreCase("NRLSOpts")
				|| elementName.equalsIgnoreCase("NLPOpts")
				) handleWeightOptions(elementName, attrs);
		else if(elementName.equals("EncompassTest")) handleEncompassTest(attrs);
		else if(elementName.equals("MissingMode")) handleMissingMode(attrs);
		else if(elementName.equals("STDERRMode")) handleSTDERRMode(attrs);
		else if(elementName.equals("MissPct")) handleMissPct(attrs);
		else if(elementName.equals("HorizonMissPct")) handleHorizonMissPct(attrs);
		else if(elementName.equals("ModelSpec")) handleModelSpec(attrs);
		else if(elementName.equals("Input")) handleInput(attrs);
		else if(elementName.equals("Event")) handleEvent(attrs);
		else if(elementName.equals("Diagnostics")) handleDiagnostics(attrs);
		else if(elementName.equals("SeasonalityTest")) handleSeasonalityTest(attrs);
		else if(elementName.equals("LogTest")) handleLogTest(attrs);
		else {
			throw new SAXException("ELEMENT: " + elementName + " NOT YET HANDLED IN CombinedModleSpecHandler!");
		}
	}

	private void handleLogTest(Attributes attrs) {
		for(int i=0; i<attrs.getLength(); i++){
			String aName = attrs.getLocalName(i);
		}

	}

	private void handleSeasonalityTest(Attributes attrs) {
		for(int i=0; i<attrs.getLength(); i++){
			String aName = attrs.getLocalName(i);
		}
	}

	private void handleDiagnostics(Attributes attrs) {
		for(int i=0; i<attrs.getLength(); i++){
			String aName = attrs.getLocalName(i);
		}
	}

	private void handleHorizonMissPct(Attributes attrs) {
		for(int i=0; i<attrs.getLength(); i++){
			String aName = attrs.getLocalName(i);
		}
		// The percentage is taken from the first attribute and parsed as an integer, so a
		// non-numeric value throws NumberFormatException; the element's presence alone switches
		// the test on, e.g. a first attribute of 20 enables the test with 20.
		String hormissPercentString = attrs.getValue(0);
		Integer hormissPercentInteger = Integer.valueOf(hormissPercentString);
		_combinedModel.setDoHormisspercentTest(true);
		_combinedModel.setHormisspercent(hormissPercentInteger);
	}

	private void handleMissPct(Attributes attrs) {
		for(int i=0; i<attrs.getLength(); i++){
			String aName = attrs.getLocalName(i);
		}
		String missPercentString = attrs.getValue(0);
		Integer missPercentInteger = Integer.valueOf(missPercentString);
		_combinedModel.setDoMisspercentTest(true);
		_combinedModel.setMisspercent(missPercentInteger);
	}

	private void handleSTDERRMode(Attributes attrs) {
		for(int i=0; i<attrs.getLength(); i++){
			String aName = attrs.getLocalName(i);
		}
		String stderrMode = attrs.getValue(0);
		_combinedModel.setStderrMode(stderrMode);
	}
	private void handleMissingMode(Attributes attrs) {
		for(int i=0; i<attrs.getLength(); i++){
			String aName = attrs.getLocalName(i);
		}
		String missingMode = attrs.getValue(0);
		_combinedModel.setMissingMode(missingMode);
	}

	private void handleEncompassTest(Attributes attrs) {
		for(int i=0; i<attrs.getLength(); i++){
			String aName = attrs.getLocalName(i);
		}
		String encompassTestString = attrs.getValue(0);
		_combinedModel.setEncompassTest(encompassTestString);
		// Any test name other than NONE, in any letter case, enables the test; the name itself is
		// stored either way.
		if(encompassTestString.equalsIgnoreCase("NONE")) {
			_combinedModel.setDoEncompassTest(false);
		} else {
			_combinedModel.setDoEncompassTest(true);
		}
		// SAX Attributes returns null for an index past the end, so the alpha level is optional
		// and stays unset when the element carries only one attribute.
		String encompassTestAlfaString = attrs.getValue(1);
		if(encompassTestAlfaString != null) {
			Double encompassTestAlfaDouble = new Double(encompassTestAlfaString);
			_combinedModel.setEncompassTestAlfa(encompassTestAlfaDouble);
		}
	}

	private void handleWeightMethod(Attributes attrs) {
		for(int i=0; i<attrs.getLength(); i++){
			String aName = attrs.getLocalName(i);
		}
		String weightMethod = attrs.getValue(0);
		_combinedModel.setWeightMethod(weightMethod);
	}

	private void handleWeightOptions(String elementName, Attributes attrs) {
		StringBuilder sb = new StringBuilder();
		// Rebuilds the element as a self-closing tag string, e.g. NLPOpts with a="1" becomes
		// <NLPOpts a="1" /> with a space after the name and after each attribute.
		sb.append("<").append(elementName).append(" ");
		for(int i=0; i<attrs.getLength(); i++){
			String aName = attrs.getLocalName(i);
			String aValue = attrs.getValue(i);
			sb.append(aName).append("=\"").append(aValue).append("\" ");
		}
		sb.append("/>");
		_combinedModel.setWeightMethodOptions(sb.toString());
	}

	private void handleUserWeights(Attributes attrs) {
		for(int i=0; i<attrs.getLength(); i++){
			String aName = attrs.getLocalName(i);
		}
		// The first attribute is the count; 0 leaves both arrays empty, so later ModelSpec entries
		// get no slot and no weights are set. Any ModelSpec or WeightValue already stored is
		// discarded because both arrays are replaced.
		int count = Integer.valueOf(attrs.getValue(0));
		if (count < 0) {
			throw new IllegalArgumentException("Invalid UserWeights count: " + count);
		}
		_weights = new double[count];
		_models = new MappedModel[count];
	}

	private void handleWeightValue(Attributes attrs) {
		for(int i=0; i<attrs.getLength(); i++){
			String aName = attrs.getLocalName(i);
		}
		// The index comes from the first attribute and the weight from the second; both are parsed
		// before the range check, so bad numbers throw NumberFormatException first. With a
		// UserWeights count of 3, index 2 and value 0.5 store 0.5 in slot 2, while index 3 is
		// rejected.
		String indexString = attrs.getValue(0);
		int index = Integer.valueOf(indexString);

		String valueString = attrs.getValue(1);
		double value = Double.valueOf(valueString);
		if (index < 0 || index >= _weights.length) {
			throw new IllegalArgumentException("WeightValue index out of range: " + index);
		}
		_weights[index] = value;
	}

	private void handleCriterion(Attributes attrs) {
		for(int i=0; i<attrs.getLength(); i++){
			String aName = attrs.getLocalName(i);
		}
		String criterion = attrs.getValue(0);
		_combinedModel.setCriterion(criterion);
	}

	private void handleModelCombination(Attributes attrs) {
		for(int i=0; i<attrs.getLength(); i++){
			String aName = attrs.getLocalName(i);
		}
	}

	private void handleExtendedDescription(Attributes attrs) {
		for(int i=0; i<attrs.getLength(); i++){
			String aName = attrs.getLocalName(i);
		}
	}


	@Override
	public void endElement(String namespaceURI, String sName,	String qName) throws SAXException {
		String eName = sName; // element name
		if ("".equals(eName)) {
			eName = qName;
		}
		// Each filled model slot is paired with the weight at the same index, and the loop stops
		// at the first empty slot. Under RANKWGT the key is the slot number, otherwise the model
		// name: models A and B with weights 0.3 and 0.7 give 0->0.3 and 1->0.7, or A->0.3 and
		// B->0.7.
		if(qName.equalsIgnoreCase("ModelCombination")) {
			_combinedModel.setMsl(_selectionList);
			for(int i=0; i<_models.length; i++) {
				MappedModel m = _models[i];
				if(m==null) {
					return;
				}
				if(_combinedModel.getWeightMethod().equalsIgnoreCase("RANKWGT")) {
					_combinedModel.setWeight(Integer.toString(i), _weights[i]);
				} else {
					_combinedModel.setWeight(m.name(), _weights[i]);
				}
			}
		}		
	}
	
	private void handleModelSpec(Attributes attrs) {
		String specName = null;

		// The spec name comes from the file attribute, using the qualified name when no local name
		// is reported; without that attribute the model is created with a null name.
		for(int i=0; i<attrs.getLength(); i++){
			String aName = attrs.getLocalName(i); // Attr name 
			if (aName.equals("")) {
				aName = attrs.getQName(i);
			}
			if (aName.equals("file")) {
				specName = attrs.getValue(i);
			}

		}

		assert(null!=_currentModel);

		// remember this model
		MappedModel mm = new MappedModel(specName);
		// The new model becomes the target for following Input and Event elements and takes the
		// first empty slot in _models, so its weight index follows document order.
		_currentModel = mm;
		_selectionList.add(mm);
		for(int i=0; i<_models.length; i++) {
			MappedModel m = _models[i];
			if(m==null) {
				_models[i] = mm;
				break;
			}
		}

	}



	private void handleEvent(Attributes attrs) {


		String symbolName = null;
		String eventName = null;
		boolean nodiff = false;


		for(int i=0; i<attrs.getLength(); i++){
			String aName = attrs.getLocalName(i); // Attr name 
			if ("".equals(aName)) {
				aName = attrs.getQName(i);
			}
			if (aName.equals("model")) {
				symbolName = attrs.getValue(i);
			}
			if (aName.equals("event")) {
				eventName = attrs.getValue(i);
			}

			// Only the exact value 1 marks the event as no-difference; 0, true or an absent
			// attribute leave it false.
			if (aName.equals("nodiff") && attrs.getValue(i).equals("1")) {
				nodiff = true;
			}
		}


		// These checks run only when assertions are enabled; otherwise missing attributes pass
		// through as nulls.
		assert(null!=_currentModel);
		assert(null!=symbolName);
		assert(null!=eventName);

		EventEntry ee = new EventEntry(eventName,nodiff);
		_currentModel.addEvent(ee, symbolName);
	
	}



	private void handleInput(Attributes attrs) {

		String modelVariableName = null;
		String dataVariableName = null;



		for(int i=0; i<attrs.getLength(); i++){
			String aName = attrs.getLocalName(i); // Attr name 
			if ("".equals(aName)) {
				aName = attrs.getQName(i);
			}
			if (aName.equals("model")) {
				modelVariableName = attrs.getValue(i);
			}
			if (aName.equals("data")) {
				dataVariableName = attrs.getValue(i);
			}
		}



		assert(null!=_currentModel);
		assert(null!=modelVariableName);
		assert(null!=dataVariableName);

		_currentModel.addInput(modelVariableName,dataVariableName);
	}




	@Override
	public ForecastModel getModel() {
		return _combinedModel;

	}

	@Override
	public String specTagName() {
		return "ModelCombination";
	}



}
