// Stand-in for Google Play billing's helper (google.play.iap.utils), which the game supplies. The
// store is kept here, in static state: a catalogue of products, the owned purchases and a paid
// switch that is off, so a purchase answers unpaid unless a test turns it on. It answers at once.
package google.play.iap.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IabHelper {
	private static final String ACTION_PURCHASE = "google.play.iap.utils.PURCHASE";

	private static final Map<String, SkuDetails> catalogue = new HashMap<String, SkuDetails>();
	private static final Map<String, Purchase> owned = new HashMap<String, Purchase>();
	private static boolean paid = false;

	/** Opens the store anew: this catalogue, nothing owned, unpaid. */
	public static void setCatalogue(SkuDetails... products) {
		catalogue.clear();
		owned.clear();
		paid = false;
		for (SkuDetails product : products) {
			catalogue.put(product.getSku(), product);
		}
	}

	/** For tests only: whether the store's purchase screen is paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	private int pendingRequestCode = -1;
	private String pendingSku, pendingPayload;
	private OnIabPurchaseFinishedListener pendingListener;

	/**
	 * Both arguments are ignored; the real helper keeps the key to verify purchase signatures.
	 */
	public IabHelper(Context context, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable, String tag) {
	}

	/**
	 * Calls back at once with success, without binding a billing service as the real helper does.
	 */
	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
	}

	public void dispose() {
		pendingListener = null;
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		queryInventoryAsync(false, null, listener);
	}

	/**
	 * Answers synchronously on the caller's thread, unlike the real helper's background query.
	 */
	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener) {
		Inventory inventory = new Inventory();
		inventory.purchases.putAll(owned);
		if (querySkuDetails && moreSkus != null) {
			for (String sku : moreSkus) {
				if (catalogue.containsKey(sku)) inventory.skuMap.put(sku, catalogue.get(sku));
			}
		}
		listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), inventory);
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		pendingRequestCode = requestCode;
		pendingSku = sku;
		pendingPayload = extraData;
		pendingListener = listener;
		act.startActivityForResult(new Intent(ACTION_PURCHASE).putExtra("sku", sku), requestCode);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (pendingListener == null || requestCode != pendingRequestCode) return false;
		OnIabPurchaseFinishedListener listener = pendingListener;
		pendingListener = null;
		if (resultCode == Activity.RESULT_CANCELED) {
			listener.onIabPurchaseFinished(new IabResult(1, "User cancelled."), null);
		} else if (resultCode == Activity.RESULT_OK && paid) {
			Purchase purchase = new Purchase(pendingSku, pendingPayload);
			owned.put(pendingSku, purchase);
			listener.onIabPurchaseFinished(new IabResult(0, "Success"), purchase);
		} else {
			listener.onIabPurchaseFinished(new IabResult(6, "Payment not made."), null);
		}
		return true;
	}

	/**
	 * Calls back synchronously; the real helper consumes on a background thread.
	 */
	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		if (purchase != null && owned.remove(purchase.getSku()) != null) {
			listener.onConsumeFinished(purchase, new IabResult(0, "Successful consume of sku " + purchase.getSku()));
		} else {
			listener.onConsumeFinished(purchase, new IabResult(8, "Item not owned."));
		}
	}
}
