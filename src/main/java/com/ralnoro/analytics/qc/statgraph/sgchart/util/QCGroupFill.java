/*
 * Binds group coloring to one set of fill attributes given at construction, so getGroupColors()
 * needs no argument; their transparency applies when colors come from the group index variable.
 */
package com.ralnoro.analytics.qc.statgraph.sgchart.util;

import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;

import java.awt.Color;

public class QCGroupFill extends QCGroup
{
	private FillAttrs fillAttrs = null;
	public QCGroupFill(QCOverlay overlay, CRD model, FillAttrs fillAttrs)
	{
		super(overlay, model);
		
		this.fillAttrs = fillAttrs;
	}
	
	public Color[] getGroupColors()
	{
		return getGroupColors(this.fillAttrs);
	}
}
