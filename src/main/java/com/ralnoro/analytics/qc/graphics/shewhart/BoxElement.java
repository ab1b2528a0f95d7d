/*
 * Draws one subgroup of a Shewhart chart and answers hit tests and tooltips for it. The subgroup
 * can appear as a Tukey box plot, as bare points, or as points joined by a line or enclosed in a
 * box. Statistics and values share one array, yAll: its first BoxStat.NSTAT slots hold min, Q1,
 * median, Q3, max, mean, n and standard deviation, and the remaining slots hold individual or
 * outlier values, filled by the setters or by applyXML. build then works out fences and extremes,
 * chooses the array y that drawing uses (trimmed to the outliers for schematic types), counts
 * outliers and formats the tooltip strings. buildJ2D projects the x position and scales the box
 * width by n, draw temporarily overrides inherited TukeyBox colors and sizes to paint the chosen
 * type, and pick sets tipIdx, which getToolTipText and getURLTip read.
 */
package com.ralnoro.analytics.qc.graphics.shewhart;

import com.ralnoro.analytics.qc.graphics.ShewhartComponent;
import com.ralnoro.analytics.qc.graphics.info.MarginPlotInfo;
import com.ralnoro.graphics.silk.boxplot.TukeyBox;
import com.ralnoro.graphics.silk.interfaces.LegendEntryInterface;
import com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.URLConsumerInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.xml.parsers.ParserUtils;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.FillStyleElement;
import com.ralnoro.graphics.styles.LineStyleElement;
import com.ralnoro.graphics.styles.MarkerStyleElement;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.TextStyleElement;
import com.ralnoro.graphics.util.Markers;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Extends TukeyBox and reads or temporarily rewrites its inherited fields: x, y, boxWidth, fillOn,
 * markerOn, extreme, graphed, the color and width fields, and boundingBox. This class declares its
 * own fillColor, which shadows the inherited one, so super.fillColor names the inherited field.
 */
public class BoxElement extends TukeyBox {
   /**
    * Interface to define stats saved per subgroup.
    */
   public interface BoxStat {
      /**
       * Slot indices into yAll and y. The eight statistics occupy slots 0 to 7, so any index from
       * NSTAT upward refers to an individual or outlier value.
       */
      public static final int MIN = 0;
      public static final int Q1 = 1;
      public static final int MEDIAN = 2;
      public static final int Q3 = 3;
      public static final int MAX = 4;
      public static final int MEAN = 5;
      public static final int N = 6;
      public static final int STD = 7;
      /**
       * NSTAT and OUTLIERS share the value 8: the count of statistic slots is also the index of
       * the first value slot.
       */
      public static final int NSTAT = 8;
      public static final int OUTLIERS = 8;
      /**
       * Codes for the tooltip target stored in tipIdx. The negative codes cannot clash with value
       * indices, which start at NSTAT. TIP_NONE selects the full summary tooltip.
       */
      public static final int TIP_NONE = 0;
      public static final int TIP_ONE = -1;
      public static final int TIP_MIN = -2;
      public static final int TIP_MAX = -3;
   }
   
   /**
    * Interface to define box plot types.
    */
   public interface BoxType {
      /**
       * build, hasOutliers, draw, drawLabels and applyStyle branch on these codes. draw paints any
       * unlisted code the same way as NONE and SKELETAL.
       */
      public static final int NONE = 0;  // No subgroup graphic
      public static final int SKELETAL = 1;  // No outlier identification
      public static final int SCHEMATIC = 2; // No outlier id, includes outliers
      public static final int SCHEMATIC_ID = 3; // Label outliers
      public static final int SCHEMATIC_ID_FAR = 4; // Far outliers
      public static final int POINTS = 5; // Points on shewhart chart
      public static final int POINTS_JOIN = 6; // PC with line connecting obs.
      public static final int POINTS_BOX = 7; // PC with box for individual points
      public static final int POINTS_ID = 8; // P points
      public static final int POINTS_JOINID = 9; // Combination of P and PC
      public static final int POINTS_SCHEMATIC = 10; // include outliers
   }
   
   /**
    * Label offset value that centers a label on its point.
    */
   public static final int LABEL_CENTER = -1; 
 
   /**
    * Chart component that supplies the URL consumers, the control-limit n range, the clip legend,
    * the subgroup tip text and the mean marker style. It is dereferenced without a check in draw,
    * drawOutline, getURLTip and the width scaling of buildJ2D, so it must be set before those run.
    */
   protected ShewhartComponent shewhart = null; 
   protected ShewhartChart chart = null;
   /**
    * Axis whose end points bound clipping. When it is null, clipBoxData treats the range as
    * unbounded.
    */
   protected Axes yAxis = null;
   /**
    * Bundle for tooltip labels and the number format, read through ResourceLoader with defaults.
    */
   protected ResourceBundle qcrb = null;
   protected TransformInterface transform;  // Maps data to screen coordinates
   protected Rectangle2D frame;      // Draw/clipping frame
   /**
    * Labels aligned with the value slots of y: entry j belongs to y[NSTAT + j]. outLabelsAll keeps
    * a label for every value in yAll, in yAll's order.
    */
   protected String[] outLabels;       // Outlier labels to draw
   protected String[] outLabelsAll;    // All outlier labels
   /**
    * Also the starting x position, and the key passed to shewhart.getSubgrpTipValue.
    */
   protected int igrp;               // Subgroup index #
   protected String[] urls;          // Point URL's for attached consumers
   protected boolean drawLabels;     // Display data labels
   protected int position;           // Margin box plot position
   protected int iColor;             // Fill color style index
   protected int jColor;             // Outline color style index
   /**
    * build only ever sets this to true. Outside outline mode and the join line, draw shows the
    * out-of-limits color only when outOfBoundsOn also holds.
    */
   protected boolean outOfBounds;    // Out of limits status
   protected boolean outOfBoundsOn;  // Show out of limits status
   /**
    * In outline mode and for the join line, outOfBounds together with either outLine or outFill
    * switches to outFillColor, whatever outOfBoundsOn says.
    */
   protected boolean outLine;
   protected boolean outFill;
   protected Font labelFont;         // Text font to use
   protected Color labelColor;       // Text color to use
   protected Color selectColor;      // Marker color for selected pts
   protected Color outFillColor;     // Fill color for out of limits pts
   /**
    * Fill color derived from the style by applyStyle. draw copies it, or the selection or
    * out-of-limits color, into TukeyBox's fill.
    */
   protected Color fillColor;        // Box fill color
   protected Color meanFillColor;
   /**
    * Filled variant of the point marker shape, used for individual points. meanFilledShape is the
    * filled variant of the mean shape.
    */
   protected int filledShape;
   protected int meanFilledShape;
   protected float opacity;
   public boolean subgrpNMean;       // Subgroup number or mean value
   /**
    * Never written by build, so a trimmed schematic y leaves the full data in place for a later
    * rebuild.
    */
   protected double[] yAll;          // All data plus outliers
   protected boolean selected;       // Marker selection status
   protected boolean userFence;      // Skip outlier detection
   /**
    * After build without userFence, fence[0] is the smallest of min, max and the values lying
    * above Q1 - 1.5 IQR, and fence[1] is the largest of them lying below Q3 + 1.5 IQR; these are
    * the whisker ends. fenceFar is found the same way with 3 IQR. applyXML sets fence directly.
    */
   protected double[] fence = new double[2]; // outlier fence
   protected double[] fenceFar = new double[2];  // Far outlier fence
   /**
    * NaN means no limit. formatPickContents adds a limit entry only when the limit is not NaN, and
    * in build any comparison with a NaN limit is false.
    */
   protected double ucl = Double.NaN;
   protected double lcl = Double.NaN;
   protected int nOutlier;          // Number outliers
   protected int nOutlierLower;     // Number lower outliers
   protected int nOutlierUpper;     // Number upper outliers
   /**
    * Slot index of the statistic compared against lcl and ucl. The constructor chooses MEAN.
    */
   protected int boxLimitStat;      // Statistic to use for limits id (MEAN)
   /**
    * Results of the latest clipBoxData call, which draw reads to place clip markers. yMinClip and
    * yMaxClip hold the axis end that was crossed, or NaN.
    */
   protected boolean clipped;       // Box stats clipped above/below axis
   protected double yMinClip;
   protected double yMaxClip;
   /**
    * Screen x of the subgroup, computed by buildJ2D and returned by getX(true).
    */
   protected double x0;
   /**
    * URLs handed to the URL consumers around the box, the lower outliers and the upper outliers. A
    * null or empty lowerHTML or upperHTML skips that region, while boxHTML is wrapped whenever
    * consumers exist.
    */
   protected String boxHTML;
   protected String lowerHTML;
   protected String upperHTML;
   protected String pointsHTML;
   /**
    * Label shown for individual values and for the single-point mean. tipSubgrpLabel and
    * tipSubgrpValue form the header line of getToolTipText.
    */
   protected String tipProcessLabel;
   protected String tipSubgrpLabel;
   protected String tipSubgrpValue;
   /**
    * Parallel arrays built by formatPickContents. They are indexed like y, with two extra slots
    * for the limits.
    */
   protected String[] tipLabels;
   protected String[] tipValues;
   /**
    * Either a BoxStat.TIP_* code or the y index of the value that was hit, written by pick.
    */
   protected int tipIdx;
   protected int type;              // Box plot type (see BoxType)
   protected int connect;           // Connect mode
   protected boolean display;       // Display subgroup?
   protected int markerSize;        // Marker size for all pts
   protected int boxSize;
   /**
    * -1 turns off width scaling in buildJ2D. A value near 0 selects a log scale of n, near 1 a
    * linear scale, and any other positive value a power scale with that exponent.
    */
   protected double boxWidthScale;
   /**
    * Full width from setBoxWidth, reached at the largest n. buildJ2D scales from this copy because
    * it overwrites boxWidth itself.
    */
   protected double boxWidthSave;
   protected int lineWidth;         // Box line width
   protected boolean outlineMode;
   protected boolean pointsFill;
   protected boolean pointsBoxFill; // Fill box points
   /**
    * When set, draw paints an extra marker in this style at the saved mean.
    */
   public MarkerStyleInterface symbolMarker;  // Show mean as a symbol
   /**
    * Values hidden by setGraphed; statSaved marks which slots hold a copy.
    */
   protected double[] saveStats = new double[BoxStat.NSTAT];
   protected boolean[] statSaved = new boolean[BoxStat.NSTAT]; // Saved status
   // Cache updates pending
   protected boolean updateData; 
   protected boolean updateLayout;
   protected boolean updateGraph;

   /**
    * Starts with labels drawn, no tip target, nothing selected or out of limits, the mean as the
    * limit statistic, marker size 10 and line width 1. yAll stays null until a setter or applyXML
    * creates it.
    */
   public BoxElement(int i, final TransformInterface aTransform) {
      super(aTransform);
      igrp = i;
      // Places the subgroup at its index until setX moves it.
      x = igrp;
      transform = aTransform;
      drawLabels = true;
      tipIdx = BoxStat.TIP_NONE;
      selected = false;
      outOfBounds = false;
      outOfBoundsOn = false;
      outLine = true;
      outFill = true;
      boxLimitStat = BoxStat.MEAN;
      markerSize = 10;
      subgrpNMean = false;
      nOutlier = 0; // No outliers
      iColor = 0;   // Default fill for subgraph graphing.
      jColor = 0;   // Default outline for subgraph graphing.
      lineWidth = 1;
   }

   /**
    * Uses subgroup index 1.
    */
   public BoxElement(final TransformInterface aTransform) {
      this(1, aTransform);
   }
   
   public void dispose() {}
   
   /**
    * Requires yAll to hold at least the NSTAT statistic slots and type to be set, since every
    * branch reads them. Must run before buildJ2D, draw, pick and the tooltip methods, which read
    * the y and tip arrays it produces.
    */
   public boolean build(Object bldPtr) {
      double ymin = yAll[BoxStat.MIN];
      double ymax = yAll[BoxStat.MAX];
      // The extremes start at the min and max statistics and widen to any value lying outside
      // them.
      extremeMin = ymin;
      extremeMax = ymax;
      // Compute fences and extremes
      if (!userFence) {
         // This block runs only without userFence; with userFence the fences keep the values
         // applyXML gave them.
         double q1 = yAll[BoxStat.Q1];
         double q3 = yAll[BoxStat.Q3];
         
         // Identify outliers
         double iqr = q3 - q1;
         // Example: Q1 10 and Q3 20 give IQR 10, inner fences -5 and 35, and far fences -20 and
         // 50.
         double lowerFence = q1 - 1.5 * iqr;
         double upperFence = q3 + 1.5 * iqr;
         double lowerFarFence = q1 - 3.0 * iqr;
         double upperFarFence = q3 + 3.0 * iqr;
         // Each fence starts at the min (or max) statistic when that lies inside, otherwise at the
         // opposite extreme, so the loop can only move it inward. With lower fence -5, min -8, max
         // 30 and values -8, 2, 12, 30, fence[0] starts at 30 and ends at 2.
         fence[0] = (ymin > lowerFence)? ymin : ymax;
         fence[1] = (ymax < upperFence)? ymax : ymin;
         fenceFar[0] = (ymin > lowerFarFence)? ymin : ymax;
         fenceFar[1] = (ymax < upperFarFence)? ymax : ymin;
         int n = yAll.length;
         // A value exactly on a fence counts as outside, because every test is strict.
         for (int j = BoxStat.NSTAT; j < n; ++j) {
            double v = yAll[j];
            if (v > extremeMax) {
               extremeMax = v;
            }
            if (v < extremeMin) {
               extremeMin = v;
            }
            if (v > lowerFence && v < fence[0]) {
               fence[0] = v;
            }
            if (v < upperFence && v > fence[1]) {
               fence[1] = v;
            }
            if (v > lowerFarFence && v < fenceFar[0]) {
               fenceFar[0] = v;
            }
            if (v < upperFarFence && v > fenceFar[1]) {
               fenceFar[1] = v;
            }
         }
      }    

      // Detect out of limits subgrps
      if (   lcl != Double.NaN && yAll[boxLimitStat] < lcl 
          || ucl != Double.NaN && yAll[boxLimitStat] > ucl) {
         // Compares the statistic named by boxLimitStat, the mean by default, with each control
         // limit. A NaN limit makes its comparison false, so only a real limit can mark the
         // subgroup.
         outOfBounds = true;
      }
      
      // Skip box outlier pts. unless drawing outliers
      switch (type) {
      // Only the schematic types can shrink y to the outliers; every other listed type draws all
      // of yAll. An unlisted type leaves y as it was.
      case BoxType.NONE:
         y = yAll;
         break;
      case BoxType.SKELETAL:
         y = yAll;
         break;
      case BoxType.SCHEMATIC:   
         y = (userFence)? yAll : applySchematic(fence[0], fence[1]);
         break;
      case BoxType.SCHEMATIC_ID:  
         // applySchematic replaces outLabels whenever it runs, so this assignment survives only
         // when userFence keeps all values.
         outLabels = outLabelsAll; // cache
         y = (userFence)? yAll : applySchematic(fence[0], fence[1]);
         break;
      case BoxType.SCHEMATIC_ID_FAR:
         // Trims at the far fences, while applySchematic still sets the whisker ends to the inner
         // fences.
         y = (userFence)? yAll : applySchematic(fenceFar[0], fenceFar[1]);
         // Label only the outliers beyond the far fence
         applyFenceID(true);
         break;
      case BoxType.POINTS:   
         y = yAll; 
         break;
      case BoxType.POINTS_JOIN:
         y = yAll; 
         break;
      case BoxType.POINTS_BOX:
         y = yAll; 
         break;
      case BoxType.POINTS_ID:
         y = yAll;
         outLabels = outLabelsAll;
         break;
      case BoxType.POINTS_JOINID:
         y = yAll;
         outLabels = outLabelsAll;
         break;                
      case BoxType.POINTS_SCHEMATIC:
         y = yAll;            
         break;                
      }
      
      // Number of value slots in y: the outliers after trimming, or every value otherwise.
      nOutlier = y.length - BoxStat.NSTAT;
      
      // Save number of outliers above and below fence
      nOutlierLower = 0;
      nOutlierUpper = 0;
      // Splits the outliers by the inner fences for the schematic types only; the point types
      // leave both counts at zero.
      if (   type == BoxType.SCHEMATIC_ID 
          || type == BoxType.SCHEMATIC_ID_FAR 
          || type == BoxType.POINTS_SCHEMATIC
          || type == BoxType.SCHEMATIC) {
         for (int j = BoxStat.NSTAT; j < y.length; ++j) {
            if (y[j] < fence[0]) {
               ++nOutlierLower;
            }
            else if (y[j] > fence[1]) {
               ++nOutlierUpper;
            }
         }
      } 
      // Must come after y is chosen, since the tooltip arrays are sized and filled from y.
      formatPickContents();
      return true;
   }
   
   /**
    * Returns yAll itself, not a copy, when no value lies outside [lower, upper], so later writes
    * through y reach yAll. Otherwise it builds a new array holding the statistics, the inner fence
    * values as MIN and MAX, and only the outside values in their original order, and rebuilds
    * outLabels in step. Example: bounds -5 and 35 with values -8, 2, 12, 40 give a ten-slot array
    * ending -8, 40.
    */
   private double[] applySchematic(double lower, double upper) {
      int n = yAll.length - BoxStat.NSTAT;
      int nOut = 0;
      int j;
      for (j = 0; j < n; ++j) {
         double v = yAll[BoxStat.NSTAT + j];
         if (v < lower || v > upper) {
            ++nOut;
         }
      }
      if (nOut == 0) {
         outLabels = outLabelsAll;
         return yAll;
      }
      double[] yNew = new double[BoxStat.NSTAT + nOut];
      outLabels = new String[nOut];
      for (j = 0; j < BoxStat.NSTAT; ++j) {
         yNew[j] = yAll[j];
      }
      // Uses the inner fences even when called with the far bounds, so the whiskers always end at
      // the inner fences.
      yNew[BoxStat.MIN] = fence[0];
      yNew[BoxStat.MAX] = fence[1];
      int i = j;
      int k = 0; // for outLabels
      for (j = 0; j < n; ++j) {
         double v = yAll[BoxStat.NSTAT + j];
         if (v < lower || v > upper) {
            yNew[i++] = yAll[BoxStat.NSTAT + j];
            // Without outLabelsAll the labels stay null, and drawLabels skips null labels.
            outLabels[k++] = (outLabelsAll == null)? 
               null : outLabelsAll[j];
         }
      }
      return yNew;
   }
   
   /**
    * Leaves outLabels unchanged when there are no labels or no value lies beyond the chosen
    * fences. Otherwise it builds an array sized to all values and fills it with the labels of the
    * outside values. They are packed from index 0 in order, or kept at their original index under
    * userFence, so they line up with y's value slots either way. Unfilled slots stay null and
    * drawLabels skips them.
    */
   private void applyFenceID(boolean far) {
      int n = yAll.length - BoxStat.NSTAT;
      boolean more = false;
      if (outLabelsAll == null) {
         return;
      }
      // A true far picks fenceFar; otherwise the inner fences are used.
      double lower = (far)? fenceFar[0] : fence[0];
      double upper = (far)? fenceFar[1] : fence[1];
      int j;
      for (j = 0; j < n; ++j) {
         double v = yAll[BoxStat.NSTAT + j];
         if (v < lower || v > upper) {
            more = true;
            break;
         }
      }
      if (!more) { // None
         return;
      }
      // Create rest of labels
      String[] labels = new String[n];
      int k = 0; // for outLabels
      for (j = 0; j < n; ++j) {
         double v = yAll[BoxStat.NSTAT + j];
         if (v < lower || v > upper) {
            labels[(userFence)? j : k++] = (outLabelsAll == null)? 
               null : outLabelsAll[j];
         }
      }   
      outLabels = labels;
   }
   
   /**
    * Set x value for this subgroup
    *
    * @param value Subgroup x value
    */
   public void setX(double value) {
      // Sets the data x only; buildJ2D must run again to update the screen position x0.
      x = value;
   }
   
   /**
    * Set the outlier values for this subgroup
    *
    * @param values Outlier values
    */
   public void setOutliers(double[] values) {
      // Appends each value through setOutlier, so yAll must already exist.
      int nOut = values.length;
      for (int i = 0; i < nOut; ++i) {
         setOutlier(values[i]);
      }
   }
   
   /**
    * Set a statistic by name.
    *
    * @param stat Statistic: "QMin", "SMin", "Q25", "Q50", "Mean", "Q75",
    *             "SMax", "QMax", "N", "Std", "Outlier"
    * @param value Statistic value
    */
   public void setStat(String stat, double value) {
      // Names match ignoring case. The Q and S variants of min and max write the same slot, and an
      // unknown name is ignored.
      if (stat.equalsIgnoreCase("QMin")) {
         setMin(value);
      }
      else if (stat.equalsIgnoreCase("SMin")) {
         setMin(value);
      }
      else if (stat.equalsIgnoreCase("Q25")) {
         setQ1(value);
      }
      else if (stat.equalsIgnoreCase("Q50")) {
         setMedian(value);
      }
      else if (stat.equalsIgnoreCase("Mean")) {
         setMean(value);
      }
      else if (stat.equalsIgnoreCase("Q75")) {
         setQ3(value);
      }
      else if (stat.equalsIgnoreCase("SMax")) {
         setMax(value);
      }
      else if (stat.equalsIgnoreCase("QMax")) {
         setMax(value);
      }
      else if (stat.equalsIgnoreCase("N")) {
         setN(value);
      }
      else if (stat.equalsIgnoreCase("Std")) {
         setSTD(value);
      }
      else if (stat.equalsIgnoreCase("Outlier")) {
         setOutlier(value);
      }
   }
   
   /**
    * Set min value, creating the data array if needed.
    *
    * @param value Statistic value
    */
   public void setMin(double value) {
      // Allocates only when yAll is null, so setting a statistic after values were appended keeps
      // those values.
      if (yAll == null) {
         yAll = new double[BoxStat.NSTAT];
      }
      yAll[BoxStat.MIN] = value;
   }
   
   /**
    * Set Q1 value, creating the data array if needed.
    *
    * @param value Statistic value
    */
   public void setQ1(double value) {
      if (yAll == null) {
         yAll = new double[BoxStat.NSTAT];
      }
      yAll[BoxStat.Q1] = value;
   }
   
   /**
    * Set median value, creating the data array if needed.
    *
    * @param value Statistic value
    */
   public void setMedian(double value) {
      if (yAll == null) {
         yAll = new double[BoxStat.NSTAT];
      }
      yAll[BoxStat.MEDIAN] = value;
   }
   
   /**
    * Set Q3 value, creating the data array if needed.
    *
    * @param value Statistic value
    */
   public void setQ3(double value) {
      if (yAll == null) {
         yAll = new double[BoxStat.NSTAT];
      }
      yAll[BoxStat.Q3] = value;
   }
   
   /**
    * Set max value, creating the data array if needed.
    *
    * @param value Statistic value
    */
   public void setMax(double value) {
      if (yAll == null) {
         yAll = new double[BoxStat.NSTAT];
      }
      yAll[BoxStat.MAX] = value;
   }
   
   /**
    * Set mean value, creating the data array if needed.
    *
    * @param value Statistic value
    */
   public void setMean(double value) {
      if (yAll == null) {
         yAll = new double[BoxStat.NSTAT];
      }
      yAll[BoxStat.MEAN] = value;
   }
   
   /**
    * Set n value, creating the data array if needed.
    *
    * @param value Statistic value
    */
   public void setN(double value) {
      if (yAll == null) {
         yAll = new double[BoxStat.NSTAT];
      }
      yAll[BoxStat.N] = value;
   }
   
   /**
    * Set std dev value, creating the data array if needed.
    *
    * @param value Statistic value
    */
   public void setSTD(double value) {
      if (yAll == null) {
         yAll = new double[BoxStat.NSTAT];
      }
      yAll[BoxStat.STD] = value;
   }
   
   /**
    * Set outlier value and extend data array.
    *
    * @param value Outlier value
    */
   public void setOutlier(double value) {
      // Writes at slot NSTAT + nOutlier and, when the array is full, grows it by exactly one slot
      // and copies everything across. yAll must exist, so a statistic setter or applyXML has to
      // run first. Example: with eight statistic slots, the first outlier grows the array to nine
      // and lands at index 8. build rewrites nOutlier from y, so the next append position follows
      // that count.
      int i = BoxStat.NSTAT + nOutlier;
      int n = yAll.length;
      if (i >= n) {
         double[] temp = new double[i + 1];
         for (int j = 0; j < n; ++j) {
            temp[j] = yAll[j];
         }   
         yAll = temp;
      }
      yAll[i] = value;
      ++nOutlier;
   } 
   
   /**
    * Return the x value for this box element
    *
    * @return Return the x value in screen coordinates if screen flag set
    */
   public double getX(boolean screen) {
      // The screen x is current only after buildJ2D.
      return (screen) ? x0 : x;
   }
   
   /**
    * Get the box minimum x value.
    *
    * @return Min.
    */
   public double getMinX() {
      return x;
   }

   /**
    * Get the box maximum x value.
    *
    * @return Max.
    */
   public double getMaxX() {
      return x;
   }

   /**
    * Get the box minimum
    *
    * @return Min.
    */
   public double getMinY() {
      // Slot 0 is MIN. After build this is the min statistic, or the inner fence when
      // applySchematic trimmed y.
      return y[0];
   }
   
   /**
    * Get extreme minimum
    *
    * @return Min.
    */
   public double getExtremeMin() {
      return extremeMin;
   }

   /**
    * Get the box maximum
    *
    * @return Max.
    */
   public double getMaxY() {
      // Slot 4 is MAX, the min statistic's counterpart.
      return y[4];
   }
   
   /**
    * Get extreme maximum
    *
    * @return Max.
    */
   public double getExtremeMax() {
      return extremeMax;
   }

   /**
    * Project the x position and adjust the box width.
    *
    * @return Return false if no build object is given
    */
   public boolean buildJ2D(final Object object) {
      // Returns false and does nothing for a null object. Otherwise it projects x, turns markers
      // on for the types that have points, and, unless boxWidthScale is -1, interpolates the half
      // width of the box. The half width runs from one third of boxWidthSave/2 at the chart's nMin
      // to boxWidthSave/2 at nMax, on a log, linear or power scale of this subgroup's n.
      if (object == null) {
         return false;
      }      
      double[] temp = new double[3];
      // Only the x coordinate of the projection is kept.
      transform.project(x, 0.0, 0.0, temp);
      x0 = temp[0];   
      markerOn = hasOutliers(); 
      
      // Adjust box width using log, linear or power scale of n.
      if (boxWidthScale != -1.0) {
         double n = y[BoxStat.N]; 
         double nMin = shewhart.getControlLimits().limitNMin;
         double nMax = shewhart.getControlLimits().limitNMax;
         // Tolerance for treating boxWidthScale as 0 or 1.
         final double MACSQRTEPS = 0.001;
         double outHalf = boxWidthSave / 2.0;
         double inHalf = outHalf / 3.0;
         // Log scale: n equal to nMin gives boxHalf inHalf, and n equal to nMax gives outHalf. A
         // negative scale not near 0, other than -1, reaches no branch and leaves boxWidth
         // unchanged.
         if (Math.abs(boxWidthScale) < MACSQRTEPS) {
            double xa = Math.log(nMin);
            double xb = (outHalf - inHalf) / (Math.log(nMax) - xa);
            double boxHalf = inHalf + xb * (Math.log(n) - xa); 
            boxWidth = 2.0 * boxHalf;
         }
         else if (Math.abs(boxWidthScale - 1.0) < MACSQRTEPS) {
            // Example: boxWidthSave 30 gives outHalf 15 and inHalf 5. With nMin 2, nMax 12 and n
            // 7, xb is 1, boxHalf 10 and boxWidth 20.
            double xa = nMin;
            double xb = (outHalf - inHalf) / (nMax - xa);
            double boxHalf = inHalf + xb * (n - xa); 
            boxWidth = 2.0 * boxHalf;
         }
         else if (boxWidthScale > 0.0){ 
            double xa = Math.pow(nMin, boxWidthScale);
            double xb = (outHalf - inHalf) / (Math.pow(nMax, boxWidthScale) - xa);
            double boxHalf = inHalf + xb * (Math.pow(n, boxWidthScale) - xa); 
            boxWidth = 2.0 * boxHalf;
         }
      }

      return true;
   }

   /**
    * True for every type from SCHEMATIC to POINTS_SCHEMATIC; false for NONE, SKELETAL and any
    * other code.
    */
   public boolean hasOutliers() {
      if (   type == BoxType.NONE 
          || type == BoxType.SKELETAL) { 
         return false;
      }               
      if (   type == BoxType.SCHEMATIC
          || type == BoxType.SCHEMATIC_ID
          || type == BoxType.SCHEMATIC_ID_FAR
          || type == BoxType.POINTS
          || type == BoxType.POINTS_JOIN
          || type == BoxType.POINTS_BOX  
          || type == BoxType.POINTS_ID
          || type == BoxType.POINTS_JOINID               
          || type == BoxType.POINTS_SCHEMATIC) {
         return true;
      }
      return false;
   }

   /**
    * Override TukeyBox to add the marker size to the inner margins
    */
   public int[] getInnerMargin() {
      // Returns a new pair on each call, with horizontal and vertical margins both equal to
      // markerSize.
      int[] size = {markerSize, markerSize};
      return size;
   }
   
   /**
    * Get y pixel value for plot minimum.
    */
   public double getYMin() {
      // Takes the extreme minimum from build when extreme is set, else slot 0 of y. Returns its
      // projected screen y, not a data value.
      double min;
      if (extreme) {
         min = extremeMin;
      }
      else {
         min = y[0];
      }
      double[] scr = new double[3];
      transform.project(0.0, min, 0.0, scr);
      return scr[1];
   }
   
   /**
    * Get y pixel value for plot maximum.
    */
   public double getYMax() {
      // Mirror of getYMin, using extremeMax or slot 4.
      double max;
      if (extreme) {
         max = extremeMax;
      }
      else {
         max = y[4];
      }
      double[] scr = new double[3];
      transform.project(0.0, max, 0.0, scr);
      return scr[1];
   }

   /**
    * @param g Current 2D context
    */
   public void draw(Graphics2D g, boolean callHighlightDraw) {
      // Paints this subgroup in four stages: choose colors by state, shrink and floor the marker
      // sizes, draw by type (box with outliers, labeled points, plain points or plain box), then
      // add clip and symbol markers. Marker sizes, the marker shape, the outline, whisker, cap,
      // marker, mean and median colors, and the antialiasing hint are saved first and assigned
      // back at the end.
      double[] scr = new double[3];
      Vector urlConsumers = shewhart.getURLConsumers();
      // Built from the current tipIdx, so the tip attached to URLs reflects the last pick.
      String tip = getURLTip();
      Composite old = g.getComposite();
      
      // The schematic branch overwrites the whisker ends in y, which may be yAll itself, so they
      // are put back from this copy.
      double[] save = {y[0], y[4]};
      Color saveFillColor = fillColor;
      Color saveOutlineColor = outlineColor;
      Color saveWhiskerColor = whiskerColor; 
      Color saveCapColor = capColor;
      Color saveMarkerColor = markerColor;
      Color saveMeanColor = meanColor;
      Color saveMedianColor = medianColor;
      // In every branch the color precedence is selection, then out of limits, then the normal
      // color. With fill on, only the fill changes.
      if (fillOn) {
         if (selected) {
            super.fillColor = selectColor;
         }
         else if (outOfBounds && outOfBoundsOn) {
            super.fillColor = outFillColor;
         }
         else {
            super.fillColor = fillColor;
         }
      }
      else if (outlineMode) {
         // Outline mode, used by drawOutline, recolors only markers. For non-point types it
         // decides on the out-of-limits color from outLine or outFill rather than outOfBoundsOn.
         if (selected) {
            super.markerColor = selectColor;
         }
         else if (type != BoxType.POINTS &&
                  type != BoxType.POINTS_JOIN &&
                  type != BoxType.POINTS_BOX &&
                  type != BoxType.POINTS_SCHEMATIC) {
            Color color = (outOfBounds && (outLine || outFill))?
               outFillColor :
               markerColor;
            super.markerColor = color;
         }
      }
      else if (selected) {
         // Without fill or outline mode, a selected subgroup takes the selection color in every
         // part.
         super.fillColor = selectColor;   
         super.outlineColor = selectColor;  
         super.whiskerColor = selectColor; 
         super.capColor = selectColor;   
         super.meanColor = selectColor;
         super.medianColor = selectColor;
      }
      else if (outOfBounds && outOfBoundsOn) {
         super.fillColor = outFillColor;   
         super.outlineColor = outFillColor;  
         super.whiskerColor = outFillColor; 
         super.capColor = outFillColor;   
         // Markers of the three plain point types keep their own color here; POINTS_SCHEMATIC
         // markers do not.
         if (type != BoxType.POINTS &&
             type != BoxType.POINTS_JOIN &&
             type != BoxType.POINTS_BOX) {
            super.markerColor = outFillColor;         
         }
         super.meanColor = outFillColor;
         super.medianColor = outFillColor;
      }
      else {
         // Copies the style fill from this class's field into TukeyBox's field.
         super.fillColor = fillColor;
      }

      // Adjust subgroup individual point (PC) markers
      int saveMarkerSize = markerSize;
      int saveMarkerWidth = markerWidth;
      int saveMeanWidth = meanWidth;
      int saveMarkerShape = markerShape;      
      // Captures the marker color after the overrides above; outlier markers use it as their edge
      // color.
      Color edgeColor = markerColor;
      // This local hides the field for the rest of the method, so the fill used below is the
      // selection color or the inherited fill chosen above.
      Color fillColor;
      if (selected) {
         markerShape = filledShape;
         markerColor = selectColor;
         fillColor = selectColor;
      }
      else {
         fillColor = super.fillColor;
      }
      outlineWidth = lineWidth; 
      whiskerWidth = lineWidth;  
      // Each size passes through ShewhartStyleUtilities.adjustMarkerSize before clamping.
      markerSize = ShewhartStyleUtilities.adjustMarkerSize(markerSize); 
      markerWidth = ShewhartStyleUtilities.adjustMarkerSize(markerWidth); 
      meanWidth = ShewhartStyleUtilities.adjustMarkerSize(meanWidth); 
      
      // Limit marker sizes to the box width
      markerSize = (int) Math.min(markerSize, boxWidth);
      markerWidth = (int) Math.min(markerWidth, boxWidth);
      meanWidth = (int) Math.min(meanWidth, boxWidth);

      // Enforce minimum marker sizes
      int minMarkerSize = ShewhartStyleUtilities.adjustMarkerSize(3);
      int minMeanSize = ShewhartStyleUtilities.adjustMarkerSize(3);
      markerWidth = Math.max(markerWidth, minMarkerSize);
      meanWidth = Math.max(meanWidth, minMarkerSize);
      
      Object antialiasHint = 
         g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
                         RenderingHints.VALUE_ANTIALIAS_ON);
      
      // Draw individual subgroup points as box (PC only)
      if (type == BoxType.POINTS_BOX) {
         // Outlines the whole min-to-max span as one rectangle, padded by markerHalf on every
         // side. Its height assumes that max projects above min on screen.
         final int minMarkerOffset = 
            ShewhartStyleUtilities.adjustMarkerSize(2);
         final int markerHalf = meanWidth / 2 + minMarkerOffset;
         
         // Individual PC points
         transform.project(x, y[0], 0.0, scr);
         int y0 = (int) scr[1];
         transform.project(x, y[4], 0.0, scr);
         int y1 = (int) scr[1];
         int x0 = (int) scr[0];

         g.setStroke(new BasicStroke(outlineWidth));
         if (pointsBoxFill) {
            g.setColor(fillColor);
            g.fillRect(x0 - markerHalf, 
                       y1 - markerHalf, 
                       2 * markerHalf, 
                       y0 - y1 + 2 * markerHalf);
         }
         g.setColor(outlineColor);
         g.drawRect(x0 - markerHalf, 
                    y1 - markerHalf, 
                    2 * markerHalf, 
                    y0 - y1 + 2 * markerHalf);
      }
      
      // Draw individual subgroup points joined
      if (type == BoxType.POINTS_JOIN || type == BoxType.POINTS_JOINID) {
         // Draws a vertical line from min to max at the subgroup x, in the out-of-limits color
         // when outLine or outFill applies.
         transform.project(x, y[0], 0.0, scr);
         int y0 = (int) scr[1];
         transform.project(x, y[4], 0.0, scr);
         int y1 = (int) scr[1];
         int x0 = (int) scr[0];

         // Draw join line
         if (outOfBounds && (outLine || outFill)) {
            g.setColor(outFillColor);
         }
         else {
            g.setColor(outlineColor);
         }
         g.setStroke(new BasicStroke(outlineWidth));
         g.drawLine(x0, y0, x0, y1);
      }

      // Draw outliers, labels and box
      if (type == BoxType.SCHEMATIC || type == BoxType.SCHEMATIC_ID || 
          type == BoxType.SCHEMATIC_ID_FAR ||
          type == BoxType.POINTS_SCHEMATIC) {
         // Schematic types draw outliers, then labels, then the box with whiskers ending at the
         // fences. Here outlier markers are drawn only inside a URL region, which needs lower
         // outliers, at least one consumer and a non-empty lowerHTML; each consumer gets beginURL
         // before the markers and endURL after.
         boolean Surl =     nOutlierLower > 0 && !urlConsumers.isEmpty() 
                         && lowerHTML != null && lowerHTML.length() > 0;
         if (Surl) { // Draw lower outlier pts. with their own URL
            Enumeration e = urlConsumers.elements();
            while (e.hasMoreElements()) {
               URLConsumerInterface consumer = 
                  (URLConsumerInterface) e.nextElement();
               consumer.beginURL(null, lowerHTML, tip);
            }
            for (int i = BoxStat.NSTAT; i < y.length; ++i) {
               if (y[i] < fence[0]) {
                  transform.project(x, y[i], 0.0, scr);                     
                  Markers.draw(g, fillColor, edgeColor, markerShape, markerWidth, 
                               (int) scr[0], (int) scr[1]); 
               }
            }
            e = urlConsumers.elements();
            while (e.hasMoreElements()) {
               URLConsumerInterface consumer = 
                  (URLConsumerInterface) e.nextElement();
               consumer.endURL(null);
            }               
         }
      
         // Upper outliers follow the same rule, using upperHTML.
         Surl =     nOutlierUpper > 0 && !urlConsumers.isEmpty() 
                 && upperHTML != null && upperHTML.length() > 0; 
         if (Surl) { // Draw upper outlier pts. with their own URL
            Enumeration e = urlConsumers.elements();
            while (e.hasMoreElements()) {
               URLConsumerInterface consumer = 
                  (URLConsumerInterface) e.nextElement();
               consumer.beginURL(null, upperHTML, tip);
            }
           for (int i = BoxStat.NSTAT; i < y.length; ++i) {
               if (y[i] > fence[1]) {
                  transform.project(x, y[i], 0.0, scr);                     
                  Markers.draw(g, fillColor, edgeColor, markerShape, markerWidth, 
                               (int) scr[0], (int) scr[1]); 
               }
            }
            e = urlConsumers.elements();
            while (e.hasMoreElements()) {
               URLConsumerInterface consumer = 
                  (URLConsumerInterface) e.nextElement();
               consumer.endURL(null);
            }         
         }
         if (drawLabels) {
            drawLabels(g);
         }
         // Whiskers end at the fences
         if (!Double.isNaN(fence[0])) {
            // A NaN fence leaves that whisker end as it is.
            y[BoxStat.MIN] = fence[0];
         }
         if (!Double.isNaN(fence[1])) {
            y[BoxStat.MAX] = fence[1];
         }

         // Draw box clipped to the y axis range
         double[] yClipped = clipBoxData(y);
         // clipBoxData returned y itself when nothing crosses the axis ends, and the unclipped
         // array is kept here for the restore below.
         double[] ySaved = y;
         y = yClipped;

         if (!urlConsumers.isEmpty()) {
            Enumeration e = urlConsumers.elements();
            while (e.hasMoreElements()) {
               URLConsumerInterface consumer = 
                  (URLConsumerInterface) e.nextElement();
               consumer.beginURL(null, boxHTML, tip);
            }
         }         

         // A subgroup with fewer than two observations gets a single mean marker instead of a box;
         // drawPoint also sets the bounding box that pick uses.
         if (y[BoxStat.N] < 2.0) { // Not enough points for box
            drawPoint(g);
         }
         else {
            super.draw(g);  // Use TukeyBox box
         }

         if (!urlConsumers.isEmpty()) {
            Enumeration e = urlConsumers.elements();
            while (e.hasMoreElements()) {
               URLConsumerInterface consumer = 
                  (URLConsumerInterface) e.nextElement();
               consumer.endURL(null);
            }
         }
         // Restores the unclipped array and the saved whisker ends.
         y = ySaved;
         y[BoxStat.MIN] = save[0];
         y[BoxStat.MAX] = save[1];
      }
      // Draw mean only; points are drawn with the labels
      else if (   type == BoxType.POINTS_ID
               || type == BoxType.POINTS_JOINID) {
         // Labeled point types draw only the opaque mean here; their points and labels come from
         // drawLabels after the branches. TukeyBox's isValid runs before graphed is read.
         validate();
         if (graphed[BoxStat.MEAN]) {

            AlphaComposite ac = // Opaque drawing
               AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f);
            g.setComposite(ac);

            drawMean(g, meanFillColor, meanColor, meanFilledShape, meanWidth);
            g.setComposite(old);
         }
      }
      // Draw all subgroup points and the mean
      else if (   type == BoxType.POINTS
               || type == BoxType.POINTS_JOIN
               || type == BoxType.POINTS_BOX) {
         // Plain point types draw every value as a filled marker, plus the mean; the value markers
         // are skipped entirely when extreme is set.
         validate();
         
         AlphaComposite ac = // Opaque drawing
            AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f);
         g.setComposite(ac);

         if (markerOn && !extreme) {
            int i = 0;
            int j = BoxStat.NSTAT; // iPt. loop
            while (j < y.length) {
               // urls[i] belongs to value slot NSTAT + i. A missing or empty URL draws the marker
               // without a region.
               String url   = ((urls != null && i < urls.length)
                             && urls[i] != null && urls[i].length() != 0)? 
                             urls[i] : null; 
               boolean Surl = (!urlConsumers.isEmpty() && url != null);
               if (Surl) {
                  Enumeration e = urlConsumers.elements();
                  while (e.hasMoreElements()) {
                     URLConsumerInterface consumer = 
                        (URLConsumerInterface) e.nextElement();
                     consumer.beginURL(null, urls[i], tip);
                  }
               }
               transform.project(x, y[j], 0.0, scr);
               Markers.draw(g, fillColor, markerColor, filledShape, markerWidth, 
                            (int) scr[0], (int) scr[1]);
               
               if (Surl) {
                  Enumeration e = urlConsumers.elements();
                  while (e.hasMoreElements()) {
                     URLConsumerInterface consumer = 
                        (URLConsumerInterface) e.nextElement();
                     consumer.endURL(null);
                  }
               }
               ++i;
               ++j;
            }
         }

         // Draw mean
         if (graphed[BoxStat.MEAN] && meanShape >= 0) { 
            drawMean(g, meanFillColor, meanColor, meanFilledShape, meanWidth);  
         }
         g.setComposite(old);
      }
      // Draw box clipped to the y axis range
      else {
         // NONE, SKELETAL and any other code draw the clipped box alone.
         double[] yClipped = clipBoxData(y);
         double[] ySaved = y;
         y = yClipped;

         if (!urlConsumers.isEmpty()) {
            Enumeration e = urlConsumers.elements();
            while (e.hasMoreElements()) {
               URLConsumerInterface consumer = 
                  (URLConsumerInterface) e.nextElement();
               consumer.beginURL(null, boxHTML, tip);
            }
         }         

         if (y[BoxStat.N] < 2.0) { // Not enough points for box
            drawPoint(g);
         }
         else {
            super.draw(g);  // Use TukeyBox box
         }

         if (!urlConsumers.isEmpty()) {
            Enumeration e = urlConsumers.elements();
            while (e.hasMoreElements()) {
               URLConsumerInterface consumer = 
                  (URLConsumerInterface) e.nextElement();
               consumer.endURL(null);
            }
         }
         y = ySaved;
      }

      if ((type == BoxType.POINTS_ID || type == BoxType.POINTS_JOINID) && drawLabels) {
         drawLabels(g);
      }

      // Draw points clipped top or bottom
      ShewhartLegend legend = (clipped)? shewhart.getClipLegend() : null;
      // Draws the clip legend's first marker at each axis end crossed in the latest clipBoxData
      // call.
      if (legend != null) {
         LegendEntryInterface[] values = legend.getValues();
         MarkerStyleInterface msi  = values[0].getSymbolMarkerStyle();
         int shape = ((Integer) msi.getShape()).intValue();
         Color fill = msi.getColor();
         Color edge = msi.getOutline().getColor();
         if (!Double.isNaN(yMinClip)) {
            transform.project(x, yMinClip, 0.0, scr);
            Markers.draw(g, fill, edge, shape, markerSize, 
                         (int) scr[0], (int) scr[1]); 
         }
         if (!Double.isNaN(yMaxClip)) {
            transform.project(x, yMaxClip, 0.0, scr);
            Markers.draw(g, fill, edge, shape, markerSize, 
                         (int) scr[0], (int) scr[1]); 
         }            
      }
      
      // Draw the mean as a symbol marker
      if (symbolMarker != null) {
         // Draws at saveStats[MEAN], the copy setGraphed keeps when the mean is hidden.
         Color fill = symbolMarker.getColor();
         Color edge = symbolMarker.getOutline().getColor();
         int shape = symbolMarker.getShapeInt();
         transform.project(x, saveStats[BoxStat.MEAN], 0.0, scr);                     
         Markers.draw(g, fill, edge, shape, meanWidth, 
                      (int) scr[0], (int) scr[1], true, 2, 0); 
      }
      
      // Restore saved values
      markerSize = saveMarkerSize;
      markerWidth = saveMarkerWidth;
      meanWidth = saveMeanWidth;
      markerShape = saveMarkerShape;
      markerColor = saveMarkerColor;
            
      fillColor = saveFillColor;
      outlineColor = saveOutlineColor;  
      whiskerColor = saveWhiskerColor;        
      capColor = saveCapColor;      
      markerColor = saveMarkerColor;    
      meanColor = saveMeanColor; 
      medianColor = saveMedianColor; 
      
      // Restore antialiasing hint
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
                         antialiasHint);
   }

   /**
    * Draws a second pass with fill and box-point fill off, outline mode on and the mean hidden;
    * out-of-limits coloring is switched off when the box was filled. Afterwards the flags are
    * restored, and the mean is shown again only when the chart does not draw symbol markers.
    */
   public void drawOutline(Graphics2D g) {
      boolean saveOutOfBoundsOn = outOfBoundsOn;
      boolean saveFillOn = fillOn;
      boolean savePointsBoxFill = pointsBoxFill;
      final boolean drawMean = !shewhart.drawSymbolMarkers();
      boolean meanMarker = true;
      meanMarker = false; 
      outlineMode = true;
      fillOn = false;
      pointsBoxFill = false;
      outOfBoundsOn = (saveFillOn)? false : outOfBoundsOn;
      // Hiding through setGraphed saves the mean value, which drawMean and the symbol marker still
      // read.
      setGraphed(BoxStat.MEAN, meanMarker);
      draw(g, false);
      outlineMode = false;
      fillOn = saveFillOn;
      pointsBoxFill = savePointsBoxFill;
      outOfBoundsOn = saveOutOfBoundsOn;
      setGraphed(BoxStat.MEAN, drawMean);
   }

   /**
    * Draw labels for outliers, or for points when labeling points.
    */
   public void drawLabels(Graphics2D g) {
      // Returns before changing g when outLabels is null. Schematic types label outliers offset to
      // the right by ShewhartMargins.getTestLabelX. Labeled point types center a label on every
      // value and draw a plain marker for unlabeled ones. Other types draw nothing. Label j
      // belongs to y[NSTAT + j], so outLabels must cover every slot visited.
      FontRenderContext fr = g.getFontRenderContext();
      TextLayout tl = null;
      Rectangle2D r = null;
      Rectangle2D clip = (g.getClipBounds() == null) ?
         null : g.getClipBounds().getBounds2D();
      double[] scr = new double[3];
      
      if (outLabels == null) {
         return;
      }
      int start = BoxStat.NSTAT; // First outlier in y
      int stop, dx;
      if (   type == BoxType.SCHEMATIC_ID 
          || type == BoxType.SCHEMATIC_ID_FAR
          || type == BoxType.POINTS_SCHEMATIC
          || type == BoxType.SCHEMATIC ) {
         stop = Math.min(BoxStat.NSTAT + nOutlier, y.length);
         dx = ShewhartMargins.getTestLabelX();
      }
      else if (type == BoxType.POINTS_ID){
         stop = y.length;
         dx = LABEL_CENTER;
      }
      else if (type == BoxType.POINTS_JOINID) {
         stop = y.length;
         dx = LABEL_CENTER;
      }
      else {
         return;
      }
      // Clips the labels to the plot frame; the previous clip is restored at the end.
      g.setClip(frame);
      g.setFont(labelFont);
      g.setColor(labelColor);
      
      // Frame bounds for keeping labels inside
      fr = g.getFontRenderContext();  // Get new context
      // Frame edges rounded to whole pixels, used to keep labels inside the frame.
      int lrx = (int) (frame.getX() + frame.getWidth() + 0.5);
      int ulx = (int) (frame.getX() + 0.5);
      
      for (int i = start, j = 0; i < stop; ++i, ++j) {
         transform.project(x, y[i], 0.0, scr); 
         int x0, y0, dy;
         if (outLabels[j] == null || outLabels[j].length() == 0) {
            // Unlabeled points get a marker
            if (type == BoxType.POINTS_ID || type == BoxType.POINTS_JOINID) {
               Markers.draw(g, fillColor, markerColor, filledShape, markerWidth, 
                            (int) scr[0], (int) scr[1]);
            }
            continue;
         }

         tl = new TextLayout(outLabels[j], labelFont, fr);
         r = tl.getBounds();
         // Moves the baseline down by half the text height so the label is vertically centered on
         // its point.
         dy = (int) (r.getHeight() / 2.0);
         y0 = (int) scr[1] + dy;
         // Example: a 40-pixel label at screen x 100 starts at 80. If its end at 120 passes the
         // right edge, it moves to 50; a start left of the frame snaps to the frame's left edge.
         if (dx == LABEL_CENTER) {
            x0 = (int) (scr[0] - r.getWidth() / 2.0);
            if (x0 + r.getWidth() > lrx) {
               x0 = (int) (scr[0] - (r.getWidth() + 10)); // move to left side
            }
            else if (x0 < ulx) {
               x0 = ulx;
            }
         }
         else {
            // A right-offset label that overflows flips to the left of the point, its width plus
            // dx away.
            x0 = (int) scr[0] + dx;
            if (x0 + r.getWidth() > lrx) {
               x0 = (int) (scr[0] - (r.getWidth() + dx)); // move to left side
            }
         } 
         g.drawString(outLabels[j], x0, y0);
      }
      g.setClip(clip);
   }

   /**
    * Hiding copies the value into saveStats, the first time only, and sets the slot to NaN;
    * showing restores the saved copy. Example: a mean of 5.2 becomes NaN when hidden, with 5.2
    * saved, and becomes 5.2 again when shown. Needs y, so build must have run.
    */
   public void setGraphed(int stat, boolean on) {
      graphed[stat] = on;
      if (on) {
         if (statSaved[stat]) {
            y[stat] = saveStats[stat];  // restore
         }
      }
      else if (!statSaved[stat]){   // save local copy (any stats)
         saveStats[stat] = y[stat];
         statSaved[stat] = true;
         y[stat] = Double.NaN; // hide stat for draw(g)
      }
   }

   /**
    * Cached in boxWidthSave because buildJ2D overwrites boxWidth when scaling; boxSize keeps the
    * truncated width.
    */
   public void setBoxWidth(double width) {
      boxWidth = width;
      boxWidthSave = width;  // cache
      boxSize = (int) width;
   }

   public void setBoxWidthScale(double scale) {
      boxWidthScale = scale;
   }

   /**
    * Returns y unchanged when no statistic from MIN to MEAN and no value lies outside the axis.
    * Otherwise it returns a new array: MIN, Q1, Q3 and MAX clamped to the axis, the median set to
    * NaN if outside, mean, N and Std copied, and only the in-range values kept. It also sets
    * yMinClip, yMaxClip and clipped for draw. Example: axis 0 to 100, MIN -5, MAX 120 and values
    * -5, 120, 60 keep only 60, clamp MIN to 0 and MAX to 100, and set both clip markers.
    */
   private double[] clipBoxData(final double[] y) {
      double yAxisMin, yAxisMax;
      if (yAxis != null) { 
         double[] endPoint = yAxis.getEndPoint(false, false);
         yAxisMin = endPoint[0];
         yAxisMax = endPoint[1];
      }
      else {
         yAxisMin = -Double.MAX_VALUE;
         yAxisMax = Double.MAX_VALUE;
      }

      // Starts at the eight statistic slots and grows by one for each in-range value.
      int n = 8; // As in box array
      yMinClip = Double.NaN;
      yMaxClip = Double.NaN;
      // Checks slots 0 to 5 only, so N and Std never trigger clipping.
      for (int i = 0; i < 6; ++i) {
         if (y[i] < yAxisMin) {
            yMinClip = yAxisMin;
         }
         if (y[i] > yAxisMax) {
            yMaxClip = yAxisMax;
         }
      }
      
      for (int i = BoxStat.NSTAT; i < y.length; ++i) {
         if (y[i] <= yAxisMax && y[i] >= yAxisMin) {
            ++n;
         }
         if (y[i] < yAxisMin) {
            yMinClip = yAxisMin;
         }
         if (y[i] > yAxisMax) {
            yMaxClip = yAxisMax;
         }
      }
      clipped = !Double.isNaN(yMinClip) || !Double.isNaN(yMaxClip);
      if (!clipped) {
         return y;
      }

      double[] yClipped = new double[n];
      for (int i = 0; i < BoxStat.NSTAT; ++i) {
         yClipped[i] = y[i];
      }

      double d;
      d  = y[BoxStat.MIN];
      if (d < yAxisMin || d > yAxisMax) {
         yClipped[BoxStat.MIN] = Math.min(y[BoxStat.MIN], yAxisMax);
         yClipped[BoxStat.MIN] = Math.max(yClipped[BoxStat.MIN], yAxisMin);
      }
      else {
         yClipped[BoxStat.MIN] = y[BoxStat.MIN];
      } 
      
      d = y[BoxStat.Q1];
      if (d < yAxisMin || d > yAxisMax) {
         yClipped[BoxStat.Q1] = Math.min(y[BoxStat.Q1], yAxisMax);
         yClipped[BoxStat.Q1] = Math.max(yClipped[BoxStat.Q1], yAxisMin);
      }
      else  {
         yClipped[BoxStat.Q1] = y[BoxStat.Q1];
      }
      
      d  = y[BoxStat.MEDIAN];
      if (d < yAxisMin || d > yAxisMax) {
         // A median outside the axis is dropped rather than clamped.
         yClipped[BoxStat.MEDIAN] = Double.NaN;
      } 
      else {
         yClipped[BoxStat.MEDIAN] = y[BoxStat.MEDIAN];    
      }
     
      d  = y[BoxStat.Q3];
      if (d < yAxisMin || d > yAxisMax) {
         yClipped[BoxStat.Q3] = Math.min(y[BoxStat.Q3], yAxisMax);
         yClipped[BoxStat.Q3] = Math.max(yClipped[BoxStat.Q3], yAxisMin);
      }
      else {
         yClipped[BoxStat.Q3] = y[BoxStat.Q3];
      } 
      
      d  = y[BoxStat.MAX];
      if (d < yAxisMin || d > yAxisMax) {
         yClipped[BoxStat.MAX] = Math.min(y[BoxStat.MAX], yAxisMax);
         yClipped[BoxStat.MAX] = Math.max(yClipped[BoxStat.MAX], yAxisMin);
      }
      else {
         yClipped[BoxStat.MAX] = y[BoxStat.MAX];
      }
     
      // Use only interior pts.
      int k = BoxStat.NSTAT;
      for (int i = BoxStat.NSTAT; i < y.length; ++i) {
         if (y[i] <= yAxisMax && y[i] >= yAxisMin) {
            yClipped[k++] = y[i];
         }
      }
      return yClipped;
   }

   /**
    * Draw the subgroup mean marker
    *
    * @param g Current g2d for drawing context
    * @param fill Fill color
    * @param edge Edge color
    * @param shape Shape constant
    * @param width Width in pixels
    */
   protected void drawMean(Graphics2D g, Color fill, Color edge, int shape, int width) {
      // Uses the saved mean when setGraphed has hidden it, so the marker still appears. Draws
      // nothing for a NaN x or mean, or for a negative meanShape.
      double[] scr = new double[3];
      int i = BoxStat.MEAN;
      double yVal = (statSaved[i])? 
         saveStats[i] :
         y[i];
      if (Double.isNaN(x) || Double.isNaN(yVal)) {
         return;
      }
      // Adjust y-values to J2D
      transform.project(x, yVal, 0.0, scr);
      double halfX = scr[0];
      double mean = scr[1];
      // Mean point             
      if (meanShape >= 0) {
         Markers.draw(g, fill, edge, shape, width, (int) scr[0], (int) scr[1]);
      }
   }
   
   /**
    * Scales, clamps and floors meanWidth in place as draw does, then picks the fill color. With
    * fill on, it is the out-of-limits color or the mean fill; otherwise selection, then out of
    * limits, then the mean fill.
    */
   protected void drawMeanFill(Graphics2D g) {
      double[] scr = new double[3];
      double mean = y[BoxStat.MEAN];
      if (Double.isNaN(x) || Double.isNaN(mean)) {
         return;
      }
      // Adjust y-values to J2D
      transform.project(x, mean, 0.0, scr);

      // Mean point with fill color
      int minMarkerSize = ShewhartStyleUtilities.adjustMarkerSize(3);
      int minMeanSize = ShewhartStyleUtilities.adjustMarkerSize(3);
      meanWidth = ShewhartStyleUtilities.adjustMarkerSize(meanWidth); 
      meanWidth = (int) Math.min(meanWidth, boxWidth);
      meanWidth = Math.max(meanWidth, minMarkerSize);
      if (meanShape >= 0) {
         Color cMean;

         if (fillOn) {
            cMean = outFillColor;
            if (outOfBounds && outOfBoundsOn) {
               cMean = outFillColor;
            }
            else {      
               cMean = meanFillColor;
            }
         }
         else if (selected) {
            cMean = selectColor;
         } 
         else if (outOfBounds && outOfBoundsOn) {
            cMean = outFillColor;
         }
         else {      
            cMean = meanFillColor;
         }
         Markers.draw(g, cMean, meanColor, meanFilledShape, meanWidth, 
                      (int) scr[0], (int) scr[1]); 
      }
   }
   
   /**
    * Draw the subgroup mean marker in the mean color
    *
    * @param g Current g2d for drawing context
    */
   protected void drawMean(Graphics2D g) {
      // Same sizing as drawMeanFill, but draws the unfilled meanShape with fill and edge in one
      // color, chosen from the fill, selection and out-of-limits state.
      double[] scr = new double[3];
      double mean = y[BoxStat.MEAN];
      if (Double.isNaN(x) || Double.isNaN(mean)) {
         return;
      }
      // Adjust y-values to J2D
      transform.project(x, mean, 0.0, scr);

      // Mean point
      int minMarkerSize = ShewhartStyleUtilities.adjustMarkerSize(3);
      int minMeanSize = ShewhartStyleUtilities.adjustMarkerSize(3);
      meanWidth = ShewhartStyleUtilities.adjustMarkerSize(meanWidth);
      meanWidth = (int) Math.min(meanWidth, boxWidth);
      meanWidth = Math.max(meanWidth, minMarkerSize);
      if (meanShape >= 0) {
         Color cMean;

         if (fillOn) {
            cMean = meanColor;
         }
         else if (selected) {
            cMean = selectColor;
         } 
         else if (outOfBounds && outOfBoundsOn) {
            cMean = outFillColor;
         }
         else {      
            cMean = meanColor;
         }
         Markers.draw(g, cMean, cMean, meanShape, meanWidth, 
                      (int) scr[0], (int) scr[1]); 
      }
   }
   
   
   /**
    * Draw a single point for this subgroup. Updates the bounding box.
    */
   private void drawPoint(Graphics2D g) {
      // Marks a subgroup too small for a box with the mean marker, and sets boundingBox to that
      // marker's square so pick can hit it. meanWidth / 2 uses integer division.
      double[] scr = new double[3];
      double mean = y[BoxStat.MEAN];
      if (Double.isNaN(x) || Double.isNaN(mean)) {
         return;
      }
      // Adjust y-values to J2D
      transform.project(x, mean, 0.0, scr);
      double halfX = scr[0];
      mean = scr[1];
      // Mean point             
      if (meanShape >= 0) {
         Markers.draw(g, fillColor, meanColor, meanFilledShape, meanWidth,
                      (int) scr[0], (int) scr[1]);
      }
      boundingBox.x = halfX - meanWidth / 2;
      boundingBox.y = mean - meanWidth / 2;
      boundingBox.width = meanWidth;
      boundingBox.height = meanWidth;
   }

   /**
    * A null style changes nothing. Otherwise every color, marker size and shape and the label font
    * are read from named data styles; for point types the mean marker style is also pushed to the
    * chart.
    */
   public boolean applyStyle(Style style) {
      if (style == null) { // No action for no style
         return true;
      }
      DataStyleElement s;

      // Update fill using style fill colors per iColor.
      if (iColor == 0) { // Use default data fill
         // iColor 0 takes the default data fill and also sets TukeyBox's fill. iColor k takes
         // graph data context k-1 and sets only this class's field, which draw later copies over.
         s = ShewhartStyleUtilities.getDataStyle(style, "GraphDataStyleDefault");
         fillColor = s.getFillColor(); 
         super.fillColor = fillColor;
      }
      else { // iColor => 1 for first style
         String context = ShewhartStyleUtilities.getGraphDataContext(iColor - 1);
         s = ShewhartStyleUtilities.getDataStyle(style, context);
         fillColor = s.getFillColor();
      }
      
      // Update outline color using style outline colors per jColor
      if (jColor == 0) {  // Use outline color as default
         // jColor works the same way for the outline and whisker colors, using the contrast color
         // of a numbered context.
         s = ShewhartStyleUtilities.getDataStyle(style, "Outlines");
         LineStyleElement lse = s.getAsLineStyle();    
         outlineColor = lse.getLineColor();
         whiskerColor = outlineColor;      
      }
      else { // jColor => 1 for first style
         String context = ShewhartStyleUtilities.getGraphDataContext(jColor - 1);
         s = ShewhartStyleUtilities.getDataStyle(style, context);
         outlineColor = s.getContrastColor();
         whiskerColor = outlineColor;      
      }

      // Selection color
      s = ShewhartStyleUtilities.getDataStyle(style, "Selection");
      FillStyleElement fse = s.getAsFillStyle();    
      selectColor = fse.getFillColor();
      
      // Run test color using outlines
      s = ShewhartStyleUtilities.getDataStyle(style, "RunTest");
      // The run-test line color serves as the out-of-limits color.
      LineStyleElement lse = s.getAsLineStyle();    
      outFillColor = lse.getLineColor();

      // Outline and cap colors
      s = ShewhartStyleUtilities.getDataStyle(style, "Outlines");
      lse = s.getAsLineStyle();    
      capColor = lse.getLineColor();
      outlineColor = lse.getLineColor();
      
      // Median style
      s = ShewhartStyleUtilities.getDataStyle(style, "BoxMedian");
      lse = s.getAsLineStyle();    
      medianColor = lse.getLineColor();
      
      // Mean point style
      s = ShewhartStyleUtilities.getDataStyle(style, "BoxMean");
      lse = s.getAsLineStyle();    
      meanColor = lse.getLineColor();
      meanWidth = s.getMarkerSize().getSizeValue();
      meanShape = s.getMarkerSymbol();
      // A shape whose name ends in FILLED is its own filled variant; otherwise the shape named
      // with FILLED appended is looked up.
      String meanName = Markers.getShapeName(meanShape);
      meanFilledShape = (meanName.endsWith("FILLED"))? 
         meanShape :
         Markers.getShape(meanName + "FILLED");
         
      // Marker (PC, etc.) colors
      boolean setMeanMarker = false;
      // Point types take their marker color from the default data style; box types draw markers in
      // the outline color.
      if (   type == BoxType.POINTS_BOX 
          || type == BoxType.POINTS_ID
          || type == BoxType.POINTS_JOINID  // p points
          || type == BoxType.POINTS 
          || type == BoxType.POINTS_JOIN) { // PC points
         setMeanMarker = true;
         DataStyleElement ds = ShewhartStyleUtilities.
            getDataStyle(style, "GraphDataStyleDefault");
         markerColor = ds.getAsMarkerStyle().getMarkerColor();
      }  
      else {
         markerColor = outlineColor;
      }
      
      // PC size and shape from style
      s = ShewhartStyleUtilities.getDataStyle(style, "GraphDataStyle1");
      // Individual point markers and the mean fill color come from GraphDataStyle1.
      MarkerStyleElement mse = s.getAsMarkerStyle();
      markerWidth = mse.getMarkerSize().getSizeValue();
      markerShape = mse.getMarkerSymbol();
      String markerName = Markers.getShapeName(markerShape);
      filledShape = (markerName.endsWith("FILLED"))? 
         markerShape :
         Markers.getShape(markerName + "FILLED");
      fse = s.getAsFillStyle();
      meanFillColor = fse.getFillColor();
      
      // Update mean marker style on the chart
      if (setMeanMarker) {
         shewhart.setMeanMarkerStyle(new Integer(meanFilledShape), meanFillColor, meanColor);
      }
      
      // Adjust graphics scale
      double sizeAdjust = 1.0;
      markerWidth = (int) (markerWidth * sizeAdjust + 0.5);
         
      // Whisker 
      s = ShewhartStyleUtilities.getDataStyle(style, "BoxWhisker");
      lse = s.getAsLineStyle();    
      whiskerColor = lse.getLineColor();
      
      // Label font
      s = ShewhartStyleUtilities.getDataStyle(style, "DataText");
      TextStyleElement tse = s.getAsTextStyle();    
      labelColor = tse.getTextColor();
      labelFont = ShewhartStyleUtilities.getFont(tse);
      
      return true;
   }
   
   /**
    * Always true, so pick never returns early on validity.
    */
   @Override
   public boolean isValid() {
      return true;
   }

   /**
    * Validate using the TukeyBox implementation.
    */
   public void validate() {
      // Calls TukeyBox's own isValid, bypassing the override above, and discards its result.
      super.isValid();
   }

   /**
    * Returns group index #
    */
   public int getObsIndex() {
      return igrp; 
   }
   
   /**
    * Resets tipIdx, then checks whether px lies in the bounding box's x range. Inside that range,
    * a markerSize-wide band around its center is tested for hits on values, the single-point mean,
    * max and min, in that order, and tipIdx is set to the first hit. A hit elsewhere inside the
    * bounding box returns true with TIP_NONE, which selects the full summary tooltip.
    */
   public boolean pick(int px, int py) {
      double[] temp = new double[3];
      tipIdx = BoxStat.TIP_NONE; 
      if (!isValid()) {
         return false;
      }

      // Note that y[0] is min and y[4] is max
      Rectangle2D rect = getBoundingBox();
      int x0 = (int) rect.getX();
      int x1 = x0 + (int) rect.getWidth();
      if (px >= x0 && px <= x1) { 
         // Same x-range
         x0 = (x0 + x1 - markerSize) / 2;
         x1 = x0 + markerSize;
         if (x0 <= px && px <= x1) { 
            // +/- K px. centered
            
            // iPt hits for individual data points?
            for (int i = BoxStat.NSTAT; i < y.length; ++i) {
               // Only the screen y matters here, so x is projected as 0.
               transform.project(0.0, y[i], 0.0, temp);
               int y0 = (int) temp[1] - markerSize / 2;
               int y1 = y0 + markerSize;
               if (y0 <= py && py <= y1) {
                  tipIdx = i;
                  return true;
               }
            }
            
            // Mean hit.
            if (y[BoxStat.N] == 1.0) { // Single point, represent mean with marker
               // The comparison is exact: only an N of exactly 1 tests the mean marker.
               transform.project(0.0, y[BoxStat.MEAN], 0.0, temp);
               
               int y0 = (int) temp[1] - markerSize / 2;
               int y1 = y0 + markerSize;
               if (y0 <= py && py <= y1) {
                  tipIdx = BoxStat.TIP_ONE;
                  return true;
               }
            }
            
            // Max hit?
            transform.project(0.0, y[BoxStat.MAX], 0.0, temp);
            int y0 = (int) temp[1] - markerSize / 2;
            int y1 = y0 + markerSize;
            if (y0 <= py && py <= y1) {
               tipIdx = BoxStat.TIP_MAX;
               return true;
            }

            
            // Min hit?
            transform.project(0.0, y[BoxStat.MIN], 0.0, temp);
            y0 = (int) temp[1] - markerSize / 2;
            y1 = y0 + markerSize;
            if (y0 <= py && py <= y1) {
               tipIdx = BoxStat.TIP_MIN;
               return true;
            }
         }
         
         // Tooltip for column
         int y0 = (int) rect.getY();
         int y1 = y0 + (int) rect.getHeight();
         if (y0 <= py && py <= y1) {
            return true;
         }
      }
      return false;
   }
   
   /**
    * Fills tipLabels and tipValues, sized to y plus two slots. Slots 0 to 7 get the statistic
    * labels from qcrb and values in the bundle's format, which defaults to #.###. Value slots are
    * labeled with tipProcessLabel, and each limit that is not NaN takes the next free slot, LCL
    * first.
    */
   public void formatPickContents() {
      int i = 0;
      String fmt = ResourceLoader. 
               getResourceString(qcrb, "BoxElement.TipFormat.txt", "#.###");
      DecimalFormat df = new DecimalFormat(fmt);
      
      int n = y.length;
      tipLabels = new String[n + 2];
      tipValues = new String[n + 2];
      tipLabels[i] = ResourceLoader.
         getResourceString(qcrb, "BoxElement.MinLabel.txt", null);
      tipValues[i] = df.format(y[0]);  
      ++i;
      tipLabels[i] = ResourceLoader.
         getResourceString(qcrb, "BoxElement.Q1Label.txt", null);
      tipValues[i] = df.format(y[1]);
      ++i;
      tipLabels[i] = ResourceLoader.
         getResourceString(qcrb, "BoxElement.MedianLabel.txt", null);
      tipValues[i] = df.format(y[2]);
      ++i;
      tipLabels[i] = ResourceLoader.
         getResourceString(qcrb, "BoxElement.Q3Label.txt", null);
      tipValues[i] = df.format(y[3]);
      ++i;
      tipLabels[i] = ResourceLoader.
         getResourceString(qcrb, "BoxElement.MaxLabel.txt", null);
      tipValues[i] = df.format(y[4]);
      ++i;
      tipLabels[i] = ResourceLoader.
         getResourceString(qcrb, "BoxElement.MeanLabel.txt", null);
      tipValues[i] = df.format(y[5]);
      ++i;
      tipLabels[i] = ResourceLoader.
         getResourceString(qcrb, "BoxElement.NLabel.txt", null);
      tipValues[i] = df.format(y[6]);
      ++i;
      tipLabels[i] = ResourceLoader.
         getResourceString(qcrb, "BoxElement.StdLabel.txt", null);
      tipValues[i] = df.format(y[7]);
      ++i;
      for (; i < n; ++i) {
         tipLabels[i] = tipProcessLabel; 
         tipValues[i] = df.format(y[i]);
      }
      if (!Double.isNaN(lcl)) {
         tipLabels[i] = ResourceLoader.
            getResourceString(qcrb, "BoxElement.LCLLabel.txt", null);
         tipValues[i] = df.format(lcl);
            ++i;
      }
      if (!Double.isNaN(ucl)) {
         tipLabels[i] = ResourceLoader.
            getResourceString(qcrb, "BoxElement.UCLLabel.txt", null);
         tipValues[i] = df.format(ucl);
         ++i;
      }
   }
   
   /**
    * Lines are tab-separated and newline-ended under a subgroup header. The body depends on tipIdx
    * from the last pick: the mean for a single point, the min or max, one value, or a summary
    * running from N down to Min.
    */
   public String getToolTipText() {
      String tip = new String();
      tip += tipSubgrpLabel + "\t";
      tip += tipSubgrpValue + "\n";

      if (tipIdx == BoxStat.TIP_ONE) {
         tip += tipProcessLabel + "\t";
         tip += tipValues[BoxStat.MEAN];
      }
      else if (tipIdx == BoxStat.TIP_MIN) {
         tip += tipLabels[BoxStat.MIN] + "\t";
         tip += tipValues[BoxStat.MIN];        
      }
      else if (tipIdx == BoxStat.TIP_MAX) {
         tip += tipLabels[BoxStat.MAX] + "\t";
         tip += tipValues[BoxStat.MAX];        
      }
      else if (tipIdx >= BoxStat.NSTAT){
            tip += tipLabels[tipIdx] + "\t";
            tip += tipValues[tipIdx];    
      }
      else {
         // The limit entries sit just past y's slots, where formatPickContents puts them.
         final int LCL = y.length;
         final int UCL = y.length + 1;

         tip += tipLabels[BoxStat.N] + "\t";
         tip += tipValues[BoxStat.N] + "\n";
         tip += tipLabels[BoxStat.STD] + "\t";
         tip += tipValues[BoxStat.STD] + "\n";
         tip += tipLabels[LCL] + "\t";
         tip += tipValues[LCL] + "\n";
         tip += tipLabels[UCL] + "\t";
         tip += tipValues[UCL] + "\n";
         tip += tipLabels[BoxStat.MAX] + "\t";
         tip += tipValues[BoxStat.MAX] + "\n";
         tip += tipLabels[BoxStat.Q3] + "\t";
         tip += tipValues[BoxStat.Q3] + "\n";
         tip += tipLabels[BoxStat.MEAN] + "\t";
         tip += tipValues[BoxStat.MEAN] + "\n";
         tip += tipLabels[BoxStat.MEDIAN] + "\t";
         tip += tipValues[BoxStat.MEDIAN] + "\n";
         tip += tipLabels[BoxStat.Q1] + "\t";
         tip += tipValues[BoxStat.Q1] + "\n";
         tip += tipLabels[BoxStat.MIN] + "\t";
         tip += tipValues[BoxStat.MIN];
      }
      return tip;
   }
   
   /**
    * Same layout as getToolTipText, but with " = " separators and the header taken from shewhart
    * for this subgroup index. Reads tipValues, so build must have run before draw calls it.
    */
   public String getURLTip() {
      String tip = new String();
      tip += shewhart.getSubgrpTipLabel() + " = ";
      tip += shewhart.getSubgrpTipValue(igrp) + "\n";
      
      if (tipIdx == BoxStat.TIP_ONE) {
         tip += tipProcessLabel + " = ";
         tip += tipValues[BoxStat.MEAN];
         
      }
      else if (tipIdx == BoxStat.TIP_MIN) {
         tip += tipLabels[BoxStat.MIN] + " = ";
         tip += tipValues[BoxStat.MIN];          
      }
      else if (tipIdx == BoxStat.TIP_MAX) {
         tip += tipLabels[BoxStat.MAX] + " = ";
         tip += tipValues[BoxStat.MAX];          
      }
      else if (tipIdx >= BoxStat.NSTAT){
         tip += tipLabels[tipIdx] + " = ";
         tip += tipValues[tipIdx];          
      }
      else {
         final int LCL = y.length;
         final int UCL = y.length + 1;

         tip += tipLabels[BoxStat.N] + " = ";
         tip += tipValues[BoxStat.N] + "\n";
         tip += tipLabels[BoxStat.STD] + " = ";
         tip += tipValues[BoxStat.STD] + "\n";
         tip += tipLabels[LCL] + " = ";
         tip += tipValues[LCL] + "\n";
         tip += tipLabels[UCL] + " = ";
         tip += tipValues[UCL] + "\n";
         tip += tipLabels[BoxStat.MAX] + " = ";
         tip += tipValues[BoxStat.MAX] + "\n";
         tip += tipLabels[BoxStat.Q3] + " = ";
         tip += tipValues[BoxStat.Q3] + "\n"; 
         tip += tipLabels[BoxStat.MEAN] + " = ";
         tip += tipValues[BoxStat.MEAN] + "\n";
         tip += tipLabels[BoxStat.MEDIAN] + " = ";
         tip += tipValues[BoxStat.MEDIAN] + "\n";
         tip += tipLabels[BoxStat.Q1] + " = ";
         tip += tipValues[BoxStat.Q1] + "\n";
         tip += tipLabels[BoxStat.MIN] + " = ";
         tip += tipValues[BoxStat.MIN];
      }
      return tip;
   }
   
   public String[] getTipLabels() {
      return tipLabels;
   }
   
   public String[] getTipValues() {
      return tipValues;
   }
   
   /**
    * proc must be a MarginPlotInfo.MarginBoxPlot, or the cast throws. Rebuilds yAll from its
    * quantiles and values, takes sMin and sMax as the fences, and sets userFence so build keeps
    * those fences and all values. spec.id must be at least as long as spec.y. Type, fill, notch
    * and cap come from the spec, and width scaling is turned off.
    */
   public boolean applyXML(Object proc, Hashtable context) {
      MarginPlotInfo.MarginBoxPlot spec = (MarginPlotInfo.MarginBoxPlot)proc;
      int nOut = spec.y.length;
      // min, Q1, median, Q3, max, M, N, Std
      yAll = new double[BoxStat.NSTAT + nOut];
      yAll[BoxStat.MAX] = spec.qMax;
      yAll[BoxStat.MIN] = spec.qMin;
      yAll[BoxStat.Q1] = spec.q25; 
      yAll[BoxStat.MEDIAN] = spec.median; 
      yAll[BoxStat.Q3] = spec.q75; 
      yAll[BoxStat.MEAN] = spec.mean; 
      yAll[BoxStat.N] = spec.n; 
      yAll[BoxStat.STD] = spec.std;
      userFence = true;  // fences given, skip calculation in build
      fence[0] = spec.sMin;
      fence[1] = spec.sMax;
      
      if (nOut > 0) {
         // Both names share one array, so the labels start aligned with the untrimmed values.
         outLabels = outLabelsAll = new String[nOut];
         for (int i = 0, j = BoxStat.NSTAT; i < nOut; ++i, ++j) {
            yAll[j] = spec.y[i];
            outLabelsAll[i] = spec.id[i];
         }
      }
      fillOn = spec.filled;
      notched = spec.notched;
      capShape = spec.capShape;
      connect = 0;
      type = spec.boxType;
      display = true;
      extreme = false;
      iColor = 0;
      boxWidthScale = -1.0;  // override
      return true;
   }

   /**
    * Write this component out as an XML element
    *
    * @return Properly formed XML element
    */   
   public Element saveAsXML(Hashtable context) {
      // Writes a MarginBoxPlot element carrying the margin position from setMarginPosition, with a
      // BoxPlotStat child holding y's MIN slot.
      Element rc = ParserUtils.newElement(context, "MarginBoxPlot");
      rc.setAttribute("position", Integer.toString(position));
      rc.setAttribute("width", "0");
      rc.setAttribute("header", "");
      rc.setAttribute("boxType", "");
      
      Element stat = ParserUtils.newElement(context, "BoxPlotStat");
      stat.setAttribute("type", "QMin");
      stat.setAttribute("value", Double.toString(y[BoxStat.MIN]));
      stat.setAttribute("id", "?");  // box stats have no ID
      rc.appendChild(stat);
       
      return rc;
   }
   /**
    * Provide position of element in margin table for regeneration
    */
   public void setMarginPosition(final int pos) {
      position = pos;
   }

   public int getRequiredWidth()  {
      return -1;
   }
   
   public int getRequiredHeight() {
      return -1;
   }
}
