package com.ralnoro.analytics.simulation.block.des.datasource;

import com.ralnoro.analytics.simulation.SimLogRecord;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.datastream.DataStream;
import com.ralnoro.analytics.simulation.datastream.TextDataStream;

import java.util.logging.Level;

/**
 This class provides a block that can be used to create data sources with
 non-numeric (text) values sampled from a TextDataStream.

 When the simulation runs, this data source block's duty is to generate 
 text values that are typically used as the active entity's attributes.
 **/
public class TextDataSource extends DataSource
{
	/**
	 TextSampler acts as a wrapper for a TextDataStream.
	 */
	private class TextSampler extends DataSource.Sampler
	{
		private TextDataStream _stream;

		/**
		 This method is the constructor of the class.
		 * @param stream TextDataStream
		 */
		public TextSampler(TextDataStream stream)
		{
			_stream = stream;
		}

		TextDataStream getStream()
		{
			return _stream;
		}

		/** 
		 *This method samples the next object in the stream. 
		 */
		public Object sample()
		{
			return _stream.sample();
		}

		/** 
		 *This method peeks at the next object in the stream. 
		 */
		public Object peek()
		{
			return _stream.peek();
		}
	}

	public static final String BLOCK_NAME = "Text Data Source";

	public static final String NO_TEXT_DATA_STREAM_MSG = "no.text.data.stream.log.txt";

	/**
	 * constructor that creates a text data source with the default
	 * name <code>BLOCK_NAME</code>.
	 */
	public TextDataSource()
	{
		this(BLOCK_NAME);
	}

	/**This constructor creates a named text data source.       
	 */
	public TextDataSource(String name)
	{
		super(name);
		getOutPort("OutValue").setType(Port.STRING);
		// Restricts the selectable streams to SASTextDataColumn, the type TextDataSourceAttrPage
		// creates.
		setDataStreamDescription(
				"class==com.ralnoro.analytics.simulation.datastream.file.SASTextDataColumn");
	}

	/**
	 * This method sets the data stream that underwrites the data source
	 * blocks output port's payload. The new data stream
	 * will replace any previously set data stream.
	 */
	public void setStream(DataStream newStream)
	{
		super.setStream(newStream);
		// Returns on a null stream or on the stream already wrapped. _sampler keeps its old value
		// and refreshUpdatePort() is skipped.
		if (_sampler != null && newStream == _sampler.getStream() 
				|| newStream == null)
		{
         return;
		}

		// Only TextDataStream is accepted. Any other type is rejected after super.setStream() has
		// already run.
		if (newStream instanceof TextDataStream)
		{
			_sampler = new TextSampler((TextDataStream) newStream);
		}
		else
		{
			throw new IllegalArgumentException("Wrong data stream type");
		}

		refreshUpdatePort();
	}

	/**
	 * Creates a new private TextSampler to draw text values from the
	 * given data stream.
	 */
	protected Sampler createSampler(DataStream newStream)
	{
		// A stream that is not a TextDataStream fails this cast with a ClassCastException.
		return new TextSampler((TextDataStream) newStream);
	}

	/**
	 * This method overrides DataSource.warmUp() and checks if setStream() 
	 * has been called. If setStream() has not been called the block has no
	 * sampler; no sampling can be done.  
	 */
	public void warmUp()
	{
		// With no sampler this logs SEVERE and skips super.warmUp() entirely. ObjectDataSource
		// still calls it in that case.
		if (_sampler == null)
			getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, 
					getResourceString(NO_TEXT_DATA_STREAM_MSG, 
							getName(), getId()), this));
		else 
			super.warmUp();
	}

}
