/*
 * Builds a modal error dialog that shows a wrapped message next to an error icon, a row of buttons
 * and, when detail text exists, a hidden scrollable details area the user can fold open. Every
 * constructor and factory ends in init(String, String, ActionListener), which stores the message,
 * details and listener, wires window and key handling, then lays out and centres the dialog. There
 * are two button modes. With no caller labels it shows OK plus an optional Details button. With
 * caller labels each label becomes a button whose click goes to the listener or, when none is set,
 * to a built-in dispatcher. The label constants come from a resource bundle loaded during static
 * initialization.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.screen.common;

import com.ralnoro.analytics.forecasting.plugins.viewer.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.NamedSpacesUtils;
import com.ralnoro.analytics.timeseries.apvisual.VisualUtil;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;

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

import org.apache.log4j.Logger;

public class OkDetailsDialog extends JDialog implements NamedSpacesUtils
{
    ///////////////////////////////////////////////////////////////////////////
    // instance members
    ///////////////////////////////////////////////////////////////////////////
   
    private static Logger         logger = Logger.getLogger(OkDetailsDialog.class);
    /**
     * The bundle must be declared before the label constants below, because static fields
     * initialize in textual order and those constants call getResourceString. If rb were declared
     * after them it would still be null when they are set, and every label would be null. The
     * logger is declared first for the same reason, since failed lookups log through it.
     */
    private static ResourceBundle rb     = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.PropertyBundle");
    protected String            msg;
    protected String            details;
    protected ActionListener    listener;
    protected KeyListener       keyListener;
    protected JPanel            detailsPanel;
    protected JButton           okButton;
    protected JButton           detailsButton;
    /**
     * Filled only in caller-label mode, with one entry per label in the same order; it stays null
     * in built-in mode.
     */
    protected JButton[]         buttons;
    /**
     * Null selects the built-in OK/Details layout and a non-null array selects caller-label mode.
     * okButtonPressed also checks it to decide whether to notify the listener.
     */
    private String[] buttonStrings;
    protected static final String   SAVE_AS_EXTENSION = ".log";

    /**
     * Starts false to match the details panel, which createDetailPanel hides; toggleDetails flips
     * the flag and the panel together.
     */
    protected boolean           detailsVisible = false;
    protected static final ImageIcon ERROR_ICON =  new ImageIcon(OkDetailsDialog.class.getClassLoader().getResource("com/ralnoro/analytics/forecasting/plugins/viewer/images/MessageError_32.gif"));
    protected static final ImageIcon VIEW_DETAILS_ICON = new ImageIcon(OkDetailsDialog.class.getClassLoader().getResource("com/ralnoro/analytics/forecasting/plugins/viewer/images/Unfold_default_swing1.gif"));
    protected static final ImageIcon HIDE_DETAILS_ICON = new ImageIcon(OkDetailsDialog.class.getClassLoader().getResource("com/ralnoro/analytics/forecasting/plugins/viewer/images/Fold_default_swing1.gif"));

    
    /**
     * Button labels read from the bundle. Each is null when its key is missing, and a null label
     * then matches no button text in createButtons or decideButtonActions.
     */
    public static final String OK = getResourceString("OkDetailsDialog.okButton.label.txt");
    public static final String CANCEL = getResourceString("OkDetailsDialog.cancelButton.label.txt");
    public static final String CLOSE = getResourceString("OkDetailsDialog.closeButton.label.txt");
    public static final String HELP = getResourceString("OkDetailsDialog.helpButton.label.txt");
    public static final String DETAILS = getResourceString("OkDetailsDialog.Details.label.txt");
    public static final String APPLY = getResourceString("OkDetailsDialog.applyButton.label.txt");
    	
    ///////////////////////////////////////////////////////////////////////////
    // constructors
    ///////////////////////////////////////////////////////////////////////////
    
    public static JDialog createDialog(Frame parent, String msg)
    {
    	return (createDialog(parent, msg, (Throwable)null));
    }
    
    public static JDialog createDialog(Frame parent, String msg, Throwable t)
    {
    	return (createDialog(parent, msg, t, null));
    }
    
    public static JDialog createDialog(Frame parent, String msg, String details)
    {
    	return (createDialog(parent, msg, details, null));
    }
    
    
    /**
     * Frame-parent factories keep the title that init takes from the bundle, unlike the
     * Dialog-parent factories with a listener further down, which replace it.
     */
    public static JDialog createDialog(Frame parent, String msg, Throwable t, ActionListener l, Object[] options) {
        OkDetailsDialog e = new OkDetailsDialog(parent, msg, t, l, options);
        return e;
    }
    
    public static JDialog createDialog(Frame parent, String msg, String details, ActionListener l, Object[] options) {
        OkDetailsDialog e = new OkDetailsDialog(parent, msg, details, l, options);
        return e;
    }
    
    public static JDialog createDialog(Frame parent, String msg, String details, String[] buttonOptions)
    {
    	return (createDialog(parent, msg, details, null, buttonOptions));
    }
    
    public static JDialog createDialog(Frame parent, String msg, Throwable t, Object[] buttonOptions)
    {
    	return (createDialog(parent, msg, t, null, buttonOptions));
    }

    
    public OkDetailsDialog(Frame parent, String msg, String detail)
    {
        this(parent, msg, detail, null);
    }

    public OkDetailsDialog(Frame parent, String msg, Throwable t)
    {
        this(parent, msg, t, null);
    }

    public OkDetailsDialog(Frame parent, String msg, Throwable t, ActionListener l)
    {
        this(parent, msg, getDetailsString(t), l, null);
    }

    public OkDetailsDialog(Frame parent, String msg, String detail, ActionListener l)
    {
        this(parent, msg, detail, l, null);
    }

    public OkDetailsDialog(Frame parent, String msg, String details, ActionListener l, Object[] buttonNames)
    {
    	// Always modal, so show() blocks the caller until the dialog is disposed.
    	super(parent, true);
    	buttonStrings = (String[]) buttonNames;
    	init(msg, details, l);
    }
      
    public OkDetailsDialog(Frame parent, String msg, Throwable t, ActionListener l, Object[] buttonNames)
    {
    	this(parent, msg, getDetailsString(t), l, buttonNames);
    }
    
       
    public static JDialog createDialog(String msg, String details)
    {
        // The casts select the Dialog-parent overload that takes a listener, so this dialog has a
        // null owner and receives the look-and-feel title.
        return (createDialog((Dialog)null, msg, details, (ActionListener)null));
    }

    public static JDialog createDialog(String msg, Throwable t)
    {
        return (createDialog((Dialog)null, msg, t, (ActionListener)null));
    }
    
    public static JDialog createDialog(Dialog parent, String msg)
    {
    	return (createDialog(parent, msg, (String)null, null));
    }


    public static JDialog createDialog(Dialog parent, String msg, Throwable t)
    {
    	return (createDialog(parent, msg, t, null));
    }
    
    public static JDialog createDialog(Dialog parent, String msg, String details)
    {
    	return (createDialog(parent, msg, details, null));
    }

    public static JDialog createDialog(Dialog parent, String msg, Throwable t, ActionListener l)
    {
        OkDetailsDialog e = new OkDetailsDialog(parent, msg, t, l, null);
        // Replaces the bundle title set in init with the look-and-feel's standard message-dialog
        // title; only these two Dialog-parent factories do this.
        e.setTitle(UIManager.getString("OptionPane.messageDialogTitle"));
        return e;
    }

    public static JDialog createDialog(Dialog parent, String msg, String details, ActionListener l)
    {
        OkDetailsDialog e = new OkDetailsDialog(parent, msg, details, l, null);
        e.setTitle(UIManager.getString("OptionPane.messageDialogTitle"));
        return e;
    }

    public OkDetailsDialog(Dialog parent, String msg, String detail)
    {
        this(parent, msg, detail, null);
    }

    public OkDetailsDialog(Dialog parent, String msg, Throwable t)
    {
        this(parent, msg, t, null);
    }

    public OkDetailsDialog(Dialog parent, String msg, Throwable t, ActionListener l)
    {
        this(parent, msg, getDetailsString(t), l, null);
    }

    public OkDetailsDialog(Dialog parent, String msg, String detail, ActionListener l)
    {
        this(parent, msg, detail, l, null);
    }
    
    public OkDetailsDialog(Dialog parent, String msg, Throwable t, ActionListener l, String[] buttonNames)
    {
    	this(parent, msg, getDetailsString(t), l, buttonNames);
    }

    public OkDetailsDialog(Dialog parent, String msg, String details, ActionListener l, String[] buttonNames)
    {
        super(parent, true);
        // Must be set before init runs, because init builds the button row from this array.
        buttonStrings = buttonNames;
        init(msg, details, l);
    }

    protected void init(String msg, String details, ActionListener l)
    {
        // set attributes
        this.msg = msg;
        this.details = details;

        listener = l;

        // Closing the window disposes the dialog without calling the listener; only OK, through
        // okButtonPressed, notifies it in built-in mode.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we)
            {
                dispose();
            }
        });

        // keyTyped receives characters, not key codes. The Escape and Enter characters have the
        // same numeric values as VK_ESCAPE (27) and VK_ENTER (10), and that is why these
        // comparisons match.
        keyListener = new KeyAdapter() {
            public void keyTyped(KeyEvent e)
            {
                char inChar = e.getKeyChar();
                if (inChar == KeyEvent.VK_ESCAPE) {
                    dispose();
                } else if (inChar == KeyEvent.VK_ENTER) {
                    // Enter goes through okButtonPressed even in caller-label mode, where it
                    // disposes the dialog without notifying the listener.
                    okButtonPressed();
                }
            }
        };

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        // Layout runs last so the stored fields and the key listener exist before the components
        // are built and walked.
        init();
    }

    protected void init()
    {
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        // 15 px of empty border on the top, bottom and right but none on the left; the message and
        // button panels add their own left insets.
        mainPanel.setBorder(BorderFactory.createEmptyBorder(15, 0, 15, 15));
        mainPanel.add(createMessagePanel(), BorderLayout.NORTH);
        mainPanel.add(createButtonPanel(), BorderLayout.CENTER);
        // createDetailPanel is called only here and only for non-null details, so detailsPanel
        // stays null when there are no details. toggleDetails is likewise reached only when
        // details exist.
        if (details != null) {
            mainPanel.add(createDetailPanel(), BorderLayout.SOUTH);
        }
        getContentPane().add(mainPanel);
        // Sets the Details icon to its folded state and gives OK the focus, now that both buttons
        // exist.
        updateDetailsButtonText();

        // center on the screen and pack
        pack();
        Dimension dim = getToolkit().getScreenSize();
        Rectangle bounds = getBounds();
        // Centres the dialog using its packed size; for example, a 500x300 dialog on a 1920x1080
        // screen lands at (710, 390).
        setLocation((dim.width - bounds.width) / 2, (dim.height - bounds.height) / 2);

        // Must run after all components are added, because only components that exist at this
        // point receive the listener.
        addKeyListener(this, keyListener);
        setResizable(false);
        setTitle(getResourceString("OkDetailsDialog.Title.txt"));
        // Packs again after the title and resizable flag change. The location computed after the
        // first pack is kept.
        pack();
    }

    protected JPanel createMessagePanel()
    {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
        // A single constraints object is reused. Each field is set before the add it applies to,
        // and later changes don't affect components already added because GridBagLayout copies the
        // constraints on add.
        GridBagConstraints gc = new GridBagConstraints();

        // populate the icon label
        gc.anchor = GridBagConstraints.NORTHWEST;

        JLabel msgLabel = new JLabel(ERROR_ICON);
        // The icon takes the first column, anchored top-left, with 12 px of space to its right.
        gc.insets = new Insets(0, 0, 0, 12);
        panel.add(msgLabel, gc);

        // populate the text label
        JPanel msgPanel = new JPanel(new BorderLayout());

        // Four rows by forty columns fixes the preferred size, and word wrapping keeps long
        // messages within that width.
        JTextArea msgArea = new JTextArea(msg, 4, 40);
        msgArea.setFont(UIManager.getFont("OptionPane.font"));
        // Matching the panel background and disabling editing make the text area look like a label
        // while it still wraps text.
        msgArea.setBackground(panel.getBackground());
        msgArea.setEditable(false);
        msgArea.setLineWrap(true);
        msgArea.setWrapStyleWord(true);
        msgPanel.add(msgArea, BorderLayout.CENTER);

        gc.gridx = 1;
        // A weight of 1.0 gives the message column all spare horizontal space, and the 4 px top
        // inset sets the text slightly lower than the icon.
        gc.weightx = 1.0;
        gc.insets = new Insets(4, 0, 0, 0);
        panel.add(msgPanel, gc);

        return panel;
    }

    protected JPanel createDetailPanel()
    {
        detailsPanel = new JPanel();

        detailsPanel.setBorder(BorderFactory.createEmptyBorder(12, 15, 0, 0));

        JScrollPane detailsPaneljP = null;

        if (details != null) {
            JTextArea detailsArea = new JTextArea(details);
            detailsArea.setBackground(new JPanel().getBackground());
            detailsArea.setEditable(false);
            detailsArea.setFont(UIManager.getFont("OptionPane.font"));

            detailsPaneljP = new JScrollPane(detailsArea);
            // A fixed preferred size of 282x150 makes long text such as stack traces scroll inside
            // the area instead of enlarging the dialog.
            detailsPaneljP.setPreferredSize(new Dimension(282, 150));
        }

        GridBag.addTo(detailsPanel, detailsPaneljP, 0, 0, 4, 4, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));

        // Starts hidden; toggleDetails shows it and repacks the dialog.
        detailsPanel.setVisible(false);

        return detailsPanel;
    }

    /**
     * With caller labels, a non-null listener receives every button's action and the built-in
     * handling is skipped. Without caller labels, OK disposes and then calls the listener, and Details
     * toggles the panel.
     */
    protected JPanel createButtonPanel()
    {   	        
        JPanel mainbuttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        mainbuttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 0));

        JPanel buttonPanel = null;
        if(buttonStrings != null) {
        	// One row with one column per label and 6 px gaps; for example, two labels give two
        	// equal-width cells.
        	buttonPanel = new JPanel(new GridLayout(1, buttonStrings.length, 6, 0));
        	buttons = new JButton[buttonStrings.length];
        	for(int i=0;i<buttonStrings.length;i++) {
        		final JButton button = createButtons(buttonStrings[i]);
        		buttons[i] = button;
        		// The listener captures this button, so the dispatcher can read the button's
        		// current text.
        		button.addActionListener(new ActionListener() {
        			public void actionPerformed(ActionEvent evt) {        				        				
        				if(listener != null) { //call listener only if it is not null
        					listener.actionPerformed(evt);
        				} else { //no listener: handle the button here
        					decideButtonActions(button);        					
        				}        				
        			}
        		});
        		buttonPanel.add(button);
        	}  
            
        } else {
        	// Although only one column is declared, a GridLayout with a nonzero row count derives
        	// its columns from the component count. Adding Details therefore gives two equal cells
        	// in one row.
        	buttonPanel = new JPanel(new GridLayout(1, 1, 6, 0));
            okButton = VisualUtil.makeButton(getResourceString("OkDetailsDialog.okButton.label.txt"));
            okButton.addActionListener(new ActionListener() {
            	public void actionPerformed(ActionEvent evt)
            	{
            		okButtonPressed();
            	}
            });
            buttonPanel.add(okButton);
            
            if (listener != null) {
            }

            if (details != null) {
                detailsButton = VisualUtil.makeButton(getResourceString("OkDetailsDialog.Details.label.txt"));
                detailsButton.setToolTipText(getResourceString("OkDetailsDialog.DetailsToolTip.txt"));
                // Places the text to the left of the icon, which updateDetailsButtonText sets to
                // the fold or unfold image.
                detailsButton.setHorizontalTextPosition(SwingConstants.LEFT);
                detailsButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt)
                    {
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
    	// Gives known labels their roles. OK and CANCEL each become the root pane's default
    	// button, so if both are present the later one wins. OK is also remembered for focus and
    	// events.
    	JButton button = VisualUtil.makeButton(buttonString);      
        boolean isKnowButton = false; //this button was made by user i.e, it is not registered/known by OKDetailsDialog
        if(buttonString.equals(OK) || buttonString.equals(CANCEL)) { 
        	getRootPane().setDefaultButton(button);
        	if(buttonString.equals(OK)) {
        		okButton = button;
        	}
        	isKnowButton = true;
		}
        // The flag set above keeps OK out of the custom branch below, because OK is neither
        // CANCEL, CLOSE nor HELP.
        if(buttonString.equals(APPLY)) {
        	button.setEnabled(false);
        	isKnowButton = true;
        } else if(!button.getText().equals(CANCEL)) {
        	if(!button.getText().equals(CLOSE)) {
        		if(button.getText().equals(HELP)) {
        			isKnowButton = true;
        		} else {
        			// An unknown label becomes the Details toggle only when details exist. For
        			// example, with labels {"OK", "More"} and details, "More" is renamed "&More"
        			// and stored as detailsButton. If several unknown labels are given, the last
        			// one is kept as detailsButton. Without details the button does nothing unless
        			// a listener is set.
        			if(details != null) {  //details != null indicates the visibility of details button.
        				if(!isKnowButton) { //if not one of [ok, cancel, apply, close, help] buttons
        					button.setText('&'+buttonString);
        					VisualUtil.setup(button, button.getText());
        					button.setToolTipText(getResourceString("OkDetailsDialog.DetailsToolTip.txt"));
        					button.setHorizontalTextPosition(SwingConstants.LEFT);
        					detailsButton = button;
        				}
        			}
        		}      			
    		}
        } else {
        	isKnowButton = true; //treat CLOSE and CANCEL likewise as far as this is concerned
        }
    	
        return button;
    }
    
    private void decideButtonActions(JButton button) {
    	// Runs only in caller-label mode with no listener, and matches the clicked button's
    	// current text against the bundle labels.
    	String buttonText = button.getText();
    	if (buttonText.equals(OK) || buttonText.equals(CANCEL)) {
    		dispose();
    		} else if(buttonText.equals(APPLY)) {
    		button.setEnabled(false);
    		} else if(button.getText().equals(HELP)) {
    		} else if(buttonText.equals(CLOSE)) {
    			// Close asks for a yes/no confirmation before disposing.
    			int option = GenericOptionPane.showConfirmDialog(this.getContentPane(),  
    					getResourceString("ErrorDialog.CloseWarning.txt"),
    					 getResourceString("ErrorDialog.CloseTitle.txt"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
    			// YES_OPTION and OK_OPTION share the value 0, so a Yes answer passes this check.
    			// Any other answer, including dismissing the prompt, leaves the dialog open.
    			if(option != JOptionPane.OK_OPTION) { return; }
    			dispose();
    		} 
    		else {
    			// Any other text, such as the renamed "&More", toggles the details panel when
    			// details exist.
    			if (details != null) {
    				toggleDetails();
    			}
    		} 
    }

    private void toggleDetails()
    {
        // Flips the flag and the panel together, then repacks so the dialog grows or shrinks by
        // the panel's height. The location is not recomputed, so the dialog resizes from its
        // current top-left corner.
        detailsVisible = !detailsVisible;
        detailsPanel.setVisible(detailsVisible);
        pack();
        updateDetailsButtonText();
    }

    private void updateDetailsButtonText()
    {
        // Sets only the icon: the unfold image while the panel is folded and the fold image while
        // it is open. It needs both the panel and the button, which exist only when details are
        // present.
        if (detailsPanel != null && detailsButton != null) {
            if (detailsVisible) {
                detailsButton.setIcon(HIDE_DETAILS_ICON);
            } else {
                detailsButton.setIcon(VIEW_DETAILS_ICON);
            }
        }

        if (okButton != null) {
            // Returns keyboard focus to OK after setup and after each toggle.
            okButton.requestFocus();
        }
    }

    protected void okButtonPressed()
    {
        // Disposes before notifying, so the listener runs after the dialog has closed.
        dispose();
        // In caller-label mode the listener already received the click directly, so it is skipped
        // here to avoid a second call. This also covers Enter in that mode.
        if (listener != null && buttonStrings == null) {
            listener.actionPerformed(new ActionEvent(okButton, ActionEvent.ACTION_PERFORMED, okButton.getActionCommand()));
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // utility methods
    ///////////////////////////////////////////////////////////////////////////

    private static String getDetailsString(Throwable t)
    {
        // A null throwable gives null details, so no details panel or Details button appears.
        // Example: e1 caused by e2 gives e1's trace, which already lists e2 under "Caused by".
        String s = null;
        if (t != null) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);

            t.printStackTrace(pw);

            // Flushes before reading so that all buffered text has reached the StringWriter.
            pw.flush();
            s = sw.toString();
            pw.close();
        }
        return s;
    }

    private static String getResourceString(String key)
    {
        // For a missing key this logs at debug level and returns null, so callers get a null label
        // rather than an exception.
        String s = null;
        if (rb != null) {
            try {
                s = rb.getString(key);
            }
            catch (MissingResourceException ex) {
                logger.debug("Exception encountered", ex);
            }
        }
        return s;
    }

    /**
     * Recursively adds a key listener to a container and all its components.
     * Subcontainers are also recursed and added.
     *
     * @param dialog      container to which to add the key listener
     * @param keyListener key listener
     */
    protected void addKeyListener(Container dialog, KeyListener keyListener)
    {
        int compCount = dialog.getComponentCount();
        Container container = null;
        for (int index = 0; index < compCount; index++) {
            // The cast holds for Swing components, which all extend Container.
            container = (Container)dialog.getComponent(index);
            // Registering on every descendant means a key typed in whichever component has focus
            // reaches the same listener.
            container.addKeyListener(keyListener);
            // recursively add the key listener to every child
            addKeyListener(container, keyListener);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // test stub
    ///////////////////////////////////////////////////////////////////////////

    public static void main(String[] args)
    {
        // Manual test harness: a modal launcher with four buttons, each opening a different
        // variant of the error dialog.
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception ex) {
        	logger.debug("Exception encountered", ex);
        }

        JFrame frame = new JFrame("ErrorTest");

         String error =
                         "An error occurred. SAS Forecast Studio could not be started. "
                       + "Try restarting the application. If the problem persists, save "
                       + "the details of this message and contact your system administrator.";

        final JDialog d = new JDialog(frame);
        d.setTitle("Test ErrorDialog");
        d.setModal(true);

        d.getContentPane().setLayout(new GridLayout(4,1));

        JButton b = new JButton("test");
        b.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae)
            {
            	// Message only: there are no details, so only OK appears.
            	JDialog dialog = OkDetailsDialog.createDialog(frame, error);
                dialog.show();
            }
        });
        d.getContentPane().add(b);

        JButton b2 = new JButton("test (with exception)");
        b2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae)
            {
                Exception e1 = new Exception("You've got a problem");
                Exception e2 = new Exception("This is the root of the problem");

                e1.initCause(e2);

                // Throwable variant: the stack trace becomes the details, which adds the Details
                // button.
                JDialog dialog = OkDetailsDialog.createDialog(frame, error, e1);
                dialog.show();
            }
        });
        d.getContentPane().add(b2);

        JButton b3 = new JButton("test (with details)");
        b3.addActionListener(new ActionListener() {

            boolean cancelled;
            
            public void actionPerformed(ActionEvent ae)
            {
            	// Caller-label mode with no listener, so the dispatcher handles both buttons and
            	// "More" becomes the details toggle.
            	String[] buttonStrings = {"OK", "More"};

                JDialog dialog = OkDetailsDialog.createDialog(frame, error, "Here are the details of the problem:\nYou have a problem!", buttonStrings);
                dialog.show();
            }
        });
        d.getContentPane().add(b3);
        
        JButton b4 = new JButton("test (with close)");
        b4.addActionListener(new ActionListener() {

            boolean cancelled;
            
            public void actionPerformed(ActionEvent ae)
            {

            	ActionListener l = new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        System.out.println("Stopping application");
                        System.exit(0);
                    }
            	};
            	
            	Exception e1 = new Exception("You've got a problem");
                Exception e2 = new Exception("This is the root of the problem");

                e1.initCause(e2);

                // Null labels select built-in mode, so OK disposes the dialog and then runs the
                // listener, which exits the process.
                JDialog dialog = OkDetailsDialog.createDialog(frame, error, e1, l, null);
                dialog.show();
            }
        });
        d.getContentPane().add(b4);

        d.pack();
        VisualUtil.center(d);
        d.setVisible(true);

        // The launcher is modal, so setVisible blocks until it closes, and only then does the
        // process exit.
        System.exit(0);

    }
    
    
}
