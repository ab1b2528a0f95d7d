/*
 * Abstract base element whose bounding-box and render hooks both do nothing, so a subclass that
 * neither grows the box nor draws needs no override.
 */
package com.ralnoro.analytics.qc.statgraph.sgchart.gtk;

import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.AComputeBoundingBoxAction;
import com.ralnoro.graphics.util.gtk.ATransform;
import com.ralnoro.graphics.util.gtk.Element;
import com.ralnoro.graphics.util.gtk.MissingValueException;

public abstract class AQCSeries  extends Element {

    public AQCSeries (ATransform xform) {
        super(xform);
    }


    public void getBoundingBox( AComputeBoundingBoxAction bBoxAction ) throws MissingValueException {
    }

    protected void render( ABuildAction buildAction ) throws MissingValueException {
    }

}
