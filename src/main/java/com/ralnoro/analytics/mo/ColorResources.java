/*
 * Maps the symbolic color names declared here to RGB values in one lazily built JFace color
 * registry, and hands out the matching Color through getColor. Most entries copy a system color of
 * the default display. Four use fixed RGB triples, which are built as temporary Colors only to
 * read their RGB and are then disposed at once. Callers pass one of these constants instead of
 * creating colors, and the registry owns every Color it returns.
 */
package com.ralnoro.analytics.mo;

import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

public class ColorResources {

	/**
	 * Please refer to the resources as follows:
	 * 
	 * ==> For non-specific forground and background colors: COLOR_NAME_COLOR
	 * ==> For non-specific forground's color: COLOR_NAME_FOREGROUND_COLOR
	 * ==> For non-specific background's color: COLOR_NAME_BACKGROUND_COLOR
	 * ==> For the background's color special case, which allows gradient ==
	 * >COLOR_NAME_GRADIENT_BACKGROUND_COLOR
	 * 
	 * ie: NAVIGATION_HIGHLIGHT_BACKGROUND_COLOR,
	 * NAVIGATION_HIGHLIGHT_FOREGROUND_COLOR
	 * 
	 * PLEASE DON'T USE COLORS DIRECTLY
	 *
	 */

	public static final String NAVIGATION_PANEL_BACKGROUND_COLOR = "NAVIGATION_PANEL_BACKGROUND_COLOR";

	/**
	 * The highlight and its gradient variant both map to white below, so a gradient between them
	 * renders as a flat fill.
	 */
	public static final String NAVIGATION_HIGHLIGHT_BACKGROUND_COLOR = "NAVIGATION_HIGHLIGHT_BACKGROUND_COLOR";

	public static final String NAVIGATION_HIGHLIGHT_GRADIENT_BACKGROUND_COLOR = "NAVIGATION_HIGHLIGHT_GRADIENT_BACKGROUND_COLOR";

	public static final String NAVIGATION_HIGHLIGHT_FOREGROUND_COLOR = "NAVIGATION_HIGHLIGHT_FOREGROUND_COLOR";

	public static final String NAVIGATION_SELECTED_BACKGROUND_COLOR = "NAVIGATION_SELECTED_BACKGROUND_COLOR";

	public static final String NAVIGATION_SELECTED_FOREGROUND_COLOR = "NAVIGATION_SELECTED_FOREGROUND_COLOR";

	/**
	 * Mapped to the same values as the plain selected pair (title background, white text), so the
	 * combined state looks identical to plain selection.
	 */
	public static final String NAVIGATION_HIGHLIGHT_SELECTED_BACKGROUND_COLOR = "NAVIGATION_HIGHLIGHT_SELECTED_BACKGROUND_COLOR";

	public static final String NAVIGATION_HIGHLIGHT_SELECTED_FOREGROUND_COLOR = "NAVIGATION_HIGHLIGHT_SELECTED_FOREGROUND_COLOR";

	/**
	 * Odd rows get white; even rows get a fixed RGB triple, giving alternating row shading.
	 */
	public static final String TABLE_ODD_ROW_BACKGROUND_COLOR = "TABLE_ODD_ROW_BACKGROUND_COLOR";
	
	public static final String TABLE_EVEN_ROW_BACKGROUND_COLOR = "TABLE_EVEN_ROW_BACKGROUND_COLOR";

	public static final String TABLE_FOREGROUND_COLOR = "TABLE_FOREGROUND_COLOR";

	public static final String HYPERLINK_COLOR = "HYPERLINK_COLOR";

	public static final String LIST_SELECTION_COLOR = "LIST_SELECTION_COLOR";

	public static final String BINDING_CONSTRAINT_FOREGROUND_COLOR = "BINDING_CONSTRAINT_FOREGROUND_COLOR";
	public static final String BINDING_CONSTRAINT_BACKGROUND_COLOR = "BINDING_CONSTRAINT_BACKGROUND_COLOR";

	public static final String INFEASIBLE_CONSTRAINT_FOREGROUND_COLOR = "INFEASIBLE_CONSTRAINT_FOREGROUND_COLOR";
	public static final String INFEASIBLE_CONSTRAINT_BACKGROUND_COLOR = "INFEASIBLE_CONSTRAINT_BACKGROUND_COLOR";

	public static final String PDF_TABLE_HEADER_BACKGROUND_COLOR = "PDF_TABLE_HEADER_BACKGROUND_COLOR";
	
	public static final String PDF_ALTERNATE_ROW_BACKGROUND_COLOR = "PDF_ALTERNATE_ROW_BACKGROUND_COLOR";

	/**
	 * Created on the first getInstance call and never reset afterwards.
	 */
	private static ColorResources instance;

	/**
	 * Holds RGB descriptions only; the registry creates each Color the first time its name is
	 * requested and reuses it after that.
	 */
	private ColorRegistry colorRegistry;

	/**
	 * Private, so the only way in is getInstance, and the registry is filled exactly once here.
	 */
	private ColorResources() {
		createColorRegistry();
	}

	/**
	 * Synchronized so two threads racing on the first call cannot build two registries; every
	 * later call returns the same instance.
	 */
	public static synchronized ColorResources getInstance() {
		if (instance == null) {
			instance = new ColorResources();
		}

		return instance;
	}

	private void createColorRegistry() {
		// The no-argument constructor binds the registry to the calling thread's current display,
		// so the first getInstance call has to run on the UI thread.
		colorRegistry = new ColorRegistry();

		// NAVIGATION_PANEL_BACKGROUND_COLOR
		colorRegistry.put(NAVIGATION_PANEL_BACKGROUND_COLOR, Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND).getRGB());

		// NAVIGATION_HIGHLIGHT_BACKGROUND_COLOR
		colorRegistry.put(NAVIGATION_HIGHLIGHT_BACKGROUND_COLOR, Display.getDefault().getSystemColor(SWT.COLOR_WHITE).getRGB());

		// NAVIGATION_HIGHLIGHT_GRADIENT_BACKGROUND_COLOR
		colorRegistry.put(NAVIGATION_HIGHLIGHT_GRADIENT_BACKGROUND_COLOR, Display.getDefault().getSystemColor(SWT.COLOR_WHITE).getRGB());

		// NAVIGATION_HIGHLIGHT_FOREGROUND_COLOR
		colorRegistry.put(NAVIGATION_HIGHLIGHT_FOREGROUND_COLOR, Display.getDefault().getSystemColor(SWT.COLOR_BLACK).getRGB());

		// NAVIGATION_SELECTED_BACKGROUND_COLOR
		colorRegistry.put(NAVIGATION_SELECTED_BACKGROUND_COLOR, Display.getDefault().getSystemColor(SWT.COLOR_TITLE_BACKGROUND).getRGB());

		// NAVIGATION_SELECTED_FOREGROUND_COLOR
		colorRegistry.put(NAVIGATION_SELECTED_FOREGROUND_COLOR, Display.getDefault().getSystemColor(SWT.COLOR_WHITE).getRGB());

		// NAVIGATION_HIGHLIGHT_SELECTED_BACKGROUND_COLOR
		colorRegistry.put(NAVIGATION_HIGHLIGHT_SELECTED_BACKGROUND_COLOR, Display.getDefault().getSystemColor(SWT.COLOR_TITLE_BACKGROUND).getRGB());

		// NAVIGATION_HIGHLIGHT_SELECTED_FOREGROUND_COLOR
		colorRegistry.put(NAVIGATION_HIGHLIGHT_SELECTED_FOREGROUND_COLOR, Display.getDefault().getSystemColor(SWT.COLOR_WHITE).getRGB());

		// TABLE_ODD_ROW_BACKGROUND_COLOR
		colorRegistry.put(TABLE_ODD_ROW_BACKGROUND_COLOR, Display.getDefault().getSystemColor(SWT.COLOR_WHITE).getRGB());
		
		// TABLE_EVEN_ROW_BACKGROUND_COLOR
		Color sasLightGrayColor = new Color(Display.getDefault(),247,247,242);
		// Disposing right after put is fine because the registry copied the RGB value and keeps no
		// reference to this Color; the same pattern repeats for each fixed triple below.
		colorRegistry.put(TABLE_EVEN_ROW_BACKGROUND_COLOR, sasLightGrayColor.getRGB());
		sasLightGrayColor.dispose();
		
		// TABLE_FOREGROUND_COLOR
		colorRegistry.put(TABLE_FOREGROUND_COLOR, Display.getDefault().getSystemColor(SWT.COLOR_BLACK).getRGB());

		// HYPERLINK_COLOR
		colorRegistry.put(HYPERLINK_COLOR, Display.getDefault().getSystemColor(SWT.COLOR_BLUE).getRGB());

		// LIST_SELECTION_COLOR
		colorRegistry.put(LIST_SELECTION_COLOR, Display.getDefault().getSystemColor(SWT.COLOR_LIST_SELECTION).getRGB());
		
		// BINDING_CONSTRAINT_FOREGROUND_COLOR
		colorRegistry.put(BINDING_CONSTRAINT_FOREGROUND_COLOR, Display.getDefault().getSystemColor(SWT.COLOR_WHITE).getRGB());

		// BINDING_CONSTRAINT_BACKGROUND_COLOR
		Color bindingConstraintBackgroundColor = new Color(Display.getDefault(),146,178,227);
		colorRegistry.put(BINDING_CONSTRAINT_BACKGROUND_COLOR, bindingConstraintBackgroundColor.getRGB());
		bindingConstraintBackgroundColor.dispose();
		
		// INFEASIBLE_CONSTRAINT_FOREGROUND_COLOR
		colorRegistry.put(INFEASIBLE_CONSTRAINT_FOREGROUND_COLOR, Display.getDefault().getSystemColor(SWT.COLOR_WHITE).getRGB());

		// INFEASIBLE_CONSTRAINT_BACKGROUND_COLOR
		colorRegistry.put(INFEASIBLE_CONSTRAINT_BACKGROUND_COLOR, Display.getDefault().getSystemColor(SWT.COLOR_RED).getRGB());
		
		// PDF_TABLE_HEADER_BACKGROUND_COLOR
		Color pdfTableHeaderBackgroundColor = new Color(Display.getDefault(),255,242,181);
		colorRegistry.put(PDF_TABLE_HEADER_BACKGROUND_COLOR, pdfTableHeaderBackgroundColor.getRGB());
		pdfTableHeaderBackgroundColor.dispose();
		
		// PDF_ALTERNATE_ROW_BACKGROUND_COLOR
		Color pdfAlternateRowBackgroundColor = new Color(Display.getDefault(),234,241,253);
		// A new entry needs both a constant above and a put in this method, or getColor finds
		// nothing for its name.
		colorRegistry.put(PDF_ALTERNATE_ROW_BACKGROUND_COLOR, pdfAlternateRowBackgroundColor.getRGB());
		pdfAlternateRowBackgroundColor.dispose();
	}


	/**
	 * Returns the registry-owned Color for the name, created on first use, or null for a name that
	 * was never put. Callers must not dispose the result, since the registry disposes it together
	 * with its display.
	 */
	public Color getColor(String symbolicName) {
		return colorRegistry.get(symbolicName);
	}
}
