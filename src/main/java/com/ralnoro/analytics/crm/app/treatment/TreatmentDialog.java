/*
 * Shows a treatment's properties either for editing or read-only (view-only). Each constructor
 * stores the TreatmentDO and the mode, then calls init. init sets the title, calls initDialog and
 * fills the widgets through dataChanged. dataChanged uses widgets created only in
 * createContentPanel, so it relies on initDialog having built the content first. Name,
 * description, code and custom details stay in the widgets until getUpdatedTreatment copies them
 * into the same TreatmentDO. Folder and asset choices are written to the treatment as soon as
 * their sub-dialogs are accepted. In edit mode OK runs a validation command, and in view-only mode
 * OK just hides the dialog.
 */
package com.ralnoro.analytics.crm.app.treatment;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.commands.SelectFolderCommand;
import com.ralnoro.analytics.crm.app.commands.ValidateTreatmentCommand;
import com.ralnoro.analytics.crm.app.udf.EditLinkDialog;
import com.ralnoro.analytics.crm.app.udf.FieldInfoDOPanel;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.JLinkField;
import com.ralnoro.analytics.crm.app.utils.JLinkLabel;
import com.ralnoro.analytics.crm.app.utils.SwingUtil;
import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog for displaying the details of a treatment
 */
public class TreatmentDialog extends BaseDialog {

  /**
   * The treatment being shown. saveData, browseFolder and editAsset change this same object in
   * place.
   */
  private TreatmentDO _treatment;

  private JTextField _nameField;
  private TextAreaPanel _descriptionField;  
  private JTextField _codeField;
  private JTextField _folderField;
  private JButton    _browseFolderButton;
  private JLinkLabel _assetField;
  private JButton    _assetButton;
  private FieldInfoDOPanel _udfPanel;
  
  /**
   * When true, the text fields are read-only, the browse button is hidden, the asset edit button
   * is not added, there is no Cancel button and OK only hides the dialog.
   */
  private boolean _viewOnly;
  
  /*=======================================================================*
   *  Constructors
   *=======================================================================*/
  public TreatmentDialog(Frame owner, TreatmentDO treatment) {
    // Delegates with viewOnly false, so a Frame-owned dialog built this way is editable.
    this(owner, treatment, false);
  }
  
  public TreatmentDialog(Frame owner, TreatmentDO treatment, 
                         boolean viewOnly)  {
    super(owner);
    _treatment = treatment;
    _viewOnly = viewOnly;
    init();
  } 

  /**
   * Does the same work as the Frame-owned constructor. Only the owner type differs, so changes to
   * one should be made to the other too.
   */
  public TreatmentDialog(Dialog owner, TreatmentDO treatment, 
                         boolean viewOnly)  {
    super(owner);
    _treatment = treatment;
    _viewOnly = viewOnly;
    init();
  } 
    
  /*=======================================================================*
   *  Public Methods
   *=======================================================================*/
  
  public TreatmentDO getUpdatedTreatment() {
    // Runs saveData on every call, so trimmed widget text overwrites the treatment's name,
    // description and code each time. It returns the same instance that was passed in.
    saveData();
    return _treatment;
  }
  
  public FieldInfoDOPanel getFieldInfoPanel() {
    return _udfPanel;
  }
  
  /*=======================================================================*
   *  Private Methods
   *=======================================================================*/
  private void init() {
    String title;
    
    // The read-only title is used only in edit mode. It fills the format with getLockedBy as its
    // single argument. A view-only dialog gets the plain title even when the treatment is
    // read-only.
    if (!_viewOnly && _treatment.isReadOnly()) {
      Object args[] = { _treatment.getLockedBy() };
      title = AppResources.getResource("TreatmentDialog.readOnlyTitle.fmt", args);
    } else {
      title = AppResources.getResource("TreatmentDialog.title");
    }
    
    setTitle(title);
    initDialog("maug_treatment_props");
    // Must come after initDialog, because it writes into fields that createContentPanel assigns.
    dataChanged();
  }
  
  /**
   * @see com.ralnoro.analytics.crm.app.utils.BaseDialog#createContentPanel()
   */
  protected JPanel createContentPanel() {
    JPanel panel = new JPanel(new GridBagLayout());
    
    // Add name field
    // Let's put the label on the panel
    JLabel nameLabel = new JLabel(AppResources.getResource("TreatmentDialog.name.txt"));
    GridBagConstraints gc = new GridBagConstraints();
    gc.anchor = GridBagConstraints.WEST;
    gc.gridx = 0;
    gc.gridy = 0;
    gc.insets = new Insets(0, 0, 6, 5);
    panel.add(nameLabel, gc);
    
    // Now put the field into place (col + 1, spanning 2 cols)
    _nameField = new JTextField(30);
    _nameField.setEditable(!_viewOnly);
    // A non-opaque field shows the parent background, which marks it as not editable in view-only
    // mode.
    _nameField.setOpaque(!_viewOnly);
    gc.gridx = 1;
    gc.weightx = 1;
    gc.gridwidth = 2;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new Insets(0, 0, 6, 0);
    panel.add(_nameField, gc);
    
    // Add description field
    JLabel descLabel = new JLabel(AppResources.getResource("TreatmentDialog.description.txt"));
    gc.gridx = 0;
    gc.gridy++;
    gc.weightx = 0;
    gc.gridwidth = 1;
    gc.fill = GridBagConstraints.NONE;
    gc.anchor = GridBagConstraints.NORTHWEST;
    gc.insets = new Insets(0, 0, 6, 5);
    panel.add(descLabel, gc);
    
    _descriptionField = new TextAreaPanel();
    _descriptionField.setEditable(!_viewOnly);
    gc.gridx = 1;
    gc.weightx = 1;
    gc.gridwidth = 2;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.anchor = GridBagConstraints.WEST;
    gc.insets = new Insets(0, 0, 6, 0);
    panel.add(_descriptionField, gc);
    
    // Add in the code field
    JLabel codeLabel = new JLabel(AppResources.getResource("TreatmentDialog.code.txt"));
    gc.gridx = 0;
    gc.gridy++;
    gc.weightx = 0;
    gc.gridwidth = 1;
    gc.fill = GridBagConstraints.NONE;
    gc.insets = new Insets(0, 0, 6, 5);
    panel.add(codeLabel, gc);
    
    _codeField = new JTextField(20);
    // The code is editable only when AppHelper allows editing treatment codes and the dialog is
    // not view-only. Opacity then follows the resulting editable state.
    _codeField.setEditable(AppHelper.isTreatmentCodeEditable() && !_viewOnly);
    _codeField.setOpaque( _codeField.isEditable() );
    gc.gridx = 1;
    gc.weightx = 1;
    gc.gridwidth = 2;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new Insets(0, 0, 6, 0);
    panel.add(_codeField, gc);
    
    // Add folder field and button
    JLabel folderLabel = new JLabel(AppResources.getResource("TreatmentDialog.folder.txt"));
    gc.gridx = 0;
    gc.gridy++;
    gc.weightx = 0;
    gc.gridwidth = 1;
    gc.fill = GridBagConstraints.NONE;
    gc.insets = new Insets(0, 0, 6, 5);
    panel.add(folderLabel, gc);
    
    _folderField = new JTextField();
    // Never typed into. The folder text changes only through browseFolder.
    _folderField.setEditable( false );
    _folderField.setOpaque(false);
    gc.gridx = 1;
    gc.weightx = 1;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new Insets(0, 0, 6, 0);
    panel.add(_folderField, gc);
    
    _browseFolderButton = new JButton(AppResources.getResource("TreatmentDialog.browseButton.txt"));
    // In view-only mode the button is still added to the panel, but it is invisible.
    _browseFolderButton.setVisible(!_viewOnly);
    _browseFolderButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        browseFolder();
      }
    });
    gc.gridx = 2;
    gc.weightx = 0;
    gc.fill = GridBagConstraints.NONE;
    gc.insets = new Insets(0, 6, 6, 0);
    panel.add(_browseFolderButton, gc);
    
    // Add asset field and button
    JLabel assetLabel = new JLabel( AppResources.getResource("TreatmentDialog.asset.txt") );
    gc.gridx = 0;
    gc.gridy++;
    gc.insets = new Insets(0, 0, 12, 5);
    panel.add(assetLabel, gc);
    
    JLinkField linkField = new JLinkField();
    linkField.setPreferredWidth(200);
    _assetField = linkField.getLabel();
    _assetField.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {
        showAsset();
      }
    });
    gc.gridx = 1;
    gc.weightx = 1;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new Insets(0, 0, 12, 0);
    panel.add(linkField, gc);
    
    _assetButton = new JButton(AppHelper.getIcon("res/edit.gif"));
    SwingUtil.setFixedSize(_assetButton, 25, 25);
    _assetButton.setToolTipText(AppResources.getResource("TreatmentDialog.assetButton.tip"));
    _assetButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        editAsset();
      }
    });
    gc.gridx = 2;
    gc.weightx = 0;
    gc.fill = GridBagConstraints.NONE;
    gc.insets = new Insets(0, 6, 12, 0);
    // In view-only mode the edit button is left out entirely. The asset link label is still added,
    // so clicking it can still open the asset.
    if (!_viewOnly) {
      panel.add(_assetButton, gc);
    }
    
    // Add UDF panel
    JLabel udfLabel = new JLabel(AppResources.getResource("TreatmentDialog.customDetails.txt"));
    gc.gridx = 0;
    gc.gridy++;
    gc.gridwidth = 3;
    gc.weightx = 1;
    gc.insets = new Insets(0, 0, 2, 0);
    panel.add(udfLabel, gc);
    
    // Starts with an empty list. dataChanged later replaces it with the treatment's custom detail
    // list.
    _udfPanel = new FieldInfoDOPanel(new ArrayList(),
                                     false,
                                     !_viewOnly,
                                     _viewOnly);
    _udfPanel.setIsTreatmentContext(true);
    _udfPanel.setAvailableGroupTypes(new String[] { "treatments" });
    _udfPanel.setTagContext("treatments");
    _udfPanel.setDynamicFieldsUsed(true);
    _udfPanel.setPreferredSize(new Dimension(400, 250));
    // Moves to the next row so the custom-detail panel sits below its label. weighty 1 gives this
    // row all the extra vertical space.
    gc.gridy++;
    gc.weighty = 1;
    gc.fill = GridBagConstraints.BOTH;
    gc.insets = new Insets(0, 0, 0, 0);
    panel.add(_udfPanel, gc);
    
    return panel;
  }
  
  protected void handleOKClicked() {
    if (!_viewOnly) {
      // In edit mode OK does not hide the dialog itself. The validation command is executed with
      // this dialog instead.
      ValidateTreatmentCommand cmd = new ValidateTreatmentCommand();
      cmd.execute(this);
    } else {
      setVisible(false);
    }
   
  }
  
  
  protected void updateControlStates() {
    // Enable based on whether entity is read-only
    setOKButtonEnabled(_viewOnly || !_treatment.isReadOnly());
  }
  
  protected boolean hasCancelButton() {
    return !_viewOnly;
  }
    
  /**
   * Updates the fields on the dialog
   */
  private void dataChanged() {
    // Display the treatment data
    _nameField.setText(_treatment.getName());
    _descriptionField.setText(_treatment.getDescription());
    _codeField.setText(_treatment.getCode());
    _folderField.setText(AppHelper.getShortenedFolderName(_treatment.getFolder()));
    
    // A null asset link is shown as empty text.
    _assetField.setText((_treatment.getAssetLink() != null) ? _treatment.getAssetLink().toString() : "");
    _udfPanel.setFieldInfoList(_treatment.getCustomDetailList());
    
  }
  
  /**
   * Saves the data in the dialog
   */
  private void saveData() {
    // Copy data in
    _treatment.setName(_nameField.getText().trim());
    _treatment.setDescription(_descriptionField.getText().trim());
    // Folder and asset are not copied here, because browseFolder and editAsset already set them on
    // the treatment.
    _treatment.setCode(_codeField.getText().trim());
    
    // Custom fields
    _treatment.setCustomDetailList(_udfPanel.getFieldInfoList());
    
  }
  
  private void browseFolder() {
    
    SelectFolderCommand cmd = new SelectFolderCommand(_treatment.getFolder());
    cmd.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
      
        FolderDO selFolder = cmd.getSelectedFolder();
        if (cmd.okClicked()) {
          // The treatment and the folder field change only when OK was clicked in the folder
          // selection. Otherwise the selected folder is discarded.
          _treatment.setFolder(selFolder);
          _folderField.setText( AppHelper.getShortenedFolderName(selFolder) );
        }
      
      }
    });
    
    // The listener is registered before the command is executed.
    cmd.execute(this);
  }

  /**
   * Opens the edit dialog to edit the asset link
   */
  private void editAsset() {
    EditLinkDialog dialog = new EditLinkDialog(this, _treatment.getAssetLink());
    dialog.setTitle( AppResources.getResource("TreatmentDialog.assetDialog.title") );
    
    // The link is stored and shown only when showDialog reports acceptance. Otherwise the
    // treatment keeps its old link.
    if (AppHelper.showDialog(dialog)) {
      LinkDO updatedLink = dialog.getUpdatedLink();
      _treatment.setAssetLink(updatedLink);
      _assetField.setText(updatedLink.toString());
    }
    
  }
  
  /**
   * Shows the asset link, if there is one.
   */
  private void showAsset() {
    
    if ( _treatment.getAssetLink() != null ) {
      // Clicking the label does nothing when there is no link.
      AppUtil.showURLInApplication(_treatment.getAssetLink().getLink());
    }
    
  }
        
} // end of TreatmentDialog
