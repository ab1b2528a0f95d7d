package com.ralnoro.analytics.simulation.block.des;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.DefaultOutPort;
import com.ralnoro.analytics.simulation.block.Message;
import com.ralnoro.analytics.simulation.block.OutPort;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.block.PortMessageHandler;
import com.ralnoro.analytics.simulation.schedule.DefaultTieBreakingContext;
import com.ralnoro.analytics.simulation.schedule.SimEvent;

/**
 * A data-source block that holds the current simulation time value, which is
 * presented as a number.
 */
public class TimeNow extends Block
{
    public static final String BLOCK_NAME = "TimeNow";
    
    // output ports
    public static final String OUT_VALUE = "OutValue";
    public static final String OUT_DESIGN_POINT_INDEX = "OutPointIndex";
    public static final String OUT_REPLICATE_INDEX = "OutReplicateIndex";
    
    /* Messages */
    private static final String PULL_VALUE_MSG = "pull.value.trace.txt"; 

    private OutPort _outValue;
    private OutPort _outPointIndex;
    private OutPort _outReplicateIndex;
    
    /**
     * Indices are one-based and hold 1 until start reads the experiment.
     */
    private Integer _pointIndex = 1;
    private Integer _replicateIndex = 1;

    /**
     * Initializes the block with a default name
     */
    public TimeNow() {
        this(BLOCK_NAME);
    }

    /**
     * Initializes the block with a given name
     * 
     * @param name
     *            of the Block
     */
    public TimeNow(String name) {
        super(name);
        initializeBlock();
    }

    /**
     * Additional block initialization
     */
    protected void initializeBlock()
    {
        addOutPort(_outValue = new DefaultOutPort(OUT_VALUE, Port.NUMBER));
        addOutPort(_outPointIndex = new DefaultOutPort(OUT_DESIGN_POINT_INDEX, Port.NUMBER));
        addOutPort(_outReplicateIndex = new DefaultOutPort(OUT_REPLICATE_INDEX, Port.NUMBER));
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.analytics.simulation.block.Block#init(com.ralnoro.analytics.simulation.Experiment)
     */
    @Override
    public void init(Experiment exp)
    {
        super.init(exp);
    }

    @Override
    public void start() {
        super.start();

        // Adds 1 to turn zero-based indices into one-based ones; the first design point, index 0,
        // is reported as 1.
        _pointIndex = getExperiment().getCurrentDesignPoint().getPointIndex() + 1;
        _replicateIndex = getExperiment().getCurrentReplicationIndex() + 1;


        // The index event is scheduled only when at least one index port is connected.
        if (_outPointIndex.getConnectionCount() > 0 || _outReplicateIndex.getConnectionCount() > 0)
        {    
            // Pushed from a scheduled event rather than directly in start, so the values arrive
            // while the run is executing at time 0.0.
            SimEvent initEvent = new SimEvent() {
                @Override
                public void actions() {
                    if (_outPointIndex.getConnectionCount() > 0)
                        _outPointIndex.push(_pointIndex);
                    if (_outReplicateIndex.getConnectionCount() > 0)
                        _outReplicateIndex.push(_replicateIndex);
                }
            };
            initEvent.setTieBreakingContext(new DefaultTieBreakingContext(Double.POSITIVE_INFINITY)); // schedule as last event
            getExperiment().getScheduler().schedule(initEvent, 0.0);
        }
    }
    
    
    /**
     * Posts the value of the current simulation time on the "OutValue" out-port
     * and returns it for pull-type messages.
     * 
     * @param message
     *            optional passed in for pull port
     */
    public void onOutValue(Message message) {
        // check for experiment now, may be called before we register
        Experiment exp = getExperiment();
        if(exp == null)
            return;
        
        // Recomputed on every call, so each pull sees the current simulation time.
        Double timeNow = new Double(exp.getCurrentTime());
        if(getExperiment().getTracer().isEnabled())
            getExperiment().getTracer().trace(this,getResourceString(PULL_VALUE_MSG, timeNow),timeNow);

        _outValue.setValue(timeNow);

        if (message != null)
        {
            Object msgType = message.getType();
            // A return value is given only for pull-type requests. Other messages only update the
            // port value.
            if ("pull".equals(msgType) || 
                    "need_to_peek".equals(msgType) ||
                    "need_to_pull".equals(msgType))
            {
                message.setReturnValue(timeNow);
                message.setReturnType("notify");
            }
        }
    }

    /**
     * Only updates the port value; the message gets no return type or value.
     */
    @PortMessageHandler(portNames = { TimeNow.OUT_DESIGN_POINT_INDEX })
    public void onOutPointIndex(Message msg) { 
        _outPointIndex.setValue(_pointIndex);
    }
    
    @PortMessageHandler(portNames = { TimeNow.OUT_REPLICATE_INDEX })
    public void onOutReplicateIndex(Message msg) { 
        _outReplicateIndex.setValue(_replicateIndex);
    }
}
