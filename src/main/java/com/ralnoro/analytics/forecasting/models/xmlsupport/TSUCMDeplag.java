/*
 * Extends the polynomial filter with a noest flag and a presence flag. The presence flag becomes
 * true when the single-argument addPolynomial is called, when setType is called, or when the
 * Boolean setNoest receives a non-null value. The two setNoest overloads differ: the primitive one
 * demands specified parameters first, the boxed one does not.
 */
package com.ralnoro.analytics.forecasting.models.xmlsupport;

import com.ralnoro.analytics.forecasting.model.support.Polynomial;
import com.ralnoro.analytics.forecasting.models.validators.ModelError;

public class TSUCMDeplag extends TSFilter {
      
    private boolean _noest = false;
    /**
     * Stays false until one of the marking calls runs; setPresent can also reset it directly.
     */
    private boolean _isPresent = false;
    
    public boolean isNoest() {
        return _noest;
    }
    /**
     * Turning noest on requires areParmSpecified to be true, so the first factor must already be
     * added and have a non-NaN first coefficient. Otherwise ModelError is thrown and the flag is
     * left unchanged. Turning it off is always accepted.
     */
    public void setNoest(boolean noest) {
        if ( noest && !areParmSpecified() ) {
            throw new ModelError( "Set the parameters first!", 33796 );
        }
        this._noest = noest;
    }

    public boolean isPresent() {
        return _isPresent;
    }

    public void setPresent(boolean isPresent) {
        _isPresent = isPresent;
    }

    /**
     * A null argument leaves both flags untouched. A non-null one sets noest without the
     * areParmSpecified check and marks the filter present.
     */
    public void setNoest(Boolean noest) {
        if (null != noest) {
            this._noest = noest.booleanValue();
            setPresent( true );            
        }  
    }

    public void addPolynomial(Polynomial inPolynomial) {
        super.addPolynomial(inPolynomial);
        setPresent( true );
    }
    
    public void setType(String inType) {
        super.setType(inType);
        setPresent( true );
    }
    
}
