package com.ralnoro.analytics.qc.graphics.shewhart;

import com.ralnoro.analytics.qc.graphics.ShewhartComponent;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.ToolTip;
import com.ralnoro.graphics.silk.util.ZoomScrollBarLayout;
import com.ralnoro.graphics.util.PropertyEvent;
import com.ralnoro.graphics.util.PropertyList;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.util.Vector;

/**
 * One chart panel inside a ShewhartComponent. It holds the plot elements, routes property reads
 * and writes to them, stages its own properties in pending until they are applied, and answers hit
 * tests against its frame and margin plots.
 */
public class ShewhartChart implements TransformInterface {
    protected int chartType;
    protected int level;
    public boolean first;
    public boolean last;
    private boolean hidden;
    protected ShewhartComponent shewhart = null;
    protected ZoomScrollBarLayout sBar;
    protected ShewhartScatter scatter;
    protected Axes yAxis;
    protected ControlLimitsElement limits;
    protected BlockLegendElement blocks;
    protected BlockLegendElement phase;
    protected BoxElementArray boxes;
    protected StarElementArray stars;
    protected InsetElementArray insets;
    protected MarginPlotElement[] marginPlots;
    protected PropertyList pending;
    public int joinType;
    protected int compX;
    protected int compWidth;
    protected BBox frame = new BBox();

    /**
     * Draws a two-column tooltip of labels and values into back buffer 1 and returns that buffer.
     * Whenever no tip can be drawn, it returns back buffer 0 unchanged.
     */
    protected Image drawTipTable(int x, int y, String[] labels, String[] values, int[] separators) {
        Composite c = null;
        FontMetrics fm = null;
        Graphics2D gBack1 = this.shewhart.getGBack(1);
        fm = gBack1.getFontMetrics();
        // Nothing can be measured without font metrics, so no tip is drawn.
        if (fm == null) {
            return this.shewhart.getBackBuffer(0);
        }
        ToolTip tooltip = this.shewhart.getToolTip();
        Color tipTextColor = (Color) tooltip.getPropertyValue(4);
        Color tipBorderColor = (Color) tooltip.getPropertyValue(5);
        Color tipBackColor = (Color) tooltip.getPropertyValue(6);
        Color tipBackColor2 = null;
        double tipOpacity = ((Double) tooltip.getPropertyValue(8)).doubleValue();
        // Dashed stroke with square caps and miter joins, drawn as 1 pixel on and 2 pixels off.
        BasicStroke dashed = new BasicStroke(1.0f, 2, 0, 4.0f, new float[]{1.0f, 2.0f}, 2.0f);
        BasicStroke solid = new BasicStroke(1.0f, 2, 2);
        int tipx = x;
        int tipy = y;
        int maxLabelWidth = 0;
        int maxValueWidth = 0;
        int nLabels = 0;
        int nValues = 0;
        int nSeparators = separators == null ? 0 : separators.length;
        if (labels == null) {
            maxLabelWidth = 0;
            nLabels = 0;
        } else {
            for (int i = 0; i < labels.length; i++) {
                if (labels[i] != null) {
                    int sw = fm == null ? 0 : fm.stringWidth(labels[i]);
                    if (sw > maxLabelWidth) {
                        maxLabelWidth = sw;
                    }
                    nLabels++;
                }
            }
        }
        int[] valueWidths = null;
        if (values == null) {
            maxValueWidth = 0;
            nValues = 0;
        } else {
            valueWidths = new int[values.length];
            for (int i = 0; i < values.length; i++) {
                if (values[i] != null) {
                    int sw = fm == null ? 0 : fm.stringWidth(values[i]);
                    if (sw > maxValueWidth) {
                        maxValueWidth = sw;
                    }
                    valueWidths[i] = sw;
                    nValues++;
                }
            }
        }
        // A tip needs at least one non-null label and exactly as many non-null values as non-null
        // labels.
        if (nLabels == 0 || nValues == 0 || nLabels != nValues) {
            return this.shewhart.getBackBuffer(0);
        }
        int textHeight = fm == null ? 0 : fm.getMaxAscent();
        // Every entry in separators adds half a line, whether or not a row matches it. Example: 3
        // rows, 1 separator and ascent 12 give 1 + 36 + 5 + 6 = 48.
        int h = 1 + (nLabels * textHeight) + 5;
        h += (nSeparators * textHeight) / 2;
        // Label column and value column with 5 pixel outer margins and a 10 pixel gap. Example:
        // labels 40 wide and values 30 wide give 90.
        int w = 5 + maxLabelWidth + 10 + maxValueWidth + 5;
        // Buffer 1 is refreshed from buffer 0 first, so each tip is drawn over the clean chart
        // image and the previous tip disappears.
        gBack1.drawImage(this.shewhart.getBackBuffer(0), 0, 0, this.shewhart);
        // On the right half of the component the tip opens to the left of the cursor
        if (x > this.compWidth / 2) {
            tipx = x - w;
        }
        // Keeps the box horizontally inside the component. Example: compWidth 400, w 90 and tipx
        // 350 becomes 309, so the right border is one pixel inside.
        if (tipx < this.compX) {
            tipx = 0;
        } else if (tipx + w >= this.compWidth) {
            tipx = (this.compWidth - w) - 1;
        }
        int uly = this.shewhart.getChart0().getFrame().getY();
        // The box spans tipy - h to tipy, above the anchor. If its top would rise past the top of
        // the first chart's frame, the anchor is pushed below that edge.
        if (y - h < uly) {
            tipy = uly + ShewhartMargins.getDefaultX() + h;
        }
        // Rule 3 is AlphaComposite.SRC_OVER. The previous composite is kept so it can be restored
        // after drawing.
        if (tipOpacity < 1.0d) {
            c = gBack1.getComposite();
            gBack1.setComposite(AlphaComposite.getInstance(3, (float) tipOpacity));
        }
        if (tipBackColor2 != null) {
            gBack1.setPaint(new GradientPaint(tipx, tipy, tipBackColor, tipx + w, tipy - h, tipBackColor2));
        } else {
            gBack1.setColor(tipBackColor);
        }
        gBack1.setStroke(solid);
        gBack1.fillRect(tipx, tipy - h, w, h);
        gBack1.setColor(tipBorderColor);
        gBack1.drawRect(tipx, tipy - h, w, h);
        gBack1.setColor(tipTextColor);
        // A separator adds dy1 to the row position, and its dashed line sits dy2 into that gap.
        // Example: ascent 12 gives dy1 = 6 and dy2 = 4.
        int dy1 = textHeight / 2;
        int dy2 = (dy1 * 2) / 3;
        // The separator scan resumes at the last match instead of at 0. Separators must therefore
        // be in ascending row order, or later ones are skipped.
        int jLast = 0;
        int yy = tipy - h + 1;
        for (int i = 0; i < nLabels; i++) {
            int j = jLast;
            // A dashed separator line goes before each row listed in separators
            while (true) {
                if (j >= nSeparators) {
                    break;
                } else if (i != separators[j]) {
                    j++;
                } else {
                    gBack1.setStroke(dashed);
                    gBack1.drawLine(tipx, yy + dy2, tipx + w, yy + dy2);
                    gBack1.setStroke(solid);
                    yy += dy1;
                    jLast = j;
                    break;
                }
            }
            yy += textHeight;
            if (labels != null && labels[i] != null) {
                gBack1.drawString(labels[i], tipx + 5, yy);
            }
            if (values != null && values[i] != null) {
                // Values are right-aligned 5 pixels inside the right border.
                gBack1.drawString(values[i], (tipx + w) - (valueWidths[i] + 5), yy);
            }
        }
        if (c != null) {
            gBack1.setComposite(c);
        }
        // Buffer 1 now holds the chart plus the tip.
        return this.shewhart.getBackBuffer(1);
    }

    /**
     * Hit test on the bottom edge of the frame, with 5 pixels of vertical tolerance.
     */
    public boolean overXAxis(int x, int y) {
        int ulx = this.frame.ul.x;
        int lrx = this.frame.lr.x;
        int lry = this.frame.lr.y;
        int fuzz = 5;
        // Only the first chart answers, and only while more than one chart is visible.
        if (!isFirst() || this.shewhart.getNVisible() <= 1 || y < lry - fuzz || y > lry + fuzz || x < ulx || x > lrx) {
            return false;
        }
        return true;
    }

    public boolean overLAxis(int x, int y) {
        int ulx = this.frame.ul.x;
        int uly = this.frame.ul.y;
        int lry = this.frame.lr.y;
        int fuzz = 5;
        MarginPlotElement ltmPlot = this.marginPlots == null ? null : this.marginPlots[0];
        boolean ltmDisplay = false;
        // When zoomed, the decision rests on this chart's own left margin plot. Otherwise the
        // component-wide hasLTMPlot(true) decides.
        if (this.shewhart.zoomed()) {
            if (ltmPlot != null && ltmPlot.isLegendOn()) {
                ltmDisplay = true;
            }
        } else {
            ltmDisplay = this.shewhart.hasLTMPlot(true);
        }
        if (!ltmDisplay || x < ulx - fuzz || x > ulx + fuzz || y < uly || y > lry) {
            return false;
        }
        return true;
    }

    public boolean overRAxis(int x, int y) {
        int uly = this.frame.ul.y;
        int lrx = this.frame.lr.x;
        int lry = this.frame.lr.y;
        int fuzz = 5;
        MarginPlotElement rtmPlot = this.marginPlots == null ? null : this.marginPlots[1];
        boolean rtmDisplay = false;
        if (this.shewhart.zoomed()) {
            if (rtmPlot != null && rtmPlot.isLegendOn()) {
                rtmDisplay = true;
            }
        } else {
            rtmDisplay = this.shewhart.hasRTMPlot(true);
        }
        if (!rtmDisplay || x < lrx - fuzz || x > lrx + fuzz || y < uly || y > lry) {
            return false;
        }
        return true;
    }

    /**
     * The horizontal bounds are exclusive, so the margin plot's corner pixels do not count.
     */
    public boolean overLTMXAxis(int x, int y) {
        MarginPlotElement ltmPlot = this.marginPlots == null ? null : this.marginPlots[0];
        boolean ltmDisplay = ltmPlot != null && ltmPlot.isLegendOn();
        if (!ltmDisplay || !isFirst() || this.shewhart.getNVisible() <= 1) {
            return false;
        }
        int ulx = ltmPlot.bbox.ul.x;
        int lrx = ltmPlot.bbox.lr.x;
        int lry = this.frame.lr.y;
        int fuzz = 5;
        if (y < lry - fuzz || y > lry + fuzz || x <= ulx || x >= lrx) {
            return false;
        }
        return true;
    }

    /**
     * Inside the left margin plot's box. Horizontal edges count as inside and vertical edges do
     * not.
     */
    public boolean overLTMPlot(int x, int y) {
        MarginPlotElement ltmPlot = this.marginPlots == null ? null : this.marginPlots[0];
        boolean ltmDisplay = ltmPlot != null && ltmPlot.isLegendOn();
        if (!ltmDisplay) {
            return false;
        }
        int ulx = ltmPlot.bbox.ul.x;
        int uly = ltmPlot.bbox.ul.y;
        int lrx = ltmPlot.bbox.lr.x;
        int lry = ltmPlot.bbox.lr.y;
        int fuzz = 0;
        if (x < ulx - fuzz || x > lrx + fuzz || y <= uly || y >= lry) {
            return false;
        }
        return true;
    }

    public boolean overLTMYAxis(int x, int y) {
        MarginPlotElement ltmPlot = this.marginPlots == null ? null : this.marginPlots[0];
        boolean ltmDisplay = ltmPlot != null && ltmPlot.isLegendOn();
        if (!ltmDisplay) {
            return false;
        }
        int uly = this.frame.ul.y;
        int lrx = ltmPlot.bbox.lr.x;
        int lry = this.frame.lr.y;
        int fuzz = 5;
        if (x < lrx - fuzz || x > lrx + fuzz || y <= uly || y >= lry) {
            return false;
        }
        return true;
    }

    public boolean overRTMPlot(int x, int y) {
        MarginPlotElement rtmPlot = this.marginPlots == null ? null : this.marginPlots[1];
        boolean rtmDisplay = rtmPlot != null && rtmPlot.isLegendOn();
        if (!rtmDisplay) {
            return false;
        }
        int ulx = rtmPlot.bbox.ul.x;
        int uly = rtmPlot.bbox.ul.y;
        int lrx = rtmPlot.bbox.lr.x;
        int lry = rtmPlot.bbox.lr.y;
        int fuzz = 0;
        if (x < ulx - fuzz || x > lrx + fuzz || y <= uly || y >= lry) {
            return false;
        }
        return true;
    }

    public boolean overRTMXAxis(int x, int y) {
        MarginPlotElement rtmPlot = this.marginPlots == null ? null : this.marginPlots[1];
        boolean rtmDisplay = rtmPlot != null && rtmPlot.isLegendOn();
        if (!rtmDisplay || !isFirst() || this.shewhart.getNVisible() <= 1) {
            return false;
        }
        int ulx = rtmPlot.bbox.ul.x;
        int lrx = rtmPlot.bbox.lr.x;
        int lry = this.frame.lr.y;
        int fuzz = 5;
        if (y < lry - fuzz || y > lry + fuzz || x <= ulx || x >= lrx) {
            return false;
        }
        return true;
    }

    public boolean overRTMYAxis(int x, int y) {
        MarginPlotElement rtmPlot = this.marginPlots == null ? null : this.marginPlots[1];
        boolean rtmDisplay = rtmPlot != null && rtmPlot.isLegendOn();
        if (!rtmDisplay) {
            return false;
        }
        int ulx = rtmPlot.bbox.ul.x;
        int uly = this.frame.ul.y;
        int lry = this.frame.lr.y;
        int fuzz = 5;
        if (x < ulx - fuzz || x > ulx + fuzz || y <= uly || y >= lry) {
            return false;
        }
        return true;
    }

    public boolean overBTMPlot(int x, int y) {
        MarginPlotElement btmPlot = this.marginPlots == null ? null : this.marginPlots[3];
        boolean btmDisplay = btmPlot != null && btmPlot.isLegendOn();
        if (!btmDisplay) {
            return false;
        }
        int ulx = btmPlot.bbox.ul.x;
        int uly = btmPlot.bbox.ul.y;
        int lrx = btmPlot.bbox.lr.x;
        int lry = btmPlot.bbox.lr.y;
        int fuzz = 0;
        if (x < ulx - fuzz || x > lrx + fuzz || y <= uly || y >= lry) {
            return false;
        }
        return true;
    }

    public boolean overTPMPlot(int x, int y) {
        MarginPlotElement tpmPlot = this.marginPlots == null ? null : this.marginPlots[2];
        boolean tpmDisplay = tpmPlot != null && tpmPlot.isLegendOn();
        if (!tpmDisplay) {
            return false;
        }
        int ulx = tpmPlot.bbox.ul.x;
        int uly = tpmPlot.bbox.ul.y;
        int lrx = tpmPlot.bbox.lr.x;
        int lry = tpmPlot.bbox.lr.y;
        int fuzz = 0;
        if (x < ulx - fuzz || x > lrx + fuzz || y <= uly || y >= lry) {
            return false;
        }
        return true;
    }

    public boolean overInset(int x, int y) {
        boolean rc = getInset(x, y) != null;
        return rc;
    }

    public boolean isPropertySupported(int id) {
        return handleProperty(id, null, false, true);
    }

    public boolean isPropertyPending(int id) {
        return this.pending == null ? false : this.pending.isPending(id);
    }

    public Object getPropertyValue(int id) {
        return fetchProperty(id);
    }

    public boolean setPropertyValue(int id, Object value) {
        return handleProperty(id, value, false, false);
    }

    public int getNumberPendingProperties() {
        return this.pending == null ? 0 : this.pending.getNumberPending(null);
    }

    public boolean applyPropertyChanges() {
        return applyPropertyChanges(null);
    }

    /**
     * Applies staged changes from the given source: children first, then this chart's own
     * properties.
     */
    public boolean applyPropertyChanges(Object source) {
        if (this.scatter != null) {
            this.scatter.applyPropertyChanges(source);
            this.shewhart.setUpdateLayoutRequired(true);
        }
        if (this.yAxis != null) {
            this.yAxis.applyPropertyChanges(source);
            this.shewhart.setUpdateLayoutRequired(true);
        }
        if (this.insets != null) {
            this.insets.applyPropertyChanges(source);
            this.shewhart.setUpdateLayoutRequired(true);
        }
        if (this.boxes != null) {
            this.boxes.applyPropertyChanges(source);
            this.shewhart.setUpdateLayoutRequired(true);
        }
        if (this.stars != null) {
            this.stars.applyPropertyChanges(source);
            this.shewhart.setUpdateLayoutRequired(true);
        }
        // This overwrites the flags set above. The limits and each margin plot then set the flag
        // in turn, so the last one present decides until it is forced true below.
        this.shewhart.setUpdateLayoutRequired(false);
        if (this.limits != null) {
            this.limits.applyPropertyChanges(source);
            this.shewhart.setUpdateLayoutRequired(this.limits.isUpdateLayoutRequired());
        }
        if (this.marginPlots != null) {
            for (int i = 0; i < this.marginPlots.length; i++) {
                MarginPlotElement mp = this.marginPlots[i];
                if (mp != null) {
                    mp.applyPropertyChanges(source);
                    this.shewhart.setUpdateLayoutRequired(mp.isUpdateLayoutRequired());
                }
            }
        }
        // Whatever the children reported, both a layout update and a buffer update are requested
        // on return.
        applyChartProperties(source);
        this.shewhart.setUpdateLayoutRequired(true);
        this.shewhart.setUpdateBufferRequired(true);
        return true;
    }

    protected void applyChartProperties(Object source) {
        // Requires pending to be non-null. Changes run in stored order, so a later change to the
        // same id wins.
        Vector changes = this.pending.getChangesBySource(source);
        for (int i = 0; i < changes.size(); i++) {
            PropertyEvent event = (PropertyEvent) changes.elementAt(i);
            int key = event.id;
            Object value = event.value;
            // execute = true makes the value take effect instead of being staged again.
            handleProperty(key, value, true, false);
        }
        this.pending.removeChangesBySource(source);
    }

    public void cancelPropertyChanges() {
        cancelPropertyChanges(null);
    }

    protected void cancelPropertyChanges(Object source) {
        if (this.scatter != null) {
            this.scatter.cancelPropertyChanges(source);
        }
        if (this.yAxis != null) {
            this.yAxis.cancelPropertyChanges(source);
        }
        if (this.marginPlots != null) {
            for (int i = 0; i < this.marginPlots.length; i++) {
                MarginPlotElement mp = this.marginPlots[i];
                if (mp != null) {
                    mp.cancelPropertyChanges(source);
                }
            }
        }
        if (this.limits != null) {
            this.limits.cancelPropertyChanges(source);
        }
        if (this.pending != null) {
            this.pending.removeChangesBySource(source);
        }
    }

    public int[] getPendingChanges() {
        return getPendingChanges(null);
    }

    public int[] getPendingChanges(Object source) {
        return this.pending == null ? null : this.pending.getPending(source);
    }

    /**
     * The first supporting element answers, in this order: scatter, limits, stars, boxes, insets,
     * then margin plots. The y axis is not consulted.
     */
    public Object fetchProperty(int id) {
        if (this.scatter != null && this.scatter.isPropertySupported(id)) {
            return this.scatter.getPropertyValue(id);
        }
        if (this.limits != null && this.limits.isPropertySupported(id)) {
            return this.limits.getPropertyValue(id);
        }
        if (this.stars != null && this.stars.isPropertySupported(id)) {
            return this.stars.getPropertyValue(id);
        }
        if (this.boxes != null && this.boxes.isPropertySupported(id)) {
            return this.boxes.getPropertyValue(id);
        }
        if (this.insets != null && this.insets.isPropertySupported(id)) {
            return this.insets.getPropertyValue(id);
        }
        if (this.marginPlots != null) {
            for (int i = 0; i < this.marginPlots.length; i++) {
                MarginPlotElement mp = this.marginPlots[i];
                if (mp != null && mp.isPropertySupported(id)) {
                    return mp.getPropertyValue(id);
                }
            }
        }
        Object out = null;
        // A staged value is reported before the current one, so reads show what
        // applyPropertyChanges will set.
        if (isPropertyPending(id)) {
            return this.pending.getValueById(id);
        }
        switch (id) {
            case 95000:
                // 95000 is the join type, returned as an Integer.
                out = new Integer(this.joinType);
                break;
        }
        return out;
    }

    /**
     * With verify, reports support without changing anything. With execute, applies the value now.
     * Otherwise values for this chart's own ids go into pending.
     */
    public boolean handleProperty(int id, Object valueIn, boolean execute, boolean verify) {
        // Until pending exists, only executed changes are accepted, and even support queries
        // return false.
        if (!execute && this.pending == null) {
            return false;
        }
        // Accepts either a raw value or a PropertyEvent carrying one.
        Object value = (valueIn == null || !(valueIn instanceof PropertyEvent)) ? valueIn : ((PropertyEvent) valueIn).value;
        // Without verify, every supporting element receives the value, not just the first. The y
        // axis is the exception: it ends the call.
        if (this.scatter != null && this.scatter.isPropertySupported(id)) {
            if (verify) {
                return true;
            }
            this.scatter.setPropertyValue(id, value);
        }
        if (this.insets != null && this.insets.isPropertySupported(id)) {
            if (verify) {
                return true;
            }
            this.insets.setPropertyValue(id, value);
        }
        if (this.limits != null && this.limits.isPropertySupported(id)) {
            if (verify) {
                return true;
            }
            this.limits.setPropertyValue(id, value);
        }
        if (this.stars != null && this.stars.isPropertySupported(id)) {
            if (verify) {
                return true;
            }
            this.stars.setPropertyValue(id, value);
        }
        if (this.boxes != null && this.boxes.isPropertySupported(id)) {
            if (verify) {
                return true;
            }
            this.boxes.setPropertyValue(id, value);
        }
        if (this.marginPlots != null) {
            for (int i = 0; i < this.marginPlots.length; i++) {
                MarginPlotElement mp = this.marginPlots[i];
                if (mp != null && mp.isPropertySupported(id)) {
                    if (verify) {
                        return true;
                    }
                    mp.setPropertyValue(id, value);
                }
            }
        }
        if (this.yAxis != null && this.yAxis.isPropertySupported(id)) {
            if (verify) {
                return true;
            }
            this.yAxis.setPropertyValue(id, value);
            return true;
        }
        boolean store = false;
        switch (id) {
            case 95000:
                if (verify) {
                    return true;
                }
                // The join type changes immediately only when executing. Otherwise it waits in
                // pending for applyChartProperties.
                if (execute) {
                    setJoinType(value);
                    break;
                } else {
                    store = true;
                    break;
                }
        }
        if (store) {
            this.pending.store(id, value);
        }
        return true;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public boolean getDisplay() {
        return !this.hidden;
    }

    public void setDisplay(boolean display) {
        this.hidden = !display;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public boolean isFirst() {
        return this.first;
    }

    public boolean isLast() {
        return this.last;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean hasInsets() {
        return this.insets != null;
    }

    public InsetElementArray getInsets() {
        return this.insets;
    }

    public boolean hasStars() {
        return this.stars != null;
    }

    public boolean isStarChart() {
        return this.stars != null;
    }

    public boolean hasStarsOn() {
        if (!hasStars()) {
            return false;
        }
        // Stars of type 6 count as off, although hasStars still returns true.
        if (this.stars.starType == 6) {
            return false;
        }
        return true;
    }

    public StarElementArray getStars() {
        return this.stars;
    }

    public boolean hasBoxes() {
        return this.boxes != null;
    }

    public boolean isBoxChart() {
        return this.boxes != null;
    }

    public BoxElementArray getBoxes() {
        return this.boxes;
    }

    public int getChartType() {
        return this.chartType;
    }

    /**
     * Slots 0 to 3 of marginPlots hold the left, right, top and bottom margin plots. These
     * accessors need the array allocated with at least four entries.
     */
    public boolean hasLTMPlot() {
        return this.marginPlots[0] != null;
    }

    public MarginPlotElement getLTMPlot() {
        return this.marginPlots[0];
    }

    public void setLTMPlot(MarginPlotElement plot) {
        this.marginPlots[0] = plot;
    }

    public boolean hasRTMPlot() {
        return this.marginPlots[1] != null;
    }

    public MarginPlotElement getRTMPlot() {
        return this.marginPlots[1];
    }

    public void setRTMPlot(MarginPlotElement plot) {
        this.marginPlots[1] = plot;
    }

    public boolean hasTPMPlot() {
        return this.marginPlots[2] != null;
    }

    public MarginPlotElement getTPMPlot() {
        return this.marginPlots[2];
    }

    public void setTPMPlot(MarginPlotElement plot) {
        this.marginPlots[2] = plot;
    }

    public boolean hasBTMPlot() {
        return this.marginPlots[3] != null;
    }

    public MarginPlotElement getBTMPlot() {
        return this.marginPlots[3];
    }

    public void setBTMPlot(MarginPlotElement plot) {
        this.marginPlots[3] = plot;
    }

    public boolean hasTPMInset() {
        MarginPlotElement mp = this.marginPlots[2];
        // Only a plot of type 3 carries a table to report as an inset.
        if (mp == null || mp.plotType != 3) {
            return false;
        }
        return true;
    }

    public InsetElement getTPMInset() {
        MarginPlotElement mp = this.marginPlots[2];
        if (mp == null || mp.plotType != 3) {
            return null;
        }
        return mp.table;
    }

    public void setTPMInset(MarginPlotElement plot) {
        // Any other plot type clears the slot. plot must not be null.
        this.marginPlots[2] = plot.plotType == 3 ? plot : null;
    }

    public boolean hasBTMInset() {
        MarginPlotElement mp = this.marginPlots[3];
        if (mp == null || mp.plotType != 3) {
            return false;
        }
        return true;
    }

    public InsetElement getBTMInset() {
        MarginPlotElement mp = this.marginPlots[3];
        if (mp == null || mp.plotType != 3) {
            return null;
        }
        return mp.table;
    }

    public void setBTMInset(MarginPlotElement plot) {
        this.marginPlots[3] = plot.plotType == 3 ? plot : null;
    }

    public Axes getYAxis() {
        return this.yAxis;
    }

    public ShewhartScatter getScatter() {
        return this.scatter;
    }

    public ControlLimitsElement getLimits() {
        return this.limits;
    }

    public void setBlocks(BlockLegendElement blocks) {
        this.blocks = blocks;
    }

    public void setPhase(BlockLegendElement phase) {
        this.phase = phase;
    }

    public void setSBar(ZoomScrollBarLayout sBar) {
        this.sBar = sBar;
    }
}
