/*
 * Provides the GL-channel block type on top of AQCBlock, handing its transform to the parent
 * constructor and exposing a render entry point that takes a build action and may throw
 * MissingValueException.
 */
package com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl;

import com.ralnoro.analytics.qc.statgraph.sgchart.gtk.AQCBlock;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.ATransform;
import com.ralnoro.graphics.util.gtk.MissingValueException;

public class QCBlock extends AQCBlock {

    protected QCBlock(ATransform transform) {
        super(transform);
    }

    private void drawBlock(Channel ch,double aReferenceLine, double aReferencePoint){

    }

    public void render(ABuildAction buildAction) throws MissingValueException {

    }
}
