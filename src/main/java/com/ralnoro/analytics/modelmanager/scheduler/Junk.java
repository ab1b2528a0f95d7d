/*
 * Holds a no-op constructor, instance method and main entry point.
 */
package com.ralnoro.analytics.modelmanager.scheduler;

public class Junk 
{
  public Junk()
  {

  }
  
  public void tester()
  {
      
  }
  
  public static void main(String[] args)
  {
  }
  
}
