package com.ralnoro.apps.session.visuals;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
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

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * Sound in the platform-neutral raw Class field below is what the "rawtypes" suppression covers;
 * "nls" marks the literal resource keys as not to be translated.
 */
@SuppressWarnings({
  "nls", "rawtypes"
})
public class ErrorDialog extends JDialog {

	private static final long serialVersionUID = 449506100777711884L;

	protected ResourceBundle rb;
	// Fallback bundle read when the caller passes no bundle or its bundle lacks a key.
	protected ResourceBundle defaultrb = RB.getResources();
	protected String msg;
	protected String details;
	protected ActionListener listener;
	protected KeyListener keyListener;
	protected JScrollPane detailsPanel;
	protected JButton okButton;
	protected JButton detailsButton;
	protected static final String SAVE_AS_EXTENSION = ".log";
	protected boolean detailsVisible = false;

	// The first icon initializer caches the Class in errorDialogClass and the next two reuse it.
	// The field's own declaration has no initializer, so the value set here survives; adding one
	// would overwrite it after these three run.
	protected static final ImageIcon ERROR_ICON = new ImageIcon(
			(ErrorDialog.errorDialogClass == null ? (ErrorDialog.errorDialogClass = classForName("com.ralnoro.apps.session.visuals.ErrorDialog")) : ErrorDialog.errorDialogClass)
					.getResource("images/MessageError_32.gif"));
	protected static final ImageIcon VIEW_DETAILS_ICON = new ImageIcon(
			(ErrorDialog.errorDialogClass == null ? (ErrorDialog.errorDialogClass = classForName("com.ralnoro.apps.session.visuals.ErrorDialog")) : ErrorDialog.errorDialogClass)
					.getResource("images/Unfold_default_swing1.gif"));
	protected static final ImageIcon HIDE_DETAILS_ICON = new ImageIcon(
			(ErrorDialog.errorDialogClass == null ? (ErrorDialog.errorDialogClass = classForName("com.ralnoro.apps.session.visuals.ErrorDialog")) : ErrorDialog.errorDialogClass)
					.getResource("images/Fold_default_swing1.gif"));

	/**
	 * Creates and displays a dialog indicating that an error has occurred.
	 *
	 * @param owner The owner (parent) of this dialog
	 * @param msg The error message to display
	 */
	public static void show(java.awt.Frame owner, ResourceBundle rb, String msg)
	{
		// The (String) cast selects the String-details overload; a bare null would match both the
		// String and Throwable versions and not compile.
		show(owner, rb, msg, (String) null, null);
	}

	/**
	 * Creates and displays a dialog indicating that an error has occurred.
	 *
	 * @param owner The owner (parent) of this dialog
	 * @param msg The error message to display
	 * @param e The Throwable corresponding to this error
	 */
	public static void show(java.awt.Frame owner, ResourceBundle rb, String msg, Throwable e)
	{
		show(owner, rb, msg, e, null);
	}

	/**
	 * Creates and displays a dialog indicating that an error has occurred.
	 *
	 * @param owner The owner (parent) of this dialog
	 * @param msg The error message to display
	 * @param details The detailed message to display in the details section
	 */
	public static void show(java.awt.Frame owner, ResourceBundle rb, String msg, String details)
	{
		show(owner, rb, msg, details, null);
	}

	/**
	 * Creates and displays a dialog indicating that an error has occurred.
	 *
	 * @param owner The owner (parent) of this dialog
	 * @param msg The error message to display
	 * @param e The Throwable corresponding to this error
	 * @param listener The ActionListener that should be notified when the
	 * corresponding U/I context should be closed or dismissed
	 */
	public static void show(java.awt.Frame owner, ResourceBundle rb, String msg, Throwable e, ActionListener listener)
	{
		(new ErrorDialog(owner, rb, msg, e, listener)).setVisible(true);
	}

	/**
	 * Creates and displays a dialog indicating that an error has occurred.
	 *
	 * @param owner The owner (parent) of this dialog
	 * @param msg The error message to display
	 * @param details The detailed message to display in the details section
	 * @param listener The ActionListener that should be notified when the
	 * corresponding U/I context should be closed or dismissed
	 */
	public static void show(java.awt.Frame owner, ResourceBundle rb, String msg, String details, ActionListener listener)
	{
		(new ErrorDialog(owner, rb, msg, details, listener)).setVisible(true);
	}

	/**
	 * Constructor
	 *
	 * @param owner The owner (parent) of this dialog
	 * @param msg The error message to display
	 */
	public ErrorDialog(java.awt.Frame owner, ResourceBundle rb, String msg)
	{
		// The (String) cast picks the details overload over the Throwable one.
		this(owner, rb, msg, (String) null, null);
	}

	/**
	 * Constructor
	 *
	 * @param owner The Frame that owns this dialog
	 * @param msg The error message to display
	 * @param e The Throwable corresponding to this error
	 */
	public ErrorDialog(java.awt.Frame owner, ResourceBundle rb, String msg, Throwable e)
	{
		this(owner, rb, msg, e, null);
	}

	/**
	 * Constructor
	 *
	 * @param owner The Frame that owns this dialog
	 * @param msg The error message to display
	 * @param e The Throwable corresponding to this error
	 * @param listener The ActionListener that should be notified when the
	 * corresponding U/I context should be closed or dismissed
	 */
	public ErrorDialog(java.awt.Frame owner, ResourceBundle rb, String msg, Throwable e, ActionListener listener)
	{
		// A null Throwable yields null details, so neither the details panel nor its button is
		// created.
		this(owner, rb, msg, getDetailsString(e), listener);
	}

	/**
	 * Creates and displays a dialog indicating that an error has occurred.
	 *
	 * @param owner The owner (parent) of this dialog
	 * @param msg The error message to display
	 */
	public static void show(java.awt.Dialog owner, ResourceBundle rb, String msg)
	{
		show(owner, rb, msg, (String) null, null);
	}

	/**
	 * Creates and displays a dialog indicating that an error has occurred.
	 *
	 * @param owner The owner (parent) of this dialog
	 * @param msg The error message to display
	 * @param e The Throwable corresponding to this error
	 */
	public static void show(java.awt.Dialog owner, ResourceBundle rb, String msg, Throwable e)
	{
		show(owner, rb, msg, e, null);
	}

	/**
	 * Creates and displays a dialog indicating that an error has occurred.
	 *
	 * @param owner The owner (parent) of this dialog
	 * @param msg The error message to display
	 * @param details The detailed message to display in the details section
	 */
	public static void show(java.awt.Dialog owner, ResourceBundle rb, String msg, String details)
	{
		show(owner, rb, msg, details, null);
	}

	/**
	 * Creates and displays a dialog indicating that an error has occurred.
	 *
	 * @param owner The owner (parent) of this dialog
	 * @param msg The error message to display
	 * @param e The Throwable corresponding to this error
	 * @param listener The ActionListener that should be notified when the
	 * corresponding U/I context should be closed or dismissed
	 */
	public static void show(java.awt.Dialog owner, ResourceBundle rb, String msg, Throwable e, ActionListener listener)
	{
		(new ErrorDialog(owner, rb, msg, e, listener)).setVisible(true);
	}

	/**
	 * Creates and displays a dialog indicating that an error has occurred.
	 *
	 * @param owner The owner (parent) of this dialog
	 * @param msg The error message to display
	 * @param details The detailed message to display in the details section
	 * @param listener The ActionListener that should be notified when the
	 * corresponding U/I context should be closed or dismissed
	 */
	public static void show(java.awt.Dialog owner, ResourceBundle rb, String msg, String details, ActionListener listener)
	{
		(new ErrorDialog(owner, rb, msg, details, listener)).setVisible(true);
	}

	/**
	 * Constructor
	 *
	 * @param owner The Dialog that owns this dialog
	 * @param msg The error message to display
	 */
	public ErrorDialog(java.awt.Dialog owner, ResourceBundle rb, String msg)
	{
		this(owner, rb, msg, (String) null, null);
	}

	/**
	 * Constructor
	 *
	 * @param owner The Dialog that owns this dialog
	 * @param msg The error message to display
	 * @param e The Throwable corresponding to this error
	 */
	public ErrorDialog(java.awt.Dialog owner, ResourceBundle rb, String msg, Throwable e)
	{
		this(owner, rb, msg, e, null);
	}

	/**
	 * Constructor
	 *
	 * @param owner The Dialog that owns this dialog
	 * @param msg The error message to display
	 * @param e The Throwable corresponding to this error
	 * @param listener The ActionListener that should be notified when the
	 * corresponding U/I context should be closed or dismissed
	 */
	public ErrorDialog(java.awt.Dialog owner, ResourceBundle rb, String msg, Throwable e, ActionListener listener)
	{
		this(owner, rb, msg, getDetailsString(e), listener);
	}

	/**
	 * Constructor
	 *
	 * @param owner The Dialog that owns this dialog
	 * @param msg The error message to display
	 * @param details The detailed message to display in the details section
	 * @param listener The ActionListener that should be notified when the
	 * corresponding U/I context should be closed or dismissed
	 */
	public ErrorDialog(java.awt.Dialog owner, ResourceBundle rb, String msg, String details, ActionListener listener)
	{
		// true makes the dialog modal, so setVisible(true) in show() blocks until the dialog is
		// disposed.
		super(owner, true);
		init(rb, msg, details, listener);
	}

	/**
	 * Constructor
	 *
	 * @param owner The Frame that owns this dialog
	 * @param msg The error message to display
	 * @param details The detailed message to display in the details section
	 * @param listener An ActionListener that should be notified when a
	 * corresponding U/I context should be closed or dismissed
	 */
	public ErrorDialog(java.awt.Frame owner, ResourceBundle rb, String msg, String details, ActionListener listener)
	{
		super(owner, true);
		init(rb, msg, details, listener);
	}

	/**
	 * Initialization method intended for use by constructors.
	 *
	 * @param msg The error message to display
	 * @param details The detailed message to display in the details section
	 * @param listener An ActionListener that should be notified when a
	 * corresponding U/I context should be closed or dismissed
	 */
	protected void init(ResourceBundle rb, String msg, String details, ActionListener listener)
	{
		// Fields must be set before init() runs, because the panel builders read msg, details and
		// listener.
		this.rb = rb;
		this.msg = msg;
		this.details = details;
		this.listener = listener;

		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				dispose();
			}
		});

		// keyTyped compares the typed character with VK_ESCAPE and VK_ENTER, whose values equal
		// the Escape and newline characters.
		keyListener = new KeyAdapter()
		{
			public void keyTyped(KeyEvent e)
			{
				char keyChar = e.getKeyChar();

				if (keyChar == KeyEvent.VK_ESCAPE)
				{
					dispose();
				}

				else if (keyChar == KeyEvent.VK_ENTER)
				{
					okButtonPressed();
				}
			}
		};

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		init();
	}

	/**
	 * Initialization method intended for use by constructors.
	 */
	protected void init()
	{
		JPanel contentPanel = new JPanel(new BorderLayout());
		contentPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
		getContentPane().add(contentPanel);
		contentPanel.add(createMessagePanel(), BorderLayout.CENTER);
		contentPanel.add(createButtonPanel(), BorderLayout.SOUTH);
		// Sets the details icon before the first pack so the button's size includes it.
		updateDetailsButtonText();
		// Pack first so getBounds holds the real size for centering; e.g. screen 1920x1080, dialog
		// 600x200 gives location (660, 440).
		pack();

		// Center the dialog
		java.awt.Dimension screenDimension = getToolkit().getScreenSize();
		java.awt.Rectangle dialogBounds = getBounds();
		int centerX = (screenDimension.width - dialogBounds.width) / 2;
		int centerY = (screenDimension.height - dialogBounds.height) / 2;
		setLocation(centerX, centerY);

		// Key events go to the focused component, not the dialog, so the listener is attached to
		// every descendant.
		addKeyListener(this, keyListener);
		setResizable(false);
		setTitle(getResourceString("ErrorDialog.Title.txt")); //nls
		// Packs again so the final size reflects the title and resizability set after the first
		// pack.
		pack();
	}

	/**
	 * Creates the top panel that displays the error message text and details
	 * section.
	 *
	 * @return The created panel
	 */
	protected JPanel createMessagePanel()
	{
		JPanel messagePanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTHWEST;

		// Add the error icon
		JLabel iconLabel = new JLabel(ERROR_ICON);
		gbc.insets = new Insets(0, 0, 0, 15);
		messagePanel.add(iconLabel, gbc);

		// Add the message text area
		JPanel textAreaPanel = new JPanel(new BorderLayout());
		// Rows and columns (4 x 40) fix the message area's preferred size; longer text wraps at
		// word boundaries.
		JTextArea textArea = new JTextArea(msg, 4, 40);
		// Borrows the standard option-pane font so the message matches ordinary message dialogs.
		textArea.setFont(new JOptionPane().getFont());
		// Same background as the panel, so the read-only area reads as a label.
		textArea.setBackground(messagePanel.getBackground());
		textArea.setEditable(false);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textAreaPanel.add(textArea, BorderLayout.CENTER);
		gbc.gridx = 1;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(2, 0, 0, 0);
		messagePanel.add(textAreaPanel, gbc);

		// Add the details text area
		if (details != null)
		{
			textArea = new JTextArea(details);
			textArea.setBackground(messagePanel.getBackground());
			textArea.setEditable(false);
			Font f = textArea.getFont();
			// Monospaced keeps stack-trace indentation aligned; the default size is kept.
			textArea.setFont(new Font("MonoSpaced", Font.PLAIN, f.getSize()));

			detailsPanel = new JScrollPane(textArea);

			/*
			 * Give the details panel a fixed preferred size and make the
			 * message area as wide as the details panel.
			 */
			detailsPanel.setPreferredSize(new Dimension(550, 300));
			// The message area is as wide as the details panel (550), so showing details changes
			// only the dialog's height.
			textAreaPanel.setPreferredSize(
					new Dimension(detailsPanel.getPreferredSize().width, textAreaPanel.getPreferredSize().height));
			// Row 2 under the icon and message, spanning both columns and taking all extra space.
			gbc.gridx = 0;
			gbc.gridy = 2;
			gbc.gridwidth = 2;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.insets = new Insets(10, 0, 20, 0);
			// Starts hidden; toggleDetails shows it.
			detailsPanel.setVisible(false);
			messagePanel.add(detailsPanel, gbc);
		}

		return messagePanel;
	}

	/**
	 * Creates the button panel appearing at the bottom of this dialog
	 *
	 * @return The created panel
	 */
	protected JPanel createButtonPanel()
	{
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.add(Box.createHorizontalGlue());
		// Goes through Util.makeButton so mnemonic markers in the resource text become the button
		// mnemonic.
		okButton = Util.makeButton(getResourceString("ErrorDialog.OK.Label.txt")); //nls
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				okButtonPressed();
			}
		});
		buttonPanel.add(okButton);

		// Close appears only with a listener. The listener runs only after the user answers Yes,
		// and this dialog stays open either way.
		if (listener != null)
		{
			JButton closeButton = Util.makeButton(getResourceString("ErrorDialog.Close.Label.txt")); //nls
			closeButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					int result = JOptionPane.showConfirmDialog(getContentPane(),
							getResourceString("ErrorDialog.CloseWarning.txt"), //nls
							getResourceString("ErrorDialog.CloseTitle.txt"), //nls
							JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

					if (result == JOptionPane.YES_OPTION)
					{
						listener.actionPerformed(evt);
					}
				}
			});

			buttonPanel.add(Box.createHorizontalStrut(5));
			buttonPanel.add(closeButton);
		}

		// Without details, detailsButton and detailsPanel stay null.
		if (details != null)
		{
			detailsButton = Util.makeButton(getResourceString("ErrorDialog.Details.Label.txt")); //nls
			detailsButton.setToolTipText(getResourceString("ErrorDialog.DetailsToolTip.txt")); //nls
			// Puts the text to the left of the fold/unfold icon.
			detailsButton.setHorizontalTextPosition(SwingConstants.LEFT);
			detailsButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					toggleDetails();
				}
			});

			buttonPanel.add(Box.createHorizontalStrut(5));
			buttonPanel.add(detailsButton);
		}

		return buttonPanel;
	}

	/**
	 * Toggles the visibility of the details text area
	 */
	private void toggleDetails()
	{
		// Reachable only from detailsButton, which exists only when detailsPanel does.
		detailsVisible = (!detailsVisible);
		detailsPanel.setVisible(detailsVisible);
		// Repack so the dialog grows or shrinks with the details panel.
		pack();
		updateDetailsButtonText();
	}

	/**
	 * Updates the icon displayed on the details button to indicate the
	 * appropriate action to take (either A) view the details OR B) hide the
	 * details), depending upon the current visible state of the details text
	 * area.
	 */
	private void updateDetailsButtonText()
	{
		// Skipped when there are no details, since detailsButton is null then.
		if (detailsPanel != null)
		{
			if (detailsVisible)
			{
				detailsButton.setIcon(HIDE_DETAILS_ICON);
			}

			else
			{
				detailsButton.setIcon(VIEW_DETAILS_ICON);

			}
		}

		okButton.requestFocus();
	}

	/**
	 * Closes this dialog
	 */
	protected void okButtonPressed()
	{
		dispose();
	}

	/**
	 * Generates a details string for the given throwable. The details string is
	 * the stack trace of the specified throwable and any nested causes.
	 *
	 * @param t The error for which to create a details string
	 * @return The details string
	 */
	private static String getDetailsString(Throwable t)
	{
		if (t == null)
		{
			return null;
		}

		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);

		// Each cause is printed again after the full trace of the throwable before it, because
		// printStackTrace also prints the cause chain.
		while (t != null)
		{
			t.printStackTrace(printWriter);
			t = t.getCause();
		}

		// Flush before reading the buffer so nothing held in the PrintWriter is lost.
		printWriter.flush();
		String result = stringWriter.toString();
		printWriter.close();
		return result;
	}

	/**
	 * Returns a string resource based on the specified key.
	 *
	 * @param key The key used for the resource
	 * @return The string
	 */
	protected String getResourceString(String key)
	{
		// A key missing from the caller's bundle falls back to defaultrb. A key missing there too
		// throws MissingResourceException.
		String s = null;

		if (rb != null)
		{
			try
			{
				s = rb.getString(key);
			}

			catch (MissingResourceException e)
			{
			}
		}

		if (s == null)
		{
			s = defaultrb.getString(key);
		}

		return s;
	}

	/**
	 * Recursively adds a key listener to the specified container and all of its
	 * descendants.
	 *
	 * @param container The root container for which to add the key listener
	 * @param listener The key listener to add
	 */
	protected void addKeyListener(Container container, KeyListener listener)
	{
		// Overloads Component.addKeyListener by name; the one-argument call inside is the
		// component's own method.
		Container c = null;
		int count = container.getComponentCount();

		for (int i = 0; i < count; i++)
		{
			// Every child must be a Container; this holds for Swing components, which all extend
			// Container. Recursion depth equals nesting depth.
			c = (Container) container.getComponent(i);
			c.addKeyListener(listener);

			addKeyListener(c, listener);
		}
	}

	// Cached class reference used to load the image resources
	@SuppressWarnings("rawtypes")
	static Class errorDialogClass;

	// The checked exception becomes NoClassDefFoundError, an Error, so this can run inside static
	// field initializers.
	static Class classForName(String className) {
		try
		{
			return Class.forName(className);
		}

			catch (ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
	}
}
