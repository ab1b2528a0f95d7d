/*
 * Creates a new template through the BlockMap singleton and adds it to the application's palette
 * panel. A ParserConfigurationException is printed and ends the action. An
 * IllegalArgumentException is printed but leaves templateInfo null, so the null check below also
 * skips the palette.
 */
package com.ralnoro.analytics.simulation.app.action.file;

import com.ralnoro.analytics.simulation.app.BlockMap;
import com.ralnoro.analytics.simulation.app.SimulationStudio;
import com.ralnoro.analytics.simulation.app.TemplateInfo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.xml.parsers.ParserConfigurationException;

public class OnTemplateNew extends AbstractAction
{
    /**
     * Create a new template and add it to the palette.
     */
    @Override
    public void actionPerformed ( ActionEvent e ) {

        SimulationStudio simStudio = SimulationStudio.getInstance();

        TemplateInfo templateInfo = null;
        try {
            templateInfo = BlockMap.getInstance().createNewTemplateInfo();
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
        } catch (ParserConfigurationException pce) {
            System.out.println("can't create a new template");
            pce.printStackTrace();
            return;
        }
        // The same check also covers a factory call that returns null without throwing.
        if (templateInfo != null) {
            simStudio.getPalettePanel().addTemplate(templateInfo);
        }
    }

}
