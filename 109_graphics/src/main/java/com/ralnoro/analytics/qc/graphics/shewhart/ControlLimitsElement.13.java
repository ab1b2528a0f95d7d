package com.ralnoro.analytics.qc.graphics.shewhart;

import com.ralnoro.analytics.qc.graphics.ShewhartComponent;
import com.ralnoro.analytics.qc.graphics.info.ControlLimitsInfo;
import com.ralnoro.analytics.qc.graphics.info.ControlLimitsLegendInfo;
import com.ralnoro.analytics.qc.graphics.info.LimitsInfo;
import com.ralnoro.analytics.qc.graphics.interfaces.ShewhartOverlayInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.util.PropertyEvent;
import com.ralnoro.graphics.util.PropertyList;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JPopupMenu;

/**
 * Chart overlay for the control limits and the sigma legend. Property changes can be queued in
 * pending and applied later by applyPropertyChanges. The overlay reports no pick hits, tooltips,
 * popup or block data.
 */
public class ControlLimitsElement implements ShewhartOverlayInterface, PropertyInterface {

    protected boolean           clipChartArea;

    protected boolean           sigmaLegendOn;
    protected Vector[]          sigmaLegendAttributes;
    protected AttributedString[] sigmaLegendAS;  // display labels
    protected Point             sigmaLegendOrigin;
    protected boolean           linesOn;         // display overall limit lines
    public boolean              labelsOn;        // display overall limit labels
    public boolean              testFlagsOn;
    public boolean              testSegmentsOn;
    public boolean              testLabelsOn;
    private boolean             limitsOn;        // display overall limits

    protected boolean           fillIn;          // fill inside limits
    protected boolean           fillOut;         // fill outside limits

    private String              limitScheme;
    private int                 schemeType;
    public boolean              allN;
    public boolean              nMarkers;
    private double              weight;
    private double              span;
    private double              mu0;
    private double              sigma0;
    private double              delta;
    private double              shift;
    private double              beta;
    private double              hParm;
    private double              hScaled;
    private double              kParm;
    private double              kScaled;
    private double              kAdjust;
    private int                 origin;
    private double              originX;
    private double              originY;
    private double              headStart;
    private double              winsor;
    private double              arlOut;
    private double              arlIn;
    private double              target;
    private double              lsl;
    private double              usl;

    protected ShewhartComponent shewhart           = null;
    protected ShewhartChart     chart              = null;
    protected TransformInterface trans        = null;
    protected ResourceBundle    qcrb               = null;
    protected Axes      yAxis              = null;
    protected Object            subgrpVar          = null;

    /**
     * Index 0 is the UCL, 1 the LCL and 2 the CTL, matching the order applyXML(ControlLimitsInfo)
     * uses for spec.limits.
     */
    protected boolean[]         bandOn             = new boolean[3];
    protected boolean[]         bandLabelOn        = new boolean[3];

    protected boolean           phaseLimitLabels   = false;          // Label phase borders with limits
    protected int               phaseLimitLabelsWhen = 0;

    protected double            alpha;
    protected double            limitNMin;             // lower bound, subgrp limit N
    protected double            limitNMax;             // upper bound, subgrp limit N

    protected boolean           clipExtremes;      // clip extreme observation?
    protected double            clipFactor;            // factor for clipping
    /**
     * Entry 0 and entry 1 are the two clip bounds. NaN means that bound is unset.
     */
    protected double[]          userClip    = new double[2];       // user clipping values

    protected String            ctlLabel;
    protected Vector            ctlLabelAttributes;
    protected String            glyphLabel;
    protected Vector            glyphLabelAttributes;

    protected Rectangle[]       bandLabelBox        = new Rectangle[3];

    protected int               scrollBarHeight    = 0;      // scroll in y-dir
    protected int               scrollBarWidth     = 0;      // scroll in x-dir
    protected int               glyphOffset        = 0;

    protected int               nObs;              // # of observations in dataset
    protected int               sigmaLegendHeight;
    protected int               sigmaLegendTopHeight;    // height of sigma legend at top
    protected int               sigmaLegendLRy;          // lower y after render

    protected boolean           lineOut;           // line around filled region
    protected Color             inFillColor;
    protected Color             outFillColor;
    protected Color             limitLabelColor;
    protected Font              limitLabelFont;
    protected float             inFillOpacity;       // opacity for inside fill
    protected float             overlapOpacity;    // opacity for intersecting fill
    protected float             outFillOpacity;  // opacity for outside fill
    protected boolean           userSetLabelFont;  // true if user set font
    protected boolean           userSetInfill;     // true if user set infill color
    protected boolean           userSetAlpha;      // true if user set transparency

    // save property changes until needed
    private PropertyList        pending            = null;
    protected DataFilterReadInterface dataFilter;

    /**
     * Returns how many pixels the sigma legend's lower edge reaches below the UCL label's
     * clearance line, or 0 if there is no overlap. For example, with chart top 40 and legend
     * height 30, y is 70. With a UCL box at y 80, height 20 and axis inner margin 4, ucly is 80 -
     * (10 + 4) = 66, so the adjustment is 4.
     */
    public int getLimitsLegendAdjustment(Graphics2D g) {

        int adjust = 0;

        // get chart area y screen location
        Rectangle r = yAxis.getScreenArea();
        int ymax = r.y;         // screen y coordinate
        // A chart area whose top is at screen y 0 gives no adjustment.
        if (ymax == 0) return adjust;

        int y = ymax + sigmaLegendHeight;       // lower edge of sigma legend

        // compute limits so the band label boxes are current
        this.computeShewhartLimits(g);

        // If UCL and its label are on, keep the sigma legend above the UCL label
        if (bandLabelBox[0] != null && bandOn[0] && bandLabelOn[0]) {
            int ucly = bandLabelBox[0].y;
            ucly -= (bandLabelBox[0].height / 2 + ShewhartMargins.getAxisInnerY());
            if (y > ucly)  adjust = y - ucly;
        }
        return adjust;
    }

    /**
     * p must be a Graphics2D, and null draws nothing. Only the stroke and the antialias hint are
     * restored afterwards. The colour and font stay as set here.
     */
    public void drawSigmaLegend(Object p) {

        if (p == null)  return;
        Graphics2D g = (Graphics2D) p;

        Stroke oldStroke = g.getStroke();
        BasicStroke stroke = new BasicStroke(1.0F);
        Object aa = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        FontRenderContext frc = g.getFontRenderContext();
        TextLayout t;

        g.setStroke(stroke);
        g.setColor(limitLabelColor);
        g.setFont(limitLabelFont);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);

        Rectangle2D r;
        int x = sigmaLegendOrigin.x;
        int y = sigmaLegendOrigin.y + sigmaLegendTopHeight;

        int height;
        // If every entry is null, sigmaLegendLRy stays at the starting baseline.
        sigmaLegendLRy = y;

        int n = sigmaLegendAS.length;
        for (int i = 0; i < n; i++) {
            AttributedString as = sigmaLegendAS[i];
            // Null entries are skipped without advancing y, so they leave no blank line.
            if (as != null) {
                t = UniCodeUtilities.getStringLayout(frc,as);
                r = t.getBounds();
                // The line height is rounded to the nearest pixel. For example, bounds 11.3 plus
                // descent 2.4 gives 13.7, which becomes 14.
                height = (int) (r.getHeight() + t.getDescent() + 0.5);
                UniCodeUtilities.drawString(g,as,x,y);
                // This ends as the baseline of the last line drawn, not the bottom of its descent.
                sigmaLegendLRy = y;           // lower right y
                y += height;
            }
        }
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,aa);
        g.setStroke(oldStroke);
    }

    // Maintain local references to shewhart/chart
    @Override
    public boolean setTransformObject(Object transIn) {
        if (transIn != null && !(transIn instanceof TransformInterface)) {}
        // Null is accepted and clears the transform. Any other object that is not a
        // TransformInterface makes this cast throw.
        trans = (TransformInterface) transIn;
        return true;
    }

    public boolean setShewhartChart(Object o) {
        // A rejected argument leaves the current chart references unchanged.
        if (o == null || !(o instanceof ShewhartChart)) return false;
        chart = (ShewhartChart) o;
        shewhart = chart.shewhart;
        qcrb = shewhart.qcrb;
        // The clip setting is copied once here. A later change on the component is not seen until
        // this is called again.
        clipChartArea = shewhart.getClipChartArea();
        return true;
    }

    public String getToolTipText(MouseEvent me) { return null; }
    public boolean isDiscrete(Object variableId) { return false;  }
    public boolean setDiscrete(Object variableId, boolean discrete) { return false; }
    public Object[] getSupportedRoles(boolean discrete) { return null; }
    public JPopupMenu getPopupMenu() { return null; }

    /** Apply/verify property change (modified for Control Limits) */
    protected boolean handleProperty(int id, Object valueIn, boolean execute, boolean verify) {

        // make sure something to apply...
        if (!execute && pending == null)  return false;

        // Get actual value, if passing in an event
        Object value;
        // A PropertyEvent is unwrapped, so pending always holds the bare value.
        if (valueIn != null && valueIn instanceof PropertyEvent)
            value = ((PropertyEvent) valueIn).value;
        else    value = valueIn;

        // Does the element know about this item?  Set pending change, if supported
        switch (id) {

            // Fill in
            case 93000 :
                if (verify) return true;
                if (execute) setInFill(value);
                break;

            // Fill Out
            case 93001 :
                if (verify) return true;
                if (execute) setOutFill(value);
                break;

            // Display Overall Limits
            case 93002 :
                if (verify) return true;
                if (execute) setDisplay(value);
                break;

            // Display Limits Lines
            case 93003 :
                if (verify) return true;
                if (execute) setDisplayLines(value);
                break;

            // Display Limits Labels
            case 93004 :
                if (verify) return true;
                if (execute) setDisplayLabels(value);
                break;

            // Display Sigma Legend
            case 93005 :
                if (verify) return true;
                if (execute) setDisplaySigmas(value);
                break;

            // Display limit percent flags
            case 93010 :
                if (verify) return true;
                if (execute) setTestSegments(value);
                break;

            // Display limit pct labels
            case 93011 :
                if (verify) return true;
                if (execute) setTestLabels(value);
                break;

            // Limits fill color
            case 93012 :
                if (verify) return true;
                // Ids 93000, 93012 and 93013 all go to setInFill(Object). The value's type, not
                // the id, decides what changes: Boolean sets the fill flag, Color sets the colour,
                // and Double sets the opacity. Other types, including Float, are ignored.
                if (execute) setInFill(value);
                break;

            // Fill in transparency
            case 93013 :
                if (verify) return true;
                if (execute) setInFill(value);
                break;

            // out of limits fill color
            case 93014 :
                if (verify) return true;
                // As with the inside fill, the out-fill ids are routed by value type.
                if (execute) setOutFill(value);
                break;

            // Fill out transparency
            case 93015 :
                if (verify) return true;
                if (execute) setOutFill(value);
                break;

            // Block Legend blocks (no action required here)
            case 201 :
            case 202 :
                if (verify) return true;
                break;

            // blocks label font
            case 216 :
                if (verify) return true;
                // Only a Font is applied. Any other value is ignored, yet the call still reports
                // success.
                if (execute) setLabel(value);
                break;

            // (Block Legend) phase labels (no action required, but support)
            case 9001 :
            // These ids do not return early on verify, so they fall through to the end. When not
            // executing, they are still queued.
            case 9014 :
                break;

            // (Block Legend) phase labels font
            case 9002 :
                if (verify) return true;
                if (execute) setLabel(value);
                break;

            default :
                return false;
        }

        // Save property change until need to apply it
        if (!execute) pending.store(id, value);
        return true;
    }


    // Get pending or current value for a property - Supported property is already checked
    protected Object fetchProperty(int id) {

        Object out = null;

        // Gather most recently modified value, if pending
        if ( this.isPropertyPending(id) )  return pending.getValueById(id);

        switch (id) {

                // Block legend properties (no action required, but support)
            case 9014 :
            case 9013 :                 // Block legend, alpha
            case 9012 :                 // Block legend, fill
            case 9011 :                 // Block legend, lines
                // The block legend's alpha, fill and lines are always reported as on.
                out = new Boolean(true);
                break;

                // Fill In
            case 93000 :  out = new Boolean(fillIn); break;

                // Fill out?
            case 93001 :  out = new Boolean(fillOut); break;

                // Display Overall Limits
            case 93002 :  out = new Boolean(limitsOn); break;

                // Display Limit lines
            case 93003 :  out = new Boolean(linesOn); break;

                // Display Limits labels
            case 93004 :  out = new Boolean(labelsOn); break;

                // Display Sigma Legend
            case 93005 :  out = new Boolean(sigmaLegendOn); break;

                // Show limit percent flags
            case 93010 :  out = new Boolean(testSegmentsOn); break;

                // Limit pct labels
            case 93011 :  out = new Boolean(testLabelsOn); break;

                // "Inside" limits colors
            case 93012 :  out = inFillColor; break;

                // Fill In Alpha
            case 93013 :

                // no blocks or phases, so no alpha
                BlockLegendElement blocks = shewhart.getBlockLegend();
                BlockLegendElement phase = shewhart.getPhaseLegend();
                boolean blocksOn = (blocks != null && blocks.isLegendOn());
                boolean phasesOn = (phase != null && phase.isLegendOn());
                // The inside opacity reads as fully opaque unless a block or phase legend is
                // shown. The field itself is not changed.
                float alpha = ( !blocksOn && !phasesOn) ?  1F : this.inFillOpacity;

                out = new Double(alpha); break;

                // "Outside" limits colors
            case 93014 : out = outFillColor; break;

                // "Outside" alpha
            case 93015 :  out = new Double(outFillOpacity); break;

            // Unhandled ids give null.
            default: break;
        }
        return out;
    }

    @Override
    public boolean isPropertySupported(int id)  { return handleProperty(id, null, false, true); }
    public boolean isPropertyPending(int id)  { return (pending==null) ? false : pending.isPending(id); }

    /** Get current property value */
    @Override
    public Object getPropertyValue(int id) { return fetchProperty(id); }

    /** Set/apply property value */
    @Override
    public boolean setPropertyValue(int id, Object value) { return handleProperty(id, value, false, false); }

    public int getNumberPendingProperties() { return (pending==null) ? 0 : pending.getNumberPending(null); }

    /** Apply property value changes */
    @Override
    public boolean applyPropertyChanges()   { return applyPropertyChanges(null); }
    /**
     * Replays the changes queued for source with execute set, then drops them. pending must be
     * non-null here. Every accepted change requests a layout update.
     */
    public boolean applyPropertyChanges(Object source) {
        Vector changes = pending.getChangesBySource(source);
        PropertyEvent event;

        for (int i = 0; i < changes.size(); ++i) {
            event = (PropertyEvent) changes.elementAt(i);
            int key = event.id;
            Object value = event.value;
            boolean rc = handleProperty(key, value, true, false);
            if (rc) setUpdateLayoutRequired(true);
        }

        // Reset list of pending changes
        pending.removeChangesBySource(source);

        return true;
    }

    public void cancelPropertyChanges()     { cancelPropertyChanges(null); }
    @Override
    public void cancelPropertyChanges(Object source) {
        if (pending != null) pending.removeChangesBySource(source);
    }

    public int[] getPendingChanges() { return getPendingChanges(null); }
    public int[] getPendingChanges(Object source) {
        return (pending==null) ? null : pending.getPending(source);
    }

    public Object[] getSupportedRoles(Object id, boolean discrete) { return null; }

    /** Support font change for limit labels */
    public boolean setLabel(Object labelIn) {
        if (labelIn instanceof Font) {
            this.limitLabelFont = (Font) labelIn;
            userSetLabelFont = true;
            return true;
        }
        return false;
    }

    protected Font getLabelFont() { return this.limitLabelFont; }

    // access fill colors
    public void setInFill(boolean fill) {
        fillIn = fill;
        setUpdateLayoutRequired(true);
    }

    public void setInFill(Color color) {
        // Only the inside colour and inside opacity record a user override. The outside setters
        // below do not.
        inFillColor = color;
        userSetInfill = true;
        setUpdateLayoutRequired(true);
    }

    public void setInFill(float in) {
        inFillOpacity = in;
        userSetAlpha = true;
        setUpdateLayoutRequired(true);
    }

    // access property value - can be boolean, color or opacity
    public void setInFill(Object value) {
        if (value instanceof Boolean) setInFill( ((Boolean) value).booleanValue());
        else if (value instanceof Color) setInFill( (Color) value);
        else if (value instanceof Double) setInFill( ((Double) value).floatValue() );
    }

    public boolean getInFill() {
        return fillIn;
    }


    public boolean getOutFill() {
        return fillOut;
    }

    public void setOutFill(boolean fill) {
        fillOut = fill;
        setUpdateLayoutRequired(true);
    }

    public void setOutFill(Color color) {
        outFillColor = color;
        setUpdateLayoutRequired(true);
    }

    public void setOutFill(float out) {
        outFillOpacity = (float) out;
        setUpdateLayoutRequired(true);
    }

    public void setOutFill(Object value) {
        if (value instanceof Boolean) setOutFill( ((Boolean) value).booleanValue());
        else if (value instanceof Color) setOutFill( (Color) value);
        else if (value instanceof Double) setOutFill( ((Double) value).floatValue() );
    }

    // not yet implemented
    public void setOutFillTest(boolean test) {
        setUpdateLayoutRequired(true);
    }

    // Dimensions of scroll bars
    public void setScrollBarSize(int height, int width) {
        scrollBarHeight = height;
        scrollBarWidth = width;
    }

    public void setTestSegments(Object value) {
        if (value instanceof Boolean) setTestSegments(((Boolean) value).booleanValue());
    }

    public void setTestSegments(boolean state) {
        testSegmentsOn = state;
        setUpdateLayoutRequired(true);
    }

    public void setTestLabels(Object value) {
        if (value instanceof Boolean) setTestLabels(((Boolean) value).booleanValue());
    }

    public void setTestLabels(boolean state) {
        testLabelsOn = state;
        setUpdateLayoutRequired(true);
    }

    public void setDisplaySigmas(boolean state) {
        sigmaLegendOn = state;
        setUpdateLayoutRequired(true);
    }

    /**
     * Non-Boolean values are ignored, as in the other Object overloads.
     */
    public void setDisplaySigmas(Object value) {
        if (value instanceof Boolean) setDisplaySigmas(((Boolean) value).booleanValue());
    }

    public void setDisplayLabels(boolean state) {
        labelsOn = state;
        setUpdateLayoutRequired(true);
    }

    public void setDisplayLabels(Object value) {
        if (value instanceof Boolean) setDisplayLabels(((Boolean) value).booleanValue());
    }

    public void setDisplayLines(boolean state) {
        linesOn = state;
        setUpdateLayoutRequired(true);
        // Turning lines on also requests a data update. Turning them off only needs a new layout.
        if (state == true) setUpdateDataRequired(true);
    }

    public void setDisplayLines(Object value) {
        if (value instanceof Boolean) setDisplayLines(((Boolean) value).booleanValue());
    }

    /**
     * Switches the limits, labels and lines together. The sigma legend follows only on the first
     * chart and is forced off on the others. With no chart set, the sigma legend flag is left as
     * it was.
     */
    public void setDisplay(boolean state) {
        limitsOn = state;
        labelsOn = state;
        linesOn = state;
        if (this.chart != null) {
            sigmaLegendOn = (chart.isFirst()) ? state : false;
        }
        setUpdateLayoutRequired(true);
        if (state == true) setUpdateDataRequired(true);
    }

    public void setDisplay(Object value) {
        if (value instanceof Boolean) setDisplay(((Boolean) value).booleanValue());
    }

    @Override
    public boolean isLegendOn() {
        return limitsOn;
    }

    public void setOffset(int dx) {
        glyphOffset = dx;
    }

    /**
     * Only event type 1 refreshes the observation count. dataFilter must be set before such an
     * event arrives.
     */
    public void dataFilterChanged(DvrDataFilterEvent evt) {
        if (evt == null) return;
        int evtType = evt.type;
        switch (evtType) {
            case 1 :
                nObs = dataFilter.getNumberObservations(subgrpVar);
                break;
            default :
                break;
        }
    }

    /**
     * Unlike setInFill(boolean) and setOutFill(boolean), these plain setters do not request a
     * layout update.
     */
    public void setFillIn(boolean b) {
        fillIn = b;
    }

    public void setFillOut(boolean b) {
        fillOut = b;
    }

    public void setLineOut(boolean b) {
        lineOut = b;
    }

    /**
     * 2 maps to "Two-Sided", 1 to "One-Sided", and anything else to the empty scheme.
     * setLimitScheme keeps the same mapping in reverse.
     */
    public void setSchemeType(int type) {
        schemeType = type;
        if (schemeType == 2) limitScheme = "Two-Sided";
        else if (schemeType == 1) limitScheme = "One-Sided";
        else limitScheme = "";
    }

    /**
     * s must be non-null. Matching ignores case, but the string is stored as given.
     */
    public void setLimitScheme(String s) {
        limitScheme = s;
        if (limitScheme.equalsIgnoreCase("Two-Sided")) schemeType = 2;
        else if (limitScheme.equalsIgnoreCase("One-Sided")) schemeType = 1;
        else schemeType = 0;
    }

    public int getSchemeType() {
        return schemeType;
    }

    public String getLimitScheme() {
        return limitScheme;
    }

    @Override
    public double getMinX(int igrp, boolean screen) {
        return Double.MAX_VALUE;
    }

    @Override
    public double getMaxX(int igrp, boolean screen) {
        return Double.MIN_VALUE;
    }

    @Override
    public double getMinY(int igrp, boolean screen) {
        return Double.MAX_VALUE;
    }

    @Override
    public double getMaxY(int igrp, boolean screen) {
        return Double.MIN_VALUE;
    }

    /**
     * user must have at least two entries, and both are copied. Extreme clipping turns on when
     * either bound is not NaN; for example, {NaN, 50} enables it. This replaces any earlier
     * setClipExtremes choice.
     */
    public void setUserClip(double[] user) {
        userClip[0] = user[0];
        userClip[1] = user[1];
        clipExtremes = (!Double.isNaN(userClip[0]) || !Double.isNaN(userClip[1]));
    }

    @Override
    public boolean pick(int x, int y) {
        return false;
    }

    @Override
    public int[] getPickContents(Vector tipList, String[] tipLabels, String[] tipValues) {
        return null;
    }

    @Override
    public BlockDataInfo getBlockData(Point p) {
        return null;
    }

    public int getSigmaLegendHeight() {
        return sigmaLegendHeight;
    }

    public void setClipExtremes(boolean clip) {
        clipExtremes = clip;
    }

    public void setClipFactor(double factor) {
        clipFactor = factor;
    }

    /**
     * A null spec leaves everything unchanged. chart must be set, and sigmaLegendAttributes must
     * already hold at least two slots.
     */
    public boolean applyXML(ControlLimitsLegendInfo spec, Hashtable context) {
        if (spec == null) return true;

        setSigmaLegend(spec.sigmaLegend);
        sigmaLegendAttributes[0] = spec.sigmaLegendAttributes[0];
        sigmaLegendAttributes[1] = spec.sigmaLegendAttributes[1];

        // This overrides the value set just above. Only the first chart may show the sigma legend.
        if (chart.first) setSigmaLegend(spec.showSLegend);
        else setSigmaLegend(false);

        // Print sub group n?
        String subgrpNVar = spec.subgrpNVar;
        String limitNVar = spec.limitNVar;
        String alphaVar = spec.alphaVar;
        String sigmasVar = spec.sigmasVar;

        setSubgrpN(spec.subgrpN);
        // The literal value is applied first. A non-empty variable name then takes its place. The
        // same order holds for the limit N, alpha and sigmas.
        if (subgrpNVar != null && subgrpNVar.length() > 0) setSubgrpN(subgrpNVar);
        setLimitN(spec.limitN);
        limitNMin = spec.minN;
        limitNMax = spec.maxN;
        if (limitNVar != null && limitNVar.length() > 0) setLimitN(limitNVar);
        setAlpha(spec.alpha);
        if (alphaVar != null && alphaVar.length() > 0) setAlpha(alphaVar);
        setSigmas(spec.sigmas);
        if (sigmasVar != null && sigmasVar.length() > 0) setSigmas(sigmasVar);

        allN = spec.allN;
        nMarkers = spec.showNMarkers;
        weight = spec.weight;
        span = spec.span;
        // spec.scheme must be non-null, because setLimitScheme calls a method on it.
        setLimitScheme( spec.scheme );
        mu0 = spec.mu0;
        sigma0 = spec.sigma0;
        delta = spec.delta;
        shift = spec.shift;
        beta = spec.beta;
        hParm = spec.h;
        hScaled = spec.hScaled;
        kParm = spec.k;
        kScaled = spec.kScaled;
        kAdjust = spec.kAdjust;
        origin = spec.origin;
        originX = spec.originX;
        originY = spec.originY;
        headStart = spec.headStart;
        winsor = spec.winsor;
        arlOut = spec.arlOut;
        arlIn = spec.arlIn;
        target = spec.target;
        lsl = spec.lsl;
        usl = spec.usl;

        return true;
    }

    protected boolean applyXML(ControlLimitsInfo spec, Hashtable context) {
        // A null spec hides the limits, labels, lines, sigma legend and test flags. It does so
        // without requesting a layout update.
        if (spec == null) {
            limitsOn = labelsOn = linesOn = sigmaLegendOn = testFlagsOn = false;
            return true;
        }
        // setDisplay also sets labelsOn, so the following setDisplayLabels call must come after it
        // to take effect.
        setDisplay(spec.show);
        setDisplayLines(spec.show);
        setDisplayLabels(spec.showLabels);
        phaseLimitLabels = spec.phaseLimitLabels;
        phaseLimitLabelsWhen = spec.phaseLimitLabelsWhen;
        // These opacities are set directly, so userSetAlpha is not touched.
        inFillOpacity = (float) spec.inFillOpacity;
        overlapOpacity = (float) spec.overlapOpacity;
        outFillOpacity = (float) spec.outFillOpacity;

        LimitsInfo spec2;

        // Configure LCL, UCL, CTL
        spec2 = spec.limits[1];
        setLCL(spec2.limit, spec2.label, spec2.show, spec2.showLabels);
        setIndices(1, spec2.indices);

        spec2 = spec.limits[0];
        setUCL(spec2.limit, spec2.label, spec2.show, spec2.showLabels);
        setIndices(0, spec2.indices);

        spec2 = spec.limits[2];
        setCTL(spec2.limit, spec2.label, spec2.show, spec2.showLabels);
        setIndices(2, spec2.indices);

        // spec2 still refers to spec.limits[2] here. Reordering the three blocks above would
        // change which label becomes the centre-line label.
        ctlLabel = spec2.label;
        ctlLabelAttributes = spec2.labelAttributes;
        glyphLabel = spec2.glyphLabel;
        glyphLabelAttributes = spec2.glyphLabelAttributes;

        setFillIn(spec.inFill);
        setFillOut(spec.outFill);
        setLineOut(spec.outLine);
        setRole(spec.exVar, "Ex");
        return true;
    }

}
