/*
 * Declares a single string-in, string-out testMethod that can fail with ModelDeploymentException.
 */
package com.ralnoro.modelmanager.client;

import com.ralnoro.modelmanager.exception.ModelDeploymentException;

public interface ModelDeploymentInterface
{
    String testMethod(String aString) throws ModelDeploymentException;
      

}
