/*
 * Declares a scatter view that hands its transform to AQCScatter. Both render and drawScatter have
 * empty bodies, so rendering this view through a build action issues no GL calls.
 */
package com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl;

import com.ralnoro.analytics.qc.statgraph.sgchart.gtk.AQCScatter;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.ATransform;
import com.ralnoro.graphics.util.gtk.MissingValueException;

public class QCScatter extends AQCScatter {
    /**
     * Constructs a QCScatter with the given transform.
     */
    protected QCScatter(final ATransform transform) {
        super(transform);
    }

    private void drawScatter(Channel ch, double xCenter, double yCenter) {
    }

    /**
     * Overrides the inherited render without calling it, so nothing from AQCScatter is drawn
     * either.
     */
    @Override
    public void render(ABuildAction buildAction) throws MissingValueException
    {
    }
}
