package com.ralnoro.analytics.cmp.ui.components;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * The glass pane of a busy window: while visible it shows the wait cursor, takes the mouse events
 * and (through {@link #KEYEVENT_BLOCKER}) the key events of its window, and after its delay shows a
 * progress dialog with the latest message, unless the progress dialog is turned off.
 */
public class BusyGlassPanel extends JComponent {

	/** Consumes the key events of every window whose busy glass pane is visible. */
	static final KeyEventConsumer KEYEVENT_BLOCKER = new KeyEventConsumer();

	private static final List<BusyGlassPanel> _showing = new ArrayList<BusyGlassPanel>();

	private final Timer _timer;
	private boolean _shouldShowProgressDialog = true;
	private JDialog _progressDialog;
	private final JLabel _message = new JLabel(" ");

	public BusyGlassPanel() {
		this(0L);
	}

	/**
	 * @param delay milliseconds from showing the pane to showing its progress dialog
	 */
	public BusyGlassPanel(long delay) {
		addMouseListener(new MouseAdapter() { });
		addMouseMotionListener(new MouseAdapter() { });
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		_timer = new Timer((int) delay, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showProgressDialog(null);
			}
		});
		_timer.setRepeats(false);
	}

	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			if (!_showing.contains(this)) {
				KEYEVENT_BLOCKER.addBlockedSource(this);
				_showing.add(this);
			}
			_timer.restart();
		} else {
			KEYEVENT_BLOCKER.removeBlockedSource(this);
			_showing.remove(this);
			_timer.stop();
			if (_progressDialog != null) {
				_progressDialog.dispose();
				_progressDialog = null;
			}
		}
	}

	public boolean shouldShowProgressDialog() {
		return _shouldShowProgressDialog;
	}

	public void setShouldShowProgressDialog(boolean show) {
		_shouldShowProgressDialog = show;
		if (!show && _progressDialog != null) {
			_progressDialog.setVisible(false);
		}
	}

	/** Shows the progress dialog of this pane (when the pane is visible and the dialog is wanted) with the text, if any. */
	public void showProgressDialog(String text) {
		if (text != null) {
			_message.setText(text);
		}
		if (!isVisible() || !_shouldShowProgressDialog) {
			return;
		}
		if (_progressDialog == null) {
			Window owner = SwingUtilities.getWindowAncestor(this);
			_progressDialog = new JDialog(owner);
			_progressDialog.setUndecorated(true);
			JProgressBar bar = new JProgressBar();
			bar.setIndeterminate(true);
			_progressDialog.getContentPane().add(_message, BorderLayout.NORTH);
			_progressDialog.getContentPane().add(bar, BorderLayout.CENTER);
			_progressDialog.pack();
			_progressDialog.setLocationRelativeTo(owner);
		}
		_progressDialog.setVisible(true);
	}

	/** Shows a message (its first line) on every busy pane that is visible. */
	public static void propagateLogMessage(String message) {
		if (message == null) {
			return;
		}
		int cut = message.indexOf('\n');
		String line = cut < 0 ? message : message.substring(0, cut);
		for (BusyGlassPanel panel : new ArrayList<BusyGlassPanel>(_showing)) {
			panel._message.setText(line.length() == 0 ? " " : line);
		}
	}
}
