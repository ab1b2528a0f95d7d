/*
 * Defines three shared menu actions for the text filter results window: save synonyms, close and
 * print. Each instance is built with its id, which setProperties maps to a resource label; save
 * synonyms also sets serverAction to "saveSynonyms" and m_resetRun to false. actionPerformed needs
 * a target viewer, stores that viewer's results window in the shared WINDOW, then prints, sends a
 * closing event, or asks for a dataset name, runs the synonym-saving macro and records the name as
 * the saveSynDS property.
 */
package com.ralnoro.analytics.tminer.visuals.textfilter.actions;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.tminer.visuals.TMAction;
import com.ralnoro.analytics.tminer.visuals.TMDOReqestProcessRunner;
import com.ralnoro.analytics.tminer.visuals.TMModel;
import com.ralnoro.analytics.tminer.visuals.TMProcess;
import com.ralnoro.analytics.tminer.visuals.TMViewerRegistry;
import com.ralnoro.analytics.tminer.visuals.TabularView;
import com.ralnoro.analytics.tminer.visuals.TermsTableModel;
import com.ralnoro.analytics.tminer.visuals.TextMiningUtility;
import com.ralnoro.analytics.tminer.visuals.textfilter.RB;
import com.ralnoro.analytics.tminer.visuals.textfilter.TextFilterResultsViewer;
import com.ralnoro.analytics.tminer.visuals.textfilter.TextFilterSaveDatasetDialog;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

import org.apache.log4j.Logger;

public class TextFilterFileAction extends TextFilterAction {
  private static final long serialVersionUID = 1L;
  /**
   * Type ids for the actions; SAVE_SYNONYMS is the mode passed to the save dialog and differs from
   * ID_SAVE_SYNONYMS.
   */
  protected static final int ID_SAVE_SYNONYMS = 51;
  public static final int SAVE_SYNONYMS = 55;
  public static final int NO_SAVE = 61;
  public static final int ID_CLOSE = 58;
  public static final int ID_PRINT = 59;

  public static final TextFilterFileAction SAVE_SYNONYMS_LIST = new TextFilterFileAction(ID_SAVE_SYNONYMS);
  public static final TextFilterFileAction CLOSE = new TextFilterFileAction(ID_CLOSE);
  public static final TextFilterFileAction PRINT = new TextFilterFileAction(ID_PRINT);

  static private Logger logger = Logger.getLogger("com.ralnoro.analytics.tminer.visuals");

  /**
   * Constructor for TextFilterFileAction.
   * 
   * @param type
   */
  private TextFilterFileAction(int type) {
    super(type);
    // The base constructor ignores the type, so it is stored here before setProperties reads it.
    m_type = type;
    setProperties();
  }

  protected void setProperties() {
    StringBuffer name = null;
    String tooltip = null;
    boolean bSaveStart = false;

    // The constructor is private and the shown constants use only these three ids, so each case
    // sets name and name.toString() below has a value; tooltip stays null.
    switch (m_type) {
    case ID_SAVE_SYNONYMS:
      serverAction = "saveSynonyms";
      m_resetRun = false;
      name = new StringBuffer(RB.getString("menus.tm.file.exportsynonymsaction.txt"));
      break;
    case ID_CLOSE:
      name = new StringBuffer(RB.getString("menus.tm.file.closeaction.txt"));
      break;
    case ID_PRINT:
      name = new StringBuffer(RB.getString("menus.tm.file.printaction.txt"));
      break;
    }         
    setupAction(name.toString(), null, tooltip);
  }
  
  /*
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent ae) {

    logger.debug("Into actionPerformed of TextFilterFileAction");
    
    // Without a viewer set through setTarget the action does nothing.
    if (tmViewer == null)
      return;
      boolean saveProperties = true;

      TMModel model = tmViewer.getTMModel();
      TMViewerRegistry TMViewManager = TMViewerRegistry.getInstance();
      // The results window comes from the registry's tabular view for this model's type and is
      // kept in WINDOW for the close case.
      TabularView tv = TMViewManager.getTv(model.getModelType());
      WINDOW = (JFrame) tv.getResultsViewer(); 
      logger.debug("Table is: " + tmViewer.getClass());
   
    switch (m_type) {
      case ID_SAVE_SYNONYMS :
        try {
          saveSynonyms( saveProperties);
        }catch( Throwable t) {
          TextMiningUtility.handleException( t );
        }
        
        break; 
      case ID_CLOSE :        
          // Closing goes through the viewer's own processWindowEvent with WINDOW_CLOSING, so its
          // usual close handling runs as if the user closed the frame.
          WindowEvent we = new WindowEvent(WINDOW, WindowEvent.WINDOW_CLOSING);
          ((TextFilterResultsViewer) (Object) WINDOW).processWindowEvent(we);        
        break;

      case ID_PRINT :        	    	 
    					tmViewer.printView();							
  					break;
    }
  }
  
 	/**
 	 * Saves only when registry model 1 is a TermsTableModel and the dialog returns status 1. After
 	 * the macro run it clears the model's pending-save flag and stores the dataset name both in
 	 * the text mining properties and through the node's property sheet rule.
 	 */
 	public void saveSynonyms( boolean saveProperties) throws Throwable {
 		TMModel model = TMViewerRegistry.getInstance().getModel(1);
 		if (!(model instanceof TermsTableModel))
 			return;
 	
 		
 		TextFilterSaveDatasetDialog sd = new TextFilterSaveDatasetDialog( SAVE_SYNONYMS ); 
 		
 		if (sd.getStatus() != 1) return;
 
 		
 		String synonymDS = sd.getValue().toString();
 		saveDs(synonymDS);
 		TMModel tmmodel = TMViewerRegistry.getInstance().getModel(1);
 		if (!(tmmodel instanceof TermsTableModel)) return;
 		
 		TermsTableModel termsModel = (TermsTableModel)model;
 		termsModel.setInteractiveFilterViewSaveSynonymPeding( false );
 		TextMiningUtility.putProperty("saveSynDS", synonymDS);
    	NodeAction.toolNode.getPropertySheetRule((PropertySheetModel) Main.window.getPropertySheetInstance().getModel()).propertyUpdated("saveSynDS", synonymDS);
 	}
   
 	/**
 	 * Builds a save_syns call with SYNOUT set to the given name, taken from the catalog entry, and
 	 * submits it to the workspace inside a TMProcess run by TMDOReqestProcessRunner; the name goes
 	 * into the macro text as is.
 	 */
 	protected void saveDs(final String outDataset) throws Throwable {
 		String message = RB.getString("messages.tm.savesynonyms.txt");
 		TMProcess process = new TMProcess(){
 		public void run() throws Throwable{
 			String catalog = "sashelp.emtxtext.filter_syns.source";
 			String macro = "save_syns(SYNOUT=" + outDataset + ")";
 			String code = TextMiningUtility.getMacro(catalog, macro);
 			TextMiningUtility.submitQuery(WorkspaceAction.getWorkspace(), code);
 		}};
 		TMDOReqestProcessRunner r = new TMDOReqestProcessRunner(process, message, TMAction.WINDOW);
 		r.runProcess();
 	}

} //TextFilterFileAction
