/*
 * Fills one Esm model from SAX element callbacks for an exponential smoothing specification.
 * handleElement checks the element name against four names. Each is routed to a handler that reads
 * named attributes through inherited helpers, then sets model fields, adds a parameter component,
 * replaces the transform or fills the forecast-bounds object. The model is created with the
 * handler, and getModel returns that same instance, so it holds whatever the elements seen so far
 * supplied.
 */
package com.ralnoro.analytics.forecasting.client.impl.models.parsers;

import com.ralnoro.analytics.forecasting.client.api.model.support.EsmComponent;
import com.ralnoro.analytics.forecasting.client.api.model.support.EsmForecastBounds;
import com.ralnoro.analytics.forecasting.client.api.model.support.Transform;
import com.ralnoro.analytics.forecasting.client.api.models.Esm;
import com.ralnoro.analytics.forecasting.client.api.models.ForecastModel;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 
 * Handler for ESM (Exponential Smoothing Model) specifications
 *
 */
public class EsmSpecHandler extends ModelSpecHandler {
	
	//
	// Instance Data
	//
	private Esm _model = new Esm();
	
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.impl.models.parsers.ModelSpecHandler#handleSpecTag(org.xml.sax.Attributes)
	 */
	@Override
	protected void handleSpecTag (Attributes attrs){
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.impl.models.parsers.ModelSpecHandler#handleElement(java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	protected void handleElement(String elementName, Attributes attrs)  throws SAXException{
		// Names are compared exactly and independently; an unrecognised element is ignored rather
		// than rejected.
		if (elementName.equals("ESMSpecTable"))
			handleESMSpecTable(attrs);
		if (elementName.equals("ESMParameter")) 
			handleEsmComponent(attrs);
		if (elementName.equals("ESMTransform")) 
			handleESMTransform(attrs);
		if (elementName.equals("ESMForecastBounds")) 
			handleEsmForecastBounds( attrs);
	}
	
	@Override
	public void endElement(String namespaceURI, String sName,	String qName) throws SAXException {
		// Only resolves the element name; closing tags cause no change to the model.
		String eName = sName; /* element name*/
		if ("".equals(eName)) eName = qName;
	}

	/*
	 *  Process the ESM specification table attributes
	 */
	private void handleESMSpecTable( Attributes attrs){
		String label = getAttributeValueNamed(attrs, "label");
		
		getAttributeValueNamed(attrs, "name");		// name is not stored
		
		String component = getAttributeValueNamed(attrs, "component");
		String forecastMethod = getAttributeValueNamed(attrs, "modelCode");
		String selectionCode = getAttributeValueNamed(attrs, "selectionCode");
		Boolean noestimate =  getAttributeBooleanValueNamed(attrs, "noEstimate");
		Boolean stability = getAttributeBooleanValueNamed(attrs, "stability");

		// An empty label leaves the model's user name as it was, so only a non-empty label
		// overrides it.
		if (0 < label.length()) _model.setUserName(label);
		
		_model.setComponent(component);
		_model.setForecastMethod(forecastMethod);
		_model.setSelectionCode(selectionCode);
		_model.setNoEstimate(noestimate);
		_model.setStability(stability);

	}
	
	/*
	 *  Process an Initial Value or Upper/Lower Bound
	 */
	private void handleEsmComponent(Attributes attrs){
		
		String  componentName	=  getAttributeValueNamed(attrs, "component");
		Double 	lower			=  getAttributeDoubleValueNamed(attrs, "lower");
		Double	upper 			=  getAttributeDoubleValueNamed(attrs, "upper");
		Double 	parameter	=  getAttributeDoubleValueNamed(attrs, "parameter");
		Boolean noEstimate		=  getAttributeBooleanValueNamed(attrs, "noEstimate");
		
		// The component kind is chosen by its name; each ESMParameter element adds one more
		// component, and its parameter value becomes the initial value.
		EsmComponent component = EsmComponent.createComponent(componentName);
		
		component.setLower(lower);	
		component.setUpper(upper);
		component.setInitialValue(parameter);
		component.setNoEstimate(noEstimate);
		
		_model.addComponent(component);
	
	}

	/*
	 *  Process the Forecast Transform
	 */
	private void handleESMTransform(Attributes attrs){
		
		String type   			=  getAttributeValueNamed(attrs, "code");
		String option			=  getAttributeValueNamed(attrs, "option");
		Double parameter 		=  getAttributeDoubleValueNamed(attrs, "parameter");
		
		// The code attribute picks the transform type and the option becomes its averaging option;
		// a later ESMTransform replaces the earlier one on the model.
		Transform transform = Transform.createTransformType(type);
		
		transform.setAveragingOption(option);
		transform.setParameter(parameter);
		
		_model.setTransform(transform);
	
	}
	
	/*
	 *  Process the ESM Forecast Bounds
	 */
	private void handleEsmForecastBounds(Attributes attrs){
		String code   			=  getAttributeValueNamed(attrs, "code");
		Double lower			=  getAttributeDoubleValueNamed(attrs, "lower");
		Double upper 			=  getAttributeDoubleValueNamed(attrs, "upper");
		
		// Bounds are written into the object the model returns instead of a new one being set on
		// it.
		EsmForecastBounds bounds = _model.getForecastBounds();
		
		bounds.setCode(code);
		bounds.setLowerBound(lower );
		bounds.setUpperBound(upper);
	}

	@Override
	public ForecastModel getModel() {
		return _model;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.impl.models.parsers.ModelSpecHandler#specTagName()
	 */
	@Override
	public String specTagName() {
		return "ESMSpec";
	}
}
