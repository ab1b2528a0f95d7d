package com.ralnoro.analytics.risk.erm;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Objects {
  
  /**
   * Deep copies an object via serialization. Requires object to implement Serializable.
   * @param inobj
   * @return deep copy of object, or null on error
   */
  public static Object deepCopy(Serializable inobj) {
    // Writes and reads back the whole object graph; every reachable object must be serializable or
    // the result is null.
    Object outobj;
    try {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      ObjectOutputStream os = new ObjectOutputStream(bos);
      os.writeObject(inobj);
      byte[] buf = bos.toByteArray();
      ByteArrayInputStream bis = new ByteArrayInputStream(buf);
      ObjectInputStream is = new ObjectInputStream(bis);
      outobj = is.readObject();
    } catch (Exception e) {
      e.printStackTrace();
      outobj = null;
    }    
    return outobj;
  }
  
  /**
   * Filters elements in a list according to a supplied Filter.
   * If filter is null, shallow copy of inlist is returned.
   * @param <T>
   * @param inlist
   * @param filter null means return shallow copy of inlist
   * @return new list with elements not rejected by the filter
   */
  public static <T> List<T> filter(List<T> inlist, Filter<T> filter) {
    // A null list throws; a null filter returns a shallow copy.
    if (inlist==null) {
      throw new IllegalArgumentException("null list");
    }
    if (filter==null) {
      return new ArrayList<T>(inlist);
    }
    ArrayList<T> outlist = new ArrayList<T>();
    // Accepted elements keep their input order.
    for (int i=0; i<inlist.size(); i++) {
      T o = inlist.get(i);
      if (filter.accept(o)) {
        outlist.add(o);
      }
    }
    return outlist;
  }

  /**
   * Null-safe object comparison.
   * @param a
   * @param b
   * @return true if both a and b are null, or if a.equals(b) [if neither null]
   */
  public static boolean bothNullOrEqual(Object a, Object b) {
    boolean result;
    // Two nulls count as equal, exactly one null as unequal; otherwise a.equals(b) decides.
    if( (a==null) && (b==null) ){
      result = true;
    }
    else if(((a==null) && (b!=null)) || ((a!=null) && (b==null))){
      result = false;
    }
    else{
      result = a.equals(b);
    }
    return result;
  }
  /**
   * does List of Integer to int[]
   * @param intValues
   * @return int array
   */
  public static int[] convertIntegerListToIntArray(List<Integer> intValues) {
	  // A null list or null element throws NullPointerException; an empty list gives an empty
	  // array.
	  int typesSize = intValues.size();
	  int[] intArray = new int[typesSize];
	  for(int i = 0; i < typesSize; i++)
	    intArray[i] = intValues.get(i).intValue();
	  return intArray;
  }

  /**
   * return null rather than empty string
   * @param s
   * @return s, or null if s is blank
   */
  public static String nullIfEmpty(String s)
  {
	  // Whitespace-only strings count as empty, e.g. "  " becomes null; other strings come back
	  // untrimmed.
	  if(s != null && s.trim().length() == 0)
		  s = null;
	  return s;
  }

}
