/*
 * Shared helpers for the configuration classes: loadDocument turns an XML string into a DOM
 * document, and extractProperties picks named values out of a property list. MethodConfig and
 * MarshallerConfig inherit both, and because this class is Serializable, they are too.
 */
package com.ralnoro.rtdm.implementation.activity.xmlhttp.config;

import com.ralnoro.analytics.ph.common.jaxb.PropertyType;

import java.io.Serializable;
import java.io.StringReader;
import java.util.Arrays;
import java.util.List;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

public class XMLHttpConfig implements Serializable
{
    private static final long serialVersionUID             = -4072173784231409803L;

    private static final Logger _logger = Logger.getLogger(XMLHttpConfig.class);

    protected Document loadDocument(final TransformerFactory transformerFactory, final String domString) throws TransformerException
    {
        if (domString == null)
        {
            throw new NullPointerException("domString is null!");
        }
        if (_logger.isDebugEnabled())
        {
            _logger.debug("Loading document from string:" + domString);
        }
        
        Source      source =  new StreamSource(new StringReader(domString));
        DOMResult   result = new DOMResult();
        // A transformer created without a stylesheet makes an identity copy, so the transform
        // parses the string into the DOMResult. Malformed XML throws TransformerException.
        Transformer tx = transformerFactory.newTransformer();
        tx.transform(source, result);
        // The DOMResult was created without a target node, so the transformer supplies a new
        // Document and the cast holds.
        return (Document) result.getNode();
    }
    
    /**
     * Returns an array parallel to propertyNames, with null for names that match nothing; if a
     * name appears more than once, the last match wins. For names {"$A","$B"} and properties
     * [$a=1, $A=2], the result is {"2", null}.
     */
    protected String[] extractProperties(final List<PropertyType> properties, final String[] propertyNames)
    {
        if (properties == null)
        {
            throw new NullPointerException("List<PropertyType> is null!");
        }
        if (propertyNames == null)
        {
            throw new NullPointerException("propertyNames is null!");
        }
        if (_logger.isTraceEnabled())
        {
            _logger.trace("Extracting properties:" + propertyNames.toString());
        }
        String[] retVal = new String[propertyNames.length];
        for (PropertyType property : properties)
        {
            for (int i = 0; i < propertyNames.length; i++)
            {
                if (propertyNames[i].equalsIgnoreCase(property.getName()))
                {
                    retVal[i] = property.getValue();
                }
            }
        }
        if (_logger.isDebugEnabled())
        {
            _logger.debug("Extracted properties:" + Arrays.toString(propertyNames) + " " + Arrays.toString(retVal));
        }
        return retVal;
    }
}
