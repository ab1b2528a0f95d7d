package com.ralnoro.analytics.crm.webservices.integration.client.helper;

import com.ralnoro.analytics.crm.webservices.integration.client.domain.TreeNodeType;

import java.text.Collator;
import java.util.Comparator;

/**
 * TreeNodeTypeComparator is a class that provides comparator to compare the names
 * of two instances of TreeNodeType.
 */
public class TreeNodeTypeComparator implements Comparator<TreeNodeType>
{


   /**
    * Compare the names of the two instances of TreeNodeType.
    * A null instance sorts before a non-null one.
    *
    * @param treenode1 first TreeNodeType
    * @param treenode2 second TreeNodeType
    */
   @Override
   public int compare( TreeNodeType treenode1, TreeNodeType treenode2 )
   {
     // Two non-null nodes are ordered by name. A null node sorts before any non-null one, and two
     // nulls are equal.
     if ((treenode1 != null) && (treenode2 != null))
     {
       // Order by name.
       String name1 = treenode1.getName();
       String name2 = treenode2.getName();
       // Locale-sensitive ordering with the default locale, so the order can differ from
       // String.compareTo and from one machine to another.
       Collator collator = Collator.getInstance();
       int compare;

       compare = collator.compare(name1, name2);
       return compare;
     }
     else if ((treenode1 == null) && (treenode2 == null))
     {
     return 0;
     }
     else if (treenode1 == null)
     {
     // A null first argument sorts before a non-null second argument.
     return -1;
     }
     else
     {
     return 1;
     }

   }

}
