/*
 * Builds a panel that shows a dataset from a TableviewerModel. One tab holds the data as a table;
 * a second tab holds the creation and modification dates, size, row count and column count. The
 * dataset name sits above the tabs, and Close and Help buttons sit below. The constructor builds
 * everything through createUI. If the table cannot be created, an error dialog is shown and the
 * panel is left null, so getView and getViewComponent return null. The screen listens to the
 * table's popup menu and trims it before it is displayed, and Close disposes the enclosing dialog
 * and then the model.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens;

import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.models.TableviewerModel;
import com.ralnoro.analytics.forecasting.swing.common.ButtonPanel;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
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

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.apache.log4j.Logger;

public class TableViewerScreen extends AbstractPluginScreen implements PopupMenuListener {
	
	private static Logger logger = Logger.getLogger(TableViewerScreen.class); 

	private static ResourceBundle rb = ResourceBundle.getBundle ("com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.resources") ;
    
	/**
	 * Created in createTablePanel from the model's JDBC table adapter; stays null if that fails.
	 */
	private TableView tableView;

	private TableviewerModel model;

	private JPanel panel;
	
	private JButton closeButton,helpButton;
		
	private PluginAdapter adapter;
	
	private ButtonPanel buttonPanel;
		
	public TableViewerScreen(TableviewerModel model, PluginAdapter adapter) {
		super(adapter);
		this.model = model;
		this.adapter = adapter;

				
		// The UI, including the data load and any error dialog, is built during construction.
		createUI();
		
	}

	public JPanel getView() {
		return panel;
	}

	private void createUI() {
		panel = new JPanel(new BorderLayout(15,10));

        JPanel bp = new JPanel();
		bp.setLayout(new FlowLayout(FlowLayout.RIGHT,6,0));
		
		String dstemplate = rb.getString("TableviewerScreen.namefield.label.fmt.txt");
		// The bundle pattern receives the dataset name as its only argument, {0}.
		JLabel  dataset = new JLabel(MessageFormat.format(dstemplate, new String[] {model.getDatasetName()}));
		
		// Only the Close and Help buttons are taken from this ButtonPanel; adding them to bp
		// removes them from buttonPanel, which is never added to the screen.
		buttonPanel = new ButtonPanel(4);
        closeButton = buttonPanel.getButton(ButtonPanel.CLOSE);
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
			    // The window holding the pressed button is cast to JDialog and disposed before the
			    // model is released.
			    JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((Component)ae.getSource()); 
			    dialog.dispose();  
			    disposeModel(); 
		    }
		});		
		
		helpButton = buttonPanel.getButton(ButtonPanel.HELP);
	
		bp.add(closeButton);
		bp.add(helpButton);			

		
		JTabbedPane datsetTab = new JTabbedPane();
				
		JComponent tableScroll = createTablePanel();
	
		// A null table panel means an error dialog has already been shown; panel is set to null
		// and the rest of the layout is skipped.
		if(tableScroll ==null) {
			panel=null;
			return;
		}
		
		
		JComponent informationPanel = createInformationPanel();
		
		if(informationPanel==null) {
			panel = null;
			return;
		}
		
		datsetTab.add(rb.getString("TableviewerScreen.dataPanel.title.txt"), tableScroll);
		datsetTab.add(rb.getString("TableviewerScreen.infoPanel.title.txt"), informationPanel);
		
		//north 
		panel.add(dataset, BorderLayout.NORTH);
		//center
		panel.add(datsetTab,BorderLayout.CENTER);
		//south
		panel.add(bp,BorderLayout.SOUTH);
	
		panel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		panel.setPreferredSize(getPreferredSize());
	}

	/**
	 * Width is four fifths of the screen width and height is three fifths of that width, with
	 * integer division: a 1920-pixel-wide screen gives 1536 by 921.
	 */
	private Dimension getPreferredSize() {
		Dimension size = ScreenSettings.getScreenSize();
		int width = size.width*4/5;
		int height = width*3/5;
		return new Dimension(width,height);		
	}

	private JComponent createTablePanel() {
				
		try {
			
			// This local JDBC adapter shadows the PluginAdapter field of the same name.
			JDBCToTableModelAdapter adapter = model.getTableModelAdapter();
			// A missing table model is turned into an exception so it takes the same error path as
			// a failure while building the TableView.
			if (adapter == null)
				throw new NullPointerException();
			
			tableView = new TableView(adapter);						
			tableView.getPopupMenu().addPopupMenuListener(this);
			
			
		} catch (Exception e) {
			logger.debug("Exception encountered", e);	
			// The dialog's parent is the panel still under construction; returning null afterwards
			// tells createUI to abandon the screen.
			GenericOptionPane.showMessageDialog(getViewComponent(),
					rb.getString("TableviewerScreen.errorDialog.retrieveData.message.txt"),
					rb.getString("TableviewerScreen.errorDialog.title.txt"),
					JOptionPane.ERROR_MESSAGE);
			return null;
		}
		tableView.setAutoscrolls(true);
		// The percent-calculations action is hidden in every case.
		tableView.setActionVisible("PERCENT_CALCULATIONS_SELECTOR_ACTION",null,false);
		//The export option is shown only if the Excel executable named by
		//the "Excel" system property can be read
		boolean enableExcel = false;

		String excelExecutableName = System.getProperty("Excel");
		if(excelExecutableName != null){
			// The property value is trimmed before the readability check, so spaces around the
			// path do not hide the export action.
			File excelExecutable = new File(excelExecutableName.trim());
			enableExcel = excelExecutable.canRead();
		}
		tableView.setActionVisible("EXPORT_TO_EXCEL_ACTION", null, enableExcel);
		JScrollPane tablePanel = new JScrollPane(tableView);
		
		// The viewport takes the table's background, so empty space below the last row matches the
		// table.
		tablePanel.getViewport().setBackground(tableView.getBackground());
		
		tablePanel.setBorder(new EmptyBorder(5,5,2,2));

		return tablePanel;

	}

	private JComponent createInformationPanel() {

		JPanel infoPanel = new JPanel(new BorderLayout());
		
		JTextArea area = new JTextArea();
		area.setEditable(false);
		String pattern = rb.getString("TableviewerScreen.InfoPanel.Data.fmt.txt");
		// The five values fill placeholders {0} to {4} of the bundle pattern in this order:
		// created, modified, size, rows, columns.
		String dateCreated = model.getDateCreated();
		String dateModified = model.getDateModified();
		String size = model.getSize();
		String rows = model.getRowsNum();
		String columns = model.getColumnsNum();
		Object[] args=new Object[] {dateCreated,dateModified,size,rows,columns};
		String text = MessageFormat.format(pattern, args);
		area.setText(text);
		infoPanel.add(area,BorderLayout.CENTER);
		
		return infoPanel;
	}

	public void popupMenuCanceled(PopupMenuEvent e) {
		
		
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		
		
	}

	// removes the last two entries of the table popup menu
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		Object source = e.getSource();
		if ((source != null) && (source instanceof JPopupMenu)) {
			JPopupMenu pp = (JPopupMenu) source;
			int length = pp.getComponentCount();
			// At least two components are needed. With five, for example, the components at
			// indices 4 and 3 are removed. Both are fetched before either removal, so the second
			// reference still points at the original item.
			if (length > 1) {
				Component comp1 = pp.getComponent(length - 1);
				Component comp2 = pp.getComponent(length - 2);
				pp.remove(comp1);
				pp.remove(comp2);
			}
		}

	}
	
	void disposeModel(){
		// Called by the Close button's listener after the dialog has been disposed.
		model.dispose();
	}

	@Override
	protected void doAction() {
		
		
	}

	@Override
	public void doDefaultButtonAction(ActionEvent ae) {
		
		
	}

	@Override
	public Component getViewComponent() {
		// Same panel that getView returns; null when loading the table failed.
		return panel;
	}

	protected void init() {
		
		
	}

	@Override
	protected void doCustomSetEditable() {
		
		
	}
	
}
