/*
 * Builds a dialog that edits the composite trace filter held by a TraceFilterer for a project's
 * activated model. The constructor checks its inputs, titles and sizes the dialog, and then
 * initComponents places one TracingConfigurationPage in the main panel. The page finds an editor
 * panel for each sub-filter by reflection and stacks the panels vertically. On apply it adds each
 * panel's result to the filterer's current filter and sets that filter back. Changes on the page
 * reach the dialog through stateChanged, which marks the dialog modified.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.DefaultSimModel;
import com.ralnoro.analytics.simulation.SimModel;
import com.ralnoro.analytics.simulation.app.Project;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.app.visual.tracefiltering.TraceFilter;
import com.ralnoro.analytics.simulation.app.visual.tracefiltering.TraceFilterPanel;
import com.ralnoro.analytics.simulation.app.visual.tracefiltering.TraceFilterer;
import com.ralnoro.analytics.simulation.visual.HelpButtonOverlay;
import com.ralnoro.analytics.simulation.visual.SimDialog;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.lang.reflect.Constructor;
import java.text.Format;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 
 * Configuration dialog for setting the tracing configuration.
 *
 *
 */
public class TracingConfigurationDialog extends SimDialog implements ChangeListener
{
    /**
     * Page opened by the help button overlay that initComponents adds.
     */
    private static final String HELP_URL = "http://docs.example/?docsetId=simsug&docsetTarget=simsug_log_sect004.htm&docsetVersion=15.1&locale=en";
    
    /**
     * Format pattern for the title; argument 0 receives the project's string and argument 1 the
     * model's string.
     */
    private static final String TRACE_CONFIG_TITLE = GUIUtilities.getResourceString( "Trace.Config.Dialog.title.fmt" );
   
    private HelpButtonOverlay helpOverlay;
    
    /**
     * The model associated with the project
     */
    private SimModel _model;
    
    /**
     * The trace filterer on which this dialog is to operate
     */
    private TraceFilterer _traceFilterer;
   
    public TracingConfigurationDialog(Frame parent, String title, boolean modal, Project project,
            TraceFilterer traceFilterer)
    {
        super(parent, title, modal);

        if ( project == null )
        {
        	throw new IllegalArgumentException("project parameter may not be null");
        }      

        // The model is read before the title is built because the title needs it; it is also
        // handed to every sub-panel constructor.
        _model = project.getActivatedModel();
        
        if ( _model == null )
        {
        	throw new IllegalArgumentException("project must have an activated model");
        }
      
        setTitle( MessageFormat.format( TRACE_CONFIG_TITLE, project.toString(), _model.toString() ) );
      
        if (traceFilterer == null)
        {
            throw new IllegalArgumentException("traceFilterer parameter may not be null");
        }
        
        _traceFilterer = traceFilterer;
        
        final int DEFAULT_WIDTH = 600;
        final int DEFAULT_HEIGHT = 500;
        // Fixed starting size of 600 by 500 pixels, applied before any content is added.
        setSize( DEFAULT_WIDTH, DEFAULT_HEIGHT );

        initComponents();
    }

    /**
     * Left empty; the content is built by initComponents on m_mainPanel once the fields are set.
     */
    protected void installMainPanel(JPanel mainPanel)
    {
        // The content is laid out by initComponents()
    }
    
    private void initComponents()
    {
        // Layout the content of the GUI    	
    	m_mainPanel.setLayout( new BorderLayout() );

        TracingConfigurationPage configPage = new TracingConfigurationPage();
        configPage.init( null );
        // The dialog listens to the page, so any change reported by the page reaches stateChanged.
        configPage.addChangeListener(this);
        
        m_mainPanel.add(configPage, BorderLayout.CENTER);
        
        // Add a help button overlay to the dialog.
        helpOverlay = new HelpButtonOverlay(this, 0, 10);
        helpOverlay.setHelpPage(HELP_URL);
    }
    
    public class TracingConfigurationPage extends SimTabbedPage
    {
    	/**
    	 * Holds only the panels that were created without error, in sub-filter order; onApply
    	 * walks this list.
    	 */
    	private List<TraceFilterPanel> _subPanels = new ArrayList<TraceFilterPanel>();
    	
        TracingConfigurationPage()
        {
        	
        }
        
        public void init( Object object )
        {
        	 // Components must exist before the superclass init runs.
        	 createComponents(_traceFilterer); 
        	super.init(object);
        }
        
        /* Lets the sub-panels signal changes to this page */
        @Override
        public void setModified( boolean value )
        {
            super.setModified(value);
        }

        /* Lets the sub-panels create text fields that report their changes */
        @Override
        public JFormattedTextField createFormattedTextField(Format format, boolean addChangeListener)
        {
            return super.createFormattedTextField(format, addChangeListener);
        }

        void createComponents(TraceFilterer traceFilterer)
        {
            TraceFilter traceFilter = traceFilterer.getTraceFilter();
            
            setLayout( new BorderLayout() );

            JPanel mainPanel = new JPanel();
            mainPanel.setBorder(new EmptyBorder(10,10,10,10));
            mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

            add(mainPanel, BorderLayout.NORTH);

			// Each filter's panel class is its class name followed by "Panel"
			TraceFilter[] subFilters = traceFilter.getTraceFilters();
			for (int i = 0; i < subFilters.length; i++)
            {
				// For example, a filter of class a.b.CountFilter needs a panel class
				// a.b.CountFilterPanel.
				String nextSubPanelClassName = subFilters[i].getClass().getName() + "Panel";
				TraceFilterPanel nextSubPanel;
                try
                {
                    @SuppressWarnings("unchecked")
                    Class<? extends TraceFilterPanel> subPanelClass =
                        (Class<? extends TraceFilterPanel>) Class.forName(nextSubPanelClassName);
                    // The panel class must declare a public constructor taking (TraceFilter,
                    // TracingConfigurationPage, DefaultSimModel); if the model is not a
                    // DefaultSimModel, newInstance throws and the filter is skipped.
                    Constructor<? extends TraceFilterPanel> subPanelConstructor =
                        subPanelClass.getConstructor(TraceFilter.class, TracingConfigurationPage.class, DefaultSimModel.class);
                    nextSubPanel = subPanelConstructor.newInstance(subFilters[i], this, TracingConfigurationDialog.this._model);
                }
				catch (Exception e)
				{
					// Any lookup or construction failure is printed and the filter gets no panel
					// and no spacer, so it is left out of onApply.
					System.err.println(e);
					continue;
				}
				
				_subPanels.add(nextSubPanel);

				// Add the next sub panel to the main parent panel and add some vertical space between
				// each individual sub panel
				mainPanel.add(nextSubPanel);
                // A 15-pixel spacer follows each index except the last.
                if (  i != subFilters.length -1 )
                {
                	mainPanel.add( Box.createVerticalStrut(15) );
                }
            }
        }
        
        public void onApply()
        {
        	try
        	{
        		// The filterer's existing filter object is updated in place and then passed back
        		// to setTraceFilter.
        		TraceFilter traceFilter = TracingConfigurationDialog.this._traceFilterer.getTraceFilter();
        		
        		// Gather the changes for each sub-panel that has its own 
        		// trace filtering controls
        		Iterator<TraceFilterPanel> iter = _subPanels.iterator();
        		while(iter.hasNext())
        		{
        			TraceFilterPanel nextSubPanel = iter.next();
        			// Each sub-panel returns a filter built from its controls, which is added to
        			// the composite filter.
        			traceFilter.addTraceFilter(nextSubPanel.onApply());
        		}
        		
        		// Set the new trace filter
        		TracingConfigurationDialog.this._traceFilterer.setTraceFilter(traceFilter);
        		
            	// The page-level apply runs only if every sub-panel succeeded; any exception skips
            	// it and shows its message instead.
            	super.onApply();
        	}
    		catch(Exception e)
    		{
    			// The error dialog is owned by the window that contains this page.
    			JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this), e.getMessage(), "Tracing Configuration Error", JOptionPane.ERROR_MESSAGE );
    		}
       }
        
    }

	@Override
	public void stateChanged(ChangeEvent e)
	{
        // Any change on the page marks the whole dialog modified.
        setModified(true);
		
	}
}
