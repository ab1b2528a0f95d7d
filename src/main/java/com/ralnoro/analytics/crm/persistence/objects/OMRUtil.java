package com.ralnoro.analytics.crm.persistence.objects;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.client.IOPersistenceConstants;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Helpers of the metadata (OMR) persistence: the concise attributes of a data object as a map of
 * values, that map written to and read from the text of a metadata note, and the names of the types
 * of the customer intelligence objects as the persistence, the metadata server and the clients know
 * them.
 * <p>
 * A note holds each attribute as {@link IOPersistenceConstants#MAKEYTOKEN} name
 * {@link IOPersistenceConstants#MATYPETOKEN} type {@link IOPersistenceConstants#MAVALUETOKEN} value;
 * a list value is its elements, each as type and value, between
 * {@link IOPersistenceConstants#MAOPENBRACKETFORLISTTOKEN} and
 * {@link IOPersistenceConstants#MACLOSEBRACKETFORLISTTOKEN}. Null values are left out.
 */
public class OMRUtil
{
    private static final String KEY = IOPersistenceConstants.MAKEYTOKEN;
    private static final String TYPE = IOPersistenceConstants.MATYPETOKEN;
    private static final String VALUE = IOPersistenceConstants.MAVALUETOKEN;
    private static final String OPEN_LIST = IOPersistenceConstants.MAOPENBRACKETFORLISTTOKEN;
    private static final String CLOSE_LIST = IOPersistenceConstants.MACLOSEBRACKETFORLISTTOKEN;

    /** Persistence type to public type of the metadata server. */
    private static final Map<String, String> PUBLIC_TYPES = new HashMap<String, String>();
    static
    {
        PUBLIC_TYPES.put(IOPersistenceConstants.CAMPAIGNGROUP, IOPersistenceConstants.CICAMPAIGNGROUP);
        PUBLIC_TYPES.put(IOPersistenceConstants.TREATMENTCAMPAIGNSET, IOPersistenceConstants.CITREATMENTCAMPAIGNSET);
        PUBLIC_TYPES.put(IOPersistenceConstants.CAMPAIGNDEFINITION, IOPersistenceConstants.CICAMPAIGNDEFINITION);
        PUBLIC_TYPES.put(IOPersistenceConstants.RESPONSE, IOPersistenceConstants.CIRESPONSEDEFINITION);
        PUBLIC_TYPES.put(IOPersistenceConstants.METADATAGENERATE, IOPersistenceConstants.CIMETADATAGENERATIONDEFINITION);
        PUBLIC_TYPES.put(IOPersistenceConstants.MASTERSEEDTEMPLATE, IOPersistenceConstants.CIMASTERSEEDDEFINITION);
        PUBLIC_TYPES.put(IOPersistenceConstants.SEEDLIST, IOPersistenceConstants.CISEEDLIST);
        PUBLIC_TYPES.put(IOPersistenceConstants.EXPORTDEFINITION, IOPersistenceConstants.CIEXPORTDEFINITION);
        PUBLIC_TYPES.put(IOPersistenceConstants.COMMUNICATIONDEFINITION, IOPersistenceConstants.CICOMMUNICATIONDEFINITION);
        PUBLIC_TYPES.put(IOPersistenceConstants.CAMPAIGN, IOPersistenceConstants.CICAMPAIGN);
        PUBLIC_TYPES.put(IOPersistenceConstants.FLOW, IOPersistenceConstants.CIDIAGRAM);
        PUBLIC_TYPES.put(IOPersistenceConstants.NODE, IOPersistenceConstants.CICELLNODE);
        PUBLIC_TYPES.put(IOPersistenceConstants.PROCESS, IOPersistenceConstants.CIDECISIONPROCESS);
        PUBLIC_TYPES.put(IOPersistenceConstants.EVENT, IOPersistenceConstants.CIDECISIONEVENT);
        PUBLIC_TYPES.put(IOPersistenceConstants.IBGLOBALVARIABLE, IOPersistenceConstants.CIDECISIONGLOBALVARIABLE);
        PUBLIC_TYPES.put(IOPersistenceConstants.IDENTIFIER, IOPersistenceConstants.CIIDENTIFIER);
        PUBLIC_TYPES.put(IOPersistenceConstants.REPLYDEFINITION, IOPersistenceConstants.CIREPLYDEFINITION);
        PUBLIC_TYPES.put(IOPersistenceConstants.FIELDINFOGROUP, IOPersistenceConstants.CICUSTOMDETAILGROUP);
        PUBLIC_TYPES.put(IOPersistenceConstants.FIELDINFOTAG, IOPersistenceConstants.CICUSTOMDETAILTAG);
        PUBLIC_TYPES.put(IOPersistenceConstants.TREATMENT, IOPersistenceConstants.CITREATMENT);
        PUBLIC_TYPES.put(IOPersistenceConstants.CAMPAIGNGROUPDEFINITION, IOPersistenceConstants.CICAMPAIGNGROUPDEFINITION);
        PUBLIC_TYPES.put(IOPersistenceConstants.ENVIRONMENT, IOPersistenceConstants.CIENVIRONMENT);
        PUBLIC_TYPES.put(IOPersistenceConstants.SURROGATE_KEYS, IOPersistenceConstants.CISURROGATEKEYS);
        PUBLIC_TYPES.put(IOPersistenceConstants.CAMPAIGNDOCUMENT, IOPersistenceConstants.CIDOCUMENT);
        PUBLIC_TYPES.put(IOPersistenceConstants.BUSINESSCONTEXT, IOPersistenceConstants.CIBUSINESSCONTEXT);
        PUBLIC_TYPES.put(IOPersistenceConstants.NODEDEFINITION, IOPersistenceConstants.CINODEDEFINITION);
    }

    /** The metadata type of campaigns and diagrams (flows); every other object is a Group. */
    private static final String FLOW_METADATA_TYPE = "TransformationActivity";
    private static final String GROUP_METADATA_TYPE = "Group";

    /**
     * The concise attributes of the data object (the fields that its getFieldsInConciseDO names)
     * with their values; null values are left out.
     */
    public static Map getMetadataWithValuesMap(BaseDO dataObject) throws ApplicationException
    {
        Map<String, Object> map = new HashMap<String, Object>();
        for (String name : dataObject.getFieldsInConciseDO())
        {
            Field field = findField(dataObject.getClass(), name);
            if (null == field) continue;
            try
            {
                field.setAccessible(true);
                Object value = field.get(dataObject);
                if (null != value) map.put(name, value);
            }
            catch (IllegalAccessException e)
            {
                throw new ApplicationException(e);
            }
        }
        return map;
    }

    /** A new data object of the class with the attributes of the map set; unknown names are left. */
    public static Object loadDOFromMap(Class doClass, Map metadataMap) throws ApplicationException
    {
        try
        {
            Object dataObject = doClass.newInstance();
            if (null == metadataMap) return dataObject;
            for (Object o : metadataMap.entrySet())
            {
                Map.Entry entry = (Map.Entry) o;
                Field field = findField(doClass, String.valueOf(entry.getKey()));
                if (null == field || Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) continue;
                Object value = toFieldType(entry.getValue(), field.getType());
                if (null == value && field.getType().isPrimitive()) continue;
                field.setAccessible(true);
                field.set(dataObject, value);
            }
            return dataObject;
        }
        catch (InstantiationException e)
        {
            throw new ApplicationException(e);
        }
        catch (IllegalAccessException e)
        {
            throw new ApplicationException(e);
        }
    }

    /** Sets the date that the concise data object was last modified on, where it keeps one. */
    public static BaseDO setModifiedDate(BaseDO conciseDO, Date dateModified)
    {
        try
        {
            Method setter = conciseDO.getClass().getMethod("setDateModified", Date.class);
            setter.invoke(conciseDO, dateModified);
        }
        catch (NoSuchMethodException e)
        {
            // A data object without a modification date keeps none.
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException(e);
        }
        return conciseDO;
    }

    /**
     * The text of a note holding the attributes of the map, in the note format of the given version
     * (1, the only one).
     */
    public static String getStringFromMetadataWithValuesMap(Map metadataMap, int version)
    {
        StringBuilder sb = new StringBuilder();
        if (null == metadataMap) return sb.toString();
        for (Object o : new TreeMap(metadataMap).entrySet())
        {
            Map.Entry entry = (Map.Entry) o;
            if (null == entry.getValue()) continue;
            sb.append(KEY).append(entry.getKey());
            appendValue(sb, entry.getValue());
        }
        return sb.toString();
    }

    /** The attributes that the text of a note holds; null for no text. */
    public static Map getMetadataWithValuesMapFromString(String metadataString) throws ApplicationException
    {
        if (null == metadataString) return null;
        Map<String, Object> map = new HashMap<String, Object>();
        int pos = metadataString.indexOf(KEY);
        while (pos >= 0)
        {
            int next = nextKey(metadataString, pos + KEY.length());
            String entry = metadataString.substring(pos + KEY.length(), next < 0 ? metadataString.length() : next);
            int typePos = entry.indexOf(TYPE);
            if (typePos < 0) throw new ApplicationException("Malformed metadata attribute: " + entry);
            String name = entry.substring(0, typePos);
            map.put(name, parseValue(entry.substring(typePos)));
            pos = next;
        }
        return map;
    }

    /** The public type of the metadata server of a persistence type (such as MACampaign). */
    public static String getPublicTypeFromPersistenceType(String persistenceType)
    {
        String publicType = PUBLIC_TYPES.get(persistenceType);
        if (null == publicType) throw new IllegalArgumentException("Unknown persistence type: " + persistenceType);
        return publicType;
    }

    /** The metadata type of the objects of a persistence type. */
    public static String getOMRTypeFromPersistenceType(String persistenceType)
    {
        return IOPersistenceConstants.CAMPAIGN.equals(persistenceType) || IOPersistenceConstants.FLOW.equals(persistenceType)
            ? FLOW_METADATA_TYPE : GROUP_METADATA_TYPE;
    }

    /** The persistence type of a client's type name (the persistence type without MA, first letter small: campaign, flow). */
    public static String getPersistenceTypeFromCIType(String ciType)
    {
        for (String persistenceType : PUBLIC_TYPES.keySet())
        {
            if (ciTypeOf(persistenceType).equals(ciType)) return persistenceType;
        }
        throw new IllegalArgumentException("Unknown type: " + ciType);
    }

    public static String getOMRTypeFromCIType(String ciType)
    {
        return getOMRTypeFromPersistenceType(getPersistenceTypeFromCIType(ciType));
    }

    public static String getPublicTypeTypeFromCIType(String ciType)
    {
        return getPublicTypeFromPersistenceType(getPersistenceTypeFromCIType(ciType));
    }

    /** The client's type name of a public type; null for a type that is not one of customer intelligence. */
    public static String getCITypeFromPublicType(String publicType)
    {
        for (Map.Entry<String, String> entry : PUBLIC_TYPES.entrySet())
        {
            if (entry.getValue().equals(publicType)) return ciTypeOf(entry.getKey());
        }
        return null;
    }

    private static String ciTypeOf(String persistenceType)
    {
        String name = persistenceType.startsWith("MA") ? persistenceType.substring(2) : persistenceType;
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }

    private static int nextKey(String s, int from)
    {
        int depth = 0;
        int i = from;
        while (i < s.length())
        {
            if (s.startsWith(OPEN_LIST, i)) { depth++; i += OPEN_LIST.length(); }
            else if (s.startsWith(CLOSE_LIST, i)) { depth--; i += CLOSE_LIST.length(); }
            else if (depth == 0 && s.startsWith(KEY, i)) return i;
            else i++;
        }
        return -1;
    }

    private static void appendValue(StringBuilder sb, Object value)
    {
        if (value instanceof List)
        {
            sb.append(TYPE).append("List").append(VALUE).append(OPEN_LIST);
            for (Object element : (List) value)
            {
                if (null != element) appendValue(sb, element);
            }
            sb.append(CLOSE_LIST);
        }
        else if (value instanceof Date)
        {
            sb.append(TYPE).append("Date").append(VALUE).append(((Date) value).getTime());
        }
        else
        {
            sb.append(TYPE).append(value.getClass().getSimpleName()).append(VALUE).append(value);
        }
    }

    /** Reads one value, from its type token on. */
    private static Object parseValue(String s) throws ApplicationException
    {
        int valuePos = s.indexOf(VALUE);
        if (!s.startsWith(TYPE) || valuePos < 0) throw new ApplicationException("Malformed metadata value: " + s);
        String type = s.substring(TYPE.length(), valuePos);
        String text = s.substring(valuePos + VALUE.length());
        if ("List".equals(type))
        {
            List<Object> list = new ArrayList<Object>();
            String inner = text.startsWith(OPEN_LIST) && text.endsWith(CLOSE_LIST)
                ? text.substring(OPEN_LIST.length(), text.length() - CLOSE_LIST.length()) : text;
            int pos = inner.indexOf(TYPE);
            while (pos >= 0)
            {
                int next = nextElement(inner, pos + TYPE.length());
                list.add(parseValue(inner.substring(pos, next < 0 ? inner.length() : next)));
                pos = next;
            }
            return list;
        }
        if ("Integer".equals(type)) return Integer.valueOf(text);
        if ("Long".equals(type)) return Long.valueOf(text);
        if ("Short".equals(type)) return Short.valueOf(text);
        if ("Double".equals(type)) return Double.valueOf(text);
        if ("Float".equals(type)) return Float.valueOf(text);
        if ("Boolean".equals(type)) return Boolean.valueOf(text);
        if ("Date".equals(type)) return new Date(Long.parseLong(text));
        return text;
    }

    private static int nextElement(String s, int from)
    {
        int depth = 0;
        int i = from;
        while (i < s.length())
        {
            if (s.startsWith(OPEN_LIST, i)) { depth++; i += OPEN_LIST.length(); }
            else if (s.startsWith(CLOSE_LIST, i)) { depth--; i += CLOSE_LIST.length(); }
            else if (depth == 0 && s.startsWith(TYPE, i)) return i;
            else i++;
        }
        return -1;
    }

    private static Field findField(Class c, String name)
    {
        for (Class k = c; null != k && Object.class != k; k = k.getSuperclass())
        {
            try
            {
                return k.getDeclaredField(name);
            }
            catch (NoSuchFieldException e)
            {
                // look in the class it extends
            }
        }
        return null;
    }

    /** The value as the field's type takes it: numbers widened or narrowed, text parsed; null when it cannot. */
    private static Object toFieldType(Object value, Class type)
    {
        if (null == value) return null;
        Class boxed = type.isPrimitive() ? box(type) : type;
        if (boxed.isInstance(value)) return value;
        if (value instanceof Number)
        {
            Number n = (Number) value;
            if (boxed == Integer.class) return n.intValue();
            if (boxed == Long.class) return n.longValue();
            if (boxed == Short.class) return n.shortValue();
            if (boxed == Double.class) return n.doubleValue();
            if (boxed == Float.class) return n.floatValue();
        }
        if (value instanceof String)
        {
            String s = (String) value;
            if (boxed == Integer.class) return Integer.valueOf(s);
            if (boxed == Long.class) return Long.valueOf(s);
            if (boxed == Boolean.class) return Boolean.valueOf(s);
            if (boxed == Double.class) return Double.valueOf(s);
        }
        if (boxed == String.class) return value.toString();
        return null;
    }

    private static Class box(Class primitive)
    {
        if (primitive == int.class) return Integer.class;
        if (primitive == long.class) return Long.class;
        if (primitive == boolean.class) return Boolean.class;
        if (primitive == double.class) return Double.class;
        if (primitive == float.class) return Float.class;
        if (primitive == short.class) return Short.class;
        if (primitive == char.class) return Character.class;
        return Byte.class;
    }
}
