/*
 * A panel that lets the user choose between a "maximum" option, reported as Integer.MAX_VALUE, and
 * a specific integer typed into an IntegerTextField. Two radio buttons in one ButtonGroup pick the
 * mode, and the field is enabled only while the specific option is selected. Typing in the field
 * and switching buttons are both passed on to this panel's listeners as SimChangeEvents, with this
 * panel as the source. setValue and getValue map between the two modes and a single Integer.
 */
package com.ralnoro.analytics.simulation.visual;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeListener;

@Deprecated
public class IntegerTextPanel extends JPanel implements ChangeEventGenerator {

  private IntegerTextField specificValueField;
  private JRadioButton maxValueButton;
  private JRadioButton specificValueButton;
  /**
   * Holds the listeners registered on this panel. Events from the inner field and buttons are
   * re-sent through it.
   */
  private ChangeNotifier notifier = new ChangeNotifier();

  @Override
  public void addChangeListener(ChangeListener l) {
    this.notifier.addChangeListener(l);
  }

  @Override
  public void removeChangeListener(ChangeListener l) {
    this.notifier.removeChangeListener(l);
  }

  public IntegerTextPanel() {
    this(0);
  }

  public IntegerTextPanel(int initialValue) {
    // Allows the whole int range. The initial value 0 selects the specific-value button.
    this("Max Integer", initialValue, Integer.MIN_VALUE, Integer.MAX_VALUE);
  }

  /**
   * Lays out one row: the labelled max button in column 0, the unlabelled specific button in
   * column 1 with a 15 px left inset, and the field in column 2, which fills and takes all extra
   * width.
   */
  public IntegerTextPanel(String maxLabel, int specificInitialValue, int specificMinValue, int specificMaxValue) {
    super(new GridBagLayout());

    this.specificValueField = new IntegerTextField(specificInitialValue, specificMinValue, specificMaxValue);
    this.maxValueButton = new JRadioButton(maxLabel);
    this.specificValueButton = new JRadioButton();
    ButtonGroup bg = new ButtonGroup();
    bg.add(this.maxValueButton);
    bg.add(this.specificValueButton);

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridy = 0;
    gbc.gridx = 0;
    gbc.anchor = GridBagConstraints.WEST;

    this.add(this.maxValueButton, gbc);

    gbc.gridx++;
    gbc.insets = new Insets(0, 15, 0, 0);

    this.add(this.specificValueButton, gbc);

    gbc.gridx++;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1;
    gbc.insets = new Insets(0, 0, 0, 0);
    this.add(this.specificValueField, gbc);

    // If specificInitialValue is Integer.MAX_VALUE, the max button is selected and the field
    // starts disabled. The listeners are attached only after this call, so the initial state is
    // not forwarded to this panel's listeners.
    this.setValue(specificInitialValue);

    this.specificValueField.addChangeListener(e->{
      this.notifier.notifyListeners(new SimChangeEvent(this, SimChangeEvent.EventType.KESTROKE_CHANGE));
    });

    // The field keeps its last typed value while disabled, but getValue ignores it.
    this.maxValueButton.addActionListener(e->{
      this.specificValueField.setEnabled(false);
      this.notifier.notifyListeners(new SimChangeEvent(this, SimChangeEvent.EventType.SELECTION_BASED_CHANGE));
    });

    // Moves focus into the field so the user can type straight away after choosing this option.
    this.specificValueButton.addActionListener(e->{
      this.specificValueField.setEnabled(true);
      this.specificValueField.requestFocus();
      this.notifier.notifyListeners(new SimChangeEvent(this, SimChangeEvent.EventType.SELECTION_BASED_CHANGE));
    });
  }

  /**
   * A specific value equal to Integer.MAX_VALUE cannot be told apart from the max option, because
   * both return the same number.
   */
  public Integer getValue() {
    return this.maxValueButton.isSelected() ? Integer.MAX_VALUE : this.specificValueField.getValue().intValue();
  }

  /**
   * Example: setValue(42) selects the specific button, enables the field and writes 42 into it. A
   * null val throws NullPointerException at intValue().
   */
  public final void setValue(Integer val) {
    if (val.intValue() == Integer.MAX_VALUE) {
      this.maxValueButton.setSelected(true);
      this.specificValueField.setEnabled(false);
    } else {
      this.specificValueButton.setSelected(true);
      this.specificValueField.setEnabled(true);
      this.specificValueField.setValue(val);
    }
  }

}
