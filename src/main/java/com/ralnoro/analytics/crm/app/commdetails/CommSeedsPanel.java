package com.ralnoro.analytics.crm.app.commdetails;

import com.ralnoro.analytics.crm.app.export.SeedsPanel;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * The panel displayed by the communication dialog showing the communications'
 * seed information.
 */
public class CommSeedsPanel extends JPanel {

   private CommunicationDO _commData;      // the communication being edited
   private SeedsPanel _seedsPanel;         // the seeds panel


   /**
    * Constructor.
    * 
    * @param data the communication data
    */
   public CommSeedsPanel(CommunicationDO data) {
      _commData = data;
      // init() reads the seeds from _commData, so the field must be assigned before it runs.
      init();
   }


   /**
    * Saves the seeds data.
    */
   public void saveData() {
      // Writes the seeds currently shown back into the communication definition; it does not
      // validate them, validateData does that separately.
      _commData.getCommunicationDefinition().setSeeds(_seedsPanel.getSeeds());
   }


   /**
    * Sets the communication data.
    * 
    * @param data the communication data to set
    */
   public void setCommData(CommunicationDO data) {
      _commData = data;
      // Reloads the seeds panel from the new data, replacing anything edited but not saved.
      dataChanged();
   }


   /**
    * Performs initialization for this panel.
    */
   private void init() {
      setLayout(new BorderLayout());
      setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
      _seedsPanel = new SeedsPanel(_commData.getCommunicationDefinition().getSeeds());
      add(_seedsPanel, BorderLayout.CENTER);
   }


   /**
    * Updates the seeds panel from the communication data.
    */
   private void dataChanged() {
      _seedsPanel.setSeeds(_commData.getCommunicationDefinition().getSeeds());
   }


   /**
    * Verifies the entered data is valid.
    * 
    * @return true if the passed data in this panel is valid, otherwise false.
    */
   public boolean validateData() {
      return _seedsPanel.validateData();
   }


   /**
    * Enables or disables this panel.
    * 
    * @param waiting if <code>false</code> the panel is enabled, otherwise disabled.
    */
   public void setWaitingState(boolean waiting) {
      _seedsPanel.setWaitingState(waiting);
   }


   /**
    * Updates the enabled states of the various controls.
    */
   public void updateControlStates() {
      _seedsPanel.updateControlStates();
   }

}
