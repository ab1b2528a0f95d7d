/*
 * Finds and ends stale user sessions on a metadata-backed platform, driven by command-line
 * options. execute parses the options into the instance fields, then runs the whole job. That job
 * loads an optional properties file into system properties and reads the connection settings. When
 * the required values are present, it starts platform services and logs on as the server admin. It
 * then walks the current user sessions, sorted by user id and auth time, decoding each selected
 * session's serialized context to find its lock map. A session holding exactly one lock whose
 * value is a configured orphan name is unlocked and logged off when reaping is requested. Services
 * are then shut down and the reaped count printed.
 */
package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.util.GetOpt;
import com.ralnoro.framework.commons.holders.ClientApplicationNameHolder;
import com.ralnoro.services.deployment.CorePlatformServices;
import com.ralnoro.services.deployment.MetadataSourceInterface;
import com.ralnoro.services.deployment.PlatformServicesConfiguration;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.SummaryData;
import com.ralnoro.services.user.SummaryDataEntry;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.authentication.client.AuthenticationServiceInterface;
import com.ralnoro.svcs.authentication.client.SecurityContext;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class SessionReaper implements MAUtility
{
	/**
	 * Option keys for GetOpt; parseArgs maps each parsed option back to one of these constants.
	 */
	static enum Args
	{
		ENVIRONMENT_PROPERTIES,
		REAP_ORPHANED,
		GRACE_TIME,
		REAP,
		DEBUG,
		BAD_LOCK,
		MC_CONFIG;
	}
	
	/**
	 * User names given by repeated REAP options; the TreeSet drops duplicates.
	 */
	private final Set<String>	reapArguments		= new TreeSet<String>();
	/**
	 * Lock values that mark a single-lock session as orphaned; parseArgs falls back to
	 * Unnamed_Client when none are given.
	 */
	private final Set<String>	orphanedSingleLock	= new TreeSet<String>();
	private int					graceTime			= 60000; 			// 1 Minute
	private String				environmentPropertiesLocation	= null;
	private boolean				reapAllOrphaned		= false;
	boolean debug = false;
	private String multiCastConfig = null;
	
	
	/**
	 * Prints the message to stdout before throwing, so it shows in the console even if the
	 * exception is only logged elsewhere.
	 */
	private void assertNotNull(String err, Object o)
	{
		if (o == null)
		{
			System.out.println(err);
			throw new RuntimeException(err);
		}
	}
	
	// Property keys whose values must not be printed
	private static boolean isSecretKey(String key)
	{
		// Matching is case-insensitive on the substring, so keys such as secure.password and
		// DB_PASSWORD both count; a null key never counts.
		return null != key && key.toLowerCase().contains("password");
	}
	
	// Copy of the properties with secret values masked, for printing
	private static Properties maskSecrets(Properties props)
	{
		// A null input gives null, which string concatenation later prints as the text null.
		if (null == props)
		{
			return null;
		}
		Properties masked = new Properties();
		for (Map.Entry<Object, Object> entry : props.entrySet())
		{
			// The key is converted with String.valueOf, so non-String keys are still checked; only
			// the copy is masked and the source properties keep their real values.
			masked.put(entry.getKey(), isSecretKey(String.valueOf(entry.getKey())) ? "****" : entry.getValue());
		}
		return masked;
	}
	
	public void testGettingEnvironmentAttrsDirectly() throws IOException
	{
		// These system properties are set before any platform service is started further down.
		ClientApplicationNameHolder.setName("The Reaper");
		System.setProperty("sas.ext.config", "sas.java.ext.config");
		
		System.setProperty("java.net.preferIPv4Stack", "true");
		System.setProperty("java.net.preferIPv6Addresses", "false");
		
		if (null != environmentPropertiesLocation)
		{
			Properties p = new Properties();
			File f = new File(environmentPropertiesLocation);
			System.out.println("Looking for Multicast Values in:\n" + f.getAbsolutePath());
			FileInputStream stream = new FileInputStream(f);
			if (null == stream)
			{
				throw new RuntimeException("Unable to find: " + environmentPropertiesLocation);
			}
			try
			{
				p.load(stream);
			}
			finally
			{
				stream.close();
			}
			// Every loaded entry becomes a system property and replaces any existing one with the
			// same key; secret values are masked only in the log line.
			for (Map.Entry<Object, Object> entries : p.entrySet())
			{
				String key = String.valueOf(entries.getKey());
				String value = String.valueOf(entries.getValue());
				System.out.println("Importing property: " + key + "=" + (isSecretKey(key) ? "****" : value));
				System.setProperty(key, value);
			}
		}
		// Applied after the file import, so MC_CONFIG overrides a multicast.config.file value read
		// from the properties file.
		if (null != multiCastConfig)
		{
			System.setProperty("multicast.config.file", multiCastConfig);
		}
		
		Map<String, Properties> simpleCache = new HashMap<String, Properties>();
		
		Properties jpsProps = simpleCache.get("/sas/properties/jps");
		assertNotNull("No JPS properties found", jpsProps);
		Properties envProps = simpleCache.get("/sas/properties/environment");
		assertNotNull("No Env properties found", envProps);
		
		
		boolean found = false;
		String omrServerHost = null;
		String omrServerPort = null;
		String omrRepositoryName = null;
		String omrServerUserId = null;
		String omrServerPassword = null;
		String defaultAuthDomain = null;
		String serverAdmin = null;
		String serverAdminPassword = null;
		String bipDeploymentName = null;
		
		if (jpsProps != null && envProps != null)
		{
			omrServerHost = envProps.getProperty("omr_host");
			omrServerPort = envProps.getProperty("omr_port");
			omrRepositoryName = envProps.getProperty("omr_repository");
			bipDeploymentName = jpsProps.getProperty("software_component");
			omrServerUserId = envProps.getProperty("secure.userid");
			omrServerPassword = envProps.getProperty("secure.password");
			defaultAuthDomain = envProps.getProperty("metadata.domain");
			serverAdmin = envProps.getProperty("server.admin.userid");
			serverAdminPassword = envProps.getProperty("server.admin.password");
			
			// Seven values must be non-null for found to be set; the server admin id and password
			// are not part of this check.
			if (omrServerHost != null && omrServerPort != null && omrRepositoryName != null && bipDeploymentName != null
			        && omrServerUserId != null && omrServerPassword != null && defaultAuthDomain != null)
			{
				found = true;
			}
		}
		
		System.out.println("Found the properties CI Uses? " + found);
		System.out.println("JPS Properties: " + maskSecrets(jpsProps));
		System.out.println("Env Properties: " + maskSecrets(envProps));
		System.out.println();
		
		int reapedSessions = 0;
		if (found)
		{
			System.out.println("Inspecting the remote session locks:");
			try
			{
				StringBuffer url = new StringBuffer("sas-oma://");
				url.append(omrServerHost);
				url.append(":");
				url.append(omrServerPort);
				url.append(";reposname=");
				url.append(omrRepositoryName);
				url.append(";");
				
				MetadataSourceInterface mdSource = PlatformServicesConfiguration.createMetadataSource(url.toString(),
				        omrServerUserId, omrServerPassword);
				mdSource.setApplicationServiceDeployment(bipDeploymentName);
				
				// No local metadata sources are configured; the single remote source built above
				// is the only one.
				MetadataSourceInterface[] localMdSources = new MetadataSourceInterface[0];
				MetadataSourceInterface[] remoteMdSources = { mdSource };

				// Tell SAS Core Services Framework the metadata connection information:
				PlatformServicesConfiguration psConfig = new PlatformServicesConfiguration(localMdSources, remoteMdSources);
				CorePlatformServices.setServicesConfiguration(psConfig);
				CorePlatformServices.startServices();
				
				ApplicationContext context = new ClassPathXmlApplicationContext("classpath:spring-config/ci-login-config.xml");
				BeanFactory factory = (BeanFactory) context;
				
				AuthenticationServiceInterface authService = (AuthenticationServiceInterface) factory
				        .getBean("AuthenticationService");
				// The admin logon key identifies the reaper's own session, which the lock check
				// later refuses to reap.
				SecurityContext sc = authService.logon(serverAdmin, serverAdminPassword, defaultAuthDomain);
				
				SessionContextInterface localSCI = CorePlatformServices.getSessionService().getSessionContext(sc.getKey());
				UserContextInterface localSessionUser = null == localSCI ? null : localSCI.getUserContext();
				// Tags the reaper's own session so it is recognisable in the listing as Session
				// Reaper.
				if (null != localSessionUser)
				{
					localSessionUser.setAppSource("Session Reaper");
					localSessionUser.setClientSource("Fear the Reaper");
				}
				
				try
				{
					
					SummaryData sd = CorePlatformServices.getUserService().getSummaryData(true);
					
					List<SummaryDataEntry> details = sd.getCurrentUserDetails();
					if (null != details)
					{
						// Sorts by user id, with null ids treated as empty so they come first,
						// then by auth time. Null entries go last.
						Collections.sort(details, new Comparator<SummaryDataEntry>()
						{
							@Override
							public int compare(SummaryDataEntry o1, SummaryDataEntry o2)
							{
								if (null != o1 && null != o2)
								{
									// Order by userid, then auth time
									String s1 = o1.getUserid() == null ? "" : o1.getUserid();
									String s2 = o2.getUserid() == null ? "" : o2.getUserid();
									int rv = s1.compareTo(s2);
									if (0 == rv)
									{
										long cmpTime = o1.getAuthTime() - o2.getAuthTime();
										// The sign of the difference is used instead of casting
										// the long to int, which could overflow. For auth times
										// 200 and 100 the result is 1, so the later logon sorts
										// after.
										rv = cmpTime > 0 ? 1 : cmpTime < 0 ? -1 : 0;
									}
									return rv;
								}
								else if (null == o1 && null == o2)
								{
									return 0;
								}
								else
								{
									return null == o1 ? 1 : -1;
								}
							}
						});
						
						StringBuilder sb = new StringBuilder(1024);
						for (SummaryDataEntry sde : details)
						{
							UserContextInterface uci = CorePlatformServices.getUserService().getUser(sde.getUserCtxId());

							sb.setLength(0);
							// Each line starts as user id, app source, client source, auth date
							// and user context id; the name or NULL and any lock map follow.
							sb.append(sde.getUserid()).append(", ")
							        .append(null == uci ? null : uci.getAppSource()).append(", ")
							        .append(null == uci ? null : uci.getClientSource()).append(", ")
							        .append(new Date(sde.getAuthTime())).append(", ").append(sde.getUserCtxId()).append(", ");
							
							// Entries are decoded when debug or reap-all-orphaned is on, when
							// there is no user context, or when the user name was passed with
							// REAP.
							if (debug||reapAllOrphaned||null==uci||reapArguments.contains(uci.getName()))
							{
								
								String uciName = null;
								boolean reaped = false;
								if (null == uci)
								{
									sb.append("NULL");
								}
								else
								{
									uciName = uci.getName();
									sb.append(uciName);
									if (null != uci.getSessionContext())
									{
										byte[] contents = uci.getSessionContext().toByteArray();
										ByteArrayInputStream bais = new ByteArrayInputStream(contents);
										ObjectInputStream ois = new ObjectInputStream(bais);
										boolean nextMapIsLocks = false;
										
										boolean done = false;
										do
										{
											try
											{
												Object o = ois.readObject();
												// A Boolean in the stream marks the next Map read as
												// the lock map.
												if (o instanceof Boolean)
												{
													nextMapIsLocks = true;
												}
												else if (o instanceof Map && nextMapIsLocks)
												{
													nextMapIsLocks = false;
													sb.append(", Locks=").append(o);
													@SuppressWarnings("unchecked")
													Map<Object, Object> locks = (Map<Object, Object>) o;

													// Only sessions holding exactly one lock are
													// candidates; its value is matched against the
													// orphan names.
													if (locks.size() == 1)
													{
														Map.Entry<Object, Object> e = locks.entrySet().iterator().next();
														if (orphanedSingleLock.contains(e.getValue()))
														{
															sb.append("\n\t");
															// The reaper's own session is never reaped, even
															// when it matches.
															if (sc.getKey().equals(uci.getSessionContext().getEntityKey()))
															{
																sb.append("** THIS SESSION **");
															}
															else if (reapAllOrphaned || reapArguments.contains(uciName))
															{
																sb.append("** REAPING **");
																// The lock is released first. A context is then
																// rebuilt from the session's entity key, and the
																// reconnected context is what disconnect and logoff
																// receive.
																uci.getSessionContext().unlock(e.getKey());
																SecurityContext deathContext = new SecurityContext(uci
																        .getSessionContext().getEntityKey());
																deathContext = authService.reconnect(deathContext);
																authService.disconnect(deathContext);
																authService.logoff(deathContext);
																reaped = true;
																reapedSessions++;
															}
															else
															{
																sb.append("** ORPHANED **");
															}
														}
													}
													// Leaves the read loop after the first lock map, so
													// later objects in the stream are not read.
													break;
												}
											}
											catch (IOException e)
											{
												// This is an iterator scenario, when the input stream runs out
												done = true;
											}
											catch (Exception e)
											{
												// Other read errors are recorded on the line and
												// reading continues with the next object.
												sb.append(", LocksError=" + e.getLocalizedMessage());
											}
										}
										while (!done);
									}
								}
								// A session with no user context is printed only in debug mode,
								// because uciName stays null.
								if (reaped || debug || (null != uciName && reapArguments.contains(uciName)))
								{
									System.out.println(sb);
								}
							}
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					try
					{
						// The admin session is logged off first; the Spring context is still
						// closed if logoff throws.
						authService.logoff(sc);
					}
					finally
					{
						((ClassPathXmlApplicationContext) context).close();
					}
				}
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				try
				{
					// Throwable is caught here so the reaped count below is printed even if
					// shutdown fails.
					CorePlatformServices.terminateServices();
				}
				catch (Throwable t)
				{
					t.printStackTrace();
				}
				// A nonzero count gets a multi-line banner; zero gets a single plain line.
				if (reapedSessions > 0)
				{
					System.out.println(".--.._ ");
					System.out.println("|__,.--`");
					System.out.println("|");
					System.out.println("| Reaped " + reapedSessions + " sessions");
					System.out.println("|");
					System.out.println("|");
				}
				else
				{
					System.out.println("Reaped " + reapedSessions + " sessions.");
				}
			}
		}
		
	}
	

	
	@Override
	public int execute(String[] args)
	{
		try
		{
			parseArgs(args);
			// Any exception from parsing or reaping is printed, and 0 is returned in every case.
			testGettingEnvironmentAttrsDirectly();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return 0;
	}
	
	private void parseArgs(String[] args)
	{
		GetOpt options = new GetOpt("The Reaper", true);
		options.buildOption(Args.ENVIRONMENT_PROPERTIES).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
				.setHelp("Environment Properties file location");
		options.buildOption(Args.REAP).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp("One User ID (no @domain) to REAP - may be passed multiple times");
		options.buildOption(Args.REAP_ORPHANED).setHelp("Toggle: Reap All sessions locked only by 'Unnamed_Client'");
		options.buildOption(Args.DEBUG).setHelp("Print additional debugging information");
		options.buildOption(Args.BAD_LOCK).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp("Locks with _just_ this name are orphaned.");
		options.buildOption(Args.MC_CONFIG).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp("Multicast configuration override XML");
		// Invalid arguments end the process inside GetOpt, so the loop below only sees options
		// that parsed.
		options.parseArgsExitOnFail(args);

		while (options.hasMoreOptions())
		{
			GetOpt.EnumArgument a = (GetOpt.EnumArgument) options.getNextOption();
			Object e = a.getEnumeration();
			Args arg = (Args) e;

			switch (arg)
			{
				case ENVIRONMENT_PROPERTIES:
					environmentPropertiesLocation = a.getParameter();
					break;
				case REAP:
				{
					reapArguments.add(a.getParameter());
					break;
				}
				case MC_CONFIG:
				{
					multiCastConfig = a.getParameter();
					break;
				}
				case REAP_ORPHANED:
				{
					// A toggle, so passing REAP_ORPHANED twice turns it back off; DEBUG behaves
					// the same way.
					reapAllOrphaned = !reapAllOrphaned;
					break;
				}
				case BAD_LOCK:
				{
					orphanedSingleLock.add(a.getParameter());
					break;
				}
				case DEBUG:
				{
					debug = !debug;
					break;
				}
				default:
					break;
			}
		}
		
		// The default is added only when no BAD_LOCK was given, so any BAD_LOCK value replaces
		// Unnamed_Client rather than adding to it.
		if (orphanedSingleLock.isEmpty())
		{
			orphanedSingleLock.add("Unnamed_Client");
		}

		
	}

}
