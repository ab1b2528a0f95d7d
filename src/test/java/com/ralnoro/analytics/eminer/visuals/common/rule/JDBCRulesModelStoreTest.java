/*
 * Tests JDBCRulesModelStore against an in-memory H2 database by saving a rules tree and loading it
 * back. A MiningWorkspace proxy answers getProject with a project whose SAS workspace hands out
 * the H2 connection. It answers every other call by looking up its first argument as a table name
 * in the database metadata, so any workspace method the store calls with a table name learns
 * whether that table exists. The first test builds a default outcome, an interval rule and a class
 * rule nested under it, then saves and reloads the tree. It checks the generated SAS text, quote
 * doubling, parent ids and shared outcome objects, and that a second save replaces the earlier
 * rows. The second test makes a later save fail and checks that the rows saved earlier are still
 * loaded.
 */
package com.ralnoro.analytics.eminer.visuals.common.rule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.SASWorkspace;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.RulesTreeModel;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.RuleItem;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.RuleItemImpl;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.RuleTreeNode;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.RulesBuilderException;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.Variable;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** A rules tree saved to its rule tree table (created by the first save) and read back. */
class JDBCRulesModelStoreTest {

	/**
	 * The proxy returns result only for the one named method and null for every other call,
	 * including toString, equals and hashCode, so only the named method can be used on it.
	 */
	private static <T> T proxy(Class<T> type, String method, Object result) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type },
				(p, m, a) -> m.getName().equals(method) ? result : null));
	}

	/**
	 * Adds a node for the rule under parent, with item id `id`, and under that node a first child
	 * holding the rule's outcome with id id + 1. For example, rule(root, 2, age, 2) uses ids 2 and
	 * 3, which is why the next rule starts at 4. The type argument goes to setExpressionType; the
	 * tests pass 2 for interval rules and 1 for class rules.
	 */
	private static RuleTreeNode rule(RuleTreeNode parent, int id, Rule rule, int type) {
		RuleItem item = new RuleItemImpl(id, false);
		item.setData(rule);
		item.setExpressionType(type);
		RuleTreeNode node = new RuleTreeNode(item);
		parent.add(node);
		RuleItem outcome = new RuleItemImpl(id + 1, false);
		outcome.setData(rule.getOutcome());
		node.add(new RuleTreeNode(outcome));
		return node;
	}

	/**
	 * Builds a rule variable with its name and measurement level, such as INTERVAL or NOMINAL.
	 */
	private static Variable variable(String name, String level) {
		Variable v = new Variable();
		v.setName(name);
		v.setLevel(level);
		return v;
	}

	@Test
	void savedTreeLoadsWithItsRulesOutcomesAndCode() throws Exception {
		// A named H2 in-memory database lives while a connection to it is open; each test uses its
		// own name so the two tests never see each other's tables.
		Connection con = DriverManager.getConnection("jdbc:h2:mem:ruletree");
		MiningProject project = proxy(MiningProject.class, "getSASWorkspace", proxy(SASWorkspace.class, "getDBConnection", con));
		// The else branch casts a[0] to String, so every workspace call other than getProject must
		// pass a table name as its first argument.
		MiningWorkspace ws = (MiningWorkspace) Proxy.newProxyInstance(MiningWorkspace.class.getClassLoader(),
				new Class[] { MiningWorkspace.class }, (p, m, a) -> m.getName().equals("getProject") ? project
						: con.getMetaData().getTables(null, null, (String) a[0], null).next());
		JDBCRulesModelStore store = new JDBCRulesModelStore(ws, new String[] { "RULETREE" });

		// Loading before anything is saved yields a root named "RuleSet" with one child, the
		// default outcome, whose value this test then sets to NONE.
		RulesTreeModel empty = store.load();
		RuleTreeNode root = (RuleTreeNode) empty.getRoot();
		assertEquals("RuleSet", root.toString());
		assertEquals(1, root.getChildCount());
		((OutcomeImpl) ((RuleItem) ((RuleTreeNode) root.getChildAt(0)).getUserObject()).getData()).setValue("NONE");
		IntervalRuleImpl age = new IntervalRuleImpl();
		age.setVariable(variable("AGE", "INTERVAL"));
		age.setOperator(">=");
		age.setComparisonValue(30.0);
		age.setOutcome(new OutcomeImpl("HIGH"));
		// The age rule takes ids 2 and 3; the region rule nested under it takes ids 4 and 5.
		RuleTreeNode ageNode = rule(root, 2, age, 2);
		ClassRuleImpl region = new ClassRuleImpl();
		region.setVariable(variable("REGION", "NOMINAL"));
		region.setOperator("IN");
		// The second value and the outcome below contain double quotes, so the test can check that
		// SAS text doubles them: SAY "HI" must appear as "SAY ""HI""".
		region.setValues(new ArrayList<Object>(Arrays.asList("EAST", "SAY \"HI\"")));
		region.setOutcome(new OutcomeImpl("A \"B\""));
		rule(ageNode, 4, region, 1);
		store.saveRulesTree(empty);

		// After the reload, the root holds the default outcome followed by the age rule, which
		// carries the region rule inside it.
		RuleTreeNode loaded = (RuleTreeNode) store.load().getRoot();
		assertEquals(2, loaded.getChildCount());
		assertEquals("NONE", ((RuleTreeNode) loaded.getChildAt(0)).toString());
		RuleTreeNode a = (RuleTreeNode) loaded.getChildAt(1);
		// The first rule after the default outcome is written as ELSE IF, while the nested region
		// rule below is written as IF. The comparison value 30.0 appears as 30.
		assertEquals("ELSE IF AGE >= 30 THEN DO;\n", a.toString());
		assertEquals(2, a.getChildCount());
		RuleItem outcome = (RuleItem) ((RuleTreeNode) a.getChildAt(0)).getUserObject();
		// assertSame requires the outcome child's data to be the very object the rule returns from
		// getOutcome, not an equal copy.
		assertSame(((Rule) ((RuleItem) a.getUserObject()).getData()).getOutcome(), outcome.getData());
		assertEquals("EM_Outcome = \"HIGH\";", ((OutcomeImpl) outcome.getData()).generateConditionExp());
		RuleTreeNode r = (RuleTreeNode) a.getChildAt(1);
		assertEquals("IF REGION IN (\"EAST\",\"SAY \"\"HI\"\"\") THEN DO;\n", r.toString());
		assertEquals(Arrays.asList("EAST", "SAY \"HI\""), ((ClassRule) ((RuleItem) r.getUserObject()).getData()).getValues());
		// The region rule's parent id is 2, the item id of the age rule it sits under.
		assertEquals(2, ((RuleItem) r.getUserObject()).getParentId());
		assertEquals("EM_Outcome = \"A \"\"B\"\"\";",
				((OutcomeImpl) ((RuleItem) ((RuleTreeNode) r.getChildAt(0)).getUserObject()).getData()).generateConditionExp());
		// saving again replaces the rows
		store.saveRulesTree(store.load());
		// Still two children after the second save, so saving replaces the stored rows rather than
		// adding to them.
		assertEquals(2, ((RuleTreeNode) store.load().getRoot()).getChildCount());
		// Closing the only connection releases the in-memory database.
		con.close();
	}

	@Test
	void aSaveThatFailsLeavesTheSavedRulesInPlace() throws Exception {
		Connection con = DriverManager.getConnection("jdbc:h2:mem:ruletreekept");
		MiningProject project = proxy(MiningProject.class, "getSASWorkspace", proxy(SASWorkspace.class, "getDBConnection", con));
		MiningWorkspace ws = (MiningWorkspace) Proxy.newProxyInstance(MiningWorkspace.class.getClassLoader(),
				new Class[] { MiningWorkspace.class }, (p, m, a) -> m.getName().equals("getProject") ? project
						: con.getMetaData().getTables(null, null, (String) a[0], null).next());
		JDBCRulesModelStore store = new JDBCRulesModelStore(ws, new String[] { "RULETREE" });
		RulesTreeModel model = store.load();
		RuleTreeNode root = (RuleTreeNode) model.getRoot();
		IntervalRuleImpl age = new IntervalRuleImpl();
		age.setVariable(variable("AGE", "INTERVAL"));
		age.setOperator(">=");
		age.setComparisonValue(30.0);
		age.setOutcome(new OutcomeImpl("HIGH"));
		rule(root, 2, age, 2);
		store.saveRulesTree(model);

		// a rule ahead of it whose outcome is longer than its column takes
		IntervalRuleImpl income = new IntervalRuleImpl();
		income.setVariable(variable("INCOME", "INTERVAL"));
		income.setOperator("<");
		income.setComparisonValue(100.0);
		// The outcome text is 300 'X' characters long.
		char[] longText = new char[300];
		Arrays.fill(longText, 'X');
		income.setOutcome(new OutcomeImpl(new String(longText)));
		// rule() has already appended the node to root; insert then places it at index 1, right
		// after the default outcome and ahead of the age rule, so it is written before age.
		root.insert(rule(root, 4, income, 2), 1);
		// The failed write surfaces as a RulesBuilderException from saveRulesTree.
		assertThrows(RulesBuilderException.class, () -> store.saveRulesTree(model));

		RuleTreeNode loaded = (RuleTreeNode) store.load().getRoot();
		// The tree loaded after the failure is the one from the first save: the default outcome
		// and the age rule, with no trace of the income rule.
		assertEquals(2, loaded.getChildCount());
		assertEquals("ELSE IF AGE >= 30 THEN DO;\n", loaded.getChildAt(1).toString());
		con.close();
	}
}
