package com.ralnoro.analytics.cmp.accessibility;

import java.awt.Color;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.HashMap;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

/********************************************************************************************
 *  <p>
 * <code>FocusEventListener</code> is responsible for creating the visual focus
 * response: it puts a highlighted border around the focused component (or around its
 * enclosing scroll pane or panel) and restores the original border when focus is lost.
 *  </p>
 */
public class FocusEventListener implements FocusListener
{

    /** The color to use for selected text INSIDE textfields. */
    private static Color _selectTextColor;

    /** Default Insets instance for scrollbars. */
    private static Insets _scrollbarInsets = new Insets(-100, -100, -100, -100);

    /**
     * Reads the default text selection color once, at class load. Every focus border built later
     * uses it, so later changes to the look and feel do not reach it.
     */
    static
    {
        JTextField textFieldTmp = new JTextField();
        _selectTextColor = textFieldTmp.getSelectionColor();
        textFieldTmp = null;
    }

    /** Default constructor */
    public FocusEventListener()
    {
        _foregroundColorOrigHM = new HashMap();
        _backgroundColorOrigHM = new HashMap();
        _borderOrigHM = new HashMap();
        _borderInsetsHM = new HashMap();
    }

    /**
     * HashMap meant for the original foreground colors of the focused components.
     */
    private HashMap _foregroundColorOrigHM = null;

    /**
     * HashMap meant for the original background colors of the focused components.
     */
    private HashMap _backgroundColorOrigHM = null;

    /** HashMap holding been the original border used by components prior to applying our new focus border
     * so we can restore them when the components lose focus.
     */
    private HashMap _borderOrigHM = null;

    /** HashMap holding the reference to a map of Border instances, hashed by Insets instances, to maximize the
     * use of reusable borders.
     */
    private HashMap _borderInsetsHM = null;



    /**
     * Listener method called each time a component of interest gains focus.
     *
      * @param fe  The FocusEvent created when the focus changes component
     */
    public void focusGained(FocusEvent fe)
    {

        // Only JComponent sources are supported; any other source fails this cast.
        JComponent component = (JComponent)fe.getSource();
        Container parent = SwingUtilities.getAncestorOfClass(JScrollPane.class, component);
        // This test must stay identical to the one in focusLost, because it decides where the
        // saved border is restored. The map key is always the focused component, even when the
        // saved border belongs to the scroll pane or panel. Scroll bars, text fields and check
        // boxes inside a scroll pane skip this branch.
        if (parent != null && parent instanceof JScrollPane && !(component instanceof JScrollBar) && !(component instanceof JTextField) && !(component instanceof JCheckBox))
        {
            // This block handles the case where:
            //     - we know that we have a control to highlight
            //     - the control is contined in a JScrollPane
            //     - the control is not itself a JScrollBar
            //     - the control is not itself a JTextField
            //     - the control is not itself a JCheckBox
            //
            // In this scenario, we highlight the JScrollPane that contains the control
            // that has the focus, rather than highlighting the control itself.

            // save the control's/scrollpane's border
            _borderOrigHM.put(component, ((JScrollPane)parent).getBorder());

            // apply the focus border
            ((JScrollPane)parent).setBorder(getFocusBorder((JScrollPane)parent));
        }
        else if (component instanceof JCheckBox && component.getParent() != null && component.getParent() instanceof JPanel)
        {
        //This block handles the checkbox case where we need to move focus outside of just the checkbox
            //due to "themed" cues

            // save the control's border
            _borderOrigHM.put(component, ((JPanel)component.getParent()).getBorder());

            // apply the focus border
            ((JPanel)component.getParent()).setBorder(getFocusBorder((JPanel)component.getParent()));

        }
        else
        {
            // This block handles every other component: highlight the component
            // that has the focus itself.
            // save the control's border
            _borderOrigHM.put(component, component.getBorder());

            // apply the focus border
            component.setBorder(getFocusBorder(component));
        }


    }
    /**
     * Listener method called each time a component of interest looses focus.
     *
     * @param fe  The FocusEvent created when the focus changes component
     */
    public void focusLost(FocusEvent fe)
    {
        JComponent component = (JComponent)fe.getSource();
        Container parent = SwingUtilities.getAncestorOfClass(JScrollPane.class, component);

        // get the border to restore for the component and/or scrollpane that has the focus
        Border brdr = (Border)_borderOrigHM.remove(component);
        if (parent != null && parent instanceof JScrollPane && !(component instanceof JScrollBar) && !(component instanceof JTextField) && !(component instanceof JCheckBox))
        {
            // the cases handled in focusGained are reversed here: restore the scrollpane's border
                ((JScrollPane)parent).setBorder(brdr);
        }
        else if (component instanceof JCheckBox && component.getParent() != null && component.getParent() instanceof JPanel)
        {
            //This block handles the checkbox case where we need to move focus outside of just the checkbox
            //due to "themed" cues
                ((JPanel)component.getParent()).setBorder(brdr);

        }
        else
        {
            // set the component's border to the original border (may be null, which is ok)
            component.setBorder(brdr);

        }

    }



    /**
     * Returns a javax.swing.border.Border implementation using the selection color for its
     * highlight and shadow colors.
     *
     * This method accesses a cache of previously-created Border singletons in the _borderInsetsHM
     * map, to keep the number of Border instances to a minimum. This is done by using the Insets instance
     * returned by the JComponent.getBorderInsets to key the map.
     *
     *@param component  The component around which the focus is placed.
     *@return           The Border implementation, as described above.
     */
    private Border getFocusBorder(JComponent component)
    {
        Insets insets = getBorderInsets(component);

        // Insets compares by value, so components with equal insets share one cached border.
        Border border = (Border)_borderInsetsHM.get(insets);
        if (border == null)
        {
            if (component instanceof JScrollBar)
            {
                // The cached entry keeps the insets of the first scroll bar that gained focus;
                // later scroll bars reuse it through the shared key.
                border = new EtchedBorder4Color(EtchedBorder.RAISED, _selectTextColor.brighter(), _selectTextColor, component.getInsets());
            }
            else
            {
                border = new EtchedBorder4Color(EtchedBorder.LOWERED, _selectTextColor.brighter(), _selectTextColor, insets);
            }
            _borderInsetsHM.put(insets, border);
        }

        return border;
    }

    /**
     * Returns the Insets associated with the component's border if this component's border is not null.
     * Otherwise it returns the component's Insets. Scrollbars always get the fixed scrollbar Insets.
     *
     * @param comp  The component whose border's insets should be returned.
     * @return      The Insets instance of the component's border if the border is not null. Otherwise,
     *              returns the component's Insets.
     */
    private Insets getBorderInsets(JComponent comp)
    {
        if (comp instanceof JScrollBar)
        {
            // One fixed instance is the cache key for all scroll bars, whatever their real insets
            // are.
            return _scrollbarInsets;
        }
        if (comp.getBorder() == null)
        {
            return comp.getInsets();
        }

        return comp.getBorder().getBorderInsets(comp);
    }


}
