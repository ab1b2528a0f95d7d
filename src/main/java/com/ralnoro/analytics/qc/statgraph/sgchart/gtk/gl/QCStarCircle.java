package com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl;

import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.BooleanProperty;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.gl.BuildAction;
import com.ralnoro.graphics.util.gtk.gl.Circle;

/**
 * Reference circle that is skipped outside its subgroup bounds or while the static drawCircle flag
 * is false.
 */
public class QCStarCircle extends Circle {
    /**
     * Property for turning the circles on or off.
     */
    public final BooleanProperty circlesOn = new BooleanProperty(this, true);
    /**
     * Lower bounds for visibility of this circle.
     */
    protected int igrpLower = -1;
    /**
     * Upper bounds for visibility of this circle.
     */
    protected int igrpUpper = -1;
    /**
     * Flag to determine if the circle will be visible at render time.
     */
    public static boolean drawCircle = true;
    /**
     * Set the lower subgroup bounds.
     */
    public void setLowerSubgrpIndex(int i)
    {
        this.igrpLower = i;
    }

    /**
     * Set the upper subgroup bounds.
     */
    public void setUpperSubgrpIndex(int i)
    {
        this.igrpUpper = i;
    }

    /**
     * Render this starburst reference circle.
     */
    @Override
    public void render(ABuildAction buildAction) throws MissingValueException
    {
        BuildAction ba = BuildAction.castBuildAction(buildAction);
        ba.getChannel();
        int index = ba.getValueIndex();

        // -1 disables a bound. With lower 3 and upper -1, the circle renders for index 3 and every
        // index above it.
        if (igrpLower != -1) { if ( index < igrpLower ) return; }
        if (igrpUpper != -1) { if ( index > igrpUpper ) return; }

        // drawCircle is static, so turning it off hides the reference circles of every
        // QCStarCircle at once.
        if (drawCircle) {
            super.render(buildAction);
        }
    }
}
