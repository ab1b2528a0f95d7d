/*
 * Limits the inherited payload schema validation to the endpoint methods named at construction and
 * rewrites the first two validation errors into user-oriented messages. handleRequest checks the
 * Java method name behind a MethodEndpoint and hands only listed operations to the inherited
 * validation, letting all others through. When that validation reports at least two errors,
 * handleRequestValidationErrors pulls the value, type and element name out of their
 * apostrophe-quoted parts, builds replacement texts from resource keys, and passes the rebuilt
 * errors to the inherited handler.
 */
package com.ralnoro.analytics.crm.webservices.integration.server.callback;

import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.TransformerException;

import org.springframework.ws.context.MessageContext;
import org.springframework.ws.server.endpoint.MethodEndpoint;
import org.springframework.ws.soap.server.endpoint.interceptor.PayloadValidatingInterceptor;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * An interceptor that verifies the SOAP Message XML with an XML Schema
 * for the configured operations.
 */
public class MASchemaValidator extends PayloadValidatingInterceptor {

	/**
	 * Names are compared exactly and case-sensitively with the Java method name of the endpoint.
	 */
	private final List<String> operationsToValidateAgainstSchema = new ArrayList<String>();

	/**
	 * @param operationsToValidate list of operations that should be schema validated.
	 */
	public MASchemaValidator(List<String> operationsToValidate) {
		
		// The names are copied, so later changes to the caller's list have no effect; a null list
		// validates no operation.
		if(null != operationsToValidate)
		{
			for(String operationToValidate : operationsToValidate)
			{
				operationsToValidateAgainstSchema.add(operationToValidate);
			}
		}
	}
	
    @Override
    public boolean handleRequest(MessageContext messageContext, Object endpoint)
    throws IOException, SAXException, TransformerException {
    	// Defaults to true, so requests to unlisted operations or to endpoints that are not a
    	// MethodEndpoint proceed without schema checks.
    	boolean ret = true;
    	
    	if(endpoint instanceof MethodEndpoint)
    	{
    		MethodEndpoint methodEndpoint = (MethodEndpoint)endpoint;
    		
    		if(null != methodEndpoint)
    		{
    			Method method = methodEndpoint.getMethod();
    			
    			if(null != method)
    			{
    				String name = method.getName();
    				
    				if(null != name)
    				{
    			    	boolean validateAgainstSchema = operationsToValidateAgainstSchema.contains(name);
    			    	
    			    	if(validateAgainstSchema)
    			    	{
    			    		ret = super.handleRequest(messageContext, endpoint);
    			    	}    					
    				}
    			}
    		}
    	}
    	
        return ret;

    } 	
 
    @SuppressWarnings(value = {"unchecked"} )
	@Override
    	protected boolean handleRequestValidationErrors(MessageContext messageContext, 
					SAXParseException[] errors) throws TransformerException {
    		// Fewer than two errors are passed on unchanged; the rewrite below assumes the first
    		// two form a datatype error followed by its element error.
    		if(null == errors || errors.length < 2) {
    			return super.handleRequestValidationErrors(messageContext, errors);
    		}
    		String msg1 = null;
    		String msg2 = null;
    		
    		SAXParseException error1 = errors[0];
    		if(null != error1) {
    			msg1 = error1.getMessage();
    		}
    		SAXParseException error2 = errors[1];
    		if(null != error2) {
    			msg2 = error2.getMessage();
    		}
    				
    		String badValue = null;
    		String typeName = null;
    		String paramName = null;
    		
    		if(null != msg1 && null != msg2) {
	    		String delimiter = "'";
	    		
	    		// Splitting on apostrophes, a first message such as cvc-datatype-valid.1.2.1:
	    		// 'abc' is not a valid value for 'integer'. gives abc as part 2 and integer as
	    		// part 4.
	    		String part1 = getPairDelimitedSubstring(msg1, delimiter, 1);
	    		
	    		if(null != part1 && part1.trim().startsWith("cvc-datatype-valid"))
	    		{
		    		badValue = getPairDelimitedSubstring(msg1, delimiter, 2);
		    		
		    		if(null != badValue && badValue.trim().length() > 0)
		    		{
			    		typeName = getPairDelimitedSubstring(msg1, delimiter, 4);
			    		
			    		if(null != typeName && typeName.trim().length() > 0)
			    		{
				    		// A second message such as cvc-type.3.1.3: The value 'abc' of element
				    		// 'quantity' is not valid. gives quantity as part 4.
				    		String cvc_type = getPairDelimitedSubstring(msg2, delimiter, 1);
				    		
				    		if(null != cvc_type && cvc_type.startsWith("cvc-type"))
				    		{
					    		paramName = getPairDelimitedSubstring(msg2, delimiter, 4);	
				    		}
			    		}
		    		}
	    		}
    		}
	
    		String newMsg1 = msg1;
    		String newMsg2 = msg2;
    		
    		badValue = (null != badValue) ? badValue : "";
    		badValue = badValue.trim();
    		typeName = (null != typeName) ? typeName : "";
    		typeName = typeName.trim();
    		paramName = (null != paramName) ? paramName : "";
    		paramName = paramName.trim();
    		
    		String format = "";
			String example = "";
			boolean typeFound = true;
			
			boolean isBoolean = false;
			
			// boolean, integer and date match ignoring case while double must be lower case; any
			// other type name takes the unparsed path below.
			if(typeName.equalsIgnoreCase("boolean"))
			{
				isBoolean = true;
			}
			else if(typeName.equalsIgnoreCase("integer"))
			{
				format = "+/-####";
				example = "123";
			}
			else if(typeName.equalsIgnoreCase("date"))
			{
				format = "yyyy-mm-dd";
				example = "2014-12-24";
			}
			else if(typeName.equals("double"))
			{
				format = "+/-###.###";
				example = "12.34";				
			}
			else
			{
				typeFound = false;
			}
			
			// Only a known type with a non-empty value, type and element gives a formatted
			// message; the second error then carries both original texts joined by a colon.
			if(typeFound && badValue.trim().length() > 0 && typeName.trim().length() > 0 && paramName.length() > 0)
			{
				String[] args = null;
				String key = null;
				
				if(isBoolean)
				{
					args = new String[]{badValue, paramName};
					key = "setProcessNode.badParamFormatBoolean.fmt";
				}
				else
				{
					args = new String[]{badValue, paramName, typeName, format, example};
					key = "setProcessNode.badParamFormat.fmt";
				}
				newMsg1 = MarketingIntegrationResources.getResource(key, args); 
				newMsg2 = (msg1 + ":" + msg2);
			} 
			else {			
				// Otherwise each original message is wrapped on its own in the same no-parse
				// format.
				String[] args = new String[]{msg1};
				newMsg1 = MarketingIntegrationResources.getResource("setProcessNode.badParamFormatNoParse.fmt", args);
				args = new String[]{msg2};
				newMsg2 = MarketingIntegrationResources.getResource("setProcessNode.badParamFormatNoParse.fmt", args);
			}
			
    		// Replace the values of the SAX parse errors with the new values
    		for(int i=0; i<2; i++)
    		{
    			// The public and system ids, line and column of each original error are kept;
    			// errors beyond the first two are passed on unchanged.
    			SAXParseException spe = errors[i];
    			String msg = (i==0) ? newMsg1 : newMsg2;
				SAXParseException newSpe = new SAXParseException(msg, spe.getPublicId(), 
						spe.getSystemId(), spe.getLineNumber(), spe.getColumnNumber());
    			errors[i] = newSpe;
    		}
    	return super.handleRequestValidationErrors(messageContext, errors);

    	}
    
    /**
     * Returns the 1-based ordinalPosition-th piece of s split on the trimmed delimiter, or null
     * for missing input, a blank delimiter, a position below 1 or too few pieces; split treats the
     * delimiter as a regular expression and drops trailing empty pieces.
     */
    private String getPairDelimitedSubstring(String s, String delimiter, int ordinalPosition)
    {
    	String subString = null;
    	
    	if(null != s && null != delimiter 
    			&& delimiter.trim().length() > 0
    			&& ordinalPosition > 0)
    	{
    		String[] subStrings = s.split(delimiter.trim());
    		
    		if(subStrings.length >= ordinalPosition)
    		{
    			subString = subStrings[ordinalPosition - 1];
    		}
    	}    	
    	
    	return subString;
    }
}
