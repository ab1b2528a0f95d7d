/*
 * Base for empirical distributions whose X values and matching Y values come either from two
 * arrays given at construction or from the stream context's InputDataLoader, read as columns 0 and
 * 1. open() and update() both run updateImpl, which activates the loader unless lazy loading
 * defers it, then chooses the data source. sample() raises a sampling flag around sampleImpl();
 * under lazy loading that flag calls open() on the first draw. validateParameters checks the X
 * column only once the stream is opened.
 */
package com.ralnoro.analytics.simulation.datastream.distribution;

import com.ralnoro.analytics.simulation.datastream.DoubleDataStream;
import com.ralnoro.analytics.simulation.datastream.InputDataLoader;
import com.ralnoro.analytics.simulation.datastream.StreamParameter;
import com.ralnoro.analytics.simulation.datastream.random.RandomStream;

/**
 * The superclass for the Discrete and Continuous Empirical distributions.
 * 
 */
public abstract class AbstractEmpirical extends AbstractDistribution 
                                        implements DoubleDataStream {
    @StreamParameter (name = AbstractEmpirical.LAZY_LOADING,
            valueType=boolean.class,
            setter = "setLazyLoading", 
            getter = "isLazyLoading",
            usageHint=StreamParameter.UsageHint.BOOLEAN_VALUE)
    public final static String LAZY_LOADING = "Lazy Loading";

    // Xs (and Ys) are allowed to be null for a streaming data input
    protected InputDataLoader _dataLoader;
    /**
     * Empty rather than null by default, so the no-argument constructors fall through to the
     * loader in updateImpl, and getDataLength reports zero when there is no loader either.
     */
    private double[] _Xs = new double[0];
    private double[] _Ys = new double[0];
    private boolean _isLazyLoading = false;
    private boolean _isOpened;
    private boolean _isSampling = false;

    protected AbstractEmpirical() { }
    protected AbstractEmpirical(RandomStream s) { 
        super(s); 
    }
    protected AbstractEmpirical(RandomStream s, double[] Xs, double[] Ys) 
            throws IllegalArgumentException { 
        this(s);
        _Xs = Xs;
        _Ys = Ys; 
        // The check reads the fields just assigned, so a null array or an unequal pair, such as
        // lengths 3 and 2, is rejected.
        String errorMsg = validateVectorInputs(Xs, Ys);
        if (errorMsg != null) throw new IllegalArgumentException(errorMsg);
    }

    protected String validateVectorInputs(double[] Xs, double[] Ys) {
        if (_Xs == null || _Ys == null) {
            return "Empirical data not specified completely";
        } else if (_Xs.length != _Ys.length) {
            return "Empirical data vectors not the same length";
        }
        return null;
    }

	@Override
	public void open() {
	    updateImpl(true);
	}
	
	@Override
	public void close() {
	    super.close();
	    setOpened(false);
	}
	
	@Override
	public void reset() {
	    super.reset();
	    setOpened(false);
	}

    @Override
    public void update() {
        updateImpl(false);
    }
    
    private void updateImpl(boolean toReset) {
	    if (getStreamContext().getInputLoader() != null) {
	        // The argument is false only when lazy loading is on and no sample is running, which
	        // defers loading until the first sample().
	        getStreamContext().getInputLoader().activate(!isLazyLoading() || isSampling());
	    }
	    // An inactive loader ends the update here, before basicUpdate runs and before the opened
	    // flag is set.
	    if (getStreamContext().getInputLoader() != null
	            && !getStreamContext().getInputLoader().isActivated()) {
	        // keep InputDataLoader inactive
	        return;
	    }
	    super.basicUpdate(toReset);
        setOpened(true);
	    // Two non-empty arrays win and any loader is ignored; otherwise every later getX, getY and
	    // getDataLength call reads through the context loader, which may itself be null.
	    if (_Xs != null && _Ys != null && _Xs.length > 0 && _Ys.length > 0) {
		    // Data vectors were set.
		    // Make dataLoader not active if it were activated.
			_dataLoader = null;
	    } else {
	    	_dataLoader = getStreamContext().getInputLoader();
	    }
    }

	@Override
	public double sample() {
	    setSampling(true);   
	    double result = 0.0;
		try {
		    result = sampleImpl();
		} finally {
		    setSampling(false);
		}
		return result;
	}

	protected abstract double sampleImpl();

    protected double getX(int obs0) {
        return _dataLoader == null
                ? _Xs[obs0]
                : this._dataLoader.getDoubleValue(0, obs0);
    }

    protected double getY(int obs0) {
        return _dataLoader == null
                ? _Ys[obs0]
                : this._dataLoader.getDoubleValue(1, obs0);
    }

    /** Handle specific C (cumulative) random variate calculations */
    protected abstract double getC(int obs0);

	protected int getDataLength() {
	    return _dataLoader == null
	            ? _Xs.length
	            : _dataLoader.getDataLength();
	}
	
    public void setLazyLoading(boolean isLazyLoading) {
        this._isLazyLoading = isLazyLoading;
    }

    public boolean isLazyLoading() {
        return _isLazyLoading;
    }

    @Override
    public void validateParameters(String[] labels, Object[] values) {
        super.validateParameters(labels, values);
        // Data checks are skipped before open() or update() completes, and after close() or
        // reset().
        if (!isOpened()) return;
        int dataLength = getDataLength();
    	if (dataLength == 0) {
    	    throw new IllegalArgumentException("Empirical data not specified");
    	}
        double x0 = getX(0);
        // X values must be strictly ascending: 1, 2, 2 fails at index 2 because 2 <= 2.
        for (int i = 1; i < dataLength;  i++) {
            double x = getX(i);
            if (x <= x0) 
                throw new IllegalArgumentException("X values should be ascending");
            x0 = x;
        }
    }
    
    protected boolean isOpened() {
        return _isOpened;
    }
    
    protected void setOpened(boolean isOpened) {
        this._isOpened = isOpened;
    }
    
    protected void setSampling(boolean isSampling) {
        this._isSampling = isSampling;
        if (isSampling 
            && isLazyLoading()
            && this.getStreamContext().getInputLoader() != null
            && !this.getStreamContext().getInputLoader().isActivated()) {
            open();
        }
    }
    
    protected boolean isSampling() {
        return _isSampling;
    }
    
}
