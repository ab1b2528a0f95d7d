/*
 * A dialog that lists an instrument's cash flows in a read-only table, with one row per flow. The
 * constructor fills a resource title pattern with the instrument ID and reads the column headers
 * from resource keys. It then copies each flow's currency code, date and value into a table model.
 * createPromptContents puts that model in a scroll pane with a row header, reports no selection
 * and forbids column reordering. All columns share one renderer that formats values as amounts in
 * the row's currency and dates with the global date format.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.CashFlows;
import com.ralnoro.analytics.risk.c_shared.models.Instrument;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.DoubleCellRenderer;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.JTableRowHeader;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Insets;
import java.text.Format;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

public class CashFlowsPrompt extends PromptBuilder {

    private RiskItem		_item;
    private DefaultTableModel 	_cashFlows;
    /**
     * Column keys in table order. The constructor builds header resource keys from these names,
     * and the renderer finds the currency column by name, so this order must match the row layout
     * built in the constructor.
     */
    private static com.ralnoro.analytics.risk.c_shared.util.Enum  	_columns = new com.ralnoro.analytics.risk.c_shared.util.Enum("currencies;dates;values");
    private static Format 	_dateFormat = UIUtilities.getGlobalDateFormat();
    private DoubleCellRenderer _cellRenderer;
    
    // ------------
    // Constructors
    // ------------

    /** Creates a new instance of CashFlowsPrompt */
    public CashFlowsPrompt(View view, RiskItem item, Instrument instrument) {
        super((Frame)PromptBuilder.getTopLevelWindow(view.getComponent()));
        _item = item;
        
        try {
            ResourceBundle rb = getRB();
            String rbkey = getRBKEY();
            
			setPromptButtonTypes(new String[] {"OK"});
			String resource = rb.getString(rbkey + "title");
            MessageFormat format = ResourceManager.getMessageFormat(resource);
            setTitle(format.format(new Object[] { instrument.getID() }));
            
            // A null valuation leaves the table empty and skips the setSize call below.
            CashFlows cashFlows = (CashFlows)instrument.getValuation();

            //
            // Create a list of column names.
            //
            String[] columns = new String[_columns.size()];
            for(int i = 0; i < columns.length; i++) {
                columns[i] = rb.getString(rbkey + _columns.valueOf(i));
            }
            
            //
            // Create a new table model.
            //
            _cashFlows = new DefaultTableModel(columns, 0) {
				private static final long serialVersionUID = 7850908155354260611L;

				public boolean isCellEditable(int rowIndex, int columnIndex) {
					return false;
				}
			};
            
            //
            // Add rows to the table model.
            //
            if(cashFlows != null) {
                CashFlows.CashFlow[] cashFlow = cashFlows.getCashFlows();
                for(int i = 0; (cashFlow != null && i < cashFlow.length); i++) {
                    Object[] rowData = new Object[3];
                    rowData[0] = cashFlow[i].getCurrencyCode();
                    rowData[1] = cashFlow[i].getDate();
                    // Boxed as a Double so that the renderer takes its Number branch for this
                    // column.
                    rowData[2] = new Double(cashFlow[i].getValue());
                    _cashFlows.addRow(rowData);
                }
				setSize(450,300);
            }                    
        }
        catch(RiskException e) {
            // Any RiskException raised while building the prompt leaves the constructor as an
            // unchecked exception.
            throw new RuntimeException(e);
        } 
	}

    public RiskItem getRiskItem() {
		return _item;
	}

	protected Component createPromptContents() {
		JPanel panel = new JPanel();
		Insets insets = new Insets(7,7,7,7);
	
		// Reports every row as unselected, so rows are never painted as selected.
		ListSelectionModel lsm = new DefaultListSelectionModel(){
			private static final long serialVersionUID = -7811466570182447673L;

			public boolean isSelectedIndex(int index) {
				return false;
			}

			public boolean isSelectionEmpty() {
				return true;
			}
		};
		
		JTable table = new JTable(_cashFlows);
		for (int i = 0; i < table.getColumnCount(); i++) {
			table.getColumnModel().getColumn(i).setCellRenderer(getTableCellRenderer());
		}
		
		table.setSelectionModel(lsm);	
		JTableRowHeader rowHeader = new JTableRowHeader();
		JScrollPane scrollpane = new JScrollPane(table);
		scrollpane.setRowHeaderView(rowHeader);
		table.getTableHeader().setReorderingAllowed(false);
		
		GridBag.addTo(panel,scrollpane, 0, 1,  4, 1, 1, 1, insets);
		
		return panel;
	}

	private DoubleCellRenderer getTableCellRenderer() {
		if(_cellRenderer ==  null){
			_cellRenderer = new DoubleCellRenderer(){
				private static final long serialVersionUID = 5406257296356660095L;

				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
					hasFocus = false;
					JLabel label = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
					if(value instanceof Number){
						// The amount cell takes its currency from the same row's currency column,
						// which must hold a code of at least two characters.
						String currencyCode = (String)table.getValueAt(row, _columns.valueOf("currencies"));
	
						currencyCode =  currencyCode.toLowerCase();
						// The first two letters act as a country code: "USD" gives "us", which
						// yields a currency format for the country US; its currency is then set to
						// USD.
						String currencyAbbreviation = currencyCode.substring(0,2);
						NumberFormat format;
						if(currencyAbbreviation.matches("[a-z][a-z]")){
							Locale locale = new Locale("",currencyAbbreviation);
							format = NumberFormat.getCurrencyInstance(locale);
							try {
								// Uppercasing with Locale.ENGLISH keeps the code independent of
								// the default locale's case rules.
								format.setCurrency(Currency.getInstance(currencyCode.toUpperCase(Locale.ENGLISH)));
							} catch(IllegalArgumentException e) {
								// Codes that are not known currencies keep the country's currency.
							}
						}else{
							// A code that does not start with two letters, such as "12x", gets
							// plain number formatting with no currency.
							format = NumberFormat.getNumberInstance();
						}
						label.setHorizontalAlignment(JLabel.RIGHT);
						label.setText(format.format(value));
					}else if(value instanceof Date){
						label.setHorizontalAlignment(JLabel.RIGHT);
						label.setText(_dateFormat.format(value));
					}else{
						// Other values, the currency codes, keep the superclass text and are
						// aligned left.
						label.setHorizontalAlignment(JLabel.LEFT);
					}
					

					return label;
				}
			};
		}
		
		return _cellRenderer;
	}
}
