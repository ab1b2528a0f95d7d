package com.ralnoro.analytics.ph.common.jaxb;

/**
 * The body of the design server web service's declared fault (its FaultMessages element). Its
 * callers only pass it on, so it holds no fields here.
 */
public class FaultMessagesType implements java.io.Serializable {

    private static final long serialVersionUID = 1L;
}
