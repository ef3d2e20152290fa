package beldeTix;

public class noDeviceFoundException extends Exception {

	private static final long serialVersionUID = 1L;

}
