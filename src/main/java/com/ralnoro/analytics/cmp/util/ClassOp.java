package com.ralnoro.analytics.cmp.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Reflection operations.
 */
public final class ClassOp {

  /**
   * Disabled constructor.
   * 
   */
  private ClassOp() {
  }

  /**
   * Set the value of a (private) field from an object or class.
   * 
   * @param o
   *          The object or class.
   * @param fieldName
   *          The name of the field.
   * @param value
   *          The new value of the object.
   * @throws SecurityException
   * @throws NoSuchFieldException
   * @throws IllegalArgumentException
   * @throws IllegalAccessException
   */
  public static void setValue(Object o, String fieldName, Object value)
      throws NoSuchFieldException, SecurityException,
      IllegalArgumentException, IllegalAccessException {
    // When getField falls back to a declared non-public field, accessibility is enabled before
    // Field.set. If o is a Class, only static
    // fields can be set.
    final Field fld = getField(o, fieldName);
    fld.setAccessible(true);
    fld.set(o, value);
  }

  /**
   * Get a class from a string.
   * 
   * @param className
   *          The various class.
   * @exception ClassNotFoundException
   *              Raised if class cannot be loaded.
   */
  public static Class getClass(String className)
      throws ClassNotFoundException {
    // Loads through ClassOp's own class loader and initializes the class, so its static
    // initializers run here.
    return Class.forName(className, true, ClassOp.class.getClassLoader());
  }

  /**
   * Find the constructor for the class with the corresponding parameters. If
   * there are not matches this will return the exact match and possibly throw a
   * NoSuchMethodException.
   * 
   * @param c
   *          The class in which to find the constructor.
   * @param parameters
   *          The parameters of the constructor.
   * @throws NoSuchMethodException
   * @throws SecurityException
   */
  public static Constructor getConstructor(Class c,
      Class[] parameters) throws NoSuchMethodException,
      SecurityException {
    // Exact public match first. The fallback takes the first public constructor with the same
    // arity whose every parameter accepts the argument class, with primitives boxed; e.g. an
    // Integer argument matches an int parameter.
    try {
      return c.getConstructor(parameters);
    } catch (NoSuchMethodException nsme) {
      final Constructor[] constructors = c.getConstructors();
      if (constructors == null) {
        throw new NoSuchMethodException("No constructors for: " + c);
      }
      Constructor constructor = null;
      // Candidates are packed from index 0, so the scan below stops at the first empty slot.
      Constructor[] potential = new Constructor[constructors.length];
      int i = 0, j = 0;
      for (; i < constructors.length; i++) {
        constructor = constructors[i];
        Class[] cparams = constructor.getParameterTypes();
        if (cparams.length == parameters.length) {
          potential[j++] = constructor;
        }
      }
      for (i = 0; (i < potential.length) && (potential[i] != null); i++) {
        constructor = potential[i];
        Class[] cparams = constructor.getParameterTypes();
        boolean equal = true;
        for (j = 0; (equal == true) && (j < cparams.length); j++) {
          // isA is false for a null class, so a null argument never matches here, unlike in
          // getMethod.
          equal = isA(parameters[j], cparams[j]);
        }
        if (equal == true) {
          return constructor;
        }
      }
      // Nothing fitted: repeat the exact lookup so the caller receives its NoSuchMethodException.
      return c.getConstructor(parameters);
    }
  }

  /**
   * Find the field in the matching class or object. If the field is in a super
   * class, then the super class will be looked up for the field.
   * 
   * @param o
   *          The object in which to look for the field.
   * @param name
   *          The name of field.
   * @throws NoSuchFieldException
   * @throws SecurityException
   */
  public static Field getField(Object o, String name)
      throws NoSuchFieldException, SecurityException {
    // Public fields, including inherited ones, are tried first, then fields declared on this class
    // itself at any access level. If both fail, NoSuchFieldException takes precedence over
    // SecurityException.
    final Class c = (o instanceof Class) ? (Class) o : o.getClass();
    NoSuchFieldException nsfe = null;
    SecurityException se = null;
    for (int i = 0; i < 2; i++) {
      try {
        return (i == 0) ? c.getField(name) : c.getDeclaredField(name);
      } catch (NoSuchFieldException fe) {
        nsfe = fe;
      } catch (SecurityException se2) {
        se = se2;
      }
    }
    if (nsfe != null) {
      throw nsfe;
    } else
    if (se != null) {
      throw se;
    }
    return null;
  }

  /**
   * Find the method in the matching class or object. If the method is in a
   * super class, then the super class will be looked up for the method.
   * 
   * @param o
   *          The object in which to look for the method.
   * @param methodName
   *          The name of method.
   * @param params
   *          The parameters being passed in to the method.
   * @throws NoSuchMethodException
   * @throws SecurityException
   */
  public static Method getMethod(Object o, String methodName, Object[] params)
      throws NoSuchMethodException, SecurityException {
    // A null array means no arguments. A null element keeps a null class, which the scan in
    // getMethod(Class, ...) accepts for any parameter type.
    Class[] parameters = (params == null) ? null : new Class[params.length];
    for (int i = 0; (parameters != null) && (i < parameters.length); i++) {
      parameters[i] = (params[i] == null) ? null : params[i].getClass();
    }
    return getMethod(o, methodName, parameters);
  }

  /**
   * Find the method in the matching class or object. If the method is in a
   * super class, then the super class will be looked up for the method.
   * 
   * @param o
   *          The object in which to look for the method.
   * @param methodName
   *          The name of method.
   * @param parameters
   *          The parameter classes being passed in to the method.
   * @throws NoSuchMethodException
   * @throws SecurityException
   */
  public static Method getMethod(Object o, String methodName,
      Class[] parameters) throws NoSuchMethodException,
      SecurityException {
    final Class c = (o instanceof Class) ? (Class) o : o.getClass();
    return getMethod(c, methodName, parameters);
  }

  /**
   * Find the method in the matching class. If the method is in a super class,
   * then the super class will be looked up for the method.
   * 
   * @param c
   *          The class in which to look for the method.
   * @param methodName
   *          The name of method.
   * @param parameters
   *          The parameter classes being passed in to the method.
   * @throws NoSuchMethodException
   * @throws SecurityException
   */
  public static Method getMethod(Class c, String methodName,
      Class[] parameters) throws NoSuchMethodException,
      SecurityException {
    // Pass 0 searches public methods, including inherited ones. Pass 1 searches methods declared
    // on c. On an exact miss, the first method with the same name and arity whose parameters
    // accept the argument classes wins, and reflection returns methods in no particular order.
    for (int i = 0; i < 2; i++) {
      try {
        return (i == 0) ? c.getMethod(methodName, parameters) : c
            .getDeclaredMethod(methodName, parameters);
      } catch (NoSuchMethodException e) {
        final Method[] methods = (i == 0) ? c.getMethods() : c
            .getDeclaredMethods();
        if (methods == null) {
          throw new NoSuchMethodException("No methods for: " + c);
        }
        Method method = null;
        Method[] potential = new Method[methods.length];
        // The empty array replacing null is also what the final lookup below receives.
        parameters = (parameters == null) ? new Class[0] : parameters;
        int k = 0, j = 0;
        for (; k < methods.length; k++) {
          method = methods[k];
          Class[] cparams = method.getParameterTypes();
          if (method.getName().equals(methodName)) {
            if (cparams.length == parameters.length) {
              potential[j++] = method;
            }
          }
        }
        for (k = 0; (k < potential.length) && (potential[k] != null); k++) {
          method = potential[k];
          Class[] cparams = method.getParameterTypes();
          boolean equal = true;
          for (j = 0; (equal == true) && (j < cparams.length); j++) {
            equal = parameters[j] != null
                ? isA(parameters[j], cparams[j])
                : true;
          }
          if (equal == true) {
            return method;
          }
        }
      }
    }
    // Reached only when both passes found nothing. It repeats the exact public lookup so its
    // NoSuchMethodException reaches the caller.
    return c.getMethod(methodName, parameters);
  }

  /**
   * Find the methods in the matching class or object. If the method is in a
   * super class, then the super class will be looked up for the method.
   * 
   * @param o
   *          The object in which to look for the method.
   * @param methodName
   *          The name of method, or null for all.
   * @throws NoSuchMethodException
   * @throws SecurityException
   */
  public static Method[] getMethods(Object o, String methodName)
      throws NoSuchMethodException, SecurityException {
    final Class c = (o instanceof Class) ? (Class) o : o.getClass();
    return getMethods(c, methodName);
  }

  /**
   * Find the method in the matching class. If the method is in a super class,
   * then the super class will be looked up for the method.
   * 
   * @param c
   *          The class in which to look for the method.
   * @param methodName
   *          The name of method, or null for all.
   * @throws NoSuchMethodException
   * @throws SecurityException
   */
  public static Method[] getMethods(Class c, String methodName)
      throws NoSuchMethodException, SecurityException {
    final List l = new ArrayList();
    for (int i = 0; i < 2; i++) {
      final Method[] methods = (i == 0) ? c.getMethods() : c
          .getDeclaredMethods();
      if (methods == null) {
        throw new NoSuchMethodException("No methods for: " + c);
      }
      for (int j = 0; j < methods.length; j++) {
        if (((methodName == null) || (methodName.equals(methods[j].getName())))
            && !l.contains(methods[j])) {
          l.add(methods[j]);
        }
      }
    }
    final int size = l.size();
    // An empty result returns null, not an empty array, so callers must check for null.
    return size == 0 ? null : (Method[]) l.toArray(new Method[size]);
  }

  /**
   * Find the methods in the matching class or object. If the method is in a
   * super class, then the super class will be looked up for the method.
   * 
   * @param o
   *          The object in which to look for the method.
   * @throws NoSuchMethodException
   * @throws SecurityException
   */
  public static Method[] getMethods(Object o) throws NoSuchMethodException,
      SecurityException {
    return getMethods(o, null);
  }

  /**
   * Find the method in the matching class. If the method is in a super class,
   * then the super class will be looked up for the method.
   * 
   * @param c
   *          The class in which to look for the method.
   * @throws NoSuchMethodException
   * @throws SecurityException
   */
  public static Method[] getMethods(Class c) throws NoSuchMethodException,
      SecurityException {
    return getMethods(c, null);
  }

  /**
   * Get the value of a (private) field from an object or class.
   * 
   * @param o
   *          The object or class.
   * @param fieldName
   *          The name of the field.
   * @return value of the object.
   * @throws SecurityException
   * @throws NoSuchFieldException
   * @throws IllegalArgumentException
   * @throws IllegalAccessException
   */
  public static Object getValue(Object o, String fieldName)
      throws NoSuchFieldException, SecurityException,
      IllegalArgumentException, IllegalAccessException {
    final Field fld = getField(o, fieldName);
    // With a Class as o, only static fields can be read. Accessibility is enabled, so a non-public
    // declared field can be read too.
    fld.setAccessible(true);
    return fld.get(o);
  }

  /**
   * Determine if the first class is-a also the second class. Primative types
   * will be converted to the object values.
   * 
   * @param c1
   *          The first class.
   * @param c2
   *          The second class.
   * @return true if the first class is the same as (or a derivative of) the
   *         second class.
   */
  public static boolean isA(Class c1, Class c2) {
    if ((c2 == null) || (c1 == null)) {
      return false;
    }
    // Both sides are boxed, so int matches Integer and the reverse. There is no widening: int does
    // not match long, because Integer is not assignable to Long.
    c1 = isPrimative(c1) ? toNonPrimativeClass(c1) : c1;
    c2 = isPrimative(c2) ? toNonPrimativeClass(c2) : c2;
    final boolean isA = c2.isAssignableFrom(c1);
    return isA;
  }

  /**
   * Determine if the first object is-a also the second class.
   * 
   * @param o1
   *          The first object or class.
   * @param o2
   *          The second object or class.
   * @return true if the first class is the same as (or a derivative of) the
   *         second class.
   */
  public static boolean isA(Object o1, Object o2) {
    if ((o1 == null) || (o2 == null)) {
      return false;
    }
    // Class arguments are used as they are. Any other object stands for its runtime class.
    final Class c1 = o1 instanceof Class ? (Class) o1 : o1.getClass();
    final Class c2 = o2 instanceof Class ? (Class) o2 : o2.getClass();
    return isA(c1, c2);
  }

  /**
   * Determine if the class is a primative type.
   * 
   * @param c
   *          The class.
   */
  public static boolean isPrimative(Class c) {
    return c.isPrimitive();
  }

  /**
   * Reference the class's primative type. This will only convert derivatives of
   * the class Number.
   * 
   * @param c
   *          The non-primative class.
   * @return The primative value.
   * @exception IllegalArgumentException
   *              Raised when not derivative of Number.
   */
  public static Class toPrimativeClass(Class c) {
    // Reads the public static TYPE field; e.g. Integer.class gives int.class. A Number subclass
    // without TYPE ends in a RuntimeException wrapping NoSuchFieldException.
    if (isA(c, Number.class) == false) {
      throw new IllegalArgumentException(String.valueOf(c));
    }
    try {
      Class clazz = (Class) getValue(c, "TYPE");
      return clazz;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Reference the class's non-primative type.
   * 
   * @param c
   *          The primative class.
   * @return The object value.
   * @exception IllegalArgumentException
   *              Raised when not a primative value.
   */
  public static Class toNonPrimativeClass(Class c) {
    if (isPrimative(c) == false) {
      throw new IllegalArgumentException(String.valueOf(c));
    }
    // The order of these checks does not matter, because a primitive class is assignable only from
    // itself.
    if (boolean.class.isAssignableFrom(c)) {
      return Boolean.class;
    } else
    if (byte.class.isAssignableFrom(c)) {
      return Byte.class;
    } else
    if (char.class.isAssignableFrom(c)) {
      return Character.class;
    } else
    if (short.class.isAssignableFrom(c)) {
      return Short.class;
    } else
    if (int.class.isAssignableFrom(c)) {
      return Integer.class;
    } else
    if (long.class.isAssignableFrom(c)) {
      return Long.class;
    } else
    if (float.class.isAssignableFrom(c)) {
      return Float.class;
    } else
    if (double.class.isAssignableFrom(c)) {
      return Double.class;
    } else
    if (void.class.isAssignableFrom(c)) {
      return Void.class;
    }
    throw new IllegalArgumentException(String.valueOf(c));
  }

  /**
   * Create the named class of the external classes.
   * 
   * @param name
   *          The name of the class.
   * @return The object of type or null.
   * @exception InstantiationException
   *              Raised if class cannot be instantiated.
   */
  public static Object create(String name)
      throws InstantiationException {
    // InstantiationException takes only a message, so the full stack trace text is carried as that
    // message.
    try {
      final Class c = ClassOp.getClass(name);
      return create(c);
    } catch (ClassNotFoundException cnfe) {
      final StringWriter sw = new StringWriter();
      final PrintWriter pw = new PrintWriter(sw, true);
      cnfe.printStackTrace(pw);
      throw new InstantiationException(sw.toString());
    }
  }

  /**
   * Create an instance of the class.
   * 
   * @param c
   *          The class to instantiate.
   * @return The object of type or null.
   * @exception InstantiationException
   *              Raised if class cannot be instantiated.
   */
  public static Object create(Class c) throws InstantiationException {
    try {
      // Needs an accessible no-arg constructor. Any Throwable, Errors included, becomes
      // InstantiationException with the stack trace as its message.
      return c.newInstance();
    } catch (Throwable t) {
      final StringWriter sw = new StringWriter();
      final PrintWriter pw = new PrintWriter(sw, true);
      t.printStackTrace(pw);
      throw new InstantiationException(sw.toString());
    }
  }

  /**
   * Create the named class of the external classes.
   * 
   * @param name
   *          The name of the class.
   * @param parameters
   *          The parameters for constructor.
   * @return The object of type or null.
   * @exception InstantiationException
   *              Raised if class cannot be instantiated.
   */
  public static Object create(String name, Object[] parameters)
      throws InstantiationException {
    try {
      final Class c = ClassOp.getClass(name);
      return create(c, parameters);
    } catch (ClassNotFoundException cnfe) {
      final StringWriter sw = new StringWriter();
      final PrintWriter pw = new PrintWriter(sw, true);
      cnfe.printStackTrace(pw);
      throw new InstantiationException(sw.toString());
    }
  }

  /**
   * Create the named class of the external classes.
   * 
   * @param c
   *          The class to instantiate.
   * @param parameters
   *          The parameters for constructor.
   * @return The object of type or null.
   * @exception InstantiationException
   *              Raised if class cannot be instantiated.
   */
  public static Object create(Class c, Object[] parameters)
      throws InstantiationException {
    // A null class yields null instead of an exception. A null parameter array means the no-arg
    // constructor.
    if (c == null) {
      return null;
    }
    if (parameters == null) {
      return create(c);
    }
    // find parameter classes
    final Class[] cparameters = new Class[parameters.length];
    // A null element keeps a null type, which the fallback scan in getConstructor never matches.
    for (int i = 0; (cparameters != null) && (i < cparameters.length); i++) {
      Object param = parameters[i];
      param = (param != null) ? param.getClass() : param;
      cparameters[i] = (param == null) ? null : (Class) param;
    }
    // create class instance
    try {
      final Constructor constructor = getConstructor(c, cparameters);
      return constructor.newInstance(parameters);
    } catch (Throwable t) {
      final StringWriter sw = new StringWriter();
      final PrintWriter pw = new PrintWriter(sw, true);
      t.printStackTrace(pw);
      throw new InstantiationException(sw.toString());
    }
  }

  /**
   * Invoke the method.
   * 
   * @param obj
   *          The object or classl to be invoked.
   * @param methodName
   *          The method to be invoked.
   * @return The results of the methods.
   * @throws InvocationTargetException
   * @throws IllegalArgumentException
   * @throws IllegalAccessException
   * @throws SecurityException
   * @throws NoSuchMethodException
   */
  public static Object invoke(Object obj, String methodName)
      throws IllegalAccessException, IllegalArgumentException,
      InvocationTargetException, NoSuchMethodException, SecurityException {
    return invoke(obj, methodName, null);
  }

  /**
   * Invoke the method with parameters.
   * 
   * @param obj
   *          The object or classl to be invoked.
   * @param methodName
   *          The method to be invoked.
   * @param parameters
   *          The parameters for the method call.
   * @return The results of the methods.
   * @throws InvocationTargetException
   * @throws IllegalArgumentException
   * @throws IllegalAccessException
   * @throws SecurityException
   * @throws NoSuchMethodException
   */
  public static Object invoke(Object obj, String methodName, Object[] parameters)
      throws IllegalAccessException, IllegalArgumentException,
      InvocationTargetException, NoSuchMethodException, SecurityException {
    // find the method for the method call
    final Class c = obj instanceof Class ? (Class) obj : obj.getClass();
    // obj may be a Class in order to call static methods. Accessibility is not changed, so a
    // non-public method found in the declared-methods pass throws IllegalAccessException when
    // invoked.
    Class[] cparameters = parameters == null ? null
        : new Class[parameters.length];
    for (int i = 0; (cparameters != null) && (i < cparameters.length); i++) {
      cparameters[i] = parameters[i] != null ? parameters[i].getClass(): null;
    }
    final Method method = getMethod(c, methodName, cparameters);
    final Object object = method.invoke(obj, parameters);
    return object;
  }

}
