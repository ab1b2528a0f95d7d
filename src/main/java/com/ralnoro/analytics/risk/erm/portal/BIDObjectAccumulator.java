/*
 * Keeps a two-level map from object type to raw name to object, so names must be unique within a
 * type but may repeat across types. Lookups succeed only for objects already added, so an object
 * has to be added before anything that references it is parsed. BIDashboard, for instance,
 * resolves its indicator references through getRequiredObject while it is being read.
 */
package com.ralnoro.analytics.risk.erm.portal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// A place to accumulate all BIDObjects and have internal references to those objects be resolved.
class BIDObjectAccumulator {
   private Map<String, Map<String, BIDObject>> _bidTypeToNameMap = new HashMap<String, Map<String, BIDObject>>();

   void add(BIDObject bidObject) throws Exception {
      String name = bidObject.getRawName();
      String type = bidObject.getType();
      Map<String, BIDObject> nameToBIDObjectMap = _bidTypeToNameMap.get(type);
      if (nameToBIDObjectMap == null) {
         nameToBIDObjectMap = new HashMap<String, BIDObject>();
         _bidTypeToNameMap.put(type, nameToBIDObjectMap);
      }
      // A duplicate is detected by the non-null previous value that put returns for the same type
      // and raw name.
      Object prevObj = nameToBIDObjectMap.put(name, bidObject);
      if (prevObj != null) {
         throw new Exception("Multiple BI Dashboard objects of the same type are named " + name);
      }
   }

   BIDObject getRequiredObject(String type, String name) throws Exception {
      BIDObject obj = null;
      Map<String, BIDObject> nameToBIDObjectMap = _bidTypeToNameMap.get(type);
      if (nameToBIDObjectMap != null) {
         obj = nameToBIDObjectMap.get(name);
      }
      if (obj == null) {
         throw new Exception("A reference was made to an object of type " + type + " named " + name + " but no definition was found for the object.");
      }
      return obj;
   }
   
   /**
    * Returns a new list on each call, empty rather than null when no dashboard was added; its
    * order follows HashMap iteration and is unspecified.
    */
   List<BIDashboard> getDashboards() {
      List<BIDashboard> out = null;
      Map<String, BIDObject> nameToBIDObjectMap = _bidTypeToNameMap.get(BIDashboard.TYPE);
      if (nameToBIDObjectMap != null) {
         Collection<BIDObject> values = nameToBIDObjectMap.values();
         // Every object registered under the dashboard type is a BIDashboard.
         out = new ArrayList<BIDashboard>((Collection) values);
      }
      if (out == null) {
         out = new ArrayList<BIDashboard>(0);
      }
      return out;
   }
}
