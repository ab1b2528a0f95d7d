package com.ralnoro.analytics.qc.statgraph.sgchart.util;

import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;

import java.awt.Color;

/**
 * Groups together corresponding elements from other rules so that they can be rendered
 * over the various portions of the plot by overlays.
 */
public class QCGroupLine extends QCGroup
{
	/** Rule line attributes */
	protected LineAttrs lineAttrs = new LineAttrs();

	/**
	 * Creates a new QC group.
	 *
	 * @param owner owner overlay.
	 * @param model real bounds corresponding to the plotted data portion which is
	 *                 specific to this rule.
	 * @param lineAttrs attributes.
	 */
	public QCGroupLine( QCOverlay owner, CRD model, LineAttrs lineAttrs )
	{
		// Replaces the default LineAttrs made by the field initializer. Passing null leaves the
		// field null rather than the default.
		super(owner, model);
		this.lineAttrs = lineAttrs;
	}

	/**
	 * Returns a color for each element in this group derived from the line attributes.
	 *
	 * @return an array of colors corresponding to each element
	 */
	public Color[] getGroupColors()
	{
		// Colors come from the line attributes held by this group, which are the ones given to the
		// constructor.
		return getGroupColors(this.lineAttrs);
	}
}
