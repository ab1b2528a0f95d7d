package com.ralnoro.appserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A host's main in a JVM of its own (as its start command runs it) on a free port, its log kept for the tests. */
public class HostProcess implements AutoCloseable {

	public final int port;
	private final Process process;
	private final StringBuffer log = new StringBuffer();

	/** Started once its log says it is on its port; the settings are the JVM's -D options. */
	public HostProcess(Class<?> main, String... settings) throws Exception {
		try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
		List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java"));
		cmd.addAll(Arrays.asList(settings));
		cmd.addAll(Arrays.asList("-cp", System.getProperty("java.class.path"), main.getName(), String.valueOf(port)));
		process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		BufferedReader r = new BufferedReader(new InputStreamReader(process.getInputStream()));
		for (String line; (line = r.readLine()) != null && !line.contains(" on http://127.0.0.1:" + port); ) { }
		Thread reader = new Thread(() -> {
			try { for (String line; (line = r.readLine()) != null; ) log.append(line).append('\n'); } catch (java.io.IOException e) { }
		});
		reader.setDaemon(true);
		reader.start();
	}

	/** The log since the start, once it holds the text (or after 30 seconds). */
	public String logWith(String text) throws InterruptedException {
		for (int i = 0; i < 300 && log.indexOf(text) < 0; i++) Thread.sleep(100);
		return log.toString();
	}

	@Override
	public void close() throws Exception {
		process.destroyForcibly().waitFor();
	}
}
