package beldeTix;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

//runs the stand-in wheel (stubs/wheel) on a port and keeps what it prints
class StandInWheel implements AutoCloseable {

	final String port;
	private final Process process;
	private final File log = File.createTempFile("wheel", ".log");

	StandInWheel(String port, String... args) throws Exception {
		this.port = port;
		List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp",
				"target/classes", "wheel.FilterWheelStandIn", port));
		command.addAll(List.of(args));
		process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log).start();
		waitFor("wheel ");
	}

	//waits up to 10 s for the stand-in to print text
	void waitFor(String text) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!Files.readString(log.toPath()).contains(text)) {
			if (System.currentTimeMillis() > end) {
				fail("the stand-in wheel never printed \"" + text + "\":\n" + Files.readString(log.toPath()));
			}
			Thread.sleep(50);
		}
	}

	//names of 8 characters a filter
	static String names(int filters) {
		StringBuilder names = new StringBuilder();
		for (int i = 1; i <= filters; i++) {
			names.append("FILTER").append(i).append(' ');
		}
		return names.toString();
	}

	@Override
	public void close() throws Exception {
		process.destroy();
		process.waitFor();
		log.delete();
	}
}
