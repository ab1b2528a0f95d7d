package com.ralnoro.analytics.risk.erm;

import com.ralnoro.entities.AttributeDescriptorInterface;

import java.io.StringReader;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Utility class to read an Enumeration entity attribute of a 
 * Stored Process type to determine what values are permitted.
 *
 */
public class StoredProcessParamDescriptor extends DefaultHandler {

	private static Logger log = Logger.getLogger(StoredProcessParamDescriptor.class);
	private StringBuffer _currentData;
	private String _currentValueName;
	private LinkedHashMap _enumVals = null;
	private Locale _loc; 
	private boolean _allowOtherValues = false;
	private boolean _allowMultipleSelections = false;
	
	
	private StoredProcessParamDescriptor(Locale loc) {
		_loc = loc;
	}
	
	
	public static StoredProcessParamDescriptor getParamDescriptor(AttributeDescriptorInterface att,
																  Locale loc) throws Exception {
		/* The configuration XML is parsed with SAX, building a LinkedHashMap of values for 
		 * the enumeration, keyed on value name and holding the label as the value.
		 * 
		 * Design of the parsing: when we hit an Enumeration, create a new member LinkedHashMap.
		 * For each Value element, create a new entry with the name of the value as the key and
		 * the name of the value as the value (in the map), and stash the name in a member
		 * variable. A Text element in the current language starts a buffer, and as characters
		 * come in they are stuck in the buffer. When the end element occurs, we put the buffer
		 * content into the map under the value name we stashed.
		 * 
		 * The handler itself is returned; its map stays null if no "Enumeration" was found.  
		 */
		String xml = att.getConfigurationXML();
		// No XML gives null, while XML without an Enumeration gives a descriptor whose map is
		// null.
		if (xml == null) return null;
		if (log.isDebugEnabled()) {
			log.debug("Configuration XML for attribute " + att.getName() + ", " + att.getDescription(loc) + ":");
			log.debug(xml);
			log.debug("Supplemental properties for attribute " + att.getName() + ", " + att.getDescription(loc) + ":");
			Map supps = att.getSupplementalProperties();
			Iterator keys = supps.keySet().iterator();
			while (keys.hasNext()) {
				Object key = keys.next();
				log.debug("Supplemental property " + key + " has value " + supps.get(key));
			}
		}
		// The default driver is set as a JVM-wide system property, and only if none is set, so it
		// also applies to later XMLReaderFactory callers.
		String saxDriver = System.getProperty("org.xml.sax.driver");
		if (saxDriver == null) {
			saxDriver = "org.apache.xerces.parsers.SAXParser";
			System.setProperty("org.xml.sax.driver", saxDriver);
		}
		XMLReader xr = XMLReaderFactory.createXMLReader(); // use the driver
		xr.setFeature("http://xml.org/sax/features/validation", false);
		// do not resolve external entities
		xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
		xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		StoredProcessParamDescriptor handler = new StoredProcessParamDescriptor(loc);
		xr.setContentHandler(handler);
		xr.setErrorHandler(handler);
		StringReader readerForParser = new StringReader(xml);
		xr.parse(new InputSource(readerForParser));
		
		return handler;
	}
	
	
	public Map getEnumValues() {
		return _enumVals;
	}
	
	
	public boolean isOtherValuesAllowed() {
		return _allowOtherValues;
	}
	
	
	public boolean isMultipleSelectionAllowed() {
		return _allowMultipleSelections;
	}
	
	@Override
	public void warning(SAXParseException spe) throws SAXException {
        // Warnings and recoverable errors are rethrown so the parse stops instead of producing a
        // partial map.
        throw new SAXException(spe);
    }

    @Override
    public void error(SAXParseException spe) throws SAXException {
        throw new SAXException(spe);
    }


    @Override
    public void startElement(String uri, String name, String qName, Attributes atts)
        throws SAXException {
    	
    	// Both local and qualified names are checked because, depending on namespace processing,
    	// one of them may be empty.
    	if ("Enumeration".equals(name) || "Enumeration".equals(qName)) { 
      	   // we've come across an enumeration
    		_enumVals = new LinkedHashMap();
    		String othersAllowed = atts.getValue("isOthersAllowed");  // this should map as a property of the Enumeration tag
    	    log.debug("isOthersAllowed is " + othersAllowed);
    		// True only for "true" in any case; a missing attribute gives false.
    		_allowOtherValues = Boolean.valueOf(othersAllowed).booleanValue();
        }
        else if ("Value".equals(name) || "Value".equals(qName)) {
            // we have an enumeration value
           // stash the value name
           _currentValueName = atts.getValue("name");
           // A Value seen before any Enumeration throws because the map is still null. Re-putting
           // an existing name keeps its first position, so a duplicate name keeps its place and
           // takes the last label.
           _enumVals.put(_currentValueName, _currentValueName); // put it now to keep the order, the label replaces it later
       }
        else if ("Text".equals(name) || "Text".equals(qName)) {
            String lang = atts.getValue("xml:lang");

    		// Only the language part is compared, so "en" matches an en_US locale but "en-US" does
    		// not; Text without xml:lang is taken for every locale, and the last matching Text
    		// wins.
    		if (lang != null && !lang.equals(_loc.getLanguage())) {
    			return;   // not the one we're interested in
    		}
    		
           // make a buffer for it
           _currentData = new StringBuffer();
            
        } else if ("SelectionRange".equals(name) || "SelectionRange".equals(qName)) {
        	// Any SelectionRange element anywhere sets this, and nothing resets it.
        	_allowMultipleSelections = true;
        	log.debug("allowMultipleSelections being set to true");
        }
    }


    @Override
    public void endElement(String uri, String name, String qName)
        throws SAXException {
    	
    	log.debug("Ending element: uri is " + uri + ", name is " + name + ", qName is " + qName);
    	log.debug("String Buffer contains " + _currentData);

    	// The label is committed at the next end element after a matching Text, which is the
    	// Text's own end unless it has child elements.
    	if (_currentData != null) { // we're interested!

        	_enumVals.put(_currentValueName, _currentData.toString());
    		_currentData = null;
    	}
    }


    @Override
    public void characters(char[] ch, int start, int length) {
    	if (_currentData != null) {
    		// The parser may deliver one text in several chunks, so each call appends until the
    		// element ends.
    		for (int i=start; i < start + length; i++) {
    			_currentData.append(ch[i]);
    		}
    	}
    }
}
