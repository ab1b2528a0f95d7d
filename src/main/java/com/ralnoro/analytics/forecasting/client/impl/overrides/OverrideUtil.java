package com.ralnoro.analytics.forecasting.client.impl.overrides;

import com.ralnoro.analytics.forecasting.client.api.ForecastingHierarchy;
import com.ralnoro.analytics.forecasting.client.api.HierarchyLevel;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideConflictPoint;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideConflictRoot;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideConflicts;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideException;
import com.ralnoro.text.SASFormat;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;

/**
 * Holds per-level by-variable metadata and forecast dataset names keyed by libname, plus a single
 * time ID name and default lock value.
 */
public class OverrideUtil implements Serializable
{
   private static final long serialVersionUID = 1L;

   /**
   * libname -> forecast dataset name.
   */
   private Map forecastDatasetName = new TreeMap();
   /**
   * libname -> by variable names
   */
   private Map byVarNames = new TreeMap();
   /**
   * libname -> by variable types.
   */
   private Map byVarTypes = new TreeMap();
   /**
   * libname -> by variable format names
   */
   private Map byVarFormatNames = new TreeMap();
   /**
   * libname -> by variable formats.
   */
   private Map byVarFormats = new TreeMap();
   /**
   * Time ID variable name.
   */
   private String timeIdVarName = new String("");
   
   /**
   * Default lock value.
   */
   private int defaultLockValue = Integer.MIN_VALUE;

   
   
   /**
   * Finds if the former string array is a strict prefix of the latter array,
   * comparing the elements in order and ignoring case
   * @param array1
   * @param array2
   * @return
   */
   public static boolean isStrictSubArray(String[] array1, String[] array2)
   {
      // Equal lengths return false, so identical arrays are not a strict prefix. An empty array1
      // with a non-empty array2 returns true.
      if (array1.length >= array2.length)
         return false;
      
      for (int i=0; i<array1.length; i++)
         if (!array1[i].equalsIgnoreCase(array2[i]))
            return false;
      
      return true;
   }
   
   /**
   * Sets the forecast dataset name for a given hierarchy level.
   * 
   * @param libName
   * @param forecastDatasetName
   */
   public void setForecastDatasetName(String libName, String forecastDatasetName)
   {
      // The key is stored exactly as given, not trimmed or upper-cased like the by-variable maps.
      // Lookups must use the same spelling.
      this.forecastDatasetName.put(libName, forecastDatasetName);
   }
   
   /**
   * Gets the forecast dataset name for a given hierarchy level.
   * 
   * @param libName
   * @return
   * @throws OverrideException
   */
   public String getForecastDatasetName(String libName) throws OverrideException
   {
      if (forecastDatasetName.containsKey(libName))
         return (String)forecastDatasetName.get(libName);
      
      // An unknown level throws rather than returning null.
      throw new OverrideException("[OverrideUtil] Cannot find forecast dataset name for level "+libName);
   }

   /**
   * Sets the byVars names, types and formats for a given hierarchy level.
   * 
   * @param libName
   * @param byVars
   */
   public void setByVarNamesTypesFormats(String libName, ByVariable[] byVars)
   {
      // The four arrays built here stay index-aligned: entry i of each describes by variable i.
      String[] bynames;
      int[] bytypes;
      String[] byformatnames;
      SASFormat[] byformats;
      
      // Null byVars stores empty arrays, so the getters return length-0 arrays for this level
      // instead of throwing.
      if (byVars == null)
      {
         bynames = new String[0];
         bytypes = new int[0];
         byformatnames = new String[0];
         byformats = new SASFormat[0];
      }
      else
      {
         bynames =   new String[byVars.length];
         bytypes =   new int[byVars.length];
         byformatnames = new String[byVars.length];
         byformats = new SASFormat[byVars.length];
         
         for (int i=0; i<byVars.length; i++)
         {
            bynames[i] = byVars[i].getSystemName().trim().toUpperCase();
            bytypes[i] = byVars[i].getType();
            // The raw format name is kept even when null or blank. Only the SASFormat entry is
            // left null for it.
            String formatName = byVars[i].getVariableMetaData().getFormat();
            byformatnames[i] = formatName;
            if (formatName != null && formatName.trim().length() != 0)
               byformats[i] = SASFormat.getInstance(formatName);
            else
               byformats[i] = null;
         }
      }
      // The getters normalize the same way, so " work" and "WORK" reach the same entry.
      String libnamekey = libName.trim().toUpperCase();
      byVarNames.put(libnamekey, bynames);
      byVarTypes.put(libnamekey, bytypes);
      byVarFormatNames.put(libnamekey, byformatnames);
      byVarFormats.put(libnamekey, byformats);
      
   }


   /**
   * Gets the byVars names for a given hierarchy level.
   * 
   * @param libName
   * @return
   * @throws OverrideException
   */
   public String[] getByVarNames(String libName) throws OverrideException
   {
      String libnamekey = libName.trim().toUpperCase();
      if (byVarNames.containsKey(libnamekey))
      {
         Object o = byVarNames.get(libnamekey);
         // Returns the stored array itself, so changes by the caller show up in later calls.
         return (String[])o;
      }
      
      throw new OverrideException("[OverrideUtil] Cannot find by var names for level "+libName);
   }
   
   /**
   * Gets the byVars types for a given hierarchy level.
   * 
   * @param libName
   * @return
   * @throws OverrideException
   */
   public int[] getByVarTypes(String libName) throws OverrideException
   {
      String libnamekey = libName.trim().toUpperCase();
      if (byVarTypes.containsKey(libnamekey))
      {
         Object o = byVarTypes.get(libnamekey);
         return (int[])o;
      }
      
      throw new OverrideException("[OverrideUtil] Cannot find by var types for level "+libName);
   }
   
   /**
   * Gets get byVars formats for a given hierarchy level.
   * 
   * @param libName
   * @return
   * @throws OverrideException
   */
   public SASFormat[] getByVarFormats(String libName) throws OverrideException
   {
      String libnamekey = libName.trim().toUpperCase();
      if (byVarFormats.containsKey(libnamekey))
      {
         Object o = byVarFormats.get(libnamekey);
         return (SASFormat[])o;
      }
      
      throw new OverrideException("[OverrideUtil] Cannot find by var formats for level "+libName);
   }
   
   /**
   * Gets get byVars format names for a given hierarchy level.
   * 
   * @param libName
   * @return
   * @throws OverrideException
   */
   public String[] getByVarFormatNames(String libName) throws OverrideException
   {
      String libnamekey = libName.trim().toUpperCase();
      if (byVarFormatNames.containsKey(libnamekey))
      {
         Object o = byVarFormatNames.get(libnamekey);
         return (String[])o;
      }
      
      throw new OverrideException("[OverrideUtil] Cannot find by var format names for level "+libName);
   }

   /**
   * Sets the Time ID name.
   * @param timeIdVarName
   */
   public void setTimeIdVarName(String timeIdVarName)
   {
      this.timeIdVarName = timeIdVarName;
   }

   /**
   * Gets the time ID name.
   * @return
   * @throws OverrideException
   */
   public String getTimeIdVarName() throws OverrideException
   {
      // An empty name means "not set". Passing null to the setter makes this comparison throw
      // NullPointerException.
      if (timeIdVarName.compareTo("") != 0)
         return timeIdVarName;
      
      throw new OverrideException("[OverrideUtil] Timeid Variable Name not set yet");
   }
   
   /**
   * Set a default lock value.
   * 
   * @param defaultLockValue
   */
   public void setDefaultLockValue(int defaultLockValue)
   {
      this.defaultLockValue = defaultLockValue;
   }
   
   /**
   * Get the default lock value.
   * 
   * @return
   */
   public int getDefaultLockValue() throws OverrideException
   {
      // Integer.MIN_VALUE is the "not set" marker, so it can never be returned as a real lock
      // value.
      if (defaultLockValue > Integer.MIN_VALUE)
         return this.defaultLockValue;
      
      throw new OverrideException("[OverrideUtil] Default lock value not set yet");
   }
   
   /**
    * Writes the conflict report to standard output and returns the same report.
    */
   public static String printConflicts(OverrideConflicts conflicts, String timeIdVarName, String timeIdFormatName) throws OverrideException
   {
      StringBuffer cd = new StringBuffer();
      
      System.out.println("\nOVERRIDE CONFLICTS:");
      cd.append("\nOVERRIDE CONFLICTS:\n");
      
      Iterator iter = conflicts.getConflictRoots().iterator();
      int nroot = 1;
      while (iter.hasNext())
      {
         OverrideConflictRoot ocr = (OverrideConflictRoot)iter.next();
         StringBuffer sb = new StringBuffer();
         double de = ocr.getDerivedEquality();
         double dl = ocr.getDerivedLowerLimit();
         double du = ocr.getDerivedUpperLimit();
         // NaN marks an absent derived bound. The equality is printed only when both limits are
         // NaN, and "******" when all three are NaN.
         if (Double.isNaN(dl))
         {
            if (Double.isNaN(du))
            {
               if (Double.isNaN(de))
                  sb.append("******");
               else
                  sb.append("= ").append(de);
            }
            else
               sb.append("<= ").append(du);
         }
         else
         {
            if (Double.isNaN(du))
               sb.append(">= ").append(dl);
            else
               sb.append(">= ").append(dl).append(" and <= ").append(du);
         }
         
         // Lock level 0 is shown as Locked, any other level as Relaxed.
         String rootText = "\n====== Root "+nroot+": "+ formConflictPointRepresentation(ocr, 0, timeIdVarName, timeIdFormatName) + 
                            "\n       Override = "+ocr.getOverride()+" "+ ((ocr.getLockLevel() == 0) ? "[Locked]" : "[Relaxed]");
         System.out.println(rootText);
         cd.append(rootText).append("\n");
         System.out.println("       Expected "+sb.toString());
         cd.append("       Expected ").append(sb.toString()).append("\n");
         SortedSet descendents = ocr.getConflictingDescendents();
         System.out.println("       Conflicting Descendents ["+descendents.size()+"]:");
         cd.append("       Conflicting Descendents [").append(descendents.size()).append("]:\n");
         Iterator iter1 = descendents.iterator();
         while (iter1.hasNext())
         {
            OverrideConflictPoint ocp = (OverrideConflictPoint)iter1.next();
            System.out.print("       ");
            System.out.print("  ");
            // Descendants start at the root's by-variable count, so the leading by values they
            // share with the root are not repeated. With a root keyed by REGION, a descendant
            // keyed by REGION and PRODUCT prints only PRODUCT=value/.
            String ocpText = formConflictPointRepresentation(ocp, ocr.getByVarNames().length, timeIdVarName, timeIdFormatName) +
                                          ", Override = "+ocp.getOverride()+" "+ ((ocp.getLockLevel() == 0) ? "[Locked]" : "[Relaxed]");
            System.out.println(ocpText);
            cd.append("       ").append("  ").append(ocpText).append("\n");
         }
         
         nroot++;
      }
      
      return cd.toString();
   }
   
   private static String formConflictPointRepresentation(OverrideConflictPoint ocp, int startByIndex, String timeIdVarName, String timeIdFormatName) throws OverrideException
   {
      return formConflictPointRepresentation(ocp, startByIndex, true, timeIdVarName, timeIdFormatName);
   }
   
   
   private static String formConflictPointRepresentation(OverrideConflictPoint ocp, int startByIndex, boolean printByNames, String timeIdVarName, String timeIdFormatName) throws OverrideException
   {
      StringBuffer sb = new StringBuffer();
      
      String[] ocpBynames = ocp.getByVarNames();
      String[] ocpByvals = ocp.getByVarVals();
      // A negative start index is treated as 0.
      if (startByIndex < 0)
         startByIndex = 0;
      
      // A point with no by variables prints as "ROOT/".
      if (ocpBynames.length == 0)
         sb.append("ROOT").append("/");
      else
         for (int i=startByIndex; i<ocpBynames.length; i++)
         {
            if (printByNames)
               sb.append(ocpBynames[i]).append("=");
            
            // Assumes there are at least as many values as names.
            sb.append(ocpByvals[i].trim()).append("/");
         }
      
      try
      {
         // The time ID name is appended before the value is read. If reading or formatting the
         // value fails, the text ends with "=" and the exception is dropped.
         if (timeIdVarName != null)
            sb.append(timeIdVarName).append("=");
         else
            sb.append("[TIMEID]=");
         
         double idval = ocp.getTimeIDValue();
         if (timeIdFormatName!= null)
         {
            SASFormat timeIdFormat = SASFormat.getInstance(timeIdFormatName);
            sb.append(timeIdFormat.format(new Double(idval)));
         }
         else
            sb.append(idval);
         
      }
      catch (Exception e)
      {
         // the time ID value is left out if it cannot be obtained or formatted
      }      
      return sb.toString();
   }

   public static HierarchyLevel findMatchingLevel(ForecastingHierarchy hierarchy, String libname) throws OverrideException
   {
      final HierarchyLevel[] levels;      
      int levelIndex;
      
      try
      {
         levels = hierarchy.getHierarchyLevels();
         // Case-insensitive match on libname; the first matching level wins.
         for (levelIndex = 0; (levelIndex<levels.length) && (!libname.equalsIgnoreCase(levels[levelIndex].getLibName())); levelIndex++)
         {}
         // No match returns null. Any exception, including a null hierarchy or libname, becomes an
         // OverrideException.
         if (levelIndex == levels.length)
            return null;
         
         return levels[levelIndex];
      }
      catch (Exception e)
      {
         throw new OverrideException("Cannot retrive libnames of input hierarchy levels.", e);
      }
   }
   
   /**
   * Formats a by var key valuefor a given hierarchy.
   * 
   * @param hierLevel The HierarchyLevel representing the level from which the by var key values 
   *                  are to be formatted.
   * @param byVarVals A vector containing byvar values already formatted.  This array can be null,
   *                  may be of the same length as unformattedByVarVals or may have null entries
   * @param unformattedByVarVals An array of unformatted by var vals.  This array must have at least as much
   *                       many elements as the number of byVariables used as a key for hierLevel
   * @return An array of by var vals.
   * 
   *         During loop, for each byvar from hierLevel, a new complete set of formatted by vars is
   *         constructed.  For each byVar, the raw value is 1st looked up in that by variable's
   *         unique values.  If that fails, the pre-formatted value is retrieved from byVarVals.
   *         If no valid pre-formatted values were supplied, the unformatted value is used.
   * 
   */
   
   public static String[] formatByVarVals(HierarchyLevel hierLevel, String[] byVarVals, String[] unformattedByVarVals) throws Exception
   {
      if (hierLevel==null)
         throw new IllegalArgumentException("hierLevel must be non-null");
      
      final ByVariable[] byvars;
      
      byvars = hierLevel.getByVariables();
       
      // With no by variables the other arguments are not checked at all.
      if (byvars==null || byvars.length==0)
         return new String[0];
      
      // Unformatted vals are required, Formatted vals are not
      if (unformattedByVarVals==null || (unformattedByVarVals.length<byvars.length))
         throw new IllegalArgumentException("unformattedByVarVals must have at least "+byvars.length
            +" members");
      
      boolean suppliedFormattedValuesValid = true;
      
      // Supplied formatted values are used only when the whole array is present and long enough.
      // Single entries may still be null and then pass through as null.
      if (byVarVals==null || (byVarVals.length<byvars.length))
         suppliedFormattedValuesValid = false;
         
      String[] formattedByVarVals = new String[byvars.length];
      
      for (int i=0; i<byvars.length; i++)
      {
         formattedByVarVals[i] = null;
         
         final Map raw2fmt;
         
         raw2fmt = byvars[i].getUniqueValues();
         
         if (raw2fmt!=null)
         {
            // Type 1 is taken as numeric, where "." is the missing value. For character variables
            // a blank value is missing. Missing values get the supplied formatted value, or "_ _".
            if (byvars[i].getType()==1)
            {
               if (unformattedByVarVals[i].equals("."))
               {
                  if (suppliedFormattedValuesValid)
                     formattedByVarVals[i] = byVarVals[i];
                  else
                     formattedByVarVals[i] = "_ _";
               }
               else
                  formattedByVarVals[i] = (String)raw2fmt.get(new Double(unformattedByVarVals[i]));
            }
            else  // char
            {
               if (unformattedByVarVals[i].trim().equals(""))
               {
                  if (suppliedFormattedValuesValid)
                     formattedByVarVals[i] = byVarVals[i];
                  else
                     formattedByVarVals[i] = "_ _";
               }
               else
                  formattedByVarVals[i] = (String)raw2fmt.get(unformattedByVarVals[i]);
            }
         }
         
         // Fallback order when the unique-value lookup fails or there is no map: the supplied
         // formatted value first, then the raw value.
         if (formattedByVarVals[i] == null)
         {
            if (suppliedFormattedValuesValid)
               formattedByVarVals[i] = byVarVals[i];
            else
               formattedByVarVals[i] = unformattedByVarVals[i]; // last resort
         }
      }
      
      return formattedByVarVals;
   }
   
}
