package com.ralnoro.analytics.risk.erm.portal;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The portal updater's helpers: its output (plain, verbose, metadata requests and replies,
 * warnings), text and XML templates with their {TOKEN} replacements, the attributes and child
 * elements of its settings' XML, and the files it reads.
 */
final class Utils {

    private static boolean _verbose = false;
    private static boolean _verboseMetadata = false;
    private static int _omrIDRefCount = 0;

    private Utils() {
    }

    static void provideVerboseOutput(boolean verbose) {
        _verbose = verbose;
    }

    static void provideVerboseMetadataOutput(boolean verbose) {
        _verboseMetadata = verbose;
    }

    static void println(String text) {
        System.out.println(text);
    }

    static void verbose(String text) {
        if (_verbose) println(text);
    }

    static void verboseMetadata(String text) {
        if (_verboseMetadata) println(text);
    }

    static void warning(String text) {
        println("WARNING: " + text);
    }

    /** The text with every occurrence of find replaced by replacement, taken literally. */
    static String replaceAll(String text, String find, String replacement) {
        return text.replace(find, replacement == null ? "" : replacement);
    }

    /** As replaceAll, with the replacement encoded as XML content. */
    static String replaceAllWithinXML(String text, String find, String replacement) {
        return replaceAll(text, find, encodeXMLContent(replacement));
    }

    static String encodeXMLContent(String text) {
        if (text == null) return "";
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&apos;"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /** A new symbolic id by which an object added in one metadata request is referred to. */
    static synchronized String newOMRIDRef() {
        return "$ref" + (++_omrIDRefCount);
    }

    /** The text of a template that stands beside this class (e.g. OMRGeneralTemplates/addPropertySet.xml). */
    static String getTemplateResource(String path) {
        InputStream in = Utils.class.getResourceAsStream(path);
        if (in == null) throw new IllegalStateException("No template " + path);
        try (Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    static String textFileToString(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The text of the file, or null when it cannot be read. */
    static String forgivingTextFileToString(File file) {
        try {
            return file == null ? null : new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    static Document xmlParse(String xml) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalArgumentException("Not XML: " + e.getMessage(), e);
        }
    }

    static Document newDocument(String xml) {
        return xmlParse(xml);
    }

    /** The attribute's value, or null when the element has no such attribute. */
    static String getAttr(Element element, String name) {
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }

    static String getAttr(Element element, String name, String defaultValue) {
        String value = getAttr(element, name);
        return value == null ? defaultValue : value;
    }

    static String getRequiredAttr(Element element, String name) {
        String value = getAttr(element, name);
        if (value == null)
            throw new IllegalArgumentException("The element " + element.getTagName() + " has no attribute " + name);
        return value;
    }

    static int getIntAttr(Element element, String name, int defaultValue) {
        String value = getAttr(element, name);
        return value == null ? defaultValue : Integer.parseInt(value.trim());
    }

    static int getRequiredIntAttr(Element element, String name) {
        return Integer.parseInt(getRequiredAttr(element, name).trim());
    }

    static boolean getBooleanAttr(Element element, String name, boolean defaultValue) {
        String value = getAttr(element, name);
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    /** The child elements of the element, in order. */
    static List<Element> getSubelements(Element element) {
        return nodeListToElementList(element.getChildNodes());
    }

    /** The child elements of the element with the tag name, in order. */
    static List<Element> getSubelementsNamed(Element element, String tagName) {
        List<Element> out = new ArrayList<Element>();
        for (Element child : getSubelements(element))
            if (child.getTagName().equals(tagName)) out.add(child);
        return out;
    }

    /** The elements of the node list (other nodes are left out). */
    static List<Element> nodeListToElementList(NodeList nodes) {
        List<Element> out = new ArrayList<Element>();
        for (int i = 0; i < nodes.getLength(); i++)
            if (nodes.item(i) instanceof Element) out.add((Element) nodes.item(i));
        return out;
    }

    static List<Node> nodeListToNodeList(NodeList nodes) {
        List<Node> out = new ArrayList<Node>();
        for (int i = 0; i < nodes.getLength(); i++)
            out.add(nodes.item(i));
        return out;
    }

    /** The names of a that are also in b, case ignored, in the order of a. */
    static List<String> intersectCaseInsensitive(List<String> a, List<String> b) {
        List<String> out = new ArrayList<String>();
        for (String s : a)
            for (String t : b)
                if (s.equalsIgnoreCase(t)) {
                    out.add(s);
                    break;
                }
        return out;
    }
}
