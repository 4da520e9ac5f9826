package com.veldazo;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Lays out a test's working directory: the example's config files with the recording handler in
 * place of the sample one, a one-second timer, and every fixed port of the example moved to a free
 * loopback port.
 */
public class LineTestSupport {

	private static final int[] EXAMPLE_PORTS = { 61616, 19101, 19102, 19103, 19200, 18080, 18090 };

	private static final Map<Integer, Integer> ports = new HashMap<Integer, Integer>();

	/**
	 * The free port that stands for one of the example's ports.
	 */
	public static int port(int examplePort) {
		return ports.get(examplePort);
	}

	public static void resetWorkDir() throws IOException {
		Path workDir = Path.of("").toAbsolutePath();
		if (!workDir.getFileName().toString().equals("test-work")) {
			throw new IllegalStateException("not the test working directory: " + workDir);
		}
		try (Stream<Path> paths = Files.walk(workDir)) {
			for (Path path : paths.sorted(Comparator.reverseOrder()).toList()) {
				if (!path.equals(workDir)) {
					Files.delete(path);
				}
			}
		}
	}

	public static void copyExampleConfig() throws IOException {
		resetWorkDir();
		for (int examplePort : EXAMPLE_PORTS) {
			try (ServerSocket socket = new ServerSocket(0)) {
				ports.put(examplePort, socket.getLocalPort());
			}
		}
		Path example = Path.of(System.getProperty("basedir", "../.."), "example");
		try (Stream<Path> paths = Files.walk(example)) {
			for (Path path : paths.filter(Files::isRegularFile).toList()) {
				Path relative = example.relativize(path);
				if (relative.startsWith("src") || relative.startsWith("logs")) {
					continue;
				}
				String text = Files.readString(path)
						.replace("example.SampleLineHandler", "com.veldazo.lineservice.RecordingLineHandler")
						.replace("<timerScanPeriodSeconds>10<", "<timerScanPeriodSeconds>1<");
				for (Map.Entry<Integer, Integer> port : ports.entrySet()) {
					text = text.replace(String.valueOf(port.getKey()), String.valueOf(port.getValue()));
				}
				Files.createDirectories(relative.toAbsolutePath().getParent());
				Files.writeString(relative, text);
			}
		}
	}

	/**
	 * The text of the trace log of that name, written today.
	 */
	public static String traceLog(String logName) throws IOException {
		List<Path> days;
		try (Stream<Path> paths = Files.list(Path.of("logs", "TraceLog"))) {
			days = paths.toList();
		}
		return Files.readString(days.get(days.size() - 1).resolve(logName + ".log"));
	}
}
