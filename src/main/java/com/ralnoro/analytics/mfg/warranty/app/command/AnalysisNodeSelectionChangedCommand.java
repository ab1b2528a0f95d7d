package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.ApplicationCacheFactory;
import com.ralnoro.analytics.mfg.warranty.app.analysis.IInputFieldHolderConsumer;
import com.ralnoro.analytics.mfg.warranty.app.commons.ICache;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisManagerProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;

/**
 * Command that retrieves the analysis features for an analysis node whenever the node selection changes.
 */
public class AnalysisNodeSelectionChangedCommand extends ThreadedCommand {
    private IInputFieldHolderConsumer _holderConsumer;

    /**
     * Constructor that take the holder consumer that gets notified when the node details panel has changed.
     *
     * @param holderConsumer the holder consumer
     */
    public AnalysisNodeSelectionChangedCommand(IInputFieldHolderConsumer holderConsumer) {
        _holderConsumer = holderConsumer;
    }

    /**
     * Gives the consumer the input field holder for its current analysis. If there is no analysis,
     * the consumer is not called at all.
     */
    @Override
    protected void execute() throws Exception {
        Analysis analysis = _holderConsumer.getAnalysis();
        if (analysis != null) {
            ICache cache = ApplicationCacheFactory.getInstance().getCache();
            ID analysisId = analysis.getAnalysisId();
            // The cache is keyed by analysis ID, so every request for the same analysis ID gets
            // the same holder.
            InputFieldHolder holder = (InputFieldHolder)cache.get(analysisId);
            if (holder == null) {
                //  load input field holder obj if not found in cache
                AnalysisManagerProxy proxy = WarrantyAnalysisApplication.getInstance().getAnalysisManager();
                holder = proxy.getAnalysisOptions(analysis);
                // Members are set before the holder is cached, so later cache hits get a fully
                // populated holder without contacting the analysis manager.
                holder.setMembers(analysis.getInputFields());
                cache.put(analysisId, holder);
            }
            // Reached on both a cache hit and a cache miss.
            _holderConsumer.setInputFieldHolder(holder);
        }
    }
}
