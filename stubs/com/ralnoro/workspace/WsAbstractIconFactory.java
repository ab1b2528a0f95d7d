// Stand-in for the platform workspace's icon factory: one shared instance, set by the
// application; it supplies no icons of its own.
package com.ralnoro.workspace;

public abstract class WsAbstractIconFactory {

	private static WsAbstractIconFactory s_instance;

	public static WsAbstractIconFactory getInstance() {
		return s_instance;
	}

	public static void setInstance(WsAbstractIconFactory factory) {
		s_instance = factory;
	}
}
