/*
 * Lays out a properties panel for a model group. A folder icon with a caption sits on the top row,
 * followed by rows for name, ID and a URL, each with a label on the left and a field that
 * stretches to the right. The name and ID fields are read-only and filled by callers. The URL
 * field is editable and is read back through getWebDavURL, which adds a trailing slash.
 */
package com.ralnoro.analytics.eminer.plugins.emsmcpi;

import com.ralnoro.workspace.mgmt.MnemonicModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ModelsGroupPropertiesTab extends JPanel
{
  protected static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.plugins.emsmcpi");
  
  private JPanel jPanel1;
  
  private JLabel lblID;
  private JLabel lblIcon;
  private JLabel lblName;
  private JLabel lblURL;
  private JTextField txtID;
  private JTextField txtName;
  private JTextField txtURL;
  
  public ModelsGroupPropertiesTab()
  {
    // The components must exist before the caption is set, so initComponents runs first.
    initComponents();
    
    this.lblIcon.setText(RB.getString("modelsgroup.properties.name.txt"));
    // The name field shows the caption text; no method here changes it afterwards.
    this.txtName.setText(this.lblIcon.getText());
  }
  
  private void initComponents()
  {
    this.jPanel1 = new JPanel();
    this.lblIcon = new JLabel();
    this.lblName = new JLabel();
    this.lblURL = new JLabel();
    this.txtURL = new JTextField();
    this.txtName = new JTextField();
    this.lblID = new JLabel();
    this.txtID = new JTextField();
    
    setLayout(new BorderLayout());
    
    this.jPanel1.setLayout(new GridBagLayout());
    
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    // The icon is added first with a relative gridy, so it sits above rows 1 to 3, and its
    // 20-pixel bottom inset spaces it from them.
    gridBagConstraints.insets = new Insets(0, 0, 20, 0);
    this.lblIcon.setIcon(ModelsNode.MODELS_FOLDER_ICON);
    this.jPanel1.add(this.lblIcon, gridBagConstraints);
    
    this.lblName.setLabelFor(this.txtName);
    MnemonicModel.setLabelTextAndMnemonic(this.lblName, RB.getString("modelsgroup.properties.labels.name.txt"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.insets = new Insets(0, 20, 0, 0);
    // WEST left-aligns each label in its cell.
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    this.jPanel1.add(this.lblName, gridBagConstraints);
    
    this.lblURL.setLabelFor(this.txtURL);
    MnemonicModel.setLabelTextAndMnemonic(this.lblURL, RB.getString("modelsgroup.properties.labels.webdav.txt"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    // The URL row is 3 even though it is added before the name field, because GridBag places by
    // gridx and gridy, not by add order.
    gridBagConstraints.gridy = 3;
    gridBagConstraints.insets = new Insets(20, 20, 0, 0);
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    this.jPanel1.add(this.lblURL, gridBagConstraints);
    
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    // With weightx 1.0 the field widens with the panel.
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(20, 10, 0, 20);
    gridBagConstraints.weightx = 1.0D;
    this.jPanel1.add(this.txtURL, gridBagConstraints);
    
    // The field is read-only but not disabled, so its text can still be selected and copied.
    this.txtName.setEditable(false);
    this.txtName.setDisabledTextColor(new Color(0, 0, 0));
    this.txtName.setOpaque(false);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(0, 10, 0, 20);
    gridBagConstraints.weightx = 1.0D;
    this.jPanel1.add(this.txtName, gridBagConstraints);
    
    this.lblID.setLabelFor(this.txtID);
    MnemonicModel.setLabelTextAndMnemonic(this.lblID, RB.getString("modelsgroup.properties.labels.id.txt"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.insets = new Insets(20, 20, 0, 10);
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    this.jPanel1.add(this.lblID, gridBagConstraints);
    
    this.txtID.setEditable(false);
    // There is no weightx here, but the fields in rows 1 and 3 stretch column 1, so fill still
    // widens the ID field.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(20, 10, 0, 20);
    this.jPanel1.add(this.txtID, gridBagConstraints);
    
    add(this.jPanel1, "Center");
  }
  
  public void setID(String id)
  {
    this.txtID.setText(id);
  }
  
  public void setWebDavURL(String url)
  {
    this.txtURL.setText(url);
  }
  
  public String getWebDavURL()
  {
    String txt = this.txtURL.getText();
    // Non-blank text that does not end in a slash gets one, so dav/models becomes dav/models/;
    // null, blank text and text already ending in a slash come back as read.
    if ((txt != null) && (txt.trim().length() > 0) && (!txt.endsWith("/"))) {
      txt = txt + "/";
    }
    return txt;
  }
}
