/*
 * Registers eight Arial font descriptions (six plain sizes and two bold sizes) under string keys
 * in one lazily built JFace font registry, and returns the matching Font through getFont. The
 * registry creates each Font on first request and owns it.
 */
package com.ralnoro.analytics.mo;

import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;

public class FontResources {

	public static final String ARIAL_20_PLAIN_FONT = "arial-20-plain-font";
	public static final String ARIAL_16_PLAIN_FONT = "arial-16-plain-font";
	public static final String ARIAL_14_PLAIN_FONT = "arial-14-plain-font";
	public static final String ARIAL_13_PLAIN_FONT = "arial-13-plain-font";
	public static final String ARIAL_12_PLAIN_FONT = "arial-12-plain-font";
	public static final String ARIAL_10_PLAIN_FONT = "arial-10-plain-font";

	public static final String ARIAL_9_BOLD_FONT = "arial-9-bold-font";
	public static final String ARIAL_10_BOLD_FONT = "arial-10-bold-font";
	
	/**
	 * Built on the first getInstance call; the synchronized accessor makes concurrent first calls
	 * share one instance.
	 */
	private static FontResources instance;

	private FontRegistry fontRegistry;

	private FontResources() {
		createFontRegistry();

	}

	public static synchronized FontResources getInstance() {
		if (instance == null) {
			instance = new FontResources();
		}

		return instance;
	}

	private void createFontRegistry() {
		// Each key maps to a one-element FontData array for the registry to build from. Adding a
		// font needs both a constant above and a put here.
		fontRegistry = new FontRegistry();

		// ARIAL_20_PLAIN_FONT
		fontRegistry.put(ARIAL_20_PLAIN_FONT, new FontData[] { new FontData("Arial", 20, SWT.NORMAL) });

		// ARIAL_16_PLAIN_FONT
		fontRegistry.put(ARIAL_16_PLAIN_FONT, new FontData[] { new FontData("Arial", 16, SWT.NORMAL) });

		// ARIAL_14_PLAIN_FONT
		fontRegistry.put(ARIAL_14_PLAIN_FONT, new FontData[] { new FontData("Arial", 14, SWT.NORMAL) });

		// ARIAL_13_PLAIN_FONT
		fontRegistry.put(ARIAL_13_PLAIN_FONT, new FontData[] { new FontData("Arial", 13, SWT.NORMAL) });

		// ARIAL_12_PLAIN_FONT
		fontRegistry.put(ARIAL_12_PLAIN_FONT, new FontData[] { new FontData("Arial", 12, SWT.NORMAL) });

		// ARIAL_10_PLAIN_FONT
		fontRegistry.put(ARIAL_10_PLAIN_FONT, new FontData[] { new FontData("Arial", 10, SWT.NORMAL) });
		
		// ARIAL_9_BOLD_FONT
		fontRegistry.put(ARIAL_9_BOLD_FONT, new FontData[] { new FontData("Arial", 9, SWT.BOLD) });
		
		// ARIAL_10_BOLD_FONT
		fontRegistry.put(ARIAL_10_BOLD_FONT, new FontData[] { new FontData("Arial", 10, SWT.BOLD) });			

	}

	/**
	 * Returns the registry's shared Font, so callers must not dispose it. For a name that was
	 * never put, the registry returns its default font instead of failing.
	 */
	public Font getFont(String symbolicName) {
		return fontRegistry.get(symbolicName);
	}
}
