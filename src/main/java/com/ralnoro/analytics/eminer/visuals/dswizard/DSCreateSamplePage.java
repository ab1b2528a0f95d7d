/*
 * Builds a wizard page that shows a table's column and row counts, taken from the wizard's table
 * metadata, and lets the user choose whether to sample it, either by percent or by row count. The
 * No/Yes radio pair enables or disables the sample fields. The type combo switches which of the
 * two integer-only text fields is editable and restores that field's last typed value. When
 * hidePage is called with 2 and Yes is selected, validateInputs checks the active field and
 * records sizeType. setSampleProperties then builds a property map from those results and passes
 * it to the wizard.
 */
package com.ralnoro.analytics.eminer.visuals.dswizard;

import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.swing.visuals.wizard2.BaseWizardPage;
import com.ralnoro.swing.visuals.wizard2.Wizard;

import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * This class provides UI to allow user to select Sample information.
 */
public class DSCreateSamplePage extends BaseWizardPage {

  /** Creates new form DSCreateSamplePage */
  public DSCreateSamplePage(Wizard wo) {
    super(wo);
    // Both constructors call initialize after super returns. By then the instance field
    // initializers such as PERCENT, ROWS and percentValue have run, so the combo model and
    // listeners see their values.
    initialize();
  }

  public DSCreateSamplePage(Wizard wo , String name) {
    super(wo,name);
    initialize();
  }

  /**
   * Must run after initComponents, because it configures components that method creates. Rows
   * starts read-only because PERCENT is the first combo item and so the initial selection.
   */
  private void initialize(){
    initComponents();
    rowsTextField.setEditable(false);
    radioButtonGroup = new ButtonGroup();
    typeCombo.setModel(new DefaultComboBoxModel(new String[]{PERCENT, ROWS}));
    // A single combo change delivers both a deselect and a select event. Both branches depend only
    // on the current selection, so handling the event twice leaves the same state. For example,
    // type 35 as the percent, switch to rows and back, and 35 is shown again from percentValue.
    typeCombo.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent ev){
        if (typeCombo.getSelectedItem().equals(PERCENT)) {
          percentTextField.setEditable(true);
          percentTextField.setText(percentValue);
          rowsTextField.setText("");
          rowsTextField.setEditable(false);
        } else {
          percentTextField.setEditable(false);
          percentTextField.setText("");
          rowsTextField.setEditable(true);
          rowsTextField.setText(rowsValue);
        }
      }
    });
    radioButtonGroup.add(rdoNo);
    radioButtonGroup.add(rdoYes);
    // Column and row counts come from the wizard's tableMeta under NCOLS and NOBS; totalObs keeps
    // the row count as text.
    columnsValueLabel.setText(
      ((DSWizard)wizard).tableMeta.get("NCOLS").toString());
    totalObs = ((DSWizard)wizard).tableMeta.get("NOBS").toString();
    rowsValueLabel.setText(totalObs);
  }

  /** This method is called from within the constructor to
   * initialize the form.
    */
  private void initComponents() {
    centrePanel = new javax.swing.JPanel();
    upperCentrePanel = new javax.swing.JPanel();
    tableInfoLabel = new javax.swing.JLabel();
    jPanel2 = new javax.swing.JPanel();
    jPanel3 = new javax.swing.JPanel();
    columnLabel = new javax.swing.JLabel();
    rowsLabel = new javax.swing.JLabel();
    jPanel1 = new javax.swing.JPanel();
    columnsValueLabel = new javax.swing.JLabel();
    rowsValueLabel = new javax.swing.JLabel();
    lowerCentrePanel = new javax.swing.JPanel();
    sampleSizeLabel = new javax.swing.JLabel();
    sampleInfoPanel = new javax.swing.JPanel();
    jPanel7 = new javax.swing.JPanel();
    jPanel4 = new javax.swing.JPanel();
    typeLabel = new javax.swing.JLabel();
    percentLabel = new javax.swing.JLabel();
    rowNosLabel = new javax.swing.JLabel();
    jPanel6 = new javax.swing.JPanel();
    typeCombo = new javax.swing.JComboBox();
    rowsTextField = new javax.swing.JTextField();
    percentTextField = new javax.swing.JTextField();
    radioPanel = new javax.swing.JPanel();
    innerRadioPanel = new javax.swing.JPanel();
    jLabel1 = new javax.swing.JLabel();
    jPanel5 = new javax.swing.JPanel();
    rdoNo = new javax.swing.JRadioButton();
    rdoYes = new javax.swing.JRadioButton();

    // The Yes/No radio panel goes NORTH and the table-info and sample-size panels go CENTER, each
    // using a BorderLayout with a 20 pixel vertical gap.
    setLayout(new java.awt.BorderLayout(0, 20));

      centrePanel.setLayout(new java.awt.BorderLayout(0, 20));

        upperCentrePanel.setLayout(new java.awt.BorderLayout());

          tableInfoLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
          tableInfoLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
          tableInfoLabel.setText(RB.getString("createSample.label.tableinfo.txt"));
          upperCentrePanel.add(tableInfoLabel, java.awt.BorderLayout.NORTH);

          jPanel2.setLayout(new java.awt.BorderLayout(20, 0));

            jPanel3.setLayout(new javax.swing.BoxLayout(jPanel3, javax.swing.BoxLayout.Y_AXIS));

              columnLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
              columnLabel.setText(RB.getString("createSample.label.columns.txt"));
              jPanel3.add(columnLabel);

              rowsLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
              rowsLabel.setText(RB.getString("createSample.label.rows.txt"));
              jPanel3.add(rowsLabel);

            jPanel2.add(jPanel3, java.awt.BorderLayout.WEST);

            jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.Y_AXIS));

              jPanel1.add(columnsValueLabel);

              jPanel1.add(rowsValueLabel);

            jPanel2.add(jPanel1, java.awt.BorderLayout.CENTER);

          upperCentrePanel.add(jPanel2, java.awt.BorderLayout.CENTER);

        centrePanel.add(upperCentrePanel, java.awt.BorderLayout.NORTH);

        lowerCentrePanel.setLayout(new java.awt.BorderLayout());

          sampleSizeLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
          sampleSizeLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
          sampleSizeLabel.setText(RB.getString("createSample.label.samplesize.txt"));
          lowerCentrePanel.add(sampleSizeLabel, java.awt.BorderLayout.NORTH);

          sampleInfoPanel.setLayout(new java.awt.BorderLayout());

            jPanel7.setLayout(new java.awt.BorderLayout(20, 20));

              // Labels here and fields in jPanel6 share a one-column grid of three rows in the
              // same order (type, percent, rows), so each label lines up with its control.
              jPanel4.setLayout(new java.awt.GridLayout(0, 1));

                typeLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
                typeLabel.setText(RB.getString("createSample.label.type.txt"));
                jPanel4.add(typeLabel);

                percentLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
                percentLabel.setText(RB.getString("createSample.percent.txt"));
                jPanel4.add(percentLabel);

                rowNosLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
                rowNosLabel.setText(RB.getString("createSample.label.rows.txt"));
                jPanel4.add(rowNosLabel);

              jPanel7.add(jPanel4, java.awt.BorderLayout.WEST);

              // The 400 pixel right inset narrows the fields by that amount within the width
              // BorderLayout gives the centre.
              jPanel6.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 400));
              jPanel6.setLayout(new java.awt.GridLayout(0, 1, 0, 2));

                jPanel6.add(typeCombo);

                jPanel6.add(percentTextField);

                jPanel6.add(rowsTextField);

                // The document is installed before the text is set, so the default 20 passes
                // through IntegerDocument. It matches percentValue's initial value, so switching
                // the combo keeps it.
                percentTextField.setDocument(new IntegerDocument(PERCENT_TYPE));
                percentTextField.setText("20");
                rowsTextField.setDocument(new IntegerDocument(ROWS_TYPE));
                // The value is captured on key release, after the document has accepted or
                // rejected the keystroke. setSampleProperties sends these remembered values rather
                // than re-reading the fields.
                percentTextField.addKeyListener(new KeyListener() {
                  public void keyReleased(KeyEvent e) {
                    percentValue = percentTextField.getText().trim();
                  }
                  public void keyPressed(KeyEvent e) {}
                  public void keyTyped(KeyEvent e) {}
                });
                rowsTextField.addKeyListener(new KeyListener() {
                  public void keyReleased(KeyEvent e) {
                    rowsValue = rowsTextField.getText().trim();
                  }
                  public void keyPressed(KeyEvent e) { }
                  public void keyTyped(KeyEvent e) {}
                });
              jPanel7.add(jPanel6, java.awt.BorderLayout.CENTER);

            sampleInfoPanel.add(jPanel7, java.awt.BorderLayout.NORTH);

          lowerCentrePanel.add(sampleInfoPanel, java.awt.BorderLayout.CENTER);

        centrePanel.add(lowerCentrePanel, java.awt.BorderLayout.CENTER);

      add(centrePanel, java.awt.BorderLayout.CENTER);

      radioPanel.setLayout(new java.awt.BorderLayout());

        innerRadioPanel.setLayout(new java.awt.GridLayout(0, 1));

          jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
          jLabel1.setText(RB.getString("createSample.label.confirm.txt"));
          innerRadioPanel.add(jLabel1);

          jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

            // The listener is registered before rdoNo.setSelected(true) below, so that selection
            // fires it and the sample fields start disabled. Choosing Yes deselects No through the
            // group and enables them.
            rdoNo.addItemListener(new java.awt.event.ItemListener() {
              public void itemStateChanged(java.awt.event.ItemEvent evt) {
                activateSampleFields(!rdoNo.isSelected());
              }
            });

            jPanel5.add(rdoNo);

            rdoNo.setSelected(true);
            jPanel5.add(rdoYes);

            VisualUtilities.setup(rdoYes, RB.getString("createSample.rdoYes.txt"));
            VisualUtilities.setup(rdoNo, RB.getString("createSample.rdoNo.txt"));
          innerRadioPanel.add(jPanel5);

        radioPanel.add(innerRadioPanel, java.awt.BorderLayout.NORTH);

      add(radioPanel, java.awt.BorderLayout.NORTH);

  }

  public void showPage(int i) {
  }

  public boolean hidePage(int i) {
    // Sample settings are only validated and stored when moving forward with sampling chosen
    if (i != 2 || !rdoYes.isSelected()) return true;
    // validateInputs must run first because it sets sizeType, which setSampleProperties reads to
    // choose SIZE. A failed check returns false and refuses the hide.
    if (validateInputs()) {
      setSampleProperties();
      return true;
    }
    return false;
  }

  /**
   * The radios toggle the enabled state, while the combo separately toggles the editable state, so
   * a field can be enabled yet read-only.
   */
  private void activateSampleFields(boolean flag) {
    percentTextField.setEnabled(flag);
    rowsTextField.setEnabled(flag);
    typeCombo.setEnabled(flag);
  }
  // Variables declaration
  private javax.swing.JPanel centrePanel;
  private javax.swing.JLabel columnLabel;
  private javax.swing.JLabel columnsValueLabel;
  private javax.swing.JPanel innerRadioPanel;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JPanel jPanel2;
  private javax.swing.JPanel jPanel3;
  private javax.swing.JPanel jPanel4;
  private javax.swing.JPanel jPanel5;
  private javax.swing.JPanel jPanel6;
  private javax.swing.JPanel jPanel7;
  private javax.swing.JTextField percentTextField;
  private javax.swing.JTextField rowsTextField;
  private javax.swing.JPanel lowerCentrePanel;
  private javax.swing.JLabel percentLabel;
  private javax.swing.JPanel radioPanel;
  private javax.swing.JRadioButton rdoNo;
  private javax.swing.JRadioButton rdoYes;
  private javax.swing.JLabel rowNosLabel;
  private javax.swing.JLabel rowsLabel;
  private javax.swing.JLabel rowsValueLabel;
  private javax.swing.JPanel sampleInfoPanel;
  private javax.swing.JLabel sampleSizeLabel;
  private javax.swing.JLabel tableInfoLabel;
  private javax.swing.JComboBox typeCombo;
  private javax.swing.JLabel typeLabel;
  private javax.swing.JPanel upperCentrePanel;
  // End of variables declaration

  /**
   * This class filters out non numeric input entered into the
   * text field and limits the length of percent values.
   */
  static class IntegerDocument extends PlainDocument {
    /**
     * Either PERCENT_TYPE or ROWS_TYPE; only PERCENT_TYPE adds a length cap.
     */
    private String type;

    public IntegerDocument(String type) {
      this.type = type;
    }

    public void insertString(int offset, String str, AttributeSet attr)
      throws BadLocationException {
      if (str == null) {
        return;
      }
      // Builds the text as it would read after the insert and accepts the insert only if that
      // whole string parses as an int. For example, "12" with "5" inserted at offset 1 gives
      // "152", while an "a" anywhere fails.
      int len = getLength();
      String tmp;
      if (len == 0) {
        tmp = str;
      } else {
        String tmp1 = getText(0, len);
        StringBuffer tmp2 = new StringBuffer(tmp1);
        tmp2.insert(offset, str);
        tmp = tmp2.toString();
      }

      try {

        // parseInt accepts a leading sign and rejects values beyond int range. So 2147483647 is
        // accepted, and one more digit fails and beeps. A minus inserted before digits, as in
        // "-5", passes, and validateInputs rejects values at or below zero separately.
        Integer.parseInt(tmp);
        // The cap tests the length before the insert, so typing stops once three characters are
        // present. "100" is reachable, but a fourth digit is dropped silently, without the beep.
        if (type.equals(PERCENT_TYPE) && len > 2) {
          return;
        }

        super.insertString(offset, str, attr);
      } catch (NumberFormatException ex) {
        Toolkit.getDefaultToolkit().beep();
      }
    }

  }

  /**
   * SIZETYPE carries the fixed code rather than the localized combo label. DATA is the table NAME
   * from the wizard metadata, while OUTPUT and METADATA are fixed names.
   */
  private void setSampleProperties() {
    Map sampleProperties = new HashMap();

    sampleProperties.put("DOSAMPLE", rdoYes.isSelected()?"Y":"N");
    sampleProperties.put("DATA", ((DSWizard)wizard).tableMeta.get("NAME"));
    sampleProperties.put("OUTPUT", "WORK.DS_SAMPLE");
    sampleProperties.put("METADATA", "WORK.COLUMNMETABAK");
    sampleProperties.put("SIZETYPE", sizeType);
    if (sizeType.equals(PERCENT_TYPE))
      sampleProperties.put("SIZE", percentValue);
    else
      sampleProperties.put("SIZE", rowsValue);
    ((DSWizard)wizard).setSampleProperties(sampleProperties);
  }

  /**
   * Checks only the field of the chosen type and shows a warning dialog for the first problem
   * found. sizeType is set before any check, so it follows the combo even when false is returned.
   */
  private boolean validateInputs() {
    if (typeCombo.getSelectedItem().equals(PERCENT)) {
      sizeType = PERCENT_TYPE;
      if (percentTextField.getText() == null
          || percentTextField.getText().trim().length() == 0) {
        JOptionPane.showMessageDialog(this, MessageFormat.format(
          RB.getString("createSample.message.blankentry.txt"),
          new Object[] {PERCENT}),
            RB.getString("createSample.title.wrongentry.txt"),
            JOptionPane.WARNING_MESSAGE);
        return false;
      }
      int perct =  Integer.parseInt(percentTextField.getText().trim());
      if (perct <= 0) {
        JOptionPane.showMessageDialog(this, MessageFormat.format(
          RB.getString("createSample.message.entry.txt"),
          new Object[] {PERCENT}),
            RB.getString("createSample.title.wrongentry.txt"),
            JOptionPane.WARNING_MESSAGE);
        return false;
      }
      // Only the percent branch has an upper limit here. Values 101 to 999 get past the document's
      // length cap and are caught here. The text is selected so that typing replaces it.
      if (perct > 100) {
        JOptionPane.showMessageDialog(this, RB.getString(
          "messages.datasource.correctpercentvalue.txt"),
            RB.getString("createSample.title.wrongentry.txt"),
            JOptionPane.WARNING_MESSAGE);
        percentTextField.requestFocus();
        percentTextField.selectAll();
        return false;
      }

    } else {
      sizeType = ROWS_TYPE;
      if (rowsTextField.getText() == null
          || rowsTextField.getText().trim().length() == 0) {
        JOptionPane.showMessageDialog(this, MessageFormat.format(
          RB.getString("createSample.message.blankentry.txt"),
          new Object[] {ROWS}),
            RB.getString("createSample.title.wrongentry.txt"),
            JOptionPane.WARNING_MESSAGE);
        return false;
      }

      // Any positive int the document allowed passes; there is no upper limit in this branch.
      int rows = Integer.parseInt(rowsTextField.getText().trim());
      if (rows <= 0) {
        JOptionPane.showMessageDialog(this, MessageFormat.format(
          RB.getString("createSample.message.entry.txt"),
          new Object[] {ROWS}),
            RB.getString("createSample.title.wrongentry.txt"),
            JOptionPane.WARNING_MESSAGE);
        return false;
      }
    }
    return true;
  }

  private ButtonGroup radioButtonGroup;
  /**
   * Fixed codes sent as SIZETYPE and given to IntegerDocument. PERCENT and ROWS below are the
   * localized labels shown in the combo and compared with its selection.
   */
  private final static String PERCENT_TYPE = "PERCENT";
  private final static String ROWS_TYPE = "ROWS";
  private String PERCENT = RB.getString("createSample.percent.txt");
  private String ROWS = RB.getString("createSample.rows.txt");
  /**
   * Last typed values of the two fields, restored when the combo switches. The 20 matches the
   * percent field's initial text.
   */
  private String percentValue = "20";
  private String rowsValue = "";
  private String totalObs = "0";
  /**
   * Overwritten by each validateInputs call before setSampleProperties reads it.
   */
  private String sizeType = PERCENT_TYPE;

}
