package com.ralnoro.iquery.metadata.serverprop.formats;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.codepolicy.SubjectToChange;
import com.ralnoro.iquery.metadata.IQMetadataResourceBundle;
import com.ralnoro.iquery.metadata.LocalizableNamedObjectInterface;
import com.ralnoro.iquery.util.LocaleUtilities;
import com.ralnoro.iquery.util.impl.MessageFormatter;
import com.ralnoro.util.LocalizableString;
import com.ralnoro.util.LocalizableToStringInterface;

import java.security.InvalidParameterException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * This class is <b> experimental</b>. It may change at any time.
 */
@SASScope("ALL") @SubjectToChange
public abstract class SASFormatCategory implements LocalizableNamedObjectInterface, LocalizableToStringInterface {
/**
 * Must stay declared above the category constants: static fields initialize in text order, and
 * each constant's newCategory call writes into this map.
 */
private static final Map<String, SASFormatCategory> _allCategories = new HashMap<String, SASFormatCategory>();

@SASScope("ALL") @SubjectToChange
public static final String CHARACTER_FORMAT = "CharacterFormat";
@SASScope("ALL") @SubjectToChange
public static final String NUMERIC_FORMAT = "NumericFormat";
@SASScope("ALL") @SubjectToChange
public static final String DATE_TIME_FORMAT = "DateTimeFormat";
@SASScope("ALL") @SubjectToChange
public static final String CURRENCY_CONVERSION_FORMAT = "CurrencyConversionFormat";
@SASScope("ALL") @SubjectToChange
public static final String USER_DEFINED_FORMAT = "UserDefinedFormat";

/**
 * Each constant registers itself during class initialization, so these five type names must differ
 * or loading the class fails with InvalidParameterException.
 */
@SASScope("ALL") @SubjectToChange
public static final SASFormatCategory CHARACTER_CATEGORY = newCategory(CHARACTER_FORMAT, 
                IQMetadataResourceBundle.getMessageFormatter("SASFormatCategory.Character.Label.txt"),
                IQMetadataResourceBundle.getMessageFormatter("SASFormatCategory.Character.Description.txt"));
@SASScope("ALL") @SubjectToChange
public static final SASFormatCategory NUMERIC_CATEGORY = newCategory(NUMERIC_FORMAT,
                IQMetadataResourceBundle.getMessageFormatter("SASFormatCategory.Numeric.Label.txt"),
                IQMetadataResourceBundle.getMessageFormatter("SASFormatCategory.Numeric.Description.txt"));
@SASScope("ALL") @SubjectToChange
public static final SASFormatCategory DATE_TIME_CATEGORY = newCategory(DATE_TIME_FORMAT,
                IQMetadataResourceBundle.getMessageFormatter("SASFormatCategory.DateTime.Label.txt"),
                IQMetadataResourceBundle.getMessageFormatter("SASFormatCategory.DateTime.Description.txt"));
@SASScope("ALL") @SubjectToChange
public static final SASFormatCategory CURRENCY_CONVERSION_CATEGORY = newCategory(CURRENCY_CONVERSION_FORMAT,
                IQMetadataResourceBundle.getMessageFormatter("SASFormatCategory.Currency.Label.txt"),
                IQMetadataResourceBundle.getMessageFormatter("SASFormatCategory.Currency.Description.txt"));
@SASScope("ALL") @SubjectToChange
public static final SASFormatCategory USER_DEFINED_CATEGORY = newCategory(USER_DEFINED_FORMAT,
                IQMetadataResourceBundle.getMessageFormatter("SASFormatCategory.UserDefined.Label.txt"),
                IQMetadataResourceBundle.getMessageFormatter("SASFormatCategory.UserDefined.Description.txt"));

/**
 * Creates and registers a new category.
 * @param typeName Internal unique name describing object 
 * @param labelsFormatter Label
 * @param descriptionsFormatter Description
 * @return The new category.
 * @throws InvalidParameterException If a duplicate type name is specified.
  */
static @SASScope
public final SASFormatCategory newCategory(String typeName,
        MessageFormatter labelsFormatter,
        MessageFormatter descriptionsFormatter)
        throws InvalidParameterException {
	// The first registration under a name wins and later ones are rejected. HashMap accepts a null
	// key, so a null type name can also be registered once.
	if (getCategory(typeName) != null) {
            String message = IQMetadataResourceBundle.
                     getMessageString("SASFormatCateogry.Error.DuplicateTypeName.fmt.txt",typeName);
            throw new InvalidParameterException(message);			
	}
        // This is the only concrete subclass created here, so every registered category answers
        // getLabels and getDescriptions by throwing.
        SASFormatCategory value = new SASFormatCategoryImpl( typeName, labelsFormatter, descriptionsFormatter);
        _allCategories.put(typeName, value);
        return value;
}
/**
 * Get all categories.
 * @return All categories.
 */
@SASScope("ALL") @SubjectToChange
public static final SASFormatCategory[] getAllCategories() {
	// Array order follows HashMap iteration, not declaration order. The returned array is a new
	// one, so changing it leaves the registry unchanged.
	Collection<SASFormatCategory> categories = SASFormatCategory._allCategories.values();
	return categories.toArray(new SASFormatCategory[categories.size()]);	
}
/**
 * Get type name.
 * @return Name.
 */
@SASScope
abstract public String getTypeName();
/**
 * Get type with the specified type name.
 * @param typeName Type name of the category.
 * @return The category, or null if none is registered under that name.
 */
@SASScope("ALL") @SubjectToChange
public static SASFormatCategory getCategory(String typeName) {
    // Returns null when nothing is registered under the name. newCategory relies on this to detect
    // duplicates.
    SASFormatCategory rval = _allCategories.get(typeName);
    return rval;
}

/*
 * This class is <b> experimental</b>. It may change at any time.
 */
@SASScope
static class SASFormatCategoryImpl extends SASFormatCategory {
    private String _typeName;
    private MessageFormatter _labelsFormatter;
    private MessageFormatter _descsFormatter; 
    SASFormatCategoryImpl(String typeName,
                            MessageFormatter labelsFormatter,
                            MessageFormatter descsFormatter) {
        _typeName = typeName;
        _labelsFormatter = labelsFormatter;
        _descsFormatter = descsFormatter;
    }
    /**
     * Returns the unique name of the format category type.
     *
     * @return the unique name of the format category 
     * type
     */
    @Override
    public String getTypeName() {
       return _typeName;
     }
    
    /**
     * Returns the localized value of the format category type; currently 
     * returns its label in the default viewer locale.
     * 
     * @see <a href="#getLabel()">getLabel</a>
     */
    @Override
    public String toString() {
        // A null locale means the default viewer locale, applied in getLabel.
        return toString(null);
    }
    
    
    /**
     * Returns the label in the given locale.
     */
    @Override
    public String toString(Locale locale) {
        return getLabel(locale);
    }

    @Override
    public String getLabel( ) { return getLabel(null); }
    
    @Override
    public String getLabel( Locale locale ) {
        // Without a label formatter, the type name is the label and the locale is ignored.
        String label = getTypeName();
        if ( _labelsFormatter != null ) {
            if (locale == null )
                locale = LocaleUtilities.getDefaultViewerLocale();
            label = _labelsFormatter.getMessage(locale);
        }
        return label;
    }
    
    @Override
    public String getDescription() { return getDescription(null); }
    
    @Override
    public String getDescription( Locale locale ) {
        // Same fallback as getLabel: with no description formatter, the type name is returned as
        // the description.
        String label = getTypeName();
        if ( _descsFormatter != null ) {
            if (locale == null )
                locale = LocaleUtilities.getDefaultViewerLocale();
            label = _descsFormatter.getMessage(locale);
        }
        return label;
    }
    /**
     * @throws UnsupportedOperationException
     */
    @Override
    public LocalizableString getLabels() {
        // Callers needing text must use getLabel or getDescription with a Locale.
        throw new UnsupportedOperationException();
    }
    
    /**
     * @throws UnsupportedOperationException
     */
    @Override
    public LocalizableString getDescriptions() {
        throw new UnsupportedOperationException();
    }
}
}
