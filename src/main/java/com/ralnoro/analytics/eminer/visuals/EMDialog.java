package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.visuals.actions.HelpAction;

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
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.help.HelpSet;
import javax.help.Map;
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
 * This class provides a base class for EnterpriseMiner dialogs. A default dialog consists of
 * a main panel and a default button panel which contains OK, Cancel, and Help buttons.
 * An Apply button is also created but it is disabled by default; child dialogs should enable it by calling
 * getApplyButton().setEnabled(true).
 * <p>
 * Initialization and destruction: init() is called (from showDialog method) before the dialog actually becomes
 *    visible on the screen. The dialog will be visible only if init returned true. term() is where the cleanup
 *    takes place and the dialog destruction occurs.
 * <p>
 * Data Exchange: doDataExchange() provides a way for child class to update the datamodel used by the dialog.
 * <p>
 * The OK, Cancel, Help and Apply buttons call the corresponding handler methods. Child class can override the
 * behavior by overriding these handler methods.
 */
public class EMDialog extends JDialog implements FocusListener, KeyListener {

   /**
    * Status constants read through getStatus(). OK means the dialog ended through onOK, CANCEL
    * means it ended through onCancel or a close request.
    */
   public static final int CANCEL = -1;
   public static final int OK = 1;

   private Map.ID _originalHelpID = null;

   /**
    * Loaded once per class by the static block; null when no help set was found or loading failed.
    */
   private static HelpSet hs;
   private static HelpSet tmhs;
   private static URL emHelpURL;
   private static URL tmHelpURL;

   public static void main(String[] args) {
      new EMDialog().show();
   }

   /**
    * The main window is disabled only while init() runs and is re-enabled before showing. The
    * return value is init()'s result, not the OK/CANCEL status; read getStatus() for that after
    * the modal setVisible returns.
    */
   public static boolean showDialog(EMDialog dlg) {

      Main.setEnabled(false);

      boolean b = dlg.init();

      Main.setEnabled(true);

      if (b)
         dlg.setVisible(true);
      else
         dlg.initExit();

      return b;

   }

   /**
    * Same as showDialog, but a successful init is shown through Main.fakeModal instead of
    * setVisible.
    */
   public static void showDialogFakeModal(EMDialog dlg) {

      Main.setEnabled(false);

      boolean b = dlg.init();

      Main.setEnabled(true);

      if (b) {
         Main.fakeModal(dlg);
      } else
         dlg.initExit();

   }

   /**
    * Guards doDataExchange(false) so the model is loaded into the controls only on the first show,
    * not on every setVisible(true).
    */
   private boolean dataLoaded = false;

   protected JPanel buttonPanel;

   protected boolean isEqualSizeButton = true;

   private EMDialogActionListener m_actionListener;
   protected JPanel mainPanel;
   /**
    * Starts as OK; only onCancel sets CANCEL.
    */
   protected int m_status = OK;

   /**
    * Set at the start of term() so onOK/onCancel never run term() a second time.
    */
   private boolean m_termRan = false;
   private WindowListener m_windowListener;
   protected Object value;

   // button sizes
   protected static final int SIZE_DEFAULT = 1;
   protected static final int SIZE_BIG = 2;

   protected JButton btnOk;
   protected JButton btnCancel;
   protected JButton btnHelp;
   protected JButton btnApply;

   static {
      // Each help set is loaded on its own, so a failure in one leaves only that field null.
      try {
         //do we have EM help file?
         emHelpURL = HelpSet.findHelpSet(null, "doc/en/emdoc/config/emdoc.hs");
         if (emHelpURL != null) {
            hs = new HelpSet(null, emHelpURL);
         }
      } catch (Throwable ee) {
         ee.printStackTrace();
      }

      try {
         //do we have TM help file?
         tmHelpURL = HelpSet.findHelpSet(null, "doc/en/tmdoc/config/tmdoc.hs");
         if (tmHelpURL != null) {
            tmhs = new HelpSet(null, tmHelpURL);
         }
      } catch (Throwable ee) {
         ee.printStackTrace();
      }

      // The TM set is merged into the EM set only when both exist. onHelp uses hs alone, so
      // without the EM set dialogs have no help.
      if (hs != null && tmhs != null) {
         hs.add(tmhs);
      }
   }

   public EMDialog() {
      super(Main.window);
      setup();
   }

   public EMDialog(Dialog parent) {
      super(parent);
      setup();
   }

   public EMDialog(Frame parent) {
      super(parent);
      setup();
   }

   /**
    * Teardown for when init() returned false and term() never ran. Unlike term(), it leaves the
    * shared help broker untouched.
    */
   protected void initExit() {
      //this method gets called in case when term() is not called, namely the dialog's init() method returns false
      // and the dialog doesn't get visible really. In that case, to remove all the added listeners.

      //remove the added components: to make sure to remove the resources right away
      getContentPane().removeAll();

      removeWindowListeners();

      removeFocusListeners();

      if (m_actionListener != null)
         m_actionListener.dispose();

      if (buttonPanel != null) {
         //remove key listeners
         removeKeyListeners(buttonPanel, this);
      }

      if (mainPanel != null) {
         //remove key listeners
         removeKeyListeners(mainPanel, this);

         mainPanel.removeAll();
         mainPanel = null;
      }

      // dispose this dialog
      dispose();
   }

   /**
    * Recurses through every descendant but does not register on the container itself.
    */
   protected void addKeyListeners(Container container, KeyListener keyHandler) {
      Component[] components = container.getComponents();
      for (int index = 0; index < components.length; ++index) {
         components[index].addKeyListener(keyHandler);
         if (components[index] instanceof Container) {
            addKeyListeners((Container) components[index], keyHandler);
         }
      }
   }

   /**
    * Must be given the same handler that was passed to addKeyListeners.
    */
   protected void removeKeyListeners(Container container, KeyListener keyHandler) {
      Component[] components = container.getComponents();
      for (int index = 0; index < components.length; ++index) {
         components[index].removeKeyListener(keyHandler);
         if (components[index] instanceof Container) {
            removeKeyListeners((Container) components[index], keyHandler);
         }
      }
   }

   /**
    * false copies model data into the controls (once, on first show); true saves controls to the
    * model. Returning false from a save keeps onOK from closing the dialog.
    */
   protected boolean doDataExchange(boolean saveToModel) {
      return true;
   }

   /**
    * Changes default push button for the root pane to the one which gains the focus.
    * @param fe the focus event.
    */
   public void focusGained(FocusEvent fe) {

      // Makes Enter trigger whichever Cancel/Help/Apply button has focus.
      if (fe.getSource() instanceof JButton) {
         getRootPane().setDefaultButton((JButton) fe.getSource());
      }
   }

   /**
    * Focus leaving any listened button restores OK as the default. OK itself gets no focus
    * listener in layoutWidgets.
    */
   public void focusLost(FocusEvent fe) {
      getRootPane().setDefaultButton(btnOk);
   }

   /**
    * Returns the current buttons, first button must be the default button in the list 
    */
   protected List getButtons() {

      ArrayList list = new ArrayList();
      list.add(btnOk);
      list.add(btnCancel);
      list.add(btnHelp);

      return list;
   }

   protected JButton getDefaultButton() {
      return btnOk;
   }

   protected JButton getOKButton() {
      return btnOk;
   }

   protected JButton getCancelButton() {
      return btnCancel;
   }

   protected JButton getApplyButton() {
      return btnApply;
   }

   protected JButton getHelpButton() {
      return btnHelp;
   }

   public int getStatus() {
      return m_status;
   }

   public Object getValue() {
      return this.value;
   }

   /**
    * Returning false keeps the dialog hidden; showDialog then calls initExit() to dispose it.
    */
   public boolean init() {
      return true;
      // override this method when necessary
   }

   public void keyPressed(KeyEvent e) {

      // Only components reached by addKeyListeners deliver these keys.
      if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
         onCancel();
      } else if (e.getKeyCode() == KeyEvent.VK_ENTER) {

         //check for text field and default button
         if ((e.getSource() instanceof JTextField || e.getSource() instanceof JPasswordField) && btnOk.isDefaultButton())
            onOK(); //fire ActionEvent on OK button fails when it's not focused
      } else if (e.getKeyCode() == KeyEvent.VK_F1 || e.getKeyCode() == KeyEvent.VK_HELP) {
         onHelp();
      }
   }

   public void keyReleased(KeyEvent ke) {
   }

   public void keyTyped(KeyEvent ke) {
   }

   /**
    * Called from setup() during construction, after m_actionListener exists.
    */
   protected void layoutWidgets() {

      Container pane = getContentPane();

      if (pane instanceof JComponent)
         ((JComponent) pane).setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 11));
      // The 17-pixel top gap separates the buttons from the main panel.
      buttonPanel.setBorder(BorderFactory.createEmptyBorder(17, 0, 0, 0));

      VisualUtilities.setup(btnCancel, RB.getString("buttons.emdialog.cancel.txt"));
      btnCancel.addActionListener(m_actionListener);
      btnCancel.addFocusListener(this);

      VisualUtilities.setup(btnHelp, RB.getString("buttons.emdialog.help.txt"));
      btnHelp.addActionListener(m_actionListener);
      btnHelp.addFocusListener(this);

      VisualUtilities.setup(btnOk, RB.getString("buttons.emdialog.ok.txt"));
      btnOk.addActionListener(m_actionListener);

      VisualUtilities.setup(btnApply, RB.getString("buttons.emdialog.apply.txt"));
      btnApply.setEnabled(false);
      btnApply.addActionListener(m_actionListener);
      btnApply.addFocusListener(this);

      getContentPane().add(buttonPanel, BorderLayout.SOUTH);

      JPanel rightAlignedPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
      rightAlignedPanel.setBackground(getContentPane().getBackground());
      // Adding buttonPanel here removes it from the content pane, where it was just placed. The
      // right-aligned wrapper then takes the SOUTH slot.
      rightAlignedPanel.add(buttonPanel);

      getDefaultButton().requestFocus();
      getContentPane().add(rightAlignedPanel, BorderLayout.SOUTH);
   }

   protected void onApply() {
      doDataExchange(true);
   }

   /**
    * Status is set before term() so callers see CANCEL even when term() already ran.
    */
   protected void onCancel() {
      m_status = CANCEL;
      if (!m_termRan)
         term();
   }

   /**
    * Returns the help file associated with the used Dialog. This method should be implemented by the subclass of EMDialog
    * Default returns null.
    * @return null
    */
   protected String getHelpFile() {
      return null;
   }

   /**
    * An empty or null bookmark opens help at the help set's default page.
    */
   protected String getHelpFileBookmark() {
      return "";
   }

   protected void onHelp() {

      // Without the EM help set, Help, F1 and the Help key do nothing.
      if (hs == null)
         return;

      EMHelpBroker hb = null;

      try {
         // A new broker is built on every request. getMainFrame initializes the presentation and
         // adds Escape-to-close.
         hb = new EMHelpBroker();
         hb.getMainFrame();
         hb.setHelpSet(hs);
      } catch (Exception e) {
         e.printStackTrace();
      }

      try {
         //fine tune the help page
         String hlpBm = getHelpFileBookmark();
         if (hlpBm != null && !hlpBm.equals("")) {
            // setCurrentID throws for an ID unknown to the help set; the Throwable catch below
            // reports it.
            hb.setCurrentID(hlpBm);
         }

         // Ties the help window to this modal dialog so it can be used while the dialog blocks
         // other windows.
         hb.setActivationWindow(this);
         hb.setDisplayed(true);
      } catch (Throwable t) {
         t.printStackTrace();
         ExceptionHandler.handle(t);
      }
   }

   protected void onOK() {
      m_status = OK;

      // The dialog closes only when the save succeeds; on false it stays open with status OK.
      if (doDataExchange(true) && !m_termRan) {
         term();
      }
   }

   /**
    * Runs on windowOpened, so controls added to mainPanel after construction also receive
    * Escape/Enter/F1 handling.
    */
   protected void postinit() {

      //add key listeners
      addKeyListeners(mainPanel, this);
   }

   /**
    * Returns the default large dialog size
    * @return Dimension
    */
   protected Dimension getDefaultLargeSize() {
      // Three quarters of the screen, e.g. 1920x1080 gives 1440x810.
      Dimension ssize = Toolkit.getDefaultToolkit().getScreenSize();
      int w = ssize.width * 3 / 4;
      int h = ssize.height * 3 / 4;

      ssize.width = w;
      ssize.height = h;
      return ssize;
   }

   public void setEqualSizeButton(boolean eqsize) {
      isEqualSizeButton = eqsize;
   }

   /**
    * Runs inside the constructors, so subclass overrides of getDefaultSize, getButtons,
    * getDefaultButton or layoutWidgets execute before the subclass's own fields are initialized.
    * Buttons must exist before the action listener, and the listener before layoutWidgets.
    */
   private void setup() {

      setModal(true);

      Dimension d = getDefaultSize();
      setSize(d.width, d.height);
      setResizable(false);

      setBackground(getBackground());

      buttonPanel = new JPanel();
      btnHelp = new JButton();
      btnOk = new JButton();
      btnApply = new JButton();

      btnCancel = new JButton();

      m_actionListener = new EMDialogActionListener(this, btnOk, btnCancel, btnHelp, btnApply);

      mainPanel = new JPanel();

      //add key listeners to the main panel controls
      addKeyListeners(mainPanel, this);

      getContentPane().add(mainPanel, BorderLayout.CENTER);

      // Centering uses the default size set above, not the final laid-out size.
      VisualUtilities.center(this);

      layoutWidgets();

      updateButtonPanel();

      // Window closing goes through closeRequest instead, so promptOnClose can keep the dialog
      // open.
      setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

      m_windowListener = new WindowAdapter() {

         @Override
         public void windowClosing(WindowEvent we) {
            closeRequest();
         }

         public void windowOpened(WindowEvent we) {
            postinit();

         }
      };
      addWindowListener(m_windowListener);
   }

   public void setValue(Object avalue) {
      this.value = avalue;
   }

   public void setVisible(boolean show) {
      if (show && !dataLoaded) {
         doDataExchange(false);
         dataLoaded = true;
      }

      super.setVisible(show);
   }

   /**
    * The deprecated show() path keeps the same load-once guard as setVisible.
    */
   public void show() {
      if (!dataLoaded) {
         doDataExchange(false);
         dataLoaded = true;
      }

      super.show();
   }

   /**
    * Called at most once through onOK/onCancel. It disposes the dialog, and buttonPanel and
    * mainPanel are null afterwards.
    */
   public void term() {
      // make sure to call term, only once
      m_termRan = true;

      //In TextMining, set ActivationWindow back to Main.window so that
      //we can show tmhelp file from any dialogs that derived from this  
      HelpAction.hb.setActivationWindow(Main.window);
      //Put _originalHelpID back after a dialog closed
      if (_originalHelpID != null) {
         try {
            // A failure restoring the ID is ignored; the help window is still shown.
            HelpAction.hb.setCurrentID(_originalHelpID);
         } catch (Throwable t) {
         }
         HelpAction.hb.setDisplayed(true);
      }

      // remove window listener
      removeWindowListeners();

      removeFocusListeners();

      // dispose main listener
      m_actionListener.dispose();

      if (buttonPanel != null) {
         //remove key listeners
         removeKeyListeners(buttonPanel, this);

         buttonPanel.removeAll();
         buttonPanel = null;
      }

      if (mainPanel != null) {
         //remove key listeners
         removeKeyListeners(mainPanel, this);

         mainPanel.removeAll();
         mainPanel = null;
      }

      dispose();
   }

   protected void removeFocusListeners() {
      // remove focus listener
      btnOk.removeFocusListener(this);
      btnApply.removeFocusListener(this);
      btnHelp.removeFocusListener(this);
      btnCancel.removeFocusListener(this);
   }

   protected void removeWindowListeners() {
      removeWindowListener(m_windowListener);
   }

   /**
    * Rebuilds the row from getButtons(). Subclasses call it after changing the list or
    * isEqualSizeButton.
    */
   protected void updateButtonPanel() {

      removeKeyListeners(buttonPanel, this);

      buttonPanel.removeAll();

      List buttons = getButtons();

      if (isEqualSizeButton)
         buttonPanel.setLayout(new GridLayout(1, buttons.size(), 5, 0));
      else
         buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 1));

      for (int i = 0; i < buttons.size(); i++) {

         JButton b = (JButton) buttons.get(i);

         //default for toolbar sizes are very large for BLAF, following line will reset
         //the button size to normal.
         b.setMaximumSize(b.getMinimumSize());

         buttonPanel.add(b);
      }

      JButton btn = getDefaultButton();

      // A subclass returning null from getDefaultButton leaves the root pane's default button
      // unchanged.
      if (btn != null) {
         btn.setDefaultCapable(true);
         getRootPane().setDefaultButton(btn);
      }

      //add key listener to the button panel
      addKeyListeners(buttonPanel, this);
   }

   /**
    * Returns true if the dialog must prompt on close and UI action results that the data been changed
    */

   protected boolean promptOnClose() {
      return false;
   }

   protected void closeRequest() {

      if (!promptOnClose()) {
         onCancel();
         return;
      }

      // showConfirmDialog returns YES, NO, CANCEL or CLOSED_OPTION (-1). Only CANCEL keeps the
      // dialog open; closing the prompt itself falls through to onCancel.
      int rc =
         JOptionPane.showConfirmDialog(this, RB.getString("messages.editor.savechanges.txt")); //$NON-NLS-1$

      if (rc == JOptionPane.CANCEL_OPTION)
         return;
      else if (rc == JOptionPane.YES_OPTION)
         onOK();
      else
         onCancel();
   }

   protected Dimension getDefaultSize() {
      // Applied in setup() before layout; the dialog is not resizable.
      return new Dimension(500, 300);
   }
}
