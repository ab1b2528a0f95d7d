package com.ralnoro.analytics.qc.statgraph.sgchart.overlays;
import com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl.QCTukeyBox;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.LineEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.OutlierLabelLayout;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.util.gtk.IntegerPipe;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.legend.LegendItem;
import java.awt.Color;
import java.awt.Image;
import java.util.ArrayList;
import java.util.HashMap;

public class QCBoxParmOverlay extends QCOverlay {

	protected ColorEncoder colorEncoder;
	protected ColorEncoder lineColorEncoder;
	protected LineEncoder lineEncoder;

    private Variable xvalueVar;

    private Variable yvalueVar;
    private Variable groupFillVar, groupFillIndexVar;
    private Variable groupLineVar, groupLineIndexVar;

    private double qcBoxScale = -1;

	private Color meanColor = Color.RED;
	private double meanTransparency = -1;
	private int meanSymbol = 6;
	private int meanSize = 9;
	private int meanWeight = 0;
	private boolean meanOn = true;

	private boolean fillOn = true;
	private FillAttrs fillStyle = new FillAttrs();
	private LineAttrs outlineStyle = new LineAttrs();

    private QCTukeyBox tBox;
    private OutlierLabelLayout layout;

    private double discreteOffset = 0;

    private int groupFillOrder = 0;
    private int groupFillsPerCategory[];
    private ArrayList groupFillCategoryLists[];

    private boolean removeEmptyGroupFills = true;

	private int groupLineOrder = 0;

    private boolean useFillColor = false;
    private boolean useOutlineColor = false;
    private boolean useOutlinePattern = false;
    
    private Image skinImage = null;

    public LegendItem[] getLegendItems( int attrType ) {

		String[] groupFillValues = getGroupFillValues();
		String[] groupLineValues = getGroupLineValues();

    	String value = getLegendLabel();
    	// With no fill groups, or only a single null value, the legend label becomes the one
    	// entry; if the label is also null the array is null and its count zero.
    	if( groupFillValues == null || groupFillValues.length == 0 || (groupFillValues.length == 1 && groupFillValues[0] == null) )
    		groupFillValues = (value == null) ? null : new String[] {value};
    	if( groupLineValues == null || groupLineValues.length == 0 || (groupLineValues.length == 1 && groupLineValues[0] == null) )
    		groupLineValues = (value == null) ? null : new String[] {value};

		int nGroupFill = (groupFillValues == null) ? 0 : groupFillValues.length;
		int nGroupLine = (groupLineValues == null) ? 0 : groupLineValues.length;
		// No groups and no label means no legend, and callers get null rather than an empty array.
		if( nGroupFill == 0 && nGroupLine == 0)
			return null;

		LegendItem[] entries = null;
		Color[] color;
		int pattern[];
		int width[];
		int n2, i, j;

		// attrType selects the entry kind: 0-3 and 9 give mean-marker entries, 4-6 and 10 give one
		// line entry per line group, and 7, 8 and 11 give one fill entry per fill group. Any other
		// value returns null.
		switch( attrType) {
		case 0:
		case 1:
		case 2:
		case 3:
        case 9:
			MarkerAttrs markAttr = null;

			if( nGroupFill == 0)
				return null;

			else if( nGroupFill == 1 ) {
				entries = new LegendItem[1];

				if( meanOn) {
					markAttr = new MarkerAttrs();
					markAttr.setColor( applyDataTransparency(meanColor, meanTransparency) );
					markAttr.setShape(meanSymbol);
					markAttr.setSize(meanSize);
					markAttr.setWeight(meanWeight);

					if (skinType == 0)
						entries[0] = new LegendItem(markAttr, null, groupFillValues[0], null);
					else
						entries[0] = new LegendItem(markAttr, null, groupFillValues[0], null, null, skinType);
				}
				else
					entries[0] = new LegendItem( 5, groupFillValues[0] );

			}

			else if (value != null) {
				entries = new LegendItem[1];

				markAttr = new MarkerAttrs();
				markAttr.setColor( applyDataTransparency(meanColor, meanTransparency) );
				markAttr.setShape(meanSymbol);
				markAttr.setSize(meanSize);
				markAttr.setWeight(meanWeight);

				if (skinType == 0)
					entries[0] = new LegendItem(markAttr, null, value, null);
				else
					entries[0] = new LegendItem(markAttr, null, value, null, null, skinType);
			}
			break;
		case 4:
		case 5:
		case 6:
        case 10:
			if( nGroupLine == 0)
				return null;
			color = getLineColors();
			pattern = getLinePatterns();
			width   = getLineWidths();
			n2 = 0;
    	    // Values equal to "Empty" (any case) never get an entry, so they are counted out first
    	    // to size the array.
    	    for( i = 0; i < groupLineValues.length; i++) {
    	    	String gval = groupLineValues[i];
    	    	if ( !gval.equalsIgnoreCase("Empty") )
    	    		n2++;
    	    }
			entries = new LegendItem[n2];

			Color anycolor = null;
			LineAttrs lineAttr;
			String gval;
			// j advances only when an entry is written, so a group whose color is null leaves a
			// trailing null slot in entries.
			for( i = 0, j = 0; i < nGroupLine; i++) {
	    	    lineAttr = new LineAttrs();
        		gval = groupLineValues[i];
	        	if ( !gval.equalsIgnoreCase("Empty") ) {
	        		// Colors, patterns and widths cycle by index modulo their length; with 5
	        		// groups and 2 widths, group 4 takes width[0].
	        		anycolor = color[i % color.length];
	        		if( anycolor != null ) {
	        			if( color.length > 0)
	        				lineAttr.setColor( anycolor );
	        			if( pattern.length > 0)
	        				lineAttr.setLinePattern(pattern[i % pattern.length]);
	        			if (width.length > 0)
	        				lineAttr.setWidth(width[i % width.length]);

	        			if (skinType == 0)
	        				entries[ j ] = new LegendItem(lineAttr, null, gval, null);
	        			else
	        				entries[ j ] = new LegendItem(lineAttr, null, gval, null, null, skinType);
						j++;
	        		}
	        	}
			}
	        break;
		case 7:
		case 8:
        case 11:
			if( nGroupFill == 0)
				return null;
			Color[] fcolor = getFillColors();
			color = getLineColors();
			pattern = getLinePatterns();
			width   = getLineWidths();
			if (fcolor.length == 0) {
			}
			n2 = 0;
    	    for( i = 0; i < groupFillValues.length; i++) {
    	    	gval = groupFillValues[i];
    	    	if ( !gval.equalsIgnoreCase("Empty") )
    	    		n2++;
    	    }
			entries = new LegendItem[n2];

			anycolor = null;
			FillAttrs fillAttr;
			lineAttr = null;
			// Both skin lookups run once before the loop and return null when fill is off, the
			// overlay is extruded or dataTransparency is 1.
			Image legendSkin = loadLegendSkinImage();
			Image[] legendPixelBender = loadLegendPixelBenderImages();
			for( i = 0, j = 0; i < nGroupFill; i++) {
        		gval = groupFillValues[i];
	        	if ( !gval.equalsIgnoreCase("Empty") ) {
		        	anycolor = fcolor[i % fcolor.length];
		        	if( anycolor != null ) {

		        		fillAttr = new FillAttrs();
		        		fillAttr.setColor(fcolor[i % fcolor.length]);

		        		lineAttr = null;
		        		// An outline is attached only when colors, patterns and widths are all
		        		// non-empty; otherwise the fill entry has no line attributes.
		        		if( color.length > 0 && pattern.length > 0 && width.length > 0) {
		    	    	    lineAttr = new LineAttrs();
		        			lineAttr.setColor( color[i % color.length]);
		        			lineAttr.setColor( fcolor[i % fcolor.length]);
		        			lineAttr.setLinePattern(pattern[i % pattern.length]);
		        			lineAttr.setWidth(width[i % width.length]);
		        		}

		        			if (skinType == 0)
		        				entries[j] = new LegendItem(fillAttr, lineAttr, gval, null);
		        			else
		        				entries[j] = new LegendItem(fillAttr, lineAttr, gval, null, legendSkin, skinType, legendPixelBender);
	    	    		j++;
		        	}
	        	}
			}
	        break;
		}

		return entries;
	}

    @Override
    public int[] getMarkerShapes() {
    	return new int[] {meanSymbol};
    }
    public int[] getLinePatterns() {
		// One pattern from outlineStyle serves every group when there is no fill group, no line
		// encoder, or useOutlinePattern is set. Per-group patterns follow the fill group values,
		// not the line group values.
		if( groupFillVar == null || lineEncoder == null || useOutlinePattern )
			return new int[] {outlineStyle.getLinePattern()};
		HashMap ht = lineEncoder.styleList;
		String values[] = getGroupFillValues();
		int patterns[] = new int[values.length];
	    DiscreteAttrMapper groupAttrMapper = null;
		for( int i = 0; i < values.length; i++) {
			String gval = values[i];
			patterns[i] = -1;
			int p;
			// A non-negative TUKEYGROUP attribute-map pattern wins; -1 marks "not set" and falls
			// back to the encoder or index lookup.
			if( hasAttrVar( "TUKEYGROUP") ) {
		        groupAttrMapper = (DiscreteAttrMapper)getAttrVarMapper( "TUKEYGROUP" );
				p = groupAttrMapper.getLinePattern( gval );
				if( p >= 0)
					patterns[i] = p;
			}
			if( patterns[i] < 0) {
				LineAttrs la;
				if( groupFillIndexVar == null )
					la = (LineAttrs) ht.get(gval);
				else
					la = getIndexLineAttrs( lineEncoder, gval, outlineStyle);
				patterns[i] = la.getLinePattern();
			}
		}
		return patterns;
    }
    public int[] getLineWidths() {
    	return new int[] {outlineStyle.getWidth()};
    }
    public Color[] getLineColors() {
    	// A line group variable takes precedence over useOutlineColor; the single outline color is
    	// used only when no line group exists.
    	if( groupLineVar != null)
    		return getGroupLineColors();
        if( useOutlineColor )
        	return new Color[] {outlineStyle.getColor()};
    	return getGroupLineColors();
    }
    public Color[] getFillColors() {
    	// With fill off the result is empty, and hasLegend reports no fill legend for types 7 and
    	// 11.
    	if( fillOn) {
    		if( groupFillVar == null)
    			return getGroupFillColors();
            // useFillColor applies only when a fill group exists; one transparency-adjusted fill
            // color then stands for all groups.
            if( useFillColor )
            	return new Color[] {applyInfillTransparency(fillStyle)};
        	return getGroupFillColors();
        }
    	return new Color[0];
    }
    
    @Override
    public String[] getUniqueValues( short role ) {

    	StringVectorVariable group = (StringVectorVariable)connectCategory( role, true );

    	VariableProcessor vp = new VariableProcessor();
    	vp.addVariable( group );
    	// The raw group column (role 3) joins the processor so numeric group variables sort on raw
    	// values, string ones on their category values. Order 1 maps to sort 1, any other non-zero
    	// order to 2.
    	if ( groupFillVar != null ) {
    		Variable rawGroup = connectRaw( (short) 3 );
    		vp.addVariable( rawGroup );
    		if( getGroupFillOrder() != 0 ) {
    			int sort = (getGroupFillOrder() == 1) ? 1 : 2;
    			if (groupFillVar instanceof NumericVariable)
                    vp.setSort(rawGroup, sort);
                else
                    vp.setSort(group, sort);
    		}
        	// Unless missingGroupOn is set, rows whose raw group is missing are filtered out.
        	if( !missingGroupOn ) {
                vp.setWhereExpression( "^("+rawGroup.getName()+" IS MISSING)" );
            }
    	}
        
        String gv[] = new String[ group.getUniqueValueCount() ];
        for( int i = 0; i < gv.length; i++)
            try {
                gv[i] = group.uniqueValue.getValue( i );
            } catch( MissingValueException mve) {
            }
    	return gv;
    }
 
    
    /**
     * False without a model or a role-3 column; true when no group variable exists or no group
     * values come back.
     */
    public boolean isGroupAllMissings() {
        if( model == null)
            return false;
        if( !model.isAvailable( 3 ) )
            return false;
        if( groupFillVar == null && groupLineVar == null)
            return true;
        String groups[] = getGroupValues();
        if( groups == null || groups.length == 0)
            return true;
        return false;
    }
    /**
     * Fill groups take precedence over line groups.
     */
    public String[] getGroupValues() {
		if( groupFillVar != null )
			return getGroupFillValues(false);
		if( groupLineVar != null )
			return getGroupLineValues(false);
		return new String[0];
    }
    public String[] getGroupFillValues() {
    	return getGroupFillValues(false);
    }
    /**
     * With deleteEmpty, values equal to "Empty" (any case) are dropped; if every value is "Empty"
     * the result is an empty array.
     */
    public String[] getGroupFillValues(boolean deleteEmpty) {
    	if( groupFillVar == null)
    		return new String[0];
    	String values[];
   		if( groupFillOrder == 0 )
   			values = getUniqueGroupValues( (short) 3 );
   		else
   			values = getUniqueGroupValues( (short) 3, (groupFillOrder == 1) ? 1 : 2 );
   		if( !deleteEmpty )
   			return values;
   	    int n = values.length;
   	    int nEmpty = 0;
   	    int i;
   	    for( i = 0; i < n; i++) {
   	    	String gval = values[i];
   	    	if ( gval.equalsIgnoreCase("Empty") )
   	    		nEmpty++;
   	    }
   	    if( n == nEmpty)
   	    	return new String[0];
   	    String[] gv = new String[n-nEmpty];
   	    int j = 0;
   	    for( i = 0; i < n; i++) {
        	String gval = values[i];
        	if ( !gval.equalsIgnoreCase("Empty") )
        		gv[j++] = values[i];
   	    }
   	    return gv;
    }
    public String[] getGroupLineValues() {
    	return getGroupLineValues(false);
    }
    /**
     * Same rules as the fill values, but for role 46 and groupLineOrder.
     */
    public String[] getGroupLineValues(boolean deleteEmpty) {
    	if( groupLineVar == null)
    		return new String[0];
    	String values[];
   		if( groupLineOrder == 0 )
   			values = getUniqueGroupValues( (short) 46 );
   		else
   			values = getUniqueGroupValues( (short) 46, (groupLineOrder == 1) ? 1 : 2 );
   		if( !deleteEmpty )
   			return values;
   	    int n = values.length;
   	    int nEmpty = 0;
   	    int i;
   	    for( i = 0; i < n; i++) {
   	    	String gval = values[i];
   	    	if ( gval.equalsIgnoreCase("Empty") )
   	    		nEmpty++;
   	    }
   	    if( n == nEmpty)
   	    	return new String[0];
   	    String[] gv = new String[n-nEmpty];
   	    int j = 0;
   	    for( i = 0; i < n; i++) {
        	String gval = values[i];
        	if ( !gval.equalsIgnoreCase("Empty") )
        		gv[j++] = values[i];
   	    }
   	    return gv;
    }

    /**
     * "Empty" fill values get a null color. A TUKEYGROUP attribute-map color, with data
     * transparency applied, is preferred over the encoder or index color.
     */
    public Color[] getGroupFillColors() {
    	Color colors[] = new Color[0];
    	HashMap ht = colorEncoder.colorList;
    	String values[] = getGroupFillValues();
    	colors =  new Color[values.length];
    	Color c;
	    DiscreteAttrMapper groupAttrMapper = null;
    	for( int i = 0; i < values.length; i++) {
    		String gval = values[i];
    		if ( gval.equalsIgnoreCase("Empty") ) {
                colors[i] = null;
                continue;
            }
            if( hasAttrVar( "TUKEYGROUP") ) {
                groupAttrMapper = (DiscreteAttrMapper)getAttrVarMapper( "TUKEYGROUP" );
                c = groupAttrMapper.getFillColor( gval );
                if( c != null)
                    colors[i] = applyDataTransparency( c );
            }
            if( colors[i] == null) {
                if( groupFillIndexVar == null )
                    colors[i] = (Color) ht.get(gval);
                else
                    colors[i] = getGroupFillIndexColor( colorEncoder, gval, fillStyle);
            }
    	}
    	return colors;
    }
    /**
     * Unlike fill colors, "Empty" line values are not skipped here.
     */
    public Color[] getGroupLineColors() {
    	Color colors[] = new Color[0];
    	HashMap ht = lineColorEncoder.colorList;
    	String values[] = getGroupLineValues();
    	colors =  new Color[values.length];
    	Color c;
	    DiscreteAttrMapper groupAttrMapper = null;
    	for( int i = 0; i < values.length; i++) {
    		String gval = values[i];
            if( hasAttrVar( "TUKEYGROUP") ) {
                groupAttrMapper = (DiscreteAttrMapper)getAttrVarMapper( "TUKEYGROUP" );
                c = groupAttrMapper.getLineColor( gval );
                if( c != null)
                    colors[i] = applyDataTransparency( c );
            }
            if( colors[i] == null) {
                if( groupLineIndexVar == null )
                    colors[i] = (Color) ht.get(gval);
                else
                	colors[i] = getGroupLineIndexColor( lineColorEncoder, gval, outlineStyle);
            }
    	}
    	return colors;
    }

    /**
     * Types 0, 4, 5, 6 and 10 always have a legend, 7 and 11 only with fill on, every other type
     * none.
     */
    public boolean hasLegend( int attrType) {
    	switch (attrType) {
    	case 0:
    	case 4:
    	case 5:
    	case 6:
        case 10:
    	    return true;
    	case 7:
        case 11:
    		return fillOn;
    	}
		return false;
    }

	@Override
	public void updateNetworkElements() {
        // Only a discrete x axis sets the box width: stride times qcBoxScale, so stride 20 and
        // scale 0.5 give 10, made 9 below. qcBoxScale stays -1 until updateBoxScale sets it.
        if ( !numericX ) {
        	ValueMap map = xEncoder.getValueMap();
        	double stride = ((StringToNumericMap)map).getStrideValue();
        	double boxWidth = stride * qcBoxScale;
			// an even box width is made odd
        	if (boxWidth%2 == 0)
				boxWidth--;
        	tBox.boxWidth.setValue( boxWidth );
    	}
    	
    	if( layout != null )
    		layout.doLayout();
    }

    public double getDiscreteOffset() {
        return discreteOffset;
    }
    public void setDiscreteOffset( double offset) {
        discreteOffset = offset;
    }
    /**
     * Stores the box scale, then maps each row to a box index.
     */
    public void updateBoxScale( double w) {

        qcBoxScale = w;

        int i, ii;
        
        // how many x-values?
        int numX = 1;
        if( xvalueVar != null)
            numX = getSubsettedUniqueValueCount( xvalueVar, (short) 10, numericX || numericDiscreteX );

        int num = getSubsettedValueCount( yvalueVar, (short) 11, true);
        getSubsettedDoubleColumn( (short) 11 );
        String[] stats = getSubsettedStringColumn( (short) 47 );                    
        
        // Without fill groups there is one box per x value; otherwise the per-category group
        // counts are summed, so {2,3,1} gives 6 boxes.
        int totalTukey = numX;
        if( groupFillVar != null) {
        	// how many tukey boxes to draw?
        	totalTukey = 0;
        	for( i = 0; i < numX; i++)
        		totalTukey += groupFillsPerCategory[i];
        }

        // class categories
        IntegerPipe groupCategory = null;
        String[] gString = (model.isAvailable(3)) ? model.getStringAsClassColumn(3, true) : null;

        if( groupFillVar != null) {
            if (groupFillVar instanceof NumericVariable)
                groupCategory = ((NumericVariable) groupFillVar).category;
            else
                groupCategory = ((StringVariable) groupFillVar).category;
        }
        // numeric x values
        if( xvalueVar != null && numericX) {

            double[] xvals = getSubsettedDoubleColumn( (short) 10 );
            for( i = 0; i < num; i++) {
                // Rows with a NaN x are skipped unless missingCategoryOn is set.
                if( missingCategoryOn || !Double.isNaN(xvals[i])) {
                    int xIdx = getValueIndex( xvals[i]);
    
                    if( groupFillVar != null ) {
                        int gIdx = 0;
                        int gcat = 0;
                        try {
                            gcat = groupCategory.getValue(i);
                            if (gString != null)
                                gcat = removeEmptyGroupFills(gcat, gString[i]);
                            // A missing group category falls back to the first box of its x
                            // category.
                            gIdx = groupFillCategoryLists[xIdx].indexOf( gcat );
                        } catch (MissingValueException mve) {
                            gIdx = 0;
                        }
                        // The box index is the sum of group counts for earlier x categories plus
                        // the group's position in its own category; with {2,3,1}, position 1 in
                        // category 2 gives 2+3+1 = 6.
                        int xIdx2 = 0;
                        for( ii = 0; ii < xIdx; ii++)
                            xIdx2 += groupFillsPerCategory[ii];
                        xIdx = xIdx2 + gIdx;
                    }

                    if (stats[i] != null)
                        stats[i] = stats[i].trim();
                }
            }
        }
        // discrete or no x values
        else {
            String[] xvals = null;
            if( xvalueVar != null) {
                if (numericDiscreteX) 
                    xvals = getSubsettedDoubleAsClassColumn( (short) 10 );
                else
                    xvals = getSubsettedStringAsClassColumn( (short) 10 );
            }            

            for( i = 0; i < num; i++) {
                // Rows with a null x class value are skipped; without an x variable every row goes
                // to category 0.
                if( xvals == null || xvals[i] != null ) {
    
                    int xIdx = (xvalueVar == null) ? 0 : getValueIndex(xvals[i]);
                    
                    if( groupFillVar != null ) {
                        int gIdx = 0;
                        int gcat = 0;
                        try {
                            if (groupFillVar instanceof NumericVariable)
                                groupCategory = ((NumericVariable) groupFillVar).category;
                            else
                                groupCategory = ((StringVariable) groupFillVar).category;
                            gcat = groupCategory.getValue(i);
                            if (gString != null)
                                gcat = removeEmptyGroupFills(gcat, gString[i]);
                            gIdx = groupFillCategoryLists[xIdx].indexOf( gcat );
                        } catch (MissingValueException mve) {
                            gIdx = 0;
                        }
                        int xIdx2 = 0;
                        for( ii = 0; ii < xIdx; ii++)
                            xIdx2 += groupFillsPerCategory[ii];
                        xIdx = xIdx2 + gIdx;
                    }

                    if (stats[i] != null)
                        stats[i] = stats[i].trim();

                }
            }
       
        }

    }
    
    private void loadSkinImage() {
        // At dataTransparency 1 no skin image is kept. Otherwise skinType is forced to 0 when fill
        // is off or the overlay is extruded, and since skinType is a field this also affects later
        // legend calls.
        if (dataTransparency == 1) {
            skinImage = null;
            return;
        }
        
        // no skin without fill or on extruded overlays
        if (!getFillOn() || isExtrudedOverlay())
            skinType = 0;
        
        skinImage = getRectangularSkinImage( networkRoot, skinType, true);
        pixelBenderImages = loadPixelBenderImages(networkRoot, skinType, 1);
    }
    
    @Override
	protected Image loadLegendSkinImage() {
        if (!getFillOn() || isExtrudedOverlay() || dataTransparency == 1.0)
            return null;
        return getLegendSkinImage(networkRoot, skinType);
	}

	@Override
	protected Image[] loadLegendPixelBenderImages() {
        if (!getFillOn() || isExtrudedOverlay() || dataTransparency == 1.0)
            return null;
        return loadLegendPixelBenderImages(networkRoot, skinType, 1);
	}

}
