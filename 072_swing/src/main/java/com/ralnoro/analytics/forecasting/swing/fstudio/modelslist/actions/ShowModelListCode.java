package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.actions;

import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.DefaultProjectEventHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.codeviewer.CodeViewerApplication;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.HierarchySelectionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Action to present the SAS code that corresponds to the
 * list of selected model results. This class defines two main functions.
 * First, it will receive project and hierarchy selection events.
 * It will cache the forecastable unit and the project object referenced in the event.
 * This will enable the generation of a full SAS code for the forecastable unit.
 * Secondly, it will fire an action wired to respond to the actionPerformed method.
 */
public class ShowModelListCode extends AbstractAction implements ReceiverAction
{
    /**
     * forecastable unit holder
     */
    ForecastableUnitHolder _unitHolder;
    /**
     * project holder
     */
    ForecastingProjectHolder _projectHolder;
    
	// resource bundle
	private static ResourceBundle rb = 
		ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.resources");

    /**
     * Constructor.
     */
    public ShowModelListCode()
    {
        super();
        // The no-argument form starts disabled. The named forms keep AbstractAction's default of
        // enabled.
        setEnabled(false);
    }

    /**
     * @param name the action name
     */
    public ShowModelListCode( String name )
    {
        super( name );
    }

    /**
     * @param name the action name
     * @param icon the action icon
     */
    public ShowModelListCode( String name, Icon icon )
    {
        super( name, icon );
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed( ActionEvent e )
    {
        String sasCode = "";
        if ( _unitHolder == null )
        {
            return;
        }
        Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
        // The event source must be a Component. Its window ancestor gets the wait cursor.
        Component comp = (Component)e.getSource();
        Window win = SwingUtil.getWindowAncestor(comp);

        try
        {          
        	// The wait cursor is set inside try, so the finally block restores the default cursor
        	// even when code generation fails.
        	win.setCursor(waitCursor);
    		// Needs both a unit holder and a project holder. These come from earlier events or
    		// from the setters.
    		sasCode = _unitHolder.getModelSelectionListHolder().getFullSASCode(_projectHolder.getModelsRepositoryHolder());
            CodeViewerApplication codeViewer = new CodeViewerApplication(sasCode);
            // The title is the viewer's own title, then the bundle text, then the unit's path.
            codeViewer.setTitle(codeViewer.getTitle() + rb.getString("ShowModelListCode.title.txt") + _unitHolder.getPathAsTitle());
            ModalViewAction codeAction = new ModalViewAction(codeViewer);
            // The viewer opens only after the code is generated. A ForecastingException skips it.
            codeAction.actionPerformed( e );
        }
        catch(ForecastingException fe)
        {
            // the code could not be generated; the error is reported to the user
            win.setCursor(Cursor.getDefaultCursor());
            JOptionPane.showMessageDialog(win, fe.getLocalizedMessage(),
                UIManager.getString("OptionPane.messageDialogTitle"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        finally
        {
        	win.setCursor(Cursor.getDefaultCursor());
        }      
    }
    
    /**
     * Processes an event
     * @param event the event to process
     */
    public void processEvent( DomainEvent event )
    {    
        // ID 0 refreshes the project holder through a new DefaultProjectEventHandler. ID 2
        // refreshes the unit holder. All other IDs are ignored.
        if ( event.getID() == 0 )
        {
            DefaultProjectEventHandler handler = new DefaultProjectEventHandler( this );
            handler.processEvent( event );
            _projectHolder = handler.getRecentlyHandledProject();
        }
        else if ( event.getID() == 2 )
        {
            // For ID 2 the domain object must be a ForecastableUnit, or this cast throws.
            ForecastableUnit unit = ( ForecastableUnit ) event.getDomainObject();

            try
            {
                _unitHolder = DomainHolderMap.getUnitHolder( unit );
            }
            catch ( ForecastingException ex )
            {
                // A failed lookup clears the unit holder rather than keeping the previous one.
                _unitHolder = null;
            }
        }
    }
    
    /**
     * Refreshes the internal project holder reference
     * @param holder the project holder
     */
    public void setProjectHolder( ForecastingProjectHolder holder )
    {
        // The setters replace the holders directly, without going through processEvent.
        _projectHolder = holder;
    }
    
    /**
     * Refreshes the internal unit holder reference
     * @param holder the unit holder
     */
    public void setUnitHolder( ForecastableUnitHolder holder )
    {
        _unitHolder = holder;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction#getReceivableEvents()
     */
    public Class[] getReceivableEvents()
    {
        return new Class[]
        {
            HierarchySelectionEvent.class,
            ProjectEvent.class
        };
    }
}
