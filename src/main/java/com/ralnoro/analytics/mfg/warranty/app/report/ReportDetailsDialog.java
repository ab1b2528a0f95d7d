/*
 * Collects a report's name, description, categories, auto-update mode, optional data filter and
 * sharing settings in a dialog. It writes them back to the given Report and exposes the rest
 * through getters. One constructor prepares a new report with a data filter and initial save-as
 * parameters; the other edits an existing report and excludes it from the list used for name
 * checks. createUI builds a three-column grid of label, field and link rows seeded from the
 * constructor's fields, and the link handlers open sub-dialogs or a save-as command that update
 * both the widgets and the dialog's fields. validate and saveData read the widgets, so both need
 * createUI to have built them first.
 */
package com.ralnoro.analytics.mfg.warranty.app.report;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.command.SaveDataNodeAsDataFilterCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.SaveDataNodeAsSimpleDataSelectionCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.SaveDataNodeAsSubsettingDataSelectionCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog;
import com.ralnoro.analytics.mfg.warranty.app.commons.LinkLabel;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.commons.SelectedPermissionsPanel;
import com.ralnoro.analytics.mfg.warranty.app.commons.SharingUtil;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.app.util.HelpUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AutoUpdateType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.Report;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportDescriptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ReportDetailsDialog extends BaseDialog {
   /**
    * Help context keys for the two modes; getHelpContextId picks one by _isNewReport, the edit key
    * being the class name with "2" appended.
    */
   private static String NEW_REPORT_HELP_ID = ReportDetailsDialog.class.getName();
   private static String EDIT_REPORT_HELP_ID = ReportDetailsDialog.class.getName() + "2";
   
   private Report _report; // updated value
   /**
    * Reports whose names the chosen name must not clash with; in edit mode the report being edited
    * is removed, so keeping its own name passes the check.
    */
   private List _existingReports;
   private Text _reportNameField;
   private Text _reportDescriptionField;
   private Text _dataFilterField;
   /**
    * Save-as parameters for the data filter, replaced each time the data filter link command runs;
    * a null value makes validate fail when the filter row offers a save-as choice.
    */
   private SaveDataNodeAsDataFilterCommand.DataFilterSaveAsParameters _dataFilterSaveAsParams;
   private Text _categoriesField;
   private List _reportCategories;
   /**
    * Permission entries given by the caller; parsePermissions splits them into the four user and
    * group lists, and saveData replaces this field with a new list of users followed by groups.
    */
   private List _permissions;
   private List _users = new ArrayList();
   /**
    * The selected users and groups start from the parsed permissions and are replaced by the
    * panel's selections whenever it reports a permission change.
    */
   private List _selectedUsers = new ArrayList();
   private List _groups= new ArrayList();
   private List _selectedGroups= new ArrayList();
   /**
    * Categories chosen for the report; starts as the report's own categories and is written back
    * by saveData.
    */
   private List _selReportCategories;
   private Button _autoUpdate;
   private Button _updateReplace;
   private Button _updateNoReplace;
   /**
    * Auto-update mode set by the constructor, used to seed the check box and radios, then
    * recomputed from them in saveData.
    */
   private AutoUpdateType _autoUpdateType;
   private Button _publish; 
   private boolean _published;
   private SelectedPermissionsPanel _selectedPermissionsPanel;
   private DataFilter _dataFilter;
   /**
    * Set to true only by the new-report constructor; the edit constructor leaves it false, so
    * saveData also writes the auto-update mode into the report's analysis.
    */
   private boolean _isNewReport;
   
   
   /**
    * Prepares a new report: every existing report counts for name clashes, auto-update starts as
    * NONE, and the data filter and its initial save-as parameters are kept for the data filter
    * row; a null data filter leaves that row out.
    */
   public ReportDetailsDialog(Shell parent, Report report, List existingReports, List reportCategories, 
                              List permissions, DataFilter dataFilter, SaveDataNodeAsDataFilterCommand.DataFilterSaveAsParameters initialDataFilterSaveAsParams) {
      super(parent);
            
      _report = report;
      setExistingReports(existingReports, null);
      _reportCategories = reportCategories;
      _selReportCategories = report.getReportCategories();
      _permissions = permissions;
      SharingUtil.parsePermissions(_permissions, _users, _selectedUsers, _groups, _selectedGroups);
      _dataFilter = dataFilter;
      _autoUpdateType = AutoUpdateType.NONE;
      _isNewReport = true;
     
      _dataFilterSaveAsParams =  initialDataFilterSaveAsParams;
           
      setDialogTitle(RB.getStringResource("ReportDetailsDialog.dialogTitle.newReport.txt"));
            
   }  
   
   /**
    * Prepares editing of an existing report: the auto-update mode comes from the report's
    * analysis, no data filter is set so the data filter row is left out, and _isNewReport stays
    * false.
    */
   public ReportDetailsDialog(Shell parent, Report report, List existingReports, List reportCategories, List permissions) {
      super(parent);
      
      _report = report;
      setExistingReports(existingReports, _report.getId()); // exclude the current report under editing
      _reportCategories = reportCategories;
      _selReportCategories = report.getReportCategories();      
      _permissions = permissions;
      SharingUtil.parsePermissions(_permissions, _users, _selectedUsers, _groups, _selectedGroups);
      _autoUpdateType = report.getAnalysis().getAutoUpdateType();
      
      setDialogTitle(RB.getStringResource("ReportDetailsDialog.dialogTitle.editReport.txt"));    
      
   }

   /**
    * Copies the caller's list so removing the edited report leaves the original untouched; only
    * the first descriptor whose ID equals reportUnderEdit is removed. A null list becomes the
    * shared immutable empty list, and a null ID, as passed by the new-report constructor, skips
    * the removal.
    */
   private void setExistingReports(List existingReports, ID reportUnderEdit) {
       if (existingReports != null) {
           _existingReports = new ArrayList(existingReports);
           if (reportUnderEdit != null) {
               Iterator itr = _existingReports.iterator();
               ReportDescriptor r;
               while (itr.hasNext()) {
                   r = (ReportDescriptor) itr.next();
                   if (reportUnderEdit.equals(r.getId())) {
                       itr.remove();
                       break;
                   }
               }
           }
       } else {
           _existingReports = Collections.EMPTY_LIST;
       }
   }

   /**
    * The same Report passed to the constructor, changed in place by saveData.
    */
   public Report getReport() {
      return _report;
   }
   
   public SaveDataNodeAsDataFilterCommand.DataFilterSaveAsParameters getDataFilterSaveAsParameters() {
       return _dataFilterSaveAsParams;
   }
   
   public List getPermissions() {
      return _permissions;
   }
   
   /**
    * Set only by saveData; false until it runs.
    */
   public boolean getIsPublished() {
      return _published;
   }
   
   public AutoUpdateType getAutoUpdateType() {
      return _autoUpdateType;
   }
   
   /**
    * Builds a three-column grid in which most rows hold a label, a field and a link, while
    * full-width rows hold the check boxes, the radio panel and the permissions panel. The initial
    * state of every widget comes from fields set in the constructor.
    */
   protected void createUI(Composite parent){
      Composite panel = new Composite(parent, SWT.NONE);
      GridLayout layout = new GridLayout(3, false);
      layout.marginWidth = 0;
      layout.marginHeight = 0;
      panel.setLayout(layout);
      panel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
      
      Label reportNameLabel = new Label(panel, SWT.NONE);
      reportNameLabel.setText(RB.getStringResource("ReportDetailsDialog.reportNameLabel.txt"));  
      reportNameLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
      
       // The name is read-only here, limited to 132 characters, and changes only through the name
       // dialog opened by the link beside it.
       _reportNameField = new Text(panel, SWT.BORDER | SWT.READ_ONLY);
      GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
      _reportNameField.setLayoutData(gd);     
      if (_report.getName() != null)
          _reportNameField.setText(_report.getName());
      _reportNameField.setTextLimit(132);  
      _reportNameField.setEditable(false);
      
      LinkLabel reportNameLink = new LinkLabel(panel, SWT.NONE);
      gd = new GridData(SWT.LEFT, SWT.BOTTOM, true, false);
      reportNameLink.setLayoutData(gd);
      reportNameLink.setText(RB.getStringResource("ReportDetailsDialog.reportNameLinkLabel.txt"));  
      reportNameLink.setToolTipText(RB.getStringResource("ReportDetailsDialog.reportNameLinkLabel.tip"));
      reportNameLink.addSelectionListener(new SelectionAdapter() {
          public void widgetSelected(SelectionEvent e) {
              onSelectReportLink();
          }
      });
      
      Label reportDescriptionLabel = new Label(panel, SWT.NONE);
      reportDescriptionLabel.setText(RB.getStringResource("ReportDetailsDialog.reportDescriptionLabel.txt"));  
      reportDescriptionLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
      
      _reportDescriptionField = new Text(panel, SWT.MULTI | SWT.WRAP | SWT.BORDER | SWT.V_SCROLL);
      gd = new GridData(SWT.FILL, SWT.FILL, false, true);
      gd.widthHint = 300;
      gd.heightHint = 80;
      _reportDescriptionField.setLayoutData(gd);
      _reportDescriptionField.setTextLimit(400); 
      if (_report.getDescription() != null)
          _reportDescriptionField.setText(_report.getDescription());
      
      // add a dummy link label so as to preserve the spacing between rows of the left/right labels
      LinkLabel reportDescriptionDummyLink = new LinkLabel(panel, SWT.NONE);
      gd = new GridData(SWT.LEFT, SWT.BOTTOM, true, false);
      reportDescriptionDummyLink.setLayoutData(gd);      
      reportDescriptionDummyLink.setVisible(false);
      
      if (_dataFilter != null) {
          Label dataFilterFieldLabel = new Label(panel, SWT.NONE);
          dataFilterFieldLabel.setText(RB.getStringResource("ReportDetailsDialog.dataFilterNameLabel.txt"));   
          dataFilterFieldLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
          // A filter based on a data selection shows only its name as a plain label across the
          // last two columns. Otherwise a read-only field and a link let the user pick save-as
          // parameters, and only in that case is _dataFilterField created.
          if (_dataFilter.getBasedOnDataSelectionId() != null) {
              Label dataFilterFieldLabelValue = new Label(panel, SWT.NONE);
              dataFilterFieldLabelValue.setText(_dataFilter.getName());
              gd = new GridData(SWT.LEFT, SWT.CENTER, true, false);
              gd.horizontalSpan = 2;
              dataFilterFieldLabelValue.setLayoutData(gd);     
          } else {
              _dataFilterField = new Text(panel, SWT.BORDER);
              gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
              _dataFilterField.setLayoutData(gd);     
              _dataFilterField.setEditable(false);
              if (_dataFilterSaveAsParams != null)
                  _dataFilterField.setText(_dataFilterSaveAsParams.getDataFilterName());
              
              LinkLabel dataFilterLink = new LinkLabel(panel, SWT.NONE);
              gd = new GridData(SWT.LEFT, SWT.BOTTOM, true, false);
              dataFilterLink.setLayoutData(gd);
              dataFilterLink.setText(RB.getStringResource("ReportDetailsDialog.dataFilterLink.txt"));  
              dataFilterLink.setToolTipText(RB.getStringResource("ReportDetailsDialog.dataFilterLink.tip"));
              dataFilterLink.addSelectionListener(new SelectionAdapter() {
                  public void widgetSelected(SelectionEvent e) {
                      onSelectDataFilterLink();
                  }
              });               
          }
          
      }
      
      Label categoriesLabel = new Label(panel, SWT.NONE);
      categoriesLabel.setText(RB.getStringResource("ReportDetailsDialog.categoriesLabel.txt"));  
      categoriesLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
      
      _categoriesField = new Text(panel, SWT.MULTI | SWT.BORDER | SWT.WRAP | SWT.V_SCROLL | SWT.READ_ONLY);
      gd = new GridData(SWT.FILL, SWT.FILL, true, true);
      gd.widthHint = 300;
      gd.heightHint = 80;
      _categoriesField.setLayoutData(gd);
      // Shows the report's categories, which equal _selReportCategories at this point;
      // onSelectCategories refreshes the text after a change.
      _categoriesField.setText(AppUtil.concatenate(_report.getReportCategories(), null));
      
      LinkLabel categoriesLinkLabel = new LinkLabel(panel, SWT.PUSH);
      gd = new GridData(SWT.LEFT, SWT.TOP, true, false);
      categoriesLinkLabel.setLayoutData(gd);
      categoriesLinkLabel.setText(RB.getStringResource("ReportDetailsDialog.categoriesLinkLabel.txt"));  
      categoriesLinkLabel.setToolTipText(RB.getStringResource("ReportDetailsDialog.categoriesLinkLabel.tip"));
      categoriesLinkLabel.addSelectionListener(new SelectionAdapter() {
         public void widgetSelected(SelectionEvent e) {
            onSelectCategories();
         }
      });
      
      _autoUpdate = new Button(panel, SWT.CHECK);
      _autoUpdate.setText(RB.getStringResource("ReportDetailsDialog.autoUpdate.txt"));
      gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
      gd.horizontalSpan = 3;
      _autoUpdate.setLayoutData(gd);
      // The radios follow the check box and are enabled only while it is checked.
      _autoUpdate.addSelectionListener(new SelectionAdapter() {
         public void widgetSelected(SelectionEvent e) {
            _updateReplace.setEnabled(_autoUpdate.getSelection());
            _updateNoReplace.setEnabled(_autoUpdate.getSelection());
         } 
      });
      // Any mode other than NONE checks the box; the modes are compared by ordinal value.
      if (_autoUpdateType.getOrdinalValue() == AutoUpdateType.NONE.getOrdinalValue())
         _autoUpdate.setSelection(false);
      else
         _autoUpdate.setSelection(true);
      
      Composite radioPanel = new Composite(panel, SWT.NONE);
      radioPanel.setLayout(new GridLayout());
      gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
      gd.horizontalIndent = 17;
      gd.horizontalSpan = 3;
      radioPanel.setLayoutData(gd);
      
      _updateReplace = new Button(radioPanel, SWT.RADIO);
      _updateReplace.setText(RB.getStringResource("ReportDetailsDialog.updateReplace.txt"));
      gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
      _updateReplace.setLayoutData(gd);
      // NONE also preselects Replace, so a Replace choice already exists when the user first
      // checks the box; for example, a report saved with NONE that the user switches on ends up
      // REPLACE unless the other radio is picked.
      if (_autoUpdateType.getOrdinalValue() == AutoUpdateType.REPLACE.getOrdinalValue() ||
          _autoUpdateType.getOrdinalValue() == AutoUpdateType.NONE.getOrdinalValue())
         _updateReplace.setSelection(true);
      else
         _updateReplace.setSelection(false);
      _updateReplace.setEnabled(_autoUpdate.getSelection());
      
      _updateNoReplace = new Button(radioPanel, SWT.RADIO);
      _updateNoReplace.setText(RB.getStringResource("ReportDetailsDialog.updateNoReplace.txt"));
      gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
      _updateNoReplace.setLayoutData(gd);
      if (_autoUpdateType.getOrdinalValue() == AutoUpdateType.CREATE_NEW.getOrdinalValue())
         _updateNoReplace.setSelection(true);
      else
         _updateNoReplace.setSelection(false);
      _updateNoReplace.setEnabled(_autoUpdate.getSelection());
      
      _publish = new Button(panel, SWT.CHECK);
      _publish.setText(RB.getStringResource("ReportDetailsDialog.publish.txt"));
      gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
      gd.horizontalSpan = 3;
      _publish.setLayoutData(gd);
      // Publishing starts checked when the parsed permissions already select at least one user or
      // group, e.g. one selected group and no users.
      if (_selectedUsers.size() > 0 || _selectedGroups.size() > 0)
         _publish.setSelection(true);
      else
         _publish.setSelection(false);
      _publish.addSelectionListener(new SelectionAdapter() {
         public void widgetSelected(SelectionEvent e) {
            _selectedPermissionsPanel.setEnabled(_publish.getSelection());
         } 
      });
      
      _selectedPermissionsPanel = new SelectedPermissionsPanel(panel, SWT.NONE, true);
      gd = new GridData(SWT.FILL, SWT.FILL, true, true);
      gd.horizontalIndent = 17;
      gd.heightHint = 150;
      gd.horizontalSpan = 3;
      _selectedPermissionsPanel.setLayoutData(gd);
      _selectedPermissionsPanel.setPermissions(_users, _selectedUsers, _groups, _selectedGroups);
      // Keeps the selection lists in step with the panel so validate and saveData see the current
      // choices.
      _selectedPermissionsPanel.addPermissionChangeListener(new IPermissionChangeListener() {
         public void permissionChanged(PermissionChangeEvent event) {
            _selectedUsers = _selectedPermissionsPanel.getSelectedUsers();
            _selectedGroups = _selectedPermissionsPanel.getSelectedGroups();
         }
      });
      // Panel enablement mirrors the publish box, both here and in the box's listener.
      _selectedPermissionsPanel.setEnabled(_publish.getSelection());
      
   }
   
   /**
    * Checks in order and stops at the first failure. A name rejected against _existingReports
    * selects and focuses the name field; a filter row without save-as parameters, or publishing
    * with no user or group selected, shows a message instead.
    */
   protected boolean validate() {
      if (!ReportNameSelectionDialog.isValidReportName(_reportNameField.getText(), _existingReports)) {
          _reportNameField.selectAll();
          _reportNameField.setFocus();
          return false;          
      }
      
      if (_dataFilter != null && _dataFilter.getBasedOnDataSelectionId() == null &&
          _dataFilterSaveAsParams == null) {
         Message.showMessage(RB.getStringResource("ReportDetailsDialog.noDataFilter.txt"));
         return false;         
      }
     
      if (_publish.getSelection() && _selectedUsers.isEmpty() && _selectedGroups.isEmpty()) {         
         Message.showMessage(RB.getStringResource("ReportDetailsDialog.noUsersOrGroupsWhenPublishing.txt")); 
         return false;
      }
      
      return true;
   }
   
   /**
    * Writes the trimmed name and description and the chosen categories into the report, derives
    * the auto-update mode and the published flag, and rebuilds the permission list from all users
    * and groups.
    */
   protected void saveData() {
      _report.setName(_reportNameField.getText().trim());
      _report.setDescription(_reportDescriptionField.getText().trim());
      _report.setReportCategories(_selReportCategories);
      
      // Checked with Replace gives REPLACE, checked with the other radio gives CREATE_NEW, and
      // unchecked gives NONE whatever the radios show.
      if (_autoUpdate.getSelection()) {
         if (_updateReplace.getSelection()) 
            _autoUpdateType = AutoUpdateType.REPLACE;
         else
            _autoUpdateType = AutoUpdateType.CREATE_NEW;
      } else {
         _autoUpdateType = AutoUpdateType.NONE;
      }
      // A new report's mode goes only to _autoUpdateType, which the caller reads through
      // getAutoUpdateType; an edited report also gets it on its analysis.
      if (!_isNewReport) {
          _report.getAnalysis().setAutoUpdateType(_autoUpdateType);
      }
      
     // Unpublishing removes sharing from every user and group; publishing reconciles each full
     // list against its selected list.
     if (_publish.getSelection() == false) {
         SharingUtil.removeSharing(_users);
         SharingUtil.removeSharing(_groups);
         _published = false;
      } else {
         SharingUtil.reconcileSharing(_users, _selectedUsers);
         SharingUtil.reconcileSharing(_groups, _selectedGroups);
         _published = true;
      }
      // A fresh list, so the list passed to the constructor is not changed; it holds the users
      // first, then the groups.
      _permissions = new ArrayList();
      _permissions.addAll(_users);
      _permissions.addAll(_groups);
   }

   protected String getHelpContextId() {
       if (_isNewReport) {
           return HelpUtil.getHelpContextId(NEW_REPORT_HELP_ID);
       } else {
           return HelpUtil.getHelpContextId(EDIT_REPORT_HELP_ID);
       }
   }
   
   /**
    * Opens the name dialog with the current name and the clash list; the field changes only when
    * the dialog returns OK.
    */
   private void onSelectReportLink() {
      ReportNameSelectionDialog dialog = new ReportNameSelectionDialog(AppUtil.getActiveShell(), _existingReports, _reportNameField.getText());
      dialog.open();
      if (dialog.returnIsOK())
         _reportNameField.setText(dialog.getReportName());  
   }
   
   /**
    * Chooses the save-as command by filter type, SIMPLE or SUBSETTING; any other type throws
    * IllegalStateException. The command runs without saving and receives the previous parameters,
    * so repeated clicks continue from the last result. Its returned parameters replace
    * _dataFilterSaveAsParams, and a null result clears the field and makes validate fail.
    * _dataFilterField exists here because this link is created only for filters not based on a
    * data selection.
    */
   private void onSelectDataFilterLink() {
       SaveDataNodeAsDataFilterCommand cmd;
       if (_dataFilter.getType().equals(DataFilterType.SIMPLE)) {
          cmd = new SaveDataNodeAsSimpleDataSelectionCommand();
       } else if (_dataFilter.getType().equals(DataFilterType.SUBSETTING)) {
          cmd = new SaveDataNodeAsSubsettingDataSelectionCommand();  
       } else {
          throw new IllegalStateException("Invalid type: " + _dataFilter.getType());
       }
       cmd.setDoNotSave(true); // datafilter changes in-memory are not persisted
       cmd.setRunForNewReport(_isNewReport);
       cmd.setDataFilterSaveAsParameters(_dataFilterSaveAsParams); // set the initial data filter save as params - potentially already including updates from a previous round
       cmd.run();
       _dataFilterSaveAsParams = cmd.getSaveAsParameters();
       if (_dataFilterSaveAsParams != null)
           _dataFilterField.setText(_dataFilterSaveAsParams.getDataFilterName());     
       else
           _dataFilterField.setText(""); 
   }
   
   /**
    * Opens the category dialog with all categories and the current selection; on OK the selection
    * and its text display are replaced, and saveData later writes the selection to the report.
    */
   private void onSelectCategories() {
      SelectReportCategoryDialog dialog = new SelectReportCategoryDialog(getShell(), _reportCategories, _selReportCategories);
      dialog.open();
      if (dialog.returnIsOK()) {
         _selReportCategories = dialog.getSelectedReportCategories();
         _categoriesField.setText(AppUtil.concatenate(_selReportCategories, null));        
      }
   }

}
