package com.ralnoro.rtdm.implementation.ds2codegenerator;

import com.ralnoro.rtdm.implementation.cache.Cache;

import java.io.OutputStream;

import org.apache.log4j.Logger;

/**
 * Entry point that writes a decision flow, by event name, as DS2 source to a caller-supplied
 * stream, using the cache given at construction.
 */
public class FlowToDS2Translator
{
    private final Cache _cache;
    private final Logger _logger;
	
    // Indicates that timestamps should be embedded into the DS2 program.
    private boolean _emitTimestamps = true;

    public FlowToDS2Translator(Cache cache, Logger logger)
    {
	_cache = cache;
	_logger = logger;
    }

    /**
     * Flag that indicates if the generated source code should include a timestamp or not.
     * By default the timestamp IS emitted, this method provides an interface to change
     * that value.  The value will be used for all objects emitted by the translator.
     * @param value true iff the timestamp should appear in the generated source.
     */
    public void setEmitTimestamps(boolean value)
    {
	_emitTimestamps = value;
    }

    /**
     * Converts a decision flow to DS2 code.
     * @param eventName the name of the event (effectively where this translated workflow was used)
     * @param ostrm
     *     the stream to which all of the source code will be emitted when requested.
     *     The stream is closed upon method return
     */
    public void translateFlow(String eventName, OutputStream ostrm)
    {		
	// Create a place for our code to go
	DS2FlowEmitter emitter = new DS2FlowEmitter(ostrm, _cache);
	boolean translated = false;
	
	try
	{
	    // The flag is applied before translate so that it covers everything emitted for this flow.
	    emitter.setEmitTimestamps(_emitTimestamps);
	    emitter.translate(eventName);
	    translated = true;
	}
	finally
	{
	    // The stream is always closed. A close failure after a successful translate is rethrown unchecked.
	    try { ostrm.close(); } catch (Exception ex) { if (translated) throw new RuntimeException(ex); }
	}
    }
}
