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
 * <b>Switch</b> is a block that routes entities to one of many downstream blocks based on a switch
 * value, taken either from an entity attribute or pulled from the InSwitchValue port. The value is
 * compared with the values of the user-defined cases, each of which has its own out port. If a match
 * is found the entity is pushed to that downstream block through that out port. If no match is found
 * the entity is pushed to the OutDefault port. If the entity cannot be pushed there, it is pushed
 * through the out balk port; if nothing is connected to that as well the entity is disposed.
 * 
 */
public class Switch extends Block implements BlockChangeSource {

    /**
     * The name of the Switch block
     */
    public final static String BLOCK_NAME = "Switch";

    /**
     * The name of the in entity port.
     */
    public static final String IN_ENTITY = "InEntity";
    /**
     * The name of the out default port.
     */
    public static final String OUT_DEFAULT = "OutDefault";
    /**
     * Name of a port that is pushed whenever the entity cannot be pushed from any other port.
     */
    public static final String OUT_BALK = "OutBalk";
    /**
     * The name of the insswitchvalue port.
     */
    public static final String IN_SWITCH_VALUE = "InSwitchValue";

    /**
     * Default name of the switch infomation name, usually the name of the attribute in the entity that holds the value
     * that determines which downstream block is to be applied to the entity.
     */
    //I18NBEGIN
    public static final  String DEFAULT_ATTRIBUTE_NAME = "Attribute";

    public static final String CANNOT_ADD_CASE_MSG = "cannot.add.case.log.txt";
    public static final String NAME_MISSING_MSG = "name.missing.log.txt";
    public static final String NAME_EMPTY_MSG = "name.empty.log.txt";
    public static final String NAME_IN_USE_MSG = "name.in.use.log.txt";
    public static final String NULL_ARGUMENT_MSG = "null.argument.log.txt";
    public static final String CASE_ALREADY_EXISTS_MSG = "case.already.exists.log.txt";
    public static final String CANNOT_UPDATE_CASE_MSG = "cannot.update.case.log.txt";
    public static final String CASE_DOESNOT_EXIST_MSG = "case.doesnot.exist.log.txt";
    public static final String ENTITY_NULL_MSG = "entity.null.log.txt";
    public static final String ENTITY_ATTRIBUTE_MISSING_MSG = "entity.attribute.missing.log.txt";
    public static final String ENTITY_ATTRIBUTE_VALUE_INVALID_MSG = "entity.attribute.value.invalid.log.txt";
    public static final String VALUE_PORT_UNCONNECTED_MSG = "unconnected.switch.value.port.log.txt";
    public static final String TERMINATING_MSG = "terminating.log.txt";
    public static final String DESTROYED_ENTITY_MSG = "destroyed.entity.trace.txt";
    public static final String BALKED_ENTITY_MSG = "balked.entity.trace.txt";
    public static final String SWITCHED_ENTITY_MSG = "switched.entity.trace.txt";
    //I18NEND
    
    /**
     * Used to hold the switch cases' information. Elements of this vector are of type
     * <code>SwitchCaseInfo</code>.
     */
    private Vector _casesInfo = new Vector();

    /**
     * When true Switch determines which out port is used based on the value (spec by entityAttributename)
     * stored in the entity. When false the value is pulled from the input port.
     */
    private boolean _entityValueSource;

    /**
     * The name of the entity attribute where the information is stored in the entity (only used if
     * <code>_entityValueSource</code> is true.
     */
    private String _entityAttributeName;

    /**
     * The inport that pulls entities from upstream blocks.
     */
    protected InPort _inEntity;

    /**
     * The inport the determines which case to use.
     */
    protected InPort _inSwitchValue;

    /**
     * The default outport an entity is pushed to if no other port specified.
     */
    protected OutPort _outDefault;
    /**
     * The outport an entity is pushed to if none of the specified outports are connected to any other blocks.
     */
    protected OutPort _outBalk;

    /* Variables used for getting attribute values when entityValueSource is true--cache last type */
    private EntityType _entityType;
    /**
     * -1 means the attribute index has not been resolved for the cached type.
     */
    private int _attrIndex = -1;
    
    /**
     * <code>SwitchCaseInfo</code> describing the default out case, which was
     * predetermined and is not user-defined.
     */
    protected SwitchCaseInfo _defaultCaseInfo;


    /**
     * Creates a new default Switch object.
     */
    public Switch() {
        this(BLOCK_NAME);
    }

    /**
     * Creates a new Switch object with the specified name.
     * @param name the name of the Switch object.
     */
    public Switch(String name) {
        super(name);

        initializeBlock();
    }
 
    /**
     * Creates the ports of this block and the default case.
     */
    protected void initializeBlock() {
        _entityValueSource = true;
        _entityAttributeName=DEFAULT_ATTRIBUTE_NAME;

        _inEntity = new DefaultInPort(IN_ENTITY, Port.ENTITY);
        addInPort(_inEntity);
        
        // Declare switch optional input port
        _inSwitchValue = new DefaultInPort(IN_SWITCH_VALUE, Port.NUMBER);
        addInPort(_inSwitchValue);

        // Declare switch default output port
        _outDefault = new DefaultOutPort(OUT_DEFAULT, Port.ENTITY);
        addOutPort(_outDefault);
        
        // Declare switch block exception port
        _outBalk = new DefaultOutPort(OUT_BALK, Port.ENTITY);
        addOutPort(_outBalk);
        
        // Default case is assigned the lowest int value
        _defaultCaseInfo = new SwitchCaseInfo(OUT_DEFAULT, Integer.MIN_VALUE);
        _defaultCaseInfo.addPort(_outDefault);

    }

    /** {@inheritDoc} */
    @Override
    public void init(Experiment experiment ) {
        super.init( experiment );
    }

    /** {@inheritDoc} */
    @Override
    public void start() {
        super.start();
        // The attribute-index cache is cleared on every start so a previous run's entity type is
        // not reused.
        _entityType = null;
        _attrIndex = -1;
    }

    /**
     * Returns the entity value source flag of this Switch object. 
     * @return the entity value source flag.
     */
    public boolean getEntityValueSource()
    {
        return _entityValueSource;
    }
    
    /**
     * Sets the entity value source flag of this Switch object.
     * @param val the new entity value source flag value.
     */
    public void setEntityValueSource( boolean val )
    {
        _entityValueSource = val;
    }
    
    /**
     * Returns the attribute name of the entity of this Switch object.
     * @return the attribute name of the entity.
     */
    public String getEntityAttributeName()
    {
        return _entityAttributeName;
    }
    
    /**
     * Sets the attribute name of the entity of this Switch block. The name is assumed to be 
     * valid.
     * @param name a valid attribute name.
     */
    public void setEntityAttributeName( String name )
    {
        // name must not be null. Changing the attribute invalidates the cached index.
        _entityAttributeName = name.trim();
        _attrIndex = -1;
    }
    
    /**
     * Returns the <code>Vector</code> that holds the descriptions of the cases of this Switch 
     * object.
     * @return the <code>Vector</code> that holds the descriptions of the cases.
     */
    public Vector getCases()
    {
        return _casesInfo;
    }
    
    /**
     * Sets this Switch object's cases to the contents of the specified vector.
     * @param casesVector a vector holding information about the switch cases.
     */
    public void setCases( Vector casesVector )
    {
        // Resets the cases of this Switch object to a collection defined by the user.
        if ( casesVector == _casesInfo )
        {
            casesVector = new Vector( casesVector );
        }
        deleteAllCases();
        
        // A null or empty vector leaves the block with no user cases.
        if ( casesVector == null || casesVector.size() < 1 )
        {
            return;
        }
        
        for ( int i=0; i<casesVector.size(); i++ )
        {
            SwitchCaseInfo scInfo = (SwitchCaseInfo)casesVector.get(i);
            // Each case goes through the same checks as a single add. Invalid or duplicate entries
            // are skipped with a warning rather than failing the whole call.
            addCase( scInfo );
        }
    }
    
    /**
     * Adds a new case description structure to the list of cases, assigning a newly 
     * created outport to identify the case. Rejects the call if parameters are
     * invalid.
     * @param name The name of the new switch case.
     * @param value The value of the new switch case.
     * @return the <code>SwitchCaseInfo</code> object that define the new case, or <code>null</code>
     * if the parameters are invalid.
     */
    public SwitchCaseInfo addCase( String name, int value )
    {
        if ( name == null )
        {
            if (getExperiment() != null) {
                getExperiment().getLogger().log(new SimLogRecord(Level.WARNING,
                    getResourceString(CANNOT_ADD_CASE_MSG, getResourceString(NAME_MISSING_MSG)),this));
            }
            return null;
        }

        String trimName = name.trim();
        if ( trimName.length() == 0 )
        {
            if (getExperiment() != null) {
                getExperiment().getLogger().log(new SimLogRecord(Level.WARNING,
                    getResourceString(CANNOT_ADD_CASE_MSG, getResourceString(NAME_EMPTY_MSG)),this));
            }
            return null;
        }
        
        if (!AttributeNameUtilities.validName(trimName))
        {
            if (getExperiment() != null) {
                AttributeNameUtilities.logInvalidNameMessage( getExperiment().getLogger(), this);
            }
            return null;
        }
        
        if ( findCase( trimName ) != null || getInPort( trimName ) != null || getOutPort( trimName ) != null )
        {
            if (getExperiment() != null) {
                getExperiment().getLogger().log(new SimLogRecord(Level.WARNING,
                    getResourceString(CANNOT_ADD_CASE_MSG, getResourceString(NAME_IN_USE_MSG, trimName)),this));
            }
            return null;
        }
        
        OutPort outport = new DefaultOutPort(trimName, Port.ENTITY);
        // Case ports are inserted before OutDefault, so they come ahead of OutDefault and OutBalk
        // in the port order.
        this.addOutPortBefore(outport,_outDefault);
        SwitchCaseInfo scInfo = new SwitchCaseInfo(trimName, value );
        scInfo.addPort( outport );
        _casesInfo.add( scInfo );
        
        Object[] newPorts = new Object[] { outport };
        // Event code 1 is used for added ports here. Deletions in deleteCase use 2.
        BlockChangeEvent changeEvent = new BlockChangeEvent( this, 1, newPorts ); 
        fireBlockChanged( changeEvent );
        
        return scInfo;
    }
    
    /**
     * Adds a new block case to the list of cases, creating its output port. Rejects the call
     * if an out port with the same name already exist.
     * @param scInfo the <code>SwitchCaseInfo</code> object that describe the switch case.
     * @return a <code>SwitchCaseInfo</code> object representing the new switch case, or
     * <code>null</code> if the case insertion failed.
     */
    public SwitchCaseInfo addCase( SwitchCaseInfo scInfo )
    {
        if ( scInfo == null )
        {
            if (getExperiment() != null) {
                getExperiment().getLogger().log(new SimLogRecord(Level.WARNING,
                    getResourceString(CANNOT_ADD_CASE_MSG, getResourceString(NULL_ARGUMENT_MSG)),this));
            }
            return null;
        }

        // A non-null port means the case is already attached to a block, so it cannot be added
        // again.
        if ( scInfo.getPort() != null )
        {
            if (getExperiment() != null) {
                getExperiment().getLogger().log(new SimLogRecord(Level.WARNING,
                    getResourceString(CANNOT_ADD_CASE_MSG, getResourceString(CASE_ALREADY_EXISTS_MSG)),this));
            }
            return null;
        }

        String name = scInfo.getName();
        
        // Unlike addCase(String, int), the name is not trimmed here, and getName() must not return
        // null.
        if ( name.length() < 1 )
        {
            if (getExperiment() != null) {
                getExperiment().getLogger().log(new SimLogRecord(Level.WARNING,
                    getResourceString(CANNOT_ADD_CASE_MSG, getResourceString(NAME_EMPTY_MSG)),this));
            }
            return null;
        }
        
        if (!AttributeNameUtilities.validName(name))
        {
            if (getExperiment() != null) {
                AttributeNameUtilities.logInvalidNameMessage( getExperiment().getLogger(), this);
            }
            return null;
        }
        
        if ( findCase( name ) != null )
        {
            if (getExperiment() != null) {
                getExperiment().getLogger().log(new SimLogRecord(Level.WARNING,
                    getResourceString(CANNOT_ADD_CASE_MSG, getResourceString(NAME_IN_USE_MSG, name)),this));
            }
            return null;
        }

        // Case names share the port namespace, so a name equal to InEntity, InSwitchValue, OutBalk
        // or another port is refused.
        if ( getInPort( name ) == null && getOutPort( name ) == null )
        {
            OutPort outport = new DefaultOutPort(name, Port.ENTITY);
            addOutPortBefore(outport,_outDefault);
            scInfo.addPort( outport );
            _casesInfo.add( scInfo );
            
            Object[] newPorts = new Object[] { outport };
            BlockChangeEvent changeEvent = new BlockChangeEvent( this, 1, newPorts ); 
            fireBlockChanged( changeEvent );
            return scInfo;
        }
        else
        {
            if (getExperiment() != null) {
                getExperiment().getLogger().log(new SimLogRecord(Level.WARNING,
                    getResourceString(CANNOT_ADD_CASE_MSG, getResourceString(NAME_IN_USE_MSG, name)),this));
            }
            return null;
        }
    }
        
    /**
     * Updates properties of a switch case but accepts only those that do not alter the case topology (the case 
     * id and the out port).
     * @param scInfo the description of the case to update.
     * @return a flag indicating the success of the update.
     * @throws IllegalStateException when no experiment is set and the case does not exist or
     * its new name is in use.
     * @throws IllegalArgumentException when no experiment is set and <code>scInfo</code> is null.
     */
    public boolean updateCase( SwitchCaseInfo scInfo ) throws IllegalStateException, IllegalArgumentException {
        // Bad input throws only when no experiment is set. Otherwise it is logged and false is
        // returned.
        if ( scInfo == null )
        {
            String msg = getResourceString(CANNOT_UPDATE_CASE_MSG, getResourceString(NULL_ARGUMENT_MSG));
            if (getExperiment() != null) {
                getExperiment().getLogger().log(new SimLogRecord(Level.WARNING,
                    msg,this));
            } else {
            	throw new IllegalArgumentException(msg);
            }
            return false;
        }

        // If this is a newly created case, we just add it
        if ( scInfo.getPort() == null )
        {
        	SwitchCaseInfo curCaseInfo;
            if ((curCaseInfo = addCase( scInfo )) == null ) {
                return false;
            }
            return true;
        }
        
        // On update we accept only name or value changes that do not require port
        // modifications.
        //
        SwitchCaseInfo curCaseInfo;
        // Existing cases are matched by id, because the name may be the property being changed.
        if ( (curCaseInfo=findCase( scInfo.getId() )) == null )
        {
            String msg = getResourceString(CANNOT_UPDATE_CASE_MSG, getResourceString(CASE_DOESNOT_EXIST_MSG));
            if (getExperiment() != null) {
                getExperiment().getLogger().log(new SimLogRecord(Level.WARNING,
                    msg,this));
            } else {
            	throw new IllegalStateException(msg);
            }
            return false;
        }
        
        String newName = scInfo.getName().trim();
        
        if (!AttributeNameUtilities.validName(newName))
        {
            if (getExperiment() != null) {
                AttributeNameUtilities.logInvalidNameMessage( getExperiment().getLogger(), this);
            }
            return false;
        }

        String oldName = curCaseInfo.getName();
        
        // A rename also renames the port, so the case name and port id always stay equal.
        if ( !oldName.equals(newName) )
        {
            if ( findCase( newName ) != null )
            {
	            String msg = getResourceString(CANNOT_UPDATE_CASE_MSG, getResourceString(NAME_IN_USE_MSG, newName));
                if (getExperiment() != null) {
                    getExperiment().getLogger().log(new SimLogRecord(Level.WARNING,
                        msg,this));
                } else {
                	throw new IllegalStateException(msg);
                }

	            return false;
            }
            
            if ( getInPort( newName) != null || getOutPort( newName ) != null )
            {
	            String msg = getResourceString(CANNOT_UPDATE_CASE_MSG, getResourceString(NAME_IN_USE_MSG, newName));
                if (getExperiment() != null) {
                    getExperiment().getLogger().log(new SimLogRecord(Level.WARNING,
                        msg,this));
                } else {
                	throw new IllegalStateException(msg);
                }
	            return false;
            }
        
            curCaseInfo.setName( newName );
            scInfo.setName( newName );
            scInfo.getPort().setId( newName );
        }

        // A value change needs no port change, so it is always accepted for an existing case.
        if ( curCaseInfo.getValue() != scInfo.getValue() )
        {
        	curCaseInfo.setValue( scInfo.getValue() );
        }
        
        return true;
    }
    
    /**
     * Returns the switch case description that references the specified name or
     * <code>null</code> if none is found.
     */
    public SwitchCaseInfo findCase( String caseName )
    {
        // An empty name matches nothing; caseName must not be null.
        if ( caseName.length() < 1 )
        {
            return null;
        }
    
        // Search the user defined cases
        for (int i=0; i<_casesInfo.size(); i++ )
        {
            SwitchCaseInfo scInfo = (SwitchCaseInfo)_casesInfo.get(i);
            
            if ( caseName.equals( scInfo.getName() ) )
            {
                return scInfo;
            }
        }
        
        // If it is not a user defined case it may be the default case
        if ( caseName.equals( _defaultCaseInfo.getName() ) )
        {
            return _defaultCaseInfo;
        }
        return null;
    }
    
    /**
     * Returns the switch case description that references the specified id or
     * <code>null</code> if none is found.
     */
    public SwitchCaseInfo findCase( int caseId )
    {
        // Negative ids never match a user case.
        if ( caseId < 0 )
        {
            return null;
        }
        
        // Search the user defined cases
        for (int i=0; i<_casesInfo.size(); i++ )
        {
            SwitchCaseInfo scInfo = (SwitchCaseInfo)_casesInfo.get(i);
            
            if ( caseId == scInfo.getId() )
            {
                return scInfo;
            }
        }
        return null;
    }

    /**
     * Deletes a switch case by name. If a matching case is found, it is removed from the
     * list of cases and its out port is destroyed.
     * @param name The name of the switch case to delete.
     * @return A flag indicating whether a case with the specified name was found, or not.
     */
    public boolean deleteCase( String name )
    {
        if ( name == null )
        {
            return false;
        }

        String trimName = name.trim();
        if ( trimName.length() == 0 )
        {
            return false;
        }
        
        for ( int i=0; i<_casesInfo.size(); i++ )
        {
            SwitchCaseInfo scInfo = (SwitchCaseInfo)_casesInfo.get(i);
            if ( trimName.equals( scInfo.getName() ) )
            {
                // The port is detached from the block before the change event is fired. The event
                // still carries the port, because it is read before the reference is cleared.
                removeOutPort(scInfo.getPort());
                _casesInfo.remove(scInfo);
                Object[] delPorts = new Object[] {scInfo.getPort()};
                BlockChangeEvent changeEvent = new BlockChangeEvent( this, 2, delPorts );
                fireBlockChanged( changeEvent );
                
                // FIXME: I am not sure I can just remove the port without destroying it
                scInfo.addPort(null);
                return true;
            }
        }
        return false;
    }
    
    /**
     * Deletes a switch case. If a matching case is found, it is removed from the
     * list of cases and its output port is deleted.
     * @param caseInfo The description of the case to delete.
     * @return A flag indicating whether a matching case was found, or not.
     */
    public boolean deleteCase( SwitchCaseInfo caseInfo )
    {
        if ( caseInfo == null )
        {
            return false;
        }
 
        SwitchCaseInfo curCaseInfo = findCase( caseInfo.getId() );
        if ( curCaseInfo == null )
        {
            return false;
        }
        
        removeOutPort(curCaseInfo.getPort());
        _casesInfo.remove(curCaseInfo);
        OutPort outport = curCaseInfo.getPort();
        Object[] delPorts = new Object[] {outport};
        BlockChangeEvent changeEvent = new BlockChangeEvent( this, 2, delPorts );
        fireBlockChanged( changeEvent );
        
        // I am not sure I can just remove the port without destroying it
        curCaseInfo.addPort(null);
        return true;
    }
    
    public void deleteAllCases()
    {
        // Not very efficient. Assume that this does not get called too often.
        // Walk backwards since deleteCase removes the case from the list.
        for (int i=_casesInfo.size()-1; i>=0; i-- )
        {
            SwitchCaseInfo scInfo = (SwitchCaseInfo)_casesInfo.get(i);
            deleteCase( scInfo );
        }
        // Entries whose id lookup failed in deleteCase are not removed there. This clear drops
        // them as well.
        _casesInfo.clear();
    }
    

    /**
     * Message handler for the InEntity port.
     */
    @PortMessageHandler(portNames=IN_ENTITY)
    public void onInEntity( Message msg ) {
        
        Entity e = BlockUtilities.findPushedEntity(msg, _inEntity);
        
        if (e != null) {
            // The block owns the entity while it is being routed.
            e.setOwner(this);
            
    
            OutPort out = null;
            try {
                // isPeeking is false here, so a port-supplied switch value is consumed.
                out = findOutputPort(e,false);
            } catch (Exception exp) {
                String errorMsg = getResourceString(TERMINATING_MSG,exp.getMessage() );
                
                if (getExperiment() != null) {
                    getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE,
                        errorMsg,this));
    
                }
                // After a routing failure, out stays null, so the entity still goes through the
                // balk-or-dispose path below.
                getExperiment().terminate();
            }
            
            if (out == null) {
                // We could not find an outport to use. We have 2 choices: push out on the balk or dispose
                if (_outBalk.getTargetsCount() == 0) {
                    // We have no downstream targets, so discard entity
                    if (getExperiment().getTracer().isEnabled()) {
                        getExperiment().getTracer().trace(this, getResourceString(DESTROYED_ENTITY_MSG, e.getId()), e);
                    }
                    getExperiment().disposeEntity(e);
                } else {
                    // We have a target so push through that
                    if (getExperiment().getTracer().isEnabled()) {
                        getExperiment().getTracer().trace(this, getResourceString(BALKED_ENTITY_MSG, e.getId()), e);
                    }
                    _outBalk.push(e);
                }       
            } else {
                double time = getExperiment().getCurrentTime();
                // The entity is first offered with "want_to_push". It is pushed only if a
                // downstream block answers "need_to_pull". Any other answer sends it to OutBalk,
                // or disposes of it when OutBalk has no targets.
                msg = new Message(out, "want_to_push", time, e);
                out.fireMessageDownstream(msg);
                if ("need_to_pull".equals(msg.getReturnType())) {
                    // Ownership moves to the accepting block before the push.
                    e.setOwner(msg.getTarget());
                    if (getExperiment().getTracer().isEnabled()) {
                        getExperiment().getTracer().trace(this, getResourceString(SWITCHED_ENTITY_MSG, e.getId(), out.getId()), e);
                    }
                    out.push(e, msg);
                } else {
                    if (_outBalk.getTargetsCount() == 0) {
                        if (getExperiment().getTracer().isEnabled()) {
                            getExperiment().getTracer().trace(this, getResourceString(DESTROYED_ENTITY_MSG, e.getId()), e);
                        }
                        getExperiment().disposeEntity(e);
                    } else {
                        if (getExperiment().getTracer().isEnabled()) {
                            getExperiment().getTracer().trace(this, getResourceString(BALKED_ENTITY_MSG, e.getId()), e);
                        }
                        _outBalk.push(e);
                    }                   
                }
            }
        } else {
            // Messages that are not pushes and carry an entity as cookie are passed on to the out
            // port that entity would be routed to. Peeking is used, so no switch value is
            // consumed.
            if ( !(msg == null || "push".equals(msg.getType())) ) {
                OutPort outport  = null;
                // Only an Entity cookie can be routed; other cookies leave the message
                // unforwarded.
                if ((msg.getCookie() != null) && msg.getCookie() instanceof Entity) {
                    e = (Entity) msg.getCookie();
                    outport = findOutputPort(e, true);
                }
                if ((outport != null) && (e != null )) {
                	outport.fireMessageDownstream(msg);
                }
            }

        }
    }

    /**
     * Message handler for the InSwitchValue port.
     * @param msg the message.
     */
    @PortMessageHandler(portNames=IN_SWITCH_VALUE)
    public void onInSwitchCase( Message msg ) {
        // We don't care about the switch port (anymore)
    }

    /**
     * Determines the out port for the specified entity from its switch value.
     */
    protected OutPort findOutputPort(Entity e, boolean isPeeking) throws IllegalStateException, IllegalArgumentException {
        OutPort port = null;
        String errorMsg = null;
        try {
            int switchValue;
            if (_entityValueSource) {
                if (e == null) {
                    errorMsg = getResourceString(ENTITY_NULL_MSG);
                    return null;
                } else {
                    // Cache the attribute index if type is same
                    if (_entityType != e.getType() || _attrIndex < 0) {
                        _attrIndex = e.getAttributeIndex(_entityAttributeName);
                        if ( _attrIndex < 0 ) {
                            errorMsg = getResourceString(ENTITY_ATTRIBUTE_MISSING_MSG,_entityAttributeName);
                            return null;
                        }
                        _entityType = e.getType();
                    }
                    double num = e.getDoubleValue(_attrIndex);
                    
                    // NaN means the attribute exists but holds no value; such entities go to
                    // OutDefault. The cast below still runs (NaN casts to 0), but a non-null port
                    // skips the case search.
                    if ( Double.isNaN(num) ) {
                        // Entity attribute has value but it is not set
                        port = _outDefault;
                    }
                    // The cast truncates toward zero: 3.9 becomes 3 and -2.7 becomes -2. So both
                    // 3.0 and 3.9 match a case whose value is 3.
                    switchValue = (int)num;
                }
            } else {
                Number num;
                if (isPeeking) {
                    // Peeking asks upstream for the switch value without consuming it. A "notify"
                    // reply carries the value. Otherwise the port's current value is used.
                    Message simMsg = new Message(getInPort(), "need_to_peek", Double.NaN, e);
                    _inSwitchValue.fireMessageUpstream(simMsg);
                    // FIXME: ? Too simple
                    // FIXME: ? may blow in NPE here
                    if ("notify".equals(simMsg.getReturnType()))
                       num  = (Number)simMsg.getReturnValue() ;
                    else
                       num = (Number)_inSwitchValue.getValue();
                } else {
                    // A real pull consumes the switch value. It is used only when the entity is
                    // actually being routed, not when peeking.
                    num = (Number)_inSwitchValue.pull(e);
                    // FIXME: ? Too simple
                }

                // A null value is reported as an unconnected value port. It then either throws or
                // is logged, depending on whether an experiment is set.
                if (num == null) {
                    // No value is available from the value port
                    errorMsg = getResourceString(VALUE_PORT_UNCONNECTED_MSG);
                    return null;
                }
                
                if ( Double.isNaN(num.doubleValue())) {
                    // Switch value is not set
                    port = _outDefault;
                }
                switchValue = num.intValue();               
            }
            
            if ( port == null )
            {
                boolean found = false;
                
                // Walk the list of cases and compare values
                for ( int i=0; i<_casesInfo.size(); i++ )
                {
                    SwitchCaseInfo scInfo = (SwitchCaseInfo)_casesInfo.get(i);
                    // The first case in list order with an equal value wins. Later cases with the
                    // same value are never reached.
                    if ( switchValue == scInfo.getValue() )
                    {
                        port = scInfo.getPort();
                        found = true;
                        break;
                    }
                }
                
                if ( !found )
                {
                    // Nothing found - use default port
                    // FIXME: We should look for existence of block to ensure that orphan case bindings are found.
                    //        auto remove orphan case info objects?
                    port = _outDefault;
                }
                
            }

            return port;
        } finally {
            if (errorMsg != null) {
                if (getExperiment() == null) {
                    throw new IllegalArgumentException(errorMsg);
                } else {
                    getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE,
                        errorMsg,this));
                }
            }
        }
    }

   
    
    /**
     * Processes simulation messages for ports not handled at any other level
     * @param portName The name of the port or property handling the message.
     * @param msg message to handle
     * @return <code>true</code> if super should not handle the message, <code>false</code> otherwise.
     */
    @Override
    protected boolean defaultMessageHandler(String portName, Message msg) {
        boolean isDone = false;
        boolean isOk = true;
        
        // portName is matched against case names, including OutDefault through the default case.
        // Messages for other ports fall through to super.
        SwitchCaseInfo sci = findCase(portName);
        if (sci != null) {
            // A non-pull message is forwarded upstream. If the entity offered in reply would route
            // to a different port, the reply is turned into "reject".
            if (!(msg == null || "pull".equals(msg.getType()))) {
                if (msg != null) {
                    _inEntity.fireMessageUpstream(msg);
                    if ( (msg.getReturnType() != null) && (!"reject".equals(msg.getReturnType())) && 
                        (msg.getReturnValue() != null) && (msg.getReturnValue() instanceof Entity) ) {
                        
                        OutPort outPort = findOutputPort((Entity)msg.getReturnValue(),true);
                        
                        if ( outPort != sci.getPort() ) {
                            msg.setReturnType("reject");
                            isOk = false;
                        }
                    }
                    isDone = true;
                }
            } else {
                // Pull entity if we have a pull message or no message.
                Entity e = (Entity) _inEntity.pull(msg);
                if (e != null) {
                    OutPort outPort = findOutputPort(e,false);
                    if (outPort == sci.getPort()) {
                        // Setting the value hands the entity to the block pulling on this case
                        // port.
                        outPort.setValue(e);
                    } else {
                        // pushEntityOut returns null when OutBalk could not take the entity.
                        if (BlockUtilities.pushEntityOut(e, new OutPort[] { _outBalk }, getExperiment().getCurrentTime()) != null) {
                            if (getExperiment().getTracer().isEnabled()) {
                                getExperiment().getTracer().trace(this, getResourceString(BALKED_ENTITY_MSG, e.getId()), e);
                            }
                        } else {
                            // We found no place to push out the entity, so dispose it.
                            getExperiment().disposeEntity(e);
                            if (getExperiment().getTracer().isEnabled()) {
                                getExperiment().getTracer().trace(this, getResourceString(DESTROYED_ENTITY_MSG, e.getId()), e);
                            }
                        }
                        if (msg != null) {
                            msg.setReturnType("reject");
                            isOk = false;
                        }
                    }
                }
                isDone = true;  // Swallow the message
            }
        }
        // Handled messages return true only if nothing was rejected. super is consulted only for
        // ports that are not case ports.
        return (isDone ? (isDone && isOk) : super.defaultMessageHandler(portName, msg));
    }



}//end class Switch
