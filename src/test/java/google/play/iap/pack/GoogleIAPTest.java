/*
 * Drives GoogleIAP in FLATFORM_JAVA mode through creation, the inventory query, the confirmation
 * dialog, the store's purchase result, ownership and consumption. IabHelper.setCatalogue decides
 * which products the store knows. Callbacks append to calls and each test compares the whole list,
 * so both order and count matter. setUp resets the helper and the static callbacks every time
 * because GoogleIAP keeps its state in statics.
 */
package google.play.iap.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evtatia.R;
import com.evtatia.example.ExampleActivity;

import google.play.iap.utils.IabHelper;
import google.play.iap.utils.Purchase;
import google.play.iap.utils.SkuDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoogleIAPTest {
	private ExampleActivity activity;
	private final List<String> calls = new ArrayList<String>();

	private final GoogleIAP.CALLBACK_QUERY_INVENTORY query_callback = new GoogleIAP.CALLBACK_QUERY_INVENTORY() {
		public void success() { calls.add("query ok"); }
		public void fail(int i_code) { calls.add("query fail " + i_code); }
	};

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		GoogleIAP.destroyIAPHelper();
		GoogleIAP.setFlatform(GoogleIAP.FLATFORM_JAVA);
		GoogleIAP.setCurActivity(activity);
		// With m_auto_build on, creating the helper goes straight on to the inventory query.
		GoogleIAP.m_auto_build = true;
		GoogleIAP.callback_query_inventory = null;
		GoogleIAP.callback_consume = null;
		GoogleIAP.callback_try_purchase = new GoogleIAP.CALLBACK_TRY_PURCHASE() {
			public void success(Purchase i_purchase) { calls.add("bought " + i_purchase.getSku()); }
			public void fail(int i_code, String i_ment) { calls.add("purchase fail " + i_code + " " + i_ment); }
		};
		// the store does not sell "ghost"; product_list is static and kept between tests
		if (GoogleIAP.totalProductCount() == 0) {
			GoogleIAP.insertProduct("coin", 1, "coin");
			GoogleIAP.insertProduct("gem", 2, "gem");
			GoogleIAP.insertProduct("ghost", 3, "ghost");
		}
		// Details are cleared so that each test sees only what its own query fills in; ghost is
		// absent from the catalogue and keeps nulls.
		for (int i = 0; i < 3; i++) GoogleIAP.getProductByIndex(i).setProductInfo(null, null, null);
		IabHelper.setCatalogue(new SkuDetails("coin", "Coin", "$0.99", "A coin"),
				new SkuDetails("gem", "Gem", "$1.99", "A gem"));
	}

	private void create() {
		GoogleIAP.createGoogleIAP(new GoogleIAP.CALLBACK_CREATE_IAP() {
			public void success() { calls.add("created"); }
			public void fail(int i_code) { calls.add("create fail " + i_code); }
		});
	}

	private Dialog confirm(String sku) {
		GoogleIAP.tryPurchase(sku, 1001, "payload", ExampleActivity.IMAGE_TAG);
		return ShadowDialog.getLatestDialog();
	}

	/** Presses Buy in the confirmation dialog and answers the store's purchase screen. */
	private Dialog buy(String sku, int result_code) {
		Dialog dialog = confirm(sku);
		assertTrue(dialog.isShowing());
		// OK closes the dialog and starts the store's screen for a result with the given request
		// code.
		dialog.findViewById(R.id.jlib_ittwo_btn_popup_ok_btn_id).performClick();
		assertFalse(dialog.isShowing());
		ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1001, screen.requestCode);
		// receiveResult passes through ExampleActivity.onActivityResult into GoogleIAP.
		shadowOf(activity).receiveResult(screen.intent, result_code, null);
		return dialog;
	}

	@Test
	public void setupChainsInventoryQueryAndFillsDetails() {
		GoogleIAP.callback_query_inventory = query_callback;
		create();
		assertTrue(GoogleIAP.enableHelper());
		// With auto-build on, only the query is reported and not the creation; once m_auto_build
		// is off below, create reports created instead.
		assertEquals("[query ok]", calls.toString());
		assertEquals("Coin", GoogleIAP.getProductTitle("coin"));
		assertEquals("A gem", GoogleIAP.getProductDescrption("gem"));
		assertEquals("$1.99", GoogleIAP.getProductPirce("gem"));

		GoogleIAP.destroyIAPHelper();
		assertFalse(GoogleIAP.enableHelper());
		GoogleIAP.m_auto_build = false;
		create();
		assertEquals("[query ok, created]", calls.toString());
	}

	@Test
	public void productRegistryLookups() {
		create();
		assertEquals(3, GoogleIAP.totalProductCount());
		assertEquals("gem", GoogleIAP.getProductByIndex(1).sku);
		// Index 3 is one past the three products; getProductByID matches nID, and 3 is ghost.
		assertNull(GoogleIAP.getProductByIndex(3));
		assertEquals("ghost", GoogleIAP.getProductByID(3).sku);
		assertNull(GoogleIAP.getProductByID(9));
		assertNull(GoogleIAP.searchProduct("none"));
		assertEquals("", GoogleIAP.getProductTitle("none"));
		// An unknown sku gives an empty title and the price text -9999.
		assertEquals("-9999", GoogleIAP.getProductPirce("none"));
		// The detail code is 0 for a product with store details, 1 for an unknown sku, and 2 for a
		// known sku without details. Because ghost has no details, getAllProductDetail is false.
		assertEquals(0, GoogleIAP.getProductDetail("coin"));
		assertEquals(1, GoogleIAP.getProductDetail("none"));
		assertEquals(2, GoogleIAP.getProductDetail("ghost"));
		assertFalse(GoogleIAP.getAllProductDetail());
	}

	@Test
	public void unpaidPurchaseFailsAfterTheConfirmationDialog() {
		create();
		Dialog dialog = buy("coin", Activity.RESULT_OK);
		// The message joins the title, description and price with newlines, and the image shows
		// because IMAGE_TAG is registered in ResManager.
		assertEquals("Coin\nA coin\n$0.99", ((TextView) dialog.findViewById(R.id.jlib_ittwo_btn_popup_textview_id)).getText().toString());
		// The button labels come from the buy_ok and buy_cancel strings that ExampleActivity
		// registers.
		assertEquals("Buy now", ((Button) dialog.findViewById(R.id.jlib_ittwo_btn_popup_ok_btn_id)).getText().toString());
		assertEquals("Not now", ((Button) dialog.findViewById(R.id.jlib_ittwo_btn_popup_cancel_btn_id)).getText().toString());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.jlib_ittwo_btn_popup_image_id).getVisibility());
		// Without IabHelper.setPaid(true), the store reports code 1 with Payment not made.
		assertEquals("[purchase fail 1 Payment not made.]", calls.toString());
	}

	@Test
	public void paidPurchaseIsOwnedAndConsumed() {
		create();
		IabHelper.setPaid(true);
		buy("gem", Activity.RESULT_OK);
		assertEquals("gem", GoogleIAP.getPurchaseSKU());
		// Only the payload given to tryPurchase verifies.
		assertTrue(GoogleIAP.verifyDeveloperPayload("payload"));
		assertFalse(GoogleIAP.verifyDeveloperPayload("other"));

		GoogleIAP.tryOwnedProduct(query_callback);
		assertTrue(GoogleIAP.isOwnedProduct("gem"));
		assertFalse(GoogleIAP.isOwnedProduct("coin"));

		GoogleIAP.callback_consume = new GoogleIAP.CALLBACK_CONSUME() {
			public void success() { calls.add("consumed"); }
			public void fail(int i_code, String i_ment) { calls.add("consume fail " + i_code); }
		};
		GoogleIAP.tryQueryInventory(query_callback);
		assertTrue(GoogleIAP.getPurchase("gem"));
		GoogleIAP.consumeItem("gem");
		GoogleIAP.consumeItem("gem");
		// Trace: the purchase, then two queries; the first consume succeeds and the second fails
		// with code 1 because gem is no longer owned.
		assertEquals("[bought gem, query ok, query ok, consumed, consume fail 1]", calls.toString());
		GoogleIAP.tryOwnedProduct(query_callback);
		assertFalse(GoogleIAP.isOwnedProduct("gem"));
	}

	@Test
	public void cancelUnknownProductAndDisposedHelperFail() {
		create();
		// Cancelling the confirmation reports code 4. An unknown sku gets a dialog with OK hidden,
		// and its cancel also reports code 4.
		confirm("coin").findViewById(R.id.jlib_ittwo_btn_popup_cancel_btn_id).performClick();

		Dialog dialog = confirm("none");
		assertEquals(View.GONE, dialog.findViewById(R.id.jlib_ittwo_btn_popup_ok_btn_id).getVisibility());
		dialog.findViewById(R.id.jlib_ittwo_btn_popup_cancel_btn_id).performClick();

		// This call has no image tag. Request 1002 is registered, and purchaseProcessCancel ends
		// it with code 1 and User cancelled.
		GoogleIAP.tryPurchase("coin", 1002, "payload");
		assertTrue(GoogleIAP.isIAPRequestCode(1002));
		GoogleIAP.purchaseProcessCancel(1002, Activity.RESULT_CANCELED, null);

		GoogleIAP.destroyIAPHelper();
		// With the helper destroyed, the purchase fails with code 3 and 1003 is never registered,
		// so the activity result is left unhandled.
		GoogleIAP.tryPurchase("coin", 1003, "payload");
		assertFalse(GoogleIAP.isIAPRequestCode(1003));
		assertFalse(GoogleIAP.purchaseHandleActivityResult(1003, Activity.RESULT_OK, null));
		assertEquals("[purchase fail 4 null, purchase fail 4 null, purchase fail 1 User cancelled., purchase fail 3 null]", calls.toString());
	}

	@Test
	public void unityReceivesEveryOutcome() {
		GoogleIAP.setFlatform(GoogleIAP.FLATFORM_UNITY);
		GoogleIAP.setUnityGameObjectName("Shop");
		GoogleIAP.setDebugFlag(false);
		// GoogleIAP's own log lines are counted, so the assert below shows that none were added
		// while the debug flag was off.
		int debug_logs = ShadowLog.getLogsForTag(GoogleIAP.log_tag).size();
		GoogleIAP.createGoogleIAP();
		GoogleIAP.tryQueryInventory();
		GoogleIAP.tryOwnedProduct();
		IabHelper.setPaid(true);
		buy("coin", Activity.RESULT_OK);
		GoogleIAP.setDebugFlag(true);

		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) messages.add(item.msg);
		// In Unity mode each outcome is logged under the Unity tag as the game object, method and
		// argument, in the order the calls happened.
		assertEquals("[Shop.successCreateIAP(), Shop.successProductInfos(), Shop.successAllOwnedCheck(), Shop.successPurchase(coin)]", messages.toString());
		assertEquals(debug_logs, ShadowLog.getLogsForTag(GoogleIAP.log_tag).size());
	}
}
