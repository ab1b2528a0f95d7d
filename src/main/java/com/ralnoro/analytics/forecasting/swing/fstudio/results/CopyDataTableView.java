/*
 * Dialog view that asks which part of a table to copy and then runs the copy adapter over a
 * matching index range. The user picks history with forecast, history only or forecast only. The
 * OK handler turns that choice into start and end indices based on the unit holder's multi-step
 * horizon start, sets them on the adapter and invokes it with the button's event. Cancel and a
 * finished copy both dispose the window that contains the panel.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTable;

public class CopyDataTableView extends AbstractForecastingView {
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.resources");
	private JTable dataTable;
	private CopyTableCellsAdapter copyAdapter;
	private JPanel mainPanel;
	private JRadioButton rbForecastOnly;
	private JRadioButton rbHistoryOnly;
	private JRadioButton rbHistoryForecast;
	private JButton btnOk;
	private JButton btnCancel;
	private JLabel lblInfo;

	public CopyDataTableView(JTable table, ForecastableUnitHolder unitHolder,
			CopyTableCellsAdapter copyAdapter) {
		dataTable = table;
		// The OK handler reads _unitHolder only for the history-only and forecast-only choices, so
		// the holder given here must be non-null whenever those options can be picked.
		setUnit(unitHolder);
		this.copyAdapter = copyAdapter;
		createUI();

	}

	private void createUI(){
		
		mainPanel = new JPanel (new BorderLayout(6, 6));
		mainPanel.setBorder( BorderFactory.createEmptyBorder( 9, 9, 9, 9 ) );
		
		lblInfo = new JLabel(rb.getString("CopyDataTableView.info.label.txt"));
		
		rbHistoryForecast = new JRadioButton(rb.getString("CopyDataTableView.historyforecast.label.txt"));
		rbHistoryOnly = new JRadioButton(rb.getString("CopyDataTableView.historyonly.label.txt"));
		rbForecastOnly = new JRadioButton(rb.getString("CopyDataTableView.forecastonly.label.txt"));
		// The group allows one choice at a time, and this default means an option is selected from
		// the start.
		rbHistoryForecast.setSelected(true);

		ButtonGroup btngrp = new ButtonGroup();
		btngrp.add(rbForecastOnly);
		btngrp.add(rbHistoryForecast);
		btngrp.add(rbHistoryOnly);
		
		Box box = Box.createVerticalBox();
		box.add(rbHistoryForecast);
		box.add(rbHistoryOnly);
		box.add(rbForecastOnly);
		box.add(Box.createVerticalStrut(6));
		box.add(new JSeparator(JSeparator.HORIZONTAL));

		btnOk = new JButton(rb.getString("CopyDataTableView.okbtn.label.txt"));
		// The adapter receives the OK button's event, so this command string is what it sees.
		btnOk.setActionCommand("CopyTable");	//$NON-NLS-1$
		btnCancel = new JButton(rb.getString("CopyDataTableView.cancelbtn.label"));
		mainPanel.add(lblInfo, BorderLayout.NORTH);
		mainPanel.add(box, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel ( new ButtonLayout(3) );
        buttonPanel.add(btnOk);
        buttonPanel.add(btnCancel);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		register();
	}
	
	private void register(){
		btnCancel.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Closing needs the panel to be shown inside a window; Cancel discards the dialog
				// without touching the adapter.
				SwingUtil.getWindowAncestor(mainPanel).dispose();
			}
		});
		
		btnOk.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
                int startIndex = 0;
                // The defaults give the range 0 to -1, which the history-and-forecast option
                // keeps. With a horizon start of 24, forecast only sends 24 and -1, and history
                // only sends 0 and 24.
                int endIndex = -1;
                try
                {
                    if(rbForecastOnly.isSelected()){
                        startIndex = _unitHolder.getMultiStepHorizonStartIndex();        
                        
                    } else if (rbHistoryOnly.isSelected()){
                        startIndex = 0;
                        endIndex = _unitHolder.getMultiStepHorizonStartIndex();
                    } else if(rbHistoryForecast.isSelected()){
                        // refer default values
                        startIndex = 0;
                    }
                }
                catch ( ForecastingException ex )
                {
                    // On failure nothing is copied and the dialog stays open.
                    ex.printStackTrace();
                    return;
                }
				// Setting both indices on every copy replaces any range left on the shared adapter
				// by an earlier one.
				copyAdapter.setStartIndex(startIndex);
				copyAdapter.setEndIndex(endIndex);
                copyAdapter.actionPerformed(e);
             
				// The window closes after the copy.
				SwingUtil.getWindowAncestor(mainPanel).dispose();

			}
			
		});
	}

	@Override
	public Component getViewComponent()
	{
		return mainPanel;
	}
    
    /**
     * Nothing in this view changes with editability.
     */
    @Override
    protected void doCustomSetEditable()
    {
        //do nothing
    }
}
