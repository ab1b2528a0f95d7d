package com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui;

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
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
OkDetailsDialog displays an ok/cancel/apply dialog along with optional "Details" button or details listing.
*/
public class OkDetailsDialog extends JDialog implements NamedSpacesUtils{
    /**
     * Static fields initialize in source order, so this bundle must stay above the label constants
     * below; if it were still null, getResourceString would return null for every label.
     */
    private static ResourceBundle rb
        = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.resources");

    /** Message text to display. */
    protected String             msg;

    /** Detailed text to display. */
    protected String             details;

    /** Action listener to capture user selection. */
    protected ActionListener     listener;

    /** Key listener to capture Escape and Enter key presses. */
    protected KeyListener        keyListener;

    /** Details panel. */
    protected JPanel             detailsPanel;

    /** OK button. */
    protected JButton            okButton;

    /** Button to toggle "details" panel visibility. */
    protected JButton            detailsButton;

    /** Optional buttons created from the given button names. */
    protected JButton[]     buttons;
    private String[] buttonStrings;

    /** Constant for .log file extension. */
    protected static final String   SAVE_AS_EXTENSION = ".log";

    /** Flag that controls visibility of details panel. */
    protected boolean            detailsVisible       = false;

    protected static final ImageIcon ERROR_ICON
        = new ImageIcon(OkDetailsDialog.class.getClassLoader().getResource("images/MessageError_32.gif"));

    protected static final ImageIcon VIEW_DETAILS_ICON
        = new ImageIcon(OkDetailsDialog.class.getClassLoader().getResource("images/Unfold_default_swing1.gif"));
    
    protected static final ImageIcon HIDE_DETAILS_ICON
        = new ImageIcon(OkDetailsDialog.class.getClassLoader().getResource("images/Fold_default_swing1.gif"));
       
    /**
     * Each label is null when its key is missing. The equals calls in createButtons and
     * decideButtonActions then simply never match that label.
     */
    public static final String     OK           = getResourceString("OkDetailsDialog.okButton.label.txt");
    public static final String     CANCEL       = getResourceString("OkDetailsDialog.cancelButton.label.txt");
    public static final String     CLOSE        = getResourceString("OkDetailsDialog.closeButton.label.txt");
    public static final String     HELP         = getResourceString("OkDetailsDialog.helpButton.label.txt");
    public static final String     DETAILS      = getResourceString("OkDetailsDialog.Details.label.txt");
    public static final String     APPLY        = getResourceString("OkDetailsDialog.applyButton.label.txt");
    //**********************static methods********************** 
    public static JDialog createDialog(Frame parent, String msg){
        return OkDetailsDialog.createDialog(parent, msg, (Throwable)null);
    }
    public static JDialog createDialog(Frame parent, String msg, Throwable t){
        // A null here binds to the Object[] button array, not to a listener, so the dialog gets
        // the plain OK button.
        return OkDetailsDialog.createDialog(parent, msg, t, null);
    }
    public static JDialog createDialog(Frame parent, String msg, String details){
        return OkDetailsDialog.createDialog(parent, msg, details, null);
    }
    public static JDialog createDialog(Frame parent, String msg, Throwable t, ActionListener l, Object[] options) {
            OkDetailsDialog e = new OkDetailsDialog(parent,  msg,  t,  l, options );
        return e;
    }
    public static JDialog createDialog(Frame parent, String msg, String details, ActionListener l, Object[] options) {
            OkDetailsDialog e = new OkDetailsDialog(parent,  msg,  details,  l, options );
        return e;
    }
    public static JDialog createDialog(Frame parent, String msg, String details, String[] buttonOptions){
        return OkDetailsDialog.createDialog(parent, msg, details, null, buttonOptions);
    }
    public static JDialog createDialog(Frame parent, String msg, Throwable t, Object[] buttonOptions){
        return OkDetailsDialog.createDialog(parent, msg, t, null, buttonOptions);
    }

    /**
    Constructs a Ok Details Dialog.
    @param parent         parent window
    @param msg            message to display
    @param detail         detailed text
    */
    public OkDetailsDialog(Frame parent, String msg, String detail) {
        this(parent, msg, detail, null);
    }

    /**
    Constructs a Ok Details Dialog.
    @param parent         parent window
    @param msg            message to display
    @param t              throwable whose stack trace is shown as details
    */
    public OkDetailsDialog(Frame parent, String msg, Throwable t) {
        this(parent, msg, t, null);
    }

    /**
    Constructs a Ok apply Details Dialog.
    @param parent         parent window
    @param msg            message to display
    @param t              throwable whose stack trace is shown as details
    @param l              action listener
    */
    public OkDetailsDialog(Frame parent, String msg, Throwable t, ActionListener l) {
            this (parent, msg, getDetailsString(t), l, null);
    }

    /**
    Constructs a Ok apply Details Dialog.
    @param parent         parent window
    @param msg            message to display
    @param detail         detailed text
    @param l              action listener
    */
    public OkDetailsDialog(Frame parent, String msg, String detail, ActionListener l) {
            this (parent, msg, detail, l, null);
    }

    /**
    Constructs an apply Details Dialog.
    @param parent         parent window
    @param msg            message to display
    @param details        detailed text
    @param l              action listener
    @param buttonNames    names of the buttons to display
    */
    public OkDetailsDialog(Frame parent, String msg, String details, ActionListener l, Object[] buttonNames) {
        super(parent, true);
    // The cast requires the runtime array type to be String[]. An Object[] holding strings fails
    // here with a ClassCastException.
    buttonStrings = (String[])buttonNames;
        init(msg, details, l);
    }
    
    public OkDetailsDialog(Frame parent, String msg, Throwable t, ActionListener l, Object[] buttonNames) {
        this (parent, msg, getDetailsString(t), l, buttonNames);
    }

    /** Convenience method that creates a message dialog without a parent. */
    public static JDialog createDialog(String msg, String details) {
        // The casts select the Dialog-parent, ActionListener overloads; without them the null
        // arguments would be ambiguous.
        return OkDetailsDialog.createDialog((Dialog)null, msg, details, (ActionListener)null);
    }

    /** Convenience method that creates a message dialog without a parent. */
    public static JDialog createDialog(String msg, Throwable t) {
        return OkDetailsDialog.createDialog((Dialog)null, msg, t, (ActionListener)null);
    }
    
    public static JDialog createDialog(Dialog parent, String msg){
        return OkDetailsDialog.createDialog(parent, msg, (String)null, null);
    }
    public static JDialog createDialog(Dialog parent, String msg, Throwable t){
        return OkDetailsDialog.createDialog(parent, msg, t, null);
    }
    public static JDialog createDialog(Dialog parent, String msg, String details){
      return OkDetailsDialog.createDialog(parent, msg, details, null);
    }
    public static JDialog createDialog(Dialog parent, String msg, Throwable t, ActionListener l) {
            OkDetailsDialog e = new OkDetailsDialog(parent,  msg,  t,  l, null);
        // The Dialog-parent factories replace the resource title set in init() with the UIManager
        // message dialog title. The Frame-parent factories keep the resource title.
        e.setTitle(UIManager.getString("OptionPane.messageDialogTitle"));
        return e;
    }
    public static JDialog createDialog(Dialog parent, String msg, String details, ActionListener l) {
            OkDetailsDialog e = new OkDetailsDialog(parent,  msg,  details,  l, null);
        e.setTitle(UIManager.getString("OptionPane.messageDialogTitle"));
        return e;
    }
    /**
    Constructs a Details Dialog.
    @param parent         parent window
    @param msg            message to display
    @param detail         detailed text
    */
    public OkDetailsDialog(Dialog parent, String msg, String detail) {
        this(parent, msg, detail, null);
    }

    /**
    Constructs a Details Dialog.
    @param parent         parent window
    @param msg            message to display
    @param t              throwable whose stack trace is shown as details
    */
    public OkDetailsDialog(Dialog parent, String msg, Throwable t) {
        this(parent, msg, t, null);
    }

    /**
    Constructs an apply Details Dialog.
    @param parent         parent window
    @param msg            message to display
    @param t              throwable whose stack trace is shown as details
    @param l              action listener
    */
    public OkDetailsDialog(Dialog parent, String msg, Throwable t, ActionListener l) {
        this(parent, msg, getDetailsString(t), l, null);
    }
    
    /**
    Constructs an apply Details Dialog.
    @param parent         parent window
    @param msg            message to display
    @param detail         detailed text
    @param l              action listener
    */
    public OkDetailsDialog(Dialog parent, String msg, String detail, ActionListener l) {
        this(parent, msg, detail, l, null);
    }

    /**
    Constructs an apply Details Dialog.
    @param parent         parent window
    @param msg            message to display
    @param t              throwable whose stack trace is shown as details
    @param l              action listener
    @param buttonNames    names of the buttons to display
    */
    public OkDetailsDialog(Dialog parent, String msg, Throwable t, ActionListener l, String[] buttonNames) {
        this(parent, msg, getDetailsString(t), l, buttonNames);
    }

    
    
    /**
    Constructs an apply Details Dialog.
    @param parent         parent window
    @param msg            message to display
    @param details        detailed text
    @param l              action listener
    @param buttonNames    names of the buttons to display
    */
    public OkDetailsDialog(Dialog parent, String msg, String details, ActionListener l, String[] buttonNames) {
        super(parent, true);
    buttonStrings = buttonNames;
        init(msg, details, l);
    }

      /**
       Stores the message, details and listener, installs the window and key listeners and builds the dialog.
       @param msg            message to display
       @param details        detailed text
       @param l              action listener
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
        keyListener = new KeyAdapter(){
          public void keyTyped(KeyEvent e){
            char inChar = e.getKeyChar();
            // In keyTyped the key char of Escape is 0x1B and of Enter is '\n'. These equal the int
            // values of VK_ESCAPE and VK_ENTER, which is why the char comparison works.
            if (inChar == KeyEvent.VK_ESCAPE){
              dispose();
            } else if (inChar==KeyEvent.VK_ENTER){
              // Enter always closes the dialog through okButtonPressed, which notifies the listener
              // only when no option buttons are shown.
              okButtonPressed();
            }
          }
        };
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            init();
      }



      /**
    Initializes the layout of the Ok Apply Details Dialog and centers it on screen.
    */
    protected void init() {
        // Initialize main panel
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(15, 0, 15, 15));
        mainPanel.add(createMessagePanel());
           mainPanel.add(createButtonPanel());
        // The details panel and any details button exist only when details is non-null, so
        // toggleDetails is never reached with a null detailsPanel.
        if (details != null)
            mainPanel.add(createDetailPanel());

        // Add main panel to content pane
        getContentPane().add(mainPanel);
            // The buttons are built before the details panel, so detailsPanel is still null while
            // they are created. The icon can only be set here, after both exist.
            updateDetailsButtonText();
        // The first pack gives the dialog its real size so the centering below can use it.
        pack();
        // Center modal dialog on screen

        Dimension dim = getToolkit().getScreenSize();
        Rectangle bounds = getBounds();

        // Centers using the packed size, for example a 1920x1080 screen and a 500x300 dialog give
        // a location of (710, 390).
        setLocation((dim.width - bounds.width) / 2,
                    (dim.height - bounds.height) / 2);
        // This must run after the content is added, because only components present now get the
        // listener. It reaches descendants of the dialog, not the dialog itself.
        this.addKeyListener(this, keyListener);
        setResizable(false);
            setTitle(getResourceString("OkDetailsDialog.Title.txt"));
            // This second pack follows the title and resizable changes. The location is not
            // recomputed, so centering uses the size from the first pack.
            pack();
    }


    /** Creates the main panel with error icon and error message text. */
    protected JPanel createMessagePanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
        GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.NORTHWEST;

        // Add message icon
        JLabel msgLabel = new JLabel(ERROR_ICON);
        gc.insets = new Insets(0, 0, 0, 12);
        panel.add(msgLabel, gc);

        // Add message text area
        JPanel msgPanel = new JPanel(new BorderLayout());
        // 4 rows by 40 columns sets the preferred size; longer messages wrap at word boundaries.
        JTextArea msgArea = new JTextArea(msg, 4, 40);
            msgArea.setFont(UIManager.getFont("OptionPane.font"));
        msgArea.setBackground(panel.getBackground());
        msgArea.setEditable(false);
        msgArea.setLineWrap(true);
        msgArea.setWrapStyleWord(true);
        msgPanel.add(msgArea, BorderLayout.CENTER);
        gc.gridx = 1;
        gc.weightx = 1.0;
        gc.insets = new Insets(4, 0, 0, 0);
        panel.add(msgPanel, gc);

        return panel;
    }

    /** Creates the details panel which displays the detailed text. */
    protected JPanel createDetailPanel() {
        detailsPanel = new JPanel();
        detailsPanel.setBorder(BorderFactory.createEmptyBorder(12, 15, 0, 0));
        JScrollPane detailsPaneljP = null;
        if (details != null) {
            JTextArea detailsArea = new JTextArea(details);
            detailsArea.setBackground((new JPanel()).getBackground());
            detailsArea.setEditable(false);
            detailsArea.setFont(UIManager.getFont("OptionPane.font"));
            detailsPaneljP = new JScrollPane(detailsArea);
            // Fixes the visible area at 282x150, and longer details scroll.
            detailsPaneljP.setPreferredSize(new Dimension(282, 150));
        }
        GridBag.addTo(detailsPanel, detailsPaneljP,
                    0,0,4,4,1.0,1.0,
                      GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                      new Insets(0,0,0,0));

        // Starts hidden to match detailsVisible being false.
        detailsPanel.setVisible(false);

        return detailsPanel;
    }
    protected JPanel createButtonPanel() {

        // The buttons sit right-aligned with no gaps.
        JPanel mainbuttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0,0));
        mainbuttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 0));
        JPanel buttonPanel = null;
        if (buttonStrings != null){
           //Create JPanel with strings
            buttonPanel = new JPanel(new GridLayout(1, buttonStrings.length, 6, 0));
            buttons = new JButton[buttonStrings.length];
            for(int i = 0; i < buttonStrings.length; i++){
            // createButtons may set okButton and detailsButton as side effects, so it must run
            // before updateDetailsButtonText.
            JButton button = createButtons(buttonStrings[i]);
            buttons[i] = button;
            button.addActionListener(new ActionListener(){
              public void actionPerformed(ActionEvent evt){
                // When a listener is given, every option button goes only to it, including the
                // details toggle. Nothing is closed or toggled by default, so the listener must do
                // that itself.
                if(listener != null){ //if the listener is set, then the
                  listener.actionPerformed(evt);    //user manages the event
                } else{
                  decideButtonActions(button);
                }
              }
            });
            buttonPanel.add(button);
          }
        } else { //do not use option buttons
          buttonPanel = new JPanel(new GridLayout(1, 1, 6, 0));
          okButton = VisualUtil.makeButton(getResourceString("OkDetailsDialog.okButton.label.txt"));

          okButton.addActionListener(new ActionListener(){
              public void actionPerformed(ActionEvent evt) {
                okButtonPressed();
              }
          });
          buttonPanel.add(okButton);

        if(listener != null) {
        } 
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
    private JButton createButtons(String buttonString){
    JButton button = VisualUtil.makeButton(buttonString);
      boolean isKnowButton = false;
      if(buttonString.equals(OK) || buttonString.equals(CANCEL)){
      // Both OK and Cancel claim the default button, so whichever comes later in the array wins.
      getRootPane().setDefaultButton(button);
      if(buttonString.equals(OK)){
        okButton = button;
      }
      isKnowButton = true;
      }
      if(buttonString.equals(APPLY)){
        // Apply starts disabled, and a default click disables it again.
        button.setEnabled(false);
        isKnowButton = true;

      } else if (button.getText().equals(CANCEL) || button.getText().equals(CLOSE))
      isKnowButton = true;
      else if (button.getText().equals(HELP)){
        isKnowButton = true;
      } else {
      // an unknown button becomes the details toggle when details are present
      if (details != null && !isKnowButton){
        button.setText('&'+buttonString);
        VisualUtil.setup(button, button.getText());
        button.setToolTipText(getResourceString("OkDetailsDialog.DetailsToolTip.txt"));
        button.setHorizontalTextPosition(SwingConstants.LEFT);

        detailsButton = button;
      }
     }
    return button;
    }

    /**
    The default functionality upon button click. It is used if
    no listener is passed to handle the output.
    */
    private void decideButtonActions(JButton button){


      String buttonText = button.getText();
      // OK and Cancel both fall through to dispose; every other label is handled inside this
      // branch.
      if(!buttonText.equals(OK) && !buttonText.equals(CANCEL)){
      if(buttonText.equals(APPLY)){
        button.setEnabled(false);
      } else if(button.getText().equals(HELP)){
           //manage help click
          // no code here because help should be custom anyway...
      }else if(buttonText.equals(CLOSE)){
        int option = GenericOptionPane.showConfirmDialog(this.getContentPane(),
                                                         getResourceString("ErrorDialog.CloseWarning.txt"),
                                                         getResourceString("ErrorDialog.CloseTitle.txt"),
                                                         JOptionPane.YES_NO_OPTION,
                                                         JOptionPane.WARNING_MESSAGE);
        // 0 is the value of JOptionPane.YES_OPTION, so only a Yes answer closes the dialog.
        if(option == 0){
        this.dispose();
        }

      } else if(details != null) { //toggle details in default mode
          toggleDetails();
      }
      } else{ // cancel and ok both close the window
      this.dispose();
      }
    }


    /** Toggles the visibility of the details panel. */
    private void toggleDetails() {
        // The dialog is not resizable, so pack() is what grows and shrinks it to fit the panel
        // being shown or hidden.
        detailsVisible = !detailsVisible;
        detailsPanel.setVisible(detailsVisible);
          pack();
        updateDetailsButtonText();
    }

    /** Updates the icon of the "Details" button tracking the details view state and focuses the OK button. */
    private void updateDetailsButtonText() {
        if(detailsPanel != null && detailsButton != null){
            if (detailsVisible) {
                detailsButton.setIcon(HIDE_DETAILS_ICON);

            }else{
                detailsButton.setIcon(VIEW_DETAILS_ICON);

            }
        }
        if (okButton != null) {
            // Focus returns to OK after the initial build and after every toggle.
            okButton.requestFocus();
        }
    }
    protected void okButtonPressed(){
        dispose();
        if (listener != null && buttonStrings == null) {
            listener.actionPerformed(new ActionEvent(okButton, ActionEvent.ACTION_PERFORMED, okButton.getActionCommand()));
        }
    }


    /**
    Converts the stack trace of the throwable and its causes to a string representation for display.
    @param t         error throwable to display
    */
    private static String getDetailsString(Throwable t) {
        // A null throwable yields null details, so no details panel or details button is created.
        String s = null;

        if (t != null) {
            StringWriter sw = new StringWriter();
                PrintWriter    pw = new PrintWriter(sw);

                // Prints the trace, which already holds the "Caused by" sections of the chain.
                t.printStackTrace(pw);

                pw.flush();
            s = sw.toString();

            pw.close();
        }

        return s;
    }

    /**
     * A missing key or bundle returns null instead of throwing, so callers receive null labels.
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
   * This two-argument overload walks the component tree recursively; it does not replace
   * Component.addKeyListener.
   */
  protected void addKeyListener(Container dialog, KeyListener keyListener){
    int compCount = dialog.getComponentCount();
    Container container = null;

    for(int index = 0; index < compCount; index++){
      // The cast assumes every child is a Container. That holds for Swing components, but a plain
      // AWT component would throw ClassCastException.
      container = (Container)dialog.getComponent(index);
      container.addKeyListener(keyListener);
      addKeyListener(container, keyListener);
    }
  }


}
