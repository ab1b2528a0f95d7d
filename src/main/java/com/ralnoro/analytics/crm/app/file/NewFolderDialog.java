/*
 * Asks for the name of a new folder under a given parent, showing the parent's name above a text
 * field. Every edit to the field re-runs updateControlStates, which enables OK only while the
 * trimmed name is non-empty. validateData then checks that name with FolderDO.isValidFolderName
 * and shows a message and returns false when the check fails.
 */
package com.ralnoro.analytics.crm.app.file;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.awt.BorderLayout;
import java.awt.Dialog;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class NewFolderDialog extends BaseDialog {

  private FolderDO _parent;
  private JTextField _folderName;

  public NewFolderDialog(Dialog owner, FolderDO parent) {
    super(owner);

    setTitle(AppResources.getResource("NewFolderDialog.title"));
    setResizable(false);
    setOKDefaultButton(true);

    // createCurrentFolderPanel reads _parent.getName(), so the parent must be non-null and
    // assigned before createContentPanel runs.
    _parent = parent;

    initDialog("maug_new_folder");
  }

  /**
   * Surrounding whitespace is trimmed, so a name made only of spaces reads as empty; the text
   * field must already exist.
   */
  public String getFolderName() {
    return _folderName.getText().trim();
  }

  protected void updateControlStates() {
    setOKButtonEnabled(!getFolderName().equals(""));
  }

  /**
   * Checks the same trimmed value that getFolderName hands back to the caller.
   */
  protected boolean validateData() {
    String name = getFolderName();
    boolean rval = FolderDO.isValidFolderName(name);
    if (!rval) {
      Message.showMessage(this, "NewFolderDialog.invalidFolderName.txt");
    }
    return rval;
  }

  protected JPanel createContentPanel() {
    JPanel mainPanel = new JPanel(new BorderLayout());

    mainPanel.add(createCurrentFolderPanel(), BorderLayout.NORTH);
    mainPanel.add(createNewFolderPanel(), BorderLayout.CENTER);

    return mainPanel;
  }
  
  private JPanel createCurrentFolderPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
    panel.setBorder(BorderFactory.createEmptyBorder(0,0,12,0));
    
    JLabel currentLabel = new JLabel(AppResources.getResource("NewFolderDialog.currentFolder.txt"));
    panel.add(currentLabel);

    panel.add(Box.createHorizontalStrut(10));
    
    JLabel folderLabel = new JLabel(_parent.getName());
    panel.add(folderLabel);
    
    return panel;
  }
  
  private JPanel createNewFolderPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
    
    JLabel folderLabel = new JLabel(AppResources.getResource("NewFolderDialog.folderName.txt"));
    panel.add(folderLabel);

    panel.add(Box.createHorizontalStrut(10));
    
    _folderName = new JTextField("", 50);
    // Insertions, removals and attribute changes all refresh the OK button, so it tracks the text
    // as it is typed.
    _folderName.getDocument().addDocumentListener(
      new DocumentListener() {
        public void insertUpdate(DocumentEvent e) {
          updateControlStates();
        }
        public void removeUpdate(DocumentEvent e) {
          updateControlStates();
        }
        public void changedUpdate(DocumentEvent e) {
          updateControlStates();
        }
      }
    );
    panel.add(_folderName);
    
    return panel;
  }
}
