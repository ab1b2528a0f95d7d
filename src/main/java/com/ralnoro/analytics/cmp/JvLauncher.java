package com.ralnoro.analytics.cmp;

/**
 * Launcher entry point. Launching is not currently available; running it only
 * prints a notice.
 */

public class JvLauncher
{
	/**
	 * The constructor is private so that no instances can be created.
	 */
	private JvLauncher()
	{
		// Private, and nothing in the class creates an instance, so handleInvoke can never be
		// called.
		super();
	}
	
	/**
	 * Implement this method to perform the desired function via the invoker.
	 * @param args		arguments to use for execution
	 */
	public void handleInvoke(String[] args)
	{
		
	}
	
	/**
	 * Prints that launching is not currently available.
	 */
	public static void main(String[] args)
	{
		// Arguments are ignored.
		System.out.println("Not currently available.");
	}

}
