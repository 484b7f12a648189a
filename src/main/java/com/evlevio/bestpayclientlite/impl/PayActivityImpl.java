/*
 * Abstract payment screen built on ActivityImpl. onCreate inflates the layout, installs a
 * PayMessageHandler as the activity handler and lets the subclass run initViews. It then binds the
 * views, fills them from payInfo and appVar, and routes button clicks to onClick. The pay button
 * copies session and order data into payParams before the subclass's submitOrder runs, and the
 * code and recharge-check buttons queue ServiceRequests built with this activity.
 */
package com.evlevio.bestpayclientlite.impl;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevio.bestpayclientlite.AccountChargeActivity;
import com.evlevio.bestpayclientlite.order.OrderInfo;
import com.evlevio.bestpayclientlite.service.RequestDispatcher;
import com.evlevio.bestpayclientlite.service.ServiceRequest;
import com.evlevio.bestpayclientlite.ui.PassInput;
import com.evlevio.bestpayclientlite.util.AppUtil;
import com.calnolor.activity.R;

public abstract class PayActivityImpl extends ActivityImpl implements View.OnClickListener
{
    public LinearLayout passwordLayout;
    
    public LinearLayout cardLayout;
    
    public LinearLayout codeErrorLayout;
    
    public LinearLayout agreementLayout;
    
    public LinearLayout rechargeLayout;
    
    public LinearLayout smsCodeLayout;
    
    public TextView titleView;
    
    public TextView nameView;
    
    public TextView availableView;
    
    public TextView payableView;
    
    public TextView productNoView;
    
    public Button getCodeButton;
    
    public Button payButton;
    
    public Button cancelButton;
    
    public Button accountChargeButton;
    
    public Button rechargeCheckButton;

    
    public CheckBox agreementBox;
    
    
    
    public PassInput passInput;
    

    
    public EditText cardNoInput;
    
    public EditText smsCodeInput;

    
    /**
     * Order being paid; it must be non-null by the time onCreate binds the views, because its
     * getters fill the name and product fields.
     */
    public OrderInfo payInfo;

    
    public Boolean submitEnabled = true;
    
    
    
    /**
     * Installed over the inherited handler in onCreate, so getHandler returns this handler rather
     * than an ActivityHandler.
     */
    Handler pageHandler = new PayMessageHandler(this);
    
    /**
     * Must be created by the subclass before the pay button is clicked, because onClick writes
     * into it without allocating it.
     */
    public PaymentRequest payParams;
    
    
    /**
     * Called after payParams is filled; the password field is cleared right after it returns, so
     * any use of the password must happen inside this call.
     */
    public abstract void submitOrder();
    
    /**
     * Runs after setContentView and the handler swap but before any view field of this class is
     * assigned, so it cannot use them.
     */
    public abstract void initViews();
    
    @Override
    public void onClick(final View v)
    {
        switch (v.getId())
        {
        // Disables the button after queuing request 1014, so a second tap does not queue another
        // request.
        case R.string.msg_default_format:
            showMessage(R.color.sbc_layout_view);
            RequestDispatcher.enqueue(new ServiceRequest(1014, this));
            getCodeButton.setEnabled(false);
            break;
        case R.string.msg_default_time:
            // Reads appVar and payInfo at click time, so submitOrder sees the current session and
            // order values.
            payParams.activity = this;
            payParams.productNo = appVar.getProductNo();
            payParams.kid = appVar.getKid();
            payParams.txnAmount = payInfo.getTxnAmount();
            payParams.partnerId = payInfo.getPartnerId();
            payParams.orderId = payInfo.getOrderId();
            payParams.location = appVar.getLocation();
            
            submitOrder();
            passInput.setPassword("");
            passInput.hidePopup();
            break;
        case R.string.msg_default_type:
            finish();
            break;
        case R.string.button_add_contact:
            final Intent add_contact = new Intent(this, AccountChargeActivity.class);
            startActivity(add_contact);
            break;
        // Shows a message and queues request 1018; unlike the code button, this one stays enabled.
        case R.string.button_book_search:
            showMessage(2131099698);
            RequestDispatcher.enqueue(new ServiceRequest(1018, this));
            break;
        default:
            break;
        }
    }
    
    
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bpush_media_list_item);
        // Swapped before initViews, so anything started there already posts to pageHandler.
        this.handler = pageHandler;
        initViews();
        passwordLayout = (LinearLayout) findViewById(R.string.error_login99);
        cardLayout = (LinearLayout) findViewById(R.string.error_logout99);
        codeErrorLayout = (LinearLayout) findViewById(R.string.error_code);
        agreementLayout = (LinearLayout) findViewById(R.string.button_ok);
        rechargeLayout = (LinearLayout) findViewById(R.string.button_add_calendar);
        smsCodeLayout = (LinearLayout) findViewById(R.string.error_login15);
        titleView = (TextView) findViewById(R.string.error_login1);
        nameView = (TextView) findViewById(R.string.error_login7);
        // payInfo must already be set here, either in initViews or before onCreate.
        nameView.setText(payInfo.getGoodsName());
        availableView = (TextView) findViewById(R.string.error_login17);
        // The balance is turned into a string, passed through AppUtil.centsToYuan and suffixed
        // with 元; the payable amount below comes from the session info, not from payInfo.
        availableView.setText( AppUtil.centsToYuan(String.valueOf(appVar.getBalance())) + "元 ");
        payableView = (TextView) findViewById(R.string.error_login40);
        
        payableView.setText(AppUtil.centsToYuan(appVar.getSessionInfo().getTxnAmount()) + "元");
        productNoView = (TextView) findViewById(R.string.error_logout7);
        productNoView.setText(payInfo.getProductNo());
        payButton = (Button) findViewById(R.string.msg_default_time);
        payButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(R.string.msg_default_type);
        cancelButton.setOnClickListener(this);
        accountChargeButton = (Button) findViewById(R.string.button_add_contact);
        accountChargeButton.setOnClickListener(this);
        rechargeCheckButton = (Button) findViewById(R.string.button_book_search);
        rechargeCheckButton.setOnClickListener(this);
        
        passInput = (PassInput) findViewById(R.string.button_google_shopper);
        passInput.setHint(2131099694);
        cardNoInput = (EditText) findViewById(R.string.error_logout_failed);
        smsCodeInput = (EditText) findViewById(R.string.msg_camera_framework_bug);
        
        agreementBox = (CheckBox) findViewById(R.string.msg_default_status);
        // The checkbox listener is attached before getCodeButton gets its click listener.
        agreementBox.setOnCheckedChangeListener(new AgreementCheckListener(this));
        
        getCodeButton = (Button) findViewById(R.string.msg_default_format);
        getCodeButton.setOnClickListener(this);
    }

	
}
