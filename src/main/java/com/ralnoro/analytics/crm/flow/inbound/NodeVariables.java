package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.variables.VarHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * This class contains methods to assist the retrieval
 * of specific types of variables referenced by a particular node.
 * 
 */
public class NodeVariables
{

  //
  // Private members
  //
  private final IBFlow flow;
  /**
   * This must also be an IBNode for selfLearnerVariables, whose collector casts it.
   */
  private final NodeVariablesInterface node;
  private final String nodeId;
  private final SID sid;

  // Lazy-loaded item
  private Log _log;
  RunTimeHelper helper = new RunTimeHelper();

  public NodeVariables( NodeVariablesInterface node, String nodeId, IBFlow flow, SID sid )
  {
    this.node = node;
    this.nodeId = nodeId;
    this.sid = sid;
    this.flow = flow;
  }

  public List<VarInfoDO> campaignVariables() throws ApplicationException
  {
    return new InputVariableCollector<VarInfoDO>()
    {
      protected void handleIBValueDO( final IBVariableValueDO value ) throws ApplicationException
      {
        if( value == null )
        {
          //skip it.
          return;
        }

        if( value.getVarInfoSource() == null )
        {
          //skip it.
          return;
        }
        // We only want to return a particular type of VarInfoDO, namely the Campaign Variables
        if( VarHelper.isCampaignVariable( value.getVarInfoId(), value.getVarInfoSource() ) )
        {
          VarInfoDO varInfo = null;

          // Tag-assigned values skip the flow lookup entirely.
          if( VarHelper.isVariableAssignedToATag( value ) )
          {
            // Variables assigned to a tag are built directly from the value.
            varInfo = VarHelper.createVarInfoDOFromIBVariableValueDO( value );
          }
          else
          {
            // try to retrieve the VarInfoDO from the ibFlow
            varInfo = flow.getVarInfo( sid, value.getVarInfoId(), nodeId );

            if( varInfo == null )
            {
              // Not found in the flow, so build it from the value.
              varInfo = VarHelper.createVarInfoDOFromIBVariableValueDO( value );
            }
          }

          // varInfo is non-null here because every branch falls back to building it from the
          // value.
          migrateArrayValueFromVarInfo( value, varInfo );
          addResult( varInfo );
        }
      }

      protected void handleVarInfoDO( final VarInfoDO variable )
        throws ApplicationException
      {
        if( variable == null )
        {
          //skip it.
          return;
        }

        // We only want to return a particular type of VarInfoDO, namely the Campaign Variables
        if( VarHelper.isCampaignVariable( variable.getId(), variable.getSource() ) )
        {
          addResult( variable );
        }
      }
    }.collect();
  }

  public List<VarInfoDO> obsidianVariables() throws ApplicationException
  {
    return new InputVariableCollector<VarInfoDO>()
    {
      protected void handleIBValueDO( final IBVariableValueDO value ) throws ApplicationException
      {
        if( null==value || null==value.getVarInfoSource() )
        {
          //skip it.
          return;
        }

        // We only want variables for Obsidian
        if( VarHelper.isObsidianVariable( value.getVarInfoSource() ) )
        {          
          // There is no tag check here: Obsidian values always try the flow first.
          VarInfoDO varInfo = flow.getVarInfo( sid, value.getVarInfoId(), nodeId );
          if( null==varInfo )
          {
            // Not found in the flow, so build it from the value.
            varInfo = VarHelper.createVarInfoDOFromIBVariableValueDO( value );
          }

          migrateArrayValueFromVarInfo( value, varInfo );
          addResult( varInfo );
        }
      }

      protected void handleVarInfoDO( final VarInfoDO variable ) throws ApplicationException
      {
        if( null==variable )
        {
          //skip it.
          return;
        }

        // We only want to return a particular type of VarInfoDO, namely the Obsidian Variables
        if( VarHelper.isObsidianVariable( variable.getSource() ) )
        {
          addResult( variable );
        }
      }
    }.collect();
  }

  /**
   * Returns a list of inputs that are reply variables.
   * 
   * @throws ApplicationException
   */
  public List<VarInfoDO> replyVariables() throws ApplicationException
  {
    return new InputVariableCollector<VarInfoDO>()
    {
      protected void handleIBValueDO( final IBVariableValueDO value ) throws ApplicationException
      {
        if( value == null )
        {
          //skip it.
          return;
        }

        if( value.getVarInfoSource() == null )
        {
          //skip it.
          return;
        }
        // We only want to return a particular type of VarInfoDO, namely the Reply Variables
        if( VarHelper.isReplyVariable( value.getVarInfoId(), value.getVarInfoSource() ) )
        {
          VarInfoDO varInfo = null;

          if( VarHelper.isVariableAssignedToATag( value ) )
          {
            // Variables assigned to a tag are built directly from the value.
            varInfo = VarHelper.createVarInfoDOFromIBVariableValueDO( value );
          }
          else
          {
            // try to retrieve the VarInfoDO from the ibFlow
            varInfo = flow.getVarInfo( sid, value.getVarInfoId(), nodeId );

            if( varInfo == null )
            {
              varInfo = VarHelper.createVarInfoDOFromIBVariableValueDO( value );
            }
          }

          migrateArrayValueFromVarInfo( value, varInfo );
          addResult( varInfo );
        }
      }

      protected void handleVarInfoDO( final VarInfoDO variable )
        throws ApplicationException
      {
        if( variable == null )
        {
          //skip it.
          return;
        }

        // We only want to return a particular type of VarInfoDO, namely the Reply Variables
        if( VarHelper.isReplyVariable( variable.getId(), variable.getSource() ) )
        {
          addResult( variable );
        }
      }
    }.collect();
  }

  /**
   * Returns a list of variables from the node inputs that are 
   * package variables, excluding root folders.
   * 
   * @throws ApplicationException
   */
  public List<VarInfoDO> packageVariables() throws ApplicationException
  {
    return new InputVariableCollector<VarInfoDO>()
    {
      protected void handleIBValueDO( final IBVariableValueDO value ) throws ApplicationException
      {
        if( value == null )
        {
          //skip it.
          return;
        }

        if( value.getVarInfoSource() == null )
        {
          return;
        }

        // Checked before isRootFolder, which splits the ID and would throw on null.
        if( value.getVarInfoId() == null )
        {
          return;
        }

        if( isRootFolder( value.getVarInfoId() ) )
        {
          return;
        }

        // We only want to return a particular type of VarInfoDO, namely the Package Variables
        if( VarHelper.isPackageVariable( value.getVarInfoId(), value.getVarInfoSource() ) )
        {
          VarInfoDO varInfo = null;

          if( VarHelper.isVariableAssignedToATag( value ) )
          {
            // Variables assigned to a tag are built directly from the value.
            varInfo = VarHelper.createVarInfoDOFromIBVariableValueDO( value );
          }
          else
          {
            // try to retrieve the VarInfoDO from the ibFlow
            varInfo = flow.getVarInfo( sid, value.getVarInfoId(), nodeId );

            if( varInfo == null )
            {
              varInfo = VarHelper.createVarInfoDOFromIBVariableValueDO( value );
            }
          }

          migrateArrayValueFromVarInfo( value, varInfo );
          addResult( varInfo );
        }
      }

      protected void handleVarInfoDO( final VarInfoDO variable ) throws ApplicationException
      {
        if( variable == null )
        {
          //skip it.
          return;
        }

        if( isRootFolder( variable.getId() ) )
        {
          return;
        }

        // We only want to return a particular type of VarInfoDO, namely the Package Variables
        if( VarHelper.isPackageVariable( variable.getId(), variable.getSource() ) )
        {
          addResult( variable );
        }
      }

      private final boolean isRootFolder( final String varInfoId )
      {
        // The argument is a regex, so the dot is escaped. "a.b" splits into 2 parts and counts as
        // a root folder; "a.b.c" gives 3 and does not. Trailing empty strings are dropped, so
        // "a.b." also gives 2. The ID must be non-null.
        final String[] sourceNameAndIdSplit = varInfoId.split( "\\." );

        // An ID made of exactly two "."-separated parts denotes a root folder.
        return (2 == sourceNameAndIdSplit.length);
      }
    }.collect();
  }

  /**
   * This changes the caller's value object: its array flag is overwritten with the one from info,
   * which must be non-null.
   */
  private void migrateArrayValueFromVarInfo( final IBVariableValueDO value, final VarInfoDO info )
  {
    // Carry the array flag of the variable info over to the value.
    value.setVarInfoArray( info.isArray() );
  }

  public List<String> identifierVariables() throws ApplicationException
  {
    return new InputVariableCollector<String>()
    {
      protected void handleIBValueDO( final IBVariableValueDO value ) throws ApplicationException
      {
        if( !isValueIdentifier( value ) )
        {
          //skip it.
          return;
        }

        final String identifier = value.getVarInfoSourceName();
        addResult( identifier );
      }

      protected void handleVarInfoDO( final VarInfoDO variable ) throws ApplicationException
      {
        if( !isVarInfoIdentifier( variable ) )
        {
          //skip it.
          return;
        }

        // This is an identifier that needs to be loaded.
        final String identifier = variable.getSourceName();
        addResult( identifier );
      }
    }.collect();
  }

  public TreeMap<IdentifierDO, String> selfLearnerVariables() throws ApplicationException
  {
    return new SelfLearnerVariableCollector<TreeMap<IdentifierDO, String>>()
    {
      @Override
      protected void handleIBValueDO( final IBVariableValueDO value ) throws ApplicationException
      {
        if( value == null )
        {
          return;
        }

        // If it is an array value, then return;
        if( value.isArray() )
        {
          return;
        }

        if( value.isVarInfo() )
        {
          String varInfoID = value.getVarInfoId();

          // This lookup passes no session id. A null result is rejected by the identifier check
          // below, which returns false for null.
          VarInfoDO vido = flow.getVarInfo( varInfoID, nodeId );

          // return if varInfo is not an identifier
          if( !isVarInfoIdentifier( vido ) )
          {
            return;
          }

          final IdentifierDO identifier = vido.getIdentifier();

          // Both the variable's own identifier and the one built below from its source name may be
          // added, each under its own key.
          if( identifier != null )
          {
            String processVariableName = helper.getPVForVarInfo( vido, null );
            addResult( identifier, processVariableName );
          }

          // Also add an identifier built from the variable's source name and type.
          if( "Identifier".equals( vido.getSource() ) )
          {
            String identifierName = vido.getSourceName();
            String processVariableName = helper.getPVForVarInfo( vido, null );

            IdentifierDO temp = new IdentifierDO();
            temp.setName( identifierName );

            String type = vido.getType();

            // Only these three types set a type code. Data Grid and None add nothing, and any
            // other type adds the identifier with no type set.
            if( "Char".equals( type ) )
            {
              temp.setType( 1 );
            }
            else if( "Date".equals( type ) )
            {
              temp.setType( 4 );
            }
            else if( "Numeric".equals( type ) )
            {
              temp.setType( 3 );
            }
            else if( "Data Grid".equals( type ) )
            {
              return;
            }
            else if( "None".equals( type ) )
            {
              return;
            }

            addResult( temp, processVariableName );
          }
        }
      }
      protected void handleVarInfoDO( final VarInfoDO variable ) throws ApplicationException
      {
        if( variable == null )
        {
          return;
        }

        if( !isVarInfoIdentifier( variable ) )
        {
          return;
        }

        final IdentifierDO identifier = variable.getIdentifier();

        if( identifier != null )
        {
          String processVariableName = helper.getPVForVarInfo( variable, null );
          addResult( identifier, processVariableName );
        }
      }

      @Override
      protected void handleIdentifier( final IBVariableDO variable )
      {
        if( variable == null )
        {
          return;
        }

        // collect calls this only when the identifier is non-null, which the sorted map requires
        // as a key.
        final IdentifierDO identifier = variable.getIdentifier();
        String processVariableName = helper.getPVForIBVar( 10, variable, null );

        addResult( identifier, processVariableName );
      }
    }.collect();
  }

  /**
   * This method retrieves all VarInfoDO that have a parent variable type that is
   * neither null nor empty.
   * 
   * @return Collection of VarInfoDO instances or an empty collection.
   * @throws ApplicationException
   */
  public List<VarInfoDO> datagridColumnIdentifierVariables() throws ApplicationException
  {
    return new InputVariableCollector<VarInfoDO>()
    {
      protected void handleIBValueDO( final IBVariableValueDO value ) throws ApplicationException
      {
        if( value == null )
        {
          //skip it.
          return;
        }

        if( value.getVarInfoSource() == null )
        {
          return;
        }

        if( value.getVarInfoId() == null )
        {
          return;
        }

        VarInfoDO varInfo = flow.getVarInfo( value.getVarInfoId(), nodeId );
        if( varInfo == null )
        {
          // Not found in the flow, so build it from the value.
          varInfo = VarHelper.createVarInfoDOFromIBVariableValueDO( value );
        }

        // A null or empty parent variable type means the VarInfoDO doesn't belong to a datagrid.
        if( varInfo.getParentVarType() == null || varInfo.getParentVarType().length() == 0 )
        {
          return;
        }

        addResult( varInfo );
      }

      // collect drops null inputs, so variable is non-null when called from there.
      protected void handleVarInfoDO( final VarInfoDO variable )
        throws ApplicationException
      {
        // A null or empty parent variable type means the VarInfoDO doesn't belong to a datagrid.
        if( variable.getParentVarType() == null || variable.getParentVarType().length() == 0 )
        {
          return;
        }

        addResult( variable );
      }
    }.collect();
  }

  public List<String> processNamesForImplicitCalls() throws ApplicationException
  {
    return new InputVariableCollector<String>()
    {
      protected void handleIBValueDO( final IBVariableValueDO value ) throws ApplicationException
      {
        if( !isValueProcessCall( value ) )
        {
          //skip it.
          return;
        }

        final String processName = value.getVarInfoSourceName();
        addResult( processName );
      }

      protected void handleVarInfoDO( final VarInfoDO variable ) throws ApplicationException
      {
        if( !isVarInfoProcessCall( variable ) )
        {
          //skip it.
          return;
        }

        // This is a process call that needs to be loaded.
        final String processName = variable.getSourceName();
        addResult( processName );
      }
    }.collect();
  }

  /**
   * Returns the calculated items referenced by the node plus, transitively, those used inside
   * their expressions, each once. A null variable list gives an empty list.
   */
  public List<CalculatedItemDO> calculatedItems() throws ApplicationException
  {
    List inputVariables = this.node.getReferencedVariablesInNode();
    if( inputVariables == null )
    {
      return Collections.emptyList();
    }
    List<CalculatedItemDO> rval = findCalculatedVariables( inputVariables );

    List calculatedVariableVarInfos = varInfoDOsFromCalculatedItems( rval );

    List<CalculatedItemDO> moreCalcs = null;
    while( !calculatedVariableVarInfos.isEmpty() )
    {
      moreCalcs = findCalculatedVariables( calculatedVariableVarInfos );
      if( moreCalcs.isEmpty() )
      {
        break;
      }

      Iterator<CalculatedItemDO> calcs = moreCalcs.iterator();
      while( calcs.hasNext() )
      {
        CalculatedItemDO c = calcs.next();
        // Dropping items already in rval is what ends the loop on cycles. If A uses B and B uses
        // A, the third round finds only A, which is removed here, and the loop breaks at the next
        // check.
        if( rval.contains( c ) )
        {
          calcs.remove();
        }
      }

      if( moreCalcs.isEmpty() )
      {
        break;
      }

      // New items go to the front, so an item's dependencies come before it. For a node using A,
      // where A uses B and B uses C, rval grows from [A] to [B, A] to [C, B, A].
      rval.addAll( 0, moreCalcs );

      // Only the newly found items are expanded in the next round, so each item's expression is
      // read once.
      calculatedVariableVarInfos = varInfoDOsFromCalculatedItems( moreCalcs );
    }

    return rval;
  }

  private List<CalculatedItemDO> findCalculatedVariables( final List inputVariables )
    throws ApplicationException
  {
    List<CalculatedItemDO> rval = new ArrayList<CalculatedItemDO>();

    IBVariableDO ibVar;
    for( Object variable : inputVariables )
    {
      if( variable instanceof IBVariableDO )
      {
        ibVar = (IBVariableDO) variable;
        IBVariableValueDO value = valueFromIBVariableDO( ibVar );

        if( value != null && "CalculatedDataItem".equals( value.getVarInfoSource() ) )
        {
          // A calculated item missing from the flow is logged and skipped, and the lookup carries
          // on.
          CalculatedItemDO calcItem = flow.getCalculatedItemDO( value );
          if( null == calcItem )
          {
            getLog().warn(
              "Missing calculated variable \"" + value + "\" with ID "
                + (null == value ? null : value.getVarInfoId()) );
            continue;
          }

          // Keeps each item once, in first-seen order.
          if( !rval.contains( calcItem ) )
          {
            rval.add( calcItem );
          }
        }
      }
      else if( variable instanceof IBVariableValueDO )
      {
        IBVariableValueDO value = (IBVariableValueDO) variable;
        if( value != null && "CalculatedDataItem".equals( value.getVarInfoSource() ) )
        {
          CalculatedItemDO calcItem = flow.getCalculatedItemDO( value );
          if( null == calcItem )
          {
            getLog().warn(
              "Missing calculated variable \"" + value + "\" with ID "
                + (null == value ? null : value.getVarInfoId()) );
            continue;
          }

          if( !rval.contains( calcItem ) )
          {
            rval.add( calcItem );
          }
        }
      }
      else if( variable instanceof VarInfoDO )
      {
        final VarInfoDO vido = (VarInfoDO) variable;
        if( !vido.isCalculatedItem() )
        {
          continue;
        }

        // VarInfoDO lookups pass the session id; value lookups above do not.
        CalculatedItemDO calcItem = flow.getCalculatedItemDO( sid, vido );
        if( null == calcItem )
        {
          getLog().warn(
            "Missing calculated variable \"" + vido + "\" with ID "
              + (null == vido ? null : vido.getId()) );
          continue;
        }

        if( !rval.contains( calcItem ) )
        {
          rval.add( calcItem );
        }
      }
    }

    return rval;
  }

  public List getGlobalVariablesForRunTime() throws ApplicationException
  {
    return new InputVariableCollector<String>()
    {
      protected void handleIBValueDO( final IBVariableValueDO value ) throws ApplicationException
      {
        if( isValueGlobalVariable( value ) )
        {
          final String globalVariable = value.getVarInfoPhysicalName();
          addResult( globalVariable );
        }
      }

      protected void handleVarInfoDO( final VarInfoDO variable ) throws ApplicationException
      {
        if( isVarInfoGlobalVariable( variable ) )
        {
          final String globalVariable = variable.getPhysicalName();
          addResult( globalVariable );
        }
      }
    }.collect();
  }

  /**
   * Get a IBGlobalVariableConciseInfoDO collection of identifiers
   * referenced in the node and matching the IBGlobalVariableConciseInfoDO
   * instances in the globalVariables input. 
   * 
   * @param globalVariables collection of type IBGlobalVariableConciseInfoDO 
   *            will be used to filter the global identifiers referenced
   *            in this node.
   * @throws ApplicationException
   */
  public List<IBGlobalVariableConciseInfoDO> getGlobalIdentifiers( final List globalVariables )
    throws ApplicationException
  {
    final List<IdentifierDO> identifiers = this.flow.getIdentifiersForRequestVariables();

    InputVariableCollector inputVariableCollector = new InputVariableCollector<IBGlobalVariableConciseInfoDO>()
    {
      private IBGlobalVariableConciseInfoDO globalVariableForIdentifier( final String identifier )
      {
        // globalVariables is a collection of IBGlobalVariableConciseInfoDO instances.
        //
        for( Object o : globalVariables )
        {
          // Every element of globalVariables must be an IBGlobalVariableConciseInfoDO, or this
          // cast throws ClassCastException. The first match by name wins.
          IBGlobalVariableConciseInfoDO gv = (IBGlobalVariableConciseInfoDO) o;
          if( null!=gv.getIdentifier()
              && null!=gv.getIdentifier().getName()
              && gv.getIdentifier().getName().equals( identifier ) )
          {
            return gv;
          }
        }

        // Not found!
        //  
        return null;
      }

      private boolean identifierReferencedInStartNode( final String identifierName )
      {
        for( IdentifierDO identifier : identifiers )
        {
          // Every identifier from the flow must have a non-null name, or this throws
          // NullPointerException.
          if( identifier.getName().equals( identifierName ) )
          {
            return true;
          }
        }

        // Not found!
        //
        return false;
      }

      protected void handleIBValueDO( final IBVariableValueDO value ) throws ApplicationException
      {
        if( value == null || value.isVarInfo() == false )
        {
          // NIL VALUE OR IS MANUAL VALUE 
          //
          return;
        }

        // When isVarInfo is true the source must be non-null, or this throws NullPointerException.
        if( !value.getVarInfoSource().equals( "Identifier" ) )
        {
          // Not an identifier.
          return;
        }
        else
        {
          // Identifiers referenced in the start node are not treated as globals.
          //
          if( identifierReferencedInStartNode( value.getVarInfoSourceName() ) )
          {
            return;
          }

          // *NOT* referenced in the start node, let's see if it is part of the
          // global variable collection.
          //
          IBGlobalVariableConciseInfoDO gvConcise = globalVariableForIdentifier( value.getVarInfoSourceName() );
          if( gvConcise != null )
          {
            addResult( gvConcise );
          }
        }
      }

      protected void handleVarInfoDO( final VarInfoDO vido ) throws ApplicationException
      {
        // Must be an identifier!
        if( vido != null && (vido.getSource() != null)
            && (vido.getSource().equals( "Identifier" ) == true) )
        {
          // Identifiers referenced in the start node are not treated as globals.
          //
          if( identifierReferencedInStartNode( vido.getSourceName() ) )
          {
            return;
          }

          // *NOT* referenced in the start node, let's see if it is part of the
          // global variable collection.
          //
          IBGlobalVariableConciseInfoDO gvConcise = globalVariableForIdentifier( vido.getSourceName() );
          if( gvConcise != null )
          {
            addResult( gvConcise );
          }
        }
      }

      // collect passes only non-null identifiers here.
      protected void handleIdentifier( final IdentifierDO identifier ) throws ApplicationException
      {
        // Called for variables without a value.
        //
        // Identifiers referenced in the start node are not treated as globals.
        //
        if( identifierReferencedInStartNode( identifier.getName() ) )
        {
          return;
        }

        // *NOT* referenced in the start node, let's see if it is part of the
        // global variable collection.
        //
        IBGlobalVariableConciseInfoDO gvConcise = globalVariableForIdentifier( identifier.getName() );
        if( gvConcise != null )
        {
          addResult( gvConcise );
        }
      }
    };

    final List variablesFromImplicitProcessCallsInCalculatedExpressions =
      variablesFromImplicitProcessCallsInCalculatedExpressions();

    // The appended variables are the no-value inputs of processes called from calculated
    // expressions. For nodes other than ErrorReply they reach handleIdentifier.
    return inputVariableCollector.collect( variablesFromImplicitProcessCallsInCalculatedExpressions );
  }

  public List variablesFromImplicitProcessCallsInCalculatedExpressions() throws ApplicationException
  {
    final List variablesFromCalculatedExpressions = varInfoDOsFromCalculatedItems( calculatedItems() );
    if( variablesFromCalculatedExpressions == null || variablesFromCalculatedExpressions.isEmpty() )
    {
      // No input variable
      return Collections.emptyList();
    }

    final List<String> processNames = new ArrayList<String>();
    // Process names are not deduplicated, so a process named twice is loaded twice. Repeated
    // variables are dropped later by addResult.
    for( Object v : variablesFromCalculatedExpressions )
    {
      final VarInfoDO variable = (VarInfoDO) v;

      // Loop through the variables, if it's a process call, add it to process names
      if( isVarInfoProcessCall( variable ) == true )
      {
        processNames.add( variable.getSourceName() );
      }
    }

    if( processNames.isEmpty() )
    {
      // No process names
      return Collections.emptyList();
    }

    // We have a collection of process names, now we have to identify the input variables belonging to those
    // process names
    final List variables = new ArrayList();
    // This local helper shadows the helper field.
    final RunTimeHelper helper = new RunTimeHelper();

    for( String processName : processNames )
    {
      // load the process by name
      final ProcessDO process = helper.loadProcessByName( processName, this.sid );

      // Add all input variables that have no value but do have an identifier.
      //
      for( IBVariableDO variable : process.getInputVariableList() )
      {
        if( (variable.getValue() == null) && (variable.getIdentifier() != null) )
        {
          variables.add( variable );
        }
      }
    }
    return variables;
  }

  public boolean hasTodaysDateTimeReference() throws ApplicationException
  {
    // The full list is built only to test whether it is empty.
    return new InputVariableCollector<String>()
    {
      protected void handleIBValueDO( final IBVariableValueDO value ) throws ApplicationException
      {
        if( isValueTodaysDateTime( value ) )
        {
          final String variableName = value.getVarInfoPhysicalName();
          addResult( variableName );
        }
      }

      protected void handleVarInfoDO( final VarInfoDO variable ) throws ApplicationException
      {
        if( isVarInfoTodaysDateTime( variable ) )
        {
          final String variableName = variable.getPhysicalName();
          addResult( variableName );
        }
      }
    }.collect().size() > 0;
  }

  public boolean hasEventIdentityReference() throws ApplicationException
  {
    return new InputVariableCollector<String>()
    {
      protected void handleIBValueDO( final IBVariableValueDO value ) throws ApplicationException
      {
        if( isValueEventIdentity( value ) )
        {
          final String variableName = value.getVarInfoPhysicalName();
          addResult( variableName );
        }
      }

      protected void handleVarInfoDO( final VarInfoDO variable ) throws ApplicationException
      {
        if( isVarInfoEventIdentity( variable ) )
        {
          final String variableName = variable.getPhysicalName();
          addResult( variableName );
        }
      }
    }.collect().size() > 0;
  }

  //
  // Private classes
  //
  private class InputVariableCollector<T>
  {
    /**
     * Replaced on every collect; each public method builds its own collector instance.
     */
    protected List<T> results; // Not thread safe

    /**
     * Collects with no appended variables.
     */
    public List<T> collect() throws ApplicationException
    {
      return collect( null );
    }

    public List<T> collect( final List appendVariables ) throws ApplicationException
    {
      final List inputVariables = NodeVariables.this.node.getReferencedVariablesInNode();

      results = new ArrayList<T>();

      if( inputVariables == null )
      {
        return results;
      }

      // Inputs are processed in this order: node variables, then variables from calculated
      // expressions (including nested ones), then appended variables. Results keep that first-seen
      // order.
      final List inputs = new ArrayList();

      inputs.addAll( inputVariables );

      final List variablesFromCalculatedExpressions =
        varInfoDOsFromCalculatedItems( NodeVariables.this.calculatedItems() );

      inputs.addAll( variablesFromCalculatedExpressions );

      if( (appendVariables != null) && (appendVariables.isEmpty() == false) )
      {
        inputs.addAll( appendVariables );
      }

      for( Object o : inputs )
      {
        // Nulls are dropped here, so handleVarInfoDO never receives null from this loop. Entries
        // of any other type are ignored.
        if( o == null )
        {
          // Skip it
          continue;
        }

        if( o instanceof IBVariableDO )
        {
          final IBVariableDO variable = (IBVariableDO) o;
          final IBVariableValueDO value = NodeVariables.this.valueFromIBVariableDO( variable );

          handleIBValueDO( value );

          // handleIdentifier runs only when the value is null and an identifier exists, after
          // handleIBValueDO has already been given the null value.
          if( value == null && variable.getIdentifier() != null )
          {
            handleIdentifier( variable.getIdentifier() );
          }
        }
        else if( o instanceof VarInfoDO )
        {
          final VarInfoDO variable = (VarInfoDO) o;
          handleVarInfoDO( variable );
        }
        else if( o instanceof IBVariableValueDO )
        {
          handleIBValueDO( (IBVariableValueDO) o );
        }
      }

      return results;
    }

    protected void addResult( T result )
    {
      // Deduplication relies on equals and scans the whole list on each add, keeping results
      // unique and in first-seen order.
      if( results.contains( result ) == false )
      {
        results.add( result );
      }
    }

    protected void handleIBValueDO( IBVariableValueDO value ) throws ApplicationException
    {
      // Override if required
    }

    protected void handleVarInfoDO( VarInfoDO variable ) throws ApplicationException
    {
      // Override if required
    }

    protected void handleIdentifier( IdentifierDO identifier ) throws ApplicationException
    {
      // Override if required
    }
  }

  /**
   * Works like InputVariableCollector, but results are keyed by identifier in a sorted map, and
   * handleIdentifier receives the whole IBVariableDO.
   */
  private class SelfLearnerVariableCollector<T>
  {
    protected TreeMap<IdentifierDO, String> results;

    public TreeMap<IdentifierDO, String> collect() throws ApplicationException
    {
      return collect( null );
    }

    public TreeMap<IdentifierDO, String> collect( final List appendVariables )
      throws ApplicationException
    {
      List inputVariables = null;

      // Special handling for cell node.
      if( ((IBNode) node).getNodeType() == 56 )
      {
        IBCellNode ibCellNode = (IBCellNode) node;
        inputVariables = ibCellNode.getInputVariablesForNode( false );
      }
      else
      {
        inputVariables = ((IBNode) node).getNodeVariables();
      }

      // With natural ordering, IdentifierDO keys must be mutually comparable and non-null, or put
      // throws.
      results = new TreeMap<IdentifierDO, String>();

      if( inputVariables == null )
      {
        return results;
      }

      // Used only to detect an assignment node below.
      IBNode ibNode = getIBNode();
      final List inputs = new ArrayList();

      inputs.addAll( inputVariables );

      final List variablesFromCalculatedExpressions =
        varInfoDOsFromCalculatedItems( calculatedItems() );

      inputs.addAll( variablesFromCalculatedExpressions );

      if( (appendVariables != null) && (appendVariables.isEmpty() == false) )
      {
        inputs.addAll( appendVariables );
      }

      for( Object o : inputs )
      {
        if( o == null )
        {
          // Skip it
          continue;
        }

        if( o instanceof IBVariableDO )
        {
          final IBVariableDO variable = (IBVariableDO) o;
          final IBVariableValueDO value = NodeVariables.this.valueFromIBVariableDO( variable );

          handleIBValueDO( value );

          // In an assignment node the identifier is handled even when the variable has a value, so
          // both the value and the identifier can add entries.
          if( (value == null && variable.getIdentifier() != null)
              || (ibNode instanceof IBAssignmentNode && variable.getIdentifier() != null) )
          {
            // Use the identifier if the value is empty or this is an assignment node
            handleIdentifier( variable );
          }
        }
        else if( o instanceof VarInfoDO )
        {
          final VarInfoDO variable = (VarInfoDO) o;
          handleVarInfoDO( variable );
        }
        else if( o instanceof IBVariableValueDO )
        {
          handleIBValueDO( (IBVariableValueDO) o );
        }
      }
      return results;
    }

    protected void addResult( IdentifierDO identifier, String processVariableName )
    {
      // The first process variable name stored for an identifier is kept; later names for an equal
      // key are ignored.
      if( !results.containsKey( identifier ) )
      {
        results.put( identifier, processVariableName );
      }
    }

    protected void handleIBValueDO( IBVariableValueDO value ) throws ApplicationException
    {
      // Override if required
    }

    protected void handleVarInfoDO( VarInfoDO variable ) throws ApplicationException
    {
      // Override if required
    }

    protected void handleIdentifier( IBVariableDO variable ) throws ApplicationException
    {
      // Override if required
    }
  }

  public IBNode getIBNode() throws ApplicationException
  {
    // This ID is not looked up in the flow; a new StandardReply is built on every call.
    if( "standardReplyContext".equals( nodeId ) )
    {
      return new StandardReply( flow );
    }
    else
    {
      return flow.getIBNodeReference( nodeId );
    }
  }

  //
  // Private methods
  //
  private List varInfoDOsFromCalculatedItems( List<CalculatedItemDO> calcItems )
    throws ApplicationException
  {
    final List rval = new ArrayList();

    if( calcItems == null )
    {
      return rval;
    }

    Iterator items = calcItems.iterator();
    while( items.hasNext() )
    {
      final CalculatedItemDO item = (CalculatedItemDO) items.next();
      // Expression variables are resolved against the item's own node ID, which can differ from
      // this node's ID.
      List varInfos = flow.getVarInfoDOsFromExpression( item.getExpression(), item.getNodeId() );
      if( (varInfos != null) && (varInfos.size() > 0) )
      {
        rval.addAll( varInfos );
      }
    }

    return rval;
  }

  /**
   * ErrorReply nodes read the error value, so the same variable can give a different value, or
   * none, depending on the node.
   */
  private IBVariableValueDO valueFromIBVariableDO( final IBVariableDO variable )
  {
    // If we are the error node, then we should be fetching any
    // variables from the error portion.
    //
    if( node instanceof ErrorReply )
    {
      return variable.getErrorValue();
    }
    else
    {
      return variable.getValue();
    }
  }

  private boolean isValueGlobalVariable( final IBVariableValueDO value )
  {
    boolean rval = false;

    if( value != null && value.isVarInfo() )
    {
      // A value with isVarInfo true must have a non-null source, or this throws
      // NullPointerException.
      rval = value.getVarInfoSource().equals( "Global" );
    }

    return rval;
  }

  private boolean isVarInfoGlobalVariable( final VarInfoDO vido )
  {
    return (vido != null) && (vido.getSource() != null)
        && (vido.getSource().equals( "Global" ) == true);
  }

  private boolean isValueProcessCall( final IBVariableValueDO value )
  {
    return value != null && value.getVarInfoSource() != null
        && value.getVarInfoSource().equals( "Process" );
  }

  private boolean isVarInfoProcessCall( final VarInfoDO vido )
  {
    return (vido != null) && (vido.getSource() != null)
        && (vido.getSource().equals( "Process" ) == true);
  }

  private boolean isValueIdentifier( final IBVariableValueDO value )
  {
    return value != null && value.getVarInfoSource() != null
        && value.getVarInfoSource().equals( "Identifier" );
  }

  private boolean isVarInfoIdentifier( final VarInfoDO vido )
  {
    return (vido != null) && (vido.getSource() != null)
        && (vido.getSource().equals( "Identifier" ) == true);
  }

  private boolean isVarInfoTodaysDateTime( final VarInfoDO vido )
  {
    return vido != null && "TodaysDateAndTime".equals( vido.getSource() );
  }

  private boolean isValueTodaysDateTime( final IBVariableValueDO value )
  {
    return value != null && "TodaysDateAndTime".equals( value.getVarInfoSource() );
  }

  private boolean isVarInfoEventIdentity( final VarInfoDO vido )
  {
    // Both the source and the ID must match; no other Runtime variable counts.
    return vido != null && "Runtime".equals( vido.getSource() )
        && "runtime.eventIdentity".equals( vido.getId() );
  }

  private boolean isValueEventIdentity( final IBVariableValueDO value )
  {
    return value != null && "Runtime".equals( value.getVarInfoSource() )
        && "runtime.eventIdentity".equals( value.getVarInfoId() );
  }

  /**
   * Created on first use and reused afterwards.
   */
  private Log getLog() throws ApplicationException
  {
    if( _log == null )
    {
      LoggingService ls = LoggingService.getInstance();
      String className = this.getClass().getName();
      // A null flow gives a null session id for the log lookup.
      SID sid = (null == this.flow ? null : this.flow.getSessionId());

      _log = ls.getLog( sid, className );
    }
    return _log;
  }
}
