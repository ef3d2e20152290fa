package beldeTix;

public class error4 extends Exception {

	private static final long serialVersionUID = 1L;

}
