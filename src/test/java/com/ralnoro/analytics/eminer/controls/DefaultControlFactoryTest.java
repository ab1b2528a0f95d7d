/*
 * Parses Control XML snippets with the JDK DOM parser, passes the root element to
 * DefaultControlFactory.newControl and checks the control it builds. The cases are a table editor
 * with actions, columns and a column choice list, a SAS table dialog with its flags, and a range
 * with an exclusive bound. Dynamic choice lists are checked for how their key-specific choices
 * combine. A control element the factory does not know is rejected with IllegalArgumentException.
 */
package com.ralnoro.analytics.eminer.controls;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.impl.ChoiceImpl;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ListResourceBundle;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

/**
 * A component's Control elements, read by the control factory into the controls that the
 * property sheet and the table editor use.
 */
class DefaultControlFactoryTest {

	/**
	 * A new factory is used on each call; the XML is encoded as UTF-8 bytes, and the factory
	 * receives the parsed document element, which is the outer Control.
	 */
	private static Control control(String xml) throws Exception {
		Element e = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		return new DefaultControlFactory().newControl(e);
	}

	@Test
	void tableEditorWithColumnsActionsAndChoiceList() throws Exception {
		// whereColumn is given as lower-case role, yet it resolves to the ROLE column's
		// descriptor, as the assertions below show.
		TableEditorControl te = (TableEditorControl) control(
				"<Control><TableEditor key='EMWS1.TAB' whereColumn='role'>"
						+ "<Actions><Open name='OPENTAB'/><Close name='CLOSETAB'/></Actions>"
						+ "<Columns displayAll='Y'>"
						+ "<Column name='NAME' editable='N'/>"
						+ "<Column name='ROLE' type='String'><Control><ChoiceList constrained='Y'>"
						+ "<Choice rawValue='INPUT' displayValue='role.input'/>"
						+ "<Choice rawValue='REJECTED' displayValue='Rejected' enabled='N'/>"
						+ "</ChoiceList></Control></Column>"
						+ "</Columns></TableEditor></Control>");
		assertEquals("EMWS1.TAB", te.getKey());
		assertTrue(te.isDisplayAll());
		// Actions keep document order, Open first and Close second; the element name becomes the
		// action type and the name attribute becomes the action name.
		assertEquals(2, te.getActionDescriptors().length);
		assertEquals("Close", te.getActionDescriptors()[1].getActionType());
		assertEquals("CLOSETAB", te.getActionDescriptors()[1].getActionName());

		ColumnDescriptor role = te.getColumnDescriptors()[1];
		assertEquals(role, te.getWhereColumnDescriptor());
		ChoiceListControl cl = (ChoiceListControl) role.getControl();
		// constrained='Y' sets the constrained flag and enabled='N' disables the second choice; no
		// renderer is named in the XML, yet the list reports the combo-box cell class.
		assertTrue(cl.isConstrained());
		assertFalse(cl.getChoices()[1].isEnabled());
		assertEquals("com.ralnoro.analytics.eminer.visuals.ComboBoxCell", cl.getRendererClassName());

		// applyResource looks each display value up in the bundle: role.input is a key there and
		// becomes Input, while Rejected has no entry and keeps its text.
		role.applyResource(new ListResourceBundle() {
			protected Object[][] getContents() {
				return new Object[][] { { "role.input", "Input" } };
			}
		});
		// INPUT is found from the raw value input, so this lookup matches raw values regardless of
		// case.
		assertEquals("Input", cl.getChoiceByRawValue("input").getDisplayValue());
		assertEquals("Rejected", cl.getChoices()[1].getDisplayValue());
	}

	@Test
	void sasTableDialogFlagsAndRange() throws Exception {
		// Only allowTyping and showSystemLibraries are set; with their attributes absent,
		// show-value and table-must-exist come out true and the library exclude pattern is null.
		SASTableControl t = (SASTableControl) control(
				"<Control><SASTable class='x.TableDialog' allowTyping='N' showSystemLibraries='N'/></Control>");
		assertFalse(t.isTypingEnabled());
		assertTrue(t.isShowValueEnabled());
		assertFalse(t.isShowSystemLibrariesEnabled());
		assertTrue(t.isTableRequiredToExist());
		assertNull(t.getLibraryExcludePattern());
		assertEquals("x.TableDialog", t.getDialogClassName());

		// min='0' reads back as 0.0; excludeMin is absent, so the minimum stays inclusive while
		// excludeMax='Y' makes the maximum exclusive.
		RangeControl r = (RangeControl) control("<Control><Range min='0' max='1' excludeMax='Y'/></Control>");
		assertEquals(0.0, r.getMin());
		assertFalse(r.isMinExcluded());
		assertTrue(r.isMaxExcluded());

		// An unknown control element, here Slider, makes newControl throw.
		assertThrows(IllegalArgumentException.class, () -> control("<Control><Slider/></Control>"));
	}

	@Test
	void specificChoicesAreThoseEveryKeyHas() throws Exception {
		// The list's own ALL choice is what a key with no specific choices gets back.
		ChoiceListControl cl = (ChoiceListControl) control(
				"<Control><DynamicChoiceList><Choice rawValue='ALL'/></DynamicChoiceList></Control>");
		Choice a = new ChoiceImpl("A", "A", true);
		Choice b = new ChoiceImpl("B", "B", true);
		// K1 offers A and B; K2 offers only a separate B object with the same values.
		cl.setSpecificChoices("K1", new Choice[] { a, b });
		cl.setSpecificChoices("K2", new Choice[] { new ChoiceImpl("B", "B", true) });
		// Asking for K1 and K2 together gives only the choice both share, B.
		assertArrayEquals(new Choice[] { b }, cl.getSpecificChoices(new String[] { "K1", "K2" }, "K1"));
		// K3 was never given specific choices, so the declared ALL choice comes back.
		assertEquals("ALL", cl.getSpecificChoices(new String[] { "K3" }, "K3")[0].getRawValue());
		// After cleaupSpecificChoicesList, K1 yields a single choice instead of the two it was
		// given.
		cl.cleaupSpecificChoicesList();
		assertEquals(1, cl.getSpecificChoices(new String[] { "K1" }, "K1").length);
	}
}
