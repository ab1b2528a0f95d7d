/*
 * Declares a single string-in, string-out testMethod that can fail with MiningResultException.
 */
package com.ralnoro.modelmanager.client;

import com.ralnoro.modelmanager.exception.MiningResultException;

public interface MiningResultInterface
{
    String testMethod(String aString) throws MiningResultException;
    

}
