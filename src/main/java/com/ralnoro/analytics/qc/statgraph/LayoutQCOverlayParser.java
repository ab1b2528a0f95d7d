/*
 * Builds the Swing component for a LayoutQCOverlay element: an overlay container whose composite
 * holds a Shewhart control chart and its plots. load first loads the element's internal QC child
 * into the static QCShewhart state. It then walks the child elements three times: first for
 * response plots, then for block, phase-box and limits plots, then for reference and vary lines,
 * inner margins, legends, entries, annotations and nested layouts. Accepted plots are collected in
 * one list and registered with the chart; afterwards each QC plot gets the selection and phase
 * reference, limits are initialized, axes are typed and configured, and the plots are added to the
 * composite. A nested LayoutQCOverlay recurses into load and then reloads the outer layout's QC
 * state.
 */
package com.ralnoro.analytics.qc.statgraph;

import com.ralnoro.analytics.qc.statgraph.sgchart.composite.QCSimple2DOverlayComposite;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCBlockOverlay;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCBoxParmOverlay;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCLayoutInternalOverlay;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCLimitsOverlay;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCNeedleOverlay;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCOverlay;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCPhaseBoxOverlay;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCReferenceLineOverlay;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCScatterOverlay;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCSeriesOverlay;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCStarOverlay;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCVaryLineOverlay;
import com.ralnoro.graphics.anno.AbstractAnno;
import com.ralnoro.graphics.applets.statgraph.AnnotateParser;
import com.ralnoro.graphics.applets.statgraph.AxisLegendParser;
import com.ralnoro.graphics.applets.statgraph.BoxParser;
import com.ralnoro.graphics.applets.statgraph.EntryConcatParser;
import com.ralnoro.graphics.applets.statgraph.GraphComponentParser;
import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.GridPanelParser;
import com.ralnoro.graphics.applets.statgraph.LayoutDataLatticeParser;
import com.ralnoro.graphics.applets.statgraph.LayoutLatticeParser;
import com.ralnoro.graphics.applets.statgraph.LayoutOverlay3DParser;
import com.ralnoro.graphics.applets.statgraph.LayoutOverlayEquatedParser;
import com.ralnoro.graphics.applets.statgraph.LayoutOverlayMapParser;
import com.ralnoro.graphics.applets.statgraph.LayoutRegionParser;
import com.ralnoro.graphics.applets.statgraph.LegendParser;
import com.ralnoro.graphics.applets.statgraph.NeedleParser;
import com.ralnoro.graphics.applets.statgraph.ReferenceLineParser;
import com.ralnoro.graphics.applets.statgraph.ScatterParser;
import com.ralnoro.graphics.applets.statgraph.SeriesParser;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.EntryComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayInnerMargin;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.AxisLegend;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GridPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Legend;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.LegendComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ReferenceLineOverlay;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JComponent;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Has only static members and keeps no state of its own; the QC settings it reads and writes live
 * in static members of QCShewhart, which every call to load shares, nested calls included.
 */
public final class LayoutQCOverlayParser {
    /**
     * Kinds of child element that load can meet. getOverlayType maps tag names onto them, and any
     * unknown tag becomes O_INVALID. No switch in load handles O_INVALID, so such children are
     * ignored and leave ok true.
     */
    private enum QCType {
        O_LAYOUTQCOVERLAY_INTERNAL, O_QCBLOCKPLOT, O_QCPHASEBOXPLOT, O_QCBOXPARMPLOT, O_QCLIMITSPLOT, 
        O_QCNEEDLEPLOT, O_QCSCATTERPLOT, O_QCSERIESPLOT, O_QCSTARPLOT, O_QCVARYLINE, O_QCREFERENCELINE,
        O_REFERENCELINE, O_INNERMARGIN, O_ENTRY, O_DISCRETELEGEND, O_MERGEDLEGEND, 
        O_AXISLEGEND, O_CONTINUOUSLEGEND, O_DRAW, O_LAYOUTGRIDDED, O_LAYOUTOVERLAY, 
        O_LAYOUTOVERLAYEQUATED, O_LAYOUTOVERLAYMAP, O_LAYOUTQCOVERLAY, 
        O_LAYOUTOVERLAY3D, O_LAYOUTLATTICE, O_LAYOUTDATALATTICE, O_LAYOUTDATAPANEL, 
        O_LAYOUTREGION, O_INVALID};

    /**
     * Returns the container for element e. If a plot marked required fails to be added, it instead
     * returns the same container emptied and holding only a message. The steps run in order:
     * setup, the three child passes, per-plot QC setup, axis setup, then adding overlays. Chart
     * limits are therefore initialized only after every overlay is registered with the chart.
     */
    public static JComponent load(StatGraph gref, org.w3c.dom.Element e) {
    // Elements without a graph child are handed off whole, so none of the QC setup below runs for
    // them and QCShewhart is left untouched.
    if (!QCLayoutOverlayParser.hasGraphElement(e)) {
      return QCLayoutOverlayParser.loadNonGraphs(gref, e);
    }
    // Clears the shared style counters before any child plot of this layout is parsed.
    gref.style.resetCounters();
 
	//set up the QC environment from the internal layout element
    initializeQCEnvironment(gref,e);
 	  
    // Only the value true, in any case, turns cycling on. A missing attribute reads as an empty
    // string under the DOM and turns it off, so a setting left from an earlier layout never
    // carries over.
    String str = e.getAttribute("cycleAttrs");
    if ((str.length() > 0) && (str.equalsIgnoreCase("true")))
        gref.style.setCycleAttrs(true);
    else
        gref.style.setCycleAttrs(false);
    
    // Reuses the container already tied to this element in gref, if any; otherwise a new one is
    // built.
    OverlayContainer oc = (OverlayContainer) gref.getObjectFromElement(e);
    if (oc == null) oc = QCLayoutOverlayParser.initComposite(gref,e);

    GraphComponentParser.load(gref, e, oc, null); //always do this on oc and not on soc
    StatGraph.parseBorderOpts(gref,oc,e,null);


    
    // The inner composite receives the plot overlays, axes and inner margins, while legends,
    // entries and nested layouts go onto the outer container oc.
    QCSimple2DOverlayComposite soc = oc.getComposite();
	 
	//get the QCShewhartChart
	QCShewhartChart chart = soc.getChart();
	QCShewhart.addChart(chart, true); //keep track of Shewhart charts
    
	//check aspect ratio
    if (!e.getNodeName().equals("LayoutPrototype")) {
        //set the aspect ratio give in properties
        str = e.getAttribute("aspectRatio");
        // A value that is not a number, a missing attribute included, gives -1.0; for example
        // aspectRatio="0.75" sets 0.75 and aspectRatio="wide" sets -1.0. A LayoutPrototype element
        // skips this and keeps the composite's current ratio.
        if (StatGraph.isNumber(str)) soc.setAspectRatio(Double.parseDouble(str));
        else soc.setAspectRatio(-1.0);
    }

    //Add overlays
    VRectAxis xAxis = new VRectAxis((byte) 1, false);
    // Both axes are local to this call and reach the composite only through the helper calls below
    // that receive them.
    VRectAxis yAxis = new VRectAxis((byte) 2, false);
    
    QCLayoutOverlayParser.initAxis(gref, xAxis);
    QCLayoutOverlayParser.initAxis(gref, yAxis);

    //Decide initial axis type
    QCLayoutOverlayParser.decideAxesType(gref, e, null, null);

    // Collects every plot accepted in the three passes, plain and QC alike, plus the block plots
    // of inner margins. It later drives the selection setup, the axis typing and the order in
    // which overlays are added to the composite.
    ArrayList plots = new ArrayList(); //list of Qc plot overlays
    
    // These flags choose between the QC parser and the plain parser for four plot kinds; they are
    // read once, after the QC environment was loaded above.
    boolean useQCBox = QCShewhart.useQCBoxPlotParm;
    boolean useQCNeedle = QCShewhart.useQCNeedlePlot;
    boolean useQCScatter = QCShewhart.useQCScatterPlot;
    boolean useQCSeries = QCShewhart.useQCSeriesPlot;
    
    boolean ok;
    Node child;
    Overlay node;
	QCOverlay qc;
	
    // First pass: only response plots are handled here; every other child keeps ok true and passes
    // the required check untouched.
    for (child = e.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof org.w3c.dom.Element) {
        ok = true;

        // A QCSeriesPlot in a vary-reference context comes back as O_QCVARYLINE, so this pass
        // skips it and the third pass loads it.
        QCType type = getOverlayType((org.w3c.dom.Element)child);
        switch (type) {
         case O_QCBOXPARMPLOT:
            if (useQCBox){
                QCBoxParmOverlay qcBox = QCBoxParmParser.load(gref, (org.w3c.dom.Element)child);
                // Only a plot accepted into the list is registered with the chart as a response
                // overlay; the plain fallbacks go into the list but never into the chart.
                ok = QCLayoutOverlayParser.addPlotToList(plots,qcBox,gref,true);
                if (ok) chart.addResponseOverlay(qcBox);
                break;
            }
            else {
                node = BoxParser.load(gref, (org.w3c.dom.Element)child);
                ok = QCLayoutOverlayParser.addPlotToList(plots, node, gref, true);
                break;
            }
          case O_QCNEEDLEPLOT:
            if (useQCNeedle){
                QCNeedleOverlay qcNeedle = QCNeedleParser.load(gref, (org.w3c.dom.Element)child);
                ok = QCLayoutOverlayParser.addPlotToList(plots,qcNeedle,gref,true);
                if (ok) chart.addResponseOverlay(qcNeedle); //add to list in Shewhart chart
                break;
            }
            else {
                node = NeedleParser.load(gref, (org.w3c.dom.Element)child);
                ok = QCLayoutOverlayParser.addPlotToList(plots, node, gref, true);
                break;
            }  
         case O_QCSCATTERPLOT:
            if (useQCScatter){
                QCScatterOverlay qcScatter = QCScatterParser.load(gref, (org.w3c.dom.Element)child);
                // Scatter and series plots pass their scale-markers flag where the other plots
                // pass true.
                boolean subset = qcScatter.getScaleMarkers();
                ok = QCLayoutOverlayParser.addPlotToList(plots,qcScatter,gref,subset);
                if (ok) chart.addResponseOverlay(qcScatter); //add to list in Shewhart chart
                break;
            }
            else {
                node = ScatterParser.load(gref, (org.w3c.dom.Element)child);
                ok = QCLayoutOverlayParser.addPlotToList(plots, node, gref, true);
                break;
            }        
         case O_QCSERIESPLOT:
            if (useQCSeries){
                QCSeriesOverlay qcSeries = QCSeriesParser.load(gref, (org.w3c.dom.Element)child,1);
                boolean subset = qcSeries.getScaleMarkers();
                ok = QCLayoutOverlayParser.addPlotToList(plots,qcSeries,gref,subset);
                if (ok) chart.addResponseOverlay(qcSeries); //add to list in Shewhart chart
                break;
            }
            else {
                node = SeriesParser.load(gref, (org.w3c.dom.Element)child,1);
                ok = QCLayoutOverlayParser.addPlotToList(plots,node,gref,true);
                break;
            }          
         case O_QCSTARPLOT:
            // Star plots have no plain fallback and use the shorter addPlotToList form.
            QCStarOverlay qcStar = QCStarParser.load(gref, (org.w3c.dom.Element)child);
            ok = QCLayoutOverlayParser.addPlotToList(plots, qcStar);
            if (ok) chart.addResponseOverlay(qcStar); //add to list in Shewhart chart
            break;
        }
        // A failed plot aborts the whole load only when its element sets required to true. The
        // container is then emptied, given a message component and returned, and the later passes
        // never run. By then the chart has already been passed to QCShewhart.addChart.
        if (!ok) {
          str = ((org.w3c.dom.Element)child).getAttribute("required");
          if ((str.length() > 0) && (str.equalsIgnoreCase("true"))) {
            oc.removeAll();
            Component msg = QCLayoutOverlayParser.createMessage();
            oc.add(msg);
            return oc;
          }
        }
      }
    }//end for
    
    //second pass
	for (child = e.getFirstChild(); child != null; child = child.getNextSibling()) {
		if (child instanceof org.w3c.dom.Element) {
        	ok = true;
        	QCType type = getOverlayType((org.w3c.dom.Element)child);
        	switch (type) {
        		case O_QCBLOCKPLOT:
        			QCBlockOverlay qcBlock = QCBlockParser.load(gref, (org.w3c.dom.Element)child);
        			ok = QCLayoutOverlayParser.addPlotToList(plots, qcBlock);
        			// Block, phase-box and limits overlays each go to their own registration call
        			// on the chart, not to the response overlays.
        			if (ok) chart.addBlockOverlay(qcBlock);
        			break;
        		case O_QCPHASEBOXPLOT:
        			QCPhaseBoxOverlay qcPhaseBox = QCPhaseBoxParser.load(gref, (org.w3c.dom.Element)child);
        			ok = QCLayoutOverlayParser.addPlotToList(plots, qcPhaseBox);
        			if (ok) chart.addPhaseBoxOverlay(qcPhaseBox);
        			break; 
        		case O_QCLIMITSPLOT:
        			QCLimitsOverlay qcLimits = QCLimitsParser.load(gref, (org.w3c.dom.Element)child);
        			ok = QCLayoutOverlayParser.addPlotToList(plots, qcLimits);
        			if (ok) chart.addLimitsOverlay(qcLimits);
        			break; 
        	}
        	if (!ok) {
        		str = ((org.w3c.dom.Element)child).getAttribute("required");
        		if ((str.length() > 0) && (str.equalsIgnoreCase("true"))) {
        			oc.removeAll();
        			Component msg = QCLayoutOverlayParser.createMessage();
        			oc.add(msg);
        			return oc;
        		}
        	}
        }
    }//end for
	
	//get the phase reference overlay
    QCBlockOverlay refOverlay = chart.getRefOverlay(QCBlockOverlay.BlockType.PHASEREF);
	
    //third pass
    for (child = e.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof org.w3c.dom.Element) {
        ok = true;
        QCType type = getOverlayType((org.w3c.dom.Element)child);
        switch (type) {
         case O_QCREFERENCELINE:
            // refOverlay was looked up before this pass began, so block plots added later inside
            // inner margins are not considered for it.
            QCReferenceLineOverlay qcref = QCReferenceLineParser.load(gref, (org.w3c.dom.Element)child,1,refOverlay);
            ok = QCLayoutOverlayParser.addPlotToList(plots,qcref);
            if (ok) chart.addQCOverlay(qcref);
            break;
        case O_REFERENCELINE:
            ReferenceLineOverlay ref = ReferenceLineParser.load(gref, (org.w3c.dom.Element)child,1);
            ok = QCLayoutOverlayParser.addPlotToList(plots,ref);
            break;
         case O_QCVARYLINE:
            QCVaryLineOverlay qcVaryLine = QCVaryLineParser.load(gref, (org.w3c.dom.Element)child);
            ok = QCLayoutOverlayParser.addPlotToList(plots,qcVaryLine);
            if (ok) chart.addQCOverlay(qcVaryLine);
            break;
         case O_INNERMARGIN:
            str = ((org.w3c.dom.Element)child).getAttribute("align");
            // The align attribute sets a justification shared by the margin and every block plot
            // inside it: top gives 1, left 3, right 4, and anything else, bottom or a missing
            // value included, gives 2.
            int just = 2;
            if ((str.length() > 0) && (str.equalsIgnoreCase("top"))) {
                just = 1;
            } else if ((str.length() > 0) && (str.equalsIgnoreCase("left"))) {
                just = 3;
            } else if ((str.length() > 0) && (str.equalsIgnoreCase("right"))) {
                just = 4;
            }
            OverlayInnerMargin oim = new OverlayInnerMargin(just);

            str = ((org.w3c.dom.Element)child).getAttribute("opaque");
            if ((str.length() > 0) && (str.equalsIgnoreCase("true"))) {
                oim.setOpaque(true);
                // A background colour is read only for an opaque margin, and it is kept only if it
                // parses to a non-null colour.
                if (((org.w3c.dom.Element)child).hasAttribute("backgroundColor")) {
                    Color c = StatGraph.parseAttrColor("backgroundColor", gref, (org.w3c.dom.Element)child);
                    if (c != null) oim.setBackground(c);
                }
            }

            str = ((org.w3c.dom.Element)child).getAttribute("separator");
            if ((str.length() > 0) && (str.equalsIgnoreCase("true"))) {
                oim.setSeparatorOn(true);
                // The separator style starts from the AxisLines default plus the separatorAttrs
                // string; a SeparatorAttrs child found in the loop below refines it further.
                GraphStyle.setDefaultLineStyle(gref, ((org.w3c.dom.Element)child).getAttribute("separatorAttrs"), oim.getSeparatorAttrs(), "AxisLines");
            }
             
            //Set gutter and top, left, bottom, right spaces
            str = ((org.w3c.dom.Element)child).getAttribute("gutter");
            if ((str.length() > 0) && (StatGraph.isLineThickness(str))) {
                // The gutter is set only for a value that passes the line-thickness check;
                // otherwise the margin keeps its own default.
                oim.setGutter(gref.unit2GapThickness(str));
            }

            str = ((org.w3c.dom.Element)child).getAttribute("pad");
            if ((str.length() > 0) && (StatGraph.isLineThickness(str))) {
                int pad = gref.unit2GapThickness(str);
                // A single pad value applies to all four sides; for example a pad converted to 4
                // gives setPad(4, 4, 4, 4), and the PadAttrs element is then not read.
                oim.setPad(pad, pad, pad, pad);
            } else {
                //otherwise look for individual pad attributes
                Element padAttrs = StatGraph.getOptionAttrsElement((org.w3c.dom.Element)child, "PadAttrs");
                if (padAttrs != null) {
                    // Sides that are missing or not a thickness stay at -1, so a PadAttrs with
                    // only top set gives setPad(top, -1, -1, -1). When neither form is present,
                    // setPad is not called at all.
                    int top = -1, left = -1, bottom = -1, right = -1;

                    str = padAttrs.getAttribute("top");
                    if (StatGraph.isLineThickness(str)) top = gref.unit2GapThickness(str);

                    str = padAttrs.getAttribute("left");
                    if (StatGraph.isLineThickness(str)) left = gref.unit2GapThickness(str);

                    str = padAttrs.getAttribute("bottom");
                    if (StatGraph.isLineThickness(str)) bottom = gref.unit2GapThickness(str);

                    str = padAttrs.getAttribute("right");
                    if (StatGraph.isLineThickness(str)) right = gref.unit2GapThickness(str);

                    oim.setPad(top, left, bottom, right);
                }
            }

            //Add overlays
            for (Node node2 = ((org.w3c.dom.Element)child).getFirstChild(); node2 != null; node2 = node2.getNextSibling()) {
                if (node2 instanceof org.w3c.dom.Element) {

                    String elemTag = ((org.w3c.dom.Element)node2).getTagName();
                    if (elemTag.equals("QCBlockPlot")) {
                        QCBlockOverlay qcBlock = QCBlockParser.load(gref, (org.w3c.dom.Element)node2);
                        ok = QCLayoutOverlayParser.addPlotToList(plots, qcBlock);
                        // An accepted block takes the margin's justification and is registered in
                        // the chart and in the margin. It also sits in plots, so the
                        // overlay-adding loop at the end reaches it too.
                        if (ok) {
                            qcBlock.setOverlayJustification(just);
                            chart.addBlockOverlay(qcBlock);
                            oim.addOverlay(qcBlock);
                        }
                    } else if (elemTag.equals("SeparatorAttrs")) {
                        if (oim.isSeparatorOn()) StatGraph.parseLineAttrs(gref, (org.w3c.dom.Element)node2, oim.getSeparatorAttrs());
                    } else if (elemTag.equals("PadAttrs")) {
                        //already handled above
                    } else {
                        StatGraph.printDebug("Unsupported plot for inner margin.");
                    }
                }
            }

            // A margin with no accepted block plot is discarded.
            if (oim.getOverlays().size() > 0) soc.addOverlayInnerMargin(oim);
        break;

         case O_ENTRY:
            // As with the container, an object already tied to the element is reused before a new
            // EntryComposite is built.
            JComponent entry = (JComponent) gref.getObjectFromElement((org.w3c.dom.Element)child);
            if (entry == null) entry = new EntryComposite();
            int index = 0;
            EntryConcatParser.load(gref, (org.w3c.dom.Element)child, entry, oc , index);

            //Decide where to place this entry based on the location attribute
            str = ((org.w3c.dom.Element)child).getAttribute("location");
            QCLayoutOverlayParser.checkLocation(str);
            // Entries and gridded layouts go inside unless location is outside, while every legend
            // kind goes outside unless location is inside.
            if (str.equalsIgnoreCase("outside")) {
                // A fully centred entry is moved to alignment Y 0 before it becomes a sidebar; any
                // other alignment is kept.
                if (entry.getAlignmentX() == .5f && entry.getAlignmentY() == .5f) {
                    entry.setAlignmentY(0);
                }
                oc.addSidebar((Component)entry);
            } else {
                // Inside components are inserted at index 0, ahead of what the container already
                // holds.
                oc.add(entry, 0);
            }
            break;
         case O_DISCRETELEGEND:
         case O_MERGEDLEGEND:
            Legend discreteLegend = (Legend) gref.getObjectFromElement((org.w3c.dom.Element)child);
            if (discreteLegend == null) discreteLegend = new Legend();
            LegendParser.load(gref,(org.w3c.dom.Element)child,discreteLegend, oc);
            //next, decide on location
            str = ((org.w3c.dom.Element)child).getAttribute("location");
            QCLayoutOverlayParser.checkLocation(str);
            if (str.equalsIgnoreCase("inside")) {
                oc.add(discreteLegend,0);
            } else {
                // A fully centred legend placed outside gets alignment Y 1.0 before addLegend; any
                // other alignment is kept.
                if (discreteLegend.getAlignmentX() == .5f && discreteLegend.getAlignmentY() == .5f) {
                    discreteLegend.setAlignmentY(1.0f);
                }
                oc.addLegend(discreteLegend);
            }
            break;
         case O_AXISLEGEND:
            AxisLegend axisLegend = (AxisLegend) gref.getObjectFromElement((org.w3c.dom.Element)child);
            if (axisLegend == null) axisLegend = new AxisLegend();
            AxisLegendParser.load(gref,(org.w3c.dom.Element)child,axisLegend, oc);
            //next, decide on location
            str = ((org.w3c.dom.Element)child).getAttribute("location");
            QCLayoutOverlayParser.checkLocation(str);
            if (str.equalsIgnoreCase("inside")) {
                oc.add(axisLegend,0);
            } else {
                if (axisLegend.getAlignmentX() == .5f && axisLegend.getAlignmentY() == .5f) {
                    axisLegend.setAlignmentY(1.0f);
                }
                oc.addLegend(axisLegend);
            }
            break;
         case O_CONTINUOUSLEGEND:
            LegendComponent continuousLegend = (LegendComponent) gref.getObjectFromElement((org.w3c.dom.Element)child);
            if (continuousLegend == null) continuousLegend = new LegendComponent();
            LegendParser.load(gref,(org.w3c.dom.Element)child,continuousLegend, oc);
            //next, decide on location
            str = ((org.w3c.dom.Element)child).getAttribute("location");
            QCLayoutOverlayParser.checkLocation(str);
            if (str.equalsIgnoreCase("inside")) {
                oc.add(continuousLegend,0);
            } else {
                // A centred continuous legend placed outside moves to alignment X 1.0 instead. It
                // is drawn horizontally only if its Y alignment is 0 or 1, so a legend that was
                // centred, with Y still 0.5, stays vertical.
                if (continuousLegend.getAlignmentX() == .5f && continuousLegend.getAlignmentY() == .5f) {
                    continuousLegend.setAlignmentX(1.0f);
                }
                if(continuousLegend.getAlignmentY() == 0.0f || continuousLegend.getAlignmentY() == 1.0f) {
                    continuousLegend.setHorizontal(true);
                }
                oc.addLegend(continuousLegend);
            }
            break;
         case O_DRAW:
            AbstractAnno text = AnnotateParser.load(gref, (org.w3c.dom.Element)child, oc);
            if (text != null) {
                // Only layer=back, in any case, goes to the back list; any other value or none
                // goes to the front, and a null result from the parser is dropped.
                if("back".equalsIgnoreCase(((org.w3c.dom.Element)child).getAttribute("layer"))){//The annotation gets added to the back list
                    gref.annotationInBackList.add(text);
                } else {
                    gref.annotationInFrontList.add(text);
                }
            }
            break;
         case O_LAYOUTGRIDDED:
            GridPanel grid = (GridPanel) gref.getObjectFromElement((org.w3c.dom.Element)child);
            if (grid == null) grid = new GridPanel();
            GridPanelParser.load(gref,(org.w3c.dom.Element)child,grid, oc);
            //next, decide on location
            str = ((org.w3c.dom.Element)child).getAttribute("location");
            QCLayoutOverlayParser.checkLocation(str);
            if (str.equalsIgnoreCase("outside")) {
                if (grid.getAlignmentX() == .5f && grid.getAlignmentY() == .5f) {
                    grid.setAlignmentY(1.0f);
                }
                oc.addSidebar(grid);
            } else {
                oc.add(grid, 0);
            }
            break;
          case O_LAYOUTOVERLAY:
            // Nested layouts are loaded with gref.server forced to true, and the old value is put
            // back afterwards. Each one is added at index 0 with its preferred size pinned to its
            // minimum size.
            boolean server = gref.server;
            gref.server = true;

            Component overlay = (BaseOverlayContainer) QCLayoutOverlayParser.load(gref, (org.w3c.dom.Element)child);
            gref.server = server;

            oc.add(overlay, 0);
            overlay.setPreferredSize(overlay.getMinimumSize());
            break;
        case O_LAYOUTOVERLAYEQUATED:
            server = gref.server;
            gref.server = true;

            overlay = (BaseOverlayContainer) LayoutOverlayEquatedParser.load(gref, (org.w3c.dom.Element)child);
            gref.server = server;

            oc.add(overlay, 0);
            overlay.setPreferredSize(overlay.getMinimumSize());
            break;
        case O_LAYOUTOVERLAYMAP:
            server = gref.server;
            gref.server = true;

            overlay = (BaseOverlayContainer) LayoutOverlayMapParser.load(gref, (org.w3c.dom.Element)child);
            gref.server = server;

             oc.add(overlay, 0);
            overlay.setPreferredSize(overlay.getMinimumSize());
            break;
        case O_LAYOUTQCOVERLAY:
            server = gref.server;
            gref.server = true;

            // This recursive call runs initializeQCEnvironment again, which resets and reloads the
            // static QCShewhart state while the outer layout is still being built. The outer
            // layout's state is loaded again once the nested layout is done.
            Component overlayComposite = LayoutQCOverlayParser.load(gref, (org.w3c.dom.Element)child);
            initializeQCEnvironment(gref, e);
            gref.server = server;

             oc.add(overlayComposite, 0);
            overlayComposite.setPreferredSize(overlayComposite.getMinimumSize());
            break;
        case O_LAYOUTOVERLAY3D:
            server = gref.server;
            gref.server = true;

            overlay = (BaseOverlayContainer) LayoutOverlay3DParser.load(gref, (org.w3c.dom.Element)child);
            gref.server = server;

            oc.add(overlay, 0);
            overlay.setPreferredSize(overlay.getMinimumSize());
            break;
        case O_LAYOUTLATTICE:
            // Lattice, data-panel and region layouts are added at index 0 without changing
            // gref.server; a data panel uses the data-lattice parser with true.
            oc.add(LayoutLatticeParser.load(gref, (org.w3c.dom.Element)child), 0);
            break;
        case O_LAYOUTDATALATTICE:
            oc.add(LayoutDataLatticeParser.load(gref, (org.w3c.dom.Element)child), 0);
            break;
        case O_LAYOUTDATAPANEL:
            oc.add(LayoutDataLatticeParser.load(gref, (org.w3c.dom.Element)child, true), 0);
            break;
        case O_LAYOUTREGION:
            oc.add(LayoutRegionParser.load(gref, (org.w3c.dom.Element)child), 0);
            break;
        }

        if (!ok) {
          str = ((org.w3c.dom.Element)child).getAttribute("required");
          if ((str.length() > 0) && (str.equalsIgnoreCase("true"))) {
            oc.removeAll();
            Component msg = QCLayoutOverlayParser.createMessage();
            oc.add(msg);
            return oc;
          }
        }
      }
    }

	// The selection is read after the third pass, so any nested QC layout has already been
	// followed by the reload of this layout's QC state.
	String select = QCShewhart.select;
	
	//Pass the selection and the phase reference overlay to every QCOverlay
	for ( int i=0; i<plots.size(); i++ ) {
		Object o = plots.get( i );
		// Plain overlays in the list are skipped; each QCOverlay gets the selection and builds its
		// phase index from refOverlay.
		if ( ( o != null ) && ( o instanceof QCOverlay ) ) { 
			qc = (QCOverlay)o;
			qc.setSelect(select);
			qc.createPhaseIndexVar(refOverlay); //pass reference overlay then to it
		}
	}
	
	//initialize the control limits
	chart.initializeLimits();
	
	// With an empty list the axes keep the type chosen earlier by decideAxesType.
	if (plots.size() > 0) {
		QCLayoutOverlayParser.setAutomaticAxisTypes(plots,true, xAxis,null,yAxis,null,null);
	}
    //Parse any labels and/or tick marks.
	QCLayoutOverlayParser.parseAxisOptsList(gref,soc,e,xAxis,null,yAxis,null,null);
    QCLayoutOverlayParser.parsePointLabelOpts(gref,soc,e);

    //Add plot overlays
    for (int i=0; i<plots.size(); i++){
      Overlay plot =  (Overlay)plots.get(i);
      
      // Overlays that fail the compatibility check are not added; instead they are removed from
      // gref's named graphs.
      if (QCLayoutOverlayParser.isCompatibleOverlay(gref, plot)){
        QCLayoutOverlayParser.addOverlay(plot,soc,xAxis,null,yAxis,null,null);
      }
      else gref.removeNamedGraph(plot);
    }

    //Add Grid Lines if needed.
    str = gref.style.getStyleAttribute("GridLines", "displayOpts");
    // Automatic grid lines come from the style only when its GridLines displayOpts is on, and only
    // for an axis whose options element is absent from the layout.
    if ((str != null) && (str.equalsIgnoreCase("on"))) {
      if (StatGraph.getOptionAttrsElement(e,"XAxisOpts") == null) QCLayoutOverlayParser.addAutoGridLine(gref, xAxis, soc);
        if (StatGraph.getOptionAttrsElement(e,"YAxisOpts") == null) QCLayoutOverlayParser.addAutoGridLine(gref, yAxis, soc);
    }

    // Counts reference-line overlays in the composite. When at least one exists and every overlay
    // is one, such as two overlays that are both reference lines, the outer container is emptied.
    // With no overlays the count is 0 and nothing is removed.
    ArrayList overlays = soc.getOverlays();
    int parmPlotCnt = 0;
    for (int i=0; i<overlays.size(); i++){
        Overlay o = (Overlay) overlays.get(i);
        if (o instanceof ReferenceLineOverlay) parmPlotCnt++;
    }
    if ((parmPlotCnt > 0) && (parmPlotCnt == overlays.size())) oc.removeAll(); //If the only plot overlays that have been added are reference lines

    // The axes are hidden only when both are invisible; if either is visible, the composite's axis
    // visibility is left as it was.
    if (!xAxis.isVisible() && !yAxis.isVisible()) soc.setAxesVisible(false); //If both x and y axes are invisible hide the axes
    return oc;
  }

    /**
     * Finds the first LayoutQCOverlay_Internal child of e, loads it and, after a reset, makes it
     * the current QCShewhart state. Without such a child it prints an error and a note and leaves
     * QCShewhart as it was, so values from an earlier layout stay in place. Returns the loaded
     * overlay or null; load ignores the result.
     */
    private static QCLayoutInternalOverlay initializeQCEnvironment(StatGraph gref, org.w3c.dom.Element e) {
        QCLayoutInternalOverlay qcInternal = null;
        for (Node child = e.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof org.w3c.dom.Element) {
                String elemTag = ((org.w3c.dom.Element)child).getTagName();
                QCType type = LayoutQCOverlayParser.getOverlayType(elemTag);
                if (type==QCType.O_LAYOUTQCOVERLAY_INTERNAL) {
                    qcInternal = QCLayoutInternalParser.load(gref,(org.w3c.dom.Element)child);
                    // Any later internal element in the same layout is ignored.
                    break;
                }
            }
        }

        if (qcInternal==null) {
            StatGraph.printError("The <QCInternalLayout> xml tagset is required.");
            StatGraph.printNote("Please add this tagset to the <LayoutQCOverlay> tagset.");
        } else {
            QCShewhart.reset();
            QCShewhart.set(qcInternal);
            QCShewhart.setStatGraph(gref);
        }
        return qcInternal;
    }

     /**
      * The tag match is exact and case-sensitive; for example qcblockplot does not match
      * QCBlockPlot and yields O_INVALID. The internal tag is recognised here so
      * initializeQCEnvironment can find it, while the passes in load have no case for it.
      */
     private static QCType getOverlayType(String tag) {
        if (tag.equals("LayoutQCOverlay_Internal"))
            return QCType.O_LAYOUTQCOVERLAY_INTERNAL;
        else if (tag.equals("QCBlockPlot"))
            return QCType.O_QCBLOCKPLOT;
        else if (tag.equals("QCPhaseBoxPlot"))
            return QCType.O_QCPHASEBOXPLOT;
        else if (tag.equals("QCBoxPlotParm"))
            return QCType.O_QCBOXPARMPLOT;
        else if (tag.equals("QCLimitsPlot"))
            return QCType.O_QCLIMITSPLOT;
        else if (tag.equals("QCNeedlePlot"))
            return QCType.O_QCNEEDLEPLOT;
        else if (tag.equals("QCScatterPlot"))
            return QCType.O_QCSCATTERPLOT;
        else if (tag.equals("QCSeriesPlot"))
            return QCType.O_QCSERIESPLOT;
        else if (tag.equals("QCStarPlot"))
            return QCType.O_QCSTARPLOT;
        else if (tag.equals("QCVaryLinePlot"))
            return QCType.O_QCVARYLINE;
        else if (tag.equals("QCReferenceLine"))
            return QCType.O_QCREFERENCELINE;
        else if (tag.equals("InnerMargin"))
            return QCType.O_INNERMARGIN;    
        else if (tag.equals("ReferenceLine"))
            return QCType.O_REFERENCELINE;
        else if (tag.equals("Entry"))
            return QCType.O_ENTRY;
        else if (tag.equals("DiscreteLegend"))
            return QCType.O_DISCRETELEGEND;
        else if (tag.equals("MergedLegend"))
            return QCType.O_MERGEDLEGEND;
        else if (tag.equals("AxisLegend"))
            return QCType.O_AXISLEGEND;
        else if (tag.equals("ContinuousLegend"))
            return QCType.O_CONTINUOUSLEGEND;
        else if (tag.equals("Draw"))
            return QCType.O_DRAW;
        else if (tag.equals("LayoutGridded"))
            return QCType.O_LAYOUTGRIDDED;
        else if (tag.equals("LayoutOverlay"))
            return QCType.O_LAYOUTOVERLAY;
        else if (tag.equals("LayoutOverlayEquated"))
            return QCType.O_LAYOUTOVERLAYEQUATED;
        else if (tag.equals("LayoutOverlayMap"))
            return QCType.O_LAYOUTOVERLAYMAP;
        else if (tag.equals("LayoutQCOverlay"))
            return QCType.O_LAYOUTQCOVERLAY;
        else if (tag.equals("LayoutOverlay3D"))
            return QCType.O_LAYOUTOVERLAY3D;
        else if (tag.equals("LayoutLattice"))
            return QCType.O_LAYOUTLATTICE;
        else if (tag.equals("LayoutDataLattice"))
            return QCType.O_LAYOUTDATALATTICE;
        else if (tag.equals("LayoutDataPanel"))
            return QCType.O_LAYOUTDATAPANEL;
        else if (tag.equals("LayoutRegion"))
            return QCType.O_LAYOUTREGION;
        return QCType.O_INVALID;
    }

    /**
     * Looks up the type from the tag, then remaps it by the element's response context; every pass
     * in load goes through this overload.
     */
    private static QCType getOverlayType(org.w3c.dom.Element e) {
        String tag = e.getTagName();
        QCType type = getOverlayType(tag);

        //series plots in a vary-reference context are vary lines, reference lines are QC reference lines
        QCOverlay.QCResponseContext context = QCParserUtils.getResponseContext(e);
        context.toString();
        switch (type) {
        	case O_QCSERIESPLOT:
        		if(context == QCOverlay.QCResponseContext.VARYREF) type = QCType.O_QCVARYLINE;
        		break;
            case O_REFERENCELINE:
                type = QCType.O_QCREFERENCELINE;
                break;
            // Every other type, O_INVALID included, passes through unchanged whatever the context.
            default:
            	break;
        }
        return type;
    }

    public static void parsingDone() {
  
    }
}
