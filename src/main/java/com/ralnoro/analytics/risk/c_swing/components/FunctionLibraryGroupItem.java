/*
 * Builds the children of the function library grouping node, one FunctionLibraryItem per library
 * type reported by the environment. The items are added in sorted order and each is linked back to
 * this node as its parent.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.FunctionLibraryType;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.Arrays;
import java.util.List;

/**
 * An item that represents a Function library grouping.
 * 
 */
public class FunctionLibraryGroupItem extends RiskItem {

   public FunctionLibraryGroupItem(Object source) {
      super(source);
   } // FunctionLibraryGroupItem

   @Override
   public List createItems() {
      List list = super.createItems();

      try {
         Environment env = getEnvironment();
         Object source = getObjectSource();

         FunctionLibraryType[] types = env.getFunctionLibraryTypes();
         // Arrays.sort on objects needs FunctionLibraryType to be mutually comparable, or it
         // throws ClassCastException.
         if (types != null) Arrays.sort(types);
         for (int i = 0; types != null && i < types.length; i++) {
            RiskItem item = new FunctionLibraryItem(source, types[i]);
            item.setParent(this);
            list.add(item);
         }
      }
      catch (RiskException e) {
         e.printStackTrace();
      }

      return list;
   } // createItems

} // FunctionLibraryGroupItem
