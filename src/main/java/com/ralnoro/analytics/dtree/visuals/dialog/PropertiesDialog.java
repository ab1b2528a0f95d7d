/*
 * Shows three read-only facts from a DTreeProperties object: the output dataset name, its library
 * location and the training dataset. Each row is a label plus a non-editable text field, built by
 * its own method and stacked in a three-row grid. When no output dataset exists, both the name and
 * location rows show the unsaved text. OK only hides the dialog, while closing the window disposes
 * it.
 */
package com.ralnoro.analytics.dtree.visuals.dialog;

import com.ralnoro.analytics.dtree.model.DTreeProperties;
import com.ralnoro.analytics.dtree.visuals.avp.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * This class displays the properties of the decision tree.
 */
public class PropertiesDialog extends BaseDialog {

   /**
    * Supplied by the caller and read only while the panels are built, so later changes to it do
    * not update the fields.
    */
   private DTreeProperties _properties;

   /**
    * Swing renders a JLabel's text as HTML when it starts with this tag, in any letter case, so
    * the label text flows by HTML rules inside each label's fixed preferred width.
    */
   private static final String HTML = "<HTML>";

   private static final String END_HTML = "</HTML>";

   /**
    * pack runs inside initComponents, and the setSize call afterwards replaces that packed size
    * with 360 by 200.
    */
   public PropertiesDialog(Frame parent, DTreeProperties properties) {

      super(parent, true);
      _properties = properties;

      initComponents();

      setSize(360, 200);
      center();
   }

   private void initComponents() {

      Container contentPane = getContentPane();

      setTitle(RB.getString("PropertiesDialog-title.txt"));
      // Closing the window disposes the dialog, while the OK button only hides it.
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);

      contentPane.add(getButtonPanel(), BorderLayout.SOUTH);
      contentPane.add(getInputPanel(), BorderLayout.CENTER);
      pack();
   }

   /*
    * gets the input panel for the dialog
    */
   private JPanel getInputPanel() {
      JPanel inputPanel = new JPanel();
      // Three rows in one column, holding name, location and input dataset, each row given equal
      // height.
      inputPanel.setLayout(new GridLayout(3, 1));

      inputPanel.add(getNamePanel());
      inputPanel.add(getLocationPanel());
      inputPanel.add(getInputDatasetPanel());

      Border outsideBorder = BorderFactory.createEtchedBorder();
      // An etched line on the outside, with 10 pixels of padding above and below and 5 at the
      // sides inside it.
      Border insideBorder = BorderFactory.createEmptyBorder(10, 5, 10, 5);
      inputPanel.setBorder(BorderFactory.createCompoundBorder(outsideBorder, insideBorder));
      return inputPanel;
   }

   private JPanel getInputDatasetPanel() {
      JPanel inputDataSetPanel = new JPanel();
      JLabel inputDataSetLabel = new JLabel();
      JTextField inputDataSetTextField = new JTextField();

      inputDataSetPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

      inputDataSetLabel.setText(HTML + RB.getString("PropertiesDialog-inputDataSet.txt")
            + END_HTML);
      // FlowLayout honours preferred sizes, so every label is 100 pixels wide and every field 200,
      // which lines the fields up in a column across the three rows.
      inputDataSetLabel.setPreferredSize(new Dimension(100, 14));
      inputDataSetPanel.add(inputDataSetLabel);

      inputDataSetTextField.setPreferredSize(new java.awt.Dimension(200, 19));
      inputDataSetTextField.setEditable(false);
      // Shows the training dataset, not the output one.
      inputDataSetTextField.setText(_properties.getTrainingDataSet());
      inputDataSetPanel.add(inputDataSetTextField);
      return inputDataSetPanel;
   }

   private JPanel getLocationPanel() {
      JPanel locationPanel = new JPanel();
      JLabel locationLabel = new JLabel();
      JTextField locationTextField = new JTextField();

      locationPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

      locationLabel.setText(HTML + RB.getString("PropertiesDialog-location.txt") + END_HTML);
      locationLabel.setPreferredSize(new Dimension(100, 14));
      locationPanel.add(locationLabel);

      locationTextField.setPreferredSize(new Dimension(200, 19));
      locationTextField.setEditable(false);

      // The choice depends on getOutputDataSet rather than on the library name itself; a null
      // output dataset shows the tree as unsaved.
      if (_properties.getOutputDataSet() == null) {
         locationTextField.setText(RB.getString("PropertiesDialog-unsaved.txt"));
      }
      else {
         locationTextField.setText(_properties.getOutputLibraryName());
      }

      locationPanel.add(locationTextField);
      return locationPanel;
   }

   private JPanel getNamePanel() {
      JPanel namePanel = new JPanel();
      JLabel nameLabel = new JLabel();
      JTextField nameTextField = new JTextField();

      namePanel.setLayout(new FlowLayout(FlowLayout.LEFT));

      nameLabel.setText(HTML + RB.getString("PropertiesDialog-name.txt") + END_HTML);
      nameLabel.setPreferredSize(new Dimension(100, 14));
      namePanel.add(nameLabel);

      nameTextField.setPreferredSize(new Dimension(200, 19));
      nameTextField.setEditable(false);

      // Uses the same null test as the location row, so the name and location rows show the
      // unsaved text together.
      if (_properties.getOutputDataSet() == null) {
         nameTextField.setText(RB.getString("PropertiesDialog-unsaved.txt"));
      }
      else {
         nameTextField.setText(_properties.getOutputDataSetName());
      }

      namePanel.add(nameTextField);
      return namePanel;
   }

   private JPanel getButtonPanel() {
      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
      JButton okButton = new JButton();

      okButton.setText(RB.getString("PropertiesDialog-ok.txt"));
      okButton.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            okButtonActionPerformed(evt);
         }
      });

      buttonPanel.add(okButton);
      return buttonPanel;
   }

   /**
    * Hides without disposing, so the dialog can be shown again with the same field values.
    */
   private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {

      setVisible(false);

   }

}
