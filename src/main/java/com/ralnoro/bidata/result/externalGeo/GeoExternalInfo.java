package com.ralnoro.bidata.result.externalGeo;

import com.ralnoro.bicommon.shared.geomap.ISubdivisionManager;
import com.ralnoro.bidata.dataprovider.DataProviderManagerInterface;
import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * This class provides a means of retrieving geography from the subdivision manager.
 * 
 */
public class GeoExternalInfo
{

    /**
     * Held as an int so indexOf searches for the ':' character rather than a substring.
     */
    private final static int ENCODED_COUNTRY_SEPARATOR = ':';

    /**
     * A single space stands in for names that could not be decoded, so all three lists still get
     * one entry per country.
     */
    private final static String UNKNOWN_MISSING = " ";

    /**
     * Defines the type of geography returned
     */
    public enum GeographyType
    {
        country
    };

    /**
     * Gets the requested geography
     * 
     * @param dataProviderManager provides the subdivision manager
     * @param dataErrorHandler for warning or error
     * @param locale The locale used when retrieving the localized geography name.
     * @param requestType The specific geography requested
     * @return country data, or null if the request could not be served
     */
    public static GeoExternalGeography getGeography(DataProviderManagerInterface dataProviderManager,
            DataErrorHandlerInterface dataErrorHandler, Locale locale,
            GeographyType requestType)
    {
        // Stays null unless a supported type is served.
        GeoExternalGeography returnGeoExternalCountries = null;

        // unsupported request types are reported as an error
        switch (requestType)
        {
            case country:
                returnGeoExternalCountries = getAllCountries(dataProviderManager, dataErrorHandler, locale);
                break;

            // Not reached while the enum holds only country. A null requestType throws
            // NullPointerException at the switch instead.
            default:
                DataError dataError = new DataError(ErrorLevel.Severe,
                        ErrorType.InvalidDataItemsForQuery, new Exception(
                                "The requested geography is not supported."));
                dataErrorHandler.addError(dataError);
                break;
        }

        return returnGeoExternalCountries;
    }


    /**
     * Get all country names and country codes
     * @param dataProviderManager - data provider manager
     * @param dataErrorHandler - error handler
     * @param locale - locale
     * @return - return geography with all countries
     */
    static GeoExternalGeography getAllCountries(DataProviderManagerInterface dataProviderManager,
            DataErrorHandlerInterface dataErrorHandler, Locale locale)
    {

        // The three lists grow together, one entry each per encoded country, to keep indexes
        // aligned.
        List<String> outputCountryUIName = new ArrayList<String>();
        List<String> outputCountryLocaleName = new ArrayList<String>();
        List<String> outputCountryCode = new ArrayList<String>();
        GeoExternalGeography returnGeoExternalCountries = null;

        if (dataProviderManager != null)
        {
            ISubdivisionManager subdivisionManager = dataProviderManager.getSubdivisionManager();
            if (subdivisionManager != null)
            {
                // An empty list still yields an empty geography, not null.
                List<String> allEncodedCountries = subdivisionManager.getAllCountries();

                // each entry is encoded as "<ui name>:<iso code>"
                for (String encodedCountry : allEncodedCountries)
                {
                    // Splits at the first colon only. "Bulgaria:BG" gives UI name "Bulgaria" and
                    // code "BG". Any later colons stay in the code, and a leading colon gives an
                    // empty UI name.
                    int separatorIndex = encodedCountry.indexOf(ENCODED_COUNTRY_SEPARATOR);

                    if (separatorIndex >= 0)
                    {
                        outputCountryUIName.add(encodedCountry.substring(0, separatorIndex));
                        String isoCode = encodedCountry.substring((separatorIndex + 1));
                        outputCountryCode.add(isoCode);
                        // The localized name comes from the JDK's country names for the code. A
                        // code with no known name falls back to the code itself.
                        String nlsName = new Locale("", isoCode).getDisplayCountry(locale);
                        outputCountryLocaleName.add(nlsName);

                    }
                    else
                    {
                        // A string without a separator is kept whole as the code. It raises only a
                        // warning, so the remaining countries are still returned.
                        outputCountryUIName.add(UNKNOWN_MISSING);
                        outputCountryLocaleName.add(UNKNOWN_MISSING);
                        outputCountryCode.add(encodedCountry);

                        DataError dataError = new DataError(ErrorLevel.Warn, ErrorType.FormatError,
                                new Exception("The format of the following string is not supported:"
                                        + encodedCountry));
                        dataErrorHandler.addError(dataError);
                    }
                }

                returnGeoExternalCountries = new GeoExternalGeography(outputCountryUIName,
                        outputCountryLocaleName, outputCountryCode);
            }
            else
            {
                // No subdivision manager means a severe error and a null return. The error handler
                // must be non-null on every error path.
                DataError dataError = new DataError(ErrorLevel.Severe,
                        ErrorType.InvalidInternalState, new Exception("The data provider manager "
                                + "has no subdivision manager."));
                dataErrorHandler.addError(dataError);
            }

        }
        else
        {
            // Null manager means a severe error and a null return.
            DataError dataError = new DataError(ErrorLevel.Severe,
                    ErrorType.InvalidInternalState, new Exception("The data provider manager "
                            + "has a null value."));
            dataErrorHandler.addError(dataError);

        }

        return returnGeoExternalCountries;
    }


    /**
     * Returns a list of country names keyed by a list of country codes. Currently returns an empty
     * list.
     * @param locale The locale used to format the list keyed by the list of country codes
     * @param countryCodes The list of country codes whose names will appear in locale order
     * @return the locale country names
     */
    static List<String> getLocaleCountryNames(Locale locale, List<String> countryCodes)
    {
        List<String> localeCountryNames = new ArrayList<String>();

        return localeCountryNames;
    }


    private GeoExternalInfo()
    {
        // This class does not need to be instantiated or derived,
        // the constructor is marked private to accomplish this
    }
}
