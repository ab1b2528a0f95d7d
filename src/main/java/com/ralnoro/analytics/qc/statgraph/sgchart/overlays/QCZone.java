/*
 * Describes one lettered zone: the zone letter, an optional label and where it is placed, upper
 * and lower limits with their own labels and value placement, and fill, line and text styles owned
 * by each instance. Integer codes 1 to 3 select the label and value positions, and the zone letter
 * maps to an index from 0 to 2. The full constructor delegates to init, which can also reset an
 * existing zone.
 */
package com.ralnoro.analytics.qc.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.util.gtk.TextStyle;

public class QCZone
{
	public static enum Zone {A, B, C}
	public static enum ZoneLabelPos {INNER_LEFT, INNER_RIGHT, RIGHT_MARGIN;

		public static ZoneLabelPos fromInteger(int i) { return fromInteger(i, INNER_LEFT); }
		/**
		 * Codes are 1-based rather than ordinals: 1 gives INNER_LEFT, 2 INNER_RIGHT and 3
		 * RIGHT_MARGIN, while any other value, 0 included, gives dflt, so the one-argument form
		 * maps 0 to INNER_LEFT.
		 */
		public static ZoneLabelPos fromInteger(int i, ZoneLabelPos dflt)
		{
			ZoneLabelPos rc;
			
			switch(i)
			{
				case 1:
					rc = INNER_LEFT; break;
					
				case 2:
					rc = INNER_RIGHT; break;
					
				case 3: 
					rc = RIGHT_MARGIN; break;
					
				default:
					rc = dflt; break;
			}
			
			return(rc);
		}
	}
	public static enum ZoneValuePos {INNER_LEFT, INNER_RIGHT, OUTER_RIGHT;

	public static ZoneValuePos fromInteger(int i) { return fromInteger(i, INNER_LEFT); }
	/**
	 * Same 1-based mapping as the label positions, with 3 giving OUTER_RIGHT and unknown codes
	 * giving dflt.
	 */
	public static ZoneValuePos fromInteger(int i, ZoneValuePos dflt)
	{
		ZoneValuePos rc;
		
		switch(i)
		{
			case 1:
				rc = INNER_LEFT; break;
				
			case 2:
				rc = INNER_RIGHT; break;
				
			case 3: 
				rc = OUTER_RIGHT; break;
				
			default:
				rc = dflt; break;
		}
		
		return(rc);
	}}
	
	public static final int ZONEA = 0;
	public static final int ZONEB = 1;
	public static final int ZONEC = 2;
	
	/**
	 * Letters match in either case; any other character, such as 'x' or a blank, lands on ZONEA
	 * because default shares the A branch.
	 */
	public static int getZoneIndex(char zone)
	{
		int rc = QCZone.ZONEA;

		switch(zone)
		{
			case 'A':
			case 'a':
			default:
				rc = QCZone.ZONEA; break;
					
			case 'B':
			case 'b':
				rc = QCZone.ZONEB; break;
					
			case 'C':
			case 'c':
				rc = QCZone.ZONEC; break;
		}

		return(rc);
	}
	
    protected char zone;
    protected ZoneLabelPos labelPosition;
    protected ZoneValuePos valuePosition;
    protected String label;

    /**
     * Limits stay NaN until init or the full constructor sets them.
     */
    protected double upperLimit = Double.NaN;
    protected String upperLabel;
    protected double lowerLimit = Double.NaN;
    protected String lowerLabel;

    /**
     * init never touches the style objects, so re-initializing a zone keeps its styles.
     */
    protected FillAttrs fillStyle = new FillAttrs();
    protected LineAttrs lineStyle = new LineAttrs();
    protected TextStyle  textStyle = new TextStyle();

    public QCZone()
    {
    }
    
    public QCZone(char zone, double ul, double ll, String name, ZoneLabelPos labelPos, ZoneValuePos valuePos, String ulabel, String llabel)
    {
    		init(zone, ul, ll, name, labelPos, valuePos, ulabel, llabel);
    }
    
    public void init(char zone, double ul, double ll, String name, ZoneLabelPos labelPos, ZoneValuePos valuePos, String ulabel, String llabel)
    {
        this.zone = zone;

        this.label = name;
        this.labelPosition = labelPos;
        this.valuePosition = valuePos;

        this.upperLimit = ul;
        this.upperLabel = ulabel;
        this.lowerLimit = ll;
        this.lowerLabel = llabel;
   	
    }
    
    protected int getZoneIndex()
    {
    	return(getZoneIndex(this.zone));
    }
    
    public double getUpper() { return(this.upperLimit); }
    public double getLower() { return(this.lowerLimit); }
}
