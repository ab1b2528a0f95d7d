package com.ralnoro.analytics.cmp.utilities;

import com.ralnoro.analytics.cmp.accessibility.FocusEventListener;
import com.ralnoro.analytics.cmp.accessibility.UIControlFactory;
import com.ralnoro.analytics.cmp.resources.CommonKeys;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.Properties_CMP;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRelation;
import javax.accessibility.AccessibleRelationSet;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.JTextComponent;

/**
 * Provides utility methods for UI creation and management.
 */
public class UIUtilities_CMP {
	/**
	 * This single shared instance is mutated and returned by the setCons overloads that take no
	 * constraints object, so each such call overwrites the previous one's values. GridBagLayout
	 * copies constraints when a component is added, so reuse is fine as long as the result is
	 * passed to add() before the next setCons call.
	 */
	public static GridBagConstraints _GBC;
	static {
		ResourceManager.loadBundle(CommonKeys.class);
		_GBC = new GridBagConstraints();
		_focusListener = new FocusEventListener();
	}

	/**
	 * This declaration has no initializer, so the value assigned in the static block above
	 * survives. Adding "= null" here would run after that block and wipe the listener.
	 */
	private static FocusEventListener _focusListener;

	public static FocusEventListener getFocusEventListener() {
		return _focusListener;
	}

	/**
	 * Sets the accessible name and description of the label and the
	 * component.  Makes a relation between the label and the
	 * component.
	 * 
	 * @param label Label being set.
	 * @param component Component being set.
	 * @param accessibleNameKey Accessible name key in the property file.
	 * @param accessibleDescriptionKey Accessible description key in the property file.
	 */
	public static void setAccessible (JLabel label, JComponent component, String accessibleNameKey, String accessibleDescriptionKey) {

		// The label and the component get the same name and description, then are linked in both
		// directions.
		setAccessibleInfo (label, accessibleNameKey, accessibleDescriptionKey);
		setAccessibleInfo (component, accessibleNameKey, accessibleDescriptionKey);
		setAccessibleRelation (label, component);

	}

	/**
	 * Sets accessible name and description.
	 * @param component Component being set.
	 * @param accessibleNameOrKey Name key in the resources file.
	 * @param accessibleDescriptionOrKey Description key in the resources file.
	 */
	public static void setAccessibleInfo (JComponent component, String accessibleNameOrKey, String accessibleDescriptionOrKey) {

		// Both strings are looked up through ResourceManager and have mnemonic markers stripped
		// before being set.
		component.getAccessibleContext().setAccessibleDescription(
				Util.getLabelWithoutMnemonic(ResourceManager.getStringWithoutException(accessibleDescriptionOrKey)));
		component.getAccessibleContext().setAccessibleName(
				Util.getLabelWithoutMnemonic(ResourceManager.getStringWithoutException(accessibleNameOrKey)));

	}

	/**
	 * Makes a relation between the two given components.
	 * @param label Label that will be labeling the other component.
	 * @param component Component that will be labeled by label.
	 */
	public static void setAccessibleRelation (JLabel label, JComponent component) {

		AccessibleRelationSet arSet1 = label.getAccessibleContext().getAccessibleRelationSet();
		// LABEL_FOR on the label and LABELED_BY on the component form a matching pair. Setting
		// only one leaves the link one-sided.
		AccessibleRelation ar1 = new AccessibleRelation(AccessibleRelation.LABEL_FOR, component);
		arSet1.add(ar1);

		AccessibleRelationSet arSet2 = component.getAccessibleContext().getAccessibleRelationSet();
		AccessibleRelation ar2 = new AccessibleRelation(AccessibleRelation.LABELED_BY, label);
		arSet2.add(ar2);

	}

	/**
	 * Sets the relationship between elements in a ButtonGroup 
	 * (like radio button) and the parent component.    
	 *
	 * @param panel This is the parent component.
	 * @param buttonGroup ButtonGroup to be updated with relationship.
	 */
	public static void setAccessibleRelation (ButtonGroup buttonGroup, JPanel panel) {

		for (Enumeration elements = buttonGroup.getElements(); elements.hasMoreElements();) {
			// ButtonGroup holds only AbstractButtons, so this cast cannot fail. The call resolves
			// to the JComponent overload below.
			AbstractButton button = (AbstractButton)elements.nextElement();
			setAccessibleRelation(button, panel);
		}
	}

	/**
	 * Sets the relationship between component and the parent component.    
	 *
	 * @param panel This is the parent component.
	 * @param compo The component to be added to the panel.
	 */
	public static void setAccessibleRelation (JComponent compo, JPanel panel) {

		AccessibleContext context = compo.getAccessibleContext();
		// Besides being made the accessible parent, the panel is recorded as a MEMBER_OF target.
		context.setAccessibleParent(panel);
		AccessibleRelationSet relationSet = context.getAccessibleRelationSet();
		AccessibleRelation memberRelation = new AccessibleRelation(AccessibleRelation.MEMBER_OF, panel); 
		relationSet.add(memberRelation);
	}

	/**
	 * Sets the component's location on the screen to the center.
	 */
	public static void centerOnScreen(Component component) {

		// The component's size must already be set. With a zero size its top-left corner lands at
		// the screen centre. A component larger than the screen gets negative coordinates.
		Dimension screenDimensions = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameDimensions = component.getSize();
		component.setLocation((screenDimensions.width - frameDimensions.width) / 2, (screenDimensions.height - frameDimensions.height) / 2);

	}

	/**
	 * Makes a Color translucent.
	 * 
	 * @param color Opaque color.
	 * @param alpha Translucence to use with the color - valid values range 0 to 255 where 255 is no translucence.
	 * @return New color made translucent with the passed alpha value.
	 */
	public static Color makeColorTranslucent (Color color, int alpha) {

		int rgb = color.getRGB();
		// Example: with color 0xFF336699 and alpha 128, the result is 0x80336699. Only the low 8
		// bits of alpha survive the shift, so 256 gives 0, which is fully transparent.
		rgb = rgb & 0x00FFFFFF; // Strip off existing alpha
		rgb = rgb | (alpha << 24); // Add new alpha
		return new Color(rgb, true);

	}

	/**
	 * Sets the GridBagConstraints.
	 * @param gridx Column placement.
	 * @param gridy Row placement.
	 * @param gridwidth Number of columns used in placement.
	 * @param gridheight Number of rows used in placement.
	 * @param weightx This column's width in relation to other columns.
	 * @param weighty This rows's height in relation to other rows.
	 * @param anchor Position within cell if cell larger than component.
	 * @param fill Defines how it fills.
	 * @param insets Added padding around this component's cell.
	 * @return GridBagConstraints with values set.
	 */
	public static GridBagConstraints setCons(int gridx, int gridy, int gridwidth, int gridheight, double weightx, double weighty, int anchor, int fill, Insets insets) {

		return setCons(_GBC, gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill, insets);
	}

	/**
	 * Sets the GridBagConstraints.
	 * @param cons GridBagConstraints to be set.
	 * @param gridx Column placement.
	 * @param gridy Row placement.
	 * @param gridwidth Number of columns used in placement.
	 * @param gridheight Number of rows used in placement.
	 * @param weightx This column's width in relation to other columns.
	 * @param weighty This rows's height in relation to other rows.
	 * @param anchor Position within cell if cell larger than component.
	 * @param fill Defines how it fills.
	 * @param insets Added padding around this component's cell.
	 * @return GridBagConstraints with values set.
	 */
	public static GridBagConstraints setCons(GridBagConstraints cons, int gridx, int gridy, int gridwidth, int gridheight, double weightx, double weighty, int anchor, int fill, Insets insets) {

		return setCons(cons, gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill, insets, 0, 0);
	}

	/**
	 * Sets the GridBagConstraints.
	 * @param gridx Column placement.
	 * @param gridy Row placement.
	 * @param gridwidth Number of columns used in placement.
	 * @param gridheight Number of rows used in placement.
	 * @param weightx This column's width in relation to other columns.
	 * @param weighty This rows's height in relation to other rows.
	 * @param anchor Position within cell if cell larger than component.
	 * @param fill Defines how it fills.
	 * @param insets Added padding around this component's cell.
	 * @param ipadx Component new minimum width.
	 * @param ipady Component new minimum height.
	 * @return GridBagConstraints with values set.
	 */
	public static GridBagConstraints setCons (int gridx, int gridy, int gridwidth, int gridheight, double weightx, double weighty, int anchor, int fill, Insets insets, int ipadx, int ipady) {

		return setCons(_GBC, gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill, insets, ipadx, ipady);
	}

	/**
	 * Sets the GridBagConstraints.
	 * @param cons GridBagConstraints to be set.
	 * @param gridx Column placement.
	 * @param gridy Row placement.
	 * @param gridwidth Number of columns used in placement.
	 * @param gridheight Number of rows used in placement.
	 * @param weightx This column's width in relation to other columns.
	 * @param weighty This rows's height in relation to other rows.
	 * @param anchor Position within cell if cell larger than component.
	 * @param fill Defines how it fills.
	 * @param insets Added padding around this component's cell.
	 * @param ipadx Component new minimum width.
	 * @param ipady Component new minimum height.
	 * @return GridBagConstraints with values set.
	 */
	public static GridBagConstraints setCons (GridBagConstraints cons, int gridx, int gridy, int gridwidth, int gridheight, double weightx, double weighty, int anchor, int fill, Insets insets, int ipadx, int ipady) {

		// Every field except insets is overwritten. The same cons object is returned, not a copy.
		cons.ipadx = ipadx; 
		cons.ipady = ipady; 
		cons.gridx = gridx;
		cons.gridy = gridy;
		cons.gridwidth = gridwidth;
		cons.gridheight = gridheight;
		cons.weightx = weightx;
		cons.weighty = weighty;
		cons.anchor = anchor;
		cons.fill = fill;
		// A null insets leaves whatever insets the object already holds. On the shared _GBC those
		// may be left over from an earlier call.
		if (insets != null)
		    cons.insets = insets;
		return cons;
	}

	/**
	 * Creates a button to use which displays an ellipsis in the center.
	 * @param actionCommand Action command on the created button.
	 * @return An ellipsis button.
	 */
	public static JButton createEllipsisButton (String actionCommand) {


		// See if there's an image, if not, create an ellipsis
		JButton ellipsis;
		ImageIcon icon = ResourceManager.getImage("Icon.Ellipsis.image");
		// An icon shorter than 10 pixels is treated as missing, and a plain button with the
		// ellipsis margin is used instead.
		if (icon == null || icon.getIconHeight() < 10) {
			ellipsis = UIControlFactory.getJButton(null, null, null, true);
			ellipsis.setMargin(getEllipsisButtonMargin());
		}
		else {
			ellipsis = UIControlFactory.getJButton(null, icon, "", null, false);
			ellipsis.setMargin(getIconButtonMargin());
		}

		ellipsis.setActionCommand(actionCommand);
		// Applied in both branches, whichever kind of button was created.
		ellipsis.setIconTextGap(10);


		return ellipsis;
	}

	/**
	 * Gets a Insets to be used for an ellipsis button.
	 * @return An insets object to be used as margin on ellipsis buttons
	 * which create using this class.
	 */
	public static Insets getEllipsisButtonMargin() {
		// A new Insets is returned on each call, so a caller changing it does not affect other
		// buttons.
		return new Insets(0, 4, 0, 0);
	}

	/**
	 * Gets a Insets to be used for an icon button.
	 * @return An insets object to be used as margin on icon buttons
	 * which create using this class.
	 */
	public static Insets getIconButtonMargin() {
	    return new Insets(0, 0, 0, 0);
	}

	/**
	 * Changes the borders on the scroll pane for consistent looks 
	 * before drawing them.
	 * 
	 * @param sp JScrollPane to set the border on.
	 */
	public static void setupScrollPane (JScrollPane sp) {

		// Callers that need a grid color other than the major table grid should use the
		// two-argument form.
		setupScrollPane(sp, Properties_CMP.COLOR_TABLE_MAJOR_GRID);

	}

	/**
	 * Changes the borders on the scroll pane for consistent looks 
	 * before drawing them.
	 * 
	 * @param sp JScrollPane to set the border on.
	 * @param gridColor Color to use for grids.
	 */
	public static void setupScrollPane(JScrollPane sp, Color gridColor) {

		// set the outer border on all scrollpanes.
		sp.setBorder( BorderFactory.createEmptyBorder() );

		// pretty-up the tabs in the corner.
		JPanel ul = new JPanel();
		// Matte sides are top, left, bottom, right. Only this corner uses gridColor; the other
		// three always use the minor grid color.
		ul.setBorder( BorderFactory.createMatteBorder( 0,0,1,1, gridColor));
		sp.add(ul, ScrollPaneConstants.UPPER_LEFT_CORNER);

		JPanel ur = new JPanel();
		ur.setBorder( BorderFactory.createMatteBorder( 0,1,1,0, Properties_CMP.COLOR_TABLE_MINOR_GRID));
		sp.add(ur, ScrollPaneConstants.UPPER_RIGHT_CORNER);

		JPanel ll = new JPanel();
		ll.setBorder( BorderFactory.createMatteBorder( 1,0,0,1, Properties_CMP.COLOR_TABLE_MINOR_GRID));
		sp.add(ll, ScrollPaneConstants.LOWER_LEFT_CORNER);

		JPanel lr = new JPanel();
		lr.setBorder( BorderFactory.createMatteBorder( 1,1,0,0, Properties_CMP.COLOR_TABLE_MINOR_GRID));
		sp.add(lr, ScrollPaneConstants.LOWER_RIGHT_CORNER);

	}


	/**
	 * Gets the text component from a JComboBox.
	 * @param combobox JComboBox with a editable JTextComponent in it.
	 * @return The editable JTextComponent in the passed JComboBox.
	 */
	public static JTextComponent getTextComponent(JComboBox combobox) {
		// get combobox editor-component 
		ComboBoxEditor cbEditor = combobox.getEditor();
		Component editorComp = cbEditor.getEditorComponent();

		// breadth-first search of the editor component tree
		List compQueue = new ArrayList();
		compQueue.add(editorComp);

		// Breadth-first, so the shallowest text component wins. A null editor component is queued,
		// fails both checks, and ends in the exception below.
		do {
			Component comp = (Component) compQueue.remove(0);
			if (comp instanceof JTextComponent)
				return (JTextComponent) comp;

			if (comp instanceof Container) {
				Container cont = (Container) comp;
				Component[] inner = cont.getComponents();

				if (inner != null)
					compQueue.addAll(Arrays.asList(inner));
			}

		} while (!compQueue.isEmpty());

		// Reached when nothing in the editor tree is a JTextComponent.
		throw new IllegalArgumentException(String.valueOf(combobox));
	}

	/**
	 * Empties a component tree depth-first, clearing the deepest containers before their parents.
	 * A null or non-container argument does nothing.
	 */
	public static void releaseAllComponentsAndSubs( Component comp ) {

		if( comp != null && comp instanceof Container ) {
			Container cont = (Container)comp;
			int i = cont.getComponentCount();
			// Recursion only empties the children, so this container's own indices stay valid
			// until removeAll.
			while( --i >= 0 ) {
				releaseAllComponentsAndSubs( cont.getComponent(i) );
			}
			cont.removeAll();
		}
	}

}
