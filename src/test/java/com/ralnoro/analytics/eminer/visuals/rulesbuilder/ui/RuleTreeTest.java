/*
 * Loads a rule tree model from a JDBCRulesModelStore built with a null first argument, then checks
 * how RuleTree inserts rule nodes under a tree path. The helpers make a RuleItem that holds an
 * interval rule and wrap it in a RuleTreeNode whose first child carries that rule's outcome, which
 * is the shape the assertions expect of inserted nodes. Node text is compared directly: the first
 * rule after the outcome child reads "IF ... THEN DO;" and the next one reads "ELSE IF ... THEN
 * DO;".
 */
package com.ralnoro.analytics.eminer.visuals.rulesbuilder.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.eminer.visuals.common.rule.IntervalRuleImpl;
import com.ralnoro.analytics.eminer.visuals.common.rule.OutcomeImpl;
import com.ralnoro.analytics.eminer.visuals.common.rule.Rule;
import com.ralnoro.analytics.eminer.visuals.common.rule.JDBCRulesModelStore;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.RulesTreeModel;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.RuleItem;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.RuleItemImpl;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.RuleTreeNode;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.Variable;

import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

/** Rules added to the rules tree: IF then ELSE IF, each with its outcome, and the duplicate check. */
class RuleTreeTest {

	/**
	 * The item carries only the rule, with its outcome attached to the rule object; no outcome
	 * node exists yet, and createInSelectedNode is expected to add one.
	 */
	private static RuleItem wizardItem(String var, String op, double value, String outcome) {
		Variable v = new Variable();
		v.setName(var);
		v.setLevel("INTERVAL");
		IntervalRuleImpl rule = new IntervalRuleImpl();
		rule.setVariable(v);
		rule.setOperator(op);
		rule.setComparisonValue(value);
		rule.setOutcome(new OutcomeImpl(outcome));
		RuleItem item = new RuleItemImpl("", false);
		item.setData(rule);
		return item;
	}

	/**
	 * Child 0 is an outcome node whose data is the rule's own Outcome object, so any rule nodes
	 * added afterwards with add() land at index 1 and beyond.
	 */
	private static RuleTreeNode node(RuleItem item) {
		RuleTreeNode node = new RuleTreeNode(item);
		RuleItem outcome = new RuleItemImpl("", false);
		outcome.setData(((Rule) item.getData()).getOutcome());
		node.add(new RuleTreeNode(outcome));
		return node;
	}

	@Test
	void aMovedRuleKeepsAllItsRulesWhenAnEarlierOneHasRulesOfItsOwn() throws Exception {
		// The loaded root already holds a child at index 0, so the inserted subtree is looked up
		// at index 1.
		RulesTreeModel model = new JDBCRulesModelStore(null, new String[] { "WORK.RULETREE" }).load();
		RuleTreeNode root = (RuleTreeNode) model.getRoot();
		RuleTree tree = new RuleTree(model, new SelectionMediator());
		// AGE < 30 holds INCOME < 100 (which holds its own rule) and then INCOME >= 100
		RuleTreeNode moved = node(wizardItem("AGE", "<", 30, "YOUNG"));
		RuleTreeNode low = node(wizardItem("INCOME", "<", 100, "LOW"));
		low.add(node(wizardItem("KIDS", ">", 2, "FAMILY")));
		moved.add(low);
		moved.add(node(wizardItem("INCOME", ">=", 100, "HIGH")));

		// The result is read back from the root's child 1 rather than from moved. It must keep the
		// outcome and both INCOME rules (3 children), plus the KIDS rule nested under the first
		// INCOME rule.
		assertTrue(tree.addNodeRecursively(new TreePath(root), moved));
		RuleTreeNode copy = (RuleTreeNode) root.getChildAt(1);
		assertEquals(3, copy.getChildCount());
		// Each sibling chain starts again with IF. INCOME < 100 opens the chain at depth one,
		// INCOME >= 100 continues it with ELSE IF, and KIDS > 2 opens a new chain at depth two.
		assertEquals("IF INCOME < 100 THEN DO;\n", copy.getChildAt(1).toString());
		assertEquals("ELSE IF INCOME >= 100 THEN DO;\n", copy.getChildAt(2).toString());
		assertEquals("IF KIDS > 2 THEN DO;\n", copy.getChildAt(1).getChildAt(1).toString());
	}

	@Test
	void rulesGetTheirOutcomesAndChainAsIfElse() throws Exception {
		// a new rule set: the root with its default outcome
		RulesTreeModel model = new JDBCRulesModelStore(null, new String[] { "WORK.RULETREE" }).load();
		RuleTreeNode root = (RuleTreeNode) model.getRoot();
		RuleTree tree = new RuleTree(model, new SelectionMediator());
		TreePath rootPath = new TreePath(root);

		// Both calls target the root path, and each adds a rule node with an outcome child after
		// the existing children. That gives the root 3 children: the default outcome, the AGE < 30
		// rule and the AGE >= 30 rule.
		assertTrue(tree.createInSelectedNode(rootPath, wizardItem("AGE", "<", 30, "YOUNG")));
		assertTrue(tree.createInSelectedNode(rootPath, wizardItem("AGE", ">=", 30, "OLD")));
		assertEquals(3, root.getChildCount());
		RuleTreeNode first = (RuleTreeNode) root.getChildAt(1);
		RuleTreeNode second = (RuleTreeNode) root.getChildAt(2);
		assertEquals("IF AGE < 30 THEN DO;\n", first.toString());
		assertEquals("ELSE IF AGE >= 30 THEN DO;\n", second.toString());
		RuleItem outcome = (RuleItem) ((RuleTreeNode) second.getChildAt(0)).getUserObject();
		// assertSame requires the outcome node to hold the very Outcome instance of the rule. The
		// parent id then links the outcome item back to the id of its rule item.
		assertSame(((Rule) ((RuleItem) second.getUserObject()).getData()).getOutcome(), outcome.getData());
		assertEquals("EM_Outcome = \"OLD\";", ((OutcomeImpl) outcome.getData()).generateConditionExp());
		assertFalse(((RuleTreeNode) second.getChildAt(0)).getAllowsChildren());
		assertEquals(((RuleItem) second.getUserObject()).getId(), outcome.getParentId());
		assertEquals(5, tree.getNodeId(root));

		// the same variable, operator and value again under the root is a duplicate of the second rule
		Rule again = (Rule) wizardItem("AGE", ">=", 30, "OTHER").getData();
		// Matching compares variable, operator and value but not the outcome, since OTHER differs
		// from OLD yet still matches. The index of the matching child, 2, is then read through
		// getIndexOfDuplicateNode, and changing only the operator to > gives no match.
		assertTrue(tree.checkForDuplicateRules(again, root));
		assertEquals(2, tree.getIndexOfDuplicateNode());
		assertFalse(tree.checkForDuplicateRules((Rule) wizardItem("AGE", ">", 30, "X").getData(), root));
	}
}
