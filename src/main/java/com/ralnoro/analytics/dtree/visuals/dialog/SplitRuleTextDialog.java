package com.ralnoro.analytics.dtree.visuals.dialog;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.model.DTreeModel;
import com.ralnoro.analytics.dtree.model.DTreeNode;
import com.ralnoro.analytics.dtree.model.DTreeProperties;
import com.ralnoro.analytics.dtree.model.Rule;
import com.ralnoro.analytics.dtree.model.RuleValue;
import com.ralnoro.analytics.dtree.model.Variable;
import com.ralnoro.analytics.dtree.model.Variables;
import com.ralnoro.analytics.dtree.visuals.avp.BaseDialog;
import com.ralnoro.analytics.dtree.visuals.util.NodeSelectionEvent;
import com.ralnoro.analytics.dtree.visuals.util.NodeSelectionListener;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/** 
 *  The SplitRuleTextDialog class displays text rendition of the rules used to
 *  create that particular node.  This dialog updates when a different node in the tree
 *  is selected. 
 */
public class SplitRuleTextDialog extends BaseDialog implements NodeSelectionListener {
    private JButton okButton;
    private JTextArea textArea;
    /**
     * Holds the selected node after updateData, but getPathRuleText also uses it as its walking
     * cursor. After any rule text is built, it points at the root where the walk stopped, or is
     * null, rather than at the selection.
     */
    private DTreeNode node;
    private DTreeProperties _properties;
    /**
     * Recomputed on each updateData and read by addCommentBlock. A direct call to getSplitRuleText
     * therefore uses the target count the last updateData saw.
     */
    private boolean hasMultipleTargets = false;
    /**
     * Assigned by updateData before any of its early returns. getPathRuleText and processNode look
     * nodes up here, while getSplitRuleText asks the application for the model afresh.
     */
    private DTreeModel _model;

    private static final String GREATER_EQUAL = " >= ";
    private static final String LESS_EQUAL = " <= ";
    private static final String LESS = " < ";
    private static final String LINEBREAK = "\n";
    /**
     * Static and replaced by every constructor, so all dialogs share the last one built. The
     * static getIntervalRule depends on at least one instance having been constructed first.
     */
    private static DecimalFormat decfmt;

    // Log4j object for logging messages
    private static Logger logger =
        Logger.getLogger((SplitRuleTextDialog.class.getPackage()).toString());

    /*===========================================================
                                                Constructors
===========================================================*/

    /**
     * Constructor
     * @param parent parent frame
     */
    public SplitRuleTextDialog(Frame parent) {
        super(parent, false);
        // Allows up to two fraction digits and no grouping: 12.5 prints as "12.5", 7.0 as "7" and
        // 3.14159 as "3.14".
        decfmt = new DecimalFormat("########.##");
        // Must run before updateData, which writes into the text area that getRulePane creates.
        initComponents();
        updateData();
        setSize(400, 320);
        center();
    } /* end constructor (Frame)*/

    /*===========================================================
                                    private void initComponents()
===========================================================*/
    private void initComponents() {
        // Generic title. updateData replaces it with the node-specific one only if it gets past
        // its early returns.
        this.setTitle(RB.getString("SplitRuleTextDialog-title.txt"));
        // add a panel for the rules
        Container contentPane = this.getContentPane();
        contentPane.add(getRulePane(), BorderLayout.CENTER);
        contentPane.add(getButtonPanel(), BorderLayout.SOUTH);
        validate();
    } /*  end initComponents() */

    /*===========================================================
                    private JPanel getButtonPanel()
===========================================================*/
    private JPanel getButtonPanel() {

        JPanel buttonPanel = new JPanel();
        okButton = new JButton();

        okButton.setText(RB.getString("SplitRuleTextDialog-ok.txt"));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });
        // set panel with 5 hgap and 5 vgap
        JPanel bPanel = new JPanel();
        bPanel.setLayout(new GridLayout(1, 0, 5, 5));
        bPanel.add(okButton);
        buttonPanel.add(bPanel);

        // right justify the panel
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        return buttonPanel;
    } /* end getButtonPanel() */

    /*===========================================================
            private void okButtonActionPerformed

    Close the dialog.

  ===========================================================*/
    private void okButtonActionPerformed(ActionEvent evt) {
        setVisible(false);
    } /* end okButtonActionPerformed() */

/*===========================================================
        public void nodeSelected(NodeSelectionEvent evt)
===========================================================*/
    public void nodeSelected(NodeSelectionEvent evt) {
        // The event is not inspected; the current selection is re-read from the application
        // instance.
        updateData();

    } /* end nodeSelected() */

/*==========================================================================
   public void updateData
==========================================================================*/
    public void updateData() {
        // Each early return below leaves the previous text and title in place.
        DecisionTreeMDIApp appInstance = DecisionTreeMDIApp.getDT();
        //get model
        _model = appInstance.getDecisionTreeModel();
        _properties = appInstance.getProperties();
        if (_properties == null) {
            logger.warn("tree properties is null");
            return;
        }
        // obtain variables object from properties object and check if null
        Variables vars = _properties.getVariables();
        if (vars == null) {
            logger.warn("no variables were found");
            return;
        }
        // make sure that the initially selected target is not null.
        Variable initTarget = vars.getInitiallySelectedTarget();
        if (initTarget == null) {
            // Only logged. Unlike the checks around it, this does not stop the update.
            logger.warn("no target variable was found");
        }
        // make sure Variable array is not null
        Variable[] targets = vars.getTargetVariables();
        if (targets == null) {
            logger.warn("no target variable was found");
            return;
        }
        // if there are more than 1 target
        if (targets.length > 1) {
            hasMultipleTargets = true;
        } else {
            hasMultipleTargets = false;
        }
        // update data
        node = appInstance.getSelectedNode();
        // The node field is assigned here, and both the title and the rule text are rebuilt from
        // it.
        this.updateTitle(node.getID());
        textArea.setText(this.getSplitRuleText(node));
    } /* end updateData() */

    /*===========================================================
                     private JScrollPane getRulePane()
===========================================================*/
    private JScrollPane getRulePane() {

        textArea = new JTextArea();
        textArea.setEditable(false);
        textArea.setWrapStyleWord(true);
        textArea.setLineWrap(true);
        JScrollPane scrollPane = new JScrollPane(textArea);
        scrollPane.setBorder(BorderFactory.createEtchedBorder());
        return scrollPane;
    } /* end getRulePane */

    /*===========================================================
                    protected void updateTitle()
===========================================================*/
    protected void updateTitle(int id) {
        // The ID is turned into a string first so MessageFormat does not apply locale number
        // formatting, which would print 1234 as "1,234" in an English locale.
        Object[] msgArgs = { Integer.toString(id)};
        MessageFormat form =
            new MessageFormat(RB.getString("SplitRuleTextDialog-title.fmt.txt"));
        StringBuilder title = new StringBuilder(form.format(msgArgs));
        this.setTitle(title.toString());
    } /* end updateTitle() */

    /*===========================================================
                    private String getCommentLine()
===========================================================*/
    private String getCommentLine(int length) {
        // set up a loop
        StringBuilder sb = new StringBuilder();
        // Produces length dashes between two asterisks, then a newline. Length 3 gives "*---*\n",
        // and the 40 used for the comment block gives a 42-character line.
        sb.append("*");
        for (int i = 0; i < length; i++) {
            sb.append("-");
        }
        sb.append("*\n");
        return sb.toString();
    } /* end getCommentLine */

    /** 
     *  Builds the rule text for the specified node, forming it into an
     *  if-then statement.
     *
     *  @param node is the DTree node for which you want rules.
     *
     *  @return The text of the rule that was used to split the node into
     *  its branches.
     */
    public String getSplitRuleText(DTreeNode node) {
        StringBuilder sb = new StringBuilder();
        // The node-ID banner, plus a target line when there are several targets, always leads the
        // text, even for the root.
        addCommentBlock(node, sb);
        Rule parentPrimaryRule = null;
        // lookup node based on parent id of passed in node
        DTreeModel model =
            DecisionTreeMDIApp.getDT().getDecisionTreeModel();
        // A parent ID of 0 marks the root, which has no parent rule to describe.
        if (node.getParentID() != 0) {
            DTreeNode parent = model.getNodeByID(node.getParentID());
            if (parent != null) {
                parentPrimaryRule = parent.getPrimaryRule();
            }
        }
        // Covers the root and any node whose parent is not found or carries no primary rule. No
        // if-then text is produced in that case.
        if (parentPrimaryRule == null) {
            sb.append("* " + RB.getString("SplitRuleTextDialog-comment-rootNode.txt") + " *" +
                LINEBREAK);
            return (sb.toString());
        }
        //else
        sb.append(getPathRuleText(node));
        return (sb.toString());
    } /* end getSplitRuleText(DTreeNode node) */

    /*===========================================================
            private void addCommentBlock(DTreeNode node, StringBuilder sb)
===========================================================*/
    private void addCommentBlock(DTreeNode node, StringBuilder sb) {
        sb.append(getCommentLine(40));
        // As in updateTitle, the ID goes in as text so locale grouping is not applied.
        Object[] msgArgs = { Integer.toString(node.getID())};
        MessageFormat msgFmt =
            new MessageFormat(RB.getString("SplitRuleTextDialog-comment-nodeID.fmt.txt"));
        sb.append("* " + msgFmt.format(msgArgs) + LINEBREAK);
        // include target label if more than one target
        if (hasMultipleTargets) {
            msgFmt =
                new MessageFormat(RB.getString("SplitRuleTextDialog-comment-target.fmt.txt"));
            Object[] targetArgs = { node.getTargetLabel()};
            sb.append("* " + msgFmt.format(targetArgs) + LINEBREAK);
        }
        sb.append(getCommentLine(40));
    } /* end addCommentBlock */

    /*===========================================================
                            private String getPathRuleText
===========================================================*/
    private String getPathRuleText(DTreeNode selectedNode) {
        StringBuilder sb = new StringBuilder();
        // Walks from the selected node toward the root, adding one condition per edge, deepest
        // first. For a path root, 3, 7 with node 7 selected, the details read "\n(condition into
        // 7) and \n(condition into 3)". The root itself adds nothing.
        node = selectedNode;
        StringBuilder sbDetails = new StringBuilder();
        // while not the root node
        // process each node on the path and append text of rule
        while ((node != null) && (node.getParentID() != 0)) {
            sbDetails.append(LINEBREAK + "(");
            sbDetails.append(processNode(node));
            sbDetails.append(")");
            // move up to the parent node
            node = _model.getNodeByID(node.getParentID());
            // The connector is added only when another non-root node follows, so the text never
            // ends with a dangling "and".
            if (node != null && node.getParentID() != 0) {
                sbDetails.append(" " + RB.getString("SplitRuleTextDialog-and.txt") + " ");
            }
        }
        MessageFormat msgFmt =
            new MessageFormat(RB.getString("SplitRuleTextDialog-ifThen.fmt.txt"));
        // Argument 0 is the joined conditions and argument 1 the selected node's ID. The ID goes
        // in as a number, so the pattern decides how it is formatted.
        Object[] msgArgs = { sbDetails.toString(), selectedNode.getID()};
        sb.append(msgFmt.format(msgArgs));
        return (sb.toString());
    } /* end getPathRuleText */

    /*===========================================================
                    private String processNode(DTreeNode node) 
===========================================================*/
    private String processNode(DTreeNode node) {
        StringBuilder sb = new StringBuilder();
        // get the parent node, because the rule with the details is not on the current node
        // but rather a parent... initialize parent primary rule to null since could not
        // find the leaf nodes parent
        Rule parentPrimaryRule = null;
        // The condition for reaching a node is stored on its parent's rule and is picked out by
        // the node's branch number. A missing parent or rule, or a rule type other than 0, 1 or 2,
        // yields empty parentheses.
        DTreeNode parent = (_model.getNodeByID(node.getParentID()));
        if (parent != null) {
            parentPrimaryRule = parent.getPrimaryRule();
        }
        if (parentPrimaryRule != null) {
            // rule types: 0 = interval, 1 = nominal, 2 = ordinal
            if (parentPrimaryRule.getRuleType() == 0) {
                sb.append(getIntervalRule(node, parentPrimaryRule));
            } else if (parentPrimaryRule.getRuleType() == 1) {
                sb.append(getNominalRule(node, parentPrimaryRule));
            } else if (parentPrimaryRule.getRuleType() == 2) {
                sb.append(getOrdinalRule(node, parentPrimaryRule));
            }
        }
        return (sb.toString());
    } /* end processNode() */

    /*===========================================================
            private static String getIntervalRule
===========================================================*/
    private static String getIntervalRule(DTreeNode node, Rule parentPrimaryRule) {
        // Branches are numbered from 1 against the split values. Branch 1 lies below the first
        // value, and a middle branch k lies between values k-2 and k-1. The last branch of a rule
        // with more than two branches is at or above the last value. With values 10 and 20 and
        // three branches on x, the text is "x < 10", "10 <= x < 20" and "x >= 20".
        StringBuilder sb = new StringBuilder();
        // format the label to trim any whitespace and insert into mssage
        String splitVar = parentPrimaryRule.getLabel().trim();
        Object[] msgArgsSplitVar = { splitVar};
        // declare message format object and default to null;
        MessageFormat msgFmt = null;
        // if splitVar is not a valid string to use... return empty string
        // perform similar check with other attributes in method... if still null
        // then return empty string
        if (splitVar == null || splitVar.length() == 0)
            return "";
        if (node == null || parentPrimaryRule == null)
            return "";
           // determine size of rule
        int ruleCount = parentPrimaryRule.getValues().size();
        //if the number of rule elements is less than 0, return empty string
        if (ruleCount < 0)
            return "";
        // if the number of values for this rule is equal to zero
        // this means that a split in the rule occured for missing values only
        if (ruleCount == 0) {
            //If there are missing values in this row and the 'split cases' in the parent
            // node were set to 'MISSING VALUES ONLY' then write an output string
            // specifying that this particular row is being directed into either the left or right
            // branch or the tree (since it is equal to or not equal to the missing value marker
            if (parentPrimaryRule.getMissingD() == 2 &&
                parentPrimaryRule.getMissingS().equalsIgnoreCase("MISSING VALUES ONLY")) {
                // This is a missing-only split with no cut values: branch 1 receives the
                // non-missing rows and branch 2 the missing ones.
                if (node.getBranch() == 1) {
                    // format the arguments for the output text and insert into message for output
                    msgFmt =
                        new MessageFormat(RB.getString("SplitRuleTextDialog-notEqualToMissing.fmt.txt"));
                } else if (node.getBranch() == 2) {
                    // format arguments for output and insert into message for output
                    msgFmt =
                        new MessageFormat(RB.getString("SplitRuleTextDialog-equalsMissing.fmt.txt"));
                }
                sb.append(msgFmt.format(msgArgsSplitVar));
            }
        } else // ruleCount > 0
            if (node.getBranch() == 1) { // determine what value to use
                double splitValue = parentPrimaryRule.getValues().get(0).getInterval();
                sb.append(splitVar + LESS + decfmt.format(splitValue));
            } else if ((node.getBranch() == parentPrimaryRule.getBranches()) &&
                (parentPrimaryRule.getBranches() != 2)) { // check to see if branch is missing value marker
                // if so.. then get value at end of rule and append
                if (node.getBranch() == parentPrimaryRule.getMissingD()) {
                    // On a last branch that also takes missing values, the cut is printed only
                    // when there is more than one value and the split is not missing-only. The "or
                    // missing" suffix is then added at the end of the method.
                    if (ruleCount > 1 &&
                        !parentPrimaryRule.getMissingS().equalsIgnoreCase("MISSING VALUES ONLY")) {
                        // if there is more than one branch..  then check to see if the node branch is equal to the
                        // missing marker for the parent, if has a max branch and does not treat
                        // missing values in this branch-only.. then go ahead and get the
                        // rule value.  Otherwise, just make statement about including all
                        // missing values with this branch
                        double splitValue =
                            parentPrimaryRule.getValues().get(ruleCount - 1).getInterval();
                        sb.append(splitVar + GREATER_EQUAL + decfmt.format(splitValue));
                    } else {
                        // format arguments for output and insert into message for output
                        msgFmt =
                                new MessageFormat(RB.getString("SplitRuleTextDialog-equalsMissing.fmt.txt"));
                        sb.append(msgFmt.format(msgArgsSplitVar));
                    }
                } else // just obtain the value and append to output
                {
                    double splitValue =
                        parentPrimaryRule.getValues().get(ruleCount - 1).getInterval();
                    sb.append(splitVar + GREATER_EQUAL + decfmt.format(splitValue));
                }
            } else // node.getBranch() >1
            {
                // the following should be true
                // ruleCount >1 && node.getBranch()==2)
                //or (ruleCount>2 && node.getBranch()>1))
                double leftSplitValue = 0.0;
                double rightSplitValue = 0.0;
                // For a two-branch rule with one value, branch 2 lands here. Index 1 is absent,
                // the exception is caught, and rightSplitValue stays 0.0, which prints "x >=
                // value".
                try {
                    // subtract two from branch and get value from rule values array
                    leftSplitValue =
                        parentPrimaryRule.getValues().get(node.getBranch() - 2).getInterval();
                    // subtract 1 from branch and get value from the rule values array
                    rightSplitValue =
                        parentPrimaryRule.getValues().get(node.getBranch() - 1).getInterval();
                } catch (Throwable t) {
                    logger.debug("Exception thrown in getIntervalRule");
                }
                // if the rule has no right value for this branch
                // then output the column with just the left value
                // otherwise, include left and right values
                if (node.getBranch() > ruleCount) {
                    sb.append(splitVar + GREATER_EQUAL + decfmt.format(leftSplitValue));
                } else {
                    sb.append(decfmt.format(leftSplitValue) + LESS_EQUAL + splitVar + LESS +
                        decfmt.format(rightSplitValue));
                }
            }
        // if the missing marker equals the branch then let the user know
        // that all missing values in the column as well as the value specified in the rule
        // will be included in the statement... unless "just missing values"
        // option was selected.
        if (parentPrimaryRule.getMissingD() == node.getBranch() &&
            !parentPrimaryRule.getMissingS().equalsIgnoreCase("MISSING VALUES ONLY")) {
            sb.append(" " + RB.getString("SplitRuleTextDialog-orMissing.txt"));
        }
        return (sb.toString());
    } /* end getIntervalRule() */

    /*===========================================================
                - private String getNominalRule(DTreeNode node, Rule parentPrimaryRule)
===========================================================*/
    private String getNominalRule(DTreeNode node, Rule parentPrimaryRule) {
        StringBuilder sb = new StringBuilder();
        sb.append(getNominalValues(node, parentPrimaryRule));
        return (sb.toString());
    } /* end getNominalRule() */

    /*===========================================================
            private String getNominalValues
===========================================================*/
    private String getNominalValues(DTreeNode node, Rule parentPrimaryRule) {
        // Lists every rule value whose branch equals the node's branch, in value order, as "var is
        // one of A, B". A branch number above that of the last rule value is the catch-all for
        // missing and unlisted values, and its text replaces the list.
        StringBuilder sb = new StringBuilder();
        RuleValue rulVal;
        String pathText = "";
        String splitVar = parentPrimaryRule.getLabel().trim();
        Object[] msgArgsSplitVar = { splitVar};
        // if splitVar is not a valid string to use... return empty string
        // perform similar check with other attributes in method... if still null
        // then return empty string
        if (splitVar == null || splitVar.length() == 0)
            return "";
        // initialize ruleBranch to zero
        int ruleBranch = 0;
        // ruleBranch ends up holding the branch of the last value in the list. With no values it
        // stays 0, so every branch gets the missing-and-others text.
        StringBuilder nominalSb = new StringBuilder();
        int size = parentPrimaryRule.getValues().size();
        for (int i = 0; i < size; i++) {
            // get the rule value at particular index
            rulVal = parentPrimaryRule.getValues().get(i);
            // retrieve rule value for current nominal variable
            pathText = rulVal.getValueOfRule().toString();
            // get branch for currrent rule value
            ruleBranch = rulVal.getBranch();
            // if the rule value is equal to the branch of the current node
            if (rulVal.getBranch() == node.getBranch()) {
                // append to the string buffer with the label of the rule,
                nominalSb.append(pathText);
                // append the comma seperator
                nominalSb.append(", ");
            }
        } /* end for */

        // now check to see if the last character in the string buffer is a comma
        int lastComma = nominalSb.toString().lastIndexOf(",");
        // Deleting the final comma leaves a trailing space that the trim below removes, so "A, B,
        // " becomes "A, B". With no matching values there is no comma, and the list is empty.
        if (lastComma > 0) {
            // remove last comma
            nominalSb.deleteCharAt(lastComma);
        }
        // format the nominal values
        MessageFormat nominalMsgFmt =
            new MessageFormat(RB.getString("SplitRuleTextDialog-isOneOf.fmt.txt"));
        Object[] nominalMsgArgs = { splitVar, nominalSb.toString().trim()};
        // inser the nominal values into the text
        sb.append(nominalMsgFmt.format(nominalMsgArgs));
        MessageFormat msgFmt = null;
        // if the node's branch is beyond the branch of the last rule value
        // then it holds missing and all other values
        if (node.getBranch() > ruleBranch) {
            sb = new StringBuilder();
            msgFmt =
                    new MessageFormat(RB.getString("SplitRuleTextDialog-equalsMissingAndOthers.fmt.txt"));
            // replace the splitVar tokens with actual strings and return result
            sb.append(msgFmt.format(msgArgsSplitVar));
        }
        // if the missing marker equals the branch then let the user know
        // that all missing values in the column as well as the value specified in the rule
        // will be included in the statement... unless "just missing values"
        // option was selected.
        if (parentPrimaryRule.getMissingD() == node.getBranch() &&
            !parentPrimaryRule.getMissingS().equalsIgnoreCase("MISSING VALUES ONLY")) {
            sb.append(" " + RB.getString("SplitRuleTextDialog-orMissing.txt"));
        }
        // if missing values are distributed then print OR statement with [var] or any
        // missing value if any
        if (parentPrimaryRule.getMissingS().equalsIgnoreCase("DISTRIBUTE") ||
            parentPrimaryRule.getMissingS().equalsIgnoreCase("DISTRIBUTION")) {
            // Distributed missing values can land in any branch, so every branch gets the "or
            // missing" suffix, whatever missingD holds.
            sb.append(" " + RB.getString("SplitRuleTextDialog-orMissing.txt"));
        }
        return (sb.toString());
    } /* end getNominalValues() */

    /*===========================================================
                - private String getOrdinalRule(DTreeNode node, Rule parentPrimaryRule)
===========================================================*/
    private String getOrdinalRule(DTreeNode node, Rule parentPrimaryRule) {
        // Uses the same branch layout as getIntervalRule, but the cut values are printed as their
        // rule text rather than as formatted numbers. A rule with no values, or a blank first or
        // last value where one is needed, gives an empty string.
        StringBuilder sb = new StringBuilder();
        // format the label to trim any whitespace and insert into mssage
        String splitVar = parentPrimaryRule.getLabel().trim();
        Object[] msgArgsSplitVar = { splitVar};
        // declare message format object and default to null;
        MessageFormat msgFmt = null;
        // if splitVar is not a valid string to use... return empty string
        // perform similar check with other attributes in method... if still null
        // then return empty string
        if (splitVar == null || splitVar.length() == 0)
            return "";
        int ruleCount = parentPrimaryRule.getValues().size();
        // declare a variable to use for split value to use in some cases to "".
        String splitValue = "";
        // if the number of rule elements is less than or equal to zero, return empty string
        if (ruleCount <= 0)
            return "";
        if (node.getBranch() == 1) { // determine what value to use
            // set the value to be the first rule value and trim from whitespace..
            splitValue = parentPrimaryRule.getValues().get(0).getValueOfRule().trim();
            // if the length is equal to 0.. then return empty string
            if (splitValue.length() == 0)
                return "";
            // insert the csplitVar and splitValue into output string
            sb.append(splitVar + " < " + splitValue);
            // if the missing marker equals the branch then let the user know
            // that all missing values in the column as well as the value specified in the rule
            // will be included in the statement... unless "just missing values"
            // option was selected.
            if (parentPrimaryRule.getMissingD() == node.getBranch() &&
                !parentPrimaryRule.getMissingS().equalsIgnoreCase("MISSING VALUES ONLY")) {
                sb.append(" " + RB.getString("SplitRuleTextDialog-orMissing.txt"));
            }
            // check to see if node is the last branch
        } else if ((node.getBranch() == parentPrimaryRule.getBranches()) &&
            (parentPrimaryRule.getBranches() != 2)) {
            // set the split value to the last value in the list and trim from whitespaces
            splitValue = parentPrimaryRule.getValues().get(ruleCount - 1).getValueOfRule().trim();
            // if the length of the value is zero then return empty string
            if (splitValue.length() == 0)
                return "";
            // check to see if the node branch is the same as the missing marker
            if (node.getBranch() == parentPrimaryRule.getMissingD()) {
                // if the missing only option was selected for this rule
                // then just indicate that missing values will go into the
                // node if true, otherwise indicate that it will go into
                // the node based on the max branch and missing value
                if (parentPrimaryRule.getMissingS().equalsIgnoreCase("MISSING VALUES ONLY")) {
                    // In missing-only mode the comparison is dropped and only the
                    // missing-and-others text is shown.
                    sb = new StringBuilder();
                    // format arguments for output and insert into message for output
                    msgFmt =
                            new MessageFormat(RB.getString("SplitRuleTextDialog-equalsMissingAndOthers.fmt.txt"));
                    sb.append(msgFmt.format(msgArgsSplitVar));
                } else {
                    sb.append(splitVar + GREATER_EQUAL + splitValue);
                    sb.append(" " + RB.getString("SplitRuleTextDialog-orMissing.txt"));
                }
            } else // just obtain the value and append to output
            {
                sb.append(splitVar + GREATER_EQUAL + splitValue);
            }
            // otherwise, node is a middle branch
        } else {
            // declare String values to use to get the left and right values
            String leftSplitValue = "";
            String rightSplitValue = "";
            // If the right index is absent, rightSplitValue stays empty and the open-ended "var >=
            // left" form is printed. If the left index is absent too, no comparison is printed.
            // These two values are not trimmed, unlike the first and last values.
            try {
                // subtract two from branch and get value from rule values array
                // then get rule value and assign to left value string..
                // then subtract 1 from branch to get the right value
                leftSplitValue =
                        parentPrimaryRule.getValues().get(node.getBranch() - 2).getValueOfRule();
                rightSplitValue =
                        parentPrimaryRule.getValues().get(node.getBranch() - 1).getValueOfRule();
            } catch (Throwable t) {
                logger.debug("Exception thrown in getNominalRule");
            }
            // if length of left value is greater than zero
            if (leftSplitValue.length() > 0) {
                // if the length of right value is greater than zero
                if (rightSplitValue.length() > 0) {
                    // include left and right values
                    sb.append(leftSplitValue + LESS_EQUAL + splitVar + " < " + rightSplitValue);
                } else { // right value length is equal to zero
                    sb.append(splitVar + " >= " + leftSplitValue);
                }
            }
            // if the missing marker equals the branch then let the user know
            // that all missing values in the column as well as the value specified in the rule
            // will be included in the statement... unless "just missing values"
            // option was selected.
            if (parentPrimaryRule.getMissingD() == node.getBranch() &&
                !parentPrimaryRule.getMissingS().equalsIgnoreCase("MISSING VALUES ONLY")) {
                sb.append(" " + RB.getString("SplitRuleTextDialog-orMissing.txt"));
            }
        } // else node is a middle branch
        return (sb.toString());
    } /* end getOrdinalRule() */
} /* end class SplitRuleTextDialog */
