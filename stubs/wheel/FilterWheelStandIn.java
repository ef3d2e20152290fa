// Stand-in for the filter wheel device: it is not the device, it only answers what DevCommControl
// sends, over a pseudo terminal pair that socat makes.
// Usage: FilterWheelStandIn <port> <letter A-H> <number of filters> [ER=1|ER=4|ER=6|SPLIT]
// SPLIT sends each reply in two pieces, 50 ms apart.
package wheel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FilterWheelStandIn {

	public static void main(String[] args) throws Exception {
		String port = args[0];
		char letter = args[1].charAt(0);
		int filters = Integer.parseInt(args[2]);
		String option = args.length > 3 ? args[3] : "";
		File end = new File("/tmp/" + new File(port).getName() + "-wheel");
		Process socat = new ProcessBuilder("socat", "PTY,link=" + port + ",raw,echo=0",
				"PTY,link=" + end + ",raw,echo=0").inheritIO().start();
		Runtime.getRuntime().addShutdownHook(new Thread(socat::destroy));
		while (!end.exists() || !new File(port).exists()) {
			Thread.sleep(50);
		}
		System.out.println("wheel " + letter + " with " + filters + " filters on " + port);

		String names = null;
		try (InputStream in = new FileInputStream(end); OutputStream out = new FileOutputStream(end)) {
			while (true) {
				String command = read(in, 6);
				if (command.startsWith("WLOAD")) {
					// the letter is followed by "*" and 8 characters a filter
					command += read(in, 1 + 8 * filters);
					names = command.substring(7);
				}
				System.out.println("got " + command);
				String reply;
				if (command.equals("WHOMES")) {
					Thread.sleep(1000);
					reply = option.equals("ER=1") ? option : "" + letter;
				} else if (command.startsWith("WGOTO")) {
					Thread.sleep(500);
					reply = option.equals("ER=4") || option.equals("ER=6") ? option : "*";
				} else if (command.equals("WREADS")) {
					reply = names == null ? "" : names;
				} else if (command.startsWith("WC")) {
					System.out.println("offsets CW " + command.substring(2, 4) + " CCW " + command.substring(4));
					reply = "!";
				} else if (command.equals("WSMODE") || command.startsWith("WLOAD")) {
					reply = "!";
				} else {
					continue;
				}
				byte[] bytes = (reply + "\n\r").getBytes("ISO-8859-1");
				int first = option.equals("SPLIT") ? 1 : bytes.length;
				out.write(bytes, 0, first);
				out.flush();
				Thread.sleep(first < bytes.length ? 50 : 0);
				out.write(bytes, first, bytes.length - first);
				out.flush();
			}
		}
	}

	// blocks until count characters have come in
	private static String read(InputStream in, int count) throws IOException {
		StringBuilder text = new StringBuilder();
		while (text.length() < count) {
			int c = in.read();
			if (c < 0) {
				throw new IOException("port closed");
			}
			text.append((char) c);
		}
		return text.toString();
	}
}
