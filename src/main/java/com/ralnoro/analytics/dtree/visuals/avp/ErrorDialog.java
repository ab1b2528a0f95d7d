/*
 * Modal error window that shows an icon, the message, a Continue button and a Details toggle.
 * initGUI builds everything at construction, including a scrollable detail text with the
 * throwable's stack trace, its direct cause and all system properties. The detail panel is only
 * added to the window when Details is selected. The message is the explicit msg when one is given,
 * otherwise the throwable's getMessage. The constructors without a frame create a JFrame owner and
 * dispose it when Continue is pressed.
 */
package com.ralnoro.analytics.dtree.visuals.avp;

import com.ralnoro.analytics.dtree.i18n.ICON;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

/**
 * We assume that this class will only be used by exceptionThrown. In other words, we depend on it to block the UI until exiting
 * or continuing.
 */
public final class ErrorDialog extends JDialog {

  private static Logger LOG = Logger.getLogger(ErrorDialog.class);

  public static final String TITLE = com.ralnoro.analytics.dtree.RB.getSTRING("dialog-exception-title.txt");
  /**
   * DETAILS and DETAILSCLOSE wrap the same text with arrows pointing in opposite directions, so
   * the toggle label shows whether pressing it opens or closes the details.
   */
  public static final String DETAILS = com.ralnoro.analytics.dtree.RB.getSTRING("dialog-exception-details.txt") + " >>";
  public static final String DETAILSCLOSE = "<< " + com.ralnoro.analytics.dtree.RB.getSTRING("dialog-exception-details.txt");
  public static final String CONTINUE = com.ralnoro.analytics.dtree.RB.getSTRING("dialog-exception-ok.txt");
  public static final String EXIT = com.ralnoro.analytics.dtree.RB.getSTRING("dialog-exception-exitApp.txt");
  public static final String SYSPROPS = com.ralnoro.analytics.dtree.RB.getSTRING("common-systemProperties.txt");
  public static final String CAUSED_BY = com.ralnoro.analytics.dtree.RB.getSTRING("error-causedBy.txt");

  /**
   * Shown to the left of the message text.
   */
  private final ImageIcon errorIcon = ICON.ERROR_MESSAGE;

  /**
   * Set only by the msg constructors and before initGUI; when null, initGUI falls back to the
   * throwable's message.
   */
  private String errorMessage;

  // size of the dialog with the detail information shown
  private static final Dimension SIZE = new Dimension(550, 400);

  // smallest size the dialog goes if detail information hidden
  private static final Dimension DETAIL_SIZE = new Dimension(550, 150);

  /**
   * Built in initGUI; setDetailsVisible adds it to and removes it from the content pane's CENTER.
   */
  private JPanel detailPanel;

  // true when the owner frame was created here and is disposed with the dialog
  private boolean ownsFrame;

  /*
   * ################################################################## Constructors
   * ##################################################################
   */
  public ErrorDialog(JFrame frame, Throwable t) {
    super(frame, true);
    // The frame must be non-null; the one-argument constructors pass their newly created frame
    // here as well.
    frame.setIconImage(com.ralnoro.analytics.dtree.RB.getICON("icon-appIcon.icon").getImage());
    this.initGUI(t);
    this.setLocationRelativeTo(frame);
  }

  public ErrorDialog(JFrame frame, String msg, Throwable t) {
    super(frame, true);
    frame.setIconImage(com.ralnoro.analytics.dtree.RB.getICON("icon-appIcon.icon").getImage());
    // Must come before initGUI, which reads errorMessage.
    this.errorMessage = msg;
    this.initGUI(t);
    this.setLocationRelativeTo(frame);
  }

  public ErrorDialog(Throwable t) {
    this(new JFrame(), t);
    // Set only after this(...) returns, so ownsFrame is still false during initGUI; only
    // continueWorking reads it.
    this.ownsFrame = true;
  }

  public ErrorDialog(String msg, Throwable t) {
    this(new JFrame(), msg, t);
    this.ownsFrame = true;
  }

  /*
   * ################################################################## Event Handling
   * ##################################################################
   */
  protected void continueWorking() {
    this.setVisible(false);
    if (this.ownsFrame) {
      // For the constructors without a frame, the owner is the JFrame created in this(new
      // JFrame(), ...).
      this.getOwner().dispose();
    }
  }

  protected void exit() {
    // Ends the whole JVM with status 0, whatever the error was.
    System.exit(0);
  }

  protected void setDetailsVisible(boolean isVisible) {
    if (isVisible) {
      // Grows the dialog to 550 by 400 and puts the detail panel in CENTER, below the main panel
      // that sits in NORTH.
      this.setSize(SIZE);
      this.getContentPane().add(this.detailPanel, BorderLayout.CENTER);
      this.setVisible(true);
      // invalidate and validate lay the window out again so the newly added panel is placed and
      // sized.
      this.invalidate();
      this.validate();
    }
    else {
      // Shrinks back to the compact 550 by 150 size used when the dialog opens.
      this.setSize(DETAIL_SIZE);
      this.getContentPane().remove(this.detailPanel);
    }
  }

  /*
   * ################################################################## Exception Handling
   * ##################################################################
   */
  protected String getDetailString(Throwable t) {

    StringBuilder sb = new StringBuilder();
    // Output looks like "java.io.IOException: msg", then one line per frame indented with "    @
    // ".
    sb.append(t.toString());
    sb.append("\n");

    // loop through the stack trace showing each line item on separate line
    StackTraceElement[] stack = t.getStackTrace();
    for (int i = 0; i < stack.length; i++) {
      sb.append("    ");
      sb.append("@");
      sb.append(" ");
      sb.append(stack[i].toString());
      sb.append("\n");
    }

    /*
     * unravel the cause of the exception
     */
    if (t.getCause() != null) {
      sb.append(CAUSED_BY);
      sb.append(": ");
      sb.append(t.getCause());
      sb.append("\n");

      StackTraceElement[] causeStack = t.getCause().getStackTrace();
      for (int i = 0; i < causeStack.length; i++) {
        sb.append("    ");
        sb.append("@");
        sb.append(" ");
        sb.append(causeStack[i].toString());
        sb.append("\n");
      }
    }

    return sb.toString();

  }

  protected String getSystemProperties() {
    StringBuilder sb = new StringBuilder();

    Properties sysProps = System.getProperties();
    // Entries appear in the order the Properties enumeration gives them, which is not sorted; each
    // key is cast to String for the lookup.
    Enumeration enProps = sysProps.propertyNames();

    while (enProps.hasMoreElements()) {
      Object key = enProps.nextElement();
      sb.append(key.toString());
      sb.append(": ");
      sb.append(sysProps.getProperty((String) key));
      sb.append("\n");
    }
    return sb.toString();
  }

  /*
   * ##################################################################
   * GUI ##################################################################
   */
  protected JPanel getDetailPanel(String contents) {
    JPanel panel = new JPanel();
    JTextArea detailTextArea = new JTextArea(contents);
    // Wrapping keeps long frame lines inside the visible width instead of scrolling sideways.
    detailTextArea.setLineWrap(true);
    detailTextArea.setMargin(new Insets(8, 8, 4, 8));

    JScrollPane sp = new JScrollPane(detailTextArea);

    Border eb = BorderFactory.createLoweredBevelBorder();
    Border emptyBorder = BorderFactory.createEmptyBorder(8, 8, 8, 8);

    panel.setLayout(new BorderLayout());
    panel.add(sp, BorderLayout.CENTER);
    // The outer empty border gives an 8 pixel margin, and the lowered bevel sits inside it, around
    // the scroll pane.
    panel.setBorder(BorderFactory.createCompoundBorder(emptyBorder, eb));

    return panel;
  }

  protected final JPanel getButtonPanel() {
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));

    JButton continueWorkingButton = new JButton(CONTINUE);
    continueWorkingButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        continueWorking();
      }
    });

    // Declared final so the listener can change its label; the toggle's selected state decides
    // whether details are shown.
    final JToggleButton detailsButton = new JToggleButton(DETAILS);
    detailsButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        // The source is this same toggle button, so b.isSelected() reflects the state after the
        // click.
        JToggleButton b = (JToggleButton) evt.getSource();
        if (b.isSelected()) {
          setDetailsVisible(true);
          detailsButton.setText(DETAILSCLOSE);
        }
        else {
          setDetailsVisible(false);
          detailsButton.setText(DETAILS);
        }
      }
    });

    buttonPanel.add(continueWorkingButton);
    buttonPanel.add(detailsButton);

    return buttonPanel;
  }

  protected final void initGUI(Throwable t) {
    // Kept hidden while it is being built; the caller makes the dialog visible.
    this.setVisible(false);

    this.setResizable(true);
    this.setSize(DETAIL_SIZE);
    this.setTitle(TITLE);

    this.getContentPane().setLayout(new BorderLayout());

    JPanel mainPanel = new JPanel();
    // add button panel and details panel
    JPanel errorMessagePanel = new JPanel();

    JLabel errorIconLabel = new JLabel();
    errorIconLabel.setIcon(this.errorIcon);

    // create a dummy label to grab the default label font
    JLabel dummyLabel = new JLabel();

    JTextArea errorText = new JTextArea();
    errorText.setEditable(false);
    errorText.setWrapStyleWord(true);
    errorText.setLineWrap(true);

    // Giving the text area the label font and, below, turning off opacity makes the message read
    // like a label while still wrapping words.
    errorText.setFont(dummyLabel.getFont());

    if (this.errorMessage != null) {
      errorText.setText(this.errorMessage);
    }
    else {
      errorText.setText(t.getMessage());
    }

    errorText.setOpaque(false);
    errorText.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 5));

    // X_AXIS places the icon to the left of the message text.
    errorMessagePanel.setLayout(new BoxLayout(errorMessagePanel, BoxLayout.X_AXIS));
    errorMessagePanel.add(errorIconLabel);
    errorMessagePanel.add(errorText);

    // let some of the background show through
    errorMessagePanel.setBorder(BorderFactory.createEmptyBorder(16, 2, 8, 2));

    mainPanel.setLayout(new BorderLayout());
    mainPanel.setBorder(BorderFactory.createEmptyBorder(0, 8, 8, 8));
    mainPanel.add(errorMessagePanel, BorderLayout.NORTH);
    mainPanel.add(this.getButtonPanel(), BorderLayout.SOUTH);

    // The main panel takes NORTH so CENTER stays free for the detail panel.
    this.getContentPane().add(mainPanel, BorderLayout.NORTH);

    // get the exception information and properties
    StringBuilder sb = new StringBuilder();
    sb.append(this.getDetailString(t));
    sb.append("\n");
    sb.append("\n");
    sb.append(SYSPROPS);
    sb.append("\n");
    sb.append(this.getSystemProperties());

    // Built eagerly, so the system properties are captured when the dialog is constructed, not
    // when Details is pressed.
    this.detailPanel = this.getDetailPanel(sb.toString());

  }
}
