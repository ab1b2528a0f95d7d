/*
 * Wraps the method metadata handled by MethodConfig and adds a DOM Document parsed once, at
 * construction, from the superclass's request prototype string. When there is no prototype string
 * the Document is null. A parse failure is rethrown as an RTDMException that carries the activity
 * method name as context.
 */
package com.ralnoro.rtdm.implementation.activity.xmlhttp.xml;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodDefinitionType;
import com.ralnoro.rtdm.implementation.activity.xmlhttp.config.MethodConfig;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.xpath.XPathFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
 * This is an xml extension of {@link MethodConfig}
 */
public class XMLMethodConfig extends MethodConfig {
    private static final long serialVersionUID = -7152794584365410568L;
    private static final Logger _logger = Logger.getLogger(XMLMethodConfig.class);
    private final Document _requestPrototype;

    /**
     * Creates an XML specific method config object
     */
    public XMLMethodConfig(DatatypeFactory datatypeFactory, TransformerFactory transformerFactory, XPathFactory xPathFactory, ActivityMethodDefinitionType metadata) {
        super(datatypeFactory, transformerFactory, xPathFactory, metadata);     
        try {
            // The prototype string is read from the superclass, so this check only works after
            // super(...) has stored the metadata.
            if(getRequestPrototypeString() != null) {
                // get/set request prototype
                _requestPrototype = loadDocument(transformerFactory, getRequestPrototypeString());
            } else {
                _requestPrototype = null;
            }
        } catch (TransformerException e) {
            // The constructor declares no throws clause, so RTDMException is unchecked;
            // construction fails with the method name attached for diagnosis.
            RTDMException e1 = new RTDMException("Cannot parse request prototype xml", e);
            e1.addContext("Activity Method="+metadata.getName());
            throw e1;
        }
        // The guard skips building the toString() text when debug logging is off.
        if(_logger.isDebugEnabled()) {
            _logger.debug("Created XMLMethod config "+toString());
        }

    }
    
    /**
     * Returns the Document built in the constructor, or null when the metadata had no request
     * prototype string.
     */
    public Document getRequestPrototype() {
        return _requestPrototype;
    }

}
