package com.ralnoro.analytics.simulation.app.action.template;

import com.ralnoro.analytics.simulation.app.BlockMap;
import com.ralnoro.analytics.simulation.app.SimulationStudio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Action Handler for creating a new template in memory.
 * 
 *
 */
public class OnNew extends AbstractAction {

	/**
	 * Implementation the interface ActionListener's mechanism for NEW processing.
	 * 
	 * @param e the ActionEvent object.
	 */
	public void actionPerformed(ActionEvent e) {
		SimulationStudio qsimApp = SimulationStudio.getInstance();
		if ( qsimApp == null ) {
			throw new IllegalStateException( "QSim application is not available" );
		}
		String defaultName = "new_template";
		String templateName = defaultName;	
		
		// -----------------------------------------------------------------
		// since we don't actually provide any way for the user to provide
		// new template name, just create the default name (the user can
		// always rename the template in the palette).  If we happen to
		// come up with a name that already exists, try new names.
		// -----------------------------------------------------------------
		boolean toContinue = true;
		// Counter for fallback names. After the first clash the name becomes new_template0, then
		// new_template1, and so on.
		int i = 0;
		while( toContinue ) {
			try {
				BlockMap.getInstance().createTemplate(templateName);
				toContinue = false;
			} catch (IllegalArgumentException ex) {
				templateName = defaultName + String.valueOf(i);
			} catch (ParserConfigurationException ex) {
				System.out.println("can't create a new template");
				// A parser configuration failure ends the action with nothing added to the
				// palette.
				return;
			}
			i++;
		}
		// Reached only after createTemplate succeeded, so the palette shows the name actually
		// used.
		qsimApp.getTemplatePalette().addTemplate(templateName);
		
	}

}
