/* Stand-in for the platform's connection services to its workspace server (not available here; no server is reached). */
package com.ralnoro.services.connection;

public class PasswordCredential implements Credential {
    private String userName, password;
    private final String domain;

    public PasswordCredential(String userName, String password) {
        this(userName, password, null);
    }

    public PasswordCredential(String userName, String password, String domain) {
        this.userName = userName;
        this.password = password;
        this.domain = domain;
    }

    public String getUserName() { return userName; }
    public String getPassword() { return password; }
    public String getDomain() { return domain; }
    public void setUserName(String userName) { this.userName = userName; }
    public void setPassword(String password) { this.password = password; }
}
