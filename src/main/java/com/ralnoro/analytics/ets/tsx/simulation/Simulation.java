package com.ralnoro.analytics.ets.tsx.simulation;

import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;

/**
 * An interface to a single AUTOARIMA simulation.
 *
 *
 */
public interface Simulation extends UpdatableElement {

    /**
     * The simulation name.
     *
     * @return the simulation name.
     */
    public abstract String getName();

    /**
     * Changes the simulation name.
     *
     * @param name The new name.
     */
    public abstract void setName(String name);

    /**
     * @return the X Variable name.
     */
    public abstract String getXVariableName();

    /**
     *
     * @param name The new xvariable name
     */
    public abstract void setXVariableName(String name);

    /**
     * @return the Y Variable name.
     */
    public abstract String getYVariableName();

    /**
     *
     * @param name The new yvariable name
     */
    public abstract void setYVariableName(String name);

    /**
     * @return the bubble-size variable name.
     */
    public abstract String getBubbleSizeVariableName();

    /**
     *
     * @param name The new bubble-size variable name
     */
    public abstract void setBubbleSizeVariableName(String name);

    /**
     * @return the bubble-texture variable name.
     */
    public abstract String getBubbleTextureVariableName();

    /**
     *
     * @param name The new bubble-texture variable name
     */
    public abstract void setBubbleTextureVariableName(String name);

    /**
     * @return the first iteration name.
     */
    public abstract String getStartTime();

    /**
     * @param startTime Set the first iteration name.
     */
    public abstract void setStartTime(String startTime);

    /**
     * @return the last iteration name.
     */
    public abstract String getEndTime();

    /**
     * @param endTime Set the last iteration name.
     */
    public abstract void setEndTime(String endTime);

    /**
     * Accesses the containing simulation manager.
     *
     * @return the containing {@link SimulationManager}.
     * @throws SimulationException Report for other errors.
     */
    public abstract SimulationManager getSimulationManager() throws SimulationException;

    /**
     * Saves the simulation if needed. Does nothing if no pending unsaved change
     * has been made to the simulation
     *
     * @throws SimulationException Report for any error.
     */
    public abstract void save() throws SimulationException;

    /**
     * Gets the code associated with this simulation.
     *
     * @param includeHeader {@code true}, if the method should include headers
     * @return The simulation code.
     * @throws SimulationException Report for any error.
     */
    public abstract String getCode(boolean includeHeader) throws SimulationException;
}
