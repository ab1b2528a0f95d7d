/*
 * Pairs a setter taking an InputFieldHolder with a getter returning an Analysis, for components
 * that are handed a holder.
 */
package com.ralnoro.analytics.mfg.warranty.app.analysis;

import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;

public interface IInputFieldHolderConsumer {
    public void setInputFieldHolder(InputFieldHolder inputFieldHolder);
    public Analysis getAnalysis();
}
