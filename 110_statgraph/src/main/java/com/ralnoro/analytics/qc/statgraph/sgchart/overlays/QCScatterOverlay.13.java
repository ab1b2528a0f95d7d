package com.ralnoro.analytics.qc.statgraph.sgchart.overlays;

import com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl.QCNeedleConnector;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.LineEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ShapeEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.PointLabelLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.Graph;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.DiscreteRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.DiscreteRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.IntegerProperty;
import com.ralnoro.graphics.util.gtk.IntegerVector;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StringToNumberMap;
import com.ralnoro.graphics.util.gtk.StringToNumberMapper;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.Marker;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.util.HashMap;

public class QCScatterOverlay
  extends QCOverlay
{
  protected int plotType = 0;

  protected QCNeedleConnector needle = null;

  protected int defaultMarkerWeight = 0;

  protected short defaultMarkerShape = 0;
  protected boolean joinVisible = false;
  protected LineAttrs lineStyle = new LineAttrs();
  protected TextStyle labelStyle = new TextStyle();
  protected boolean labelVisible = false;
  protected boolean labelCollisionAvoidance = true;
  protected boolean labelsAsMarkers = false;
  protected boolean needleVisible = false;
  protected double wideNeedleFactor = 0;
  /**
   * Equal minimum and maximum sizes give every sized marker the same 7-unit obstacle until they
   * are changed.
   */
  protected int minMarkerSize = 7;
  protected int maxMarkerSize = 7;

  protected double discreteOffset = 0;

  protected ShapeEncoder shapeEncoder;
  protected LineEncoder lineEncoder;

  private boolean protectedSeries = false;
  private boolean protectedNeedle = false;
  private IntegerVector curveLabelClosestAxis = null;

  private Variable xvalueVar_hilite, yvalueVar_hilite;
  private Variable shapeVar_hilite, sIndexVar_hilite;
  private Variable lineVar_hilite, lIndexVar_hilite;

  private boolean numericLine = true;
  private double scale = 10.0;

  private Variable shapeVar, sIndexVar, sizeVar,
  lineVar, groupVar;

  private NumericProperty markerScale = new NumericProperty();
  private NumericProperty markerEdgeWidth = new NumericProperty();

  NumericMapper baseMapper = null;
  NumericMapper shapeMapper = null;
  double strideX = 0.0;

  protected RasterLabel label;
  protected NumericVectorVariable hiliteLabelXVar;
  protected NumericVectorVariable hiliteLabelYVar;
  protected NumericVectorVariable hiliteLabelHAVar;
  protected NumericVectorVariable hiliteLabelVAVar;
  protected StringVectorVariable hiliteLabelVar;

  /**
   * Builds a second rendering network that draws only the selected observations in selectionColor,
   * on top of the main plot; every mapper mirrors the kind of its main counterpart but reads the
   * *_hilite variables.
   */
  private void connectHighlightNetwork()
  {
    if (hiliteProcessor == null)
    {
      createHighlightVariables();
    }
    // The highlight root shares the main network's channel.
    hiliteNetworkRoot = new NetworkRoot(networkRoot.getChannel());
    NumericMapper xMapper, yMapper;

    // A continuous x mapper needs a numeric highlight variable, any other needs a string one; the
    // casts rely on that pairing.
    if (xvalueMapper instanceof ContinuousRangeToNumericMapper)
    {
      xMapper = new ContinuousRangeToNumericMapper();
      ((ContinuousRangeToNumericMapper) xMapper).setMap((ContinuousRangeToNumericMap) xEncoder.getValueMap());
      ((ContinuousRangeToNumericMapper) xMapper).input.connectFrom(((NumericVariable) xvalueVar_hilite).value);
    }
    else
    {
      xMapper = new StringToNumericMapper();
      ((StringToNumericMapper) xMapper).setMap((StringToNumericMap) xEncoder.getValueMap());
      ((StringToNumericMapper) xMapper).input.connectFrom(((StringVariable) xvalueVar_hilite).value);
    }

    if (yvalueMapper instanceof ContinuousRangeToNumericMapper)
    {
      yMapper = new ContinuousRangeToNumericMapper();
      ((ContinuousRangeToNumericMapper) yMapper).setMap((ContinuousRangeToNumericMap) yEncoder.getValueMap());
      ((ContinuousRangeToNumericMapper) yMapper).input.connectFrom(((NumericVariable) yvalueVar_hilite).value);
    }
    else
    {
      yMapper = new StringToNumericMapper();
      ((StringToNumericMapper) yMapper).setMap((StringToNumericMap) yEncoder.getValueMap());
      ((StringToNumericMapper) yMapper).input.connectFrom(((StringVariable) yvalueVar_hilite).value);
    }

    NumericMapper sMapper = null;
    if ((shapeVar != null) && (shapeEncoder != null))

    {
      if (sIndexVar != null)
        // if there is a cycling style data column
        // (use sIndexVar since sIndexVar_hilite isn't needed for style retrieval)
      {
        // Cycling styles reuse the main shape mapper's range segments, keyed by the highlight
        // index column, so a selected point keeps its shape.
        sMapper = new DiscreteRangeToNumericMapper();
        ((DiscreteRangeToNumericMapper) sMapper).setRangeSegments(
          ((DiscreteRangeToNumericMapper) shapeMapper).getRangeSegments());
        ((DiscreteRangeToNumericMapper) sMapper)
          .input.connectFrom(((NumericVariable) sIndexVar_hilite).value);
      }
      else
      {
        ValueMap map = shapeEncoder.getValueMap();

        if (map instanceof DiscreteRangeToNumericMap)
        {
          sMapper = new DiscreteRangeToNumericMapper();
          ((DiscreteRangeToNumericMapper) sMapper).setMap((DiscreteRangeToNumericMap) map);
          ((DiscreteRangeToNumericMapper) sMapper).input.connectFrom(((NumericVariable) shapeVar_hilite).value);
        }
        else if (map instanceof StringToNumberMap)
        {
          sMapper = new StringToNumberMapper();
          ((StringToNumberMapper) sMapper).setMap((StringToNumberMap) map);
          ((StringToNumberMapper) sMapper).input.connectFrom(((StringVariable) shapeVar_hilite).value);
        }
      }
    }
    boolean markerOn = false;
    // A highlight marker is drawn in every case except one: no shape mapper, a negative default
    // shape and visible needles, so a needle-only plot highlights with needles alone.
    if ( (sMapper != null) ||
        (defaultMarkerShape >= 0) ||
        ( (sMapper == null) && (defaultMarkerShape < 0) && (needleVisible == false))
        )
    {
      markerOn = true;
    }

    if (markerOn)
    {
      Marker marker = new Marker();

      marker.setSVGRender(StatGraph.VGF);
      marker.weightedEdgeEnabled.setValue(false);
      marker.edgeWeight.setValue(defaultMarkerWeight);

      if (sMapper != null)
      {
        marker.type.connectFrom(sMapper);
      }
      else
      {
        if (defaultMarkerShape >= 0)
        {
          marker.type.setValue(defaultMarkerShape);
        }
        else
        {
          // A negative default shape falls back to marker type 0.
          marker.type.setValue(0);
        }
      }
      marker.coordX.connectFrom(xMapper);
      marker.coordY.connectFrom(yMapper);
      marker.color.setValue(selectionColor);
      marker.edgeColor.setValue(selectionColor);
      marker.size.connectFrom(markerScale);
      marker.edgeWidth.connectFrom(markerEdgeWidth);
      
      hiliteNetworkRoot.addElement(marker);
    }

    NumericProperty lineWidth = new NumericProperty();
    IntegerProperty linePattern = new IntegerProperty();

    if (needleVisible)
    {
      NumericMapper lineWidthMapper = null;
      NumericMapper linePatternMapper = null;

      if ((lineVar != null) && (lineVar_hilite != null))
      {
        LineAttrs[] ll = null;
        HashMap ht = null;

        if (lineVar_hilite != null)
        {
          ht = lineEncoder.styleList;
          ll = lineEncoder.styleArray;
        }

        if (numericLine)
        {
          lineWidthMapper = new DiscreteRangeToNumericMapper();
          linePatternMapper = new DiscreteRangeToNumericMapper();
          ((DiscreteRangeToNumericMapper) lineWidthMapper).input.connectFrom( (( (NumericVariable) lineVar_hilite).value));
          ((DiscreteRangeToNumericMapper) linePatternMapper).input.connectFrom( (( (NumericVariable) lineVar_hilite).value));
          ((DiscreteRangeToNumericMapper) lineWidthMapper).setReplaceMissingValues(true);
          ((DiscreteRangeToNumericMapper) linePatternMapper).setReplaceMissingValues(true);

        }
        else
        {
          lineWidthMapper = new StringToNumberMapper();
          linePatternMapper = new StringToNumberMapper();
          ((StringToNumberMapper) lineWidthMapper).input.connectFrom( ( ( (StringVariable) lineVar_hilite).value));
          ((StringToNumberMapper) linePatternMapper).input.connectFrom( ( ( (StringVariable) lineVar_hilite).value));
          ((StringToNumberMapper) lineWidthMapper).setReplaceMissingValues(true);
          ((StringToNumberMapper) lineWidthMapper).setLabelMissingValues(true);
          ((StringToNumberMapper) linePatternMapper).setReplaceMissingValues(true);
          ((StringToNumberMapper) linePatternMapper).setLabelMissingValues(true);
        }
        LineAttrs ls;
        for (int i = 0; i < lineVar_hilite.getUniqueValueCount(); i++)
        {
          ls = null;

          if (lineVar_hilite != null)
          {
            if (lIndexVar_hilite == null)
            {
              try
              {
                String lval = ( (StringVariable) lineVar_hilite).uniqueValue.getValue(i);
                ls = (LineAttrs) ht.get(lval);
              }
              catch (MissingValueException me)
              {
                ls = lineStyle;
              }
            }
            else
            {
              int obs = ((StringVariable) lineVar_hilite).getFirstOccurringValueIndex(i);
              try
              {
                // The index column is 1-based and cycles through the style array, e.g. index 5
                // with 3 styles gives 4 % 3 = 1, the second style.
                int idx = (int) ( ( (NumericVariable) lIndexVar_hilite).value.getValue(obs)) - 1;
                ls = ll[idx % ll.length];
              }
              catch (MissingValueException me)
              {
                ls = lineStyle;
              }
            }
          }
          else
          {
            ls = lineStyle;
          }
          if (numericLine)
          {
            try
            {
              // The width always comes from lineStyle and only the pattern follows the per-value
              // style; a missing unique value sets the mapper's missing replacement instead of
              // adding an entry.
              double gval = ( (NumericVariable) lineVar_hilite).uniqueValue.getValue(i);
              ((DiscreteRangeToNumericMapper) lineWidthMapper).add(gval, new Double(lineStyle.getWidth()));
              ((DiscreteRangeToNumericMapper) linePatternMapper).add(gval, new Double(ls.getLinePattern()));
            }
            catch (MissingValueException me)
            {
              ( (DiscreteRangeToNumericMapper) lineWidthMapper).setMissingReplacement(lineStyle.getWidth(),
                me.getMissingValue());
              ( (DiscreteRangeToNumericMapper) linePatternMapper).setMissingReplacement(ls.getLinePattern(),
                me.getMissingValue());
            }

          }
          else
          {
            try
            {
              String gval = ( (StringVariable) lineVar_hilite).uniqueValue.getValue(i);
              ((StringToNumberMapper) lineWidthMapper).add(gval, new Double(lineStyle.getWidth()));
              ((StringToNumberMapper) linePatternMapper).add(gval, new Double(ls.getLinePattern()));
            }
            catch (MissingValueException me)
            {
              ( (StringToNumberMapper) lineWidthMapper).setMissingReplacement(lineStyle.getWidth(),
                me.getMissingValue());
              ( (StringToNumberMapper) linePatternMapper).setMissingReplacement(ls.getLinePattern(),
                me.getMissingValue());
            }
          }
        }
      }

      if ( (lineVar != null) && (lineWidthMapper != null))
      {
        lineWidth.connectFrom(lineWidthMapper);
      }
      else if (plotType == 2 && wideNeedleFactor > 0 && !numericX)
      {
        // Wide needles on a discrete x axis span a share of the category stride, e.g. factor 0.8
        // and strideX 40 give a width of 16.
        lineWidth.setValue(wideNeedleFactor * strideX / 2.0);
      }
      else
      {
        lineWidth.setValue(lineStyle.getWidth());
      }

      if ( (lineVar != null) && (linePatternMapper != null))
      {
        linePattern.connectFrom(linePatternMapper);
      }
      else
      {
        linePattern.setValue(lineStyle.getLinePattern());
      }
    }

    if (needleVisible)
    {
      // The needle runs vertically at the point's x, from the base value to the point's y.
      QCNeedleConnector needle = new QCNeedleConnector();
      needle.beginX.connectFrom(xMapper);
      needle.beginY.connectFrom(baseMapper);
      needle.endX.connectFrom(xMapper);
      needle.endY.connectFrom(yMapper);
      needle.color.setValue(selectionColor);
      needle.lineWidth.connectFrom(lineWidth);
      needle.linePattern.connectFrom(linePattern);
      needle.setStippleScaleFactor(StatGraph.getStippleScaleFactor());
 
      hiliteNetworkRoot.addElement(needle);
    }
    // Highlight labels reuse the point-label layout's positions, alignments and adjusted text, so
    // they land exactly on the placed labels; they are added only when that layout is in use.
    if (labelVisible && labelCollisionAvoidance && !labelsAsMarkers)
    {
      RasterLabel label = new RasterLabel();

      hiliteLabelXVar = new NumericVectorVariable();
      hiliteLabelXVar.connectFrom(plLayout.xpos);
      hiliteProcessor.addVariable(hiliteLabelXVar);
      
      hiliteLabelYVar = new NumericVectorVariable();
      hiliteLabelYVar.connectFrom(plLayout.ypos);
      hiliteProcessor.addVariable(hiliteLabelYVar);
      
      hiliteLabelHAVar = new NumericVectorVariable();
      hiliteLabelHAVar.connectFrom(plLayout.hAlign);
      hiliteProcessor.addVariable(hiliteLabelHAVar);
      
      hiliteLabelVAVar = new NumericVectorVariable();
      hiliteLabelVAVar.connectFrom(plLayout.vAlign);
      hiliteProcessor.addVariable(hiliteLabelVAVar);
      
      hiliteLabelVar = new StringVectorVariable();
      hiliteLabelVar.connectFrom(plLayout.adjustedLabel);
      hiliteProcessor.addVariable(hiliteLabelVar);


      label.transform.translateX.connectFrom(hiliteLabelXVar.value);
      label.transform.translateY.connectFrom(hiliteLabelYVar.value);

      label.color.setValue(selectionColor);

  
      label.fontName.setValue(labelStyle.getFont().getName());
      label.fontSize.setValue(labelStyle.getFont().getSize());
      label.fontStyle.setValue(labelStyle.getFont().getStyle());
      label.horizontalJustification.connectFrom(hiliteLabelHAVar.value);
      label.verticalJustification.connectFrom(hiliteLabelVAVar.value);
      label.string.connectFrom(hiliteLabelVar.value);
      hiliteNetworkRoot.addElement(label);
    }

  }

  /**
   * calls isDataSelectable()
   */
  public boolean isHighlight() {
    return isDataSelectable();
  }

  /**
   * Returns the index of the first unique value equal to value, or -1 if none matches. Numeric
   * values compare as Double, so a String value is parsed first and must be numeric; null matches
   * a missing unique value.
   */
  public static int getUniqueValueIndex(Variable var, Object value)
  {
    for (int i = 0; i < var.getUniqueValueCount(); i++)
    {
      try
      {
        Object obj = null;
        if (var instanceof StringVariable)
        {
          obj = ( (StringVariable) var).uniqueValue.getValue(i);
        }
        else
        {
          obj = new Double( ( (NumericVariable) var).uniqueValue.getValue(i));
        }
        if (obj instanceof Double && value instanceof String)
        {
          value = new Double((String) value);
        }
        if (obj.equals(value))
        {
          return i;
        }
      }
      catch (MissingValueException me)
      {
        if (value == null)
        {
          return i;
        }
      }
    }
    return -1;
  }

  /**
   * Returns the observation where the given unique value first occurs; any non-numeric variable is
   * treated as a StringVariable.
   */
  protected int getFirstObs(Variable var, int index)
  {
    int obs;
    if (var instanceof NumericVariable)
    {
      obs = ( (NumericVariable) var).getFirstOccurringValueIndex(index);
    }
    else
    {
      obs = ( (StringVariable) var).getFirstOccurringValueIndex(index);
    }
    return obs;
  }

  /**
   * Resets every closest-axis entry to -1 so it is recomputed, then reconnects the network; does
   * nothing for plots without curve labels.
   */
  public void updateCurveLabelElements()
  {
    if (isCurveLabeled())
    {
      int n = curveLabelClosestAxis.getValueCount();
      for (int i = 0; i < n; i++)
        curveLabelClosestAxis.setValueAt( -1, i);
      connectNetwork();
    }
  }

  /**
   * Registers screen regions that point labels must avoid: sized markers, the join path and
   * needles, each only when it is visible and applies.
   */
  public void addObstacles(Graph cg, PointLabelLayout l, int yOutputRange)
  {
    if (sizeVar != null)
    {
      double xpos, ypos;
      for (int j = 0; j < l.getValueCount(); j++)
      {
        try
        {
          xpos = l.x.getValue(j);
          // Layout y runs bottom-up; subtracting from yOutputRange turns it into the top-down
          // coordinate the obstacle graph uses.
          ypos = yOutputRange - l.y.getValue(j);

          if (Variable.getValue(sizeVar, j, false) instanceof Double)
          {
        	  // Marker size grows linearly from minMarkerSize to maxMarkerSize over the size
        	  // column's range, e.g. sizes 7 to 21 with val halfway give 14; a constant column
        	  // (inMax <= inMin) gives minMarkerSize.
        	  double val = ((Double) Variable.getValue(sizeVar,j,false));
        	  double inMin = ((NumericVariable) sizeVar).getMin();
        	  double inMax = ((NumericVariable) sizeVar).getMax();
        	  double scale = 0.0;
        	  if( inMax > inMin )
        		  scale = (val - inMin) / (inMax - inMin);
        	  
              double ms = minMarkerSize + scale * (maxMarkerSize - minMarkerSize);
              Rectangle r = new Rectangle( (int) (xpos - ms / 2), (int) (ypos - ms / 2), (int) ms, (int) ms);
              cg.addObstacle(r);
          }
        }
        catch (MissingValueException me)
        {
          // missing values add no obstacle
        }
      }
    }

    // The join path counts as one obstacle only for a single series; with grouped data the method
    // returns here, so needle obstacles are not added either.
    if (joinVisible && protectedSeries)
    {
      if (groupVar != null && groupVar.getValueCount() > 0)
      {
        return;
      }
      double xpos, ypos;
      GeneralPath obstacle = new GeneralPath();
      // The path is registered before it has points; the points added below still belong to the
      // same object.
      cg.addObstacle(obstacle);
      for (int j = 0; j < l.getValueCount(); j++)
      {
        try
        {
          xpos = l.x.getValue(j);
          ypos = yOutputRange - l.y.getValue(j);
          Graph.addObstaclePoint(obstacle, (int) xpos, (int) ypos);

        }
        catch (MissingValueException me)
        {
          // missing values add no obstacle point
        }
      }
    }

    if (needleVisible && protectedNeedle)
    {
      double xpos, ypos;
      for (int j = 0; j < l.getValueCount(); j++)
      {
        try
        {
          xpos = l.x.getValue(j);
          ypos = yOutputRange - l.y.getValue(j);
          // The needle base is the continuous base mapper's output truncated to an int; any
          // exception, including a non-continuous mapper, skips that needle's obstacle.
          double bl = ( (int) ( (ContinuousRangeToNumericMapper) baseMapper).getValue(0));
          double x = xpos - lineStyle.getWidth() / 2;
          // The rectangle runs from whichever of point and base is higher, with the absolute
          // distance as its height.
          double y = ( (ypos < bl)) ? ypos : bl;
          Rectangle needle = new Rectangle( (int) x, (int) y, (int) lineStyle.getWidth(), (int) Math.abs(ypos - bl));
          cg.addObstacle(needle);
        }
        catch (Exception ignore)
        {
        }
      }
    }
  }
  
  /**
   * Centres the ellipse 4 units back from (x2, y2) along the segment, e.g. (0,0)-(10,0) moves it
   * to (6,0); a zero-length segment puts it at (x2, y2). Returns the integer bounds.
   */
  private static Shape createArrowHeadBBox(double x1, double y1, double x2, double y2, Ellipse2D arrowHeadEllipse)
  {
    double d = Math.sqrt( (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));

    AffineTransform at;

    if (d == 0)
    {
      at = AffineTransform.getTranslateInstance(x2, y2);
    }
    else
    {
      double x = x2 - 4 * (x2 - x1) / d;
      double y = y2 - 4 * (y2 - y1) / d;
      at = AffineTransform.getTranslateInstance(x, y);
    }

    return at.createTransformedShape(arrowHeadEllipse).getBounds();
  }

  /**
   * For needle plots on a continuous y axis, reserves 5 pixels on each side that data extends to
   * away from the needle base, plus 5 on the right; other plots use the superclass margin.
   */
  public Insets getInitialInnerMargin()

  {
    if (getPlotType() == 2)
    {
      if (! (yEncoder.getValueMap() instanceof ContinuousRangeToNumericMap))
      {
        return super.getInitialInnerMargin();
      }

      else
      {

        int top = 0;
        int bottom = 0;
        int left = 0;
        int right = 0;
        double baseVal = getNeedleBaseValue();
        double min = ( (ContinuousRangeToNumericMap) yEncoder.getValueMap()).getInputMin();
        double max = ( (ContinuousRangeToNumericMap) yEncoder.getValueMap()).getInputMax();

        // The base lies strictly inside the range, so needles point both ways and both sides get
        // room; the second clause holds only when min exceeds max.
        if ( (min < baseVal && max > baseVal) || (min > baseVal && max < baseVal))
        {
          top = 5;
          bottom = 5;
        }
        else if ( (yEncoder.isReversed() && max >= baseVal) || (!yEncoder.isReversed() && max <= baseVal))
        {
          top = 0;
          bottom = 5;
        }
        else if ( (yEncoder.isReversed() && min <= baseVal) || (!yEncoder.isReversed() && min >= baseVal))
        {
          top = 5;
          bottom = 0;
        }
        left = 0;
        right = 5;
        return new Insets(top, left, bottom, right);
      }
    }

    return super.getInitialInnerMargin();

  }

  /**
   * Fit and density statements and plot type 4 use the superclass label, as does a null statement;
   * all other plots show only an explicit legendLabel, or nothing.
   */
  public String getLegendLabel() {
	  String stmt = getStmt();
	  
	  if( stmt == null )
		  return super.getLegendLabel();
	  if (plotType == 4 ||
			  stmt.equalsIgnoreCase("DensityPlot") ||	 		  
			  stmt.equalsIgnoreCase("LoessPlot") ||
			  stmt.equalsIgnoreCase("RegressionPlot")||
			  stmt.equalsIgnoreCase("PBSplinePlot") 
	  )
		  return super.getLegendLabel();
	  
	  
	  if( legendLabel != null )
		  return legendLabel;
	  
	  return null;
  }
  
  public double getDiscreteOffset() {
	  return discreteOffset;
  }
  public void setDiscreteOffset(double offset) {
	  this.discreteOffset = offset;
  }
  
}
