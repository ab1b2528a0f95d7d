/*
 * Draws a digidot margin plot: for each bin, a row of markers beside the chart at the bin's
 * projected position, one marker per markerNScale observations, plus a legend giving that scale.
 * Bins arrive through applyXML or through setX and setN. build then sets nMidPts and maxN,
 * buildJ2D projects the bins through the transform and sizes the markers so the longest row fits
 * compWidth, and draw renders the rows and the legend. saveAsXML writes the bins back from the
 * same arrays, so all of these rely on build having run after the data changed.
 */
package com.ralnoro.analytics.qc.graphics.shewhart;

import com.ralnoro.analytics.qc.graphics.ShewhartComponent;
import com.ralnoro.analytics.qc.graphics.info.MarginPlotInfo;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.xml.parsers.ParserUtils;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.LineStyleElement;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.TextStyleElement;
import com.ralnoro.graphics.util.Markers;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.util.Hashtable;
import java.util.ResourceBundle;

import org.w3c.dom.Element;

/**
 * Digidot
 */
public class DigidotElement {
	  // The parent container
	  protected ShewhartComponent shewhart = null;
	  protected ShewhartChart chart = null;

	  // Transform to use
	  protected TransformInterface transform = null;
	  protected ResourceBundle qcrb = null;

	  // The DigidotElement specific rendering data
	  protected int position;
	  /**
	   * Top-left of the plotting area; together with compWidth and compHeight it bounds legend
	   * placement and row scaling.
	   */
	  protected Point origin;
	  protected int compWidth;
	  protected int compHeight;

	  /**
	   * Bin positions, projected as the second coordinate with minY as the first. binN holds the
	   * matching counts and must be at least as long.
	   */
	  protected double[] binX;
	  protected int[] binN;

	  protected int nMidPts;

	  protected double minY;
	  protected double maxY;
	  protected int maxN;

	  /**
	   * Screen points of the bins, reused until the bin count changes.
	   */
	  protected Point[] px;

	  // Datastyle
	  protected Font labelFont;

	  protected int markerShape;
	  protected int markerSize;
	  protected Color markerFillColor;
	  protected Color markerOutlineColor;
	  protected Color labelColor;
	  /**
	   * Observations per marker; a bin of 7 with scale 5 draws two markers.
	   */
	  protected int markerNScale;

	  // tooltip text
	  protected String tipProcessLabel;
	  protected String tipSubgrpLabel;
	  protected String tipSubgrpValue;
	  protected String[] tipLabels;
	  protected String[] tipValues;
	  protected int tipOutlierIdx;

	  /**
	   * Only updateLayout is read here; when it is set, draw rebuilds the projection first.
	   */
	  protected boolean updateData;
	  protected boolean updateLayout;
	  protected boolean updateGraph;

	  /**
	   * Starts with a DPI-adjusted marker size of 10 and one observation per marker until buildJ2D
	   * rescales them.
	   */
	  public DigidotElement(TransformInterface aTransform) {
	    transform = aTransform;
	    markerShape = 19;
	    markerSize = ShewhartStyleUtilities.adjustForDPI(10.0);
	    markerNScale = 1;
	  }

	  /**
	   * Resets the value range to 0..1 and scans binN for maxN; binX and binN must both be set, or
	   * a NullPointerException follows.
	   */
	  public boolean build(Object bldPtr) {
	    minY = 0;
	    maxY = 1;

	    nMidPts = binX.length;
	    maxN = 0;
	    for (int i = 0; i < nMidPts; i++) {
	      maxN = Math.max(maxN, binN[i]);
	    }

	    formatPickContents();
	    return true;
	  }

	  /**
	   * Needs only a non-null argument and returns false otherwise without touching the layout.
	   */
	  public boolean buildJ2D(Object p) {
		if (p == null) {
			return false;
		}
	    double d;

	    // px is a Point array
	    if (px == null || px.length != nMidPts) {
	      px = new Point[nMidPts];
	      for (int i = 0; i < nMidPts; i++) {
	        px[i] = new Point();
	      }
	    }

	    double[] temp = new double[3];
	    for (int i = 0; i < nMidPts; i++) {
	      transform.project(minY, binX[i], 0., temp);
	      px[i].x = (int) temp[0];
	      px[i].y = (int) temp[1];
	    }
	    int lwidth = ShewhartStyleUtilities.adjustForDPI(1.0);
	    int xinc = markerSize + lwidth;
	    // If adjustForDPI gives 10 and 1, compWidth 100 gives xinc 11 and 100 / 11 = 9 markers per
	    // row by integer division; maxN 40 then gives ceil(40 / 9.0) = 5 observations per marker.
	    if (compWidth > 0) {
	      markerSize = ShewhartStyleUtilities.adjustForDPI(10.0);
	      xinc = markerSize + lwidth;
	      // A width narrower than one marker step shrinks the marker to compWidth less two line
	      // widths, so xinc drops below compWidth.
	      if (xinc > compWidth) {
	        markerSize = compWidth - 2 * lwidth;
	        xinc = markerSize + lwidth;
	      }
	      d = compWidth / xinc;
	      d = (maxN) / d;
	      markerNScale = (int) Math.ceil(d);
	    }
	    return true;
	  }

	  public int[] getInnerMargin() {
	    int[] size = new int[]{markerSize, markerSize};
	    return size;
	  }

	  public void draw(Graphics2D g, boolean callHighlightDraw) {
	    BasicStroke stroke = new BasicStroke(1.f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1.f);
	    Stroke oldStroke = g.getStroke();
	    g.setStroke(stroke);

	    // Determine whether the contents of the digidot are up to date and rebuild if needed
	    if (updateLayout) {
	      buildJ2D(g);
	    }

	    // Draw the digidot
	    int x, y;
	    int lwidth = ShewhartStyleUtilities.adjustForDPI(1.0);
	    int xinc = markerSize + lwidth;
	    // The first marker sits half a marker plus a line width away from the bin point.
	    int xoff = markerSize / 2 + lwidth;

	    int n;
	    double d;

	    // Position 2 flips both steps so the rows grow to the left of the bin points.
	    if (position == 2) {
	      xinc = -xinc;
	      xoff = -xoff;
	    }
	    for (int i = 0; i < nMidPts; i++) {
	      x = px[i].x + xoff;
	      y = px[i].y;
	      // Rounds up so any nonzero count shows at least one marker: 7 / 5 gives 2.
	      d = ((double) binN[i]) / markerNScale;
	      n = (int) Math.ceil(d);
	      for (int j = 0; j < n; j++) {
	        Markers.draw(g, markerFillColor, markerOutlineColor, markerShape, markerSize, x, y);
	        x += xinc;
	      }
	    }

	    // Now for the hard part, drawing the legend
	    boolean drawLegend = nMidPts > 0;
	    // draw only if the legend fits within our x range, and there is enough room for the legend.
	    // labels should be something like "Obs <= 4". For now, also allow "<= 4".
	    if (drawLegend) {
	      // Placed one row below the component and anchored at px[0], which is why at least one
	      // bin is required.
	      String legendLabel = "Obs \u2264 " + markerNScale; // put in spaces for better readability
	      String altLabel = "\u2264 " + markerNScale;   // "<= 4"
	      g.setFont(labelFont);
	      FontMetrics fm = g.getFontMetrics();

	      // Without font metrics all widths are 0, so the fullest form is chosen whenever the
	      // marker spacing fits.
	      int labelHeight = (fm == null) ? 0 : fm.getHeight();
	      int labelWidth = (fm == null) ? 0 : fm.stringWidth(legendLabel);
	      int altWidth = (fm == null) ? 0 : fm.stringWidth(altLabel);

	      int yinc = Math.max(markerSize, labelHeight);
	      int Slegend = 0;
	      int dx = lwidth;
	      y = origin.y + compHeight + yinc;
	      xinc = markerSize + dx;
	      xoff = markerSize / 2;
	      // Tries three forms in order and keeps the first that stays inside the component: marker
	      // plus full label, marker plus short label, short label alone. The sign gives the side,
	      // and 0 means no legend.
	      if (position == 2) {
	        int[] xlt = new int[3];
	        int xmin = origin.x;
	        xlt[0] = px[0].x - (xinc + xoff + labelWidth);
	        xlt[1] = px[0].x - (xinc + xoff + altWidth);
	        xlt[2] = px[0].x - (dx + altWidth);
	        Slegend = (xlt[0] >= xmin) ? -1 : ((xlt[1] >= xmin) ? -2 : ((xlt[2] >= xmin) ? -3 : 0));
	      } else {
	        int[] xrt = new int[3];
	        int xmax = origin.x + compWidth;
	        xrt[0] = px[0].x + xinc + xoff + labelWidth;
	        xrt[1] = px[0].x + xinc + xoff + altWidth;
	        xrt[2] = px[0].x + dx + altWidth;
	        // Example: with px[0].x 10, xinc 11, xoff 5 and xmax 70, a full label 60 wide reaches
	        // 86 and fails, while a short label 30 wide reaches 56, so Slegend is 2.
	        Slegend = (xrt[0] <= xmax) ? 1 : ((xrt[1] <= xmax) ? 2 : ((xrt[2] <= xmax) ? 3 : 0));
	      }

	      switch (Slegend) {
	        case -3:
	        case 3:
	        	  x = (Slegend == 3) ? px[0].x + dx : px[0].x - (dx + altWidth);
	              g.setColor(labelColor);
	              g.drawString(altLabel, x, y);
	              break;
	        case -2:
	        case 2:
	              x = (Slegend == 2) ? px[0].x + xoff : px[0].x - (xinc + altWidth);
	              Markers.draw(g, markerFillColor, markerOutlineColor, markerShape, markerSize, x, y);
	              x += xinc;
	              y += markerSize / 2;
	              g.setColor(labelColor);
	              g.drawString(altLabel, x, y);
	              break;
	        case -1:
	        case 1:
	              x = (Slegend == 1) ? px[0].x + xoff : px[0].x - (xinc + labelWidth);
	              Markers.draw(g, markerFillColor, markerOutlineColor, markerShape, markerSize, x, y);
	              x += xinc;
	              y += markerSize / 2;
	              g.setColor(labelColor);
	              g.drawString(legendLabel, x, y);
	              break;
	        default:
	              break;
	      }
	    }

	    // set the pen back to what it was before digidot started messing with it
	    g.setStroke(oldStroke);
	  }

	  /**
	   * A null style leaves every color and the font as they were. Otherwise the fill color, the
	   * marker outline color, and the label color and font come from three named data styles.
	   */
	  public boolean applyStyle(Style style) {
	    if (style == null) { // handle the null case
	      return true;
	    }
	    double adjustSize = 1;

	    DataStyleElement s = ShewhartStyleUtilities.getDataStyle(style, "GraphDataStyleDefault");
	    markerFillColor = s.getFillColor();

	    s = ShewhartStyleUtilities.getDataStyle(style, "AxisLines");
	    LineStyleElement lse = s.getAsLineStyle();
	    markerOutlineColor = lse.getLineColor();

	    s = ShewhartStyleUtilities.getDataStyle(style, "DataText");
	    TextStyleElement tse = s.getAsTextStyle();
	    labelColor = tse.getTextColor();
	    labelFont = ShewhartStyleUtilities.getFont(tse, adjustSize);
	    return true;
	  }

	  public boolean isValid() {
	    return true;
	  }

	  public void setOrientation(int pos) {
	    position = pos;
	  }

	  public void setX(double[] values) {
	    binX = values;
	  }

	  /**
	   * Truncates each value into the existing binN array, so setN must be called first with an
	   * array at least as long.
	   */
	  public void setY(double[] values) {
	    for (int i = 0; i < values.length; i++) {
	      binN[i] = (int) values[i];
	    }
	  }

	  /**
	   * Stores the caller's array itself, so later edits to it change what is drawn and saved.
	   */
	  public void setN(int[] values) {
	    binN = values;
	  }

	  public double getMinY() {
	    return minY;
	  }

	  public double getMaxY() {
	    return maxY;
	  }

	  public boolean pick(int px, int py) {
	    boolean in = false;
	    if (!isValid()) {
	      return false;
	    }
	    tipLabels = null;
	    tipValues = null;
	    int j = 0;
	    if (j < nMidPts) {
	    }
	    return in;
	  }

	  public void formatPickContents() {
	  }

	  public String[] getTipLabels() {
	    return tipLabels;
	  }

	  public String[] getTipValues() {
	    return tipValues;
	  }

	  /**
	   * Builds one label-tab-value line per entry; tipLabels must be non-null and tipValues at
	   * least as long.
	   */
	  public String getToolTipText() {
	    String tip = new String();
	    for (int i = 0; i < tipLabels.length; i++) {
	      tip = tip + tipLabels[i] + "\t";
	      tip = tip + tipValues[i] + "\n";
	    }
	    return tip;
	  }

	  /**
	   * proc must be a MarginPlotInfo.MarginDigiDot or a ClassCastException follows, and context
	   * is not read. Only the arrays change, so build must run again before drawing.
	   */
	  public boolean applyXML(Object proc, Hashtable context) {
	    MarginPlotInfo.MarginDigiDot spec = (MarginPlotInfo.MarginDigiDot) proc;
	    setX(spec.x);
	    setN(spec.n);
	    return true;
	  }

	  public Element saveAsXML(Hashtable context) {
	    Element rc = ParserUtils.newElement(context, "MarginDigiDot");
	    rc.setAttribute("position", Integer.toString(position));
	    rc.setAttribute("width", "0");
	    rc.setAttribute("header", "");
	    // Uses the bin count from the last build, not the current array length.
	    if (nMidPts > 0) {
	      Element list = ParserUtils.newElement(context, "Bin");
	      for (int i = 0; i < nMidPts; i++) {
	        Element value = ParserUtils.newElement(context, "Dot");
	        value.setAttribute("value", Double.toString(binX[i]));
	        value.setAttribute("count", Integer.toString(binN[i]));
	        list.appendChild(value);
	      }
	      rc.appendChild(list);
	    }
	    return rc;
	  }

	  public void setMarginPosition(int pos) {
	    position = pos;
	  }

	  public int getRequiredWidth() {
	    return -1;
	  }

	  public int getRequiredHeight() {
	    return -1;
	  }
}
