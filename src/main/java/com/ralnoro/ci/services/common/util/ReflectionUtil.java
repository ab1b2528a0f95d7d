/*
 * Reads and writes object fields and calls methods by name through Java reflection, searching
 * superclasses so inherited members are found. Field lookups go through getFieldMap, which builds
 * a name-to-Field map with findFields and can keep it in a static cache keyed by class name.
 * Callers either choose caching explicitly or let Mapper.isPersistent decide for the class. Most
 * methods catch exceptions, log them and return null, false or an empty result rather than
 * throwing. Setting a null value goes through nullSafeSet, so primitive fields get zero or false
 * instead of failing.
 */
package com.ralnoro.ci.services.common.util;

import com.ralnoro.ci.services.common.persistence.mapping.Mapper;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Utility class with static methods to perform reflection on objects.
 * 
 * Persistent objects should be cached while all others should not, but there is no
 * way to force caching on an object basis. This should be extended if necessary.
 * 
 */
public class ReflectionUtil
{
  private static Logger logger = Logger.getLogger(ReflectionUtil.class);
  
  /**
   * Shared by all threads through the synchronized wrapper; maps are stored only when a caller
   * passes cache=true, and clearClassCache empties it.
   */
  private static Map<String, Map<String, Field>> classCache = Collections.synchronizedMap(new HashMap<String, Map<String, Field>>()); // cache the field map for each class checked
  /**
   * The primitive types nullSafeSet zeroes; char counts as numeric here and boolean is checked on
   * its own.
   */
  private static Set<Class> primitiveNumbers = new HashSet<Class> ();
  
  static
  {
    primitiveNumbers.add(byte.class);
    primitiveNumbers.add(char.class);
    primitiveNumbers.add(short.class);
    primitiveNumbers.add(int.class);
    primitiveNumbers.add(long.class);
    primitiveNumbers.add(float.class);
    primitiveNumbers.add(double.class);
  }
  
  /**
   * Only public constructors are seen, since getConstructors returns public ones, so a class whose
   * no-argument constructor is private gives false.
   */
  public static boolean hasDefaultConstructor (Class<?> cls)
  {
    try
    {
      Constructor<?> [] constructors = getConstructors(cls);
      for (Constructor<?> c:constructors)
      {
        if (c.getParameterTypes() == null || c.getParameterTypes().length == 0)
          return true;
      }
      return false;
    }
    catch (Exception e)
    {
      logger.error(e.getMessage(), e);
      return false;
    }
  }
  
  /**
   * An empty array on failure lets callers loop over the result without a null check.
   */
  public static Constructor<?>[] getConstructors (Class<?> cls)
  {
    try
    {
      return cls.getConstructors();
    }
    catch (Exception e)
    {
      logger.error(e.getMessage(), e);
    }
    return new Constructor<?>[0];
  }
  
  /**
   * Entries with a null value are skipped, so they leave the field untouched rather than clearing
   * it; names with no matching field are ignored.
   */
  public static void setFieldValues (Object target, Map<String, Object> fldValues, boolean cacheFields)
  {
    for  (Map.Entry<String, Object> me:fldValues.entrySet())
    {
      Object val = me.getValue();
      if (val != null)
      {
        Field fld = getField(target.getClass(), me.getKey(), cacheFields);
        if (fld != null)
          setFieldValue(target, fld, val, false);
      }
    }
  }
  
  /**
   * The lookup signature is built from the runtime class of each argument, and a null argument
   * leaves a null slot that findMethod accepts for any parameter type. Exceptions thrown by invoke
   * reach the caller, unlike most methods here. Null is returned both when no method matches and
   * when the method is void. For example, passing an Integer yields sig {Integer.class}, which
   * matches a Number parameter but not an int one, because int.class is not assignable from
   * Integer.class.
   */
  public static Object invokeMethod (Object target, String methodName, Object ... params) throws Exception
  {
    Object val = null;
    int sigLen = params == null ? 0: params.length;
    Class[] sig = new Class[sigLen];
    for (int i = 0; i < sig.length; i++)
      sig[i] = params[i] == null ? null : params[i].getClass();
    
    Method m = findMethod(target.getClass(), methodName, sig);
    if (m != null)
    {
      val = m.invoke(target, params);
    }
    return val;
  }
  /**
   * Get the fields for the target class, that is the class which is sent as the first argument.
   * @param cls
   */
  public static Set<String> getFieldNames (Class<?> cls)
  {
    return getFieldNames (cls, Mapper.isPersistent(cls));
  }
  
  public static Set<String> getFieldNames (Class<?> cls, boolean cache)
  {
    // The keys are copied into a new set, so a caller changing the result cannot alter a cached
    // field map.
    String [] fns = getFieldMap(cls, cache).keySet().toArray(new String[0]);
    Set<String> fieldSet = new HashSet<String>(fns.length);
    for (String fn:fns)
    {
      fieldSet.add(fn);
    }
    return fieldSet;
  }
  
  /**
   * Get a map of fieldname to value for each field of the target object, optionally including static and 
   * transient fields.
   * @param target
   * @param includeStaticFields
   */
  public static Map<String, Object> asMap (Object target, boolean includeStaticFields)
  {
    // Passing cache=false keeps a map that includes statics from being stored, although a map
    // already cached for the class name is still returned.
    Map<String, Field> flds = getFieldMap(target.getClass(), false, includeStaticFields); // cache false
    Map<String, Object> vals = new HashMap<String, Object>(flds.size());
    for (Map.Entry<String, Field> me:flds.entrySet())
    {
      Object value = getFieldValue (target, me.getValue(), false);
      if (me.getKey() != null) 
      {
        // The field map leaves statics out but keeps transient fields, so transients are dropped
        // here when statics are excluded.
        if (!includeStaticFields)
        {
          int mod = me.getValue().getModifiers();
          if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod))
          {
            vals.put(me.getKey(), value);          
          }
        }
        else
          vals.put(me.getKey(), value);
      }
    }
    return vals;
  }
  
  public static Map<String, Object> asMap (Object target)
  {
    return asMap(target, false);
  }
  
  public static Map<String, Serializable> asSerializableMap (Object target)
  {
    Map<String, Field> flds = getFieldMap(target.getClass(), true); // cache true, statics = false
    Map<String, Serializable> vals = new HashMap<String, Serializable>(flds.size());
    for (Map.Entry<String, Field> me:flds.entrySet())
    {
      Object value = getFieldValue (target, me.getValue(), false);
      // Null values and fields that fail canSerialize are left out of the result.
      if (value != null && canSerialize(me.getValue()) && me.getKey() != null)
        vals.put(me.getKey(), (Serializable) value);
    }
    return vals;
  }
  
  public static boolean canSerialize (Field fld)
  {
    // Map and Collection fields are accepted even though those interfaces do not extend
    // Serializable.
    if (Serializable.class.isAssignableFrom(fld.getType()) || Map.class.isAssignableFrom(fld.getType()) || 
        Collection.class.isAssignableFrom(fld.getType()))
    {
      int mod = fld.getModifiers();
      return (!Modifier.isStatic(mod) && !Modifier.isTransient(mod));
    }
    return false;
  }
  
  public static void clearClassCache ()
  {
    synchronized(classCache)
    {
      classCache.clear();
      
    }
  }

  public static Map<String, Field> getFieldMap (Class<?> cls, boolean cache)
  {
    return getFieldMap(cls, cache, false);
  }
  /**
   * Get the fieldset as a field name and field object map.
   * @param cls
   * @param cache
   * @param statics
   */
  public static Map<String, Field> getFieldMap (Class<?> cls, boolean cache, boolean statics)
  {
    Map<String, Field> flds = null;
    try
    {
      // The cache is checked first whatever the flags; cache only decides whether a newly built
      // map is stored. If an exception escapes, the result may be null or only partly filled.
      flds = classCache.get(cls.getName());
      if (flds == null)
      {
        flds = new HashMap<String, Field>();
        findFields(cls, flds, statics);
        if (cache)
          classCache.put(cls.getName(), flds);
      }
      
    }
    catch (Exception e)
    {
      logger.error(e.getMessage(), e);
    }
    return flds;
  }
  
  public static Map<String, Field> getFieldMap (Class<?> cls)
  {
    return getFieldMap(cls, Mapper.isPersistent(cls));
  }  
  /** 
   * Convenience method for when the field is already known, to avoid having to look up by name.
   * @param o
   * @param fld
   * @param val
   * @param cache
   */
  public static void setFieldValue (Object o, Field fld, Object val, boolean cache)
  {
    try
    {
      if (fld != null)
      {
        if (val == null)
        {
          nullSafeSet (o, fld);
        }
        else
        {
          fld.set(o, val);
        }
      }
    }
    catch (Exception e)
    {
      logger.error(e.getMessage(), e);
    }
  }
  public static void setFieldValue (Object o, Field fld, Object val)
  {
    setFieldValue (o, fld, val, Mapper.isPersistent(o.getClass()));
  }
  /**
   * Find and set the value of a field in the given object.
   * @param o
   * @param fn
   * @param val
   * @param cache
   */
  public static void setFieldValue (Object o, String fn, Object val, boolean cache)
  {
    try
    {
      Field fld = getField (o.getClass(), fn, cache);
      if (fld != null)
      {
        if (val == null)
        {
          nullSafeSet (o, fld);
        }
        else
        {
          fld.set(o, val);
        }
      }
    }
    catch (Exception e)
    {
      logger.error(e.getMessage(), e);
    }
  }
  
  public static Object getFieldValue (Object target, Field fld, boolean cache)
  {
    try
    {
      if (fld == null)
        return null;

      return fld.get(target);
    }
    catch (Exception e)
    {
      logger.error(e.getMessage(), e);
    }
    return null;
  }
  
  public static Object getFieldValue (Object target, String fldName, boolean cache)
  {
    Field fld = getField(target, fldName, cache);
    try
    {
      if (fld == null)
        return null;
      return fld.get(target);
    }
    catch (Exception e)
    {
      logger.error(e.getMessage(), e);
    }
    return null;
  }
  
  public static Field getField (Class<?> targetCls, String fldName, boolean cache)
  {
    Map<String, Field> flds = getFieldMap(targetCls, cache);
    // A null map means getFieldMap failed, so the lookup falls back to a direct search by name.
    return flds == null ? findField(targetCls, fldName) : flds.get(fldName);
  }
  
  public static Field getField (Class<?> targetCls, String fldName)
  {
    return getField (targetCls, fldName, Mapper.isPersistent(targetCls));
  }
  
  public static Field getField (Object target, String fldName, boolean cache)
  {
    return getField (target.getClass(), fldName, cache);
  }
  
  /**
   * Declared fields, including private ones, are searched from the class upward, and the search
   * stops before Object; a match is made accessible before it is returned.
   */
  public static Field findField (Class<?> clazz, String fldName)
  {
    try
    {
      Field[] fields = clazz.getDeclaredFields();
      for (Field f : fields)
      {
        if (f.getName().equals(fldName))
        {
          f.setAccessible(true);
          return f;
        }
      }

      Class<?> superCls = clazz.getSuperclass();
      if (!superCls.equals(Object.class))
      {
        return findField(superCls, fldName);
      }
    }
    catch (Exception e)
    {
      logger.error(e.getMessage(), e);
    }
    return null;  
  }
  
  /**
   * A subclass's methods are tried before its superclass's, and the first declared method whose
   * name and parameters fit is returned. A candidate fits only when the parameter count equals
   * sig.length and each non-null sig entry is assignable to its parameter. For example, sig
   * {Integer} against parameters {Number} gives match 1, equal to the length, so it is chosen.
   * With a different count, match stays -1 and never equals the length.
   */
  public static Method findMethod (Class<?> clazz, String fldName, Class ... sig)
  {
    try
    {
      Method[] meths = clazz.getDeclaredMethods();
      for (Method m : meths)
      {
        if (m.getName().equals(fldName))
        {
          Class[] parms = m.getParameterTypes();
          int match = -1;
          if (parms != null && parms.length == sig.length)
          {
            match = 0;
            for (int i = 0; i < sig.length; i++)
            {
              if (sig[i] != null)
              {
                if (parms[i].isAssignableFrom(sig[i]))
                  match++;
              }
              else
                match++;
            }
          }
          if (parms == null || match == parms.length)
          {
            m.setAccessible(true);
            return m;
          }
        }
      }

      Class<?> superCls = clazz.getSuperclass();
      if (!superCls.equals(Object.class))
      {
        return findMethod(superCls, fldName, sig);
      }
    }
    catch (Exception e)
    {
      logger.error(e.getMessage(), e);
    }
    return null;  
  }
  
  /**
   * Subclass fields are added first and containsKey keeps them, so a superclass field hidden by
   * one of the same name is left out. The walk stops at the first superclass in a java.* package,
   * so fields of classes such as Object are never included.
   */
  private static void findFields (Class<?> clazz, Map<String, Field> flds, boolean statics)
  {
    try
    {
      Field[] fields = clazz.getDeclaredFields();
      for (Field f : fields)
      {
        if (!flds.containsKey(f.getName()) && (statics || !Modifier.isStatic(f.getModifiers())))
        {
          if (Modifier.isStatic(f.getModifiers()))
            logger.debug("statics=" + statics + " field="+clazz.getName() + '.' +  f.getName());
          f.setAccessible(true);
          flds.put(f.getName(), f);
        }
      }

      Class<?> superCls = clazz.getSuperclass();
      if (!superCls.getName().startsWith("java."))
      {
        findFields(superCls, flds, statics);
      }
    }
    catch (Exception e)
    {
      logger.error(e.getMessage(), e);
    }  
  }
  
  /**
   * Set a field to a null safe value
   * @param ob
   * @param fld
   * @throws Exception
   */
  private static void nullSafeSet (Object ob, Field fld)throws Exception
  {
    if (fld == null)
      return;
      
    int mod = fld.getModifiers();
    // Final and static fields are left unchanged when the value is null.
    if (Modifier.isFinal(mod) || Modifier.isStatic(mod))
      return;
    
    if (primitiveNumbers.contains(fld.getType()) || fld.getType() == boolean.class)
    {
      Class<?> fldtype = fld.getType();
      if (fldtype == int.class)
        fld.setInt(ob, 0);
      else if (fldtype == boolean.class)
        fld.setBoolean(ob, false);
      else if (fldtype == long.class)
        fld.setLong(ob, 0);
      else if (fldtype == short.class)
        fld.setShort(ob, (short)0);
      else if (fldtype == char.class)
        fld.setChar(ob, (char)0);
      else if (fldtype == float.class)
        fld.setFloat(ob, 0.0f);
      else if (fldtype == double.class)
        fld.setDouble(ob, 0.0d);
      else if (fldtype == byte.class)
        fld.setByte(ob, (byte)0);  
    }
    else
    {
      // Any non-primitive field, including wrapper types such as Integer, is set to null.
      fld.set(ob, null);
    }
  }
}
