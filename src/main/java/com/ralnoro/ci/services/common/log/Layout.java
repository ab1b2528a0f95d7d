/*
 * Builds a log4j pattern string through chained calls that each append a token and return the same
 * Layout. date, priority and thread add a trailing space and the other tokens do not, so callers
 * add separators with sp, comma or the bracket methods.
 */
package com.ralnoro.ci.services.common.log;

/**
 * This class is a convenience class for creating layouts in a coding format rather than plain text format. It is used to build a
 * fluent Log4j style layout pattern.
 */
public class Layout {

    private StringBuilder sb = new StringBuilder();

    public Layout throwable() {
        sb.append("%throwable");
        return this;
    }

    public Layout append(char c) {
        sb.append(c);
        return this;
    }

    public Layout append(String val) {
        sb.append(val);
        return this;
    }

    public Layout rb() {
        sb.append(']');
        return this;
    }

    public Layout lb() {
        sb.append('[');
        return this;
    }

    public Layout date() {
        sb.append("%d{ISO8601}").append(' ');
        return this;
    }

    public Layout priority() {
        sb.append("%p").append(' ');
        return this;
    }

    public Layout thread() {
        sb.append("%t").append(' ');
        return this;
    }

    public Layout eol() {
        sb.append("%n");
        return this;
    }

    public Layout msg() {
        sb.append("%m");
        return this;
    }

    public Layout sp(int spaceCount) {
        for (int i = 0; i < spaceCount; ++i) {
            sb.append(' ');
        }
        return this;
    }

    public Layout sp() {
        sb.append(' ');
        return this;
    }

    /**
     * Emits %c{n}, which log4j renders as the last n dot-separated parts of the logger name;
     * className(2) appends %c{2}.
     */
    public Layout className(int elements) {
        sb.append("%c{").append(elements).append('}');
        return this;
    }

    public Layout comma() {
        sb.append(',');
        return this;
    }

    public Layout className() {
        sb.append("%C");
        return this;
    }

    /**
     * Writes a literal label, a colon and an MDC lookup: mdc("Session", "sas.session.id") appends
     * Session:%X{sas.session.id}.
     */
    public Layout mdc(String nameForLog, String mdcKey) {
        sb.append(nameForLog).append(':');
        sb.append("%X{").append(mdcKey).append('}');
        return this;
    }

}
