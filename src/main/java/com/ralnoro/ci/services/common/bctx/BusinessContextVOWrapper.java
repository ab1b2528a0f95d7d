/*
 * An empty class that holds no state and has only a no-argument constructor.
 */
package com.ralnoro.ci.services.common.bctx;

public class BusinessContextVOWrapper {
	public BusinessContextVOWrapper() {
	}

}
