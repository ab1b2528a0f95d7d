/*
 * Builds an Arima model from the SAX events of an ARIMAXSpec document. handleElement receives each
 * element name with its attributes and dispatches it to a handler that writes onto the model.
 * Mutable fields carry context between events: _inTransferFunctionSpec chooses between the
 * disturbance and the current predictor, and the current TFSpec, Filter and Polynomial positions
 * tell later elements where to attach. Document order therefore matters: a TFSpec must come before
 * its children, a Filter before its Polynomials, and a Polynomial before its Coefficients. The
 * noest option is held back and applied only in endDocument.
 */
package com.ralnoro.analytics.forecasting.client.impl.models.parsers;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.model.support.DelayDifference;
import com.ralnoro.analytics.forecasting.client.api.model.support.Polynomial;
import com.ralnoro.analytics.forecasting.client.api.model.support.Predictor;
import com.ralnoro.analytics.forecasting.client.api.model.support.Transform;
import com.ralnoro.analytics.forecasting.client.api.models.Arima;
import com.ralnoro.analytics.forecasting.client.api.models.ForecastModel;
import com.ralnoro.analytics.forecasting.client.api.models.xmlsupport.TSFilter;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parses an ARIMAXSpec model specification into an {@link Arima} model.
 * @exclude
 */
public class ArimaSpecHandler extends ModelSpecHandler
{
	/**
	 * The model being filled; every handler writes into this one instance.
	 */
	private Arima _model;
	/**
	 * Starts as false and becomes null if EstimationOptions has no noest attribute; it is copied
	 * to the model only at endDocument.
	 */
	private Boolean _noest;
	/**
	 * Zero-based position in the model's predictor list of the most recent TFSpec, derived from
	 * its 1-based index attribute.
	 */
	private int _currentTFSpecIndex;
	/**
	 * While true, DelayDifference, DifferenceOrder, Filter, Polynomial and Transformation elements
	 * go to the current predictor instead of the disturbance.
	 */
	private boolean _inTransferFunctionSpec;
	/**
	 * One of AR, MA, NUMERATOR or DENOMINATOR, taken from the last matching Filter; Polynomial and
	 * Coefficient elements need a Filter before them.
	 */
	private String _currentFilter;
	/**
	 * List position, within the current filter, of the polynomial that receives the following
	 * Coefficient elements.
	 */
	private int _currentPolynomialIndex;



	public ArimaSpecHandler()
	{
		// Creating the model here means getModel returns a usable Arima even before any parsing
		// happens.
		setModel(new Arima());
		_inTransferFunctionSpec = false;
		_currentTFSpecIndex = 0;
		_noest = false;
	}



	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.impl.models.parsers.ModelSpecHandler#handleSpecTag(org.xml.sax.Attributes)
	 */
	@Override
	protected void handleSpecTag(Attributes attrs) {
		// A new spec tag starts with the disturbance section, so routing goes back to the
		// disturbance.
		_inTransferFunctionSpec = false;
	}



	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralnoro.analytics.forecasting.client.impl.models.parsers.ModelSpecHandler
	 * #handleElement(java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	protected void handleElement(String elementName, Attributes attrs)
	    throws SAXException
	{
	    // Each name is tested on its own, and unknown element names fall through and are ignored.
	    if (elementName.equals("ARIMAXTable"))
	    {
	        handleARIMAXTable(attrs);
	    }
	    if (elementName.equals("EstimationOptions"))
	    {
	        handleEstimationOptions(attrs);
	    }
	    if (elementName.equals("DependentInfo"))
	    {
	        handleDependentInfo(attrs);
	    }
	    if (elementName.equals("DelayDifference"))
	    {
	        try
	        {
	            handleDelayDifference(attrs);
	        }
	        catch (ForecastingException e)
	        {
	        	// handleElement may only throw SAXException, so the checked ForecastingException
	        	// is wrapped in an unchecked exception.
	        	throw new IllegalStateException(e);
	        }
	    }
	    if (elementName.equals("DifferenceOrder"))
	    {
	        handleDifferenceOrder(attrs);
	    }
	    if (elementName.equals("Filter"))
	    {
	        handleFilter(attrs);
	    }
	    if (elementName.equals("Polynomial"))
	    {
	        handlePolynomial(attrs);
	    }
	    if (elementName.equals("Coefficient"))
	    {
	        handleCoefficient(attrs);
	    }
	    if (elementName.equals("TransferFunction"))
	    {
	        handleTransferFunction(attrs);
	    }
	    if (elementName.equals("TFSpec"))
	    {
	        handleTFSpec(attrs);
	    }
	    if (elementName.equals("Transformation"))
	    {
	        handleTransformation(attrs);
	    }
	}



	@Override
	public void endElement(String namespaceURI, String sName, String qName)
	    throws SAXException
	{
	    String eName = sName; // element name
	    if ("".equals(eName))
	        eName = qName; // namespaceAware = false
	}



	/**
	 * A missing attribute passes null to the setter; a double of "." is also null. Boolean options
	 * treat 1 as true and any other integer as false, and a non-integer value throws
	 * NumberFormatException.
	 */
	private void handleEstimationOptions(Attributes attrs)
	{
	    Boolean b;
	    Double d;
	    Integer i;
	    String s;
	
	    s = getAttributeValueNamed(attrs, "method");
	    _model.setEstMethod(s);
	
	    d = getAttributeDoubleValueNamed(attrs, "converge");
	    _model.setConvergenceCritera(d);
	
	    d = getAttributeDoubleValueNamed(attrs, "delta");
	    _model.setDelta(d);
	
	    d = getAttributeDoubleValueNamed(attrs, "gridval");
	    _model.setGridSpacingValue(d);
	
	    i = getAttributeIntegerValueNamed(attrs, "maxiter");
	    _model.setMaximumIterations(i);
	
	    d = getAttributeDoubleValueNamed(attrs, "singular");
	    _model.setSingularityCriterion(d);
	
	    b = getAttributeBooleanValueNamed(attrs, "nols");
	    _model.setNols(b);
	
	    b = getAttributeBooleanValueNamed(attrs, "nostable");
	    _model.setNostable(b);
	
	    // applied to the model once the document has been parsed
	    b = getAttributeBooleanValueNamed(attrs, "noest");
	    _noest = b;
	}


	/**
	 * constValue and parmSet go on the model, while noIntercept and mu go on the disturbance; a
	 * missing attribute yields null.
	 */
	protected void handleARIMAXTable(Attributes attrs)
	{
		Boolean b;
		Double d;

		d = getAttributeDoubleValueNamed(attrs, "constValue");
		_model.setConstValue(d);

		b = getAttributeBooleanValueNamed(attrs, "parmSet");
		_model.setParmSet(b);

		b = getAttributeBooleanValueNamed(attrs, "noIntercept");
		_model.getDisturbance().setNoIntercept(b);

		// mu
		d = getAttributeDoubleValueNamed(attrs, "mu");
		_model.getDisturbance().setMu(d);
	}



	/**
	 * Unlike getAttributeValueNamed, this lookup matches "symbol" case-sensitively, so an
	 * attribute named "Symbol" is ignored.
	 */
	private void handleDependentInfo(Attributes attrs)
	{
		// symbol
		for (int i = 0; i < attrs.getLength(); i++)
		{
			String aName = attrs.getLocalName(i);
			if ("".equals(aName))
				aName = attrs.getQName(i);

			if (aName.equals("symbol"))
			{
				String dependentInfoSymbol = attrs.getValue(i);
				_model.getDisturbance().setSymbol(dependentInfoSymbol);
			}
		}
	}



	/**
	 * A fresh DelayDifference replaces any earlier one on its target, and a missing delay becomes
	 * 0. Inside a transfer function, a TFSpec must already have been added so that the predictor
	 * lookup finds an entry.
	 */
	private void handleDelayDifference(Attributes attrs) 
			throws ForecastingException
	{
		int delay = 0;
		DelayDifference delayDifference;
		String type;

		type = getAttributeValueNamed(attrs, "type");		
		Integer del = getAttributeIntegerValueNamed(attrs, "delay");

		delayDifference = new DelayDifference();
		delayDifference.setType(type);
		if (null != del)
			delay = del;

		if (_inTransferFunctionSpec == false)
		{
			delayDifference.setDelay(delay);
			_model.getDisturbance().setDelayDifference(delayDifference);
		}
		else
		{
			delayDifference.setDelay(delay);
			List predictors = _model.getPredictors();
			Predictor predictor = (Predictor) predictors
					.get(_currentTFSpecIndex);
			predictor.setDelayDifference(delayDifference);
		}
	}



	/**
	 * The order is appended to the DelayDifference already on the target, so a DelayDifference
	 * element must come first. For example, "S" or "s" becomes -1, "12" becomes 12, and an empty
	 * value throws NumberFormatException.
	 */
	private void handleDifferenceOrder(Attributes attrs)
	{
		int value;

		// "S" stands for a seasonal difference and is stored as -1
		String stringValue = getAttributeValueNamed(attrs, "value");
		if (stringValue.equalsIgnoreCase("S"))
			value = -1;
		else
			value = Integer.valueOf(stringValue);
		if (_inTransferFunctionSpec == false)
		{
			_model.getDisturbance().getDelayDifference().addDifferenceOrder(
					value);
		}
		else
		{
			List predictors = _model.getPredictors();
			Predictor TFSpec = (Predictor) predictors.get(_currentTFSpecIndex);
			DelayDifference delayDifference = TFSpec.getDelayDifference();
			delayDifference.addDifferenceOrder(value);
		}
	}



	private void handleTransferFunction(Attributes attrs)
	{
		// Stays true until the next spec tag, so all following elements are routed to predictors.
		_inTransferFunctionSpec = true;

		int number = 0;

		for (int i = 0; i < attrs.getLength(); i++)
		{
			String aName = attrs.getLocalName(i);
			if ("".equals(aName))
				aName = attrs.getQName(i);

			if (aName.equals("number"))
				number = Integer.valueOf(attrs.getValue(i));
		}
	}



	/**
	 * The type is compared case-insensitively, and only AR or MA are taken outside a transfer
	 * function, NUMERATOR or DENOMINATOR inside one. Any other type leaves _currentFilter as it
	 * was, so the following Polynomials attach to the previous filter. A missing numPolynomials
	 * becomes 0.
	 */
	private void handleFilter(Attributes attrs)
	{
		int numPolynomials = 0;
		String type = "";

		for (int i = 0; i < attrs.getLength(); i++)
		{
			String aName = attrs.getLocalName(i);
			if ("".equals(aName))
				aName = attrs.getQName(i);

			if (aName.equals("numPolynomials"))
				numPolynomials = Integer.valueOf(attrs.getValue(i));

			if (aName.equals("type"))
				type = attrs.getValue(i);
		}

		if (_inTransferFunctionSpec == false)
		{
			if (type.equalsIgnoreCase("AR"))
			{
				TSFilter AR = _model.getDisturbance().getArPolynomial();
				AR.setNumPolynomials(numPolynomials);
				AR.setType("AR");
				_currentFilter = "AR";
			}

			if (type.equalsIgnoreCase("MA"))
			{
				TSFilter MA = _model.getDisturbance().getMaPolynomial();
				MA.setNumPolynomials(numPolynomials);
				MA.setType("MA");
				_currentFilter = "MA";
			}
		}
		else
		{
			if (type.equalsIgnoreCase("NUMERATOR"))
			{
				List predictors = _model.getPredictors();
				Predictor TFSpec = (Predictor) predictors.get(_currentTFSpecIndex);
				TSFilter numerator = TFSpec.getNumerator();
					
				numerator.setType("NUMERATOR");
				numerator.setNumPolynomials(numPolynomials);

				_currentFilter = "NUMERATOR";
			}
			
			if (type.equalsIgnoreCase("DENOMINATOR"))
			{
				List transferFunctions = _model.getPredictors();
				Predictor TFSpec = (Predictor) transferFunctions.get(_currentTFSpecIndex);
				TSFilter denominator = TFSpec.getDenominator();

				denominator.setType("DENOMINATOR");
				denominator.setNumPolynomials(numPolynomials);

				_currentFilter = "DENOMINATOR";
			}
		}
	}



	/**
	 * A missing index becomes 0. The polynomial is appended to the current filter, and the index
	 * is only remembered, not used to place it. Coefficient lookups therefore succeed only when
	 * indices follow append order: the first Polynomial has index 0 and the second has index 1.
	 */
	private void handlePolynomial(Attributes attrs)
	{
	    int index;
	    String type = getAttributeValueNamed(attrs, "type");
	    Integer indx = getAttributeIntegerValueNamed(attrs, "index");
	    if (null == indx)
	    	index = 0;
	    else
	        index = indx;
	
	    _currentPolynomialIndex = index;
	
	    Polynomial polynomial = Polynomial.createPolynomialOfType(type);
	
	    if (_inTransferFunctionSpec == false)
	    {
	        if (_currentFilter.equalsIgnoreCase("AR"))
	            _model.getDisturbance().getArPolynomial().addPolynomial(polynomial);
	
	        if (_currentFilter.equalsIgnoreCase("MA"))
	            _model.getDisturbance().getMaPolynomial().addPolynomial(polynomial);
	    }
	    else
	    {
	        if (_currentFilter.equalsIgnoreCase("NUMERATOR")) {
				List predictors = _model.getPredictors();
				Predictor TFSpec = (Predictor) predictors.get(_currentTFSpecIndex);
				TSFilter numerator = TFSpec.getNumerator();				
				numerator.addPolynomial(polynomial);
	        }
	        
	        if (_currentFilter.equalsIgnoreCase("DENOMINATOR")) {
				List transferFunctions = _model.getPredictors();
				Predictor TFSpec = (Predictor) transferFunctions.get(_currentTFSpecIndex);
				TSFilter denominator = TFSpec.getDenominator();
				denominator.addPolynomial(polynomial);
	        }
	    }
	}



	/**
	 * A missing degree becomes 0, and an empty coefficient makes Double.valueOf throw. That
	 * exception, and any list-position miss, is rethrown as an Error. The target is chosen by
	 * _currentFilter alone, since each filter name belongs to only one section.
	 */
	private void handleCoefficient(Attributes attrs)
	{
		try
		{
			int degree=0;
			double coefficient=0;
	
			Integer deg = getAttributeIntegerValueNamed(attrs, "degree");
			String coef = getAttributeValueNamed(attrs, "coefficient");
	
			if (null != deg)
				degree = deg;
	
	        // "." marks a missing value
	        if (".".equals(coef))
	        {
	            // NaN keeps the term in the polynomial while marking its value as unknown.
	            coefficient = Double.NaN;
	        }
	        else
	        {
	        	coefficient = Double.valueOf(coef);
	        }
	
			if (_currentFilter.equalsIgnoreCase("AR"))
			{
				TSFilter AR = _model.getDisturbance().getArPolynomial();
				Polynomial polynomial = (Polynomial) AR.getPolynomials()
						.get(_currentPolynomialIndex);
				polynomial.addTerm(degree, coefficient);
			}
			
			if (_currentFilter.equalsIgnoreCase("MA"))
			{
				TSFilter MA = _model.getDisturbance().getMaPolynomial();
				Polynomial polynomial = (Polynomial) MA.getPolynomials()
						.get(_currentPolynomialIndex);
				polynomial.addTerm(degree, coefficient);
			}
			
			if (_currentFilter.equalsIgnoreCase("NUMERATOR"))
			{
				List transferFunctions = _model.getPredictors();
				Predictor TFSpec = (Predictor) transferFunctions.get(_currentTFSpecIndex);
				Polynomial polynomial = (Polynomial) TFSpec.getNumerator().getPolynomials().get(_currentPolynomialIndex);
				polynomial.addTerm(degree, coefficient);
			}
			
			if (_currentFilter.equalsIgnoreCase("DENOMINATOR"))
			{
				List transferFunctions = _model.getPredictors();
				Predictor TFSpec = (Predictor) transferFunctions.get(_currentTFSpecIndex);
				TSFilter denominator = TFSpec.getDenominator();
				ArrayList polynomials = denominator.getPolynomials();
				Polynomial polynomial = (Polynomial) polynomials.get(_currentPolynomialIndex);
				polynomial.addTerm(degree, coefficient);
			}
		}
		catch( Exception e )
		{
			throw new Error( e );
		}
	}



	/**
	 * When appearsToBePredefined accepts the symbol, its stripped form becomes the predefined
	 * name. Otherwise a type of EVENT, in any case, makes it an event, and anything else makes it
	 * a plain symbol. The scale comes from numeratorPolyConstant and is null if missing or ".".
	 */
	void handleTFSpec(Attributes attrs)
	{
		int idx;

		String symbol = getAttributeValueNamed(attrs, "symbol");
		Double scale = getAttributeDoubleValueNamed(attrs, "numeratorPolyConstant");
		Integer index = getAttributeIntegerValueNamed(attrs, "index");
		String type = getAttributeValueNamed(attrs, "type");

        Predictor predictor = new Predictor();
        if (appearsToBePredefined(symbol))
        {
        	String predef = stripPredefined(symbol);
        	predictor.setPredefined(predef);
        }
        else if ("EVENT".equalsIgnoreCase(type))
        {
            predictor.setEvent(symbol);
        }
        else
        {
        	predictor.setSymbol(symbol);
        }
		predictor.setScale(scale);

		// The check happens before addPredictor, so a TFSpec without an index leaves the model's
		// predictor list unchanged.
		if (null == index)
			throw new IllegalStateException("TFSpec index was not present");
		
		// Converts to a list position, so index 3 maps to position 2.
		idx = index - 1;

		// addPredictor appends, so index must match the 1-based list position for later lookups
		// to hit this predictor; the first TFSpec has index 1.
		_model.addPredictor(predictor);

		// Later DelayDifference, Filter, Polynomial, Coefficient and Transformation elements read
		// this position to find the predictor.
		_currentTFSpecIndex = idx;
	}



	/**
	 * A missing transform type defaults to NONE, a missing averaging option to MEAN, and a missing
	 * parameter to 0. The result goes to the disturbance or, inside a transfer function, to the
	 * current predictor.
	 */
	void handleTransformation(Attributes attrs)
	{
		Transform transform;
		String transformType = "NONE";
		String avgOption = "MEAN";

		transform = createTransform(attrs, transformType, avgOption);

		if (_inTransferFunctionSpec == false)
			_model.getDisturbance().setTransform(transform);
		else
		{
			List predictors = _model.getPredictors();
			Predictor predictor = (Predictor) predictors.get(_currentTFSpecIndex);
			predictor.setTransform(transform);
		}
	}



	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralnoro.analytics.forecasting.client.impl.models.parsers.ModelSpecHandler
	 * #getModel()
	 */
	@Override
	public ForecastModel getModel()
	{
	    // Returns the same instance that the handlers fill, so calling it before parsing ends
	    // gives a partly built model.
	    return _model;
	}



	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralnoro.analytics.forecasting.client.impl.models.parsers.ModelSpecHandler
	 * #specTagName()
	 */
	@Override
	public String specTagName()
	{
	    // The name of the root specification element that this handler parses.
	    return "ARIMAXSpec";
	}



	@Override
	public void endDocument()
	    throws SAXException
	{
		// noest is applied only after the whole document has been read. Any Throwable from
		// setNoest is swallowed, so parsing still completes and the model keeps its earlier value.
		super.endDocument();
		
        try
	    {
	        _model.setNoest(_noest);
	    }
	    catch (Throwable t)
	    {
	        // that's okay
	    }

	}

	/**
	 * The constructor installs the model through this method; replacing it mid-parse sends later
	 * elements to the new instance.
	 */
	protected void setModel(Arima model)
	{
		this._model = model;
	}

	
}
