/*
 * Shows and edits user preferences for look and feel and for Java and C score code generation,
 * reading and writing string values in the Map given to the constructor. The constructor builds
 * two titled panels and sets each control from the map's LookAndFeel, JScore, CScore and
 * JavaPackageName entries. When asked to save, doDataExchange first checks any package name typed
 * in. Only if that name passes does it write the control states back into the same map.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * Dialog for setting User preferences
 */
public class UserPreferencesDialog extends EMDialog {
  /**
   * Saved as CScore "Y" or "N".
   */
  private JCheckBox cscore;
  private JCheckBox jscore; // java score code checkbox
  private JTextField jscorePackage; // the Java score code package name

  /**
   * The caller's map, read in the constructor and written by doDataExchange; its values are
   * strings such as "Y", "N", "Java" and "System".
   */
  private Map m_preferences;
  /**
   * The two look-and-feel choices share one ButtonGroup; neither starts selected if the map has no
   * LookAndFeel entry.
   */
  private JRadioButton metal;
  private JRadioButton system;

  /**
   * Construct a new UserPreferencesDialog.
   */
  public UserPreferencesDialog(Map preferences) {
    setTitle(RB.getString("titles.userpreferences.txt"));
    m_preferences = preferences;
    Border etched = BorderFactory.createEtchedBorder();
    Border titled = BorderFactory.createTitledBorder(etched, RB.getString("labels.preferences.lookandfeel.txt"));

    mainPanel.setLayout(new GridBagLayout());

    JPanel panel = new JPanel();

    // Look and Feel preference.
    panel.setLayout(new GridBagLayout());

    ButtonGroup group = new ButtonGroup();
    panel.setBorder(titled);

    metal = new JRadioButton(RB.getString("labels.preferences.lookandfeel.metal.txt"), false);
    system = new JRadioButton(RB.getString("labels.preferences.lookandfeel.windows.txt"), false);
    VisualUtilities.setup(metal, RB.getString("labels.preferences.lookandfeel.metal.txt"));
    VisualUtilities.setup(system, RB.getString("labels.preferences.lookandfeel.windows.txt"));
    group.add(metal);
    group.add(system);

    LayoutHelper.add(metal, panel, 1, 1, -1, -1);
    LayoutHelper.add(system, panel, 2, 1, -1, -1);
    LayoutHelper.add(panel, mainPanel, 1, 1, -1, -1);

    // Reports - Java and C Score Code generation options
    panel = new JPanel();
    panel.setLayout(new GridBagLayout());
    titled = BorderFactory.createTitledBorder(etched, RB.getString("labels.preferences.reports.txt"));
    panel.setBorder(titled);
    jscore = new JCheckBox(RB.getString("labels.preferences.reports.jscore.txt"));
    cscore = new JCheckBox(RB.getString("labels.preferences.reports.cscore.txt"));
    VisualUtilities.setup(jscore, RB.getString("labels.preferences.reports.jscore.txt"));
    VisualUtilities.setup(cscore, RB.getString("labels.preferences.reports.cscore.txt"));

    LayoutHelper.add(cscore, panel, 0, 0, -1, -1);
    LayoutHelper.add(jscore, panel, 1, 0, -1, -1);

    // Java package selection
    JLabel lbl = VisualUtilities.makeLabel(RB
        .getString("labels.preferences.reports.jscorepackage.txt"));
    LayoutHelper.add(lbl, panel, 0, 1, -1, -1);
    jscorePackage = new JTextField(30);
    lbl.setLabelFor(jscorePackage);
    LayoutHelper.add(jscorePackage, panel, 1, 1, -1, -1);
    LayoutHelper.add(panel, mainPanel, 1, 2, -1, -1);

    String s;

    // A null or "System" value selects system, and any other value, such as "Java", selects metal.
    if (m_preferences.containsKey("LookAndFeel")) {
      s = (String) m_preferences.get("LookAndFeel");
      if (s != null && !s.equals("System")) {
        metal.setSelected(true);
      }
      else {
        system.setSelected(true);
      }
    }

    // score code preferences
    if (m_preferences.containsKey("JScore")) {
      // A stored "Y" checks jscore and enables the package field, and any other value clears both.
      // With no JScore entry, the box starts checked and the field keeps its default enabled
      // state.
      s = (String) m_preferences.get("JScore");
      if (s != null && s.equals("Y")) {
        jscore.setSelected(true);
        jscorePackage.setEnabled(true); // allow to specify a package name
      }
      else {
        jscore.setSelected(false);
        jscorePackage.setEnabled(false); // can't specify a name when jscore
        // not selected
      }
    }
    else {
      jscore.setSelected(true);
    }

    // Keeps the package field enabled only while jscore is checked.
    jscore.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jscorePackage.setEnabled(jscore.isSelected());
      }
    });

    // C score code preference
    if (m_preferences.containsKey("CScore")) {
      // As with JScore, a missing CScore entry leaves the box checked.
      s = (String) m_preferences.get("CScore");
      if (s != null && s.equals("Y")) {
        cscore.setSelected(true);
      }
      else {
        cscore.setSelected(false);
      }
    }
    else {
      cscore.setSelected(true);
    }

    // Java score code package name
    if (m_preferences.containsKey("JavaPackageName")) {
      s = (String) m_preferences.get("JavaPackageName");
      if (s != null)
        jscorePackage.setText(s);
    }
  }

  /**
   * Validates and stores the preferences when saveToModel is set.
   */
  protected boolean doDataExchange(boolean saveToModel) {
    // All checks run before any put, so a rejected package name returns false and leaves the map
    // unchanged.
    if (saveToModel) {
      String jspkg = jscorePackage.getText();
      // The name is checked whenever it is non-blank, even when jscore is unchecked. It is not
      // trimmed, so " com.acme" fails the first-character check.
      if (jspkg != null && !jspkg.trim().equals("")) {

        // verify a good String was given as the name of the package
        if (jspkg.endsWith(".")) { // packages can't end with a dot
          JOptionPane.showMessageDialog(this, RB
              .getString("messages.preferences.jscore.lastdot.txt"),
              RB.getString("titles.exceptions.general.txt"), JOptionPane.ERROR_MESSAGE);
          return (false);
        }

        // Rejecting a leading dot or ".." here means the tokenizer below never skips an empty
        // level, so each token has at least one character.
        if (jspkg.startsWith(".") || jspkg.indexOf("..") != -1) { // levels can't be empty
          JOptionPane.showMessageDialog(this,
              RB.getString("messages.preferences.jscore.length.txt"),
              RB.getString("titles.exceptions.general.txt"), JOptionPane.ERROR_MESSAGE);
          return (false);
        }

        StringTokenizer tokenizer = new StringTokenizer(jspkg, ".");
        // At least two levels are required: "acme" gives one token and is rejected, while
        // "com.acme" gives two.
        if (tokenizer.countTokens() < 2) { // should have at least two levels
          JOptionPane.showMessageDialog(this, RB
              .getString("messages.preferences.jscore.twolevels.txt"),
              RB.getString("titles.exceptions.general.txt"), JOptionPane.ERROR_MESSAGE);
          return (false);
        }

        String validFirstChars = "_abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        String validChars = "_abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
        String token;
        char firstChar;
        int len;
        while (tokenizer.hasMoreTokens()) {
          token = tokenizer.nextToken();
          firstChar = token.charAt(0);
          len = token.length();
          // Each level must be 1 to 32 characters long, start with a letter or underscore, and
          // hold only letters, digits and underscores; "com.1x" fails on '1', and "com.my-pkg"
          // fails on '-'.
          if (len < 1 || len > 32) { // 1 to 32 characters long
            JOptionPane.showMessageDialog(this,
                RB.getString("messages.preferences.jscore.length.txt"),
                RB.getString("titles.exceptions.general.txt"), JOptionPane.ERROR_MESSAGE);
            return (false);
          }

          // 1st character should be _a-zA-Z
          if (validFirstChars.indexOf(firstChar) == -1) {
            JOptionPane.showMessageDialog(this, RB
                .getString("messages.preferences.jscore.firstchar.txt"),
                RB.getString("titles.exceptions.general.txt"), JOptionPane.ERROR_MESSAGE);
            return (false);
          }

          for (int i = 0; i < len; i++) {
            if (validChars.indexOf(token.charAt(i)) == -1) {
              JOptionPane.showMessageDialog(this, RB
                  .getString("messages.preferences.jscore.char.txt"),
                  RB.getString("titles.exceptions.general.txt"), JOptionPane.ERROR_MESSAGE);
              return (false);
            }
          } // for
        } // while - next token
      } // performed validation on javapackagename

      // If neither radio button is selected, no LookAndFeel value is written.
      if (metal.isSelected()) {
        m_preferences.put("LookAndFeel", "Java");
      }
      else if (system.isSelected()) {
        m_preferences.put("LookAndFeel", "System");
      }

      if (cscore.isSelected()) {
        m_preferences.put("CScore", "Y");
      }
      else {
        m_preferences.put("CScore", "N");
      }

      // The package name is stored as typed, possibly empty, and only when jscore is checked;
      // otherwise any earlier JavaPackageName entry is left as it was.
      if (jscore.isSelected()) {
        m_preferences.put("JScore", "Y");
        m_preferences.put("JavaPackageName", jscorePackage.getText());
      }
      else {
        m_preferences.put("JScore", "N");
      }
    }

    return true;
  }

  /**
   * Get the helpfile to pull up for this dialog.
   */
  protected String getHelpFile() {
    // Fixed help file name for this dialog.
    return "preferences_1";
  }
}
