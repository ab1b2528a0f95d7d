package com.ralnoro.analytics.crm.webservices.integration.server.callback;

/**
 * The user name and password that a web service request was signed with.
 */
public class UsernameAndPassword
{
   private final String username;
   private final String password;

   public UsernameAndPassword(String username, String password)
   {
      this.username = username;
      this.password = password;
   }

   public String getUsername()
   {
      return username;
   }

   public String getPassword()
   {
      return password;
   }
}
