/*
 * Reports failures from similarity analyses as TSX exceptions; when the cause is itself a
 * TSXException, its message key and arguments carry over.
 */
package com.ralnoro.analytics.ets.tsx.datamining.similarity;

import com.ralnoro.analytics.ets.tsx.exception.TSXException;

/**
 * SimilarityException is the exception thrown by a Similarity.
 * 
 *
 */
public class SimilarityException extends TSXException {

    public SimilarityException(String message, Throwable cause) {
        super(message, cause);
    }

    public SimilarityException(String message) {
        super(message);
    }
}
