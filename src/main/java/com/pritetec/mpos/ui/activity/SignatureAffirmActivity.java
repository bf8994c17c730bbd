/*
 * Shows the transaction slip for confirmation and, on submit, uploads it and completes the
 * signature step. onCreate fills the TextViews from mPOSData and shows the signature bitmap passed
 * in the "bitmap" extra. Tapping the title's right-hand text runs sure(), which renders the ly
 * layout to a bitmap, writes it under possign on external storage and calls SignatureUpload(). The
 * upload callback deletes the local file, stores the returned FILE_PATH in mPOSData.re_img and
 * starts a Signature request over bleController. That request's callback replaces the loading
 * dialog with a result dialog whose OK button closes this screen and the pad.
 */
package com.pritetec.mpos.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritetec.mpos.data.application.ApplicationEx;
import com.pritetec.mpos.data.entity.ActivityList;
import com.pritetec.mpos.data.mca.HttpCode;
import com.pritetec.mpos.http.InvokeHTTP;
import com.pritetec.mpos.model.Signature;
import com.pritetec.mpos.plugin.ui.BaseActivity;
import com.pritetec.mpos.plugin.util.BmpUtils;
import com.pritetec.mpos.socket.BaseSocketCtrl;
import com.pritetec.mpos.ui.dialog.LoadingDialog;
import com.pritetec.mpos.utils.FileUtils;
import com.zalsavan.merchantandroidclient.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class SignatureAffirmActivity extends BaseActivity {

    ImageView signature_affirm_img;
    ImageView title_btn_lift;
    TextView title_right;
    TextView merc_id, trade_money, trade_states, payCrdNum, trade_time, merc_name, batchno, terminal_no, issuer, licenceNo, serial_no, expiry_date, jiansuoNo;
    /**
     * Holds the most recent upload response and is replaced on each callback.
     */
    private Map<String, Object> resultMap = null;
    protected LoadingDialog loadingDialog;
    /**
     * Set in onCreate and cleared in onDestroy.
     */
    public static SignatureAffirmActivity instance = null;
    /**
     * The result dialog is reused across callbacks until dismissDialog() dismisses it and sets the
     * field to null.
     */
    private AlertDialog alertDialog;
    LinearLayout ly;
    LinearLayout processing_layout_card_num;
    /**
     * Passes messages to the base handling only while isRunning is set; messages that arrive at
     * other times are dropped.
     */
    private Handler mHandler = new BaseHandler(SignatureAffirmActivity.this) {
        @Override
        public void baseHandleMessage(Message msg) {
            if (isRunning) {
                super.baseHandleMessage(msg);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mishua_act_signature_affirm_ll);
        signature_affirm_img = (ImageView) findViewById(R.id.signature_affirm_img);
        title_btn_lift = (ImageView) findViewById(R.id.title_btn_lift);
        title_right = (TextView) findViewById(R.id.title_right);
        ly = (LinearLayout) findViewById(R.id.ly);
        merc_id = (TextView) findViewById(R.id.merc_id);
        trade_money = (TextView) findViewById(R.id.trade_money);
        trade_states = (TextView) findViewById(R.id.trade_states);
        trade_time = (TextView) findViewById(R.id.trade_time);
        payCrdNum = (TextView) findViewById(R.id.payCrdNum);
        terminal_no = (TextView) findViewById(R.id.terminal_no);
        merc_name = (TextView) findViewById(R.id.merc_name);
        issuer = (TextView) findViewById(R.id.issuer);
        licenceNo = (TextView) findViewById(R.id.license_no);
        batchno = (TextView) findViewById(R.id.batchno);
        expiry_date = (TextView) findViewById(R.id.expiry_date);
        serial_no = (TextView) findViewById(R.id.serial_no);
        jiansuoNo = (TextView) findViewById(R.id.jiansuohao);
        processing_layout_card_num = (LinearLayout) findViewById(R.id.processing_layout_card_num);
        ActivityList.activityList.add(this);
        this.setTitleText("电子签购单");
        loadingDialog = alertProgressDialog();
        title_right.setVisibility(View.VISIBLE);
        title_right.setText("提交");
        title_right.setTextColor(Color.parseColor("#FFFFFFFF"));
        title_btn_lift.setVisibility(View.GONE);
        merc_id.setText(App_Constant.Merchant_Number);
        instance = this;
        // A leading minus marks a reversal, and the sign is stripped for display, so "-12.00"
        // shows as "RMB 12.00" with the yuan suffix.
        if (mPOSData.TTXN_AMT_4_SHOW.indexOf("-") == 0) {
            trade_states.setText("消费撤销");
            trade_money.setText("RMB " + mPOSData.TTXN_AMT_4_SHOW.substring(1, mPOSData.TTXN_AMT_4_SHOW.length()) + "元");
        } else {
            trade_states.setText("消费");
            trade_money.setText("RMB " + mPOSData.TTXN_AMT_4_SHOW + "元");
        }
        payCrdNum.setText(mPOSData.getPAN_2_SHOW());
        initData();
        // This is the 400×150 bitmap that SignatureActivity.commit() scaled and attached.
        Bitmap signBitMap = getIntent().getParcelableExtra("bitmap");
        signature_affirm_img.setImageBitmap(signBitMap);
        setOnclickListener();
        mHandler.sendEmptyMessage(1);
    }

    /**
     * Copies reference numbers from mPOSData. The authorisation code is written only when it is
     * present, otherwise the layout's own text stays. The merchant name is always blanked.
     */
    public void initData() {
        batchno.setText(mPOSData.getBatch_No());
        terminal_no.setText(mPOSData.getTRM_NO());
        if (mPOSData.getAUT_CD_38() != null) {
            licenceNo.setText(mPOSData.getAUT_CD_38());
        }
        jiansuoNo.setText(mPOSData.getRET_RE_NO_37());
        merc_name.setText("");
        expiry_date.setText(mPOSData.EXP_DT_14);
        issuer.setText(mPOSData.ADD_DATA_44);
        serial_no.setText(mPOSData.getCSEQ_NO_11());
    }

    /**
     * Submit starts the upload. A tap on the card-number row closes this slip and resumes the pad
     * underneath, whose onResume() clears it.
     */
    public void setOnclickListener() {
        title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sure();
            }
        });
        processing_layout_card_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    /**
     * filepath holds only the directory, ending in a separator, and fileName holds the timestamped
     * name; SignatureUpload() and its callback join the two. The slip image is scaled to 540×1000
     * and saved at quality 55.
     */
    public void sure() {
        try {
            mPOSData.filepath = Environment.getExternalStorageDirectory() + File.separator + "possign" + File.separator;
            mPOSData.fileName = System.currentTimeMillis() + ".jpg";
            Bitmap bmap = BmpUtils.resizeImage(BmpUtils.getViewBitmap(ly), 540, 1000);
            BmpUtils.saveToSD(bmap,
                    mPOSData.filepath, mPOSData.fileName, 55);
            SignatureUpload();
            // The upload parameters carry only the file path and not the bitmap, so the rendered
            // bitmap is recycled once the upload has been started.
            if (bmap != null && !bmap.isRecycled()) {
                bmap.recycle();
            }

        } catch (Exception e) {
            // A failure while rendering, saving or starting the upload closes any open dialogs and
            // shows a save-failed toast.
            e.printStackTrace();
            dismissDialog();
            ((ApplicationEx)getApplication()).alertToast("签购单保存失败");
        }
    }


    /**
     * Starts a fresh pad instance, and its onCreate takes over SignatureActivity.instance.
     */
    public void cancel(View btn) {
        startActivity(new Intent(SignatureAffirmActivity.this,
                SignatureActivity.class));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the current instance clears the static field, so a newer confirmation screen keeps
        // its reference.
        if (instance == this) {
            instance = null;
        }
    }


    /**
     * The request carries CAL_IDX, FILE_TYPE and, under SIGN_IMAGE, the full local path built from
     * filepath and fileName. The loading dialog stays up until the Signature callback or an error
     * branch dismisses it.
     */
    private void SignatureUpload() {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("CAL_IDX", "1");
        params.put("FILE_TYPE", "PNG");
        params.put("SIGN_IMAGE", mPOSData.filepath + mPOSData.fileName);
        InvokeHTTP.getInstance().upload("/mca/common/upload_file.jsp", params, new InvokeHTTP.InvokeCallback() {
            @Override
            public void execute(Object result) {
                // Deletes the local slip file first, whatever the response holds.
                FileUtils.deleteFile(mPOSData.filepath + mPOSData.fileName);
                if (result != null) {
                    resultMap = (Map<String, Object>) result;
                    // Only the return code MCA00000 counts as success. Its REC map supplies the
                    // server-side FILE_PATH, which is kept in mPOSData.re_img for the Signature
                    // request.
                    if (HttpCode.MCA00000.equals(resultMap.get(HttpCode.RETURNCODE))) {
                        Map<String, String> resMap = (Map<String, String>) resultMap.get("REC");
                        String nt_img = resMap.get("FILE_PATH");
                        mPOSData.re_img = nt_img;
                        new Signature(SignatureAffirmActivity.this, bleController, new BaseSocketCtrl.CallBack() {

                            @Override
                            public void weChatBack(Map<String, String> map, Object obj) {
                            }

                            @Override
                            public void back(boolean success, Object object) {
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                // A finishing activity is not used to show a dialog, so in that
                                // case the same message goes to a toast instead.
                                if (!isFinishing()) {
                                    if (alertDialog == null) {
                                        alertDialog = new AlertDialog.Builder(SignatureAffirmActivity.this).create();
                                    }
                                    if (alertDialog.isShowing()) {
                                        alertDialog.dismiss();
                                    }
                                    // The custom layout is installed after show(), because
                                    // AlertDialog builds its default content on the first show and
                                    // would replace a view set earlier.
                                    alertDialog.show();
                                    Window window = alertDialog.getWindow();
                                    window.setContentView(R.layout.mishua_mydialog_ok);
                                    TextView msg = (TextView) window.findViewById(R.id.mydialog_message);
                                    TextView ok = (TextView) window.findViewById(R.id.mydialog_ok);
                                    if (StringUtils.isNotBlank(mPOSData.F56)){
                                        msg.setText(mPOSData.F56);
                                    }else{
                                        msg.setText("消费成功");
                                    }
                                    ok.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Finishes both screens. SignatureActivity.instance is
                                            // null when the system has already destroyed the pad.
                                            dismissDialog();
                                            if (SignatureActivity.instance != null) {
                                                SignatureActivity.instance.finish();
                                            }
                                            SignatureAffirmActivity.this.finish();
                                        }
                                    });
                                } else {
                                    ApplicationEx.get().alertToast(StringUtils.isNotBlank(mPOSData.F56)?mPOSData.F56:"消费成功");
                                }
                            }
                        }).start();
                    } else {
                        // Server-side errors show RETURNCON when the response carries one;
                        // otherwise only the dialogs close.
                        dismissDialog();
                        if (resultMap != null && resultMap.get(HttpCode.RETURNCON) != null) {
                            ((ApplicationEx)getApplication()).alertToast(resultMap.get(HttpCode.RETURNCON).toString());
                        }
                    }
                } else {
                    // A null result is reported with a toast asking the user to check the network.
                    dismissDialog();
                    ((ApplicationEx)getApplication()).alertToast("请检查当前网络");
                }
            }
        });
    }

    /**
     * Setting alertDialog to null means the next result builds a fresh dialog instead of reusing
     * the dismissed one.
     */
    private void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    /**
     * Stores the dialog in the field as well as returning it; cancelling the dialog only dismisses
     * it.
     */
    public LoadingDialog alertProgressDialog() {
        loadingDialog = new LoadingDialog(SignatureAffirmActivity.this,
                R.style.LoadingDialog, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        return loadingDialog;
    }
}
