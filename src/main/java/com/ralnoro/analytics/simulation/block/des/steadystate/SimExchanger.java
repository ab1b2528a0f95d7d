package com.ralnoro.analytics.simulation.block.des.steadystate;

import com.ralnoro.analytics.simulation.Experiment;

import java.util.concurrent.Exchanger;

/**
 * Hands data between a running experiment and a helper thread.
 */
public class SimExchanger<V> extends Exchanger<V> {
    private final Experiment _experiment;

    public SimExchanger(Experiment experiment) {
        _experiment = experiment;
    }

    public Experiment getExperiment() {
        return _experiment;
    }
}
