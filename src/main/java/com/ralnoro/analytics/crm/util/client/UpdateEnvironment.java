/*
 * Command-line tool that shows and changes system environment limits held by a remote
 * configuration interface. parseArgs fills nullable Integer fields, where null means the setting
 * is left unchanged. execute then bootstraps the service factory with the parsed credentials,
 * builds an execution context, reads and prints the current settings, and applies each non-null
 * value; if any was applied, it saves the settings and reads them back for a second printout. Log
 * output produced while connecting is captured in a per-thread StringBuilder through
 * StringBuilderOutputStream and passed on as a single message. Contexts are disposed of in the
 * finally block whatever the outcome.
 */
package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.client.MAConfigProxy;
import com.ralnoro.analytics.crm.task.client.AsyncProxyEventPayloadVO;
import com.ralnoro.analytics.crm.task.client.AsyncProxyTokenVO;
import com.ralnoro.analytics.crm.util.ExecutionContext;
import com.ralnoro.analytics.crm.util.ExecutionContextManager;
import com.ralnoro.analytics.crm.util.GetOpt;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.services.CIJavaSession;
import com.ralnoro.ci.services.common.services.CIServiceFactoryBootstrap;
import com.ralnoro.ci.services.common.session.UniqueClientTypeHolder;
import com.ralnoro.ci.services.common.session.UniqueJavaClientID;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

public class UpdateEnvironment implements MAUtility
	{
	/**
	 * Each constant becomes a command-line option through buildOption, and parseArgs switches on
	 * the constant that getCastEnumeration returns.
	 */
	enum ARGS
	{
		MAXMETAGEN, MAXCAMP, MAXJMS, MAXMOMAINPUT, SYSTEMTHREADS, HELP;
	};
	;

	private String userid = null;
	private String password = null;
	private String domain = "DefaultAuth";
	/**
	 * Null means the option was not given or was rejected as zero or negative; only non-null
	 * values are written into the settings.
	 */
	private Integer maxProcessesMetaGen = null;
	private Integer maxProcessesPerCamp = null;
	private Integer maxProcessesMOMAInput = null;
	private Integer maxJMS = null;
	private Integer numNodeExecutionThreads = null;

	private UtilResources helper;
	boolean forceRelease = false;

	private ExecutionContextManager contextManager;

	@Override
	public int execute(String[] args)
		{
		try
			{
				parseArgs(args);

				// These steps run in this order, ahead of buildExecutionContextManager, and rely
				// on parseArgs having already set userid and password.
				UniqueClientTypeHolder.set(UniqueJavaClientID.MA_INT_UTILS);
				CIServiceFactoryBootstrap bootstrap = CIServiceFactoryBootstrap.bootstrap(userid, password, domain);
				ExecutionContext.setCIServiceFactoryBootstrap(bootstrap);

				contextManager = buildExecutionContextManager();

				// getLogger gives the context a UtilityLog that writes into this thread's buffer.
				// After connecting, whatever it wrote is forwarded to Utilities.logMessage and the
				// buffer is emptied.
				ExecutionContext executionContext = contextManager.getExecutionContext(true, getLogger());
				executionContext.connect();
				executionContext.ensureBootstrappedThisThread();
				executionContext.activateJavaClientID();
				Utilities.logMessage(getAndClearLogBuffer());

				CIJavaSession sess = executionContext.getCIJavaSession();
				MAConfigInterface config = sess.getRemoteInterface(MAConfigInterface.class);

				EnvironmentDataDO edo = config.getSystemEnvironment(executionContext.getSID());
				printSettings("Current settings:", edo);

				// With no value options given, this stays false, so the tool only prints the
				// current settings and saves nothing.
				boolean saveEnvironment = false;
				if (null != maxProcessesPerCamp)
					{
						edo.setMaximumConcurrentProcess(maxProcessesPerCamp);
						saveEnvironment = true;
					}
				if (null != maxJMS)
					{
						edo.setMaxFlowJMS(maxJMS);
						saveEnvironment = true;
					}
				if (null != maxProcessesMetaGen)
					{
						edo.setMaxConcurrentMetagenProcesses(maxProcessesMetaGen);
						saveEnvironment = true;
					}
				if (null != maxProcessesMOMAInput)
					{
						edo.setMaxConcurrentOptimizationInputProcesses(maxProcessesMOMAInput);
						saveEnvironment = true;
					}
				if (null != numNodeExecutionThreads)
					{
						edo.setExecutionThreads(numNodeExecutionThreads);
						saveEnvironment = true;
					}

				if (saveEnvironment)
					{
						config.saveSystemEnvironment(executionContext.getSID(), edo);

						// The settings are read again after the save, so the second printout shows
						// what the server returns rather than the locally edited object.
						EnvironmentDataDO fetched = config.getSystemEnvironment(executionContext.getSID());
						printSettings("After Saved, retrieved settings:", fetched);
					}
			}
		catch (Exception me)
			{
				// Any failure, including a non-numeric option value rethrown by parseArgs, prints
				// the stack trace and returns 1 instead of exiting.
				me.printStackTrace();
				return 1;
			}
		finally
			{
				// contextManager is still null if the failure came before it was built, and
				// disposal is skipped in that case.
				if (null != contextManager)
					{
						contextManager.disposeContexts();
					}
			}
		return 0;
		}

	private void printSettings(String header, EnvironmentDataDO fetched)
		{
		// A null header falls back to a generic title.
		System.out.println(null == header ? "Settings:" : header);
		System.out.println("   Max Processes per MetaGen:   " + fetched.getMaxConcurrentMetagenProcesses());
		System.out.println("   Max Processes per Campaign:  " + fetched.getMaximumConcurrentProcess());
		System.out.println("   Max Processes per MOMA Data: " + fetched.getMaxConcurrentOptimizationInputProcesses());
		System.out.println("   Max Concurrent Flow JMS:     " + fetched.getMaxFlowJMS());
		System.out.println("   System threads per node:     " + fetched.getExecutionThreads());
		}

	protected void parseArgs(String[] args) throws Exception
		{
		GetOpt opts = new GetOpt("Delete Environment Settings Object from OMR", true);
		opts.addOption(~0, "-userid", true, true, getHelper().getResource("Utilities.help.userid.txt"));
		opts.addOption(~1, "-password", true, true, getHelper().getResource("Utilities.help.password.txt"));
		opts.addOption(~2, "-debug", true, false, getHelper().getResource("Utilities.help.debug.txt"));

		opts.buildOption(ARGS.MAXMETAGEN).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
				.setHelp("Maximum concurrent Processes for Metadata Generation");
		opts.buildOption(ARGS.MAXMOMAINPUT).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
				.setHelp("Maximum concurrent Processes for Input Data Generation");
		opts.buildOption(ARGS.MAXCAMP).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
				.setHelp("Maximum Concurrent Processes per Campaign");
		opts.buildOption(ARGS.MAXJMS).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
				.setHelp("Maximum number of Flow JMS messages sent simultaneously");
		opts.buildOption(ARGS.SYSTEMTHREADS).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
				.setHelp("Number of System Threads per node");

		opts.parseArgsExitOnFail(args);

		try
			{
				GetOpt.Argument a = opts.getNextOption();
				while (null != a)
					{

						// The userid and password options are matched by the same complemented
						// numbers used to register them. Every other option reaches the default
						// branch, where only enum-based options are handled and the rest have no
						// effect.
						switch (a.getOptionNum())
							{

								case ~1:
									this.password = a.getParameter();
									break;
								case ~0:
									this.userid = a.getParameter();
									break;

								default:
									{
										if (a instanceof GetOpt.EnumArgument)
											{
												GetOpt.EnumArgument ea = (GetOpt.EnumArgument) a;
												Object o = ea.getCastEnumeration();

												ARGS arg = (ARGS) o;
												switch (arg)
													{
														case MAXCAMP:
															{
																// Integer.parseInt throws on non-numeric text, which
																// the catch below turns into a help printout and a
																// rethrow. A value of zero or less is logged and the
																// field goes back to null; for example, 0 logs
																// MAXCAMP invalid (0) not updating. The four cases
																// below follow the same rule.
																this.maxProcessesPerCamp = Integer.parseInt(a.getParameter());
																if (this.maxProcessesPerCamp <= 0)
																	{
																		Utilities.logMessage(
																		arg.name() + " invalid (" + this.maxProcessesPerCamp + ") not updating.");
																		this.maxProcessesPerCamp = null;
																	}
															}
															break;
														case MAXMETAGEN:
															{
																this.maxProcessesMetaGen = Integer.parseInt(a.getParameter());
																if (maxProcessesMetaGen <= 0)
																	{
																		Utilities.logMessage(
																		arg.name() + " invalid (" + this.maxProcessesMetaGen + ") not updating.");
																		this.maxProcessesMetaGen = null;
																	}
															}
															break;
														case MAXMOMAINPUT:
															{
																this.maxProcessesMOMAInput = Integer.parseInt(a.getParameter());
																if (this.maxProcessesMOMAInput <= 0)
																	{
																		Utilities.logMessage(
																		arg.name() + " invalid (" + this.maxProcessesMOMAInput + ") not updating.");
																		this.maxProcessesMOMAInput = null;
																	}
															}
															break;
														case MAXJMS:
															{
																this.maxJMS = Integer.parseInt(a.getParameter());
																if (this.maxJMS <= 0)
																	{
																		Utilities.logMessage(
																		arg.name() + " invalid (" + this.maxJMS + ") not updating.");
																		this.maxJMS = null;
																	}
															}
															break;
														case SYSTEMTHREADS:
															{
																this.numNodeExecutionThreads = Integer.parseInt(a.getParameter());
																if (this.numNodeExecutionThreads <= 0)
																	{
																		Utilities.logMessage(
																		arg.name() + " invalid (" + this.numNodeExecutionThreads + ") not updating.");
																		this.numNodeExecutionThreads = null;
																	}
															}
															break;

														case HELP:
															// Help ends the process with status 0 before any
															// connection is made.
															opts.printHelp(null);
															System.exit(0);
															break;
														default:
															break;
													}
											}
										break;
									}
							}// switch
						a = opts.getNextOption();
					}

				// Both credentials are required; if either is missing, the help text is printed
				// and the process exits with status 1.
				if (null == this.userid || null == this.password)
					{
						opts.printHelp(null);
						System.exit(1);
					}

				return;
			}
		catch (Exception e)
			{
				// The help text is printed together with the exception, which is then rethrown to
				// execute.
				opts.printHelp(e);
				throw e;
			}
		}

	/**
	 * Created on first use and reused afterwards.
	 */
	private UtilResources getHelper()
		{
		if (null == helper)
			{
				helper = new UtilResources();
			}
		return helper;
		}

	ExecutionContextManager buildExecutionContextManager()
		{
		// Reads userid, password and domain, so it must run after parseArgs.
		return new ExecutionContextManager(100, 5, userid, password, domain, true);
		}

	public UtilityLog getLogger()
		{
		return _logger.get();
		}

	/**
	 * Each thread gets its own StringBuilder, and _logger's initial value wraps that same builder.
	 * Text written through getLogger on a thread is therefore what getAndClearLogBuffer returns on
	 * that thread.
	 */
	private final ThreadLocal<StringBuilder> _logBuffer = new ThreadLocal<StringBuilder>()
		{
			@Override
			protected StringBuilder initialValue()
			{
				return new StringBuilder();
			}
		};

	private ThreadLocal<UtilityLog> _logger = new ThreadLocal<UtilityLog>()
		{
			@Override
			protected UtilityLog initialValue()
			{
				return new UtilityLog(new StringBuilderOutputStream(_logBuffer.get()));
			}
		};

	/**
	 * Setting the length to 0 empties the builder in place, so the logger keeps writing into the
	 * same object and the next call returns only newer text.
	 */
	private String getAndClearLogBuffer()
		{
		String rv = _logBuffer.get().toString();
		_logBuffer.get().setLength(0);
		return rv;
		}

	public static class StringBuilderOutputStream extends OutputStream
		{
		final StringBuilder builder;
		/**
		 * Malformed or unmappable input is replaced rather than raised, so a bad byte never makes
		 * write fail.
		 */
		private final CharsetDecoder decoder = Charset.defaultCharset().newDecoder()
		        .onMalformedInput(CodingErrorAction.REPLACE).onUnmappableCharacter(CodingErrorAction.REPLACE);
		/**
		 * Holds the bytes of a character that is not yet complete; compact in write keeps them at
		 * the front for the next call.
		 */
		private final ByteBuffer pendingBytes = ByteBuffer.allocate(8);
		private final CharBuffer decodedChars = CharBuffer.allocate(8);

		public StringBuilderOutputStream(StringBuilder builder)
			{
			this.builder = builder;
			}

		@Override
		public void write(int b) throws IOException
			{
			// Bytes are decoded with the default charset, which the log handler writes in; an
			// incomplete sequence is held until its remaining bytes arrive.
			pendingBytes.put((byte) b);
			pendingBytes.flip();
			// With endOfInput false, the decoder leaves a partial sequence unread. For example,
			// under a UTF-8 default charset the first byte of a two-byte character produces no
			// chars and stays in pendingBytes; the second byte completes it and one char is
			// appended.
			decoder.decode(pendingBytes, decodedChars, false);
			pendingBytes.compact();
			decodedChars.flip();
			builder.append(decodedChars);
			decodedChars.clear();
			}

		@Override
		public String toString()
			{
			return builder.toString();
			}
		}

	/**
	 * Polls for the asynchronous result up to 60 times, sleeping 1000 ms after each empty poll, so
	 * it returns null after about a minute with no payload. A payload with a problem is thrown as
	 * a CIException carrying the problem's text; otherwise its result is cast unchecked to the
	 * caller's T.
	 */
	@SuppressWarnings("unused")
	private static <T> T getValueSync(ExecutionContext context, AsyncProxyTokenVO proxyToken) throws CIException,
			InterruptedException
		{
		MAConfigProxy cnf = context.getCIJavaSession().getRemoteInterface(MAConfigProxy.class);
		for (int i = 0; i < 60; i++)
			{
				AsyncProxyEventPayloadVO payload = cnf.getAsyncPayload(proxyToken.id);
				if (null == payload)
					{
						Thread.sleep(1000);
					}
				else
					{
						if (null != payload.problem)
							{
								throw new CIException(payload.problem.toString());
							}
						else
							{
								@SuppressWarnings("unchecked")
								T rv = (T) payload.result;
								return rv;
							}
					}
			}
		return null;
		}
	}
