package beldeTix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import processing.serial.Serial;

class DevCommControlTest {

	private final DevCommControl control = new DevCommControl();

	@Test
	void listsThePortThatSocatMakes() throws Exception {
		try (StandInWheel wheel = new StandInWheel("/dev/ttyS90", "A", "5")) {
			assertTrue(Arrays.asList(DevCommControl.GetPortList()).contains("/dev/ttyS90"));
		}
	}

	@Test
	void connectsOnlyWhereTheWheelAnswers() throws Exception {
		try (StandInWheel standIn = new StandInWheel("/dev/ttyS91", "A", "5")) {
			control.connect(new FilterWheel(), null, standIn.port);
			standIn.waitFor("got WSMODE");
		}
		Process socat = new ProcessBuilder("socat", "PTY,link=/dev/ttyS92,raw,echo=0", "PTY,link=/tmp/silent,raw,echo=0").start();
		try {
			while (!new File("/dev/ttyS92").exists()) {
				Thread.sleep(50);
			}
			assertThrows(noDeviceFoundException.class, () -> control.connect(new FilterWheel(), null, "/dev/ttyS92"));
		} finally {
			socat.destroy();
		}
	}

	@Test
	void homesAndIdentifiesByLetterThenByNames() throws Exception {
		assertIdentified("/dev/ttyS93", 'G', 6, "IFW 3", 6);
		assertIdentified("/dev/ttyS94", 'C', 8, "IFW", 8);
		assertIdentified("/dev/ttyS95", 'H', 9, "IFW 3", 9);
		//a letter that comes in two pieces still homes the wheel
		try (StandInWheel standIn = new StandInWheel("/dev/ttyS104", "D", "5", "SPLIT")) {
			FilterWheel wheel = new FilterWheel();
			assertTrue(control.home(wheel, control.connect(wheel, null, standIn.port)));
			assertEquals('D', wheel.getName());
		}
	}

	//without names the letter decides (A-E IFW, F-H IFW 3, 5 filters each), with them their length
	private void assertIdentified(String port, char letter, int filters, String type, int found) throws Exception {
		try (StandInWheel standIn = new StandInWheel(port, "" + letter, "" + filters)) {
			FilterWheel wheel = new FilterWheel();
			Serial myPort = control.connect(wheel, null, port);
			assertTrue(control.home(wheel, myPort));
			assertEquals(letter, wheel.getName());
			assertEquals(letter < 'F' ? "IFW" : "IFW 3", wheel.getType());
			assertEquals(5, wheel.getNumberOfFilters());
			control.setFilterNames(myPort, wheel, StandInWheel.names(filters));
			control.home(wheel, myPort);
			assertEquals(type, wheel.getType());
			assertEquals(found, wheel.getNumberOfFilters());
		}
	}

	@Test
	void movesToAFilter() throws Exception {
		assertMoves("/dev/ttyS96", "");
		//the wheel's "*" comes in two pieces
		assertMoves("/dev/ttyS105", "SPLIT");
	}

	private void assertMoves(String port, String option) throws Exception {
		try (StandInWheel standIn = new StandInWheel(port, "A", "5", option)) {
			FilterWheel wheel = new FilterWheel();
			assertEquals(null, control.moveDevice(wheel, control.connect(wheel, null, standIn.port), 4));
			standIn.waitFor("got WGOTO4");
			assertEquals(4, wheel.getCurrentFilter());
		}
	}

	@Test
	void errorAnswersShowADialogAndPollingGoesOnUntilTimeOut() throws Exception {
		List<Object> messages = new CopyOnWriteArrayList<>();
		Thread closer = new Thread(() -> {
			try {
				while (true) {
					EventQueue.invokeAndWait(() -> {
						for (Window window : Window.getWindows()) {
							if (window instanceof JDialog && window.isShowing()) {
								messages.add(((JOptionPane) ((JDialog) window).getContentPane().getComponent(0)).getMessage());
								window.dispose();
							}
						}
					});
					Thread.sleep(100);
				}
			} catch (Exception e) {
				// interrupted: the test is over
			}
		});
		closer.start();
		ExecutorService threads = Executors.newCachedThreadPool();
		try (StandInWheel er1 = new StandInWheel("/dev/ttyS97", "A", "5", "ER=1");
				StandInWheel er4 = new StandInWheel("/dev/ttyS98", "A", "5", "ER=4");
				StandInWheel er6 = new StandInWheel("/dev/ttyS99", "A", "5", "ER=6")) {
			FilterWheel wheel = new FilterWheel();
			Serial port1 = control.connect(wheel, null, er1.port);
			Serial port4 = control.connect(wheel, null, er4.port);
			Serial port6 = control.connect(wheel, null, er6.port);
			CompletableFuture.allOf(
					timesOut(threads, () -> control.home(wheel, port1), 40000),
					timesOut(threads, () -> control.moveDevice(wheel, port4, 2), 20000),
					timesOut(threads, () -> control.moveDevice(wheel, port6, 2), 20000)).join();
		} finally {
			closer.interrupt();
			threads.shutdown();
		}
		assertEquals(List.of("Device Error=1, check if the wheel can move", "Device Error=4, Wheel is stuck",
				"Device Error=6, check if the wheel can move"), messages.stream().sorted().toList());
	}

	//the call must end in timeOut, and no sooner than after the given time
	private static CompletableFuture<Void> timesOut(ExecutorService threads, Executable call, long after) {
		return CompletableFuture.runAsync(() -> {
			long start = System.currentTimeMillis();
			assertThrows(timeOut.class, call);
			assertTrue(System.currentTimeMillis() - start >= after);
		}, threads);
	}

	@Test
	void readsAndLoadsFilterNames() throws Exception {
		try (StandInWheel standIn = new StandInWheel("/dev/ttyS100", "B", "6")) {
			FilterWheel wheel = new FilterWheel();
			Serial myPort = control.connect(wheel, null, standIn.port);
			control.home(wheel, myPort);
			assertThrows(noFilterNamesLoaded.class, () -> control.getFilterNames(myPort, wheel));
			control.setFilterNames(myPort, wheel, StandInWheel.names(6));
			standIn.waitFor("got WLOADB*" + StandInWheel.names(6));
			assertEquals(StandInWheel.names(6) + "\n\r", control.getFilterNames(myPort, wheel));
			assertEquals(StandInWheel.names(6) + "\n\r", wheel.getFilterNames());
		}
	}

	@Test
	void sendsCenteringOffsets() throws Exception {
		try (StandInWheel standIn = new StandInWheel("/dev/ttyS101", "A", "5")) {
			FilterWheel wheel = new FilterWheel();
			control.filterWheelCentering(control.connect(wheel, null, standIn.port), wheel, 7, 14);
			standIn.waitFor("got WC0714");
		}
	}

	@Test
	void disconnectsSoThatTheWheelCanBeConnectedAgain() throws Exception {
		try (StandInWheel standIn = new StandInWheel("/dev/ttyS102", "A", "5")) {
			FilterWheel wheel = new FilterWheel();
			control.disConnect(wheel, control.connect(wheel, null, standIn.port), standIn.port);
			standIn.waitFor("got WEXITS");
			control.connect(wheel, null, standIn.port);
			standIn.waitFor("got WEXITS\ngot WSMODE");
		}
	}
}
