/*
 * Opens a modal dialog that previews the hierarchy for the stored By-variable list and project
 * name each time the action fires, and does nothing when the list is null. The preview view is
 * created once and reused, while actionPerformed builds a new dialog on each call, with the
 * preview component in the center and a separator plus a right-aligned Close and Help row at the
 * bottom.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.preview;

import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * The <code>HierarchyPreviewAction</code> class handles how the dialog with
 * the hierarchy preview is displayed when the preview button is pressed.
 * 
 */
public class HierarchyPreviewAction extends AbstractAction
{

  private ArrayList byVaribales;
  private String projectName;
  private View view;
  private ResourceBundle rb = ResourceBundle
      .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.preview.resources");

  public HierarchyPreviewAction(ArrayList byVars, String projectName)
  {
    byVaribales = byVars;
    this.projectName = projectName;
  }
  
  /**
   * Creates the HierarchyPreview on first use and returns the same one afterward; that view builds
   * a new component on each request, so every dialog still gets its own component.
   */
  private View getView()
  {
    if (view == null)
    {
      view = new HierarchyPreview(byVaribales, projectName);
    }
    return view;
  }
    
	public void actionPerformed(ActionEvent e)
	{
    if (byVaribales != null)
    {
      // The event source must sit inside a Dialog, because its window ancestor is cast to Dialog
      // to become the owner; the true flag makes the new dialog modal.
      JDialog dialog = new JDialog((Dialog)SwingUtilities.getWindowAncestor((Component)e.getSource()), true);
      dialog.setTitle(rb.getString("HierarchyPreview.window.title"));
      dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      Container contentPane = dialog.getContentPane();
      ((JPanel) contentPane).setBorder(BorderFactory.createEmptyBorder(5, 5, 5,5));
      
      // Add the visual preview of the hierarchical structure 
      JComponent viewComponent = (JComponent) getView().getViewComponent();
      contentPane.add(viewComponent, BorderLayout.CENTER);
      
      // Lay out the button panel
      ButtonLayout buttonLayout = new ButtonLayout();
      buttonLayout.setOrientation(SwingConstants.HORIZONTAL);
      buttonLayout.setAnchor(3);
      buttonLayout.setHgap(10);
      JPanel buttonPanel = new JPanel(buttonLayout);
      
      // Create the close button
      String buttonLabel = rb.getString("HierarchyPreview.close.txt");
      JButton closeBtn = new JButton(buttonLabel);
      closeBtn.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          // Disposes the window that holds the pressed button, which is this dialog.
          SwingUtilities.getWindowAncestor((Component)e.getSource()).dispose();
        }
      });
      
      // Create the Help button with its mnemonic
      buttonLabel = rb.getString("HierarchyPreview.help.txt");
      // The button text drops the mnemonic marker from the resource string, and the mnemonic
      // itself is taken from the same string below.
      JButton helpButton = new JButton(Util.getLabelWithoutMnemonic(buttonLabel));
      // Enable context help only when a help broker is available
      HelpBroker hb = ForecastStudioHelp.getHelpBroker();
      // Without a help broker the button stays visible but disabled; with one, pressing it shows
      // the fsapp_hierarchypreview help topic.
      if (hb != null)
      {
        helpButton.setEnabled(true);
        hb.enableHelpOnButton(helpButton, "fsapp_hierarchypreview", null);
      }
      else
      {
        helpButton.setEnabled(false);
      }
      helpButton.setMnemonic(Util.getDisplayedMnemonic(buttonLabel));
      
      // Add the buttons and a separator below the preview.
      buttonPanel.add(closeBtn);
      buttonPanel.add(helpButton);
          
      JPanel bottomPanel = new JPanel();  
      // The separator takes row 0 with full weight and stretches both ways, while the button row
      // below keeps its preferred size and sits at the east edge.
      GridBag.addTo(bottomPanel,
          new JSeparator(), 
          0, 0, 
          1, 1, 
          1.0, 1.0,
          GridBagConstraints.SOUTH, 
          GridBagConstraints.BOTH,
          new Insets(5, 5, 5, 5));

      GridBag.addTo(bottomPanel,
          buttonPanel, 
          0, 1, 
          1, 1, 
          0.0, 0.0,
          GridBagConstraints.EAST, 
          GridBagConstraints.NONE, 
          new Insets(5, 5, 5, 5));
      
      contentPane.add(bottomPanel, BorderLayout.SOUTH);
      // Packing before positioning gives the dialog its final size, so it is placed correctly
      // against the source component; show then blocks until the modal dialog closes.
      dialog.pack(); 
      dialog.setLocationRelativeTo((Component)e.getSource());
      dialog.show(); 
    }
	}
}
