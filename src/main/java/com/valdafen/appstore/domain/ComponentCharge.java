/*
 * Adds a price string to Component and puts it ahead of the inherited text in toString, e.g.
 * price=1.00 Component[...].
 */
package com.valdafen.appstore.domain;

/**
 * A Component with its price text.
 */
public class ComponentCharge extends Component {
	private String compPrice;

	public String getCompPrice() {
		return compPrice;
	}

	public void setCompPrice(String compPrice) {
		this.compPrice = compPrice;
	}

	@Override
	public String toString() {
		return "price=" + compPrice + " " + super.toString();
	}
}
