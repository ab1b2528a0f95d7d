/*
 * Lets the user export the current unit's model selection list to a library data set. The action
 * starts disabled, and the project and unit holders must be set through the setters before it
 * fires, because actionPerformed dereferences both. A chooser built from the project's session
 * holder returns a library name and a data set name. These are joined as "lib.dataset" and passed
 * to the unit's model selection list holder, and the cached libraries are then reset.
 * ForecastingExceptions are shown in an information dialog parented to the window that holds the
 * event source.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.actions;

import com.ralnoro.analytics.forecasting.client.api.SASNameException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryModelHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.ExportModelsChooser;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ExportMSLAction extends AbstractAction  implements ReceiverAction  
{
	/**
	 * Supplies the model selection list that is exported; set only through setUnitHolder.
	 */
	ForecastableUnitHolder _unitHolder;
	/**
	 * Supplies the session holder whose current logical server the chooser browses; set only
	 * through setProjectHolder.
	 */
	ForecastingProjectHolder _projectHolder;
	/**
	 * Shared bundle for the titles and messages of the modelslist actions.
	 */
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.resources");

    public ExportMSLAction(Icon icon) { 
    	
		super("Export MSL", icon);
 		// Starts disabled; nothing in this class enables it.
 		setEnabled(false);
    }	

    public void actionPerformed(ActionEvent e) {
    	
    	try {
    		
       		// Both holders are read here, so the setters must already have been called.
       		ForecastingSessionHolder sessionHolder = _projectHolder.getSessionHolder();
    		
        	ExportModelsChooser exportModelChooser = new ExportModelsChooser( sessionHolder.getCurrentLogicalServerName(), sessionHolder);
        	
        	exportModelChooser.setTitle(rb.getString("ModelSelectionListView.exportmodels.title.txt"));
 
        	exportModelChooser.select(e, rb.getString("ModelRepositoryView.exportmodels.title.txt"), null);
        			
            // The first entry is read as the library and the second as the data set; an empty
            // array skips the export entirely.
            Object [] selectedValues = (Object[])(exportModelChooser.getSelectedValues());
            
            if (selectedValues.length > 0)
            {
		    	String libName = selectedValues[0].toString();
		    	String dataSetName = selectedValues[1].toString();
		    	
		    	try {
		    	
			    	// SAS member names are limited to 32 characters: a 33-character name is
			    	// rejected here, with the trimmed name as its argument, before anything is
			    	// exported; the check uses the untrimmed length.
			    	if (dataSetName.length() > 32)
			    	{
			    		throw new SASNameException(rb.getString("ModelRepositoryView.invalidname.msg.txt") + dataSetName.trim(), 32775, new String []{dataSetName.trim()});
			    	}		    	
			    		
			    	// For example, library "WORK" and data set "MYMODELS" give "WORK.MYMODELS" as
			    	// the export target.
			    	String to = libName + "." + dataSetName;
		    	
		    	   	//
		    	   	// Insert the model in the selected library
		    	   	//
		    	   	_unitHolder.getModelSelectionListHolder().exportToRepositoryNames(to);
		    	   	
		    	//	refresh libmodels
					LibraryModelHelper.resetLibraries();
		    	   	
		    	} catch (ForecastingException ex) {
		    	
		        		// The event source must be a Component; its enclosing window parents the
		        		// dialog.
		        		Component comp = (Component)e.getSource();
		        		Window parent = SwingUtilities.getWindowAncestor( comp ); 
		        		GenericOptionPane.showMessageDialog(parent, ex.getLocalizedMessage(), rb.getString("ModelRepositoryView.msg.title.txt"), JOptionPane.INFORMATION_MESSAGE);
		    	
		    	}	    	
	    	}
    		
		} catch (ForecastingException ex) {

    		// ForecastingExceptions thrown before the export step, by the chooser or the session
    		// holder, land here and are reported the same way.
    		Component comp = (Component)e.getSource();
    		Window parent = SwingUtilities.getWindowAncestor( comp ); 
    		GenericOptionPane.showMessageDialog(parent, ex.getLocalizedMessage(), rb.getString("ModelRepositoryView.msg.title.txt"), JOptionPane.INFORMATION_MESSAGE);
		
    	}

    }
	
	/**
	 * Must be called before the action fires.
	 */
	public void setProjectHolder(ForecastingProjectHolder holder) {
			_projectHolder = holder;
	}

    /**
     * Must be called before the action fires.
     */
    public void setUnitHolder(ForecastableUnitHolder holder) {
    	_unitHolder = holder;
    }

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction#getReceivableEvents()
	 */
	public Class[] getReceivableEvents() {
		// No event types are returned and processEvent is empty, so the holders come only from the
		// setters.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction#processEvent(com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent)
	 */
	public void processEvent(DomainEvent evt) {
	}

}
