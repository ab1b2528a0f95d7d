package com.ralnoro.analytics.simulation.persistence;

import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * XMLDecoder for model and compound block documents. The document is read whole and checked
 * before it is decoded: it may hold only the elements XMLEncoder writes, name only simulation
 * classes and the JDK classes of model files, and call only the collection, enum and field methods
 * the encoder writes (a Rectangle is written through getField and set). Any other document is refused with an IOException before anything in it is
 * built or called.
 */
public class ModelDecoder extends XMLDecoder {

    private static final Set<String> ELEMENTS = Set.of("java", "object", "void", "array", "class", "null",
            "string", "char", "byte", "short", "int", "long", "float", "double", "boolean");

    private static final Set<String> METHODS = Set.of("put", "add", "get", "set", "remove", "clear", "valueOf",
            "getField");

    private static final Set<String> JDK_CLASSES = Set.of("java.beans.XMLDecoder", "java.lang.Object",
            "java.lang.String", "java.lang.Enum", "java.lang.Boolean", "java.lang.Character", "java.lang.Byte",
            "java.lang.Short", "java.lang.Integer", "java.lang.Long", "java.lang.Float", "java.lang.Double",
            "java.util.ArrayList", "java.util.LinkedList", "java.util.Vector", "java.util.HashMap",
            "java.util.LinkedHashMap", "java.awt.Rectangle",
            "boolean", "char", "byte", "short", "int", "long", "float", "double");

    public ModelDecoder(InputStream in) throws IOException {
        super(checked(in));
    }

    private static InputStream checked(InputStream in) throws IOException {
        byte[] doc = in.readAllBytes();
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // the decoder would read an external entity that this check does not see
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            factory.newSAXParser().parse(new ByteArrayInputStream(doc), new DefaultHandler() {
                private StringBuilder className;

                public void startElement(String uri, String localName, String name, Attributes attributes)
                        throws SAXException {
                    // nothing nests in <class>: the decoder would add it to the class name
                    check(className == null && ELEMENTS.contains(name), name);
                    String type = attributes.getValue("class");
                    check(type == null || isAllowed(type), type);
                    String method = attributes.getValue("method");
                    check(method == null || METHODS.contains(method), method);
                    className = name.equals("class") ? new StringBuilder() : null;
                }

                public void characters(char[] ch, int start, int length) {
                    if (className != null) {
                        className.append(ch, start, length);
                    }
                }

                public void endElement(String uri, String localName, String name) throws SAXException {
                    if (className != null) {
                        check(isAllowed(className.toString()), className);
                    }
                    className = null;
                }
            });
        } catch (ParserConfigurationException | SAXException ex) {
            throw new IOException(ex.getMessage(), ex);
        }
        return new ByteArrayInputStream(doc);
    }

    private static void check(boolean isAllowed, Object name) throws SAXException {
        if (!isAllowed) {
            throw new SAXException("not allowed in a model file: " + name);
        }
    }

    private static boolean isAllowed(String name) {
        if (name.startsWith("[")) {
            String component = name.replaceFirst("^\\[+", "");
            return component.length() == 1 || component.startsWith("L") && component.endsWith(";")
                    && isAllowed(component.substring(1, component.length() - 1));
        }
        return name.startsWith("com.ralnoro.analytics.simulation.") || JDK_CLASSES.contains(name);
    }
}
