/*
 * Builds number-format names for the data table and the plot from user preferences. Each target
 * has a Boolean auto-format flag and two integers, width and decimal places, read from
 * PreferencesHolder under resource-key strings kept in tableOptions and plotOptions. With
 * auto-format on, a fixed name is returned; otherwise the name is "NLNUM" followed by the width,
 * ".", and the decimals. The class also passes through the lead option, the date-time format and
 * descriptive statistics from the project and unit holders, returning fallback values when those
 * calls throw.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common;

import com.ralnoro.analytics.forecasting.client.api.DescriptiveStatistics;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.PreferencesHolder;
import com.ralnoro.text.SASFormat;

/**
 * 
 * This class builds the number formats for the data table and plot
 * from the format preferences set by the user.
 * 
 */
public class FormatHelper {
	
       private ForecastingProjectHolder _projHolder;
	   private PreferencesHolder _prefHolder;
       private ForecastableUnitHolder _unitHolder;
	   
	   private static String defaultFormatNameForDataTable = "NLD.";
	   private static String defaultFormatNameForPlot = "NLBEST.";
	   /**
	    * Prefix for custom formats; the width and decimal places are appended to it.
	    */
	   private static String defaultFormatName =  "NLNUM";

       public static final int OPTION_TYPE_PLOT = 0;
       public static final int OPTION_TYPE_TABLE = 1;

       
       /**
        * These constants index tableOptions and plotOptions, and OPTION_TYPE_PLOT or
        * OPTION_TYPE_TABLE chooses which array is used.
        */
       public static final int USE_AUTO_FORMAT_TABLE = 0;
       public static final int DECIMAL_WIDTH_TABLE = 1;
       public static final int DECIMAL_PLACES_TABLE = 2;
       
       public static final int USE_AUTO_FORMAT_PLOT = 0;
       public static final int DECIMAL_WIDTH_PLOT = 1;
       public static final int DECIMAL_PLACES_PLOT = 2;
       
       /**
        * Each slot is filled at the index of its matching constant, so the constant values and
        * array positions must stay in step.
        */
       static String tableOptions [] = new String [3]; 
	   static{
		tableOptions[USE_AUTO_FORMAT_TABLE] = "ForecastingViewCustomizer.Table.UseAutoFormat.txt";
		tableOptions[DECIMAL_WIDTH_TABLE] = "ForecastingViewCustomizer.Table.decimalWidth";
		tableOptions[DECIMAL_PLACES_TABLE] = "ForecastingViewCustomizer.Table.decimalPlaces";
	   }

       static String plotOptions [] = new String [3]; 
	   static{
		plotOptions[USE_AUTO_FORMAT_PLOT] = "ForecastingViewCustomizer.Plot.UseAutoFormat.txt";
		plotOptions[DECIMAL_WIDTH_PLOT] = "ForecastingViewCustomizer.Plot.decimalWidth";
		plotOptions[DECIMAL_PLACES_PLOT] = "ForecastingViewCustomizer.Plot.decimalPlaces";
	   }


       private static String TABLE_DECIMAL_WIDTH =  "ForecastingViewCustomizer.Table.decimalWidth";
       private static String TABLE_DECIMAL_PLACES =  "ForecastingViewCustomizer.Table.decimalPlaces";

       private static String PLOT_DECIMAL_WIDTH =  "ForecastingViewCustomizer.Plot.decimalWidth";
       private static String PLOT_DECIMAL_PLACES =  "ForecastingViewCustomizer.Plot.decimalWidth";

       public FormatHelper(ForecastingProjectHolder projHolder, PreferencesHolder prefHolder, ForecastableUnitHolder unitHolder){
		   _projHolder = projHolder;
		   _prefHolder = prefHolder;
	       _unitHolder = unitHolder;

		}

         /**
          * Replaces the unit read by getDescriptiveStatistics; no other member uses the unit
          * holder.
          */
         public void setUnitHolder(ForecastableUnitHolder unitHolder){
    		   _unitHolder = unitHolder;
    		}

	   public SASFormat getDataTableFormat(){
		   return SASFormat.getInstance(getNumberFormatForDataTable());
	   }

	   public SASFormat getPlotFormat(){
		   return SASFormat.getInstance(getNumberFormatForPlot());
	   }
	   
	   /**
	    * With auto-format on, the result is "NLD.". With it off and no stored values, the defaults
	    * give "NLNUM" + 12 + "." + 3 = "NLNUM12.3".
	    */
	   public String getNumberFormatForDataTable(){
		   boolean isAutoFormatUsed = getValue(OPTION_TYPE_TABLE, USE_AUTO_FORMAT_TABLE);
		   if(isAutoFormatUsed){		   
			   return defaultFormatNameForDataTable;
		   }else{
			   StringBuffer buf = new StringBuffer(defaultFormatName);
			   buf.append( getFormatOptionValue(OPTION_TYPE_TABLE, DECIMAL_WIDTH_TABLE) );
			   buf.append(".");
			   buf.append( getFormatOptionValue(OPTION_TYPE_TABLE, DECIMAL_PLACES_TABLE) ); 
			   return buf.toString();
		   }		  

	   }
	   
	   /**
	    * Same rules as the table, except the auto-format name is "NLBEST.".
	    */
	   public String getNumberFormatForPlot(){
           boolean isAutoFormatUsed = getValue(OPTION_TYPE_PLOT, USE_AUTO_FORMAT_PLOT);
		   if(isAutoFormatUsed){
			   return defaultFormatNameForPlot;
		   }else{
			   StringBuffer buf = new StringBuffer(defaultFormatName);
			   buf.append( getFormatOptionValue(OPTION_TYPE_PLOT, DECIMAL_WIDTH_PLOT) );
			   buf.append(".");
			   buf.append( getFormatOptionValue(OPTION_TYPE_PLOT, DECIMAL_PLACES_PLOT) ); 
			   return buf.toString();
		   }		  
	   }

       /**
        * Get the customized value specified by the user for the number format width and decimal places
        * @param optionType
        * @param option
        * @return the specified value
        */
       public int getFormatOptionValue(int optionType, int option){
           // Returns -1 for an unknown option type. An option outside 0..2 overruns the array. Any
           // option other than width, including the auto-format index, gets the decimals default
           // of 3.
           int returnVal = -1;
           int defaultVal = -1;
   		    switch(optionType){
	
   		     case OPTION_TYPE_PLOT:

                   defaultVal = (option == DECIMAL_WIDTH_PLOT) ? getDefaultForWidthOption() : getDefaultForDecimalsOption();
                   returnVal = _prefHolder.getPreferences(plotOptions[option], defaultVal);

			       break;	
   		     case OPTION_TYPE_TABLE:

                   defaultVal = (option == DECIMAL_WIDTH_TABLE) ? getDefaultForWidthOption() : getDefaultForDecimalsOption();
                   returnVal = _prefHolder.getPreferences(tableOptions[option], defaultVal);

               break;	
		     }
   		    return returnVal;
       }


	   /**
	    * Because getDefaultOption always yields TRUE, auto-format stays on unless the user has
	    * stored false. A null value is read as false.
	    */
	   private boolean getValue(int optionType, int option){
		   Object val = null;
		   
		   switch(optionType){

		     case OPTION_TYPE_PLOT:

		        val = getValueForCustomizableProperty(plotOptions[option], getDefaultOption(option));

				break;	
		     case OPTION_TYPE_TABLE:

                val = getValueForCustomizableProperty(tableOptions[option], getDefaultOption(option));

		    break;	
		     }
		  
           if(val!=null){
               return ((Boolean)val).booleanValue(); 
           }else{
		       return false;
           }
	   }

	   public Object getValueForCustomizableProperty(String customizableProperty, Object defaultValue)
	   {
		   // Without a preferences holder or a default, the result is Boolean false, so getValue
		   // switches auto-format off. The default must be a Boolean, because it is cast before
		   // the lookup.
		   Object returnVal = false;
           Boolean value = Boolean.FALSE;
           new Integer(-1);
           
           if(_prefHolder!=null){
              if(defaultValue!=null){
		         value = _prefHolder.getPreferences(customizableProperty, ((Boolean)defaultValue).booleanValue());
                  returnVal = value;
              }
           }
		
	   		return returnVal;
		
	   }
  
      /**
       * Get the default value to be used for the specified option
       * @param option
       * @return The default value
       */
       Boolean getDefaultOption(int option){
           return Boolean.TRUE;
       }
       
      /**
       * Get the default value to be used for the Number Width option
       * @return The default value
       */
       int getDefaultForWidthOption(){
           return 12;
       }
       
      /**
       * Get the default value to be used for the Number of Decimal Places option
       * @return The default value
       */
       int getDefaultForDecimalsOption(){
           return 3;
       }  
       
       public Integer getLeadOption()
       {
       	  // If the lookup throws, the stack trace is printed and 0 is returned instead.
       	  try
		{
			return _projHolder.getLeadOption();
		}
		catch (ForecastingProjectException e)
		{									
			e.printStackTrace();
		}
		return 0;
       }
       
       public SASFormat getDateTimeFormat()
       {
          // Returns null if the data specification lookup throws, so callers must handle a null
          // format.
          try
			{
				return _projHolder.getDataSpecificationHolder().getDateTimeFormat();
			}
			catch (ForecastingException e)
			{
				e.printStackTrace();						
			}  
			return null;   
       }
       
	   public DescriptiveStatistics getDescriptiveStatistics(){
		         // Returns null when the unit holder throws.
		         try {
                    return _unitHolder.getDescriptiveStatistics();
                 } catch (ForecastableUnitException e) {
                    e.printStackTrace();
                    return null;
                 }
	   }

}
