/*
 * Maps each property setting to the editor class that displays it, as public static Class fields
 * grouped by dialog area. Every class named here has a public constructor taking a single
 * Property, so any of them can be built from that one argument. The fields are not final, so code
 * can swap an editor class at runtime.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.property.editor;

public class PropertyEditorClassList
{
	// project
	public static Class projectNameEditor = TextFieldEditor.class;
	public static Class projectLocationEditor = TextFieldEditor.class;
	
	// data mapping assistant
	public static Class dataSourceEditor = TextFieldEditor.class;
	public static Class timeIdEditor = TextFieldEditor.class;
	
	// data options
	public static Class replaceMVEditor = ComboBoxEditor.class;
	/**
	 * These editors return null for an unchecked option and the spinner's value otherwise.
	 */
	public static Class maxFitRangeEditor = OptionalSpinnerEditor.class;
	public static Class outOfSampleSizeEditor = OptionalSpinnerEditor.class;
	public static Class holdoutSamplePercentEditor = OptionalSpinnerEditor.class;
	public static Class holdoutSampleSizeEditor = OptionalSpinnerEditor.class;
	
	// model selection
	public static Class modelRepositoryEditor = PopupEditor.class;
	public static Class selectionListEditor = ComboBoxEditor.class;
	
	// high performance forecasting options
	public static Class useHPFDiagnoseEditor = RadioButtonEditor.class;
	/**
	 * Radio button editors only select their button from a true value and report Boolean.TRUE or
	 * Boolean.FALSE.
	 */
	public static Class selectModelsEditor = RadioButtonEditor.class;
	/**
	 * Check box editors report Boolean.TRUE or Boolean.FALSE and ignore non-Boolean values.
	 */
	public static Class diagnosticsEnabledEditor = CheckBoxEditor.class;
	/**
	 * Spinner editors ignore null and accept only what their range model allows.
	 */
	public static Class horizonEditor = SpinnerEditor.class;
	public static Class allowNegForecastsEditor = CheckBoxEditor.class;
	public static Class includeArimaEditor = CheckBoxEditor.class;
	public static Class includeESMEditor = CheckBoxEditor.class;
	public static Class inlcudeIDMEditor = CheckBoxEditor.class;
	public static Class includeUCMEditor = CheckBoxEditor.class;
	public static Class useOutlierDetectionEditor = CheckBoxEditor.class;
	public static Class intrmtTestThresholdEditor = SpinnerEditor.class;
	public static Class seasonalityTestEditor = SpinnerEditor.class;
	public static Class holdoutSampleEditor = TextFieldEditor.class;
	public static Class minHoldoutSampleEditor = TextFieldEditor.class;
	public static Class selectionCriterionEditor = ComboBoxEditor.class;
	public static Class confidenceLimitsEditor = SpinnerEditor.class;
	public static Class ltZerosEditor = ComboBoxEditor.class;
	public static Class ltMissingValuesEditor = ComboBoxEditor.class;
	public static Class endPeriodsToOmitEditor = SpinnerEditor.class;
	/**
	 * Popup editors report their field's text, filled from the action's selection.
	 */
	public static Class specifyStartDateEditor = PopupEditor.class;
	public static Class specifyEndDateEditor = PopupEditor.class;
	public static Class negativeForecastsEditor = CheckBoxEditor.class; 
	public static Class numModelsToSaveEditor = ComboBoxEditor.class;
	
	// hierarchical data options
	public static Class reconcileHierarchyEditor = CheckBoxEditor.class;
	public static Class autoReconcileEditor = CheckBoxEditor.class;
}
