package beldeTix;

public class error1 extends Exception {

	private static final long serialVersionUID = 1L;

}
