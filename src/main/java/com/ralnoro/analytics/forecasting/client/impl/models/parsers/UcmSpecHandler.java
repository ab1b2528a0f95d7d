/*
 * Builds a single Ucm model from SAX element callbacks: handleElement dispatches on the element
 * name, and each handler reads that element's attributes and writes into the shared _model, which
 * getModel hands back. Handlers depend on earlier elements through shared state. Transformation
 * goes to the dependent or to the latest input, depending on which of Dependent or Input came
 * last. DelayDifference and DifferenceOrder act on the latest input, and FilterTerm adds to the
 * polynomial chosen by the last Filter. ModelValidationException from the component handlers
 * reaches the parser as a SAXException.
 */
package com.ralnoro.analytics.forecasting.client.impl.models.parsers;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.model.support.DelayDifference;
import com.ralnoro.analytics.forecasting.client.api.model.support.Polynomial;
import com.ralnoro.analytics.forecasting.client.api.model.support.Predictor;
import com.ralnoro.analytics.forecasting.client.api.model.support.Transform;
import com.ralnoro.analytics.forecasting.client.api.model.support.UcmAutoregression;
import com.ralnoro.analytics.forecasting.client.api.model.support.UcmBlockSeason;
import com.ralnoro.analytics.forecasting.client.api.model.support.UcmCycle;
import com.ralnoro.analytics.forecasting.client.api.model.support.UcmIrregular;
import com.ralnoro.analytics.forecasting.client.api.model.support.UcmLevel;
import com.ralnoro.analytics.forecasting.client.api.model.support.UcmModelComponent;
import com.ralnoro.analytics.forecasting.client.api.model.support.UcmSeason;
import com.ralnoro.analytics.forecasting.client.api.model.support.UcmSlope;
import com.ralnoro.analytics.forecasting.client.api.models.ForecastModel;
import com.ralnoro.analytics.forecasting.client.api.models.ModelValidationException;
import com.ralnoro.analytics.forecasting.client.api.models.Ucm;
import com.ralnoro.analytics.forecasting.client.api.models.xmlsupport.TSFilter;
import com.ralnoro.analytics.forecasting.client.api.models.xmlsupport.TSUCMDependent;
import com.ralnoro.analytics.forecasting.client.api.models.xmlsupport.TSUCMDeplag;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class UcmSpecHandler extends ModelSpecHandler {
	/**
	 * The one model every handler fills in; it is created once per handler and nothing in this
	 * class replaces it, so each spec needs a fresh handler.
	 */
	private Ucm _model = new Ucm(false);
	/**
	 * Set from the index attribute of the latest Filter; FilterTerm uses it as a position in the
	 * deplag polynomial list, so it must match where that Filter's polynomial sits (the first
	 * Filter with index 0 targets position 0).
	 */
	private int _filterIndex;
	/**
	 * Count of Input elements seen so far; _inputIndex - 1 is the latest input, which
	 * Transformation, DelayDifference and DifferenceOrder modify.
	 */
	private int _inputIndex;
	/**
	 * True after a Dependent element and false after an Input element; it decides whether a
	 * Transformation applies to the dependent or to the latest input.
	 */
	private boolean _processingDependentComponent = false;

	@Override
	protected void handleSpecTag(Attributes attrs) {
		/*
		 * do nothing as the real handling is done in the lower
		 * level tags
		 */
	}

	@Override
	public ForecastModel getModel() {
		return _model;
	}

	public UcmSpecHandler() {
		_inputIndex = 0;
		_filterIndex = 0;
	}

	/**
	 * The tests are separate ifs, but the names are distinct, so at most one handler runs per
	 * element; unrecognised names are ignored, and a NumberFormatException from Integer.valueOf
	 * passes through unwrapped.
	 */
	@Override
	public void handleElement(String elementName, Attributes attrs)
			throws SAXException {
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
				// ForecastingException is checked but not declared here, so it is rethrown as an
				// unchecked IllegalStateException instead of a SAXException.
				try {
					handleDelayDifference(attrs);
				} catch (ForecastingException e) {
					throw new IllegalStateException(e);
				}
			}
			if (elementName.equals("DifferenceOrder")) {
				handleDifferenceOrder(attrs);
			}
			return;
		} catch (ModelValidationException e) {
			throw new SAXException(e);
		}
	}

	@Override
	public String specTagName() {
		return "UCMSpec";
	}

	private void handleUCMSpecTable(Attributes attrs) {
		for (int i = 0; i < attrs.getLength(); i++) {
			String aName = attrs.getLocalName(i);
			// An empty local name occurs when the parser is not namespace aware, so the qualified
			// name is used instead; the other attribute loops below do the same.
			if ("".equals(aName)) {
				aName = attrs.getQName(i);
			}
			if (aName.equals("numIndependent")) {
				// A later Input can still raise this count, but never lowers it.
				int numIndependent = Integer.valueOf(attrs.getValue(i));
				_model.setNumIndependent(numIndependent);
			}
		}
	}

	private void handleDependent(Attributes attrs) {
		// Stays empty if the element has no symbol attribute.
		String symbol = "";
		// Any Transformation that follows, up to the next Input, now applies to the dependent
		// series.
		_processingDependentComponent = true;
		for (int i = 0; i < attrs.getLength(); i++) {
			String aName = attrs.getLocalName(i);
			if ("".equals(aName)) {
				aName = attrs.getQName(i);
			}
			if (aName.equals("symbol")) {
				symbol = attrs.getValue(i);
			}
		}
		TSUCMDependent dependent = _model.getDependent();
		dependent.setSymbol(symbol);
	}

	private void handleTransformation(Attributes attrs) {
		String transformType = getAttributeValueNamed(attrs, "transform");
		String avgOption = getAttributeValueNamed(attrs, "option");
		double parameter = getAttributeDoubleValueNamed(attrs, "parameter", 0.0);

		// The spec name LOGIT is mapped to LOGISTIC before the transform is created from the name.
		if ("LOGIT".equalsIgnoreCase(transformType))
			transformType = "LOGISTIC";
		Transform transform = Transform.createTransformType(transformType);
		transform.setAveragingOption(avgOption);
		transform.setParameter(parameter);
		if (_processingDependentComponent) {
			TSUCMDependent dependent = _model.getDependent();
			dependent.setTransform(transform);
		} else {
			List inputs = _model.getPredictors();
			// Requires an earlier Input element when no Dependent is active; with _inputIndex at 0
			// this would read index -1 and throw.
			Predictor input = (Predictor) inputs.get(_inputIndex - 1);
			input.setTransform(transform);
		}
	}

	/**
	 * Reads the initial variance and whether it is fixed, and passes both to the component as
	 * read, with no default supplied.
	 */
	private void initComponent(Attributes attrs, UcmModelComponent comp)
			throws ModelValidationException {
		Double initialVariance = getAttributeDoubleValueNamed(attrs,
				"initialVariance");
		Boolean noest = getAttributeBooleanValueNamed(attrs, "fixedVariance");

		comp.setVariance(initialVariance);
		comp.setNoestVariance(noest);
	}

	private void handleIrregular(Attributes attrs)
			throws ModelValidationException {
		// Irregular, level, slope and autoregression components come from the model and are
		// configured in place rather than added.
		UcmIrregular irregular = _model.getIrregular();
		initComponent(attrs, irregular);
	}

	private void handleLevel(Attributes attrs) throws ModelValidationException {
		UcmLevel level = _model.getLevel();
		initComponent(attrs, level);
	}

	private void handleSlope(Attributes attrs) throws ModelValidationException {
		UcmSlope slope = _model.getSlope();
		initComponent(attrs, slope);
	}

	private void handleAutoreg(Attributes attrs)
			throws ModelValidationException {
		UcmAutoregression autoreg = _model.getAutoreg();
		initComponent(attrs, autoreg);

		// Besides the shared variance settings, the autoregression reads a damping factor and
		// whether that factor is fixed.
		Double rho = getAttributeDoubleValueNamed(attrs, "dampingFactor");
		Boolean noestRho = getAttributeBooleanValueNamed(attrs,
				"fixedDampFactor");
		autoreg.setRho(rho);
		autoreg.setNoestRho(noestRho);
	}

	private void handleSeason(Attributes attrs) throws ModelValidationException {
		// Each Season element creates and adds a new component, so a spec may hold several
		// seasons; BlockSeason and CycleTerm work the same way.
		UcmSeason season = new UcmSeason();
		initComponent(attrs, season);

		Integer length = getAttributeIntegerValueNamed(attrs, "length");
		String type = getAttributeValueNamed(attrs, "type");
		season.setLength(length);
		season.setType(type);

		_model.addSeason(season);
	}

	private void handleBlockSeason(Attributes attrs)
			throws ModelValidationException {
		UcmBlockSeason blockSeason = new UcmBlockSeason();
		initComponent(attrs, blockSeason);

		Integer length = getAttributeIntegerValueNamed(attrs, "length");
		Integer offset = getAttributeIntegerValueNamed(attrs, "offset");
		Integer blocksize = getAttributeIntegerValueNamed(attrs, "blocksize");
		String type = getAttributeValueNamed(attrs, "type");
		blockSeason.setLength(length);
		blockSeason.setBlocksize(blocksize);
		blockSeason.setOffset(offset);
		blockSeason.setType(type);

		_model.addBlockSeason(blockSeason);
	}

	private void handleCycleTerm(Attributes attrs)
			throws ModelValidationException {
		UcmCycle cycle = new UcmCycle();
		initComponent(attrs, cycle);

		Double rho = getAttributeDoubleValueNamed(attrs, "dampingFactor");
		// The period attribute is stored through setLambda.
		Double lambda = getAttributeDoubleValueNamed(attrs, "period");
		Boolean fixedRho = getAttributeBooleanValueNamed(attrs,
				"fixedDampFactor");
		Boolean fixedPeriod = getAttributeBooleanValueNamed(attrs,
				"fixedPeriod");

		cycle.setRho(rho);
		cycle.setLambda(lambda);
		cycle.setNoestRho(fixedRho);
		cycle.setNoestPeriod(fixedPeriod);

		_model.addCycle(cycle);
	}

	private void handleDependentLag(Attributes attrs) {
		TSUCMDeplag deplag = _model.getDeplag();
		Boolean noest = getAttributeBooleanValueNamed(attrs,
				"fixedCoefficients");
		deplag.setNoest(noest);
	}

	private void handleFilter(Attributes attrs) {
		// Both default to 0 when their attribute is absent.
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
		_filterIndex = index;
		// Each Filter appends one fresh polynomial to the deplag filter; its terms arrive in the
		// FilterTerm elements that follow.
		Polynomial poly = Polynomial.createSimplePolynomial();
		TSFilter deplag = _model.getDeplag();
		deplag.addPolynomial(poly);
	}

	private void handleFilterTerm(Attributes attrs) {
		Integer degree = getAttributeIntegerValueNamed(attrs, "degree");
		Double coefficient = getAttributeDoubleValueNamed(attrs, "coefficient");
		TSFilter deplag = _model.getDeplag();
		Polynomial polynomial = (Polynomial) deplag.getPolynomials().get(_filterIndex);
		// Absent attributes give degree 0 and a NaN coefficient; for example degree="2"
		// coefficient="0.5" adds the term (2, 0.5) to the polynomial at _filterIndex.
		int deg = 0;
		double coef = Double.NaN;
		if (null != degree) {
			deg = degree.intValue();
		}
		if (null != coefficient) {
			coef = coefficient.doubleValue();
		}
		try {
			polynomial.addTerm(deg, coef);
		} catch (ForecastingException e) {
			throw new IllegalStateException(e);
		}
	}

	private void handleInput(Attributes attrs) {
		// Any Transformation that follows now applies to this input, not to the dependent.
		_processingDependentComponent = false;
		String symbol = getAttributeValueNamed(attrs, "symbol");
		String type = getAttributeValueNamed(attrs, "type");
		Predictor predictor = new Predictor();

		// A symbol recognised as predefined takes precedence over the EVENT type; only otherwise
		// does type choose between an event and a plain symbol.
		if (appearsToBePredefined(symbol)) {
			String predef = stripPredefined(symbol);
			predictor.setPredefined(predef);
		} else if ("EVENT".equalsIgnoreCase(type)) {
			predictor.setEvent(symbol);
		} else {
			predictor.setSymbol(symbol);
		}
		List predictors = _model.getPredictors();
		// Inserting at the running count keeps inputs in document order, so _inputIndex - 1 then
		// refers to this predictor.
		predictors.add(_inputIndex, predictor);
		_inputIndex++;
		// Raises the count to the number of inputs seen so far, keeping a larger count already set
		// by numIndependent on UCMSpecTable.
		int numIndependent = _model.getNumIndependent();
		// For example, with numIndependent="3" on the table, the second Input leaves the count at
		// 3 and a fourth raises it to 4.
		numIndependent = Math.max(numIndependent, _inputIndex);
		_model.setNumIndependent(numIndependent);
	}

	private void handleDelayDifference(Attributes attrs) throws ForecastingException {
		int delay = 0;
		int numFactors = 0;

		for (int i = 0; i < attrs.getLength(); i++) {
			String aName = attrs.getLocalName(i);
			if ("".equals(aName)) {
				aName = attrs.getQName(i);
			}
			if (aName.equals("delay")) {
				delay = Integer.valueOf(attrs.getValue(i));
			}
			if (aName.equals("numFactors")) {
				numFactors = Integer.valueOf(attrs.getValue(i));
			}
		}
		// A new DelayDifference carrying only the delay is attached to the latest input; the
		// DifferenceOrder elements that follow add their orders to it.
		DelayDifference difDelay = new DelayDifference();
		difDelay.setDelay(delay);
		List inputs = _model.getPredictors();
		Predictor input = (Predictor) inputs.get(_inputIndex - 1);
		input.setDelayDifference(difDelay);

	}

	private void handleDifferenceOrder(Attributes attrs) {
		int value = 0;
		// Defaults to 0 when the value attribute is absent.
		Integer val = getAttributeIntegerValueNamed(attrs, "value");
		if (null != val) {
			value = val.intValue();
		}
		List inputs = _model.getPredictors();
		Predictor input = (Predictor) inputs.get(_inputIndex - 1);
		// Expects a DelayDifference element to have come earlier for this same input.
		DelayDifference difDelay = input.getDelayDifference();
		difDelay.addDifferenceOrder(value);
	}

	protected double convertToLittleDouble(String s) {
		// "." stands for a missing value and maps to NaN
		double ans;
		if (".".equals(s)) {
			ans = Double.NaN;
		} else {
			// Any other text is parsed as a number, for example "2.5" gives 2.5; text that is not
			// numeric throws NumberFormatException.
			ans = Double.valueOf(s);
		}
		return ans;
	}
}
