/*
 * Provides a property cell that lets the user pick several values for a text-mining node property.
 * At init it finds the tool node and workspace, reads the property's stored string, and turns the
 * property descriptor's custom-control options into MultiChoice XML. It parses that XML into
 * Choice objects and a raw-to-display map. showDialog opens TMMultiChoiceSelectionDialog with the
 * stored string; on confirmation it writes the new quoted raw-value string back to the workspace
 * and shows its display form. init must run before showDialog or setValue, because both use the
 * choices, map, node and ws that it fills.
 */
package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.controls.Choice;
import com.ralnoro.analytics.eminer.controls.CustomControl;
import com.ralnoro.analytics.eminer.controls.MultiChoiceControl;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.apps.session.util.XMLParseException;
import com.ralnoro.analytics.eminer.impl.MultiChoiceControlImpl;
import com.ralnoro.analytics.eminer.util.ChainedResourceBundle;
import com.ralnoro.apps.session.util.XML;
import com.ralnoro.analytics.eminer.visuals.Diagram;
import com.ralnoro.analytics.eminer.visuals.DialogCell;
import com.ralnoro.analytics.eminer.visuals.EMDialog;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.ToolNode;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class is used to define the selection cell for TextMining nodes. It
 * extends com.ralnoro.analytics.eminer.visuals.DialogCell for the Implementation of
 * Multiple selection from list of values.
 */
public class TMMultiChoiceSelectionCell extends DialogCell {

	/**
	 * Property value read from the workspace at init: "" when unset, and left null if reading the
	 * properties failed; it is passed to the dialog to preselect rows.
	 */
	private String values;

	/**
	 * Quoted, space-separated raw values from the last confirmed dialog; getValue returns this, so
	 * it stays null until a selection is confirmed.
	 */
	private String rawValues;

	private ResourceBundle resourceBundle;

	/**
	 * Maps each choice's raw value to its localized display value for getDisplaValues; it is empty
	 * when the options XML fails to parse.
	 */
	private Map<String, String> map;

	/**
	 * Multichoice selection dialog.
	 */
	private TMMultiChoiceSelectionDialog dialog = null;

	private ToolNode node;

	private String nodeid;

	private MiningWorkspace ws;

	/**
	 * Initialises the cell with a multichoice selection string
	 */
	@Override
	public void init() {
		// Node and workspace come from the static NodeAction.toolNode, so the cell binds to
		// whichever tool node that field holds when init runs.
		node = NodeAction.toolNode;
		nodeid = node.getName();
		Diagram diagram = node.getDiagram();
		ws = diagram.getWorkspace();
		resourceBundle = new ChainedResourceBundle(new ResourceBundle[] {
				ResourceBundle
						.getBundle("com.ralnoro.analytics.tminer.visuals.PropertyBundle"),
				ResourceBundle.getBundle(node.getToolInfo().getResourceName()) },
				true);
		Map mapProperties;
		try {
			mapProperties = ws.getNodeProperties(nodeid);
			if (mapProperties.get(propertyName) != null) {
				values = mapProperties.get(propertyName).toString();
			} else {
				values = "";
			}
		} catch (ApplicationException e) {
			// On failure values stays null and init continues, so the dialog opens with nothing
			// preselected.
			e.printStackTrace();
		}
		createControl();
		super.init();

	}

	/**
	 * Creates a multichoice control from the custom control
	 */
	private void createControl() {
		CustomControl control = (CustomControl) getPropertyDescriptor()
				.getControl();
		Map options = control.getOptions();
		Iterator nameIterator = options.keySet().iterator();
		StringBuffer buff = new StringBuffer();
		StringBuffer mainBuff = new StringBuffer();
		boolean hasShowValueAttr = false;
		mainBuff.append("<MultiChoice ");
		// An option whose key is showvalue, in any case, becomes the root's showValue attribute
		// and closes the root tag. Every other option becomes a Choice with the key as raw value
		// and the option text as display value.
		while (nameIterator.hasNext()) {
			String name = nameIterator.next().toString();
			String value = options.get(name).toString();
			if (name.equalsIgnoreCase("showvalue")) {
				mainBuff.append("showValue=");
				mainBuff.append("\"" + value + "\">");
				mainBuff.append("\n");
				hasShowValueAttr = true;
				continue;
			}

			buff.append("<Choice rawValue=");
			buff.append("\"" + name + "\"");
			buff.append(" displayValue=");
			buff.append("\"" + value + "\" />");
			buff.append("\n");
		}
		buff.append("</MultiChoice>\n");
		// Without a showvalue option the root tag would stay unclosed, so showValue="N" is added
		// here to close it.
		if (!hasShowValueAttr) {
			mainBuff.append("showValue=\"N\">\n");
		}
		mainBuff = mainBuff.append(buff);
		String xml = mainBuff.toString();
		Document doc = null;
		try {
			doc = XML.parse(xml);
		} catch (XMLParseException ex) {
			ExceptionHandler.handle(ex);
			map = new HashMap();
			return;
		}
		Node nodeElement = doc.getDocumentElement();
		MultiChoiceControl control1 = new MultiChoiceControlImpl(
				(Element) nodeElement);
		allowTyping = true;
		choices = control1.getChoices();
		map = new HashMap();
		for (int i = 0; i < choices.length; i++) {
			Choice choice = choices[i];
			// Resources are applied before the map is filled, so the map holds localized display
			// values.
			choice.applyResource(resourceBundle);
			map.put(choice.getRawValue(), choice.getDisplayValue());

		}
	}

	/**
	 * Choices allowed for the multichoice control
	 */
	private Choice[] choices = null;

	/**
	 * Shows the multi choice dialog
	 */
	public void showDialog() {
		// A fresh dialog is built on each call from values, the string read at init; with no
		// choices, a dialog from an earlier call is shown again if one exists.
		if (choices != null && choices.length > 0) {
			dialog = new TMMultiChoiceSelectionDialog(choices, values, node
					.getToolInfo().getResourceName());
			dialog.setTitle(node.getToolInfo().getPropertyDescriptor(
					propertyName).getDisplayName());
			dialog.setModal(true);
		}
		if (dialog == null) {
			return;
		}
		EMDialog.showDialog(dialog);
		// Only status 1 stores a selection: the property is written to the workspace first, and
		// setValue still runs if that write fails.
		if (dialog.getStatus() == 1) {
			rawValues = dialog.getRawValues();
			Map<String, String> m = new HashMap<String, String>();
			m.put(propertyName, rawValues);
			try {
				ws.setNodeProperties(nodeid, m);
			} catch (Throwable t) {
				ExceptionHandler.handle(t);
			}
			setValue(rawValues);
		}
	}

	/**
	 * Sets the value to the cell
	 * 
	 * @param value
	 */
	@Override
	public void setValue(Object value) {
		if (value == null) {
			return;
		}
		// The text field and launcher are updated only when showValue is set; rawValues is not
		// changed here.
		if (showValue) {
			textField.setText(getDisplaValues(value.toString()));
			dialogLauncher.setText(getDisplaValues(value.toString()));
		}
	}

	/**
	 * Gets display value for submitted rawvalues
	 * 
	 * @return quoted display values separated by spaces
	 */
	private String getDisplaValues(Object obj) {
		StringBuffer buff = new StringBuffer();
		String text = obj.toString();
		int pos = 0;
		// Skips whitespace and reads one element at a time; an unquoted element ends at the next
		// whitespace. A quote with no closing match takes the rest of the string, so "'a b" gives
		// "'a b'". Empty input gives "".
		while (pos < text.length()) {
			if (Character.isWhitespace(text.charAt(pos))) {
				pos++;
				continue;
			}
			char quote = text.charAt(pos);
			int end;
			String element;
			// A quoted value runs to its closing quote and may contain spaces; the quotes are
			// stripped. For example, with a mapped to Alpha, "'a' 'b'" gives "'Alpha' 'b'".
			if (quote == '\'' || quote == '"') {
				end = text.indexOf(quote, pos + 1);
				if (end < 0) {
					end = text.length();
				}
				element = text.substring(pos + 1, end);
				pos = end + 1;
			} else {
				end = pos;
				while (end < text.length() && !Character.isWhitespace(text.charAt(end))) {
					end++;
				}
				element = text.substring(pos, end);
				pos = end;
			}
			buff.append("'");
			if (map.get(element) != null) {
				buff.append(map.get(element).toString());
			} else {
				buff.append(element);
			}
			buff.append("'");
			buff.append(" ");
		}
		return (buff.toString().trim());
	}

	/**
	 * Returns the raw values of the cell
	 */
	@Override
	public Object getValue(){
		return rawValues;
	}
}
