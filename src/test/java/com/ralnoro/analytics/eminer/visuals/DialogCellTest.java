package com.ralnoro.analytics.eminer.visuals;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * A dialog property whose value can be typed: after its editor dialog was cancelled once, a value
 * typed in the cell and confirmed with Enter is stored in the sheet.
 */
class DialogCellTest {

	@Test
	void typedValueIsStoredAfterTheDialogWasCancelled() throws Exception {
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		values.put("Formula", "old");
		ComponentInfo tool = ComponentInfo.makeComponent("<Component name='Tool'><PropertyDescriptors>"
				+ "<Property name='Formula' type='String'><Control>"
				+ "<Dialog class='com.ralnoro.analytics.eminer.visuals.CustomEditor' allowTyping='Y' showValue='Y'/>"
				+ "</Control></Property></PropertyDescriptors></Component>");
		final PropertySheetModel model = new PropertySheetModel();
		model.setPropertyDescriptors(tool.getPropertyDescriptors());
		model.setProperties(values);
		final PropertySheet sheet = new PropertySheet(model);
		final DialogCell[] cell = new DialogCell[1];
		SwingUtilities.invokeAndWait(() -> {
			sheet.editCellAt(0, 2);
			cell[0] = (DialogCell) ((PropertyCellProxy) sheet.getCellEditor(0, 2)).delegate;
		});

		cancelWhenShown(cell[0]);
		cell[0].showDialog();

		SwingUtilities.invokeAndWait(() -> {
			sheet.editCellAt(0, 2);
			cell[0].dialogLauncher.textField.setText("typed");
			cell[0].dialogLauncher.textField.postActionEvent();
		});
		assertEquals("typed", model.getPropertyValue("Formula"));
	}

	/** Once the cell's (modal) editor dialog shows, presses its Cancel button. */
	private static void cancelWhenShown(final DialogCell cell) {
		Thread t = new Thread(() -> {
			try {
				while (cell.customEditor == null || !cell.customEditor.isShowing()) {
					Thread.sleep(50);
				}
				SwingUtilities.invokeAndWait(() -> cell.customEditor.btnCancel.doClick());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		t.setDaemon(true);
		t.start();
	}
}
