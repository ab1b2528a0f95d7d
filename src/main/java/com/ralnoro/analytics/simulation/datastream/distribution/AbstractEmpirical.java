package com.ralnoro.analytics.simulation.datastream.distribution;

import com.ralnoro.analytics.simulation.datastream.DoubleDataStream;
import com.ralnoro.analytics.simulation.datastream.InputDataLoader;
import com.ralnoro.analytics.simulation.datastream.StreamParameter;
import com.ralnoro.analytics.simulation.datastream.random.RandomStream;

/**
 * The abstract class for the empirical distribution
 */
public abstract class AbstractEmpirical extends AbstractDistribution implements DoubleDataStream {
	
	/**
	 * Constant for the name of the boolean property controlling lazy loading
	 * behavior.   See the {@link InputDataLoader} interface for details on lazy loading.
	 * 
	 * @see com.ralnoro.analytics.simulation.datastream.InputDataLoader
	 */
	@StreamParameter(name = "Lazy Loading",
			valueType = boolean.class,
			setter = "setLazyLoading",
			getter = "isLazyLoading",
			usageHint = StreamParameter.UsageHint.BOOLEAN_VALUE)
	public static final String LAZY_LOADING = "Lazy Loading";

	/**
	 * These start as empty arrays rather than null, so getDataLength returns 0 before any data
	 * exists, and updateImpl falls back to the input loader.
	 */
	private double[] _Xs = new double[]{};
	private double[] _Ys = new double[]{};
	protected InputDataLoader _dataLoader;
	/**
	 * With false, every open or update activates the loader. With true, it is activated only while
	 * a sample is in progress.
	 */
	private boolean _isLazyLoading /*lazy loading is opposite of explicit loading*/ = false;
	private boolean _isOpened;
	private boolean _isSampling = false; //Indicator that sampling is occurring

	protected AbstractEmpirical() {
	}

	/**
	 * A constructor using a RandomStream provider 
     * 
     * @param stream - <code>RandomStream</code> generator of uniform values
	 */
	protected AbstractEmpirical(RandomStream stream) {
		super(stream);
	}

	/**
	 * The super constructor for concrete empirical distribution class using 
	 * explicit x and y values for generating the empirical distribution.
	 * 
     * @param stream - <code>RandomStream</code> generator of uniform values
	 * @param Xs - the x values that makeup the distribution
	 * @param Ys - the y values that makeup the distribution
	 * 
	 * @throws IllegalArgumentException - if the input vectors are missing or not the same lengths
	 */
	protected AbstractEmpirical(RandomStream stream, double[] Xs, double[] Ys) throws IllegalArgumentException {
		this(stream);
		// The fields are assigned before validation because validateVectorInputs reads the fields,
		// not its arguments.
		_Xs = Xs;
		_Ys = Ys;
		
		// error check
		String errorMsg = validateVectorInputs(Xs, Ys);
		if (errorMsg != null) {
			throw new IllegalArgumentException(errorMsg);
		}
	}

	/**
	 * Error check the X and Y vectors used to define a CDF
	 * 
	 * @param Xs - the x values
	 * @param Ys - the y values
	 * 
	 * @return String = error message or null if no error
	 */
	protected String validateVectorInputs(double[] Xs, double[] Ys) {
	
		String errorMsg = null;
		// Either vector null, or the two lengths differing, is an error. Two empty arrays of equal
		// length pass this check.
		if ( (_Xs == null) || (_Ys == null) ) {
				errorMsg = "Empirical data not specified completely";
		} else if (_Xs.length != _Ys.length) {
				errorMsg = "Empirical data vectors not the same length";
		}
		return errorMsg;
	
	}
	
	/**
	 * Empirical stream implementation
	 */
	@Override
	public void open() {
		// Open runs the same path as update, but asks basicUpdate for a reset.
		updateImpl(true);
	}
	
	@Override
	public void close() {
		super.close();
		setOpened ( false );
	}
	
	/**
	 * Empirical stream implementation
	 */
	@Override
	public void reset() {
		super.reset();
		// Clearing the opened flag makes validateParameters skip the data checks until the next
		// open or update.
		setOpened ( false );
	}
	
	/**
	 * Empirical stream implementation.  Activates the input loader and
	 * refreshes the data source used for sampling.
	 * 
	 * @see #sample
	 * @see #peek
	 */
	@Override
	public void update() {
		updateImpl(false);
	}
	
	private void updateImpl(boolean toReset) {
		if (getStreamContext().getInputLoader() != null) {
			// Eager loading always activates. Lazy loading activates only while sample is running.
			getStreamContext().getInputLoader().activate(
					!isLazyLoading() || isSampling() );
		}
		// If a loader exists but stays inactive, the whole update is skipped, and the opened flag
		// and the data source keep their old values.
		if ( getStreamContext().getInputLoader() != null
				&& ! getStreamContext().getInputLoader().isActivated() )
			return;
		
		// basicUpdate runs before the data source is chosen, because explicit values may be passed
		// in through it.
		super.basicUpdate(toReset);
				
		// empirical stream specific logic for each observation
		// after basicUpdate() -- might have explicit values passed in
		setOpened(true);  //Indicator that reset has occurred
		// Explicit non-empty vectors take precedence. The loader is used only when either vector
		// is null or empty.
		if ( (_Xs != null) && (_Ys != null) && (_Xs.length > 0) && (_Ys.length > 0) ) {
			_dataLoader = null;
		} else {
			_dataLoader = getStreamContext().getInputLoader();
		}
	}
	
	/**
	 * Empirical stream implementation
	 */
	@Override
	public double sample() {
		// With lazy loading, setting this flag can call open before sampleImpl reads any data. The
		// finally block clears the flag even if sampleImpl throws.
		setSampling(true);
		
		double result = 0;
		try {
			result = sampleImpl();
		} finally {
			setSampling(false);
		}
		
		return result;
	}
	
	protected abstract double sampleImpl();
	
	// to avoid consuming memory to save data locally, we check to see whether this 
	// stream is using the data loader and delegate to that if present.
	protected double getX(int index) {
		// Column 0 of the loader holds the X values and column 1 holds the Y values.
		if (_dataLoader == null)
			return _Xs[index];
		else
			return _dataLoader.getDoubleValue(0, index);
	}

	// to avoid consuming memory to save data locally, we check to see whether this 
	// stream is using the data loader and delegate to that if present.
	protected double getY(int index) {
		if (_dataLoader == null)
			return _Ys[index];
		else
			return _dataLoader.getDoubleValue(1, index);
	}

	// Provide access to the Cs cache for subclasses
	protected abstract double getC(int index);
	
	/**
	 * With explicit vectors, the length comes from Xs alone. The constructor's check keeps Ys the
	 * same length.
	 */
	protected int getDataLength() {
		if (_dataLoader == null)
			return _Xs.length;
		else
			return _dataLoader.getDataLength();
	}
	
	/**
	 * This method enables lazy data loading if the StreamContext's InputDataLoader
	 * supports lazy loading.  Lazy loading is used to improve memory utilization.
	 * <p>
	 * If lazy loading is set to <code>true</code>, input data will be 
	 * loaded when sample is called.  
	 * <p>
	 * If loading is explicit, data must be loaded prior to calling this stream.
	 * 
	 * @param isLazyLoading -- defaults to false 
	 * 
	 * @see com.ralnoro.analytics.simulation.datastream.InputDataLoader
	 */
	public void setLazyLoading(boolean isLazyLoading) {
		_isLazyLoading = isLazyLoading;
	}

	/**
	 * returns a boolean indicating this stream will perform lazy
	 * loading of the data.
	 * 
	 * @see #setLazyLoading
	 * 
	 * @see com.ralnoro.analytics.simulation.datastream.InputDataLoader
	 * 
	 * @return true if lazy loading should be performed
	 */
	public boolean isLazyLoading() {
		return _isLazyLoading;
	}
	
	/**
	 * Validation of the empirical vectors
	 */
	@Override
	public void validateParameters(String[] names, Object[] values) {
		super.validateParameters(names, values);
		// Before open there is no data source to inspect, so only the inherited checks run.
		if (!isOpened())
			return;
		
		int dataLength = getDataLength();
		
		if (dataLength == 0)
			throw new IllegalArgumentException("Empirical data not specified");
		
		// validate the data elements
		double x0 = getX(0); //first X
		// X values must rise strictly: {1, 2, 3} passes, while {1, 2, 2} fails at index 2 because
		// 2 <= 2.
		for(int i=1; i < dataLength; i++) {
			double x = getX(i); 
			if (x <= x0) {
				throw new IllegalArgumentException("X values should be ascending");
			} else {
				x0 = x;
			}
		}
	}
	
	protected boolean isOpened() {
		return _isOpened;
	}
	
	protected void setOpened(boolean isOpened) {
		_isOpened = isOpened;
	}
	
	protected void setSampling(boolean isSampling) {
		// The flag is stored before open is called, so the activation in updateImpl sees
		// isSampling() true and activates the lazy loader.
		_isSampling = isSampling;
		if (isSampling && isLazyLoading() && getStreamContext().getInputLoader() != null
				&& ! getStreamContext().getInputLoader().isActivated()) {
			open();
		}
	}
	
	protected boolean isSampling() {
		return _isSampling;
	}

}
