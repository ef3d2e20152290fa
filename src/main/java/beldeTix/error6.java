package beldeTix;

public class error6 extends Exception {

	private static final long serialVersionUID = 1L;

}
