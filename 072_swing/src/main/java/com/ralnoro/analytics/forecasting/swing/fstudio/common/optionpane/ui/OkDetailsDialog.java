package com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui;

import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.NamedSpacesUtils;
import com.ralnoro.apps.session.visuals.Util;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * Error Dialog that can optionally provide a View Details button to allow a user
 * to see what caused this dialog to be displayed. Also supports OK/Cancel
 * through a specified ActionListener that is specific to the caller.
 */
public class OkDetailsDialog extends JDialog implements NamedSpacesUtils {
	/**
	 * Must stay declared above the label constants below: static fields initialize in source
	 * order, and getResourceString reads rb. If the bundle cannot be found, getBundle throws and
	 * the class fails to initialize.
	 */
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.resources");

	/** Localizable UI text */
	protected String msg, details;

	/**
	 * Action listener to call when the user presses one of the custom buttons
	 * of this dialog
	 */
	protected ActionListener listener;

	protected KeyListener keyListener;

	/**
	 * Panel for the details portion of the dialog which can be visible or not
	 * visible
	 */
	protected JPanel detailsPanel;

	/** Buttons */
	protected JButton okButton;

	protected JButton detailsButton;

	protected JButton[] buttons;

	private String[] buttonStrings;

	protected final static String SAVE_AS_EXTENSION = ".log";

	protected boolean detailsVisible = false;

	protected static final ImageIcon ERROR_ICON = new ImageIcon(OkDetailsDialog.class.getClassLoader().getResource(
			"images/MessageError_32.gif"));

	protected static final ImageIcon VIEW_DETAILS_ICON = new ImageIcon(OkDetailsDialog.class.getClassLoader()
			.getResource("images/Unfold_default_swing1.gif"));

	protected static final ImageIcon HIDE_DETAILS_ICON = new ImageIcon(OkDetailsDialog.class.getClassLoader()
			.getResource("images/Fold_default_swing1.gif"));

	/**
	 * Each constant is null when its key is missing from the bundle. Button matching then never
	 * hits that name, because equals(null) is false.
	 */
	public final static String OK = getResourceString("OkDetailsDialog.okButton.label.txt");

	public final static String CANCEL = getResourceString("OkDetailsDialog.cancelButton.label.txt");

	public final static String CLOSE = getResourceString("OkDetailsDialog.closeButton.label.txt");

	public final static String HELP = getResourceString("OkDetailsDialog.helpButton.label.txt");

	public final static String DETAILS = getResourceString("OkDetailsDialog.Details.label.txt");

	public final static String APPLY = getResourceString("OkDetailsDialog.applyButton.label.txt");

	public static JDialog createDialog(Frame parent, String msg) {
		// The cast selects the Throwable overload, since a bare null would match both the String
		// and Throwable forms.
		return createDialog(parent, msg, (Throwable) null);
	}

	/**
	 * @param parent
	 *            - the parent frame
	 * @param msg
	 *            - the message to display in the dialog
	 * @param t
	 *            - the Throwable containing the details
	 * @return Returns a new dialog
	 */
	public static JDialog createDialog(Frame parent, String msg, Throwable t) {
		return createDialog(parent, msg, t, null);
	}

	/**
	 * @param parent
	 *            - the parent frame
	 * @param msg
	 *            - the message to display in the dialog
	 * @param details
	 *            - the String with the details
	 * @return Returns a new dialog
	 */
	public static JDialog createDialog(Frame parent, String msg, String details) {
		return createDialog(parent, msg, details, null);
	}

	/**
	 * @param parent
	 *            - the parent frame
	 * @param msg
	 *            - the message to display in the dialog
	 * @param t
	 *            - the Throwable containing the details
	 * @param l
	 *            - the ActionListener to notify when a custom button is pressed
	 * @return the newly created dialog
	 */
	public static JDialog createDialog(Frame parent, String msg, Throwable t, ActionListener l, Object[] options) {
		OkDetailsDialog e = new OkDetailsDialog(parent, msg, t, l, options);
		return e;
	}

	/**
	 * @param parent
	 *            - the parent frame
	 * @param msg
	 *            - the message to display in the dialog
	 * @param details
	 *            - the String with the details
	 * @param l
	 *            - the ActionListener to notify when a custom button is pressed
	 * @return the newly created dialog
	 */
	public static JDialog createDialog(Frame parent, String msg, String details, ActionListener l, Object[] options) {
		OkDetailsDialog e = new OkDetailsDialog(parent, msg, details, l, options);
		return e;
	}

	public static JDialog createDialog(Frame parent, String msg, String details, String[] buttonOptions) {
		return createDialog(parent, msg, details, null, buttonOptions);
	}

	public static JDialog createDialog(Frame parent, String msg, Throwable t, Object[] buttonOptions) {
		return createDialog(parent, msg, t, null, buttonOptions);
	}

	/**
	 * @param parent
       * @param detail
       * @param msg
	 */
	public OkDetailsDialog(Frame parent, String msg, String detail) {
		this(parent, msg, detail, null);
	}

	/**
	 * @param parent
	 * @param msg
	 * @param t
	 */
	public OkDetailsDialog(Frame parent, String msg, Throwable t) {
		this(parent, msg, t, null);
	}

	public OkDetailsDialog(Frame parent, String msg, Throwable t, ActionListener l) {
		this(parent, msg, getDetailsString(t), l, null);
	}

	/**
	 * @param parent
	 * @param detail
	 * @param msg
	 * @param l
	 */
	public OkDetailsDialog(Frame parent, String msg, String detail, ActionListener l) {
		this(parent, msg, detail, l, null);
	}

	public OkDetailsDialog(Frame parent, String msg, String details, ActionListener l, Object[] buttonNames) {
		super(parent, true);
		// The runtime array must really be a String[]. An Object[] holding strings still throws
		// ClassCastException here. Null keeps the default OK and details buttons.
		buttonStrings = (String[]) buttonNames;
		init(msg, details, l);
	}

	/**
	 * @param parent
	 * @param msg
	 * @param t
	 * @param l
	 */
	public OkDetailsDialog(Frame parent, String msg, Throwable t, ActionListener l, Object[] buttonNames) {
		this(parent, msg, getDetailsString(t), l, buttonNames);
	}

	/**
	 * @param msg
	 *            - the message to display in the dialog
	 * @param details
	 *            - the String with the details
	 * @return Returns a new dialog
	 */
	public static JDialog createDialog(final String msg, final String details) {
		// The cast picks the Dialog overload, giving a dialog with no owner. The null listener
		// cast picks the four-argument form.
		return createDialog((Dialog) null, msg, details, (ActionListener) null);
	}

	/**
	 * @param msg
	 *            - the message to display in the dialog
	 * @param t
	 *            - the Throwable containing the details
	 * @return Returns a new dialog
	 */
	public static JDialog createDialog(final String msg, final Throwable t) {
		return createDialog((Dialog) null, msg, t, (ActionListener) null);
	}

	/**
	 * @param parent
	 *            - the parent dialog
	 * @param msg
	 *            - the message to display in the dialog
	 * @return Returns a new dialog
	 */
	public static JDialog createDialog(Dialog parent, String msg) {
		return createDialog(parent, msg, (String) null, null);
	}

	/**
	 * @param parent
	 *            - the parent dialog
	 * @param msg
	 *            - the message to display in the dialog
	 * @param t
	 *            - the Throwable containing the details
	 * @return Returns a new dialog
	 */
	public static JDialog createDialog(Dialog parent, String msg, Throwable t) {
		return createDialog(parent, msg, t, null);
	}

	/**
	 * @param parent
	 *            - the parent dialog
	 * @param msg
	 *            - the message to display in the dialog
	 * @param details
	 *            - the String with the details
	 * @return Returns a new dialog
	 */
	public static JDialog createDialog(Dialog parent, String msg, String details) {
		return createDialog(parent, msg, details, null);
	}

	/**
	 * @param parent
	 *            - the parent dialog
	 * @param msg
	 *            - the message to display in the dialog
	 * @param t
	 *            - the Throwable containing the details
	 * @param l
	 *            - the ActionListener to notify when a custom button is pressed
	 * @return the newly created dialog
	 */
	public static JDialog createDialog(Dialog parent, String msg, Throwable t, ActionListener l) {
		OkDetailsDialog e = new OkDetailsDialog(parent, msg, t, l, null);
		// This replaces the title set in init. The Frame-parent factories keep the bundle title.
		e.setTitle(UIManager.getString("OptionPane.messageDialogTitle"));
		return e;
	}

	/**
	 * @param parent
	 *            - the parent dialog
	 * @param msg
	 *            - the message to display in the dialog
	 * @param details
	 *            - the String with the details
	 * @param l
	 *            - the ActionListener to notify when a custom button is pressed
	 * @return the newly created dialog
	 */
	public static JDialog createDialog(Dialog parent, String msg, String details, ActionListener l) {
		OkDetailsDialog e = new OkDetailsDialog(parent, msg, details, l, null);
		e.setTitle(UIManager.getString("OptionPane.messageDialogTitle"));
		return e;
	}

	/**
	 * @param parent
       * @param detail
       * @param msg
	 */
	public OkDetailsDialog(Dialog parent, String msg, String detail) {
		this(parent, msg, detail, null);
	}

	/**
	 * @param parent
	 * @param msg
	 * @param t
	 */
	public OkDetailsDialog(Dialog parent, String msg, Throwable t) {
		this(parent, msg, t, null);
	}

	public OkDetailsDialog(Dialog parent, String msg, Throwable t, ActionListener l) {
		this(parent, msg, getDetailsString(t), l, null);
	}

	/**
	 * @param parent
	 * @param detail
	 * @param msg
	 * @param l
	 */
	public OkDetailsDialog(Dialog parent, String msg, String detail, ActionListener l) {
		this(parent, msg, detail, l, null);
	}

	/**
	 * This constructor is added to support different buttons of different button caption
	 * @param parent
     * @param msg
     * @param t
     * @param l
     * @param buttonNames
	 */
	public OkDetailsDialog(Dialog parent, String msg, Throwable t, ActionListener l, String[] buttonNames) {
		this(parent, msg, getDetailsString(t), l, buttonNames);
	}

	/**
	 * This constructor is added to support different buttons of different button caption
	 * @param parent
     * @param msg
     * @param details
     * @param l
     * @param buttonNames
	 */
	public OkDetailsDialog(Dialog parent, String msg, String details, ActionListener l, String[] buttonNames) {
		super(parent, true);
		buttonStrings = (String[]) buttonNames;
		init(msg, details, l);
	}

	/**
	 * Shared initialization
	 */
	protected void init(String msg, String details, ActionListener l) {
		this.msg = msg;
		this.details = details;
		this.listener = l;
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				dispose();
			}
		});
		// Key events go to the focused child, not the dialog, so this listener is attached to
		// every descendant by addKeyListener. Escape and Enter are compared as typed chars, which
		// share codes 27 and 10 with the VK constants.
		keyListener = new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				char inChar = e.getKeyChar();
				if (inChar == KeyEvent.VK_ESCAPE) {
					dispose();
				} else if (inChar == KeyEvent.VK_ENTER) {
					okButtonPressed();
				}
			}
		};

		// Closing the window is also handled by the window listener above, which disposes the
		// dialog.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		init();
	}

	protected void init() {
		JPanel mainPanel = new JPanel();

		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		mainPanel.setBorder(BorderFactory.createEmptyBorder(15, 0, 15, 15));

		// The order sets the layout from top to bottom: message, buttons, then details below the
		// buttons.
		mainPanel.add(createMessagePanel());
		mainPanel.add(createButtonPanel());
		if (details != null) {
			mainPanel.add(createDetailPanel());
		}

		getContentPane().add(mainPanel);
		// The details icon is set before the first pack so its size counts. This also moves focus
		// to OK when OK exists.
		updateDetailsButtonText();
		pack();
		Dimension dim = getToolkit().getScreenSize();
		Rectangle bounds = getBounds();
		// Centered on the screen, not on the parent. For example, a 1920x1080 screen and a 400x200
		// dialog give (760, 440).
		setLocation((dim.width - bounds.width) / 2, (dim.height - bounds.height) / 2);

		addKeyListener(this, keyListener);
		setResizable(false);
		setTitle(getResourceString("OkDetailsDialog.Title.txt"));
		// Packed again because the title and the resizable flag, set after the first pack, can
		// change the frame insets.
		pack();
	}

	/**
	 * This message panel contains the icon and the message.
	 */
	protected JPanel createMessagePanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));

		GridBagConstraints gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.NORTHWEST;

		/** The icon to display */
		JLabel msgLabel = new JLabel(ERROR_ICON);
		gc.insets = new Insets(0, 0, 0, 12);
		panel.add(msgLabel, gc);

		JPanel msgPanel = new JPanel(new BorderLayout());
		// Rows and columns fix the preferred size, about 4 lines of 40 columns. Longer messages
		// wrap by word rather than widening the dialog. The matching background makes the area
		// read like a label.
		JTextArea msgArea = new JTextArea(msg, 4, /* rows */
		40); /* columns */
		msgArea.setFont(UIManager.getFont("OptionPane.font"));
		msgArea.setBackground(panel.getBackground());
		msgArea.setEditable(false);
		msgArea.setLineWrap(true);
		msgArea.setWrapStyleWord(true);
		msgPanel.add(msgArea, BorderLayout.CENTER);

		gc.gridx = 1;
		gc.weightx = 1;
		gc.insets = new Insets(4, 0, 0, 0);
		panel.add(msgPanel, gc);
		return panel;
	}

	/**
	 * This detail panel is associated with the details button. This panel is
	 * initially set to Visible(false).
	 */
	protected JPanel createDetailPanel() {
		// Set up the panel object
		detailsPanel = new JPanel();
		detailsPanel.setBorder(BorderFactory.createEmptyBorder(12, 15, 0, 0));

		JScrollPane detailsScrollPane = null;
		// init only calls this when details is non-null, so the null scroll pane path is not
		// reached from init.
		if (details != null) {
			// Set up the details text area
			JTextArea detailsArea = new JTextArea(details);
			detailsArea.setBackground(new JPanel().getBackground());
			detailsArea.setEditable(false);
			detailsArea.setFont(UIManager.getFont("OptionPane.font"));

			// Place the text area in a scroll pane
			detailsScrollPane = new JScrollPane(detailsArea);

			// Fixed at 282x150 pixels whatever the text length. Longer traces scroll, since the
			// dialog is not resizable.
			detailsScrollPane.setPreferredSize(new Dimension(282, 150));
		}
		GridBag.addTo(detailsPanel, detailsScrollPane, // The component to add
				0, 0, // Row, column
				4, 4, // Width, height
				1.0, 1.0, // Row weight, column weight
				GridBagConstraints.NORTHWEST, // Anchor
				GridBagConstraints.BOTH, // Fill
				new Insets(0, 0, 0, 0)); // Insets
		// Hidden until the details button toggles it. pack() then grows or shrinks the dialog
		// around it.
		detailsPanel.setVisible(false);
		return detailsPanel;
	}

	protected JPanel createButtonPanel() {
		// Create the panel
		JPanel mainbuttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		mainbuttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 0));

		JPanel buttonPanel = null;
		if (buttonStrings != null) {
			buttonPanel = new JPanel(new GridLayout(1, buttonStrings.length, 6, 0));
			buttons = new JButton[buttonStrings.length];
			for (int i = 0; i < buttonStrings.length; i++) {
				final JButton button;
				button = createButtons(buttonStrings[i]);
				buttons[i] = button;
				// When a listener is given, it receives every custom button press and
				// decideButtonActions is skipped. Closing the dialog is then up to the listener.
				button.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						if (listener != null) {
							listener.actionPerformed(evt);
						} else {
							decideButtonActions(button);
						}
					}
				});
				buttonPanel.add(button);
			}
		} else {
			buttonPanel = new JPanel(new GridLayout(1, 1, 6, 0));

			// Add the OK button
			okButton = Util.makeButton(getResourceString("OkDetailsDialog.okButton.label.txt"));
			// On this default path the listener is stored but never called. OK only disposes.
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					okButtonPressed();
				}
			});
			buttonPanel.add(okButton);

			if (listener != null) {
			}

			/*
			 * Check if there are details to see. If there are add a button to
			 * allow users to see the details hidden in the details text area.
			 */
			if (details != null) {
				detailsButton = Util.makeButton(getResourceString("OkDetailsDialog.Details.label.txt"));

				detailsButton
						.setToolTipText(com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.OkDetailsDialog.getResourceString("OkDetailsDialog.DetailsToolTip.txt"));
				detailsButton.setHorizontalTextPosition(SwingConstants.LEFT);
				detailsButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						toggleDetails();
					}
				});
				buttonPanel.add(detailsButton);
			}
		}
		mainbuttonPanel.add(buttonPanel);
		return mainbuttonPanel;
	}

	private JButton createButtons(String buttonString) {
		JButton button = Util.makeButton(buttonString);
		// Several rules apply in turn. OK or CANCEL becomes the root pane default button, and a
		// later one replaces an earlier one. APPLY starts disabled. Any other name becomes the
		// details toggle when details exist, so only the last such name keeps the detailsButton
		// reference.
		boolean isKnowButton = false;

		// Setting default OK
		if (buttonString.equals(OK) || buttonString.equals(CANCEL)) {
			// Adding default keyboard "enter" key mapping
			getRootPane().setDefaultButton(button);
			if (buttonString.equals(OK)) {
				okButton = button;
			}
			isKnowButton = true;
		}

		if (buttonString.equals(APPLY)) {
			button.setEnabled(false);
			isKnowButton = true;
		} else if (button.getText().equals(CANCEL) || button.getText().equals(CLOSE)) {
			isKnowButton = true;
		} else if (button.getText().equals(HELP)) {
			isKnowButton = true;
		} else if (details != null) {
			if (!isKnowButton) {
				// The text is given a leading '&' before Util.setup. decideButtonActions compares
				// against the text after this, so such a button falls through to toggleDetails.
				button.setText('&' + buttonString);
				Util.setup(button, button.getText());
				button.setToolTipText(com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.OkDetailsDialog.getResourceString("OkDetailsDialog.DetailsToolTip.txt"));
				button.setHorizontalTextPosition(SwingConstants.LEFT);
				detailsButton = button;
			}

		}
		return button;
	}

	/**
	 * Runs only when no listener was given. HELP does nothing. A name that matches no branch does
	 * nothing when details is null.
	 */
	private void decideButtonActions(JButton button) {
		String buttonText = button.getText();
		if (buttonText.equals(OK) || buttonText.equals(CANCEL)) {
			dispose();
		} else if (buttonText.equals(APPLY)) {
			button.setEnabled(false);
		} else if (button.getText().equals(HELP)) {
		} else if (buttonText.equals(CLOSE)) {
			int option = GenericOptionPane.showConfirmDialog(getContentPane(),
					getResourceString("ErrorDialog.CloseWarning.txt"),
					getResourceString("ErrorDialog.CloseTitle.txt"), JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE);
			// Any answer other than Yes, including closing the confirm box, leaves the dialog
			// open.
			if (option != JOptionPane.YES_OPTION) {
				return;
			}
			dispose();
		} else if (details != null) {
			toggleDetails();
		}
	}

	/*
	 * This is the method that gets called when the details button is pushed.
	 */
	private void toggleDetails() {
		// toggle
		detailsVisible = !detailsVisible;

		// Show or hide the details
		detailsPanel.setVisible(detailsVisible);
		pack();
		updateDetailsButtonText();
	}

	private void updateDetailsButtonText() {
		// Both are null when there are no details. Only the focus step then applies.
		if (detailsPanel != null && detailsButton != null) {
			if (detailsVisible) {
				detailsButton.setIcon(HIDE_DETAILS_ICON);
			} else {
				detailsButton.setIcon(VIEW_DETAILS_ICON);
			}
		}
		if (okButton != null) {
			okButton.requestFocus();
		}
	}

	protected void okButtonPressed() {
		dispose();
	}

	/**
	 * Capture the details from the throwable as a String
	 */
	private static String getDetailsString(Throwable t) {
		String s = null;

		if (t != null) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);

			// printing details; printStackTrace already includes nested causes
			t.printStackTrace(pw);

			pw.flush();
			s = sw.toString();

			pw.close();
		}

		return s;
	}

	/**
	 * Returns null when the key is missing instead of throwing.
	 */
	private static String getResourceString(String key) {
		String s = null;
		if (rb != null) {
			try {
				s = rb.getString(key);
			} catch (MissingResourceException ex) {
			}
		}
		return s;
	}

	/**
	 * Recurses through the whole tree below the given container, but not the container itself.
	 * Every child is cast to Container, which holds for Swing components.
	 */
	protected void addKeyListener(Container dialog, KeyListener keyListener) {
		int compCount = dialog.getComponentCount();
		Container container = null;

		for (int index = 0; index < compCount; index++) {
			container = (Container) dialog.getComponent(index);

			container.addKeyListener(keyListener);

			addKeyListener(container, keyListener);
		}
	}

	public static void main(String[] args) {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception ex) {
		}

		final JFrame frame = new JFrame("ErrorTest");

		final String error = ("An error occurred. SAS Forecast Studio could not be started. "
				+ "Try restarting the application. "
				+ "If the problem persists, save the details of this message and contact your system administrator.");

		JDialog d = new JDialog(frame);
		d.setTitle("Test ErrorDialog");
		d.setModal(true);
		d.getContentPane().setLayout(new GridLayout(4, 1));

		JButton b = new JButton("test");
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				JDialog dialog = OkDetailsDialog.createDialog(frame, error);
				dialog.show();
			}
		});
		d.getContentPane().add(b);

		JButton b2 = new JButton("test (with exception)");
		b2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {

				Exception e1 = new Exception("You've got a problem");
				Exception e2 = new Exception("This is the root of the problem");
				e1.initCause(e2);
				JDialog dialog = OkDetailsDialog.createDialog(frame, error, e1);
				dialog.show();
			}
		});
		d.getContentPane().add(b2);

		JButton b3 = new JButton("test (with details)");
		b3.addActionListener(new ActionListener() {
			boolean cancelled;

			public void actionPerformed(ActionEvent ae) {
				String[] buttonStrings = new String[] { "OK", "More" };
				JDialog dialog = OkDetailsDialog.createDialog(frame, error,
						"Here are the details of the problem:\nYou have a problem!", buttonStrings);
				dialog.show();
			}
		});
		d.getContentPane().add(b3);

		JButton b4 = new JButton("test (with close)");
		b4.addActionListener(new ActionListener() {
			boolean cancelled;

			public void actionPerformed(ActionEvent ae) {
				ActionListener l = new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						System.out.println("Stopping application");
						System.exit(0);
					}
				};

				Exception e1 = new Exception("You've got a problem");
				Exception e2 = new Exception("This is the root of the problem");
				e1.initCause(e2);
				JDialog dialog = OkDetailsDialog.createDialog(frame, error, e1, l, null);
				dialog.show();
			}
		});
		d.getContentPane().add(b4);
		d.pack();
		Util.center(d);
		d.setVisible(true);
		// The modal test dialog blocks setVisible until it closes. The process exits after that.
		System.exit(0);
	}

}
