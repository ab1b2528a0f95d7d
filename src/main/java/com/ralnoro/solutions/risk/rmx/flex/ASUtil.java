/*
 * Converts Flex AMF data for the client: asObjectToMap turns each value of an ASObject, read as an
 * Object array, into a typed value through the supplied converter, and descriptorsToMaps turns
 * MetaDescriptors into plain maps.
 */
package com.ralnoro.solutions.risk.rmx.flex;

import com.ralnoro.solutions.risk.config.MetaDescriptor;

import flex.messaging.io.amf.ASObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ASUtil {
  public static <T> Map<String, T> asObjectToMap(ASObject asMap, Class<T> type, ObjectConverter<T> converter)
  {
    // A null ASObject yields null, not an empty map.
    if(asMap == null)
      return null;

    Map<String, T> result = new HashMap<String, T>();

    Iterator iter = asMap.entrySet().iterator();
    while(iter.hasNext())
    {
      Map.Entry entry = (Map.Entry)iter.next();
      // Each entry value must be an Object array and each key a String, or the cast throws
      // ClassCastException.
      Object [] objs = (Object [])entry.getValue();
      T values = converter.convert(objs);
      result.put((String)entry.getKey(), values);
    }

    return(result);
  }

  /**
   * The result holds one map per descriptor, in input order.
   */
  public static List<Map<String, Object>> descriptorsToMaps(List<MetaDescriptor> descriptors)
  {
    List<Map<String, Object>> returnList = new ArrayList<Map<String, Object>>();
    for(MetaDescriptor descriptor : descriptors)
    {
      returnList.add(descriptor.toMap());
    }
    return(returnList);
  }
}
