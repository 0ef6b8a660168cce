/*
 * Wraps an in-app billing helper in static state and serves two kinds of caller: Java code gets
 * results through the callback interfaces, and Unity gets them as UnitySendMessage calls to a
 * named game object. Callers set the activity and context (or call setFlatform with
 * FLATFORM_UNITY), optionally set the public key, register products with insertProduct and then
 * call createGoogleIAP. Setup runs asynchronously, and its listener can start a product query that
 * stores the inventory and copies store details into the registered products. Purchases go through
 * tryPurchase, optionally after a confirmation dialog, and the hosting activity passes activity
 * results back through purchaseHandleActivityResult. Each operation has one static callback slot,
 * so registering a new callback replaces the previous one.
 */
package google.play.iap.pack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evtatia.overlay.ResInst;
import com.evtatia.overlay.ResManager;
import com.evtatia.overlay.StringInst;
import com.evtatia.overlay.StringManager;
import com.evtatia.tools.ImageInfoTwoBtnDlg;
import com.unity3d.player.UnityPlayer;

import google.play.iap.utils.IabHelper;
import google.play.iap.utils.IabResult;
import google.play.iap.utils.Inventory;
import google.play.iap.utils.Purchase;
import google.play.iap.utils.SkuDetails;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GoogleIAP
{



	/**
	 * Stored in m_flatform. With FLATFORM_UNITY every listener also sends a Unity message, in
	 * addition to any Java callback it calls.
	 */
	public static final int FLATFORM_JAVA							= 0;
	public static final int FLATFORM_UNITY							= 1;

	/**
	 * Codes passed to the callbacks' fail methods: FAIL for a billing error, HELPER_DISPOSED when
	 * m_helper is null at that point, and USER_CANCEL only from the confirmation dialog's cancel
	 * button.
	 */
	public static final int SUCCESS									= 0;
	public static final int FAIL									= 1;
	public static final int INVALID_PARAMETER						= 2;
	public static final int HELPER_DISPOSED							= 3;
	public static final int USER_CANCEL								= 4;

	/**
	 * Method names called on the Unity game object, one success/fail pair per operation; fail
	 * messages carry result.toString() or a short text.
	 */
	public static final String UNITY_CREATE_IAP_SUCCESS			= "successCreateIAP";
	public static final String UNITY_CREATE_IAP_FAIL				= "failCreateIAP";

	public static final String UNITY_PRODUCTS_INFO_SUCCESS			= "successProductInfos";
	public static final String UNITY_PRODUCTS_INFO_FAIL			= "failProductInfos";

	public static final String UNITY_PURCHASE_SUCCESS				= "successPurchase";
	public static final String UNITY_PURCHASE_FAIL					= "failPurchase";

	public static final String UNITY_PRODUCTS_OWNED_CHECK_SUCCESS	= "successAllOwnedCheck";
	public static final String UNITY_PRODUCTS_OWNED_CHECK_FAIL		= "failAllOwnedCheck";

	public static String log_tag										= "TLM";




	/**
	 * When true on the Java platform, a successful setup starts tryQueryInventory instead of
	 * calling callback_iap.success, and a successful product query also fills product details
	 * through getAllProductDetail.
	 */
	public static boolean 		m_auto_build				= true;

	/**
	 * Read only when createGoogleIAP builds the helper, so setPublicKey must run before that call
	 * to take effect.
	 */
	private static String		m_base64_encoded_public_key		= "BlaBlaBla";
	private static IabHelper	m_helper							= null;
	private static Context		m_current_context					= null;
	private static Activity		m_activity							= null;

	private static boolean		m_debug_flag						= true;
	/**
	 * Set true only when setup succeeds. While it is true, createGoogleIAP only logs, so
	 * destroyIAPHelper must reset it before a new helper can be built.
	 */
	private static boolean		m_iap_start_flag					= false;

	/**
	 * Filled by the product query listener; m_owned_inventory is filled separately by the owned
	 * query listener and is read by isOwnedProduct.
	 */
	private static Inventory	m_inventory							= null;
	private static Inventory	m_owned_inventory					= null;

	/**
	 * Holds the purchase found by getPurchase or returned by a successful purchase;
	 * verifyDeveloperPayload and getPurchaseSKU read it.
	 */
	private static Purchase		m_current_purchase				= null;
	private static int			m_flatform						= FLATFORM_JAVA;

	private static String		m_unity_game_object_name		= "GoogleIAP";

	/**
	 * Registered products in insertion order; their SKUs become the query list, and
	 * getAllProductDetail writes store details into them.
	 */
	private static List<GoogleIAPProduct> product_list			= new ArrayList<GoogleIAPProduct>();

//==================================================================================================================================
	public static interface CALLBACK_CREATE_IAP
	{
		void success();
		void fail(int i_code);
	}

	/**
	 * A single slot. The overload of createGoogleIAP that takes a callback overwrites it, while
	 * the overload without one reuses whatever is stored.
	 */
	public static CALLBACK_CREATE_IAP callback_iap = null;



	public static interface CALLBACK_QUERY_INVENTORY
	{
		void success();
		void fail(int i_code);
	}

	public static CALLBACK_QUERY_INVENTORY callback_query_inventory = null;
	public static CALLBACK_QUERY_INVENTORY callback_query_owned_inventory = null;




	public static interface CALLBACK_CONSUME
	{
		void success();
		void fail(int i_code, String i_mentId);
	}

	public static CALLBACK_CONSUME callback_consume = null;




	public static interface CALLBACK_TRY_PURCHASE
	{
		void success(Purchase i_purchase);
		void fail(int i_code, String i_ment);
	}

	public static CALLBACK_TRY_PURCHASE callback_try_purchase = null;




/**
 * Null until a product query succeeds.
 */
public static Inventory returnInventory()
{
	return m_inventory;
}

public static Inventory returnOwnedInventory()
{
	return m_owned_inventory;
}

//==================================================================================================================================
//	Google Play Informations ----------------------------------------------------------------------
public static List<String> tmp_sku_list = null;



//==================================================================================================================================
public static void setFlatform(int i_flatform)
{
	// For Unity the activity and base context are taken from UnityPlayer.currentActivity. Java
	// callers must call setCurActivity themselves, because createGoogleIAP dereferences
	// m_activity.
	m_flatform = i_flatform;

	drawLog("set flatform : " + i_flatform);

	if (m_flatform == FLATFORM_UNITY)
	{
		setCurActivity(UnityPlayer.currentActivity);
		setCurContext(UnityPlayer.currentActivity.getBaseContext());
	}
}
//==================================================================================================================================
public static void setCurActivity(Activity i_activity)
{
	m_activity = i_activity;
}

public static void setCurContext(Context i_context)
{
	m_current_context = i_context;
}

public static Context getCurContext()
{
	// Only logs; it still returns null when no context was set.
	if (m_current_context == null)
		drawLog("[FATAL ERROR] Call 'setCurContext' first!!!!");

	return m_current_context;
}
//==================================================================================================================================
public static void setDebugFlag(boolean i_flag)
{
	m_debug_flag = i_flag;
}

public static void setUnityGameObjectName(String i_name)
{
	m_unity_game_object_name = i_name;
}

//==================================================================================================================================
public static void drawLog(String i_string)
{
	// Gates all logging here; the same flag also switches the helper's debug logging when it is
	// created.
	if (m_debug_flag == true)
		Log.d(log_tag, i_string);
}


//==================================================================================================================================
public static void setPublicKey(String iKey)
{
	m_base64_encoded_public_key = iKey;
}

public static boolean enableHelper()
{
	// True as soon as createGoogleIAP builds the helper, even before setup finishes or after setup
	// fails; only destroyIAPHelper makes it false.
	return (m_helper != null) ?  true : false;
}


//==================================================================================================================================
// IabHelper Init Process======================================================================================
public static void createGoogleIAP(CALLBACK_CREATE_IAP i_callback)
{
	// The callback is stored first so that the asynchronous setup listener reads it.
	callback_iap = i_callback;
	createGoogleIAP();
}

public static void createGoogleIAP()
{
	if (m_iap_start_flag == true)
	{
		drawLog("[FATAL ERROR & NEED] createGoogleIAP : What's going on? This situation need coding!!!!!!!!!!!!!!");
	}
	else
	{
		drawLog("createGoogleIAP : IabHelper create-init status[" +m_iap_start_flag+ "], m_auto_build["+m_auto_build);

		// Uses the application context of m_activity, so an activity must already be set.
		m_helper = new IabHelper(m_activity.getApplicationContext(), m_base64_encoded_public_key);

		// enable debug logging (for a production application, you should set this to false).
		m_helper.enableDebugLogging(m_debug_flag, log_tag);



		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		drawLog("createGoogleIAP : Starting setup.");


		// The listener picks one of three outcomes: setup failed, helper disposed meanwhile, or
		// success.
		m_helper.startSetup(new IabHelper.OnIabSetupFinishedListener()
		{
			public void onIabSetupFinished(IabResult result)
			{
				drawLog("createGoogleIAP : Setup finished.");

				if (!result.isSuccess())
				{
					// oh noes, there was a problem.
					drawLog("[FATAL ERROR] Problem setting up in-app billing: " + result);

					// After a failed setup m_helper stays non-null but the flag is false, so
					// another createGoogleIAP call builds a fresh helper.
					m_iap_start_flag = false;

					if (callback_iap != null)
					{
						callback_iap.fail(FAIL);
					}

					if (m_flatform == FLATFORM_UNITY)
					{
						UnityPlayer.UnitySendMessage(m_unity_game_object_name, UNITY_CREATE_IAP_FAIL, result.toString());
					}
				}
				else if (m_helper == null)
				{
					// Disposed of in the meantime.
					drawLog("[FATAL ERROR] Have we been disposed of in the meantime? If so, quit.");

					// m_helper is null here only if destroyIAPHelper ran while setup was pending.
					m_iap_start_flag = false;

					if (callback_iap != null)
					{
						callback_iap.fail(HELPER_DISPOSED);
					}

					if (m_flatform == FLATFORM_UNITY)
					{
						UnityPlayer.UnitySendMessage(m_unity_game_object_name, UNITY_CREATE_IAP_FAIL, "helper is null");
					}
				}
				else
				{
					m_iap_start_flag = true;

					drawLog("[INFO] createGoogleIAP : Setup successful!!!!!!!!!!!!!!!!!!!!");

					if (m_flatform == FLATFORM_UNITY)
					{
						// In Unity mode success only sends this message; neither the automatic
						// query nor callback_iap runs, so the Unity side must request the query
						// itself.
						UnityPlayer.UnitySendMessage(m_unity_game_object_name, UNITY_CREATE_IAP_SUCCESS, "");
					}

					else if (m_auto_build)
					{
						// On this path callback_iap.success is not called; completion is reported
						// through callback_query_inventory instead.
						tryQueryInventory();		// item query
					}
					else
					{
						if (callback_iap != null)
						{
							callback_iap.success();
						}
					}
				}
			}
		});
	}
}

	/**
	 * Disposes and clears the helper and resets the start flag. Listeners that finish later see
	 * the null helper and report HELPER_DISPOSED, or FAIL for consumption.
	 */
	public static void destroyIAPHelper()
	{
		if(m_helper != null)	m_helper.dispose();
		m_helper = null;
		m_iap_start_flag	= false;
	}

//==================================================================================================================================
// item query  ====================================================================================
	public static void tryQueryInventory(CALLBACK_QUERY_INVENTORY i_callback)
	{
		callback_query_inventory = i_callback;
		tryQueryInventory();
	}


	/**
	 * Builds the SKU list from product_list. For example, products "a" and "b" give ["a","b"], and
	 * the query for their details is posted to the UI thread. With no registered products, a plain
	 * query runs on the calling thread. Both paths dereference m_helper.
	 */
	public static void tryQueryInventory()
	{
		drawLog("Try Query inventory----------------");

		List<String> sku_list 	= new ArrayList<String>();

		if (product_list != null && product_list.size() > 0)
		{
			for (int i=0; i<product_list.size(); i++)
			{
				sku_list.add(product_list.get(i).sku);
				drawLog("add sku '" + product_list.get(i).sku + "'");
			}


			// The posted Runnable reads the list through this static field rather than through the
			// local variable.
			tmp_sku_list = sku_list;

			m_activity.runOnUiThread(new Runnable() {
				public void run() {
					m_helper.queryInventoryAsync(true, tmp_sku_list, m_got_inventoryListener);
				}
			});
			
		}
		else
		{
			drawLog("[NEED] nothing sku list.. so...");
			m_helper.queryInventoryAsync(m_got_inventoryListener);
		}
	}




	/**
	 * Unlike the overload without arguments, this one stores the callback and starts the query
	 * directly on the calling thread.
	 */
	public static void tryOwnedProduct(CALLBACK_QUERY_INVENTORY i_callback)
	{
		callback_query_owned_inventory = i_callback;
		m_helper.queryInventoryAsync(m_got_owned_inventoryListener);

	}


	public static void tryOwnedProduct()
	{
		drawLog("tryOwnedProduct(void)");

		m_activity.runOnUiThread(new Runnable() {
			public void run() {
				m_helper.queryInventoryAsync(m_got_owned_inventoryListener);
			}
		});

	}



	// Listener that's called when we finish querying the items and subscriptions
	private static IabHelper.QueryInventoryFinishedListener m_got_inventoryListener = new IabHelper.QueryInventoryFinishedListener()
	{
		// On success the inventory is stored, and with auto build the product details are filled
		// before callback_query_inventory.success runs, so the callback sees the updated products.
		public void onQueryInventoryFinished(IabResult result, Inventory inventory)
		{
			drawLog("Query inventory finished=================!");

			if (m_helper == null)
			{
				drawLog("already dispose helper.  so, quit");

				if (callback_query_inventory != null)
				{
					callback_query_inventory.fail(HELPER_DISPOSED);
				}

				if (m_flatform == FLATFORM_UNITY)
				{
					UnityPlayer.UnitySendMessage(m_unity_game_object_name, UNITY_PRODUCTS_INFO_FAIL, "helper is null");
				}
			}
			else if (result.isFailure())
			{
				drawLog("Failed to query inventory: " + result);

				if (callback_query_inventory != null)
				{
					callback_query_inventory.fail(FAIL);
				}

				if (m_flatform == FLATFORM_UNITY)
				{
					UnityPlayer.UnitySendMessage(m_unity_game_object_name, UNITY_PRODUCTS_INFO_FAIL, result.toString());
				}
			}
			else
			{
				m_inventory = inventory;
				drawLog("[SUCCESS] Query inventory was successful-----------auto: "+ m_auto_build);

				if(m_auto_build)	getAllProductDetail();

				if (callback_query_inventory != null)
				{
					callback_query_inventory.success();
				}

				if (m_flatform == FLATFORM_UNITY)
				{
					UnityPlayer.UnitySendMessage(m_unity_game_object_name, UNITY_PRODUCTS_INFO_SUCCESS, "");
				}
			}
		}
	};

	/**
	 * Stores only m_owned_inventory; the registered products are not updated.
	 */
	private static IabHelper.QueryInventoryFinishedListener m_got_owned_inventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

			drawLog("Query owned inventory finished.");

			if (m_helper == null)
			{
				drawLog("already dispose helper.  so, quit");

				if (callback_query_owned_inventory != null)
				{
					callback_query_owned_inventory.fail(HELPER_DISPOSED);
				}

				if (m_flatform == FLATFORM_UNITY)
				{
					UnityPlayer.UnitySendMessage(m_unity_game_object_name, UNITY_PRODUCTS_OWNED_CHECK_FAIL, "helper fail");
				}
			}
			else if (result.isFailure())
			{
				drawLog("Failed to query owned inventory: " + result);

				if (callback_query_owned_inventory != null)
				{
					callback_query_owned_inventory.fail(FAIL);
				}


				if (m_flatform == FLATFORM_UNITY)
				{

					UnityPlayer.UnitySendMessage(m_unity_game_object_name, UNITY_PRODUCTS_OWNED_CHECK_FAIL, result.toString());
				}
			}
			else
			{
				m_owned_inventory = inventory;
				drawLog("Query owned inventory was successful.");

				if (callback_query_owned_inventory != null)
				{
					callback_query_owned_inventory.success();
				}

				if (m_flatform == FLATFORM_UNITY)
				{
					UnityPlayer.UnitySendMessage(m_unity_game_object_name, UNITY_PRODUCTS_OWNED_CHECK_SUCCESS, "");
				}
			}
		}
	};

//==================================================================================================================================
//  Owned Product Informations ----------------------------------------------------------------------
	public static boolean getPurchase(String iSKU)
	{
		// Returns true whenever an inventory exists, even if the SKU has no purchase, in which
		// case m_current_purchase becomes null; callers must check the purchase itself.
		if (m_inventory == null)
		{
			return false;
		}

		m_current_purchase = m_inventory.getPurchase(iSKU);

		return true;
	}

	/**
	 * True only when there is a current purchase and the given payload is non-empty and equal to
	 * its developer payload; for example "abc" against "abc" gives true, while null or "" always
	 * gives false.
	 */
	public static boolean verifyDeveloperPayload(String iPayload)
	{
		boolean valid = false;

		if (m_current_purchase != null && iPayload != null && (iPayload.length() > 0))
		{
			String curPayload = m_current_purchase.getDeveloperPayload();
			if (iPayload.equals(curPayload))
				valid = true;
		}

		return valid;
	}

	/**
	 * Looks up the SKU first, which replaces m_current_purchase and so also changes what
	 * getPurchaseSKU returns afterwards.
	 */
	public static boolean verifyDeveloperPayload(String iSKU, String iPayload)
	{
		boolean valid = false;

		if (getPurchase(iSKU))
		{
			if (m_current_purchase != null && iPayload != null && (iPayload.length() > 0))
			{
				String curPayload = m_current_purchase.getDeveloperPayload();
				if (iPayload.equals(curPayload))
					valid = true;
			}
		}

		return valid;
	}

//==================================================================================================================================

	public static void consumeItem(String iSKU)
	{
		drawLog("try item : " + iSKU + " consume");

		// 'm_helper' may be a disposed object.
		if (m_helper != null)
			m_helper.consumeAsync(m_inventory.getPurchase(iSKU), m_consume_finished_listener);
	}


	/**
	 * A disposed helper is reported as FAIL with a null message, not HELPER_DISPOSED; a billing
	 * failure passes the result's message.
	 */
	private static IabHelper.OnConsumeFinishedListener m_consume_finished_listener = new IabHelper.OnConsumeFinishedListener()
	{
		public void onConsumeFinished(Purchase purchase, IabResult result)
		{
			drawLog("Consumption finished. Purchase: " + purchase + ", result: " + result);

			// if we were disposed of in the meantime, quit.
			if (m_helper == null)
			{
				drawLog("Consumption fail, helper already meantime");

				if (callback_consume != null)
				{
					callback_consume.fail(FAIL, null);
				}

				return;
			}

			if (result.isSuccess())
			{
				drawLog("Consumption successful. Provisioning.");

				if (callback_consume != null)
				{
					callback_consume.success();
				}
			}
			else
			{
				drawLog("Error while consuming: " + result);

				if (callback_consume != null)
				{
					callback_consume.fail(FAIL, result.getMessage());
				}
			}
		}
	};
//==================================================================================================================================

	static String	cur_sku			= null;
	/**
	 * The arguments of the last purchase launch. The UI-thread Runnable in tryPurchase reads them
	 * when it runs, and cur_request_code is -1 when no launch is pending.
	 */
	static String	cur_payload		= null;
	static int		cur_request_code = -1;

	public static String currentSku()
	{
		return cur_sku;
	}

	public static String curPlayLoad()
	{
		return cur_payload;
	}

	public static int curRequestCode()
	{
		return cur_request_code;
	}

	/**
	 * Stores the callback, then launches the purchase directly without a confirmation dialog.
	 */
	public static void tryPurchase(String i_sku, int i_request_code, String i_payload, CALLBACK_TRY_PURCHASE i_callback)
	{
		callback_try_purchase = i_callback;
		tryPurchase(i_sku, i_request_code, i_payload);
	}

	/**
	 * Keep the arguments of the dialog variant so that the OK button can pass them to the
	 * three-argument tryPurchase.
	 */
	public static String try_sku_for_dialog_pop = null;
	public static int try_reques_code_for_dialog_pop = 0;
	public static String try_payload_for_dialog_pop = null;

	/**
	 * Fills the static fields of ImageInfoTwoBtnDlg and shows it on the UI thread. An unregistered
	 * SKU still shows the dialog, in error state with a notice instead of product text.
	 */
	public static void tryPurchase(String i_sku, int i_request_code, String i_payload, String in_resource_tag)
    {
		drawLog("in_resource_tag : "+ in_resource_tag);


		try_sku_for_dialog_pop		= i_sku;
		try_payload_for_dialog_pop = i_payload;
		try_reques_code_for_dialog_pop = i_request_code;

        GoogleIAPProduct info = searchProduct(i_sku);

        if (info == null)
        {
			ImageInfoTwoBtnDlg.center_info_str = "Can't search this product...";
            ImageInfoTwoBtnDlg.is_error_state = true;
        }
		else
        {
			ImageInfoTwoBtnDlg.is_error_state = false;

			// For example, name "Gem", description "100 gems" and price "$0.99" give "Gem\n100
			// gems\n$0.99".
			String info_str = info.name +"\n"+ info.description +"\n"+ info.price_str;

			ImageInfoTwoBtnDlg.center_info_str = info_str;


			// Button labels come from the string keys "buy_ok" and "buy_cancel", falling back to
			// "Buy" and "Cancel" when a key is not found.
			StringInst string_inst_a		= StringManager.searchStringInst("buy_ok");
			StringInst string_inst_b		= StringManager.searchStringInst("buy_cancel");

			String str_buy_str	= "Buy";
			String cancel_str	= "Cancel";

			if (string_inst_a != null)
			{
				str_buy_str = string_inst_a.str;
			}

			if (string_inst_b != null)
			{
				cancel_str = string_inst_b.str;
			}

			ImageInfoTwoBtnDlg.cancel_btn_str	= cancel_str;
			ImageInfoTwoBtnDlg.ok_btn_str		= str_buy_str;

			// image_id is -1 when no tag is given or the tag has no resource.
			if(in_resource_tag != null && in_resource_tag.length() > 0)
			{
				// look up the image resource ID for the tag
				ResInst res_inst = ResManager.searchInst(in_resource_tag);

				if (res_inst == null)
				{
					ImageInfoTwoBtnDlg.image_id = -1;
				}
				else
				{
					ImageInfoTwoBtnDlg.image_id = res_inst.res_id;
				}
			}
			else
			{
				ImageInfoTwoBtnDlg.image_id = -1;
			}


        }


		m_activity.runOnUiThread(new Runnable() {
			public void run() {
				ImageInfoTwoBtnDlg.is_unity				= false;

				ImageInfoTwoBtnDlg		dialog = new ImageInfoTwoBtnDlg(m_activity, m_activity);

				ImageInfoTwoBtnDlg.callback = new ImageInfoTwoBtnDlg.CALLBACK() {
					@Override
					public void okBtn() {

						// Only starts the purchase flow; its result is reported later by
						// m_purchase_finished_listener, after the dialog has already closed.
						tryPurchase(try_sku_for_dialog_pop, try_reques_code_for_dialog_pop, try_payload_for_dialog_pop);

						ImageInfoTwoBtnDlg.closeNow();
					}

					@Override
					public void cancelBtn() {

						// Cancel is reported as USER_CANCEL to the Java callback and as a purchase
						// failure to Unity.
						if (callback_try_purchase != null)
						{
							callback_try_purchase.fail(USER_CANCEL, null);
						}

						if (m_flatform == FLATFORM_UNITY)
						{
							UnityPlayer.UnitySendMessage(m_unity_game_object_name, UNITY_PURCHASE_FAIL, "USER_CANCEL_IN_POPUP.");
						}

						ImageInfoTwoBtnDlg.closeNow();
					}
				};

				dialog.setCancelable(false);
				dialog.show();
			}
		});

    }

	/**
	 * Without a helper, reports HELPER_DISPOSED and sets cur_request_code to -1 so that
	 * isIAPRequestCode no longer matches an older code. Otherwise it records the SKU, code and
	 * payload, then launches the purchase flow on the UI thread.
	 */
	public static void tryPurchase(String iSKU, int iRequestCode, String iPayLoad)
	{
		drawLog("tryPurchase : " + iSKU);

		if (m_helper == null)
		{
			if (callback_try_purchase != null)
			{
				callback_try_purchase.fail(HELPER_DISPOSED, null);
			}

			if (m_flatform == FLATFORM_UNITY)
			{
				UnityPlayer.UnitySendMessage(m_unity_game_object_name, UNITY_PURCHASE_FAIL, "helper fail..");
			}

			cur_request_code = -1;
			drawLog("try purchase... fail 0000");
		}
		else
		{
			cur_request_code = iRequestCode;
			cur_payload = iPayLoad;
			cur_sku = iSKU;

			m_activity.runOnUiThread(new Runnable() {
				public void run() {
					m_helper.launchPurchaseFlow(m_activity, cur_sku, cur_request_code, m_purchase_finished_listener, cur_payload);
				}
			});
			drawLog("try purchase... go> " + m_activity);
		}
	}

	/**
	 * Lets the activity's result handler tell whether a result belongs to the last launch; for
	 * example, after tryPurchase with code 10001, isIAPRequestCode(10001) is true.
	 */
	public static boolean isIAPRequestCode(int iReq)
	{
		if (iReq == cur_request_code)
			return true;
		return false;
	}

	public static String getPurchaseSKU()
	{
		return (m_current_purchase == null) ? null : m_current_purchase.getSku();
	}

	/**
	 * Returns the helper's own answer on whether it handled the result, or false when the helper
	 * has been cleared.
	 */
	public static boolean purchaseHandleActivityResult(int requestCode, int resultCode, Intent data)
	{
		drawLog("purchaseHandleActivityResult(" + requestCode + "," + resultCode + "," + data);

		if (m_helper == null)
		{
			drawLog("[ERROR] purchaseHandleActivityResult: m_helper == null");
			return false;
		}

		return m_helper.handleActivityResult(requestCode, resultCode, data);
	}

	public static void purchaseProcessCancel(int requestCode, int resultCode, Intent data)
    {
		// Same forwarding without the null check; the helper's return value is discarded.
		m_helper.handleActivityResult(requestCode, resultCode, data);
	}

	// Callback for when a purchase is finished
	static IabHelper.OnIabPurchaseFinishedListener m_purchase_finished_listener = new IabHelper.OnIabPurchaseFinishedListener()
	{
		// On success the purchase becomes m_current_purchase, so getPurchaseSKU and the
		// one-argument verifyDeveloperPayload then refer to it; Unity receives the SKU as the
		// message.
		public void onIabPurchaseFinished(IabResult result, Purchase purchase)
		{
			drawLog("Purchase finished: " + result + ", purchase: " + purchase);

			if (m_helper == null)
			{
				drawLog("Helper already dispoase..");

				if (callback_try_purchase != null)
				{
					callback_try_purchase.fail(HELPER_DISPOSED, null);
				}

				if (m_flatform == FLATFORM_UNITY)
				{

					UnityPlayer.UnitySendMessage(m_unity_game_object_name, UNITY_PURCHASE_FAIL, "helper is null");
				}

				return;
			}

			if (result.isFailure())
			{
				drawLog("Error purchasing: " + result);

				if (callback_try_purchase != null)
				{
					callback_try_purchase.fail(FAIL, result.getMessage());
				}

				if (m_flatform == FLATFORM_UNITY)
				{
					drawLog("Error purchasing: ----------------");

					UnityPlayer.UnitySendMessage(m_unity_game_object_name, UNITY_PURCHASE_FAIL, result.toString());
				}

				return;
			}

			m_current_purchase = purchase;


			drawLog("Purchase successful.");

			if (callback_try_purchase != null)
			{
				callback_try_purchase.success(m_current_purchase);
			}

			if (m_flatform == FLATFORM_UNITY)
			{
				UnityPlayer.UnitySendMessage(m_unity_game_object_name, UNITY_PURCHASE_SUCCESS, m_current_purchase.getSku());
			}
		}
	};

//  Product Informations ----------------------------------------------------------------------

	public static void insertProduct(String iSKU, int iID, String iName)
    {
        // Appends without a duplicate check. Registering the same SKU twice gives two entries, and
        // searchProduct returns the first one.
        drawLog("Try product : " + iSKU + ", " + iID + ", " + iName);

		if (product_list == null)	product_list = new ArrayList<GoogleIAPProduct>();

		GoogleIAPProduct info = new GoogleIAPProduct(iSKU);
		info.nID = iID;
		info.name = iName;

		product_list.add(info);
	}

	public static int totalProductCount()
	{
		// Returns 0 for an empty list.
		if (product_list != null && product_list.size() > 0)
		{
			return product_list.size();
		}

		return 0;
	}

	public static GoogleIAPProduct getProductByIndex(int iIndex)
    {
		// Returns null for an empty list or an out-of-range index; only the out-of-range case is
		// logged.
		GoogleIAPProduct info = null;

		if (product_list != null && product_list.size() > 0)
		{
			if (iIndex >= 0 && iIndex < product_list.size())
			{
				info = product_list.get(iIndex);
			}
			else
			{
				drawLog("[FATAL ERROR] getProductByIndex: " + iIndex + " / " + product_list.size());
			}
		}

		return info;		
	}

	public static GoogleIAPProduct getProductByID(int iID)
    {
		// Returns the first product whose nID matches, or null.
		GoogleIAPProduct info = null;

		if (product_list != null && product_list.size() > 0)
		{
			for (int i = 0; i < product_list.size(); i++)
			{
				GoogleIAPProduct subinfo = product_list.get(i);

				if (subinfo.nID == iID)
				{
					info = subinfo;
					break;
				}
			}
		}

		return info;		
	}

	public static GoogleIAPProduct searchProduct(String iSKU)
    {
		// iSKU must not be null, since equals is called on it; returns the first match or null.
		GoogleIAPProduct info = null;

		if (product_list != null && product_list.size() > 0)
		{
			for (int i = 0; i < product_list.size(); i++)
			{
				GoogleIAPProduct subinfo = product_list.get(i);

				if (iSKU.equals(subinfo.sku))
				{
					info = subinfo;
					break;
				}
			}
		}

		return info;		
	}

	public static String getProductTitle(String iSKU)
    {
		// Returns an empty string when the SKU is not registered.
		if (product_list != null && product_list.size() > 0)
		{
			for (int i = 0; i < product_list.size(); i++)
			{
				GoogleIAPProduct info = product_list.get(i);

				if (iSKU.equals(info.sku))
				{
					return info.name;
				}
			}
		}

		return "";
	}

	public static String getProductDescrption(String iSKU)
    {
		// Returns an empty string when the SKU is not registered.
		if (product_list != null && product_list.size() > 0)
		{
			for (int i = 0; i < product_list.size(); i++)
			{
				GoogleIAPProduct info = product_list.get(i);

				if (iSKU.equals(info.sku))
				{
					return info.description;
				}
			}
		}

		return "";
	}

	public static String getProductPirce(String iSKU)
    {
		// An unregistered SKU yields "-9999" rather than the empty string that the title and
		// description lookups return.
		if (product_list != null && product_list.size() > 0)
		{
			for (int i = 0; i < product_list.size(); i++)
			{
				GoogleIAPProduct info = product_list.get(i);

				if (iSKU.equals(info.sku))
				{
					return info.price_str;
				}
			}
		}

		return "-9999";
	}

	public static boolean isOwnedProduct( String c_sku  )
	{
		// Dereferences m_owned_inventory, so a tryOwnedProduct query must have succeeded first.
		return returnOwnedInventory().hasPurchase(c_sku);
	}

	public static int getProductDetail(String iSKU)
    {
        // Returns 0 when details were copied, 1 when the SKU is not registered, and 2 when the
        // stored inventory has no details for it; m_inventory must be set.
        GoogleIAPProduct info = searchProduct(iSKU);
        if (info == null)
            return 1;

        SkuDetails product_detail = m_inventory.getSkuDetails(iSKU);
        if (product_detail == null)
			return 2;

        info.setProductInfo(product_detail.getTitle(), product_detail.getPrice(), product_detail.getDescription());

		return 0;
	}

    public static boolean getAllProductDetail()
    {
		// Returns true only if every non-null product got its details, and false for an empty
		// list. It stops at the first failure: with products a, b and c, where b has no details, a
		// is filled, b logs the inventory's detail map, false is returned, and c is left unfilled.
		boolean bRet = false;

		if (product_list != null && product_list.size() > 0)
		{
			drawLog( "getAllProductDetail> total product from googleplay store : " + product_list.size());

			for (int i = 0; i < product_list.size(); ++i)
			{
				GoogleIAPProduct product = product_list.get(i);

				if (product == null)
				{
					drawLog( "getAllProductDetail> " + i + ", product is null..");
				}
				else
				{
					drawLog( "getAllProductDetail> " + i + ", get detail : " + product.sku);

					int nRet = getProductDetail(product.sku);

					if(nRet != 0)
					{

						// Logs every detail entry the inventory does hold, to compare against the
						// registered SKUs.
						Map<String, SkuDetails> msp_list = m_inventory.getSkuMap();

						if (msp_list == null)
						{
							drawLog( "GoogleIAP> msp_list is null");
							return bRet;
						}


						drawLog( "GoogleIAP>  map list count : "+ msp_list.size());

						Iterator<Map.Entry<String, SkuDetails>> iterator = msp_list.entrySet().iterator();

						while (iterator.hasNext())
						{

							Map.Entry<String, SkuDetails> entry = iterator.next();

							SkuDetails value = entry.getValue();

							drawLog( "[" + value.getTitle() + "]" + value.getDescription() + ", " + value.getPrice() );

						}

						return bRet;
					}
				}
			}


		drawLog( "finished");
		return true;
		
		}
		else
		{
			drawLog( "getAllProductDetail> nothing");
		}

		return bRet;
	}
}
