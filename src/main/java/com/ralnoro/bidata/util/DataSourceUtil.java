/*
 * Derives data types, column lengths, categorical usage and locales from data source components.
 * The name-based overloads look up the component on the data source with the error handler and
 * socket timeout, then read from it. They fall back to "character" or
 * NumberUndefined.UNDEFINED_NUMBER when the source, name or component is missing. Type names come
 * only from the component overload, which keeps a time-based component's own type and otherwise
 * reduces it to "double" or "character". cleanUpLocale turns a language_country string into a
 * Locale and drops any variant.
 */
package com.ralnoro.bidata.util;

import com.ralnoro.bidata.datasource.DataSourceComponentInterface;
import com.ralnoro.bidata.datasource.DataSourceInterface;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.NumberUndefined;

import java.util.Locale;

public class DataSourceUtil
{

   public static String getDataType(String externalColumnName,DataSourceInterface dataSource, 
		   DataErrorHandlerInterface dataErrorHandler, int socketTimeout)
   {
      String result = "character";
      DataSourceComponentInterface dataSourceComponent = null;
      // A null source or name returns the default without a lookup; a null component from the
      // lookup is handled by the component overload.
      if (dataSource != null && externalColumnName != null)
      {
         dataSourceComponent = dataSource.getDataSourceComponent(externalColumnName,dataErrorHandler, socketTimeout);
         return getDataType(dataSourceComponent);
      }
   	return result;
   }
   
   public static Number getColumnLength(String externalColumnName,DataSourceInterface dataSource, 
		   DataErrorHandlerInterface dataErrorHandler, int socketTimeout)
   {
   	Number result = NumberUndefined.UNDEFINED_NUMBER;
   	DataSourceComponentInterface dataSourceComponent = null;
   	
   	if (dataSource != null &&
   		externalColumnName != null)
   	{
   		dataSourceComponent = dataSource.getDataSourceComponent(externalColumnName,dataErrorHandler, socketTimeout);
   		if (dataSourceComponent != null)
   		{
   			result = dataSourceComponent.getColumnLength();
   		}
   	}
   	
   	return result;
   }

   public static String getDataType(DataSourceComponentInterface dataItem)
   {
      String result = "character";

      if (dataItem != null)
      {
         // Time-based components are checked before isNumeric, so their own type name wins even if
         // they also report numeric.
         if (dataItem.isTimeBased())
         {
            result = dataItem.getDataType();
         }
         else
         {
            if (dataItem.isNumeric())
            {
               result = "double";
            }
            else
            { 	
               result = "character";
            }
         }
      }
   	return result;
   	
   }
   
   /**
    * dataItem must be non-null, since it is dereferenced without a check; time-based components
    * count as categorical whatever isCategory reports.
    */
   public static boolean isUsageCategorical(DataSourceComponentInterface dataItem)
   {
   	if (dataItem.isTimeBased())
		{
			return true;
		}
   	
   	if (dataItem.isCategory())
		{
			return true;
		}
   	
   	return false;
   }
   
   /**
    * Clean up erroneous locales like en_US_US; any variant is dropped.
    * @param localeString
    */
   public static Locale cleanUpLocale(String localeString)
   {
		// A null string, or one without an underscore after its first character such as "en" or
		// "_US", gives the JVM default locale.
		Locale locale = Locale.getDefault();
		
		if (localeString !=null)
		{
			int firstIndexOfUnderScore = localeString.indexOf('_');
			
			if(firstIndexOfUnderScore > 0 )
			{
				String language = null;
		        String country = null;
		        String variant = null;
		
		        language = localeString.substring(0,firstIndexOfUnderScore);
		        int secondIndexOfUnderScore = localeString.indexOf('_',firstIndexOfUnderScore + 1);
		
		        if ((secondIndexOfUnderScore > firstIndexOfUnderScore) ||
		            (localeString.length() > firstIndexOfUnderScore))
		        {
		            int end = localeString.length();
		
		            if (secondIndexOfUnderScore > firstIndexOfUnderScore)
		            {
		                end = secondIndexOfUnderScore;
		            }
		
		            // The country ends at the second underscore or at the end of the string, so
		            // "en_" gives an empty country.
		            country = localeString.substring(firstIndexOfUnderScore + 1,end);
		
		            if (secondIndexOfUnderScore > firstIndexOfUnderScore)
		            {
		                variant = localeString.substring(secondIndexOfUnderScore + 1,localeString.length());
		            }
		         }
		
			     if (language != null &&
			         country != null &&
			         variant != null)
			     {
			         // The variant is dropped and the case is normalized: "EN_us_US" splits at
			         // indexes 2 and 5 into EN, us and US and becomes en_US.
			         locale = new Locale(language.toLowerCase(),country.toUpperCase());
			     }
			     else if (language != null &&
			              country != null)
			     {
			        locale = new Locale(language.toLowerCase(),country.toUpperCase());
			     }
			     else if (language != null)
			     {
			         locale = new Locale(language.toLowerCase()); 
			     }
			     else
			     {
			         locale = Locale.getDefault();
			     }
			}
		}
	        
        return locale;
   }
   
}
