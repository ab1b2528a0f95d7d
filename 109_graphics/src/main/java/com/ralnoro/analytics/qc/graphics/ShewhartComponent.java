package com.ralnoro.analytics.qc.graphics;
import com.ralnoro.analytics.qc.graphics.info.EntryInfo;
import com.ralnoro.analytics.qc.graphics.interfaces.ShewhartOverlayInterface;
import com.ralnoro.analytics.qc.graphics.shewhart.BBox;
import com.ralnoro.analytics.qc.graphics.shewhart.BlockLegendElement;
import com.ralnoro.analytics.qc.graphics.shewhart.ConstrainedMVLine;
import com.ralnoro.analytics.qc.graphics.shewhart.ConstrainedMVRect;
import com.ralnoro.analytics.qc.graphics.shewhart.MarginPlotElement;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartAxes;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartChart;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartLegend;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartMargins;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartMarker;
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
import com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog;
import com.ralnoro.graphics.silk.util.AxisZoomPanHandler;
import com.ralnoro.graphics.silk.util.GlobalDefaults;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.util.ZoomScrollBarLayout;
import com.ralnoro.graphics.util.PropertyList;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * 
 * SILK component that draws Shewhart control charts.
 * <P>
 * 
 * 
 */
public class ShewhartComponent extends SILKComponent 
        implements ShewhartOverlayInterface, ActionListener, PropertyInterface, 
                        PropertyChangeListener, TransformInterface, TextListenerInterface, DataRangeInterface, CellItemInterface, 
                        MarginInterface, MarginChangeInterface, GridCompInterface, RangeChangeInterface, ViewportInterface,
                        ViewportListenerInterface, URLSourceInterface {

	private static final long serialVersionUID = -5285054789149223905L;
	
	/**
	 * Shared Boolean values handed to SILKGlobal.setPropertyValue in main.
	 */
	private static final Boolean TRUE = new Boolean(true);
	private static final Boolean FALSE = new Boolean(false);

	public static final int GLYPH_NONE = 0;
	public static final int GLYPH_X = 1;
	public static final int GLYPH_Y = 2;
	/**
	 * Numerically equal to GLYPH_X | GLYPH_Y (1 | 2 = 3).
	 */
	public static final int GLYPH_XY = 3;
	
	// Margins for tip box
	protected static final int TIP_TMARGIN = 1;
	protected static final int TIP_BMARGIN = 5;
	protected static final int TIP_LMARGIN = 5;
	protected static final int TIP_RMARGIN = 5;
	protected static final int TIP_IMARGIN = 10;

	// Line join system
	protected static final int JOIN_NONE    = 0; // None
	protected static final int JOIN_LINES   = 1; // Lines
	protected static final int JOIN_NEEDLES = 2; // Needles
	protected static final int JOIN_BOXES   = 3; // Boxes
	protected static final int JOIN_STARS   = 4; // Stars

	// Margins
	protected static final int INNER = 0;
	protected static final int OUTER = 1;

	protected static final int LEFT = 0;
	protected static final int RIGHT = 1;
	
	// Mouse down modes
	protected static final int RBMODE_INIT = 0;
	protected static final int RBMODE_IGNORE = 1;
	protected static final int RBRECT_INIT = 2;
	protected static final int RBRECT_DRAG = 3;
	protected static final int RBRECT_QUIT = 4; 
	protected static final int MVRECT_INIT = 5; 
	protected static final int MVRECT_DRAG = 6; 
	protected static final int MVRECT_QUIT = 7;
	protected static final int MVHORZ_INIT = 8; 
	protected static final int MVHORZ_DRAG = 9; 
	protected static final int MVHORZ_QUIT = 10;
	protected static final int MVVERT_INIT = 11; 
	protected static final int MVVERT_DRAG = 12; 
	protected static final int MVVERT_QUIT = 13;
	
	protected static final int DRAG_LAXIS = 1;
	protected static final int DRAG_RAXIS = 2;
	protected static final int DRAG_XAXIS = 3;
	protected static final int DRAG_LTMPLOT = 4;
	protected static final int DRAG_RTMPLOT = 5;
	
	protected static final int MVRECT_BLOCKLEGEND = 1;
	protected static final int MVRECT_BLOCKVAR = 2;
	protected static final int MVRECT_INSET = 3;
	protected static final int MVRECT_MARGINPLOT = 4;
	
	/** Indicates point is less than parameter */
	public static final int NMARKER_LT = 0;
	/** Indicates point is equal to parameter */
	public static final int NMARKER_EQ = 1;
	/** Indicates point is greater than parameter */
	public static final int NMARKER_GT = 2;
	
	// Physical meaning of margin plots
	protected static final int LTM_INDEX = 0;
	protected static final int RTM_INDEX = 1;
	protected static final int TPM_INDEX = 2;
	protected static final int BTM_INDEX = 3;
	
	/** This is the threshold for % of current physical height of chart view */
	public static final double LEGEND_TITLE_THRESHOLD = 0.25;

	/** This is the threshold for each fixed entry height in pixels */
	public static final double LEGEND_ENTRY_THRESHOLD = 25.0;
	
	public static final int DATAFILTER_SUBSET_LIST = 1;
	public static final int DATAFILTER_SUPERSET_LIST = 2;
	/**
	 * An int field defaults to 0, so dataFilterSetType starts as DATAFILTER_NULL_LIST until it is
	 * set.
	 */
	public static final int DATAFILTER_NULL_LIST = 0;
	
	/** Position of reference line label is behind line */
	public static final int REFLABEL_BEHIND = 0;
	/** Position of reference line label is in front of line */
	public static final int REFLABEL_FRONT = 1;
	
	/** Supported ShewhartComponent bean properties */
	public static int[] supportedShewhartComponentProperties = new int[] {
		39, 0, 29, 28, 2, 23, 601, 602, 603, 439
	};

	protected double boxWidth = 0.9;
	protected int boxOffset;
	protected int boxSizeMax = ShewhartMargins.getMaxBoxSize();
	
	protected double version = 1.0;
	protected boolean debug = false;
	protected boolean debugPrinting = false;

	protected boolean regionOutlines = false;
	public boolean odsGraphics = false;

	// Update flags, set whenever buffer or data needs changing
	protected boolean updateBuffer;
	protected boolean updateData;
	protected boolean updateViewport;
	protected boolean updateLayout;

	protected boolean updateGraph;
	protected boolean newData;
	
	protected int glyphType;
	
	// Fixed role variables
	private SILKNumber categoryRole;
	private SILKNumber responseRole;
	private SILKNumber urlRole;
	private SILKNumber tipRole;

	// Buffer stuff
	protected Graphics2D[] gBack;
	protected java.awt.Image[] backBuffer;

	protected GradientPaint gp = null;
	protected Image backImage;
	protected Image gpBackImage;
	protected Image scaledBackImage;
	
	public Color backFillColor;
	protected Color backColor;
	protected Color backColor2;
	protected double imageBlend;
	protected int imageFitStyle;
	protected boolean createBackBuffer = true;
	
	// Keep track of old composite
	protected Composite oldAC;
	protected AlphaComposite newAC;

	protected ConstrainedMVLine mvLine;
	protected ConstrainedMVRect mvRect;
	
	// The attributes of which can be defined in a style sheet
	protected String styleFile;

	// Rubber band attributes
	protected float rbOpacity;
	protected Color rbColor;
	protected Color rbFillColor;
	protected BasicStroke rbStroke;
 
	// Frame labels
	protected boolean frameOn;
	protected Color frameColor;
	protected BasicStroke frameStroke;
	
	// Optimized highlight mode
	protected boolean callHighlightDraw;
	protected boolean userSetHighlightDraw;

	protected Font uniCodeFont;
	protected Font qcFontSans;
	protected Font qcFontSerif;

// CHARTS //////////////////////////////////////////
	
	protected int nCharts;              // Number of charts
	protected int nChartsVisible;       // Number of displayed charts
	protected int nSubgrp;              // Number of sub groups (no-zoom)
	protected int igrpLower;            // Lower data index (no-zoom)
	protected int igrpUpper;            // Upper data index (no-zoom)
	protected int igrpPrev;			 // Prev charts (sub-zoom)
	protected int igrpNext;	         // Next charts (sub-zoom)
	
	/**
	 * Filled by newCharts. dispose walks the first nCharts entries, so the array must hold at
	 * least that many while nCharts is positive.
	 */
	protected ShewhartChart [] charts; // Array of charts
	
	protected ShewhartChart chart0;  // Handle to first chart
	protected ShewhartChart chartN;  // Handle to last chart
	
	// Current component being worked in
	protected ShewhartChart curr;
	
	protected ShewhartAxes xAxis;    // Shared x axis axis for all charts
	
	protected BlockLegendElement blocks;
	protected BlockLegendElement phase;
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
	protected MarginPlotElement [] marginPlots;
	
	protected EntryInfo [] parmLegendEntries;
	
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
	
	public boolean primaryLegend;
	public boolean secondaryLegend;	
	
	public ShewhartMarker clipMarker = new ShewhartMarker();
	public ShewhartMarker overlayMarker = new ShewhartMarker();	
	public boolean clipOverlays;	
	
	public boolean markerWeightNormal = false;
	
// ZOOM ///////////////////////
	
	protected ZoomScrollBarLayout sBar;
	/**
	 * Created only in newCharts, and only when axisZoom is true. It stays null otherwise.
	 */
	protected AxisZoomPanHandler xAxisZoomHandler = null;
	protected boolean mouseOnXAxis = false;
	protected boolean axisZoom = true;
	
// VIEWPORTS //////////////////////////////////////////
	
	protected boolean basicView;
	protected boolean dataViewported;
	protected int viewportX;
	protected int viewportWidth;
	protected double viewportXMin;
	protected double viewportXMax;

	protected BBox frame = new BBox();

	protected boolean userWeights;
	protected double [] userTicks;
	protected boolean equallySpacedDiscrete;
	protected boolean clipChartArea;

	protected int scrollBarHeight;
	protected int scrollBarWidth;
	
	protected boolean noMinMax = true;
	protected double dataMinX;
	protected double dataMaxX;	
	
// TRANSFORMABLES /////////////////////////////////
	
	protected double xAxisMin;
	protected double xAxisMax;
	protected double xScale;
	
// MARGIN ////////////////////
	
	protected Insets [] margins;
	protected Insets [] marginMins;
	protected int xLabelOffset;
	protected int yLabelOffset;
	protected int xAxisOffset;
	protected int ltmOffset;
	protected int rtmOffset;
	
	// User-fixed margins
	protected int [] userMargins;
	
	protected double [] dataRange;
	protected int  nPanel;  
	protected int  nHidden;
	protected Vector hiddenList;
	
	protected boolean clipExtremes;
	protected double clipFactor;
	protected int clipN;
	
	public int refLabelPos;
	public int refLabelWhen;
		
	// Physical arrangement of sub-legends
	protected int [] subLegendHeight = new int[2];
	
	// BLOCK & PHASE INDEX LISTS /////////////////
	
	protected int [] blockRefList;
	protected int [] phaseRefList;
	
// MOUSE MOVEMENT /////////////////
	
	protected int lastMouseX;
	protected int lastMouseY;
	protected boolean mouseDown;
	protected int mouseMode; // Mouse arrow vs crosshair
	protected boolean mouseDrag;
	protected int dragAxis; // LEFT,RIGHT,X for axis stuff

	protected int rbMode;   // Mouse down feedback mode
	protected int rbType;   // How do we keep rb on screen
	protected int rbFeedback; // For drawOverlay feedback
	
	protected Point realEnd;
	protected boolean zoomedChart;
	protected Point dragInit;  // Where did user click?
	protected Point dragPrev;  // Track mouse movement during drag

	protected JPopupMenu popup;
	protected JMenuItem miNeedles;
	protected JMenuItem miDrillDown;
	protected JMenuItem miAnnotate;
		
	// Tip list to scan through
	protected Vector tipList;

	// Tip contents
	protected String [] tipStrings;
	
	protected boolean callShowTip;
	protected boolean tipLastShown;
	protected int tipX;
	protected int tipY;
	
	// ----------------------------------
	// Property page interface
	// ----------------------------------

	protected TabbedPropertiesDialog propertiesTab;
	
	/** QC Resource bundle */
	public ResourceBundle qcrb = null;
	
	/** UI Resource bundle */
	public ResourceBundle uirb = null;	

	/** the pending set of properties that are temporarily used */
	protected PropertyList pending;
	protected PropertyInterface curPropAxis;
	protected int curAxisType;
	
	protected GlobalDefaults globalDefaults;

	protected Vector marginListeners;  // Facilitate margin change tracking

	protected ArrayList shewhartListeners;  // Shewhart change listeners
	
	protected String dataName;
	protected SgDataModel dataModel; // conventional data model

	// Category for X axis
	protected Object subgrpVar;
	protected Object subgrpTipVar;
	
	// Variables for cased data
	protected Object discreteVar;
	protected Object indexVar;

	protected Object symbolVar;
	protected Object symbolIndexVar;

	protected Object legendHTMLVar;
	
	protected String fileName;
	protected int [] dataFilterSubset;
	protected int [] dataFilterSuperset;
	protected boolean discrete;
	protected int dataFilterSetType;
	public String procName;
	
	protected boolean endGrid;
	protected boolean highlight;
	protected boolean biLevel;
	protected double [] rowWeights;
	
	protected int dataUnits;
	
	protected int maxPanel;	
	protected boolean exceptionsOnly;
	protected boolean zeroStd;
	
	protected String clipLegendLabel;
	protected int clipLegendPosition;
	protected int pageLegendPosition;
	protected String phaseMeanLegendLabel;
	protected int phaseMeanLegendPosition;

	private Vector urlConsumers = new Vector();
	
	public static void main ( String [] args ) {
		
		int i = 0;
		
		// The first five arguments are positional: data, view, output file, width and height. A
		// shorter argument list throws before any option is read.
		String  data = args[i++];
		String  view = args[i++];
		String  file = args[i++];
		int    width = Integer.parseInt( args[i++] );
		int   height = Integer.parseInt( args[i++] );
		
		String style = null;
		String mapName = "map.html";
		int    dpi   = 100;
		
		int     n    = args.length;
		// The remaining arguments are read in name/value pairs with names compared ignoring case.
		// An unrecognised name is skipped together with its value.
		for ( ; i<n; i+=2 ) {
			String opt = args[i];
			
			if (      opt.equalsIgnoreCase( "-style"  ) ) {
				style  = args[i+1];
			} else
			if (      opt.equalsIgnoreCase( "-dpi"    ) ) {
				dpi = Integer.parseInt( args[i+1] );
			} else
			if (      opt.equalsIgnoreCase( "-map"    ) ) {
				mapName = args[i+1];
			}
		}
		
		// The dpi is passed as a factor of 100, so the default 100 gives 1.0 and "-dpi 150" gives
		// 1.5.
		SILKGlobal.getInstance().setPropertyValue( 54, new Double( dpi / 100.0 ) );
		SILKGlobal.getInstance().setPropertyValue( 56, TRUE );
		SILKGlobal.getInstance().setPropertyValue( 58, FALSE );		
		SILKGlobal.setFlag( 4 ); 
	
		ShewhartComponent.addToLookup();
		
		// Without -style, the two-argument readXML is used and the "Default" style is applied
		// further down. With -style, the given style goes to readXML and no default is applied.
		ShewhartComponent shw = (style == null) 
				? ShewhartComponent.readXML( data, view )
				: ShewhartComponent.readXML( data, view, style );

		if ( shw == null ) {
			System.err.println( "Error: Unable to instance ShewhartComponent" );
			return;
		}

		// addNotify runs before the style, the size and the save are applied.
		shw.addNotify();
		if ( style == null )
			shw.setStyle( "Default" );  // Apply default style
		shw.setSize( width, height );
		// The back buffer is turned off before the image is written to the file.
		shw.setUseBackBuffer( false );
		
		// Success is reported on standard output and failure on standard error. main returns
		// normally in both cases.
		boolean success = shw.saveAsImageMap( file, -1 );
		if ( success ) {
			System.out.print( "Note: Image written to " );
			System.out.println( file );
		}
		else {
			System.err.println( "Error: Unable to save image file" );
		}
	}
	
	/**
	 * Creates an empty ShewhartComponent.
	 */
	public ShewhartComponent() {
		
		if ( debug ) System.out.println( "ShewhartComponent:Instancing ShewhartComponent" );

		tipsOn = true;

		// Used by the event manager for mouse commands
		realEnd = new Point();

		dragInit = new Point();
		dragPrev = new Point();

		mouseMode = 0;
		setActionMode( 6 );

		hiddenList   = new Vector();

		// Enable text editing
		setEditable( true );

		// Define cursor mode
		mouseMode  = 0;
		setActionMode( 9 );

		// Set subscription for Group variable with component
		subgrpVar = null;
		categoryRole = roleIndex.getRoleObject( "ROLE_CATEGORY" );
		roles.newRole( categoryRole, "CATEGORY", 1 );

		responseRole = roleIndex.getRoleObject( "ROLE_RESPONSE" );
		roles.newRole( responseRole, "RESPONSE", 1 );

		// Set subscription for URL variable with component
		urlRole = roleIndex.getRoleObject( "ROLE_URL" );
		roles.newRole( urlRole, "URL", 10 );

		// Set subscription for Tip variable with component
		tipRole = roleIndex.getRoleObject( "ROLE_TIP" );
		roles.newRole( tipRole, "TIP", 10 );
	
		// Graphics contexts and back buffer images are kept in two matching slots.
		gBack = new Graphics2D[2];
		backBuffer = new Image[2];
		
		createBackBuffer = true;
		clipChartArea = true;
		
		zoomedChart = false;
		basicView = true;
		equallySpacedDiscrete = false;

		blocks = null;
		phase = null;

		// Both margin entries and both minimum entries start as zero insets.
		margins = new Insets [2];
		margins[0] = new Insets( 0,0,0,0 );
		margins[1] = new Insets( 0,0,0,0 );

		marginMins = new Insets [2];
		marginMins[0] = new Insets( 0,0,0,0 );
		marginMins[1] = new Insets( 0,0,0,0 );

		dataRange = null;

		globalDefaults = new GlobalDefaults();
		globalDefaults.allowZoomButton = true;
		globalDefaults.allowHorizontalScollbar = true;
		globalDefaults.allowVerticalScollbar = false;

		// The scroll bar layout is built only when axisZoom is false. With the default of true,
		// sBar stays null and zooming goes through xAxisZoomHandler, which newCharts creates.
		if ( !axisZoom ) {
			sBar = new ZoomScrollBarLayout( globalDefaults.showHorizontalScollbar && globalDefaults.allowHorizontalScollbar, 
											globalDefaults.showVerticalScollbar && globalDefaults.allowVerticalScollbar, 
											this, this );
            JButton btn = null;
            if (sBar != null && (btn = sBar.getButton()) != null) {
                btn.setVisible(globalDefaults.showZoomButton && globalDefaults.allowZoomButton);
                sBar.setButtonOn(true);
            }
        }
		scrollBarHeight = 0;
		scrollBarWidth  = 0;
		
		dataViewported = false;

		nPanel = -1;
		nHidden = 0;

		clipExtremes = false;
		clipFactor = 1.2;
		
		// Tip components
		tipList = new Vector();
		tipStrings = new String[10];
		tipsOn = true;
		tipLastShown = false;

		// Image bitmap for background component
		backImage = null;
		gpBackImage = null;
		scaledBackImage = null;
		
		backColor  = Color.white;
		backColor2 = null;
 
		imageFitStyle = 1;
		imageBlend = 1.0;
		
		// Rubber band opacity
		rbOpacity = 0.5f;

		// Property initially empty
		pending = new PropertyList();
		curPropAxis = null;
		curAxisType = -1;

		// Listeners that track configuration changes
		shewhartListeners = new ArrayList();
		marginListeners = new Vector();
		uniCodeFont = null;

		symbolLegend = null;
		fillLegend = null;
		outlineLegend = null;
		overlayLegend = null;
		subgrpNLegend = null;
		parmLegend = null;
		hiddenLegend = null;
		clipLegend = null;
		pageLegend = null;
		phaseMeanLegend = null;
		starLegend = null;
		
		// Four slots, matching LTM_INDEX through BTM_INDEX (0 to 3). Slots stay null until filled,
		// and dispose skips null ones.
		marginPlots = new MarginPlotElement [4]; 
		
		// Appends the ids in supportedShewhartComponentProperties to userSetProperties.
		userSetProperties.appendProperties( supportedShewhartComponentProperties );
		
		mvLine = new ConstrainedMVLine( this );
		mvRect = new ConstrainedMVRect( this );

		// User Tick labels?
		userWeights = false;
		userMargins = new int[2];

		callHighlightDraw = false;
		userSetHighlightDraw = false;

		// Sets up translation properties
		qcrb = ResourceLoader.loadBundle( "com.ralnoro.analytics.qc.graphics.shewhart.qc_shewhart_NLS" );
		uirb = ResourceLoader.loadBundle( "com.ralnoro.analytics.qc.graphics.ui.shewhart_ui_NLS" );
		

 		// When an annotation layer exists, it is pointed at this chart's id. An id is generated
 		// and stored only when none is set, so later lookups get the same id back.
 		if ( silkAnno != null ) {
            
            Object myId = getId();
            if ( myId == null ) {                
                myId = generateUniqueChartId( this );
                setId(myId);
               

            } 
            silkAnno.setCurrentGraphID( myId.toString() );
            
        }
		
		if ( debug ) System.out.println( "ShewhartComponent:Instancing ShewhartComponent" );
		
		SILKGlobal.setFlag( 4 );
	}

        
        /**
         * Constructs a ShewhartComponent with the specified data source and model
         * @param source the data source
         * @param dm the conventional data model
         */
	public ShewhartComponent( Object source, SgDataModel dm ) {
		// Builds the component with exactly one chart, which newCharts marks as both first and
		// last.
		this();
		setDataSource( source, dm );
		charts = newCharts( 1 );
	}
    
    /**
     * Builds a chart id from the simple class name of the given chart
     */
    private String generateUniqueChartId( Object chart ) {
         // num never changes, so every call returns the same id for a given class, for example
         // "ShewhartComponent1".
         int num = 1;
         // lastIndexOf returns -1 for a class without a package, so adding 1 keeps the whole name.
         String chartClassname = chart.getClass().getName().substring( chart.getClass().getName().lastIndexOf( '.' ) + 1 );
         String id = chartClassname + num;
         
        return id;
    }
    
    /**
     * Cleans up and frees the resources of this ShewhartComponent component
     */
	@Override
	public void dispose() {
		// The parent is disposed first, then the charts and the other elements.
		super.dispose();
		
		// Each of the first nCharts charts is disposed and its slot cleared before the array is
		// dropped. nCharts itself keeps its value.
		for ( int iChart = 0; iChart < nCharts; iChart++ ) {
			ShewhartChart chart = charts[iChart];
			chart.dispose();
			charts[iChart] = null;
		}
		charts = null;
		
		if ( sBar != null ) {
			sBar.dispose();
		 	sBar = null;
		}
		
		// mvLine, mvRect and xAxis are only released as references. No dispose call is made on
		// them.
		if ( mvLine != null ) {
			mvLine = null;
		}
		
		if ( mvRect != null ) {
			mvRect = null;
		}
		
		if ( xAxis != null ) {
			xAxis = null;
		}
		
		if ( blocks != null ) {
			blocks.dispose();
			blocks = null;
		}
		
		if ( phase != null ) {
			phase.dispose();
			phase = null;
		}
		
		// Margin plots are disposed but left in the array.
		if ( marginPlots != null ) {
            for (int i = 0; i < marginPlots.length; i++) {
                MarginPlotElement mp = marginPlots[i];
                if (mp != null)
                    mp.dispose();
            }
		}
		
		// The URL consumer list is null from here on.
		urlConsumers = null;
	}

        /**
         * Sets the data source for this ShewhartComponent.
         * @param source the data source
         * @param dm the conventional data model
         */
	public boolean setDataSource( Object source, SgDataModel dm ) {
		// The parent receives the source before dm is stored. This method always returns true.
		super.setDataSource( source );
		dataModel = dm;
		return true;
	}
	
        /**
         * Initializes charts and X axis for the specified number of charts
         * @param n the number of charts
         * @return array of the shewhart chart
         */
	private ShewhartChart [] newCharts( int n ) {
		
		// This local array shadows the charts field. The caller assigns the returned array.
		ShewhartChart [] charts = new ShewhartChart[n];
		ShewhartChart chart;

		for ( int iChart=0; iChart<n; iChart++ ) {
			
			// Set up minimum level values for data
			chart = new ShewhartChart( this );
			
			if ( chart == null ) {
				nCharts = nChartsVisible = 0;
				return null;
			}

			// Chart levels follow array order, from 0 to n-1.
			chart.setLevel( iChart );
			// For n == 1 the single chart is both first and last. For n == 0 the array is empty,
			// no chart is flagged, and the x axis is still built with nCharts set to 0.
			chart.setFirst( (iChart==0) ? true : false );
			chart.setLast( (iChart==n-1) ? true : false );
			chart.setDisplay( true );
			charts[iChart] = chart;
		}

		// One x axis is shared by every chart. It uses the component's own data filter.
		xAxis = new ShewhartAxes( dataFilter ); // Share the data filter
		if ( xAxis == null ) {
			nCharts = nChartsVisible = 0;
			return null;
		}

		xAxis.setDimension( 1 ); // x axis
		xAxis.setTransformObject( this );    // Allows access to methods for ticks
		xAxis.setLabel( Boolean.TRUE );        // Show label
		xAxis.setTextEngraved( false );
		xAxis.setGridLines( Boolean.FALSE );       // No grid lines
		xAxis.setMajorTicks( Boolean.TRUE );   // Major ticks
		xAxis.setValues( Boolean.TRUE );        // Display values
		xAxis.setLine( new Integer(1) );  // Show bottom line
		xAxis.setCollisionResolution( 8 );

		// With axis zoom on, this component listens for viewport changes coming from the x axis
		// handler. Each call to newCharts replaces both the axis and its handler.
		if ( axisZoom ) {
			xAxisZoomHandler = new AxisZoomPanHandler( xAxis );
			xAxisZoomHandler.addViewportListener( this );			
		}
		
		// Set property page defaults
		curPropAxis = xAxis;
		curAxisType = 0;

		nCharts        = n;
		nChartsVisible = n;

		// Force updates of assets, data and graph when command processed
		newData	= true;
		// Every update flag is set, so the next processed command rebuilds the data, layout,
		// viewport, buffer and graph.
		updateBuffer	= true;
		updateData         = true;
		updateLayout		= true;
		updateViewport		= true;
		updateGraph		= true;

		return charts;
	}
}
