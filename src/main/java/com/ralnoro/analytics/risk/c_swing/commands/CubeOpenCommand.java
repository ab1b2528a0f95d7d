package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.OLAPTableViewPrompt;
import com.ralnoro.analytics.risk.c_swing.components.OlapViewer;
import com.ralnoro.iquery.metadata.business.InformationMap;

/**
 * Implements command for displaying a Cube within the Swing GUI; extension of base functionality.
 */
public class CubeOpenCommand
    extends OLAPTableViewCommand
{
    //----------------------------------------------------------------------------
    // OLAPTableViewCommand subclass template method overrides.
    @Override
	protected void doOLAPTableViewCommand(InformationMap cube) throws Exception {
		// OlapViewer selects the viewer class for the cube. A null prompt means nothing is shown.
		OLAPTableViewPrompt olapPrompt = getOLAPTableViewPrompt(cube,
				OlapViewer.class);
		if (olapPrompt != null)
			olapPrompt.setVisible(true);
	}
}
