/*
 * A checked exception for failures while parsing selection filter conditions, whose message is
 * looked up by resource key through MarketingIntegrationResources. The static throwFromResource
 * overloads pack their values into an argument array and funnel into the array overload, which
 * builds the exception and throws it. processSelectFilterConditionParsingException turns a caught
 * instance into a MarketingExceptionHolder that names the select node, its conditions and the
 * failing condition.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.helper;

import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;

import java.util.Iterator;
import java.util.List;

public class SelectFilterConditionParsingException extends Exception 
{
   // This is the VERSION number 
   private static final long serialVersionUID = 1;

   public SelectFilterConditionParsingException (String message) 
   {
      super (message);
   }
   
   /**
    * A null resource yields an exception with an empty message; null or empty args use the lookup
    * without arguments.
    */
   private static SelectFilterConditionParsingException makeFromResource( String resource, Object[] args)
   {
      SelectFilterConditionParsingException exception = null;
      String msg = "";
      if(resource!=null)
      {
         if(args==null||args.length<=0)
         {
            msg = MarketingIntegrationResources.getResource(resource);
         } 
         else 
         {
            msg = MarketingIntegrationResources.getResource(resource, args);
         } 
      }  
      exception = new SelectFilterConditionParsingException(msg);
      return exception;
   }
   
   /**
    * Unlike the one-value overload, a null resource here returns normally without throwing.
    */
   public static void throwFromResource( String resource, Object value1, Object value2 ) throws SelectFilterConditionParsingException
   {
      if (resource != null )
      {
         Object[] args = {value1, value2} ;
         SelectFilterConditionParsingException.throwFromResource(resource,args);
      }
   }
   
   public static void throwFromResource( String resource, Object value ) throws SelectFilterConditionParsingException
   {
      if (resource != null )
      {
         Object[] args = {value} ;
         SelectFilterConditionParsingException.throwFromResource(resource,args);
      }
      else
      {
         // With resource null this reaches the array overload with null args, so it throws with an
         // empty message.
         throwFromResource(resource);
      }
   }
   
   public static void throwFromResource( String resource ) throws SelectFilterConditionParsingException
   {
      // A null literal resolves to the more specific Object[] overload, not the Object one.
      throwFromResource(resource, null);
   }
   
   public static void throwFromResource( String resource, Object args[]) throws SelectFilterConditionParsingException
   {
      SelectFilterConditionParsingException e= makeFromResource(resource,args);// Get message from resource file
      throw(e);
   }
   
   /**
    * Passing null as the failing condition makes the other overload substitute the "fail condition
    * not known" resource text.
    */
   public static void processSelectFilterConditionParsingException(String selectNodeName, List<String> conditions, SelectFilterConditionParsingException sfpe) throws MarketingExceptionHolder
	{
		SelectFilterConditionParsingException.processSelectFilterConditionParsingException(selectNodeName, conditions, null, sfpe);
	}
	
	public static void processSelectFilterConditionParsingException(String selectNodeName, List<String> conditions, String failCondition, SelectFilterConditionParsingException sfpe) throws MarketingExceptionHolder
	{
		// Conditions are appended with no separator between them: ["a","b"] gives separator + "ab"
		// + separator.
		StringBuffer buf = new StringBuffer(MarketingIntegrationHelper.getLineSeparator());
		if(conditions != null)
		{
			Iterator<String> iter = conditions.iterator();
			while (iter.hasNext())
			{
				String condition = iter.next();
	  			buf.append(condition);
			}
			buf.append(MarketingIntegrationHelper.getLineSeparator());
		}
		
		String conditionsString = buf.toString();
		String detailMessage = sfpe.getMessage();
		if(failCondition == null || failCondition.trim().length() == 0)
		{
			failCondition = MarketingIntegrationResources.getResource("SelectionFilter.FailConditionNotKnown.error.txt"); //$NON-NLS-1$
		}
		failCondition = failCondition + MarketingIntegrationHelper.getLineSeparator();
		
		// This order must match the placeholders of the
		// "SelectionFilter.FailInformation.error.fmt" resource.
		Object[] args = {selectNodeName, conditionsString, failCondition, detailMessage};
		MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues("SelectionFilter.FailInformation.error.fmt", args); //$NON-NLS-1$
	}
}
