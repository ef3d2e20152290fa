package beldeTix;

import java.awt.EventQueue;
import java.awt.Window;
import java.util.Arrays;

import processing.serial.Serial;

public class Example {

	/**
	 * Drives every call of DevCommControl: Example <port> <position> [names]
	 */
	public static void main(String[] args) throws Exception {
		System.out.println("ports: " + Arrays.toString(DevCommControl.GetPortList()));
		FilterWheel wheel = new FilterWheel();
		DevCommControl control = new DevCommControl();
		Serial myPort;
		try {
			myPort = control.connect(wheel, null, args[0]);
		} catch (noDeviceFoundException e) {
			System.out.println("no filter wheel answers on " + args[0]);
			return;
		}
		control.home(wheel, myPort);
		System.out.println("wheel " + wheel.getName() + ": " + wheel.getType() + ", " + wheel.getNumberOfFilters()
				+ " filters, names " + wheel.getFilterNames());
		control.moveDevice(wheel, myPort, Integer.parseInt(args[1]));
		System.out.println("current filter: " + wheel.getCurrentFilter());
		if (args.length > 2) {
			control.setFilterNames(myPort, wheel, args[2]);
			System.out.println("names: " + control.getFilterNames(myPort, wheel));
		}

		new OffsetForm().Init(wheel, control, myPort);
		// lets Init show the form, then waits until it is closed
		EventQueue.invokeAndWait(() -> { });
		while (Arrays.stream(Window.getWindows()).anyMatch(Window::isShowing)) {
			Thread.sleep(200);
		}
		control.disConnect(wheel, myPort, args[0]);
		System.exit(0);
	}
}
