/*
 * Builds an HpfModelSelectionList from a ModelSelection XML document. The base class's
 * startElement passes every element to handleElement, which dispatches by name. Holdout,
 * Criterion, Choose, the two test elements and SigLevel set list-wide options directly. Each
 * ModelSpec appends a MappedModel and becomes the current entry. The Input, Event and Userfunc
 * elements that follow attach to that entry, so they must come after their ModelSpec.
 */
package com.ralnoro.analytics.forecasting.client.impl.models.parsers;

import com.ralnoro.analytics.forecasting.client.api.model.support.EventEntry;
import com.ralnoro.analytics.forecasting.client.api.models.ForecastModel;
import com.ralnoro.analytics.forecasting.client.api.models.HpfModelSelectionList;
import com.ralnoro.analytics.forecasting.client.impl.models.support.MappedModel;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handler for parsing model selection list specifications.
 * 
 * 
 */
public class SelectionListSpecHandler extends ModelSpecHandler
{

    /**
     * Created in the constructor and returned by getModel. The base class's version and label
     * handling on the root tag therefore writes into it too.
     */
    private HpfModelSelectionList _selectionList;
    /**
     * The most recently read ModelSpec entry. It is never cleared, so later child elements attach
     * to it until the next ModelSpec replaces it.
     */
    private MappedModel _currentModel;

    /**
     * Default constructor.
     */
    public SelectionListSpecHandler()
    {
        super();
        this._selectionList = new HpfModelSelectionList();
    }

    /**
     * {@inheritDoc}
     * 
     * The selection list has no specific attributes on the specification tag.
     */
    @Override
    protected void handleSpecTag(Attributes attrs)
    {
        // nothing to handle
    }

    /**
     * {@inheritDoc}
     * 
     * Dispatches the selection list elements to their handlers.
     */
    @Override
    protected void handleElement(String elementName, Attributes attrs) throws SAXException
    {
        // These are separate tests rather than an else chain, but each name matches at most one
        // branch. Other names, including the root tag, are ignored.
        if (elementName.equals("Holdout"))
        {
            handleHoldout(attrs);
        }
        if (elementName.equals("Criterion"))
        {
            handleCriterion(attrs);
        }
        if (elementName.equals("Choose"))
        {
            handleChoose(attrs);
        }
        if (elementName.equals("SeasonalityTest"))
        {
            handleSeasonalityTest(attrs);
        }
        if (elementName.equals("IntermittentTest"))
        {
            handleIntermittentTest(attrs);
        }
        if (elementName.equals("SigLevel"))
        {
            handleSigLevel(attrs);
        }
        if (elementName.equals("ModelSpec"))
        {
            handleModelSpec(attrs);
        }
        if (elementName.equals("Input"))
        {
            handleInput(attrs);
        }
        if (elementName.equals("Event"))
        {
            handleEvent(attrs);
        }
        if (elementName.equals("Userfunc"))
        {
            handleUserfunc(attrs);
        }
    }

    @Override
    public void endElement(String namespaceURI, String sName, String qName) throws SAXException
    {
        // Closing tags change no state; the current entry stays selected after its ModelSpec
        // closes.
        String eName = sName; // element name
        if ("".equals(eName))
            eName = qName; // not namespace aware
    }

    private void handleHoldout(Attributes attrs)
    {
        int absolute;
        double relative;
        for (int i = 0; i < attrs.getLength(); i++)
        {
            // Falls back to the qualified name when the local name is empty, which is the case
            // when the parser is not namespace aware.
            String aName = attrs.getLocalName(i); // Attr name
            if ("".equals(aName))
                aName = attrs.getQName(i);

            if (aName.equals("absolute"))
            {
                // A non-numeric value raises NumberFormatException out of the parse. Each holdout
                // attribute is set only if it appears. For example, absolute="12" calls
                // setAbsoluteHoldout(12) and leaves the relative holdout untouched.
                absolute = Integer.valueOf(attrs.getValue(i));
                _selectionList.setAbsoluteHoldout(absolute);
            }

            if (aName.equals("relative"))
            {
                relative = Double.valueOf(attrs.getValue(i));
                _selectionList.setRelativeHoldout(relative);
            }
        }
    }

    private void handleCriterion(Attributes attrs)
    {
        for (int i = 0; i < attrs.getLength(); i++)
        {
            String aName = attrs.getLocalName(i); // Attr name
            if ("".equals(aName))
                aName = attrs.getQName(i);

            if (aName.equals("name"))
            // criterion keyword
            {
                // Only the name attribute is read; any other Criterion attributes are ignored.
                _selectionList.setCriterionName(attrs.getValue(i));
            }
        }
    }

    private void handleChoose(Attributes attrs)
    {
        // The spec attribute names the baseline model.
        String baseline = getAttributeValueNamed(attrs, "spec");
        _selectionList.setBaselineModel(baseline);
    }

    private void handleSeasonalityTest(Attributes attrs)
    {
        String seasonalityFilter = getAttributeValueNamed(attrs, "filterModels");
        Double seasonalitySigLevel = getAttributeDoubleValueNamed(attrs, "sigLevel");

        // YES matches in any letter case. With YES, the test is enabled only when sigLevel is
        // present: filterModels="yes" sigLevel="0.05" calls setSeasonTest(0.05), while YES without
        // sigLevel changes nothing. Any other filterModels value turns the test off.
        if ("YES".equalsIgnoreCase(seasonalityFilter))
        {
            if (null != seasonalitySigLevel)
            {
                _selectionList.setSeasonTest(seasonalitySigLevel);
            }
        }
        else
        {
            _selectionList.setSeasonTestOff();
        }

    }

    private void handleIntermittentTest(Attributes attrs)
    {
        String intermittentFilter = getAttributeValueNamed(attrs, "filterModels");
        Double intervalThreshold = getAttributeDoubleValueNamed(attrs, "intervalThreshold");

        // There is no else branch. A value other than YES, or a missing threshold, leaves the
        // intermittent setting as it was.
        if ("YES".equalsIgnoreCase(intermittentFilter) && null != intervalThreshold)
        // only set if choose YES and threshold non null
        {
            _selectionList.setIntermittentTestThreshold(intervalThreshold);
        }
    }

    private void handleModelSpec(Attributes attrs)
    {
        String specName = null;
        String specLabel = null;
        for (int i = 0; i < attrs.getLength(); i++)
        {
            String aName = attrs.getLocalName(i); // Attr name
            if ("".equals(aName))
                aName = attrs.getQName(i);

            // A missing file or label attribute leaves the name or label null.
            if (aName.equals("file"))
            // model name
            {
                specName = attrs.getValue(i);
            }
            else if (aName.equals("label"))
            { // model label
                specLabel = attrs.getValue(i);
            }
        }
        assert (null != this._currentModel);
        // Entries are appended in document order. The new entry becomes the target for the Input,
        // Event and Userfunc elements that follow.
        MappedModel mm = new MappedModel(specName);
        mm.setLabel(specLabel);
        _selectionList.add(mm);
        _currentModel = mm;
    }

    private void handleSigLevel(Attributes attrs)
    {
        for (int i = 0; i < attrs.getLength(); i++)
        {
            String aName = attrs.getLocalName(i); // Attr name
            if ("".equals(aName))
                aName = attrs.getQName(i);

            if (aName.equals("alpha"))
            // parameter used for confidence limits
            {
                // Parsed with Double.valueOf, so a malformed value throws NumberFormatException.
                double alpha = Double.valueOf(attrs.getValue(i));
                this._selectionList.setAlpha(alpha);
            }
        }

    }

    private void handleInput(Attributes attrs)
    {
        String modelVariableName = null;
        String dataVariableName = null;
        for (int i = 0; i < attrs.getLength(); i++)
        {
            String aName = attrs.getLocalName(i); // Attr name
            if ("".equals(aName))
                aName = attrs.getQName(i);

            if (aName.equals("model"))
            {
                modelVariableName = attrs.getValue(i);
            }
            if (aName.equals("data"))
            {
                dataVariableName = attrs.getValue(i);
            }
        }
        assert (null != this._currentModel);
        assert (null != modelVariableName);
        assert (null != dataVariableName);
        // Maps the model variable name to the data variable name on the current entry. The asserts
        // above run only when assertions are enabled.
        this._currentModel.addInput(modelVariableName, dataVariableName);
    }

    private void handleEvent(Attributes attrs)
    {
        String symbolName = null;
        String eventName = null;
        boolean nodiff = false;
        for (int i = 0; i < attrs.getLength(); i++)
        {
            String aName = attrs.getLocalName(i); // Attr name
            if ("".equals(aName))
                aName = attrs.getQName(i);

            if (aName.equals("model"))
            {
                symbolName = attrs.getValue(i);
            }
            if (aName.equals("event"))
            {
                eventName = attrs.getValue(i);
            }
            if (aName.equals("nodiff"))
            {
                // Only the exact string "1" marks the event as nodiff. "0", "true" or a missing
                // attribute leave it false.
                if (attrs.getValue(i).equals("1"))
                {
                    nodiff = true;
                }
            }
        }
        assert (null != this._currentModel);
        assert (null != symbolName);
        assert (null != eventName);
        EventEntry ee = new EventEntry(eventName, nodiff);
        // The event is registered on the current entry under the model symbol name.
        this._currentModel.addEvent(ee, symbolName);
    }

    private void handleUserfunc(Attributes attrs)
    {
        for (int i = 0; i < attrs.getLength(); i++)
        {
            String aName = attrs.getLocalName(i); // Attr name
            if ("".equals(aName))
                aName = attrs.getQName(i);
            String qName = attrs.getQName(0);
            qName = attrs.getQName(1);

            if (aName.equals("signature"))
            {
                String signatureValue = attrs.getValue(i);
                assert (null != this._currentModel);
                // Only signature attributes are recorded, each stored under the fixed key
                // "signature".
                this._currentModel.addUserfunc("signature", signatureValue);
            }
        }
    }

    @Override
    public ForecastModel getModel()
    {
        // Returns the same list instance that parsing fills, so calling this before the document
        // ends yields a partial list.
        return _selectionList;
    }

    @Override
    public String specTagName()
    {
        // The base class recognises this as the root tag that carries the common attributes.
        return "ModelSelection";
    }

}
