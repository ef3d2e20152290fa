package beldeTix;

public class timeOut extends Exception {

	private static final long serialVersionUID = 1L;

}
