/*
 * Draws one QC phase box for each value index from its corner coordinates, which are padded by the
 * inner margins and, when a label is present, raised by the header height. Each render paints the
 * fill and header band, then the truncated label, then the outline, then the mean marker, and
 * finally connector lines back to the previous box. Connector endpoints live in fields that
 * persist between render calls, so boxes must be rendered in series order. The mean marker's
 * coordY property supplies each box's mean y for both the marker and the connectors.
 */
package com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl;

import com.ralnoro.analytics.qc.statgraph.sgchart.util.BBox;
import com.ralnoro.analytics.qc.statgraph.sgchart.util.QCMargins;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.AComputeBoundingBoxAction;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.Connector;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.BuildAction;
import com.ralnoro.graphics.util.gtk.gl.Marker;
import com.ralnoro.graphics.util.gtk.gl.Transform;

import java.awt.Color;
import java.awt.Font;

/**
 * <p>Title: QCPhaseBoxConnector</p>
 *
 * <p>Description: Draws a phase box with optional fill, header, label,
 * mean marker, and box and mean connectors.
 * Corner points are passed in.
 * </p>
 */
public class QCPhaseBoxConnector extends Connector
{
   /**
    * Each flag switches one part of the drawing; the header band is drawn only when fill is also
    * on, while the header separator line needs outline.
    */
   public boolean outline = true;
   public boolean fill = true;
   public boolean text = true;
   public boolean header = true;
   public boolean mean = true;
   public boolean connectBox = true;
   public boolean connectMean = true;

   public Color outlineColor = ColorProperty.getDefaultColor();
   public Color fillColor = ColorProperty.getDefaultColor();
   public Color headerColor = ColorProperty.getDefaultColor();
   public Color connectColor = ColorProperty.getDefaultColor();
   /**
    * Line width, stipple factor and stipple pattern shared by both the box and the mean connector
    * lines.
    */
   public int connectWidth = 1;
   public int connectFactor = 1;
   public int connectPattern = 1;
   /**
    * When set, each index's value must be a Double whose integer part picks the mean marker
    * position, 1 to 4; when null the position stays 0 and no marker is drawn.
    */
   public Variable connectVar = null;

   /**
    * When set, the value's toString becomes the header text; when null there is no text and no
    * header height is added.
    */
   public Variable labelVar = null;
   public Color labelColor = ColorProperty.getDefaultColor();
   public Font labelFont = null;

   /**
    * It must be non-null whenever mean, connectBox or connectMean is on, because render reads its
    * coordY and style properties without a null check.
    */
   public Marker meanMarker = null;
   public final NumericProperty pointXMin = new NumericProperty(this, true);
   public final NumericProperty pointXMax = new NumericProperty(this, true);
   public final NumericProperty pointYMin = new NumericProperty(this, true);
   public final NumericProperty pointYMax = new NumericProperty(this, true);

   /**
    * Subtracted from the minimum and added to the maximum, so a box from x 2 to 5 with margin 0.5
    * spans 1.5 to 5.5.
    */
   public double innerMarginX = 0.0;
   public double innerMarginY = 0.0;

   /**
    * Label position relative to the box's top-left corner; xOffset is also taken off the width
    * available to the label.
    */
   public double xOffset = 0.0;
   public double yOffset = 0.0;

   /**
    * Added to ymax when a label is present, and the header band and separator lie at this distance
    * below the top.
    */
   public double headerHeight = 0.0;

   private BBox frame = null;
   private ContinuousRangeToNumericMapper xMapper = null;
   /**
    * prevX/prevY (mean connector) and prevBoxX/prevBoxY (box connector) carry the previous box's
    * connection point across render calls. NaN means there is
    * no previous box, so the first box gets no connector, and init() starts a new series.
    */
   private double prevX;
   private double prevY;
   private double prevBoxX;
   private double prevBoxY;
   protected boolean SVGRender = false;


   /**
    * QCPhaseBoxConnector
    */
   public QCPhaseBoxConnector()
   {
      super(new Transform());
      // Starts with all previous points as NaN, so the first box rendered draws no connectors.
      this.init();
   }

   public void init()
   {
      prevX = Double.NaN;
      prevY = Double.NaN;
      prevBoxX = Double.NaN;
      prevBoxY = Double.NaN;
   }

   public void setSVGRender(boolean SVG)
   {
      SVGRender = SVG;
   }

   public boolean isSVGRender()
   {
      return SVGRender;
   }

   public void setFrame(BBox bbox)
   {
      frame = bbox;
   }

   protected void render(ABuildAction buildAction) throws MissingValueException
   {
      BuildAction ba = BuildAction.castBuildAction(buildAction);
      Channel channel = ba.getChannel();

      int index = ba.getValueIndex();

      double xmin = 0.0;
      double xmax = 0.0;
      double ymin = 0.0;
      double ymax = 0.0;
      double xmean = 0.0;
      double ymean = 0.0;

      NumericProperty pointMean = null;

      String s = null;

      int meanMarkerPosition=0;

      try
      {
         xmin = pointXMin.getValue(index);
         xmax = pointXMax.getValue(index);
         ymin = pointYMin.getValue(index);
         ymax = pointYMax.getValue(index);
      }
      catch (MissingValueException mve)
      {
         // A box with a missing corner draws nothing and leaves the previous points untouched, so
         // the next box connects to the last box that was drawn.
         return;
      }

      xmin = xmin-this.innerMarginX;
      xmax = xmax+this.innerMarginX;
      ymin = ymin-this.innerMarginY;
      ymax = ymax+this.innerMarginY;

      // A missing value ends this block early without stopping the draw: anything not yet read
      // keeps its default (mean y 0.0, marker position 0, no label), and the box is still drawn.
      try
      {
         if (this.mean || this.connectBox || this.connectMean)
         {
            pointMean = meanMarker.coordY;
            ymean = pointMean.getValue(index);
            if (connectVar != null)
            {
               Object value = Variable.getValue(connectVar, index, false);
               // intValue truncates, so 3.9 gives position 3, both edges.
               meanMarkerPosition = ( (Double) value).intValue();
            }
         }

         if (labelVar != null)
         {
            Object value = Variable.getValue(labelVar, index, false);
            s = value.toString();
         }
         else
         {
            s = null;
         }
         if (s != null)
         {
            // With ymax 10 and headerHeight 2, the top moves to 12 and the header band spans 10 to
            // 12.
            ymax += this.headerHeight;
         }

      }
      catch (MissingValueException mve)
      {
      }

      // The centre of the padded box, used for the centre marker and the mean connector.
      xmean = (xmin + xmax) / 2.0;

      channel.glNormal(0.0, 0.0, 1.0);

      // fill = box
      // header = filled header box
      if (fill)
      {
         // The fill is drawn first so the header, text, outline and marker paint over it.
         channel.glBegin(2);
         channel.glPolygonMode(3);
         channel.glColor(fillColor);
         channel.glVertex(xmin, ymin);
         channel.glVertex(xmin, ymax);
         channel.glVertex(xmax, ymax);
         channel.glVertex(xmax, ymin);
         channel.glEnd();

         // Without a label ymax is not raised, so the band then covers the top headerHeight of the
         // box itself.
         if (header)
         {
            channel.glBegin(2);
            channel.glPolygonMode(3);
            channel.glColor(headerColor);
            channel.glVertex(xmin, ymax);
            channel.glVertex(xmin, ymax-this.headerHeight);
            channel.glVertex(xmax, ymax-this.headerHeight);
            channel.glVertex(xmax, ymax);
            channel.glEnd();
         }
      }

      // Draw text
      if (text && s != null)
      {
         // For a box width of 10 and xOffset 1, the label gets 9 minus the block right offset.
         double maxWidth = xmax-xmin;
         maxWidth -= this.xOffset +
                 com.ralnoro.analytics.qc.statgraph.sgchart.util.QCMargins.
                 getBlockRightOffset();

         // s becomes null when even the dots alone are wider than maxWidth.
         s = truncateString(channel, s, maxWidth);

         double x = xmin + this.xOffset;
         double y = ymax + this.yOffset;

         channel.glAlignment(0,2);
         channel.glSelect2DFont(this.labelFont);
         channel.glColor(this.labelColor);
         channel.gl2DText(s, x, y, 0.0);
      }

      // draw lines
      if (outline)
      {
         // The separator is drawn whenever header and outline are both on, regardless of fill.
         if (header)  // sep line between header and box
         {
            channel.glBegin(1);
            channel.glColor(outlineColor);
            channel.glLineWidth(1.0f);
            channel.glVertex(xmin, ymax-this.headerHeight);
            channel.glVertex(xmax, ymax-this.headerHeight);
            channel.glEnd();
         }

         channel.glBegin(2);
         channel.glPolygonMode(2);
         channel.glColor(outlineColor);
         channel.glVertex(xmin, ymin);
         channel.glVertex(xmin, ymax);
         channel.glVertex(xmax, ymax);
         channel.glVertex(xmax, ymin);
         channel.glEnd();
      }

      // draw marker
      if (this.mean)
      {
         Color c = meanMarker.color.getValue(index);
         channel.glColor(c);

         // Size
         int i = meanMarker.size.getValue(index);
         channel.setMarkerSize(i);

         // Type
         i = meanMarker.type.getValue(index);
         channel.setMarkerType(i);

         // Edge Weight Enabled
         if (meanMarker.weightedEdgeEnabled.getValue(index))
         {
            channel.glEnable(28);
         }
         else
         {
            channel.glDisable(28);
         }

         // Edge Weight
         i = meanMarker.edgeWeight.getValue(index);
         // The marker's size, type, edge weight, edge width and edge colour are all taken at this
         // index before any vertex is sent.
         channel.setMarkerWeight(i);

         // Edge Width
         i = meanMarker.edgeWidth.getValue(index);
         channel.glLineWidth(i);

         // Edge Color
         c = meanMarker.edgeColor.getValue(index);
         channel.glEdgeColor(c);

         // Position 0, when there is no connectVar, or any value outside 1 to 4 draws no marker,
         // although its styling has already been applied.
         switch (meanMarkerPosition)
         {
            case 1: // left edge
               channel.glBegin(4);
               channel.glVertex(xmin, ymean);
               channel.glEnd();
               break;
            case 2: // right edge
               channel.glBegin(4);
               channel.glVertex(xmax, ymean);
               channel.glEnd();
               break;
            case 3: // both edges
               channel.glBegin(4);
               channel.glVertex(xmin, ymean);
               channel.glVertex(xmax, ymean);
               channel.glEnd();
               break;
            case 4: // center
               channel.glBegin(4);
               channel.glVertex(xmean, ymean);
               channel.glEnd();
               break;
            default:
               break;
         }
         // The edge width was set as the line width, so it is set back to 1.0 after the marker.
         channel.glLineWidth(1.0f);
      }

      // Draw Box Connector
      // Line from previous right edge to here at means
      if (connectBox)
      {
         // Example: box A spanning x 0 to 4 with mean 3, then box B spanning 6 to 10 with mean 5,
         // gives a line from (4, 3) to (6, 5); box A itself draws none and only stores (4, 3).
         if ((!Double.isNaN(prevBoxX)) && (!Double.isNaN(prevBoxY)))
         {
            // draw from prev to here
            channel.glBegin(1);
            channel.glColor(this.connectColor);
            channel.glLineWidth(this.connectWidth);
            channel.glLineStipple(connectFactor, connectPattern);
            channel.glVertex(prevBoxX, prevBoxY);
            channel.glVertex(xmin, ymean);
            channel.glEnd();
         }

         // Stored even when no line was drawn, so the next box can connect to this right edge.
         prevBoxX = xmax;
         prevBoxY = ymean;
      }

      // Draw Mean Connector
      // Line from previous box to here at the mean
      if (connectMean)
      {
         // This keeps its own prevX/prevY, separate from the box connector, so it runs from the
         // previous box's centre to this box's centre.
         if ((!Double.isNaN(prevX)) && (!Double.isNaN(prevY)))
         {
            // draw from prev to here
            channel.glBegin(1);
            channel.glColor(this.connectColor);
            channel.glLineWidth(this.connectWidth);
            channel.glLineStipple(connectFactor, connectPattern);
            // For the boxes in the example above, this draws from (2, 3) to (8, 5).
            channel.glVertex(prevX, prevY);
            channel.glVertex(xmean, ymean);
            channel.glEnd();
         }

         // Stored every time connectMean is on, just like the box connector's point.
         prevX = xmean;
         prevY = ymean;
      }
   }

   protected void getBoundingBox(AComputeBoundingBoxAction bBoxAction)
           throws MissingValueException
   {

   }

   /**
    * Shortens the label with trailing dots until it fits the given width;
    * returns null if nothing fits.
    */
   private String truncateString(Channel channel,
                                 String s,
                                 double w1)
   {
      if (s == null)
      {
         return null;
      }

      // The label font is selected first so every width below is measured in that font.
      channel.glSelect2DFont(this.labelFont);

      boolean rc = true;
      String temp = s;

      double w2 = channel.glGetTextWidth(s);
      // Text that already fits is returned unchanged.
      if (w2 > w1)
      {
         rc = false;

         int n = s.length();
         // Shortens one character at a time, trims trailing blanks and appends dots; resetting i
         // to the trimmed length means that after testing "Alpha..." from "Alpha ", the next try
         // is "Alph..." rather than "Alpha..." again. The shortest candidate tried keeps one
         // character.
         for (int i=n-1; i>0; i--)
         {
            String substring = s.substring(0,i);
            substring = substring.trim();

            // continue from the trimmed length
            i = substring.length();

            // add dots
            temp = substring + "...";
            w2 = channel.glGetTextWidth(temp);
            if (w2 <= w1)
            {
               rc = true;
               break;
            }
         }
      }

      // If no shortened form fits, only "..." is tried, and null is returned when even that is too
      // wide.
      if (!rc)
      {
         temp = "...";
         w2 = channel.glGetTextWidth(temp);
         rc = (w2<=w1);
      }

      return rc?temp:null;
   }


}
