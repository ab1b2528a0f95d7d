/*
 * Holds one styled range for StylizedText.buildJ2D: the begin and end indices, the attribute kind,
 * and a value string.
 */
package com.ralnoro.analytics.qc.graphics.shewhart;

import java.awt.font.TextAttribute;

public class UniCodeElement 
{
    public int[] index = new int[2];
    public TextAttribute attr;
    public String value;

    public UniCodeElement(int i, int j, TextAttribute ta, String tv) 
    {
        index[0] = i;
        index[1] = j;
        attr = ta;
        value = tv;
    }
}
