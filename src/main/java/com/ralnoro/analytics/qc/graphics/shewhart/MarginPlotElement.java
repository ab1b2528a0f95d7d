package com.ralnoro.analytics.qc.graphics.shewhart;

import com.ralnoro.analytics.qc.graphics.ShewhartComponent;
import com.ralnoro.analytics.qc.graphics.info.InsetInfo;
import com.ralnoro.analytics.qc.graphics.info.MarginPlotInfo;
import com.ralnoro.analytics.qc.graphics.interfaces.ShewhartOverlayInterface;
import com.ralnoro.graphics.silk.data.SGDataFilter;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.xml.parsers.ParserUtils;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.FillStyleElement;
import com.ralnoro.graphics.styles.LineStyleElement;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleCollection;
import com.ralnoro.graphics.util.PropertyEvent;
import com.ralnoro.graphics.util.PropertyList;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import org.w3c.dom.Element;

/**
* Creates and draws a margin plot (box plot, histogram, table or digidot)
* placed beside a Shewhart chart.
*/

public class MarginPlotElement implements ShewhartOverlayInterface, // Overlay interface
											TransformInterface, // Transform interface
											PropertyInterface
											// Property interface
{
	public static final int POSITION_RTM = 1;
	public static final int POSITION_LTM = 2;
	public static final int POSITION_TPM = 3;
	public static final int POSITION_BTM = 4;
	
	public static final int TYPE_BOX = 1;
	public static final int TYPE_HISTOGRAM = 2;
	public static final int TYPE_TABLE = 3;
	public static final int TYPE_DIGIDOT = 4;
	
	protected ShewhartComponent shewhart = null;
	protected ShewhartChart chart = null;
	protected TransformInterface transform = null;
	protected ResourceBundle qcrb = null;
	protected Axes xAxis = null;
    protected Axes yAxis = null;
	protected DataFilterReadInterface dataFilter;
	public BBox bbox;
	protected Style style = null;
	protected BasicStroke borderStroke;
	protected Color borderColor;
	protected Color backgroundColor;
	protected float rbOpacity;
	public Object subgrpVar;
	public Object processVar;
    /** The sub-elements for this block.**/
    protected SubElement subs[];
    /** <span class=ja>表示するかどうかのフラグ</span> */
    public boolean display;
	protected int nSubgrp = 0;
	public int position;
	public int plotType;
	protected Point origin;
	protected BoxElement box;
	protected HistogramElement hist;
	protected DigidotElement digiDot;
	public InsetElement table;
	public int width; // Optional width for box and histogram margins, using outer coordinate system
	public int pctWidth;
	protected int maxWidth;
	protected int maxHeight;
	public int compWidth;  // Effective width after processing
	protected int compHeight;
    public boolean fixedWidth;
    protected boolean fixedHeight;
    protected double xScale;
    protected double yScale;
	protected double xAxisMin;
	protected double yAxisMin;
	protected double xAxisMax;
	protected double yAxisMax;
	protected double viewportX;
	protected double viewportY;
	protected double viewportWidth;
	protected double viewportHeight;
    protected boolean noMinMax=false;
    protected int clipAreaX;
    protected int clipAreaY;
    protected int clipAreaWidth;
    protected int clipAreaHeight;
    private PropertyList pending=null;
	protected boolean updateData;
	protected boolean updateLayout;
	protected boolean updateStyle;
	protected boolean updateGraph;
	protected boolean updateViewport;	
	protected boolean clipChartArea;
	
	/**
	* Creates an empty margin plot.
	*/
	public MarginPlotElement ()
	{
		display = true;
		origin = new Point();
		// -1 marks the size as unknown. draw does nothing while the width is not positive.
		compWidth = -1;
		compHeight = -1;
		// This opacity is used only when drawing with callHighlightDraw set.
		rbOpacity = (float)0.75;
		
		fixedWidth = fixedHeight = true;

		// Create the extent box
		bbox = new BBox();
		
		// All eager
		updateData = true;
		// Every stage starts flagged, so the first build, buildJ2D and draw all do their work.
		updateLayout = true;
		updateStyle = true;
		updateGraph = true;
		updateViewport = true;
		
		// Property changes are queued here until applyPropertyChanges runs.
		pending = new PropertyList();
	}
	
	/**
	* Constructs a margin plot of the given type.
	*/
	public MarginPlotElement(int plotType)
	{
		this ();
		this.plotType = plotType;
		switch (plotType)
		{
		case TYPE_BOX:
			break;
		}
	}

	/**
	* Releases the chart references.
	*/
	public void dispose ()
	{
		shewhart = null;
		chart = null;
	}

	/**
	* Sets the data source for the entire data set.
	* @param source The source of a commdata.
	* @param commonDataFilter true if the source is common to this and other filters.
	* @return true if the data source was accepted.
	*/

	public boolean setDataSource (Object source, boolean commonDataFilter)
	{
		boolean good = false;
        if (source == null)
        	good = false;
        else
        	if (commonDataFilter && source instanceof SGDataFilter)
        	{
				dataFilter = (SGDataFilter) source;
				good = true;
        	}
        	else
        	{
				DataFilterReadInterface filter = null;
				if ((filter = FilterFactory.getDataSourceFilter (source)) == null) return false;
				dataFilter = filter;
    	        // A filter created here gets the component's subset list, so setShewhartChart must
    	        // have run first. A common SGDataFilter is shared as given and keeps its own
    	        // subsets.
    	        int [] dataFilterSubset = shewhart.getSubsetList();
				good = filter.setSubsetList (dataFilterSubset);
        	}
		return good;
	}
	
	/**
	* Specifies the Transform interface.
	*/
	
	@Override
	public boolean  setTransformObject (Object transIn)
	{
		if (transIn == null || transIn instanceof TransformInterface);
		transform = (TransformInterface)transIn;
		return true;
	}
	
	/**
	* Sets the chart and takes the shewhart reference from it.
	*/
	
	public boolean setShewhartChart(Object o)
	{
		// Copies shewhart, the resource bundle and the clip flag from the chart. build later hands
		// these to the sub plot, so this must be called before build.
		if (o == null || !(o instanceof ShewhartChart)) return false;
		chart = (ShewhartChart)o;
		this.shewhart = chart.shewhart;
		this.qcrb = shewhart.qcrb;
		clipChartArea = shewhart.getClipChartArea();
		return true;
	}
	
	public void setDisplay (boolean state)
	{
	    display = state;
	}
	
	/**
	* Called when drawing the legend.
	* @return The display flag.
	*/
	
	@Override
	public boolean isLegendOn()
	{
		return display;
	}
	
	/**
	 * Adds a role for a variable.
	 * @param  variableId   Identifier for the variable or expression.
	 * @param  role         Role (String, SGVertexRole, or byte)
	 * @return true if success.
	 */

	@Override
	public boolean addRole (Object variableId, Object role)
	{
	    boolean rc = setRole (variableId, role);
	    return rc;
    }

	/**
	* Called to add role the role associated with the variable.
	* @param variableId A value, SGExpression or String.
	* @param role A SGVertexRole or String.
	*/
	
	public boolean setRole (Object variableId, Object role)
	{
		String s=null;
		boolean valid;
		if (role != null && role instanceof String)
		{
			// dataFilter must already be set by setDataSource. Any non-String role returns false.
			valid = dataFilter.verifyVariable (variableId);
			if (!valid) return false;
			s = ((String)role).toUpperCase();
			// Role names are matched without regard to case. An unrecognised String role still
			// returns true but assigns neither variable.
			if (s.equalsIgnoreCase("SUBGROUP") || s.equalsIgnoreCase ("CATEGORY") || s.equalsIgnoreCase ("INDEPENDENT"))
				subgrpVar = variableId;
			else if (s.equalsIgnoreCase ("RESPONSE") || s.equalsIgnoreCase ("DEPENDENT") || s.equalsIgnoreCase ("PROCESS"))
				processVar = variableId;
			return true;
		}
		return false;
	}
	 
	/**
	* Setter for the axis.
	* @param axis The associated axis.
	* @param dimension 1 for the x axis, otherwise the y axis.
	*/
	
	public void setAxis(Axes axis, int dimension)
	{
		// A dimension of 1 selects the x axis. Any other value selects the y axis.
		if (dimension == 1)
		{
			xAxis = axis;
		} else
		{
			yAxis = axis;
		}
	}

	/**
	* Getter for the yAxis.
	*/
	public Axes getAxis()
	{
		return yAxis;
	}

	public Axes getAxis(int dimension)
	{
		if (dimension == 1) return xAxis;
	
		return yAxis;
	}

	/**
	 * Checks whether a build is needed.
	 * @return  true if the data must be rebuilt.
	 */

	@Override
	public boolean isUpdateDataRequired()
	{
		return updateData;
	}
	
	@Override
	public boolean isUpdateLayoutRequired()
	{
		return updateLayout;
	}

	public boolean isUpdateStyleRequired()
	{
		return updateStyle;
	}
	
	@Override
	public boolean isUpdateGraphRequired()
	{
		return updateGraph;
	}
	
	
	@Override
	public void setUpdateDataRequired (boolean update)
	{
		updateData = update;
	}
	
	@Override
	public void setUpdateLayoutRequired (boolean update)
	{
		updateLayout = update;
	}
	
	public void setUpdateStyleRequired (boolean update)
	{
		updateStyle = update;
	}
	
	@Override
	public void setUpdateGraphRequired (boolean update)
	{
		updateGraph = update;
	}
	
	/**
	* Creates the margin plot element described by the XML processor.
	* @param proc XMLProcessor for the proc.
	* @return true if success.
	*/

	public boolean applyXML (Object proc, Hashtable context)
	{
		// Only the sub plot matching the info class is created, and the others stay null. The
		// constructor's plotType must name that same kind, because build, buildJ2D, draw and the
		// other dispatchers dereference the field chosen by plotType.
		if (proc instanceof MarginPlotInfo.MarginBoxPlot)
		 {
		 	box = new BoxElement (this);
		 	box.applyXML(proc, context);
		 }
		else if (proc instanceof MarginPlotInfo.MarginHistogram)
		{
			hist = new HistogramElement (this);
			hist.applyXML(proc, context);
		}
		else if (proc instanceof MarginPlotInfo.MarginDigiDot)
		{
			digiDot = new DigidotElement (this);
			digiDot.applyXML(proc, context);
			// The digidot takes its orientation from position at this moment, so setPosition must
			// come before applyXML.
			digiDot.setOrientation (position);
		}
		else if (proc instanceof InsetInfo)
		{
			table = new InsetElement (this);
			table.applyXML(proc, context);
		}
		return true;
	}
	
	/**
	* Builds the selected margin plot from the data.
	* @param bldPtr Build object.
	* @return True if success.
	*/
	
	@Override
	public boolean build (Object bldPtr)
	{
		// Builds only when data is flagged as changed. A successful build clears that flag and
		// flags the layout, so the next buildJ2D rescales the plot.
		if (!updateData) return false;
		// The observation count of the subgroup variable is passed only to the box plot.
		nSubgrp = dataFilter.getNumberObservations(subgrpVar);
		switch (plotType)
		{
		case TYPE_BOX:
			{
			box.shewhart = shewhart;
			box.chart = chart;
			box.qcrb = qcrb;
			box.yAxis = yAxis;
			box.setN(nSubgrp);
			box.build(bldPtr);
			}
			break;
		case TYPE_HISTOGRAM:
			{
			hist.shewhart = shewhart;
			hist.chart = chart;
			hist.qcrb = qcrb;
			hist.build(bldPtr);
			}
			break;
		case TYPE_TABLE:
			{
			table.shewhart = shewhart;
			table.chart = chart;
			table.yAxis = yAxis;
			table.qcrb = qcrb;
			table.build(bldPtr);
			}
			break;
		case TYPE_DIGIDOT:
		{
			digiDot.shewhart = shewhart;
			digiDot.chart = chart;
			digiDot.qcrb = qcrb;
			digiDot.build(bldPtr);
			}
			break;

		}
		updateData = false;
		setUpdateLayoutRequired (true);
			
		return true;
	}
	/**
	* Builds the necessary J2D support.
	* @param p The graphics object.
	* @return True if success.
	*/
	@Override
	public boolean buildJ2D (Object p)
	{
		if (p == null) return false;
		// Without a pending layout change nothing is rebuilt. When display is false, the flags
		// below are still cleared.
		if (!updateLayout) return false;

		Rectangle r;
		if (display)
		{
		switch (plotType)
		{
		case TYPE_BOX:
			{
			if (updateStyle) box.applyStyle(style);
		
				// Build (scale) all subElements 
				r = yAxis.getScreenArea();
				compHeight = r.height;
				box.setMarginPosition (position);
				box.buildJ2D(p);
			}
			break;
		case TYPE_HISTOGRAM:
			{
			if (updateStyle) hist.applyStyle(style);
		
				// Build (scale) all subElements 
				r = yAxis.getScreenArea();
				compHeight = r.height;
				hist.setMarginPosition (position);
				hist.buildJ2D(p);
			}
			break;
		case TYPE_TABLE:
			{
			if (updateStyle) table.applyStyle(style);
		
			// Build (scale) 
				table.setMarginPosition (position);
				// The table computes its own size in buildJ2D, so its required height is read only
				// after that call.
				table.buildJ2D(p);
				table.setOrigin (origin.x, origin.y);
				compHeight = table.getRequiredHeight();
			}
			break;
		case TYPE_DIGIDOT:
			if (updateStyle) digiDot.applyStyle(style);
		
			// Build (scale) 
			r = yAxis.getScreenArea();
			compHeight = r.height;
			digiDot.setMarginPosition (position);
			// The digidot shares this Point object rather than a copy, so later setOrigin moves
			// show up there. Its compHeight must be assigned after line 500 computes it.
			digiDot.origin = origin;
			digiDot.compWidth = compWidth;
			digiDot.compHeight = compHeight;
			digiDot.buildJ2D(p);
			break;
		}
		}
		// Style and layout are consumed here, and a redraw is requested.
		setUpdateStyleRequired (false);
		setUpdateLayoutRequired (false);
		setUpdateGraphRequired (true);

		return true;
	}
	
	/**
	* Computes the graphical window in which to draw the primary elements.
	*/
	public void computeViewport ()
    {   
        double xOff[] =  {0, 0};
		double yOff[] = new double [2];
        int lineWidth;
		
        if (yAxis==null)
        {
          	yOff[0] = yOff[1] = ShewhartMargins.getDefaultY();
        }
	    else
	    {
			yOff[0] = yAxis.getStartOffset();
			yOff[1] = yAxis.getEndOffset();
	    }
		// The usable plot height is the component height minus the axis start and end offsets. For
		// example, compHeight 300 with offsets 10 and 20 gives a length of 270.
		double offset = yOff[0]+yOff[1];
		double length = compHeight - offset;
		double width = compWidth;
		switch (plotType)
		{
		case TYPE_BOX:
			// Pads the box range by half a unit on each side, so that a single box (min equal to
			// max) still gives a range of 1 and xScale stays finite. For example, min 1 and max 1
			// give 0.5 to 1.5.
			xAxisMin = box.getMinX()-0.5;
			xAxisMax = box.getMaxX()+0.5;
			
			xOff[0] = xOff[1] = ShewhartMargins.getDefaultX();
			width -= ShewhartMargins.getDefaultX();
			box.boxWidth = compWidth - (xOff[0]+xOff[1]);
			box.updateLayout = true;
			break;
		case TYPE_HISTOGRAM:
			// Only POSITION_RTM and POSITION_LTM set the x range here. For any other position,
			// xAxisMin and xAxisMax keep their previous values.
			switch (position)
			{
			case POSITION_RTM: 
				xAxisMin = hist.getMinY();
				xAxisMax = hist.getMaxY();
				xOff[0] = 0;
				xOff[1] = ShewhartMargins.getDefaultX();
				break;
			case POSITION_LTM: 
				// Min and max are swapped for a left margin, so the value axis runs right to left
				// and xScale comes out negative.
				xAxisMin = hist.getMaxY();
				xAxisMax = hist.getMinY();
				xOff[0] = ShewhartMargins.getDefaultX();
				xOff[1] = ShewhartMargins.getDefaultX();
				break;	
			}
			double nTicks = yAxis.getNumberMajorTicks();
			// One bin per gap between major ticks, which needs at least two ticks. For example,
			// length 270 with 10 ticks gives a bin width of 30.
			hist.binWidth = length/(nTicks-1);
			hist.updateLayout = true;
			break;
		case TYPE_DIGIDOT:
			switch (position)
			{
			case POSITION_RTM: 
				xAxisMin = digiDot.getMinY();
				xAxisMax = digiDot.getMaxY();
				xOff[0] = 0;
				xOff[1] = ShewhartMargins.getDefaultX();
				break;
			case POSITION_LTM: 
				xAxisMin = digiDot.getMaxY();
				xAxisMax = digiDot.getMinY();
				xOff[0] = ShewhartMargins.getDefaultX();
				xOff[1] = ShewhartMargins.getDefaultX();
				break;	
			}
			digiDot.updateLayout = true;
			break;
		}
			
		
		
		
		// The viewport starts after the left x offset and the end y offset. xScale below spreads
		// the viewport width, less the right offset, over the x range. For example, width 100,
		// right offset 10 and a range of 0 to 45 give 2 pixels per unit.
		viewportX = origin.x + xOff[0]; 
		viewportY = origin.y + yOff[1];
		viewportHeight = length;
		viewportWidth = width;
		// borderStroke is only set by setColorScheme, so a style must be applied before the
		// viewport is computed or the plot is drawn.
		lineWidth = (int)borderStroke.getLineWidth();
		lineWidth = 0;
		viewportX += lineWidth;
		viewportWidth -= 2*lineWidth;
			
			/* Set the axes window use the following scheme:
			   min is the left/top most dimension
			   max if the right/bottom most dimension
			   scale take the world coordinates to the window.
			*/ 
            
        xScale = (viewportWidth-xOff[1])/(xAxisMax - xAxisMin);
		// Without a y axis, yAxisMin, yAxisMax and yScale keep their previous values.
		if (yAxis!=null)
		{
		    double d [] = yAxis.getEndPoint(false, false);
		    yAxisMin = d[0];
		    yAxisMax = d[1];
		    yScale = (viewportHeight - yOff[1])/(yAxisMax - yAxisMin);
			yScale = viewportHeight/(yAxisMax - yAxisMin);
		}  
		// Cleared here so draw recomputes the viewport only after setOrigin flags it again.
		updateViewport = false;
	}


	/**
	* Sets the component width used in computeViewport.
	* A table margin passes the width on to the table.
	*/

	public void setCompWidth (int width)
	{
		switch (plotType)
		{
		case TYPE_BOX:
			compWidth = width;
			break;
		case TYPE_HISTOGRAM:
			compWidth = width;
			break;
		case TYPE_TABLE:
			compWidth = width;
			// A table margin also passes the width to the table so that both agree.
			table.compWidth = width;
			break;
		case TYPE_DIGIDOT:
			compWidth = width;
			break;
		}
	}
	
	/**
	* Sets the component height used in computeViewport.
	* A table margin passes the height on to the table.
	*/

	public void setCompHeight (int height)
	{
		switch (plotType)
		{
		case TYPE_BOX:
			compHeight = height;
			break;
		case TYPE_HISTOGRAM:
			compHeight = height;
			break;
		case TYPE_TABLE:
			compHeight = height;
			table.compHeight = height;
			break;
		case TYPE_DIGIDOT:
			compHeight = height;
			break;
		}
	}

	public void setBounds (int width, int height)
	{
		int requiredWidth = -1;
		int requiredHeight = -1;
	
		// Keep track of the width if not set by user.
		maxWidth = width;
		maxHeight = height;
		switch (plotType)
		{
		case TYPE_BOX:
			requiredWidth = box.getRequiredWidth();
			requiredHeight = box.getRequiredHeight();
			break;
		case TYPE_HISTOGRAM:
			requiredWidth = hist.getRequiredWidth();
			requiredHeight = hist.getRequiredHeight();
			break;
		case TYPE_TABLE:
			requiredWidth = table.getRequiredWidth();
			requiredHeight = table.getRequiredHeight();
			break;
		case TYPE_DIGIDOT:
			requiredWidth = digiDot.getRequiredWidth();
			requiredHeight = digiDot.getRequiredHeight();
			break;
		}
		// A size the sub plot requires takes precedence over the offered size. A non-positive
		// offer leaves the previous value, which starts at -1.
		if (requiredWidth > 0) compWidth = requiredWidth;
		else if (width > 0) 
		{
			compWidth = width;
		}
		if (requiredHeight > 0) compHeight = requiredHeight;
		else if (height > 0) 
		{
			compHeight = height;
		}
		updateLayout = true;
	}
	
	/**
	* Returns the desired width of the margin.
	* @param compWidth Actual width of the component.
	* @param userMargins User widths of the left and right margins.
	* @return The recommended width, or -1 for a top or bottom margin.
	*/

	public int getNiceWidth (int compWidth, int[] userMargins)
	{
		// The default is 20% of the component width, capped at a DPI-adjusted 100. For example, a
		// width of 400 gives 80.
		int maxWidth = ShewhartStyleUtilities.adjustForDPI(100.0);
		int niceWidth = (int)(.2 * compWidth);
		niceWidth = Math.min (niceWidth, maxWidth);
		int i;
		int w;
		switch (position)
		{
		case POSITION_LTM:
			i = 0;
			break;
		case POSITION_RTM:
			i = 1;
			break;
		default:
			return -1;
		}
		// userMargins[0] is used for a left margin and userMargins[1] for a right one. A positive
		// user margin wins, then the width field, then the computed default.
		if (userMargins[i] > 0) w = userMargins[i];
		else if (width > 0) w = width;
		else w = niceWidth;
	
		return w;
		
	}
	
	public int getNiceHeight (int compHeight, int[] userMargins)
	{
		// The height is 15% of the component height, capped at 65. For example, 300 gives 45 and
		// 600 gives 65.
		int niceHeight = (int) (.15 * compHeight);
		niceHeight = Math.min (niceHeight, 65);
	
		return niceHeight;
	}

	public int getTopHeight ()
	{
		// Returns 0 unless the margin is shown and sits at the top. The other three side getters
		// follow the same rule.
		int h = position == POSITION_TPM ? compHeight : 0;
		return display?h:0;
	}
	
	public int getBottomHeight ()
	{
		int h = position == POSITION_BTM ? compHeight : 0;
		return display?h:0;
	}
	
	public int getLeftWidth ()
	{
		int w = position == POSITION_LTM ? compWidth : 0;
		return display?w:0;
	}
	
	public int getRightWidth ()
	{
		int w = position == POSITION_RTM ? compWidth : 0;
		return display?w:0;
	}
	
	/**
	* Allows the parent object to move the margin plot.
	*/
	public void setOrigin (int ulx, int uly)
	{
		origin.setLocation(ulx, uly); 
		// Moving the origin invalidates both layout and viewport, so the next draw rebuilds and
		// recomputes the transform.
		updateLayout = true;
		updateViewport = true;
	}
	
	/**
	* Gets the margins associated with inner borders.
	* @return The inner margins of the selected plot.
	*/
	
	public int[] getInnerMargins()
	{
		int[] size = null;
		switch (plotType)
		{
		case TYPE_BOX:
			size = box.getInnerMargin();
			break;
		case TYPE_HISTOGRAM:
			size = hist.getInnerMargin();
			break;
		case TYPE_TABLE:
			size = table.getInnerMargin();
			break;
		case TYPE_DIGIDOT:
			size = digiDot.getInnerMargin();
			break;
		}
		return size;
	}
	
	/**
	* Draws this margin plot.
	* @param g The graphics object.
	*/
	public void draw (Graphics2D g, boolean callHighlightDraw)
	{
		if (!display)
		return;
		int height = compHeight;
        int width = compWidth;
        // compWidth starts at -1, so nothing is drawn until setBounds or setCompWidth gives a
        // positive width.
        if (width <= 0) return;
		// Layout is rebuilt lazily if it is still pending, before any coordinates are read.
		if (updateLayout) // doublecheck we're ready to draw
            buildJ2D (g);
        
        int x0 = origin.x; 
        int y0 = origin.y;
        int x1 = x0 + width;
        int y1 = y0 + height;
        
        // Save as the extent
		bbox.ul.x = x0;
		bbox.ul.y = y0;
		bbox.lr.x = x1;
		bbox.lr.y = y1;
		// In highlight drawing the whole margin is composited at rbOpacity, and the old composite
		// is restored at the end.
		Composite old = g.getComposite();
		if (callHighlightDraw)
		{
		  AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, rbOpacity);
		  g.setComposite(ac);
		}
		// Render the layers. First enclosed area.		
		g.setColor (backgroundColor);
 		g.fillRect (x0, y0, width, height);
 		// This must run after buildJ2D has set compHeight and before the sub plot draws, because
 		// the sub plot projects through this transform.
 		if (updateViewport) computeViewport(); // There are some circumstances when this must be recomputed
		switch (plotType)
		{
		case TYPE_BOX:
			{
				// The box plot receives its frame fresh on each draw.
				box.frame = new Rectangle (x0, y0, width, height);
				box.draw(g, callHighlightDraw);
			}
			break;
		case TYPE_HISTOGRAM:
				hist.draw(g, callHighlightDraw);
			break;
		case TYPE_TABLE:
				table.draw(g, callHighlightDraw);
			break;

		case TYPE_DIGIDOT:
				digiDot.draw(g, callHighlightDraw);
			break;
		}
 		
		int lineWidth = (int)borderStroke.getLineWidth();
		lineWidth = 0;
		int lineHalf = lineWidth/2;
 		// The border is drawn last so it lies over the plot, and the caller's stroke is restored
 		// afterward.
 		Stroke oldStroke = g.getStroke();
		g.setStroke (borderStroke);
 		g.setColor (borderColor);
		g.drawRect (x0+lineHalf, y0, width-lineWidth, height);
 		g.setStroke (oldStroke);

		if (callHighlightDraw)
			g.setComposite(old);
		
		updateGraph = false;
	}
	
	/**
	* Applies the specified style.
	* @param o The Style object or the name of a style.
	*/
	
	@Override
	public boolean setStyle(Object o)
	{
		// A null style clears the style, and setColorScheme then returns false, leaving the
		// previous colors in place.
		if (o == null) style = null;
		else
		{
			// An equal style returns early without re-reading colors.
			if (o.equals(style)) return true;
			if (o instanceof Style) style = (Style)o;
			else if (o instanceof String)
			{
				// A named style is looked up in the global style collection. An unknown name
				// returns false and keeps the current style.
				StyleCollection sc = (StyleCollection)SILKGlobal.getInstance().getPropertyValue (48);
				if (sc.getStyle((String)o) == null) return false;
				style = sc.getStyle((String)o);
			}
		}
		setColorScheme ();
		return true;
	}
	
	/**
	* Retrive the required parameters from the style and
	* store locally. This eliminates the need to access the style
	* elements during the actual drawing.
	* @return false if no style is set.
	*/
	public boolean setColorScheme ()
	{
		if (style == null) return false;
		// The background comes from WallFill, and the border color and stroke come from AxisLines.
		DataStyleElement s = ShewhartStyleUtilities.getDataStyle(style, "WallFill");
		FillStyleElement fse = s.getAsFillStyle();
		backgroundColor = fse.getFillColor();
		s = ShewhartStyleUtilities.getDataStyle(style, "AxisLines");
		LineStyleElement lse = s.getAsLineStyle();
		borderColor = lse.getLineColor();
		borderStroke = ShewhartStyleUtilities.getStroke (style, "AxisLines");
		// Both flags are set so the next buildJ2D reapplies the style to the sub plot.
		setUpdateStyleRequired (true);
		setUpdateLayoutRequired (true);
		return true;
	}
	/**
	* Called by the container to change the appearance of the graph.
	* @param scheme A Style or the name of a style.
	* @return The result of setStyle.
	*/
	
	@Override
	public boolean setColorScheme(Object scheme) {
		return setStyle (scheme);
	}		
	
	/**
	* Interface called by all internal and external components of the PropertyList queue. 
	* @param id The property identifier.
	* @return Returns true if the property is supported and can be changed.
	*/
	
	@Override
	public boolean isPropertySupported(int id)
	{
		return handleProperty (id, null, false, true);
	}
	
	/**
	* Interface called by all internal and external components of the PropertyList queue. 
	* @param id The property identifier.
	* @param valueIn The new value for the property.
	* @param execute It true, change the property value OTHERWISE put the property change in the queue.
	* @param verify true if we're only checking whether property is supported. If false, we really want to commit the change.
	* @return Whether the property setting request was completed successfully.
	*/
	
	protected boolean handleProperty (int id, Object valueIn, boolean execute, boolean verify)
	{
		// Queuing a change needs the pending list. Direct execution does not.
		if (execute == false && pending == null)
			return false;
		Object value;
		// A PropertyEvent is unwrapped so that queued and direct values are handled alike.
		if (valueIn != null && valueIn instanceof PropertyEvent)
			value = ((PropertyEvent)valueIn).value;
		else 
			value = valueIn;
		switch (id)
		{
		case 9001:
		case 9002:
		case 9008:
			// Accepted without action
			break;
		// This toggle applies to every position except the right margin. 99013 below is its
		// counterpart and refuses the left margin.
		case 99012:
			if (position == POSITION_RTM) return false;
			// Verification stops here, before any value is read or queued.
			if (verify) return true;
			if (execute)
			{
				display = (Boolean)value;
				setUpdateLayoutRequired(true);
			}
			break;
		case 99013:
			if (position == POSITION_LTM) return false;
			if (verify) return true;
			if (execute)
			{
				display = (Boolean)value;
				setUpdateLayoutRequired(true);
			}
			break;
		default:
			return false;
		}
		// Non-executing calls only queue the change. applyPropertyChanges replays it later with
		// execute true.
		if (!execute && !verify) pending.store (id, value);
		
		
		return true;
	}
	
	/**
	* Fetches a pending property change or the current property value. 
	* @param id The PropertyID for the value's related property.
	* @return The internal value for the property.
	*/
	protected Object fetchProperty (int id)
	{
		Object out = null;
		
		// A queued value is reported in preference to the current state.
		if (isPropertyPending (id)) return pending.getValueById (id);
		
		switch (id)
		{
		case 9011:
		case 9012:
		case 9013:
		case 9014:
			out = new Boolean (true);
			break;
		case 99012:
		case 99013:
			out = new Boolean (display);
			break;
		default:
			out = null;
			break;
		}

		return out;
	}
	/**
	* For property management.
	* @param id The requested property identiifer.
	* @return Returns true if a change for the property is queued.
	*/
	
	public boolean isPropertyPending (int id)
	{
		// pending is created in the constructor, so this null guard only matters if the field is
		// later cleared.
		return pending==null? false : pending.isPending (id);
	}
	
	/**
	* For property management. Note that this property is not necessarily a property. It may also need to trigger an action.
	* @param id The requested property identiifer.
	* @return Returns the property value if one has been established. If not, returns null.
	*/
	@Override
	public Object getPropertyValue (int id)
	{
		return fetchProperty (id);
	}
	/**
	* For property management.  Note that this property is not necessarily a property. It may also need to trigger an action.
	* @param id The requested property identiifer.
	* @param value Parameter value. The value depends on the property specified in id.
	* @return Returns true if the action is established successfully.
	*/
	@Override
	public boolean setPropertyValue (int id, Object value)
	{
		return handleProperty (id, value, false, false);
	}
	
	/**
	* Interface called by all internal and external components of the PropertyList queue. 
	* Returns the number of property changes queued for this property object.
	* @return The number of pending property changes.
	*/
	
	public int getNumberPendingProperties()
	{
		return pending==null? 0 : pending.getNumberPending(null);
	}
	
	/**
	* Apply all pending property change to the underlying properties. 
	* @return Returns true if property applied successfully.
	*/
	
	@Override
	public boolean applyPropertyChanges()
	{
		return applyPropertyChanges(null);
	}	
	/**
	* Apply all pending property change to the underlying properties. 
	* @return Returns true if property applied successfully.
	*/
	public boolean applyPropertyChanges(Object source)
	{
		PropertyEvent event;
		// Replays only the changes from the given source (null from the no-argument form), then
		// removes exactly those changes.
		Vector changes = pending.getChangesBySource(source);
		for (int i=0; i<changes.size(); i++)
		{
			event = (PropertyEvent)changes.elementAt(i);
			int key = event.id;
			Object value = event.value;
			this.handleProperty(key, value, true, false);
		}
		pending.removeChangesBySource (source);
		return true;
	}
	
	/**
	* Cancels all currently queued property changes.
	*/
	public void cancelPropertyChanges()
	{
		cancelPropertyChanges(null);
	}
	
	/**
	* Cancels all currently queued property changes.
	*/
	@Override
	public void cancelPropertyChanges(Object source)
	{
		if (pending != null) pending.removeChangesBySource(source);
	}
	
	/**
	* Returns a list of pending properties by id.
	* @return The property id array.
	*/
	public int[] getPendingChanges()
	{
		return getPendingChanges(null);
	}			
	/**
	* Returns a list of pending properties by id.
	* @return The property id array.
	*/
	public int[] getPendingChanges(Object source)
	{
		return pending==null? null : pending.getPending(source);
	}			

	/**
	* Called by client code when reading the property back through gui.
	* @param id The logical property id.
	* @return Always false.
	*/
	public boolean hasUserSetValue(int id)
	{
		return false;
	}
	
	/**
	* Default pick implementation
	* @param x The x-coordinate of the point.
	* @param y The y-coordinate of the point.
	* @return  False. This is the default implementation
	*/

	@Override
	public boolean pick (int x, int y)
	{
		return false;
	}
	
	/**
	 * Indicates if these vertices contain the coordinates of the point
	 * @param  p  Coordinates of the point
	 * @return True if the point is in the rectangle, otherwise false.
	 */

	public boolean contains (Point p)
	{    
		// This tests against the extent saved by the last draw.
		return bbox.contains (p);
	}   
	
	/**
	 * Indicates if these vertices contain the coordinates of the point
	 * @param  x  The x coordinates of the point
	 * @param  y  The y coordinates of the point
	 * @return True if the point is in the rectangle, otherwise false.
	 */

	public boolean contains (int x, int y)
	{    
		return bbox.contains (x, y);
	}   
	
	 /**
	* Uses the pick method in the elements to collect the picked element
	* based on the current location.
	*/

	public boolean pick (int x, int y, Vector v)
	{
		int count = 0;
		// A hidden margin never picks. At most one element, the active sub plot, is added to v.
		if (!display) return false;
		switch (plotType)
		{
		case TYPE_BOX:
			if (box.pick(x, y))
			{
		  		v.add (box);
				count = 1;
			}		
			break;			
		case TYPE_HISTOGRAM:
			if (hist.pick(x, y))
			{
		  		v.add (hist);
				count = 1;
			}		
			break;	
		case TYPE_TABLE:
			if (table.pick(x, y))
			{
		  		v.add (table);
				count = 1;
			}		
			break;	
		case TYPE_DIGIDOT:
			if (digiDot.pick(x, y))
			{
		  		v.add (digiDot);
				count = 1;
			}		
			break;
		}
		
		return count > 0;
	}

	/**
	 * Indicates if these vertices contain the coordinates of the point
	 * @param   p  	Coordinates of the point
	 * @param   v  	Vector containing the picked objects.
	 * @return True if the point is in the rectangle, otherwise false.
	 */
	
	public boolean pick (Point p, Vector v)
	{    
		return pick (p.x, p.y, v);
	}
	
	public void getPickContents (Vector v, String[] contents)
	{
		// Only the first picked object is read, and it must be a SubElement. v must not be empty,
		// and contents needs at least one slot.
		Object o = v.get(0);
		if (!(o instanceof SubElement)) return;
		SubElement box = (SubElement)o;
		int i;
		for (i=0; i<contents.length; i++) contents[i] = null;
		i = 0;	
		contents[i++] = box.tipSubgrpLabel + box.tipSubgrpValue;
	}

	public String getToolTipText(MouseEvent event)
	{
		String tip = null;
		switch (plotType)
		{
		case TYPE_BOX:
			tip = box.getToolTipText();
			break;
		case TYPE_HISTOGRAM:
			tip = hist.getToolTipText();
			break;
		case TYPE_TABLE:
			tip = table.getToolTipText();
			break;
		case TYPE_DIGIDOT:
			tip = digiDot.getToolTipText();
			break;
		}
		return tip;
	}

	/**
	* Returns information about the picked box plot.
	* @param v The picked objects.
	* @return The separator indices, or null if the first picked object is not a box plot.
	*/
	@Override
	public int [] getPickContents (Vector v, String[] labels, String[] values)
	{
		// For now return the value of the first object only.
		Object o = v.get(0);
		// Only the first picked object is read. Arrays are cleared, and one label and value pair
		// is filled, so the single separator is 1.
		if (!(o instanceof BoxElement)) return null;
		BoxElement box = (BoxElement)o;
		int i;
		for (i=0; i<labels.length; i++) labels[i] = null;
		for (i=0; i<values.length; i++) values[i] = null;
		i = 0;	
		labels[i] = box.tipSubgrpLabel;
		values[i++] = box.tipSubgrpValue;
		int [] separators = new int[1];
		separators[0] = i;
		switch (plotType)
		{
		case TYPE_BOX:
			break;
		case TYPE_HISTOGRAM:
			break;
		case TYPE_TABLE:
			break;
		case TYPE_DIGIDOT:
			break;
		}
		return separators;
	}
	
	/**
	* Gets the tip labels of the selected plot.
	*/
	public String[] getTipLabels ()
	{
		String[] tipLabels = null;
		switch (plotType)
		{
		case TYPE_BOX:
			tipLabels = box.getTipLabels();
			break;
		case TYPE_HISTOGRAM:
			tipLabels = hist.getTipLabels();
			break;
		case TYPE_TABLE:
			tipLabels = table.getTipLabels();
			break;
		case TYPE_DIGIDOT:
			tipLabels = digiDot.getTipLabels();
			break;
		}
		return tipLabels;
	}

	/**
	* Gets the tip values of the selected plot.
	*/
	public String[] getTipValues()
	{
		String[] tipValues = null;
		
		switch (plotType)
		{
		case TYPE_BOX:
			tipValues = box.getTipValues();
			break;
		case TYPE_HISTOGRAM:
			tipValues = hist.getTipValues();
			break;
		case TYPE_TABLE:
			tipValues = table.getTipValues();
			break;
		case TYPE_DIGIDOT:
			tipValues = digiDot.getTipValues();
			break;
		}
		return tipValues;
	}
	
	/**
	* Returns the low x extent for the group.
	* @param igrp
	* @return Always 0.
	*/

	@Override
	public double getMinX(int igrp, boolean screen)
	{
		return 0;
		
	}

	/**
	* Returns the high x extent for the group.
	* @param igrp
	* @return Always 0.
	*/

	@Override
	public double getMaxX(int igrp, boolean screen)
	{
		return 0;
		
	}
	
	/**
	* Returns the low y extent for the group.
	* @param igrp
	* @return Always 0.
	*/

	@Override
	public double getMinY(int igrp, boolean screen)
	{
		return 0;
		
	}

	/**
	* Returns the high y extent for the group.
	* @param igrp Index of the requested group.
	* @return Always 0.
	*/

	@Override
	public double getMaxY(int igrp, boolean screen)
	{
		return 0;
	}
	
	/**
	 * Get block data for the point represented at an index of x,y
	 * @param p
	 * @return Always null.
	 */
	@Override
	public BlockDataInfo getBlockData(Point p)
	{
		return null;
	}
	
	/**
	* Implements the Transform method to convert from data to screen coordinates. 
	* @param x x value.
	* @param y y value.
	* @param z z value.
	* @param out out[0] X pixel
	*        out[1] Y pixel
	*        out[2] Set to 0
	* @return out[] values, null if error.
	*/
	@Override
	public double[] project(double x, double y, double z, double[] out)
	{
        // The caller's array is reused only when one is given and noMinMax is false. Otherwise a
        // new three-element array is returned.
        out = out != null && !noMinMax ? out : new double[3];
        if (out == null) return null;
        // When xAxisMin is larger than xAxisMax, as in a left margin histogram or digidot, xScale
        // is negative and larger values move left of viewportX.
        out[0] =  xScale * (x - xAxisMin) + viewportX;
        // Flips y so larger data values sit higher on screen. For example, with viewportY 10,
        // viewportHeight 200, yAxisMin 0, yAxisMax 50 and yScale 4, y = 0 maps to pixel 210 and y
        // = 50 maps to pixel 10.
        out[1] = viewportHeight - yScale * (y - yAxisMin) + viewportY;
        out[2] = 0;
        return out;
	}
	
	/**
	 * Back project a point from the pixel coordinate system 
	 * to the data coordinates.
	 *
	 * @param pixelX The input x pixel coordinate
	 * @param pixelY The input y pixel coordinate
	 * @param out An array to receive the output data coordinates.
	 * @return The out array, or a new array if none was given
	 */
	@Override
	public double[] unProject(double pixelX, double pixelY, double pixelZ,
							  double[] out)
	{
        out = out != null && !noMinMax ? out : new double[3];
        if (out == null) return null;
        out[0] =
		  (pixelX - viewportX) / xScale + xAxisMin;
		out[1] =
		  (yAxisMin - yAxisMax) * (pixelY - viewportY) / viewportHeight + yAxisMax;
        out[2] = 0;
        return out;	
    }

	/**
	 * Notifies the transform that the axis is reversed. Ignored here.
	 * @param axis the axis
	 * @param flag true if the axis is reversed.
	 */
	public void setReverse(int axis, boolean flag){}
	
	/**
	 * Checks if the axis is reversed.
	 * @param axis the axis
	 * @return Always false.
	 */
	public boolean isReverse(int axis)
	{
		return false;
	}
	
	/**
	* Used by the parser to save this to XML.
	* @param context The XML factory.
	* @return The margin plot node and its descendents
	*/
	
	public Element saveAsXML (Hashtable context)
	{
		Element rc = ParserUtils.newElement (context, "MarginPlots");
		Element child = null;
		switch (plotType)
		{
		case TYPE_BOX:
			child = box.saveAsXML(context);
			break;
		case TYPE_HISTOGRAM:
			child = hist.saveAsXML(context);
			break;
		case TYPE_TABLE:
			child = table.saveAsXML(context);
			break;
		case TYPE_DIGIDOT:
			child = digiDot.saveAsXML(context);
			break;
		}
		// The MarginPlots wrapper is always returned. It has no child when plotType matches none
		// of the four types.
		if (child != null) rc.appendChild (child);
		return rc;
	}
	
	public BBox getBBox()
	{
		return bbox;
	}
	
	public Point getOrigin()
	{
		return origin;
	}
	
	public void setRBOpacity (float alpha)
	{
		rbOpacity = alpha;
	}
	
	public float getRBOpacity ()
	{
		return rbOpacity;
	}
	public void setPosition (int pos)
	{
		position = pos;
	}
	/**
	* Getter for position.
	*/
	
	public int getPosition ()
	{
		return position;
	}
	
    /**
     * A Marginplot element may actually be a composite of elements.
     */
    private class SubElement
    {
		/** <span class=ja>サブグループのインデックス値</span> */
		protected int igrp;
		/**
		 * Reference to the Transform interface. This is how a given sub knows
		 * how to convert data value to screen pixels.
		 */
		protected TransformInterface transform;
		/**
		 * Logical identfier for the process.
		 */
		protected String tipProcessLabel;
		/**
		 * Logical identfier for the group.
		 */
		protected String tipSubgrpLabel;
		/**
		 * Provides the label for an observation at the group.
		 */
		protected String tipSubgrpValue;
		/**
		 * The labels for all tips.
		 */
		protected String[] tipLabels;
		/**
		 * Provides a value for an observation at the group.
		 */
		protected String[] tipValues;
	
		/**
		 * Constructs an object of SubElement
		 * @param i Subgroup index
		 * @param aTransform TransformInterface specifying the data coordinates and screen coordinates.
		 */
		public SubElement(int i, TransformInterface aTransform)
		{
		    igrp = i;
		    transform = aTransform;
		}
		
			/**
			* Builds the sub element.
			* @param bldPtr The object used by the implementation to perform a Build.
			*/
	
			public boolean build (Object bldPtr)
			{
				return true;
			}
		    
		    /**
		       Builds the J2D support.
		       @param p The graphics object.
		       @return false if p is null.
		     */
			public boolean buildJ2D (Object p)
			{
				if (p == null) return false;
				return true;
			}
		    
		    /**
		       Draws the sub element.
		       @param g The graphics object.
		       @param callHighlightDraw Indicates whether this is highlight draw.
		     */
			public void draw (Graphics2D g, boolean callHighlightDraw)
			{
			}
	
		    public boolean isValid()
		    {
		    	return true;
		    }
		    
		   /** Returns the subgroup index. */
		    public int getObsIndex()
		    {
		    	return igrp;
		    }
		   
		    /**
		    * Formats the label for the requested identifer.
		    */
			public void formatPickContents ()
			{
				int n = 0;
				tipSubgrpLabel = null;
				tipSubgrpValue = null;
	
				// Resets the tips to empty arrays rather than null.
				tipLabels = new String[n];
				tipValues = new String[n];
			}
		
    }
	
}
