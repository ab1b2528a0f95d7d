/*
 * Shows a dialog that steps through a series of panels held in a card layout, with Back, Next,
 * Finish and Cancel buttons along the bottom. Pages are registered through addPage under the names
 * Page0, Page1 and so on, and each may be wrapped in a template panel built by reflection. A
 * button press finds the visible card and forwards to that page's IWizardAction method. The page
 * then calls back into init, next, back, cancel or finish here. A shared Properties map carries
 * named field values from one page to the next.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.plugindemos.wizard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.lang.reflect.Constructor;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;

/**
 * Only the two constructors that take a Frame owner, title and modal flag call initComponents.
 * Every other constructor leaves the buttons and card pane null, so addPage and navigation need
 * one of those two.
 */
public class Wizard extends JDialog implements IWizardDefaultAction
{
    
    private JPanel jPanelNavigation;
    private JButton jButtonCancel;
    private JButton jButtonBack;
    private JButton jButtonNext;
    private JButton jButtonFinish;
    /**
     * Holds one card per added page. Under CardLayout the visible card is the active page, and
     * that page receives every button action.
     */
    protected JPanel jPanelCardPane;
    /**
     * Values shared across pages, keyed by component name. Check boxes are stored as Selected or
     * Unselected. The whole map can be replaced through setWizardProperties.
     */
    protected Properties m_Properties = new Properties();
    /**
     * Number of pages added so far, which is also the number used in the next page name; the first
     * page gets Page0.
     */
    private int m_LastAddedPage = 0;
    /**
     * Fully qualified name of a panel class that wraps each page added later; null means pages are
     * added directly.
     */
    private String m_templateClass = null;
    
    /**
     * Starts at 0, the value of RESULT_CANCELLED, so a dialog closed without finish() reports
     * cancelled unless setResult was called.
     */
    private int m_result = 0;
    
    public static final int RESULT_CANCELLED = 0;
    public static final int RESULT_FINISHED  = 1;
    
    /**
     * Read after a modal setVisible(true) returns, to learn whether the user finished or
     * cancelled.
     */
    public int getResult()
    {
    	return m_result;
    }
    
    public void setResult(int Result)
    {
    	m_result = Result;
    }

    /** Creates new form an instance of the wizard,
     */
    public Wizard(Frame owner, String Title, boolean modal)
    {
        super(owner,Title,modal);
        // Builds the buttons and the card pane, which every navigation method relies on.
        initComponents();
    }
    
    public Wizard() throws HeadlessException {
    }

    public Wizard(Frame owner) throws HeadlessException {
        super(owner);
    }

    public Wizard(Frame owner, boolean modal) throws HeadlessException {
        super(owner, modal);
    }

    public Wizard(Frame owner, String title) throws HeadlessException {
        super(owner, title);
    }

    public Wizard(
        Frame owner,
        String title,
        boolean modal,
        GraphicsConfiguration gc) {
        super(owner, title, modal, gc);
    }

    public Wizard(Dialog owner) throws HeadlessException {
        super(owner);
    }

    public Wizard(Dialog owner, boolean modal) throws HeadlessException {
        super(owner, modal);
    }

    public Wizard(Dialog owner, String title) throws HeadlessException {
        super(owner, title);
    }

    public Wizard(Dialog owner, String title, boolean modal)
        throws HeadlessException {
        super(owner, title, modal);
    }

    public Wizard(
        Dialog owner,
        String title,
        boolean modal,
        GraphicsConfiguration gc)
        throws HeadlessException {
        super(owner, title, modal, gc);
    }

    public Wizard(Frame owner, String Title, boolean modal, String template)
    {
        super(owner,Title,modal);
        // Stored before initComponents so that every page added afterwards is wrapped in an
        // instance of this class.
        m_templateClass = template;
        initComponents();
    }
    
    /**
     * Places the buttons right-aligned in a bar on the south edge and the card pane in the centre.
     * Labels come from this class's resource bundle through getString, so a missing key throws
     * MissingResourceException during construction. Cancel goes through onActionCancel for a
     * confirmation prompt; Back, Next and Finish forward straight to the visible page.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        getContentPane().setLayout(new BorderLayout());

        jPanelNavigation = new JPanel();
        jButtonCancel = new JButton();
        jButtonBack = new JButton();
        jButtonNext = new JButton();
        jButtonFinish = new JButton();
        jPanelCardPane = new JPanel();

        jPanelNavigation.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));

        jButtonBack.setText(getString(Wizard.class, "<<_Back"));
        jButtonBack.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonBackActionPerformed(evt);
            }
        }
        );

        jPanelNavigation.add(jButtonBack);

        jButtonNext.setText(getString(Wizard.class, "Next_>>"));
        jButtonNext.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonNextActionPerformed(evt);
            }
        }
        );

        jPanelNavigation.add(jButtonNext);

        jButtonFinish.setText(getString(Wizard.class, "Finish"));
        jButtonFinish.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonFinishActionPerformed(evt);
            }
        }
        );

        jPanelNavigation.add(jButtonFinish);

        jButtonCancel.setText(getString(Wizard.class, "Cancel"));
        jButtonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onActionCancel(evt);
            }
        }
        );

        jPanelNavigation.add(jButtonCancel);

        getContentPane().add(jPanelNavigation, BorderLayout.SOUTH);

        // next and back cast this layout back to CardLayout to switch cards, so it must stay a
        // CardLayout.
        jPanelCardPane.setLayout(new CardLayout());

        getContentPane().add(jPanelCardPane, BorderLayout.CENTER);

    }//GEN-END:initComponents

    private void formComponentShown(ComponentEvent evt) {//GEN-FIRST:event_formComponentShown
        Object obj = evt.getSource();
        // Always uses the card at index 0, whichever card is showing; the cast throws
        // ClassCastException if that card is not an IWizardAction.
        IWizardAction wizPage = (IWizardAction) jPanelCardPane.getComponent(0);
        wizPage.init(this);
    }//GEN-LAST:event_formComponentShown

    /** This method is call to add a new page to the wizard.
    * The type to add is a panel with no restriction about the
    * size.
     @param pagePanel JPanel to put on a new page
     
     */
    public void addPage(JPanel pagePanel)
    {
        // Names the page from the running counter; for example the third call uses Page2, and
        // next(2) or back(2) later show the page under that name.
        String strPageName = "Page" + Integer.toString(m_LastAddedPage);
        // if we are adding the first page then call the init() routine.
        if (strPageName.compareTo("Page0") == 0)
        {
            // The panel must implement IWizardAction or this cast throws ClassCastException. init
            // runs before the page is added, so the page can set button states and load its fields
            // from the map.
            IWizardAction myPage1Interface = (IWizardAction) pagePanel;
            myPage1Interface.init(this);
        }
        // The counter advances before the add, so the name is consumed even if the template path
        // fails below.
        m_LastAddedPage += 1;
        if (m_templateClass == null)
        {
            jPanelCardPane.add(strPageName, pagePanel);
        }
        else
        {
            try {
                  // The template class is loaded through the system class loader, so it must be
                  // visible there. Any exception, such as the class not being found, lands in the
                  // catch, which adds the bare page instead.
                  ClassLoader SystemLoader = ClassLoader.getSystemClassLoader();
                  Class templateType = SystemLoader.loadClass(m_templateClass);
                  JPanel newTemplate = initTemplate(templateType); 
                  jPanelCardPane.add(strPageName, newTemplate);
                  // The page goes inside the template, so the card is the template, and button
                  // actions reach the page through the template's forwarding.
                  newTemplate.add(pagePanel);
            } catch (Exception e) {
                System.out.println( e);
                jPanelCardPane.add(strPageName, pagePanel);
            }
        }
    }

    private void form1ComponentShown(ComponentEvent evt) {//GEN-FIRST:event_form1ComponentShown
        // Initializes whichever card is visible, if there is one.
        IWizardAction WizActivePage = (IWizardAction) getVisibleChildWindow(jPanelCardPane);
        if (WizActivePage != null)
        {
            WizActivePage.init(this);
        }
    }//GEN-LAST:event_form1ComponentShown

    private void jButtonCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed
        // Reached only after the user confirms in onActionCancel. With a WizardPage the visible
        // page calls back into cancel(), which disposes the dialog.
        IWizardAction WizActivePage = (IWizardAction) getVisibleChildWndow(jPanelCardPane);
        if (WizActivePage != null)
        {
            WizActivePage.cancel(this);
        }
    }//GEN-LAST:event_jButtonCancelActionPerformed

    private void jButtonBackActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonBackActionPerformed
        // The visible page decides what Back does; WizardPage saves its fields and then calls
        // back(-1).
        IWizardAction WizActivePage = (IWizardAction) getVisibleChildWndow(jPanelCardPane);
        if (WizActivePage != null)
        {
            WizActivePage.back(this);
        }
    }//GEN-LAST:event_jButtonBackActionPerformed

    private void jButtonNextActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonNextActionPerformed
        // The visible page decides what Next does; WizardPage saves its fields and then calls
        // next(-1).
        IWizardAction WizActivePage = (IWizardAction) getVisibleChildWndow(jPanelCardPane);
        if (WizActivePage != null)
        {
            WizActivePage.next(this);
        }
    }//GEN-LAST:event_jButtonNextActionPerformed

    private void jButtonFinishActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonFinishActionPerformed
        // The visible page decides what Finish does; WizardPage calls finish(), which records the
        // result and disposes the dialog.
        IWizardAction WizActivePage = (IWizardAction) getVisibleChildWndow(jPanelCardPane);
        if (WizActivePage != null)
        {
            WizActivePage.finish(this);
        }
    }//GEN-LAST:event_jButtonFinishActionPerformed

    /** This routine is defined by the interface for calling into into the
    * wizard to select from a set of pre define states of the wizard
     @param iVisibleControls defines a set of states as an integer. 
     @link IWizardDefaultAction
     */
    public void init(int iVisibleControls)
    {
        // Reads the mask bit by bit from high to low: 8 enables Finish, 4 Cancel, 2 Back and 1
        // Next, and each absent bit disables its button. For example, 5, which WizardPage.init
        // passes, is 4 + 1, so Cancel and Next are enabled while Back and Finish are disabled.
        int iVisBuffer = iVisibleControls;
        if (iVisBuffer >= 8)
        {
            iVisBuffer -= 8;
            jButtonFinish.setEnabled(true);
        }
        else
        {
            jButtonFinish.setEnabled(false);
        }
        if (iVisBuffer >= 4)
        {
            iVisBuffer -= 4;
            jButtonCancel.setEnabled(true);
        }
        else
        {
            jButtonCancel.setEnabled(false);
        }
        if (iVisBuffer >= 2)
        {
            jButtonBack.setEnabled(true);
            iVisBuffer -= 2;
        }
        else
        {
            jButtonBack.setEnabled(false);
        }
        if (iVisBuffer >= 1)
        {
            iVisBuffer -= 1;
            jButtonNext.setEnabled(true);
        }
        else
        {
            jButtonNext.setEnabled(false);
        }
        // Next takes the focus request after every state change.
        jButtonNext.grabFocus();

    }
    
    /**
     * This method will call dispose.
     */
    public void cancel()
    {
    	// Sets the result before dispose, so a caller blocked on a modal setVisible(true) reads
    	// RESULT_CANCELLED once it returns.
    	setResult(RESULT_CANCELLED);
        dispose();
    }
    
    /** This function will call into a new wizard page.
     */
    public void next(int iNextPage)
    {
        // A negative argument moves to the card after the current one in insertion order, and
        // CardLayout wraps from the last card to the first. A non-negative argument shows Page<n>
        // directly; an unknown name leaves the current card in place. The page now visible is then
        // initialized so it can set button states and load its fields.
        CardLayout myCardLayout = (CardLayout) jPanelCardPane.getLayout();
        if (iNextPage < 0)
        {
            myCardLayout.next(jPanelCardPane);
        }
        else
        {
            myCardLayout.show(jPanelCardPane, "Page" + Integer.toString(iNextPage));
        }
        IWizardAction WizActivePage = (IWizardAction) getVisibleChildWindow(jPanelCardPane);
        if (WizActivePage != null)
        {
            WizActivePage.init(this);
        }
        jPanelCardPane.invalidate();
    }
    
    /** This function will go back to another page
     */
    public void back(int iBackPage)
    {
        // Mirror of next: a negative argument goes to the previous card, wrapping from the first
        // to the last; otherwise it shows Page<n>. The page now visible is then initialized.
        CardLayout myCardLayout = (CardLayout) jPanelCardPane.getLayout();
        if (iBackPage < 0)
        {        
            myCardLayout.previous(jPanelCardPane);
        }
        else
        {
            myCardLayout.show(jPanelCardPane,"Page" + Integer.toString(iBackPage));
        }
        IWizardAction WizActivePage = (IWizardAction) getVisibleChildWindow(jPanelCardPane);
        if (WizActivePage!=null)
        {
            WizActivePage.init(this);
        }
    }
    
    /** Help is not provided; this does nothing.
     */
    public void help()
    {
        
    }
                
    /** This function will call dispose to close the Wizard form.
     */
    public void finish()
    {
    	// Same order as cancel: the result is set first, then the dialog is disposed.
    	setResult(RESULT_FINISHED);
    	dispose();
    }
    
    /**
     * Returns the first child whose visible flag is set, or null for an empty panel. Since
     * CardLayout hides every card but the current one, this is the active page.
     */
    private Component getVisibleChildWindow(JPanel ContainingPanel)
    {
        int iCount = ContainingPanel.getComponentCount();
        for (int x=0;x<iCount;x++)
        {
            Component myComp = ContainingPanel.getComponent(x);
            if (myComp.isVisible())
            {
                return myComp;
            }
        }
        return null;
    }
    
    public void setTemplateClass(String templateClass)
    {
        m_templateClass = templateClass;
    }
    
    public Properties getWizardProperties()
    {
        // Returns the map object itself, so changes a caller makes are seen by the pages that load
        // from it later.
        return m_Properties;
    }
    
    public void setWizardProperties(Properties newProperties)
    {
        m_Properties = newProperties;
    }
    
    
    /**
     * Stores one component's value under its name. A text field stores its text; a combo box
     * stores its selected item cast to String, or an empty string when nothing is selected; a
     * check box stores Selected or Unselected. Any other type, and any component whose getName()
     * is null, leaves key null and writes nothing.
     */
    private void addComponentWizardProps(Component textualComponent)
    {       
        String key = null;
        String value = null;
        if (textualComponent instanceof JTextField)
        {
            JTextField MyTxtField = (JTextField) textualComponent;
            key = MyTxtField.getName();
            value = MyTxtField.getText();
        }
        if (textualComponent instanceof JComboBox)
        {
            JComboBox myCombo = (JComboBox) textualComponent;
            key = myCombo.getName();
            value = myCombo.getSelectedItem() == null ? "" : (String) myCombo.getSelectedItem();
        }
        if (textualComponent instanceof JCheckBox)
        {
            JCheckBox myBox = (JCheckBox) textualComponent;
            key = myBox.getName();
            if (myBox.isSelected())
            {
                value = "Selected";
            }
            else
            {
                value = "Unselected";
            }
        }
        if (key != null)
        {
            m_Properties.setProperty(key, value);
        }
    }
    
    
    /**
     * Fills one component, choosing the source by type. Labels read only from resource bundles.
     * Text fields and text panes use the stored value and fall back to the bundle. Combo boxes and
     * check boxes read only from the map: a missing key selects the empty string, and a box is
     * checked only when the stored value is exactly Selected.
     */
    private void setComponentFromWizardProps(Component textualComponent, Component wizardPage)
    {
        String key = textualComponent.getName();
        String value = null;
        if (key == null) return;
        
        if (textualComponent instanceof JLabel)
        {
        	// first look for a identify name based on the page name.
        	value = getTextFromResource(textualComponent, wizardPage);
        
            if (value!=null)
            {
                JLabel MyTxtField = (JLabel) textualComponent;
                MyTxtField.setText(value);
            }
            return;
        }
        if (textualComponent instanceof JTextField)
        {
            JTextField MyTxtField = (JTextField) textualComponent;
            key = MyTxtField.getName();
            value = m_Properties.getProperty(key);
            if (value==null)
            {
                value = getTextFromResource(textualComponent, wizardPage);
            }
            if (value != null)
            {
                MyTxtField.setText(value);
            }        
            return;
        }
        if (textualComponent instanceof JTextPane)
        {
            JTextPane MyTxtField = (JTextPane) textualComponent;
            key = MyTxtField.getName();
            value = m_Properties.getProperty(key);
            if (value==null)
            {
                value = getTextFromResource(textualComponent, wizardPage);
            }

            if (value!=null)
            {
                MyTxtField.setText(value);
            }        
            return;
        }

        
        if (textualComponent instanceof JComboBox)
        {
            JComboBox myCombo = (JComboBox) textualComponent;
            key = myCombo.getName();
            myCombo.setSelectedItem(m_Properties.getProperty(key,""));
            return;
        }
        if (textualComponent instanceof JCheckBox)
        {

            JCheckBox myBox = (JCheckBox) textualComponent;
            key = myBox.getName();
            
            if ("Selected".equals(m_Properties.getProperty(key)))
            {
                myBox.setSelected(true);
            }
            else
            {
                myBox.setSelected(false);
            }
        }
    }
    
    /**
     * Looks up the component's name first in the bundle named after the page's class, then in the
     * bundle named after this dialog's runtime class. A missing bundle or key at either step is
     * swallowed, and null means neither step found it. For a page of class a.b.MyPage and a field
     * named title, the first lookup is key title in bundle a/b/MyPage.
     */
    private String getTextFromResource(Component textualComponent, Component wizardPage)
    {
        String value = null;
        try
        {
            String classname = wizardPage.getClass().toString();
            value = getString(wizardPage.getClass(), textualComponent.getName());
        }
        catch (MissingResourceException e)
        {
        }
        if (value==null)
        {
            try
            {
                String classname = this.getClass().toString();
                value = getString(this.getClass(), textualComponent.getName());
            }
            catch (MissingResourceException e)
            {
            }
        }
        return value;
    }
    
    public void updateWizardPropertiesFromFrame(JPanel ContainingPanel)
    {
        // Visits only the panel's direct children, so fields inside nested panels are not saved.
        // WizardPage calls this before moving, so the next page finds the values in the map when
        // it loads.
        int iCount = ContainingPanel.getComponentCount();
        for (int x=0;x<iCount;x++)
        {
            Component myComp = ContainingPanel.getComponent(x);
            addComponentWizardProps(myComp);
        }        
    }
    
    public void updateFrameFromWizardProperties(JPanel ContainingPanel)
    {
        // Passes the page itself along, so resource lookups use the page's class. WizardPage calls
        // this from init each time a page is shown, and each child is logged to standard output.
        int iCount = ContainingPanel.getComponentCount();
        for (int x=0;x<iCount;x++)
        {
            Component myComp = ContainingPanel.getComponent(x);
            Class compClass = myComp.getClass();
            String TheClassName = compClass.getName();
                System.out.println("Trying to load from system props " + myComp.getName() + " " + TheClassName); 
            setComponentFromWizardProps(myComp, ContainingPanel);
        }        
    }

    private Component getVisibleChildWndow(JPanel ContainingPanel)
    {
        // Same search as getVisibleChildWindow; the button handlers use this copy.
        int iCount = ContainingPanel.getComponentCount();
        for (int x=0;x<iCount;x++)
        {
            Component myComp = ContainingPanel.getComponent(x);
            if (myComp.isVisible())
            {
                return myComp;
            }
        }
        return null;
    }
    
    public static ImageIcon getIcon()
    {
        return null;
    }
    
    public static String getWizardName()
    {
        return null;
    }
    
    /**
     * A constructor that throws, or a result that is not a WizardTemplate, prints a stack trace
     * and yields null. The parameter is matched by the exact class name of Wizard, so a
     * constructor whose parameter is a Wizard subclass is not picked.
     */
    private WizardTemplate initTemplate(Class TemplateClass)
    {
        WizardTemplate newWizTemplate = null;
        // Only a one-argument declared constructor whose parameter type is this Wizard class is
        // used, and this wizard is passed to it. Any other template shape returns null.
        Constructor[] theConstructors = TemplateClass.getDeclaredConstructors();
         
        for (int index=0;index<theConstructors.length;index++)
        {
            Class[] params = theConstructors[index].getParameterTypes();
            
            if ((params.length == 1))
            {
                if (0 == params[0].getName().compareTo(Wizard.class.getName()))
                {
                    Object[] initargs = new Object[1];
                    initargs[0] = this;
                    try
                    {
                        newWizTemplate = (WizardTemplate) theConstructors[index].newInstance(initargs);         
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        newWizTemplate = null;
                    }
                    return newWizTemplate;
                }
            }
        }   
        return null;
    }
    
    
    /** Retrieves a string using a resourcebundle.
     * @param ObjectOfClass class of the caller. This is needed to find the name of the properties file for localization.
     * @param ResourceName name of the resource which is attributed to the property in the property file.
     * @return String value of the property.
     * @throws MissingResourceException if the bundle or the property can not be found.
     */
    public static String getString(Class ObjectOfClass, String ResourceName) throws MissingResourceException
    {
        
        // The bundle base name is the class's fully qualified name with dots replaced by slashes;
        // for example class a.b.Wizard loads bundle a/b/Wizard. A missing bundle or key surfaces
        // as the MissingResourceException thrown by ResourceBundle, and each lookup is logged to
        // standard output.
        System.out.print("Loading Resource " + ResourceName);
        String classResourcePath = ObjectOfClass.getName();
        System.out.println(" from bundle " + classResourcePath);

        classResourcePath = classResourcePath.replace('.','/');
        if (classResourcePath == null)
        {
            throw new MissingResourceException("No resource name was provided",classResourcePath,ResourceName);
        }
        // Load the bundle using the class information.
        ResourceBundle myBundle = ResourceBundle.getBundle(classResourcePath);
        
        //Retrieve the resource using the key.
        String value = myBundle.getString(ResourceName);
        
        //Bad case.
        if (value == null )
        {
            throw new MissingResourceException("Resource could not be found.",classResourcePath,ResourceName);
        }

        return value;
    }
    
    private void onActionCancel(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_onActionCancel
        // Yes is option 0, which equals YES_OPTION, and No is preselected. Closing the prompt
        // returns CLOSED_OPTION and counts as No, so only an explicit Yes passes the cancel on to
        // the visible page.
        Object[] options = {"Yes", "No"};
        int choice = JOptionPane.showOptionDialog(this,
                                                  getString(Wizard.class, "message"),
                                                  getString(Wizard.class, "title"),
                                                  JOptionPane.YES_NO_OPTION,
                                                  JOptionPane.QUESTION_MESSAGE,
                                                  null,
                                                  options,
                                                  options[1]);
        if (choice == JOptionPane.YES_OPTION)
        {
            jButtonCancelActionPerformed(evt);
        }        
    }//GEN-LAST:event_onActionCancel

}
