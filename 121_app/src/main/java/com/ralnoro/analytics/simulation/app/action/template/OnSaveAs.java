package com.ralnoro.analytics.simulation.app.action.template;

import com.ralnoro.analytics.simulation.app.BlockMap;
import com.ralnoro.analytics.simulation.app.SimulationStudio;
import com.ralnoro.analytics.simulation.app.TemplateInfo;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * OnSaveAs - opens a save as dialog
 *
 */
public class OnSaveAs extends AbstractAction {
    
    /**
     * Saves the focused template to a chosen file, then reloads that file so the palette shows the
     * saved copy.
     */
    public void actionPerformed(ActionEvent event) {

        SimulationStudio qsimApp = SimulationStudio.getInstance();
        if (qsimApp == null) throw new IllegalStateException("QSim application is not available");

        // Get the focused template information
        BlockMap blockMap = BlockMap.getInstance();
        TemplateInfo ti = blockMap.getFocusedTemplate();
        
        // Check to see if a template is open
        if(ti == null) {
            return;
        }
        
        String fileDir = System.getProperty("user.dir");
        fileDir += "//resources//templates";

        JFileChooser fileChooser = new JFileChooser(fileDir);
        if (fileChooser.showSaveDialog(null) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        
        File outFile = fileChooser.getSelectedFile();
        if (outFile == null) 
            return;
        
        // If file already exists, check with user if OK to overwrite.
        if (outFile.exists() ) {
          // Overwriting needs an explicit Yes; No, Cancel or closing the prompt abandons the save.
          if (JOptionPane.showConfirmDialog(null, 
              "Template '" + outFile.getPath() + 
              "' already exists.  \nOverwrite?" ) != JOptionPane.YES_OPTION) {
            return;
          }
        }
        
        // A null result skips the whole reload step.
        outFile = blockMap.saveTemplateAs(ti.getName(),outFile.toURI());
        
        if(outFile != null) {
            
            // If the user did not supply an extension, default to *.simtmpl
            String newTemplateName = new String(outFile.getName());
            // The template name is the file name before the first dot, e.g. queue.v2.simtmpl gives
            // queue. A name with no dot, or only a leading one, keeps its full name and is
            // reloaded from the path with .simtmpl appended.
            if (newTemplateName.indexOf(".") > 0 ) {
              newTemplateName = newTemplateName.substring(0,newTemplateName.indexOf("."));
            }
            else {
              outFile = new File(outFile.getPath() + ".simtmpl");
            }
            
            // Now reopen the saved file.
            // Start by clearing out the map of the target template.
            ti = blockMap.getTemplate(newTemplateName);
            
            //Remove the template from both the palette and the blockMap
            if (ti != null) {
              // A template already loaded under the new name is removed first, so the reloaded
              // file replaces it.
              qsimApp.getTemplatePalette().removeTemplate(ti.getName());
              blockMap.removeTemplate(ti.getName());
            }
            
            try {
              // Every template in the saved file goes back on the palette; load failures are shown
              // in a dialog, not thrown.
              TemplateInfo[] templates = BlockMap.getInstance().loadTemplate(outFile.toURI().toString());
              
              for (int i = 0; i < templates.length; i++) {
                  qsimApp.getTemplatePalette().addTemplate(templates[i].getName());
              }
            } 
            catch (Exception ex) {
              JOptionPane.showMessageDialog(null, ex.getMessage(),
                    "Open Template Error", JOptionPane.ERROR_MESSAGE);
                }
        }
    }
}
