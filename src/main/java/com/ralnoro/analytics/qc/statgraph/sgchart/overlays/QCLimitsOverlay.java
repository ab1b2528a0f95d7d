/*
 * Draws the control limits of a quality-control chart: the upper, lower and center lines (kept in
 * the limits array at indices 0, 1 and 2), optional A/B/C zone bands, the fill between the limits,
 * and, under the two-sided scheme, a V mask, plus their text labels. setModel binds the x and
 * limit variables and computes data ranges; setEncoder marks the overlay for reconnection, and the
 * next draw runs connectNetwork, which builds one connector (limits or V mask) into networkRoot
 * and computes the per-band point arrays through initLimits. Each draw method then switches the
 * shared connector's line, fill and label flags, draws networkRoot and restores the flags, so
 * drawing passes must not interleave. Separate methods build java.awt.geom.Area shapes in screen
 * coordinates, through project, for clipping, masking and out-of-control fills.
 */
package com.ralnoro.analytics.qc.statgraph.sgchart.overlays;

import com.ralnoro.analytics.qc.statgraph.QCShewhart;
import com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl.QCLimitsConnector;
import com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl.QCVMaskConnector;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.BooleanProperty;
import com.ralnoro.graphics.util.gtk.BooleanVector;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.ColorVector;
import com.ralnoro.graphics.util.gtk.IntegerProperty;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.util.Vector;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.text.SASFormat;
import java.awt.BasicStroke;
import java.util.ArrayList;
import java.util.MissingResourceException;
import com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl.QCStarLabel;
import com.ralnoro.analytics.qc.statgraph.sgchart.util.BBox;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import java.awt.font.FontRenderContext;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;

/**
 * Fields such as networkRoot, channel, model, xEncoder, yEncoder, xvalueMapper, yvalueMapper,
 * innerAxisBounds, outerAxisBounds and needConnect are not declared here and come from QCOverlay
 * or above; the methods below read and replace them directly.
 */
public class QCLimitsOverlay extends QCOverlay{

    /**
     * Resource-key prefix; avoidCollisions passes the same literal prefix when it looks up the
     * notes printed for suppressed labels.
     */
    public static final String RB_KEY = "QCLimitsOverlay.";

    // constants
    private static final Insets zeroInsets = new Insets(0, 0, 0, 0);
    private static final int LABELOFFSET = 6; // padding between the end of the line and the label

    /**
     * Sizes the limits array, one entry each for the upper, lower and center limits; methods index
     * it directly with 0, 1 and 2.
     */
    public static final int NBANDS = 3;
    /**
     * Sizes the zones array; getZone(QCZone.Zone) maps A, B and C to indices 0, 1 and 2.
     */
    public static final int NZONES = 3;
    public static final int NSIGMA = 2;

    /**
     * Reset to false by connectVars together with fillColorVar, lineColorVar and lineVar on every
     * new model.
     */
    private boolean numericFillColor;
    private boolean numericLineColor;
    private boolean numericLine;


    /**
     * Choice of limit geometry. SCHEME_TWOSIDED routes drawing, areas and out-of-control tests to
     * the V mask; the other two use the limits array, and SCHEME_ONESIDED further changes what
     * getLimitValue and displayLimits report.
     */
    public enum QCLimitScheme{
        SCHEME_SHEWHART,
        SCHEME_ONESIDED,
        SCHEME_TWOSIDED;

        /**
         * Parses a scheme name, falling back to SCHEME_SHEWHART for unknown text.
         */
        public static QCLimitScheme fromString(String scheme) {
            return fromString(scheme, SCHEME_SHEWHART);
        }

        /**
         * Matching ignores case: "one-sided" gives SCHEME_ONESIDED, "TWO-SIDED" gives
         * SCHEME_TWOSIDED, and any other text gives SCHEME_SHEWHART. scheme must not be null,
         * since equalsIgnoreCase is called on it.
         */
        public static QCLimitScheme fromString(String scheme, QCLimitScheme dflt) {
            QCLimitScheme rc =(scheme.equalsIgnoreCase("One-Sided") ? SCHEME_ONESIDED :
                               (scheme.equalsIgnoreCase("Two-Sided") ? SCHEME_TWOSIDED :
                                SCHEME_SHEWHART));
            return rc;
        }

        /**
         * Inverse of fromString for the names it accepts, so toString(fromString("Two-Sided"))
         * returns "Two-Sided". A null type throws NullPointerException from the switch.
         */
        public static String toString(QCLimitScheme type){
            String rc = null;
            switch(type){
            case SCHEME_ONESIDED:
                rc = "One-Sided";
                break;
            case SCHEME_TWOSIDED:
                rc = "Two-Sided";
                break;
            case SCHEME_SHEWHART:
                rc = "Shewhart";
                break;
            }

            return rc;
        }
    }

    /**
     * Where a varying limit changes value, initBand inserts a vertical step: midway between the
     * two subgroups (ALIGN_CENTER), at the new subgroup (ALIGN_RIGHT) or at the previous one
     * (ALIGN_LEFT). initBand always picks ALIGN_CENTER.
     */
    private static enum QCLimitStepType{
        ALIGN_LEFT,
        ALIGN_CENTER,
        ALIGN_RIGHT;
}

    /**
     * Per-row fill colors and fill switches filled by createInfillColorPipe. When they exist and a
     * phase index variable is present, buildLimitsConnector feeds the connector's limit fill from
     * them instead of the single infillColor.
     */
    ColorVector         infillColorPipe = null;
    BooleanVector       infillOnPipe = null;

    /**
     * Line colors handed to the connector; buildLimitsConnector sets their values from the limit
     * line attributes after applyDataTransparency, then connects the connector's inputs to these
     * properties.
     */
    private ColorProperty lclLineColor = new ColorProperty();
    private ColorProperty ctlLineColor = new ColorProperty();

    /**
     * Shared by both connectors: the V mask also takes its line color from uclLineColor and its
     * fill color from infillColor.
     */
    protected ColorProperty uclLineColor = new ColorProperty();
    protected ColorProperty infillColor = new ColorProperty();

    /**
     * Zone fill and line colors, set from each zone's styles only when zonesOn is true at build
     * time.
     */
    private ColorProperty zoneAFillColor = new ColorProperty();
    private ColorProperty zoneBFillColor = new ColorProperty();
    private ColorProperty zoneCFillColor = new ColorProperty();
    private ColorProperty zoneALineColor = new ColorProperty();
    private ColorProperty zoneBLineColor = new ColorProperty();
    private ColorProperty zoneCLineColor = new ColorProperty();

    /**
     * Connected from xvalueMapper in connectNetwork; getShewhartMaskingArea reads it per row when
     * it places the right edge of a phase rectangle.
     */
    private NumericProperty pointX = new NumericProperty();

    /**
     * Width and pattern per limit line, copied from the limit's LineAttrs each time a connector is
     * built.
     */
    private NumericProperty lclLineWidth = new NumericProperty();
    private IntegerProperty lclLinePattern = new IntegerProperty();
    private NumericProperty ctlLineWidth = new NumericProperty();
    private IntegerProperty ctlLinePattern = new IntegerProperty();
    protected NumericProperty uclLineWidth = new NumericProperty();
    protected IntegerProperty uclLinePattern = new IntegerProperty();

    /**
     * Zone boundary widths and patterns, copied from the zone line styles when zones are on at
     * build time.
     */
    private NumericProperty zoneALineWidth = new NumericProperty();
    private IntegerProperty zoneALinePattern = new IntegerProperty();
    private NumericProperty zoneBLineWidth = new NumericProperty();
    private IntegerProperty zoneBLinePattern = new IntegerProperty();
    private NumericProperty zoneCLineWidth = new NumericProperty();
    private IntegerProperty zoneCLinePattern = new IntegerProperty();

    /**
     * Only its width is read, by getPreferredOffset.
     */
    private LineAttrs joinStyle = new LineAttrs();

    /**
     * Set by setEncoder for dimension 4; createInfillColorPipe does nothing while it is null.
     */
    protected ColorEncoder colorEncoder;

    /**
     * Built by connectVars only when the x column is both numeric and discrete; updateXRange
     * passes it to makeOrdinalRange so the ordinal range keeps the numeric x values and their
     * format.
     */
    private NumericVectorVariable numericXVar;

    /**
     * Whether the area between the limits is filled; copied into the connector's fill switch at
     * build time and read by initBand and getLastNonMissingIndex, which keep a limit with its line
     * off when fill is on.
     */
    protected boolean fillOn = true;
    private boolean labelsOn = true;
    private boolean sigmaLegendOn = true;
    private double transparency;

    private boolean labelProtected = false;
    /**
     * Index 0 is the upper limit, 1 the lower and 2 the center; the constructor fills every slot
     * and nothing here replaces them.
     */
    private QCLimit[] limits = new QCLimit[NBANDS];
    /**
     * Index 0 is zone A, 1 zone B, 2 zone C; filled by the constructor.
     */
    private QCZone[] zones = new QCZone[NZONES];
    /**
     * Stays null until setVMask; every SCHEME_TWOSIDED path reads it, so setVMask must run before
     * the two-sided scheme is drawn or queried.
     */
    private QCVMask vmask = null;
    /**
     * zonesOn gates zone geometry in buildLimitsConnector and the zone-fill branch of
     * drawShewhartInFill. setZoneLine and setZoneFill only switch it on; passing false to them
     * leaves it set.
     */
    private boolean zonesOn = false;
    private boolean zoneFill = false;
    private boolean zoneLine = false;
    /**
     * zoneLabels and zoneValues decide which star labels the connector gets and whether
     * drawZoneLabels draws at all.
     */
    private boolean zoneLabels = false;
    private boolean zoneValues = false;
    /**
     * Overlay-wide positions; each setZone call overwrites them, so the last zone set decides.
     * OUTER_RIGHT value placement is drawn by drawLabels rather than by the connector.
     */
    private QCZone.ZoneLabelPos zoneLabelPosition = QCZone.ZoneLabelPos.INNER_LEFT;
    private QCZone.ZoneValuePos zoneValuePosition = QCZone.ZoneValuePos.INNER_LEFT;

    /**
     * Gate for drawPhaseLimits, set through setPhaseLimitLabelsOn.
     */
    private boolean phaseLimitLabels = false;

    /**
     * Two legend lines; the constructor fills both, so the null tests in drawLabels and
     * getLabelMargin only matter if an entry is replaced.
     */
    private QCStylizedText[] sigmaLegendText = new QCStylizedText[NSIGMA];

    /**
     * Fill style for the area between the limits; its color, after applyDataTransparency, becomes
     * infillColor whenever a connector is built.
     */
    protected FillAttrs fillStyle = new FillAttrs();


    /**
     * Color and font copied into the phase limit star labels when the connector is built.
     */
    protected TextStyle phaseLimitStyle = new TextStyle();
    /**
     * Font and color for zone labels and values, used by the connector labels and by the
     * OUTER_RIGHT text drawn in drawLabels; getLabelMargin measures with the same font.
     */
    protected TextStyle zoneLabelStyle = new TextStyle();

    /**
     * xRange is rebuilt by updateXRange; connectNetwork refuses to connect while it is null.
     */
    protected DataRange xRange = null;
    protected DataRange fillColorRange = null;
    protected DataRange lineColorRange = null;
    protected DataRange lineRange = null;
    protected DataRange phaseRange = null;

    private NetworkRoot networkOutfill;
    private NetworkRoot networkLimitLabels;

    /**
     * Defaults to SCHEME_SHEWHART in the constructor.
     */
    protected QCLimitScheme schemeType;

    private Vector[] bandData = new Vector[NBANDS];

    private boolean debug = false;
    /**
     * When true, the area builders print their polygon corners to standard output and some paint
     * their areas onto the graphics passed in.
     */
    protected boolean debugFill = false;

    private boolean clipExtremes = false;
    private double clipFactor = 1.2d;

    // runtime cache
    protected int clipAreaX;
    protected int clipAreaY;
    protected int clipAreaWidth;
    protected int clipAreaHeight;

    private Area infillArea = null;
    /**
     * Cache for getOutfillArea: once it holds an area, later calls return it without rebuilding,
     * even if the axis bounds changed; setting it back to null forces a rebuild.
     */
    protected Area outfillArea = null;

    /**
     * Cleared by connectVars on every setModel.
     */
    private Variable fillColorVar = null;
    private Variable lineColorVar = null;
    private Variable lineVar = null;

    private NumericVector nv;

    /**
     * Only the connector matching schemeType at the last connectNetwork is rebuilt; the draw
     * methods reach into its fillOn and lineOn properties, so they need a prior successful connect
     * for the current scheme.
     */
    private QCLimitsConnector limitsConnector;
    private QCVMaskConnector vmaskConnector;

    /**
     * Copied into the connector's selectEnabled when it is built; later changes take effect after
     * the next rebuild.
     */
    public boolean selectable = false;

    /**
     * Fills every limit, zone and legend slot so later code can index them without null checks,
     * and sets the drawing defaults.
     */
    public QCLimitsOverlay() {

        zonesOn = false;
        zoneFill = false;
        zoneLine = false;

        // One QCLimit per band; index meaning is fixed by the rest of the class (0 upper, 1 lower,
        // 2 center).
        for(int i = 0; i < NBANDS; i++) {
            limits[i] = new QCLimit();
        }

        for(int i = 0; i < NZONES; i++) {
            zones[i] = new QCZone();
        }

        for (int i = 0; i < NSIGMA; i++) {
            sigmaLegendText[i] = new QCStylizedText();
        }

        transparency = 0.0;
        schemeType = QCLimitScheme.SCHEME_SHEWHART;

        // Defaults
        infillOpacity = 0.0f; // alpha for the normal infill drawing
        // With infillOpacity at 0, a plain drawShewhartInFill pass composites at alpha 0 and
        // leaves the canvas unchanged until infillOpacity is raised; highlighted passes use
        // overlapOpacity, 0.25.
        outfillOpacity = 0.0f;
        overlapOpacity = 0.25f; // alpha used when drawing highlighted

        clipExtremes = false;
        clipFactor = 1.2;
    }


    /**
     * Always asks the rendering code to keep this overlay's own order, for highlighted and plain
     * passes alike.
     */
    public boolean overrideGTLRenderingOrder( boolean highlight ) {
        return true;
    }

    /**
     * One-sided shows when the upper limit is displayed; two-sided follows the V mask's flag, so
     * vmask must be set; Shewhart shows when any of the three limits is displayed.
     */
    public boolean displayLimits() {
        boolean display = false;
        switch(schemeType) {
        case SCHEME_ONESIDED:
            display = limits[0].display;
            break;
        case SCHEME_TWOSIDED:
            display = vmask.display;
            break;
        case SCHEME_SHEWHART:
            display = limits[1].display || limits[2].display || limits[0].display ;
            break;
        }

        return display;
    }

    /**
     * Infill first, then lines, then labels, so lines paint over the fill and labels over both.
     * Nothing is drawn when networkRoot is absent or the connect fails.
     */
    public void draw(Graphics g) {
        if(networkRoot==null)return;

        // A pending encoder change rebuilds the connector here; a false result means the encoders
        // or x range are not ready, and needConnect stays set so the next draw retries.
        if(needConnect)
            if(!connectNetwork())
                return;

        drawInfill(g);
        drawLimits(g);
        if (labelsOn)
            drawLabels(g);

    }

    /**
     * Entry for callers holding an untyped canvas; it must be a Graphics, and highlighting is off.
     */
    public void drawInfill(Object p) {

        drawInFill((Graphics)p, false);
    }

    /**
     * Returns before any connect work when fill is off.
     */
    public void drawInFill(Graphics p, boolean highlightDraw) {
        if(!getInFill()) {
            return;
        }

        if(networkRoot==null) return;

        if(needConnect)
            if(!connectNetwork())
                return;

        switch(schemeType) {
        case SCHEME_TWOSIDED:
            drawVMaskInFill(p, highlightDraw);
            break;
        default:
            drawShewhartInFill(p, highlightDraw);
            break;
        }
    }

    /**
     * Draws only the V mask's fill: it saves the connector's line and fill switches, forces fill
     * on and line off, draws the whole network, then puts both switches back. Outside highlighting
     * it uses full opacity, not infillOpacity.
     */
    private void drawVMaskInFill(Graphics p, boolean highlightDraw) {
        Graphics2D g = (Graphics2D)p;
        Composite old = g.getComposite();

        // Highlighted passes draw at overlapOpacity; plain passes at 1.0.
        float op = (highlightDraw) ? overlapOpacity : 1.0f;
        AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, op);
        g.setComposite(ac);

        BooleanProperty fillOn = vmaskConnector.fillOn;
        BooleanProperty lineOn = vmaskConnector.lineOn;

        boolean limits = lineOn.getValue();
        boolean infill = fillOn.getValue();

        // The switches belong to the shared connector, so the restore below is what keeps
        // drawVMask's own settings intact.
        lineOn.setValue(false);
        fillOn.setValue(true);
        networkRoot.draw(channel, false);

        lineOn.setValue(limits);
        fillOn.setValue(infill);

        // Restores the caller's composite so later drawing is not faded.
        g.setComposite(old);
    }

    /**
     * Draws the Shewhart fill with the connector in fill-only mode and its label layers off,
     * clipped to the stretches where the upper limit has values. Line and fill switches and
     * labelsOn are restored at the end; the phase, zone-label and zone-value flags are left off,
     * and drawPhaseLimits and drawZoneLabels switch them on for their own passes.
     */
    private void drawShewhartInFill(Graphics p, boolean highlightDraw) {

        Graphics2D g = (Graphics2D)p;

        Composite old = g.getComposite();

        // Plain passes use infillOpacity, highlighted ones overlapOpacity.
        float op = (highlightDraw) ? overlapOpacity : infillOpacity;
        AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, op);
        g.setComposite(ac);

        BooleanProperty fillOn = limitsConnector.fillOn;
        BooleanProperty lineOn = limitsConnector.lineOn;
        boolean limits = lineOn.getValue();
        boolean infill = fillOn.getValue();
        boolean labels = labelsOn;
        lineOn.setValue(false);
        fillOn.setValue(true);
        labelsOn = false;
        // Keeps phase and zone text out of the fill pass.
        limitsConnector.setPhaseLimitLabels(false);
        limitsConnector.setZoneLabels(false);
        limitsConnector.setZoneValues(false);
        // null means the upper limit has no gaps, or phase limits are in use, so no clip is set.
        Area mask = getNonMissingAreas();
        if (mask != null) {
            g.setClip(mask);
        }
        // With zones on, only the zone bands are filled, not the plain area between the limits. If
        // zones are on but zone fill is off, neither branch draws.
        if(zonesOn) {
            if(zoneFill) {
                // setPoints selects one band, so each band takes its own draw; the order runs from
                // the upper A band down to the lower A band.
                limitsConnector.setPoints(QCLimitsConnector.ZoneFill.ZONE_A_UPPER);
                networkRoot.draw(channel, false);
                limitsConnector.setPoints(QCLimitsConnector.ZoneFill.ZONE_B_UPPER);
                networkRoot.draw(channel, false);
                limitsConnector.setPoints(QCLimitsConnector.ZoneFill.ZONE_C);
                networkRoot.draw(channel, false);
                limitsConnector.setPoints(QCLimitsConnector.ZoneFill.ZONE_B_LOWER);
                networkRoot.draw(channel, false);
                limitsConnector.setPoints(QCLimitsConnector.ZoneFill.ZONE_A_LOWER);
                networkRoot.draw(channel, false);
            }
        } else {
            // The no-argument setPoints selects the plain area between the limits.
            limitsConnector.setPoints();
            networkRoot.draw(channel, false);
        }

        lineOn.setValue(limits);
        fillOn.setValue(infill);
        labelsOn = labels;

        g.setComposite(old);
        // Clears any clip, including one the caller had set before this call.
        g.setClip(null);
    }

    /**
     * Untyped-canvas entry for phase limit labels, without highlighting.
     */
    public void drawPhaseLimits(Object p) {
        drawPhaseLimits((Graphics)p, false);
    }

    /**
     * Draws the phase limit labels of each limit whose line is on, one draw per limit. It does not
     * connect the network first, so it relies on an earlier successful connect with a
     * non-two-sided scheme.
     */
    public void drawPhaseLimits(Graphics p, boolean highlightDraw) {
        if(networkRoot==null)return;
        if(!phaseLimitLabels)
            return;

        // Turned on only for these draws and off again at the end, so fill and line passes never
        // show them.
        limitsConnector.setPhaseLimitLabels(true);

        // set(LineType) picks which labels the next draw renders: upper (index 0), then center
        // (2), then lower (1).
        if(getLimitLineOn(0)) {
            limitsConnector.set(QCLimitsConnector.LineType.PHASELIMITS_UCL);
            networkRoot.draw(channel, false);
        }

        if(getLimitLineOn(2)) {
            limitsConnector.set(QCLimitsConnector.LineType.PHASELIMITS_CTL);
            networkRoot.draw(channel, false);
        }

        if(getLimitLineOn(1)) {
            limitsConnector.set(QCLimitsConnector.LineType.PHASELIMITS_LCL);
            networkRoot.draw(channel, false);
        }

        limitsConnector.setPhaseLimitLabels(false);
    }

    public void drawZoneLabels(Object p) {
        drawZoneLabels((Graphics)p, false);
    }

    /**
     * Draws zone labels and zone values in one network draw, with the zone label font selected on
     * the channel. Like drawPhaseLimits it relies on an earlier connect.
     */
    public void drawZoneLabels(Graphics p, boolean highlightDraw) {
        if( networkRoot == null ) {
            return;
        }
        // Nothing to draw when neither labels nor values are wanted.
        if (!zoneLabels && !zoneValues)
            return;

        limitsConnector.setZoneValuePosition(zoneValuePosition);
        limitsConnector.setZoneLabels(zoneLabels);
        limitsConnector.setZoneValues(zoneValues);

        Font font = zoneLabelStyle.getFont();
        channel.glSelect2DFont(font);
        networkRoot.draw(channel, false);

        // Switched off again so other passes draw no zone text.
        limitsConnector.setZoneLabels(false);
        limitsConnector.setZoneValues(false);
    }

    public void drawLimits(Object p) {
        drawLimits((Graphics) p, false);
    }

    /**
     * Same connect and dispatch pattern as drawInFill, without the fill-on check.
     */
    public void drawLimits(Graphics p, boolean highlightDraw) {
        if(networkRoot==null)return;

        if(needConnect)
            if(!connectNetwork())
                return;

        switch(schemeType) {
        case SCHEME_TWOSIDED:
            drawVMask(p, highlightDraw);
            break;
        default:
            drawShewhartLimits(p,highlightDraw);
            break;
        }
    }

    /**
     * Draws only the V mask outline: forces lines on and fill off for one network draw, then
     * restores both switches and the composite.
     */
    private void drawVMask(Graphics p, boolean highlightDraw) {

        Graphics2D g = (Graphics2D) p;
        Composite old = g.getComposite();

        float op = (highlightDraw) ? overlapOpacity : 1.0f;
        AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, op);
        g.setComposite(ac);

        BooleanProperty fo = vmaskConnector.fillOn;
        BooleanProperty lo = vmaskConnector.lineOn;

        boolean limits = lo.getValue();
        boolean infill = fo.getValue();

        lo.setValue(true);
        fo.setValue(false);
        networkRoot.draw(channel, false);

        lo.setValue(limits);
        fo.setValue(infill);

        g.setComposite(old);
    }

    /**
     * Draws the Shewhart lines with the connector in line-only mode: zone boundary lines first
     * when zoneLine is set, then the upper, center and lower limits whose lines are on, each with
     * its own set and draw, so the limits paint over the zone lines.
     */
    private void drawShewhartLimits(Graphics p, boolean highlightDraw) {


            Graphics2D g = (Graphics2D) p;
            Composite old = g.getComposite();

            float op = (highlightDraw) ? overlapOpacity : 1.0f;
            AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, op);
            g.setComposite(ac);

            BooleanProperty fo = limitsConnector.fillOn;
            BooleanProperty lo = limitsConnector.lineOn;

            boolean limits = lo.getValue();
            boolean infill = fo.getValue();
            boolean labels = labelsOn;

            lo.setValue(true);
            fo.setValue(false);
            labelsOn = false;

            limitsConnector.setPhaseLimitLabels(false);
            // Zone lines come as four connector line types, upper B and C, then lower C and B.
            if(zoneLine) {
                limitsConnector.set(QCLimitsConnector.LineType.ZONE_B_UPPER);
                networkRoot.draw(channel, false);

                limitsConnector.set(QCLimitsConnector.LineType.ZONE_C_UPPER);
                networkRoot.draw(channel, false);

                limitsConnector.set(QCLimitsConnector.LineType.ZONE_C_LOWER);
                networkRoot.draw(channel, false);

                limitsConnector.set(QCLimitsConnector.LineType.ZONE_B_LOWER);
                networkRoot.draw(channel, false);
            }

            if(getLimitLineOn(0)) {
                limitsConnector.set(QCLimitsConnector.LineType.UCL);
                networkRoot.draw(channel, false);
            }

            if(getLimitLineOn(2)) {
                limitsConnector.set(QCLimitsConnector.LineType.CTL);
                networkRoot.draw(channel, false);
            }

            if(getLimitLineOn(1)) {
                limitsConnector.set(QCLimitsConnector.LineType.LCL);
                networkRoot.draw(channel, false);
            }

        // The switches are restored even though no label was drawn, so the next pass sees the
        // caller's state.
        lo.setValue(limits);
        fo.setValue(infill);
        labelsOn = labels;

        g.setComposite(old);
    }

    // Get the clip area for the limits: a band around the center of the axis bounds
    private Area getClippingAreas(Graphics p) {
        Area area = new Area();

        GeneralPath polygon = null;

        // Default to center
        double uly = 0;
        double lry = 0;
        double ulx = 0;
        double lrx = 0;
        double width;
        double height;
        double dx;
        double center;

        double x = outerAxisBounds.getX();
        double y = outerAxisBounds.getY();

        uly = outerAxisBounds.y;
        lry = uly + outerAxisBounds.height;
        ulx = outerAxisBounds.x;
        width = outerAxisBounds.width;
        center = ulx + width/2;

        dx = width/8;
        ulx = center - dx;
        lrx = center + dx;

        polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD, 4);
        polygon.moveTo((float)ulx, (float)uly);
        polygon.lineTo((float)lrx, (float)uly);
        polygon.lineTo((float)lrx, (float)lry);
        polygon.lineTo((float)ulx, (float)lry);
        polygon.closePath();


        Area poly = new Area(polygon);

        area.add(poly);

        if (!QCShewhart.isMultiVariatePlot()) {
            Graphics2D g = (Graphics2D)p;

            // debug drawing of the bounds and the clip area
            g.setClip(null);

            g.setColor(Color.ORANGE);
            g.fillRect(outerAxisBounds.x, outerAxisBounds.y, outerAxisBounds.width, outerAxisBounds.height);
            g.setColor(Color.PINK);
            g.fill(polygon);
        }

        return area;
    }


    /*
     * Draws the limit labels network, which is rendered without clipping.
     */

    public void drawNoneClipped(Graphics g) {
        if(networkLimitLabels==null)return;
        Channel channel = networkLimitLabels.getChannel();

        if(needConnect)
            if(!connectNetwork())
                return;

        networkLimitLabels.draw(channel, false);
    }

    /**
     * Untyped-canvas entry for labels, without highlighting.
     */
    public void drawLabels(Object p) {
        drawLabels(p, false);
    }

	/** Draws the sigma legend, the outer zone value labels and the limit curve labels. */
    public void drawLabels(Object canvas,boolean highlightDraw) {
		// Draws the sigma legend, the OUTER_RIGHT zone values and the three limit labels right of
		// the plot, with the clip removed so text can sit in the outer margin. x is the outer left
		// edge plus the x axis length plus a scaled gap; y positions use the same mapping as
		// project: outer top plus yAxisUpper minus the mapped value.
		Graphics2D g = (Graphics2D)canvas;
		g.setClip(null);

  	  	double xAxisUpper = xEncoder.getUpperLimit();
  	  	double xAxisLower = xEncoder.getLowerLimit();
  	  	double xAxisLength = xAxisUpper - xAxisLower;
  	  	double xAxisMax = xEncoder.getOutputMax();
  	  	double xAxisMin = xEncoder.getOutputMin();
  	  	double xAxisWidth = xAxisMax - xAxisMin;
  	  	double innerMarginLeft = xAxisMin - xAxisLower; 
  	  	double innerMarginRight = xAxisUpper - xAxisMax; 

  	  	double yAxisUpper = yEncoder.getUpperLimit();
  	  	double yAxisLower = yEncoder.getLowerLimit();
  	  	double yAxisLength = yAxisUpper - yAxisLower;
  	  	double yAxisMax = yEncoder.getOutputMax();
  	  	double yAxisMin = yEncoder.getOutputMin();
  	  	double yAxisWidth = yAxisMax - yAxisMin;
  	  	double innerMarginTop = yAxisMin - yAxisLower; 
  	  	double innerMarginBottom = yAxisUpper - yAxisMax; 

  	  	double offset = 6.0;
  	  	// Scales the 6-pixel gap and rounds: with gapScaleFactor 1.5, floor(9 + 0.5) gives 9
  	  	// pixels.
  	  	offset = Math.floor(offset * StatGraph.gapScaleFactor+0.5);
        double xorigin = outerAxisBounds.getX();
        double yorigin = outerAxisBounds.getY();
  	  	// Every label drawn here shares this x. Example: outer x 50, axis length 600 and gap 6
  	  	// give 656.
  	  	int x = (int)(xorigin+xAxisLength + offset);  
  	  	int y = (int)yorigin;
  	  	
  	  	if (sigmaLegendOn && sigmaLegendText[0]!=null) {
  	  		QCStylizedText text = sigmaLegendText[0];
  	  	    text.setOrigin(x,y);
  	  	    text.draw(g);
  	  	}
  	  	if (sigmaLegendOn && sigmaLegendText[1]!=null) {
  	  		QCStylizedText text = sigmaLegendText[1];
  	  	    int height = sigmaLegendText[1].getHeight();
  	  	    text.setOrigin(x,y+height);
  	  	    text.draw(g);
  	  	}
		// Valid only after a successful connectNetwork, which makes yvalueMapper a
		// ContinuousRangeToNumericMapper.
		ContinuousRangeToNumericMapper map = (ContinuousRangeToNumericMapper)yvalueMapper;

		// draw the zone value labels to the right of the axis
      	if (zoneValues && zoneValuePosition==QCZone.ZoneValuePos.OUTER_RIGHT) {
      		// Values are drawn at the boundary they name, moved down half the font size so the
      		// text centres on that boundary: a 12-point font shifts them 6 pixels.
      		Font font	 	= zoneLabelStyle.getFont();
			double height = font.getSize()/2.0;
			Color color 	= zoneLabelStyle.getColor();
			g.setStroke(new BasicStroke(1));
			g.setFont(font);
			g.setColor(color);
			QCZone zoneA = getZone(QCZone.Zone.A);
			QCZone zoneB = getZone(QCZone.Zone.B);
			QCZone zoneC = getZone(QCZone.Zone.C);
	   		// Zone A's upper value is drawn at zone B's upper limit and zone B's at zone C's upper
	   		// limit, with the lower values mirrored; null or empty labels are skipped.
	   		String label = zoneA.upperLabel;
	   		if (label!=null && label.length()>0) {
				double d = zoneB.upperLimit;
				// Screen y grows downward: outer top 40, yAxisUpper 300 and a mapped value of 120
				// give y 220.
				y = (int)(yorigin+yAxisUpper-map.getValue(d));
				y += height;
				g.drawString(label, x, y);
	   		} 
	   		label = zoneB.upperLabel;
	   		if (label!=null && label.length()>0) {
				double d = zoneC.upperLimit;
				y = (int)(yorigin+yAxisUpper-map.getValue(d));
				y += height;
				g.drawString(label, x, y);
	   		} 
	   		label = zoneB.lowerLabel;
	   		if (label!=null && label.length()>0) {
				double d = zoneC.lowerLimit;
				y = (int)(yorigin+yAxisUpper-map.getValue(d));
				y += height;
				g.drawString(label, x, y);
	   		} 
	   		label = zoneA.lowerLabel;
	   		if (label!=null && label.length()>0) {
				double d = zoneB.lowerLimit;
				y = (int)(yorigin+yAxisUpper-map.getValue(d));
				y += height;
				g.drawString(label, x, y);
	   		} 
      	}
		// now draw limit names and reposition if needed to avoid overlap
      	if (isCurveLabeled()) {
    		// Index 1 is the lower, 2 the center, 0 the upper limit.
    		QCLimit lcl		= getLimit(1);
    		QCLimit ctl	= getLimit(2);
    		QCLimit ucl	= getLimit(0);
    		// place curve labels at the y-position of the last non-missing limit value
    		boolean uclLabelOn=false,ctlLabelOn=false,lclLabelOn=false;
            // Each label is placed at the last non-missing value of its limit. The current label
            // switch is saved first because a missing value or avoidCollisions may turn it off for
            // this pass only.
            if (ucl!=null) {
            	uclLabelOn = ucl.getLabelOn();
            	double d = ucl.getLastNonMissingValue();
            	// A NaN last value means the limit has nothing to label in this pass.
            	if (Double.isNaN(d)) ucl.setLabel(false);
            	else {
                	QCStylizedText text = ucl.text;
                	y = (int)(yorigin+yAxisUpper-map.getValue(d));
                	// Lowers the baseline a third of the ascent so the text centres on the line:
                	// an ascent of 12 gives (int)(4 + 0.5) = 4 pixels.
                	y += (int)(text.getFontAscent()/3.0+0.5);
  	  	            text.setOrigin(x,y);
            	}
            }
            if (ctl!=null) {
            	ctlLabelOn = ctl.getLabelOn();
            	double d = ctl.getLastNonMissingValue();
            	if (Double.isNaN(d)) ctl.setLabel(false);
            	else {
	            	QCStylizedText text = ctl.text;
	            	y = (int)(yorigin+yAxisUpper-map.getValue(d));
	            	y += (int)(text.getFontAscent()/3.0+0.5);
	  	  	        text.setOrigin(x,y);
            	}
            }
            if (lcl!=null) {
            	lclLabelOn = lcl.getLabelOn();
            	double d = lcl.getLastNonMissingValue();
            	if (Double.isNaN(d)) lcl.setLabel(false);
            	else {
	            	QCStylizedText text = lcl.text;
	            	y = (int)(yorigin+yAxisUpper-map.getValue(d));
	            	y += (int)(text.getFontAscent()/3.0+0.5);
	  	  	        text.setOrigin(x,y);
            	}
 	        }
            // Moves or suppresses labels that would overlap each other or the sigma legend; it
            // reads the origins just set.
            avoidCollisions();
            if (ucl!=null && ucl.labelOn) {
            	ucl.text.draw(g);  
            }
            // Restoring after drawing lets a label suppressed for this layout come back on the
            // next pass.
            if (ucl!=null) ucl.setLabel(uclLabelOn); // restore for next draw pass
            if (ctl!=null && ctl.labelOn) {
            	ctl.text.draw(g);  
            }
            if (ctl!=null) ctl.setLabel(ctlLabelOn); // restore for next draw pass
            if (lcl!=null && lcl.labelOn) {
            	lcl.text.draw(g);  
            }
            if (lcl!=null) lcl.setLabel(lclLabelOn); // restore for next draw pass
      	}
	}

    /**
     * Resolves label overlaps in screen space, where a larger y is lower. The center label is
     * placed first and fixes the band the others must avoid: the upper label has to fit between
     * the legend and the center label's top, the lower label below the center baseline. A
     * suppressed label prints a note when its resource text exists.
     */
    private void avoidCollisions() {
      	double yOrigin = outerAxisBounds.getY();
      	double yAxisUpper = yEncoder.getUpperLimit();
      	// Holds the bottom edge of the y axis in screen units, the largest y a label may use.
      	double yAxisMin = yOrigin+yAxisUpper;
      	double yAxisMax;
      	// yAxisMax is the topmost y a label may reach: the descent line of the second legend line,
      	// or the outer top when there is none.
      	if (sigmaLegendText[1]==null) yAxisMax = yOrigin;
    	else {
    		double descent = sigmaLegendText[1].getFontDescent();
    		yAxisMax = sigmaLegendText[1].y+descent;
    	}
      	// Without a center label these defaults give the upper label the whole span down to the
      	// axis bottom and the lower label the whole span up to the outer top.
      	double yLabelUpper = yOrigin+yAxisUpper; 
      	double yLabelLower = yOrigin; 
      	QCLimit ucl	= getLimit(0);
      	QCLimit ctl	= getLimit(2);
      	QCLimit lcl	= getLimit(1);
      	
		if (ctl!=null && ctl.labelOn) {
			QCStylizedText text = ctl.text;
		  	int y = text.y;
		  	// A y of -1 marks text that was never placed, so the label is dropped.
		  	if (y==-1) ctl.labelOn = false;
		  	else {
		    	yLabelLower = y;
		    	// yLabelLower becomes the center baseline and yLabelUpper its top; the label stays
		    	// on only if that top lies below the legend bound.
		    	double height = text.getHeight();
		    	yLabelUpper = y-height;
		    	ctl.labelOn = yLabelUpper>yAxisMax; // drop the label if it reaches the top
		  	}
        	if (!ctl.labelOn) {
            	try {
					// A missing resource string only skips the note; the label stays suppressed.
					String msg = RB.getStringResource("QCLimitsOverlay.","ctlSuppressed.txt");
					StatGraph.printNote(msg,false);		
        		} catch (MissingResourceException mre) {}
      		}
      	}
        
      	if (ucl!=null && ucl.labelOn) {
      		QCStylizedText text = ucl.text;
      		int y = text.y;
      		if (y==-1) ucl.labelOn = false;
	      	else {
		      	double ascent = text.getFontAscent();
		       	double height = text.getHeight();
		    	double offset = ascent/4.0;
		      	// With ascent 12 the offset is 3, so the upper label moves only when at least 15
		      	// pixels separate the legend bound from the center label's top; it is then pushed
		      	// down to clear the legend or up to clear the center label.
		      	if (yLabelUpper-yAxisMax>=ascent+offset) { // shift only if there is room for the label
		  	        	if (y-ascent<yAxisMax) y = (int)(yAxisMax+offset+ascent);
		  	        	if (y+offset>yLabelUpper) y = (int)(yLabelUpper-offset);
		      	} 
		      	text.y = y;
		      	ucl.labelOn = y<=yLabelUpper && y-ascent>=yAxisMax; // draw only if the label fits between the top and the CTL label
		  	}
        	if (!ucl.labelOn) {
            	try {
					String msg = RB.getStringResource("QCLimitsOverlay.","uclSuppressed.txt");
					StatGraph.printNote(msg,false);		
        		} catch (MissingResourceException mre) {}
      		}
      	}

      	// LCL label should not be placed above CTL label.
      	if (lcl!=null && lcl.labelOn) {
      		QCStylizedText text = lcl.text;
	      	int y = text.y;
 	      	if (y==-1) lcl.labelOn = false;
	      	else {
	      		double ascent = text.getFontAscent();
	         	double height = text.getHeight();
	        	double offset = ascent/4.0;
	       	    // The same 15-pixel test for ascent 12, against the room between the center
	       	    // baseline and the axis bottom; the label is then pulled up to the axis bottom or
	       	    // pushed below the center baseline.
	       	    if (yAxisMin-yLabelLower>=ascent+offset) { // shift only if there is room for the label
		         	// check if y too big
		        	if (y>yAxisMin) y = (int)yAxisMin;
		        	// check if y too small
		        	if (y-(ascent+offset)<yLabelLower) {
		          		y = (int)(yLabelLower+ascent+offset);
			      	}
	      	  	}
		      	text.y = y;
		      	// Shown only when its top, baseline minus ascent, is not above the center label's
		      	// baseline.
		      	lcl.labelOn = !(lcl.text.y-ascent<ctl.text.y);
	      	}
        	if (!lcl.labelOn) {
            	try {
					String msg = RB.getStringResource("QCLimitsOverlay.","lclSuppressed.txt");
					StatGraph.printNote(msg,false);		
	   			} catch (MissingResourceException mre) {}
      		}
      	}
	}

	/**
	 * Binds a new model and recomputes what derives from it, in dependency order: variables, each
	 * limit's model, the x range, the three limit ranges, then the style ranges. It does not set
	 * needConnect; setEncoder does.
	 */
	@Override
	public void setModel(CRD aModel) {
		super.setModel(aModel);
		
		// Must come before the range updates, which read xvalueVar and the limit variables it
		// sets.
		connectVars();

		QCLimit lcl	= getLimit(1);
		if (lcl!=null) lcl.setModel(aModel);
		QCLimit ctl	= getLimit(2);
		if (ctl!=null) ctl.setModel(aModel);
		QCLimit ucl	= getLimit(0);
		if (ucl!=null) ucl.setModel(aModel);
		updateXRange();
		updateLimitRange(1);
		updateLimitRange(2);
		updateLimitRange(0);
		updateLineRange();
		updateLineColorRange();
		updateFillColorRange();
	}

	/** Connects the x variable and the limit variables from the model. */
	protected void connectVars() {
		// Connects the x column and whichever limit columns the model has, giving each limit the
		// same x variable; a limit whose column is absent keeps its earlier variable or constant
		// value.
		int nx = model.getRowCount();

		QCShewhart.getLowerSubgrpIndex();
		QCShewhart.getUpperSubgrpIndex();
 
		if (model.isAvailable(10)) {  // x variable
			numericX = model.getColumnClass(10)==Double.class;
			// A discrete x is connected as categories, keeping missing as a category when
			// missingCategoryOn is set; otherwise the raw column is used.
			xvalueVar = discreteX 
					? connectCategory((short) 10, missingCategoryOn)
	  				: connectRaw((short) 10);
	  		// numericX is tested here before the block below clears it for discrete x.
	  		if (numericX && discreteX) { 
	  			// keep the numeric x values for the ordinal range
	  			numericXVar = new NumericVectorVariable();
	  			numericXVar.connectFrom(model.getDoubleColumn(10));
	  			SASFormat fmt = ((ColumnMetadata)model.getColumnLabel(10)).getFormat();
					if (fmt==null) fmt = DataModel.defaultFormat;
				numericXVar.setFormat(new GTKFormat(fmt));
	  		}
	  		// A discrete x is then handled as strings everywhere: numericX becomes false and
	  		// numericDiscreteX remembers whether the column was numeric, which selects the ordinal
	  		// range in updateXRange.
	  		if (discreteX) {
		  		// if ordinal, then kept as category variable
	  			numericDiscreteX = numericX;
	  			numericX = false;
	  		}
		} else {
			xvalueVar = null;			
		}

		// Limit columns are connected as numeric variables, following the role comments: lower to
		// index 1, center to 2, upper to 0.
		if (model.isAvailable(752)) {  // lower limit
			NumericVariable var = (NumericVariable)connectRaw((short) 752);
			QCLimit limit = getLimit(1);
			limit.setXVar(xvalueVar);
			limit.setVariable(var);
		}
		if (model.isAvailable(753)) {  // center line
			NumericVariable var = (NumericVariable)connectRaw((short) 753);
			QCLimit limit = getLimit(2);
			limit.setXVar(xvalueVar);
			limit.setVariable(var);
		}		
		if (model.isAvailable(751)) {  // upper limit
			NumericVariable var = (NumericVariable)connectRaw((short) 751);
			QCLimit limit = getLimit(0);
			limit.setXVar(xvalueVar);
			limit.setVariable(var);
		}
		if (model.isAvailable(787)) {
			NumericVariable var = (NumericVariable)connectRaw((short) 787);
			Object value = nx>0?Variable.getValue(var,0,false):null;
			value = nx>1?Variable.getValue(var,1,false):null;
		}
		// reset the fill and line variables
		fillColorVar = null;
		// Clears the fill, line-color and line variables and their numeric flags for each new
		// model.
		numericFillColor=false;
		lineColorVar = null;
		numericLineColor = false;
		lineVar = null;
		numericLine = false;
	}
	

	/** Rebuilds the x range from the x variable and notifies listeners. */
	protected void updateXRange() {
		// Builds the x range from the variable's kind: continuous over all values for numeric x,
		// ordinal over the distinct values with numericXVar for numeric discrete x, discrete
		// otherwise, each given the negation of xUnionAllPages.
		DataRange newRange = null;
		DataRange oldRange = xRange;

		if (xvalueVar != null) {
			// Numeric x counts all values, discrete x counts distinct ones; zero leaves the range
			// null, which later blocks connectNetwork.
			int num = numericX ? xvalueVar.getValueCount() : xvalueVar.getUniqueValueCount();
			if (num > 0) {
					if (numericX)
						newRange = makeContinuousRange((NumericVariable)xvalueVar,(short) 10,!xUnionAllPages);
					else if (numericDiscreteX)
						newRange = makeOrdinalRange((StringVariable) xvalueVar, num, numericXVar, (short) 10,!xUnionAllPages);
					else
						newRange = makeDiscreteRange((StringVariable) xvalueVar, num, (short) 10,!xUnionAllPages);
				// The range carries the variable's label.
				if (newRange != null)
					newRange.setLabel(xvalueVar.getLabel());
			} else {
				newRange = null;
			}
		}
		// set the format if needed
		setFormat(newRange, 10);

		// compare the new range to the old range, using the old one if
		// they're equal
		if (newRange != null && newRange.equals(oldRange)) {
			// An equal new range is replaced by the old instance, so listeners get the same object
			// when nothing changed.
			newRange = oldRange;
		}

		// set the new range as the current range
		xRange = newRange;

		// let listeners know about the change in the range
		fireRangeEvent((byte) 1,oldRange,newRange);
	}
	
	/**
	 * Rebuilds one limit's y range. A hidden limit returns at once and keeps its previous range. A
	 * variable limit gets a continuous range over its values; a constant one gets the degenerate
	 * range [d, d], so a fixed UCL of 12 yields [12, 12]; a NaN constant stores null.
	 */
	protected void updateLimitRange(int iLimit) {
  		QCLimit limit = limits[iLimit];
		if (!limit.display) return;   // no range for a limit that is not displayed
		DataRange newRange = null;
		DataRange oldRange = getLimitRange(iLimit);
		
		// compare the new range to the old range, using the old one if they're equal
		if (newRange != null && newRange.equals(oldRange))
			newRange = oldRange;
		// The limit's role also chooses which format setFormat applies.
		Variable var = getLimitVariable(iLimit);
		short role = getRole(iLimit);
		if (var!=null) { 
			int num = var.getValueCount();
			if (num > 0) {
					newRange = makeContinuousRange((NumericVariable) var,role,!yUnionAllPages);
					newRange.setLabel(var.getLabel());
			}
		} else {
			double d = getLimitValue(iLimit);
			if (!Double.isNaN(d)) {
				newRange = new ContinuousRange(d,d);
			}
		}
		
		// set the format if needed
		setFormat(newRange, role);
		// Reuses the old instance when equal, as in updateXRange.
		if (newRange != null && newRange.equals(oldRange)) newRange = oldRange;

		// set the new range as the current range
		setRange(iLimit,newRange);

		// let listeners know about the change in the range
		fireRangeEvent((byte) 2,oldRange,newRange);
	}
	
	protected void updatePhaseRange(QCBlockOverlay phase) {
		DataRange newRange = null;
		DataRange oldRange = phaseRange;
		if (phaseVar != null && phase.getLegend()) {
			if (newRange != null && newRange.equals(oldRange)) {
				newRange = oldRange;
			}

			short role = hasPhaseIndexVar() ? (short) 44
					: (short) 3;
			int num = phaseVar.getValueCount();
			if (num > 0) {
				newRange = makeContinuousRange(phaseVar, role,false);
				newRange.setLabel(phaseVar.getLabel());
			}
			// set the format if needed
			setFormat(newRange, role);
			// compare the new range to the old range, using the old one if
			// they're equal
			if (newRange != null && newRange.equals(oldRange)) {
				newRange = oldRange;
			}
		}
	}

	protected void updateFillColorRange() {
	}

	protected void updateLineRange() {
	}

	protected void updateLineColorRange() {
	}

	/**
	 * provides the appropriate DataRange for the specified dimension
	 **/
	@Override
	public DataRange getDataRange(byte dimension) {
		// Dimension 1 is x, 2 the union of the three limit ranges, 4, 15 and 17 the style ranges,
		// and 51 to 53 the single limits; anything else gives null.
		ContinuousRange cr = null;
        switch(dimension) {
        case 1:	// x
            return xRange;
        case 2: // y: union of the three limit ranges
        	DataRange uclRange = getLimitRange(0);
        	DataRange ctlRange = getLimitRange(2);
        	DataRange lclRange = getLimitRange(1);
        	// The y range exists only when all three limits have one; a limit whose range was
        	// never set, or was set to null, makes it null.
        	if (uclRange==null || ctlRange==null || lclRange==null) return null;
        	double min = ((ContinuousRange)uclRange).getMin();
        	double max = ((ContinuousRange)uclRange).getMax();
        	cr = new ContinuousRange(min, max);
        	// Union example: upper [10, 12], lower [2, 3], center [6, 7] give [2, 12]. Label and
        	// format come from the upper range, or the lower one when the upper has none.
        	cr.union(lclRange);
        	cr.union(ctlRange);
        	String label = uclRange.getLabel()!=null?uclRange.getLabel():lclRange.getLabel();
        	cr.setLabel(label);
        	SASFormat format = uclRange.getFormat()!=null?uclRange.getFormat(): lclRange.getFormat();
        	cr.setFormat(format);
        	return cr;
        case 4: // fill color
        	return fillColorRange;
 
        case 15: // line
        	return lineRange;
        case 17:  // line color
        	return lineColorRange;
        // 51 returns the lower limit (index 1), 52 the center (2), 53 the upper (0).
        case 51:	
           return getLimitRange(1);
        case 52:	
            return getLimitRange(2);
        case 53:	
            return getLimitRange(0);
       default:				
    	   return null;
        }    
	}

	/**
	 * notifies the Overlay that the Encoder-mappped scaling System has changed.
	 * The specified encoder should be used henceforth for the specified dimension.
	 **/
	@Override
	public void setEncoder(byte dimension, Encoder encoder) {
		// x and y accept only position encoders; anything else, including null, is ignored without
		// marking a reconnect, and an encoder equal to the current one changes nothing.
		if (dimension==1) {
			if (!(encoder instanceof PositionEncoder))
				return;
			if (encoder!=null && encoder.equals(xEncoder)) return;
			xEncoder = (PositionEncoder)encoder;
		} else if (dimension==2) {
			if (!(encoder instanceof PositionEncoder))
				return;
			if (encoder!=null && encoder.equals(yEncoder)) return;
			yEncoder = (PositionEncoder)encoder;
		} else if (dimension==4) {
			// Must be a ColorEncoder or the cast throws; createInfillColorPipe reads its color
			// array.
			colorEncoder = (ColorEncoder)encoder;
		}
		// Every call that passes the checks, for any dimension, makes the next draw rebuild the
		// connector.
		needConnect = true;
	}


    public void addXBBoxes(ArrayList xb, ArrayList x2b) {
    }

	public void setRotateXCurveLabels(boolean overlapped) {
    }
    
	public void setRotateX2CurveLabels(boolean overlapped) {
        
    }
    
	/**
	 * Rebuilds the drawing network when needConnect is set: clears networkRoot, binds the x and y
	 * value mappers to the encoders' maps, builds the connector for the scheme and computes the
	 * band points. It returns false, leaving needConnect set, when the x range or an encoder is
	 * missing or an encoder's map has the wrong kind.
	 */
	public boolean connectNetwork() {
		if (!needConnect) return true;		// encoders unchanged since the last connect
		if (xRange==null) return false;
		if (xEncoder==null || yEncoder==null) return false; 
			
		// Emptied before the checks below, so a false return from here on leaves the network empty
		// until a later connect succeeds.
		networkRoot.removeAllElements();
        // apply the x encoder's format to the x variable
        SASFormat format = xEncoder.getInput().getFormat();
        // The x variable takes the x encoder's input format when it has one.
        if (format!=null && xvalueVar!=null) {
	        xvalueVar.setFormat(new GTKFormat(format));
		}
      	ValueMap xMap = xEncoder.getValueMap();
      	// Numeric x needs a continuous map and discrete x a string map; a mapper of the right
      	// class is reused and only its map replaced.
      	if (numericX) {
	      	if (!(xMap instanceof ContinuousRangeToNumericMap)) return false;
	      	if (xvalueMapper==null || !(xvalueMapper instanceof ContinuousRangeToNumericMapper))
					xvalueMapper = new ContinuousRangeToNumericMapper();
			((ContinuousRangeToNumericMapper)xvalueMapper).setMap((ContinuousRangeToNumericMap)xMap);
	   	} else {
	      	if (!(xMap instanceof StringToNumericMap)) return false;
	      	if (xvalueMapper==null || !(xvalueMapper instanceof StringToNumericMapper))
					xvalueMapper = new StringToNumericMapper();
			((StringToNumericMapper)xvalueMapper).setMap((StringToNumericMap)xMap);
      	}
		// pointX follows the x mapper, so mapped x can be read per row.
		pointX.connectFrom(xvalueMapper);
      	
    	// map y values through the y encoder
      	ValueMap yMap = yEncoder.getValueMap();
      	// The y axis must be continuous; the y mapper is reused or created the same way.
      	if (!(yMap instanceof ContinuousRangeToNumericMap)) return false;
		if (yvalueMapper==null || !(yvalueMapper instanceof ContinuousRangeToNumericMapper))
				yvalueMapper = new ContinuousRangeToNumericMapper();
		((ContinuousRangeToNumericMapper)yvalueMapper).setMap((ContinuousRangeToNumericMap)yMap);
		
		NumericMapper linePatternMapper = null;
		ColorMapper fillColorMapper=null;
		ColorMapper lineColorMapper=null;
		NumericMapper lineWidthMapper = null;
	      
		// Only one connector is built, chosen by the scheme at this moment.
		switch (schemeType) {
			case SCHEME_TWOSIDED:
				buildVMaskConnector();
				break;
			default:
		      	buildLimitsConnector();
				break;
		} 
		       
      	// Band points are computed after the connector exists; they feed the area methods, not the
      	// connector.
      	initLimits();
		// Cleared only on success.
		needConnect = false;
        return true;
    }

    /**
     * Builds the Shewhart connector: each limit's y input is either its variable mapped through a
     * mapper sharing the y map, or its constant value through a fresh mapper; zones always use
     * constants. It then copies colors, widths and patterns into the properties the connector
     * reads, adds phase data and labels when a phase index variable exists, and adds the connector
     * to networkRoot.
     */
    private void buildLimitsConnector()
	{
		// A mapper is created only for limits backed by a variable; shareMap makes it follow the y
		// mapper's map.
		ContinuousRangeToNumericMapper uclMapper=null;
		Variable uclVar = getLimitVariable(0);
		if(uclVar!=null){
			uclMapper=new ContinuousRangeToNumericMapper();
			uclMapper.shareMap((ContinuousRangeToNumericMapper)yvalueMapper);
		}
		ContinuousRangeToNumericMapper lclMapper=null;
		Variable lclVar = getLimitVariable(1);
		if(lclVar!=null){
			lclMapper=new ContinuousRangeToNumericMapper();
			lclMapper.shareMap((ContinuousRangeToNumericMapper)yvalueMapper);
		}
		ContinuousRangeToNumericMapper ctlMapper=null;
		Variable ctlVar = getLimitVariable(2);
		if(ctlVar!=null){
			ctlMapper=new ContinuousRangeToNumericMapper();
			ctlMapper.shareMap((ContinuousRangeToNumericMapper)yvalueMapper);
		}
		ContinuousRangeToNumericMapper zoneALowerMapper=null;
		Variable zoneALowerVar=null;
		ContinuousRangeToNumericMapper zoneAUpperMapper=null;
		Variable zoneAUpperVar=null;
		ContinuousRangeToNumericMapper zoneBLowerMapper=null;
		Variable zoneBLowerVar=null;
		ContinuousRangeToNumericMapper zoneBUpperMapper=null;
		Variable zoneBUpperVar=null;
		ContinuousRangeToNumericMapper zoneCLowerMapper=null;
		Variable zoneCLowerVar=null;
		ContinuousRangeToNumericMapper zoneCUpperMapper=null;
		Variable zoneCUpperVar=null;

        // The x mapper reads the x variable's values. xvalueVar is non-null here because
        // connectNetwork requires xRange, which updateXRange builds only from a variable.
        if (numericX) {
            ((ContinuousRangeToNumericMapper)xvalueMapper).input.connectFrom(((NumericVariable)xvalueVar).value);
        }
        else{
            ((StringToNumericMapper)xvalueMapper).input.connectFrom(((StringVariable)xvalueVar).value);
        }

		// A limit without a variable keeps its constant from getLimitValue, which is scheme-aware:
		// a one-sided lower limit becomes the y input minimum.
		double uclValue=Double.NaN;
		if(uclMapper==null) uclValue=getLimitValue(0);
		else uclMapper.input.connectFrom(((NumericVariable)uclVar).value);
		double lclValue=Double.NaN;
		if(lclMapper==null) lclValue=getLimitValue(1);
		else lclMapper.input.connectFrom(((NumericVariable)lclVar).value);
		double ctlValue=Double.NaN;
		if(ctlMapper==null) ctlValue=getLimitValue(2);
		else ctlMapper.input.connectFrom(((NumericVariable)ctlVar).value);

		double zoneALowerValue=Double.NaN;
		double zoneAUpperValue=Double.NaN;
		double zoneBLowerValue=Double.NaN;
		double zoneBUpperValue=Double.NaN;
		double zoneCLowerValue=Double.NaN;
		double zoneCUpperValue=Double.NaN;

		// Zone bounds and styles are read only when zones are on; otherwise the zone properties
		// keep earlier values and the zone points are not connected.
		if(zonesOn){

      QCZone zone=getZone(0);
			zoneALowerValue=zone.getLower();
      zoneAUpperValue=zone.getUpper();
			FillAttrs fa=zone.fillStyle;
			LineAttrs la=zone.lineStyle;
      zoneAFillColor.setValue(applyDataTransparency(fa));
      zoneALineColor.setValue(applyDataTransparency(la));
			zoneALineWidth.setValue(la.getWidth());
			zoneALinePattern.setValue(la.getLinePattern());

			zone=getZone(1);
			zoneBLowerValue=zone.getLower();
			zoneBUpperValue=zone.getUpper();
			fa=zone.fillStyle;
			la=zone.lineStyle;
      zoneBFillColor.setValue(applyDataTransparency(fa));
      zoneBLineColor.setValue(applyDataTransparency(la));
			zoneBLineWidth.setValue(la.getWidth());
			zoneBLinePattern.setValue(la.getLinePattern());

			zone=getZone(2);
			zoneCLowerValue=zone.getLower();
			zoneCUpperValue=zone.getUpper();
			fa=zone.fillStyle;
			la=zone.lineStyle;
      zoneCFillColor.setValue(applyDataTransparency(fa));
      zoneCLineColor.setValue(applyDataTransparency(la));
			zoneCLineWidth.setValue(la.getWidth());
			zoneCLinePattern.setValue(la.getLinePattern());

		}

    // Limit line styles for lower, center and upper, after applyDataTransparency.
    LineAttrs la=getLimitLineAttrs(1);
    lclLineColor.setValue(applyDataTransparency(la));
		lclLineWidth.setValue(la.getWidth());
		lclLinePattern.setValue(la.getLinePattern());
		la=getLimitLineAttrs(2);
    ctlLineColor.setValue(applyDataTransparency(la));
		ctlLineWidth.setValue(la.getWidth());
		ctlLinePattern.setValue(la.getLinePattern());
		la=getLimitLineAttrs(0);
    uclLineColor.setValue(applyDataTransparency(la));
		uclLineWidth.setValue(la.getWidth());
		uclLinePattern.setValue(la.getLinePattern());

		// infillColor is the single fill color used unless a per-row pipe takes over.
		infillColor.setValue(applyDataTransparency(fillStyle));

		boolean skipMissing = true;


		// A new connector on each build; the previous one left with networkRoot.removeAllElements.
		limitsConnector=new QCLimitsConnector();
    limitsConnector.setStippleScaleFactor(StatGraph.getStippleScaleFactor());
		limitsConnector.setConnectionOrder(0);
		limitsConnector.setSkipMissingOn(skipMissing);
		// connectNetwork sets xvalueMapper before this method runs.
		if(xvalueMapper!=null){
			limitsConnector.pointX.connectFrom(xvalueMapper);
		}
		else{
      ContinuousRangeToNumericMapper xCMapper=null;
			xCMapper=new ContinuousRangeToNumericMapper();
			nv=new NumericVector();

			double min=((ContinuousRange)xRange).getMin();
			double max=((ContinuousRange)xRange).getMax();
			if(numericX){
				double xmin=xEncoder.getLowerLimit();
				double xmax=xEncoder.getUpperLimit();
				min=xCMapper.getInverseValue(xmin);
				max=xCMapper.getInverseValue(xmax);
			}

			nv.addValue(min);
			nv.addValue(max);
			xCMapper.input.connectFrom(nv);
			xCMapper.shareMap((ContinuousRangeToNumericMapper)xvalueMapper);

			limitsConnector.pointX.connectFrom(xCMapper);
		}
		// For a constant limit, a mapper with a fixed input produces one screen y for the whole
		// line.
		if(uclMapper!=null) limitsConnector.pointUCL.connectFrom(uclMapper);
		else{
      ContinuousRangeToNumericMapper yCMapper=new ContinuousRangeToNumericMapper();
			yCMapper.input.setValue(uclValue);
			yCMapper.setMap((ContinuousRangeToNumericMap)(Object)yEncoder.getValueMap());
			limitsConnector.pointUCL.connectFrom(yCMapper);
		}
		if(lclMapper!=null) limitsConnector.pointLCL.connectFrom(lclMapper);
		else{
      ContinuousRangeToNumericMapper yCMapper=new ContinuousRangeToNumericMapper();
			yCMapper.input.setValue(lclValue);
			yCMapper.setMap((ContinuousRangeToNumericMap)(Object)yEncoder.getValueMap());
			limitsConnector.pointLCL.connectFrom(yCMapper);
		}
		if(ctlMapper!=null) limitsConnector.pointCTL.connectFrom(ctlMapper);
		else{
      ContinuousRangeToNumericMapper yCMapper=new ContinuousRangeToNumericMapper();
			yCMapper.input.setValue(ctlValue);
			yCMapper.setMap((ContinuousRangeToNumericMap)(Object)yEncoder.getValueMap());
			limitsConnector.pointCTL.connectFrom(yCMapper);
		}
		// Each of the six zone bounds is a constant mapped through the y encoder's map.
		if(zonesOn){
			ContinuousRangeToNumericMapper yCMapper=new ContinuousRangeToNumericMapper();
			yCMapper.input.setValue(zoneALowerValue);
			yCMapper.setMap((ContinuousRangeToNumericMap)(Object)yEncoder.getValueMap());
			limitsConnector.pointZoneALower.connectFrom(yCMapper);

			yCMapper=new ContinuousRangeToNumericMapper();
			yCMapper.input.setValue(zoneAUpperValue);
			yCMapper.setMap((ContinuousRangeToNumericMap)(Object)yEncoder.getValueMap());
			limitsConnector.pointZoneAUpper.connectFrom(yCMapper);

			yCMapper=new ContinuousRangeToNumericMapper();
			yCMapper.input.setValue(zoneBLowerValue);
			yCMapper.setMap((ContinuousRangeToNumericMap)(Object)yEncoder.getValueMap());
			limitsConnector.pointZoneBLower.connectFrom(yCMapper);

			yCMapper=new ContinuousRangeToNumericMapper();
			yCMapper.input.setValue(zoneBUpperValue);
			yCMapper.setMap((ContinuousRangeToNumericMap)(Object)yEncoder.getValueMap());
			limitsConnector.pointZoneBUpper.connectFrom(yCMapper);

			yCMapper=new ContinuousRangeToNumericMapper();
			yCMapper.input.setValue(zoneCLowerValue);
			yCMapper.setMap((ContinuousRangeToNumericMap)(Object)yEncoder.getValueMap());
			limitsConnector.pointZoneCLower.connectFrom(yCMapper);

			yCMapper=new ContinuousRangeToNumericMapper();
			yCMapper.input.setValue(zoneCUpperValue);
			yCMapper.setMap((ContinuousRangeToNumericMap)(Object)yEncoder.getValueMap());
			limitsConnector.pointZoneCUpper.connectFrom(yCMapper);
		}

		// Zone style inputs are connected even when zones are off.
		limitsConnector.zoneAFillColor.connectFrom(zoneAFillColor);
    limitsConnector.zoneBFillColor.connectFrom(zoneBFillColor);
    limitsConnector.zoneCFillColor.connectFrom(zoneCFillColor);
    limitsConnector.zoneALineColor.connectFrom(zoneALineColor);
    limitsConnector.zoneBLineColor.connectFrom(zoneBLineColor);
    limitsConnector.zoneCLineColor.connectFrom(zoneCLineColor);
    limitsConnector.zoneALineWidth.connectFrom(zoneALineWidth);
    limitsConnector.zoneBLineWidth.connectFrom(zoneBLineWidth);
    limitsConnector.zoneCLineWidth.connectFrom(zoneCLineWidth);
    limitsConnector.zoneALinePattern.connectFrom(zoneALinePattern);
    limitsConnector.zoneBLinePattern.connectFrom(zoneBLinePattern);
    limitsConnector.zoneCLinePattern.connectFrom(zoneCLinePattern);

    limitsConnector.lclLineColor.connectFrom(lclLineColor);
    limitsConnector.lclLinePattern.connectFrom(lclLinePattern);
    limitsConnector.lclLineWidth.connectFrom(lclLineWidth);
    // Per-line switches start on; setLimitLineOn below applies the limits' own settings.
    limitsConnector.lclLineOn.setValue(true);
    limitsConnector.ctlLineColor.connectFrom(ctlLineColor);
    limitsConnector.ctlLinePattern.connectFrom(ctlLinePattern);
    limitsConnector.ctlLineWidth.connectFrom(ctlLineWidth);
    limitsConnector.ctlLineOn.setValue(true);
    limitsConnector.uclLineColor.connectFrom(uclLineColor);
    limitsConnector.uclLinePattern.connectFrom(uclLinePattern);
    limitsConnector.uclLineWidth.connectFrom(uclLineWidth);
    limitsConnector.uclLineOn.setValue(true);

    // Restricts the connector to the model's current subgroup window.
    limitsConnector.igrpLower=QCShewhart.getLowerSubgrpIndex(model);
		limitsConnector.igrpUpper=QCShewhart.getUpperSubgrpIndex(model);

		boolean b;
    b=getLimitLineOn(0);
		limitsConnector.setLimitLineOn(0,b);
		b=getLimitLineOn(1);
		limitsConnector.setLimitLineOn(1,b);
		b=getLimitLineOn(2);
		limitsConnector.setLimitLineOn(2,b);

		limitsConnector.selectEnabled.setValue(selectable);

		limitsConnector.setUserData(probe);
		limitsConnector.setSVGRender(StatGraph.VGF);
	  limitsConnector.setSVGRender(true);


		// The frame is the axis area minus any block and phase legend height, so lines stay clear
		// of legends.
		BBox frame = translateAxisBounds(true);
		limitsConnector.setFrame(frame);

		// Phase data is wired only when a phase index variable exists: phase values drive the
		// connector's grouping, and the reference overlay supplies phase frames, boundaries and
		// the first block's entries.
		if(hasPhaseIndexVar()){
			QCBlockOverlay o=chart.getRefOverlay();
			limitsConnector.numericGroup.connectFrom(phaseVar.value);

			limitsConnector.setPhaseFrames(o.getRefFillFrames(frame));
			limitsConnector.setPhaseRefList(o.getRefList());
			if(!o.blocks.isEmpty()){
				QCBlockOverlay.Block block = o.blocks.get(0);
				limitsConnector.setPhaseEntries(block.entries);
			}
			// Phase limit labels come from the PHASEREF block overlay's string variables for this
			// chart level; each one present becomes a star label with the phase limit style.
			int ichart = chart.getChartLevel();
			o=chart.getBlockOverlay(QCBlockOverlay.BlockType.PHASEREF);
			StringVariable phaseUCLVar=o.getPhaseUCLVar(ichart);
			if(phaseUCLVar!=null){
				QCStarLabel phaseUCL=new QCStarLabel();
				phaseUCL.labelsOn.setValue(true);
				phaseUCL.string.connectFrom(phaseUCLVar.value);
				phaseUCL.color.setValue(phaseLimitStyle.getColor());
                phaseUCL.setFont(phaseLimitStyle.getFont());
				limitsConnector.phaseUCL=phaseUCL;
			}
			StringVariable phaseCTLVar=o.getPhaseCTLVar(ichart);
			if(phaseCTLVar!=null){
				QCStarLabel phaseCTL=new QCStarLabel();
				phaseCTL.labelsOn.setValue(true);
				phaseCTL.string.connectFrom(phaseCTLVar.value);
				phaseCTL.color.setValue(phaseLimitStyle.getColor());
                phaseCTL.setFont(phaseLimitStyle.getFont());
				limitsConnector.phaseCTL=phaseCTL;
			}
			StringVariable phaseLCLVar=o.getPhaseLCLVar(ichart);
			if(phaseLCLVar!=null){
				QCStarLabel phaseLCL=new QCStarLabel();
				phaseLCL.labelsOn.setValue(true);
				phaseLCL.string.connectFrom(phaseLCLVar.value);
				phaseLCL.color.setValue(phaseLimitStyle.getColor());
                phaseLCL.setFont(phaseLimitStyle.getFont());
				limitsConnector.phaseLCL=phaseLCL;
			}
      // With a per-row fill pipe the fill color and switch follow each row; otherwise one color
      // and the overlay's fill switch apply.
      if(infillColorPipe!=null){
        limitsConnector.limitFillColor.connectFrom(infillColorPipe);
        limitsConnector.limitFillOn.connectFrom(infillOnPipe);
      }
      else{
			limitsConnector.limitFillColor.connectFrom(infillColor);
			limitsConnector.limitFillOn.setValue(fillOn);
      }
		}
		else{
			// Without phase data the fill is always the single infill color.
			limitsConnector.limitFillColor.connectFrom(infillColor);
			limitsConnector.limitFillOn.setValue(fillOn);
		}
		// Zone labels and values become star labels only when their switch is on at build time, so
		// turning zoneLabels or zoneValues on later needs a rebuild before the connector has the
		// labels.
		QCZone zone=getZone(QCZone.Zone.A);
		if(zone!=null){
		  if(zoneLabels){
		    QCStarLabel label=new QCStarLabel();
		    label.labelsOn.setValue(true);
		    label.string.setValue(zone.label);
		    label.color.setValue(zoneLabelStyle.getColor());
		    label.setFont(zoneLabelStyle.getFont());
				limitsConnector.zoneALabel=label;
      }
		  if(zoneValues){
		    QCStarLabel label=new QCStarLabel();
		    label.labelsOn.setValue(true);
		    label.string.setValue(zone.upperLabel);
		    label.color.setValue(zoneLabelStyle.getColor());
		    label.setFont(zoneLabelStyle.getFont());
				limitsConnector.zoneAUpper=label;
		    label=new QCStarLabel();
		    label.labelsOn.setValue(true);
		    label.string.setValue(zone.lowerLabel);
		    label.color.setValue(zoneLabelStyle.getColor());
		    label.setFont(zoneLabelStyle.getFont());
				limitsConnector.zoneALower=label;
      }
    }
		zone=getZone(QCZone.Zone.B);
		if(zone!=null){
		  if(zoneLabels){
		    QCStarLabel label=new QCStarLabel();
		    label.labelsOn.setValue(true);
		    label.string.setValue(zone.label);
		    label.color.setValue(zoneLabelStyle.getColor());
		    label.setFont(zoneLabelStyle.getFont());
				limitsConnector.zoneBLabel=label;
      }
		  if(zoneValues){
		    QCStarLabel label=new QCStarLabel();
		    label.labelsOn.setValue(true);
		    label.string.setValue(zone.upperLabel);
		    label.color.setValue(zoneLabelStyle.getColor());
		    label.setFont(zoneLabelStyle.getFont());
				limitsConnector.zoneBUpper=label;
		    label=new QCStarLabel();
		    label.labelsOn.setValue(true);
		    label.string.setValue(zone.lowerLabel);
		    label.color.setValue(zoneLabelStyle.getColor());
		    label.setFont(zoneLabelStyle.getFont());
				limitsConnector.zoneBLower=label;
      }
    }
		zone=getZone(QCZone.Zone.C);
		if(zone!=null){
		  if(zoneLabels){
		    QCStarLabel label=new QCStarLabel();
		    label.labelsOn.setValue(true);
		    label.string.setValue(zone.label);
		    label.color.setValue(zoneLabelStyle.getColor());
		    label.setFont(zoneLabelStyle.getFont());
				limitsConnector.zoneCLabel=label;
      }
		  if(zoneValues){
		    QCStarLabel label=new QCStarLabel();
		    label.labelsOn.setValue(true);
		    label.string.setValue(zone.upperLabel);
		    label.color.setValue(zoneLabelStyle.getColor());
		    label.setFont(zoneLabelStyle.getFont());
				limitsConnector.zoneCUpper=label;
		    label=new QCStarLabel();
		    label.labelsOn.setValue(true);
		    label.string.setValue(zone.lowerLabel);
		    label.color.setValue(zoneLabelStyle.getColor());
		    label.setFont(zoneLabelStyle.getFont());
				limitsConnector.zoneCLower=label;
      }
    }
		// After this the connector is the only element in networkRoot.
		networkRoot.addElement(limitsConnector);
  }

	/**
	 * Builds the V mask connector as one closed four-point polygon in data units: the upper arm
	 * from the left edge to the mask origin, then the lower arm back. For a left edge at x 1 and
	 * origin 20 the points are (1, UCL(1)), (20, UCL(20)), (20, LCL(20)), (1, LCL(1)). Styles come
	 * from the upper limit and the fill style.
	 */
	private void buildVMaskConnector() {

		ContinuousRangeToNumericMapper xmaskMapper = new ContinuousRangeToNumericMapper();
		ContinuousRangeToNumericMapper ymaskMapper = new ContinuousRangeToNumericMapper();

		// The x mapper shares the x map only for numeric x; the y mapper always shares the y map.
		if( numericX ) xmaskMapper.shareMap( (ContinuousRangeToNumericMapper)xvalueMapper );
		ymaskMapper.shareMap( (ContinuousRangeToNumericMapper)yvalueMapper );

		NumericVector nx = null;
		NumericVector ny = null;

		vmaskConnector = new QCVMaskConnector();

		// For numeric x the left axis edge is turned back into data units; for discrete x the x
		// range minimum is used.
		double xLeft = xEncoder.getLowerLimit();
		double xLower;
		if( numericX ) {
			xLower = ((ContinuousRangeToNumericMapper)xvalueMapper).getInverseValue( xLeft );
		} else {
			xLower = ((ContinuousRange)xRange).getMin();
		}
		double xUpper = vmask.originX;
		double dx = Math.abs( xUpper-xLower );
		// When the origin lies within 0.0001 of the left edge the mask has no width, and the
		// connector is told so.
		if( dx<0.0001 ) {
			vmaskConnector.setDegenerate( xUpper, xmaskMapper );
		}

		/* actual vector association */
		nx = new NumericVector();
		ny = new NumericVector();

		double yValue;
		yValue = vmask.getUCL( xLower );
		nx.addValue( xLower );
		ny.addValue( yValue );

		yValue = vmask.getUCL( xUpper );
		nx.addValue( xUpper );
		ny.addValue( yValue );

		yValue = vmask.getLCL( xUpper );
		nx.addValue( xUpper ); // repeat upper xvalue
		ny.addValue( yValue );

		yValue = vmask.getLCL( xLower );
		nx.addValue( xLower ); // repeat lower xvalue
		ny.addValue( yValue );

		// Only numeric x feeds the x mapper with the point list.
		if( numericX ) {
			xmaskMapper.input.connectFrom(nx);
		}

		ymaskMapper.input.connectFrom(ny);
		vmaskConnector.pointX.connectFrom( xmaskMapper );
		vmaskConnector.pointY.connectFrom( ymaskMapper );


		// The V mask is styled from the upper limit's line attributes.
		LineAttrs la = getLimitLineAttrs( 0 );

		uclLineColor.setValue(applyDataTransparency(la));
		uclLineWidth.setValue(la.getWidth());
		uclLinePattern.setValue(la.getLinePattern());
		infillColor.setValue(applyDataTransparency(fillStyle));

		vmaskConnector.setStippleScaleFactor( StatGraph.getStippleScaleFactor());
		vmaskConnector.setConnectionOrder( 0 );
		vmaskConnector.setSkipMissingOn( true );
		// Fill follows the overlay switch at build time; the line switch follows
		// getLimitLineOn(0), which is true under the two-sided scheme.
		vmaskConnector.fillOn.setValue( fillOn );
		vmaskConnector.fillColor.connectFrom(infillColor );
		vmaskConnector.color.connectFrom( uclLineColor );
		vmaskConnector.linePattern.connectFrom( uclLinePattern );
		vmaskConnector.lineWidth.connectFrom( uclLineWidth );
		boolean b;
		b = getLimitLineOn( 0 );
		vmaskConnector.lineOn.setValue(b);
		vmaskConnector.selectEnabled.setValue(selectable);
		vmaskConnector.setUserData( probe );
		vmaskConnector.setSVGRender( StatGraph.VGF);
		vmaskConnector.setSVGRender( true );

		BBox frame = translateAxisBounds( true ); // protect axis
		vmaskConnector.setFrame(frame);

		networkRoot.addElement( vmaskConnector );

	}

	/** (non-Javadoc)************************************************************
	 *
	 * Method: translateAxisBounds
	 *
	 * Description: Maps axis bounds to block bounds.
	 *
	 ****************************************************************************
	 */
	protected BBox translateAxisBounds( boolean test ) {

		// Returns the axis bounds, in encoder units, as a frame; when test is true, the y extent
		// shrinks by the block legend's and the phase legend's heights. A MAX legend subtracts its
		// height from yAxisUpper and a MIN legend adds it to yAxisLower; justification 1 or 2 does
		// so again, so a MAX legend with justification 1 and height 20 takes 40 off yAxisUpper.
		double xAxisLower = xEncoder.getLowerLimit();
		double xAxisUpper = xEncoder.getUpperLimit();
		double yAxisUpper = yEncoder.getUpperLimit();
		double yAxisLower = yEncoder.getLowerLimit();

		if( test ) {
			QCBlockOverlay legend = chart.getBlockOverlay( QCBlockOverlay.BlockType.BLOCK);
			double dy = 0;
			if( legend != null ) {
				dy = legend.getLegendHeight();
				switch( legend.legendPosition ) {
					case MAX:
						yAxisUpper = yAxisUpper-dy;
						break;
					case MIN:
						yAxisLower = yAxisLower+dy;
						break;
				}

				// justification 1 takes the legend off the top, 2 off the bottom
				int justify = legend.getOverlayJustification();
				if( justify==1 ) {
					yAxisUpper = yAxisUpper-dy;
				} else if( justify==2 ) {
					yAxisLower = yAxisLower+dy;
				}
			}

			legend = chart.getBlockOverlay( QCBlockOverlay.BlockType.PHASE);
			if( legend != null ) {
				dy = legend.getLegendHeight();
				switch( legend.legendPosition ) {
					case MAX:
						yAxisUpper = yAxisUpper-dy;
						break;
					case MIN:
						yAxisLower = yAxisLower+dy;
						break;
				}

				int justify = legend.getOverlayJustification();
				if( justify==1 ) {
					yAxisUpper = yAxisUpper-dy;
				} else if( justify==2 ) {
					yAxisLower = yAxisLower+dy;
				}
			}
		}
		// Values are truncated to int and passed in the order lower x, lower y, upper x, upper y.
		BBox frame = new BBox((int)xAxisLower,(int)yAxisLower,(int)xAxisUpper,(int)yAxisUpper );
		return frame;
	}

	/* (non-Javadoc)************************************************************
	 *
	 *	Method: getEncoder
	 *
	 *	Description: Use to determine current axis bounds
	 *
	 ****************************************************************************
	 */
	public Encoder getEncoder( byte dimension ) {
		// Only dimensions 1 and 2 have encoders here; others return null.
		Encoder encoder = null;
		switch( dimension ) {
			case 1: // horizontal
				encoder = this.xEncoder;
			break;

			case 2: // vertical
				encoder = this.yEncoder;
			break;
		}
		return encoder;
	}

    /* (non-Javadoc)************************************************************
     *
     * Finds, for each limit, the last point that lies inside the viewport.
     *
     * Used for labeling the limits.
     * 
     * @param xEnds: xvalues of the end points, indexed by limit
     * @param yEnds: yvalues of the end points, indexed by limit
     *****************************************************************************
     */
	private void getCurveEndPoints(Object[] xEnds, Object[] yEnds) {
		
		double xMin = numericX ? ((ContinuousRangeToNumericMap)(Object)xEncoder.getValueMap()).getInputMin() : 0;
		double xMax = numericX ? ((ContinuousRangeToNumericMap)(Object)xEncoder.getValueMap()).getInputMax() : 1;
		double yMin = numericY ? ((ContinuousRangeToNumericMap)(Object)yEncoder.getValueMap()).getInputMin() : 0;
		double yMax = numericY ? ((ContinuousRangeToNumericMap)(Object)yEncoder.getValueMap()).getInputMax() : 1;		
  		
		int n = xvalueVar.getValueCount();

		Variable sortedUCL=null, sortedCTL=null, sortedLCL=null, sortedX;


		if( numericX ) {
			sortedX = new NumericVariable();
			((NumericVariable)sortedX).connectFrom( (NumericVariable)xvalueVar );   
		} else {
			sortedX = new StringVariable();
			((StringVariable)sortedX).connectFrom( (StringVariable)xvalueVar );   
		}

		Variable lclVar = getLimitVariable( 1 );
		if(lclVar!=null) {
			sortedLCL = new NumericVariable();
			((NumericVariable)sortedLCL).connectFrom( (NumericVariable)lclVar ); 
		}
		
		Variable ctlVar = getLimitVariable( 2 );
		if(ctlVar!=null) {
			sortedCTL = new NumericVariable();
			((NumericVariable)sortedCTL).connectFrom( (NumericVariable)ctlVar );
		}
		
		Variable uclVar = getLimitVariable( 0 );
		if(uclVar!=null) {
			sortedUCL = new NumericVariable();
			((NumericVariable)sortedUCL).connectFrom( (NumericVariable)uclVar );
		}
		
		// sort y's along the xvar so we can tell if they're viewable
		if( numericX ){
			VariableProcessor vp = new VariableProcessor();
			vp.addVariable( sortedX );
			if(sortedLCL!=null) {
				vp.addVariable( sortedLCL );
			}
			if(sortedCTL!=null) {
				vp.addVariable( sortedCTL );
			}
			if(sortedUCL!=null) {
				vp.addVariable( sortedUCL );
			}
			vp.setSort( sortedX , 1 );
		}

		sortedX.getValueCount();
		boolean lcl = false, ctl = false, ucl = false;
		for( int j=n-1; j>=0; j-- ){
			try {
				if( !lcl && isDataInsideViewport( j, sortedX, sortedLCL, xMin, xMax, yMin, yMax) ) {
	   				if( numericX ) {
	   					xEnds[1]=new Double(((NumericVariable)sortedX).value.getValue(j));
					} else {
	   					xEnds[1]=((StringVariable)sortedX).value.getValue(j);
					}
					if(lclVar!=null) {
						yEnds[1]=new Double(((NumericVariable)sortedLCL).value.getValue(j));
					} else {
						// no limit variable: use the constant limit value
						double d = getLimitValue( 1 );
						yEnds[1]=new Double(d);
					}
					lcl=true;
				}
				if( !ctl && isDataInsideViewport( j, sortedX, sortedCTL, xMin, xMax, yMin, yMax ) ) {
					if( numericX ) {
						xEnds[2]=new Double(((NumericVariable)sortedX).value.getValue(j));
					} else {
	   					xEnds[2]=((StringVariable)sortedX).value.getValue(j);
	          		}
					if(ctlVar!=null) {
						yEnds[2]=new Double(((NumericVariable)sortedCTL).value.getValue(j));   
		  			} else {
						// no limit variable: use the constant limit value
						double d = getLimitValue( 2 );
						yEnds[2]=new Double(d);
		  			}
					ctl=true;
				}
				if( !ucl && isDataInsideViewport(j, sortedX, sortedUCL, xMin, xMax, yMin, yMax ) ) {
					if( numericX ) {
						xEnds[0]=new Double(((NumericVariable)sortedX).value.getValue(j));
					} else {
	   					xEnds[0]=((StringVariable)sortedX).value.getValue(j);
	          		}
					if(uclVar!=null) {
						yEnds[0]=new Double(((NumericVariable)sortedUCL).value.getValue(j));   
		  			} else {
						// no limit variable: use the constant limit value
						double d = getLimitValue( 0 );
						yEnds[0]=new Double(d);
		  			}
					ucl=true;
				}
			} catch(MissingValueException mve) {
				continue;
			}
			if(lcl&&ctl&&ucl) {
				break;
			}
		}
	}

	/** 
	 * Determine if the data points are within the viewport, 
	 * we want this to create consistant labels.
	 * 
     ****************************************************************************
	 */
	private boolean isDataInsideViewport(int j, Variable x, Variable y, double xMin, double xMax, double yMin, double yMax) {
		
		// tolerance so that points lying exactly on the boundary count as inside
		double delta=1e-6; 
    
		boolean xIn = true, 
				yIn = true;
		
		try {
			// here we check if the data points are not within the viewport
			if( x!=null && x instanceof NumericVariable && 
			    ( ((NumericVariable)x).value.getValue(j) > xMax + delta || 
                  ((NumericVariable)x).value.getValue(j) < xMin - delta )
              ) {
				xIn = false;
			}
			if (y!=null && y instanceof NumericVariable && 
				( ((NumericVariable)y).value.getValue(j) > yMax + delta || 
                  ((NumericVariable)y).value.getValue(j) < yMin - delta )
				) {
				yIn = false;
			}		
		} catch (MissingValueException mve) {
			// we're missing one 
		}
		
		return(xIn&&yIn); 
	}
	
	
	/**
	 * Returns twice the larger of (2 × join width − 1) and 5: width 4 gives 2 × 7 = 14, width 1
	 * gives 2 × 5 = 10. The dimension is not consulted.
	 */
	public double getPreferredOffset(byte dimension) {
		double width = joinStyle.getWidth()*2-1;
		double top = (int)Math.round( 5.0*StatGraph.getGapScaleFactor() );
		return 2.0*Math.max( width, 5.0 );
	}


	/**
	 * isCurveLabeled returns true as written here, so the label margin is computed; zeroInsets is
	 * one shared mutable Insets, so callers must not edit what they receive.
	 */
	public Insets getPreferredOuterMargin() {
		return this.isCurveLabeled() ? getLabelMargin() : zeroInsets;
	}

	/**
	 * Top margin is the ascent of the first legend line; right margin is the widest of the two
	 * legend lines, the three limit labels (each plus the scaled gap) and, when zone values sit
	 * OUTER_RIGHT, the six zone value strings measured in the zone font without the gap.
	 */
	private Insets getLabelMargin() {
		int top = 0;
		int right = 0;

		// top margin from the sigma legend ascent
		double offset = 6;
		// Same rounding as drawLabels, so the margin matches where labels are drawn.
		offset = Math.floor(offset*StatGraph.gapScaleFactor+0.5);

		if( sigmaLegendOn ) {

			if( sigmaLegendText[0] != null ) {
				// Rounded to nearest: an ascent of 11.6 gives 12.
				top = (int)(sigmaLegendText[0].getBoundsAscent()+0.5);
				int width = sigmaLegendText[0].getWidth()+(int)offset;
				right = Math.max( right, width );
			}
			if( sigmaLegendText[1] != null ) {
				int width = sigmaLegendText[1].getWidth()+(int)offset;
				right = Math.max( right, width );
			}
		}

		// Example: legend width 50 and gap 6 give 56; an upper label 70 wide then gives 76, which
		// becomes right.
		QCLimit limit;
		// right margin - widest of the sigma legend and limit labels
		limit = getLimit( 0 );
		// Tests labelOn only, so a label switched off by setLimitText with empty text adds no
		// width.
		if( limit.labelOn && limit.text != null ) {

			int width = limit.text.getWidth()+(int)offset;
			right = Math.max( right, width );

		}
		limit = getLimit( 2 );
		if( limit.labelOn && limit.text != null ) {

			int width = limit.text.getWidth()+(int)offset;
			right = Math.max( right, width );

		}
		limit = getLimit( 1 );
		if( limit.labelOn && limit.text != null ) {

			int width = limit.text.getWidth()+(int)offset;
			right = Math.max( right, width );
		}

		// right margin - also the zone values when they are placed outside on the right
		boolean zoneLabels = zoneValues && zoneValuePosition == QCZone.ZoneValuePos.OUTER_RIGHT;
		if( zoneLabels ) {

			Font font = zoneLabelStyle.getFont();

			// A render context with no transform, antialiasing or fractional metrics; widths are
			// truncated to int.
			FontRenderContext frc = new FontRenderContext(null, false, false );
			QCZone zoneA = getZone(QCZone.Zone.A);
			QCZone  zoneB = getZone(QCZone.Zone.B);
			QCZone  zoneC =  getZone(QCZone.Zone.C);

			String label;
			label = zoneA.upperLabel;
			if( label != null && label.length() > 0) {
				java.awt.geom.Rectangle2D r = font.getStringBounds( label, frc );
				int width = (int)r.getWidth();
				right = Math.max( right, width );
			}

			label =  zoneB.upperLabel;
			if( label != null && label.length() > 0 ) {
				java.awt.geom.Rectangle2D r = font.getStringBounds( label, frc );
				int width = (int)r.getWidth();
				right = Math.max( right, width );
			}

			label =  zoneC.upperLabel;
			if( label != null && label.length() > 0) {
				java.awt.geom.Rectangle2D r = font.getStringBounds( label, frc );
				int width = (int)r.getWidth();
				right = Math.max( right, width );
			}

			label = zoneA.lowerLabel;
			if( label != null && label.length() > 0) {
				java.awt.geom.Rectangle2D r = font.getStringBounds( label, frc );
				int width = (int)r.getWidth();
				right = Math.max( right, width );
			}

			label =  zoneB.lowerLabel;
			if( label != null && label.length() > 0 ) {
				java.awt.geom.Rectangle2D r = font.getStringBounds( label, frc );
				int width = (int)r.getWidth();
				right = Math.max( right, width );
			}

			label =  zoneC.lowerLabel;
			if( label != null && label.length() > 0) {
				java.awt.geom.Rectangle2D r = font.getStringBounds( label, frc );
				int width = (int)r.getWidth();
				right = Math.max( right, width );
			}

		}

		// Only top and right are non-zero.
		Insets labelMargin = new Insets(top, 0, 0, right);
		return labelMargin;
	}

	/**
	 * Same top as getLabelMargin, zero when the legend is off.
	 */
	public int getPreferredMarginTop() {
		int top = ( this.sigmaLegendOn && sigmaLegendText[0] != null )
				? (int)(sigmaLegendText[0].getBoundsAscent()+0.5) : 0;
		return top;
	}


	public void setDebug( boolean on ) {
		this.debug = on;
	}

	public void setTransparency( double d ) {
		this.transparency = d;
	}

	/**
	 * Read at once by draw paths and band builders; the connector's copy changes only on rebuild.
	 */
	public void setInFill( boolean fill ) {
		this.fillOn = fill;
	}

	public boolean getInFill() {
		return this.fillOn;
	}

	/**
	 * Fixed true; getPreferredOuterMargin and drawLabels depend on it.
	 */
	public boolean isCurveLabeled() {
		return true;
	}

	public boolean isProtectedLine() {
		return labelProtected;
	}

	public void setProtectedLine( boolean b ) {
		labelProtected = b;
	}

	public void setJoinStyle( LineAttrs style ) {
		this.joinStyle = style;

	}

	/**
	 * Applies one style to all three limit labels and both legend lines.
	 */
	public void setUnicodeStyle( TextStyle style ) {
		this.limits[1].setUnicodeStyle( style );
		this.limits[2].setUnicodeStyle( style );
		this.limits[0].setUnicodeStyle( style );
		this.sigmaLegendText[0].setUnicodeStyle( style );
		this.sigmaLegendText[1].setUnicodeStyle( style );
	}
	

	public LineAttrs getJoinStyle() {
		return this.joinStyle;

	}

	/**
	 * iLimit must be 0, 1 or 2; other values throw ArrayIndexOutOfBoundsException.
	 */
	public QCLimit getLimit( int iLimit ) {
		return this.limits[iLimit];
	}
	/**
	 * Value of the limit at subgroup igrp, as QCLimit computes it.
	 */
	public double getLimit( int iLimit, int igrp ) {
		return this.limits[iLimit].getValue(igrp);
	}

	/**
	 * Sets display, line and label together; setLimitLineOn leaves the label alone and
	 * setLimitLabelOn ties it to the line.
	 */
	public void setLimitDisplay( int iLimit, boolean on ) {
		this.limits[iLimit].display = on;
		this.limits[iLimit].lineOn = on;
		this.limits[iLimit].labelOn = on;
	}

	/**
	 * Sets display and line but leaves the label switch as it was.
	 */
	public void setLimitLineOn( int iLimit, boolean on ) {
		this.limits[iLimit].display = on;
		this.limits[iLimit].lineOn = on;
	}

	public void setPhaseLimitLabelsOn( boolean on ) {
		this.phaseLimitLabels = on;
	}
	public boolean getPhaseLimitLabels() {
		return this.phaseLimitLabels;
	}
	
	public void setZoneLabelsOn( boolean on ) {
		this.zoneLabels = on;
	}
	public boolean getZoneLabels() {
		return zoneLabels;
	}

	public void setZoneValuesOn( boolean on) {
		this.zoneValues = on;
	}
	public boolean getZoneValues() {
		return zoneValues;
	}
	
	/**
	 * The label can only be on when the line is: with the line off, passing true sets display but
	 * leaves labelOn false.
	 */
	public void setLimitLabelOn( int iLimit, boolean on ) {
		this.limits[iLimit].display = on;
		this.limits[iLimit].labelOn = on? this.limits[iLimit].lineOn: false;
	}

	/**
	 * @param iLimit Index of the limit: 0 upper, 1 lower, 2 center.
	 */
	public void setLimitText( int iLimit, String s, Vector attrs ) {
		// Stores the text and attributes, rebuilds the styled text, and turns the label on only
		// for a non-empty string; null or "" switches it off.
		QCLimit limit = getLimit(iLimit);
		QCStylizedText text = limit.text;
		text.label = s;
		text.labelAttributes = attrs;
		text.build();
		limit.labelOn = ( s == null ) || ( s.length() == 0 ) || s.equals("") ? false : true;

	}

	/**
	 * Same as above with no attributes.
	 */
	public void setLimitText( int iLimit, String s ) {
		QCLimit limit = getLimit(iLimit);
		QCStylizedText text = limit.text;
		text.label = s;
		text.labelAttributes = null;
		text.build();
		limit.labelOn = ( s == null ) || ( s.length() == 0 ) || s.equals("") ? false : true;

	}
	/**
	 * Reports the lower limit's line switch.
	 */
	public boolean getLimitLineOn() {
		return getLimitLineOn(1);
	}

	/**
	 * Under the two-sided scheme every index reports true; other schemes read the limit's own
	 * switch.
	 */
	public boolean getLimitLineOn( int iLimit ) {
		boolean rc;
		switch(this.schemeType) {
			case SCHEME_TWOSIDED:
				rc = true;
				break;
			default:
				rc = this.limits[iLimit].lineOn;
			break;
		}
		return rc;
	}

	public boolean getLimitLabelOn( int iLimit ) {
		return this.limits[iLimit].labelOn;
	}


	public QCStylizedText getLimitText( int iLimit ) {
		return this.limits[iLimit].text;
	}

	/**
	* Set the text and optional attributes for the sigma legend text.
	*
	* @param iLine The line index (0 or 1)
	* @param s     The text
	* @param attrs The text attributes
	*/
	public void setSigmaText( int iLine, String s, Vector attrs ) {
		if( iLine >= 0 && iLine < 2)
		{
			sigmaLegendText[iLine].label = s;
			sigmaLegendText[iLine].labelAttributes = attrs;
		}
	}

	public QCStylizedText[] getSigmaText() {
		return this.sigmaLegendText;
	}

	/**
	 * Set whether zone lines are drawn; turning them on enables zones.
	 */
	public void setZoneLine( boolean b ) {
		// Enables zones when set; false leaves zonesOn as it was.
		zoneLine = b;
		if( b == true ) {
			zonesOn = true;
		}
	}

	public boolean zoneLine() {
		return zoneLine;
	}

	/**
	 * Set whether zones are filled; turning fill on enables zones.
	 */
	public void setZoneFill( boolean b ) {
		// Enables zones when set; false leaves zonesOn as it was.
		zoneFill = b;
		if( b == true ) {
			zonesOn = true;
		}
	}

	public boolean zoneFill() {
		return zoneFill;
	}

	/**
	 * Initialises one zone, for a letter QCZone.getZoneIndex accepts, and makes its label and
	 * value positions the overlay-wide ones.
	 */
	public void setZone(char zone, double upperLimit, double lowerLimit,
					String label, QCZone.ZoneLabelPos labelPosition, QCZone.ZoneValuePos valuePosition, String upperLabel, String lowerLabel ) {
		QCZone z = getZone(zone);
		z.init(zone, upperLimit, lowerLimit, label, labelPosition, valuePosition, upperLabel, lowerLabel);
		this.zoneLabelPosition = labelPosition;
		this.zoneValuePosition = valuePosition;
	}

	/**
	 * Index from QCZone.getZoneIndex; an index outside 0 to 2 throws.
	 */
	public QCZone getZone(char zone) {
		int i = QCZone.getZoneIndex( zone );
		return zones[i];
	}

	/**
	 * Maps A, B, C to 0, 1, 2.
	 */
	public QCZone getZone(QCZone.Zone type) {
		QCZone z=null;
		switch( type ) {
			case A: z = zones[0]; break;
			case B: z = zones[1]; break;
			case C: z = zones[2]; break;
		}
		return z;
	}

	public QCZone getZone(int i) {
		return zones[i];
	}

  /****************************************************************/
  /***                     LIMITS                               ***/
  /****************************************************************/

  /*************************************************/
  /***                FILL ATTRIBUTES            ***/
  /*************************************************/

  public FillAttrs getLimitFillAttrs () { return fillStyle; }

  /**
   * Takes effect when the next connector build reads fillStyle; getInfillColor reads it at once.
   */
  public void setLimitFillAttrs (FillAttrs style)
  {
    fillStyle = style;
  }

  /*************************************************/
  /***               LINE PROPERTIES             ***/
  /*************************************************/

  /**********************************************************************************
   Get limit line attributes
   *********************************************************************************/

  public LineAttrs getLimitLineAttrs ()
  {
    return getLimitLineAttrs (1);
  }

    /**********************************************************************************
     Get limit line attributes
     @param iLimit   Index of limit
     @return QC limits line attributes style
     *********************************************************************************/

  public LineAttrs getLimitLineAttrs (int iLimit)
  {
    return limits[iLimit].lineStyle;
  }

    /**********************************************************************************
     Set limit line attributes
     *
     @param iLimit    Index of limit
     @param style   QC limits line style
     *********************************************************************************/

  public void setLimitLineAttrs (int iLimit, LineAttrs style)
  {
    limits[iLimit].lineStyle = style;
  }

  /**********************************************************************************
   Get QC limit label style
   *********************************************************************************/

  public TextStyle getLimitLabelStyle ()
  {
    return getLimitLabelStyle (1);
  }

    /**********************************************************************************
     Get QC limit label style
     @param iLimit    Index of limit
     @return label text style
     *********************************************************************************/

  public TextStyle getLimitLabelStyle (int iLimit)
  {
    return limits[iLimit].text.textStyle;
  }

  /**********************************************************************************
   Set QC limit label style
   *********************************************************************************/

  public void setLimitLabelStyle (int iLimit, TextStyle style)
  {
    limits[iLimit].text.textStyle = style;
  }

  /**********************************************************************************
   Set limit variable id string
   *
   @param iLimit    Index of limit
   @param varID   QC limit variable id
   *********************************************************************************/

  public void setVarID (int iLimit, String varID)
  {
    limits[iLimit].varID = varID;
  }

  /**********************************************************************************
   Set limit variable
   *
   @param iLimit  Index of limit
   @param var     QC limit variable
   *********************************************************************************/

  public void setLimitVariable (int iLimit, NumericVariable var)
  {
    limits[iLimit].var = var;
  }

  /**********************************************************************************
   Get limit variable id
   *
   @param iLimit   Index of limit
   @return limit variable id
   *********************************************************************************/

  public String getVarID (int iLimit)
  {
    return limits[iLimit].varID;
  }

  /**********************************************************************************
   Get limit variable
   *
   @param iLimit    Index of limit
   @return limit variable
   *********************************************************************************/

  public NumericVariable getLimitVariable (int iLimit)
  {
    return limits[iLimit].var;
  }

  /**********************************************************************************
   Set limit line value
   *
   @param iLimit    Index of limit
   @param d   QC limit fixed value
   *********************************************************************************/

  public void setLimitValue (int iLimit, double d)
  {
    // Marks the limit constant; a NaN value also hides it, so updateLimitRange and initBand skip
    // it.
    limits[iLimit].fixed = true;
    limits[iLimit].value = d;
    if (Double.isNaN (d))
      limits[iLimit].display = false;
  }

  /**********************************************************************************
   Get limit line value
   *
   @param iLimit    Index of limit
   @return limit line value
   *********************************************************************************/

  public double getLimitValue (int iLimit)
  {
    // Scheme-aware constant value. One-sided: upper keeps its stored value, lower is the y
    // mapper's input minimum (NaN before the first connect), center is NaN. Two-sided: NaN for
    // all. Shewhart: the stored value.
    double d = Double.NaN;

    switch (schemeType)
    {
      case SCHEME_ONESIDED:
        switch (iLimit)
        {
          case 0:
            d = limits[iLimit].value;
            break;
          case 1:
            // With a y input range of [0, 50], a one-sided lower limit is 0, the bottom of the y
            // data range.
            d = yvalueMapper == null ? Double.NaN : ((ContinuousRangeToNumericMapper)yvalueMapper).getInputMin();
            break;
          case 2:
            d = Double.NaN;
            break;
        }
        break;

      case SCHEME_TWOSIDED:
        d = Double.NaN;
        break;

      case SCHEME_SHEWHART:
        d = limits[iLimit].value;
        break;
    }

    return d;
  }

  /**********************************************************************************
   Set range for the limit line
   *
   @param iLimit    Index of limit
   @param range   Data range object to set
   *********************************************************************************/

  public void setRange (int iLimit, DataRange range)
  {
    limits[iLimit].range = range;
  }

  /**********************************************************************************
   Get range for the limit line
   *
   @param iLimit    Index of limit
   @return the limit data range object
   *********************************************************************************/

  public DataRange getLimitRange (int iLimit)
  {
    return limits[iLimit].range;
  }

  /**********************************************************************************
   Set limit line role
   *
   @param iLimit    Index of limit
   @param role    Data range role constant
   *********************************************************************************/

  public void setRole (int iLimit, short role)
  {
    limits[iLimit].role = role;
  }

  /**********************************************************************************
   Get limit line role
   *
   @param iLimit    Index of limit
   @return data range role constant
   *********************************************************************************/

  public short getRole (int iLimit)
  {
    return limits[iLimit].role;
  }

  /**********************************************************************************
   Is limit line fixed value
   *
   @param iLimit    Index of limit
   @return true if limit line is set to value from {@link #setLimitValue(int, double)}
   @see #setLimitValue(int, double)
   *********************************************************************************/

  public boolean isConstant (int iLimit)
  {
    return limits[iLimit].fixed;
  }

  /*************************************************/
  /***               ZONE ATTRIBUTES             ***/
  /*************************************************/

  public FillAttrs getZoneFillAttrs (char zone)
  {
    int i = QCZone.getZoneIndex (zone);

    return zones[i].fillStyle;
  }

  public FillAttrs getZoneFillAttrs (int iZone)
  {
    return zones[iZone].fillStyle;
  }

  public void setZoneFillAttrs (char zone, FillAttrs style)
  {
    int iZone = QCZone.getZoneIndex (zone);

    zones[iZone].fillStyle = style;
  }

  public LineAttrs getZoneLineAttrs (char zone)
  {
    int iZone = QCZone.getZoneIndex (zone);

    return zones[iZone].lineStyle;
  }

  public LineAttrs getZoneLineAttrs (int iZone)
  {
    return zones[iZone].lineStyle;
  }

  public void setZoneLineAttrs (char zone, LineAttrs style)
  {
    int iZone = QCZone.getZoneIndex (zone);

    zones[iZone].lineStyle = style;
  }

  /*************************************************/
  /***               TEXT ATTRIBUTES             ***/
  /*************************************************/

  public TextStyle getZoneTextStyle (char zone)
  {
    int iZone = QCZone.getZoneIndex (zone);

    return zones[iZone].textStyle;
  }

  public TextStyle getZoneTextStyle (int iZone)
  {
    return zones[iZone].textStyle;
  }

  public void setZoneTextStyle (char zone, TextStyle style)
  {
    int iZone = QCZone.getZoneIndex (zone);

    zones[iZone].textStyle = style;
  }

  public void setZoneTextStyle (int iZone, TextStyle style)
  {
    zones[iZone].textStyle = style;
  }

  /*************************************************/
  /***               TEXT ATTRIBUTES             ***/
  /*************************************************/

  public TextStyle getSigmaLegendTextStyle ()
  {
    return null;
  }

  /**
   * Copies color and font into each line's existing TextStyle, so the passed style is not shared;
   * style must not be null.
   */
  public void setSigmaLegendTextStyle (TextStyle style)
  {
    for (int i = 0; i < 2; i++)
    {
      TextStyle ts = sigmaLegendText[i].textStyle;

      ts.setColor (style.getColor ());
      ts.setFont (style.getFont ());
    }
  }

  /**********************************************************************************
   Get OOC outliers line attributes
   *********************************************************************************/

  public LineAttrs getOutLineAttrs ()
  {
    return oocLineStyle;
  }

  /**********************************************************************************
   Set OOC outliers line attributes
   *
   @param style QC out of control line style
   *********************************************************************************/

  public void setOutLineAttrs (LineAttrs style)
  {
    oocLineStyle = style;
  }

  /**********************************************************************************
   Get OOC outliers fill attributes
   *********************************************************************************/

  @Override
  public FillAttrs getOOCFillAttrs ()
  {
    return oocFillStyle;
  }

  /**********************************************************************************
   Set OOC outliers fill attributes
   *
   @param style fill attributes
   *********************************************************************************/

  @Override
  public void setOOCFillAttrs (FillAttrs style)
  {
    oocFillStyle = style;
  }

  /**********************************************************************************
   Set sigma legend on or off
   *
   @param on  true if sigma legend is on
   *********************************************************************************/

  public void setSigmaLegendOn (boolean on)
  {
    sigmaLegendOn = on;
  }

  /**********************************************************************************
   Is sigma lgend on
   *
   @return true if sigma legend is on,  false if off
   ********************************************************************************/

  public boolean isSigmaLegendOn () { return sigmaLegendOn; }

  /*******************************************************************************************
   Get infill area for control chart.
   ******************************************************************************************/

  public Area getInfillArea (boolean outLineLower, boolean outLineUpper)
  {
    // Returns the cached infillArea when set; otherwise builds one with missing phases masked, the
    // outer top and bottom, and no extended range. The built area is not stored.
    return (infillArea == null)
      ? getInfillArea (outLineLower, outLineUpper, true, true, false)
      : infillArea;
  }

  /*******************************************************************************************
   Get infill area for the current scheme: the area between the limits for Shewhart schemes,
   or the V mask area for two-sided schemes.

   @param maskMissingPhases  If true mask missing or non-calculated phases in infill area
   @param useAxisOffsets     If true use the outer axis bounds, otherwise the inner axis bounds
   ******************************************************************************************/

  private Area getInfillArea (boolean outLineLower, boolean outLineUpper, boolean maskMissingPhases, boolean useAxisOffsets, boolean useExtendedRange)
  {
    return getInfillArea (null, outLineLower, outLineUpper, maskMissingPhases, useAxisOffsets, useExtendedRange);
  }

  /**
   * Dispatches on the scheme, passing the rectangle on.
   */
  private Area getInfillArea (Rectangle r, boolean outLineLower, boolean outLineUpper, boolean maskMissingPhases, boolean useAxisOffsets, boolean useExtendedRange)
  {
    Area area = null;
    switch (schemeType)
    {
      case SCHEME_TWOSIDED:
        area = getVMaskInfillArea (r, maskMissingPhases, useAxisOffsets);
        break;
      default:
        area = getShewhartInfillArea (r, outLineLower, outLineUpper, maskMissingPhases, useAxisOffsets, useExtendedRange);
        break;
    }

    return area;
  }

  /**
   * Returns the V mask interior as the quadrilateral UL, UR, LR, LL in screen coordinates, or null
   * when the mask cannot compute screen coordinates.
   */
  private Area getVMaskInfillArea (Rectangle r, boolean maskMissingPhases, boolean useAxisOffsets)
  {
    Area area = null;
    GeneralPath polygon  = null;
    Point2D pt;
    boolean screenCoordinates = true;

    if (!vmask.getScreenCoordinates (this))
      return null;

    polygon = new GeneralPath (GeneralPath.WIND_EVEN_ODD, 4);

    pt = vmask.getVMaskUL (screenCoordinates);
    polygon.moveTo (pt.getX (), pt.getY ());
    if (debugFill) System.out.println ("Fill 0: " + (int)pt.getX () + ", " + (int)pt.getY ());

    pt = vmask.getVMaskUR (screenCoordinates);
    polygon.lineTo (pt.getX (), pt.getY ());
    if (debugFill) System.out.println ("Fill 1: " + (int)pt.getX () + ", " + (int)pt.getY ());

    pt = vmask.getVMaskLR (screenCoordinates);
    polygon.lineTo (pt.getX (), pt.getY ());
    if (debugFill) System.out.println ("Fill 2: " + (int)pt.getX () + ", " + (int)pt.getY ());

    pt = vmask.getVMaskLL (screenCoordinates);
    polygon.lineTo (pt.getX (), pt.getY ());
    if (debugFill) System.out.println ("Fill 3: " + (int)pt.getX () + ", " + (int)pt.getY ());

    polygon.closePath ();

    area = new Area (polygon);

    return area;
  }

    /**
     * Builds the area between the upper and lower limits phase by phase. Each phase gives one
     * polygon: the upper limit traced left to right, then the lower limit traced right to left,
     * then closed. A limit whose line is off, or whose outLine flag is false, is replaced by the
     * top or bottom edge. Phases without limits can be covered whole by a rectangle when
     * maskMissingPhases is set.
     */
    private Area getShewhartInfillArea (Rectangle r, boolean outLineLower, boolean outLineUpper, boolean maskMissingPhases, boolean useAxisOffsets, boolean useExtendedRange)
    {
      // Scratch output of project: screen x in temp[0], y in temp[1].
      double[] temp = new double[3];
      Area area = new Area ();
      GeneralPath polygon = null;
      // Horizontal extent is the inner axis; vertical extent is the outer or inner one as
      // useAxisOffsets says.
      int xLeft = innerAxisBounds.x;
      int xRight = xLeft + innerAxisBounds.width;
      int yTop = useAxisOffsets ? outerAxisBounds.y : innerAxisBounds.y;
      int yBottom = yTop + (useAxisOffsets ? outerAxisBounds.height : innerAxisBounds.height);
      // Inclusive pixel height: top 40 and bottom 440 give 401.
      int height = yBottom - yTop + 1;
      int blockOffset = QCShewhart.getBlockOffset ((byte)1);
      int glyphOffset = QCShewhart.getGlyphOffset ((byte)1);
      int offset = 0; // offset to start of limit for data glyph
      int nPhases = 1;

      // reference overlay for phases
      QCBlockOverlay o = chart.getRefOverlay ();
      QCShewhart.getPhaseLegend ();
      Vector<QCBlockOverlay.BlockEntry> indices = null;
      int[] refList = null;
      boolean phaseLimits = false;

      // Without a reference overlay there is one phase and no phase limits.
      if (o != null)
      {
        nPhases = o.getPhaseIndicesN (); // number of phases
        indices = o.getPhaseIndices (); // entry object for phase boundary info
        refList = o.getPhaseBoundaries ();
        phaseLimits = o.usePhaseLimits ();
      }

      // Zero phases falls back to one phase without phase data.
      if (nPhases == 0)
      {
        nPhases = 1;
        indices = null;
        refList = null;
        phaseLimits = false;
      }

      boolean displayLower = getLimitLineOn (1); // lower limit display fill region
      boolean displayUpper = getLimitLineOn (0); // upper limit display fill region

      QCLimit ucl = limits[0], lcl = limits[1];

      // loop over phase boundaries; the fill area is constructed from left to right
      for (int iPhase = 0; iPhase < nPhases; iPhase++)
      {
        int nUpper, nLower;

        // With phase limits each phase reads its own point array and count.
        if (phaseLimits)
        {
          QCBlockOverlay.BlockEntry entry = indices.get (iPhase);
          // A phase without limits contributes no polygon; with maskMissingPhases it adds a
          // full-height rectangle over the phase instead.
          if (entry.limits == false)
          {
            if (maskMissingPhases)
            {
              int x1, x2, width;

              // Phase edges are the boundary subgroup projected to screen and moved left by the
              // glyph and block offsets: with offsets 3 and 4, a boundary at x 200 starts at 193.
              // The first phase starts at the inner left edge and the last ends at the inner right
              // edge.
              if (iPhase == 0)
                x1 = xLeft;
              else
              {
                // useExtendedRange shifts the boundary one subgroup to the right.
                int j = useExtendedRange ? refList[iPhase] + 1 : refList[iPhase];
                double x = getSubgrp (j);
                project (x, 0, 0, temp);
                int dx = glyphOffset + blockOffset; // offset start of block from subgrp
                x1 = (int)temp[0] - dx;
              }

              if (iPhase == nPhases - 1)
                x2 = xRight; // xRight is right panel bound within axes
              else
              {
                int j = useExtendedRange ? refList[iPhase + 1] + 1 : refList[iPhase + 1];
                double x = getSubgrp (j);
                project (x, 0, 0, temp);
                int dx = glyphOffset + blockOffset; // offset start of block from subgrp
                x2 = (int)temp[0] - dx;
              }
              // Inclusive width: x1 193 and x2 300 give 108.
              width = x2 - x1 + 1;
              Area poly = new Area (new Rectangle (x1, yTop, width, height));
              area.add (poly);
            }
            continue;
          }

          nUpper = ucl.phaseDataN[iPhase];
          nLower = lcl.phaseDataN[iPhase];
        }
        else
        {
          QCBlockOverlay.BlockEntry entry = null;
          nUpper = ucl.dataN;
          nLower = lcl.dataN;
        }

        // With outline off, the count is set to 2 so the empty-phase test below does not skip the
        // phase.
        if (outLineLower == false)
          nLower = 2;
        if (outLineUpper == false)
          nUpper = 2;

        // don't generate a fill area for this phase if no data in the phase
        if (nUpper == 0 && nLower == 0)
          continue;

        // add polygon as fill area for next phase
        polygon = new GeneralPath (GeneralPath.WIND_EVEN_ODD, nUpper + nLower + 4);

        // upper boundary of fill area and start of poly (move). the polygon is constructed  upper limit then lower limit
        if (displayUpper && outLineUpper)
        {
          // iLast tracks the last valid upper point; valid stays false when every y is NaN.
          boolean valid = false;
          float fx, fy;
          double x, y;
          int iLast = -1;
          double[][] pLine = phaseLimits ? ucl.phaseData[iPhase] : ucl.data;

          if (pLine != null)
          {
            // Finds the first non-missing point, starts the path there, draws through the rest,
            // adds the closing extension and leaves through the break at the bottom, so this loop
            // runs its body at most once.
            for (int i = 0; i < nUpper; i++) // skip missing clipped left points 
            {
              x = pLine[i][0];
              y = pLine[i][1];
              if (Double.isNaN (y))
                continue;
              project (x, y, 0, temp);
              valid = true;
              iLast = i;
              // The chart's very first point snaps to the inner left edge at its own y.
              if (iPhase == 0 && i == 0)
              {
                fx = (float)xLeft;
                fy = (float)temp[1];
                polygon.moveTo (fx, fy);
              }
              else
              {
                // A later phase's start moves left by glyph plus block offset when it is the
                // phase's first row; a start after skipped rows stays put.
                int dx = (i == 0) ? glyphOffset + blockOffset : offset;
                fx = (float)temp[0] - dx;
                fy = (float)temp[1];
                polygon.moveTo (fx, fy); // include first valid point
              }

              // The inner loop reuses i, so points already scanned are not revisited.
              for (i += 1; i < nUpper; i++) // continue with subsequent valid points non clipped right points
              {
                x = pLine[i][0];
                y = pLine[i][1];
                if (Double.isNaN (y))
                  continue;
                project (x, y, 0, temp);
                int dx = (i == 0) ? blockOffset : offset;
                fx = (float)temp[0] - dx;
                fy = (float)temp[1];
                polygon.lineTo (fx, fy); // add subsequent valid points
                iLast = i;
              }

              // The last phase extends horizontally to the inner right edge, but only when its
              // final point is valid.
              if (iPhase == nPhases - 1)
              {
                if (iLast >= 0 && iLast == nUpper - 1)
                {
                  fx = (float)xRight; // final limit on chart
                  fy = (float)temp[1];
                  polygon.lineTo (fx, fy);
                }
              }
              else if (phaseLimits)
              {
                // Between phases the line extends, at the last y, to the next phase's left edge.
                if (iLast >= 0 && iLast == nUpper - 1) // multiple phase
                {
                  int j = useExtendedRange ? refList[iPhase + 1] + 1 : refList[iPhase + 1];
                  x = getSubgrp (j);
                  y = pLine[iLast][1];
                  project (x, y, 0, temp);
                  int dx = glyphOffset + blockOffset; // offset start of block from subgrp
                  fx = (float)temp[0] - dx;
                  fy = (float)temp[1];
                  polygon.lineTo (fx, fy);
                }
              }
              break;
            }

            // With no valid upper point the phase becomes a full-height rectangle from phase left
            // to phase right, and the lower limit is skipped for this phase.
            if (valid == false) // add rectangle for empty or all missing limit data
            {
              // Only the x of this projection is used.
              project (pLine[0][0], 0, 0, temp);

              float phaseLeft, phaseRight;
              if (iPhase == 0)
                phaseLeft = (float)xLeft;
              else
              {
                int dx = glyphOffset + blockOffset; // y not used here
                phaseLeft = (float)temp[0] - dx;
              }
              if (iPhase == nPhases - 1)
                phaseRight = (float)xRight; // xRight is right panel bound within axes
              else if (phaseLimits)
              {
                int j = useExtendedRange ? refList[iPhase + 1] + 1 : refList[iPhase + 1];
                x = getSubgrp (j);
                project (x, 0, 0, temp);
                int dx = glyphOffset + blockOffset; // offset start of block from subgrp
                phaseRight = (float)temp[0] - dx;
              }
              else
              {
                phaseRight = phaseLeft;
              }

              polygon.moveTo (phaseLeft, yTop);
              polygon.lineTo (phaseRight, yTop);
              polygon.lineTo (phaseRight, yBottom);
              polygon.lineTo (phaseLeft, yBottom);
              polygon.closePath ();
              Area poly = new Area (polygon);
              area.add (poly);
              continue;
            }
          }
        }
        else
        {
          // Without an upper line the polygon starts along the top edge.
          polygon.moveTo (xLeft, yTop);
          polygon.lineTo (xRight, yTop);
        }

        // The lower limit is traced right to left so the polygon closes without crossing itself.
        if (displayLower && outLineLower)
        {
          float fx, fy;
          double x, y;
          double[][] pLine = phaseLimits ? lcl.phaseData[iPhase] : lcl.data;

          if (pLine != null)
          {
            // lower limit, traversed from right to left
            int i = nLower - 1;
            // Finds the rightmost non-missing lower point; if it is the last point, adds the
            // extension to the right edge (last phase) or to the next phase edge. The break leaves
            // i on that point, so the next loop adds it too.
            for (; i >= 0; i--)
            {
              x = pLine[i][0];
              y = pLine[i][1];
              if (Double.isNaN (y))
                continue;

              if (iPhase == nPhases - 1 && i == nLower - 1)
              {
                project (x, y, 0, temp);
                fx = (float)xRight; // final limit on chart
                fy = (float)temp[1];
                polygon.lineTo (fx, fy);
              }
              else if (phaseLimits && i == nLower - 1)
              {
                int j = useExtendedRange ? refList[iPhase + 1] + 1 : refList[iPhase + 1];
                x = getSubgrp (j);
                project (x, y, 0, temp);
                int dx = glyphOffset + blockOffset; // offset start of block from subgrp
                fx = (float)temp[0] - dx;
                fy = (float)temp[1];
                polygon.lineTo (fx, fy);
              }

              break;
            }

            int iLast = -1;
            // Walks left through the remaining valid points.
            for (; i >= 0; i--) // continue with subsequent valid points non clipped points
            {
              x = pLine[i][0];
              y = pLine[i][1];
              if (Double.isNaN (y))
                continue;
              project (x, y, 0, temp);
              int dx = (i == 0) ? glyphOffset + blockOffset : offset;
              fx = (float)temp[0] - dx;
              fy = (float)temp[1];
              polygon.lineTo (fx, fy); // add subsequent valid points
              iLast = i;
            }

            // In the first phase, the path extends to the inner left edge at the height of the
            // leftmost point.
            if (iPhase == 0 && iLast == 0)
            {
              fx = (float)xLeft;
              fy = (float)temp[1];
              polygon.lineTo (fx, fy);
            }

            // close the polyon (draw)
            polygon.closePath ();
          }
        }
        else
        {
          // Without a lower line the polygon closes along the bottom edge.
          polygon.lineTo (xRight, yBottom);
          polygon.lineTo (xLeft, yBottom);
          polygon.closePath ();
        }

        // fill the polygon area
        Area poly = new Area (polygon);
        // Area.add unions the phase polygons into one region.
        area.add (poly);
      }

      return area;
    }

  /******************************************************************************************
   Get outfill area for chart.
   ******************************************************************************************/

  public Area getOutfillArea ()
  {
    // Returns the cached area, or builds and caches one with missing phases masked and the outer
    // bounds.
    return (outfillArea == null)
      ? getOutfillArea (true, true)
      : outfillArea;
  }

  /**
   * Get outfill area for OOC region. The computed area is cached.
   *
   * @param maskMissingPhases If true Mask missing of non-calculated phases in infill area
   * @param useAxisOffsets    If true use axis offsets to compute data area w/o axes
   * @return the polygonal outfill area
   */
  private Area getOutfillArea (boolean maskMissingPhases, boolean useAxisOffsets)
  {
    // A non-null cache short-circuits; a null result is stored too, so the next call recomputes.
    if (outfillArea != null)
      return outfillArea;

    Area area = null;
    switch (schemeType)
    {
      case SCHEME_TWOSIDED:
        area = getVMaskOutfillArea (maskMissingPhases, useAxisOffsets);
        break;
      default:
        area = getShewhartOutfillArea (maskMissingPhases, useAxisOffsets);
        break;
    }

    outfillArea = area;
    return area;
  }

  /**
   * Get outfill area for the current V mask scheme, bounded by the V mask edges and the
   * chart bounds.
   * @param maskMissingPhases If true Mask missing of non-calculated phases in infill area
   * @param useAxisOffsets    If true use axis offsets to compute data area w/o axes
   * @return the polygonal outfill area
   */

  private Area getVMaskOutfillArea (boolean maskMissingPhases, boolean useAxisOffsets)
  {
    // Builds the area outside the V mask as one polygon: across the top, down to the upper arm,
    // along it to the mask origin, straight down to the lower origin point, back along the lower
    // arm, then along the bottom. Three cases per side decide how the polygon meets the frame when
    // an arm leaves it; a point above the top edge has a smaller screen y.
    Area area = null;
    GeneralPath polygon  = null;

    if (!vmask.getScreenCoordinates (this))
      return null;

    double xLeft = innerAxisBounds.x;
    double xRight = xLeft + innerAxisBounds.width;
    double  yTop = useAxisOffsets ? outerAxisBounds.y : innerAxisBounds.y;
    double yBottom = yTop + (useAxisOffsets ? outerAxisBounds.height : innerAxisBounds.height);
    double xOrigin, vUpper, vOriginUpper, vLower, vOriginLower;
    double[] temp = new double[3];
    boolean screenCoordinates = true;

    // Only the screen x of the origin is used.
    project (vmask.originX, vmask.originY, 0, temp);
    xOrigin = temp[0];
    vUpper = vmask.getVMaskUL (screenCoordinates).getY ();
    vOriginUpper = vmask.getVMaskUR (screenCoordinates).getY ();
    vLower = vmask.getVMaskLL (screenCoordinates).getY ();
    vOriginLower = vmask.getVMaskLR (screenCoordinates).getY ();

    polygon = new GeneralPath (GeneralPath.WIND_EVEN_ODD, 8);

    // The upper origin point is above the frame: the top edge runs only from the right to the
    // origin's x.
    if (vOriginUpper < yTop)
    {
      polygon.moveTo (xRight, yTop);
      polygon.lineTo (xOrigin, yTop);
    }
    else if (vUpper < yTop)
    {
      // Only the arm's left end is above the frame: a horizontal at that height replaces the top
      // edge.
      polygon.moveTo (xRight, vUpper);
      polygon.lineTo (xLeft, vUpper);
      polygon.lineTo (xOrigin, vOriginUpper);
    }
    else
    {
      // The whole upper arm is inside: top edge, left edge down to the arm, then the arm to the
      // origin.
      polygon.moveTo (xRight, yTop);
      polygon.lineTo (xLeft, yTop);
      polygon.lineTo (xLeft, vUpper);
      polygon.lineTo (xOrigin, vOriginUpper);
    }

    // The lower side mirrors the upper: arm origin below the bottom, only its left end below, or
    // fully inside.
    if (vOriginLower > yBottom)
    {
      polygon.lineTo (xOrigin, yBottom);
      polygon.lineTo (xRight, yBottom);
    }
    else if (vLower > yBottom)
    {
      polygon.lineTo (xOrigin, vOriginLower);
      polygon.lineTo (xLeft, vLower);
      polygon.lineTo (xRight, vLower);
    }
    else
    {
      polygon.lineTo (xOrigin, vOriginLower);
      polygon.lineTo (xLeft, vLower);
      polygon.lineTo (xLeft, yBottom);
      polygon.lineTo (xRight, yBottom);
    }

    // Closing returns to the start at the right.
    polygon.closePath ();

    area = new Area (polygon);

    return area;
  }

    // Builds the area above the upper limit line and below the lower limit line
    private Area getShewhartOutfillArea( boolean maskMissingPhases, boolean useAxisOffsets ) {
        // Builds the areas above the upper limit and below the lower limit, one polygon per limit
        // per phase: the limit traced left to right, then up to the top (or down to the bottom)
        // and back. Unlike the infill it spans the outer x bounds and takes phases from the phase
        // legend.
        Area area = new Area();
        Area poly;
        GeneralPath polygon = null;

        double temp[] = new double[3];

        int xLeft   = outerAxisBounds.x;
        int xRight  = xLeft + outerAxisBounds.width;
        int yTop    = useAxisOffsets ? outerAxisBounds.y : innerAxisBounds.y;
        int yBottom = yTop + (useAxisOffsets ? outerAxisBounds.height : innerAxisBounds.height);

        int blockOffset = QCShewhart.getBlockOffset((byte) 1);
        int glyphOffset = QCShewhart.getGlyphOffset((byte) 1);
        int offset      = 0;

        QCBlockOverlay refOverlay = chart.getRefOverlay();
        boolean usePhaseLegend    = QCShewhart.getPhaseLegend();

        int nPhases = 1;
        Vector<QCBlockOverlay.BlockEntry> indices = null;
        int ix[] = null;
        boolean usePhaseLimits = false;
        // Phase data is used only when the phase legend is on and both index lists exist.
        if (usePhaseLegend) {
            nPhases = refOverlay.getPhaseIndicesN();
            indices = refOverlay.getPhaseIndices();
            ix = refOverlay.getPhaseBoundaries();
            usePhaseLimits = (indices != null && ix != null);
        }
        boolean useExtendedRange = true;
        int i;
        QCBlockOverlay.BlockEntry entry = null;

        QCLimit UCL = limits[0];
        QCLimit LCL = limits[1];
        for (int iPhase = 0; iPhase < nPhases; iPhase++) {
            int nPtsU, nPtsL;
            if (usePhaseLimits) {
                entry  = indices.get(iPhase);
                // Phases without limits add nothing.
                if (!entry.limits) continue;
                nPtsU = UCL.phaseDataN[iPhase];
                nPtsL = LCL.phaseDataN[iPhase];
            }
            else {
                nPtsU = UCL.dataN;
                nPtsL = LCL.dataN;
            }
            if (nPtsU == 0 && nPtsL == 0) continue;

            double pLine[][] = null;
            pLine = usePhaseLimits ? UCL.phaseData[iPhase] : UCL.data;

            // The upper polygon is built only when the upper line is on.
            if (pLine != null && (UCL.lineOn)) {
                i = 0;
                double x, y;                    
                boolean firstPt = false;
                float xFirst = 0, xLast = 0;
                polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD, nPtsU + 4);
                // Finds the first non-missing point and moves there; the i++ before the break
                // makes the next loop start after it.
                for (; i < nPtsU; i++) {
                    x = pLine[i][0];
                    y = pLine[i][1];
                    if (Double.isNaN(y)) continue;
                    project(x, y, 0.0, temp);
                    firstPt = true;
                    // In the first phase the start snaps to the outer left edge.
                    if (iPhase == 0) {
                        xFirst = xLeft;
                        polygon.moveTo(xFirst, (float) temp[1]);
                    }
                    else {
                        int dx = (i == 0) ? glyphOffset + blockOffset : offset;
                        xFirst = (float) temp[0] - dx;
                        polygon.moveTo(xFirst, (float) temp[1]);
                    }
                    i++;
                    break;
                }
                if (firstPt) {
                    for (; i < nPtsU; i++) {
                        x = pLine[i][0];
                        y = pLine[i][1];
                        if (Double.isNaN(y)) continue;

                        project(x, y, 0.0, temp);
                        int dx = (i == 0) ? blockOffset : offset;
                        xLast =  (float) temp[0] - dx;
                        polygon.lineTo(xLast, (float) temp[1]);
                    }
                    // The last phase extends to the outer right edge at the last y; between phases
                    // the line extends to the next phase edge.
                    if (iPhase == nPhases - 1) {
                        xLast = xRight;
                        polygon.lineTo(xLast, (float) temp[1]);
                        // No need to update xFirst
                    }
                    else if (usePhaseLimits) {
                        int j = useExtendedRange ? ix[iPhase + 1] + 1 : ix[iPhase + 1];
                        x = getSubgrp(j);
                        y = pLine[i - 1][1];
                        project(x, y, 0.0, temp);
                        int dx = glyphOffset + blockOffset;
                        xLast = (float) temp[0] - dx;
                        polygon.lineTo((float) temp[0] - dx, (float) temp[1]);
                    }
                    // Complete the curve back to the beginning to create the enclosed area
                    polygon.lineTo(xLast, yTop);
                    // Closes up to the top edge, enclosing the region above the limit.
                    polygon.lineTo(xFirst, yTop);
                    polygon.closePath();

                    poly = new Area(polygon);
                    area.add(poly);
                }
            }


            // The lower limit repeats the same steps, closing down to the bottom edge.
            pLine = usePhaseLimits ? LCL.phaseData[iPhase] : LCL.data;
            if (pLine != null && (LCL.lineOn)) {
                boolean firstPt = false;
                double x, y;
                float xFirst = 0, xLast = 0;
                i = 0;

                polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD, nPtsL + 4);
                for (; i < nPtsL; i++) {
                    x = pLine[i][0];
                    y = pLine[i][1];
                    if (Double.isNaN(y)) continue;

                    project(x, y, 0.0, temp);
                    firstPt = true;
                    if (iPhase == 0) {
                        xFirst = xLeft;
                        polygon.moveTo(xFirst, (float) temp[1]);
                    } else {
                        int dx = (i == 0) ? glyphOffset + blockOffset : offset;
                        xFirst = (float) temp[0] - dx;
                        polygon.moveTo(xFirst, (float) temp[1]);
                    }
                    i++;
                    break;
                }
                if (firstPt) {
                    for (; i < nPtsL; i++) {
                        x = pLine[i][0];
                        y = pLine[i][1];
                        if (Double.isNaN(y)) continue;

                        project(x, y, 0.0, temp);
                        int dx = (i == 0) ? blockOffset : offset;
                        xLast =  (float) temp[0] - dx;
                        polygon.lineTo(xLast, (float) temp[1]);
                    }
                    if (iPhase == nPhases - 1) {
                        xLast = xRight;
                        polygon.lineTo(xLast, (float) temp[1]);
                        // No need to update xFirst
                    }
                    else if (usePhaseLimits) {
                        int j = useExtendedRange ? ix[iPhase + 1] + 1 : ix[iPhase + 1];
                        x = getSubgrp(j);
                        y = pLine[i - 1][1];
                        project(x, y, 0.0, temp);
                        int dx = glyphOffset + blockOffset;
                        xLast = (float) temp[0] - dx;
                        polygon.lineTo(xLast, (float) temp[1]);
                    }
                    // Complete the curve back to the beginning to create the enclosed area
                    polygon.lineTo(xLast, yBottom);
                    polygon.lineTo(xFirst, yBottom);
                    polygon.closePath();

                    poly = new Area(polygon);
                    area.add(poly);
                }
            }
        }
        return area;
    }

    // Collects rectangles over the stretches where the first limit is missing
    public Area getMissingAreas(){
        // Returns full-height rectangles over the x stretches where the upper limit's projected y
        // is NaN, or null when there is none or phase limits are in use. A gap starting at x 120
        // until the limit resumes at 180 gives a rectangle at 120, 60 wide; a gap still open at
        // the end runs to the inner right edge. Band 0 points must exist, as built by initLimits.
        Area area = null;
        int i;
        int iBand = 0;
        double temp[] = new double[3];
        boolean useAxisOffsets = false;
        double xLeft    = innerAxisBounds.x;
        double xRight   = xLeft + innerAxisBounds.width;
        double yTop     = useAxisOffsets ? outerAxisBounds.y : innerAxisBounds.y;
        double yBottom  = yTop + (useAxisOffsets ? outerAxisBounds.height : innerAxisBounds.height);

        int blockOffset = QCShewhart.getBlockOffset((byte) 1);
        int glyphOffset = QCShewhart.getGlyphOffset((byte) 1);
        int offset      = 0;

        double x, y;
        QCBlockOverlay refOverlay = chart.getRefOverlay();
        boolean usePhaseLimits = (refOverlay != null && refOverlay.usePhaseLimits());
        if (!usePhaseLimits) {
            Rectangle r = new Rectangle(innerAxisBounds);
            int height = r.height;
            double pLine[][] = null;
            i = 0;
            int nPts = limits[iBand].dataN;
            pLine = limits[iBand].data;
            i = 0;
            x = pLine[i][0];
            y = pLine[i][1];
            boolean blank = false;
            for (i = 0; i < nPts; i++) {
                x = pLine[i][0];
                y = pLine[i][1];
                project(x, y, 0.0, temp);
                // Tests for a change of state: inside a gap a valid y ends it; otherwise a NaN y
                // starts one.
                if (blank ? !Double.isNaN(temp[1]) : Double.isNaN(temp[1])) {
                    float fx = (float) (temp[0] - offset);
                    float fy = (float) temp[1];
                    if (blank) {
                        // We are ending a blank area, so add the rectangle
                        r.width = (int) (fx - r.x);
                        if (area == null) area = new Area();
                        area.add(new Area(r));
                        blank = false;
                    } else {
                        // We are starting a new blank area, so setup a new rect
                        r = new Rectangle();
                        r.x = (int) fx;
                        r.y = (int) yTop;
                        r.height = height;
                        blank = true;
                    }
                }
            }
            if (blank) {
                r.width = (int) (xRight - r.x);
                if (area == null) area = new Area();
                area.add(new Area(r));
            }
        }
        return area;
    }

    // Collects rectangles over the stretches where the first limit is present
    public Area getNonMissingAreas(){
        // Complement of getMissingAreas: rectangles with the inner height over the stretches where
        // the upper limit's projected y is a number, from the outer left to the outer right.
        // Returns null when there are no gaps and the first point is valid, so no clip is needed.
        // Example: data up to x 200, a gap, then data from 260 give rectangles from the outer left
        // to 200 and from 260 to the outer right.
        Area area = null;
        int i;
        int iBand = 0;
        double temp[] = new double[3];
        boolean useAxisOffsets = false;
        double xLeft    = outerAxisBounds.x;
        double xRight   = xLeft + outerAxisBounds.width;
        double yTop     = useAxisOffsets ? outerAxisBounds.y : innerAxisBounds.y;
        double yBottom  = yTop + (useAxisOffsets ? outerAxisBounds.height : innerAxisBounds.height);
        int height = innerAxisBounds.height;

        int dfltTopOffset=0, dfltBottomOffset=0;
        // The two-sided scheme trims the default axis offsets from the top and bottom.
        switch(schemeType){
        case SCHEME_TWOSIDED:
            dfltTopOffset = QCShewhart.getDefaultAxisOffset(QCShewhart.MarginOffsetType.OFFSET_YMAX);
            dfltBottomOffset = QCShewhart.getDefaultAxisOffset(QCShewhart.MarginOffsetType.OFFSET_YMIN);
            yTop+=dfltTopOffset;
            height-=dfltTopOffset+dfltBottomOffset;
            break;
        default:
            break;
        }
        int blockOffset = QCShewhart.getBlockOffset((byte) 1);
        int glyphOffset = QCShewhart.getGlyphOffset((byte) 1);
        int offset      = 0;

        double x, y;
        float fx, fy;
        int nPts;
        double pLine[][] = null;

        pLine = limits[iBand].data;
        QCBlockOverlay refOverlay = chart.getRefOverlay();
        boolean usePhaseLimits = (refOverlay != null && refOverlay.usePhaseLimits());
        if (!usePhaseLimits) {
            if(pLine != null){
                i = 0;
                nPts = limits[iBand].dataN;
                i = 0;
                x = pLine[i][0];
                y = pLine[i][1];
                // Starts in the gap state when the first value is missing, so the first rectangle
                // begins where data starts.
                boolean blank = Double.isNaN(y);
                for (i = 0; i < nPts; i++) {
                    x = pLine[i][0];
                    y = pLine[i][1];
                    project(x, y, 0.0, temp);
                    fx = (float) (temp[0] - offset);
                    fy = (float) temp[1];

                    if (Double.isNaN(temp[1])) {
                        // Entering a gap closes the rectangle that began at xLeft.
                        if (!blank) {
                            // We are starting a new blank area, so close the rect before it
                            if (area == null) area = new Area();
                            Rectangle r = new Rectangle();
                            r.x = (int) xLeft;
                            r.y = (int) yTop;
                            r.width = (int) (fx - r.x);
                            r.height = height;
                            area.add(new Area(r));
                            blank = true;
                        }
                    } else {
                        // Leaving a gap moves the next rectangle's start to this point.
                        if(blank) xLeft = fx;
                        blank = false;
                    }
                }
                // The final rectangle is added when the data ends present and either some gap
                // occurred or the first point was missing.
                if(!blank && (area!=null || Double.isNaN(pLine[0][1]))){
                    Rectangle r = new Rectangle();
                    r.x = (int) xLeft;
                    r.y = (int) yTop;
                    r.width = (int) (xRight - r.x);
                    r.height = height;
                    if (area == null) area = new Area();
                    area.add(new Area(r));
                }
            }
        }
        return area;
    }

    /**
     * Returns the masking area for the given band, or null if the network
     * cannot be connected.
     *
     * @param g - the graphics object
     * @param iBand - the band index
     * @return the area, if any, to mask
     */
    public Area getMaskingArea( Graphics g, int iBand)  {
        // Returns the region beyond one limit, used to mask fills: band 0 from the top down to the
        // upper limit, any other band from the bottom up to the lower limit. Connects first and
        // returns null when that fails.
        Area area = null;
        Graphics2D g2d = (Graphics2D) g;
        if (needConnect) if (!connectNetwork()) return null;

        switch (schemeType) {
            case SCHEME_TWOSIDED:
                area=getVMaskMaskingArea(g2d,iBand);
                break;
            default:
                area=getShewhartMaskingArea(g2d,iBand);
                break;
        }

        return area;
    }

    // Masking area between the frame edge and the upper (band 0) or lower arm of the V-mask
    private Area getVMaskMaskingArea(Graphics2D g2d, int iBand){
        // Region between the frame edge and one arm of the V mask: band 0 uses the top and the
        // upper arm, any other band the bottom and the lower arm. The polygon runs from the outer
        // left at the frame edge to the arm's left and origin points, then straight back to the
        // frame edge at the origin's x.
        Area area=null, poly=null;;
        GeneralPath polygon=null;

        boolean paintFill = true, useAxisOffsets = paintFill, useExtendedRange = true;
        double temp[] = new double[3];
        int xLeft   = outerAxisBounds.x;
        int xRight  = xLeft + outerAxisBounds.width;
        int yTop    = useAxisOffsets ? outerAxisBounds.y : innerAxisBounds.y;
        int yBottom = yTop + (useAxisOffsets ? outerAxisBounds.height : innerAxisBounds.height);
        int yFrame = (iBand == 0)?yTop:yBottom;

        int blockOffset = QCShewhart.getBlockOffset((byte) 1);
        int glyphOffset = QCShewhart.getGlyphOffset((byte) 1);
        int offset      = 0;
        boolean screenCoordinates = true;

        // null when the mask has no screen coordinates.
        if(!vmask.getScreenCoordinates(this)) return null;
        area = new Area();
        polygon=new GeneralPath(GeneralPath.WIND_EVEN_ODD, 4);
        polygon.moveTo(xLeft, yFrame);
        if(debugFill){
            Point2D pt = polygon.getCurrentPoint();
            System.out.println("Mask 0: "+(int)pt.getX()+", "+(int)pt.getY());
        }

        Point2D pt;
        if(iBand ==0 ){
            pt = vmask.getVMaskUL(screenCoordinates);
            polygon.lineTo(pt.getX(),pt.getY());
            if(debugFill)
                System.out.println("Mask 1: "+(int)pt.getX()+", "+(int)pt.getY());

            pt = vmask.getVMaskUR(screenCoordinates);
            polygon.lineTo(pt.getX(),pt.getY());
            if(debugFill)
                System.out.println("Mask 2: "+(int)pt.getX()+", "+(int)pt.getY());
        }
        else{
            pt = vmask.getVMaskLL(screenCoordinates);
            polygon.lineTo(pt.getX(),pt.getY());
            if(debugFill)
                System.out.println("Mask 1: "+(int)pt.getX()+", "+(int)pt.getY());

            pt = vmask.getVMaskLR(screenCoordinates);
            polygon.lineTo(pt.getX(),pt.getY());
            if(debugFill)
                System.out.println("Mask 2: "+(int)pt.getX()+", "+(int)pt.getY());

        }

        pt = polygon.getCurrentPoint();
        polygon.lineTo(pt.getX(),yFrame);
        if(debugFill){
            pt = polygon.getCurrentPoint();
            System.out.println("Mask 3: "+(int)pt.getX()+", "+(int)pt.getY());
        }

        polygon.closePath();
        poly = new Area(polygon);
        area.add(poly);

        if(debugFill){
            System.out.println("\n");
            g2d.setStroke(new BasicStroke(1));
            g2d.setColor(Color.PINK);
            g2d.setClip(null);
            g2d.fill(area);
        }
        return area;
    }

    /**
     * Computes an upper/lower masking area bounded by the limit line.
     * This plotter uses the left and right frame as the upper and
     *  lower x limits of clipping.
     *
     */
  	private Area getShewhartMaskingArea ( Graphics2D g, int iBand ) {
    
        // Region between the frame edge and one limit. A constant limit gives one rectangle across
        // the inner width; a varying one gives a polygon per phase that follows the limit points
        // inside the inner x bounds, and phase-fixed phases get a rectangle between the phase
        // edges. Returns null when the line is off, or for a constant limit when iBand is neither
        // 0 nor 1.
        QCLimit limit = limits [iBand];
        //
        //  Is the limit line visible?
        //
        if( !limit.lineOn )
          return null;

        int nUpper = 0;
        int nLower = 0;
        double [][] pLine = null;
        double [] temp = new double [3];

        //
        //  Create an empty area (do not intersect with self yet!)
        //
        Area area = new Area ();

        //
        //  Create a polygon that is "opposite" of the limit line
        //
        GeneralPath polygon = null;
        boolean useAxisOffsets = true;
        int xLeft  = innerAxisBounds.x;
        int xRight = xLeft + innerAxisBounds.width;
        int yTop     = useAxisOffsets ? outerAxisBounds.y : innerAxisBounds.y;
        int yBottom  = yTop + (useAxisOffsets ? outerAxisBounds.height : innerAxisBounds.height);
        // Band 0 masks toward the top, every other band toward the bottom.
        int yFrame   = ( iBand == 0 )? yTop : yBottom;
        int blockOffset = QCShewhart.getAdjustedBlockOffset ();
        int offset = 0;
        Vector<QCBlockOverlay.BlockEntry> indices = null;
        int [] refList = null;
        int nPhases = 1;
        int iLast = -1;
        boolean phaseLimits = false;
        boolean phaseBreak = false;
        boolean fixed = limit.fixed;

        // yl and yr below are the limit's screen y at the first and last subgroup of the window;
        // they pad the polygon where the points start after, or end before, those subgroups.
        int igrpLower = QCShewhart.getLowerSubgrpIndex ( model );
        int igrpUpper = QCShewhart.getUpperSubgrpIndex ( model );
        double xl = getSubgrp ( igrpLower );
        double xr = getSubgrp ( igrpUpper );
        double yl = 0, yr = 0;

        //
        //  Project the limit at the first and last subgroup
        //
        switch (iBand) {
        case 0: // upper
            yl = getLimit(0, igrpLower);
            project ( 0, yl, 0, temp);
            yl = temp [1];
            yr = getLimit(0, igrpUpper);
            project ( 0, yr, 0, temp );
            yr = temp [1];
            break;
        case 1: // lower
            yl = getLimit(1, igrpLower);
            project ( 0, yl, 0, temp);
            yl = temp [1];
            yr = getLimit(1, igrpUpper);
            project ( 0, yr, 0, temp );
            yr = temp [1];
            break;
        default:
            break;
        }
        if (fixed) {
            if (iBand == 0 || iBand == 1) {
                Area poly = null;
                // Rectangle across the inner width from the frame edge to the limit's screen y:
                // top 40 and an upper limit at y 150 give the band 40 to 150.
                project ( 0, limit.value, 0, temp );
                polygon = new GeneralPath(Path2D.WIND_EVEN_ODD, 5);
                polygon.moveTo (xRight, yFrame);
                polygon.lineTo (xRight, (float)temp [1]);
                polygon.lineTo (xLeft, (float)temp [1]);
                polygon.lineTo (xLeft, yFrame);
                //
                //  Close the polygon
                //
                polygon.closePath ();
                poly = new Area (polygon);
                area.add (poly);
                if( debugFill ) {
                  System.out.println ("Mask 0: " + xRight + ", " + yFrame );
                  System.out.println ("Mask 1: " + xRight + ", " + (int)temp[1] );
                  System.out.println ("Mask 2: " + xLeft  + ", " + (int)temp[1] );
                  System.out.println ("Mask 3: " + xLeft  + ", " + yFrame );
                }
                if( debugFill ) {
                    StatGraph.printNote( "The PINK area defines the CLIPPING area above the UCL", false);
                    StatGraph.printNote( "The upper outfill areas are the RED areas that intersect with the PINK areas", false);
                    StatGraph.printNote(" ", false);
                    StatGraph.printNote( "The GRAY area defines the CLIPPING area below the LCL", false);
                    StatGraph.printNote("The lower outfill areas are the GREEN areas that intersect with the GRAY areas", false);
                    StatGraph.printNote(" ", false);
                    g.setColor( (iBand == 0) ? Color.PINK : Color.GRAY);
                    g.setClip(null);
                    g.fill (poly);
                }
            } else {
              area = null;
            }
            return area;
        }
        // Phase setup matches getShewhartInfillArea.
        QCBlockOverlay o = chart.getRefOverlay ();
        QCShewhart.getPhaseLegend ();
        nPhases = 1;
        indices = null;
        refList = null;
        phaseLimits = false;
        if (o != null) {
            nPhases = o.getPhaseIndicesN ();
            indices = o.getPhaseIndices ();
            refList = o.getPhaseBoundaries ();
            phaseLimits = o.usePhaseLimits ();
        }
        if (nPhases == 0) {
            nPhases = 1;
            indices = null;
            refList = null;
            phaseLimits = false;
        }
        
        int i, j, jj;
        double x = 0, y = 0;
        int dx = 0;
        double lastX = 0, lastY = 0;
        QCShewhart.useExtendedRange();
        iLast = -1;
        for ( int iPhase = 0; iPhase < nPhases; iPhase++ ) {
          
            boolean phaseFixed = false;
            if ( phaseLimits ) {
                QCBlockOverlay.BlockEntry entry = indices.get (iPhase);
                if (!entry.limits)
                    continue;
                // The masked limit supplies the point count; the other count is 2 and only sizes
                // the path.
                if (iBand == 0) {
                    phaseFixed = limit.phaseFixed [iPhase];
                    nUpper = limit.phaseDataN [iPhase];
                    pLine = limit.phaseData [iPhase];
                    nLower = 2;
                } else if (iBand == 1) {
                    phaseFixed = limit.phaseFixed [iPhase];
                    nLower = limit.phaseDataN [iPhase];
                    pLine = limit.phaseData [iPhase];
                    nUpper = 2;
                } else {
                  pLine = null;
                }
            
            } else {
                // Without phase limits the other band's count is 2.
                nUpper = (iBand == 0)? limit.dataN : 2;
                nLower = (iBand == 1)? limit.dataN : 2;
                pLine = limit.data;
            }
            
            if( pLine != null ) {
              
                if ( !phaseFixed ) {
                    //
                    //  Add the limit line to the polygon
                    //
                    boolean valid = false;
                    // Number of points on the masked limit.
                    int nPlot = (iBand==0)? nUpper : nLower;

                    polygon = new GeneralPath (Path2D.WIND_EVEN_ODD, nUpper + nLower + 4);
                    if (debugFill && nPhases > 1 ) {
                        System.out.println ("getShewhartMaskingArea" + ((iBand == 0)? " Upper" : " Lower"));
                        System.out.println ("Phase: " + iPhase);
                    }
                    jj = 0;
                    iLast = -1;
                    lastX = 0; lastY = 0;
                    x = 0;
                    // Starts at the first visible non-missing point. In the first phase the
                    // polygon rises from the frame edge at the inner left, through yl when the
                    // point lies after the window's first subgroup; later phases start at the
                    // point, shifted left by the block offset when it is the phase's first row.
                    for (i = 0;i < nPlot; i++) {
                        x = pLine [i][0];
                        y = pLine [i][1];
                        if( Double.isNaN(y) )
                          continue;
                        project (x, y, 0, temp);
                        // Points whose screen x falls outside the inner bounds are skipped.
                        if ( temp [0] < xLeft || temp[0] > xRight )
                          continue;
                        valid = true;
                        if ( iPhase == 0 ) {
                            if (x > xl) {
                                polygon.moveTo (xLeft, yFrame);
                                polygon.lineTo (xLeft, yl);
                                polygon.lineTo ((float)temp [0], (float)temp [1]);
                            } else {
                                polygon.moveTo (xLeft, yFrame);
                                polygon.lineTo (xLeft, (float)temp [1]);
                            }
                            lastX = innerAxisBounds.x;
                            lastY = temp [1];
                            if( debugFill)  System.out.println( (jj++) + ": " + xLeft + ", " + yFrame );
                            if( debugFill)  System.out.println( (jj++) + ": " + xLeft + ", " + (int)temp[1] );
                            if( debugFill ) {
                              BasicStroke basic = new BasicStroke ( 1f );
                              g.setColor ( (iPhase % 2 == 0)? Color.RED : Color.GREEN );
                              g.setStroke ( basic );
                              g.drawLine ( (int)temp [0], yTop, (int)temp [0], yBottom );
                            }
                        } else {
                            dx =  (i == 0) ? blockOffset : offset;
                            polygon.moveTo ((float)temp [0] - dx, yFrame);
                            polygon.lineTo ((float)temp [0] - dx, (float)(temp [1]));
                            lastX = temp [0] - dx;
                            lastY = temp [1];
                            if( debugFill )  System.out.println( (jj++) + ": " + (int)(temp[0]-dx) + ", " + yFrame );
                            if( debugFill )  System.out.println( (jj++) + ": " + (int)(temp[0]-dx) + ", " + (int)temp[1] );
                            if( debugFill ) {
                              BasicStroke basic = new BasicStroke ( 1f );
                              g.setColor ( (iPhase % 2 == 0)? Color.RED : Color.GREEN );
                              g.setStroke ( basic );
                              g.drawLine ( (int)temp [0], yTop, (int)temp [0], yBottom );
                            }
                        }
                        iLast = i;
                        break;
                    }
                    // A phase with no visible point adds nothing.
                    if( !valid || iLast == -1 )
                      continue;
                    // Follows the remaining visible points.
                    for (i = i+1; i < nPlot; i++) {
                        x = pLine [i][0];
                        y = pLine [i][1];
                        if( Double.isNaN(y) )
                          continue;
                        project (x, y, 0, temp);
                        if ( temp [0] < xLeft || temp[0] > xRight )
                          continue;
                        dx =  (i == 0) ? blockOffset : offset;
                        polygon.lineTo ((float)temp [0] - dx, (float)temp [1]);
                        iLast = i;
                        lastX = temp [0] - dx;
                        lastY = temp [1];
                        if( debugFill ) System.out.println( (jj++) + ": " + (int)(temp[0]-dx) + ", " + (int)temp[1] );
                        if( debugFill ) {
                          BasicStroke basic = new BasicStroke ( 1f );
                          g.setColor ( (iPhase % 2 == 0)? Color.RED : Color.GREEN );
                          g.setStroke ( basic );
                          g.drawLine ( (int)temp [0], yTop, (int)temp [0], yBottom );
                        }
                    }
                
                    //
                    //  Close the polygon at the right frame or at the
                    //   start of the next phase.
                    //
                    if (iPhase == nPhases - 1) {
                        //
                        //  Close polygon
                        //
                        if (x < xr) {
                            // When the last row's x comes before the window's last subgroup, the
                            // polygon passes through yr at the right edge.
                            polygon.lineTo (xRight, yr);
                        }
                        // Then closes along the right edge to the frame.
                        polygon.lineTo ((float)(xRight), (float)(temp [1]));
                        polygon.lineTo ((float)(xRight), yFrame);
                        if( debugFill ) System.out.println( (jj++) + ": " + xRight + ", " + (int)temp[1] );
                        if( debugFill ) System.out.println( (jj++) + ": " + xRight + ", " + yFrame );
                    } else {
                        //
                        //  Latch on the upcoming phase
                        //
                        if ( phaseLimits ) {
                            //
                            //  Use the left/right edge of the phase block
                            //   if we have phased limits
                            //
                            if (phaseBreak) {
                                dx = (i == 0) ? blockOffset : offset;
                                polygon.lineTo ((float)temp [0] - dx, yFrame);
                                if( debugFill ) System.out.println( (jj++) + ": " + (int)(temp[0]-dx) + ", " + yFrame );
                                if( debugFill ) {
                                  BasicStroke basic = new BasicStroke ( 1f );
                                  g.setColor ( (iPhase % 2 == 0)? Color.RED : Color.GREEN );
                                  g.setStroke ( basic );
                                  g.drawLine ( (int)temp [0], yTop, (int)temp [0], yBottom );
                                }
                            } else {
                                //
                                //  Close the polygon down to the frame from the latched point on the UCL/LCL
                                //
                                j = refList [iPhase + 1];
                                // Between phases with phase limits, the last y is carried to the
                                // next phase boundary less the block offset, then down to the
                                // frame. If that boundary falls outside the inner bounds, the
                                // continue skips closing and adding this phase's polygon.
                                x = getSubgrp (j);
                                y = pLine [iLast][1];

                                //
                                //  Project the latch point
                                //
                                project ( x, y, 0, temp );
                                if (temp [0] < xLeft || temp [0] > xRight) {
                                    continue;
                                }
                                else {
                                    dx = blockOffset;
                                    polygon.lineTo ((float)temp [0] - dx, (float)(temp [1]));
                                    polygon.lineTo ((float)temp [0] - dx, yFrame);
                                    if( debugFill ) System.out.println( (jj++) + ": " + (int)(temp[0]-dx) + ", " + (int)temp[1] );
                                    if( debugFill ) System.out.println( (jj++) + ": " + (int)(temp[0]-dx) + ", " + yFrame );
                                    if( debugFill ) {
                                      BasicStroke basic = new BasicStroke ( 1f );
                                      g.setColor ( (iPhase % 2 == 0)? Color.RED : Color.GREEN );
                                      g.setStroke ( basic );
                                      g.drawLine ( (int)temp [0], yTop, (int)temp [0], yBottom );
                                    }
                                }
                            }
                        } 
                    }
                    if( debugFill ) System.out.println("\n");
                    polygon.closePath ();
                    Area poly = new Area (polygon);
                    area.add (poly);
                } else {
                    //
                    //  Make a rectangle between the phase edges, from the
                    //   phase limit to the frame
                    //
                    polygon = new GeneralPath(Path2D.WIND_EVEN_ODD, 5);
                    // Phase-fixed: a rectangle from the frame edge to the phase's fixed value
                    // between the phase edges.
                    Area poly = null;
                    float left, right;
                    dx = blockOffset;
                    if (iPhase == 0) {
                        left = xLeft;
                    } else {
                        j = refList [iPhase];
                        x = getSubgrp (j);
                        project ( x, 0, 0, temp );
                        left = (float)(temp [0] - dx);
                  
                    }
                    if (iPhase == nPhases - 1) {
                        right = xRight;
                    } else {
                        j = refList [iPhase + 1];
                        x = getSubgrp (j);
                        project ( x, 0, 0, temp );
                        right = (float)(temp [0] - dx);
                        try { 
                            float test = (float)pointX.getValue (j); 
                            test = test - (float)dx;
                            right = test + xLeft;
                        } catch (MissingValueException mve) {
                        }
                    }
                    // phaseValue was stored by initPhaseBand for a phase whose limit never
                    // stepped.
                    y = limit.phaseValue [iPhase];
                    project ( 0, y, 0, temp);
                    polygon.moveTo (left, yFrame);
                    polygon.moveTo (right, yFrame);
                    polygon.lineTo (right, (float)temp [1]);
                    polygon.lineTo (left, (float)temp [1]);
                    polygon.lineTo (left, yFrame);
                    polygon.closePath ();
                    poly = new Area (polygon);
                    area.add (poly);
                    if( debugFill ) {
                      System.out.println ("Mask 0: " + (int)right + ", " + yFrame );
                      System.out.println ("Mask 1: " + (int)right + ", " + (int)temp[1] );
                      System.out.println ("Mask 2: " + (int)left  + ", " + (int)temp[1] );
                      System.out.println ("Mask 3: " + (int)left  + ", " + yFrame );
                    }
                    if( debugFill ) {
                        StatGraph.printNote( "The PINK area defines the CLIPPING area above the UCL", false);
                        StatGraph.printNote("The upper outfill areas are the RED areas that intersect with the PINK areas", false);
                        StatGraph.printNote(" ", false);
                        StatGraph.printNote("The GRAY area defines the CLIPPING area below the LCL", false);
                        StatGraph.printNote("The lower outfill areas are the GREEN areas that intersect with the GRAY areas", false);
                        StatGraph.printNote(" ", false);
                        g.setColor( (iBand == 0) ? Color.PINK : Color.GRAY);
                        g.setClip(null);
                        g.fill (poly);
                    }
                }
            }
        }
        return area;
    }

    //**************************************************************************
    // Fills, phase by phase, the area above the upper limit (area 1), below
    // the lower limit (area 2) or between both limits (area 3).
    //**************************************************************************
    private void getShewhartClippingAreas(int area)
    {
        System.out.println("\ngetShewhartClippingAreas still under development\n");
        QCLimit ucl = limits[0];
        QCLimit lcl = limits[1];
        if (ucl.lineOn && lcl.lineOn)
        {
            int nUpper = 0;
            int nLower = 0;
            double pUpper[][] = null;
            double pLower[][] = null;
            double tUpper[] = new double[3];
            double tLower[] = new double[3];
            Rectangle upper = new Rectangle();
            Rectangle lower = new Rectangle();
            Rectangle inner = new Rectangle();
            Graphics2D g = QCShewhart.getGraphics2D();
            Color colors[] = {
                Color.RED, Color.GREEN, Color.BLUE, Color.PINK, Color.MAGENTA, Color.ORANGE,
                Color.DARK_GRAY, Color.LIGHT_GRAY
            };
            int icol = -1;
            g.setStroke(new BasicStroke(1.0f));

            boolean useAxisOffsets = true;
            int xLeft = innerAxisBounds.x;
            int xRight = xLeft + innerAxisBounds.width;
            int yTop = useAxisOffsets ? outerAxisBounds.y : innerAxisBounds.y;
            int yBottom = yTop + (useAxisOffsets ? outerAxisBounds.height : innerAxisBounds.height);

            int blockOffset = QCShewhart.getBlockOffset((byte)1);
            int glyphOffset = QCShewhart.getGlyphOffset((byte)1);
            int offset = 0;

            Vector<QCBlockOverlay.BlockEntry> indices = null;
            int refList[] = null;
            int nPhases = 1;
            boolean phaseLimits = false;
            boolean phaseBreak = false;
            QCBlockOverlay refOverlay = chart.getRefOverlay();
            boolean phaseLegend = QCShewhart.getPhaseLegend();
            if (phaseLegend)
            {
                indices = refOverlay.getPhaseIndices();
                refList = refOverlay.getPhaseBoundaries();
                nPhases = refOverlay.getPhaseIndicesN();
                phaseLimits = (indices != null) && (refList != null);
            }

            QCShewhart.useExtendedRange();
            for (int iPhase=0; iPhase<nPhases; iPhase++)
            {
                if (phaseLimits)
                {
                    QCBlockOverlay.BlockEntry entry = indices.get(iPhase);
                    if (!entry.limits) continue;
                    nUpper = ucl.phaseDataN[iPhase];
                    pUpper = ucl.phaseData[iPhase];
                    nLower = lcl.phaseDataN[iPhase];
                    pLower = lcl.phaseData[iPhase];
                }
                else {
                    nUpper = ucl.dataN;
                    pUpper = ucl.data;
                    nLower = lcl.dataN;
                    pLower = lcl.data;
                }
                if (pUpper == null || pLower == null) continue;

                boolean valid = false;
                int nPlot = nUpper;
                int iLast = nPlot-1;
                int i = 0;
                // Start of the first area
                while (i<nPlot)
                {
                    double xu = pUpper[i][0];
                    double yu = pUpper[i][1];
                    double xl = pLower[i][0];
                    double yl = pLower[i][1];
                    if ( Double.isNaN(yu) || project(xu,yu,0.,tUpper) || tUpper[0]<xLeft || tUpper[0]>xRight
                      || Double.isNaN(yl) || project(xl,yl,0.,tLower) || tLower[0]<xLeft || tLower[0]>xRight )
                    {
                        i++;
                        continue;
                    }
                    valid = true;
                    if (iPhase == 0)
                    {
                        upper.x = xLeft;
                        lower.x = xLeft;
                        inner.x = xLeft;
                    }
                    else {
                        int dx = (i==0) ? glyphOffset+blockOffset : offset;
                        upper.x = (int)(tUpper[0]-dx);
                        lower.x = (int)(tUpper[0]-dx);
                        inner.x = (int)(tUpper[0]-dx);
                    }
                    i++;
                    break;
                }
                if (!valid) continue;

                int j = area;
                int xPrev = -1;
                for (; i<nPlot; i++)
                {
                    double xu = pUpper[i][0];
                    double yu = pUpper[i][1];
                    double xl = pLower[i][0];
                    double yl = pLower[i][1];
                    if ( Double.isNaN(yu) || project(xu,yu,0.,tUpper) || tUpper[0]<xLeft || tUpper[0]>xRight
                      || Double.isNaN(yl) || project(xl,yl,0.,tLower) || tLower[0]<xLeft || tLower[0]>xRight )
                        continue;
                    int dx = (i==0) ? blockOffset : offset;
                    int width = (int)tUpper[0] - dx;
                    if (width == upper.x) continue;
                    width -= upper.x;
                    upper.y = yTop;
                    upper.height = (int)tUpper[1];
                    upper.width = width;
                    lower.y = (int)tLower[1];
                    lower.height = yBottom - lower.y;
                    lower.width = width;
                    inner.y = upper.y + upper.height;
                    inner.height = lower.y - (upper.y + upper.height);
                    inner.width = width;

                    icol = j++ % colors.length;
                    g.setColor(colors[icol]);
                    switch (area)
                    {
                    case 1:
                        g.fillRect(upper.x, upper.y, upper.width, upper.height);
                        break;
                    case 2:
                        g.fillRect(lower.x, lower.y, lower.width, lower.height);
                        break;
                    case 3:
                        g.fillRect(inner.x, inner.y, inner.width, inner.height);
                        break;
                    default:
                        break;
                    }
                    xPrev = (int)tUpper[0] - dx;
                    upper.x = xPrev;
                    lower.x = xPrev;
                    inner.x = xPrev;
                }

                // Close the last area of the phase
                if (iPhase == nPhases-1)
                {
                    int width = xRight - upper.x;
                    upper.y = yTop;
                    upper.height = (int)tUpper[1];
                    upper.width = width;
                    lower.y = (int)tLower[1];
                    lower.height = yBottom - lower.y;
                    lower.width = width;
                    inner.y = upper.y + upper.height;
                    inner.height = lower.y - (upper.y + upper.height);
                    inner.width = width;
                }
                else if (phaseLimits)
                {
                    if (phaseBreak)
                    {
                        int dx = (i==0) ? blockOffset : offset;
                        int width = (int)tUpper[0] - dx;
                        width -= upper.x;
                        upper.y = yTop;
                        upper.height = (int)tUpper[1];
                        upper.width = width;
                        lower.y = (int)tLower[1];
                        lower.height = yBottom - lower.y;
                        lower.width = width;
                        inner.y = upper.y + upper.height;
                        inner.height = lower.y - (upper.y + upper.height);
                        inner.width = width;
                    }
                    else {
                        j = refList[iPhase+1];
                        double xu = getSubgrp(j);
                        double yu = pUpper[iLast][1];
                        double xl = getSubgrp(j);
                        double yl = pLower[iLast][1];
                        if ( Double.isNaN(yu) || project(xu,yu,0.,tUpper) || tUpper[0]<xLeft || tUpper[0]>xRight
                          || Double.isNaN(yl) || project(xl,yl,0.,tLower) || tLower[0]<xLeft || tLower[0]>xRight )
                            continue;
                        int dx = glyphOffset + blockOffset;
                        int width = (int)tUpper[0] - dx;
                        width -= upper.x;
                        upper.y = yTop;
                        upper.height = (int)tUpper[1];
                        upper.width = width;
                        lower.y = (int)tLower[1];
                        lower.height = yBottom - lower.y;
                        lower.width = width;
                        inner.y = upper.y + upper.height;
                        inner.height = lower.y - (upper.y + upper.height);
                        inner.width = width;
                    }
                }

                icol++;
                icol %= colors.length;
                g.setColor(colors[icol]);
                switch (area)
                {
                case 1:
                    g.fillRect(upper.x, upper.y, upper.width, upper.height);
                    break;
                case 2:
                    g.fillRect(lower.x, lower.y, lower.width, lower.height);
                    break;
                case 3:
                    g.fillRect(inner.x, inner.y, inner.width, inner.height);
                    break;
                default:
                    break;
                }
            }
        }
    }

    /**
     * Returns the path through the projected response values of the given
     * overlay, closed against the bottom (band 0) or the top (band 1) of the
     * axis when fill is set. With phase limits there is one path per phase.
     * Returns null for any other band.
     */
    public GeneralPath[] getPolygonAreas(QCOverlay response, int iBand, boolean fill)
    {
        // Builds paths through the response values, in screen coordinates, for filling toward a
        // frame edge.
        double temp[] = new double[3];
        GeneralPath areas[] = null;
        GeneralPath polygon = null;
        PathIterator pathIterator;
        float seg[] = new float[6];

        boolean clipExtremes = false;
        double clipFactor = 1.2;

        CRD responseModel = response.getModel();
        int nObs = responseModel.getRowCount();
        int nPts = nObs;

        // The point count comes from QCShewhart.getNPts rather than the response model's rows.
        nPts = QCShewhart.getNPts();

        // Prefers column 792 of the response and falls back to column 11.
        double y[] = response.getDoubleColumn(792);
        if (y==null) y = response.getDoubleColumn(11);

        int xLeft, xRight, yTop, yBottom;

        boolean useAxisOffsets = true; // Other choice is useAxisOffsets = false;
        xLeft = innerAxisBounds.x;
        xRight = xLeft + innerAxisBounds.width;
        yTop = useAxisOffsets ? outerAxisBounds.y : innerAxisBounds.y;
        yBottom = yTop + (useAxisOffsets ? outerAxisBounds.height : innerAxisBounds.height);

        // Band 0 closes to the bottom, band 1 to the top; other bands return null.
        int yFrame;
        switch (iBand)
        {
        case 0:
            yFrame = yBottom;
            break;
        case 1:
            yFrame = yTop;
            break;
        default:
            return null;
        }

        QCBlockOverlay refOverlay = chart.getRefOverlay();
        boolean
        phaseLimits = (refOverlay!=null) && refOverlay.usePhaseLimits();
        boolean phaseBreak = response.getPhaseBreak();
        // Without phase limits one path covers all points.
        if (!phaseLimits)
        {
            int first = 0;
            int last = nPts-1;
            boolean valid = false;
            areas = new GeneralPath[1];
            // Capacity nPts + 2 leaves room for the two frame points.
            polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD, nPts+2);
            int i = first;
            for (; i<=last; i++)
            {
                //--------------------------------------------------------------
                // Note: Missing values and undefined y values generate NaNs.
                //--------------------------------------------------------------
                double d = (clipExtremes) ? clipResponse(i) : y[i];
                // Starts at the first non-missing value; with fill, the path rises from the frame
                // edge to it.
                if ( Double.isNaN(d) ) continue;
                boolean oocPrev = true;
                boolean ooc = true;
                boolean oocNext = true;
                if (oocPrev || ooc || oocNext)
                {
                    valid = true;
                    double x = getSubgrp(i);
                    project(x,d,0.,temp);
                    if (fill) polygon.moveTo((float)temp[0], (float)yFrame);
                    if (fill) polygon.lineTo((float)temp[0], (float)temp[1]);
                    else      polygon.moveTo((float)temp[0], (float)temp[1]);
                }
                break;
            }
            if (valid)
            {
                // Joins the remaining non-missing values; with fill, the path drops to the frame
                // at the last x and closes.
                for (i++; i<=last; i++)
                {
                    double d = (clipExtremes) ? clipResponse(i) : y[i];
                    if ( Double.isNaN(d) ) continue;
                    double x = getSubgrp(i);
                    project(x,d,0.,temp);
                    polygon.lineTo((float)temp[0], (float)temp[1]);
                    valid = true;
                }
                if (valid)
                {
                    if (fill) polygon.lineTo((float)temp[0], (float)yFrame);
                    if (fill) polygon.closePath();
                    // Debug listing of each move and line point.
                    if (debugFill)
                    {
                        pathIterator = polygon.getPathIterator(null);
                        int segType = 0;
                        int iseg = 0;
                        while ( !pathIterator.isDone() )
                        {
                            segType = pathIterator.currentSegment(seg);
                            switch(segType)
                            {
                            case PathIterator.SEG_MOVETO:
                            case PathIterator.SEG_LINETO:
                                System.out.println("Polygon "+iseg+": "+(int)seg[0]+", "+(int)seg[1]);
                                iseg++;
                                break;
                            case PathIterator.SEG_CLOSE:
                                break;
                            default:
                                throw new Error();
                            }
                            pathIterator.next();
                        }
                    }
                    areas[0] = polygon;
                }
            }
        }
        else
        {
            // With phase limits there is one path per phase; phases with entry.last not above 0,
            // or without enough valid points, stay null.
            Vector<QCBlockOverlay.BlockEntry> indices = refOverlay.getPhaseIndices();
            int nPhase = refOverlay.getPhaseIndicesN();
            areas = new GeneralPath[nPhase];
            for (int iPhase=0; iPhase<nPhase; iPhase++)
            {
                QCBlockOverlay.BlockEntry entry = indices.get(iPhase);
                if (entry.last>0)
                {
                    // Rows run from entry.first to entry.last - 1. Without a phase break and when
                    // connected across pages, two more rows are included: first 10 and last 20
                    // give rows 10 to 21, cut at nPts - 1.
                    int first = Math.max(entry.first, 0);
                    int last = entry.last-1;
                    last = (phaseBreak) ? last : (QCShewhart.isConnectedAcrossPages()) ?
                        last+1+1 : last;
                    last = Math.min(last, nPts-1);
                    // Here valid is set only in the second loop, so a phase with a single usable
                    // value yields no path.
                    boolean valid = false;
                    int n = last-first+1;
                    polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD, n+2);
                    int i = first;
                    for (; i<=last; i++)
                    {
                        double d = (clipExtremes) ? clipResponse(i) : y[i];
                        if ( Double.isNaN(d) ) continue;
                        double x = getSubgrp(i);
                        project(x,d,0.,temp);
                        if (fill) polygon.moveTo((float)temp[0], (float)yFrame);
                        if (fill) polygon.lineTo((float)temp[0], (float)temp[1]);
                        else      polygon.moveTo((float)temp[0], (float)temp[1]);
                        break;
                    }
                    for (i++; i<=last; i++)
                    {
                        double d = (clipExtremes) ? clipResponse(i) : y[i];
                        if ( Double.isNaN(d) ) continue;
                        double x = getSubgrp(i);
                        project(x,d,0.,temp);
                        polygon.lineTo((float)temp[0], (float)temp[1]);
                        valid = true;
                    }
                    if (valid)
                    {
                        if (fill) polygon.lineTo((float)temp[0], (float)yFrame);
                        if (fill) polygon.closePath();
                        areas[iPhase] = polygon;
                    }
                }
            }
        }

        QCShewhart.applySubsetList();
        return areas;
    }

    public double getYScale()
    {
        ContinuousRangeToNumericMapper yMap = (ContinuousRangeToNumericMapper)yvalueMapper;

        return 0.;
    }

    //**************************************************************************
    //**************************************************************************
    @Override
    public boolean project(
        double x,
        double y,
        double z,
        double d[]
        )
    {
        //------------------------------------------------------------------
        // Map data units to screen units.
        //------------------------------------------------------------------
        double xValue;

        // Maps a data point to screen coordinates in d: continuous x through its map, category x
        // by index, and y through the y map. Screen x is the inner left plus the mapped x; screen
        // y is the outer top plus yAxisUpper minus the mapped y, so larger values sit higher.
        // Returns false with d set to NaN when there is no usable x mapper, and false with d
        // unchanged when a category is missing.
        if (xvalueMapper instanceof ContinuousRangeToNumericMapper)
        {
            ContinuousRangeToNumericMapper xMap = (ContinuousRangeToNumericMapper)xvalueMapper;
            xValue = xMap.getValue(x);
        }
        else if (xvalueMapper instanceof StringToNumericMapper)
        {
            StringToNumericMapper xMap = (StringToNumericMapper)xvalueMapper;
            try
            {
                int i = (int)x;
                // Whole numbers are category indices.
                if (x == i)
                    xValue = xMap.getValue(i);
                else {
                    // A fractional index is placed linearly over the subgroup window: window 0 to
                    // 10, inner width 500 and x 2.5 give 125.
                    double dataMin = QCShewhart.getLowerSubgrpIndex(model);
                    double dataMax = QCShewhart.getUpperSubgrpIndex(model);
                    double dataRange = dataMax - dataMin;
                    double xMin = innerAxisBounds.getX();
                    double axisWidth = innerAxisBounds.getWidth();

                    xValue = (dataRange==0.)? xMin : (x-dataMin)/dataRange * axisWidth;
                }
            }
            catch (MissingValueException mve) { return false; }
        }
        else {
            d[0] = Double.NaN;
            d[1] = Double.NaN;
            d[2] = Double.NaN;
            return false;
        }

        // yvalueMapper must already be a continuous mapper, as connectNetwork makes it.
        ContinuousRangeToNumericMapper yMap = (ContinuousRangeToNumericMapper)yvalueMapper;
        double yValue = yMap.getValue(y);

        double
        xorigin = innerAxisBounds.getX(),
        yorigin = outerAxisBounds.getY();
        double yAxisUpper = yEncoder.getUpperLimit();

        d[0] = xorigin + xValue;
        // Outer top 40, yAxisUpper 300 and mapped y 120 give 220.
        d[1] = yorigin + yAxisUpper - yValue;
        d[2] = 0.;
        return true;
    }

    //**************************************************************************
    //**************************************************************************
    @Override
    public boolean uproject(
        double x,
        double y,
        double z,
        double d[]
        )
    {
        //-----------------------------------------------------------------------------
        // Map data units to screen units, without the axis origin
        //-----------------------------------------------------------------------------

        double xValue;
        // Same mapping as project but relative to the axis origin. A fractional category index
        // prints a message and is truncated.
        if (xvalueMapper instanceof ContinuousRangeToNumericMapper)
        {
            ContinuousRangeToNumericMapper xMap = (ContinuousRangeToNumericMapper)xvalueMapper;
            xValue = xMap.getValue(x);
        }
        else if (xvalueMapper instanceof StringToNumericMapper)
        {
            StringToNumericMapper xMap = (StringToNumericMapper)xvalueMapper;
            try
            {
                int i = (int)x;
                if (x != i)
                    System.out.println("QCLimitsOverlay/uproject():  int to double error.");
                xValue = xMap.getValue(i);
            }
            catch (MissingValueException mve) { return false; }
        }
        else {
            d[0] = Double.NaN;
            d[1] = Double.NaN;
            d[2] = Double.NaN;
            return false;
        }

        ContinuousRangeToNumericMapper yMap = (ContinuousRangeToNumericMapper)yvalueMapper;

        double
        xorigin = 0.,
        yorigin = 0.;
        double yAxisUpper = yEncoder.getUpperLimit();

        d[0] = xorigin + xValue;
        d[1] = yorigin + yAxisUpper - yMap.getValue(y);
        d[2] = 0.;
        return true;
    }

    //##########################################################################
    //##########################################################################
    private double getSubgrp(double igrp)
    {
        return getSubgrp((int)igrp);
    }

    //##########################################################################
    //##########################################################################
    private double getSubgrp(long igrp)
    {
        return getSubgrp((int)igrp);
    }

    //**************************************************************************
    //--------------------------------------------------------------------------
    // Get the subgroup index, or if available the value of x at row igrp. For
    // discrete categorical data, the subgroup is merely the data row number.
    // Rows outside the model give NaN.
    //--------------------------------------------------------------------------
    //**************************************************************************

    private double getSubgrp(int igrp)
    {
        // Returns the x value of row igrp when the model has a numeric x column, the row index
        // otherwise, and NaN outside 0 to rows - 1. With x column [5, 10, 15, 20], row 3 gives 20
        // and row 4 gives NaN.
        int n = model.getRowCount();
        if (igrp<0 || igrp>=n) return Double.NaN;

        double subgrp = 0.;
        if (model.isAvailable(10))
        {
            subgrp = (numericX) ? model.getDoubleColumn(10)[igrp] : igrp;
        }
        else {
            subgrp = igrp;
        }

        return subgrp;
    }

    //**************************************************************************
    // Returns the response unchanged.
    //**************************************************************************
    public static double clipResponse(double y)
    {
        double d = y;
        return d;
    }

    private void initLimits()
    {
        // Computes the point arrays the area builders read. Two-sided computes the mask's data
        // from the x mapper; otherwise all three bands are built per phase when the PHASEREF
        // overlay asks for phase limits, or over the whole subgroup window.
        QCBlockOverlay phaseRef = chart.getRefOverlay(QCBlockOverlay.BlockType.PHASEREF);
        boolean
        phaseLimits = (limits != null) && (phaseRef != null) && phaseRef.usePhaseLimits();
        switch (schemeType)
        {
        case SCHEME_TWOSIDED:
            vmask.computeDataMask(xvalueMapper);
            break;

        default:
            if (phaseLimits)
            {
                initPhaseBand(0, phaseRef);
                initPhaseBand(1, phaseRef);
                initPhaseBand(2, phaseRef);
            }
            else {
                initBand(0);
                initBand(1);
                initBand(2);
            }
            break;
        }
    }

    //**************************************************************************
    //**************************************************************************
    private void initPhaseBand(int iBand, QCBlockOverlay phase)
    {
        // Builds one band per phase: initBand runs over each phase's rows with consolidation, and
        // its output is moved from data into phaseData, leaving data null. Phases without limits
        // get a null array and a count of 0.
        QCBlockOverlay refOverlay = chart.getRefOverlay();
        QCLimit limit = limits[iBand];
        Vector<QCBlockOverlay.BlockEntry> indices = phase.getPhaseIndices();
        int nIndices = phase.getPhaseIndicesN();
        limit.phaseData = new double[nIndices][][];
        limit.phaseDataN = new int[nIndices];
        limit.phaseFixed = new boolean[nIndices];
        limit.phaseValue = new double[nIndices];
        // Consolidation keeps equal consecutive values without steps, so a limit that never
        // changes within a phase keeps phaseTest at its value.
        boolean consolidate = true;

        boolean fixedPhaseLimit = false;

        refOverlay.getStringColumn(771);
        refOverlay.getStringColumn(772);
        refOverlay.getStringColumn(773);

        for (int iIndex=0; iIndex<nIndices; iIndex++)
        {
            QCBlockOverlay.BlockEntry entry = indices.get(iIndex);
            if (entry.limits)
            {
                int first = entry.first;
                int last = entry.last-1;
                // Rows from entry.first to entry.last - 1.
                int nData = initBand(iBand, first, last, consolidate);

                // phaseTest stays a number only when the phase has no step: values 5, 5, 5 give a
                // fixed phase at 5; 5, 6 give NaN and a varying phase.
                fixedPhaseLimit = !Double.isNaN(limit.phaseTest);
                if (fixedPhaseLimit)
                {
                    limit.phaseFixed[iIndex] = true;
                    limit.phaseValue[iIndex] = limit.phaseTest;
                }
                else {
                    limit.phaseFixed[iIndex] = false;
                    limit.phaseValue[iIndex] = Double.NaN;
                }

                limit.phaseData[iIndex] = new double[nData][2];
                limit.phaseDataN[iIndex] = nData;
                for (int i=0; i<nData; i++)
                {
                    double x = limit.data[i][0];
                    double y = limit.data[i][1];
                    limit.phaseData[iIndex][i][0] = x;
                    limit.phaseData[iIndex][i][1] = y;
                }
                // Cleared after copying; with phase limits the area builders read phaseData
                // instead.
                limit.data = null;
                limit.dataN = 0;
            }
            else {
                limit.phaseData[iIndex] = null;
                limit.phaseDataN[iIndex] = 0;
            }
        }
    }

    //**************************************************************************
    //**************************************************************************
    private int initBand(int iBand)
    {
        // Builds one band over the model's current subgroup window without consolidation, so every
        // change of value gets a step.
        int igrpLower = QCShewhart.getLowerSubgrpIndex(model);
        int igrpUpper = QCShewhart.getUpperSubgrpIndex(model);
        boolean consolidate = false;
        int n = initBand(iBand, igrpLower, igrpUpper, consolidate);
        return n;
    }

    /**
     * Stores, for each limit, the last subgroup with a value in the QCLimit fields; the return
     * values are not used.
     */
    public void initLastNonMissingIndex()
    {
        int i = getLastNonMissingIndex(0);
        i = getLastNonMissingIndex(1);
        i = getLastNonMissingIndex(2);
    }

    // finds the index of the last non-missing value from the limits variable
    private int getLastNonMissingIndex(int iBand) {
        // A hidden limit, or one with neither line nor fill, returns -1 and turns its label off. A
        // constant limit reports the window's last subgroup and its value. A varying one scans
        // down for a row where both x and the limit are numbers: window 2 to 5 with values[5] NaN
        // and values[4] 8 gives index 4, value 8. A one-subgroup window takes that row even if its
        // value is NaN.
        QCLimit limit = limits[iBand];

        if ((!limit.display) || (!(limit.lineOn || fillOn)))
            {
            limit.labelOn = false ;
            return -1;
        }

        int igrpLower = QCShewhart.getLowerSubgrpIndex(model);
        int igrpUpper = QCShewhart.getUpperSubgrpIndex(model);
        int lastNonMissingIndex=-1;
        double lastNonMissingValue=Double.NaN;
        if (limit.fixed) {
            lastNonMissingIndex=igrpUpper;
            lastNonMissingValue=limit.value;
        } else {
            // start the loop at igrpUpper and proceed downward
            double[] values = model.getDoubleColumn(limit.role);
            if (igrpLower != igrpUpper) {
                for (int i=igrpUpper; i>=igrpLower; i--) {
                    double x = getSubgrp(i);
                    double y = values[i];
                    if ((!Double.isNaN(x)) && (!Double.isNaN(y))) {
                        lastNonMissingIndex = i;
                        lastNonMissingValue = y;
                        break;
                    }
                }
            } else {
                // just igrpUpper
                lastNonMissingIndex=igrpUpper;
                lastNonMissingValue = values[igrpUpper];
            }
        }
        limit.lastNonMissingIndex = lastNonMissingIndex;
        limit.lastNonMissingValue = lastNonMissingValue;

        // No usable row turns the label off.
        if (lastNonMissingIndex==-1) {
            limit.labelOn = false ;
        }

        return lastNonMissingIndex;
    }

    // builds the line points of one limit band (0 = upper, 1 = lower)
    private int initBand(int iBand, int firstTemp, int lastTemp,
        boolean consolidate)
        {
        // Turns one limit into a point list in data units for the area builders. Constant limits
        // give two points, first and last subgroup at the value. Varying limits give the first
        // point, then per later row either a plain point (consolidated equal value) or a
        // center-aligned step of two points, plus the final point. Returns the point count.
        QCLimit limit = limits[iBand];

        boolean fixed = limit.fixed ;

        // Resets the limit's outputs before the visibility test, so a hidden limit leaves data
        // null and dataN 0.
        limit.model = model;
        limit.data = (double[][])null ;
        limit.dataN = 0 ;
        limit.values = fixed ? null : model.getDoubleColumn(limit.role) ;
        limit.phaseTest = Double.NaN ;

        if ((!limit.display) || (!(limit.lineOn || fillOn))) return 0 ;

        int nObs = model.getRowCount();
        // -1 means the first row and, for lastTemp, the last row; other values are clamped into 0
        // to rows - 1.
        if (firstTemp == -1) firstTemp = 0 ;
        else {
            firstTemp = Math.min(nObs - 1, firstTemp);
            firstTemp = Math.max(0, firstTemp);
        }
        int first = firstTemp;

        if (lastTemp == -1) lastTemp = nObs - 1 ;
        else {
            lastTemp = Math.min(nObs - 1, lastTemp);
            lastTemp = Math.max(0, lastTemp);
        }
        int last = lastTemp;

        int nSubgrp = last - first + 1;

        // Capacity 2 per subgroup is exactly enough: one first point, two per step and one extra
        // for the last row, so 1 + 2(n - 1) + 1 = 2n.
        int nPts = fixed ? 2 : 2 * nSubgrp ;

        boolean step = !fixed ;

        // A range with no subgroups gives no points.
        if (nPts == 0) return 0 ;

        double[][] pLine = new double[nPts][2];
        if (pLine == null) return 0 ;

        // main loop
        int j=0;
        // phaseTest carries the constant so initPhaseBand marks the phase fixed.
        if (fixed) {
            limit.phaseTest = limit.value ;
            // first point
            pLine[j][0] = getSubgrp(first);
            pLine[j][1] = limit.value ;
            j++;
            // last point
            pLine[j][0] = getSubgrp(last);
            pLine[j][1] = limit.value ;
            j++;

        } else {
            double[] d = model.getDoubleColumn(limit.role) ;

            // A one-row range still yields two points, both on that row.
            if (nSubgrp==1) {
                limit.phaseTest = d[first] ;
                // first point
                pLine[j][0] = getSubgrp(first);
                pLine[j][1] = d[first];
                j++;
                // last point
                pLine[j][0] = getSubgrp(last);
                pLine[j][1] = d[last];
                j++;

            } else {

                // first point
                QCLimitStepType stepType = QCLimitStepType.ALIGN_CENTER;
                double[] prev = new double[2];
                int i = first;
                double x = getSubgrp(i);
                double y = d[i];

                // A missing value sets the inherited phaseBreak flag; nothing here clears it.
                if (Double.isNaN(y)) {
                    this.phaseBreak=true;
                }

                pLine[j][0] = x;
                pLine[j][1] = y;

                limit.phaseTest = y ; // initial value

                i++;
                j++;

                for (; i <= last; i++) {
                    prev[0] = x;
                    prev[1] = y;

                    x = getSubgrp(i);
                    y = d[i];

                    if (Double.isNaN(y)) {
                        this.phaseBreak=true;
                    }

                    if (step) {
                        // With consolidation an equal value is added as a plain point and
                        // phaseTest is kept.
                        if ((consolidate == true) && (y == prev[1])){
                            // just add it
                          pLine[j][0] = x;
                          pLine[j][1] = y;
                          j++;

                        } else {
                            // Any step means the limit varies within this range.
                            limit.phaseTest = Double.NaN ; // stepped, no longer fixed

                            double xStep;

                            switch (stepType) {

                            // Worked example: x 1, 2, 3 with y 10, 10, 12 and no consolidation
                            // give (1,10), (1.5,10), (1.5,10), (2.5,10), (2.5,12), then the last
                            // row adds (3,12), six points in all.
                            case ALIGN_CENTER:
                                // add previous step
                                xStep = (prev[0] + x) / 2.0;

                                pLine[j][0] = xStep;
                                pLine[j][1] = prev[1];
                                j++;

                                pLine[j][0] = xStep;
                                pLine[j][1] = y;
                                j++;
                                break;

                            case ALIGN_RIGHT:
                                // add step just prior to this point
                                pLine[j][0] = x;
                                pLine[j][1] = prev[1];
                                j++;

                                pLine[j][0] = x;
                                pLine[j][1] = y;
                                j++;
                                break;

                            case ALIGN_LEFT:
                                // add step to just before previous point
                                pLine[j][0] = prev[0];
                                pLine[j][1] = prev[1];
                                j++;

                                pLine[j][0] = prev[0];
                                pLine[j][1] = y;
                                j++;
                                break;
                            }

                            // if last, add this point
                            if (i == last) {
                                pLine[j][0] = x;
                                pLine[j][1] = y;
                                j++;
                            }
                        }
                    } else {
                        pLine[j][0] = x;
                        pLine[j][1] = y;
                        j++;
                    }
                }
            }
        }

        // store result in the limit for later display
        limit.data = pLine;
        // The count may be below the capacity when consolidation skips steps.
        limit.dataN = j ;

        return j ;
    }

    private boolean isOOC(double y, int iBand, int igrp) {
        double u, l ;
        QCLimit ucl,lcl ;
        boolean ooc=false;

        switch (iBand) {
        case 0:
            ucl = limits[ 0 ] ;
            u = ucl.getValue(igrp);
            if (!Double.isNaN(u))
                if (y > u) {
                    ooc=true;
                }
            break;

        case 1:
            lcl = limits[ 1 ] ;
            l = lcl.getValue(igrp);
            if (!Double.isNaN(l))
                if (y < l) {
                    ooc=true;
                }
            break;
        }

        return ooc;
    }

    /**
     * Reports whether any response value lies outside the limits, by the scheme's own test.
     */
    public boolean isOutOfControl( QCOverlay response) {

        boolean ooc=false;
            switch (schemeType) {
           case SCHEME_TWOSIDED:
               ooc = isVMaskOutOfControl(response) ;
               break;
            default:
               ooc = isShewhartOutOfControl(response) ;
            }

        return ooc;
    }

    /**
     * Returns true at once when the response and the limits come from source models with different
     * names (ignoring case) or row counts and either limit varies. Otherwise it uses a precomputed
     * column when the response model has it, where any non-zero entry counts, or compares each
     * non-missing y with the lower and upper limit at the same row, stopping at the first hit.
     */
    private boolean isShewhartOutOfControl( QCOverlay response)
    {
        CRD rm = response.getModel();
        int nObs = rm.getRowCount();
        QCShewhart.getNPts();

        String rmName = rm.getSrcModel().name ;
        int rmNObs = rm.getSrcModel().getRowCount() ;

        String lmName = model.getSrcModel().name ;
        int lmNObs = model.getSrcModel().getRowCount() ;

        QCLimit lcl = limits[ 1 ] ;
        QCLimit ucl = limits[ 0 ] ;

        // limit add obs require a complete re-draw
        if ((rmName.equalsIgnoreCase(lmName)) &&
            (rmNObs == lmNObs)) {

        } else {

            boolean varying = (!lcl.fixed() || !ucl.fixed()) ;

            if (varying) return true ;
        }

        boolean ooc = false ;
        double valuesOOC[] = null;

        // if its been calced before, use it
        valuesOOC = (rm.isAvailable(796)) ?
            rm.getDoubleColumn(796) : null;

        response.getDoubleColumn(10) ;
        double[] y = response.getDoubleColumn(11) ;

        int first=0;
        int last=nObs;

        // Row i of the response is compared with the limits at subgroup i; a NaN limit never
        // flags.
        for (int i = first; i < last; i++) {
            double d = y[i] ;
            if (Double.isNaN(d)) continue ;

            if (valuesOOC==null) {
                double l = lcl.getValue(i) ;
                if (!Double.isNaN(l))
                    if (d < l) {
                        ooc = true ;
                        break ;
                    }

                double u = ucl.getValue(i);
                if (!Double.isNaN(u))
                    if (d > u) {
                        ooc = true ;
                        break ;
                    }
            } else
                if (valuesOOC[i] != 0.0) {
                    ooc = true;
                    break ;
                }
        }

        // Resets the point count fetched at the start.
        QCShewhart.resetNPts() ;

        return ooc ;
    }

    /**
     * Same pattern as the Shewhart test, but the limits come from the V mask at each row's x.
     */
    private boolean isVMaskOutOfControl( QCOverlay response)
    {
        CRD rm = response.getModel();
        int nObs = rm.getRowCount();
        QCShewhart.getNPts();

        boolean ooc = false ;
        double valuesOOC[] = null;

        // if its been calced before, use it
        valuesOOC = (rm.isAvailable(796)) ?
            rm.getDoubleColumn(796) : null;

        if (valuesOOC==null && !(response instanceof QCBoxParmOverlay)) {}

        double[] x = response.getDoubleColumn(10) ;
        double[] y = response.getDoubleColumn(11) ;

        int first=0;
        int last=nObs;

        for (int i = first; i < last; i++) {
            double d = y[i] ;
            if (Double.isNaN(d)) continue ;

            if (valuesOOC==null) {
                double l = vmask.getLCL(x[i]);
                if (!Double.isNaN(l))
                    if (d < l) {
                        ooc = true ;
                        break ;
                    }

                double u = vmask.getUCL(x[i]);
                if (!Double.isNaN(u))
                    if (d > u) {
                        ooc = true ;
                        break ;
                    }
            } else
                if (valuesOOC[i] != 0.0) {
                    ooc = true;
                    break ;
                }
        }

        QCShewhart.resetNPts() ;

        return ooc ;
    }

    /**
     * The drawing and area methods switch on schemeType at once, but the connector in networkRoot
     * changes only at the next connectNetwork rebuild.
     */
    public void setSchemeType( QCLimitScheme type) {
        this.schemeType = type ;
    }

    /**
     * Accepts the names fromString knows; other names give SCHEME_SHEWHART.
     */
    public void setSchemeType( String scheme) {
        this.schemeType = QCLimitScheme.fromString(scheme);
    }

    public QCLimitScheme getSchemeType() {
        return schemeType ;
    }

    public QCVMask getVMask() {
        return vmask ;
    }

    /**
     * Sets the mask and gives it and the overlay the same scheme; vm must not be null.
     */
    public void setVMask(QCVMask vm, QCLimitScheme type) {
        this.vmask = vm ;
        vmask.schemeType = type ;
        this.schemeType = type;
    }

    @Override
    public QCClipType getClipType() {
        QCClipType rc ;

        // The V mask clips with its own shape; other schemes use the outer clip.
        switch (schemeType) {
        case SCHEME_TWOSIDED:
            rc = QCClipType.VMASK ;
            break ;
        default:
            rc = QCClipType.OUTER ;
            break ;
        }
        return rc ;

    }

    @Override
    public void setDrawingArea( Rectangle inner, Rectangle inner2,
    Rectangle outer)
    {
        // After the base class call, the mask gets the outer x and width with the inner y and
        // height: outer x 10, width 600, inner y 30 and height 400 give (10, 30, 600, 400).
        super.setDrawingArea(inner,inner2,outer) ;

        if (vmask != null) {
            int x = outerAxisBounds.x ;
            int width = outerAxisBounds.width ;
            // The inner y is used as is, since the inner bounds are absolute. The mask spans the
            // outer width but only the inner height.
            int y = innerAxisBounds.y ;
            int height = innerAxisBounds.height ;
            Rectangle r = new Rectangle(x,y,width,height) ;

            vmask.setDrawingArea(r) ;
        }
    }

    public TextStyle getPhaseLimitStyle() {
        return phaseLimitStyle ;
    }
    public void setPhaseLimitStyle(TextStyle ts)
    {
        phaseLimitStyle=ts ;
    }

    public TextStyle getZoneLabelStyle() {
        return zoneLabelStyle ;
    }
    public void setZoneLabelStyle(TextStyle ts)
    {
        zoneLabelStyle=ts ;
    }

        /**
         * Fill color after applyDataTransparency, read fresh from fillStyle on each call.
         */
        public Color getInfillColor() {
            Color infill = applyDataTransparency(fillStyle);
            return infill;
            }

    /**
     * Fills the infill color and infill-on pipes with one entry per subgroup,
     * based on the fill index column. Subgroups with fill index -99 or -98 get
     * the background color and no infill; all others get the fill color.
     */
    public void createInfillColorPipe() {
        // Needs a color encoder and the fill index column; missing either returns with the pipes
        // untouched.
        if (colorEncoder==null) return ;

        double[] fillIndex = model.getDoubleColumn(770);
        if (fillIndex == null)
            return;

            Color defaultColor = fillStyle.getColor();
            Color backgroundColor = backgroundStyle.getColor();
            Color[] cl = colorEncoder.colorArray;
            int ncolor = cl.length;

            // Pipes are created once and appended to, so each call adds another row count of
            // entries after any existing ones.
            if (infillColorPipe == null) {
                infillColorPipe = new ColorVector();
            }

            if (infillOnPipe == null) {
                infillOnPipe = new BooleanVector();
            }

            int nObs = model.getRowCount();
            for (int i=0; i<nObs; i++) {
                int j = (int)fillIndex[i];
                // Every other index gets the fill style's color with fill on.
                switch (j) {
                case -99:
                case -98:
                    infillColorPipe.addValue(backgroundColor);
                    infillOnPipe.addValue(false);
                    break;
                default:
                        j = (j % ncolor);
                        infillColorPipe.addValue(defaultColor);
                        infillOnPipe.addValue(true);
                }
            }
        }
}
