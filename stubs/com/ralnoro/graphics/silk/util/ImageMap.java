/* Stand-in for the platform's HTML image map writer (com.ralnoro.graphics.silk.util.ImageMap), HAND
 * written: a named map element; the stand-in records no link areas. */
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.xml.parsers.ParserUtils;

import java.awt.Component;
import java.util.Hashtable;

import org.w3c.dom.Element;

public class ImageMap {
    private final String name;

    public ImageMap() { this("SILK_IMAGE_MAP"); }

    public ImageMap(String name) { this.name = name; }

    public static ImageMap generateImageMap(Component c, int x, int y, String name) { return new ImageMap(name); }

    public Element getHTML() {
        Element map = ParserUtils.newElement(new Hashtable(), "map");
        map.setAttribute("name", name);
        return map;
    }
}
