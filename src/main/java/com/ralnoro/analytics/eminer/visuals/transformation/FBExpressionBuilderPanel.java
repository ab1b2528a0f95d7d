/*
 * Extends the library expression builder with a tab that lists the variables of a joined view and
 * inserts a chosen variable name into the formula. The constructor builds the function tree, shown
 * when bit 1 of defaultTabsShown is set, and then adds the variables tab. Building that tab checks
 * that the source table exists, creates a view over it and the formula table, and loads a
 * VariablesModel from WORK.<view>. Selection, double-click and Insert-button listeners read the
 * NAME of the selected row and insert it at the caret. The owner must delete the view: via
 * getJoinVariableViewName after a save, or via onCancel.
 */
package com.ralnoro.analytics.eminer.visuals.transformation;

import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.variables.VariablesComponent;
import com.ralnoro.expressions.visuals.DefaultFunctionTree;
import com.ralnoro.expressions.visuals.DoublePartDescriptionPane;
import com.ralnoro.expressions.visuals.ExpressionBuilderInterface;
import com.ralnoro.expressions.visuals.ExpressionBuilderPanel;
import com.ralnoro.expressions.visuals.ExpressionTextPane;
import com.ralnoro.expressions.visuals.Mnemonics;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Keymap;
import javax.swing.tree.TreeModel;

public class FBExpressionBuilderPanel  extends ExpressionBuilderPanel
{
    
        transient TreeModel functionTreeSQL = null;
        /**
         * Loaded when the class is initialized; if the bundle is missing, getBundle throws
         * MissingResourceException and the class cannot be used.
         */
        public static final ResourceBundle FUNCTION_RB =  ResourceBundle.getBundle ("com.ralnoro.analytics.eminer.visuals.transformation.FunctionTree");
        private VariablesModel    m_joinColumnMetadata;
        
        protected ActionListener insertButtonActionListener = null;
        
        // Tabs inside Expression Builder Panel.
        protected  JPanel       _variableNamesTab;
        /**
         * This and the other RB-based initializers run before the constructor body, so the labels
         * are ready when the tab is built.
         */
        private String _dataElementsListLabel = RB.getString ("labels.expressionbuilderdialog.variablenames.txt"); 
        
        /**
         * For variable's column view
         */ 
        private JLabel JLabel_Sources;
        /**
         * Displays  variable's columns names.
         */    
        private VariablesComponent _variablesTable;
        
        /**
         * Insert Button
         */
        protected JButton       JButton_Insert_OnVariableNames;
        /**
         * The Insert button starts disabled and is enabled only by the list selection listener.
         */
        protected boolean       _insertButtonVisible                     = false;
        protected boolean       _insertButtonEnabled                     = false;
        protected String        _insertButtonLabel                       = RB.getString ("labels.expressionbuilderdialog.variablenames.insert.txt");
        protected Icon          _insertButtonIcon                        = null;
        protected String        _insertButtonToolTip                     = RB.getString ("labels.expressionbuilderdialog.variablenames.insert.desc.txt");
       
        /**
         * Displays the selected variable's informations
         */
        protected  DoublePartDescriptionPane   _descriptionPane;        

        
        private String _cmetaDS;
        private String _formulaTable;
        private String _joinVariableViewName;
    
        // CTOR
        public FBExpressionBuilderPanel (String joinColumnMetadata, String formulaTable)
        {
            // A value of 1 sets only the function-tab bit, so the function tree model is
            // installed.
            this(1, joinColumnMetadata, formulaTable);
        }
  
        public FBExpressionBuilderPanel (int defaultTabsShown, String joinColumnMetadata, String formulaTable)
        {
            super (defaultTabsShown);
            // This is a global UIManager default, so it hides accelerators in every tooltip of the
            // application, not just this panel.
            UIManager.getDefaults().put("ToolTip.hideAccelerator",Boolean.TRUE);
            _cmetaDS = joinColumnMetadata;
            _formulaTable = formulaTable; 
            
            ExpressionBuilderInterface expressionBuilder = this;
            try
            {
                int LANGUAGE_SQL = 0;                
                functionTreeSQL = new DefaultFunctionTree (LANGUAGE_SQL, FUNCTION_RB);
            }
            catch (Throwable e)
            {
              // On failure functionTreeSQL stays null, and the null check below then skips
              // installing the model.
              e.printStackTrace ();
            }
                    
           
        
            // If the panel is going to have functions show, add the model
            if ( (defaultTabsShown & 1) !=0 )
            {
				    if(functionTreeSQL != null)	
					  expressionBuilder.setFunctionListTreeModel (functionTreeSQL);
            }
            
            // Called on every construction; the method itself returns early when no tabs are
            // requested.
            this.addVariableNamesTab ();
        
            
        }
        
        // end of CTOR

        
        /**
         * Creates the VariableNameTab that shows variable's name 
         */
        protected void addVariableNamesTab ()
        {
            // if there are no left tabs defined - get out
            if (this.defaultTabsShown == 0)
                return ;
            
            // These assignments replace the inherited data-source tab label and tooltip with the
            // join-table texts.
            _dataSourcesTabLabel = RB.getString ("label.expressionbuilder.jointables.txt");
            _dataSourcesTabToolTip = RB.getString ("messages.expressionbuilder.jointables.tooltip.txt");

          
              ///// Variables Tab
              // Create the MAIN panel that will be the new tab
              createVariableListPanel ();
                
              ///// Add the variable tab
              Mnemonics.addMnemoicTab  (JTabbedPane_Chooser,  _dataSourcesTabLabel, null, _variableNamesTab, _dataSourcesTabToolTip);

        }
     
        
         protected void createVariableListPanel ()
         {
          _variableNamesTab = new JPanel ();
            // Init
            _variableNamesTab.setBorder  ( new EmptyBorder ( new Insets (2, 2, 2, 4) ) );
            _variableNamesTab.setLayout ( new GridBagLayout () );
            _variableNamesTab.setName ( "JPanel_VariableNamesTab" );
            _variableNamesTab.setOpaque (false);
  
            // Label for the variable list
            JLabel_Sources  = Mnemonics.newMnemonicLabel (_dataElementsListLabel);
            JLabel_Sources.setOpaque (false);
 
            // Table view for variable -  ver MODEL
            try
            {
               // When the source table is missing, the method returns before creating a view, so
               // _joinVariableViewName stays null and neither save nor cancel tries to delete a
               // view.
               if ( !com.ralnoro.analytics.eminer.visuals.VisualUtilities.existsTable(_cmetaDS) ){
                   com.ralnoro.analytics.eminer.visuals.ExceptionHandler.handle (RB.getString ("exceptions.variables.variablesetnotexist.txt"));
                   if (m_joinColumnMetadata != null) {
                      m_joinColumnMetadata.dispose ();
                      m_joinColumnMetadata = null;
                  }
                   return;
               }
               
               // The view is created before the model, so if model creation throws afterwards, the
               // name is already set and onCancel can still drop the view.
               _joinVariableViewName =  FBUtility.createViewOfVariables (_cmetaDS, _formulaTable);
               
               HashMap args = new HashMap ();
               // The model reads the view from the WORK library, using the name returned just
               // above.
               args.put ("Table", "WORK." + _joinVariableViewName);
               m_joinColumnMetadata = Main.getActiveProject ().newVariablesModel (args);
               _variablesTable = new VariablesComponent (m_joinColumnMetadata);

            } catch (Throwable e)
            {
               // After either early return _variablesTable is null and no listeners are attached,
               // which is why disposeComps and onCancel check it first.
               e.printStackTrace ();
       	        com.ralnoro.analytics.eminer.visuals.ExceptionHandler.handle (e);
       	        return;
           }
            _variablesTable.setBorder (null);
            _variablesTable.setAutoscrolls (false);
            _variablesTable.setSelectionMode  (ListSelectionModel.SINGLE_SELECTION);
 

            // Linking the label to the table lets the label's mnemonic move focus to the table.
            JLabel_Sources.setLabelFor (_variablesTable);
            
            // Create the panel that will contain the variable info
            JPanel variablePanel = new JPanel ();
            variablePanel.setLayout ( new GridBagLayout () );
            variablePanel.add ( JLabel_Sources,
                new  GridBagConstraints (0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new java.awt.Insets ( 0, 5, 2, 0), 0, 0) );                        
            // The table spans two columns in row 1 and takes all the extra space, while the label
            // in row 0 keeps its natural height.
            variablePanel.add (_variablesTable, new GridBagConstraints (0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets ( 2, 1, 2, 1), 0, 0));
                        
            //Add Variable list panel to variable tab
             // Variables
             _variableNamesTab.add (variablePanel, new GridBagConstraints (0, 0,2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets (0, 0, 0, 0), 0, 0) );
            
             // JPanel_VariableNamesTab.. Description Pane
             _descriptionPane  = new DoublePartDescriptionPane ();
             _descriptionPane.setName ("SourceDescriptionTexts");
            // In row 1 of the tab, the description pane fills column 0 and the Insert button sits
            // in column 1.
            _variableNamesTab.add (_descriptionPane, new GridBagConstraints (0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets (2, 0, 0, 0), 0, 0));

             // Insert Button
             JButton_Insert_OnVariableNames = Mnemonics.newNmemonicButton (_insertButtonLabel);
             JButton_Insert_OnVariableNames.setName ("JButton_Insert_OnVariableNames");
             JButton_Insert_OnVariableNames.setToolTipText (_insertButtonToolTip);
             JButton_Insert_OnVariableNames.setEnabled (_insertButtonEnabled);
             _variableNamesTab.add (JButton_Insert_OnVariableNames, new GridBagConstraints (1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets (4, 4, 2, 2), 0, 0) );
             
              listSelectionListener = new ListSelectionListener ()
              {
              
               public void valueChanged ( ListSelectionEvent e )
                {
                      try
                      {
            	                  e.getSource (); 
            	                  _variablesTable.getSelectedRow ();

                                  String newVariableDescText = "";
                                  Object  item = null;
                                  
            	                  try {
            	                      // Any failure to read the first selected row's NAME is
            	                      // swallowed, so item stays null and the description is
            	                      // cleared.
            	                      item = _variablesTable.getSelectedMetadata ()[0].get ("NAME");
                                  } catch (Throwable t)  { }
            	                	  
                				    if (item != null)
                				    	newVariableDescText = item.toString ().trim ();
            	    		  
                                   // Update Description 
                                  setVariableDescriptionText ( newVariableDescText, "" );
                                  // Any selection change enables the button, even when no name was
                                  // read; the button's listener rechecks the selection before
                                  // inserting.
                                  setInsertButtonEnabled (true);
                      }
                      catch (Exception ex)
                      {
                          ex.printStackTrace ();
                      }
              
                }
              };
             _variablesTable.addListSelectionListener (listSelectionListener);

              mouseListener = new MouseListener ()
              {
       		    public void mousePressed (MouseEvent e) {}
       		    public void mouseReleased (MouseEvent e) {}
       		    public void mouseEntered (MouseEvent e) {}
       		    public void mouseExited (MouseEvent e) {}
       		    public void mouseClicked (MouseEvent e)
       			{
                      try
                      {
            	    
       				     e.getSource ();
       				     int modifier = e.getModifiers ();
       				     // Both conditions are required: the left button, and a click count of
       				     // exactly 2, so a triple click does not insert.
       				     boolean button1 = (modifier & MouseEvent.BUTTON1_MASK) != 0;
       				     boolean dblClick = e.getClickCount () == 2;
       			   
       				    // Double click requires mouse buttons 1 to be pressed twice
       				    if (button1 && 
       				    	dblClick &&
       				    	(isDoubleClickInsertEnabled () || isDoubleClickInsertListValueEnabled ()) )
       				    {
       				    	Object  item = null;
       				    		// Unlike the selection listener, a failure here is not swallowed
       				    		// locally; the outer catch prints it.
       				    		item = _variablesTable.getSelectedMetadata ()[0].get ("NAME");
       				    		if (item != null) {
       				    			insertFromVariableList(item);
       				    		}
       				    	}
                      }
                      catch (Exception ex)
                      {
                          ex.printStackTrace ();
                      }
              
                }
              };
             // Registered through the table's header-listener method, and removed from the same
             // table in disposeComps.
             _variablesTable.addVariableNameHeaderMouseListener (mouseListener);
             
             // Insert button listener
             insertButtonActionListener = new ActionListener ()
             {
          	   public void actionPerformed (ActionEvent e)
          	   {
            	    try {
            	    	   // List mode insert button processing
          	    	     Object source = e.getSource ();
          	    	     // Events from other sources are ignored, even though the listener is a
          	    	     // shared field.
          	    	     if (!(source == JButton_Insert_OnVariableNames))
          	    	         return;
            	    	     Object sourceObject = null;

          	    	      // Get Selected Object on List
          	    	     sourceObject = getSelectedObject ();
             
                        if (sourceObject != null) {
    	    	                // isSelectionFromList reads the same NAME again, so inserting
    	    	                // requires that it is still non-null.
    	    	                boolean isFunction = isSelectionFromList ();
    	    	               if (isFunction)
    	    	                   insertFromVariableList(sourceObject);
                        }
                   }
                catch (Exception ex)
                {
                    ex.printStackTrace ();
                }
             
          	   }
          	 };


          	 JButton_Insert_OnVariableNames.addActionListener(insertButtonActionListener) ;
             
         }
          
          /**
           * Only String values are inserted; other objects are ignored. For example, with the
           * selection starting at 5 and the name " AGE ", the trimmed "AGE" replaces the selection
           * and the caret moves to 8.
           */
          public void insertFromVariableList  (Object sourceObject) 
          {
        	  if (sourceObject instanceof String){
        		  // Insert Expression to textbox
        		  int iSelectionStart = _expressionTextPane.getSelectionStart ();
        		  int iSelectionNewEnd = iSelectionStart + sourceObject.toString ().trim ().length ();
        		  _expressionTextPane.replaceSelection (sourceObject.toString ().trim ());
        		  // Move the focus back to the text box
        		  requestFocus ();
        		  // Move the caret to right after the just added string.
        		  _expressionTextPane.setCaretPosition (iSelectionNewEnd);
        	  }
          }
          
          public void setInsertButtonEnabled (boolean enable)
          {
        	_insertButtonEnabled = enable;
        	// Assumes the button exists; it is only called from the selection listener, which is
        	// attached after the button is built.
        	JButton_Insert_OnVariableNames.setEnabled (enable);
          }
          
          public boolean isSelectionFromList ()
          {
              Object sourceObject = null;
              // Callers run this inside try blocks, because reading element 0 of the selected
              // metadata can throw when nothing is selected.
              sourceObject = _variablesTable.getSelectedMetadata ()[0].get ("NAME");
              
              if (sourceObject != null) {
            	    return true;
              }
              
              return false;
          }
          
          
          public Object getSelectedObject ()
          {
              Object sourceObject = null;
              sourceObject = _variablesTable.getSelectedMetadata ()[0].get ("NAME");
              if (sourceObject != null) {
            	    return sourceObject;
              }
              return null;
          }
          
          /**
           * Returns null when the source table was missing or view creation failed; the dialog
           * passes the name to FBUtility.deleteViewOfVariables on save.
           */
          public String getJoinVariableViewName ()
          {
              return _joinVariableViewName;
          }
          /**
           * Sets the info for the tree part of the UI
           */
          protected void setVariableDescriptionText(String infoText, String descText)
          {
              _descriptionPane.setUpperText (infoText);
              _descriptionPane.setLowerText (descText);
              // refresh is called after both texts are set, so the pane updates once.
              _descriptionPane.refresh ();
          }
          
          /**
           * Listener for changing the active variable
           */ 
          private ListSelectionListener listSelectionListener;

          /**
           * Listener inserting the variable name on double click
           */ 
          private MouseListener mouseListener;

          

        
      
        public void disposeComps ()
        {
          // The table is null if building the tab stopped early, so listeners are removed only
          // from a built table.
          if ( _variablesTable != null ) {  
	            _variablesTable.removeVariableNameHeaderMouseListener (mouseListener);  
	            _variablesTable.removeListSelectionListener (listSelectionListener);
	            _variablesTable.dispose ();
          }
            // Nulling these fields makes a second call skip the table and the model.
            _variablesTable = null;
            if (m_joinColumnMetadata != null) 
            	m_joinColumnMetadata.dispose ();
            m_joinColumnMetadata = null;
            
            if ( _descriptionPane != null )
              _descriptionPane.removeAll ();
            _descriptionPane = null;
            
            if ( JButton_Insert_OnVariableNames != null )
              JButton_Insert_OnVariableNames.removeActionListener (insertButtonActionListener);
            
          
            if (_expressionTextPane != null) {  
                //   clean up keymap for text box.
                _expressionTextPane.getDocument ().removeDocumentListener (this);
                // removeKeymap is static, so it removes the named keymap for every text component;
                // Ctrl+Z and Ctrl+Y are then cleared from the removed map.
                Keymap childkm = ExpressionTextPane.removeKeymap ("ExpressionTextKeys");

                KeyStroke keyUndo = KeyStroke.getKeyStroke (KeyEvent.VK_Z, InputEvent.CTRL_MASK);
                childkm.removeKeyStrokeBinding (keyUndo);

                KeyStroke keyRedo = KeyStroke.getKeyStroke (KeyEvent.VK_Y, InputEvent.CTRL_MASK);
                childkm.removeKeyStrokeBinding (keyRedo);
                _expressionTextPane.resetKeyboardActions ();
            }      
            // Nulling the pane makes a repeated call skip the keymap cleanup.
            _expressionTextPane = null;
           
        }
        
        /**
         * delete the join table view if the cancel button pressed.
         */
        public void onCancel ()
        {
            try
            {
	            // The table is closed only if it was built.
	            if ( _variablesTable != null )
	            {
	                   // Runs only when the table was built.
	                   _variablesTable.close (false);
	            }
	            if ( _joinVariableViewName != null )
	            {
	                   // The view is dropped only when it was created; errors are reported rather
	                   // than thrown, so the dialog's own cancel still runs.
	                   FBUtility.deleteViewOfVariables (_joinVariableViewName, false);

	            }
            }catch ( Throwable e )
	         {
	          com.ralnoro.analytics.eminer.visuals.ExceptionHandler.handle (e);
	         }

     
           
        }
}
