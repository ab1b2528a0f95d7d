/*
 * Reads and writes properties of bean-like data objects by reflection, and pairs each property
 * with texts from a resource bundle named after the object's class. Bundle keys are a property
 * name, a dot and a suffix, so getProperties loads a class's bundle once into a cache,
 * getPropertyNames takes the text before the first dot, and createPropInfo finds the public is/get
 * getter for the type and copies the label, description, export column, substitution tag and
 * suffix into a PropInfo. getPropValue and setPropValue call the getter or a one-argument setter
 * directly. A second cache maps each class and annotation to the names of public fields carrying
 * it, inherited ones included. Both caches are static and shared, and the methods that touch them
 * are synchronized.
 */
package com.ralnoro.analytics.crm.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * This class is a utility to help with objects that act 
 * like a java bean without implementing the java.bean.Bean interface or adhering
 * to other strict java bean requirements. Bean in this document refers to these
 * "beanish" objects.
 */
public class DOHelper {


    /**
     * Bundle contents per class in the default locale; a class with no bundle maps to an empty
     * Properties, so its lookup is not retried. Entries stay until clearPropertyCache.
     */
    private static Map<Class, Properties> _propCache
        = new HashMap<Class, Properties>();

    /**
     * Maps a class to a map from annotation class to the list of field names
     * getFieldsWithAnnotation found for it; clearPropertyCache leaves it untouched.
     */
    private static Map _fieldAnnotationCache
        = new HashMap();
        
    /**
     * Suffixes appended to a property name to form bundle keys; for property amount the label is
     * read from amount.label.txt and the description from amount.description.txt.
     */
    private static final String LABEL_KEY = ".label.txt";
    private static final String DESC_KEY = ".description.txt";
    private static final String EXPORT_DEFAULT_COLNAME_KEY = ".export.defaultColumnName";

    private static final String SUBSTITUTIONTAG_KEY = ".substitutiontag.txt";
    private static final String SUBSTITUTIONSUFFIX_KEY = ".substitutionsuffix";



    /**
     * Builds one PropInfo per distinct property named in the class's bundle, in the key order
     * Properties iterates, which is not fixed. A key whose prefix has no public getter makes the
     * whole call fail with a CodingException.
     */
    public static List getAllPropInfo(Class dataObjClass)
        throws ApplicationException {

        List rval = new ArrayList();
        Properties props = getProperties(dataObjClass);
        List propNames = getPropertyNames(props);

        for (Iterator iter = propNames.iterator(); iter.hasNext();) {
            String propName = (String)iter.next();
            PropInfo propInfo = createPropInfo(propName, dataObjClass, props);
            rval.add(propInfo);
        }

        return rval;
    }

    /**
     * Starts from the full list and drops each PropInfo whose hasType rejects the type; removing
     * through the iterator avoids a ConcurrentModificationException during the loop.
     */
    public static List getPropInfo(Class dataObjClass, int type)
        throws ApplicationException {

        List rval = getAllPropInfo(dataObjClass);

        for (Iterator iter = rval.iterator(); iter.hasNext();) {
            PropInfo prop = (PropInfo)iter.next();
            if (!prop.hasType(type)) {
                iter.remove();
            }
        }

        return rval;
    }

    /**
     * Uses the cached default-locale bundle; the property only needs a getter, not a bundle entry,
     * and without entries its texts stay unset.
     */
    public static PropInfo getPropInfo(Class dataObjClass, String propName)
        throws ApplicationException {

        Properties props = getProperties(dataObjClass);

        if (props == null) {
            return null;
        }

        return createPropInfo(propName, dataObjClass, props);
    }

    /** As getPropInfo(Class, String), with the label and description in the given locale. */
    public static PropInfo getPropInfo(Class dataObjClass, String propName, Locale locale)
        throws ApplicationException {
        return createPropInfo(propName, dataObjClass, getProperties(dataObjClass, locale));
    }

    /** The property of a getter that takes arguments: the classes and values of the arguments. */
    public static PropInfo getPropInfo(Class dataObjClass, String propName, List<Class> argClasses, List<Object> argValues)
        throws ApplicationException {
        // The argument classes decide which getter is looked up, so a getter getValue(String)
        // needs argClasses holding String.class; argValues must be non-null whenever argClasses
        // is.
        return createPropInfo(propName, dataObjClass, getProperties(dataObjClass), argClasses, argValues);
    }

    /** The class's bundle in the given locale, not cached; empty when the class has none. */
    private static Properties getProperties(Class dataObjClass, Locale locale) {
        Properties rval = new Properties();
        try {
            ResourceBundle rb = ResourceBundle.getBundle(dataObjClass.getName(), locale == null ? Locale.getDefault() : locale);
            for (String key : rb.keySet()) {
                rval.put(key, rb.getString(key));
            }
        } catch (MissingResourceException e) {
        }
        return rval;
    }

    public static List<PropInfo> getPropInfoList
        (Class dataObjClass, List<String> fieldNames)
        throws ApplicationException {

        List<PropInfo> rval = new ArrayList<PropInfo>();

        // Each name must have a public getter or the call fails; a name missing from the bundle
        // still gets a PropInfo, only without texts.
        for (String fieldName : fieldNames) {
            PropInfo propInfo = getPropInfo(dataObjClass, fieldName);
            if (propInfo != null) {
                rval.add(propInfo);
            }
        }

        return rval;
    }

    /**
     * As getPropInfoList(Class, List), with the labels of the given locale (the default locale
     * where it is null).
     */
    public static List<PropInfo> getPropInfoList
        (Class dataObjClass, List<String> fieldNames, Locale locale)
        throws ApplicationException {

        // A null locale falls back to the cached default-locale bundle; any other locale builds
        // uncached Properties the same way getProperties(Class, Locale) does.
        if (locale == null) {
            return getPropInfoList(dataObjClass, fieldNames);
        }
        Properties props = new Properties();
        try {
            ResourceBundle rb = ResourceBundle.getBundle(dataObjClass.getName(), locale);
            for (String key : rb.keySet()) {
                props.put(key, rb.getString(key));
            }
        } catch (MissingResourceException e) {

        }

        List<PropInfo> rval = new ArrayList<PropInfo>();
        for (String fieldName : fieldNames) {
            rval.add(createPropInfo(fieldName, dataObjClass, props));
        }
        return rval;
    }

    public static Object getPropValue(Object dataObj, String propName)
    throws ApplicationException {
    

        try {
            // Null argument classes make getMethod look for a getter with no parameters, and the
            // null argument array invokes it with none; primitive results come back boxed, so an
            // int getter yields an Integer.
            Method readMethod = getReadMethod(dataObj.getClass(), propName, null);

            Object rval = readMethod.invoke(dataObj, (Object [])null);

            return rval;
        } catch (NoSuchMethodException e) {
            throw new CodingException(
                "No getter method in class " +
                dataObj.getClass().getName() +
                " for property: " + propName
            );

        } catch (IllegalAccessException e) {
            throw new ApplicationException("No access to getter method.", e);

        } catch (InvocationTargetException e) {
            throw new ApplicationException("Error in getter method.", e);
        }
    }

    public synchronized static Properties getProperties(Class dataObjClass)
        throws ApplicationException {

        // The method is synchronized because it checks and fills the shared HashMap, which is not
        // thread-safe on its own.
        Properties rval = _propCache.get(dataObjClass);

        if (rval == null) {
            rval = new Properties();
            // The empty Properties is cached before loading, so a class without a bundle is
            // recorded as having no keys and later calls skip the lookup.
            _propCache.put(dataObjClass, rval);

            try {
                // Uses the default locale as it is at the first call for this class; later locale
                // changes do not reach the cached copy until clearPropertyCache.
                ResourceBundle rb
                    = ResourceBundle.getBundle(dataObjClass.getName());
                Enumeration<String> keys = rb.getKeys();

                while (keys.hasMoreElements()) {
                    String key = keys.nextElement();
                    rval.put(key, rb.getString(key));
                }
            } catch (MissingResourceException e) {

            }
        }

        return rval;
    }

    /**
     * Gets a List of all top level property names in the passed Properties.
     * @param props the Properties to be used
     * @return properties
     */
    public static List getPropertyNames(Properties props) {

        List rval = new ArrayList();

        for (Iterator iter = props.keySet().iterator(); iter.hasNext();) {
            String key = (String)iter.next();
            // Every key must contain a dot; the property name is the text before the first one, so
            // amount.label.txt and amount.description.txt both give amount, which is added only
            // once.
            String propName = key.substring(0, key.indexOf('.'));

            if (!rval.contains(propName)) {
                rval.add(propName);
            }
        }

        return rval;
    }

    private static PropInfo createPropInfo
        (String propName, Class dataObjClass, Properties props)
        throws ApplicationException{
        return createPropInfo(propName, dataObjClass, props, null, null);
    }

    /** The argument classes and values, when given, are those that the property's getter takes. */
    private static PropInfo createPropInfo
        (String propName, Class dataObjClass, Properties props, List<Class> argClasses, List<Object> argValues)
        throws ApplicationException{

        // Texts that the bundle lacks are left as the PropInfo constructor set them.
        PropInfo propInfo = new PropInfo(propName);
        if (argClasses != null) {
            propInfo.getArgClasses().addAll(argClasses);
            propInfo.getArgValues().addAll(argValues);
        }

        propInfo.setDataObjClassName(dataObjClass.getName());
        // The getter's declared return type, such as int or java.lang.String, becomes the property
        // class name; with no matching getter this throws CodingException.
        propInfo.setPropClassName(getPropertyType(dataObjClass, propName, propInfo.getArgClasses()));

        String labelKey = getPropKey(propInfo, LABEL_KEY);

        if (props.containsKey(labelKey)) {
            propInfo.setLabel(props.getProperty(labelKey));
        }

        String descKey = getPropKey(propInfo, DESC_KEY);

        if (props.containsKey(descKey)) {
            propInfo.setDescription(props.getProperty(descKey));
        }

        // This key has no .txt ending: for amount it is amount.export.defaultColumnName.
        String exportDefaultColNameKey = getPropKey(propInfo, EXPORT_DEFAULT_COLNAME_KEY);

        if (props.containsKey(exportDefaultColNameKey)) {
            propInfo.setDefaultExportColumnName(props.getProperty(exportDefaultColNameKey));
        }

        String substitutionTagKey = getPropKey(propInfo, SUBSTITUTIONTAG_KEY);

        if (props.containsKey(substitutionTagKey)) {
            propInfo.setSubstitutionTag(props.getProperty(substitutionTagKey));
        }

        String substitutionSuffixKey = getPropKey(propInfo, SUBSTITUTIONSUFFIX_KEY);

        if (props.containsKey(substitutionSuffixKey)) {
            propInfo.setSubstitutionSuffix(props.getProperty(substitutionSuffixKey));
        }

        return propInfo;
    }

    private static String getPropertyType
        (Class dataObjClass, String propName, List<Class> argClasses)
        throws ApplicationException {


        try {
            // The argument classes come from the PropInfo, so a property given argument classes is
            // matched only against a getter with exactly that signature.
            Method readMethod = getReadMethod(dataObjClass, propName, argClasses.toArray(new Class[argClasses.size()]));

            return readMethod.getReturnType().getName();
        } catch (NoSuchMethodException e) {
            throw new CodingException
                (
                    "No getter method in class " +
                    dataObjClass.getName() +
                    " for property: " + propName
                );
        }
    }

    private static Method getReadMethod(Class dataObjClass, String propName, Class[] argClasses)
        throws NoSuchMethodException{

        // For property active this tries isActive first and falls back to getActive, so the
        // is-form wins when both exist; getMethod finds public methods only, inherited ones
        // included.
        String baseName = capitalize(propName);

        try {
            return dataObjClass.getMethod("is" + baseName, argClasses);
        } catch (NoSuchMethodException e) {
            return dataObjClass.getMethod("get" + baseName, argClasses);
        }
    }

    private static Method getWriteMethod(Class dataObjClass, String propName, Object value)
            throws NoSuchMethodException{

            String baseName = capitalize(propName);

            // The setter's parameter must be exactly the value's runtime class, since getMethod
            // matches declared types exactly: an Integer value finds setCount(Integer) but not
            // setCount(int). A null value fails here on getClass.
            Class[] types = new Class[1];
            types[0] = value.getClass();
            return dataObjClass.getMethod("set" + baseName, types);
        }

    /**
     * Turn a non-empty String into that same String
     * except with the first character changed to uppercase.
     * This will not make any other changes to the String
     * @param s a non-empty String
     * @return a String that is the same except the first character is uppercase
     */
    private static String capitalize(String s) {

        // An empty name comes back unchanged, so lookups then ask for methods named just is, get
        // or set.
        if (s.length() == 0) {
            return s;
        }

        // Only the first character changes: name becomes Name, and URL stays URL.
        char[] chars = s.toCharArray();
        chars[0] = Character.toUpperCase(chars[0]);
        return new String(chars);
    }

    private static String getPropKey(PropInfo propInfo, String key) {
        return propInfo.getName() + key;
    }


    /**
     * Retrieve a list of properties for a given dataObjClass that have substitution properties
     * and return it as PropInfo's.
     * Note - at this point, these are just the properties that are specified in the properties
     * file, and not validated as actually having the property in the class.
     */
    public static List getPropInfoForSubstitutionProperties(Class dataObjClass) throws ApplicationException {

        // Unlike getAllPropInfo, only properties with a substitution tag key are included, but
        // each still needs a public getter or createPropInfo throws.
        List rval = new ArrayList();
        Properties props = getProperties(dataObjClass);
        List propNames = getPropertyNamesForSubstitutionProperties(props);

        for (Iterator iter = propNames.iterator(); iter.hasNext();) {
            String propName = (String)iter.next();
            PropInfo propInfo = createPropInfo(propName, dataObjClass, props);
            rval.add(propInfo);
        }

        return rval;
    }


    /**
     * List of all property names that are substitutable properties.
     * We will do the minimum work necessary to pick off those for processing
     *
     * That is - a key named <any_name>.substitutiontag.txt will indicate that there is a
     * substitution property specifically named <any_name>.
     *
     * @param props the Properties to be used
     * @return properties
     */
    private static List getPropertyNamesForSubstitutionProperties(Properties props) {

        List rval = new ArrayList();

        for (Iterator iter = props.keySet().iterator(); iter.hasNext();) {
            String key = (String)iter.next();
            // A key such as amount.substitutiontag.txt yields amount; keys with any other ending
            // are ignored.
            if (key.endsWith(SUBSTITUTIONTAG_KEY)) {
                String propName = key.substring(0, key.indexOf('.'));
                if (!rval.contains(propName)) {
                    rval.add(propName);
                }
            }
        }

        return rval;
    }


     /**
      * Calls the public one-argument setter for the property with the value; when no such setter
      * exists the NoSuchMethodException becomes a CodingException.
      */
     public static void setPropValue(Object dataObj, String propName, Object value) throws CodingException {
           // determine the method to be invoked.

           String type = value.getClass().getName();

           try {
               Method writeMethod = getWriteMethod(dataObj.getClass(), propName, value);
               Object[] args = new Object[1];

               // Boolean, Integer, Long and Double values are turned into text and parsed back
               // into a new object of the same class, so Integer 7 arrives as 7; strings and every
               // other class pass through unchanged.
               if (type.equals("String") || type.equals("java.lang.String")) {
                   args[0] = value;
               } else if (type.equals("boolean") || type.equals("Boolean") || type.equals("java.lang.Boolean")) {
                   boolean booleanValue = stringToboolean(value.toString());
                   args[0] = new Boolean(booleanValue);
               } else if (type.equals("int") || type.equals("Integer") || type.equals("java.lang.Integer")) {
                   int intValue = stringToint(value.toString());
                   args[0] = new Integer(intValue);
               } else if (type.equals("long") || type.equals("java.lang.Long")) {
                   long longValue = stringTolong(value.toString());
                   args[0] = new Long(longValue);
               } else if (type.equals("double") || type.equals("Double") || type.equals("java.lang.Double")) {
                   double dblValue = stringTodouble(value.toString());
                   args[0] = new Double(dblValue);
               } else {
                   args[0] = value;
               }

               try {

                    // Failures of the reflective call, including an exception thrown by the setter
                    // itself, are wrapped in CodingException naming the class and property.
                    writeMethod.invoke(dataObj, args);
                    
               } catch (IllegalArgumentException e) {
                   throw new CodingException("DOHelper.setPropValue is being called for a type that is not supported - class/propName = " + dataObj.getClass().getName() + "/" + propName, e);

               } catch (IllegalAccessException e) {
                   throw new CodingException("DOHelper.setPropValue is being called for a type that is not supported - class/propName = " + dataObj.getClass().getName() + "/" + propName, e);

               } catch (InvocationTargetException e) {
                   throw new CodingException("DOHelper.setPropValue is being called for a type that is not supported - class/propName = " + dataObj.getClass().getName() + "/" + propName, e);
               }
           } catch (NoSuchMethodException e) {
               throw new CodingException("DOHelper.setPropValue is being called for a name/type that has no setter - class/propName = " + dataObj.getClass().getName() + "/" + propName, e);
           }
       }

        /*
          * Locates the names of the fields carrying the annotation (cached).
          */
        public synchronized static List<String> getFieldsWithAnnotation(Class dataObjClass, Class annotation) throws ApplicationException {
            // Synchronized like getProperties; the recursive call for the superclass re-enters the
            // same class lock, which Java allows.
            Map classFieldAnnoationCache
                = (Map)_fieldAnnotationCache.get(dataObjClass);

            if (classFieldAnnoationCache == null) {
                classFieldAnnoationCache = new HashMap();
                _fieldAnnotationCache.put(dataObjClass, classFieldAnnoationCache);
            }

            List<String> fieldsWithAnnotation =
                (List<String>)classFieldAnnoationCache.get(annotation);

            if (fieldsWithAnnotation == null) {
            	
            	  // check if the annotation also belongs to any of the super-classes of the dataObjClass passed in
            	Class parentClass = dataObjClass.getSuperclass();
            	// Recursion climbs to Object, whose superclass is null; the parent's result is
            	// copied so the additions below leave the parent's cached list unchanged.
            	// Interfaces and primitive classes also have a null superclass and start with an
            	// empty list.
            	if (null != parentClass) {
            		// copy so the parent's cached list is not changed below
            		fieldsWithAnnotation = new ArrayList<String>(DOHelper.getFieldsWithAnnotation(parentClass, annotation));
            	} else {
            		fieldsWithAnnotation = new ArrayList<String>();
            	}
            	
            	// add any annotation fields if defined from the current dataObjClass object
                Field[] fields = dataObjClass.getFields();

                // getFields returns public fields only, inherited ones included, so names already
                // taken from the superclass are skipped to avoid duplicates; getAnnotation sees
                // only annotations retained at runtime.
                for (int i = 0; i < fields.length; i++) {
                	
                    if (fields[i].getAnnotation(annotation) != null
                        && !fieldsWithAnnotation.contains(fields[i].getName())) {
                        fieldsWithAnnotation.add(fields[i].getName());
                    }
                }

                // The cached list itself is returned to callers, now and on later calls, so a
                // caller that modifies it changes what later callers get.
                classFieldAnnoationCache.put(annotation, fieldsWithAnnotation);

            }

            return fieldsWithAnnotation;
        }

        public synchronized static void clearPropertyCache() {
            // Only the bundle cache is cleared; annotation field lists stay cached.
            _propCache.clear();
        }

        // Some property utility conversion methods

        private static boolean stringToboolean(String stringValue) {

            // Surrounding spaces are dropped and only true in any case counts: TRUE gives true,
            // yes gives false.
            stringValue = stringValue.trim();
            boolean rboolean = (stringValue == null ? false : stringValue.equalsIgnoreCase("true"));
            return rboolean;
        }

        private static Boolean stringToBoolean(String stringValue) {
            return new Boolean(stringToboolean(stringValue));
        }

        private static int stringToint(String stringValue) {
            stringValue = stringValue.trim();
            // An empty or blank string gives 0, and other text goes to Integer.parseInt, whose
            // NumberFormatException is not caught here; " 42 " gives 42.
            int intValue = stringValue == null ? 0
                                                                   : stringValue.equals("") ? 0
                                                                                                               : Integer.parseInt(stringValue);
            return intValue;
        }

        private static Integer stringToInteger(String stringValue) {
            return new Integer(stringToint(stringValue));
        }

        private static long stringTolong(String stringValue) {
            stringValue = stringValue.trim();
            // Same rules as stringToint, parsed as a long.
            long longValue = stringValue == null ? 0
                                                                     : stringValue.equals("") ? 0
                                                                                                                  : Long.parseLong(stringValue);
            return longValue;
        }

        private static Long stringToLong(String stringValue) {
            return new Long(stringTolong(stringValue));
        }

        private static double stringTodouble(String stringValue) {
            stringValue = stringValue.trim();
            // Same rules as stringToint, parsed with Double.parseDouble, so "2.5" gives 2.5.
            double doubleValue = stringValue == null ? 0
                                                                         : stringValue.equals("") ? 0
                                                                                                                      : Double.parseDouble(stringValue);
            return doubleValue;
        }

        private static Double stringToDouble(String StringValue) {
            return new Double(stringTodouble(StringValue));
        }

}
