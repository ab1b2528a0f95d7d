package com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl;

import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

/**
 * Raster label with a static drawing helper. The bounds start as NaN, so any comparison against
 * them is false until they are assigned.
 */
public class QCRasterLabel extends RasterLabel {
    /**
    * Minimum x bound.
    */
    double xmin = Double.NaN;
    /**
    * Maximum x bound.
    */
    double xmax = Double.NaN;
    /**
    * Minimum y bound.
    */
    double ymin = Double.NaN;
    /**
    * Maximum y bound.
    */
    double ymax = Double.NaN;

    /**
     * Draw anchored text label at the given position.
     * <p>
     * The shadow is enabled or disabled according to the given flag, and the
     * channel's raster background settings are temporarily replaced by the given
     * ones and restored after the text has been drawn.
     */
    public static void drawRasterLabel(final Channel ch,  //the channel
        final String   text,     //the label text
        final Color    color,    //the label color
        final double   angle,    //angle
        final int      justification, //horizontal justification
        final int      anchor,        //vertical justification
        final boolean  fit,
        final boolean  rectFlag,
        final double   padFrac,
        final double   limit,
        final Font     font,          //label font
        final Color    fcolor,        //background color
        final Color    bcolor,        //background edge color
        final Insets   insets,        //background pad
        final boolean  shadowFlag,    //apply shadow to this label?
        final Color    shadowColor,
        final int      shadowXOffset,
        final int      shadowYOffset,
        final double   x,
        final double   y,
        final double   z,
        final boolean  pushbatt) {
        // The attribute push is paired with the pop in the finally block, so the attribute stack
        // stays balanced even if drawing throws.
        try {
            ch.glPushAttrib(0);

            if (shadowFlag) {
                ch.glEnable(11);
                ch.setShadowColor(shadowColor);
                ch.setShadowOffset(shadowXOffset, shadowYOffset);
            } else {
                // Disabled explicitly when the flag is off, so a shadow left enabled by an earlier
                // label does not carry over.
                ch.glDisable(11);
            }

            // Set justification
            ch.glAlignment(justification, anchor);

            // Set text color
            ch.glColor(color);

            // Store current raster settings in order to temporarily change them
            Color prevRasterBgColor = ch.getRasterBackgroundColor();
            // Saved before the setters below so they can be put back after this one label, leaving
            // other labels on the channel unaffected.
            Color prevRasterBgEdgeColor = ch.getRasterBackgroundEdgeColor();
            Insets prevRasterBgPad = ch.getRasterBackgroundPad();

            ch.setKeepOrginalAlignments(pushbatt);
            ch.setRasterBackgroundColor(fcolor);
            ch.setRasterBackgroundEdgeColor(bcolor);
            ch.setRasterBackgroundPad(insets);

            // The angle is rounded to the nearest int, e.g. 44.6 becomes 45.
            ch.gl2DText(text, x, y, z, (int)Math.round(angle));

            // Restore previous raster settings
            ch.setRasterBackgroundColor(prevRasterBgColor);
            ch.setRasterBackgroundEdgeColor(prevRasterBgEdgeColor);
            ch.setRasterBackgroundPad(prevRasterBgPad);
            // Reset to false rather than to its earlier value, so pushbatt only affects this call.
            ch.setKeepOrginalAlignments(false);
            
            if (shadowFlag) {
                ch.glDisable(11);
            }
        } finally {
            ch.glPopAttrib();
        }
    }

}
