package com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl;

import com.ralnoro.analytics.qc.statgraph.sgchart.gtk.AQCLimitsConnector;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCBlockOverlay;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCZone;
import com.ralnoro.analytics.qc.statgraph.sgchart.util.BBox;
import com.ralnoro.analytics.qc.statgraph.sgchart.util.QCMargins;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Bbox;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.Action;
import com.ralnoro.graphics.util.gtk.BooleanProperty;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.FilledLineConnector;
import com.ralnoro.graphics.util.gtk.IntegerProperty;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.gl.BuildAction;
import com.ralnoro.graphics.util.gtk.gl.Transform;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Vector;

/**
 * QC limits connector: Upper Control Limit, Lower Control Limit, Zone A line,
 * Zone B line, Zone C line, Central Target Line (CTL) offered as a
 * polyline-type connector.
 */
public class QCLimitsConnector extends AQCLimitsConnector {

    /**
     * Each value except DEFAULT names a pair of limit properties, upper first, used by
     * setPoints(ZoneFill) and getPoints; DEFAULT matches no case, so setPoints then only resets
     * the phase state, and getPoints returns two nulls, which drawZoneLabels treats as a zone to
     * skip.
     */
    public static enum ZoneFill {
        ZONE_A_UPPER, ZONE_B_UPPER, ZONE_C_UPPER, ZONE_C, ZONE_C_LOWER, ZONE_B_LOWER, ZONE_A_LOWER, DEFAULT
    }

    /**
     * Selected through set(); UCL, CTL and LCL each start a fresh phase-label list, while the
     * PHASELIMITS_ variants reuse the list their line already filled without clearing it. In
     * drawPolyline the type also picks where a phase label sits: UCL above its line (moved below
     * near the frame's LRY), LCL below (moved above near ULY), anything else above.
     */
    public static enum LineType {
        UCL, PHASELIMITS_UCL, ZONE_A_UPPER, ZONE_B_UPPER, ZONE_C_UPPER, CTL, PHASELIMITS_CTL, ZONE_C_LOWER, ZONE_B_LOWER, ZONE_A_LOWER, LCL, PHASELIMITS_LCL
    }
    public static final byte LINE = 0;
    public static final byte STEP_ = 1;
    public static final byte STEP_RIGHT = 2;
    public static final byte STEP_CENTER = 3;

    /**
     * Position and text of one phase-limit label, recorded by drawPolyline for each drawn polyline
     * and later rendered by drawPhaseLimitLabels; a null entry in the list marks a polyline whose
     * label could not be placed.
     */
    private class PhaseLabel {

        double x, y, z;
        String str;

        public PhaseLabel(double x, double y, double z, String str) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.str = str;
        }
    }
    protected LineType type; // for polyline, dealing with limit and phase labels
    /**
     * Lower edge of a filled band: every assignment copies the X2 values from the matching X
     * values, so both edges share x, while the Y2 values come from pointY2; drawPolyline never
     * reads them.
     */
    protected double beginPointX2;
    protected double beginPointY2;
    protected double endPointX2;
    protected double endPointY2;
    protected double beginPointZoneALower;
    protected double beginPointZoneAUpper;
    protected double beginPointZoneBLower;
    protected double beginPointZoneBUpper;
    protected double beginPointZoneCLower;
    protected double beginPointZoneCUpper;
    /**
     * Styling captured from the current group by renderPolylineGroup before its polylines are
     * drawn.
     */
    protected Color myColor = ColorProperty.getDefaultColor();
    protected float myLineWidth;
    protected Color myFillColor = ColorProperty.getDefaultColor();
    /**
     * Each entry's half-open range first to last of data indices defines one phase;
     * applyPhaseBoundary scans them in order and takes the first one that holds a polyline's first
     * index.
     */
    protected Vector<QCBlockOverlay.BlockEntry> phaseEntries = null;
    protected BBox frame = null;  // frame not accounting for phase boundaries
    /**
     * Indexed by the position of the entry in phaseEntries; a missing or null slot makes
     * applyPhaseBoundary skip the polyline.
     */
    protected BBox[] phaseFrames = null; // frame including phase boundaries
    /**
     * Only its length is read: with at least one entry and phaseFrames set, applyPhaseBoundary
     * clips by phase; otherwise the whole frame is used.
     */
    protected int[] refList = null; // reference list (map to phase number)
    /**
     * -1 when no phase applies; drawPolyline uses it as the index when reading the phase label's
     * string, so each phase can carry its own label text.
     */
    protected int currentPhase; // most recent phase index processed
    /**
     * Mark a segment that starts left of extremeXMin or ends right of extremeXMax; both are
     * cleared after each segment, and addVertex draws a flagged segment flat instead of stepped.
     */
    protected boolean outOfRangeMin = false, outOfRangeMax = false;
    /**
     * Ask addVertex to stretch the band out to the left or right clip edge; each is cleared as
     * soon as it has been applied.
     */
    protected boolean extendXMin = false;
    /**
     * The clip range for the current polyline, set by applyPhaseBoundary; drawPolyline may move
     * extremeXMin back to a carried phase point so that adjacent phases join.
     */
    protected double extremeXMin;
    protected boolean extendXMax = false;
    protected double extremeXMax;
    protected boolean phaseLimitLabelsOn = false;
    public QCStarLabel phaseLimitLabel = null;// Phase Limit label for any control line
    public QCStarLabel phaseUCL = null;//Phase Limit label for UCL line
    public QCStarLabel phaseCTL = null;//Phase Limit label for CTL line
    public QCStarLabel phaseLCL = null;//Phase Limit label for LCL line
    /**
     * Points to one of the three per-line lists, chosen by set(); drawPolyline appends at most one
     * entry per polyline and drawPhaseLimitLabels reads the list back.
     */
    private Vector<PhaseLabel> phaseLimitCoord = null;
    private Vector<PhaseLabel> phaseUCLCoord = null;
    private Vector<PhaseLabel> phaseCTLCoord = null;
    private Vector<PhaseLabel> phaseLCLCoord = null;
    protected boolean zoneLabelsOn = false, zoneValuesOn = false;
    protected QCZone.ZoneLabelPos zoneLabelPosition = QCZone.ZoneLabelPos.INNER_LEFT;
    protected QCZone.ZoneValuePos zoneValuePosition = QCZone.ZoneValuePos.INNER_LEFT;
    public QCStarLabel zoneALabel = null;
    public QCStarLabel zoneAUpper = null;
    public QCStarLabel zoneALower = null;
    public QCStarLabel zoneBLabel = null;
    public QCStarLabel zoneBUpper = null;
    public QCStarLabel zoneBLower = null;
    public QCStarLabel zoneCLabel = null;
    public QCStarLabel zoneCUpper = null;
    public QCStarLabel zoneCLower = null;
    /**
     * boolean to determine whether to draw upper control limit line.
     */
    public final BooleanProperty uclLineOn = new BooleanProperty(this, true);
    /**
     * boolean to determine whether to draw control target value line.
     */
    public final BooleanProperty ctlLineOn = new BooleanProperty(this, true);
    /**
     * boolean to determine whether to draw lower control limit line.
     */
    public final BooleanProperty lclLineOn = new BooleanProperty(this, true);
    /**
     * Right-edge end point of the last polyline drawn for a line other than CTL, kept so that the
     * next polyline can start from it; NaN when there is nothing to join, and reset to NaN as soon
     * as it is used.
     */
    private double phasePointX;
    private double phasePointY;
    private double phasePointZ;
    /**
     * True only after set(CTL): CTL steps are split into separate primitives at each midpoint, and
     * CTL polylines never record or use the carried phase point.
     */
    private boolean lineBreak;
    /**
     * Aliases to one of the public point properties, rebound by set() and setPoints(); only the
     * filled band reads pointY2.
     */
    protected NumericProperty pointY;
    protected NumericProperty pointY2;
    /**
     * point property for control lines, only double is supported.
     */
    public final NumericProperty pointCTL = new NumericProperty(this, true);
    /**
     * point property for control lines, only double is supported.
     */
    public final NumericProperty pointUCL = new NumericProperty(this, true);
    /**
     * point property for control lines, only double is supported.
     */
    public final NumericProperty pointLCL = new NumericProperty(this, true);
    /**
     * point property for control lines, only double is supported.
     */
    public final NumericProperty pointZoneALower = new NumericProperty(this, true);
    /**
     * point property for control lines, only double is supported.
     */
    public final NumericProperty pointZoneAUpper = new NumericProperty(this, true);
    /**
     * point property for control lines, only double is supported.
     */
    public final NumericProperty pointZoneBLower = new NumericProperty(this, true);
    /**
     * point property for control lines, only double is supported.
     */
    public final NumericProperty pointZoneBUpper = new NumericProperty(this, true);
    /**
     * point property for control lines, only double is supported.
     */
    public final NumericProperty pointZoneCLower = new NumericProperty(this, true);
    /**
     * point property for control lines, only double is supported.
     */
    public final NumericProperty pointZoneCUpper = new NumericProperty(this, true);
    /**
     * color property for the infill. Only color properties are supported and it
     * can be locally set.
     */
    public final ColorProperty limitFillColor = new ColorProperty(this, true);
    /**
     * boolean to determine whether to draw the infilled band between UCL and
     * LCL.
     */
    public final BooleanProperty limitFillOn = new BooleanProperty(this, true);
    /**
     * color property for the line. Only color properties are supported and it
     * can be locally set.
     */
    public final ColorProperty uclLineColor = new ColorProperty(this, true);
    /**
     * color property for the line. Only color properties are supported and it
     * can be locally set.
     */
    public final ColorProperty ctlLineColor = new ColorProperty(this, true);
    /**
     * color property for the line. Only color properties are supported and it
     * can be locally set.
     */
    public final ColorProperty lclLineColor = new ColorProperty(this, true);
    /**
     * color property for the zone fill. Only color properties are supported and it
     * can be locally set.
     */
    public final ColorProperty zoneAFillColor = new ColorProperty(this, true);
    /**
     * color property for the zone fill. Only color properties are supported and it
     * can be locally set.
     */
    public final ColorProperty zoneBFillColor = new ColorProperty(this, true);
    /**
     * color property for the zone fill. Only color properties are supported and it
     * can be locally set.
     */
    public final ColorProperty zoneCFillColor = new ColorProperty(this, true);
    /**
     * color property for the line. Only color properties are supported and it
     * can be locally set.
     */
    public final ColorProperty zoneALineColor = new ColorProperty(this, true);
    /**
     * color property for the line. Only color properties are supported and it
     * can be locally set.
     */
    public final ColorProperty zoneBLineColor = new ColorProperty(this, true);
    /**
     * color property for the line. Only color properties are supported and it
     * can be locally set.
     */
    public final ColorProperty zoneCLineColor = new ColorProperty(this, true);
    /**
     * line width property for the connector. Only double is supported and it
     * can be locally set.
     */
    public NumericProperty uclLineWidth = new NumericProperty(this, true);
    /**
     * line pattern for the connector. The value should be a 16 bit binary
     * encoding of the line pattern. To set 0x00FF, call setValue((int)0x00FF).
     * To set 0xAA55, call setValue((int)0xAA55). Only integer
     * (IntegerProperty) is supported and it can be locally set.
     */
    public IntegerProperty uclLinePattern = new IntegerProperty(this, true);
    /**
     * line width property for the connector. Only double is supported and it
     * can be locally set.
     */
    public NumericProperty ctlLineWidth = new NumericProperty(this, true);
    /**
     * line pattern for the connector. The value should be a 16 bit binary
     * encoding of the line pattern. To set 0x00FF, call setValue((int)0x00FF).
     * To set 0xAA55, call setValue((int)0xAA55). Only integer
     * (IntegerProperty) is supported and it can be locally set.
     */
    public IntegerProperty ctlLinePattern = new IntegerProperty(this, true);
    /**
     * line width property for the connector. Only double is supported and it
     * can be locally set.
     */
    public NumericProperty lclLineWidth = new NumericProperty(this, true);
    /**
     * line pattern for the connector. The value should be a 16 bit binary
     * encoding of the line pattern. To set 0x00FF, call setValue((int)0x00FF).
     * To set 0xAA55, call setValue((int)0xAA55). Only integer
     * (IntegerProperty) is supported and it can be locally set.
     */
    public IntegerProperty lclLinePattern = new IntegerProperty(this, true);
    /**
     * line width property for the connector. Only double is supported and it
     * can be locally set.
     */
    public NumericProperty zoneALineWidth = new NumericProperty(this, true);
    /**
     * line pattern for the connector. The value should be a 16 bit binary
     * encoding of the line pattern. To set 0x00FF, call setValue((int)0x00FF).
     * To set 0xAA55, call setValue((int)0xAA55). Only integer
     * (IntegerProperty) is supported and it can be locally set.
     */
    public IntegerProperty zoneALinePattern = new IntegerProperty(this, true);
    /**
     * line width property for the connector. Only double is supported and it
     * can be locally set.
     */
    public NumericProperty zoneBLineWidth = new NumericProperty(this, true);
    /**
     * line pattern for the connector. The value should be a 16 bit binary
     * encoding of the line pattern. To set 0x00FF, call setValue((int)0x00FF).
     * To set 0xAA55, call setValue((int)0xAA55). Only integer
     * (IntegerProperty) is supported and it can be locally set.
     */
    public IntegerProperty zoneBLinePattern = new IntegerProperty(this, true);
    /**
     * line width property for the connector. Only double is supported and it
     * can be locally set.
     */
    public NumericProperty zoneCLineWidth = new NumericProperty(this, true);
    /**
     * line pattern for the connector. The value should be a 16 bit binary
     * encoding of the line pattern. To set 0x00FF, call setValue((int)0x00FF).
     * To set 0xAA55, call setValue((int)0xAA55). Only integer
     * (IntegerProperty) is supported and it can be locally set.
     */
    public IntegerProperty zoneCLinePattern = new IntegerProperty(this, true);
    /**
     * Data-index range of the group being drawn: smaller indices are skipped and larger ones end
     * the loop; in drawFilled, reaching igrpUpper moves j to the last position, so that point is
     * the final one drawn.
     */
    public int igrpLower;
    public int igrpUpper;
    protected boolean SVGRender;

    /**
     * void constructor QCLimitsConnector.
     */
    public QCLimitsConnector() {
        super( new Transform() );
        multipleGroup = true;
        SVGRender = false;

    }

    public void setSVGRender(boolean SVG) {
        SVGRender = SVG;
    }

    public boolean isSVGRender() {
        return SVGRender;
    }

 	/**
 	 * Resets the secondary and end points and the carried phase point to NaN, so that no band edge
 	 * or phase join is carried over from an earlier build.
 	 */
 	@Override
	public void init(AInitAction initAction) {
		super.init(initAction);

		// Initialize the other state variables
		beginPointX2 = Double.NaN;
		beginPointY2 = Double.NaN;

		endPointX = Double.NaN;
		endPointX2 = Double.NaN;
		endPointY = Double.NaN;
		endPointY2 = Double.NaN;
		phasePointX = Double.NaN;
		phasePointY = Double.NaN;
		phasePointZ = Double.NaN;
	}

    public void setFrame(BBox frame) {
        this.frame = frame;
    }

    public void setPhaseEntries(Vector<QCBlockOverlay.BlockEntry> entries) {
        phaseEntries = entries;
    }

    public void setPhaseFrames(BBox[] frames) {
        phaseFrames = frames;
    }

    public void setPhaseRefList(int[] refs) {
        refList = refs;
    }

    /**
     * Index 0 is UCL, 1 is LCL and 2 is CTL; any other index is ignored. The UCL and LCL flags
     * also decide which values stripMissing looks at.
     */
    public void setLimitLineOn(int i, boolean b) {
        switch (i) {
            case 0:
                uclLineOn.setValue(b);
                break;
            case 1:
                lclLineOn.setValue(b);
                break;
            case 2:
                ctlLineOn.setValue(b);
                break;
        }
    }

    public void setPhaseLimitLabels(boolean on) {
        phaseLimitLabelsOn = on;
    }

    public void setZoneLabels(boolean on) {
        zoneLabelsOn = on;
    }

    public void setZoneValues(boolean on) {
        zoneValuesOn = on;
    }

    public void setZoneValuePosition(QCZone.ZoneValuePos pos) {
        zoneValuePosition = pos;
    }

    /**
     * Binds the band between UCL and LCL and connects both the fill colour and fillOn; it resets
     * currentPhase and phaseLimitLabel, so bands record no phase labels.
     */
    public void setPoints() {
        pointY = pointUCL;
        pointY2 = pointLCL;
        fillColor.connectFrom(limitFillColor);
        fillOn.connectFrom(limitFillOn);
        currentPhase = -1;
        phaseLimitLabel = null;
    }

    /**
     * Binds one zone band and its fill colour but, unlike setPoints(), leaves fillOn as it was
     * last connected. Example: ZONE_C spans both C zones, from pointZoneCUpper down to
     * pointZoneCLower, while ZONE_C_UPPER stops at pointCTL.
     */
    public void setPoints(ZoneFill type) {
        currentPhase = -1;
        phaseLimitLabel = null;
        switch (type) {
            case ZONE_A_UPPER:
                pointY = pointUCL;
                pointY2 = pointZoneBUpper;
                fillColor.connectFrom(zoneAFillColor);
                break;
            case ZONE_B_UPPER:
                pointY = pointZoneBUpper;
                pointY2 = pointZoneCUpper;
                fillColor.connectFrom(zoneBFillColor);
                break;
            case ZONE_C_UPPER:
                pointY = pointZoneCUpper;
                pointY2 = pointCTL;
                fillColor.connectFrom(zoneCFillColor);
                break;
            case ZONE_C:
                pointY = pointZoneCUpper;
                pointY2 = pointZoneCLower;
                fillColor.connectFrom(zoneCFillColor);
                break;
            case ZONE_C_LOWER:
                pointY = pointCTL;
                pointY2 = pointZoneCLower;
                fillColor.connectFrom(zoneCFillColor);
                break;
            case ZONE_B_LOWER:
                pointY = pointZoneCLower;
                pointY2 = pointZoneBLower;
                fillColor.connectFrom(zoneBFillColor);
                break;
            case ZONE_A_LOWER:
                pointY = pointZoneBLower;
                pointY2 = pointLCL;
                fillColor.connectFrom(zoneAFillColor);
                break;
        }
    }

    /**
     * Returns the same pairs as setPoints(ZoneFill) in a new array, without rebinding anything, so
     * drawZoneLabels can read zone edges without disturbing pointY.
     */
    public NumericProperty[] getPoints(ZoneFill type) {
        NumericProperty[] points = new NumericProperty[2];
        switch (type) {
            case ZONE_A_UPPER:
                points[0] = pointUCL;
                points[1] = pointZoneBUpper;
                break;
            case ZONE_B_UPPER:
                points[0] = pointZoneBUpper;
                points[1] = pointZoneCUpper;
                break;
            case ZONE_C_UPPER:
                points[0] = pointZoneCUpper;
                points[1] = pointCTL;
                break;
            case ZONE_C:
                points[0] = pointZoneCUpper;
                points[1] = pointZoneCLower;
                break;
            case ZONE_C_LOWER:
                points[0] = pointCTL;
                points[1] = pointZoneCLower;
                break;
            case ZONE_B_LOWER:
                points[0] = pointZoneCLower;
                points[1] = pointZoneBLower;
                break;
            case ZONE_A_LOWER:
                points[0] = pointZoneBLower;
                points[1] = pointLCL;
                break;
        }
        return points;
    }

    /**
     * For UCL, CTL and LCL it rebinds pointY and the line styling and creates or empties that
     * line's label list, so each line pass starts with no stale entries. The PHASELIMITS_ cases
     * change only the list and label and keep pointY and styling, so they rely on the matching
     * line pass having run first.
     */
    public void set(LineType type) {
        this.type = type;
        lineBreak = false;
        currentPhase = -1;
        phaseLimitLabel = null;
        switch (type) {
            case UCL:
                pointY = pointUCL;
                if (phaseUCLCoord == null) {
                    phaseUCLCoord = new Vector<PhaseLabel>();
                } else {
                    phaseUCLCoord.clear();
                }
                phaseLimitCoord = phaseUCLCoord;
                phaseLimitLabel = phaseUCL;
                color.connectFrom(uclLineColor);
                linePattern.connectFrom(uclLinePattern);
                lineWidth.connectFrom(uclLineWidth);
                break;
            case PHASELIMITS_UCL:
                phaseLimitCoord = phaseUCLCoord;
                phaseLimitLabel = phaseUCL;
                break;
            case ZONE_A_UPPER:
                pointY = pointUCL;
                color.connectFrom(zoneALineColor);
                linePattern.connectFrom(zoneALinePattern);
                lineWidth.connectFrom(zoneALineWidth);
                break;
            case ZONE_B_UPPER:
                pointY = pointZoneBUpper;
                color.connectFrom(zoneBLineColor);
                linePattern.connectFrom(zoneBLinePattern);
                lineWidth.connectFrom(zoneBLineWidth);
                break;
            case ZONE_C_UPPER:
                pointY = pointZoneCUpper;
                color.connectFrom(zoneCLineColor);
                linePattern.connectFrom(zoneCLinePattern);
                lineWidth.connectFrom(zoneCLineWidth);
                break;
            case CTL:
                pointY = pointCTL;
                if (phaseCTLCoord == null) {
                    phaseCTLCoord = new Vector<PhaseLabel>();
                } else {
                    phaseCTLCoord.clear();
                }
                phaseLimitCoord = phaseCTLCoord;
                phaseLimitLabel = phaseCTL;
                // Only CTL sets this; every other type leaves it false from the reset above.
                lineBreak = true;
                color.connectFrom(ctlLineColor);
                linePattern.connectFrom(ctlLinePattern);
                lineWidth.connectFrom(ctlLineWidth);
                break;
            case PHASELIMITS_CTL:
                phaseLimitCoord = phaseCTLCoord;
                phaseLimitLabel = phaseCTL;
                break;
            case ZONE_C_LOWER:
                pointY = pointZoneCLower;
                color.connectFrom(zoneCLineColor);
                linePattern.connectFrom(zoneCLinePattern);
                lineWidth.connectFrom(zoneCLineWidth);
                break;
            case ZONE_B_LOWER:
                pointY = pointZoneBLower;
                color.connectFrom(zoneBLineColor);
                linePattern.connectFrom(zoneBLinePattern);
                lineWidth.connectFrom(zoneBLineWidth);
                break;
            case ZONE_A_LOWER:
                pointY = pointLCL;
                color.connectFrom(zoneALineColor);
                linePattern.connectFrom(zoneALinePattern);
                lineWidth.connectFrom(zoneALineWidth);
                break;
            case LCL:
                pointY = pointLCL;
                if (phaseLCLCoord == null) {
                    phaseLCLCoord = new Vector<PhaseLabel>();
                } else {
                    phaseLCLCoord.clear();
                }
                phaseLimitCoord = phaseLCLCoord;
                phaseLimitLabel = phaseLCL;
                color.connectFrom(lclLineColor);
                linePattern.connectFrom(lclLinePattern);
                lineWidth.connectFrom(lclLineWidth);
                break;
            case PHASELIMITS_LCL:
                phaseLimitCoord = phaseLCLCoord;
                phaseLimitLabel = phaseLCL;
                break;
        }
    }

    /*
     * Each control segment can potentially pass through each phase,
     * and each phase boundary associated with a control line
     * represents a clipping plane where the control segment can be
     * clipped and (potentially) connected to the phase continuing
     * across the gap.
     */
    private boolean applyPhaseBoundary(Vector aBand) {
        // Without phase data the polyline gets the whole frame, and it is skipped only when no
        // frame is set. With phase data it is skipped when no phase holds its first index or that
        // phase has no frame. Example: entries [0,10) and [10,20), first index 12, so phase 1; a
        // phase frame of x 100..200 inside a frame of x 50..180 gives extremes 100..180.
        currentPhase = -1;

        int nRef = (refList == null) ? 0 : refList.length;

        if (nRef >= 1 && phaseFrames != null) {
            int iPhase = -1;
            int nPhase = phaseEntries.size();
            int nFrame = phaseFrames.length;
            // Only the polyline's first index picks the phase; later indices are not reassigned,
            // they are just clipped to that phase's x range.
            int index = ((Integer) aBand.elementAt(0)).intValue();

            for (int i = 0; i < nPhase; i++) {
                QCBlockOverlay.BlockEntry entry = phaseEntries.get(i);
                if (entry.first <= index && index < entry.last) {
                    iPhase = i;
                    break;
                }
            }

            BBox[] phase = phaseFrames;

            // The extremes are still set to the full frame here, but returning false means
            // renderPolylineGroup draws nothing for this polyline.
            if (iPhase == -1 || iPhase >= nFrame || phase[iPhase] == null) {
                extremeXMin = frame.getULX();
                extremeXMax = frame.getLRX();
                return false;
            }
            double ulx = phase[iPhase].getULX();
            double lrx = phase[iPhase].getLRX();
            // Intersection of the phase's x range with the frame's, so a phase reaching past the
            // plot edge is cut at the frame.
            extremeXMin = Math.max(ulx, frame.getULX());
            extremeXMax = Math.min(lrx, frame.getLRX());
	    currentPhase = iPhase;
            return true;
        } else if (frame == null) {
            return false;
        }
        extremeXMin = frame.getULX();
        extremeXMax = frame.getLRX();
        return true;
    }

    /*
     * The filled band is clipped at extremeXMin and extremeXMax; outOfRangeMin
     * and outOfRangeMax mark a segment that crosses one of those bounds and are
     * reset after each segment has been added.
     */
    private void drawFilled(ABuildAction buildAction, Vector aBand) {
        // The band's top and bottom edges are collected in separate lists and emitted as one
        // polygon at the end, so a band that is cut short still closes.
        BuildAction ba = BuildAction.castBuildAction(buildAction);
        Channel channel = ba.getChannel();
        ArrayList<Vec3d> upper = new ArrayList<Vec3d>();
        ArrayList<Vec3d> lower = new ArrayList<Vec3d>();
        int index = -1;
        boolean extend = true;
        int intersectionCount = aBand.size();

        // Trims positions at both ends where neither UCL nor LCL has a value; indexInit is the
        // first kept position and indexTerm is one past the last.
        int indexInit = stripMissing(aBand, true);
        int indexTerm = stripMissing(aBand, false);

        boolean empty = false;

        // The fill switch is read at the first kept point only, and a missing value there drops
        // the whole band.
        try {
            index = ((Integer) aBand.elementAt(indexInit)).intValue();
            empty = !fillOn.getValue(index);
        } catch (MissingValueException mve) {
            empty = true;
        }

        if (empty) {
            return;
        }

        /*
         Start the band halfway between the previous point and the first
         non-missing point.
         */
        if (indexInit > 0) {
            // Example: previous x 4 and first kept x 6 give a begin x of 5 with the kept point's Y
            // values; if a value is missing, the begin points keep whatever they held before.
            try {
                index = ((Integer) aBand.elementAt(indexInit - 1)).intValue();
                beginPointX = pointX.getValue(index);
                index = ((Integer) aBand.elementAt(indexInit)).intValue();
                beginPointX = (pointX.getValue(index) + beginPointX) / 2d;
                beginPointX2 = beginPointX;
                beginPointY = pointY.getValue(index);
                beginPointY2 = pointY2.getValue(index);
                beginPointZ = pointZ.getValue(index);
            } catch (MissingValueException mve) {
            }
        }

        double adj = SVGRender ? 0 : 1;
        for (int j = indexInit; j < indexTerm; j++) {
            // Once a segment has been clipped at the right edge, every later point lies further
            // right, so the loop stops.
            if (outOfRangeMax) {
                break;
            }

            index = ((Integer) aBand.elementAt(j)).intValue();

            if (index < igrpLower) {
                continue;  // skip previous groups
            } else if (index == igrpUpper) {
                j = intersectionCount - 1;  // last point of the current group
            } else if (index > igrpUpper) {
                break;  // no remaining intersections for current group
            }

            // A NaN begin means this is the first usable point, or a gap was reset by skipMissing.
            // The point becomes the new begin. Only at the very start of an untrimmed polyline,
            // and right of the left edge, does it also act as the end: addVertex then stretches a
            // flat run from extremeXMin to it. Otherwise the loop moves on to find an end point.
            if (Double.isNaN(beginPointX) || Double.isNaN(beginPointY) || Double.isNaN(beginPointY2) || Double.isNaN(beginPointZ)) {
                try {
                    beginPointX = pointX.getValue(index);
                    beginPointX2 = beginPointX;
                    beginPointY = pointY.getValue(index);
                    beginPointY2 = pointY2.getValue(index);
                    beginPointZ = pointZ.getValue(index);
                } catch (MissingValueException mve) {
                    continue;
                }

                if (extend && (beginPointX > extremeXMin) && (indexInit == 0)) {
                    extendXMin = true;
                    extend = false;
                } else {
                    continue;
                }
            }

            try {
                endPointX = pointX.getValue(index);
                endPointX2 = endPointX;
                endPointY = pointUCL.getValue(index);
                endPointY2 = pointLCL.getValue(index);
                endPointY = pointY.getValue(index);
                endPointY2 = pointY2.getValue(index);
                endPointZ = pointZ.getValue(index);

                // The begin point is not advanced here, so the next segment still starts left of
                // the edge and gets clamped below.
                if (endPointX < extremeXMin) {
                    continue;  // skip for now
                }

                // Clamped at the left edge; addVertex then draws this segment flat at the end
                // point's Y values.
                if (beginPointX < extremeXMin) {
                    outOfRangeMin = true;
                    beginPointX = beginPointX2 = extremeXMin;
                }
                // Crossing the right edge clamps the end and stops the loop on the next pass.
                // Reaching the last position instead asks addVertex to stretch the band to
                // extremeXMax.
                if (endPointX > extremeXMax) {
                    outOfRangeMax = true;
                    endPointX = endPointX2 = Math.min(endPointX, extremeXMax);
                } else if (j == intersectionCount - 1) {
                    extendXMax = true;
                }

                // lastPoint is true only for the last kept position; earlier segments leave their
                // closing corner to the next segment's begin vertices.
                addVertex(ba, upper, lower, j >= indexTerm - 1);

                // addVertex may have overwritten the begin and end fields, so the end is copied
                // forward only after it returns.
                beginPointX = endPointX;
                beginPointX2 = endPointX2;
                beginPointY = endPointY;
                beginPointY2 = endPointY2;
                beginPointZ = endPointZ;

                outOfRangeMin = false;
                outOfRangeMax = false;
            } catch (MissingValueException mve) {
                // With skipMissing the begin is reset, so the band restarts at the next present
                // point; without it the band bridges the gap from the last good point.
                if (skipMissing) {
                    beginPointX = Double.NaN;
                    beginPointX2 = Double.NaN;
                    beginPointY = Double.NaN;
                    beginPointY2 = Double.NaN;
                }
            }
        }

        // Adds a flat half step from the last kept point to the midpoint before the next position,
        // which was trimmed. Example: last kept x 10 and next x 12 end the band at x 11.
        if (indexTerm < intersectionCount) {
            try {
                beginPointX = endPointX;
                beginPointX2 = endPointX2;
                beginPointY = endPointY;
                beginPointY2 = endPointY2;
                beginPointZ = endPointZ;

                index = ((Integer) aBand.elementAt(indexTerm)).intValue();

                endPointX = (pointX.getValue(index) + beginPointX) / 2d;
                endPointX2 = endPointX;

                addVertex(ba, upper, lower);
            } catch (MissingValueException mve) {
            }
        }

        boolean drawInfill = true;

        if (drawInfill) {
            int nUpper = (upper == null) ? 0 : upper.size();
            int nLower = (lower == null) ? 0 : lower.size();

            // Walking the top edge right to left and then the bottom edge left to right gives one
            // closed outline of the band.
            if (nUpper > 0 || nLower > 0) {
                channel.glPolygonMode(3);
                channel.glBegin(2);
                channel.glNormal(0.0, 0.0, 1.0);

                for (int i = nUpper - 1; i >= 0; i--) {
                    Vec3d v = upper.get(i);
                    channel.glVertex(v.x, v.y, v.z);
                }

                for (int i = 0; i < nLower; i++) {
                    Vec3d v = lower.get(i);
                    channel.glVertex(v.x, v.y, v.z);
                }

                channel.glEnd();
            }
        }
    }

    /**
     * Scans from the front, or from the back when min is false, for the first position where an
     * enabled UCL or LCL has a value. It returns that position from the front, and one past it
     * from the back. Example: 6 positions with values missing at 0, 1 and 5 give 2 and 5. If none
     * is found, or both lines are off, it returns 0 and the size, so nothing is trimmed. It checks
     * UCL and LCL whatever pointY is bound to.
     */
    private int stripMissing(Vector aBand, boolean min) {
        int intersectionCount = aBand.size();
        int rc = (min ? 0 : intersectionCount);
        boolean ignore = false;

        if (ignore) {
            return rc;
        }

        double ucl = Double.NaN;
        double lcl = Double.NaN;

        for (int i = 0; i < intersectionCount; i++) {
            int k = (min ? i : intersectionCount - (i + 1));
            int index = ((Integer) aBand.elementAt(k)).intValue();

            if (uclLineOn.getValue()) {
                try {
                    ucl = pointUCL.getValue(index);
                } catch (MissingValueException mve) {
                }
            }

            if (lclLineOn.getValue()) {
                try {
                    lcl = pointLCL.getValue(index);
                } catch (MissingValueException mve) {
                }
            }

            if (!Double.isNaN(ucl) || !Double.isNaN(lcl)) {
                rc = (min ? k : k + 1);
                break;
            }
        }

        return rc;
    }

    /**
     * Emits the bound line as horizontal runs joined by vertical steps at the midpoints between
     * data points, clipped to extremeXMin..extremeXMax. It joins to the previous phase through
     * phasePoint, and records one label anchor per polyline in phaseLimitCoord.
     */
    private void drawPolyline(ABuildAction buildAction, Vector aBand) {
        BuildAction ba = BuildAction.castBuildAction(buildAction);
        Channel channel = ba.getChannel();
        // Hold a final flat run out to the right clip edge; it is drawn after the loop only while
        // rightPt is false.
        double rightBeginPtX = -1;
        double rightBeginPtY = -1;
        double rightEndPtX = -1;
        double rightEndPtY = -1;
        double rightPtZ = Double.NaN;
        int index = -1;
        int intersectionCount = aBand.size();

        int indexInit = stripMissing(aBand, true);
        int indexTerm = stripMissing(aBand, false);

        boolean validPoint = false;
        boolean extraPoint = false;
        boolean extend = true;

        // Unlike drawFilled, each polyline starts from NaN; continuity across phases comes only
        // from phasePoint.
        beginPointX = Double.NaN;
        beginPointY = Double.NaN;
        beginPointZ = Double.NaN;
        endPointX = Double.NaN;
        endPointY = Double.NaN;
        endPointZ = Double.NaN;

        // Anchor for the phase label: the first point drawn, or the left edge for a flat run.
        double phaseLimitLabelX = Double.NaN;
        double phaseLimitLabelY = Double.NaN;
        double phaseLimitLabelZ = Double.NaN;
        boolean phaseLimitLabelXY = false;

        boolean rightPt = true;

        outOfRangeMin = false;
        outOfRangeMax = false;

        channel.glBegin(1);

        // Leading flat half step from the midpoint with the trimmed neighbour to the first kept
        // point, at that point's Y. Example: x 4 and x 6 give a run from 5 to 6.
        if (indexInit > 0) {
            try {
                index = ((Integer) aBand.elementAt(indexInit - 1)).intValue();
                beginPointX = pointX.getValue(index);
                index = ((Integer) aBand.elementAt(indexInit)).intValue();
                endPointX = pointX.getValue(index);
                beginPointX = (beginPointX + endPointX) / 2d;
                beginPointY = pointY.getValue(index);
                beginPointZ = pointZ.getValue(index);

                double x1 = beginPointX, x2 = endPointX;
                double y1 = beginPointY, y2 = beginPointY;
                double z = beginPointZ;

                channel.glVertex(x1, y1, z);
                channel.glVertex(x2, y2, z);
            } catch (MissingValueException mve) {
            }
        }

        // Stays true if no position inside the group range reaches the drawing code; a single flat
        // run is then drawn across the clip range instead.
        boolean degenerate = true;

        // The loop continues one pass past indexTerm while extraPoint is set; that pass reuses the
        // previous index and end point to draw the prepared run.
        for (int j = indexInit; (j < indexTerm) || extraPoint; j++) {
            if (outOfRangeMax) {
                break;
            }

            if (!extraPoint) {
                index = ((Integer) aBand.elementAt(j)).intValue();

                if (index < igrpLower) { // skip previous groups
                    continue;
                }

                // The first index beyond the group ends the polyline and, if the line stopped
                // short of the right edge, prepares a flat run out to it.
                if (index > igrpUpper) {
                    if (endPointX < extremeXMax) {
                        rightPt = false;
                        rightBeginPtX = endPointX;
                        rightBeginPtY = endPointY;
                        rightPtZ = endPointZ;
                        rightEndPtX = extremeXMax;
                        rightEndPtY = endPointY;
                    }
                    break;
                }
            }

            degenerate = false;

            if (Double.isNaN(beginPointX) || Double.isNaN(beginPointY) || Double.isNaN(beginPointZ)) {
                try {
                    beginPointX = pointX.getValue(index);
                    beginPointY = pointY.getValue(index);
                    beginPointZ = pointZ.getValue(index);
                    phaseLimitLabelX = beginPointX;
                    phaseLimitLabelY = beginPointY;
                    phaseLimitLabelZ = beginPointZ;
                    phaseLimitLabelXY = true;
                } catch (MissingValueException mve) {
                    continue;
                }

                // The first point of an untrimmed polyline right of the left edge becomes the end
                // of a synthetic segment that begins at extremeXMin. If a carried phase point
                // exists, a vertex is emitted there first and the left bound moves back to its x,
                // so this polyline continues from where the previous one ended.
                if (extend && (beginPointX > extremeXMin) && (indexInit == 0)) {
                    extraPoint = true;
                    extend = false;

                    if (!Double.isNaN(phasePointX) && !Double.isNaN(phasePointY) && !Double.isNaN(phasePointZ)) {
                        double x1 = phasePointX, y1 = phasePointY, z = phasePointZ;

                        if (!lineBreak) {
                            channel.glVertex(x1, y1, z);
                        }

                        phasePointX = Double.NaN;
                        phasePointY = Double.NaN;
                        phasePointZ = Double.NaN;
                        extremeXMin = x1;
                    }

                    endPointX = beginPointX;
                    endPointY = beginPointY;
                    endPointZ = beginPointZ;
                    beginPointX = extremeXMin;
                    phaseLimitLabelX = beginPointX;
                } else {
                    continue;
                }
            }

            // A trailing run is owed unless the checks below find that this segment reaches the
            // right edge.
            rightPt = false;

            try {
                if (!extraPoint) {
                    endPointX = pointX.getValue(index);
                    endPointY = pointY.getValue(index);
                    endPointZ = pointZ.getValue(index);
                } else {
                    extraPoint = false;
                }

                if (endPointX < extremeXMin) {
                    continue;  // skip for now
                }

                // Clamped at the left edge and drawn flat at the end point's Y.
                if (beginPointX <= extremeXMin) {
                    outOfRangeMin = true;
                    beginPointX = extremeXMin;
                    beginPointY = endPointY;
                }

                // At or past the right edge the end is clamped and drawn flat at the begin's Y,
                // and no trailing run is needed. At the last position, extraPoint schedules one
                // more pass that runs from this point to extremeXMax.
                if (endPointX >= extremeXMax) {
                    rightPt = true;
                    outOfRangeMax = true;
                    endPointX = Math.min(endPointX, extremeXMax);
                    endPointY = beginPointY;
                } else if (endPointX <= extremeXMax) {
                    if (j == intersectionCount - 1) {
                        rightPt = true;
                        extraPoint = true;
                    }
                }

                rightBeginPtX = beginPointX;
                rightBeginPtY = beginPointY;
                rightEndPtX = endPointX;
                rightEndPtY = endPointY;
                rightPtZ = beginPointZ;

                double x1 = beginPointX, x2 = endPointX;
                double y1 = beginPointY, y2 = endPointY;
                double z = beginPointZ;

                validPoint = true;

                // Clipped segments are two vertices. Others are a run at y1 to the midpoint, a
                // step to y2 there, then a run to x2. Example: (0,5) to (10,8) emits (0,5), (5,5),
                // (5,8), (10,8). For CTL the primitive is closed and reopened between the two
                // midpoint vertices.
                if (outOfRangeMin) {
                    channel.glVertex(x1, y1, z);
                    channel.glVertex(x2, y2, z);
                } else if (outOfRangeMax) {
                    endPointY = rightEndPtY;
                    channel.glVertex(x1, y1, z);
                    channel.glVertex(x2, y2, z);
                } else {
                    channel.glVertex(x1, y1, z);

                    // step at the midpoint between the two points
                    if (y1 != y2) {
                        double cx = (x1 + x2) * 0.5;
                        channel.glVertex(cx, y1, z);

                        if (lineBreak) {
                            channel.glEnd();
                            channel.glBegin(1);
                        }

                        channel.glVertex(cx, y2, z);
                    }

                    channel.glVertex(x2, y2, z);
                }

                outOfRangeMin = false;
                outOfRangeMax = false;

                beginPointX = endPointX;
                beginPointY = endPointY;
                beginPointZ = endPointZ;

                // Prepares the run that the extra pass draws: from this point to the right edge,
                // at the same Y.
                if (extraPoint) {
                    endPointX = extremeXMax;
                    endPointY = beginPointY;
                    endPointZ = beginPointZ;
                }
            } catch (MissingValueException mve) {
                rightBeginPtX = beginPointX;
                rightBeginPtX = (beginPointX + endPointX) / 2d;
                rightBeginPtY = beginPointY;
                rightEndPtX = extremeXMax;
                rightEndPtY = beginPointY;
                rightPtZ = beginPointZ;

                if (skipMissing) {
                    channel.glVertex(rightBeginPtX, rightBeginPtY, rightPtZ);

                    if (index + 1 < indexTerm) {
                        try {
                            double nextX = pointX.getValue(index + 1);
                            double nextY = pointY.getValue(index + 1);
                            double nextZ = pointZ.getValue(index + 1);

                            beginPointX = (endPointX + nextX) / 2d;
                            beginPointY = nextY;
                            beginPointZ = nextZ;
                        } catch (MissingValueException mve2) {
                            beginPointX = endPointX;
                            beginPointY = endPointY;
                            beginPointZ = endPointZ;
                        }
                    } else {
                        beginPointX = Double.NaN;
                        beginPointY = Double.NaN;
                        beginPointZ = Double.NaN;
                    }

                    channel.glEnd();
                    channel.glBegin(1);
                }
            }
        }

        // Example: extremes 100..180 and a first kept Y of 7 give one run from (100,7) to (180,7),
        // anchored at x 100 for the label.
        if (degenerate) {
            try {
                index = ((Integer) aBand.elementAt(indexInit)).intValue();
                double x1 = extremeXMin, x2 = extremeXMax;
                double y1, y2;
                double z;

                y1 = pointY.getValue(index);
                y2 = y1;
                z = pointZ.getValue(index);
                channel.glVertex(x1, y1, z);
                channel.glVertex(x2, y2, z);
                rightEndPtX = x2;
                phaseLimitLabelX = x1;
                phaseLimitLabelY = y1;
                phaseLimitLabelZ = z;
                phaseLimitLabelXY = true;
            } catch (MissingValueException mve) {
            }
        } else if (indexTerm < intersectionCount) {
            try {
                beginPointX = endPointX;

                index = ((Integer) aBand.elementAt(indexTerm)).intValue();
                endPointX = (pointX.getValue(index) + beginPointX) / 2d;

                double x1 = beginPointX, x2 = endPointX;
                double y1 = endPointY, y2 = endPointY;
                double z = endPointZ;

                channel.glVertex(x1, y1, z);
                channel.glVertex(x2, y2, z);
            } catch (MissingValueException mve) {
            }
        } else {
            // Draws the owed run to the right edge and, for lines other than CTL, records the
            // right-edge point for the next polyline to join; if nothing was drawn, the carried
            // point is cleared.
            if (!rightPt) {
                channel.glVertex(rightBeginPtX, rightBeginPtY, rightPtZ);
                channel.glVertex(rightEndPtX, rightEndPtY, rightPtZ);
            }

            if (!validPoint) {
                phasePointX = Double.NaN;
                phasePointY = Double.NaN;
                phasePointZ = Double.NaN;
            } else if (!lineBreak) {
                phasePointX = extremeXMax;
                phasePointY = endPointY;
                phasePointZ = endPointZ;
            }
        }

        channel.glEnd();

        // Each polyline adds one entry when a phase label is set, null when there is no anchor,
        // the string is missing or the text does not fit. A null or empty string adds nothing. The
        // label starts offset right of the anchor and must fit before rightEndPtX. Example: anchor
        // 100, offset 5, width 40 and right end 130 give 25 < 40, so null. Height is taken as 0.75
        // of the text ascent.
        if (phaseLimitLabel != null) {
            if (phaseLimitLabelXY) {
                try {
                    String str = phaseLimitLabel.string.getValue(currentPhase);

                    if (str != null && str.length() > 0) {
                        int offset = QCMargins.getBlockX();
                        int width = (int) channel.glGetTextWidth(str);
                        int height = (int) (0.75 * channel.glGetTextAscent());
                        double uly = frame.getULY();
                        double ulx = frame.getULX();
                        double lry = frame.getLRY();
                        double lrx = frame.getLRX();
                        double x = phaseLimitLabelX + offset;
                        double y;

                        if (rightEndPtX - x < width) {
                            phaseLimitCoord.add(null);
                        } else {
                            switch (type) {
                                case UCL:
                                    y = phaseLimitLabelY + offset;

                                    if ((y + height) > lry) {
                                        y = phaseLimitLabelY - (height + offset);
                                    }
                                    break;
                                case CTL:
                                    y = phaseLimitLabelY + offset;
                                    break;
                                case LCL:
                                    y = phaseLimitLabelY - (height + offset);

                                    if (y < uly) {
                                        y = phaseLimitLabelY + offset;
                                    }
                                    break;
                                default:
                                    y = phaseLimitLabelY + offset;
                                    break;
                            }

                            phaseLimitCoord.add(new PhaseLabel(x, y, phaseLimitLabelZ, str));
                        }
                    }
                } catch (MissingValueException mve) {
                    phaseLimitCoord.add(null);
                }
            } else {
                phaseLimitCoord.add(null);
            }
        }

        boolean debug = false;

        if (debug) {
            if (currentPhase > 0) {
                channel.glPolygonMode(2);
                channel.glBegin(1);
                channel.glLineWidth((float) 1);
                channel.glColor(Color.RED);
                channel.glVertex(extremeXMin, frame.getULY(), phasePointZ);
                channel.glVertex(extremeXMin, frame.getLRY(), phasePointZ);
                channel.glEnd();
                channel.glLineWidth(myLineWidth);
                channel.glColor(myColor);
            }
        }
    }

    // Adds a stepped band segment, clipped at the extremes when out of range.
    protected void addVertex(Action action, ArrayList<Vec3d> upper, ArrayList<Vec3d> lower, boolean lastPoint) {
        // Any NaN coordinate, such as an unset begin after a gap, drops the segment. The method
        // also overwrites the shared begin and end fields, which drawFilled then copies forward.
        if (Double.isNaN(beginPointX) || Double.isNaN(beginPointX2)
                || Double.isNaN(beginPointY) || Double.isNaN(beginPointY2) || Double.isNaN(beginPointZ)
                || Double.isNaN(endPointX) || Double.isNaN(endPointX2)
                || Double.isNaN(endPointY) || Double.isNaN(endPointY2) || Double.isNaN(endPointZ)) {
            return;
        }

        Vec3d v1 = new Vec3d();
        Vec3d v2 = new Vec3d();
        Vec3d v3 = new Vec3d();
        Vec3d v4 = new Vec3d();
        boolean equalY = false;
        boolean equalY2 = false;
        boolean debugClippingAreas = false;

        // Left-clipped segment: a flat quad at the end point's Y values, stretched to the right
        // edge if extendXMax is pending.
        if (outOfRangeMin) {
            beginPointY = endPointY;
            beginPointY2 = endPointY2;

            if (extendXMax) {
                endPointX = extremeXMax;
                endPointX2 = extremeXMax;
                extendXMax = false;
            }

            v1.set(beginPointX, beginPointY, beginPointZ);
            v2.set(beginPointX2, beginPointY2, beginPointZ);
            v3.set(endPointX2, endPointY2, endPointZ);
            v4.set(endPointX, endPointY, endPointZ);

            upper.add(v1);
            lower.add(v2);
            lower.add(v3);
            upper.add(v4);
        } else if (outOfRangeMax) {
            endPointY = beginPointY;
            endPointY2 = beginPointY2;

            if (extendXMin) {
                beginPointX = extremeXMin;
                beginPointX2 = extremeXMin;
                extendXMin = false;
            }

            v1.set(beginPointX, beginPointY, beginPointZ);
            v2.set(beginPointX2, beginPointY2, beginPointZ);
            v3.set(endPointX2, endPointY2, endPointZ);
            v4.set(endPointX, endPointY, endPointZ);

            upper.add(v1);
            lower.add(v2);
            lower.add(v3);
            upper.add(v4);
        } else {
            Vec3d v5 = new Vec3d();
            Vec3d v6 = new Vec3d();
            Vec3d v7 = new Vec3d();
            Vec3d v8 = new Vec3d();

            equalY = (Math.abs(beginPointY - endPointY) < 1E-6);
            equalY2 = (Math.abs(beginPointY2 - endPointY2) < 1E-6);
            equalY = false;
            equalY2 = false;

            // The midpoints are taken before the extension below moves begin or end to the clip
            // edges, so the step stays halfway between the real data points.
            double cx = (beginPointX + endPointX) * 0.5;
            double cx2 = (beginPointX2 + endPointX2) * 0.5;

            if (extendXMin) {
                beginPointX = extremeXMin;
                beginPointX2 = extremeXMin;
                extendXMin = false;
            }

            if (extendXMax) {
                endPointX = extremeXMax;
                endPointX2 = extremeXMax;
                extendXMax = false;
            }

            // Example: begin (10,5), end (20,8): upper gets (10,5), (15,5), (15,8), and (20,8)
            // only when lastPoint is true; otherwise the next segment's begin vertex supplies that
            // corner.
            v1.set(beginPointX, beginPointY, beginPointZ);
            v2.set(beginPointX2, beginPointY2, beginPointZ);

            v3.set(cx2, beginPointY2, beginPointZ);
            v4.set(cx, beginPointY, beginPointZ);
            v5.set(cx, endPointY, beginPointZ);
            v6.set(cx2, endPointY2, beginPointZ);

            v7.set(endPointX2, endPointY2, endPointZ);
            v8.set(endPointX, endPointY, endPointZ);

            upper.add(v1);
            lower.add(v2);

            lower.add(v3);
            upper.add(v4);
            upper.add(v5);
            lower.add(v6);

            if (lastPoint) {
                lower.add(v7);
                upper.add(v8);
            }

            if (debugClippingAreas) {
                boolean debug = true;
                Channel channel = (Channel) action.getGraphicsContext();
                float ulx, uly, lrx, lry;

                if (equalY) {
                    ulx = (float) beginPointX;
                    uly = (float) frame.getLRY();
                    lrx = (float) endPointX;
                    lry = (float) beginPointY;

                    if (debug) {
                        channel.glColor(Color.LIGHT_GRAY);
                        channel.glRect(ulx, uly, lrx, lry);
                    }
                } else {
                    ulx = (float) beginPointX;
                    uly = (float) frame.getLRY();
                    lrx = (float) cx;
                    lry = (float) beginPointY;

                    if (debug) {
                        channel.glColor(Color.RED);
                        channel.glRect(ulx, uly, lrx, lry);
                    }

                    ulx = (float) cx;
                    uly = (float) frame.getLRY();
                    lrx = (float) endPointX;
                    lry = (float) endPointY;

                    if (debug) {
                        channel.glColor(Color.GREEN);
                        channel.glRect(ulx, uly, lrx, lry);
                    }
                }

                if (equalY2) {
                    ulx = (float) beginPointX2;
                    uly = (float) beginPointY2;
                    lrx = (float) endPointX2;
                    lry = (float) frame.getULY();

                    if (debug) {
                        channel.glColor(Color.MAGENTA);
                        channel.glRect(ulx, uly, lrx, lry);
                    }
                } else {
                    ulx = (float) beginPointX2;
                    uly = (float) beginPointY2;
                    lrx = (float) cx;
                    lry = (float) frame.getULY();

                    if (debug) {
                        channel.glColor(Color.GREEN);
                        channel.glRect(ulx, uly, lrx, lry);
                    }

                    ulx = (float) cx;
                    uly = (float) endPointY2;
                    lrx = (float) endPointX2;
                    lry = (float) frame.getULY();

                    if (debug) {
                        channel.glColor(Color.YELLOW);
                        channel.glRect(ulx, uly, lrx, lry);
                    }
                }

                if (equalY && equalY2) {
                    ulx = (float) beginPointX;
                    uly = (float) beginPointY;
                    lrx = (float) endPointX2;
                    lry = (float) endPointY2;

                    if (debug) {
                        channel.glColor(Color.DARK_GRAY);
                        channel.glRect(ulx, uly, lrx, lry);
                    }
                } else {
                    ulx = (float) beginPointX;
                    uly = (float) beginPointY;
                    lrx = (float) cx;
                    lry = (float) beginPointY2;

                    if (debug) {
                        channel.glColor(Color.PINK);
                        channel.glRect(ulx, uly, lrx, lry);
                    }

                    ulx = (float) cx;
                    uly = (float) endPointY;
                    lrx = (float) endPointX2;
                    lry = (float) endPointY2;

                    if (debug) {
                        channel.glColor(Color.CYAN);
                        channel.glRect(ulx, uly, lrx, lry);
                    }
                }

                if (debug) {
                    channel.glColor(myFillColor);
                }
            }
        }
    }

    /**
     * Adds the straight segment between the begin and end points to the band.
     */
    protected void addVertex(Action action, ArrayList<Vec3d> upper, ArrayList<Vec3d> lower) {
        // Both edges get their begin and end as given with no step, so when begin Y equals end Y,
        // as in drawFilled's trailing half step, it adds a flat run.
        if (Double.isNaN(beginPointX) || Double.isNaN(beginPointX2)
                || Double.isNaN(beginPointY) || Double.isNaN(beginPointY2) || Double.isNaN(beginPointZ)
                || Double.isNaN(endPointX) || Double.isNaN(endPointX2)
                || Double.isNaN(endPointY) || Double.isNaN(endPointY2) || Double.isNaN(endPointZ)) {
            return;
        }

        Vec3d v1 = new Vec3d();
        Vec3d v2 = new Vec3d();
        Vec3d v3 = new Vec3d();
        Vec3d v4 = new Vec3d();

        v1.set(beginPointX, beginPointY, beginPointZ);
        v2.set(endPointX, endPointY, endPointZ);
        upper.add(v1);
        upper.add(v2);

        v3.set(beginPointX2, beginPointY2, beginPointZ);
        v4.set(endPointX2, endPointY2, endPointZ);
        lower.add(v3);
        lower.add(v4);
    }

    /**
     * Static helper that needs no instance state. It fills the rectangle between upperY and lowerY
     * from beginX to endX when fillOn is set, then draws the top and bottom edges as two separate
     * lines. Stippling is enabled only for a factor above zero and disabled again afterwards, and
     * the line width is put back to 1.
     */
    public static void drawConstantBand(Channel channel, double beginX, double endX, double beginZ,
            double upperY, double lowerY, boolean joinOn,
            Color color, double lineWidth, int stipplePat, int stippleFac,
            boolean fillOn, Color fillColor) {
        if (fillOn) {
            channel.glColor(fillColor);
            channel.glBegin(2);
            channel.glNormal(0.0, 0.0, 1.0);

            channel.glVertex(beginX, upperY, beginZ);
            channel.glVertex(beginX, lowerY, beginZ);
            channel.glVertex(endX, lowerY, beginZ);
            channel.glVertex(endX, upperY, beginZ);

            channel.glEnd();
        }

        if (stippleFac > 0) {
            channel.glEnable(6);
            channel.glLineStipple(stippleFac, (short) stipplePat);
        }

        channel.glLineWidth((float) lineWidth);

        channel.glColor(color);
        channel.glBegin(1);
        channel.glVertex((float) beginX, (float) upperY, (float) beginZ);
        channel.glVertex((float) endX, (float) upperY, (float) beginZ);
        channel.glEnd();

        channel.glBegin(1);
        channel.glVertex((float) beginX, (float) lowerY, (float) beginZ);
        channel.glVertex((float) endX, (float) lowerY, (float) beginZ);
        channel.glEnd();

        channel.glLineWidth(1.0f);

        if (stippleFac > 0) {
            channel.glDisable(6);
        }
    }

    /**
     * Takes the stipple, width and colours from the group, then draws each non-null, non-empty
     * polyline that applyPhaseBoundary accepts, as a band when fillOn is true and as a line
     * otherwise. The secondary begin points and range flags are reset per polyline, so no band
     * edge carries over between polylines.
     */
    protected void renderPolylineGroup(ABuildAction buildAction, FilledLineConnector.PolylineGroup group, boolean fillOn) {
        int polyLineCount = group.getPolylineCount();

        if (polyLineCount <= 0) {
            return;
        }

        stipplePattern = group.getStipplePattern();
        stippleFactor = group.getStippleFactor();

        myLineWidth = (float) group.getLineWidth();
        myColor = group.getLineColor();
        myFillColor = group.getFillColor();

        for (int i = 0; i < polyLineCount; i++) {
            Vector band = group.getPolyline(i);

            if (band != null) {
                beginPointX2 = Double.NaN;
                beginPointY2 = Double.NaN;
                outOfRangeMin = false;
                outOfRangeMax = false;

                int intersectionCount = band.size();

                if (intersectionCount >= 1) {
                    if (applyPhaseBoundary(band)) {
                        if (fillOn) {
                            drawFilled(buildAction, band);
                        } else {
                            drawPolyline(buildAction, band);
                        }
                    }
                }
            }
        }
    }

    /**
     * Places a name and a value label at the vertical centre of each zone, upper A to lower A.
     * Names sit at the frame's left edge plus a margin. INNER_RIGHT values end at the right edge
     * minus the margin, and OUTER_RIGHT values start past the right edge. Otherwise values follow
     * the widest of the three names, or start at the left edge when names are off.
     */
    private void drawZoneLabels(ABuildAction buildAction) {
        BuildAction ba = BuildAction.castBuildAction(buildAction);
        Channel channel = ba.getChannel();
        double xLabel = 0, xValue = 0;
        double z = 0;
        NumericProperty[] points;

        points = getPoints(ZoneFill.ZONE_A_UPPER);

        double width;
        String str;

        if (zoneLabelsOn) {
            xLabel = frame.getULX() + QCMargins.getDefaultX();

            if (zoneValuesOn) {
                switch (zoneValuePosition) {
                    case INNER_RIGHT:
                        xValue = frame.getLRX() - QCMargins.getDefaultX();
                        break;
                    case OUTER_RIGHT:
                        xValue = frame.getLRX() + QCMargins.getDefaultX();
                        break;
                    default:
                        str = zoneALabel.string.getValue();
                        width = channel.glGetTextWidth(str);
                        str = zoneBLabel.string.getValue();
                        width = Math.max(channel.glGetTextWidth(str), width);
                        str = zoneCLabel.string.getValue();
                        width = Math.max(channel.glGetTextWidth(str), width);
                        xValue = xLabel + width;
                        xValue += (double) QCMargins.getDefaultX();
                        break;
                }
            }
        } else {
            switch (zoneValuePosition) {
                case INNER_RIGHT:
                    xValue = frame.getLRX() - QCMargins.getDefaultX();
                    break;
                case OUTER_RIGHT:
                    xValue = frame.getLRX() + QCMargins.getDefaultX();
                    break;
                default:
                    xValue = frame.getULX() + QCMargins.getDefaultX();
                    break;
            }
        }

        Bbox bbox = new Bbox();
        double height = 0;
        boolean draw = true;
        double d, d2;

        // Uses only the values at data index 0, so it assumes limits that do not vary. Example:
        // edges 10 and 4 with text height 2 give y = (10 + 4 - 2) / 2 = 6, drawn because 6 ≥ 2. A
        // zone narrower than its text is skipped, and a missing value skips just that zone.
        if (points[0] != null && points[1] != null) {
            try {
                str = (zoneLabelsOn) ? zoneALabel.string.getValue() : (zoneValuesOn) ? zoneAUpper.string.getValue() : " ";

                channel.glGetText2DBbox(str, 0.0d, 0.0d, 0.0d, 0, bbox);
                d = points[0].getValue(0);
                d2 = points[1].getValue(0);
                height = bbox.ymax;
                draw = Math.abs(d - d2) >= height;

                if (draw) {
                    double x;
                    double y = (d + d2 - height) / 2;

                    if (zoneLabelsOn) {
                        zoneALabel.coordX.setValue(xLabel);
                        zoneALabel.coordY.setValue(y);
                        zoneALabel.coordZ.setValue(z);
                        zoneALabel.render(ba);
                    }

                    if (zoneValuesOn) {
                        x = xValue;

                        // For INNER_RIGHT the value is right-aligned by moving it left by its own
                        // measured width.
                        if (zoneValuePosition == QCZone.ZoneValuePos.INNER_RIGHT) {
                            str = zoneAUpper.string.getValue();
                            width = channel.glGetTextWidth(str);
                            x = xValue - width;
                        }

                        zoneAUpper.coordX.setValue(x);
                        zoneAUpper.coordY.setValue(y);
                        zoneAUpper.coordZ.setValue(z);
                        zoneAUpper.render(ba);
                    }
                }
            } catch (MissingValueException mve) {
            }
        }

        points = getPoints(ZoneFill.ZONE_B_UPPER);

        if (points[0] != null && points[1] != null) {
            try {
                str = (zoneLabelsOn) ? zoneBLabel.string.getValue() : (zoneValuesOn) ? zoneBUpper.string.getValue() : " ";

                channel.glGetText2DBbox(str, 0.0d, 0.0d, 0.0d, 0, bbox);
                d = points[0].getValue(0);
                d2 = points[1].getValue(0);
                height = bbox.ymax;
                draw = Math.abs(d - d2) >= height;

                if (draw) {
                    double x;
                    double y = (d + d2 - height) / 2;

                    if (zoneLabelsOn) {
                        zoneBLabel.coordX.setValue(xLabel);
                        zoneBLabel.coordY.setValue(y);
                        zoneBLabel.coordZ.setValue(z);
                        zoneBLabel.render(ba);
                    }

                    if (zoneValuesOn) {
                        x = xValue;

                        if (zoneValuePosition == QCZone.ZoneValuePos.INNER_RIGHT) {
                            str = zoneBUpper.string.getValue();
                            width = channel.glGetTextWidth(str);
                            x = xValue - width;
                        }

                        zoneBUpper.coordX.setValue(x);
                        zoneBUpper.coordY.setValue(y);
                        zoneBUpper.coordZ.setValue(z);
                        zoneBUpper.render(ba);
                    }
                }
            } catch (MissingValueException mve) {
            }
        }

        points = getPoints(ZoneFill.ZONE_C_UPPER);

        if (points[0] != null && points[1] != null) {
            try {
                str = (zoneLabelsOn) ? zoneCLabel.string.getValue() : (zoneValuesOn) ? zoneCUpper.string.getValue() : " ";

                channel.glGetText2DBbox(str, 0.0d, 0.0d, 0.0d, 0, bbox);
                d = points[0].getValue(0);
                d2 = points[1].getValue(0);
                height = bbox.ymax;
                draw = Math.abs(d - d2) >= height;

                if (draw) {
                    double x;
                    double y = (d + d2 - height) / 2;

                    if (zoneLabelsOn) {
                        zoneCLabel.coordX.setValue(xLabel);
                        zoneCLabel.coordY.setValue(y);
                        zoneCLabel.coordZ.setValue(z);
                        zoneCLabel.render(ba);
                    }

                    if (zoneValuesOn) {
                        x = xValue;

                        if (zoneValuePosition == QCZone.ZoneValuePos.INNER_RIGHT) {
                            str = zoneCUpper.string.getValue();
                            width = channel.glGetTextWidth(str);
                            x = xValue - width;
                        }

                        zoneCUpper.coordX.setValue(x);
                        zoneCUpper.coordY.setValue(y);
                        zoneCUpper.coordZ.setValue(z);
                        zoneCUpper.render(ba);
                    }
                }
            } catch (MissingValueException mve) {
            }
        }

        points = getPoints(ZoneFill.ZONE_C_LOWER);

        if (points[0] != null && points[1] != null) {
            try {
                // Both C zones share the C name label, which is moved and rendered again at the
                // lower zone's centre.
                str = (zoneLabelsOn) ? zoneCLabel.string.getValue() : (zoneValuesOn) ? zoneCUpper.string.getValue() : " ";

                channel.glGetText2DBbox(str, 0.0d, 0.0d, 0.0d, 0, bbox);
                d = points[0].getValue(0);
                d2 = points[1].getValue(0);
                height = bbox.ymax;
                draw = Math.abs(d - d2) >= height;

                if (draw) {
                    double x;
                    double y = (d + d2 - height) / 2;

                    if (zoneLabelsOn) {
                        zoneCLabel.coordX.setValue(xLabel);
                        zoneCLabel.coordY.setValue(y);
                        zoneCLabel.coordZ.setValue(z);
                        zoneCLabel.render(ba);
                    }

                    if (zoneValuesOn) {
                        x = xValue;

                        if (zoneValuePosition == QCZone.ZoneValuePos.INNER_RIGHT) {
                            str = zoneCLower.string.getValue();
                            width = channel.glGetTextWidth(str);
                            x = xValue - width;
                        }

                        zoneCLower.coordX.setValue(x);
                        zoneCLower.coordY.setValue(y);
                        zoneCLower.coordZ.setValue(z);
                        zoneCLower.render(ba);
                    }
                }
            } catch (MissingValueException mve) {
            }
        }

        points = getPoints(ZoneFill.ZONE_B_LOWER);

        if (points[0] != null && points[1] != null) {
            try {
                str = (zoneLabelsOn) ? zoneBLabel.string.getValue() : (zoneValuesOn) ? zoneBUpper.string.getValue() : " ";

                channel.glGetText2DBbox(str, 0.0d, 0.0d, 0.0d, 0, bbox);
                d = points[0].getValue(0);
                d2 = points[1].getValue(0);
                height = bbox.ymax;
                draw = Math.abs(d - d2) >= height;

                if (draw) {
                    double x;
                    double y = (d + d2 - height) / 2;

                    if (zoneLabelsOn) {
                        zoneBLabel.coordX.setValue(xLabel);
                        zoneBLabel.coordY.setValue(y);
                        zoneBLabel.coordZ.setValue(z);
                        zoneBLabel.render(ba);
                    }

                    if (zoneValuesOn) {
                        x = xValue;

                        if (zoneValuePosition == QCZone.ZoneValuePos.INNER_RIGHT) {
                            str = zoneBLower.string.getValue();
                            width = channel.glGetTextWidth(str);
                            x = xValue - width;
                        }

                        zoneBLower.coordX.setValue(x);
                        zoneBLower.coordY.setValue(y);
                        zoneBLower.coordZ.setValue(z);
                        zoneBLower.render(ba);
                    }
                }
            } catch (MissingValueException mve) {
            }
        }

        points = getPoints(ZoneFill.ZONE_A_LOWER);
        if (points[0] != null && points[1] != null) {
            try {
                str = (zoneLabelsOn) ? zoneALabel.string.getValue() : (zoneValuesOn) ? zoneAUpper.string.getValue() : " ";
                channel.glGetText2DBbox(str, 0.0d, 0.0d, 0.0d, 0, bbox);
                d = points[0].getValue(0);
                d2 = points[1].getValue(0);
                height = bbox.ymax;
                draw = Math.abs(d - d2) >= height;

                if (draw) {
                    double x;
                    double y = (d + d2 - height) / 2;

                    if (zoneLabelsOn) {
                        zoneALabel.coordX.setValue(xLabel);
                        zoneALabel.coordY.setValue(y);
                        zoneALabel.coordZ.setValue(z);
                        zoneALabel.render(ba);
                    }

                    if (zoneValuesOn) {
                        x = xValue;

                        if (zoneValuePosition == QCZone.ZoneValuePos.INNER_RIGHT) {
                            str = zoneALower.string.getValue();
                            width = channel.glGetTextWidth(str);
                            x = xValue - width;
                        }

                        zoneALower.coordX.setValue(x);
                        zoneALower.coordY.setValue(y);
                        zoneALower.coordZ.setValue(z);
                        zoneALower.render(ba);
                    }
                }
            } catch (MissingValueException mve) {
            }
        }
    }

    /**
     * Renders each recorded PhaseLabel with a fresh QCStarLabel that copies the colour and font of
     * phaseLimitLabel. Null entries and empty strings are skipped, and a render that throws
     * MissingValueException skips only that label.
     */
    private void drawPhaseLimitLabels(ABuildAction buildAction) {
        BuildAction ba = BuildAction.castBuildAction(buildAction);
        Channel channel = ba.getChannel();

        if (!phaseLimitLabelsOn || phaseLimitLabel == null) {
            return;
        }

        QCStarLabel label = new QCStarLabel();
        Vector<PhaseLabel> v = phaseLimitCoord;
        PhaseLabel pl;
        int n = v.size();
        String str;

        pl = null;

        for (int i = 0; i < n; i++) {
            pl = v.get(i);

            if (pl == null) {
                continue;
            }

            str = pl.str;

            if (str == null || str.length() == 0) {
                continue;
            }

            label.coordX.setValue(pl.x);
            label.coordY.setValue(pl.y);
            label.coordZ.setValue(pl.z);
            label.color.setValue(phaseLimitLabel.getColor());
            label.fontName.setValue(phaseLimitLabel.getFont().getName());
            label.fontSize.setValue(phaseLimitLabel.getFont().getSize());
            label.fontStyle.setValue(phaseLimitLabel.getFont().getStyle());
            label.string.setValue(str);

            try {
                label.render(ba);
            } catch (MissingValueException mve) {
            }
        }
    }

    /**
     * Draws exactly one layer per call: phase labels when they are on, else zone labels or inner
     * zone values, else the lines and bands through the base class. With either label mode on, no
     * lines are drawn in that call.
     */
    @Override
    public void render(ABuildAction buildAction) throws MissingValueException {
        boolean zoneValues = zoneValuesOn && ((zoneValuePosition == QCZone.ZoneValuePos.INNER_LEFT) || (zoneValuePosition == QCZone.ZoneValuePos.INNER_RIGHT));
        boolean drawPhaseLimits = phaseLimitLabelsOn;
        boolean drawZoneLabels = zoneLabelsOn || zoneValues;

        if (drawPhaseLimits) {
            drawPhaseLimitLabels(buildAction);
        } else if (drawZoneLabels) {
            drawZoneLabels(buildAction);
        } else {
            super.render(buildAction);
        }
    }

}
