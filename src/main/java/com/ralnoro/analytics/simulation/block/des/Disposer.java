package com.ralnoro.analytics.simulation.block.des;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BlockUtilities;
import com.ralnoro.analytics.simulation.block.DefaultInPort;
import com.ralnoro.analytics.simulation.block.DefaultOutPort;
import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.block.Message;
import com.ralnoro.analytics.simulation.block.OutPort;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.designexperiment.ResponseDescription;
import com.ralnoro.analytics.simulation.entity.Entity;

/** 
 *	An entity disposing block.
 */
public class Disposer extends Block {
	
    public static final String BLOCK_NAME="Disposer";
    
    // input ports
    public static final String IN_ENTITY = "InEntity";
    // output ports
    public static final String OUT_COUNT = "OutCount";


    public static final String DISPOSED_ENTITY_MSG="disposed.entity.trace.txt";

	
	private InPort _inEntity;
	private OutPort _outCount;
    private int _count;
	
	/** 
	 * Initializes the block with a default name
	 */
	public Disposer() {
		this(BLOCK_NAME);
	}
	
	/** 
	 * Initializes the block with a given name
	 * @param name the name of the block
	 */
	public Disposer(String name) {
		super(name);
        initializeBlock();
    }	

    /**
     * Additional block initialization
     */
    protected void initializeBlock()
    {
        addInPort(_inEntity = new DefaultInPort(IN_ENTITY, Port.ENTITY));
        addOutPort(_outCount = new DefaultOutPort(OUT_COUNT, Port.NUMBER));
    }
	
    //method for tracing and disposing of entity
    private void disposeEntity(Entity e){
        
        // Counted before disposal, so the pushed count includes this entity.
        _count++;

        // The trace text is built only when tracing is on.
        if(getExperiment().getTracer().isEnabled())
            getExperiment().getTracer().trace(this,getResourceString(DISPOSED_ENTITY_MSG,
                                                                    new Integer(e.getId())),e);
        getExperiment().disposeEntity(e);
    }
    
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.simulation.block.Block#init(com.ralnoro.analytics.simulation.Experiment)
	 */
	@Override
	public void init(Experiment experiment) {
		super.init(experiment);
	}	

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.simulation.block.Block#start()
	 */
	@Override
	public void start() {
        // Reset per run so the response value covers one run only.
        _count = 0;
	}	

	/** 
	 * Disposes of an entity pushed into this block and pushes the updated disposal count.
	 *  @param msg a message from one of the preceding blocks, which contains the entity to dispose of
	 */
	public void onInEntity(Message msg) {
		// When no entity is found, only a want_to_push message gets a reply; anything else is
		// ignored.
		Entity e = BlockUtilities.findPushedEntity(msg, _inEntity);
		if(e != null){		
			// Ownership moves here before the experiment disposes of the entity.
			e.setOwner(this);
           disposeEntity(e);
            // The running count is pushed after every disposal, not once per run.
            _outCount.push(new Integer(_count));
		}
		else {
			// Notify upstream worker that we're ready to take something
			if (msg != null && "want_to_push".equals(msg.getType())) {
				msg.setReturnType("need_to_pull");
				return;
			}
		}
	}
    
    /**
     * Messages on OutCount need no handling.
     */
    public void onOutCount(Message msg) {
    }

    /**
     * Reports the count from the latest run, with targets spanning 0 to Integer.MAX_VALUE.
     */
    public @ResponseDescription(name="OutCount",
                goalType="maximize", targetValues={0, Integer.MAX_VALUE})
    int getOutCount() {
        return _count;
    }    
}
