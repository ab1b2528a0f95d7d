package com.ralnoro.analytics.ph.common.jaxb;

/**
 * The outcome of generating DS2 packages from flows. Its callers only pass it on.
 */
public class DS2GenerationResultType implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

}
