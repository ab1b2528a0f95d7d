/*
 * Base for fixed 15-by-15 pixel icons drawn in the look-and-feel's textHighlight color, which is
 * read when each instance is created; subclasses do the painting. Three shared instances are
 * created at class initialization and used as constants.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.exview;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;

public abstract class ExpandCollapseIcon implements Icon {
    
    public final static ExpandCollapseIcon COLLAPSE_ICON = new CollapseIcon();
    public final static ExpandCollapseIcon EXPAND_ICON = new ExpandIcon();
    public final static ExpandCollapseIcon DUMMY_ICON = new DummyIcon();
    
    protected int _width = 15;
    protected int _height = 15;
    
    protected Color iconColor = UIManager.getColor("textHighlight");
    
    public abstract void paintIcon(Component c, Graphics g, int x, int y);
    
    public int getIconWidth() {
        
        return _width;
    }

    public int getIconHeight() {
        
        return _height;
    }

}
