package com.ralnoro.analytics.qc.statgraph.sgchart.overlays;

import com.ralnoro.analytics.qc.statgraph.QCShewhart;
import com.ralnoro.analytics.qc.statgraph.sgchart.util.QCMargins;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorAttr;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.LineEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ShapeEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.util.HashMap;

public class QCBoxParmOverlay extends QCOverlay 
{
    protected ShapeEncoder shapeEncoder;

    private Variable labelVar;
    private Variable groupFillVar;  // Variable's value index indicates to use a fill color
    private Variable groupFillIndexVar;  // the variable indexed by groupFillVar
    private Variable groupLineVar;  // Variable's value index indicates to use a line color
    private Variable groupLineIndexVar;  // the variable indexed by groupLineVar

    private StringVector labels;

    private boolean extreme = false;
    private int medianSize = 1;
    private int meanSize = 9;
    private int markerSize = 7;
    private boolean markersOn = true;
    private LineAttrs whiskerStyle = new LineAttrs();

    private TextStyle labelStyle = new TextStyle();

    // initial "batch" spread is false
    private boolean spread=false;

    // maps a groupFillVar value to its group index
    private HashMap groupFillValue2Category;

    // maps a groupLineVar value to its group index
    private HashMap groupLineValue2Category;

    // whether the data labels have already been split
    private boolean dataLabelHasBeenSplit = false;
    private double maxSplitDataLabelHeight;   // height of tallest split label
    private double maxSplitDataLabelWidth;   // width of widest split label

    // get the color from the colorEncoder for use as the chart layer fill color
    // depending on the groupFillValue and groupFillIndexVar fieldvalue index
    private Color getGroupFillIndexColor(ColorEncoder encoder, String groupValue, ColorAttr defaultAttr)
    {
       return getIndexColor(encoder, true, groupValue, defaultAttr);
    }

    // get the color from the colorEncoder for use as the chart layer line color
    // depending on the groupLineValue and groupLineIndexVar fieldvalue index
    private Color getGroupLineIndexColor(ColorEncoder encoder, String groupValue, ColorAttr defaultAttr)
    {
       return getIndexColor(encoder, false, groupValue, defaultAttr);
    }

    
    /**
     * Picks a fill (type true) or line (type false) color for a group value. Returns null when the
     * value has no entry in the matching value-to-category map. The index variable is read at the
     * first observation of the group's category.
     */
    private Color getIndexColor(ColorEncoder encoder, boolean type, String groupValue, ColorAttr defaultAttr)
    {
        Color[] cl = encoder.colorArray;
        Integer gCat=(type ? (Integer)groupFillValue2Category.get(groupValue) : (Integer)groupLineValue2Category.get(groupValue));
        Color c=null;
        if (gCat != null) {
           int gcat = gCat.intValue();
           int obs;
           if (type) {
              obs = ((groupFillVar instanceof StringVariable) ? 
                     ((StringVariable)groupFillVar).getFirstOccurringValueIndex(gcat) :
                     ((NumericVariable)groupFillVar).getFirstOccurringValueIndex(gcat));
           }
           else {
              obs = ((groupLineVar instanceof StringVariable) ? 
                     ((StringVariable)groupLineVar).getFirstOccurringValueIndex(gcat) :
                     ((NumericVariable)groupLineVar).getFirstOccurringValueIndex(gcat));

           }
           try {
              // Index values are one-based; subtracting 1 and taking the remainder wraps them onto
              // the encoder colors, so with 4 colors a value of 6 selects cl[1].
              int idx = (type ? (int)((NumericVariable)groupFillIndexVar).value.getValue(obs) - 1 : 
                         (int)((NumericVariable)groupLineIndexVar).value.getValue(obs) - 1);
              // A negative default transparency means the data transparency applies; otherwise the
              // layer's own transparency is used.
              if (defaultAttr.getTransparency() < 0.0d) 
                 c = applyDataTransparency(cl[idx % (cl.length)]);
              else
                 c = Overlay.applyTransparency(cl[idx % (cl.length)], defaultAttr.getTransparency());
           }
           catch (MissingValueException e) {
              // missing so use the layer's default color
              c = applyDataTransparency(defaultAttr);
           }
        } 
        return c;
    }
    

    /**
     * Line styles are chosen through the fill group variables. groupValue must be a key of
     * groupFillValue2Category, since a missing entry cannot be unboxed to an int.
     */
    private LineAttrs getIndexLineAttrs(LineEncoder encoder, String groupValue, LineAttrs defaultAttr)
    {
        LineAttrs[] ll = encoder.styleArray;
        int gcat=((Integer)groupFillValue2Category.get(groupValue)).intValue();
        int obs=((groupFillVar instanceof StringVariable) ? 
                 ((StringVariable)groupFillVar).getFirstOccurringValueIndex(gcat) :
                 ((NumericVariable)groupFillVar).getFirstOccurringValueIndex(gcat));
        LineAttrs ls=null;
        try {
           int idx = (int)((NumericVariable)(groupFillIndexVar)).value.getValue(obs) - 1;
           ls = ll[idx % (ll.length)];
        }
        catch (MissingValueException e) {
           // a missing value so use the overlay's default line style
           ls = defaultAttr;
        }

        return ls;
    }
    

    // get the marker's symbol depending on the groupValue and groupFillIndexVar field value index
    private int getIndexMarkerSymbol(ShapeEncoder encoder, String groupValue, int defaultSymbol)
    {
        // Same rules as getIndexLineAttrs: groupValue must be mapped, and one-based index values
        // wrap around the shape array.
        int[] sl = shapeEncoder.shapeArray;
        int gcat=((Integer)groupFillValue2Category.get(groupValue)).intValue();
        int obs=((groupFillVar instanceof StringVariable) ? 
                 ((StringVariable)groupFillVar).getFirstOccurringValueIndex(gcat) :
                 ((NumericVariable)groupFillVar).getFirstOccurringValueIndex(gcat));
        int s=-1;
        try {
           int idx = (int)((NumericVariable)(groupFillIndexVar)).value.getValue(obs) - 1;
           s = sl[idx % (sl.length)];
        }
        catch (MissingValueException e) {
           // a missing value so use the overlay's default marker symbol
           s = defaultSymbol;
        }
        return s;
    }


    private double getDefaultIntervalBoxSize(double minInterval, PositionEncoder encoder,
                                             boolean estimate) {
        return getMaximumIntervalSize(minInterval, encoder, estimate);
    }

    @Override
    public Insets getPreferredInnerMargin() 
    {
        Insets pim = super.getPreferredInnerMargin();
        if (phaseBoxResponse) {
           // ensure margins are at least large enough for the PhaseBox overlay
           QCPhaseBoxOverlay phaseBox = chart.getPhaseBoxOverlay();
           if (phaseBox != null) {
              double scale = QCMargins.getAxisInnerY();
              Insets pbim = phaseBox.getPreferredInnerMargin(scale);
              // Margins only grow to the larger of this overlay's and the phase box's, so the
              // phase box always fits.
              pim.top = Math.max(pim.top, pbim.top);
              pim.bottom = Math.max(pim.bottom, pbim.bottom);
           }
       }
       
       switch (context) {
          // The points box edges need room on all four sides.
          case BOXPOINTSBOX:
            // add space for the points box edges
            pim.top += QCMargins.getPointsBoxInnerY();
            pim.bottom += QCMargins.getPointsBoxInnerY();
            pim.left += QCMargins.getPointsBoxInnerX();
            pim.right += QCMargins.getPointsBoxInnerX();
            break;
       }

       return pim;
    }

    /**
     * Returns the space one box needs along dimension 1, which uses the x encoder, or dimension 2,
     * the other axis. Any other dimension gives 0 unless a user offset applies.
     */
    public double getPreferredOffset(byte dimension) 
    {
        double scale=0d;
        int labelHt = 0;
        double firstBoxShift = 0d;
 
        if (labelVar != null && networkRoot != null) 
        {
            Font f = labelStyle.getFont();
            FontMetrics fm = StatGraph.getFontMetrics(f);
            labelHt = dataLabelSplit ? (int) (maxSplitDataLabelHeight+0.5) : fm.getHeight();
         
            // Split the labels when splitting is requested and has not been done yet.
            if (dataLabelSplit && !dataLabelHasBeenSplit) {
               labels = splitDataLabels(labels);
            }
        }

        if (dimension == 1) 
        {
            ValueMap vm = xEncoder.getValueMap();
            if((Object)vm instanceof StringToNumericMap)
            {
                // Dividing by at least StatGraph.MPC caps the per-category width when there are
                // few categories.
                int n=Math.max(StatGraph.MPC, ((StringToNumericMap)(Object)vm).getUniqueValueCount());
                // n is 0 only when StatGraph.MPC and the unique value count are both 0.
                if (n == 0)
                {
                    return 0d;
                }
                if (n > 1) {
                   // Each category gets an equal share of the axis range plus padding on both
                   // sides; for limits 0 to 100 and n = 4 the share is 25 plus twice the extra
                   // padding.
                   scale = ((xEncoder.getUpperLimit()-xEncoder.getLowerLimit()))/n;
                   scale += (double)(2*StatGraph.getExtraPadding());
                }
                else {
                   // A single category takes a quarter of the range.
                   scale = 0.25*(xEncoder.getUpperLimit()-xEncoder.getLowerLimit());
                }
                if (!extreme && markersOn) {
                   // Markers need 1.25 times their size.
                   scale = Math.max(scale, 1.25*markerSize);
                }
            }
            else
            {
                computeGlyphWidth(true, true);
                if (!extreme && markersOn) {
                   scale=Math.max(glyphInnerMargin, 1.25*markerSize + firstBoxShift);
                }
                else {
                   scale=glyphInnerMargin;
                }
            }
            scale = Math.max(scale, Math.max(meanSize, medianSize)*1.25 + firstBoxShift);
            if(labelVar != null) 
            {
                double len=0;
                if(dataLabelSplit) {
                    len=(double) maxSplitDataLabelWidth;
                }
                else {
                    Font f = labelStyle.getFont();
                    FontMetrics fm = StatGraph.getFontMetrics(f);
                    // With unsplit labels, the width is estimated as that many "W" characters, a
                    // wide glyph, so a label of that length fits.
                    int nchars = QCScatterOverlay.getMaxStringLength(model, 5, null);
                    StringBuffer sb=new StringBuffer(nchars);
                    for (int i=0; i < nchars; i++) {
                       sb=sb.append("W");  // NON-NLS-1
                    }
                    len=fm.stringWidth(sb.toString());
                }
                
                // In spread mode the label sits beside the box so its width adds; otherwise the
                // box only has to be as wide as the label.
                if (spread)
                    scale += len;
                else 
                    scale = Math.max(scale, len + firstBoxShift);

            }        
        }
        else if (dimension == 2) 
        {
            if (!extreme && markersOn) {
                // Markers need room on both sides of the box.
                scale=2.5*markerSize;
            }
            else if (!isCapOn()) {
                // no markers and no caps: use the axis inner gap
                scale=0d;
                int i = QCMargins.getAxisInnerY();
                double top = (int) Math.round(i * StatGraph.getGapScaleFactor());
                scale= 2.0*Math.max(top, i);
            }
            else {
                scale=2.5*whiskerStyle.getWidth();
            }
        
            // Room for one label height on each side.
            scale = Math.max(scale, 2.0*labelHt);
        }

        int ichart=chart.getChartLevel();
        double user=QCShewhart.getUserOffset(dimension, ichart);
        // -1 means no user offset; any other value replaces the computed scale.
        if (user != -1) {
           user = 2.0*user;  // margin is allocated on both sides
           if (dimension == 1) {
              scale=glyphWidth+user;
              // glyphInnerMargin is kept in step with the user offset.
              glyphInnerMargin=scale;
           }
           else if (dimension == 2) {
              scale=user;
           }
        }

        return scale;
    }

}
