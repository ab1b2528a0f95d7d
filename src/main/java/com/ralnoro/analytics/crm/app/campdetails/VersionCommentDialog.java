package com.ralnoro.analytics.crm.app.campdetails;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A simple dialog that allows the user to enter a comment for a campaign version.
 */
public class VersionCommentDialog extends BaseDialog
{
   private TextAreaPanel _commentField;

   public VersionCommentDialog(Dialog owner)
   {
      super(owner);
      setTitle(AppResources.getResource("VersionCommentDialog.title"));
      // The title is set before initDialog, so it is in place when the dialog is built.
      initDialog("maug_version_comment");
      // assume OK button
      setOKDefaultButton(true);
   }

   /**
    * Returns the comment text entered by the user.
    * @return comment text
    */
   public String getComment()
   {
      // Surrounding whitespace is dropped, so a blank entry comes back as an empty string.
      return _commentField.getText().trim();
   }

   /**
    * Called by framework to create the contents of the dialog.
    * @return content panel
    */
   protected JPanel createContentPanel()
   {
      JPanel panel = new JPanel(new GridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();
      JLabel commentLabel = new JLabel(AppResources.getResource(
         "VersionCommentDialog.comment.control.label"));
      gc.anchor = GridBagConstraints.WEST;
      gc.weightx = 1;
      gc.insets = new Insets(0, 0, 2, 0);
      panel.add(commentLabel, gc);

      // field starts out empty
      _commentField = new TextAreaPanel("", 400, 100);
      // Row 1 puts the field below the label. Weighty and BOTH fill give the text area all extra
      // space while the label keeps its size.
      gc.gridy = 1;
      gc.weighty = 1;
      gc.fill = GridBagConstraints.BOTH;
      // The bottom gap under the label is cleared so the field has no outer margin.
      gc.insets = new Insets(0, 0, 0, 0);
      panel.add(_commentField, gc);

      return panel;
   }
}
