package com.ralnoro.analytics.eminer.visuals.common.rule;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.RBUtility;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.RulesTreeModel;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.RulesTreeModelAdapter;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.RuleItem;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.RuleItemImpl;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.RuleTreeNode;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.RulesBuilderException;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.Variable;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads and saves the rules tree in the rule tree table of the workspace (the first of the rules
 * builder's data sets), one row a node:
 * ID, PARENTID (0 for the rule set), EXPRTYPE (1 IF, 2 ELSE IF), VARNAME, VARLEVEL, OPERATOR, RULEVALUE
 * (the number of an interval rule, the quoted values of a class rule) and OUTCOME. A row without
 * a variable is the outcome of its parent rule, or under the rule set (first) the default outcome.
 * Saving writes the nodes in tree order, numbered from 1; the first save creates the table.
 */
public class JDBCRulesModelStore {

	private static final String COLUMNS = "ID, PARENTID, EXPRTYPE, VARNAME, VARLEVEL, OPERATOR, RULEVALUE, OUTCOME";

	private final MiningWorkspace _workspace;
	private final String _table;

	public JDBCRulesModelStore(MiningWorkspace workspace, String[] datasets) {
		_workspace = workspace;
		_table = datasets == null || datasets.length == 0 ? null : datasets[0];
	}

	private Connection getConnection() throws Exception {
		return _workspace.getProject().getSASWorkspace().getDBConnection();
	}

	/**
	 * The saved tree; the rule set with its default outcome alone where no table is named, it does not
	 * exist yet or it holds no rows.
	 */
	public RulesTreeModel load() throws RulesBuilderException {
		RuleItemImpl rootItem = new RuleItemImpl(Integer.valueOf(0), true);
		rootItem.setData(RuleItemImpl.RULESET);
		RuleTreeNode root = new RuleTreeNode(rootItem);
		if (_workspace == null || _table == null || _table.length() == 0 || !_workspace.doesTableExist(_table)) {
			return newRuleSet(root);
		}
		Map<Integer, RuleTreeNode> nodes = new HashMap<Integer, RuleTreeNode>();
		nodes.put(Integer.valueOf(0), root);
		try {
			Connection con = getConnection();
			Statement st = con.createStatement();
			try {
				ResultSet rs = st.executeQuery("SELECT " + COLUMNS + " FROM " + _table + " ORDER BY ID");
				while (rs.next()) {
					Integer id = Integer.valueOf(rs.getInt(1));
					RuleTreeNode parent = nodes.get(Integer.valueOf(rs.getInt(2)));
					if (parent == null) {
						throw new RulesBuilderException("Rule " + id + " of " + _table + " has no parent " + rs.getInt(2));
					}
					RuleItem item = new RuleItemImpl(id, false);
					item.setParentId(((RuleItem) parent.getUserObject()).getId());
					item.setExpressionType(rs.getInt(3));
					String name = trim(rs.getString(4));
					if (name.length() == 0) {
						// An outcome: the parent rule's outcome object where there is one.
						Object parentData = ((RuleItem) parent.getUserObject()).getData();
						OutcomeImpl outcome = parentData instanceof Rule && ((Rule) parentData).getOutcome() != null
								? ((Rule) parentData).getOutcome() : new OutcomeImpl(trim(rs.getString(8)));
						item.setData(outcome);
					} else {
						item.setData(readRule(name, trim(rs.getString(5)), trim(rs.getString(6)), trim(rs.getString(7)),
								trim(rs.getString(8))));
					}
					RuleTreeNode node = new RuleTreeNode(item);
					parent.add(node);
					nodes.put(id, node);
				}
				rs.close();
			} finally {
				st.close();
			}
		} catch (RulesBuilderException e) {
			throw e;
		} catch (Exception e) {
			throw new RulesBuilderException(e.getMessage());
		}
		return newRuleSet(root);
	}

	/**
	 * The rules tree of the rule set; a rule set without rows gets its default outcome (blank) as
	 * first child, the outcome that applies where no rule does.
	 */
	private static RulesTreeModel newRuleSet(RuleTreeNode root) {
		if (root.getChildCount() == 0) {
			RuleItem item = new RuleItemImpl(Integer.valueOf(1), false);
			item.setParentId(((RuleItem) root.getUserObject()).getId());
			item.setData(new OutcomeImpl(""));
			root.add(new RuleTreeNode(item));
		}
		return new RulesTreeModelAdapter(root);
	}

	private static Rule readRule(String name, String level, String operator, String value, String outcome) {
		Variable variable = new Variable();
		variable.setName(name);
		variable.setLevel(level);
		Rule rule;
		if (variable.isIntervalType()) {
			IntervalRuleImpl interval = new IntervalRuleImpl();
			interval.setComparisonValue(value.length() == 0 ? null : Double.valueOf(value));
			rule = interval;
		} else {
			ClassRuleImpl classRule = new ClassRuleImpl();
			classRule.setValues(parseValues(value));
			rule = classRule;
		}
		rule.setVariable(variable);
		rule.setOperator(operator);
		rule.setOutcome(new OutcomeImpl(outcome));
		return rule;
	}

	/** Reads the quoted values that RBUtility writes: "A","B ""C""" gives [A, B "C"]. */
	static ArrayList parseValues(String s) {
		ArrayList values = new ArrayList();
		int i = 0;
		while (i < s.length()) {
			if (s.charAt(i) != '"') {
				i++;
				continue;
			}
			StringBuilder b = new StringBuilder();
			i++;
			while (i < s.length()) {
				char c = s.charAt(i++);
				if (c == '"') {
					if (i < s.length() && s.charAt(i) == '"') {
						b.append('"');
						i++;
					} else {
						break;
					}
				} else {
					b.append(c);
				}
			}
			values.add(b.toString());
		}
		return values;
	}

	private static String trim(String s) {
		return s == null ? "" : s.trim();
	}

	/**
	 * Replaces the rows of the rule tree table with the nodes of the tree.
	 */
	public void saveRulesTree(RulesTreeModel model) throws RulesBuilderException {
		if (_table == null || _table.length() == 0) {
			throw new RulesBuilderException("No rule tree table");
		}
		try {
			Connection con = getConnection();
			boolean autoCommit = con.getAutoCommit();
			con.setAutoCommit(false);
			try {
			Statement st = con.createStatement();
			try {
				if (_workspace.doesTableExist(_table)) {
					st.executeUpdate("DELETE FROM " + _table);
				} else {
					st.executeUpdate("CREATE TABLE " + _table + " (ID DOUBLE PRECISION, PARENTID DOUBLE PRECISION, "
							+ "EXPRTYPE DOUBLE PRECISION, VARNAME VARCHAR(32), VARLEVEL VARCHAR(16), OPERATOR VARCHAR(8), "
							+ "RULEVALUE VARCHAR(2000), OUTCOME VARCHAR(256))");
				}
			} finally {
				st.close();
			}
			PreparedStatement ps = con.prepareStatement("INSERT INTO " + _table + " (" + COLUMNS
					+ ") VALUES (?, ?, ?, ?, ?, ?, ?, ?)");
			try {
				write(ps, (RuleTreeNode) model.getRoot(), 0, new int[] { 0 });
			} finally {
				ps.close();
			}
			con.commit();
			} catch (Exception e) {
				con.rollback();
				throw e;
			} finally {
				con.setAutoCommit(autoCommit);
			}
		} catch (RulesBuilderException e) {
			throw e;
		} catch (Exception e) {
			throw new RulesBuilderException(e.getMessage());
		}
	}

	private static void write(PreparedStatement ps, RuleTreeNode parent, int parentId, int[] next) throws Exception {
		for (Enumeration e = parent.children(); e.hasMoreElements();) {
			RuleTreeNode node = (RuleTreeNode) e.nextElement();
			RuleItem item = (RuleItem) node.getUserObject();
			int id = ++next[0];
			Object data = item.getData();
			ps.setInt(1, id);
			ps.setInt(2, parentId);
			ps.setInt(3, item.getExpressionType());
			if (data instanceof Rule) {
				Rule rule = (Rule) data;
				ps.setString(4, rule.getVariable().getName());
				ps.setString(5, rule.getVariable().getLevel());
				ps.setString(6, rule.getOperator());
				ps.setString(7, rule instanceof IntervalRule
						? (((IntervalRule) rule).getComparisonValue() == null ? "" : ((IntervalRule) rule).getComparisonValue().toString())
						: rule instanceof ClassRule ? RBUtility.getStringRepresentation(((ClassRule) rule).getValues()) : rule.getCondition());
				ps.setString(8, rule.getOutcome() == null ? "" : rule.getOutcome().getValue());
			} else {
				ps.setString(4, "");
				ps.setString(5, "");
				ps.setString(6, "");
				ps.setString(7, "");
				ps.setString(8, data instanceof OutcomeImpl ? ((OutcomeImpl) data).getValue() : String.valueOf(data));
			}
			ps.executeUpdate();
			write(ps, node, id, next);
		}
	}
}
