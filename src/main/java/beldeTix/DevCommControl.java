package beldeTix;

import javax.swing.JOptionPane;

import jssc.SerialPortList;

import processing.core.PApplet;
import processing.serial.Serial;

public class DevCommControl extends PApplet {

	/**
	 * Controls the Filterwheels which should be connected
	 */
	private static final long serialVersionUID = 1L;

	//connect to a filter wheel
	public Serial connect(FilterWheel wheel, Serial myPort, String selectedCommport) throws noDeviceFoundException
	{
			myPort = new Serial(this, selectedCommport, 19200);
		
			// Responses up to 72 bytes are buffered before serialEvent is triggered.
			myPort.buffer(72);
			myPort.clear();
			myPort.write("WSMODE");

	       // Busy-wait 250 ms so the device's reply can arrive before the first character is read.
	       long time = System.currentTimeMillis();
	        while ((System.currentTimeMillis() < (time + 250))) {
	        }
	        // Only the first character decides success. The rest of the reply is drained below so
	        // later commands start with an empty buffer.
	        if (myPort.readChar() == '!')
	        {
	        	System.out.println("yes");
	        	wheel.setConnected(true);
	        	myPort.readString(); 
	        	return myPort;
	        }
	        else
	        {
	        	myPort.stop();
	        	System.out.println("No Device Found");

	        	//throw exception - Device was not connected.
	        	throw new noDeviceFoundException();

	        }
	}
	//disconnect from a filter wheel
	public void disConnect(FilterWheel wheel, Serial myPort, String selectedCommport)
	{
		myPort.write("WEXITS");
        myPort.stop();
        
	}
	
	//sends servo home, waits for the wheel letter and identifies the wheel
	public boolean home(FilterWheel wheel, Serial myPort) throws timeOut
	{

		String Temp;
		// A reply can come in pieces: they are joined here until "\n\r" ends the reply.
		String reply = "";
		myPort.readString(); 
		myPort.write("WHOMES");
		int time = millis();
		// Clears input after the command is written, so stale bytes are discarded before polling
		// for the reply.
		myPort.clear();
		while (true)
		{
			// Gives up after 40 s. Error replies do not end the loop, only a letter reply or this
			// timeout does.
			if (millis() >= (time + 40000))
			{
				myPort.clear();
				throw new timeOut();
			}
			if (reply.endsWith("\n\r"))
			{
				reply = "";
			}
			Temp = myPort.readString();
			if (Temp != null)
			{
				reply += Temp;
			}
			// Appending 'A' gives the form that the replies are compared in below.
			Temp = reply + 'A';
			// Only a single letter A to H followed by "\n\r" counts as homed. That letter becomes
			// the wheel name below.
			if (Temp.equals("A\n\rA") | Temp.equals("B\n\rA") | Temp.equals("C\n\rA") | Temp.equals("D\n\rA") | Temp.equals("E\n\rA") | Temp.equals("F\n\rA") | Temp.equals("G\n\rA") | Temp.equals("H\n\rA"))
			{
				break; 
			}
			if (Temp.equals("ER=1\n\rA"))
			{
				// Thrown and caught at once, so the error only shows a dialog and polling
				// continues.
				try{	
					throw new error1();	
				}
				catch (error1 e)
				{
					Object infoMessage = "Device Error=1, check if the wheel can move";
					JOptionPane.showMessageDialog(null, infoMessage, "Error", JOptionPane.INFORMATION_MESSAGE);	
					e.printStackTrace();
				}
			}
		}
		
		println(Temp + " Here");
		wheel.setName(Temp.charAt(0));
		idDevice(myPort, wheel);

		//need to check if connected
		wheel.setHomed(true);
		return true;
	}

	public Object moveDevice(FilterWheel wheel, Serial myPort, int pos) throws timeOut
	{
		String Temp;
		// Pieces of a reply are joined as in home.
		String reply = "";
		myPort.readString(); 
		myPort.write("WGOTO" + pos);
		myPort.clear();
		int time = millis();
		// Moves wait at most 20 s. A "*" reply records the new position.
		while (millis() < (time + 20000))
		{
			if (reply.endsWith("\n\r"))
			{
				reply = "";
			}
			Temp = myPort.readString();
			if (Temp != null)
			{
				reply += Temp;
			}
			Temp = reply + 'A';
			if	(Temp.equals("*\n\rA"))
			{
				wheel.setCurrentFilter(pos);
				return null;
			}
			if (Temp.equals("ER=4\n\rA"))
			{
				try{	
				throw new error4();	
				}
				catch (error4 e)
				{
					Object infoMessage = "Device Error=4, Wheel is stuck";
					JOptionPane.showMessageDialog(null, infoMessage, "Error", JOptionPane.INFORMATION_MESSAGE);
					e.printStackTrace();
				}
			}
			if (Temp.equals("ER=6\n\rA"))
			{
				try{	
				throw new error6();	
				}
				catch (error6 e)
				{
					Object infoMessage = "Device Error=6, check if the wheel can move";
					JOptionPane.showMessageDialog(null, infoMessage, "Error", JOptionPane.INFORMATION_MESSAGE);	
					e.printStackTrace();
				}
			}
		}
		throw new timeOut();

	}

	//lists the available serial ports, empty if none can be read
	public static String[] GetPortList() {
		try{
			return SerialPortList.getPortNames();
		}
		catch (NullPointerException e)
		{
			return new String[0];
		}
	}

	//finds wheel type and number of filters
	public void idDevice(Serial myPort, FilterWheel wheel)
	{


		// 42 is the fallback when the names cannot be read, so the wheel is then classed by its
		// letter alone. Lengths not listed below leave type and filter count unchanged.
		int tempLength = 42;

		try {//sends WREADS to wheel
			tempLength = getFilterNames(myPort, wheel).length();
		} 
		catch (noFilterNamesLoaded e) {
			e.printStackTrace();
		}

		if (tempLength ==42)
		{
			if (wheel.getName() =='A' | wheel.getName() =='B' | wheel.getName() =='C' | wheel.getName() =='D' | wheel.getName() =='E')
			{
				wheel.setType("IFW");
				wheel.setNumberOfFilters(5);
			}
			else if (wheel.getName() =='F' | wheel.getName() =='G' | wheel.getName() =='H')
			{
				wheel.setType("IFW 3");
				wheel.setNumberOfFilters(5);
			}
		}
		else if (tempLength == 50)
		{
			wheel.setType("IFW 3");
			wheel.setNumberOfFilters(6);
		}
		else if (tempLength == 74)
		{
			wheel.setType("IFW 3");
			wheel.setNumberOfFilters(9);
		}
		else if (tempLength == 66)
		{
			wheel.setType("IFW");
			wheel.setNumberOfFilters(8);
		}
	}

	public String getFilterNames(Serial myPort, FilterWheel wheel) throws noFilterNamesLoaded {
		myPort.readString(); 
		myPort.write("WREADS");
		int time = millis();
		// Waits 125 ms for the names.
		while (millis() < time + 125)
		{

		}
		String filterNames = myPort.readString();
		// A null reply or one shorter than 25 characters counts as no names loaded.
		if (filterNames == null || filterNames.length() < 25) 
		{
			throw new noFilterNamesLoaded();
		}
		System.out.println(filterNames + " " +filterNames.length());
		wheel.setFilterNames(filterNames);
		return filterNames;
	}



	public void filterWheelCentering(Serial myPort, FilterWheel wheel, int CW, int CCW) throws noFilterNamesLoaded {
		myPort.readString(); 
		String CWstring;
		// Values 3 to 9 get a leading zero, so CW 7 and CCW 14 send "WC0714".
		if (CW > 2 & CW < 10)
		{
			CWstring = "0" + CW;
		}
		else
		{
			CWstring = CW + "";
		}

		String CCWstring;
		if (CCW > 2 & CCW < 10)
		{
			CCWstring = "0" + CCW;
		}
		else
		{
			CCWstring = CCW + "";
		}
		myPort.write("WC" + CWstring + CCWstring);
		int time = millis();
		while (millis() < time + 250)
		{	

		}
		System.out.println(myPort.readString());
	}


	public void setFilterNames(Serial myPort, FilterWheel wheel, String names) {
		myPort.readString(); 
		// The wheel letter and a "*" come before the names, e.g. wheel 'A' sends "WLOADA*"
		// followed by the names.
		String temp = "WLOAD" + wheel.getName() + "*"+ names;
		System.out.println(temp);
		myPort.write(temp);
		int time = millis();
		while (millis() < time + 4000)
		{	

		}
		System.out.println(myPort.readString());
	}



	
}
