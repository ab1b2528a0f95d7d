package com.ralnoro.analytics.simulation.datastream.distribution;

import com.ralnoro.analytics.simulation.datastream.AbstractDataStream;
import com.ralnoro.analytics.simulation.datastream.InputRequirement;
import com.ralnoro.analytics.simulation.datastream.StreamContext;
import com.ralnoro.analytics.simulation.datastream.StreamParameter;
import com.ralnoro.analytics.simulation.datastream.Updatable;
import com.ralnoro.analytics.simulation.datastream.random.RandomStream;
import com.ralnoro.analytics.simulation.datastream.random.RandomStreamBuilder;
import com.ralnoro.analytics.simulation.datastream.random.RandomStreamBuilderFactory;

/**
 * The abstract class for a distribution generator.
 * <p>
 * This class implements the methods of the <code>Distribution</code> interface.
 */
public abstract class AbstractDistribution extends AbstractDataStream implements Distribution, Updatable {
	
	/**
	 * Constant for the name of the parameter <code>randomStreamSeed</code>.
	 * (used for internal purposes only).
	 * @see Updatable
	 */
	@StreamParameter(name = "Random Stream Seed",
			setter = "setRandomStreamSeed",
			getter = "getRandomStreamSeed")
    public static final String RANDOM_STREAM_SEED = "Random Stream Seed";
	
	/*
	 * the random stream generator used to generate the distribution values
	 */
	protected RandomStream _rng;

	/**
	 * Passing null makes the other constructor build the default stream from the factory.
	 */
	protected AbstractDistribution() {
		this(null);
	}
	
	/**
	 * A constructor for a concrete distribution.  If no stream is given, this constructor creates 
	 * the default <code>RandomStream</code> via the <code>RandomStreamBuilderFactory</code>.
	 * For details on constructing <code>RandomStream</code> from the factory, see
	 * the javadoc in <code>RandomStreamBuilderFactory</code>.
	 * 
	 * @param stream - a <code>RandomStream</code> generator of uniform values
	 */
	protected AbstractDistribution(RandomStream stream) {
		// A non-null stream is used as given, so it is shared with anyone else holding the same
		// reference. Only null triggers a fresh default stream.
		if ( stream != null ) {
			_rng = stream;
		} else {
			RandomStreamBuilder builder = RandomStreamBuilderFactory.getBuilder();
			_rng = builder.createStream();
		}
	}
	
	/**
	 * This method extends the <code>AbstractDataStream.createStreamContext</code> method.
	 * This method sets the <code>InputRequirement</code> to the requirements of 
	 * the distribution's input data.  Subclasses which require inputs should extend
	 * this method and invoke the super method so that the InputRequirement is not nullified.
	 * 
	 * @see AbstractDataStream#createStreamContext()
	 */
	@Override
	protected StreamContext createStreamContext() {
		// The super call must come first. The requirement is then set on the context it returns,
		// and that context is what this method returns.
		StreamContext context = super.createStreamContext();
		
		// specify the distribution's input requirements
		InputRequirement requirement = new InputRequirement(true);
		context.setInputRequirement(requirement);
		// Declares one required numeric input variable named "Column Name". Subclasses that
		// override this method must call super, or this requirement is lost.
		requirement.addVariable("Column Name",true,Number.class);
		return context;
	}

	/*
	 * Replace the RandomStream of this Distribution object with another RandomStream.
	 */
	public void changeRandomStream(RandomStream stream) {
		// Only this field is replaced. Helpers a subclass has already built keep whatever stream
		// they were given.
		_rng = stream;
	}
	
	/*
	 * Get the RandomStream associated with this Distribution
	 */
	public RandomStream getRandomStream() {
		return _rng;
	}
	
	/**
	 * Set the seed for the random stream generator
	 * 
	 * @param seed - the seed (used for internal purposes only)
	 * 
	 * @see Updatable
	 */
	public void setRandomStreamSeed(Object seed) {
		// The seed is passed through as an opaque object. Its accepted form is whatever the
		// current stream takes.
		_rng.setSeed(seed);
    }
	
	public Object getRandomStreamSeed() {
		return _rng.getSeed();
	}
    
    /**
     * Resets the RandomStream back to the beginning of 
     * the stream.  See <code>RandomStream.reset()</code>.
     * 
     * @see com.ralnoro.analytics.simulation.datastream.random.RandomStream#reset
     */
    public void reset() {
    	// Rewinds the stream to its beginning. Subclasses that own helper generators extend this
    	// method to rewind them too.
    	_rng.reset();
    }

	/**
	 * This method advances the randomStream to the beginning of the next set of 
	 * independent random numbers rather than sequentially to the next random number. 
	 * Sub classes may override this method
	 * 
	 * @see com.ralnoro.analytics.simulation.datastream.random.RandomStream#advance
	 */
	public void advance() {
    	_rng.advance();	
	}
	
	/*** 
	 * Resets the sub stream to the beginning.
	 *
	 * @see com.ralnoro.analytics.simulation.datastream.random.RandomStream#resetSubstream
	 */
	public void resetSubstream() {
    	_rng.resetSubstream();	
	}
	
	/**
	 * Hook for updating this stream before sampling.  The default method in Distribution is to do nothing.
	 * <p>
	 * Subclasses may override this method so that sampled Distribution objects have
	 * output values based on functional relations with other changing data streams.
	 * 
	 * @see Updatable
	 * 
	 * @see #peek
	 */
	public void update() {}
	
	/**
	 * Method which samples a value for this Distribution without advancing
	 * the random stream, so that the next call to the <code>sample</code> method
	 * returns the same value.
	 * <p>
	 * This method works by marking the current state of the stream generator,
	 * sampling the distribution, and resetting back to the mark.
	 * <p>
	 * See the <code>mark</code> and <code>resetToMark</code> methods of <code>RandomStream</code>
	 * for details.
	 * 
	 * @return a double value sampled from this Distribution
	 * 
	 * @see #update
	 * 
	 * @see com.ralnoro.analytics.simulation.datastream.random.RandomStream#mark
	 * 
	 * @see com.ralnoro.analytics.simulation.datastream.random.RandomStream#resetToMark
	 */
	public double peek() {
		// generates a random sample without
		// incrementing the state of the random stream
		getRandomStream().mark();
		// The mark is taken before sampling and restored after it. This undoes every uniform drawn
		// from this stream during the sample, including draws made by helpers given the same
		// stream.
		double result = sample();
		getRandomStream().resetToMark();
		
		return result;
	}
}
