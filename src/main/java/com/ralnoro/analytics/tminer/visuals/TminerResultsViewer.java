package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.analytics.eminer.visuals.results.DefaultResultsViewer;
import com.ralnoro.analytics.eminer.visuals.results.ResultsFrame;
import com.ralnoro.analytics.eminer.visuals.results.ToolResultView;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

import org.apache.log4j.Logger;

/**
 * 
 * A Sub class of DefaultResultsViewer. This helps to override 
 * the default featues, properties and behaviors of the super class. 
 * This class can be reused in any other component that extends the DefaultResultsViewer.
 *
 */
public class TminerResultsViewer extends DefaultResultsViewer implements ComponentListener{
    /**
     * Set once the user cancels a save prompt; windowClosed checks it.
     */
    boolean cancel = false;
  
    private static Logger logger = Logger.getLogger("com.ralnoro.analytics.tminer.visuals");
  
    public TminerResultsViewer(String desc) {
        super(desc);
        // Registering itself means every resize of this viewer calls layoutFrames.
        this.addComponentListener(this);
    }
  
    /** When a window is first opened, bring it to the front. **/
    public void windowOpened(WindowEvent we) {
        super.windowOpened(we);
        this.toFront();
    }
  
    /** When a window is closed, pass it on unless closing was cancelled. */
    public void windowClosed(WindowEvent we) {
        if (!cancel) {
            super.windowClosed(we);
        }
    }
  
    /**
     * Checks whether synonyms have changed and asks the user to save them. If
     * the user cancels the save operation, the event is not passed on so the
     * window stays open. Otherwise ask to save views and close the window.
     * @param e 
     */
    protected void processWindowEvent(WindowEvent e)
    { 
        TMViewerRegistry TMViewManager = TMViewerRegistry.getInstance();
        // The viewer is looked up for every window event, even though only closing and closed
        // events use it.
        final TMViewer viewer = TMViewManager.getModelViewer( 1 );
    
        // Only closing and closed events go through the save prompts. All other events go straight
        // to super.
        if( ((e.getID() == WindowEvent.WINDOW_CLOSING) || (e.getID() == WindowEvent.WINDOW_CLOSED)) ==false)
        {
            super.processWindowEvent(e);
            return ;
        }
    
        if (viewer == null) {
          super.processWindowEvent(e);
          return;
        }
    
    // For any other viewer type, closing and closed events are not passed to super.
    if (viewer instanceof TermsTMSASJTable ) {
        TermsTMSASJTable termsViewer = (TermsTMSASJTable) viewer;
               
        // a status of 2 means the user cancelled
        int status = termsViewer.promptSaveSynonyms();
    // The second prompt is only shown if the first was not cancelled. A status of 2 from either
    // prompt cancels the close.
    if (status != 2) {
            status = termsViewer.promptSaveStart();
    }
    if( status == 2) {
        // cancel stays set until a later close is accepted, so windowClosed is not passed on meanwhile.
        cancel = true;
    } else {
        cancel = false;
        /** else call the super to deal with closing original EM view **/
        super.processWindowEvent(e);
       }
    // Runs whether or not the close was cancelled.
    TextMiningUtility.printProperty();
    }
  }
  
  	/**
  	 * With no selected frame this returns true, so callers treat "nothing selected" the same as
  	 * "maximized".
  	 */
  	public boolean isSelectedFrameMaximized(){
		JInternalFrame iframe = getDesktopPane().getSelectedFrame();
		if(iframe == null){
			return true;
		}
		if (iframe.isMaximum())
			return true;
		return false;
	}
  /**
   * Maximizes the currently selected frame.
   */
  protected void maximizeSelectedFrame() {
    // setMaximum can throw PropertyVetoException. Any exception is passed to handleException as a
    // WINDOW action rather than propagated.
    try {
      JInternalFrame jif = getDesktopPane().getSelectedFrame();
      if (jif != null) {
          jif.setMaximum(true);
          getDesktopPane().getDesktopManager().maximizeFrame( jif );
      }
    } catch ( Exception e ) {
      TextMiningUtility.handleException( e, TMAction.WINDOW );
    }
  }
	
	/**
	 * Tiling is skipped while the selected frame is maximized, so a resize does not undo the
	 * maximize. With no desktop pane or no selected frame, the views are tiled.
	 */
	protected void layoutFrames() {
		if ( getDesktopPane() != null ) if ( getDesktopPane().getSelectedFrame() != null )
			if ( getDesktopPane().getSelectedFrame().isMaximum() ) return;
		TMViewerRegistry.getInstance().tile( false );
	}
  
  /**
   * Used to hide the Documents Text Viewer.
   */
  protected void hideDocumentsTextViewer() {
      JDesktopPane desktopPane = this.getDesktopPane();
      JInternalFrame[] frames = desktopPane.getAllFrames();
      ResultsFrame resultsFrame; 
      int noofviews = frames.length;
      logger.debug("Number of views = " + noofviews);
      
      for ( int i = 0 ; i < frames.length ; i++ ) {        

      if ( !(frames[i] instanceof ResultsFrame ))
        continue; //skip this frame
      resultsFrame = ( ResultsFrame ) frames[i];
      ToolResultView view = resultsFrame.getResultView();
        // Only frames holding a DocumentsToolResultView are hidden
        if ( view instanceof  DocumentsToolResultView) {
          resultsFrame.setVisible( false );
        }
      
      }
            
  }
  
  /**
   * Used to show only Documents Text Viewer.
   */
  protected void showDocumentsTextViewer() {
      JDesktopPane desktopPane = this.getDesktopPane();
      JInternalFrame[] frames = desktopPane.getAllFrames();
      ResultsFrame resultsFrame; 
      int noofviews = frames.length;
      logger.debug("Number of views = " + noofviews);
      
      for ( int i = 0 ; i < frames.length ; i++ ) {

      if ( !(frames[i] instanceof ResultsFrame ))
        continue; //skip this frame
        resultsFrame = ( ResultsFrame ) frames[i];
      ToolResultView view = resultsFrame.getResultView();
        // Only frames holding a DocumentsToolResultView are shown
        if ( view instanceof  DocumentsToolResultView) {
          resultsFrame.setVisible( true );
        }  
    
      }
  }
  
  /**
   * @see java.awt.event.ComponentListener#componentHidden(ComponentEvent)
   */
  public void componentHidden(ComponentEvent arg0) {
  }
  
  /**
   * @see java.awt.event.ComponentListener#componentMoved(ComponentEvent)
   */
  public void componentMoved(ComponentEvent arg0) {
  }
  
  /**
   * @see java.awt.event.ComponentListener#componentResized(ComponentEvent)
   */
  public void componentResized(ComponentEvent arg0) {
     layoutFrames();
  }
  
  /**
   * @see java.awt.event.ComponentListener#componentShown(ComponentEvent)
   */
  public void componentShown(ComponentEvent arg0) {
  }
    
       public JDesktopPane getDPane(){
           return getDesktopPane();
        }
}
