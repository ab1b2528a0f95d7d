package com.ralnoro.modelmanager.client;

import com.ralnoro.modelmanager.exception.ScoringException;

/**
 * The Interface ScoringInterface.
 */
public interface ScoringInterface
{
    /**
     * Test method.
     *
     * @param xml the xml
     * @return the string
     * @throws ScoringException the scoring exception
     */
    String testMethod(String xml) throws ScoringException;
	
}
