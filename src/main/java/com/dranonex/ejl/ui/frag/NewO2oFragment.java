/*
 * Runs an amount-entry screen that collects a payment: digit, point and delete keys build an
 * amount in the amount field, a text watcher reshapes whatever the field holds, and the collect
 * key sends the amount in hundredths with the chosen payment type to a payment endpoint. doMainUI
 * wires the listeners, sets up a horizontal list of payment types and starts loading it; the
 * fragment and its adapter share one list object, and both the load result and a tap on an entry
 * set paymentType. The server's reply decides which screen opens next. onResume empties the amount
 * on every resume and can lock the keypad to a preset amount.
 */
package com.dranonex.ejl.ui.frag;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.adapter.PaymentTypeAdapter;
import com.dranonex.ejl.base.BaseFragment;
import com.dranonex.ejl.bean.O2oNewResult;
import com.dranonex.ejl.bean.O2oPayResult;
import com.dranonex.ejl.ui.LoginAty;
import com.dranonex.ejl.ui.MyWalletAty;
import com.dranonex.ejl.ui.O2oPayAty;
import com.dranonex.ejl.ui.ScanQcodeActity;
import com.dranonex.ejl.ui.XWebViewAty;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.utils.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NewO2oFragment extends BaseFragment {

    /**
     * Filled by NewO2oFragment$$ViewBinder.bind from the id in each annotation and set back to
     * null by its unbind.
     */
    @Bind(R.id.textAmount)      EditText textAmount;
    @Bind(R.id.button_one)      Button button_one;
    @Bind(R.id.button_four)     Button button_four;
    @Bind(R.id.button_seven)    Button button_seven;
    @Bind(R.id.button_dian)     Button button_dian;
    @Bind(R.id.button_two)      Button button_two;
    @Bind(R.id.button_five)     Button button_five;
    @Bind(R.id.button_eight)    Button button_eight;
    @Bind(R.id.button_zero)     Button button_zero;
    @Bind(R.id.button_three)    Button button_three;
    @Bind(R.id.button_six)      Button button_six;
    @Bind(R.id.button_nine)     Button button_nine;
    @Bind(R.id.button_shoukuan) Button button_shoukuan;
    @Bind(R.id.lay_money)       RelativeLayout lay_money;
    @Bind(R.id.id_recyclerview_horizontal)RecyclerView mRecyclerView;
    @Bind(R.id.shanchu)         ImageView shanchu;
    @Bind(R.id.iv_user_center_more) ImageView iv_user_center_more;

    /**
     * Created in doMainUI and handed to the adapter; later loads refill this same object, so the
     * adapter's positions index into it directly.
     */
    List<O2oNewResult> list;
    
    /**
     * Amount of the last submission in hundredths of the typed unit, e.g. 12.30 is stored as 1230;
     * it is sent as totalCharge.
     */
    private long amountCents;
    /**
     * Keypad buffer that appendDigit extends and clear() empties; it is pushed into the field
     * whole, and the text watcher can change the field without updating it, so the two can differ.
     */
    private String amountInput = "";
    /**
     * Set to true by markAmountEdited after every digit or point press, even one that appendDigit
     * refuses for length; neither clear() nor onResume resets it.
     */
    private boolean amountEdited = false;   // 金额输入框已被编辑的标志
    PaymentTypeAdapter adapter;
    /**
     * Payment type id sent with each submission; it stays 0 until the type list loads or an entry
     * is tapped.
     */
    int paymentType = 0;
    @Override
    public int getLayoutId() {
        return R.layout.frag_zhineng_shouyin_layout;
    }

    @Override
    public void doMainUI() {

        // Attached before any key can change the field, so every keypad change passes through the
        // watcher's rules.
        textAmount.addTextChangedListener(mTextWatcher);

        button_one.setOnClickListener(this);
        button_two.setOnClickListener(this);
        button_three.setOnClickListener(this);
        button_four.setOnClickListener(this);
        button_five.setOnClickListener(this);
        button_six.setOnClickListener(this);
        button_seven.setOnClickListener(this);
        button_eight.setOnClickListener(this);
        button_nine.setOnClickListener(this);
        button_dian.setOnClickListener(this);
        button_zero.setOnClickListener(this);
        button_shoukuan.setOnClickListener(this);
        shanchu.setOnClickListener(this);
        iv_user_center_more.setOnClickListener(this);


        list = new ArrayList<>();

        // Turning off change animations for SimpleItemAnimator stops the cross-fade when
        // notifyDataSetChanged rebinds rows; the durations below still apply to moves.
        RecyclerView.ItemAnimator animator = mRecyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        mRecyclerView.getItemAnimator().setChangeDuration(300);
        mRecyclerView.getItemAnimator().setMoveDuration(300);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new PaymentTypeAdapter(mContext,list);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new PaymentTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // position indexes the shared list, so after a reload a tap picks from the new
                // entries.
                O2oNewResult bean = list.get(position);
                paymentType = bean.getId();
            }
        });
        loadPayShow();

    }

    /**
     * Normalizes the field after each change; setText inside onTextChanged fires this watcher
     * again with the new text, which then passes every check and ends the chain.
     */
    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // The collect key turns the main blue once the trimmed field holds anything and goes
            // back to the border color when it is empty.
            if (!textAmount.getText().toString().trim().equals("")) {
                button_shoukuan.setTextColor(getResources().getColor(R.color.blue_color_main));
            } else {
                button_shoukuan.setTextColor(getResources().getColor(R.color.province_line_border));
            }

            // Keeps at most two digits after the point: for "12.345" the point is at index 2, 6 -
            // 1 - 2 = 3 > 2, so the text becomes subSequence(0, 5) = "12.34".
            if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString().subSequence(0,
                        s.toString().indexOf(".") + 3);
                textAmount.setText(s);
                textAmount.setSelection(s.length());
            }
            // A lone point becomes "0.", and the cursor goes to index 2, after the point.
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                textAmount.setText(s);
                textAmount.setSelection(2);
            }
            // A leading zero followed by anything but a point collapses to "0": "05" becomes "0",
            // and amountInput is reset to "0" too, so the next key yields "05" and collapses
            // again, keeping a single zero.
            if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    amountInput = s.subSequence(0, 1).toString();
                    textAmount.setText(s.subSequence(0, 1));
                    textAmount.setSelection(1);
                    return;
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * 提交收款订单
     */
    private void submitPayment() {

        // Without a token the login screen opens and nothing is sent; the field is checked only
        // after that.
        String token = UserPrefs.getToken(mContext);
        if (TextUtils.isEmpty(token)) {
            startActivity(new Intent(mContext, LoginAty.class));
            return;
        }
        if (TextUtils.isEmpty(textAmount.getText().toString())) {
            ToastUtils.showToast(mContext, "金额不能为空");
            return;
        }

        // Forces two decimals with a point separator whatever the device locale: "12.3" formats to
        // "12.30", and "0.5" to ".50", which Double.valueOf still reads as 0.5.
        DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
        String formatted = df.format(Double.valueOf(textAmount.getText().toString()));
        double cents = Double.valueOf(formatted) * 100;
        // Rounding drops floating-point error from the multiply, so 12.30 * 100 gives 1230 rather
        // than a value just below or above it.
        amountCents = Math.round(cents);

        Map<String, String> map = new HashMap<>();
        map.put("token", UserPrefs.getToken(mContext));
        map.put("paymentType", String.valueOf(paymentType));
        map.put("totalCharge", "" + amountCents);

        // The reply is handled in the callback; the amount field is left unchanged here.
        requestData("http://payment-api.example:8080/platform-web-api/payment/request", map, new JsonCallback() {
            @Override
            public void onResult(JsonElement t) {

                // The reply's paymentType string picks the next screen and paymentId is passed on:
                // QR types open O2oPayAty with type 1 or 2 and paymentCode, SCAN opens the
                // scanner, and both H5 types open a web view with paymentId as the url. Any other
                // string opens nothing.
                O2oPayResult payInfoBean = new Gson().fromJson(t, new TypeToken<O2oPayResult>() {
                }.getType());

                switch (payInfoBean.getPaymentType()) {
                    case "WX_QRCODE":
                        startActivity(new Intent(mContext, O2oPayAty.class)
                                .putExtra("type", 1)
                                .putExtra("info", payInfoBean.getPaymentId())
                                .putExtra("paymentCode", payInfoBean.getPaymentCode()));
                        break;
                    case "ALIPAY_QRCODE":
                        startActivity(new Intent(mContext, O2oPayAty.class)
                                .putExtra("type", 2)
                                .putExtra("info", payInfoBean.getPaymentId())
                                .putExtra("paymentCode", payInfoBean.getPaymentCode()));
                        break;
                    case "SCAN":
                        startActivity(new Intent(mContext, ScanQcodeActity.class)
                                .putExtra("data", payInfoBean.getPaymentId()));
                        break;
                    case "H5":
                    case "MISHUA_H5":
                        startActivity(new Intent(mContext, XWebViewAty.class)
                                .putExtra("url", payInfoBean.getPaymentId()));
                        break;
                }
            }

        });

    }

    /**
     * Fetches the payment types with no parameters and shows them in the horizontal list.
     */
    private void loadPayShow() {

        Map<String, String> map = new HashMap<>();
        requestData("http://payment-api.example:8080/platform-web-api/o2ocounter/payShow", map, new JsonCallback() {
            @Override
            public void onResult(JsonElement t) {
                List<O2oNewResult> bean = new Gson().fromJson(t, new TypeToken<List<O2oNewResult>>() {
                }.getType());
                // Preselects the first type so a payment sent without a tap still carries a real
                // id; an empty result keeps the previous paymentType.
                if (!bean.isEmpty()) {
                    paymentType = bean.get(0).getId();
                }
                // Refills the shared list in place instead of assigning a new one, since the
                // adapter was built around this object, then asks the adapter to redraw.
                list.clear();
                list.addAll(bean);
                adapter.notifyDataSetChanged();

            }

        });
    }

    @Override
    public void onClick(View v) {
        // Digit keys append through appendDigit and mark the amount as edited; the point key is
        // ignored once the field already holds a number with a point; the delete key empties the
        // amount.
        switch (v.getId()) {
            case R.id.iv_user_center_more:
                // The wallet opens only for a logged-in user whose stored status equals 3; any
                // other logged-in user gets a tip instead.
                if (TextUtils.isEmpty(UserPrefs.getToken(mContext))) {
                    startActivity(new Intent(mContext, LoginAty.class));

                } else if (UserPrefs.getUserStatus(mContext) == 3) {
                    startActivity(new Intent(mContext, MyWalletAty.class));
                } else {
                    ToastUtils.showTip(mContext, "用户未审核！");
                }
                break;

            case R.id.shanchu:
                clear();
                break;
            case R.id.button_one:
                appendDigit("1");
                markAmountEdited();
                break;
            case R.id.button_four:
                appendDigit("4");
                markAmountEdited();
                break;
            case R.id.button_seven:
                appendDigit("7");
                markAmountEdited();
                break;
            case R.id.button_dian:
                // Checks the field text, not amountInput: "12.5" blocks a second point, while ""
                // and "." fail to parse and allow one.
                if (!hasDecimalPoint(textAmount.getText().toString())) {
                    appendDigit(".");
                    markAmountEdited();
                }
                break;
            case R.id.button_two:
                appendDigit("2");
                markAmountEdited();
                break;
            case R.id.button_five:
                appendDigit("5");
                markAmountEdited();
                break;
            case R.id.button_eight:
                appendDigit("8");
                markAmountEdited();
                break;
            case R.id.button_zero:
                appendDigit("0");
                markAmountEdited();
                break;
            case R.id.button_three:
                appendDigit("3");
                markAmountEdited();
                break;
            case R.id.button_six:
                appendDigit("6");
                markAmountEdited();
                break;
            case R.id.button_nine:
                appendDigit("9");
                markAmountEdited();
                break;
            case R.id.button_shoukuan:
                // Payment needs a token and an audit status text equal to the fixed approved
                // label; otherwise the login screen or a tip is shown.
                if (TextUtils.isEmpty(UserPrefs.getToken(mContext))) {
                    startActivity(new Intent(mContext, LoginAty.class));
                } else if (UserPrefs.getAuditStatusText(mContext).equals("已审核")) {
                    submitPayment();
                } else {
                    ToastUtils.showTip(mContext, "用户未审核！");
                }
                break;
            default:
                break;
        }
    }

    // 计算某个字符的个数
    public static int countChar(String str, char c) {
        // Counts occurrences of c in str, e.g. '.' in "1.2.3" gives 2.
        int count = 0;
        char[] ch = str.toCharArray();
        for (int i = 0; i < ch.length; i++)
            if (ch[i] == c)
                count++;
        return count;
    }

    /**
     * Caps the buffer at 7 characters, counting the point, so "1234.56" refuses any further key; a
     * refused key only shows a toast.
     */
    private void appendDigit(String c) {
        if (amountInput.length() == 7) {
            Toast.makeText(getContext(), "金额不可大于7位！", Toast.LENGTH_SHORT).show();
        } else {
            amountInput += c;
            setAmountText(amountInput);
        }
    }

    private void markAmountEdited() {
        amountEdited = true;
    }

    /**
     * 验证是否有小数点
     */
    public static boolean hasDecimalPoint(String str) {
        // Returns true only when str parses as a double and contains a point: "12." gives true,
        // "12" false, and "" or "." fail to parse and give false.
        boolean b = false;
        try {
            Double.parseDouble(str);
            if (str.contains(".")) {
                b = true;
            }
        } catch (NumberFormatException e) {
        }
        return b;

    }

    /**
     * Empties the buffer and the field; the watcher then returns the collect key to the empty
     * color.
     */
    private void clear() {
        amountInput = "";
        setAmountText(amountInput);
    }

    @Override
    public void onResume() {
        // clear() runs on every resume, so an amount typed before leaving the screen is gone on
        // return.
        super.onResume();
        clear();
        // A non-empty fixed-amount flag fills in 5000.00 and makes the digit, point and delete
        // keys unclickable; the collect key stays usable so that amount can be sent.
        if (!TextUtils.isEmpty(UserPrefs.getFixedAmountFlag(mContext))) {
            textAmount.setText("5000.00");
            button_one.setClickable(false);
            button_two.setClickable(false);
            button_three.setClickable(false);
            button_four.setClickable(false);
            button_five.setClickable(false);
            button_six.setClickable(false);
            button_seven.setClickable(false);
            button_eight.setClickable(false);
            button_nine.setClickable(false);
            button_dian.setClickable(false);
            button_zero.setClickable(false);

            shanchu.setClickable(false);
            // Emptying the flag makes the preset apply to a single resume; the next resume takes
            // the else branch and unlocks the keys.
            UserPrefs.setFixedAmountFlag(mContext, "");

        } else {
            button_one.setClickable(true);
            button_two.setClickable(true);
            button_three.setClickable(true);
            button_four.setClickable(true);
            button_five.setClickable(true);
            button_six.setClickable(true);
            button_seven.setClickable(true);
            button_eight.setClickable(true);
            button_nine.setClickable(true);
            button_dian.setClickable(true);
            button_zero.setClickable(true);

            shanchu.setClickable(true);

        }
    }

    /**
     * Sets the text of the amount field.
     */
    private void setAmountText(String text) {
        // Setting the text fires mTextWatcher, so the point and leading-zero rules apply to keypad
        // input too.
        textAmount.setText(text);
    }

}
