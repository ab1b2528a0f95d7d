package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.analytics.eminer.MiningServerException;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Service class to work with com.ralnoro.analytics.eminer interface
 * to carry out requests on the workspace.
 * This class has a generic method for running every method associated
 * with text mining table views in the application
 * 
 * 
 */
public class TMService  {

    /**
	 * Exception thrown when there is an error on doRequest
	 */
	static Exception exception = null;
	/**
	 * The result returned from the last doRequest call
	 */
	public static String returnList = null;

    
    /**
	 * A Logger Object for the given name 
	 */
    private static Logger logger = Logger.getLogger("com.ralnoro.analytics.tminer.visuals");
    	
    /** 
     * Call doRequest on workspace
     * 
     * @param action - the action whose server method is called
     * @param inputList - name of the data set in which information is stored to pass to 
     *        doRequest
     * @throws Exception when there is a problem calling doRequest to pass to invoking
     * viewer
     */
    public static void callDoRequest(TMAction action, String inputList) throws Exception {
      
        // A null action does nothing: no lock release, no request and no property save.
        if(action==null){
        	return;
        }
      
        //Create Singleton TMViewerRegistry
        TMViewerRegistry TMViewManager = TMViewerRegistry.getInstance();
      
        //get workspace
        MiningWorkspace ws = WorkspaceAction.getWorkspace();
      
        //get NodeId
        String nodeid = NodeAction.node;
        // The stored exception and returnList are static and shared. Every call clears them first,
        // so they always describe the latest request.
        exception = null;
        logger.debug("Into callDoRequestAndUpdateViewers() for method "+ action.getServerAction());
      
        //Release Lock From Each Viewer
        TMViewManager.removeViewers(action);
        TMViewManager.unLock(action);
        logger.debug("\n Lock Released by all the viewers");       
      
        returnList = null;
      
        // With no workspace or no input list, no request is sent and returnList stays null, but
        // node properties are still written when a workspace is open.
        if (ws != null && inputList!=null) {
         
            logger.debug("\n***************************************************************");
            logger.debug("\nExecuting DoRequest for method:" + action.getServerAction());
            logger.debug("\nInputList is: " + inputList);

		    try {
              
              logger.debug("Into callDoRequestAndUpdateViewers() ");
              logger.debug("Calling doRequest now... ");
            
              returnList = ws.doRequest(nodeid,action.getServerAction(),inputList);
              logger.debug("After Calling doRequest");
              TextMiningUtility.printProperty();

            
            } catch (Exception e) {
                logger.debug("\n\nInto Exception of callDoRequestAndUpdateViewers() :"
                          + e.getMessage());
                // Kept for createServerException, then rethrown. On failure setNodeProperties is
                // skipped.
                exception = e;
                throw e;
            }
        }
        setNodeProperties(action);

        logger.debug("Exception is: " + exception);
        logger.debug("\n returnList= "+ returnList);
        logger.debug("\n***************************************************************");
    }
	
	/**
	 * update viewers with the result of the last doRequest call.
	 */
    public static void updateViewers(){
        TMViewerRegistry TMViewManager = TMViewerRegistry.getInstance();
        logger.debug("Updating Listeners...........");
		try {
			// Uses the result of the last callDoRequest. Failures are reported to the user and not
			// thrown.
			TMViewManager.updateResults(returnList);
		} catch (Exception e) {
			logger.debug("\n\nInto Exception of TMViewManager.updateResults(returnList) ");
			TextMiningUtility.handleException(e);
            e.printStackTrace();
		}
    }

    
    public static void updateViewers(int modelType) {
        TMViewerRegistry TMViewManager = TMViewerRegistry.getInstance();
        logger.debug("Updating Listeners...........");
        try {
            TMViewManager.updateResults(modelType,returnList);
        } catch (Exception e) {
            logger.debug("\n\nInto Exception of TMViewManager.updateResults(returnList) ");
            TextMiningUtility.handleException(e);
            e.printStackTrace();
        }       
    }
    
    /**
     * The parameter shadows the static returnList; this overload passes the caller's list.
     */
    public static void updateViewers(int modelType, String returnList) {
        TMViewerRegistry TMViewManager = TMViewerRegistry.getInstance();
        logger.debug("Updating Listeners...........");
        try {
            TMViewManager.updateResults(modelType,returnList);
        } catch (Exception e) {
            logger.debug("\n\nInto Exception of TMViewManager.updateResults(returnList) ");
            TextMiningUtility.handleException(e);
            e.printStackTrace();
        }       
    }

    public static void updateViewers(TMAction action, String _returnList) {
    	
        TMViewerRegistry TMViewManager = TMViewerRegistry.getInstance();
        
        logger.debug("Updating Listeners...........");
        
        try {
            TMViewManager.updateResults(action, _returnList);
        } catch (Exception e) {
            logger.debug("\n\nInto Exception of TMViewManager.updateResults(returnList) ");
            TextMiningUtility.handleException(e);
            e.printStackTrace();
        }       
    }    
    
    
    
    public static void updateViewers(TMAction action){
	    	
        TMViewerRegistry TMViewManager = TMViewerRegistry.getInstance();
        
        logger.debug("Updating Listeners...........");
        
		try {
            TMViewManager.updateResults(action,returnList);
		} catch (Exception e) {
			logger.debug("\n\nInto Exception of TMViewManager.updateResults(returnList) ");
			TextMiningUtility.handleException(e);
            e.printStackTrace();
		}       
    }        
    
    
    public static void callTMDoRequest(TMAction action, String inputList) throws Exception {
        
        logger.debug("Into run of callDoRequestAndUpdateViewers()");
        
        logger.debug("\n\n Calling checkAndExecuteToggle() ");

        // The request runs only when the Toggle Keep target is a terms table. Any other target
        // sends nothing.
        TMViewer o = TMEditAction.TOGGLE_KEEP.getTarget();
        
        if (o == null) {
			logger.debug("Target is null for Toggle Keep");
			return;
		}
        
        if (o instanceof TermsTMSASJTable) {
           TermsTMSASJTable termsViewer = (TermsTMSASJTable) o;
           TermsTableModel termsModel = (TermsTableModel) termsViewer.getModel();
           // Pending keep toggles are applied before the request is sent.
           termsModel.checkAndExecuteToggle();
		   callDoRequest(action,inputList);
        }  
    }    
   
   protected static Exception createServerException(String resourceString){
        
       logger.debug("resourceString = " + resourceString);
       // With no stored failure, a generic message is returned instead.
       if (TMService.exception == null){
           return new Exception(TabularView.RB_2.getString("exceptions.gui.tmservice.exceptionisnull"));    
       }
   
       TMService.exception.printStackTrace();
   
       
       // The message is the resource text, a details heading, the stored exception message, and
       // for server exceptions their full text.
       StringBuffer msg = new StringBuffer(TabularView.RB_2.getString(
                    resourceString));
       
       msg.append("\n"); 
       msg.append(TabularView.RB_2.getString(
              "exceptions.gui.tmmodel.rscellerrordetails"));
       msg.append("\n");
              
       msg.append(TMService.exception.getMessage());    
                                        
       if (TMService.exception instanceof com.ralnoro.analytics.eminer.MiningServerException ){
            String errorMessage = ((MiningServerException)TMService.exception).toString();
            logger.debug( "errorMessage is: " + errorMessage);
            msg.append(": ");
            msg.append("\n");
           
            msg.append(errorMessage);
       }
       logger.debug( "Message is: " + msg.toString());
         return new Exception(msg.toString());
    }
   
   protected static void setNodeProperties(TMAction action) throws Exception{
      
      MiningWorkspace ws = WorkspaceAction.getWorkspace();
      Map properties = TabularView.PROPERTIES;   
      // Run-reset actions set _RUNRESET_ to "N" in the shared properties map before it is sent.
      if(properties != null && action.getResetRun() ){
         properties.put("_RUNRESET_","N");
      }
      
      TextMiningUtility.printClientProperty();
      
      String nodeId = NodeAction.node;

      // When a workspace is open, all properties are pushed to the node and then saved.
      if (ws != null) {
         ws.setNodeProperties(nodeId, properties);
         ws.saveModifiedProperties(nodeId);
      }
   }
    
}
