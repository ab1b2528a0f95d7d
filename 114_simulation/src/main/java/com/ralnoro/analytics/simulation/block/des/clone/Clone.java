package com.ralnoro.analytics.simulation.block.des.clone;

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
import com.ralnoro.analytics.simulation.designexperiment.FactorDescription;
import com.ralnoro.analytics.simulation.designexperiment.FactorRoleType;
import com.ralnoro.analytics.simulation.designexperiment.FactorValueType;
import com.ralnoro.analytics.simulation.entity.Entity;
import com.ralnoro.analytics.simulation.schedule.SimEvent;
import com.ralnoro.analytics.simulation.schedule.TieBreakingContext;

import java.util.logging.Level;

/**
 * 
 *  <p>The {@link Clone} block makes multiple copies of every entity
 *  it processes.  The "<em>Original</em>" entity is pushed through the
 *  "OutEntity" output port, and the "<em>Clone</em>" entities created are pushed
 *  through the "OutClone" output ports.  When an entity cannot be pushed through
 *  its port, it is diverted to the "OutBalk" output port.
 *  </p>
 *  <p>The number of "<em>OutClone</em>" output ports and the number of entities
 *  sent through each "OutClone" output port can be specified using the {@link Clone} GUI
 *  dialog box.  The number of clones per port can also be pulled through the
 *  "NumClonesPerPort" input port.
 *  </p>
 * 
 */ 

public class Clone extends Block  implements BlockChangeSource{
     


    /** The display name of the block. */
    public static final String BLOCK_NAME  = "Clone";
    /** The name of the entity input port. */
    public static final String IN_ENTITY = "InEntity";
    /** The name of the numclones input port. */
    public static final String IN_NUMCLONES = "NumClonesPerPort";
    /** The name of the outgoing entity port.*/
    public static final String OUT_ENTITY = "OutEntity";
    /** The name of the outgoing clone port.*/
    public static final String OUT_CLONE = "OutClone";
    /** The name of the outgoing balk port.*/
    public static final String OUT_BALK = "OutBalk";
   
    public static final String INVALID_VALUE_MSG = "invalid.value.msg.txt";
    public static final String NUMBER_OF_PORTS_MSG = "number.ports.msg.txt";
    public static final String NUMBER_OF_CLONES_MSG = "number.clones.msg.txt";
    public static final String NONNEGATIVE_MSG = "nonnegative.msg.txt";
    public static final String NULL_ARGUMENT_MSG = "null.argument.log.txt";

    public static final String NO_CLONES_MSG = "no.clones.trace.txt";
    public static final String CLONING_ENTITY_MSG = "cloning.entity.trace.txt";
    public static final String DESTROYED_ENTITY_MSG = "destroyed.entity.trace.txt";
    public static final String BALKED_ENTITY_MSG = "balked.entity.trace.txt";
        
    
         
    private InPort _inEntity;
    private InPort _inNumClones;
    private OutPort _outEntity;
    private OutPort _outBalk;
    private int _numClones;
    private int _numPorts;
    private int _count;  //used to track how many clone ports that have been added

    /**
     * Default constructor.  After construction the block has no clone port attached.
     */
    public Clone()
    {
        this(BLOCK_NAME);
    }
    /**
     * Constructs a named clone block.  After construction the block has no clone port attached.
     * @param name the block name
     */
    public Clone(String name)
    {
        super(name);
        initializeBlock();
    }

    /**
     * Ports are created before the counts are set, because setNumPorts compares against _count.
     * _count must be 0 first so that setNumPorts(0) adds and removes nothing. The clone count
     * starts at 1, the same as the factor default.
     */
    protected void initializeBlock()
    {
        _inEntity = new DefaultInPort(IN_ENTITY,Port.ENTITY);
        addInPort(_inEntity);
        
        _outEntity = new DefaultOutPort(OUT_ENTITY,Port.ENTITY); // default outport
        addOutPort(_outEntity);
        
        _outBalk = new DefaultOutPort(OUT_BALK,Port.ENTITY); 
        addOutPort(_outBalk);
        
        _inNumClones = new DefaultInPort(IN_NUMCLONES,Port.NUMBER);
        addInPort(_inNumClones);
        
        _count = 0;
        setNumPorts(0);
        setNumClones(1);
    }

   /**
    * Return the number of clones per clone port currently set.
    * @return int The number of clones per clone port currently set.
    */ 
     public int getNumClones()
    {
        return _numClones ;
    }

      
   
     /**
      * Set the number of clones per port.
      * @param val The number of clones per port.
      * @exception IllegalArgumentException If val is negative.
      */  
      @FactorDescription(name = "ClonesPerPort",role = FactorRoleType.CONTINUOUS, type=FactorValueType.INTEGER, valueLevels={"1","2"}, defaultValue = "1") 
     public void setNumClones(int val) throws IllegalArgumentException        
     {
           if(val < 0)
           {
                String msg = getResourceString(INVALID_VALUE_MSG,getResourceString(NONNEGATIVE_MSG,getResourceString(NUMBER_OF_CLONES_MSG))); 
                // When an experiment is attached, a negative value is logged and ignored, so the
                // previous count stays in effect. Without an experiment it is thrown to the
                // caller.
                if(this.getExperiment() != null)
                {
                    this.getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE,msg,this));
                    return;
                }
                throw new IllegalArgumentException(msg); 

           } 
           if(val > Integer.MAX_VALUE)
               _numClones  = Integer.MAX_VALUE;
           else
             _numClones  = val;
     }
       
   
    /**
     * Returns null unless the name is OUT_CLONE followed by an integer in 1..getNumPorts(). For
     * example, "OutClone0" and "OutCloneX" both give null; the parse failure is caught.
     */
    private OutPort getClonePort(String portName)
    {
       if (!portName.startsWith(OUT_CLONE)) return null;
       try {
               int spot = Integer.parseInt(portName.substring(OUT_CLONE.length()));
               if(spot > this.getNumPorts() || spot <= 0) 
                  return null;
               else
                 return getOutPort(portName);
           }
       catch (Exception ex)
           {
               return null;  
           }
    }
   
    /**
     * Return the number of clone ports currently set.
     * @return int The number of clone ports currently set.
     */ 
     public int getNumPorts()
    {
       return _numPorts ;
    }

    /**
     * Set the number of clone ports.
     * @param val The number of clone ports.
     * @exception IllegalArgumentException If val is negative.
     */ 
    public void setNumPorts(int val) throws IllegalArgumentException        
    {
          if(val < 0)
           {
                String msg = getResourceString(INVALID_VALUE_MSG,getResourceString(NONNEGATIVE_MSG,getResourceString(NUMBER_OF_PORTS_MSG))); 
                if(this.getExperiment() != null)
                {
                    this.getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE,msg,this));
                    return;
                }
                throw new IllegalArgumentException(msg); 
           }

           if(val > Integer.MAX_VALUE)
                _numPorts  = Integer.MAX_VALUE;
           else
                _numPorts  = val;
           // Brings the number of clone ports to _numPorts. With _count 3, setNumPorts(5) adds
           // OutClone4 and OutClone5, while setNumPorts(1) removes OutClone3 and OutClone2.
           if(_numPorts > 0 && _count < _numPorts)
              this.addClonePorts(_numPorts - _count);
          else if(_numPorts < _count)
              this.delClonePorts(_count - _numPorts);
    }

   public void addClonePorts(int num)
   {
       Object[] newPorts = new Object[num];
       for (int i = 0; i < num; i++) {
            // Numbering continues from _count, so _count must only be raised after the loop. With
            // _count 2 and num 2, this creates OutClone3 and OutClone4.
            OutPort outport = new DefaultOutPort(OUT_CLONE + (_count + i + 1),Port.ENTITY); 
            // Inserting before the balk port keeps OutBalk after every clone port.
            this.addOutPortBefore(outport,_outBalk);  //insert port before named OUT_BALK
            newPorts[i] = outport;
        }
        // Event kind 1 carries the added ports; delClonePorts uses 2 for removed ones.
        BlockChangeEvent changeEvent = new BlockChangeEvent(this,1,newPorts);
        this.fireBlockChanged(changeEvent);
        _count += num;
   }

   public void delClonePorts(int num)
   {
       Object[] delPorts = new Object[num];
       for (int i = 0; i < num; i++) {
           // Removes ports from the highest number down. With _count 5 and num 2, OutClone5 and
           // then OutClone4 are removed.
           delPorts[i] = this.getOutPort(OUT_CLONE + (_count - i)); //label number of port is given by _count-i
           this.removeOutPort((OutPort)delPorts[i]); 
       }
       BlockChangeEvent changeEvent = new BlockChangeEvent(this,2,delPorts);
       this.fireBlockChanged(changeEvent); 
       _count -= num;
   }

    public void start()
    {
       super.start();
    }



    /**
     * Processes the entity accepted by this clone block.
     * This method sets the entity owner to this object, 
     * creates the clones and pushes out (or hands over to the
     * pulling port) the original entity and its clones.
     * If entity is null, then it will log a warning message
     * if there are experiments running this block.
     * @param e The entity to be processed.
     * @param pulledPort the port the entity was pulled from, or null if it was pushed in
     * @param triggerMsg the trigger message
     */
        
    protected void process(Entity e, OutPort pulledPort, Message triggerMsg )
    {
       if (null == e) {
           if (this.getExperiment() != null)  {  
                String msg = getResourceString(NULL_ARGUMENT_MSG);
                this.getExperiment().getLogger().log(new SimLogRecord(Level.WARNING,msg,this));
            } 
            return;
       }
                
       e.setOwner(this);

       if(_inNumClones.getConnectionCount() > 0)
       {    
           // The count is pulled again for every entity. It goes through setNumClones, so a
           // negative value during a run is logged and the previous count is kept.
           Number value = (Number)_inNumClones.pull(e);
           setNumClones(value.intValue());      
       }
      
      
       // False only when the original was pulled through OutEntity. In that case it is handed over
       // with setValue instead of being pushed.
       boolean toPushOriginal = pulledPort != _outEntity;

       // With zero clones, only the original leaves, through OutEntity.
       if (_numClones <= 0) {
           //e needs to be pushed out
           //directly if push flag equals true
           if(this.getExperiment().getTracer().isEnabled())
              this.getExperiment().getTracer().trace(this,getResourceString(NO_CLONES_MSG,new Integer(e.getId())),e);
           
           if(toPushOriginal){
             // The trigger message is forwarded only when the entity was pushed in; pulled
             // entities are pushed with no trigger.
             if(pulledPort==null) this.pushEntityAt(e, _outEntity , triggerMsg);
             else this.pushEntityAt(e, _outEntity, null);
           }
           else //pulled from _outEntity
             this._outEntity.setValue(e); //tricky here - has to set to _outEntity 
           return;
       }
       
       if(_numPorts > 0)
       {  
           // Clones for port j occupy indices (j-1)*_numClones up to j*_numClones-1. For example,
           // 2 clones and 3 ports make 6 clones, and OutClone2 gets indices 2 and 3.
           int totalClones = _numClones * _numPorts;
           
           //clone entity 
           Entity[] clones = cloneEntity(e,totalClones);
            
           //push original entity 
           if(toPushOriginal)
           {   
              if(pulledPort==null) this.pushEntityAt(e, _outEntity , triggerMsg);
              else this.pushEntityAt(e, _outEntity, null);
           }
           else{  //pulled from _outEntity
              this._outEntity.setValue(e); 
           }
           
           //push cloned entity
           for(int j=1;j<=_numPorts;j++)
           {
               OutPort cloneport = getOutPort(OUT_CLONE + j);
               // The pulling port takes the first clone of its slice directly. The rest are pushed
               // by a DelayPush so that they leave only after the pull has been served.
               if(cloneport == pulledPort){  //pulled port
                  Entity eclone = clones[(j-1)*_numClones];
                  cloneport.setValue(eclone);  //set pulled entity
                  Entity[] pendingClones = new Entity[_numClones-1]; //the rest of entities to push
                  System.arraycopy(clones,1+(j-1)*_numClones,pendingClones,0,_numClones-1);
                  
                  DelayPush delayPush = new DelayPush(pendingClones,cloneport,triggerMsg);
                  // A zero delay keeps the current time, and the infinite tie-breaking value
                  // orders the event after the others at that time.
                  this.getExperiment().getScheduler().schedule(delayPush,0.0); 
               } else //other cloned entity to push
               {
                  for(int i=0;i<_numClones;i++)
                  {    
                     Entity eclone = clones[i+(j-1)*_numClones];
                     pushEntityAt(eclone,cloneport,null);
                  }
               }

           }          
        } else if(_numPorts == 0)//_numPorts == 0
        {

           // With no clone ports, every clone leaves through OutEntity after the original.
           int totalClones =  _numClones;
           Entity[] clones = cloneEntity(e,totalClones);
           if(toPushOriginal){ //not pulled from _outEntity
             pushEntityAt(e, _outEntity , triggerMsg);
              for(int i=0;i<totalClones;i++)
              {
                 pushEntityAt(clones[i],_outEntity,triggerMsg);
              }
           } else  { //pulled from _outEntity
              this._outEntity.setValue(e); //tricky here - has to set to _outEntity 
              
              // When the original was pulled through OutEntity, all clones follow later through
              // the same port via DelayPush.
              DelayPush delayPush = new DelayPush(clones,pulledPort,triggerMsg);
              this.getExperiment().getScheduler().schedule(delayPush,0.0);
           }
        }
          
    }


    /**
     * Event that pushes the remaining entities out of a port
     * after the pulled entity has been handed over.
     */
    private class DelayPush extends SimEvent { 

    /**
     * The entities are pushed in array order, each through the same port with the same trigger.
     */
    private Entity[] _pendingEntities; 
    private OutPort _pendingPort;  
    private Message _triggerMsg;
   
     public DelayPush(Entity[] pendingEntities,OutPort pendingPort, Message triggerMsg){
       _pendingEntities = pendingEntities; 
       _pendingPort = pendingPort; 
       _triggerMsg = triggerMsg;
       this.setTag(Clone.this); 
       this.setTieBreakingContext(new TieBreakingContext(){
           public double getTieBreakingValue(){
                return Double.POSITIVE_INFINITY; //lowest priority among events
                                              //at the same time
           }
       }
       );
     }

     public void actions() { 
       for(int i=0;i<_pendingEntities.length;++i)
       {
            pushEntityAt(_pendingEntities[i],_pendingPort,_triggerMsg);
       }
     }
    }

    private Entity[] cloneEntity(Entity e,int totalClones){
        if(this.getExperiment().getTracer().isEnabled())
            this.getExperiment().getTracer().trace(this,getResourceString(CLONING_ENTITY_MSG,Integer.valueOf( e.getId()),Integer.valueOf(totalClones)),e);
            
        //make clone entity
        Entity[] clones = new Entity[totalClones];
        for(int i=0;i<totalClones;i++) 
         {
            // Each clone is owned by this block, like the original.
            clones[i] = this.getExperiment().cloneEntity(e); 
            clones[i].setOwner(this);
         }
        return clones; 
           
    }
    private void pushEntityAt(Entity e, OutPort outPort,Message triggerMsg){
        // The entity is offered to the given port and then to OutBalk. A result of OutBalk means
        // it was diverted; null means no port took it, and the entity is disposed.
        outPort = BlockUtilities.pushEntityOut(e,new OutPort[]{outPort, _outBalk},this.getExperiment().getCurrentTime(),triggerMsg);

        if(outPort == _outBalk){
          if(this.getExperiment().getTracer().isEnabled())
            this.getExperiment().getTracer().trace(this,getResourceString(BALKED_ENTITY_MSG,Integer.valueOf(e.getId())),e);
        } else if(outPort == null){
          if(this.getExperiment().getTracer().isEnabled())
            this.getExperiment().getTracer().trace(this,getResourceString(DESTROYED_ENTITY_MSG,Integer.valueOf(e.getId())),e);
          this.getExperiment().disposeEntity(e);
        } 
           
    }

    
    

    @PortMessageHandler(portNames = {IN_ENTITY}) 
    public void onInEntity(Message m)
    {
        // A message without a pushed entity is passed on downstream through OutEntity.
        Entity e = BlockUtilities.findPushedEntity(m, _inEntity);
        if (e != null)  {
            process(e,null,m); 
        }
        else if (m != null) {
           _outEntity.fireMessageDownstream(m);
        }
    }

  
   

   @PortMessageHandler(portNames = {OUT_ENTITY}) 
   public void onOutEntity(Message msg)
   {
       // A pull on OutEntity is relayed up to InEntity; processing happens only if an entity comes
       // back.
       Entity e = BlockUtilities.relayMessageUpTo(msg, _inEntity);
       if (null != e) {
          process(e,_outEntity,msg); 
      }
   }
    
    /**
     * Input port numclonesper port message handler. 
     * @param msg a Object
     */
    @PortMessageHandler(portNames = {IN_NUMCLONES})
    public void onInNumClones(Object msg){

    }
    
    
    
    
    /**
     * Handles only valid clone port names; every other port goes to the superclass.
     */
    protected boolean defaultMessageHandler(String portName, Message msg)
    {
       OutPort clonePort = this.getClonePort(portName);
       if (clonePort == null) 
           return super.defaultMessageHandler(portName, msg);

       // cater for passive pull notifications.
       if (msg == null ||  "pull".equals(msg.getType()))
       {
           // A pull on a clone port pulls the original from InEntity and processes it with that
           // clone port as the pulled port.
           Entity e = (Entity)((InPort)getInPort(IN_ENTITY)).pull();
           process(e,clonePort,msg);
       }
       else if (msg instanceof Message) { // flow back passive pull messages.
           Message m = (Message)msg;
           // Other messages flow upstream first. A returned need_to_pull is then rejected unless
           // upstream offers to push and the OutEntity side also answers need_to_pull, so that the
           // original has somewhere to go.
           _inEntity.fireMessageUpstream(m); 
           //when there are connections for all clone ports
           //there are maybe several need_to_pull messages flowing upward     
           if("need_to_pull".equals(m.getType())){   
              boolean toReject = true;          
              if("want_to_push".equals(m.getReturnType())){
                Message want = new Message(_outEntity, "want_to_push", this.getExperiment().getCurrentTime(), m.getReturnValue());
                _outEntity.fireMessageDownstream(want);    
                if("need_to_pull".equals(want.getReturnType()))  
                    toReject = false; 
              } 
              if(toReject)
                  m.setReturnType("reject");
           }
       }
       // Clone port messages always count as handled.
       return true;
    }


}
