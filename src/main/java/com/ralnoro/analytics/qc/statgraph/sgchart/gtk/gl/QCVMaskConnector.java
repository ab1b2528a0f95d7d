/*
 * Draws the polylines of V-mask limit groups through a GL channel, either as outlines or as filled
 * polygons. renderPolylineGroup copies each group's stipple, width and colors into fields, then
 * sends each non-empty band to drawFilled or drawPolyline. Those methods trim leading and trailing
 * missing Y values with stripMissing and emit the remaining vertices. Once setDegenerate has been
 * called, both draw methods ignore the band and draw a vertical shape at the mapped x across the
 * frame instead, so setFrame and setDegenerate must both come before rendering in that mode.
 */
package com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl;

import com.ralnoro.analytics.qc.statgraph.sgchart.gtk.AQCLimitsConnector;
import com.ralnoro.analytics.qc.statgraph.sgchart.util.BBox;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.BooleanProperty;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.FilledLineConnector;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.gl.BuildAction;
import com.ralnoro.graphics.util.gtk.gl.Transform;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Vector;

public class QCVMaskConnector extends AQCLimitsConnector {

    protected Color myColor = ColorProperty.getDefaultColor();
    protected Color myFillColor = ColorProperty.getDefaultColor();
    protected float myLineWidth;

    /**
     * Set only by setDegenerate and never cleared in this class, so every later band is drawn in
     * degenerate mode.
     */
    private boolean degenerate;
    /**
     * Supplies the vertical extent (ULY to LRY) and, for fills, the left edge ULX of the
     * degenerate shape; it is null until setFrame is called.
     */
    private BBox frame = null;
    /**
     * Position in data units; xMapper converts it to drawing coordinates at draw time.
     */
    private double degenerateX;
    private ContinuousRangeToNumericMapper xMapper = null;

    /**
     * When false, stripMissing never reads a Y value and so trims nothing from a band.
     */
    public final BooleanProperty lineOn=new BooleanProperty(this, true);

    protected boolean SVGRender;

    public QCVMaskConnector() {
        super(new Transform());
        degenerate = false;
        multipleGroup=true;
        SVGRender=false;
    }

    public void setSVGRender(boolean SVG){
        SVGRender=SVG;
    }
    public boolean isSVGRender(){
        return(SVGRender);
    }


    private void drawFilled(ABuildAction buildAction, Vector aBand){
        BuildAction ba = BuildAction.castBuildAction(buildAction);
        Vec3d v;
        Channel channel = ba.getChannel();
        ArrayList<Vec3d> vertices = new ArrayList<>();
        double adj=SVGRender? 0.0:1.0;
        // Degenerate fill: a quad between the vertical line at the mapped x and the frame's left
        // edge, spanning the frame's full height.
        if (degenerate) {
            channel.glPolygonMode(3);
            channel.glBegin(2);
            channel.glNormal(0.0, 0.0, 1.0);
            double x = xMapper.getValue(degenerateX);
            channel.glVertex(x, frame.getULY(), 0.0);
            channel.glVertex(x, frame.getLRY(), 0.0);

            x = frame.getULX();
            channel.glVertex(x, frame.getLRY(), 0.0);
            channel.glVertex(x, frame.getULY(), 0.0);
            channel.glEnd();
        } else {
            // The trimmed range is [indexInit, indexTerm); interior vertices that still throw
            // MissingValueException are dropped, so the polygon joins their neighbours directly.
            int indexInit = stripMissing(aBand, true);   // stripping leading missing
            int indexTerm = stripMissing(aBand, false);  // stripping trailing missing
            for (int j=indexInit; j<indexTerm; j++) {
                int index = (Integer) aBand.elementAt(j);
                try {
                    double x = pointX.getValue(index);
                    double y = pointY.getValue(index);
                    double z = pointZ.getValue(index);
                    v = new Vec3d(x, y, z);
                    vertices.add(v);
                }
                catch (MissingValueException mve) {
                    // skip Missing vertices
                }
            }
            int n = (vertices==null) ? 0 : vertices.size();
            // A band with no usable vertex emits nothing rather than an empty begin/end pair.
            if (n >0) {
                channel.glPolygonMode(3);
                channel.glBegin(2);

                channel.glNormal(0.0, 0.0, 1.0);
                for (int i = 0; i < n; i++) {
                    v = vertices.get(i);
                    channel.glVertex(v.x, v.y, v.z);
                }
                channel.glEnd();
            }
        }
    }

    /*
     * Returns the index of the first non-missing Y value (min) or one past the last non-missing Y value (!min),
     * so that leading and trailing missing values are stripped from the band.
    */
    private int stripMissing(Vector aBand, boolean min){
        // Example: in a band of 5 indices whose Y is missing at positions 0 and 4, the leading
        // scan returns 1 and the trailing scan returns 4. If every Y is missing, rc keeps its
        // default of 0 or the band size, so nothing is trimmed and the callers' catch drops each
        // vertex.
        int intersectionCount = aBand.size();
        int rc = min ? 0 : intersectionCount;

        boolean ignore=false;
        if(ignore)
            return rc;

        // y is declared outside the loop, but the loop breaks at the first non-NaN value, so a
        // value from an earlier position is never taken as a match. A NaN returned without an
        // exception also counts as missing.
        double y=Double.NaN;

        for (int i=0;  i<intersectionCount; i++) {
            int k = min ? i : intersectionCount -(i+1);
            int index = (Integer) aBand.elementAt(k);
            if(lineOn.getValue()) {
                try{
                    y=pointY.getValue(index);
                }catch(MissingValueException mve){
                    // skip missing
                }
            }
            if(!Double.isNaN(y)) {
                // The leading scan returns the position itself, and the trailing scan returns one
                // past it, which gives an exclusive end.
                rc =  min ? k: k+1;
                break;
            }
        }
        return rc;
    }

    private void drawPolyline(ABuildAction buildAction, Vector aBand){

        BuildAction ba = BuildAction.castBuildAction(buildAction);
        Vec3d v;
        Channel channel = ba.getChannel();
        ArrayList<Vec3d> vertices = new ArrayList<>();
        double adj=SVGRender?0.0:1.0;
        // Degenerate line: a single vertical segment at the mapped x from the frame's upper Y to
        // its lower Y.
        if (degenerate) {
            channel.glBegin(1);
            channel.glNormal(0.0, 0.0, 1.0);
            double x = xMapper.getValue(degenerateX);
            channel.glVertex(x, frame.getULY(), 0.0);
            channel.glVertex(x, frame.getLRY(), 0.0);
            channel.glEnd();
        } else {
            int indexInit = stripMissing(aBand, true);   // stripping leading missing
            int indexTerm = stripMissing(aBand, false);  // stripping trailing missing
            for (int j=indexInit; j<indexTerm; j++) {
                int index = (Integer) aBand.elementAt(j);
                try {
                    double x = pointX.getValue(index);
                    double y = pointY.getValue(index);
                    double z = pointZ.getValue(index);
                    v = new Vec3d(x, y, z);
                    vertices.add(v);
                }
                catch (MissingValueException mve) {
                    // skip Missing vertices
                }
            }
            int n = (vertices==null) ? 0 : vertices.size();
            if (n >0) {
                channel.glBegin(1);
                channel.glNormal(0.0, 0.0, 1.0);

                for (int i = 0; i < n; i++) {
                    v = vertices.get(i);
                    channel.glVertex(v.x, v.y, v.z);
                }
                channel.glEnd();
            }
        }
    }

    /**
     * @param fillOn indicates whether the polylines of this group are drawn filled or as lines.
     */
    protected void renderPolylineGroup(ABuildAction buildAction, FilledLineConnector.PolylineGroup group, boolean fillOn) {
        int polyLineCount = group.getPolylineCount();
        if (polyLineCount<=0) {
            return;
        }

        // The style fields are overwritten for each group, so afterwards they hold the values of
        // the group drawn last.
        stipplePattern = group.getStipplePattern();

        stippleFactor = group.getStippleFactor();
        myLineWidth = (float) group.getLineWidth();
        myColor = group.getLineColor();
        myFillColor = group.getFillColor();

        for (int i=0; i<polyLineCount; i++) {
            Vector band = group.getPolyline(i);
            if (band != null) {
                int intersectionCount = band.size();
                // Null and empty bands are skipped, so the draw methods always get at least one
                // index.
                if (intersectionCount<1) {
                    continue;
                }
                // Every band of a group is drawn in the same mode, chosen by fillOn.
                if(fillOn)
                    drawFilled(buildAction, band);
                else
                    drawPolyline(buildAction,band);
            }
        }
    }

    /**
     * Switches this connector into degenerate mode for all later draws; the mapper is used only
     * there and must be non-null by then.
     */
    public void setDegenerate(double d, ContinuousRangeToNumericMapper xMapper) {
        degenerate = true;
        degenerateX = d;
        this.xMapper = xMapper;
    }

    /**
     * The frame is read only by the degenerate branches of the two draw methods.
     */
    public void setFrame(BBox bbox) {
        frame = bbox;
    }

}
