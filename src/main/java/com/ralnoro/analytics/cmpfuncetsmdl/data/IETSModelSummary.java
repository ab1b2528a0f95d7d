/*
 * Holds one model's editable parts (symbols, BY variables, bounds, tests, restrictions and
 * interval) and turns them into PROC MODEL code, using abstract hooks for the output catalog
 * syntax, prefix and SAS code. Each part gets one shared list listener and one shared property
 * listener, and both re-issue the part's events to this summary's observers as contained change
 * events. loadXML fills the parts from an entity-details holder, and cleanup, copyValues and
 * resetToDefaults tear down, rebuild and rewire them. generateModelSummaryVarDataset submits two
 * SAS steps that write the model summary and a flattened variables dataset under generated names.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.data;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfunceditor.datamodel.SubmitSasCodeHelper;
import com.ralnoro.analytics.cmpfunceditor.datamodel.impl.EntityDetailsDataHolder;
import com.ralnoro.analytics.cmpfunceditor.datamodel.impl.EntityDetailsHolderEntry;
import com.ralnoro.analytics.cmpfunceditor.datamodel.impl.IETSSasCodeSummary;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDetailsNotFoundException;
import com.ralnoro.analytics.cmpfunceditor.utils.ObjectListDataEvent;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.Bounds;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ByData;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ByDataStmts;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ContainedListChangeEvent;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ModSymbol;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ModSymbols;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ModelTests;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.RangeData;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.RestrictionData;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.Restrictions;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.TestStmtData;
import com.ralnoro.analytics.cmpfuncetsmdl.datamodel.ETSModelDataModelManager;
import com.ralnoro.analytics.cmpfuncetsmdl.utils.ContainedPropertyChangeEvent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.List;
import java.util.logging.Level;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public abstract class IETSModelSummary extends IETSSasCodeSummary implements ETSModelSummary
{
  /**
   * Registers the ETSModelDataKeys resource bundle once, when the class is first loaded.
   */
  static
  {
    ResourceManager.loadBundle(ETSModelDataKeys.class);
  }

  protected IETSModelSummary(DataModelManager dmm,
      String libraryName,
      String datasetName,
      String groupName,
      String name)
  {
    super(dmm, libraryName, datasetName, groupName, name);
    // initDefaults must run before addListeners, because addListeners attaches to the containee
    // objects that initDefaults creates.
    initDefaults();
    addListeners();
  }

  /**
   * Creates a fresh, empty set of containees and clears the interval and generated dataset names;
   * ByDataStmts is built over the new ModSymbols instance, so the two share one symbol list.
   */
  private void initDefaults()
  {
    _interval = null;
    _modelSummaryDS = null;
    _modVarDS = null;
    _symbols = new ModSymbols();
    _byData = new ByDataStmts( _symbols );
    _bounds = new Bounds();
    _modelTests = new ModelTests();
    _restrictions = new Restrictions();
  }

  @Override
  public ETSModelDataModelManager getETSModelDataModelManager()
  {
    return (ETSModelDataModelManager)getDataModelManager();
  }

  /**
   * Wraps a containee's event in a ContainedPropertyChangeEvent that keeps the original source,
   * property name and old and new values, and tags it with this summary's property; the object is
   * marked changed before observers are notified.
   */
  protected void sendChangeEvent(String property, PropertyChangeEvent childEvent)
  {
    setChanged();
    notifyObservers( new ContainedPropertyChangeEvent( this, property, childEvent.getSource()
        , childEvent.getPropertyName(), childEvent.getOldValue(), childEvent.getNewValue() ) );
  }

  @Override
  public void cleanup()
  {
    super.cleanup();
    mycleanup();
  }

  /**
   * Each containee is cleaned in its own try block, so one failing cleanup is logged and the rest
   * still run; every field is nulled at the end, whether or not the cleanups succeeded.
   */
  private void mycleanup()
  {
    try
    {
      // Listeners are removed before the containees are cleaned up and released.
      removeListeners();
    }
    catch( Exception e )
    {
      // log and go on, so the other things still get cleaned up.
      AbstractSystemManager.getInstance().getLogger()
          .log( Level.SEVERE, "Error cleaning up listeners for model " + getFullName(), e );
    }
    
    if (_symbols != null)
    {
      try
      {
        _symbols.cleanup();
      }
      catch( Exception e )
      {
        AbstractSystemManager.getInstance().getLogger()
            .log( Level.SEVERE, "Error cleaning up symbols for model " + getFullName(), e );
      }
    }

    if (_byData != null)
    {
      try
      {
        _byData.cleanup();
      }
      catch( Exception e )
      {
        AbstractSystemManager.getInstance().getLogger()
            .log( Level.SEVERE, "Error cleaning up bydata for model " + getFullName(), e );
      }
    }

    if (_bounds != null)
    {
      try
      {
        _bounds.cleanup();
      }
      catch( Exception e )
      {
        AbstractSystemManager.getInstance().getLogger()
            .log( Level.SEVERE, "Error cleaning up bounds for model " + getFullName(), e );
      }
    }

    if (_modelTests != null)
    {
      try
      {
        _modelTests.cleanup();
      }
      catch( Exception e )
      {
        AbstractSystemManager.getInstance().getLogger()
            .log( Level.SEVERE, "Error cleaning up modelTests for model " + getFullName(), e );
      }

    }

    if (_restrictions != null)
    {
      try
      {
        _restrictions.cleanup();
      }
      catch( Exception e )
      {
        AbstractSystemManager.getInstance().getLogger()
            .log( Level.SEVERE, "Error cleaning up restrictions for model " + getFullName(), e );
      }      
    }
    
    // Nulling the fields lets removeListeners and the later null checks here tolerate a second
    // cleanup call.
    _symbols = null;
    _byData = null;
    _bounds = null;
    _modelTests = null;
    _restrictions = null;
    _interval = null;
    _modelSummaryDS = null;
    _modVarDS = null;
  }

  /**
   * A single ldl and a single pcl instance are shared by every containee, and removeListeners
   * depends on these same instances to detach them; symbols register list events through
   * addSymbolListListener, not addListDataListener.
   */
  private void addListeners()
  {
    ldl = new MyListDataListener();
    pcl = new MyPropertyChangeListener();
    
    _symbols.addSymbolListListener( ldl );
    _symbols.addPropertyChangeListener( pcl );
    _byData.addListDataListener( ldl );
    _bounds.addListDataListener( ldl );
    _modelTests.addListDataListener( ldl );
    _restrictions.addListDataListener( ldl );
    
    _bounds.addPropertyChangeListener( pcl );
    _modelTests.addPropertyChangeListener( pcl );
    _restrictions.addPropertyChangeListener( pcl );    
  }

  /**
   * Each containee is null-checked because this can run after mycleanup has already released the
   * fields.
   */
  private void removeListeners()
  {
    if (_symbols != null)
    {
      _symbols.removeSymbolListListener( ldl );
      _symbols.removePropertyChangeListener( pcl );
    }
    if (_byData != null)
      _byData.removeListDataListener( ldl );
    if (_bounds != null)
    {
      _bounds.removeListDataListener( ldl );
      _bounds.removePropertyChangeListener( pcl );
    }
    if (_modelTests != null)
    {
      _modelTests.removeListDataListener( ldl );
      _modelTests.removePropertyChangeListener( pcl );
    }
    if (_restrictions != null)
    {
      _restrictions.removeListDataListener( ldl );
      _restrictions.removePropertyChangeListener( pcl );
    }
  }

  @Override
  abstract public String getFullOutLibDSPkg();

  @Override
  abstract protected String getSaSCode(boolean forSyntaxChecking) throws FeEntityDetailsNotFoundException;

  @Override
  abstract public String getOutCatSyntax();

  @Override
  abstract public String getOutCatPrefix();

  @Override
  public Bounds getBounds() throws FeEntityDetailsNotFoundException
  {
    // loadDetailsFromDataset runs first, so the caller receives the containee after any details
    // have been loaded; the getters below follow the same pattern.
    loadDetailsFromDataset();
    return _bounds;
  }

  @Override
  public ModelTests getTests() throws FeEntityDetailsNotFoundException
  {
    loadDetailsFromDataset();
    return _modelTests;
  }

  @Override
  public Restrictions getRestrictions() throws FeEntityDetailsNotFoundException
  {
    loadDetailsFromDataset();
    return _restrictions;
  }

  @Override
  public ModSymbols getSymbols() throws FeEntityDetailsNotFoundException
  {
    loadDetailsFromDataset();
    return _symbols;
  }

  @Override
  public String getIntervalName()
  {
    return _interval;
  }

  @Override
  public void setIntervalName(String v)
  {
    Object oldValue = _interval;
    _interval = v;
    // The old value is captured before assignment, so observers receive both the previous and the
    // new interval.
    sendChangeEvent( "Interval", oldValue, v );
  }

  @Override
  public ByDataStmts getByData() throws FeEntityDetailsNotFoundException
  {
    loadDetailsFromDataset();
    return _byData;
  }

  /**
   * The output catalog spec is left out when the code is only for syntax checking.
   */
  protected void appendProcStartLine(StringBuffer sb, boolean forSyntaxChecking) throws FeEntityDetailsNotFoundException
  {
    // Emits "proc model", then the output catalog spec unless syntax checking, then the line
    // terminator from appendEndLine.
    sb.append( "proc model" );
    if (!forSyntaxChecking)
      appendOutCatSpec( sb );
    appendEndLine( sb );    
  }

  /**
   * Writes "\nrun;\nquit;" with no trailing newline after quit;.
   */
  protected void appendProcEndLine(StringBuffer sb)
  {
    sb.append( "\n" );
    sb.append( "run;" );
    sb.append( "\n" );
    sb.append( "quit;" );
  }

  /**
   * Blank or null names fall back to defaults, so a library of "sasuser" with an empty dataset
   * gives "sasuser.default", and two blanks give "work.default".
   */
  protected String getOutputSasCodeLocation()
  {
    String lib = getLibraryName();
    if( lib == null || lib.trim().length() == 0 )
      lib = "work";

    String ds = getDatasetName();
    if( ds == null || ds.trim().length() == 0 )
      ds = "default";

    return lib + "." + ds;
  }

  /**
   * Builds " SYNTAX=(lib.ds PREFIXname=NAME PREFIXgroup="G" PREFIXlabel="L" interval=I EXTRAS) ",
   * where SYNTAX and PREFIX come from the abstract getters; group, label and interval are each
   * left out when null or blank.
   */
  protected void appendOutCatSpec(StringBuffer sb) throws FeEntityDetailsNotFoundException
  {
    sb.append( " " + getOutCatSyntax() + "=(" );
    // now we need to append output code location reference, library . dataset
    sb.append( getOutputSasCodeLocation() + " " + getOutCatPrefix() + "name=" );
    sb.append( getName() );
    String group = getGroupServerSideName();
    if( group != null && group.trim().length() != 0 )
    {
      sb.append( " " + getOutCatPrefix() );
      sb.append( "group=\"" );
      sb.append( group );
      sb.append( "\"" );
    }
    String label = getLabel();
    if( label != null && label.trim().length() != 0 )
    {
      sb.append( " " + getOutCatPrefix() );
      sb.append( "label=\"" );
      sb.append( label );
      sb.append( "\"" );
    }
    String interval = getIntervalName();
    if( interval != null && interval.trim().length() != 0 )
    {
      sb.append( " interval=" );
      sb.append( interval );
      sb.append( " " );
    }
    // let subclass add its extras
    addOutSpecCatExtras( sb );
    sb.append( ") " );
  }

  /**
   * Hook called just before the closing parenthesis of the output catalog spec; the default adds
   * nothing.
   */
  protected void addOutSpecCatExtras(StringBuffer sb)
  {
    // subclasses may override this
  }

  // collects the left-hand sides of the assignment statements in the body code
  @Override
  public CaseInsensitiveList getPiecesOfEquationNames() throws FeEntityDetailsNotFoundException
  {
    
    // Splitting on ";" and taking the text before the first "=" in each piece turns "a.y = x+1; b
    // = 2" into ["a.y", "b"]; pieces with no "=" are skipped.
    String bodyCode = getBodyCode();

    // if there is no ";", then the whole string is the first element
    String[] lines = bodyCode.split( ";" );
    CaseInsensitiveList potentials = new CaseInsensitiveList();
    int idx = 0;
    for( int i = 0; i < lines.length; i++ )
    {
      String l = lines[i].trim();
      idx = l.indexOf( "=" );
      if( idx != -1 )
      {
        // get the text to the left of the equal sign, without whitespace
       l = l.substring( 0,idx ).trim();
       potentials.add( l );
      }

    }
    return potentials;
  }
  
  /**
   * Drops everything up to and including the first dot, so "a.y" becomes "y" and "a.b.c" becomes
   * "b.c"; text without a dot is returned unchanged.
   */
  protected String equationToAddForFitting(String eq)
  {
    // chop off the names in front of dots
    int dotindex = eq.indexOf( "." );
    if( dotindex != -1 )
    {
      eq = eq.substring( dotindex + 1 );
    }
    if( eq.length() > 0 )
      return eq;
    return "";
  }

  /**
   * Returns a new list that holds the dot-trimmed names and skips any that come out empty, so
   * [".", "a.y"] gives ["y"]; a null or empty input gives an empty list.
   */
  protected CaseInsensitiveList trimEqDots(List l)
  {
    CaseInsensitiveList l2 = new CaseInsensitiveList();
    if( l == null || l.size() == 0 )
      return l2;
    
    for( int i = 0; i < l.size(); i++ )
    {
      String equation = equationToAddForFitting( (String)l.get( i ) );
      if( equation.length() != 0 )
        l2.add( equation );
    }
    return l2;
  }

  @Override
  public CaseInsensitiveList getPotentialFittedEquationsNames() throws FeEntityDetailsNotFoundException
  {
    // Chains the two steps above, so a body of "a.y = x+1; b = 2" yields ["y", "b"].
    List pieces = getPiecesOfEquationNames();
    return trimEqDots( pieces );
  }

  @Override
  public void appendPreFit(StringBuffer sasCode) throws FeEntityDetailsNotFoundException
  {
    // Statement order in the pre-fit block is symbol definitions, BY statements, model body, then
    // bounds, tests and restrictions, with one indent written before the bounds.
    _symbols.appendSymbolDefinition( _codeIndent, sasCode );
    appendByData( sasCode );
    appendBody( sasCode );

    sasCode.append( _codeIndent );
    _bounds.appendSasCode( _codeIndent, sasCode );
    _modelTests.appendToSasCode( _codeIndent, sasCode );
    _restrictions.appendToSasCode( _codeIndent, sasCode );
  }

  @Override
  public void appendPostFit(StringBuffer sasCode)
  {
    // Appends the ID, range and weight statements taken from the symbols, in that order.
    _symbols.appendSasCodeForID( _codeIndent, sasCode );
    _symbols.appendSasCodeForRange( _codeIndent, sasCode );
    _symbols.appendSasCodeForWeight( _codeIndent, sasCode );
  }

  @Override
  public void appendByData(StringBuffer b)
  {
    // Guards against a call after cleanup has nulled _byData.
    if( _byData == null )
      return;
    _byData.appendSasCode( _codeIndent, b );
  }

  @Override
  public void loadXML(EntityDetailsDataHolder dh)
  {
    super.loadXML( dh );
    // The superclass load always runs first; a null holder then leaves the containees untouched.
    if( dh == null )
      return;
    // A non-empty symbol list means details were loaded before, so every containee is rebuilt and
    // rewired first to keep old entries from piling up.
    if (_symbols.size() > 0)
      resetToDefaults();
    
    _symbols.loadXML( dh );
    
    List rows = dh.getEntries();
    int size = ( rows != null ? rows.size() : 0 );
    for( int i = 0; i < size; i++ )
    {
      EntityDetailsHolderEntry dhe = (EntityDetailsHolderEntry)rows.get( i );
      MappedList ml = dhe.getMappedList();
      int mlsize = ( ml != null ? ml.size() : 0 );
      String subtype = dhe.getDsType();

      if( mlsize > 0 )
      {
        // Each entry of a "ByVariables" row becomes a BY variable with the default direction.
        if (subtype.equalsIgnoreCase( "ByVariables" ))
        {
          for( int j = 0; j < ml.size(); j++ )
          {
            String vname = (String)ml.get( j );
            _byData.add( vname, ByData.BY_DIRECTION_DEFAULT );
          }
        }
        else if (subtype.equalsIgnoreCase( "Interval" ))
        {
          // For an "Interval" row, the interval name is read from the row's "Name" key and set
          // directly, without sending a change event.
          _interval = (String) ml.get( "Name" ); 
        }
      }
    }
    _bounds.loadFromXML( dh );
    _modelTests.loadFromXML( dh );
    _restrictions.loadFromXML( dh );

    // The code body is loaded last, after the structured parts have taken their own statements.
    loadCodeBodyFromXML( dh );
  }

  
  @Override
  protected void loadCodeBodyFromXML(EntityDetailsDataHolder dh, StringBuffer codeBody)
  {
    // include the array lines into the decl code
    String[] includedLines =
    {
      "ARRAY",
    };
    // The declarative section is read with ARRAY passed as the only included line type.
    loadCodeBodyFromXML( dh, includedLines, null, "Declarative", codeBody );
    
    codeBody.append( "\n" );
    codeBody.append( "\n" );
    String[] excludeLines =
    {
        "TEST", "RESTRICT", "BOUNDS"
    };
    // TEST, RESTRICT and BOUNDS lines are passed as exclusions for the executable section; those
    // statements are held by _modelTests, _restrictions and _bounds, and appendPreFit writes them
    // out separately.
    loadCodeBodyFromXML( dh, null, excludeLines, "Executable", codeBody );
  }

  /**
   * The single listener instances shared by all containees; they are replaced whenever
   * addListeners runs.
   */
  protected    PropertyChangeListener pcl = null;
  protected    ListDataListener       ldl = null;

  /**
   * Picks the property name to forward from the source type; ModSymbols and RangeData keep the
   * child's own property name, while the other sources map to fixed names such as "ByData",
   * "BOUNDS", "TESTS" or "RESTRICT".
   */
  protected void processContaineesPCE(PropertyChangeEvent evt)
  {
    Object o = evt.getSource();

    if( o instanceof ByData )
    {
      sendChangeEvent( "ByData", evt );
    }
    else if( o instanceof ModSymbols )
    {
      sendChangeEvent( evt.getPropertyName(), evt );
    }
    else if( o instanceof ModSymbol )
    {
      sendChangeEvent( "SymbolData", evt );
      // On a symbol rename, a BY entry stored under the old name is renamed too, so the BY
      // statements keep referring to the symbol.
      if( "Name".equals( evt.getPropertyName() ) )
      {
        String oldName = (String)evt.getOldValue();
        String newName = (String)evt.getNewValue();
        if (oldName != null)
        {
          ByData b = _byData.get( oldName );
          if (b != null)
          {
            b.setName( newName );
          }
        }
      }
    }
    else if( o instanceof RangeData )
    {
      sendChangeEvent( evt.getPropertyName(), evt );
    }
    else if( o instanceof Bounds )
    {
      sendChangeEvent( "BOUNDS", evt );
    }
    else if( o instanceof ModelTests || o instanceof TestStmtData )
    {
      sendChangeEvent( "TESTS", evt );
    }
    else if( o instanceof Restrictions ||  o instanceof RestrictionData )
    {
      sendChangeEvent( "RESTRICT", evt );
    }
  }
  
  /**
   * Forwards every property change from a containee to processContaineesPCE.
   */
  protected class MyPropertyChangeListener implements PropertyChangeListener
  {
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
      processContaineesPCE( evt );
    }
  }

  /**
   * ListData events coming from containees
   */
  protected void processListChange(ListDataEvent e)
  {
    // verify the event type supported
    if ( ! ( e instanceof ObjectListDataEvent) )
      return;

    setChanged();
    notifyObservers( new ContainedListChangeEvent( this, (ObjectListDataEvent)e ) );
  }

  /**
   * Additions, removals and content changes are all handled the same way, through
   * processListChange.
   */
  protected class MyListDataListener implements ListDataListener
  {
    @Override
    public void intervalAdded(ListDataEvent e)
    {
      processListChange( e );
    }

    @Override
    public void intervalRemoved(ListDataEvent e)
    {
      processListChange( e );
    }

    @Override
    public void contentsChanged(ListDataEvent e)
    {
      processListChange( e );
    }
  }

  @Override
  public Object clone()
  {
    ETSModelSummary retval = null;
    // The clone is filled by copyValues(this), which gives it its own containees and listeners.
    retval = (ETSModelSummary)super.clone();
    retval.copyValues( this );
    return retval;
  }

  @Override
  public void copyValues(Object o)
  {
    // Objects that are not an ETSModelSummary are ignored, and nothing is copied.
    if( !( o instanceof ETSModelSummary ) )
      return;
    super.copyValues( o );
    
    // initDefaults gives this object new containees before copying, so later edits to the copy
    // don't change the source's parts.
    initDefaults();

    IETSModelSummary fromThis = (IETSModelSummary)o;
    _interval = fromThis._interval;
    // Copies the source containees' contents into the new ones, one part at a time.
    _symbols.copyValues( fromThis._symbols );
    _byData.copyValues( fromThis._byData );
    _bounds.copyValues( fromThis._bounds );
    _modelTests.copyValues( fromThis._modelTests );
    _restrictions.copyValues( fromThis._restrictions );    

    // Listeners are attached to the fresh containees.
    addListeners();
  }

  @Override
  public String getDefaultDatasetName()
  {
    // The dataset name used for models when none is chosen.
    return "Models";
  }

  @Override
  public String getModelSummaryDatasetName()
  {
    return _modelSummaryDS;
  }

  @Override
  public String getModelVarDatasetName()
  {
    return _modVarDS;
  }

  @Override
  public boolean generateModelSummaryVarDataset()
  {

    // Unique names are built from the dataset, the model name, a tag and the current time in
    // milliseconds; any name over SAS's 32-character limit keeps its last 31 characters behind a
    // new "_", so a 40-character name drops its first 9 and ends up at 32.
    _modelSummaryDS = "_" + getDatasetName() + getName() + "_SUMDS" + System.currentTimeMillis();
    if (_modelSummaryDS.length() > 32)
    {
      int offset = _modelSummaryDS.length() - 31;
      _modelSummaryDS = "_" + _modelSummaryDS.substring( offset );
    }

    // The "_VARS1" tag marks the raw ModVars output, which stays separate from the final "_VARS"
    // dataset built from it below.
    String tmpModVarDS = "_" +getDatasetName() + getName() + "_VARS1" + System.currentTimeMillis();
    if (tmpModVarDS.length() > 32)
    {
      int offset = tmpModVarDS.length() - 31;
      tmpModVarDS = "_" + tmpModVarDS.substring( offset );
    }
    
    // The first step runs PROC MODEL on the stored model ({2} is the full name) and sends the
    // ModSummary and ModVars ODS tables to datasets {0} and {1}.
    String pattern =
    "ODS LISTING;\n"
     +"proc model model={2};\n"
     +"ods output ModSummary={0}\n"
     +"           ModVars={1};\n"
     +"run;\n"
     +"quit;\n"
     +"ODS LISTING CLOSE;\n";   
    Object[] args = new Object[]
    {
      _modelSummaryDS,
      tmpModVarDS,
      getFullName()
    };
    MessageFormat format = new MessageFormat( pattern );
    String code = format.format( args );

    SubmitSasCodeHelper.SubmitSasResults results = this.getDataModelManager().getSasSubmitHelper()
        .submitSasCode( code );
    if( !results.succeeded() )
    {
      // On failure the method logs and returns false; _modelSummaryDS has already been replaced by
      // then, while _modVarDS still holds its earlier value.
      String msg = "Failed to retrieve model summary for model " + getFullName() + "\ncode failed:" + code;
      AbstractSystemManager.getInstance().getLogger().log( Level.SEVERE, msg, results.getException() );
      return false;
    }

    // _modVarDS is assigned only after the first step succeeds.
    _modVarDS = "_" + getDatasetName() + getName() + "_VARS" + System.currentTimeMillis();
    if (_modVarDS.length() > 32)
    {
      int offset = _modVarDS.length() - 31;
      _modVarDS = "_" + _modVarDS.substring( offset );
    }
    
    // The data step flattens the raw table: a Level 2 row starts a new Name and clears both
    // values, Level 3 fills NValue and Level 4 fills TValue, with retain carrying them across
    // rows; parameter rows are deleted unless they carry the t value.
    pattern =
     "data {0}; set {1};\n"
    +"retain Name NValue TValue;\n"
    +"if Level = 2 then\n"
    +"do;\n"
    +" Name = Text;\n"
    +" NValue = .;\n"
    +" TValue = .;\n"
    +"end;\n"
    +"if Level = 3 then\n"
    +" NValue = Value;\n"
    +"if Level = 4 then\n"
    +" TValue = Value;\n"
    +"if LeftHandSide = \"Parameters(Value(t Value))\" AND Level ne 4 then\n"
    +" delete; \n"
    +"drop Value Text Level;\n"
    +"run;\n";
    args = new Object[]
    {
      _modVarDS,
      tmpModVarDS,
    };
    format = new MessageFormat( pattern );
    code = format.format( args );

    // The second submission is checked the same way, and a failure returns false after _modVarDS
    // has already been set.
    results = this.getDataModelManager().getSasSubmitHelper()
        .submitSasCode( code );
    if( !results.succeeded() )
    {
      String msg = "Failed to retrieve model variable ods for model " + getFullName() + "\ncode failed:" + code;
      AbstractSystemManager.getInstance().getLogger().log( Level.SEVERE, msg, results.getException() );
      return false;
    }
    
    return true;
  }
  
  /**
   * Used by loadXML to discard loaded parts: tear down, recreate, then rewire listeners, in that
   * order.
   */
  private void resetToDefaults()
  {
    mycleanup();
    initDefaults();
    addListeners();
  }

  /**
   * The interval name, written into the output spec by appendOutCatSpec when it is not blank.
   */
  protected String _interval = null;

  protected ModSymbols _symbols = null;
  protected ByDataStmts _byData = null;
  protected Bounds _bounds = null;
  protected ModelTests _modelTests = null;
  protected Restrictions _restrictions = null;

  /**
   * Names of the generated summary and variables datasets; both are null until
   * generateModelSummaryVarDataset assigns them, and cleanup and copyValues clear them.
   */
  protected String _modelSummaryDS = null;
  protected String _modVarDS = null;

}
