/*
 * Hosts one of two login screens inside its own layout as an embedded child activity, picked from
 * the SIM's IMSI prefix, and returns a result code to the caller based on the login type it was
 * started with. onCreate reads "login_type" from the extras and wires both tab buttons to
 * listeners that share the container and both buttons. It then starts OthersLogin or TelecomLogin
 * through the local activity manager and inserts that child's decor view into the container. Key
 * presses go to whichever child is current, and finish turns loginType into a result code before
 * closing.
 */
package com.evlevio.bestpayclientlite;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evlevio.bestpayclientlite.ui.ToastHelper;
import com.calnolor.activity.R;

public class LoginActivity extends ActivityGroup {

	/** 调用方传入的登录类型，决定 finish 时的返回码 */
	protected int loginType = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key, Back included, goes to the current embedded child, so the child alone decides
		// whether the key is consumed.
		return getCurrentActivity().onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		// Type 1 gives result 1023 and type 0 gives 1022; any other value sets no result here.
		if (loginType == 1) {
			setResult(1023);
		} else if (loginType == 0) {
			setResult(1022);
		}
		// setResult must come before super.finish so the caller receives the code.
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.sample_activity_list_group_item);

		final Bundle extras = getIntent().getExtras();
		// getExtras is null when the caller passed no extras, and loginType then keeps its default
		// of 0.
		if (extras != null) {
			loginType = extras.getInt("login_type");
			// Only type 1 shows the short toast on entry.
			if (loginType == 1) {
				new ToastHelper(this, getString(2131100071))
						.showShort();
			}
		}

		// 获取一级子页放置位置
		final LinearLayout sub_activity_layout = (LinearLayout) findViewById(R.string.gdmap_progress_msg);
		// 获取二个选项
		final Button telecom_tab = (Button) findViewById(R.string.button_open_browser);
		final Button others_tab = (Button) findViewById(R.string.button_product_search);
		// 设置二个选项的点击监听
		telecom_tab.setOnClickListener(new TelecomTabClickListener(this,
				sub_activity_layout, telecom_tab, others_tab));
		// Both listeners get the same container and both buttons, so either tab can swap the child
		// view and restyle both tabs.
		others_tab.setOnClickListener(new OthersTabClickListener(this,
				sub_activity_layout, telecom_tab, others_tab));

		// ----------------------------------------------------------------
		// 获取SIM卡的IMSI码，前5位为 MCC + MNC
		TelephonyManager telephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = telephonyManager.getSubscriberId();

		// A null subscriber id takes the same TelecomLogin path as an IMSI with a non-matching
		// prefix.
		if (imsi != null) {
			// 中国移动和中国联通发行的SIM卡的IMSI前5位，也就是MCC + MNC如下：
			if (imsi.startsWith("46000") || imsi.startsWith("46001")
					|| imsi.startsWith("46002") || imsi.startsWith("46007")) {// 中国移动、中国联通
				// The container is cleared first so that it holds a single child decor view.
				sub_activity_layout.removeAllViews();
				Intent intent = new Intent(this, OthersLogin.class);
				intent.putExtra("login_type", loginType);
				// Every branch starts its child under the same id "telecom", whichever class is
				// shown.
				final Window subActivity = getLocalActivityManager()
						.startActivity("telecom", intent);
				final View view = subActivity.getDecorView();
				final ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT);
				// FILL_PARENT in both directions makes the child fill the container.
				view.setLayoutParams(lp);
				sub_activity_layout.addView(view);

				// 设置默认选项为“其他移动运营商”
				telecom_tab.setBackgroundResource(2130837597);
				// The two background resources are swapped between branches to mark which tab is
				// selected.
				others_tab.setBackgroundResource(2130837596);
			} else {
				sub_activity_layout.removeAllViews();
				Intent intent = new Intent(this, TelecomLogin.class);
				intent.putExtra("login_type", loginType);
				final Window subActivity = getLocalActivityManager()
						.startActivity("telecom", intent);
				final View view = subActivity.getDecorView();
				final ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT);
				view.setLayoutParams(lp);
				sub_activity_layout.addView(view);

				// 设置默认选项为“电信天翼账户”
				telecom_tab.setBackgroundResource(2130837596);
				others_tab.setBackgroundResource(2130837597);
			}
		} else {// 无法获取IMSI
			sub_activity_layout.removeAllViews();
			Intent intent = new Intent(this, TelecomLogin.class);
			intent.putExtra("login_type", loginType);
			final Window subActivity = getLocalActivityManager()
					.startActivity("telecom", intent);
			final View view = subActivity.getDecorView();
			final ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			view.setLayoutParams(lp);
			sub_activity_layout.addView(view);

			// 设置默认选项为“电信天翼账户”
			telecom_tab.setBackgroundResource(2130837596);
			others_tab.setBackgroundResource(2130837597);
		}
	}

}
