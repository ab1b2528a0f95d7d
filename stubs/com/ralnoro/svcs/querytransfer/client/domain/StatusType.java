/* Stand-in for the platform's query transfer web service client (outside code, not available): called members only. */
package com.ralnoro.svcs.querytransfer.client.domain;

/** How a request of the query transfer web service ended. */
public enum StatusType {
    SUCCESS, FAILURE_AUTH, FAILURE_REPROMPT, FAILURE_TERMINAL
}
