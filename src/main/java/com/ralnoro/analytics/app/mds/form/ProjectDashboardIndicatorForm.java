/*
 * Shows the dashboard indicator entries of projects in a table and lets the user delete the entry
 * for the selected project through the indicator configuration service. The caller passes the list
 * with setIndicatorList, then calls updateTable to fill the model, and may call focusTable to
 * select the first row. A delete asks for confirmation and takes the DTO from the selected row. It
 * then runs the service call in an AppWorker with the directory and locale given to the
 * constructor. On success it removes the matching entry from the list and refreshes the table.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.model.ProjectIndicatorAdapter;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.input.BaseForm;
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.editor.MultiEditor;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.modelmanager.client.DRIndicatorConfigInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.ExecutionLog;
import com.ralnoro.modelmanager.domain.ProjectIndicatorsDTO;
import com.ralnoro.services.ServiceException;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ProjectDashboardIndicatorForm extends BaseForm {
	
	private static final long serialVersionUID = -1220647143997740780L;
	
	private ProjectIndicatorAdapter tableModel;
	private JScrollPane tableScrollPanel;
	private AppTable table;
	private MultiEditor tableEditor;
	private CellEditorListener tableEditListener;
	
	/**
	 * The list is stored as passed, so a successful delete also removes the entry from the
	 * caller's list object.
	 */
	private List<ProjectIndicatorsDTO> indicatorList;
	/**
	 * Filled by getSelectUserObjects just before each delete; it is null when no valid row is
	 * selected.
	 */
	private ProjectIndicatorsDTO deleteDto;
	private DRIndicatorConfigInterface config;
	private String dashboardDir;
	private String languageLocale;
	
	/**
	 * Holds the last selected row index that fell inside the table's bounds.
	 */
	private int selectTableRow;
	
	public ProjectDashboardIndicatorForm (String titleText, Icon titleIcon, int dialogWidth, String dashboardDir, String languageLocale) {
		super(titleText, titleIcon);
		// init builds the widgets before the directory, locale and service fields are assigned;
		// those fields are read only when a delete runs.
		init(dialogWidth);
		
		this.dashboardDir = dashboardDir;
		this.languageLocale = languageLocale;
		
		// One service client is obtained per form and used for every delete.
		this.config = ServiceClientFactory.getDRIndicatorConfigService();
	}
	
	private void init(int dialogWidth) {
		// Command buttons
		JPanel mainPanel = new JPanel(new BorderLayout());
		JPanel buttonPanel = createButtonPanel();
		
		// Project Indicator
		JPanel projectIndicatorPanel = createProjectIndicatorPanel(dialogWidth);
		
		mainPanel.add(buttonPanel, BorderLayout.NORTH);
		mainPanel.add(projectIndicatorPanel, BorderLayout.CENTER);
		
		setBorder(BorderFactory.createTitledBorder(RB.getString("define_dashboard_indicator.border.txt")));
		getPanel().add(mainPanel);
	}
	
	@Override
	public void initGUI() {
		
	}
	
	private JPanel createButtonPanel() {
	    
	    JPanel buttonPanel = new JPanel(new BorderLayout());
	    FlowLayout flowLayout = new FlowLayout();
	    flowLayout.setAlignment(FlowLayout.LEFT);
	    JPanel contentPanel = new JPanel(flowLayout);
	    
	    JButton deleteButton = new JButton(RB.getIcon("icon_delete.icon"));
		deleteButton.setToolTipText(RB.getString("Dashboard.delete.project.indicators.confirm.title.txt"));
	    deleteButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				deleteProjectIndicators(e);
			}
		});
	    
	    int longestLabelWidth = deleteButton.getPreferredSize().width;
	    if (longestLabelWidth == 0) {
	        longestLabelWidth = 100;
	    }
	    contentPanel.add(deleteButton);
	    
	    buttonPanel.add(contentPanel, BorderLayout.WEST);

		return buttonPanel;
	}
	
	private JPanel createProjectIndicatorPanel(int dialogWidth) {
		
		JPanel projectIndicatorPanel = new JPanel(new BorderLayout());
		
		// The adapter is the table's model; updateTable refills it from indicatorList.
		tableModel = new ProjectIndicatorAdapter();
		
		table = new AppTable();
		table.setModel(tableModel);
		
		tableEditor = new MultiEditor();	
		tableEditListener = new CellEditorListener() {
			public void editingCanceled(ChangeEvent e) {
			}

			public void editingStopped(ChangeEvent e) {
			}
		};
		tableEditor.addCellEditorListener(tableEditListener);
		
		table.initAppTable(tableEditor);
		
		tableScrollPanel = new JScrollPane();
		tableScrollPanel.setViewportView(table);

		ListSelectionModel selectModel = table.getSelectionModel();
		selectModel.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				setSelectTableRow(e);
			}
			
		});
		projectIndicatorPanel.add(tableScrollPanel, BorderLayout.CENTER);
		
		return projectIndicatorPanel;
	}
	
	public void updateTable() {
		tableModel.updateData(indicatorList);
	}
	
	public void focusTable() {
		// Selects only row 0.
		table.getSelectionModel().setSelectionInterval(0,0);
	}
	
	private void deleteProjectIndicators(ActionEvent e) {
		
		String dialogTitle = RB.getString("Dashboard.delete.project.indicators.confirm.title.txt");
		String dialogMsg = RB.getString("Dashboard.delete.project.indicators.confirm.txt");
		// If the user declines, the method returns before any selection is read or any call is
		// made.
		if (!DialogHelper.askUserToConfirm(App.getAppFrame(), dialogMsg, dialogTitle)) {
			return;
		}
		
		// This stores the selected row's DTO in deleteDto; without a selection the delete stops
		// here.
		getSelectUserObjects();
		if (deleteDto == null) {
			return;
		}
		
        AppWorker worker = new AppWorker() {

    		// This stays null if either exception is caught, and then finished only clears the
    		// working flag.
    		private ExecutionLog result;
    		
            @Override
            public Object construct() {
                try {
                	result = config.deleteProjectIndicators(deleteDto, dashboardDir, languageLocale);
                } catch (ServiceException e) {
                    new InfoListener().exceptionThrown(e);
                    e.printStackTrace();
                } catch (RemoteException e) {
					new InfoListener().exceptionThrown(e);
				}
                return null;
            }

            @Override
            public void finished() {
                App.setWorking(false);
                // A delete counts as successful only when a log came back and it reports no SAS
                // error. The first entry whose project UUID matches, ignoring case, is then
                // removed. The break after remove stops iteration over the changed list, which
                // would otherwise throw ConcurrentModificationException.
                if (result != null && !result.hasSASError()) {
                	
                	ProjectIndicatorsDTO dto = null;
                	for (Iterator<ProjectIndicatorsDTO> iterator = indicatorList.iterator(); iterator.hasNext();) {
                    	dto = iterator.next();
                    	if (dto.getProjectUuid().equalsIgnoreCase(deleteDto.getProjectUuid())) {
                    		indicatorList.remove(dto);
                    		break;
                    	}
                    }
                	updateTable();
                }
            }
		};

        // The working flag set here is cleared in finished, whether or not the delete succeeded.
        App.setWorking(true);
        worker.start();
		
	}
	
	private void setSelectTableRow(ListSelectionEvent e) {
		// Events fired while the selection is still being adjusted, and events from other sources,
		// are ignored.
		if (!e.getValueIsAdjusting()
				&& e.getSource() == table.getSelectionModel()) {

			int selectedRow = table.getSelectedRow();

			if (selectedRow >= 0 && selectedRow < table.getRowCount()) {
				selectTableRow = selectedRow;
			}
		}
	}
	
	private void getSelectUserObjects() {
		
		AppTableModel model = table.getAppTableModel();
		int row = table.getSelectedRow();
		// Indices outside 0 to rowCount minus 1, such as -1 when nothing is selected, yield null.
		deleteDto = (row >= 0 && row < table.getRowCount()) ? (ProjectIndicatorsDTO)model.getUserObject(row) : null;
	}

	public List<ProjectIndicatorsDTO> getIndicatorList() {
		return indicatorList;
	}

	public void setIndicatorList(List<ProjectIndicatorsDTO> indicatorList) {
		this.indicatorList = indicatorList;
	}
	
}
