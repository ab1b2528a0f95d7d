package com.ralnoro.analytics.simulation.block.des.datasource;

import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.datastream.DataStream;
import com.ralnoro.analytics.simulation.datastream.DoubleDataStream;
import com.ralnoro.analytics.simulation.datastream.IntegerDataStream;
import com.ralnoro.analytics.simulation.datastream.distribution.Exponential;

/**
 * A data source block that generates numeric values sampled from a
 * DoubleDataStream or an IntegerDataStream. The generated values are
 * typically used as the active entity's processing time at a block or
 * transfer time between two blocks.
 */
public class NumericDataSource extends DataSource
{
	/**
	 * DoubleSampler encapsulates a DoubleDataStream and its methods.
	 */
	private class DoubleSampler extends DataSource.Sampler
	{
		/**
		 * The DoubleDataStream that will be used to generate numeric values 
		 * during the simulation run.
		 */
		private DoubleDataStream _stream;

		/**
		 * Constructor that creates a wrapper class for a DoubleDataStream. 
		 * 
		 * @param stream The stream from which sampled values are drawn.
		 */
		public DoubleSampler(DoubleDataStream stream)
		{
			_stream = stream;
		}

		DoubleDataStream getStream()
		{
			return _stream;
		}

		/**
		 * Samples a new double value from the underlying stream.
		 * 
		 * @return  Object holding a Double value of the sampled event.
		 */
		public Object sample()
		{
			// Boxes the primitive sample, because Sampler returns Object.
			return new Double(_stream.sample());
		}

		/**
		 * Peeks at the next value of the source stream.  
		 * 
		 * @return  Object holding a Double value of the next value.
		 */
		public Object peek()
		{
			return new Double(_stream.peek());
		}
	}

	/**
	 * IntegerSampler encapsulates an IntegerDataStream and its methods.
	 */
	private class IntegerSampler extends DataSource.Sampler
	{
		/**
		 * The IntegerDataStream that will be used to generate numeric values 
		 * during the simulation run.
		 */
		private IntegerDataStream _stream;

		/**
		 * Constructor that creates a wrapper class for an IntegerDataStream. 
		 * 
		 * @param stream The stream from which sampled values are drawn.
		 */
		public IntegerSampler(IntegerDataStream stream)
		{
			_stream = stream;
		}

		IntegerDataStream getStream()
		{
			return _stream;
		}

		/**
		 * Samples a new Integer value from the underlying stream.
		 * 
		 * @return  Object holding a (sampled) Integer value of the sampled 
		 * event.
		 */
		public Object sample()
		{
			// Boxes the primitive sample, because Sampler returns Object.
			return new Integer(_stream.sample());
		}

		/**
		 * Peeks at the next (unsampled) value of the source stream.  
		 * 
		 * @return  Object holding a (next) Integer value of the stream, but
		 * does not cause the active position in the stream to be advanced. 
		 */
		public Object peek()
		{
			return new Integer(_stream.peek());
		}
	}

	/**
	 * Constructs a <CODE> NumericDataSource </CODE> block named
	 * "Data Source".
	 */
	public NumericDataSource()
	{
		this("Data Source");
	}

	/**
	 * Constructs a named <CODE> NumericDataSource </CODE>block.  The 
	 * default underlying datastream is an exponential data stream with 
	 * mean 1.0.
	 * 
	 * @param name  Label for the resulting data source block.
	 */
	public NumericDataSource(String name)
	{
		// The default stream lets a block built by name sample at once, with no setStream() call.
		this(name, new Exponential(1.0));
	}

	/**
	 * Constructs a named <CODE> NumericDataSource </CODE> block to 
	 * use a specified underlying data stream, *ds*.
	 * 
	 * @param name  Label for the resulting data source block.
	 * @param ds    Data stream from which block will sample to 
	 * generate simulation values.
	 */
	public NumericDataSource(String name, DataStream ds)
	{
		super(name, ds);
		getOutPort("OutValue").setType(Port.NUMBER);
	}

	/**
	 * Changes the data stream that the block uses to calculate item-sampled 
	 * values.
	 *  
	 * @param newStream the data stream to use for calculating item values
	 */
	public void setStream(DataStream newStream)
	{
		super.setStream(newStream);
		// The && binds tighter than ||, so this returns on a null stream whatever the sampler, and
		// on the stream already wrapped. In both cases _sampler is left as it was and
		// refreshUpdatePort() is not called.
		if (_sampler != null && newStream == _sampler.getStream() 
				|| newStream == null)
		{
			return;
		}
		// This runs after super.setStream(), so a stream of any other type has already been passed
		// to the superclass when the exception is thrown.
		if (newStream instanceof DoubleDataStream)
		{
			_sampler = new DoubleSampler((DoubleDataStream) newStream);
		}
		else if (newStream instanceof IntegerDataStream)
		{
			_sampler = new IntegerSampler((IntegerDataStream) newStream);
		}
		else
		{
			throw new IllegalArgumentException("Wrong data stream type");
		}
		// Reached only when a new sampler has just been installed.
		refreshUpdatePort();
	}

	/**
	 * Creates a new private IntegerSampler or DoubleSampler, depending on 
	 * the type of the parameter <i>stream</i>.
	 * 
	 * @param stream the data stream from which the sampler will be created
	 */
	protected Sampler createSampler(DataStream stream)
	{
		// Any stream that is not a DoubleDataStream is cast to IntegerDataStream. Any other type
		// fails here with a ClassCastException, not the IllegalArgumentException thrown by
		// setStream().
		if (stream instanceof DoubleDataStream)
		{
			return new DoubleSampler((DoubleDataStream) stream);
		}
		else
		{
			return new IntegerSampler((IntegerDataStream) stream);
		}
	}

}
