/*
 * Builds up a java.util.Formatter pattern one line per logged message, optionally prefixed by a
 * fixed context and an indent placeholder, so that formatting the result later produces indented
 * text.
 */
package com.ralnoro.analytics.crm.sql;

import com.ralnoro.analytics.crm.sql.client.SQLExpressionLogInterface;

/**
 * A class that handles indentation and line breaks.
 */
class EncodedNodeLogger implements SQLExpressionLogInterface{
    
    private final String _logContext;
    private final StringBuilder _builder;
    
    public String toString(){
        return (null != _builder) ? _builder.toString() : null;
    }
    
    public EncodedNodeLogger(String context, StringBuilder builder){
        _logContext = context;
        // A null builder is replaced by a fresh one, so _builder is never null after construction.
        _builder = null == builder ? new StringBuilder(1024) : builder;
    }
    
    public void logMessage(int depth, String message) {
        if(depth < 0){
            depth = 0;
        }
        //escape percent signs and turn line-breaks into format line separators
        message = message.replaceAll("%", "%%").replaceAll("\n", "%n");
        if(null != _logContext) {
            _builder.append(_logContext);
            // A context counts as one extra indent level on top of the requested depth.
            depth++;
        }
        if(depth > 0){
            // Example: depth 2 with a context becomes depth 3 and appends %6s, which needs an
            // argument when formatted; an empty string there yields six spaces of indent.
            _builder.append('%').append(depth * 2).append('s');
        }
        _builder.append(message).append("%n");
    }

    public void logMessage(String message) {
        logMessage(0, message);
    }
    
}
