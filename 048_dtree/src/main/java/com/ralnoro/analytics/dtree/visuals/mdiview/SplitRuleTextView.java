/*
 * Renders, as read-only text in an internal view, the chain of split conditions that leads from
 * the tree root to the selected node, or describes the root when nothing is selected. Both
 * interactionChange and updateData resolve that node, retitle the view and replace the text area
 * contents with getSplitRuleText. updateData also refreshes the model, properties and
 * multiple-target flag that the rendering reads, so it must have run before a non-root node is
 * rendered. getPathRuleText walks up the parent chain. For each step, processNode takes the
 * parent's primary rule and, by its type, hands it to the interval, nominal or ordinal formatter.
 */
package com.ralnoro.analytics.dtree.visuals.mdiview;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.RB;
import com.ralnoro.analytics.dtree.action.mdiview.DTreeMDIViewAction;
import com.ralnoro.analytics.dtree.i18n.TXT;
import com.ralnoro.analytics.dtree.model.DTreeModel;
import com.ralnoro.analytics.dtree.model.DTreeNode;
import com.ralnoro.analytics.dtree.model.DTreeProperties;
import com.ralnoro.analytics.dtree.model.Variable;
import com.ralnoro.analytics.dtree.model.Variables;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.RuleDTO;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.RuleValueDTO;
import com.ralnoro.graphics.silk.event.TreeModelEvent;

import java.awt.BorderLayout;
import java.awt.Container;
import java.text.DecimalFormat;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

/**
 * Creates a view that displays the textual representation of the
 * split rule for the currently selected node in the main view.
 */
public class SplitRuleTextView extends DTreeMDIView 
{
    private static final long serialVersionUID = -4555259413997740263L;
    
    private static final Logger logger = Logger.getLogger(SplitRuleTextView.class);

    /**
     * Localized texts are loaded once when the class initializes. The entries ending in fmt are
     * MessageFormat patterns filled by the methods below; the others are appended verbatim.
     */
    private static final String commentNodeIdFmtTxt = RB.getSTRING("SplitRuleTextView-comment-nodeID.fmt.txt");
    private static final String commentRootNodeTxt    = RB.getSTRING("SplitRuleTextView-comment-rootNode.txt");
    private static final String commentTargetFmtTxt = RB.getSTRING("SplitRuleTextView-comment-target.fmt.txt");
    private static final String equalsMissingFmtTxt = RB.getSTRING("SplitRuleTextView-equalsMissing.fmt.txt");
    private static final String equalsMissingAndOthersFmtTxt = RB.getSTRING("SplitRuleTextView-equalsMissingAndOthers.fmt.txt");
    private static final String ifThenFmtTxt = RB.getSTRING("SplitRuleTextView-ifThen.fmt.txt");
    private static final String isOneOfFmtTxt = RB.getSTRING("SplitRuleTextView-isOneOf.fmt.txt");
    private static final String notEqualToMissingFmtTxt = RB.getSTRING("SplitRuleTextView-notEqualToMissing.fmt.txt");
    private static final String orMissingTxt = RB.getSTRING("SplitRuleTextView-orMissing.txt");
    private static final String titleFmtTxt = RB.getSTRING("SplitRuleTextView-title.fmt.txt");
    private static final String titleTxt    = RB.getSTRING("SplitRuleTextView-title.txt");

    /**
     * Each operator carries its own surrounding spaces, so rules are built by plain concatenation,
     * e.g. "age" + LESS + "30" gives "age < 30".
     */
    private static final String GREATER_EQUAL = " >= ";
    private static final String LESS_EQUAL = " <= ";
    private static final String LESS = " < ";
    private static final String LINEBREAK = "\n";

    /**
     * Used to avoid expensive method invocations.
     */
    private boolean debugEnabled = logger.isDebugEnabled();
    
    /**
     * Created by getRulePane during construction, so it exists before either update method can
     * write to it; each update replaces its whole text.
     */
    private JTextArea textArea;
    /**
     * Walk cursor for getPathRuleText. After a walk it points at the last node visited (the root,
     * or null if a parent lookup came back null), not at the selection. Methods with a node
     * parameter shadow it.
     */
    private DTreeNode node;
    /**
     * Refreshed by updateData and read only there.
     */
    private DTreeProperties _properties;
    /**
     * Set by updateData to whether more than one target variable exists; addCommentBlock reads it
     * to decide on the target line. It stays false until updateData finds targets.
     */
    private boolean hasMultipleTargets = false;
    /**
     * Set only by updateData. getPathRuleText and processNode look parent nodes up in it, so it
     * must be set before any non-root node is rendered.
     */
    private DTreeModel _model;
    /**
     * Fetched once when the view is built, and used by getIntervalRule to format every numeric
     * split value.
     */
    private DecimalFormat splitPrecisionFmt =
    	DecisionTreeMDIApp.getSplitPrecisionFormat();

    /**
     * Constructor.
     * @param act The action that instantiates this view as a result of a
     * user request.
     */
    public SplitRuleTextView(DTreeMDIViewAction act) 
    {
        super(act);
        // Builds the text area and gives the view its plain title before a node is shown; the
        // default size is applied afterwards.
        initComponents();
        setSize(400, 320);
    }

    /**
     * Initialize the UI components.
     */
    private void initComponents() 
    {
        setTitle(titleTxt);
        Container contentPane = getContentPane();
        contentPane.add(getRulePane(), BorderLayout.CENTER);
        validate();
    }

    /**
     * Tree interaction changed.
     */
    public void interactionChange(TreeModelEvent te) 
    {
        if (debugEnabled) logger.debug("Entering");
        
        DecisionTreeMDIApp app =
        	DecisionTreeMDIApp.getDT();

        // The application can veto handling. A skipped event leaves the previous text and title in
        // place.
        if (!app.isOkToProcessInteractionChangeEvent()) {
            if (debugEnabled) {
                logger.debug("Skipping (" + te.nodeID + ")");
            }

            return;
        }

        if (debugEnabled) logger.debug(
            "TreeModelEvent: " + te.variableRole + ", " +
            te.nodeID.toString()
        );

        DTreeNode node = app.getSelectedNode();

        // With no selection the root is described. If the model has no root either, the view keeps
        // its old contents.
        if (node == null) {
            node = app.getDecisionTreeModel().
                getRootNode();
        }

        if (node == null) {
            logger.info("Root node is null");
            return;
        }

        if (debugEnabled) logger.debug("Updating view for node: " + node.getID());

        // Unlike updateData, this path does not refresh _model or hasMultipleTargets; it reuses
        // the values from the last updateData call.
        updateTitle(node);
        textArea.setText(getSplitRuleText(node));
        
        if (debugEnabled) logger.debug("Leaving");
    }

    /**
     * Update view data.
     */
    public void updateData() 
    {
        if (debugEnabled) logger.debug("Entering");
        // The try/finally logs the exit on each of the early returns below as well as on the
        // normal end.
        try {
            DecisionTreeMDIApp app =
            	DecisionTreeMDIApp.getDT();
            // Cached in fields; the rule builders read _model from here, not from the application.
            _model = app.getDecisionTreeModel();
            _properties = app.getProperties();

            // Each null check below returns before the text area is touched, so the view keeps
            // whatever it showed last.
            if (_properties == null) {
                if (debugEnabled) logger.debug(
                    "Leaving - tree properties is null"
                );
                return;
            }

            Variables vars = _properties.getVariables();

            if (vars == null) {
                if (debugEnabled) logger.debug(
                    "Leaving - no variables were found"
                );
                return;
            }

            Variable initTarget =
                vars.getInitiallySelectedTarget();

            // A missing initial target is only logged, and rendering continues.
            if (initTarget == null) {
                logger.warn("no initially selected target variable was found");
            }

            Variable[] targets = vars.getTargetVariables();

            if (targets == null) {
                if (debugEnabled) logger.debug(
                    "Leaving - no target variables was found"
                );
                return;
            }

            // With one target the comment block omits the target line; with two or more each
            // node's selected target is named.
            if (targets.length > 1) {
                hasMultipleTargets = true;
            }
            else {
                hasMultipleTargets = false;
            }

            DTreeNode node = app.getSelectedNode();

            if (node == null) {
                node = app.getDecisionTreeModel().
                    getRootNode();
            }

            if (node == null) {
                if (debugEnabled) logger.debug("Leaving - Root node is null");
                return;
            }

            updateTitle(node);
            textArea.setText(getSplitRuleText(node));
        }
        finally {
            if (debugEnabled) logger.debug("Leaving");
        }
    }

    /**
     * Build up a text area to place into the view.
     * @return Scroll pane containing a text area with the data for
     * the view.
     */
    private JScrollPane getRulePane() 
    {
        // Read-only and word-wrapped, so long rule chains wrap at word boundaries instead of
        // needing horizontal scrolling.
        textArea = new JTextArea();

        textArea.setEditable(false);
        textArea.setWrapStyleWord(true);
        textArea.setLineWrap(true);

        JScrollPane scrollPane = new JScrollPane(textArea);

        scrollPane.setBorder(BorderFactory.createEtchedBorder());

        return scrollPane;
    }

    /**
     * Update the window title with the latest node information.
     * @param node A tree node.
     */
    private void updateTitle(DTreeNode node) 
    {
        // A null node restores the plain title. Otherwise the ID goes in as a string from
        // Integer.toString, so MessageFormat adds no digit grouping to it.
        if (node == null) {
            setTitle(titleTxt);
            return;
        }

        int id = node.getID();
        Object[] msgArgs = {Integer.toString(id)};
        MessageFormat form = new MessageFormat(titleFmtTxt);

        StringBuilder title = 
        	new StringBuilder(form.format(msgArgs));
        
        setTitle(title.toString());
    }

    /**
     * Builds one frame line of the comment block: a star, length dashes, a star and a newline.
     * Length 3 gives "*---*\n"; zero or a negative length gives "**\n".
     */
    private String getCommentLine(int length) 
    {
        StringBuilder sb = new StringBuilder();

        sb.append("*");

        for (int i = 0; i < length; i++) {
            sb.append("-");
        }

        sb.append("*" + LINEBREAK);

        return sb.toString();
    }

    /**
     * Returns the comment block followed by either the path rule or, for a node whose parent ID is
     * not positive, the single root note line. A null node yields an empty string, which would
     * clear the text area.
     */
    public String getSplitRuleText(DTreeNode node) 
    {
        if (node == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        addCommentBlock(node, sb);

        if (node.getParentID() > 0) {
            sb.append(getPathRuleText(node));
        }
        else {
            sb.append("* ").append(commentRootNodeTxt).append(" *").
                append(LINEBREAK);
        }

        return sb.toString();
    }

    /**
     * Appends a 40-dash frame around a node-ID line and, when several targets exist, a line with
     * the label of the node's selected target. The ID is passed as a string, so it is not
     * digit-grouped.
     */
    private void addCommentBlock(DTreeNode node, StringBuilder sb) 
    {
    	sb.append(getCommentLine(40));

    	Object[] msgArgs = {Integer.toString(node.getID())};
    	MessageFormat msgFmt = new MessageFormat(commentNodeIdFmtTxt);

    	sb.append("* ").append(msgFmt.format(msgArgs)).append(LINEBREAK);

    	if (hasMultipleTargets) {
    		msgFmt = new MessageFormat(commentTargetFmtTxt);

    		Object[] targetArgs = {node.getSelectedTarget().getLabel()};

    		sb.append("* ").append(msgFmt.format(targetArgs)).append(LINEBREAK);
    	}

    	sb.append(getCommentLine(40));
    }

    /**
     * Adds one parenthesized condition per ancestor step, each on a new line and joined by the
     * localized and. The root adds no condition because its parent ID is 0. Conditions run from
     * the deepest split to the shallowest, e.g. node 5 under 3 under root 1 gives "\n(rule of 5)
     * and \n(rule of 3)".
     */
    private String getPathRuleText(DTreeNode selectedNode) 
    {
        StringBuilder sb = new StringBuilder();
        // The field is reused as the cursor, so after the loop it holds the root or null, not the
        // selection.
        node = selectedNode;
        StringBuilder sbDetails = new StringBuilder();
        String andTxt = " " + TXT.andTxt + " ";

        while (node != null && node.getParentID() != 0) {
        	sbDetails.append(LINEBREAK).append("(").append(processNode(node)).append(")");
            // If the lookup yields null, the loop condition ends the walk early.
            node = _model.getNodeByID(node.getParentID());

            // The connector is written only when another condition will follow, so the text never
            // ends with it.
            if (node != null && node.getParentID() != 0) {
            	sbDetails.append(andTxt);
            }
        }

        MessageFormat msgFmt = new MessageFormat(ifThenFmtTxt);
        // The ID is passed as an Integer, so unless the pattern says otherwise MessageFormat
        // applies the locale number format (1234 may show as 1,234), unlike the string IDs in the
        // title and comment block.
        Object[] msgArgs = {sbDetails.toString(), selectedNode.getID()};

        sb.append(msgFmt.format(msgArgs));

        return sb.toString();
    }

    /**
     * Get the text for the split rule on a node.
     */
    private String processNode(DTreeNode node) 
    {
        // A node's condition comes from its parent's primary rule together with the node's own
        // branch number. A missing parent, a missing rule or any other rule type yields an empty
        // string, which appears as "()" in the path.
        StringBuilder sb = new StringBuilder();
        RuleDTO parentPrimaryRule = null;

        // Get parent node primarily because we want that
        // node's variable and split rule.
        DTreeNode parent = _model.getNodeByID(node.getParentID());

        if (parent != null) {
            parentPrimaryRule = parent.getPrimaryRuleDTO();
        }

        if (parentPrimaryRule != null) {
            // rule types: 6 = interval, 10 = nominal, 12 = ordinal
            if (parentPrimaryRule.getRuleType().intValue() == 6) {
                sb.append(getIntervalRule(node, parentPrimaryRule));
            }
            else

                if (parentPrimaryRule.getRuleType().intValue() == 10) {
                    sb.append(getNominalRule(node, parentPrimaryRule));
                }
                else

                    if (parentPrimaryRule.getRuleType().intValue() == 12) {
                        sb.append(getOrdinalRule(node, parentPrimaryRule));
                    }
        }

        return sb.toString();
    }

    /**
     * Describes a numeric split from the rule's interval values: branch 1 lies below the first
     * value, the last branch at or above the last, and middle branches between neighbours. For
     * example, values [10, 20] with 3 branches give "x < 10" for branch 1 and "x >= 20" for branch
     * 3. The label is preferred over the variable name, and if both are blank the result is an
     * empty string.
     */
    private String getIntervalRule(DTreeNode node, RuleDTO parentPrimaryRule) 
    {
        if (node == null || parentPrimaryRule == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        String splitVar = parentPrimaryRule.getLabel().trim();

        if (splitVar.length() == 0) {
            splitVar = parentPrimaryRule.getVariableName().trim();
        }

        if (splitVar.length() == 0) {
            return "";
        }

        Object[] msgArgsSplitVar = {splitVar};
        MessageFormat msgFmt = null;
        int ruleCount = parentPrimaryRule.getValues().size();

        if (ruleCount < 0) {
            return "";
        }

        // With no values, a condition is written here only for the MISSING VALUES ONLY policy with
        // missing branch 2: branch 1 reads as not missing and branch 2 as missing. Any other rule
        // adds no condition at this step.
        if (ruleCount == 0) {

            // Special case - missing values only, with no split values.
            if (parentPrimaryRule.getMissingD().intValue() == 2 &&
                    parentPrimaryRule.getMissingS().equalsIgnoreCase("MISSING VALUES ONLY") == true) {
                if (node.getBranch() == 1) {
                    msgFmt = new MessageFormat(notEqualToMissingFmtTxt);
                }
                else

                    if (node.getBranch() == 2) {
                        msgFmt = new MessageFormat(equalsMissingFmtTxt);
                    }

                sb.append(msgFmt.format(msgArgsSplitVar));
            }
        }
        else
            if (node.getBranch() == 1) {

                // FIRST branch (i.e. the first non-missing branch)
                double splitValue = ((RuleValueDTO) parentPrimaryRule.getValues().get(0)).getInterval();

                sb.append(splitVar + LESS + splitPrecisionFmt.format(splitValue));
            }
            else

                if (node.getBranch() == parentPrimaryRule.getBranches().intValue() &&
                        parentPrimaryRule.getBranches().intValue() != 2) {
                    // LAST branch (i.e. the last non-missing branch)
                    // EXCEPT the second-to-last branch
                    // where number of branches == 2.
                    if (node.getBranch() != parentPrimaryRule.getMissingD().intValue()) {

                        // regular last branch
                        double splitValue = ((RuleValueDTO) parentPrimaryRule.getValues().get(ruleCount - 1)).getInterval();

                        sb.append(splitVar + GREATER_EQUAL + splitPrecisionFmt.format(splitValue));
                    }
                    else {
                        // Special case - the missing branch is last;
                        // ruleCount > 1 means we have at least one valid
                        // value as well as missing.
                        if (ruleCount > 1 &&
                                !parentPrimaryRule.getMissingS().equalsIgnoreCase("MISSING VALUES ONLY")) {
                            double splitValue = ((RuleValueDTO) parentPrimaryRule.getValues().get(ruleCount - 1)).getInterval();

                            sb.append(splitVar + GREATER_EQUAL + splitPrecisionFmt.format(splitValue));
                        }
                        else {
                            // special case for missing branch when based on a
                            // continuous variable. In this case we will only
                            // get our default missing value.
                            msgFmt = new MessageFormat(equalsMissingFmtTxt);
                            sb.append(msgFmt.format(msgArgsSplitVar));
                        }
                    }
                }
                else {
                    // Branch b takes its bounds from values[b-2] and values[b-1]. With values [10,
                    // 20], branch 2 gives "10 <= x < 20". With values [10] and 2 branches, index 1
                    // is past the list, the right bound stays unset, and the text is "x >= 10".
                    double leftSplitValue = 0.0;
                    // NaN marks the right bound as unset, because 0.0 could be a real split value.
                    // The left bound has no such marker and stays 0.0 when its index is past the
                    // list.
                    double rightSplitValue = Double.NaN;

                    // A branch number under 2 makes the first get throw, which is caught and
                    // logged; both defaults then remain and the text becomes the >= form with 0.
                    try {
                        int size = parentPrimaryRule.getValues().size();
                        int branch = node.getBranch();

                        // Branch numbers start at 1 and the missing branch
                        // value is not stored in the list, so the left split
                        // value is at index branch - 2 and the right split
                        // value at index branch - 1.
                        if (branch - 2 < size) {
                            leftSplitValue = ((RuleValueDTO) parentPrimaryRule.getValues().get(node.getBranch() - 2)).getInterval();
                        }

                        if (branch - 1 < size) {
                            rightSplitValue = ((RuleValueDTO) parentPrimaryRule.getValues().get(node.getBranch() - 1)).getInterval();
                        }
                    }
                    catch (Throwable t) {
                        logger.debug("Exception thrown in getIntervalRule");
                    }

                    // Middle branch (special case of 'last branch' when # of
                    // branches == 2)
                    if (Double.isNaN(rightSplitValue)) {
                        sb.append(splitVar + GREATER_EQUAL + splitPrecisionFmt.format(leftSplitValue));
                    }
                    else {
                        sb.append(splitPrecisionFmt.format(leftSplitValue) + LESS_EQUAL + splitVar + LESS +
                            splitPrecisionFmt.format(rightSplitValue));
                    }
                }

        // Applied after whichever form above: the missing branch gets the localized or-missing
        // suffix unless the missing policy is MISSING VALUES ONLY (compared ignoring case).
        if (parentPrimaryRule.getMissingD().intValue() == node.getBranch()) {
            if (!parentPrimaryRule.getMissingS().equalsIgnoreCase("MISSING VALUES ONLY")) {
                sb.append(" " + orMissingTxt);
            }
        }

        return sb.toString();
    }

    /*
     * Create rule text for Nominal type.
     */
    private String getNominalRule(DTreeNode node, RuleDTO parentPrimaryRule) 
    {
        // Guards against null input and delegates the whole text to getNominalValues.
        if (node == null || parentPrimaryRule == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        sb.append(getNominalValues(node, parentPrimaryRule));

        return sb.toString();
    }

    /**
     * Create rule text for Nominal values.
     */
    private String getNominalValues(DTreeNode node, RuleDTO parentPrimaryRule) 
    {
        // Describes a categorical split as the variable being one of the values routed to this
        // node's branch, in the rule's list order.
        if (node == null || parentPrimaryRule == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        String pathText = "";
        String splitVar = parentPrimaryRule.getLabel().trim();

        if (splitVar.length() == 0) {
            splitVar = parentPrimaryRule.getVariableName().trim();
        }

        if (splitVar.length() == 0) {
            return "";
        }

        Object[] msgArgsSplitVar = {splitVar};

        // Ends up holding the branch of the last listed value, not the largest branch, and stays 0
        // when the list is empty.
        int ruleBranch = 0;
        StringBuilder nominalSb = new StringBuilder();
        int size = parentPrimaryRule.getValues().size();

        // Get the values that correspond to the node
        // being processed.
        for (int i = 0; i < size; i++) {
            // Example: values A on branch 1, B on 2 and C on 1, with node branch 1, collect "A, C,
            // ".
            RuleValueDTO rulVal = (RuleValueDTO) parentPrimaryRule.getValues().get(i);

            pathText = rulVal.getValue();
            ruleBranch = rulVal.getBranch();

            if (rulVal.getBranch().intValue() == node.getBranch()) {
                nominalSb.append(pathText);
                nominalSb.append(", ");
            }
        }

        // remove last comma
        int lastComma = nominalSb.toString().lastIndexOf(",");

        // Only the final comma is removed, and trim below drops the trailing space, giving "A, C".
        // With no match the buffer is empty, lastIndexOf returns -1 and nothing is deleted.
        if (lastComma > 0) {
            nominalSb.deleteCharAt(lastComma);
        }

        // place into the text, within a known text block for 'isOneOf'
        MessageFormat nominalMsgFmt = new MessageFormat(isOneOfFmtTxt);
        Object[] nominalMsgArgs = {splitVar, nominalSb.toString().trim()};

        sb.append(nominalMsgFmt.format(nominalMsgArgs));

        // special case if the branch for this node is beyond the branch
        // of the last listed value
        MessageFormat msgFmt = null;

        // A branch number above the last value's branch discards the is-one-of text for the
        // missing-and-others wording. With the last value on branch 2, branch 3 gets it; with an
        // empty list every branch from 1 does.
        if (node.getBranch() > ruleBranch) {
            sb = new StringBuilder();
            msgFmt = new MessageFormat(equalsMissingAndOthersFmtTxt);
            sb.append(msgFmt.format(msgArgsSplitVar));
        }

        if (parentPrimaryRule.getMissingD().intValue() == node.getBranch()) {
            if (!parentPrimaryRule.getMissingS().equalsIgnoreCase("MISSING VALUES ONLY")) {
                sb.append(" " + orMissingTxt);
            }
        }

        String missingS = parentPrimaryRule.getMissingS();

        // This suffix depends only on the missing policy, not on the branch: DISTRIBUTE or
        // DISTRIBUTION (ignoring case) appends or-missing to the text of every branch.
        if (missingS.equalsIgnoreCase("DISTRIBUTE") ||
                missingS.equalsIgnoreCase("DISTRIBUTION")) {
            sb.append(" ").append(orMissingTxt);
        }

        return sb.toString();
    }

    /*
     * Create rule text for Ordinal type.
     */
    private String getOrdinalRule(DTreeNode node, RuleDTO parentPrimaryRule) 
    {
        // Uses the same branch scheme as getIntervalRule, but the bounds are the stored value
        // texts, trimmed and unformatted. An empty value list, a blank variable name or a blank
        // first or last bound yields an empty string.
        if (node == null || parentPrimaryRule == null) {
            return "";
        }

        String splitVar = parentPrimaryRule.getLabel().trim();

        if (splitVar.length() == 0) {
            splitVar = parentPrimaryRule.getVariableName().trim();
        }

        if (splitVar.length() == 0) {
            return "";
        }

        int ruleCount = parentPrimaryRule.getValues().size();

        if (ruleCount <= 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        Object[] msgArgsSplitVar = {splitVar};
        MessageFormat msgFmt = null;
        String splitValue = "";

        // Example: values ["low", "high"] with 3 branches give "x < low" for branch 1 and "x >=
        // high" for branch 3.
        if (node.getBranch() == 1) {
            // FIRST branch (i.e. the first non-missing branch)
            // For first branch, always get rule at index 0
            splitValue = ((RuleValueDTO) parentPrimaryRule.getValues().get(0)).getValue().trim();

            if (splitValue.length() == 0) {
                return "";
            }

            sb.append(splitVar + LESS + splitValue);

            if (parentPrimaryRule.getMissingD().intValue() == node.getBranch()) {
                if (!parentPrimaryRule.getMissingS().equalsIgnoreCase("MISSING VALUES ONLY")) {
                    sb.append(" " + orMissingTxt);
                }
            }
        }
        else

            if (node.getBranch() == parentPrimaryRule.getBranches().intValue() &&
                    parentPrimaryRule.getBranches().intValue() != 2) {
                // LAST branch (i.e. the last non-missing branch)
                // EXCEPT the second-to-last branch
                // where number of branches == 2.
                // for last branch, always get rule at ruleCount - 1
                splitValue = ((RuleValueDTO) parentPrimaryRule.getValues().get(ruleCount - 1)).getValue().trim();

                if (splitValue.length() == 0) {
                    return "";
                }

                // When the last branch is also the missing branch, MISSING VALUES ONLY replaces
                // the whole text with the missing-and-others wording, while any other policy keeps
                // the >= condition and adds or-missing.
                if (node.getBranch() != parentPrimaryRule.getMissingD().intValue()) {
                    // regular last branch - not last anything else
                    sb.append(splitVar + GREATER_EQUAL + splitValue);
                }
                else
                    if (parentPrimaryRule.getMissingS().equalsIgnoreCase("MISSING VALUES ONLY")) {
                        // special case - Only missing

                        // Make sure to remove branch info from text
                        // First, create new string buffer
                        sb = new StringBuilder();
                        msgFmt = new MessageFormat(equalsMissingAndOthersFmtTxt);
                        sb.append(msgFmt.format(msgArgsSplitVar));
                    }
                    else {
                        // just need to set Missing onto last branch
                        sb.append(splitVar + GREATER_EQUAL + splitValue);
                        sb.append(" " + orMissingTxt);
                    }
            }
            else {
                // Middle branches (special case of 'last branch' when # of
                // branches == 2)
                String leftSplitValue = "";
                // Empty strings mark unset bounds. If the left lookup throws, the right one is
                // never attempted. If only the right index is past the list, the text becomes "x
                // >= left"; e.g. values ["low"] with 2 branches gives "x >= low" for branch 2.
                String rightSplitValue = "";

                try {
                    leftSplitValue = ((RuleValueDTO) parentPrimaryRule.getValues().get(node.getBranch() - 2)).getValue().trim();
                    rightSplitValue = ((RuleValueDTO) parentPrimaryRule.getValues().get(node.getBranch() - 1)).getValue().trim();
                }
                catch (Throwable t) {
                    logger.debug("Exception thrown in getNominalRule");
                }

                // A blank or unreadable left bound appends no condition, though the or-missing
                // suffix below may still be added.
                if (leftSplitValue.length() > 0) {
                    if (rightSplitValue.length() > 0) {
                        sb.append(leftSplitValue + LESS_EQUAL + splitVar + LESS + rightSplitValue);
                    }
                    else {
                        sb.append(splitVar + GREATER_EQUAL + leftSplitValue);
                    }
                }

                if (parentPrimaryRule.getMissingD().intValue() == node.getBranch()) {
                    if (!parentPrimaryRule.getMissingS().equalsIgnoreCase("MISSING VALUES ONLY")) {
                        sb.append(" " + orMissingTxt);
                    }
                }
            }

        return sb.toString();
    }

	/**
	 * Does not have a "component" - so just return null.
	 */
	public JComponent getComponent() 
	{
		return null;
	}

    /**
     * Display option changes leave the text as it is; it is rebuilt only by interactionChange and
     * updateData.
     */
    public void displayOptionsChanged() {
    }

}
