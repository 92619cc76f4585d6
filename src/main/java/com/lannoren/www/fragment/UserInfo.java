/*
 * Shows the logged-in user's profile from the shared MoYanApp.userEntity, lets the user edit it,
 * and posts the changes to the server's /user/editUser endpoint. onCreateView binds the views and
 * fills them through getUserInfo. onClick routes taps to an image-source dialog, a birthday
 * picker, or a popup of extra fields. The popup is built by showPopupWindow and pre-filled by
 * initpop; setMoreInfo sends its choices when it is dismissed and copies them into userEntity on
 * success. postUserInfo checks the main form, sends two signed POSTs, and then reloads userEntity
 * from /user/queryUserInfo.
 */
package com.lannoren.www.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lannoren.www.R;
import com.lannoren.www.activity.ChooseCity;
import com.lannoren.www.activity.Login;
import com.lannoren.www.activity.UserCenter;
import com.lannoren.www.bean.MoYanApp;
import com.lannoren.www.bean.UserEntity;
import com.lannoren.www.bean.customview.AutoWrapLayout;
import com.lannoren.www.utils.common.Bimpreport;
import com.lannoren.www.utils.netutils.Encode;
import com.sea_monster.common.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

/**
 * Fragment showing and editing the logged-in user's profile.
 * Use the {@link UserInfo#newInstance} factory method to
 * create an instance of this fragment.
 */
public class UserInfo extends Fragment implements View.OnClickListener{

    /**
     * Loaded from assets once per onCreateView and applied to the edit fields and to every popup
     * radio button and checkbox.
     */
    private Typeface typeface;
    /**
     * Tap target that opens the dialog for choosing between the gallery and the camera for the
     * avatar.
     */
    private View img;


    /**
     * Every direct child is cast to CheckBox, both when pre-checking and when collecting the
     * checked labels into a comma-separated string.
     */
    private AutoWrapLayout hopes;
    private AutoWrapLayout views;
    private View contentView;
    /**
     * Both are recreated each time showPopupWindow runs; setMoreInfo looks up the checked radio
     * buttons through contentView.
     */
    private PopupWindow popupWindow;
    /**
     * incomegroup and familygroup are assigned only in showPopupWindow, so initpop and setMoreInfo
     * can run only after the popup has been built.
     */
    private RadioGroup incomegroup,familygroup,sexGroup;
    /**
     * interestgroup and carsgroup hold LinearLayout rows whose CheckBox children carry the
     * choices; progress is the busy indicator for the name request.
     */
    private LinearLayout interestgroup,carsgroup,progress;
    private LinearLayout birthday,detail;
    private TextView myInvitedCode,birthday2,address2,invtext;
    private EditText name2,address,phone,invedit;
    private CircularImageView icon;
    /**
     * Holds the extras of the camera result in onActivityResult.
     */
    Bundle bundle;


    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment UserInfo.
     */
    public static UserInfo newInstance() {
        // No arguments bundle is set; the fragment reads everything from MoYanApp.userEntity.
        UserInfo fragment = new UserInfo();

        return fragment;
    }

    public UserInfo() {
        // Required empty public constructor
    }
    /**
     * Adds nothing to the bundle, so unsaved form edits are not kept here.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v= inflater.inflate(R.layout.fragment_user_info, container, false);
        // These lookups must happen here because onViewCreated, which runs after onCreateView
        // returns, attaches click listeners to them.
        img=v.findViewById(R.id.img);




        detail=(LinearLayout)v.findViewById(R.id.detail);

        icon=(CircularImageView)v.findViewById(R.id.icon);
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SYFZLTKHJW.TTF");
        invedit= (EditText) v.findViewById(R.id.inviteedit);
        invedit.setTypeface(typeface);
        invtext=(TextView)v.findViewById(R.id.invitetext);
        progress=(LinearLayout)v.findViewById(R.id.progress);

        name2=(EditText)v.findViewById(R.id.name2);
        name2.setTypeface(typeface);
        sexGroup=(RadioGroup)v.findViewById(R.id.sex_group);
        birthday=(LinearLayout)v.findViewById(R.id.birthday);
        birthday2=(TextView)v.findViewById(R.id.birthday2);
        address=(EditText)v.findViewById(R.id.address);
        address.setTypeface(typeface);
        phone=(EditText)v.findViewById(R.id.phone);
        phone.setTypeface(typeface);

        hopes=(AutoWrapLayout)v.findViewById(R.id.hopes);
        views=(AutoWrapLayout)v.findViewById(R.id.views);

        myInvitedCode=(TextView)v.findViewById(R.id.myinvite_code);

        // Runs after every lookup above, since it writes into all of these views.
        getUserInfo();
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only img, birthday and detail get this fragment as their click listener.
        img.setOnClickListener(this);
        birthday.setOnClickListener(this);

        detail.setOnClickListener(this);
    }

    /**
     * Copies the cached profile into the form. It only sets checkboxes to checked and never clears
     * them, so it relies on the layout's starting state.
     */
    public void getUserInfo(){

        BitmapUtils imageLoader = new BitmapUtils(getActivity());
        imageLoader.configDefaultLoadingImage(R.mipmap.icon);
        imageLoader.configDefaultLoadFailedImage(R.mipmap.icon);
        imageLoader.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        // The avatar URL is the pichost string followed by the stored pic path; R.mipmap.icon is
        // shown while loading and on failure, and RGB_565 stores 2 bytes per pixel.
        imageLoader.display(icon, getActivity().getResources().getString(R.string.pichost) + MoYanApp.userEntity.getPic());

        name2.setText(MoYanApp.userEntity.getName());
        birthday2.setText(MoYanApp.userEntity.getBirthday());
        address.setText(MoYanApp.userEntity.getRegion());

        phone.setText(MoYanApp.userEntity.getPhone());
        // Plain concatenation: for example, id 25 is shown as "160125".
        myInvitedCode.setText("1601"+MoYanApp.userEntity.getId());

        // The stored sex value is used as a child index, so 0 selects the first button and 1 the
        // second; it must be smaller than the group's child count.
        int id=sexGroup.getChildAt(MoYanApp.userEntity.getSex()).getId();
        sexGroup.check(id);
        // A nonzero inviteNum means a code is already bound, so the edit box is hidden and the
        // label is shown; otherwise the label is hidden so a code can be typed.
        if(MoYanApp.userEntity.getInviteNum()!=0){
            invedit.setVisibility(View.GONE);
            invtext.setText("已绑定");
        }else{
            invtext.setVisibility(View.GONE);
        }

        // Each stored entry is matched to a checkbox by its exact label text. Java's split drops
        // trailing empty strings, so "A,B," gives ["A","B"].
        if(MoYanApp.userEntity.getHopes().length()>0) {
            String[] hhopes = MoYanApp.userEntity.getHopes().split(",");
            for (int i = 0; i < hhopes.length; i++) {
                for (int s = 0; s < hopes.getChildCount(); s++) {
                    CheckBox c = (CheckBox) hopes.getChildAt(s);

                    if (c.getText().toString().equals(hhopes[i])) {
                        c.setChecked(true);
                    }
                }
            }
        }
        // Same matching as hopes, applied to the views container.
        if(MoYanApp.userEntity.getViews().length()>0) {
            String[] vviews = MoYanApp.userEntity.getViews().split(",");
            for (int i = 0; i < vviews.length; i++) {
                for (int s = 0; s < views.getChildCount(); s++) {
                    CheckBox c = (CheckBox) views.getChildAt(s);

                    if (c.getText().toString().equals(vviews[i])) {
                        c.setChecked(true);
                    }

                }
            }
        }

    }

    /**
     * Pre-checks the popup controls from userEntity. If income or family is null, no radio button
     * matches, because equals(null) is false.
     */
    public void initpop(){
        String income=MoYanApp.userEntity.getIncome();
        for (int s=0;s<incomegroup.getChildCount();s++){
            RadioButton c=(RadioButton)incomegroup.getChildAt(s);

            if (c.getText().toString().equals(income)){
                c.setChecked(true);
            }
        }
        String family=MoYanApp.userEntity.getFamily();
        for (int s=0;s<familygroup.getChildCount();s++){
            RadioButton c=(RadioButton)familygroup.getChildAt(s);

            if (c.getText().toString().equals(family)){
                c.setChecked(true);
            }
        }

        // Unlike getUserInfo, there is no length check here: an empty string splits to [""], which
        // matches only a checkbox with an empty label.
        String[] interestss=MoYanApp.userEntity.getInterests().split(",");
        for (int i=0;i<interestss.length;i++){
            for (int s=0;s<interestgroup.getChildCount();s++){
                LinearLayout c=(LinearLayout)interestgroup.getChildAt(s);
                for(int x=0;x<c.getChildCount();x++){
                    if(c.getChildAt(x) instanceof CheckBox){
                        CheckBox cc=(CheckBox)c.getChildAt(x);
                        if (cc.getText().toString().equals(interestss[i])){
                            cc.setChecked(true);
                        }
                    }

                }


            }
        }

        // Same two-level row and checkbox walk as interests, applied to the cars rows.
        String[] carss=MoYanApp.userEntity.getCars().split(",");
        for (int i=0;i<carss.length;i++){
            for (int s=0;s<carsgroup.getChildCount();s++){
                LinearLayout c=(LinearLayout)carsgroup.getChildAt(s);
                for(int x=0;x<c.getChildCount();x++){
                    if(c.getChildAt(x) instanceof CheckBox){
                        CheckBox cc=(CheckBox)c.getChildAt(x);
                        if (cc.getText().toString().equals(carss[i])){
                            cc.setChecked(true);
                        }
                    }

                }


            }
        }
    }

    /**
     * Collects the popup's current choices, posts them, and writes them into userEntity only when
     * the server answers with status "success".
     */
    public void setMoreInfo() {
        // With nothing checked, getCheckedRadioButtonId returns -1, the lookup returns null, and
        // mIncome stays null.
        RadioButton in=(RadioButton)contentView.findViewById(incomegroup.getCheckedRadioButtonId());
        String mIncome= null;
        if(in!=null) {
            mIncome = in.getText().toString();
        }
        // Every checked label is followed by a comma, so two choices give "A,B," and none gives
        // "".
        StringBuffer minterest=new StringBuffer();
        for (int s=0;s<interestgroup.getChildCount();s++){
            LinearLayout c=(LinearLayout)interestgroup.getChildAt(s);
            for(int x=0;x<c.getChildCount();x++){
                if(c.getChildAt(x) instanceof CheckBox){
                    CheckBox cc=(CheckBox)c.getChildAt(x);
                    if (cc.isChecked()){
                        minterest.append(cc.getText()+",");
                    }
                }

            }
        }

        StringBuffer carss=new StringBuffer();
        for (int s=0;s<carsgroup.getChildCount();s++){
            LinearLayout c=(LinearLayout)carsgroup.getChildAt(s);
            for(int x=0;x<c.getChildCount();x++){
                if(c.getChildAt(x) instanceof CheckBox){
                    CheckBox cc=(CheckBox)c.getChildAt(x);
                    if (cc.isChecked()){
                        carss.append(cc.getText()+",");
                    }
                }

            }
        }

        RadioButton fa=(RadioButton)contentView.findViewById(familygroup.getCheckedRadioButtonId());

        String family="";
        if(fa!=null) {
            family = fa.getText().toString();
        }
        RequestParams params2= new RequestParams();

        // msecs and signature both come from this one timestamp, so they must not be taken from
        // separate clock reads.
        long curr=System.currentTimeMillis();

        params2.addBodyParameter("id",String.valueOf(MoYanApp.userEntity.getId()));
        params2.addBodyParameter("msecs",curr+"");
        params2.addBodyParameter("signature", Encode.getSignature(curr));
        // Family and income are sent only when a button is checked. Interests and cars are always
        // sent, even as empty strings.
        if(family.length()!=0) {
            params2.addBodyParameter("family", family);
        }
        if(mIncome!=null) {
            params2.addBodyParameter("income", mIncome);
        }
        params2.addBodyParameter("interests", minterest.toString());
        params2.addBodyParameter("cars", carss.toString());

        // The 5000 is passed to HttpUtils as its connection timeout in milliseconds.
        HttpUtils httpUtils= new HttpUtils(5000);
        // The anonymous callback can capture only effectively final locals, so the chosen values
        // are copied here.
        final String finalMIncome = mIncome;
        final String finalFamily = family;
        httpUtils.send(HttpRequest.HttpMethod.POST, getResources().getString(R.string.host) + "/user/editUser", params2, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject js = JSON.parseObject(responseInfo.result);
                // Any other status, or an onFailure, leaves userEntity unchanged, so the next
                // initpop shows the old values again.
                if(js.getString("status").equals("success")) {
                    MoYanApp.userEntity.setInterests(minterest.toString());
                    MoYanApp.userEntity.setCars(carss.toString());
                    MoYanApp.userEntity.setIncome(finalMIncome);
                    MoYanApp.userEntity.setFamily(finalFamily);

                }
            }



            @Override
            public void onFailure(HttpException e, String s) {
            }
        });

    }

    /**
     * Checks birthday, then phone, then name. The first empty field shows a toast and returns
     * before any request is built.
     */
    public void postUserInfo(){
        int ss=sexGroup.getCheckedRadioButtonId();
        int mSex = 0;
        // If neither s0 nor s1 is checked, sex is sent as 0.
        if(ss== R.id.s0)
            mSex=0;
        if(ss== R.id.s1)
            mSex=1;

        String mBirthday=birthday2.getText().toString();
        if(mBirthday.length()==0){
            Toast.makeText(getActivity(), "请填写您的生日", Toast.LENGTH_SHORT).show();
            return;
        }
        String maddress=address.getText().toString();
        String mphone=phone.getText().toString();
        if(mphone.length()==0){
            Toast.makeText(getActivity(), "请填写您的电话", Toast.LENGTH_SHORT).show();
            return;
        }

        String mName=name2.getText().toString();
        if(mName.length()==0){
            Toast.makeText(getActivity(), "请填写您的尊姓大名", Toast.LENGTH_SHORT).show();
            return;
        }
        icon.setDrawingCacheEnabled(true);
        // Assumes the icon currently holds a BitmapDrawable; this is true after a network load or
        // after setImageBitmap in onActivityResult.
        Bitmap micon = ((BitmapDrawable)icon.getDrawable() ).getBitmap();

        // views and hopes are joined in child order with a trailing comma, the same format
        // getUserInfo splits.
        StringBuffer mviews=new StringBuffer();
        for(int i=0;i<views.getChildCount();i++){
            CheckBox c=(CheckBox)views.getChildAt(i);
            if (c.isChecked()){
                mviews.append(c.getText()+",");
            }
        }

        StringBuffer mhopes=new StringBuffer();
        for(int i=0;i<hopes.getChildCount();i++){
            CheckBox c=(CheckBox)hopes.getChildAt(i);
            if (c.isChecked()){
                mhopes.append(c.getText()+",");
            }
        }


        HttpUtils httpUtils= new HttpUtils(5000);
        RequestParams params= new RequestParams();

        long curr=System.currentTimeMillis();

        params.addBodyParameter("id",String.valueOf(MoYanApp.userEntity.getId()));
        params.addBodyParameter("msecs",curr+"");
        params.addBodyParameter("signature",Encode.getSignature(curr));
        params.addBodyParameter("views", mviews.toString());
        params.addBodyParameter("hopes", mhopes.toString());
        params.addBodyParameter("sex",mSex+"");
        // Converts the picker's format to dashes: "2000年03月05日" becomes "2000-03-05". A value that
        // already uses dashes passes through unchanged.
        params.addBodyParameter("birthday", mBirthday.replace("年", "-").replace("月", "-").replace("日", ""));

        params.addBodyParameter("region", maddress);
        params.addBodyParameter("phone", mphone);
        // An invite code is sent only when none is bound and the box is not empty. The UI switches
        // to the bound state at once and switches back if the answer carries status -99.
        if(MoYanApp.userEntity.getInviteNum()==0){
            if(invedit.getText().length()!=0) {
                params.addBodyParameter("inviteCode", invedit.getText().toString());
                invedit.setVisibility(View.GONE);
                invtext.setVisibility(View.VISIBLE);
            }
        }

        // The avatar is sent as a Base64 string of a quality-80 JPEG. If an IOException occurs,
        // "pic" is left out and the request is still sent.
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            micon.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            InputStream sbs = new ByteArrayInputStream(baos.toByteArray());

            // For a ByteArrayInputStream, available() returns every remaining byte, so this single
            // read copies the whole array.
            byte[] data=new byte[sbs.available()];
            sbs.read(data);
            sbs.close();

            String ImageStr = Base64.encode(data);
            params.addBodyParameter("pic", ImageStr);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        // The name goes in its own request, signed with its own timestamp.
        RequestParams params2= new RequestParams();

        long nameCurr=System.currentTimeMillis();

        params2.addBodyParameter("id",String.valueOf(MoYanApp.userEntity.getId()));
        params2.addBodyParameter("name", mName);
        params2.addBodyParameter("msecs",nameCurr+"");
        params2.addBodyParameter("signature", Encode.getSignature(nameCurr));

        // The answers may come after the screen is left, when getActivity() is null: they use the
        // screen's activity as it was when the profile was saved.
        final Context context = getActivity();
        // Both requests are sent back to back on the same HttpUtils without waiting, so their
        // answers may arrive in either order.
        httpUtils.send(HttpRequest.HttpMethod.POST, getResources().getString(R.string.host)+"/user/editUser", params2, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                // The progress view is tied only to this name request and is hidden again on
                // either outcome.
                progress.setVisibility(View.VISIBLE);

                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("UserInfo",responseInfo.result);
                // After the name is saved, the full profile is fetched again into userEntity.
                getUserInfothis(context);
                progress.setVisibility(View.GONE);

            }


            @Override
            public void onFailure(HttpException e, String s) {
                progress.setVisibility(View.GONE);
            }
        });
        // Carries every other field, plus the avatar and the optional invite code.
        httpUtils.send(HttpRequest.HttpMethod.POST, getResources().getString(R.string.host)+"/user/editUser", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("UserInfo",responseInfo.result);
                // Passes the saved context to Login.getUserInfo before the status is checked.
                Login.getUserInfo(context);
                String json=responseInfo.result;
                // Status -99 restores the editable invite box and shows a toast; the success toast
                // that follows is shown whatever the status.
                if(JSONObject.parseObject(json).getString("status").equals("-99")){
                    invedit.setVisibility(View.VISIBLE);
                    invtext.setVisibility(View.GONE);
                    Toast.makeText(context,"此邀请码不存在，请重新核对",Toast.LENGTH_SHORT).show();
                }
                Toast.makeText(context,"信息保存成功",Toast.LENGTH_SHORT).show();

            }


            @Override
            public void onFailure(HttpException e, String s) {
            }
        });

    }

    /**
     * Sends a signed GET with id, msecs and signature in the query string, and returns true at
     * once, before any answer arrives.
     */
    public Boolean getUserInfothis(Context context) {
        boolean[] gotInfo = new boolean[1];
        gotInfo[0] = true;
        long curr=System.currentTimeMillis();

        HttpUtils utils = new HttpUtils(5000);
        utils.send(HttpRequest.HttpMethod.GET,
                //url
                context.getResources().getString(R.string.host)+"/user/queryUserInfo?"+"id=" + MoYanApp.userEntity.getId()+"&msecs="+curr+"&signature="+Encode.getSignature(curr)
                ,
                //callback监听回调
                new RequestCallBack<String>() {
                    //成功回调
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("login----------------",responseInfo.result);

                        JSONObject jsonObject1 = JSON.parseObject(responseInfo.result);

                        if (jsonObject1.getString("status").equals("success")) {
                            // Replaces the shared userEntity with the parsed "user" object; the
                            // on-screen fields are not refilled here.
                            MoYanApp.userEntity = JSON.parseObject(jsonObject1.getString("user"), UserEntity.class);
                            Log.i("login", MoYanApp.userEntity.toString());
                            ((MoYanApp) context.getApplicationContext()).connect(MoYanApp.userEntity.getToken());
                            MoYanApp.setLoginState(true);
                            Intent intent = new Intent();
                            // Sets LOGIN_RESULT on the host activity to tell the caller the
                            // profile was refreshed.
                            ((Activity) context).setResult(Login.LOGIN_RESULT, intent);

                        } else {
                            // On a non-success status, shows a toast and hides the progress view;
                            // onFailure does nothing.
                            Toast.makeText(context, "请求用户数据失败 请重试", Toast.LENGTH_SHORT).show();
                            progress.setVisibility(View.GONE);
                        }
                    }

                    //请求失败的回调
                    @Override
                    public void onFailure(HttpException e, String s) {
                    }
                });
        return true;
    }

    @Override
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.img:
                // Item 0 opens the gallery with request 11 and item 1 opens the camera with
                // request 22; onActivityResult handles both.
                CharSequence[] items = {"手机相册","相机拍摄"};
                AlertDialog dlg = new AlertDialog.Builder(getActivity())
                        .setItems(items, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                if(item==1){
                                    Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                                    startActivityForResult(getImageByCamera, 22);
                                }else{
                                    Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
                                    getImage.addCategory(Intent.CATEGORY_OPENABLE);
                                    getImage.setType("image/*");
                                    startActivityForResult(getImage, 11);
                                }

                            }
                        }).create();
                dlg.show();
                break;
            case R.id.detail:
                // The full-screen popup is anchored below the bar returned by UserCenter.getBar().
                showPopupWindow(UserCenter.getBar());

                break;
            case R.id.birthday:
                setPickTime();
                break;
            case R.id.address:
                Intent aI = new Intent(getActivity(), ChooseCity.class);
                startActivityForResult(aI,333);
                break;
        }
    }
    /**
     * The picker starts at today's date. Confirming writes the date as year年month月day日 into
     * birthday2, which postUserInfo later converts.
     */
    public void setPickTime(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View v= View.inflate(getActivity(), R.layout.date_picker, null);
        final DatePicker datePicker=(DatePicker) v.findViewById(R.id.date_picker);
        builder.setView(v);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), null);
        builder.setTitle("选取出生日期");
        builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                StringBuffer sb = new StringBuffer();
                // DatePicker months run from 0 to 11, hence the +1; for example, 5 March 2000
                // gives month 2 and is written as "2000年03月05日".
                sb.append(String.format("%d"+"年"+"%02d"+"月"+"%02d"+"日",
                        datePicker.getYear(),
                        datePicker.getMonth() + 1,
                        datePicker.getDayOfMonth()));
                birthday2.setText(sb);
                // No negative button is set; only this confirm button writes a date.
                dialog.cancel();
            }
        });


        Dialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 for request 1 copies the "name" extra into the name field; the intent must
        // be non-null.
        if (requestCode == 1 && resultCode == 2) {
            name2.setText(data.getStringExtra("name"));

        }

        ContentResolver resolver = getActivity().getContentResolver();
        Bitmap originalBitmap=null;
        switch (requestCode) {
            case 11:
                // Gallery result: the image is decoded from the content URI, rotated by the
                // recorded degree, and scaled to 200 by 200.
                if (data!=null){
                    Uri originalUri = data.getData();        //获得图片的uri
                    // The file path column, where the provider has one, is passed to
                    // Bimpreport.readPictureDegree. Its result is used to rotate the decoded image;
                    // a picture with no path is not turned.
                    Cursor cursor = getActivity().getContentResolver().query(originalUri, new String[]{MediaStore.Images.Media.DATA}, null , null,null);
                    String strRingPath=null;
                    if (cursor!=null) {
                        if (cursor.moveToFirst()) {
                            strRingPath=cursor.getString(0);
                        }
                        cursor.close();
                    }
                    // A picture with no file path gets a degree of 0.
                    int degree=strRingPath==null ? 0 : Bimpreport.readPictureDegree(strRingPath);
                    Bitmap bitmap=null;
                    try {
                        originalBitmap= BitmapFactory.decodeStream(resolver.openInputStream(originalUri));
                        Bitmap bitmap1=Bimpreport.rotatingImageView(degree, originalBitmap);
                        // The target size is fixed at 200 by 200 whatever the source's aspect
                        // ratio.
                        bitmap = resizeImage(bitmap1, 200, 200);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // If the URI could not be opened, bitmap stays null and a failure toast is
                    // shown instead.
                    if (bitmap!=null){
                        icon.setImageBitmap(bitmap);
                    }else{
                        Toast.makeText(getActivity(), "获取图片失败", Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            case 22:
                if(data!=null){
                    bundle=data.getExtras(); //获得拍摄的图片
                    // The camera returns its picture in the "data" extra, and it is shown without
                    // rotation or resizing.
                    originalBitmap=(Bitmap)bundle.get("data");
                    if(originalBitmap!=null) {
                        icon.setImageBitmap(originalBitmap);
                    } else{
                        Toast.makeText(getActivity(), "获取图片失败", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            case 333:
                address2.setText(MoYanApp.province);
                break;
        }


    }

    /**
     * Width and height are scaled independently. For example, a 400×200 source gets factors 0.5
     * and 1.0 and is stretched to 200×200; the last argument turns on filtering.
     */
    private Bitmap resizeImage(Bitmap originalBitmap, int newWidth, int newHeight) {
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();
        float scaleWidth = (float) newWidth / width;
        float scaleHeight = (float) newHeight / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(originalBitmap, 0, 0, width, height, matrix, true);
    }
    /**
     * Builds a new full-screen, focusable popup on every call, finds its groups, applies the font,
     * pre-fills it, and registers the dismiss handler.
     */
    public void showPopupWindow(View view) {
        popupWindow = new PopupWindow(getActivity());
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.user_detail_info, null);
        //设置背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        //设置点击外部可关闭
        popupWindow.setOutsideTouchable(true);
        //获得焦点
        popupWindow.setFocusable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch outside the window closes it. Returning false leaves every event to the
                // popup's normal handling.
                if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
                    popupWindow.dismiss();

                }
                return false;
            }
        });
        //加载弹出框的布局
        popupWindow.setContentView(contentView);
        popupWindow.showAsDropDown(view);
        // These lookups run after setContentView and replace the fields each time the popup opens.
        incomegroup=(RadioGroup)contentView.findViewById(R.id.incomes);
        interestgroup=(LinearLayout)contentView.findViewById(R.id.interest);
        carsgroup=(LinearLayout)contentView.findViewById(R.id.cars);
        familygroup=(RadioGroup)contentView.findViewById(R.id.family);

        // Every child of the income and family groups is cast to RadioButton, and every checkbox
        // inside the interest and car rows gets the same font.
        for (int i=0;i<incomegroup.getChildCount();i++){
            RadioButton rb=(RadioButton)incomegroup.getChildAt(i);
            rb.setTypeface(typeface);
        }
        for (int s=0;s<interestgroup.getChildCount();s++){
            LinearLayout c=(LinearLayout)interestgroup.getChildAt(s);
            for(int x=0;x<c.getChildCount();x++){
                if(c.getChildAt(x) instanceof CheckBox){
                    CheckBox cc=(CheckBox)c.getChildAt(x);
                    cc.setTypeface(typeface);
                }

            }


        }
        for (int s=0;s<carsgroup.getChildCount();s++){
            LinearLayout c=(LinearLayout)carsgroup.getChildAt(s);
            for(int x=0;x<c.getChildCount();x++){
                if(c.getChildAt(x) instanceof CheckBox){
                    CheckBox cc=(CheckBox)c.getChildAt(x);
                    cc.setTypeface(typeface);
                }

            }
        }
        for (int i=0;i<familygroup.getChildCount();i++){
            RadioButton rb=(RadioButton)familygroup.getChildAt(i);
            rb.setTypeface(typeface);
        }
        // Runs only after the group lookups above, because it reads all four groups.
        initpop();
        // Closing the popup by any route calls setMoreInfo, so every close posts the popup's
        // choices even if nothing changed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setMoreInfo();
            }
        });
    }


}
