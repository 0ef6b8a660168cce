// Stand-in for Google Play billing's product details (google.play.iap.utils), which the game supplies.
package google.play.iap.utils;

public class SkuDetails {
	private final String sku, title, price, description;

	/**
	 * The real SkuDetails is parsed from a JSON string.
	 */
	public SkuDetails(String sku, String title, String price, String description) {
		this.sku = sku;
		this.title = title;
		this.price = price;
		this.description = description;
	}

	public String getSku() {
		return sku;
	}

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	public String getDescription() {
		return description;
	}
}
