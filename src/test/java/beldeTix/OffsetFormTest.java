package beldeTix;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.EventQueue;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JSlider;

import org.junit.jupiter.api.Test;

import processing.serial.Serial;

class OffsetFormTest {

	@Test
	void savesTheSlidersAsCenteringOffsetsOnTheCallersWheel() throws Exception {
		try (StandInWheel standIn = new StandInWheel("/dev/ttyS103", "A", "5")) {
			FilterWheel wheel = new FilterWheel();
			DevCommControl control = new DevCommControl();
			Serial myPort = control.connect(wheel, null, standIn.port);
			new OffsetForm().Init(wheel, control, myPort);
			EventQueue.invokeAndWait(() -> { });
			OffsetForm form = (OffsetForm) Arrays.stream(Window.getWindows())
					.filter(window -> window instanceof OffsetForm && window.isShowing()).findFirst().get();
			assertSame(wheel, field(form, "wheelMain"));
			assertSame(control, field(form, "controlMain"));
			EventQueue.invokeAndWait(() -> {
				try {
					((JSlider) field(form, "jSlider2")).setValue(7);
					((JSlider) field(form, "jSlider1")).setValue(14);
					((JButton) field(form, "jButton1")).doClick();
					((JButton) field(form, "jButton2")).doClick();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			standIn.waitFor("got WC0714");
			assertFalse(form.isDisplayable());
			control.disConnect(wheel, myPort, standIn.port);
		}
	}

	private static Object field(OffsetForm form, String name) throws Exception {
		Field field = OffsetForm.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(form);
	}
}
