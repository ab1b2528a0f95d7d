/* Stand-in for the platform's parser registry (com.ralnoro.graphics.silk.xml.SILKParserFactory), HAND
 * written: maps an XML element name to the class that parses it, and a chart class back to its element. */
package com.ralnoro.graphics.silk.xml;

import java.util.HashMap;
import java.util.Map;

public class SILKParserFactory {
    private static final Map<String, String> PARSERS = new HashMap<String, String>();
    private static final Map<String, String> REVERSE = new HashMap<String, String>();

    public SILKParserFactory() { }

    public static void addToParserLookup(String element, String parserClass) { PARSERS.put(element, parserClass); }

    public static void addToReverseParserLookup(String chartClass, String element) { REVERSE.put(chartClass, element); }

    public static String getParserClass(String element) { return PARSERS.get(element); }

    public static String getElementName(String chartClass) { return REVERSE.get(chartClass); }
}
