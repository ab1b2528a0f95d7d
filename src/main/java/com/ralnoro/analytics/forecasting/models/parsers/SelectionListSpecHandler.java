package com.ralnoro.analytics.forecasting.models.parsers;

import com.ralnoro.analytics.forecasting.model.support.EventEntry;
import com.ralnoro.analytics.forecasting.model.support.MappedModel;
import com.ralnoro.analytics.forecasting.models.ForecastModel;
import com.ralnoro.analytics.forecasting.models.HpfModelSelectionList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/*
 * Handler for SAX parsing of a model selection list spec.
 */

public class SelectionListSpecHandler extends ModelSpecHandler {

	/**
	 * Construct a HPF Model Selection List spec handler
	 */

	public SelectionListSpecHandler() {
		// The list is created once and getModel returns this same instance, so every handled
		// element adds to or overwrites settings on it.
		this._selectionList = new HpfModelSelectionList();
	}

	/**
	 * This method does nothing since no attributes of the ModelSelection tag
	 * are used.
	 */

	@Override
	protected void handleSpecTag(Attributes attrs) {

	}

	/**
	 * Handle a generic XML element.
	 */

	@Override
	protected void handleElement(String elementName, Attributes attrs)
	        throws SAXException {

		// Each branch is an independent test, but the element names are distinct, so at most one
		// handler runs per element.
		if (elementName.equals("Holdout")) {
			handleHoldout(attrs);
		}

		if (elementName.equals("Criterion")) {
			handleCriterion(attrs);
		}

		if (elementName.equals("Choose")) {
			handleChoose(attrs);
		}

		if (elementName.equals("SeasonalityTest")) {
			handleSeasonalityTest(attrs);
		}

		if (elementName.equals("IntermittentTest")) {
			handleIntermittentTest(attrs);
		}

		if (elementName.equals("SigLevel")) {
			handleSigLevel(attrs);
		}

		if (elementName.equals("ModelSpec")) {
			handleModelSpec(attrs);
		}

		if (elementName.equals("Input")) {
			handleInput(attrs);
		}

		if (elementName.equals("Event")) {
			handleEvent(attrs);
		}
	}

	/*
	 * This method is called when the element is ended
	 */

	@Override
	public void endElement(String namespaceURI, String sName, // simple name
	        String qName // qualified name
	)
	        throws SAXException {
		String eName = sName; // element name
		if ("".equals(eName)) {
			eName = qName; // namespaceAware = false
		}

	}

	/**
	 * Handle the <Criterion /> XML element, which stores the name of the
	 * criterion that will be use for selection list processing
	 * 
	 * @param attrs
	 */
	private void handleCriterion(Attributes attrs) {
		for (int i = 0; i < attrs.getLength(); i++) {
			String aName = attrs.getLocalName(i);
			// The local name is empty when the parser is not namespace-aware, so the qualified
			// name is used instead; the other attribute loops follow the same rule.
			if ("".equals(aName)) {
				aName = attrs.getQName(i);
			}
			if (aName.equals("name")) {
				// If the attribute appears more than once, the last value wins.
				this._selectionList.setCriterionName(attrs.getValue(i));
			}
		}
	}

	/**
	 * Handle the <Choose> tag, this tag holds onto the name of the model (as a
	 * symbol) that the user specified to use if the criterion does not select
	 * any models (or the criterion is set to zero).
	 * 
	 * @param attrs
	 */
	private void handleChoose(Attributes attrs) {
		String baseline = this.getAttributeValueNamed(attrs, "spec");

		this._selectionList.setBaselineModel(baseline);
	}

	/**
	 * Handle the <Event> tag, this tag holds onto discrepancy transformation
	 * information that applies to a given event and particular model.
	 * 
	 * @param attrs
	 */
	private void handleEvent(Attributes attrs) {
		String symbolName = null;
		String eventName = null;
		boolean nodiff = false;

		for (int i = 0; i < attrs.getLength(); i++) {
			String aName = attrs.getLocalName(i);
			if ("".equals(aName)) {
				aName = attrs.getQName(i);
			}
			if (aName.equals("model")) {
				symbolName = attrs.getValue(i);
			}
			if (aName.equals("event")) {
				eventName = attrs.getValue(i);
			}
			if (aName.equals("nodiff")) {
				// Only the exact string "1" turns nodiff on; "true", "yes" or any other value
				// leaves it false.
				if (attrs.getValue(i).equals("1")) {
					nodiff = true;
				}
			}
		}

		// Event and Input attach to the most recent ModelSpec, so they must follow a ModelSpec in
		// document order. These asserts only run with assertions enabled; otherwise a null current
		// model fails at the addEvent call.
		assert (null != this._currentModel);
		assert (null != symbolName);
		assert (null != eventName);

		EventEntry ee = new EventEntry(eventName, nodiff);

		this._currentModel.addEvent(ee, symbolName);
	}

	/**
	 * Handle the <Holdout> tag, this tag holds onto the absolute and relative
	 * holdout specification that the user provides.
	 * 
	 * @param attrs
	 */

	private void handleHoldout(Attributes attrs) {

		for (int i = 0; i < attrs.getLength(); i++) {
			String aName = attrs.getLocalName(i);
			if ("".equals(aName)) {
				aName = attrs.getQName(i);
			}
			if (aName.equals("absolute")) {
				// A non-numeric value throws NumberFormatException. An absent attribute leaves
				// that holdout setting unchanged.
				this._selectionList.setAbsoluteHoldout(Integer.valueOf(
				        attrs.getValue(i)).intValue());
			}

			if (aName.equals("relative")) {
				this._selectionList.setRelativeHoldout(Double.valueOf(
				        attrs.getValue(i)).doubleValue());
			}
		}
	}

	/**
	 * Handle an <Input> element
	 * 
	 * @param attrs
	 */

	private void handleInput(Attributes attrs) {
		String modelVariableName = null;
		String dataVariableName = null;

		for (int i = 0; i < attrs.getLength(); i++) {
			String aName = attrs.getLocalName(i);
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

		assert (null != this._currentModel);
		assert (null != modelVariableName);
		assert (null != dataVariableName);

		this._currentModel.addInput(modelVariableName, dataVariableName);
	}

	/**
	 * Handle a ModelSelection list <SeasonalityTest> tag. This tag stores
	 * information about whether the seasonality test was enabled or disabled
	 * and the appropriate significance level. If filterModels is not YES, the
	 * seasonality test is disabled.
	 * 
	 * 
	 * @param attrs
	 */

	private void handleSeasonalityTest(Attributes attrs) {
		String seasonalityFilter = this.getAttributeValueNamed(attrs,
		        "filterModels");
		Double seasonalitySigLevel = this.getAttributeDoubleValueNamed(attrs,
		        "sigLevel");

		// The match ignores case. Any value other than YES, including an absent attribute, turns
		// the test off. YES without a sigLevel keeps whatever significance level the list already
		// had.
		if ("YES".equalsIgnoreCase(seasonalityFilter)) {
			if (null != seasonalitySigLevel) {
				this._selectionList.setSeasonTest(seasonalitySigLevel);
			}
		} else {
			this._selectionList.setSeasonTestOff();
		}
	}

	/**
	 * Handle a ModelSelection list <IntermittentTest> tag. This tag stores
	 * information about whether the intermittent test was enabled and the
	 * test threshold. The threshold is only set when filterModels is YES.
	 * 
	 * 
	 * @param attrs
	 */

	private void handleIntermittentTest(Attributes attrs) {
		String intermittentFilter = this.getAttributeValueNamed(attrs,
		        "filterModels");
		Double intervalThreshold = this.getAttributeDoubleValueNamed(attrs,
		        "intervalThreshold");

		// Unlike the seasonality test, a value other than YES does not switch anything off; the
		// threshold is simply left as it was.
		if ("YES".equalsIgnoreCase(intermittentFilter)) {
			if (null != intervalThreshold) {
				this._selectionList.setIntermittentTestThreshold(intervalThreshold);
			}
		}
	}

	/**
	 * Handle a <ModelSpec> element
	 * 
	 * @param attrs
	 */

	private void handleModelSpec(Attributes attrs) {
		String specName = null;
		for (int i = 0; i < attrs.getLength(); i++) {
			String aName = attrs.getLocalName(i);
			if ("".equals(aName)) {
				aName = attrs.getQName(i);
			}
			if (aName.equals("file")) {
				specName = attrs.getValue(i);
			}
		}

		assert (null != this._currentModel);

		// Each ModelSpec becomes the current model, so later Input and Event elements go to it.
		// Without a file attribute the spec name is null.
		MappedModel mm = new MappedModel(specName);
		this._selectionList.add(mm);
		this._currentModel = mm;
	}

	/*
	 * Handle the <SigLevel> tag. It holds onto the alpha as set by the user.
	 */

	private void handleSigLevel(Attributes attrs) {
		for (int i = 0; i < attrs.getLength(); i++) {
			String aName = attrs.getLocalName(i);
			if ("".equals(aName)) {
				aName = attrs.getQName(i);
			}

			if (aName.equals("alpha")) {
				// Parsed with Double.valueOf, so a non-numeric alpha throws NumberFormatException.
				double alpha = Double.valueOf(attrs.getValue(i));
				this._selectionList.setAlpha(alpha);
			}
		}
	}

	/**
	 * Return the ModelSelectionList model to the caller.
	 */

	@Override
	public ForecastModel getModel() {
		ForecastModel model = this._selectionList;
		return model;

	}

	/*
	 * Although an arbitrary name for this routine, it still returns the located
	 * tag name for the root tag recognized by this handler.
	 */

	@Override
	public String specTagName() {
		return "ModelSelection";
	}

	private HpfModelSelectionList _selectionList;

	private MappedModel _currentModel;
}
