/* Stand-in for the platform's query transfer web service client (outside code, not available): called members only. */
package com.ralnoro.svcs.querytransfer.client.domain;

import lombok.Data;

/** How the caller signs on: a session id, or a user id and password. */
@Data
public class AuthInfoType {
    private String sessionID;
    private String userID;
    private String password;
}
