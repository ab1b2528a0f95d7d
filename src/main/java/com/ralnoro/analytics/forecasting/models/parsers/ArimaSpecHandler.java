/*
 * Builds an Arima model from the elements inside an ARIMAXSpec. handleElement routes each element
 * name to a handler that reads attributes through the inherited helpers and writes into the
 * model's disturbance or into one predictor. Cursor fields carry context from element to element:
 * the transfer-function flag picks disturbance or predictor, the TFSpec index picks the predictor,
 * and the filter and polynomial cursors pick where Polynomial and Coefficient data land. So order
 * matters: TFSpec before its predictor's content, Filter before Polynomial, and Polynomial before
 * Coefficient.
 */
package com.ralnoro.analytics.forecasting.models.parsers;

import com.ralnoro.analytics.forecasting.model.support.DelayDifference;
import com.ralnoro.analytics.forecasting.model.support.InvalidDelay;
import com.ralnoro.analytics.forecasting.model.support.Polynomial;
import com.ralnoro.analytics.forecasting.model.support.Predictor;
import com.ralnoro.analytics.forecasting.model.support.Transform;
import com.ralnoro.analytics.forecasting.models.Arima;
import com.ralnoro.analytics.forecasting.models.ForecastModel;
import com.ralnoro.analytics.forecasting.models.xmlsupport.TSFilter;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * ArimaSpecHandler is responsible for the content of a &lt;ARIMAXSpec&gt; tag.
 */
public class ArimaSpecHandler extends ModelSpecHandler
{
	/**
	 * Target of every handler; subclasses replace it through setModel, as CurveFitSpecHandler does
	 * with a CurveFit after this constructor has installed an Arima.
	 */
	private Arima _model;
	/**
	 * True from the first TransferFunction element until handleSpecTag runs; nothing else clears
	 * it, so every later element goes to the current predictor rather than the disturbance.
	 */
	private boolean _inTransferFunctionSpec;
	/**
	 * Zero-based position in the model's predictor list, set from the TFSpec index attribute minus
	 * one.
	 */
	private int _currentTFSpecIndex; // which TFSpec...
	/**
	 * Upper-case type of the last recognized Filter element; it stays null until one appears, so a
	 * Polynomial or Coefficient before any Filter throws NullPointerException.
	 */
	private String _currentFilter; // which filter...
	/**
	 * Position in the current filter's polynomial list that Coefficient elements write to, taken
	 * from the last Polynomial element's index attribute.
	 */
	private int _currentPolynomialIndex; // which polynomial...
	/**
	 * Boxed so it can hold null: an EstimationOptions element without noest sets it to null,
	 * replacing the constructor's false.
	 */
	private Boolean _noest; // applied during endDocument()

	// --------
	// Handling code...
	// --------

	public ArimaSpecHandler()
	{
		setModel(new Arima());
		_inTransferFunctionSpec = false;
		_currentTFSpecIndex = 0;
		_noest = false;
	}

	/**
	 * This is the condition where we are entering the processed area...
	 */
	@Override
	protected void handleSpecTag(Attributes attrs)
	{
		// Returns the handler to disturbance mode; this and the constructor are the only places
		// the flag becomes false.
		_inTransferFunctionSpec = false;
	}

	/**
	 * Handle the tags specific to ARIMA models
	 * @param attrs the attributes found in the current element.
	 */
	@Override
	protected void handleElement(String elementName, Attributes attrs) throws SAXException
	{
		// Names are matched exactly and case-sensitively; each test is independent, and a name
		// matching none is ignored without error.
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
			catch (InvalidDelay e)
			{
				throw new Error(e);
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

	/**
	 * This is the condition where we are leaving the processed ARIMAXSpec.
	 */
	@Override
	public void endElement(String namespaceURI, String sName, // simple name
	                String qName) // qualified name
	throws SAXException
	{
		// Only resolves the element name; nothing changes when an element closes, which is why
		// transfer-function mode outlives the end of a TransferFunction element.
		String eName = sName; // element name
		if ("".equals(eName))
		{
			eName = qName; // namespaceAware = false
		}
	}

	/**
	 * Absent attributes reach the setters as null; a present boolean attribute means true only for
	 * 1, false for any other integer, and non-numeric text throws NumberFormatException.
	 */
	private void handleEstimationOptions(Attributes attrs)
	{
		String s = getAttributeValueNamed(attrs, "method");
		_model.setEstMethod(s);

		Double d = getAttributeDoubleValueNamed(attrs, "converge");
		_model.setConvergenceCritera(d);

		d = getAttributeDoubleValueNamed(attrs, "delta");
		_model.setDelta(d);

		d = getAttributeDoubleValueNamed(attrs, "gridval");
		_model.setGridSpacingValue(d);

		Integer i = getAttributeIntegerValueNamed(attrs, "maxiter");
		_model.setMaximumIterations(i);

		d = getAttributeDoubleValueNamed(attrs, "singular");
		_model.setSingularityCriterion(d);

		Boolean b = getAttributeBooleanValueNamed(attrs, "nols");
		_model.setNols(b);

		b = getAttributeBooleanValueNamed(attrs, "nostable");
		_model.setNostable(b);

		// noest is binary 1(on) or 0(off), as is parmset...
		b = getAttributeBooleanValueNamed(attrs, "noest"); // deferred
		_noest = b;
	}

	protected void handleARIMAXTable(Attributes attrs)
	{
		Double d = getAttributeDoubleValueNamed(attrs, "constValue");
		_model.setConstValue(d);

		Boolean b = getAttributeBooleanValueNamed(attrs, "parmSet");
		_model.setParmSet(b);

		b = getAttributeBooleanValueNamed(attrs, "noIntercept");
		_model.getDisturbance().setNoIntercept(b);
		
		d = getAttributeDoubleValueNamed(attrs, "mu");
		_model.getDisturbance().setMu(d);

	}
	
	// Sample: 
	//	<DependentInfo transform="NONE" symbol="DEPT" label="MODELTYPE: DEP:I VAR:W"/>
	private void handleDependentInfo(Attributes attrs)
	{
		// Matches the attribute name exactly, unlike the case-insensitive inherited lookup, so
		// Symbol would be ignored; without a symbol attribute the disturbance symbol is left
		// unchanged.
		for (int i = 0; i < attrs.getLength(); i++)
		{
			String aName = attrs.getLocalName(i);
			if ("".equals(aName))
			{
				aName = attrs.getQName(i);
			}
			if (aName.equals("symbol"))
			{
				String dependentInfoSymbol = attrs.getValue(i);
				_model.getDisturbance().setSymbol(dependentInfoSymbol);
			}
		}
	}

	// Supports delay differencing for the disturbance and for TFSpecs
	private void handleDelayDifference(Attributes attrs) throws InvalidDelay
	{
		int delay=0;

		String type = getAttributeValueNamed(attrs, "type");
		
		Integer del = getAttributeIntegerValueNamed(attrs, "delay");
		
		// Each DelayDifference element builds a new object and hands it to the disturbance or
		// predictor, so DifferenceOrder elements meant for it must come after it.
		DelayDifference delayDifference = new DelayDifference();
		
		delayDifference.setType(type);
		if (null != del)
		{
			delay = (int)del;
		}
		
		if(!_inTransferFunctionSpec) {
			delayDifference.setDelay(delay);
			_model.getDisturbance().setDelayDifference(delayDifference);
		} else {
			delayDifference.setDelay(delay);
			List predictors = _model.getPredictors();
			// The TFSpec index is used as a 1-based list position: index 2 selects the second
			// predictor added.
			Predictor predictor = (Predictor)predictors.get(_currentTFSpecIndex);
			predictor.setDelayDifference(delayDifference);
		}
	}

	/*
	 * DifferenceOrder Sample: <DifferenceOrder value="0"/>
	 */
	private void handleDifferenceOrder(Attributes attrs)
	{
		String stringValue = getAttributeValueNamed(attrs, "value");
		int value;
		// S in any case is stored as -1; other text must be an integer, so an empty or missing
		// value throws NumberFormatException. Example: value="1" adds 1, value="s" adds -1.
		if(stringValue.equalsIgnoreCase("S")) {
			value = -1;
		} else {
			value = Integer.valueOf(stringValue);
		}
		
		if(!_inTransferFunctionSpec) {
			_model.getDisturbance().getDelayDifference().addDifferenceOrder(value);
		} else {
			// handle transferfunctions correctly
			List predictors = _model.getPredictors();
			Predictor TFSpec = (Predictor)predictors.get(_currentTFSpecIndex);
			DelayDifference delayDifference = TFSpec.getDelayDifference();
			delayDifference.addDifferenceOrder(value);
		}
	}
	
	// Sample: <TransferFunction number="1"/>
	private void handleTransferFunction(Attributes attrs)
	{
		// The mode switches first, so even a malformed number, which throws NumberFormatException,
		// leaves the handler in transfer-function mode; number is parsed, but it is the following
		// TFSpec's index that selects the predictor.
		_inTransferFunctionSpec = true;
		int number = 0;
		for (int i = 0; i < attrs.getLength(); i++)
		{
			String aName = attrs.getLocalName(i);
			if ("".equals(aName))
			{
				aName = attrs.getQName(i);
			}
			if (aName.equals("number"))
			{
				number = Integer.valueOf(attrs.getValue(i));
			}
		}
	}

	// Sample: <Filter numPolynomials="1" type="MA"/>
	private void handleFilter(Attributes attrs)
	{
		int numPolynomials = 0;
		String type = "";
		for (int i = 0; i < attrs.getLength(); i++)
		{
			String aName = attrs.getLocalName(i);
			if ("".equals(aName))
			{
				aName = attrs.getQName(i);
			}
			if (aName.equals("numPolynomials"))
			{
				numPolynomials = Integer.valueOf(attrs.getValue(i));
			}
			if (aName.equals("type"))
			{
				type = attrs.getValue(i);
			}
		}

		// if it isn't in the transfer function spec then it is in the disturbance
		if(!_inTransferFunctionSpec) {

			// In disturbance mode only AR and MA, in any case, are recognized; any other type
			// leaves the filter cursor unchanged.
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
		} else { // else: it IS in the transfer function...
		
			if (type.equalsIgnoreCase("NUMERATOR"))
			{
				List predictors = _model.getPredictors();
				Predictor TFSpec = (Predictor)predictors.get(_currentTFSpecIndex);
				TSFilter numerator = TFSpec.getNumerator();
				numerator.setType("NUMERATOR");
				numerator.setNumPolynomials(numPolynomials);
				_currentFilter = "NUMERATOR";
			}
			if (type.equalsIgnoreCase("DENOMINATOR"))
			{
				List transferFunctions = _model.getPredictors();
				Predictor TFSpec = (Predictor)transferFunctions.get(_currentTFSpecIndex);
				TSFilter denominator = TFSpec.getDenominator();
				denominator.setType("DENOMINATOR");
				denominator.setNumPolynomials(numPolynomials);
				_currentFilter = "DENOMINATOR";
			}
		
				
		}
	}

	private void handlePolynomial(Attributes attrs)
	{
		String type = getAttributeValueNamed(attrs, "type");

		Integer indx = getAttributeIntegerValueNamed(attrs, "index");
		int index;
		index = (null == indx)?0:(int)indx;
		// The index is not passed to addPolynomial, but Coefficient elements later use it as a
		// list position through get, so it has to match where addPolynomial put this polynomial.
		_currentPolynomialIndex = index;
		
		Polynomial polynomial = Polynomial.createPolynomialOfType(type);

		if(!_inTransferFunctionSpec) {
	
			if (_currentFilter.equalsIgnoreCase("AR")) {
				_model.getDisturbance().getArPolynomial().addPolynomial(polynomial);
			}
			if (_currentFilter.equalsIgnoreCase("MA")) {
				_model.getDisturbance().getMaPolynomial().addPolynomial(polynomial);
			}
		} else { // handle transferfunctions correctly
			if (_currentFilter.equalsIgnoreCase("NUMERATOR"))
			{
				List predictors = _model.getPredictors();
				Predictor TFSpec = (Predictor)predictors.get(_currentTFSpecIndex);
				TSFilter numerator = TFSpec.getNumerator();
				numerator.addPolynomial(polynomial);
			}
			if (_currentFilter.equalsIgnoreCase("DENOMINATOR"))
			{
				List transferFunctions = _model.getPredictors();
				Predictor TFSpec = (Predictor)transferFunctions.get(_currentTFSpecIndex);
				TSFilter denominator = TFSpec.getDenominator();
				denominator.addPolynomial(polynomial);
			}
		
				
		}

	}

	// Sample: <Coefficient degree="1" coefficient=".442"/>
	private void handleCoefficient(Attributes attrs)
	{
		try
		{
			// Degree defaults to 0; a coefficient of "." becomes NaN, and other text goes through
			// Double.valueOf, so ".442" gives 0.442 and a missing coefficient throws.
			int degree = 0;
			double coefficient = 0.0;
			Integer deg = getAttributeIntegerValueNamed(attrs, "degree");
			String coef = getAttributeValueNamed(attrs, "coefficient");
			if (null != deg)
			{
				degree = (int)deg;
			}
			if(".".equals(coef)) 
				coefficient = Double.NaN;
			else {
				coefficient = Double.valueOf(coef);
			}

			// The target comes from the filter cursor alone, not the transfer-function flag; for
			// example, degree="1" coefficient=".442" under an MA filter adds term (1, 0.442) to MA
			// polynomial number _currentPolynomialIndex.
			if (_currentFilter.equalsIgnoreCase("AR"))
			{
				TSFilter AR = _model.getDisturbance().getArPolynomial();
				Polynomial polynomial = (Polynomial)AR.getPolynomials().get(_currentPolynomialIndex);
				polynomial.addTerm(degree, coefficient);
			}

			if (_currentFilter.equalsIgnoreCase("MA"))
			{
				TSFilter MA = _model.getDisturbance().getMaPolynomial();
				Polynomial polynomial = (Polynomial)MA.getPolynomials().get(_currentPolynomialIndex);
				polynomial.addTerm(degree, coefficient);
			}
		
			if (_currentFilter.equalsIgnoreCase("NUMERATOR"))
			{
				List transferFunctions = _model.getPredictors();
				Predictor TFSpec = (Predictor)transferFunctions.get(_currentTFSpecIndex);
				Polynomial polynomial = (Polynomial)TFSpec.getNumerator().getPolynomials().get(_currentPolynomialIndex);
				polynomial.addTerm(degree, coefficient);
		}
		
			if (_currentFilter.equalsIgnoreCase("DENOMINATOR"))
			{
				List transferFunctions = _model.getPredictors();
				Predictor TFSpec = (Predictor)transferFunctions.get(_currentTFSpecIndex);
				TSFilter denominator = TFSpec.getDenominator();
				ArrayList polynomials = denominator.getPolynomials();
				Polynomial polynomial = (Polynomial)polynomials.get(_currentPolynomialIndex);
				polynomial.addTerm(degree, coefficient);
			}

		}
		catch (java.lang.Exception e)
		{
			// Every failure here, including a bad number or an index past the end of a list,
			// surfaces as an Error wrapping the original exception.
			throw new Error(e);
		}
	}

	/**
	 * Sample: "<TFSpec index="1" type="PREDEFCAL" symbol="HDEGDJFD"
	 * numeratorPolyConstant="1.0"/>
	 */
	void handleTFSpec(Attributes attrs)
	{
		String symbol = getAttributeValueNamed(attrs, "symbol");
		Double scale = getAttributeDoubleValueNamed(attrs, "numeratorPolyConstant");
		Integer index = getAttributeIntegerValueNamed(attrs, "index");
		String type = getAttributeValueNamed(attrs, "type");

		int idx;
		Predictor predictor = new Predictor();

		// appearsToBePredefined decides first; EVENT is matched in any case and applies only to
		// symbols that are not predefined, and all others become plain symbols.
		if(appearsToBePredefined(symbol)){
			String predef = stripPredefined(symbol);
			predictor.setPredefined(predef);
		} else {
			if("EVENT".equalsIgnoreCase(type)) {
				predictor.setEvent(symbol);
			} else {
				predictor.setSymbol(symbol);
			}
		}
		predictor.setScale(scale);
		// The check runs after the predictor is built but before it is added, so a missing index
		// leaves the model's predictor list unchanged.
		if (null == index)
		{
			throw new InvalidXmlEncountered("TFSpec index was not present");
		}
		// Converts the 1-based XML index to a list position, so index="1" gives 0; the cursor
		// reaches the new predictor only if TFSpec indexes follow document order 1, 2, 3.
		idx = (int)index - 1;
		_model.addPredictor(predictor);
		_currentTFSpecIndex = idx;
	}

	// Sample: <Transformation transform="WINSORIZE" option="MEAN"/>
	/*
	 * <Transformation transform="NONE" option="MEAN" parameter="0.0" />
	 * <Transformation transform="LOG" option="NONE" parameter="0.0" />
	 * <Transformation transform="SQRT" option="NONE" parameter="0.0" />
	 * <Transformation transform="SPOWER" option="NONE" parameter="x.y" />
	 * <Transformation transform="DPOWER" option="NONE" parameter="x.y" />
	 * <Transformation transform="WINSORIZE" option="NONE" parameter="x.y" />
	 * 
	 * parameter defaults to 0.0
	 */
	void handleTransformation(Attributes attrs)
	{
		String transformType = "NONE";
		String avgOption = "MEAN";
		double parameter = 0.0;

		// The three-argument createTransform replaces a missing or empty transform with NONE, a
		// missing or empty option with MEAN, and a missing or "." parameter with 0.0.
		Transform transform = createTransform(attrs, transformType, avgOption);

		if(!_inTransferFunctionSpec) {
			_model.getDisturbance().setTransform(transform);
		} else {
			List predictors = _model.getPredictors();
			Predictor predictor = (Predictor)predictors.get(_currentTFSpecIndex);
			predictor.setTransform(transform);
		}
	}

	/**
	 * Returns the Arima model associated with this parser.
	 */
	@Override
	public ForecastModel getModel()
	{
		return (_model);
	}

	@Override
	public String specTagName()
	{
		return ("ARIMAXSpec");
	}

	/**
	* Calls to parser.parse(..) end up setting an internal document
	* which should eventually produce an endDocument() event; the
	* deferred noest setting is applied to the model at this point.
	*/
    @Override
    public void endDocument()
    throws SAXException
	{
    	// The superclass's endDocument runs first; then the deferred noest value, possibly null,
    	// goes to the model, and any Throwable from setNoest is only reported by printing !! to
    	// standard output, so the parse still finishes.
    	super.endDocument();
    	try
		{
    		_model.setNoest(_noest);
		}
    	catch (Throwable t)
		{
    		System.out.println("!!");
		}
	}
	
	// INTERNALS:

	protected void setModel(Arima model)
	{
		// It replaces the target outright, so it must run before any element is handled.
		_model = model;
	}
}
