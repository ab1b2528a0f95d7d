package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.analytics.eminer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.TreeviewComponent;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.text.MessageFormat;

import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

public class TabularViewHClusters extends TabularView {

	HRNodesTMXMLData nodesData;
	
	HRLinksTMXMLData linksData;

    ConceptTableModel nodesModel;
	
    ConceptTableModel linksModel;
    
    protected String m_nodesDatasetName;
    
    protected String m_linksDatasetName;
    

    private static Logger logger =  Logger.getLogger("com.ralnoro.analytics.tminer.visuals");

	
		
	public TabularViewHClusters(String nodesDatasetName, String linksDatasetName) throws ResultViewException {		
	    m_nodesDatasetName = nodesDatasetName;
	    m_linksDatasetName = linksDatasetName;

		// A null or empty name is rejected with ResultViewException code 2. Both checks use the
		// same message.
		if (m_nodesDatasetName == null || m_nodesDatasetName.length() == 0) {
		    String message = MessageFormat.format(RB_2.getString("messages.tm.ds.txt"),m_viewerKey);
		    throw new ResultViewException(2, message); 
            }

		if (m_linksDatasetName == null || m_linksDatasetName.length() == 0) {
	        String message = MessageFormat.format(RB_2.getString("messages.tm.ds.txt"),m_viewerKey);
	        throw new ResultViewException(2, message); 
                }
	}
	
	/**
	 *	This method initializes the Viewer
	 * 
	 * @throws Exception
	 * @throws ResultViewException
	 * 
	 */
	public void init() throws ResultViewException,Exception{
		
		// Set before super.init(); setupMenu later uses it as VIEW_NAME.
		setDescription(RB_2.getString("properties.code.texthierarchicalclusters.txt"));
		
		super.init();
		
        //Add a listener to the parent component that keeps the tree size in sync
        addComponentListener(new ComponentListener() {

            // The size is captured when the event arrives. The tree's setSize is deferred to the
            // event queue so it runs after the current resize handling. Only a TreeviewComponent
            // viewer is resized.
            public void componentResized(ComponentEvent e) {
                final Dimension d = getSize();
                logger.debug("Width = " + d.width);
                logger.debug("height = " + d.height);
                if (m_table!=null && m_table instanceof TreeviewComponent) {
                    final TreeviewComponent tree = (TreeviewComponent) m_table;
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            //Needed to force relayout
                            tree.setSize(d);
                        }
                    });
                }
            }

            public void componentMoved(ComponentEvent e) {
                //Do nothing -- we don't care if component moves
            }

            public void componentShown(ComponentEvent e) {
                //Do nothing -- we don't care if component shows up
            }

            public void componentHidden(ComponentEvent e) {
                //Do nothing -- we don't care if component hides
            }
        });
        
		
		logger.debug("\n\nInit of TabularViewConcept Complete...\n\n");
	}
	

	/**
	 * 	Overriding this method just to return the name space for the results.
	 *	@param reportDataModelNode
	 * @return namespace types defined in the Viewer class.
	 * 
	 */
	protected String extractKeyFromReportDataModel(Node reportDataModelNode) throws Exception {
	    
        // The same key is returned whatever node is passed in.
        return ("HCLUSTERS");
    }
	        
	/**
	 *	Prepare the common references for the Viewer.
	 * @throws Exception
	 * 
	 */
	protected void createCommonReferences() throws Exception{
	    

		provider = getContentProvider();
		logger.debug("provider is: " + provider);
		getFrameWorkReferences();
		// 7 is also what getViewer returns and one of the types accepted by checkViewType.
		modelType = 7;

		nodesData = new HRNodesTMXMLData(m_nodesDatasetName);
		linksData = new HRLinksTMXMLData(m_linksDatasetName);
		
		// Each data object gets its listener before register(), so TMViewManager is attached when
		// registration runs.
		nodesData.addXMLDataRegisterListener(TMViewManager);
		// Register the data
		nodesData.register();

		linksData.addXMLDataRegisterListener(TMViewManager);
		// Register the data
		linksData.register();
		
		getSessionObjects();
		
	}
	
	protected void getFrameWorkReferences() throws Exception{
	
	}
	
	protected void getSessionObjects() throws Exception{
		
	}
	

	/**
	 *	Setting up the menuBar.
	 * 
	 */
	public void setupMenu(JMenuBar menuBar) {

		// Does nothing until init has completed.
		if (!initRan)
			return;
		VIEW_NAME = getDescription();
		VIEW_NAME_IN_ENGLISH = "HClusters";
		// Actions are retargeted to the current viewer before the refresh and before the base
		// class builds the menus.
		setupTarget();
		TMToolsAction.refresh();
		super.setupMenu(menuBar);
		
		
	}
	
	public void updateView(TMViewerResetEvent tve){

        // A failed reset empties the panel; a successful one puts the viewer back.
        if (tve.getSuccess()) {
            addView(m_table);
        } else {
            removeAll();
        }

	}
	protected void updateView() throws Exception{
		// Just to force a refresh of the GUI
		addView(m_table);
		logger.debug("update of TabularView.java got executed");
	}

	protected int getVariableColumnId(String name) {		
			
			return m_tableModel.getVariableColumnIndex(name);
	}

		
	/**
	 * 
	 * No mouse handler is registered for this viewer.
	 *
	 */
	protected void registerMouseWithViewer(){
		
		
	}

	protected JModel getTableModel(){
		return m_tableModel;
	}

	protected void createTableModel() throws Exception{
	    
		try{
			
			// Only the nodes model becomes m_tableModel, so getTableModel and getVariableColumnId
			// work on node columns. The types 15 and 14 are also accepted by checkViewType.
			nodesModel = new ConceptTableModel(nodesData, 15);
			m_tableModel = nodesModel;
			
			linksModel = new ConceptTableModel(linksData, 14);
			linksModel.addTMModelListener(m_table);
			
		}catch(Exception fe){
			
			// Use this procedure to get the Wrapped Message in error Box
			TextMiningUtility.logStackTrace(fe);
			// The failure is logged with its stack trace, then rethrown as code 2 with the message
			// wrapped at 80 characters for the error box.
			throw new ResultViewException(2,
		    	    TextMiningUtility.getWrappedString(fe.getMessage(), 80));
			
		}
		
	}
	
	protected void unLock(){
	    

		logger.debug("Into unLock() of HClusters");
		
	}
	
	protected int getViewer(){
		return 7;
	}
	

	 /**
	  * The parameter is not used; the viewer is built from nodesModel and linksModel, which
	  * createTableModel prepares.
	  */
	 protected void createTable(TableModel m_tableModel) throws Exception{
		
		 removeAll();
	      
      	m_table = new TMHClustersViewer(nodesModel, linksModel);
 	    
 	    // Add viewer to the TMViewManager 
 	    if(m_table!=null){
 			// Registering with TMViewManager lets the viewer receive manager events. This panel
 			// listens for its reset events, which updateView handles.
 			TMViewManager.addViewer(m_table);
 			m_table.addTMViewerListener(this);
 		}
	    // Reset the GUI of the viewer
	    m_table.resetGUI();

		addView(m_table);
		logger.debug("createTable() of TV completed");
		
	 }

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.tminer.visuals.TabularView#addView(java.lang.Object)
	 */
	
			public void addView(Object view) {
				
				// Accepts any Object; null and non-Component views are ignored.
				if (view == null)
					return;
				if (!(view instanceof Component)){
					return;
				}
				
				Component c = (Component) view;
				// Remove all components so that only the
				// selected component is shown.
				if (getComponents().length != 0) {
					removeAll();
				}
				// Before the panel is first laid out this size can be 0x0, and the tree's
				// preferred size then becomes 0x0 as well.
				Dimension dim = getSize();
	        	if (c instanceof TreeviewComponent) {
	        		TreeviewComponent tree = (TreeviewComponent) m_table;
	        		//Load the tree on display and keep preferred size in sync with size
	        		tree.load(); 
	        		tree.setPreferredSize(dim);
	        	}
	
				add(c);
				logger.debug("isEnabled = " + isEnabled());			
				return;							
			}
			
			/**
			 * viewDimension is ignored and the current panel size is used. This acts only when
			 * m_table is both a TMConceptLinksViewer and a TreeviewComponent; otherwise nothing
			 * happens.
			 */
			public void layoutInFrame(Dimension viewDimension)  {
			    Dimension dim = getSize();
		        if (m_table instanceof TMConceptLinksViewer) {
		            if (m_table!=null && m_table instanceof TreeviewComponent) {
		            	final TreeviewComponent tree = (TreeviewComponent) m_table;
		                tree.setPreferredSize(dim);
		                SwingUtilities.invokeLater(new Runnable() {
		                public void run() {
		                    //Needed to force relayout
		                    tree.setSize(dim);
		                }
		            });
		            }
		        }
		        
				
			}
			protected void setupTarget(){

				TMFileAction.PRINT.setTarget(m_table);
				TMToolsAction.RESETVIEW.setTarget(m_table); 
				TMToolsAction.FILTER_HCLUSTERS.setTarget(m_table);
				TMToolsAction.SHOWALL.setTarget(m_table);
				TMToolsAction.UNDO.setTarget(m_table);
				TMEditAction.CLEAR.setTarget(m_table);

			}
			public boolean checkViewType(int viewType){
		
				// 4 is always accepted and 9 always rejected before the general check. After that
				// only 7, 14 and 15 pass. 7 matches modelType, and 14 and 15 are the types given
				// to the two ConceptTableModels.
				if (viewType == 4) {
					return true;
				} else if (viewType == 9) {
					return false;
				}
		
			 if ((viewType == 7)||(viewType == 14)||(viewType == 15))
					return true;
			 else 
			    return false;
			}
}
