// Stand-in for the platform's code editor (com.ralnoro.editor.ElementAttributeMap): the attributes a code editor
// pane shows its text with; here the font.
package com.ralnoro.editor;

import java.awt.Font;
import java.util.HashMap;

public class ElementAttributeMap extends HashMap<String, Object> {
    private static final long serialVersionUID = 1L;

    public void addFontAttributes(Font font) { put("font", font); }

    /** The font set last (the default monospaced font before any). */
    public Font getFontAttributes() {
        Object f = get("font");
        return f instanceof Font ? (Font) f : new Font(Font.MONOSPACED, Font.PLAIN, 12);
    }
}
