// Stand-in for the platform query engine's query failure (com.ralnoro.iquery.intelligentquery.IntelligentQueryException).
package com.ralnoro.iquery.intelligentquery;

public class IntelligentQueryException extends Exception {
    public IntelligentQueryException(String message) {
        super(message);
    }
}
