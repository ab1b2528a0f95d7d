package com.ralnoro.analytics.ets.tsx.simulation;

import com.ralnoro.analytics.ets.tsx.project.TSXProject;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;

/**
 * Provides access to the simulations of a {@link TSXProject}. Simulations are
 * always associated with a single {@link TSXModel}.
 *
 *
 */
public interface SimulationManager extends UpdatableElement {

    /**
     * Accesses the project which contains this object.
     *
     * @return The {@link TSXProject}.
     * @throws SimulationException Report for other errors.
     */
    public abstract TSXProject getProject() throws SimulationException;

    /**
     * @return All the simulation names of the associated
     * {@link TSXProject}.
     * @throws SimulationException Report for other errors.
     */
    public abstract String[] getSimulationNames() throws SimulationException;

    /**
     * Creates a new forecast simulation with the given name in the associated
     * project.
     *
     * @param simulationName The name of the simulation to create.
     * @return A newly created simulation.
     * @throws SimulationException
     *             Is raised if a problem is encountered during simulation
     *             creation process.
     */
    public abstract Simulation createSimulation(String simulationName) throws SimulationException;

    /**
     * Accesses an existing simulation given its name.
     *
     * @param simulationName The name of the simulation to access.
     * @return The access {@link Simulation}.
     * @throws SimulationException
     *             Is raised if a problem is encountered during the access of
     *             the simulation.
     */
    public abstract Simulation getSimulation(String simulationName) throws SimulationException;

    /**
     * Deletes a forecast simulation from the associated project.
     *
     * @param simulationName The name of the simulation to delete.
     * @throws SimulationException
     *             Is raised if a problem is encountered during the simulation
     *             deletion process.
     */
    public abstract void deleteSimulation(String simulationName) throws SimulationException;

    /**
     * Saves the forecast model if needed. Does nothing if no pending unsaved
     * change has been made to the simulation
     *
     * @throws SimulationException Report for any error.
     */
    public abstract void save() throws SimulationException;

    /**
     * Closes the underlying {@link TSXProject}.
     *
     * @throws SimulationException Report for any error.
     */
    public abstract void close() throws SimulationException;

    /**
     * Gets the code associated with the set of configured simulations.
     *
     * @param includeHeader {@code true}, if the method should include headers
     * @return The simulations code.
     * @throws SimulationException Report for any error.
     */
    public abstract String getCode(boolean includeHeader) throws SimulationException;

}
