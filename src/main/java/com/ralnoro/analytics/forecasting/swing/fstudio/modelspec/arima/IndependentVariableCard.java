/*
 * Specialises the input card for independent variables: after the base card builds its table,
 * column 0 gets a padded renderer, column 1 gets a button that shows each variable's predictor
 * text and opens its options dialog, and column 2's header gets a centred renderer. Both the
 * column 1 button and the Options button lead to showOptionsDialog(int). That method makes sure
 * the row's adapter has a Predictor, shows one of two dialogs chosen by isArima, then stores the
 * dialog model's text back on the adapter and fires a table refresh. Unchecking a row's status
 * check box drops that row's predictor through clearTransferFunctionDialog.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima;

import com.ralnoro.analytics.forecasting.client.api.model.support.Predictor;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.InputSeriesOptionsDialogSimple;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.InputSeriesOptionsModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models.InputCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.HtmlButton;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;

import javax.swing.AbstractCellEditor;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;

/**
 * IndependentVariableCard - This class extends the InputCard panel for the
 * Independent variable card. Sets the renderers and editors used by the table
 * and adds the selection listener functionality.
 */
public class IndependentVariableCard extends InputCard {

    /**
     * Passed unchanged to whichever options dialog is opened.
     */
    private boolean isUCMModel = false;
    /**
     * Chooses the dialog: true opens InputSeriesOptionsDialogSimple, false opens the
     * independent-variable dialog.
     */
    private boolean isArima = false;
    /**
     * Model behind the most recently opened dialog; it is replaced on every showOptionsDialog call
     * and set to null when the selected row's predictor is cleared.
     */
    private InputSeriesOptionsModel inputSeriesOptionsModel;
    
    /**
	 * Constructor sets the model.
	 *
	 * @param model independent variable card model. 
	 */
    public IndependentVariableCard(InputCardModel model) {
        // The true flag marks a predefined-variable card, so the base class leaves its button
        // panel out of the layout. The base constructor also calls registerListener, so this
        // class's override runs before the assignments below.
        super(model,true);
        this.isUCMModel = false;
        this.isArima = false;
		alignHeaderTxt();
	}

	public IndependentVariableCard(InputCardModel model, boolean isUCMModel) {
        super(model,true);
        this.isUCMModel = isUCMModel;
        this.isArima = false;
		alignHeaderTxt();
	}
	
	public IndependentVariableCard(InputCardModel model, boolean isUCMModel, boolean isArima) {
        super(model,true);
        this.isUCMModel = isUCMModel;
        this.isArima = isArima;
		alignHeaderTxt();
	}
	
	/**
	 * Installs the column renderers and editor; it runs after the base constructor, so the table
	 * and its column model already exist.
	 */
	private void alignHeaderTxt() {
		PaddedTableCellRenderer paddedTableCellRenderer = new PaddedTableCellRenderer(
				2);
		getViewTable().getColumnModel().getColumn(0).setCellRenderer(
				paddedTableCellRenderer);
		//HtmlButtonCellRenderer for transfer function column of this table
		getViewTable().getColumnModel().getColumn(1).setCellRenderer(new HtmlButtonCellRenderer());
		// The renderer only paints; this editor supplies the live button that receives clicks and
		// opens the dialog.
		getViewTable().getColumnModel().getColumn(1).setCellEditor(new IndVarHtmlButtonCellEditor());
		
		final CenterAlignButtonRenderer centerRenderer =
			   new CenterAlignButtonRenderer();  
		centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		centerRenderer.setHorizontalTextPosition(SwingConstants.LEFT);
		getViewTable().getColumnModel().getColumn(2).setHeaderRenderer(centerRenderer);
		
		// The centred header renderer keeps its own pressed and selected column state, so this
		// listener feeds it: a press records the column under the pointer as both pressed and
		// selected, a release clears pressed with -1, and each change repaints the header.
		getViewTable().getTableHeader().addMouseListener(new MouseAdapter() {
		            JTableHeader header = getViewTable().getTableHeader();

		            public void mousePressed(MouseEvent e) {
		                int col = header.columnAtPoint(e.getPoint());
		                centerRenderer.setPressedColumn(col);
		                centerRenderer.setSelectedColumn(col);
		                header.repaint();
		            }

		            public void mouseReleased(MouseEvent e) {
		                centerRenderer.setPressedColumn(-1); 
		                header.repaint();
		            }
		        });
		// The empty placeholder table shares the same renderer, so column 2's header looks the
		// same when there are no rows.
		getEmptyTable().getColumnModel().getColumn(2).setHeaderRenderer(centerRenderer);

	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.InputCard#getCardName()
	 */    
	public String getCardName() {
		return getResourceBundle().getString(
				"IndependentVariableCard.card.title.txt");
	}

	@Override
	protected void showOptionsDialog() {
		// Entry point from the Options button; it uses the table's lead selected row.
		int selectedRow = getSelectedRow();
		showOptionsDialog(selectedRow);
	}
	
	
	/**
	 * Shows the input series options dialog for the variable in the given row.
	 */
	protected void showOptionsDialog(int selectedRow) {
		// A missing Predictor is created and attached to the adapter before the dialog opens, so
		// the dialog model is built around the adapter's own object, and its symbol is reset to
		// the variable name on each call.
		String varName = getVariableName(selectedRow);
		Object[] args = { varName };
		InputCardVariable adapter = getAdapter(varName);
		Predictor predictor = adapter.getPredictor();
		if (predictor == null){
			predictor = new Predictor();
			adapter.setPredictor(predictor);
		}
		predictor.setSymbol(adapter.getVariableName());
		// The title fills the first argument of the bundle pattern with the variable name.
		String title = MessageFormat.format(
				getResourceBundle().getString(
						"InputSeriesOptionsIndependentVariableDialog.title.fmt"),
				args);

		inputSeriesOptionsModel = new InputSeriesOptionsModel(predictor);

		if(isArima){
			// The cast requires this card's window ancestor to be a JDialog; any other window type
			// throws ClassCastException.
			InputSeriesOptionsDialogSimple dialog =
				new InputSeriesOptionsDialogSimple(
						(JDialog) SwingUtil.getWindowAncestor(this), title,
						true, inputSeriesOptionsModel, isUCMModel, false, model.isSeasonal());
			// Each dialog receives the screen that was set on this card.
			dialog.setScreen(screen);
			dialog.show();
			}
		else{
			InputSeriesOptionsIndependentVariableDialog dialog =
				new InputSeriesOptionsIndependentVariableDialog(
						(JDialog) SwingUtil.getWindowAncestor(this), title,
						true, inputSeriesOptionsModel, isUCMModel);
			dialog.setScreen(screen);
			dialog.show();
			}

		// refresh the HTML string.
		getAdapter(varName).setPredictorString(inputSeriesOptionsModel.toString());

		// Runs after show() returns: the adapter's predictor string was just set from the dialog
		// model's text, and this refresh makes column 1 repaint with it.
		model.getDecoratorModel().fireTableDataChanged();

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.InputCard#registerListener()
	 */
	protected void registerListener() {
		// Base mouse, key, button and check box listeners go in first; the selection listener
		// below is added on top of them.
		super.registerListener();
		getViewTable().getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
	                public void valueChanged(ListSelectionEvent e) {
	                    // Options is enabled only when exactly one row is selected and its column
	                    // 2 value is true; column 2 must hold a Boolean for the cast.
	                    int rowCnt = getViewTable().getSelectedRowCount();
	                    if(rowCnt == 1){
	                        Boolean colVal = (Boolean) getViewTable().getValueAt(getViewTable().getSelectedRow(), 2);
	                        boolean sel = colVal.booleanValue();
	                        getOptionsButton().setEnabled(sel);
	                    }
	                    else{
	                        getOptionsButton().setEnabled(false);
	                    }
	                }
	            });
	}
	
	@Override
	protected void clearTransferFunctionDialog(){
		// Called from the base card when the status check box is unchecked; it detaches the
		// predictor from the selected row's adapter and forgets the last dialog model.
		int selectedRow = getViewTable().getSelectedRow();
		String varName = getVariableName(selectedRow);
		getAdapter(varName).setPredictor(null);
		inputSeriesOptionsModel=null;
	}

	/**
	 * Editor for column 1 that creates a fresh HtmlButton each time editing starts and remembers
	 * the row, so a click opens the options dialog for that row.
	 */
	private class IndVarHtmlButtonCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener
	{
		HtmlButton trsferFtnBtn;
		int selectedRow;

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) 
		{
			selectedRow = row;
			// Shown when the row's adapter is missing.
			String predStr="None";
			if (column == 1 && row > -1)
			{
				String varName = getVariableName(row);
				Object[] args = { varName };
				InputCardVariable adapter = getAdapter(varName);
				if(adapter!=null)
					predStr = adapter.getPredictorString();
				trsferFtnBtn = new HtmlButton(predStr);
				trsferFtnBtn.addActionListener(this);
				
				// Column 2 is the status column; the button is clickable only for rows marked in
				// use, so a row at false cannot open the dialog.
				Boolean rowChecked = (Boolean)table.getValueAt(row, column+1);
				
				if(rowChecked){
					trsferFtnBtn.setEnabled(true);
				}else {
					trsferFtnBtn.setEnabled(false);
				}
			}
			// For any other column or a negative row, the previously built button is returned
			// unchanged.
			return trsferFtnBtn;
		}

		public Object getCellEditorValue()
		{
			// The editor's value is the button itself rather than a data value.
			return trsferFtnBtn;
		}

		public void actionPerformed(ActionEvent e) {
			// Opens the dialog for the row captured when editing began, then ends editing so the
			// cell goes back to its renderer and shows the refreshed predictor text.
			showOptionsDialog(selectedRow);  
			stopCellEditing();		
		}

	}
}
