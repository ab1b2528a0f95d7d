/*
 * Builds the table viewer's dialog content from an already refreshed TableviewerModel: a dataset
 * label on top, tabs for the data grid and a metadata summary, and Close and Help buttons at the
 * bottom. The whole UI is built in the constructor, and the panel returned by getView is null if
 * the data tab or info tab could not be built. The screen also listens to the grid's popup menu so
 * it can trim that menu, and it closes the model's connection through disposeModel.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.tableviewer;

import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.button.ButtonFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.storage.jdbc.JDBCToTableModelAdapter;
import com.ralnoro.swing.visuals.tableview.TableView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class TableviewerScreen implements PopupMenuListener
{
	/**
	 * Uses the same bundle base name as TableviewerAction and TableviewerComponent, so all three
	 * read keys from one resource set.
	 */
	private static ResourceBundle rb = ResourceBundle.getBundle ("com.ralnoro.analytics.forecasting.swing.fstudio.tableviewer.resources");
	private TableView      tableView;
	private TableviewerModel     model;
	private JPanel         panel ;
	private JButton	       closeButton;
	private JButton		   helpButton ;

	/**
	 * Creates an instance of the TableviewerScreen object.
	 * 
	 * @param model The original model.
	 * 
	 */
	static TableviewerScreen createInstance(TableviewerModel model) {
		// The model's table model adapter must already exist, which refresh creates; otherwise the
		// data tab fails and getView returns null.
		return new TableviewerScreen(model);
	}

	/**
	 * Constructor.
	 * 
	 * @param model The original model.
	 * 
	 */
	private TableviewerScreen(TableviewerModel model) {
		this.model = model;
		createUI();
	}

	/**
	 * Null means UI construction stopped early; TableviewerComponent.show checks for this and
	 * closes the dialog.
	 */
	public JPanel getView() {
		return panel;
	}

	/**
	 * Creates the UI views.
	 * 
	 */
	private void createUI() {
		// The panel is created first, and the early returns below replace it with null so callers
		// can tell the build failed.
		panel = new JPanel( new BorderLayout(15,10) );

		JPanel bp= new JPanel() ;
		bp.setLayout( new FlowLayout(FlowLayout.RIGHT, 6, 0) );

		String dstemplate = rb.getString( "TableviewerComponent.namefield.label.fmt.txt" );
		// The dataset name fills the template's placeholder.
		JLabel	   dataset	 = new JLabel( java.text.MessageFormat.format(dstemplate, new String[] { model.getDatasetName() } ));
		closeButton =  ButtonFactory.createCloseButton () ;
		closeButton.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// The cast assumes the panel sits inside a JDialog. The dialog is disposed first,
				// then the model closes its connection.
				JDialog d = (JDialog) SwingUtilities.getWindowAncestor((Component) ae.getSource());
				d.dispose();
				disposeModel();
			}
		});

		helpButton 	 = ButtonFactory.createHelpButton();

		bp.add (closeButton);
		bp.add (helpButton );

		JTabbedPane datsetTab = new JTabbedPane () ;

		JComponent tableScroll = createTablePanel() ;
		// A null here means the error has already been reported by createTablePanel, so only the
		// failure is passed on.
		if (tableScroll == null)
		{
			panel=null ;
			return ;
		}
		JComponent informationPanel = createInformationPanel() ;
		if (informationPanel == null )
		{
			panel =null ;
			return ;
		}

		datsetTab.add(rb.getString( "TableViewer.dataPanel.title.txt" ), tableScroll);
		datsetTab.add(rb.getString( "TableViewer.infoPanel.title.txt" ), informationPanel);

		panel.add( dataset, BorderLayout.NORTH );
		panel.add( datsetTab,   BorderLayout.CENTER );
		panel.add(bp, BorderLayout.SOUTH );
		panel.setBorder( BorderFactory.createEmptyBorder( 10,10,10,10 ));
		// See getPreferredSize, which sizes the panel from the screen width.
		panel.setPreferredSize( getPreferredSize() );


		HelpBroker hb = ForecastStudioHelp.getHelpBroker();

		// Help is wired to both the button and the panel's help key only when a help broker
		// exists; otherwise the button is just disabled.
		if ( hb != null && getHelpId() != null ) {
			helpButton.setEnabled(true);
			hb.enableHelpOnButton(helpButton, getHelpId(), null);
			hb.enableHelpKey(panel, getHelpId(), null);
		} else {
			helpButton.setEnabled(false);
		}
	}

	/**
	 * Returns the Help ID for the HelpBroker
	 * @return - Help ID to use
	 */
	private String getHelpId()
	{
		return "fsapp_datasetwin";
	}

	/**
	 * Returns a size for the component based on the screen size.
	 * @return Returns the preferred size.
	 */
	private Dimension getPreferredSize() {
		// Both sides come from the screen width: for a width of 1600, the panel is 1600*4/5 = 1280
		// wide and 1280*3/5 = 768 high.
		Dimension d, nd ;

		d = ScreenSettings.getScreenSize();

		nd = new Dimension( d.width * 4 / 5, d.width * 4 / 5 * 3 / 5 );

		return nd;
	}

	/**
	 * Creates a JScrollPane containing the data table.
	 *
	 * @return JComponent data scroll pane, or null if the data could not be retrieved.
	 */
	private JComponent createTablePanel() {
		try {
			JDBCToTableModelAdapter adapter = model.getTableModelAdapter();
			// A missing adapter is turned into an exception so it reaches the same error dialog as
			// a failure inside TableView.
			if (adapter==null)
				throw new NullPointerException();
			tableView = new TableView( adapter );
			// Registering here lets popupMenuWillBecomeVisible remove entries from the grid's
			// context menu.
			tableView.getPopupMenu().addPopupMenuListener(this) ;
		}
		catch (Exception e)
		{
			{
				if ( ApplicationErrorHandler.handleException( e ) == false )
				{
					GenericOptionPane.showErrorDialog(
							rb.getString( "TableViewer.errorDialog.retrieveData.message.txt" ),
							rb.getString( "TableViewer.errorDialog.title.txt" ),
							e );
				}
			}
			return null ;
		}
		tableView.setAutoscrolls( true );
		tableView.setActionVisible("PERCENT_CALCULATIONS_SELECTOR_ACTION",null,false) ;
			
		boolean enableExcel = false;
		// Excel export is shown only when the "Excel" system property names a readable file after
		// trimming; with no property it stays hidden.
		String excelExecutableName = System.getProperty("Excel");
		if (excelExecutableName!=null) 
		{
			File excelExecutable = new File(excelExecutableName.trim());
			enableExcel = excelExecutable.canRead();
		}
		tableView.setActionVisible("EXPORT_TO_EXCEL_ACTION", null, enableExcel);


		JScrollPane tablePanel = new JScrollPane( tableView );
		// The viewport takes the table's background so the area below the last row matches the
		// grid.
		tablePanel.getViewport().setBackground( tableView.getBackground() );
		tablePanel.setBorder( new EmptyBorder( 5, 5, 2, 2 ) );
		
		return tablePanel;
	}

	/**
	 * Creates a JPanel with a JTextArea containing the metadata
	 *
	 * @return JComponent with metadata
	 */
	private JComponent createInformationPanel()
	{
		JPanel infoPanel = new JPanel(new BorderLayout());

		JTextArea area = new JTextArea ();
		area.setEditable(false) ;


		String pattern= rb.getString( "TableViewer.InfoPanel.Data.fmt.txt" );

		// Each getter returns an empty string when the model has no metadata, so the text still
		// formats, just with blank values.
		String dateCreated = model.getDateCreated();
		String dateModified= model.getDateModified();
		String size = model.getSize();
		String rows = model.getRowsNum();
		String columns = model.getColumnsNum();

		// The order must match the pattern's placeholders {0} to {4}: created, modified, size,
		// rows, columns.
		Object []args       = {dateCreated, dateModified, size, rows, columns  } ;

		String text = MessageFormat.format(pattern, args);

		area.setText(text);
		infoPanel.add(area,BorderLayout.CENTER) ;

		return infoPanel;
	}

	// PopupMenuListener methods ....
	public void popupMenuCanceled(PopupMenuEvent e) {

	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {

	}

	// removes the last two entries of the table's popup menu before it is shown
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		Object source = e.getSource();
		if (source instanceof JPopupMenu) {
			JPopupMenu pp = (JPopupMenu) source;
			// With four items, for example, the items at index 3 and 2 are removed each time the
			// menu is about to show; with one item or none, nothing is removed.
			int length = pp.getComponentCount();
			if (length > 1) {
				Component comp1 = pp.getComponent(length - 1);
				Component comp2 = pp.getComponent(length - 2);
				pp.remove(comp1);
				pp.remove(comp2);
			}
		}
	}

	/**
	 * Closes the model's connection; both the Close button and TableviewerComponent.close call it.
	 */
	void disposeModel()
	{
		model.dispose();
	}
}
