/*
 * Exercises the sample and MBR variables rules over a small variables table built from arrays.
 * Constructing a rules object configures the rule column's attribute. getChoices enables or
 * disables each choice by the level or role of the selected rows. validateAllRows throws
 * VariablesRuleException once a row breaks a rule. The nested Attr and Table classes keep what the
 * rules write in plain fields, so assertions can read back the editable flag, length and control
 * that were set.
 */
package com.ralnoro.analytics.eminer.components.variablesrules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;
import com.ralnoro.analytics.eminer.controls.Choice;
import com.ralnoro.analytics.eminer.controls.ChoiceListControl;
import com.ralnoro.analytics.eminer.controls.Control;

import org.junit.jupiter.api.Test;

/**
 * The variables rules of the sample and MBR nodes over a small variables table.
 */
class VariablesRulesTest {

	/**
	 * Holds what the rules set on one column (control, editable flag, type, length) in fields the
	 * tests read directly; the display name is the raw name.
	 */
	static class Attr implements VariableAttribute {
		final String name;
		Control control;
		boolean editable;
		String type;
		int length;

		Attr(String name) {
			this.name = name;
		}

		public String getName() { return name; }
		public String getDisplayName() { return name; }
		public String getCategory() { return ""; }
		public Control getControl() { return control; }
		public void setControl(Control c) { control = c; }
		public boolean isEditable() { return editable; }
		public void setEditable(boolean e) { editable = e; }
		public void setType(String t) { type = t; }
		public void setLength(int l) { length = l; }
	}

	/**
	 * Column c maps to attrs[c] and getValueAt reads rows[r][c] live, so a test can change a cell
	 * by writing into rows and the rules see it on their next read.
	 */
	static class Table extends VariablesTableModel {
		final Attr[] attrs;
		final String[][] rows;

		Table(String[] names, String[][] rows) {
			attrs = new Attr[names.length];
			for (int i = 0; i < names.length; i++) {
				attrs[i] = new Attr(names[i]);
			}
			this.rows = rows;
		}

		public VariableAttribute getVariableAttribute(int c) { return attrs[c]; }
		/**
		 * A display value is the attribute name, a colon and the trimmed raw value, so a display
		 * string shows which attribute it came from; for example SAMPLEROLE with CLUSTER gives
		 * SAMPLEROLE:CLUSTER.
		 */
		public String getDisplayValue(String attr, String raw) { return attr + ":" + raw.trim(); }
		public int getRowCount() { return rows.length; }
		public int getColumnCount() { return attrs.length; }
		public Object getValueAt(int r, int c) { return rows[r][c]; }
	}

	@Test
	void sampleRolesFollowTheLevelOfTheSelectedRows() throws Throwable {
		Table t = new Table(new String[] { "NAME", "LEVEL", "SAMPLEROLE" }, new String[][] {
				{ "AGE", "INTERVAL", "DEVIATION" }, { "REGION", "NOMINAL", "CLUSTER" }, { "INCOME", "INTERVAL", "NONE" } });
		SampleVariablesRules rules = new SampleVariablesRules(t);
		// Building SampleVariablesRules makes the SAMPLEROLE column (index 2) editable, gives it
		// length 8 and a choice list whose first choice shows CLUSTER.
		assertTrue(t.attrs[2].editable);
		assertEquals(8, t.attrs[2].length);
		ChoiceListControl cl = (ChoiceListControl) t.attrs[2].control;
		assertEquals("SAMPLEROLE:CLUSTER", cl.getChoices()[0].getDisplayValue());
		assertEquals("SAMPLEROLE:", rules.getDefaultValue());

		// Row 0 has level INTERVAL: CLUSTER at index 0 is disabled for it and DEVIATION at index 1
		// is enabled.
		Choice[] forInterval = rules.getChoices("SAMPLEROLE", null, new int[] { 0 });
		assertFalse(forInterval[0].isEnabled()); // CLUSTER
		assertTrue(forInterval[1].isEnabled()); // DEVIATION
		// The attribute name is given in lower case here and still matches. With an INTERVAL row
		// and a NOMINAL row selected, DEVIATION is disabled while NONE at index 3 stays enabled.
		Choice[] forBoth = rules.getChoices("samplerole", null, new int[] { 0, 1 });
		assertFalse(forBoth[1].isEnabled());
		assertTrue(forBoth[3].isEnabled()); // NONE
		// For a column with no choices under these rules the answer is null, not an empty array.
		assertNull(new DefaultVariablesRules(t).getChoices("LEVEL", null, new int[] { 0 }));

		// The starting rows pass; the next line gives row 2 the same DEVIATION role as row 0, and
		// the same check then throws.
		rules.validateAllRows();
		t.rows[2][2] = "DEVIATION";
		assertThrows(VariablesRuleException.class, rules::validateAllRows);
	}

	@Test
	void mbrUseChoicesAndTargetCheck() throws Throwable {
		Table t = new Table(new String[] { "NAME", "ROLE", "USE", "REPORT" }, new String[][] {
				{ "X", "INPUT", "Y", "N" }, { "Y", "TARGET", "Y", "N" } });
		MBRVariablesRules rules = new MBRVariablesRules(t);
		// Row 1 is the target: USE offers three choices, and the first, D, is disabled for it.
		Choice[] use = rules.getChoices("USE", null, new int[] { 1 });
		assertEquals(3, use.length);
		assertFalse(use[0].isEnabled()); // D for a target
		// REPORT offers two choices for an input row.
		assertEquals(2, rules.getChoices("REPORT", null, new int[] { 0 }).length);
		rules.validateAllRows();
		// Turning the target's USE to N makes validation fail, and the message is the text stored
		// under rule.target.txt.
		t.rows[1][2] = "N";
		VariablesRuleException e = assertThrows(VariablesRuleException.class, rules::validateAllRows);
		assertEquals(RB.getString("rule.target.txt"), e.getMessage());
	}
}
