/*
 * Order confirmation page for a single goods item whose id comes from the intent extra "id".
 * onCreate loads the item and its default delivery address from the server, fills the views, and
 * then makes the confirm button visible. The user can replace the address through
 * MaillUserAddressActivity, which returns its choice through onActivityResult. addressId and the
 * address text fields are shared by the loader, the address picker round trip and the pay call.
 * Confirming passes addressId and shopId to ApiRequest.maillShopPay, whose outcome arrives as a
 * message on mHandler.
 */
package com.cybetor.zhuangxiu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cybetor.zhuangxiu.BaseSwpiteActivity;
import com.cybetor.zhuangxiu.MyApplication;
import com.cybetor.zhuangxiu.R;
import com.cybetor.zhuangxiu.api.ApiConfig;
import com.cybetor.zhuangxiu.api.ApiRequest;
import com.cybetor.zhuangxiu.view.LoadDialog;
import com.wby.baseapp.yuedu.pay.ali.Result;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * 购买产情页
 */
public class MaillShopBuyActivity extends BaseSwpiteActivity {
    private TextView tvShopName,tvPice,tvCount,tvName,tvAddress,tvPhone,tvPriceCount,btn_send;
    private ImageView imgShopPic;
    /**
     * Stays 0 until the server or the address picker supplies an id. While it is 0, the pay
     * request is not sent.
     */
    private int addressId;
    private int shopId;
    /**
     * Current address details, kept so they can be passed to the address picker as its starting
     * values.
     */
    private String phone,user,address,code;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maill_buy_layout);

        initView();
        loadData();

    }

    private void initView(){
        // With no extra, 0 is used and appended to the info URL.
        shopId=getIntent().getIntExtra("id",0);
        ((TextView) findViewById(R.id.common_titlebar_title_tv)).setText("订单详情");
        btn_send= (TextView) findViewById(R.id.common_titlebar_more_btn3);
        btn_send.setText("确认订单");
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 means no address has been loaded or picked yet, so the user is asked to choose
                // one instead of paying.
                if(addressId==0){
                    Toast.makeText(MaillShopBuyActivity.this,"请选择收获地址",10).show();
                }else{
                    // The handler is passed in so that the payment outcome comes back to this
                    // activity as a Message.
                    ApiRequest.maillShopPay(MaillShopBuyActivity.this,mHandler,addressId,shopId);
                }
            }
        });

        tvShopName= (TextView) findViewById(R.id.tv_shop_name);
        tvPice= (TextView) findViewById(R.id.tv_price);
        tvCount= (TextView) findViewById(R.id.tv_nums);
        tvName= (TextView) findViewById(R.id.tv_name);
        tvPhone= (TextView) findViewById(R.id.tv_phone);
        tvAddress= (TextView) findViewById(R.id.tv_address);
        imgShopPic= (ImageView) findViewById(R.id.img_show);
        tvPriceCount= (TextView) findViewById(R.id.tv_pricecount);
        findViewById(R.id.layout_address_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intents=new Intent(MaillShopBuyActivity.this,MaillUserAddressActivity.class);
                intents.putExtra("addressId",addressId);
                intents.putExtra("user",user);
                intents.putExtra("phone",phone);
                intents.putExtra("code",code);
                intents.putExtra("address",address);
                // Request code 1 is the code onActivityResult checks for.
                startActivityForResult(intents, 1);
            }
        });
    }

    public void loadData(){
        // The dialog is dismissed in both the success and the failure callback, so it closes
        // whatever the outcome of the request.
        final LoadDialog dialog=new LoadDialog(MaillShopBuyActivity.this,"处理中...");
        dialog.show();

        // The item id is joined directly onto the base URL. For example, id 42 gives
        // MAILL_BUY_INFO followed by "42".
        MyApplication.http.get(ApiConfig.MAILL_BUY_INFO+shopId, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                dialog.dismiss();
                pasrsJson(t);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                dialog.dismiss();
            }
        });
    }

    /**
     * Only code 1 counts as success; any other code leaves the views and the confirm button
     * unchanged. The address and info blocks are each optional and are skipped when null. A
     * missing key or a non-numeric address id throws into the catch, which shows a toast, and any
     * steps already done stay applied.
     */
    public void pasrsJson(String json){
        JSONObject jb= null;
        try {
            jb = new JSONObject(json);
            if(jb.getInt("code")==1){
                JSONObject data=jb.getJSONObject("data");
                if(!data.isNull("address")){
                    JSONObject address=data.getJSONObject("address");
                    // The id arrives as a string and is parsed, so "17" gives 17.
                    addressId=Integer.valueOf(address.getString("id"));
                    showAddressView(address.getString("username"),address.getString("address"),address.getString("phone"),address.getString("code"));
                }
                if(!data.isNull("info")){
                    JSONObject info=data.getJSONObject("info");
                    showShopInfoView(info.getString("title"),info.getString("price"),info.getString("img"));

                }
                // Made visible only here, after a code-1 reply.
                btn_send.setVisibility(View.VISIBLE);

            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this,"信息获取异常",10).show();
        }

    }

    /**
     * Stores the values as well as showing them, so a later trip to the address picker starts from
     * what is on screen.
     */
    public void showAddressView(String name,String address,String phone,String code){
        this.code=code;
        this.address=address;
        this.phone=phone;
        user=name;

        tvName.setText("收货人: "+user);
        tvAddress.setText("收获地址: "+address);
        tvPhone.setText(phone);
    }

    public void showShopInfoView(String shopnName,String shopPice,String img){
        // Quantity is fixed at 1, so the total shown is the same text as the unit price.
        tvCount.setText("1");
        tvPice.setText(shopPice);
        tvShopName.setText(shopnName);
        tvPriceCount.setText(shopPice);

        MyApplication.imageLoader.displayImage(img,imgShopPic, MyApplication.avatarOts);
    }



    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be a String. The parsed text is shown as a toast and also compared, and
            // the page closes only when it equals the success text.
            Result result=new Result((String)msg.obj);
            Toast.makeText(MaillShopBuyActivity.this,result.parseResult(),Toast.LENGTH_SHORT).show();
            if(result.parseResult().equalsIgnoreCase("支付成功")){
                finish();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with RESULT_OK and non-null data changes the address; a cancelled picker
        // keeps the current one. If the address_id extra is missing, addressId becomes 0 and
        // paying is blocked again.
        if(requestCode==1&&resultCode== Activity.RESULT_OK){
            if(data!=null){
                addressId=data.getIntExtra("address_id",0);
                showAddressView(data.getStringExtra("user"),data.getStringExtra("address"),data.getStringExtra("phone"),data.getStringExtra("code"));
            }
        }
    }

}
