package com.ralnoro.analytics.forecasting.plugins.viewer.framework;

import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;

/** This class is a <code>javax.swing.Action</code> implementation that is responsible for
 *  "showing" a <code>PluginSwingDialogApplication</code> object.
 *
 */
public class PluginModalViewAction extends AbstractAction
{
	/**
	 * Title, view and parent are all delegated to this application when called, so values set
	 * after construction are seen.
	 */
	PluginSwingDialogApplication _application;
	
    /** Constructor.
	 *  The application that will be shown when this actions is performed must
	 *  be passed to the constructor.  This is required because the view and title
	 *  are retrieved from this application  lazily...i.e. <b>after</b> this action
	 *  is instantiated.
	 */
    public PluginModalViewAction(PluginSwingDialogApplication application)
    {
        _application = application;
    }
    
	/**
	 * Constructor 
	 * @param name the Name to be used for the GUI widgets
	 * @see javax.swing.AbstractAction constructor
	 */
	public PluginModalViewAction(PluginSwingDialogApplication application, String name)
	{
		super(name);
		_application = application;
	}
    
    public String getTitle()
    {
        return _application.getTitle();
    }
    
    public Component getView()
    {
        return _application.getViewComponent();
    }
    
	/**
	 * The event source must be a Component. With no window ancestor, or one that is neither Frame
	 * nor Dialog, the application keeps its previous parent.
	 */
	public void actionPerformed(ActionEvent event)
	{
        // When performed the parent window of the event source becomes the parent
        // of the application (a <tt>Frame</tt> or a <tt>Dialog</tt>), and then the
        // application is shown.
        Object source = event.getSource();
        
        // get the parent window                   
        Window currentParent = SwingUtil.getWindowAncestor((Component)source);

        if(currentParent != null)                               
        {                                         
            if (currentParent instanceof Frame)
            	_application.setParent((Frame)currentParent);
            	
            else if (currentParent instanceof Dialog)
				_application.setParent((Dialog)currentParent);
        }                                 
                                                
        _application.show();                    
	}         

    public void setParent(Frame frame)
    {
        _application.setParent(frame);        
    }
    
    /**
     * A JDialog is a Dialog, so the application records a non-frame parent.
     */
    public void setParent(JDialog parent)
    {
        _application.setParent(parent);
    }

}
