package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.risk.c_shared.RiskUIDebug;
import com.ralnoro.analytics.risk.c_shared.util.MetaData;
import com.ralnoro.analytics.risk.c_shared.util.MetaDataException;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.HelpSystem;
import com.ralnoro.graphics.util.GraphUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.help.HelpSet;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTable;

public abstract class PromptBuilder
extends JWindowBuilder
implements RiskItemPrompt {

	/**
	 * Identifies the Cancel button type in resource bundles.
	 */
	public static final String CANCEL = "Cancel";
	/**
	 * Identifies the Help button type in resource bundles.
	 */
	public static final String HELP = "Help";
	/**
	 * Identifies the No button type in resource bundles.
	 */
	public static final String NO = "No";
	/**
	 * Identifies the OK button type in resource bundles.
	 */
	public static final String OK = "OK";
	
	/**
	 * Identifies the Yes button type in resource bundles.
	 */
	public static final String YES = "Yes";

	/**
	 * OK and Yes both give return code 0, and Cancel and No both give 2, so callers of
	 * getReturnCode cannot tell OK from Yes or Cancel from No.
	 */
	private static final com.ralnoro.analytics.risk.c_shared.util.Enum _returnCodes =
			new com.ralnoro.analytics.risk.c_shared.util.Enum("OK=0;Cancel=2;Yes=0;No=2");

	private ActionAdapter _actionAdapter = null;

	private String[] _buttonTypes = new String[] { OK, CANCEL, HELP };
	
	private AbstractButton[] _buttons;

	private String _defaultButtonID = null;

	private int _promptButtonsAnchor = -1;

	private int _returnCode = 0;
	
	private String _helpID;

	private boolean _modal = false;

	// Message label.
	private JLabel _msgL = new JLabel();
	
	protected boolean _hasBeenCanceled = false;
	
	private boolean _createDialogButtons;
	// Data models to detach during cleanup of Base SILK components.
	private HashMap _dataToDetatch = new HashMap();
	
	public PromptBuilder() {
		super();
		setCreateDialogButtons(true);
	}

	public PromptBuilder(Frame parent) {
		super(parent);
		setCreateDialogButtons(true);
	}

	public PromptBuilder(Dialog parent) {
		super(parent);
		setCreateDialogButtons(true);
	}

	public PromptBuilder(Window parent) {
		super(parent);
		setCreateDialogButtons(true);
	}
	
	public PromptBuilder(Frame parent, boolean createButtons) {
		super(parent);
		setCreateDialogButtons(createButtons);
	}

	public PromptBuilder(Dialog parent, boolean createButtons) {
		super(parent);
		setCreateDialogButtons(createButtons);
	}

	public PromptBuilder(Frame parent,
			String windowClassName) {
		super(parent, windowClassName);
		setCreateDialogButtons(true);
	}

	public PromptBuilder(Dialog parent,
			String windowClassName) {
		super(parent, windowClassName);
		setCreateDialogButtons(true);
	}

	public PromptBuilder(String windowClassName) {
		super();
		setWindowClassName(windowClassName);
		setCreateDialogButtons(true);
	}
	
	protected ActionAdapter getActionAdapter() {
		// The adapter is created lazily on first use and then shared by all prompt buttons.
		if (_actionAdapter != null) {
			return _actionAdapter;
		}
		setActionAdapter(createActionAdapter());
		return _actionAdapter;
	}

	protected ActionAdapter createActionAdapter() {
		ActionAdapter adapter = new ActionAdapter(PromptBuilder.this) {
			public void actionPerformed(ActionEvent event) {
				String command = event.getActionCommand();
				// The code is resolved before the action runs, so doOK, doCancel and their
				// overrides already see the final return code.
				resolveReturnCode(command);
				try {
					// Pending table cell edits are committed before OK or any other command reads
					// the prompt's data.
					if (!stopTableCellEditing()
							&& (OK.equals(command) || YES.equals(command))) {
						return;
					}
					boolean processed = processAction(command, event);
					if (!processed) {
						super.actionPerformed(event);
					}
				} catch (Exception e) {

                    UnhandledExceptionPrompt.handleUnhandledException(getWindow(), e);
					// Any exception from the action is reported and then forces the Cancel code of
					// 2.
					setReturnCode(CANCEL);
				}
			}
		};
		return adapter;
	}

	protected boolean processAction(String command, ActionEvent event) {

		// Handles the standard button commands and
		// returns false for any other command so that
		// the super should execute.

		boolean processed = true;

		if (PromptBuilder.OK.equals(command)) {
			doOK();
		} else if (PromptBuilder.YES.equals(command)) {
			doYes();
		} else if (PromptBuilder.CANCEL.equals(command)) {
			doCancel();
		} else if (PromptBuilder.NO.equals(command)) {
			doNo();
		} else if (PromptBuilder.HELP.equals(command)) {
			doHelp();
		} else {
			processed = false;
		}

		return processed;
	}

	protected void resolveReturnCode(String command) {
		// Commands outside the table, such as Help, leave the previous return code in place
		// instead of resetting it.
		_returnCode = _returnCodes.contains(command)
		? _returnCodes.valueOf(command)
				: _returnCode;
	}

	protected void setReturnCode(String key) {
		_returnCode = _returnCodes.valueOf(key);
	}

	/**
	 * Sets the action adapter on this class.
	 * @param adapter
	 */
	protected void setActionAdapter(ActionAdapter adapter) {
		_actionAdapter = adapter;
	}
	
	protected void setCreateDialogButtons(boolean createButtons) {
		_createDialogButtons = createButtons;
	}

	protected final void setMessageText(String text) {
		_msgL.setText(text);
	}

	protected String getMessageText() {
		return _msgL.getText();
	}

	/**
	 * Metadata keys default to the same prefix as the resource bundle keys.
	 */
	protected String getMDKEY() {
		return getRBKEY();
	}

	protected final ResourceBundle getRB() {
		return ResourceManager.getResourceBundle(getClass());
	}

	protected String getRBKEY() {
		return ResourceManager.getResourcePrefix(getClass());
	}

	public void setTitle(String title) {
		// Title changes after destroy are ignored, and an unchanged title skips the PromptManager
		// update.
		if (hasBeenDestroyed()) {
			return;
		}

		String oldTitle = getTitle();

		if (oldTitle != null && oldTitle.equals(title)) {
			return;
		}

		super.setTitle(title);

		PromptManager mgr = (PromptManager)PromptManager.getInstance();
		// The old title is passed so the manager can find the entry registered under it.
		mgr.updatePrompt(oldTitle, this);
	}

	public final void doNo() {
		doCancel();
	}

	public final void doYes() {
		doOK();
	}	

	/**
	 * Sets the id of the button type that gets default selection.
	 * This id should be one of the ids specified as members of
	 * the array returned by getPromptButtonTypes.  Setting this
	 * value to null means there is no default button.  The
	 * default value is null.
	 * @see #getDefaultButtonID
	 */
	protected void setDefaultButtonID(String id) {
		_defaultButtonID = id;
	}

	/**
	 * Sets the button types on the bottom of the prompt.
	 * @param buttonTypes array of string button types.  Each element should be 
	 * one of the button types defined in this class.
	 * @see #getPromptButtonTypes
	 */
	protected void setPromptButtonTypes(String[] buttonTypes) {
		_buttonTypes = buttonTypes;
	}

	/**
	 * Sets the anchor of the button layout.  By default, the
	 * anchor is 0 if there is a single button, or 2 or fewer
	 * buttons and no Help button.  The anchor is 3 if a Help
	 * button is present or more than 2 buttons are present.
	 * If a prompt overrides this method, it must call the super
	 * first and then set the button anchor.
	 */
	protected void setPromptButtonsAnchor(int anchor) {
		_promptButtonsAnchor = anchor;
		Container c = (Container)getComponent(BorderLayout.SOUTH);
		if (c != null) {
			LayoutManager layout = c.getLayout();
			if (layout instanceof ButtonLayout) {
				ButtonLayout buttonLayout =
						(ButtonLayout)layout;

				int currentAnchor = buttonLayout.getAnchor();

				// The panel is invalidated only when the anchor actually changes.
				if (currentAnchor != anchor) {
					buttonLayout.setAnchor(anchor);
					c.invalidate();
				}
			}
		}
	}

	/**
	 * Returns the id of the button that has default focus.
	 * @return one of the button ids returned by getPromptButtonTypes,
	 *         or null if there is no default button.
	 * @see #setDefaultButtonID
	 * @see #getPromptButtonTypes
	 */
	protected String getDefaultButtonID() {
		return _defaultButtonID;
	}

	/**
	 * Returns the button types on the bottom of the prompt.
	 * @return array of string button types.
	 * @see #setPromptButtonTypes
	 */
	protected String[] getPromptButtonTypes() {
		return _buttonTypes;
	}

	/**
	 * Returns the buttons on the bottom of the prompt.
	 * @return array of AbstractButtons.
	 */
	protected AbstractButton[] getPromptButtons() {
		// Buttons are created once and cached; button types set after this point do not change the
		// buttons.
		if (_buttons == null) {
			_buttons = createPromptButtons();
		}
		return _buttons;
	}

	protected int getPromptButtonsAnchor() {
		// A laid-out button panel's anchor takes precedence over the stored value; an unset stored
		// anchor of -1 reads as 0.
		Container c = (Container)getComponent(BorderLayout.SOUTH);
		if (c != null) {
			LayoutManager layout = c.getLayout();
			if (layout instanceof ButtonLayout) {
				ButtonLayout buttonLayout =
						(ButtonLayout)layout;

				return buttonLayout.getAnchor();
			}
		}
		return _promptButtonsAnchor < 0
		? 0
				: _promptButtonsAnchor;
	}

	protected Component createContents() {
		Component c = super.createContents();

		Component pc = createPromptContents();
		if (pc != null) {
			add(BorderLayout.CENTER, pc);
		}

		AbstractButton[] buttons = getPromptButtons();
		int anchor;
		if (buttons != null) {

			// Default anchor: one button gives 0; a Help button or more than two buttons gives 3;
			// otherwise 0.
			if (_promptButtonsAnchor < 0) {
				// Default anchor depends on the button count and on Help.
				if (buttons.length == 1) {
					anchor = 0;
				} else if (getPromptButton(PromptBuilder.HELP) != null) {
					anchor = 3;
				} else {
					// More than 2 buttons.
					if (buttons.length > 2) {
						anchor = 3;
					}
					// 2 buttons or less.
					else {
						anchor = 0;
					}
				}
			} else {
				anchor = _promptButtonsAnchor;
			}

			JPanel p = createPromptButtonPanel(anchor);
			p.setBorder(
					BorderFactory.createEmptyBorder(7, 7, 7, 7));
			add(BorderLayout.SOUTH, p);

			//
			// Set the default button.
			//
			String[] buttonTypes = getPromptButtonTypes();
			String defaultButtonID = _defaultButtonID;
			// A default button ID that is not among the button types is ignored, and the first
			// present of OK, Yes, Cancel, No, Help is used instead.
			if (defaultButtonID == null
					|| !ArrayOp.contains(buttonTypes, defaultButtonID, true)) {
				defaultButtonID = null;

				// In the absence of a default, proffer the default
				// that likely is being requested...
				String ids[] = new String[]
				                          {
						OK, YES, CANCEL, NO, HELP
				                          };
				for (int i = 0; defaultButtonID == null && (i < ids.length); i++) {
					AbstractButton b = getPromptButton(ids[i]);
					defaultButtonID = (b != null)
					? ids[i]
							: null;
				}
			}
			if (defaultButtonID != null) {
				JRootPane rootPane = getRootPane(getWindow());
				if (rootPane != null) {
					AbstractButton button = getPromptButton(
							defaultButtonID);
					// The cast needs every prompt button to be a JButton, which createPromptButton
					// always returns.
					rootPane.setDefaultButton((JButton)button);
				}
			}
		}

		//
		// Set a semi-default help and title if none exists.
		//
		String title = getTitle();
		// The title key is the resource prefix plus "title"; a missing key leaves the title empty.
		if (title == null || "".equals(title)) {
			try {
				setTitle(getRB().getString(getRBKEY() + "title"));
			} catch (MissingResourceException ignore) {
				// Okay to not have a subclass defined title.
			}

		}

		AbstractButton help = getPromptButton(HELP);
		if (help != null) {
			String helpID;
			try {
				// A missing help mapping gives a null help ID, which disables the Help button.
				helpID = MetaData.getProperty(getHelpPropertyKey());
			} catch (MetaDataException ignore) {
				helpID = null;
			}
			setHelpID(helpID);
		}

		return c;
	}

	/**
	 * Creates and returns the Panel that has been laid out using
	 * a BorderLayout and the buttons, at the specified anchor,
	 * placed in the center of the panel.  North of the panel is
	 * the message label.
	 * @param anchor Anchor of the buttons.
	 * @return Panel containing the buttons laid out at
	 *  the specified anchor.
	 */
	protected JPanel createPromptButtonPanel(int anchor) {

		JPanel p = new JPanel(new BorderLayout(7, 7));
		p.add(_msgL, BorderLayout.NORTH);

		// This reads the cached buttons, so getPromptButtons must have run first, as
		// createContents does.
		JPanel buttonPanel = createButtonPanel(_buttons,
				anchor,
				0);

		// The message label is added even when dialog buttons are turned off.
		if (_createDialogButtons)
			p.add(buttonPanel, BorderLayout.CENTER);

		return p;

	}

	/**
	 * Returns the key that is used to retrieve a help ID from the
	 * meta data.
	 */
	protected String getHelpPropertyKey() {
		return getMDKEY() + "Map.ID";
	}

	/**
	 * Creates and returns an AbstractButton of the specified type.
	 * @see #getPromptButtonTypes
	 */
	protected AbstractButton createPromptButton(String type) {
		getRB();
		String[] pattern =
		{
				"{0}{1}",
				"{0}{1}.txt",
				"{0}button.{1}",
				"{0}button.{1}.txt",
				"{0}{1}.button",
				"{0}{1}.button.txt",
				"global.button.{1}",
				"global.button.{1}.txt",
		};
		// Example: with prefix "MyPrompt." and type "OK", the keys tried are "MyPrompt.ok",
		// "MyPrompt.ok.txt", "MyPrompt.button.ok" and so on, ending with "global.button.ok.txt".
		Object[] args = {
				getRBKEY(),
				type.toLowerCase(),
		};

		String text = createPromptButtonText(type, pattern, args, getRB());
		// If the prompt's own bundle has no label, the lookup is repeated in the PromptBuilder
		// bundle with the "PromptBuilder." prefix.
		if ((text == null) || (0 == text.length())) {
			args[0] = "PromptBuilder.";
			text = createPromptButtonText(type, pattern, args,
					ResourceManager.getResourceBundle(PromptBuilder.class));
		}
		// Only a null label falls back to the type name; an empty string from the second lookup is
		// kept.
		if (text == null) {
			text = type;
		}
		JButton button = new JButton(text);
		button.setActionCommand(type);
		button.addActionListener(getActionAdapter());
		return button;
	}

	protected String createPromptButtonText(String type, String[] pattern,
			Object[] args, ResourceBundle rb) {

		String text = null;
		// The first pattern whose key exists wins, so the order of the patterns sets their
		// priority.
		for (int i = 0; (text == null) && (i < pattern.length); i++) {
			try {
				MessageFormat format = new MessageFormat(pattern[i]);
				format.format(args);
				text = rb.getString(format.format(args));
			} catch (MissingResourceException ignore) {
				// Not found, keep going...
				text = null;
			}
		}
		return text;
	}

	protected AbstractButton[] createPromptButtons() {

		String[] buttonTypes = getPromptButtonTypes();
		if (buttonTypes == null) return null;

		AbstractButton[] buttons = new AbstractButton[buttonTypes.length];
		for (int j = 0;
		(buttonTypes != null) && (j < buttonTypes.length);
		j++) {
			buttons[j] = createPromptButton(buttonTypes[j]);
		}
		return buttons;
	}

	/**
	 * Creates and returns the contents of the center of the
	 * prompt.  No implementation in the superclass.  Subclasses
	 * override and return a component to be inserted into the
	 * center of the prompt.
	 */
	protected Component createPromptContents() {
		return null;
	}


	protected void processWindowEvent(WindowEvent e) {
		// Closing the window clicks Cancel, else No, else OK, so the close goes through the same
		// action path as a button press.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			String[] id = new String[]
			                         {
					CANCEL, NO, OK
			                         };
			AbstractButton button = null;
			for (int i = 0; button == null && (i < id.length); i++) {
				button = getPromptButton(id[i]);
			}
			// With none of those buttons, a Cancel button is created just for this click; it is
			// not added to the prompt.
			button = button != null
			? button
					: createPromptButton(CANCEL);
			button.doClick();
		}
	}

	// ====================================================================
	// Window
	// ====================================================================

	public void setModal(boolean modal) {
		_modal = modal;

		Container c = getWindow();
		// Only a Dialog window takes modality; for a Frame the flag is just stored.
		if (c instanceof Dialog) {
			Dialog dialog = (Dialog)c;
			dialog.setModal(modal);
		}
		// Copy icon from the parent frame.
		else if (c instanceof Frame) {
			// A Frame window takes the parent's icon only when it has none of its own; the parent
			// must then be a Frame.
			Frame parent = (Frame)getParent();
			Frame frame = (Frame)c;
			if ((parent != null) && (frame.getIconImage() == null)) {
				frame.setIconImage(parent.getIconImage());
			}
		}

	}

	public void setVisible(boolean visible) {
		Container container = getWindow();
		if (visible) {
			// The window is centred before each show, never on hide.
			centerWindow(container, false);
		}
		container.setVisible(visible);
	}

	/**
	 * Returns true if the prompt's window exists and
	 * is currently visible.
	 * @return boolean
	 */
	public boolean isVisible() {
		boolean retval = false;
		Container container = getWindow();
		if (container != null) {
			retval = container.isVisible();
		}
		return retval;
	}

	public AbstractButton getPromptButton(String type) {

		String[] buttonTypes = getPromptButtonTypes();
		AbstractButton[] buttons = getPromptButtons();
		for (int i = 0; (buttonTypes != null) && (i < buttonTypes.length); i++) {
			// Types match case-insensitively, and the button is taken at the same index, so the
			// buttons array must line up with the button types.
			if (buttonTypes[i].equalsIgnoreCase(type)) {
				return buttons[i];
			}
		}
		return null;
	}

	public int getReturnCode() {
		return _returnCode;
	}

	public void doCancel() {
		// The flag is set before the window is hidden and destroyed, so listeners reacting to the
		// close already see it.
		_hasBeenCanceled = true;
		setVisible(false);
		destroy();
	}
	
	public boolean hasBeenCanceled(){
		return _hasBeenCanceled;
	}

	// --------------------------------
	// Help
	// --------------------------------

	public void setHelpID(String helpID) {
		// Blank or whitespace-only IDs become null, and the Help button is enabled only for a
		// non-null ID.
		helpID = (helpID != null) ? helpID.trim() : "";
		_helpID = (helpID.length() > 0) ? helpID : null;
		AbstractButton help = getPromptButton(PromptBuilder.HELP);
		if (help != null) {
			help.setEnabled(getHelpID() != null);
		}
	}

	public String getHelpID() {
		return _helpID;
	}

	public void doHelp() {
		try {
			HelpSet hs = HelpSystem.getInstance("riskjgui").getHelpSet();
			// The validity check only logs a missing link; the help system is asked to show the ID
			// either way.
			if (hs != null
					&& !hs.getLocalMap().isValidID(getHelpID(), hs)) {
				System.out.println("Missing help link ->" + getHelpID() + "<");
			}
		} catch (Exception e) {
		}
		HelpSystem.getInstance("riskjgui").setCurrentID(getHelpID(),
				getWindow());
	}

	// -----------------
	// Control events
	// -----------------

	public void doOK() {
		setVisible(false);
		destroy();
	}

	protected boolean stopTableCellEditing(){
		List list = new ArrayList();
		Component c = getWindow();

		list.add(c);

		boolean stopEditingPassed = true;
		// Breadth-first walk of the whole window tree; components inside a JTable are not visited.
		while (! list.isEmpty()) {
			c = (Component)list.remove(0);
			if (c instanceof JTable) {
				JTable table = (JTable)c;
				if (table.isEditing()) {
					boolean stopped = table.getCellEditor().stopCellEditing();
					// Walking continues after a refusal, so every editing table is asked to stop,
					// and the result is false if any refused.
					if (!stopped) stopEditingPassed = false;
				}
			}
			else if (c instanceof Container) {
				Container container = (Container)c;
				if (container.getComponentCount() > 0) {
					list.addAll(Arrays.asList(container.getComponents()));
				}
			}
		}
		return stopEditingPassed;
	}

	private Exception getCause(Exception e) {
		Throwable t;
		// Follows the cause chain to the deepest Exception, stopping at a non-Exception cause or a
		// self-reference.
		while ((t = e.getCause()) != null
				&& t instanceof Exception
				&& e != t) {
			e = (Exception)t;
		}
		return e;
	}

	public boolean isModal() {
		return _modal;
	}

	
	// Records data to be detached from its data model on cleanup.
	protected void markDataToDetatch (Object data){
		// The map is used as a set; marking the same object twice records it once.
		_dataToDetatch.put(data, null);
	}

	protected void detatchSILKDataModels() {
		if (_dataToDetatch != null){
			Iterator itr = _dataToDetatch.keySet().iterator();
			
			itr = _dataToDetatch.keySet().iterator();
			while (itr.hasNext()){
				try{
					// Each object is detached on its own, so one failure does not stop the rest.
					GraphUtilities.detachFromDataModel(itr.next());
				}catch (Exception e){
					// Failures while detaching are ignored.
				}
			}
			// The map is nulled after detaching, so a second cleanup does nothing.
			_dataToDetatch.clear();
			_dataToDetatch = null;
		}		
	}
	
	public void cleanupSilkComponents(){
		super.cleanupSilkComponents();
		detatchSILKDataModels();
		
	}
	
	public void setBusy (boolean busy, String text){
		Component c = getContents();
		setBusy (busy, text, c);
	}
	
	public static void setBusy (boolean busy, String text, Component c){
		new RiskUIDebug().writeDebugMessage("Risk.dump.promptBuilder.busy", "Busy set to : " + busy + " Text:" + text);
		UIUtilities.setBusy(c, busy, text);
	}
	
	public void setBusyMessage (String msg, Component c){
		UIUtilities.updateBusyMessage(c, msg);
	}

}
