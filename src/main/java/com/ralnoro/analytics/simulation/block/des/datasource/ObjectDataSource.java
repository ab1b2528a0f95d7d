package com.ralnoro.analytics.simulation.block.des.datasource;

import com.ralnoro.analytics.simulation.SimLogRecord;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.datastream.DataStream;
import com.ralnoro.analytics.simulation.datastream.ObjectDataStream;

import java.util.logging.Level;

/**
 * Data source whose values are arbitrary objects drawn from an ObjectDataStream. It is built with
 * no stream, so sampling needs a later setStream() call.
 */
public class ObjectDataSource extends DataSource
{
	

	/**
	 * ObjectSampler encapsulates an ObjectDataStream and its methods.
	 */
	private class ObjectSampler extends DataSource.Sampler
	{
		/**
		 * The datastream that will be used to generate object values 
		 * during the simulation run.
		 */
		private ObjectDataStream _stream;

		/**
		 * Constructor that creates a wrapper class for an 
		 * ObjectDataStream.
		 * 
		 * @param stream The stream from which sampled values are drawn.
		 */
		public ObjectSampler(ObjectDataStream stream)
		{
			_stream = stream;
		}

		ObjectDataStream getStream()
		{
			return _stream;
		}

		/**
		 * Samples a new value from the underlying stream.
		 * 
		 * @return  The sampled object.
		 */
		public Object sample()
		{
			return _stream.sample();
		}

		/**
		 * Peeks at the next value of the source stream.
		 *
		 * @return  The next object of the stream.
		 */
		public Object peek()
		{
			return _stream.peek();
		}
	}

	/** Default name for the object data source block. */
	public static final String BLOCK_NAME = "Object Data Source";
	
	/**
	 * Resource key for the SEVERE log message, formatted with the block name and id.
	 */
	public static final String NO_OBJECT_DATA_STREAM_MSG = 
		"no.object.data.stream.log.txt";

	/**
	 * Constructs an ObjectDataSource block whose name defaults to 
	 * <CODE>BLOCK_NAME</CODE>.
	 */
	public ObjectDataSource()
	{
		this(BLOCK_NAME);
	}

	/**
	 * Constructs a named ObjectDataSource block without an underlying
	 * data stream.
	 * @param name the name of the block
	 */
	public ObjectDataSource(String name)
	{
		super(name);
		getOutPort("OutValue").setType(Port.USER_OBJECT);
		// A null stream takes the early return in setStream(), so _sampler stays null until a real
		// ObjectDataStream is set.
		setStream(null);
	}

	/**
	 * Changes the data stream that the block uses to get its Object values. 
	 *  
	 * @param newStream the data stream to use for calculating item values
	 */
	public void setStream(DataStream newStream)
	{
		super.setStream(newStream);
		if (_sampler != null && newStream == _sampler.getStream() 
				|| newStream == null)
		{
         return;
		}

		if (newStream instanceof ObjectDataStream)
		{
			_sampler = new ObjectSampler((ObjectDataStream) newStream);
		}
		else
		{
			throw new IllegalArgumentException("Wrong data stream type");
		}

		refreshUpdatePort();
	}

	/**
	 * Creates a new private ObjectSampler to draw values from 
	 * the given data stream.
	 *  
	 * @param newStream the sampling data stream
	 */
	protected Sampler createSampler(DataStream newStream)
	{
		// A stream that is not an ObjectDataStream fails this cast with a ClassCastException.
		return new ObjectSampler((ObjectDataStream) newStream);
	}
	/**
	 * This method overrides DataSource.warmUp() and checks if setStream() 
	 * has been called. If setStream() has not been called the block has no
	 * sampler; no sampling can be done.  
	 */
	public void warmUp()
	{
		// Only logs the missing stream; super.warmUp() still runs either way. TextDataSource skips
		// it instead.
		if(_sampler == null)
			getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, 
					getResourceString(NO_OBJECT_DATA_STREAM_MSG, 
							getName(), getId()), this));
		super.warmUp();
	}
}
