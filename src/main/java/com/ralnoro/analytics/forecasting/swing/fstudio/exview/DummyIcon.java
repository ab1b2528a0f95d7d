/*
 * Invisible icon: it paints nothing but keeps the inherited 15×15 size, so it still reserves space
 * on a button.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.exview;

import java.awt.Component;
import java.awt.Graphics;

public class DummyIcon extends ExpandCollapseIcon {

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        
        return;
    }
}
