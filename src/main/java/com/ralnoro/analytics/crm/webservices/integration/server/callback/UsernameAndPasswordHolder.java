package com.ralnoro.analytics.crm.webservices.integration.server.callback;

/**
 * Class used to persist user and password in a global variable for the local thread
 */
public class UsernameAndPasswordHolder
{

   /**
    * Create a thread local for capturing username and password.
    */
   private static ThreadLocal<UsernameAndPassword> threadLocal = new ThreadLocal<UsernameAndPassword>()
   {
      @Override
      protected UsernameAndPassword initialValue()
      {
         return null;
      }
   };

   /**
    * Private constructor to avoid instantiation of this class.
    */
   private UsernameAndPasswordHolder()
   {
   }

   /**
    * Retrieve the username and password from the local thread.
    * @return The username and password from the local thread.
    */
   public static UsernameAndPassword getUserAndPassword()
   {
      return threadLocal.get();
   }

   /**
    * Set the username and password into the local thread.
    * @param userAndPassword Object contain user and password.
    */
   public static void setUserAndPassword(UsernameAndPassword userAndPassword)
   {
      threadLocal.set(userAndPassword);
   }

   /**
    * Remove the username and password from the local thread.
    */
   public static void removeUserAndPassword()
   {
      threadLocal.remove();
   }
}
