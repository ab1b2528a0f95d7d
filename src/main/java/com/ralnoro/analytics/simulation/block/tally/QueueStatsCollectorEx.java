/*
 * Extends the queue statistics collector with a string output port, "ResultLocation", that
 * publishes the absolute parent directory of the output file. The port value is set whenever a new
 * output file is set, and set again when a message arrives on the port.
 */
package com.ralnoro.analytics.simulation.block.tally;

import com.ralnoro.analytics.simulation.block.DefaultOutPort;
import com.ralnoro.analytics.simulation.block.OutPort;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.block.PortMessageHandler;
import com.ralnoro.analytics.simulation.block.des.queue.QueueStatsCollector;

import java.io.File;

public class QueueStatsCollectorEx extends QueueStatsCollector {
    /**
     * "ResultLocation": reports the directory that holds the output file
     */
    public static final String OUT_RESULT_LOCATION = "ResultLocation";
    private OutPort _resultLocation = new DefaultOutPort(OUT_RESULT_LOCATION, Port.STRING);
    public QueueStatsCollectorEx() {
        this("QueueStatsCollector");
    }

    public QueueStatsCollectorEx(String name) {
        super(name);
        // Registering the port in the constructor makes it part of the block before any output
        // file is set.
        addOutPort(_resultLocation);
    }


    public void setOutputFile(File file) {
        super.setOutputFile(file);
        // getAbsoluteFile resolves a bare relative name such as "out.csv" against the working
        // directory, so getParent gives that directory rather than null.
        _resultLocation.setValue(file.getAbsoluteFile().getParent());
    }

    @PortMessageHandler(portNames={OUT_RESULT_LOCATION})
    public void onOutResultLocation(Object msg) {
        // Reads the file back from the superclass, so an output file must already be set before
        // this handler runs.
        _resultLocation.setValue(getOutputFile().getAbsoluteFile().getParent());
    }

}
