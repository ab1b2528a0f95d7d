/*
 * Builds an Idm forecast model from an IDMSpec XML document as SAX events arrive. The base class's
 * startElement reads the root tag's common attributes and then passes every element to
 * handleElement, which dispatches by element name. IDMSpecTable fills the model's top-level
 * fields. Each ESMSpecTable creates an interval, size or average-demand component and records its
 * name in currentComponent. ESMParameter and ESMTransform elements then go to the component that
 * name selects, so each ESMSpecTable must come before its parameters and transform.
 */
package com.ralnoro.analytics.forecasting.client.impl.models.parsers;

import com.ralnoro.analytics.forecasting.client.api.model.support.EsmComponent;
import com.ralnoro.analytics.forecasting.client.api.model.support.IdmAverageDemandComponent;
import com.ralnoro.analytics.forecasting.client.api.model.support.IdmComponent;
import com.ralnoro.analytics.forecasting.client.api.model.support.IdmIntervalComponent;
import com.ralnoro.analytics.forecasting.client.api.model.support.IdmSizeComponent;
import com.ralnoro.analytics.forecasting.client.api.model.support.Transform;
import com.ralnoro.analytics.forecasting.client.api.models.ForecastModel;
import com.ralnoro.analytics.forecasting.client.api.models.Idm;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class IdmSpecHandler extends ModelSpecHandler {

    /**
     * The single model that every handler writes into. The base class also reaches it through
     * getModel when it reads the root tag's version and label.
     */
    private Idm _model;

    /**
     * Used to track which component is being set.
     */
    private String currentComponent;
    /**
     * Value for extended description type for an IDM. This isn't an IDM flavor; the value is just captured.
     */
    private String _idmType;
    /**
     * Boolean tracking whether we still need to capture extended description information for an IDM.
     */
    private boolean _getType;

    /**
     * default constructor
     */
    public IdmSpecHandler()
    {
        super();
        // Set before parsing starts, because the base class calls getModel as soon as the root
        // IDMSpec tag is seen.
        setModel(new Idm());
        this.currentComponent = null;
        // Starts armed so that the first ExtendedDescription element supplies the type.
        _getType = true;
    }

    @Override
    protected void handleSpecTag(Attributes attrs)
    {
        // no idm specific attributes other that type in extendedDescription
    }

    @Override
    protected void handleElement(String elementName, Attributes attrs) throws SAXException
    {
        // The base class has already read this element's source attribute. Here only the first
        // ExtendedDescription gives the type: the flag is cleared afterwards, so later ones are
        // skipped. Element names matching no branch, including the root tag, have no effect.
        if (elementName.equals("ExtendedDescription") && _getType) {
            handleExtendedDescription(attrs);
            _getType = false;
        }
        else if (elementName.equals("IDMSpecTable")) {
            handleIDMSpecTable(attrs);
        }
        else if (elementName.equals("ESMSpecTable")) {
            handleESMSpecTable(attrs);
        }
        else if (elementName.equals("ESMParameter")) {
            handleESMParameter(attrs);
        }
        else if (elementName.equals("ESMTransform")) {
            handleESMTransform(attrs);
        }
    }

    @Override
    public void endElement(String namespaceURI, String sName, String qName) throws SAXException
    {
        // Only resolves the element name; closing tags change no state. currentComponent keeps its
        // value until the next ESMSpecTable.
        String eName = sName; // element name
        if ("".equals(eName))
            eName = qName; // not namespace aware
    }

    @Override
    public ForecastModel getModel()
    {
        return _model;
    }

    /**
     * through API only protected to heiarchy
     * 
     * @param idm
     */
    protected void setModel(Idm idm)
    {
        this._model = idm;
    }

    @Override
    public String specTagName()
    {
        // The base class compares each element name with this to recognise the root tag and read
        // its common attributes.
        return "IDMSpec";
    }

    /**
     * Capture the IDM type from the extended description.
     * 
     * @param attrs
     *            SAX attributes from the extended description tag.
     */
    private void handleExtendedDescription(Attributes attrs)
    {
        _idmType = this.getAttributeValueNamed(attrs, "type");
    }

    private void handleIDMSpecTable(Attributes attrs)
    {
        // NOTE: Not sure that specified is ever encountered in the IDM spec in the XML.
        getAttributeBooleanValueNamed(attrs, "specified");
        // The modelCode attribute is what the model stores as its IDM type.
        String forecastMethod = getAttributeValueNamed(attrs, "modelCode");
        String selectionCode = getAttributeValueNamed(attrs, "selectionCode");
        Boolean noest = getAttributeBooleanValueNamed(attrs, "noEstimate");
        Double baseDemand = getAttributeDoubleValueNamed(attrs, "base");

        // The wrapper values go to the model exactly as the attribute helpers return them, with no
        // defaults applied here.
        this._model.setIdmType(forecastMethod);
        this._model.setSelectionCode(selectionCode);
        this._model.setNoEstimate(noest);
        this._model.setBaseDemand(baseDemand);
    }

    private void handleESMSpecTable(Attributes attrs)
    {
        IdmComponent component = null;
        // Attributes that are common to switching on which component we are building.
        String modelCode = getAttributeValueNamed(attrs, "modelCode");
        String selectionCode = getAttributeValueNamed(attrs, "selectionCode");
        Boolean noEstimate = getAttributeBooleanValueNamed(attrs, "noEstimate");
        Boolean stability = getAttributeBooleanValueNamed(attrs, "stability");

        // Kept for the ESMParameter and ESMTransform elements that follow. Matching ignores case,
        // so "interval" selects the interval branch. A value matching none of the three creates no
        // component; after that, ESMParameter throws IllegalStateException and ESMTransform does
        // nothing.
        currentComponent = getAttributeValueNamed(attrs, "component");
        if (currentComponent.equalsIgnoreCase("INTERVAL")) {
            component = new IdmIntervalComponent();
            component.setModelCode(modelCode);
            component.setSelectionCode(selectionCode);
            component.setNoEstimate(noEstimate);
            component.setStability(stability);
            // A later ESMSpecTable naming the same component replaces this one, discarding any
            // parameters already applied to it.
            this._model.setInterval(component);
        }
        else if (currentComponent.equalsIgnoreCase("SIZE")) {
            component = new IdmSizeComponent();
            component.setModelCode(modelCode);
            component.setSelectionCode(selectionCode);
            component.setNoEstimate(noEstimate);
            component.setStability(stability);
            this._model.setSize(component);
        }
        else if (currentComponent.equalsIgnoreCase("ADEM")) {
            component = new IdmAverageDemandComponent();
            component.setModelCode(modelCode);
            component.setSelectionCode(selectionCode);
            component.setNoEstimate(noEstimate);
            component.setStability(stability);
            this._model.setAdem(component);
        }
    }

    private void handleESMParameter(Attributes attrs)
    {
        IdmComponent idmComponent = null;
        // Pick the IDM component the parameter belongs to.
        if (currentComponent.equalsIgnoreCase("INTERVAL")) {
            idmComponent = this._model.getInterval();
        }
        else if (currentComponent.equalsIgnoreCase("SIZE")) {
            idmComponent = this._model.getSize();
        }
        else if (currentComponent.equalsIgnoreCase("ADEM")) {
            idmComponent = this._model.getAdem();
        }
        else {
            throw new IllegalStateException("Unknown idm component encountered: " + currentComponent);
        }

        if (null == idmComponent) {
            throw new IllegalStateException("idm component was not set prior to encountering ESMParamter tag!");
        }

        String esmComponentName = getAttributeValueNamed(attrs, "component");
        Double lower = getAttributeDoubleValueNamed(attrs, "lower");
        Double upper = getAttributeDoubleValueNamed(attrs, "upper");
        Double parameter = getAttributeDoubleValueNamed(attrs, "parameter");
        Boolean noEstimate = getAttributeBooleanValueNamed(attrs, "noEstimate");

        // All four ESM parts are fetched first, but only the one named by the component attribute
        // is updated; an unrecognised name updates none. For example, component="trend" lower="0"
        // upper="1" parameter="0.3" sets the trend bounds to 0 and 1 and its initial value to 0.3.
        EsmComponent level = idmComponent.getLevel();
        EsmComponent trend = idmComponent.getTrend();
        EsmComponent damping = idmComponent.getDamping();
        EsmComponent season = idmComponent.getSeason();

        if (esmComponentName.equalsIgnoreCase("LEVEL")) {
            level.setLower(lower);
            level.setUpper(upper);
            level.setInitialValue(parameter);
            level.setNoEstimate(noEstimate);
        }
        if (esmComponentName.equalsIgnoreCase("TREND")) {
            trend.setLower(lower);
            trend.setUpper(upper);
            trend.setInitialValue(parameter);
            trend.setNoEstimate(noEstimate);
        }
        if (esmComponentName.equalsIgnoreCase("SEASON")) {
            season.setLower(lower);
            season.setUpper(upper);
            season.setInitialValue(parameter);
            season.setNoEstimate(noEstimate);
        }
        if (esmComponentName.equalsIgnoreCase("DAMPING")) {
            damping.setLower(lower);
            damping.setUpper(upper);
            damping.setInitialValue(parameter);
            damping.setNoEstimate(noEstimate);
        }

    }

    private void handleESMTransform(Attributes attrs)
    {
        // Built from the code attribute and attached to the component chosen by the latest
        // ESMSpecTable. An unrecognised component name drops it.
        Transform transform = createTransform("code", attrs);

        if (currentComponent.equalsIgnoreCase("INTERVAL")) {
            this._model.getInterval().setTransform(transform);
        }
        else if (currentComponent.equalsIgnoreCase("SIZE")) {
            this._model.getSize().setTransform(transform);
        }
        else if (currentComponent.equalsIgnoreCase("ADEM")) {
            this._model.getAdem().setTransform(transform);
        }
    }

    @Override
    public void endDocument() throws SAXException
    {
        // The base endDocument does nothing, so the model is complete once the last element has
        // been handled.
        super.endDocument();
    }

}
