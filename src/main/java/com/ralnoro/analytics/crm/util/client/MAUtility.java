package com.ralnoro.analytics.crm.util.client;

/**
 * A utility that the command-line driver {@link Utilities} runs: the standard ones chosen by an
 * option (-diagnose, -dpdebug) and any class named by -useraction.
 */
public interface MAUtility {

   /**
    * Runs the utility on the command's arguments.
    *
    * @param args the arguments given to the command
    * @return the process's exit status
    */
   int execute(String[] args);
}
