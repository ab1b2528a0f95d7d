package com.ralnoro.analytics.eminer.visuals;

import java.util.EventListener;

/**
 * Told when the mining results query is submitted.
 */
public interface MRQuerySubmitListener extends EventListener {

	void querySubmited(MRQueryEvent e);
}
