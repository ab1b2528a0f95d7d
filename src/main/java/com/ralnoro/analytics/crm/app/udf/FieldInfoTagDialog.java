/*
 * Shows a dialog for editing the name and description of one field tag and displays its data type
 * as read-only text. The constructor picks a title from the tag's read-only state, builds the
 * controls through initDialog, then copies the tag's values into them. OK hands the dialog to
 * ValidateFieldInfoTagCommand, and getUpdatedTag writes the edited text back into the same tag
 * object it was given.
 */
package com.ralnoro.analytics.crm.app.udf;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.commands.ValidateFieldInfoTagCommand;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FieldInfoTagDialog extends BaseDialog
   {
   /**
    * The caller's tag object. saveData writes into it, so edits reach the caller even though
    * getUpdatedTag only returns this reference.
    */
   private FieldInfoTagDO _tag;
   private JTextField _nameField;
   private TextAreaPanel _descriptionField;
   private JLabel _typeField;


   public FieldInfoTagDialog(Dialog owner, FieldInfoTagDO tag)
      {
      super(owner);

      _tag = tag;

      // A read-only tag gets a title that includes getLockedBy(); an editable tag gets the plain
      // title.
      String title;
      if (_tag.isReadOnly())
         title = AppResources.getResource("FieldInfoTagDialog.readOnlyTitle.fmt", new Object[] { _tag.getLockedBy() });
      else
         title = AppResources.getResource("FieldInfoTagDialog.title");

      setTitle(title);

      initDialog("maug_custom_detail_tag");

      // Runs after initDialog because the fields it fills are only assigned in createContentPanel.
      dataChanged();
      }


   public FieldInfoTagDO getUpdatedTag()
      {
      // Copies the controls into _tag before returning it, so calling this after Cancel still
      // overwrites the tag with whatever text is in the fields.
      saveData();
      return _tag;
      }


   protected JPanel createContentPanel()
      {
      JPanel panel = new JPanel(new GridBagLayout());

      // Tag name field

      JLabel nameLabel = new JLabel(AppResources.getResource("FieldInfoTagDialog.name.txt"));
      // One constraints object is reused for every cell. Each row therefore resets gridx, weightx,
      // fill and insets, or a label would inherit the stretching fill and weight of the field
      // before it.
      GridBagConstraints gc = new GridBagConstraints();
      gc.anchor = GridBagConstraints.WEST;
      gc.gridx = 0;
      gc.gridy = 0;
      gc.insets = new Insets(0, 0, 6, 5);
      panel.add(nameLabel, gc);
      _nameField = new JTextField();
      gc.gridx = 1;
      gc.weightx = 1;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.insets = new Insets(0, 0, 6, 0);
      panel.add(_nameField, gc);

      // Description Field

      JLabel descLabel = new JLabel(AppResources.getResource("FieldInfoTagDialog.description.txt"));
      gc.gridx = 0;
      gc.gridy++;
      gc.weightx = 0;
      gc.fill = GridBagConstraints.NONE;
      // NORTHWEST keeps the label at the top of the row when the text area is taller than one
      // line.
      gc.anchor = GridBagConstraints.NORTHWEST;
      gc.insets = new Insets(0, 0, 6, 5);
      panel.add(descLabel, gc);
      _descriptionField = new TextAreaPanel();
      gc.gridx = 1;
      gc.weightx = 1;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.anchor = GridBagConstraints.WEST;
      gc.insets = new Insets(0, 0, 6, 0);
      panel.add(_descriptionField, gc);

      // Tag Type Field

      JLabel typeLabel = new JLabel(AppResources.getResource("FieldInfoTagDialog.type.txt"));
      gc.gridx = 0;
      gc.gridy++;
      gc.weightx = 0;
      gc.fill = GridBagConstraints.NONE;
      // The last row has no bottom inset because nothing follows it.
      gc.insets = new Insets(0, 0, 0, 5);
      panel.add(typeLabel, gc);
      // A label rather than a text field, so the type cannot be edited and saveData never writes
      // it back.
      _typeField = new JLabel();
      gc.gridx = 1;
      gc.weightx = 1;
      gc.insets = new Insets(0, 0, 0, 0);
      panel.add(_typeField, gc);

      return panel;
      }


   protected void handleOKClicked()
      {
      // Validation and closing are left to the command, which receives this dialog.
      ValidateFieldInfoTagCommand cmd = new ValidateFieldInfoTagCommand();
      cmd.execute(this);
      }


   protected void updateControlStates()
      {
      // A read-only tag can be viewed but never confirmed.
      setOKButtonEnabled(!_tag.isReadOnly());
      }


   private void dataChanged()
      {
      _nameField.setText(_tag.getName());
      _descriptionField.setText(_tag.getDescription());
      _typeField.setText(new UDFType(_tag.getDataType()).toString());
      }


   private void saveData()
      {
      // Trims leading and trailing spaces, so a name of only spaces is saved as an empty string.
      _tag.setName(_nameField.getText().trim());
      _tag.setDescription(_descriptionField.getText().trim());
      }
   }
