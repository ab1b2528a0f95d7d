package com.ralnoro.analytics.mfg.warranty.coreapi.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValue;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSource;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSourceGroup;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataType;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.AnalysisTypeComparator;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.BaseFieldComparator;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.DataSourceComparator;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.DataSourceGroupComparator;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.DataTypeComparator;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.InputFieldValueComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Utility class for validation methods
 */
public class ValidationUtil
{
   /**
    * These instances are shared across all calls; BaseField gets a new comparator on each lookup
    * instead.
    */
   private static Comparator _analysisTypeComparator        = new AnalysisTypeComparator(null, false);
   private static Comparator _dataSourceGroupComparator     = new DataSourceGroupComparator(null, false);
   private static Comparator _dataSourceComparator          = new DataSourceComparator(null, false);
   private static Comparator _dataTypeComparator            = new DataTypeComparator(null, false);
   private static Comparator _inputFieldValueComparator     = new InputFieldValueComparator(null, false);
      
   /**
    * Return a boolean indicating if one object is null and the other is not
    * null - so this method returns true if the contents of the one of the objects
    * is different than the contents of the other object.
    *
    * @param obj1 Object to validate
    * @param obj2 Object to validate
    * @return boolean indicating if a null mismatch exists between these two objects
    */
   public static boolean isNullMismatch (Object obj1, Object obj2)
   {
      // True when exactly one argument is null; two nulls or two non-nulls give false.
      return (obj1 == null && obj2 != null) || (obj1 != null && obj2 == null);
   }

   /**
    * Does a deep equals on a Map
    *
    * @param map1 First object to compare
    * @param map2 Second object to compare
    * @return result of comparison
    */
   public static boolean isMapDeepEquals (Map map1, Map map2)
   {
      // Both maps must be non-null. Keys are compared through isListDeepEquals, so they must be of
      // a type getComparatorForArgument supports, otherwise IllegalArgumentException is thrown.
      // Two empty maps compare equal.
      boolean isDeepEquals = true;
      if (isDeepEquals && map1.size() != map2.size())
      {
         isDeepEquals = false;
      }

      // Collect the keys
      List list1 = iteratorToList(map1.keySet().iterator());
      // The key lists are new ArrayLists, so the in-place sort in isListDeepEquals leaves the maps
      // untouched.
      List list2 = iteratorToList(map2.keySet().iterator());

      // Now see if the lists are deeply equal
      isDeepEquals = isListDeepEquals(list1, list2);
      
      // isListDeepEquals repeats the size check, so differing sizes still give false. Values are
      // then compared key by key in list1's sorted order, stopping at the first mismatch.
      int cnt = list1.size();
      for (int keyIdx = 0; isDeepEquals && keyIdx < cnt; keyIdx++)
      {
         Object key  = list1.get(keyIdx);
         Object obj1 = map1.get(key);
         Object obj2 = map2.get(key);
         isDeepEquals = isObjectDeepEquals(obj1, obj2);
      }
      return isDeepEquals;
   }
   
   /**
    *
    * @param obj1 First object to compare
    * @param obj2 Second object to compare
    * @return result of comparison
    */
   public static boolean isObjectDeepEquals (Object obj1, Object obj2)
   {
      // Two nulls are equal. deepEquals is used only when both objects implement
      // DeepEqualsInterface; otherwise obj1.equals decides, and that also covers a null obj2.
      boolean isDeepEquals = !isNullMismatch(obj1, obj2);
      if (obj1 != null)
      {
         if (obj1 instanceof DeepEqualsInterface && obj2 instanceof DeepEqualsInterface)
         {
            DeepEqualsInterface deObj1 = (DeepEqualsInterface) obj1;
            DeepEqualsInterface deObj2 = (DeepEqualsInterface) obj2;
            isDeepEquals = deObj1.deepEquals(deObj2);
         }
         else
         {
            isDeepEquals = obj1.equals(obj2);
         }
      }
      return isDeepEquals;
   }
   
   /**
    * This method looks at the contents of two lists to see if all fo the items in the
    * lists are "deep" equal to each other
    *
    * @param list1 First list to see if it is deeply equal
    * @param list2 Secpond list to see if it is deeply equal
    * @return boolean inidcating if the lists are deeply equal
    */
   public static boolean isListDeepEquals (List list1, List list2)
   {
      // Both lists are sorted in place with a comparator chosen from list1's first element. They
      // must therefore be mutable, and the caller sees them reordered. Unsupported element types
      // raise IllegalArgumentException. Two empty lists compare equal.
      boolean isDeepEquals = true;
      if (isDeepEquals && list1.size() != list2.size())
      {
         isDeepEquals = false;
      }
      if (isDeepEquals && list1.size() > 0 && list2.size() > 0)
      {
         Object test1Obj = list1.get(0);
         Object test2Obj = list2.get(0);

         Comparator baseFieldComparator = getComparatorForArgument(test1Obj);
         // Sort the objects
         Collections.sort(list1, baseFieldComparator);
         Collections.sort(list2, baseFieldComparator);

         // Only the first elements are tested. Once this branch is taken every element is cast, so
         // all of them must implement DeepEqualsInterface.
         if (test1Obj instanceof DeepEqualsInterface && test2Obj instanceof DeepEqualsInterface)
         {
            int cnt1 = list1.size();
            for (int listIdx = 0; isDeepEquals && listIdx < cnt1; listIdx++)
            {
               DeepEqualsInterface obj1 = (DeepEqualsInterface) list1.get(listIdx);
               DeepEqualsInterface obj2 = (DeepEqualsInterface) list2.get(listIdx);

               // Plain equals is checked before deepEquals, and both must hold for every pair.
               if (! obj1.equals(obj2))
               {
                  isDeepEquals = false;
               }
               if (isDeepEquals && ! obj1.deepEquals(obj2))
               {
                  isDeepEquals = false;
               }
            }
         }
         else
         {
            int cnt1 = list1.size();
            for (int listIdx = 0; isDeepEquals && listIdx < cnt1; listIdx++)
            {
               Object obj1 = list1.get(listIdx);
               Object obj2 = list2.get(listIdx);
               if (! obj1.equals(obj2))
               {
                  isDeepEquals = false;
               }
            }
         }
      }
      return isDeepEquals;
   }
   
   /**
    * Convert iterator to list
    *
    * @param iter Iterator to conver to a list
    * @return List constructed from iterator
    */
   public static List iteratorToList (Iterator iter)
   {
      // Consumes the iterator and keeps the elements in iteration order in a new ArrayList.
      List list = new ArrayList();
      while (iter.hasNext())
      {
         Object obj = iter.next();
         list.add(obj);
      }
      return list;
   }
   
   /**
    * The first matching instanceof wins, so an object of several listed types gets the earliest
    * comparator. Any other type, String included, throws IllegalArgumentException.
    */
   private static Comparator getComparatorForArgument (Object obj)
   {
      Comparator comparator = null;
      if (obj instanceof BaseField)
      {
         comparator = new BaseFieldComparator(null, false);
      }
      else if (obj instanceof AnalysisType)
      {
         comparator = _analysisTypeComparator;
      }
      else if (obj instanceof DataSourceGroup)
      {
         comparator = _dataSourceGroupComparator;
      }
      else if (obj instanceof DataSource)
      {
         comparator = _dataSourceComparator;
      }
      else if (obj instanceof DataType)
      {
         comparator = _dataTypeComparator;
      }
      else if (obj instanceof InputFieldValue)
      {
         comparator = _inputFieldValueComparator;
      }
      else
      {
         throw new IllegalArgumentException("Need to add another comparator for argument class: " + obj.getClass().getName());
      }
      return comparator;
   }
}
