/* Stand-in for the platform's element parser type (com.ralnoro.graphics.silk.interfaces.ElementParserInterface),
 * HAND written: a parser turns one XML element into an object, registering it in the parse context. */
package com.ralnoro.graphics.silk.interfaces;

import java.util.Hashtable;

import org.w3c.dom.Element;

public interface ElementParserInterface {
    Object getFromXML(Hashtable context, Element e, Object instance);
}
