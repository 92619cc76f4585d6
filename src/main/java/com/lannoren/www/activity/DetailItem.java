/*
 * Shows an item's detail and its related diaries as two tabs switched by radio buttons, plus a
 * message button. onCreate reads id, name and secCode from the intent, creates both tab fragments,
 * swaps in any already held by the fragment manager under their tags, then checks the intro
 * button. Checking it triggers onCheckedChanged, which adds and shows the intro fragment in the
 * container. Each later check change hides the unchecked tab's fragment and shows the checked one,
 * adding it on first use. The message button opens a support chat when logged in with a service
 * id, or the login screen otherwise.
 */
package com.lannoren.www.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lannoren.www.R;
import com.lannoren.www.bean.MoYanApp;
import com.lannoren.www.fragment.ItemDetail;
import com.lannoren.www.fragment.RelateDiary;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class DetailItem extends ActionBarActivity implements CompoundButton.OnCheckedChangeListener,View.OnClickListener{
	
	private String id,secCode,name;
	private ItemDetail itemDetail;
	private RelateDiary relateDiary;
	private RadioButton introduce;
	private RadioButton relate;
	private TextView title;
	private FragmentManager manager;
	@Override  
	public void onResume() {  
	    super.onResume();  
	    MobclickAgent.onResume(this);  
	}  
	@Override  
	public void onPause() {  
	    super.onPause();  
	    MobclickAgent.onPause(this); 
	}  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_item);
		getSupportActionBar().hide();
		Intent intent=getIntent();
		id=intent.getStringExtra("id");
		name=intent.getStringExtra("name");
		secCode=intent.getStringExtra("secCode");
		findViewById(R.id.message).setOnClickListener(this);
		ImageView back=(ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		introduce=(RadioButton) findViewById(R.id.intro);
		relate=(RadioButton) findViewById(R.id.relat);
		title=(TextView) findViewById(R.id.title);
		title.setText(name);
		introduce.setOnCheckedChangeListener(this);
		relate.setOnCheckedChangeListener(this);
		// The intro tab receives the item id and secCode; the related tab receives secCode and an
		// empty second argument.
		itemDetail=ItemDetail.newInstance(id, secCode);
		relateDiary=RelateDiary.newInstance(secCode,"");
		manager=getSupportFragmentManager();
		// After a recreation the restored tabs are used again, so no second copy stacks over them.
		if(manager.findFragmentByTag("intro")!=null) itemDetail=(ItemDetail) manager.findFragmentByTag("intro");
		if(manager.findFragmentByTag("relat")!=null) relateDiary=(RelateDiary) manager.findFragmentByTag("relat");
		// setChecked fires the listener registered above, so the listeners must be set first. This
		// call is what adds the first fragment to the container.
		introduce.setChecked(true);
		
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// A checked button shows its fragment, adding it under the tag that onCreate searches for
		// on first use; an unchecked button only hides its fragment. Fragments stay added once
		// shown, so switching back does not recreate them.
		if(isChecked){
			FragmentTransaction transaction=manager.beginTransaction();
			switch (buttonView.getId()) {
			case R.id.intro:
				if(itemDetail.isAdded()){
					transaction.show(itemDetail);
				}else{
					transaction.add(R.id.container, itemDetail, "intro");
					transaction.show(itemDetail);
				}
				transaction.commit();
				break;
			case R.id.relat:
				if(relateDiary.isAdded()){
					transaction.show(relateDiary);
				}else{
					transaction.add(R.id.container, relateDiary, "relat");
					transaction.show(relateDiary);
				}
				transaction.commit();
				break;
			}	
		}else{
			FragmentTransaction transaction=manager.beginTransaction();
			switch (buttonView.getId()) {
			case R.id.intro:
				transaction.hide(itemDetail);
				transaction.commit();
				break;
			case R.id.relat:
				transaction.hide(relateDiary);
				transaction.commit();
				break;
			}	
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message:
				// Opening the chat needs both a login and a non-empty service id; if either is
				// missing, the user is sent to Login instead.
				if(MoYanApp.isLogin&&MoYanApp.service.length()!=0){
			RongIM.getInstance().startConversation(this, Conversation.ConversationType.APP_PUBLIC_SERVICE, MoYanApp.service, "客服");
			}else{
				Intent intent=new Intent(this,Login.class);
				startActivity(intent);
			}
			break;
		}
	}
	
	
}
