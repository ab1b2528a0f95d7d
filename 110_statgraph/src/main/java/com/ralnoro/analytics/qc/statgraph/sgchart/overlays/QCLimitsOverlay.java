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

public class QCLimitsOverlay extends QCOverlay{

    public static final String RB_KEY = "QCLimitsOverlay.";

    // constants
    private static final Insets zeroInsets = new Insets(0, 0, 0, 0);
    private static final int LABELOFFSET = 6; // padding between the end of the line and the label

    /**
     * Three limit bands, indexed 0 to 2, which the drawing code treats as UCL, LCL and CTL.
     */
    public static final int NBANDS = 3;
    public static final int NZONES = 3;
    public static final int NSIGMA = 2;

    private boolean numericFillColor;
    private boolean numericLineColor;
    private boolean numericLine;


    public enum QCLimitScheme{
        SCHEME_SHEWHART,
        SCHEME_ONESIDED,
        SCHEME_TWOSIDED;

        public static QCLimitScheme fromString(String scheme) {
            return fromString(scheme, SCHEME_SHEWHART);
        }

        public static QCLimitScheme fromString(String scheme, QCLimitScheme dflt) {
            // The match ignores case, and any other text, including "Shewhart", gives
            // SCHEME_SHEWHART. A null scheme throws NullPointerException because equalsIgnoreCase
            // is called on it.
            QCLimitScheme rc =(scheme.equalsIgnoreCase("One-Sided") ? SCHEME_ONESIDED :
                               (scheme.equalsIgnoreCase("Two-Sided") ? SCHEME_TWOSIDED :
                                SCHEME_SHEWHART));
            return rc;
        }

        /**
         * Returns the same spellings that fromString accepts, so a scheme survives a round trip. A
         * null type throws NullPointerException in the switch.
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

    private static enum QCLimitStepType{
        ALIGN_LEFT,
        ALIGN_CENTER,
        ALIGN_RIGHT;
    }

    ColorVector         infillColorPipe = null;
    BooleanVector       infillOnPipe = null;

    private ColorProperty lclLineColor = new ColorProperty();
    private ColorProperty ctlLineColor = new ColorProperty();

    protected ColorProperty uclLineColor = new ColorProperty();
    protected ColorProperty infillColor = new ColorProperty();

    private ColorProperty zoneAFillColor = new ColorProperty();
    private ColorProperty zoneBFillColor = new ColorProperty();
    private ColorProperty zoneCFillColor = new ColorProperty();
    private ColorProperty zoneALineColor = new ColorProperty();
    private ColorProperty zoneBLineColor = new ColorProperty();
    private ColorProperty zoneCLineColor = new ColorProperty();

    private NumericProperty pointX = new NumericProperty();

    private NumericProperty lclLineWidth = new NumericProperty();
    private IntegerProperty lclLinePattern = new IntegerProperty();
    private NumericProperty ctlLineWidth = new NumericProperty();
    private IntegerProperty ctlLinePattern = new IntegerProperty();
    protected NumericProperty uclLineWidth = new NumericProperty();
    protected IntegerProperty uclLinePattern = new IntegerProperty();

    private NumericProperty zoneALineWidth = new NumericProperty();
    private IntegerProperty zoneALinePattern = new IntegerProperty();
    private NumericProperty zoneBLineWidth = new NumericProperty();
    private IntegerProperty zoneBLinePattern = new IntegerProperty();
    private NumericProperty zoneCLineWidth = new NumericProperty();
    private IntegerProperty zoneCLinePattern = new IntegerProperty();

    private LineAttrs joinStyle = new LineAttrs();

    protected ColorEncoder colorEncoder;

    private NumericVectorVariable numericXVar;

    protected boolean fillOn = true;
    private boolean labelsOn = true;
    private boolean sigmaLegendOn = true;
    private double transparency;

    private boolean labelProtected = false;
    private QCLimit[] limits = new QCLimit[NBANDS];
    private QCZone[] zones = new QCZone[NZONES];
    private QCVMask vmask = null;
    private boolean zonesOn = false;
    private boolean zoneFill = false;
    private boolean zoneLine = false;
    private boolean zoneLabels = false;
    private boolean zoneValues = false;
    private QCZone.ZoneLabelPos zoneLabelPosition = QCZone.ZoneLabelPos.INNER_LEFT;
    private QCZone.ZoneValuePos zoneValuePosition = QCZone.ZoneValuePos.INNER_LEFT;

    private boolean phaseLimitLabels = false;

    private QCStylizedText[] sigmaLegendText = new QCStylizedText[NSIGMA];

    protected FillAttrs fillStyle = new FillAttrs();


    protected TextStyle phaseLimitStyle = new TextStyle();
    protected TextStyle zoneLabelStyle = new TextStyle();

    protected DataRange xRange = null;
    protected DataRange fillColorRange = null;
    protected DataRange lineColorRange = null;
    protected DataRange lineRange = null;
    protected DataRange phaseRange = null;

    private NetworkRoot networkOutfill;
    private NetworkRoot networkLimitLabels;

    protected QCLimitScheme schemeType;

    private Vector[] bandData = new Vector[NBANDS];

    private boolean debug = false;
    protected boolean debugFill = false;

    private boolean clipExtremes = false;
    private double clipFactor = 1.2d;

    // runtime cache
    protected int clipAreaX;
    protected int clipAreaY;
    protected int clipAreaWidth;
    protected int clipAreaHeight;

    private Area infillArea = null;
    protected Area outfillArea = null;

    private Variable fillColorVar = null;
    private Variable lineColorVar = null;
    private Variable lineVar = null;

    private NumericVector nv;

    private QCLimitsConnector limitsConnector;
    private QCVMaskConnector vmaskConnector;

    public boolean selectable = false;

    public QCLimitsOverlay() {

        zonesOn = false;
        zoneFill = false;
        zoneLine = false;

        // Every band, zone and legend slot is filled here, so later code can index the arrays
        // without null checks.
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
        outfillOpacity = 0.0f;
        overlapOpacity = 0.25f; // alpha used when drawing highlighted

        clipExtremes = false;
        clipFactor = 1.2;
    }


    public boolean overrideGTLRenderingOrder( boolean highlight ) {
        // The overlay always claims its own rendering order, whatever the highlight state.
        return true;
    }

    public boolean displayLimits() {
        boolean display = false;
        switch(schemeType) {
        case SCHEME_ONESIDED:
            display = limits[0].display;
            break;
        case SCHEME_TWOSIDED:
            // The two-sided scheme reads vmask, which starts as null, so vmask must be assigned
            // before this scheme is queried.
            display = vmask.display;
            break;
        case SCHEME_SHEWHART:
            // For the Shewhart scheme, the limits show if any of the three bands is displayed.
            display = limits[1].display || limits[2].display || limits[0].display ;
            break;
        }

        return display;
    }

    public void draw(Graphics g) {
        // Drawing is skipped until a network exists and has connected successfully.
        if(networkRoot==null)return;

        if(needConnect)
            if(!connectNetwork())
                return;

        // Order matters: the fill goes first, then the lines over it, then labels on top.
        drawInfill(g);
        drawLimits(g);
        if (labelsOn)
            drawLabels(g);

    }

    public void drawInfill(Object p) {

        drawInFill((Graphics)p, false);
    }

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

    private void drawVMaskInFill(Graphics p, boolean highlightDraw) {
        Graphics2D g = (Graphics2D)p;
        Composite old = g.getComposite();

        // A normal V-mask fill is fully opaque, unlike the Shewhart infill, which uses
        // infillOpacity.
        float op = (highlightDraw) ? overlapOpacity : 1.0f;
        AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, op);
        g.setComposite(ac);

        BooleanProperty fillOn = vmaskConnector.fillOn;
        BooleanProperty lineOn = vmaskConnector.lineOn;

        // The caller's line and fill flags are saved so this fill-only pass can restore them.
        // Otherwise the later line pass would inherit fill on and line off.
        boolean limits = lineOn.getValue();
        boolean infill = fillOn.getValue();

        lineOn.setValue(false);
        fillOn.setValue(true);
        networkRoot.draw(channel, false);

        lineOn.setValue(limits);
        fillOn.setValue(infill);

        g.setComposite(old);
    }

    private void drawShewhartInFill(Graphics p, boolean highlightDraw) {

        Graphics2D g = (Graphics2D)p;

        Composite old = g.getComposite();

        float op = (highlightDraw) ? overlapOpacity : infillOpacity;
        AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, op);
        g.setComposite(ac);

        BooleanProperty fillOn = limitsConnector.fillOn;
        BooleanProperty lineOn = ((QCLimitsConnector)limitsConnector).lineOn;
        boolean limits = lineOn.getValue();
        boolean infill = fillOn.getValue();
        // Labels, phase-limit labels and zone labels/values are switched off so this pass paints
        // only areas. drawPhaseLimits and drawZoneLabels switch their own flags on when they run.
        boolean labels = labelsOn;
        lineOn.setValue(false);
        fillOn.setValue(true);
        labelsOn = false;
        limitsConnector.setPhaseLimitLabels(false);
        limitsConnector.setZoneLabels(false);
        limitsConnector.setZoneValues(false);
        // Clipping to the non-missing areas keeps the fill out of regions without data. With a
        // null mask, no clip is set here.
        Area mask = getNonMissingAreas();
        if (mask != null) {
            g.setClip(mask);
        }
        // With zones on, the fill comes from five separate passes, from zone A upper through C to
        // zone A lower. If zoneFill is off, this pass paints nothing at all.
        if(zonesOn) {
            if(zoneFill) {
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
            limitsConnector.setPoints();
            networkRoot.draw(channel, false);
        }

        lineOn.setValue(limits);
        fillOn.setValue(infill);
        labelsOn = labels;

        g.setComposite(old);
        // The clip is reset to null rather than to its earlier value, so callers must not rely on
        // a clip surviving this call.
        g.setClip(null);
    }

    public void drawPhaseLimits(Object p) {
        drawPhaseLimits((Graphics)p, false);
    }

    public void drawPhaseLimits(Graphics p, boolean highlightDraw) {
        if(networkRoot==null)return;
        if(!phaseLimitLabels)
            return;

        // Phase-limit labels are on only for these draws and are turned off again before
        // returning.
        limitsConnector.setPhaseLimitLabels(true);

        // Index 0 draws UCL, 2 draws CTL and 1 draws LCL, in the same order as drawShewhartLimits.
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

    public void drawZoneLabels(Graphics p, boolean highlightDraw) {
        if( networkRoot == null ) {
            return;
        }
        // There is nothing to draw unless zone labels or zone values are requested.
        if (!zoneLabels && !zoneValues)
            return;

        limitsConnector.setZoneValuePosition(zoneValuePosition);
        limitsConnector.setZoneLabels(zoneLabels);
        limitsConnector.setZoneValues(zoneValues);

        Font font = zoneLabelStyle.getFont();
        // The zone label font must be selected on the channel before the network draws its text.
        channel.glSelect2DFont(font);
        networkRoot.draw(channel, false);

        // Both flags are cleared so later fill and line passes don't repeat the zone text.
        limitsConnector.setZoneLabels(false);
        limitsConnector.setZoneValues(false);
    }

    public void drawLimits(Object p) {
        drawLimits((Graphics) p, false);
    }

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

        // The opposite of drawVMaskInFill: lines on and fill off. The caller's flags are restored
        // afterwards.
        lo.setValue(true);
        fo.setValue(false);
        networkRoot.draw(channel, false);

        lo.setValue(limits);
        fo.setValue(infill);

        g.setComposite(old);
    }

    private void drawShewhartLimits(Graphics p, boolean highlightDraw) {


            Graphics2D g = (Graphics2D) p;
            Composite old = g.getComposite();

            float op = (highlightDraw) ? overlapOpacity : 1.0f;
            AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, op);
            g.setComposite(ac);

            BooleanProperty fo = limitsConnector.fillOn;
            BooleanProperty lo = ((QCLimitsConnector)limitsConnector).lineOn;

            boolean limits = lo.getValue();
            boolean infill = fo.getValue();
            boolean labels = labelsOn;

            lo.setValue(true);
            fo.setValue(false);
            labelsOn = false;

            limitsConnector.setPhaseLimitLabels(false);
            // Zone lines are drawn before the control limits, so the UCL, CTL and LCL lines are
            // painted over them.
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

            // Only limits whose line is on get a pass. Each pass selects one line type on the
            // connector before the network draws.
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

        // The line and fill flags and labelsOn are restored, so draw() still renders labels after
        // this pass.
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
        // The band is a quarter of the axis width, centred, and spans the full height. For
        // example, x=100 and width=800 give center 500 and dx 100, so the band runs from 400 to
        // 600.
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

        // For single-variate plots this clears the clip and paints the bounds orange and the band
        // pink directly onto the graphics.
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
        // This uses the label network's own channel, not the overlay's, so the labels are drawn
        // independently of the clipped limits network.
        Channel channel = networkLimitLabels.getChannel();

        if(needConnect)
            if(!connectNetwork())
                return;

        networkLimitLabels.draw(channel, false);
    }

    public void drawLabels(Object p) {
        drawLabels(p, false);
    }
}
