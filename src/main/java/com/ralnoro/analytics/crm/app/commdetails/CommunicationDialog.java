package com.ralnoro.analytics.crm.app.commdetails;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.commands.ValidateExportPathCommand;
import com.ralnoro.analytics.crm.app.diagram.LastRunOnPanel;
import com.ralnoro.analytics.crm.app.diagram.NodeDialog;
import com.ralnoro.analytics.crm.app.diagram.TotalCountPanel;
import com.ralnoro.analytics.crm.app.export.ExportDataModel;
import com.ralnoro.analytics.crm.app.export.ExportPanel;
import com.ralnoro.analytics.crm.app.treatment.PackagePanel;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The Communication Properties dialog.
 */
public class CommunicationDialog extends NodeDialog {

   private JTabbedPane _tabPane;                   // tabbed pane containing panels
   private CommDetailsPanel _detailsPanel;         // communication details panel
   private ExportPanel _exportPanel;               // export panel
   private CommSeedsPanel _seedPanel;              // seed panel
   private CommThresholdsPanel _thresholdsPanel;   // thresholds panel
   private ResponsePanel _responsePanel;           // response panel
   private PackagePanel _packagePanel;             // package panel
   private TotalCountPanel _totalCountPanel;       // total count panel
   private LastRunOnPanel _lastRunPanel;           // last run on panel
   /**
    * The constructor replaces this with the caller's list; updatePackageTabIcon iterates it, so
    * the argument must not be null.
    */
   private List _outOfSyncTreatments = new ArrayList();     // treatments that are out of sync


   private boolean _memberOfGroup;      // if the communication is a member of a control task group or export task group


   public CommunicationDialog(Frame owner, FlowInterface flow, NodeDataDO commData, ExportDataModel model, List treatmentUniverse, List outOfSyncTreatments, boolean memberOfGroup) {
      super(owner, flow, commData);
      // Both fields are set before init() because creating the details panel reads _memberOfGroup
      // and init() ends by reading _outOfSyncTreatments.
      _outOfSyncTreatments = outOfSyncTreatments;
      _memberOfGroup = memberOfGroup;
      init(model, treatmentUniverse);
   }


   /**
    * Updates the enabled state of the various controls. Only needs to update the controls
    * not the button panel controls which are updated by <code>NodeDialog</code>.
    */
   @Override
   protected void updateControlStates() {
      _detailsPanel.updateControlStates();
      _exportPanel.updateControlStates();
      _thresholdsPanel.updateControlStates();
      _seedPanel.updateControlStates();
   }


   /**
    * Shows the export tab if the export subjects or the destination name of the
    * exports are not valid.
    */
   @Override
   protected void dialogOpened() {
      // Both checks always run; either failing selects the export tab, index 1.
      if (!_exportPanel.validateExportSubjects()) {
         _tabPane.setSelectedIndex(1);
      }
      if (!_exportPanel.validateDestinationName()) {
         _tabPane.setSelectedIndex(1);
      }
   }


   /**
    * Gets the communication data.
    * 
    * @return the communication data
    */
   private CommunicationDO getCommData() {
      return (CommunicationDO)getNodeData();
   }


   /**
    * Performs the initialization for this dialog.
    * 
    * @param model the export data model
    * @param treatmentUniverse the list of treatment universe names
    */
   private void init(ExportDataModel model, List treatmentUniverse) {
      JPanel mainPanel = new JPanel(new BorderLayout());
      mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
      getContentPane().add(mainPanel, BorderLayout.CENTER);

      mainPanel.add(createTabbedPanel(model, treatmentUniverse), BorderLayout.CENTER);
      mainPanel.add(createButtonPanel(), BorderLayout.SOUTH);

      // Must follow both create calls: the icon needs tab 4 to exist, and dataChanged uses every
      // panel plus the total count panel built with the buttons.
      updatePackageTabIcon();
      dataChanged();
   }


   /**
    * Creates the tabbed panel for this dialog.
    *
    * @param model the export data model
    * @param treatmentUniverse the list of treatment universe names
    *
    * @return the tabbed panel
    */
   private JPanel createTabbedPanel(ExportDataModel model, List treatmentUniverse) {
      JPanel panel = new JPanel(new GridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();

      // Tabs are added in a fixed order, details 0, export 1, seeds 2, thresholds 3, packages 4,
      // responses 5; setSelectedIndex, setIconAt and setToolTipTextAt rely on these indices, so
      // reordering tabs means updating them.
      _tabPane = new JTabbedPane();
      gc.gridy = 0;
      gc.weightx = 1.0;
      gc.weighty = 1.0;
      gc.fill = GridBagConstraints.BOTH;
      gc.anchor = GridBagConstraints.WEST;
      gc.insets = new Insets(0, 0, 0, 0);
      panel.add(_tabPane, gc);

      // create the details panel
      _detailsPanel = new CommDetailsPanel(getCommData(), _memberOfGroup);
      _tabPane.addTab(AppResources.getResource("CommunicationDialog.tab.details.txt"), _detailsPanel);

      // create the export options panel
      _exportPanel = new ExportPanel(getFlow(), getCommData().getCommunicationDefinition().getExportData(), model, getSubjectId(), getNodeId(), 101);
      _exportPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
      _tabPane.addTab(AppResources.getResource("CommunicationDialog.tab.export.txt"), _exportPanel);

      // create the seeds panel
      _seedPanel = new CommSeedsPanel(getCommData());
      _tabPane.addTab(AppResources.getResource("CommunicationDialog.tab.seeds.txt"), _seedPanel);

      // create the thresholds panel
      _thresholdsPanel = new CommThresholdsPanel(getCommData());
      _tabPane.addTab(AppResources.getResource("CommunicationDialog.tab.thresholds.txt"), _thresholdsPanel);

      // create packages panel
      _packagePanel = new PackagePanel(false, getCommData().getTreatmentsToDisplay(), treatmentUniverse, getFlow(), getNodeId(), false);
      // When the package panel changes treatment columns, the export panel gets the new treatment
      // list and the out-of-sync icon is recomputed.
      _packagePanel.addPropertyChangeListener("treatmentColumns", new PropertyChangeListener() {
         public void propertyChange(PropertyChangeEvent evt) {
            _exportPanel.setTreatments(getCommData().getTreatmentsToDisplay());
            updatePackageTabIcon();
         }

      });
      _tabPane.addTab(AppResources.getResource("CommunicationDialog.tab.packages.txt"), _packagePanel);

      // create the responses panel
      _responsePanel = new ResponsePanel();
      _tabPane.addTab(AppResources.getResource("CommunicationDialog.tab.responses.txt"), _responsePanel);

      // create the last run panel
      _lastRunPanel = new LastRunOnPanel();
      // The last run panel sits in a second row with no vertical weight, so the tab pane takes all
      // extra height.
      gc.gridy++;
      gc.weighty = 0.0;
      gc.fill = GridBagConstraints.NONE;
      gc.insets = new Insets(6, 0, 0, 0);
      panel.add(_lastRunPanel, gc);

      return panel;
   }


   /**
    * Creates the button panel for this dialog.
    * 
    * @return the button panel
    */
   private JPanel createButtonPanel() {
      JPanel buttonPanel = new JPanel();
      buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
      buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

      _totalCountPanel = new TotalCountPanel();
      _totalCountPanel.setBorder(null);
      buttonPanel.add(_totalCountPanel);

      buttonPanel.add(Box.createHorizontalGlue());
      buttonPanel.add(createOKButton());
      buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
      buttonPanel.add(createCancelButton());
      buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
      buttonPanel.add(createHelpButton("maug_comm_prop"));
      return buttonPanel;
   }


   /**
    * Enables or disables this dialog.
    * 
    * @param waiting if <code>false</code> the dialog is enabled, otherwise disabled.
    */
   @Override
   public void setWaitingState(boolean waiting) {
      _tabPane.setEnabled(!waiting);
      _detailsPanel.setWaitingState(waiting);
      _exportPanel.setWaitingState(waiting);
      _seedPanel.setWaitingState(waiting);
      _thresholdsPanel.setWaitingState(waiting);
      _responsePanel.setWaitingState(waiting);
      _packagePanel.setWaitingState(waiting);
      // Child panels are switched before the base class handles its own controls.
      super.setWaitingState(waiting);
   }


   /**
    * Updates the data being displayed.
    */
   @Override
   protected void dataChanged() {
      _detailsPanel.setCommData(getCommData());
      _exportPanel.setExports(getCommData().getCommunicationDefinition().getExportData());
      _exportPanel.setCommunicationDefinition(getCommData().getCommunicationDefinition());
      _exportPanel.setEditable(getCommData().getCommunicationDefinition().isExportEditable());
      _seedPanel.setCommData(getCommData());
      _thresholdsPanel.setCommData(getCommData());
      _responsePanel.setResponseList(getCommData().getCommunicationDefinition().getResponseList());
      _packagePanel.refreshData(getCommData().getAudienceList(), getCommData().getTreatmentsToDisplay());
      _lastRunPanel.setLastRunDate(getCommData().getLastRunOn());
      _totalCountPanel.setTotalCount(getCommData().getTotalCount());
      _totalCountPanel.setSubjectId(getCommData().getSubjectID());
      // Run last so enabled states reflect the data just loaded, such as countsEditable for the
      // thresholds panel.
      updateControlStates();
   }


   /**
    * Saves the data of the details, export, thresholds and seeds panels.
    */
   @Override
   protected void saveData() {
      _detailsPanel.saveData();
      // Exports are copied in from the panel here rather than through a saveData call on it.
      getCommData().getCommunicationDefinition().setExportData(_exportPanel.getUpdatedExports());
      _thresholdsPanel.saveData();
      _seedPanel.saveData();
   }


   /**
    * Gets the dialogs tab pane.
    * 
    * @return the tab pane
    */
   public JTabbedPane getTabPane() {
      return _tabPane;
   }


   /**
    * Called when the OK button is clicked to validate the dialogs data. If the data is not
    * valid, then <code>handleOKClicked</code> should return without closing the dialog.
    */
   @Override
   protected void handleOKClicked() {
      // Panels are validated in tab order and the chain stops at the first failure, whose tab is
      // then selected; the responses panel is not validated.
      boolean valid = super.validateData();

      if (valid) {
         valid = _detailsPanel.validateData();
         if (!valid) {
            _tabPane.setSelectedIndex(0);
         }
      }

      if (valid) {
         valid = _exportPanel.validateData();
         if (!valid) {
            _tabPane.setSelectedIndex(1);
         }
      }

      if (valid) {
         valid = _seedPanel.validateData();
         if (!valid) {
            _tabPane.setSelectedIndex(2);
         }
      }

      if (valid) {
         valid = _thresholdsPanel.validateData();
         if (!valid) {
            _tabPane.setSelectedIndex(3);
         }
      }

      if (valid) {
         valid = _packagePanel.validateData();
         if (!valid) {
            _tabPane.setSelectedIndex(4);
         }
      }

      // The export path is checked only after every panel passes; otherwise resetOKClicked is
      // called and the dialog stays open.
      if (valid) {
         // validate export file path
         ValidateExportPathCommand cmd = new ValidateExportPathCommand(_exportPanel);
         cmd.execute(this);
      } else {
         resetOKClicked();
      }
   }


   /**
    * Updates the out of sync warning icon on the package tab.
    */
   private void updatePackageTabIcon() {
      boolean outOfSync = false;
      CommunicationDO commDO = getCommData();
      // Shows the warning if any out-of-sync treatment that is not ignoring changes has the same
      // id as a displayed one. Example: out of sync A and B with B ignoring changes, displayed B
      // and C gives no icon; displayed A gives the icon.
      Iterator iter = _outOfSyncTreatments.iterator();
      while (iter.hasNext()) {
         TreatmentDO outOfSyncTreatment = (TreatmentDO)iter.next();
         if (!outOfSyncTreatment.isIgnoringChanges()) {
            Iterator iter2 = commDO.getTreatmentsToDisplay().iterator();
            while (iter2.hasNext()) {
               TreatmentDO displayedTreatment = (TreatmentDO)iter2.next();
               if (outOfSyncTreatment.getId().equals(displayedTreatment.getId())) {
                  outOfSync = true;
                  // The inner break leaves only the displayed-treatment loop; the check below ends
                  // the outer one.
                  break;
               }
            }
            if (outOfSync) {
               break;
            }
         }
      }
      // Passing null removes both the icon and the tooltip, so a resolved conflict clears the
      // warning.
      _tabPane.setIconAt(4, outOfSync ? AppHelper.getIcon("res/MessageInform_16.gif") : null);
      _tabPane.setToolTipTextAt(4, outOfSync ? AppResources.getResource("PackagePanel.outOfSyncWarning.tip") : null);
   }

}
