package com.ralnoro.analytics.qc.graphics.shewhart;

import com.ralnoro.analytics.qc.graphics.ShewhartComponent;
import com.ralnoro.analytics.qc.graphics.info.BlockInfo;
import com.ralnoro.analytics.qc.graphics.info.IndexInfo;
import com.ralnoro.analytics.qc.graphics.info.PhaseInfo;
import com.ralnoro.analytics.qc.graphics.interfaces.ShewhartOverlayInterface;
import com.ralnoro.graphics.silk.data.SGDataFilter;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.xml.parsers.ParserUtils;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.FillStyleElement;
import com.ralnoro.graphics.styles.LineStyleElement;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.TextStyleElement;
import com.ralnoro.graphics.util.PropertyEvent;
import com.ralnoro.graphics.util.PropertyList;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.text.AttributedString;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPopupMenu;

import org.w3c.dom.Element;

/**
 * A shewhart component for displaying variable labels for subgrouping (block)
 * variables and phase variables. Block entries can be highlighted and reordered
 * by mouse drag and drop.
 */
public class BlockLegendElement implements ShewhartOverlayInterface, PropertyInterface {

    // type - 1=block, 2=phase
    public static final int TYPE_BLOCK = 1;
    public static final int TYPE_PHASE = 2;

    // block legend position:
    public static final int LEGEND_ABOVE = 1;
    public static final int LEGEND_MAX = 2; // inside the axes, at the top
    public static final int LEGEND_MIN = 3; // inside the axes, at the bottom
    public static final int LEGEND_BELOW = 4;
    public static final int LEGEND_BOX = 5;

    // label direction:
    public static final int LABEL_NONE = 0;
    public static final int LABEL_ABOVE = 1;
    public static final int LABEL_LEFT = 2;
    public static final int LABEL_RIGHT = 3;

    /** Label justification - left justify (default) */
    public static final int JUST_LEFT = 1;
    /** Label justification - center justify */
    public static final int JUST_CENTER = 2;

    // Phase box connector - none, box, mean
    public static final int PHASE_CONNECT_NONE = 0;
    public static final int PHASE_CONNECT_BOX = 1;
    public static final int PHASE_CONNECT_MEAN = 2;

    // Block label fitting - scaled font, truncated (clipped)
    public static final int BLTSCALED = 1;
    public static final int BLTTRUNCATED = 2;

    protected boolean debug;

    /** parent Shewhart chart reference */
    protected ShewhartComponent shewhart;
    protected ShewhartChart chart;

    /** Legend type - Block or Phase - see TYPE_ values */
    protected int type;

    /** subgroup indexing variable */
    protected Object subgrpVar = null;

    /** process variable */
    protected Object processVar = null;

    /** ordered Vector of Variables (legend ordering) */
    protected Vector blocks;

    /** ordered array of phase indices */
    protected ShewhartIndex[] indices;

    /** number of indices total/visible */
    protected int nIndices;

    /** number of stacked tracks (up to 3) per block entry, values, limits etc. */
    protected int nIndexTracks;

    /** list of reference line subgroup locations */
    protected int[] refList;

    /** local index levels (per reference list) for determining background shading */
    protected int[] refListLevels;

    /** shewhart number of subgroup rows */
    protected int nobs = 0;

    /** total number of subgroup (blocking) variables */
    protected int nBlock = 0;

    /** number of subgroup (blocking) variables to display */
    protected int nDisplay = 0;

    /** region label/colorbar position */
    protected int legendPosition;

    /** true to display legend */
    protected boolean legendOn;

    /** true to color fill legend bar/box */
    protected boolean legendFillOn;

    /** label position - see LABEL_ values */
    protected int labelPosition;

    /** label fitting type - see BLT values */
    public int labelType;

    /** true to display variable labels */
    protected boolean labelDisplayOn;

    /** true to repeat variable label */
    protected boolean repeatValues;

    /** true to include phase limits in visible range */
    protected boolean phaseLimits;

    /** true to display phase reference lines */
    protected boolean phaseRefLine;

    /** phase reference line type (first, last, none) */
    protected int phaseRefLineType;

    /** true to fill phase reference background area */
    protected boolean phaseRefFill;

    /** true to display phase sample limit boxes */
    public boolean phaseBoxes;

    /** true to display phase boxes for sample mean/std error */
    public boolean phaseBoxMeans;

    /** true to color fill phase box background area */
    protected boolean phaseBoxFill;

    /** true to display phase box label */
    protected boolean phaseBoxLabel;

    /** phase box connect mode - see PHASE_CONNECT_ values */
    protected int phaseBoxConnect;

    /** true to force new chart panel in stacking charts */
    protected boolean phaseBreak;

    protected int viewportX;
    protected int viewportY;
    protected int viewportWidth;
    protected int viewportHeight;
    protected int clipAreaX;
    protected int clipAreaY;
    protected int clipAreaWidth;
    protected int clipAreaHeight;
    protected boolean clipChartArea;
    protected boolean zoomed;

    /** subgroup X axis reference */
    protected Axes xAxis = null;

    /** space to logical transform */
    protected TransformInterface transObj = null;
    /**
     * One text row in pixels: the font height plus one.
     */
    protected int trackHeight = 0;
    protected int trackAscent = 0;
    protected int trackDescent = 0;

    /**
     * For outside positions this includes the axis outer margin.
     */
    protected int legendHeight = 0;
    protected int phaseBoxLabelHeight = 0;
    /**
     * When true, the box label row is not reserved in the top inner margin.
     */
    public boolean ignorePhaseBoxLabelHeight = false;

    protected int legendWidth = 0;
    protected int scrollBarHeight = 0;
    protected int scrollBarWidth = 0;
    /**
     * Shift applied to projected segment starts; set by setOffset.
     */
    protected int glyphOffset = 0;
    protected int xOffset = 0;
    protected int yOffset = 0;
    protected int labelOffset = 0;
    protected int boxOffset = 0;
    protected int markerSize = 0;
    protected Point origin;
    protected int originOffsetY = 0;

    protected boolean userSetLabelFont;

    /**
     * bbox holds the drawn panel bounds, and bboxSave holds the copy taken when a drag starts,
     * used for drop lookups.
     */
    protected BBox bbox;
    protected BBox bboxSave;

    /**
     * Fill opacity used when drawing highlighted.
     */
    protected float rbOpacity;

    // opacity used in drawing reference level fill color (Phase)
    protected float refFillOpacity;

    // opacity used in drawing phase box fill color (Phase)
    protected float phaseBoxOpacity;

    protected boolean vFrame;
    protected boolean hFrame;

    public boolean regionOutlines;

    protected Font labelFont;
    protected Font scaledLabelFont;
    protected Font uniCodeFont;
    protected Font scaledUniCodeFont;
    protected Font qcFontSans;
    protected Font scaledQCFontSans;
    protected Font qcFontSerif;
    protected Font scaledQCFontSerif;

    protected Color labelColor;
    protected Color borderColor;
    protected BasicStroke borderStroke;
    /**
     * Index 0 holds the Block fill and 1 the AltBlock fill, chosen by segment parity.
     */
    protected Color[] blockFillColor = new Color[2];
    protected Color blockHeaderColor;
    protected Color backgroundColor;

    // track variable being dragged (reordered by mouse drag)
    protected int dragIdx;
    /**
     * -1 while no drag or drop is in progress.
     */
    protected int dropIdx;

    /**
     * Property changes that are set but not yet applied.
     */
    private PropertyList pending = null;

    /**
     * Staged flags: data rebuild in build, layout in buildJ2D, redraw in draw.
     */
    protected boolean updateData;
    protected boolean updateLayout;
    protected boolean updateGraph;

    protected Style style = null;

    protected DataFilterReadInterface dataFilter;

    /** axis container X location */
    protected int compX;

    /** container Y location */
    protected int compY;

    /** container width */
    protected int compWidth;

    /** container height */
    protected int compHeight;

    /**
     * Constructor. Create a Subgroup legend renderer.
     * 
     * @param type type of renderer
     *            <ul>
     *            <li><b>BLOCK:</b> subgrouping variable display (default)</li>
     *            <li><b>PHASE:</b> phase marker variable display</li>
     *            </ul>
     */
    public BlockLegendElement(int type) {
        this.type = type;
        blocks = new Vector();

        legendHeight = 0;
        legendWidth = 0;

        origin = new Point();
        bbox = new BBox();
        bboxSave = new BBox();

        pending = new PropertyList();

        userSetLabelFont = false;

        legendOn = false;
        legendFillOn = true;

        setPosition(LEGEND_MAX);

        setLabelPosition(LABEL_ABOVE);

        phaseRefLine = false;
        // phaseRefLineType reuses the BLT values: BLTSCALED makes the first displayed entry supply
        // reference lines, and BLTTRUNCATED makes the last one supply them.
        phaseRefLineType = BLTSCALED;
        phaseRefFill = false;
        phaseLimits = false;
        setPhaseBreak(false);

        debug = false;
        updateData = true;
        updateLayout = true;
        updateGraph = true;
        zoomed = false;

        // track dragging
        dragIdx = -1;
        dropIdx = -1;
        rbOpacity = 0.15f;
        refFillOpacity = 0.15f;
        phaseBoxOpacity = 1.0f;
    }

    /**
     * Constructor. Create a Subgroup legend renderer
     */
    public BlockLegendElement() {
        this(TYPE_BLOCK);
    }

    /**
     * Constructor. Create a Subgroup legend renderer with data
     * 
     * @param source variable value array, DVR, SGDataListInterface reference
     */
    public BlockLegendElement(Object source) {
        this(TYPE_BLOCK);
        setDataSource(source, true);
    }

    /**
     * Constructor. Create a Subgroup legend renderer with data and axis reference
     * 
     * @param source variable value array, DVR, SGDataListInterface reference
     * @param xAxis  subgroup X axis (for consistent scaling when zoomed)
     * @param yAxis  Y axis time range
     */
    public BlockLegendElement(Object source, Axes xAxis, Axes yAxis) {
        this(TYPE_BLOCK);
        setDataSource(source, true);
        setAxis(xAxis, 1);
        setAxis(yAxis, 2);
    }

    /**
     * Dispose resources used by the renderer
     * 
     */
    public void dispose() {
        shewhart = null;
        chart = null;
    }

    // --------------------------
    // Shewhart Overlay interface (renderer)
    // --------------------------

    /**
     * Set the renderer's transform object
     */
    @Override
    public boolean setTransformObject(Object transIn) {
        // Null and non-transform objects are rejected, and the previous transform is kept.
        if (transIn == null || !(transIn instanceof TransformInterface))
            return false;
        transObj = (TransformInterface) transIn;
        return true;
    }

    /**
     * Set the renderer's Shewhart component reference
     */
    public void setShewhartChart(ShewhartComponent comp) {
        shewhart = comp;
        chart = null;
        // do we clip margins ---- always true except for certain cases
        clipChartArea = true;
        // The chart's own clipping setting replaces the default above.
        clipChartArea = shewhart.getClipChartArea();
    }

    /**
     * Set the reference to the data filter (data source)
     * 
     * @param source          variable value array, Dvr, SGDataListInterface
     *                        reference
     * @param commonDataFilter true to update renderer DataFilter to the shared
     *                        DataFilter
     * @return true if successful
     */
    public boolean setDataSource(Object source, boolean commonDataFilter) {
        boolean good = false;

        if (source == null) {
            good = false;
        } else if (commonDataFilter && source instanceof SGDataFilter) {
            // A shared SGDataFilter is taken as it is, without applying the subset list.
            dataFilter = (SGDataFilter) source;
            good = true;
        } else {
            DataFilterReadInterface filter = null;

            if ((filter = FilterFactory.getDataSourceFilter(source)) == null) {
                return false;
            }
            dataFilter = filter;
            // This path reads the subset list from the Shewhart component when one is set, and
            // applies no subset otherwise.
            int[] dataFilterSubset = (shewhart != null) ? shewhart.getSubsetList() : null;
            good = filter.setSubsetList(dataFilterSubset);
        }
        return (good);
    }

    /**
     * Notify the renderer that the clients data has changed.
     * 
     * @param changed true if any data changed - if false, parameters changed
     */
    public void setDataChanged(boolean changed) {
        // Only the row count is refreshed; segments are rebuilt by the next build that runs with
        // updateData set.
        nobs = dataFilter.getNumberObservations(subgrpVar);
    }

    /**
     * Add a variable role to the renderer (alias for setRole)
     * 
     * @param variableId Object representing the variable identifier
     * @param role       String specifying the variable role ("Subgroup", "Response")
     * @return true if successful
     */
    @Override
    public boolean addRole(Object variableId, Object role) {
        boolean rc = setRole(variableId, role);
        return (rc);
    }

    /**
     * Set the variable role for the renderer. Set the role of the specified
     * variable in the chart renderer.
     * 
     * @param variableId Object representing the variable identifier
     * @param role       variable role specifier (e.g. "Subgroup", "Response")
     * @return true if successful
     */
    public boolean setRole(Object variableId, Object role) {
        String s = null;
        boolean valid;

        // Roles are matched ignoring case. dataFilter must be set, and role names that are not
        // recognised are accepted without effect.
        if (role == null || !(role instanceof String)) {
            return false;
        }
        valid = dataFilter.verifyVariable(variableId);
        if (!valid) {
            return false;
        }
        s = ((String) role).toUpperCase();
        if (s.equalsIgnoreCase("Subgroup") || s.equalsIgnoreCase("Category")) {
            subgrpVar = variableId;

        } else if (s.equalsIgnoreCase("Response") || s.equalsIgnoreCase("Dependent") || s.equalsIgnoreCase("Process")) {
            processVar = variableId;

        } else if (s.equalsIgnoreCase("Block") || s.equalsIgnoreCase("Phase")) {
            // Block and Phase roles only count entries in nBlock. applyXML adds the matching
            // BlockElement, which keeps nBlock and blocks in step.
            nBlock++;
        }
        return true;
    }

    /**
     * Query whether a user specified value was set for the specified parameter
     *
     * @param id parameter identifier
     * @return true if user set
     */
    public boolean hasUserSetValue(int id) {
        return false;
    }

    /**
     * Set the style for the renderer
     * 
     * @param style the style
     */
    @Override
    public boolean setStyle(Object style) {
        return setStyle((Style) style);
    }

    /**
     * Set the style for the renderer
     * 
     * @param newStyle the style
     */
    public boolean setStyle(Style newStyle) {
        style = newStyle;
        setColorScheme();
        return true;
    }

    /**
     * Set the visual styles for the renderer (colorscheme, font styles, line
     * attributes).
     * 
     * @return true if colors changed
     */
    public boolean setColorScheme() {
        // Without a style nothing changes, yet true is still returned.
        if (style == null)
            return true;
        DataStyleElement s;
        FillStyleElement fse;
        LineStyleElement lse;
        TextStyleElement tse;
        TextStyleElement uni;
        final double adjustSize = 1.0;

        // area and frame colors
        s = ShewhartStyleUtilities.getDataStyle(style, "UnicodeText");
        uni = s.getAsTextStyle();

        s = ShewhartStyleUtilities.getDataStyle(style, "WallFill");
        fse = s.getAsFillStyle();
        backgroundColor = fse.getFillColor();

        // grid and axis line colors
        s = ShewhartStyleUtilities.getDataStyle(style, "AxisLines");
        lse = s.getAsLineStyle();
        borderColor = lse.getLineColor();

        // The border stroke keeps the style's dash pattern but truncates its width to whole pixels
        // and uses square caps and miter joins.
        BasicStroke stroke = ShewhartStyleUtilities.getStroke(style, "AxisLines");
        int width = (int) stroke.getLineWidth();
        borderStroke = new BasicStroke(width, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, stroke.getMiterLimit(),
                stroke.getDashArray(), stroke.getDashPhase());

        // The offsets add half the border width to the axis outer margin, so margin 4 and width 3
        // give 5.
        xOffset = ShewhartMargins.getAxisOuterX() + (int) (borderStroke.getLineWidth() / 2);
        yOffset = ShewhartMargins.getAxisOuterY() + (int) (borderStroke.getLineWidth() / 2);
        labelOffset = ShewhartMargins.getAxisOuterX() + (int) (borderStroke.getLineWidth() / 2);

        // get block labels
        s = ShewhartStyleUtilities.getDataStyle(style, "ValueText");
        tse = s.getAsTextStyle();
        labelColor = tse.getTextColor();
        labelFont = ShewhartStyleUtilities.getFont(tse);
        uniCodeFont = ShewhartStyleUtilities.getFont(uni, tse, adjustSize);

        qcFontSans = ShewhartStyleUtilities.getQCFont(tse, adjustSize, false);
        qcFontSerif = ShewhartStyleUtilities.getQCFont(tse, adjustSize, true);

        // block 0 fill
        s = ShewhartStyleUtilities.getDataStyle(style, "Block");
        fse = s.getAsFillStyle();
        blockFillColor[0] = fse.getFillColor();

        // block 1 fill
        s = ShewhartStyleUtilities.getDataStyle(style, "AltBlock");
        fse = s.getAsFillStyle();
        blockFillColor[1] = fse.getFillColor();

        // block header fill
        s = ShewhartStyleUtilities.getDataStyle(style, "BlockHeader");
        fse = s.getAsFillStyle();
        blockHeaderColor = fse.getFillColor();

        // New fonts change label sizes, so a fresh layout is requested.
        setUpdateLayoutRequired(true);
        return true;
    }

    /**
     * Indicate to the Shewhart panel that the color scheme has been altered
     */
    @Override
    public boolean setColorScheme(Object scheme) {
        return setStyle(scheme);
    }

    /**
     * Notify the renderer that data updates are required (e.g. subgroup subsetting
     * or Marker variable has changed)
     */
    @Override
    public boolean isUpdateDataRequired() {
        return updateData;
    }

    /**
     * Notify the renderer that layout updates are required (e.g. axis range has
     * changed, subgroup subsetting or Marker variable has changed, renderer
     * resized).
     */
    @Override
    public boolean isUpdateLayoutRequired() {
        return updateLayout;
    }

    /**
     * Notify the renderer that buffer updates are required (e.g. axis range has
     * changed, subgroup subsetting or Marker variable has changed, size increase
     * only).
     */
    @Override
    public boolean isUpdateGraphRequired() {
        return updateGraph;
    }

    /**
     * Set the data update required flag.
     * 
     * @param value true or false value
     */
    @Override
    public void setUpdateDataRequired(boolean value) {
        updateData = value;
    }

    /**
     * Set the layout required flag.
     * 
     * @param value true or false value
     */
    @Override
    public void setUpdateLayoutRequired(boolean value) {
        updateLayout = value;
    }

    /**
     * Set the Graphics buffer required flag.
     * 
     * @param value true or false value
     */
    @Override
    public void setUpdateGraphRequired(boolean value) {
        updateGraph = value;
    }

    /**
     * Reorder a block (alter the order of stacked labels) after drag operation,
     * move block at index dragIdx before dropIdx
     * 
     */
    public void reorder() {
        // Both indices must name an existing entry. Otherwise nothing moves and the drag state is
        // kept.
        if (dragIdx < 0 || dragIdx >= nBlock) {
            return;
        }
        if (dropIdx < 0 || dropIdx >= nBlock) {
            return;
        }

        // dropIdx applies after the removal, so dragging entry 0 to 2 in [A, B, C] gives [B, C,
        // A].
        Object o = blocks.remove(dragIdx);
        blocks.add(dropIdx, o);

        dragIdx = -1;
        dropIdx = -1;

        // build returns early unless updateData is set, so the flag is raised before segments and
        // reference lines are rebuilt.
        updateData = true;
        build(null);
    }

    /**
     * Get the index of the block entry located at the specified point.
     * 
     * @param p     screen location
     * @param fuzz  offset from upper left corner, 0 for top, -0.5 for center
     *              (reorder drop location)
     * @return variable index or -1 for no hit
     */
    public int getBlockIndex(Point p, double fuzz) {
        return (getBlockIndex(p.x, p.y, fuzz));
    }

    public int getBlockIndex(int x, int y, double fuzz) {
        int iBlock, iDisplay;
        BlockElement be;
        double uly;
        int blockIndex = -1;
        int i;
        double d;
        int nDisplay = 0;
        double dy, h;
        int track;
        boolean legendAbove;

        // count visible labels
        for (iBlock = 0; iBlock < nBlock; iBlock++) {
            be = (BlockElement) blocks.get(iBlock);
            if (be.display) {
                nDisplay++;
            }
        }

        // Rows are measured from bboxSave, the layout captured when the drag began. During a drag
        // only the dragged entry is laid out, and bbox shrinks to that entry.
        uly = bboxSave.ul.y;

        dy = y - uly;
        h = (double) getTrackHeight();
        // Row = (y - top) / row height + fuzz, clamped to the visible rows. With labels above and
        // trackHeight 20 the row is 40 high, so y 95 below the top with fuzz -0.5 gives 1.875,
        // which is row 1.
        d = dy / h + fuzz;
        i = (int) d;
        // With no visible entries the clamp leaves row 0, the search finds nothing, and -1 is
        // returned.
        i = Math.min(i, nDisplay - 1);
        i = Math.max(i, 0);

        // determine row
        legendAbove = (legendPosition == LEGEND_ABOVE || legendPosition == LEGEND_MAX);

        // Legends drawn above the axes or at the top of the axes stack entries in reverse list
        // order. The screen row is therefore mirrored, and the list is walked from its end.
        track = (legendAbove) ? nDisplay - (i + 1) : i;

        if (legendAbove) {
            iDisplay = nDisplay - 1;
            for (iBlock = nBlock - 1; iBlock >= 0; iBlock--) {
                be = (BlockElement) blocks.get(iBlock);
                if (be.display) {
                    if (iDisplay == track) {
                        blockIndex = iBlock;
                        break;
                    }
                    iDisplay--;
                }
            }
        } else {
            iDisplay = 0;
            for (iBlock = 0; iBlock < nBlock; iBlock++) {
                be = (BlockElement) blocks.get(iBlock);
                if (be.display) {
                    if (iDisplay == track) {
                        blockIndex = iBlock;
                        break;
                    }
                    iDisplay++;
                }
            }
        }
        return (blockIndex);
    }

    /**
     * Get a track (stacked block label) height in pixels
     * 
     * @return track height in pixels
     */
    public int getTrackHeight() {
        // With labels above, each entry has a header row over its value row and is two text rows
        // high.
        return ((labelDisplayOn && labelPosition == LABEL_ABOVE) ? (trackHeight * 2) : trackHeight);
    }

    /**
     * Get the block bounds for the hit specified by a Point <b>p</b>, the bbox of
     * the block at the specified screen location
     */
    public BBox getVarBBox(Point p) {
        return (getVarBBox(p.x, p.y));
    }

    /**
     * Get the block bounds for the hit specified by a screen location, the bbox of
     * the block at the specified screen location
     */
    public BBox getVarBBox(int x, int y) {
        BlockElement be;
        int iBlock;
        int ulx, uly;
        int lrx, lry;
        int ht;

        ulx = origin.x;
        lrx = ulx + viewportWidth;

        if (!legendOn) {
            return (null);
        }
        if (x < ulx || x > lrx) {
            return (null);
        }

        // Entries are stacked from origin.y in list order, each advancing by its own track height.
        // A hit returns the full viewport-wide row of that entry.
        uly = origin.y;
        for (iBlock = 0; iBlock < nBlock; iBlock++) {
            be = (BlockElement) blocks.get(iBlock);
            ht = be.getTrackHeight();
            lry = uly + ht;
            if (y >= uly && y <= lry) {
                return (new BBox(ulx, uly, lrx, lry));
            }
            uly += ht;
        }
        return (null);
    }

    /**
     * Set a stacked block label to be shown as grey
     * 
     * @param i the block index
     */
    public void setDragVar(int i) {
        dragIdx = i;
        updateLayout = true;
    }

    /**
     * Set a stacked block label to be shown as grey
     * 
     * @param p the screen location
     */
    public void setDragVar(Point p) {
        // The current bounds are saved before dragIdx changes, so drop lookups keep using the full
        // stacking from before the drag.
        bboxSave.copy(bbox);
        dragIdx = getBlockIndex(p, 0.0);
        updateLayout = true;
    }

    /**
     * Set the index of the block drop location for tool-tip info
     * 
     * @param i the block index
     */
    public void setDropVar(int i) {
        dropIdx = i;
        updateLayout = true;
    }

    /**
     * Set the block drop location, the index of the block drop location for
     * tool-tip info
     * 
     * @param p the point
     */
    public void setDropVar(Point p) {
        // The -0.5 fuzz picks the nearest row boundary instead of the row under the pointer, which
        // gives an insertion point.
        dropIdx = getBlockIndex(p, -0.5);
        updateLayout = true;
    }

    /**
     * Build the labels and fillColors for the block
     * 
     * @param bldPtr Graphics2D
     * @return true if successful
     */
    @Override
    public boolean build(Object bldPtr) {
        if (!updateData) {
            return (false);
        }

        nDisplay = 0;
        nobs = dataFilter.getNumberObservations(subgrpVar);
        // Phase indices take precedence over block variables. With neither, build returns false
        // and leaves updateData set.
        if (nIndices > 0) {
            buildIndices();
        } else if (nBlock > 0) {
            buildBlocks();
        } else {
            return (false);
        }

        buildRefList();

        updateData = false;
        // Segments have changed, so layout must be redone before the next draw.
        updateLayout = true;
        return (true);
    }

    /**
     * Build list of index objects
     * 
     * @return true if successful
     */
    private boolean buildIndices() {
        BlockElement be;
        int i, j, k;
        int iLower, iUpper;
        final int nPhase = 1;
        boolean tracks[] = { false, false, false };
        int igrpLower;
        int igrpUpper;
        int realN = 0;
        int n;
        String s;

        igrpLower = shewhart.getIGrpLower();
        igrpUpper = shewhart.getIGrpUpper();

        n = nobs;

        // Phase legends read only their first entry, so blocks must hold at least one element
        // before indices are built.
        for (i = 0; i < nPhase; i++) {
            be = (BlockElement) blocks.get(i);
            Object variableId = be.var;
            Object varDesc = dataFilter.getVariableDescription(variableId);
            be.label = (varDesc == null) ? variableId.toString() : varDesc.toString();
            be.alternate = variableId.toString();

            Vector list = be.data = new Vector();

            for (j = 0; j < nIndices; j++) {
                ShewhartIndex index = indices[j];

                // skip indices outside the visible subgroup range
                iLower = index.real[0];
                iUpper = index.real[1];
                // A bound of -1 leaves that side of the visible range open. Otherwise an index
                // lying wholly outside the range is skipped.
                if (igrpUpper != -1 && iLower > igrpUpper)
                    continue;
                if (igrpLower != -1 && iUpper < igrpLower)
                    continue;

                // first is clamped up to row 0 and last down to nobs before the reads. An index
                // whose first and last values are both null is dropped.
                k = Math.max(index.first, 0);
                Object first = dataFilter.getValue(subgrpVar, k);
                k = Math.min(index.last, n);
                Object last = dataFilter.getValue(subgrpVar, k);
                if (first == null && last == null) {
                    continue;
                }
                realN++;

                s = index.label[0];
                if (s != null && s.length() > 0) {
                    tracks[0] = true;
                }
                s = index.label[1];
                if (s != null && s.length() > 0) {
                    tracks[1] = true;
                }
                s = index.label[2];
                if (s != null && s.length() > 0) {
                    tracks[2] = true;
                }

                // track0 is the label for the index
                Block b2 = new Block(index.label[0], index.label[1], index.label[2], 0);

                // The parity of the index level picks one of the two alternating fills: level 4
                // gives 0 and level 5 gives 1.
                k = index.level - 2 * (index.level / 2);
                b2.alternate = k;
                b2.range[0] = index.first;
                b2.range[1] = index.last;
                b2.real[0] = index.real[0];
                b2.real[1] = index.real[1];
                b2.labelAttributes[0] = index.labelAttributes[0];
                b2.labelAttributes[1] = index.labelAttributes[1];
                b2.labelAttributes[2] = index.labelAttributes[2];

                list.addElement(b2);
            }
        }
        // From here on nIndices counts only the indices kept above, so later loops over indices
        // see just the first realN entries.
        nIndices = realN;
        nIndexTracks = 0;
        // A label row becomes a track only if at least one kept index has text in it. Text in two
        // rows gives nIndexTracks = 2.
        nIndexTracks += (tracks[0]) ? 1 : 0;
        nIndexTracks += (tracks[1]) ? 1 : 0;
        nIndexTracks += (tracks[2]) ? 1 : 0;

        return (true);
    }

    /**
     * Build list of Block objects
     * 
     * @return true if successful
     */
    private boolean buildBlocks() {
        int iVal;
        BlockElement be;
        Block b;
        int i;
        int alternate;

        for (i = 0; i < nBlock; i++) {
            be = (BlockElement) blocks.get(i);
            Object variableId = be.var;
            Object varDesc = dataFilter.getVariableDescription(variableId);
            if (varDesc == null) {
                be.label = variableId.toString();
                be.alternate = variableId.toString();
            } else {
                be.label = varDesc.toString();
                be.alternate = variableId.toString();
            }

            String prevLabel;
            String s;
            iVal = 0;
            s = dataFilter.getFormattedValue(variableId, iVal, null);
            if (s == null) {
                continue;
            }
            s = s.trim();
            // The first segment's parity carries on the pattern from rows before the subset start,
            // so fills stay the same when the subset window moves.
            alternate = computeStartingColor(variableId);
            b = new Block(s, iVal);
            b.alternate = alternate;

            // Consecutive rows with the same trimmed text form one segment. Values A, A, B, B, B
            // over nobs = 5 give A with range [0, 2) and B with range [2, 5), so range[1] is the
            // first row after the segment.
            Vector list = be.data = new Vector();
            if (nobs == 1) {
                list.addElement(b);
            } else {
                prevLabel = s;
                for (iVal = 1; iVal < nobs; iVal++) {
                    s = dataFilter.getFormattedValue(variableId, iVal, null);
                    // A row without a formatted value is skipped and does not end the current
                    // segment.
                    if (s == null) {
                        if (iVal == nobs - 1) {
                            b.range[1] = iVal + 1;
                            list.addElement(b);
                        }
                        continue;
                    }
                    s = s.trim();
                    // With repeatValues every row starts its own segment even when its text
                    // repeats. Each new segment flips alternate, so neighbouring segments take
                    // opposite fills.
                    if (repeatValues || !s.equals(prevLabel)) {
                        list.addElement(b);
                        b.range[1] = iVal;
                        b = new Block(s, iVal);
                        prevLabel = s;
                        alternate = (alternate == 0) ? 1 : 0;
                        b.alternate = alternate;
                    }

                    // final block
                    if (iVal == nobs - 1) {
                        b.range[1] = iVal + 1;
                        list.addElement(b);
                    }
                }
            }
        }
        // Block legends always use one value track per entry.
        nIndexTracks = 1;
        return (true);
    }

    /**
     * Apply fill (Block) - handle alternating colors or fill variable
     */
    public void applyFillVar() {
        int i, j;
        int iBlock, igrp, igrpLower;
        Object variableId;
        BlockElement be;
        Block b;
        Vector list;
        int n;
        DataStyleElement s;
        String str;
        int[] subset;

        // subset[0] is the first raw row of the subset. It shifts subset-relative segment starts
        // onto raw rows.
        subset = shewhart.getSubsetList();
        igrpLower = (subset != null) ? subset[0] : 0;

        // read the fill variable without the subset
        dataFilter.setSubsetList(null);

        for (iBlock = 0; iBlock < nBlock; iBlock++) {
            be = (BlockElement) blocks.get(iBlock);
            list = be.data;
            n = list.size();
            // With no fill type, the type "Alternate", or no fill variable, segments take the
            // Block or AltBlock fill according to their alternate parity.
            if (be.fillType == null || be.fillType.equalsIgnoreCase("Alternate") || be.fill == null) {
                for (i = 0; i < n; i++) {
                    b = (Block) list.get(i);
                    b.fill = blockFillColor[b.alternate];
                }

            } else if (be.fillType.equalsIgnoreCase("Variable")) {
                variableId = be.fill;
                if (variableId != null) {
                    for (i = 0; i < n; i++) {
                        b = (Block) list.get(i);
                        // A segment starting at subset row 3 with subset[0] = 10 reads the fill
                        // variable at raw row 13.
                        igrp = b.range[0] + igrpLower;
                        j = (int) dataFilter.getNumericValue(variableId, igrp);
                        // Fill codes: -1 takes the wall background, 0 the AltBlock fill, and any
                        // other value j selects graph data context j - 1, so 3 uses context 2.
                        if (j == -1) {
                            b.fill = backgroundColor;
                        } else if (j == 0) {
                            b.fill = blockFillColor[1];
                        } else {
                            str = ShewhartStyleUtilities.getGraphDataContext(j - 1);
                            s = ShewhartStyleUtilities.getDataStyle(style, str);
                            b.fill = s.getFillColor();
                        }
                        // The raw fill code is kept on the segment next to the resolved colour.
                        b.fillIndex = j;
                    }
                }

            } else {
                for (i = 0; i < n; i++) {
                    b = (Block) list.get(i);
                    b.fill = blockFillColor[b.alternate];
                }
            }
        }
        dataFilter.setSubsetList(subset);

    }

    /**
     * compute the alternate color, that is, the color when segment index is 0
     * 
     * @param var the block variable
     * @return 1 if the value changes an odd number of times before the subset
     *         start, otherwise 0
     */
    public int computeStartingColor(Object var) {
        int[] subset = shewhart.getSubsetList();
        int n;
        int level = 0;
        boolean numeric;

        int vId, igrp;
        String s, prev;

        // Fewer than two rows before the subset start cannot hold a change, so the parity is 0.
        // With no subset the legend starts at row 0.
        if (subset == null || subset[0] < 2) {
            return (0);
        }
        // Rows before the subset are read unsubsetted, and the subset list is restored before
        // returning.
        dataFilter.setSubsetList(null);

        n = subset[0];

        vId = dataFilter.getVariableIndex(var);
        numeric = dataFilter.isNumericVariable(var);

        // Numeric values are compared through their Double string form and character values as
        // stored.
        prev = (numeric) ? ((Double) dataFilter.getValue(vId, 0L)).toString() : (String) dataFilter.getValue(vId, 0L);
        // Each change of value, ignoring case, flips the level. Rows A, A, B, C before the start
        // give two changes and level 0, while A, B give one change and level 1.
        for (igrp = 1; igrp < n; igrp++) {
            s = (numeric) ? ((Double) dataFilter.getValue(vId, igrp)).toString()
                    : (String) dataFilter.getValue(vId, igrp);
            if (s.equalsIgnoreCase(prev)) {
                continue;
            }
            level = (level == 1) ? 0 : 1;
            prev = s;
        }
        dataFilter.setSubsetList(subset);
        return (level);
    }

    /**
     * Build the glyphs for region
     * 
     * @param p Graphics2D
     * @return true if successful
     */
    @Override
    public boolean buildJ2D(Object p) {
        // A graphics context and at least one entry are needed, and work happens only while a
        // layout is pending.
        if (p == null || nBlock == 0) {
            return (false);
        }
        if (!updateLayout) {
            return (false);
        }

        sizeBlockLabels(p);
        applyFillVar();

        // The layout request is cleared and a redraw is requested.
        updateLayout = false;
        updateGraph = true;

        return (true);
    }

    /**
     * Set the bounding box for the renderer
     * 
     * @param r bounding box
     */
    public void setBounds(Rectangle r) {
        setBounds(r.x, r.y, r.width, r.height);
    }

    /**
     * Set the bounding box for the renderer
     * 
     * @param x      ul location
     * @param y      ul location
     * @param width  width
     * @param height height
     */
    public void setBounds(int x, int y, int width, int height) {
        compX = x;
        compY = y;
        compWidth = width;
        compHeight = height;
    }

    /**
     * Pick an object at the specified screen location. True if any part of the
     * displayed block variable was selected
     * 
     * @param x screen position
     * @param y screen position
     */
    @Override
    public boolean pick(int x, int y) {
        int ulx, lrx, uly, lry;

        ulx = origin.x;
        lrx = ulx + viewportWidth;
        // The pickable band spans the viewport width and runs legendHeight downward from the
        // offset origin.
        uly = origin.y + originOffsetY;
        lry = uly + legendHeight;

        boolean rc = false;

        if (!legendOn) {
            return (false);
        }
        if (x < ulx || x > lrx) {
            return (false);
        }

        // with labels above, only the label tracks are picked
        if (labelDisplayOn && labelPosition == LABEL_ABOVE) {

            int iBlock;
            int ht;
            BlockElement be;
            for (iBlock = 0; iBlock < nBlock; iBlock++) {
                be = (BlockElement) blocks.get(iBlock);
                ht = be.getTrackHeight();

                // Only the header row of each entry is tested, but the next entry starts after
                // this entry's full track height.
                lry = uly + trackHeight;
                rc = (y >= uly && y <= lry);
                if (rc == true)
                    break;
                uly += ht;
            }
            return (rc);
        }

        rc = (y >= uly && y <= lry);
        if (y >= uly && y <= lry) {
            rc = true;
        } else {
            rc = false;
        }
        return (rc);
    }

    /**
     * Pick the block renderer
     * 
     * @param p screen location
     * @return true for any part of the displayed legend
     */
    public boolean pick(Point p) {
        return (pick(p.x, p.y));
    }

    /**
     * Indicate that the axis is zoomed, cause build to ignore blocks off screen
     * 
     * @param b true to ignore offscreen annotations
     */
    public void setZoom(boolean b) {
        zoomed = b;
    }

    /**
     * Get the data contents of the legend. No contents are supplied; all labels
     * are cleared.
     * 
     * @param contents optional list of contents
     * @param labels   labels to clear
     * @return the number of labels
     */
    public int getPickContents(Vector contents, String[] labels) {
        int i;
        // Every label slot is cleared, and the array length is returned.
        for (i = 0; i < labels.length; i++) {
            labels[i] = null;
        }
        return (i);
    }

    /**
     * Get the number of observations for the specified block Block number (blocks
     * ordered by subgroup level at top of display)
     * 
     * @param i Block number
     * @return number of observations for the Block
     */
    public int getBlockN(int i) {
        BlockElement be = (BlockElement) blocks.get(i);
        // Counts segments of the entry, not rows.
        return (be.data.size());
    }

    /**
     * Get the data range for the specified block segment in the subgroup axis
     * coordinate space.
     * 
     * @param iVar      Block number (ordered by subgroup level
     * @param iLevel    Block segment number
     * @return observation range for the Block segment
     */
    public int[] getBlockRange(int iVar, int iLevel) {
        Vector list;
        Block b;
        BlockElement be;
        int[] range = new int[2];
        boolean numeric;
        int igrpLower;
        int n;
        be = (BlockElement) blocks.get(iVar);

        list = be.data;
        b = (Block) list.get(iLevel);

        numeric = dataFilter.isNumericVariable(subgrpVar);
        // The offset is 0 for numeric and character subgroup variables alike, so no shift applies.
        igrpLower = (numeric) ? 0 : 0;

        range[0] = b.range[0] + igrpLower;
        range[1] = b.range[1] + igrpLower;

        // protect ranges
        range[0] = Math.max(range[0], 0);
        range[1] = Math.max(range[1], 0);

        n = shewhart.getNSubgrp() - 1;
        range[0] = Math.min(range[0], n);
        range[1] = Math.min(range[1], n);

        return (range);
    }

    /**
     * Get the data range for the specified block segment in observed axis
     * coordinate space.
     * 
     * @param iVar   Block number (ordered by subgroup level
     * @param iLevel Block segment number
     * @return observation range for the Block segment
     */
    public int[] getRealRange(int iVar, int iLevel) {
        Vector list;
        BlockElement be;
        Block b;
        String label;
        int[] subset;
        int nObs;
        int vId;
        int igrp;
        int[] range;

        be = (BlockElement) blocks.get(iVar);

        list = be.data;
        b = (Block) list.get(iLevel);

        subset = shewhart.getSubsetList();
        // Raw rows are read here, and the subset is restored before returning.
        dataFilter.setSubsetList(null);

        Object var = be.var;
        vId = dataFilter.getVariableIndex(var);
        nObs = dataFilter.getNumberObservations(var);
        label = b.label[0];

        igrp = 0;
        range = new int[2];
        range[0] = b.real[0];
        range[1] = b.real[1];
        // The observed range grows outward while the raw value equals label 0, ignoring case.
        // Values are cast to String, so this expects a character block variable.
        for (igrp = range[0]; igrp >= 0; igrp--) {
            String s = (String) dataFilter.getValue(vId, igrp);
            if (s.equalsIgnoreCase(label) == false) {
                break;
            }
            range[0] = igrp;
        }
        for (igrp = range[1]; igrp < nObs; igrp++) {
            String s = (String) dataFilter.getValue(vId, igrp);
            if (s.equalsIgnoreCase(label) == false) {
                break;
            }
            range[1] = igrp;
        }
        dataFilter.setSubsetList(subset);

        return (range);
    }

    /**
     * Get the label for the specified block segment. Label is a subgroup
     * identifier.
     * 
     * @param iVar   Block number (ordered by subgroup level)
     * @param iLevel Block segment number
     * @return label for the Block segment
     */
    public String getBlockLabel(int iVar, int iLevel) {
        Vector list;
        Block b;
        BlockElement be;

        be = (BlockElement) blocks.get(iVar);
        list = be.data;
        b = (Block) list.get(iLevel);

        return (b.label[0]);
    }

    /**
     * Get the subgroup X axis bounds for the specified block/level given the
     * specified subgroup index value
     * 
     * @param igrp subgroup/category group index value
     * @return subgroup X axis bounds (null if invalid entry)
     */
    public BlockDataInfo getBlockData(int igrp) {
        Block b;
        BlockElement be;
        BlockDataInfo info;
        int[] x = { -1, -1 }; // block range
        int index;
        int i, j;
        boolean legendAbove;
        boolean numeric;
        int igrpLower;
        Vector list;
        int n;

        legendAbove = (legendPosition == LEGEND_ABOVE || legendPosition == LEGEND_MAX);
        numeric = dataFilter.isNumericVariable(subgrpVar);
        igrpLower = (numeric) ? 0 : 0;

        for (i = 0; i < nBlock; i++) {
            // Entries are searched bottom-up when the legend stacks in reverse, and hidden entries
            // are searched too. Ranges are tested inclusively, so a row at an exclusive segment
            // end matches the earlier segment first.
            j = (legendAbove) ? nBlock - (i + 1) : i;
            be = (BlockElement) blocks.get(j);
            list = be.data;
            n = list.size();

            for (index = 0; index < n; index++) {
                b = (Block) list.get(index);
                x[0] = b.range[0];
                x[1] = b.range[1];
                if (igrp < x[0] || igrp > x[1]) {
                    continue;
                }
                info = new BlockDataInfo();
                info.label = b.label[0];
                info.index[0] = b.range[0];
                info.index[1] = b.range[1];
                // igrp here holds the segment's position in its entry's list, not the subgroup
                // index passed in.
                info.igrp = index;
                info.subgrp[0] = shewhart.getSubgrp(b.range[0]);
                info.subgrp[1] = shewhart.getSubgrp(b.range[1]);
                return (info);
            }
        }

        return (null);
    }

    /**
     * Get the subgroup X axis bounds for a clicked point
     * 
     * @param p screen position
     * @return subgroup X axis bounds (null if invalid entry)
     */
    @Override
    public BlockDataInfo getBlockData(Point p) {
        return (getBlockData(p.x, p.y));
    }

    /**
     * Get the subgroup X axis bounds for a clicked point
     * 
     * @param x x screen position
     * @param y y screen position
     * @return subgroup X axis bounds (null if invalid point)
     */
    public BlockDataInfo getBlockData(int x, int y) {
        BlockDataInfo info;
        BlockElement be;
        Block b;
        Vector list;
        int i, j;
        int iVal, iBlock;
        int n;
        int ulx, lrx, uly, lry;
        int iInc, tInc;
        boolean legendAbove;
        boolean numeric;
        int igrpLower;

        if (!pick(x, y)) {
            return (null);
        }

        // This must mirror the row layout in draw. With labels above, each displayed entry takes
        // two rows and its values sit one row below the entry top, so with trackHeight 18 the
        // second shown entry's value row starts 54 pixels below the legend top.
        if (labelDisplayOn && labelPosition == LABEL_ABOVE) {
            iInc = trackHeight;
            tInc = 2 * trackHeight;
        } else {
            iInc = 0;
            tInc = trackHeight;
        }
        legendAbove = (legendPosition == LEGEND_ABOVE || legendPosition == LEGEND_MAX);
        numeric = dataFilter.isNumericVariable(subgrpVar);
        igrpLower = (numeric) ? 0 : 0;

        // need to match code from draw
        for (i = 0, iBlock = 0; iBlock < nBlock; iBlock++) {
            j = (legendAbove) ? nBlock - (iBlock + 1) : iBlock;
            be = (BlockElement) blocks.get(j);

            // While dragging, only the dragged entry occupies a row, as in draw. Otherwise hidden
            // entries take no row.
            if (dragIdx >= 0) {
                if (j != dragIdx)
                    continue;
            } else {
                if (!be.display)
                    continue;
            }

            // include shared label height if present
            uly = origin.y + originOffsetY + i * tInc + iInc;
            lry = uly + trackHeight;
            // i counts only entries that occupy a row, so it advances before the y test.
            i++;
            if (y < uly || y > lry) {
                continue;
            }

            list = be.data;
            n = list.size();

            // go forwards (keeps stacking order)
            for (iVal = 0; iVal < n; iVal++) {
                b = (Block) list.get(iVal);
                ulx = b.x;
                lrx = ulx + b.blockWidth;
                // Segment edges are inclusive on both sides, so a point on a shared edge goes to
                // the earlier segment.
                if (x < ulx || x > lrx) {
                    continue;
                }
                info = new BlockDataInfo();
                info.label = b.label[0];
                info.index[0] = b.range[0];
                info.index[1] = b.range[1];
                info.igrp = iVal;
                info.subgrp[0] = shewhart.getSubgrp(b.range[0]);
                info.subgrp[1] = shewhart.getSubgrp(b.range[1]);
                return (info);
            }
        }
        return (null);
    }

    /**
     * Draw the block in the specified Graphics2D object
     * 
     * @param g                 Graphics object
     * @param callHighlightDraw true to draw the block fills with the highlight
     *                          opacity
     */
    public void draw(Graphics g, boolean callHighlightDraw) {
        Graphics2D g2D;
        BlockElement be;
        int iBlock, iVal;
        Block b;
        final int justify = JUST_LEFT;
        int indexHeight;

        int labelPosTemp = labelPosition;
        int height = 0;
        int width = 0;
        int j;
        Vector list;

        // Nothing is drawn while the legend is off or no entry is displayed.
        if (g == null || nDisplay == 0 || !legendOn) {
            return;
        }
        g2D = (Graphics2D) g;

        // A pending layout is rebuilt first, so segment positions and fonts match this graphics
        // context.
        if (updateLayout) {
            buildJ2D(g2D);
        }

        if (clipChartArea && xAxis != null) {
            g2D.setClip(null);
        } else {
            g2D.setClip(null);
        }

        Composite old = g2D.getComposite();
        // The highlight opacity covers only the frame and segment fills. The composite is restored
        // before any text is drawn.
        if (callHighlightDraw) {
            AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, rbOpacity);
            g2D.setComposite(ac);
        }
        // The incoming antialias hint is saved and restored at the end, because label drawing
        // toggles it.
        Object aa = g2D.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        height = legendHeight;
        width = viewportWidth;

        // OPTIONS:
        // legend above outside axes
        // legend above WITHIN axes
        // legend below outside axes
        // legend below WITHIN axes
        boolean legendAbove = (legendPosition == LEGEND_ABOVE || legendPosition == LEGEND_MAX);
        boolean legendOut = (legendPosition == LEGEND_ABOVE || legendPosition == LEGEND_BELOW);
        boolean legendBelow = (legendPosition == LEGEND_BELOW || legendPosition == LEGEND_MIN);
        boolean labelsAbove = (labelDisplayOn && labelPosTemp == LABEL_ABOVE);

        // For outside positions, legendHeight includes the axis outer margin, and the frame fill
        // leaves it out.
        if (legendOut) {
            height -= ShewhartMargins.getAxisOuterY();
        }

        // xAxis must be set before drawing, since it is dereferenced here without a check.
        xAxis.getEndPoint(false, true);

        int x0 = origin.x;
        int y0 = origin.y + originOffsetY;
        int x1 = x0 + width;
        int y1 = y0;

        // The value area of an entry is one text row per index track.
        indexHeight = trackHeight * nIndexTracks;

        // PASS 1: DRAW FRAME AND backgroundColor
        Stroke oldStroke;
        int lineWidth;
        int lineHalf;

        // line attributes
        oldStroke = g2D.getStroke();
        g2D.setStroke(borderStroke);
        lineWidth = (int) borderStroke.getLineWidth();
        lineHalf = lineWidth / 2;

        // Without vertical frame lines the panel takes the wall fill. With them and legend fill
        // on, phase legends use the AltBlock colour and block legends the Block colour as the
        // base.
        if (!vFrame) {
            g2D.setColor(backgroundColor);
            g2D.fillRect(x0, y0, width, height);
            g2D.setColor(borderColor);
        } else {
            if (legendFillOn) {
                if (type == TYPE_PHASE) {
                    g2D.setColor(blockFillColor[1]);
                } else {
                    g2D.setColor(blockFillColor[0]);
                }
                g2D.fillRect(x0, y0, width, height);
            } else {
                g2D.setColor(backgroundColor);
                g2D.fillRect(x0, y0, width, height);
                g2D.setColor(borderColor);
            }
        }

        // These locals shadow the fields and use the chart's block padding in both directions.
        int xOffset = shewhart.getBlockX(); // index label pad from lines
        int yOffset = shewhart.getBlockX(); // vertical pad from line

        int rtPad = xOffset / 2; // index label pad from lines

        // Segment fills are drawn only with a single value track, so multi-track phase entries
        // keep the panel fill.
        if (nIndexTracks == 1) // single value track: fill the block backgrounds
        {
            // y1 starts one border width below the top so fills sit inside the frame line.
            for (y1 = y0, y1 += lineWidth, iBlock = 0; iBlock < nBlock; iBlock++) {
                j = (legendAbove) ? nBlock - (iBlock + 1) : iBlock;
                be = (BlockElement) blocks.get(j);

                if (dragIdx >= 0) {
                    if (j != dragIdx)
                        continue;
                } else {
                    if (!be.display)
                        continue;
                }

                list = be.data;

                // The header row takes the BlockHeader colour and is followed by a gap of one line
                // width.
                if (labelsAbove && be.displayLabel) {
                    g2D.setColor(blockHeaderColor);
                    g2D.fillRect(x0, y1, width, indexHeight);
                    y1 += indexHeight;
                    y1 += lineWidth;
                }
                int x;
                int blockWidth;
                int n;
                int h;
                n = list.size();

                // A rotated entry is as tall as its widest label plus padding at both ends.
                h = (be.rotated) ? (be.maxValueWidth + 2 * yOffset) : indexHeight;
                for (iVal = 0; iVal < n; iVal++) {
                    b = (Block) list.get(iVal);

                    // The first segment starts at the panel edge and is widened by the padding.
                    // The last segment runs to the right edge x1. Middle segments start one
                    // padding left of b.x, where their vertical separator sits.
                    if (iVal == 0) // first block
                    {
                        x = x0;
                        blockWidth = b.blockWidth;
                        blockWidth += xOffset;
                    } else if (iVal == n - 1) // last block
                    {
                        x = b.x;
                        x -= xOffset;
                        x = Math.max(x, x0);
                        blockWidth = b.blockWidth + xOffset;
                        blockWidth = x1 - x;
                    } else // middle blocks
                    {
                        x = b.x;
                        x -= xOffset;
                        x = Math.max(x, x0);
                        blockWidth = b.blockWidth;
                    }
                    // Fills never extend past the right edge of the panel.
                    blockWidth = Math.min(blockWidth, x1 - x);

                    if (legendFillOn) {
                        g2D.setColor(b.fill);
                        g2D.fillRect(x, y1, blockWidth, h);
                    }
                }
                y1 += h;
                y1 += lineWidth;
            }
        }

        if (callHighlightDraw) {
            g2D.setComposite(old);
        }

        // The scaled font is used only when fitting by scaling produced one; otherwise the style
        // font is used.
        if (labelType == BLTSCALED && scaledLabelFont != null) {
            g2D.setFont(scaledLabelFont);
        } else {
            g2D.setFont(labelFont);
        }
        g2D.setColor(labelColor);

        if (clipChartArea) {
            g2D.setClip(null);
        }

        y1 = y0;
        if (labelDisplayOn) {
            // variable labels left of the legend
            if (labelPosTemp == LABEL_LEFT) {
                for (iBlock = 0; iBlock < nBlock; iBlock++) {
                    j = (legendAbove) ? nBlock - (iBlock + 1) : iBlock;
                    be = (BlockElement) blocks.get(j);

                    if (dragIdx >= 0) {
                        if (j != dragIdx)
                            continue;
                    } else {
                        if (!be.display)
                            continue;
                    }

                    g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                    list = be.data;
                    int x, y;

                    // Names are right-aligned against the panel's left edge, separated by
                    // labelOffset, on a baseline trackDescent above the bottom of the row.
                    y = y1 + trackHeight + lineWidth - trackDescent;
                    if (be.useAlternate) {
                        x = x0 - (be.alternateWidth + labelOffset);
                        g2D.drawString(be.alternate, x, y);
                    } else {
                        x = x0 - (be.labelWidth + labelOffset);
                        g2D.drawString(be.label, x, y);
                    }
                    g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

                    y1 += trackHeight;
                    y1 += lineWidth; // jump to next track
                }
            } // variable labels right of the legend
            else if (labelPosTemp == LABEL_RIGHT && legendBelow) {
                for (iBlock = 0; iBlock < nBlock; iBlock++) {
                    j = (legendPosition == LEGEND_ABOVE) ? nBlock - (iBlock + 1) : iBlock;
                    be = (BlockElement) blocks.get(j);

                    if (dragIdx >= 0) {
                        if (j != dragIdx)
                            continue;
                    } else {
                        if (!be.display)
                            continue;
                    }

                    list = be.data;
                    int x, y;

                    // Right-side names start after the panel, the label offset and the scroll bar
                    // width. They are drawn only for legends below or at the bottom, matching
                    // getRightWidth.
                    x = x1 + labelOffset + scrollBarWidth;
                    y = y1 + trackHeight + lineWidth - trackDescent;

                    g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                    if (be.useAlternate) {
                        g2D.drawString(be.alternate, x, y);
                    } else {
                        g2D.drawString(be.label, x, y);
                    }
                    g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

                    y1 += trackHeight;
                    y1 += lineWidth;
                }
            }
        } // labelDisplayOn

        if (clipChartArea) {
            int ifuzz = 1;
            // The clip is legendHeight plus one pixel tall so the bottom border line is not cut
            // off.
            g2D.setClip(x0, y0, clipAreaWidth, (legendHeight) + ifuzz);
        } else {
            g2D.setClip(null);
        }

        // DRAW LABELS AND SEPARATION LINES
        boolean vLine = vFrame;
        boolean hLine = hFrame;
        boolean rotated;
        rotated = false;
        if (rotated) {
            g2D.setClip(null);
        }

        // reset y1
        y1 = y0;

        // Rows start one border width below the top, matching the fill pass.
        y1 += lineWidth; // jump to next track

        for (iBlock = 0; iBlock < nBlock; iBlock++) {
            j = (legendAbove) ? nBlock - (iBlock + 1) : iBlock;
            be = (BlockElement) blocks.get(j);
            if (dragIdx >= 0) {
                if (j != dragIdx)
                    continue;
            } else {
                if (!be.display)
                    continue;
            }

            list = be.data;

            if (labelsAbove && be.displayLabel) {
                // draw block variable label in upper left corner
                int x, y;
                // Header text starts one block padding in from the left edge.
                x = x0 + shewhart.getBlockX();
                y = y1 + trackAscent;
                g2D.setColor(labelColor);
                g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                if (be.useAlternate) {
                    g2D.drawString(be.alternate, x, y);
                } else {
                    g2D.drawString(be.label, x, y);
                }
                g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

                // draw separation line
                y1 += trackHeight;
                // The header separator runs through the middle of the line-width gap after the
                // header row.
                if (hLine) {
                    g2D.setColor(borderColor);
                    g2D.drawLine(x0, y1 + lineHalf, x1, y1 + lineHalf);
                }
                y1 += lineWidth; // jump to next track
            }

            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            int n;
            int y;
            n = list.size();
            // go forwards (keeps stacking order)
            for (iVal = 0; iVal < n; iVal++) {
                b = (Block) list.get(iVal);

                // skip blocks left of the visible area
                int xMin = b.x - xOffset;
                int xMax = xMin + b.blockWidth - rtPad;
                if (xMax < x0) {
                    continue;
                }

                // first block
                if (iVal == 0) {
                    // The first segment's label is pinned one padding inside the panel edge.
                    int x;
                    int xrt;

                    // center justify
                    if (justify == JUST_CENTER) {
                        x = b.x + (b.blockWidth - b.labelWidth[0]) / 2;
                        xrt = x + b.labelWidth[0];
                    }
                    // left justify
                    else if (justify == JUST_LEFT) {
                        x = x0 + shewhart.getBlockX();
                        xrt = x + b.labelWidth[0];
                    } else {
                        continue;
                    }

                    // Rotated labels are always drawn. Other labels are drawn when they end by
                    // xMax, or clipped to the segment with BLTTRUNCATED; with BLTSCALED, a label
                    // that still does not fit is left out.
                    if (be.rotated) {
                        drawBlockEntry(g2D, b, x, x0, x1, y0, y1, true);

                    } else if (xrt <= xMax) {
                        drawBlockEntry(g2D, b, x, x0, x1, y0, y1, false);
                    } else if (labelType == BLTTRUNCATED) {
                        int w = xMax - xMin;
                        int h = indexHeight;
                        Shape clip = g2D.getClip();
                        g2D.setClip(xMin, y1, w, h);
                        drawBlockEntry(g2D, b, x, x0, x1, y0, y1, false);
                        g2D.setClip(clip);
                    }
                }

                // partial label
                else if (b.x < x0 && b.x + b.blockWidth > x0) {
                    // A segment that starts left of the panel but reaches into it has its label
                    // pinned at the panel edge.
                    int x;
                    int xrt;

                    // center justify
                    if (justify == JUST_CENTER) {
                        x = b.x + (b.blockWidth - b.labelWidth[0]) / 2;
                        xrt = x + b.labelWidth[0];
                    }
                    // left justify
                    else if (justify == JUST_LEFT) {
                        x = x0;
                        xrt = x + b.labelWidth[0];
                    } else {
                        continue;
                    }

                    if (be.rotated) {
                        drawBlockEntry(g2D, b, x, x0, x1, y0, y1, true);

                    } else if (xrt <= xMax) {
                        drawBlockEntry(g2D, b, x, x0, x1, y0, y1, false);
                    } else if (labelType == BLTTRUNCATED) {
                        int w = xMax - xMin;
                        int h = indexHeight;
                        Shape clip = g2D.getClip();
                        g2D.setClip(xMin, y1, w, h);
                        drawBlockEntry(g2D, b, x, x0, x1, y0, y1, false);
                        g2D.setClip(clip);
                    }

                    // draw separation line
                    x = b.x;
                    if (nIndexTracks == 1) {
                        y = y1 + indexHeight - lineWidth;
                    } else {
                        y = y1 + indexHeight - lineWidth;
                    }

                    // x starts OUTSIDE panel
                    if (vLine && x > x0 && x < x1) {
                        g2D.setColor(borderColor);
                        g2D.drawLine(x, y1, x, y);

                    }
                }

                // full label
                else if (b.x >= x0 && b.x <= x1) {
                    int x, xrt;
                    // A full segment's fit test may not extend past the right edge of the panel.
                    xMax = Math.min(xMax, x1);

                    // center justify
                    if (justify == JUST_CENTER) {
                        x = b.x + (b.blockWidth - b.labelWidth[0]) / 2;
                        x = (xMin + xMax - b.labelWidth[0]) / 2;
                        xrt = x + b.labelWidth[0];
                    }
                    // left justify
                    else if (justify == JUST_LEFT) {
                        x = b.x;
                        xrt = x + b.labelWidth[0];
                    } else {
                        continue;
                    }

                    if (be.rotated) {
                        drawBlockEntry(g2D, b, x, x0, x1, y0, y1, true);

                    } else if (xrt <= xMax) {
                        drawBlockEntry(g2D, b, x, x0, x1, y0, y1, false);
                    } else if (labelType == BLTTRUNCATED) {
                        int w = xMax - xMin;
                        int h = indexHeight;
                        Shape clip = g2D.getClip();
                        g2D.setClip(xMin, y1, w, h);
                        drawBlockEntry(g2D, b, x, x0, x1, y0, y1, false);
                        g2D.setClip(clip);
                    }

                    // there is one vertical line per value if vFrame is on
                    if (vLine) {
                        // The separator sits one block padding left of the segment start, on the
                        // left edge of its fill.
                        x = b.x;
                        x -= shewhart.getBlockX();

                        // draw separation line
                        if (be.rotated) {
                            y = y1 + (be.maxValueWidth + 2 * yOffset) - lineWidth;
                        } else if (nIndexTracks == 1) {
                            y = y1 + indexHeight - lineWidth;
                        } else {
                            y = y1 + indexHeight - lineWidth;
                        }
                        g2D.setColor(borderColor);
                        g2D.drawLine(x, y1, x, y);
                    }

                }

            } // iVal (block segment)

            // Advance past the value area: rotated entries by their measured height, others by one
            // row per track.
            y1 += (be.rotated) ? (be.maxValueWidth + 2 * yOffset) : (trackHeight * nIndexTracks);

            if (hLine) {
                // A separator follows every entry unless it is the last list entry. The closing
                // frame supplies the final edge.
                if (iBlock < nBlock - 1) {
                    g2D.setColor(borderColor);
                    g2D.drawLine(x0, y1 + lineHalf, x1, y1 + lineHalf);
                }
            }
            y1 += lineWidth; // jump to next track
        } // for each blockVar

        if (clipChartArea) {
            g2D.setClip(null);
        }

        // final side borders and bottom border closure
        g2D.setColor(borderColor);
        // The closing frame spans the full width and everything stacked above, ending at y1 after
        // the last entry.
        g2D.drawRect(x0, y0 + lineHalf, width, y1 - y0 - 1);

        g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aa);
        g2D.setStroke(oldStroke);

        // A completed draw clears the request for a graph update.
        updateGraph = false;
    }

    private void drawBlockEntry(Graphics2D g2D, Block b, int x, int x0, int x1, int y0, int y1, boolean rotated) {
        int lineWidth = (int) borderStroke.getLineWidth();
        int lineHalf = lineWidth / 2;
        int yOffset = shewhart.getBlockX(); // vertical pad from line
        AffineTransform saveAT;
        saveAT = g2D.getTransform();

        // A segment has up to three stacked labels. Null rows are skipped, but when not rotated
        // the following rows keep their own positions.
        for (int i = 0; i < 3; i++) {
            if (b.label[i] == null)
                continue;
            int y;
            if (rotated) {
                y = y1 + yOffset;
            } else {
                // Row i has its baseline at y1 + i * trackHeight + ascent.
                y = y1 + i * trackHeight + trackAscent;
            }
            g2D.setColor(labelColor);
            // Labels with sub- or superscript attributes are drawn from their attributed string,
            // and this takes precedence over rotation.
            if (b.labelAS[i] != null) {
                UniCodeUtilities.drawString(g2D, b.labelAS[i], x, y);

            } else if (rotated) {
                // Rotated labels turn a quarter turn about a point one padding right of x. The
                // saved transform is then restored so later drawing is unaffected.
                AffineTransform af = new AffineTransform();
                x += shewhart.getBlockX();
                af.translate(x, y);
                af.rotate(Math.PI / 2);
                g2D.setTransform(af);
                g2D.drawString(b.label[i], 0.0f, 0.0f);
                g2D.setTransform(saveAT);
            } else {
                g2D.drawString(b.label[i], x, y);
            }

            // Debug mode draws a guide line across the panel under each text row.
            if (debug) {
                g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                y += trackDescent + lineHalf;

                g2D.setColor(borderColor);
                g2D.drawLine(x0, y, x1, y);

                g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            }
        }

    }

    /**
     * Set the axis references for the legend.
     * 
     * @param axis      Axes object
     * @param dimension axis dimension (1 for X)
     */
    public void setAxis(Axes axis, int dimension) {
        if (dimension == 1) {
            xAxis = axis;
        }
    }

    /**
     * Get the height of the Panel above the Block
     * 
     * @return height of Panel area above the Block
     */
    public int getTopHeight() {
        // Only the outside-above position claims panel height; inside positions are covered by
        // getInnerMargins.
        return ((legendPosition == LEGEND_ABOVE) ? legendHeight : 0);
    }

    /**
     * Get the height of the Panel below the Block
     * 
     * @return height of Panel area below the Block
     */
    public int getBottomHeight() {
        return ((legendPosition == LEGEND_BELOW) ? legendHeight : 0);
    }

    /**
     * Get the width of the Panel to the left of the bar
     * 
     * @return width of Panel area to the left of the bar
     */
    public int getLeftWidth() {
        // Left-side names always take legendWidth, which sizeBlockLabels sets to 0 when labels are
        // hidden or above.
        return ((labelPosition == LABEL_LEFT) ? legendWidth : 0);
    }

    /**
     * Get the width of the Panel to the right of the bar
     * 
     * @return width of Panel area to the right of the bar
     */
    public int getRightWidth() {
        boolean labelRight = (labelPosition == LABEL_RIGHT);
        boolean legendBelow = (legendPosition == LEGEND_BELOW || legendPosition == LEGEND_MIN);
        // Right-side names take width only for legends below or at the bottom, matching draw.
        return ((labelRight && legendBelow) ? legendWidth : 0);
    }

    /**
     * Set the origin for the category legend
     * 
     * @param ulx ul location
     * @param uly ul location
     */
    public void setOrigin(int ulx, int uly) {
        origin.setLocation(ulx, uly);
        updateLayout = true;
        // The viewport width comes from the X axis screen area, so setAxis must be called first.
        viewportWidth = xAxis.getScreenArea().width;
    }

    /**
     * Get the tooltip text for a mouse event
     * 
     * @param me the mouse event
     * @return tooltip String or null if none
     */
    public String getToolTipText(MouseEvent me) {

        return null;
    }

    /**
     * Determine whether the specified variable data is discrete or continuous
     * 
     * @param variableId Object representing the variable identifier
     * @return true if discrete
     */
    public boolean isDiscrete(Object variableId) {
        return false;
    }

    /**
     * Set the specified variable discrete or continuous. You must reset any role
     * associated with this variable to have an effect
     * 
     * @param variableId Object representing the variable identifier
     * @param discrete   boolean value specifying discrete or continuous stance
     */
    public boolean setDiscrete(Object variableId, boolean discrete) {
        return false;
    }

    /**
     * Get the supported role for the renderer if the specified role is discrete
     * 
     * @param discrete flag indicating whether discrete or continuous role
     * @return null
     */
    public Object[] getSupportedRoles(boolean discrete) {
        return null;
    }

    /**
     * Get a popup menu for altering renderer properties. May return null.
     * 
     * @return a JPopupMenu or null
     */
    public JPopupMenu getPopupMenu() {
        return null;
    }

    /**
     * method for handling property list interface
     * 
     * @param id      the property identifier
     * @param valueIn the property value
     * @param execute true is setting property
     * @param verify  true if checking for support
     * @return true if successfully handled
     */
    protected boolean handleProperty(int id, Object valueIn, boolean execute, boolean verify) {
        // Without a pending list, only calls that execute are handled.
        if (!execute && pending == null) {
            return (false);
        }
        Object value;

        // Values may arrive wrapped in a PropertyEvent, in which case the payload is used.
        if (valueIn != null && valueIn instanceof PropertyEvent) {
            value = ((PropertyEvent) valueIn).value;
        } else {
            value = valueIn;
        }

        // Each id answers a verify query with its support and applies its setter when executing.
        // Otherwise it falls through and is recorded as pending. Some ids are supported only for
        // one legend type.
        switch (id) {
            case 201:
            case 202:
                if (verify)
                    return true;
                break;
            case 216:
                if (verify)
                    return true;
                if (execute)
                    setLabel(value);
                break;
            case 9001:
            // These ids are accepted but have no setter here.
            case 9014:
                if (verify)
                    return true;
                break;
            case 9002:
                if (verify)
                    return true;
                if (execute)
                    setLabel(value);
                break;
            case 92000:
                if (verify)
                    return true;
                if (execute)
                    setLegendDisplay(value);
                break;
            case 92001:
                if (verify)
                    return (type == TYPE_BLOCK);
                if (execute)
                    setPosition(value);
                break;
            case 92002:
                if (verify)
                    return (type == TYPE_BLOCK);
                if (execute)
                    setVariableDisplay(value);
                break;
            case 92003:
                if (verify)
                    return (type == TYPE_BLOCK);
                if (execute)
                    setLabelDisplay(value);
                break;
            case 92004:
                if (verify)
                    return (type == TYPE_BLOCK);
                if (execute)
                    setLabelPosition(value);
                break;
            case 92005:
                if (verify)
                    return true;
                if (execute)
                    setRefLineDisplay(value);
                break;
            case 92006:
                if (verify)
                    return true;
                if (execute)
                    setFillDisplay(value);
                break;
            case 92007:
                if (verify)
                    return true;
                if (execute)
                    setLegendFillDisplay(value);
                break;
            case 92008:
                if (verify)
                    return (type == TYPE_PHASE);
                if (execute) {
                    // The value must be a Boolean here, and an Integer for the connect mode below,
                    // or the cast throws.
                    phaseBoxes = ((Boolean) value).booleanValue();
                    updateLayout = true;
                }
                break;
            case 92009:
                if (verify)
                    return (type == TYPE_PHASE);
                if (execute) {
                    phaseBoxFill = ((Boolean) value).booleanValue();
                    updateLayout = true;
                }
                break;
            case 92010:
                if (verify)
                    return (type == TYPE_PHASE);
                if (execute) {
                    phaseBoxLabel = ((Boolean) value).booleanValue();
                    updateLayout = true;
                }
                break;
            case 92011:
                if (verify)
                    return (type == TYPE_PHASE);
                if (execute) {
                    phaseBoxConnect = ((Integer) value).intValue();
                    updateLayout = true;
                }
                break;
            case 92012:
                if (verify)
                    return (true);
                if (execute)
                    setPhaseBreak(((Boolean) value).booleanValue());
                break;
            default:
                return (false);
        }

        // property tracking
        if (!execute) {
            pending.store(id, value);
        }
        return (true);
    }

    /**
     * method for handling property list interface
     * 
     * @param id property identifier
     */
    protected Object fetchProperty(int id) {
        Object out = null;

        // A pending value shadows the current state, so readers see the setting that has not been
        // applied yet.
        if (isPropertyPending(id)) {
            return (pending.getValueById(id));
        }

        switch (id) {
            case 9011:
            case 9012:
            case 9013:
            case 9014:
                out = Boolean.TRUE;
                break;
            case 92000:
                out = new Boolean(legendOn);
                break;
            case 92001:
                // Type-restricted ids return null for the other legend type.
                if (type == TYPE_BLOCK) {
                    out = new Integer(legendPosition);
                }
                break;
            case 92002:
                // This id yields no value and returns null.
                if (type == TYPE_BLOCK) {
                }
                break;
            case 92003:
                if (type == TYPE_BLOCK) {
                    out = new Boolean(labelDisplayOn);
                }
                break;
            case 92004:
                if (type == TYPE_BLOCK) {
                    // LABEL_NONE is reported while labels are off, matching getLabelPosition.
                    out = new Integer((labelDisplayOn) ? labelPosition : LABEL_NONE);
                }
                break;
            case 92005:
                out = new Boolean(phaseRefLine);
                break;
            case 92006:
                out = new Boolean(phaseRefFill);
                break;
            case 92007:
                out = new Boolean(legendFillOn);
                break;
            case 92008:
                if (type == TYPE_PHASE) {
                    out = new Boolean(phaseBoxes);
                }
                break;
            case 92009:
                if (type == TYPE_PHASE) {
                    out = new Boolean(phaseBoxFill);
                }
                break;
            case 92010:
                if (type == TYPE_PHASE) {
                    out = new Boolean(phaseBoxLabel);
                }
                break;
            case 92011:
                if (type == TYPE_PHASE) {
                    out = new Integer(phaseBoxConnect);
                }
                break;
            case 92012:
                out = new Boolean(phaseBreak);
                break;
            default:
                return null;
        }
        return (out);
    }

    /**
     * Queries the renderer support for a property
     * 
     * @param id the property identifier
     */
    @Override
    public boolean isPropertySupported(int id) {
        // Verify mode reports support without touching state or the pending list.
        return (handleProperty(id, null, false, true));
    }

    /**
     * Query whether the chart is tracking a changed property using the specified
     * property id.
     * 
     * @param id the property ID
     * @return true if changed
     */
    public boolean isPropertyPending(int id) {
        return (pending == null) ? false : pending.isPending(id);
    }

    /**
     * Retrieves the current value of the specified property
     * 
     * @param id the property ID
     */
    @Override
    public Object getPropertyValue(int id) {
        return (fetchProperty(id));
    }

    /**
     * Sets the value of the specified property
     * 
     * @param id the property ID
     */
    @Override
    public boolean setPropertyValue(int id, Object value) {
        // This only records the change; nothing takes effect until applyPropertyChanges.
        return (handleProperty(id, value, false, false));
    }

    /**
     * Query the number of pending property changes
     * 
     * @return the number of pending properties
     */
    public int getNumberPendingProperties() {
        return (pending == null) ? 0 : pending.getNumberPending(null);
    }

    /**
     * Apply pending property changes
     */
    @Override
    public boolean applyPropertyChanges() {
        return applyPropertyChanges(null);
    }

    /**
     * Apply changes based on the specified source
     * 
     * @param source optional source
     * @return boolean true if successful
     */
    public boolean applyPropertyChanges(Object source) {
        int key;
        Object value;
        // Changes are replayed in stored order, and any one that is handled requests a graph
        // update. The applied changes are then removed, and the result is always true. The pending
        // list is created in the constructor and never set to null in this class.
        Vector changes = pending.getChangesBySource(source);
        boolean rc;
        for (int i = 0; i < changes.size(); i++) {
            PropertyEvent event = (PropertyEvent) changes.elementAt(i);
            key = event.id;
            value = event.value;
            rc = handleProperty(key, value, true, false);
            if (rc) {
                updateGraph = true;
            }
        }
        pending.removeChangesBySource(source);
        return (true);
    }

    /**
     * Cancel all pending changes
     */
    public void cancelPropertyChanges() {
        cancelPropertyChanges(null);
    }

    /**
     * Cancel all pending changes matching the specified source (optional)
     * 
     * @param source optional source
     */
    @Override
    public void cancelPropertyChanges(Object source) {
        if (pending != null) {
            pending.removeChangesBySource(source);
        }
    }

    /**
     * Get indices of all pending changes (specific modifications)
     * 
     * @return indices of changed properties
     */
    public int[] getPendingChanges() {
        return getPendingChanges(null);
    }

    /**
     * Get indices of all pending changes matching the specified source
     * 
     * @param source optional source
     * @return indices of changed properties
     */
    public int[] getPendingChanges(Object source) {
        return (pending == null) ? null : pending.getPending(source);
    }

    public Object[] getSupportedRoles(Object id, boolean discrete) {
        return null;
    }

    /**
     * Set the variable label and tick mark offset in screen units
     * 
     * @param dx offset
     */
    public void setOffset(int dx) {
        glyphOffset = dx;
    }

    /**
     * Set the label font
     * 
     * @param labelIn label font
     */
    public boolean setLabel(Object labelIn) {
        if (labelIn instanceof Font) {
            labelFont = (Font) labelIn;
            userSetLabelFont = true;
            updateLayout = true;
            return true;
        }
        return false;
    }

    /**
     * legendDisplay - Choose whether the legend is visible
     * 
     * @return true if labels are displayed
     */
    @Override
    public boolean isLegendOn() {
        return legendOn;
    }

    /**
     * setShow - Choose whether the legend is visible
     * 
     * @param display true to display labels
     */
    public void setDisplay(boolean display) {
        legendOn = display;
    }

    /**
     * SglegendOn - Choose whether the legend is visible
     * 
     * @param display display if legendOn
     */
    public void setLegend(boolean display) {
        legendOn = display;
        updateLayout = true;
    }

    /**
     * Get whether reference lines on
     * 
     * @return true if phaseRefLine or phaseRefFill is on and reference line type
     *         is not none
     */
    public boolean hasRefLines() {
        // Type 3 turns reference lines off even when lines or fill are requested.
        return (phaseRefLine || phaseRefFill) && phaseRefLineType != 3;
    }

    /**
     * setRefLineOn - Choose whether block reference lines are visible
     * 
     * @param display true to display block reference lines
     */
    public void setRefLineOn(boolean display) {
        phaseRefLine = display;
        updateGraph = true;
    }

    /**
     * setPhaseBreak - True to place Phase variable on a new panel
     * 
     * @param pb true to place Phase on new panel
     */
    public void setPhaseBreak(boolean pb) {
        phaseBreak = pb;
        updateGraph = true;
    }

    /**
     * getPhaseBreak - True to split Phase variable onto a new panel
     */
    public boolean getPhaseBreak() {
        return phaseBreak;
    }

    /**
     * getRefLineOn - True to display phase reference lines
     * 
     * @return true if display
     */
    public boolean getRefLineOn() {
        return phaseRefLine;
    }

    /**
     * setRefLineFillOn - Choose whether the reference background is filled
     * 
     * @param display true to fill the reference background
     */
    public void setRefLineFillOn(boolean display) {
        phaseRefFill = display;
        updateGraph = true;
    }

    /**
     * getRefLineFillOn - True to fill phase reference background
     * 
     * @return true if display fill color
     */
    public boolean getRefLineFillOn() {
        return phaseRefFill;
    }

    /**
     * setRefLineDisplay - Choose whether block reference lines are visible
     * 
     * @param value true to display block reference lines
     */
    public void setRefLineDisplay(Object value) {
        boolean display;

        if (value instanceof Boolean) {
            display = ((Boolean) value).booleanValue();
            setRefLineOn(display);
        }
    }

    /**
     * setFillDisplay - Choose whether the reference background is filled
     * 
     * @param value true to fill the reference background
     */
    public void setFillDisplay(Object value) {
        boolean display;

        if (value instanceof Boolean) {
            display = ((Boolean) value).booleanValue();
            setRefLineFillOn(display);
        }
    }

    /**
     * Pass Block settings to Shewhart panel
     * 
     * @param box     phase sample marker limit spans
     * @param fill    fill box with block background color
     * @param label   label limit boxes with phase code or subgroup label
     * @param connect connect boxes with horizontal/vertical lines
     * @param means   display phase boxes for subgroup means
     */
    public void setBox(boolean box, boolean fill, boolean label, int connect, boolean means) {
        this.phaseBoxes = box;
        this.phaseBoxFill = fill;
        this.phaseBoxLabel = label;
        this.phaseBoxConnect = connect;
        this.phaseBoxMeans = means;
        updateLayout = true;
    }

    /**
     * isPhaseBoxLabelOn - return phaseBoxes && phaseBoxLabel
     * 
     * @return phaseBoxes && phaseBoxLabel
     */
    public boolean isPhaseBoxLabelOn() {
        return phaseBoxes && phaseBoxLabel;
    }

    /**
     * isPhaseBoxOn - true if Phase boxes are displayed
     * 
     * @return true if phase boxes are being displayed
     */
    public boolean isPhaseBoxOn() {
        return phaseBoxes;
    }

    /**
     * isBoxFillOn - true if block background is being drawn
     * 
     * @return true if block background is being drawn
     */
    public boolean isBoxFillOn() {
        return phaseBoxFill;
    }

    /**
     * Get the phase box connect mode
     * 
     * @return connect mode (PHASE_CONNECT_ values)
     */
    public int isBoxConnectOn() {
        return phaseBoxConnect;
    }

    /**
     * setLegendFillOn - Colors the Block background
     * 
     * @param display true to color Block background
     */
    public void setLegendFillOn(boolean display) {
        legendFillOn = display;
        updateGraph = true;
    }

    /**
     * isLegendFillOn - Query whether Block background is being displayed
     * 
     * @return legendFillOn
     */
    public boolean isLegendFillOn() {
        return legendFillOn;
    }

    /**
     * setMarkerSize - size of legend markers
     * 
     * @param size size in pixels
     */
    public void setMarkerSize(int size) {
        markerSize = size;
    }

    /**
     * setLegendDisplay - Choose whether the legend is visible (wrapper)
     * 
     * @param value true to display labels
     */
    public void setLegendDisplay(Object value) {
        boolean display;

        if (value instanceof Boolean) {
            display = ((Boolean) value).booleanValue();
            setLegend(display);
        }
    }

    /**
     * getNBlock - Get the number of blocks profiled in the legend
     * 
     * @return the number of profiled variables
     */
    public int getNBlock() {
        return (nBlock);
    }

    public String[] getVariables() {
        String[] names = new String[nBlock];
        BlockElement be;
        int i;

        for (i = 0; i < nBlock; i++) {
            be = (BlockElement) blocks.get(i);
            names[i] = be.var.toString();
        }
        return (names);
    }

    public boolean[] getVariableDisplay() {
        BlockElement be;
        boolean[] display = new boolean[nBlock];
        int i;

        for (i = 0; i < nBlock; i++) {
            be = (BlockElement) blocks.get(i);
            display[i] = be.display;
        }
        return (display);
    }

    public void setVariableDisplay(String name, boolean display) {
        BlockElement be;
        boolean modified = false;
        int i;

        for (i = 0; i < nBlock; i++) {
            be = (BlockElement) blocks.get(i);
            // Matches either the variable description or the variable identifier itself, and only
            // the first match changes.
            if (name.equals(be.label) || name.equals(be.var)) {
                modified = true;
                be.display = display;
                break;
            }
        }
        if (modified == false) {
            return;
        }

        // Legend height and reference lines follow the new visibility, and the chart is asked to
        // redo its layout and repaint.
        sizeBlockLegend();
        buildRefList();

        updateLayout = true;
        if (shewhart != null) {
            shewhart.setUpdateLayoutRequired(true);

            // assume updateLayout required
            shewhart.setUpdateBufferRequired(true);
            shewhart.repaint();
        }
    }

    public void setVariableDisplay(String name, Boolean display) {
        // display must not be null, because unboxing a null Boolean throws NullPointerException.
        boolean state = display;
        setVariableDisplay(name, state);
    }

    /**
     * setVariableDisplay - Chooses which block variables are displayed (wrapper)
     * 
     * @param value block indices (int[]) or variable labels (Object[]) to display
     */
    public void setVariableDisplay(Object value) {
        BlockElement be;
        int j;
        int i;

        // An int[] lists entry indices to show, each in 0..nBlock-1. An Object[] lists
        // descriptions matched through toString. Entries not listed are hidden, and unlike the
        // String overload, the chart is not notified.
        if (value instanceof int[]) {
            int[] list = (int[]) value;

            // shut everything off
            for (i = 0; i < nBlock; i++) {
                be = (BlockElement) blocks.get(i);
                be.display = false;
            }

            // selectively render
            for (i = 0; i < list.length; i++) {
                j = list[i];
                be = (BlockElement) blocks.get(j);
                be.display = true;
            }
        } else if (value instanceof Object[]) {
            Object[] list = (Object[]) value;

            // shut everything off
            for (i = 0; i < nBlock; i++) {
                be = (BlockElement) blocks.get(i);
                be.display = false;
            }

            // selectively render
            for (i = 0; i < list.length; i++) {
                for (j = 0; j < nBlock; j++) {
                    be = (BlockElement) blocks.get(j);
                    String varDesc = list[i].toString();
                    if (varDesc.equals(be.label)) {
                        be.display = true;
                        break;
                    }
                }
            }
        } else {
            return;
        }

        sizeBlockLegend();
        buildRefList();
    }

    /**
     * setLegendFillDisplay - show block background?
     * 
     * @param value true to color Block background
     */
    public void setLegendFillDisplay(Object value) {
        boolean display;

        if (value instanceof Boolean) {
            display = ((Boolean) value).booleanValue();
            setLegendFillOn(display);
        }
    }

    /**
     * setLabelDisplayOn - Choose whether the block labels visible
     * 
     * @param display true to display block labels
     */
    public void setLabelDisplayOn(boolean display) {
        labelDisplayOn = display;
        updateLayout = true;
    }

    /**
     * setLabelDisplay - Choose whether the variable labels are visible (wrapper)
     * 
     * @param value true to display labels
     */
    public void setLabelDisplay(Object value) {
        boolean display;

        if (value instanceof Boolean) {
            display = ((Boolean) value).booleanValue();
            setLabelDisplayOn(display);
        }
    }

    /**
     * getLabelDisplayOn - True to display variable labels
     * 
     * @return true if labels displayed
     */
    public boolean getLabelDisplayOn() {
        return labelDisplayOn;
    }

    /**
     * setLabelPosition - Set the label justification (above, left, right)
     * 
     * @param pos position (LABEL_ presets)
     */
    public void setLabelPosition(int pos) {
        // -1 selects the default, labels above.
        labelPosition = (pos == -1) ? LABEL_ABOVE : pos;
        updateLayout = true;
    }

    /**
     * Set the legend label justification (above, left, right).
     * 
     * @param value position (LABEL_ presets) (wrapper)
     */
    public void setLabelPosition(Object value) {
        int pos;

        if (value instanceof Integer) {
            pos = ((Integer) value).intValue();
            setLabelPosition(pos);
        }
    }

    /**
     * Get the variable label justification (above, left, right)
     * 
     * @return position (LABEL_ presets) (or, if labels are off, LABEL_NONE)
     */
    public int getLabelPosition() {
        return (labelDisplayOn) ? labelPosition : LABEL_NONE;
    }

    /**
     * Set the Panel position for the Block bar
     * 
     * @param pos position (LEGEND_ presets)
     */
    public void setPosition(int pos) {
        legendPosition = pos;
        originOffsetY = (pos == LEGEND_BELOW) ? yOffset : 0;

        // originOffsetY ends as 0 for every position.
        originOffsetY = 0;
        updateLayout = true;
    }

    /**
     * Set the Panel position for the Block bar (wrapper)
     * 
     * @param value position (LEGEND_ presets)
     */
    public void setPosition(Object value) {
        int pos;

        if (value instanceof Integer) {
            pos = ((Integer) value).intValue();
            setPosition(pos);
        }
    }

    /**
     * Get the Panel position for the Block bar
     * 
     * @return position (LEGEND_ presets)
     */
    public int getPosition() {
        return (legendPosition);
    }

    /**
     * Specify the preferred scrollbar (Panel) size in device units. Prefered size
     * may not be obtained if it exceeds available area
     * 
     * @param height scrollbar height
     * @param width  scrollbar width
     */
    public void setScrollBarSize(int height, int width) {
        scrollBarHeight = height;
        scrollBarWidth = width;
    }

    /**
     * Build/update The list of reference block locations. Called when Block
     * variable is updated
     */
    public void buildRefList() {
        int[] refs;
        int[] levels;
        int index;
        int i;

        if (nBlock == 0 || blocks == null) {
            return;
        }

        // reference list
        index = -1;

        // the block being dragged supplies the reference lines
        if (dragIdx >= 0) {
            index = dragIdx;

        } else if (phaseRefLineType == BLTTRUNCATED) {
            // last displayed block
            for (i = nBlock - 1; i >= 0; i--) {
                BlockElement be = (BlockElement) blocks.get(i);
                if (be.display) {
                    index = i;
                    break;
                }
            }
        } else if (phaseRefLineType == BLTSCALED) {
            // first displayed block
            for (i = 0; i < nBlock; i++) {
                BlockElement be = (BlockElement) blocks.get(i);
                if (be.display) {
                    index = i;
                    break;
                }
            }
        }

        if (index == -1) {
            // With no displayed entry, the first list entry is used, but only while reference
            // lines or fill are on and the type is not 3, which the hasRefLines doc calls none.
            index = ((phaseRefLine || phaseRefFill) && phaseRefLineType != 3) ? 0 : -1;
        }

        if (index == -1) {
            return;
        }
        BlockElement be = (BlockElement) blocks.get(index);
        Vector list = be.data;
        int n = list.size();
        refs = new int[n];
        levels = new int[n];

        Block b;
        // There is one reference per segment, at its first subgroup row, together with its fill
        // parity for background shading.
        for (i = 0; i < n; i++) {
            b = (Block) list.get(i);
            refs[i] = b.range[0];
            levels[i] = b.alternate;
        }

        // The arrays are replaced whole, so arrays returned earlier keep their old values.
        refList = refs;
        refListLevels = levels;
    }

    /**
     * Get the Phase label boundaries
     * 
     * @return phase boundaries, the first subgroup of each phase
     */
    public int[] getPhaseBoundaries() {
        int[] list;

        // A built reference list takes precedence. Otherwise the first subgroup of each phase
        // index is used.
        if (refList != null) {
            list = refList;
        } else if (nIndices == 0) {
            list = null;
        } else {
            list = new int[nIndices];
            for (int i = 0; i < nIndices; i++) {
                list[i] = indices[i].first;
            }
        }
        return (list);
    }

    /**
     * Get the Phase reference line locations
     * 
     * @return reference line locations
     */
    public int[] getRefList() {
        return ((phaseRefLine || phaseRefFill) && phaseRefLineType != 3) ? refList : null;
    }

    public int[] getRefListLevels() {
        return ((phaseRefLine || phaseRefFill)) ? refListLevels : null;
    }

    /**
     * Size the block labels - reduce the font as needed.
     * 
     * @param p Graphics2D object
     */
    public void sizeBlockLabels(Object p) {
        Graphics2D g2D;
        FontMetrics fm;
        boolean useScaledFonts = false;

        g2D = (Graphics2D) p;
        // Scaled fonts are computed first, from segment widths left by the previous layout pass.
        useScaledFonts = (labelType == BLTSCALED) ? getScaledFonts(p) : false;

        g2D.setFont((useScaledFonts) ? scaledLabelFont : labelFont);
        fm = g2D.getFontMetrics();

        if (fm == null) {
            trackHeight = 0;
            trackDescent = 0;
            trackAscent = 0;
        } else {
            // One extra pixel of height and descent separates stacked text rows.
            int FUZZ = 1;
            trackHeight = fm.getHeight() + FUZZ;
            trackDescent = fm.getDescent() + FUZZ;
            trackAscent = fm.getAscent();
        }

        // The box label height depends on the track height just computed.
        sizePhaseBoxLabel();

        if (!legendOn) {
            legendHeight = 0;
            legendWidth = 0;
            return;
        }

        int width = 0;
        int alternateWidth = 0;
        int i;
        // Widths are compared against the chart area width.
        double wd = shewhart.getChartArea().getWidth(); // be sure to reference
                                                        // ChartArea (not
                                                        // ScreenArea)
        FontRenderContext frc = g2D.getFontRenderContext();

        for (i = 0; i < nBlock; i++) {
            BlockElement be = (BlockElement) blocks.get(i);
            be.labelWidth = (fm == null) ? 0 : fm.stringWidth(be.label);
            width = Math.max(width, be.labelWidth);
            be.alternateWidth = (fm == null) ? 0 : fm.stringWidth(be.alternate);
            alternateWidth = Math.max(alternateWidth, be.alternateWidth);

            double d1 = (double) width / wd;
            double d2 = (double) alternateWidth / wd;
            // useAlternate is reset to false for every entry here. Only the side-label check below
            // can switch it on.
            be.useAlternate = (d1 > 0.85);
            be.useAlternate = false;

            // compute per label width
            int maxValueWidth = 0;

            Vector list = be.data;
            Block b;
            for (int iBlock = 0; iBlock < list.size(); iBlock++) {
                b = (Block) list.get(iBlock);

                if (fm == null) {
                    b.labelWidth[2] = b.labelWidth[1] = b.labelWidth[0] = 0;
                    continue;
                }

                for (int j = 0; j < 3; j++) {
                    Vector attributes = b.labelAttributes[j];

                    if (attributes != null) {
                        // Labels with attributes get an attributed string built with the current
                        // font choice and are measured by their rendered bounds.
                        b.labelAS[j] = buildAS(b.label[j], attributes, useScaledFonts);
                        b.labelWidth[j] = UniCodeUtilities.sizeString(frc, b.labelAS[j]).getBounds().width;
                    } else if (b.label[j] == null) {
                        b.labelWidth[j] = 0;
                    } else {
                        b.labelWidth[j] = fm.stringWidth(b.label[j]);
                    }
                    // maxValueWidth, the entry's widest label, sets the height of rotated entries.
                    maxValueWidth = Math.max(b.labelWidth[j], maxValueWidth);
                }
            }
            be.maxValueWidth = maxValueWidth;
        }

        if (labelPosition == LABEL_ABOVE) {
            // Labels above the legend need no side width.
            legendWidth = 0;
        } else {
            double d1 = (double) width / wd;
            double d2 = (double) alternateWidth / wd;

            // When the widest description exceeds a quarter of the chart width, all entries switch
            // to their variable identifiers. With an 800-pixel chart, a 240-pixel description
            // (0.30) triggers the switch.
            if (d1 > 0.25) {
                for (i = 0; i < nBlock; i++) {
                    BlockElement be = (BlockElement) blocks.get(i);
                    be.useAlternate = true;
                }
                // The side width is zero while labels are hidden.
                legendWidth = (labelDisplayOn) ? alternateWidth : 0;
            } else {
                legendWidth = (labelDisplayOn) ? width : 0;
            }
        }

        // sizeBlockValues needs to be after labelWidth assigned (above)
        sizeBlockValues(p);
        sizeBlockLegend();
    }

    // --------------------------------------------------------------------------
    // Attributed string to be added to the label
    //
    // @param label
    // the label String
    // @param attributes
    // the list of UniCodeElements of subscripts and superscripts
    // @param scaled
    // true to use scaled label font
    // --------------------------------------------------------------------------
    private AttributedString buildAS(String label, Vector attributes, boolean scaled) {
        if (attributes == null) {
            return (null);
        }

        int nAttr = attributes.size();
        int i;
        Font font;
        UniCodeElement ue;
        Font myLabelFont = (scaled ? scaledLabelFont : labelFont);
        Font mySansFont = (scaled ? scaledQCFontSans : qcFontSans);
        Font myUnicodeFont = (scaled ? scaledUniCodeFont : uniCodeFont);

        // The whole string gets the base label font. Each attribute span then gets the QC sans
        // font when its value is QCFONT and the Unicode font otherwise. Spans run from index[0] up
        // to but not including index[1].
        AttributedString as = new AttributedString(label);
        as.addAttribute(TextAttribute.FONT, myLabelFont);
        for (i = 0; i < nAttr; i++) {
            ue = (UniCodeElement) attributes.get(i);
            font = (ue.value.equalsIgnoreCase("QCFONT")) ? mySansFont : myUnicodeFont;
            as.addAttribute(ue.attr, font, ue.index[0], ue.index[1]);
        }
        return (as);
    }

    // ---------------------------------------------------------------------------
    // Handle resizing - reset font height if scaling
    // ---------------------------------------------------------------------------
    public void doResize() {
        // Clearing the scaled font makes draw use the style font until the next layout recomputes
        // scaling.
        scaledLabelFont = null;
    }

    // ---------------------------------------------------------------------------
    // Shrink the label fonts until the block labels fit their blocks
    //
    // @param p
    // Graphics2D object
    // @return true if scaled fonts are used
    // ---------------------------------------------------------------------------
    private boolean getScaledFonts(Object p) {
        Graphics2D g2D = (Graphics2D) p;
        FontMetrics fm;
        FontRenderContext frc;
        int delta = 1; // incremental delta
        int size;
        int xOffset = shewhart.getBlockX();
        int rtPad = xOffset / 2;
        int i;
        int j;
        boolean useScaledFonts = false;

        frc = g2D.getFontRenderContext();
        // One shared size shrinks across all labels and never grows back, so the result fits the
        // tightest segment.
        size = labelFont.getSize();
        g2D.setFont(labelFont);
        fm = g2D.getFontMetrics();

        // preset fonts
        scaledLabelFont = labelFont;
        scaledUniCodeFont = uniCodeFont;
        scaledQCFontSans = qcFontSans;
        scaledQCFontSerif = qcFontSerif;

        for (i = 0; i < nBlock; i++) {
            BlockElement be = (BlockElement) blocks.get(i);
            Vector list = be.data;

            Block b;
            int n = list.size();
            for (int iBlock = 0; iBlock < n; iBlock++) {
                b = (Block) list.get(iBlock);
                int blockWidth = b.blockWidth;
                // Layout order matters: scaled fonts must exist before labels are measured, and
                // segment widths come from the previous sizeBlockValues pass.
                if (blockWidth == 0) {
                    continue;
                }
                // The available width excludes the left padding and the right half-padding, so a
                // 60-pixel segment with padding 6 leaves 51.
                blockWidth -= (xOffset + rtPad);

                if (fm == null) {
                    b.labelWidth[2] = b.labelWidth[1] = b.labelWidth[0] = 0;
                    continue;
                }

                for (j = 0; j < 3; j++) {
                    if (b.labelAS[j] != null) {
                        int width = UniCodeUtilities.sizeString(frc, b.labelAS[j]).getBounds().width;
                        AttributedString as;

                        // The size drops one point per step until the label fits. It stops at size
                        // 0 or when the segment has no room at all.
                        while (size > 0 && blockWidth > 0 && width > blockWidth) {
                            size -= delta;
                            useScaledFonts = true;
                            scaledLabelFont = scaledLabelFont.deriveFont((float) size);
                            scaledUniCodeFont = scaledUniCodeFont.deriveFont((float) size);
                            scaledQCFontSans = scaledQCFontSans.deriveFont((float) size);
                            scaledQCFontSerif = scaledQCFontSerif.deriveFont((float) size);
                            as = buildAS(b.label[j], b.labelAttributes[j], true);
                            width = UniCodeUtilities.sizeString(frc, as).getBounds().width;
                        }
                        b.labelWidth[j] = width;

                    } else if (b.label[j] == null) {
                        b.labelWidth[j] = 0;

                    } else {
                        int width = fm.stringWidth(b.label[j]);
                        while (size > 0 && blockWidth > 0 && width > blockWidth) {
                            size -= delta;
                            useScaledFonts = true;
                            scaledLabelFont = scaledLabelFont.deriveFont((float) size);
                            scaledUniCodeFont = scaledUniCodeFont.deriveFont((float) size);
                            scaledQCFontSans = scaledQCFontSans.deriveFont((float) size);
                            scaledQCFontSerif = scaledQCFontSerif.deriveFont((float) size);
                            // fm follows the scaled font so later plain widths use it.
                            g2D.setFont(scaledLabelFont);
                            fm = g2D.getFontMetrics();
                            width = fm.stringWidth(b.label[j]);
                        }
                        b.labelWidth[j] = width;
                    }
                }
            }
        }

        // If the size never changed, the scaled fonts are dropped and callers fall back to
        // labelFont. Otherwise the track metrics follow the last font measured.
        if (size == labelFont.getSize()) {
            useScaledFonts = false;
        } else {
            int FUZZ = 1;
            trackHeight = fm.getHeight() + FUZZ;
            trackDescent = fm.getDescent() + FUZZ;
            trackAscent = fm.getAscent();
        }

        if (!useScaledFonts) {
            scaledLabelFont = null;
            scaledUniCodeFont = null;
            scaledQCFontSans = null;
            scaledQCFontSerif = null;
        }
        return (useScaledFonts);
    }

    // ---------------------------------------------------------------------------
    // Compute the screen position and width of each displayed block segment.
    //
    // @param p
    // Graphics2D object
    // ---------------------------------------------------------------------------
    private void sizeBlockValues(Object p) {
        if (!legendOn)
            return;

        Block b;
        Block prev;
        int width;
        int iVal, iBlock;
        int n;
        double[] temp;

        // Entries are visited in stacking order. Only the dragged entry, or else the displayed
        // entries, get positions.
        boolean legendAbove = (legendPosition == LEGEND_ABOVE || legendPosition == LEGEND_MAX);

        width = viewportWidth;
        temp = new double[3];
        int j;
        dataFilter.isNumericVariable(subgrpVar);

        int x0 = origin.x;
        int x1 = x0 + width;
        for (iBlock = 0; iBlock < nBlock; iBlock++) {
            j = (legendAbove) ? nBlock - (iBlock + 1) : iBlock;
            BlockElement be = (BlockElement) blocks.get(j);

            // determine boundaries
            if (dragIdx >= 0) {
                if (j != dragIdx)
                    continue;
            } else {
                if (!be.display)
                    continue;
            }

            Vector list = be.data;
            b = null;
            n = list.size();
            prev = null;
            for (iVal = 0; iVal < n; iVal++) {
                b = (Block) list.get(iVal);

                // first block starts at the legend origin
                if (iVal == 0) {
                    // The first segment starts at the legend origin even when its data begins
                    // later, so the left edge has no gap.
                    b.x = origin.x;
                } else {
                    // Later segments start at the screen position of their first subgroup,
                    // projected through the transform and shifted by glyphOffset. transObj must be
                    // set before layout.
                    double d = shewhart.getSubgrp(b.range[0]);
                    transObj.project(d, 0.0, 0.0, temp);
                    b.x = (int) temp[0];
                    b.x -= glyphOffset;
                }

                // previous block extends to this block
                if (prev != null) {
                    // Each segment ends where the next one begins, and the last runs to the right
                    // edge of the viewport.
                    width = b.x - prev.x;
                    prev.blockWidth = width;
                }

                prev = b;
            }

            // last block extends to the right edge
            if (b != null) {
                width = x1 - b.x;
                b.blockWidth = width;
            }
        } // for each blockVar
    }

    // ---------------------------------------------------------------------------
    // Compute the legend height and bounds from the displayed blocks.
    // ---------------------------------------------------------------------------
    private void sizeBlockLegend() {
        if (!legendOn) {
            legendHeight = 0;
            legendWidth = 0;
            return;
        }

        int iBlock;
        int n;
        int lineWidth;
        BlockElement be;

        n = 0;
        nDisplay = 0;

        if (dragIdx >= 0) {
            nDisplay = 1;
            n += nIndexTracks;
            if (labelDisplayOn && labelPosition == LABEL_ABOVE) {
                be = (BlockElement) blocks.get(dragIdx);
                if (be.displayLabel) {
                    n += nIndexTracks; // include space for label
                }
            }

        } else {
            for (iBlock = 0; iBlock < nBlock; iBlock++) {
                be = (BlockElement) blocks.get(iBlock);
                if (be.display) {
                    nDisplay++;
                    n += nIndexTracks;
                    if (labelDisplayOn && labelPosition == LABEL_ABOVE && be.displayLabel) {
                        n += nIndexTracks; // include space for label
                    }
                }
            }
        }

        lineWidth = (int) borderStroke.getLineWidth();
        legendHeight = n * trackHeight + (nDisplay + 1) * lineWidth;
        legendHeight = n * trackHeight + (n + 1) * lineWidth;

        // legendHeight=border width (row), plus n*(value rows+line width
        // which is redundant on bottom row), plus horizontal offset on each
        // side for vertical text
        int yOffset = shewhart.getBlockX();
        // The final height is one top border line, then for each displayed entry its value area
        // plus a line, plus a header row and line when labels are above. Two entries with one
        // track, trackHeight 18, line 1 and labels above give 1 + 2 × 19 + 2 × 19 = 77.
        legendHeight = lineWidth;
        for (iBlock = 0; iBlock < nBlock; iBlock++) {
            be = (BlockElement) blocks.get(iBlock);
            if (be.display) {
                // A rotated entry takes its widest label plus padding at top and bottom.
                legendHeight += (be.rotated) ? (be.maxValueWidth + 2 * yOffset + lineWidth)
                        : (nIndexTracks * trackHeight + lineWidth);
                if (labelDisplayOn && labelPosition == LABEL_ABOVE && be.displayLabel) {
                    legendHeight += trackHeight + lineWidth;
                }
            }
        }

        // bbox covers only the drawn panel; the outer margin added below is not part of it.
        bbox.setX(origin.x);
        bbox.setY(origin.y);
        bbox.setWidth(viewportWidth);
        bbox.setHeight(legendHeight);

        if (nDisplay > 0) {
            // Outside positions add the axis outer margin to the space they claim.
            if (legendPosition == LEGEND_ABOVE) {
                legendHeight += ShewhartMargins.getAxisOuterY();
            } else if (legendPosition == LEGEND_BELOW) {
                legendHeight += ShewhartMargins.getAxisOuterY();
            }
        }
    }

    private void sizePhaseBoxLabel() {
        // Box labels, when on, reserve one text row plus a border line; otherwise 0.
        phaseBoxLabelHeight = 0;
        if (phaseBoxLabel) {
            int lineWidth = (int) borderStroke.getLineWidth();
            phaseBoxLabelHeight = trackHeight + lineWidth;
        }
    }

    /**
     * Get some additional space to leave below axis
     * 
     * @return vertical offset in pixels
     */
    public int getOffset() {
        // Only positions outside the axes leave the axis outer margin.
        if (legendPosition == LEGEND_ABOVE) {
            return (ShewhartMargins.getAxisOuterY());
        } else if (legendPosition == LEGEND_BELOW) {
            return (ShewhartMargins.getAxisOuterY());
        } else {
            return (0);
        }
    }

    /**
     * Get inner margins - for Phase box labels
     * 
     * @return margin array - bottom and top margins, in pixels
     */
    public int[] getInnerMargins() {
        // Element 0 is the bottom margin and element 1 the top. Legends inside the axes reserve
        // their height at the top or bottom. Box labels reserve a row at the top unless
        // ignorePhaseBoxLabelHeight is set.
        int[] size = { 0, 0 };

        if (phaseBoxLabel) {
            size[1] += (ignorePhaseBoxLabelHeight) ? 0 : phaseBoxLabelHeight;
        }

        if (legendPosition == LEGEND_MAX) {
            size[1] += legendHeight;
        } else if (legendPosition == LEGEND_MIN) {
            size[0] += legendHeight;
        }
        return (size);
    }

    /**
     * Data change notifications.
     * <p>
     * Respond to data change notifications from the data filter.
     * 
     * @param evt DvrDataFilterEvent object
     * @see com.ralnoro.graphics.silk.event.DvrDataFilterEvent
     */
    public void dataFilterChanged(DvrDataFilterEvent evt) {
        if (evt == null) {
            return;
        }

        int evtType = evt.type;
        // Only event type 1 refreshes the row count; other events are ignored.
        switch (evtType) {
            case 1:
                nobs = dataFilter.getNumberObservations(subgrpVar);
                break;
            default:
                break;
        }
    }

    // -----------------------------------------------------------
    // extent methods - not implemented (data domain)
    // -----------------------------------------------------------

    /**
     * Get the minimum X value
     * 
     * @param index attribute index (NA)
     * @param all   optional boolean to include all series elements
     * @return min logical X value
     */
    @Override
    public double getMinX(int index, boolean all) {
        // Min above max: the legend reports an inverted extent and has no data range of its own.
        return Double.MAX_VALUE;
    }

    /**
     * Get the maximum X value
     * 
     * @param index attribute index (NA)
     * @param all   optional boolean to include all series elements
     * @return max logical X value
     */
    @Override
    public double getMaxX(int index, boolean all) {
        return Double.MIN_VALUE;
    }

    /**
     * Get the minimum Y value
     * 
     * @param index attribute index (NA)
     * @param all   optional boolean to include all series elements
     * @return min logical Y value
     */
    @Override
    public double getMinY(int index, boolean all) {
        return Double.MAX_VALUE;
    }

    /**
     * Get the maximum Y value
     * 
     * @param index attribute index (NA)
     * @param all   optional boolean to include all series elements
     * @return max logical Y value
     */
    @Override
    public double getMaxY(int index, boolean all) {
        return Double.MIN_VALUE;
    }

    /**
     * Get the data contents, ToolTip info and/or description of the specified
     * item. Not supported by the legend.
     * 
     * @param tipList tip list
     * @param labels  user specified labels
     * @param values  values
     * @return null
     */
    @Override
    public int[] getPickContents(Vector tipList, String[] labels, String[] values) {
        return null;
    }

    /**
     * Set the screen bounds for the legend
     * 
     * @param ulx
     * @param uly
     * @param width
     * @param height
     */
    public void setScreenArea(int ulx, int uly, int width, int height) {
        clipAreaX = ulx;
        clipAreaY = uly;
        clipAreaWidth = width;
        clipAreaHeight = height;
    }

    /**
     * Determine if the specified location is contained in the legend
     * 
     * @param p position
     * @return true if point is within legend rendered bounds
     */
    public boolean contains(Point p) {
        return (legendOn) ? bbox.contains(p) : false;
    }

    /**
     * Determine if the specified location is contained in the legend
     * 
     * @param x horizontal position
     * @param y vertical position
     * @return true if point is within legend rendered bounds
     */
    public boolean contains(int x, int y) {
        return (legendOn) ? bbox.contains(x, y) : false;
    }

    /**
     * Apply XML settings
     * 
     * @param spec BlockInfo object
     * @param context virtual directory
     */
    public boolean applyXML(BlockInfo spec, Hashtable context) {
        if (spec == null) {
            return true;
        }

        for (int i = 0; i < spec.nVar; i++) {
            BlockInfo.BlockVar var = spec.varList[i];
            setRole(var.name, "Block");

            BlockElement be = new BlockElement();
            be.var = var.name;
            be.fill = var.fill;
            be.fillType = var.fillType;
            be.display = var.display;
            be.displayLabel = var.label;
            be.rotated = var.rotated;
            blocks.addElement(be);
        }

        setLabelDisplayOn(spec.labels); // needed for sizeBlockLegend
        // The reference line type must be set before build, which builds the reference list.
        phaseRefLineType = spec.refLineType;
        repeatValues = spec.repeat;
        // build relies on updateData still being set, so segment data exist before the display
        // settings below are applied.
        build(Boolean.TRUE);

        setLegend(spec.show);
        setLabelPosition(spec.labelPosition);
        labelType = spec.labelType;
        hFrame = spec.hFrame;
        vFrame = spec.vFrame;
        setPosition(spec.position);

        setRefLineOn(spec.refLines);
        setRefLineFillOn(spec.refFill);
        refFillOpacity = (float) spec.refFillOpacity;

        return true;
    }

    /**
     * Apply XML settings
     * 
     * @param spec PhaseInfo object
     * @param context virtual directory
     */
    public boolean applyXML(PhaseInfo spec, Hashtable context) {
        if (spec == null) {
            return true;
        }
        int i;

        for (i = 0; i < spec.nVar; i++) {
            PhaseInfo.PhaseVar var = spec.varList[i];
            setRole(var.name, "Phase");

            BlockElement be = new BlockElement();
            be.var = var.name;
            be.display = var.display;
            be.rotated = spec.rotated;
            be.displayLabel = var.label;
            blocks.addElement(be);
        }

        if (spec.nIndices > 0) {
            int igrpLower = shewhart.getIGrpLower();
            nIndices = spec.nIndices;
            indices = new ShewhartIndex[nIndices];
            for (i = 0; i < spec.nIndices; i++) {
                ShewhartIndex index = new ShewhartIndex();
                IndexInfo info = spec.indices[i];
                index.real[0] = info.first;
                index.real[1] = info.last;
                index.limits = info.limits;
                index.level = info.level;
                // first and last are stored relative to the chart's lower subgroup bound, while
                // real keeps observed rows: info.first 12 with lower bound 10 gives first 2.
                // saveAsXML adds the bound back.
                index.first = info.first - igrpLower;
                index.last = info.last - igrpLower;
                // Any index without limits turns phaseLimits on.
                if (!index.limits) {
                    phaseLimits = true;
                }

                for (int j = 0; j < 3; j++) {
                    index.label[j] = info.label[j];
                    index.labelAttributes[j] = info.labelAttributes[j];
                    index.labelAS[j] = null;
                }
                indices[i] = index;
            }
        }

        setRefLineOn(spec.refLines);
        setRefLineFillOn(spec.refFill);
        // Reference settings precede build, which builds the reference list.
        phaseRefLineType = spec.refLineType;
        build(Boolean.TRUE);

        setLegend(spec.show);
        setLabelDisplayOn(spec.labels);
        setLabelPosition(spec.labelPosition);
        setPosition(spec.position);
        setPhaseBreak(spec.phaseBreak);

        setBox(spec.box, spec.boxFill, spec.boxLabel, spec.boxConnect, spec.boxMeans);
        phaseBoxOpacity = (float) spec.boxFillOpacity;
        refFillOpacity = (float) spec.refFillOpacity;

        vFrame = spec.vFrame;
        hFrame = spec.hFrame;
        labelType = spec.labelType;

        return true;
    }

    /**
     * Notify the renderer that phase data should be part of visible range
     * 
     * @return always true
     */
    public boolean usePhaseLimits() {
        return true;
    }

    /**
     * Render the legend as XML elements
     * 
     * @param context virtual directory
     */
    public org.w3c.dom.Element saveAsXML(Hashtable context) {
        org.w3c.dom.Element rc = null;
        Boolean display;
        BlockElement be;
        Object variableId;
        // Flags are written as "1" and "0". The per-variable display flag below uses Boolean text
        // instead.
        String TRUE = "1";
        String FALSE = "0";
        Element list, value;
        ShewhartIndex index;
        int igrpLower;
        int i;

        switch (type) {
            case TYPE_PHASE:
                // A phase legend saves only its first entry.
                be = (BlockElement) blocks.get(0);
                variableId = be.var;
                if (variableId == null)
                    break;

                rc = ParserUtils.newElement(context, "PhaseLegend");
                rc.setAttribute("show", legendOn ? TRUE : FALSE);
                rc.setAttribute("var", variableId.toString());
                rc.setAttribute("frame", TRUE);
                rc.setAttribute("legend", TRUE);
                rc.setAttribute("refLines", (phaseRefLine) ? TRUE : FALSE);
                rc.setAttribute("refFill", (phaseRefFill) ? TRUE : FALSE);
                rc.setAttribute("lineBreak", (phaseBreak) ? TRUE : FALSE);

                rc.setAttribute("box", (phaseBoxes) ? TRUE : FALSE);
                rc.setAttribute("boxFill", (phaseBoxFill) ? TRUE : FALSE);
                rc.setAttribute("boxLabel", (phaseBoxLabel) ? TRUE : FALSE);
                rc.setAttribute("boxConnect", Integer.toString(phaseBoxConnect));

                // index labels have different settings
                if (nIndices > 0) {
                    igrpLower = shewhart.getIGrpLower();
                    list = ParserUtils.newElement(context, "Indices");
                    for (i = 0; i < nIndices; i++) {
                        value = ParserUtils.newElement(context, "Index");
                        if (value == null)
                            continue;
                        index = indices[i];

                        // Indices are written back in observed subgroup numbers, undoing the shift
                        // from applyXML.
                        int first = index.first + igrpLower;
                        int last = index.last + igrpLower;

                        value.setAttribute("first", Integer.toString(first));
                        value.setAttribute("last", Integer.toString(last));
                        value.setAttribute("limitsSubChar", "s");
                        if (index.label[0] != null) {
                            value.setAttribute("label", index.label[0]);
                        }
                        if (index.label[1] != null) {
                            value.setAttribute("limits", index.label[1]);
                        }
                        if (index.label[2] != null) {
                            value.setAttribute("subgrpN", index.label[2]);
                        }

                        list.appendChild(value);
                    }
                    if (list != null)
                        rc.appendChild(list); // indices
                }

                break;
            case TYPE_BLOCK:
                rc = ParserUtils.newElement(context, "BlockLegend");
                rc.setAttribute("show", (legendOn) ? TRUE : FALSE);
                rc.setAttribute("labelPosition", Integer.toString(labelPosition));
                rc.setAttribute("position", Integer.toString(legendPosition));
                rc.setAttribute("repeat", (repeatValues) ? TRUE : FALSE);
                rc.setAttribute("refLines", (phaseRefLine) ? TRUE : FALSE);
                rc.setAttribute("refFill", (phaseRefFill) ? TRUE : FALSE);
                rc.setAttribute("lineBreak", (phaseBreak) ? TRUE : FALSE);

                if (nBlock > 0) {
                    list = ParserUtils.newElement(context, "BlockVariables");
                    for (i = 0; i < nBlock; i++) {
                        be = (BlockElement) blocks.get(i);
                        variableId = be.var;
                        if (variableId == null)
                            continue;

                        value = ParserUtils.newElement(context, "Block");
                        if (value == null)
                            continue;

                        display = new Boolean(be.display);
                        value.setAttribute("var", variableId.toString());
                        value.setAttribute("display", display.toString());

                        list.appendChild(value);
                    }
                    if (list != null)
                        rc.appendChild(list); // block variables
                }
                break;
            default:
                rc = null;
                break;
        }
        return (rc);
    }

    public boolean getRefLines() {
        return phaseRefLine;
    }

    public boolean getRefFill() {
        return phaseRefFill;
    }

    public boolean getPhaseBoxes() {
        return phaseBoxes;
    }

    public boolean getPhaseBoxFill() {
        return phaseBoxFill;
    }

    public int getNDisplay() {
        return nDisplay;
    }

    public BBox getBBox() {
        return bbox;
    }

    public Point getOrigin() {
        return (origin);
    }

    public float getRBOpacity() {
        return rbOpacity;
    }

    public void setRBOpacity(float alpha) {
        rbOpacity = alpha;
    }

    public int getLegendPosition() {
        return legendPosition;
    }

    // ==========================================================================
    // Private Structures - BlockElement block, Vector list and Block block members
    // ==========================================================================
    class BlockElement {
        /**
         * One legend entry per block or phase variable: its description and identifier text with
         * their widths, display flags, and its segments in data.
         */
        Object var = null;
        String name;
        Object fill = null;
        String fillType;
        String label;
        String alternate;
        int labelWidth;
        int alternateWidth;
        boolean useAlternate;
        int maxValueWidth;
        boolean display;
        boolean rotated = false; // for phase indices
        boolean displayLabel;
        Vector data = new Vector();

        /**
         * Unlike the outer getTrackHeight, this adds the header row only when this entry shows its
         * label, and it leaves out rotated height.
         */
        public int getTrackHeight() {
            int h = trackHeight;
            if (labelDisplayOn && labelPosition == LABEL_ABOVE && displayLabel) {
                h += trackHeight;
            }
            return (h);
        }
    }

    /**
     * One legend segment: up to three stacked labels (value, limits and subgroup size, as in
     * saveAsXML), its subgroup range relative to the subset, its observed range, its screen
     * position and its fill. range[1] is exclusive for segments from buildBlocks and holds the
     * last subgroup for phase indices.
     */
    class Block {
        String[] label = new String[3];
        Vector[] labelAttributes = new Vector[3];
        AttributedString[] labelAS = new AttributedString[3];
        int[] labelWidth = new int[3];
        /**
         * -1 marks a bound that is not set.
         */
        int[] range = { -1, -1 };
        int[] real = new int[2]; // index range in observed (unsubset) rows
        int x = 0;
        int blockWidth = 0;
        /**
         * alternate is 0 or 1 and indexes blockFillColor.
         */
        int alternate;
        int fillIndex;
        Color fill;

        // --------------------------------------------------------------------------
        // Constructor. Create an empty Block block.
        // --------------------------------------------------------------------------
        public Block() {
        }

        // --------------------------------------------------------------------------
        // Constructor. Create an Block block with an value label
        //
        // @param text
        // the phase label
        // @param index
        // the index used for unique identification
        // --------------------------------------------------------------------------
        public Block(String text, int index) {
            this();
            label[0] = text;
            range[0] = index;
            x = 0; // get installed at drawtime
            labelWidth[0] = labelWidth[1] = labelWidth[2] = 0;
            blockWidth = 0;
        }

        // --------------------------------------------------------------------------
        // Constructor. Create an Block block with value, limits and subgroup size
        // labels
        //
        // @param text
        // the phase label
        // @param index
        // the index used for unique identification
        // --------------------------------------------------------------------------
        public Block(String text, String text2, String text3, int index) {
            this(text, index);
            label[1] = text2;
            label[2] = text3;
        }
    }
}
