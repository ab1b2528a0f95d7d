/*
 * Base modal dialog that builds OK, Cancel, Help and Apply buttons, attaches an
 * EMDialogActionListener to them, and drives subclass loading and saving through doDataExchange.
 * Construction runs setup(), which sizes the dialog, creates the buttons and panels, lays them out
 * and installs a window listener. Subclasses add widgets to mainPanel and may supply their own
 * button list through getButtons. The first show loads data with doDataExchange(false). onOK saves
 * with doDataExchange(true) and calls term() only if that succeeds, while onCancel, reached from
 * Escape and the close box, sets CANCEL and calls term() without saving. The default button
 * follows keyboard focus.
 */
package com.ralnoro.analytics.eminer.visuals.rulesbuilder.ui;

import com.ralnoro.swing.visuals.util.Util;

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

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Base dialog with OK, Cancel, Help and Apply buttons.
 * The default button is the currently focused button, otherwise OK.
 */
public class RuleDialog extends JDialog implements FocusListener, KeyListener
{

	private static final long serialVersionUID = -6150330703532943822L;
	//---- CONSTANTS -----------------------------------------------------------
    public static final int CANCEL = -1;
    public static final int OK = 1;


	/**
	 * init() acts as a gate: the dialog is shown only when it returns true, and that result is
	 * passed back. Because the dialog is modal, setVisible blocks until the dialog is hidden.
	 */
	public static boolean showDialog(RuleDialog dlg) {
        boolean b = dlg.init();
        if (b)
        {
        	dlg.setVisible(true);
        }
        return b;
    }

	/**
	 * Runs init() only and never makes the dialog visible, leaving display to the caller.
	 */
	public static void showDialogFakeModal(RuleDialog dlg) {
        dlg.init();
    }

    //---- MEMBERS -------------------------------------------------------------
    protected JButton btnApply;
    protected JButton btnCancel;
    protected JButton btnHelp;
    protected JButton btnOk;
    protected JPanel buttonPanel;
    private boolean dataLoaded = false;
    protected boolean          isEqualSizeButton = true;
    private EMDialogActionListener m_actionListener;
    private boolean m_disposed = false;
    /**
     * True only when the no-argument constructor created its own JFrame owner; term() then
     * disposes that frame along with the dialog.
     */
    private boolean m_ownsFrame;
    /**
     * Starts as OK, so only onCancel changes what getStatus reports.
     */
    protected int m_status = OK;
    /**
     * Set at the start of term() so that onOK and onCancel tear the dialog down at most once.
     */
    private boolean m_termRan = false;
    private WindowListener m_windowListener;
    protected JPanel mainPanel;
    protected Object value;

    protected  static final int SIZE_DEFAULT = 1;
    protected  static final int SIZE_BIG = 2;
    //---- CONSTRUCTORS --------------------------------------------------------
    public RuleDialog()
    {
        // The new JFrame is never shown; it only gives the dialog an owner when no parent window
        // exists.
        super(new JFrame());
        m_ownsFrame = true;
        setup();
    }

    public RuleDialog(Dialog parent)
    {
        super(parent);
        setup();
    }

    public RuleDialog(Frame parent)
    {
        super(parent);
        setup();
    }

    /**
     * Walks the whole component tree depth first, so nested fields and buttons also send their
     * keys to this dialog. Only components present at call time get the listener.
     */
    protected void addKeyListeners(Container container, KeyListener keyHandler)
    {
        Component[] components = container.getComponents();
        for (int index = 0; index < components.length; index++)
        {
            components[index].addKeyListener(keyHandler);
            if (components[index] instanceof Container)
                addKeyListeners((Container) components[index], keyHandler);
        }
    }

    protected void removeKeyListeners(Container container, KeyListener keyHandler)
    {
        Component[] components = container.getComponents();
        for (int index = 0; index < components.length; index++)
        {
            components[index].removeKeyListener(keyHandler);
            if (components[index] instanceof Container)
                removeKeyListeners((Container) components[index], keyHandler);
        }
    }

    /**
     * By default nothing is exchanged and success is reported, so onOK closes the dialog.
     * Subclasses return false when saving to keep it open.
     */
    protected boolean doDataExchange(boolean saveToModel)
    {
        return true;
    }

    public void focusGained(FocusEvent fe)
    {
        // A focused button becomes the default so that Enter activates it; focusLost hands the
        // default back to OK.
        if (fe.getSource() instanceof JButton)
            getRootPane().setDefaultButton((JButton) fe.getSource());
    }

    public void focusLost(FocusEvent fe)
    {
        getRootPane().setDefaultButton(btnOk);
    }

    protected java.util.List<JButton> getButtons(){
        java.util.List<JButton> list = new ArrayList<JButton>();
        list.add(btnOk);
        list.add(btnCancel);
        list.add(btnHelp);
        return list;
    }

    protected JButton getDefaultButton(){
        return btnOk;
    }

    public int getStatus(){
        return m_status;
    }

    public Object getValue(){
        return value;
    }

    public boolean init(){
        return true;
    }

    /**
     * Escape cancels from any listened component. Enter in a text or password field while OK is
     * the default is left for the field to process. F1 or the Help key calls onHelp, which does
     * nothing in this class.
     */
    public void keyPressed(KeyEvent e){
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
            onCancel();
        else if ((e.getKeyCode() == KeyEvent.VK_ENTER) && (e.getSource() instanceof JTextField || e.getSource() instanceof JPasswordField) && btnOk.isDefaultButton())
            ;
        // Do Nothing. Let JTextField process the key
        else if ((e.getKeyCode() == KeyEvent.VK_F1) || (e.getKeyCode() == KeyEvent.VK_HELP))
            onHelp();
    }

    public void keyReleased(KeyEvent ke){}
    public void keyTyped(KeyEvent ke){}

    protected void layoutWidgets()
    {
        Container pane = getContentPane();
        if (pane instanceof JComponent)
            ((JComponent) pane).setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 11));

        buttonPanel.setBorder(BorderFactory.createEmptyBorder(17, 0, 0, 0));

                setup(btnCancel, RB.getString("buttons.ruledialog.cancel.txt"));
                btnCancel.addActionListener(m_actionListener);
                btnCancel.addFocusListener(this);

                setup(btnHelp, RB.getString("buttons.ruledialog.help.txt"));
                btnHelp.addActionListener(m_actionListener);
                btnHelp.addFocusListener(this);

                // Unlike the other three buttons, OK gets no focus listener here.
                setup(btnOk, RB.getString("buttons.ruledialog.ok.txt"));
                btnOk.addActionListener(m_actionListener);

                setup(btnApply, RB.getString("buttons.ruledialog.apply.txt"));
                // Apply starts disabled, and nothing in this class enables it.
                btnApply.setEnabled(false);
                btnApply.addActionListener(m_actionListener);
                btnApply.addFocusListener(this);

                getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        JPanel rightAlignedPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        rightAlignedPanel.setBackground(getContentPane().getBackground());
        // Adding buttonPanel here takes it out of the content pane, and the second SOUTH add
        // replaces the first, so the buttons end up right-aligned.
        rightAlignedPanel.add(buttonPanel);

        getDefaultButton().requestFocus();
        getContentPane().add(rightAlignedPanel, BorderLayout.SOUTH);
    }

    protected void onApply()
    {
        doDataExchange(true);
    }

    protected void onCancel()
    {
        // Status is set before teardown so a caller reading getStatus after the modal call returns
        // sees CANCEL.
        m_status = CANCEL;

        if (!m_termRan)
            term();
    }

    protected String getHelpFile()
    {
        return null;
    }

    protected void onHelp()
    {

    }


    protected void onOK(){
        // Status becomes OK even when doDataExchange rejects the input; in that case the dialog
        // stays open for correction.
        m_status = OK;
        if (doDataExchange(true)){
            if (!m_termRan)
                term();
        }
    }

    /**
     * Runs on windowOpened, after subclasses have added their widgets, so those widgets get the
     * key listener that setup() could not give them while mainPanel was still empty.
     */
    protected void postinit(){
        addKeyListeners(mainPanel, this);
    }

    /**
     * Total screeen size * 3/4
     */
    protected Dimension getDefaultLargeSize(){
    	Dimension ssize = Toolkit.getDefaultToolkit().getScreenSize();
    	// Example: a 1920x1080 screen gives 1440x810, with integer division dropping any fraction.
    	int w = ( (ssize.width * 3) / 4);
    	int h = ( (ssize.height * 3) / 4);
    	ssize.width = w;
    	ssize.height = h;
    	return ssize;
    }
    
    public void setEqualSizeButton(boolean eqsize){
        isEqualSizeButton = eqsize;
    }

    private void setup(){
        setModal(true);
        // getDefaultSize is called from the constructor, so an override runs before the subclass's
        // own fields are initialized.
        Dimension d = getDefaultSize();
        setSize(d.width, d.height);
        setResizable(false);
        setBackground(getBackground());

        buttonPanel = new JPanel();
        btnHelp = new JButton();
        btnOk = new JButton();
        btnApply = new JButton();
        btnCancel = new JButton();

        // The buttons must exist before the listener is created, because they are passed to it.
        m_actionListener = new EMDialogActionListener(this,btnOk, btnCancel, btnHelp, btnApply);

        mainPanel = new JPanel();
        addKeyListeners(mainPanel, this);
        getContentPane().add(mainPanel, BorderLayout.CENTER);

        // layoutWidgets and updateButtonPanel can be overridden and run before any subclass
        // constructor body. A subclass whose versions need its own state must call them again
        // after setting that state.
        layoutWidgets();
        updateButtonPanel();

        // Closing through the window frame goes to closeRequest through the window listener
        // instead of disposing the dialog directly.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        m_windowListener = new WindowAdapter()
        {
            public void windowClosing(WindowEvent we)
            {
                closeRequest();
            }
            public void windowOpened(WindowEvent we)
            {
                postinit();
            }
        };
        addWindowListener(m_windowListener);
    }

    public void setValue(Object avalue){
        value = avalue;
    }

    public void setVisible(boolean show){
        // Only the first show triggers doDataExchange(false); later shows keep whatever the
        // widgets hold.
        if (show && !dataLoaded)
        {
            doDataExchange(false);
            dataLoaded = true;
        }
        super.setVisible(show);
    }

    public void show()
    {
        // The same one-time load is applied for callers of the older show() method.
        if (!dataLoaded)
        {
            doDataExchange(false);
            dataLoaded = true;
        }
        super.show();
    }

    public void term()
    {
        // The flag is set first so that onCancel or onOK, if reached during teardown, do not start
        // term again. Listeners are removed before the content is cleared, and the owner frame is
        // disposed only when this dialog created it.
        m_termRan = true;
        removeKeyListeners(mainPanel, this);
        removeWindowListeners();
        removeFocusListeners();
        m_actionListener.dispose();
        mainPanel.removeAll();
        getContentPane().removeAll();
        setEnabled(false);
        setVisible(false);
        dispose();
        if (m_ownsFrame && getOwner() != null)
            getOwner().dispose();
    }
    // Remove all window listeners
    protected  void removeWindowListeners(){
        // Removes every registered window listener, including ones added by other code, not just
        // m_windowListener.
        WindowListener[] wls = getWindowListeners();
        for(int i=0; i< wls.length; i++)
            removeWindowListener(wls[i]);

        removeWindowListener(m_windowListener);
    }

    protected void removeFocusListeners()
    {
       btnOk.removeFocusListener(this);
       btnApply.removeFocusListener(this);
       btnCancel.removeFocusListener(this);
    }

    protected void updateButtonPanel(){
        JButton b;
        // Clearing first means a repeated call, as OutcomeValueDialog makes, rebuilds the row
        // without duplicating buttons.
        buttonPanel.removeAll();
        java.util.List<JButton> buttons = getButtons();

        // Equal sizing uses one row with a column per button and 5-pixel gaps; for
        // OutcomeValueDialog's two buttons that is GridLayout(1, 2, 5, 0).
        if (isEqualSizeButton)
            buttonPanel.setLayout(new GridLayout(1, buttons.size(), 5, 0));
        else
            buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 1));

        for (int i = 0; i < buttons.size(); i++)
        {
            b = buttons.get(i);
            b.setMaximumSize(b.getMinimumSize());
            buttonPanel.add(b);
        }

        JButton btn = getDefaultButton();
        // An override that returns null leaves no default button set.
        if (btn != null){
            // Set default button
            btn.setDefaultCapable(true);
            getRootPane().setDefaultButton(btn);
        }

        addKeyListeners(buttonPanel, this);
    }

    protected boolean promptOnClose(){
        return false;
    }

    protected void closeRequest(){
        // With the default promptOnClose of false, the close box acts as Cancel.
        if (!promptOnClose()){
            onCancel();
            return;
        }

        int rc = JOptionPane.showConfirmDialog(this, "Do you want to save your changes?");
        // Cancel in the prompt keeps the dialog open; No and a dismissed prompt both fall through
        // to onCancel.
        if (rc == JOptionPane.CANCEL_OPTION)
            return;
        else if (rc == JOptionPane.YES_OPTION)
            onOK();
        else
            onCancel();
    }

    protected Dimension getDefaultSize()
    {
        return new Dimension(500, 300);
    }

    /**
     * Common setup for all buttons that call setDisplayedMnemonic() -
     * protects against bugs that throw an exception on a mnemonic that is not
     * in the text
     *
     * @param menuItem button to set up.
     * @param s label text, possibly containing a mnemonic marker.
     */
    public static void setup(
        AbstractButton menuItem,
        String s)
    {
        String text = Util.getLabelWithoutMnemonic(s);
        menuItem.setText(text);
        // The mnemonic is set only when Util reports an index above -1, so a label with no marker
        // gets no mnemonic.
        int index =Util.getDisplayedMnemonicIndex(s);
        if (index > -1)
        {
            menuItem.setMnemonic(Util.getDisplayedMnemonic(s));
            menuItem.setDisplayedMnemonicIndex( index);
        }
    }

}
