/*
 * Builds and drives a Swing panel that lists the project's events in a sortable five-column table
 * and lets the user create, edit, copy, combine, delete, import and export events, and change
 * event status in place. The constructor registers the screen for EventRepositoryEvent notices and
 * builds the model and table. It then calls createUI, customizeUI, doLayout, registerListeners,
 * updateView, initSortTableModels and setButtonStates in that order, because each later step uses
 * widgets made by an earlier one. Button handlers pass the data work to the ManageEventsModel and
 * open further actions for the actual editing. Across these paths the screen keeps
 * eventRepChngdStatus at NONE, SELCT or DIAG, and doCloseButtonAction reads it to decide whether
 * to show EventRepositoryChangedDialog.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import com.ralnoro.analytics.forecasting.client.api.events.EventRequired;

import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.SASNameException;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.events.EventCombination;
import com.ralnoro.analytics.forecasting.client.api.events.EventException;
import com.ralnoro.analytics.forecasting.client.api.events.ForecastingEvent;
import com.ralnoro.analytics.timeseries.interval.KeywordTimingValue;
import com.ralnoro.analytics.forecasting.client.api.events.SimpleEvent;
import com.ralnoro.analytics.timeseries.interval.TimingValue;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventSubscriber;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionToken;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.SortableTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.button.ButtonFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryDrillDownChooser;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryListDrillDown;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryModelHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.CustomGlassPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.table.FSTable;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.SortButtonRenderer;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.table.Sortable;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.table.SortableHeaderListener;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.table.TableMergeSortDecorator;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.EventRepositoryEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.DefaultManageEventsModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.EventOccurenceHoliday;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.EventStatus;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.ManageEventsModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.EventRepositoryHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.HtmlButton;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * The screen is handed to SortableHeaderListener as its Sortable, and it receives repository
 * notices through processEvent once the constructor's subscription token registers it.
 */
public class ManageEventsScreen implements Sortable, DomainEventSubscriber
{
   /**
    * Supplies the events table model and looks up events by name. It also does every import,
    * export, delete, copy and status change, so the screen itself holds no event data.
    */
   private ManageEventsModel m_manageEventsModel ;
   private JPanel m_panel ;
   /**
    * Starts with the full screen width as its maximum width; the resize listener later narrows
    * this to the width of the table view.
    */
   private JMultilineLabel m_infolbl ;
   /**
    * Import button: its handler picks a dataset with a chooser, resolves duplicate names with the
    * user and then calls importEvents.
    */
   private HtmlButton m_addEventButton ;
   /**
    * Export button: enabled only while the table has rows and the user holds MODIFY_EVENTS, as set
    * by setButtonStates.
    */
   private HtmlButton m_saveEventButton ;
   private JButton m_newButton ;
   private JButton m_editButton ;
   private JButton m_copyButton ;
   private JButton m_combineButton ;
   private JButton m_deleteButton ;
   private JButton m_closeButton ;
   private JButton m_helpButton ;
   /**
    * Date-time format taken from the project's data specification. It formats non-keyword dates in
    * getEventOccurence and is passed to SelectEventsDialog when combining events.
    */
   private SASFormat m_dtFormat ;
   /**
    * Holds the column and direction of the current sort; sortAndRestoreSelection reads both from
    * it.
    */
   private SortableHeaderListener m_headerListener ;
   /**
    * The same renderer instance goes to the FSTable and to the header listener, so the header
    * shows the sort state that the listener records.
    */
   private SortButtonRenderer m_sortButtonRenderer = new SortButtonRenderer() ;
   private ForecastingSessionHolder sessionHolder ;
   private boolean m_tableSelectionChangeInProgress = false ;
   private FSTable m_eventsTable ;
   /**
    * Set to true by processEvent when an edited-events notice arrives. checkEventReferencesAndEdit
    * reads it after the modify action to decide whether to update references, and resets it only
    * on the branch where the event is in use.
    */
   private boolean isEventModified = false;
   private String eventStatus;
   /**
    * DIAG, SELCT and NONE are the only values eventRepChngdStatus takes. On close, DIAG or SELCT
    * opens EventRepositoryChangedDialog, and NONE opens nothing.
    */
   static String DIAG = "diagnose";
   static String SELCT = "select";
   static String NONE = "none";
   /**
    * The context passed to the constructor. Comparing it with ManageEventsAction.WIZRAD_CONTEXT
    * chooses the close, edit, delete and added-event paths.
    */
   private int initContext;
   /**
    * Set by the window-closing listener of the duplicate-import dialog. It ends the prompt loop
    * and skips the import, and the import handler resets it to false afterwards.
    */
   private boolean isWarningDlgClosed = false;
   /**
    * Starts at NONE. Once a path sets DIAG, no code in this class assigns another value, because
    * every later assignment either sets DIAG or is guarded by a check against DIAG.
    */
   private String eventRepChngdStatus = NONE;
   /**
    * Bundle for every label, title and message on this screen and its inner classes.
    */
   private static ResourceBundle rb =
            ResourceBundle.getBundle( "com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.resources" ) ;
   /**
    * Taken from the session holder, and left null when no session holder is given. Its actions
    * map, read with UserAction.MODIFY_EVENTS, gates every editing control.
    */
   private UserContext userContext;

   public ManageEventsScreen( ForecastingSessionHolder sessionHolder, ForecastingProjectHolder projectHolder,
      ForecastableUnitHolder unitHolder, int context ) throws ForecastingException
   {
	  // Registering first means that processEvent receives EventRepositoryEvent notices from the
	  // moment the screen exists.
	  SubscriptionToken token = SubscriptionTokenFactory.createToken();
	  token.register(this, EventRepositoryEvent.class);
	  this.initContext = context;
      this.sessionHolder = sessionHolder;

      // Without a session holder, userContext stays null, and updateView then leaves the buttons
      // as they were created.
      if (this.sessionHolder != null) {
          userContext = this.sessionHolder.getUserDescription();
      }


      // The model gets the user context, which may be null, along with the project and unit
      // holders; all later holder lookups go through this model.
      m_manageEventsModel = new DefaultManageEventsModel( projectHolder, unitHolder, userContext) ;
      // The table's model is a TableMergeSortDecorator wrapped around the model's events table, so
      // later code that casts getJTable().getModel() to the decorator relies on this. The five
      // width fractions 0.2, 0.15, 0.15, 0.25 and 0.25 add up to 1.0, one per column.
      m_eventsTable = new FSTable(
         new TableMergeSortDecorator( m_manageEventsModel.getEvents() ),
         null,
         m_sortButtonRenderer,
         getTableScrollSize(),
         rb.getString( "ManageEventScreen.eventsTable.empty.message.txt" ),
         new double[] { 0.2, 0.15, 0.15, 0.25, 0.25 }
         ) ;
      m_dtFormat =
         m_manageEventsModel.getProjectHolder().getDataSpecificationHolder().getDateTimeFormat() ;

      // createUI must run before the other steps, because customizeUI, doLayout and
      // registerListeners all use the buttons and label it creates.
      createUI() ;
      customizeUI() ;
      doLayout() ;
      registerListeners() ;
      // updateView enables every editing button by capability alone, and setButtonStates then
      // narrows edit, copy, combine and delete by the current selection. Swapping the two calls
      // would leave these buttons enabled with nothing selected.
      updateView();
      initSortTableModels() ;
      setButtonStates() ;

      // Help is wired only when a broker exists; both the Help button and the help key over the
      // whole view open the same help id.
      HelpBroker hb = ForecastStudioHelp.getHelpBroker();
	     if (hb != null) {
		    hb.enableHelpOnButton(m_helpButton, "fsapp_eventrep", null);
	 		hb.enableHelpKey(getView(), "fsapp_eventrep", null);
	 	}

   }
   
   /**
    * Attaches the sort listener to the table header and applies the first sort. Column 0 is the
    * starting column, so the table opens sorted by event and the header shows column 0 as pressed.
    */
   private void initSortTableModels()
   {
      // setup sortable headers
      JTableHeader header = m_eventsTable.getJTable().getTableHeader() ;
      m_headerListener = new SortableHeaderListener(
         header,
         (SortableTableModel)m_eventsTable.getJTable().getModel(),
         0,
         this,
         m_sortButtonRenderer ) ;
      header.addMouseListener( m_headerListener ) ;

      TableMergeSortDecorator sortTable = 
   	         (TableMergeSortDecorator)m_eventsTable.getJTable().getModel() ;
 	     // Sorts in whatever direction the new listener reports as its default, then marks column
 	     // 0 so the sort renderer draws that header as the active one.
 	     sortTable.sort( 0, m_headerListener.isAscending() ) ;
 	     m_headerListener.setColumnPressed( 0 );

   }
   
   /**
    * Re-sorts the decorator using the column and direction the header listener last recorded, then
    * repaints. The selection is neither read nor set here.
    */
   public void sortAndRestoreSelection()
   {
	     TableMergeSortDecorator sortTable =
	  	         (TableMergeSortDecorator)m_eventsTable.getJTable().getModel() ;
	     // sort the table
	     sortTable.sort( m_headerListener.getSortedColumn(), m_headerListener.isAscending() ) ;
	     m_eventsTable.getJTable().repaint();
   }
   /**
    * Set appropriate elements of the view on this screen, based on the actions that can be
    * performed by the user logged into this session.
    */
   public void updateView()
   {
      if ( userContext != null )
      {
         boolean capable = userContext.actions.get( UserAction.MODIFY_EVENTS ) ;
         m_newButton.setEnabled( capable ) ;
         m_editButton.setEnabled( capable ) ;
         m_copyButton.setEnabled( capable ) ;
         m_combineButton.setEnabled( capable ) ;
         m_deleteButton.setEnabled( capable ) ;
         m_addEventButton.setEnabled( capable ) ;
         m_saveEventButton.setEnabled( capable ) ;
         // TODO: what about the event details panel?
         m_eventsTable.getViewComponent() ;
      }
   }

   /**
    * Creates all widgets but does not place them; doLayout arranges them and registerListeners
    * wires them.
    */
   private void createUI()
   {
      m_panel = new JPanel( new BorderLayout( 15, 10 ) ) ;
      m_infolbl = new JMultilineLabel() ;
      m_infolbl.setText( rb.getString( "ManageEventScreen.info.label.txt" ) ) ;
      Dimension size = ScreenSettings.getScreenSize() ;
      int width = ( size.width * 6 /10 );
      m_infolbl.setMaxWidth( size.width ) ;
      m_closeButton = ButtonFactory.createCloseButton() ;
      m_helpButton = ButtonFactory.createHelpButton();
      // create horizontal buttons
      String buttonText = null ;

      // New button
      m_newButton = new JButton() ;
      // Each bundle string carries its own mnemonic marker: getLabelWithoutMnemonic strips it for
      // the visible text and getDisplayedMnemonic extracts the key, so translations choose their
      // own shortcut.
      buttonText = rb.getString( "ManageEventsScreen.newEvent.button.txt" ) ;
      m_newButton.setText( Util.getLabelWithoutMnemonic( buttonText ) ) ;
      m_newButton.setMnemonic( Util.getDisplayedMnemonic( buttonText ) ) ;

      // Edit button
      m_editButton = new JButton() ;
      buttonText = rb.getString( "ManageEventsScreen.modifyEvent.button.txt" ) ;
      m_editButton.setText( Util.getLabelWithoutMnemonic( buttonText ) ) ;
      m_editButton.setMnemonic( Util.getDisplayedMnemonic( buttonText ) ) ;

      // Delete button
      m_deleteButton = new JButton() ;
      buttonText = rb.getString( "ManageEventsScreen.deleteEvent.button.txt" ) ;
      m_deleteButton.setText( Util.getLabelWithoutMnemonic( buttonText ) ) ;
      m_deleteButton.setMnemonic( Util.getDisplayedMnemonic( buttonText ) ) ;

      // Copy button
      m_copyButton = new JButton() ;
      buttonText = rb.getString( "ManageEventsScreen.copyEvent.button.txt" ) ;
      m_copyButton.setText( Util.getLabelWithoutMnemonic( buttonText ) ) ;
      m_copyButton.setMnemonic( Util.getDisplayedMnemonic( buttonText ) ) ;

      // Add Event HTML button
      m_addEventButton = new HtmlButton(
         rb.getString( "ManageEventScreen.addEvents.label.txt" ) ) ;

      // Save Event HTML button
      m_saveEventButton = new HtmlButton(
         rb.getString( "ManageEventScreen.saveEvents.label.txt" ) ) ;

      // Combine button
      m_combineButton = new JButton() ;
      buttonText = rb.getString( "ManageEventsScreen.combineEvent.button.txt" ) ;
      m_combineButton.setText( Util.getLabelWithoutMnemonic( buttonText ) ) ;
      m_combineButton.setMnemonic( Util.getDisplayedMnemonic( buttonText ) ) ;
      // Reflects only whether rows exist at build time; setButtonStates, called last in the
      // constructor, overrides this from the selection.
      m_combineButton.setEnabled( m_manageEventsModel.getEvents().getRowCount() > 0 ) ;
   }

   /**
    * Puts a status combo editor on column 4 and adds mouse and key listeners that keep a multi-row
    * selection alive when the user starts editing status, so one status change can apply to every
    * selected event.
    */
   private void customizeUI()
   {

      EventStatusEditor evtStatusEditor = new EventStatusEditor( m_manageEventsModel.getEventStatusOptions() );
     
   // Column 4 is the status column. The options come from the model, and EventStatusEditor applies
   // the chosen value to all selected events.
   m_eventsTable.getJTable().getColumnModel().getColumn(4).setCellEditor( evtStatusEditor);
   
      // keep a multi-row selection when the status column is clicked
      m_eventsTable.getJTable().addMouseListener(
       	        new MouseAdapter()
       	        {
       	        	private int[] rows = null;
       	           // Records the selection as it stands after each mouse release; mousePressed
       	           // uses it as the selection to restore.
       	           public void mouseReleased( MouseEvent evt )
       	           {
       	              rows = m_eventsTable.getJTable().getSelectedRows();
       	              
       	           }
       	           // Pressing on a valid row in column 4 while more than one row was last selected
       	           // adds each remembered row back. For example, with rows 1, 3 and 5 selected, a
       	           // press on row 3's status cell re-adds rows 1, 3 and 5.
       	           public void mousePressed(MouseEvent e) {
       	        	   		Point p = e.getPoint();
       	        	        int row = m_eventsTable.getJTable().rowAtPoint(p);
       	        	        int col = m_eventsTable.getJTable().columnAtPoint(p);
       	        	  if(rows != null && rows.length > 1  && col == 4 ) {
       	        		   if(row != -1)
       	        		   {
       	        		   	 for(int i=0;i<rows.length;i++)
       	        		   	 {
       	        		   		m_eventsTable.getJTable().getSelectionModel().addSelectionInterval(rows[i], rows[i]);
       	        		   	 }
       	        		   }
       	        	   }

       	             }
       	        }
       				);

       			// Does for the space key what the mouse listener does for clicks, using the rows
       			// remembered at the last key release.
       			m_eventsTable.getJTable().addKeyListener(new KeyAdapter(){
       				private int[] rows= null;
       				
       				public void keyPressed(KeyEvent e){
       					if(e.getKeyCode() == KeyEvent.VK_SPACE){
       						int rowPressed= m_eventsTable.getJTable().getSelectedRow();
       						int colPressed= m_eventsTable.getJTable().getSelectedColumn();
       							if(rows != null && rows.length > 1  && colPressed == 4 ) {
       									if(rowPressed != -1)
       									{
       										Object value = m_eventsTable.getJTable().getValueAt(rowPressed, colPressed);
       										for(int i=0;i<rows.length;i++)
       										{
       											m_eventsTable.getJTable().getSelectionModel().addSelectionInterval(rows[i], rows[i]);
       										}
       									}
       							}
       					}
       				}
       			// Records the selection after every key release, ready for the next space press on
       			// column 4.
       			public void keyReleased(KeyEvent e){
       					rows=m_eventsTable.getJTable().getSelectedRows();
       				}
       				
       				
       			});

   }

   /**
    * Adds the info label, table, action buttons, HTML buttons, separator and close/help panel at
    * increasing grid rows. Only the table uses GridBagConstraints.BOTH fill, so it is the part
    * that grows with the dialog.
    */
   private void doLayout()
   {
      JPanel buttonPanel = createHorizontalButtonPanel() ;
      JPanel htmlButtonPanel = createHtmlButtonPanel() ;
      JPanel closeHelpPanel = createCloseHelpPanel() ;
      JPanel infoPanel = new JPanel();
      m_infolbl.setBorder(BorderFactory.createEmptyBorder());
      infoPanel.add(m_infolbl);
      infoPanel.setBorder(BorderFactory.createEmptyBorder());
      GridBag.addTo(
         m_panel, infoPanel, 0, 0, 2, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
         new Insets( 9, 4, 6, 9 ) ) ;
      // The table spans both grid columns and is the only component given nonzero values (1, 1) in
      // these two positions.
      GridBag.addTo(
         m_panel, m_eventsTable.getViewComponent(), 0, 1, 2, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
         new Insets( 0, 9, 3, 9 ) ) ;
      GridBag.addTo(
         m_panel, buttonPanel, 0, 2, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
         new Insets( 0, 9, 3, 9 ) ) ;
      GridBag.addTo(
         m_panel, htmlButtonPanel, 0, 3, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
         new Insets( 0, 9, 9, 9 ) ) ;
      GridBag.addTo(
         m_panel, new JSeparator(), 0, 4, 2, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
         new Insets( 0, 9, 0, 9 ) ) ;
      // The empty label fills column 0 of the last row, which lets the close/help panel sit in
      // column 1 anchored EAST.
      GridBag.addTo(
          m_panel, new JLabel(), 0, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
          new Insets( 0, 0, 0, 0 ) ) ;
      GridBag.addTo(
         m_panel, closeHelpPanel, 1, 5, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
         new Insets( 9, 0, 9, 9 ) ) ;
   }

   /**
    * Close first, then Help, with a gap of 6 between them.
    */
   private JPanel createCloseHelpPanel()
   {
      ButtonLayout buttonLayout ;
      buttonLayout = new ButtonLayout() ;
      buttonLayout.setOrientation( 0 ) ;
      buttonLayout.setAnchor( 7 ) ;
      buttonLayout.setHgap( 6 ) ;
      JPanel buttonPanel = new JPanel( buttonLayout ) ;
      
      //Adding a close button
      buttonPanel.add( m_closeButton ) ;
      
      //Adding a help button;
      buttonPanel.add( m_helpButton);
      return buttonPanel ;
   }

   /**
    * Holds New, Edit, Copy, Combine and Delete in that order, with a gap of 6.
    */
   private JPanel createHorizontalButtonPanel()
   {
      ButtonLayout buttonLayout ;
      buttonLayout = new ButtonLayout() ;
      buttonLayout.setOrientation( 0 ) ;
      buttonLayout.setAnchor( 7 ) ;
      buttonLayout.setHgap( 6 ) ;
      JPanel buttonPanel = new JPanel( buttonLayout ) ;
      buttonPanel.add( m_newButton ) ;
      buttonPanel.add( m_editButton ) ;
      buttonPanel.add( m_copyButton ) ;
      buttonPanel.add( m_combineButton ) ;
      buttonPanel.add( m_deleteButton ) ;
      return buttonPanel ;
   }

   private JPanel createHtmlButtonPanel()
   {
      ButtonLayout buttonLayout ;
      buttonLayout = new ButtonLayout() ;
      buttonLayout.setOrientation( 0 ) ;
      buttonLayout.setAnchor( 7 ) ;
      buttonLayout.setHgap( 18 ) ;
      // FlowLayout.LEFT aligns the two HTML buttons to the left, and the label holding two spaces
      // between them acts as spacing.
      JPanel buttonPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ) ) ;
      buttonPanel.add( m_addEventButton ) ;
      buttonPanel.add( new JLabel( "  " ) ) ;
      buttonPanel.add( m_saveEventButton ) ;
      return buttonPanel ;
   }

   /**
    * Width is 60% of the screen width and height is 40% of that width, both using integer
    * division. For a screen 1920 wide: 1920 × 6 / 10 = 1152, and 1152 × 4 / 10 = 460, giving 1152
    * × 460.
    */
   private Dimension getTableScrollSize()
   {
      Dimension size = ScreenSettings.getScreenSize() ;
      int width = ( size.width * 6 /10 ) ;
      int height = width * 4 / 10 ;
      return new Dimension( width , height ) ;
   }

   /**
    * Column 0 shows the event's user name, or an empty string when the value or name is null, and
    * column 1 shows the value's toString. Selected rows use the table's selection colours.
    */
   private TableCellRenderer getEventsTableCellRenderer()
   {
      DefaultTableCellRenderer cellRenderer = new DefaultTableCellRenderer()
      {
         public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column )
         {
            //
            // Get the cell contents appropriate for the column
            //
            switch ( column )
            {
               case 0 :
               {
                  String eventName = "" ;
                  if ( value != null )
                  {
                     ForecastingEvent event = ( ForecastingEvent ) value ;
                     if( event.getUserName() != null )
                     	eventName = event.getUserName() ;
                  }
                  setText( eventName ) ;
               }
               break;
               case 1 :
               {
                  String eventStatus = "" ;
                  if ( value != null )
                  {
                     eventStatus = value.toString() ;
                  }
                  setText( eventStatus ) ;
               }
               break;
               default :
            }
            //
            // Set the background and foreground based upon whether the cell is in
            // a selected row or not
            //
            if ( isSelected )
            {
               setBackground( table.getSelectionBackground() ) ;
               setForeground( table.getSelectionForeground() ) ;
            }
            else
            {
               setBackground( table.getBackground() ) ;
               setForeground( table.getForeground() ) ;
            }
            // When no row is selected, painting row 0 selects it, so a table that shows rows
            // always ends up with one row selected.
            if ( table.getSelectedRowCount() == 0 && row == 0 )
            {
               table.setRowSelectionInterval( row, row ) ;
            }
            return this ;
         }
      } ;
      return cellRenderer ;
   }

   /**
    * Checks for a SASNameException on the names of the events to be imported from a dataset.
    * @param libraryName
    * @param dataSetName
    * @return true if all event names are valid SAS names
    */
   
   
   private boolean importedEventsHaveValidSasName(String libraryName,String dataSetName) {
	   boolean flag = true;
	   
	   // With no model there is nothing to check, so the import is refused.
	   if(m_manageEventsModel==null) {
		   flag = false;
		    return flag;
	   }
   
	   try {
		   String[] importedEvtNames = m_manageEventsModel.getEventNames(libraryName,dataSetName);

			
		   // The SASName object is built only for its check and then discarded; the first name
		   // that fails ends the loop through the catch.
		   for(String name: importedEvtNames)
			{
			 //Creating SASName object with name. If this step throws a SASNameException,
			 //do not proceed further.
			 new SASName(name);
			}
		} catch (ForecastingException e) {
			flag = false;
			// Only a name failure gets an error dialog. Any other ForecastingException is just
			// printed, but it still returns false, so the import is still stopped.
			if((Object) e instanceof SASNameException) {
			   GenericOptionPane.showMessageDialog(
		            getView(),
		            rb.getString( "ManageEventsScreen.importevent.invalidSasName.errorDetail.txt" ),
		            rb.getString( "ManageEventScreen.error.title.txt" ),
		            JOptionPane.ERROR_MESSAGE ) ;
			}
			else {
				e.printStackTrace();
			}
			
			
		}
	   
	   return flag;
   }
   /**
    * Wires every widget to its handler. Selection and model changes both go through
    * setButtonStates, so the button states always follow the current rows and selection.
    */
   private void registerListeners()
   {
      // Table selection changed action
      m_eventsTable.getJTable().getSelectionModel().addListSelectionListener(
         new ListSelectionListener()
         {
            public void valueChanged( ListSelectionEvent e )
            {
               setButtonStates() ;
            }
         }
         ) ;
      // Panel resize action
      m_panel.addComponentListener(
         new ComponentAdapter()
         {
            // A width of 0 is ignored, because before the first layout the view has no size, and a
            // zero maximum would squeeze the info label.
            public void componentResized( ComponentEvent e )
            {
               int width = m_eventsTable.getViewComponent().getWidth() ;
               if ( width > 0 )
               {
                  m_infolbl.setMaxWidth( width ) ;
               }
            }
         }
         ) ;

      // Table model change action
      m_manageEventsModel.getEvents().addTableModelListener(
         new TableModelListener()
         {
            // When the table becomes empty, any selection is cleared before the button states are
            // recomputed, so buttons that need a selection turn off.
            public void tableChanged( TableModelEvent e )
            {
               if ( m_eventsTable.getJTable().getRowCount() == 0
                    )
               {
                  m_eventsTable.getJTable().clearSelection() ;
               }
               setButtonStates() ;
            }
         }
         ) ;

      // New button action
      m_newButton.addActionListener(
         new ActionListener()
         {
            public void actionPerformed( ActionEvent ae )
            {
               doNewItemAction( ae ) ;
            }
         }
         ) ;

      // Modify button action
      m_editButton.addActionListener(
         new ActionListener()
         {
            public void actionPerformed( ActionEvent e )
            {
               checkEventReferencesAndEdit(e) ;
            }
         }
         ) ;

      // Delete button action
      m_deleteButton.addActionListener(
         new ActionListener()
         {
            public void actionPerformed( ActionEvent ae )
            {
               doDeleteButtonAction( ae ) ;
            }
         }
         ) ;

      // Copy button action
      m_copyButton.addActionListener(
          new ActionListener()
          {
             public void actionPerformed( ActionEvent ae )
             {
            	// setButtonStates enables Copy only with exactly one row selected, so index 0
            	// holds that row's event.
            	ForecastingEvent[] selectedEvents = getSelectedEvents() ;
          	    try
          	    {
          	       ForecastingEvent eventCopy = m_manageEventsModel.createEventCopy( selectedEvents[ 0 ] ) ;
          	       String modStatus = eventCopy.getRequiredString();
          	       AbstractAction action = new ModifyEventAction( m_manageEventsModel.getProjectHolder(),
          	                 m_manageEventsModel.getUnitHolder(), eventCopy, false,  true, userContext );         
          	       action.actionPerformed( ae ) ;
          	       // modEvent is the same object as eventCopy, so the comparison below sees
          	       // whatever the action changed on it once actionPerformed has returned.
          	       ForecastingEvent modEvent = eventCopy; 
          	       // Changed and now UNDEFINED: NONE, unless the status is already DIAG. Changed
          	       // and active: DIAG. Unchanged and active: DIAG. Unchanged and UNDEFINED: no
          	       // change. For example, a copy switched from active to UNDEFINED while the
          	       // status is SELCT leaves NONE.
          	       if(!modStatus.equalsIgnoreCase(modEvent.getRequiredString())){
          				//use the modified status
          	    	    if(modEvent.getEventRequired() == EventRequired.UNDEFINED)
          	    	       {
         	    	    	   //if previous status is diag, do not overwrite
          	    			   if(eventRepChngdStatus != DIAG)
          	    			   {
          	    		   	     eventRepChngdStatus = NONE;
          	    			   }
          	                }
          	    	    	else{
          	    	    		 eventRepChngdStatus= DIAG;
          	    	    	}
          	    		}
          	       else
          	       {
          	    	   //diagnose change string if modified status is active
          	    	 if(modEvent.getEventRequired() != EventRequired.UNDEFINED)
          	    	 {
          	    		 eventRepChngdStatus= DIAG;
          	    	 }
          	        }
          	    }
          	    catch( SASNameException sne )
          	    {
          	       // The SASNameException catch has to come before the ForecastingException catch,
          	       // which is wider. Its dialog has no parent component.
          	       GenericOptionPane.showMessageDialog(
          	          null,
                         rb.getString( "ManageEventsScreen.errorDetail4_txt" ),
                         rb.getString( "Events_UI_errorTitle.txt" ),
                         JOptionPane.ERROR_MESSAGE
                         ) ;
          	    }
    	        catch( ForecastingException fe )
                {
                   // The shared handler gets the first chance; the generic error dialog appears
                   // only when the handler reports that it did not deal with the exception.
                   if ( ! ApplicationErrorHandler.handleException( fe ) )
                   {
                 	 GenericOptionPane.showErrorDialog(
                           rb.getString( "ManageEventsScreen.errorDetail4_txt" ),
                           rb.getString( "Events_UI_errorTitle.txt" ),
                           fe ) ;
                   }                    
                }                
          	     
             }
          }
          ) ;

      // Add event button action
      m_addEventButton.addActionListener(
         new ActionListener()
         {
            public void actionPerformed( ActionEvent ae )
            {
               try
               {
                  String libName = null ;
                  String memName = null ;
                  
                  // The busy cursor covers only the chooser's construction, and it is cleared
                  // before select opens the modal chooser.
                  Window parent = SwingUtilities.getWindowAncestor(((Component)ae.getSource()));
                  BusyStateIndicator.setCursorBusy(true, parent);
                  
                  LibraryDrillDownChooser eventRepoChooser =
                     new LibraryDrillDownChooser(
                        LibraryListDrillDown.SELECT_EVENT_REPO,
                        sessionHolder.getCurrentLogicalServerName(),
                        sessionHolder
                        ) ;
                  BusyStateIndicator.setCursorBusy(false, parent);
                  
                  Object value = eventRepoChooser.select(
                     ae,
                     rb.getString( "ManageEventScreen.importEvents.title.txt" ),
                     null ) ;
                  if ( value != null )
                  {
                     // The chosen value is split on dots, and parts 1 and 2 become the library and
                     // member. For example, "srv.mylib.events" gives "mylib" and "events". The
                     // import goes on only when the split gives exactly three parts and every name
                     // in that dataset passes importedEventsHaveValidSasName.
                     String[] tokens =  value.toString().split("\\." );
				  libName = tokens[1] ;
				  memName = tokens[2] ;

				 //call this method to check if the event names are valid sasnames
				 if(tokens.length==3)
				 {
  	             if(libName != null && memName != null && !importedEventsHaveValidSasName(libName, memName)) {
                   return;
  	            	}
				 }else {
					 return;
				 }

                     // When the model reports duplicates, the user decides name by name which ones
                     // to overwrite. Without duplicates, the else branch imports everything with
                     // no prompts.
                     String[] duplicateEventNames =
                        m_manageEventsModel.getDuplicateEventNames( libName, memName ) ;
                     ArrayList userSpecifiedDupNames = new ArrayList();
                     if ( duplicateEventNames != null && duplicateEventNames.length != 0 )
                     {
                        final String OVERWRITE_OPTION = rb.getString(
                           "ManageEventScreen.importEvents.duplicateEvents.options.overwrite.txt" ) ;
                        final String CANCEL_OPTION = rb.getString(
                           "ManageEventScreen.importEvents.duplicateEvents.options.cancel.txt" ) ;

                        String[] replaceOptions = { OVERWRITE_OPTION, CANCEL_OPTION } ;
                        String message = rb.getString(
                           "ManageEventScreen.importEvents.duplicateEvents.message.fmt.txt" ) ;
                        // One option pane, one dialog and one apply-to-all check box are reused
                        // for every duplicate; only the message changes on each pass.
                        JOptionPane  optionPane  = new JOptionPane() ;
                        optionPane.setMessageType( JOptionPane.WARNING_MESSAGE );
                        optionPane.setOptions(replaceOptions);

                        JDialog dlg = optionPane.createDialog( getView(),
                           rb.getString( "ManageEventScreen.importEvents.title.txt" ) ) ;
                        dlg.setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE ) ;
                        Object selectedValue = null ;

                        JCheckBox checkBox = new JCheckBox(rb.getString("ManageEventScreen.applytoAllEvents.txt")) ;
                       
                        // Each name is shown in turn, with MessageFormat filling the first
                        // placeholder of the bundle text with the name. The loop also stops once
                        // the dialog has been closed from its window frame.
                        for ( int i = 0 ; i < duplicateEventNames.length && !isWarningDlgClosed; i++ )
                        {

                          Object[] args = { duplicateEventNames[ i ] } ;

                          String formattedMesg = MessageFormat.format( message, args ) ;

                          Object[] o = {formattedMesg, checkBox };


                           optionPane.setMessage( o );
                         // Closing from the frame disposes the dialog and sets isWarningDlgClosed,
                         // which ends the loop and skips the import below.
                         dlg.addWindowListener( new WindowAdapter()
                             {
                                public void windowClosing( WindowEvent e )
                                {
                                   // this will result in optionPane.getValue() returning null
                                    ( ( JDialog ) e.getSource() ).dispose();
                                    isWarningDlgClosed = true;
                                }
                             }
                          ) ;
                           dlg.pack() ;
                           dlg.setVisible(true) ;
                             
                           // JOptionPane returns the chosen option object itself, so the identity
                           // checks against OVERWRITE_OPTION and CANCEL_OPTION work.
                           selectedValue = optionPane.getValue();  
                          
                           // Overwrite without the check box keeps just this name; Cancel empties
                           // the list; Overwrite with the check box selects all duplicates. For
                           // example, with duplicates A, B and C, choosing Overwrite for A and B
                           // and then Cancel for C leaves an empty list, so nothing is imported.
                           if ( selectedValue == OVERWRITE_OPTION &&  (!checkBox.isSelected()) )
                           {
                        	   
                              userSpecifiedDupNames.add( duplicateEventNames[ i ] ) ;
                   	                          	            
                           }
                           else if ( selectedValue == CANCEL_OPTION )
                           {
   
              		             
                              userSpecifiedDupNames.clear() ;
                              break ;
                           }
   
                          else if ( (selectedValue == OVERWRITE_OPTION) &&  (checkBox.isSelected()) )  
                          {
                              // overwrite all duplicate events
                              userSpecifiedDupNames.clear() ;
                              userSpecifiedDupNames.addAll( Arrays.asList( duplicateEventNames ) ) ;
                              break ;
                          }
                        }
                        dlg.dispose();

                        // An empty list or a closed dialog skips importEvents entirely, so the
                        // names that were not duplicates are not imported either.
                        if(userSpecifiedDupNames.size() > 0  && !isWarningDlgClosed){
                        	  //check if the event are in use to set the status
                            for (int i = 0; i < userSpecifiedDupNames.size(); i++)
                            {
                               // This runs before importEvents, so getEvent returns the
                               // repository's existing event that is about to be overwritten. An
                               // active one (getEventRequired() != EventRequired.UNDEFINED) forces DIAG, and the loop ends at
                               // the first DIAG.
                               if(eventRepChngdStatus == DIAG){
                                  break;
                               }

                               String event = (String)userSpecifiedDupNames.get(i);

                               ForecastingEvent fEvent = m_manageEventsModel.getEvent(event);
                               if(fEvent != null)
                               {
                            	 if(fEvent.getEventRequired() != EventRequired.UNDEFINED )
                                 {
                            	    //if active, set status to diagnose
                                    eventRepChngdStatus = DIAG;

                                 } else if (eventRepChngdStatus != DIAG){ // if not active, and prev status != diagnose, set status to select
                                    eventRepChngdStatus = SELCT;
                                 }
                               }
                           }
 
                         // The busy indicator covers only the import call. The array passed holds
                         // the duplicate names the user chose to overwrite.
                         BusyStateIndicator.setBusy(true,
                        		  			rb.getString( "ManageEventScreen.importEvents.busyIndicatorMessage.txt" ),
                        		  			rb.getString( "ManageEventScreen.importEvents.busyIndicatortitle.txt" ));
                         m_manageEventsModel.importEvents( libName, memName,
                        		 (String[])userSpecifiedDupNames.toArray(new String[0]) ) ;                                          	                                 
                         BusyStateIndicator.setBusy(false) ;
                        } 
                        // Reset on every pass through the duplicate branch, so the next import
                        // shows its prompts again.
                        isWarningDlgClosed = false;
                     }
                     else
                     {

                    	// check if the event are in use, to set the status
                        BusyStateIndicator.setBusy(true) ;
                        // Without duplicates, the import runs first and the names are read back
                        // afterwards, so getEvent returns the newly imported events. For example,
                        // starting from NONE, an UNDEFINED event Y then an active event X gives
                        // SELCT and then DIAG, and the loop stops there.
                        m_manageEventsModel.importEvents( libName, memName, null ) ;

                        String[] events = m_manageEventsModel.getEventNames( libName, memName);
                        if(events.length > 0 )
                        {
                           for(int i=0; i < events.length; i++)
                           {
                        	  if(eventRepChngdStatus == DIAG){
                                  break;
                        	 }

                              String event = events[i];
                              ForecastingEvent fEvent = m_manageEventsModel.getEvent(event);
                              if(fEvent != null)
                              {
                            	 if(fEvent.getEventRequired() != EventRequired.UNDEFINED )
                                 {
                            	    //if active, set status to diagnose
                                    eventRepChngdStatus = DIAG;
                            	 }
                            	else if(eventRepChngdStatus != DIAG){
                           		 eventRepChngdStatus = SELCT;
                            	}
                              }
                           }
                        }

                         BusyStateIndicator.setBusy( false ) ;
                     }
                  }
               }
               catch ( ForecastingException e )
               {
                  // The busy indicator is cleared here as well, because an exception can leave it
                  // on; the message is shown as an information dialog.
                  BusyStateIndicator.setBusy( false ) ;
                  JOptionPane.showMessageDialog(
                     getView(),
                     e.getLocalizedMessage(),
                     rb.getString( "ManageEventScreen.error.title.txt" ),
                     JOptionPane.INFORMATION_MESSAGE ) ;
               }
            }
         }
         ) ;

      // Save event button action
      m_saveEventButton.addActionListener(
         new ActionListener()
         {
            public void actionPerformed( ActionEvent ae )
            {
               try
               {
                  // The chooser's selection is expected as an array holding the library name and
                  // then the dataset name. An empty array means nothing was chosen.
                  ExportEventsChooser exportEventsChooser =
                     new ExportEventsChooser(
                        sessionHolder.getCurrentLogicalServerName(),
                        sessionHolder ) ;
                  exportEventsChooser.setTitle(
                     rb.getString( "ExportEventsChooser.title.txt" ) ) ;
                  Object value = exportEventsChooser.select(
                     ae,
                     rb.getString( "ExportEventsChooser.title.txt" ),
                     null ) ;
                  Object[] selectedValues = ( Object[] ) value ;
                  if ( selectedValues.length > 0 )
                  {
                     String libName = selectedValues[ 0 ].toString() ;
                     String dataSetName = selectedValues[ 1 ].toString() ;
                     // The limit check runs before any export. A 32-character dataset name is
                     // rejected through the catch below with its message, while a 31-character
                     // name goes on to exportEvents.
                     try
                     {
                        // reject dataset names longer than 31 characters
    
                        if(dataSetName.length() > 31)
                           throw new SASNameException(
                               "Not a valid SAS name " + dataSetName.trim(),
                               32775,
                               new String[] {dataSetName.trim() });
                        
                        // A false return from the first call, made without permission to
                        // overwrite, leads to the prompt asking whether to replace the existing
                        // dataset.
                        if ( !m_manageEventsModel.exportEvents( libName, dataSetName, false ) )
                        {
                           String overwriteOption = rb.getString(
                              "ManageEventScreen.exportEvents.duplicateEvents.options.overwrite.txt" ) ;
                           String cancelOption = rb.getString(
                              "ManageEventScreen.exportEvents.duplicateEvents.options.cancel.txt" ) ;
                           Object[] options = { overwriteOption, cancelOption } ;
                           String[] args = { dataSetName } ;
                           int reply = GenericOptionPane.showOptionDialog(
                              getView(),
                              MessageFormat.format(
                                 rb.getString( "ManageEventScreen.exportEvents.datasetExists.message.txt" ), args ),
                              rb.getString( "ManageEventScreen.error.title.txt" ),
                              JOptionPane.DEFAULT_OPTION,
                              JOptionPane.WARNING_MESSAGE,
                              null,
                              options,
                              options[ 0 ] ) ;
                           // YES_OPTION is 0, which is the index of overwriteOption in options, so
                           // only that choice repeats the export with overwrite set to true.
                           if ( reply == JOptionPane.YES_OPTION )
                           {
                              m_manageEventsModel.exportEvents( libName, dataSetName, true ) ;
                           }
                        }
                        // Runs after every export attempt that does not throw, including when the
                        // user declines to overwrite.
                        LibraryModelHelper.resetEventRepoNames() ;
                     }
                     catch ( ForecastingException fe )
                     {                        
                        GenericOptionPane.showMessageDialog(
                           getView(),
                           fe.getLocalizedMessage(),
                           rb.getString( "ManageEventScreen.error.title.txt" ),
                           JOptionPane.INFORMATION_MESSAGE ) ;
                     }
                  }
               }
               catch ( ForecastingException e )
               {
                  GenericOptionPane.showMessageDialog(
                     getView(),
                     e.getLocalizedMessage(),
                     rb.getString( "ManageEventScreen.error.title.txt" ),
                     JOptionPane.INFORMATION_MESSAGE ) ;
               }
            }
         }
         ) ;

      // Combine button action
      m_combineButton.addActionListener(
         new ActionListener()
         {
            public void actionPerformed( ActionEvent ae )
            {
               try
               {
                  // The cast requires that this screen is shown inside a JDialog, which becomes
                  // the owner of the selection dialog.
                  JDialog dialogContainer = (JDialog) SwingUtilities.getWindowAncestor(((Component)ae.getSource())) ;
                  ForecastingEvent[] allEvents =
                     m_manageEventsModel.getAllSimpleEvents();
                  List allEventsList = Arrays.asList( allEvents ) ;
                  // toArray into SimpleEvent[] needs every element to be a SimpleEvent. Combine is
                  // enabled only when isOnlySimpleEventsSelected holds, and the catch of Exception
                  // turns any failure into the error dialog.
                  SimpleEvent[] allSimpleEvents =
                     ( SimpleEvent[] ) allEventsList.toArray( new SimpleEvent[ 0 ] ) ;

                  ForecastingEvent[] selectedEvents = getSelectedEvents();
                  List eventsList = Arrays.asList( selectedEvents ) ;
                  SimpleEvent[] selectedSimpleEvents =
                     ( SimpleEvent[] ) eventsList.toArray( new SimpleEvent[ 0 ] ) ;

                  SelectEventsDialog selectEvents =
                     new SelectEventsDialog(
                        dialogContainer,
                        allSimpleEvents,
                        selectedSimpleEvents,
                        rb.getString( "CombinationEventViewScreen.selectEvents.title.txt" ),
                        m_dtFormat
                        ) ;
                  SimpleEvent[] userselectedSimpleEvents = selectEvents.select();
                  // The combination is built from what the user finally picked in the dialog,
                  // which may differ from the table selection used to start it.
                  if ( selectEvents.getDialogOption() != SelectEventsDialog.DIALOG_CANCELLED )
                  {
                        EventCombination event =
                           m_manageEventsModel.createUntitledCombinationEvent(
                              userselectedSimpleEvents );
                        AbstractAction action = new NewCombinationEventAction(
                              m_manageEventsModel.getProjectHolder(),
                              m_manageEventsModel.getUnitHolder(), event, userContext );           
                        action.actionPerformed( ae ) ;
                  }
               }
               catch ( Exception e )
               {
                  if ( ! ApplicationErrorHandler.handleException( e ) )
                  {
                	 GenericOptionPane.showErrorDialog(
                        rb.getString( "ManageEventsScreen.errorDetail3_txt" ),
                        rb.getString( "Events_UI_errorTitle.txt" ),
                        e ) ;
                  }
               }
            }
         }
         ) ;

      // Table mouse click action
      m_eventsTable.getJTable().addMouseListener(
         new MouseAdapter()
         {
            // A double click runs the same path as the Edit button, but only for users who hold
            // MODIFY_EVENTS.
            public void mouseClicked( MouseEvent me )
            {
               int clicks = me.getClickCount() ;

               // double click
               if ( clicks == 2 && userContext.actions.get(UserAction.MODIFY_EVENTS) )
               {
                  // The synthetic event takes the table as its source, so the edit actions have a
                  // component to find their window from.
                  ActionEvent ae = new ActionEvent( me.getComponent(), me.getID(), "" ) ;
                  checkEventReferencesAndEdit( ae ) ;
               }
            }
         }
         ) ;

      // Close button action
      m_closeButton.addActionListener(
         new ActionListener()
         {
            public void actionPerformed( ActionEvent ae )
            {
              doCloseButtonAction( ae ) ;
            }
         }
         ) ;
      
      // Focus moves to Close each time the button joins a shown hierarchy, so the screen opens
      // with Close focused.
      m_closeButton.addAncestorListener(new AncestorListener() {
          public void ancestorAdded(AncestorEvent event)
        	  {
        	  	  ManageEventsScreen.this.m_closeButton.grabFocus();
        	  }
     	   public void ancestorMoved(AncestorEvent arg0) {}
     	   public void ancestorRemoved(AncestorEvent arg0){}
       });
      

   

   }
   
   /**
    * Disposes the window holding the event's source, which must be a JDialog. Outside the wizard
    * context, it then shows EventRepositoryChangedDialog modally when the status is DIAG or SELCT;
    * in the wizard context the status is ignored.
    */
   public void doCloseButtonAction( ActionEvent ae )
   {
	   if(initContext!= ManageEventsAction.WIZRAD_CONTEXT)
	   {
		   JDialog dialog = (JDialog ) SwingUtilities.getWindowAncestor( ( Component ) ae.getSource() )  ;
	       dialog.dispose() ;
		   
		   EventRepositoryChangedDialog eventRepChangedDialog = null;
	 	   // equalsIgnoreCase compares by value here. NONE, or any other value, closes without the
	 	   // follow-up dialog.
	 	   if(eventRepChngdStatus.equalsIgnoreCase(DIAG)||
			   	eventRepChngdStatus.equalsIgnoreCase(SELCT)){
	
			   eventRepChangedDialog = new EventRepositoryChangedDialog(m_manageEventsModel.getProjectHolder(),
		 				eventRepChngdStatus);
			   ModalViewAction modalViewAction = new ModalViewAction(eventRepChangedDialog);
			   modalViewAction.actionPerformed(ae);
	      }
	   }
	   //wizard context
	   else{
		   JDialog dialog = (JDialog ) SwingUtilities.getWindowAncestor( ( Component ) ae.getSource() )  ;
	          dialog.dispose() ;
	   }
          
      
  }
   /**
    * Edits the first selected event, asking for confirmation when it is in use or part of a
    * combination, updates references after a confirmed edit of an in-use event, and then updates
    * eventRepChngdStatus.
    */
   private void checkEventReferencesAndEdit( ActionEvent ae )
   {
	  ForecastingEvent event = getSelectedEvents()[ 0 ] ;
	  // The required string taken before editing is compared afterwards to see whether the edit
	  // changed it.
	  String modStatus  = event.getRequiredString();

      try
      {
         EventRepositoryHolder evtRepoHolder =
        	m_manageEventsModel.getProjectHolder().getEventRepositoryHolder() ;
         boolean isEventInUse = false;
         boolean isEventinCombination = false;
         boolean editConfirmationCancelled = false;
         
         // getting the usage of event.
         if(initContext!= ManageEventsAction.WIZRAD_CONTEXT )
         {
            // The in-use and combination checks run only outside the wizard context. In the wizard
            // both flags stay false, so the event is edited at once with no prompt.
            Window w = SwingUtilities.getWindowAncestor(m_deleteButton);
            if(w != null)
            	w.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // The system name, not the user name shown in the table, is the key the repository
            // holder uses for usage lookups.
            isEventInUse = evtRepoHolder.isEventInUse( event.getSystemName() );
            String[] combEvents =
                    evtRepoHolder.getEventCombinationsThatUseEventNamed( event
                            .getSystemName() );
            if (combEvents != null && combEvents.length > 0)
                isEventinCombination = true;
            if(w != null)
             	w.setCursor(Cursor.getDefaultCursor());
         }
         // An event that is neither in use nor in a combination is edited with no prompt and no
         // reference update.
         if(!isEventInUse && !isEventinCombination ){
           AbstractAction action = new ModifyEventAction( m_manageEventsModel.getProjectHolder(),
                      m_manageEventsModel.getUnitHolder(), event, userContext );         
                action.actionPerformed( ae ) ;
         }else{
             String message = rb.getString(
                "ManageEventsScreen.editAction.usedEvents.message.txt" ) ;
             String title = rb.getString(
                "ManageEventsScreen.editAction.prompt.title.txt" ) ;
             // Any answer other than OK sets the cancelled flag, which also leaves
             // eventRepChngdStatus unchanged.
             int option = GenericOptionPane.showOptionDialog( getView(), message, title, JOptionPane.YES_NO_OPTION ) ;
                  if ( option != JOptionPane.OK_OPTION )
                  {
                	  editConfirmationCancelled = true;
                	  
                  }else {
                	  
                	       AbstractAction action = new ModifyEventAction( m_manageEventsModel.getProjectHolder(),
                               m_manageEventsModel.getUnitHolder(), event, userContext );         
                         action.actionPerformed( ae ) ;
                         // isEventModified is set only by processEvent, so references are updated
                         // only when an edited-events notice arrived during the modify action and
                         // the event is in use.
                         if(isEventModified)
                         {
                        	  if(isEventInUse)
                        	  {
                        		 BusyStateIndicator.setBusy( true);
                        		 m_manageEventsModel.updateEventReferences(
                        		        new ForecastingEvent[] { event } ) ;
                              BusyStateIndicator.setBusy( false );
                        		  isEventModified = false;
                        	  }
                              
                         } 
                	  }
                  
         }
         

         // Changed and now UNDEFINED: SELCT, unless the status is already DIAG. Any other outcome
         // gives DIAG, including an edit that left the required string unchanged.
         if (!editConfirmationCancelled){
        	 ForecastingEvent modEvent = event; 
        	 if(!modStatus.equalsIgnoreCase(modEvent.getRequiredString())){
        			//use the modified status
        		    if(modEvent.getEventRequired() == EventRequired.UNDEFINED)
        	         {
       	    	    	   //if previous status is diag, do not overwrite

       	    			   if(eventRepChngdStatus != DIAG)
        			   		 {
       	    				   //neither of new and old status are diagnose, set status to select
      	    			      eventRepChngdStatus = SELCT;
          			   	   }
                     }
         	    	 else{
         	    		 eventRepChngdStatus= DIAG;
         	    	 }
         		}
        	 //same status, re-set to diag
        	 else{
 	    			 eventRepChngdStatus= DIAG;
 	    		}
        	 
           } 
      }
	  catch( ForecastingException fe )
      {
         BusyStateIndicator.setBusy( false );
         if ( ! ApplicationErrorHandler.handleException( fe ) )
         {
       	 GenericOptionPane.showErrorDialog(
                 rb.getString( "ManageEventsScreen.errorDetail2_txt" ),
                 rb.getString( "Events_UI_errorTitle.txt" ),
                 fe ) ;
         }
      }
   }

   /**
    * The root panel; it parents the dialogs and carries the help key.
    */
   public JPanel getView()
   {
      return m_panel ;
   }

   /**
    * A null value is not a ForecastingEvent, so it also yields an empty string.
    */
   protected String getValue( Object value )
   {
      if ( value instanceof ForecastingEvent )
      {
         return ( ( ForecastingEvent ) value ).getUserName() ;
      }
      return "" ;
   }

   /**
    * Recomputes the enabled state of Save, Combine, Edit, Copy and Delete from the row count,
    * selection and MODIFY_EVENTS; New and Import are not touched here.
    */
   private void setButtonStates()
   {
      int selectedRowCount = m_eventsTable.getJTable().getSelectedRowCount() ;
      int[] selectedRows = m_eventsTable.getJTable().getSelectedRows() ;
      boolean capable = userContext.actions.get(
         UserAction.MODIFY_EVENTS ) ;
      // Save button (the HTML button) is insensitive if there are no events in the table
      // or the user does not have modify event capability
      m_saveEventButton.setEnabled( m_eventsTable.getJTable().getRowCount() > 0 && capable ) ;
     
      // No selection disables the four selection buttons. One row enables edit, copy and delete by
      // capability. Several rows allow only delete, and combine only when every selected event is
      // simple. For example, two simple rows with capability give combine and delete on, edit and
      // copy off.
      if ( selectedRowCount == 0  )
      {
    	 m_combineButton.setEnabled( false ) ; // disabled for 0 selected rows
         m_editButton.setEnabled( false ) ;
         m_copyButton.setEnabled( false ) ;
         m_deleteButton.setEnabled( false ) ;
      }
      else if ( selectedRowCount == 1  )
      {
    	  if(isOnlySimpleEventsSelected())
    		  {
    		     m_combineButton.setEnabled( capable ) ; // enabled for 1 selected rows
    		  }
    	  else
    	  { 
    		  m_combineButton.setEnabled( false ) ; // disabled for 1 selected combination rows
    	  }
          m_editButton.setEnabled( capable ) ;
          m_deleteButton.setEnabled( capable ) ;
          m_copyButton.setEnabled( capable ) ;
      }
      else if ( selectedRowCount > 1  )
      {
  		  if(isOnlySimpleEventsSelected())
		  {
		     m_combineButton.setEnabled( capable ) ; // enabled for multiple selected rows
		  }
	      else
	      {
          	  m_combineButton.setEnabled( false ) ; // disabled for multiple selected rows with at least 1 as combination event
          }
          m_editButton.setEnabled( false ) ; // disabled for multiple selected rows
          m_copyButton.setEnabled( false ) ; // disabled for multiple selected rows
          m_deleteButton.setEnabled( capable ) ;
      }
   }

   /**
    * Row indexes go through the JTable's model, which is the sort decorator, and column 0 is read
    * as the event name. An event whose lookup throws is left out, so the array can be shorter than
    * the selection.
    */
   private ForecastingEvent[] getSelectedEvents()
   {
      int[] selectedRows = m_eventsTable.getJTable().getSelectedRows() ;
      List selectedEvents = new ArrayList() ;
      for ( int i = 0 ; i < selectedRows.length ; i++ )
      {
         try
         {
        	 String eventName = 	 
        		(String)m_eventsTable.getJTable().getModel().getValueAt( selectedRows[ i ], 0 ) ;
            selectedEvents.add( m_manageEventsModel.getEvent( eventName ) ) ;
 
         }
         catch ( ForecastingException fe )
         {
         }
      }
      return ( ForecastingEvent[] ) selectedEvents.toArray(
         new ForecastingEvent[ 0 ] ) ;
   }
   
   /**
    * Returns false for an empty table or as soon as a selected row holds an EventCombination. A
    * failed lookup also makes the result false but keeps checking. With rows present and none
    * selected, it returns true.
    */
   private boolean isOnlySimpleEventsSelected()
   {
	  if(m_eventsTable.getJTable().getRowCount() == 0) {
   		return false;
   		}
	  
	  int[] selectedRows = m_eventsTable.getJTable().getSelectedRows() ;
	  boolean status = true;
      for ( int i = 0 ; i < selectedRows.length ; i++ )
      {
    	  // Rows at or beyond the model's row count are skipped and do not affect the result.
    	  if(selectedRows[i] < m_eventsTable.getJTable().getModel().getRowCount()) {
    			String eventName = 	 
    			m_eventsTable.getJTable().getModel().getValueAt( selectedRows[ i ], 0 ).toString() ;
    			ForecastingEvent event = null;
    	        try {
    	        	 event = m_manageEventsModel.getEvent( eventName ) ;
    	        	 if(event instanceof EventCombination){
    	        		 status = false;
    	        		 return status;
    	        	 }
    	           }
    	        catch (ForecastingException e)
    	           {
    	        	   status = false;
    	           }
    	  }
      }
      return status;
   }

   /**
    * Joins the timing values of a simple event into one display string; any other kind of event
    * gives an empty string.
    */
   private String getEventOccurence( ForecastingEvent event )
   {
      StringBuffer eventOccurence = new StringBuffer( "" ) ;
      if ( event instanceof SimpleEvent )
      {
         SimpleEvent simpleEvent = ( SimpleEvent ) event ;
         try
         {
            TimingValue[] tvals = simpleEvent.getEventTiming().
            															getTimingValues().toArray(new TimingValue[0]);
            String separator = rb.getString(
                  "ManageEventsScreen.eventOccurenceList.separator.txt" ) ;
            for ( int i = 0 ; i < tvals.length ; i++ )
            {
               if ( tvals[ i ] != null )
               {
                  // Keyword values are shown through EventOccurenceHoliday's display name; every
                  // other value is formatted as a date with m_dtFormat.
                  if( tvals[ i ] instanceof KeywordTimingValue)
                  {
                     String holidayName = ((KeywordTimingValue) tvals[i]).getStringValue() ;
                     eventOccurence.append( EventOccurenceHoliday.getDisplayName( holidayName ) ) ;
                  }
                  else
                  { try
                    { eventOccurence.append( m_dtFormat.format( tvals[ i ].getDateValue() ) ) ;
                    }
                     catch (StringIndexOutOfBoundsException sie )
                     {
                        // the date is left out if it cannot be formatted
                     }
                 }
                  // The separator follows every non-null value, the last one included, and also
                  // follows a date left out after a formatting failure. Two dates therefore give
                  // "d1" + separator + "d2" + separator.
                  eventOccurence.append( separator ) ;
               }
            }
         }
         catch ( EventException e )
         {
            e.printStackTrace() ;
         }
      }
      return eventOccurence.toString() ;
   }

   /**
    * Creates an untitled simple event and opens it in NewSimpleEventAction with
    * EventRequired.MAYBE; failures are printed, offered to the shared handler, and otherwise shown
    * in an error dialog.
    */
   public void doNewItemAction( ActionEvent ae )
   {
      try
      {
         SimpleEvent  event = m_manageEventsModel.createUntitledSimpleEvent() ;
         AbstractAction action = new NewSimpleEventAction( m_manageEventsModel.getProjectHolder(),
            m_manageEventsModel.getUnitHolder(), event, EventRequired.MAYBE, userContext ) ;           
         
         action.actionPerformed( ae ) ;
      }
      catch ( Exception e )
      {
         e.printStackTrace() ;
         if ( ! ApplicationErrorHandler.handleException( e ) )
         {
       	 GenericOptionPane.showErrorDialog(
                 rb.getString( "ManageEventsScreen.errorDetail3_txt" ),
                 rb.getString( "Events_UI_errorTitle.txt" ),
                 e ) ;
         }
      }
   }
   
   /**
    * Combo box editor for the status column. Choosing a value applies it to every selected event,
    * not only to the edited cell.
    */
   class EventStatusEditor extends DefaultCellEditor implements ActionListener 
   { 
	   Object[] m_options = null ;
	   /**
	    * Set while the editor loads the cell's current value into the combo, so the ActionEvent
	    * that load fires is ignored instead of being taken as a user choice.
	    */
	   boolean changeIt = false;
	   
	   public EventStatusEditor( Object[] options )	      
			{  
			   super( new javax.swing.JComboBox( options ) ) ;
			   m_options = options ;
			   ( ( JComboBox ) getComponent() ).addActionListener( this ) ;      
			}
	   
	   
	   /**
	    * Selects the option equal to the cell value. JComboBox fires an ActionEvent on every
	    * setSelectedIndex, which is why changeIt is set first. A value matching no option leaves
	    * the combo and changeIt unchanged.
	    */
	   public Component getTableCellEditorComponent( JTable table,
	            Object value,
	            boolean isSelected,
	            int row,
	            int column )
	      {
	         for ( int i = 0 ; i < m_options.length ; i++ )
	         {
	            if ( m_options[ i ].equals( value ) )
	            {
	               changeIt = true ;
	               ( (JComboBox)getComponent() ).setSelectedIndex(i);
	               break ;
	            }
	         }

	         return getComponent() ;
	      }


	   /**
	    * The first event after a programmatic load only clears changeIt; later events apply the
	    * chosen EventStatus to all selected events and set eventRepChngdStatus to DIAG.
	    */
	   public void actionPerformed( ActionEvent e )
	   {
	      if ( changeIt )
	      {
	         changeIt = false ;
	         return ;
	      }

	      EventStatus evtStatus =  (EventStatus) ((JComboBox) e.getSource()).getSelectedItem();
		  ForecastingEvent[] selectedEvents = getSelectedEvents() ;
	      try
	      {
	         m_manageEventsModel.setEventStatus( selectedEvents , evtStatus ) ;
	         eventRepChngdStatus = DIAG;
	         // The selected rows are read before fireTableDataChanged, because that call clears
	         // the selection.
	         int[] selectedRows = m_eventsTable.getJTable().getSelectedRows() ;
	         m_manageEventsModel.getEvents().fireTableDataChanged();
	         // Only the first previously selected row is selected again; for example, with rows 2
	         // and 4 selected, only row 2 stays selected.
	         m_eventsTable.getJTable().setRowSelectionInterval( selectedRows[ 0 ], selectedRows[ 0 ] ) ;
	         
	      }
	      catch ( ForecastingException e1 )
	      {
	         e1.printStackTrace() ;
	         GenericOptionPane.showMessageDialog( getView(), e1.getLocalizedMessage(),
	               rb.getString( "ManageEventScreen.error.title.txt" ), JOptionPane.ERROR_MESSAGE ) ;
	       }
	   }
	} 
   
   /**
    * Notices with ID 5 are the only ones acted on. Within those, tag 0 feeds the status check for
    * an added event and tag 2 flags an edit; all other IDs and tags are ignored.
    */
   public void processEvent(DomainEvent event){
	   
	   // event repository changed
	   if(event.getID() == 5){
		 
		   // events added
		   if(event.getTag() == 0){   
		      
			  // Only the first name in the notice is checked, and only outside the wizard context.
			  String [] fEvents = ((EventRepositoryEvent)event).getEventNames();
		      if(initContext!= ManageEventsAction.WIZRAD_CONTEXT)
	          { 
		    	  setStatusForAdd(fEvents[0]);
				  
	          }
		   }
	   // events edited
	   if(event.getTag() == 2){   
		           // checkEventReferencesAndEdit reads this after its modify action returns.
		           isEventModified = true;
		   }
	   }
  }
   
   /**
    * DIAG is kept. Otherwise the status is replaced by the check result, so a SELCT status becomes
    * NONE when the added event is UNDEFINED.
    */
   private void setStatusForAdd(String event){
	   if(eventRepChngdStatus != DIAG){
		   eventRepChngdStatus = checkModelgenStatusForAdd(event);
		   
	  }
	   
   }
   /**
    * Looks the event up in the project's repository holder. UNDEFINED gives NONE, any other
    * required value gives DIAG, and a ForecastingException from the lookup gives NONE.
    */
   private String checkModelgenStatusForAdd(String event)
   {
	   
       String val = NONE;
       try
       {
          EventRepositoryHolder evtRepoHolder =
         	m_manageEventsModel.getProjectHolder().getEventRepositoryHolder() ;

        	  if(evtRepoHolder.getEvent( event ).getEventRequired() == EventRequired.UNDEFINED)
        	  {
        		  val = NONE;
        	  }
        	  else
        	  {
        		  val = DIAG;
        		  
        	  }  
       }
       catch( ForecastingException fe )
       {
    	   val = NONE;  
       }
       
       return val;
   }
   /**
    * Asks for confirmation and then deletes all selected events. The wizard context deletes under
    * a glass pane and wait cursor; otherwise, events the model reports as referred set DIAG and
    * are announced through the events table model.
    */
   void doDeleteButtonAction( ActionEvent ae )
   {
      // The method is package-visible, so it repeats the button's enabled check before acting.
      if ( ! m_deleteButton.isEnabled() )
      {
         return ;
      }
     
      try
      {
         ForecastingEvent[] selectedEvents = getSelectedEvents() ;
         String title = rb.getString(
            "ManageEventsScreen.deleteAction.prompt.title.txt" ) ;
         String message = rb.getString(
            "ManageEventsScreen.deleteAction.prompt.message.txt" ) ;
         int option = GenericOptionPane.showOptionDialog( getView(), message, title, JOptionPane.YES_NO_OPTION ) ;
         if ( option != JOptionPane.OK_OPTION )
         {
            return ;
         }

         BusyStateIndicator.setBusy( true ) ;
         // The busy indicator is turned off at once in the wizard context; the glass pane and wait
         // cursor below replace it there.
         if(initContext == ManageEventsAction.WIZRAD_CONTEXT)
         {
            BusyStateIndicator.setBusy( false ) ;
            Window w = SwingUtilities.getWindowAncestor(m_deleteButton);
            // The cast needs the delete button to sit in a JDialog. The finally block restores the
            // cursor and disposes the glass pane even when deleteEvents throws.
            CustomGlassPane gp = new CustomGlassPane((JDialog)w);            
            
            if(w != null)
            	w.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            
            try
            {
               m_manageEventsModel.deleteEvents( selectedEvents,true ) ;
            }
            finally
            {
               if(w != null)
               	w.setCursor(Cursor.getDefaultCursor());
               
               gp.dispose();
            }
         }else
         {
             
             // With false as the second argument, the model returns the deleted events that were
             // referred to elsewhere, and the selection is then cleared because the deleted rows
             // are gone.
             ForecastingEvent[] referredEvents = m_manageEventsModel.deleteEvents( selectedEvents,false ) ;
             m_eventsTable.getJTable().clearSelection() ;
             BusyStateIndicator.setBusy( false ) ;
             // Any referred event sets DIAG, and their user names go to fireEventDeletedEvent. An
             // empty result leaves the status unchanged.
             if ( referredEvents.length > 0 )
             {
                eventRepChngdStatus = DIAG;
    	        String[] evtNames = new String[referredEvents.length];
	            for(int i=0;i<referredEvents.length;i++)
	            	evtNames[i]= referredEvents[i].getUserName() ;
	            
	            m_manageEventsModel.getEvents().fireEventDeletedEvent(evtNames);
             }
         }
      }
      catch ( Exception e )
      {
         BusyStateIndicator.setBusy( false ) ;
         if ( ! ApplicationErrorHandler.handleException( e ) )
         {
       	 GenericOptionPane.showErrorDialog(
                 rb.getString( "ManageEventsScreen.errorDetail1_txt" ),
                 rb.getString( "Events_UI_errorTitle.txt" ),
                 e ) ;
         }
      }
   }
 
}
