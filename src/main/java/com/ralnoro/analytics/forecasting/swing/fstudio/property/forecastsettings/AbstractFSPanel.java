package com.ralnoro.analytics.forecasting.swing.fstudio.property.forecastsettings;

import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.property.ProjectOption;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Date;
import java.util.EventListener;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * An abstract class to process the common interface of panel.
 */
public abstract class AbstractFSPanel extends JPanel implements FSPanel {

	protected static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.property.resources");

	/**
	 * Get a text field from a spinner.
	 * 
	 * @param spinner
	 * @return	JFormattedTextField, or null if the editor is not a default editor
	 */
	public JFormattedTextField getTextField(JSpinner spinner) {
		JComponent editor = spinner.getEditor();
		if (editor instanceof JSpinner.DefaultEditor) {
			return ((JSpinner.DefaultEditor) editor).getTextField();
		} else {
			return null;
		}
	}

	/**
	 * Null or blank input gives "". Otherwise the format is applied to the current date, and only
	 * a SASDateTimeFormat that succeeds gets the example text. Any other format name is returned
	 * unchanged.
	 */
	public String createFormatString(Object obj) {
		String format = null;
		if (obj != null) {
			format = obj.toString();
		}
		if (format==null||format.trim().length()==0) {
			return "";
		}
		SASFormat systemFormat = SASFormat.getInstance(format);
		String formattedString = null;
		try {
			formattedString = systemFormat.format(new Date());
		} catch (IllegalArgumentException e) {
			// A format that cannot render a Date falls back to returning the bare format name.
			formattedString = null;
		}
		if (formattedString != null) {
			//
			// If user enters the datetime format, an example will be appended
			// to let user know what the string represents. 
			//
			if (systemFormat instanceof SASDateTimeFormat) {
				return MessageFormat.format(rb
						.getString("PSView.SystemFormatExample.fmt"),
						format, formattedString.trim()).trim();
			}
		}
		return format;
	}

	/*
	 * Enable or disable a listener associated with component.
	 */
	public static void setComponentListenerEnabled(Component comp, boolean enable) {
		//
		// Loop through item listeners and set their enabled state.
		//
		EventListener[] listeners = comp.getListeners(ItemListener.class);
		// Only FSComponentListener instances are toggled; other listeners on the component keep
		// running.
		for (int i = 0; i < listeners.length; i++) {
			if (listeners[i] instanceof FSComponentListener) {
				((FSComponentListener) listeners[i]).setEnable(enable);
			}
		}
		//
		// Loop through change listeners and set their enabled state.
		//
		listeners = comp.getListeners(ChangeListener.class);
		for (int i = 0; i < listeners.length; i++) {
			if (listeners[i] instanceof FSComponentListener) {
				((FSComponentListener) listeners[i]).setEnable(enable);
			}
		}
	}

	/**
	 * By default, return true to say the settings are saved successfully.
	 */
	public boolean saveSettings(boolean warningDialogNeeded) {
		return true;
	}

	/**
	 * By default, update the component from option does nothing.  
	 */
	public void updateComponentFromOption(ProjectOption sourceOption) {
	}
	
	public void popupMessageDialog(Exception ex, Window window) {
		// The warning dialog appears only when the application handler does not take the exception
		// itself.
		if (!ApplicationErrorHandler.handleException(ex))
			GenericOptionPane.showMessageDialog(window, ex
					.getLocalizedMessage(), rb
					.getString("PSView.errorDialog.title.txt"),
					JOptionPane.WARNING_MESSAGE);
	}
	
	/**
	 * The checkbox drives the option's enabled state, not its value, and the panel is then
	 * refreshed from the option.
	 */
	class CheckBoxListener implements ItemListener {
		private ProjectOption projectOption;
		private FSModel fsModel;

		CheckBoxListener(FSModel fsModel, ProjectOption projectOption) {
			this.fsModel = fsModel;
			this.projectOption = projectOption;
		}

		public void itemStateChanged(ItemEvent evt) {
			JCheckBox checkbox = (JCheckBox) evt.getSource();
			fsModel.setProjectOptionEnabled(projectOption, checkbox
					.isSelected());
			updateComponentFromOption(projectOption);
		}
	}
	
	/**
	 * Keeps the last accepted value so that a rejected edit can be rolled back. Calling setValue
	 * on rollback fires stateChanged again, which re-checks the old value.
	 */
	class SpinnerChangeListener implements ChangeListener {
		private SpinnerModel model;
		private Object oldValue;
		private ProjectOption option;
		private boolean isEnable;

		public SpinnerChangeListener(SpinnerModel model, ProjectOption option) {
			this.model = model;
			this.oldValue = model.getValue();
			this.option = option;
		}

		public void stateChanged(ChangeEvent e) {
			JSpinner spinner = (JSpinner) e.getSource();
			if (option != null) {
				// getValue turns a Double into a Float, matching the Float branch of
				// AbstractFSModel.checkValueValid.
				if (updateOptionFromComponent(option, getValue())) {
					acceptValue();
				} else {
					resetValue();
				}
				// After every change, the spinner's enabled state is copied from the option,
				// whatever the update did.
				spinner.setEnabled(option.isEnabled());
			}
		}

		public Object getValue() {
			Object obj = model.getValue();
			if (obj instanceof Double) {
				obj = new Float(((Double) obj).floatValue());
			}
			return obj;
		}

		public void acceptValue() {
			oldValue = getValue();
		}

		public void resetValue() {
			model.setValue(oldValue);
		}
	}
	
	class ComboListener extends ComboBoxListener {
		private ProjectOption projectOption;

		/**
		 * @param projectOption set project option which will be affected by change between boxes
		 */
		ComboListener(ProjectOption projectOption) {
			this.projectOption = projectOption;
		}

		/**
		 * @param projectOption sets project option which will be affected by change between boxes
		 * @param oldValue old value of combo box (not used)
		 * @param enable sets current state of combo box
		 */
		ComboListener(ProjectOption projectOption, Object oldValue, boolean enable) {
			this(projectOption);
			setEnable(enable);
		}

		public void itemStateChanged(ItemEvent evt) {
			// A selection change fires DESELECTED for the old item and SELECTED for the new one.
			// Handling only SELECTED applies each change once, and nothing happens while the
			// listener is disabled through setEnable.
			if (evt.getStateChange() == ItemEvent.SELECTED && isEnable()) {
				JComboBox comboBox = (JComboBox) evt.getSource();
				String newValue = (String) comboBox.getSelectedItem();
				Window w = SwingUtilities.getWindowAncestor(comboBox);
				if (w != null) {
					w.setCursor(Cursor
							.getPredefinedCursor(Cursor.WAIT_CURSOR));
				}
				// The result is ignored, so unlike the spinner, a rejected combo value is not
				// rolled back.
				updateOptionFromComponent(projectOption, newValue);
				if (w != null) {
					w.setCursor(Cursor.getDefaultCursor());
				}
			}
		}
	}
}
