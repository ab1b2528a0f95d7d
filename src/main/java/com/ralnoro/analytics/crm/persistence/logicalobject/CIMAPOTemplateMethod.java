package com.ralnoro.analytics.crm.persistence.logicalobject;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.objects.MAPO;
import com.ralnoro.metadata.promotion.Log;

import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * Depth-first visitor over a MAPO tree. Subclasses override the hooks and may return replacement
 * objects, which are written back in place.
 */
public abstract class CIMAPOTemplateMethod implements CIMAPOTemplateInterface
{
   // getLogger is optional; defaults to a null Log
   public Log getLogger()
   {
      return null;
   }

   // template method
   public MAPO visitMAPO(MAPO target) throws ApplicationException
   {
      // The hook runs before any child is visited. Traversal continues on the MAPO it returns, and
      // that object is also what the caller receives.
      target = performMAPOClassSpecificActions(target);

      // explore this MAPO

      Map<Object, Object> props = target.getProperties();
      Set<Map.Entry<Object, Object>> mapSet = props.entrySet();
      // Replacement goes through Map.Entry.setValue, which changes only the value, so iterating
      // the map is not disturbed. Adding or removing keys during the visit is not done here.
      for (Map.Entry<Object, Object> prop : mapSet)
      {
         Object val = prop.getValue();

         // visit the object

         Object replVal = visitObject(val);

         // if the visited object is a different object

         if (replVal != val)
         {
            // set our property to the new object

            prop.setValue(replVal);
         }
      }
      return target;
   }

   /**
    * Strings, Lists and MAPOs are visited. Anything else, including null and nested maps, is
    * returned untouched and not descended into. There is no visited set, so a cycle of MAPOs would
    * recurse without end.
    */
   final Object visitObject(Object obj) throws ApplicationException
   {
      if (obj instanceof String)
         return handleProperty((String) obj);
      else if (obj instanceof List)
         return handleProperty((List) obj);
      else if (obj instanceof MAPO)
         return visitMAPO((MAPO) obj);

      // neither a String Property nor a MAPO so just return it

      return obj;
   }

   // Pre-visit hook
   // this method is intended to be overridden
   // and is related to the MAPO being visited
   // it is called by visitMAPO before the MAPO's properties are visited

   protected MAPO performMAPOClassSpecificActions(MAPO target) throws ApplicationException
   {
      return target;
   }

   protected String handleProperty(String value) throws ApplicationException
   {
      // pass thru
      return value;
   }

   protected List handleProperty(List value) throws ApplicationException
   {
      // Elements are replaced in place through ListIterator.set, so the list passed in must
      // support set. The same list instance is returned.
      ListIterator lIter = value.listIterator();
      while (lIter.hasNext())
      {
         Object lVal = lIter.next();

         // the list may hold arbitrary objects or Strings;
         // generics are compile time only

         Object rVal = visitObject(lVal);

         if (lVal != rVal)
         {
            lIter.set(rVal);
         }
      }

      return value;
   }
}
