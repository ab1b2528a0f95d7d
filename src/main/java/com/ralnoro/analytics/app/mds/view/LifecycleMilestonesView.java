/*
 * Shows the milestones of a workflow instance in a table, under a label with the instance name.
 * updateData searches the Document-type child folders of the version folder selected in the
 * projects tree for XML content whose name contains the milestone log name. When a match is found,
 * its bytes are refreshed and fetched from the content service, parsed with dom4j, turned into
 * ProcessDTO tasks by the workflow service, and loaded into the MilestonesAdapter. Otherwise the
 * label is hidden and the rows are cleared. Only Version objects are accepted.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Content;
import com.ralnoro.analytics.app.mds.api.interfaces.Folder;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.model.MilestonesAdapter;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;
import com.ralnoro.io.BytesInputStream;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.client.WorkflowManagementInterface;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ProcessDTO;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.dom4j.Document;
import org.dom4j.io.SAXReader;

public class LifecycleMilestonesView extends View {

    private static final long serialVersionUID = 1L;

    JPanel labelPanel;
    JLabel titleLabel;
    JLabel nameLabel;

    AppTable table;
    MilestonesAdapter model;

    /**
     * Obtained when the view is created, by either constructor.
     */
    WorkflowManagementInterface workflowManagement = ServiceClientFactory.getWorkflowManagementService();
    
    /**
     * Set only when a match is found; updateData passes it on only when the current search found
     * one.
     */
    Content milestoneFile;  
    String instanceLogName;
     

    /**
     * Builds no components, so the log name, labels and table stay null.
     */
    public LifecycleMilestonesView() {

    }

    public LifecycleMilestonesView(String title, Icon icon, Perspective perspective) {

        super(title, icon, perspective);
        initGUI();
    }

    private void initGUI() {

    	
    	
    	// Fetched once; each content name is matched against it as a substring.
    	instanceLogName = workflowManagement.getMileStoneLogName();
    	
        titleLabel = new JLabel(RB.getString("MainPerspective.WorkflowInstnace.label") + ": ");
        nameLabel = new JLabel();
        labelPanel = new JPanel();
        labelPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        labelPanel.add(titleLabel);
        labelPanel.add(nameLabel);
        // Hidden until a milestone file is found.
        labelPanel.setVisible(false);

        table = new AppTable();
        model = new MilestonesAdapter();

        table.setModel(model);

        table.initAppTable();

        JScrollPane scroll = new JScrollPane(table);

        add(labelPanel, BorderLayout.NORTH);
        add(scroll, BorderLayout.CENTER);
    }

    private void updateTabel(Content milestoneFile) {
    	
        if (milestoneFile == null) {
            labelPanel.setVisible(false);
            model.clearRowData();
            
        } else {
            labelPanel.setVisible(true);
            
            // Only a MetadataDTO remote object is loaded; any other type leaves the table as it
            // is.
            setSynchWithMilestoneTable(milestoneFile.getRemoteObject());
        }

    }
    
    private void setSynchWithMilestoneTable(Object instanceFile){
    	
    	  try {
    		  
              if(instanceFile instanceof MetadataDTO){
                  App.setWorking(true);
                  
                  // The content is refreshed by its id before its bytes are read.
                  ServiceClientFactory.getMMContentService().refresh(((MetadataDTO)instanceFile).getId());
                  byte[] contentBytes = ServiceClientFactory.getMMContentService().getContentAsBytes(((MetadataDTO)instanceFile).getId());                     
                  InputStream filesteam = new BytesInputStream(contentBytes);
                  
                  
                  Document fileDoc = parseToXML(filesteam);
                  Set<ProcessDTO> tasks = workflowManagement.getMileStonesByParsingXML(fileDoc);
                  
                  // The label shows the instance label of the first task the set yields; an empty
                  // set makes next() throw, which the catch prints, leaving the table unchanged.
                  nameLabel.setText(tasks.iterator().next().getInstanceLabel());
                  // Replaces the table rows with all parsed tasks.
                  model.updateData(tasks.toArray(new ProcessDTO[0]));
                  App.setWorking(false);
              }

          } catch (Throwable e) {
        	  e.printStackTrace();

          } 
    	
    	
    }
 

	@Override
    protected boolean isValidDataObjectType(Object selectedObj) {
        
		
		if (((ServerObj) selectedObj).getType().equals("Version")) {
           
			return true;
        } else {
            return false;
        }
    }

	
	@Override
	public void updateData() {
		
		// Without a master object the view keeps its current contents.
		if (perspective.getMasterObj() == null) {

            return;  
        }

        boolean milestonelogExist = false;
        
        // The folder comes from the projects tree selection, not from the master object.
        Folder versonFolder = ((Folder)ProjectsTreeView.getSelectedNode().getUserObject());
        
        List subObjects = versonFolder.getChildObjects();
         // When several files match, the last one found in child order is shown.
         for(Object subfolder :subObjects){
        	 if(subfolder instanceof Folder && ((Folder) subfolder).getType().equalsIgnoreCase("Document")){
        		 
        		 List subContents = ((Folder) subfolder).getChildObjects();
        		 for(Object subcontent : subContents){
        			 if(subcontent instanceof Content && 
        					 ((Content)subcontent).getName().contains(instanceLogName)
        					 	&& ((Content)subcontent).getName().endsWith(".xml")){
        				 milestoneFile = (Content)subcontent;
        				 milestonelogExist = true;
        			 }
        		 }
        	 }
        	 
         }
         
         
        if (milestonelogExist) {
            updateTabel(milestoneFile);
        } else {
            updateTabel(null);
        }

		
	}
	
	/**
	 * Any failure, including a parser that rejects one of the features set below, is printed and
	 * null is returned.
	 */
	private Document parseToXML(InputStream is){
    	
    	 Document doc = null;
    	 SAXReader saxReadr = new SAXReader(); 
    	 
   
    	     try
    	     {
    	         // Do not resolve external entities or DTDs
    	         saxReadr.setFeature("http://xml.org/sax/features/external-general-entities", false);
    	         saxReadr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    	         saxReadr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

    	         // Read the XML stream into the parser
    	         doc  = saxReadr.read(new BufferedInputStream(is));
    	       
    	     }
    	     catch (Throwable e)
    	     {
    	         e.printStackTrace();
    	      
    	     }
    	     return doc;
    	
    }
 
}
