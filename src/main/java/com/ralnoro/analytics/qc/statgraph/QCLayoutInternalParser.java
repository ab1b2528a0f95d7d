/*
 * Copies attributes of an internal layout XML element into the public fields of a
 * QCLayoutInternalOverlay. The two-argument load reuses the overlay tied to the element or creates
 * one. The boolean load returns true on every path, so a missing or non-numeric iPage or nPage
 * only prints an error and a usage note, and the field keeps its previous value. Each other field
 * falls back to a default.
 */
package com.ralnoro.analytics.qc.statgraph;

import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCBlockOverlay;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCLayoutInternalOverlay;
import com.ralnoro.graphics.applets.statgraph.StatGraph;

import org.w3c.dom.Element;

//! \brief  Defines the QC layout "internal" block included in QCShewhart.java.
public final class QCLayoutInternalParser
{
	public static final String RB_KEY = "QCLayoutInternalParser.";

	/**
	 * Load internal layout module.
	 * @return a new QCLayoutInternalOverlay object, or null if loading fails
	 */
	public static QCLayoutInternalOverlay load(StatGraph graph, Element elem)
	{
		QCLayoutInternalOverlay internal = (QCLayoutInternalOverlay)graph.getObjectFromElement(elem);
		if( internal == null )
		    internal = new QCLayoutInternalOverlay();

		return load(graph, internal, elem) ? internal : null;
	}

	/**
	 * Load internal layout module.
	 */
	public static boolean load(StatGraph graph, QCLayoutInternalOverlay plot, Element elem)
	{
		String value = elem.getAttribute("debug");

		// Required:  panel information.
		value = elem.getAttribute("iPage");
		if( StatGraph.isNumber(value) )
		{
			// Parsed only after isNumber accepts the string, and assigned only in that case.
			plot.iPage = Integer.parseInt(value);
		}
		else
		{
			StatGraph.printError("iPage= is now required in the <QCInternalLayout> xml tagset." );
			StatGraph.printNote("Use:  ADD_INTERNAL_INT ( \"iPage\", scom5->ipanel + 1 )" );
		}

		value = elem.getAttribute("nPage");
		if( StatGraph.isNumber(value) )
		{
			plot.nPage = Integer.parseInt(value);
		}
		else
		{
			StatGraph.printError("nPage is now required in the <QCInternalLayout> xml tagset." );
			StatGraph.printNote("Use: ADD_INTERNAL_INT ( \"nPage\", l->totpanel )" );
		}

		int iPlotPos = QCParserUtils.getInteger("blockPos", elem, 0);
		QCBlockOverlay.LegendPosition plotPos = QCBlockOverlay.LegendPosition.fromInteger(iPlotPos);
		// ichartOff becomes 1 only when blockPos maps to the ABOVE position, and 0 for any other
		// value.
		plot.ichartOff = (plotPos==QCBlockOverlay.LegendPosition.ABOVE) ? 1 : 0 ;

        // The offsets and the group and size ranges below all default to -1 when their attribute
        // is absent.
        plot.hOffset = QCParserUtils.getInteger("hOffset", elem, -1);

		// The two vertical offsets come from separate attributes and fill slots 0 and 1 of the
		// vOffset array.
		plot.vOffset[0] = QCParserUtils.getInteger("vOffset", elem, -1);
		plot.vOffset[1] = QCParserUtils.getInteger("vOffset2", elem, -1);

        plot.useQCBoxPlotParm = QCParserUtils.getBoolean("useQCBoxPlotParm", elem, true);
        plot.useQCNeedlePlot = QCParserUtils.getBoolean("useQCNeedlePlot", elem, true);
        plot.useQCScatterPlot = QCParserUtils.getBoolean("useQCScatterPlot", elem, true);
        plot.useQCSeriesPlot = QCParserUtils.getBoolean("useQCSeriesPlot", elem, true);

		plot.igrpLower = QCParserUtils.getInteger("igrpLower", elem, -1);
		plot.igrpUpper = QCParserUtils.getInteger("igrpUpper", elem, -1);
		plot.ngrp = QCParserUtils.getInteger("ngrp", elem, -1);

		plot.nMin = QCParserUtils.getInteger("nMin", elem, -1);
        plot.nMax = QCParserUtils.getInteger("nMax", elem, -1);
        plot.nInc = QCParserUtils.getInteger("nInc", elem, -1);

		plot.select = QCParserUtils.getString("select", elem, null);
		plot.highlight = QCParserUtils.getBoolean("highlight", elem, true);
		// subsetted is the inverse of fullModel, so with the default fullModel of true it is
		// false.
		plot.subsetted = ! QCParserUtils.getBoolean("fullModel", elem, true);

		// Determine foreground or background reference elements.
		plot.frontRef = QCParserUtils.getBoolean("frontRef", elem, false);

		return true;
	}
}
