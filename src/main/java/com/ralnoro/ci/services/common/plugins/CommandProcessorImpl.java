/*
 * A class holding no state, with only a public no-argument constructor.
 */
package com.ralnoro.ci.services.common.plugins;

public class CommandProcessorImpl {
	public CommandProcessorImpl() {
	}

}
