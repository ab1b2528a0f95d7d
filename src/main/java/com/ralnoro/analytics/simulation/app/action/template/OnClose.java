package com.ralnoro.analytics.simulation.app.action.template;

import com.ralnoro.analytics.simulation.app.BlockMap;
import com.ralnoro.analytics.simulation.app.SimulationStudio;
import com.ralnoro.analytics.simulation.app.TemplateInfo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action Handler for closing a template from the template palette and from
 * from memory.
 * 
 *
 */
public class OnClose extends AbstractAction {

	/**
	 * Implementation the interface ActionListener's mechanism for CLOSE processing.
	 * 
	 * @param e the ActionEvent object.
	 */
	public void actionPerformed(ActionEvent e) {
		SimulationStudio qsimApp = SimulationStudio.getInstance();
		if (qsimApp == null) {
			throw new IllegalStateException("QSim application is not available");
		}

		// Both removals below go by the template's name, matching the palette entry to the
		// in-memory template. The palette entry is removed first.
		BlockMap blockMap = BlockMap.getInstance();
		
		// -----------------------------------------------------------------
		//  Close the currently focused template.
		// -----------------------------------------------------------------
		TemplateInfo ti = blockMap.getFocusedTemplate();

		// With no focused template there is nothing to close, so neither the palette nor the map
		// is touched.
		if ( ti == null ) {
			return;
		}

		// -----------------------------------------------------------------
		//  Now we know which template to work with so remove it.
		// -----------------------------------------------------------------

		// ... from the palette
		qsimApp.getTemplatePalette().removeTemplate(ti.getName());
		
		// ... from memory
		blockMap.removeTemplate(ti.getName());

	}

}
