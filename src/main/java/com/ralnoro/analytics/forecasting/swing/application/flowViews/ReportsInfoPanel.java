/*
 * Shows the reports of the current environment as a table inside a context view. The first call to
 * getViewComponent after a successful load builds the table, its ReportsTableModel and a scroll
 * pane into mainPanel, and later calls reuse that panel. If the load flag is false or building
 * fails, a blank panel is returned. The load flag is passed to the model, which treats it as its
 * WIP flag and fetches rows only when it is true. refreshView reloads the same model in place, and
 * a custom renderer formats Date cells and repeats the cell text as a tooltip.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.swing.adminframework.views.AbstractContextView;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.DateFormat;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class ReportsInfoPanel extends AbstractContextView {

    private String envName;
    private JPanel mainPanel;
    private JTable reportsTable;
    private JScrollPane scrollPane;
    private ReportsTableModel tableModel;
    private PluginAdapter adapter;
    /**
     * Short date style of the default locale, used by the renderer for Date cells.
     */
    private static final DateFormat DATE_FORMAT = DateFormat.getDateInstance(DateFormat.SHORT);
    private static ResourceBundle rb = ResourceBundle
            .getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.resources");

    
    public ReportsInfoPanel(PluginAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    public void setEnvName(String ename) {
        envName = ename;
    }

    @Override
    public Component getViewComponent() {
        // Callers always get a non-null component: the real table only after a successful load,
        // otherwise an empty panel.
        if (isSuccessfullyLoaded() ) {
            
            try {
				createUI();
			} catch (AdminClientException e) {
				// The error is shown and an empty panel returned, since mainPanel may not have
				// been built.
				GenericOptionPane.showErrorDialog(e.getMessage(), rb
	                       .getString("Screen.error.title.txt"), e);
				
				JPanel dummy = new JPanel();
				return dummy;
					
			}
            return mainPanel;
        }
        JPanel dummy = new JPanel();
        return dummy;

    }

    private void createUI() throws AdminClientException {
        // Read from the adapter on each call; if the session lookup throws, it stays null and is
        // passed on as null.
        String envName = null;
        try{
            envName = adapter.getCurrentEnvironmentName();
        }
        catch (ForecastingSessionException e)
        {
            
        }
        // The first call builds the table, model, renderer and scroll pane, and later calls keep
        // them.
        if(mainPanel == null) {
            reportsTable = new JTable();
            // The model loads its rows in its constructor, so an AdminClientException here leaves
            // mainPanel null and the next call tries the whole build again.
            tableModel = new ReportsTableModel(adapter, envName, isSuccessfullyLoaded());
            reportsTable.setModel(tableModel);
            // AbstractTableModel reports Object as every column's class, so this one renderer
            // handles all columns, including the created date.
            reportsTable.setDefaultRenderer(Object.class, getCustomTableCellRenderer());
   
            
            scrollPane = new JScrollPane(reportsTable);

            mainPanel = new JPanel(new BorderLayout());
            mainPanel.add(scrollPane, BorderLayout.CENTER);
        } else {
            tableModel.setEnvName(envName, isSuccessfullyLoaded());
            // Revalidate before repaint so the reused panel is laid out again and then redrawn.
            mainPanel.revalidate();
            mainPanel.repaint();
        }
    }

    /*
     * @see com.ralnoro.analytics.forecasting.swing.adminframework.views.ContextView#getContextMenu()
     */
    public JMenu getContextMenu() {
        // The menu has only a title and no items.
        JMenu actionMenu;
        actionMenu = new JMenu(rb.getString("ReportsInfoPanel.actions.title.txt"));
        return actionMenu;
    }

    /*
     * @see com.ralnoro.analytics.forecasting.swing.adminframework.views.ContextView#refreshView()
     */
    public void refreshView() {
        // tableModel is set only during a successful createUI, so a refresh before the view is
        // first shown does nothing.
        if(tableModel != null) {
        	try {
				tableModel.refresh(isSuccessfullyLoaded());
				mainPanel.revalidate();
	            mainPanel.repaint();
			} catch (AdminClientException e) {
				 GenericOptionPane.showErrorDialog(e.getMessage(), rb
		                    .getString("Screen.error.title.txt"), e);
				
				
			}
            
        }
    }
    
    /*
	 * 
	 * Method which introduces a custom cell renderer that formats date
	 * values and shows the cell text as tooltip
	 */
	private TableCellRenderer getCustomTableCellRenderer() {
		DefaultTableCellRenderer tableCellRenderer = new DefaultTableCellRenderer() {

			@Override
			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus, int row,
					int column) {
				

				// Font and unselected colours come from the table, so cells match it.
				Font font = reportsTable.getFont();


				if (isSelected) {
					// Selected cells use the look-and-feel selection background with white text.
					setBackground(UIManager.getColor("Table.selectionBackground"));
					setForeground(Color.white);					
				} else {
					setBackground(reportsTable.getBackground());
					setForeground(reportsTable.getForeground());
				}

				setFont(font);
				
				// setValue sets the text from toString, and the branch below then replaces that
				// text.
				setValue(value);
				setHorizontalAlignment(SwingConstants.LEFT);

				// Dates use DATE_FORMAT. Other values use toString, and a null value sets null
				// text.
				if (value != null && value instanceof Date) {
					
				
						setText(DATE_FORMAT.format((Date) value));
					
				} else {
					setText(value != null ? value.toString() : (String)value);
				}
				
				return this;
			}

			@Override
			public String getToolTipText() {
				// The tooltip repeats the cell text, so text cut off in a narrow column can still
				// be read on hover.
				return getText();
			}
			
		};

		return tableCellRenderer;

	}
}
