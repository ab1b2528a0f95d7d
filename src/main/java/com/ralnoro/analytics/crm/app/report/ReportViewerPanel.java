package com.ralnoro.analytics.crm.app.report;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.WindowContentPanel;
import com.ralnoro.analytics.crm.app.commands.ExportReportCommand;
import com.ralnoro.analytics.crm.app.commands.UpdateReportCommand;
import com.ralnoro.analytics.crm.app.utils.HelpButton;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.analytics.crm.security.client.MAUser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.Authenticator;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Panel used to display the contents of a campaign report.
 */
public class ReportViewerPanel extends WindowContentPanel
{
   private MAReportDO _report;
   private JEditorPane _editorPane;


   /**
    * Constructs a report viewer panel for the specified report.
    */
   public ReportViewerPanel( MAReportDO report )
   {
      _report = report;
      init();
   }
   
   
   /**
    * Gets the report object for this panel.
    */
   public MAReportDO getReport()
   {
      return _report;
   }


   /**
    * Refreshes the contents of this panel with a new release of 
    * the same report.
    * 
    * @param report the updated report.
    */
   public void refreshReport( MAReportDO report )
   {
      _report = report;
      refreshEditorPane();
   }

   
   /**
    * Scrolls to the top of the document.
    */
   public void scrollToTop()
   {
      // An empty rectangle sits at 0,0, so scrolling it into view shows the top-left of the
      // document.
      _editorPane.scrollRectToVisible(new Rectangle());    
   }


   // -- WindowContentPanel overrides --

   public boolean isModified()
   {
      return false;
   }


   /**
    * After this the panel must not be refreshed or exported; both paths dereference these fields.
    */
   public void windowClosed()
   {
      _report = null;
      _editorPane = null;
   }


   // -- private members --

   /**
    * Performs initialization for this panel.
    */
   private void init()
   {
      setLayout( new BorderLayout() );
      setBorder( BorderFactory.createEmptyBorder(11, 11, 11, 11 ) );

      // Create the editor pane that will display the report.
      _editorPane = new JEditorPane();
      // This kit makes loading synchronous, so setPage returns with the document loaded and
      // getText, as used by export, sees the new report.
      _editorPane.setEditorKit( new CustomHTMLEditorKit() );
      _editorPane.setEditable( false );

      // Add the editor pane into a scroll pane.
      JScrollPane scrollPane = new JScrollPane( _editorPane );
      // Preferred size only; BorderLayout.CENTER stretches the scroll pane to fill the panel.
      scrollPane.setPreferredSize( new Dimension( 300, 200 ) );
      add( scrollPane, BorderLayout.CENTER );

      // Add the buttons
      //
      add( createButtonPanel(), BorderLayout.SOUTH );

      // update the contents of the pane with the report.
      refreshEditorPane();
   }


   /**
    * Creates the panel containing the action buttons.
    *
    * @return The created button panel.
    */
   private JPanel createButtonPanel()
   {
      JPanel buttonPanel = new JPanel();

      buttonPanel.setLayout( new BoxLayout( buttonPanel, BoxLayout.X_AXIS ) );
      buttonPanel.setBorder( BorderFactory.createEmptyBorder( 12, 0, 0, 0 ) );

      buttonPanel.add( Box.createHorizontalGlue() );

      // Add the export button
      //
      JButton exportButton = new JButton( AppResources.getResource(
                               "ReportViewer.exportButton.txt" ) );

      exportButton.addActionListener( new ActionListener()
      {
         public void actionPerformed( ActionEvent e )
         {
            ExportReportCommand cmd = new ExportReportCommand();
            List argList = new ArrayList();
            // The command receives the report first, then the pane's current HTML text.
            argList.add( _report );
            argList.add( _editorPane.getText() );
            cmd.execute( argList );
         }
      } );

      buttonPanel.add( exportButton );
      buttonPanel.add( Box.createHorizontalStrut( Const.BUTTON_GAP ) );

      // Add the refresh button. Only consolidated reports can be refreshed,
      // or get "fresh" data built into them.
      //
      JButton refreshButton = new JButton( AppResources.getResource(
                               "ReportViewer.refreshButton.txt" ) );
      refreshButton.addActionListener( new ActionListener()
      {
         public void actionPerformed( ActionEvent e )
         {
            // Ask if we want to overwrite the report
            //
            if (Message.confirm(ReportViewerPanel.this,
                                "ReportViewer.confirmRefresh.txt" ))
            {
               UpdateReportCommand cmd = new UpdateReportCommand();
               cmd.execute( ReportViewerPanel.this );
            }
         }
      } );

      // Only non-read-only report of type consolidate can be refreshed.
      //
      refreshButton.setEnabled( !_report.isReadOnly() &&
                                _report.getReportType().equals( "consolidated" ));

      // Enabled state is decided once when the panel is built. refreshReport does not re-evaluate
      // it. A null report type throws in that check.
      buttonPanel.add( refreshButton );
      buttonPanel.add( Box.createHorizontalStrut(Const.BUTTON_GAP) );

      HelpButton helpButton = new HelpButton( getHelpTopic() );
      buttonPanel.add( helpButton );

      return buttonPanel;
   }


   /**
    * Refreshes the contents of the editor pane with this report.
    */
   private void refreshEditorPane()
   {
      // Clear the stream description so that setPage reloads the page.
      _editorPane.getDocument().putProperty( "stream", null );
      
      try
      {
         // Update login credentials
         MAUser user = AppHelper.getMAUser();
         // Authenticator.setDefault is JVM-wide. It replaces any earlier default for every URL
         // connection in the process, and it is reinstalled on each refresh so current credentials
         // are used.
         Authenticator.setDefault(new WebDavAuthenticator(user.getUserId(), user.getPassword()));
         
         _editorPane.setPage( _report.getReportUrl() );

         // Logged only after setPage succeeds.
         AppLog.logDebug( "report URL: " + _report.getReportUrl() );
      }
      catch (IOException e)
      {
         AppLog.logError( "Error accesing report URL: " + _report.getReportUrl(), e );
         Message.showMessage( this, "ReportViewer.badUrlError.txt" );
      }
   }

   
   /**
    * Returns the help topic for this window, which depends on 
    * the report type being viewed.
    * 
    * @return the correct help topic.
    */
   private String getHelpTopic()
   {
      String topic;
      String type = _report.getReportType();
      // A null report type throws. Every type other than "auditLog" gets the generic document
      // topic.
      if ( type.equals( "auditLog" ) )
      {
    	  topic = "maug_view_audit_log";
      }
      else
      {
    	  topic = "maug_view_document";
      }
      return topic;
   }
  
   //
   // Custom HTML editor kit whose documents are loaded synchronously.
   //
   private class CustomHTMLEditorKit extends HTMLEditorKit
   {
      public Document createDefaultDocument()
      {
         Document doc = super.createDefaultDocument();
         ((AbstractDocument)doc).setAsynchronousLoadPriority(-1);
         return doc;
      }
   }
   
   private class WebDavAuthenticator extends Authenticator {
       
       private String _userID;
       private String _password;
       private URL _reportUrl;
       
       public WebDavAuthenticator(String userid, String password) {
           _userID = userid;
           _password = password;
           try {
               _reportUrl = new URL(String.valueOf(_report.getReportUrl()));
           } catch (MalformedURLException e) {
               _reportUrl = null;
           }
       }
       
       protected PasswordAuthentication getPasswordAuthentication() {
           // Credentials are returned only to the report server, for server requests using the
           // report URL's scheme. A null password throws here.
           if (_reportUrl == null
               || getRequestorType() != Authenticator.RequestorType.SERVER
               || !_reportUrl.getHost().equalsIgnoreCase(getRequestingHost())
               || !_reportUrl.getProtocol().equalsIgnoreCase(getRequestingProtocol())) {
               return null;
           }
           return new PasswordAuthentication(_userID, _password.toCharArray());
       }
   }
}
