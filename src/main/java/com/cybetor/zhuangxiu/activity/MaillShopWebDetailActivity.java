/*
 * Shows a goods item's detail web page with actions on it: collect, call, view own purchases, buy
 * now and reserve. The intent supplies the page URL, the title and the item id, and the id is what
 * each server action sends. Every action except the call is gated on MyApplication.sp.getLogin();
 * a logged-out user is sent to LoginActivity instead. The WebView is paused, resumed and destroyed
 * along with the activity.
 */
package com.cybetor.zhuangxiu.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.cybetor.zhuangxiu.BaseSwpiteActivity;
import com.cybetor.zhuangxiu.MyApplication;
import com.cybetor.zhuangxiu.R;
import com.cybetor.zhuangxiu.api.ApiRequest;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * 商品详情页
 */
public class MaillShopWebDetailActivity extends BaseSwpiteActivity implements View.OnClickListener {
    private WebView web;
    private String url, title;
    /**
     * Item id, 0 when the intent has none. It is sent with the collect, buy and reserve actions.
     */
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maill_shop_webdetail_layout);
        parsIntent();
        initView();

    }

    public void parsIntent() {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        id = getIntent().getIntExtra("id", 0);
    }

    public void initView() {
        findViewById(R.id.common_titlebar_call).setOnClickListener(this);
        findViewById(R.id.common_titlebar_clloaction).setOnClickListener(this);
        web = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = web.getSettings();
        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Block navigation away from the loaded page
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });

        // The client is set before loadUrl, so it applies from the first load on.
        web.loadUrl(url);
        ((TextView) findViewById(R.id.common_titlebar_title_tv)).setText(title);
        findViewById(R.id.btn_buy).setOnClickListener(this);
        findViewById(R.id.btn_mybuy).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (web != null) {
            // Resumes and pauses the WebView's own processing together with the activity.
            web.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (web != null) {
            web.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released after the superclass teardown; the WebView cannot be used after this.
        web.destroy();
    }

    @Override
    public void onClick(View v) {
        // btn_buy falls through to the final else branch, as would any other view registered with
        // this listener.
        if (v.getId() == R.id.common_titlebar_clloaction) {
            if (!MyApplication.sp.getLogin()) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                // Sends the item id together with two fixed values.
                ApiRequest.sendColleaction(this, id, 1, 4);
            }
        } else if (v.getId() == R.id.common_titlebar_call) {
            // ACTION_VIEW on a tel: URI opens the dialer with the number filled in; it does not
            // place the call.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:4000000000")));
        } else if (v.getId() == R.id.btn_mybuy) {
            if (MyApplication.sp.getLogin()) {
                Intent intnet = new Intent(this, CommonActivty.class);
                intnet.putExtra("idx", 0);
                startActivity(intnet);
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
        } else if (v.getId() == R.id.btn_confirm) {
            if (MyApplication.sp.getLogin()) {
                startActivity(new Intent(this, MaillShopBuyActivity.class).putExtra("id", id));
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
        } else {
            if (!MyApplication.sp.getLogin()) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                showReserveDialog();
            }
        }
    }

    /**
     * Opened when the reserve request answers with code 2. Confirming sends the user to
     * MaillUserAddressActivity.
     */
    public void showTipDilaog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("系统提示");
        dialog.setMessage("您还未完善个人信息,请完善信息后在预约购买");
        // As in showReserveDialog, the positive slot is labelled cancel and only dismisses.
        dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // The negative button carries the confirm label and is the only one that acts.
        dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startActivity(new Intent(MaillShopWebDetailActivity.this, MaillUserAddressActivity.class));
            }
        });
        dialog.show();
    }

    /**
     * Confirming sends the reserve request for this item; cancelling only closes the dialog.
     */
    public void showReserveDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("预约购买");
        dialog.setMessage("预约购买线下看实物更放心，同时请确保您个人中心资料正确完整");
        dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ApiRequest.addUserMiallShoping(MaillShopWebDetailActivity.this, id, new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        try {
                            JSONObject jb = new JSONObject(t);
                            // Only code 2 opens the tip dialog. For any code, the server's msg is
                            // then shown as a toast. A body that is not JSON, or that lacks code
                            // or msg, shows the failure toast instead.
                            if (jb.getInt("code") != 1 && jb.getInt("code") == 2) {
                                showTipDilaog();
                            }
                            Toast.makeText(MaillShopWebDetailActivity.this, jb.getString("msg"), 10).show();
                        } catch (Exception e) {
                            Toast.makeText(MaillShopWebDetailActivity.this, "添加失败", 10).show();
                        }
                    }
                });
            }
        });
        dialog.show();
    }
}
