package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.LocalizableModelObject;
import com.ralnoro.iquery.metadata.business.ModelItemWithIdentity;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.util.LocaleUtilities;
import com.ralnoro.storage.editableproperties.PropertyList;
import com.ralnoro.storage.editableproperties.PropertyMap;
import com.ralnoro.util.LocalizableString;
import com.ralnoro.util.xmlpersist.impl.LocalizablePersistableString;

import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * AbstractLocalizableBusinessModelObject is an abstract implementation of the
 * LocalizableModelObject interface that can be extended by implementations of Business
 * Model object interfaces that want to offer internationalization support for
 * labels and descriptions.
 */
public abstract class AbstractLocalizableBusinessModelObject
		extends AbstractBusinessModelObject
		implements LocalizableModelObject
{		
    /** log4j logger for info/warning/error outputs */
    private static final Logger _logger = 
        Logger.getLogger(AbstractLocalizableBusinessModelObject.class);
    
    /**
     * Both fields stay null only after the no-arg constructor; consumeRelatedObjects always
     * replaces a missing one with an empty string object, so after reading they are never null.
     */
    private LocalizableString _descriptions = null;
	private LocalizableString _labels = null;
	
	/**
	 * Creates a localizable business object with null description and label
	 */
	public AbstractLocalizableBusinessModelObject () {
	    // With no business model, labels and descriptions stay null: the setters then change
	    // nothing and fire no event, and the getters fall back to the unlocalized label and
	    // description.
	    super();
	}

	/**
	 * Creates a localizable business object associated 
	 * to the given BusinessModel with empty descriptions and labels
	 * @param businessModel the BusinessModel to which the new object will 
	 * be associated
	 */
	public AbstractLocalizableBusinessModelObject (
        AbstractBusinessModel businessModel ) 
	{
	    super (businessModel);
		// These start empty rather than null so that the per-locale setters have an object to
		// write into.
		_descriptions = new LocalizablePersistableString ();
		_labels = new LocalizablePersistableString ();
	}
		
    /**
     * Return description for the LocalizableModelObject item using the locale 
     * specified. If no localized description is found, the default
     * description is returned as fallback. If null is specified as locale parameter
     * then the default viewer locale of the business model will be used.
     * 
     * @param locale the Locale that is to be used.
     * @return  the description
     */
    @Override
    public String getDescription(Locale locale)
    {
        // A null locale is resolved to the model's default viewer locale before the lookup, never
        // used as a key.
        if (locale == null) {
            locale = LocaleUtilities.getDefaultViewerLocale (getBusinessModel ());
        }

        LocalizableString descriptions = _getDescriptions ();
        String result = null;
        if (descriptions != null) {
            result = descriptions.getText (locale);
        }
        // Reached when the object has no text for this locale or has no descriptions object at
        // all; the unlocalized description is the fallback.
        if (result == null) {
            result = getDescription ();
        }
        return result;
    }
    /**
     * The returned object is a copy. Altering it will not affect
     * the object described in the model.
     * @return  The LocalizableString with the descriptions
     */
    @Override
    public LocalizableString getDescriptions()
    {
        LocalizableString dup = null;
        LocalizableString descriptions = _getDescriptions ();
        if (descriptions != null) {
            try {
                // Callers get a clone so that editing it cannot bypass changeableCheck or the
                // change event.
                dup = descriptions.clone();
            } catch (CloneNotSupportedException e) {
                // fall back to copying the content
                dup = IQModelImplUtilities
                            .copyToLocalizablePersistableString (descriptions);
            }
        }
        // Null when this object holds no descriptions.
        return dup;
    }
	   /**
     * Returns label for the LocalizableModelObject item using the locale 
     * specified. If no localized label is found, the default
     * label is returned as fallback. If null is specified as locale parameter
     * then the default viewer locale of the business model will be used.
     * 
     * @param locale the Locale that is to be used.
     * @return  the label
     */
    @Override
    public String getLabel(Locale locale)
    {   
        if (locale == null) {
            locale = LocaleUtilities.getDefaultViewerLocale (getBusinessModel());
        }

        LocalizableString labels = _getLabels ();
        String result = null;
        if (labels != null) {
            result = labels.getText (locale);
        }
        if (result == null) {
            result = getLabel ();
        }
        return result;
    }
    /**
     * The returned object is a copy. Altering it will not affect
     * the object described in the model.
     * @return  The LocalizableString with the labels
     */
    @Override
    public LocalizableString getLabels()
    {
        LocalizableString dup = null;
        LocalizableString labels = _getLabels ();
        if (labels != null) {
            try {
                dup = labels.clone();
            } catch (CloneNotSupportedException e) {
                // fall back to copying the content
                dup = IQModelImplUtilities
                            .copyToLocalizablePersistableString (labels);
            }
        }
        return dup;
    }
    
    /**
     * Sets the description for a specific locale.
     * @param description the description.
     * @param locale the locale in which the object is being described.
     */
    @Override
    public void setDescription(String description, Locale locale)
    throws MetadataException
    {
        LocalizableString descriptions = _getDescriptions ();
        _updateLocalizableString (
        		descriptions, locale, description, "localizable descriptions changed");
    }
    /**
     * Sets the descriptions object by copying the given content.
     */
    @Override
    public void setDescriptions (LocalizableString descriptions) throws MetadataException {
            LocalizableString oldDescs = _getDescriptions ();
            _updateLocalizableString (
            		oldDescs, descriptions, "localizable descriptions changed");
    }
    /**
     * Sets the label for a specific locale. A null label clears the text for the locale.
     * @param label the object's label.
     * @param locale the locale in which the object is being described.
     */
    @Override
    public void setLabel(String label, Locale locale)
    throws MetadataException
    {
        LocalizableString labels = _getLabels ();
        _updateLocalizableString (
        		labels, locale, label, "localizable labels changed");
    }
    /**
     * Sets the Labels object by copying the given content.
     */
    @Override
    public void setLabels (LocalizableString labels) throws MetadataException {
    	LocalizableString oldLabels = _getLabels ();
    	_updateLocalizableString (
    			oldLabels, labels, "localizable labels changed");
    }
    
    /**
     * Only an actual change calls changeableCheck, mutates and fires one event. Null text clears a
     * known locale and does nothing for an unknown one. Equal text fires nothing. The event values
     * show the kind of change: clear (locale, null), add (null, locale), replace (locale, locale).
     * A null target is ignored.
     */
    private void _updateLocalizableString (LocalizableString localizableString, Locale locale, String text, String propertyChangeEventId) {
        // every change verifies that this object is changeable
        // before it is made and the change event is fired
        if (locale == null) {
            locale = LocaleUtilities.getDefaultViewerLocale (getBusinessModel());
        }
        // changeableCheck is called before each mutation, so a rejected change leaves the strings
        // untouched.
        if (localizableString != null) {
            List<Locale> knownLocales = localizableString.getLocales();
            if (text == null) {
                if (knownLocales.contains(locale)) {
                    changeableCheck ();
                    localizableString.clearText(locale);
                    fireChangeEvent (propertyChangeEventId, locale, null);
                }
            }
            else if (! knownLocales.contains(locale)) {
                changeableCheck ();
                localizableString.setText(text, locale);
                fireChangeEvent (propertyChangeEventId, null, locale);
            }
            else {
                String oldText = localizableString.getText(locale);
                if (!IQModelImplUtilities.same(oldText, text)) {
                    changeableCheck ();
                    localizableString.setText(text, locale);
                    fireChangeEvent (propertyChangeEventId, locale, locale);
                }
            }
        }
    }
	
    /**
     * Based on a desired copyTo value and a desired copyFrom value, 
     * write the copyFrom value into copyTo.
     * @param copyTo if not null, it is modified.
     * It is not replaced by a different object.
     * @param copyFrom if null, copyTo must become empty. It is not used after this method completes. 
     * @param propertyChangeEventId the id to use if there is a change event that should be fired.
     */
    private void _updateLocalizableString (LocalizableString copyTo, LocalizableString copyFrom, String propertyChangeEventId)
    {
        // A null target is left alone, and a source equal to the target fires nothing.
        if (copyTo != null) {
            if (!IQModelImplUtilities.same(copyTo, copyFrom)) {
                // need to add, modify, or remove text
                boolean changed = false;
                
                // A null source empties the target. Each part is cleared only if non-empty, so an
                // already empty target fires no event.
                if (copyFrom == null) {
                    // remove any content
                    if (copyTo.getDefaultLocale() != null) {
                        changeableCheck ();
                        copyTo.setDefaultLocale (null);
                        changed = true;
                    }
                    if (copyTo.getLocales().size() > 0) {
                        changeableCheck ();
                        copyTo.clearAll ();
                        changed = true;
                    }
                } else {
                    // need to modify or add text
                    // first the default locale
                    Locale fromDefaultLocale = copyFrom.getDefaultLocale ();
                    Locale toDefaultLocale = copyTo.getDefaultLocale ();
                    // A null-safe inequality test: a default locale that is already equal is left
                    // untouched.
                    if ((fromDefaultLocale == null && toDefaultLocale != null) ||
                        (fromDefaultLocale != null && (toDefaultLocale == null || !fromDefaultLocale.equals (toDefaultLocale))))
                    {
                        changeableCheck ();
                        copyTo.setDefaultLocale (fromDefaultLocale);
                        changed = true;
                    }
                    
                    // Stale locales are cleared first, then every source locale is added or
                    // overwritten.
                    List<Locale> fromLocales = copyFrom.getLocales ();
                    List<Locale> toLocales = copyTo.getLocales ();
                    
                    // make sure each locale in copyTo is in copyFrom
                    for (Locale toLocale : toLocales) {
                        if (!fromLocales.contains (toLocale)) {
                            changeableCheck ();
                            copyTo.clearText (toLocale);
                            changed = true;
                        }
                    }
                    // now copy/put in all the languages and locales from copyFrom
                    for (Locale fromLocale : fromLocales) {
                        String fromText = copyFrom.getText (fromLocale);
                        if (toLocales.contains(fromLocale)) {
                            String toText = copyTo.getText (fromLocale);
                            // A null-safe comparison, so equal text neither calls changeableCheck
                            // nor counts as a change.
                            if ((fromText == null && toText != null) ||
                                (fromText != null && (toText == null || !fromText.equals (toText))))
                            {
                                changeableCheck ();
                                copyTo.setText(fromText, fromLocale);
                                changed = true;
                            }
                        } else {
                            changeableCheck ();
                            copyTo.setText(fromText, fromLocale);
                            changed = true;
                        }
                    }
                }
                
                // However many locales changed, one event is fired, with a null old value and the
                // target object as the new value.
                if (changed) {
                    fireChangeEvent (propertyChangeEventId, null, copyTo);
                }
            }
        }
    }

	/**
	 * Utility method to ensure that the localizable properties are loaded 
	 * before the descriptions are accessed.
	 * @return LocalizableString object containing descriptions for this object
	 */
	protected LocalizableString _getDescriptions () {
        // Every read walks the whole model hierarchy and asks each information map to load, so the
        // fields may be filled only at this point.
        loadAllLocalizableProperties ();
		return _descriptions;
	}
    
    /**
     * Utility method to ensure that the localizable properties are loaded 
     * before the labels are accessed.
     * @return LocalizableString object containing labels for this object
     */
    protected LocalizableString _getLabels () {
        loadAllLocalizableProperties ();
        return _labels;
    }
    
	@Override
	protected void writeDefinition (
        Element thisElement,
        WritingContext writingContext)
			throws MetadataException 
	{
		super.writeDefinition(thisElement, writingContext);
		// With the default empty prefix and a localization ID of Item1, the label key is
		// ".Item1.Label" and the description key is ".Item1.Description".
		String keyValue = getLocalizationPrependKey () + 
							"." + getLocalizationID ();
		// An empty string object (no locales, no default locale) writes nothing. The fields are
		// read directly here, without the load that _getLabels does.
		if (_labels != null && 
			(_labels.getLocales().size () > 0 || _labels.getDefaultLocale () != null))
		{
			// For the metadata repository the strings are handed over by key; otherwise they are
			// nested under a subelement. The names "Labels" and "Descs" must match those read in
			// consumeRelatedObjects.
			if (writingContext.isWriteOperationToOMR ()) {
				String key = keyValue + "." + "Label";
				writingContext.addLocalizableString (key, _labels);
			} else {
    		    writeForeignObjectUnderNewSubelement(
    				_labels,
    				thisElement,
                    writingContext,
                    "Labels");
			}
		}
		if (_descriptions != null && 
			(_descriptions.getLocales().size () > 0 || _descriptions.getDefaultLocale () != null))
		{
			if (writingContext.isWriteOperationToOMR ()) {
				String key = keyValue + "." + "Description";
				writingContext.addLocalizableString (key, _descriptions);
			} else {
			    writeForeignObjectUnderNewSubelement(
				    _descriptions,
					thisElement,
                    writingContext,
                    "Descs");
			}
		}
	}
    /**
     *Consumes related objects.
     */
    @Override
    public void consumeRelatedObjects (
        RelatedObjectListsHolder riHolder)
        throws SAXException
    {
        super.consumeRelatedObjects(riHolder);
        // A missing "Labels" subelement becomes an empty object, so the setters still have
        // something to write into.
        _labels = (LocalizableString) riHolder.consumeForeignObject ("Labels");
        if (_labels == null) {
            _labels = new LocalizablePersistableString ();
        }
        _descriptions = 
            (LocalizableString) riHolder.consumeForeignObject ("Descs");
        if (_descriptions == null) {
            _descriptions = new LocalizablePersistableString ();
        }
    }
	
    /** 
     * @return LocalizationID returns the intra-model ID
     * @throws MetadataException
     */
    @Override
    public String getLocalizationID () throws MetadataException {
		// The localization ID is the intra-model ID; it is the second part of the keys written by
		// writeDefinition.
		return getIntraModelID();
	}
    
    /**
     * Builds a property list with the label and description of the given object.
     * 
     * @param locale the locale of the values; null means the unlocalized values
     * @param bi the object with the localized properties wanted
     * @return PropertyList property list with Label and Description values
     * @throws MetadataException
     */ 
    protected PropertyList newLocalizableProperties (
            Locale locale, LocalizableModelObject bi) throws MetadataException {
        PropertyList list = new PropertyList ();
        
        // A null locale here gives the unlocalized values. This differs from getLabel(null), which
        // resolves the default viewer locale.
        if (locale == null) {
            list.addProperty ("Label", bi.getLabel ());
            list.addProperty ("Description", bi.getDescription ());
        } else {
            list.addProperty ("Label", bi.getLabel (locale));
            list.addProperty ("Description", bi.getDescription (locale));
        }

        return list;
    }
    
    /**
     * Sets the localizable properties of the object using the ID specified
     * 
     * @param locale the locale of the localized strings
     * @param bmObject the business model item to set the values
     * @param nestedMap PropertyMap of nested properties.
     * @throws MetadataException
     */ 
    protected void setLocalizableProperties (
            Locale locale, 
            LocalizableModelObject bmObject,
            PropertyMap nestedMap) throws MetadataException 
    {
        String localizeKey = null;
        // Only items with identity are looked up; their localization ID is the key into nestedMap.
        if (bmObject instanceof ModelItemWithIdentity) {
        	// Save the state of the objects
        	boolean saveIsChangeableAllowed = isSetIsChangeableAllowed ();
        	boolean saveIsChangable = isChangeable ();
        	
            localizeKey = bmObject.getLocalizationID ();
            if (nestedMap.containsNestedProperty (localizeKey)) {
                PropertyMap objectMap = 
                		nestedMap.getNestedProperties (localizeKey);
                
             // force changeable and changeable allowed to true before setting the localized values
                trustedSetIsChangeable (true);
                trustedSetChangeableAllowed (true);
                
                // A property missing from the map leaves the current value as it is.
                if (objectMap.containsProperty ("Label")) {
                    bmObject.setLabel (objectMap.getProperty ("Label"), locale);
                }
                if (objectMap.containsProperty ("Description")) {
                    bmObject.setDescription (
                            objectMap.getProperty ("Description"), locale);
                }
                
                // now back to the original values
                trustedSetIsChangeable (saveIsChangable);
                trustedSetChangeableAllowed (saveIsChangeableAllowed);
            }
        }
    }
    
    /** 
     * Returns the key part prepended to the localization keys when persisting strings.
     * Subclasses may override.
     * @return the prepended key part, empty by default
     */
    @Override
    public String getLocalizationPrependKey () {
        // Subclasses may override this; an empty result makes the key start with ".".
        return ""; 
    }
	
	/**
	 * @param locale the Locale that is to be used.
	 * @return localized String representation of the object for the specified locale
	 */
	@Override
	public String toString (Locale locale) {
		String result = null;
		// A null locale gives plain toString(), not a label in the default viewer locale.
		if (locale == null) {
			result = this.toString();
		} else {
			result = getLabel (locale);
			if (result == null) {
				result = this.toString();
			}
		}
		return result;
	}

	/**
	 * Loads all localizable properties of the information maps in the
	 * model hierarchy of this object.
	 */
    protected void loadAllLocalizableProperties () {
		// Every information map among this object's ancestors is loaded, not only the nearest one.
		// A load failure is logged and the walk goes on, so the callers read whatever got loaded.
		AbstractModel model = getModel ();
        while (model != null) {
            if (model instanceof InformationMapImpl) {
                try {
                    ((InformationMapImpl)model).loadAllLocalizableProperties();
                } catch (MetadataException e) {
                	_logger.warn(this.getClass().getName(), e);
                }
            }
            model = model.getParent ();
        }
	}
}
