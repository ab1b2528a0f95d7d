/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view;

class SemiYearCalendarView$1 {}
