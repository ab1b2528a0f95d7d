/*
 * Shows a tree of rules and their outcome leaves in a Swing panel, loads it from a JDBC-backed
 * rules store and writes it back on request, and rebuilds the program text in the attached editor
 * after every change. Toolbar buttons and a popup menu send action commands to actionPerformed,
 * which routes them to add, edit, delete, cut, copy and paste handlers. Rules are added or edited
 * through a RulesWizard; outcome leaves are edited in a value dialog. The tree walk that generates
 * the text also marks which outcomes in the shared OutcomeTableModel are used.
 */
package com.ralnoro.analytics.eminer.visuals.rulesbuilder.ui;

import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.MainWindow;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.common.ProgramEditor;
import com.ralnoro.analytics.eminer.visuals.common.rule.JDBCRulesModelStore;
import com.ralnoro.analytics.eminer.visuals.common.rule.OutcomeImpl;
import com.ralnoro.analytics.eminer.visuals.common.rule.Rule;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.RulesTreeModel;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.RulesTreeModelAdapter;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.RuleItem;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.RuleItemImpl;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.RuleTreeNode;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.RulesBuilderException;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.Variable;
import com.ralnoro.analytics.eminer.visuals.rulesbuilder.OutcomeTableModel;
import com.ralnoro.analytics.eminer.visuals.rulesbuilder.ruleswizard.RulesWizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Acts as the ActionListener for its own buttons and menu items, so every command string it
 * assigns must match a branch in actionPerformed.
 */
public class RulesTreePanel extends JPanel implements ActionListener {

    private JToolBar toolBar = new JToolBar();
    private JButton btnAdd;
    private JButton btnDelete;
    private JButton btnEdit;
    /**
     * The editor's whole text is replaced by updateProgramEditor after each tree change, so manual
     * edits there do not survive the next regeneration.
     */
    private ProgramEditor	_editor;				//SAS program value
    private RulesWizard wizard = null;			// Wizard to set rule 
    /**
     * Records whether the wizard was last opened to edit an existing rule rather than to add one;
     * set by showRulesWizard.
     */
    private boolean isEdit = false;
    /**
     * Holds the text of every node visited during one traverse, in visit order; it is recreated
     * per traverse and never trimmed, so it holds ancestors and earlier siblings alike.
     */
    private ArrayList valueList; // Stores the rules value
    private boolean isIF = false;
    /**
     * With _edited, forms the rename pair used by walk: an outcome leaf whose text matches
     * _original, ignoring case, takes _edited as its new value.
     */
    private String _original; // Strores the original value
    /**
     * One indent unit of three spaces; generated lines get one unit per tree level below the
     * first.
     */
    private final String TAB = "   ";
    /**
     * Closing line appended after the children of each rule whose expression type is 1 or 2.
     */
    private final String END = "END;";

    private String _edited;	//Stores the edited Strings
    private SelectionMediator _mediator;
    private JDBCRulesModelStore storeAdapter; // Load/Save the rules tree
    private OutcomeTableModel tblModel;
    private VariableSelector var;

    private static final ImageIcon ADD_OUTCOME = new ImageIcon(
            RulesTreePanel.class
            .getResource("/com/ralnoro/analytics/eminer/visuals/common/images/RulesBuilder_Tree_Add.gif"));
    private static final ImageIcon DELETE_OUTCOME =
            new ImageIcon(RulesTreePanel.class.getResource("/com/ralnoro/analytics/eminer/visuals/common/images/RulesBuilder_Tree_Edit.gif"));
    private static final ImageIcon EDIT_OUTCOME = new ImageIcon(RulesTreePanel.class.getResource("/com/ralnoro/analytics/eminer/visuals/common/images/RulesBuilder_Tree_Delete.gif"));
    private static final ImageIcon OUTCOME = new ImageIcon(RulesTreePanel.class.getResource("/com/ralnoro/analytics/eminer/visuals/common/images/RulesBuilder.gif"));
    private static final ImageIcon RULESET = new ImageIcon(RulesTreePanel.class.getResource("/com/ralnoro/analytics/eminer/visuals/common/images/RulesSet.gif"));
    private static final ImageIcon NODE = new ImageIcon(RulesTreePanel.class.getResource("/com/ralnoro/analytics/eminer/visuals/common/images/IF_Node.gif"));
    private ArrayList nodelist = null;

    private Map nodesMap = null;
    private RuleTree _rulesTree = null;
    private JPopupMenu mnuEdit;// Poup menu 
    private JMenuItem _mnuiAdd = null;
    private JMenuItem _mnuiEdit = null;
    private JMenuItem _mnuiDelete = null;
    private JMenuItem _mnuiCut = null;
    private JMenuItem _mnuiCopy = null;
    private JMenuItem _mnuiPaste = null;
    private String dataTable = null;
    private String sampleTable = null;
    /**
     * Set when a node goes to the clipboard by copy or cut, and cleared when the wizard opens or
     * the panel is disposed.
     */
    private boolean isPaste = false;
    /**
     * True only while a cut runs its delete, so the delete skips the confirmation dialog.
     */
    private boolean isCut = false;
    private String[] _datasets = null;
    private boolean isDataTableExist;
    private boolean isSampleTableExist;
    private Connection _con; // read by the wizard for the values of a variable

    /**
     * Builds the panel without a dataset list; the buttons are left disabled because this
     * constructor never calls refreshMenusAndPopup.
     */
    public RulesTreePanel(ProgramEditor editor, OutcomeTableModel model, VariableSelector var,
            SelectionMediator mediator, Connection con) throws RulesBuilderException {
        _con = con;
        _editor = editor;
        _mediator = mediator;
        _editor.setLineNumbers(true);
        this.tblModel = model;
        this.var = var;

        init();

    }

    /**
     * Same as the other constructor, but passes the dataset names to the rules store and then sets
     * the enabled state of the toolbar and popup.
     */
    public RulesTreePanel(ProgramEditor editor, OutcomeTableModel model, VariableSelector var,
            SelectionMediator mediator, Connection con, String[] datasets) throws RulesBuilderException {
        _con = con;
        _datasets = datasets;
        _editor = editor;
        _mediator = mediator;
        _editor.setLineNumbers(true);
        this.tblModel = model;
        this.var = var;
        init();
        // Both calls set the same controls, so the second call decides their final enabled state,
        // which therefore follows isSampleTableExist.
        refreshMenusAndPopup(isDataTableExist);
        refreshMenusAndPopup(isSampleTableExist);
    }

    /**
     * Initialize the RulesBuilder Tree panel.
     *
     */
    private void init() throws RulesBuilderException {
        // The mediator receives this panel before any toolbar, tree or menu exists, so it must not
        // touch those during initTree.
        getMediator().initTree(this);
        this.setLayout(new BorderLayout());

        JToolBar toolbar = new JToolBar(JToolBar.HORIZONTAL);
        toolbar.setPreferredSize(new Dimension(200, 25));

        btnAdd = new JButton();
        btnAdd.setText(null);
        btnAdd.setIcon(ADD_OUTCOME);
        btnAdd.setToolTipText(RB.getString("tooltip.rulestreepanel.addnewrule.txt"));
        btnAdd.setPreferredSize(new Dimension(20, 5));
        btnAdd.addActionListener(this);
        btnAdd.setActionCommand("ADD_NODE");

        btnDelete = new JButton();
        btnDelete.setText(null);
        btnDelete.setIcon(EDIT_OUTCOME);
        btnDelete.setToolTipText(RB.getString("tooltip.rulestreepanel.deletenewrule.txt"));
        btnDelete.setPreferredSize(new Dimension(20, 5));
        btnDelete.addActionListener(this);
        btnDelete.setActionCommand("DELETE_NODE");

        btnEdit = new JButton();
        btnEdit.setText(null);
        btnEdit.setIcon(DELETE_OUTCOME);
        btnEdit.setToolTipText(RB.getString("tooltip.rulestreepanel.editrule.txt"));
        btnEdit.setSize(new Dimension(20, 5));
        btnEdit.addActionListener(this);
        btnEdit.setActionCommand("EDIT_NODE");

        // All three buttons start disabled; only refreshMenusAndPopup enables them.
        getBtnAdd().setEnabled(false);
        getBtnDelete().setEnabled(false);
        getBtnEdit().setEnabled(false);

        toolbar.setFloatable(false);
        toolbar.setEnabled(false);
        toolbar.add(getBtnAdd());
        toolbar.add(getBtnEdit());
        toolbar.add(getBtnDelete());

        toolbar.setBorder(BorderFactory.createRaisedBevelBorder());
        toolbar.setBorderPainted(true);
        this.add(toolbar, BorderLayout.NORTH);

        createRulesTree();

    }

    private void createRulesTree() throws RulesBuilderException {
        nodelist = new ArrayList();
        this.nodesMap = new HashMap();

        // Any failure while opening the store or loading the tree, including errors, is rethrown
        // as RulesBuilderException with the original message.
        try {
            storeAdapter = new JDBCRulesModelStore(WorkspaceAction.getWorkspace(), _datasets);
            _rulesTree = new RuleTree(storeAdapter.load(), _mediator);

        } catch (Throwable e) {
            throw new RulesBuilderException(e.getMessage());

        }

        // The renderer, the first program text, the popup menu and the mouse listeners all need
        // _rulesTree, so they must follow the load.
        _rulesTree.setCellRenderer(new RulesTreeRenderer());
        updateProgramEditor();
        make_menu();  //Construct Menu
        make_event(); //Construct Popup event

        this.add(new JScrollPane(_rulesTree), BorderLayout.CENTER);
        this.validate();


    }

    /**
     * Construct Popup menu
     *
     */
    private void make_menu() {

        mnuEdit = new JPopupMenu();
        _mnuiAdd = new JMenuItem();
        _mnuiEdit = new JMenuItem();
        _mnuiDelete = new JMenuItem();
        _mnuiCut = new JMenuItem();
        _mnuiCopy = new JMenuItem();
        _mnuiPaste  = new JMenuItem();
        getMnuiAdd().addActionListener(this);
        getMnuiAdd().setActionCommand("ADD_NODE");

        getMnuiEdit().addActionListener(this);
        getMnuiEdit().setActionCommand("EDIT_NODE");

        getMnuiDelete().addActionListener(this);
        getMnuiDelete().setActionCommand("DELETE_NODE");
        
        getMnuiCut().addActionListener(this);
        // The cut, copy and paste items take their command strings from the standard Swing
        // TransferHandler actions, whose names are "cut", "copy" and "paste", matching the
        // branches in actionPerformed.
        getMnuiCut().setActionCommand((String)TransferHandler.getCutAction().getValue(javax.swing.Action.NAME));
        
        getMnuiCopy().addActionListener(this);
        getMnuiCopy().setActionCommand((String)TransferHandler.getCopyAction().getValue(javax.swing.Action.NAME));
        
        getMnuiPaste().addActionListener(this);
        getMnuiPaste().setActionCommand((String)TransferHandler.getPasteAction().getValue(javax.swing.Action.NAME));

        getMnuEdit().add(getMnuiAdd());
        getMnuEdit().add(getMnuiEdit());
        getMnuEdit().add(getMnuiDelete());
        getMnuEdit().add(getMnuiCut());
        getMnuEdit().add(getMnuiCopy());
        getMnuEdit().add(getMnuiPaste());

        getMnuiAdd().setText(RB.getString("label.rulestreepanel.addrule.txt"));
        getMnuiEdit().setText(RB.getString("label.rulestreepanel.editrule.txt"));
        getMnuiDelete().setText(RB.getString("label.rulestreepanel.deleterule.txt"));
        getMnuiCut().setText(RB.getString("rulesbuilder.rulestreepanel.cutpopupmenu.txt"));
        getMnuiCopy().setText(RB.getString("rulesbuilder.rulestreepanel.copypopupmenu.txt"));
        getMnuiPaste().setText(RB.getString("rulesbuilder.rulestreepanel.pastepopupmenu.txt"));

        // Adds the popup menu to the tree as a child component; it is shown from checkPopup on a
        // popup trigger.
        _rulesTree.add(getMnuEdit());

    }

    private void make_event() {

        // The popup trigger arrives on press on some platforms and on release on others, so both
        // events are checked.
        _rulesTree.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) { // Show Popup window if
                // user select the node and
                // press mouse
                checkPopup(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                // On release the node under the pointer is selected first, so menu commands act on
                // the node that was clicked; a click on empty space shows no menu on release.
                TreePath path = _rulesTree.getPathForLocation(e.getX(), e.getY());
                if (path != null) {
                    _rulesTree.setSelectionPath(path);
                    checkPopup(e);
                }
            }
        });

    }

    private void checkPopup(MouseEvent e) {
        // Shows the menu at the pointer position only for the platform's popup gesture; ordinary
        // clicks pass through.
        if (e.isPopupTrigger()) {
            getMnuEdit().show(_rulesTree, e.getX(), e.getY());
        }
    }

    //Handling action events
    public void actionPerformed(ActionEvent event) {

        // Each branch acts on the current tree selection, so a selected node is required for every
        // command.
        if (event.getActionCommand().equals("ADD_NODE")) {

            mnuiAdd_actionPerformed(event);

        } else if (event.getActionCommand().equals("EDIT_NODE")) {
            mnuiEdit_actionPerformed(event);

        } else if (event.getActionCommand().equals("DELETE_NODE")) {
            mnuiDelete_actionPerformed(event);
        }else if (event.getActionCommand().equals("copy")) {
            
            // Copy places the selected node on the shared clipboard as both contents and owner, so
            // RuleTreeNode has to be Transferable and a ClipboardOwner.
            RuleTreeNode node = getSelectedNode();
            MainWindow.clipboard.setContents(node, node);
            isPaste = true;
            
            
        }else if (event.getActionCommand().equals("paste")) {
            
            
            // Paste targets the selected node; a leaf that cannot have children is refused with a
            // message and nothing is pasted.
            TreePath tp = _rulesTree.getSelectionPath();
            RuleTreeNode node = (RuleTreeNode) tp.getLastPathComponent();
            if(node.isLeaf() && !node.getAllowsChildren())
        	{
            	JOptionPane.showMessageDialog(SwingUtilities.windowForComponent(
                        RulesTreePanel.this), 
                        RB.getString("rulesbuilder.rulestreepanel.optionpanemessage.txt"),
                        RB.getString("rulesbuilder.rulestreepanel.optionpanetitle.txt"),
                        JOptionPane.OK_OPTION);
            	return;
        	}
            
            try {
            	
                // Reads the clipboard content in the rule-item flavor and adds it, with its
                // descendants, under the selected path; any failure is reported and returns before
                // the program text is rebuilt.
                Transferable clipData = MainWindow.clipboard.getContents(MainWindow.clipboard);
                Object userObject = clipData.getTransferData(RuleTreeNode.RULEITEM_FLAVOR);
				_rulesTree.addNodeRecursively(tp, userObject);
				
			} catch (UnsupportedFlavorException e) {
				ExceptionHandler.handle(e);
				return;
			} catch (IOException e) {
				ExceptionHandler.handle(e);
				return;
			} catch (Exception e) {
				ExceptionHandler.handle(e);
				return;
			}
            // Regenerates the text only after a successful paste.
            updateProgramEditor();
            
        }else if (event.getActionCommand().equals("cut")) {
            
            // Cut refuses outcome leaves the same way paste does, then puts the node on the
            // clipboard before deleting it from the tree.
            RuleTreeNode cutNode = getSelectedNode();
            if(cutNode.isLeaf() && !cutNode.getAllowsChildren())
        	{
            	JOptionPane.showMessageDialog(SwingUtilities.windowForComponent(
                        RulesTreePanel.this), 
                        RB.getString("rulesbuilder.rulestreepanel.optionpanemessage.txt"),
                        RB.getString("rulesbuilder.rulestreepanel.optionpanetitle.txt"),
                        JOptionPane.OK_OPTION);
            	return;
        	}
            MainWindow.clipboard.setContents(cutNode, cutNode);
            isPaste = true;
            isCut = true;
            // With isCut set, the delete runs without asking for confirmation; isCut is reset
            // right after.
            mnuiDelete_actionPerformed(event);
            isCut = false;
            
        }
    }

    /**
     * Clears the paste flag, stores the edit mode, lets the variable selector adjust to that mode,
     * and opens a new wizard that receives this panel, the outcome table and the database
     * connection.
     */
    private void showRulesWizard(boolean isEdit) {
        isPaste = false;
        setEdit(isEdit);
        var.updateUI(isEdit);

        this.wizard = new RulesWizard(this, isEdit, this.tblModel, var, _con);
        RulesWizard.showWizardDialog((JFrame) JOptionPane.getFrameForComponent(this), wizard);

    }

    /**
     * Adds a rule under the selected node through the wizard, then rebuilds the program text.
     */
    private void mnuiAdd_actionPerformed(ActionEvent e) {

    	
        TreePath tp = _rulesTree.getSelectionPath();
        RuleTreeNode node = (RuleTreeNode) tp.getLastPathComponent();

        // A node that does not allow children, such as an outcome leaf, cannot receive a new rule
        // and gets an error dialog instead.
        if(!node.getAllowsChildren())
        {
        	JOptionPane.showMessageDialog(SwingUtilities.windowForComponent(
                 RulesTreePanel.this),  RB.getString("message.rulestreepanel.rulecannotbeadded.txt"),
                 RB.getString("label.rulestreepanel.rulesseterror"),	JOptionPane.ERROR_MESSAGE);

        	return;
        } 
        else {

            showRulesWizard(false);
            updateProgramEditor();
        }
    }
    
    // Update Program Editor
    public void updateProgramEditor() {
        // Calls traverse with no rename pair, so the walk only regenerates text and outcome usage
        // without changing any outcome value.
        _editor.setText("");

        _editor.setText(traverse(null, null));
    }

    /**
     * Requires a selection: JTree.getSelectionPath returns null when nothing is selected.
     */
    public RuleTreeNode getSelectedNode() {
        TreePath tp = _rulesTree.getSelectionPath();

        RuleTreeNode node = (RuleTreeNode) tp.getLastPathComponent();
        return node;
    }

    /**
     * Resets every outcome in the table to status "No" with an empty list before walking, so after
     * the walk only outcomes that appear in the tree are marked "Yes".
     */
    public String traverse(String original, String edited) {
        _original = original;
        _edited = edited;
        valueList = new ArrayList();

        for (int count = 0; count < tblModel.getSize(); count++) {

            ((OutcomeImpl) tblModel.getOutcome(count)).setStatus("No");
            ((OutcomeImpl) tblModel.getOutcome(count)).resetList();
        }

        RulesTreeModel model = (RulesTreeModel) _rulesTree.getModel();

        StringBuffer sasCode = new StringBuffer();
        // With no model the result is an empty string.
        if (model != null) {

            RuleTreeNode rootNode = (RuleTreeNode) model.getRoot();
            walk(model, rootNode, sasCode);
        }
        return sasCode.toString();
    }

    /**
     * Recursively appends the text of the children of parent to sasCode, depth first in child
     * order, while updating outcome usage in the table.
     */
    protected void walk(RulesTreeModel model, Object parent,StringBuffer sasCode) {

        int cc = model.getChildCount(parent);
        for (int i = 0; i < cc; i++) {

            Object child = model.getChild(parent, i);
            String nodeValue = ((RuleTreeNode) child).toString();

            // Each visited node's text is recorded before its own processing, so valueList always
            // ends with the current node.
            valueList.add(nodeValue);

            RuleItemImpl rule_item = (RuleItemImpl) ((RuleTreeNode) child).getUserObject();
            // The second child of any parent is forced to expression type 1 on every walk.
            if (i == 1) {
                rule_item.setExpressionType(1);

            }

            // A child with no user object stops the walk of the remaining siblings at this level.
            if (rule_item == null) {
                return;
            }

            // Outcome leaves are matched against the table and emitted as condition expressions;
            // every other node is emitted as rule text.
            if (model.isLeaf(child) && rule_item.getData() instanceof OutcomeImpl) {

                // When the first recorded text is this leaf's own text, the root's text is put in
                // front so that the leaf has a predecessor at index 0.
                if (((String) valueList.get(0)).equals(nodeValue)) {
                    valueList.add(0, _rulesTree.getModel().getRoot().toString());
                }

                // For each table outcome, each recorded text is compared; the table is notified
                // once per outcome row.
                for (int count = 0; count < tblModel.getSize(); count++) {

                    for (int valueCount = 0; valueCount < valueList.size(); valueCount++) {

                        // String.equalsIgnoreCase returns false for null, so no rename happens
                        // when traverse was called with a null original.
                        if (nodeValue.equalsIgnoreCase(_original)) {

                            ((OutcomeImpl) rule_item.getData()).setValue(_edited);
                            _rulesTree.updateUI();
                        }

                        // A table outcome whose value equals any recorded node text is marked
                        // used; for example with valueList [RuleSet, IF x>1, A] and outcome A at
                        // index 2, its list is set to IF x>1, the text visited just before it.
                        if (((OutcomeImpl) tblModel.getOutcome(count)).getValue().equalsIgnoreCase((String) valueList.get(valueCount))) {

                            ((OutcomeImpl) tblModel.getOutcome(count)).setStatus("Yes");

                            if (valueCount > 0) {
                                ((OutcomeImpl) tblModel.getOutcome(count)).setList(valueList.get(valueCount - 1).toString());
                            }

                        }

                    }
                    tblModel.fireTableDataChanged();
                }

                // Outcomes directly under the root are followed by a blank line; deeper ones get a
                // single newline after their indentation.
                if (((RuleTreeNode) child).getParent() == (RuleTreeNode) model.getRoot()) {
                    sasCode.append((((OutcomeImpl) rule_item.getData()).generateConditionExp()));
                    sasCode.append("\n");
                    sasCode.append("\n");

                } else {
                    String strOutcome = (((OutcomeImpl) rule_item.getData()).generateConditionExp());
                    // Adds one TAB per level beyond the first; an outcome at level 3 gets two
                    // units, six spaces in all.
                    for (int m = 0; m < ((RuleTreeNode) child).getLevel(); m++) {
                        if (m != 0) {
                            strOutcome = TAB + strOutcome;
                        }
                    }
                    sasCode.append(strOutcome);
                    sasCode.append("\n");

                }

                 walk(model, child,sasCode);

            } else {

                // No newline is appended after the rule text here; only the END line adds one.
                String newRule = rule_item.toString();

                // Uses the same level-minus-one indentation; children of the root sit at level 1
                // and get none either way.
                for (int m = 0; m < ((RuleTreeNode) child).getLevel(); m++) {

                    if (((RuleTreeNode) child).getParent() != (RuleTreeNode) model.getRoot()) {
                        if (m != 0) {

                            newRule = TAB + newRule;

                        }
                    }


                }
                sasCode.append(newRule);

                // Only rules of expression type 1 or 2 have their children walked and an END line
                // added; rules of other types emit only their own text.
                if (rule_item.getExpressionType() == 1) {

                    walk(model, child,sasCode);
                    String newEnd = END;
                    for (int x = 0; x < ((RuleTreeNode) child).getLevel(); x++) {
                        if (x != 0) {
                            newEnd = TAB + newEnd;
                        }
                    }
                    sasCode.append(newEnd);
                    sasCode.append("\n");
                } else if (rule_item.getExpressionType() == 2) {
                    // Same output as type 1: children first, then the END line indented to the
                    // rule's level.
                    walk(model, child,sasCode);

                    String newEnd = END;
                    for (int x = 0; x < ((RuleTreeNode) child).getLevel(); x++) {
                        if (x != 0) {
                            newEnd = TAB + newEnd;

                        }
                    }
                    sasCode.append(newEnd);
                    sasCode.append("\n");
                }
            }
        }
    }

    /**
     * Removes the selected node after confirmation, adjusting the expression type of a sibling
     * rule first, then reloads the model and rebuilds the text.
     */
    private void mnuiDelete_actionPerformed(ActionEvent e) {
        TreePath tp = _rulesTree.getSelectionPath();

        RulesTreeModel model = (RulesTreeModel) _rulesTree.getModel();

        RuleTreeNode node = (RuleTreeNode) tp.getLastPathComponent();

        RuleTreeNode root = (RuleTreeNode) model.getRoot();

        // getIndexOfChild gives -1 for nodes that are not direct children of the root, so the
        // protection below applies only to the root itself and to an outcome leaf at index 0 under
        // the root.
        int nodeIndex = model.getIndexOfChild(root, node);
        if (node != root && !(nodeIndex == 0 && node.isLeaf() && !node.getAllowsChildren())) {

            int cc = model.getChildCount(node.getParent());

            // During a cut the confirmation is skipped because the node is already on the
            // clipboard.
            if (!isCut) {
                String confirmMsg = null;

                if (((RuleItem) node.getUserObject()).getData() instanceof Rule) {
                    confirmMsg = RB.getString("message.rulestreepanel.doyouwanttodeletetherule.txt");
                }else
                {
                    confirmMsg = RB.getString("message.rulestreepanel.doyouwanttodeletetheoutcome.txt");
                }

                int rc = JOptionPane.showConfirmDialog(SwingUtilities.windowForComponent(
                        RulesTreePanel.this), confirmMsg,
                        RB.getString("label.rulestreepanel.rulesset.txt"),
                        JOptionPane.YES_NO_OPTION);

                // Any result other than YES, including closing the dialog, cancels the delete.
                if (rc != 0) {
                    return;
                }
            }

            //Make the first remaining sibling rule an "IF" condition
            for (int i = 0; i < cc; i++) {
                // The first other sibling holding a Rule of type 1 or 2 ends up as type 1 and the
                // loop stops; siblings of other types or holding outcomes are passed over.
                Object child = model.getChild(node.getParent(), i);

                if (node != child) {

                    RuleItem item = (RuleItem) ((RuleTreeNode) child).getUserObject();
                    if (item.getData() instanceof Rule) {
                        Rule rule = (Rule) item.getData();

                        if (item.getExpressionType() == 1) {

                            item.setExpressionType(1);

                            break;
                        } else if (item.getExpressionType() == 2) {

                            item.setExpressionType(1);
                            break;
                        }

                    }

                }

            }


            ((RulesTreeModelAdapter) model).removeNodeFromParent(node);
            ((RulesTreeModelAdapter) model).reload();
            // Text is regenerated only after the node is removed and the model reloaded, so the
            // deleted branch no longer appears.
            updateProgramEditor();


        } else {
            JOptionPane.showMessageDialog(SwingUtilities.windowForComponent(
                    RulesTreePanel.this),
                    RB.getString("message.rulestreepanel.rulecannotberemoved.txt"),
                    RB.getString("label.rulestreepanel.rulesseterror.txt"),
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Edits an outcome leaf through a value dialog, or a rule through the wizard in edit mode with
     * the rule's variable preselected.
     */
    private void mnuiEdit_actionPerformed(ActionEvent e) {

        TreePath tp = _rulesTree.getSelectionPath();

        RulesTreeModel model = (RulesTreeModel) _rulesTree.getModel();

        RuleTreeNode node = (RuleTreeNode) tp.getLastPathComponent();

        RuleTreeNode root = (RuleTreeNode) model.getRoot();

        OutcomeImpl outcome = new OutcomeImpl("");

        RuleItemImpl rule_item = (RuleItemImpl) node.getUserObject();

        // Anything that is not an outcome leaf is cast to Rule below, so non-outcome nodes must
        // hold Rule data.
        if (node.isLeaf() && rule_item.getData() instanceof OutcomeImpl) {

            // The dialog's owner is cast to JDialog, so this panel has to be hosted inside a
            // JDialog for this branch to work; the table index of the current value preselects it.
            OutcomeValueDialog addOutcomeDlg = new OutcomeValueDialog((JDialog) SwingUtilities.windowForComponent(this),
                    true, tblModel, tblModel.getIndexOf(((OutcomeImpl) rule_item.getData()).getValue()));

            addOutcomeDlg.setOutcome((OutcomeImpl) rule_item.getData());
            RuleDialog.showDialog(addOutcomeDlg);

            // Status 1 means the dialog was accepted; otherwise nothing changes.
            if (addOutcomeDlg.getStatus() == 1) {

                // The new value is copied both into a fresh outcome, used for the table, and into
                // the node's own outcome, which the tree shows.
                outcome.setValue(addOutcomeDlg.getOutcome().getValue());

                if (node.getParent() == root) {

                    tblModel.getIndexOf(rule_item.getData().toString());

                }

                ((OutcomeImpl) rule_item.getData()).setValue(addOutcomeDlg.getOutcome().getValue());

                _rulesTree.updateUI();

                // The fresh outcome is added to the table only when no entry has that value yet,
                // so duplicates are not created.
                if (!tblModel.hasElement(addOutcomeDlg.getOutcome().getValue())) {
                    tblModel.addOutcome(outcome);
                }

                tblModel.fireTableDataChanged();

                updateProgramEditor();
            }

        } else {
        		// The variable selector gets a one-element array with the rule's variable before
        		// the wizard opens.
        		Variable[] varArray = new Variable[1];
        		varArray[0] = (((Rule) rule_item.getData()).getVariable() );
        		var.setSelectedVariables(varArray);
                showRulesWizard(true);
            
           
        } 
        // Reports the fresh outcome's value to the mediator; it only holds the dialog's value when
        // an outcome edit was accepted.
        getMediator().setSelected(outcome.getValue());

    }

    /**
     * Chooses the icon and text for each tree row from the node's user object.
     */
    class RulesTreeRenderer extends DefaultTreeCellRenderer {

        public RulesTreeRenderer() {
        }

        @Override
        public Component getTreeCellRendererComponent(
                JTree tree,
                Object value,
                boolean sel,
                boolean expanded,
                boolean leaf,
                int row,
                boolean hasFocus) {

            // The default renderer sets colours, selection and the default text before the icon
            // and text are overridden.
            super.getTreeCellRendererComponent(
                    tree, value, sel,
                    expanded, leaf, row,hasFocus);

            String valueText = value.toString();
            RuleTreeNode node = null;
            if (value instanceof RuleTreeNode) {
                node = (RuleTreeNode) value;

                // Outcome leaves use the outcome icon, and a value of "" or "." is shown as a
                // localized placeholder between angle brackets.
                if (leaf && ((RuleItem) node.getUserObject()).getData() instanceof OutcomeImpl) {

                    setIcon(RulesTreePanel.OUTCOME);
                    String strValue = (((OutcomeImpl) ((RuleItem) node.getUserObject()).getData()).getValue());
                    if (strValue.equals("") || strValue.equals(".")) {
                        setText("< " + RB.getString("label.ruletreepanel.blankvalue.txt") + " >");
                    } else {
                        setText(node.toString());

                    }

                } else if (valueText.equals("RuleSet")) {
                    // Only a node whose text is exactly RuleSet gets the rule set icon; every
                    // other non-outcome node gets the condition icon.
                    setIcon(RulesTreePanel.RULESET);
                } else {
                    setIcon(RulesTreePanel.NODE);
                }

            } else {
                // Values that are not RuleTreeNode produce no component at all.
                return null;
            }

            return this;
        }

    }

    public JButton getBtnEdit() {
        return btnEdit;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    /**
     * Writes the whole current tree model through the store that loaded it.
     */
    public void saveRulesTree() throws RulesBuilderException {

        storeAdapter.saveRulesTree((RulesTreeModel) _rulesTree.getModel());
    }

    /**
     * Removes this panel as listener from every button and menu item, then drops references;
     * afterwards the getters for the tree, mediator and several menu items return null, so the
     * panel cannot be used again.
     */
    public void dispose() {

        isPaste = false;
        if (toolBar != null) {
            VisualUtilities.destroyToolBar(toolBar);
        }

        // Listeners are removed before the menu fields are nulled, since the getters are needed to
        // reach the items.
        getBtnAdd().removeActionListener(this);
        getBtnDelete().removeActionListener(this);
        getBtnEdit().removeActionListener(this);
        getMnuiAdd().removeActionListener(this);
        getMnuiEdit().removeActionListener(this);
        getMnuiDelete().removeActionListener(this);
        getMnuiCut().removeActionListener(this);
        getMnuiCopy().removeActionListener(this);
        getMnuiPaste().removeActionListener(this);
        this._mediator = null;
        _mnuiAdd = null;
        _mnuiDelete = null;
        _mnuiEdit = null;
        if (mnuEdit != null) {
            VisualUtilities.destroyPopupMenu(mnuEdit);
            mnuEdit = null;
        }
        if (_rulesTree != null) {
            _rulesTree.removeAll();
            _rulesTree = null;
        }
        storeAdapter = null;
        tblModel = null;
        var = null;
        if (nodelist != null) {
            nodelist.clear();
        }
        nodelist = null;
        if (nodesMap != null) {
            nodesMap.clear();
        }
        nodesMap = null;
        wizard = null;
        // Finally removes all child components from the panel.
        removeAll();
    }

    public RuleTree getRulesTree() {
        return _rulesTree;
    }

    public void setRulesTree(RuleTree tree) {
        _rulesTree = tree;
    }

    /**
     * Applies the rule from item to the selected node, rejecting a duplicate among its siblings,
     * and creates or updates the node's outcome child.
     */
    public void editExprepressionNode(RuleItem item) {
        TreePath tp = _rulesTree.getSelectionPath();

        RuleTreeNode node = (RuleTreeNode) tp.getLastPathComponent();

        RulesTreeModelAdapter tm = (RulesTreeModelAdapter) _rulesTree.getModel();

        // A node with more than one child is not treated as IF; zero or one child makes it IF.
        if (node.getChildCount() > 1) {
            node.setIF(false);
        } else {
            node.setIF(true);
        }

        // Outcome leaves cannot hold a rule and get a message; the root is left unchanged by the
        // check below.
        if (node.isLeaf() && !node.getAllowsChildren()) {
            JOptionPane.showMessageDialog(SwingUtilities.windowForComponent(
                    RulesTreePanel.this),
                    RB.getString("rulesbuilder.rulestreepanel.optionpanemessage.txt"),
                    RB.getString("rulesbuilder.rulestreepanel.optionpanetitle.txt"),
                    JOptionPane.OK_OPTION);

        } else {

            if (tm.getRoot() != node) {

                Rule rule = (Rule) item.getData();



                // The node's own position is compared with the duplicate's position, so saving an
                // unchanged rule back onto itself is not reported as a duplicate.
                int indexOfNode = ((RuleTreeNode) node.getParent()).getIndex(node);

                //Find Duplication rule
                if (_rulesTree.checkForDuplicateRules(rule, (RuleTreeNode) node.getParent())) {
                    // A duplicate at any other index under the same parent shows an error and
                    // stops before anything is changed.
                    if (indexOfNode != _rulesTree.getIndexOfDuplicateNode()) {
                        JOptionPane.showMessageDialog(this,
                                RB.getString("message.rulesbuilder.duplicateError.txt"));
                        return;

                    }

                }

                // IF nodes get expression type 1 and the flag is cleared; other nodes get type 2.
                if (node.isIF()) {
                    item.setExpressionType(1);
                    node.setIF(false);
                } else {
                    item.setExpressionType(2);
                }


                ((RuleItem) node.getUserObject()).setData(rule);
                // The node keeps its own RuleItem and id; only the item's data is replaced with
                // the new rule.
                RuleTreeNode outcomeNode = null;

                // An existing first child receives the rule's outcome; otherwise a new outcome
                // child is created.
                if (node.getChildCount() > 0) {
                    outcomeNode = (RuleTreeNode) node.getChildAt(0);
                    ((RuleItem) outcomeNode.getUserObject()).setData(rule.getOutcome());

                } else {
                    // The new outcome's id is the node's id parsed as an integer plus one, for
                    // example id 7 gives 8; a non-numeric id makes Integer.parseInt throw
                    // NumberFormatException.
                    Object outcomeId = Integer.parseInt(((RuleItem) node.getUserObject()).getId().toString()) + 1;
                    RuleItem outcomeItem = new RuleItemImpl(outcomeId, false);
                    outcomeItem.setData(((Rule) item.getData()).getOutcome());
                    outcomeItem.setParentId(item.getId());
                    RuleTreeNode outcomeChild = new RuleTreeNode(outcomeItem);
                    // The outcome child is added after all existing children and linked to the
                    // passed item's id as its parent.
                    tm.insertNodeInto(outcomeChild, node, node.getChildCount());
                }

                // Reloads only the edited subtree, then regenerates the program text.
                tm.reload(node);
                updateProgramEditor();

            }
        }
    }

    public void clearSelection() {
        _rulesTree.clearSelection();
    }

    public String getDataTableName() {
        return dataTable;
    }

    public void setDataTableName(String _dataTable) {
        this.dataTable = _dataTable;
    }

    public JButton getBtnAdd() {
        return btnAdd;
    }

    public JButton getBtnDelete() {
        return btnDelete;
    }

    public JPopupMenu getMnuEdit() {
        return mnuEdit;
    }

    public JMenuItem getMnuiAdd() {
        return _mnuiAdd;
    }

    public JMenuItem getMnuiEdit() {
        return _mnuiEdit;
    }

    public JMenuItem getMnuiDelete() {
        return _mnuiDelete;
    }

    
    public JMenuItem getMnuiCut() {
        return _mnuiCut;
    }

    public JMenuItem getMnuiCopy() {
        return _mnuiCopy;
    }
    
    public JMenuItem getMnuiPaste() {
        return _mnuiPaste;
    }

    public boolean isIsPaste() {
        return isPaste;
    }

    public SelectionMediator getMediator() {
        return _mediator;
    }

    public String getSampleTable() {
        return sampleTable;
    }

    public void setSampleTable(String sampleTable) {
        this.sampleTable = sampleTable;
    }

    public boolean isIsDataTableExist() {
        return isDataTableExist;
    }

    public void setIsDataTableExist(boolean isDataTableExist) {
        this.isDataTableExist = isDataTableExist;
    }

    public boolean isIsSampleTableExist() {
        return isSampleTableExist;
    }

    public void setIsSampleTableExist(boolean isSampleTableExist) {
        this.isSampleTableExist = isSampleTableExist;
    }

    /**
     * Sets the enabled state of the three buttons, the popup menu and its add, delete, copy and
     * cut items; the edit and paste items are left as they are.
     */
    private void refreshMenusAndPopup(boolean isEnable) {

        getBtnAdd().setEnabled(isEnable);
        getBtnEdit().setEnabled(isEnable);
        getBtnDelete().setEnabled(isEnable);

        // Disabling the popup menu itself does not disable its items, which is why the items are
        // set one by one.
        getMnuEdit().setEnabled(isEnable);
        getMnuiAdd().setEnabled(isEnable);
        getMnuiDelete().setEnabled(isEnable);
        
	getMnuiCopy().setEnabled(isEnable);
        getMnuiCut().setEnabled(isEnable);
        

    }

}
