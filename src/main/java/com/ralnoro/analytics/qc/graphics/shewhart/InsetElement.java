/*
 * Lays out and paints a boxed table of label/value entries drawn over a Shewhart chart.
 * setContents (or applyXML) copies the entry arrays and flags from an InsetInfo and creates one
 * InsetTrack per entry. applyStyle chooses the fonts and colors. buildJ2D turns entries that carry
 * attribute runs into AttributedStrings, then runs the single-column or the multi-column layout.
 * Layout fills each track with coordinates relative to the box's upper-left corner and sets the
 * size of the shared bbox. drawWall paints the background and draw paints rows and frame, each
 * first resolving the box's screen position from positionIdx, so applyStyle must run before
 * buildJ2D and buildJ2D before either paint call.
 */
package com.ralnoro.analytics.qc.graphics.shewhart;

import com.ralnoro.analytics.qc.graphics.ShewhartComponent;
import com.ralnoro.analytics.qc.graphics.info.InsetInfo;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.xml.parsers.ParserUtils;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.FillStyleElement;
import com.ralnoro.graphics.styles.LineStyleElement;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.TextStyleElement;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import org.w3c.dom.Element;

/** <pre>
 * InsetElement -- define a component associated with inset
 *
 * Features
 *   -- draw inset table with line border at various positions
 *   -- supply label components for inset entries
 *   -- maintain table contents 
 *   -- maintain inset entry header 
 *   -- maintain bounding box for inset
 *</pre>
 */
 
 
public class InsetElement {
	/** Single column layout.  legend/value entries only */
  public static final int SINGLECOLUMN_TYPE = 0; 

	/** Multi-column layout.  Grid of legend/value entries. */
  public static final int MULTICOLUMN_TYPE = 1; 


/**
 * Index given to the two-argument constructor; getObsIndex returns it.
 */
protected int iInset;

protected ShewhartComponent shewhart = null;
/**
 * Supplies the default axis offsets that shrink the y axis screen area to the plot region in
 * drawWall and draw.
 */
protected ShewhartChart chart = null;
/**
 * Maps data coordinates to screen pixels (project) and back (unProject); setOrigin(int,int), both
 * layouts and data-position placement depend on it being set.
 */
protected TransformInterface transform = null;
protected ResourceBundle qcrb = null;
/**
 * The x axis supplies tick extremes for non-fixed placement; the y axis supplies the screen
 * rectangle that bounds and clips the box.
 */
protected Axes xAxis = null;
protected Axes yAxis = null;

/**
 * When false, drawWall and draw return at once; toggled through setDisplay.
 */
protected boolean display = true;
/** line border to enclose the table */
public boolean frame = true;
/** background fill */
public boolean fill = true;
/** position is fixed relative to the chart area instead of the axis tick values */
public boolean fixed = true;
/** inset box can clip the chart area */
public boolean clipChartArea;
/** opacity in range of [0,1.0 where 1.0 is 100% */
public float opacity = 0.95f;
/** opacity in range of [0,1.0 where 1.0 is 100% */
public float headerOpacity = 0.35f;
    

public String header;    
/** instead of origin (x,y) point, reserve bounding-box origin for 
  * margin displays. origin here is an intermediate with x, y coordinates 
  */
public Point origin;   
/** layout required width */
public int compWidth;
/** layout required height */
public int compHeight;
/** position legal values 1|2|3|4|5|6|7|8 */
public String position = "NW";
/**
 * Placement code read by drawWall and draw: 1 NW, 2 N, 3 NE, 4 W, 5 E, 6 SW, 7 S, 8 SE, 9 to 12
 * margins, 13 data position, 14 percent position. Numeric strings given to setOrigin(Object) do
 * not map to the same number, e.g. "1" becomes 2.
 */
public int positionIdx = 1;
/** tracks */
public InsetTrack[] tracks;
/**
 * Names the box point anchored at the computed location for positions 13 and 14 (TL, TR, BL, BR,
 * TC, LC, RC, BC, XX); see applyRefPoint. It must not be null when those positions are drawn.
 */
public String refPoint;

// column contents
public char alignLabel;
/**
 * Alignment codes 'L', 'C' or 'R'; any other char leaves the track x offsets as they are.
 */
public char alignValue;
/**
 * In the multi-column layout, spreads the spare inset width between and around the columns.
 */
public boolean padOuter = false;
public boolean padInner;
/**
 * When true, a column's width is its widest whole entry rather than its widest label plus its
 * widest value, which gives a narrower table.
 */
public boolean compress = false;
public boolean smallFont = false;

// column layout
public int rows;
/**
 * Column count for the multi-column layout when the entries do not fit on one row; -1 asks
 * layoutHorizontal to search for the largest count that fits.
 */
public int cols;
/**
 * MULTICOLUMN_TYPE selects layoutHorizontal, any other value layoutVertical; the value also picks
 * the horizontal frame offset.
 */
public int layoutType;
public int frameType;

// column frame and contents
public String[] labels;
/**
 * One Vector of UniCodeElement runs per label; a null entry leaves labelAS[i] null, and that label
 * is then measured and drawn as a plain string.
 */
public Vector[] labelAttributes;
/**
 * Styled labels built by buildJ2D, indexed like labels.
 */
public AttributedString[] labelAS;
protected int glyphOffset = 0;
/**
 * Optional companion strings drawn a little above the label so that glyphs show over placeholder
 * characters hidden in the label.
 */
public String[] glyphLabels;
public Vector[] glyphLabelAttributes;
protected AttributedString[] glyphLabelAS;
public String[] values;
public Vector[] valueAttributes;
public AttributedString[] valueAS;
public String[] glyphValues;
public Vector[] glyphValueAttributes;
protected AttributedString[] glyphValueAS;

/** number of entries in the table, set by the longer of the label and value arrays */
public int nEntry;

/**
 * Holds the box origin and size: layout sets the size (and the origin for a user position), and
 * drawWall and draw store the final screen origin here.
 */
protected BBox bbox = new BBox();
/** position was set by the user */
public boolean userPosition;
/** data position in the source plot for the location*/
public double[] dataPos = new double[2];
/** user position (data unit) for the location*/
public double[] userPos = new double[2];
/** percentage point for the location [0,1]*/
public double[] userPct = new double[2];

// internal
protected Font uniCodeFont;
/**
 * Fonts picked by applyStyle for attribute runs: runs whose value is "QCFONT" use qcFontSans, all
 * other font runs use uniCodeFont.
 */
protected Font qcFontSans, qcFontSerif;

/** Font for title entries */
protected Font titleFont;

/**
 * Font for non-title entries, also used to measure the "Ag" reference line.
 */
protected Font labelFont;
protected Color labelColor = null;
protected Color backgroundColor = null;
protected Color borderColor = null;
/**
 * Fill color for rows whose track has fill set, painted at headerOpacity.
 */
protected Color headerColor = null;

/**
 * Stroke for the outer frame, taken from the BorderLines style.
 */
protected BasicStroke borderStroke;

protected String tipProcessLabel;
protected String tipSubgrpLabel;
protected String tipSubgrpValue;
/**
 * Tooltip arrays; formatPickContents resets them to empty arrays.
 */
protected String[] tipLabels;
protected String[] tipValues;

/**
 * Update flags that are only stored and returned by the accessors in this class.
 */
protected boolean updateData;
protected boolean updateLayout;
protected boolean updateStyle;
protected boolean updateGraph;

// private
private	boolean	printSpaceWarning = true;


///////////////////////////////////////////////////////////////////////
// Constructor
///////////////////////////////////////////////////////////////////////
public InsetElement() {
	// The origin point must exist before layoutVertical copies the box corner into it.
	this.origin = new Point();
} /* ctor */ 

/**
 * Creates an inset with its index and coordinate transform; contents, style and layout still have
 * to be applied.
 */
public InsetElement(int i, TransformInterface transform) {
	this();
  iInset = i;
	this.transform = transform;
} /* ctor */ 

public InsetElement(TransformInterface transform) {
	// Delegates to the two-argument constructor, passing MULTICOLUMN_TYPE as the inset index.
	this( MULTICOLUMN_TYPE, transform);
} /** ctor */ 

///////////////////////////////////////////////////////////////////////
// Dispose
///////////////////////////////////////////////////////////////////////
public void dispose() {
} /* dispose */


///////////////////////////////////////////////////////////////////
// Transformation setter
///////////////////////////////////////////////////////////////////
public boolean setTransformObject(Object transIn)
{
  if (transIn != null) {
    if (!(transIn instanceof TransformInterface)) {
    }
  }
  // A null argument clears the transform; a non-null object that is not a TransformInterface fails
  // this cast with ClassCastException. The method otherwise returns true.
  this.transform = (TransformInterface)transIn;
  return true;
}

///////////////////////////////////////////////////////////////////////
// property setters
///////////////////////////////////////////////////////////////////////
public boolean isUpdateDataRequired() { return updateData; }
public boolean isUpdateLayoutRequired() { return updateLayout; }
public boolean isUpdateStyleRequired() { return updateStyle; }
public boolean isUpdateGraphRequired() { return updateGraph; }

public void setUpdateDataRequired( boolean update) { this.updateData = update; }
public void setUpdateLayoutRequired( boolean update) { this.updateLayout = update; }
public void setUpdateStyleRequired( boolean update) {  this.updateStyle = update; }
public void setUpdateGraphRequired( boolean update) { this.updateGraph = update; }

///////////////////////////////////////////////////////////////////////
// XML contents
///////////////////////////////////////////////////////////////////////
public boolean applyXML(Object proc, Hashtable context) {
  // The context table is ignored; proc must be an InsetInfo or the cast throws.
  setContents((InsetInfo)proc);
  return true;
}

///////////////////////////////////////////////////////////////////
// Table contents
///////////////////////////////////////////////////////////////////
public void setContents(InsetInfo spec) {
  // The arrays are shared with the spec object, not copied, so later edits to the spec show here.
  // Each attribute array must be non-null, since its length sizes the matching AttributedString
  // array.
  this.labels = spec.labels;
  this.labelAttributes = spec.labelAttributes;
  this.labelAS = new AttributedString[spec.labelAttributes.length];

  this.values = spec.values;
  this.valueAttributes = spec.valueAttributes;
  this.valueAS = new AttributedString[spec.valueAttributes.length];
  
  this.glyphLabels = spec.glyphLabels;
  this.glyphLabelAttributes = spec.glyphLabelAttributes;
  this.glyphLabelAS = new AttributedString[spec.glyphLabelAttributes.length];

  this.glyphValues = spec.glyphValues;
  this.glyphValueAttributes = spec.glyphValueAttributes;
  this.glyphValueAS = new AttributedString[spec.glyphValueAttributes.length];

  // The entry count is the longer of the two arrays, e.g. 3 labels and 4 values give 4 entries;
  // spec.title, fill and separator must hold at least that many elements.
  this.nEntry = Math.max( labels.length, values.length);
  this.tracks = new InsetTrack[this.nEntry];

  for (int i = 0; i< nEntry ; i++) {
    tracks[i] = new InsetTrack();
    tracks[i].title = spec.title[i];
    tracks[i].fill = spec.fill[i];
    tracks[i].separator = spec.separator[i];
  } /** for each inset label and value pair */

  this.frame = spec.frame;
  this.header = spec.header;
  // The position must be set before the x,y pair, because setOrigin(double,double) switches on the
  // positionIdx chosen here to decide whether x,y are data units, percentages or the data anchor.
  this.setOrigin(spec.position);
  this.setOrigin(spec.x, spec.y);
  this.refPoint = spec.refPoint;

  this.alignLabel = spec.alignLabel;
  this.alignValue = spec.alignValue;
  this.padOuter = spec.padding;
  // Always true here, whatever the spec holds.
  this.padInner = true;
  this.compress = spec.compress;
  
  this.frameType = spec.frameType;
    
  this.rows = spec.rows;
  this.cols = spec.cols;
  this.layoutType = spec.layoutType;
  this.smallFont = spec.smallFont;
  // Narrowed to float for AlphaComposite, which expects a value in [0,1].
  this.opacity = (float)spec.opacity;
  this.headerOpacity = (float)spec.headerOpacity;
} /* setContents */

///////////////////////////////////////////////////////////////////////
//  build synchronize with setting
///////////////////////////////////////////////////////////////////////
public boolean build(Object bldPtr) {
  return true;
} /* build */


///////////////////////////////////////////////////////////////////////
//  build synchronize with setting
//  
//  NOTES
//   measure the total width of all entries
//   check whether layout is possible horizontally
//   if not, use minimum number of columns
// 	 layout the entry on the grid to positions on the inset table
//   total height must refer to BBox to compute the offset to the plot
///////////////////////////////////////////////////////////////////////
public boolean buildJ2D(Object p) {
  // Needs a Graphics2D because TextLayout measurement depends on its FontRenderContext; returns
  // false without one and leaves the layout untouched.
  if (p == null) {
    return false;
  }
  Graphics2D g = (Graphics2D)p;
	// A fully transparent color, used to hide characters while keeping their advance width.
	Color transparentColor = new Color( 0f, 0f, 0f, 0f); 
  Vector w = null;
	// construct UniCodeElement and AttributedString from the label and value 
  for (int i = 0 ; i < nEntry ; i++) {
    // Entries without an attribute vector keep a null styled string, which both layouts and
    // drawVertical treat as a plain label.
    w = this.labelAttributes[i];
    if (w == null) {
    } else {

      // The whole string first gets the title or label font and the label color; each run below
      // then overrides its own character range, with the end index exclusive as in
      // AttributedString.
      AttributedString as = new AttributedString( labels[i]);
      as.addAttribute(TextAttribute.FONT, (tracks[i].title ? titleFont : labelFont));
      as.addAttribute(TextAttribute.FOREGROUND, labelColor);
      
      UniCodeElement ue = null;
      int nAttr = w.size();
      for ( int j = 0; j < nAttr ; j++) {
        ue = (UniCodeElement) w.get(j);
        if (ue.attr == TextAttribute.FONT) {
          as.addAttribute( ue.attr, uniCodeFont, ue.index[0], ue.index[1]);    

          if (ue.value.equalsIgnoreCase("QCFONT")) {
            as.addAttribute( ue.attr, qcFontSans, ue.index[0], ue.index[1]);
          }
          else {
            as.addAttribute( ue.attr, uniCodeFont, ue.index[0], ue.index[1]);
          }
            
        }
        else if (ue.attr == TextAttribute.CHAR_REPLACEMENT) {
          // Make the replacement character invisible
          as.addAttribute( TextAttribute.FOREGROUND, transparentColor
            , ue.index[0], ue.index[1]);    
        }
          
      }
      this.labelAS[i] = as;  
    } /* Integer[] length elements */

    // Process a companion label
    String glyphLabel = (glyphLabels == null? null : glyphLabels[i]);
    if ( glyphLabel  != null) {
        
      // The companion string is the inverse of the label: every character starts invisible and
      // only the CHAR_REPLACEMENT ranges get the label color, so only the replacement glyphs show
      // once it is drawn over the label.
      AttributedString as = new AttributedString( glyphLabel);
      
      this.glyphLabelAS[i] = as;
      this.glyphLabelAS[i].addAttribute(TextAttribute.FONT, labelFont);
        
        // Make the characters invisible
      this.glyphLabelAS[i].addAttribute( TextAttribute.FOREGROUND, transparentColor);      

      Vector glyphLabelAttribute = (this.glyphLabelAttributes == null? null
        : this.glyphLabelAttributes[i]);
        
      if ( glyphLabelAttribute != null) {
        int nAttr = glyphLabelAttribute.size();
        for ( int j = 0; j < nAttr ; j++) {
          UniCodeElement ue = (UniCodeElement) glyphLabelAttribute.get(j);
          if (ue.attr == TextAttribute.FONT) {
            if (ue.value.equalsIgnoreCase("QCFONT")) {
              as.addAttribute( ue.attr, qcFontSans, ue.index[0], ue.index[1]);
            }
            else {
              as.addAttribute( ue.attr, uniCodeFont, ue.index[0], ue.index[1]);
            }
            
          }
          else if (ue.attr == TextAttribute.CHAR_REPLACEMENT) {
            // Show the replacement glyph in the label color
            as.addAttribute( TextAttribute.FOREGROUND, labelColor
              , ue.index[0], ue.index[1]);    
          }
          
        }
      } /* length elements */
        
    } /* glyphLabels array length OK */


  	// Values go through the same steps as labels, using valueAttributes, valueAS and the value
  	// companions.
  	w = this.valueAttributes[i];
    if (w == null) {
    } else {

      AttributedString as = new AttributedString( values[i]);
      as.addAttribute(TextAttribute.FONT, (tracks[i].title ? titleFont : labelFont));
      as.addAttribute(TextAttribute.FOREGROUND, labelColor);
      
      UniCodeElement ue = null;
      int nAttr = w.size();
      for ( int j = 0; j < nAttr ; j++) {
        ue = (UniCodeElement) w.get(j);
        if (ue.attr == TextAttribute.FONT) {
          if (ue.value.equalsIgnoreCase("QCFONT")) {
            as.addAttribute( ue.attr, qcFontSans, ue.index[0], ue.index[1]);
          }
          else {
            as.addAttribute( ue.attr, uniCodeFont, ue.index[0], ue.index[1]);
          }
            
        }
        else if (ue.attr == TextAttribute.CHAR_REPLACEMENT) {
          // Make the replacement character invisible
          as.addAttribute( TextAttribute.FOREGROUND, transparentColor
            , ue.index[0], ue.index[1]);    
        }
          
      }
      this.valueAS[i] = as;  
    } /* Integer[] length elements */

      // Process a companion value
    String glyphValue = (glyphValues == null? null : glyphValues[i]);
    if (glyphValue  != null) {
      AttributedString as = new AttributedString( glyphValue);
      
      this.glyphValueAS[i] = as;
      this.glyphValueAS[i].addAttribute(TextAttribute.FONT, labelFont);
        
        // Make the characters invisible
      this.glyphValueAS[i].addAttribute( TextAttribute.FOREGROUND, transparentColor);      

      Vector glyphValueAttribute = (this.glyphValueAttributes == null? null
        : this.glyphValueAttributes[i]);
        
      if ( glyphValueAttribute != null) {
        int nAttr = glyphValueAttribute.size();
        for ( int j = 0; j < nAttr ; j++) {
          UniCodeElement ue = (UniCodeElement) glyphValueAttribute.get(j);
          if (ue.attr == TextAttribute.FONT) {
            if (ue.value.equalsIgnoreCase("QCFONT")) {
              as.addAttribute( ue.attr, qcFontSans, ue.index[0], ue.index[1]);
            }
            else {
              as.addAttribute( ue.attr, uniCodeFont, ue.index[0], ue.index[1]);
            }
            
          }
          else if (ue.attr == TextAttribute.CHAR_REPLACEMENT) {
            // In this case it is the color  for the value
            as.addAttribute( TextAttribute.FOREGROUND, labelColor
              , ue.index[0], ue.index[1]);    
          }
          
        }
      } /* length elements */
        
    } /* glyphValues array length OK */
    
  } /* for each inset label */

  // The layout methods return a status that is ignored here; buildJ2D reports true once a
  // Graphics2D was supplied.
  if ( layoutType == MULTICOLUMN_TYPE) {
    this.layoutHorizontal( p);
  }
  else {
    this.layoutVertical( p);
  }
    
  return true;
} /* buildJ2D */

/**
 * Lays the entries out as one row each, with a label column on the left and a value column
 * right-aligned to the content edge. A first pass measures widths and sets the track y
 * coordinates; a second and third pass set the label and value x offsets. Finally it sizes bbox
 * and places it at the projected data anchor or at 0,0.
 */
private boolean layoutVertical(Object p) {
  if (p == null) {
    return false;
  }

  Graphics2D g = (Graphics2D)p;
  g.setFont(labelFont);
  FontRenderContext fr = g.getFontRenderContext();
  TextLayout tl = null;
  Rectangle2D r = null;
  
  // tl starts as the "Ag" layout so that agAscent and agDescent below read the reference line
  // metrics.
  tl = new TextLayout("Ag", labelFont, fr);

  // The horizontal frame offset depends on the layout type, while the vertical offset always uses
  // the single-column value.
  int frameOffsetX = ShewhartMargins.getInsetFrameOffset( layoutType);
  int frameOffsetY = ShewhartMargins.getInsetFrameOffset( SINGLECOLUMN_TYPE);
  double x0 = frameOffsetX;
  double y0 = frameOffsetY;
  // Running maxima: index 0 is the widest label, 1 the widest value, 2 the widest label-plus-value
  // row.
  double[] maxWidth = {0.0d,0.0d,0.0d}; // 0: label, 1: value, 2: sum
  double maxHeight = 0.0d;
	// Index 0 holds the label's metrics and index 1 the value's; the row baseline uses the larger
	// ascent and the row bottom the larger descent.
	double ascent[] = new double[2];
	double descent[] = new double[2];

  TextLayout ag = new TextLayout("Ag", labelFont, fr);
  r = ag.getBounds();
  
  // Metrics of the "Ag" line serve as the fallback line height for rows with no text and as the
  // gap between rows.
  double agHeight = r.getHeight();
  double agAscent = tl.getAscent();
  double agDescent = tl.getDescent();
  
  
  double titleWidth = 0.0;
  int nMiss;
  for (int i = 0 ; i< nEntry ; i++) {
    nMiss = 0;
    if (labelAS[i] == null) {
      tl = (labels[i]== null || labels[i].length()==0 
        ? null
        : new TextLayout(labels[i], (tracks[i].title? titleFont : labelFont)
          , fr)
        );
    }
    else {
      tl = UniCodeUtilities.getStringLayout( fr, labelAS[i]);
    }
    
    // A title row measures only its label, and only to widen the box through titleWidth; it does
    // not affect the label or value column widths.
    if ( tracks[i].title) {
      r = (tl == null ? new Rectangle2D.Double() : tl.getBounds());
      titleWidth = Math.max(r.getWidth(), titleWidth);
      ascent[0] = (tl == null ? agAscent : tl.getAscent());
      descent[0] = (tl == null ? agDescent : tl.getDescent());
    }
    else {
      // A row's combined width adds the inner offset only when both parts exist, e.g. label 40,
      // value 30 and inner offset 6 give 76, while a value alone gives 30.
      double combinedWidth = 0;	      
      if (tl == null) {		
        nMiss++;
        ascent[0] = 0;
        descent[0] = 0;
      }
      else {
        r = tl.getBounds();
        maxWidth[0] = Math.max(maxWidth[0], r.getWidth());
        maxHeight = r.getHeight();
        ascent[0] = tl.getAscent();
        descent[0] = tl.getDescent();
        combinedWidth += r.getWidth();
      }
      

      if (valueAS[i] == null) {      
        tl = (values[i]== null || values[i].length()==0 
          ? null
          : new TextLayout(values[i], (tracks[i].title? titleFont : labelFont)
            , fr)
          );
      }
      else {
        tl = UniCodeUtilities.getStringLayout( fr, valueAS[i]);
      }
      
      if (tl == null) {		
        nMiss++;
        ascent[1] = 0;
        descent[1] = 0;
      }
      else {
        r = tl.getBounds();
        maxWidth[1] = Math.max(maxWidth[1], r.getWidth());
        maxHeight = Math.max(maxHeight, r.getHeight());        
        ascent[1] = tl.getAscent();
        descent[1] = tl.getDescent();
        combinedWidth += (combinedWidth > 0.0d
          ? r.getWidth() + ShewhartMargins.getInsetOffsetInner() 
          : r.getWidth());
      }
      maxWidth[2] = Math.max(combinedWidth, maxWidth[2]);

      // With both label and value empty, the label slot takes the "Ag" metrics so the row still
      // has one line of height.
      if ( nMiss == 2) {
  			// all missing to substitute with a small height
        maxHeight = Math.max(maxHeight, agHeight);
        ascent[0] = agAscent;
        descent[0] = agDescent;
      }
    }

    
		// y coordinate range is set
    tracks[i].uly = (i==0? 0 : (int)y0);
    y0 += Math.max(ascent[0], ascent[1]);
    tracks[i].y = (int)y0;
    y0 += Math.max(descent[0], descent[1]);
    tracks[i].lry = (int)y0;		
		tracks[i].yGap = (int) agDescent;

		// box frame height adjusted with the offset
    tracks[i].height = (int)(y0-tracks[i].uly+1.0d);    
    // A separator row gets half an ascent of extra space and a taller frame height, so the line
    // that drawVertical draws at the row bottom falls inside that gap.
    if (tracks[i].separator) {
      y0 += agAscent/2;
      tracks[i].height += agDescent;
    }
		// Every row is followed by a gap of one "Ag" descent.
		y0 += tracks[i].yGap;
  } /* loop for track heights */
   
	// After the bottom frame offset, y0 is the full box height.
	y0 += frameOffsetY;

  // how border box contains the table and its header text
  double maxLabelValueWidth = (compress
    ? maxWidth[2] 
    : maxWidth[0] + ShewhartMargins.getInsetOffsetInner() + maxWidth[1]);
	// The box is the wider of the content and the widest title, plus a frame offset on each side.
	int width = (int)(frameOffsetX + Math.max(maxLabelValueWidth, titleWidth) + frameOffsetX);
	// x1 is the right content edge that values are aligned against.
	int x1 = width - frameOffsetX;

	// assign the label on the appropriate location
  for (int i = 0 ; i< nEntry ; i++) {
    if (labelAS[i] == null) {
    	tl = (labels[i]== null || labels[i].length()==0 
        ? null 
        : new TextLayout(labels[i], (tracks[i].title? titleFont : labelFont), fr)
        );
    }
    else {
      tl = UniCodeUtilities.getStringLayout( fr, labelAS[i]);
    }
    
    if ( tl != null) {
      r = tl.getBounds();
      double d;
      // 'L' puts the label at the left frame offset, 'C' centers it in the label column with
      // rounding, and 'R' puts its right end at the column's right end.
      switch( alignLabel) {
        case 'L' : 
          tracks[i].x[0] = (int)( x0);
          break;
        case 'C' : 
          d = (maxWidth[0] - r.getWidth()) / 2;
          tracks[i].x[0] = (int)(x0 + d + 0.5d);
          break;
        case 'R' : 
          tracks[i].x[0] = (int)(x0 + maxWidth[0] - r.getWidth());
          break;
        default :
          ;
      } /* switch */
    }
  } /* for each inset label */
  for (int i = 0 ; i< nEntry ; i++) {
    if (valueAS[i] == null) {
    	tl = (values[i]== null || values[i].length()==0 
        ? null
        : new TextLayout(
          values[i], (tracks[i].title? titleFont : labelFont), fr));    
    }
    else {
      tl = UniCodeUtilities.getStringLayout( fr, valueAS[i]);
    }
    
    if ( tl != null) {
      r = tl.getBounds();
      double d;
      // Value offsets are measured from x1: with x1 90, value column 30 and value width 20, 'L'
      // gives 60, 'C' gives 65 (60 plus 5 plus 0.5, truncated) and 'R' gives 70.
      switch( alignValue) {
        case 'L' : 
          tracks[i].x[1] = (int)(x1 - maxWidth[1]);
          break;
        case 'C' : 
          d = (maxWidth[1] - r.getWidth()) / 2;
          tracks[i].x[1] = (int)(x1 - maxWidth[1] + d + 0.5d);
          break;
        case 'R' : 
          tracks[i].x[1] = (int)(x1 - r.getWidth());
          break;
        default :
          ;
      } /* switch */
    }
  } /* for each inset value */

  //
  // Line and fill coordinates are computed and stored at the track level
  // 
  
  if ( userPosition) {
    double temp[] = new double[3];
    transform.project( dataPos[0], dataPos[1], 0d, temp);
    bbox.setX((int)temp[0]);
    bbox.setY((int)temp[1]);
  }
  else {
    bbox.setX(0);
    bbox.setY(0);
  }
  bbox.setWidth( width);
  bbox.setHeight( (int)y0);
  // Mirrors the box corner into origin, which draw reads for margin positions when the box is not
  // fixed.
  origin.x = bbox.ul.x;
  origin.y = bbox.ul.y;

  
  return false;       

} /* layoutVertical */

/**
 * Lays the entries out as a grid inside compWidth, the available width, and returns false at once
 * when compWidth is 0. It measures every entry; if all non-title entries fit on one row it uses
 * one column per entry, otherwise it picks a column count and sizes each column. Rows are then
 * filled in order, with each title on a row of its own, and bbox gets the full compWidth.
 */
private boolean layoutHorizontal(Object p) {
  if (p == null
    || compWidth == 0) {
    return false;
  }

  Graphics2D g = (Graphics2D)p;
  g.setFont(labelFont);
  FontRenderContext fr = g.getFontRenderContext();
  TextLayout tl = null;
  Rectangle2D r = null;
  TextLayout ag = new TextLayout("Ag", labelFont, fr);
  r = ag.getBounds();
  double agHeight = r.getHeight();
  double agAscent = ag.getAscent();
  double agDescent = ag.getDescent();

  double titleWidth = 0;
  int nTitles = 0;
	
	
	int start = 0;
  int width = start;

  int frameOffsetX = ShewhartMargins.getInsetFrameOffset( layoutType);
  int frameOffsetY = ShewhartMargins.getInsetFrameOffset( SINGLECOLUMN_TYPE);
  width += frameOffsetX;

  // measure length horizontally and check the box width
  int nMiss;
  // Per-entry widths are kept on the track so willItFit and the column sizing below can reuse them
  // without measuring again.
  for (int i = 0 ; i< nEntry ; i++) {
    nMiss = 0;
    if (labelAS[i] == null) {
      tl = (labels[i]== null || labels[i].length()==0 
        ? null
        : new TextLayout( labels[i], (tracks[i].title? this.titleFont : this.labelFont)
         , fr)
       );
    }
    else {
      tl = UniCodeUtilities.getStringLayout( fr, labelAS[i]);
    }      
    if (tl == null) {
      nMiss++;
      tracks[i].labelWidth = 0;
    }
    else {
      r = tl.getBounds();
      int w = (int)(r.getWidth());
      tracks[i].labelWidth = w;
    }

    if (valueAS[i] == null) {
      tl = (values[i]== null || values[i].length()==0 
        ? null
        : new TextLayout( values[i], (tracks[i].title? this.titleFont : this.labelFont)
         , fr)
       );
    }
    else {
      tl = UniCodeUtilities.getStringLayout( fr, valueAS[i]);
    }      
    if (tl == null) {
      nMiss++;
      tracks[i].valueWidth = 0;
    }
    else {
      r = tl.getBounds();
      int w = (int)(r.getWidth());
      tracks[i].valueWidth = w;
    }

    // determine width of the entry
    if ( nMiss == 2) {
      tracks[i].width = 0;
    }
    else if (tracks[i].title) {
      tracks[i].width = tracks[i].labelWidth + ShewhartMargins.getInsetOffsetInner() + tracks[i].valueWidth;
      titleWidth = Math.max( tracks[i].width, titleWidth);
      nTitles++;
      continue;
    }
    else {
      tracks[i].width = tracks[i].labelWidth + ShewhartMargins.getInsetOffsetInner() + tracks[i].valueWidth;
    }
    
    int w = tracks[i].width;
    // Each counted entry adds the between-columns gap, and the one extra gap is removed after the
    // loop. Example: widths 40 and 50, gap 10 and frame offset 4 give 4+10+40+10+50-10+4 = 98.
    width += ShewhartMargins.getInsetOffsetBetween() + w;      
  } /* loop for track widths */
  width -= ShewhartMargins.getInsetOffsetBetween(); //remove the last adjustment
	width += frameOffsetX;

  // One pixel is kept back for the border line.
  int insetWidth = compWidth - 1; // account for the border line width
  int[] entryWidth = new int[nEntry];
  
	// compute the number of columns and rows
  int nCols;
  int nRows;
  // Everything fits on one row: one column per non-title entry, plus one row per title, with
  // column widths taken from the non-title entries in order.
  if (width <= insetWidth) {
    nCols = (nEntry - nTitles);
    nRows = 1 + nTitles;
    for (int i = 0, j = 0; i < nEntry ; i++) {
      if (tracks[i].title) {
        continue;
      }
      entryWidth[j] = tracks[i].width;
      j++;
    }    
  }
  else {
    int k;
    // With cols -1 the count starts at nEntry and drops until willItFit accepts it, stopping at 1
    // even if that does not fit; otherwise the configured count is used unchanged.
    if ( this.cols == -1) {
      nCols = nEntry;
      while  ((nCols > 1) && !willItFit(nCols, insetWidth)) {
        nCols--;
      }
    }
    else {
      nCols = this.cols;
    }
  
    // Rows are the non-title entries divided by the column count, rounded up, plus one per title.
    // Example: 7 entries with 2 titles in 2 columns give 5/2 = 2, remainder 1, so 3 + 2 = 5 rows.
    if (nTitles > 0) {
      k = (nEntry - nTitles)%nCols;
      nRows = (nEntry - nTitles)/nCols 
        + (k == 0? 0 : 1)
        + nTitles;      
    }
    else {
      k = nEntry%nCols;
      nRows = nEntry/nCols
        + (k == 0? 0 : 1);        
    }
    // even number of cols
    boolean balanceEntries = false;

    boolean done = false;
    int i, j;

    // Each pass recomputes the column widths, the row count and the total width for the current
    // column count.
    while (!done) {
      done = true;
      for (i = 0; i < nCols ; i++) {
        entryWidth[i] = 0;
      }
      // Non-title entries are dealt to columns round-robin by their index among non-titles.
      // Example: A (label 30, value 20) and B (label 10, value 40) in one column with inner 6 give
      // 56 with compress but 30+6+40 = 76 without.
      if ( compress) {
		    // only the total entry width measurement matters
        for (i = 0, j = 0; i < nEntry ; i++) {
          if (tracks[i].title) {
            continue;
          }
          k = j%nCols;
          entryWidth[k] = Math.max( entryWidth[k]
          , tracks[i].width);
          j++;
        }    
      }
      else {
        int[] maxLabelWidth = new int[nCols];
        int[] maxValueWidth = new int[nCols];
		    // measure label and value width separately 
        for (i = 0, j = 0; i < nEntry ; i++) {
          if (tracks[i].title) {
            continue;
          }
          k = j%nCols;
          maxLabelWidth[k] = Math.max( maxLabelWidth[k]
          , tracks[i].labelWidth);
          maxValueWidth[k] = Math.max( maxValueWidth[k]
          , tracks[i].valueWidth);
          j++;
        }    
    
        for (i = 0; i < nCols ; i++) {
          entryWidth[i] = maxLabelWidth[i] + ShewhartMargins.getInsetOffsetInner()
            + maxValueWidth[i];
        }
      }   
     
      if (nTitles > 0) {
        k = (nEntry - nTitles)%nCols;
        nRows = (nEntry - nTitles)/nCols 
          + (k == 0? 0 : 1)
          + nTitles;      
      }
      else {
        k = nEntry%nCols;
        nRows = nEntry/nCols
          + (k == 0? 0 : 1);        
      }
      
      if ( balanceEntries) {
        int nEven = nRows*nCols - nEntry;
        nEven = nEven / nRows;
        if ( nEven > 0) {
          nCols -= nEven;
          done = false;
        }
      }
      
      // compute the width again
      width = start;
      width += frameOffsetX;        
      width += entryWidth[0];
      for (i = 1; i < nCols ; i++) {
        width += ShewhartMargins.getInsetOffsetBetween() + entryWidth[i];
      }
      width += frameOffsetX;          
    } /* while not try all sizes and not done */
	} /* too wide to fit */

  double y0 = frameOffsetY;
  int adjust, newWidth;
  // A single column must also fit the widest title plus frame offsets, and has no gaps to spread
  // space into.
  if (nCols == 1){ 
    titleWidth += 2*frameOffsetX;
    adjust = 0;
    newWidth = Math.max((int)titleWidth, width);
  }
  else {
    // there is some space, compute space between columns
    int diff = (this.padOuter? insetWidth - width : 0);
    adjust = (this.padOuter? diff / (nCols - 1) : 0);
    newWidth = width + adjust*(nCols - 1);
  }
  
  // 
  // Layout contents  
  //
  
  int adjusti = 0;
  
  int adjustl = 0;
  int adjustr = 0;
  
  // Centering shift used when the grid has a single column.
  int adjustl2 = (insetWidth - width)/2;
  
  // 
  // assign to the size 
  //
  if (this.padOuter) {
    // What the even split leaves over is divided between the left and right edges, e.g. 199 minus
    // 198 gives 0 on the left and 1 on the right.
    int diff = insetWidth - newWidth;
    adjustl = diff / 2;
    adjustr = diff - adjustl;
    
  } /* some 'elastic' space set for the widths */


  int i= 0;

	
  // iRow counts rows while i walks the entries; the loop ends once every entry has been placed.
  for (int iRow = 0; i < nEntry ; iRow++) {

    double toplineY = (iRow == 0? 0 : (int)y0);
    double baselineY = y0+agAscent;

    // A title entry takes a whole row on its own. Otherwise up to nCols consecutive entries fill
    // the row, stopping at nEntry or at the next title.
    if (  tracks[i].title) {
	    // A title starts at the left frame offset plus the left padding; its value is placed only
	    // for 'R', right-aligned to the end of the first column.
	    double x0 = frameOffsetX + adjustl;
      // move it to the left margin and spill over
      tracks[i].uly = (int)toplineY;
      tracks[i].y = (int)(baselineY);
      tracks[i].lry = (int)(baselineY + agDescent);
			tracks[i].yGap = (int)(agDescent);
      // Title height runs from the top of the row to the baseline, plus the gap and one pixel.
      tracks[i].height = (int)(baselineY - toplineY + tracks[i].yGap + 1.0d);
      
      tracks[i].x[0] = (int)(x0);
      
      double x1 = x0 + entryWidth[0] + adjusti;
      switch ( alignValue) {
        case 'R' : 
          tracks[i].x[1] = (int)(x1 - tracks[i].valueWidth);
          break;
        case 'L' : 
        case 'C' :
        default :
          ;
      } /* switch */

      if (tracks[i].separator) {
        y0 += agAscent/2;
        tracks[i].height += agDescent;
      }
      i++;
    }
    else {
      // A single column is centered in the inset width; several columns start after the left
      // padding.
      double x0 = (nCols == 1 ? (frameOffsetX + adjustl2) 
        : frameOffsetX + adjustl);
      // now place the left most on the vertical location
      for (int iCol = 0; 
        iCol < nCols
        && i < nEntry
        && tracks[i] != null
        && !tracks[i].title; 
        iCol++,i++) {
            
        tracks[i].uly = (int)toplineY;
        tracks[i].y = (int)(baselineY);
        tracks[i].lry = (int)(baselineY + agDescent);
        tracks[i].yGap = (int)agDescent;
        // A grid cell's height includes its descent and the row gap, one descent more than a title
        // row.
        tracks[i].height = (int)(baselineY - toplineY + agDescent+ tracks[i].yGap + 1.0d);
              
        // Only 'L' sets the label offset here; other codes leave x[0] as it was.
        switch ( alignLabel) {
          case 'L' : 
            tracks[i].x[0] = (int)(x0);
            break;
          case 'C' :
          default :
            ;
        } /* switch */
                  
        double x1 = x0 + entryWidth[iCol] + adjusti;

        switch ( alignValue) {
          case 'R' : 
            tracks[i].x[1] = (int)(x1 - tracks[i].valueWidth);
            break;
          default :
            ;
        } /* switch */

        // Move to the next column: its width plus the gap, plus the padding share, which after the
        // last column is the right remainder instead.
        x0 += entryWidth[iCol] + ShewhartMargins.getInsetOffsetBetween();
        x0 += (iCol == nCols - 1 ? adjustr : adjust);
        
      } // move to right column until
    } // next track is a set   
    
		// Every row, title or grid, advances by one ascent and two descents.
		y0 += agAscent;

		y0 += agDescent;			
		y0 += agDescent;			
  } // for multi rows

  y0 += frameOffsetY;

	
  if ( userPosition) {
    double temp[] = new double[3];
    transform.project( dataPos[0], dataPos[1], 0d, temp);
    bbox.setX((int)temp[0]);
    bbox.setY((int)temp[1]);
  }
  else {
    bbox.setX(0);
    bbox.setY(0);
  }
  // The box takes the full available width, not the measured grid width, so padding and centering
  // space lie inside the frame.
  bbox.setWidth( compWidth);
  bbox.setHeight( (int)y0);

  
  return false;       

} /* layoutHorizontal */

/**
 * Returns true only if a grid of nCols columns passes two width checks against maxWidth. First,
 * each block of nCols consecutive entries must fit when summed as a row; second, the per-column
 * maxima, dealt round-robin over non-title entries, must fit side by side. Example: widths 40, 50,
 * 30, 60, 20, gap 10, frame 4, two columns and maxWidth 120 give rows of 108, 108 and 28, and
 * columns of 40 and 60 give 118, so it fits.
 */
private boolean willItFit(int nCols, int maxWidth) {

	
	int start = 0;
  int width = start;
  int frameOffsetX = ShewhartMargins.getInsetFrameOffset( layoutType);
  int frameOffsetY = ShewhartMargins.getInsetFrameOffset( SINGLECOLUMN_TYPE);
  int i,j;
  
  // Blocks start at multiples of nCols, and a block whose first entry is a title is skipped
  // entirely.
  for (i = 0 ; i < nEntry ; i+=nCols) { 
    if (tracks[i].title) { 
      continue; 
    }
    width = start;
    width += frameOffsetX;
    width += tracks[i].width;

    for (j = 1; j < nCols && (i+j) < nEntry; j++) {
      int k = i + j;
      width += ShewhartMargins.getInsetOffsetBetween() + tracks[k].width;
    }
    
    width += frameOffsetX;
    if (width > maxWidth) {
      return false;
    }
    
  } /* try all columns */

  // The second check sizes each column by its widest entry, i.e. its label plus inner offset plus
  // value, in both branches.
  int[] entryWidth = new int[nCols];
   
  if (compress) {
    // only the total entry width matters
    for (i = 0, j = 0; i < nEntry ; i++) {
      if (tracks[i].title) {
        continue;
      }

      int k = j%nCols;
      entryWidth[k] = Math.max( entryWidth[k], tracks[i].width);
      j++;
    }    
  }
  else {
    int[] maxLabelWidth = new int[nCols];
    int[] maxValueWidth = new int[nCols];
		// measure label and value width separately 
    for (i = 0, j = 0; i < nEntry ; i++) {
      if (tracks[i].title) {
        continue;
      }
      int k = j%nCols;
      maxLabelWidth[k] = Math.max( maxLabelWidth[k], tracks[i].labelWidth);
      maxValueWidth[k] = Math.max( maxValueWidth[k], tracks[i].valueWidth);
      j++;
    }    
    
    for (i = 0, j=0; i < nEntry ; i++) {
      if (tracks[i].title) { 
        continue; 
      }
      int k = j%nCols;
      int w = tracks[i].labelWidth + ShewhartMargins.getInsetOffsetInner() 
        + tracks[i].valueWidth;
      entryWidth[k] = Math.max( entryWidth[k], w);
      j++;
    }    
  }   
  
  width = start;
  width += frameOffsetX;        
  width += entryWidth[0];
  for (i = 1; i < nCols ; i++) {
    width += ShewhartMargins.getInsetOffsetBetween() + entryWidth[i];
  }
  width += frameOffsetX;                
	return (width <= maxWidth);
} /* willItFit */


/**
 * Shifts a point so that the named reference point of the box lands on it. Example: box 100 by 40
 * with "BC" moves (300,200) to (250,160). An empty string, "TL" or an unknown code leaves the
 * point unchanged, and halves use integer division.
 */
private double[] applyRefPoint(double x, double y) {
  int width = bbox.getWidth();
  int height = bbox.getHeight();
  
  if (refPoint.equalsIgnoreCase("") ||
      refPoint.equalsIgnoreCase("TL")) {
    // do nothing
  } else if (refPoint.equalsIgnoreCase("TR")) {
    x = x - width;
  } else if (refPoint.equalsIgnoreCase("BL")) {
    y = y - height;
  } else if (refPoint.equalsIgnoreCase("BR")) {
    x = x - width;
    y = y - height;
  } else if (refPoint.equalsIgnoreCase("TC")) {
    x = x - width/2;
  } else if (refPoint.equalsIgnoreCase("LC")) {
    y = y - height/2;
  } else if (refPoint.equalsIgnoreCase("RC")) {
    x = x - width;
    y = y - height/2;
  } else if (refPoint.equalsIgnoreCase("BC")) {
    x = x - width/2;
    y = y - height;
  } else if (refPoint.equalsIgnoreCase("XX")) {
    x = x - (width/2);
    y = y - (height/2);
  }
  
  double d[] = {x, y};
  return d;
  
} /* applyRefPoint*/


/**
  * <pre>
  * draws the inset background
  * </pre>
  */
public void drawWall(Graphics2D g, boolean callHighlightDraw) {
  // Paints only the background, so nothing is drawn when hidden or fully transparent; the
  // placement logic below is repeated in draw.
  if (!display ||
  		opacity == 0f) {
    return;
  }

  Stroke oldStroke = g.getStroke();
  Object aa = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
  int x0 = 0;
  int y0 = 0;
  int width  = bbox.getWidth();
  int height = bbox.getHeight();
  // Offsets from the chart shrink the y axis screen area to the plot region: ulx/uly is its
  // upper-left corner and lrx/lry its lower-right.
  int startOffsetX =  (xAxis == null? 0 : chart.getDefaultAxisOffset(1)); 
  int endOffsetX   =  (xAxis == null? 0 : chart.getDefaultAxisOffset(2));	  	
  int endOffsetY   =  (chart == null? 0 : chart.getDefaultAxisOffset(3)); // top
  int startOffsetY =  (chart == null? 0 : chart.getDefaultAxisOffset(4));    // bottom
  double ulx = 0;
  double uly = 0;
  double lrx = 0;
  double lry = 0;
  boolean testSize = true;

  // Unlike draw, this assumes yAxis is set, since its screen area is read unconditionally.
  Rectangle r = yAxis.getScreenArea();
  ulx = r.x + startOffsetX;
  uly = r.y + endOffsetY;
  lrx = r.x + r.width - endOffsetX;
  lry = r.y + r.height - startOffsetY;

	// offset coordinate for a nontrivial plot offset such as QC axis. 
  double temp[] = new double[3];

  
  // A user-placed box already holds its screen origin in bbox and skips the fit test.
  if (userPosition) {
  	// if the drag/drop created the position.
    x0 = bbox.getX();        
    y0 = bbox.getY();
    testSize = false;
  }
  else if (fixed) {
    // Fixed placement aligns the box with the plot region, e.g. NE with lrx 500 and width 120
    // gives x0 380. N, S, W and E center on the full screen area, not the offset region.
    switch (positionIdx) {
      default:
      case 1: // NW
        x0 = (int)ulx;
        y0 = (int)uly;               
      break;
      case 2: // N
        x0 = (r.x + (r.width-width)/2);
        y0 = (int)uly;
      break;
      case 3: // NE
        x0 = (int)lrx - width;
        y0 = (int)uly;
      break;
      case 4: // W
        x0 = (int)ulx;
        y0 = (r.y + (r.height-height)/2);
      break;
      case 5: // E
        x0 = (int)lrx - width;
        y0 = (r.y + (r.height-height)/2);
      break;
      case 6: // SW
        x0 = (int)ulx;
        y0 = (int)lry  - height;
      break;
      case 7: // S
        x0 = (r.x + (r.width-width)/2);
        y0 = (int)lry  - height;
      break;
      case 8: // SE
        x0 = (int)lrx - width;
        y0 = (int)lry  - height;
      break;
      // Margin positions draw at 0,0 and skip the fit test.
      case 9: // margins
      case 10: 
      case 11: 
      case 12: 
        x0 = 0;
        y0 = 0;
        testSize = false;
      break;
      // The stored data point is projected to the screen and then shifted by the reference point.
      case 13: // data position
        transform.project( userPos[0], userPos[1], 0d, temp);
        double xy[] = applyRefPoint( temp[0], temp[1]);
        x0 = (int)xy[0];
        y0 = (int)xy[1];
      break;
      // Percentages run from the bottom-left, so y is flipped, e.g. r.y 50, height 300 and 0.25
      // give 50 + 225 = 275.
      case 14: // percent position
      	double pct;
      	// move the point
      	pct = userPct[0]*r.width;
      	temp[0] = r.x + (int)pct;
      	pct = r.height*(1.0d - userPct[1]);
      	temp[1] = r.y + (int)pct;
      	xy = applyRefPoint( temp[0], temp[1]);
      	x0 = (int)xy[0];
      	y0 = (int)xy[1];
      break;
      
    } /* case */
  } /* if fixed position */
  else {
    // Placement follows the projected tick extremes, with ymax being the top edge; indexes without
    // a case here, including 13 and 14, fall to the default and behave as NW.
    double[] d = xAxis.getMinMaxTickMarkValues();
    transform.project( d[0], 0, 0, temp);
    double xmin = temp[0];
    transform.project( d[1], 0, 0, temp);
    double xmax = temp[0];        

    d = yAxis.getMinMaxTickMarkValues();
    transform.project( 0, d[0], 0, temp);
    double ymin = temp[1];
    transform.project( 0, d[1], 0, temp);
    double ymax = temp[1];

    switch (positionIdx) {
      default:
      case 1: // NW
        x0 = (int)xmin;
        y0 = (int)ymax;               
      break;
      case 2: // N
        x0 = (int)(xmin + xmax - width)/2;
        y0 = (int)ymax;
      break;
      case 3: // NE
        x0 = (int)xmax - width;
        y0 = (int)ymax;
      break;
      case 4: // W
        x0 = (int)xmin;
        y0 = (int)(ymin + ymax - height)/2;
      break;
      case 5: // E
        x0 = (int)xmax - width;
        y0 = (int)(ymin + ymax - height)/2;
      break;
      case 6: // SW
        x0 = (int)xmin;
        y0 = (int)ymin  - height;
      break;
      case 7: // S
        x0 = (int)(xmin + xmax - width)/2;
        y0 = (int)ymin  - height;
      break;
      case 8: // SE
        x0 = (int)xmax - width;
        y0 = (int)ymin  - height;
      break;
    case 9: // margins
    case 10: 
    case 11: 
    case 12: 
      x0 = 0;
      y0 = 0;
      testSize = false;
      break;
    } /* case */
  } /* else on plot location*/


  
  // The origin is clamped into the region; if the box still overflows right or bottom it snaps to
  // the left or top edge. If it overflows even then, it is not drawn, and the warning prints once
  // until a later placement succeeds and re-arms it.
  if ( testSize) {
	  boolean moved = false;

    x0 = (int) Math.max( x0, ulx);
    x0 = (int) Math.min( x0, lrx);

    y0 = (int) Math.max( y0, uly);
    y0 = (int) Math.min( y0, lry);

		
		if ( x0 + width > lrx) {
			x0 = (int)ulx;
			moved = true;
		}
		
		if ( y0 + height > lry) {
			y0 = (int)uly;
			moved = true;
		}      
	
		
		if ( x0 + width > lrx
				 || y0 + height > lry) {
			if ( this.printSpaceWarning) {
				System.out.println( "Warning: Inset box not drawn due to insufficient space.");
			}
			this.printSpaceWarning = false;
			return; // not enough space, don't draw the frame text
		}
		else if ( moved ) {			
			System.out.println( "Warning: Inset box moved due to insufficient space.");
		}
		this.printSpaceWarning = true;
  } /* check inset box size to make sure it fits or reposition it */
  // The resolved origin is stored so draw, hit tests and saveAsXML see the same position.
  bbox.setX(x0);
  bbox.setY(y0);
  
  // The clip covers the screen area plus one pixel so the right and bottom edge pixels stay
  // visible.
  if (clipChartArea) {
    if (yAxis != null) {
      int clipAreaX 	  = r.x;
      int clipAreaY 	  = r.y;
      int clipAreaWidth = r.width + 1;
      int clipAreaHeight = r.height + 1;  
      
      g.setClip( clipAreaX, clipAreaY, clipAreaWidth, clipAreaHeight);
    }
  }

  if ( fill) {
	  Composite old = g.getComposite();
	  AlphaComposite ac;
		// The opacity composite is used only when callHighlightDraw is true; otherwise the fill is
		// opaque, and the previous composite is restored afterwards.
		if ( callHighlightDraw) {
		  int rule = AlphaComposite.SRC_OVER;
		  ac = AlphaComposite.getInstance(rule, opacity);
	    g.setComposite(ac);
		}
    g.setColor(backgroundColor);
    g.fillRect( bbox.getX(), bbox.getY()
    	, width, bbox.getHeight());
		if ( callHighlightDraw) {
	    g.setComposite(old);
		}
  }
  
  if (clipChartArea) {
    g.setClip( null);
  }
  g.setRenderingHint( RenderingHints.KEY_ANTIALIASING, aa);
  g.setStroke(oldStroke);    
} /* drawWall */


/**
  * draws the inset table contents and its frame
  */
public void draw(Graphics2D g, boolean callHighlightDraw) {
  // Paints the rows and the frame at the same position drawWall computes, re-deriving it rather
  // than trusting bbox, except for a user-placed box.
  if (!display) {
    return;
  }

  Stroke oldStroke = g.getStroke();
  Object aa = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
  int x0 = 0;
  int y0 = 0;
  int width  = bbox.getWidth();
  int height = bbox.getHeight();
  int startOffsetX =  (xAxis == null? 0 : chart.getDefaultAxisOffset(1)); 
  int endOffsetX   =  (xAxis == null? 0 : chart.getDefaultAxisOffset(2));	  	
  int endOffsetY   =  (chart == null? 0 : chart.getDefaultAxisOffset(3)); // top
  int startOffsetY =  (chart == null? 0 : chart.getDefaultAxisOffset(4));    // bottom
  double ulx = 0;
  double uly = 0;
  double lrx = 0;
  double lry = 0;
  Rectangle r;
  boolean testSize;

  // Without a y axis there is no plot region, so the fit test is skipped and the bounds stay 0.
  if (yAxis == null) {
    testSize = (false);
    r = null;
  }
  else {
    testSize = (true);
    r = yAxis.getScreenArea();
    ulx = r.x + startOffsetX;
    uly = r.y + endOffsetY;
    lrx = r.x + r.width - endOffsetX;
    lry = r.y + r.height - startOffsetY;
  }

	// offset coordinate for a nontrivial plot offset such as QC axis. 
  double temp[] = new double[3];

  
  if (userPosition) {
  	// if the drag/drop created the position.
    x0 = bbox.getX();        
    y0 = bbox.getY();
    testSize = false;
  }
  else if (fixed) {
    switch (positionIdx) {
      default:
      case 1: // NW
        x0 = (int)ulx;
        y0 = (int)uly;               
      break;
      case 2: // N
        x0 = (r.x + (r.width-width)/2);
        y0 = (int)uly;
      break;
      case 3: // NE
        x0 = (int)lrx - width;
        y0 = (int)uly;
      break;
      case 4: // W
        x0 = (int)ulx;
        y0 = (r.y + (r.height-height)/2);
      break;
      case 5: // E
        x0 = (int)lrx - width;
        y0 = (r.y + (r.height-height)/2);
      break;
      case 6: // SW
        x0 = (int)ulx;
        y0 = (int)lry  - height;
      break;
      case 7: // S
        x0 = (r.x + (r.width-width)/2);
        y0 = (int)lry  - height;
      break;
      case 8: // SE
        x0 = (int)lrx - width;
        y0 = (int)lry  - height;
      break;
      case 9: // margins
      case 10: 
      case 11: 
      case 12: 
        x0 = 0;
        y0 = 0;
        testSize = false;
      break;
      case 13: // data position
        transform.project( userPos[0], userPos[1], 0d, temp);
        double xy[] = applyRefPoint( temp[0], temp[1]);
        x0 = (int)xy[0];
        y0 = (int)xy[1];
      break;
      case 14: // percent position
      	double pct;
      	// move the point
      	pct = userPct[0]*r.width;
      	temp[0] = r.x + (int)pct;
      	pct = r.height*(1.0d - userPct[1]);
      	temp[1] = r.y + (int)pct;
      	xy = applyRefPoint( temp[0], temp[1]);
      	x0 = (int)xy[0];
      	y0 = (int)xy[1];
      break;
      
    } /* case */
  } /* if fixed position */
  else {
    // Here ulx/uly/lrx/lry are overwritten with the projected tick extremes, so the fit test below
    // clamps against the tick range rather than the screen area. lry comes from the first tick
    // value, so NW uses uly as its top.
    double[] d = xAxis.getMinMaxTickMarkValues();
    transform.project( d[0], 0, 0, temp);
    ulx = temp[0];
    transform.project( d[1], 0, 0, temp);
    lrx = temp[0];        

    d = yAxis.getMinMaxTickMarkValues();
    transform.project( 0, d[0], 0, temp);
    lry = temp[1];
    transform.project( 0, d[1], 0, temp);
    uly = temp[1];

    switch (positionIdx) {
      default:
      case 1: // NW
        x0 = (int)ulx;
        y0 = (int)uly;

      break;
      case 2: // N
        x0 = (int)(ulx + lrx - width)/2;
        y0 = (int)uly;
      break;
      case 3: // NE
        x0 = (int)lrx - width;
        y0 = (int)uly;
      break;
      case 4: // W
        x0 = (int)ulx;
        y0 = (int)(uly + lry - height)/2;
      break;
      case 5: // E
        x0 = (int)lrx - width;
        y0 = (int)(uly + lry - height)/2;
      break;
      case 6: // SW
        x0 = (int)ulx;
        y0 = (int)lry  - height;
      break;
      case 7: // S
        x0 = (int)(ulx + lrx - width)/2;
        y0 = (int)lry  - height;
      break;
      case 8: // SE
        x0 = (int)lrx - width;
        y0 = (int)lry  - height;
      break;
      case 9: // margins
      case 10: 
      case 11: 
      case 12: 
        // In non-fixed mode the margin positions use the origin that layoutVertical copied from
        // the box corner.
        x0 = origin.x;
        y0 = origin.y;
        testSize = false;
      break;
    } /* case */
  } /* else on plot location*/


  
  if ( testSize) {
	  boolean moved = false;

    x0 = (int) Math.max( x0, ulx);
    x0 = (int) Math.min( x0, lrx);

    y0 = (int) Math.max( y0, uly);
    y0 = (int) Math.min( y0, lry);

		
		if ( x0 + width > lrx) {
			x0 = (int)ulx;
			moved = true;
		}
		
		if ( y0 + height > lry) {
			y0 = (int)uly;
			moved = true;
		}      
	
		
		if ( x0 + width > lrx
				 || y0 + height > lry) {
			if ( this.printSpaceWarning) {
				System.out.println( "Warning: Inset box not drawn due to insufficient space.");
			}
			this.printSpaceWarning = false;
			return; // not enough space, don't draw the frame text
		}
		else if ( moved ) {			
			System.out.println( "Warning: Inset box moved due to insufficient space.");
		}
		this.printSpaceWarning = true;
  } /* check inset box size to make sure it fits or reposition it */
  // Stored before painting because drawVertical reads bbox.getX for separator lines.
  bbox.setX(x0);
  bbox.setY(y0);
  
  if (clipChartArea) {
    if (yAxis != null) {
      int clipAreaX 	  = r.x;
      int clipAreaY 	  = r.y;
      int clipAreaWidth = r.width + 1;
      int clipAreaHeight = r.height + 1;  
      
      g.setClip( clipAreaX, clipAreaY, clipAreaWidth, clipAreaHeight);
    }
  }
  g.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    // Row drawing is shared by both layouts, since each track holds offsets relative to the box
    // origin.
    drawVertical(g, x0, y0, width);    
  // The frame is drawn after the rows so it stays on top of the header fills; drawRect covers
  // width+1 by height+1 pixels.
  if (frame) {
    g.setStroke(this.borderStroke);
    g.setColor(borderColor);
    g.drawRect(x0, y0, width, height);
  }  
  if (clipChartArea) {
    g.setClip( null);
  }
  g.setRenderingHint( RenderingHints.KEY_ANTIALIASING, aa);
  g.setStroke(oldStroke);
} /* draw */

/**
 * Paints the rows top to bottom. Each row may get a header-colored band, then its label and value,
 * each with its companion glyph string above it, then an optional separator. rowY is a running
 * bottom edge, separate from the track baselines.
 */
private void drawVertical( Graphics2D g, int x0, int y0, int width) {


  int rowY = y0;
  Composite old = g.getComposite();

  AlphaComposite ac;
	int rule = AlphaComposite.SRC_OVER;
	ac = AlphaComposite.getInstance(rule, headerOpacity);

  FontRenderContext frc = g.getFontRenderContext();
  // The companion lift is half the bounds height of a one-character layout, rounded down after
  // adding 0.5, e.g. height 7 gives 3.
  TextLayout t = new TextLayout( "\u033F", this.labelFont, frc);
  Rectangle2D r2 = t.getBounds();      
  double hbar2 = r2.getHeight();
  int glyphOffset = (int) ((hbar2 + 0.5d)/2.0d);  
  g.setStroke( new BasicStroke(1.0f));
	for ( int i = 0; i < nEntry; i++) {
    g.setFont( tracks[i].title? titleFont : labelFont);

    int rowHt;
    // A filled row's band is the full track height; an unfilled row advances only from its top
    // line to its bottom line.
    if (tracks[i].fill) {
      rowHt = tracks[i].height;
      g.setColor(this.headerColor); 
      g.setComposite(ac);
      g.fillRect( x0, rowY, width, rowHt);
      g.setComposite(old);              
    }
    else {
      rowHt = tracks[i].lry - tracks[i].uly;
    }
    
    rowY += rowHt;
    
    // Text positions are the track offsets added to the box origin, with the baseline at y0 plus
    // the track's y.
    int xt = x0 + tracks[i].x[0];
    int yt = y0 + tracks[i].y;
    g.setColor(labelColor);
    if (labelAS[i] == null) {
      if (labels[i] != null
          && labels[i].length() >0) {
        g.drawString(labels[i], xt, yt);
      }
    }
    else {
      // draw the companion glyphs above the label

      AttributedCharacterIterator iter
        = (glyphLabelAS == null || glyphLabelAS[i] == null ? null
          : glyphLabelAS[i].getIterator());

     
      // The companion string is drawn glyphOffset pixels higher so its visible glyphs sit over the
      // placeholders hidden in the main string.
      if ( iter != null) {
        g.drawString(iter, xt, yt-glyphOffset);
      }
     
      iter = labelAS[i].getIterator();
      g.drawString(iter, xt, yt);        
    } /* label is from UniCodeElement */      
    
    
    xt = x0 + tracks[i].x[1];
    
    if (valueAS[i] == null) {
      if (values[i] != null
          && values[i].length() >0) {
        g.drawString(values[i], xt, yt);
      }
    }
    else {
      AttributedCharacterIterator iter
      = (glyphValueAS == null || glyphValueAS[i] == null ? null 
        : glyphValueAS[i].getIterator());
      
     
      if ( iter != null) {
        g.drawString(iter, xt, yt-glyphOffset);
      }
     
      iter = valueAS[i].getIterator();
      g.drawString(iter, xt, yt);        
    } /* value is from UniCodeElement */      
    
    
    // separator line below the row
    if (tracks[i].separator) {
      // The separator spans the box width at the running row bottom.
      int x1 = bbox.getX();
      int x2 = x1 + width - 1; // right edge
      g.setColor( borderColor);
      g.drawLine( x1, rowY, x2, rowY);
    }
      
    
  } /* for each lines  */

} /* drawVertical */

///////////////////////////////////////////////////////////////////////
// Set attributes for the inset component
///////////////////////////////////////////////////////////////////////
public boolean applyStyle(Style style) {
  // A null style keeps the current fonts and colors and still reports success.
  if ( style == null) {
    return true;
  }

  double adjustSize = 1.0d;
  // retrieve data style from style file
	DataStyleElement s = ShewhartStyleUtilities.getDataStyle( style, "UnicodeText");
  TextStyleElement uni = s.getAsTextStyle();        

  TextStyleElement tse;
  
  String context;
  
  // Margin positions use ValueText for entries and LabelText for titles; all other positions use
  // DataText when smallFont is set and ValueText otherwise, for both.
  switch( positionIdx) {
		case 9 : // margin positions
		case 10 :
		case 11 :
		case 12 :
      context = "ValueText";
      s = ShewhartStyleUtilities.getDataStyle( style, context);
      tse = s.getAsTextStyle();
			labelColor = tse.getTextColor();
      labelFont = ShewhartStyleUtilities.getFont( tse);
      uniCodeFont = ShewhartStyleUtilities.getFont( uni, tse, adjustSize);
			qcFontSans = ShewhartStyleUtilities.getQCFont( tse, adjustSize, false);
			qcFontSerif = ShewhartStyleUtilities.getQCFont( tse, adjustSize, true);

      context = "LabelText";
      s = ShewhartStyleUtilities.getDataStyle( style, context);
      tse = s.getAsTextStyle();        
      titleFont = ShewhartStyleUtilities.getFont( tse, adjustSize);
			break;
		default :
      context = (smallFont? "DataText" : "ValueText");
      s = ShewhartStyleUtilities.getDataStyle( style, context);
      tse = s.getAsTextStyle();
			labelColor = tse.getTextColor();
      labelFont = ShewhartStyleUtilities.getFont( tse);
      uniCodeFont = ShewhartStyleUtilities.getFont( uni, tse, adjustSize);
			qcFontSans = ShewhartStyleUtilities.getQCFont( tse, adjustSize, false);
			qcFontSerif = ShewhartStyleUtilities.getQCFont( tse, adjustSize, true);
			

      context = (smallFont? "DataText" : "ValueText");
      s = ShewhartStyleUtilities.getDataStyle( style, context);
      tse = s.getAsTextStyle();        
      titleFont = ShewhartStyleUtilities.getFont( tse, adjustSize);
  }

	s = ShewhartStyleUtilities.getDataStyle( style, "Missing");        
  FillStyleElement fse = s.getAsFillStyle();
  backgroundColor = fse.getFillColor();
	backgroundColor = new Color( 0xFF, 0xFF, 0xD5);
  

  // Border color and stroke both come from the BorderLines style.
  s = ShewhartStyleUtilities.getDataStyle( style, "BorderLines");    
  LineStyleElement lse = s.getAsLineStyle();
  borderColor = lse.getLineColor();
  
  borderStroke  = ShewhartStyleUtilities.getStroke( style, "BorderLines");


  // Header bands use the default graph data fill color.
  s = ShewhartStyleUtilities.getDataStyle( style, "GraphDataStyleDefault");
  fse = s.getAsFillStyle();
  headerColor = fse.getFillColor();
  return true;
} /* applyStyle */

///////////////////////////////////////////////////////////////////////
// Check node validity
///////////////////////////////////////////////////////////////////////
public boolean isValid() {
  return true;
} /* isValid */

public int getObsIndex() {
  return iInset;
} /* getObsIndex */

/**
 * Resets the tooltip state to no subgroup text and empty label and value arrays.
 */
public void formatPickContents() {
  tipSubgrpLabel = null;
  tipSubgrpValue = null;
  int n = 0;
  tipLabels = new String[n];
  tipValues = new String[n];
  
}


///////////////////////////////////////////////////////////////////////
// position access methods
///////////////////////////////////////////////////////////////////////
public void setOrigin (int x, int y) {
	// Takes screen coordinates: stores them in bbox, keeps the matching data point in dataPos, and
	// marks the box user-placed so later layouts re-project it and draw skips the fit test.
	bbox.setX(x);
	bbox.setY(y);
  double temp[] = new double[3];
  transform.unProject( x, y, 0d, temp);
  this.dataPos[0] = temp[0];
  this.dataPos[1] = temp[1];
  this.userPosition = true;
} /* setOrigin */

public void setOrigin (double x, double y) {

  // How x,y are read depends on positionIdx: 13 stores data units, 14 stores percentages as
  // fractions (25 becomes 0.25), and any other index stores the data anchor.
  switch (positionIdx) {
    case 13: // data position
      this.userPos[0] = x;
      this.userPos[1] = y;

    break;

    case 14: // percent position
      this.userPct[0] = x/100d;
      this.userPct[1] = y/100d;
    break;

    default:        
      this.dataPos[0] = x;
      this.dataPos[1] = y;    
    break;
  } /* case */
  
} /* setOrigin */

/**
 * Strings are matched without case; numeric strings 1 to 8 follow their own order, e.g. "5" maps
 * to NE, index 3. An unrecognized string is stored but leaves positionIdx unchanged; an Integer
 * sets positionIdx directly and leaves the string alone; other types are ignored.
 */
public void setOrigin( Object value) {
  if ( value instanceof String) {
    position = (String) value;
    
    if ( position.equalsIgnoreCase("1")
        || position.equalsIgnoreCase("N")
        || position.equalsIgnoreCase("North")) {
        positionIdx = 2;
    }
    else if ( position.equalsIgnoreCase("2")
        || position.equalsIgnoreCase("S")
        || position.equalsIgnoreCase("South")) {
        positionIdx = 7;
    }
    else if ( position.equalsIgnoreCase("3")
        || position.equalsIgnoreCase("E")
        || position.equalsIgnoreCase("East")) {
        positionIdx = 5;
    }
    else if ( position.equalsIgnoreCase("4")
        || position.equalsIgnoreCase("W")
        || position.equalsIgnoreCase("West")) {
        positionIdx = 4;
    }
    else if ( position.equalsIgnoreCase("5")
        || position.equalsIgnoreCase("NE")
        || position.equalsIgnoreCase("NorthEast")) {
        positionIdx = 3;
    }
    else if ( position.equalsIgnoreCase("6")
        || position.equalsIgnoreCase("NW")
        || position.equalsIgnoreCase("NorthWest")) {
        positionIdx = 1;
    }
    else if ( position.equalsIgnoreCase("7")
        || position.equalsIgnoreCase("SE")
        || position.equalsIgnoreCase("SouthEast")) {
        positionIdx = 8;
    }
    else if ( position.equalsIgnoreCase("8")
        || position.equalsIgnoreCase("SW")
        || position.equalsIgnoreCase("SouthWest")) {
        positionIdx = 6;
    }
    else if ( position.equalsIgnoreCase("9")
        || position.equalsIgnoreCase("LTM")) {
        positionIdx = 9;
    }
    else if ( position.equalsIgnoreCase("10")
        || position.equalsIgnoreCase("RTM")) {
        positionIdx = 10;
    }
    else if ( position.equalsIgnoreCase("11")
        || position.equalsIgnoreCase("TPM")) {
        positionIdx = 11;
    }
    else if ( position.equalsIgnoreCase("12")
        || position.equalsIgnoreCase("BTM")) {
        positionIdx = 12;
    }
    else if ( position.equalsIgnoreCase("13")
        || position.equalsIgnoreCase("Data")) {
        positionIdx = 13;
    }
  	else if ( position.equalsIgnoreCase("14")
  				|| position.equalsIgnoreCase("Percent")
  				|| position.equalsIgnoreCase("PCT")) {
  		positionIdx = 14;
  	}
    
  } /* String representation */
  else if ( value instanceof Integer) {
    
    positionIdx = ((Integer) value).intValue();
    
  } /* Integer representation */

} /* setOrigin */


// Returns the x coordinate of the inset box.
public int getX() {
  return bbox.getX();
}  /** getX */


// Sets the x coordinate of the inset box.
public void setX( int x) {
  bbox.setX( x);
}  /** setX */


// Returns the y coordinate of the inset box.
public int getY() {
  return bbox.getY();
}  /** getY */


// Sets the y coordinate of the inset box.
public void setY( int y) {
  bbox.setY( y);
}  /** setY */

/**
 * Hit testing uses the last stored box, so it matches the screen only after a draw or layout has
 * set the origin.
 */
public boolean contains(Point p) {
  return bbox.contains(p);
} /* contains */

public boolean contains(int x, int y) {
  return bbox.contains(x, y);
} /* contains */

public void setDisplay(boolean display) {
  this.display = display;
}

public boolean getDisplay() {
  return display;
} /* getDisplay */

/**
 * Returns the live box, so a caller's changes move or resize this inset.
 */
public BBox getBBox() {
  return bbox;
} //getBBox

public Point getOrigin() {
  return origin;
} /* getOrigin */


/**   
  * saves the inset table to an xml tree
  * <pre>
  * <InsetTable frame="0" position="1" x="0" y="0">
  *   <InsetEntry label="Mean" value="3.0001" /> 
  *   <InsetEntry label="StdDev" value="0.00182" /> 
  * </InsetTable> 
  * </pre>
  */
public Element saveAsXML( Hashtable context) {
	// Writes the frame flag as "1" or "0", the position string, the box origin, and one InsetEntry
	// per entry with its label and value text only.
	String TRUE = "1";
	String FALSE = "0";
  Element rc = ParserUtils.newElement( context, "InsetTable");
  rc.setAttribute( "frame", (frame? TRUE : FALSE));
  rc.setAttribute( "position", position);
  rc.setAttribute( "x", Integer.toString( bbox.getX()));
  rc.setAttribute( "y", Integer.toString( bbox.getY()));
  Element entry;
  for (int i = 0; i < nEntry; i++) {
    entry = ParserUtils.newElement( context, "InsetEntry");
    entry.setAttribute( "label", labels[i]);
    entry.setAttribute( "value", values[i]);        
    if ( entry != null) {
      rc.appendChild(entry);
    }
  }
  return rc;
} /* saveAsXML */

///////////////////////////////////////////////////////////////////////
// Mouse and tooltip support
///////////////////////////////////////////////////////////////////////
public int[] getInnerMargin() {
  // Always reports zero inner margins.
  int[] size = {0, 0};        
  return size;
} /* getInnerMargin */

public boolean pick(int px, int py) {
  return false;
} /* pick */

public String[] getTipLabels() {
  return null;
} /* getTipLabels */

public String[] getTipValues() {
  return null;
} /* getTipValues */

public String getToolTipText() {
  return null;
} /* getToolTipText */

public double getMinX() {
  return 0;
} /* getMinX */

public double getMaxX() {
  return 1;
} /* getMaxX */

public void setMarginPosition( int pos) {
} /* setMarginPosition */


// Returns the width of the inset box.
public int getRequiredWidth() {
  // The box width set by the last layout; the multi-column layout always reports the full
  // compWidth.
  return bbox.getWidth();
}  /** getRequiredWidth */


// Returns the height of the inset box.
public int getRequiredHeight() {
  return bbox.getHeight();
}  /** getRequiredHeight */


//
// InsetTrack holds vertical (y, height) and horizontal (x,width) dimensions 
//
public class InsetTrack {
  /** upper line y coordinate */
  public int uly;
  /** font baseline*/
  public int y;
  /** lower line y coordinate */
  public int lry;
  /** label and value */
  public int[] x = new int[2];
  /** measured on the screen */
  public int labelWidth;
  /** measured on the screen */
  public int valueWidth;
  /**
   * Label width plus inner offset plus value width, set by layoutHorizontal; it is 0 when the
   * entry has neither.
   */
  public int width;
  /** frame height */
  public int height;
  /** line gap between rows */
  public int yGap;
  /** group header entry */
  public boolean title;
  /** fill the row with the header color */
  public boolean fill;
  /** separator line below the entry */
  public boolean separator; 
} /* InsetTrack */

} /* InsetElement */
