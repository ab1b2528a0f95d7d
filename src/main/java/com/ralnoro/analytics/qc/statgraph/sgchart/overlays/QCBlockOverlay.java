/*
 * Lays out and draws horizontal strips of labelled blocks in a chart margin, and can also draw
 * vertical reference lines and alternating reference fills across the plot. setModel runs
 * connectVars, which splits the rows into Block objects by runs of equal labels in column 759; it
 * then runs updateXRange and initBlocks. initBlocks runs buildBlocks, which gives each block one
 * BlockEntry per row that falls inside the current page's subgroup window, and buildRefList, which
 * takes the reference positions from one chosen block. getLegendHeight measures text and sizes the
 * strips. draw connects the x mapping through connectNetwork, then drawGLLegend places the entries
 * with computeLegendXY, colours them with applyLegendFill, and paints fills, labels and entry
 * text. The updateData and updateLayout flags, the blocks vector, the refList arrays and the track
 * metrics are shared state that these steps read in this order.
 */
package com.ralnoro.analytics.qc.statgraph.sgchart.overlays;

import com.ralnoro.analytics.qc.statgraph.QCShewhart;
import com.ralnoro.analytics.qc.statgraph.QCStylizedTextElement;
import com.ralnoro.analytics.qc.statgraph.sgchart.util.BBox;
import com.ralnoro.analytics.qc.statgraph.sgchart.util.QCMargins;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorAttr;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.ColorVector;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StringToColorMap;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.text.SASFormat;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.text.AttributedString;
import java.util.HashMap;
import java.util.Vector;

public class QCBlockOverlay extends QCOverlay {

	public static final String RB_KEY = "QCBlockOverlay.";

    /**
     * Value-fit strategy codes. getSplitValue compares its own strategy value against SPLITALWAYS.
     */
    public static final int TRUNCATE = 0, SHRINK = 1, SPLIT = 2, SPLITALWAYS = 3, NONE = 4;

    private int valueFitStrategy = SHRINK;

    /**
     * Vertical nudge added to the y coordinate of every fill and text. drawGLLegend sets it on
     * each draw, to 0 for subpixel rendering inside the plot and to -0.5 otherwise, before any of
     * the helpers that read it run.
     */
    private double yFuzz = 0;
    /**
     * Draw filter read by drawGLLegend, which resets it to -1 at the start of each draw. -1 draws
     * every block and entry. Values 1 to 4 limit drawing to the header or the first entry of block
     * row 0 or 1, and any value other than -1 also prints layout notes.
     */
    private int only = -1;

    /**
     * Phase limit variables taken from columns 771 to 776 when connectVars finds them.
     * getPhaseUCLVar, getPhaseCTLVar and getPhaseLCLVar return the first set for index 0 and the
     * second set for any other index.
     */
    protected StringVariable phaseUCL1Var = null;
    protected StringVariable phaseCTL1Var = null;
    protected StringVariable phaseLCL1Var = null;
    protected StringVariable phaseUCL2Var = null;
    protected StringVariable phaseCTL2Var = null;
    protected StringVariable phaseLCL2Var = null;

    /**
     * Separate model that holds subgroup column 10. When it is present, connectSubgrpVar reads the
     * X variable from it and setModel builds the x range against it instead of the main model.
     */
    protected CRD subgrpModel = null;
    /**
     * Range built by updateXRange and returned by getDataRange for dimension 1. connectNetwork
     * returns false while it is null, so nothing gets drawn.
     */
    protected DataRange xRange = null;

    /**
     * The vref and sref flags become true as soon as either of their setters runs. Until then the
     * matching getters return null whatever the string fields hold.
     */
    protected boolean vref = false;
    protected String vrefPhase = null;
    protected String vrefIndex = null;

    protected boolean sref = false;
    protected String srefPhase = null;
    protected String srefIndex = null;


    //**************************************************************************************
    //   Block role information
    //**************************************************************************************

    private NumericVectorVariable numericXVar;

    /**
     * Pixel x position of each subgroup index. connectNetwork feeds it from xvalueMapper, and
     * computeLegendXY, getRefFillFrames and drawRefLines read it. getValue throws
     * MissingValueException for an index it cannot map, and each caller catches that and prints a
     * debug note.
     */
    private NumericProperty pointX = new NumericProperty();

	/**
	 * Fill, line and text styles used by the fill, reference and text drawing. Each starts as a
	 * fresh default object, and the set methods further down replace them.
	 */
	private FillAttrs wallStyle = new FillAttrs();
    private FillAttrs blockStyle = new FillAttrs();
    private FillAttrs altBlockStyle = new FillAttrs();
    private LineAttrs refLineStyle = new LineAttrs();
    private FillAttrs refFillStyle = new FillAttrs();
    private FillAttrs altRefFillStyle = new FillAttrs();
    private FillAttrs headerStyle = new FillAttrs();
    private LineAttrs borderStyle = new LineAttrs();
    private TextStyle textStyle = new TextStyle();
    private TextStyle labelStyle = new TextStyle();
    /**
     * Stays null until setUnicodeLabelStyle is called, because no default is created for it.
     */
    private TextStyle unicodeStyle;
    public boolean selectable = false;
    
    /**
     * Set by setEncoder for dimension 4. When blocks use the "Variable" fill type, applyLegendFill
     * takes entry colours from its colorArray.
     */
    protected ColorEncoder colorEncoder;
    private HashMap groupValue2Category;

    /**
     * Variable for column 761. connectVars resets it to null when the column is missing, and
     * connectNetwork only reads it when a colour encoder is present.
     */
    private Variable blockFillIndexVar;
	/**
	 * Alpha factor passed to applyTransparency for colours taken from the encoder. The constructor
	 * sets it to 1, and setBlockFillTransparency changes it.
	 */
	protected double blockFillTransparency;
	
	/**
	 * When true, drawGLEntryText and drawGLLabel draw a border-coloured rule under each text they
	 * draw, from x0 to x1.
	 */
	protected boolean debug;

    //**************************************************************************************
    //  Enums
    //**************************************************************************************

    // Specifies the Block Type for this BlockOverlay.
    public static enum BlockType
    {
    	/**
    	 * The integer codes do not follow declaration order. fromInteger maps 0 to BLOCK, 1 to
    	 * PHASE, 2 to BLOCKREF, 3 to PHASEREF and 4 to PHASEBOX, and has no code for REFERENCE or
    	 * NONE.
    	 */
    	BLOCK,
    	PHASE,
    	REFERENCE,
    	BLOCKREF,
    	PHASEREF,
    	PHASEBOX,
    	NONE;
		public static BlockType fromInteger(int i)
		{
			return fromInteger(i, BLOCK);
		}
		/**
		 * Any code outside 0 to 4 returns dflt, so a caller can tell an unknown code apart from
		 * BLOCK by passing NONE.
		 */
		public static BlockType fromInteger(int i, BlockType dflt)
		{
			BlockType rc;
			switch(i)
			{
			case 0:	rc = BLOCK;		break;
			case 1:	rc = PHASE;		break;
			case 2:	rc = BLOCKREF;	break;
			case 3:	rc = PHASEREF;	break;
			case 4:	rc = PHASEBOX;	break;
			default: 	rc = dflt;		break;
			}
			return rc;
		}
    }

    // Specifies the Legend Position for this BlockOverlay.
    public static enum LegendPosition
    {
        /**
         * Integer codes 0 to 5 follow declaration order. computeLegendXY and drawGLLegend treat
         * ABOVE and MAX as legend-above, which reverses the block order. drawGLLegend treats ABOVE
         * and BELOW as outside positions, and for those the legend offset is left out of the drawn
         * height.
         */
        NONE, ABOVE,  MAX, MIN, BELOW, BOX;
		public static LegendPosition fromInteger(int i)
		{
			return fromInteger(i, NONE);
		}
		public static LegendPosition fromInteger(int i, LegendPosition dflt)
		{
			LegendPosition rc;
			switch(i)
			{
			case 0:	rc = NONE;		break;
			case 1:	rc = ABOVE;		break;
			case 2:	rc = MAX;		break;
			case 3:	rc = MIN;		break;
			case 4:	rc = BELOW;		break;
			case 5:	rc = BOX;		break;
			default: 	rc = dflt;		break;
			}
			return rc;
		}
    }

    // Specifies the Label Position for this BlockOverlay, above the legend or left/right of it.
    public static enum LabelPosition
    {
        /**
         * Integer codes 0 to 4 follow declaration order. ABOVE puts a header strip over each block
         * row. LEFT and RIGHT draw labels outside the plot, and ROTATED draws them at 90 degrees
         * to the left.
         */
        NONE,  ABOVE, LEFT, RIGHT, ROTATED;
		public static LabelPosition fromInteger(int i)
		{
			return fromInteger(i, NONE);
		}
		public static LabelPosition fromInteger(int i, LabelPosition dflt)
		{
			LabelPosition rc;
			switch(i)
			{
			case 0:	rc = NONE;		break;
			case 1:	rc = ABOVE;		break;
			case 2:	rc = LEFT;		break;
			case 3:	rc = RIGHT;		break;
			case 4:	rc = ROTATED;		break;
			default: 	rc = dflt;		break;
			}
			return rc;
		}
		/**
		 * Matching ignores case, "top" is accepted as another name for ABOVE, and any other text
		 * returns dflt. The equalsIgnoreCase calls are made on s, so s must not be null.
		 */
		public static LabelPosition fromString(String s, LabelPosition dflt)
		{
			LabelPosition rc =  s.equalsIgnoreCase("none")  ? NONE
							  : s.equalsIgnoreCase("above") ? ABOVE
                              : s.equalsIgnoreCase("top")   ? ABOVE
                              : s.equalsIgnoreCase("left")  ? LEFT			  
            			      : s.equalsIgnoreCase("right") ? RIGHT
            			      : s.equalsIgnoreCase("rotated") ? ROTATED
							  : dflt;
					
			return rc;
		}
    }

    // Determines the justification of the labels on the block chart.
    public static enum LabelJustify
    {
        /**
         * drawGLLegend keeps its own justify value fixed at LEFT, so a value of this type only
         * matters to code outside the shown methods.
         */
        LEFT, CENTER;
		public static LabelJustify fromInteger(int i)
		{
			return fromInteger(i, LEFT);
		}
		public static LabelJustify fromInteger(int i, LabelJustify dflt)
		{
			LabelJustify rc;
			switch(i)
			{
			case 0:	rc = LEFT;		break;
			case 1:	rc = CENTER;		break;
			default: 	rc = dflt;		break;
			}
			return rc;
		}
    }
    
    // Specifies the Phase connect type for this PhaseOverlay.
    public static enum PhaseConnect
    {
    	/**
    	 * fromInteger has no code for DEFAULT, so DEFAULT can only be returned when it is passed
    	 * as dflt.
    	 */
    	NONE, BOX, MEAN, DEFAULT;
		public static PhaseConnect fromInteger(int i)
		{
			return fromInteger(i, NONE);
		}
		public static PhaseConnect fromInteger(int i, PhaseConnect dflt)  
		{
			PhaseConnect rc;
			switch(i)
			{
			case 0:	rc = NONE;		break;
			case 1:	rc = BOX;		break;
			case 2:	rc = MEAN;		break;
			default: 	rc = dflt;		break;
			}
			return rc;
		}
    }
    
    // Specifies how entry labels are fit into their blocks.
    public static enum LabelFit
    {
    	/**
    	 * TRUNCATED, the integer default, turns on truncateEntry. SCALED lets sizeFonts shrink the
    	 * text font, CLIPPED makes drawGLLegend clip labels that overrun, and ROTATED sets
    	 * rotateEntry on each new block.
    	 */
    	SKIP, SCALED, TRUNCATED, CLIPPED, ROTATED;
		public static LabelFit fromInteger(int i)
		{
			return fromInteger(i, TRUNCATED);
		}
		public static LabelFit fromInteger(int i, LabelFit dflt)
		{
			LabelFit rc;
			switch(i)
			{
			case 0:	rc = SKIP;			break;
			case 1:	rc = SCALED;		break;
			case 2:	rc = TRUNCATED;		break;
			case 3:	rc = CLIPPED;		break;
			case 4:	rc = ROTATED;		break;
			default: 	rc = dflt;			break;
			}
			return rc;
		}
    }
    

    //**************************************************************************************
    // Properties used by this QCBlockOverlay
    //**************************************************************************************

    protected int nObs = 0;
    /**
     * Number of blocks whose display flag is true. computeLegendSize counts it and initBlocks
     * resets it to 0. drawGLLegend and getLegendOffset return at once while it is zero.
     */
    protected int nDisplay = 0;
    /**
     * nBlocks counts only the blocks that connectVars built, and every loop walks blocks 0 to
     * nBlocks-1.
     */
    protected Vector<Block> blocks;   // vector of Block objects
    protected int nBlocks = 0;    // number of Block objects
    /**
     * Type of this overlay. It is also the value each Block constructor writes, because Block has
     * no type field of its own.
     */
    protected BlockType type;

    //**************************************************************************************
    // Plotting properties
    //**************************************************************************************

    protected int[] refList;        // phase reference line positions
    protected int[] refListScreen;
    protected int[] refListLevels;        // phase fill levels
    /**
     * The constructor leaves fitType and fillType null. buildBlocks calls equalsIgnoreCase on
     * fillType, so setBlockFillType must run before initBlocks builds entries.
     */
    protected LegendPosition legendPosition;
    protected LabelPosition labelPosition;
    protected boolean legendOn;
    protected boolean labelsOn;
    protected boolean legendFillOn;
    protected boolean legendOutlineOn;
    protected LabelFit fitType;
    /**
     * Compared without case against "None", "Empty", "Alternate" and "Variable". New blocks copy
     * this value in connectVars, so changing it afterwards does not reach the blocks already
     * built.
     */
    protected String fillType;
    protected boolean repeatValues;
    protected boolean userSetLabelFont;     
    protected boolean clipChartArea;
    protected boolean phaseLimits;
    protected boolean phaseRefLine;
    protected int phaseRefLineType;
    protected boolean phaseRefFill;
    protected float phaseRefFillOpacity;
    protected boolean vFrame;
    protected boolean hFrame;
    protected boolean regionOutlines;

    /**
     * Track metrics in pixels. computeTrackHeight sets the heights, ascents and descents from the
     * channel font, and setHeightPadding sets both pads to one value.
     */
    protected int trackTextHeight = 0;
    protected int trackTextHeightPad = 0;
    protected int trackTextAscent = 0;
    protected int trackTextDescent = 0;
    protected int trackLabelHeight = 0;
    protected int trackLabelHeightPad = 0;
    protected int trackLabelAscent = 0;
    protected int trackLabelDescent = 0;

    protected int legendHeight = 0;     // sum of all block heights plus pads
    /**
     * Written by getLegendOffset each time computeLegendSize runs. drawGLLegend subtracts it from
     * the drawn height only for the outside positions ABOVE and BELOW.
     */
    protected int legendOffset = 0;     // amount of legend height above x-axis
    protected int legendWidth = 0;     // width of the exterior block labels

    /**
     * getLegendHeight refreshes these offsets from QCShewhart at the start of each layout pass,
     * and every width and position below depends on them.
     */
    protected int xLineOffset = 0;
    protected int xTextOffset = 0;
    protected int yOffset = 0;

    /**
     * setOrigin moves this point and also marks the layout for recomputing.
     */
    protected Point origin;

    /**
     * True after getScaledTextFonts has shrunk the text font. From then on scaledLabelFont stands
     * in for both the text font and the label font when measuring and drawing.
     */
    private boolean useScaledFonts = false;
    protected Font scaledLabelFont;
    protected Font uniCodeFont;
    protected Font scaledUniCodeFont;
    protected Font qcFontSans;
    protected Font scaledQCFontSans;
    protected Font qcFontSerif;
    protected Font scaledQCFontSerif;
                        
    /**
     * initBlocks clears updateData once entries are built and sets updateLayout. getLegendHeight
     * and drawGLLegend recompute layout while updateLayout is true. drawGLLegend clears
     * updateGraph when it finishes.
     */
    protected boolean updateData;       // flag indicating needs to update data
    protected boolean updateLayout;     // flag indicating needs to update graph elements - layout or coordinates
    protected boolean updateGraph;      // flag indicating needs to render graph

    //***************************************************************************
    //  Block object - holds lists of Entry objects for the block overlay.
    //***************************************************************************

    public class Block {
        public boolean display = true;      // set to false to bypass block in plot
        /**
         * Column code from which buildBlocks reads the entry values. connectVars always sets it to
         * 758.
         */
        public int role;                    // variable role of the block values
        /**
         * Inclusive row range of this block in the main model. buildBlocks walks exactly these
         * rows, so a block from the single-block path with nObs of 0 (range 0 to -1) gets no
         * entries.
         */
        public int labelFirstObs = -1;       // first observation for label
        public int labelLastObs = -1;        // last observation for label
        public Object fill = null;          // fill - a Color or color index.
        public String fillType; 
        public String label;                // block label text
        public int labelWidth;              // block label text width
        /**
         * True unless labelPosition was NONE when connectVars built the block. For header strips,
         * computeLegendSize and drawGLLegend also require labelsOn.
         */
        public boolean labelDisplay;
        /**
         * computeLayout sets this when the widest exterior label takes more than a quarter of the
         * page width. The exterior label drawing and drawGLLabel then show alternateLabel in place
         * of label.
         */
        public String alternateLabel;       // block alternateLabel text
        public int alternateWidth;          // block alternateLabel text width
        public boolean alternateDisplay;
        /**
         * Chooses between formatting doubles from the role column and reading strings from it.
         * connectVars copies it from the class of column 758.
         */
        public boolean numeric = true;      // true if numeric valued block
        /**
         * When true, computeLegendSize makes the entry strip as tall as the widest value plus
         * twice yOffset, and drawGLLegend draws fitting entry text at 90 degrees.
         */
        public boolean rotateEntry = false;  // true if the labels for this block are rotated 90 degrees

        public boolean phaseLimits = false;
        public Vector<BlockEntry> entries = new Vector<BlockEntry>();
                                            // entries Vector contains list of entry objects
        public int nEntries = 0;            // number of entries in this block.

        // sizings
        protected int maxValueWidth = 0;    // width of the block value entries
        protected int maxValueHeight = 0;   // height of the block value

        /**
         * computeLegendSize sets entryHeight and totalHeight. totalHeight adds twice the text pad,
         * and adds the header strip as well when labels are above.
         */
        protected int entryHeight = 0;      // height of the entry range bar
        protected int labelHeight = 0;      // height of the block label
        protected int totalHeight = 0;      // total height of the block

        public Block() {
            type = BlockType.BLOCK;
        }
        public Block(BlockType t) {
            type = t;
        }
        
        /**
         * Reads the overlay's track fields, so its result is only current after computeTrackHeight
         * has run. Example: text track 19 and label track 16 with labels above and shown gives 35.
         */
        public int getTrackHeight()  {
        	int h = trackTextHeight;
        	if (labelsOn && labelPosition==LabelPosition.ABOVE  && labelDisplay) 
        		h += trackLabelHeight;
        	return h;
        }
    }

    //***************************************************************************
    //  BlockEntry object - holds information for one value of a block.
    //***************************************************************************

    public class BlockEntry {
        /**
         * One value shown in a block row. first and last are zero-based subgroup indices, where
         * last is the start of the next range (exclusive end). computeLegendXY sets x, xLeft,
         * blockWidth and display, applyLegendFill sets fill, and truncateString fills the
         * truncated fields.
         */
        public String label;
        public Vector labelAttributes;
        public AttributedString labelAS;
        public int labelWidth;
        public int labelHeight;

        public boolean truncated;
        public String truncatedLabel;

        public int truncatedWidth;

        public boolean display;
        public boolean displayLabel;
        public boolean uclBreak = false;
        public boolean ctlBreak = false;
        public boolean lclBreak = false;
        
        public double x = 0;
        public double xLeft = 0;
        public double blockWidth = 0;

        /**
         * Set in buildBlocks from columns 754 and 755. Example: a row starting at subgroup 5 that
         * is followed by a row starting at 9 gives first 4 and last 8.
         */
        public int first = -1;
        public int last = -1;
        public int[] real = new int[2];
        public int level = 0;
        /**
         * Starts as the column 757 value, or as the row position when that column is missing, and
         * buildBlocks may reduce it modulo 2. applyLegendFill uses it directly as an index into a
         * two-element colour array in some branches.
         */
        public int alternate = 0;
        public boolean limits = false;
        public int fillIndex = 0;
        public Color fill = null;
        
		public static final boolean useLastEQNext = true;

        public BlockEntry() {
        	display = true;
        }

        public BlockEntry(String s, int index) {
            label = s;
            first = index;
        	display = true;
        }

        public BlockEntry(String s, int a, int b) {
            label = s;
            first = a;
            last = b;
        	display = true;
        }

        /**
         * The three parts are joined with " \n " separators. When the label font is bold,
         * drawGLEntryText splits at the first '\n', so the first line keeps a trailing space and
         * the second line starts with one.
         */
        public BlockEntry(String s, String limits, String subgrpN, int index) {
            label = s + " \n " + limits + " \n " + subgrpN;
            first = index;
        	display = true;
        }
    }

    /** Creates a new BlockOverlay */
    public QCBlockOverlay() {
        // Sets the defaults: legend off, placed at MAX with labels ABOVE, reference line type 1
        // and reference fill opacity 0.15. All three update flags start true so that the first
        // initBlocks and getLegendHeight do their work. fitType and fillType are left null.
        type = BlockType.BLOCK;
        blocks = new Vector<Block>();    // vector of Block objects
        nBlocks = 0;   // number of Block objects

        legendHeight = 0;
        legendWidth = 0;

        origin = new Point();

        userSetLabelFont = false;
        clipChartArea = true;
        legendOutlineOn = true;

        legendOn = false;
        legendFillOn = true;
        legendPosition = LegendPosition.MAX;
        labelPosition = LabelPosition.ABOVE;
        phaseRefLine = false;
        phaseRefLineType = 1;
        phaseRefFill = false;
        phaseLimits = false;
        debug = false;

        updateData = true;
        updateLayout = true;
        updateGraph = true;
        blockFillTransparency = 1;
        phaseRefFillOpacity = (float) 0.15;
    }

    //**************************************************************************
    // Methods for retrieving public member variables
    //**************************************************************************

    public void setBlockType(BlockType t) {
    	type = t;
    }

    public BlockType getBlockType() {
    	return type;
    }

    public void setLegendOutline(boolean b) {
    	legendOutlineOn = b;
    }

    public boolean getLegendOutline() {
    	return legendOutlineOn;
    }


    /**
    * Sets the model.
    */
    public void setModel(CRD aModel) 
    {
    	// The order matters. nObs must be set before connectVars loops over rows, connectVars also
    	// connects the subgroup X variable, the x range is then built from subgrpModel when there
    	// is one, and initBlocks builds entries only while updateData is still true.
    	super.setModel(aModel);
        
        nObs = model.getRowCount();
        
        connectVars();

        if (subgrpModel!=null) 
            updateXRange(subgrpModel);
        else
            updateXRange();

        initBlocks();
    }

    /**
     * Connects a raw variable for each available column code, keeps the phase limit and fill-index
     * variables, and picks up the optional alternate-label column. It then splits the rows into
     * blocks by runs of equal labels in column 759, or builds one block over all rows when that
     * column is missing.
     */
    protected void connectVars() {
        Block block = null;
        Variable var;
        Variable altVar;
        Object value = null;
        String label, altLabel, prevLabel;
        int nx;
        boolean numeric;
        int i;

        connectSubgrpVar(false);

        var = null;
        altVar = null;

        // The row count guards every read of row 0 or row 1 below, so an empty model connects its
        // variables without reading any value.
        nx = model.getRowCount();

        if (model.isAvailable(754)) {
            var = connectRaw((short) 754);
            value = nx>0 ? Variable.getValue(var, 0, false) : null;
        }

        if (model.isAvailable(755)) {
            var = connectRaw((short) 755);
            value = nx>0 ? Variable.getValue(var, 0, false) : null;
        }

        if (model.isAvailable(787)) {
            var = connectRaw((short) 787);
            value = nx>0 ? Variable.getValue(var, 0, false) : null;
            value = nx>1 ? Variable.getValue(var, 1, false) : null;
        }

        if (model.isAvailable(757)) {
            var = connectRaw((short) 757);
            value = nx>0 ? Variable.getValue(var, 0, false) : null;
        }

        if (model.isAvailable(768)) {
            var = connectRaw((short) 768);
            value = nx>0 ? Variable.getValue(var, 0, false) : null;
        }

        if (model.isAvailable(771)) {
            var = connectRaw((short) 771);
            value = nx>0 ? Variable.getValue(var, 0, false) : null;
            phaseUCL1Var = (StringVariable) var;
        }

        if (model.isAvailable(772)) {
            var = connectRaw((short) 772);
            value = nx>0 ? Variable.getValue(var, 0, false) : null;
            phaseCTL1Var = (StringVariable) var;
        }

        if (model.isAvailable(773)) {
            var = connectRaw((short) 773);
            value = nx>0 ? Variable.getValue(var, 0, false) : null;
            phaseLCL1Var = (StringVariable) var;
        }

        if (model.isAvailable(774)) {
            var = connectRaw((short) 774);
            value = nx>0 ? Variable.getValue(var, 0, false) : null;
            phaseUCL2Var = (StringVariable) var;
        }

        if (model.isAvailable(775)) {
            var = connectRaw((short) 775);
            value = nx>0 ? Variable.getValue(var, 0, false) : null;
            phaseCTL2Var = (StringVariable) var;
        }

        if (model.isAvailable(776)) {
            var = connectRaw((short) 776);
            value =nx>0 ? Variable.getValue(var, 0, false) : null;
            phaseLCL2Var = (StringVariable) var;
        }

        // Stays false unless column 758 exists and its class is Double. Every block built below
        // copies this value, and buildBlocks uses it to decide how to make labels.
        numeric = false;
        if (model.isAvailable(758)) {
            var = connectRaw((short) 758);
            value = nx>0 ? Variable.getValue(var, 0, false) : null;
            numeric = model.getColumnClass(758)==Double.class;
        }
        // Set only when column 761 exists, so connectNetwork's later pass over fill indices is
        // skipped otherwise.
        blockFillIndexVar = null;
        if (model.isAvailable(761)) {
            var = connectRaw((short) 761);
            value = nx>0 ? Variable.getValue(var, 0, false) : null;
            blockFillIndexVar = var;
        }

        // Determine Alternate Label Header - null if unavailable
        if (model.isAvailable(760)) {
        	altVar = connectRaw((short) 760);
        }
        else
        	altVar = null;

        // Only the blocks built by an earlier call are dropped; blocks added before it stay.
        if (blocks!=null)
            blocks.setSize(blocks.size()-nBlocks);


        // Blocks form from runs of equal labels, and a "." row breaks a run without joining any
        // block. Example: labels A, A, B, ., B give block A over rows 0 to 1, block B at row 2,
        // and a new block B at row 4, because "." replaced prevLabel.
        if (model.isAvailable(759)) {
            var = connectRaw((short) 759);
            label = altLabel = prevLabel = "";

            model.getColumnFormat((short) 759);

            // nBlocks is recounted from zero, and addBlock appends to the vector trimmed above.
            nBlocks=0;
            for (i=0; i<nObs; i++) {
                label = Variable.getValue(var, i, true).toString().trim();

                if (label.equals("."))
                    prevLabel = label;
                else if (label.equals(prevLabel)) {
                    if (block!=null)
                        block.labelLastObs = i;
                }
                else {
                    prevLabel = label;
                    block = new Block(type);
                    block.label = label;
                    // The alternate label comes from column 760 at the first row of the run.
                    // Without that column it repeats the label, so computeLayout's switch to
                    // alternate labels changes nothing.
                    block.alternateLabel = altVar==null ?
                                            label : Variable.getValue(altVar, i, true).toString().trim();
                    block.role = 758;

                    block.numeric = numeric;
                    block.labelFirstObs = i;
                    block.labelLastObs = i;
                    block.fillType = fillType;
                    block.display = true;
                    block.labelDisplay = labelPosition!=LabelPosition.NONE;
                    block.rotateEntry = fitType==LabelFit.ROTATED;
                    
                    addBlock(block);
                    nBlocks++;
                }
            }
        }
        else {
            // Without column 759 there is one unlabelled block over all rows. Its null label
            // measures as zero width and drawGLLabel draws nothing for it.
            block = new Block(type);
            block.label = null;
            block.alternateLabel = null;
            block.role = 758;
            block.numeric = numeric;
            block.labelFirstObs = 0;
            block.labelLastObs = nObs-1;
            block.fillType = fillType;
            block.display = true;
            block.labelDisplay = labelPosition!=LabelPosition.NONE;
            block.rotateEntry = fitType==LabelFit.ROTATED;
            addBlock(block);
            nBlocks = 1;
        }
    }

	/**
     * Connects the subgroup X variable if a subgrpModel has been supplied
     * to this chart.
     * Set <i>printError</i> flag to <tt>true</tt> to print an error
     * message when no subgroup model is available.
     */

    public void connectSubgrpVar(boolean printError) {
        // The flag stays true if the method returns early for lack of a subgroup model.
        // connectNetwork then calls it again with error printing on. The flag is cleared only at
        // the end of a full pass.
        needSubgrpConnect = true;
        
        CRD primaryModel = subgrpModel;
        if (primaryModel ==null) {
            if (printError) {
				boolean supress = !printError;
				StatGraph.printError("The primaryModel is null in "
					                 + "QCBlockOverlay.connectSubgrpVar().", supress);
            }
            return;
        }

        // model is swapped to the subgroup model for the duration of the block, because
        // connectCategory and connectRaw read from the model field. It is restored at the end of
        // the block.
        if (primaryModel.isAvailable(10)) {
            CRD save = model;
            model = primaryModel;
            numericX = model.getColumnClass(10)==Double.class;
            xvalueVar = discreteX ? connectCategory((short) 10,
					                                missingCategoryOn)
								  : connectRaw((short) 10);
            // need separate handling for numerically discrete X values.
            if (numericX && discreteX) {
	            // A numeric column used as a discrete axis also gets a numeric vector variable
	            // carrying the column format. The default format stands in when the column has
	            // none.
	            numericXVar = new NumericVectorVariable();
		        numericXVar.connectFrom(model.getDoubleColumn(10));
		        SASFormat fmt = ((ColumnMetadata) model.getColumnLabel(10)).getFormat();
		        if (fmt==null) fmt = DataModel.defaultFormat; // setting format to prevent null-pointer exception in next line
		        numericXVar.setFormat(new GTKFormat(fmt));
            }
            // For a discrete axis, the numeric nature of the column moves into numericDiscreteX
            // and numericX is cleared. Example: a Double column with discreteX true ends with
            // numericX false and numericDiscreteX true, so updateXRange builds an ordinal range.
            if (discreteX) {
            	numericDiscreteX = numericX;
                numericX = false;
            }
            model = save;
        }
        else {
            // Without column 10 there is no X variable. updateXRange then leaves xRange null and
            // connectNetwork returns false.
            xvalueVar = null;
        }
        needSubgrpConnect = false;
    }

    /**
     * Sets the subgroup model.
     */
    public void setSubgrpModel(CRD model) {
        // The overlay does not reconnect here. setModel reads subgrpModel, so this must be called
        // before setModel for the subgroup model to affect the x range.
        subgrpModel = model;

		// also set the subgrp model as primary model if none has been set
		if (QCShewhart.getPrimaryModel()==null)
			QCShewhart.setPrimaryModel(model);
    }

    /**
     * Returns true if this QCBlockOverlay has a subgroup model.
     */
    public boolean hasSubgrpModel() {
        return (subgrpModel!=null);
    }

    /**
     * Returns the subgroup model for this QCBlockOverlay.
     */
    public CRD getSubgrpModel() {
        return subgrpModel;
    }

	public void setVRefPhaseVar(String var)
	{
    	vrefPhase = var;
    	vref = true;
	}
	
	public void setVRefIndexVar(String var)
	{
    	vrefIndex = var;
    	vref = true;
	}
	
	public boolean hasVRefs()
	{
		return vref;
	}
	
	/**
	 * Returns null until one of the vref setters has run, even if the phase string was set through
	 * another path. getVRefIndexVar and the sref getters follow the same rule.
	 */
	public String getVRefPhaseVar()
	{
		return vref ? vrefPhase : null;
	}
	
	public String getVRefIndexVar()
	{
		return vref ? vrefIndex : null;
	}
	
	public void setSRefPhaseVar(String var)
	{
    	srefPhase = var;
    	sref = true;
	}
	
	public void setSRefIndexVar(String var)
	{
    	srefIndex = var;
    	sref = true;
	}
	
	public boolean hasSRefs()
	{
		return sref;
	}
	
	public String getSRefPhaseVar()
	{
		return sref ? srefPhase : null;
	}
	
	public String getSRefIndexVar()
	{
		return sref ? srefIndex : null;
	}
	
    //**************************************************************************
    // Methods for computing size requirements
    //**************************************************************************

    public boolean initBlocks() {
        // Does nothing once entries have been built, until something sets updateData again. With
        // no blocks it returns false and leaves updateData true, so a later call tries again.
        if (!updateData) return false;

        nDisplay = 0;

        if (nBlocks==0)
            return false;

        // buildRefList reads the entries that buildBlocks just filled, so the two calls must stay
        // in this order.
        buildBlocks();
        buildRefList();

        updateData = false;
        updateLayout = true;
        return true;
    }


    /**
     * Creates a list of the subgrps that should appear in the Legend/DataDisplay area.
     */

    private boolean buildBlocks() {
        // Gives each block one BlockEntry per row in its label range, skipping rows that fall
        // outside the current page's subgroup window. Each entry gets its label text, its
        // zero-based range, its alternate value and level, and its fill-index and limits flags.
        SASFormat fmt;
        BlockEntry entry;
        String label;
        double[] y;
        boolean numeric;
        int iBlock;
        int iValue;

        // for paging scenario - for current page
        boolean firstPage = QCShewhart.isFirstPage();
        boolean lastPage = QCShewhart.isLastPage();
        boolean singlePage = QCShewhart.singlePage();
        // The page window that limits which rows become entries. Rows starting after igrpUpper or
        // ending before igrpLower are skipped further down.
        int igrpLower = QCShewhart.getLowerSubgrpIndex();
        int igrpUpper = QCShewhart.getUpperSubgrpIndex();
        int iBlockVal0 = singlePage ? 0 : firstPage ? igrpLower : lastPage ? 0 : 0;
        int nBlockValue = singlePage ? nObs : firstPage ? nObs-1 : lastPage ? nObs-1 : nObs;

        fmt = model.getColumnFormat((short) 758);

        // Columns 754 and 755 give the 1-based start and end subgroup of each row. The start of
        // the next row also serves as the exclusive end of every row except the last one in a
        // block.
        double[] x1 = model.getDoubleColumn(754);
        double[] x2 = model.getDoubleColumn(755);
        Block block;
        
        boolean displayLabel;
        FontMetrics fmLabel = StatGraph.getFontMetrics(labelStyle.getFont());
        FontMetrics fmText = StatGraph.getFontMetrics(textStyle.getFont());
        int splitWidth = -1;
        double[] index = model.getDoubleColumn(757);
		// These use this overlay's own getDoubleColumn and may be null when the column is missing.
		// Both arrays are checked for null before use.
		double[] limits = getDoubleColumn(768);
		double[] fillIndex = getDoubleColumn(761);
        
		int iStart, iEnd, iLower; 
       	int s;

        for (iBlock=0; iBlock<nBlocks; iBlock++) {
			block = blocks.get(iBlock);
			Vector<BlockEntry> entries = block.entries;

            numeric = block.numeric;
            // The role column is read only for numeric blocks. String blocks read the same column
            // through getStringColumn for each row.
            y = numeric ? model.getDoubleColumn(block.role) : null;
            
			int first = block.labelFirstObs;
			int lastObs = block.labelLastObs; 
            for (iValue=first; iValue<=lastObs; iValue++) {
                displayLabel = true;
                if (numeric) {
                    // Numeric values go through the format of column 758 when there is one.
                    // Otherwise String.valueOf gives the raw double text, such as "3.0".
                    label = fmt==null ? String.valueOf(y[iValue])
                             : fmt.format(new Double(y[iValue])).trim();
                }
                else {
                    label = model.getStringColumn(block.role)[iValue];
                    if (label==null) {
                        // A missing string becomes a "-n-" placeholder with n the 1-based row. It
                        // is still measured for width, but displayLabel false makes
                        // drawGLEntryText skip it.
                        label = "-"+(iValue+1)+"-";
                        displayLabel = false;
                    }
                    else {
                        if (fmt!=null)
                            label = fmt.format(label).trim();
			            label = QCStylizedTextElement.replaceUStrings(label);
            			label = QCStylizedTextElement.replaceUnicodeStrings(label);

                        // getSplitValue always splits here: it fixes its strategy to SPLITALWAYS,
                        // so the splitWidth of -1 is never compared.
                        label = getSplitValue(label, fmLabel, fmText, splitWidth);
                    }
                }

                // Converts to zero-based, end-exclusive ranges. Example: x1 values 5 then 9 give
                // iStart 4 and iEnd 8. For the last row of the block with x2 of 12, iEnd is
                // 12+1-1, which is 12, one past the zero-based index 11.
                iStart = (int) x1[iValue];
                iEnd = iValue==block.labelLastObs ? ((int) x2[iValue])+1 : (int) x1[iValue+1];

                // data is 1 based - convert to internal zero based
                iStart -= 1;
                iEnd -= 1;

				// Rows that start after the page end, or end before the page start, get no entry.
				// Those that remain are filtered again by computeLegendXY's range checks.
				if (iStart >= igrpUpper+1)
					continue;

            	iLower = igrpLower;
            	
    			if (iEnd < iLower) 
					continue;

                entry = new BlockEntry(label, iStart, iEnd);
                // With no index column, alternate and level are the row number. Example: row 3
                // gives alternate 3 before any modulo reduction below.
                entry.alternate = index==null ? iValue : (int) index[iValue];
                entry.level = index==null ? iValue : (int) index[iValue]; 

                // alternate becomes 0 or 1 for the Alternate type, and whenever there is no
                // fill-index column. Under "Variable" with the column present it is reduced only
                // for indices -98 and -99, and other indices keep their raw value. Other types
                // with the column present keep the raw value as well.
                if (!fillType.equalsIgnoreCase("Alternate") && fillIndex!=null) {
			        if (fillType.equalsIgnoreCase("Variable")) {
	        	        s = (int) fillIndex[iValue];
        		        entry.fillIndex = s;
		                if (s == -98)
		                	entry.alternate %= 2; 
		                else if (s == -99)
		                	entry.alternate %= 2; 
                    }
                }
                else {
                	entry.alternate %= 2; 
                }
                // Any nonzero value in column 768 marks the entry as having limits. A missing
                // column leaves every entry false.
                entry.limits = limits==null ? false : limits[iValue]!=0;
                entry.displayLabel = displayLabel;
                entries.addElement(entry);
            }
            block.nEntries = entries.size();
        }

        return true;
    }


    /**
     * Picks one block and copies its entries' start indices and alternate values into refList and
     * refListLevels. Line type 2 takes the last displayed block and type 1 the first. If neither
     * finds one, block 0 is used when a reference line or reference fill is on and the type is not
     * 3. Otherwise it returns and leaves the earlier lists in place.
     */
    public void buildRefList() {
		Block block;
		Vector<BlockEntry> entries;
		
        if (nBlocks==0 || (blocks==null))
            return;

        block = null;
        int index = -1;

        if (phaseRefLineType==2) {
            for (int i=nBlocks-1; i>=0; i--) {
                block = blocks.get(i);
                if (block.display) {
                	index = i;
                	break;
                }
            }
        }
        else if (phaseRefLineType==1) {
            for (int i=0; i<nBlocks; i++) {
                block = blocks.get(i);
                if (block.display) {
                	index = i;
                	break;
                }
            }
        }
        
        // Reached when the type is neither 1 nor 2, or when no block is displayed. Type 3, or both
        // reference line and fill turned off, means no list is built at all.
        if (index==-1) {
        	index = (phaseRefLine==false && phaseRefFill==false)
        			|| (phaseRefLineType==3)
        			? -1 : 0;
        }
        	
        if (index==-1)
            return;

        // use entries of the selected block to build refList
        block = blocks.get(index);
        entries = block.entries;

        // An empty chosen block sets all three arrays to null. drawRefLines, drawRefFills and
        // getBlockRefFillColor then draw or return nothing.
        int n = entries.size();
        if (n==0) {
            refList = null;
            refListLevels = null;
            refListScreen = null;
        }
        else {
            // Example: entries starting at 0, 4 and 9 with alternate values 0, 1, 0 give refList
            // {0, 4, 9}, refListLevels {0, 1, 0} and refListScreen {-1, -1, -1}.
            int[] refs = new int[n];
            int[] levels = new int[n];
            int[] screen = new int[n];
			BlockEntry entry; 
            for (int i=0; i<n; i++) {
                entry = entries.get(i);
	            refs[i] = entry.first;
                levels[i] = entry.alternate;
				screen[i] = -1;
            }
        	refList = refs;
            refListLevels = levels;
        	refListScreen = screen;
        }
    }


    /* Return plotting lower subgrp index value */
    public int getIGrpLower() {
    	// Returns the full model span from 0 to rowCount-1 and ignores the page window that
    	// QCShewhart gives the other methods.
    	int igrpLower = 0;

    	return igrpLower;
    }

    /* Return plotting upper subgrp index value */
    public int getIGrpUpper() {
    	int igrpUpper = model.getRowCount()-1;

    	return igrpUpper;
    }

    public double getPreferredOffset(byte dimension) {
		double offset = 0;
		
		if (dimension==1) {
			offset = 0;
		}
		else if (dimension==2) {
			offset = 0;
		}

		return offset;
    }    

    /**
     * Inner-margin size this overlay claims. Justification 1 returns the legend height plus the
     * phase box's top inset, and justification 2 returns it plus the bottom inset. The inset is
     * added only when this overlay is first in the chart's list. The result is 0 when the list is
     * empty, the legend is off, or this is not an inner-margin overlay.
     */
    public int getOverlayMargin()  {
		QCBlockOverlay[] overlays;
		QCPhaseBoxOverlay phaseBox;
		Insets insets;
		int just;
		int h;
		int n;
		int phaseBoxTop = 0;
		int phaseBoxBottom = 0;
		
		just = getOverlayJustification();
		overlays = chart.getInnerMarginOverlays(just);
		n = chart.getInnerMarginOverlaySize(just);
		if (n==0)
			return 0;
		
        if (!legendOn)
            return 0;

		if (!isInnerMarginOverlay())
			return 0;

        // Only the first overlay of a justification takes on the phase box inset, so stacked
        // overlays do not count it twice.
        if (this == overlays[0]) {
	    	phaseBox = chart.getPhaseBoxOverlay();
	        if (phaseBox != null) {
	        	insets = phaseBox.getPreferredInnerMarginInsets();
	        	phaseBoxTop = insets.top;
	        	phaseBoxBottom = insets.bottom;
			}
        }
                
		switch (just) {
		case 1: 
            h = getLegendHeight();
        	h += phaseBoxTop;
            break;

		case 2: 
            h = getLegendHeight();
        	h += phaseBoxBottom;
            break;

		default:
			h = 0;
			break;
		}

    	return h;
	}

	/**
	* Get value for the preferredInnerMargin
	*/
	public Insets getPreferredInnerMargin() 
	{
		// The real margin goes into chart.preferedInnerMargin as a side effect, and the returned
		// insets are always zero. Example: overlay heights 20 and 30 at justification 1, with
		// phase box insets of 5 and 0, store a top of 55. The chart field is written with zeros
		// when the legend is off.
		Insets insets;  
		QCBlockOverlay[] overlays;
		QCPhaseBoxOverlay phaseBox;
		int just;
		int i;
		int n;
		
		int top = 0;
		int bottom = 0;
		int left = 0;
		int right = 0;
		
		if (legendOn && isInnerMarginOverlay()) { 
			just = getOverlayJustification();
			overlays = chart.getInnerMarginOverlays(just);
			n = chart.getInnerMarginOverlaySize(just);
			int height = 0;
			for (i=0; i<n; i++) 
				height += overlays[i].getLegendHeight();
			switch(just)
			{
			case 1:
				top = height;
				break;
			case 2:
				bottom = height;
				break;
			}
	    	// Both phase box insets are added whatever the justification, so the box's space is
	    	// reserved on both sides.
	    	phaseBox = chart.getPhaseBoxOverlay();
	        if (phaseBox != null) {
	        
	        	insets = phaseBox.getPreferredInnerMarginInsets();
	        	top += insets.top;
	        	bottom += insets.bottom;
			}
		}
		
		chart.preferedInnerMargin = new Insets(top, left, bottom, right);

		top = 0;
		bottom = 0;
		insets = new Insets(top, 0, bottom, 0);
		return insets;
	}

	

	/**
	* Get value for the preferredOuterMargin
	*/
  	public Insets getPreferredOuterMargin() 
	{
		// Reserves outer width for exterior labels on the left or the right only. Example:
		// legendWidth 60, axis outer X 4 and border width 3 give 60+4+1, which is 65. ROTATED and
		// ABOVE reserve nothing here.
		Insets insets;
		int left = 0;   
		int right = 0;   

		int labelOffset;
		int lineWidth = borderStyle.width;

		labelOffset = QCMargins.getAxisOuterX() + (int) (lineWidth/2.0);
		
		if (legendOn) {
			switch (labelPosition) { 
			case LEFT: 
        		left = legendWidth; 
        		left += labelOffset;
				break;
			
			case RIGHT: 
        		right = legendWidth;
        		right += labelOffset;
				break;

			default:
				break;
			}
		}

       	insets = new Insets(0, left, 0, right); 
        return insets;
    }
        

    /**
     * Runs a full measuring pass while updateLayout is true, and otherwise returns the height
     * found last time. The pass computes layout and track heights, lets sizeFonts pick scaled
     * fonts and, since sizeFonts returns true, measures both again with those fonts before summing
     * the height.
     */
    public int getLegendHeight() {
    	boolean test = updateLayout;
    	if (updateLayout) {
	        xLineOffset = QCShewhart.getPhaseBoxOffset((byte) 1);
	        xTextOffset = QCShewhart.getTextOffset((byte) 1);
	        yOffset = QCShewhart.getBlockOffset((byte) 1);
	
			// computeLayout measures with the fonts chosen on the previous pass, and the second
			// round after sizeFonts measures with the current choice.
			computeLayout();
	        computeTrackHeight();
	        if (sizeFonts())  {
				computeLayout();
	        	computeTrackHeight();
	        }
	
			computeLegendSize();
        }
        
        return legendHeight;
    }


    /**
     * Reads metrics from the channel's current font, which is the scaled font when one is active.
     * FUZZ adds a pixel to each descent. Example: ascent 11 and descent 3 give descent 4 and
     * height 15, and a pad of 2 makes the track 19.
     */
    private void computeTrackHeight() {
        Font font;
        final int FUZZ = 1;

		font = useScaledFonts ? scaledLabelFont: textStyle.getFont();
		channel.glSelect2DFont(font);
        trackTextDescent = (int) channel.glGetTextDescent() + FUZZ;  
        trackTextAscent  = (int) channel.glGetTextAscent();
        trackTextHeight  = trackTextAscent + trackTextDescent;
        trackTextHeight += 2 * trackTextHeightPad;

		font = useScaledFonts ? scaledLabelFont: labelStyle.getFont();
		channel.glSelect2DFont(font);
        trackLabelDescent = (int) channel.glGetTextDescent() + FUZZ;  
        trackLabelAscent  = (int) channel.glGetTextAscent();
        trackLabelHeight  = trackLabelAscent + trackLabelDescent;
        trackLabelHeight += 2 * trackLabelHeightPad;
    }

  	/**
  	 * Measures each block's label, its alternate label and the widest and tallest entry text, then
  	 * decides the exterior label width. Nothing is measured when the legend is off, and both sizes
  	 * become zero.
  	 */
  	private void computeLayout() {
        Block block;
        int iBlock;
        int iBlockValue;
		int maxValueWidth;
		int maxValueHeight;
        Vector<BlockEntry> entries;
		BlockEntry entry;
		int n;
        Vector<QCStylizedTextElement> textattributes;
        Font font = null;
        int labelWidth = 0;
        int alternateWidth = 0;
        double wd;
		StatGraph graph;
		double d1;
		double d2;
    
        if (!legendOn) {
	    	legendHeight = 0;
        	legendWidth = 0;
        	return;
        }
        
        // The reference width for the label ratio is the whole graph width when a StatGraph
        // exists. Otherwise it is the outer axis width, or 1 before bounds exist.
        wd = outerAxisBounds==null ? (double) 1  : outerAxisBounds.width;
		graph = QCShewhart.getStatGraph();  
		if (graph != null) 
			wd = graph.size.getWidth();

        for (iBlock=0; iBlock<nBlocks; iBlock++) {
            block = blocks.get(iBlock);

			// first compute width of the label 
			font = useScaledFonts ? scaledLabelFont: labelStyle.getFont();
			channel.glSelect2DFont(font);

            block.labelHeight = (int) channel.glGetTextHeight(block.label);
            block.labelWidth = block.label==null ?0
            					 : (int) channel.glGetTextWidth(block.label);
            block.alternateWidth = block.alternateLabel==null ?0
            					 : (int) channel.glGetTextWidth(block.alternateLabel);
			// These are running maxima across all blocks, so the quarter-width test further down
			// looks at the widest label of any block.
			labelWidth = Math.max(labelWidth, block.labelWidth); 
			alternateWidth = Math.max(alternateWidth, block.alternateWidth); 

            d1 = labelWidth / wd;
            d2 = alternateWidth / wd;
			block.alternateDisplay = d1 > .85;
			
			block.alternateDisplay = false;

            // find longest label entry and compute its width

            maxValueWidth = 0;
            maxValueHeight = 0;

	        entries = block.entries;
            n = entries.size();

            // Entry text is measured with the text font, or with the scaled font once
            // getScaledTextFonts has shrunk it. A null label measures as zero.
            for (iBlockValue=0; iBlockValue<n; iBlockValue++) {
				entry = entries.get(iBlockValue); 

        		font = useScaledFonts ? scaledLabelFont: textStyle.getFont();
	        	channel.glSelect2DFont(font);
	        	
                textattributes = entry.labelAttributes;

                if (textattributes != null) {
                	entry.labelWidth = (int) channel.glGetTextWidth(entry.label);
            		entry.labelHeight  = (int) channel.glGetTextHeight(entry.label);
                } else {
					if (entry.label != null) {
						entry.labelWidth = (int) channel.glGetTextWidth(entry.label);
						entry.labelHeight  = (int) channel.glGetTextHeight(entry.label); 
					} else {
						entry.labelWidth = 0;
						entry.labelHeight  = 0;
					}
	            }
	            maxValueWidth = Math.max(entry.labelWidth, maxValueWidth);
	            maxValueHeight = Math.max(entry.labelHeight, maxValueHeight);
            }
            
            // adjust maxValueWidth for rotated labels 

            if (labelPosition == LabelPosition.ROTATED) {
            	// Rotated labels turn width into height, so the block label's width sets a floor
            	// for the strip that computeLegendSize derives from it.
            	maxValueWidth = Math.max(block.labelWidth, maxValueWidth);
            }
            
            block.maxValueWidth = maxValueWidth;
            block.maxValueHeight = maxValueHeight;
        }
        
        // Exterior positions switch every block to alternate labels when the widest label takes
        // more than a quarter of the width. Example: width 800 with a widest label of 240 gives
        // 0.3 and switches, while 150 gives 0.19 and keeps the labels. With labelsOn false,
        // legendWidth becomes 0.
        if (labelPosition==LabelPosition.ABOVE || labelPosition==LabelPosition.NONE) {
            labelWidth = 0;
            legendWidth = 0;
        }
        else {
            d1 = labelWidth / wd;
            d2 = alternateWidth / wd;
            if (d1 > .25) {
				for (iBlock=0; iBlock<nBlocks; iBlock++) {
					block = blocks.get(iBlock);
					block.alternateDisplay = true;
				}
				labelWidth = alternateWidth;
				legendWidth = labelsOn ? labelWidth : 0;
			}
            else {
				legendWidth = labelsOn ? labelWidth : 0;
			}
        }
    }

	
	/**
	 * Test for entry inclusion.  
	 */
    public boolean isEntryInRange(Block block, int i) {
        // Returns false only when the entry's last index is at or before the page's lower index,
        // and true otherwise.
        Vector<BlockEntry> entries;
        int n;
        int iBlockValue;
        int igrp;
        int jgrp;

        boolean rc;
		BlockEntry entry; 
		BlockEntry next = null; 

        entries = block.entries;
        n = block.nEntries;
        entry = entries.get(i);

        igrp = entry.last;
    	jgrp = -1;
        rc = true;
        int igrpLower = QCShewhart.getLowerSubgrpIndex();

		if (igrp<=igrpLower) {
			rc = false;
			iBlockValue = i + 1;
			if (iBlockValue<n) {
				next = entries.get(iBlockValue);
				jgrp = next.first;
			}
		}

		return rc;
    }
    
	/**
	 * Test for entry on current page, whether on previous page, or after current page.  
	 */
    public boolean isEntryInRange(BlockEntry entry) {
        // Example with a page window of 10 to 19: an entry from 12 to 15 is in range, an entry
        // from 3 to 8 is not, an entry from 5 to 10 passes through isEntryFromPrevPage, and an
        // entry starting at 20 is out. The upper index here is used as returned, without the
        // lower-index offset that computeLegendXY and drawGLLegend add.
        int igrpLower, igrpUpper;
        String label;
        int first;
        int last;

		label = entry.label;
        first = entry.first;
        last = entry.last;
        
        igrpLower = QCShewhart.getLowerSubgrpIndex();
        igrpUpper = QCShewhart.getUpperSubgrpIndex();
        
		if (last <= igrpLower) 
			return isEntryFromPrevPage(entry);
		if (first > igrpUpper)
			return false;
	
		return true;
	}
	
	/**
	 * Test for entry before on beginning of current page.  
	 */
    public boolean isEntryFromPrevPage(BlockEntry entry) {
        // True only when the entry starts before the page and its exclusive end lands exactly on
        // the page's first subgroup.
        int igrpLower;
		boolean ifirst;
		boolean ilast;
		boolean extend;
	
	    igrpLower = QCShewhart.getLowerSubgrpIndex();
		ifirst = entry.first < igrpLower;
		ilast  = entry.last == igrpLower;
		extend = false;
		extend = ifirst && ilast;
	
		return extend;
	}
	
	/**
	 * Test for entry after on current page.  
	 */
    public boolean isEntryFromNextPage(BlockEntry entry) {
		return false;
	}


    /**
     * Two passes over the displayed blocks. The first gives each in-range entry its x, xLeft and
     * blockWidth from pointX, where a width runs to the next entry's left edge and the last width
     * runs to the right edge. The second sets display, hiding entries outside the visible span,
     * and stretches the first visible entry back to the left edge.
     */
    private void computeLegendXY() {

        Vector<BlockEntry> entries;
        BlockEntry entry;
        BlockEntry prev;
        BlockEntry lastEntry = null;
        int n;
        
        Block block;

        int iBlockValue;
        int iBlockVar;
        int j;
        int igrp;

        boolean firstEntry;
        double x, xc, xl, xr;
        double xMin, xMax;
        double xw;
        double xLeft;
        double prevXLeft;

		if (!legendOn)
			return;

		// A legend above the plot walks the blocks in reverse order, matching drawGLLegend, so
		// block 0 ends up nearest the plot.
		boolean legendAbove = legendPosition == LegendPosition.ABOVE ||
                              legendPosition == LegendPosition.MAX;

        // x0 is the outer left edge measured from the inner axis origin, usually negative, and
        // x0+x1 is the outer right edge.
        double x0 = outerAxisBounds.x - innerAxisBounds.x;
        double x1 = outerAxisBounds.width;

        xl = 0;
        xr = 0;
		xc = 0;

        int blockOffset = QCShewhart.getAdjustedBlockOffset();

        // for paging scenario - for current page
        int igrpLower = QCShewhart.getLowerSubgrpIndex();
        // The page's upper subgroup is taken relative to its lower index, so the lower index is
        // added to get an absolute index.
        int igrpUpper = QCShewhart.getUpperSubgrpIndex()+igrpLower;

		int fuzz = 1;  // adjust squished exterior area label position by 1 pixel
		int halfWidth = borderStyle.width/2;
        int labelOffset = QCMargins.getAxisOuterX() + halfWidth - fuzz;

        for (iBlockVar=0; iBlockVar<nBlocks; iBlockVar++) {
            j = legendAbove ? nBlocks-(iBlockVar+1) : iBlockVar;
            block = blocks.get(j);
            if (!block.display) continue;

            firstEntry = true;
	        entries = block.entries;
			prev = null;

            n = entries.size();
            xLeft = Double.NaN;
            prevXLeft = Double.NaN;
            lastEntry = null;
            for (iBlockValue=0; iBlockValue<n; iBlockValue++) {
                entry = entries.get(iBlockValue);

                if (!isEntryInRange(entry))
                	continue;

                lastEntry = entry;
            	
				// The first in-range entry is pinned to the outer left edge, and later entries
				// take their place from pointX.
				if (firstEntry) {
					entry.x = x0;
					xLeft = x0;
					entry.xLeft = xLeft;
				}
				else {
					// Example: pointX 100 for the entry's first subgroup, blockOffset 10 and
					// xTextOffset 4 give xLeft 90 and a text x of 94.
					igrp = entry.first;
                    try {
		                x = pointX.getValue(igrp);
		                xc = x;
	                    xc -= blockOffset - xTextOffset;
		                entry.x = xc;
						xLeft = x - blockOffset;
		                entry.xLeft = xLeft;
                    } catch (MissingValueException mve) {
					    StatGraph.printDebug("pointX index problem");
                    }
				}

                // Widths are known only once the next entry's left edge exists, so each entry is
                // sized and truncated one step late. Example: left edges -40, 90 and 210 give
                // widths 130 and 120.
                if (prev != null) {
            		prev.blockWidth = xLeft - prevXLeft;
                    truncateEntry(prev, x0+x1, labelOffset);
                    labelOffset = 0;
                }
                 
                firstEntry = false;
                prev = entry;
                prevXLeft = xLeft;
            }

            // The last entry runs to the outer right edge. Example: x0 -40, outer width 600 and a
            // last left edge of 210 give 350.
            if (lastEntry != null) {
            	lastEntry.blockWidth =  x1 + x0 - prevXLeft;
                truncateEntry(lastEntry, x0+x1);
            }
        }

		int rtPad = xTextOffset/2;
		
        // The display pass can hide entries the first pass placed. Once an entry passes every
        // check, the next ones are no longer treated as first.
        for (iBlockVar=0; iBlockVar<nBlocks; iBlockVar++) {
            j = legendAbove ? nBlocks-(iBlockVar+1) : iBlockVar;
            block = blocks.get(j);
            if (!block.display) continue;

            firstEntry = true;
	        entries = block.entries;

            n = entries.size();
            for (iBlockValue=0; iBlockValue<n; iBlockValue++) {
                entry = entries.get(iBlockValue);
                entry.display = true;
                
                // compute block entry bounds 
				xMin = entry.x - (xLineOffset+xTextOffset);
				// An entry is hidden when its right bound, less half the text offset, ends before
				// the left edge.
				xMax = xMin + entry.blockWidth -  rtPad;
				if (xMax < x0) {
				    entry.display = false;
				    continue;
				}

                if (!isEntryInRange(entry)) {
				    entry.display = false;
                    continue;
                }
    			
            	x = entry.x;
            	xw = entry.blockWidth;
				// An entry that ends at or before x 0 is hidden even if it lies inside the outer
				// area.
				if (x + xw <= 0) {
				    entry.display = false;
                    continue;
				}

				// The first shown entry is widened back to the outer left edge. Example: xLeft 90
				// with x0 -40 adds 130 to its width.
				if (firstEntry) {
					entry.blockWidth += entry.xLeft - x0;
					entry.x = x0;
					entry.xLeft = x0;
				}
				firstEntry = false;

				// An entry whose first subgroup lies past the page end is hidden, but it still
				// counts as the first shown entry, so the entry after it is not stretched.
				igrp = entry.first;
				if (igrp > igrpUpper) {
				    entry.display = false;
				}
            }
        }
	}


    private void truncateEntry(BlockEntry entry, double rtmargin) {
		truncateEntry(entry, rtmargin, 0);
	}

	/**
	 * Works only for the TRUNCATED fit. The room for text is the block width less the text offset
	 * and the right offset. Example: width 120 with offsets 4 and 6 leaves 110, so a 130-pixel
	 * label is truncated and a 100-pixel one is reset.
	 */
	private void truncateEntry(BlockEntry entry, double rtmargin, double labelOffset) {
		double max;
		double width;
	
		if (fitType!=LabelFit.TRUNCATED) return;
	
		width = entry.blockWidth;
		
	    // adjust the width for the offset from the right margin
		max = width - (xTextOffset+QCMargins.getBlockRightOffset());

		if (entry.labelWidth > max) { // need to truncate
			truncateString(entry, max);
		}
		else {
			truncateReset(entry);
		}
	}

    private void truncateReset(BlockEntry entry) {
		entry.truncated = false;
		entry.truncatedLabel = null;
		entry.truncatedWidth = 0;
    }

    /**
     * Shortens the label one character at a time from the end, trimming trailing spaces and adding
     * "...", until the text fits. Widths are measured with the text style's own font rather than
     * scaledLabelFont.
     */
    private void truncateString(BlockEntry entry, double blockWidth) {
		int i;
		int n;
	    double width;
		String string;
		String temp; // truncated string incl. ellipsis
	
	    channel.glSelect2DFont(textStyle.getFont());
	
		entry.truncated =  false;
		entry.truncatedLabel = null;
	
		// A null label stays untruncated, and drawGLEntryText skips null labels anyway.
		if (entry.label==null)
			return;
			
	    width = (double) entry.labelWidth;
		if (width > blockWidth) { // need to truncate
			string = entry.label;
			n = string.length();
			entry.truncated = true;
			
			// i is reset to the trimmed length before the loop's decrement, so runs of spaces are
			// skipped in one step. Example: "Phase 10" tries "Phase 1..." and then "Phase...". If
			// nothing fits, truncated stays true with a null truncatedLabel, and drawGLEntryText
			// then draws nothing.
			for (i=n-1; i>0; i--) {
			    string = entry.label;
				string = string.substring(0, i);
				string = string.trim();  // remove trailing whitespace
				i = string.length();
				temp = string + "...";
				width = channel.glGetTextWidth(temp);

				if (width <= blockWidth) {
					entry.truncatedLabel = temp;
		            entry.truncatedWidth = (int) width;
					break;
				}
			}
		}
	}

    /**
     * Used by drawGLLabel for a header label wider than the row. It prefers the alternate label
     * when that is narrower than the room, and otherwise shortens the label with "...".
     */
    private String truncateBlockLabel(Block block, double width) {
	    double w;
		String string;
		String temp;
		int i;
		int n;
	
        if (block.alternateLabel != null &&
        	block.alternateWidth < width) 
        	return block.alternateLabel;

	    channel.glSelect2DFont(labelStyle.getFont());
		temp = null;
		string = block.label;
		n = string.length();
		// If no length fits, the last attempt is returned, which is the first character plus
		// "...". A one-character label skips the loop and returns null, and drawGLLabel then draws
		// nothing.
		for (i=n-1; i>0; i--) {
			string = block.label;
			string = string.substring(0, i);
			string = string.trim();  // remove trailing whitespace
			i = string.length();
			temp = string + "...";
			w = channel.glGetTextWidth(temp);
			if ( w <= width)
				break;
		}
	
		return temp;
	}

	/**
	 * Computes text sizes and if called for, attempts resizing of 
	 * fonts to handle BlockEntry text of varying widths.  
	 * @returns always true, so that the layout is recomputed.
	 */
    private boolean sizeFonts() {
    	// Picks between scaled and normal text fonts, and sets the chosen font on the shared
    	// StatGraph graphics.
    	Graphics2D g;
		Font font;
		
		boolean prior;
		boolean recompute;

        g = (Graphics2D) StatGraph.getGraphics();

		prior = useScaledFonts;
        // Only the SCALED fit may shrink fonts. Any other fit turns scaling off and keeps the
        // style fonts.
        useScaledFonts = fitType==LabelFit.SCALED ?
                         getScaledTextFonts(g) : false;

		font = useScaledFonts ? scaledLabelFont: textStyle.getFont();
        g.setFont(font);

		recompute = useScaledFonts != prior;
		recompute = true;
        return recompute;
	}

    /**
     * Finds one shrunken font size at which entry labels fit their blocks. size and the metrics
     * carry over from one entry to the next, so the result fits the tightest entry seen. Entries
     * whose width is still zero are skipped, which covers all of them before the first
     * computeLegendXY.
     */
    private boolean getScaledTextFonts(Object graphics) {
	    Graphics2D g;
	    Font font;
	    int blockOffset;
	    int rtPad;
	
	    int size;
	    int len;
	    
	    double blockWidth;
	    FontMetrics fmText;
	
        Block block;
        Vector<BlockEntry> entries;
        BlockEntry entry;
        int n;
        int iBlockVar;
        int iBlockValue;

		g = (Graphics2D) graphics;
	    g.getFontRenderContext();
	
	    // compute available space for label text
	    blockOffset = QCShewhart.getAdjustedBlockOffset();
	    // The room for text in each entry is its block width less the adjusted block offset and
	    // half the block offset.
	    rtPad = QCShewhart.getBlockOffset((byte) 1)/2;

	    font = textStyle.getFont();
	    size = font.getSize();
	    fmText = StatGraph.getFontMetrics(textStyle.getFont());
	    
	    // now, figure out if any of the values need to be resized to fit
	    useScaledFonts = false;
		// Every scaled font starts equal to its base font. Whatever is left unscaled at the end is
		// set back to null below.
		scaledLabelFont = font;
		scaledUniCodeFont = uniCodeFont;
		scaledQCFontSans = qcFontSans;
		scaledQCFontSerif = qcFontSerif;
	    for (iBlockVar=0; iBlockVar<nBlocks; iBlockVar++) {
	        block = blocks.get(iBlockVar);

			entries = block.entries;
			n = entries.size();
			
			for (iBlockValue=0; iBlockValue<n; iBlockValue++) {
				entry = entries.get(iBlockValue);
	            blockWidth = entry.blockWidth;
				if (blockWidth == 0) 
					continue;
	
	            // Example: a 150-pixel block with an adjusted offset of 10 and a half offset of 5
	            // leaves 135 pixels of room.
	            blockWidth -= (double) (blockOffset + rtPad);

		        if (fmText==null) {
	    		    entry.labelWidth = 0;
		        }
		        else if (entry.labelAS!=null) { }
		        else if (entry.label==null) {
	    		    entry.labelWidth = 0;
	            }
	            else {
			        len = fmText.stringWidth(entry.label);
		        	// Shrinks one point at a time until the label fits. Example: a 12-point label
		        	// of widths 100, 90, 82 and 75 at 12, 11, 10 and 9 points, in 80 pixels of
		        	// room, stops at 9, and the next entry starts from 9.
		        	while (size>0 && blockWidth>0 && len>blockWidth) {
		                size--;
		                useScaledFonts = true;
		                if (scaledLabelFont!=null)
		                    scaledLabelFont = scaledLabelFont.deriveFont((float) size);
		                if (scaledUniCodeFont!=null)
		                    scaledUniCodeFont = scaledUniCodeFont.deriveFont((float) size);
		                if (scaledQCFontSans!=null)
		                    scaledQCFontSans = scaledQCFontSans.deriveFont((float) size);
		                if (scaledQCFontSerif!=null)
		                    scaledQCFontSerif = scaledQCFontSerif.deriveFont((float) size);
		                fmText = StatGraph.getFontMetrics(scaledLabelFont);
			        	len = fmText.stringWidth(entry.label);
		        	}
	                entry.labelWidth = len;
	            }
			}
		}
	
		// When no shrinking happened, scaling is off. Otherwise the track metrics come from the
		// scaled font, though getLegendHeight replaces them when it runs computeTrackHeight again.
		if (size == font.getSize()) {
		    useScaledFonts = false;
		}
		else {  // redo track sizing - scaledLabelFont has been recomputed
	        final int FUZZ = 1;
	        trackTextHeight = fmText.getHeight() + FUZZ;
	        trackTextDescent = fmText.getDescent() + FUZZ;
	        trackTextAscent = fmText.getAscent();
	        trackLabelHeight = fmText.getHeight() + FUZZ;
	        trackLabelDescent = fmText.getDescent() + FUZZ;
	        trackLabelAscent = fmText.getAscent();
	    }
	
	    if (!useScaledFonts) {
			scaledLabelFont = null;
			scaledUniCodeFont = null;
			scaledQCFontSans = null;
			scaledQCFontSerif = null;
	    }
	
	    return useScaledFonts;
	}

  	/**
  	 * Counts the displayed blocks and adds up the legend height from their entry strips, the pads
  	 * and, for labels above, the header strips, then adds the position offset. Example: two shown
  	 * blocks with value height 14, pad 2 and label height 12 give 18+16 per block, which is 68,
  	 * plus an outer offset of 5, making 73.
  	 */
  	private void computeLegendSize() {
        int lineWidth;
        int height;
        Block block;

        int iBlockVar;

    	if (!legendOn) {
	    	legendHeight = 0;
        	legendWidth = 0;
        	return;
        }
    	
    	// count the blocks that display
    	nDisplay = 0;
        // drawGLLegend and getLegendOffset rely on this count, and both return at once when it is
        // zero.
        for (iBlockVar=0; iBlockVar<nBlocks; iBlockVar++) {
            block = blocks.get(iBlockVar);
    		nDisplay += block.display ? 1 : 0;
    	}

		// The separator line width is not counted, so lineWidth is zero in every sum below.
		boolean addLineWidthToHeight = false;
		lineWidth =  addLineWidthToHeight ? borderStyle.getWidth() : 0;

		legendHeight = lineWidth;
        for (iBlockVar=0; iBlockVar<nBlocks; iBlockVar++) {
            block = blocks.get(iBlockVar);
            if (block.display) {
				// Rotated entries need the widest value plus twice yOffset in height. Other
				// entries need only the tallest value.
				height  = block.rotateEntry ? block.maxValueWidth + 2*yOffset : block.maxValueHeight;
				block.entryHeight = height;
				height += 2*trackTextHeightPad;				

				block.totalHeight = height;
	            legendHeight += block.totalHeight + lineWidth;
	            if (labelsOn && block.labelDisplay) {
					height  = block.labelHeight;
					height += 2*trackLabelHeightPad;

					// A header strip adds height only for labels above. Exterior label positions
					// take width instead, through getPreferredOuterMargin.
					if (labelPosition==LabelPosition.ABOVE) {
						block.totalHeight += height + lineWidth;
				        legendHeight += height + lineWidth; 
				    }
				}
            }
        }

        // getLegendOffset also stores legendOffset, which drawGLLegend later subtracts for outside
        // positions.
        legendHeight += getLegendOffset();
	}


	/**
	 * Extra height between the legend and the axis. ABOVE and BELOW use the axis outer Y margin,
	 * MAX, MIN, BOX and NONE use 0, and the result is 0 when no block is displayed.
	 */
	protected int getLegendOffset() {
		
		legendOffset = 0;
		int top;
		
    	if (nDisplay == 0) return 0;

    	switch (legendPosition) {
    	case ABOVE:
    	    // With labels on the right and a sigma legend shown, an ABOVE legend takes the larger
    	    // of the limits overlay's top margin and the axis margin, so the two do not collide.
    	    if (labelPosition==LabelPosition.RIGHT) {
				QCLimitsOverlay limits = chart.getLimitsOverlay();
				if (limits!=null && limits.isSigmaLegendOn()) {
					top = limits.getPreferredMarginTop();
					top = Math.max(QCMargins.getAxisOuterY(), top);
					legendOffset += top;
					break;
				}
			}

		   	legendOffset += QCMargins.getAxisOuterY();
			break;

		case BELOW:
		   	legendOffset += QCMargins.getAxisOuterY();
			break;

		default:
			break;
		}

        return legendOffset;
    }


	/**
	 * Translates by the given amount, then for justification 1 or 2 stacks this overlay with the
	 * others of the same justification. Example: height 400 with overlay heights 30 and 20 puts
	 * index 0 at 370 and index 1 at 350 for justification 1, and at 20 and 0 for justification 2.
	 */
	public void translateLegendPosition(double x, double y, double z) {
		channel.glTranslate(x, y, z);

		int just;
		double ymin;
		double ymax;
		QCBlockOverlay block;
		QCBlockOverlay[] overlays;
		int i;
		int n;
		int index;
		
		just = getOverlayJustification();
		if (just != 1 && just != 2)
			return;

		x = 0;
		
		ymin = 0;
		ymax = outerAxisBounds.height;

		overlays = chart.getInnerMarginOverlays(just);
		n = chart.getInnerMarginOverlaySize(just);
		int total = 0;
		int h[] = new int[2];
		// The heights go into a two-element array, so at most two overlays can share a
		// justification.
		for (i=0; i<n; i++) {
			block = overlays[i];
			h[i] = block.getLegendHeight();
			total += h[i];
		}
		
		y = 0;
		index = chart.getInnerMarginOverlayIndex(just, this);
		switch (just) {
		case 1: 
			y = index==0 ? ymax - h[0] : index==1 ? ymax - total :  ymax;
			break;
		case 2:
			y = index==0 ? ymin + h[1] : index==1 ? ymin :  ymin;
			break;
		}
		
		channel.glTranslate(x, y, 0);
	}

	/**
	 * Places a BLOCK or PHASE overlay against the other one. At justification 1 the phase strip
	 * sits at the top with the block strip under it. At justification 2 both drop by a line width
	 * and the inner-outer gap, and the phase strip drops a further block height. Any other type
	 * gets no offset.
	 */
	public void translateLegendPosition(int newest) {
		double x = 0;
		double y;
		
		double ymin = 0;
		double ymax = outerAxisBounds.height;
		QCBlockOverlay phase;
		QCBlockOverlay block;
        int linewidth = 1;

        phase = chart.getBlockOverlay(QCBlockOverlay.BlockType.PHASE);
        block= chart.getBlockOverlay(QCBlockOverlay.BlockType.BLOCK);
        int current = getOverlayJustification();

        // The other overlay's height counts only when it shares this overlay's justification.
        // Otherwise its strip is elsewhere and takes no room here.
        int phaseHeight = phase == null ? 0 :
					phase.getOverlayJustification() == current ? phase.getLegendHeight() : 0;
      	int blockHeight = block == null ? 0 :						  
					block.getOverlayJustification() == current ? block.getLegendHeight() : 0;

		int upperMarginHeight = innerAxisBounds.y - outerAxisBounds.y;  
		int lowerMarginHeight = innerAxisBounds.y - outerAxisBounds.y;  

		switch(type) {
		case BLOCK:
			switch (current) {
	      	case 1:
				y = ymax - blockHeight;
				y -= phaseHeight;
	      		break;
	        case 2:
	        	int d = innerAxisBounds.y - outerAxisBounds.y;  
	        	y = ymin - linewidth;
				y -= d;
	      		break;
			default:
				y = 0;
			}
			break;
		case PHASE:
			switch (current) {
	      	case 1:
				y = ymax - phaseHeight;
	      		break;
	        case 2:
	        	int d = innerAxisBounds.y - outerAxisBounds.y;  
	        	y = ymin - linewidth;
				y -= blockHeight;      		
				y -= d;
	      		break;
			default:
				y = 0;
			}
			break;
		default: 
			y = 0;
		}

		channel.glTranslate(x, y, 0);
	}
	
	
	/**
	 * BLOCK, PHASE and NONE never override the rendering order. REFERENCE, BLOCKREF, PHASEREF and
	 * PHASEBOX override it exactly when highlight is true.
	 */
	public boolean overrideGTLRenderingOrder(boolean highlight) {
		boolean rc;
		
		rc = false;
		switch(type) {
		case BLOCK:
		case PHASE:
			rc = false;
			break;
		case NONE:
			rc = false;
			break;
		default: 
			rc = highlight;
			break;
		}
		
		return rc;
	}

    /**
     * Connects the x mapping first and gives up quietly if that fails. The clip is removed while
     * drawing so the legend can reach into margins outside the plot clip, and restored afterwards.
     */
    public void draw(Graphics g) {

        Shape old;
        
        if (needConnect) {
			if (!connectNetwork())
				return;
		}

        // prevent problems associated with connect
        old = g.getClip();
        g.setClip(null);
        drawGLLegend(g, false);
        
        g.setClip(old);
    }
	
	/**
	 * Paints the legend from the top row downward: header and entry fills, then exterior block
	 * labels, then header labels and entry text, then an optional frame. y starts at the top, at
	 * height less half a line width, and decreases row by row.
	 */
	public void drawGLLegend(Graphics g, boolean highlightDraw) {
		
	    BlockEntry entry;
		Block block;
        Color backgroundColor;
        Color borderColor;
        Color outlineColor;
        Color labelColor;
        Color headerColor;
        Vector<BlockEntry> entries;
        Font textFont;
        Font labelFont;

        int igrp;
        int igrpLower;
        int igrpUpper;
        double x, x0, x1, xw;
        double xMin, xMax, xrt;
        double y, y0, y1, y2;
        double h;
        int lineWidth;
        LabelJustify justify = LabelJustify.LEFT;
        int labelOffset;
        int xrtOffset;
        int ulyAdj;
		int rtPad;
        Rectangle clip = new Rectangle();
        double clipULX = 0;
        double clipLRX = 0;   
        double clipULY = 0;
        double clipLRY = 0;

        int width;
        int height;
        int lineHalf;
        int leftOffset;
        int rightOffset;
        int topOffset;
        int bottomOffset;
        
        int lengthOffset;      

        boolean exteriorLabels;  
		boolean labelsAbove;  
        boolean legendAbove;
		boolean legendOut;
        boolean legendBelow;
        boolean addLineWidthToHeight;
        int nBlockVarLabels;
        String label;
        int angle;

	    int iBlockVar;
	    int iBlockValue;
	    int j;
	    int n;

		boolean firstEntry;
		boolean subpixel;
		boolean frameOutline;
		
		int onlyBlockVar = -1;
		int onlyBlockValue = -1;

		// Nothing is drawn without displayed blocks or with the legend off. The layout steps below
		// run only after those checks.
		if (nDisplay==0)
			return;
			
		if (!legendOn)
			return;

    	// The caller's subpixel setting is restored at the end, because the fill and frame drawing
    	// switch it off.
    	subpixel = channel.isSubpixelRendering();
    	
		// The horizontal layout and fill colours are worked out here during drawing, after
		// getLegendHeight has fixed the vertical sizes.
		if (updateLayout) {
			computeLegendXY();
			applyLegendFill();
		}
		
       	LabelPosition labelPosTemp = labelPosition;

		// These three flags control the row order, whether the offset is subtracted from the drawn
		// height, and the clipping rules.
		legendAbove = legendPosition==LegendPosition.ABOVE ||
                      legendPosition==LegendPosition.MAX;
		legendOut = legendPosition==LegendPosition.ABOVE || 
					legendPosition==LegendPosition.BELOW;
        legendBelow = legendPosition==LegendPosition.BELOW ||
                      legendPosition==LegendPosition.MIN;

       	labelsAbove = labelsOn && labelPosTemp==LabelPosition.ABOVE;

  		labelColor = textStyle.getColor();
 		headerColor = headerStyle.getColor();
		
		lineWidth = borderStyle.width;
		lineHalf = lineWidth / 2;
		ulyAdj = 0;  
        labelOffset = QCMargins.getAxisOuterX() + (int) (lineWidth/2.0);
		xrtOffset = QCMargins.getBlockRightOffset();

        QCShewhart.getAdjustedBlockOffset();
        
        // Outside positions drop the legend offset from the drawn height. Example: a height of 73
        // with an offset of 5 at ABOVE draws 68.
        height = legendHeight - (legendOut ? legendOffset : 0);
        
        int just = getOverlayJustification();
        // At justification 2 the height grows by one line width, less one pixel under subpixel
        // rendering.
        if (just==2) {
        	height += lineWidth;
        	if (subpixel) height -= 1;
        }

		only = -1;  
		if (only!=-1) {
			StatGraph.printNote("height="+height, false);
        	StatGraph.printNote("lineWidth="+lineWidth, false);
		}

        // Splits the border width around the edges. Width 3 gives 1 on each side, and width 2
        // gives 1 and 0.
        topOffset = lineWidth/2;
        bottomOffset = (lineWidth-1)/2;
        leftOffset = topOffset;
        rightOffset = bottomOffset;
        
        // extend the lines a bit externally so top, left, and right
        // line appears continuous with delineating column lines		
        lengthOffset = lineWidth>1 ? 1 : 0;

        // The row spans the outer axis width, pulled in by half a border on each side.
        width = outerAxisBounds.width;
        x0 = outerAxisBounds.x - innerAxisBounds.x;
        x0 += leftOffset;
        x1 = x0 + width;
        x1 -= leftOffset + rightOffset;

        y0 = height - topOffset;
        y1 = y0;
        channel.glLineWidth(lineWidth);
		channel.lineCapStyle(0);
	    channel.setLineJoinStyle(1);

        // for paging scenario - for current page
        igrpLower = QCShewhart.getLowerSubgrpIndex();
        // The page's upper subgroup is made absolute by adding the lower index, as computeLegendXY
        // does.
        igrpUpper = QCShewhart.getUpperSubgrpIndex()+igrpLower;

        // which blockVar and block to run -- all if -1
        switch (only) {
		case 1: onlyBlockVar = 0; onlyBlockValue = 999; break;
		case 2: onlyBlockVar = 0; onlyBlockValue = 0; break;
		case 3: onlyBlockVar = 1; onlyBlockValue = 999; break;
		case 4: onlyBlockVar = 1; onlyBlockValue = 0; break;
		default: break;
        }

		// Outside positions and non-subpixel output are shifted half a pixel, which lines fills
		// and text up with the pixel grid.
		yFuzz = subpixel && !legendOut ? 0 : -.5;
		
		addLineWidthToHeight = false;
		y1 = y0;
		legendFillOn = true;
		if (!legendFillOn) {
	        channel.glBegin(1);
			channel.glLineWidth(1.0F);
	    	channel.glVertex(x0, y1, 0);
	    	channel.glVertex(x1, y1, 0);
	        channel.glEnd();
		}
		
        // Fill pass. Each displayed block paints an optional header strip and then one fill per
        // displayed entry, moving y1 down by each strip's height.
        for (iBlockVar=0; iBlockVar<nBlocks; iBlockVar++) {
            j = legendAbove ? nBlocks-(iBlockVar+1) : iBlockVar;
            block = blocks.get(j);
            if (!block.display) continue;

			if (only!=-1)
				StatGraph.printNote("y1="+y1, false);
            
            // A header strip is the label height plus two label pads, filled with the header
            // colour and never outlined on the sides.
            if (labelsAbove && block.labelDisplay) {
				h = block.labelHeight;
				h += 2*trackLabelHeightPad;
        		if (onlyBlockVar==-1 ||
        			onlyBlockVar>-1 && 
        			iBlockVar==onlyBlockVar &&
        			onlyBlockValue==999) {
	            	y2 = y1 - h;
        			if (legendFillOn) {
						drawGLEntryFill(x0, y1, x1, y2, headerColor, false, false);
	                }
					if (only!=-1) {
						StatGraph.printNote("y1="+y1, false);
						StatGraph.printNote(" h="+h, false);
					}
				}
				y1 -= h;
				y1 -= addLineWidthToHeight ? lineWidth : 0;
			}
        	
            // The entry strip height here uses the text pad. The text pass below uses the label
            // pad, and setHeightPadding keeps the two equal.
            h = block.entryHeight;
	        h += 2 * trackTextHeightPad;
		        
            entries = block.entries;
            n = entries.size();
        	if (only!=-1) {
        		StatGraph.printNote("y1="+y1, false);
        		StatGraph.printNote(" h="+h, false);
        	}
            if (legendFillOn) {
	            for (iBlockValue=0; iBlockValue<n; iBlockValue++) {
	                entry = entries.get(iBlockValue);
					igrp = entry.last;
					if (!entry.display)
						continue;
          			// Fills are clamped to the row, starting no earlier than x0 and extending no
          			// later than x1.
          			x = entry.xLeft;
					x = Math.max(x, x0);
					xw = entry.blockWidth;
					xw = Math.min(xw, x1-x);

	        		if (onlyBlockValue==-1 ||
	        			onlyBlockVar>-1 && 
	        			iBlockVar==onlyBlockVar &&
	        			onlyBlockValue>-1 && 
	        			iBlockValue==onlyBlockValue) {
		            	y2 = y1 - h;
			            // Rows after the first in drawing order start one line width higher, so
			            // their fill covers the border between rows.
			            ulyAdj = iBlockVar==0 ? 0 : lineWidth;
						Color color = entry.fill;
						// A left edge is outlined only when the entry starts inside the row. The
						// right edge is never outlined, so the next entry's left edge forms the
						// divider.
						boolean lside = x<=x0 ? false : true;
						boolean rside = false;
						drawGLEntryFill(x, y1+ulyAdj, x+xw, y2, color, lside, rside);
					}
	            }
            }

            y1 -= h;
			y1 -= addLineWidthToHeight ? lineWidth : 0;
        }

	    textFont = useScaledFonts ? scaledLabelFont: textStyle.getFont();
	    labelFont = useScaledFonts ? scaledLabelFont: labelStyle.getFont();

     	// labelsOn is checked only for LEFT. RIGHT and ROTATED draw exterior labels whenever they
     	// are the label position.
     	exteriorLabels = (labelsOn && labelPosTemp==LabelPosition.LEFT) ||
			  			labelPosTemp==LabelPosition.RIGHT ||
			  			labelPosTemp==LabelPosition.ROTATED;

        if (exteriorLabels) {
			nBlockVarLabels = 0;
    		angle = 0;
    		
    		channel.glColor(labelColor);
		    channel.glSelect2DFont(labelFont);

    		x = 0;
    		y1 = y0;
            // LEFT anchors labels labelOffset left of x0, and RIGHT anchors them labelOffset right
            // of x1. Any other position draws no exterior labels.
            switch (labelPosTemp) {
            case LEFT:
				x = x0 - labelOffset;
				nBlockVarLabels = nBlocks;
		        channel.glAlignment(2, 2);
            	break;
            case RIGHT:
				x = x1 + labelOffset;
				nBlockVarLabels = nBlocks;
		        channel.glAlignment(0, 2);
            	break;
            case ROTATED:
				// For rotated labels, the position is translated again by the ascent height
            	x = x0 - labelOffset;
            	// Rotated labels move further left by the label ascent plus pad so that the turned
            	// text clears the axis.
            	x -= trackLabelAscent + trackLabelHeightPad;

				angle = 90;
				nBlockVarLabels = nBlocks;
		        channel.glAlignment(0, 3);
            	break;
            default:
            	nBlockVarLabels = 0;
            	break;
            }

			y1 -= lineWidth;
			
            for (iBlockVar=0; iBlockVar<nBlockVarLabels; iBlockVar++) {
				j = legendAbove ?  nBlocks-(iBlockVar+1) : iBlockVar;
	            block = blocks.get(j);
	            if (!block.display) continue;

				// Shows the alternate label when computeLayout switched the block to it because
				// the labels were too wide.
				label = block.alternateDisplay ? block.alternateLabel : block.label;
		        // Rotated labels start from the bottom of the block plus yOffset. Upright labels
		        // sit one label ascent plus pad below the row top.
		        y = labelPosTemp==LabelPosition.ROTATED ? 
					y1 - block.totalHeight + yOffset : 
		        	y1 - (trackLabelAscent+trackLabelHeightPad);

        		if (onlyBlockVar==-1 ||
        			onlyBlockVar>-1 && 
        			iBlockVar==onlyBlockVar &&
        			onlyBlockValue==999) {
	        		y += yFuzz;
			        channel.gl2DText(label, x, y, 0, angle);
				}
		        // Each exterior label row steps down by its entry strip, two label pads and a line
		        // width.
		        y1 -= block.entryHeight;
				y1 -= 2*trackLabelHeightPad;
				y1 -= lineWidth;
			}
        }

        clipULX = 0;
        clipLRX = 0;   
        clipULY = 0;
        clipLRY = 0;   
        
        // A block's right pad is half the text offset, the same value computeLegendXY used for its
        // visibility test.
        rtPad = xTextOffset/2;

		y1 = y0;
        // Text pass. It runs from the top again, in the same block order as the fill pass.
        for (iBlockVar=0; iBlockVar<nBlocks; iBlockVar++) {
            j = legendAbove ? nBlocks-(iBlockVar+1) : iBlockVar;
            block = blocks.get(j);
            if (!block.display) continue;

            // Header text starts at the text offset from the left edge, and drawGLLabel truncates
            // it to the row width.
            if (labelsAbove && block.labelDisplay) {
		        channel.glSelect2DFont(labelFont);
		        x = x0 + xTextOffset;
		        y = y1 - (trackTextHeight+lineWidth) + trackTextDescent;
        		if (onlyBlockVar==-1 ||
        			onlyBlockVar>-1 && 
        			iBlockVar==onlyBlockVar &&
        			onlyBlockValue==999) {
        			drawGLLabel(block, x, x0, x1, y0, y1);
				}
		        h = block.labelHeight;
				h += 2*trackLabelHeightPad;
		        y1 -= h;
			}
			
            // For CLIPPED fits, the vertical clip band follows the legend position and the current
            // row. It is used only for labels that overrun their block.
            if (fitType == LabelFit.CLIPPED) {
                switch(legendPosition) {                    
                    case ABOVE:
                        clipULY = y0 - y1;
                        clipLRY = block.entryHeight + 2*lineWidth;
                        break;
                    case BELOW:
                        clipULY = outerAxisBounds.y;
                        clipLRY = block.entryHeight + 3*lineWidth;
                        break;
                    case MAX:
                        clipULY = y0 - y1;
                        clipLRY = block.entryHeight + 3*lineWidth;
                        break;
                    case MIN:
                        clipULY = outerAxisBounds.y + outerAxisBounds.height - height + (y0 - y1)
                                    - lineWidth;
                        clipLRY = block.entryHeight + 2*lineWidth;
                        break;
                    default:
                        clipULY = outerAxisBounds.y;
                        clipLRY = block.entryHeight + 3*lineWidth;
                        break;
                }
            }

	        entries = block.entries;
	        n = entries.size();
	
			// need to adjust the width of left label if it sticks out on left.
			firstEntry = true;
	        
		    // Entry text uses the text font, or the scaled font when scaling is on.
		    channel.glSelect2DFont(textFont);
	        for (iBlockValue=0; iBlockValue<n; iBlockValue++) {
	            entry = entries.get(iBlockValue);
	            if (!entry.display)
	            	continue;
				
				xMin = entry.x - (xLineOffset+xTextOffset);
				// A label counts as fitting when its right end stays within the block's right
				// bound less the pad.
				xMax = xMin + entry.blockWidth - rtPad;

	            // The first visible entry is left-justified at the text offset from the row edge.
	            // A label that fits is drawn as configured, TRUNCATED draws the truncated text and
	            // CLIPPED draws inside a clip rectangle. Under any other fit, a label that does
	            // not fit is not drawn.
	            if (firstEntry) {
					if (justify == LabelJustify.CENTER) {
						x = entry.x + (entry.blockWidth - entry.labelWidth) / 2.0;
						xrt = x + entry.labelWidth;
					}
					else if (justify == LabelJustify.LEFT) {
						x = x0 + xTextOffset;
						xrt = x + entry.labelWidth;
					}
					else
						continue;

	        		if (onlyBlockValue==-1 ||
	        			onlyBlockVar>-1 && 
	        			iBlockVar==onlyBlockVar &&
	        			onlyBlockValue>-1 && 
	        			iBlockValue==onlyBlockValue) {
						if (xrt <= xMax) {                       // is left label on the block?
							drawGLEntryText(entry, x, x0, x1, y0, y1, block.rotateEntry);
						}
						else {
							if (fitType == LabelFit.TRUNCATED) 
								drawGLEntryText(entry, x, x0, x1, y0, y1, false);
							else if (fitType == LabelFit.CLIPPED) {						
								// The clip runs from the entry's text start to its width less the
								// right offset, in outer coordinates, and resetClip restores the
								// previous state after each label.
								clipULX = innerAxisBounds.x + entry.x - xTextOffset;
								clipLRX = (entry.blockWidth - xrtOffset);  
								clip.setRect(clipULX, clipULY, clipLRX, clipLRY);
	                            channel.setClip(clip);

								drawGLEntryText(entry, x, x0, x1, y0, y1, false);

								channel.resetClip(); 
							}
						}
	        		}
				}
				else {
					// beginning of next label to left of x0

					if (entry.x < x0 && entry.x + entry.blockWidth > x0) {

						// An entry that straddles the left edge starts its left-justified text at
						// x0, so the text stays inside the row.
						if (justify == LabelJustify.CENTER) {
							x = entry.x + (entry.blockWidth - entry.labelWidth) / 2.0;
							xrt = x + entry.labelWidth;
						}
						else if (justify == LabelJustify.LEFT) {
							// start the beginning of label at x0
							x = x0;  
							// The entry itself is not shortened here. If the text from x0 overruns
							// the block, it goes through the same fit rules as the first entry.
							xrt = x + entry.labelWidth;
						}
						else
							continue;
		        		if (onlyBlockValue==-1 ||
		        			onlyBlockVar>-1 && 
		        			iBlockVar==onlyBlockVar &&
		        			onlyBlockValue>-1 && 
		        			iBlockValue==onlyBlockValue) {
							if (xrt <= xMax) {                       // is left label on the block?
								drawGLEntryText(entry, x, x0, x1, y0, y1, block.rotateEntry);
							}
							else {
								if (fitType == LabelFit.TRUNCATED) 
									drawGLEntryText(entry, x, x0, x1, y0, y1, false);
								else if (fitType == LabelFit.CLIPPED) {						
									clipULX = innerAxisBounds.x + entry.x - xTextOffset;
									clipLRX = (entry.blockWidth - xrtOffset);  
									clip.setRect(clipULX, clipULY, clipLRX, clipLRY);
		                            channel.setClip(clip);

									drawGLEntryText(entry, x, x0, x1, y0, y1, false);

									channel.resetClip(); 
								}
							}
			
							x = entry.xLeft;
							y = y1 - (block.entryHeight + lineWidth);
						}
					}

					else if (entry.x >= x0 && entry.x <= x1) {
	                    // entire X location of the left label is to the right of x0

	                    xMax = Math.min(xMax, x1);

						if (justify == LabelJustify.CENTER) {
							x = entry.x + (entry.blockWidth - entry.labelWidth) / 2.0;
							x = (xMin + xMax - entry.labelWidth) / 2.0;
							xrt = x + entry.labelWidth;
						}
						else if (justify == LabelJustify.LEFT) {
							// An entry that starts inside the row draws its text at its own x. An
							// entry starting past x1 draws no text.
							x = entry.x;  
							xrt = x + entry.labelWidth;
						}
						else
							continue;
						
		        		if (onlyBlockValue==-1 ||
			        		onlyBlockVar>-1 && 
	        		        iBlockVar==onlyBlockVar &&
                			onlyBlockValue>-1 && 
		                	iBlockValue==onlyBlockValue) {
							if (xrt <= xMax) {                       // is left label on the block?
								drawGLEntryText(entry, x, x0, x1, y0, y1, block.rotateEntry);
							}
							else {
								if (fitType == LabelFit.TRUNCATED) 
									drawGLEntryText(entry, x, x0, x1, y0, y1, false);
								else if (fitType == LabelFit.CLIPPED) {						
									clipULX = innerAxisBounds.x + entry.x - xTextOffset;
									clipLRX = (entry.blockWidth - xrtOffset);  
									clip.setRect(clipULX, clipULY, clipLRX, clipLRY);
		                            channel.setClip(clip);

									drawGLEntryText(entry, x, x0, x1, y0, y1, false);

									channel.resetClip(); 
								}
							}
			
							x = entry.xLeft;
							y = y1 - (block.entryHeight + lineWidth);
							y -= trackTextHeightPad;
						}
					}
				}
				
				firstEntry = false;
	        }
			
			// Each row steps down by its entry strip and two label pads.
			h = block.entryHeight;
			h += 2*trackLabelHeightPad;
			
			y1 -= h;
			if (iBlockVar<nBlocks-1) {
				y2 = y1 - lineHalf;
				y2 += yFuzz;
			}
        }

        // The frame is drawn only for justifications other than 1 and 2. It is a closed outline
        // around the whole legend, started and ended at the top middle so the join falls on the
        // edge.
        frameOutline = regionOutlines;
		if (frameOutline) { // draw exterior frame with outlining color
			switch(getOverlayJustification()) {
			case 1: 
			case 2:
				break;
			default:
				backgroundColor = backgroundStyle.getColor();
				borderColor = borderStyle.getColor();
				switch (type) {
				case BLOCK:
				case PHASE:
					outlineColor = legendOutlineOn ? borderColor : backgroundColor;
					break;
				default: 
					outlineColor = backgroundColor;
					break;
				}
				
				y0 = height;
				y1 = 0;
				// Subpixel rendering is turned off for the frame unless StatGraph.VGF is set, and
				// the final line restores the caller's setting.
				if (!StatGraph.VGF) channel.setSubpixelRendering(false);
		        channel.glBegin(2);
			    channel.glPolygonMode(2);
		        channel.glColor(outlineColor);
		        channel.glLineWidth(lineWidth);
				channel.lineCapStyle(2);
		    	channel.setLineJoinStyle(1);
				
				// Starting the outline at the middle of the top edge keeps the start and end joins
				// away from the corners.
				double xc = (x0 + x1)/2.0;
		    	channel.glVertex(xc, y1, 0);
		    	channel.glVertex(x1, y1, 0);
	        	channel.glVertex(x1, y0, 0); 						// bottom right corner
	        	channel.glVertex(x0, y0, 0); 						// bottom left corner
	        	channel.glVertex(x0, y1, 0); 		
		    	channel.glVertex(xc, y1, 0);
	        	channel.glEnd();
				break;
			}
	    }
		
		// Rendering is marked as done. updateLayout is left as it is, so the next draw redoes the
		// layout while it stays set.
		updateGraph = false;
		
		if (only != -1) {
			StatGraph.printNote("=========================================================", false);
		}
		
		// Restores the caller's subpixel state, which the fill and frame drawing may have changed.
		channel.setSubpixelRendering(subpixel);
	}

	private void drawGLEntryBounds(BlockEntry entry, double y, double height, Color color) {
		int lineWidth = 11;
		int dx = (int) (lineWidth/2.0+0.5);
		int dy = (int) (lineWidth/2.0+0.5);
		double x, x0, x1;
		double y0, y1;
		
		channel.glColor(color);

		x = entry.x;
	
		x0 = x;
		x1 = x + entry.blockWidth - (xLineOffset+xTextOffset);
		
		y0 = y;
		y1 = y - height;
		y0 += yFuzz;
		y1 += yFuzz;
		
 	    channel.glRect(x0, y0, x1, y1);
	}

	private void drawGLEntryFrame(double ulx, double uly, double lrx, double lry, int vLine, int hLine) {
		Color backgroundColor;
		Color borderColor;
		Color outlineColor;
		int lineWidth;

		backgroundColor = backgroundStyle.getColor();
		borderColor = borderStyle.getColor();
		switch (type) {
		case BLOCK:
		case PHASE:
			outlineColor = legendOutlineOn ? borderColor : backgroundColor;
			break;
		default: 
			outlineColor = backgroundColor;
			break;
		}

		lineWidth = borderStyle.width;
		channel.glColor(outlineColor);
		channel.glLineWidth(lineWidth);
		channel.lineCapStyle(2);
		channel.setLineJoinStyle(1);
		
		switch (hLine) {
		case 0:
			switch (vLine) {
			case 1:
 				channel.glBegin(1);
				channel.glVertex(ulx, uly);
				channel.glVertex(ulx, lry);
				channel.glEnd();
				break;
			default:
				break;
			}
			break;
		case 1:
			switch (vLine) {
			case 0:
 				channel.glBegin(1);
				channel.glVertex(ulx, lry);
				channel.glVertex(lrx, lry);
				channel.glEnd();
				break;
			case 1:
 				channel.glBegin(1);
				channel.glVertex(ulx, uly);
				channel.glVertex(ulx, lry);
				channel.glVertex(lrx, lry);
				channel.glEnd();
				break;
			default:
				break;
			}
			break;
		case 2:
			switch (vLine) {
			case 0:
 				channel.glBegin(1);
				channel.glVertex(ulx, uly);
				channel.glVertex(lrx, uly);
				channel.glEnd();
				channel.glBegin(1);
				channel.glVertex(ulx, lry);
				channel.glVertex(lrx, lry);
				channel.glEnd();
				break;
			case 1:
 				channel.glBegin(1);
				channel.glVertex(lrx, uly);
				channel.glVertex(ulx, uly);
				channel.glVertex(ulx, lry);
				channel.glVertex(lrx, lry);
				channel.glEnd();
				break;
			default:
				break;
			}
			break;
		case 3:
			switch (vLine) {
			case 0:
 				channel.glBegin(1);
				channel.glVertex(ulx, uly);
				channel.glVertex(lrx, uly);
				channel.glEnd();
				break;
			case 1:
 				channel.glBegin(1);
				channel.glVertex(lrx, uly);
				channel.glVertex(ulx, uly);
				channel.glVertex(ulx, lry);
				channel.glEnd();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}


	/**
	 * Paints one rectangle: the background colour first, then the fill colour on top, then the
	 * outline. y values are shifted by yFuzz and clamped at zero first. Example: an upper y of
	 * -0.5 after the shift becomes 0.
	 */
	private void drawGLEntryFill(double ulx, double uly, double lrx, double lry, 
						         Color fillColor, boolean left, boolean right) {
        Color backgroundColor;
        Color borderColor;
        Color outlineColor;
        boolean subpixel;
        boolean outline;
        boolean top;
        boolean bottom;
        int lineWidth;

		// The caller's subpixel state is saved and restored at the end, and the fills are always
		// drawn with it off.
		subpixel = channel.isSubpixelRendering();
		channel.setSubpixelRendering(false);
                 
		uly += yFuzz;
		lry += yFuzz;
		uly = Math.max(uly, 0);
		lry = Math.max(lry, 0);

		// Painting the background first means a translucent fill colour blends over the background
		// rather than over anything drawn earlier.
		backgroundColor = backgroundStyle.getColor();
		   
		channel.glBegin(2);
		channel.glPolygonMode(3);
		channel.glColor(backgroundColor);

		channel.glVertex(ulx, uly);
		channel.glVertex(ulx, lry);
		channel.glVertex(lrx, lry);
		channel.glVertex(lrx, uly);
    	channel.glEnd();
       	
		channel.glBegin(2);
		channel.glPolygonMode(3);
		channel.glColor(fillColor);

		channel.glVertex(ulx, uly);
		channel.glVertex(ulx, lry);
		channel.glVertex(lrx, lry);
		channel.glVertex(lrx, uly);
    	channel.glEnd();
				
		lineWidth = borderStyle.width;
				
		// With outlines on, BLOCK and PHASE use the border colour and other types the background
		// colour. With outlines off, the fill colour is used, so the outline blends into the fill.
		if (legendOutlineOn) {
			borderColor = borderStyle.getColor();
			switch (type) {
			case BLOCK:
			case PHASE:
				outlineColor = legendOutlineOn ? borderColor : backgroundColor;
				break;
			default: 
				outlineColor = backgroundColor;
				break;
			}
		}
		else {
			outlineColor = fillColor;
		}
		outline = true;
		top = true;
		bottom = true;
		if (outline)  {
			// Under subpixel rendering, the top and bottom edges are drawn with subpixel off and
			// the optional side edges with it on. Without subpixel, a full closed outline is drawn
			// and the left and right flags are not used.
			if (subpixel) {
				if (top) {
			        channel.glBegin(1);
			        channel.glColor(outlineColor);
					channel.glLineWidth(lineWidth);
			    	channel.glVertex(ulx, uly);
			    	channel.glVertex(lrx, uly);
   				    channel.glEnd();
   				    }
				if (bottom) {
			        channel.glBegin(1);
			        channel.glColor(outlineColor);
					channel.glLineWidth(lineWidth);
			    	channel.glVertex(ulx, lry);
			    	channel.glVertex(lrx, lry);
   				    channel.glEnd();
   				    }
		    	channel.setSubpixelRendering(subpixel);
				if (left) {
			    	channel.glBegin(1);
			        channel.glColor(outlineColor);
					channel.glLineWidth(lineWidth);
			    	channel.glVertex(ulx, uly);
			    	channel.glVertex(ulx, lry);
			    	channel.glEnd();
    				}
				if (right) {
			    	channel.glBegin(1);
			        channel.glColor(outlineColor);
					channel.glLineWidth(lineWidth);
			    	channel.glVertex(lrx, uly);
			    	channel.glVertex(lrx, lry);
			    	channel.glEnd();
       				}
	    		channel.setSubpixelRendering(false);
			}
			else {
	       		// This closed outline draws all four sides, so non-subpixel rows show an edge at
	       		// every entry boundary.
	       		channel.glBegin(2);
	       		channel.glPolygonMode(2);
	    		channel.glColor(outlineColor);
				channel.glLineWidth(lineWidth);
		    	channel.glVertex(ulx, uly);
		    	channel.glVertex(ulx, lry);
				channel.glVertex(lrx, lry);
		    	channel.glVertex(lrx, uly);
	    	    channel.glEnd();
			}
	    }
        // Restores the subpixel state the caller had on entry.
        channel.setSubpixelRendering(subpixel);
   }

    private void drawGLEntryText(BlockEntry entry, double x, double x0, double x1, double y0, double y1, boolean rotated) {
        Color	borderColor;
        Color	labelColor;
       	BasicStroke borderStroke;
       	int lineWidth;
       	int lineHalf;
        String label;
		double y;
	    Font labelFont;
	    Font textFont;
	
		// Nothing is drawn for a null label or for the placeholder labels that buildBlocks marked
		// not to display.
		if (entry.label==null) return;
		if (!entry.displayLabel) return;

       	borderColor = borderStyle.getColor();

		labelColor = textStyle.getColor(); 
		
		// A default BasicStroke is one pixel wide, so lineHalf is 0 and the debug rule sits
		// exactly one descent below the text.
		borderStroke = new BasicStroke();
		lineWidth = (int) borderStroke.getLineWidth();
		lineHalf = lineWidth / 2;

   	    channel.glColor(labelColor);
	    channel.glAlignment(0, 2);

		label = entry.label;
		// Entries with attributed text are drawn at y 0 less the text pad rather than relative to
		// the row.
		if (entry.labelAS!=null) {  
			y = 0;
            y -= trackTextHeightPad;
			y += yFuzz;
		    channel.gl2DText(label, x, y, 0);
		}
		else if (rotated) {
			// Rotated text is drawn at 90 degrees, starting yOffset above the row bottom.
			int angle = 90;
			y = y1 + yOffset;
			y += yFuzz;
			channel.gl2DText(label, x, y, 0, angle);
			x += trackTextHeight;
		}
		else {
			// Uses the truncated text when truncateString made one. A truncated entry with no text
			// that fits has a null label here and is skipped.
			label = entry.truncated ? entry.truncatedLabel : entry.label;
			y = y1 - (trackTextAscent+trackTextHeightPad);
			y += yFuzz;

			if (label != null) {
			    labelFont = labelStyle.getFont();
			    textFont = useScaledFonts ? scaledLabelFont: textStyle.getFont();

			    // With a bold label font, a label containing '\n' after its first character is
			    // split into two lines. The first line is drawn with the label font at the label
			    // ascent and the rest with the text font one text ascent lower.
			    if (labelStyle.getFont().isBold()) {
					int i = label.indexOf('\n');

					// A single-line label uses the label font for PHASE overlays and the text font
					// otherwise.
					if (i<=0) {
						if (type == BlockType.PHASE) 
						    channel.glSelect2DFont(labelFont);
						else
						    channel.glSelect2DFont(textFont);
	    		        channel.gl2DText(label, x, y, 0);
					}
					else {
						String s1 = label.substring(0, i);
						String s2 = label.substring(i+1);
						y = y1 - (trackLabelAscent+trackLabelHeightPad);
						y += yFuzz;
						
						channel.glSelect2DFont(labelFont);
	    		        channel.gl2DText(s1, x, y, 0);
	    		        
						y -= trackTextAscent+trackTextHeightPad;
						y += yFuzz;
 						channel.glSelect2DFont(textFont);
	    		        channel.gl2DText(s2, x, y, 0);
					}
				}
				else 	
					channel.gl2DText(label, x, y, 0);
			}
		}
		
		if (only !=-1) {
   			StatGraph.printNote(label + ".y="+y, false);
		}

		// Debug rule one descent below the text, drawn across the row in the border colour.
		if (debug) {
            y -= (trackTextDescent + lineHalf);
    	    channel.glColor(borderColor);
	    	channel.glBegin(1);
		    channel.glVertex(x0, y, 0);
			channel.glVertex(x1, y, 0);
			channel.glEnd();
		}
	}
	
    /**
     * Draws a block's header label one label ascent plus pad below the row top. The label is
     * truncated to the row width less the text and right offsets. Example: a 600-pixel row with
     * offsets 4 and 6 allows 590 pixels.
     */
    private void drawGLLabel(Block block, double x, double x0, double x1, double y0, double y1) {
        Color	borderColor;
        Color	labelColor;
       	BasicStroke borderStroke;
       	int lineWidth;
       	int lineHalf;
        String label;
		double y;
		double width;
		double max;

		// A null label, as in the single unlabelled block, draws nothing.
		label = block.alternateDisplay ? block.alternateLabel : block.label;
		if (label==null) return;

       	borderColor = borderStyle.getColor();

		labelColor = textStyle.getColor(); 
		
		borderStroke = new BasicStroke();
		lineWidth = (int) borderStroke.getLineWidth();
		lineHalf = lineWidth / 2;

   	    channel.glColor(labelColor);
	    channel.glAlignment(0, 2);

        y = y1 - (trackLabelAscent+trackLabelHeightPad);
		y += yFuzz;

        width = block.labelWidth;
		// max is the room for the label: the row width less the text offset and the right offset.
		max = x1 - x0;
		max -= xTextOffset + QCMargins.getBlockRightOffset();

		if (width > max) // need to truncate
			label = truncateBlockLabel(block, max);

		if (label != null) 
   		    channel.gl2DText(label, x, y, 0);

		if (only !=-1) {
   			StatGraph.printNote(label + ".y="+y, false);
		}

		if (debug) {
            y -= (trackLabelDescent + lineHalf);
    	    channel.glColor(borderColor);
	    	channel.glBegin(1);
		    channel.glVertex(x0, y, 0);
			channel.glVertex(x1, y, 0);
			channel.glEnd();
		}
	}

    /**
     * Client interface for QCChartOverlay to retrieve the frame bounds for each reference dividing line.
     */
    public BBox[] getRefFillFrames(BBox axes)  {
		// Splits the plot into frames at the reference positions that fall on the current page.
		// Each frame ends at pointX of the next reference less the block offset, and the last one
		// reaches the right outer edge. Example: references {0, 4, 9} with pointX 150 and 300,
		// offset 10, start -40 and right edge 600 give frames of -40 to 140, 140 to 290 and 290 to
		// 600.
		int n;  // number of reference ranges
        int i;
        int igrp;
        int igrpLower;
        int igrpUpper;
        double x0;
        double xc;
        double xl;
        double uly;
        double lry;

		BBox[] frames;
		double[] temp;
		int blockOffset;
        double minVal, maxVal;
        
        if (needConnect) {
			if (!connectNetwork())
				return null;
		}

        // buildRefList leaves refList either null or non-empty, so whenever frames are built the
        // closing frame always has a slot.
        if (refList==null)
            return null;
                   
        n = refList.length;
        uly = axes.getULY();
        lry = axes.getLRY();
        frames = new BBox[n];
        temp = new double[3];
		blockOffset = QCShewhart.getAdjustedBlockOffset();
        // The first frame starts at the outer left edge, measured from the inner axis origin.
        x0 = -(innerAxisBounds.x - outerAxisBounds.x);

        // for paging scenario - for current page
        igrpLower = QCShewhart.getLowerSubgrpIndex();
        // The page's upper subgroup is made absolute, as in computeLegendXY.
        igrpUpper = QCShewhart.getUpperSubgrpIndex()+igrpLower;

		minVal = numericX ? ((ContinuousRangeToNumericMap)xEncoder.getValueMap()).getInputMin() : 0;
        maxVal = numericX ? ((ContinuousRangeToNumericMap)xEncoder.getValueMap()).getInputMax() : 1;

        for (i=0; i<n-1; i++) {
            igrp = refList[i+1];
            // References before the page leave null frames. The first reference past the page
            // stops the loop, and the closing frame takes that index.
            if (igrp<igrpLower) continue;
            if (igrp>igrpUpper) break;
            getSubgrp(igrp);
            try {
	            xc = pointX.getValue(igrp);
    	        // An x of exactly 0 is treated as no position. That frame stays null and the next
    	        // frame keeps the earlier left edge.
    	        if (xc!=0) {
        	    	xc -=  blockOffset;
		            frames[i] = new BBox(x0, uly, xc, lry);
        	    	x0 = xc;
	        	}
            } catch (MissingValueException mve) {
			    StatGraph.printDebug("pointX index problem");
            }
		}
			
        // The closing frame reaches the outer width less the left inner margin, which is the outer
        // right edge in these coordinates.
        int lInner = innerAxisBounds.x - outerAxisBounds.x;
        
        xl = outerAxisBounds.width - (lInner);
		frames[i] = new BBox(x0, uly, xl, lry);
      	
		return frames;
	}

	private int getValueIndex(double value) {
		NumericPipe np = ((NumericVariable) xvalueVar).uniqueValue;
		int num = xvalueVar.getUniqueValueCount();
		int index = -1;
		int i;
		try {
			for (i=0; i<num; i++) {
				np.getValue(i);
			}
		}
		catch (MissingValueException mve) {}
		return index;
	}

	/**
	 * Draws a vertical reference line, from bottomOffset to the full outer height, at pointX less
	 * the block offset for each reference on the page. When highlighting, the lines are drawn with
	 * the reference fill opacity.
	 */
	public void drawRefLines(Object graphics, boolean highlightDraw) {
		Graphics2D g = (Graphics2D) graphics;
        int igrpUpper;
        Color color;
        double thickness;
        double x;
        double height;
        int igrp;
        double xMin;
        double xMax;
		double subgrp;
		int igrpLower;
		int topOffset;
		int bottomOffset;
		int lengthOffset;
        int blockOffset;      
                 
		boolean subpixel;
		
		Composite old;
		AlphaComposite ac;

		// Nothing is drawn unless reference lines are on and the x mapping connects.
		if (!phaseRefLine)
			return;

        if (needConnect) {
			if (!connectNetwork())
				return;
		}

        int[] refList = getRefList();
        if (refList==null) return;
        // One reference or none gives no inner boundary, so there is no line to draw.
        if (refList.length<=1) return;
		
		subpixel =  channel.isSubpixelRendering();

		old = g.getComposite();
		if (highlightDraw) {
			ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, phaseRefFillOpacity);
			g.setComposite(ac);		
		}

	    color = refLineStyle.getColor();
        thickness = refLineStyle.getWidth();
        refLineStyle.getStippleFactor();
        refLineStyle.getStipplePattern();

		// Example: a thickness of 3 gives offsets of 1 and 1, and the line starts one pixel above
		// the bottom.
		topOffset = (int) thickness/2;
        bottomOffset = (int) (thickness-1)/2;
        
        // extend the lines a bit externally so top, left, and right
        // line appears continuous with delineating column lines		
        lengthOffset = (thickness>1 ? 1 : 0);
        lengthOffset = 0;
        
        blockOffset = QCShewhart.getAdjustedBlockOffset();

        height = outerAxisBounds.height;

        // for paging scenario ... determine lower and upper index range
        igrpLower = QCShewhart.getLowerSubgrpIndex();
        igrpUpper = QCShewhart.getUpperSubgrpIndex()+igrpLower;
        
        xMin = numericX ? ((ContinuousRangeToNumericMap)xEncoder.getValueMap()).getInputMin() : 0;
        xMax = numericX ? ((ContinuousRangeToNumericMap)xEncoder.getValueMap()).getInputMax() : 1;

        // References before the page are skipped, and the first one past the page stops the loop.
        for (int i=0; i<refList.length; i++) {
            igrp = refList[i];
            if (igrp<igrpLower) continue;
            if (igrp>igrpUpper) break;
			
            x = getSubgrp(igrp);
            // No line is drawn for the first reference when it sits on the page's first subgroup,
            // because that boundary is the plot edge.
            if (i==0 && igrp==igrpLower) continue;
            
            subgrp = model.isAvailable(10) ? 
            			numericX ? model.getDoubleColumn(10)[igrp] : (double) igrp
            		   : (double) igrp;

			try {
	           	x = pointX.getValue(igrp);
	           	// An x of exactly 0 is taken as unmapped and draws no line, as in
	           	// getRefFillFrames.
	           	if (x != 0) {
	   	        	x -=  blockOffset;
	    			channel.glBegin(1);
		   	    	channel.glColor(color);
					channel.glLineWidth((int) thickness);
		   	        channel.lineCapStyle(0);
		            channel.glVertex(x, bottomOffset, 0);
	   		        channel.glVertex(x, height+lengthOffset, 0);
	    			channel.glEnd();
	   	        }
   	        } catch (MissingValueException mve) {
			    StatGraph.printDebug("igrp="+igrp+" x=.");
       	    }
        }

		// The composite is replaced only when highlighting, so it is put back only in that case.
		if (highlightDraw) 
			g.setComposite(old);
		
		channel.setSubpixelRendering(subpixel);
        return;
	}

	/**
	 * Fills every other reference frame with the alternate reference fill colour. It uses full
	 * opacity normally and the reference fill opacity when highlighting, and restores the
	 * composite and subpixel state afterwards.
	 */
	public void drawRefFills(Object graphics, boolean highlightDraw) {
		Graphics2D g = (Graphics2D) graphics;
		boolean subpixel;
		Composite old;
	    AlphaComposite ac;
	    float op;
		BBox frame;
		BBox[] phaseFrames;
	    int lInner;
	    int rInner;
	    
	    int x;
		int y;
		int width;
		int height;
	    
	    Color[] blockFillColor;

		if (!phaseRefFill)
			return;

        if (needConnect) {
			if (!connectNetwork())
				return;
		}

		int[] refList = getRefList();
        if (refList==null) return;
                
		subpixel = channel.isSubpixelRendering();
		// Subpixel rendering is turned off so that adjacent fills meet without seams, and the last
		// line restores it.
		channel.setSubpixelRendering(false);
		
		old = g.getComposite();
        op = highlightDraw ? phaseRefFillOpacity : (float) 1;
	    ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, op);
	    g.setComposite(ac);		
	  	
		blockFillColor = new Color[2];
  		blockFillColor[0] = refFillStyle.getColor();
  		blockFillColor[1] = altRefFillStyle.getColor();
	    
        lInner = innerAxisBounds.x - outerAxisBounds.x;
        rInner = outerAxisBounds.width - lInner;
        
        x = 0;
        y = 0;
        width = innerAxisBounds.width;
        height = outerAxisBounds.height;
        frame = new BBox(x, y, width, height);
    
		// The frames span the inner plot width and the full outer height.
		phaseFrames = getRefFillFrames(frame);

		int n = phaseFrames.length;
		int k;
		int j;
		for (int i=0; i<n; i++) {
			if (phaseFrames[i]==null) continue;

			// The level is shifted by one, and only odd results are filled. Example: levels {0, 1,
			// 0} fill frames 0 and 2 and leave frame 1 empty. Without levels, frames 1, 3 and so
			// on are filled.
			k = refListLevels==null ? i : refListLevels[i] + 1;
			// This is Java's remainder after truncating division. A level of -2 gives k of -1 and
			// j of -1, so that frame is not filled.
			j = k-(k/2)*2;
			if (j!=1) continue;

		    double ulx = phaseFrames[i].getULX();
		    double uly = phaseFrames[i].getULY();
		    double lrx = phaseFrames[i].getLRX();
		    double lry = phaseFrames[i].getLRY();
		    channel.glColor(blockFillColor[j]);

			channel.glRect(ulx, uly, lrx, lry);
        }

		g.setComposite(old);
		channel.setSubpixelRendering(subpixel);
	}

    /**
     * Returns -1 for overlays that are not phase overlays. Otherwise it reads entry i of block 0,
     * so i must be within that block's entries.
     */
    public int getPhaseEntryLevel(int i) {
        
        if (!isPhaseOverlay())
            return -1;
        
	    Block phase = blocks.get(0);
        BlockEntry entry = phase.entries.get(i);
        return entry.level;
    }
    

    /**
     * Truncates the column 757 values to ints. The column must exist, since its length is read
     * directly.
     */
    public int[] getPhaseIndexArray() {
		double[] d = model.getDoubleColumn(757);
		int n = d.length;
		
		int[] index = new int[n];						 
		
		for (int i=0; i<n; i++)
			index[i] = (int) d[i];
		return index;
	}

    public java.util.Vector<QCBlockOverlay.BlockEntry> getPhaseIndices() {

        // Phase accessors always read block 0, and return null or 0 for overlays that are not
        // phase overlays.
        if (!isPhaseOverlay()) return null;

	    Block phase = blocks.get(0);
        return phase.entries;
    }

    public int getPhaseIndicesN() {

        if (!isPhaseOverlay()) return 0;

	    Block phase = blocks.get(0);
        return phase.nEntries;
    }

    public boolean isPhaseOverlay()
    {
    	return type == BlockType.PHASE || type == BlockType.PHASEREF;
    }
    
    /**
     * Prefers refList, which comes from whichever block buildRefList chose and may not be block 0.
     * It falls back to the start indices of block 0's entries, and returns null when both are
     * empty.
     */
    public int[] getPhaseBoundaries() {
        
        if (!isPhaseOverlay()) return null;
            
	    Block phase = blocks.get(0);
	    Vector<BlockEntry> entries = phase.entries;
		int nEntries = phase.nEntries;
		int[] list = null;
		
		if (refList!=null) {
			list = refList;
 		}
 		else if (nEntries==0) {
            list = null;
        }
        else {
            list = new int[nEntries];
	        BlockEntry entry;
            for (int i=0; i<nEntries; i++) {
                entry = entries.get(i);
		        list[i] = entry.first;
            }
        }

 		return list;
    }
    
    
    /**
     * True only for PHASE or PHASEREF overlays that have a first block with entries and a built
     * reference list.
     */
    public boolean usePhaseLimits() {
    	
    	if (blocks==null)
			return false;
			
        if (!(type==BlockType.PHASE) && !(type==BlockType.PHASEREF)) 
        	return false;
	        
        if (blocks.isEmpty())
        	return false;
        	
	    Block phase = blocks.get(0);
	    if (phase==null)
        	return false;
	    	
	    Vector<BlockEntry> entries = phase.entries;
		return entries != null && refList != null;
    }

    /**
     * Only dimension 1 has a range, the x range from updateXRange. Every other dimension returns
     * null.
     */
    public DataRange getDataRange(byte dimension) {

        switch (dimension) {
            case 1:
                return xRange;
                
            case 2:
                // no y range
                return null;

            case 4:
                // no color range
                return null;

            case 15:
                return null;

            case 17:
                return null;

            default:
                break;
        }
        return null;
    }

    /**
     * For dimension 1, only a PositionEncoder is taken. A null or non-position encoder, or the
     * encoder already set, returns without marking a reconnect. Dimension 4 takes a ColorEncoder,
     * and any dimension that reaches the end marks the network for reconnecting.
     */
    public void setEncoder(byte dimension, Encoder encoder) {
        if (dimension==1) {
            if (!(encoder instanceof PositionEncoder)) return;
            if (encoder!=null && encoder.equals(xEncoder)) return;
            xEncoder = (PositionEncoder) encoder;
        }
        else if (dimension==4) {
            colorEncoder = (ColorEncoder) encoder;
        }
        needConnect = true;
    }

    // Sizing and drawing properties

    /**
     * Set true to draw legend, false for no legend
     */
    public void setLegend(boolean on) {
        // This setter and the ones after it only store their value. None of them sets
        // updateLayout, so sizes change only on a layout pass that is already pending or that
        // setOrigin starts.
        legendOn = on;
    }

    /**
     * Returns true if legend is displayed
     */
    public boolean getLegend() {
        return legendOn;
    }

    /**
     * Set true to draw legend labels, false for no labels
     */
    public void setLabels(boolean on) {
        labelsOn = on;
    }

    /**
     * Returns true if legend labels are displayed
     */
    public boolean getLabels() {
        return labelsOn;
    }

    /**
     * Set true to draw frame around entire legend, false for no frame
     */
    public void setFrame(boolean on) {
        regionOutlines = on;
    }

    /**
     * Returns true if frame is displayed around entire legend
     */
    public boolean getFrame() {
        return regionOutlines;
    }

    /**
     * Set true to draw fill on entries, false for no fill
     */
    public void setLegendFill(boolean on) {
        legendFillOn = on;
    }

    /**
     * Returns true if fill is displayed for block entries
     */
    public boolean getLegendFill() {
        return legendFillOn;
    }

    /**
     * Set true to draw vertical frame at block-block boundaries, false for no frame
     */
    public void setVFrame(boolean on) {
        vFrame = on;
    }

    /**
     * Returns true if vertical frame is displayed between the blocks
     */
    public boolean getVFrame() {
        return vFrame;
    }

    /**
     * Set true to draw horizontal frame at block-block boundaries, false for no frame
     */
    public void setHFrame(boolean on) {
        hFrame = on;
    }

    /**
     * Returns true if horizontal frame is displayed between the blocks
     */
    public boolean getHFrame() {
        return hFrame;
    }

    /**
     * Set the position of the labels of the block.
     */
    public void setLabelPosition(LabelPosition pos) {
        labelPosition = pos;
    }

    /**
     * Returns the position of the labels of the block.
     */
    public LabelPosition getLabelPosition() {
        return labelPosition;
    }

    /**
     * Set the type of value label fitting, truncation, ...
     */
    public void setFitType(LabelFit type) {
        fitType = type;
    }

    /**
     * Returns the type of value label fitting, truncation, ...
     */
    public LabelFit getFitType() {
        return fitType;
    }

    /**
     * Set the type of color fills for block entries.
     */
    public void setBlockFillType(String type) {
		// Blocks copy this value when connectVars builds them, and buildBlocks calls
		// equalsIgnoreCase on it, so it must be set, and not null, before setModel.
		fillType = type;
    }

    /**
     * Returns the type of color fills for block entries
     */
    public String getBlockFillType() {
        return fillType;
    }

    /**
     * Sets the side of the plot on which the legend is to appear.
     */
    public void setLegendPosition(LegendPosition pos) {
        legendPosition = pos;
    }

    /**
     * Returns the side of the plot on which the legend is to appear.
     */
    public LegendPosition getLegendPosition() {
        return legendPosition;
    }

    /**
     * Set repeat mode on, false for no repeating of values
     */
    public void setRepeat(boolean on) {
        repeatValues = on;
    }

    /**
     * Returns true if repeating of values is set
     */
    public boolean getRepeat() {
        return repeatValues;
    }

    /**
     * Set reference line mode on, false for no lines
     */
    public void setRefLine(boolean on) {
        phaseRefLine = on;
    }

    /**
     * Returns true if reference line mode is true.
     */
    public boolean getRefLines() {
        return phaseRefLine;
    }

    /**
     * Set reference line type
     */
    public void setRefLineType(int type) {
        // buildRefList reads this during initBlocks. 1 takes the first displayed block, 2 the
        // last, and 3 stops the fallback to block 0.
        phaseRefLineType = type;
    }

    /**
     * Returns reference line type
     */
    public int getRefLineType() {
        return phaseRefLineType;
    }
    
    /**
     * Set fill mode of reference line
     */
    public void setRefFill(boolean fill) {
        phaseRefFill = fill;
    }
    
    /**
     * Returns mode of fill
     */
    public boolean getRefFill() {
        return phaseRefFill;
    }

    /**
     * Set fill opacity of reference line
     */
    public void setRefFillOpacity(double opacity) {
        // Used as the alpha for highlighted reference lines and fills. Normal reference fills are
        // drawn opaque.
        phaseRefFillOpacity = (float) opacity;
    }
    
    /**
     * Returns fill opacity of reference line
     */
    public double getRefFillOpacity() {
        return phaseRefFillOpacity;
    }
    
    public void setPhaseLimits(boolean b) {
    	phaseLimits = b;
    }

    /**  sets the top and bottom block height padding.
    */
    public void setHeightPadding(int pad) {
        // Both pads are set to one value, which keeps the fill pass's row step and the text pass's
        // row step equal.
        trackTextHeightPad = pad;
        trackLabelHeightPad = pad;
	}

	/**
	 * Appends without changing nBlocks, so blocks added here are not walked by the loops over 0 to
	 * nBlocks-1.
	 */
	public void addBlock(Block block) {    
        if (blocks==null)
            blocks = new Vector<Block>();
        blocks.addElement(block);
	}

	public Vector<Block> getBlocks() {    
        return blocks;
	}

    public int getNBlocks() {
        return nBlocks;
    }
    
    /** accesses block fill attributes */
    public FillAttrs getBlockAttrs() {
        return blockStyle;
    }
    /** sets block fill attributes */
    public void setBlockAttrs(FillAttrs style) {
        blockStyle = style;
    }
    /** accesses alternate block fill attributes */
    public FillAttrs getAltBlockAttrs() {
        return altBlockStyle;
    }
    /** sets alternate block fill attributes */
    public void setAltBlockAttrs(FillAttrs style) {
        altBlockStyle = style;
    }

    /** accesses ref line attributes */
    public LineAttrs getRefLineAttrs() {
        return refLineStyle;	
    }	
    /** sets ref line attributes */	
    public void setRefLineAttrs(LineAttrs style) {	
        refLineStyle = style;
    }	
    /** accesses reference fill attributes */
    public FillAttrs getRefFillAttrs() {
        return refFillStyle;
    }
    /** sets reference fill attributes */
    public void setRefFillAttrs(FillAttrs style) {
        refFillStyle = style;
    }
    /** accesses alternate reference fill attributes */
    public FillAttrs getAltRefFillAttrs() {
        return altRefFillStyle;
    }
    /** sets alternate reference fill attributes */
    public void setAltRefFillAttrs(FillAttrs style) {
        altRefFillStyle = style;
    }
    /** accesses border line attributes */
    public LineAttrs getBorderAttrs() {
        return borderStyle;
    }
    /** sets border line attributes */
    public void setBorderAttrs(LineAttrs style) {
        borderStyle = style;
    }

    /** accesses text attributes */
    public TextStyle getTextStyle() {
        return textStyle;
    }
    /** sets text attributes */
    public void setTextStyle(TextStyle style) {
        textStyle = style;
    }
    /** accesses label attributes */
    public TextStyle getLabelStyle() {
        return labelStyle;
    }
    /** sets label attributes */
    public void setLabelStyle(TextStyle style) {
        labelStyle = style;
    }
    /** accesses unicode label attributes */
    public TextStyle getUnicodeLabelStyle() {
        return unicodeStyle;
    }
    /** sets unicode label attributes */
    public void setUnicodeLabelStyle(TextStyle style) {
        unicodeStyle = style;
    }

    /** accesses wall attributes */
    public FillAttrs getWallAttrs() {
        return wallStyle;
    }
    /** sets wall attributes */
    public void setWallAttrs(FillAttrs style) {
        wallStyle = style;
    }
    /** accesses header attributes */
    public FillAttrs getHeaderAttrs() {
        return headerStyle;
    }
    /** sets header attributes */
    public void setHeaderAttrs(FillAttrs style) {
        headerStyle = style;
    }

	private double getSubgrp(double igrp) { return getSubgrp((int) igrp); }
	private double getSubgrp(long igrp) { return getSubgrp((int) igrp); }
	/**
	 * Returns NaN outside the model's rows. Inside them it returns the column 10 value for numeric
	 * X and the index itself otherwise.
	 */
	private double getSubgrp(int igrp) {
		int n = model.getRowCount();
		if (igrp<0 || igrp>=n)
			return Double.NaN;

		double subgrp;
		subgrp = model.isAvailable(10) ? 
					numericX ? model.getDoubleColumn(10)[igrp] : (double) igrp
				 : (double) igrp;
		return subgrp;
	}

    /**
     * Moves the origin and forces the next getLegendHeight or draw to recompute layout.
     */
    public void setOrigin(int ulx, int uly) {
	    origin.setLocation(ulx, uly);
		updateLayout = true;
    }
    
    /**
     * Sets each entry's fill colour from its block's fill type. None, Empty or null use the
     * alternate block colour. Alternate uses the colour at entry.alternate. Variable uses the
     * colour encoder when there is one and the alternate parity otherwise. Any other type also
     * indexes by entry.alternate.
     */
    public void applyLegendFill()  {
        Vector<BlockEntry> entries;
        BlockEntry entry;

        Block block;    
        int iBlock;
        int iValue;
        int igrpLower;
        Object c;

        Color backgroundColor;
        Color[] blockFillColor;
        Color[] cl;

		String type;

		int s;

		int n;

		int[] subset = null;

		igrpLower = subset!=null ? subset[0] : 0;

		wallStyle.getColor();  
		backgroundColor = backgroundStyle.getColor();
		headerStyle.getColor();
		blockFillColor = new Color[2];
  		blockFillColor[0] = blockStyle.getColor();
  		blockFillColor[1] = altBlockStyle.getColor();

		// Without a colour encoder, "Variable" falls back to alternating the two block colours.
		cl = colorEncoder==null ? null : colorEncoder.colorArray;
	    for (iBlock=0; iBlock<nBlocks; iBlock++) {
	        block = blocks.get(iBlock);
	        entries = block.entries;
			type = block.fillType;

			n = entries.size();
			if (type==null || type.equalsIgnoreCase("None") || type.equalsIgnoreCase("Empty")) {
				for (iValue=0; iValue<n; iValue++) {
					entry = entries.get(iValue);
					entry.fill = blockFillColor[1];
				}
			}
			else if (type.equalsIgnoreCase("Alternate")) {
				for (iValue=0; iValue<n; iValue++) {
					entry = entries.get(iValue);
			        entry.fill = blockFillColor[entry.alternate];
				}
			}
			else if (type.equalsIgnoreCase("Variable")) {
		        if (cl==null) {
					for (iValue=0; iValue<n; iValue++) {
		        		entry = entries.get(iValue);
				        entry.fill = blockFillColor[entry.alternate % 2];
					}
				}
				else {
					for (iValue=0; iValue<n; iValue++) {
		        		entry = entries.get(iValue);
						s = entry.fillIndex;

				        // -99 uses the block colour for the entry's alternate value and -98 uses
				        // the background colour. An index inside the encoder's array takes that
				        // colour with transparency applied, and any other index falls back to the
				        // alternate parity. Example: with three encoder colours, index 2 uses
				        // cl[2] and index 5 uses a block colour.
				        switch(s) {
					        case -99 : c =  blockFillColor[entry.alternate]; 
							        break;
					        case -98 : c =  backgroundColor; 
							        break;
						    default : 
								if (s>=0 && s<=cl.length-1) 
									c = applyTransparency(cl[s], blockFillTransparency);
								else
									c =  blockFillColor[entry.alternate % 2]; 
						break;
				        }
				        entry.fill = (Color) c;
					}
				}
			}
			else {
				for (iValue=0; iValue<n; iValue++) {
	        		entry = entries.get(iValue);
					entry.fill = blockFillColor[entry.alternate];
				}
			}
		}
	}

	/**
	 * Parity of column 757+i at the page's first subgroup, or 0 when that column is missing.
	 * Example: 5 gives 1. Because Java division truncates toward zero, -3 gives -1.
	 */
	public int computeStartingColor(Object var, int i) {
        int igrpLower;

		int level = 0;
		if (model.isAvailable(757 + i)) {
			igrpLower = QCShewhart.getLowerSubgrpIndex();
			int index = (int) model.getDoubleColumn(757 + i)[igrpLower];
			level =  (index - 2 * (index / 2)); 
		}
		
		return level;
	}

    /**
     * Builds the x range from the connected X variable, counting all values for numeric X and
     * unique values otherwise. Numeric X gets a continuous range, numeric values shown as
     * categories get an ordinal range, and anything else gets a discrete range. With no variable
     * or no values the range is null.
     */
    protected void updateXRange() {
        DataRange newRange = null;
        
        DataRange oldRange = xRange;
        
        int num;
        
        if (xvalueVar!=null) {
            num = numericX ? xvalueVar.getValueCount()
                           : xvalueVar.getUniqueValueCount();

            if (num>0) {
                if (numericX)
                    newRange = makeContinuousRange(
                        (NumericVariable) xvalueVar, (short) 10, !xUnionAllPages);
			    else if (numericDiscreteX)
                    newRange = makeOrdinalRange((StringVariable) xvalueVar, num, 
				                                numericXVar, (short) 10, !xUnionAllPages);
	            else
                    newRange = makeDiscreteRange(
                        (StringVariable) xvalueVar, num, (short) 10, !xUnionAllPages);
                if (newRange!=null)
                    newRange.setLabel(xvalueVar.getLabel());
            }
            else {
                newRange = null;
            }
        }
        
        // Apply any format information from the model to the range
        setFormat(newRange, 10);
        
        // A range equal to the old one keeps the old object, so listeners receive the same
        // instance. The range event is fired either way.
        if (newRange!=null && newRange.equals(oldRange))
            newRange = oldRange;

        xRange = newRange;

         fireRangeEvent((byte) 1, oldRange, newRange);        
    }

    /**
     * Does the same as updateXRange while model points at crdModel, so the range and its format
     * come from that model. The original model is restored at the end.
     */
    protected void updateXRange(CRD crdModel) {
        DataRange newRange = null;
        
        CRD save;
        
        DataRange oldRange = xRange;
        
        int num;
        
        save = model;
        model = crdModel;
        
        if (xvalueVar!=null) {
            num = numericX ? xvalueVar.getValueCount()
                           : xvalueVar.getUniqueValueCount();
            if (num>0) {
                if (numericX)
                    newRange = makeContinuousRange(
            	            (NumericVariable) xvalueVar, (short) 10, !xUnionAllPages);
			    else if (numericDiscreteX)
                    newRange = makeOrdinalRange((StringVariable) xvalueVar, num, 
				                                numericXVar, (short) 10, !xUnionAllPages);
	            else
                    newRange = makeDiscreteRange(
                        	(StringVariable) xvalueVar, num, (short) 10, !xUnionAllPages);
                if (newRange!=null)
                    newRange.setLabel(xvalueVar.getLabel());
            }
			else
                newRange = null;
        }
        
        // Apply any format information from the model to the range
        setFormat(newRange, 10);

        if (newRange!=null && newRange.equals(oldRange))
            newRange = oldRange;
            
        xRange = newRange;

        fireRangeEvent((byte) 1, oldRange, newRange);
        
        model = save;
    }  
    

    /**
     * Wires the x mapping. It connects the subgroup X variable if that is pending, checks that a
     * range, an encoder and a matching value map exist, reuses or creates a mapper of the right
     * kind, and feeds the variable's values through the mapper into pointX. Any check that fails
     * returns false and leaves needConnect set, so the next draw tries again.
     */
    public boolean connectNetwork() {
        ValueMap xMap;
        ColorVector colorPipe;
        int i;
		Object c;

        // Here the subgroup connect prints an error when there is no subgroup model, and the x
        // range is rebuilt from the main model.
        if (needSubgrpConnect) {
			connectSubgrpVar(true);
			updateXRange();
		}

        if (xRange==null)
            return false;
            
        if (xEncoder==null) {
            return false;
        }
        
        xMap = xEncoder.getValueMap();
        
        // Numeric X needs a continuous range map and any other X needs a string map. A mismatch
        // returns false rather than mixing the two kinds of mapper.
        if (numericX) {
            if (!(xMap instanceof ContinuousRangeToNumericMap))
                return false;
            
            if (!(xvalueMapper instanceof ContinuousRangeToNumericMapper))
                xvalueMapper = new ContinuousRangeToNumericMapper();
                
            ((ContinuousRangeToNumericMapper) xvalueMapper).setMap(
                (ContinuousRangeToNumericMap) xMap);
        }
        else {
            if (!(xMap instanceof StringToNumericMap))
                return false;
                
            if (!(xvalueMapper instanceof StringToNumericMapper))
                xvalueMapper = new StringToNumericMapper();
            
            ((StringToNumericMapper) xvalueMapper).setMap(
                (StringToNumericMap) xMap);
        }
        
        // connect the mapper to the Variable
        if (numericX)
            ((ContinuousRangeToNumericMapper) xvalueMapper).input.connectFrom(
                ((NumericVariable) xvalueVar).value);
        else
            ((StringToNumericMapper) xvalueMapper).input.connectFrom(
                ((StringVariable) xvalueVar).value);

		// pointX is read by layout and reference drawing, so those methods see positions only
		// after this connection succeeds.
		pointX.connectFrom(xvalueMapper);

		colorPipe = null;
		
        if (colorEncoder!=null) {
            c = null;							   
    		StringToColorMap cmap = (StringToColorMap) colorEncoder.getValueMap();
    	    cmap.init(new AInitAction());
    	    colorPipe = new ColorVector();

			if (blockFillIndexVar!=null) {
				Object tmp;
				for (i=0; i<nObs; i++) {
					tmp = Variable.getValue(blockFillIndexVar, i, true);
				}
			}
        }

        // Cleared only on the success path, after pointX is connected.
        needConnect = false;

        return true;
    }

    private Color getIndexColor(ColorEncoder encoder, String groupValue, ColorAttr defaultAttr) {
	    Color[] cl;
        
		cl = encoder.colorArray;

		Integer gCat = (Integer) groupValue2Category.get(groupValue);
	    
	    Color c = null;
	    
    	return c;
    }

    private boolean isSplitValue() {
		return true;
	}



	/**
	 * Splits the value at '/' and drops the split character, then joins the parts into a
	 * multi-line label with splitLabel and makeMultiLineLabel. The strategy is fixed to
	 * SPLITALWAYS here, so the split happens at every call whatever the width.
	 */
	private String getSplitValue(String value,
		                FontMetrics fmLabel, FontMetrics fmText, double splitWidth) {
		int valueFitStrategy = SPLITALWAYS;
		boolean valueSplitCharDrop = true;
		char[] valueSplitChar = new String("/").toCharArray();
		String str = value;
		boolean splitAlways = valueFitStrategy == SPLITALWAYS;
		if (splitAlways || fmText.stringWidth(value.trim()) > splitWidth) {
			str = makeMultiLineLabel(splitLabel(value.trim(), splitAlways,
			                         splitWidth, valueSplitCharDrop,
			                         valueSplitChar, fmText), false);
		}
		return str;
	}

    private String getTruncatedValue(String value, FontMetrics fm, double len) {
		final int JUSTIFICATION_START = 10;
		int valueHAlign = 0;
		int valueVAlign = JUSTIFICATION_START-9;
		boolean numericLabel = false;
	    String str; 

	    if (valueHAlign == JUSTIFICATION_START)
	    	return value;

	    str = value;
		if (fm.stringWidth(value) > len) {
		    if (numericLabel) {
	            return "*";
			}
		   	if (len < fm.stringWidth("X...")) {
				if (str.length() > 1 && fm.stringWidth(str.substring(0,2)) < len) {
					return str.substring(0,2);
				}
		        else if (str.length() > 0 && fm.stringWidth(str.substring(0,1)) < len) {
					return str.substring(0,1);
				}
				else {
					return str.substring(0,0);
				}
			}
			else {
				int lastIndex = str.length()-1;
		        while (fm.stringWidth(str) > len && lastIndex >= 0) {
					str = value.substring(0, lastIndex - 2) + "...";
					lastIndex--;
				}
			}
		}

	    return str;
	}
    
	public boolean createPhaseIndexVar(QCBlockOverlay phase) {
		return false;
	}
	
	public boolean isOneDimensional() { return true; }
	
	/**
	 * Return true if data-values correspond to the horizontal-axis side (top or bottom)
	 * of the overlay.
	 */
	public boolean isDataOnHorizontalSide() { return true; }

	/**
	 *  Return a preferred size for the overlay on the dimension side that does not contain data
	 */
	public int getPreferredSizeOnDataLessSide() { return getLegendHeight(); }
    
    public boolean isTooltipEnabled() {
        return tooltipEnabled;
    }

    public void setTooltipEnabled(boolean tooltipEnabled) {
        this.tooltipEnabled = tooltipEnabled;
    }

	public void setBlockFillTransparency(double d) {
        blockFillTransparency = d;
    }
	
	/**
	 * Index 0 returns the first limit set, and any other index returns the second. getPhaseCTLVar
	 * and getPhaseLCLVar follow the same rule.
	 */
	public StringVariable getPhaseUCLVar(int i) {
		return i == 0 ? phaseUCL1Var : phaseUCL2Var;
	}
	
	public StringVariable getPhaseCTLVar(int i) {
		return i == 0 ? phaseCTL1Var : phaseCTL2Var;
	}
	
	public StringVariable getPhaseLCLVar(int i) {
		return i == 0 ? phaseLCL1Var : phaseLCL2Var;
	}
	
	/**
	 * Returns the alternate reference fill colour when the reference range holding igrp falls on a
	 * filled frame, using the same parity rule as drawRefFills, and null otherwise.
	 */
	public Color getBlockRefFillColor(int igrp)
	{
        int n;
        int i;
        int iFill;
		Color fillColor = null;
		
        if (refListLevels==null)
            return fillColor;

        iFill = -1;
		n = refListLevels.length;

 		// Scans from the end for the last reference at or below igrp. An igrp before the first
 		// reference finds none and returns null.
 		for (i=n-1; i>=0; i--) {
			if (igrp >= refList[i]) {
      			iFill = i;
      			break;
      		}
		}
   	
      	if (iFill > -1) {
			// Example: references {0, 4, 9} with levels {0, 1, 0}. igrp 6 finds range 1, where k
			// is 2, and returns null. igrp 10 finds range 2, where k is 1, and returns the
			// alternate reference fill colour.
			int k = refListLevels==null ? iFill : refListLevels[iFill] + 1;
			int j = k-(k/2)*2;
			if (j==1) {
				fillColor = altRefFillStyle.getColor();
			}
		}
		
		return fillColor;
	}

}
