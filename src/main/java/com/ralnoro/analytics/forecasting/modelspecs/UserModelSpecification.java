/*
 * Builds a specification with no model argument, using only the superclass's no-argument
 * constructor.
 */
package com.ralnoro.analytics.forecasting.modelspecs;

import java.io.Serializable;

public class UserModelSpecification extends ModelSpecificationImpl
        implements Serializable {

    public UserModelSpecification() {
        super();
    }


}
