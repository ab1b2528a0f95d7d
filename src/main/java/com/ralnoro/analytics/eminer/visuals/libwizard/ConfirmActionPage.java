/*
 * Shows a read-only summary of the library action the wizard has just run, as a property sheet
 * with the rows Action, Name, Engine, Path and Options, plus a status panel with a colored heading
 * and a message body. The sheet's property descriptors come from an XML component descriptor that
 * is filled in with MessageFormat and parsed by ComponentInfo. The sheet values and the status
 * text are read again from the LibraryWizard's selected library, action code and error flag when
 * the page is built and whenever showPage receives context bit 1 or 4.
 */
package com.ralnoro.analytics.eminer.visuals.libwizard;

import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;
import com.ralnoro.analytics.eminer.visuals.PropertySheet;
import com.ralnoro.analytics.eminer.visuals.transformation.LogListPanel;
import com.ralnoro.swing.visuals.wizard2.BaseWizardPage;
import com.ralnoro.swing.visuals.wizard2.ButtonNavigationPanel;
import com.ralnoro.swing.visuals.wizard2.Wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ConfirmActionPage extends BaseWizardPage
{
        /**
         * Template for one property element: {0} is the key that updatePropertyValues later uses
         * in its map, and {1} is a resource key for the row label.
         */
        String XML_PROPERTY= "<Property  name=\"{0}\" displayName=\"{1}\" type=\"String\" />" ;

    /**
     * The five slots take the formatted property elements in the order Action, Name, Engine, Path,
     * Options, and that order is the order of the sheet's rows.
     */
    String XML_COMP_INFO =  "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
                            "<Component type=\"JAVA\" serverclass=\"\" name=\"ConfirmActionPage\" " +
                            "resource=\"com.ralnoro.analytics.eminer.visuals.libwizard.PropertyBundle\" " +
                            "group=\"dummy\" icon=\"dummy\" displayName=\"dummy\" description=\"dummy\">" +
                            "<PropertyDescriptors>" +
                            "{0}" + // Action  LibAction
                            "{1}" + // Name    Name
                            "{2}" + // Engine  Engine
                            "{3}" + // Path    Path
                            "{4}" + // Options Options
             				  "</PropertyDescriptors>" +
             				  "</Component>" ;


           /**
            * Heading template: {0} is a color name ("red" or "green" in updateStatusMessage) and
            * {1} is the status heading text.
            */
           private final String ACTION_STATUS_LEBEL = "<HTML><h4 style=\"color:{0}\"><b>{1}</b></h4></HTML>" ;

           PropertySheetModel _propertyModel = null;
           PropertySheet _propertySheet = null;
           JPanel _statusPanel = null;
           JLabel messageTypeLable = null;
           JLabel messageBodyLable = null;
           LibraryWizard librarywiz = null;
           LogListPanel logListPanel = null ;
       	   /**
       	    * Holds the wizard's top-level Frame or Dialog, and stays null when the ancestor is
       	    * neither, including when the wizard is not yet in a window.
       	    */
       	   Window parent = null;

    public ConfirmActionPage(Wizard wizard)
    {
        super(wizard);
        // The cast requires a LibraryWizard; any other Wizard throws ClassCastException before
        // initialize runs.
        librarywiz = (LibraryWizard)wizard;
        initialize();
    }

    public ConfirmActionPage(Wizard wizard, String name) {
        super(wizard, name);
        librarywiz = (LibraryWizard)wizard;
        initialize();
    }

    private void initialize()
    {
        initComponents();
    }

    private void initComponents()
    {
   		Container c = librarywiz.getTopLevelAncestor();
		if( c instanceof Frame)
		{
			parent = (Frame) c;
		}
		else if (c instanceof Dialog)
		{
			parent = (Dialog) c;
		}

		String actionProperty 	= MessageFormat.format( XML_PROPERTY, new Object[]{"Action",		"confirmaction.actiontype.txt"} );
		String libnameProperty 	= MessageFormat.format( XML_PROPERTY, new Object[]{"Name",		"label.libnameselec.table.column.name.txt"} );
		String libengineProperty = MessageFormat.format( XML_PROPERTY, new Object[]{"Engine",	"label.libnameselec.table.column.engine.txt"} );
		String libpathProperty 	= MessageFormat.format( XML_PROPERTY, new Object[]{"Path",		"label.libnameselec.table.column.path.txt"} );
		String liboptionsProperty = MessageFormat.format( XML_PROPERTY, new Object[]{"Options",	"label.libnameselec.table.column.options.txt"} );

		// Each formatted property element is inserted whole into the component template, so the
		// descriptor is a single XML string.
		String xml_compInfo = MessageFormat.format( XML_COMP_INFO, new Object[]{actionProperty, libnameProperty, libengineProperty,
																libpathProperty, liboptionsProperty});

        try
        {
	        ComponentInfo cinfo = ComponentInfo.makeComponent( xml_compInfo );
	        cinfo.applyResource( );
			PropertyDescriptor[] pds = cinfo.getPropertyDescriptors();
	        _propertyModel = new PropertySheetModel();
	        _propertyModel.setPropertyDescriptors( pds );
	        _propertyModel.setProtected( true );
	        _propertySheet = new PropertySheet( _propertyModel );
			setLayout( new BorderLayout() );
			_statusPanel = new JPanel();
			_statusPanel.setBorder( BorderFactory.createTitledBorder(
						BorderFactory.createLineBorder( Color.BLACK ),
						RB.getString("title.confirmaction.status.border.txt")) );
			add( new JScrollPane( _propertySheet ), BorderLayout.CENTER);
			// Under BorderLayout.SOUTH only the preferred height counts, so 125 pixels are
			// reserved for the two status labels below the scrolling sheet.
			_statusPanel.setPreferredSize( new java.awt.Dimension( 200, 125 ) );
			add(_statusPanel, BorderLayout.SOUTH);
			messageTypeLable = new JLabel();

			messageBodyLable = new JLabel();

			messageTypeLable.setHorizontalAlignment( JLabel.LEFT );
			messageTypeLable.setHorizontalTextPosition( JLabel.LEFT );

			messageBodyLable.setHorizontalAlignment( JLabel.LEFT );
			messageBodyLable.setHorizontalTextPosition( JLabel.LEFT );

			// Runs only after both labels exist, because it writes to them; when no library is
			// selected it returns early and the labels stay empty.
			updateStatusMessage() ;

			_statusPanel.setLayout( new BoxLayout( _statusPanel, BoxLayout.Y_AXIS ) );
            _statusPanel.add( messageTypeLable );
            _statusPanel.add( messageBodyLable );

			// Any failure during construction is printed and swallowed, so the constructor still
			// completes even if the model, sheet or labels were never created.
			updatePropertyValues();
        }
        catch (Throwable th)
        {
            th.printStackTrace();
        }
   	}

    private void updateStatusMessage()
    {
        String messageLabel = "";
        String messageBody = "";

        LibraryTableCell selectedLibrary = librarywiz.getSelectedLibrary() ;

         // With no selected library the labels keep whatever text they already hold.
         if ( selectedLibrary  == null )
         {
             return ;
         }

        String actionType = "";
        String libraryName = selectedLibrary.getName();

		// Action codes: 0 is create, or update when an existing library is modified; 1 is update;
		// 2 is delete; any other code leaves the action text empty.
		if( librarywiz.getLibActionType() == 0 )
    	{
			if(librarywiz.isModifyExistingLibary())
			{
				actionType = RB.getString("label.confirmaction.status.action.type.updated.txt") ;
			}
			else
			{
				actionType = RB.getString("label.confirmaction.status.action.type.created.txt") ;
			}
    	}
    	else if( librarywiz.getLibActionType() == 1 )
    	{
			actionType = RB.getString("label.confirmaction.status.action.type.updated.txt") ;
			// For code 1 the message uses getOldName, which CreateModifyPage sets to the new name
			// after a successful update.
			libraryName = selectedLibrary.getOldName();
    	}
    	else if( librarywiz.getLibActionType() == 2 )
    	{
			actionType = RB.getString("label.confirmaction.status.action.type.deleted.txt") ;
    	}

        // The wizard's error flag picks a red failure or green success heading; both bodies get
        // {0} the library name and {1} the action text. For example, code 2 with no error gives a
        // green heading and a body formatted with the name and the deleted text.
        if (librarywiz.isErrorInExecuteLibnameCode())
        {
            // create a red message indicating error
            messageLabel = MessageFormat.format(ACTION_STATUS_LEBEL, new Object[]{"red",
                RB.getString("message.confirmaction.status.action.failed.txt")});
			  messageBody = MessageFormat.format(RB.getString("message.confirmaction.status.action.failed.desc.txt"),
	                                           new Object[]{libraryName,actionType});
        }
        else
        {
            // create a green message indicating success
            messageLabel = MessageFormat.format(ACTION_STATUS_LEBEL, new Object[]{"green",
                RB.getString("message.confirmaction.status.action.succeeded.txt")});
			messageBody = MessageFormat.format(RB.getString("message.confirmaction.status.action.succeeded.desc.txt"),
	                                            new Object[]{libraryName,actionType});
        }

        messageTypeLable.setText(messageLabel);
        messageBodyLable.setText(messageBody);
    }

    private void updatePropertyValues()
    {
    		// The keys must match the property names given to XML_PROPERTY in initComponents, or
    		// the values do not reach their rows.
    		Map propMap = new HashMap() ;
        // Action
           propMap.put( "Action", librarywiz.getLibAction() );
        // Library details
     		LibraryTableCell sasLib = librarywiz.getSelectedLibrary()	;
           // The map, including Action, is dropped without reaching the model when no library is
           // selected.
           if ( sasLib == null )
           {
               return ;
           }

           propMap.put( "Name", 	sasLib.getName());
           propMap.put( "Engine", 	sasLib.getEngine() );
           propMap.put( "Path", 	sasLib.getPath() );
           propMap.put( "Options", 	sasLib.getOptions() );

           _propertyModel.setProperties(propMap);
    }

    public Dimension getPreferredSize()
    {
        return new Dimension(400, 300);
    }

    public String getStatusImage()
    {
        return "com/ralnoro/analytics/eminer/visuals/images/ImportPage.gif" ;
    }

   	/**
   	 * Cancel is hidden on every call, before the context check. Values are refreshed only when bit
   	 * 1 or bit 4 is set: for example, context 5 refreshes and context 2 returns.
   	 */
   	public void showPage( int context)
   	{
           ButtonNavigationPanel buttonPanel = librarywiz.getButtonPanel() ;
           buttonPanel.getButton( "Cancel" ).setVisible(false) ;

        	if( ( (context & 1) < 1) && ( (context & 4) < 1) )
        		return;

        	updatePropertyValues();

           updateStatusMessage() ;
    	}
}
