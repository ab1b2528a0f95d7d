package com.ralnoro.commons.rcp.scheduler.visuals.swt;

import com.ralnoro.analytics.mo.util.ProductUtil;
import com.ralnoro.scheduler.model.TimeEventInfo;

import java.util.Locale;
import java.util.ResourceBundle;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog containing the GUI entity for defining a time event via its GUI
 * representation.
 */
public class TimeEventDialog extends Dialog {

	/** Message bundle containing localized messages. */
	private static final ResourceBundle m_bundle;

	/** Static initializer. */
	static {
		// Initialize the message bundle.
		final String m_className = TimeEvent.class.getName();
		// TimeEvent is in this package, so this loads this package's PropertyBundle.
		final String m_packageName = m_className.substring(0,
				m_className.lastIndexOf('.'));
		final String m_bundlePath = m_packageName + ".PropertyBundle";
		m_bundle = ResourceBundle.getBundle(m_bundlePath, Locale.getDefault());
	}

	/** Widget displaying the time event information. */
	private TimeEvent m_schedulerPanel;

	/** Time event information. */
	private TimeEventInfo m_timeeventinfo;

	/** Dialog title */
	private String title = "";

	/**
     * Constructs a new time event dialog.
     *
     * @param parent
     *            The parent shell.
     * @param title
     *            The dialog title.
     */
	public TimeEventDialog(Shell parent, String title) {
		super(parent);
        this.title = title;
	}

	/**
     * Constructs a new time event dialog.
     *
     * @param parent
     *            The parent shell.
     * @param timeEventInfo
     *            Time event information to render through this dialog.
     * @param title
     *            The dialog title.
     */
	public TimeEventDialog(Shell parent, TimeEventInfo timeEventInfo, String title) {
		super(parent);
		// May be null. The panel then keeps its own defaults, because setEvent is called only for
		// a non-null value.
		m_timeeventinfo = timeEventInfo;
        this.title = title;
	}

	/** (overridden) {@inheritDoc} */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(title);
		newShell.setImages(ProductUtil.getProductImages());
	}

	/** (overridden) {@inheritDoc} */
    protected Control createDialogArea(Composite parent) {
        m_schedulerPanel = new TimeEvent(parent, SWT.NONE, true);
        if (m_timeeventinfo != null) {
            m_schedulerPanel.setEvent(m_timeeventinfo);
        }
        // The GridData component must be added in addition to the Layout
        // component...
        m_schedulerPanel.setLayout(new GridLayout());
        m_schedulerPanel.setLayoutData(new GridData(GridData.FILL_BOTH));
        return m_schedulerPanel;
    }

	/**
	 * Get the time event information.
	 *
	 * @return The time event information.
	 */
	public TimeEventInfo getTimeEvent() {
		// Null after a failed OK. Before any OK it holds the value given to the constructor, or
		// null.
		return m_timeeventinfo;
	}

	/** (overridden) {@inheritDoc} */
	protected void okPressed() {
		// The dialog closes only when the panel validates. Otherwise it stays open and shows the
		// panel's error.
		if (m_schedulerPanel.validateData()) {
			m_timeeventinfo = m_schedulerPanel.getEvent();
			super.okPressed();
		} else {
			// Cleared, so getTimeEvent returns null until a later OK succeeds.
			m_timeeventinfo = null;
			MessageBox messageBox = new MessageBox(Display.getDefault()
					.getActiveShell(), SWT.ICON_ERROR | SWT.OK);
			messageBox.setMessage(m_schedulerPanel.getErrorMessage());
			messageBox.setText(m_bundle.getString("TimeEventDialog.title.txt"));
			messageBox.open();
		}
	}

	/** (overridden) {@inheritDoc} */
	protected void cancelPressed() {
		super.cancelPressed();
	}
}
