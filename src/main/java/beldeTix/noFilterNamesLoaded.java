package beldeTix;

public class noFilterNamesLoaded extends Exception {

	private static final long serialVersionUID = 1L;

}
