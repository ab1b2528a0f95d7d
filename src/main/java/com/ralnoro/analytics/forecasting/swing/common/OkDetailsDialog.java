package com.ralnoro.analytics.forecasting.swing.common;

import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.NamedSpacesUtils;
import com.ralnoro.analytics.timeseries.apvisual.VisualUtil;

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
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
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
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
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

import org.apache.log4j.Logger;

/**
 * Displays an error message with the message and a button that controls the visibility of a panel that shows details
 * about the error (usually details of an exception stack trace). The dialog's button can also be configured to display
 * any String, including "OK" as a closing button
 */
public class OkDetailsDialog extends JDialog implements NamedSpacesUtils {
  private static Logger logger = Logger.getLogger(OkDetailsDialog.class);
  private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.common.resources");
  protected String msg;
  protected String details;
  protected ActionListener listener;
  protected KeyListener keyListener;
  protected JPanel detailsPanel;
  protected JButton okButton;
  protected JButton detailsButton;
  protected JButton buttons[];
  private String[] buttonStrings;
  protected static final String SAVE_AS_EXTENSION = ".log";
  protected boolean detailsVisible = false;
  /**
   * The icons are resolved through the class loader once, when the class loads, and are shared by
   * every dialog.
   */
  protected static final ImageIcon ERROR_ICON = new ImageIcon(OkDetailsDialog.class.getClassLoader().getResource("pluginImages/MessageError_32.gif"));
  protected static final ImageIcon VIEW_DETAILS_ICON = new ImageIcon(OkDetailsDialog.class.getClassLoader().getResource("pluginImages/Unfold_default_swing1.gif"));
  protected static final ImageIcon HIDE_DETAILS_ICON = new ImageIcon(OkDetailsDialog.class.getClassLoader().getResource("pluginImages/Fold_default_swing1.gif"));
  /**
   * These constants call getResourceString during class initialisation, so logger and rb must stay
   * declared above them; a missing key leaves the constant null rather than failing.
   */
  public static final String OK = getResourceString("OkDetailsDialog.okButton.label.txt");
  public static final String CANCEL = getResourceString("OkDetailsDialog.cancelButton.label.txt");
  public static final String CLOSE = getResourceString("OkDetailsDialog.closeButton.label.txt");
  public static final String HELP = getResourceString("OkDetailsDialog.helpButton.label.txt");
  public static final String DETAILS = getResourceString("OkDetailsDialog.Details.label.txt");
  public static final String APPLY = getResourceString("OkDetailsDialog.applyButton.label.txt");

  /**
   * Creates a dialog showing <code>msg</code>. This dialog is modal so execution will block until the user presses a
   * button.
   * 
   * @param parent <CODE>Frame</CODE> parent
   * @param msg message
   */
  public static JDialog createDialog(Frame parent, String msg) {
    // The null casts pick one overload among several that would otherwise be ambiguous for a bare
    // null.
    return createDialog(parent, msg, (Throwable) null);
  }

  /**
   * Creates a dialog showing <code>msg</code> and stack trace of <code>t</code>. This dialog is modal so execution
   * will block until the user presses a button.
   * 
   * @param parent <CODE>Frame</CODE> parent
   * @param msg message
   * @param t throwable
   */
  public static JDialog createDialog(Frame parent, String msg, Throwable t) {
    return createDialog(parent, msg, t, (Object[]) null);
  }

  /**
   * Creates a dialog showing a message and a details message. This dialog is modal so execution will block until the
   * user presses a button.
   * 
   * @param parent <CODE>Frame</CODE> parent
   * @param msg message
   * @param details details message
   */
  public static JDialog createDialog(Frame parent, String msg, String details) {
    // Casting null to String[] selects the String-details overload with no custom buttons.
    return createDialog(parent, msg, details, (String[]) null);
  }

  /**
   * Creates a dialog showing <code>msg</code> and stack trace of <code>t</code>. This dialog is modal so execution
   * will block until the user presses a button.
   * 
   * @param parent <CODE>Frame</CODE> parent
   * @param msg message
   * @param t throwable
   * @param l ActionListener for the close button
   * @param options button strings
   */
  public static JDialog createDialog(Frame parent, String msg, Throwable t, ActionListener l, Object[] options) {
    // The dialog is returned unshown; it blocks only once the caller shows it, because it is
    // modal.
    OkDetailsDialog e = new OkDetailsDialog(parent, msg, t, l, options);

    return e;
  }

  /**
   * Creates a dialog showing a message and a details message. This dialog is modal so execution will block until the
   * user presses a button.
   * 
   * @param parent <CODE>Frame</CODE> parent
   * @param msg message
   * @param details details message
   * @param l ActionListener for the close button
   * @param options button strings
   */
  public static JDialog createDialog(Frame parent, String msg, String details, ActionListener l, Object[] options) {
    OkDetailsDialog e = new OkDetailsDialog(parent, msg, details, l, options);

    return e;
  }

  /**
   * Constructs a dialog showing <code>msg</code> and the details string. Set the button strings for
   * <CODE>OkDetailsDialog</CODE> using buttonOptions array.
   * 
   * @param parent <CODE>Frame</CODE> parent
   * @param msg message
   * @param details detailed error string
   * @param buttonOptions button strings
   */
  public static JDialog createDialog(Frame parent, String msg, String details, String[] buttonOptions) {
    return createDialog(parent, msg, details, (ActionListener) null, buttonOptions);
  }

  /**
   * Constructs a dialog showing <code>msg</code> and stack trace of <code>t</code>. Set the button strings for
   * <CODE>OkDetailsDialog</CODE> using buttonOptions array.
   * 
   * @param parent <CODE>Frame</CODE> parent
   * @param msg message
   * @param t throwable
   * @param buttonOptions button strings
   */
  public static JDialog createDialog(Frame parent, String msg, Throwable t, Object[] buttonOptions) {
    return createDialog(parent, msg, t, (ActionListener) null, buttonOptions);
  }

  /**
   * Constructs a dialog showing <code>msg</code> and the details string.
   * 
   * @param parent <CODE>Frame</CODE> parent
   * @param msg message
   * @param detail detailed error string
   */
  public OkDetailsDialog(Frame parent, String msg, String detail) {
    this(parent, msg, detail, null);
  }

  /**
   * Constructs a dialog showing <code>msg</code> and stack trace of <code>t</code>.
   * 
   * @param parent <CODE>Frame</CODE> parent
   * @param msg message
   * @param t throwable
   */
  public OkDetailsDialog(Frame parent, String msg, Throwable t) {
    this(parent, msg, t, null);
  }

  /**
   * Constructs a dialog showing <code>msg</code> and stack trace of <code>t</code>.
   * 
   * @param parent <CODE>Frame</CODE> parent
   * @param msg message
   * @param t throwable
   * @param l ActionListener for close button
   */
  public OkDetailsDialog(Frame parent, String msg, Throwable t, ActionListener l) {
    this(parent, msg, getDetailsString(t), l, null);
  }

  /**
   * Constructs a dialog showing <code>msg</code> and the details string.
   * 
   * @param parent <CODE>Frame</CODE> parent
   * @param msg message
   * @param details detailed error string
   * @param l ActionListener for close button
   */
  public OkDetailsDialog(Frame parent, String msg, String details, ActionListener l) {
    this(parent, msg, details, l, null);
  }

  /**
   * Constructs a dialog showing <code>msg</code> and the details string. Set the button strings for
   * <CODE>OkDetailsDialog</CODE> using buttonNames array.
   * 
   * @param parent <CODE>Frame</CODE> parent
   * @param msg message
   * @param details detailed error string
   * @param l ActionListener for close button
   * @param buttonNames button strings
   */
  public OkDetailsDialog(Frame parent, String msg, String details, ActionListener l, Object[] buttonNames) {
    // Modal, so showing this dialog blocks the caller until it is disposed.
    super(parent, true);
    // The cast requires the runtime array type to be String[] (or null); an Object[] holding only
    // strings still throws ClassCastException.
    buttonStrings = (String[]) buttonNames;
    init(msg, details, l);
  }

  /**
   * Constructs a dialog showing <code>msg</code> and stack trace of <code>t</code>. Set the button strings for
   * <CODE>OkDetailsDialog</CODE> using buttonNames array.
   * 
   * @param parent <CODE>Frame</CODE> parent
   * @param msg message
   * @param t throwable
   * @param l ActionListener for close button
   * @param buttonNames button strings
   */
  public OkDetailsDialog(Frame parent, String msg, Throwable t, ActionListener l, Object[] buttonNames) {
    this(parent, msg, getDetailsString(t), l, buttonNames);
  }

  /**
   * Creates a dialog showing <code>msg</code> and the details string. This dialog is modal so execution
   * will block until the user presses <CODE>OK</CODE> or <CODE>Details</CODE> button.
   * 
   * @param msg message
   * @param details detailed error string
   */
  public static JDialog createDialog(String msg, String details) {
    // The null owner is cast so that the Dialog overload, which also sets the option pane title,
    // is chosen.
    return createDialog((Dialog) null, msg, details, (ActionListener) null);
  }

  /**
   * Creates a dialog showing <code>msg</code> and stack trace of <code>t</code>. This dialog is modal so execution
   * will block until the user presses <CODE>OK</CODE> or <CODE>Details</CODE> button.
   * 
   * @param msg message
   * @param t throwable
   */
  public static JDialog createDialog(String msg, Throwable t) {
    return createDialog((Dialog) null, msg, t, (ActionListener) null);
  }

  /**
   * Creates a dialog showing <code>msg</code>. This dialog is modal so execution
   * will block until the user presses <CODE>OK</CODE> button.
   * 
   * @param parent <CODE>Dialog</CODE> parent
   * @param msg message
   */
  public static JDialog createDialog(Dialog parent, String msg) {
    return createDialog(parent, msg, (String) null, (ActionListener) null);
  }

  /**
   * Creates a dialog showing <code>msg</code> and stack trace of <code>t</code>. This dialog is modal so execution
   * will block until the user presses <CODE>OK</CODE> or <CODE>Details</CODE> button.
   * 
   * @param parent <CODE>Dialog</CODE> parent
   * @param msg message
   * @param t throwable
   */
  public static JDialog createDialog(Dialog parent, String msg, Throwable t) {
    return createDialog(parent, msg, t, (ActionListener) null);
  }

  /**
   * Creates a dialog showing <code>msg</code> and the details string. This dialog is modal so execution
   * will block until the user presses <CODE>OK</CODE> or <CODE>Details</CODE> button.
   * 
   * @param parent <CODE>Dialog</CODE> parent
   * @param msg message
   * @param details detailed error string
   */
  public static JDialog createDialog(Dialog parent, String msg, String details) {
    return createDialog(parent, msg, details, (ActionListener) null);
  }

  /**
   * Creates a dialog showing <code>msg</code> and stack trace of <code>t</code>. This dialog is modal so execution
   * will block until the user presses <CODE>OK</CODE> or <CODE>Details</CODE> button.
   * 
   * @param parent <CODE>Dialog</CODE> parent
   * @param msg message
   * @param t throwable
   * @param l ActionListener for the close button
   */
  public static JDialog createDialog(Dialog parent, String msg, Throwable t, ActionListener l) {
    OkDetailsDialog d = new OkDetailsDialog(parent, msg, t, l, null);
    // This replaces the title set in init() with the look and feel's message dialog title; the
    // Frame factories keep the resource title.
    d.setTitle(UIManager.getString("OptionPane.messageDialogTitle"));

    return d;
  }

  /**
   * Creates a dialog showing <code>msg</code> and the details string. This dialog is modal so execution
   * will block until the user presses <CODE>OK</CODE> or <CODE>Details</CODE> button.
   * 
   * @param parent <CODE>Dialog</CODE> parent
   * @param msg message
   * @param details detailed error string
   * @param l ActionListener for the close button
   */
  public static JDialog createDialog(Dialog parent, String msg, String details, ActionListener l) {
    OkDetailsDialog d = new OkDetailsDialog(parent, msg, details, l, null);
    d.setTitle(UIManager.getString("OptionPane.messageDialogTitle"));

    return d;
  }

  /**
   * Constructs a dialog showing <code>msg</code> and the details string.
   * 
   * @param parent <CODE>Dialog</CODE> parent
   * @param msg message
   * @param detail detailed error string
   */
  public OkDetailsDialog(Dialog parent, String msg, String detail) {
    this(parent, msg, detail, null);
  }

  /**
   * Constructs a dialog showing <code>msg</code> and stack trace of <code>t</code>.
   * 
   * @param parent <CODE>Dialog</CODE> parent
   * @param msg message
   * @param t throwable
   */
  public OkDetailsDialog(Dialog parent, String msg, Throwable t) {
    this(parent, msg, t, null);
  }

  /**
   * Constructs a dialog showing <code>msg</code> and stack trace of <code>t</code>.
   * 
   * @param parent <CODE>Dialog</CODE> parent
   * @param msg message
   * @param t throwable
   * @param l ActionListener for close button
   */
  public OkDetailsDialog(Dialog parent, String msg, Throwable t, ActionListener l) {
    this(parent, msg, getDetailsString(t), l, null);
  }

  /**
   * Constructs a dialog showing <code>msg</code> and the details string.
   * 
   * @param parent <CODE>Dialog</CODE> parent
   * @param msg message
   * @param detail detailed error string
   * @param l ActionListener for close button
   */
  public OkDetailsDialog(Dialog parent, String msg, String detail, ActionListener l) {
    this(parent, msg, detail, l, null);
  }

  /**
   * Constructs a dialog showing <code>msg</code> and stack trace of <code>t</code>.
   * 
   * @param parent <CODE>Dialog</CODE> parent
   * @param msg message
   * @param t throwable
   * @param l ActionListener for close button
   * @param buttonNames button strings
   */
  public OkDetailsDialog(Dialog parent, String msg, Throwable t, ActionListener l, String[] buttonNames) {
    this(parent, msg, getDetailsString(t), l, buttonNames);
  }

  /**
   * Constructs a dialog showing <code>msg</code> and the details string.
   * 
   * @param parent <CODE>Dialog</CODE> parent
   * @param msg message
   * @param details detailed error string
   * @param l ActionListener for close button
   * @param buttonNames button strings
   */
  public OkDetailsDialog(Dialog parent, String msg, String details, ActionListener l, String[] buttonNames) {
    super(parent, true);
    buttonStrings = buttonNames;
    init(msg, details, l);
  }

  /**
   * Functional fields initialiser - all the code that's common to all the constructors
   * 
   * @param msg message
   * @param details detailed error string
   * @param l ActionListener for close button
   */
  protected void init(String msg, String details, ActionListener l) {
    // These fields, and buttonStrings set by the constructor, must be assigned before init()
    // because building the panels reads them.
    this.msg = msg;
    this.details = details;
    this.listener = l;

    // close this dialog if windows close button is pressed
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent we) {
        dispose();
      }
    });

    keyListener = new KeyAdapter() {
      @Override
      public void keyTyped(KeyEvent e) {
        // The typed key character is compared with the VK codes because Escape and Enter type the
        // characters 0x1B and 0x0A, which equal VK_ESCAPE and VK_ENTER.
        char inChar = e.getKeyChar();

        if (inChar == KeyEvent.VK_ESCAPE) {
          dispose();
        } else if (inChar == KeyEvent.VK_ENTER) {
          // Enter always goes to okButtonPressed, which calls the supplied listener only when no
          // custom buttons are shown.
          okButtonPressed();
        }
      }
    };

    // A window close both triggers windowClosing above and the dispose default, so the dialog is
    // disposed either way.
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

    init();
  }

  /**
   * Init
   */
  protected void init() {
    JPanel mainPanel = new JPanel();
    mainPanel.setLayout(new BorderLayout());
    mainPanel.setBorder(BorderFactory.createEmptyBorder(15, 0, 15, 15));

    mainPanel.add(createMessagePanel(), BorderLayout.NORTH);
    mainPanel.add(createButtonPanel(), BorderLayout.CENTER);

    // Without details no detail panel is built and detailsPanel stays null, which
    // updateDetailsButtonText relies on.
    if (details != null) {
      mainPanel.add(createDetailPanel(), BorderLayout.SOUTH);
    }

    getContentPane().add(mainPanel);
    // This runs before pack so that the button icon is counted in the packed size.
    updateDetailsButtonText();
    pack();

    Dimension dim = getToolkit().getScreenSize();
    Rectangle bounds = getBounds();
    // This centres on the screen, not on the parent: for a 1920x1080 screen and a 500x300 dialog
    // it gives (710, 390).
    setLocation((dim.width - bounds.width) / 2, (dim.height - bounds.height) / 2);
    // This must follow adding mainPanel, because the listener is attached only to components that
    // already exist.
    addKeyListener(this, keyListener);
    setResizable(false);
    setTitle(getResourceString("OkDetailsDialog.Title.txt"));
    // The dialog is packed again so that the final size reflects the title and the non-resizable
    // state.
    pack();
  }

  /**
   * Show the error message panel
   * 
   * @return the message panel
   */
  protected JPanel createMessagePanel() {
    JPanel panel = new JPanel(new GridBagLayout());
    panel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
    GridBagConstraints gc = new GridBagConstraints();
    gc.anchor = GridBagConstraints.NORTHWEST;

    JLabel msgLabel = new JLabel(ERROR_ICON);
    gc.insets = new Insets(0, 0, 0, 12);
    panel.add(msgLabel, gc);

    JPanel msgPanel = new JPanel(new BorderLayout());
    // Four rows by forty columns fixes the preferred size; long messages wrap at word boundaries.
    JTextArea msgArea = new JTextArea(msg, 4, 40);
    msgArea.setFont(UIManager.getFont("OptionPane.font"));
    // Matching the panel background makes the read-only area look like a label.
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
   * Panel to store the details
   * 
   * @return <CODE>JPanel</CODE> for the details panel
   */
  protected JPanel createDetailPanel() {
    detailsPanel = new JPanel();
    detailsPanel.setBorder(BorderFactory.createEmptyBorder(12, 15, 0, 0));

    JScrollPane detailsPaneljP = null;
    JComponent comp = null;

    if (details != null) {
      JTextArea detailsArea = new JTextArea(details);
      // A fresh JPanel supplies the look and feel's default panel background.
      detailsArea.setBackground(new JPanel().getBackground());
      detailsArea.setEditable(false);
      detailsArea.setFont(UIManager.getFont("OptionPane.font"));
      detailsPaneljP = new JScrollPane(detailsArea);
      // The fixed preferred size keeps the dialog the same size however long the details are;
      // longer text scrolls.
      detailsPaneljP.setPreferredSize(new Dimension(282, 150));

      // This calls rb.getString directly, so a missing key throws here instead of giving null as
      // getResourceString does.
      JButton copy = new JButton(rb.getString("OkDetailsDialog.copyToClipBoard.txt"));
      copy.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
          // The whole details text is copied, not just any selection.
          clip.setContents(new StringSelection(details), null);
        }
      });

      // Create a panel just to hold a single button
      JPanel buttonHolder = new JPanel();
      buttonHolder.setLayout(new FlowLayout());
      buttonHolder.add(Box.createHorizontalGlue());
      buttonHolder.add(copy);
      buttonHolder.add(Box.createHorizontalGlue());
      buttonHolder.setBorder(BorderFactory.createEmptyBorder(6, 0, 0, 0));

      // Pack them both into a panel
      JPanel areaHolder = new JPanel();
      areaHolder.setLayout(new BorderLayout());
      areaHolder.add(detailsPaneljP, BorderLayout.CENTER);
      areaHolder.add(buttonHolder, BorderLayout.SOUTH);
      comp = areaHolder;
    }

    GridBag.addTo(detailsPanel, comp, 0, 0, 4, 4, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));
    // The panel starts hidden, matching detailsVisible being false.
    detailsPanel.setVisible(false);

    return detailsPanel;
  }

  /**
   * Panel to store the Detail button
   * 
   * @return <CODE>JPanel</CODE> for the details button
   */
  protected JPanel createButtonPanel() {
    JPanel mainbuttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
    mainbuttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 0));
    JPanel buttonPanel = null;

    if (buttonStrings != null) {
      // One row with one column per string gives equal-width buttons with 6-pixel gaps.
      buttonPanel = new JPanel(new GridLayout(1, buttonStrings.length, 6, 0));
      buttons = new JButton[buttonStrings.length];

      for (int i = 0; i < buttonStrings.length; i++) {
        // createButtons may set okButton, detailsButton and the root pane default button as a side
        // effect.
        JButton button = createButtons(buttonStrings[i]);
        buttons[i] = button;

        // When a listener is supplied it receives every custom button press and
        // decideButtonActions is skipped, so no button closes the dialog by itself.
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
      // Without custom strings OK disposes and then calls the listener, and Details appears only
      // when there are details.
      buttonPanel = new JPanel(new GridLayout(1, 1, 6, 0));
      okButton = VisualUtil.makeButton(getResourceString("OkDetailsDialog.okButton.label.txt"));
      okButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          okButtonPressed();
        }
      });

      buttonPanel.add(okButton);

      if (details != null) {
        detailsButton = VisualUtil.makeButton(getResourceString("OkDetailsDialog.Details.label.txt"));
        detailsButton.setToolTipText(getResourceString("OkDetailsDialog.DetailsToolTip.txt"));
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

  /**
   * Create the buttons
   */
  private JButton createButtons(String buttonString) {
    JButton button = VisualUtil.makeButton(buttonString);
    boolean isKnowButton = false;

    // check if OK or Cancel button passed...
    if (buttonString.equals(OK) || buttonString.equals(CANCEL)) {
      getRootPane().setDefaultButton(button);

      if (buttonString.equals(OK)) {
        this.okButton = button;
      }

      isKnowButton = true;
    }

    // any other unknown button toggles the details when details are present
    if (buttonString.equals(APPLY)) {
      button.setEnabled(false);
      isKnowButton = true;
    } else if (button.getText().equals(CANCEL) || button.getText().equals(CLOSE)) {
      isKnowButton = true;
    } else if (button.getText().equals(HELP)) {
      isKnowButton = true;
    } else if ((this.details != null) && !isKnowButton) {
      // A char plus a String is concatenation, so "More" becomes "&More" before VisualUtil.setup
      // is applied to it.
      button.setText('&' + buttonString);
      VisualUtil.setup(button, button.getText());
      button.setToolTipText(getResourceString("OkDetailsDialog.DetailsToolTip.txt"));
      button.setHorizontalTextPosition(SwingConstants.LEFT);
      // If several unknown buttons are given, the last one becomes detailsButton.
      this.detailsButton = button;
    }

    return button;
  }

  /**
   * Used to perform different actions according to certain button press on panel
   */
  private void decideButtonActions(JButton button) {
    // The text is read at click time, so it reflects any change made by createButtons or
    // VisualUtil.setup.
    String buttonText = button.getText();

    if (buttonText.equals(OK) || buttonText.equals(CANCEL)) {
      dispose();
    } else if (buttonText.equals(APPLY)) {
      button.setEnabled(false);
    } else if (button.getText().equals(HELP)) {
    } else if (buttonText.equals(CLOSE)) {
      int option = GenericOptionPane.showConfirmDialog(getContentPane(), getResourceString("ErrorDialog.CloseWarning.txt"), getResourceString("ErrorDialog.CloseTitle.txt"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

      // Zero is YES_OPTION; No or closing the confirmation (-1) keeps this dialog open.
      if (option != 0) {
        return;
      }

      dispose();
    } else {
      if (details != null) {
        toggleDetails();
      }
    }
  }

  /**
   * This is reached only when details exist, so detailsPanel is non-null. It packs again because
   * the dialog is not resizable.
   */
  private void toggleDetails() {
    detailsVisible = !detailsVisible; // reverse
    detailsPanel.setVisible(detailsVisible);
    pack();
    updateDetailsButtonText();
  }

  /**
   * This requires okButton, and detailsButton whenever detailsPanel exists; with custom strings
   * that means passing OK and, if there are details, one unknown label.
   */
  private void updateDetailsButtonText() {
    if (detailsPanel != null) {
      if (detailsVisible) {
        detailsButton.setIcon(HIDE_DETAILS_ICON);
      } else {
        detailsButton.setIcon(VIEW_DETAILS_ICON);
      }
    }

    okButton.requestFocus();
  }

  /**
   * Dispatch button press event
   */
  protected void okButtonPressed() {
    dispose();
    if (listener != null && buttonStrings == null) {
      listener.actionPerformed(new ActionEvent(okButton, ActionEvent.ACTION_PERFORMED, okButton.getActionCommand()));
    }
  }

  /**
   * Returns null for a null throwable, which makes the constructors build a dialog without
   * details.
   */
  private static String getDetailsString(Throwable t) {
    String s = null;
    if (t != null) {
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw);
      // printStackTrace already includes the "Caused by" sections of the chain.
      t.printStackTrace(pw);
      pw.flush();
      s = sw.toString();
      pw.close();
    }
    return s;
  }

  /**
   * Returns null when the key is missing; the exception is only logged at debug level.
   */
  private static String getResourceString(String key) {
    String s = null;
    if (rb != null) {
      try {
      s = rb.getString(key);
      } catch (MissingResourceException ex) {
        logger.debug("Exception encountered", ex);
      }
    }    
    return s;      
  }

  /**
   * Add Listeners recursively to all components within the dialog or panel so that it tries to intercept the
   * <code>ESCAPE</code> or <code>ENTER</code> key events such that OK or CANCEL actions of the dialog could be
   * triggered.
   * 
   * @param dialog - the current dialog displayed.
   * @param keyListener - the associated {@code KeyListener}
   */
  protected void addKeyListener(Container dialog, KeyListener keyListener) {
    // Walks the component tree depth-first so that whichever component has focus receives the
    // listener.
    int compCount = dialog.getComponentCount();
    Container container = null;

    for (int index = 0; index < compCount; index++) {
      // The cast assumes every child is a Container, which holds for Swing components.
      container = (Container) dialog.getComponent(index);
      container.addKeyListener(keyListener);
      addKeyListener(container, keyListener);
    }
  }

  /**
   * Manual test harness that opens one dialog variant per button.
   */
  public static void main(String[] args) {
    try {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    } catch (Exception ex) {
      logger.debug("Exception encountered", ex);
    }

    JFrame frame = new JFrame("ErrorTest");

    final String error = "An error occurred. SAS Forecast Studio could not be started. Try restarting the " + "application. If the problem persists, save the details of this message and contact your system administrator.";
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
        String[] buttonStrings = { "OK", "More" };
        JDialog dialog = OkDetailsDialog.createDialog(frame, error, "Here are the details of the problem:\n" + "You have a problem!", buttonStrings);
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

    VisualUtil.center(d);
    d.setVisible(true);

    // Reached only after the modal test dialog is closed.
    System.exit(0);
  }
}
