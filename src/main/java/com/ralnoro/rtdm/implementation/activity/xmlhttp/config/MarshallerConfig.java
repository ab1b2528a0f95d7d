/*
 * Builds the configuration for one activity by creating a MethodConfig for each method in the
 * activity definition and indexing them by method name. All parsing happens in the constructor.
 * The first RTDMException stops it after the activity name is added to the exception's context, on
 * top of the method and parameter context added further down.
 */
package com.ralnoro.rtdm.implementation.activity.xmlhttp.config;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodDefinitionType;

import java.util.HashMap;
import java.util.Map;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.xpath.XPathFactory;

import org.apache.log4j.Logger;

public class MarshallerConfig extends XMLHttpConfig
{
    private static final long serialVersionUID = -3856814369024743810L;

    private static final Logger _logger        = Logger.getLogger(MethodConfig.class);
    
    private final ActivityDefinition           _metadata;
    private final Map<String, MethodConfig>    _methodInfo = new HashMap<String, MethodConfig>();
    
    public MarshallerConfig(final DatatypeFactory    dataTypeFactory, 
                            final TransformerFactory transformerFactory, 
                            final XPathFactory       xPathFactory, 
                            final ActivityDefinition metadata)
    {
        // This check comes before the loop because every error path below reads the activity name
        // from the metadata.
        if (metadata == null)
        {
            throw new NullPointerException("metadata cannot be null");
        }
        _metadata =  metadata;
        try 
        {
            for (ActivityMethodDefinitionType method : _metadata.getMethods())
            {
                MethodConfig methodConfig = loadMethodConfig(dataTypeFactory, transformerFactory, xPathFactory, method);
    
                // Methods sharing a name overwrite each other, so only the last one survives and
                // size counts distinct names.
                _methodInfo.put(methodConfig.getName(), methodConfig);
            }
        }
        catch (RTDMException e)
        {
            e.addContext("Activity = " + _metadata.getName());
            throw e;
        }
    }

    /**
     * Every entry in the map is produced by this method, so a subclass that overrides it controls
     * what gets stored.
     */
    protected MethodConfig loadMethodConfig(final DatatypeFactory    dataTypeFactory, 
                                            final TransformerFactory transformerFactory, 
                                            final XPathFactory       xPathFactory, 
                                            final ActivityMethodDefinitionType metadata)
    {
        MethodConfig retVal =  new MethodConfig(dataTypeFactory, transformerFactory, xPathFactory, metadata);
        if (_logger.isDebugEnabled())
        {
            _logger.debug("Created:" + retVal.toString());
        }
        return retVal;
    }
    
    public String getName()
    {
        return _metadata.getName();
    }
    
    /**
     * Returns null for a name that is not configured. The lookup is case-sensitive, unlike the
     * property-name matching.
     */
    public MethodConfig getMethodConfig(final String name)
    {
        return _methodInfo.get(name);
    }

    public int size()
    {
        return _methodInfo.size();
    }

    @Override
    public String toString() 
    {
        return "MarshallerConfig [getName()=" + getName() + ", _methodInfo=" + _methodInfo + "]";
    }
}
