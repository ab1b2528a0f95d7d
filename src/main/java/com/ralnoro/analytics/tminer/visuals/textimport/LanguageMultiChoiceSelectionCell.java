/*
 * A property cell that opens a modal language chooser and, when the user confirms, stores the
 * chosen keys as one node property. It also shows those keys as localized names. The flow runs
 * from showDialog through the dialog's getRawValues and the workspace's setNodeProperties, then
 * setValue, which calls getDisplaValues and looks each name up through RB2. init must run before
 * showDialog because it fills the workspace field.
 */
package com.ralnoro.analytics.tminer.visuals.textimport;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.visuals.DialogCell;
import com.ralnoro.analytics.eminer.visuals.EMDialog;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class LanguageMultiChoiceSelectionCell extends DialogCell
{
	private String strValues = null;
	private LanguageMultiChoiceSelectionDialog dialog = null;
	private MiningWorkspace ws;
	
	
	public void init()
	{
		super.init();
		ws = WorkspaceAction.getWorkspace();
	}

	public void showDialog()
	{
		dialog = new LanguageMultiChoiceSelectionDialog();
		dialog.setModal(true);
		EMDialog.showDialog(dialog);

		// Only status 1 writes the property and refreshes the display; any other status leaves
		// both as they were.
		if (dialog.getStatus() == 1)
		{
			strValues = dialog.getRawValues();
			Map m = new HashMap();
			// The update map holds a single entry, the cell's property name mapped to the
			// space-separated quoted keys.
			m.put(propertyName, strValues);
			try{
				ws.setNodeProperties(NodeAction.node, m);
			} catch (Throwable t) {
				ExceptionHandler.handle(t);
			}

			
			// display the values in locale specific languages
			setValue(strValues);
			
			
		}
	}

	/**
	 * Splits the text on whitespace, drops each token's first and last character (the quotes),
	 * lower-cases the rest and builds a bundle key, so 'ABC' is looked up as
	 * properties.textparsing.language.value.abc.txt; a key missing from the bundle throws
	 * MissingResourceException.
	 */
	private String getDisplaValues(Object obj) {
		StringBuffer buff = new StringBuffer();
		StringTokenizer tokenizer = new StringTokenizer(obj.toString());
		while (tokenizer.hasMoreElements()) {
			String element =  tokenizer.nextElement().toString();
			element  = element.substring(1, element.length()-1);
			String locElement = RB2.getString("properties.textparsing.language.value."+element.toLowerCase()+".txt");
			buff.append(locElement);
			buff.append(" ");
		}
		
		return buff.toString().trim();
	}
	
	public Object getValue()
	{
		// Returns the raw quoted keys, not the localized text shown in the field.
		return strValues;
	}

	public void setValue(Object value)
	{
		if (null == value)
			return;

		

		textField.setText(getDisplaValues(value.toString()));
		dialogLauncher.setText(getDisplaValues(value.toString()));
		
	}
	
}
