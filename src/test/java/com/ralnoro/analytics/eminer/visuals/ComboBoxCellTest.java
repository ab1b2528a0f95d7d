package com.ralnoro.analytics.eminer.visuals;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;

import java.awt.Component;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/**
 * A choice-list property in the property sheet: its cell shows the display text of the stored raw
 * value; a value whose choice another property already took moves to the next free choice, which is
 * stored in the sheet.
 */
class ComboBoxCellTest {

	private static PropertySheetModel sheetModel(String criterion) {
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		values.put("Criterion", criterion);
		ComponentInfo tool = ComponentInfo.makeComponent("<Component name='Tree'><PropertyDescriptors>"
				+ "<Property name='Criterion' type='String'><Control><ChoiceList>"
				+ "<Choice rawValue='GINI' displayValue='Gini'/><Choice rawValue='ENTROPY' displayValue='Entropy'/>"
				+ "<Choice rawValue='CHISQ' displayValue='ProbChisq'/></ChoiceList></Control></Property>"
				+ "</PropertyDescriptors></Component>");
		PropertySheetModel model = new PropertySheetModel();
		model.setPropertyDescriptors(tool.getPropertyDescriptors());
		model.setProperties(values);
		return model;
	}

	private static String shownValue(PropertySheet sheet) {
		Component c = sheet.prepareRenderer(sheet.getCellRenderer(0, 2), 0, 2);
		return ((JTextField) c).getText();
	}

	@Test
	void showsTheChoiceOfTheValueOrTheNextFreeOne() {
		PropertySheetModel model = sheetModel("CHISQ");
		assertEquals("ProbChisq", shownValue(new PropertySheet(model)));
		assertEquals("CHISQ", model.getPropertyValue("Criterion"));

		model = sheetModel("GINI");
		model.getPropertyDescriptors()[0].getChoice().put("Gini", Boolean.FALSE);
		assertEquals("Entropy", shownValue(new PropertySheet(model)));
		assertEquals("Entropy", model.getPropertyValue("Criterion"));
	}
}
