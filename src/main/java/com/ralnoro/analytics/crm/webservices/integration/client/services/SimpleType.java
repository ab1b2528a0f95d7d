/*
 * Turns one object whose fields form numbered series (name1, name2, ... nameN) into a list of N
 * flat objects, the k-th holding the k-th value of every series. buildList takes the distinct
 * stems of fields ending in 1 from getFieldNames and N from getMaxFieldNumber. For each k it
 * creates an empty object, either of the requested class or of the source class's simple name plus
 * "Simple" in this package, and populateNewObject copies get<Stem>k or is<Stem>k into set<Stem> by
 * reflection. The static entry points use a fresh instance per call, and reflection or range
 * failures surface as MarketingExceptionHolder.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.services;

import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SimpleType {

    /**
     * Upper bound on the highest trailing number buildList accepts; a source declaring a field
     * such as name101 is rejected before any object is built.
     */
    public static final int MAX_FIELD_NUMBER = 100;

    private Object sourceObject = null;

    protected SimpleType() {
        return;
    }

    protected SimpleType(SimpleType sourceObject) {
        return;
    }

    public SimpleType(Object repeatedType) {
        return;
    }

    public static SimpleType getInstance() {
        SimpleType instance = new SimpleType();
        return instance;
    }

    /**
     * Copies every stem and picks the target class from the source class name, since the target
     * class and the filter are both passed as null.
     */
    public static List getSimpleObjects(Object sourceObject)
        throws MarketingExceptionHolder {
        return getInstance().buildList(sourceObject);
    }

    /**
     * A null targetClass falls back to the ...Simple class lookup and a null fieldNamesToUse keeps
     * every stem; names listed here that the source lacks are ignored.
     */
    public static List getSimpleObjects(Object sourceObject, Class targetClass,
                                        List<String> fieldNamesToUse)
        throws MarketingExceptionHolder {
        return getInstance().buildList(sourceObject, targetClass,
                                       fieldNamesToUse);
    }

    /*
     * Obtain a new empty copy of the same type as cls.
     */
    protected Object getEmptyCopy(Class cls) throws MarketingExceptionHolder {
        Object newObject = null;
        try {
            // The class must have a public no-argument constructor, found by passing null as the
            // parameter types; each reflective failure, including an exception thrown by the
            // constructor, is rewrapped as MarketingExceptionHolder.
            Constructor constructor = cls.getConstructor((Class [])null);
            newObject = constructor.newInstance((Object [])null);
        } catch (NoSuchMethodException e) {
            throw MarketingIntegrationHelper.getMarketingExceptionHolder(e);
        } catch (InvocationTargetException e) {
            throw MarketingIntegrationHelper.getMarketingExceptionHolder(e);
        } catch (IllegalAccessException e) {
            throw MarketingIntegrationHelper.getMarketingExceptionHolder(e);
        } catch (InstantiationException e) {
            throw MarketingIntegrationHelper.getMarketingExceptionHolder(e);
        }
        return newObject;
    }

    /*
     * Obtain a new empty copy of a simple type specific to the sourceObject.
     * Resolve to the simple type corresponding to the sourceObject.
     * Return a new empty instance.
     */
    protected Object getEmptyCopy(Object sourceObject)
        throws MarketingExceptionHolder {
        SimpleType simpleTypeObject = null;
        String shortName = sourceObject.getClass().getSimpleName();
        // A source of class Order resolves to ...services.OrderSimple; the package is fixed,
        // whatever package the source class lives in.
        String simpleName = shortName + "Simple";
        String fullSimpleName =
            "com.ralnoro.analytics.crm.webservices.integration.client.services." +
            simpleName;
        try {
            Class cls = Class.forName(fullSimpleName);
            Constructor constructor = cls.getConstructor((Class [])null);
            Object newObject = constructor.newInstance((Object [])null);
            // A class that is found but does not extend SimpleType is reported with a text message
            // instead of being returned; a targetClass given to buildList gets no such check.
            if (newObject instanceof SimpleType) {
                simpleTypeObject = (SimpleType)newObject;
            } else {
                String errorTxt = "class " + simpleName + " not found.";
                MarketingIntegrationHelper.throwMarketingExceptionHolderFromString(errorTxt);
            }
        } catch (ClassNotFoundException e) {
            throw MarketingIntegrationHelper.getMarketingExceptionHolder(e);
        } catch (NoSuchMethodException e) {
            throw MarketingIntegrationHelper.getMarketingExceptionHolder(e);
        } catch (InvocationTargetException e) {
            throw MarketingIntegrationHelper.getMarketingExceptionHolder(e);
        } catch (IllegalAccessException e) {
            throw MarketingIntegrationHelper.getMarketingExceptionHolder(e);
        } catch (InstantiationException e) {
            throw MarketingIntegrationHelper.getMarketingExceptionHolder(e);
        }
        return simpleTypeObject;
    }

    private List<SimpleType> buildList(Object sourceObject)
        throws MarketingExceptionHolder {
        return buildList(sourceObject, null, null);
    }

    /**
     * @param sourceObject sourceObject
     * @param targetClass class
     * @param fieldNamesToUse field names to use
     * @return list
     * @throws MarketingExceptionHolder exception
     */
    private List buildList(Object sourceObject, Class targetClass,
                           List<String> fieldNamesToUse)
        throws MarketingExceptionHolder {
        // A null source yields an empty list rather than an error.
        List simples = new ArrayList();
        if (null != sourceObject) {
            // Stems come only from fields ending in 1, while the count comes from the largest
            // number on any field; with name1..name5 and phone1..phone3 five objects are built and
            // the lookup of getPhone4 makes populateNewObject fail, so every stem needs getters up
            // to the maximum.
            List<String> fieldNames = getFieldNames(sourceObject);
            int maxFieldNumber = getMaxFieldNumber(sourceObject);
            // With no numbered field the maximum stays -1 and is rejected, as is a maximum of 0
            // from a lone field like flag0.
            if (maxFieldNumber < 1 || maxFieldNumber > MAX_FIELD_NUMBER) {
                String msg =
                    "Unexpected number of fields " + maxFieldNumber;
                MarketingIntegrationHelper.throwMarketingExceptionHolderFromString(msg);
            }
            // The filter keeps the source's declaration order and only the names present in
            // fieldNamesToUse.
            if (null != fieldNamesToUse) {
                // filter the list of fieldnames to only those we want to use.
                List<String> matched = new ArrayList<String>();
                for (String fieldName : fieldNames) {
                    if (null != fieldName &&
                        fieldNamesToUse.contains(fieldName)) {
                        matched.add(fieldName);
                    }
                }
                fieldNames = matched;
            }
            // Numbering is 1-based and inclusive, so a maxFieldNumber of 3 yields exactly three
            // objects, built in the order 1, 2, 3.
            for (int objectCount = 1; objectCount <= maxFieldNumber; objectCount++) {
                Object newObject = null;
                if (null != targetClass) {
                    newObject = getEmptyCopy(targetClass);
                } else {
                    newObject = getEmptyCopy(sourceObject);
                }
                populateNewObject(sourceObject, newObject, fieldNames,
                                  objectCount);
                simples.add(newObject);
            }
        }
        return simples;
    }


    /*
     * Get a list of distinct fieldnames for the data members of the
     * instance.  Only members ending with the number 1 are used, trimmed
     * of that number.  For instance, return setA1 as setA.
     */
    private List<String> getFieldNames(Object sourceObject) {
        List<String> fieldNames = new ArrayList<String>();
        Class cls = sourceObject.getClass();
        // getDeclaredFields covers only fields declared on the source class itself, so numbered
        // fields inherited from a superclass are not seen; the same holds in getMaxFieldNumber.
        Field[] allFields = cls.getDeclaredFields();
        for (Field thisField : allFields) {
            String thisFieldName = thisField.getName();
            // Each declared field name, each parsed stem and each stem with number 1 are printed
            // to standard output.
            System.out.println(thisFieldName);
            List details = getFieldNameDetails(thisFieldName);
            // getFieldNameDetails always returns a String and an Integer, so these checks pass for
            // every field and only the ordinal decides; a01 parses as stem a with 1 and is taken,
            // name11 parses as 11 and is not.
            if (details.size() == 2) {
                Object obj0 = details.get(0);
                Object obj1 = details.get(1);
                if (obj0 instanceof String && obj1 instanceof Integer) {
                    String fieldName = (String)obj0;
                    System.out.println(fieldName);
                    Integer ordinalInt = (Integer)obj1;
                    if (ordinalInt == 1) {
                        System.out.println(fieldName);
                        // a1 and a01 both give stem a, so repeats are dropped while first-seen
                        // order is kept.
                        if (! fieldNames.contains(fieldName)) {
                            fieldNames.add(fieldName);
                        }
                    }
                }
            }
        }
        return fieldNames;
    }

    private int getMaxFieldNumber(Object sourceObject) {
        // Starts at -1 so that a class without numbered fields returns -1, which buildList
        // rejects.
        int maxNumber = -1;
        Class cls = sourceObject.getClass();
        Field[] allFields = cls.getDeclaredFields();
        for (Field thisField : allFields) {
            String thisFieldName = thisField.getName();
            List details = getFieldNameDetails(thisFieldName);
            if (details.size() == 2) {
                Object obj0 = details.get(0);
                Object obj1 = details.get(1);
                if (obj0 instanceof String && obj1 instanceof Integer) {
                    Integer ordinalInt = (Integer)obj1;
                    if (ordinalInt > maxNumber) {
                        maxNumber = ordinalInt;
                    }
                }
            }
        }
        return maxNumber;
    }

    private String getFieldNameShort(String fieldName) {
        // For any non-null name this yields a non-null stem, the empty string when the name has no
        // trailing digits; null comes back only for a null name.
        String stem = null;
        if (null != fieldName) {
            try {
                List fieldNameDetails = getFieldNameDetails(fieldName);
                if (null != fieldNameDetails && fieldNameDetails.size() == 2 &&
                    fieldNameDetails.get(0) instanceof String) {
                    stem = (String)fieldNameDetails.get(0);
                }
            } catch (Exception e) {
                // this is okay, the format just isn't what we were expecting
            }
        }
        return stem;
    }

    /*
     * Given a data member name, determine whether it ends in a number.
     * If so, return the string stem and that number.
     * Otherwise, return an empty stem and -1.
     */
    private List getFieldNameDetails(String fieldName) {
        int ordinal = -1;
        // Kept when the name is null, one character long or ends in a non-digit, giving the pair
        // ("", -1).
        String fieldNameShort = "";
        if (null != fieldName && fieldName.length() > 1) {
            // Grows the numeric suffix one character at a time and keeps the last length that
            // still parses: phone12 tries 2, then 12, then fails on e12 and breaks, returning
            // ("phone", 12).
            int testLength = 1;
            int generated = -1;
            do {
                try {
                    String trailingChars =
                        fieldName.substring(fieldName.length() - testLength);
                    generated = Integer.valueOf(trailingChars);
                    // A negative parse, as for the -1 in x-1, ends the loop without replacing the
                    // values found for the shorter suffix.
                    if (generated >= 0) {
                        ordinal = generated;
                        fieldNameShort =
                                fieldName.substring(0, fieldName.length() - testLength);
                    }
                } catch (Exception e) {
                    // this is okay, the string just didn't parse to a number
                    break;
                }
                // Stopping before testLength reaches the name length leaves at least one leading
                // character in the stem, so the name 11 yields stem 1 with ordinal 1.
                testLength++;
            } while (generated > -1 && testLength < fieldName.length());
        }
        List details = new ArrayList();
        details.add(fieldNameShort);
        details.add(new Integer(ordinal));
        return details;
    }

    // Typically, marketing automation business objects are composed of
    // up to 100 elements named name1, name2, ..., name100 for enumerable data.
    //
    // Copy the values of the fieldNumber-th getters of sourceObject to the
    // matching setters of targetObject.
    private void populateNewObject(Object sourceObject, Object targetObject,
                                   List<String> fieldNames, int fieldNumber)
        throws MarketingExceptionHolder {
        if (null != sourceObject && null != targetObject &&
            null != fieldNames) {
            Class sourceClass = sourceObject.getClass();
            Class targetClass = targetObject.getClass();
            for (String fieldName : fieldNames) {
                StringBuffer buf =
                    new StringBuffer(fieldName);
                // Only the first character is upper-cased: stem phone with fieldNumber 3 gives
                // getPhone3, then isPhone3, and the setter setPhone.
                String cUpper = buf.substring(0, 1).toUpperCase();
                buf.replace(0, 1, cUpper);
                String nameBase = buf.toString();
                String getterName = "get" + nameBase + fieldNumber;
                String setterName = "set" + nameBase;
                try {
                    Method getter = null;
                    try {
                        // Try to get a property of this name.  Assume it starts with 'get'.
                        getter = sourceClass.getMethod(getterName, (Class [])null);
                    } catch (NoSuchMethodException e) {
                        // Try to find a method of this name starting with 'is'.
                        getterName = "is" + nameBase + fieldNumber;
                        // If neither getter exists this second lookup throws
                        // NoSuchMethodException, which the outer catch turns into
                        // MarketingExceptionHolder.
                        getter =
                                sourceClass.getMethod(getterName, (Class [])null);
                    }
                    if (null != getter) {
                        Object obj =
                            getter.invoke(sourceObject, (Object [])null);
                        // Null values are not copied, so the target keeps whatever its constructor
                        // set for that property.
                        if (null != obj) {
                            Method setter =
                                findPublicMethod(targetClass, setterName);
                            // A target without a matching setter silently skips the property; a
                            // setter whose parameter type does not fit the value fails in invoke
                            // and is rewrapped below.
                            if (null != setter) {
                                Object[] methodArguments = { obj };
                                setter.invoke(targetObject, methodArguments);
                            }
                        }
                    }
                } catch (Exception e) {
                    System.out.println(setterName);
                    throw MarketingIntegrationHelper.getMarketingExceptionHolder(e);
                }
            }
        }
    }


    /**
     * Matches by name alone over public methods, inherited ones included, and returns the first
     * hit, so with overloaded setters the chosen one follows the order getMethods reports.
     */
    private Method findPublicMethod(Class cls, String methodName) {
        Method method = null;
        if (null != cls && null != methodName) {
            Method[] methods = cls.getMethods();
            if (null != methods) {
                for (Method thisMethod : methods) {
                    if (methodName.equals(thisMethod.getName())) {
                        method = thisMethod;
                        break;
                    }
                }
            }
        }
        return method;
    }

}
