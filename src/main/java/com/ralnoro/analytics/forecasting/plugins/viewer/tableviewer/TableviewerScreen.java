/*
 * Builds a dialog panel for one data set: a label with the data set name, a tabbed pane holding
 * the query rows in a table view and a text summary of the data set, and a row with Close and Help
 * buttons. Only the two-argument constructor builds this UI, and it reads the model's table model
 * adapter, so the model must already have run its query. Otherwise an error dialog is shown and
 * the panel stays null. Close disposes the enclosing dialog and then releases the model's result
 * set. The screen also listens to the table's popup menu and trims it each time it opens.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.tableviewer;

import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.AbstractPluginScreen;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ForecastSMCHelp;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.plugins.viewer.util.ButtonFactory;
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

/**
 * Class TableviewerScreen. Shows the rows and the information of a data set.
 */
public class TableviewerScreen extends AbstractPluginScreen implements
		PopupMenuListener {
    
    private static Logger logger = Logger.getLogger(TableviewerScreen.class);
    
	/**
	 * Supplies the title, the labels, the two message formats and the error texts. A missing key
	 * makes getString throw MissingResourceException.
	 */
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.plugins.viewer."
            + "tableviewer.PropertyBundle");
    /**
     * Set only by createTablePanel, which also registers this screen as a listener on its popup
     * menu.
     */
    private TableView tableView;
    private TableviewerModel model;
	private JPanel panel;

	private JButton closeButton;
	private JButton helpButton;

	/**
	 * Builds no UI, so getView and getViewComponent return null for a screen made this way.
	 */
	public TableviewerScreen(PluginAdapter adapter) {
      super(adapter);
    }

	/**
	 * The model must be non-null, and its getTableModelAdapter must already return an adapter, or
	 * createUI aborts with an error dialog.
	 */
	public TableviewerScreen(TableviewerModel model, PluginAdapter adapter) {
      this(adapter);

      setTitle(rb.getString("TableviewerScreen.title.txt"));

      this.model = model;
      createUI();
    }
    
	/**
	 * Returns null when the UI could not be built, so callers must check before adding it to a
	 * window.
	 */
	public JPanel getView() {
		return panel;
	}
    
	private void createUI() {
		panel = new JPanel(new BorderLayout(15, 10));
		

        JPanel bp = new JPanel();
        bp.setLayout(new FlowLayout(FlowLayout.RIGHT, 6, 0));

        // create label    
		String dstemplate = rb.getString("TableviewerScreen.namefield.label.fmt.txt");

		// The template's {0} placeholder receives the data set name, for example "SALES" in place
		// of {0}.
		JLabel dataset = new JLabel(MessageFormat.format(dstemplate,
				new String[] { model.getDatasetName() }));

		// create button
		closeButton = ButtonFactory.createCloseButton();
        closeButton.addActionListener(new ActionListener() {
            @Override
                public void actionPerformed(ActionEvent ae) {
                // The button must sit inside a JDialog, or this cast throws ClassCastException.
                JDialog dialog= (JDialog)
                    SwingUtilities.getWindowAncestor((Component)ae.getSource());
                dialog.dispose(); 
                // Runs after the window is gone and closes the result set behind the table.
                disposeModel();
            }
        }
        );

		helpButton =  ButtonFactory.createHelpButton();
        bp.add(closeButton);
        bp.add(helpButton);
		
		JTabbedPane datsetTab = new JTabbedPane();
		

		//create datset panel - table view
		JComponent tableScroll = createTablePanel();
        // Setting panel to null is how failure reaches callers, through getView and
        // getViewComponent. The buttons are created but never shown.
        if (tableScroll == null) {
          panel = null;        
          return;
        }

		//create information panel
		JComponent informationPanel = createInformationPanel();
        if (informationPanel == null) {
          panel = null;        
          return;
        }
        datsetTab.add(rb.getString("TableviewerScreen.dataPanel.title.txt"),
                tableScroll);
        datsetTab.add(rb.getString("TableviewerScreen.infoPanel.title.txt"),
                informationPanel);

        panel.add(dataset, BorderLayout.NORTH);
        panel.add(datsetTab, BorderLayout.CENTER);
        panel.add(bp, BorderLayout.SOUTH);   
 
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// Sizes the panel from the screen through the private getPreferredSize below.
		panel.setPreferredSize(getPreferredSize());

        //enableHelp
        HelpBroker hb = ForecastSMCHelp.getHelpBroker();
        if (hb != null) {
          // One help id serves both the Help button and the help key pressed anywhere in the
          // panel.
          final String array[] = {"datasetdlg"};
          helpButton.setEnabled(true);          
          hb.enableHelpOnButton(helpButton, array[0], null);
          hb.enableHelpKey(panel, array[0], null);
        } else {
          // Without a help broker the Help button stays visible but cannot be used.
          helpButton.setEnabled(false);
        }
	}

	
    /**
     * Width is four fifths of the screen width, and height is three fifths of that width. For a
     * 1280-pixel screen: 1280*4/5 = 1024 and 1024*3/5 = 614, with integer division dropping the
     * .4.
     */
    private Dimension getPreferredSize() {
      Dimension size = ScreenSettings.getScreenSize();
      int width = ((size.width * 4) / 5);
      int height = ((width * 3) / 5);
      return new Dimension(width, height);
    }

	private JComponent createTablePanel() {
        try {
			JDBCToTableModelAdapter adapter = model.getTableModelAdapter();
            // Turning a missing adapter into an exception sends it down the same path as a failed
            // view build: a logged exception, an error dialog and a null return.
            if (adapter == null) {
              throw new NullPointerException();
            }
            tableView = new TableView(adapter );
            tableView.getPopupMenu().addPopupMenuListener(this);
        } catch (Exception e) {
            logger.debug("Exception encountered", e);
            // The panel given as parent is still being built and is not yet on screen.
            GenericOptionPane.showMessageDialog(getViewComponent(),
              rb.getString("TableviewerScreen.errorDialog.retrieveData.message.txt"),
              rb.getString("TableviewerScreen.errorDialog.title.txt"),
              JOptionPane.ERROR_MESSAGE);
          return null;
        }
        
        tableView.setAutoscrolls(true);
		tableView.setActionVisible("PERCENT_CALCULATIONS_SELECTOR_ACTION",
				null, false);
		
		boolean enableExcel = false;

		// The Excel export action is shown only when the system property "Excel" names a readable
		// file. The path is trimmed first, and an unset property or an unreadable path hides the
		// action.
		String excelExecutableName = System.getProperty("Excel");

		if (excelExecutableName != null) { // check if excelexe property was
			// set
			File excelExecutable = new File(excelExecutableName.trim());

			enableExcel = excelExecutable.canRead();
		}
		tableView.setActionVisible("EXPORT_TO_EXCEL_ACTION", null, enableExcel);
        
        JScrollPane tablePanel = new JScrollPane(tableView);

        // Matches the viewport to the table so the space below the last row looks like part of the
        // table.
        tablePanel.getViewport().setBackground(tableView.getBackground());
        tablePanel.setBorder(new EmptyBorder(5, 5, 2, 2));   
          
        return tablePanel;
    }

	private JComponent createInformationPanel() {
        JPanel infoPanel = new JPanel(new BorderLayout());
		
		JTextArea area = new JTextArea();
		area.setEditable(false);

		//complete pattern 
		String pattern = rb.getString("TableviewerScreen.InfoPanel.Data.fmt.txt");
		
		// Each value is an empty string when the model has no table metadata, so the summary still
		// formats with blanks.
		String dateCreated = model.getDateCreated();
		String dateModified = model.getDateModified();
		String size = model.getSize();
		String rows = model.getRowsNum();
		String columns = model.getColumnsNum();
		
		// The order fixes the placeholders: {0} created, {1} modified, {2} size, {3} rows, {4}
		// columns.
		Object[] args = {dateCreated, dateModified, size, rows, columns };
		String text = MessageFormat.format(pattern, args);
		
		area.setText(text);
	
		infoPanel.add(area, BorderLayout.CENTER);
		
		return infoPanel;
	}

    @Override
     public void popupMenuCanceled(PopupMenuEvent e) {
    }
    
    @Override
     public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    }
    
    /**
     * Removes the last two items from the table's popup menu before it is shown.
     */
    @Override
     public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        // Removes the last two components each time the menu is about to appear. With fewer than
        // two components the menu is left unchanged.
        Object source = e.getSource();
        if (source instanceof JPopupMenu) {
            JPopupMenu pp = (JPopupMenu)source; 
            int length = pp.getComponentCount();
            if (length > 1) {
                Component comp1 = pp.getComponent(length-1);
                Component comp2 = pp.getComponent(length-2);
                pp.remove(comp1);
                pp.remove(comp2);
            }
        }
    }
        
    /** 
     * Do nesessary model's cleanup 
     */
    void disposeModel() {
      // Closes the model's result set. Close SQL errors are only logged by the model.
      model.dispose();               
    }
    // this is an interface method that is not used in this screen
    @Override
     protected void doAction() {
	}
    // this is an interface method that is not used in this screen
    @Override
     public void doDefaultButtonAction(ActionEvent ae) {
	}

    @Override
     public Component getViewComponent() {
	  // The same panel as getView, and also used as the parent of the error dialog.
	  return panel;
	}
    // this is an interface method that is not used in this screen
    @Override
     protected void init() {
	}
}
