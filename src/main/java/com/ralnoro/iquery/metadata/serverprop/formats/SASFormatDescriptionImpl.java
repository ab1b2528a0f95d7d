/*
 * Holds one format's category, width and decimal-width limits and date/time flags, plus a
 * description and an example that are worked out only when asked for. The description comes from
 * one of two sources. One is a resource bundle keyed by the base format name, loaded per locale
 * and cached by file name in a static map that every instance shares. The other is a fixed
 * server-supplied string, used when the server-description constructor is called. The example is
 * either the stored text or, for localized formats that have an example value, that value
 * formatted through SASFormat in one or two locales. Both outer constructors delegate to the first
 * and then override the description source or the localization fields.
 */
package com.ralnoro.iquery.metadata.serverprop.formats;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.iquery.metadata.IQMetadataResourceBundle;
import com.ralnoro.iquery.util.LocaleUtilities;
import com.ralnoro.text.SASFormat;
import com.ralnoro.util.LocalizableString;
import com.ralnoro.util.RBBase;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Default implementation of SASFormatDescription
 */
@SASScope
class SASFormatDescriptionImpl implements SASFormatDescription
{
    /* The suffix of the property key for the description found in the locale-specific files. */
    private static final String DESC_PROPERTY = ".description.txt"; //$NON-NLS-1$
    private SASFormatCategory _type;
    private String _baseFormatName;
    private int _maxDecimalWidth;
    private int _minDecimalWidth;
    private int _maxWidth;
    private int _minWidth;
    private int _defaultWidth;
    private int _defaultDecimalWidth;
    private boolean _decimalWidthSupported;
    private boolean _olapSupported;
    private LocalizableString _description;
    private String _example;
    private boolean _isDate;
    private boolean _isDateTime;
    private boolean _isTime;
	private boolean _isLocalized;
	private String _exampleValue;
    
    /**
     * Starts true; only the server-description constructor clears it, which makes both
     * getDescription methods return _descriptionFromServer and skip the resource bundle entirely.
     */
    private boolean _isPropFileUsed = true;
    private String _descPropFileName;
    private Locale _descLocaleDefault;
	private String _descriptionFromServer;
	
	
	/**
	 * Keyed only by properties file name, so the bundle is created with the locale of the first
	 * request for that file; later requests in other locales reuse the same bundle and pass their
	 * own locale to getResourceAsObject.
	 */
	private static final Map<String, RBBase> _descPropFilesCache =  new HashMap<String, RBBase>();
 
    SASFormatDescriptionImpl(SASFormatCategory type, 
                             String baseFormatName,
                             int minWidth, 
                             int maxWidth, 
                             int defaultWidth, 
                             boolean olapSupported,
                             boolean decimalWidthSupported,
                             int minDecimalWidth,
                             int maxDecimalWidth,
                             int defaultDecimalWidth,
                             String descPropFileName, 
                             Locale descDefaultlocale,
                             String example, 
                             boolean isDate, 
                             boolean isDateTime, 
                             boolean isTime)
    {
        _type = type;
        _baseFormatName = baseFormatName;
        _defaultDecimalWidth = defaultDecimalWidth;
        _maxDecimalWidth = maxDecimalWidth;
        _minDecimalWidth = minDecimalWidth;
        _maxWidth = maxWidth;
        _minWidth = minWidth;
        _defaultWidth = defaultWidth;
        _decimalWidthSupported = decimalWidthSupported;
        _olapSupported = olapSupported;
        // Left null until the first description lookup, when _initDescResources creates it.
        _description = null;
        _descPropFileName = descPropFileName;
        _descLocaleDefault = descDefaultlocale;
        _example = example;
        _isDate = isDate;
        _isDateTime = isDateTime;
        _isTime = isTime;
    }
  
    SASFormatDescriptionImpl(SASFormatCategory type, 
            String baseFormatName,
            int minWidth, 
            int maxWidth, 
            int defaultWidth, 
            boolean olapSupported,
            boolean decimalWidthSupported,
            int minDecimalWidth,
            int maxDecimalWidth,
            int defaultDecimalWidth,
            String description,
            String example, 
            boolean isDate, 
            boolean isDateTime, 
            boolean isTime)
    {
    	// Null file name and locale are passed because this path never reads the bundle;
    	// _isPropFileUsed is cleared right after, so getDescription returns the server string.
    	this(type, 
                baseFormatName, 
                minWidth, 
                maxWidth, 
                defaultWidth, 
                olapSupported, 
                decimalWidthSupported, 
                minDecimalWidth, 
                maxDecimalWidth, 
                defaultDecimalWidth,
                null,
                null,
                example, 
                isDate, 
                isDateTime, 
                isTime);
        _isPropFileUsed = false;
        _descriptionFromServer = description;
        _isLocalized = false;
        _exampleValue = null;
    }
    
    public SASFormatDescriptionImpl(SASFormatCategory type, 
            String baseName, 
            int minWidth, 
            int maxWidth,
            int defaultWidth, 
            boolean isOlapSupported, 
            boolean decWidthSupported, 
            int minDecWidth,
	        int maxDecWidth, 
	        int defaultDecWidth, 
	        String descPropFileName, 
	        Locale descDefaultlocale,
	        String example, 
	        boolean isLocalized, 
	        String exampleValue, 
	        boolean isDate, 
	        boolean isDateTime,
	        boolean isTime)
    {
        this(type, 
        		baseName, 
        		minWidth, 
        		maxWidth, 
        		defaultWidth, 
        		isOlapSupported, 
        		decWidthSupported, 
        		minDecWidth, 
        		maxDecWidth, 
        		defaultDecWidth, 
        		descPropFileName, 
        		descDefaultlocale, 
        		example, 
        		isDate, 
        		isDateTime,
        		isTime);
 		// Set after delegation because the delegated constructor leaves _isLocalized false and
 		// _exampleValue null.
 		_isLocalized = isLocalized;
 		_exampleValue = exampleValue;
	}

	public SASFormatCategory getType()
    {
        return _type;
    }
    
    public String getBaseFormatName()
    {
        return _baseFormatName;
    }

    public int getMaxDecimalWidth()
    {
        return _maxDecimalWidth;
    }

    public int getMinDecimalWidth()
    {
        return _minDecimalWidth;
    }

    public boolean isDecimalWidthSupported()
    {
        return _decimalWidthSupported;
    }

    public int getDefaultWidth()
    {
        return _defaultWidth;
    }

    public String getDescription()
    {
    	// Uses the locale given at construction; if that is null, getDescription(Locale) falls
    	// back to the default viewer locale.
    	if(_isPropFileUsed){
    		return getDescription(_descLocaleDefault);
    	}else{
    		return _descriptionFromServer;
    	}
    }

    public int getMaxWidth()
    {
        return _maxWidth;
    }

    public int getMinWidth()
    {
        return _minWidth;
    }

    public String getExample()
    {
        // Localized formats get the dual-locale text for the viewer locale; if no locale produces
        // text, getExample(Locale, boolean) returns _example, so the result equals this initial
        // value.
        String result = _example;
        if (isLocalized())
        {
            result = getExample(null, true);
        }
        return result;
    }
    
    public boolean isLocalized()
    {
    	return _isLocalized;
    }
    
    /*
     * Shows two example values (different locales) if the second locale is different,
     * only for those formats that are allowed to be formatted using a locale.
     */
    public String getExample(Locale userLocale, boolean dualExample)
    {
        String result = _example;
        // Both conditions are needed, because the formatted example is built by parsing
        // _exampleValue as a number; otherwise the stored _example is returned unchanged.
        if ( _isLocalized && _exampleValue != null )
        {
        	if (userLocale == null)
        	{
        		userLocale = LocaleUtilities.getDefaultViewerLocale();
        	}
            Locale outLocale1 = userLocale;
            String example1 = getFormatExampleText( _exampleValue, _baseFormatName, outLocale1);
            StringBuffer text = new StringBuffer();
            if ( example1 != null )
            {
                text.append (outLocale1.getDisplayName() )
                    .append (": ") //$NON-NLS-1$
                    .append (example1);
            }
            if ( dualExample )
            {
                // check second locale
            	Locale outLocale2 = null;
            	// Worked cases: user de_DE with default fr_FR gives fr_FR. User en_US with default
            	// en_US gives Locale.GERMANY, and user de with default de gives Locale.ENGLISH,
            	// because the second locale must differ from the first. A null default locale also
            	// reaches the fallback, because the equals check fails and null is then assigned.
            	if ( !userLocale.equals(_descLocaleDefault) )
            	{
            		outLocale2 = _descLocaleDefault;
            	}
            	if(outLocale2 == null){
                	if(userLocale.getLanguage().equals(Locale.ENGLISH.getLanguage())){
                		outLocale2 = Locale.GERMANY;
                	}else{
                		outLocale2 = Locale.ENGLISH;
                	}
            	}
                
                String example2 = getFormatExampleText(  _exampleValue, _baseFormatName, outLocale2);
                // The separator is added only when both parts exist, so the text reads "Locale1:
                // x, Locale2: y" with no dangling comma when one locale cannot format the value.
                if ( example1 != null && example2 != null )
                {
                    text.append (", " ); //$NON-NLS-1$
                }
                if ( example2 != null )
                { 
                    text.append (outLocale2.getDisplayName())
                        .append (": ") //$NON-NLS-1$
                        .append (example2);
                }
            }
            // An empty buffer means neither locale produced formatted text, and the plain _example
            // is kept.
            if ( text.length() > 0 )
            {
                result = text.toString();
            }
        }
        return result;
    }
	
    /**
     * Get the format for a given format name and returns the locale-aware example formatted with
     * specified format. Return null if the format name is not known.
     * 
     * @param exampleValue - the example value
     * @param baseName - the format name
     * @param descDefaultlocale The locale to use when formatting the example.
     * @return a String containing the formatted example.
     */
    private String getFormatExampleText (String exampleValue, String baseName, Locale descDefaultlocale)
    {
        String  example = null;
        // A period is appended to the base name before lookup, so base name "DATE" is requested as
        // "DATE."; a null format leaves the example null. The caller then omits that locale's
        // part.
        SASFormat format = SASFormat.getInstance(baseName + ".", descDefaultlocale); //$NON-NLS-1$
        if ( format != null )
        {
            // The example value must be numeric text, because it is converted with new Double
            // before formatting.
            String dateValue = format.format (new Double (exampleValue));
            example = dateValue;
        }
        return example;
    }

    public String toString()
    {
        return getBaseFormatName();
    }

    public boolean isSupportedByOlap()
    {
        return _olapSupported;
    }
    
    public boolean isDate()
    {
        return _isDate;
    }

    public boolean isDateTime()
    {
        return _isDateTime;
    }

    public boolean isTime()
    {
        return _isTime;
    }

	public int getDefaultDecimalWidth() {
		return _defaultDecimalWidth;
	}
	
	 /**
     * Get the description text of this format in a language specified locale
     */
    public String getDescription(Locale locale) {
    	if(_isPropFileUsed){
    		Locale useLocale = locale;
    		if (useLocale == null) {
    			useLocale = LocaleUtilities.getDefaultViewerLocale();
    		}

			// Loads and caches this locale's text if needed, so _description is non-null and holds
			// an entry for useLocale before it is read.
			_initDescResources(useLocale);

    		String descText = _description.getText(useLocale);
    		// On the properties path a missing key yields an empty string instead of null.
    		return descText == null ? "" : descText; //$NON-NLS-1$
    	}else{
    		return _descriptionFromServer;
    	}
		
    }
    
    /**
     * Initialize the locale-specific attributes of the Format.
     * 
     * @param locale the locale to use
     */
    private void _initDescResources(Locale locale)
    {

    	if (_description == null)
    	{
    		_description = new LocalizableString();
    	}
    	
    	// The LocalizableString works as a per-locale cache, so the bundle is queried at most once
    	// per instance and locale.
    	if (!_description.getLocales().contains(locale))
    	{

    		RBBase descResourceBundle = _descPropFilesCache.get(_descPropFileName);
    		// Only the first request for a file name creates the bundle; later instances pointing
    		// at the same file reuse the cached one.
    		if (descResourceBundle == null)
    		{
        		descResourceBundle = new IQMetadataResourceBundle(_descPropFileName, locale);    			
        		_descPropFilesCache.put(_descPropFileName, descResourceBundle);            	
    		}

    		/*
    		 * Build the description key; keys starting with '$' use a "C_" prefix instead.
    		 */

    		StringBuffer descProp = new StringBuffer(_baseFormatName + DESC_PROPERTY); 
    		// Worked example: base name "$CHAR" gives "$CHAR.description.txt", which becomes
    		// "C_CHAR.description.txt". Base name "DATE" keeps the key "DATE.description.txt".
    		if(descProp.charAt(0) == '$'){
    			descProp.replace(0, 1, "C_"); //$NON-NLS-1$
    		}
    		String descText = (String)descResourceBundle.getResourceAsObject(descProp.toString(), String.class, locale); 
    		// Stores the looked-up text under this locale, so later getDescription calls for it
    		// read from _description without touching the bundle.
    		_description.setText(descText, locale);
    	}

    }
  
}
