/*
 * Shows one checkbox that turns property 97000 of a ShewhartComponent on or off, and wraps the
 * component's inset tables in a PropertyMulticaster that is used when changes are applied. The
 * checkbox's action listener is attached when the panel is shown and removed when it is hidden.
 * Showing the panel and every toggle reload the checkbox from the component through
 * updateSettings. That method raises internalUpdate while it sets the checkbox, and
 * actionPerformed ignores events while the flag is up. applyChanges goes to the inset multicaster,
 * cancelChanges goes to the component, and both then resync the checkbox.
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

/**
* The panel for switching the inset display on or off.
*/
public class BasicPanel extends JPanel implements
	ActionListener, TabPanelInterface
{
	protected ShewhartComponent shewhart;
	/**
	 * Multicaster built from the component's inset tables; applyChanges sends its changes through
	 * this object.
	 */
	protected PropertyMulticaster insets;

	protected boolean internalUpdate;
	/**
	 * True while the checkbox's action listener is attached; setVisible uses it so repeated shows
	 * or hides do not add or remove the listener twice.
	 */
	protected boolean addCalled;

	protected ResourceBundle qcrb = null;

	protected TextDialog txtDlg;

	protected JCheckBox display;

	public BasicPanel(PropertyInterface property)
	{
		// Keeps the property only if it is a ShewhartComponent; any other type leaves shewhart
		// null.
		this.shewhart = (property instanceof ShewhartComponent) ?
			(ShewhartComponent) property : null;
		Vector list = shewhart.getInsetTables();
		this.insets = new PropertyMulticaster(list);
		this.qcrb = ResourceLoader.loadBundle("com.ralnoro.analytics.qc.graphics.ui.shewhart_ui_NLS");

		this.internalUpdate = false;
		this.addCalled = false;

		this.setLayout(null);
		this.setEnabled(false);

		Insets frame = this.getInsets();
		// The fixed size is 280 by 500 plus the border insets, since the null layout will not size
		// the panel.
		this.setSize(frame.left + frame.right + 280, frame.top + frame.bottom + 500);

		this.createControls();
	}

	/**
	 * These constructors only pass their arguments to JPanel; they create no checkbox, component
	 * or multicaster.
	 */
	public BasicPanel(boolean isDoubleBuffered)
	{
		super(isDoubleBuffered);
	}

	public BasicPanel(LayoutManager l)
	{
		super(l);
	}

	public BasicPanel(LayoutManager l, boolean isDoubleBuffered)
	{
		super(l, isDoubleBuffered);
	}
	private void createControls()
	{
		//inset, display?
		this.display = new JCheckBox();
		display.setFont(TabbedPropertiesDialog.dialogFont);
		display.setText(ResourceLoader.getResourceString(qcrb,
			"InsetPanel.Display.txt", null));
		// The action command is the same localized text as the label.
		display.setActionCommand(ResourceLoader.getResourceString(qcrb,
			"InsetPanel.Display.txt", null));
		this.add(display);
		display.setBounds(10, 12, 60, 24);

		// Construction ends hidden and with no listener attached, so the first setVisible(true)
		// runs the attach path.
		setVisible(false);

	}

	// Make the panel visible.
	public void setVisible(boolean show)
	{
		if (show && !addCalled)
		{
			// The checkbox is synced before the listener is attached, so loading the stored state
			// cannot trigger a write.
			updateSettings();
			display.addActionListener(this);
			addCalled = true;
		}
		else if (!show && addCalled)
		{
			display.removeActionListener(this);
			addCalled = false;
		}

		super.setVisible(show);
	}

	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		JComboBox box = null;
		JButton button = null;
		JCheckBox check = null;

		if (internalUpdate || (source == null))
		{
			return;
		}

		boolean isChecked;
		// Only the checkbox branch acts; the button and combo-box branches just cast and do
		// nothing more.
		if (source instanceof JButton )
		{
			button = (JButton) source;
		}
		else if (source instanceof JComboBox)
		{
			box = (JComboBox) source;
		}
		else if (source instanceof JCheckBox)
		{
			check = (JCheckBox) source;
			isChecked = check.isSelected();
			if (check.equals(this.display))
			{
				// The new state is written as a Boolean, and updateSettings then reads it back so
				// the checkbox matches what the component holds.
				setProperty(shewhart, 97000,
					new Boolean(isChecked));
				updateSettings();
			}
		}
	}
	/**
	 * Returns false for a null target; otherwise returns the target's own result for a
	 * PropertyEvent that carries this panel as its source.
	 */
	private boolean setProperty(PropertyInterface prop, int id, Object value)
	{
		if (prop == null)
		{
			return false;
		}

		PropertyEvent pe = new PropertyEvent(id, this, value);
		return prop.setPropertyValue(id, pe);
	}

	private void updateSettings()
	{
		if (shewhart == null)
		{
			return;
		}

		synchronized (this)
		{
			internalUpdate = true;
		}

		// The current checkbox state is the fallback, so a missing or non-Boolean property leaves
		// the checkbox as it is.
		boolean insetOn = getBooleanProperty(shewhart, 97000, display.isSelected());
		display.setSelected(insetOn);

		synchronized (this)
		{
			internalUpdate = false;
		}
	}
	/*
	 Get a boolean property value from a property interface
	 */
	private boolean getBooleanProperty(PropertyInterface prop, int id, boolean defaultValue)
	{
		if (prop == null)
		{
			return defaultValue;
		}

		Object value;
		if ((value = prop.getPropertyValue(id)) != null)
		{
			if (value instanceof Boolean)
			{
				return ((Boolean) value).booleanValue();
			}
		}
		return defaultValue;
	}
	/*
	 Get an integer property value from a property interface
	 */
	private int getIntegerProperty(PropertyInterface prop, int id)
	{
		// Returns -1 for a null target, a missing value or a non-Number, and truncates others
		// through intValue, so 2.9 gives 2.
		Object value = null;

		if (prop == null)
		{
			return -1;
		}

		if ((value = prop.getPropertyValue(id)) == null)
		{
			return -1;
		}

		if (!(value instanceof Number))
		{
			return -1;
		}
		return ((Number) value).intValue();
	}

	/*
	 Apply the changes to the inset tables
	 */
	public boolean applyChanges()
	{
		// Always returns true, whether or not there are insets to apply to.
		if (this.insets != null)
		{
			insets.applyPropertyChanges(this);
		}
		updateSettings();
		return true;
	}

	/*
	 Cancel the changes to the Shewhart PropertyInterface
	 */
	public boolean cancelChanges()
	{
		if (this.insets != null)
		{
			shewhart.cancelPropertyChanges(this);
		}
		updateSettings();
		return true;
	}

	/**
	 * This panel accepts no extra listeners, so both calls report false.
	 */
	public boolean addPropertyListener(PropertyInterface prop)
	{
		return false;
	}

	public boolean removePropertyListener(PropertyInterface prop)
	{
		return false;
	}
}
