/*
 * Provides a dialog-launching cell that opens a table editor built from the cell's custom control
 * options. showDialog turns each option into an XML Column element and parses that XML into a
 * table editor control. It then builds a TMTableEditCreateDialog through ProcessRunner with a
 * progress message, and shows the dialog only if that run succeeds. The launcher's text is both
 * the dataset handed to the dialog and the cell's value.
 */
package com.ralnoro.analytics.tminer.visuals.tableeditcreate;

import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.controls.CustomControl;
import com.ralnoro.analytics.eminer.controls.TableEditorControl;
import com.ralnoro.apps.session.util.XMLParseException;
import com.ralnoro.analytics.eminer.impl.TableEditorControlImpl;
import com.ralnoro.apps.session.util.XML;
import com.ralnoro.analytics.eminer.visuals.DialogCell;
import com.ralnoro.analytics.eminer.visuals.EMDialog;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.ProcessRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TMTableEditCreateCell extends DialogCell {

	  public void init () {
	    super.init();
	    
	    textField.setEditable (true);
	    allowTyping = true;

	    // Each press of the launcher clears the cancel flag before the dialog opens.
	    dialogLauncher.addActionListener( 
	      new ActionListener () {
	        public void actionPerformed (ActionEvent ae) {
	          m_cancel = false;
	        }
	      }
	    );
	  }

	private TMTableEditCreateDialog      dialog      = null;
	public void showDialog () {
		
		CustomControl control = (CustomControl)getPropertyDescriptor().getControl();
		Map<String,String> options = control.getOptions();
		Iterator<String> iterator = options.keySet().iterator();
		StringBuffer buff = new StringBuffer();
		buff.append("<TableEditCreate>\n"); 
		buff.append("<Columns displayAll=\"Y\">\n"); 
		String value = "";
		// Columns follow the key order of the options map. An option "Term" with value "string,Y"
		// becomes Column name="Term" type="string" editable="Y".
		while (iterator.hasNext()) {
			String column = iterator.next().toString();

			// These keys configure the cell itself rather than describing table columns.
			if(column.equalsIgnoreCase("allowTyping") || column.equalsIgnoreCase("showValue"))
				continue;
			
	        value = options.get(column).toString();
	        // Each remaining option value must hold at least two comma-separated parts, type then
	        // editable, because parts 0 and 1 are read.
	        String []columnAttributes = commaSeparatedStringToStringArray(value);
	        String columnValue = "<Column name=\""+ column +"\" type=\""+ columnAttributes[0] +"\" editable=\""+ columnAttributes[1] +"\"/>\n";
			buff.append(columnValue);
		}
		buff.append("</Columns>\n");
		buff.append("</TableEditCreate>\n");
		String xml = buff.toString();
		
		Document doc = null;
		try {
			doc = XML.parse(xml);
		} catch (XMLParseException ex) {
			ex.printStackTrace();
		}
		Node node = doc.getDocumentElement();

		final TableEditorControl tableControl = new TableEditorControlImpl((Element) node);
		
		allowTyping = true ; 	
		final ColumnDescriptor[] columnDescriptors = tableControl.getColumnDescriptors();
		StringBuffer buffer = new StringBuffer();
		for(int i = 0; i < columnDescriptors.length; i++){
			buffer.append(columnDescriptors[i].getName().toUpperCase()); 
			if(i != columnDescriptors.length-1){
				buffer.append(",");
			}
		}
		createTableEditor(tableControl, dialogLauncher.getText(), null, false);
		// The dialog is rebuilt inside the process so that ProcessRunner can show the opening
		// message while it is created.
		com.ralnoro.analytics.eminer.visuals.Process process = new com.ralnoro.analytics.eminer.visuals.Process () {
			public void run () throws Throwable {
		      createTableEditor(tableControl, dialogLauncher.getText(), null, false);
			}
		};
		try {
			boolean success =
		 	ProcessRunner.run (
		 		process, RB.getString("messages.tmtableeditcreatecell.openingeditor.txt"),
		 		null);			
			if(success) {
				EMDialog.showDialog(dialog);
			}
		} catch (Throwable e) {
			ExceptionHandler.handle(e);
		}
	}
	
	public Object getValue () {
		return dialogLauncher.getText(); 
	}	

	private String[] commaSeparatedStringToStringArray(final String aString) {
		String [] splittArray =  null;
		// Returns null for null or empty input; otherwise splits on every comma without trimming.
		if (aString == null || aString.equalsIgnoreCase("")){
			return splittArray;
		} else {
			splittArray = aString.split(",");
		}
		return splittArray;
	}

	public String getPropertyName(){
		return propertyName;
	}
	
	public void createTableEditor(
	  TableEditorControl	tableControl,
	  String              dataset, 
	  TMTableEditCreateDialog _dialog,
	  boolean             importTable
	) {		
	  // A previous dialog passed in is cancelled before the field is pointed at the new one.
	  if (_dialog != null) {
	    _dialog.onCancel();
	  }
	  dialog = new TMTableEditCreateDialog(
	    tableControl, dataset, propertyName,importTable
	  );
	}
	
	
}
