package com.ralnoro.analytics.cmp.accessibility;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.cmp.utilities.UIUtilities_CMP;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Common widget services to avoid code replication.<br />
 * This class creates UI controls in one line: buttons, radio buttons, check boxes and scroll panes
 * with their text, tooltip and accessible information set, and labeled controls for the common case
 * of 1 control having 1 label. Each created control gets the shared focus listener.
 *
 */
public class UIControlFactory
{

    
    /**
     * Creates a labeled text field with no tooltip, no required indicator and the
     * default text field width.
     * @return LabeledControl a complete instance of a labeled control
     */
    public static LabeledControl getLabeledTextField(JPanel accessibleParentContainer,      
                                                     String rbKey,
                                                     String rbKey508Desc)
    {
        // -1 selects the JTextField default constructor.
        return getLabeledTextField(accessibleParentContainer, rbKey, rbKey508Desc, null, -1, false);
    }
    
    
    /**
     * Creates a labeled text field of the given size with no tooltip and no required indicator.
     * If you wish to control the size use this call or the full signature.
     */
    public static LabeledControl getLabeledTextField(JPanel accessibleParentContainer, 
                                                     String rbKey, 
                                                     String rbKey508Desc, 
                                                     int textFieldSize)
    {
        return getLabeledTextField(accessibleParentContainer,rbKey, rbKey508Desc, null, textFieldSize, false);
    }

    /**
     * Generic method for creating labeled txtfield in one line.
     * 
     *@param nameKey        rbkey to text serving as textfield id
     *@param accessibleDescKey    rbkey of accessible description
     *@param tooltipKey     rbKey of tool tip
     *@param textFieldSize  size of widget in characters, or -1 for the default
     *@param requiredField  <CODE>true</CODE> if a required indicator is to be added to the label.
     */
    public static LabeledControl getLabeledTextField(JPanel accessibleParentContainer,
                                                     String nameKey,
                                                     String accessibleDescKey,
                                                     String tooltipKey,
                                                     int textFieldSize,
                                                     boolean requiredField)
    {
        JTextField textField = null;
        // Any negative size uses the default constructor, because JTextField(int) rejects negative
        // column counts; 0 lets the width follow the content.
        if(textFieldSize > -1)
        {
            textField = new JTextField(textFieldSize)
            {
                public Dimension getPreferredSize()
                {
                    // Copied so the Dimension from super is not changed in place. The width grows
                    // by 2, e.g. 120 becomes 122; the height is unchanged.
                    Dimension d = new Dimension(super.getPreferredSize());
                    d.width += 2;
                    return d;
                }
            };
        }
        else
        {
            textField = new JTextField()
            {
                public Dimension getPreferredSize()
                {
                    Dimension d = new Dimension(super.getPreferredSize());
                    d.width += 2;
                    return d;
                }
            };
        }
        textField.setHorizontalAlignment(JTextField.LEFT);
        
        // finally, return the labeled control
        return getLabeledControl(accessibleParentContainer, 
                                 nameKey,
                                 accessibleDescKey,
                                 tooltipKey,
                                 textField, 
                                 true,
                                 requiredField);
    }



    /**
     * Convenience method for creating labeled button in one line with no tool tip.
     */
    public static LabeledControl getLabeledButton(JPanel accessibleParentContainer, 
                                                  String nameKey, 
                                                  String accessibleDescKey)
    {
        return getLabeledButton(accessibleParentContainer, nameKey, accessibleDescKey, null, false);
    }

    /**
     * Generic method for creating labeled button in one line.
     * 
     *@param nameKey        rbkey to text serving as label text
     *@param accessibleDescKey    rbkey of accessible description
     *@param tooltipKey     rbKey of tool tip
     *@param requiredField  <CODE>true</CODE> if a required indicator is to be added to the label.
     */
    public static LabeledControl getLabeledButton(JPanel accessibleParentContainer,
                                                  String nameKey,
                                                  String accessibleDescKey,
                                                  String tooltipKey,
                                                  boolean requiredField)
    {
        // addSep is false, so a button's label gets no separator.
        JButton button = new JButton();
        return getLabeledControl(accessibleParentContainer, 
                                 nameKey, 
                                 accessibleDescKey, 
                                 tooltipKey, 
                                 button, 
                                 false, 
                                 requiredField);

    }

    
    /**
     * Perform all common operations needed to return a fully formed jbutton to the client.
     * 
     * @param icon              the <CODE>ImageIcon</CODE> to the icon to use, or <CODE>null</CODE>
     * @param nameKey           the <CODE>String</CODE> name of the label used for this button
     * @param accessibleDescKey the <CODE>String</CODE> name of the accessible description
     * @param tooltipKey        the <CODE>String</CODE> name of the tooltip to use, or <CODE>null</CODE>
     *                          if "No tooltip" is what is desired.
     * @param addEllipses       <CODE>true</CODE> if an ellipsis is to be added to the button label
     * @return                  A <CODE>JButton</CODE> with all 508 'Accessible Information' properties set.
     */
    public static JButton getJButton(JPanel accessibleParentContainer, 
                                     ImageIcon icon, 
                                     String nameKey,
                                     String accessibleDescKey,
                                     String tooltipKey, 
                                     boolean addEllipses)
    {
        JButton button = new JButton();
        // A null icon leaves the button text-only.
        if (icon != null)
        {
            button.setIcon(icon);
        }
        
        // setup the button spec'd as a jbutton with an icon
        setupButton(button,accessibleParentContainer, nameKey,accessibleDescKey, tooltipKey, addEllipses);
        
        return button;

    }

    
    /**
     * Creates a button with no tooltip; see
     * <CODE>getJButton(JPanel, ImageIcon, String, String, String, boolean)</CODE>
     */
    public static JButton getJButton(JPanel accessibleParentContainer,
                                     ImageIcon icon,
                                     String nameKey,
                                     String accessibleDescKey,
                                     boolean addEllipsesAndSpaces)
    {
        return getJButton(accessibleParentContainer,icon, nameKey, accessibleDescKey, null,  addEllipsesAndSpaces);
    }

    /**
     * Creates a button with no icon and no tooltip; see
     * <CODE>getJButton(JPanel, ImageIcon, String, String, String, boolean)</CODE>
     */
    public static JButton getJButton(JPanel accessibleParentContainer, 
                                     String nameKey, 
                                     String accessibleDescKey, 
                                     boolean addEllipses)
    {
        return getJButton(accessibleParentContainer, null, nameKey, accessibleDescKey, null, addEllipses);
    }

    /**
     * Creates a radio button with no tooltip; see
     * <CODE>getJRadioButton(JPanel, String, String, String)</CODE>
     */
    public static JRadioButton getJRadioButton(JPanel accessibleParentContainer,
                                               String nameKey, 
                                               String accessibleDescriptionKey)
    {
        return getJRadioButton(accessibleParentContainer, nameKey, accessibleDescriptionKey, null);
    }
    
    /**
     * Perform all common setup tasks and then return a fully configured 
     * <CODE>JRadioButton</CODE> to the caller.
     * 
     * @param nameKey               the <CODE>String</CODE> name of the label used for this button
     * @param accessibleDescKey     the <CODE>String</CODE> name of the accessible description
     * @param tooltipKey            the <CODE>String</CODE> name of the tooltip to use, or <CODE>null</CODE>
     *                              if "No tooltip" is what is desired.
     * @return                      A <CODE>JRadioButton</CODE> with all 508 'Accessible Information' properties set.
     */
    public static JRadioButton getJRadioButton(JPanel accessibleParentContainer,
                                                String nameKey, 
                                                String accessibleDescKey, 
                                                String tooltipKey)
    {
        JRadioButton button = new JRadioButton();
        
        // setup the button spec'd as a jradiobutton
        setupButton(button, accessibleParentContainer, nameKey, accessibleDescKey, tooltipKey, false);
        
        return button;
    }
    
    /**
     * Creates a check box with no tooltip; see
     * <CODE>getJCheckBox(JPanel, String, String, String)</CODE>
     */
    public static JCheckBox getJCheckBox(JPanel accessibleParentContainer, 
                                         String nameKey, 
                                         String accessibleDescriptionKey)
    {
        return getJCheckBox(accessibleParentContainer, nameKey, accessibleDescriptionKey, null);
    }
    
    /**
     * Perform all common setup tasks and then return a fully configured 
     * <CODE>JCheckBox</CODE> to the caller.
     * 
     * @param nameKey               the <CODE>String</CODE> name of the label used for this button
     * @param accessibleDescKey     the <CODE>String</CODE> name of the accessible description
     * @param tooltipKey            the <CODE>String</CODE> name of the tooltip to use, or <CODE>null</CODE>
     *                              if "No tooltip" is what is desired.
     * @return                      A <CODE>JCheckBox</CODE> with all 508 'Accessible Information' properties set.
     */
    public static JCheckBox getJCheckBox(JPanel accessibleParentContainer,
                                         String nameKey,
                                         String accessibleDescKey,
                                         String tooltipKey)
    {
        JCheckBox button = new JCheckBox();
        
        // setup the button spec'd as a jcheckbox 
        setupButton(button, accessibleParentContainer, nameKey, accessibleDescKey, tooltipKey, false);
        
        return button;
    }

    /**
     * Creates a scroll pane around the given component, or an empty one if the
     * component is null, with the focus listener on both scroll bars.
     */
    public static JScrollPane getJScrollPane(JComponent jcomponent)
    { 
        JScrollPane scrollPane;
        
        if (jcomponent != null)
        {
            scrollPane = new JScrollPane(jcomponent);
        }
        else
        {
            scrollPane = new JScrollPane();
        }
        
        // let the scroll bars show the focus highlight
        scrollPane.getHorizontalScrollBar().addFocusListener(UIUtilities_CMP.getFocusEventListener());
        scrollPane.getVerticalScrollBar().addFocusListener(UIUtilities_CMP.getFocusEventListener());
        
        
        return scrollPane;
    }
    
    /**
     * Convenience method for creating labeled password field in one line with no
     * tooltip and no required indicator.
     * 
     *@param nameKey      rbkey to text serving as textfield id   
     *@param accessibleDescKey  rbkey of accessible description
     */
    public static LabeledControl getLabeledPasswordField(JPanel accessibleParentContainer, 
                                                         String nameKey, 
                                                         String accessibleDescKey)
    {
        return getLabeledPasswordField(accessibleParentContainer, nameKey, accessibleDescKey, null, false);
    }

    /**
     * Creating labeled passwordfield in one line.
     * 
     *@param nameKey      rbkey to text serving as textfield id   
     *@param accessibleDescKey  rbkey of accessible description
     *@param tooltipKey   rbKey of tool tip
     *@param requiredField <CODE>true</CODE> if a required indicator is to be added to the label.
     */
    public static LabeledControl getLabeledPasswordField(JPanel accessibleParentContainer, 
                                                         String nameKey, 
                                                         String accessibleDescKey, 
                                                         String tooltipKey, 
                                                         boolean requiredField)
    {
        JPasswordField passwordField = new JPasswordField();
        return getLabeledControl(accessibleParentContainer, 
                                 nameKey, 
                                 accessibleDescKey, 
                                 tooltipKey, 
                                 passwordField, 
                                 true,
                                 requiredField);
    }

    /**
     * Convenience method for creating labeled combo in one line with no 
     * tooltip and no required indicator.
     * @param nameKey   rbkey to text serving as combo id     
     */
    public static LabeledControl getLabeledComboBox(JPanel accessibleParentContainer, 
                                                    String nameKey, 
                                                    String accessibleDescKey)
    {
        return getLabeledComboBox(accessibleParentContainer, nameKey, accessibleDescKey, null, false);
    }


    /**
     * Creating labeled combo in one line.
     * @param nameKey     rbkey to text serving as combo id     
     *@param accessibleDescKey  rbkey of accessible description
     */
    public static LabeledControl getLabeledComboBox(JPanel accessibleParentContainer, 
                                                    String nameKey, 
                                                    String accessibleDescKey, 
                                                    String tooltipKey,
                                                    boolean requiredField)
    {
        JComboBox comboBox = new JComboBox();
        return getLabeledControl(accessibleParentContainer, 
                                 nameKey, 
                                 accessibleDescKey, 
                                 tooltipKey, 
                                 comboBox, 
                                 true,
                                 requiredField);
    }

    /**
     * Convenience method for creating labeled scroll pane in one line with no 
     * tooltip and no required indicator. 
     * @param nameKey   rbkey to text serving as scrollpane id     
     */
    public static LabeledControl getLabeledScrollPane(JPanel accessibleParentContainer, 
                                                      JComponent jcomponent, 
                                                      String nameKey, 
                                                      String accessibleDescKey)
    {
        return getLabeledScrollPane(accessibleParentContainer, 
                                    jcomponent,                      
                                    nameKey,                     
                                    accessibleDescKey,
                                    null,
                                    false);
    }

    /**
     * Convenience method for creating labeled scroll pane in one line.
     * @param nameKey             rbkey to text serving as scrollpane id     
     * @param accessibleDescKey   rbKey for 508
     * @param requiredField  <CODE>true</CODE> if a required indicator is to be added to the label.
     */
    public static LabeledControl getLabeledScrollPane(JPanel accessibleParentContainer, 
                                                      JComponent jcomponent, 
                                                      String nameKey, 
                                                      String accessibleDescKey, 
                                                      String tooltipKey, 
                                                      boolean requiredField)
    {
        // The scroll pane gets the focus listener here on its bars, and again on itself in
        // getLabeledControl.
        JScrollPane scrollPane = getJScrollPane(jcomponent);
        
        return getLabeledControl(accessibleParentContainer, 
                                 nameKey,                     
                                 accessibleDescKey, 
                                 tooltipKey, 
                                 scrollPane,                      
                                 true,
                                 requiredField);
    }

    /**
     * This method provides central point of most button content: text, accessible
     * relation, tooltip and accessible information.
     * 
     * @param button            the <CODE>AbstractButton</CODE> to configure
     * @param textKey           the <CODE>String</CODE> name of the button text, or <CODE>null</CODE>
     * @param accessibleDescKey the <CODE>String</CODE> name of the accessible description
     * @param tooltipKey        the <CODE>String</CODE> name of the tooltip to use, or <CODE>null</CODE>
     *                          if "No tooltip" is what is desired.
     * @param addEllipses       <CODE>true</CODE> if an ellipsis is to be added to the button label
     */
    private static void setupButton(AbstractButton button, JPanel accessibleParentContainer, 
                                    String textKey, 
                                    String accessibleDescKey, 
                                    String tooltipKey, 
                                    boolean addEllipses)
    {
        // A null key leaves the text or description empty instead of failing.
        String tk = "";
        if (textKey != null)
        {
            tk = ResourceManager.getStringWithoutException(textKey);
        }
        
        String tk_508 = "";
        if (accessibleDescKey != null)
        {
            tk_508 = ResourceManager.getStringWithoutException(accessibleDescKey);
        }
        
        // if addEllipses is true, an ellipsis is added to the text
        StringUtility.setText(button, tk, addEllipses);
        
        // The relation is set only when a parent is given.
        if (accessibleParentContainer != null)
        {
            UIUtilities_CMP.setAccessibleRelation(button, accessibleParentContainer);        
        }
        
        // handle tooltip; without a key any tooltip is cleared
        if (!StringUtility.isNullOrEmpty(tooltipKey))
        {
            button.setToolTipText(ResourceManager.getString(tooltipKey));            
        }
        else
        {
            button.setToolTipText(null);
        }

        // Uses the key's text as it was looked up, without any ellipsis that setText added to the
        // button.
        UIUtilities_CMP.setAccessibleInfo(button, tk, tk_508);

        // let the button show the focus highlight
        button.addFocusListener(UIUtilities_CMP.getFocusEventListener());

    }
   
    
    /**
     * This method instantiates the constructs needed to provide a
     * <CODE>LabeledControl</CODE> in one line to clients.
     * 
     * Perform all generic tasks required to create the text and accessible description
     * elements of a control.  This does not make any other additions. See the 
     * <CODE>UIControlFactory</CODE> defined methods before using this low
     * level interface. 
     * 
     * @param nameKey           the <CODE>String</CODE> name of the label used for this control
     * @param accessibleDescKey the <CODE>String</CODE> name of the accessible description
     * @param tooltipKey        the <CODE>String</CODE> name of the tooltip to use, or <CODE>null</CODE>
     *                          if "No tooltip" is what is desired.
     * @param control           the <CODE>JComponent</CODE> control or panel that the label is being 
     *                          created for
     * @param addSep            <CODE>true</CODE> if the label separator is to be added to the name
     * @param requiredField     <CODE>true</CODE> if a "REQUIRED" indicator needs to be added
     * @return                  A <CODE>LabeledControl</CODE> holding the new label and the control.
     */
    public static LabeledControl getLabeledControl(JPanel accessibleParentContainer, 
                                                   String nameKey, 
                                                   String accessibleDescKey, 
                                                   String tooltipKey, 
                                                   JComponent control, 
                                                   boolean addSep,
                                                   boolean requiredField)
    {
        // get values for the label and the accessible description
        String labelString = ResourceManager.getString(nameKey);
        // Unlike setupButton, neither key is checked for null before the lookup.
        String accessibleDescString = ResourceManager.getString(accessibleDescKey);
        

        // Formatting the separator pattern with an empty argument gives the suffix it appends. A
        // label that already ends with it does not get a second one.
        if (addSep && !labelString.endsWith(ResourceManager.getString("CommonStrLabelSep.fmt.txt", "")))
        {
            // adds <label>: to the existing text value
            labelString = ResourceManager.getString("CommonStrLabelSep.fmt.txt", labelString);
        }
    
        // Applied after the separator, so the required indicator wraps the already separated text.
        if (requiredField)
        {
            String requiredPrefix = ResourceManager.getString("CommonStrLabelRequiredIndicator.txt");
            // Prevents a second indicator when the text already starts with it.
            if(!labelString.startsWith(requiredPrefix))
            {
                labelString = ResourceManager.getString("CommonStrLabelRequiredIndicatorFormatted.fmt", labelString);
            }
        }

        // The label and the control both take this final text, with separator and indicator, as
        // their accessible name.
        JLabel label = new JLabel();

        // set the label text
        StringUtility.setText(label, labelString);

        // set the controls and labels to associated cleanly for Accessibility (aids the
        // AccessBridge in its management of each object).
        UIUtilities_CMP.setAccessibleRelation(label, control);    
        
        if (accessibleParentContainer != null)
        {
            // set the controls and labels to associated cleanly for Accessibility (aids the
            // AccessBridge in its management of each object).
            UIUtilities_CMP.setAccessibleRelation(control, accessibleParentContainer);    
        }
        
        // set the accessible info of the label
        UIUtilities_CMP.setAccessibleInfo(label, labelString, accessibleDescString);

        // set the accessible info of the control
        UIUtilities_CMP.setAccessibleInfo(control, labelString, accessibleDescString);
        
        // Set only when a key is given; otherwise a tooltip already on a caller-supplied control
        // is kept.
        if (!StringUtility.isNullOrEmpty(tooltipKey))
        {
            String tip = ResourceManager.getString(tooltipKey);
            control.setToolTipText(tip);
            label.setToolTipText(tip);
        }
        
        // Highlighting then follows FocusEventListener's rule for the control's type, e.g. a
        // scroll pane or a check box inside a JPanel.
        control.addFocusListener(UIUtilities_CMP.getFocusEventListener());

        return new LabeledControl(label, control);
    }



}
