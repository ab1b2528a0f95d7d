package com.ralnoro.analytics.spkviewer.visuals.common;

import com.ralnoro.analytics.spkviewer.visuals.VisualUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * A modal base dialog. Its constructors run setup, which calls overridable hooks such as
 * getDefaultSize, layoutWidgets and getButtons before any subclass field initializers have run.
 */
public class CommonDialog extends JDialog implements FocusListener, KeyListener {
    private static final long serialVersionUID = 918092726335280280L;
    /**
     * Represents the CANCEL button
     */
    public final static int CANCEL = -1;
    /**
     * Represents the OK button
     */
    public final static int OK = 1;

    /**
     * A declaration for the apply button.
     */
    protected JButton          btnApply;
    /**
     * A declaration for the cancel button.
     */
    protected JButton          btnCancel;
    /**
     * A declaration for the help button.
     */
    protected JButton          btnHelp;
    /**
     * A declaration for the Ok button.
     */
    protected JButton          btnOk;
    /**
     * The panel containing the buttons.
     */
    protected JPanel           buttonPanel;
    /**
     * The boolean to determine if data has been loaded.
     */
    private boolean            dataLoaded = false;
    /**
     * A flag to determine if the buttons should be equally sized.
     */
    protected boolean          isEqualSizeButton = true;
    /**
     * The listener for the dialog.
     */
    protected EMDialogActionListener m_actionListener;
    /**
     * The status of the dialog (ok or cancel).
     */
    protected int              m_status = OK;
    /**
     * Declared when cleanup has been done.
     */
    protected boolean          m_termRan = false;
    /**
     * The listener for the window.
     */
    private WindowListener     m_windowListener;
    /**
     * The main panel on the dialog.
     */
    protected JPanel           mainPanel;
    /**
     * The value selected or entered by the user.
     */
    protected Object           value;

    protected final static int SIZE_DEFAULT = 1;
    protected final static int SIZE_BIG     = 2;

    /**
     * Creates a dialog.
     * @param parent the parent window
     */
    public CommonDialog(Dialog parent) {
        // setup runs here, so the widgets exist as soon as construction ends.
        super(parent);
        setup();
    }

    /**
     * Creates a dialog.
     * @param parent the parent window
     */
    public CommonDialog(Frame parent) {
        super(parent);
        setup();
    }

    /**
     * Cleans up this dialog.
     */
    protected void initExit() {
        // Removing the panels from the content pane does not empty them, so the key listener
        // removal below still reaches their children.
        getContentPane().removeAll();
        removeWindowListeners();
        removeFocusListeners();
        if (m_actionListener != null) {
            // This detaches the shared action listener from all four buttons.
            m_actionListener.dispose();
        }
        if (buttonPanel != null) {
            removeKeyListeners(buttonPanel, this);
        }
        if (mainPanel != null) {
            removeKeyListeners(mainPanel, this);
            mainPanel.removeAll();
            mainPanel = null;
        }
        dispose();
    }

    /**
     * Adds the KeyListener to all components, including it's container.
     *
     * @param container The container that the KeyListener needs to be added
     *     to.  This method is recursively called for all other child
     *     containers.
     * @param keyHandler The keyListener that is added to all components.
     */
    protected void addKeyListeners(Container container, KeyListener keyHandler) {
        // Get the list of components in the container.
        Component containerComponents[] = container.getComponents();
        // Add the KeyListener to each component.  Also, check to see if the
        // component is a container, and if so, recursively call this method
        // for the nested container.
        for (int z = 0; z < containerComponents.length; z++) {
            // Only the children get the listener, not the container passed in. AWT keeps duplicate
            // registrations, so each call on the same tree adds one more for components already
            // present.
            containerComponents[z].addKeyListener(keyHandler);
            if (containerComponents[z] instanceof Container) {
                addKeyListeners((Container)containerComponents[z], keyHandler);
            }
        }
    }

    /**
     * Removes the KeyListener to all components, including it's container.
     *
     * @param container The container that the KeyListener needs to be added
     *     to.  This method is recursively called for all other child
     *     containers.
     * @param keyHandler The keyListener that is removed from all components.
     */
    protected void removeKeyListeners(Container container, KeyListener keyHandler) {
        // Get the list of components in the container.
        Component containerComponents[] = container.getComponents();
        // Remove the KeyListener to each component.  Also, check to see if the
        // component is a container, and if so, recursively call this method
        // for the nested container.
        for (int z = 0; z < containerComponents.length; z++) {
            // Each call removes a single registration per component.
            containerComponents[z].removeKeyListener(keyHandler);
            if (containerComponents[z] instanceof Container) {
                removeKeyListeners((Container)containerComponents[z], keyHandler);
            }
        }
    }

    /**
     * Handles data exchange between this class and the user.  In particular
     * this class will do the error-checking
     *
     * @param saveToModel <code>true</code> when the data should be saved,
     *                    <code>false</code> when the dialog should be
     *                    updated: which represents a reset or showing
     *                    old values.
     * @return <code>true</code> when no errors exist and data has been
     *         exchanged appropriately.
     */
    protected boolean doDataExchange(boolean saveToModel) {
        // The default accepts everything. It is called with false once before the first show, and
        // with true by OK and apply. A false result keeps the dialog open.
        return true;
    }

    /**
     * Fired when focus is gained.
     * @param fe the focus event
     */
    public void focusGained(FocusEvent fe) {
        // The focused button becomes the default, so Enter triggers it.
        if (fe.getSource() instanceof JButton) {
            getRootPane().setDefaultButton((JButton)fe.getSource());
        }
    }

    /**
     * Fired when focus is lost.
     * @param fe origin of event
     */
    public void focusLost(FocusEvent fe) {
        // When focus leaves a listened button, the default returns to OK. OK itself has no focus
        // listener.
        getRootPane().setDefaultButton(btnOk);
    }

    /**
     * Returns all the actual buttons on the dialog.
     * This returns a list of button whose current capacity is 3.
     *
     * @return a list of buttons (default = ok, cancel, help)
     */
    protected List<JButton> getButtons() {
        // The order of this list is the left-to-right order in the button panel. Apply is not
        // included, so it is not shown unless a subclass adds it.
        List<JButton> list = new ArrayList<JButton>();
        list.add(btnOk);
        list.add(btnCancel);
        list.add(btnHelp);
        return list;
    }

    /**
     * Gets the default button.
     * This is the ok button.
     *
     * @return the ok button
     */
    protected JButton getDefaultButton() {
        return btnOk;
    }

    /**
     * Gets the ok button.
     *
     * @return the ok button
     */
    protected JButton getOKButton() {
        return btnOk;
    }

    /**
     * Gets the cancel button.
     *
     * @return the cancel button
     */
    protected JButton getCancelButton() {
        return btnCancel;
    }

    /**
     * Gets the apply button.
     *
     * @return the apply button
     */
    protected JButton getApplyButton() {
        return btnApply;
    }

    /**
     * Gets the help button.
     *
     * @return the help button
     */
    protected JButton getHelpButton() {
        return btnHelp;
    }

    /**
     * Returns the status of the dialog.
     *
     * @return CANCEL when not completed successfully
     *         OK when completed successfully
     */
    public int getStatus() {
        return m_status;
    }

    /**
     * Gets the value associated with the dialog.
     *
     * @return the value (null when not set)
     */
    public Object getValue() {
        return value;
    }

    /**
     * Initialization hook for subclasses.
     *
     * @return <code>true</code> when the initialization completes
     *         successfully, <code>false</code> otherwise.
     */
    public boolean init() {
        return true;
    }

    /**
     * Fired when a key is pressed.
     * This method allows proper behavior of the default button.
     * @param e the event
     */
    public void keyPressed(KeyEvent e) {
        // look for the esc key
        // and immediately dismiss the dialog
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            // Escape cancels from any component that has this key listener.
            onCancel();
        } else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            // handled by the text field
            // or the password field
            // (i.e. they should map this keystroke
            // to the ok button
            if (e.getSource() instanceof JTextField || e.getSource() instanceof JPasswordField) {
                // Enter in a text field runs OK only while OK is the default button.
                if (btnOk.isDefaultButton()) {
                    onOK();
                }
            }
        } else if (e.getKeyCode() == KeyEvent.VK_F1 || e.getKeyCode() == KeyEvent.VK_HELP) {
            onHelp();
        }
    }

    public void keyReleased(KeyEvent ke) {
    }

    /**
     * Not used.
     * @param ke the event
     */
    public void keyTyped(KeyEvent ke) {
    }

    /**
     * Places all the interface objects onto the panel.
     */
    protected void layoutWidgets() {
        Container mainPane = getContentPane();
        // first set the border
        // of the content pane
        if (mainPane instanceof JComponent) {
            ((JComponent)mainPane).setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 11));
        }
        // Leaves a 17-pixel gap above the buttons.
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(17, 0, 0, 0));
        // first the cancel button
        VisualUtilities.setup(btnCancel, VisualUtilities.RB.getString("buttons.emdialog.cancel.txt"));
        btnCancel.addActionListener(m_actionListener);
        btnCancel.addFocusListener(this);

        // then the help button
        VisualUtilities.setup(btnHelp, VisualUtilities.RB.getString("buttons.emdialog.help.txt"));
        btnHelp.addActionListener(m_actionListener);
        btnHelp.addFocusListener(this);

        // then an ok button
        VisualUtilities.setup(btnOk, VisualUtilities.RB.getString("buttons.emdialog.ok.txt"));
        // OK gets no focus listener. The default button is restored to it through focusLost on the
        // other buttons.
        btnOk.addActionListener(m_actionListener);

        // the apply button
        VisualUtilities.setup(btnApply, VisualUtilities.RB.getString("buttons.emdialog.apply.txt"));
        // Apply starts disabled and stays so until a subclass enables it.
        btnApply.setEnabled(false);
        btnApply.addActionListener(m_actionListener);
        btnApply.addFocusListener(this);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        JPanel p;
        p = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        p.setBackground(getContentPane().getBackground());
        // A component has only one parent, so adding buttonPanel here takes it out of the content
        // pane. p then takes the SOUTH slot at 991, keeping the buttons right-aligned.
        p.add(buttonPanel);
        getDefaultButton().requestFocus();

        getContentPane().add(p, BorderLayout.SOUTH);
    }

    /**
     * The method which is fired after clicking on the apply button.
     */
    protected void onApply() {
        // first step is to verify all the contents on screen
        if (!doDataExchange(true)) {
            // Only validation happens here. A failed exchange stops any further steps.
            return ;
        }
    }

    /**
     * The method which is fired after clicking on the cancel button.
     */
    protected void onCancel() {
        // set the status
        m_status = CANCEL;
        // don't do a term if we have already dont this!
        if (!m_termRan) {
            // term is skipped once m_termRan is set.
            term();
        }
    }

    /**
     * Gets the filename portion of the help topic for this dialog.
     *
     * @return <code>null</code>, means no help defined for the dialog.
     */
    protected String getHelpFile() {
        return null;
    }

    /**
     * Gets the bookmark for context-sensitive help topic on this dialog.
     * @return an empty string by default.
     */
    protected String getHelpFileBookmark() {
        return "";
    }

    /**
     * Displays help for the dialog; does nothing by default.
     */
    protected void onHelp() {

    }

    /**
     * Performs the handling of the dialog pressing OK.
     */
    protected void onOK() {
        // set the status
        m_status = OK;
        // in this case.. a term must be performed
        // after a succesfull data-exchange
        if (doDataExchange(true) == true) {
            // don't term if this has been previous
            // called by another clas
            if (!m_termRan) {
                // m_status is OK even when the exchange fails and the dialog stays open.
                term();
            }
        }
    }

    /**
     * An additional hook for more things when showing the
     * dialog for the first time.  Currently, this is called
     * when the window-listener hard-codes window opened.
     */
    protected void postinit() {
        // Runs when the window first opens, so widgets a subclass added to mainPanel after setup
        // also get the key listener.
        addKeyListeners(mainPanel, this);
    }

    /**
     * The default size is a big value:
     * the size of the current screen in x and y times 3/4
     * @return the dimension (bounded by the screen size)
     */
    protected Dimension getDefaultLargeSize() {
        // Three quarters of the screen in each direction. For example, 1920 x 1080 gives 1440 x
        // 810.
        Dimension ssize = Toolkit.getDefaultToolkit().getScreenSize();
        int w, h;
        w = (ssize.width * 3) / 4;
        h = (ssize.height * 3) / 4;
        ssize.width = w;
        ssize.height = h;
        return ssize;
    }

    /**
     * The method used to determine whether the buttons should be
     * equal size.
     *
     * @param eqsize <code>true</code> when the buttons should be
     *                           of equal size, <code>false</code>
     *                           otherwise.
     */
    public void setEqualSizeButton(boolean eqsize) {
        isEqualSizeButton = eqsize;
    }

    /**
     * Creates the dialog: class should be overloaded to create their interface
     */
    protected void setup() {
        // Size is set before centerDialog, which positions the dialog by its size. Layout runs
        // before updateButtonPanel, which needs the buttons set up.
        setModal(true);
        // default size and resizable
        Dimension d = getDefaultSize();
        setSize(d.width, d.height);
        setResizable(false);
        setBackground(getBackground());
        buttonPanel = new JPanel();
        // create the help button
        btnHelp = new JButton();
        // create the ok button
        btnOk = new JButton();

        // create the apply button
        btnApply = new JButton();

        // create the cancel button
        btnCancel = new JButton();

        // create the actionlistener
        m_actionListener = new EMDialogActionListener(this, btnOk, btnCancel, btnHelp, btnApply);
        // create a generic container
        mainPanel = new JPanel();
        // mainPanel has no children yet, so this adds nothing until a subclass fills it before
        // postinit.
        addKeyListeners(mainPanel, this);
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        // now center this class on the top-most
        // frame
        centerDialog();
        // layout the dialog
        layoutWidgets();
        // add for the default button support
        updateButtonPanel();
        // The window's close box goes through closeRequest instead of closing directly, so a
        // prompt can keep the dialog open.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        m_windowListener = new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
                closeRequest();
            }

            public void windowOpened(WindowEvent we) {
                // windowOpened fires only the first time the window is shown.
                postinit();
            }
        };
        addWindowListener(m_windowListener);
    }

    /**
     * Centers the dialog on the screen.
     */
    protected void centerDialog() {
        VisualUtilities.center(this);
    }

    /**
     * Assigns the value of this class.
     */
    public void setValue(Object avalue) {
        value = avalue;
    }

    /**
     * Overload for setVisible() as methods call it based on which one they are using.
     *
     * @param show    <code>true</code> for the dialog to be visible
     */
    public void setVisible(boolean show) {
        // Data is loaded only before the first show. Later shows keep whatever the widgets hold.
        // The flag also stops a second load when setVisible reaches show().
        if (show && !dataLoaded) {
            doDataExchange(false);
            dataLoaded = true;
        }
        super.setVisible(show);
    }

    /**
     * Displays the dialog after the data has been loaded.
     */
    public void show() {
        if (!dataLoaded) {
            doDataExchange(false);
            dataLoaded = true;
        }
        super.show();
    }

    /**
     * Cleans up the listener objects used by this dialog.
     */
    protected void term() {

    }

    protected void removeFocusListeners() {
        // OK never received this focus listener, so removing it from OK has no effect.
        btnOk.removeFocusListener(this);
        btnApply.removeFocusListener(this);
        btnHelp.removeFocusListener(this);
        btnCancel.removeFocusListener(this);
    }

    protected void removeWindowListeners() {
        removeWindowListener(m_windowListener);
    }

    /**
     * Updates the button panel.
     */
    protected void updateButtonPanel() {
        layoutButtonPanel();
        // Each call adds another key registration to buttons that are already registered.
        addKeyListeners(buttonPanel, this);
    }

    /**
     * A method which displays the button panel.
     * This is a "agnostic" layout from the way the actual buttons should be
     * arranged.  This method assumes the contents have been loaded into
     * the points to the list.
     */
    protected void layoutButtonPanel() {
        // The panel is rebuilt from getButtons each time.
        buttonPanel.removeAll();
        List<JButton> buttons = getButtons();

        if (isEqualSizeButton == true) {
            // A grid gives every button the same width with a 5-pixel gap. A flow layout keeps
            // each button at its natural size, right-aligned.
            buttonPanel.setLayout(new GridLayout(1, buttons.size(), 5, 0));
        } else {
            buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 1));
        }

        for (int i = 0; i < buttons.size(); i++) {
            JButton b = buttons.get(i);
            b.setMaximumSize(b.getMinimumSize());
            buttonPanel.add(b);
        }

        // add for the default button support
        JButton btn = getDefaultButton();
        if (btn != null) {
            btn.setDefaultCapable(true);
            getRootPane().setDefaultButton(btn);
        }
    }

    /**
     * Indicates if a confirmation message should be displayed to the user upon closing
     * the dialog and if the OnOk() method should be called if 'Yes' is selected or the
     * onCancel() method called if 'No' is selected.  When 'Cancel' is selected the
     * dialog will not be closed and onCancel() will not be called. This method should be
     * overridden by any parent class that needs this functionality.
     *
     * @return <code>true</code> when the save changes message is shown
     */
    protected boolean promptOnClose() {
        return false;
    }

    /**
     * Called when the referred-ot-dialog is closed in a manner other than
     * by pushing the cancel button.
     */
    protected void closeRequest() {
        // Without a prompt, closing counts as cancel. With one, dismissing the confirm box without
        // choosing falls through to the No branch and cancels.
        if (!promptOnClose()) {
            onCancel();
            return ;
        }
        // prompt the user for save changes
        int rc = javax.swing.JOptionPane.showConfirmDialog(this, VisualUtilities.RB.getString("messages.editor.savechanges.txt"), VisualUtilities.RB.getString("labels.binning.save.txt"), JOptionPane.YES_NO_CANCEL_OPTION);
        // if 'Cancel'
        if (rc == javax.swing.JOptionPane.CANCEL_OPTION) {
            // keep the dialog open
        } else if (rc == javax.swing.JOptionPane.YES_OPTION) {
            // if 'Yes'
            onOK();
        } else {
            // if 'No'
            onCancel();
        }
    }

    /**
     * Gets the default size for the class.
     */
    protected Dimension getDefaultSize() {
        // Read during construction by setup, so an override must not depend on subclass fields.
        return new Dimension(500, 300);
    }

    public WindowListener getM_windowListener() {
        return m_windowListener;
    }

}
