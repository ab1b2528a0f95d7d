/*
 * Builds a Swing panel that pairs a read-only log viewer with plain-text listings of the session's
 * SAS option settings, chosen from a list on the left. Each constructor first fills a
 * LogListViewer, either from an output holder or empty, and then createUI lays out the list beside
 * a CardLayout panel. Cards are named by their list index, so selecting entry i shows card "i".
 * Card 0 wraps the log viewer, and cards 1 to 9 are filled once from the session holder while the
 * view is built. Later lines reach the log card through appendLogText, and getViewComponent
 * returns the whole panel.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.logviewer;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.component.code.OutputComponents;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineHolder;
import com.ralnoro.analytics.timeseries.workspace.code.OutputUtility;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.editor.LogListHolder;
import com.ralnoro.editor.LogListViewer;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SASPerformanceLogView extends AbstractView {
	private static ResourceBundle   rb         = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.logviewer.resources"); 
	
	/**
	 * The order is binding: entry i labels the card named "i" in createUI, so adding, removing or
	 * reordering a name must match the order of the addCard calls.
	 */
	private final static String[] OPTIONS_NAMES = { 
		rb.getString("SASPerformanceLogView.sasLog.txt"), 
		rb.getString("SASPerformanceLogView.catNames.txt"),
		rb.getString("SASPerformanceLogView.libNames.txt"),
		rb.getString("SASPerformanceLogView.fileNames.txt"),
	    rb.getString("SASPerformanceLogView.optionsAll.txt"),
	    rb.getString("SASPerformanceLogView.optionsUtilloc.txt"),
	    rb.getString("SASPerformanceLogView.optionsMemory.txt"),
	    rb.getString("SASPerformanceLogView.optionsPerformance.txt"),
	    rb.getString("SASPerformanceLogView.optionsConfig.txt"),
	    rb.getString("SASPerformanceLogView.optionsRestrict.txt") 
	};
	
	/**
	 * Group names passed to getSASOptions for cards 4 through 9.
	 */
	private final static String SASOPTIONS_ALL = "ALL";
	private final static String SASOPTIONS_UTILLOC = "UTILLOC";
	private final static String SASOPTIONS_MEMORY = "MEMORY";
	private final static String SASOPTIONS_PERFORMANCE = "PERFORMANCE";
	private final static String SASOPTIONS_CONFIG = "CONFIG";
	private final static String SASOPTIONS_RESTRICT = "RESTRICT";
	
	private ForecastingSessionHolder sessionholder;
	
	OutputLineHolder log;
	private LogListViewer logList;
	private ClassLoader classLoader;

	private JPanel mainPanel;
	private JList<String> pages;
	private JPanel cardPanel;
	private CardLayout cardLayout;
	
	/**
	 * OutputUtility splits the holder into parallel text and type arrays for the viewer; logText
	 * stays null, so nothing replaces those lines.
	 */
	public SASPerformanceLogView( JFrame container, OutputLineHolder log, ForecastingSessionHolder sessionHolder ) {
		sessionholder = sessionHolder;
	    OutputComponents comps = OutputUtility.extractComponents( log );
		classLoader = getClass().getClassLoader( );

		String[] lines     = comps.text;
		Integer[] lineTypes     = comps.type;
		String logText = null;
		setUpLogList(container,lines, lineTypes, logText);
		createUI( );
	}
	
	/**
	 * Starts with an empty log; lines are added later through appendLogText.
	 */
	public SASPerformanceLogView(JFrame container,  ForecastingSessionHolder sessionHolder){
		sessionholder = sessionHolder;
		String[] lines     = new String[0];
		Integer[] lineTypes     = new Integer[0];
		String logText     = null;
		setUpLogList(container,lines, lineTypes, logText);
		createUI( );
	}
	
	/**
	 * The preferred size is .6 by .55 of the screen as ScreenSettings computes it; setText runs
	 * only for a non-null logText, and both constructors pass null.
	 */
	private void setUpLogList(JFrame container,String[] lines, Integer[] lineTypes, String logText){
	    LogListHolder logData = new LogListHolder( lines, lineTypes);
		logList  = new LogListViewer( container, 1, logData );
		logList.setPreferredSize( ScreenSettings.getDimension( .6, .55 ) );
		logList.setReadOnly( true );
		logList.enablePromptForUnsavedData( false );
		logList.setLineNumbers( true, true );
		if(logText!=null){
			logList.setText(logText);
		}
	}
	
    public Component getViewComponent(){
    	return mainPanel;
    }
	
	@Override
	protected void doCustomSetEditable() {
		// do nothing
	}
	
	/**
	 * Adds one line to the log card, whether the view began from a holder or empty.
	 */
	public void appendLogText(String text){
		logList.appendLine(text);
	}
	
	/**
	 * Wraps the lines and their types in a LogListHolder so they join the log with their types.
	 */
	public void appendLogText(String[] lines, Integer[] lineTypes){
		logList.append(new LogListHolder( lines, lineTypes));
	}

	/**
	 * logList must already exist, since card 0 wraps it. A ForecastingSessionException from any
	 * session query skips every later card and the final sizing. ApplicationErrorHandler sees it
	 * first, and the error dialog appears only when that handler returns false.
	 */
	private void createUI() {
				try {
					mainPanel = new JPanel( new BorderLayout( 12, 12 ) );
					mainPanel.setBorder( BorderFactory.createEmptyBorder( 9, 9, 9, 9 ) );

					pages = new JList<String>( OPTIONS_NAMES );
					// Selection is set before the listener is attached, so no event fires; card 0
					// still shows because CardLayout displays the first card added.
					pages.setSelectedIndex( 0 );

					JScrollPane scroll = new JScrollPane( pages );
					
					mainPanel.add( scroll, BorderLayout.WEST );
					
					cardLayout = new CardLayout();
					cardPanel = new JPanel( cardLayout );
					
					pages.addListSelectionListener( new ListSelectionListener(){
						public void valueChanged( ListSelectionEvent e ){
							// Because card names are index strings, selecting the entry at index 6
							// shows card "6", which holds the MEMORY option listing.
							cardLayout.show( cardPanel, Integer.toString( pages.getSelectedIndex() ) );
						}
					} );
					
					JPanel logContainer = new JPanel( new BorderLayout() );
					
					logContainer.add( logList, BorderLayout.CENTER );
					
					cardPanel.add( logContainer, Integer.toString( 0 ) );
					
					addCard( sessionholder.getSASOptionsCATNAMES(), Integer.toString( 1 ) );
					
					addCard( sessionholder.getSASOptionsLIBNAMES(), Integer.toString( 2 ) );

					addCard( sessionholder.getSASOptionsFILENAMES(), Integer.toString( 3 ) );
					
					addCard( sessionholder.getSASOptions( SASOPTIONS_ALL ), Integer.toString( 4 ) );

					addCard( sessionholder.getSASOptions( SASOPTIONS_UTILLOC ), Integer.toString( 5 ) );

					addCard( sessionholder.getSASOptions( SASOPTIONS_MEMORY ), Integer.toString( 6 ) );
					
					addCard( sessionholder.getSASOptions( SASOPTIONS_PERFORMANCE ), Integer.toString( 7 ) );

					addCard( sessionholder.getSASOptions( SASOPTIONS_CONFIG ), Integer.toString( 8 ) );
					
					addCard( sessionholder.getSASOptions( SASOPTIONS_RESTRICT ), Integer.toString( 9 ) );
					
					mainPanel.add( cardPanel, BorderLayout.CENTER );
							
					Dimension size = ScreenSettings.getScreenSize( );
					// Both dimensions come from the screen width: a screen 1920 wide gives 1536 by
					// 960, whatever its height.
					mainPanel.setPreferredSize( new Dimension( size.width * 8 / 10, size.width * 1 / 2 ) );
				}
				catch( ForecastingSessionException ex ){

					if( !ApplicationErrorHandler.handleException( ex ) ){
						GenericOptionPane.showErrorDialog( rb.getString("LogViewer.errorDetails.txt"), rb.getString("LogViewer.errorTitle.txt"), ex );
					}
				}
	}
		
		/**
		 * Each card holds a JTextArea inside a scroll pane, registered in cardPanel under the
		 * given name.
		 */
		private void addCard( String text, String name ){

			JPanel panel = new JPanel( new BorderLayout() );
			
			JTextArea textArea = new JTextArea( text );
			JScrollPane scroll = new JScrollPane( textArea );
			
			panel.add( scroll, BorderLayout.CENTER );
			
			cardPanel.add( panel, name );
		}
	}
