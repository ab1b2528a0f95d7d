package com.ralnoro.analytics.crm.util.client;

/**
 * 
 * tests the connection to the application server
 */

public class ConnectionTest extends Utilities
	{
		/**
		 * this may be invoked from another class with the command line arguments
		 * 
		 * @param args
		 */
		public ConnectionTest(String[] args)
			{
				// The whole test runs in the constructor: it logs success or failure, then closes
				// only a connection that was marked connected.
				parseArgs(args);
				Connection conn = null;
				try
					{
						conn = new Connection();
						_user = conn.makeAppServerConnection(this, _userid, _password, 3);
						logMessage(_helper.getResource("Utilities.Connection.ok.txt"));
					} catch (Exception e)
					{
						logError(_helper.getResource("Utilities.Connection.failed.txt"));
						logException(e);
					} finally
					{
						if (conn.isConnected())
							{
								conn.closeAppServerConnection(_user);
							}
					}
			}

		@Override
		protected void parseArgs(String[] args)
			{
				super.parseArgs(args);
			}
	}
