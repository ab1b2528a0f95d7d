package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.AppResources;

import javax.swing.JButton;

/**
 * Button whose label is looked up from a resource key.
 */
public class RefreshNodeButton extends JButton
{
   private String _runLabelKey;
   private String _normalLabelKey;
   
   public RefreshNodeButton()
   {
      this("UpdateCountsButton.normalLabel.txt", "UpdateCountsButton.runningLabel.txt");
   }
   
   public RefreshNodeButton(String normalLabelKey, String runLabelKey)
   {
      _normalLabelKey = normalLabelKey;
      _runLabelKey = runLabelKey;
      
      // The label is resolved once, when the button is built, from the normal key.
      setText(AppResources.getResource(_normalLabelKey));
   }

   /**
    * Disables the button while the server is running the node.
    *
    * @param isRunning <code>true</code> if the server is running the node.
    */
   public void setButtonText(boolean isRunning)
   {
      setEnabled(!isRunning);
   }

}
