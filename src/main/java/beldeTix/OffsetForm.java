/*
 * Shows a window where the user picks two centering offsets for a filter wheel and sends them to
 * the device. Two sliders hold the clockwise and counter clockwise values. Save passes them, with
 * the stored wheel and serial port, to DevCommControl.filterWheelCentering, which writes a "WC"
 * command. Init keeps the caller's wheel, control and port, tries to switch the look and feel to
 * Nimbus, then builds and shows a new form with those values on the event dispatch thread.
 */
package beldeTix;

import java.awt.event.ActionEvent;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.LayoutStyle;

import processing.serial.Serial;

public class OffsetForm extends JFrame {

	/**
	 * Allows a user to set CW and CCW centering offsets
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * These defaults stay only when the no-argument constructor is used; the three-argument
	 * constructor and Init replace them with the caller's objects.
	 */
	private FilterWheel wheelMain = new FilterWheel();
	private DevCommControl controlMain = new DevCommControl();
	private Serial myPortMain;


    /**
     * Leaves the default wheel and control in place and the port null, so Save sends nothing to a
     * real device until a port is supplied.
     */
    public OffsetForm() {
        initComponents();
    }
    public OffsetForm(FilterWheel wheel, DevCommControl control, Serial myPort) {
    	this.wheelMain = wheel;
    	this.controlMain = control;
    	this.myPortMain = myPort;
        initComponents();
    }

    private void initComponents() {

        jSlider1 = new JSlider();
        jLabel1 = new JLabel();
        jSlider2 = new JSlider();
        jLabel2 = new JLabel();
        jButton1 = new JButton();
        jButton2 = new JButton();

        // The window's close box only hides the form, while the Close button disposes it.
        setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);

        // The range 3 to 22 keeps every value two digits long in the command: filterWheelCentering
        // pads 3 to 9 with a leading zero, and 10 to 22 are already two digits. Snap to ticks with
        // spacing 1 keeps values whole.
        jSlider1.setMajorTickSpacing(1);
        jSlider1.setMaximum(22);
        jSlider1.setMinimum(3);
        jSlider1.setPaintLabels(true);
        jSlider1.setPaintTicks(true);
        jSlider1.setSnapToTicks(true);
        jSlider1.setValue(14);

        jLabel1.setText("Counter Clockwise centering adjustment");

        jSlider2.setMajorTickSpacing(1);
        jSlider2.setMaximum(22);
        jSlider2.setMinimum(3);
        jSlider2.setPaintLabels(true);
        jSlider2.setPaintTicks(true);
        jSlider2.setSnapToTicks(true);
        jSlider2.setValue(14);

        jLabel2.setText("Clockwise centering adjustment");

        jButton1.setText("Save");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jButton2.setText("Close");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dispose();
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Both sliders are fixed at 403 pixels wide, and the Save and Close buttons are spread to
        // the left and right edges beneath them.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(22, 22, 22)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jSlider2, GroupLayout.PREFERRED_SIZE, 403, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(jLabel1)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(jButton1)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jButton2))
                        .addComponent(jSlider1, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 403, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(27, Short.MAX_VALUE))
        );
        // Top to bottom: the Clockwise label, jSlider2, the Counter Clockwise label, jSlider1,
        // then the button row. So jSlider2 is the clockwise control.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addComponent(jLabel2)
                .addGap(18, 18, 18)
                .addComponent(jSlider2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jSlider1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButton1)
                    .addComponent(jButton2))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pack();
    }

    private void jButton1ActionPerformed(ActionEvent evt) {

    	try {
			// jSlider2 goes in as CW and jSlider1 as CCW. For example, CW 5 and CCW 14 build
			// "WC0514". The call busy-waits 250 ms and prints the device's reply before returning.
			controlMain.filterWheelCentering(myPortMain, wheelMain, jSlider2.getValue(), jSlider1.getValue());
		} 
    	catch (noFilterNamesLoaded e) {
			e.printStackTrace();
		}
    	

    	
    }

    // Variables declaration - do not modify
    private JButton jButton1;
    private JButton jButton2;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JSlider jSlider1;
    private JSlider jSlider2;
    // End of variables declaration

    
    public void Init(FilterWheel wheel, DevCommControl control, Serial myPort) {

    	// The new form gets the caller's wheel, control and port.
    	this.wheelMain = wheel;
    	// These fields are read inside the Runnable below when the new form is built.
    	this.controlMain = control;
    	this.myPortMain = myPort;
    	
    	// Nimbus is set before the new form is created, so its components pick it up. If no
    	// installed look and feel is named Nimbus, the loop ends without any change, and any
    	// failure is only logged.
    	try {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(OffsetForm.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(OffsetForm.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(OffsetForm.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(OffsetForm.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }

        // The form that Init is called on is never shown itself; a second form with the same
        // wheel, control and port is shown instead.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
            	
            	UI = new OffsetForm(wheelMain,controlMain,myPortMain);
                UI.setVisible(true);
            }
        });
    }
    
    /**
     * Holds the form most recently opened by Init; each call replaces it with a new one.
     */
    private OffsetForm UI;

}
