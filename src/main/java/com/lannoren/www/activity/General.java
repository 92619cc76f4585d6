/*
 * Collects a buyer's name, phone, shop name, address and optional remark for an order at a price
 * passed in with the launching intent, posts the order to the server, and on success opens the
 * Alipay or WeChat payment screen. onCreate reads the extras, fills the price labels and phone,
 * and wires the listeners. A tap on confirm runs setle, which checks the inputs and sends the
 * request. The response callback picks the payment screen from the chosen pay type (0 Alipay, 1
 * WeChat) and starts it with request code PAY. onActivityResult closes this screen when that
 * request returns PAYRESULT_SUCCESS.
 */
package com.lannoren.www.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lannoren.www.R;
import com.lannoren.www.alipay.AlipayPage;
import com.lannoren.www.bean.MoYanApp;
import com.lannoren.www.utils.netutils.Encode;
import com.lannoren.www.weixinpay.WXPayActivity;

public class General extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener{
	private ImageView back;
	/**
	 * Read from the launching intent in onCreate; price is posted unchanged as both price and
	 * actualPayment, and hospitalid and title are forwarded as they are.
	 */
	private String price, hospitalid, title;
	private TextView price2, tv_price;
	private EditText name, phone, shop_name, adress, remark;
	private TextView confirm;
	private RadioGroup pay;
	private RadioButton weixinpay, alipay;
	LinearLayout weixin, ali;
	/**
	 * Request code given to both payment screens so onActivityResult can recognise their replies.
	 */
	private static final int PAY = 888;
	/**
	 * Result code a payment screen must return for this screen to close itself.
	 */
	private int PAYRESULT_SUCCESS = 8888;
	private HttpUtils httpUtils;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_general);
		LinearLayout topBar = (LinearLayout) findViewById(R.id.topbar);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			topBar.setPadding(0, this.getStatusBarHeight(this), 0, 0);
		}
		Intent intent = getIntent();
		price = intent.getStringExtra("price");
		hospitalid = intent.getStringExtra("hospitalid");
		title = intent.getStringExtra("title");
		httpUtils = new HttpUtils(5000);
		initView();
		confirm.setOnClickListener(this);
		back.setOnClickListener(this);
		// Pre-fills the phone field from the logged-in user's code and moves the cursor to its
		// end, so the user is already in MoYanApp.userEntity when this screen opens.
		phone.setText(MoYanApp.userEntity.getCode());
		phone.setSelection(MoYanApp.userEntity.getCode().length());
		// Only these four fields get the hint-hiding focus listener; phone is not registered, so
		// it never reaches onFocusChange.
		name.setOnFocusChangeListener(this);
		shop_name.setOnFocusChangeListener(this);
		adress.setOnFocusChangeListener(this);
		remark.setOnFocusChangeListener(this);
		tv_price.setText("￥" + price);
		price2.setText("￥" + price);
	}

	private void initView() {
		findViewById(R.id.price);
		name = (EditText) findViewById(R.id.name);
		phone = (EditText) findViewById(R.id.phone);
		shop_name = (EditText) findViewById(R.id.shop_name);
		adress = (EditText) findViewById(R.id.adress);
		remark = (EditText) findViewById(R.id.remark);
		pay = (RadioGroup) findViewById(R.id.pay);
		confirm = (TextView) findViewById(R.id.confirm);
		tv_price = (TextView) findViewById(R.id.price1);
		price2 = (TextView) findViewById(R.id.price2);
		back = (ImageView) findViewById(R.id.back);
		weixinpay = (RadioButton) findViewById(R.id.weixinpay);
		alipay = (RadioButton) findViewById(R.id.alipay);
		weixin = (LinearLayout) findViewById(R.id.weixin);
		ali = (LinearLayout) findViewById(R.id.ali);
		weixin.setOnClickListener(this);
		ali.setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	/**
	 * Hold the values last checked in setle, which are the values put into the order request.
	 */
	private String mName;
	private String mPhone;
	private String mShop_name;
	private String mAdress;
	private String mPrice;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Tapping the whole row checks its radio button, so the RadioGroup reports that button's
		// id in setle.
		case R.id.ali:
			alipay.setChecked(true);
			break;
		case R.id.weixin:
			weixinpay.setChecked(true);
			break;
		case R.id.confirm:
			setle();
			break;

		default:
			break;
		}
	}
	/**
	 * Checks the payment choice and then name, phone, shop name and address, in that order; the
	 * first missing one shows a toast and returns before any request is sent. The remark is
	 * optional.
	 */
	private void setle() {
		int mpay = pay.getCheckedRadioButtonId();
		// Final so the anonymous response callback can branch on the pay type chosen when the
		// order was sent.
		final int finalPayType;
		if ( mpay == R.id.alipay) {
			finalPayType = 0;
		} else if (mpay == R.id.weixinpay) {
			finalPayType = 1;
		} else {
			Toast.makeText(General.this, "还没选择支付方式呢 *_*!!", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (name.getText().length() > 0) {
			mName = String.valueOf(name.getText());
		} else {
			Toast.makeText(General.this, "请填写上您的尊姓大名 *_*!!", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (phone.getText().length() > 0) {
			mPhone = String.valueOf(phone.getText());
		} else {
			Toast.makeText(General.this, "请填写上您的联系方式 *_*!!", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (shop_name.getText().length() > 0) {
			mShop_name = String.valueOf(shop_name.getText());
		} else {
			Toast.makeText(General.this, "请填写上您的店铺名称 *_*!!", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (adress.getText().length() > 0) {
			mAdress = String.valueOf(adress.getText());
		} else {
			Toast.makeText(General.this, "请填写上您的店铺地址 *_*!!", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		mPrice = String.valueOf(tv_price.getText());
		// The same timestamp is sent as msecs and is passed to Encode.getSignature, so the two
		// values belong together.
		long curr = System.currentTimeMillis();
		String req = getResources().getString(R.string.host)+"/order/addOrder";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", MoYanApp.userEntity.getId());
		params.addBodyParameter("price", price);
		// number, sysType, lable and specialdealsId are fixed values for every order sent from
		// this screen.
		params.addBodyParameter("number", 1+"");
		params.addBodyParameter("payBy", finalPayType+"");
		params.addBodyParameter("actualPayment", price);
		params.addBodyParameter("name", mName+"");
		params.addBodyParameter("phone", mPhone+"");
		params.addBodyParameter("sysType", 1+"");
		params.addBodyParameter("lable", 1+"");
		params.addBodyParameter("approver", mAdress+"");
		params.addBodyParameter("specialdealsId", 0+"");
		// An empty remark is sent as an empty string.
		params.addBodyParameter("evaluate", remark.getText()+"");
		params.addBodyParameter("serviceAgency", mShop_name+"");
		params.addBodyParameter("hospitalId", hospitalid);
		params.addBodyParameter("title", title);
		params.addBodyParameter("msecs", String.valueOf(curr));
		params.addBodyParameter("signature", Encode.getSignature(curr));
		httpUtils.send(HttpRequest.HttpMethod.POST, req, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("tehuidingdan", responseInfo.result);
				com.alibaba.fastjson.JSONObject jsonObject = JSON
						.parseObject(responseInfo.result);
				// Only "success" opens a payment screen and "-104" shows an expired-deal toast;
				// with any other status the screen stays as it is.
				if (jsonObject.getString("status").equals("success")) {
					// The two branches read different response keys: Alipay takes notifyURL and
					// pay_title as SUBJECT, while WeChat takes backUrl, pay_body as SUBJECT,
					// pay_detail as BODY, and also prepay_id.
					if (finalPayType == 0) {// ali
						Intent i1 = new Intent(General.this,
								AlipayPage.class);
						i1.putExtra("PARTNER",
								jsonObject.getString("PARTNER"));
						i1.putExtra("SELLER",
								jsonObject.getString("SELLER"));
						i1.putExtra("NOTIFY_URL",
								jsonObject.getString("notifyURL"));
						i1.putExtra("OUT_TRADE_NO",
								jsonObject.getString("out_trade_no"));
						i1.putExtra("PRICE",
								jsonObject.getString("pay_price"));
						i1.putExtra("SUBJECT",
								jsonObject.getString("pay_title"));
						i1.putExtra("BODY",
								jsonObject.getString("pay_body"));
						// Started for a result under PAY so a successful payment can close this
						// order form.
						General.this.startActivityForResult(i1, PAY);
					} else if (finalPayType == 1) {// wechat
						Intent ii = new Intent(General.this,
								WXPayActivity.class);
						ii.putExtra("NOTIFY_URL",
								jsonObject.getString("backUrl"));
						ii.putExtra("OUT_TRADE_NO",
								jsonObject.getString("out_trade_no"));
						ii.putExtra("PRICE",
								jsonObject.getString("pay_price"));
						ii.putExtra("SUBJECT",
								jsonObject.getString("pay_body"));
						ii.putExtra("PREPAY_ID",
								jsonObject.getString("prepay_id"));
						ii.putExtra("BODY",
								jsonObject.getString("pay_detail"));
						General.this.startActivityForResult(ii, PAY);
					}
				} else if (jsonObject.getString("status")
						.equals("-104")) {
					Toast.makeText(General.this, "非常抱歉，此特惠已经过期",
							Toast.LENGTH_SHORT).show();
				} else if (jsonObject.getString("status").equals("free")) {
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				Toast.makeText(General.this, "网络错误", Toast.LENGTH_SHORT).show();
			}
		});
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result leaves the form open, so the user can confirm again.
		if ( requestCode == PAY && resultCode == PAYRESULT_SUCCESS)
			finish();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only the EditText fields registered in onCreate reach this method.
		EditText textView = (EditText) v;
		if ( hasFocus ) {
			// On focus the hint is moved into the view's tag and cleared. On focus loss it is put
			// back from that tag, so restoring depends on an earlier focus gain having set the
			// tag.
			String hint = textView.getHint().toString();
			textView.setTag(hint);
			textView.setHint("");
		} else {
			String hint = textView.getTag().toString();
			textView.setHint(hint);
		}
	}
}
