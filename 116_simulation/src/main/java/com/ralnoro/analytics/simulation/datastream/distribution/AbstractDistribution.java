/*
 * Supplies the shared base for random-variate distributions: each instance owns one RandomStream,
 * taken from the caller or from the factory's builder, that subclasses draw from in sample().
 * Reset, advance, substream and seed calls are forwarded to that stream. peek() brackets a
 * sample() with mark and resetToMark, so the following sample() repeats the peeked value as long
 * as sample() draws only from this stream. The stream context declares one optional numeric input
 * role.
 */
package com.ralnoro.analytics.simulation.datastream.distribution;

import com.ralnoro.analytics.simulation.datastream.AbstractDataStream;
import com.ralnoro.analytics.simulation.datastream.InputRequirement;
import com.ralnoro.analytics.simulation.datastream.StreamContext;
import com.ralnoro.analytics.simulation.datastream.StreamParameter;
import com.ralnoro.analytics.simulation.datastream.Updatable;
import com.ralnoro.analytics.simulation.datastream.random.RandomStream;
import com.ralnoro.analytics.simulation.datastream.random.RandomStreamBuilder;
import com.ralnoro.analytics.simulation.datastream.random.RandomStreamBuilderFactory;

public abstract class AbstractDistribution extends AbstractDataStream implements Distribution, Updatable {

    /**
     * The annotation names the seed setter and getter as strings, so renaming those methods means
     * changing the strings too.
     */
    @StreamParameter (name = AbstractDistribution.RANDOM_STREAM_SEED, setter = "setRandomStreamSeed", getter = "getRandomStreamSeed")
    public final static String RANDOM_STREAM_SEED = "Random Stream Seed";

    protected RandomStream _rng;

	protected AbstractDistribution() { this(null); }
	
    protected AbstractDistribution(RandomStream s) {
        if (s != null) {
            _rng = s;
        } else {
            // A null argument still gives the instance its own stream, built by whatever builder
            // the factory currently returns.
            RandomStreamBuilder builder = RandomStreamBuilderFactory.getBuilder();
            _rng = builder.createStream();   
        }
    }

	@Override
	protected StreamContext createStreamContext() {
		StreamContext c = super.createStreamContext();
		InputRequirement inputRequirement = new InputRequirement(true);
		c.setInputRequirement(inputRequirement);
		inputRequirement.addVariable("Column Name", true, Number.class);
		return c;
	}

    /** Change the generator of random values for this stream */
	@Override
    public void changeRandomStream(RandomStream s)   { _rng = s; }

	@Override
    public RandomStream getRandomStream()            { return _rng; }
    
	@Override
    public void setRandomStreamSeed(Object value)    { _rng.setSeed(value); }
    
	@Override
    public Object getRandomStreamSeed()              { return _rng.getSeed(); }

	@Override
    public void reset()                  { _rng.reset(); }
	
	@Override
    public void advance()                { _rng.advance(); }

	@Override
    public void resetSubstream()         { _rng.resetSubstream(); }

	@Override
	public void update() { }
	
	@Override
	public double peek() { 
	    getRandomStream().mark();
	    double result = sample();
	    getRandomStream().resetToMark();
	    return result;
	}

}
