/*
 * Checks that the component drawing one row of a multi-line label takes the font and foreground
 * colour that were set on the label after it was built.
 */
package com.ralnoro.analytics.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import org.junit.jupiter.api.Test;

class JMultiLineLabelTest
{
    /** The rows are measured and painted in the label's own font and colour. */
    @Test
    void rowsTakeTheLabelsFontAndColour()
    {
        JMultiLineLabel label = new JMultiLineLabel("a");
        Font font = new Font(Font.SERIF, Font.BOLD, 30);
        label.setFont(font);
        label.setForeground(Color.RED);

        // Only the label and the row text matter to these assertions; the null and 0 arguments are
        // passed as they stand.
        Component row = label.getLabelLineRenderer().getLabelLineRendererComponent(label, null, "a", 0);

        assertEquals(font, row.getFont());
        assertEquals(Color.RED, row.getForeground());
    }
}
