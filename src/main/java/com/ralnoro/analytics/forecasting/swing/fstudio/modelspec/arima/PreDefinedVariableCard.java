/*
 * Shows predefined variables as rows of the inherited input-card table and lets the user edit each
 * row's predictor options. Column 0 holds left-padded text, column 1 holds a button showing the
 * row's predictor summary, and column 2 gets a centered sort-button header. A row's button is
 * enabled only while the next column's check value is true, and pressing it opens an options
 * dialog on that row's Predictor. Afterward the dialog model's text is saved on the row's adapter
 * and the table is told its data changed. The ARIMA flag chooses the simpler dialog, and the UCM
 * flag is passed to either dialog.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima;

import com.ralnoro.analytics.forecasting.client.api.model.support.Predictor;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.SortButtonRenderer;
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
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;

public class PreDefinedVariableCard extends InputCard
{
   /**
    * Both flags default to false for the constructors that don't set them.
    */
   private boolean                    isUCMModel                         = false;

   private boolean                    isArima						= false;

   private InputSeriesOptionsModel    inputSeriesOptionsModel;

   public PreDefinedVariableCard(InputCardModel model)
   {
      super(model, true);
      alignHeaderTxt();
   }

   public PreDefinedVariableCard(InputCardModel model, boolean isUCM)
   {
      super(model, true);
      this.isUCMModel = isUCM;
      alignHeaderTxt();
   }

   public PreDefinedVariableCard(InputCardModel model, boolean isUCM, boolean isArima)
   {
      super(model, true);
      this.isUCMModel = isUCM;
      this.isArima = isArima;
      alignHeaderTxt();
   }

   /**
    * Runs after the superclass constructor, so the view and empty tables already exist; the view
    * table needs at least three columns and the empty table at least three.
    */
   private void alignHeaderTxt()
   {
      PaddedTableCellRenderer paddedTableCellRenderer = new PaddedTableCellRenderer(
            SwingConstants.LEFT);

      getViewTable().getColumnModel().getColumn(0).setCellRenderer(
            paddedTableCellRenderer);

      // Cell renderer is HtmlButtonCellRenderer for CellEditor column
      getViewTable().getColumnModel().getColumn(1).setCellRenderer(
            new HtmlButtonCellRenderer());

      // Cell editor for CellEditor column
      getViewTable().getColumnModel().getColumn(1).setCellEditor(
            new PredefVarHtmlButtonCellEditor());

      final CenterAlignButtonRenderer centerRenderer = new CenterAlignButtonRenderer();
      centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
      centerRenderer.setHorizontalTextPosition(SwingConstants.LEFT);

      getViewTable().getColumnModel().getColumn(2).setHeaderRenderer(
            centerRenderer);

      // Records the pressed column so the shared renderer can draw that header as pressed and
      // selected; release clears only the pressed state (-1) and leaves the selection. The
      // listener is on the view table's header only, although the empty table's column 2 header
      // uses the same renderer.
      getViewTable().getTableHeader().addMouseListener(
            new MouseAdapter() {
               JTableHeader header = getViewTable().getTableHeader();

               public void mousePressed(MouseEvent e)
               {
                  int col = header.columnAtPoint(e.getPoint());
                  centerRenderer.setPressedColumn(col);
                  centerRenderer.setSelectedColumn(col);
                  header.repaint();
               }

               public void mouseReleased(MouseEvent e)
               {
                  centerRenderer.setPressedColumn(-1); // clear
                  header.repaint();
               }
            });
      getEmptyTable().getColumnModel().getColumn(2).setHeaderRenderer(
            centerRenderer);
   }

   @Override
   public String getCardName()
   {
      return getResourceBundle().getString(
            "PreDefinedVariableCard.card.title.txt");
   }

   protected void showOptionsDialog()
   {
      int selectedRow = getSelectedRow();
      showOptionsDialog(selectedRow);
   }

   /**
    * Looks up the adapter by the row's variable name, so one must exist. If the adapter has no
    * Predictor yet, one is created and stored on it, so the dialog always edits the object the
    * adapter holds.
    */
   protected void showOptionsDialog(int selectedRow)
   {
      String varName = getVariableName(selectedRow);
      String[] args = { varName };

      InputCardVariable adapter = getAdapter(varName);
      Predictor predictor = adapter.getPredictor();
      if (predictor == null)
      {
         predictor = new Predictor();
         adapter.setPredictor(predictor);
      }

      predictor.setSymbol(adapter.getVariableName());

      String title = MessageFormat
            .format(
                  getResourceBundle()
                        .getString(
                              "InputSeriesOptionsIndependentVariableDialog.title.fmt"),
                  (Object[]) args);

      inputSeriesOptionsModel = new InputSeriesOptionsModel(predictor);

      // ARIMA cards use the simple dialog, which also receives the model's seasonal setting; other
      // cards use the independent-variable dialog. In both cases the window ancestor must be a
      // JDialog, or the cast fails.
      if(isArima)
      {
         InputSeriesOptionsDialogSimple dialog = new InputSeriesOptionsDialogSimple(
		         (JDialog) SwingUtil.getWindowAncestor(this), title, true,
		         inputSeriesOptionsModel, isUCMModel, false, model.isSeasonal());
         dialog.setScreen(screen);
         dialog.show();
      }
      else
	  {
		  InputSeriesOptionsIndependentVariableDialog dialog = new InputSeriesOptionsIndependentVariableDialog(
				  (JDialog) SwingUtil.getWindowAncestor(this), title, true,
				  inputSeriesOptionsModel, isUCMModel);
		  dialog.setScreen(screen);
		  dialog.show();
	  }
      // Runs after show() returns: it stores the dialog model's text as this row's button label,
      // and the refresh lets the rows redraw.
      getAdapter(varName).setPredictorString(inputSeriesOptionsModel.toString());

      model.getDecoratorModel().fireTableDataChanged();
   }

   private class CenterAlignButtonRenderer extends SortButtonRenderer
   {
      public CenterAlignButtonRenderer()
      {
         super();
      }

      /**
       * On every render, after the superclass has set up the label, re-applies centered alignment
       * with the text left of the icon; the superclass result must be a JLabel.
       */
      public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row,
            int column)
      {
         JLabel label = (JLabel) super.getTableCellRendererComponent(table,
               value, isSelected, hasFocus, row, column);
         label.setHorizontalAlignment(SwingConstants.CENTER);
         label.setHorizontalTextPosition(SwingConstants.LEFT);
         return label;
      }
   }

   private class PredefVarHtmlButtonCellEditor extends AbstractCellEditor
         implements TableCellEditor, ActionListener
   {
      HtmlButton trsferFtnBtn;
      int selectedRow;

      /**
       * Builds a fresh button for each edit, labeled with the row's predictor string, or None when
       * no adapter matches the name. Its enabled state follows the Boolean in the next column,
       * which must not be null. For any other column or a negative row, the button from the
       * previous edit is returned unchanged.
       */
      public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column)
      {
         selectedRow = row;
         String predStr = "None";
         if (column == 1 && row > -1)
         {

            String varName = getVariableName(row);
            String[] args = { varName };
            InputCardVariable adapter = getAdapter(varName);
            if (adapter != null)
            {
               predStr = adapter.getPredictorString();
            }

            trsferFtnBtn = new HtmlButton(predStr);
            trsferFtnBtn.addActionListener(this);

            Boolean rowChecked = (Boolean) table.getValueAt(row, column + 1);
            if (rowChecked)
            {
               trsferFtnBtn.setEnabled(true);
            }
            else
            {
               trsferFtnBtn.setEnabled(false);
            }
         }
         return trsferFtnBtn;
      }

      public Object getCellEditorValue()
      {
         return trsferFtnBtn;
      }

      public void actionPerformed(ActionEvent e)
      {
         // Opens the dialog for the row remembered when editing began, then ends editing so the
         // table stops showing this editor button.
         showOptionsDialog(selectedRow);
         stopCellEditing();
      }
   }
}
