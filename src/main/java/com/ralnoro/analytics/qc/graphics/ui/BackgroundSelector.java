/*
 * Builds a titled panel with a color swatch, a button that opens a color chooser and a 0–100
 * opacity slider, and writes the user's choices into a list of property listeners under the two
 * ids given through setCommand. The constructor only registers the first listener. The widgets are
 * built on the first setVisible call. Each later show attaches the widget listeners and reloads
 * the controls from the properties, and each hide detaches them. Slider positions map linearly to
 * an opacity between 0 and 1 and back. applyChanges and cancelChanges hand the same listener list
 * to PropertyUtils.
 */
package com.ralnoro.analytics.qc.graphics.ui;

import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.ui.TabPanelInterface;
import com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.util.ColorParse;
import com.ralnoro.graphics.util.PropertyUtils;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
* The panel for setting the background color and opacity.
*/
public class BackgroundSelector extends JPanel implements ActionListener,
		ChangeListener, TabPanelInterface
{
	/**
	 * Selectors for setCommand that choose which field to set; they are not property ids
	 * themselves.
	 */
	public static final int COLOR = 1;
	public static final int OPACITY = 2;

	private TitledBorder border;
	private JLabel colorLabel;
	private JPanel colorPanel;
	private JButton colorButton;
	private JLabel opacityLabel;
	private JSlider opacitySlider;

	private JColorChooser colorChooser;

	/**
	 * Property targets that every read and write in this panel goes through via PropertyUtils; it
	 * starts with the constructor's listener and grows through addPropertyListener.
	 */
	private Vector propListeners;
	private boolean listenersAdded;
	/**
	 * Raised while updateControls writes to the widgets, so that actionPerformed and stateChanged
	 * drop the events this causes instead of writing them back as user edits.
	 */
	private boolean internalUpdate;
	/**
	 * Set by the constructor and cleared at the end of build, so setVisible builds the widgets
	 * only once.
	 */
	private boolean buildRequired;

	private ResourceBundle rb;

	/**
	 * Property ids for the color and the opacity; both stay 0 until setCommand assigns them.
	 */
	private int colorCommand;
	private int opacityCommand;

	public BackgroundSelector(PropertyInterface listener, ResourceBundle rb)
	{
		this.rb = rb;

		propListeners = new Vector();
		PropertyUtils.addPropertyListener(propListeners, listener);

		this.buildRequired = true;
		this.listenersAdded = false;
		this.internalUpdate = false;
	}

	/**
	 * Any control value other than COLOR or OPACITY is ignored, and no field changes.
	 */
	public void setCommand(int control, int command)
	{
		switch (control)
		{
			case COLOR:
				this.colorCommand = command;
				break;

			case OPACITY:
				this.opacityCommand = command;
				break;
		}
	}

	// Build the content for this panel.
	public void build()
	{
		border = new TitledBorder(new EtchedBorder());
		border.setTitleFont(TabbedPropertiesDialog.dialogFont);
		border.setTitle(ResourceLoader.getResourceString(this.rb, "LegendPanel.BackgroundBorderTitle.txt", null));
		border.setTitleColor(java.awt.Color.black);

		// With a null layout, every child below must be placed with setBounds or it will not
		// appear; the 245 by 80 size holds two 24-pixel rows at y 18 and 46.
		this.setLayout(null);
		this.setBorder(border);
		this.setSize(245, 80);

		colorLabel = new JLabel(ResourceLoader.getResourceString(
				this.rb, "LegendPanel.BackgroundColorLabel.txt", null));
		this.add(colorLabel);
		colorLabel.setFont(TabbedPropertiesDialog.dialogFont);
		colorLabel.setForeground(java.awt.Color.black);
		colorLabel.setBounds(10, 18, 80, 24);

		colorPanel = new JPanel();
		this.add(colorPanel);
		colorPanel.setBounds(94, 18, 92, 24);
		colorPanel.setBorder(new EtchedBorder());

		colorButton = new JButton();
		this.add(colorButton);
		colorButton.setFont(TabbedPropertiesDialog.dialogFont);
		colorButton.setForeground(java.awt.Color.black);
		colorButton.setText(ResourceLoader.getResourceString(
				this.rb, "LegendPanel.BackgroundColorButton.txt", null));
		colorButton.setBounds(190, 18, 24, 24);
		this.add(colorPanel);

		opacityLabel = new JLabel(ResourceLoader.getResourceString(
				this.rb, "LegendPanel.BackgroundOpacityLabel.txt", null));
		this.add(opacityLabel);
		opacityLabel.setFont(TabbedPropertiesDialog.dialogFont);
		opacityLabel.setForeground(java.awt.Color.black);
		opacityLabel.setBounds(10, 46, 80, 24);

		opacitySlider = new JSlider();
		this.add(opacitySlider);
		opacitySlider.setBounds(94, 48, 116, 24);
		// The 0–100 range means one slider step is one percent of opacity; updateControls and
		// stateChanged read these limits back instead of assuming them.
		opacitySlider.setMinimum(0);
		opacitySlider.setMaximum(100);

		this.buildRequired = false;
	}

	// Update the controls to reflect object properties.
	protected void updateControls()
	{
		// Needs build to have run, because it touches every widget; setVisible guarantees this by
		// building first.
		synchronized (this)
		{
			this.internalUpdate = true;
		}

		colorLabel.setEnabled(true);
		colorPanel.setEnabled(true);
		colorButton.setEnabled(true);
		opacityLabel.setEnabled(true);
		opacitySlider.setEnabled(true);

		// Falls back to 1.0, which puts the slider at its maximum, when the opacity property is
		// missing, not a Number or NaN.
		double opacity = this.getNumericProperty(propListeners,
				opacityCommand, 1.0);

		// Find the slider limits.
		int min = opacitySlider.getMinimum();
		int max = opacitySlider.getMaximum();

		// Set the new slider position.
		int pos = (int) ((max - min) * opacity + min);
		// Example: opacity 0.5 gives (100 - 0) * 0.5 + 0 = 50; 0.257 gives 25.7, truncated to 25;
		// 1.7 gives 170, clamped to 100; -0.2 gives -20, clamped to 0.
		pos = Math.max(pos, min);
		pos = Math.min(pos, max);
		opacitySlider.setValue(pos);

		// Update the color.
		Color background = this.getColorProperty(propListeners,
				colorCommand, java.awt.Color.white);
		// A missing or unparsable color shows as white.
		colorPanel.setBackground(background);

		synchronized (this)
		{
			this.internalUpdate = false;
		}
	}

	// Get the boolean property value.
	protected boolean getBooleanProperty(Vector props, int id, boolean defVal)
	{
		Object value = null;

		// Any value that is not a Boolean, including null, yields defVal.
		if ((value = PropertyUtils.getPropertyValue(props, id)) != null)
		{
			if (value instanceof Boolean)
			{
				return ((Boolean) value).booleanValue();
			}
		}
		return defVal;
	}

	// Get the color property value.
	protected Color getColorProperty(Vector props, int id, Color defVal)
	{
		Object value = null;

		if ((value = PropertyUtils.getPropertyValue(props, id)) == null)
		{
			return defVal;
		}
		// Accepts a Color object directly, or a String that ColorParse can turn into one; every
		// other type, and any string it cannot parse, yields defVal.
		if (value instanceof Color)
		{
			return (Color) value;
		}

		Color color = null;
		if (value instanceof String)
		{
			if ((color = ColorParse.getColorFromString((String) value)) != null)
			{
				return color;
			}
		}
		return defVal;
	}

	// Get the numeric property value.
	protected double getNumericProperty(Vector props, int id, double defVal)
	{
		Object value = null;

		if ((value = PropertyUtils.getPropertyValue(props, id)) == null)
		{
			return defVal;
		}
		if (value instanceof Number)
		{
			// NaN is treated like a missing value, so it never reaches the slider arithmetic.
			if (Double.isNaN(((Number) value).doubleValue()))
			{
				return defVal;
			}
			return ((Number) value).doubleValue();
		}
		return defVal;
	}

	// Add dialog listeners.
	protected void addListeners()
	{
		// The flag keeps this panel from being registered twice on the same widget, which would
		// deliver every event twice.
		if (listenersAdded)
		{
			return;
		}

		colorButton.addActionListener(this);
		opacitySlider.addChangeListener(this);

		this.listenersAdded = true;
	}

	// Remove dialog listeners.
	protected void removeListeners()
	{
		// Only removes what addListeners registered, so a hide without an earlier show does
		// nothing.
		if (!listenersAdded)
		{
			return;
		}

		colorButton.removeActionListener(this);
		opacitySlider.removeChangeListener(this);

		this.listenersAdded = false;
	}

	// Make the panel visible.
	public void setVisible(boolean show)
	{
		// Build the control panels as necessary.
		if (this.buildRequired)
		{
			// Building must come before super.setVisible and addListeners, because both need the
			// widgets to exist.
			this.build();
		}

		super.setVisible(show);

		if (show)
		{
			// Listeners go on before updateControls, so the slider's setValue fires a change
			// event; the raised internalUpdate flag stops it from being written back.
			addListeners();
			updateControls();
		}
		else
		{
			removeListeners();
		}
  }

	// Show the color chooser dialog.
	protected Color showColorChooserDialog(String title, Color initialColor)
	{
		// JColorChooser.showDialog returns null when the user cancels, and the caller uses that to
		// leave the color unchanged.
		if (colorChooser == null)
		{
			if ((colorChooser = new JColorChooser()) == null)
			{
				return null;
			}
		}
		return JColorChooser.showDialog(this, title, initialColor);
	}

	public void actionPerformed(ActionEvent e)
	{
	  // Get the action object.
		Object source = e.getSource();

	  // Check for internal update or null action object.
		if (internalUpdate || (source == null))
		{
			return;
		}

		// Only the color button starts an edit; any other source just refreshes the controls.
		// After a write, updateControls repaints the swatch from the property list, so it shows
		// what the listeners store rather than the raw choice.
		if (source == colorButton)
		{
			Color c = showColorChooserDialog(ResourceLoader.getResourceString(
					this.rb, "LegendPanel.BackgroundColorDialogTitle.txt", null),
					colorPanel.getBackground());
			if (c == null)
			{
				return;
			}
			PropertyUtils.setPropertyValue(propListeners, colorCommand, c);
		}
		updateControls();
	}

	public void stateChanged(ChangeEvent e)
	{
	  // Get the action object.
		Object source = e.getSource();

	  // Check for internal update.
		if (internalUpdate)
		{
			return;
		}

		// Check opacity change.
		if (source == opacitySlider)
		{
			// Find the slider limits.
			int min = opacitySlider.getMinimum();
			int max = opacitySlider.getMaximum();

			int pos = opacitySlider.getValue();

			// The cast to double comes before the division so it is not integer division: position
			// 50 gives (50 - 0) / 100.0 = 0.5, where int division would give 0.
			double opacity = (double) (pos - min) / (max - min);
			opacity = Math.max(opacity, 0.0);
			opacity = Math.min(opacity, 1.0);

			// Sent on every change event, including each step while the slider is dragged, and
			// wrapped as a Double because the value is passed as an Object.
			PropertyUtils.setPropertyValue(propListeners, opacityCommand,
				new Double(opacity));
		}
	}

	public boolean applyChanges()
	{
		// Returns whatever PropertyUtils reports for the whole listener list.
		return PropertyUtils.applyChanges(this.propListeners);
	}

	public boolean cancelChanges()
	{
		return PropertyUtils.cancelChanges(this.propListeners);
	}

	public boolean addPropertyListener(PropertyInterface prop)
	{
		return PropertyUtils.addPropertyListener(this.propListeners, prop);
	}

	public boolean removePropertyListener(PropertyInterface prop)
	{
		return PropertyUtils.removePropertyListener(this.propListeners, prop);
	}
}
