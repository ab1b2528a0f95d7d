/*
 * Declares a series view built on a fresh GL Transform. Its render override has an empty body and
 * does not call AQCSeries, so no drawing happens here.
 */
package com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl;

import com.ralnoro.analytics.qc.statgraph.sgchart.gtk.AQCSeries;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.gl.Transform;

public class QCSeries extends AQCSeries {
    public QCSeries() {
        super(new Transform());
    }

    private void drawSeries(Channel ch, double xCenter, double yCenter) {
    }

    @Override
    public void render(ABuildAction buildAction) throws MissingValueException {
    }

}
