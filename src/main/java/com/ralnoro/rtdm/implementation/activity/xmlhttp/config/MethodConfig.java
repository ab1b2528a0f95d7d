/*
 * Reads the HTTP settings and parameter layout of one activity method from its property lists. The
 * constructor picks out three method properties by name and checks which are required. It then
 * builds one ParameterInfo per input and output parameter through loadParameterInfo, which parses
 * embedded XML property values with loadDocument and hands them to ColumnsConfig or
 * LongToDateConfig. Errors are raised as RTDMException and gain context at each level as they
 * propagate: the parameter name first, then the method name. All results are final and exposed
 * through getters once construction completes.
 */
package com.ralnoro.rtdm.implementation.activity.xmlhttp.config;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.ParameterDefinitionType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.xpath.XPathFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

public class MethodConfig extends XMLHttpConfig
{
    private static final long serialVersionUID               = 8533167646469169456L;

    private static final Logger _logger = Logger.getLogger(MethodConfig.class);

    /**
     * extractProperties compares property names without regard to case, so "$httpmethod" also
     * matches.
     */
    private final static String PROP_METHOD_HTTP_METHOD        = "$HttpMethod";
    private final static String PROP_METHOD_REQUEST_URI        = "$RequestURI";
    private final static String PROP_METHOD_REQUEST_PROTOTYPE  = "$RequestPrototype";

    /**
     * These parameter-level keys are looked up in each parameter's own property list, not in the
     * method's.
     */
    private final static String PROP_HTTP_PARAMETER_TYPE     = "$HttpParameterType";
    private final static String PROP_PARAMETER_LOCATION      = "$Location";
    private final static String PROP_PARAMETER_COLUMN_INFO   = "$TableColumns";
    private final static String PROP_PARAMETER_LONG_TO_DATETIME_INFO   = "$LongToDateTime";
    
    private final ActivityMethodDefinitionType _metadata;

    private final String                _httpMethod;
    private final String                _requestUri;
    private final String                _requestPrototypeString;
    private final List<ParameterInfo>   _requestParameters;
    private final List<ParameterInfo>   _responseParameters;
    
    public MethodConfig(final DatatypeFactory    dataTypeFactory, 
                        final TransformerFactory transformerFactory, 
                        XPathFactory             xPathFactory, 
                        final ActivityMethodDefinitionType metadata)
    {
        // Assigned before anything else so that getName, used in debug output inside
        // loadParameterInfo and in the catch below, works during construction.
        _metadata = metadata;
        try 
        {
            // The result array is positional: indexes 0, 1 and 2 hold the values for the three
            // names in the order given, or null when a property is absent.
            String[] propVals = extractProperties(metadata.getProperties(), new String[] {PROP_METHOD_HTTP_METHOD, PROP_METHOD_REQUEST_URI, PROP_METHOD_REQUEST_PROTOTYPE});
            
            if (propVals[0] == null)
            {
                throw new RTDMException("$HttpMethod property not found for activity method " + metadata.getName());
            }
            _httpMethod = propVals[0];
            
            if (propVals[1] != null)
            {
                _requestUri = propVals[1];
            }
            else
            {
                // A missing request URI becomes the empty string rather than null, so
                // getRequestUri never returns null.
                _requestUri = "";
            }
            
            if (propVals[2] != null)
            {
                _requestPrototypeString = propVals[2];
            }
            else
            {
                // POST and PUT, compared without regard to case, must have a request prototype;
                // other methods such as GET leave it null when it is absent.
                if (_httpMethod.equalsIgnoreCase("POST") || _httpMethod.equalsIgnoreCase("PUT"))
                {
                    throw new RTDMException("$RequestPrototype property not found for activity method " + metadata.getName() + " of type " + _httpMethod);
                }
                _requestPrototypeString = null;
            }
            
            // Parameters keep the order of the metadata list, and an empty list yields an empty
            // list rather than null.
            _requestParameters = new ArrayList<ParameterInfo>(metadata.getInputParameters().size());
            for (ParameterDefinitionType parameter : metadata.getInputParameters())
            {
                _requestParameters.add(loadParameterInfo(dataTypeFactory, transformerFactory, xPathFactory, parameter));
            }
            
            _responseParameters = new ArrayList<ParameterInfo>(metadata.getOutputParameters().size());
            for (ParameterDefinitionType parameter : metadata.getOutputParameters())
            {
                _responseParameters.add(loadParameterInfo(dataTypeFactory, transformerFactory, xPathFactory, parameter));
            }
        }
        catch (RTDMException e)
        {
            e.addContext("Activity Method=" + metadata.getName());
            throw e;
        }
    }
    
    public ActivityMethodDefinitionType getMetadata()
    {
        return _metadata;
    }

    public String getName()
    {
        return _metadata.getName();
    }

    public String getHttpMethod()
    {
        return _httpMethod;
    }

    public String getRequestUri()
    {
        return _requestUri;
    }

    public String getRequestPrototypeString()
    {
        return _requestPrototypeString;
    }

    /**
     * Returns the list field itself, not a copy, so any change a caller makes is visible to every
     * later reader.
     */
    public List<ParameterInfo> getRequestParameters()
    {
        return _requestParameters;
    }

    public List<ParameterInfo> getResponseParameters()
    {
        return _responseParameters;
    }

    /**
     * Reads four properties of the parameter. Type and location are mandatory for every parameter,
     * table columns are mandatory only for TABLE parameters, and the long-to-date definition is
     * optional and used only for DATETIME ones. Properties that do not apply to the parameter's
     * type are ignored.
     */
    private ParameterInfo loadParameterInfo(final DatatypeFactory    dataTypeFactory, 
                                            final TransformerFactory transformerFactory, 
                                            final XPathFactory       xPathFactory, 
                                            ParameterDefinitionType  metadata)  
    {
        if (metadata == null)
        {
            throw new NullPointerException("ParameterDefinitionType is null!");
        }
        try 
        {
            String[] propVals = extractProperties(metadata.getProperties(), new String[] {PROP_HTTP_PARAMETER_TYPE, PROP_PARAMETER_LOCATION, PROP_PARAMETER_COLUMN_INFO, PROP_PARAMETER_LONG_TO_DATETIME_INFO});
            if (propVals[0] == null)
            {
                throw new RTDMException("$HttpParameterType property not found");
            }
            // Enum valueOf matches the constant name exactly, including case, and throws
            // IllegalArgumentException for anything else.
            HttpParameterType httpParameterType = HttpParameterType.valueOf(propVals[0]);

            if (propVals[1] == null)
            {
                throw new RTDMException("$Location property not found");
            }
            String location = propVals[1];
            
            List<VarInfo> tableColumns = null;
            // tableColumns stays null for every type except TABLE.
            if (metadata.getType().equals(DataTypes.TABLE))
            {
                if (propVals[2] == null)
                {
                    throw new RTDMException("$TableColumns property not found for table type activity method parameter");
                }
                tableColumns = loadTableColumns(dataTypeFactory, transformerFactory, xPathFactory, propVals[2]);
            }
            LongToDateInfo longToDateInfo = null;
            if (metadata.getType().equals(DataTypes.DATETIME))
            {
                if (propVals[3] != null)
                {
                    // This can still yield null when the definition has no single longToDate
                    // element or lacks an offset or field.
                    longToDateInfo = loadLongToDateInfo(dataTypeFactory, transformerFactory, xPathFactory, propVals[3]);
                }
            }
            ParameterInfo retVal =  new ParameterInfo(metadata.getName(), 
                                                metadata.getType(),
                                                location,
                                                longToDateInfo,
                                                httpParameterType,
                                                metadata.isArray(),
                                                tableColumns);
            if (_logger.isDebugEnabled())
            {
                _logger.debug("Created:" + retVal.toString() + " for method " + getName());
            }
            return retVal;
        }
        catch (RTDMException e)
        {
            e.addContext("Activity Method Parameter=" + metadata.getName());
            throw e;
        }
    }

    /**
     * Parses the $TableColumns value as XML and reads its column elements. Malformed XML is
     * reported as RTDMException with the parse error as its cause.
     */
    private List<VarInfo> loadTableColumns(final DatatypeFactory     dataTypeFactory, 
                                           final TransformerFactory  transformerFactory, 
                                           final XPathFactory        xPathFactory, 
                                           final String              tableColumnsString)
    {
        try
        {
            Document tableColumns = loadDocument(transformerFactory, tableColumnsString);
            ColumnsConfig cconfig = new ColumnsConfig(tableColumns); 
            if (_logger.isDebugEnabled())
            {
                _logger.debug("Created ColumnsConfig from " + tableColumnsString);
            }
            
            return cconfig.loadTableColumns(dataTypeFactory, xPathFactory);
        }
        catch (TransformerException e)
        {
            throw new RTDMException("Cannot parse table columns string", e);
        }
    }
    
    /**
     * Follows the same two-step path as loadTableColumns but returns at most one conversion, or
     * null when none is defined.
     */
    private LongToDateInfo loadLongToDateInfo(final DatatypeFactory     datatypeFactory, 
                                              final TransformerFactory  transformerFactory, 
                                              final XPathFactory        xPathFactory, 
                                              final String              longToDateInfoString)
    {
        try
        {
            Document longToDateInfoDoc = loadDocument(transformerFactory, longToDateInfoString);
            LongToDateConfig ltdConfig = new LongToDateConfig(longToDateInfoDoc);
            
            if (_logger.isDebugEnabled())
            {
                _logger.debug("Created LongToDateConfig from " + longToDateInfoDoc);
            }
            
            return ltdConfig.loadLongToDate(datatypeFactory, xPathFactory);
        }
        catch (TransformerException e)
        {
            throw new RTDMException("Cannot parse table columns string", e);
        }
    }
    
    @Override
    public String toString() 
    {
        return "MethodConfig [methodName()=" + getName() + ", _httpMethod=" + _httpMethod + ", _requestUri="
                + _requestUri + ", _requestPrototypeString=" + _requestPrototypeString + ", _requestParameters="
                + _requestParameters + ", _responseParameters=" + _responseParameters + "]";
    }
}
