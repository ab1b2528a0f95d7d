/*
 * Builds a three-tab search form over the repository and shows the hits in tables. The model tab
 * searches by name, algorithm, variables, creator and a user-defined key/value pair; the object
 * tab looks up one object by its id; the life-cycle tab finds items for a chosen project
 * participant. initGUI must run first, since it creates the tables and reads the folder selected
 * in ProjectsTreeView to fill the variable and user choices. setNode then stores the folder that
 * queries run against and attaches new table-model adapters. Each Find button calls a private
 * getResult method that queries RepositoryImpl, stores the list in returnedResults and passes it
 * to the matching update method, which pushes it into that tab's adapter.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Folder;
import com.ralnoro.analytics.app.mds.api.interfaces.SummaryDetailsReport;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.model.LifeCycleResultsToTableModelAdapter;
import com.ralnoro.analytics.app.mds.model.ResultsModelsToTableModelAdapter;
import com.ralnoro.analytics.app.mds.model.ResultsObjectsToTableModelAdapter;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.input.BaseForm;
import com.ralnoro.analytics.avp.input.InputPanel;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDetailsDialog;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.TablePanel;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;
import com.ralnoro.analytics.modelmanager.core.ModelType;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.ClassificationModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.ClusteringModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.PredictionModelInterface;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.Log4JLogger;

/**
 * Holds the widgets of all three tabs as fields so the button handlers can read the inputs and
 * refill the tables after initGUI has built them.
 */
public class FindItemForm extends BaseForm {

	private final static Log log =  new Log4JLogger(FindItemForm.class.getName());
	
	/**
	 * Folder passed to the repository's find and life-cycle queries; it stays null until setNode
	 * is called, whatever folder initGUI used to fill the choices.
	 */
	private Folder node;
    private InputPanel modelInputPanel;
    private InputPanel objectInputPanel;
    private JLabel lifeCycleUserLabel;
    private JComboBox lifeCycleUserComboBox;
    private JPanel lifeCycleSearchPanel;
    
    private DefaultComboBoxModel userComboBoxModel;
    private AppTable modelResultsTable;
    private AppTable objectResultsTable;
    private AppTable lifeCycleAssigneeResultsTable;
    private AppTable lifeCycleApproverResultsTable;
    private ResultsModelsToTableModelAdapter resultsModelsAdapter;
    private ResultsObjectsToTableModelAdapter resultsObjectAdapter;
    private LifeCycleResultsToTableModelAdapter resultsLifeCycleAssigneeAdapter;
    private LifeCycleResultsToTableModelAdapter resultsLifeCycleApproverAdapter;
    /**
     * Latest list returned by whichever Find button ran last; each handler overwrites it, so it is
     * not tied to one tab.
     */
    private List returnedResults;
    
    private JButton modelFindButton;
    private JButton objectFindButton;
    private JButton lifeCycleFindButton;
    
    /**
     * Static, so shared by every instance: each query sets it just before the repository call and
     * resets it to 0 after logging the elapsed milliseconds.
     */
    private static long startTime = 0;
    
	public FindItemForm(String titleText) {
		super(titleText,null);
	}

	/**
	 * Must run before setNode, because initData calls setModel on the result tables created here.
	 * The selected tree object is cast to Folder and its id is used at once, so a folder must be
	 * selected when this runs.
	 */
	public void initGUI() {
		JPanel modelTabPanel	= new JPanel();
		modelTabPanel.setLayout(new BorderLayout());
		
        //Center panel
		JPanel modelContentPanel = new JPanel();
		modelContentPanel.setLayout(new BorderLayout());
		
    	//get the list of input variables
       	Folder folder =
    		(Folder)ProjectsTreeView.getSelectedDataObject();
        SummaryDetailsReport sdp =
    		RepositoryImpl.getInstance().getSummaryReport(folder.getID());
        List list = new ArrayList();
        list.addAll( sdp.getInputVariables().keySet() );
        // The blank entry is appended last and selected below, so by default this combo adds no
        // input-variable filter.
        list.add("");

        JComboBox inputCBox = new JComboBox();
        ChoiceList inputChoiceList = new ChoiceList(list.toArray());
        inputChoiceList.setSelectedItem("");
        inputCBox.setModel(inputChoiceList);
		
        //get the list of target variables
        list.clear();
        // list.toArray() above copied the input names into a new array for the first ChoiceList,
        // so clearing and refilling the list for target variables leaves that combo unchanged.
        list.addAll( sdp.getTargetVariables().keySet() );
        list.add("");
        JComboBox outputCBox = new JComboBox();
        ChoiceList outputChoiceList = new ChoiceList(list.toArray());
        outputChoiceList.setSelectedItem("");
        outputCBox.setModel(outputChoiceList);
        
        JComboBox algorithmCBox = new JComboBox();
        List algorithms = RepositoryImpl.getModelAlgorithms();
        // Same blank choice for the algorithm; getResultModels skips the algorithm filter when the
        // selected item equals the empty string.
        algorithms.add("");
        ChoiceList cl = new ChoiceList(algorithms);
        cl.setSelectedItem("");
        algorithmCBox.setModel(cl);
		
		
		// The keys given here are the ones getResultModels reads back with getStringValue and
		// getJComponent, so renaming one means changing both places.
		modelInputPanel = createInput(1);
		modelInputPanel.addInput("name", TXT.NAME);
		modelInputPanel.addInput("algorithm", TXT.ALGORITHM_COLUMN, algorithmCBox);
		modelInputPanel.addInput("inVars", TXT.LABEL_INPUT_VARS, inputCBox);
		modelInputPanel.addInput("targetVars", TXT.LABEL_TARGET_VARS, outputCBox);
		modelInputPanel.addInput("modeler",TXT.LABEL_MODEL_CREATOR);
		modelInputPanel.addInput("udf_key", TXT.LABEL_USER_DEFINED_KEY);
		modelInputPanel.addInput("udf_value", TXT.LABEL_USER_DEFINED_VALUE);
		modelContentPanel.add(modelInputPanel.getPanel(),BorderLayout.CENTER);
		modelTabPanel.add(modelContentPanel,BorderLayout.NORTH);
        
		//Results panel
		modelResultsTable = new AppTable ();
		TablePanel modelTablePanel = new TablePanel();
		modelTablePanel.setTable(modelResultsTable);
        modelTablePanel.setTitle(RB.getString("FindItemForm.SearchResults.txt"));
        modelResultsTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );	//disable table row multiple selections
		modelTabPanel.add(modelTablePanel.getPanel(),BorderLayout.CENTER);
		
		// Button Panel
		JPanel modelButtonPanel = new JPanel();
		modelButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		modelFindButton = new JButton();
		modelFindButton.setText(TXT.FIND);
		// The listener only forwards to modelFindButtonAction, so the repository query runs on the
		// Swing event thread and the form waits until it returns.
		modelFindButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				modelFindButtonAction(e);
			}
		});
		modelButtonPanel.add(modelFindButton);
		modelTabPanel.add(modelButtonPanel, BorderLayout.SOUTH);
		
		
		JPanel objectTabPanel = new JPanel();
        objectTabPanel.setLayout(new BorderLayout());
		JPanel objectContentPanel = new JPanel();
		objectContentPanel.setLayout(new BorderLayout());
		objectInputPanel = createInput(1);
		// The only object criterion: getResultObjects reads this id field and asks the repository
		// for that single object.
		objectInputPanel.addInput("id", RB.getString("FindItemForm.UUID.txt"));
		objectContentPanel.add(objectInputPanel.getPanel(),BorderLayout.CENTER);
		objectTabPanel.add(objectContentPanel,BorderLayout.NORTH);
		
		//Results panel
		objectResultsTable = new AppTable ();
		TablePanel objectTablePanel = new TablePanel();
		objectTablePanel.setTable(objectResultsTable);
        objectTablePanel.setTitle(RB.getString("FindItemForm.SearchResults.txt"));
        objectResultsTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );	//disable table row multiple selections
		objectTabPanel.add(objectTablePanel.getPanel(),BorderLayout.CENTER);
		
        // Button Panel
		JPanel objectButtonPanel = new JPanel();
		objectButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		objectFindButton = new JButton();
		objectFindButton.setText(TXT.FIND);
		objectFindButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				objectFindButtonAction(e);
			}
		});
		objectButtonPanel.add(objectFindButton);
		objectTabPanel.add(objectButtonPanel, BorderLayout.SOUTH);
		
//		 Life Cycle panel
    	JPanel lifeCycleTabPanel = new JPanel();
    	lifeCycleTabPanel.setLayout(new BorderLayout());
//         Center panel
    	JPanel lifeCycleContentPanel = new JPanel();
    	lifeCycleContentPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    	//get the list of project users
        List users = 
        	RepositoryImpl.getInstance().getParticipants((Folder)ProjectsTreeView.getSelectedDataObject());
        // No blank entry is added to the participant list, unlike the model-tab combos; the
        // selected item is passed as-is as the user id for the life-cycle query.
        ChoiceList clUsers =  new ChoiceList(users);
    	lifeCycleUserLabel = new JLabel(RB.getString("FindItemForm.User.txt"));
        lifeCycleUserComboBox = new JComboBox();
        lifeCycleUserComboBox.setModel(clUsers);
        lifeCycleUserComboBox.setPreferredSize(new Dimension(200,20));
        // This BorderLayout replaces the FlowLayout set just above, so the label sits on the west
        // and the user combo fills the rest of the row.
        lifeCycleContentPanel.setLayout(new BorderLayout(5,5));
        lifeCycleContentPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        
        lifeCycleContentPanel.add(lifeCycleUserLabel,BorderLayout.WEST);
        lifeCycleContentPanel.add(lifeCycleUserComboBox,BorderLayout.CENTER);
        lifeCycleTabPanel.add(lifeCycleContentPanel,BorderLayout.NORTH);
		
        //Results panel
        lifeCycleAssigneeResultsTable = new AppTable ();
        TablePanel lifeCycleTableAssigneePanel = new TablePanel();
        lifeCycleTableAssigneePanel.setTable(lifeCycleAssigneeResultsTable);
        lifeCycleTableAssigneePanel.setTitle(RB.getString("FindItemForm.Assignee.txt"));
        lifeCycleAssigneeResultsTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        lifeCycleApproverResultsTable = new AppTable ();
        TablePanel lifeCycleTableApproverPanel = new TablePanel();
        lifeCycleTableApproverPanel.setTable(lifeCycleApproverResultsTable);
        lifeCycleTableApproverPanel.setTitle(RB.getString("FindItemForm.Approver.txt"));
        lifeCycleApproverResultsTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        lifeCycleSearchPanel = new JPanel();
        // Two rows, one column: the assignee table sits above the approver table and both get
        // equal height.
        lifeCycleSearchPanel.setLayout(new GridLayout(2,1));
        lifeCycleSearchPanel.add(lifeCycleTableAssigneePanel.getPanel());
        lifeCycleSearchPanel.add(lifeCycleTableApproverPanel.getPanel());
        
        lifeCycleTabPanel.add(lifeCycleSearchPanel,BorderLayout.CENTER);
        
        // Button Panel
        JPanel lifeCycleButtonPanel = new JPanel();
        lifeCycleButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        lifeCycleFindButton = new JButton();
        lifeCycleFindButton.setText(TXT.FIND);
        lifeCycleFindButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				lifeCycleFindButtonAction(e);
			}
		});
        lifeCycleButtonPanel.add(lifeCycleFindButton);
        lifeCycleTabPanel.add(lifeCycleButtonPanel, BorderLayout.SOUTH);
		
		JTabbedPane tabPanel = new JTabbedPane(JTabbedPane.TOP);
		tabPanel.addTab(TXT.MODEL, modelTabPanel);
		tabPanel.addTab(TXT.OBJECT, objectTabPanel);
		tabPanel.addTab(TXT.LIFE_CYCLE, lifeCycleTabPanel);
		getPanel().add(tabPanel,BorderLayout.CENTER);
		

	
	}
	
	/**
	 * Stores the folder for later queries, then replaces all four table models with new adapters,
	 * so rows shown before are no longer attached to the tables.
	 */
	public void setNode(Folder node){
		this.node = node;
		initData();
	}
	
	/**
	 * Collects the filled-in fields into one FilterComponent and runs a single find against node.
	 * Every criterion is added with operator 1, and the aggregation is set to 0 each time one is
	 * added; empty fields add nothing. If the user-defined key and value are not both given or
	 * both empty, a warning dialog is shown and an empty list is returned without any query.
	 */
	private List getResultModels(){
		List resultsmodels = new ArrayList();
		String qname = "";
		String qminingAlgor = "";
		String invars ="";
		String outvars ="";
		String userKey ="";
		String userValue = "";
		//Set the request and query themodels
		Filter simpleFilter = new Filter();
		//Set the type of themodels to query
		simpleFilter.setType(AnalyticalModelInterface.ANALYTICALMODEL_TYPE +"|"+
				PredictionModelInterface.PREDICTIONMODEL_TYPE +"|"+
				ClassificationModelInterface.CLASSIFICATIONMODEL_TYPE +"|"+
				ClusteringModelInterface.CLUSTERINGMODEL_TYPE);
		simpleFilter.setType(ModelType.getTypeForQuery());
		//Add the filter component
		FilterComponent fc = new FilterComponent();
		// The name filter uses the plain Name property; the other model filters use property names
		// qualified by a namespace in braces.
		if(modelInputPanel.getStringValue("name")!=null && !modelInputPanel.getStringValue("name").equals("")){
			qname = modelInputPanel.getStringValue("name");
			log.debug("QName = " + qname);
			FilterComponent fc0= new FilterComponent("Name", 
					1, qname);
			fc.addComponent(fc0);
			fc.setAggregation(0);
		}
		// The cast assumes the algorithm combo holds strings; the blank entry added in initGUI
		// means no algorithm filter.
		String algor_String = (String)((JComboBox)modelInputPanel.getJComponent("algorithm")).getSelectedItem();
		if(!algor_String.equals("")){
			qminingAlgor = algor_String;
			log.debug("Algorithm = " + qminingAlgor);
			FilterComponent fc1 = new FilterComponent("{http://www.ralnoro.com/xml/namespace/mmsasprop.webdav1.1}Algorithm",1,qminingAlgor);
			fc.addComponent(fc1);
			fc.setAggregation(0);
		}
		String model_Creator = modelInputPanel.getStringValue("modeler");
		if(model_Creator!=null && !model_Creator.equals("") ){
			if(model_Creator.indexOf("\\")>-1){
				int start = model_Creator.indexOf("\\");
				int end = model_Creator.lastIndexOf("\\");
				// With exactly one backslash, start equals end and the text is rebuilt from the
				// part before it, one extra backslash, and the rest starting at that backslash, so
				// a\b becomes a\\b.
				if(start == end){
					model_Creator = model_Creator.substring(0,start)+"\\"+model_Creator.substring(end,model_Creator.length());
				}else{
					// With several backslashes each one is doubled, so a\b\c becomes a\\b\\c; when
					// the first and last are adjacent, as in a\\b, the value is taken as already
					// doubled and left alone.
					if(start+1 != end){
						model_Creator = model_Creator.replace("\\","\\\\");
					}
				}
			}
			log.debug("ModelCreator = " + model_Creator);
			FilterComponent fc1 = new FilterComponent("{http://www.ralnoro.com/xml/namespace/mmsasprop.webdav1.1}Modeler",1,model_Creator);
			fc.addComponent(fc1); 
			fc.setAggregation(0);
		}
		 
		// The key becomes part of the property name in the user-property namespace and the value
		// is what it must match; a key without a value stops the search here with a warning.
		if(!modelInputPanel.getStringValue("udf_key").equals("")){
			 userKey = modelInputPanel.getStringValue("udf_key"); 
			 log.debug("UDF - Key = " + userKey);
			 if(modelInputPanel.getStringValue("udf_value").equals("")){
				String msg = RB.getString("FindItemForm.UDP.key.warning.txt");
				AppDialog dialog = new AppInfoDetailsDialog();
				dialog.setMessage(msg);
				dialog.setVisible(true);
				return resultsmodels;
			 }else{
				 userValue = modelInputPanel.getStringValue("udf_value"); 
				 log.debug("UDF - Value = " + userValue);
				 FilterComponent fc2 = new FilterComponent("{http://www.ralnoro.com/xml/namespace/mmuserprop.webdav1.1}"+ userKey,1,userValue);
				 fc.addComponent(fc2); 
				 fc.setAggregation(0);
			 }
		 }else{
			 // A value without a key is refused the same way, with its own warning text and no
			 // query.
			 if(!modelInputPanel.getStringValue("udf_value").equals("")){
				String msg = RB.getString("FindItemForm.UDP.warning.txt");
				AppDialog dialog = new AppInfoDetailsDialog();
				dialog.setMessage(msg);
				dialog.setVisible(true);
				return resultsmodels;
			 }
		 }
		//adding InVariable requires special logic as they are really properties of mm input objects. 
		//in querying there is a many-to-many relationship between models and mminput
		String inputVar_String = (String)((JComboBox)modelInputPanel.getJComponent("inVars")).getSelectedItem();
		// Unlike the other combos, the no-filter case is tested against a resource string rather
		// than the empty string; when the blank entry is selected, the trim check below still
		// keeps it from adding a filter.
		if(!inputVar_String.equals(RB.getString("FindItemForm.56"))){
			invars = inputVar_String;
			log.debug("Invar = " + invars);
			if(invars != null && invars.trim().length() >0){
				// A negative limit keeps trailing empty strings; each space-separated token adds
				// its own component with an empty value, so x y becomes two property filters in
				// the input namespace.
				String[]  in = invars.split(" " , -2);
				FilterComponent fc_in = null;
				for(int i=0; in != null && i< in.length; i++){
					fc_in = new FilterComponent("{http://www.ralnoro.com/xml/namespace/mminput.webdav1.1}"+ in[i],1,"");
					fc.addComponent(fc_in); 
					fc.setAggregation(0);
				}
			}
		}
		//adding OutVariable requires special logic as they are really properties of mm output objects. 
		//in querying there is a many-to-many relationship between models and mmtarget
		String outputVar_String = (String)((JComboBox)modelInputPanel.getJComponent("targetVars")).getSelectedItem();
		// Target variables follow the same split-and-add steps in the target namespace, with the
		// blank entry as the no-filter case.
		if(!outputVar_String.equals("")){
			outvars = outputVar_String;
			log.debug("Outvar = " + outvars);
			if(outvars != null && outvars.trim().length() >0){
				String[]  out = outvars.split(" " , -2);
				FilterComponent fc_out = null;
				for(int i=0; out != null && i< out.length; i++){
					fc_out = new FilterComponent("{http://www.ralnoro.com/xml/namespace/mmtarget.webdav1.1}"+ out[i],1,"");
					fc.addComponent(fc_out); 
					fc.setAggregation(0);
				}
			}
		}
		// All criteria travel in this one component; if no field was filled, it is still attached
		// with no components added.
		simpleFilter.setFilterComponent(fc);
		// Only the repository call is timed; the elapsed time is logged at debug level.
		startTime = System.currentTimeMillis();
		resultsmodels = RepositoryImpl.getInstance().find(node,simpleFilter);
		long transaction_time = 0;
		transaction_time = System.currentTimeMillis() - startTime;
		startTime = 0; 
		log.debug("Time to get query = " + transaction_time);
		return resultsmodels;
	}
	
	/**
	 * Looks up one object by the id typed in; an empty field leaves uuid as the empty string,
	 * which is still passed to getObject. The list always holds exactly one entry, the value
	 * getObject returned, so objectFindButtonAction's zero-result message does not appear for this
	 * tab.
	 */
	private List getResultObjects(){
		MetadataInterface mmobj = null;
		List resultsobjects = new ArrayList();
		String uuid = "";
		if(!objectInputPanel.getStringValue("id").equals(""))  {
			uuid = objectInputPanel.getStringValue("id")  ;
			log.debug("id = " + uuid ) ;
		}  
		startTime = System.currentTimeMillis();
		mmobj = RepositoryImpl.getInstance().getObject(uuid);
		resultsobjects.add(mmobj);
		long transaction_time = 0;
		transaction_time = System.currentTimeMillis() - startTime;
		startTime = 0; 
		log.debug("Time to get query = " + transaction_time);
		return resultsobjects;
	}
	
	/**
	 * Returns the raw query result, which updateLifeCycleData reads as a list whose first element
	 * is the assignee list and whose second is the approver list.
	 */
	private List getResultLifeCycle(){
		String userId = (String)lifeCycleUserComboBox.getSelectedItem();
		//get all the assignee and approver items for the user
		List resultlifecycle = RepositoryImpl.getInstance().getLifeCycleQuery(node, userId, true);
		return resultlifecycle;
	}
	
	/**
	 * Called from setNode; each table gets its adapter before initAppTable runs on it. The two
	 * life-cycle tables use separate adapter instances so they can hold different lists.
	 */
	private void initData(){
		resultsModelsAdapter = new ResultsModelsToTableModelAdapter();
		modelResultsTable.setModel(resultsModelsAdapter);
		modelResultsTable.initAppTable();
		
		resultsObjectAdapter = new ResultsObjectsToTableModelAdapter();
		objectResultsTable.setModel(resultsObjectAdapter);
		objectResultsTable.initAppTable();
		
		resultsLifeCycleAssigneeAdapter = new LifeCycleResultsToTableModelAdapter();
		lifeCycleAssigneeResultsTable.setModel(resultsLifeCycleAssigneeAdapter);
		lifeCycleAssigneeResultsTable.initAppTable();
		resultsLifeCycleApproverAdapter = new LifeCycleResultsToTableModelAdapter();
		lifeCycleApproverResultsTable.setModel(resultsLifeCycleApproverAdapter);
		lifeCycleApproverResultsTable.initAppTable();
      	userComboBoxModel = new DefaultComboBoxModel();
	}
	
	/**
	 * Public, so callers outside the form can also push a result list into the table; setNode must
	 * have run first so the adapter exists.
	 */
	public void updateModelsData(List results) {
		
		resultsModelsAdapter.updateData(results);
	}
	
	public void updateObjectsData(List results) {
		
		resultsObjectAdapter.updateData(results);
	}
	
	/**
	 * Expects at least two elements, each a List; a shorter result makes get throw before anything
	 * is shown. The zero-result message depends only on the assignee list, so it appears even when
	 * approver items were found, and both tables are refreshed either way.
	 */
	public void updateLifeCycleData(List results) {
		List assignee = (List)results.get(0);
		List approvee = (List)results.get(1);
		if(assignee.size() <=0 ){
			String msg = RB.getString("FindItemForm.SearchResults.txt");
			AppDialog dialog = new AppInfoDetailsDialog();
			dialog.setMessage(msg+" 0");
			dialog.setVisible(true); 
		}
		resultsLifeCycleAssigneeAdapter.updateData(assignee);
		resultsLifeCycleApproverAdapter.updateData(approvee);
	}

	/**
	 * The message is the search-results text followed by " 0". Because the key/value warning path
	 * in getResultModels returns an empty list, that warning is followed by this zero-result
	 * message too. An empty result is still passed on to updateModelsData after the dialog.
	 */
	private void modelFindButtonAction(ActionEvent e) {
		
		returnedResults = getResultModels();
		if(returnedResults.size() <=0) {
			String msg = RB.getString("FindItemForm.SearchResults.txt");
			AppDialog dialog = new AppInfoDetailsDialog();
			dialog.setMessage(msg + " 0");
			dialog.setVisible(true); 
		}
		updateModelsData(returnedResults);
	}
	
	/**
	 * Same flow as the model tab, over the one-entry list from getResultObjects.
	 */
	private void objectFindButtonAction(ActionEvent e) {
		
		returnedResults = getResultObjects();
		if(returnedResults.size() <=0) {
			String msg = RB.getString("FindItemForm.SearchResults.txt");
			AppDialog dialog = new AppInfoDetailsDialog();
			dialog.setMessage(msg+" 0");
			dialog.setVisible(true); 
		}
		updateObjectsData(returnedResults);
	}
	
	/**
	 * No zero-result check here; updateLifeCycleData does its own, on the assignee list only.
	 */
	private void lifeCycleFindButtonAction(ActionEvent e) {
		
		returnedResults = getResultLifeCycle();
		updateLifeCycleData(returnedResults);
	}
	
	

}
