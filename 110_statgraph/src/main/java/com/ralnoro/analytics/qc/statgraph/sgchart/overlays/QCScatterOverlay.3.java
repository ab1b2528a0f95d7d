package com.ralnoro.analytics.qc.statgraph.sgchart.overlays;

import com.ralnoro.analytics.qc.statgraph.QCShewhart;
import com.ralnoro.analytics.qc.statgraph.QCShewhartChart;
import com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl.QCLineConnector;
import com.ralnoro.analytics.qc.statgraph.sgchart.util.QCMargins;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.LineEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ShapeEncoder;
import com.ralnoro.graphics.util.gl.Bbox;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Area;

public class QCScatterOverlay extends QCOverlay 
{
  /* OUT-OF-CONTROL */
  /** plot type; a value of 2 draws needles */
  protected int  plotType = 0;
  protected QCLineConnector connector = null; // connects the data points.
    
  /** when set, out-of-control line parts are drawn with the separate upper and lower connectors */
  private boolean testCohenSutherland = false;
  protected QCLineConnector coutUpperConnector = null; // connects out-of-control data points.
  protected QCLineConnector coutLowerConnector= null; // connects out-of-control data points.


  /* LABELING */
  protected TextStyle	labelStyle = new TextStyle ();
  protected boolean	labelsAsMarkers = false;
  protected boolean	dataLabelBox = false;


  // encoders
  protected ColorEncoder shapeColorEncoder;
  protected ColorEncoder shapeFillColorEncoder;
  protected ShapeEncoder shapeEncoder;
  protected ColorEncoder lineColorEncoder;
  protected LineEncoder	 lineEncoder;
  protected PositionEncoder xUpperErrorEncoder;
  protected PositionEncoder xOriginEncoder;
  protected PositionEncoder yOriginEncoder;

    private NetworkRoot networkRoot2;
    private NetworkRoot networkRoot3;
  private double labelTransparency = 0.0;

  private Variable yplusVar;
  private Variable labelVar;

  private ColorProperty lineColor = new ColorProperty();

  private NumericProperty   markerScale = new NumericProperty();
  private NumericProperty   pointX = new NumericProperty();
  private NumericProperty   pointY = new NumericProperty ();
  private NumericProperty   pointYBase = new NumericProperty ();
  private NumericProperty   pointYPlus = new NumericProperty ();
  protected RasterLabel label;
  /**
   * Draw the data labels
   * @param g Graphics
   * @param clsColor background color used behind the labels
   * @param blockOverlay block overlay supplying fill colors, may be null
   */
  @Override
  public void drawDataLabels(Graphics g, Color clsColor, QCBlockOverlay blockOverlay)
  {
    if (networkRoot3 == null)
        return;

    Graphics2D g2 = (Graphics2D)g;
    double posX = 0.0, posY = 0.0, posZ = 0.0;
    Object oLabel = null;
    String strLabel = null;
    Bbox bbox = new Bbox();
    double nextX, prevY = Double.NaN;
    double nextY = Double.NaN;
    double Y_max = innerAxisBounds.getMaxY(), Y_min = innerAxisBounds.getMinY();
    double y_middle;
    boolean doFrame = dataLabelBox,
      doUpBack = (plotType == 2);
    double borderWd;
   
    boolean boxid = (context == QCResponseContext.BOXPOINTSID ||
                     context == QCResponseContext.BOXPOINTSJOINID);
    boolean meansid = (context == QCResponseContext.BOXMEANSID);

    double X_max, X_min;
    double outMax = 1.0;
    outMax = xvalueMapper.getOutputMax();
    // Needle charts and box ID/means contexts may place labels out to the outer axis bounds, inset
    // by one border width and taken relative to the inner axis origin. With outer X 0..500, inner
    // min 40 and border 1, the range becomes -39..459.
    if (doUpBack || boxid || meansid) {
        borderWd = 1.0;
        //****** adjust for DPI ********//
        borderWd = QCMargins.adjustForDPI(borderWd);
        X_max = outerAxisBounds.getMaxX(); X_min = outerAxisBounds.getMinX();
        X_max = X_max - (X_min + (innerAxisBounds.getMinX() -X_min) + borderWd); //No scrolling
        X_min = X_min - (X_min+ (innerAxisBounds.getMinX() -X_min) - borderWd);
    } else {
        // Other charts keep labels inside the inner axis box, shifted so X_min is 0 and X_max is
        // the inner width.
        X_max = innerAxisBounds.getMaxX(); X_min = innerAxisBounds.getMinX();
        X_max = X_max - X_min;
        X_min = X_min - X_min;
    }//if-else doUpBack
    
    // Y is shifted the same way, so Y_min is 0 and y_middle is half the inner height.
    Y_max = Y_max - Y_min; Y_min = Y_min - Y_min;
    y_middle = (Y_max + Y_min) / 2.0;    
    
    // borderWd is set again because only the needle/box branch above assigned it.
    borderWd = 1.0;
    //****** adjust for DPI ********//
    borderWd = QCMargins.adjustForDPI(borderWd);
     if (doFrame)
     {
        X_min += borderWd; X_max -= borderWd;
        Y_min += borderWd; Y_max -= borderWd;
     }//if-does Frame
     int  posy_align = 2; /* posy is on top of string */
    
     Font font = labelStyle.getFont();
     channel.glSelect2DFont(font);
    int posx_align;
    double borderDepth = 0;
    // Numeric X has one label slot per value, while discrete X has one per unique value.
    int count = (numericX ? xvalueVar.getValueCount () :
                xvalueVar.getUniqueValueCount ());
    for (int i = 0;  i < count;  i++)
    {
        try
        {
          oLabel = Variable.getValue (labelVar, i, true);
          posX = pointX.getValue (i);
          posY = (yplusVar != null) ? pointYPlus.getValue (i) :
            pointY.getValue (i);
        
          if (oLabel != null && oLabel instanceof String)
          {
            strLabel = ((String) oLabel).trim ();
            if (!strLabel.isEmpty()) {
                    
                double ascent ;
                double height ;
                double width ;
                double atHalfWidth;
                double borderdepth2;
                double posy;
                double posy_default, posy_middle, posy_min;
               
                posY = pointY.getValue (i);
                
                channel.glAlignment (0, 2);
                    channel.glGetText2DBbox (strLabel, 0.0, 0.0, 0.0, 0, bbox);
                    width = channel.glGetTextWidth (strLabel);
                    ascent = channel.glGetTextAscent ();
                    double descent = channel.glGetTextDescent ();
                    atHalfWidth = width / 2.0;
                    height = channel.glGetTextHeight (strLabel);
                    ascent = (bbox.ymax + bbox.ymin);
                    descent = -bbox.ymin;
                    
                    // These TextLayout measurements replace the channel measurements above, so
                    // ascent, descent, width and height below come from the Java2D font.
                    g2.setFont(font);
                    FontRenderContext frc = g2.getFontRenderContext();
                    TextLayout tl = new TextLayout(strLabel, font, frc);
                    double baseline = tl.getBaseline();
                    ascent = tl.getAscent();
                    descent = tl.getDescent();
                    width = tl.getBounds().getWidth();
                    atHalfWidth = width / 2.0;
                    height = ascent + descent;
                
                // borderdepth2 always pads the horizontal clamp when framed, but borderDepth adds
                // vertical padding only when plotType is not 0.
                borderdepth2 = (doFrame) ? (borderWd + descent) : 0.0;
                borderDepth = (plotType == 0) ? 0.0 : borderdepth2;
                if(labelsAsMarkers){
                    posy = posY;
                    posy_default = 0.0;
                    posy_middle = 0.0;
                    posy_min = 0.0;
                    posy_align = 1;
                }else if(boxid){
                    posy = posY;
                    posy_default = 0.0;
                    posy_middle = 0.0;
                    posy_min = 0.0;
                    posy_align = 1;
                } else if (doUpBack){
                    // Needle labels go above the marker when the point is above its base and below
                    // it otherwise, offset by the marker size plus border.
                    posy_default = markerScale.getValue (i);
                    posy_middle = posy_min = 0.5 * posy_default;
                    double posY_base = pointYBase.getValue (i);
                    boolean doUpDown = posY > posY_base;
                    posy = (doUpDown) ?
                        (posY + (posy_default + borderDepth)) :
                        (posY - (ascent + posy_default + borderDepth));
                    posy_align = 2;
                } else {
                  
                    // For plotType 0 the offsets scale with the marker: with a marker scale of 8
                    // they are 12 by default, 8 in the middle and 6 at minimum. Other types fall
                    // back to the text descent.
                    double markerScaleD = markerScale.getValue (i);
                    posy_default = (plotType == 0) ? 1.5 * markerScaleD : markerScaleD;
                    posy_middle = (plotType == 0) ? 1.0 * markerScaleD : descent;
                    posy_min = (plotType == 0) ? 0.75 * markerScaleD : descent;
                    try
                    {
                      // The last point has no successor. A successor at or past the mapper's
                      // output maximum also counts as none. getYNext skips forward over missing
                      // values.
                      if (i == (count-1))
                        nextY = Double.NaN;
                      else {
                        nextX = pointX.getValue (i+1);
                        nextY = (nextX >= outMax) ?
                          Double.NaN :
                          getYNext (i + 1, count);
                      }
                    }
                    catch (MissingValueException exc)
                    {
                      nextY = Double.NaN;
                    }
                    boolean doUpDown;
                    // This picks the side away from the line. A peak goes above and a valley goes
                    // below. On a rise or fall the label goes above when the step from the
                    // previous point is at least as large as the step to the next, and ties go
                    // above. With no usable neighbour the point is compared with the plot middle.
                    if (Double.isNaN (prevY) && Double.isNaN (nextY))
                        doUpDown = posY > y_middle;
                    else if (Double.isNaN (prevY)) 
                    {
                        if (posY == nextY)
                            doUpDown = posY > y_middle;
                        else
                            doUpDown = posY > nextY;
                    }
                    else if (Double.isNaN (nextY))
                    {
                        if (posY == prevY)
                            doUpDown = posY > y_middle;
                        else
                            doUpDown = posY > prevY;
                    }
                    else  /* no missing neighbors */
                    {
                        double pdy = Math.abs (posY - prevY);
                        double ndy = Math.abs (nextY - posY);
                        if ((prevY <= posY && posY <= nextY))
                            doUpDown = (pdy == ndy ? true : !(pdy < ndy));
                        else if ((prevY >= posY && posY >= nextY))
                            doUpDown = (pdy == ndy ? true : (pdy < ndy));
                        else if ((prevY <= posY && posY >= nextY))
                            doUpDown = true;
                        else if ((prevY >= posY && posY <= nextY))
                            doUpDown = false;
                        else
                            doUpDown = posY > y_middle;
                    }
                    // prevY advances only here and for rows with no label, so the needle, box and
                    // marker-label branches leave it unchanged.
                    prevY = posY;                    
                    posy = (doUpDown) ?(posY + (posy_default + borderDepth)) :
                        (posY - (ascent + posy_default + borderDepth));
                }
                //check if label falls to the outside of plot area and move it inside if so
                posx_align = ((posX - (atHalfWidth + borderdepth2)) < X_min) ? 0 : 
                    (((posX + (atHalfWidth + borderdepth2)) > X_max) ? 2 : 1); //left or right of chart
               switch (posx_align) {
                    case 0:
                        posX = X_min + borderdepth2; break;
                    case 2:
                        posX = X_max - borderdepth2; break;
                }//switch
               double tempy, tempy2;
                // If the label would cross the top, it tries the middle offset, then the minimum
                // offset, and otherwise flips below the point. Crossing the bottom tries the same
                // steps in mirror image. Box ID labels are never moved vertically.
                if(!boxid){//don't adjust position vertically if boxid is on
                    if((posy  + ascent) > Y_max){ 
                        tempy = (posY + (ascent+ (posy_middle + borderDepth)));
                        tempy2 = Math.floor(tempy +.5);
                        if ((tempy2) <= Y_max){
                            posy = (posY + (posy_middle + borderDepth));
                        } else{
                            tempy = (posY + (ascent+ (posy_min + borderDepth)));
                            tempy2 = Math.floor(tempy +.5);
                            posy = ((tempy2) <= Y_max) ? (posY + (posy_min + borderDepth)) : (posY - (ascent+ (posy_default + borderDepth)));
                        }
                    } else if (posy < Y_min)
                    {
                        tempy = (posY - (ascent+ (posy_middle + borderDepth)));
                        tempy2 = Math.floor(tempy -.5);
                        posy = (tempy2 >= Y_min) ? tempy2 :(posY + (posy_default + borderDepth));
                       if ((tempy2) >= Y_min){
                            posy = tempy2;
                        } else{
                            tempy = (posY - (ascent+ (posy_min + borderDepth)));
                            tempy2 = Math.floor(tempy -.5);
                            posy = (tempy2 >= Y_min) ? tempy2 : (posY + (posy_default+ borderDepth));
                        }
                    } 
                }//if-not boxid | adjust vertically
                // Positions snap to whole pixels so the text and its box line up.
                posX = Math.floor(posX);
                posy = Math.floor(posy);
                channel.glPushMatrix ();
                channel.glTranslate (posX, posy, posZ);
                if (doFrame || doUpBack){
                    Color color = applyTransparency (labelStyle.getColor (), labelTransparency);
                    Color interiorColor;
                    // Out-of-control points take the block fill colour, or clsColor when there is
                    // no block overlay. Other points use the limits infill colour when limits are
                    // shown.
                    if (chart.isResponseOOC (this, i)) {
                         interiorColor = (blockOverlay == null) ? clsColor :
                              blockOverlay.getBlockRefFillColor(i);
                    }else{
                        QCLimitsOverlay limits =
                        chart.getLimitsOverlay();
                        interiorColor = (limits != null && limits.displayLimits ()) ? 
                            limits.getInfillColor () : clsColor;
                    }
                    //Needle Chart needs a transparent label background
                    final float alpha = (float) .4;
                    Composite old = g2.getComposite();
                    AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 
                        alpha);
                    double boxx = 0, boxy = 0;  
                   
                    // The box is built around the translated origin. Centred text starts half a
                    // width to the left, right-aligned text a full width to the left, and
                    // left-aligned text starts at 0.
                    switch (posx_align)
                      {
                         
                        case 1:
                          boxx -= atHalfWidth; break;
                        case 2:
                          boxx -= width; break;
                      } /* switch posx_align */
                    
                // A frame pads the text box by one descent on the left, right and top.
                double xleft = (doFrame) ? (boxx - descent) : boxx, 
                     xright = (doFrame) ? (boxx + (width + descent)) : (boxx + width), 
                     ytop = (doFrame) ? (boxy + (ascent + descent)) : (boxy + ascent), ybottom =  (doFrame) ? 
                           (boxy - descent) : (boxy - descent);
                   
                    // Rounding outward keeps the box edges from cutting into the glyphs.
                    xleft = Math.floor(xleft- .5);
                    xright = Math.floor(xright+ .5);
                    ytop = Math.floor(ytop + .5);
                    ybottom = Math.floor(ybottom - .5);
                    channel.glLineWidth ((float) borderWd); 
                    channel.lineCapStyle(0);
                    channel.setLineJoinStyle(1);   
                    // The fill is drawn before the outline so the outline stays on top. The
                    // composite is restored right after, so later drawing is opaque again.
                    if(doUpBack){
                        g2.setComposite(ac);
                        channel.glBegin (2);
                        channel.glPolygonMode (3);
                        channel.glColor (interiorColor);
                        channel.glVertex (xleft, ytop);
                        channel.glVertex (xleft, ybottom);
                        channel.glVertex (xright, ybottom);
                        channel.glVertex (xright, ytop);   
                        channel.glEnd ();
                        g2.setComposite(old);
                    }
                    if (doFrame){
                        channel.glBegin (2);
                        channel.glPolygonMode (2);
                        channel.glColor (color);   
                        channel.glVertex (xleft, ytop);
                        channel.glVertex (xleft, ybottom);
                        channel.glVertex (xright, ybottom);
                        channel.glVertex (xright, ytop); 
                        channel.glEnd ();
                    }
                }//if-frame or background
                
                drawRasterLabel (channel, strLabel, posx_align, posy_align,
                      labelStyle);
                // This pops the matrix pushed before the translate. It must stay paired, or later
                // labels would be offset.
                channel.glPopMatrix ();                
            }//if
            else
            {
               prevY = posY;
            }
          }//if-string
          else
          {
             prevY = posY;
          }
        }//try
        catch (MissingValueException exc)
        {
            // a missing value skips the label
        }
      }//loop
  }//method

  /**
   * Returns the first non-missing Y at or after index i, or NaN when every remaining value is
   * missing. It reads pointYPlus when yplusVar is set.
   */
  private double getYNext (int i, int count)
  {
    double lclY = Double.NaN;
    for (int j = i;  j < count;  j++)
      try { lclY = (yplusVar != null) ? pointYPlus.getValue (j) :
        pointY.getValue (j); break; }
      catch (MissingValueException exc) { }
    return lclY;
  }//method-getYNext
  private void drawRasterLabel (Channel channel, String text,
    int posx_align, int posy_align, TextStyle textStyle)
  {

    Font font = textStyle.getFont();
    Color textColor = applyTransparency (textStyle.getColor (), labelTransparency);

    RasterLabel.drawRasterLabel(channel,
      text,
      textColor,
      0.0,
      posx_align,
      posy_align,
      false,
      false,
      Double.MAX_VALUE,
      Double.MAX_VALUE,
      font,
      textStyle.getBackgroundColor(),
      textStyle.isShadowOn(),
      textStyle.getShadowColor(),
      textStyle.getShadowOffsetX(),
      textStyle.getShadowOffsetY());
  }//drawRasterLabel

  /**
   * This draws the whole line network clipped to the infill area between the limits, in the normal
   * line colour. It runs only for plotType 1 or 2, when the out-of-control line type is not FALSE
   * and limits are displayed.
   */
  private void drawInLine(Graphics g)
  {
      if (networkRoot == null)
        return;
      if (plotType == 0)
          return;
      if(oocLineType == QCOutlineType.FALSE)
          return;
      QCShewhartChart chart = QCShewhart.getCurrentChart();
      QCLimitsOverlay limits = chart.getLimitsOverlay();
      boolean hasLimits = (limits != null && limits.displayLimits());
      if (!hasLimits)
          return; 
       Channel channel = networkRoot.getChannel ();

      // A pending encoder change must rebuild the network before drawing. If connecting fails,
      // nothing is drawn.
      if (needConnect)
        if (! connectNetwork ())
          return;

     //get the clip area inside the limits
    boolean outLineLower = (oocLineType == QCOutlineType.TRUE) || 
              (oocLineType == QCOutlineType.LOWER);
    boolean outLineUpper = (oocLineType == QCOutlineType.TRUE) || 
              (oocLineType == QCOutlineType.UPPER);
    Area area = limits.getInfillArea (outLineLower, outLineUpper);
    if (area != null)
    { 
          g.setClip (null);
          g.setClip(area); 
          channel.glPushAttrib (0);
           //draw the whole line network with the line color.
          connector.color.connectFrom(lineColor);
          networkRoot.draw (channel, false);
          channel.glPopAttrib ();
    }//if-area
  }//method-drawInLine

  /**
   * This redraws the line in the out-of-control colour and pattern, clipped to the masking areas
   * beyond the upper and lower limits. It runs only for plotType 1 and only when the chart reports
   * an out-of-control response.
   */
  public void drawOutLine(Graphics g)
  {
      if (networkRoot == null)
        return;
      if (plotType != 1)
          return;
      if(oocLineType == QCOutlineType.FALSE)
          return;
      QCShewhartChart chart = QCShewhart.getCurrentChart();
      QCLimitsOverlay limits = chart.getLimitsOverlay();
      boolean hasLimits = (limits != null && limits.displayLimits());
      if (!hasLimits)
          return; 
      Graphics2D g2 = (Graphics2D)g;   
       Channel channel = networkRoot.getChannel ();

      if (needConnect)
        if (! connectNetwork ())
          return;

      if (!chart.isResponseOOC (this))
        return;
      //get the clip area
      boolean displayLine = false;
      boolean outLineUpper, outLineLower;  
      // 1.  upper limit line area
      displayLine = limits.getLimitLineOn (0);
      outLineUpper = (oocLineType == QCOutlineType.TRUE) || 
              (oocLineType == QCOutlineType.UPPER);
      
      channel.glPushAttrib (0);

      int tempLinePattern, saveLinePattern;
      Shape saveClip;
      // The clip and line pattern are saved before either is changed and restored at the end of
      // the method.
      saveClip = g.getClip ();
      
      //draw the line with the out-of-control color and pattern
      saveLinePattern = ((QCLineConnector)connector).linePattern.getValue();
      tempLinePattern = this.oocLineStyle.getLinePattern ();
      connector.color.connectFrom(oocLineColor);
      ((QCLineConnector)connector).linePattern.setValue(tempLinePattern);
      if (displayLine && outLineUpper)
      {
          boolean visual_check = false;
          Area area = limits.getMaskingArea(g2, 0);
          if (area != null)
          { 
                g.setClip (null);
                if (visual_check) {
                      g2.setStroke(new BasicStroke(1.0f));
                      g2.setColor(Color.PINK);
                      g2.fill(area);   
                }
                g.setClip(area); 
                 //draw the whole line network.
                if (testCohenSutherland)
                {
                    // The two out-of-control connectors replace the main connector only for this
                    // draw. The main connector is put back afterwards so the network is left as it
                    // was found.
                    networkRoot.removeElement(connector);
                    networkRoot.addElement(coutUpperConnector);
                    networkRoot.addElement(coutLowerConnector);
                    networkRoot.draw (channel, false);
                    networkRoot.addElement(connector);
                    networkRoot.removeElement(coutUpperConnector);
                    networkRoot.removeElement(coutLowerConnector);
                } else 
                    networkRoot.draw (channel, false);
         
          }//if-area
      }//if- has upper limit
      
      // 2.  lower limit line area
      displayLine = limits.getLimitLineOn (1);
      outLineLower = (oocLineType == QCOutlineType.TRUE) || 
              (oocLineType == QCOutlineType.LOWER);
      
      if (displayLine && outLineLower)
      {
          Area area = limits.getMaskingArea(g2, 1); 
          if (area != null)
          {
              g.setClip (null);
              g.setClip(area);
              if (testCohenSutherland)
              {
                  networkRoot.removeElement(connector);
                  networkRoot.addElement(coutUpperConnector);
                  networkRoot.addElement(coutLowerConnector);
                  networkRoot.draw (channel, false);
                  networkRoot.addElement(connector);
                  networkRoot.removeElement(coutUpperConnector);
                  networkRoot.removeElement(coutLowerConnector);
              } else
                 networkRoot.draw (channel, false);
          }
      }//if- has lower limit
      // This undoes the glPushAttrib above. It must run even when neither limit area was drawn.
      channel.glPopAttrib ();
      ((QCLineConnector)connector).linePattern.setValue(saveLinePattern);
      g.setClip (saveClip);
  }//method-drawOutLine

  @Override
  public void drawNoneClipped(Graphics g)
  {
      // networkRoot2 is drawn without any clip, so whatever it holds can extend past the plot
      // area.
      if (networkRoot2 == null)
        return;
      Channel channel = networkRoot2.getChannel ();

      if (needConnect)
        if (! connectNetwork ())
          return;
     
      networkRoot2.draw (channel, false);

  }//method-drawNoneClipped
  public void select()
  {
    // Selection is skipped while a connect is pending, whereas the draw methods connect first.
    if (this.networkRoot == null || needConnect){
        return;
    }//if-net
    Channel channel = networkRoot.getChannel ();
    networkRoot.draw (channel, true);
  }
  @Override
  public void setEncoder(byte channel, Encoder encoder)
  {
    // Each channel code feeds one encoder field. An encoder of the wrong type, or null (instanceof
    // is false for null), leaves the field unchanged and does not set needConnect.
    if (channel == 1)
    {
      if (!(encoder instanceof PositionEncoder))
        return;
      // Setting an equal encoder again returns before needConnect, so the network is not rebuilt.
      if (encoder != null && encoder.equals(xEncoder))
        return;
      xEncoder = (PositionEncoder) encoder;
    }
    else if (channel == 2)
    {
      if (!(encoder instanceof PositionEncoder))
        return;
      if (encoder != null && encoder.equals(yEncoder))
        return;
      yEncoder = (PositionEncoder) encoder;
    }
    else if (channel == 16)
    {
      if (!(encoder instanceof ColorEncoder))
        return;
      if (encoder != null && encoder.equals(shapeColorEncoder))
        return;
      shapeColorEncoder = (ColorEncoder) encoder;
    }
    else if (channel == 24)
    {
      if (!(encoder instanceof ColorEncoder))
        return;
      if (encoder != null && encoder.equals(shapeFillColorEncoder))
        return;
      shapeFillColorEncoder = (ColorEncoder) encoder;
    }
    else if (channel == 6)
    {
      if (!(encoder instanceof ShapeEncoder))
        return;
      if (encoder != null && encoder.equals(shapeEncoder))
        return;
      shapeEncoder = (ShapeEncoder) encoder;
    }
    else if (channel == 17)
    {
      if (!(encoder instanceof ColorEncoder))
        return;
      if (encoder != null && encoder.equals(lineColorEncoder))
        return;
      lineColorEncoder = (ColorEncoder) encoder;
    }
    else if (channel == 15)
    {
      if (!(encoder instanceof LineEncoder))
        return;
      if (encoder != null && encoder.equals(lineEncoder))
        return;
      lineEncoder = (LineEncoder) encoder;
    }
    else if (channel == 7)
    {
      if (!(encoder instanceof PositionEncoder))
        return;
      if (encoder != null && encoder.equals(xUpperErrorEncoder))
        return;
      xUpperErrorEncoder = (PositionEncoder) encoder;
    }
    else if (channel == 19)
    {
      if (!(encoder instanceof PositionEncoder))
        return;
      if (encoder != null && encoder.equals(xOriginEncoder))
        return;
      xOriginEncoder = (PositionEncoder) encoder;
    }
    else if (channel == 20)
    {
      if (!(encoder instanceof PositionEncoder))
        return;
      if (encoder != null && encoder.equals(yOriginEncoder))
        return;
      yOriginEncoder = (PositionEncoder) encoder;
    }

    // Any other accepted call marks the network for rebuilding, including an unrecognised channel
    // code.
    this.needConnect = true;
  }//method-setEncoder

}//class
