package com.ralnoro.analytics.simulation.block.des.datasource;

import com.ralnoro.analytics.simulation.block.DefaultOutPort;
import com.ralnoro.analytics.simulation.block.Message;
import com.ralnoro.analytics.simulation.block.OutPort;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.block.PortMessageHandler;
import com.ralnoro.analytics.simulation.data.Observation;
import com.ralnoro.analytics.simulation.datastream.file.SASDataSet;
import com.ralnoro.analytics.simulation.utility.Experimental;
import com.ralnoro.sg.datamodel.DataModel;

/**
 * The ObservationDataSource is an experimental class supporting the SAS datamodel and observations.
 * @see Observation
 * @see com.ralnoro.sg.datamodel.DataModel
 */
@Experimental
public class ObservationDataSource extends ObjectDataSource {

  public static final String BLOCK_NAME = "Observation Data Source"; // default block name

  public static final String OUT_OBSERVATION = "OutObservation";

  public static final String OUT_DATA = "OutData";

  /**
   * Second output port. It carries the DataModel of the block's SASDataSet stream.
   */
  protected OutPort _outData = new DefaultOutPort(OUT_DATA, new Port.ValueType("SgDataModel", DataModel.class));

  /**
   * Constructs an ObservationDataSource block whose name defaults to <code>BLOCK_NAME</code>.
   */
  public ObservationDataSource() {
    this(BLOCK_NAME);
  }

  /**
   * Constructs a named ObservationDataSource block whose observation port
   * replaces the "OutValue" port.
   * @param name the name of the block
   */
  public ObservationDataSource(String name) {
    super(name);
    addOutPort(_outData);
    OutPort outValue = getOutPort("OutValue");
    // The inherited "OutValue" port is renamed, which is why getOutPort() maps the old name.
    outValue.setId(OUT_OBSERVATION);
    outValue.setType(new Port.ValueType("Observation", Observation.class));
    // Leaves _sampler null; onInUpdate() and onOutData() cast _sampler's stream, so they need a
    // stream set first.
    setStream(null);
    // Limits the selectable streams to SASDataSet, which the casts below depend on.
    setDataStreamDescription("class==com.ralnoro.analytics.simulation.datastream.file.SASDataSet");
  }

  /**
   * Lookups by the old name "OutValue" still find the renamed observation port.
   */
  public OutPort getOutPort(Object name) {
    OutPort port = super.getOutPort(name);
    if (port == null) {
      // "OutValue" was renamed to the observation port
      if ("OutValue".equals(name))
        port = super.getOutPort(OUT_OBSERVATION);
    }
    return port;
  }

  /**
   * Deliberately empty, so the ports built in the constructor stay as they are.
   */
  protected void refreshPorts() {
    //Nothing to refresh in this implementation
  }

  @Override
  @PortMessageHandler(portNames = "InUpdate")
  public void onInUpdate(Message msg) {
	// The old model is captured only while OUT_DATA has connections. With none connected, nothing
	// is pushed after the update.
	DataModel oldDM = null;
    if (_outData.getConnectionCount()>0){
      oldDM = ((SASDataSet) _sampler.getStream()).getDataModel();
    }
    super.onInUpdate(msg);
    if (oldDM != null) { // if there was a connection and a data model
      DataModel dm = ((SASDataSet) _sampler.getStream()).getDataModel();
      // Reference comparison: the model is pushed only when the update replaced the object, not
      // when it returns the same instance.
      if (oldDM != dm)
        _outData.push(dm);
    }
  }

  @Override
  @PortMessageHandler(portNames = OUT_OBSERVATION)
  public void onOutValue(Message msg) {
    // Overridden only to bind the inherited handler to the renamed port OUT_OBSERVATION.
    super.onOutValue(msg);
  }

  //----------------------------------------------------------
  // Message Handlers
  @PortMessageHandler(portNames = OUT_DATA)
  public boolean onOutData(Message msg) {
	// Read before the message type is checked, so every call needs a non-null _sampler over a
	// SASDataSet.
	DataModel dm = ((SASDataSet) _sampler.getStream()).getDataModel();

	  if (msg==null ){ // no message
		_outData.setValue(dm);
	  }
	  else if ("pull".equals(msg.getType())||"need_to_peek".equals(msg.getType())){
		 // answer a pull or peek with the current data model
       msg.setReturnType("notify");
       msg.setReturnValue(dm);
	  }
	  else if ("need_to_pull".equals(msg.getType())){
	    // offer the current data model to be pushed
	    msg.setReturnType("want_to_push");
	    msg.setReturnValue(dm);
	  }
    // Returns true for every message, including types not matched above, which get no return
    // value.
    return true;
  }

}
