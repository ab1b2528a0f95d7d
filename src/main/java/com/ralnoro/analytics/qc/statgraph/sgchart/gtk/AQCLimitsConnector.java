package com.ralnoro.analytics.qc.statgraph.sgchart.gtk;

import com.ralnoro.graphics.util.BoundingBox;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gtk.AComputeBoundingBoxAction;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.ATransform;
import com.ralnoro.graphics.util.gtk.FilledLineConnector;
import com.ralnoro.graphics.util.gtk.MissingValueException;

/**
 * The AQCLimitsConnector draws a filled line between points, with a fill color specified over
 * a range of values
 * Note that the class takes an array of points and draws the connecting line.  It does 
 *  not handle breaks between sets of points.  When such capability is required, the class should
 *  handle subsets of points for each connected line.
 *
 */

public abstract class AQCLimitsConnector extends FilledLineConnector{

    /**
     * The caller supplies the transform. The class joins a single run of points; a break in the
     * line needs a separate instance for each run.
     */
    public AQCLimitsConnector (ATransform xform) {
        super(xform);
    }
    
    @Override
    public void init (AInitAction initAction) {
        super.init(initAction);
        // The begin point is reset to NaN on every init, so coordinates from an earlier pass do
        // not carry into this one.
        beginPointX = Double.NaN;
        beginPointY = Double.NaN;
        beginPointZ = Double.NaN;
    }
    
    /**
     * Enlarge the bounding box to contain the point at the current value index
     */
    @Override
    public void getBoundingBox( AComputeBoundingBoxAction bBoxAction ) {
        int i = bBoxAction.getValueIndex() ;
        // pt1 belongs to the action and is overwritten for each point, so keep no reference to it
        // after this call.
        Vec3d locMin =  bBoxAction.pt1;
       try {
           // get accurate bounding box data points
            locMin.x = pointX.getValue(i);
            locMin.y = pointY.getValue(i);
            locMin.z = pointZ.getValue(i);
            // The union runs only when all three coordinates were read. A point missing any one
            // axis adds no extent, but the axes read before it stay in pt1.
            BoundingBox boundingBox = bBoxAction.getElementBoundingBox() ;
            boundingBox.union( locMin );
       }
        catch (MissingValueException mve ) {
            // missing value exception is thrown, skip this point
        }
    }

    
  }
