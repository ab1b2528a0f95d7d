/*
 * Saves a palette template to a file the user picks and then swaps the palette entry for the saved
 * result. A save dialog picks the target, and an existing file needs confirmation before the block
 * map writes the template there. The old template, and any template already registered under the
 * new name, are removed from both the palette and the block map. The written file is then loaded,
 * and its first template is added to the palette.
 */
package com.ralnoro.analytics.simulation.app.action.template;

import com.ralnoro.analytics.simulation.app.BlockMap;
import com.ralnoro.analytics.simulation.app.SimulationStudio;
import com.ralnoro.analytics.simulation.app.TemplateInfo;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.visual.BaseDialog;
import com.ralnoro.analytics.simulation.visual.SimFileChooser;

import java.awt.event.ActionEvent;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class OnTemplateSaveAs
  extends AbstractAction
{
  private final TemplateInfo templateInfo;
  private static final String OPEN_TEMPLATE_ERROR_TITLE = GUIUtilities.getResourceString("Open.template.error.window.title");
  private static final String SAVEAS_TEMPLATE_WARNING = GUIUtilities.getResourceString("SaveAs.template.warning.fmt");

  public OnTemplateSaveAs(final TemplateInfo templateInfo)
  {
    assert templateInfo != null;
    this.templateInfo = templateInfo;
  }

  @Override
  public void actionPerformed(final ActionEvent e)
  {
    final SimulationStudio simStudio = SimulationStudio.getInstance();
    TemplateInfo ti = templateInfo;
    final JFileChooser fileChooser = new SimFileChooser();

    // Cancelling or closing the chooser ends the action with nothing saved.
    if(fileChooser.showSaveDialog(BaseDialog.getAppFrame()) != JFileChooser.APPROVE_OPTION) {
      return;
    }
    File outFile = fileChooser.getSelectedFile();

    // The overwrite prompt only appears for an existing file; any answer other than OK aborts
    // before anything is written.
    if(outFile.exists() && JOptionPane.showConfirmDialog(BaseDialog.getAppFrame(), MessageFormat.format(SAVEAS_TEMPLATE_WARNING,
                                                                                                        outFile.getPath())) != JOptionPane.OK_OPTION) {
      return;
    }

    // Save the existing template
    final BlockMap blockMap = BlockMap.getInstance();
    // saveTemplateAs returns the written file, or null, which skips every palette and block map
    // change below.
    outFile = blockMap.saveTemplateAs(ti.getName(), outFile.toURI());

    // If successful replace the old template in the palette
    if(outFile != null) {
      String newTemplateName = outFile.getName();
      // For "flow.simtmpl" the new template name is "flow". With no dot, or a dot only at index 0,
      // the name keeps the whole file name and ".simtmpl" is appended to the path that is
      // reloaded.
      if(newTemplateName.indexOf(".") > 0) {
        newTemplateName = newTemplateName.substring(0, newTemplateName.indexOf("."));
      } else {
        outFile = new File(outFile.getPath() + ".simtmpl");
      }

      // Remove the old template from the tree and blockMap (ignore if not in tree)
      simStudio.getPalettePanel().removeTemplate(templateInfo);
      try {
        // An IllegalArgumentException is ignored here because the template may already be absent
        // from the block map.
        blockMap.removeTemplate(templateInfo.getName());
      } catch(IllegalArgumentException e1) {
      }
      
      // A template already registered under the new name is removed from the palette and block map
      // before the reload.
      ti = blockMap.getTemplate(newTemplateName);
      if(ti != null) {
        simStudio.getPalettePanel().removeTemplate(ti);
        try {
          blockMap.removeTemplate(ti.getName());
        } catch(IllegalArgumentException e1) {
        }
      }

      // reload the template definition    
      try {
        final TemplateInfo[] templates = blockMap.loadTemplate(outFile.toURI().toString());
        // Only the first loaded template goes into the palette; an empty result adds nothing, and
        // load errors show the exception message.
        if(templates.length > 0) {
          simStudio.getPalettePanel().addTemplate(templates[0]);
        }
      } catch(Exception ex) {
        JOptionPane.showMessageDialog(BaseDialog.getAppFrame(), ex.getMessage(),
                                      OPEN_TEMPLATE_ERROR_TITLE, JOptionPane.ERROR_MESSAGE);      
      }

    }        
  }

}
