package com.ralnoro.analytics.cmp.ui.components;

import com.ralnoro.analytics.cmp.resources.CommonKeys;
import com.ralnoro.analytics.cmp.resources.ResourceManager;

import java.text.MessageFormat;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * Class to attach to the status bar so we can show the messages in a status bar.
 *
 */
public class StatusBarMessageHandler extends Handler {
	static {
		//Make sure the resources are loaded...
		ResourceManager.loadBundle(CommonKeys.class);
	}

	/**
	 * The Runnable class used to update the statusBar properties on the event dispatch thread.
	 */
	private Runnable _flush = new Runnable() {
		public void run() {
			// This is the same lock showMessage holds while writing the image, format and
			// arguments, so a run never sees a half-updated message.
			synchronized (_flush) {
				_statusBar.setMessage(_image, _format.format(_args));
			}
		}
	};

	private StatusBar _statusBar;
	/**
	 * The normal format ignores {0}, so a null color does no harm there.
	 */
	private MessageFormat _normalFormat = new MessageFormat("<html><font>{1}</font></html>"); //$NON-NLS-1$
	private MessageFormat _levelFormat = new MessageFormat("<html><font color={0}>{1}</font></html>"); //$NON-NLS-1$
	private MessageFormat _format;
	private ImageIcon _image = null;
	/**
	 * Slot 0 holds the font color and slot 1 the message text.
	 */
	private Object[] _args = new Object[2];

	/**
	 * Creates a status bar message handler.
	 */
	public StatusBarMessageHandler() {
		super();
	}

	/**
	 * Sets the status bar that will be used for the messages.
	 *
	 * @param statusBar
	 */
	public void setStatusBar(StatusBar statusBar) {
		this._statusBar = statusBar;
	}

	@Override
	public void publish(LogRecord record) {
		showMessage(record.getLevel(), record.getMessage());
	}

	/**
	 * Shows the message in the status bar.
	 *
	 * @param level
	 * 		The level of the message.
	 * @param message
	 * 		The message.
	 */
	public void showMessage(Level level, String message) {
		//Obtain the lock before proceeding, since the flush Runnable uses the same shared data
		synchronized (_flush) {
			String color = null;

			this._image = null;

			// SEVERE is red with the error icon. WARNING, CONFIG, FINE, FINER and FINEST are blue
			// with the warning icon. INFO, other levels and a null level get no color, no icon and
			// the plain format.
			if (Level.SEVERE.equals(level)) {
				color = "#FF0000"; //$NON-NLS-1$

				this._image = ResourceManager.getImage("Icon.Error.image");
			} else if (Level.WARNING.equals(level)) {
				color = "#0000FF"; //$NON-NLS-1$

				this._image = ResourceManager.getImage("IconWarning.image");
			} else if (Level.CONFIG.equals(level)) {
				color = "#0000FF"; //$NON-NLS-1$

				this._image = ResourceManager.getImage("IconWarning.image");
			} else if (Level.FINE.equals(level)) {
				color = "#0000FF"; //$NON-NLS-1$

				this._image = ResourceManager.getImage("IconWarning.image");
			} else if (Level.FINER.equals(level)) {
				color = "#0000FF"; //$NON-NLS-1$

				this._image = ResourceManager.getImage("IconWarning.image");
			} else if (Level.FINEST.equals(level)) {
				color = "#0000FF"; //$NON-NLS-1$

				this._image = ResourceManager.getImage("IconWarning.image");
			}

			this._args[0] = color;

			// Null or blank messages pass through unchanged. Otherwise line feeds become <br>
			// because the label renders the text as HTML.
			if (message == null || message.trim().length() == 0) {
				this._args[1] = message;
			} else {
				this._args[1] = message.replace("\n", "<br>"); //$NON-NLS-1$ //$NON-NLS-2$
			}

			this._format = (color == null) ? this._normalFormat : this._levelFormat;
		}

		// This is called outside the lock. Off the event thread, several messages may queue runs
		// before any of them executes, and each run then shows the latest message.
		flush();
	}

	@Override
	public void flush() {
		if (SwingUtilities.isEventDispatchThread()) {
			this._flush.run();
		} else {
			SwingUtilities.invokeLater(this._flush);
		}
	}

	@Override
	public void close() {
		//Nothing.
	}
}
