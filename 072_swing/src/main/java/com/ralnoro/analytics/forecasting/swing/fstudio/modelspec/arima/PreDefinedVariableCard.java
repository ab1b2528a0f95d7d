/*
 * Shows the predefined input variables in a table card and opens a modal options dialog for the
 * chosen one. Construction lays out the table: the first column is padded, and the second column
 * gets a centered sort-button header that the view and empty tables share. A header mouse listener
 * keeps that renderer's pressed and selected column in step with clicks. showOptionsDialog goes
 * from the selected row to its variable name, adapter and predictor, then builds the options model
 * and dialog, passing along whether the card serves a UCM model.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima;

import com.ralnoro.analytics.forecasting.model.support.Predictor;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.SortButtonRenderer;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.InputSeriesOptionsModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models.InputCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;

/**
 * This is the pre-defined variable card that shows pre-defined input variables.
 */
public class PreDefinedVariableCard extends InputCard {
	/**
	 * Forwarded to the options dialog; it stays false unless the two-argument constructor sets it.
	 */
	private boolean isUCMModel;
    public PreDefinedVariableCard(InputCardModel model) {
        super(model,true);
        isUCMModel = false;
        alignHeaderTxt();
    }
    
    public PreDefinedVariableCard(InputCardModel model,boolean isUCM) {
        super(model,true);
        isUCMModel = isUCM;
        alignHeaderTxt();
    }
    
	/**
	 * Assumes both tables have at least two columns. The single renderer instance serves both
	 * headers, so the column state set by the mouse listener applies wherever it renders.
	 */
	private void alignHeaderTxt() {
		PaddedTableCellRenderer paddedTableCellRenderer = new PaddedTableCellRenderer(2);
        getViewTable().getColumnModel().getColumn(0).setCellRenderer(paddedTableCellRenderer);
		CenterAlignButtonRenderer centerRenderer = new CenterAlignButtonRenderer();
		centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		centerRenderer.setHorizontalTextPosition(SwingConstants.LEFT);
		getViewTable().getColumnModel().getColumn(1).setHeaderRenderer(
				centerRenderer);

		// keep the header renderer's pressed and selected column in step
		// with mouse presses on the header
		getViewTable().getTableHeader()
				.addMouseListener(new MouseAdapter() {
					JTableHeader header = getViewTable()
							.getTableHeader();

					public void mousePressed(MouseEvent e) {
						int col = header.columnAtPoint(e.getPoint());
						centerRenderer.setPressedColumn(col);
						centerRenderer.setSelectedColumn(col);
						header.repaint();
					}

					public void mouseReleased(MouseEvent e) {
						// Clearing only the pressed column drops the header's pressed look while
						// the clicked column stays selected.
						centerRenderer.setPressedColumn(-1);
						header.repaint();
					}
				});

		getEmptyTable().getColumnModel().getColumn(1).setHeaderRenderer(
				centerRenderer);

	}
	public String getCardName() {
		return getResourceBundle().getString("PreDefinedVariableCard.card.title.txt");
	}

	@Override
	protected void showOptionsDialog() {
		int selectedRow = getSelectedRow();
		String varName=getVariableName(selectedRow);
		Object[] args = {varName};
		InputCardVariable adapter = getAdapter(varName);
		Predictor predictor= adapter.getPredictor();
		String title = MessageFormat.format(
				getResourceBundle().getString("InputSeriesOptionsPreDefinedVariableDialog.title.fmt"), args);
		InputSeriesOptionsModel model = new InputSeriesOptionsModel(predictor);
		// The cast assumes the card sits inside a JDialog; any other window ancestor throws
		// ClassCastException.
		JDialog window = (JDialog) SwingUtil.getWindowAncestor(this);
		final InputSeriesOptionsPreDefinedVariableDialog dialog = new InputSeriesOptionsPreDefinedVariableDialog(
				window,title,true,model,isUCMModel);
		// The dialog is built as modal, so this call returns only once the user closes it.
		dialog.show();
		
	}
	private class CenterAlignButtonRenderer extends SortButtonRenderer {
		/**
		 * Creates a new button renderer.
		 */
		public CenterAlignButtonRenderer() {
			super();
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			// Alignment is set after the superclass has configured the label, so centering with
			// the text left of the icon overrides whatever alignment the superclass set.
			JLabel label = (JLabel) super.getTableCellRendererComponent(
					table, value, isSelected, hasFocus, row, column);

			label.setHorizontalAlignment(SwingConstants.CENTER);
			label.setHorizontalTextPosition(SwingConstants.LEFT);
			return label;
		}
	}

}
