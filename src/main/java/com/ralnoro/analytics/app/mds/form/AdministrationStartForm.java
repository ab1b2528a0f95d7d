/*
 * Shows a tabbed view whose only tab lists versions in a table backed by a FrozenTrackAdapter.
 * initGUI builds the tables and the layout; setNode stores the folder and then initData creates
 * fresh adapters and binds them to the tables. Because initData uses tables created in initGUI,
 * setNode must be called after initGUI. Each setNode call replaces the table models with new
 * adapters.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Folder;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.model.FrozenTrackAdapter;
import com.ralnoro.analytics.app.mds.model.ResultsModelsToTableModelAdapter;
import com.ralnoro.analytics.app.mds.model.ResultsScoringTaskAdapter;
import com.ralnoro.analytics.avp.input.BaseForm;
import com.ralnoro.analytics.avp.input.InputPanel;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.TablePanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;

/**
 * Shows the frozen versions of a folder.
 */
public class AdministrationStartForm extends BaseForm
{
    private Folder node;	
    private InputPanel ip;
    private AppTable resultsTable2;
    private AppTable resultsTable3;
    private ResultsModelsToTableModelAdapter resultsModel;
    private ResultsScoringTaskAdapter scoingTasks;
    private FrozenTrackAdapter tracks;
    private List returnedResults;
    private SelectionListener listener;
    private List resultmodels;
    
    
	public AdministrationStartForm(String titleText, Icon titleIcon) {
		super(titleText, titleIcon);
	}
	public void initGUI() {
		
	    listener = new SelectionListener();

		JTabbedPane tabpanel = new JTabbedPane(JTabbedPane.TOP);

		JPanel genPanel = new JPanel();
		BorderLayout genBorderLayout = new BorderLayout();
		genPanel.setLayout(genBorderLayout);
		// Input panel with a name field and a password field, labelled from TXT and placed in the
		// center of genPanel.
		ip = createInput(1);
        ip.addInput("name", TXT.NAME);
        ip.addInput("password", TXT.PASSWORD);
        genPanel.add(ip.getPanel(), BorderLayout.CENTER);
		
		JPanel genScoringPanel = new JPanel();
		BorderLayout genScoringBorderLayout = new BorderLayout();
		genScoringPanel.setLayout(genScoringBorderLayout);
		resultsTable2 = new AppTable();
		TablePanel scoringTablePanel = new TablePanel();
		scoringTablePanel.setTable(resultsTable2);
		scoringTablePanel.setTitle(RB.getString("AdministrationStartForm.ScoringTaskResponsible.txt"));
		resultsTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION );
		genScoringPanel.add(scoringTablePanel.getPanel(), BorderLayout.CENTER);
		
		JPanel tracksFrozenPanel = new JPanel();
		BorderLayout genLifecycleBorderLayout = new BorderLayout();
		tracksFrozenPanel.setLayout(genLifecycleBorderLayout);
		resultsTable3 = new AppTable();
		TablePanel tracksTablePanel = new TablePanel();
		tracksTablePanel.setTable(resultsTable3);
		tracksTablePanel.setTitle(TXT.VERSION_DESC);
		// Single selection, as in the scoring table, so at most one version row is selected at a
		// time.
		resultsTable3.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tracksFrozenPanel.add(tracksTablePanel.getPanel(), BorderLayout.CENTER);
		

		// Only the versions panel becomes a tab; the tab pane fills the center of the form's
		// panel.
		tabpanel.addTab(TXT.VERSION_TITLE, tracksFrozenPanel);
		getPanel().add(tabpanel, BorderLayout.CENTER);
		
	}
	
	/**
	 * Stores the folder and rebuilds the table models; call only after initGUI, because initData
	 * sets models on tables created there.
	 */
	public void setNode(Folder node){
		this.node = node;
		initData();
	}
	
	private List getResultModels(){
		List resultmodels = new ArrayList();
		return resultmodels;
	}
	/**
	 * Creates new adapters on every call, so rows shown before are dropped rather than merged.
	 * Each table gets initAppTable right after setModel, the same order the other forms here use.
	 */
	private void initData(){
		resultsModel = new ResultsModelsToTableModelAdapter();
		scoingTasks = new ResultsScoringTaskAdapter();
		resultsTable2.setModel(scoingTasks);
		resultsTable2.initAppTable();
		tracks = new FrozenTrackAdapter();
		resultsTable3.setModel(tracks);
		resultsTable3.initAppTable();
	}

	/**
	 * Passes the returnedResults field, not obj, to resultsModel; resultsModel exists only once
	 * setNode has run initData.
	 */
	public void updateData(Object obj){
		resultsModel.updateData(returnedResults);
	}

	private void onExecute(ActionEvent event){
	
			// The list from getResultModels is stored in both fields before the results model is
			// updated from returnedResults.
			resultmodels = getResultModels();
			returnedResults = resultmodels;
			updateData(returnedResults);

	}
	
	
	public class SelectionListener implements ActionListener{

		public void actionPerformed(ActionEvent event){
				event.getSource();

		}

	}
}
