/*
 * Builds a single-checkbox properties tab bound to boolean property 97000 of a ShewhartComponent.
 * The checkbox is created while the panel is hidden. Each show reads the property into it before
 * the panel starts listening, and each hide stops the listening. Clicking writes the state through
 * setProperty and then reads it back through updateSettings, with internalUpdate suppressing
 * events from that read-back. Apply and cancel each end with the same read-back.
 */
package com.ralnoro.analytics.qc.graphics.ui;

import com.ralnoro.analytics.qc.graphics.ShewhartComponent;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.ui.TabPanelInterface;
import com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog;
import com.ralnoro.graphics.silk.ui.TextDialog;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.util.PropertyEvent;
import com.ralnoro.graphics.util.PropertyMulticaster;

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

public class JoinPanel extends JPanel
	implements ActionListener, TabPanelInterface
{
	/**
	 * Null when the constructor did not receive a ShewhartComponent, which turns reads and writes
	 * into no-ops.
	 */
	protected ShewhartComponent shewhart;
	/**
	 * Created only together with a non-null shewhart; stays null otherwise, and applyChanges and
	 * cancelChanges check it.
	 */
	protected PropertyMulticaster insets;
	/**
	 * internalUpdate is raised only during updateSettings; addCalled says whether the checkbox
	 * currently reports to this panel.
	 */
	protected boolean internalUpdate, addCalled;
	protected ResourceBundle qcrb = null;
	protected TextDialog txtDlg;
	protected JCheckBox display;

	public JoinPanel(PropertyInterface pi) {
		shewhart = (pi instanceof ShewhartComponent) ? (ShewhartComponent)pi : null;

		if (shewhart != null) {
			Vector list = shewhart.getInsetTables();
			insets = new PropertyMulticaster(list);
		}

		qcrb = ResourceLoader.loadBundle("com.ralnoro.analytics.qc.graphics.ui.shewhart_ui_NLS");

		internalUpdate = false;
		addCalled = false;

		setLayout(null);
		setEnabled(false);

		Insets frame = getInsets();
		// Absolute layout: the panel takes 280 by 500 pixels plus whatever border insets it
		// reports.
		setSize(frame.left+frame.right+280, frame.top+frame.bottom+500);

		createControls();
	}

	/**
	 * These constructors pass straight to JPanel without creating the checkbox or loading
	 * resources.
	 */
	public JoinPanel(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
	}

	public JoinPanel(LayoutManager layout) {
		super(layout);
	}

	public JoinPanel(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
	}

	private void createControls() {
		display = new JCheckBox();
		display.setFont(TabbedPropertiesDialog.dialogFont);
		display.setText(ResourceLoader.getResourceString(qcrb, "InsetPanel.Display.txt", null));
		display.setActionCommand(ResourceLoader.getResourceString(qcrb, "InsetPanel.Display.txt", null));
		this.add(display);
		display.setBounds(10, 12, 60, 24);

		// Runs before any listener is attached, because addCalled is still false, so this only
		// hides the panel.
		setVisible(false);
	}

	public void setVisible(boolean show) {
		if (show && !addCalled) {
			// The checkbox is filled from the component before this panel listens, so the fill is
			// not written back.
			updateSettings();
			display.addActionListener(this);
			addCalled = true;
		} else if (!show && addCalled) {
			display.removeActionListener(this);
			addCalled = false;
		}
		super.setVisible(show);
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		JComboBox box = null;
		JButton button = null;
		JCheckBox check = null;
		// Refresh-time events and events without a source are ignored; button and combo sources
		// lead to no write.
		if (internalUpdate || source == null) {
			return;
		} else if (source instanceof JButton) {
			button = (JButton)source;
		} else if (source instanceof JComboBox) {
			box = (JComboBox)source;
		} else if (source instanceof JCheckBox) {
			check = (JCheckBox)source;
			boolean status = check.isSelected();
			if (check.equals(display)) {
				setProperty(shewhart, 97000, new Boolean(status));
				// The follow-up read shows the value the component kept, which can differ from the
				// click if the write is not accepted as is.
				updateSettings();
			}
		}
	}

	/**
	 * Returns false for a null target, otherwise the result of setPropertyValue with a
	 * PropertyEvent whose source is this panel.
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

		// Falls back to the checkbox's current state when the property is missing or not a
		// Boolean.
		boolean insetOn = getBooleanProperty(shewhart, 97000, display.isSelected());
		display.setSelected(insetOn);

		synchronized(this) { internalUpdate = false; }
	}

	private boolean getBooleanProperty(PropertyInterface prop, int id, boolean defaultValue) {
		Object o = null;

		if (prop == null) {
			return defaultValue;
		}
		if ((o = prop.getPropertyValue(id)) == null || !(o instanceof Boolean)) {
			return defaultValue;
		}
		return ((Boolean)o).booleanValue();
	}

	/**
	 * Yields -1 for a null target, a null value or a non-Number, otherwise the truncated intValue,
	 * e.g. 5.6 becomes 5.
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
	 * Applies through the multicaster when one exists, then re-reads the checkbox and returns
	 * true.
	 */
	public boolean applyChanges() {
		if (insets != null) {
			insets.applyPropertyChanges(this);
		}
		updateSettings();
		return true;
	}

	/**
	 * Because insets is non-null only when shewhart is set, the component is asked to cancel this
	 * panel's changes, and then the checkbox is re-read.
	 */
	public boolean cancelChanges() {
		if (insets != null) {
			shewhart.cancelPropertyChanges(this);
		}
		updateSettings();
		return true;
	}

	public boolean addPropertyListener(PropertyInterface prop) {
		return false;
	}

	public boolean removePropertyListener(PropertyInterface prop) {
		return false;
	}
}
