package com.ralnoro.analytics.crm.flow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * QueryInterfaceAndPrecedenceList is an extended java.util.ArrayList class that ensures only DataPatternBaseAndPrecedence
 * objects are contained in the list.
 */
public class QueryInterfaceAndPrecedenceList extends ArrayList
{
   /**
    * Changing this value makes previously serialized instances of this list fail to deserialize.
    */
   public static final long serialVersionUID = 1;
   
   /**
    * Constructor to specify list size.
    * 
    * @param listSize             The initial capacity of the ArrayList
    */
   public QueryInterfaceAndPrecedenceList(int listSize)
   {
      super(listSize);      
   }

   /**
    * Default constructor.
    * Used when you don't know how many list members there will be at the start.
    */
   public QueryInterfaceAndPrecedenceList()
   {
      super();
   }

   /**
    * Returns the list of Interfaces of all the Data Patterns in the list.
    * 
    * @return Returns the list of Interfaces of all of the Data Patterns, or null if there are none.
    */
   public List getInterfaceList()
   {
      // Stays null unless at least one non-null element is found, so callers must check for null
      // rather than for an empty list.
      List queryInterfaceList = null;
      
      if (size() > 0)
      {
         Iterator iter = iterator();
         while (iter.hasNext())
         {
            // The cast throws ClassCastException if an element of any other type is present.
            DataPatternBaseAndPrecedence queryPrecedence = (DataPatternBaseAndPrecedence) iter.next();
            // Null elements are skipped. The result holds one entry per non-null element, in list
            // order.
            if (queryPrecedence != null)
            {
               if(queryInterfaceList==null)
               {
                  queryInterfaceList = new ArrayList();
               }
               queryInterfaceList.add(queryPrecedence.getInterface());
            }
         }
      }
      return queryInterfaceList;
   }
   
   /** 
    * Returns the list of Precedence objects associated with all the Data Patterns in the list.
    * 
    * @return Returns the list of Precedence objects associated with all the Data Patterns, or null if there are none.
    */
   public List getPrecedenceList()
   {
      List queryPrecedenceListList = null;
      
      if (size() > 0)
      {
         Iterator iter = iterator();
         while (iter.hasNext())
         {
            DataPatternBaseAndPrecedence queryPrecedence = (DataPatternBaseAndPrecedence) iter.next();
            if (queryPrecedence != null)
            {
               if(queryPrecedenceListList==null)
               {
                  queryPrecedenceListList = new ArrayList();
               }
               // Each element adds its whole precedent task list as a single entry, so the result
               // is a list of lists.
               queryPrecedenceListList.add(queryPrecedence.getPrecedentTaskList());
            }
         }
      }
      return queryPrecedenceListList;
   }

   /**
    * If the object is not the correct type, we want to disallow the add
    * 
    * Override add method to throw NullPointerException for null arguments and
    * ClassCastException if the argument isn't of type DataPatternBaseAndPrecedence.
    * @param o An object of type DataPatternBaseAndPrecedence or subclass of DataPatternBaseAndPrecedence
    * @return boolean
    */
   public boolean add(Object o)
   {
      if (o == null)
      {
         throw new java.lang.NullPointerException("QueryInterfaceAndPrecedenceList does not support adding null elements");
      }
      // The instanceof test also accepts subclasses of DataPatternBaseAndPrecedence.
      if (! (o instanceof DataPatternBaseAndPrecedence) )
      {
         throw new java.lang.ClassCastException("Only objects of type DataPatternBaseAndPrecedence may be added to a "
               + "QueryInterfaceAndPrecedenceList");
      }
      else
      {
         super.add(o);
         // Always true once stored, as the Collection.add contract expects.
         return true;
      }
   }
}
