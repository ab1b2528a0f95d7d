/*
 * Builds a dialog that sets up an instrument-pricing task. It has five tabs: general settings,
 * market data, transformations, portfolio filters and project methods. Each tab starts as an empty
 * JLabel placeholder and is built the first time it is selected. The user's choices live in
 * fields: the constructor may preset a portfolio file or one filter from the tree item, each list
 * tab narrows its field to names the environment still offers, and doOK copies the selectors'
 * current picks back into those fields. getPriceInstrumentsTask creates the task on its first
 * call, which the general tab makes, and on each later call copies the combo boxes, date, output
 * options and name arrays into it, so the general tab must already be built.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.event.ItemEventAdapter;
import com.ralnoro.analytics.event.JTabbedPaneItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.models.Currencies;
import com.ralnoro.analytics.risk.c_shared.models.CurrentMarketDataSource;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.MarketDataSource;
import com.ralnoro.analytics.risk.c_shared.models.MethodProgramType;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioFile;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioFilter;
import com.ralnoro.analytics.risk.c_shared.models.PriceInstrumentsTask;
import com.ralnoro.analytics.risk.c_shared.models.TimeSeriesDataSource;
import com.ralnoro.analytics.risk.c_shared.models.TransformationSet;
import com.ralnoro.analytics.risk.c_shared.models.VolatilityDataSource;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.JDateChooserUtil;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.JDateChooser;
import com.ralnoro.analytics.ui.JListSelector;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class PriceInstrumentsPrompt extends PromptBuilder
{
  protected RiskItem _item;
  protected View _view;
  protected TransformationSet _ts;
  protected PriceInstrumentsTask _task;
  protected JTabbedPane _tabbedPane;
  /**
   * The order of these names fixes the tab indices: processTabSelection maps the selected index
   * back to a name through valueOf, and getTabbedPane builds each tab's label key from them, e.g.
   * "marketData" reads the bundle key rbkey + "tab.marketData.label".
   */
  protected com.ralnoro.analytics.risk.c_shared.util.Enum _tabs = new com.ralnoro.analytics.risk.c_shared.util.Enum("general;marketData;transformations;filters;methods");
  protected JComboBox _portfolioFile;
  protected JDateChooser _dateChooser;
  /**
   * Chooses the initially selected entry of the portfolio file combo; once getPriceInstrumentsTask
   * runs with the general tab built, it holds the combo's current choice.
   */
  protected String _portfolioFileName;
  /**
   * The name arrays hold the selections, and null means nothing chosen; the private getters turn
   * null into an empty array before any of them reaches the task.
   */
  protected String [] _marketDataSourceNames;
  protected String [] _transformationSetNames;
  protected String _portfolioFilterName;  
  protected String [] _portfolioFilterNames;
  protected String [] _projectMethodNames;
  /**
   * Each selector stays null until its tab is first shown, and doOK reads only the selectors that
   * exist, so a tab that was never opened leaves its array as it was set earlier.
   */
  protected JListSelector _filtersSelector;  
  protected JListSelector _marketDataSourceSelector;
  protected JListSelector _transformationsSelector;
  protected JListSelector _methodsSelector;
  protected JComboBox _currency;
  protected OutOptionsPanel _outputOptionsPanel;
  
  /**
   * When the item's class is a PortfolioFile, portfolioName preselects that file on the general
   * tab; when it is a PortfolioFilter, it becomes the only selected filter, e.g. "F1" gives
   * _portfolioFilterNames {"F1"}. Any other item class, or a null item, presets nothing.
   */
  public PriceInstrumentsPrompt( View view, RiskItem item, String portfolioName )
  {
    super( (Frame)getTopLevelWindow( view.getComponent()));
    
    _view = view;
    _item = item;
    
    if ( item != null )
    {
      if ( ClassOp.isA( item.getObjectClass(), PortfolioFile.class ))
      {
        _portfolioFileName = portfolioName;
      }
      else
      if ( ClassOp.isA( item.getObjectClass(), PortfolioFilter.class ))
      {
        _portfolioFilterName = portfolioName;
        _portfolioFilterNames = new String[1];
        _portfolioFilterNames[0] = _portfolioFilterName;
      }
    }
    
    setSize( 630, 440 );
  }  
  
  /**
   * Presets nothing, so every list tab starts with an empty selection and the general tab selects
   * the first portfolio file.
   */
  public PriceInstrumentsPrompt( View view, RiskItem item )
  {
    super( (Frame)getTopLevelWindow( view.getComponent()));
    
    _view = view;
    _item = item;
    
    setSize( 630, 440 );
  }  
  
  protected Component createPromptContents()
  {
    JPanel panel = new JPanel( new BorderLayout() );
    panel.setBorder( BorderFactory.createEmptyBorder( 14, 7, 7, 7 ));
    
    panel.add( getTabbedPane(), BorderLayout.CENTER );
    
    return panel;
  }
  
  /**
   * The first call only creates the task through the item's environment and copies none of the
   * dialog's values. Each later call overwrites the task's portfolio file, market data sources,
   * output directory and library, run date, currency, transformations, filters and methods from
   * the current state. That path reads the general tab's combo boxes, chooser and output panel
   * directly, so it needs that tab built first. A RiskException from the environment is rethrown
   * unchecked.
   */
  public PriceInstrumentsTask getPriceInstrumentsTask()
  {
    if ( _task == null )
    {
      Environment env = _item.getEnvironment();
      try
      {
        _task = env.createPriceInstrumentsTask();
      }
      catch (RiskException ex)
      {
        throw new RuntimeException( ex );
      }
    }
    else
    {
      _portfolioFileName = getPortfolioFileName();
      _task.setPortfolioFileName( _portfolioFileName );
      _task.setMarketDataSourceNames( getMarketDataSourceNames() );
      _task.setOutputDirectory( getOutputDirectory() );
      _task.setOutputLib( getOutputLib() );
      _task.setRunDate( getRunDate() );
      _task.setCurrency( getCurrency() );
      _task.setTransformationSetNames( getTransformationSetNames() );
      _task.setPortfolioFilterNames( getPortfolioFilterNames() );
      _task.setProjectMethodNames( getProjectMethodNames() );
    }
    
    return _task;
  }
  
  public RiskItem getRiskItem()
  {
    return _item;
  }
  
  /**
   * Copies the picks before calling super.doOK, so the name fields are current by the time the
   * base handling runs.
   */
  public void doOK()
  {
    Object [] objects;
    // If the filters selector was used, put the currently seleced items 
    // in the _portfolioFilterNames member.
    if ( _filtersSelector != null ) 
    {
      objects = _filtersSelector.getSelectedObjects();
      // A null result from the selector leaves the field null, which getPortfolioFilterNames later
      // reports as an empty array.
      _portfolioFilterNames = objects != null ? ArrayOp.toArray( objects, new String[0] ) : null;
    }
    
    // If the market data source selector was used, put the currently selected items 
    // in the _marketDataSourceNames member.
    if ( _marketDataSourceSelector != null )
    {
      objects = _marketDataSourceSelector.getSelectedObjects();
      _marketDataSourceNames = objects != null ? ArrayOp.toArray( objects, new String[objects.length] ) : null;
    }
    
    // If the transformations selector was used, put the currently selected items 
    // in the _transformationSetNames member.
    if ( _transformationsSelector != null )
    {
      objects = _transformationsSelector.getSelectedObjects();
      _transformationSetNames = objects != null ? ArrayOp.toArray( objects, new String[objects.length] ) : null;
    }
    
    // If the methods selector was used, put the currently selected items 
    // in the _projectMethodNames member.
    if ( _methodsSelector != null )
    {
      objects = _methodsSelector.getSelectedObjects();
      _projectMethodNames = objects != null ? ArrayOp.toArray( objects, new String[objects.length] ) : null;
    }
    
    super.doOK(); 
  }
  
  /**
   * Built once and then cached. Each tab starts as an empty JLabel titled from the resource
   * bundle, and the listener passes each tab selection to processTabSelection, which swaps in the
   * real content. Only SELECTED events are handled, so leaving the previous tab does nothing. A
   * RiskException while building a tab is printed, not thrown, and the placeholder stays in place.
   */
  protected JTabbedPane getTabbedPane()
  {
    if ( _tabbedPane != null )
    {
      return _tabbedPane;
    }
    
    _tabbedPane = new JTabbedPane();

    String rbkey = getRBKEY();
    ResourceBundle rb = getRB();

    ItemEventAdapter adapter = new JTabbedPaneItemEventAdapter( _tabbedPane );
    adapter.addItemListener( 
      new ItemListener()
      {
        
        public void itemStateChanged( ItemEvent ev )
        {
          if ( ItemEvent.SELECTED == ev.getStateChange() )
          try
          {
            processTabSelection( ev );
          }
          catch (RiskException ex)
          {
            ex.printStackTrace();
          }
        }
      }
    );

    Iterator enumer = _tabs.iterator();
    while ( enumer.hasNext() )
    {
      String name = (String)enumer.next();
      // Forces a lower-case first letter so the key matches the camel-case spelling: "marketData"
      // stays as it is, while a name such as "Filters" would become "filters".
      name = Character.toLowerCase( name.charAt( 0 ))+ name.substring( 1 );
      name = rb.getString( rbkey+ "tab."+ name+ ".label" );
      _tabbedPane.add( name, new JLabel() );
    }
    _tabbedPane.setSelectedIndex( 0 );
    
    return _tabbedPane;
  }
  
  /**
   * With a null event the cached tabbed pane is used; otherwise the pane comes from the adapter
   * that fired the event. A tab is built only while it still holds its JLabel placeholder, so each
   * tab is created once and later visits keep the user's edits. Any index whose name is not
   * general, transformations, marketData or filters builds the methods tab.
   */
  protected void processTabSelection( ItemEvent event )
    throws RiskException
  {
    JTabbedPane tabbedPane;
    if ( event != null )
    {
      ItemEventAdapter adapter = (ItemEventAdapter)event.getSource();
      tabbedPane = (JTabbedPane)adapter.getEventSource();
    }
    else
    {
      tabbedPane = getTabbedPane();
    }
    int index = tabbedPane.getSelectedIndex();
    String id = _tabs.valueOf( index );
    
    Component c = tabbedPane.getSelectedComponent();
    if ( c instanceof JLabel )
    {
      if ( "general".equals( id ))
      {
        c = createGeneralTab();
      }
      else
      if ( "transformations".equals( id ))
      {
        c = createTransformationsTab();
      }
      else
      if ( "marketData".equals( id ))
      {
        c = createMarketDataTab();
      }      
      else
      if ( "filters".equals( id ))
      {
        c = createFiltersTab();
      }
      else
      {
        c = createMethodsTab();
      }
      tabbedPane.setComponentAt( index, c );
    }
  }
  
  /**
   * The portfolio file combo selects the file named by _portfolioFileName, or index 0 when that
   * name is absent or null. The currency combo selects "USD" if it is listed, otherwise the first
   * code, and shows each code through the bundle's currency format. The call to
   * getPriceInstrumentsTask creates the task on this first visit and seeds the date chooser with
   * the task's run date.
   */
  private Component createGeneralTab()
    throws RiskException
  {
    String rbkey = getRBKEY();
    ResourceBundle rb = getRB();
    Environment env = _item.getEnvironment();
    
    JPanel panel = new JPanel();
    Insets insets = new Insets( 7, 7, 7, 7 );
    
    PriceInstrumentsTask task = getPriceInstrumentsTask();

    _portfolioFile = new JComboBox();
    Vector v = new Vector();

    String [] names;
    int initsel;
    
    try
    {
      names = env.getPortfolioFileNames();
      initsel = 0;
      for ( int i= 0; i < names.length; ++i )
      {
        String name = names[i];
        if ( name.equals( _portfolioFileName ))
        {
          initsel = i;
        }          

        // Each listed name is also fetched with getPortfolioFile and the result is discarded; a
        // RiskException from any fetch, or from the name list, ends tab creation with a
        // RuntimeException.
        env.getPortfolioFile( name ); 
        v.addElement( name );
      }
    }
    catch (RiskException ex)
    {
      throw new RuntimeException( ex );
    }
    _portfolioFile.setModel( new DefaultComboBoxModel( v ));
    // Skipped on an empty list, where JComboBox would reject index 0 as out of range.
    if ( v.size() > 0 )
    {
      _portfolioFile.setSelectedIndex( initsel );
    }

    _currency = new JComboBox();
    v = new Vector();
    Currencies curs = null;
    try
    {
      curs = env.getCurrencies();
      names = curs.getCurrencyCodes();
      initsel = 0;
      for ( int i= 0; i < names.length; ++i )
      {
        String name = names[i];
        v.addElement( name );
        if ( name.equals( "USD" ) )
        {
          initsel = i;
        }
      }
    }
    catch (RiskException ex)
    {
      throw new RuntimeException( ex );
    }
    _currency.setModel( new DefaultComboBoxModel( v ));
    // Same guard as the file combo; here names holds the currency codes and is also checked for
    // null.
    if ( names != null && names.length> 0 )
    {
      _currency.setSelectedIndex( initsel );
    }

    _currency.setRenderer( new CurrencyListCellRenderer( curs, new MessageFormat( getRB().getString( getRBKEY()+ "format.currency" )) ));
        
    // Each row puts a label in column 0 and its control in column 1, and row++ moves to the next
    // row only after the control has been added.
    int row = 0;
    JLabel label = new JLabel( rb.getString( rbkey+ "tab.general.label.portfolioFile" ));
    GridBag.addTo( panel, label, 0, row, 1,1, 0.0,0.0, insets );
    GridBag.addTo( panel, _portfolioFile, 1, row++, 1,1, 0.0,0.0, new Insets( insets.top+ 7, insets.left, insets.bottom, insets.right ));
    
    label = new JLabel( rb.getString( rbkey+ "tab.general.label.currency" ));
    GridBag.addTo( panel, label, 0, row, 1,1, 0.0,0.0, insets );
    GridBag.addTo( panel, _currency, 1, row++, 1,1, 0.0,0.0, insets );

    // date chooser
    _dateChooser = JDateChooserUtil.createDateChooser( task.getRunDate() );
    label = new JLabel( rb.getString( rbkey+ "tab.general.label.date" ));
    GridBag.addTo( panel, label, 0, row, 1,1, 0.0,0.0, insets );
    GridBag.addTo( panel, _dateChooser, 1, row++, 1,1, 1.0,0.0, insets );
    
    if ( _outputOptionsPanel == null )
    {
      _outputOptionsPanel = new OutOptionsPanel();
    }
    JPanel outcomponents = _outputOptionsPanel.getComponent();
    // An output library that is invalid here is still accepted.
    _outputOptionsPanel.setAllowInvalidOutLib( true );
    GridBag.addTo( panel, outcomponents, 0, row++, 0,2, 1.0,1.0, new Insets( insets.top+ 7, insets.left, insets.bottom+ 7, insets.right ));
            
    row++;
    GridBag.addTo( panel, new JLabel( "  " ), 0, row, 1,4, 0.0,1.0, insets );
      
    return panel;
  }

  /**
   * Create the market data tab
   * @return the component that was created
   */
  private Component createMarketDataTab()
  {
    String rbkey = getRBKEY();
    ResourceBundle rb = getRB();
    
    JPanel panel = new JPanel( new BorderLayout() );
    panel.setBorder( BorderFactory.createEmptyBorder( 7, 7, 7, 7 ));
    
    _marketDataSourceSelector = new JListSelector();
    _marketDataSourceSelector.setAvailableHeaderText( rb.getString( rbkey+ "tab.marketData.label.available" ));
    _marketDataSourceSelector.setSelectedHeaderText( rb.getString( rbkey+ "tab.marketData.label.selected" ));
    _marketDataSourceSelector.setAllowsReordering( false );
      
    try
    {
      ArrayList<String> dsNames = new ArrayList<String>();
      Environment env = _item.getEnvironment();
      String [] names = env.getMarketDataSourceNames();
      for( int i= 0; i < names.length; ++i )
      {
        String name = names[i];
        MarketDataSource mds = env.getMarketDataSource( name );
        // Only current market data, volatility and time series sources are offered; a source of
        // any other kind appears in neither list.
        if( mds instanceof CurrentMarketDataSource ||
            mds instanceof VolatilityDataSource ||
            mds instanceof TimeSeriesDataSource )
        {
          dsNames.add(name);
        }
      }
      String[] possibleMarketDataSourcedNames = new String[dsNames.size()];
      
      dsNames.toArray(possibleMarketDataSourcedNames);
      
      // intersect the market data source names with the list of possible values
      // to make sure that we don't select any that are no longer possible.
      _marketDataSourceNames = ArrayOp.intersection( possibleMarketDataSourcedNames, _marketDataSourceNames, true );

      // determine the list of possible market data source names by performing
      // an XOR on the market data source names and the values selected.
      possibleMarketDataSourcedNames = ArrayOp.xor( possibleMarketDataSourcedNames, _marketDataSourceNames, true );

      _marketDataSourceSelector.setAvailableListItems( possibleMarketDataSourcedNames );
      _marketDataSourceSelector.setSelectedListItems( _marketDataSourceNames );
    }
    catch( RiskException ex )
    {
      // Unlike the filters and methods tabs, this failure is rethrown with the printed stack trace
      // as its message instead of as a cause.
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter( sw, true );
      ex.printStackTrace( pw );
      throw new RuntimeException( sw.toString());
    }
    
    panel.add( _marketDataSourceSelector, BorderLayout.CENTER );
    
    return panel;
  }

  /**
   * Create the transformations tab
   * @return the component created
   */
  private Component createTransformationsTab()
  {
    String rbkey = getRBKEY();
    ResourceBundle rb = getRB();

    JPanel panel = new JPanel( new BorderLayout() );
    panel.setBorder( BorderFactory.createEmptyBorder( 7, 7, 7, 7 ));
   
    _transformationsSelector = new JListSelector();
    _transformationsSelector.setAvailableHeaderText( rb.getString( rbkey+ "tab.transformations.label.available" ));
    _transformationsSelector.setSelectedHeaderText( rb.getString( rbkey+ "tab.transformations.label.selected" ));
    _transformationsSelector.setAllowsReordering( false );
      
    Environment env = _item.getEnvironment();
    try
    {
      // Every transformation set name is offered, with no filtering by type as on the market data
      // tab.
      String [] possibleTransformationSetNames = env.getTransformationSetNames();
      // intersect the transformation set names with the list of possible values
      // to make sure that we don't select any that are no longer possible.
      _transformationSetNames = ArrayOp.intersection( possibleTransformationSetNames, _transformationSetNames, true );

      // determine the list of possible transformation set names by performing
      // an XOR on the transformation set names and the values selected.
      possibleTransformationSetNames = ArrayOp.xor( possibleTransformationSetNames, _transformationSetNames, true );

      _transformationsSelector.setAvailableListItems( possibleTransformationSetNames );
      _transformationsSelector.setSelectedListItems( _transformationSetNames );
    }
    catch( RiskException ex )
    {
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter( sw, true );
      ex.printStackTrace( pw );
      throw new RuntimeException( sw.toString());
    }

    panel.add( _transformationsSelector, BorderLayout.CENTER );
    
    return panel;
  }
  
  /**
   * Reads the combo directly, so it needs the general tab built; before that _portfolioFile is
   * null.
   */
  private String getPortfolioFileName()
  {
    return (String)_portfolioFile.getSelectedItem();
  }
  public String getCurrency()
  {
    return (String)_currency.getSelectedItem();
  }
  private String getOutputDirectory()
  {
    return _outputOptionsPanel.getOutputSubDirectory();
  }
  private String getOutputLib()
  {
    return _outputOptionsPanel.getOutputLibrary();
  }
  /**
   * Any exception from the chooser gives a null run date instead of aborting the task update.
   */
  private Date getRunDate()
  {
    try
    {
      return _dateChooser.getSelectedDate();
    }
    catch( Exception ex )
    {
      return null;
    }
  }
  /**
   * Turns null into a new empty array, so the task never receives null for any of these lists.
   */
  private String[] getMarketDataSourceNames()
  {
    return _marketDataSourceNames == null ? new String[0] : _marketDataSourceNames;
  }
  private String [] getTransformationSetNames()
  {
    return _transformationSetNames == null ? new String[0] : _transformationSetNames;
  }
  private String [] getPortfolioFilterNames()
  {
    return _portfolioFilterNames == null ? new String[0] : _portfolioFilterNames;
  }
  private String [] getProjectMethodNames()
  {
    return _projectMethodNames == null ? new String[0] : _projectMethodNames;
  }
    
  /**
   * Create methods tab
   * @return the component that was created
   */
  private Component createMethodsTab()
  {
    String rbkey = getRBKEY();
    ResourceBundle rb = getRB();

    JPanel panel = new JPanel( new BorderLayout() );
    panel.setBorder( BorderFactory.createEmptyBorder( 7, 7, 7, 7 ) );
   
    _methodsSelector = new JListSelector();
    _methodsSelector.setAvailableHeaderText( rb.getString( rbkey+ "tab.methods.label.available" ) );
    _methodsSelector.setSelectedHeaderText( rb.getString( rbkey+ "tab.methods.label.selected" ) );
    // Of the four selectors, only this one allows reordering.
    _methodsSelector.setAllowsReordering( true );
        
    Environment env = _item.getEnvironment();
    try
    {
      // Only method programs of type PROJECT are offered.
      String [] possibleMethodNames = env.getMethodProgramNames( MethodProgramType.PROJECT );
      // intersect the project method names with the list of possible values
      // to make sure that we don't select any that are no longer possible.
      _projectMethodNames = ArrayOp.intersection( possibleMethodNames, _projectMethodNames, true );

      // determine the list of possible project method names by performing
      // an XOR on the project method names and the values selected.
      possibleMethodNames = ArrayOp.xor( possibleMethodNames, _projectMethodNames, true );

      _methodsSelector.setAvailableListItems( possibleMethodNames );
      _methodsSelector.setSelectedListItems( _projectMethodNames );
    }
    catch( RiskException ex )
    {
      throw new RuntimeException( ex );
    }

    panel.add( _methodsSelector, BorderLayout.CENTER );
    
    return panel;
  }
  
  /**
   * Create filters tab
   * @return the component created
   */
  private Component createFiltersTab()
  {
    String rbkey = getRBKEY();
    ResourceBundle rb = getRB();

    JPanel panel = new JPanel( new BorderLayout() );
    panel.setBorder( BorderFactory.createEmptyBorder( 7, 7, 7, 7 ) );
   
    _filtersSelector = new JListSelector();
    _filtersSelector.setAvailableHeaderText( rb.getString( rbkey+ "tab.filters.label.available" ));
    _filtersSelector.setSelectedHeaderText( rb.getString( rbkey+ "tab.filters.label.selected" ));
    _filtersSelector.setAllowsReordering( false );
        
    Environment env = _item.getEnvironment();
    try
    {
      // A filter preset by the constructor stays selected only if the environment still lists it;
      // otherwise it drops out of the selection.
      String [] possibleFilterNames = env.getPortfolioFilterNames();
      // intersect the portfolio filter names with the list of possible values
      // to make sure that we don't select any that are no longer possible.
      _portfolioFilterNames = ArrayOp.intersection( possibleFilterNames, _portfolioFilterNames, true );

      // determine the list of possible portfolio filter names by performing
      // an XOR on the portfolio filter names and the values selected.
      possibleFilterNames = ArrayOp.xor( possibleFilterNames, _portfolioFilterNames, true );

      _filtersSelector.setAvailableListItems( possibleFilterNames );
      _filtersSelector.setSelectedListItems( _portfolioFilterNames );
    }
    catch( RiskException ex )
    {
      throw new RuntimeException( ex );
    }

    panel.add( _filtersSelector, BorderLayout.CENTER );
       
    return panel;
  }

}
