/*
 * Turns a control description, given either as an XML Control element or as a ControlDTO, into a
 * concrete Control by matching a type name against thirteen fixed names and passing the same input
 * to the matching implementation's constructor. Both newControl methods test the names in the same
 * order and throw IllegalArgumentException when nothing matches, so a new control type needs a
 * constant and a branch in each method.
 */
package com.ralnoro.analytics.eminer.controls;

import com.ralnoro.analytics.eminer.impl.ChoiceListControlImpl;
import com.ralnoro.analytics.eminer.impl.CustomControlImpl;
import com.ralnoro.analytics.eminer.impl.DialogControlImpl;
import com.ralnoro.analytics.eminer.impl.DynamicChoiceListControlImpl;
import com.ralnoro.analytics.eminer.impl.FileDialogControlImpl;
import com.ralnoro.analytics.eminer.impl.FileTransferControlImpl;
import com.ralnoro.analytics.eminer.impl.MultiChoiceControlImpl;
import com.ralnoro.analytics.eminer.impl.RangeControlImpl;
import com.ralnoro.analytics.eminer.impl.SASDateIntervalControlImpl;
import com.ralnoro.analytics.eminer.impl.SASTableControlImpl;
import com.ralnoro.analytics.eminer.impl.TableEditCreateControlImpl;
import com.ralnoro.analytics.eminer.impl.TableEditorControlImpl;
import com.ralnoro.analytics.eminer.impl.VariablesControlImpl;
import com.ralnoro.analytics.eminer.midtier.client.component.ControlDTO;

import org.w3c.dom.Element;

/**
 * A factory for creating Control's
 */

public class DefaultControlFactory implements ControlFactory {

	/**
	 * Every constant here except CONTROL_ELEM is a control type name that both factory methods
	 * compare case-sensitively with equals; CONTROL_ELEM names only the wrapper element that the
	 * element-based method requires.
	 */
	private static final String CHOICELIST_ELEM = "ChoiceList";
	private static final String CUSTOM_ELEM = "Custom";
	private static final String RANGE_ELEM = "Range";
	private static final String DIALOG_ELEM = "Dialog";
	private static final String SASTABLE_ELEM = "SASTable";
	private static final String VARIABLES_ELEM = "Variables";
	private static final String CONTROL_ELEM = "Control";
	private static final String TABLE_EDITOR_ELEM = "TableEditor";
	private static final String TABLE_EDIT_CREATE_ELEM = "TableEditCreate";
	private static final String DYNAMIC_CHOICE_LIST = "DynamicChoiceList";
	private static final String MULTICHOICE_ELEM = "MultiChoice";
	private static final String FILETRANSFER_ELEM = "FileTransfer";
	private static final String SASDATEINTERVAL_ELEM = "SASDateInterval";
	private static final String FILEDIALOG_ELEM = "FileDialog";

	@Override
	public Control newControl(Element element) {

		// Only the wrapper element named exactly Control is accepted, so passing the inner type
		// element directly fails here.
		if (!CONTROL_ELEM.equals(element.getNodeName())) {
			throw new IllegalArgumentException("element must be named 'Control'");
		}
		// getElementsByTagName("*") lists descendants in document order, so item(0) is the first
		// child element: for <Control><Range/></Control> it is the Range element. If the wrapper
		// has no child element, item returns null and getNodeName below throws
		// NullPointerException.
		Element controlTypeElem = (Element) element.getElementsByTagName("*").item(0);

		String elemName = controlTypeElem.getNodeName();

		if (CHOICELIST_ELEM.equals(elemName)) {
			// The type element, not the Control wrapper, is handed to each implementation, so each
			// one reads its settings from its own element.
			return new ChoiceListControlImpl(controlTypeElem);
		} else if (RANGE_ELEM.equals(elemName)) {
			return new RangeControlImpl(controlTypeElem);
		} else if (DIALOG_ELEM.equals(elemName)) {
			return new DialogControlImpl(controlTypeElem);
		} else if (SASTABLE_ELEM.equals(elemName)) {
			return new SASTableControlImpl(controlTypeElem);
		} else if (VARIABLES_ELEM.equals(elemName)) {
			return new VariablesControlImpl(controlTypeElem);
		} else if (CUSTOM_ELEM.equals(elemName)) {
			return new CustomControlImpl(controlTypeElem);
		} else if (TABLE_EDITOR_ELEM.equals(elemName)) {
			return new TableEditorControlImpl(controlTypeElem);
		} else if (DYNAMIC_CHOICE_LIST.equals(elemName)) {
			return new DynamicChoiceListControlImpl(controlTypeElem);
		} else if (MULTICHOICE_ELEM.equals(elemName)) {
			return new MultiChoiceControlImpl(controlTypeElem);
		} else if (TABLE_EDIT_CREATE_ELEM.equals(elemName)) {
			return new TableEditCreateControlImpl(controlTypeElem);
		} else if (FILETRANSFER_ELEM.equals(elemName)) {
			return new FileTransferControlImpl(controlTypeElem);
		} else if (SASDATEINTERVAL_ELEM.equals(elemName)) {
			return new SASDateIntervalControlImpl(controlTypeElem);
		} else if (FILEDIALOG_ELEM.equals(elemName)) {
			return new FileDialogControlImpl(controlTypeElem);
		}
		// Reached for any name outside the list; matching is case-sensitive, so a child named
		// range instead of Range ends up here.
		throw new IllegalArgumentException("unknown control type :" + elemName);
	}

	@Override
	public Control newControl(ControlDTO controlDto) {
		// No wrapper check applies on this path; the DTO's name is itself the type name, so a name
		// of Range builds a RangeControlImpl. A null name matches none of the constants and
		// reaches the exception at the end with null in its message.
		String elemName = controlDto.getName();

		if (CHOICELIST_ELEM.equals(elemName)) {
			return new ChoiceListControlImpl(controlDto);
		} else if (RANGE_ELEM.equals(elemName)) {
			return new RangeControlImpl(controlDto);
		} else if (DIALOG_ELEM.equals(elemName)) {
			return new DialogControlImpl(controlDto);
		} else if (SASTABLE_ELEM.equals(elemName)) {
			return new SASTableControlImpl(controlDto);
		} else if (VARIABLES_ELEM.equals(elemName)) {
			return new VariablesControlImpl(controlDto);
		} else if (CUSTOM_ELEM.equals(elemName)) {
			return new CustomControlImpl(controlDto);
		} else if (TABLE_EDITOR_ELEM.equals(elemName)) {
			return new TableEditorControlImpl(controlDto);
		} else if (DYNAMIC_CHOICE_LIST.equals(elemName)) {
			return new DynamicChoiceListControlImpl(controlDto);
		} else if (MULTICHOICE_ELEM.equals(elemName)) {
			return new MultiChoiceControlImpl(controlDto);
		} else if (TABLE_EDIT_CREATE_ELEM.equals(elemName)) {
			return new TableEditCreateControlImpl(controlDto);
		} else if (FILETRANSFER_ELEM.equals(elemName)) {
			return new FileTransferControlImpl(controlDto);
		} else if (SASDATEINTERVAL_ELEM.equals(elemName)) {
			return new SASDateIntervalControlImpl(controlDto);
		} else if (FILEDIALOG_ELEM.equals(elemName)) {
			return new FileDialogControlImpl(controlDto);
		}
		throw new IllegalArgumentException("unknown control type :" + elemName);
	}
}
