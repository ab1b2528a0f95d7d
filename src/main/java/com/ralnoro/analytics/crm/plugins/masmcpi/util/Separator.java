/*
 * Draws an etched horizontal rule across the parent's width minus 8 pixels: a dark gray line at
 * y=2 above a white line at y=3.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

/**
 * Utility class to draw a line between components.
 */

public class Separator extends Component{
    public Separator(){
        setBackground(Color.red);
    }
    public void paint( Graphics g ){
        g.setColor( Color.darkGray );
        g.drawLine(0, 2, getParent().getWidth()-8, 2);
        g.setColor( Color.white );
        g.drawLine(0, 3, getParent().getWidth()-8, 3);
    }
}
