/*
 * Empty base that holder classes extend; it adds no state or behavior.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

abstract public class AbstractDomainHolder implements DomainHolder {
	
}
