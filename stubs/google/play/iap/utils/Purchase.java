// Stand-in for Google Play billing's purchase (google.play.iap.utils), which the game supplies.
package google.play.iap.utils;

public class Purchase {
	private final String sku, developerPayload;

	/**
	 * The real Purchase is built from purchase JSON and a signature.
	 */
	public Purchase(String sku, String developerPayload) {
		this.sku = sku;
		this.developerPayload = developerPayload;
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	public String toString() {
		return "Purchase(" + sku + ")";
	}
}
