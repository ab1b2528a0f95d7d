/*
 * A load-test utility that opens many authenticated client sessions in parallel and drains
 * streamed test messages through each one. execute parses options, bootstraps once, installs a
 * shutdown hook, starts a fixed thread pool and submits one ThrowDownTheHammer per thread, then
 * polls until every worker has finished. Each worker logs in, asks the test service for message
 * streams, counts what it reads back and logs out, repeating per the loop setting. Workers, the
 * main thread and the shutdown hook share the terminate flag, the errorSeen flag and the
 * threadsCompleted counter. The exit code is 1 if any worker set errorSeen, else 0.
 */
package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.util.GetOpt;
import com.ralnoro.ci.services.common.communication.AsyncCommunicationService;
import com.ralnoro.ci.services.common.communication.AsyncKey;
import com.ralnoro.ci.services.common.communication.AsyncMessage;
import com.ralnoro.ci.services.common.communication.AsyncSessionTerminated;
import com.ralnoro.ci.services.common.services.CIJavaSession;
import com.ralnoro.ci.services.common.services.CIServiceFactoryBootstrap;
import com.ralnoro.ci.services.common.services.SecuredTestService;
import com.ralnoro.ci.services.common.services.SessionService;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import com.ralnoro.ci.services.common.util.concurrent.ContextHelper;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class ClientConnectionOverdrive implements MAUtility
	{
		/**
		 * Each constant names a command-line option registered in parseArgs; USERACTION is
		 * registered but has no case in the switch, so its parameter is read and dropped.
		 */
		enum Args
			{
				USERACTION,

				USERID, PASSWORD, THREADS, LOOPS, CALLS
			}

		private String userid;
		private String password;
		private int threads = 4;
		/**
		 * Any negative value makes each worker loop until terminate is set; because the worker
		 * uses do-while, 0 still runs one loop and 3 runs loops 1, 2 and 3.
		 */
		private long loops = -1;
		private int numCalls = 100;

		@Override
		public int execute(String[] args)
			{
				// Parse and save command-line options
				parseArgs(args);

				// Bootstrap the system once, outside of the runnable threads
				bootstrapSystem();

				// Install a shutdown hook to clean things up
				addShutdownHook();

				// Execute
				startExecutionThreads();
				StopWatch sw = new StopWatch();
				sw.start();
				try
					{
						// bootstrap must already be set here, since every worker builds its
						// sessions from it.
						submitRunnables();
						waitForCompletion();
					}
				finally
					{
						System.out.println("Main thread exited (errorSeen=" + errorSeen.get() + ") after waiting for " + sw.toString());
					}
				// errorSeen is only ever set by workers, so 1 means at least one call, message or
				// per-loop check failed.
				return errorSeen.get() ? 1 : 0;
			}

		private void bootstrapSystem()
			{
				StopWatch sw = new StopWatch();
				sw.start();
				System.out.println("Bootstrapping...");
				// Done once on the main thread; the resulting factory is shared by all workers,
				// which each create their own session from it.
				bootstrap = CIServiceFactoryBootstrap.bootstrap(userid, password, "DefaultAuth");
				System.out.println("Bootstrapped in " + sw.toString());
			}

		private CIServiceFactoryBootstrap bootstrap = null;

		/** Starts the pool of executor threads. */
		private void startExecutionThreads()
			{
				// The pool size equals the number of runnables submitted, so every worker gets its
				// own thread and none waits in the queue.
				executor = Executors.newFixedThreadPool(threads);
			}

		/** Queue up all [threads] number of runnables. */
		private void submitRunnables()
			{
				// Exactly threads workers are submitted, matching the count waitForCompletion
				// compares threadsCompleted against.
				for (int i = 0; i < threads; i++)
				// Each ThrowDownTheHammer loops through the internal 'loops' number of times
					executor.execute(new ThrowDownTheHammer());
			}

		/** Installs a shutdown handler. */
		private void addShutdownHook()
			{
				Runtime.getRuntime().addShutdownHook(new ShutdownNotification());
			}

		private final AtomicBoolean terminate = new AtomicBoolean(false);
		private final AtomicBoolean errorSeen = new AtomicBoolean(false);
		private final AtomicInteger threadsCompleted = new AtomicInteger(0);

		/** Loop until we've got no threads left running. */
		private void waitForCompletion()
			{
				int lastCompleted = threadsCompleted.get();
				// Polls once a second and ends when all workers have counted themselves done or
				// the shutdown hook has set terminate.
				while (!terminate.get() && threadsCompleted.get() < threads)
					{
						int completed = threadsCompleted.get();
						if (lastCompleted != completed)
							{
								lastCompleted = completed;
							}
						try
							{
								Thread.sleep(1000);
							} catch (InterruptedException ie)
							{// Only report the interruption if we are not terminating
								// An interrupt while shutting down is expected and stays silent;
								// any other interrupt is printed and polling continues.
								if (terminate.get())
									continue;
								else
									ie.printStackTrace();
							}
					}

				// final check
				int completed = threadsCompleted.get();
				if (lastCompleted != completed)
					{
						System.out.println("Main[exiting]: " + lastCompleted + " => " + completed);
						lastCompleted = completed;
					}
			}

		////////////////////////////////////////////////////////////////////////////////
		// Single test implementation
		/** Executes a single test. */
		private class ThrowDownTheHammer implements Runnable
			{
				@Override
				public void run()
					{
						try
							{
								System.out.println("Starting execution on thread " + Thread.currentThread().getName());
								long loop = 0;
								do
									{
										// Create a new java session (which will be authenticated)
										StopWatch sw = new StopWatch();
										sw.start();
										// A fresh session per loop, so each iteration exercises a
										// full login, calls and logout cycle.
										CIJavaSession session = bootstrap.newJavaSession(userid, password);
										try
											{
												session.loginRemoteSession();
												System.out.println(Thread.currentThread().getName() + ": Logged in - " + sw.splitAndCreateString());

												// For now, we'll ask the SessionService how many sessions are open
												// just to demonstrate the behavior
												SessionService ss = session.getRemoteInterface(SessionService.class);
												ss.getNumberOfClientSessions();
												System.out.println(Thread.currentThread().getName() + ": getNumberOfClientSessions() - " + sw.splitAndCreateString());

												SecuredTestService sts = session.getRemoteInterface(SecuredTestService.class);
												AsyncCommunicationService acs = session.getRemoteInterface(AsyncCommunicationService.class);

												// messagesReceived is reset every loop; with
												// numMessages 10 and the default 100 calls, each
												// loop expects 1000 messages.
												int numMessages = 10;
												int messagesReceived = 0;
												// Execute N calls against the TestService
												for (int i = 0; i < numCalls; i++)
													{
														try
															{
																// Synchronously request a stream of messages
																AsyncKey key = sts.sendNumMessages(Thread.currentThread().getName(), numMessages);

																// Now read back all the messages sent
																boolean done = false;
																do
																	{
																		// A null reply becomes an empty list, which sleeps a
																		// second and polls again, so a stream that never
																		// sends AsyncSessionTerminated keeps this call
																		// waiting.
																		List<AsyncMessage> messages = CollectionUtil.nonNullList(acs.receiveMessage(key, 0));

																		if (messages.isEmpty())
																			{
																				Thread.sleep(1000);
																			}
																		else
																			{
																				// AsyncSessionTerminated ends the read for this call
																				// and is not counted; every other message counts
																				// even if reading its payload fails.
																				for (AsyncMessage am : messages)
																					{
																						// AsyncSessionTerminated indicates end of us listening
																						if (am instanceof AsyncSessionTerminated)
																							{
																								done = true;
																							}
																						else
																							{
																								messagesReceived++;
																								try
																									{
																										// Called only to prove the payload can be read; a
																										// failure marks errorSeen but the message is already
																										// counted.
																										am.getMessage();
																									} catch (Throwable t)
																									{
																										errorSeen.set(true);
																										t.printStackTrace();
																									}
																							}
																					}
																			}
																	} while (!done);
															} catch (Throwable t)
															{
																// A failed call is printed without setting
																// errorSeen; the shortfall check below catches the
																// messages it never delivered.
																System.out.println("Throwable on " + Thread.currentThread().getName() + t.getLocalizedMessage());
																t.printStackTrace();
															}
													}
												// With 0 calls nothing was requested, so the summary
												// and the shortfall check are skipped.
												if (numCalls > 0)
													{
														System.out.println(Thread.currentThread().getName() + ": tested plugins " + numCalls + " times in " + sw.splitAndCreateString());
														System.out.println(Thread.currentThread().getName() + ": total messages received: " + messagesReceived);
														int expected = numMessages * numCalls;
														// Only a shortfall is an error; receiving more than
														// expected passes.
														if (messagesReceived < expected)
															{
																errorSeen.set(true);
																System.err.println(Thread.currentThread().getName() + ": error " + messagesReceived + " < " + expected);
															}
													}
											} catch (Throwable t)
											{
												errorSeen.set(true);
												t.printStackTrace();
											} finally
											{
												// Logout runs even when the loop failed, so a failed
												// iteration does not leave its session open.
												session.logoutRemoteSession();
												System.out.println(Thread.currentThread().getName() + ": logged out in " + sw.splitAndCreateString());
												ContextHelper.clear();
												System.out.println(Thread.currentThread().getName() + " executed loop " + ++loop + " of " + (0 >= loops ? "UNLIMITED" : Long.toString(loops))
														+ " in " + sw.toString());
											}
										// A negative number of loops runs until terminated
									} while (!terminate.get() && (loops < 0 || loop < loops));
							} finally
							{
								// Counted in finally so a worker that throws still counts as
								// finished; otherwise the main thread would keep polling until
								// terminate was set.
								threadsCompleted.incrementAndGet();
							}
					}
			}

		////////////////////////////////////////////////////////////////////////////////
		// Shutdown handler - invoked when the user presses CTRL-C or the process is killed
		private class ShutdownNotification extends Thread
			{
				/**
				 * Runs when the JVM shuts down; setting terminate lets each worker finish its
				 * current loop and stop, and awaitTermination gives them up to 60 seconds.
				 */
				@Override
				public void run()
					{
						// Nothing to shut down if the executor was never started
						if (null == executor)
							return;

						// Signal the runnables to stop looping
						terminate.set(true);

						// Stop accepting new tasks
						executor.shutdown();

						// Wait up to 60 seconds for the running tasks to finish
						try
							{
								executor.awaitTermination(60, TimeUnit.SECONDS);
							} catch (Throwable t)
							{
								t.printStackTrace();
							}
					}
			}

		/** Service for thread execution. */
		private ExecutorService executor = null;

		/** Parses the command line arguments. */
		private void parseArgs(String[] args)
			{
				GetOpt options = new GetOpt("ClientConnectionOverdrive test", false);

				// Options that require a parameter
				options.buildOption(Args.USERACTION).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL);
				options.buildOption(Args.USERID).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL);
				options.buildOption(Args.PASSWORD).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL);
				options.buildOption(Args.THREADS).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL);
				options.buildOption(Args.LOOPS).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL);
				options.buildOption(Args.CALLS).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL);

				// A malformed command line ends the process here, before any option is applied.
				options.parseArgsExitOnFail(args);

				while (options.hasMoreOptions())
					{
						GetOpt.EnumArgument arg = (GetOpt.EnumArgument) options.getNextOption();
						// The cast is needed because the parsed option returns a generic
						// enumeration; only this Args enum was registered, so every option maps to
						// one of its constants.
						@SuppressWarnings("unchecked")
						Args a = (Args) arg.getCastEnumeration();

						switch (a)
							{
								case LOOPS:
									// Any value is accepted, including negatives, which mean
									// unlimited loops.
									loops = Long.parseLong(arg.getParameter());
									break;

								case PASSWORD:
									password = arg.getParameter();
									break;

								case USERID:
									userid = arg.getParameter();
									break;

								case CALLS:
									numCalls = Integer.parseInt(arg.getParameter());
									// A negative call count is clamped to 0, so each loop only
									// logs in, asks for the session count and logs out.
									if (numCalls < 0)
										numCalls = 0;
									break;

								case THREADS:
									int threads = Integer.parseInt(arg.getParameter());
									// Zero or negative thread counts are ignored, keeping the
									// default of 4.
									if (threads > 0)
										this.threads = threads;
									break;
							}
					}
			}
	}
