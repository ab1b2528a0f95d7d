/*
 * Stand-in for the platform's com.ralnoro.svcs.form.dto.SimpleAnnotatedValueDTO (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.form.dto;

public class SimpleAnnotatedValueDTO extends ValueDTO
{
    private static final long serialVersionUID = 1L;
    private java.util.Map<String, Object> annotations;

    public java.util.Map<String, Object> getAnnotations() { return annotations; }
    public void setAnnotations(java.util.Map<String, Object> annotations) { this.annotations = annotations; }
}
