package com.ralnoro.analytics.qc.graphics;

import com.ralnoro.analytics.qc.graphics.interfaces.ShewhartOverlayInterface;
import com.ralnoro.analytics.qc.graphics.shewhart.BlockLegendElement;
import com.ralnoro.analytics.qc.graphics.shewhart.BoxElementArray;
import com.ralnoro.analytics.qc.graphics.shewhart.ControlLimitsElement;
import com.ralnoro.analytics.qc.graphics.shewhart.InsetElement;
import com.ralnoro.analytics.qc.graphics.shewhart.InsetElementArray;
import com.ralnoro.analytics.qc.graphics.shewhart.MarginPlotElement;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartAxes;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartChart;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartLegend;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartMargins;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartScatter;
import com.ralnoro.analytics.qc.graphics.shewhart.StarElementArray;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellItemInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.GridCompInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeInterface;
import com.ralnoro.graphics.silk.SILKComponent;
import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.event.ViewportListenerInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.URLSourceInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.AxisZoomPanHandler;
import com.ralnoro.graphics.silk.util.Footnote;
import com.ralnoro.graphics.silk.util.Title;
import com.ralnoro.text.SASFormat;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.util.Vector;

public class ShewhartComponent extends SILKComponent 
  implements ShewhartOverlayInterface, 
             ActionListener,
             PropertyInterface, PropertyChangeListener,
             TransformInterface, TextListenerInterface,
             DataRangeInterface,
             CellItemInterface,
             MarginInterface, MarginChangeInterface,
             GridCompInterface, 
             RangeChangeInterface,
             ViewportInterface, ViewportListenerInterface,
             URLSourceInterface {
   
  
  /* for debugging */
  protected boolean debugPrinting;	/* debugging printing */
  
  /* layout and buffer booleans */
  protected boolean updateBuffer;
  /**
   * Flags read and cleared through the update required accessors at the end of the class.
   */
  protected boolean updateData;
  protected boolean updateLayout;
  protected boolean updateGraph;
  protected boolean newData;	/* new data to process */
  
  /* Buffers */
  protected Graphics2D[] gBack;
  /**
   * Parallel to gBack: each image is drawn through the graphics context at the same index.
   */
  protected Image backBuffer[];
  
  /* Background image and colors */
  protected GradientPaint gp;
  protected Image backImage;
  protected Image gpBackImage;
  protected Image scaledBackImage;
  protected Color backColor;
  protected Color backColor2;
  /**
   * An alpha value for the background image; at 1.0 or above the image is drawn opaque.
   */
  protected double imageBlend;
  protected int imageFitStyle;
  protected boolean createBackBuffer;
  
  /* charts and axes */
  protected int nCharts;
  protected int nSubgrp;
  protected ShewhartChart charts[];
  protected ShewhartAxes xAxis;	
  protected BlockLegendElement blocks;
  protected BlockLegendElement phase;
  
  /* legends */
  protected ShewhartLegend symbolLegend;
  protected ShewhartLegend fillLegend;
  protected ShewhartLegend outlineLegend;
  protected ShewhartLegend overlayLegend;
  protected ShewhartLegend subgrpNLegend;
  protected ShewhartLegend parmLegend;
  protected ShewhartLegend hiddenLegend;
  protected ShewhartLegend clipLegend;
  protected ShewhartLegend pageLegend;
  protected ShewhartLegend phaseMeanLegend;
  protected ShewhartLegend starLegend;
  
  /* margins */
  protected MarginPlotElement marginPlots[];
  
  public boolean symbolLegendOn;
  public boolean fillLegendOn;
  public boolean outlineLegendOn;
  public boolean overlayLegendOn;
  public boolean subgrpNLegendOn;
  public boolean parmLegendOn;
  public boolean hiddenLegendOn;
  public boolean clipLegendOn;
  public boolean pageLegendOn;
  public boolean phaseMeanLegendOn;
  public boolean starLegendOn;
  
  /* axis zoom and pan */
  protected AxisZoomPanHandler xAxisZoomHandler = null;
  protected boolean mouseOnXAxis = false;
  
  
  /* miscellaneous */
  protected boolean basicView;			/* plain graphics style */
  protected boolean callShowTip;
  protected int tipX, tipY;
  
  /* Roles */
  protected Object subgrpVar;
  protected Object subgrpTipVar;
  protected Object discreteVar;
  protected Object indexVar;
  protected Object symbolVar;
  protected Object symbolIndexVar;
  protected Object legendHTMLVar;

    /**
     * A legend counts only when its object exists and its display flag is on.
     */
    public boolean hasLegend() {
        if (fillLegend != null && fillLegendOn) {
            return true;
        } else if (outlineLegend != null && outlineLegendOn) {
            return true;
        } else if (starLegend != null && starLegendOn) {
            return true;
        } else if (symbolLegend != null && symbolLegendOn) {
            return true;        
        } else if (overlayLegend != null && overlayLegendOn) {
            return true;
        } else if (parmLegend != null && parmLegendOn) {
            return true;
        } else if (subgrpNLegend != null && subgrpNLegendOn) {
            return true;
        } else if (hiddenLegend != null && hiddenLegendOn) {
            return true;
        } else if (clipLegend != null && clipLegendOn) {
            return true;
        } else if (pageLegend != null && pageLegendOn) {
            return true;
        } else if (phaseMeanLegend != null && phaseMeanLegendOn) {
            return true;
        }
        return false;
    }
    
    /**
     * Only the first five title lines, indices 0 to 4, are checked.
     */
    public boolean hasTitle() {
        Title titles = graphLayout.getTitle();
        if (titles != null && titles.isVisible()) {
            // titles are visible
            int i;
            for (i=0; i<5; i++) {
                if (titles.getText(i).isVisible()) {
                    return true;
                }
            }
        }        
        return false;
    }
        
    /**
     * Only the first five footnote lines, indices 0 to 4, are checked.
     */
    public boolean hasFootnote() {
        Footnote footnotes = graphLayout.getFootnote();
        if (footnotes != null && footnotes.isVisible()) {
            // footnotes are visible
            int i;
            for (i=0; i<5; i++) {
                if (footnotes.getText(i).isVisible()) {
                    return true;
                }
            }        
        }
        
        return false;
    }
    
    public boolean hasCharts() {
        return (charts != null && nCharts != 0);
    }

    public boolean hasBlockLegend() {
        return (blocks != null);
    }
    
    public boolean hasPhaseLegend() {
        return (phase != null);
    }
    
    public int getBlockOffset(){
        int offset = 0;
        if( (hasBlockLegend() && blocks.isLegendOn()) || 
            (hasPhaseLegend() && phase.isLegendOn()) ) {
            offset = ShewhartMargins.getBlockX();
        }
        offset = (!hasBlockLegend() && !hasPhaseLegend() ) ? 0 : getBlockX();
        return  getBlockX();
    }
    public int getBlockX(){
        int offset = ShewhartMargins.getBlockX();
        return offset;
    }
    /**
     * Every chart is treated as having control limits.
     */
    public boolean hasControlLimits() {
        return true;
    }
    
    public boolean hasInset() {
        boolean rc = false;
        for (int iChart = 0; iChart < nCharts; iChart++) {
            ShewhartChart chart = (ShewhartChart)charts[iChart];
            if (chart.hasInsets()) {
                rc = true;
                break;
            }
        }
        return rc;
    }
    
    public boolean hasStar() {
        boolean rc = false;
        for (int iChart=0; iChart < nCharts; iChart++) {
            ShewhartChart chart = (ShewhartChart)charts[iChart];
            if (chart.isStarChart()) {
                rc = true;
                break;
            }
        }
        return rc;
    }
    
    public boolean hasStarsOn() {
        boolean rc = false;
        for (int iChart=0; iChart < nCharts; iChart++) {
            ShewhartChart chart = (ShewhartChart)charts[iChart];
            if (chart.hasStarsOn()) {
                rc = true;
                break;
            }
        }
        return rc;
    }
    
    public boolean hasBox() {
        boolean rc = false;
        for (int iChart=0; iChart < nCharts; iChart++) {
            ShewhartChart chart = (ShewhartChart)charts[iChart];
            if (chart.isBoxChart()) {
                rc = true;
                break;
            }
        }
        return rc;
    }
    
    /**
     * The search stops at the first chart that has either margin plot, and on that chart the left
     * plot is checked before the right one. With testDisplay, the result is that plot's legend
     * state, not whether the plot exists.
     */
    public boolean hasMarginPlot(boolean testDisplay) {
        boolean rc = false;
        for (int iChart=0; iChart < nCharts; iChart++) {
            ShewhartChart chart = (ShewhartChart)charts[iChart];
            if (chart.hasLTMPlot()) {
                rc = (testDisplay) ? chart.getLTMPlot().isLegendOn() : true;
                break;
            } else if (chart.hasRTMPlot()) {
                rc = (testDisplay) ? chart.getRTMPlot().isLegendOn() : true;
                break;
            }
        }
        return rc;
    }
    
    public boolean hasLTMPlot(boolean testDisplay) {
        boolean rc = false;
        for (int iChart=0; iChart < nCharts; iChart++) {
            ShewhartChart chart = (ShewhartChart)charts[iChart];
            if (chart.hasLTMPlot()) {
                rc = (testDisplay) ? chart.getLTMPlot().isLegendOn() : true;
                break;
            }
        }
        return rc;
    }
    
    public boolean hasRTMPlot(boolean testDisplay) {
        boolean rc = false;
        for (int iChart=0; iChart < nCharts; iChart++) {
            ShewhartChart chart = (ShewhartChart)charts[iChart];
            if (chart.hasRTMPlot()) {
                rc = (testDisplay) ? chart.getRTMPlot().isLegendOn() : true;
                break;
            }
        }
        return rc;
    }
 
    /* plot type 3 is a table inset */
    public boolean hasTPMInset(boolean testDisplay) {
        // Slot 2 of marginPlots is the one read as the TPM plot and slot 3 as the BTM plot, so the
        // array needs at least four entries. Only plot type 3 carries a table.
        MarginPlotElement mp = marginPlots[2];
        if (mp != null && mp.plotType == 3) {
            return true;
        } else {
            return false;
        }
    }
    
    public InsetElement getTPMInset() {
        MarginPlotElement mp = marginPlots[2];
        if (mp != null && mp.plotType == 3) {
            return mp.table;
        } else {
            return null;
        }
    }
    
    public MarginPlotElement getTPMPlot() {
        return marginPlots[2];
    }
    
    public boolean hasBTMInset(boolean testDisplay) {
        MarginPlotElement mp = marginPlots[3];
        if (mp != null && mp.plotType == 3) {
            return true;
        } else {
            return false;
        }
    }

    public InsetElement getBTMInset() {
        MarginPlotElement mp = marginPlots[3];
        if (mp != null && mp.plotType == 3) {
            return mp.table;
        } else {
            return null;
        }
    }

    public MarginPlotElement getBTMPlot() {
        return marginPlots[3];
    }

    /**
     * Dimension 1 is the shared x axis and dimension 2 is the y axis of the first chart only. When
     * charts is non-null it must hold at least one chart.
     */
    public com.ralnoro.graphics.silk.util.Axes getAxis(byte dim) {
        
        if (charts == null) {
            return null;
        }
        switch (dim) {
            case 1:
                return xAxis;
            case 2:
                int iChart = 0;
                ShewhartChart chart =(ShewhartChart)charts[iChart];
                return chart.getYAxis();
            default:
                return null;
        }
    }
 
    /**
     * Like the other single-chart getters below, only the first chart is consulted.
     */
    public ShewhartScatter getScatter() {
        if (charts == null) {
            return null;
        }
        int iChart = 0;
        ShewhartChart chart =(ShewhartChart)charts[iChart];
        ShewhartScatter scatter = chart.getScatter();
        return scatter;
    }
    
    public ShewhartChart[] getCharts() {
        return charts;
    }

    public ControlLimitsElement getControlLimits() {
        if (charts == null) {
            return null;
        }
        int iChart = 0;
        ShewhartChart chart =(ShewhartChart)charts[iChart];
        return chart.getLimits();
    }
    
    public BlockLegendElement getBlockLegend() {
        return blocks;
    }
    
    public BlockLegendElement getPhaseLegend() {
        return phase;
    }
    
    /**
     * Returns the insets of the first chart that has any, or null.
     */
    public InsetElementArray getInsetTable() {
        
        if (charts == null) {
            return null;
        }
        InsetElementArray inset = null;
        for (int iChart = 0; iChart < nCharts; iChart++) {
            ShewhartChart chart = (ShewhartChart)charts[iChart];
            if (chart.hasInsets()) {
                inset = chart.getInsets();
                break;
            }
        }
        return inset;
    }
        
    /**
     * Returns an empty Vector rather than null when there are no charts.
     */
    public Vector getInsetTables() {
        
        Vector list = new Vector();
        
        if (charts == null) {
            return list;
        }
        
        for (int iChart = 0; iChart < nCharts; iChart++) {
            ShewhartChart chart = (ShewhartChart)charts[iChart];
            if (chart.hasInsets()) {
                list.add(chart.getInsets());
            }
        }
        return list;
    }
    
    public StarElementArray getStars() {
        
        if (charts == null) {
            return null;
        }
        int iChart = 0;
        ShewhartChart chart =(ShewhartChart)charts[iChart];
        return chart.getStars();
    }
    
    public BoxElementArray getBoxes() {
        
        if (charts == null) {
            return null;
        }
        int iChart = 0;
        ShewhartChart chart =(ShewhartChart)charts[iChart];
        return chart.getBoxes();
    }
    
    /**
     * The two entries are the first chart's left and right margin plots, and either of them may be
     * null.
     */
    public MarginPlotElement[] getMarginPlots() {
        
        if (charts == null) {
            return null;
        }
        int iChart = 0;
        ShewhartChart chart =(ShewhartChart)charts[iChart];
        MarginPlotElement[] plots = new MarginPlotElement[] {
            chart.getLTMPlot(), 
            chart.getRTMPlot()
        };
        return plots;
    }
    
    /* type 1 is the left margin plot, type 2 the right one */
    public MarginPlotElement getMarginPlot(int type) {
        
        if (charts == null) {
            return null;
        }
        MarginPlotElement mp = null;
        if (type == 1) {
            for (int iChart = 0; iChart < nCharts; iChart++) {
                ShewhartChart chart = (ShewhartChart)charts[iChart];
                if (chart.hasLTMPlot()) {
                    mp = chart.getLTMPlot();
                    break;
                }
            }
        } else if (type == 2) {
            for (int iChart = 0; iChart < nCharts; iChart++) {
                ShewhartChart chart = (ShewhartChart)charts[iChart];
                if (chart.hasRTMPlot()) {
                    mp = chart.getRTMPlot();
                    break;
                }
            }    
        }
        return mp;
    }
 
    /**
     * Links the given element to this component's transform, data filter, subgroup variable, x
     * axis and style. The subgroup variable should already be set, since it is read at this point.
     */
    public void setBlockLegend(BlockLegendElement blocks) {
        blocks.setTransformObject(this);
        blocks.setShewhartChart(this);
        blocks.setDataSource(dataFilter, true);
        blocks.setRole(subgrpVar, "Subgroup");
        blocks.setAxis(this.xAxis, 1);
        blocks.setStyle(style);
    }

    /**
     * Requires a block legend to exist; blocks is not checked for null.
     */
    public void setBlockLegend(boolean on) {
        blocks.setDisplay(on);
    }

    public void setPhaseLegend(BlockLegendElement phase) {
        phase.setTransformObject(this);
        phase.setShewhartChart(this);
        phase.setDataSource(dataFilter, true);
        phase.setRole(subgrpVar, "Subgroup");
        phase.setAxis(this.xAxis, 1);
        phase.setStyle(style);
    }

    public void setPhaseLegend(boolean on) {
        phase.setDisplay(on);
    }
    
    public void setBasic(boolean basic) {
        basicView = basic;
    }
        
    /**
     * The range of the last chart that is not hidden wins. With no charts, or with all charts
     * hidden, the inverted sentinel {MAX_VALUE, -MAX_VALUE} is returned.
     */
    public double[] getRangeX(int igrp, boolean screen) {
        double[] d = {Double.MAX_VALUE, -Double.MAX_VALUE};
        for (int iChart = 0; iChart < nCharts; iChart++) {
            ShewhartChart chart = (ShewhartChart)charts[iChart];
            if (!chart.isHidden()) {
                d = chart.getRangeX(igrp, screen);
            }
        }
        return d;
    }
    
    public double[] getRangeY(int igrp, boolean screen) {
        double[] d = {Double.MAX_VALUE, -Double.MAX_VALUE};
        for (int iChart = 0; iChart < nCharts; iChart++) {
            ShewhartChart chart = (ShewhartChart)charts[iChart];
            if (!chart.isHidden()) {
                d = chart.getRangeY(igrp, screen);
            }
        }
        return d;
    }
    
    @Override
    public boolean addRole(Object variableId, Object role) {

        // Only String roles for variables that the data filter accepts are recorded; in every
        // other case nothing changes and false is returned.
        if (role != null && role instanceof String) {
            boolean valid = dataFilter.verifyVariable(variableId);
            if (!valid) {
                return false;
            }
            super.addRole(variableId, role);
            return true;
        }
        return false;
    }
    
    /**
     * The role must be a non-null String; any other value fails the cast or the comparisons below.
     * The base class records the role first, and only then is it passed on to the block and phase
     * legends.
     */
    @Override
    public boolean setRole(Object variableId, Object role) {
        super.setRole(variableId, role);
        String s = (String) role;
        if (blocks != null) {
            blocks.addRole(variableId, role);
        }
        if (phase != null) {
            phase.addRole(variableId, role);
        }
        if (s.equalsIgnoreCase("SUBGROUP") || s.equalsIgnoreCase("CATEGORY") ||
            s.equalsIgnoreCase("INDEPENDENT") || s.equalsIgnoreCase("INDEX") ||
            s.equalsIgnoreCase("DISCRETE")) {

            /* plot positioning variables */
            if (!s.equalsIgnoreCase("INDEX")) {
                subgrpTipVar = variableId;
            }
            subgrpVar = variableId;
            // The subgroup count is the observation count of the newest positioning variable, so a
            // later positioning role overrides an earlier one.
            nSubgrp = dataFilter.getNumberObservations(subgrpVar);
            if (s.equalsIgnoreCase("INDEX")) {
                subgrpVar = variableId;
                indexVar = variableId;
            }
            if (s.equalsIgnoreCase("DISCRETE")) {
                discreteVar = variableId;
            }
            if (xAxis != null) {
                xAxis.setRole(variableId, "Category");                
                Object varDesc = dataFilter.getVariableDescription(variableId);
                xAxis.setLabel(varDesc);
                SASFormat fmt = (SASFormat)dataFilter.getFormat(variableId, SASFormat.class);
                if (fmt != null) {
                    xAxis.setFormat(fmt);
                    xAxis.setValues(fmt);
                }
            }

        }
        else if (s.equalsIgnoreCase("URL")) {
            legendHTMLVar = variableId;
        }
        else if (s.equalsIgnoreCase("SYMBOL")) {
            symbolVar = variableId;
        }
        else if (s.equalsIgnoreCase("SYMBOLINDEX")) {
            symbolIndexVar = variableId;
        }
        // Every role change marks the data as new, including roles not recognised above.
        newData = true;
        return true;
        
    }
    
    /* convenience method to get the Graphics of an image (or of this
     * component when the image is null) and type-cast it to Graphics2D
     */
    protected Graphics2D getGraphics2D(Image source) {
        Graphics g = null;
        if (source == null) {
            g = this.getGraphics();
        } else {
            g = source.getGraphics();
        }
        if (g instanceof Graphics2D) {
            return (Graphics2D)g;
        }
        if (g != null) {
            g.dispose();
        }
        return null;
    }
    
    /**
     * Returns null until the component has a positive width and height.
     */
    protected Image createImage() {
        if (compWidth > 0 && compHeight > 0) {
            return createImage(compWidth, compHeight);
        }
        return null;
    }
    
    public void setBackBuffer(Image inBuffer[], Graphics2D[] inBack) {

        // Buffers handed in from outside are copied by reference into the existing arrays; each
        // input must be no longer than the matching field array.
        createBackBuffer = false;

        int i;
        for (i=0; i<inBuffer.length; i++) {
            backBuffer[i] = inBuffer[i];
        }

        for (i=0; i<inBack.length; i++) {
            gBack[i] = inBack[i];
        }

    }
        
    protected void createBackBuffer() {

        if (backBuffer == null || gBack == null) {
            return;
        }

        // The old graphics contexts are disposed before the buffers are replaced, so their native
        // resources are released and no drawing goes to a discarded image.
        int i;
        if (gBack != null) {
            for (i=0; i<gBack.length; i++) {
                if (gBack[i] != null) {
                    gBack[i].dispose();
                }
            }
        }
        // Each entry of gBack is paired with the backBuffer entry of the same index, so gBack must
        // be at least as long as backBuffer. When the component has no size yet, createImage()
        // returns null and both entries stay null.
        for (i=0; i<backBuffer.length; i++) {
            backBuffer[i] = createImage();
            gBack[i] = getGraphics2D(backBuffer[i]);
        }

        // The gradient image depends on the component size, so it is rebuilt from the saved
        // colours after every buffer resize.
        if (gp != null) {
            setGradientBackground(gp.getColor1(), gp.getColor2(), null);
        }

        // The new buffers are blank, so the next paint has to redraw them.
        updateBuffer = true;
    }
    
    @Override
    public Color getBackground() {
        return backColor;
    }

    /**
     * A solid colour discards any gradient and its cached image. A null colour leaves this
     * component's state unchanged but is still passed to the superclass.
     */
    @Override
    public void setBackground(Color c) {
        if (c != null) {
            gp = null;
            gpBackImage = null;
            backColor = c;
            backColor2 = null;
            synchronized(this) {
                updateBuffer = true;
            }
        }
        super.setBackground(c);
    }

    protected void eraseBackground(Graphics g) {
        Composite c = null;
        Graphics2D g2 = null;
        if (g == null) {
            return;
        }
        if (g instanceof Graphics2D) {
            g2 = (Graphics2D)g;
        }
        if (gpBackImage != null) {
            g.drawImage(gpBackImage, 0, 0, this);
        } else {
            g.setColor(backColor);
            g.fillRect(0,0,compWidth, compHeight);
        }
        // Only the background image is blended: the gradient image or solid colour above is drawn
        // at full opacity first, so a blend below 1.0 lets that base show through the picture. The
        // old composite is saved here and restored at the end, so later drawing on this context is
        // not left translucent.
        if (g2 != null && imageBlend < 1.0) {
            c = g2.getComposite();
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)imageBlend));
        }
        if (backImage != null) {
            int ix, iy, w, h;
            // Fit styles: 0 stretched, 1 tiled, 2 centered, 4 top center, 5 bottom right, 6 top
            // left, 7 bottom left. Style 3 and any other value draw no image at all.
            switch(imageFitStyle) {
                // Only a scaledBackImage already prepared elsewhere is drawn; backImage itself is
                // never scaled here.
                case 0:
                    /* stretched */
                    if (scaledBackImage != null) {
                        g.drawImage(scaledBackImage, 0, 0, this);
                    }
                    break;
                case 1:
                    /* tiled */
                    w = backImage.getWidth(this);
                    h = backImage.getHeight(this);
                    // The size guard keeps the tiling loops from stepping by zero; AWT reports -1
                    // for an image whose size is not yet known, and a zero or negative step would
                    // never reach the component edge.
                    if (w > 0 && h > 0) {
                        for (iy = 0; iy < compHeight; iy += h) {
                            for (ix = 0; ix < compWidth; ix += w) {
                                g.drawImage(backImage, ix, iy, this);
                            }
                        }
                    }
                    break;
                case 2:
                case 4:
                case 5:
                case 6:
                case 7:
                    h = backImage.getHeight(this);
                    w = backImage.getWidth(this);
                    if (imageFitStyle == 4) {
                        /* top center */
                        ix = 0;
                        if (w > 0) {
                            ix = (compWidth - w)/2;
                        }
                        iy = 0;
                    }
                    else if (imageFitStyle == 6) {
                        /* top left */
                        ix = 0;
                        iy = 0;
                    }
                    else if (imageFitStyle == 5) {
                        /* bottom right */
                        iy = 0;
                        if (h > 0) {
                            iy = compHeight - h;
                        }
                        ix = 0;
                        if (w > 0) {
                            ix = compWidth - w;
                        }
                    }
                    else if (imageFitStyle == 7) {
                        /* bottom left */
                        iy = 0;
                        if (h > 0) {
                            iy = compHeight - h;
                        }
                        ix = 0;
                    }
                    else {
                        /* centered */
                        ix = 0;
                        if (w > 0) {
                            ix = (compWidth - w)/2;
                        }
                        iy = 0;
                        if (h > 0) {
                            iy = (compHeight - h)/2;
                        }
                    }
                    g.drawImage(backImage, ix, iy, this);
                    break;
                default:
                    break;
            }
        }
        if (c != null && g2 != null) {
            g2.setComposite(c);
        }
    }
    
    /*******************************************************************************************************************************/
    /*                                           paintComponent                                                                    */
    /*******************************************************************************************************************************/
    @Override
    public void paintComponent(Graphics g) {
        // The first buffer is shown by default. A tip request replaces it with the image that
        // showTip returns, and a null image means nothing is blitted.
        Image img = backBuffer[0];
        if (debugPrinting) {
            System.out.println("PaintComponent: enter");
        }
        // The graph is redrawn only when the buffer is marked stale or no back buffer is in use;
        // otherwise the last buffered image is reused as is.
        if (updateBuffer || !isUsingBackBuffer()) {
            draw(g);
        }
        if (callShowTip) {
            img = showTip(tipX, tipY);
        }
        if (img != null) {
            final int compX = 0;
            final int compY = 0;
            g.drawImage(img, compX, compY, this);
        }
        
        if (img != backBuffer[1]) {
            /* do nothing right now */
        }
        
        /* zoom pan overlays */
        if (xAxisZoomHandler != null && xAxisZoomHandler.isZoomPanEnabled()) {
            if (mouseOnXAxis) {
                xAxisZoomHandler.drawZoomPanIndicator(g);
            }
            xAxisZoomHandler.drawViewportIndicator(g);
        }
        if (silkAnno != null) {
            silkAnno.draw((Graphics2D)g);
        }

        
        if (debugPrinting) {
            System.out.println("PaintComponent: return");
        }
    }
    
    @Override
    public boolean isUpdateDataRequired() {
        return updateData;
    }
    @Override
    public boolean isUpdateLayoutRequired() {
        return updateLayout;
    }
    @Override
    public boolean isUpdateGraphRequired() {
        return updateGraph;
    }
    
    /* set layout/data required "events" */
    
    @Override
    public void setUpdateDataRequired(boolean value) {
        updateData = value;
    }
    @Override
    public void setUpdateLayoutRequired(boolean value) {
        updateLayout = value;
    }
    @Override
    public void setUpdateGraphRequired(boolean value) {
        updateGraph = value;
    }

}
