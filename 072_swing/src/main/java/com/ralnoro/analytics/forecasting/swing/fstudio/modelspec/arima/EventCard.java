package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima;

import com.ralnoro.analytics.forecasting.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.model.support.Predictor;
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

/**
 * Card that displays a list of events.
 */
public class EventCard extends InputCard {
	/**
	 * The isUCM flag is passed unchanged to whichever options dialog showOptionsDialog opens.
	 */
	private boolean isUCMModel = false;		// true if this is a UCM Model
	private JButton newEventButton;			// used to add a new event
	private JButton viewEventButton;		// used to view an existing event
	private JPanel mybuttonPanel;
	private ModelContext context;			// context used to initialize the Card
	private InputCardModel _model;			// model used to initialize the Card
	private InputSeriesOptionsModel inputSeriesOptionsModel;
	private boolean isArima = false;		// true if this is an ARIMA card
	
    private static ResourceBundle rb =  ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.resources");
    
    
	/**
	 * The fields are assigned after super returns. The listeners added in registerListener read
	 * _model and context only when they fire, not when they are added.
	 */
	public EventCard(InputCardModel model) {
		super(model, false);
		context = model.getContext();
		_model = model;
		alignHeaderTxt();
	}
	
	
	public EventCard(InputCardModel model, boolean isUCM) {
		super(model, false);
		isUCMModel = isUCM;
		context = model.getContext();
		_model = model;
		alignHeaderTxt();
	}

	
	/**
	 * With isArima true, the options dialog is InputSeriesOptionsDialogSimple; otherwise it is
	 * InputSeriesOptionsEventDialog.
	 */
	public EventCard(InputCardModel model, boolean isUCM, boolean isArima) {
		super(model, false);
		isUCMModel = isUCM;
		this.isArima = isArima;
		context = model.getContext();
		_model = model;
		alignHeaderTxt();
	}

	
 
	/**
	 * Column 0 is plain text and column 1 shows the predictor string as a clickable link. Column 2
	 * holds the Boolean that enables column 1, and its header is centered.
	 */
	private void alignHeaderTxt(){
		PaddedTableCellRenderer paddedTableCellRenderer = new PaddedTableCellRenderer(SwingConstants.LEFT);
		getViewTable().getColumnModel().getColumn(0).setCellRenderer(paddedTableCellRenderer);
		
		getViewTable().getColumnModel().getColumn(1).setCellRenderer(new HtmlButtonCellRenderer());
		getViewTable().getColumnModel().getColumn(1).setCellEditor(new EventsHtmlButtonCellEditor());

		final CenterAlignButtonRenderer centerRenderer = new CenterAlignButtonRenderer();
		centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		centerRenderer.setHorizontalTextPosition(SwingConstants.LEFT);
		getViewTable().getColumnModel().getColumn(2).setHeaderRenderer(centerRenderer);

		getViewTable().getTableHeader().addMouseListener(new MouseAdapter() {
			final JTableHeader header = getViewTable().getTableHeader();

			@Override
			public void mousePressed(final MouseEvent e) {
				// columnAtPoint returns -1 when the press is not over any column, so the renderer
				// can receive -1 here.
				final int col = header.columnAtPoint(e.getPoint());
				centerRenderer.setPressedColumn(col);
				centerRenderer.setSelectedColumn(col);
				header.repaint();
			}

            @Override
			public void mouseReleased(final MouseEvent e) {
				centerRenderer.setPressedColumn(-1); // clear
				header.repaint();
			}
		});
		
		// The same renderer instance draws column 2 of both the empty table and the view table, so
		// their headers share one pressed and selected state.
		getEmptyTable().getColumnModel().getColumn(2).setHeaderRenderer(centerRenderer);
	}
	
	
	
    /**
     * Opens the Transfer functions dialog for the currently selected row.
     */
	@Override
	protected void showOptionsDialog() {
		// This may be -1 when nothing is selected, and the overload then does nothing.
		int selectedRow = getSelectedRow();
		showOptionsDialog(selectedRow);
	}

	
	
	/**
	 * show the event options dialog
	 * @param selectedRow
	 */
    protected void showOptionsDialog(int selectedRow) {
        String title;

        // A row of -1 means no selection, and then no dialog opens and the table is not refreshed.
        if (selectedRow > -1){
	        String varName = getVariableName(selectedRow);
	        Object[] args = {
                    varName,
            };
	        
	        // This assumes the row's variable has an adapter. The cell editor checks for null, but
	        // this path does not.
	        InputCardVariable adapter = getAdapter(varName);
            Predictor predictor = adapter.getPredictor();
            // create a predictor if the variable has none yet
            if (predictor == null){
            	predictor = new Predictor();
            	adapter.setPredictor(predictor);
            }
            // The predictor's event symbol is always reset to the variable name, so it stays tied
            // to this event even after it is reused.
            predictor.setEventSymbol(adapter.getVariableName());
	        title = MessageFormat.format(getResourceBundle().getString("InputSeriesOptionsEventDialog.title.fmt"), args);

	        inputSeriesOptionsModel = new InputSeriesOptionsModel(predictor);

	        if (isArima) {
				// The window ancestor must be a JDialog, or this cast throws ClassCastException.
				InputSeriesOptionsDialogSimple dialog = new InputSeriesOptionsDialogSimple((JDialog) SwingUtil.getWindowAncestor(this),
                        title, true, inputSeriesOptionsModel, isUCMModel, true, model.isSeasonal());
		        dialog.setScreen(screen);
		        dialog.show();
			}
			else {
		        InputSeriesOptionsEventDialog dialog = new InputSeriesOptionsEventDialog((JDialog) SwingUtil.getWindowAncestor(this),
                        title, true, inputSeriesOptionsModel, isUCMModel);
		        dialog.setScreen(screen);
		        dialog.show();
			}
	        // set the new predictor string here to be retrieved later by the button renderer
	        getAdapter(varName).setPredictorString(inputSeriesOptionsModel.toString());
	        
	        // force a redraw which will repaint the button with the latest string from the dialog
	        model.getTableModel().fireTableDataChanged();
        }
    }

	
	
	/**
	 * init the UI widgets
	 */
	@Override
	protected void initComponents() {
		// super.initComponents must run first so the button panel and options button exist before
		// they are changed.
		super.initComponents();
		newEventButton = new JButton(getResourceBundle().getString("EventCard.newbutton.text.txt"));
		viewEventButton = new JButton(getResourceBundle().getString("EventCard.viewbutton.text.txt"));
		// The View button stays disabled until exactly one row is selected; see the selection
		// listener.
		viewEventButton.setEnabled(false);
		// The options button is taken off the panel but is still enabled and disabled by the
		// selection listener.
		getButtonPanel().remove(getOptionsButton());
	    ButtonLayout buttonLayout = new ButtonLayout();
	    buttonLayout.setOrientation(0);
	    buttonLayout.setAnchor(1);
	    getButtonPanel().setLayout(buttonLayout);
	    getButtonPanel().add(newEventButton);
	    getButtonPanel().add(viewEventButton);
	}
   
	
	
	/**
	 * register interest in important events...
	 */
    @Override
	protected void registerListener() {
    	// super.registerListener runs first, so the base listeners are in place before the ones
    	// added here.
    	super.registerListener();
			// to add a new user defined event
    		newEventButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					try {
						((EventCardModel)_model).setEditedEventsName(null);
						AbstractAction action = new NewSimpleEventAction(getProjectHolder(), getUnitHolder());
						action.actionPerformed(evt);
					}
					catch (Exception e){
						e.printStackTrace();
						if (! ApplicationErrorHandler.handleException(e)) {
			            	GenericOptionPane.showErrorDialog(rb.getString("EventCard.errorDetail1.txt"),rb.getString("ModelSpceARIMA.errorTitle.txt"),e);
			            }
					}
				}
			});

    		// for viewing a standard or user defined event
    		viewEventButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					try {
						// With no selected row, the View button does nothing.
						int selectedRow = getSelectedRow();
						if (selectedRow > -1){
					        String varName = getVariableName(selectedRow); // get the name of the event variable
							// save the name of the edited event to the model so we can select it later
					        ((EventCardModel)_model).setEditedEventsName(varName);
							ForecastingEvent re = getProjectHolder().getEventRepositoryHolder().getEvent(varName);
					        AbstractAction action = new ViewEventAction(getProjectHolder(), getUnitHolder(), re);
					        action.actionPerformed(evt);
						}
					}
					catch (Exception e){
						e.printStackTrace();
						if (! ApplicationErrorHandler.handleException(e)) {
			            	GenericOptionPane.showErrorDialog(rb.getString("EventCard.errorDetail2.txt"),rb.getString("ModelSpceARIMA.errorTitle.txt"),e);
			            }
					}
				}
			});


    		// for watching selection changes in the table and enabling/disabling the dialog button
        	getViewTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
        		@Override
				public void valueChanged(ListSelectionEvent e) {
        			// Both buttons are enabled only for exactly one selected row. No selection or
        			// several selected rows disables both.
        			int rowCnt = getViewTable().getSelectedRowCount();
        			if (rowCnt == 1) {
	        			viewEventButton.setEnabled(true);
	        			// Column 2 must hold a non-null Boolean, or the unboxing on the next line
	        			// throws NullPointerException.
	        			Boolean colVal = (Boolean)getViewTable().getValueAt(getViewTable().getSelectedRow(), 2);
	        			boolean sel = colVal;
	        			// enable the options button only when the selected row is checked
	        			if (sel) {
	        				getOptionsButton().setEnabled(true);
	        			}
	        			else {
	        				getOptionsButton().setEnabled(false);
	        			}
        			}
        			else {
        				getOptionsButton().setEnabled(false);
        				viewEventButton.setEnabled(false);
        			}
        		}
			});
        	
        	// when the empty table gets focus, set focus on the available New button. this supports the
        	// ability to use keyboard on the empty table to add a new event
        	getEmptyTable().addFocusListener(new FocusListener() {
				
				@Override
				public void focusLost(FocusEvent e) {
				}
				
				@Override
				public void focusGained(FocusEvent e) {
					newEventButton.grabFocus();
				}
			});


    }
    
	
	
	/**
	 * get the project holder associated with our context
	 * @return
	 */
	private ForecastingProjectHolder getProjectHolder(){
		// Without a context, the new and view actions receive a null project holder.
		if (context != null){
			return context.getProjectHolder();
		}
		return null;
	}
	
	/**
	 * get the unit holder associated with our context
	 * @return
	 */
	private ForecastableUnitHolder getUnitHolder(){
		// Without a context, the new and view actions receive a null unit holder.
		if (context != null){
			return context.getUnitHolder();
		}
		return null;
	}
	

    /**
     * Clears the predictor of the selected variable.
     */
	@Override
	protected void clearTransferFunctionDialog() {
		// A row must be selected here, because -1 is not checked. The null predictor means the
		// next showOptionsDialog creates a fresh one.
		int selectedRow = getViewTable().getSelectedRow();
		String varName = getVariableName(selectedRow);
        getAdapter(varName).setPredictor(null);
        inputSeriesOptionsModel = null;
	}



	/**
	 * Cell editor that shows the predictor string of an event as a button
	 * which opens the event options dialog.
	 */
    private class EventsHtmlButtonCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener{
    	/**
    	 * A new button is built on every edit. selectedRow records the edited row so that a click
    	 * opens the dialog for that row.
    	 */
    	HtmlButton trsferFtnBtn;
    	int selectedRow;
    	
		@Override
		public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected, int row, int column) {
	    	selectedRow = row;	        
	    	String predStr = "None";
	    	// The button is built only for column 1. For any other column, the previously built
	    	// button is returned, or null if none was ever built.
	    	if (column == 1 && row > -1){
		        String varName = getVariableName(row);
		        Object[] args = {
	                    varName,
	            };
		        InputCardVariable adapter = getAdapter(varName);
		        if (adapter != null)
		        	predStr = adapter.getPredictorString();
		        
		        trsferFtnBtn = new HtmlButton(predStr);
		        trsferFtnBtn.addActionListener(this);
		        // enable the button only when the row is checked
		        Boolean rowChecked = (Boolean)table.getValueAt(row, column+1); 
				if (rowChecked){
					trsferFtnBtn.setEnabled(true);
				} else {
					trsferFtnBtn.setEnabled(false);
				}
	    	}
			return trsferFtnBtn;
		}
		@Override
		public Object getCellEditorValue(){ 
			return trsferFtnBtn; 
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			// Editing stops only after the dialog closes, so the cell goes back to the renderer
			// and shows the updated predictor string.
			EventCard.this.showOptionsDialog(selectedRow);
			stopCellEditing();				
		}
    }
    

}
