package com.ralnoro.analytics.risk.erm.actions.editresults;

import com.ralnoro.servlet.tbeans.BaseTransformation;
import com.ralnoro.servlet.tbeans.JavaScriptEventHandlerInterface;
import com.ralnoro.servlet.tbeans.tableview.ajax.AJAXTableController;
import com.ralnoro.servlet.tbeans.tableview.html.TableView;
import com.ralnoro.servlet.util.JavaScriptIncludeHandler;

import java.io.IOException;
import java.io.PrintWriter;
import javax.swing.ListSelectionModel;

import javax.swing.table.TableModel;

/**
 * The EditResultsTableViewer class is a transformation that manages the display of data for the SelectAnalysis
 * panel. It extends BaseTransformation to leverage the behavior provided by the base class. It renders
 * its model as a table with an AJAX table controller and creates a matching JavaScript object whose
 * name is the transformation ID with "_Obj" appended.
 *
 */
   
public class EditResultsTableViewer extends BaseTransformation
                              implements JavaScriptEventHandlerInterface 
{
    private static final long serialVersionUID = 3069280747014956022L;
    private TableModel model;
    private String onChange;
    private String onFocus;
    private String onBlur;
    private AJAXTableController tableController;

    static {
        // The script this view writes at the end calls new editResultsTableViewer, so the file
        // mapped here must be among the includes written before that script block.
        JavaScriptIncludeHandler.addMapping(EditResultsTableViewer.class, "editResultsTableViewer.js");
    }

	public AJAXTableController getTableController()
	{
		return tableController;
	}

	/**
	 * After this, selectRow and getSelectedRow throw NullPointerException until write runs again.
	 */
	public void destroy() {
		tableController = null;
	}
	
	public void write(PrintWriter out) throws IOException {
		
		JavaScriptIncludeHandler.writeIncludes(out,
				EditResultsTableViewer.class, getRequest());

		TableView tv = new TableView();
		tv.setModel(getModel());
		tv.setRowHeaderVisible(false);
		tv.setRequest(getRequest());
		tv.setResponse(getResponse());
		// The "_table" suffix is also used by EditResultsUtilities when it removes this table's
		// entry from the component session manager, so both must change together.
		tv.setId(getId() + "_table");
		// The controller is created only here, so selectRow and getSelectedRow throw
		// NullPointerException if called before the first write.
		tableController = AJAXTableController.save(tv, getRequest());		
	    tableController.setUpdateRowSelections(true);
	    tableController.getRowSelections().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
	    tableController.setContainerId(tv.getContainerId());	    

		// The controller is added before tv.write so that it is part of the rendered table.
		tv.getFeatures().add(tableController);
		
		tv.write(out);
		
		String jsObj = getId() + "_Obj";
		
		out.println(JavaScriptIncludeHandler.getStartScript());
		out.println(jsObj + " = new editResultsTableViewer(\"" + tv.getId() + "\")");
		// The handler text is written as it stands between quotes; a null onChange is written as
		// the text null.
		out.println(jsObj + ".onChangeEvent = \"" + getOnChange() + "\"");		
		out.println(JavaScriptIncludeHandler.getEndScript(null));
	}
	
	public void selectRow(int row) {
		tableController.getRowSelections().setSelectionInterval(row, row);
	}
	
	/**
	 * Returns the index of the first selected row as a string, or "-1" when no row is selected;
	 * later selected rows are ignored.
	 */
	public String getSelectedRow() {
		String result = new String("-1");
		int selectedRows[] = tableController.getSelectedRows();
		if(selectedRows.length > 0) {
			result = Integer.toString(selectedRows[0]);
		}
	    return result;
	}

	/**
	 * @param model The model to set.
	 */
	public void setModel(TableModel model) {
		this.model = model;
	}
	/**
	 * @return the model
	 */
	public TableModel getModel() {
		return model;
	}
	/**
	 * @return the onBlur
	 */
	public String getOnBlur() {
		return onBlur;
	}

	/**
	 * @param onBlur the onBlur to set
	 */
	public void setOnBlur(String onBlur) {
		this.onBlur = onBlur;
	}

	/**
	 * @return the onChange
	 */
	public String getOnChange() {
		return onChange;
	}

	/**
	 * @param onChange the onChange to set
	 */
	public void setOnChange(String onChange) {
		this.onChange = onChange;
	}

	/**
	 * @return the onFocus
	 */
	public String getOnFocus() {
		return onFocus;
	}

	/**
	 * @param onFocus the onFocus to set
	 */
	public void setOnFocus(String onFocus) {
		this.onFocus = onFocus;
	}
	
}
