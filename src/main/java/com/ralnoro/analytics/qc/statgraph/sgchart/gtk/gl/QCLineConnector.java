/*
 * Draws 2D quality-control lines by walking the per-group polylines inherited from LineConnector
 * and sending one vertex for each observation index in every polyline. render decides whether the
 * current value index lies inside the optional subgroup bounds. renderGroup then applies each
 * group's attributes and colour, and drawPolyline reads the point coordinates and sends them to
 * the channel. The groupColor field carries the colour from renderGroup to drawPolyline, so the
 * two must run in that order for each polyline.
 */
package com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl;

import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.FilledLineConnector;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.gl.BuildAction;
import com.ralnoro.graphics.util.gtk.gl.LineConnector;

import java.awt.Color;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class QCLineConnector extends LineConnector {

    public final NumericProperty pointUCL = new NumericProperty(this, true);
    public final NumericProperty pointLCL = new NumericProperty(this, true);
    public final NumericProperty runsTestIndex = new NumericProperty(this, true);
    /**
     * -1 means no bound on that side; otherwise render compares the value index against these
     * bounds inclusively.
     */
    protected int igrpLower = -1;
    protected int igrpUpper = -1;
    protected int drawAttr = 0;
    /**
     * Set by renderGroup for each polyline just before drawPolyline reads it, so it always
     * reflects the polyline being drawn.
     */
    protected Color groupColor;

    public QCLineConnector() {
	super();
    }

    public void setLowerSubgrpIndex(int i) {
	igrpLower = i;
    }

    public void setUpperSubgrpIndex(int i) {
	igrpUpper = i;
    }

    /**
     * render: If defined, use range of obs for line, else use entire group of observations
     *
     */
    public void render(ABuildAction buildAction) throws MissingValueException {

	BuildAction ba = BuildAction.castBuildAction(buildAction);
	Channel ch = ba.getChannel();

	int index = ba.getValueIndex();

	// With igrpLower 3 and igrpUpper 7, index 5 draws while 2 and 8 return without drawing, unless
	// multipleGroup is set, which bypasses both bounds.
	if (igrpLower == -1 || multipleGroup || index >= igrpLower) {
	    if (igrpUpper == -1 || multipleGroup || index <= igrpUpper) {

		// Any nonzero depth length counts as 3D, and then nothing is drawn.
		boolean is3d = depth.length() > 0.0;

		if (is3d) {
		    return;
		}

		Collection groups = perGroupPolylines.values();

		FilledLineConnector.PolylineGroup group;
		Iterator iter = groups.iterator();
		ch.glPushAttrib(0);

		while (iter.hasNext()) {

		    group = (FilledLineConnector.PolylineGroup) iter.next();

		    // Empty groups are skipped, so their draw attributes are never applied to the channel.
		    if (group.getPolylineCount() <= 0) {
			continue;
		    }

		    renderGroup(buildAction, group);

		}

		ch.glPopAttrib();

	    }
	}
    }

    private void renderGroup(ABuildAction buildAction, FilledLineConnector.PolylineGroup group) {
	BuildAction ba = BuildAction.castBuildAction(buildAction);
	Channel channel = ba.getChannel();

	group.setDrawAttributes(channel);

	// Cap and join styles apply to every polyline in the group and are set back to 0 after the
	// loop.
	channel.lineCapStyle(1);
	channel.setLineJoinStyle(2);

	int polyLineCount = group.getPolylineCount();
	Vector line = null;

	for (int i = 0; i < polyLineCount; i++) {

	    line = group.getPolyline(i);
	    // A highlighted group draws in its highlight colour, otherwise in its line colour.
	    groupColor = group.isHighlightOn() ? group.getHighlightColor() : group.getLineColor();

	    // At least two indexes are needed to form a segment; null or single-point polylines are
	    // skipped.
	    if (line != null && line.size() > 1) {
		drawPolyline(channel, line, ba.isUseNameStack());
	    }
	}

	channel.lineCapStyle(0);
	channel.setLineJoinStyle(0);
    }

    private void drawPolyline(Channel channel, Vector aLine, boolean useNameStack) {
	Vec3d v1 = new Vec3d();
	int intersectionCount = aLine.size();

	// The vertex buffer is sized to this polyline's point count, then set back to 10 when drawing
	// ends.
	channel.setVertexBufferReallocationSize(intersectionCount);
	// For picking, the selectable geometry path is used instead, and groupColor is not applied
	// here.
	if (useNameStack) {
	    drawSelectableGeometryForGroup(channel, aLine);
	} else {

	    channel.glBegin(1);
	    channel.glColor(groupColor);

	    for (int j = 0; j < intersectionCount; j++) {

		int index1;

		// Each element is an Integer observation index into pointX, pointY and pointZ.
		index1 = ((Integer) aLine.elementAt(j)).intValue();

		// If any coordinate of an observation is missing, only that vertex is dropped and the loop
		// continues with the next index.
		try {

		    v1.x = pointX.getValue(index1);
		    v1.y = pointY.getValue(index1);
		    v1.z = pointZ.getValue(index1);

		    channel.glVertex(v1.x, v1.y, v1.z);
		} catch (MissingValueException mve) {
		}
	    }

	    channel.glEnd();
	}
	channel.setVertexBufferReallocationSize(10);
    }

}
