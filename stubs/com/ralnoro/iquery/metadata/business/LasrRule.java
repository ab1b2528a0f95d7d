/*
 * Stand-in for the platform query engine's rule of an analytic server data source (com.ralnoro.iquery.metadata.business.LasrRule), a type that
 * 020's business model names: whether it is enabled, and its settings.
 */
package com.ralnoro.iquery.metadata.business;

public interface LasrRule {

    boolean isEnabled();

    void setEnabled(boolean enabled);

    Lasr getLasr();
}
