/*
 * Shows the events used as model inputs in an input card table and lets the user create, view and
 * configure them. Column 1 of each row is a button labelled with the event's predictor string.
 * Clicking it opens an options dialog that edits the event's Predictor through an
 * InputSeriesOptionsModel, then writes the model's text back to the adapter and refreshes the
 * table. Table selection decides which buttons are enabled. updateCard supplies the UserContext
 * that the New and View event actions receive and that decides whether New is enabled.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima;

import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.client.api.model.support.Predictor;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.NewSimpleEventAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.ViewEventAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.InputSeriesOptionsDialogSimple;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.InputSeriesOptionsModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models.EventCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models.InputCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.HtmlButton;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;

public class EventCard extends InputCard {
    /**
     * Passed to both options dialogs; it stays false with the one-argument constructor.
     */
    private boolean isUCMModel = false;
    private JButton newEventButton;
    private JButton viewEventButton;
    private JPanel mybuttonPanel;
    private ModelContext context;
    /**
     * The same InputCardModel the superclass receives; it is cast to EventCardModel to record
     * which event is being edited.
     */
    private InputCardModel _model; 
    /**
     * Model of the options dialog opened most recently; replaced on each dialog and cleared by
     * clearTransferFunctionDialog.
     */
    private InputSeriesOptionsModel inputSeriesOptionsModel;
    /**
     * Picks the dialog in showOptionsDialog: true opens InputSeriesOptionsDialogSimple with the
     * model's seasonal flag, false opens InputSeriesOptionsEventDialog.
     */
    private boolean isArima = false;
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.resources");
    /**
     * Null until updateCard supplies one; the New and View event actions receive whatever is
     * stored here at click time.
     */
    private UserContext userContext;

    public EventCard(InputCardModel model) {
	super(model, false);
	context = model.getContext();
	_model = model; 
	alignHeaderTxt();
    }

    public EventCard(InputCardModel model, boolean isUCM) {
        super(model, false);
        isUCMModel = isUCM;
        isArima = false;
        context = model.getContext();
        _model = model; 
        alignHeaderTxt();
    }
    
    public EventCard(InputCardModel model, boolean isUCM, boolean isArima) {
        super(model, false);
        isUCMModel = isUCM;
        this.isArima = isArima;
        context = model.getContext();
        _model = model; 
        alignHeaderTxt();
    }
    
    /**
     * Sets up column rendering: column 0 is padded, column 1 shows an HTML button whose editor
     * opens the options dialog, and the column 2 header is centred. The indexes assume both the
     * view table and the empty table have at least three columns.
     */
    private void alignHeaderTxt() {
        PaddedTableCellRenderer paddedTableCellRenderer = new PaddedTableCellRenderer(2);
        getViewTable().getColumnModel().getColumn(0).setCellRenderer(paddedTableCellRenderer);
        
        getViewTable().getColumnModel().getColumn(1).setCellRenderer(new HtmlButtonCellRenderer());
        getViewTable().getColumnModel().getColumn(1).setCellEditor(new EventsHtmlButtonCellEditor());
        
        final CenterAlignButtonRenderer centerRenderer = new CenterAlignButtonRenderer();
        centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        centerRenderer.setHorizontalTextPosition(SwingConstants.LEFT);
        getViewTable().getColumnModel().getColumn(2).setHeaderRenderer(centerRenderer);
    
        // One renderer is shared by both headers. A press records the column under the mouse as
        // pressed and selected, and a release resets the pressed column to -1; each repaint shows
        // the new state.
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
        getEmptyTable().getColumnModel().getColumn(2).setHeaderRenderer(centerRenderer);
    }
    
    /**
     * Uses the table's current selection; the overload ignores a negative row, meaning nothing is
     * selected.
     */
    protected void showOptionsDialog() {
        int selectedRow = getSelectedRow();
        showOptionsDialog(selectedRow);
    }

    /**
     * Opens the options dialog for the event in the given row, if any.
     */
    protected void showOptionsDialog(int selectedRow) {
    if (selectedRow > -1) {

            String varName = getVariableName(selectedRow);
            Object args[] = { varName };
    
            InputCardVariable adapter = getAdapter(varName);
            Predictor predictor = adapter.getPredictor();
            // The predictor is created on first use and given the event symbol from the variable
            // name, so the dialog always edits the adapter's own Predictor.
            if (predictor == null) {
                predictor = new Predictor();
                adapter.setPredictor(predictor);
            }
            predictor.setEventSymbol(adapter.getVariableName());
            String title = MessageFormat.format(getResourceBundle().getString("InputSeriesOptionsEventDialog.title.fmt"), args);
            inputSeriesOptionsModel = new InputSeriesOptionsModel(predictor);
            // Both dialogs get the same options model and UCM flag; only the simple dialog also
            // receives the model's seasonal flag.
            if (isArima) {
                InputSeriesOptionsDialogSimple dialog = new InputSeriesOptionsDialogSimple((JDialog) SwingUtil.getWindowAncestor(this), title, true,
                        inputSeriesOptionsModel, isUCMModel, true, model.isSeasonal());
                dialog.setScreen(screen);
                dialog.show();
            }
            else {
                InputSeriesOptionsEventDialog dialog = new InputSeriesOptionsEventDialog((JDialog) SwingUtil.getWindowAncestor(this), title, true,
                        inputSeriesOptionsModel, isUCMModel);
                dialog.setScreen(screen);
                dialog.show();
            }
            // These lines read the edited model right after show(), so they rely on the dialog
            // returning only once it closes. The model's toString becomes the column 1 button
            // text, and fireTableDataChanged redraws the table to show it.
            getAdapter(varName).setPredictorString(inputSeriesOptionsModel.toString());
            model.getDecoratorModel().fireTableDataChanged();
    }
}

  
    /**
     * Takes the inherited Options button off the panel and puts New and View event buttons there
     * instead; View starts disabled until exactly one row is selected. The options dialog is then
     * reached through the column 1 cell button.
     */
    protected void initComponents() {
	super.initComponents();
	newEventButton = new JButton(getResourceBundle().getString("EventCard.newbutton.text.txt"));
	viewEventButton = new JButton(getResourceBundle().getString("EventCard.viewbutton.text.txt"));
	viewEventButton.setEnabled(false);
	getButtonPanel().remove(getOptionsButton());
	
        ButtonLayout buttonLayout = new ButtonLayout();
        buttonLayout.setOrientation(0);
        buttonLayout.setAnchor(1);
        getButtonPanel().setLayout(buttonLayout);
	getButtonPanel().add(newEventButton);
	getButtonPanel().add(viewEventButton);
    }

    protected void registerListener() {
	super.registerListener();
	newEventButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
		try {
		    ((EventCardModel) _model).setEditedEventsName(null);
		    AbstractAction action = new NewSimpleEventAction(getProjectHolder(), getUnitHolder(), userContext);
		    action.actionPerformed(evt);
		} catch (Exception e) {
		    e.printStackTrace();
		    // Errors are printed first, then offered to ApplicationErrorHandler; the card shows
		    // its own error dialog only when the handler returns false.
		    if (!ApplicationErrorHandler.handleException(e)) {
				GenericOptionPane.showErrorDialog(EventCard.rb.getString("EventCard.errorDetail1.txt"),
					EventCard.rb.getString("ModelSpceARIMA.errorTitle.txt"), e);  
                    }
                }
	    }
	});
	viewEventButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
		try {
			int selectedRow = getSelectedRow();
	   		if (selectedRow > -1) {
    			String varName = getVariableName(selectedRow);
    			((EventCardModel) _model).setEditedEventsName(varName);
    			ForecastingEvent event = getProjectHolder().getEventRepositoryHolder().getEvent(varName);
    			AbstractAction action = new ViewEventAction(getProjectHolder(), getUnitHolder(), event, userContext);
    			action.actionPerformed(evt);
	   		}
		} catch (Exception e) {
		    e.printStackTrace();
		    if (!ApplicationErrorHandler.handleException(e)) {
				GenericOptionPane.showErrorDialog(EventCard.rb.getString("EventCard.errorDetail2.txt"),
					EventCard.rb.getString("ModelSpceARIMA.errorTitle.txt"), e); 
                    }
                }
	    }
	});
		getViewTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				int rowCnt = EventCard.this.getViewTable().getSelectedRowCount();
				// Exactly one selected row enables View, and Options follows that row's column 2
				// Boolean. So a row whose column 2 is false enables View but leaves Options
				// disabled. Zero or several selected rows disable both buttons.
				if (rowCnt == 1) {
					viewEventButton.setEnabled(true);
					Boolean colVal = (Boolean) EventCard.this.getViewTable().getValueAt(EventCard.this.getViewTable().getSelectedRow(), 2);
					final boolean sel = colVal.booleanValue();
					getOptionsButton().setEnabled(sel);
				} else {
					getOptionsButton().setEnabled(false);
					viewEventButton.setEnabled(false);
				}
			}
		});
     // Focus that lands on the empty table is passed to the New event button.
     getEmptyTable().addFocusListener(new FocusListener() {

        @Override
        public void focusGained(FocusEvent e) {
            newEventButton.grabFocus();
            
        }

        @Override
        public void focusLost(FocusEvent e) {
        }
              
    });
    }

    /**
	 * @return Returns the projectHolder.
	 */
    private ForecastingProjectHolder getProjectHolder() {
	// Null when the model gave no context; the event actions then receive a null holder.
	if (context != null) {
	    return context.getProjectHolder();
	}
	return null;
    }

    /**
	 * @return Returns the unitHolder.
	 */
    private ForecastableUnitHolder getUnitHolder() {
	if (context != null) {
	    return context.getUnitHolder();
	}
	return null;
    }

    /**
     * Drops the selected row's predictor, so the next options dialog for that variable starts from
     * a new Predictor.
     */
    protected void clearTransferFunctionDialog() {
		int selectedRow = getViewTable().getSelectedRow();
		String varName = getVariableName(selectedRow);
		getAdapter(varName).setPredictor(null);
		inputSeriesOptionsModel = null;
    }

    /**
     * Editor for column 1: each edit builds a new HtmlButton labelled with the adapter's predictor
     * string, enabled only when that row's column 2 Boolean is true. Clicking the button opens the
     * options dialog for the remembered row and then ends editing.
     */
    private class EventsHtmlButtonCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {
        HtmlButton trsferFtnBtn;        
        int selectedRow;      
        
        public Component getTableCellEditorComponent( JTable table, Object value, boolean isSelected, int row, int column) {
            this.selectedRow = row;
            // Label kept when no adapter is found for the row's variable name.
            String predStr = "None";
            if (column == 1 && row > -1) {
                String varName = getVariableName(row);
                Object args[] = { varName };
                InputCardVariable adapter = getAdapter(varName);
                if (adapter != null) {
                    predStr = adapter.getPredictorString();               
                }
                trsferFtnBtn = new HtmlButton(predStr);
                trsferFtnBtn.addActionListener(this);
                Boolean rowChecked = (Boolean) table.getValueAt(row, column+1);
                if (rowChecked) {
                    trsferFtnBtn.setEnabled(true);
                }
                else {
                    trsferFtnBtn.setEnabled(false);
                }
            }
            return trsferFtnBtn;
        }

        public Object getCellEditorValue() {
            return trsferFtnBtn;
        }
        public void actionPerformed(ActionEvent e) {
            showOptionsDialog(selectedRow);
            // Ending the edit after the dialog returns lets the renderer draw the cell again with
            // the updated predictor string.
            stopCellEditing();
        }

    }

    /**
     * A null context is ignored and the previous one is kept. Otherwise it is stored and forwarded
     * to the model, and New is enabled only when MODIFY_EVENTS maps to true.
     */
    public void updateCard(UserContext userContext) {
        if (userContext != null) {
            this.userContext = userContext;
            _model.updateUserContext(userContext);
            newEventButton.setEnabled(userContext.actions.get(UserAction.MODIFY_EVENTS).booleanValue());
        }        
    }
    

}
