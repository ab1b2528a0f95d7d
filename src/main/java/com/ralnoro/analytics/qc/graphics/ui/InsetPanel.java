/*
 * Builds the properties tab that edits an inset of a ShewhartComponent. It has checkboxes for
 * boolean properties 97000, 97002 and 97003, a combo for property 97001, a button that opens a
 * text dialog, and background, border and title selectors stacked below. Controls are created
 * hidden. setVisible(true) first loads the checkbox states, then registers the panel as listener
 * on each control and shows the selectors, and setVisible(false) undoes both. The background
 * selector, the text dialog and applyChanges/cancelChanges all use the multicaster over the
 * component's inset tables.
 */
package com.ralnoro.analytics.qc.graphics.ui;

import com.ralnoro.analytics.qc.graphics.ShewhartComponent;
import com.ralnoro.awt.Color;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.ui.TabPanelInterface;
import com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog;
import com.ralnoro.graphics.silk.ui.TextDialog;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.util.PropertyEvent;
import com.ralnoro.graphics.util.PropertyMulticaster;

import java.awt.Frame;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class InsetPanel extends JPanel
	implements ActionListener, TabPanelInterface
{
	/**
	 * Null unless the constructor received a ShewhartComponent; property reads and writes are then
	 * skipped.
	 */
	protected ShewhartComponent shewhart;
	/**
	 * Never null after the main constructor: an empty Vector is used when there is no component,
	 * so the selector, the dialog and apply/cancel always get a multicaster.
	 */
	protected PropertyMulticaster insetList;
	/**
	 * internalUpdate marks a refresh in progress so actionPerformed ignores it. addCalled tracks
	 * whether the listeners are attached, so they are added and removed once per show or hide.
	 */
	protected boolean internalUpdate, addCalled;
	protected ResourceBundle qcrb = null;
	/**
	 * Created on the first click of the label button and reused on later clicks.
	 */
	protected TextDialog txtDlg;
	protected JCheckBox display, fill, scroll;
	protected JButton label;
	protected JComboBox position;
	protected BackgroundSelector clrSelector;
	protected BorderSelector bdrSelector;
	protected TitleSelector titleSelector;

	public InsetPanel(PropertyInterface pi) {
		shewhart = (pi instanceof ShewhartComponent) ? (ShewhartComponent)pi : null;

		Vector v = (shewhart != null) ? shewhart.getInsetTables() : new Vector();
		insetList = new PropertyMulticaster(v);

		qcrb = ResourceLoader.loadBundle("com.ralnoro.analytics.qc.graphics.ui.shewhart_ui_NLS");

		internalUpdate = false;
		addCalled = false;

		setLayout(null);
		setEnabled(false);

		Insets frame = getInsets();
		// With a null layout every child is positioned by absolute bounds. The panel requests 280
		// by 500 pixels plus its border insets.
		setSize(frame.left+frame.right+280, frame.top+frame.bottom+500);

		createControls();
	}

	/**
	 * These constructors only configure the JPanel: they create no controls, load no bundle and
	 * leave every field at its default.
	 */
	public InsetPanel(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
	}

	public InsetPanel(LayoutManager layout) {
		super(layout);
	}

	public InsetPanel(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
	}

	private void createControls() {
		//Create controls
		display = new JCheckBox();
		display.setFont(TabbedPropertiesDialog.dialogFont);
		display.setText(ResourceLoader.getResourceString(qcrb, "InsetPanel.Display.txt", null));
		display.setActionCommand(ResourceLoader.getResourceString(qcrb, "InsetPanel.Display.txt", null));
		this.add(display);
		display.setBounds(10, 12, 60, 24);

		fill = new JCheckBox();
		fill.setFont(TabbedPropertiesDialog.dialogFont);
		fill.setText(ResourceLoader.getResourceString(qcrb, "InsetPanel.Fill.txt", null));
		fill.setActionCommand(ResourceLoader.getResourceString(qcrb, "InsetPanel.Fill.txt", null));
		this.add(fill);
		fill.setBounds(10, 36, 60, 24);

		scroll = new JCheckBox();
		scroll.setFont(TabbedPropertiesDialog.dialogFont);
		scroll.setText(ResourceLoader.getResourceString(qcrb, "InsetPanel.Scroll.txt", null));
		scroll.setActionCommand(ResourceLoader.getResourceString(qcrb, "InsetPanel.Scroll.txt", null));
		this.add(scroll);
		scroll.setBounds(10, 60, 60, 24);

		position = new JComboBox();
		position.setFont(TabbedPropertiesDialog.dialogFont);
		position.setBackground(Color.white);
		this.add(position);
		// Eight position entries are added in a fixed order, and actionPerformed sends the
		// selected index plus one, so reordering them changes the stored values.
		position.setBounds(10, 84, 130, 24);
		position.addItem(ResourceLoader.getResourceString(qcrb, "InsetPanel.NW.txt", null));
		position.addItem(ResourceLoader.getResourceString(qcrb, "InsetPanel.N.txt", null));
		position.addItem(ResourceLoader.getResourceString(qcrb, "InsetPanel.NE.txt", null));
		position.addItem(ResourceLoader.getResourceString(qcrb, "InsetPanel.W.txt", null));
		position.addItem(ResourceLoader.getResourceString(qcrb, "InsetPanel.E.txt", null));
		position.addItem(ResourceLoader.getResourceString(qcrb, "InsetPanel.SW.txt", null));
		position.addItem(ResourceLoader.getResourceString(qcrb, "InsetPanel.S.txt", null));
		position.addItem(ResourceLoader.getResourceString(qcrb, "InsetPanel.SE.txt", null));

		label = new JButton();
		label.setFont(TabbedPropertiesDialog.dialogFont);
		label.setText(ResourceLoader.getResourceString(qcrb, "InsetPanel.Label_Options.txt", null));
		label.setActionCommand(ResourceLoader.getResourceString(qcrb, "InsetPanel.Label_Options.txt", null));
		this.add(label);
		label.setBounds(10, 108, 130, 24);

		/* Constructing Background Chooser menu */
		int x = 10, y = 132;
		// The background selector writes through the multicaster. Its command slots 1 and 2 are
		// bound to property ids 97006 and 97007 before build() is called.
		clrSelector = new BackgroundSelector(insetList, qcrb);
		clrSelector.setCommand(1, 97006);
		clrSelector.setCommand(2, 97007);
		clrSelector.build();
		this.add(clrSelector);
		clrSelector.setLocation(x, y);
		// Each selector is placed at the running y, which then grows by that selector's height.
		// Starting at y = 132, just below the label button, the three selectors stack without
		// overlapping.
		y += clrSelector.getHeight();

		/* Constructing Border Chooser menu */
		bdrSelector = new BorderSelector(qcrb);
		this.add(bdrSelector);
		bdrSelector.setLocation(x, y);
		y += bdrSelector.getHeight();

		/* Constructing Title Styling Menu */
		titleSelector = new TitleSelector(qcrb);
		this.add(titleSelector);
		titleSelector.setLocation(x, y);

		// This is routed through the overridden setVisible while addCalled is false, so it only
		// hides the panel and its controls attach no listener.
		setVisible(false);
	}

	public void setVisible(boolean show) {
		if (show && !addCalled) {
			// Loading values before the listeners are attached keeps the initial refresh from
			// being taken as user edits.
			updateSettings();
			display.addActionListener(this);
			fill.addActionListener(this);
			scroll.addActionListener(this);
			label.addActionListener(this);
			position.addActionListener(this);
			// The selectors are shown and hidden in the same branches that attach and detach the
			// listeners, so they follow the panel's visibility.
			clrSelector.setVisible(show);
			bdrSelector.setVisible(show);
			titleSelector.setVisible(show);
			addCalled = true;
		} else if (!show && addCalled) {
			display.removeActionListener(this);
			fill.removeActionListener(this);
			scroll.removeActionListener(this);
			label.removeActionListener(this);
			position.removeActionListener(this);
			clrSelector.setVisible(show);
			bdrSelector.setVisible(show);
			titleSelector.setVisible(show);
			addCalled = false;
		}
		super.setVisible(show);
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		Object obj;
		JComboBox box = null;
		JButton button = null;
		JCheckBox check = null;

		// Events raised while updateSettings is refreshing controls are dropped here, as are
		// events with no source.
		if (internalUpdate || source == null) {
			return;
		} else if (source instanceof JButton) {
			button = (JButton)source;
			if (button == label) {
				if (txtDlg == null) {
					// The dialog has no owner frame and gets this panel. It then edits the inset
					// tables through the multicaster under a localized title.
					if ((txtDlg = new TextDialog((Frame)null, this)) == null)
						return;
				}
				txtDlg.showDialog(insetList, ResourceLoader.getResourceString(qcrb, "InsetPanel.Axis_Label_Text_Options_Title.txt", null));
			}
		} else if (source instanceof JComboBox) {
			box = (JComboBox)source;
			// A combo with no selection, such as an empty one, writes nothing.
			if ((obj = box.getSelectedItem()) == null) {
				return;
			} else if (box.equals(position)) {
				// Combo indices start at 0 but the stored value starts at 1, so choosing the third
				// entry (index 2) sends 3 to property 97001.
				setProperty(shewhart, 97001, new Integer(position.getSelectedIndex()+1));
			}
		} else if (source instanceof JCheckBox) {
			check = (JCheckBox)source;
			boolean status = check.isSelected();
			if (check.equals(display)) {
				setProperty(shewhart, 97000, new Boolean(status));
				// After each checkbox write, every checkbox is read back. This also updates
				// whether the label button is enabled.
				updateSettings();
			} else if (check.equals(fill)) {
				setProperty(shewhart, 97002, new Boolean(status));
				updateSettings();
			} else if (check.equals(scroll)) {
				setProperty(shewhart, 97003, new Boolean(status));
				updateSettings();
			}
		}
	}

	/**
	 * Builds a PropertyEvent with this panel as source and hands it to the target. Returns false
	 * when the target is null, otherwise the target's own result.
	 */
	private boolean setProperty(PropertyInterface prop, int id, Object value) {
		if (prop == null)
			return false;
		PropertyEvent pe = new PropertyEvent(id, this, value);
		return prop.setPropertyValue(id, pe);
	}

	private void updateSettings() {
		if (shewhart == null)
			return;
		synchronized(this) { internalUpdate = true; }

		// Each read falls back to the control's current state, so a property that is absent or not
		// a Boolean leaves its checkbox as it is.
		boolean insetOn = getBooleanProperty(shewhart, 97000, display.isSelected());
		display.setSelected(insetOn);
		boolean fillOn = getBooleanProperty(shewhart, 97002, fill.isSelected());
		fill.setSelected(fillOn);
		boolean scrollOn = getBooleanProperty(shewhart, 97003, scroll.isSelected());
		scroll.setSelected(scrollOn);
		// The label button can be used only while property 97000 reads true.
		label.setEnabled(insetOn);

		synchronized(this) { internalUpdate = false; }
	}

	private boolean getBooleanProperty(PropertyInterface prop, int id, boolean defaultValue) {
		Object o = null;

		if (prop == null) {
			return defaultValue;
		}
		// Example: an Integer stored under a boolean id fails the instanceof test, and the default
		// is returned.
		if ((o = prop.getPropertyValue(id)) == null || !(o instanceof Boolean)) {
			return defaultValue;
		}
		return ((Boolean)o).booleanValue();
	}

	/**
	 * Returns -1 for a null target, a null value or any non-Number. Numbers are truncated by
	 * intValue, so 3.9 becomes 3.
	 */
	private int getIntegerProperty(PropertyInterface prop, int id) {
		Object o = null;

		if (prop == null) {
			return -1;
		}
		if ((o = prop.getPropertyValue(id)) == null) {
			return -1;
		}
		if (!(o instanceof Number)) {
			return -1;
		}
		return ((Number)o).intValue();
	}

	/**
	 * Applies pending changes across the inset tables, then refreshes the controls from the
	 * component; always returns true.
	 */
	public boolean applyChanges() {
		if (insetList != null) {
			insetList.applyPropertyChanges(this);
		}
		updateSettings();
		return true;
	}

	/**
	 * Discards pending changes across the inset tables, then re-reads the checkboxes from the
	 * component so they match what it now holds.
	 */
	public boolean cancelChanges() {
		if (insetList != null) {
			insetList.cancelPropertyChanges(this);
		}
		updateSettings();
		return true;
	}

	/**
	 * No listener is registered here; both methods simply report false.
	 */
	public boolean addPropertyListener(PropertyInterface prop) {
		return false;
	}

	public boolean removePropertyListener(PropertyInterface prop) {
		return false;
	}
}
