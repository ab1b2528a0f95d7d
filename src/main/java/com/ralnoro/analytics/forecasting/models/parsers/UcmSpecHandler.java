package com.ralnoro.analytics.forecasting.models.parsers;

import com.ralnoro.analytics.forecasting.model.support.DelayDifference;
import com.ralnoro.analytics.forecasting.model.support.InvalidDelay;
import com.ralnoro.analytics.forecasting.model.support.InvalidPolynomialDegree;
import com.ralnoro.analytics.forecasting.model.support.Polynomial;
import com.ralnoro.analytics.forecasting.model.support.Predictor;
import com.ralnoro.analytics.forecasting.model.support.Transform;
import com.ralnoro.analytics.forecasting.model.support.UcmAutoregression;
import com.ralnoro.analytics.forecasting.model.support.UcmBlockSeason;
import com.ralnoro.analytics.forecasting.model.support.UcmCycle;
import com.ralnoro.analytics.forecasting.model.support.UcmIrregular;
import com.ralnoro.analytics.forecasting.model.support.UcmLevel;
import com.ralnoro.analytics.forecasting.model.support.UcmModelComponent;
import com.ralnoro.analytics.forecasting.model.support.UcmSeason;
import com.ralnoro.analytics.forecasting.model.support.UcmSlope;
import com.ralnoro.analytics.forecasting.models.ForecastModel;
import com.ralnoro.analytics.forecasting.models.Ucm;
import com.ralnoro.analytics.forecasting.models.validators.ModelValidationException;
import com.ralnoro.analytics.forecasting.models.xmlsupport.TSFilter;
import com.ralnoro.analytics.forecasting.models.xmlsupport.TSUCMDependent;
import com.ralnoro.analytics.forecasting.models.xmlsupport.TSUCMDeplag;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/*
 * This class acts as a handler for SAX parsing of a UCM model spec. Routines in this class
 * that have "private" access are for generic handling of this model type, while
 * protected routines are used by classes in the same package.
 */

public class UcmSpecHandler extends ModelSpecHandler {

	@Override
	public ForecastModel getModel() {
		ForecastModel model = this._model;
		return model;
	}

	// constructor
	public UcmSpecHandler() {
		// _inputIndex counts Input elements seen so far. Transformation, DelayDifference and
		// DifferenceOrder act on the predictor at _inputIndex - 1, the most recent Input.
		// _filterIndex selects the polynomial that FilterTerm elements add to.
		this._inputIndex = 0;
		this._filterIndex = 0;
	}

	/**
	 * Handle a generic XML element.
	 */

	@Override
	public void handleElement(String elementName, Attributes attrs)
	        throws SAXException {
		// Validation failures from the component setters are reported as a parser exception, so
		// the caller sees one failure type from parsing.
		try {

			if (elementName.equals("UCMSpecTable")) {
				handleUCMSpecTable(attrs);
			}

			if (elementName.equals("Dependent")) {
				handleDependent(attrs);
			}

			if (elementName.equals("Transformation")) {
				handleTransformation(attrs);
			}

			if (elementName.equals("Irregular")) {
				handleIrregular(attrs);
			}

			if (elementName.equals("Level")) {
				handleLevel(attrs);
			}

			if (elementName.equals("Slope")) {
				handleSlope(attrs);
			}

			if (elementName.equals("Autoregression")) {
				handleAutoreg(attrs);
			}

			if (elementName.equals("Season")) {
				handleSeason(attrs);
			}

			if (elementName.equals("BlockSeason")) {
				handleBlockSeason(attrs);
			}

			if (elementName.equals("CycleTerm")) {
				handleCycleTerm(attrs);
			}
			if (elementName.equals("DependentLags")) {
				handleDependentLag(attrs);
			}

			if (elementName.equals("Filter")) {
				handleFilter(attrs);
			}
			if (elementName.equals("FilterTerm")) {
				handleFilterTerm(attrs);
			}

			if (elementName.equals("Input")) {
				handleInput(attrs);
			}

			if (elementName.equals("DelayDifference")) {
				try {
					handleDelayDifference(attrs);
				} catch (InvalidDelay e) {
					// not expected here; throw an Error in case it does happen
					throw new Error(e);
				}
			}

			if (elementName.equals("DifferenceOrder")) {
				handleDifferenceOrder(attrs);
			}
		} catch (ModelValidationException e) {
			// Turn this into a parser exception.
			throw new ModelParserException(e);
		}

	}

	/**
	 * Handle the UCMSpecTable tag, the only attribute is numIndependent.
	 * @param attrs
	 */

	private void handleUCMSpecTable(Attributes attrs) {
		for (int i = 0; i < attrs.getLength(); i++) {
			String aName = attrs.getLocalName(i);
			if ("".equals(aName)) {
				aName = attrs.getQName(i);
			}
			if (aName.equals("numIndependent")) {
				// handleInput raises this count to the number of Input elements when there are
				// more of them. For example, numIndependent="2" followed by three Input elements
				// gives 3.
				int numIndependent = Integer.valueOf(attrs.getValue(i))
				        .intValue();
				this._model.setNumIndependent(numIndependent);
			}
		}
	}

	/**
	 * Handle the Dependent tag, attributes includes symbol. This is the
	 * dependent variable.
	 * @param attrs
	 */

	private void handleDependent(Attributes attrs) {
		String symbol = "";

		// we need flag that allows us to figure out if we are
		// processing Dependent variable or Predictors

		this._processingDependentComponent = true;

		for (int i = 0; i < attrs.getLength(); i++) {
			String aName = attrs.getLocalName(i);
			if ("".equals(aName)) {
				aName = attrs.getQName(i);
			}

			if (aName.equals("symbol")) {
				symbol = attrs.getValue(i);
			}
		}

		TSUCMDependent dependent = this._model.getDependent();

		// should code to make sure dependent is non-null

		dependent.setSymbol(symbol);

	}

	/*
	 * The Transformation tag is common to both the dependent and independent
	 * data component. The parms "transform" "option" and "parameter" are used
	 * to set an instance of Transform. Which get's set
	 * depends upon how the _processingDependentComponent value is set. If TRUE,
	 * the transform will be associated with the dependent component, and is set
	 * that way.
	 */

	private void handleTransformation(Attributes attrs) {
		String transformType = this.getAttributeValueNamed(attrs, "transform");
		String avgOption = this.getAttributeValueNamed(attrs, "option");
		// An absent parameter attribute becomes 0.0.
		double parameter = this.getAttributeDoubleValueNamed(attrs, "parameter",
		        0.0);

		// account for the few variations in transformation names

		if ("LOGIT".equalsIgnoreCase(transformType)) {
			// LOGIT is rewritten because createTransformType is given the name LOGISTIC.
			transformType = "LOGISTIC";
		}

		Transform transform = Transform.createTransformType(transformType);
		transform.setAveragingOption(avgOption);
		transform.setParameter(parameter);

		// Dependent sets this flag and Input clears it, so a Transformation applies to whichever
		// of them came last. A Transformation with the flag clear and no Input yet calls get(-1),
		// which throws IndexOutOfBoundsException.
		if (this._processingDependentComponent) {
			TSUCMDependent dependent = this._model.getDependent();
			dependent.setTransform(transform);
		} else {
			// if we are here it must be for a independent component predictor
			List inputs = this._model.getPredictors();
			Predictor inputL = (Predictor) inputs.get(this._inputIndex - 1);
			inputL.setTransform(transform);
		}
		// should code to assert that !=null

	}

	/*
	 * Utility method for any derived class of UcmModelComponent, which is the
	 * set of classes associated with models like Irregular Component, Level
	 * Component, etc.
	 */

	private void initComponent(Attributes attrs, UcmModelComponent comp)
	        throws ModelValidationException {

		// Absent attributes are passed to the setters as null.
		Double initialVariance = this.getAttributeDoubleValueNamed(attrs,
		        "initialVariance");
		Boolean noest = this.getAttributeBooleanValueNamed(attrs,
		        "fixedVariance");

		comp.setVariance(initialVariance);
		comp.setNoestVariance(noest);
	}

	/**
	 * Handle the Ucm model Irregular tag, attributes include initialVariance and fixedVariance.
	 * @param attrs
	 * @throws ModelValidationException
	 */

	private void handleIrregular(Attributes attrs)
	        throws ModelValidationException {

		// modelComponent;
		UcmIrregular irregular = this._model.getIrregular();

		// Irregular, Level, Slope and Autoregression use the model's single instance, so a
		// repeated tag overwrites the earlier settings. Season, BlockSeason and CycleTerm create a
		// new component each time and add it.
		this.initComponent(attrs, irregular);

	}

	/**
	 * Handle the Ucm model Level tag, attributes include initialVariance and fixedVariance.
	 * @param attrs
	 * @throws ModelValidationException
	 */

	private void handleLevel(Attributes attrs) throws ModelValidationException {
		// modelComponent;
		UcmLevel level = this._model.getLevel();

		this.initComponent(attrs, level);

	}

	/**
	 * Handle the Ucm model Slope tag, attributes include initialVariance and fixedVariance.
	 * @param attrs
	 * @throws ModelValidationException
	 */

	private void handleSlope(Attributes attrs) throws ModelValidationException {
		// modelComponent;
		UcmSlope slope = this._model.getSlope();

		this.initComponent(attrs, slope);

	}

	/**
	 * Handle the Ucm model Autoregression tag, attributes include initialVariance, fixedVariance, fixedDampFactor, dampingFactor.
	 * @param attrs
	 * @throws ModelValidationException
	 */

	private void handleAutoreg(Attributes attrs) throws ModelValidationException {
		// modelComponent;
		UcmAutoregression autoreg = this._model.getAutoreg();

		this.initComponent(attrs, autoreg);

		// extra attrs for autoregression
		Double rho = this.getAttributeDoubleValueNamed(attrs, "dampingFactor");
		Boolean noestRho = this.getAttributeBooleanValueNamed(attrs,
		        "fixedDampFactor");

		autoreg.setRho(rho);
		autoreg.setNoestRho(noestRho);
	}

	/**
	 * Handle the Ucm model Season tag, attributes include initialVariance and fixedVariance.
	 * @param attrs
	 * @throws ModelValidationException
	 */

	private void handleSeason(Attributes attrs) throws ModelValidationException {
		UcmSeason season = new UcmSeason();

		this.initComponent(attrs, season);

		Integer length = this.getAttributeIntegerValueNamed(attrs, "length");
		String type = this.getAttributeValueNamed(attrs, "type");

		season.setLength(length);
		season.setType(type);
		this._model.addSeason(season);

	}

	/**
	 * Handle the Ucm model Block Season tag, attributes include initialVariance and fixedVariance.
	 * @param attrs
	 * @throws ModelValidationException
	 */

	private void handleBlockSeason(Attributes attrs)
	        throws ModelValidationException {
		UcmBlockSeason blockSeason = new UcmBlockSeason();
		this.initComponent(attrs, blockSeason);

		Integer length = this.getAttributeIntegerValueNamed(attrs, "length");
		Integer offset = this.getAttributeIntegerValueNamed(attrs, "offset");
		Integer blocksize = this
		        .getAttributeIntegerValueNamed(attrs, "blocksize");
		String type = this.getAttributeValueNamed(attrs, "type");

		blockSeason.setLength(length);
		blockSeason.setBlocksize(blocksize);
		blockSeason.setOffset(offset);
		blockSeason.setType(type);

		this._model.addBlockSeason(blockSeason);

	}

	/**
	 * Handle the Ucm model Cycle Term tag, attributes include initialVariance and fixedVariance.
	 * @param attrs
	 * @throws ModelValidationException
	 */

	private void handleCycleTerm(Attributes attrs)
	        throws ModelValidationException {
		UcmCycle cycle = new UcmCycle();
		this.initComponent(attrs, cycle);

		Double rho = this.getAttributeDoubleValueNamed(attrs, "dampingFactor");
		// The period attribute is stored as lambda.
		Double lambda = this.getAttributeDoubleValueNamed(attrs, "period");
		Boolean fixedRho = this.getAttributeBooleanValueNamed(attrs,
		        "fixedDampFactor");
		Boolean fixedPeriod = this.getAttributeBooleanValueNamed(attrs,
		        "fixedPeriod");

		cycle.setRho(rho);
		cycle.setLambda(lambda);
		cycle.setNoestRho(fixedRho);
		cycle.setNoestPeriod(fixedPeriod);

		this._model.addCycle(cycle);

	}

	/**
	 * Handle the Ucm Model Dependent Lag tag, attributes includes fixedCoefficients.
	 * @param attrs
	 */
	private void handleDependentLag(Attributes attrs) {
		TSUCMDeplag deplag = this._model.getDeplag();

		Boolean noest = this.getAttributeBooleanValueNamed(attrs,
		        "fixedCoefficients");

		deplag.setNoest(noest);

	}

	/**
	 * Handle the Ucm Model Filter tag, attributes include index (filter index) and df.
	 * @param attrs
	 */

	private void handleFilter(Attributes attrs) {
		int index = 0;
		int df = 0;

		for (int i = 0; i < attrs.getLength(); i++) {
			String aName = attrs.getLocalName(i);
			if ("".equals(aName)) {
				aName = attrs.getQName(i);
			}

			if (aName.equals("index")) {
				index = Integer.valueOf(attrs.getValue(i));
			}

			if (aName.equals("df")) {
				df = Integer.valueOf(attrs.getValue(i));
			}
		}

		// this value is used when processing <FilterTerm> tags
		// that pop up after the filter value.

		this._filterIndex = index;

		// FilterTerm later fetches the polynomial at position _filterIndex from getPolynomials, so
		// the index attribute is a zero-based position in that list. For example, the first Filter
		// needs index 0.
		Polynomial poly = Polynomial.createSimplePolynomial();

		// would be best to do an assert here that deplag != null

		TSFilter deplag = this._model.getDeplag();
		deplag.addPolynomial(poly);

	}

	/**
	 * Handle a FilterTerm for the Ucm Model
	 * @param attrs
	 */

	private void handleFilterTerm(Attributes attrs) {
		Integer degree = this.getAttributeIntegerValueNamed(attrs, "degree");
		Double coefficient = this.getAttributeDoubleValueNamed(attrs,
		        "coefficient");

		TSFilter deplag = this._model.getDeplag();
		Polynomial polynomial = (Polynomial) deplag.getPolynomials().get(
		        this._filterIndex);

		// An absent degree becomes 0. An absent coefficient becomes NaN, which marks a missing
		// value.
		int deg = 0; // default if degree in XML not specified
		double coef = Double.NaN; // default if coef in XML not specified

		if (null != degree) {
			deg = degree.intValue();
		}

		if (null != coefficient) {
			coef = coefficient.doubleValue();
		}

		try {
			polynomial.addTerm(deg, coef);
		} catch (InvalidPolynomialDegree e) {
			// An invalid degree ends parsing with an Error rather than a parser exception.
			throw new Error(e);
		}
	}

	/**
	 * Handle an Input tag for the Ucm Model
	 * @param attrs
	 */

	private void handleInput(Attributes attrs) {
		this._processingDependentComponent = false;

		String symbol = this.getAttributeValueNamed(attrs, "symbol");
		String type = this.getAttributeValueNamed(attrs, "type");

		Predictor predictor = new Predictor();

		// The predefined check runs first, so a predefined-looking symbol is treated as predefined
		// even when type is EVENT.
		if (this.appearsToBePredefined(symbol)) {
			String predef = this.stripPredefined(symbol);
			predictor.setPredefined(predef);
		} else if ("EVENT".equalsIgnoreCase(type)) {
			predictor.setEvent(symbol);
		} else {
			predictor.setSymbol(symbol);
		}

		List predictors = this._model.getPredictors();

		// Inserting at _inputIndex keeps list position equal to Input order, so later lookups at
		// _inputIndex - 1 find this predictor.
		predictors.add(this._inputIndex, predictor);

		this._inputIndex++;

		int numIndependent = this._model.getNumIndependent();

		numIndependent = Math.max(numIndependent, this._inputIndex);

		this._model.setNumIndependent(numIndependent);
	}

	/**
	 * Handle a DelayDifference tag for the Ucm Model.
	 * @param attrs
	 * @throws InvalidDelay
	 */

	private void handleDelayDifference(Attributes attrs) throws InvalidDelay {

		int delay = 0;
		int numFactors = 0;

		for (int i = 0; i < attrs.getLength(); i++) {
			String aName = attrs.getLocalName(i);
			if ("".equals(aName)) {
				aName = attrs.getQName(i);
			}
			if (aName.equals("delay")) {
				delay = Integer.valueOf(attrs.getValue(i)).intValue();
			}
			if (aName.equals("numFactors")) {
				numFactors = Integer.valueOf(attrs.getValue(i)).intValue();
			}
		}

		// numFactors is read but not used

		DelayDifference difDelayL = new DelayDifference();
		difDelayL.setDelay(delay);

		List inputs = this._model.getPredictors();
		// This replaces any DelayDifference already set on the most recent predictor.
		Predictor inputL = (Predictor) inputs.get(this._inputIndex - 1);
		inputL.setDelayDifference(difDelayL);

	}

	/**
	 * Handle a DifferenceOrder Tag for the Ucm Model.
	 * @param attrs
	 */
	private void handleDifferenceOrder(Attributes attrs) {
		int value = 0;

		Integer val = this.getAttributeIntegerValueNamed(attrs, "value");
		if (null != val) {
			value = val.intValue();
		}

		List inputs = this._model.getPredictors();
		Predictor inputL = (Predictor) inputs.get(this._inputIndex - 1);

		// This appends to the DelayDifference set by an earlier DelayDifference element on the
		// same Input, so that element must come first. An absent value attribute adds order 0.
		DelayDifference difDelay = inputL.getDelayDifference();
		difDelay.addDifferenceOrder(value);
	}

	/*
	 * Converts a string to a double, treating "." as a missing value (NaN).
	 */

	protected double convertToLittleDouble(String s) {
		double ans;

		// "." becomes NaN. Other text is parsed with Double.valueOf, so "2.5" gives 2.5 and
		// non-numeric text throws NumberFormatException.
		if (".".equals(s)) {
			ans = Double.NaN;
		} else {
			ans = Double.valueOf(s).doubleValue();
		}

		return ans;
	}

	/*
	 * Does nothing for this handler.
	 */

	@Override
	protected void handleSpecTag(Attributes attrs) {

	}

	/*
	 * Although an arbitrary name for this routine, it still returns the located
	 * tag name for the root tag recognized by this handler.
	 */

	@Override
	public String specTagName() {
		return "UCMSpec";
	}

	private Ucm _model = new Ucm(false);
	private int _inputIndex;
	private int _filterIndex;

	private boolean _processingDependentComponent = false;
}
