/*
 * Switches the login tab area to the TelecomLogin screen when its button is clicked. The screen is
 * started through LoginActivity's LocalActivityManager, with the activity's loginType passed on as
 * "login_type". Its window's decor view then replaces whatever tabcontent held and is stretched to
 * fill it. Both button backgrounds are then set in the reverse pairing of OthersTabClickListener.
 */
package com.evlevio.bestpayclientlite;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

final class TelecomTabClickListener implements View.OnClickListener {
	  private final LinearLayout tabcontent;
	  private final Button telecomButton;
	  private final Button othersButton;
	  final LoginActivity activity;

	  TelecomTabClickListener(LoginActivity activity, LinearLayout tabcontent, Button telecomButton, Button othersButton) {
	    this.activity = activity;
		this.tabcontent = tabcontent;
	    this.telecomButton = telecomButton;
	    this.othersButton = othersButton;
	  }

	  @Override
	  public void onClick(View view) {
	    // Clearing first leaves a single embedded screen in tabcontent.
	    tabcontent.removeAllViews();
	    Intent intent = new Intent(activity, TelecomLogin.class);
	    intent.putExtra("login_type", activity.loginType);
	    // Both tab listeners start their screen under the same id "telecom".
	    Window window = activity.getLocalActivityManager().startActivity("telecom", intent);
	    View windowView = window.getDecorView();
	    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
	    		ViewGroup.LayoutParams.FILL_PARENT);
	    windowView.setLayoutParams(layoutParams);
	    tabcontent.addView(windowView);
	    telecomButton.setBackgroundResource(2130837596);
	    othersButton.setBackgroundResource(2130837597);
	  }
}
