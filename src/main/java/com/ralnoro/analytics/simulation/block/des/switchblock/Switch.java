package com.ralnoro.analytics.simulation.block.des.switchblock;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.SimLogRecord;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BlockChangeEvent;
import com.ralnoro.analytics.simulation.block.BlockChangeSource;
import com.ralnoro.analytics.simulation.block.BlockUtilities;
import com.ralnoro.analytics.simulation.block.DefaultInPort;
import com.ralnoro.analytics.simulation.block.DefaultOutPort;
import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.block.Message;
import com.ralnoro.analytics.simulation.block.OutPort;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.block.PortMessageHandler;
import com.ralnoro.analytics.simulation.block.des.AttributeNameUtilities;
import com.ralnoro.analytics.simulation.entity.Entity;
import com.ralnoro.analytics.simulation.entity.EntityType;

import java.util.Vector;
import java.util.logging.Level;

/**
*  Switch block:
*  The Switch block selectively routes (directs or switches) entities that flow into its input port out to 
* one of its output ports. 
*  An additional output port "out default" is used if
* no match is found. 
*  The switch block provides two options for determining how the case 
* (and hence the output port for entities) is selected:
*  - Retrieving the value for case selection directly from a designated (numeric) input port
*  - Retrieving the value from an attribute in the incoming entity
*  In either case, the case value and number of cases are specified by the users.
*  The switch block provides an additional output port (named OUT_BALK) to which entities from input port (named IN_ENTITY)
* are "sent" (balked) if no output port is found or the selected output port does not accept them.
*  If the balk
* output port is not connected, the entity is disposed. 
*/
public class Switch extends Block implements BlockChangeSource
{
	/**
	 * Also the name given to blocks made by the no-argument constructor.
	 */
	public static final String BLOCK_NAME = "Switch";   // default block name

	public static final String IN_ENTITY   = "InEntity";  // input port for entities
	public static final String OUT_DEFAULT = "OutDefault"; // output port for entities with unknown case values
	public static final String OUT_BALK    = "OutBalk";    // output port for balked entities
	public static final String IN_SWITCH_VALUE = "InSwitchValue";  // input port for determining case value  

	public static final String DEFAULT_ATTRIBUTE_NAME = "Attribute";  // default attribute name
   
	// keys for some error messages
	public static final String CANNOT_ADD_CASE_MSG                = "cannot.add.case.log.txt";
	public static final String NAME_MISSING_MSG                   = "name.missing.log.txt";
	public static final String NAME_EMPTY_MSG                     = "name.empty.log.txt";
	public static final String NAME_IN_USE_MSG                    = "name.in.use.log.txt";
	public static final String NULL_ARGUMENT_MSG                  = "null.argument.log.txt";
	public static final String CASE_ALREADY_EXISTS_MSG            = "case.already.exists.log.txt";
	public static final String CANNOT_UPDATE_CASE_MSG             = "cannot.update.case.log.txt";	
	public static final String CASE_DOESNOT_EXIST_MSG             = "case.doesnot.exist.log.txt";	
	public static final String ENTITY_NULL_MSG                    = "entity.null.log.txt";
	public static final String ENTITY_ATTRIBUTE_MISSING_MSG       = "entity.attribute.missing.log.txt";
	public static final String ENTITY_ATTRIBUTE_VALUE_INVALID_MSG = "entity.attribute.value.invalid.log.txt";
	public static final String VALUE_PORT_UNCONNECTED_MSG         = "unconnected.switch.value.port.log.txt";
   public static final String TERMINATING_MSG        = "terminating.log.txt";

   // keys for tracing messages
   public static final String DESTROYED_ENTITY_MSG = "destroyed.entity.trace.txt";
   public static final String BALKED_ENTITY_MSG    = "balked.entity.trace.txt";
   public static final String SWITCHED_ENTITY_MSG  = "switched.entity.trace.txt";


	/**
	 * Cases in insertion order. Values may repeat, and findOutputPort picks the first case whose
	 * value matches, so order decides ties.
	 */
	private Vector  _casesInfo = new Vector();  // array of SwitchCaseInfo elements
   private boolean _entityValueSource;         // entity value source 
   private String  _entityAttributeName;       // entity attribute name
    
   protected InPort _inEntity;           // default input port for entities
   protected InPort _inSwitchValue;      // default input port for determining case value 
   protected OutPort _outDefault;        // default output port for entities with unknown case values
   protected OutPort _outBalk;           // output port for balked entities      
   
   /**
    * Together with _attrIndex this caches the attribute lookup for one entity type. A different
    * type, or an index below zero, forces a new lookup.
    */
   private   EntityType _entityType;     // last entity's type
   private   int        _attrIndex = -1; // current entity attribute index

   /** 
    *  Default case information 
    */
   protected SwitchCaseInfo _defaultCaseInfo;
		
   /**
    * Constructor
    */
   public Switch ()
   {
      this (BLOCK_NAME);
   }

   /**
    * Constructor 
    *
    *  @param name block's name
    */
   public Switch (String name)
   {
      super (name);
      initializeBlock();
   }
   
   /**
    * Initialize block 
    */
   protected void initializeBlock()
   {
      // get default values for entityValueSource and entity attribute
      _entityValueSource = true; 
      _entityAttributeName = Switch.DEFAULT_ATTRIBUTE_NAME;
      
      // create input port for entities
      _inEntity = new DefaultInPort (IN_ENTITY, Port.ENTITY);
      addInPort(_inEntity);
      
      // create input port for determining case value 
      _inSwitchValue = new DefaultInPort (IN_SWITCH_VALUE, Port.NUMBER);
      addInPort(_inSwitchValue);
      
      // create default output port for entities
      _outDefault = new DefaultOutPort (OUT_DEFAULT, Port.ENTITY);
      addOutPort(_outDefault);
      
      // create output port for balked entities
      _outBalk = new DefaultOutPort (OUT_BALK, Port.ENTITY);
      addOutPort(_outBalk);
      
      // create default case info
      _defaultCaseInfo = new SwitchCaseInfo(OUT_DEFAULT, Integer.MIN_VALUE);
      _defaultCaseInfo.addPort (_outDefault);
   }

   /** 
    * Initialize the block
    *
    * @param experiment the experiment that this block belongs to
    */
   public void init (Experiment experiment)
   {
      super.init(experiment);
   }
   
   /**
    * Start experiment 
    */
   public void start ()
   {
      super.start();

      // Clear the cached lookup so a run never reuses an attribute index found in an earlier run.
      _entityType = null;
      _attrIndex = -1;
   }
   
   /**
    * Return the entity value source value (true - attribute, false - input port).
    *  
    * @return entity value source value
    */  
   public boolean getEntityValueSource () { return _entityValueSource; }

   /**
    * Set the entity value source value (true - attribute, false - input port).
    *   
    * @param val the new value for entity source value
    */
   public void setEntityValueSource (boolean val) 
   {
      if (_entityValueSource != val)
      {
         _entityValueSource = val;
      }
   }

   /**
    * Get the entity attribute name.
    * 
    * @return entity attribute name.
    */
   public String getEntityAttributeName () { return _entityAttributeName; }

   /**
    * Set the entity attribute name.
    * 
    * @param name entity attribute name.
    */
   public void setEntityAttributeName (String name) 
   {
      // A null name throws NullPointerException. The cached index is reset so the next entity
      // looks up the new attribute.
      _entityAttributeName = name.trim();
      _attrIndex = -1;
   }
  
   /**
    * Retrieve the cases info; Array of SwitchCaseInfo objects
    * 
    * @return Cases info; Array of SwitchCaseInfo objects
    *  
    */
   public Vector getCases () { return _casesInfo; }
   
   /**
    * Set the cases info to the provided list.
    *
    * @param casesVector cases info 
    */
   public void setCases (Vector casesVector)
   {
   	// Runs first, so a null or empty vector leaves the block with no cases. Deleted cases have
   	// their port detached, which lets their infos be added again.
   	if (casesVector == _casesInfo)
   		casesVector = new Vector(casesVector);
   	deleteAllCases();
   	
   	if ((casesVector == null) || (casesVector.size() < 1))
   		return;
   		
   	for (int i=0; i < casesVector.size(); i++)
   	{
   		// Elements must be SwitchCaseInfo, or this throws ClassCastException. An element that
   		// still holds a port, a bad name or a duplicate name is logged and skipped by addCase; it
   		// does not abort the loop.
   		SwitchCaseInfo scInfo = (SwitchCaseInfo) casesVector.get(i);
   		addCase(scInfo);
   	}
	}

	/**
	 * Add a new case. 
	 * <br><br> 
	 * The new case is created and added to the list of cases. Then a new output port is created and added to the block.
	 * 
	 * @param name new case name; must be unique; must not be null; must not be an empty string
	 * @param value case value
	 * 
	 * @return SwitchCaseInfo-> newly created case; null if a new case could not be created.
	 *
	 */
	public SwitchCaseInfo addCase (String name, int value)
	{
      // Checks run in this order: null, blank after trimming, naming rules, name clash. Failures
      // are logged only when an experiment exists, and always return null.
      if (name == null)
      {
   		if (getExperiment() != null)
   		{
				Object [] param1 = {getResourceString (NAME_MISSING_MSG)};
				
				String msg = getResourceString (CANNOT_ADD_CASE_MSG, param1);
      		getExperiment().getLogger().log(new SimLogRecord(Level.WARNING, msg, this));
   		}
   		
         return null;
      }

      // The trimmed name is used from here on, so " A " and "A" count as the same case.
      String trimName = name.trim ();
      if (trimName.length() == 0)
      {
   		if (getExperiment() != null)
   		{
				Object [] param1 = {getResourceString (NAME_EMPTY_MSG)};
				
				String msg = getResourceString (CANNOT_ADD_CASE_MSG, param1);
      		getExperiment().getLogger().log(new SimLogRecord(Level.WARNING, msg, this));
   		}
   		return null;
      }
      
      // validate name using the rules
      if (!AttributeNameUtilities.validName(trimName))
      {
         if (getExperiment() != null)
         {
            AttributeNameUtilities.logInvalidNameMessage(getExperiment().getLogger(), this);
         }
         return null;
      }

      // Do not allow name conflicts
      if (findCase(trimName) != null)
      {
   		if (getExperiment() != null)
   		{
			   Object [] param1 = {getResourceString(NAME_IN_USE_MSG, trimName)};
			   
				String msg = getResourceString (CANNOT_ADD_CASE_MSG, param1);
      		getExperiment().getLogger().log(new SimLogRecord(Level.WARNING, msg, this));
   		}
      		
         return null;
      }
      
      // Check inports and out ports
      if ((getInPort(trimName) != null) || (getOutPort(trimName) != null))
      {
   		if (getExperiment() != null)
   		{
			   Object [] param1 = {getResourceString(NAME_IN_USE_MSG, trimName)};
			   
				String msg = getResourceString (CANNOT_ADD_CASE_MSG, param1);
      		getExperiment().getLogger().log(new SimLogRecord(Level.WARNING, msg, this));
   		}
         return null;
      }
      
      // create new outport
      OutPort outport = new DefaultOutPort(trimName, Port.ENTITY);
      
      // add it to outports and add it right before Out port 
      addOutPortBefore(outport, _outDefault);
      
      // cases & out ports are in sync
      SwitchCaseInfo scInfo = new SwitchCaseInfo(trimName, value);
      // The case name doubles as the port id. defaultMessageHandler relies on this to map a port
      // name back to its case.
      scInfo.addPort(outport);
      _casesInfo.add(scInfo);
      
      Object [] newPorts = new Object[] {outport};
      
      // 1: ports added
      BlockChangeEvent changeEvent = new BlockChangeEvent (this, 1, newPorts);
      // Fired only after both the port list and _casesInfo have been updated, so listeners see a
      // consistent block.
      fireBlockChanged(changeEvent);
      
      return scInfo;
 	}
 	
 	/**
	 * Add a new case. 
	 * <br><br>
	 * The new case is created and added to the list of cases. A new output port is created and added 
	 *  to the block.
	 * 
	 * @param scInfo new case information.
	 * 
	 * @return the added case; null if a new case could not be added.
	 *
	 */
	public SwitchCaseInfo addCase (SwitchCaseInfo scInfo)
	{
      // Same checks as addCase(String, int), plus a check against existing port names. The
      // caller's object itself is stored, so later changes to it affect routing.
      if (scInfo == null)
      {
   		if (getExperiment() != null)
   		{
				Object [] param1 = {getResourceString (NULL_ARGUMENT_MSG)};
				
				String msg = getResourceString (CANNOT_ADD_CASE_MSG, param1);
      		getExperiment().getLogger().log(new SimLogRecord(Level.WARNING, msg, this));
   		}
   		
         return null;
      }

      // A case that already has a port belongs to a block. Rejecting it keeps one port from
      // serving two cases.
      if (scInfo.getPort() != null)
      {
   		if (getExperiment() != null)
   		{
				Object [] param1 = {getResourceString (CASE_ALREADY_EXISTS_MSG)};
				
				String msg = getResourceString (CANNOT_ADD_CASE_MSG, param1);
      		getExperiment().getLogger().log(new SimLogRecord(Level.WARNING, msg, this));
   		}
   		
         return null;
      }
      
      String name = scInfo.getName();
      if (name.length() < 1)
      {
   		if (getExperiment() != null)
   		{
				Object [] param1 = {getResourceString (NAME_EMPTY_MSG)};
				
				String msg = getResourceString (CANNOT_ADD_CASE_MSG, param1);
      		getExperiment().getLogger().log(new SimLogRecord(Level.WARNING, msg, this));
   		}
   		
         return null;
      }

      // validate name using the rules
      if (!AttributeNameUtilities.validName(name))
      {
         if (getExperiment() != null)
         {
            AttributeNameUtilities.logInvalidNameMessage(getExperiment().getLogger(), this);
         }
         return null;
      }

      // Do not allow name conflicts
      if (findCase(name) != null)
      {
   		if (getExperiment() != null)
   		{
			   Object [] param1 = {getResourceString(NAME_IN_USE_MSG, name)};
			   
				String msg = getResourceString (CANNOT_ADD_CASE_MSG, param1);
      		getExperiment().getLogger().log(new SimLogRecord(Level.WARNING, msg, this));
   		}
         return null;
      }
      
      // Check inports and out ports
      if ((getInPort(name) != null) || (getOutPort(name) != null))
      {
   		if (getExperiment() != null)
   		{
			   Object [] param1 = {getResourceString(NAME_IN_USE_MSG, name)};
			   
				String msg = getResourceString (CANNOT_ADD_CASE_MSG, param1);
      		getExperiment().getLogger().log(new SimLogRecord(Level.WARNING, msg, this));
   		}
         return null;
      }
      
      // create new outport
      OutPort outport = new DefaultOutPort(name, Port.ENTITY);
      
      // add it to outports and add it right before Out port 
      addOutPortBefore(outport, _outDefault);
      
      // cases & out ports are in sync
      scInfo.addPort(outport);
      _casesInfo.add(scInfo);
      
      Object [] newPorts = new Object[] {outport};
      
      // 1: ports added
      BlockChangeEvent changeEvent = new BlockChangeEvent (this, 1, newPorts);
      fireBlockChanged(changeEvent);
      
      return scInfo;
 	}

 	/**
 	 * Update an existing case. If the given case has no output port yet, 
 	 * it is added as a new case. 
 	 *
 	 * @param  scInfo case information
 	 * 
 	 * @return true if the case is updated; false if an error occurred.
 	 */
 	public boolean updateCase (SwitchCaseInfo scInfo) throws IllegalStateException, IllegalArgumentException
 	{
      // With no experiment, errors are thrown instead of logged. An invalid name always returns
      // false, with or without an experiment.
      if (scInfo == null)
      {
   		String msg = getResourceString (CANNOT_UPDATE_CASE_MSG, getResourceString(NULL_ARGUMENT_MSG));
   		
   		if (getExperiment() != null)
   		{
      		getExperiment().getLogger().log(new SimLogRecord(Level.WARNING, msg, this));
            return false;

      	}
         else
         {
            throw new IllegalArgumentException(msg);
         }
      }
      
 		// check out port. If it is null, then add the case
 		SwitchCaseInfo curCaseInfo;
 		// A case with no port has never been added (or was deleted), so it is added as new.
 		if (scInfo.getPort() == null)
 		{
 			if ((curCaseInfo = addCase(scInfo)) == null)
 			{
         	return false;
         }
         else
         {
         	return true;
         }
      }			
 		
 		// find existing case info; if null, then add case is not called since that option was checked before
 		if ((curCaseInfo = findCase(scInfo.getId())) == null)
 		{
 			// this should never happen. It happens when 
			//  1. the port is not null for the passed in value
			//  2. when there is no matching id for any of the existing cases 
			String msg = getResourceString (CANNOT_UPDATE_CASE_MSG, getResourceString(CASE_DOESNOT_EXIST_MSG));
			
			if (getExperiment() != null)
			{
            getExperiment().getLogger().log(new SimLogRecord(Level.WARNING, msg, this));
            return false;
         }
         else
         {
            throw new IllegalStateException(msg);
         }   
      }
      
      // check if new name is the same as old name; if not, validate and set the new one
      String newName = scInfo.getName().trim();
      
      // The name is validated even when it is unchanged.
      if (AttributeNameUtilities.validName(newName) == false)
      {
         if (getExperiment() != null)
         {
            AttributeNameUtilities.logInvalidNameMessage(getExperiment().getLogger(), this);
         }
         
         return false;
      }

      // check for name conflict
      String oldName = curCaseInfo.getPort().getId().toString();
      // Clash checks run only on a real rename, so a case never collides with itself.
      if (!oldName.equals(newName))
      {
         if ((findCase(newName) != null) && (findCase(newName) != curCaseInfo))
         {
            String msg = getResourceString (CANNOT_UPDATE_CASE_MSG, getResourceString(NAME_IN_USE_MSG, newName));

            if (getExperiment() != null)
            {
               getExperiment().getLogger().log(new SimLogRecord(Level.WARNING, msg, this));
               return false;
            }
            else
            {
               throw new IllegalStateException(msg);
            }
         }
         
         if ((getInPort(newName) != null) || (getOutPort(newName) != null))
         {
            String msg = getResourceString (CANNOT_UPDATE_CASE_MSG, getResourceString(NAME_IN_USE_MSG, newName));

            if (getExperiment() != null)
            {
               getExperiment().getLogger().log(new SimLogRecord(Level.WARNING, msg, this));
               return false;
            }
            else
            {
               throw new IllegalStateException(msg);
            }
         }
       
         // The stored case, the caller's object and the port are renamed together. This keeps port
         // lookup by name in step with findCase.
         curCaseInfo.setName(newName);
         scInfo.setName(newName);
         scInfo.getPort().setId(newName);
      }

      // check for value
      if (curCaseInfo.getValue() != scInfo.getValue())
      {
         curCaseInfo.setValue (scInfo.getValue());
      }
      
      return true;
 	}
	
	/**
 	 * Find an existing case with the given name.
 	 *
 	 * @param  caseName case name.
 	 * 
 	 * @return SwitchCaseInfo if a matching case is found; 
 	 *         null if a matching case is not found.
	 */
   public SwitchCaseInfo findCase (String caseName)
   {
      // An empty name never matches. A null name throws NullPointerException.
      if (caseName.length() < 1)
         return null;
         
      for (int i=0; i < _casesInfo.size(); i++)
      {
         SwitchCaseInfo scInfo = (SwitchCaseInfo) _casesInfo.get(i);
         if (caseName.equals(scInfo.getName()))
         {
            return scInfo;
         }
      }
      
      // The default case is searched last, so a regular case can never shadow it; addCase rejects
      // that name anyway.
      if (caseName.equals(_defaultCaseInfo.getName()))
      {
         return _defaultCaseInfo;
      }
      else
      {
         return null;
      }
   }
   
   /**
 	 * Find an existing SwitchCaseInfo case with the given SwitchCaseInfo case ID.
 	 *
 	 * @param  caseId case ID.
 	 * 
 	 * @return SwitchCaseInfo if a matching case is found; 
 	 *         null if a matching case is not found.
	 */
   public SwitchCaseInfo findCase (int caseId)
   {
      // Ids come from a counter starting at 0, so a negative id cannot match.
      if (caseId < 0)
         return null;
         
      for (int i=0; i < _casesInfo.size(); i++)
      {
         SwitchCaseInfo scInfo = (SwitchCaseInfo) _casesInfo.get(i);
         if (caseId == scInfo.getId())
         {
            return scInfo;
         }
      }
      
      return null;
   }
   
   /**
 	 * Delete the existing case with the given name.
 	 *
 	 * @param  name case name.
 	 * 
 	 * @return true if case is successfully deleted; 
 	 *         false if the case is not deleted.
	 */
   public boolean deleteCase (String name)
   {
      if (name == null)
         return false;
      
      String trimName = name.trim();
      if (trimName.length() == 0)
         return false;
         
      
      for (int i=0; i < _casesInfo.size(); i++)
      {
         SwitchCaseInfo scInfo = (SwitchCaseInfo) _casesInfo.get(i);
         if (trimName.equals(scInfo.getName()))
         {
            removeOutPort(scInfo.getPort());
            _casesInfo.remove(scInfo);
            
            // The port is read before addPort(null) below, so the event still carries the removed
            // port.
            Object [] delPorts = new Object[] {scInfo.getPort()}; 
            // 2: ports deleted
            BlockChangeEvent changeEvent = new BlockChangeEvent (this, 2, delPorts);
            fireBlockChanged(changeEvent);
            
            // We call addPort with null to take the out port out and mark the case as unconnected. 
            scInfo.addPort(null);
            return true;
         }
      }
      
      return false;      
   }

   /**
 	 * Delete the passed in SwitchCaseInfo (caseInfo)
 	 *
 	 * @param  scInfo SwitchCaseInfo to delete
 	 * 
 	 * @return true if case is successfully deleted; 
 	 *         false if the case is not deleted.
	 */
   public boolean deleteCase (SwitchCaseInfo scInfo)
   {
      if (scInfo == null)
         return false;
  
      // find the existing case info. If it is null, return false. 
      SwitchCaseInfo curCaseInfo = findCase(scInfo.getId());
      if (curCaseInfo == null)
         return false;

      // Here, curCaseInfo refers to one of the scInfos in _casesInfo      
      removeOutPort(curCaseInfo.getPort());
      _casesInfo.remove(curCaseInfo);
      
      OutPort outport = curCaseInfo.getPort();
      Object [] delPorts = new Object[] {outport};  
      
      // 2: ports deleted
      BlockChangeEvent changeEvent = new BlockChangeEvent (this, 2, delPorts);
      fireBlockChanged(changeEvent);
      
      curCaseInfo.addPort(null);
      return true;
   }    
   
   /**
    * Removes every case along with its output port, firing one "ports deleted" event per case.
    */
   public void deleteAllCases()
   {
   	// iterate backwards since deleteCase removes elements from _casesInfo
   	for (int i = _casesInfo.size() - 1; i >= 0; i--)
   	{
   		SwitchCaseInfo scInfo = (SwitchCaseInfo) _casesInfo.get(i);
   		
   		deleteCase(scInfo);
   	}
   	
   	_casesInfo.clear();
   }
 	
   /**
    * Message handler for message received at the InEntity port.
    *
    * @param msg message received at the inentity port
    */
   @PortMessageHandler(portNames = IN_ENTITY)
   public void onInEntity (Message msg)
   {
      Entity e = BlockUtilities.findPushedEntity(msg, _inEntity);

      if (e != null) {
         // The block owns the entity while it routes it. Ownership passes downstream only once a
         // target accepts.
         e.setOwner(this);
         OutPort out = null;
         
         try {
            // Any failure to determine the case terminates the experiment. out then stays null and
            // the entity is balked or disposed below.
            out = findOutputPort(e, false);
         }
         
         catch (Exception exp) {
            String errorMsg = getResourceString(TERMINATING_MSG, exp.getMessage());
            if (getExperiment() != null) {
               getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, errorMsg, this));
            }

            getExperiment().terminate();
         }

         // A null port means no case value could be determined (missing entity, attribute, valid
         // value or switch value).
         if (out == null) {
            // With nothing connected to OutBalk, the entity is disposed instead of balked.
            if (this._outBalk.getTargetsCount() == 0) {
               if (getExperiment().getTracer().isEnabled()) {
                  getExperiment().getTracer().trace(this,
                        getResourceString(DESTROYED_ENTITY_MSG, e.getId()), e);
               }
               getExperiment().disposeEntity(e);
            }
            else {
               if (getExperiment().getTracer().isEnabled()) {
                  getExperiment().getTracer().trace(this,
                        getResourceString(BALKED_ENTITY_MSG, e.getId()), e);
               }
               _outBalk.push(e);
            }
         }
         else {
            double time = getExperiment().getCurrentTime();
            // Asks downstream first; only a "need_to_pull" reply counts as acceptance. Any other
            // reply sends the entity to the balk path.
            msg = new Message(out, "want_to_push", time, e);
            out.fireMessageDownstream(msg);

            if ("need_to_pull".equals(msg.getReturnType())) {
               e.setOwner(msg.getTarget());
               if (getExperiment().getTracer().isEnabled()) {
                  getExperiment().getTracer().trace(
                        this,
                        getResourceString(SWITCHED_ENTITY_MSG, e.getId(), out
                              .getId()), e);
               }
               out.push(e, msg);
            }
            else {
               if (this._outBalk.getTargetsCount() == 0) {
                  if (getExperiment().getTracer().isEnabled()) {
                     getExperiment().getTracer().trace(this,
                           getResourceString(DESTROYED_ENTITY_MSG, e.getId()),
                           e);
                  }
                  getExperiment().disposeEntity(e);
               }
               else {
                  if (getExperiment().getTracer().isEnabled()) {
                     getExperiment().getTracer().trace(this,
                           getResourceString(BALKED_ENTITY_MSG, e.getId()), e);
                  }
                  _outBalk.push(e);
               }
            }
         }
      }
      else {
         // Non-push messages that carry an entity are forwarded on the port that entity would
         // take. The peek lookup reads the switch value without pulling it.
         if (msg != null && !"push".equals(msg.getType())) {
            OutPort outport = null;
            if (msg.getCookie() != null && msg.getCookie() instanceof Entity) {
               e = (Entity) msg.getCookie();
               outport = findOutputPort(e, true);
            }
            if (outport != null && e != null) {
               outport.fireMessageDownstream(msg);
            }
         }
      }
   }

   /**
    * Message handler for message received at the InSwitchValue port.
    *  @param msg message received at the switch value port
    */
   @PortMessageHandler(portNames = IN_SWITCH_VALUE)
   public void onInSwitchCase (Message msg)
   {
   }   
   
	/**
 	 * Find the outport to which the entity should be passed. A possible pull, push, and peek
 	 *  is initiated from this method based on whether the switch value source is an entity attribute 
 	 *  or input port. 
 	 *
    * @param e the entity to route
    * @param isPeeking true if for a peek operation invoked from default message handler
 	 * 
 	 * @return outport. If the attribute or its value is not found, null is returned;
 	 *         if a matching case is not found, the outport for default/no case value is returned.
	 */
   protected OutPort findOutputPort (Entity e, boolean isPeeking) throws IllegalStateException, IllegalArgumentException 
   {
      // Failure paths set errorMsg and return null. The finally block then logs at SEVERE, or
      // throws IllegalArgumentException when there is no experiment; that exception replaces the
      // null return.
      OutPort port = null;
	   int switchValue;
	   
	   String errorMsg = null;
		try {
			if (_entityValueSource) 
			{
				if (e == null) 
				{
					errorMsg = getResourceString(ENTITY_NULL_MSG);
	
					return null;
				}

				// The attribute index is looked up again only when the entity type changes or no
				// valid index is cached.
				if (_entityType != e.getType() || _attrIndex < 0) 
				{
					_attrIndex = e.getAttributeIndex(_entityAttributeName);
	
					if (_attrIndex < 0) 
					{
						errorMsg = getResourceString(ENTITY_ATTRIBUTE_MISSING_MSG, _entityAttributeName);
	
						return null;
					}
	
					_entityType = e.getType();
				}
	
				double num = e.getDoubleValue(_attrIndex);
	
				if (Double.isNaN(num)) 
				{
					errorMsg = getResourceString(ENTITY_ATTRIBUTE_VALUE_INVALID_MSG, _entityAttributeName);
	
					return null;
				}
				// The cast truncates toward zero: 2.9 gives case value 2 and -1.5 gives -1. Values
				// outside int range clamp to Integer.MAX_VALUE or Integer.MIN_VALUE.
				switchValue = (int) num;
			} 
			else 
			{
	   		Number num;
				if (isPeeking) {
	            // A peek must not consume a value. An upstream "notify" reply supplies the value;
	            // otherwise the port's last value is used.
	            Message simMsg = new Message(this.getInPort(), "need_to_peek", Double.NaN, e);
	            _inSwitchValue.fireMessageUpstream(simMsg);
	            if ("notify".equals(simMsg.getReturnType())) {
	               num = (Number)simMsg.getReturnValue();
	            } else {
	               num = (Number) _inSwitchValue.getValue();
	            }
				} else {
					// Pulls one switch value for each entity routed.
					num = (Number) _inSwitchValue.pull(e);
				}

				if (num == null) 
				{
					errorMsg = getResourceString(VALUE_PORT_UNCONNECTED_MSG);
					return null;
				}
				switchValue = num.intValue();
			}
			
			// The first case with an equal value wins. With no match the entity goes to
			// OutDefault, never to OutBalk.
			boolean found=false;
			// iterate through cases and return with a match
			for (int i = 0; i < _casesInfo.size(); i++) 
			{
				SwitchCaseInfo scInfo = (SwitchCaseInfo) _casesInfo.get(i);
				if (switchValue == scInfo.getValue()) 
				{
					port = scInfo.getPort();
					found=true;
					break;
				}
			}
			
			if(!found)
				port = _outDefault;
			
			return port;
		} finally {
			if (errorMsg != null) 
			{
				if (this.getExperiment() == null) 
				{
					throw new IllegalArgumentException(errorMsg);
				}
				this.getExperiment().getLogger().log(
								new SimLogRecord(Level.SEVERE, errorMsg, this));
			}
		}
   }
   
   /**
    * Overriding default port message handler for pull, peek, push, want_to_pull, want_to_push, and
    * query_availability messages. 
    *
    * @see com.ralnoro.analytics.simulation.block.Block#defaultMessageHandler(String, Message)
    *
    * @param portName name of the port on which this message was received
    * @param msg message to default handle.
    *
    * @return true if the message was handled; false if the message was not handled.
    */
   protected boolean defaultMessageHandler (String portName, Message msg)
   {
      boolean isDone=false, isOk=true;
      
      // Port names equal case names, including OutDefault, so this finds the case for an output
      // port. Other ports fall through to the superclass handler.
      SwitchCaseInfo sci = findCase (portName);
      
      if (sci != null)
      {      	
         // A pull takes the next entity from upstream. It is handed over only if it routes to the
         // pulling port; otherwise it is balked or disposed and the pull is rejected.
         if (msg == null || "pull".equals(msg.getType())) 
         {
            // Pull
            Entity e = (Entity) this._inEntity.pull(msg);
            
            if (e !=null) 
            {
               OutPort outPort = findOutputPort(e, false);

               if (outPort == sci.getPort()) 
               {
                  outPort.setValue(e);
               } 
               else
               {
                  // pushing this entity to the Balk port  
                  if (BlockUtilities.pushEntityOut(e, new OutPort[] { _outBalk }, getExperiment().getCurrentTime()) != null) 
                  {
       				   if(getExperiment().getTracer().isEnabled())
	         		   {
         				   getExperiment().getTracer().trace(this,
					            getResourceString(BALKED_ENTITY_MSG, e.getId()), e);
                  	}
                  } 
                  else 
                  {
                     getExperiment().disposeEntity(e);
                    if(getExperiment().getTracer().isEnabled()){
               		   getExperiment().getTracer()
		   		           .trace(this, getResourceString(DESTROYED_ENTITY_MSG,e.getId()),e);
		               } 
                  }
                  
                  if (msg != null) 
                  {
                     // With a null message nothing is marked as rejected, so the handler still
                     // reports success.
                     msg.setReturnType("reject");
                     isOk = false;
                  }
               }
            }
            isDone = true;
         }          
         else if (msg != null)
         {
         	// peek, push, want_to_pull, want_to_push, and query_availability
            // pass it downstream, upstream if necessary.
            _inEntity.fireMessageUpstream(msg);
            
            // Upstream answers the message first. An entity it offers is then checked by peek and
            // rejected if it would route to another port.
            if ((msg.getReturnType() != null) && (!"reject".equals(msg.getReturnType())) && 
                (msg.getReturnValue() != null) && (msg.getReturnValue() instanceof Entity))
            {
               OutPort outPort = findOutputPort((Entity)msg.getReturnValue(), true);
               if (outPort != sci.getPort())
               {
                  msg.setReturnType("reject");
                  isOk = false;
               }
            }
            isDone = true;
         }
      }
      
      // When this block handled the message, the result is isOk. Otherwise the superclass handler
      // decides.
      return isDone ? (isDone && isOk) : super.defaultMessageHandler (portName, msg);
   }
}
