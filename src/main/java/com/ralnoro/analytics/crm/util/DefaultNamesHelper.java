package com.ralnoro.analytics.crm.util;

import com.ralnoro.analytics.crm.cm.client.DefinitionDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class DefaultNamesHelper
{
   private static Logger logger = Logger.getLogger(DefaultNamesHelper.class);
   
   /**
    * The prefix is a MessageFormat pattern that gets a per-session count. For example, "Definition
    * {0}" gives "Definition 1" and then "Definition 2". Large counts get locale grouping, such as
    * "1,000".
    */
   public static String getDefaultDefinitionName(SID sid, DefinitionDO obj)
   {
      try 
      {    
         // Get cached values from Session
         MASessionInterface session = MASessionHelper.getMASession(sid);
         Map<String,Integer> defaultNamesForSession = session.getDefaultNamesCache();         
         
         // Determine if we've assigned default names before
         String prefix = obj.getDefaultNamePrefix();
         Integer count = 0;
         if (defaultNamesForSession != null) {
             count = defaultNamesForSession.get(prefix);
             if (count == null) {
                 count =0;
             }
         }         
         else {
             // Without a session cache the count starts from zero, so the name uses 1.
             defaultNamesForSession = new HashMap<String, Integer>();
         }
         // Increment count and format name based on count
         count++;
         // The new count goes into the map the session returned, so the next call with this prefix
         // continues from it.
         defaultNamesForSession.put(prefix, count);
         return MessageFormat.format(prefix, count);         
      } catch (Exception e) {
          if (logger.isDebugEnabled()) {
              logger.debug("Problem retrieving default names cache", e);
          }                 
      }
      return null;  // won't be able to set default name.
   }
   
   /**
    * Same counting as for definitions, in the same session cache, so both kinds share one counter
    * when their prefixes are equal.
    */
   public static String getDefaultCalculatedItemName(SID sid, CalculatedItemDO obj)
   {
      try 
      {    
         // Get cached values from Session
         MASessionInterface session = MASessionHelper.getMASession(sid);
         Map<String,Integer> defaultNamesForSession = session.getDefaultNamesCache();         
         
         // Determine if we've assigned default names before
         String prefix = obj.getDefaultNamePrefix();
         Integer count = 0;
         if (defaultNamesForSession != null) {
             count = defaultNamesForSession.get(prefix);
             if (count == null) {
                 count =0;
             }
         }         
         else {
             defaultNamesForSession = new HashMap<String, Integer>();
         }
         // Increment count and format name based on count
         count++;
         defaultNamesForSession.put(prefix, count);
         return MessageFormat.format(prefix, count);         
      } catch (Exception e) {
          if (logger.isDebugEnabled()) {
              logger.debug("Problem retrieving default names cache", e);
          }                 
      }
      return null;  // won't be able to set default name.
   }  
   
}
