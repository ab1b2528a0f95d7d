package com.ralnoro.analytics.forecasting.models.parsers;

import com.ralnoro.analytics.forecasting.model.support.EsmComponent;
import com.ralnoro.analytics.forecasting.model.support.EsmForecastBounds;
import com.ralnoro.analytics.forecasting.model.support.Transform;
import com.ralnoro.analytics.forecasting.models.Esm;
import com.ralnoro.analytics.forecasting.models.ForecastModel;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * EsmSpecHandler is responsible for the content of an &lt;ESMSpec&gt; tag.
 */

/*
 * Sample:
 * 
 * <ESMSpec>    
 *   <ESMParameters>
 *     <ESMSpecTable modelCode="WINTERS_MULTFAC_NOTREND" noEstimate="1" stability="0" label="" name="ESM_6eab5e08-7f59-4041-b0bd-6523b9fbb04a"/>
 *     <ESMTransform code="LOG" option="NONE" parameter="0.0"/>
 *     <ESMParameter component="TREND" lower="0.0" upper="1.0" parameter="0.0" noEstimate="1"/>
 *     <ESMParameter component="LEVEL" lower="0.0" upper="1.0" parameter="0.0" noEstimate="1"/>
 *     <ESMParameter component="SEASONAL" lower="0.0" upper="1.0" parameter="0.0" noEstimate="1"/>
 *     <ESMForecastBounds code="BOTH" lower="0.8" upper="0.95"/>
 *   </ESMParameters>
 * </ESMSpec>    
 */
public class EsmSpecHandler extends ModelSpecHandler
{
	/**
	 * One model per handler; each handled element changes it in place.
	 */
	private Esm _model;

	public EsmSpecHandler()
	{
		_model = new Esm();
	}

	// --------
	// Handling code...
	// --------

	@Override
	protected void handleSpecTag(Attributes attrs)
	{
		// not used at the moment ...
	}

	/**
	 * Handle specific tags for ESM
	 * @param attrs the attributes of the current element.
	 */
	@Override
	protected void handleElement(String elementName, Attributes attrs) throws SAXException
	{
		// Names are matched exactly and with case; wrappers like ESMParameters have no handler and
		// are skipped.
		if (elementName.equals("ESMSpecTable"))
		{
			handleESMSpecTable(attrs);
		}
		if (elementName.equals("ESMParameter"))
		{
			handleEsmComponent(attrs);
		}
		if (elementName.equals("ESMTransform"))
		{
			handleESMTransform(attrs);
		}
		if (elementName.equals("ESMForecastBounds"))
		{
			handleEsmForecastBounds(attrs);
		}
	}

	// --------
	// ------------
	// Setup the model instance based upon the parsed parameters/settings
	// ------------
	// --------

	// <ESMSpecTable label="MyESM" modelCode="TWONWS_ADDFAC_TREND"
	// noEstimate="0" selectionCode="LILC" stability="1"/>
	private void handleESMSpecTable(Attributes attrs)
	{
		String label = getAttributeValueNamed(attrs, "label");
		String name = getAttributeValueNamed(attrs, "name");
		// Absent in the samples, so this is usually an empty string.
		String component = getAttributeValueNamed(attrs, "component");
		String forecastMethod = getAttributeValueNamed(attrs, "modelCode");
		String selectionCode = getAttributeValueNamed(attrs, "selectionCode");
		// Both flags are null when absent, true only for 1, and false for any other integer.
		Boolean noestimate = getAttributeBooleanValueNamed(attrs, "noEstimate");
		Boolean stability = getAttributeBooleanValueNamed(attrs, "stability");

		// Only a non-empty label replaces the user name
		if(0 < label.length() ) {
			_model.setUserName(label);
		}

		_model.setComponent(component);
		_model.setForecastMethod(forecastMethod);
		_model.setSelectionCode(selectionCode);
		_model.setNoEstimate(noestimate);
		_model.setStability(stability);
	}

	// <ESMParameter component="TREND" lower="0.0" upper="0.5" parameter="0.2"
	// noEstimate="0"/>
	private void handleEsmComponent(Attributes attrs)
	{
		String componentName = getAttributeValueNamed(attrs, "component");
		// Missing bounds or a "." value become null and are passed on as is.
		Double lower = getAttributeDoubleValueNamed(attrs, "lower");
		Double upper = getAttributeDoubleValueNamed(attrs, "upper");
		Double parameter = getAttributeDoubleValueNamed(attrs, "parameter");
		Boolean noEstimate = getAttributeBooleanValueNamed(attrs, "noEstimate");

		// A new component is created for every ESMParameter element and handed to the model.
		EsmComponent component = EsmComponent.createComponent(componentName);

		component.setLower(lower);
		component.setUpper(upper);
		component.setInitialValue(parameter);
		component.setNoEstimate(noEstimate);

		_model.addComponent(component);
	}

	// <ESMTransform code="LOG" option="GEOMETRIC_MEAN" parameter="0.0"/>
	private void handleESMTransform(Attributes attrs)
	{
		// ESM reads the transform type from "code", not "transform" as ARIMA does.
		String type = getAttributeValueNamed(attrs, "code");
		String option = getAttributeValueNamed(attrs, "option");
		Double parameter = getAttributeDoubleValueNamed(attrs, "parameter");
		Transform transform = Transform.createTransformType(type);

		transform.setAveragingOption(option);
		transform.setParameter(parameter);

		_model.setTransform(transform);
	}

	// <ESMForecastBounds code="BOTH" lower="25.0" upper="75.0"/>
	private void handleEsmForecastBounds(Attributes attrs) 
	{
		String code = getAttributeValueNamed(attrs, "code");
		Double lower = getAttributeDoubleValueNamed(attrs, "lower");
		Double upper = getAttributeDoubleValueNamed(attrs, "upper");
		// The bounds object belongs to the model and is updated in place, so a later
		// ESMForecastBounds overwrites earlier values.
		EsmForecastBounds bounds = _model.getForecastBounds();

		bounds.setCode(code);
		bounds.setLowerBound(lower);
		bounds.setUpperBound(upper);
	}

	/**
	* Returns the Esm model associated with this parser.
	*/
	@Override
	public ForecastModel getModel()
	{
		return (_model);
	}

	/**
	 * This is the condition where we are leaving the processed ESMSpec.
	 */
	@Override
	public void endElement(String namespaceURI, String sName, // simple name
	                String qName) // qualified name
	throws SAXException
	{
		String eName = sName; // element name
		if ("".equals(eName))
		{
			eName = qName; // namespaceAware = false
		}
	}
	
	@Override
	public String specTagName()
	{
		return ("ESMSpec");
	}
}
