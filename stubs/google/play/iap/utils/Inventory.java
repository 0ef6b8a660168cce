// Stand-in for Google Play billing's inventory (google.play.iap.utils), which the game supplies:
// the owned purchases and the product details that one query returned.
package google.play.iap.utils;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	final Map<String, Purchase> purchases = new HashMap<String, Purchase>();
	final Map<String, SkuDetails> skuMap = new HashMap<String, SkuDetails>();

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}

	public boolean hasPurchase(String sku) {
		return purchases.containsKey(sku);
	}

	public SkuDetails getSkuDetails(String sku) {
		return skuMap.get(sku);
	}

	public Map<String, SkuDetails> getSkuMap() {
		return skuMap;
	}
}
