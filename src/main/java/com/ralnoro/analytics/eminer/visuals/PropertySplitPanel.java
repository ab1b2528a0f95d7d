package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * A split panel that shows a property sheet above a description panel.
 * 
 */
public class PropertySplitPanel extends JSplitPane {
	/**
	 * The panel that displays the description.
	 */
	private PropertyDescriptionPanel propDescPanel;
	/**
	 * The property sheet.
	 */
	private PropertySheet propertySheet;
	/**
	 * The property sheet model.
	 */
	private PropertySheetModel propertySheetModel = new PropertySheetModel();
	/**
	 * The panel to hold the property sheet (used for layout).
	 */
	private JPanel propertySheetPanel;

	/**
	 * Constructor.
	 */
	public PropertySplitPanel() {
		propertySheet = new PropertySheet(propertySheetModel);
		JScrollPane jsp = new JScrollPane(propertySheet);
		propDescPanel = new PropertyDescriptionPanel(propertySheet);

		// The sheet sits in its own BorderLayout panel so its scroll pane fills the top of the
		// split.
		propertySheetPanel = new JPanel();
		propertySheetPanel.setLayout(new BorderLayout());
		propertySheetPanel.add(jsp, "Center");
		setOrientation(JSplitPane.VERTICAL_SPLIT);
		setContinuousLayout(true);
		setTopComponent(propertySheetPanel); 
		setBottomComponent(propDescPanel);
		setOneTouchExpandable(true);
		setDividerSize(10);
		Dimension d =getPreferredSize();
		
	   	d = getPreferredSize();
    	// Both halves get 1/3.5 of the split's preferred height. For example, 350 pixels gives 100
    	// for each.
    	d.height = (int)(d.height / 3.5); 
		propertySheetPanel.setPreferredSize(d);
    	propDescPanel.setPreferredSize(d);
		// The description panel starts at item 0.
		propDescPanel.setItemInDescriptionPanel(0);
	}
	public PropertyDescriptionPanel getPropertyDescriptionPanel() {
		return propDescPanel;
	}
	/**
	 * Gets the PropertySheet.
	 * @return the property sheet.
	 */
	public PropertySheet getPropertySheet() {
		return propertySheet;
	}
	/**
	 * Get the property sheet model.
	 * 
	 * @return the model.
	 */
	public PropertySheetModel getPropertySheetModel() {
		return propertySheetModel;
	}
	/**
	 * Gets the JPanel that owns the PropertySheet.
	 * @return the panel.
	 */
	public JPanel getPropertySheetPanel() {
		return propertySheetPanel;
	}

}
