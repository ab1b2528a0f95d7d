package com.ralnoro.analytics.cmpfuncetsmdl.visuals;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.data.ETSSasCodeSummary;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityConvertException;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDetailsNotFoundException;
import com.ralnoro.analytics.cmpfunceditor.visuals.FCmpComponentKeys;
import com.ralnoro.analytics.cmpfunceditor.visuals.FcmpElementPanel;
import com.ralnoro.analytics.cmpfunceditor.visuals.StatusBar;
import com.ralnoro.analytics.cmpfunceditor.visuals.ViewCodePanel;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.HelpAware;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.event.CaretListener;
import javax.swing.event.UndoableEditListener;

/** ETSModelPanel : abstract base panel for models. Subclasses supply their own GUI for the "details" tab,
 * the full code tab is the same for all.
 * @see ETSModelSpecPanel
 */
public abstract class ETSModelPanel extends FcmpElementPanel implements HelpAware
{
   static{
      // Runs once at class load, so the bundle is in place before any constructor reaches the
      // ResourceManager.getString calls in initComponents.
      ResourceManager.loadBundle(FCmpComponentKeys.class); 
   }
   


   /**
    * Built in initComponents. The delegating methods below use it without a null check, so they
    * depend on construction having finished.
    */
   private ViewCodePanel _newFullCodePanel = null;


 
   /**
    * Stays null for read-only summaries, because getDetailsPanel returns early; every later use
    * checks for null. The explicit initializer runs after the superclass constructor, so anything
    * stored here during super(...) is cleared.
    */
   private ETSModelDetailsPanel _details = null;

   /** never instantiated directly. */
   private ETSModelPanel()
   {
      super();
   }

   /**
    * Constructor
    * @param function the summary
    * @param statusBar the statusbar
    * @throws FeEntityDetailsNotFoundException if any issues
    * @throws FeEntityConvertException if any issues
    */
   public ETSModelPanel(ETSSasCodeSummary function,StatusBar statusBar)
   throws FeEntityDetailsNotFoundException, FeEntityConvertException 
   {
      super(function,statusBar);
    
      // This dispatches to the override below, which also calls populate. Both panels are still
      // null at this point, so that populate call does nothing.
      setSasCodeSummary(function);
      setStatusBar(statusBar);
      // A null summary also fails this test. A wrong type stops construction with an unchecked
      // exception before any component is built.
      if (!(getSasCodeSummary() instanceof ETSModelSummary)){
         throw new RuntimeException("Model Details instantiated with something other than an ETSModelSummary!");
      }


      // Must come before populate, which only fills panels that already exist.
      initComponents();
      if( _newFullCodePanel != null )
      {
         _newFullCodePanel.setProcName(getSasCodeSummary().getProcName());
      }
      // Reapplies the current and original summaries to both panels now that they have been
      // created.
      populate();
      
   }
   
   /**
    * Initial frame height and width, supplied by each concrete model panel.
    */
   public abstract int getInitialHeight();
   public abstract int getInitialWidth();
   /** this is needed by the base class, but will allow overridding by subclasses. */
   protected abstract ETSModelDetailsPanel createDetailsPanel();
   
   
   /**
    * returns help key.  really simple just returns the detail's help key..
    * @see com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.HelpAware#getHelpKey()
    */
   public String getHelpKey()
   {
      // Read-only panels have no details panel, so they have no help key.
      if (_details == null) return null;
      return _details.getHelpKey();
   }

   
   public boolean validateInput( boolean forSyntaxChecking ){

      // The base checks run first; if they fail, the details panel is not validated.
      if (!super.validateInput(forSyntaxChecking)) return false;
      /* details might be null, in case of readOnly, etc. */
      if (_details != null && !_details.validateInput(forSyntaxChecking)) return false;
         return true;
   }

   /** export the code tab to file. convience function. */
   public void exportToFile(){
         _newFullCodePanel.exportToFile();
   }
   /** print the code tab. */
   public void print(){
      _newFullCodePanel.print();
   }

   /** initialize the components. if summary exists and is not readonly - include the details
    * tab.
    */
   private void initComponents()
   {
      // Must run before the code panel is created. It also assigns _details and returns null for
      // read-only summaries.
      JPanel detailsCodePanel = getDetailsPanel();
      if (detailsCodePanel != null) detailsCodePanel.setBorder(BorderFactory.createEmptyBorder());
      /*     tab 2 codepanel */
      _newFullCodePanel = new ViewCodePanel();
      
      JComponent addToMain = null;
      // Tabs are used only when an editable details panel exists; otherwise the code panel fills
      // the view alone.
      if( detailsCodePanel != null &&
            !!getSasCodeSummary().getDataModelManager().isDatasetWritable(getSasCodeSummary().getLibraryName(), getSasCodeSummary().getDatasetName()) )
      {
         // The details tab is added first, so it is the tab selected when the panel opens.
         JTabbedPane viewerPanel = new JTabbedPane(JTabbedPane.BOTTOM);
         viewerPanel.add(ResourceManager.getString("ETSModel.MainTab.details.title"), detailsCodePanel);
         viewerPanel.add(ResourceManager.getString("ETSModel.MainTab.sascode.title"), _newFullCodePanel);
         addToMain = viewerPanel;
      }else{
         addToMain = _newFullCodePanel;
         /* view code won't be editable, put a msg above the view code tab.*/
         if (getSasCodeSummary() != null && !getSasCodeSummary().getDataModelManager().isDatasetWritable(getSasCodeSummary().getLibraryName(), getSasCodeSummary().getDatasetName()) ){
            JPanel foo = new JPanel(new BorderLayout());
            JTextArea field = new JTextArea();
            field.setText(ResourceManager.getString("ETSModelPanel.ReadOnlyMode.msg.txt"));
            field.setEditable(false);
            field.setLineWrap(true);
            field.setWrapStyleWord(true);
            // This throwaway label supplies the look-and-feel label font and colors, so the
            // message reads like a label rather than an input field.
            JLabel foo2 = new JLabel("");            
            field.setFont(foo2.getFont());
            field.setBackground(foo2.getBackground());
            field.setForeground(foo2.getForeground());
            foo.add(field,BorderLayout.NORTH);
            foo.add(_newFullCodePanel,BorderLayout.CENTER);
            addToMain = foo;
         }
      }
      // One cell with REMAINDER spans, BOTH fill and nonzero weights, so the content takes all the
      // space the panel gets.
      setLayout(new GridBagLayout());
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
      gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.weightx = 0.1;
      gridBagConstraints.weighty = 0.1;
      gridBagConstraints.insets = new Insets(0, 0, 0, 0);

      add(addToMain, gridBagConstraints);
      if( getSasCodeSummary() != null )
      {
         // The code panel receives the summary here and again in populate.
         _newFullCodePanel.setSasCodeSummary(getSasCodeSummary());
      }
   }

   /** construct the details panel -
    * if summary is read only, return null since there is no details panel.
    */
   protected JPanel getDetailsPanel(){
      // No details panel for read-only summaries; _details then stays null.
      if (getSasCodeSummary() != null && !getSasCodeSummary().getDataModelManager().isDatasetWritable(getSasCodeSummary().getLibraryName(), getSasCodeSummary().getDatasetName())) return null;
      
      // This subclass hook runs inside the ETSModelPanel constructor, before the subclass
      // constructor body and its instance field initializers have run.
      _details = createDetailsPanel();
      if( getSasCodeSummary() != null )
      {
         // The casts rely on the ETSModelSummary type checked in the constructor; the original
         // summary must be of that type as well.
         _details.setSasCodeSummary((ETSModelSummary)getSasCodeSummary());
         _details.setOriginalSummary((ETSModelSummary)getOriginalSummary());
      }
      return _details.getPanel();
   }

   /** when summary is set later, populate the individual panels. */
   public void setSasCodeSummary( ETSSasCodeSummary entity ) throws FeEntityDetailsNotFoundException,
   FeEntityConvertException
   {

      // Store the summary first, then populate so both panels see the new one. When a details
      // panel exists, a summary that is not an ETSModelSummary fails the casts in populate with
      // ClassCastException.
      super.setSasCodeSummary(entity);
      populate();
   }

   /** populate the panels
    * @throws FeEntityDetailsNotFoundException
    */
   private void populate() throws FeEntityDetailsNotFoundException
   {
      if( _details != null )
      {
         _details.setSasCodeSummary((ETSModelSummary)getSasCodeSummary());
         _details.setOriginalSummary((ETSModelSummary)getOriginalSummary());

      }
      if( _newFullCodePanel != null )
      {
         _newFullCodePanel.setSasCodeSummary(getSasCodeSummary());
      }


   }

   /**   some methods delegated to the current view code panel, which handles cut, undo, etc.
    * @return returns the codeEditor tab's answer.
    * @see com.ralnoro.analytics.cmpfunceditor.visuals.ViewCodePanel#canCut()
    */

   public boolean canCut(){ return _newFullCodePanel.canCut(); }
   

   /**   some methods delegated to the current view code panel, which handles cut, undo, etc.
    * @return returns the codeEditor tab's answer.
    * @see com.ralnoro.analytics.cmpfunceditor.visuals.ViewCodePanel#canCopy()
    */

   public boolean canCopy(){ return _newFullCodePanel.canCopy(); }
   

   /**   some methods delegated to the current view code panel, which handles cut, undo, etc.
    * @return returns the codeEditor tab's answer.
    * @see com.ralnoro.analytics.cmpfunceditor.visuals.ViewCodePanel#canUndo()
    */
   public boolean canUndo(){ return _newFullCodePanel.canUndo(); }
   
   
   /**   some methods delegated to the current view code panel, which handles cut, undo, etc.
    * @return returns the codeEditor tab's answer.
    * @see com.ralnoro.analytics.cmpfunceditor.visuals.ViewCodePanel#canRedo()
    */
   public boolean canRedo(){ return _newFullCodePanel.canRedo(); }
   
   /**   some methods delegated to the current view code panel, which handles cut, undo, etc.
    * @return returns the codeEditor tab's answer.
    * @see com.ralnoro.analytics.cmpfunceditor.visuals.ViewCodePanel#canPaste()
    */
   public boolean canPaste(){ return _newFullCodePanel.canPaste(); }
  
   /**
    * Add and remove both forward to the same code panel, so a listener is removed from the
    * component it was added to.
    */
   @Override
   public void removeCECaretListener(CaretListener caretListener) {
      _newFullCodePanel.removeCaretListener(caretListener);
   }

   @Override
   public void removeCEUndoListener(UndoableEditListener undoListener) {
      _newFullCodePanel.removeUndoListener(undoListener);
   }

   @Override
   public void addCECaretListener(CaretListener caretListener) {
      _newFullCodePanel.addCaretListener(caretListener);
   }

   @Override
   public void addCEUndoListener(UndoableEditListener undoListener) {
      _newFullCodePanel.addUndoListener(undoListener);
   }

   @Override
   public void removeCEFocusListener(FocusListener focusListener) {
      _newFullCodePanel.removeFocusListener(focusListener);
   }

   public void addCEFocusListener(FocusListener focusListener){
      _newFullCodePanel.addFocusListener(focusListener);
   }
   
   /** expose the visual Popup menu of the view code panel.
    * @see com.ralnoro.analytics.cmpfunceditor.visuals.ViewCodePanel#getPopupMenu()
    */
   public JPopupMenu getPopupMenu(){
      return _newFullCodePanel.getPopupMenu();
   }
   
   /** all code in the code tab delegates to the viewCodePanel. this tells whether code is editable or not.
    * @see com.ralnoro.analytics.cmpfunceditor.visuals.ViewCodePanel#isCodeEditable()
    */
   public boolean isCodeEditable() { return _newFullCodePanel.isCodeEditable(); }

   
   /** forward the request for an action to the view code panel.
    * @see com.ralnoro.analytics.cmpfunceditor.visuals.ViewCodePanel#getAction(java.lang.String)
    */
   public Action getAction(String key){ return _newFullCodePanel.getAction(key); }


 
   

}
