/*
 * Extends MarshallerConfig with an XML namespace context read from the activity's $Namespaces
 * property, and makes each method configuration an XMLMethodConfig. The constructor lets the
 * superclass process the metadata first, then reads the property and parses it into a
 * SASDSNamespaceContext, which getNsContext exposes.
 */
package com.ralnoro.rtdm.implementation.activity.xmlhttp.xml;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodDefinitionType;
import com.ralnoro.rtdm.implementation.activity.xmlhttp.config.MarshallerConfig;
import com.ralnoro.rtdm.implementation.activity.xmlhttp.config.MethodConfig;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.namespace.NamespaceContext;
import javax.xml.transform.TransformerFactory;
import javax.xml.xpath.XPathFactory;

import org.apache.log4j.Logger;

/**
 * A configuration for the XMLMarshaller that is derived from an ActivityDefinition. Do not store the ActivityDefinition
 */
public class XMLMarshallerConfig extends MarshallerConfig {
    /**
     * Fixed so that serialized instances stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 363516522551959669L;

    private static final String PROP_NAMESPACES = "$Namespaces";
    private static final Logger _logger = Logger.getLogger(XMLMarshallerConfig.class);

    private final NamespaceContext _nsContext;

    public XMLMarshallerConfig(DatatypeFactory dataTypeFactory, TransformerFactory transformerFactory, XPathFactory xPathFactory, ActivityDefinition metadata) {
        super(dataTypeFactory, transformerFactory, xPathFactory, metadata);

        // Only one property name is requested, so propVals[0] holds its value, or null when the
        // activity defines no $Namespaces property.
        String propVals[] = extractProperties(metadata.getProperties(), new String[]{PROP_NAMESPACES});
        if (propVals[0] == null) {
            throw new RTDMException("$Namespaces property not found for activity " + metadata.getName());
        }

        // A malformed property value fails here with IllegalArgumentException from
        // SASDSNamespaceContext, for example an entry with no '='.
        _nsContext = new SASDSNamespaceContext(propVals[0]);

        if (_logger.isDebugEnabled()) {
            _logger.debug("Created XMLMarshallerConfig " + this.toString());
        }
    }

    public NamespaceContext getNsContext() {
        return _nsContext;
    }

    @Override
    protected MethodConfig loadMethodConfig(DatatypeFactory dataTypeFactory, TransformerFactory transformerFactory, XPathFactory xPathFactory, ActivityMethodDefinitionType metadata) {
        // Builds the XML-specific method configuration from the same factories that were given to
        // the superclass.
        XMLMethodConfig retVal = new XMLMethodConfig(dataTypeFactory, transformerFactory, xPathFactory, metadata);
        if (_logger.isDebugEnabled()) {
            _logger.debug("Created:" + retVal.toString());
        }
        return retVal;
    }

    public XMLMethodConfig getXMLMethodConfig(String name) {
        // Casts whatever getMethodConfig returns; configs created by loadMethodConfig above are
        // XMLMethodConfig instances, so the cast succeeds for them.
        return (XMLMethodConfig) getMethodConfig(name);
    }

    @Override
    public String toString() {
        return "XMLMarshallerConfig [" + super.toString() + ", _nsContext=" + _nsContext + "]";
    }
}
