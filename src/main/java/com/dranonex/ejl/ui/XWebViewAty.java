/*
 * Shows a web page whose address and optional title come from the launching intent, and lets that
 * page open a card scanner through a JavaScript bridge named "android". Both doMainUI and
 * onNewIntent go through loadUrl, which turns on JavaScript, starts the load, keeps followed links
 * inside the same view and registers the bridge. When the scanner returns, onActivityResult builds
 * a call to the page's fillInfo function with number, expiry and CVV. It runs that call only while
 * the shown page is on the same host as the launch url. The bridge's exit() and the back image
 * both close the screen.
 */
package com.dranonex.ejl.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranonex.ejl.R;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.utils.JavaScriptinterface;
import com.dranonex.ejl.utils.ToastUtils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.ArrayList;
import java.util.List;

public class XWebViewAty extends BaseActivity {


    /**
     * Shared by loadUrl, onActivityResult and onDestroy, so it must be found in doMainUI before
     * any of them runs.
     */
    private WebView webView;
    private TextView titleView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_x_web_layout;
    }

    private ImageView ivO2oPayBack;

    @Override
    public void doMainUI() {

        ivO2oPayBack= (ImageView) findViewById(R.id.iv_o2o_pay_back);
        webView= (WebView) findViewById(R.id.webView);
        titleView= (TextView) findViewById(R.id.tv_web_title);
        // A title is set only when the intent carries a non-empty one; otherwise the layout's text
        // stays until a link is followed.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title")))
        {
            titleView.setText(getIntent().getStringExtra("title"));
        }
        loadUrl(getIntent().getStringExtra("url"));
        // The activity itself is the listener, and onClick finishes without checking which view
        // was clicked.
        ivO2oPayBack.setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!TextUtils.isEmpty(intent.getStringExtra("title")))
        {
            titleView.setText(intent.getStringExtra("title"));
        }
        loadUrl(intent.getStringExtra("url"));
    }
    private void loadUrl(String url){
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);


        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //没有传入标题时，使用网页标题
                if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {

                    titleView.setText(view.getTitle());

                }
                view.loadUrl(url);
                // Returning true tells the WebView the host handled the url; loading it into the
                // same view keeps link navigation inside this screen.
                return true; 
            }
        });

        // Exposed to page scripts as window.android, so the page can call scan() or exit().
        webView.addJavascriptInterface(new JavaScriptinterface(this, new JavaScriptinterface.JsListener() {
            @Override
            public void scan() {
                //创建扫描界面的intent
                List<String> arrList = new ArrayList<String>();
                final Intent scanIntent = new Intent(XWebViewAty.this, CardIOActivity.class);
                //要求输入到期日和3位安全码
                scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
                scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, true);
                //设置显示文本语言
                scanIntent.putExtra(CardIOActivity.EXTRA_LANGUAGE_OR_LOCALE,
                        "zh-Hans");
                //保持应用主题
                scanIntent.putExtra(CardIOActivity.EXTRA_KEEP_APPLICATION_THEME,
                        true);
                //不是由paypal发起
                scanIntent.putExtra("io.card.payment.intentSenderIsPayPal",
                        false);
                //不要求邮政编码
                scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE,
                        false);
                //允许手动输入
                scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY,
                        false);

                // The scanner's result comes back through onActivityResult.
                startActivityForResult(scanIntent, 10010);
            }

            @Override
            public void exit() {
                finish();
            }
        }),"android");


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){

        // A null result or one without a scan extra covers both a cancelled and a failed scan, and
        // both show the same toast.
        if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
            CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
            String month = "";
            // Pads the month to two digits: 3 becomes "03", while 12 stays "12"; it is then joined
            // to the year with a dot.
            if(scanResult.expiryMonth>9){
                month = String.valueOf(scanResult.expiryMonth);
            }else{
                month = "0"+scanResult.expiryMonth;
            }
            // Spaces are stripped from the formatted card number; the three values go to the page
            // as single-quoted string arguments.
            String js = "javascript:fillInfo('"+scanResult.getFormattedCardNumber().replaceAll(" ","")+"','"+month+"."+scanResult.expiryYear+"','"+scanResult.cvv+"')";
            // The card goes only to a page on the host this screen was opened with, not to one reached by a link.
            if (TextUtils.equals(Uri.parse(getIntent().getStringExtra("url")).getHost(), Uri.parse(webView.getUrl()).getHost())) {
                webView.loadUrl(js);
            }
        }else {
            ToastUtils.show(mContext, "扫描失败，请手动输入");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView!=null)
        {
            // Releases the WebView's resources once the activity is gone.
            webView.destroy();
        }
    }

    @Override
    public void onClick(View view) {
        finish();
    }
}
