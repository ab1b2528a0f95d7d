package com.ralnoro.iquery.metadata.serverprop.formats;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.iquery.metadata.IQMetadataResourceBundle;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;

import java.io.IOException;
import java.io.InputStream;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The builder for the SASFormatDescriptions
 */

@SASScope
class SASFormatDescriptionsBuilderImpl implements SASFormatDescriptionsBuilder
{

	/**
	 * Default resource name of the format descriptions data file.
	 */
	private static final String DEFAULT_FORMAT_LOCATION = "SASFormatDescriptions.xml"; //$NON-NLS-1$

	/**
	 * Singleton instance
	 */
	private static SASFormatDescriptionsBuilder _instance;

	/**
	 * Parsed once in the constructor and reused by every build call; builds never re-read the
	 * file.
	 */
	private Document _formatDescriptionData;
	
    /*
     * Error Messages.
     */

    private static final String SAS_FORMAT_FILE_NOTFOUND_ERROR =
        "SASFormatDescriptionsBuilderImpl.NotFoundError.fmt.txt"; //$NON-NLS-1$
    private static final String SAS_FORMAT_FILE_LOAD_ERROR =
        "SASFormatDescriptionsBuilderImpl.LoadError.txt"; //$NON-NLS-1$
    private static final String INVALID_SAS_FORMAT_FILE_ERROR =
        "SASFormatDescriptionsBuilderImpl.InvalidDataFile.txt"; //$NON-NLS-1$
    private static final String INVALID_SAS_FORMAT =
        "SASFormatDescriptionsBuilderImpl.InvalidFormat.txt"; //$NON-NLS-1$
	
	/**
	 * Logger
	 */
	private static final Logger _logger = Logger.getLogger(SASFormatDescriptionsBuilderImpl.class);


	/* The names of the elements and attributes within the XML data file. */
	private static final String ROOT_ELEMENT = "FormatDescriptionList"; //$NON-NLS-1$
	private static final String FORMATCATEGORYGROUP_ELEMENT = "FormatCategoryGroup"; //$NON-NLS-1$
	private static final String CATEGORY_TYPENAME_ATTR = "CategoryTypeName"; //$NON-NLS-1$
	private static final String FORMAT_DESCRIPTION = "FormatDescription"; //$NON-NLS-1$
	private static final String DESC_FILE_KEY = "descPropertiesFile"; //$NON-NLS-1$
	private static final String BASE_NAME_ATTR = "baseName"; //$NON-NLS-1$
	private static final String DEC_WIDTH_SUPPORTED_ATTR = "decimalWidthSupported"; //$NON-NLS-1$
	private static final String OLAP_SUPPORTED_ATTR = "olapSupported"; //$NON-NLS-1$
	private static final String WIDTH_ELEMENT = "Width"; //$NON-NLS-1$
	private static final String DEFAULT_WIDTH_ATTR = "default"; //$NON-NLS-1$
	private static final String MIN_WIDTH_ATTR = "minimum"; //$NON-NLS-1$
	private static final String MAX_WIDTH_ATTR = "maximum"; //$NON-NLS-1$
	private static final String DECIMAL_WIDTH_ELEMENT = "DecimalWidth"; //$NON-NLS-1$
	private static final String EXAMPLE_ELEMENT = "Example"; //$NON-NLS-1$
	private static final String EXAMPLEVALUE_ELEMENT = "ExampleValue"; //$NON-NLS-1$
	private static final String IS_DATE_ATTR = "isDate"; //$NON-NLS-1$
	private static final String IS_DATE_TIME_ATTR = "isDateTime"; //$NON-NLS-1$
	private static final String IS_TIME_ATTR = "isTime"; //$NON-NLS-1$
	private static final String IS_LOCALIZED_ATTR = "isLocalized"; //$NON-NLS-1$

	/**
	 * Get the instance.  It synchronizes the method to prevent race conditions.
	 * 
	 * @return the singleton instance.
	 */
	public static synchronized SASFormatDescriptionsBuilder getInstance() throws SASFormatException
	{
		// If the constructor throws, _instance stays null, so the next call tries to load the file
		// again.
		if (_instance == null)
		{
			_instance = new SASFormatDescriptionsBuilderImpl();
		}
		return _instance;
	}
	
	/**
	 * Construtor of the class
	 * 
	 * @exception SASFormatException caused by an attempt to access the 
	 * default data file to be used for constructing the SAS 
	 * Formats Descriptions
	 */
	private SASFormatDescriptionsBuilderImpl() throws SASFormatException
	{
        InputStream dataStream = null;
        try
        {
        	// Runs privileged so the resource can be read even when callers lack the permission
        	// under a security manager.
        	dataStream = AccessController.doPrivileged(new PrivilegedExceptionAction<InputStream>()
        	{
        		public InputStream run()
        		{
        			// getClass() is the anonymous class, which shares this package, so the
        			// relative name resolves beside this class.
        			return getClass().getResourceAsStream(DEFAULT_FORMAT_LOCATION);
        		}
        	});
        }
        catch (PrivilegedActionException e)
        {
        	throw new SASFormatException(
        			IQMetadataResourceBundle.getMessageFormatter(SAS_FORMAT_FILE_LOAD_ERROR), 
        			e.getException());
        }

        // A null stream means the resource is absent, reported as not found rather than as a load
        // failure.
        if (dataStream == null)
        {
            throw new SASFormatException(
            		IQMetadataResourceBundle.getMessageFormatter(SAS_FORMAT_FILE_NOTFOUND_ERROR, 
                                                                 DEFAULT_FORMAT_LOCATION));
        }
		try
		{
			_formatDescriptionData = loadFile(dataStream);
		}
		finally
		{
			try
			{
				dataStream.close();
			}
			catch (IOException e)
			{
				// Nothing more to read; a close failure does not affect the loaded data.
			}
		}
	}
	
	/**
	 * Build a SASFormatDescriptions of all the default SAS Format Types
	 * @return a SASFormatDescription instance
	 */
	public SASFormatDescriptions build() throws SASFormatException
	{
		// A null default locale makes each description fall back to the default viewer locale and
		// use the built-in second example locale.
		return build(null);
	}

	/**
	 * Build a SASFormatDescriptions in the given locale of all the default SAS Format Types
	 * @param descDefaultlocale Locale.
	 * @return a SASFormatDescription instance
	 */
	public SASFormatDescriptions build(Locale descDefaultlocale)
    throws SASFormatException 
    {
        // Each call creates new description objects, each with its own default locale, from the
        // shared document.
        Map<SASFormatCategory, List<SASFormatDescription>> formatsByTypes = buildSASFormats(_formatDescriptionData, descDefaultlocale);
        return new SASFormatDescriptionsImpl(formatsByTypes);
	}

	/**
	 * Load the data file as an XML document.
	 * 
	 * @param dataStream
	 *            the stream of the data file.
	 * @return the loaded document
	 * @throws SASFormatException
	 *             if the stream cannot be read or parsed as a well-formed
	 *             XML document
	 */
	private Document loadFile(InputStream dataStream) throws SASFormatException
	{
		try
		{
			// If the parser does not support one of these features, setFeature throws; the general
			// catch reports it as an invalid data file.
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities or DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
			DocumentBuilder builder = factory.newDocumentBuilder();
			return builder.parse(dataStream);
		}
		catch(IOException e)
		{
			throw new SASFormatException(
					IQMetadataResourceBundle.getMessageFormatter(
							INVALID_SAS_FORMAT_FILE_ERROR), e);
		}
		catch (Exception e)
		{
			throw new SASFormatException(
					IQMetadataResourceBundle.getMessageFormatter(
							INVALID_SAS_FORMAT_FILE_ERROR), e);
		}
	}

	/**
	 * Build the SASFormats from the DOM document
	 * @param doc - the DOM document containing the declarations of the SASFormats 
	 * @return the format descriptions mapped by their category   
	 * @throws SASFormatException caused by an invalid SAS formats data
	 */
    private Map<SASFormatCategory, List<SASFormatDescription>> buildSASFormats(Document doc, Locale descDefaultlocale)
        throws SASFormatException
    {
        Element rootElement = doc.getDocumentElement();
        // Any other root tag rejects the whole file, not just one entry.
        if (!ROOT_ELEMENT.equals(rootElement.getTagName()))
        {
            throw new SASFormatException(
                IQMetadataResourceBundle.getMessageFormatter(
                    INVALID_SAS_FORMAT_FILE_ERROR));
        }
        String descPropFileName = rootElement.getAttribute(DESC_FILE_KEY);

        Map<SASFormatCategory, List<SASFormatDescription>> formatsByTypes = new HashMap<SASFormatCategory, List<SASFormatDescription>>();
        NodeList childElements = rootElement.getChildNodes();
        if (childElements != null)
        {
            for (int i = 0; i < childElements.getLength(); i++) 
            {
                Node cur = childElements.item(i);
                // Text and comment nodes between groups are skipped.
                if (cur.getNodeType() == Node.ELEMENT_NODE) 
                {
                    Element child = (Element) cur;
                    String tagName = child.getTagName();
                    SASFormatCategory type = null;
                    // Elements that are not category groups are ignored.
                    if (FORMATCATEGORYGROUP_ELEMENT.equals(tagName))
                    {
                        String categoryTypeName = IQModelImplUtilities.getAttr(child, CATEGORY_TYPENAME_ATTR);
                        type = SASFormatCategory.getCategory(categoryTypeName);
                        // An unknown category name is registered on the fly rather than rejected.
                        if(type == null){
                        	type = SASFormatCategory.newCategory(categoryTypeName, null, null);
                        }
                        List<SASFormatDescription> formats = buildFormatDescriptions(child, type, descPropFileName, descDefaultlocale);
                        // If two groups resolve to an equal category, the later group's list
                        // replaces the earlier one.
                        formatsByTypes.put(type, formats);
                    }

                }

            }
        }
        return formatsByTypes;
    }

    /**
     * Build the SAS format descriptions from a DOM element 'FormatCategoryGroup'
     * @param formatList The DOM element containing all the format of the given SAS Format type
     * @param type the SAS format type
     * @return A list of the SAS Format  
     */
    private List<SASFormatDescription> buildFormatDescriptions(Element formatList, SASFormatCategory type, String descPropFileName, Locale descDefaultlocale)
    {
        List<Element> elements = IQModelImplUtilities.getSubelements(formatList);
        ArrayList<SASFormatDescription> formats = new ArrayList<SASFormatDescription>(elements.size());
        for (Iterator<Element> iterator = elements.iterator(); iterator.hasNext();) {
            Element element = iterator.next();
            String tagName = element.getTagName();
            if (FORMAT_DESCRIPTION.equals(tagName))
            {
            	// A bad entry is logged and skipped, so the rest of the group still loads.
            	try{
            		SASFormatDescription desc = buildFormat(element, type, descPropFileName, descDefaultlocale);
            		formats.add(desc);
            	}catch(MetadataException me){
                    if (_logger.isEnabledFor(Level.WARN))
                    {
                        String warnMsg = IQMetadataResourceBundle.getStringResource(INVALID_SAS_FORMAT);
                        _logger.warn(warnMsg, me);
                    }
            	}
            }
        }
        // Skipped entries leave unused capacity, which is released here.
        formats.trimToSize();
        return formats;
    }

    /**
     * Build from a DOM element the description of a SAS Format
     * @param element - DOM element 'FormatDescription'
     * @param type - The SAS Format type
     * @return a SASFormatDescription instance
     */
    private SASFormatDescription buildFormat(Element element,
            SASFormatCategory type, String descPropFileName, Locale descDefaultlocale) throws MetadataException
    {
        /* BaseName attribute */
        String baseName = IQModelImplUtilities.getAttr(element, BASE_NAME_ATTR);
        
        /* Decimal width supported? */
        boolean decWidthSupported = IQModelImplUtilities.getBooleanAttr(element, DEC_WIDTH_SUPPORTED_ATTR, false);
        
        /* Is this format supported by the olap server */
        boolean isOlapSupported = IQModelImplUtilities.getBooleanAttr(element, OLAP_SUPPORTED_ATTR, true);
        
        /* Example */
        String example = null;
        // Absent Example element leaves the example null; a present but empty one gives an empty
        // string.
        Element exampleElement = IQModelImplUtilities.getFirstSubelementNamed(element, EXAMPLE_ELEMENT);
        if (exampleElement != null)
        {
        	Node firstChild = exampleElement.getFirstChild();
        	if(firstChild != null){
        		example = firstChild.getNodeValue();
        	}
            example = example == null ? "" : example.trim(); //$NON-NLS-1$
        }

        /* Is the format localized? */
		boolean isLocalized = IQModelImplUtilities.getBooleanAttr(element, IS_LOCALIZED_ATTR, false);

		/* Example value */
		String exampleValue  = ""; //$NON-NLS-1$
		// Unlike the example, the example value is an empty string even when its element is
		// absent.
		Element exampleElement2  = IQModelImplUtilities.getFirstSubelementNamed(element, EXAMPLEVALUE_ELEMENT);
		if (exampleElement2 != null)
        {
			Node firstChild = exampleElement2.getFirstChild();
			if (firstChild != null)
			{
				exampleValue = firstChild.getNodeValue();
			}
			exampleValue = exampleValue == null ? "" : exampleValue.trim(); //$NON-NLS-1$
        } 
 
        /* Width: min, max, default */
        Element widthElement = IQModelImplUtilities.getFirstSubelementNamed(element, WIDTH_ELEMENT);
        // Missing width attributes default to 0.
        int minWidth = IQModelImplUtilities.getIntAttr(widthElement, MIN_WIDTH_ATTR, 0);
        int maxWidth = IQModelImplUtilities.getIntAttr(widthElement, MAX_WIDTH_ATTR, 0);
        int defaultWidth = IQModelImplUtilities.getIntAttr(widthElement, DEFAULT_WIDTH_ATTR, 0);
            
        /* Decimal Width: min, max, default */
        int minDecWidth = -1;
        int maxDecWidth = -1;
        int defaultDecWidth = -1;
        if(decWidthSupported){
            Element decWidthElement = IQModelImplUtilities.getFirstSubelementNamed(element, DECIMAL_WIDTH_ELEMENT);
            if(decWidthElement!=null){
                // Inside a DecimalWidth element, missing attributes default to 0, not -1.
                minDecWidth = IQModelImplUtilities.getIntAttr(decWidthElement, MIN_WIDTH_ATTR, 0);
                maxDecWidth = IQModelImplUtilities.getIntAttr(decWidthElement, MAX_WIDTH_ATTR, 0);
                defaultDecWidth = IQModelImplUtilities.getIntAttr(decWidthElement, DEFAULT_WIDTH_ATTR, 0);
            }
        }
            
        /* Date Format */
        boolean isDate = IQModelImplUtilities.getBooleanAttr(element, IS_DATE_ATTR, false);
        boolean isDateTime = IQModelImplUtilities.getBooleanAttr(element, IS_DATE_TIME_ATTR, false);
        boolean isTime = IQModelImplUtilities.getBooleanAttr(element, IS_TIME_ATTR, false);

        // This constructor keeps descriptions backed by the property file named on the root
        // element.
        SASFormatDescription desc = new SASFormatDescriptionImpl(type, baseName, minWidth, maxWidth, defaultWidth, isOlapSupported, decWidthSupported, minDecWidth, maxDecWidth, defaultDecWidth, 
        		descPropFileName, descDefaultlocale, example, isLocalized, exampleValue, isDate, isDateTime, isTime);
        return desc;
    }


}
