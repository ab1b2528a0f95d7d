/*
 * Builds a form for editing the CMPLIB setting. It shows the current value read-only, offers a
 * new-value text area, and has three mutually exclusive radio buttons for append, insert or
 * replace. All visible text except the example library names comes from the "resources" bundle in
 * this package. The constructor lays the widgets out on a GridBag panel. The getters and setters
 * then let a caller seed the current and new values and read back the chosen mode. Nothing here
 * applies the setting; callers read getNewValue and the is-methods after the user finishes.
 */
package com.ralnoro.analytics.cmpfunceditor.visuals;

import com.ralnoro.analytics.ui.GridBag;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * CMPLibPanel shows the current CMPLIB setting and lets the user enter a new value
 * and choose whether it is appended to, inserted before, or replaces the current one.
 */
public class CMPLibPanel extends JPanel {

  /**
   * The initializer's area is discarded, because the constructor assigns a new area built with
   * placeholder text.
   */
  protected JTextArea _currentValue = new JTextArea();
  
  protected JTextArea _newValue = new JTextArea();
  
  /**
   * The three radio buttons stay null until the constructor runs, so the is- and set-methods for
   * the modes depend on construction having finished.
   */
  protected JRadioButton _insertRB = null;
  
  protected JRadioButton _appendRB = null;

  protected JRadioButton _replaceRB = null;

  public CMPLibPanel() {
    super();
    ResourceBundle rb = 
      ResourceBundle.getBundle(CMPLibPanel.class.getPackage().getName() +  ".resources");
    String explain = rb.getString("CMPLibPanel.cmplib.info.txt");
    // JLabel only renders line breaks when given HTML, so each newline in the resource text
    // becomes a br tag inside an html body.
    explain = "<html><body>" + explain.replace("\n", "<br>") + "</body></html>";
    final JPanel foo = new JPanel(new GridBagLayout());
    // The placeholder text stays until setCurrentValue is called. The area is both non-editable
    // and disabled, so the user can neither change nor focus it.
    _currentValue = new JTextArea(rb.getString("CMPLibPanel.cmplib.novalue.label.txt"));
    _currentValue.setWrapStyleWord(true);
    _currentValue.setLineWrap(true);
    _currentValue.setEditable(false);
    _currentValue.setEnabled(false);
    JLabel currentSettinglbl = new JLabel(rb.getString("CMPLibPanel.cmplib.currentvalue.label.txt"));
    _appendRB = new JRadioButton(rb.getString("CMPLibPanel.cmplib.append.choice.txt"));
    _insertRB = new JRadioButton(rb.getString("CMPLibPanel.cmplib.insert.choice.txt"));
    _replaceRB = new JRadioButton(rb.getString("CMPLibPanel.cmplib.replace.choice.txt"));
    // The shared group makes selecting one mode deselect the others. Replace is selected first, so
    // a mode is chosen before the user acts.
    ButtonGroup bg = new ButtonGroup();
    bg.add(_appendRB);
    bg.add(_insertRB);
    bg.add(_replaceRB);
    _replaceRB.setSelected(true);
    JLabel valueLabel = new JLabel(rb.getString("CMPLibPanel.cmplib.set.txt"));
    _newValue = new JTextArea();
    _newValue.setWrapStyleWord(true);
    _newValue.setLineWrap(true);
    JLabel syntaxLabel = new JLabel(rb.getString("CMPLibPanel.cmplib.syntax.label.txt"));
    JLabel syntax = new JLabel(
        "<html><body><table>"
      + "<tr><td>" 
      +   rb.getString("CMPLibPanel.cmplib.syntax.onelib.txt")
      + "</td><td></td><td></td><td>sasuser.cmpl</td></tr>"
      + "<tr><td>"
      +   rb.getString("CMPLibPanel.cmplib.syntax.twoormorelibs.txt")
      + "</td><td><td></td></td><td>(sasuser.cmpl sasuser.cmplA sasuser.cmpl3)</td></tr>"
      + "<tr><td>"
      +  rb.getString("CMPLibPanel.cmplib.syntax.rangeoflibraries.txt")
      + "</td><td></td><td></td><td>(sasuser.cmpl1 - sasuser.cmpl6)</td><tr>"
      + "</table></body><html>");
     
    // layout with gridbag
    int row = 0;
    // Trace of the grid rows: the explanation covers rows 0–1, then row jumps to 3 for the
    // current-value label. The current-value area takes rows 4–5 and the radio buttons rows 6, 7
    // and 8. The value label is row 9 and the new-value area rows 10–13. Row then jumps to 15 for
    // the syntax label and 16 for the syntax table.
    GridBag.addTo(foo, new JLabel(explain), 0, row, 3, 2, 0.1, 0.1, 
              GridBagConstraints.NORTHWEST, 
              GridBagConstraints.BOTH, 
              new Insets(10, 5, 20, 5));
    row = row + 3;
    GridBag.addTo(foo, currentSettinglbl, 0, row++, 1, 1, 0.0, 0.0, 
        GridBagConstraints.NORTHWEST, 
        GridBagConstraints.HORIZONTAL, 
        new Insets(0, 5, 5, 5));
    // Weight 1.0 in both directions lets the current-value area take most of the extra space when
    // the panel grows.
    GridBag.addTo(foo, new JScrollPane(_currentValue), 0, row, 2, 2, 1.0, 1.0, 
        GridBagConstraints.NORTHWEST, 
        GridBagConstraints.BOTH, new Insets(0, 15, 20, 5));
    row = row + 2;
    GridBag.addTo(foo, _appendRB, 0, row++, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, 
                  GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5));
    GridBag.addTo(foo, _insertRB, 0, row++, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, 
                  GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5));
    GridBag.addTo(foo, _replaceRB, 0, row++, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, 
                  GridBagConstraints.HORIZONTAL, new Insets(0, 5, 20, 5));
    GridBag.addTo(foo, valueLabel, 0, row++, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, 
                  GridBagConstraints.HORIZONTAL, new Insets(10, 5, 5, 5));
    GridBag.addTo(foo, new JScrollPane(_newValue), 0, row, 2, 4, 0.9, 0.9, 
                  GridBagConstraints.NORTHWEST, 
                  GridBagConstraints.BOTH, new Insets(0, 15, 20, 5));
    row = row + 5;
    GridBag.addTo(foo, syntaxLabel, 0, row++, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, 
        GridBagConstraints.HORIZONTAL, new Insets(0, 5, 7, 5));
    GridBag.addTo(foo, syntax, 0, row, 3, 1, 0.1, 0.1, GridBagConstraints.NORTHWEST, 
              GridBagConstraints.HORIZONTAL, new Insets(0, 15, 15, 5));
    foo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    
    this.setLayout(new BorderLayout());
    this.add(foo, BorderLayout.CENTER);
    
    // Setting both the size and the preferred size to 700 by 600 gives that footprint whether or
    // not the container packs.
    this.setSize(700, 600);
    this.setPreferredSize(new Dimension(700,600));
  }
  /**
   * Title to use for dialog containing this panel
   */
  public String getTitleToUse() {
    // The bundle is looked up from the runtime class's package, unlike the constructor, which
    // always uses this class's package. A subclass in another package therefore reads its title
    // from its own bundle.
    ResourceBundle rb = 
      ResourceBundle.getBundle(this.getClass().getPackage().getName() +  ".resources");
    return rb.getString("CMPLibPanel.cmplib.title.txt");
  }
  
  /**
   * set the current setting of cmplib option
   */
  public void setCurrentValue(String text) {
    _currentValue.setText(text);
  }
  
  /**
   * get the current setting of cmplib option
   */
  
  public String getCurrentValue() {
    return _currentValue.getText();
  }

  /**
   * set the new setting, maybe from previous current setting. for cmplib option entered by end user
   */
  public void setNewValue(String text) {
    _newValue.setText(text);
  }
  
  /**
   * the setting of cmplib option entered by end user
   */
  
  public String getNewValue() {
    return _newValue.getText();
  }
  
  /**
   * select the insert option
   */
  public void setInsert(boolean n) {
    // Because the buttons share one group, selecting insert deselects append and replace.
    _insertRB.setSelected(n);
  }
  
  /**
   * mark new cmplib settings as being inserted
   */
  public boolean isInsert() {
    // Callers test isInsert, isAppend and isReplace to decide how the new value combines with the
    // current one.
    return _insertRB.isSelected();
  }
  
  public void setAppend(boolean n) {
    _appendRB.setSelected(n);
  }

  /**
   * mark new cmplib settings as being appended
   */
  public boolean isAppend() {
    return _appendRB.isSelected();
  }

  
  public void setReplace(boolean n) {
    _replaceRB.setSelected(n);
  }
  
  /**
   * mark new cmplib settings as replacing the current setting
   * This is the default choice
   */
  public boolean isReplace() {
    return _replaceRB.isSelected();
  }
}
