/* Stand-in for the platform's chart footnotes (com.ralnoro.graphics.silk.util.Footnote), HAND written:
 * drawn like titles, at the bottom. */
package com.ralnoro.graphics.silk.util;

public class Footnote extends Title {
    public Footnote() {
        for (TextLine l : lines) l.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    }

    public Object getFootnote(int i) { return getTitle(i); }
    public void setFootnote(int i, Object text) { setTitle(i, text); }
}
