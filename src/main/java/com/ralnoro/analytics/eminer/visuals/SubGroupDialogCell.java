package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.components.PropertyInfo;
import com.ralnoro.analytics.eminer.components.PropertySubGroup;
import com.ralnoro.analytics.eminer.visuals.subgroup.SubgroupDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Property cell for a sub-group. It opens an editor dialog, optionally after a message or an
 * OK/Cancel prompt set by the sub-group's options.
 */
public class SubGroupDialogCell extends PropertyCell implements DialogLauncherCallback
{

	/**
	 * If allowTyping is true the value can be typed into the dialog launcher
	 */
	protected boolean allowTyping = false;

	/**
	 * The GUI interface of the property
	 */
	protected CustomEditor customEditor;

	/**
	 * Class of the dialog, which opens when the elipsis button is clicked on.
	 */
	protected Class dialogClass = null;

	/**
	 * If showValue is true the value is shown as text in the cell
	 */
	protected boolean showValue = false;

	private PropertyInfo _pinfo;

	protected CellTextField textField;

	protected DialogLauncher dialogLauncher;

	/**
	 * Set by showDialog and read when the launcher fires, to choose between cancelling and
	 * stopping the edit.
	 */
	private boolean m_cancel = false;

	private boolean _showDialog = false;

	private final String SHOW_DIALOG = "showDialog";

	private final String DIALOG_TYPE = "dialogType";

	private final String DISPLAY_TEXT = "displayText";

	private final String DIALOGTYPE_MESSAGE = "Message";

	private final String DIALOGTYPE_CHOICE = "Choice";

	private String _dialogType = DIALOGTYPE_MESSAGE;

	private String _displayText;

	public SubGroupDialogCell(PropertyInfo pinfo)
	{
		_pinfo = pinfo;
	}

	public void actionPerformed(ActionEvent ae)
	{

		if (allowTyping && ae.getSource() instanceof JTextField)
		{

			value = dialogLauncher.getText();
		}
		if (m_cancel)
		{

			this.cancelCellEditing();
		}
		else
		{

			stopCellEditing();
		}
	}

	/**
	 * Initializes the component with the values used to show the GUI interface
	 * or just the information about the subgroups
	 */
	public void init()
	{
		// Must run before setValue or showDialog, because both use dialogLauncher and textField.
		handleFocus = false;
		dialogLauncher = new DialogLauncher(this);
		textField = new CellTextField();

		String defaultDialog = "com.ralnoro.analytics.eminer.visuals.subgroup.SubgroupDialog";
		String dialogClassName = defaultDialog;
		try
		{
			// If loading fails, dialogClass stays null until setDialogClass is called; showDialog
			// then prints the error and returns.
			dialogClass = Class.forName(dialogClassName);
		}
		catch (ClassNotFoundException e2)
		{
			try
			{
				dialogClass = Class.forName(defaultDialog);
			}
			catch (Throwable ee2)
			{
				ee2.printStackTrace();
			}
		}

		if (!allowTyping)
			dialogLauncher.setEditable(false);
		editorComponent = dialogLauncher;

		boolean editable = true;
		// A protected table model renders a plain text field, but editing still uses the launcher.
		if (tableModel != null)
		{
			if (tableModel.isProtected())
				editable = false;
		}

		if (editable)
		{
			rendererComponent = dialogLauncher;
		}
		else
		{
			rendererComponent = textField;
		}

		dialogLauncher.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{

				if (allowTyping && ae.getSource() instanceof JTextField)
				{

					value = dialogLauncher.getText();
				}
				if (m_cancel)
				{

					cancelCellEditing();
				}
				else
				{

					stopCellEditing();
				}
			}
		});
	}

	/**
	 * Specifies the class of the dialog for the subgroup. A new instance of the
	 * specified class is created each time the dialog is shown.
	 @param cls
	 The class of the dialog that edits the subgroup
	 */
	public void setDialogClass(Class cls)
	{
		dialogClass = cls;
	}

	/**
	 *
	 @param value
	 *            the value of the cell; null is ignored
	 */
	public void setValue(Object value)
	{
		// null keeps the previous value.
		if (value == null)
			return;
		super.setValue(value);
		if (showValue)
		{
			textField.setText(value.toString());
			dialogLauncher.setText(value.toString());
		}
	}

	public void showDialog()
	{
		// Only a PropertySubGroup opens a dialog; any other info does nothing.
		if (_pinfo instanceof PropertySubGroup)
		{
			try
			{
				customEditor = (CustomEditor) dialogClass.newInstance();
			}
			catch (Throwable e)
			{
				e.printStackTrace();
				return;
			}
			customEditor.setModal(true);
			customEditor.setPropertyCell(this);
			customEditor.setValue(_pinfo);

			if (customEditor instanceof SubgroupDialog)
			{
				SubgroupDialog subgroupDlg = (SubgroupDialog) customEditor;
				// Reset only for SubgroupDialog; other editor classes leave m_cancel as it was.
				m_cancel = false;
				EMDialog.showDialog(subgroupDlg);

				// any status other than 1 cancels the edit
				if (subgroupDlg.getStatus() != 1)
				{

					m_cancel = true;
				}
			}
			customEditor = null;
		}

	}

	/**
	 * Options: showDialog "Y" (any case) prompts first, and dialogType "Choice" asks OK/Cancel
	 * instead of showing a message. displayText is looked up as a key in the descriptor's bundle,
	 * else used as is.
	 */
	public void preperformShowDialog()
	{
		Map mapOptions = null;

		String messageDlgTitle = "";
		if (_pinfo instanceof PropertySubGroup)
		{
			PropertySubGroup propSubgroup = (PropertySubGroup) _pinfo;
			mapOptions = propSubgroup.getOptions();
			messageDlgTitle = propSubgroup.getDisplayName();
		}

		if (mapOptions == null)
			mapOptions = new HashMap();

		Object showDialog = mapOptions.get(SHOW_DIALOG);
		// _showDialog and _dialogType are only ever set here, never reset, so they persist for
		// later calls on this cell.
		if (showDialog != null && showDialog.toString().equalsIgnoreCase("Y"))
			_showDialog = true;

		Object dialogType = mapOptions.get(DIALOG_TYPE);
		if (dialogType != null && dialogType.toString().equalsIgnoreCase(DIALOGTYPE_CHOICE))
			_dialogType = DIALOGTYPE_CHOICE;

		Object displayText = mapOptions.get(DISPLAY_TEXT);
		if (displayText != null)
		{
			try
			{

				_displayText = ResourceBundle.getBundle(getPropertyDescriptor().getResourceName()).
						getString(displayText.toString());
			}
			catch (Exception e)
			{
				_displayText = displayText.toString();
			}
		}

		if (_showDialog)
		{
			if (_dialogType.equalsIgnoreCase(DIALOGTYPE_MESSAGE))
			{
				JOptionPane.showMessageDialog(Main.window, _displayText, messageDlgTitle, JOptionPane.PLAIN_MESSAGE);
				this.showDialog();
			}
			else
			{
				int returnValue = JOptionPane.showConfirmDialog(Main.window, _displayText, messageDlgTitle,
						JOptionPane.OK_CANCEL_OPTION);
				// Cancel or closing the prompt skips the editor dialog.
				if (returnValue == JOptionPane.OK_OPTION)
					this.showDialog();
				else
					return;
			}
		}
		else
			this.showDialog();
	}

}
