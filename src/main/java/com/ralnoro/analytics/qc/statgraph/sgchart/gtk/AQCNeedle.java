package com.ralnoro.analytics.qc.statgraph.sgchart.gtk;

import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.AComputeBoundingBoxAction;
import com.ralnoro.graphics.util.gtk.ATransform;
import com.ralnoro.graphics.util.gtk.Element;
import com.ralnoro.graphics.util.gtk.MissingValueException;

/**
 * Abstract base class for Needle elements.
 *
 */
public abstract class AQCNeedle extends Element
{
    
    /**
     * Subclasses must supply the transform. getBoundingBox and render are empty here, so a
     * subclass that overrides neither adds no extent and draws nothing.
     */
    protected AQCNeedle (ATransform xform) {
        super(xform);
    }

    /**
     * no bounding box contribution by default; subclasses compute their own.
     */
    protected void getBoundingBox( AComputeBoundingBoxAction bBoxAction ) throws MissingValueException {
    }

    /**
     * the render implementation depends on the context
     */
    protected void render( ABuildAction buildAction ) throws MissingValueException {
    }

}
