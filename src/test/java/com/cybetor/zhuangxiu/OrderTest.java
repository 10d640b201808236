/*
 * Follows a good from its detail screen through reservation, the address form and ordering,
 * checking screens, toasts and started intents against what the server then holds. goodId picks
 * the third goods item of the shop index, and detailIntent builds the url, title and id extras for
 * its detail screen. login, addAddress and fill set up server state that later steps read back.
 * Reserving without an address ends in the address form, and an order is refused until an address
 * exists. confirmReservation and confirmOrder reset the recorded toasts before clicking, so a
 * toast seen afterwards comes from that click.
 */
package com.cybetor.zhuangxiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cybetor.zhuangxiu.activity.CommonActivty;
import com.cybetor.zhuangxiu.activity.LoginActivity;
import com.cybetor.zhuangxiu.activity.MaillShopBuyActivity;
import com.cybetor.zhuangxiu.activity.MaillShopWebDetailActivity;
import com.cybetor.zhuangxiu.activity.MaillUserAddressActivity;
import com.cybetor.zhuangxiu.api.ApiConfig;
import com.cybetor.zhuangxiu.bean.UserCollection;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderTest extends AppTest {

	/**
	 * Ids of the five address form fields; the empty-field test and fill both walk all five.
	 */
	private static final int[] FIELDS = { R.id.edit_user_nikename, R.id.edit_user, R.id.edit_phone,
			R.id.edit_code, R.id.edit_address };

	@Test
	public void reservingAsksToLogInThenForAnAddress() throws Exception {
		int id = goodId();
		MaillShopWebDetailActivity detail = launch(MaillShopWebDetailActivity.class, detailIntent(id));
		detail.findViewById(R.id.btn_buy).performClick();
		// Before login the buy button only opens the login screen.
		assertEquals(LoginActivity.class.getName(), nextStarted(detail).getComponent().getClassName());

		login();
		// The server's refusal message for this good is read first so the toast can be matched to
		// it; this user has no address yet.
		String refusal = server("Other/contact/id/" + id).getString("msg");
		confirmReservation(detail);
		waitUntil(() -> refusal.equals(toast()));
		AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("系统提示", shadowOf(tip).getTitle().toString());
		// The negative button of the system prompt leads to the address form; idleFor(0) lets that
		// start happen before the intent is read.
		tip.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idleFor(0);
		assertEquals(MaillUserAddressActivity.class.getName(),
				nextStarted(detail).getComponent().getClassName());
	}

	@Test
	public void reservedGoodShowsInMyOrders() throws Exception {
		login();
		addAddress();
		int id = goodId();
		MaillShopWebDetailActivity detail = launch(MaillShopWebDetailActivity.class, detailIntent(id));
		confirmReservation(detail);
		// Any toast marks that the reservation answer came back; its text is left unchecked
		// because the server's record is compared below.
		waitUntil(() -> toast() != null);
		detail.findViewById(R.id.btn_mybuy).performClick();
		CommonActivty orders = launch(CommonActivty.class, nextStarted(detail));
		idleFor(500);
		AdapterView<?> list = (AdapterView<?>) orders.findViewById(R.id.listview);
		waitUntil(() -> list.getCount() > 0);
		UserCollection row = (UserCollection) list.getItemAtPosition(0);
		// The first record on page 1 of the user's reservations must be this good, both on the
		// server and in the first row shown.
		JSONObject held = server("Other/mycontact/p/1").getJSONArray("data").getJSONObject(0);
		assertEquals(String.valueOf(id), held.getString("object_id"));
		assertEquals(String.valueOf(id), row.getObjectid());
		assertEquals(held.getString("title"), row.getTitle());
	}

	@Test
	public void addressFormRefusesAnyEmptyField() throws Exception {
		login();
		MaillUserAddressActivity form = launch(MaillUserAddressActivity.class);
		// Each pass blanks one field and fills the other four with "x", so every field is tested
		// alone, and each pass clears the toasts first.
		for (int empty : FIELDS) {
			ShadowToast.reset();
			for (int field : FIELDS) {
				((TextView) form.findViewById(field)).setText(field == empty ? "" : "x");
			}
			form.findViewById(R.id.btn_confrim).performClick();
			assertEquals("请输入完整信息", toast());
		}
		// After five refusals the form is still open and the server holds no address, so nothing
		// was submitted.
		idleFor(100);
		assertFalse(form.isFinishing());
		assertEquals(0, server("Other/addresslist").getJSONArray("data").length());
	}

	@Test
	public void addressIsAddedThenLoadedAndEdited() throws Exception {
		login();
		Intent added = addAddress();
		JSONArray held = server("Other/addresslist").getJSONArray("data");
		assertEquals(1, held.length());
		// The form's result carries the new address's server id under address_id.
		assertEquals(held.getJSONObject(0).getInt("id"), added.getIntExtra("address_id", 0));

		MaillUserAddressActivity form = launch(MaillUserAddressActivity.class);
		TextView address = (TextView) form.findViewById(R.id.edit_address);
		// The form fills itself from the stored address after opening, so the test waits for the
		// address field before checking or editing.
		waitUntil(() -> address.getText().length() > 0);
		assertEquals(held.getJSONObject(0).getString("address"), address.getText().toString());
		assertEquals(held.getJSONObject(0).getString("name"),
				((TextView) form.findViewById(R.id.edit_user)).getText().toString());
		address.setText("新地址 88号");
		form.findViewById(R.id.btn_confrim).performClick();
		waitUntil(form::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		held = server("Other/addresslist").getJSONArray("data");
		// One address before and after the edit: saving changes the stored address instead of
		// adding a second.
		assertEquals(1, held.length());
		assertEquals("新地址 88号", held.getJSONObject(0).getString("address"));
	}

	@Test
	public void orderNeedsAnAddressThenIsMadeAndLeftUnpaid() throws Exception {
		int id = goodId();
		MaillShopWebDetailActivity detail = launch(MaillShopWebDetailActivity.class, detailIntent(id));
		// Like btn_buy, the order button first sends a logged-out user to login.
		detail.findViewById(R.id.btn_confirm).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
		login();
		detail.findViewById(R.id.btn_confirm).performClick();
		MaillShopBuyActivity buy = launch(MaillShopBuyActivity.class, nextStarted(detail));
		TextView name = (TextView) buy.findViewById(R.id.tv_shop_name);
		waitUntil(() -> name.getText().length() > 0);
		JSONObject info = server("Pay/order/id/" + id).getJSONObject("data").getJSONObject("info");
		assertEquals(info.getString("title"), name.getText().toString());
		assertEquals(info.getString("price"), ((TextView) buy.findViewById(R.id.tv_price)).getText().toString());
		confirmOrder(buy);
		// No address was added in this test, so confirming the order is refused with a toast.
		assertEquals("请选择收获地址", toast());

		// the address screen, opened from the order, hands its new address back
		buy.findViewById(R.id.layout_address_view).performClick();
		// The address layout opens the form for a result; its request is kept and later handed
		// back with the form's result code and intent, as the platform would on return.
		Intent request = shadowOf(buy).getNextStartedActivityForResult().intent;
		MaillUserAddressActivity form = launch(MaillUserAddressActivity.class, request);
		fill(form);
		form.findViewById(R.id.btn_confrim).performClick();
		waitUntil(form::isFinishing);
		shadowOf(buy).receiveResult(request, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());

		confirmOrder(buy);
		// "支付已取消" is only reached once the server made the order and gave its payment string
		waitUntil(() -> "支付已取消".equals(toast()));
		// The screen stays open when payment is cancelled.
		assertFalse(buy.isFinishing());
	}

	@Test
	@Config(shadows = ShadowPayTask.class)
	public void paidOrderClosesTheScreen() throws Exception {
		// orderInfo is static and outlives a test, so it is cleared before this test relies on it
		// being set.
		ShadowPayTask.orderInfo = null;
		login();
		addAddress();
		int id = goodId();
		// The buy screen is launched straight with the good's id extra, skipping the detail
		// screen.
		MaillShopBuyActivity buy = launch(MaillShopBuyActivity.class, new Intent().putExtra("id", id));
		TextView name = (TextView) buy.findViewById(R.id.tv_name);
		waitUntil(() -> name.getText().length() > 0);
		confirmOrder(buy);
		// With ShadowPayTask in place pay reports status 9000, so the screen finishes after the
		// order is paid.
		waitUntil(buy::isFinishing);
		assertEquals("支付成功", toast());
		// The payment string passed to pay holds the good's title as the server gives it for this
		// order.
		assertTrue(ShadowPayTask.orderInfo.contains(
				server("Pay/order/id/" + id).getJSONObject("data").getJSONObject("info").getString("title")));
	}

	private static int goodId() throws Exception {
		// Index 2 of the first page's list, so every caller works on the same good while the
		// server's list stays the same.
		return server("Shop/index/p/1").getJSONObject("data").getJSONArray("list").getJSONObject(2).getInt("id");
	}

	private static Intent detailIntent(int id) {
		return new Intent().putExtra("url", ApiConfig.SHOPING_DETAIL + id).putExtra("title", "商品详情")
				.putExtra("id", id);
	}

	private static void confirmReservation(MaillShopWebDetailActivity detail) {
		ShadowToast.reset();
		detail.findViewById(R.id.btn_buy).performClick();
		// The reservation asks to confirm in an alert dialog, and its negative button is the one
		// that goes ahead.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
	}

	private static void confirmOrder(MaillShopBuyActivity buy) {
		ShadowToast.reset();
		// The third title bar button submits the order.
		buy.findViewById(R.id.common_titlebar_more_btn3).performClick();
	}

	private static void fill(MaillUserAddressActivity form) {
		// Each field gets "值" plus its id modulo 1000, so no field is empty; an id of 2131230850
		// gives 值850.
		idleFor(100);
		for (int field : FIELDS) {
			((TextView) form.findViewById(field)).setText("值" + field % 1000);
		}
	}

	/** Adds an address through the address form; returns the form's result. */
	private static Intent addAddress() {
		// Needs a logged-in user; checking RESULT_OK here makes a refused form fail in this helper
		// rather than later in the caller.
		MaillUserAddressActivity form = launch(MaillUserAddressActivity.class);
		fill(form);
		form.findViewById(R.id.btn_confrim).performClick();
		waitUntil(form::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		return shadowOf(form).getResultIntent();
	}
}
