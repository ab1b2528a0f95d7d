package com.ralnoro.analytics.dtree.visuals.util;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.model.JavaTreeDataModel;

public class Utilities
  {

    /**
     * User has just clicked on one of the objects, but is that object the active view, or is it on a different, non-active view?
     * 
     * @param className
     *          the name of the class of the object being clicked on.
     * @return true if the click just occured in the active view, false otherwise.
     */
    public static boolean didClickOccurInThisView( String className ) {
      String viewName = DecisionTreeMDIApp.getDT().getActiveView().getClass().getName();
      // first handle inner classes, simplify them to the containing class name
      int dollarNdx = className.lastIndexOf( "$" );
      if( dollarNdx != -1 ) {
        className = className.substring( 0, dollarNdx );
      }

      if( className.equalsIgnoreCase( viewName ) == false ) {
        // exit, click came from outside the active view.
        return false;
      }
      return true;
    }

    /**
     * Check to see which nodes (ids 1 to 99) are selected. Used for debugging purposes.
     * 
     * @param jtm
     *          The model to iterate over
     * @param prefix
     *          The label to use on the output
     * @return the label followed by the selected ids
     */
    public static String dumpSelectedIds( JavaTreeDataModel jtm, String prefix ) {
      StringBuilder b = new StringBuilder( 128 );
      b.append( prefix ).append( "=[" );
      // Only the ids "1" to "99" are checked.
      for (int i = 1; i < 100; i++)
        {
          String id = String.valueOf(i);
          if (jtm.isSelected( id ))
            {
              b.append( id ).append(",");
            }
        }
      int bLen = b.length();
      int prefLen = prefix.length();
      // The text "prefix=[" is prefLen + 2 long. With prefix "p", a lone id 1 gives "p=[1,"
      // (length 5), whose comma is deleted to give "p=[1]". Longer output such as "p=[1,2," keeps
      // its comma and gets "...", giving "p=[1,2,...]". A comma before the last one marks several ids.
      if (bLen > prefLen + 2 && b.indexOf( ",", prefLen + 2 ) < bLen - 1)
        {
          b.append( "..." );
        }
      // delete the trailing comma
      else if (bLen > prefLen + 2)
        {
          b.deleteCharAt( bLen - 1 );
        }
      b.append( "]" );
      return b.toString();
    }

    
  }
