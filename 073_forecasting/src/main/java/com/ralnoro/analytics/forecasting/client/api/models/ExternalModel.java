/*
 * Holds the settings of an external forecast spec: method (default "ACF"), parameter count, lag
 * percentage (default 0.25), sigma (default NaN), a noest flag and a transform (none by default).
 * It reports spec type "EXTERNAL" and answers true to isExternalModel. Equality first applies the
 * base class's version check, then compares each setting.
 */
package com.ralnoro.analytics.forecasting.client.api.models;

import com.ralnoro.analytics.forecasting.client.api.model.support.Transform;
import com.ralnoro.analytics.forecasting.client.impl.models.visitors.ModelVisitor;

/**
 * This class represents an external spec.
 */
public class ExternalModel extends ForecastModel {

    @Override
    protected String generateLabel() {
        // The base class's createLabel returns this fixed text, so it also serves as the system
        // name and, with no user name, as toString.
        return "label for external model";
    }

    public void setNoest(boolean noest) {
        _noest = noest;
    }

    public void setSigma(double sigma) {
        _sigma = sigma;
    }

    public void setNLagPct(double lagPct) {
        _nLagPct = lagPct;
    }

    public void setNParms(final int parms) {
        _nParms = parms;
    }

    public void setMethod(final String method) {
        _method = method;
    }

    private static final long serialVersionUID = 1L;

    private String _method = "ACF";

    private int _nParms = 0;

    private double _nLagPct = 0.25;

    /**
     * NaN marks an unset sigma; because NaN never equals itself, equals has a special case for it.
     */
    private double _sigma = Double.NaN;

    private boolean _noest = false;

    private Transform _transform = Transform.createNoneTransform();

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.client.api.models.ForecastModel#accept(com.ralnoro.analytics.forecasting.client.impl.models.visitors.ModelVisitor)
     */
    public void accept(final ModelVisitor v) {
        // Completes the double dispatch begun by the base class, handing the visitor this external
        // model.
        v.visit(this);
    }

    public String getMethod() {
        return _method;
    }

    public int getNParms() {
        return _nParms;
    }

    public double getNLagPct() {
        return _nLagPct;
    }

    public double getSigma() {
        return _sigma;
    }

    public boolean getNoest() {
        return _noest;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(final Object obj) {
        // For null, super.equals gives false, and every later && short-circuits, so no getter is
        // called on the null.
        boolean ans = super.equals(obj);
        try {
            // Another ForecastModel subclass passes super.equals but fails this cast, and the
            // catch turns that into false.
            final ExternalModel m2 = (ExternalModel) obj;
            ans = ans && getMethod().equals(m2.getMethod());
            ans = ans && getNLagPct() == m2.getNLagPct();
            ans = ans && getNoest() == m2.getNoest();
            ans = ans && getNParms() == m2.getNParms();
            // Two NaN sigmas count as equal, while 1.0 against NaN does not.
            ans = ans && (getSigma() == m2.getSigma() || (Double.isNaN(getSigma()) && Double.isNaN(m2.getSigma())));
            ans = ans && getTransform().equals(m2.getTransform());
        } catch(final ClassCastException e) {
            ans = false;
        }
        return ans;
    }

	@Override
	public String getSpecType() {
		return "EXTERNAL";
	}
	
	public Transform getTransform() {
		return _transform;
	}
	
	public void setTransform(final Transform transform) {
		_transform = transform;
	}
	
    /**
     * Returns a hash code value for the object.
     * @return int -- a hashcode for this instance.
     */
    public int hashCode() {
        throw new UnsupportedOperationException();
    }

	@Override
	public boolean isExternalModel() {
		return true;
	}
}
