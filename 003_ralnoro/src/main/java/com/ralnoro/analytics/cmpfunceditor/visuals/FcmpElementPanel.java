/*
 * Abstract base for panels that edit one ETSSasCodeSummary. The panel keeps the entity it was
 * given as the original and works on a clone, so edits stay off the original until
 * copyValuesBackToOriginal copies them back. shouldDeleteOriginal compares the two to detect a
 * rename or a move. loadDetails fills the clone from its dataset and reports progress on an
 * optional status bar. Error helpers show a message and close the enclosing internal frame, while
 * subclasses supply sizes, clipboard and undo state, listeners and actions.
 */
package com.ralnoro.analytics.cmpfunceditor.visuals;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.cmpfunceditor.data.ETSSasCodeSummary;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityConvertException;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDetailsNotFoundException;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntitySubmitChangeException;

import java.awt.Container;
import java.awt.event.FocusListener;
import java.text.MessageFormat;

import javax.swing.Action;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.CaretListener;
import javax.swing.event.UndoableEditListener;

public abstract class FcmpElementPanel extends JPanel {
	private StatusBar _statusBar = null;

	/**
	 * getSasCodeSummary returns this copy, so all edits and loads touch it and not the original.
	 */
	private ETSSasCodeSummary _clonedEntity = null;
	private ETSSasCodeSummary _originalEntity = null;

	/**
	 * Set only by loadDetails: true after a full load, false after either caught failure.
	 */
	private boolean _detailsSuccessfullyLoaded = false;

	public static final String getEncryptedMessage() {
		String msg = ResourceManager.getString("FCmp.ETSEntitySummary.error.encryptedItem.label.txt");
		return msg;
	}

	/**
	 * Leaves both entities null; setSasCodeSummary must be called before any method that reads the
	 * summary or the original.
	 */
	public FcmpElementPanel() {
	}

	/**
	 * Get the desired initial height value
	 */
	abstract public int getInitialHeight();

	/**
	 * Get the desired initial width value
	 */
	abstract public int getInitialWidth();

	protected boolean detailsSuccessfullyLoaded() {
		return _detailsSuccessfullyLoaded;
	}

	public void copyValuesBackToOriginal() {
		// Requires a non-null original, so it must follow setSasCodeSummary or the entity-taking
		// constructor with a non-null entity.
		_originalEntity.copyValues(getSasCodeSummary());
	}

	public ETSSasCodeSummary getOriginalSummary() {
		return _originalEntity;
	}

	public FcmpElementPanel(ETSSasCodeSummary entity, StatusBar statusBar) {
		this();
		setStatusBar(statusBar);
		// A null entity leaves both fields null, the same as the no-argument constructor.
		if (entity != null) {
			_originalEntity = entity;
			_clonedEntity = (ETSSasCodeSummary) entity.clone();
		}
	}

	public void setStatusBar(StatusBar statusBar) {
		_statusBar = statusBar;
	}

	public boolean isBeingEdited() {
		// A missing or read-only summary counts as not being edited.
		if (this.getSasCodeSummary() == null)
			return false;

		if (this.getSasCodeSummary().isReadOnly())
			return false;

		return true;
	}

	protected StatusBar getStatusBar() {
		return _statusBar;
	}

	protected synchronized void loadDetails() throws FeEntityDetailsNotFoundException, FeEntityConvertException {

		Integer skey = null;
		try {
			// The summary must be non-null here, since it supplies both the resource key and the
			// full name for the status text.
			String msg = MessageFormat.format(ResourceManager
					.getString("FcmpElementPanel.LoadingDetailsInfoMsg.msg.fmt.txt"),
					ResourceManager.getString(this.getSasCodeSummary().getResourceKey()), this.getSasCodeSummary()
							.getFullName());

			if (getStatusBar() != null) {
				// skey stays null when there is no status bar; the updates below are then skipped
				// too, so it is never used while null.
				skey = getStatusBar().addStatus(msg, 1, 1);
			}

			ETSSasCodeSummary s = this.getSasCodeSummary();
			// The conversion check runs before the dataset load, so a FeEntityConvertException
			// stops the load before any details are read.
			s.check913to92Convert(); 
			s.loadDetailsFromDataset();

			_detailsSuccessfullyLoaded = true;
			if (getStatusBar() != null) {
				getStatusBar()
						.updateStatus(skey, 2);
			}
		} catch (FeEntityDetailsNotFoundException e) {
			if (getStatusBar() != null) {
				getStatusBar().updateStatus(skey, e.getMessage(), 2,
						3);
			}

			_detailsSuccessfullyLoaded = false;
			// The status bar shows the failure first, then the exception is rethrown so the caller
			// can react, for example through handleConvertError.
			throw e;
		} catch (FeEntityConvertException ce) {
			if (getStatusBar() != null) {
				getStatusBar().updateStatus(skey, ce.getMessage(), 2,
						3);
			}
			_detailsSuccessfullyLoaded = false;
			throw ce;
		}

	}

	public ETSSasCodeSummary getSasCodeSummary() {
		return _clonedEntity;
	}

	/**
	 * 
	 * @param function
	 *            A summary that points to the entity to edit
	 * @throws FeEntityConvertException 
	 * @throws FeEntityDetailsNotFoundException 
	 */
	public void setSasCodeSummary(ETSSasCodeSummary function) throws
			FeEntityDetailsNotFoundException, FeEntityConvertException {
		_originalEntity = function;
		// now clone the function..
		_clonedEntity = (ETSSasCodeSummary) function.clone();
	}

	public static String getPhrase(String phrase, String verb, String element) {
		// All three strings are resolved as resource keys, except element, which is inserted as it
		// is.
		phrase = ResourceManager.getString(phrase);
		String t = ResourceManager.getString(verb);
		String capt = t;

		// When the phrase opens with the verb, the verb's first letter is upper-cased, so resource
		// text "{0} {1}?" with verb "delete " and element "Calc" gives "Delete Calc?". In this
		// case the verb text must not be empty, or substring fails.
		if (phrase.startsWith("{0}")) {
			t = t.substring(0, 1).toUpperCase() + t.substring(1, t.length());
			capt = t;
		}

		if (capt != null) {
			capt = capt.trim();
		}

		return MessageFormat.format(phrase, capt, element);
	}

	protected void checkForEncrypted() {
		// first check is for encrypted function!!
		if (getSasCodeSummary().isEncrypted()) {
			String msg = this.getSasCodeSummary().getFullName() + "\n" + getEncryptedMessage();

			UserMessage.showErrorMessage(this, msg);
			closeMyself();
		}
	}

	protected void handleConvertError(com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityConvertException e) {
		// A null exception does nothing, and the panel stays open.
		if (e != null) {
			String msg = this.getSasCodeSummary().getFullName() + "\n" + e.getMessage();
			UserMessage.showErrorMessage(this, msg);
			closeMyself();
		}
	}

	protected void closeMyself() {

		Container c = this.getParent();
		// Walks up the parents to the nearest JInternalFrame and runs its default close action; if
		// there is no such frame, nothing happens.
		while (c != null) {
			if (c instanceof JInternalFrame) {
				JInternalFrame jif = (JInternalFrame) c;
				jif.doDefaultCloseAction();
				break;
			}
			c = c.getParent();
		}

	}

	abstract public void exportToFile();

	abstract public void print();

	abstract public boolean canCut();

	abstract public boolean canCopy();

	abstract public boolean canUndo();

	abstract public boolean canRedo();

	abstract public boolean canPaste();

	/**
	 * 
	 * @param listener
	 */
	abstract public void removeCECaretListener(CaretListener listener);

	/**
	 * 
	 * @param listener
	 */
	abstract public void removeCEUndoListener(UndoableEditListener listener);

	/**
	 * 
	 * @param listener
	 */
	abstract public void removeCEFocusListener(FocusListener listener);

	/**
	 * 
	 * @param listener
	 */
	abstract public void addCECaretListener(CaretListener listener);

	/**
	 * 
	 * @param listener
	 */
	abstract public void addCEUndoListener(UndoableEditListener listener);

	/**
	 * 
	 * @param listener
	 */
	abstract public void addCEFocusListener(FocusListener listener);

	/**
	 * 
	 * @param name
	 */
	abstract public Action getAction(String name);

	abstract public boolean isCodeEditable();

	public boolean isCodeViewable() {
		return true;
	}

	public boolean validateInput(boolean check) {
		return true;
	}

	public boolean shouldDeleteOriginal() {
		// a new entity has no original to delete
		if (_originalEntity.isNew()) {
			return false;
		}

		// function name and or folder path has changed!
		int compRslt = StringUtility.compare(_originalEntity.getName(), this.getSasCodeSummary().getName());
		// A rename such as "calcA" to "calcB", or a move to another location, means the saved copy
		// now sits under the old identity and should be removed.
		if (compRslt != 0 || _originalEntity.locationChanged(getSasCodeSummary())) {
			return true;
		}

		return false;
	}

	abstract public JPopupMenu getPopupMenu();

	public void updateLog(String log) {
	}

	public void submittingCode(String s) {

	}

	public void submitFailed(FeEntitySubmitChangeException fe) {
	}

}
