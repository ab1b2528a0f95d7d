/*
 * Draws a statistical process control chart inside a 2D overlay composite. drawParts stores the
 * Graphics2D and this composite's chart as QCShewhart's current values, then calls drawQCParts,
 * which paints broadly in this order: the wall, the grid, block reference fills and lines, phase
 * boxes, control limits with their out-of-control fills, outlines and runs-test highlights, QC and
 * plain overlays, data and limit labels, the wall outline, the axes and curve labels.
 * QCShewhart.getHighlight() decides whether drawTransparentParts or drawOpaqueParts lays down the
 * middle layers. Each overlay is drawn between glPushMatrix and glPopMatrix after translateOverlay
 * moves the channel to its data region's origin, and between qcSetClip and qcResetClip, which clip
 * the channel when getBackbufferId() is -1 and the Graphics otherwise. initLabeling builds the
 * label layout managers on the first draw, and updatePrefs must run before drawing so the axis
 * origin flags are current.
 */
package com.ralnoro.analytics.qc.statgraph.sgchart.composite;

import com.ralnoro.analytics.qc.statgraph.QCShewhart;
import com.ralnoro.analytics.qc.statgraph.QCShewhartChart;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCBlockOverlay;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCBoxParmOverlay;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCLimitsOverlay;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCOverlay;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCPhaseBoxOverlay;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCReferenceLineOverlay;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCScatterOverlay;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCVaryLineOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.AbstractAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectGridLines;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.Simple2DOverlayComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.CurveLabelLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.CurveLabelLayoutManager;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.PointLabelLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.PointLabelLayoutManager;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ReferenceLineOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ScatterOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.gl.LineSegment;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Overlay composite that draws QC chart overlays (control limits, phase boxes,
 * block references, reference lines, data labels) together with the grid and
 * the axes.
 */
public class QCSimple2DOverlayComposite extends Simple2DOverlayComposite {

	/**
	 * Chart that drawParts installs as QCShewhart's current chart, so code that reads
	 * QCShewhart.getCurrentChart() during a draw gets this object. The clip helpers and
	 * reference-line drawing read margins and offsets from this field directly.
	 */
	protected QCShewhartChart chart = new QCShewhartChart();

	/**
	 * Axis-at-origin flags, set in updatePrefs from isOriginOn of the primary and secondary axes
	 * of dimension 1 (px, sx) and dimension 2 (py, sy). When a flag is set, drawQCParts moves the
	 * matching axis to the other axis's output origin and draws only its labels there, with the
	 * title drawn at the usual outer position.
	 */
	private boolean origin_px;
	private boolean origin_py;
	private boolean origin_sx;
	private boolean origin_sy;

	@SuppressWarnings("unused")
	private boolean debugOutFill = false;

	@SuppressWarnings("unused")
	private boolean debugOutLine = false;

	/**
	 * Curve label manager that last received the QC reference-line layouts.
	 * initQCReferenceLineLabels compares it with cmgr so that layouts are added once per manager,
	 * not again on every draw.
	 */
	private Object qcLineLabelMgr = null;


	private boolean isPrimariablePlot (Overlay o) {

		boolean plot = true;

		if ( o instanceof QCLimitsOverlay ) plot = false;
		else
			if ( o instanceof QCBlockOverlay ) plot = false;
			else
				if ( o instanceof QCReferenceLineOverlay ) plot = false;
				else
					if ( o instanceof ReferenceLineOverlay ) plot = false;

		return plot;

	}

	public QCShewhartChart getChart () {
		return this.chart;
	}

	/**
	 * Stores the Graphics2D and this chart in QCShewhart's static state before drawing, because
	 * drawQCParts and the overlays read the chart back from there. g must be a Graphics2D or the
	 * cast throws ClassCastException. The lock is per composite, while the QCShewhart state it
	 * sets is static.
	 */
	public synchronized void drawParts(Graphics g) {

		QCShewhart.setGraphics2D((Graphics2D) g);
		QCShewhart.setCurrentChart(chart);

		drawQCParts(g);

	}


	/**
	 * Layering used in highlight mode. Most drawing steps run twice: once with a false argument
	 * before the grid, and once with a true argument after it. Between the two runs come the grid,
	 * the block reference fills, the phase box wall and the QC reference lines. When limits are
	 * displayed, the second run adds limit fills, out-of-control fills, limit lines and labels,
	 * the phase box outline, runs-test highlights and out lines. The outlines of transparent
	 * overlays come last.
	 */
	private synchronized void drawTransparentParts (Graphics g, int xorigin, int yorigin, boolean blockRefFill) {

		QCOverlay qc = null;
		QCShewhartChart chart = QCShewhart.getCurrentChart();

		// The reference block overlay is fetched only when fills are requested. Every later use is
		// guarded by blockRefFill, so a caller passing true must make sure the chart has such an
		// overlay, as drawQCParts does.
		QCBlockOverlay blockRef = blockRefFill ? chart.getBlockOverlay(QCBlockOverlay.BlockType.REFERENCE) : null;

		QCPhaseBoxOverlay phaseBox = chart.getPhaseBoxOverlay();
		QCLimitsOverlay limits = chart.getLimitsOverlay();

		Vector<QCOverlay> transparents = chart.getTransparentOverlays();
		Vector<QCOverlay> responses = chart.getResponseOverlays();

		Iterator<QCOverlay> iter = null;
		QCOverlay response = null;

		responses.size();

		// False when the chart has no limits overlay. This guards every later use of limits,
		// including the isOutOfControl test.
		boolean drawLimits = limits == null ? false : limits.displayLimits();

		int done = 0;

		// DRAW REF FILL
		if ( blockRefFill ) {
			// The origin comes from the caller: drawQCParts passes the inner region's left x and
			// the outer region's bottom y in channel coordinates.
			channel.glPushMatrix();
			channel.glTranslate(xorigin, yorigin, 0);
			blockRef.drawRefFills(g, false) ;
			channel.glPopMatrix();
		}
		if ( done == 1 ) return;

		// TRANSPARENT RESPONSES, NO LIMIT LINES
		if ( transparents != null ) {
			iter = transparents.iterator();
			while ( iter.hasNext() ) {
				qc = iter.next();
				channel.glPushMatrix();
				// translateOverlay picks the inner or inner2 origin from the overlay's own axes,
				// so overlays on secondary axes land in the second data region.
				translateOverlay(qc);
				qc.drawInFill(g, false);
				channel.glPopMatrix();
			}
		}
		if ( done == 2 ) return;


		// LIMITS
		if ( drawLimits ) {

			// Limits use the clip named by their own clip type. qcResetClip then clears the clip
			// to null rather than restoring an earlier one.
			qcSetClip(g, (QCOverlay) limits);
			channel.glPushMatrix();
			translateOverlay(limits);
			{
				limits.drawInFill(g, false);
				limits.drawLimits(g, false);
			}
			channel.glPopMatrix();
			qcResetClip(g);

		}
		if ( done == 3 ) return;

		// PHASE BOX
		boolean phaseBoxOn = phaseBox == null ? false : true;
		boolean phaseBoxFill = phaseBox == null ? false : phaseBox.getFill();
		boolean phaseBoxOutline = phaseBox == null ? false : phaseBox.getOutline();
		boolean phaseBoxConnect = phaseBox == null ? false : phaseBox.getConnect();

		// DRAW PHASE BOX FILL
		if ( phaseBoxFill ) {
			channel.glPushMatrix();
			translateOverlay(phaseBox);
			phaseBox.drawWall(g, false);
			channel.glPopMatrix();
		}
		if ( done == 4 ) return;

		// DRAW GRID (ABOVE PHASE BOX FILL)
		drawGrid(g);

		// DRAW REF FILL
		if ( blockRefFill ) {
			channel.glPushMatrix();
			channel.glTranslate(xorigin, yorigin, 0);
			blockRef.drawRefFills(g, true) ;
			channel.glPopMatrix();
		}
		if ( done == 5) return;

		// DRAW PHASE BOX FILL
		if ( phaseBoxFill ) {
			channel.glPushMatrix();
			translateOverlay(phaseBox);
			phaseBox.drawWall(g, true);
			channel.glPopMatrix();
		}
		if ( done == 6 ) return;

		// DRAW PHASE BOX CONNECTION
		if ( phaseBoxConnect ) {
			channel.glPushMatrix();
			translateOverlay(phaseBox);
			phaseBox.drawConnect(g, false);
			channel.glPopMatrix();
		}

		drawQCReferenceLines(g);

		// TRANSPARENT RESPONSES, NO LIMIT LINES
		if ( transparents != null ) {
			iter = transparents.iterator();
			while ( iter.hasNext() ) {
				qc = iter.next();
				channel.glPushMatrix();
				translateOverlay(qc);
				// In the second run the flag is the inverse of blockRefFill, so it is true only
				// when no reference fills were drawn.
				qc.drawInFill(g, !blockRefFill);
				channel.glPopMatrix();
			}
		}
		if ( done == 7) return;


		if ( drawLimits ) {

			// LIMITS
			if ( phaseBoxOn ) {

				qcSetClip(g, (QCOverlay) limits);
				channel.glPushMatrix();
				translateOverlay(limits);
				{
					limits.drawInFill(g, true);
					limits.drawLimits(g, true);
				}
				channel.glPopMatrix();
				qcResetClip(g);
			}
			else
				if ( blockRefFill ) {

					qcSetClip(g, (QCOverlay) limits);
					channel.glPushMatrix();
					translateOverlay(limits);
					{
						limits.drawInFill(g, true);
					}
					channel.glPopMatrix();
					qcResetClip(g);
				}
			if ( done == 8 ) return;


			// AUTOCOLOR OOC RESPONSES (OOC BOX, ETC)
			if ( done == 9 ) return;
			// Colors out-of-control responses: a response gets its out-fill only if it has the
			// OUTFILL property and limits reports it out of control. Null entries are skipped, but
			// responses itself must not be null, because it is iterated without a check.
			iter = responses.iterator();
			while ( iter.hasNext() ) {
				response = iter.next();
				if ( response != null )
					if ( response.getProperty(QCOverlay.QCDrawProperty.OUTFILL) )
						if ( limits.isOutOfControl(response) )
							response.drawOutFill(g, limits, true);

			}
			if ( done == 11 ) return;

			// CONTROL LIMIT LINES
			qcSetClip(g, (QCOverlay) limits);
			channel.glPushMatrix();
			translateOverlay(limits);
			limits.drawLimits(g, true);

			// LABELS
			limits.drawLabels(g);

			channel.glPopMatrix();
			if ( done == 12 ) return;
			qcResetClip(g);

			// DRAW PHASE BOX OUTLINE
			if ( phaseBoxOutline ) {
				channel.glPushMatrix();
				translateOverlay(phaseBox);
				phaseBox.drawOutline(g, true);
				phaseBox.drawText(g, true);
				channel.glPopMatrix();
			}
			if ( done == 13 ) return;


			// DRAW HIGHLIGHT (SYMBOL)
			iter = responses.iterator();
			while ( iter.hasNext() ) {
				response = iter.next();
				if (response == null  ) {
					continue;
				}
				if ( response.getProperty(QCOverlay.QCDrawProperty.RUNSTESTHIGHLIGHT) ) {
					qcSetClip(g, response);
					channel.glPushMatrix();
					translateOverlay(response);
					{
						response.drawRunsTestHighlight(g);
					}
					channel.glPopMatrix();
					qcResetClip(g);
				}
			}
			if ( done == 14 ) return;

			// DRAW OUT LINES (response)
			iter = responses.iterator();
			while ( iter.hasNext() ) {
				response = iter.next();
				if ( response == null ) {
					continue;
				}
				if ( response.getProperty(QCOverlay.QCDrawProperty.OUTLINE) ) {
					qcSetClip(g, response);
					channel.glPushMatrix();
					translateOverlay(response);
					{
						response.drawOutLine(g, limits, false);
					}
					channel.glPopMatrix();
					qcResetClip(g);
				}
			}

			if ( done == 15 ) return;

		}
		else {

			// DRAW PHASE BOX OUTLINE
			if ( phaseBoxOutline ) {
				channel.glPushMatrix();
				translateOverlay(phaseBox);
				phaseBox.drawOutline(g, true);
				phaseBox.drawText(g, true);
				channel.glPopMatrix();
			}

			drawQCReferenceLines(g);

			if ( done == 9 ) return;

		}


		// DRAW OUTLINE (highlight)
		if ( transparents != null ) {
			iter = transparents.iterator();
			while ( iter.hasNext() ) {
				qc = iter.next();
				channel.glPushMatrix();
				translateOverlay(qc);
				qc.drawOutline(g, !blockRefFill);
				channel.glPopMatrix();
			}
		}

	}


	/**
	 * Layering used when highlight mode is off: reference fills, grid, QC reference lines, phase
	 * box wall, then, when limits are displayed, out-fills, the full limits drawing, the phase
	 * outline and text, transparent glyphs, runs-test highlights and out lines. Unlike the
	 * transparent path, out-fills are drawn for every OUTFILL response without an out-of-control
	 * test. The reference lines also come before the phase box wall here rather than after it.
	 */
	private synchronized void drawOpaqueParts (Graphics g, int xorigin, int yorigin, boolean blockRefFills) {

		QCShewhartChart chart = QCShewhart.getCurrentChart();
		QCBlockOverlay blockRef = blockRefFills ? chart.getBlockOverlay(QCBlockOverlay.BlockType.REFERENCE) : null;
		QCPhaseBoxOverlay phaseBox = chart.getPhaseBoxOverlay();
		QCLimitsOverlay limits = chart.getLimitsOverlay();
		Vector<QCOverlay> glyphs = chart.getGlyphOverlays();
		Iterator<QCOverlay> iter = null;

		boolean drawLimits = limits == null ? false : limits.displayLimits();

		// BLOCK REFERENCE FILLS

		if ( blockRefFills ) {
			channel.glPushMatrix();
			channel.glTranslate(xorigin, yorigin, 0);
			{
				blockRef.drawRefFills(g, true) ;
				blockRef.drawRefFills(g, true) ;
			}
			channel.glPopMatrix();
		}

		// DRAW GRID
		drawGrid(g);

		drawQCReferenceLines(g);

		// PHASE BOX
		boolean phaseBoxFill = phaseBox != null ? phaseBox.getFill() : false;
		boolean phaseBoxOutline = phaseBox != null ? phaseBox.getOutline() : false;

		// DRAW PHASE BOX FILL
		if (phaseBoxFill) {
			channel.glPushMatrix();
			translateOverlay(phaseBox);
			phaseBox.drawWall(g, true);
			channel.glPopMatrix();
		}

		// LIMITS
		if ( drawLimits )
		{

			// AUTOCOLOR OOC RESPONSES (OOC BOX, ETC)
			Vector<QCOverlay> responses = chart.getResponseOverlays();
			// A null response list counts as empty, so the three loops below do nothing.
			int nResponses = responses == null ? 0 : responses.size();
			int i;

			// (autocolor everything except runs test)
			for (i=0; i<nResponses; i++) {
				QCOverlay response = responses.get(i);
				if ( response == null ) continue;
				if ( response.getProperty(QCOverlay.QCDrawProperty.OUTFILL) ) {
					response.drawOutFill(g, limits, false);
				}
			}

			// LIMIT LINES (OFF-TOP)
			qcSetClip(g, (QCOverlay) limits);
			channel.glPushMatrix();
			translateOverlay(limits);
			{
				limits.draw(g);
			}
			channel.glPopMatrix();
			qcResetClip(g);

			// DRAW PHASE BOX OUTLINE
			if ( phaseBoxOutline ) {
				channel.glPushMatrix();
				translateOverlay(phaseBox);
				phaseBox.drawOutline(g, true);
				phaseBox.drawText(g, true);
				channel.glPopMatrix();
			}

			// DRAW GLYPH TRANSPARENT (ABOVE CONTROL LIMITS)
			if ( glyphs != null ) {
				iter = glyphs.iterator();
				while ( iter.hasNext() ) {
					QCOverlay response = iter.next();
					// A glyph is drawn here only when overrideGTLRenderingOrder(false) returns
					// true and the glyph is transparent; either false result moves on to the next
					// glyph. drawQCParts skips overlays for which the same call returns true, so
					// those glyphs are drawn here, above the control limits, instead. Glyph
					// entries are not null-checked.
					boolean skip = response.overrideGTLRenderingOrder(false);
					if ( !skip ) continue;
					skip = response.isTransparent();
					if ( !skip ) continue;

					channel.glPushMatrix();
					translateOverlay(response);
					response.draw(g, false);
					channel.glPopMatrix();
				}
			}

			// DRAW HIGHLIGHT (ABOVE GLYPH TRANS)
			for (i=0; i<nResponses; i++) {
				QCOverlay response = responses.get(i);
				if ( response == null ) continue;
				// Glyph responses are left out here and below; their highlights and out lines are
				// not drawn in this layering.
				if ( response.getProperty(QCOverlay.QCDrawProperty.RUNSTESTHIGHLIGHT) && !response.isGlyph() ) {
					qcSetClip(g, response);
					channel.glPushMatrix();
					translateOverlay(response);
					response.drawRunsTestHighlight(g);
					channel.glPopMatrix();
					qcResetClip(g);
				}
			}

			// OUTLINES (ABOVE CTRL LIMITS)
			for (i=0; i<nResponses; i++) {
				QCOverlay response = responses.get(i);
				if ( response == null ) continue;
				if ( response.getProperty(QCOverlay.QCDrawProperty.OUTLINE) && !response.isGlyph() ) {
					qcSetClip(g, response);
					channel.glPushMatrix();
					translateOverlay(response);
					response.drawOutLine(g, limits, false);
					channel.glPopMatrix();
					qcResetClip(g);
				}
			}
		}

	}


	// DRAW GRID
	private void drawGrid(Graphics g) {

		// Converts the AWT region, whose origin is at the top, into bottom-up channel coordinates.
		// For example, with ymax 400 and innerRegion y 50 and height 300, yi1 = 400 - 350 = 50.
		int xi1 = innerRegion.x;
		int yi1 = ymax - (innerRegion.y + innerRegion.height);
		int xi2 = innerRegion2.x;
		int yi2 = ymax - (innerRegion2.y + innerRegion2.height);

		for (int j=0; j<axes.size(); j++) {
			VRectAxis vra = (VRectAxis) axes.get(j);
			// A2GLV maps each axis to its grid line list. Axes without an entry draw no grid.
			Vector glv = (Vector) A2GLV.get(vra);
			if ( glv != null ) {

				// Grid lines are refreshed from the axis only when thinned ticks are not shown;
				// otherwise the existing list is drawn as it is.
				boolean egg = vra.getAxisStyle().isShowThinnedTicks() ;
				if ( !egg ) {
					vra.updateGridLines( glv);
				}

				channel.glPushMatrix();
				// Grid lines of a primary axis are placed at the first inner region's origin,
				// those of a secondary axis at the second region's origin.
				if ( vra.getPrimary() ) {
					channel.glTranslate(xi1, yi1, 0);
				}
				else {
					channel.glTranslate(xi2, yi2, 0);
				}

				for (int i=0; i< glv.size(); i++) {
					VRectGridLines rgl = (VRectGridLines) glv.get(i);
					// Only visible lines that are not green-bar lines are drawn here.
					if ( !rgl.isGreenBarOn() && rgl.isVisible() ) {
						rgl.draw(g);
					}
				}
				channel.glPopMatrix();
			}
		}

	}

	/**
	 * Main draw. It returns early without painting when there is no channel, a negative size or no
	 * visibility. Otherwise it sets up regions and labeling, then paints the layers, clips and
	 * axes in a fixed order, and restores the channel's subpixel setting at the end.
	 */
	private synchronized void drawQCParts(Graphics g) {

		// BEGIN DRAW PARTS - ON ERROR (NO CHANNEL IMPLIES NO VIEW - ABORT DRAW)
		if (channel == null) {
			return;
		}

		// ON ERROR (ILLEGAL DIMENSION IMPLIES NO VIEW - ABORT DRAW)
		if (width < 0 || height < 0) {
			return;
		}

		// ON ERROR (NOT VISIBLE IMPLIES NO VIEW - ABORT DRAW)
		if (!visible) {
			return;
		}

		// MAIN DRAWING CODE

		boolean subpixel = channel.isSubpixelRendering();
		channel.setSubpixelRendering(subpixelRendering);

		// draw the local origin correctly
		int xi1_0 = innerRegion.x;
		int yi1_0 = ymax - (innerRegion.y + innerRegion.height);
		int xo1_0 = outerRegion.x;
		int xo2_0 = outerRegion.x + outerRegion.width;
		int yo1_0 = ymax - (outerRegion.y + outerRegion.height);
		int yo2_0 = ymax - outerRegion.y;

		int xi2 = innerRegion2.x;
		int yi2 = ymax - (innerRegion2.y + innerRegion2.height);

		QCOverlay response = null;

		boolean drawQCOverlays = true;
		int onum_0 = drawQCOverlays ? overlays.size() : 0;

		// The clip on entry. With a backbuffer it is restored at the end of the method, and it
		// also bounds the clip of inner-margin overlays.
		Shape save = g.getClip();

		int i=0;

		// SHARE DRAWING AREA AMONG QC OVERLAYS
		int onum = onum_0;
		// Every QC overlay gets the current inner, inner2 and outer regions before any drawing, so
		// its geometry matches this frame's layout.
		for ( i=0; i<onum; i++) {
			Overlay o = (Overlay) overlays.get(i);
			if ( o instanceof QCOverlay ) {
				QCOverlay qc = (QCOverlay) o;
				qc.setDrawingArea(innerRegion, innerRegion2, outerRegion);
			}
		}

		// CURRENT CHART
		QCShewhartChart chart = QCShewhart.getCurrentChart();
		// ymax goes to the chart together with the regions, so the chart can make the same
		// top-to-bottom flip this class uses.
		chart.setDrawingArea(ymax, innerRegion, innerRegion2, outerRegion);

		// BEGIN INIT LABEL GEOM
		if (!labelingInited) {
			initLabeling(g);
			initQCReferenceLineLabels(g);
		}
		else {

			// reuse labeling layout managers
			updateLabelingBounds();
			initQCReferenceLineLabels(g);

		}

		// The block overlay is given the channel on every draw. When it is absent, both flags stay
		// false, so the null blockRef is never drawn.
		QCBlockOverlay blockRef = chart.getBlockOverlay(QCBlockOverlay.BlockType.REFERENCE);
		boolean blockRefFills = false;
		boolean blockRefLines = false;
		if ( blockRef != null ) {
			blockRef.setChannel(this.channel);
			blockRefFills = blockRef.getRefFill();
			blockRefLines = blockRef.getRefLines();
		}

		// BEGIN DRAW CHART
		int xi1 = xi1_0;
		int yi1 = yi1_0;
		int xo1 = xo1_0;
		int yo1 = yo1_0;
		int yo2 = yo2_0;
		int xo2 = xo2_0;

		// CHART BOX (paint back wall, will be drawn over below)
		Color wallColor = null;
		// The wall fill is painted first as the background. Its color is passed on to the data
		// labels, and its outline is drawn after the overlays.
		if (wall != null) {

			channel.glPushMatrix();
			channel.glTranslate(xo1, yo1, 0);
			{
				wall.drawFill(g);
			}
			channel.glPopMatrix();

			wallColor = wall.getFillStyle().getColor();
		}

		// DRAW
		boolean highlightDraw = QCShewhart.getHighlight();
		if ( highlightDraw ) {
			drawTransparentParts (g, xi1, yo1, blockRefFills  );
		}
		else {
			drawOpaqueParts (g, xi1, yo1, blockRefFills );
		}

		// DRAW REF LINES (ABOVE CONTROL LIMITS)
		if ( blockRefLines ) {
			channel.glPushMatrix();
			channel.glTranslate(xi1, yo1, 0);
			{
				blockRef.drawRefLines(g, false);
			}
			channel.glPopMatrix();
		}

		// QC OVERLAYS
		boolean skip = false;
		// Draws the visible QC overlays that no earlier step drew. Overlays that override the
		// rendering order are skipped. In highlight mode transparent ones are also skipped,
		// because drawTransparentParts already drew them. Non-QC overlays are left for the next
		// loop.
		for (i=0; i<onum; i++) {
			Overlay o = (Overlay) overlays.get(i);
			if ( !o.isVisible() ) {
				continue;
			}
			if ( o instanceof QCOverlay) {

				QCOverlay qc = (QCOverlay) o;
				skip = qc.overrideGTLRenderingOrder(highlightDraw);
				if ( skip ) continue;         // rendered above control limits
				skip = highlightDraw ? qc.isTransparent() : false;
				if ( skip ) continue;         // rendered with control limits

				qcSetClip(g, qc);
				channel.glPushMatrix();
				translateOverlay(qc);
				{
					qc.draw(g);
				}
				channel.glPopMatrix();
				qcResetClip(g);

			}

		}

		// oldClip is read after this call, so with a backbuffer each chart overlay's clip is
		// restored to the QC outer clip afterwards.
		setClipOuter(g);

		// CHART OVERLAYS
		Shape oldClip = g.getClip();
		for (i=0; i<onum; i++) {
			Overlay o = (Overlay) overlays.get(i);

			if ( !o.isVisible() ) {
				continue;
			}

			// Plain chart overlays are clipped to the outer region. For inner-margin overlays that
			// region is cut to the entry clip: outer (10,10,200,100) with entry clip bounds
			// (0,0,150,150) gives (10,10,140,100).
			if (!(o instanceof QCOverlay) && !(o instanceof ReferenceLineOverlay)) {
				channel.glPushMatrix();

				translateOverlay(o);

				if ( o.isInnerMarginOverlay() ) {
					Rectangle rgw = new Rectangle(
							outerRegion.x, outerRegion.y, outerRegion.width, outerRegion.height   );
					Rectangle rgi = save == null ? rgw : rgw.intersection(save.getBounds()) ;
					g.setClip( rgi );
					o.draw(g);
				}
				else {
					g.setClip( outerRegion );
					o.draw(g);
				}

				g.setClip(oldClip);

				channel.glPopMatrix();
			}
		}

		// BOX PARAMETER LINES (UNDER DATA LABELS)
		Vector<QCBoxParmOverlay> boxes = chart.getBoxParmOverlays();
		if ( boxes != null ) {
			Iterator<QCBoxParmOverlay> iter = boxes.iterator();
			QCBoxParmOverlay box = null;
			while ( iter.hasNext() ) {
				box = iter.next();
				channel.glPushMatrix();
				translateOverlay(box);
				box.drawMeans();
				channel.glPopMatrix();
			}
		}

		// DRAW BOXPHASE MEAN
		QCPhaseBoxOverlay phaseBox = chart.getPhaseBoxOverlay();
		boolean phaseBoxMean = phaseBox == null ? false : phaseBox.getMean();
		if ( phaseBoxMean ) {
			channel.glPushMatrix();
			translateOverlay(phaseBox);
			phaseBox.drawMean(g, false);
			channel.glPopMatrix();
		}

		// Reference and vary line labels are drawn here only when QCShewhart.getFrontRef() is set.
		if ( QCShewhart.getFrontRef() ) drawQCReferenceLabels(g);

		// DATA LABELS & CONTROL LIMIT LABELS (DRAW LAST TO OVERLAP)
		drawQCDataLabels(g, wallColor, blockRefFills ? blockRef : null );

		// DRAW LIMIT LABELS (ON TOP OF OVERLAYS)
		QCLimitsOverlay limits = chart.getLimitsOverlay();
		if ( limits != null ) {

			if ( limits.displayLimits() ) {

				boolean drawPhaseLimits = limits.getPhaseLimitLabels();
				boolean drawZoneLabels = limits.getZoneLabels() || limits.getZoneValues();

				// Phase limit labels and zone labels or values share one clip and one translation,
				// drawn after the data labels so they sit on top.
				if ( drawPhaseLimits || drawZoneLabels ) {
					qcSetClip(g, (QCOverlay) limits);
					channel.glPushMatrix();
					translateOverlay(limits);
					if ( drawPhaseLimits ) {
						limits.drawPhaseLimits(g, false);
					}
					if ( drawZoneLabels ) {
						limits.drawZoneLabels(g, false);
					}
					channel.glPopMatrix();
					qcResetClip(g);
				}
			}
		}

		// NO BACKBUFFER: RESET CHANNEL CLIP, OTHERWISE RESTORE GRAPHICS CLIP
		if ( channel.getBackbufferId() == -1 ) {
			channel.resetClip();
		}
		else {
			g.setClip(save);
		}

		boolean wallOutline = wall != null;
		if ( wallOutline ) {
			channel.glPushMatrix();
			channel.glTranslate(xo1, yo1, 0);
			wall.drawOutline(g);
			channel.glPopMatrix();
		}

		// AXES BEGIN
		if ( axesVisible ) {

			// TURN ON/OFF (TEXT ANTIALIAS - AXES ONLY)
			boolean textAntialiased  = channel.glIsEnabled(14);
			if ( axisDisplayAntialiased ) {
				channel.glEnable(14);
			}
			else {
				channel.glDisable(14);
			}

			// AXES
			for (i = 0; i < axes.size(); i++) {
				AbstractAxis a = (AbstractAxis) axes.get(i);

				if ( !a.isVisible() ) continue;

				// ALTERNATE AXIS LINE WHEN > 1 PIXEL WIDE
				boolean drawLine = a.getAxisStyle().isAxisLineOn()
				&& a.getAxisStyle().getLineWidth() > 1
				;

				boolean labelOnly = false;
				boolean primary = true;
				if ( a instanceof VRectAxis) {
					primary = ((VRectAxis)a).getPrimary();
				}

				channel.glPushMatrix();

				// A dimension-2 axis is placed at the outer left edge (primary) or outer right
				// edge (secondary). With its origin flag set, it is moved to the inner left x plus
				// the dimension-1 axis's output origin. A dimension-1 axis is placed at the outer
				// bottom (primary) or outer top (secondary), or at the dimension-2 axis's output
				// origin. The origin cases cast getAxis results, so the matching axis must exist.
				if ( a.getDimension() == 2 ) {
					if ( primary ) {
						if ( origin_px ) {
							channel.glTranslate(xi1 + ((VRectAxis) getAxis((byte) 1, true)).getOutputOrigin(),
									yi1,
									0);
							labelOnly = true;
						}
						else {
							channel.glTranslate(xo1, yi1, 0);
						}
					}
					else {
						if ( origin_sx ) {
							channel.glTranslate(xi2 + ((VRectAxis) getAxis((byte) 1, false)).getOutputOrigin(),
									yi2,
									0);
							labelOnly = true;
						}
						else {
							channel.glTranslate(xo2, yi2, 0);
						}
					}
				}
				else
					if ( a.getDimension() == 1 ) {
						if ( primary ) {
							if ( origin_py ) {
								channel.glTranslate(xi1,
										yi1 + ((VRectAxis) getAxis((byte) 2, true)).getOutputOrigin(),
										0);
								labelOnly = true;
							}
							else {
								channel.glTranslate(xi1, yo1, 0);
							}
						}
						else {
							if ( origin_sy ) {
								channel.glTranslate(xi2,
										yi2 + ((VRectAxis) getAxis((byte) 2, false)).getOutputOrigin(),
										0);
								labelOnly = true;
							}
							else {
								channel.glTranslate(xi2, yo2, 0);
							}
						}
					}

				// AXIS LINE NOT BEHIND WALL
				if ( drawLine ) {
					// At an origin, the line is drawn through the origin without the half-width
					// offset used at an outer edge.
					drawAxisLine(channel, a, labelOnly /*origin*/);
					a.getAxisStyle().setAxisLineOn(false);
				}

				// At an origin only the labels are drawn here; the title is drawn next, at the
				// outer position.
				if ( labelOnly ) {
					((VRectAxis)a).drawLabels(g) ;
				}
				else {
					a.draw(g);
				}
				channel.glPopMatrix();

				// title at the outer axis position when the axis is drawn at its origin
				if ( labelOnly ) {
					channel.glPushMatrix();
					if ( a.getDimension() == 2 ) {
						if ( primary ) {
							channel.glTranslate(xo1, yi1, 0);
						}
						else {
							channel.glTranslate(xo2, yi2, 0);
						}
					}
					else if ( a.getDimension() == 1 )  {
						if ( primary ) {
							channel.glTranslate(xi1, yo1, 0);
						}
						else {
							channel.glTranslate(xi2, yo2, 0);
						}
					}
					((VRectAxis)a).drawTitle(g);
					channel.glPopMatrix();
				}

				// RESTORE ALTERNATE AXIS LINE WHEN > 1 PIXEL WIDE
				if ( drawLine ) {
					a.getAxisStyle().setAxisLineOn(true);
				}

			}

			// RESTORE TEXT ANTIALIAS
			if ( textAntialiased ) {
				channel.glEnable(14);
			}
			else {
				channel.glDisable(14);
			}

		} // END AXES

		// CURVE LABELED OVERLAYS PAINT ON TOP
		if ( curveLabelsOn ) {

			// CHART OVERLAYS
			for (i=0; i<onum; i++) {
				Overlay o = (Overlay) overlays.get(i);
				if ( !o.isVisible() ) {
					continue;
				}

				channel.glPushMatrix();
				translateOverlay(o);
				{
					o.drawNoneClipped(g);
				}
				channel.glPopMatrix();

			}

		}

		channel.setSubpixelRendering(subpixel);

	}

	/**
	 * Sets clip rectangles for reference and vary lines and registers curve-labeled QC reference
	 * lines once with each shared curve label manager. It runs on every draw.
	 */
	private void initQCReferenceLineLabels (Graphics g) {

		// DATA REGION
		int left = Math.max(innerMargin.left, innerMargin2.left);
		@SuppressWarnings("unused")
		int top = Math.max(innerMargin.top, innerMargin2.top);
		int bottom = Math.max(innerMargin.bottom, innerMargin2.bottom);

		// INNER REGION
		int iw = Math.min(innerRegion.width, innerRegion2.width);
		int ih = Math.min(innerRegion.height, innerRegion2.height);

		// The fuzz value set below, not this one, is what the clip rectangles use.
		int fuzz = 50;

		// CLIP RECTS
		fuzz = 0;
		Rectangle clipBounds = new Rectangle(-left, -bottom, outerRegion.width, outerRegion.height);

		// The top of the fringe margin is the summed legend height of the group-1 inner-margin
		// block overlays. Non-curve-labeled lines start their clip that far below the outer
		// region's top.
		Insets fringe = getFringeMargin();
		// Layouts are added when no manager exists yet or when cmgr differs from the one that last
		// got them. A manager created inside this loop is recorded at the end, so the next draw
		// does not add duplicates.
		boolean addCurveLayouts = cmgr == null || cmgr != qcLineLabelMgr;

		// OVERLAY LAYOUTS
		for (int i=0; i<overlays.size(); i++) {
			Overlay o = (Overlay) overlays.get(i);
			if ( !o.isVisible() ) {
				continue;
			}

			// The else-if chain handles each overlay once: an overlay that matches an earlier
			// branch never reaches the generic ReferenceLineOverlay branch.
			if ( o instanceof QCReferenceLineOverlay ) {
				QCReferenceLineOverlay qcLine = (QCReferenceLineOverlay) o;

				// OUTER AREA
				if ( qcLine.isCurveLabeled() ) {

					Rectangle clipRect_r2d = new Rectangle();
					// Curve-labeled lines are clipped to the outer region minus overlayMargin on
					// all four sides, the same rectangle initLabeling gives plain reference lines.
					clipRect_r2d.x = outerRegion.x + overlayMargin.left;
					clipRect_r2d.y = outerRegion.y + overlayMargin.top;
					clipRect_r2d.width = outerRegion.width - overlayMargin.left - overlayMargin.right;
					clipRect_r2d.height = outerRegion.height - overlayMargin.top - overlayMargin.bottom;

					qcLine.setClipRect(clipRect_r2d);

					if ( addCurveLayouts ) {
						if ( cmgr == null ) cmgr = new CurveLabelLayoutManager (clipBounds, new Rectangle(0,0,iw,ih));
						CurveLabelLayout cl = new CurveLabelLayout();
						cl.setLocation(qcLine.getCurveLabelLocation());
						cl.setPosition(qcLine.getCurveLabelPosition());
						cl.setFontMetrics(g.getFontMetrics(qcLine.getLabelStyle().getFont()));
						qcLine.setCurveLabelLayout(cl);
						cmgr.addLayout(cl);
					}

				}

				// INNER AREA
				else {

					Rectangle clipRect_r2d = new Rectangle();
					clipRect_r2d.x = outerRegion.x;
					clipRect_r2d.y = outerRegion.y + fuzz;

					clipRect_r2d.width = outerRegion.width;
					clipRect_r2d.height = outerRegion.height - fuzz;

					// Example: outer (10,20,300,200) with fringe top 15 gives the clip
					// (10,35,300,185).
					clipRect_r2d.y += fringe.top;
					clipRect_r2d.height -= fringe.top;

					qcLine.setClipRect(clipRect_r2d);
				}

			}

			else if ( o instanceof QCVaryLineOverlay ) {
				QCVaryLineOverlay varyLine = (QCVaryLineOverlay) o;

				Rectangle clipRect_r2d = new Rectangle();
				clipRect_r2d.x = outerRegion.x;
				clipRect_r2d.y = outerRegion.y + fuzz;

				clipRect_r2d.width = outerRegion.width;
				clipRect_r2d.height = outerRegion.height - fuzz;

				clipRect_r2d.y += fringe.top;
				clipRect_r2d.height -= fringe.top;

				varyLine.setClipRect(clipRect_r2d);
			}

			else if ( o instanceof ReferenceLineOverlay ) {
				ReferenceLineOverlay sgLine = (ReferenceLineOverlay) o;

				Rectangle clipRect_r2d = new Rectangle();
				clipRect_r2d.x = outerRegion.x;
				clipRect_r2d.y = outerRegion.y + fuzz;
				// Plain reference lines are clipped from innerMargin.top down to the outer
				// region's bottom; the values set just before are overwritten.
				clipRect_r2d.y = outerRegion.y + innerMargin.top ;

				clipRect_r2d.width = outerRegion.width;
				clipRect_r2d.height = outerRegion.height - fuzz;
				clipRect_r2d.height = outerRegion.height - innerMargin.top ;

				sgLine.setClipRect(clipRect_r2d);
			}

		}
		// Records which manager now holds the QC reference-line layouts.
		qcLineLabelMgr = cmgr;
	}

	/**
	 * Draws the lines of visible QC reference and vary lines under the outer clip, after setting
	 * their reserved top and bottom space from the chart's preferred QC margins. Vary lines draw
	 * only their lines here; their labels come from drawQCReferenceLabels. The clip is set per
	 * overlay but restored only once, after the loop.
	 */
	private void drawQCReferenceLines (Graphics g) {

		boolean drawQCOverlays = true;
		int onum = drawQCOverlays ? overlays.size() : 0;
		int i=0;

		// DRAW QC REFERENCE AND VARY LINES
		Shape save = g.getClip();
		for (i=0; i<onum; i++) {

			Overlay o = (Overlay) overlays.get(i);
			if ( !o.isVisible() ) continue;

			if ( o instanceof QCVaryLineOverlay || o instanceof QCReferenceLineOverlay ) {

				setClipOuter(g);

				channel.glPushMatrix();
				translateOverlay(o);
				{

					int margin = chart.getPreferedQCTopMargin();
					o.setTopReservedSpace( margin );

					margin = chart.getPreferedQCBottomMargin();
					o.setBottomReservedSpace( margin );

					if ( o instanceof QCVaryLineOverlay ) {
						((QCVaryLineOverlay) o).drawLines(g);

					}
					else if ( o instanceof QCReferenceLineOverlay ) {
						o.draw(g);
					}

				}
				channel.glPopMatrix();
			}
		}

		if ( channel.getBackbufferId() == -1 ) {
			channel.resetClip();
		}
		else {
			g.setClip(save);
		}

	}

	/**
	 * Every visible QC overlay's data labels are clipped to the OUTER region whatever the
	 * overlay's own clip type, so labels can extend past the inner data region.
	 */
	private void drawQCDataLabels (Graphics g, Color wallColor, QCBlockOverlay blockRef) {

		int onum = overlays.size();
		for (int i=0; i<onum; i++) {
			Overlay o = (Overlay) overlays.get(i);
			if ( !o.isVisible() ) continue;
			if ( o instanceof QCOverlay ) {
				QCOverlay qc = (QCOverlay) o;

				qcSetClip(g, QCOverlay.QCClipType.OUTER);
				channel.glPushMatrix();
				translateOverlay(qc);
				{
					qc.drawDataLabels(g, wallColor, blockRef);
				}
				channel.glPopMatrix();
				qcResetClip(g);

			}
		}

	}

	/**
	 * Same pass as drawQCReferenceLines, with the same clip, translation and reserved-space setup,
	 * but it draws only the labels of vary and reference lines. drawQCParts calls it only when
	 * front reference labels are on.
	 */
	private void drawQCReferenceLabels(Graphics g) {

		boolean drawQCOverlays = true;
		int onum = drawQCOverlays ? overlays.size() : 0;
		int i=0;

		// DRAW QC REFERENCE AND VARY LINE LABELS
		Shape save = g.getClip();
		for (i=0; i<onum; i++) {

			Overlay o = (Overlay) overlays.get(i);
			if ( !o.isVisible() ) continue;

			if ( o instanceof QCVaryLineOverlay || o instanceof QCReferenceLineOverlay ) {

				setClipOuter(g);

				channel.glPushMatrix();

				translateOverlay(o);
				{

					int margin = chart.getPreferedQCTopMargin();
					o.setTopReservedSpace( margin );

					margin = chart.getPreferedQCBottomMargin();
					o.setBottomReservedSpace( margin );

					if ( o instanceof QCVaryLineOverlay ) {
						((QCVaryLineOverlay)o).drawLabels(g);

					}
					else if ( o instanceof QCReferenceLineOverlay ) {
						((QCReferenceLineOverlay)o).drawLabels(g);
					}
				}
				channel.glPopMatrix();

			}

		}

		if ( channel.getBackbufferId() == -1 ) {
			channel.resetClip();
		}
		else {
			g.setClip(save);
		}

	}

	private void debugChannel (Graphics g, String prefix) {

		double[] zero = new double[] {0,0,0};
		double[] out = new double[3];

		int iChart = 0;

		boolean debug = false;

		// LOC ORIGIN
		debug = true;
		if ( debug ) {
			channel.glPushMatrix() ;
			channel.glTranslate(outerRegion.x, outerRegion.y, 0);
			{
				channel.gluUnProject(zero, out);
				System.out.println(prefix + " ichart=" + iChart + ": (0,0) = " + (int)out[0] + "   " + (int)out[1]);
				channel.glColor(Color.darkGray);
				channel.glLineWidth(3.0f);
				channel.glRect(0, 0, outerRegion.width, outerRegion.height);
			}
			channel.glPopMatrix() ;
		}


		// SHOW INNER, OUTER REGIONS
		debug = false;
		if ( debug ) {

			channel.glPushMatrix() ;
			{
				g.setColor(Color.RED);
				g.drawRect(outerRegion.x, outerRegion.y, outerRegion.width, outerRegion.height);

				g.setColor(Color.GREEN);
				g.drawRect(innerRegion.x, innerRegion.y, innerRegion.width, innerRegion.height);

			}
			channel.glPopMatrix() ;

		}

		// draw the corner markers
		debug = false;
		if ( debug ) {

			channel.glPushMatrix();
			channel.glTranslate(outerRegion.x + outerRegion.width, outerRegion.y + outerRegion.height, 0);
			{
				channel.glColor( iChart == 0 ? Color.BLACK : Color.pink );
				channel.glRect(0,0,-20,-20);
			}
			channel.glPopMatrix();

			channel.glPushMatrix();
			channel.glTranslate(outerRegion.x, outerRegion.y, 0);
			{
				channel.glColor( iChart == 0 ? Color.BLACK : Color.pink );
				channel.glRect(0,0,20,20);
			}
			channel.glPopMatrix();

			channel.glPushMatrix();

			channel.glTranslate(outerRegion.x + outerRegion.width, (outerRegion.y), 0);

			{
				channel.glColor( iChart == 0 ? Color.BLACK : Color.pink );
				channel.glRect(0,0,-20,20);
			}
			channel.glPopMatrix();

			channel.glPushMatrix();
			channel.glTranslate(outerRegion.x, outerRegion.y + outerRegion.height, 0);
			{
				channel.glColor( iChart == 0 ? Color.BLACK : Color.pink );
				channel.glRect(0,0,20,-20);
			}
			channel.glPopMatrix();

		}

	}

	/**
	 * Maps a data point to region coordinates in r, which needs at least three elements. x goes
	 * through the primary dimension-1 encoder's map: a continuous map converts the value, a string
	 * map treats x as an index. y must use a continuous map. On a missing index or any other map
	 * type the method returns early and r keeps whatever it held. Example: inner x 40 and mapped x
	 * 120 give r[0] = 160; outer y 10, upper limit 300 and mapped y 75 give r[1] = 235.
	 */
	public void project (double x, double y, double z, double[] r) {

		// GET AXES
		VRectAxis xAxis = (VRectAxis) getAxis((byte) 1, true);
		VRectAxis yAxis = (VRectAxis) getAxis((byte) 2, true);

		// GET ENCODERS FROM AXES
		PositionEncoder xEncoder = (PositionEncoder) xAxis.getEncoder((byte) 1);
		PositionEncoder yEncoder = (PositionEncoder) yAxis.getEncoder((byte) 2);

		// GET DATA & REACH TO VALUE
		double xValue;
		ValueMap xMap = xEncoder.getValueMap();
		if (xMap instanceof ContinuousRangeToNumericMap) {
			ContinuousRangeToNumericMapper xvalueMapper = new ContinuousRangeToNumericMapper();
			xvalueMapper.setMap((ContinuousRangeToNumericMap) xMap);
			xValue = xvalueMapper.getValue(x);
		}
		else if (xMap instanceof StringToNumericMap) {
			StringToNumericMapper xvalueMapper = new StringToNumericMapper();
			xvalueMapper.setMap((StringToNumericMap) xMap);
			try {
				xValue = xvalueMapper.getValue(Double.valueOf(x));   // x is an index
			} catch (MissingValueException e) {
				return;
			}
		}
		else return;

		double yValue;
		ValueMap yMap = yEncoder.getValueMap();
		if (yMap instanceof ContinuousRangeToNumericMap) {
			ContinuousRangeToNumericMapper yvalueMapper = new ContinuousRangeToNumericMapper();
			yvalueMapper.setMap((ContinuousRangeToNumericMap) yMap);
			yValue = yvalueMapper.getValue(y);
		}
		else return;

		// LOCAL LL ORIGIN
		double xorigin = innerRegion.getX();
		double yorigin = outerRegion.getY();

		// YAXIS UL
		double yAxisUpper = yEncoder.getUpperLimit();

		r[0] = xorigin + xValue;
		// Subtracting from the upper limit turns the bottom-up axis value into a top-down offset
		// from the outer region's top.
		r[1] = yorigin + yAxisUpper - yValue;
		r[2] = 0;

	}

	public double clipResponse (double y) {

		VRectAxis yAxis = (VRectAxis) getAxis((byte) 2, true);
		PositionEncoder yEncoder = (PositionEncoder) yAxis.getEncoder((byte) 2);
		ContinuousRange ycr = (ContinuousRange) yEncoder.getInput();

		double yAxisMax = ycr.getMax();
		double yAxisMin = ycr.getMin();

		double ret;
		if ( y < yAxisMin ) ret = yAxisMin;
		else if ( y > yAxisMax ) ret = yAxisMax;
		else ret = y;

		// clamping is overridden: the response is returned unchanged
		ret = y;

		return ret;

	}

	private void setClip (Graphics g) {

		Rectangle rg1 = new Rectangle(
				outerRegion.x + overlayMargin.left,
				outerRegion.y + overlayMargin.top,
				outerRegion.width - overlayMargin.left - overlayMargin.right,
				outerRegion.height - overlayMargin.top - overlayMargin.bottom );

		Rectangle rg2 = g.getClipBounds() == null ? rg1 : rg1.intersection( g.getClipBounds() ) ;

		if ( channel.getBackbufferId() == -1 ) {
			channel.setClip(rg2);
		}
		else {
			g.setClip( rg2 );
		}

	}

	/**
	 * Sets the outer QC clip on the channel when there is no backbuffer (id -1), otherwise on the
	 * Graphics. The other clip setters below route the same way.
	 */
	private void setClipOuter(Graphics g) {

		Rectangle rg2 = getClipOuter(g);

		if ( channel.getBackbufferId() == -1 ) {
			channel.setClip(rg2);
		}
		else {
			g.setClip( rg2 );
		}

	}

	private void setClipInner(Graphics g) {

		Rectangle rg2 = getClipInner(g);

		if ( channel.getBackbufferId() == -1 ) {
			channel.setClip(rg2);
		}
		else {
			g.setClip( rg2 );
		}

	}

	/**
	 * Combines the horizontal extent of the outer clip with the vertical extent of the inner clip.
	 * Outer (10,5,300,400) and inner (40,30,250,320) give (10,30,300,320).
	 */
	private void setClipOuterX(Graphics g) {

		Rectangle outer = getClipOuter(g);
		Rectangle inner = getClipInner(g);

		int x = outer.x;
		int width = outer.width;
		int y = inner.y;
		int height = inner.height;

		Rectangle rg2 = new Rectangle(x, y, width, height);

		if ( channel.getBackbufferId() == -1 ) {
			channel.setClip(rg2);
		}
		else {
			g.setClip( rg2 );
		}

	}

	/**
	 * Builds a vertical mask from the chart's adjusted offsets. With the top flag set, it starts
	 * from the outer clip and is pushed down by the top offset. With only the bottom flag, it
	 * starts at inner y with height outer height minus inner y. With neither, it is the inner
	 * clip. A bottom offset then shortens the height. Example: outer y 0 and height 400 with top
	 * offset 30 give y 30 and height 370, and a bottom offset of 20 as well gives height 350.
	 * Offsets are truncated to int.
	 */
	private void setClipVMask(Graphics g) {

		Rectangle outer = getClipOuter(g);
		Rectangle inner = getClipInner(g);

		int x = outer.x;
		int width = outer.width;

		int y;
		int height;
		int offset = 0;

		boolean adjustTop = this.chart.getAdjustedTopOffsetOn();
		boolean adjustBottom = this.chart.getAdjustedBottomOffsetOn();

		if ( adjustTop ) {
			height = outer.height;
			y = outer.y;
		}
		else if ( adjustBottom ) {
			height = outer.height - inner.y;
			y = inner.y;
		}
		else {
			height = inner.height;
			y = inner.y;
		}

		if ( adjustTop ) {
			offset = (int) this.chart.getAdjustedTopOffset();
			height -= offset;
			y += offset;
		}

		if ( adjustBottom ) {
			offset = (int) this.chart.getAdjustedBottomOffset();
			height -= offset;
		}

		Rectangle rg2 = new Rectangle(x, y, width, height);

		if ( channel.getBackbufferId() == -1 ) {
			channel.setClip(rg2);
		}
		else {
			g.setClip( rg2 );
		}

	}

	/**
	 * Shrinks the outer region by overlayMargin left and right and by the chart's preferred QC top
	 * and bottom margins, then cuts it to the Graphics clip bounds if any. Example: outer
	 * (0,0,400,300), side margins 5 and QC margins 20 and 10 give (5,20,390,270). The Graphics
	 * clip is read even when the result will go to the channel.
	 */
	private Rectangle getClipOuter(Graphics g) {

		int qcTop = this.chart.getPreferedQCTopMargin();
		int qcBottom = this.chart.getPreferedQCBottomMargin();

		Rectangle rg1 = new Rectangle(
				outerRegion.x + overlayMargin.left,
				outerRegion.y + qcTop,
				outerRegion.width - overlayMargin.left - overlayMargin.right,
				outerRegion.height - qcTop - qcBottom );

		Rectangle rg2 = g.getClipBounds() == null ? rg1 : rg1.intersection( g.getClipBounds() ) ;

		return rg2;

	}

	/**
	 * Inner region narrowed only by the horizontal overlay margins, keeping its full height, then
	 * cut to the Graphics clip bounds.
	 */
	private Rectangle getClipInner(Graphics g) {

		Rectangle rg1 = new Rectangle(
				innerRegion.x + overlayMargin.left,
				innerRegion.y,
				innerRegion.width - overlayMargin.left - overlayMargin.right,
				innerRegion.height );

		Rectangle rg2 = g.getClipBounds() == null ? rg1 : rg1.intersection( g.getClipBounds() ) ;

		return rg2;

	}

	/**
	 * Clears the clip entirely instead of restoring an earlier one. This is why drawQCParts keeps
	 * its own saved clip.
	 */
	private void qcResetClip (Graphics g) {

		if ( channel.getBackbufferId() == -1 ) {
			channel.setClip(null);
		}
		else {
			g.setClip( null );
		}

	}

	/**
	 * Chooses the clip from the overlay's own type. A null overlay leaves the clip unchanged.
	 * INNER and any type other than OUTER, OUTER_X or VMASK get the inner clip. getClipType must
	 * not return null, because switching on a null enum throws NullPointerException.
	 */
	private void qcSetClip (Graphics g, QCOverlay o) {

		if ( o == null ) return;
		QCOverlay.QCClipType clipType = o.getClipType();

		switch ( clipType ) {
		case OUTER:
			setClipOuter(g);
			break;
		case OUTER_X:
			setClipOuterX(g);
			break;
		case VMASK:
			setClipVMask(g);
			break;
		default:
			// INNER
			setClipInner(g);
		}

	}

	/**
	 * Same dispatch with the clip type given directly; drawQCDataLabels uses it to force the OUTER
	 * clip.
	 */
	private void qcSetClip (Graphics g, QCOverlay.QCClipType clipType) {

		switch ( clipType ) {
		case OUTER:
			setClipOuter(g);
			break;
		case OUTER_X:
			setClipOuterX(g);
			break;
		case VMASK:
			setClipVMask(g);
			break;
		default:
			// INNER
			setClipInner(g);
		}

	}

	/**
	 * Moves the channel to the origin of the data region that matches the overlay's axes. A
	 * missing axis counts as primary. For example, a primary x axis with a secondary y axis gives
	 * (xi, yi2). Block overlays are not translated: they get a legend position at the inner left x
	 * and the outer bottom instead, so a push and pop around them changes nothing.
	 */
	private void translateOverlay(Overlay o) {

		int xi = innerRegion.x;
		int yi = ymax - (innerRegion.y + innerRegion.height);

		int xi2 = innerRegion2.x;
		int yi2 = ymax - (innerRegion2.y + innerRegion2.height);

		VRectAxis xa = (VRectAxis) getAxis(o, (byte) 1);
		VRectAxis ya = (VRectAxis) getAxis(o, (byte) 2);
		boolean pxa = xa == null ? true : xa.getPrimary();
		boolean pya = ya == null ? true : ya.getPrimary();

		if ( o instanceof QCBlockOverlay ) {

			int yo1 = ymax - (outerRegion.y + outerRegion.height);
			((QCBlockOverlay) o).translateLegendPosition(xi,yo1, 0);

		}
		else
			if ( pxa && pya ) {
				channel.glTranslate(xi, yi, 0);
			}
			else if ( pxa && !pya ) {
				channel.glTranslate(xi, yi2, 0);
			}
			else if ( !pxa && pya ) {
				channel.glTranslate(xi2, yi, 0);
			}
			else {
				channel.glTranslate(xi2, yi2, 0);
			}

	}

	@SuppressWarnings("unused")
	private Rectangle getOverlayDataRegion (Overlay o) {

		Rectangle r = null;

		boolean px = ((VRectAxis) getAxis(o, (byte) 1)).getPrimary();
		boolean py = ((VRectAxis) getAxis(o, (byte) 2)).getPrimary();

		if ( px && py ) {
			r = new Rectangle(
					innerRegion.x,
					innerRegion.y,
					innerRegion.width,
					innerRegion.height);
		}
		else if ( px && !py ) {
			r = new Rectangle(
					innerRegion.x,
					innerRegion2.y,
					innerRegion.width,
					innerRegion2.height);
		}
		else if ( !px && py ) {
			r = new Rectangle(
					innerRegion2.x,
					innerRegion.y,
					innerRegion2.width,
					innerRegion.height);
		}
		else {
			r = new Rectangle(
					innerRegion2.x,
					innerRegion2.y,
					innerRegion2.width,
					innerRegion2.height);
		}

		r.x--;
		r.y--;
		r.width+=2;
		r.height+=2;

		return r;

	}

	// VRAXIS
	private AbstractAxis getAxis(byte dimension, boolean primary) {

		for (int i = 0; i < axes.size(); i++) {

			AbstractAxis a = (AbstractAxis) axes.get(i);
			boolean prim = true;
			if ( a instanceof VRectAxis) {
				prim = ((VRectAxis)a).getPrimary();
			}
			if ( prim == primary && a.getDimension() == dimension) {
				return a;
			}
		}
		return null;
	}

	/**
	 * Draws the axis line along the axis from lineOffset to lineOffset plus the axis length. At an
	 * origin the line has no perpendicular shift. At an outer edge it is shifted by about half its
	 * width, with integer division: width 4 gives +1 for a primary dimension-1 axis, -2 for a
	 * secondary one, +2 for a primary dimension-2 axis and -1 for a secondary one. Width 3 gives 1
	 * or -1 in every case. The channel's subpixel setting is restored afterwards.
	 */
	private void drawAxisLine(Channel channel, AbstractAxis axis, boolean inside) {
		// DRAW AXIS LINE (OUT IN FRONT OF WALL)
		int lwidth = axis.getAxisStyle().getLineWidth();
		Color color = axis.getAxisStyle().getAxisLineColor();
		int pattern = axis.getAxisStyle().getLineStipplePattern();
		int factor = axis.getAxisStyle().getLineStippleFactor();

		double axisLength = ((VRectAxis)axis).getVTKAxis().getLength();
		double lineOffset = ((VRectAxis)axis).getVTKAxis().getLineOffset();

		boolean subpixel = channel.isSubpixelRendering();

		if ( inside ) {
			if ( axis.getDimension() == 1 ) {
				LineSegment.drawLineSegment(channel,
						lineOffset, 0.0, 0.0,
						axisLength + lineOffset, 0.0, 0.0, color, lwidth, pattern, factor);
			}
			else {
				LineSegment.drawLineSegment(channel,
						0.0, lineOffset, 0.0,
						0.0, axisLength + lineOffset, 0.0, color, lwidth, pattern, factor);
			}
		}
		else {
			if ( axis.getDimension() == 1 ) {

				if ( ((VRectAxis)axis).getPrimary() ) {
				int offset = (lwidth - 1) / 2;
				LineSegment.drawLineSegment(channel,
						lineOffset, offset, 0.0,
						axisLength + lineOffset, (double) offset, 0.0, color, lwidth, pattern, factor);
				}
				else {
					int offset = (lwidth) / 2;
					LineSegment.drawLineSegment(channel,
							lineOffset, -offset, 0.0,
							axisLength + lineOffset, -offset, 0.0, color, lwidth, pattern, factor);
				}
			}
			else {
				if ( ((VRectAxis)axis).getPrimary() ) {
					int offset = (lwidth ) / 2;
					LineSegment.drawLineSegment(channel,
							offset, lineOffset,  0.0,
							offset, axisLength + lineOffset, 0.0, color, lwidth, pattern, factor);
				}
				else {
					int offset = (lwidth - 1) / 2;
					LineSegment.drawLineSegment(channel,
							-offset, lineOffset,  0.0,
							-offset, axisLength + lineOffset, 0.0, color, lwidth, pattern, factor);
				}

			}
		}

		channel.setSubpixelRendering(subpixel);

	}

	// PREFERENCES
	@Override
	public void updatePrefs() {

		// The base preferences are updated first, so the axes read below reflect the new settings.
		super.updatePrefs();

		// RESOLVE PIXEL ORIGIN SETTING
		AbstractAxis axis_px = getAxis((byte) 1, true);
		AbstractAxis axis_py = getAxis((byte) 2, true);
		AbstractAxis axis_sx = getAxis((byte) 1, false);
		AbstractAxis axis_sy = getAxis((byte) 2, false);

		// An axis that is missing or is not a VRectAxis leaves its flag false, so that axis keeps
		// its outer placement.
		origin_px = axis_px instanceof VRectAxis ? ((VRectAxis) axis_px).isOriginOn() : false;
		origin_py = axis_py instanceof VRectAxis ? ((VRectAxis) axis_py).isOriginOn() : false;
		origin_sx = axis_sx instanceof VRectAxis ? ((VRectAxis) axis_sx).isOriginOn() : false;
		origin_sy = axis_sy instanceof VRectAxis ? ((VRectAxis) axis_sy).isOriginOn() : false;

	}

	@Override
	public Insets getFringeMargin () {

		QCShewhartChart chart = QCShewhart.getCurrentChart();
		if ( chart == null ) return overlayMargin;

		QCBlockOverlay[] m1 = chart.getInnerMarginOverlays(1);
		QCBlockOverlay[] m2 = chart.getInnerMarginOverlays(2);

		int n1 = chart.getInnerMarginOverlaySize(1);
		int n2 = chart.getInnerMarginOverlaySize(2);

		Insets margin = new Insets(0,0,0,0);
		int h=0, i;
		for (i=0; i<n1; i++) h+=m1[i].getLegendHeight();
		margin.top = h;
		h=0;
		for (i=0; i<n2; i++) h+=m2[i].getLegendHeight();
		margin.bottom = h;

		return margin;

	}

	@Override
	protected boolean hasCurveLabels () {

		// Adds curve-labeled limits overlays to the base class check; any single one is enough.
		if ( super.hasCurveLabels() ) return true;

		Overlay ov;
		for ( int i=0; i<overlays.size(); i++ ) {
			ov = (Overlay) overlays.get(i);
			if ( ov instanceof QCLimitsOverlay ) {
				QCLimitsOverlay limits = (QCLimitsOverlay) ov;
				if ( limits.isCurveLabeled() ) {
					return true;
				}
			}
		}
		return false;
	}

	boolean CLOverlappingChecked = false;
	/**
	 * Copied into the curve label manager's rotation flags at the end of initLabeling.
	 */
	boolean xCLOverlapped = false;
	boolean x2CLOverlapped = false;

	boolean curveLabelSplit = false;

	/**
	 * Builds the label layout managers the first time they are needed: pmgr for point labels, cmgr
	 * for curve labels and pcmgr for point-curve labels. It then registers one layout per labeled
	 * overlay, configures the managers and sets labelingInited so later draws only refresh bounds.
	 * QCScatterOverlay is tested before ScatterOverlay, so QC scatters take the first branch only.
	 */
	protected void initLabeling(Graphics g) {

		// DATA REGION
		int left = Math.max(innerMargin.left, innerMargin2.left);
		int top = Math.max(innerMargin.top, innerMargin2.top);
		int bottom = Math.max(innerMargin.bottom, innerMargin2.bottom);

		// INNER REGION
		int iw = Math.min(innerRegion.width, innerRegion2.width);
		int ih = Math.min(innerRegion.height, innerRegion2.height);

		// CLIP RECTS
		Rectangle clipBounds = new Rectangle(-left, -bottom, outerRegion.width, outerRegion.height);

		// OVERLAY LAYOUTS
		for (int i=0; i<overlays.size(); i++) {

			Overlay ov = (Overlay) overlays.get(i);

			if ( ov instanceof QCScatterOverlay ) {

				QCScatterOverlay scat = (QCScatterOverlay) ov;
				boolean needConnect = false;

				// A point label layout is needed for visible labels with collision avoidance, for
				// obstacles, or for vertex labels. needConnect records that the scatter must be
				// connected to its layouts afterwards.
				if ( ( (scat.isLabelVisible() && scat.isLabelCollisionAvoidance()) || scat.isObstacle() || scat.isVertexLabelOn()) )
				{
					if (pmgr==null) {
						Rectangle innerBounds = new Rectangle(-left + overlayMargin.left, -top + overlayMargin.top, outerRegion.width - overlayMargin.left - overlayMargin.right, outerRegion.height - overlayMargin.top - overlayMargin.bottom);
						pmgr = new PointLabelLayoutManager(innerBounds, ih);
						setLabelPlacementOptions(pmgr);
					}
					scat.setPointLabelLayout(new PointLabelLayout());
					pmgr.addLayout(scat.getPointLabelLayout());
					needConnect = true;
				}

				if ( scat.isCurveLabeled() ) {
					if (cmgr == null) {
						cmgr = new CurveLabelLayoutManager (clipBounds, new Rectangle(0,0,iw,ih));
					}
					CurveLabelLayout cl = new CurveLabelLayout();
					cl.setLocation(scat.getCurveLabelLocation());
					cl.setPosition(scat.getCurveLabelPosition());
					cl.setFontMetrics(g.getFontMetrics(scat.getCurveLabelStyle().getFont()));
					scat.setCurveLabelLayout(cl);
					cmgr.addLayout(cl);
					needConnect = true;
				}

				// With SA labeling, point-curve labels share pmgr. A scatter that already has a
				// point layout, and whose data labels are not collision-avoided, reuses that
				// layout; otherwise it gets a new one. Without SA labeling, a separate pcmgr is
				// created with the extra true argument.
				if ( scat.isPointCurveLabeled() ) {
					if ( this.isSALabeling() ) {
						if ( pmgr == null ) {
							pmgr = new PointLabelLayoutManager(new Rectangle(-left + overlayMargin.left, -top + overlayMargin.top, outerRegion.width - overlayMargin.left - overlayMargin.right, outerRegion.height - overlayMargin.top - overlayMargin.bottom), ih);
							setLabelPlacementOptions(pmgr);
						}
						pcmgr = pmgr;
						if ( scat.getPointLabelLayout() != null ) {
							boolean dataLabeled = scat.isLabelVisible() && scat.isLabelCollisionAvoidance();
							if ( !dataLabeled ) {
								scat.setPointCurveLabelLayout( scat.getPointLabelLayout() );
							}
							else {
								scat.setPointCurveLabelLayout(new PointLabelLayout());
								pcmgr.addLayout(scat.getPointCurveLabelLayout());
								needConnect = true;
							}
						}
						else {
							scat.setPointCurveLabelLayout(new PointLabelLayout());
							pcmgr.addLayout(scat.getPointCurveLabelLayout());
							needConnect = true;
						}
					}
					else {
						if ( pcmgr == null ) {
							pcmgr = new PointLabelLayoutManager(new Rectangle(-left + overlayMargin.left, -top + overlayMargin.top, outerRegion.width - overlayMargin.left - overlayMargin.right, outerRegion.height - overlayMargin.top - overlayMargin.bottom), ih, true);
							setLabelPlacementOptions(pcmgr);
						}
						scat.setPointCurveLabelLayout(new PointLabelLayout());
						pcmgr.addLayout(scat.getPointCurveLabelLayout());
						needConnect = true;
					}
				}

				if ( needConnect ) scat.connectNetwork();

			}

			// ScatterOverlay
			else if (ov instanceof ScatterOverlay) {
				ScatterOverlay scat = (ScatterOverlay) ov;
				boolean needConnect = false;
				if ( ( (scat.isLabelVisible() && scat.isLabelCollisionAvoidance()) || scat.isObstacle() || scat.isVertexLabelOn()) )
				{
					if (pmgr==null) {
						pmgr = new PointLabelLayoutManager(new Rectangle(-left + overlayMargin.left, -top + overlayMargin.top, outerRegion.width - overlayMargin.left - overlayMargin.right, outerRegion.height - overlayMargin.top - overlayMargin.bottom), ih);
						setLabelPlacementOptions(pmgr);
					}
					scat.setPointLabelLayout(new PointLabelLayout());
					pmgr.addLayout(scat.getPointLabelLayout());
					needConnect = true;
				}
				if (scat.isCurveLabeled()) {
					if (cmgr == null) {
						cmgr = new CurveLabelLayoutManager (clipBounds, new Rectangle(0,0,iw,ih));
					}
					CurveLabelLayout cl = new CurveLabelLayout();
					cl.setLocation(scat.getCurveLabelLocation());
					cl.setPosition(scat.getCurveLabelPosition());
					cl.setFontMetrics(g.getFontMetrics(scat.getCurveLabelStyle().getFont()));
					scat.setCurveLabelLayout(cl);
					cmgr.addLayout(cl);
					needConnect = true;
				}
				if ( scat.isPointCurveLabeled() ) {
					if ( this.isSALabeling() ) {
						if ( pmgr == null ) {
							pmgr = new PointLabelLayoutManager(new Rectangle(-left + overlayMargin.left, -top + overlayMargin.top, outerRegion.width - overlayMargin.left - overlayMargin.right, outerRegion.height - overlayMargin.top - overlayMargin.bottom), ih);
							setLabelPlacementOptions(pmgr);
						}
						pcmgr = pmgr;
						if ( scat.getPointLabelLayout() != null ) {
							boolean dataLabeled = scat.isLabelVisible() && scat.isLabelCollisionAvoidance();
							if ( !dataLabeled ) {
								scat.setPointCurveLabelLayout( scat.getPointLabelLayout() );
							}
							else {
								scat.setPointCurveLabelLayout(new PointLabelLayout());
								pcmgr.addLayout(scat.getPointCurveLabelLayout());
								needConnect = true;
							}
						}
						else {
							scat.setPointCurveLabelLayout(new PointLabelLayout());
							pcmgr.addLayout(scat.getPointCurveLabelLayout());
							needConnect = true;
						}
					}
					else {
						if ( pcmgr == null ) {
							pcmgr = new PointLabelLayoutManager(new Rectangle(-left + overlayMargin.left, -top + overlayMargin.top, outerRegion.width - overlayMargin.left - overlayMargin.right, outerRegion.height - overlayMargin.top - overlayMargin.bottom), ih, true);
							setLabelPlacementOptions(pcmgr);
						}
						scat.setPointCurveLabelLayout(new PointLabelLayout());
						pcmgr.addLayout(scat.getPointCurveLabelLayout());
						needConnect = true;
					}
				}
				if ( needConnect ) scat.connectNetwork();
			}
			// ReferenceLineOverlay
			else if (ov instanceof ReferenceLineOverlay) {
				ReferenceLineOverlay line = (ReferenceLineOverlay) ov;

				Rectangle clipRect_r2d = new Rectangle();

				clipRect_r2d.x = outerRegion.x + overlayMargin.left;
				clipRect_r2d.y = outerRegion.y + overlayMargin.top;
				clipRect_r2d.width = outerRegion.width - overlayMargin.left - overlayMargin.right;
				clipRect_r2d.height = outerRegion.height - overlayMargin.top - overlayMargin.bottom;
				line.setClipRect(clipRect_r2d);

				if (line.isCurveLabeled()) {
					if (cmgr == null) {
						cmgr = new CurveLabelLayoutManager (clipBounds, new Rectangle(0,0,iw,ih));
					}
					CurveLabelLayout cl = new CurveLabelLayout();
					cl.setLocation(line.getCurveLabelLocation());
					cl.setPosition(line.getCurveLabelPosition());
					cl.setFontMetrics(g.getFontMetrics(line.getLabelStyle().getFont()));
					line.setCurveLabelLayout(cl);
					cmgr.addLayout(cl);
				}

				// Protected lines get a point label layout in the point manager alongside the
				// scatter labels.
				if ( line.isProtectedLine() ) {
					if ( pmgr == null ) {
						pmgr = new PointLabelLayoutManager(new Rectangle(-left + overlayMargin.left, -top + overlayMargin.top, outerRegion.width - overlayMargin.left - overlayMargin.right, outerRegion.height - overlayMargin.top - overlayMargin.bottom), ih);
						setLabelPlacementOptions(pmgr);
					}
					line.setPointLabelLayout(new PointLabelLayout());
					pmgr.addLayout(line.getPointLabelLayout());
				}

			}
		}

		if (cmgr != null) {
			// curve label layout manager needs to know if the label bounds are rotated
			cmgr.xRotated = xCLOverlapped;
			cmgr.x2Rotated = x2CLOverlapped;
		}
		if (pcmgr != null) {
			// A separate point-curve manager gets the shift limits but a horizontal shift step of
			// 0. When pcmgr is the shared pmgr, the settings below apply instead.
			if (pcmgr != pmgr) {
				pcmgr.setMaxHLabelShift(maxHLabelShift);
				pcmgr.setMaxVLabelShift(maxVLabelShift);
				pcmgr.setHLabelShiftDelta(0);
				pcmgr.setVLabelShiftDelta(vLabelShiftDelta);
				pcmgr.layoutReady = true;
			}
		}
		if (pmgr != null) {

			pmgr.setMaxHLabelShift(maxHLabelShift);
			pmgr.setMaxVLabelShift(maxVLabelShift);
			pmgr.setHLabelShiftDelta(hLabelShiftDelta);
			pmgr.setVLabelShiftDelta(vLabelShiftDelta);

			// 1 shows all point labels, 2 hides them all, and 3 makes each overlay hide its
			// initially hidden observations; other values change nothing. This runs only when a
			// point manager exists.
			switch (showPointLabels) {
			case 1:
				showAllPointLabels();
				break;
			case 2:
				hideAllPointLabels();
				break;
			case 3:
				for ( int i=0; i<getOverlays().size(); i++ ) {
					Overlay plot = (Overlay) getOverlays().get(i);
					if (plot.getInitialHideLabelObs() != null ) {
						plot.hidePointLabels(plot.getInitialHideLabelObs() );
					}
				}
				break;
			default:
				break;
			}
			pmgr.layoutReady = true;
		}

		// tell layout manager label bounds
		if ( cmgr != null ) cmgr.setInnerMargin(overlayMargin);
		// Set even when no manager was created, so later draws take the update path instead of
		// rebuilding.
		labelingInited = true;

		for ( int i=0; i<overlays.size(); i++ ) {
			Overlay ov = (Overlay) overlays.get(i);
			// Overlays with split curve labels whose justification is not automatic reconnect once
			// all layouts have been registered.
			if ( ov.isCurveLabelSplit() ) {
				if ( ov.getCurveLabelSplitJustify() != Overlay.SPLIT_JUSTIFY_AUTO ) {
					ov.reconnect();
				}
			}
		}

	}

	/**
	 * Copies the composite's verbosity, displaceability, SA labeling, SA weight map and SA
	 * iteration limit into the manager. It is called right after each manager is created, so all
	 * managers share these options.
	 */
	private void setLabelPlacementOptions(PointLabelLayoutManager mgr) {

		// EXTRA LABELING OPTIONS
		boolean labelVerbose = this.isLabelVerbose();
		boolean labelDisplaceable = this.isLabelDisplaceable();
		boolean saLabeling = this.isSALabeling();
		HashMap saWeightMap = this.getSAWeightMap();
		int saMaxIterations = this.getSAMaxIterations();

		mgr.setLabelVerbose(labelVerbose);
		mgr.setLabelDisplaceable(labelDisplaceable);
		mgr.setSALabeling(saLabeling);
		mgr.setSAWeightMap(saWeightMap);
		mgr.setSAMaxIterations(saMaxIterations);

	}

}
