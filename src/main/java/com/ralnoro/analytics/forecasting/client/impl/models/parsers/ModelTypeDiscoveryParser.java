package com.ralnoro.analytics.forecasting.client.impl.models.parsers;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parser to provide quick discovery of a model type.
 * 
 * 
 */
public class ModelTypeDiscoveryParser extends AbstractHandler
{

    /**
     * Detects the model type from the root element name and the ExtendedDescription attributes;
     * the final type is settled in endDocument.
     */
    private String _type = UNKNOWN;
    private String _source; // track source as there may need to be some interpretation
    private String _xml; // keep track of original document
    private String _family = UNKNOWN; // just track a root which gives model family
    private boolean _firstElement; // track first incoming element to get family

    private static String ARIMA = "ARIMA";
    private static String GENERALARIMA = "GENERALARIMA";
    private static String SUBSETARIMA = "SUBSETARIMA";
    private static String RANDOM_WALK = "RANDWALK";
    private static String MOVING_AVERAGE = "MOVEAVG";
    private static String MULTIPLE_REGRESSION = "MULTIREG";
    private static String CURVE_FIT = "CURVEFIT";    
    private static String IDM = "IDM";
    /**
     * IDM_ADEM holds the same text as IDM.
     */
    private static String IDM_ADEM = "IDM";
    private static String IDM_CROSTON = "CROSTON";
    private static String IDM_AUTOMATIC = "UNKNOWN";
    private static String ESM = "ESM";
    private static String UCM = "UCM";
    private static String EXTERNAL = "External";
    private static String COMBINED = "Model Combination List";
    private static String SELECTION_LIST = "Model Selection List";

    private static String FAMILY_ARIMA = "ARIMAXSpec";
    private static String FAMILY_ESM = "ESMSpec";
    private static String FAMILY_IDM = "IDMSpec";
    private static String FAMILY_UCM = "UCMSpec";
    private static String FAMILY_EXT = "EXTSpec";
    private static String FAMILY_SELECTION_LIST = "ModelSelection";

    public ModelTypeDiscoveryParser(String xml)
    {
        super();
        this._xml = xml;
        this._firstElement = true;
    }

    /**
     * {@inheritDoc} <br>
     * <br>
     * Records the first element of the document as the model family and reads the extended description for the model type and source.
     */
    @Override
    public final void startElement(String namespaceURI, String sName, String qName, Attributes attrs) throws SAXException
    {
        String eName = sName; // element name
        if ("".equals(eName))
            eName = qName; // namespaceAware = false

        if (eName.equals("ExtendedDescription"))
        {
            handleExtendedDescription(attrs);
        }

        // Only the root element sets the family; later elements never change it.
        if (_firstElement)
        {
            _family = eName;
        }
        _firstElement = false; // after first go we turn off check
    }

    @Override
    public void endDocument() throws SAXException
    {
        // Detect whether we have an ESM or remote IDM.
        if (IDM_AUTOMATIC.equals(_type) && !(FAMILY_IDM.equalsIgnoreCase(_family)))
        {
            _type = UNKNOWN;
        }
        if (UNKNOWN.equals(_type))
        {
            _type = guessAtType();

            if (UNKNOWN.equals(_type))
            {
                // This is java.lang.Error, so catch blocks for Exception do not stop it.
                throw new Error("Could not determine the type of model");
            }
        }
    }

    /**
     * Handle the extended description information. We want the model flavor and the model source.
     * 
     * @param attrs
     *            SAX attributes for the extended description tag.
     */
    private void handleExtendedDescription(Attributes attrs)
    {
        String type = getAttributeValueNamed(attrs, "type");
        // NOTE: There seem to be some instances where the type of the model (ARIMA or ESM) is coded as an empty string. Just correct the
        // deficiency.
        if ("".equals(type))
        {
            _type = UNKNOWN;
        }
        else
        {
            _type = type;
        }

        _source = getAttributeValueNamed(attrs, "source");
    }

    private String guessAtType()
    {
        String ans = UNKNOWN;

        // Family names match case-insensitively. An ARIMAXSpec root with no usable type is treated
        // as SUBSETARIMA, not ARIMA, and COMBINED is never guessed.
        if (FAMILY_ARIMA.equalsIgnoreCase(_family))
        {
            ans = SUBSETARIMA;
        }
        if (FAMILY_ESM.equalsIgnoreCase(_family))
        {
            ans = ESM;
        }
        if (FAMILY_IDM.equalsIgnoreCase(_family))
        {
            ans = IDM;
        }
        if (FAMILY_UCM.equalsIgnoreCase(_family))
        {
            ans = UCM;
        }
        if (FAMILY_EXT.equalsIgnoreCase(_family))
        {
            ans = EXTERNAL;
        }
        if (FAMILY_SELECTION_LIST.equalsIgnoreCase(_family))
        {
            ans = SELECTION_LIST;
        }

        return ans;
    }

    private boolean isGenericArima()
    {
        return ARIMA.equals(_type) || GENERALARIMA.equals(_type);
    }

    private boolean isAutomaticModel()
    {
        return DIAGNOSE.equals(_source);
    }

    /**
     * Whether the forecast model represented by the specification is an ArimaForecastModel.
     * 
     * @return <code>true</code> if the forecast model represented is an ARIMA.
     */
    public boolean isArima()
    {
        boolean ans;
        // When the source is DIAGNOSE, ARIMA and GENERALARIMA are reported by isSubsetArima
        // instead. So isArima and isSubsetArima are never both true.
        if (isAutomaticModel())
        {
            ans = false; // we have to go to subset or general arima
        }
        else
        {
            ans = this.isGenericArima();
        }
        return ans;
    }

    /**
     * 
     * @return <code>true</code> if the forecast model represented is an SubsetArima.
     */
    public boolean isSubsetArima()
    {
        boolean ans;
        if (SUBSETARIMA.equals(_type))
        {
            ans = true;
        }
        else if (this.isAutomaticModel())
        {
            ans = this.isGenericArima();
        }
        else
        {
            ans = false;
        }
        return ans;
    }

    /**
     * Whether the forecast model represented by the specification is an EsmForecastModel.
     * 
     * @return <code>true</code> if the forecast model represented is an ESM.
     */
    public boolean isEsm()
    {
        return ESM.equals(_type);
    }

    /**
     * Whether the forecast model represented by the specification is an IdmForecast model.
     * 
     * @return <code>true</code> if the forecast model represented is an IDM.
     */
    public boolean isIdm()
    {
        boolean ans = false;

        // Decided from the root element alone, not the type, so this can be true together with a
        // type-based check such as isEsm.
        if (FAMILY_IDM.equalsIgnoreCase(_family))
        {
            ans = true;
        }
        return ans;
    }

    /**
     * Whether the forecast model represented by the specification is an UcmForecastModel.
     * 
     * @return <code>true</code> if the forecast model represented is an UCM.
     */
    public boolean isUcm()
    {
        return UCM.equals(_type);
    }

    /**
     * 
     * @return <code>true</code> if the forecast model represented is an ExternalForecastModel.
     */
    public boolean isExternal()
    {
        return EXTERNAL.equals(_type);
    }

    /**
     * 
     * @return <code>true</code> if the forecast model represented is a CombinedModel.
     */
    public boolean isCombined()
    {
        return COMBINED.equals(_type);
    }

    /**
     * 
     * @return <code>true</code> if the forecast model represented is a ModelSelectionList.
     */
    public boolean isSelectionList()
    {
        return SELECTION_LIST.equals(_type);
    }

    /**
     * 
     * @return <code>true</code> if the forecast model represented is a RandomWalk.
     */
    public boolean isRandomWalk()
    {
        return RANDOM_WALK.equals(_type);
    }

    /**
     * 
     * @return <code>true</code> if the forecast model represented is a moving average.
     */
    public boolean isMovingAverage()
    {
        return MOVING_AVERAGE.equals(_type);
    }

    /**
     * 
     * @return <code>true</code> if the forecast model represented is a multiple regression.
     */
    public boolean isMultipleRegression()
    {
        return MULTIPLE_REGRESSION.equals(_type);
    }

    /**
     * 
     * @return <code>true</code> if the forecast model represented is a curve fit.
     */
    public boolean isCurveFit()
    {
        return CURVE_FIT.equals(_type);
    }

}
