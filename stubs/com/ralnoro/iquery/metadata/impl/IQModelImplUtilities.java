/*
 * Stand-in for the platform query engine's model helpers (com.ralnoro.iquery.metadata.impl.IQModelImplUtilities): the
 * members that 020's model objects call to read and write their XML attributes and kid elements (a typed value written
 * only where it differs from its default; an attribute missing on reading gives the default), to compare texts and ids
 * ("container.object" ids are split at the last dot), SQL data type names, checks of argument types, XML documents read,
 * made and written out, and their messages (from the engine's metadata bundle).
 */
package com.ralnoro.iquery.metadata.impl;

import com.ralnoro.iquery.metadata.IQMetadataResourceBundle;
import com.ralnoro.iquery.metadata.business.impl.AbstractEnumerationObject;
import com.ralnoro.iquery.util.impl.MessageFormatter;

import java.util.Collection;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class IQModelImplUtilities {

    private IQModelImplUtilities() {
    }

    public static MessageFormatter getMessageFormatter(String key, Object... args) {
        return IQMetadataResourceBundle.getMessageFormatter(key, args);
    }

    public static String getMessage(String key) {
        return IQMetadataResourceBundle.getStringResource(key);
    }

    /** The message of the key with the arguments in its places. */
    public static String getMessage(String key, Object... args) {
        return IQMetadataResourceBundle.getMessageString(key, args);
    }

    /** Whether the two are both null or equal. */
    public static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Whether the two texts are both null or equal but for case. */
    public static boolean sameIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /** The part of the id after its last dot (the whole id where it has none). */
    public static String rightOfDot(String id) {
        if (id == null) return null;
        int dot = id.lastIndexOf('.');
        return dot < 0 ? id : id.substring(dot + 1);
    }

    /** The part of the id before its last dot (null where it has none). */
    public static String leftOfDot(String id) {
        if (id == null) return null;
        int dot = id.lastIndexOf('.');
        return dot < 0 ? null : id.substring(0, dot);
    }

    /** Adds to the list the values it does not hold yet. */
    public static <T> void addButNoDuplicates(List<T> list, Collection<? extends T> values) {
        if (values == null) return;
        for (T value : values) if (!list.contains(value)) list.add(value);
    }

    /** The attribute's value, or null where the element has none. */
    public static String getAttr(Element element, String name) {
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }

    public static String getAttrAndInternResult(Element element, String name) {
        String value = getAttr(element, name);
        return value == null ? null : value.intern();
    }

    public static boolean getBooleanAttr(Element element, String name, boolean defaultValue) {
        String value = getAttr(element, name);
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    public static int getIntAttr(Element element, String name, int defaultValue) {
        String value = getAttr(element, name);
        return value == null ? defaultValue : Integer.parseInt(value.trim());
    }

    /** Writes the attribute; a null value writes none. */
    public static void setAttr(Element element, String name, String value) {
        if (value == null) element.removeAttribute(name);
        else element.setAttribute(name, value);
    }

    /** Writes the attribute where the value is not empty (an empty value is the default on reading). */
    public static void setAttrWithEmptyDefault(Element element, String name, String value) {
        setAttr(element, name, value == null || value.length() == 0 ? null : value);
    }

    public static void removeAttr(Element element, String name) {
        element.removeAttribute(name);
    }

    public static void setBooleanAttr(Element element, String name, boolean value, boolean defaultValue) {
        setAttr(element, name, value == defaultValue ? null : String.valueOf(value));
    }

    public static void setIntAttr(Element element, String name, int value, int defaultValue) {
        setAttr(element, name, value == defaultValue ? null : String.valueOf(value));
    }

    /**
     * The values of a multi-valued attribute (an XML list: values apart by white space), a new list that may be changed;
     * empty where the element has no such attribute.
     */
    public static List<String> getMultiValueAttr(Element element, String name) {
        List<String> out = new java.util.ArrayList<String>();
        String value = getAttr(element, name);
        if (value != null)
            for (String each : value.trim().split("\\s+"))
                if (each.length() > 0) out.add(each);
        return out;
    }

    /** The value written always. */
    public static void setIntAttr(Element element, String name, int value) {
        setAttr(element, name, String.valueOf(value));
    }

    public static void setDoubleAttr(Element element, String name, Double value) {
        setAttr(element, name, value == null ? null : value.toString());
    }

    public static void setCharAttr(Element element, String name, Character value) {
        setAttr(element, name, value == null ? null : value.toString());
    }

    /** Writes the engine's expression type number. */
    public static void setExpressionTypeAttr(Element element, String name, int expressionType) {
        setAttr(element, name, String.valueOf(expressionType));
    }

    /** Writes the values separated by commas (none where there are none). */
    public static void setCommaSeparatedStringAttr(Element element, String name, String[] values) {
        if (values == null) {
            setAttr(element, name, null);
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) sb.append(',');
            sb.append(values[i]);
        }
        setAttr(element, name, sb.toString());
    }

    /** Writes the enumeration value's persistent form. */
    public static void setEnumAttr(Element element, String name, AbstractEnumerationObject value) {
        setAttr(element, name, value == null ? null : value.getPersistentForm());
    }

    /** Writes the enumeration value's persistent form where it is not the default. */
    public static void setEnumAttr(Element element, String name, AbstractEnumerationObject value, AbstractEnumerationObject defaultValue) {
        setEnumAttr(element, name, value == null || value.equals(defaultValue) ? null : value);
    }

    /** The first kid element of that name, or null. */
    public static Element getFirstSubelementNamed(Element parent, String name) {
        for (Node kid = parent.getFirstChild(); kid != null; kid = kid.getNextSibling()) {
            if (kid instanceof Element && name.equals(((Element) kid).getTagName())) return (Element) kid;
        }
        return null;
    }

    /** The kid element of that name, or null. */
    public static Element getSpecificKidElement(Element parent, String name) {
        return getFirstSubelementNamed(parent, name);
    }

    /** The kid elements of the element, in their order. */
    public static List<Element> getSubelements(Element parent) {
        List<Element> out = new java.util.ArrayList<Element>();
        for (Node kid = parent.getFirstChild(); kid != null; kid = kid.getNextSibling()) {
            if (kid instanceof Element) out.add((Element) kid);
        }
        return out;
    }

    public static Long getLongAttr(Element element, String name) {
        String value = getAttr(element, name);
        return value == null ? null : Long.valueOf(value.trim());
    }

    public static Double getDoubleAttr(Element element, String name) {
        String value = getAttr(element, name);
        return value == null ? null : Double.valueOf(value.trim());
    }

    /** The name of the java.sql.Types value (null where it names none). */
    public static String dataTypeToString(int sqlType) {
        for (java.lang.reflect.Field field : java.sql.Types.class.getFields()) {
            try {
                if (field.getInt(null) == sqlType) return field.getName();
            } catch (IllegalAccessException e) {
                // public constants only
            }
        }
        return null;
    }

    /** The java.sql.Types value of the name. */
    public static int dataTypeFromString(String name) {
        try {
            return java.sql.Types.class.getField(name.trim().toUpperCase(java.util.Locale.ENGLISH)).getInt(null);
        } catch (NoSuchFieldException e) {
            throw new com.ralnoro.iquery.IQueryServicesIllegalArgumentException("Not a data type: " + name);
        } catch (IllegalAccessException e) {
            throw new com.ralnoro.iquery.IQueryServicesIllegalArgumentException("Not a data type: " + name);
        }
    }

    /** Refuses an object of none of the classes. */
    public static void ensureProperArgumentType(Object object, Class<?>[] classes) {
        for (Class<?> klass : classes) if (klass.isInstance(object)) return;
        throw new com.ralnoro.iquery.IQueryServicesIllegalArgumentException(getMessageFormatter(
            "IQModelImplUtilities.ImproperObjTypeSpecified.fmt.txt", object == null ? null : object.getClass().getName()));
    }

    /** Refuses a list that holds an object of none of the classes. */
    public static void ensureProperArgumentTypes(List<?> objects, Class<?>[] classes) {
        if (objects != null) for (Object object : objects) ensureProperArgumentType(object, classes);
    }

    /** A document read from the stream. */
    public static org.w3c.dom.Document newDocument(java.io.InputStream in) throws com.ralnoro.iquery.metadata.MetadataException, java.io.IOException {
        try {
            javax.xml.parsers.DocumentBuilderFactory factory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder().parse(in);
        } catch (javax.xml.parsers.ParserConfigurationException e) {
            throw new com.ralnoro.iquery.metadata.MetadataException(e);
        } catch (org.xml.sax.SAXException e) {
            throw new com.ralnoro.iquery.metadata.MetadataException(e);
        }
    }

    /** The root element, of that name, of a new empty document. */
    public static Element newDocumentWithElementName(String name) throws com.ralnoro.iquery.metadata.MetadataException {
        try {
            org.w3c.dom.Document doc = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElement(name);
            doc.appendChild(root);
            return root;
        } catch (javax.xml.parsers.ParserConfigurationException e) {
            throw new com.ralnoro.iquery.metadata.MetadataException(e);
        }
    }

    /** The element as XML text, indented by the number of spaces a level (none for 0). */
    public static String toPrettyString(Element element, int spacesPerIndentation) {
        try {
            javax.xml.transform.Transformer transformer = javax.xml.transform.TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(javax.xml.transform.OutputKeys.OMIT_XML_DECLARATION, "yes");
            if (spacesPerIndentation > 0) {
                transformer.setOutputProperty(javax.xml.transform.OutputKeys.INDENT, "yes");
                transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", String.valueOf(spacesPerIndentation));
            }
            java.io.StringWriter out = new java.io.StringWriter();
            transformer.transform(new javax.xml.transform.dom.DOMSource(element), new javax.xml.transform.stream.StreamResult(out));
            return out.toString();
        } catch (javax.xml.transform.TransformerException e) {
            throw new com.ralnoro.iquery.IQueryServicesRuntimeException(e);
        }
    }

    // ---- members used by the query engine's persistence checks: each reaches the metadata server, which
    // is not available here
    public static com.ralnoro.services.information.metadata.MetadataInterface pathUrlToMetadataInterface(
            com.ralnoro.services.session.SessionContextInterface session, com.ralnoro.services.information.metadata.PathUrl pathUrl,
            boolean mustExist) throws com.ralnoro.iquery.metadata.MetadataException, com.ralnoro.services.ServiceException,
            java.rmi.RemoteException {
        throw new com.ralnoro.iquery.metadata.MetadataException("The metadata server is not available here: " + pathUrl);
    }

    public static com.ralnoro.services.information.MetadataServerInterface getMetadataServerAuthenticatedWith(
            com.ralnoro.services.session.SessionContextInterface session) throws com.ralnoro.iquery.metadata.MetadataException {
        throw new com.ralnoro.iquery.metadata.MetadataException("The metadata server is not available here.");
    }

    public static com.ralnoro.services.information.metadata.MetadataInterface absolutePathToMetadataInterface(
            com.ralnoro.services.session.SessionContextInterface session, String path,
            com.ralnoro.services.information.MetadataServerInterface server, boolean mustExist)
            throws com.ralnoro.iquery.metadata.MetadataException {
        throw new com.ralnoro.iquery.metadata.MetadataException("The metadata server is not available here: " + path);
    }

    // ---- members used by the localizable business objects and the data security
    /** The repository's objects of the type that the select template finds, read with the flags. */
    public static List<Object> searchRepositoryForObjectsOfTypeWithTemplate(
            com.ralnoro.services.information.RepositoryInterface repository, String type, String template, int flags)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        com.ralnoro.services.information.Filter filter = new com.ralnoro.services.information.Filter(type, null);
        filter.setOMRTemplate(template);
        filter.setOMRFlags(flags);
        return repository.search(filter);
    }

    /** A persistable copy of the texts of each locale and the default locale (null for null). */
    public static com.ralnoro.util.xmlpersist.impl.LocalizablePersistableString copyToLocalizablePersistableString(
            com.ralnoro.util.LocalizableString from) {
        if (from == null) return null;
        com.ralnoro.util.xmlpersist.impl.LocalizablePersistableString copy =
            new com.ralnoro.util.xmlpersist.impl.LocalizablePersistableString();
        for (java.util.Locale locale : from.getLocales()) copy.setText(from.getText(locale), locale);
        copy.setDefaultLocale(from.getDefaultLocale());
        return copy;
    }
}
