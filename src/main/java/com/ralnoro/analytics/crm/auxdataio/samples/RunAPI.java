/*
 * Command-line sample that opens a gateway connection from seven arguments, submits an input file
 * with optional input and output XSL, and prints the returned string. Arguments 0 to 3 build the
 * connection details, and argument 4 goes straight to submit. The connection is closed after
 * success, or in the catch block if one was obtained.
 */
package com.ralnoro.analytics.crm.auxdataio.samples;

import com.ralnoro.analytics.crm.auxdataio.MAConnectionDetails;
import com.ralnoro.analytics.crm.auxdataio.MAMetaGatewayFactory;
import com.ralnoro.analytics.crm.auxdataio.util.MAMetaGatewayConnection;

public class RunAPI
{

		/**
         * @param 	inputs are user(1), password(2), domain(3), context(4), inputfile(5), inputxsl (6), 
		 *			and outputxsl (7).
         */

        public static void main(String args[])
        {
                // Fewer than seven arguments only prints usage, and no connection is made; any
                // arguments past the seventh are ignored.
                if (args.length < 7)
                {
                        System.out.println("Usage: Java RunAPI <username> <password> <domain> <business context or None> <input file> <input xsl or None> <output xsl or None>");
                }
                else
                {
                        MAMetaGatewayFactory factory = new MAMetaGatewayFactory();
						// Set the user, password, domain and business context.
                        MAConnectionDetails connectionDetails = new MAConnectionDetails(args[0],args[1],args[2],args[3],null);

                        // Declared outside the try so the catch can close it; it stays null if
                        // getConnection throws, so no close is tried then.
                        MAMetaGatewayConnection con = null;
                        try
                        {

                                con = factory.getConnection(connectionDetails);
                                String retVal = null;
								String inXSL = args[5].trim();
								String outXSL = args[6].trim();
								// For example, " none " trims to "none" and matches, so null is
								// passed; any other value is passed trimmed.
								if (inXSL.compareToIgnoreCase("None") == 0)
									inXSL = null;
								if (outXSL.compareToIgnoreCase("None") == 0)
									outXSL = null;
                                retVal = con.submit(args[4], inXSL, outXSL );  // XML to process sits in arg4
                                System.out.println("Return from Submit:\n" + retVal );
                                // If this close throws, the catch prints the trace and calls close
                                // a second time.
                                con.close();
                        }
                        catch (Exception e)
                        {
                                e.printStackTrace();
                                if (con != null)
                                {
                                        try
                                        {
                                                // A failure here is printed and swallowed, so main
                                                // still returns normally.
                                                con.close();
                                        }
                                        catch (Exception ce)
                                        {
                                                ce.printStackTrace();
                                        }
                                }
                        }
                }
        }

}
