package com.ralnoro.analytics.qc.statgraph;

import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCLayoutInternalOverlay;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCNeedleOverlay;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCOverlay;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCPhaseBoxOverlay;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCScatterOverlay;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCSeriesOverlay;
import com.ralnoro.analytics.qc.statgraph.sgchart.util.QCMargins;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;

import java.awt.Graphics2D;
import java.awt.Insets;
import java.util.Vector;

/**
   <p> QCEnvironment represents a static Java representation of
   the entire Shewhart Quality Control plot.</p>

   <p> Dimension arguments: 1 = horizontal, 2 = vertical.</p>
*/

public class QCShewhart
{

public enum MarginOffsetType {OFFSET_XMIN, OFFSET_YMIN, OFFSET_XMAX, OFFSET_YMAX};

private static Vector<QCShewhartChart> charts = new Vector<QCShewhartChart>();
private static Vector<Overlay> drivers = new Vector<Overlay>(); // shared (driver) overlay components
private static Vector<Overlay> passengers = new Vector<Overlay>(); // shared (passenger) overlay components
private static QCShewhartChart chart = null;  // current chart

static CRD primaryModel = null;

static Graphics2D g = null;
static StatGraph statGraph = null;

static boolean todo           = true;
static boolean mvplot         = true;

static boolean glyph          = false;
static int glyphOffset        = 0;

static boolean superSet       = true;
static boolean clipChartArea  = true;
static boolean connectAcrossPages = true;
static boolean phaseLegend    = false;
static boolean phaseBox       = false;

static int igrpLower          = -1;
static int igrpUpper          = -1;
static int ngrp               = -1;
static int nMin               = -1;
static int nMax               = -1;
static int nInc               = -1;
static int iPage              = -1;
static int nPage              = -1;

static int ichartOff          = 0;

static int hOffset            = -1; // user X offset in pixels
static int[] vOffset          = {-1, -1};  // user Y offset in pixels, 0=first chart, 1=other charts

static boolean highlight      = true; // whether to apply highlighting
static boolean subsetted      = false;
static boolean frontRef       = false;

static String select          = null; // chart selection criterion

static double intervalWidth   = 0;  // sample spacing in pixels
static int userBlockOffset    = -1;

// apply the set's useQCPlot...() model
static boolean useQCBoxPlotParm    = true;
static boolean useQCNeedlePlot     = true;
static boolean useQCScatterPlot    = true;
static boolean useQCSeriesPlot       = true;



/**
   Add the specified Overlay object to this drivers.

   @param o  Overlay object to be added to this QCEnvironment.
   @see Overlay
*/
public static void addDriver(Overlay o)
{

    // The message is printed at most once per reset, and only when mvplot is false.
    if (todo && !mvplot) {
       System.err.println("QCEnvironment: Change Vector<Overlay> to Vector<QCOverlay> when all QC Components are stubbed out.");
       todo = false;
    }
   // Only QCOverlay and the three listed overlay types are kept as drivers. Any overlay can still
   // set the primary model and the phase box flag below.
   if (o instanceof QCOverlay) {
       drivers.add(o);
       }
    else if (o instanceof QCNeedleOverlay ||
             o instanceof QCSeriesOverlay ||
             o instanceof QCScatterOverlay) {
       drivers.add(o);
    }
   // The first primary overlay wins; later ones are ignored until reset() or setPrimaryModel().
   if (primaryModel == null && o.isPrimary() ) {
      primaryModel = o.getModel();
      }

   if (o instanceof QCPhaseBoxOverlay ) {
      phaseBox = true;
      }

}

/**
   Add the specified Overlay object to the passengers.

   @param o  Overlay object to be added to this QCEnvironment.
   @see Overlay
*/
public static void addPassenger(Overlay o)
{
    if (todo && !mvplot) {
       System.err.println("QCEnvironment: Change Vector<Overlay> to Vector<QCOverlay> when all QC Components are stubbed out.");
       todo = false;
    }
   // Passengers are kept only if they are QCOverlay instances.
   if (o instanceof QCOverlay) {
      passengers.add(o);
      }
   if (primaryModel == null && o.isPrimary() ) {
      primaryModel = o.getModel();
      }

   if (o instanceof QCPhaseBoxOverlay ) {
      phaseBox = true;
      }

}

/**
   Get the shared driver overlays of this QCEnvironment.

   @return  Overlay vector with this QCEnvironment.
   @see Overlay
*/
public static Vector<Overlay> getDrivers()
{
return drivers;
}

/**
   Get the shared passenger overlays of this QCEnvironment.

   @return  Overlay vector with this QCEnvironment.
   @see Overlay
*/
public static Vector<Overlay> getPassengers()
{
return passengers;
}


/**
   Clear all shared driver overlays from this QCEnvironment.

*/
public static void clearDrivers()
{
drivers.clear();
}

/**
   Clear all shared passenger overlays from this QCEnvironment.

*/
public static void clearPassengers()
{
passengers.clear();
}

/**
   Clear all charts from this QCEnvironment.

*/
public static void clearCharts()
{
charts.clear();
}

private static void init() {
   primaryModel = null;
   g = null;
   todo           = true;
   mvplot         = true;
   glyph          = false;
   glyphOffset    = 0;
   superSet       = true;
   clipChartArea  = true;
   connectAcrossPages = true;
   phaseBox       = false;
   phaseLegend    = false;
   igrpLower      = -1;   // range of obs
   igrpUpper      = -1;
   ngrp           = -1;
   nInc           = -1;
   iPage          = -1;
   nPage          = -1;
   ichartOff      = 0;
   highlight      = true; // whether to apply highlighting
   subsetted      = false;
   frontRef       = false;
   hOffset        = -1;
   vOffset[0]     = -1;
   vOffset[1]     = -1;
   intervalWidth  = 0;
   userBlockOffset = -1;
   }


public static void reset() {
  clearDrivers();
  clearPassengers();
  clearCharts();
  // Collections are cleared before the scalar defaults are restored. nMin, nMax, select,
  // statGraph, the current chart and the useQC flags are kept until set() or their setters replace
  // them.
  init();
  }


public static void set(QCLayoutInternalOverlay layout) {
   iPage     = layout.iPage;
   nPage     = layout.nPage;
   igrpLower = layout.igrpLower;
   igrpUpper = layout.igrpUpper;
   ngrp      = layout.ngrp;
   nMin      = layout.nMin;
   nMax      = layout.nMax;
   nInc      = layout.nInc;
   select    = layout.select;
   highlight = layout.highlight;
   subsetted = layout.subsetted;
   frontRef  = layout.frontRef;
   ichartOff  = layout.ichartOff;
   hOffset    = layout.hOffset;
   // vOffset now refers to the layout's own array, so later writes through vOffset, including
   // those in init(), change the layout's entries.
   vOffset    = layout.vOffset;
   useQCBoxPlotParm = layout.useQCBoxPlotParm;
   useQCNeedlePlot = layout.useQCNeedlePlot;
   useQCScatterPlot = layout.useQCScatterPlot;
   useQCSeriesPlot = layout.useQCSeriesPlot;

   }

/**
   Add the specified QCShewhartChart object to this QCEnvironment.

   @param chart  QCShewhartChart object to be added to this QCEnvironment.
   @see QCShewhartChart
*/
public static void addChart(QCShewhartChart chart)
{
// Level is the insertion position less ichartOff. Example: with ichartOff = 2 and two charts
// already added, the new chart gets level 0.
int level = charts.size();
level -= ichartOff;
// The chart is reset before its level is set, so the reset cannot clear the new level.
chart.reset();
chart.setChartLevel(level); // computed level will always start with a zero
charts.add(chart); // add to an ordinal vector
}

/**
   Add the specified QCShewhartChart object to this QCEnvironment.

   @param ch  QCShewhartChart object to be added to this QCEnvironment.
   @param curr  TRUE to make it the current chart.
   @see QCShewhartChart
*/
public static void addChart(QCShewhartChart ch, boolean curr)
{
addChart(ch);
if (curr)
   chart = ch;   // set current
}

/**
   Set the last-drawn QCShewhartChart object in this QCEnvironment.

   @param curr  QCShewhartChart object drawn by this QCEnvironment.
   @see QCShewhartChart
*/
public static void setCurrentChart(QCShewhartChart curr)
{
chart = curr;
}
/**
   Get the last-drawn QCShewhartChart object in this QCEnvironment.

*/
public static QCShewhartChart getCurrentChart() {
return chart;
}

/**
   Set the overall primary model for this QCEnvironment.

   @param  model  Overall primary model object to be added to this QCEnvironment.
   @see CRD
*/
public static void setPrimaryModel(CRD model) {
   primaryModel = model;
   }

/**
   Get the overall primary model for this QCEnvironment.

   @return  Overall primary model object added to this QCEnvironment.
   @see CRD
*/
public static CRD getPrimaryModel() {
   return primaryModel;
   }

public static int getHOffset() {
   return hOffset;
   }
public static int getVOffset(int ichart) {
   // Index 0 holds the first chart's offset; every other chart shares index 1.
   int j = (ichart==0)? 0 : 1;
   return vOffset[j];
   }


/**
   Replace the values of an Insets collection with the user-specified
   offset requests, where those requests are positive.

*/
public static Insets replaceUserOffsets(Insets in, int ichart) {
   // Only positive requests apply, so -1 (unset) and 0 keep the caller's value. Each side gets
   // twice the offset: hOffset = 5 gives left = right = 10. The passed Insets is changed in place
   // and returned.
   if (hOffset>0) {
       in.left=2*hOffset; // user-specified H offset: L&R inflated
       in.right=2*hOffset;
       }
   int j = (ichart==0)? 0 : 1;
   if (vOffset[j]>0) {
       in.top =2*vOffset[j]; // user-specified V offset: T&B of chart inflated
       in.bottom=2*vOffset[j];
       }
  return in;
  }

/**
   Replace a passed-in dimension with the user-specified offset request,
   where that request is positive.

*/
public static double replaceUserOffset(byte dimension, double in, int ichart) {
   // Dimensions other than 1 and 2 return the input unchanged.
   if (dimension==1) 
      return (hOffset>0)? 2*hOffset : in; // user-specified H offset: L&R inflated
   else if (dimension==2) {
       int j = (ichart==0)? 0 : 1;
       return (vOffset[j]>0)? 2*vOffset[j] : in; // user-specified V offset: T&B inflated
       }
  return in;
  }


/**
   Add the user-specified offset requests to an initialized Insets collection.
   Assume uninitialized values are equal to zero--so add any nonzero
   requests to this collection.

*/
public static Insets addUserOffsets(Insets in, int ichart) {
   // Positive requests are added on top of existing margins: left 3 with hOffset 5 becomes 13.
   if (hOffset>0) {
       in.left+=2*hOffset; // user-specified H offset: L&R inflated
       in.right+=2*hOffset;
       }
   int j = (ichart==0)? 0 : 1;
   if (vOffset[j]>0) {
       in.top+=2*vOffset[j]; // user-specified V offset: T&B of chart inflated
       in.bottom+=2*vOffset[j];
       }
  return in;
  }


/**
   Add the user-specified offset request to a passed-in dimension,
   where that request is positive.

*/
public static double addUserOffset(byte dimension, double in, int ichart) {
   if (dimension==1) 
      return (hOffset>0)? in+2*hOffset : in; // user-specified H offset: L&R inflated
   else if (dimension==2) {
       int j = (ichart==0)? 0 : 1;
       return (vOffset[j]>0)? in+2*vOffset[j] : in; // user-specified V offset: T&B inflated
       }
  return in;
  }


/**
   Get the user-specified offset for a dimension, or -1 for an unknown dimension.

*/
public static double getUserOffset(byte dimension, int ichart) {
   // A result of -1 means either an unset offset or an unknown dimension.
   if (dimension==1) return hOffset;
   if (dimension==2) {
       int j = (ichart==0)? 0 : 1;
       return vOffset[j];
       }
  return -1;
  }



public static void setBlockOffset(int i) {
   userBlockOffset = i;
   }

public static int getBlockOffset(byte dim) {
   int rc = 0;
   if (dim == 2 ) {
       rc = 0;
       }
   else if ( dim == 1 ) {
       double blockOffset;
       double phaseBoxOffset = QCShewhart.getPhaseBoxOffset(dim);
       // A value of -1 selects the default block width from QCMargins.
       if (userBlockOffset==-1) {
          blockOffset = QCMargins.getBlockX();
          }
       else {
          blockOffset = userBlockOffset;
          }
       phaseBoxOffset = 0;
       rc = (int) (blockOffset+phaseBoxOffset);
       }
   else rc = 0;

   return rc;
   }


public static int getTextOffset(byte dim) {
   int rc = 0;
   if (dim == 2 ) {
       rc = 0;
       }
   else if ( dim == 1 ) {
       rc = QCMargins.getBlockX();
       }
   else rc = 0;

   return rc;
   }

public static int getPhaseOffset(byte dim) {
   int rc = 0;
   if (dim == 2 ) {
       rc = 0;
       }
   else if ( dim == 1 ) {
       rc = QCMargins.getBlockX();
       }
   else rc = 0;

   return rc;
   }

public static boolean hasPhaseBox() {
   return phaseBox;
   }

// return limits for valid phase box coords, relative to combined xStart + (blkOffset + padOffset)
public static int getPhaseBoxOffset(byte dim) {
int rc = 0;
   if (dim == 2 ) {
       rc = 0;
       }
   else if ( dim == 1 ) {
      // Only a shown phase box reserves space: its inner plus outer width.
      if (phaseBox) {
          rc = QCMargins.getBlockX();
          rc = QCMargins.getPhaseBoxInnerX() + QCMargins.getPhaseBoxOuterX();
          }
       }
   else rc = 0;

   return rc;
   }

public static int getGlyphOffset(byte dim) {
   int rc = 0;
   if (dim == 2 ) {
       rc = 0;
       }
   else if ( dim == 1 ) {
       // The glyph offset counts only after a positive offset has been set.
       rc = (glyph) ? glyphOffset : 0;
       }
   else rc = 0;
   return rc;
   }

public static void resetGlyphOffset(double d) { // replace the glyph offset
// Adding 0.5 and casting rounds halves up for non-negative d, e.g. 3.5 becomes 4. The cast
// truncates toward zero, so -0.7 becomes 0.
int i = (int) (d+0.5); // round to the nearest pixel
setGlyphOffset(i, true);
}

public static void setGlyphOffset(double d) { // keep the larger glyph offset
int i = (int) (d+0.5); // round to the nearest pixel
setGlyphOffset(i, false);
}
public static void setGlyphOffset(int i, boolean reset) {
   // Without reset the offset only grows: 6 followed by 4 stays 6.
   glyphOffset = (reset) ? i : Math.max( glyphOffset, i);
   // Once set, glyph stays true here even if the offset is later reset to 0; only init() clears
   // it.
   if (glyphOffset>0)
      glyph = true;
}


/**
   Get the current page on which this QCEnvironment is placed.

   @return  The current page on which this QCEnvironment is placed.

*/
public static int getCurrentPageNumber()
{
return iPage;
}

/**
   Get the total number of pages on which this QCEnvironment is placed.

   @return  The total number of pages on which this QCEnvironment is placed.

*/
public static int getTotalNumberOfPages()
{
return nPage;
}

/**
   Is the current page the first page?

   @return  TRUE if the current page is the first page.

*/
public static boolean isFirstPage()
{
   // Pages are numbered from 1; before set() the page fields are -1, so this is false.
   return (iPage==1);
}

/**
   Is the current page the last page?

   @return  TRUE if the current page is the last page.

*/
public static boolean isLastPage()
{
  // Before set() both fields are -1, so this reports true.
  return (iPage==nPage);
}

/**
   Is there only a single page?

   @return  TRUE if the total number of pages is one.

*/
public static boolean singlePage() {
      return (nPage==1);
}




/**
 * When nInc is positive it is the panel count and no chart is scanned. Otherwise the count runs
 * from igrpLower (or 0) to igrpUpper, or to the last row of the longest response model. Example:
 * igrpLower = 5 and igrpUpper = 14 give 10 panels; both at -1 with a longest model of 25 rows
 * gives 25.
 */
public static int getNPanel() {
   int b, a=(igrpLower==-1)? 0 : igrpLower;
   if (nInc>0) return nInc;
   if (igrpUpper==-1) {
      boolean skipLegendObs = true;
      // This local count shadows the static ngrp, which is left unchanged.
      int ngrp = 0;
      int n = charts.size();
      for (int i=0;i<n;i++) {
         // This assigns the static current chart, so after the loop getCurrentChart returns the
         // last chart in the list.
         chart = charts.get(i);
         Vector<QCOverlay> responses = chart.getResponseOverlays();
         if (!responses.isEmpty()) {
            QCOverlay response = responses.firstElement();
            CRD model = response.getModel();
            int nRows = model.getRowCount();
            if (skipLegendObs) {
               // trailing rows with both X (column 10) and Y (column 11) missing are skipped
               double[] x=null, y=null;
               if (model.isAvailable(10))
                  x = model.getDoubleColumn(10);
               if (model.isAvailable(11))
                  y = model.getDoubleColumn(11);
               // Scans backward from the last row; the first row with X or Y present fixes the
               // count. For example, rows 0..9 with rows 8 and 9 missing in both columns give
               // nRows = 8.
               for (int j=nRows-1;j>=0;j--) {
                   boolean xMissing = (x!=null) ? Double.isNaN(x[j]) : false;
                   boolean yMissing = (y!=null) ? Double.isNaN(y[j]) : false;
                   if (!xMissing || !yMissing) {
                      // Adjust for zero-based arrays...
                      nRows = j + 1;
                      break;
                      }
                    }
                }
            ngrp = Math.max(nRows, ngrp);
            }
        }
       // An empty chart list leaves ngrp at 0, so b is 0 and the result is 1 - a.
       b =(ngrp==0)? 0 : ngrp-1;
      }
   else b = igrpUpper;

   return (b-a+1);

}


/**
   Get the zero-based lower subgroup index of the primary model.

   @return  the lower index, or -1 if there is no primary model.

*/
public static int getLowerSubgrpIndex() {
// Returns -1 when there is no primary model, so callers must check before indexing.
return  (primaryModel==null) ? -1 : getLowerSubgrpIndex(primaryModel);
}
/**
   Get the zero-based lower subgroup index of the given model.

   @return  the lower index.

*/
public static int getLowerSubgrpIndex(CRD model ) {
  // note MAX-MIN returned as zero-based offsets in array
  int min = 0;
  // An empty model gives max = -1; the final max(0, ...) still returns 0.
  int max = model.getRowCount()-1;
  if (igrpLower==-1) {
      min = 0; // assume at least 1 subgrp
      return min;
      }
   else {
      // The index is clamped to [0, rowCount-1]: igrpLower = 15 on 10 rows gives 9.
      min = Math.min(max, igrpLower);
      min = Math.max(0, min);
      }
   return min;
}




/**
   Get the zero-based upper subgroup index of the primary model.

   @return  the upper index, or -1 if there is no primary model.

*/
public static int getUpperSubgrpIndex() {
   return (primaryModel==null) ? -1 : getUpperSubgrpIndex(primaryModel);
}


public static int getUpperSubgrpIndex(CRD model) {
  // note MAX-MIN returned as zero-based offsets in array
  int min = 0;
  int max = model.getRowCount()-1;
  if (igrpUpper==-1) {
      // With no upper bound, ngrp caps the range: 30 rows and ngrp = 20 give 19.
      return (ngrp==-1)? max : Math.min(max, ngrp-1);
      }
   else {
      // Clamped like the lower index, so the result is never negative.
      max = Math.min(max, igrpUpper);
      max = Math.max(0, max);
      }
   return max;
}

/**
   Get the minimum subgroup sample size.

   @return  nMin from the layout.

*/
public static int getNMin() {

   return (nMin);

}

/**
   Get the maximum subgroup sample size.

   @return  nMax from the layout.

*/
public static int getNMax() {
  return (nMax);

}

public static void setClipChartAreaOn(boolean b)  {
clipChartArea = b;
}

public static boolean isClipChartAreaOn() {
return clipChartArea;
}

public static void setConnectAcrossPages(boolean b) {
connectAcrossPages = b;
}
public static boolean isConnectedAcrossPages() {
return connectAcrossPages;
}


public static int getDefaultAxisOffset(MarginOffsetType type) {
    int offset = 0;
    // Every margin type currently yields 0.
    switch (type) {
        case OFFSET_XMIN:
            offset = 0;
            break;
        case OFFSET_YMIN:
            offset = 0;
            break;
        case OFFSET_XMAX:
            offset = 0;
            break;
        case OFFSET_YMAX:
            offset  = 0;
            break;
        default:
            break;
        }
   return offset;
   }


public static void setGraphics2D(Graphics2D g2) {
    g = g2;
    }

public static Graphics2D getGraphics2D() {
         return g;
         }

public static boolean isSubsetted() {
    return subsetted;
    }

public static boolean getFrontRef() {
          return frontRef;
          }

/**
   Is this a multivariate plot?

   @return  TRUE if this is a multivariate plot.

*/
public static boolean isMultiVariatePlot() {
   return mvplot;
   }

public static void setExtendedRange(boolean b) {
   superSet = b;
   }
public static boolean useExtendedRange() {
   return superSet;
   }

public static int applySubsetList() {
          // An absent primary model counts as zero points.
          int n = (primaryModel==null) ? 0 : primaryModel.getRowCount();
          return n;
          }
public static int applySupersetList() {
          int n = (primaryModel==null) ? 0 : primaryModel.getRowCount();
          return n;
          }
public static int applyNullList() {
          int n = (primaryModel==null) ? 0 : primaryModel.getRowCount();
          return n;
          }
public static int resetNPts() {
          return applyNullList();
          }
public static int getNPts() {
          // Connecting across pages uses the superset list; otherwise the subset list is used.
          int nPts = ( isConnectedAcrossPages() ) ? applySupersetList() : applySubsetList();
          return nPts;
          }

/**
   Determine whether any chart has a glyph response overlay.

   @return  TRUE if at least one response overlay is a glyph;
            FALSE otherwise

*/
public static boolean glyphChart()
{
int nCharts = charts.size();
boolean rc = false;
for (int i=0;i<nCharts;i++) {
   QCShewhartChart ch = charts.get(i);
   if (ch != null) {
      Vector<QCOverlay> responses = ch.getResponseOverlays();
      int n = responses.size();
      for (int j=0;j<n;j++) {

         QCOverlay response = responses.get(j);
         if (response != null) {
            if (response.isGlyph()) {
               rc = true;
               // This leaves only the inner loop; the outer loop continues, but rc stays true.
               break;
               }
            }
         }
      }
   }
return rc;
}

public static void setHighlight(boolean b) {
   highlight = b;
   }
public static boolean getHighlight() {
   return highlight;
   }


public static void setStatGraph(StatGraph graph) {
statGraph = graph;
}
public static StatGraph getStatGraph() {
   return statGraph;
   }

public static void setIntervalWidth(double w) {
intervalWidth = w;
}
public static double getIntervalWidth() {
return intervalWidth;
}
public static void setPhaseLegend(boolean b) {
   phaseLegend = b;
   }

public static boolean getPhaseLegend() {
   return phaseLegend;
   }


public static int getAdjustedBlockOffset() {
   int bo = getBlockOffset((byte) 1);
   int go = getGlyphOffset((byte) 1);
   int pbo = getPhaseBoxOffset((byte) 1);
   int blockOffset = bo + go + pbo;
   double interval = getIntervalWidth();
   // When a phase box is shown and twice the combined offset exceeds the sample spacing, the block
   // part is dropped. Example: 20 + 4 + 10 = 34 and interval 50 give 68 > 50, so the result is 4 +
   // 10 + 1 = 15.
   if (QCShewhart.hasPhaseBox() && 2*blockOffset>interval) {
       int fuzz = 1;
       // remove user-specified block width, if impacted by phase width
       blockOffset = (go + pbo + fuzz);
       }
   return blockOffset;
   
   }







} // end class
