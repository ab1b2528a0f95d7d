/*
 * Builds a panel that shows the first graph parsed from graph XML bytes, with its embedded table
 * disabled, above a separator and a Close button. The constructor does all the layout through
 * setupUI, and getViewComponent returns the finished panel. If decoding fails, the error handler
 * or an error dialog reports it, and the panel then holds only the separator and the button. Close
 * disposes the JDialog that contains the button, so the view must be shown inside a JDialog.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.forecast.summary;

import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.graphics.applets.statgraph.StatGraphPanel;
import com.ralnoro.graphics.applets.statgraph.StatGraphParser;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GridPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Table;
import com.ralnoro.graphics.silk.graphtable.GTablePanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

/**
 *
 * JPanel class that has the ODS graph as a component and
 * has a button to close the dialog window
 * 
 *
 */
public class ForecastChartView extends AbstractView
{
	   private static ResourceBundle rb = 
           	ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.forecast.summary.resources");
	
	/**
	 * Built once in the constructor; getViewComponent returns this same panel.
	 */
	private JPanel mainPanel; // View component
	private JButton closeButton; // Close button
	
	/**
	 * Constructor that creates the GUI
	 * @param graphXml
	 */
	public ForecastChartView(byte[][] graphXml)
	{
		setupUI(graphXml);
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView#doCustomSetEditable()
	 */
	protected void doCustomSetEditable()
	{
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView#getViewComponent()
	 */
	public Component getViewComponent()
	{
		return mainPanel;
	}
	
	/**
	 * Creates the GUI
	 * @param graphXml
	 */
	private void setupUI(byte[][] graphXml)
	{
		mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));
		try
		{
			// Streams 0 and 1 from ForecastSummaryView.getStreams go to the parser, and only the
			// first graph component it produces is used.
			InputStream[] graphStreams = ForecastSummaryView.getStreams(graphXml);
			StatGraphParser sgParser = new StatGraphParser(graphStreams[0], graphStreams[1]);
			StatGraphPanel[] odsComponents = sgParser.getGraphComponents();
			Toolkit toolKit = Toolkit.getDefaultToolkit();
			Dimension size = toolKit.getScreenSize();
			// Preferred size is 60% of the screen in each direction. For example, a 1920x1080
			// screen gives 1152x648.
			odsComponents[0].setPreferredSize(new Dimension(size.width*6/10, size.height*6/10));
			
			//Disabling the ODS table
			enableODSTable(odsComponents[0], false);
			mainPanel.add(odsComponents[0], BorderLayout.NORTH);
		}
		catch(UnsupportedEncodingException e)
		{
	    	// The fallback error dialog appears only when handleException returns false.
	    	if(!ApplicationErrorHandler.handleException(e))
				GenericOptionPane.showErrorDialog(rb.getString("ForecastSummaryView.errorDetails.txt"), 
						rb.getString("ForecastSummaryView.errorTitle.txt"), e);
		}
		
		mainPanel.add(new JSeparator(), BorderLayout.CENTER);
		mainPanel.add(createButtonPanel(), BorderLayout.SOUTH);
	}
	
	/**
	 * This method drills down into the SG Graph components of the given StatGraphPanel
	 * to enable/disable the ODS table.
	 * @param statgraphPanel
	 * @param enable
	 */
	private void enableODSTable(StatGraphPanel statgraphPanel, boolean enable)
	{
		// Walks only the first child at each level: StatGraphPanel, GridPanel, Table, GTablePanel,
		// JScrollPane, then the viewport's view. A missing child or an unexpected type at the
		// outer levels stops the walk without any change. The JScrollPane cast is the one level
		// that is not checked with instanceof.
		if(statgraphPanel.getComponentCount() > 0)
		{
			Component gpcomp = statgraphPanel.getComponent(0);
			if(gpcomp instanceof GridPanel)
			{
				GridPanel gridPanel = (GridPanel) gpcomp;
				if(gridPanel.getComponentCount() > 0)
				{
					Component tComponent = gridPanel.getComponent(0);
					if(tComponent instanceof Table)
					{
						Table table = (Table) tComponent;
						if(table.getComponentCount() > 0)
						{
							Component gtcomp = table.getComponent(0);
							if(gtcomp instanceof GTablePanel)
							{
								GTablePanel gtpanel = (GTablePanel) gtcomp;
								if(gtpanel.getComponentCount() > 0)
								{
									JScrollPane spane = (JScrollPane)gtpanel.getComponent(0);
									spane.getViewport().getComponent(0).setEnabled(enable);
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Creates the Close button panel
	 * @return
	 */
	private JPanel createButtonPanel()
	{
		ButtonLayout layout = new ButtonLayout(3, 0, 6, 6);
		JPanel panel = new JPanel(layout);
        closeButton = new JButton(rb.getString("ForecastChartView.close.txt"));
        closeButton.addActionListener(new ActionListener()
        {
        	public void actionPerformed(ActionEvent ae)
        	{
    			// The cast requires the button's window ancestor to be a JDialog.
    			JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((Component)ae.getSource());
       			dialog.dispose();
        	}
        });
		panel.add(closeButton);
		return panel;
	}
}
