package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.actions.dialog.ScorePerformanceWizAction;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.model.ProjectTableAdapter;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.input.BaseForm;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.editor.MultiEditor;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.folder.PerformanceMonitorInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.services.information.metadata.ContentInterface;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * This form is for Score Performance wizard's stage1.
 *
 */
public class ScorePerformanceForm1 extends BaseForm {

	private Project proj;
	private String path;
	
    public ProjectTableAdapter inTableModel;
    public ProjectTableAdapter outTableModel;
    public AppTable inTable;
    public AppTable outTable;
    public MultiEditor inTableEditor;
    public MultiEditor outTableEditor;
    public CellEditorListener inTableEditorListener;
    public CellEditorListener outTableEditListener;
    
    public List inputVarList;
    public List outputVarList;
    
    public Variable[] inputVar;
    public Variable[] outputVar;
    
    public boolean[] inputCheck;
    public boolean[] outputCheck;
    
    private final String DELIMITER = "\u0003";
	
	/** constructor.
	 * 
	 * @param titleText
	 * @param titleIcon
	 */
	public ScorePerformanceForm1(final String titleText, final Icon titleIcon) {
		super(titleText, titleIcon);
	}
	
	/** Initialize components of form.
	 */
	public void initGUI(){
		
		inputVarList = new ArrayList();
		outputVarList = new ArrayList();
		proj = (Project) ProjectsTreeView.getSelectedDataObject();
    	ProjectInterface sProj = (ProjectInterface) proj.getRemoteObject();
    	inputVar = proj.getInputVars();
    	outputVar = proj.getOutputVars();

       	path = ScorePerformanceWizAction.sascodePath;

       	PerformanceMonitorInterface pmFolder = ScorePerformanceWizAction.pmFolder;
       	String codeFromDAV = null;
        try {
			ContentInterface textCont = (ContentInterface) pmFolder.getItem("PerformanceMonitor.sas");
			if(textCont != null)
			{
				codeFromDAV = textCont.getContentAsString();
			}
			else
			{
				codeFromDAV = null;
			}
		} catch (Throwable e1) {
			new ExceptionListener().exceptionThrown(e1);
		}
       	
       	inputCheck = new boolean[inputVar.length];
    	for(int i = 0; i < inputCheck.length; i++)
    	{
    		inputCheck[i] = false;
    	}
    	
    	outputCheck = new boolean[outputVar.length];
    	for(int i = 0; i < outputCheck.length; i++)
    	{
    		outputCheck[i] = false;
    	}
    	
   		// Restore previously chosen variables from the saved code
   		if(codeFromDAV != null && !codeFromDAV.equals(""))
   		{
   			String dropStr = codeFromDAV.substring(codeFromDAV.indexOf("customer drop variables: "));
   			dropStr = dropStr.substring(25, dropStr.indexOf("\n"));
   			String[] dropArray = dropStr.split(DELIMITER);
       		
   			for(int i = 0; i < inputVar.length; i++)
   			{
   				for(int j = 0; j < dropArray.length; j++)
   				{
   					if(dropArray[j].trim().equals(inputVar[i].toString().trim()))
   					{
   						inputCheck[i] = true;
   					}
   				}
   			}
   			
   			String keepStr = codeFromDAV.substring(codeFromDAV.indexOf("customer keep variables: "));
   			keepStr = keepStr.substring(25, keepStr.indexOf("\n"));
   			String[] keepArray = keepStr.split(DELIMITER);
       		
   			for(int i = 0; i < outputVar.length; i++)
   			{
   				for(int j = 0; j < keepArray.length; j++)
   				{
   					if(keepArray[j].trim().equals(outputVar[i].toString().trim()))
   					{
   						outputCheck[i] = true;
   					}
   				}
   			}
       		
   		}
    	
        //Create inTableModel, inTable. Create screen labels
        List[] inTableColumns = new ArrayList[3];
        
        List checkColumn = new ArrayList();
        checkColumn.add(RB.getString("PublishedObjectsAdapter.Select.txt"));
        checkColumn.add(AppTableModel.INIT_RADIO);
        checkColumn.add(Boolean.TRUE);
        inTableColumns[0] = checkColumn;
        
        List fieldColumn = new ArrayList();
        fieldColumn.add(RB.getString("ProjectInputAdapter.OutputVar.txt"));
        fieldColumn.add(null);
        fieldColumn.add(Boolean.FALSE);
        inTableColumns[1] = fieldColumn;
        
        List descColumn = new ArrayList();
        descColumn.add(RB.getString("RequiredInVariablesAdapter.Description.txt"));
        descColumn.add(null);
        descColumn.add(Boolean.FALSE);
        inTableColumns[2] = descColumn;

        inTableModel = new ProjectTableAdapter(inTableColumns);
        inTableModel.setMultipleSelection(true);
        inTable = new AppTable(); 
        inTable.setModel(inTableModel);
        inTableEditor = new MultiEditor();
        inTableEditorListener = new CellEditorListener() {
            public void editingCanceled(ChangeEvent e) {
            }

            public void editingStopped(ChangeEvent e) {
                onInputEditingStopped(e);
            }
        };
        inTableEditor.addCellEditorListener(inTableEditorListener);

        inTable.initAppTable(inTableEditor);
        inTableModel.updateData(inputVar, inputCheck);
        
        List [] outTableColumns = new ArrayList[3];
        List outCheckColumn = new ArrayList();
        outCheckColumn.add(RB.getString("PublishedObjectsAdapter.Select.txt"));
        outCheckColumn.add(AppTableModel.INIT_RADIO);
        outCheckColumn.add(Boolean.TRUE);
        outTableColumns[0] = outCheckColumn;
        
        List outFieldColumn = new ArrayList();
        outFieldColumn.add(RB.getString("ProjectInputAdapter.OutputVar.txt"));
        outFieldColumn.add(null);
        outFieldColumn.add(Boolean.FALSE);
        outTableColumns[1] = outFieldColumn;
        
        List outDescColumns = new ArrayList();
        outDescColumns.add(RB.getString("RequiredInVariablesAdapter.Description.txt"));
        outDescColumns.add(null);
        outDescColumns.add(Boolean.FALSE);
        outTableColumns[2] = outDescColumns;
        
        outTableModel = new ProjectTableAdapter(outTableColumns);
        outTableModel.setMultipleSelection(true);
        outTable = new AppTable();
        outTable.setModel(outTableModel);
        outTableEditor = new MultiEditor();
        outTableEditListener = new CellEditorListener(){
        	public void editingCanceled(ChangeEvent e){
        	}
        	public void editingStopped(ChangeEvent e){
        		onOutputEditingStopped(e);
        	}
        };
        outTableEditor.addCellEditorListener(outTableEditListener);
        
        outTable.initAppTable(outTableEditor);
        outTableModel.updateData(outputVar, outputCheck);
        
        // Create in, output variable panels, which go into split pane
        JPanel inVarPanel = new JPanel(new BorderLayout());
        inVarPanel.setBorder(BorderFactory.createEtchedBorder());
        JLabel title1 = new JLabel(TXT.SELECT_INPUT_VAR + ": ");
        inVarPanel.add(title1, BorderLayout.NORTH);
        inVarPanel.add(new JScrollPane(inTable), BorderLayout.CENTER);

        JButton inSelAll = new JButton(TXT.SELECT_ALL);
        inSelAll.setName("inSelAll");
        JButton inDeselAll = new JButton(TXT.DESELECT_ALL);
        inDeselAll.setName("inDeselAll");
        ActionListener inButtonListener = new ActionListener(){
        	public void actionPerformed(ActionEvent e){
        		String name = ((JButton) e.getSource()).getName();
        		if(name.equals("inSelAll"))
        		{
        			for(int i = 0; i < inputCheck.length; i++)
        			{
        				inputCheck[i] = true;
        			}
        		}
        		else if(name.equals("inDeselAll"))
        		{
        			for(int i = 0; i < inputCheck.length; i++)
        			{
        				inputCheck[i] = false;
        			}
        		}
        		inTableModel.updateData(inputVar, inputCheck);
        	}
        };
    	inSelAll.addActionListener(inButtonListener);
    	inDeselAll.addActionListener(inButtonListener);
        JPanel inButtonPanel = new JPanel();
        inButtonPanel.add(inSelAll);
        inButtonPanel.add(inDeselAll);
        inVarPanel.add(inButtonPanel, BorderLayout.SOUTH);
        
        JPanel outVarPanel = new JPanel(new BorderLayout());
        outVarPanel.setBorder(BorderFactory.createEtchedBorder());
        JLabel title2 = new JLabel(TXT.SELECT_OUTPUT_VAR + ": ");
        outVarPanel.add(title2, BorderLayout.NORTH);
        outVarPanel.add(new JScrollPane(outTable), BorderLayout.CENTER);
        // buttons in outVarPanel
        JButton outSelAll = new JButton(TXT.SELECT_ALL);
        outSelAll.setName("outSelAll");
        JButton outDeselAll = new JButton(TXT.DESELECT_ALL);
        outDeselAll.setName("outDeselAll");
        ActionListener outButtonListener = new ActionListener(){
        	public void actionPerformed(ActionEvent e){
        		String name = ((JButton) e.getSource()).getName();
        		if(name.equals("outSelAll"))
        		{
        			for(int i = 0; i < outputCheck.length; i++)
        			{
        				outputCheck[i] = true;
        			}
        		}
        		else if(name.equals("outDeselAll"))
        		{
        			for(int i = 0; i < outputCheck.length; i++)
        			{
        				outputCheck[i] = false;
        			}
        		}
        		outTableModel.updateData(outputVar, outputCheck);
        	}
        };
        outSelAll.addActionListener(outButtonListener);
        outDeselAll.addActionListener(outButtonListener);
        JPanel outButtonPanel = new JPanel();
        outButtonPanel.add(outSelAll);
        outButtonPanel.add(outDeselAll);
        outVarPanel.add(outButtonPanel, BorderLayout.SOUTH);

        // Create split pane, with output variables on top, input variables below
        JSplitPane jsplit = UIFactory.createSplitPane(0);
        jsplit.setTopComponent(outVarPanel);
        jsplit.setBottomComponent(inVarPanel);
        jsplit.setResizeWeight(0.3);
        
        // Combine label and split pane for input panel
        JPanel outerPanel = new JPanel(new BorderLayout());
        // Put step number in top, right justified
        JPanel stepNumPanel = new JPanel(new BorderLayout());
        String txt = MessageFormat.format(RB.getString("PerformanceForm.steps.fmt.txt"), (Object[]) new String[] {"1"});
        JLabel stepLabel = new JLabel(txt);
        stepLabel.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 14));
        stepNumPanel.add(stepLabel, BorderLayout.EAST);
        outerPanel.add(stepNumPanel, BorderLayout.NORTH);
        outerPanel.add(jsplit);

        //add the outer panel to the panel
        getPanel().add(outerPanel);
	}
	
    /** Respond to (leaving) editing stopped in input table
     */
    protected void onInputEditingStopped(ChangeEvent evt) {
        inputVarList = getSelectedInputVars();
    }

    /** Respond to (leaving) editing stopped in output table
     */
    protected void onOutputEditingStopped(ChangeEvent evt) {
    	outputVarList = getSelectedOutputVars();
    }
    
	public List getSelectedInputVars(){
	    int count = inTable.getAppTableModel().getRowCount();
	    AppLog.debug("Compare Variable Count = " + count);
	    if (count == 0) {
			return new ArrayList();
	    }
	    return inTable.getAppTableModel().getCheckedUserObjects(RB.getString("PublishedObjectsAdapter.Select.txt"));
	}
    
	public List getSelectedOutputVars(){
	    int count = outTable.getAppTableModel().getRowCount();
	    AppLog.debug("Compare Variable Count = " + count);
	    if (count == 0) {
			return new ArrayList();
	    }
	    return outTable.getAppTableModel().getCheckedUserObjects(RB.getString("PublishedObjectsAdapter.Select.txt"));
	}
}
