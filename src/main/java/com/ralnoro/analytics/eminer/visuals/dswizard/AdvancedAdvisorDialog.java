package com.ralnoro.analytics.eminer.visuals.dswizard;

import com.ralnoro.analytics.eminer.visuals.EMDialog;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The AdvancedAdvisor dialog provides a way to edit the advisor options.
 */
public class AdvancedAdvisorDialog extends EMDialog
{
   /**
   * Provide a Factory method that uses relationship to a parent as
   *   a basis for what type of dialog it creates. 
   */
   public static AdvancedAdvisorDialog newDialog( Component c )
   {
      // The dialog is owned by the window that contains c. A null c, a component with no window,
      // or a window that is neither JFrame nor JDialog gives an unowned dialog.
      if ( c != null )
      {
         Window w = SwingUtilities.windowForComponent( c );
         if ( w != null )
     {
       if      ( w instanceof JFrame  ) return new AdvancedAdvisorDialog( (JFrame) w  );
       else if ( w instanceof JDialog ) return new AdvancedAdvisorDialog( (JDialog) w );
     }
      }
      return new AdvancedAdvisorDialog();
  }

   /**
    *   Private instance members
    */
    private AdvancedAdvisorEditPanel advPanel;

   /**
    *  Construct a dialog
    */
    public AdvancedAdvisorDialog( JFrame f  ) { super ( f  ); initialize(); }
    public AdvancedAdvisorDialog( JDialog d ) { super ( d  ); initialize(); }
    public AdvancedAdvisorDialog( )           {               initialize(); }

   /**
    * Construct the internal components
    */
    private void initialize()
    {
        setResizable( true );
        setSize( 500, 400 );
  setTitle( RB.getString("titles.datasource.advancedadvisoroption.txt") );

        // Use the EMDialog mainPanel as the main content pane.
        try
        {
            // mainPanel comes from EMDialog and must exist by the time initialize() runs. Failures
            // go to ExceptionHandler instead of propagating.
            mainPanel.setLayout( new BorderLayout() );

            advPanel = new AdvancedAdvisorEditPanel();
            mainPanel.add( advPanel, BorderLayout.CENTER );
        }
        catch ( Exception e )
       {
            ExceptionHandler.handle(e);
        }
        catch ( Throwable t )
        {
            ExceptionHandler.handleUnexpected(t);
        }
    }
    
   /**
    * @return the properties associated with this dialog
    */
    public Map getProperties()
    {
        // getProperties and setProperties need advPanel, which is set only when the block in
        // initialize() succeeds. The panel's own map is returned, not a copy.
        return advPanel.getProperties();
    }

   /**
    * Provide the two buttons for this dialog
    * @see com.ralnoro.analytics.eminer.visuals.EMDialog#getButtons()
    */
    protected List getButtons()
  {
     // The dialog offers only OK and Cancel, in that order.
     ArrayList list = new ArrayList();
     list.add( btnOk     );
     list.add( btnCancel );
     return list;
  }

   /**
    * Provide the help file reference for this dialog.
    * @see com.ralnoro.analytics.eminer.visuals.EMDialog#getHelpFile()
    */
    protected String getHelpFile()
    {
     return "advadvisor_1"; // AdvancedAdvisor dialog help topic
    }

   /**
    * Set the properties for this dialog.
    */
    public void setProperties( Map properties ) 
    {
        advPanel.setProperties( properties );
    }
}
