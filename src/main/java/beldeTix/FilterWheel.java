package beldeTix;

public class FilterWheel {

	/**
	 * State of one filter wheel, as DevCommControl finds it
	 */
	private boolean connected;
	private boolean homed;
	private char name;
	private String type;
	private int numberOfFilters;
	private int currentFilter;
	private String filterNames;

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	public void setHomed(boolean homed) {
		this.homed = homed;
	}

	//the wheel letter, A to H
	public char getName() {
		return name;
	}

	public void setName(char name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getNumberOfFilters() {
		return numberOfFilters;
	}

	public void setNumberOfFilters(int numberOfFilters) {
		this.numberOfFilters = numberOfFilters;
	}

	public int getCurrentFilter() {
		return currentFilter;
	}

	public void setCurrentFilter(int currentFilter) {
		this.currentFilter = currentFilter;
	}

	public String getFilterNames() {
		return filterNames;
	}

	public void setFilterNames(String filterNames) {
		this.filterNames = filterNames;
	}
}
