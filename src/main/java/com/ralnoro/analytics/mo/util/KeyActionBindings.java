package com.ralnoro.analytics.mo.util;

import org.eclipse.swt.events.KeyAdapter;

/**
 * Key adapter for general key bindings; it does not override any key
 * handling.
 */
public class KeyActionBindings extends KeyAdapter {

}// ~class
