/*
 * Asks the user to confirm deleting the object behind a tree item, then deletes it and refreshes
 * its environment on a worker thread. The constructor keeps the item's object only when the item's
 * class is a RiskObject; otherwise the question becomes a "no such object" notice with a single OK
 * button. Confirming starts DoDelete instead of closing at once. DoDelete shows a busy status on
 * the Swing thread and waits for it, then makes the server calls off that thread. Afterwards it
 * clears the busy state and calls doRealOK, which runs the base OK behaviour.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Shows the default "delete" question with YES/NO buttons. If the user
 * chooses "Yes" then getRiskObject().deleteAndRefresh(false) is called and
 * the environment is refreshed in a second thread.
 * 
 * If the object is null, a "no such object" message with a single OK button
 * is shown and only the environment is refreshed; otherwise the message is
 * built from RiskObject.getName().
 */
public class DeletePrompt extends PromptBuilder
{
    protected RiskItem _item;
    protected RiskObject _object;
    
    protected JLabel _msgLabel = null;
    
	public DeletePrompt(View view, RiskItem item)
	{
		super((Frame) getTopLevelWindow(view.getComponent()));

		_item = item;
		// A null _object is what later selects the notice text, the single OK button and the
		// refresh-only path in doOK.
		_object = ClassOp.isA(item.getObjectClass(), RiskObject.class) ? (RiskObject) item.getObject() : null;
		
		setPromptButtonTypes(new String[] { "Yes", "No" });
	}
	
	public RiskItem getRiskItem()
	{
	    return _item;
	}
	
	public RiskObject getRiskObject()
	{
	    return _object;
	}

	protected Component createPromptContents() 
	{
	    String msg = getDeleteQuestion();
		// Newlines become <br> inside HTML so the JLabel shows a multi-line question.
		msg = "<html><body>" + msg.replace("\n", "<br>") + "</body></html>";
		
		_msgLabel = new JLabel(msg, JLabel.CENTER);
		_msgLabel.setBorder(BorderFactory.createEmptyBorder(7,7,7,7));
		
		Dimension dim = _msgLabel.getPreferredSize();
        // Width is at least 315 and height is four times the label's preferred height. For
        // example, a 200x40 label gives 315x160, and a 400x40 label gives 400x160.
        setSize(dim.width<=315?315:dim.width, 4*dim.height);
		
		return _msgLabel;
	}
	
	/**
	 * Builds the delete question text.
	 * @return the formatted question
	 */
	public String getDeleteQuestion()
	{
	    ResourceBundle rb = ResourceManager.getResourceBundle(DeletePrompt.class);   
	    String name = "";
	    String msgKey = null;
	    
		if(_object==null)
		{
		    // This branch also replaces the Yes/No buttons with a single OK, because it runs when
		    // the contents are built.
		    msgKey = rb.getString("DeletePrompt.messageNoSuchObject.fmt.txt");
		    RiskItem item = getRiskItem();
		    if(item!=null) name = item.getDisplayName();
		    setPromptButtonTypes(new String[] { "OK" });
		} 
		else 
		{
		    msgKey = rb.getString("DeletePrompt.message.fmt.txt");
		    name = _object.getName();
		}
		// Guards against a null item display name or object name, so the format argument is never
		// null.
		if(name==null) name="";
		
		MessageFormat format = ResourceManager.getMessageFormat(msgKey);
		return format.format(new Object[] { name });
	}
	
	public void doOK()
	{
		// Passing true when no object exists makes the worker only refresh the environment and
		// skip the delete.
		DoDelete workerThread = new DoDelete(_object==null);
		workerThread.start();
	}
	
	public void doRealOK()
	{
	    // Lets the worker thread reach the base doOK, which the override above replaces.
	    super.doOK();
	}
	
	protected class DoDelete extends Thread
	{
		boolean _quit = false;
		boolean _justEnvRefresh = false;
		
		public DoDelete(boolean justEnvRefresh) 
		{
			_justEnvRefresh = justEnvRefresh;
		}

		public void initialSwingStuff() throws RiskException
		{
			ResourceBundle rb = ResourceManager.getResourceBundle(DeletePrompt.class);
			String msg = rb.getString("DeletePrompt.status.txt");
			if(_justEnvRefresh) msg = getRefreshMessage();
			
			setBusy(true, msg);
		}
		
		public void serverCalls() throws RiskException
		{
			// The environment is captured before the delete, from the object or else from the
			// item, so it can still be refreshed afterwards.
			RiskObject object = getRiskObject();
			
			Environment env = null;
			if(object!=null)
			{
				env = object.getEnvironment();
			}
			else if(getRiskItem()!=null)
			{
				env = getRiskItem().getEnvironment();
			}
			
			// Runs on the worker thread, so the server delete and refresh do not block the Swing
			// event thread.
			if(object!=null && !_justEnvRefresh) object.deleteAndRefresh(false);
			sendRefreshingMsg();		
			if(env!=null) env.refresh();						
		}
		
		protected String getRefreshMessage()
		{			
			ResourceBundle rb = ResourceManager.getResourceBundle(DeletePrompt.class);
			String msg = rb.getString("DeletePrompt.status.refresh.txt");
			return msg;
		}
		
	    protected void sendRefreshingMsg()
	    {
	        final String msg = getRefreshMessage();	        
	        AbstractSystemManager asm = AbstractSystemManager.getInstance();
	        Runnable r = AbstractSystemManager.getNewRunnable(new Runnable() {
	            public void run()
	            {
	            	try {
	            		// Shows the refresh text on the prompt between the delete and the
	            		// environment refresh.
	            		setBusyMessage(msg, _msgLabel); 
	            	} catch (Exception w) { }
	            }
	        }, asm);
	        
	        SwingUtilities.invokeLater(r);
        }
		
        protected void finalSwingStuff() 
		{
			doRealOK();
		}
   	
		public void run()
		{
		    final AbstractSystemManager asm = AbstractSystemManager.getInstance();
			try {
			    // Use invokeAndWait() for first step
			    Runnable r = AbstractSystemManager.getNewRunnable(new Runnable() {
			        public void run()
			        {
				    	try {
				    		initialSwingStuff();
				    	} catch (Exception e) {
				    		UnhandledExceptionPrompt.handleUnhandledException(_msgLabel, e);
				    		_quit = true;
				    	}
			        }
			    }, asm);
			    SwingUtilities.invokeAndWait(r);
			    if (_quit) return;
			    
			    // Server calls
			    serverCalls();
			    
			    // Dismiss and finish up
			    Runnable r2 = AbstractSystemManager.getNewRunnable(new Runnable() {
			        public void run()
			        {
			        	try {
			        		setBusy(false, "");
			        	} catch (Exception w) {}
				        finalSwingStuff();
			        }
			    }, asm);
			    SwingUtilities.invokeLater(r2);
			}
			catch (Exception e) 
			{
			    // On any failure the busy state is still cleared, and the error is reported
			    // without closing the prompt.
			    SwingUtilities.invokeLater(AbstractSystemManager.getNewRunnable(new Runnable() {
                public void run()
                {
                	try {
                		setBusy(false, "");
                	} catch (Exception e) {}
                }
			    }, asm));
			    
			    UnhandledExceptionPrompt.handleUnhandledException(_msgLabel, e);
			}
		}
	}
}
