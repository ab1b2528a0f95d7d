/*
 * Transform kinds; declaration order sets the label order returned by getLabels.
 */
package com.ralnoro.analytics.forecasting.client.api.dataspec;

public enum TransformType {
    NONE, LOG, SQRT, LOGISTIC, BOXCOX;
}
