package com.ralnoro.analytics.qc.graphics.shewhart;

import com.ralnoro.analytics.qc.graphics.ShewhartComponent;
import com.ralnoro.analytics.qc.graphics.info.InsetInfo;
import com.ralnoro.analytics.qc.graphics.interfaces.ShewhartOverlayInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.xml.parsers.ParserUtils;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.FillStyleElement;
import com.ralnoro.graphics.styles.LineStyleElement;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleCollection;
import com.ralnoro.graphics.styles.TextStyleElement;
import com.ralnoro.graphics.util.PropertyEvent;
import com.ralnoro.graphics.util.PropertyList;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Array to manage insets
 */
public class InsetElementArray implements ShewhartOverlayInterface, PropertyInterface {
    /**
     * Position codes held in positionIdx and copied to each inset. setInsetPosition maps names and
     * digit strings onto them.
     */
    public static final int					INSET_NW = 1;
	public static final int					INSET_N = 2;
	public static final int					INSET_NE = 3;
	public static final int					INSET_W = 4;
	public static final int					INSET_E = 5;
	public static final int					INSET_SW = 6;
	public static final int					INSET_S = 7;
	public static final int					INSET_SE = 8;
    public static final int                 INSET_LTM = 9;
    public static final int                 INSET_RTM = 10;
    public static final int                 INSET_TPM = 11;
    public static final int                 INSET_BTM = 12;
    public static final int                 INSET_DATA = 13;
    public static final int                 INSET_PCT = 14;
	
    protected ShewhartComponent				shewhart = null;
	protected ShewhartChart					chart = null;
	protected TransformInterface			transform = null;
	protected ResourceBundle				qcrb = null;
	
	protected Axes							xAxis = null;
	protected Axes							yAxis = null;

	protected Vector                        tables = new Vector();
    /**
     * nTables is a cached count of tables. Only build and applyXML refresh it; add() marks the
     * data stale, so the next build counts an inset added with add().
     */
    protected int				            nTables = 0;
	
    protected boolean                       display;    
	public boolean						    clipChartArea;
	public boolean						    fill;
	public boolean						    fixed;
    public boolean                          frame;
    public String                           position;
    public int                              positionIdx;
	
	protected Style							style = null;	
	protected Font							uniCodeFont;
	protected Font							titleFont;
	protected Font							labelFont;
	protected Font							dataFont;
	protected Color							labelColor = null;
	protected Color							borderColor = null;
	protected Color							headerColor = null;
	protected BasicStroke					borderStroke;
	protected Color							backgroundColor = null;
	private PropertyList                    pending = null;
	
	protected int							clipAreaX;
	protected int							clipAreaY;
	protected int							clipAreaWidth;
	protected int							clipAreaHeight;

    protected boolean				        userSetLabelFont;

	protected boolean						updateData;
	protected boolean						updateLayout;
	protected boolean						updateStyle;
	protected boolean                       updateGraph;
	
	/**
	 * Constructor
	 */
	public InsetElementArray(ShewhartChart chartIn) {
		// chartIn and its shewhart must be non-null. Defaults are displayed, framed, filled and
		// fixed at NW.
		chart = chartIn;
		shewhart = chart.shewhart;
		qcrb = shewhart.qcrb;    
        display = true;
        frame = true;
        fill = true;
        fixed = true;
        position = "NW";
        positionIdx = INSET_NW;
		
		clipChartArea = shewhart.getClipChartArea();
		
		userSetLabelFont = false;
	
		updateData = true;
		updateLayout = true;
		updateStyle = true;
        updateGraph = true;

		// handleProperty's queuing path and applyPropertyChanges rely on this list.
		pending = new PropertyList();
	}
	
    /**
     * Only the chart links are cleared; the inset list and fonts stay.
     */
    public void dispose() {
        shewhart = null;
        chart = null;
        return;
    }

public boolean setDataSource(Object source) {
     return true;
}

public boolean setTransformObject(Object transIn) {

     if (transIn != null) {
          if (!(transIn instanceof TransformInterface)) {
          }
     }
     // Stored as given, including null; always reports success.
     transform = (TransformInterface)transIn;
     return true;
}

    public boolean setShewhartChart(Object chartObj) {
    
        // A rejected argument leaves the previous chart in place. On success the resource bundle
        // and clip flag are re-read from the new component.
        if (chartObj == null || !(chartObj instanceof ShewhartChart)) {
            return false;
        }
        chart = (ShewhartChart)chartObj;
        shewhart = chart.shewhart;
        qcrb = shewhart.qcrb;
        clipChartArea = shewhart.getClipChartArea();
        return true;
    }
	
	public void add(InsetElement inset) {
		
		tables.add(inset);
		updateData = true;
	}

	public boolean isLegendOn() {
	
		return display;
	}

	public boolean addRole(Object variableId, Object role) {
	
		return false;
	}

	public boolean setRole(Object variableId, Object role) {
	
		return false;
	}

    
	/**
     * Sets the x or y axis.
     *
     *@param axis - the axis.
     *@param anAxis - 1 sets the X axis, any other value
     * the Y axis.
     */
    public void setAxis( Axes axis, int anAxis ) {
    
        // Only 1 selects X; any other value selects Y.
        if( anAxis == 1 ) {
            this.xAxis = axis;
        }
        else {
            this.yAxis = axis;
        }
        return;
    }

	public boolean isUpdateDataRequired() {
		
		return updateData;
	}
	
	public boolean isUpdateLayoutRequired() {
	
		return updateLayout;
	}
	
	public boolean isUpdateStyleRequired() {
	
		return updateStyle;
	}
	
    public boolean isUpdateGraphRequired() {
        
        return updateGraph;
    }

	public void setUpdateDataRequired(boolean update) {
		
		updateData = update;
		return;
	}

	public void setUpdateLayoutRequired(boolean update) {
	
		updateLayout = update;
		return;
	}

	public void setUpdateStyleRequired(boolean update) {
	
		updateStyle = update;
		return;
	}

    public void setUpdateGraphRequired(boolean update) {
    
        updateGraph = update;
        return;
    }

	/**
	 * Build the insets.
	 */
	public boolean build(Object bldPtr) {
		
		// Runs only when the data is marked stale; otherwise the insets are left untouched.
		if (!updateData) {
			return false;
		}		
		nTables = tables.size();
		for(int i = 0; i < nTables; i++) {
			InsetElement inset = (InsetElement)tables.get(i);
			// Insets flagged smallFont use dataFont for both title and label.
			if (inset.smallFont) {
			    inset.titleFont = dataFont;
				inset.labelFont = dataFont;
			}
			else {
			    inset.titleFont = titleFont;
				inset.labelFont = labelFont;
			}
			inset.uniCodeFont = uniCodeFont;
			// Each inset gets the current chart links before its own build.
			inset.shewhart = shewhart;
			inset.chart = chart;
			inset.qcrb = qcrb;
			inset.build(bldPtr);
		}
		
		updateData = false;
		// A rebuilt data set forces the next buildJ2D or draw to lay out again.
		setUpdateLayoutRequired(true);
		return true;
	}

	/**
	 * Calculate the layout.
	 */
	public boolean buildJ2D(Object buildPtr) {
	
		// draw passes its Graphics2D here as the context, so a null context means nothing to lay
		// out against.
		if (buildPtr == null) {
			return false;
		}
		if (!updateLayout) {
			return false;
		}
        InsetElement inset;
		for(int i = 0; i < nTables; i++) {
			inset = (InsetElement)tables.get(i);
			// Style values are copied only after setColorScheme marked them stale; otherwise each
			// inset keeps what it was last given.
			if (updateStyle) {
                if (inset.smallFont) {
                    inset.titleFont = dataFont;
                    inset.labelFont = dataFont;
                }
                else {
                    inset.titleFont = titleFont;
                    inset.labelFont = labelFont;
                }
				inset.uniCodeFont = uniCodeFont;
				inset.labelColor = labelColor;
				inset.borderColor = borderColor ;
				inset.borderStroke = borderStroke;
				inset.headerColor = headerColor ;
				inset.backgroundColor = backgroundColor;
			}     			
			
			inset.buildJ2D(buildPtr);
		}
		
		// Flags are cleared only after every inset is laid out. The graph flag is then set so that
		// a repaint follows.
		setUpdateStyleRequired(false);
		setUpdateLayoutRequired(false);
        setUpdateGraphRequired(true);

		return true;
	}

	/**
	 * Draw.
	 */
    public void draw (Graphics2D g, boolean callHighlightDraw ) {

	if (!display) {
		return;
	}

	// Layout is done lazily, using the drawing context.
	if(updateLayout) {
		buildJ2D(g);
	}

InsetElement inset;

	for (int i = 0; i < nTables; i++) {
			    
		inset = (InsetElement)tables.get(i);
		// Each wall is drawn before its contents, so the contents sit on top.
		inset.drawWall(g, callHighlightDraw);
		inset.draw(g, callHighlightDraw);
	}
	
    updateGraph = false;
	return;
    } 

	/**
	 * Draws only the inset backgrounds, laying out first if needed.
	 */
	public void drawWall (Graphics2D g, boolean callHighlightDraw) {

	if (!display) {
		return;
	}

	if(updateLayout) {
		buildJ2D(g);
	}

	InsetElement inset;

	for (int i = 0; i < nTables; i++) {
			    
		inset = (InsetElement)tables.get(i);
		inset.drawWall(g, callHighlightDraw);
	}
	
	updateGraph = false;
	return;

	} 

    public boolean setStyle(Object styleIn) {
    
        // A null style still reaches setColorScheme, which returns false, so fonts and colors keep
        // their previous values.
        if (styleIn == null) {
        	this.style = null;
        }
        else if (styleIn.equals(style)) {
        	return true;
        }
        else if (styleIn instanceof Style) {
        	style = (Style)styleIn;
        }
        else if (styleIn instanceof String) {
            // 48: the global style collection
            StyleCollection sc = (StyleCollection)SILKGlobal.getInstance().getPropertyValue(48);
            // An unknown style name returns false and leaves the current style in place.
            if (sc.getStyle((String)styleIn) == null) {
                return false;
            }
            style = sc.getStyle((String)styleIn);
        }
        setColorScheme();
        return true;
    }

    public boolean setColorScheme() {
    
        if (style == null) {
            return false;
        }
        double adjustSize = 1.0;
        
        DataStyleElement s = ShewhartStyleUtilities.getDataStyle(style, "UnicodeText");
        TextStyleElement uni = s.getAsTextStyle();   	
      
        s = ShewhartStyleUtilities.getDataStyle(style, "DataText");
        TextStyleElement tse = s.getAsTextStyle();
        dataFont = ShewhartStyleUtilities.getFont(tse);

        s = ShewhartStyleUtilities.getDataStyle(style, "ValueText");
        tse = s.getAsTextStyle();
        labelColor = tse.getTextColor();   	
        if (!userSetLabelFont)
            labelFont = ShewhartStyleUtilities.getFont(tse);
        // The Unicode font comes from UnicodeText, measured against ValueText.
        uniCodeFont = ShewhartStyleUtilities.getFont(uni, tse, adjustSize);
        // The title font is always the bold form of the label font.
        titleFont = labelFont.deriveFont(Font.BOLD);

        s = ShewhartStyleUtilities.getDataStyle(style, "WallFill");
        FillStyleElement fse = s.getAsFillStyle();
		backgroundColor = fse.getFillColor();
        s = ShewhartStyleUtilities.getDataStyle(style, "BorderLines");
		LineStyleElement lse = s.getAsLineStyle();
        borderColor = lse.getLineColor();
        borderStroke = ShewhartStyleUtilities.getStroke(style, "BorderLines");
        s = ShewhartStyleUtilities.getDataStyle(style, "GraphDataStyleDefault");
		fse = s.getAsFillStyle();
		headerColor = fse.getFillColor();
		
		// Both flags are set so the next buildJ2D pushes the new look to every inset.
		setUpdateStyleRequired(true);
        setUpdateLayoutRequired(true);
        return true;
    }

    public boolean setColorScheme(Object scheme) {
    
        return setStyle(scheme);
    }

    /**
     *	Returns whether the given property is supported by this object.
     */
    public boolean isPropertySupported(int id) {
    
        // This call passes a null value with execute false; supported ids return before the
        // queuing tail.
        return handleProperty(id, (Object)null, false, true);
    }

	/**
 	*  setProperty/applyChanges master method
	*
 	*		@param id		: the property id
 	*		@param valueIn	: the property value - either an object or a PropertyEvent
 	*		@param execute	: true to apply the value now, false to store it as pending
 	*		@param verify	: true to only check whether the property is supported
 	*/
	protected boolean handleProperty(int id, Object valueIn, boolean execute, boolean verify) {
	
		Object value = null;

		// Queuing needs the pending list, so without it non-executing calls report false.
		if (!execute && pending == null) {
			return false;
		}
	
	        /*
        	* extract the property value
        	*/
        
		if (valueIn == null || !(valueIn instanceof PropertyEvent)) {
                	value = valueIn;
        	} 
        else {
        	value = ((PropertyEvent)valueIn).value;
		}

        switch (id) {
            // 201 and 202 are accepted and queued, but executing them changes nothing.
            case 201:
            case 202:
                if (verify)	return true;
                break;
			case 97000:
				if (verify)	return true;
				if (execute) setDisplay(value);
				break;					
			case 97002:
				if (verify)	return true;
				if (execute) setFill(value);
				break;					
			case 97003:
				if (verify)	return true;
				if (execute) setScrollable(value);
				break;
			case 97001:
				if (verify)	return true;
				if (execute) setInsetPosition(value);
				break;
			case 97006:
				if (verify)	return true;
				if (execute) setBackground(value, null);
				break;
			case 97007:
				if (verify)	return true;
				if (execute) setBackground(null, value);
				break;
			// Both ids route to setLabel, which accepts only a Font.
			case 9002:
			case 97008:
				if (verify)	return true;
				if (execute) setLabel(value);
				break;
			
				/*
				* utility properties
				*/
			case 9001:
			case 9014:
				if (verify)	return true;
				break;
			default:
				return false;
       			}

		// With execute false the value is only queued. applyPropertyChanges later re-enters with
		// execute true to apply it.
		if (!execute)
			pending.store(id, value);
	
		return true;
	}

	/**
	 * Fetch a property value.
	 */
 protected Object fetchProperty(int id) {
        
        Object out = null;     
        
        // A queued value takes precedence over the current field value.
        if (isPropertyPending(id)) {
            return pending.getValueById(id);
        }        
        switch (id) {
        case 9011:
        case 9012:
        case 9013:
        	out = new Boolean(true);
        	break;
        case 97000:
        	out = new Boolean(display);
        	break;
        case 97001:
            out = new String(position);
            out = new Integer(positionIdx);
            break;
		case 9014:
        	out = new Boolean(true);
        	break;
        case 97002:
			out = new Boolean(fill);
			break;
		case 97006:
			out = backgroundColor;
			break;
		// Always reports 1.0, whatever was passed for this id.
		case 97007:
			out = new Double(1.0d);
			break;
		case 97008:
			out = new Boolean(true);
			break;
        default:
        }
        return out;
    }


    /**
     *	Returns true if the property with the given id has an
     *	embedded property definition running that hasn't yet
     *	been applied to the object.
     */
    public boolean isPropertyPending(int id) {
    
        return (pending == null) ? false : pending.isPending(id);
    }

    /**
     *	Fetch a property value.
     */
    public Object getPropertyValue(int id) {
    
        return fetchProperty(id);
    }


    /**
     *	Defines an embedded property definition directly
     *	for this object.
     */
    public boolean setPropertyValue(int id, Object valueIn) {

        return handleProperty(id, valueIn, false, false);
    }

    /**
     *	Returns the number of pending properties.
     */
    public int getNumberPendingProperties() {
    
        return (pending == null) ? 0 : pending.getNumberPending(null);
    }   

    /**
     * Apply all pending property changes.
     *
     */
    public boolean applyPropertyChanges() {
    
        return applyPropertyChanges(null);
    }

    /**
     *	Applies all property changes for the object with the source.
     */
    public boolean applyPropertyChanges(Object source) {

    Vector changes;
	PropertyEvent event;
	int key;
	Object value;
	
        // Requires pending and shewhart. Since dispose clears shewhart, call this only while
        // attached to a chart.
        changes = pending.getChangesBySource(source);    
              
    	for (int i = 0; i < changes.size(); i++) {

        	event =  (PropertyEvent)changes.elementAt(i);
			key =  event.id;
			value =  event.value;
			// Changes are replayed in the order the list returns them.
			handleProperty(key, value, true, false);
		}
	// The component is marked for a full relayout and buffer refresh and repainted, even when
	// nothing was pending.
	shewhart.setUpdateLayoutRequired(true);
	shewhart.setUpdateBufferRequired(true);
	shewhart.repaint();

	// Changes are removed only after they have all been applied.
	pending.removeChangesBySource(source);

        return true;
    }

    /**
     * Cancel all pending property changes.
     *
     */
    public void cancelPropertyChanges() {
    
        cancelPropertyChanges(null);
    }

    /**
     * Cancels all property changes for the given source type.
     *
     */
    public void cancelPropertyChanges(Object source) {
    
        if (pending != null)
            pending.removeChangesBySource(source);
    }

    /**
     * Get the ids of the property changes
     * pending for this Object.
     *
     */
    public int[] getPendingChanges() {
    
        return getPendingChanges(null);
    }

    /**
     * Get the ids of the property changes
     * pending for this Object and the given source.
     *
     */
    public int[] getPendingChanges(Object source) {
    
        return (pending == null) ? null : pending.getPending(source);
    }    

    public boolean hasUserSetValue(int id) {

        return false;
    }
		
	/**
	 * Values that are not Boolean are ignored silently.
	 */
	public void setDisplay(Object value) {
		if (value instanceof Boolean)
			setDisplay(((Boolean)value).booleanValue());
	}
				
	public void setDisplay(boolean value) {
    	
    	display = value;
    	return;
	}
					
	public void setFill(Object value) {

		if (value instanceof Boolean)
			setFill(((Boolean)value).booleanValue());
	}
				
	public void setFill(boolean value) {
    	InsetElement inset;
    	
    	fill = value;
		for (int i = 0; i < nTables; i++) {
			inset = (InsetElement)tables.get(i);
			inset.fill = fill;
		}
		return;
	}

	public void setScrollable(Object value) {

		if (value instanceof Boolean)
			setScrollable(((Boolean)value).booleanValue());
	}
				
	public void setScrollable(boolean value) {
    	InsetElement inset;
    	
    	// Scrollable is the inverse of fixed.
    	fixed = !value;
		for (int i = 0; i < nTables; i++) {
			inset = (InsetElement)tables.get(i);
			inset.fixed = fixed;
		}
		return;
	}

	public void setBackground(Object color, Object alpha) {
    	
		// A null color leaves the background as is; a value that is not a Color clears it to null.
		if (color != null)
    		backgroundColor = color instanceof Color ? (Color)color : null; 
    	return;
	}

    /**
     * The String form is stored in position as given, even when no name matches. In that case
     * positionIdx keeps its previous value but is still pushed to every inset. The Integer form
     * neither changes position nor sets updateLayout.
     */
    public void setInsetPosition(Object value) {
        InsetElement inset;
    
        if (value instanceof String) {
            position = (String)value;
            // The digit strings are not the constant values: "1" gives INSET_N (2), and "5" gives
            // INSET_NE (3).
            if (position.equalsIgnoreCase("1") || position.equalsIgnoreCase("N") ||
                position.equalsIgnoreCase("North")) {
                positionIdx = INSET_N;
            }
            else if (position.equalsIgnoreCase("2") || position.equalsIgnoreCase("S") ||
                position.equalsIgnoreCase("South")) {
                positionIdx = INSET_S;
            }
            else if (position.equalsIgnoreCase("3") || position.equalsIgnoreCase("E") ||
                position.equalsIgnoreCase("East")) {
                positionIdx = INSET_E;
            }
            else if (position.equalsIgnoreCase("4") || position.equalsIgnoreCase("W") ||
                position.equalsIgnoreCase("West")) {
                positionIdx = INSET_W;
            }
            else if (position.equalsIgnoreCase("5") || position.equalsIgnoreCase("NE") ||
                position.equalsIgnoreCase("NorthEast")) {
                positionIdx = INSET_NE;
            }
            else if (position.equalsIgnoreCase("6") || position.equalsIgnoreCase("NW") ||
                position.equalsIgnoreCase("NorthWest")) {
                positionIdx = INSET_NW;
            }
            else if (position.equalsIgnoreCase("7") || position.equalsIgnoreCase("SE") ||
                position.equalsIgnoreCase("SouthEast")) {
                positionIdx = INSET_SE;
            }
            else if (position.equalsIgnoreCase("8") || position.equalsIgnoreCase("SW") ||
                position.equalsIgnoreCase("SouthWest")) {
                positionIdx = INSET_SW;
            }
            else if (position.equalsIgnoreCase("13") || position.equalsIgnoreCase("Data")) {
                positionIdx = INSET_DATA;
            }
            else if (position.equalsIgnoreCase("14") || position.equalsIgnoreCase("Percent") ||
                position.equalsIgnoreCase("PCT")) {
                positionIdx = INSET_PCT;
            }
            for (int i=0; i<nTables; i++) {
                inset = (InsetElement)tables.get(i);
                inset.positionIdx = positionIdx;
            }
            updateLayout = true;
        }
        else if (value instanceof Integer) {
            positionIdx = ((Integer)value).intValue();
            for (int i=0; i<nTables; i++) {
                inset = (InsetElement)tables.get(i);
                inset.positionIdx = positionIdx;
            }
        }
        return;
    }

	/**
	 * Only a Font is accepted; it marks the label font as set by the user.
	 */
	public boolean setLabel(Object labelIn) {
	
		if (labelIn instanceof Font) {
			labelFont = (Font)labelIn;
			userSetLabelFont = true;
			return true;
		}
		return false;
	}
	
    protected Font getLabelFont() {
       
       return labelFont;
    }
	/**
	 * Find intersecting box
	 */
	public int pick (int x, int y, Vector picked) {
		
		int count = 0;
		InsetElement inset;
		for(int i=0; i<nTables; i++) {
			inset = (InsetElement)tables.get(i);
			if (inset != null && inset.isValid())
				if (true)  {
					picked.add(((InsetElement)tables.get(i)));
					count = 1;
					break;
				}
		}
		return count;
	}
	
	/**
	 * Find intersecting box
	 */
	public int pick (Point p, Vector picked) {
		
		return pick(p.x, p.y, picked);
	}

	/**
	 * Get the info from a pick event.
	 */
	public void getPickContents (Vector picked, String[] contents) {

		InsetElement box;
		int i;
		// picked must be non-empty and contents at least one long. Only the first pick is used and
		// the rest of contents is set to null.
		if (!(picked.get(0) instanceof InsetElement))
			return;
		box = (InsetElement)picked.get(0);
		for (i=0; i<contents.length; i++)
			contents[i] = null;
		i=0;
		contents[i++] = box.tipSubgrpLabel + box.tipSubgrpValue;
	}

	/**
	 * Get the info from a pick event.
	 */
	public int[] getPickContents (Vector picked, String[] labels, String[] values) {

		InsetElement box;
		int i;
		if (!(picked.get(0) instanceof InsetElement))
			return null;
		box = (InsetElement)picked.get(0);
		for (i=0; i<labels.length; i++)
			labels[i] = null;
		for (i=0; i<values.length; i++)
			values[i] = null;
		i=0;
		labels[i] = box.tipSubgrpLabel;
		values[i] = box.tipSubgrpValue;
		i++;
		// One label/value pair was written, so separators is {1}.
		int[] separators = new int[1];
		separators[0] = i;
		return separators;
	}
	
    /**
     * Extents are not tracked for this overlay; these return 0.
     */
    public double getMinX( int igrp, boolean screen ) {
    
        return (double)0;
    }
    public double getMaxX( int igrp, boolean screen ) {
    
        return (double)0;
    }
    public double getMinY( int igrp, boolean screen ) {
    
        return (double)0;
    }
    public double getMaxY( int igrp, boolean screen ) {
    
        return (double)0;
    }
    public boolean pick( int x, int y ) {
    
        return false;
    }
    public BlockDataInfo getBlockData (Point p) {
         
    	return null;
    }
	/**
	 * Appends to the existing tables rather than replacing them, then refreshes the count.
	 */
	protected boolean applyXML (InsetInfo[] specs, Hashtable context) {
		int n = specs.length;
		for (int i=0; i<n; i++) {
			InsetElement table = new InsetElement();
			InsetInfo spec = specs[i];
			table.setContents(spec);
			tables.add(table);
		}
		nTables = tables.size();
		return true;
	}
	
	/**
	 * Save the object as XML
	 */
	public Element saveAsXML (Hashtable context) {
		Element root = ParserUtils.newElement(context, "Insets");
		Element child;
	
		if (nTables > 0) {
			InsetElement inset;
			for (int i=0; i<nTables; i++) {
				inset = (InsetElement)tables.get(i);
				// Null insets, and insets that produce no XML, are left out.
				child = inset == null ? null : inset.saveAsXML(context);
				if (child != null)
					root.appendChild(child);
			}
		}
		return root;
	}

    /**
     * Call after setAxis and setTransformObject so that each inset receives the current axes and
     * transform.
     */
    public void setTables() {
    	
		InsetElement table;
		for (int i=0; i<nTables; i++) {
			table = (InsetElement)tables.get(i);
			table.xAxis = xAxis;
			table.yAxis = yAxis;
			table.setTransformObject(transform);
		}
		return;
    }
}
