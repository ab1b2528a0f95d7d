/*
 * Builds the rules-builder panel: a rule tree beside a read-only code editor, with tabs below it
 * for outcomes and, when the data table exists, for variables. The constructor reads its settings
 * from an argument map, and then initComponents creates each part through getComponent. The rule
 * tree, outcome table and editor are always built locally. Only the two variable selectors may
 * come from the ComponentProvider. One listener and a SelectionMediator are shared by the tree and
 * the outcome table. save writes the outcome data, then the tree, then a score-code file, and
 * dispose detaches listeners and releases each part.
 */
package com.ralnoro.analytics.eminer.visuals.rulesbuilder.ui;

import com.ralnoro.analytics.eminer.session.WorkspaceSession;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.common.ComponentLifeCycle;
import com.ralnoro.analytics.eminer.visuals.common.ComponentProvider;
import com.ralnoro.analytics.eminer.visuals.common.ProgramEditor;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.RulesBuilderInterface;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.RulesModel;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.RulesBuilderException;
import com.ralnoro.analytics.eminer.visuals.rulesbuilder.OutcomeTableModel;
import com.ralnoro.apps.session.PlatformException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.tree.TreeSelectionModel;

public class RulesBuilderUI extends JPanel implements ComponentLifeCycle, RulesBuilderInterface{

    /**
     * Only set through setRulesModel; this class never reads it except to return it.
     */
    private RulesModel _model;
    /**
     * Assigned only when getComponent builds the RULE_TREE part. initComponents dereferences it
     * right after that call.
     */
    private RulesTreePanel pnlRulesTree;
    private ComponentProvider _provider;
    private SelectionMediator mediator;
    private VariableSelector variableSelectorForMainUI;

    public static final String COMPONENT_VARIABLES_FOR_WIZARD="VARIABLES_FOR_WIZARD";
    public static final String COMPONENT_VARIABLES_FOR_RULESBUILDER="VARIABLES_FOR_RULESBUILDER";
    private static final String RULE_TREE = "RULE_TREE";
    private static final String EDITOR = "PROGRAM_EDITOR";
    private static final String OUTCOME = "OUTCOME";
    /**
     * Preferred size of the code editor (500 by 430), assigned at the start of initComponents
     * before the editor is built.
     */
    private Dimension d;
    private Component editor=null;
    
    /**
     * Shared with the outcome table model and the rule tree. It is closed in dispose.
     */
    private Connection con = null;
    private OutcomeTableModel tblModel = null;
    private JPanel pnlEditor = null; 
    private VariableSelector variableForWizard=null;
     
    private OutcomePanel pnlOutcome = null;
    
    private String dataTable = null;
    private String sampleTable = null;

    /**
     * Keys for setting the private fields in call to component opener 
     */
    
    public static final String COMPONENT_PROVIDER="COMPONENT_PROVIDER";
    public static final String CONNECTION="CONNECTION";
    public static final String DATA_TABLE="DATA_TABLE";
    public static final String CODE_VISIBLE="CODE_VISIBLE";
    public static final String WORKSPACE_SESSION="WORKSPACE_SESSION";
    public static final String SAMPLE_TABLE="SAMPLE_DATA";
    public static final String IS_DATA_TABLE_EXIST = "IS_DATA_TABLE_EXIST";
    public static final String IS_SAMPLE_TABLE_EXIST = "IS_SAMPLE_TABLE_EXIST";

    public static final String RULETREE_DATA_TABLE = "RULETREE";
    public static final String OUTCOME_DATA_TABLE = "OUTCOME";
    public static final String EXPRESSION_DATA_TABLE ="EXPRESSION";
    public static final String CHARVAR_DATA_TABLE = "CHARVAR";
    public static final String EMFLOWSCORECODE_FILE = "RULESCODE";
    public static final String EXPRESSION_SAMPLE_TABLE = "EXPRESSION_SAMPLE";
    
    /**
     * Keys for accessing the data set names
     */
    
    public static final int RULETREE_DATA_TABLE_INDEX = 0;
    public static final int OUTCOME_DATA_TABLE_INDEX = 1;
    public static final int EXPRESSION_DATA_TABLE_INDEX = 2;
    public static final int CHARVAR_DATA_TABLE_INDEX = 3;
    public static final int EMFLOWSCORECODE_FILE_INDEX = 4;
    public static final int EXPRESSION_SAMPLE_TABLE_INDEX = 5;
    
    private boolean isCodeViewVisible = true;
    private JSplitPane m_sp = null;
    private RulesBuilderSelectionListener selectionListener = null;
    
    /**
     * Dataset names in the order given by the *_INDEX constants; for example, index 1 is the
     * outcome table handed to OutcomeTableModel.
     */
    private String[] _datasets;
    private WorkspaceSession _sasSession;
    private ProgramEditor _editor;
    private boolean m_isDataTableExist = false;
    private boolean m_isSampleTableExist = false;
    private JLabel m_blankMessagePlotLabel = null;
    /**
     * MessageFormat template whose {0} receives the message text and renders it as centred red
     * HTML.
     */
    private final String TABLE_NOT_EXIST_STRING = "<HTML> <p align=\"center\"><FONT COLOR=\"RED\"> <blink> {0} </blink> </FONT></HTML>";

    /**
     * Default constructor
     * @throws Exception
     */
    public RulesBuilderUI() throws Exception{
        initComponents();
    }
    
    /**
     * Constructor
     * @param mapArguments
     * @throws Exception
     * 
     */
    
    public RulesBuilderUI(Map mapArguments) throws Exception{

        // A null or missing connection leaves con null rather than failing here.
        Connection connection = (Connection)mapArguments.get(CONNECTION);
        if(connection != null){
            con = connection; 
        }

        _provider = (ComponentProvider)mapArguments.get(COMPONENT_PROVIDER);

        Boolean bFlag = (Boolean)mapArguments.get(CODE_VISIBLE);
        if(bFlag != null){
            isCodeViewVisible = bFlag.booleanValue();
        }

        dataTable = (String)mapArguments.get(DATA_TABLE);
        sampleTable = (String)mapArguments.get(SAMPLE_TABLE);
        // Array positions must match the *_INDEX constants, because later code reads entries by
        // those indexes; any key missing from the map leaves a null slot.
        _datasets = new String[]{(String)mapArguments.get(RULETREE_DATA_TABLE),(String)mapArguments.get(OUTCOME_DATA_TABLE),(String)mapArguments.get(EXPRESSION_DATA_TABLE),(String)mapArguments.get(CHARVAR_DATA_TABLE),(String)mapArguments.get(EMFLOWSCORECODE_FILE),
        		(String)mapArguments.get(EXPRESSION_SAMPLE_TABLE)};
        _sasSession = (WorkspaceSession)mapArguments.get(WORKSPACE_SESSION);
        
        // Both IS_*_EXIST entries must be present in the map; a missing one makes the Boolean
        // unboxing throw NullPointerException.
        m_isDataTableExist = ((Boolean)mapArguments.get(IS_DATA_TABLE_EXIST)).booleanValue();
        m_isSampleTableExist = ((Boolean)mapArguments.get(IS_SAMPLE_TABLE_EXIST)).booleanValue();
        // Called last so that every field read while building the components is already set.
        initComponents();
    }

    public RulesModel getRulesModel(){
        return _model;
    }

    public void setRulesModel(RulesModel _model){
        this._model = _model;
    }
    
    /**
     * constructs rule builder's GUI by loading all the components required. all the components will be generated from here.
     */

    private void initComponents() throws Exception {

        this.setLayout(new BorderLayout());
        // Must be set before the EDITOR part is built, since that part uses it as its preferred
        // size.
        d = new Dimension(500,430);
        
        /**create the listener and the mediator**/
        selectionListener = new RulesBuilderSelectionListener();
        mediator = new SelectionMediator();
        
        JTabbedPane spltRight = null;
        
        BorderLayout layout = new BorderLayout();
        pnlEditor = new JPanel(layout);

        spltRight = new JTabbedPane(JTabbedPane.BOTTOM);
        
        // The OUTCOME part is built first because it creates tblModel and pnlOutcome, which the
        // RULE_TREE part and the listener wiring below depend on.
        spltRight.add(RB.getString("rulesbuilder.splitpane.outcome.title.txt"), this.getComponent(OUTCOME));
        
        // With a data table but no sample table, the warning is shown and the variables tab is
        // still added. Without a data table, neither the variables tab nor its selector is
        // created.
        if(m_isDataTableExist){
        	if(!m_isSampleTableExist){
        		showMessagePanel(RB.getString("messages.rulesbuilder.sampletable.txt"));
        	}
            variableSelectorForMainUI = (VariableSelector)this.getComponent(COMPONENT_VARIABLES_FOR_RULESBUILDER);
            spltRight.add(RB.getString("rulesbuilder.splitpane.variable.title.txt"), variableSelectorForMainUI.getUI());
        } else if(!m_isDataTableExist){
        	showMessagePanel(RB.getString("messages.rulesbuilder.traintable.txt"));         	
        }
        
        spltRight.setPreferredSize(new Dimension(350,50));
        
        // Built before the rule tree, which receives this editor as a ProgramEditor.
        editor = this.getComponent(EDITOR);
        
        pnlEditor.add(editor, BorderLayout.CENTER);
     
        JSplitPane splRight = new JSplitPane(JSplitPane.VERTICAL_SPLIT,pnlEditor, spltRight);	
        splRight.setContinuousLayout(true);
        splRight.setOneTouchExpandable(true);
        splRight.setDividerSize(10);
        splRight.setDividerLocation(350);
        
        // Fetched before the RULE_TREE part, whose constructor takes this selector.
        variableForWizard=(VariableSelector)this.getComponent(COMPONENT_VARIABLES_FOR_WIZARD);

        /*
         *Rule Builder Tree is contained in the lefthand side of the splitpane, whereas the 
         * 
         *outcome table and variable widget are contained in the right hand side of the splitpane. 
         */
        
        if(isCodeViewVisible()) {
            // In code view, the tree sits left of the editor-and-tabs split. Otherwise the tree
            // sits above the tabs alone, and the editor is built but never shown.
            m_sp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                    this.getComponent(RULE_TREE), splRight);
        } else {
            m_sp = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                    this.getComponent(RULE_TREE), spltRight);
        }
        
        m_sp.setContinuousLayout(true);
        m_sp.setOneTouchExpandable(true);
        m_sp.setDividerSize(10);
        m_sp.setDividerLocation(350);
         
        // Both panels exist at this point, so the shared listener can reach them when a selection
        // event fires.
        selectionListener.setPnlOutcome(pnlOutcome);
        selectionListener.setPnlRuleTree(pnlRulesTree);
        
        // Allows several tree nodes to be selected at once, including nodes that are not adjacent.
        pnlRulesTree.getRulesTree().getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

        /* Adding all the listeners */
        
        pnlOutcome.getTable().getSelectionModel().addListSelectionListener(selectionListener);
        
        pnlRulesTree.getRulesTree().addTreeSelectionListener(selectionListener);
        
        add(m_sp, BorderLayout.CENTER);

    }
    
    /**
     * Only the two variable-selector ids accept a provider component, and only if that component
     * is a VariableSelector. Every other id returns false, so provided components for those ids
     * are ignored.
     */
    private boolean implementsCorrectly(String id, Component component){
        if(COMPONENT_VARIABLES_FOR_WIZARD.equals(id)&& (component instanceof VariableSelector)          ){
            return true;    
        }
        else if(COMPONENT_VARIABLES_FOR_RULESBUILDER.equals(id)&& (component instanceof VariableSelector)          ){
            return true;    
        }

        else{
            return false;            
        }
    }

    
    /**
     * Returns the provider's component when implementsCorrectly accepts it. Otherwise it builds a
     * DefaultVariableSelector UI as the fallback, which the RULE_TREE, OUTCOME and EDITOR branches
     * then replace with their own panels. Each of those three branches also stores its panel in a
     * field used later.
     */
    private Component getComponent(String id) throws Exception {
        Component c=null;
        if(_provider!=null){
        c= _provider.getComponent(id);          
        }
        if (c != null && implementsCorrectly(id,c)    ){
           return c;
        }
        c = new DefaultVariableSelector().getUI();

        if(RULE_TREE.equals(id)){
            pnlRulesTree = new RulesTreePanel((ProgramEditor)editor, tblModel, variableForWizard, mediator, con, _datasets);
            pnlRulesTree.setDataTableName(dataTable);
            pnlRulesTree.setSampleTable(sampleTable);
            pnlRulesTree.setIsDataTableExist(m_isDataTableExist);
            pnlRulesTree.setIsSampleTableExist(m_isSampleTableExist);
            c = pnlRulesTree;
        }
        
        if(OUTCOME.equals(id)){  
        	
            String[] cols = {RB.getString("label.outcometablemodel.valuecolumn.txt"), 
            				RB.getString("label.outcometablemodel.usedcolumn.txt"), 
            				RB.getString("label.outcometablemodel.resultcolumn.txt")};
            // _datasets[1] is the outcome table (OUTCOME_DATA_TABLE_INDEX). The three column
            // labels are Value, Used and Result, in that order.
            tblModel = new OutcomeTableModel(con,_datasets[1], cols);
            pnlOutcome = new OutcomePanel(tblModel, this);
            
            c = pnlOutcome;
        }
          
        if(EDITOR.equals(id)){
            _editor = new ProgramEditor(new JFrame());
            _editor.setLineNumbers(true,true);
            // Read-only, because the editor only displays the generated code; the popup items for
            // editing are removed next.
            _editor.getDelegate().SetReadOnly(true);
            _editor.setPreferredSize(d);
            createPopupMenu();
           
            c = _editor;
        }

        return c;
        
    }

    /**
     * removes few of the textEditors right click menu functions.
     */
    private void createPopupMenu(){
        // Expects the editor's popup to hold at least 17 children in a fixed order. All references
        // are taken before any removal, because each removal shifts later indexes. Items 0, 2, 4
        // to 11, 13 and 14 are removed, which leaves items 1, 3, 12, 15 and 16; this includes
        // select-all, find and go-to-line, with their icons cleared.
        JPopupMenu ppmEditor = _editor.getDelegate().getPopupMenu();
        JMenuItem mnuOpen = (JMenuItem)ppmEditor.getComponent(0);
        JSeparator sprBeforePrint = (JSeparator)ppmEditor.getComponent(2);
        JSeparator sprBeforeUndo = (JSeparator)ppmEditor.getComponent(4);
        JMenuItem mnuUndo = (JMenuItem)ppmEditor.getComponent(5);
        JMenuItem mnuRedo = (JMenuItem)ppmEditor.getComponent(6);
        JSeparator sprBeforeCut = (JSeparator)ppmEditor.getComponent(7);
        JMenuItem mnuCut = (JMenuItem)ppmEditor.getComponent(8);
        JMenuItem mnuCopy = (JMenuItem)ppmEditor.getComponent(9);
        JMenuItem mnuPaste = (JMenuItem)ppmEditor.getComponent(10);
        JSeparator sprBeforeSelectAll = (JSeparator)ppmEditor.getComponent(11);
        JMenuItem mnuClearAll = (JMenuItem)ppmEditor.getComponent(13);
        JSeparator sprBeforeFind = (JSeparator)ppmEditor.getComponent(14);
        JMenuItem mnuFind = (JMenuItem)ppmEditor.getComponent(15);
        mnuFind.setIcon(null);
        mnuFind.setText(RB.getString("menus.find.txt")); 
        JMenuItem mnuSelectAll = (JMenuItem)ppmEditor.getComponent(12);
        mnuSelectAll.setIcon(null);
        JMenuItem mnuGoToLine = (JMenuItem)ppmEditor.getComponent(16);
        mnuGoToLine.setIcon(null);
        ppmEditor.remove(mnuOpen);
        ppmEditor.remove(sprBeforePrint);
        ppmEditor.remove(sprBeforeUndo);
        ppmEditor.remove(mnuUndo);
        ppmEditor.remove(mnuRedo);
        ppmEditor.remove(sprBeforeCut);
        ppmEditor.remove(mnuCut);
        ppmEditor.remove(mnuCopy);
        ppmEditor.remove(mnuPaste);
        ppmEditor.remove(sprBeforeSelectAll);
        ppmEditor.remove(mnuClearAll);
        ppmEditor.remove(sprBeforeFind);
    }
    
    /**
     * Function for saving the rulesbuilder 
     * @throws RulesBuilderException
     * @throws PlatformException
     * @throws IOException
     */
    
    public void save() throws RulesBuilderException, PlatformException, IOException{
        // Order matters: outcome data, then the rule tree, then the score file. The file embeds
        // tblModel's outcome length and the editor text, so it is written after both are saved.
        tblModel.saveData();
        pnlRulesTree.saveRulesTree();
        writeIntoEMFlowScoreFile();
    }
    
    public SelectionMediator getMediator(){
        return mediator;
    }
    
    public RulesTreePanel getRulesTreePanel(){
        if(pnlRulesTree!=null)
            return pnlRulesTree;
        else
            return null;
    }
    
    /**
     * Clears all the resources for the rulesbuilder
     */

    public void dispose() {
        if (mediator != null){
            mediator.clean();
            mediator = null;
        }
        if(tblModel != null){
           tblModel = null;
        }
        if(pnlEditor != null){
            pnlEditor = null;
        }
        if(editor != null){
            editor = null;
        }
        if(_editor != null){
            // The editor's popup is torn down before the editor itself is disposed.
            VisualUtilities.destroyPopupMenu(_editor.getDelegate().getPopupMenu());
            _editor.dispose();
        }
        _editor = null;
        if(pnlRulesTree != null){
            // Listeners are detached before each panel is disposed, so a disposed panel cannot
            // call back into selectionListener.
            pnlRulesTree.getRulesTree().removeTreeSelectionListener(selectionListener);
            pnlRulesTree.dispose();
            pnlRulesTree = null;
        }
        if(pnlOutcome != null){
            pnlOutcome.getTable().getSelectionModel().removeListSelectionListener(selectionListener);
            pnlOutcome.dispose();
            pnlOutcome = null;
        }
        if(_provider != null){
            _provider = null;
        }
        if(con != null){
            try{
                // If close throws, the exception is printed and con stays non-null.
                con.close();
                con = null;
            }catch(SQLException e){
            	e.printStackTrace();
            }
        }
        _datasets = null;
        _model = null;
        
        if(variableForWizard!=null){
            // Both variable selectors are disposed here, whether the provider supplied them or
            // not.
            variableForWizard.dispose();
        }
        variableForWizard=null;

        if(variableSelectorForMainUI!=null){
            variableSelectorForMainUI.dispose();
        }
        variableSelectorForMainUI=null;
        if(m_sp != null){
            m_sp.removeAll();
            m_sp = null;
        }
    }
    
    public boolean isCodeViewVisible() {
        return isCodeViewVisible;
    }
    
    /**
     * Write the rule information into the EMFlowScore environment file 
     */
    
    private void writeIntoEMFlowScoreFile(){
    	// When no file name was supplied, nothing is written and no stream is opened.
    	String emFlowScoreCodeFileName = _datasets[EMFLOWSCORECODE_FILE_INDEX];
        OutputStream outputStream = null;    
        try{        	
        	if(emFlowScoreCodeFileName != null){
        		outputStream = _sasSession.getOutputStream(emFlowScoreCodeFileName);
        		// Declares the outcome variable's length before the editor's code; for an outcome
        		// length of 12, the first line is "Length EM_Outcome $12;".
        		String outcomeLength = "Length EM_Outcome $"+tblModel.getOutcomeLength()+";\n";        		        	
        		StringBuffer sasCode = new StringBuffer(); 
        		sasCode.append(outcomeLength);
        		sasCode.append(   _editor.getText());
        		// Text is encoded with the charset name reported by the outcome table model, not
        		// the platform default.
        		outputStream.write( sasCode.toString().getBytes(   tblModel.getSASJavaEncoding() )  );
        	}
    	}catch(Exception ex){
    		// Any failure, including a bad charset or a write error, is rethrown unchecked, so
    		// save's declared exceptions never carry it.
    		throw new IllegalStateException(ex);
    	}finally{
        	// Closed whether or not the write succeeded; a failure while closing is only printed.
        	if (outputStream != null){
        		try {
        			outputStream.close();
        		}catch (IOException ex){
        			ex.printStackTrace();
        		}
			}
        }
    }
    
    /**
     * Shows a message label when a source table is not present
     * @param strMessageProperty
     */
    
    private void showMessagePanel(String strMessageProperty){
    	// Each call creates a new label; initComponents calls this at most once per build.
    	m_blankMessagePlotLabel = new JLabel();
    	m_blankMessagePlotLabel.setHorizontalAlignment(JLabel.CENTER);
    	m_blankMessagePlotLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        String tableMsg = MessageFormat.format(TABLE_NOT_EXIST_STRING, strMessageProperty);
    	m_blankMessagePlotLabel.setText(tableMsg);
    	m_blankMessagePlotLabel.setFont(m_blankMessagePlotLabel.getFont().deriveFont(Font.BOLD, 12f));
    	m_blankMessagePlotLabel.setPreferredSize(new Dimension(200,25));
    	// Placed in the NORTH region, above the split pane that initComponents later adds at
    	// CENTER.
    	add(m_blankMessagePlotLabel,BorderLayout.NORTH);
    }
    
    
    
}
