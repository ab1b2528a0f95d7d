/*
 * Builds a three-tab search form for models, single metadata objects and life-cycle milestone
 * actions in the repository folder selected in the projects tree, and runs each search when its
 * Find button is pressed. initGUI lays out the tabs and fills the choice lists from three sources:
 * the selected folder's summary report, the repository's algorithm list and the folder's
 * participants. setNode must come after initGUI, because it stores the folder to search and
 * attaches fresh table adapters to the tables initGUI created. Each Find button reads its tab's
 * inputs, queries RepositoryImpl, and passes the returned list to the matching adapter.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Folder;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.SummaryDetailsReport;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.model.LifeCycleResultsToTableModelAdapter;
import com.ralnoro.analytics.app.mds.model.ResultsModelsToTableModelAdapter;
import com.ralnoro.analytics.app.mds.model.ResultsObjectsToTableModelAdapter;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.input.BaseForm;
import com.ralnoro.analytics.avp.input.InputPanel;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDetailsDialog;
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.TablePanel;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;
import com.ralnoro.analytics.modelmanager.core.types.ModelType;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.MilestoneActionDTO;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterComponent;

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
 * FindItemForm Class provides the GUI layout and 
 * 			action events for the Find Item Form
 */
public class FindItemForm extends BaseForm {

	private static final long serialVersionUID = 310L;

    private static final Log log = new Log4JLogger(FindItemForm.class.getName());
    
    /**
     * Folder that every search runs against; it stays null until setNode is called, so the Find
     * actions rely on setNode having run.
     */
    private Folder node = null;
    
    /**
     * Holds the model tab's seven inputs, read back by key in getResultModels and
     * modelFindButtonAction.
     */
    private InputPanel modelInputPanel;

    private InputPanel objectInputPanel;
    
    private JLabel lifeCycleUserLabel;

    /**
     * Filled with the selected folder's participants; its selected string is passed as the user id
     * of the life-cycle query.
     */
    private JComboBox lifeCycleUserComboBox;
    
    private JPanel lifeCycleSearchPanel;

    private DefaultComboBoxModel userComboBoxModel;

    private AppTable modelResultsTable;

    private AppTable objectResultsTable;
    
    private AppTable lifeCycleAssigneeResultsTable;
    
    private AppTable lifeCycleApproverResultsTable;

    /**
     * The four adapters are created in initData, not in initGUI, so they stay null until setNode
     * runs; the update methods write rows into them.
     */
    private ResultsModelsToTableModelAdapter resultsModelsAdapter;

    private ResultsObjectsToTableModelAdapter resultsObjectAdapter;

    private LifeCycleResultsToTableModelAdapter resultsLifeCycleAssigneeAdapter;

    private LifeCycleResultsToTableModelAdapter resultsLifeCycleApproverAdapter;
    
    private JButton modelFindButton;

    private JButton objectFindButton;

    private JButton lifeCycleFindButton;

    //this is to record performance metrics
    private static long startTime = 0L;

    /**
     * Creates the form with the given title
     */
    public FindItemForm(String titleText) {
        // The layout is not built here; initGUI must be called to add the tabs to getPanel().
        super(titleText, null);
    }

    /**
     * Initialize GUI components and layout
     */
    public void initGUI() {
        //Model Panel Creation
        // 1. Create enclosing panels for each component and associated text label
        // 2. Wire up any event handlers
        JPanel modelTabPanel = new JPanel();
        modelTabPanel.setLayout(new BorderLayout());
        JPanel modelContentPanel = new JPanel();
        modelContentPanel.setLayout(new BorderLayout());
        // A Folder must be selected in the projects tree when initGUI runs; its ID picks the
        // summary report whose input and target variable names fill the two variable choice lists.
        Folder folder = (Folder) ProjectsTreeView.getSelectedDataObject();
        SummaryDetailsReport sdp = RepositoryImpl.getInstance().getSummaryReport(folder.getID());
        List<String> list = new ArrayList<String>();
        list.addAll(sdp.getInputVariables().keySet());
        // An empty string is appended and preselected so the choice list starts with no variable
        // chosen; getResultModels adds no criterion while the selection is empty.
        list.add("");
        JComboBox inputCBox = new JComboBox();
        ChoiceList inputChoiceList = new ChoiceList(list.toArray());
        inputChoiceList.setSelectedItem("");
        inputCBox.setModel(inputChoiceList);
        // The same list object is reused for the target variables, so it is cleared once the input
        // choice list has been built from its array copy.
        list.clear();
        list.addAll(sdp.getTargetVariables().keySet());
        list.add("");
        JComboBox outputCBox = new JComboBox();
        ChoiceList outputChoiceList = new ChoiceList(list.toArray());
        outputChoiceList.setSelectedItem("");
        outputCBox.setModel(outputChoiceList);
        JComboBox algorithmCBox = new JComboBox();
        List<String> algorithms = RepositoryImpl.getModelAlgorithms();
        // The empty entry is added directly to the list the repository returns, before ChoiceList
        // wraps it.
        algorithms.add("");
        ChoiceList cl = new ChoiceList(algorithms);
        cl.setSelectedItem("");
        algorithmCBox.setModel(cl);
        // The keys given to addInput are the ones getResultModels and modelFindButtonAction read
        // back with getStringValue and getJComponent, so renaming a key means renaming it in both
        // places.
        modelInputPanel = createInput(1);
        modelInputPanel.addInput("name", TXT.NAME);
        modelInputPanel.addInput("algorithm", TXT.ALGORITHM_COLUMN, algorithmCBox);
        modelInputPanel.addInput("inVars", TXT.LABEL_INPUT_VARS, inputCBox);
        modelInputPanel.addInput("targetVars", TXT.LABEL_TARGET_VARS, outputCBox);
        modelInputPanel.addInput("modeler", TXT.LABEL_MODEL_CREATOR);
        modelInputPanel.addInput("udf_key", TXT.LABEL_USER_DEFINED_KEY);
        modelInputPanel.addInput("udf_value", TXT.LABEL_USER_DEFINED_VALUE);
        modelContentPanel.add(modelInputPanel.getPanel(), BorderLayout.CENTER);
        modelTabPanel.add(modelContentPanel, BorderLayout.NORTH);
        // create table to hold query results
        modelResultsTable = new AppTable();
        TablePanel modelTablePanel = new TablePanel();
        modelTablePanel.setTable(modelResultsTable);
        modelTablePanel.setTitle(RB.getString("FindItemForm.SearchResults.txt"));
        // Single selection is set on each results table, so at most one result row can be selected
        // at a time.
        modelResultsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        modelTabPanel.add(modelTablePanel.getPanel(), BorderLayout.CENTER);
        // create the find button
        JPanel modelButtonPanel = new JPanel();
        modelButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        modelFindButton = new JButton();
        modelFindButton.setText(TXT.FIND);
        // The listener only forwards the event; validation and the query happen in
        // modelFindButtonAction.
        modelFindButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                modelFindButtonAction(e);
            }
        });
        modelButtonPanel.add(modelFindButton);
        modelTabPanel.add(modelButtonPanel, BorderLayout.SOUTH);

        //Object Panel Creation
        // 1. Create enclosing panels for each component and associated text label
        // 2. Wire up any event handlers
        JPanel objectTabPanel = new JPanel();
        objectTabPanel.setLayout(new BorderLayout());
        JPanel objectContentPanel = new JPanel();
        objectContentPanel.setLayout(new BorderLayout());
        objectInputPanel = createInput(1);
        // The object tab has only one input, the id that getResultObjects passes to getObject.
        objectInputPanel.addInput("id", RB.getString("FindItemForm.UUID.txt"));
        objectContentPanel.add(objectInputPanel.getPanel(), BorderLayout.CENTER);
        objectTabPanel.add(objectContentPanel, BorderLayout.NORTH);
        // create table to hold query results
        objectResultsTable = new AppTable();
        TablePanel objectTablePanel = new TablePanel();
        objectTablePanel.setTable(objectResultsTable);
        objectTablePanel.setTitle(RB.getString("FindItemForm.SearchResults.txt"));
        objectResultsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        objectTabPanel.add(objectTablePanel.getPanel(), BorderLayout.CENTER);
        // create the find button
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
        
        //Life Cycle Panel Creation
        // 1. Create enclosing panels for each component and associated text label
        // 2. Wire up any event handlers
        JPanel lifeCycleTabPanel = new JPanel();
        lifeCycleTabPanel.setLayout(new BorderLayout());
        JPanel lifeCycleContentPanel = new JPanel();
        lifeCycleContentPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        // get the participants of the selected folder
        List<String> users = RepositoryImpl.getInstance().getParticipants((Folder) ProjectsTreeView.getSelectedDataObject());
        ChoiceList clUsers = new ChoiceList(users);
        lifeCycleUserLabel = new JLabel(RB.getString("FindItemForm.User.txt"));
        lifeCycleUserComboBox = new JComboBox();
        lifeCycleUserComboBox.setModel(clUsers);
        lifeCycleUserComboBox.setPreferredSize(new Dimension(200, 20));
        // This BorderLayout replaces the FlowLayout set above, so the label sits to the west and
        // the combo box fills the remaining width.
        lifeCycleContentPanel.setLayout(new BorderLayout(5, 5));
        lifeCycleContentPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        lifeCycleContentPanel.add(lifeCycleUserLabel, BorderLayout.WEST);
        lifeCycleContentPanel.add(lifeCycleUserComboBox, BorderLayout.CENTER);
        lifeCycleTabPanel.add(lifeCycleContentPanel, BorderLayout.NORTH);
        // create table to hold query results
        lifeCycleAssigneeResultsTable = new AppTable();
        TablePanel lifeCycleTableAssigneePanel = new TablePanel();
        lifeCycleTableAssigneePanel.setTable(lifeCycleAssigneeResultsTable);
        lifeCycleTableAssigneePanel.setTitle(RB.getString("FindItemForm.Assignee.txt"));
        lifeCycleAssigneeResultsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lifeCycleApproverResultsTable = new AppTable();
        TablePanel lifeCycleTableApproverPanel = new TablePanel();
        lifeCycleTableApproverPanel.setTable(lifeCycleApproverResultsTable);
        lifeCycleTableApproverPanel.setTitle(RB.getString("FindItemForm.Approver.txt"));
        lifeCycleApproverResultsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lifeCycleSearchPanel = new JPanel();
        // Two rows of equal height, the assignee table above the approver table, in the same order
        // that updateLifeCycleData reads the two result lists.
        lifeCycleSearchPanel.setLayout(new GridLayout(2, 1));
        lifeCycleSearchPanel.add(lifeCycleTableAssigneePanel.getPanel());
        lifeCycleSearchPanel.add(lifeCycleTableApproverPanel.getPanel());
        lifeCycleTabPanel.add(lifeCycleSearchPanel, BorderLayout.CENTER);
        // create the find button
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
        
        // Create the tabbed panel
        JTabbedPane tabPanel = new JTabbedPane(JTabbedPane.TOP);
        tabPanel.addTab(TXT.MODEL, modelTabPanel);
        tabPanel.addTab(TXT.OBJECT, objectTabPanel);
        tabPanel.addTab(TXT.LIFE_CYCLE, lifeCycleTabPanel);
        getPanel().add(tabPanel, BorderLayout.CENTER);
    }

    /**
     * Sets the current repository node this form is associated with
     * 
     * @param node
     */
    public void setNode(Folder node) {
        this.node = node;
        // initData must run after initGUI, since it sets models on the tables initGUI created;
        // calling setNode again replaces all four adapters, so every table starts empty.
        initData();
    }

    /**
     * Get GUI input and create metadata query
     * 
     * @return List of SAS Model objects
     */
    private List<Model> getResultModels() {
        List<Model> resultsmodels = new ArrayList<Model>();
        String qname = "";
        String qminingAlgor = "";
        String invars = "";
        String outvars = "";
        String userKey = "";
        String userValue = "";
        // One Filter restricted to the model query type; every criterion below is added as a child
        // of the single FilterComponent fc, with operator code 1, and aggregation 0 is set again
        // each time a child is added. If no field is filled, fc has no children and the query is
        // sent with only the type set.
        Filter simpleFilter = new Filter();
        simpleFilter.setType(ModelType.getTypeForQuery());
        FilterComponent fc = new FilterComponent();
        if (modelInputPanel.getStringValue("name") != null && !modelInputPanel.getStringValue("name").equals("")) {
            qname = modelInputPanel.getStringValue("name");
            log.debug("QName = " + qname);
            FilterComponent fc0 = new FilterComponent("Name", 1, qname);
            fc.addComponent(fc0);
            fc.setAggregation(0);
        }
        String algor_String = (String) ((JComboBox) modelInputPanel.getJComponent("algorithm")).getSelectedItem();
        if (algor_String != null && !algor_String.equals("")) {
            qminingAlgor = algor_String;
            log.debug("Algorithm = " + qminingAlgor);
            // Algorithm, modeler and variable criteria use property names with a namespace in
            // braces; user-defined keys use a separate namespace prefix followed by the key the
            // user typed.
            FilterComponent fc1 = new FilterComponent("{http://www.ralnoro.com/xml/namespace/mmsasprop.webdav1.1}" + "Algorithm", 1, qminingAlgor);
            fc.addComponent(fc1);
            fc.setAggregation(0);
        }
        String model_Creator = modelInputPanel.getStringValue("modeler");
        if (model_Creator != null && !model_Creator.equals("")) {
        	if (model_Creator.indexOf("\\") > -1) {
        		int start=model_Creator.indexOf("\\");
        		int end=model_Creator.lastIndexOf("\\");
        		if (start==end) {
        			model_Creator = model_Creator.substring(0,start) + "\\" +model_Creator.substring(end, model_Creator.length());
        		} else if (start+1==end) {
        			// don't replace the backslash with two backslashes
        		} else {
            		model_Creator = model_Creator.replace("\\","\\\\");
        		}
        	}
            log.debug("ModelCreator = " + model_Creator);
            FilterComponent fc1 = new FilterComponent("{http://www.ralnoro.com/xml/namespace/mmsasprop.webdav1.1}" + "Modeler", 1, model_Creator);
            fc.addComponent(fc1);
            fc.setAggregation(0);
        }
        // The user-defined key and value must be given together. A key without a value, or a value
        // without a key, shows a warning and returns the empty list without querying, and
        // modelFindButtonAction then also shows its zero-results dialog for that empty list.
        if(!modelInputPanel.getStringValue("udf_key").equals("")){
            userKey = modelInputPanel.getStringValue("udf_key");
            log.debug("UDF - Key = " + userKey);
            if (modelInputPanel.getStringValue("udf_value").equals("")) {
            	String msg = RB.getString("FindItemForm.UDP.key.warning.txt");
            	AppDialog dialog = new AppInfoDetailsDialog();
            	dialog.setMessage(msg);
            	dialog.setVisible(true);
            	return resultsmodels;
            }
            userValue = modelInputPanel.getStringValue("udf_value");
            log.debug("UDF - Value = " + userValue);
            FilterComponent fc2 = new FilterComponent("{http://www.ralnoro.com/xml/namespace/mmuserprop.webdav1.1}" + userKey, 1, userValue);
            fc.addComponent(fc2);
            fc.setAggregation(0);
        } else if(!modelInputPanel.getStringValue("udf_value").equals("")){
        	String msg = RB.getString("FindItemForm.UDP.warning.txt");
        	AppDialog dialog = new AppInfoDetailsDialog();
        	dialog.setMessage(msg);
        	dialog.setVisible(true);
        	return resultsmodels;
        }
        String inputVar_String = (String) ((JComboBox) modelInputPanel.getJComponent("inVars")).getSelectedItem();
        // A variable is optional; the empty entry added in initGUI means none was chosen, and then
        // no mminput criterion is added.
        if (!inputVar_String.equals("")) {
            invars = inputVar_String;
            log.debug("Invar = " + invars);
            if (invars != null && invars.trim().length() > 0) // preprocess invars
            {
                /*there exists a select list in the UI, for one input item - so we don't have to do a multi * search */
                String[] in = invars.split(" ", -2);
                FilterComponent fc_in = null;
                for (int i = 0; in != null && i < in.length; i++) {
                    fc_in = new FilterComponent("{http://www.ralnoro.com/xml/namespace/mminput.webdav1.1}" + in[i], 1, "");
                    fc.addComponent(fc_in);
                    fc.setAggregation(0);
                }
            }
        }
        String outputVar_String = (String) ((JComboBox) modelInputPanel.getJComponent("targetVars")).getSelectedItem();
        if (!outputVar_String.equals("")) {
            outvars = outputVar_String;
            log.debug("Outvar = " + outvars);
            if (outvars != null && outvars.trim().length() > 0) // preprocess outvars
            {
                /*there exists a select list in the UI, for one target var item - so we don't have to do a multi * */
                String[] out = outvars.split(" ", -2);
                FilterComponent fc_out = null;
                for (int i = 0; out != null && i < out.length; i++) {
                    fc_out = new FilterComponent("{http://www.ralnoro.com/xml/namespace/mmtarget.webdav1.1}" + out[i], 1, "");
                    fc.addComponent(fc_out);
                    fc.setAggregation(0);
                }
            }
        }
        simpleFilter.setFilterComponent(fc);
        //capture time
        startTime = System.currentTimeMillis();
        // The search is scoped to node, so setNode must have been called before the Find button is
        // used.
        resultsmodels = RepositoryImpl.getInstance().find(node, simpleFilter);
        long transaction_time = 0l;
        transaction_time = System.currentTimeMillis() - startTime;
        startTime = 0l;
        log.debug("Time to get query = " + transaction_time);
        return resultsmodels;
    }
    
    /**
     * Get GUI input and create metadata query
     * 
     * @return List of SAS Metadata Object objects
     */
    private List<MetadataDTO> getResultObjects() {
        MetadataDTO mmobj = null;
        List<MetadataDTO> resultsobjects = new ArrayList<MetadataDTO>();
        String uuid = "";
        // An empty id leaves uuid as the empty string, and getObject is still called with it.
        if (!objectInputPanel.getStringValue("id").equals("")) {
            uuid = objectInputPanel.getStringValue("id");
            log.debug("id = " + uuid);
        }
        //capture time
        startTime = System.currentTimeMillis();
        mmobj = RepositoryImpl.getInstance().getObject(uuid);
        // The returned object is added without a check, so the list always holds exactly one
        // entry, whatever getObject returned.
        resultsobjects.add(mmobj);
        long transaction_time = 0l;
        transaction_time = System.currentTimeMillis() - startTime;
        startTime = 0l;
        log.debug("Time to get query = " + transaction_time);
        return resultsobjects;
    }

    /**
     * Get GUI input and create life cycle query for the selected user
     * 
     * @return Lists of assignee and approver milestone actions
     */
    private List<List<MilestoneActionDTO>> getResultLifeCycle() {
        // get select user name  
        String userId = (String) lifeCycleUserComboBox.getSelectedItem();
        // The result is read elsewhere as two lists, assignee actions at index 0 and approver
        // actions at index 1; the third argument is passed as true on every call.
        List<List<MilestoneActionDTO>> resultlifecycle = RepositoryImpl.getInstance().getLifeCycleQuery(node, userId, true);
        return resultlifecycle;
    }
    
    /**
     * Sets the initial empty table model and init table attributes
     */
    private void initData() {
        // Each table gets a new, empty adapter, and initAppTable runs only after setModel, so the
        // table is set up against the new model.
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
     * Updates table with new query results
     * 
     * @param results
     *            List of SAS Model objects
     */
    public void updateModelsData(List<Model> results) {
        // Replaces the model table's rows with the query results; resultsModelsAdapter exists only
        // after setNode has run.
        resultsModelsAdapter.updateData(results);
    }

    /**
     * Updates table with new query results
     * 
     * @param results
     *            List of SAS Metadata objects
     */
    public void updateObjectsData(List<MetadataDTO> results) {
        // Replaces the object table's rows; like the other update methods, it needs the adapter
        // created by initData.
        resultsObjectAdapter.updateData(results);
    }

    /**
     * Updates table with new query results
     * 
     * @param results
     *            List of SAS Milestone Action DTO objects
     */
    public void updateLifeCycleData(List<List<MilestoneActionDTO>> results) {
        // The results list must hold at least two entries. The zero-results dialog appears only
        // when both lists are empty, and both tables are refreshed either way, which replaces any
        // rows from an earlier search.
        List<MilestoneActionDTO> assignee = results.get(0);
        List<MilestoneActionDTO> approvee = results.get(1);
        if(assignee.size() <= 0 && approvee.size() <= 0){
            //no results were found
            String msg = RB.getString("FindItemForm.SearchResults.txt");
            AppDialog dialog = new AppInfoDetailsDialog();
            dialog.setMessage(msg + " 0");
            dialog.setVisible(true);
        }
        resultsLifeCycleAssigneeAdapter.updateData(assignee);
        resultsLifeCycleApproverAdapter.updateData(approvee);
    }

    private void modelFindButtonAction(ActionEvent e) {
        //validate the user defined property key
        String udfKey = modelInputPanel.getStringValue("udf_key");
        if(udfKey != null && !udfKey.equals("")){
        	if(Util.checkWhitespaceCharacter(udfKey)){
        		String msg = RB.getString("FindItemForm.UDP.key_contain_spaces.txt");
        		DialogHelper.showUserMessage(this, titleText, msg);
        		return;
        	}else if(!Util.checkUserDefinedPropertyNameBeginning(udfKey)){
        		String msg = RB.getString("FindItemForm.UDP.key_start_with_invalidcharacter.txt");
        		DialogHelper.showUserMessage(this, titleText, msg);
        		return;        		
        	}else if(Util.checkSpecialCharacter(udfKey)){
        		String msg = RB.getString("FindItemForm.UDP.key_contain_sepcialcharacters.txt");
        		DialogHelper.showUserMessage(this, titleText, msg);
        		return;        		     		
        	}
        	
        }
    	// An empty result shows the results label followed by 0 in an info dialog, and the table
    	// is still updated so earlier rows are replaced by nothing.
    	List<Model> returnedResults = getResultModels();
    	if(returnedResults.size() <= 0){
    		//no results were found
    		String msg = RB.getString("FindItemForm.SearchResults.txt");
            AppDialog dialog = new AppInfoDetailsDialog();
            dialog.setMessage(msg + " 0");
        	dialog.setVisible(true);
    	}
    	updateModelsData(returnedResults);
    }

    private void objectFindButtonAction(ActionEvent e) {
        // Same flow as the model search, without input validation; the only input is the id read
        // in getResultObjects.
        List<MetadataDTO> returnedResults = getResultObjects();
        if(returnedResults.size() <= 0){
        	//no results were found
        	String msg = RB.getString("FindItemForm.SearchResults.txt");
            AppDialog dialog = new AppInfoDetailsDialog();
            dialog.setMessage(msg + " 0");
    		dialog.setVisible(true);
        }
        updateObjectsData(returnedResults);
    }

    private void lifeCycleFindButtonAction(ActionEvent e) {
        // The life-cycle search has no zero check here, because updateLifeCycleData tests both of
        // its result lists itself.
        List<List<MilestoneActionDTO>> returnedResults = getResultLifeCycle();
        updateLifeCycleData(returnedResults);
    }    
    
    
}
