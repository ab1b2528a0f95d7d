package com.ralnoro.analytics.forecasting.client.impl.models.parsers;

import com.ralnoro.analytics.forecasting.client.api.models.ForecastModel;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Base class to handle model specifications.
 * 
 * 
 */
public abstract class ModelSpecHandler extends AbstractHandler
{

    /**
     * Attribute names on the top-level spec tag; the user name is read from "label".
     */
    private static String VERSION = "version";
    private static String USER_NAME = "label";
    @SuppressWarnings("unused")
    private static String SYSTEM_NAME = "systemLabel";

    /**
     * Get the model that this handler builds.
     * 
     * @return ForecastModel built from the model specificaton.
     */
    public abstract ForecastModel getModel();

    /**
     * The tag in the model specification that this handler handles.
     * 
     * @return String with the tag name in the specifcation.
     */
    public abstract String specTagName();

    /**
     * Handle the specification top level tag. NOTE: Common attributes of the top level tag are already handled in this class.
     * 
     * @param attrs
     *            SAX attributes from the top level tag.
     */
    protected abstract void handleSpecTag(Attributes attrs);

    /**
     * Handle an encountered element. Every element gets a call to this method from this class. Logic that is common amongst all the
     * specifications is implemented here. Any other element specific logic will need to be implemented in the subclass.
     * 
     * @param elementName
     *            Name of the element.
     * @param attrs
     *            SAX attributes of the element.
     * @throws SAXException
     *             if there is a problem generating the model.
     */
    protected abstract void handleElement(String elementName, Attributes attrs) throws SAXException;

    /**
     * {@inheritDoc} <br>
     * <br>
     * Handles the top level of a model specification document. Looks for the tag for the model that the subclass handles. Handles document and
     * package level properties. Then calls the subclass to handle subclass specific information on the specification tag. Then delegates to
     * subclass to handle sub tags within the specification.
     */
    @Override
    public final void startElement(String namespaceURI, String sName, String qName, Attributes attrs) throws SAXException
    {
        String eName = sName; // element name
        if ("".equals(eName))
            eName = qName; // namespaceAware = false
        // Common attributes are read only on the tag named by specTagName, which then reaches
        // handleElement like every other element.
        if (eName.equals(this.specTagName()))
        {
            handleCommonSpecTagAttributes(attrs);
        }

        // Every ExtendedDescription records its source here before the subclass sees the element.
        if (eName.equals("ExtendedDescription"))
        {
            handleExtendedDescription(attrs);
        }

        handleElement(eName, attrs);
    }

    /**
     * Basic processor for start of a specification document.
     * 
     * @throws SAXException
     *             if there is a problem processing the specification document.
     */
    @Override
    public void startDocument() throws SAXException
    {
    }

    /**
     * Processor for end of a specification document.
     * 
     * @throws SAXException
     *             if there is a problem processing the end of the document.
     */
    @Override
    public void endDocument() throws SAXException
    {
    }

    /**
     * Handle the version attribute for a forecast model. The version is only set when present.
     * 
     * @param attrs
     *            the SAX attributes for a top level specification tag.
     */
    protected void handleVersion(Attributes attrs)
    {
        Double version = getAttributeDoubleValueNamed(attrs, VERSION);
        // Version is optional; when it is absent the model keeps its existing version.
        if (null != version)
        {
            getModel().setVersion(version.doubleValue());
        }
    }

    /**
     * Handle the user name attribute for a forecast model.
     * 
     * @param attrs
     *            the SAX attributes for a top level specification tag.
     */
    protected void handleUserName(Attributes attrs)
    {
        String userName = getAttributeValueNamed(attrs, USER_NAME);
        // Unlike version, this is passed on whether or not the attribute was found.
        getModel().setUserName(userName);
    }

    /**
     * Handle the system name attribute for a forecast model. The value is read but not used.
     * 
     * @param attrs
     *            the SAX attributes for a top level specification tag.
     */
    protected void handleSystemName(Attributes attrs)
    {
        @SuppressWarnings("unused")
        String systemName = getAttributeValueNamed(attrs, SYSTEM_NAME);
    }

    private void handleCommonSpecTagAttributes(Attributes attrs)
    {
        handleSystemName(attrs);
        handleUserName(attrs);
        handleVersion(attrs);

        // The subclass hook runs last, after the common attributes have been applied.
        handleSpecTag(attrs);
    }

    /**
     * Method to check whether the symbol string provided appears to be a predefined type, that is it starts and ends with an underscore and is
     * longer than two characters.
     * 
     * @param symbol
     *            the symbol to check.
     * @return true if the symbol appears to be predefined, false otherwise.
     */
    protected boolean appearsToBePredefined(String symbol)
    {
        // Examples: "_ABC_" is true; "__" is false (length 2); "_" is false because its first and
        // last characters are the same underscore. An empty string makes substring throw, which
        // the catch turns into false.
        boolean ans = false;
        try
        {
            if (null != symbol)
            {
                int rawLength = symbol.length();

                String firstChar = symbol.substring(0, 1);
                if ("_".equals(firstChar))
                {
                    String lastChar = symbol.substring(rawLength - 1, rawLength);
                    if ("_".equals(lastChar))
                    {
                        if (rawLength > 2)
                        {
                            ans = true;
                        }
                    }
                }
            }
        }
        catch (Throwable t)
        {
            ans = false;
        }
        return ans;
    }

    /**
     * Method to provide an undecorated version of the predefined variables.
     * 
     * @param symbol
     *            the symbol to strip decorators from.
     * @return string without any decorations.
     */
    protected String stripPredefined(String symbol)
    {
        // Example: "_ABC_" becomes "ABC". Any symbol that fails the predefined test throws, so the
        // empty initial value is never returned.
        String cleansed = "";
        if (appearsToBePredefined(symbol))
        {
            int rawLength = symbol.length();
            cleansed = symbol.substring(1, rawLength - 1);
        }
        else
        {
            throw new IllegalArgumentException("You attempted to set a predefine named: " + symbol);
        }

        return cleansed;
    }

    /**
     * Report the source of the model creation back on the model, unless the source is IDM.
     * 
     * @param attrs
     *            SAX attributes for the extended description tag.
     */
    private void handleExtendedDescription(Attributes attrs)
    {
        String source = getAttributeValueNamed(attrs, "source");
        // A source of "IDM" in any letter case is not recorded. A null source is still passed on,
        // because equalsIgnoreCase(null) is false.
        if (!"IDM".equalsIgnoreCase(source))
        {
            getModel().setCreationSource(source);
        }
    }
}
