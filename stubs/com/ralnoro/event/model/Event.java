/* Stand-in for the platform's event bus (outside code, not available): called members only. */
package com.ralnoro.event.model;

import lombok.Data;

/** An event of the platform's event bus. */
@Data
public class Event<T> {
    private String id;
    private String user;
    private T payload;
}
