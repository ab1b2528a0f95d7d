package com.ralnoro.analytics.mfg.warranty.app.commons;

import com.ralnoro.analytics.mfg.warranty.app.Const;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.app.util.HelpUtil;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.util.Geometry;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.HelpEvent;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Provides base functionality for modal dialogs.
 */
public abstract class BaseDialog extends TrayDialog
{
	private Point _initialSize;
	private String _dialogTitle;
	private boolean _blocked = false;
	private Control _lastFocusedControl = null;
	private HelpListener _helpListener;

	/**
	 * Constructor.
	 * 
	 * @param parentShell The parent shell
	 */
	public BaseDialog(Shell parentShell)
	{
		super(parentShell);
		// Shell style is read when the shell is created, so setResizable only has an effect before
		// the dialog is opened.
		setResizable(true);
	}

	/**
	 * Returns true if the OK button was clicked to exit the dialog.
	 * 
	 * @return true if the OK button was clicked to exit the dialog. False otherwise.
	 */
	public boolean returnIsOK()
	{
		return (getReturnCode() == Window.OK);
	}

	/**
	 * Sets whether this dialog is resizable.
	 * 
	 * @param flag
	 */
	public void setResizable(boolean flag)
	{
		if (flag)
		{
			setShellStyle(getShellStyle() | SWT.RESIZE);
		}
		else
		{
			setShellStyle(getShellStyle() & ~SWT.RESIZE);
		}
	}

	/**
	 * Sets the initial size of the dialog.
	 * 
	 * @param size
	 */
	public void setInitialSize(Point size)
	{
		_initialSize = size;
	}

	/**
	 * Sets the title of the dialog.
	 * 
	 * @param title
	 */
	public void setDialogTitle(String title)
	{
		_dialogTitle = title;
	}

	/**
	 * Returns the dialog title.
	 * 
	 * @return The dialog title.
	 */
	protected String getDialogTitle()
	{
		return _dialogTitle;
	}

	/**
	 * Prevents the user from interacting with the dialog.
	 * 
	 * @param blocked
	 */
	public void setInputBlocked(boolean blocked)
	{
		_blocked = blocked;

		if (blocked)
		{
			// Focus is captured before the children are disabled, because disabling a control can
			// move focus away from it.
			_lastFocusedControl = getShell().getDisplay().getFocusControl();
		}

		// Only direct children of the shell are toggled. Their descendants follow their parent's
		// enabled state.
		Control[] children = getShell().getChildren();
		for (int i = 0; i < children.length; i++)
		{
			children[i].setEnabled(!blocked);
		}
		if (blocked)
		{
			getShell().setCursor(getShell().getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
		}
		else
		{
			getShell().setCursor(null);
		}
		// Focus is returned only if the remembered control still exists.
		if (!blocked && _lastFocusedControl != null && !_lastFocusedControl.isDisposed())
		{
			_lastFocusedControl.forceFocus();
		}
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent)
	{
		Composite composite = (Composite) super.createDialogArea(parent);
		// The cast relies on the superclass creating the dialog area with a GridLayout.
		GridLayout layout = (GridLayout) composite.getLayout();
		layout.marginWidth = 9;
		layout.marginHeight = 0;
		layout.marginTop = 9;

		createUI(composite);

		return composite;
	}

	/**
	 * Creates the OK, Cancel and Help buttons.
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	protected void createButtonsForButtonBar(Composite parent)
	{
		// The superclass creates OK and Cancel. Help is added after them, so it sits last in the
		// bar.
		super.createButtonsForButtonBar(parent);

		Button okButton = getButton(IDialogConstants.OK_ID);
		okButton.setText(RB.getStringResource("BaseDialog.okButton.txt"));

		Button cancelButton = getButton(IDialogConstants.CANCEL_ID);
		cancelButton.setText(RB.getStringResource("BaseDialog.cancelButton.txt"));

		createButton(parent, IDialogConstants.HELP_ID, RB.getStringResource("BaseDialog.helpButton.txt"), false);
	}

	/**
	 * Creates a custom button bar.
	 * 
	 * @param parent
	 * @param okBtnLabel
	 * @param cancelBtn True to display a cancel button.
	 * @param helpBtn True to display a help button.
	 */
	protected void createButtonsForButtonBar(Composite parent, String okBtnLabel, boolean cancelBtn, boolean helpBtn)
	{
		if (okBtnLabel == null)
		{
			okBtnLabel = RB.getStringResource("BaseDialog.okButton.txt");
		}
		// OK is made the default button, so Enter triggers it.
		createButton(parent, IDialogConstants.OK_ID, okBtnLabel, true);

		if (cancelBtn)
		{
			createButton(parent, IDialogConstants.CANCEL_ID, RB.getStringResource("BaseDialog.cancelButton.txt"), false);
		}

		if (helpBtn)
		{
			createButton(parent, IDialogConstants.HELP_ID, RB.getStringResource("BaseDialog.helpButton.txt"), false);
		}
	}

	protected Control createButtonBar(Composite parent)
	{
		Composite composite = (Composite) super.createButtonBar(parent);
		GridLayout layout = (GridLayout) composite.getLayout();
		layout.marginWidth = 9;
		layout.marginHeight = 9;
		return composite;
	}

	protected void configureShell(Shell newShell)
	{
		super.configureShell(newShell);
		// The title is applied only when the shell is configured, so setDialogTitle must be called
		// before the dialog is created.
		newShell.setText(_dialogTitle != null ? _dialogTitle : Const.DEFAULT_TITLE);
	}

	/**
	 * Overrides the behavior of pressing the X in the title bar.
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#handleShellCloseEvent()
	 */
	protected void handleShellCloseEvent()
	{
		// While input is blocked, closing the dialog from the title bar is ignored.
		if (!_blocked)
			super.handleShellCloseEvent();
	}

	/**
	 * Returns the initial location for the dialog, centered on the parent or, without a parent, on
	 * the primary monitor.
	 * 
	 * @param initialSize The initial size of the dialog.
	 * @return the initial location for the dialog.
	 */
	protected Point getInitialLocation(Point initialSize)
	{
		Composite parent = this.getShell().getParent();
		Point center;

		if (parent == null)
		{
			// Without a parent, center the window on the primary monitor
			Rectangle r = this.getShell().getDisplay().getPrimaryMonitor().getClientArea();

			center = new Point(r.x + r.width / 2, r.y + r.height / 2);
		}
		else
		{
			center = Geometry.centerPoint(parent.getBounds());
		}

		// Example: a parent centered at (600, 400) and a 500 x 300 dialog give (350, 250). The
		// result is not clamped, so a dialog larger than its parent is placed above and to the
		// left of the parent.
		int x = center.x - initialSize.x / 2;
		int y = center.y - initialSize.y / 2;
		return new Point(x, y);
	}

	/**
	 * Returns the initial size for this dialog.
	 * 
	 * @return The initial size for this dialog.
	 * @see org.eclipse.jface.dialogs.Dialog#getInitialSize()
	 */
	protected Point getInitialSize()
	{
		if (_initialSize != null)
		{
			return _initialSize;
		}
		else
		{
			return super.getInitialSize();
		}
	}

	/**
	 * If validation passes, closes dialog and returns IDialogConstants.OK_ID.
	 */
	protected void okPressed()
	{
		// Validate input
		if (validate())
		{
			// save data
			saveData();
			// Close dialog.
			this.setReturnCode(Window.OK);
			// saveData has already run above, while the widgets still existed; close disposes
			// them.
			this.close();
		}
	}

	protected Control createContents(Composite parent)
	{
		// Register this dialog for help before the widget tree of the
		// composite passed in is created.
		registerForHelp(parent);
		// The listener goes on the parent before its children exist. SWT passes help requests up
		// the parent chain, so children without their own listener reach it.
		return super.createContents(parent);
	}

	/**
	 * Override this method to create user interface.
	 * 
	 * @param parent
	 */
	protected void createUI(Composite parent)
	{

	}

	/**
	 * Override this method to validate data after OK button is pressed.
	 * 
	 * @return true if validation passes. False otherwise.
	 */
	protected boolean validate()
	{
		return true;
	}

	/**
	 * Override this method to save data after successful validation.
	 */
	protected void saveData()
	{

	}

	/**
	 * Traps presses on the help button. All other operations are routed to superclass.
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#buttonPressed(int)
	 */
	protected void buttonPressed(int buttonId)
	{
		if (buttonId == IDialogConstants.HELP_ID)
		{
			// The Help button shows help and leaves the dialog open.
			displayHelp();
		}
		else
		{
			super.buttonPressed(buttonId);
		}
	}

	protected IWorkbenchHelpSystem getHelpSystem()
	{
		return PlatformUI.getWorkbench().getHelpSystem();
	}

	/**
	 * Registers a control for help.
	 * 
	 * @param control
	 * @param helpContextId
	 */
	protected void setHelp(Control control, String helpContextId)
	{
		getHelpSystem().setHelp(control, helpContextId);
	}

	/**
	 * Displays the help for this dialog's help context id, if there is one.
	 */
	protected void displayHelp()
	{
		String helpContextId = getHelpContextId();

		// Without a mapped help context id, nothing is shown.
		if (helpContextId != null)
		{
			getHelpSystem().displayHelp(helpContextId);
		}
	}

	/**
	 * Returns a common help listener to be used to listen for requests for help. This helps lazily
	 * create a single object for the entire dialog since a dialog has only one help context id.
	 * 
	 * @return the help listener to use for this dialog.
	 */
	protected HelpListener getHelpListener()
	{
		// A single shared instance lets the dispose listener remove the same object that was
		// added.
		if (_helpListener == null)
		{
			_helpListener = createHelpListener();
		}
		return _helpListener;
	}

	/**
	 * Creates a listener for controls to register for help.
	 * 
	 * @return a listener to be used for help requests raised by controls registered via
	 *         <code>registerForHelp(...)</code>
	 */
	private HelpListener createHelpListener()
	{
		HelpListener listener = new HelpListener()
		{

			public void helpRequested(HelpEvent e)
			{
				displayHelp();
			}

		};

		return listener;
	}

	/**
	 * Registers a control for receiving help requests.
	 * 
	 * @param control
	 */

	protected void registerForHelp(Control control)
	{
		if (control == null)
		{
			// A null control is ignored.
			return;
		}

		// Register this dialog on the control.
		control.addHelpListener(getHelpListener());

		// Unregister the dialog on dispose of the control.
		control.addDisposeListener(new DisposeListener()
		{

			public void widgetDisposed(DisposeEvent e)
			{
				if (control != null)
				{
					control.removeHelpListener(getHelpListener());
				}
			}
		});
	}

	/**
	 * Returns the current dialog's help context id by using the current dialogs class name. When a
	 * dialog's class name does not have an entry in the <code>HelpUtil</code> mapping use the
	 * <code>getHelpContextId(String)</code> method.
	 * 
	 * @return The help id associated with this dialog class.
	 */
	protected String getHelpContextId()
	{
		// The runtime class name is used, so each subclass, including an anonymous one, is looked
		// up under its own name.
		String className = this.getClass().getName();
		return getHelpContextId(className);
	}

	/**
	 * Returns the help context id based on the passed help context key.
	 * 
	 * @param contextKey A lookup key for the <code>HelpUtil</code> mapping. The context key is
	 *            the value searched for to get the help context id.
	 * @return A help context id. Value can be null.
	 */
	protected String getHelpContextId(String contextKey)
	{
		return HelpUtil.getHelpContextId(contextKey);
	}

	/**
	 * Calculates a value that will be used as a suggested width for display the label used for
	 * displaying the number of items selected in a list based on a number of arguments.
	 * 
	 * @param fmt Properties file keyed string format that contains either one or two {0} arguments
	 *            where is an integer that corresponds to the # of items selected.
	 * @param noneStr Text for the label if no selection occurs. Can be null in which case the this
	 *            text is not factored in the maximum width calculation.
	 * @param includesSelected True if the <code>fmt</code> string includes a second integer value
	 *            which should be set to the same value as the <code>maxCount</code> argument.
	 * @param maxCount The maximum value of items selected.
	 * @return The suggested width.
	 */
	protected int calculateNumberOfItemsSelectedLabelMaxWidth(String fmt, String noneStr,
			boolean includesSelected, int maxCount)
	{
		// Determine the maximum width needed in pixels for the label based on the maximum 
		// number of variables or maxCount that can be selected.

		String maxCountStr = (maxCount < 0) ? Integer.toString(999999) : Integer.toString(maxCount);

		// A negative maxCount is measured as the six-character string "999999".
		String label;
		if (includesSelected)
		{
			label = AppUtil.format(fmt, maxCountStr, maxCountStr);
		}
		else
		{
			label = AppUtil.format(fmt, maxCountStr);
		}
		// Example: fmt "{0} of {1} selected", maxCount 25 and includesSelected give "25 of 25
		// selected", which is 17 characters. The pixel width comes from the dialog font's average
		// character width, so call this once the dialog contents exist.
		float maxWidth = super.convertWidthInCharsToPixels(label.length());

		// Now compare maxWidth to the noneStr if any to make sure the "none selected" or similar
		// text is visible should there be no selection.
		if (noneStr != null)
		{
			float noneStrWidth = super.convertWidthInCharsToPixels(noneStr.length());
			maxWidth = Math.max(maxWidth, noneStrWidth);
		}

		// Add 10% buffer to pixel width suggestion.
		maxWidth = maxWidth * 1.10f;

		// The cast truncates the result, so 170 pixels times 1.10 gives 187.
		return (int) maxWidth;
	}

	/**
	 * Enables or disables the button for the given id.
	 * 
	 * @param buttonId
	 * @param enabled
	 */
	protected void setButtonEnabled(int buttonId, boolean enabled)
	{
		Button b = super.getButton(buttonId);
		// An id whose button was never created is ignored.
		if (b != null)
		{
			b.setEnabled(enabled);
		}
	}

	/**
	 * Enables or disables the OK button.
	 * 
	 * @param enabled
	 */
	protected void setOKButtonEnabled(boolean enabled)
	{
		setButtonEnabled(IDialogConstants.OK_ID, enabled);
	}
}
