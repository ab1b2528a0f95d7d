package com.ralnoro.analytics.cmp.accessibility;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * This class is intended to help ease the complexity of larger numbers of widgets per panel.
 * An instance of this class holds a label together with the control it labels, and is
 * returned to a managing panel with a known set of widget elements. The typed getters check
 * the type of the inner control.
 * <br>
 * For example, suppose a <CODE>LabeledControl</CODE> class contained a <CODE>JLabel</CODE>
 * and a <CODE>JCheckbox</CODE>. When the <CODE>getTextField()</CODE> method is called,
 * a RuntimeException is thrown.
 *
 */
public class LabeledControl
{
    /** control and label this helper class manages. */
    private JLabel     label;
    /**
     * May be null; the typed getters and getControl throw rather than return it.
     */
    private JComponent control;

    /**
     *  Constructs an instance of <code>LabeledControl</code>.
     *
     *@param  label    the label associated with the accessibility 'Label For' property of control
     *@param  control   a JComponent that <i>can</i> associate a  label for use in accessibility.
     */
    LabeledControl(JLabel label, JComponent control)
    {
        // Package-private, so instances are created only inside this package, for example by
        // UIControlFactory.
        this.label = label;
        this.control = control;
    }


    /**
     * Returns the control as a combo box; throws if it is not one.
     */
    public JComboBox getComboBox()
    {
        // Thrown both when the control is null and when it is of another type.
        if(control != null && control instanceof JComboBox)
        {
            return (JComboBox)control;
        }
        throw new RuntimeException("Combobox is null for this labeled control");
    }

    /**
     * Returns the control as a check box; throws if it is not one.
     */
    public JCheckBox getCheckBox()
    {
        if(control != null && control instanceof JCheckBox)
        {
            return (JCheckBox)control;
        }
        throw new RuntimeException("Checkbox is null for this labeled control");
    }

    /**
     * Returns the control as a password field; throws if it is not one.
     */
    public JPasswordField  getPasswordField()
    {
        if(control != null && control instanceof JPasswordField)
        {
            return (JPasswordField)control;
        }
        throw new RuntimeException("PasswordField is null for this labeled control");
    }

    /**
     * Returns the control as a scroll pane; throws if it is not one.
     */
    public JScrollPane getScrollPane()
    {
        if(control != null && control instanceof JScrollPane)
        {
            return (JScrollPane)control;
        }
        throw new RuntimeException("ScrollPane is null for this labeled control");
    }

    /**
     * Returns the control as a button; throws if it is not one.
     */
    public JButton getButton()
    {
        if(control != null && control instanceof JButton)
        {
            return (JButton)control;
        }
        throw new RuntimeException("Button is null for this labeled control");
    }

    /** 
     * Access to the <code>label</code> field.
     */
    public JLabel getLabel()
    {
        // Unlike getControl, there is no null check here.
        return label;
    }

    /**
     * Returns the control as a text field; throws if it is not one.
     */
    public JTextField getTextField()
    {
        // JPasswordField extends JTextField, so this also returns a password field.
        if(control != null && control instanceof JTextField)
        {
            return (JTextField)control;
        }
        throw new RuntimeException("Textfield is null for this labeled control");
    }

    /**
     * Access to the <code>control</code> field; throws if it is null.
     */
    public JComponent getControl()
    {
        if(control != null)
        {
            return control;
        }
        throw new RuntimeException("Control is null for this labeled control");
    }
 
}
