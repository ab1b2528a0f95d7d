/*
 * Default host and ports; JMPSimClient uses HOST and the JMP port.
 */
package com.ralnoro.analytics.simulation.integration;

class MySorcketInfo {

    public static final int SIM_SERVER_JMP_PORT = 8007;
    
    public static final String HOST = "localhost";

    public static final int SIM_SERVER_JAVA_PORT = 8008;
}
