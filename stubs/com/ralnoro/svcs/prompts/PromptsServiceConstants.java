/*
 * Stand-in for the platform's com.ralnoro.svcs.prompts.PromptsServiceConstants (outside code that cannot be had here):
 * the prompts service's request format.
 */
package com.ralnoro.svcs.prompts;

public interface PromptsServiceConstants
{
    /** The version of the request format that these stand-ins write. */
    Double CURRENT_VERSION = Double.valueOf(1.0);
    /** The namespace of the service's requests and responses. */
    String NAMESPACE = "urn:prompts";
}
