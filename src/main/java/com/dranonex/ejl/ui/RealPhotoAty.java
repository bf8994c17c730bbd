/*
 * Collects up to three photos for real-name authentication and uploads them with the identity and
 * bank details passed in the starting Intent. Tapping one of the three image views opens an
 * ImagePickFrag, and photoIndex records which slot was tapped. setPhoto then stores the picked
 * path in photoPaths at that slot, shows the image and hides the slot's hint text. submitRealName
 * builds a multipart form from the token, the text fields and the photos and posts it. With
 * requireAll set it waits for the submit button and all three photos; otherwise every pick uploads
 * at once.
 */
package com.dranonex.ejl.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.base.ImagePickFrag;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.utils.ImageLoader;
import com.dranonex.ejl.utils.PostCallback;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.utils.UserPrefs;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RealPhotoAty extends BaseActivity {
    @Bind(R.id.iv_card_bankcard_zheng)
    ImageView iv_card_bankcard_zheng;
    @Bind(R.id.iv_card_bankcard_fan)
    ImageView iv_card_bankcard_fan;
    @Bind(R.id.hand_card_and_bank_zheng)
    ImageView hand_card_and_bank_zheng;
    @Bind(R.id.iv_user_bank_card_back)
    ImageView iv_user_bank_card_back;
    @Bind(R.id.tv_card_bank_zheng)
    TextView tv_card_bank_zheng;
    @Bind(R.id.iv_card_bank_fan)
    TextView iv_card_bank_fan;
    @Bind(R.id.tv_han_ban_zhen)
    TextView tv_han_ban_zhen;
    @Bind(R.id.bt_tijiao_phone)
    Button bt_tijiao_phone;

    /**
     * Holds three slots, index 0 to 2, which match photoIndex 1 to 3. A null entry means no photo
     * has been picked for that slot yet.
     */
    private List<String> photoPaths;

    private String name;
    private String idCard;
    private String bankCard;
    private String bank;
    private String branch;
    private String branchId;
    private String branchLoc;

    @Override
    public int getLayoutId() {
        return R.layout.activity_real_layout;
    }

    /**
     * Read from the isAll extra and true by default. True makes submit require all three photos;
     * false uploads after each pick with only the photos chosen so far.
     */
    private boolean requireAll;//默认格式是三张照片都存在

    @Override
    public void doMainUI() {
        requireAll = getIntent().getBooleanExtra("isAll", true);
        name = getIntent().getStringExtra("name");
        idCard = getIntent().getStringExtra("idcard");
        bankCard = getIntent().getStringExtra("bankcard");
        bank = getIntent().getStringExtra("bank");
        branch = getIntent().getStringExtra("branch");
        branchId = getIntent().getStringExtra("branchId");
        branchLoc = getIntent().getStringExtra("branchLoc");

        hand_card_and_bank_zheng.setOnClickListener(this);
        iv_card_bankcard_zheng.setOnClickListener(this);
        iv_card_bankcard_fan.setOnClickListener(this);
        bt_tijiao_phone.setOnClickListener(this);
        iv_user_bank_card_back.setOnClickListener(this);

        // Filled with three nulls so that set(photoIndex-1, ...) in setPhoto has a slot to
        // replace. On an empty list that call would throw IndexOutOfBoundsException.
        photoPaths=new ArrayList<>();
        for (int i=0;i<3;i++){
            photoPaths.add(null);
        }

        // Without a stored token the screen goes straight to login and closes itself. The
        // listeners and the photo list are already set up by then.
        String token= UserPrefs.getToken(mContext);
        if (TextUtils.isEmpty(token)){
            startActivity(new Intent(mContext,LoginAty.class));
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user_bank_card_back://返回
                finish();
                break;
            case R.id.iv_card_bankcard_zheng://银行卡证正
                showPhotoPicker();
                // setPhoto reads photoIndex only when the pick listener fires, so this value must
                // be in place before any image is picked.
                photoIndex=1;
                break;
            case R.id.iv_card_bankcard_fan://银行卡反
                showPhotoPicker();
                photoIndex=2;
                break;
            case R.id.hand_card_and_bank_zheng://手持银行卡正面
                showPhotoPicker();
                photoIndex=3;
                break;
            case R.id.bt_tijiao_phone://提交认证
                submitRealName();
                break;
        }
    }

    //1 证正，2 证反，3手持正面
    private int photoIndex;

    /**
     * Opens the picker fragment. When a result comes back, only the first image's compressed path
     * is used.
     */
    private void showPhotoPicker() {
        ImagePickFrag frag=new ImagePickFrag(0,680,440);
        frag.show(getSupportFragmentManager(),"");
        frag.setImagePickListener(new ImagePickFrag.ImagePickListener() {
            @Override
            public void onPicked(TResult result) {
                setPhoto(result.getImages().get(0).getCompressPath());
            }
        });
    }

    /**
     * Maps photoIndex to its image view and hint text, hides the hint, stores path in slot
     * photoIndex-1 and loads it into the view. Example: after a tap on the second image view,
     * photoIndex is 2, so path goes to photoPaths[1] and the iv_card_bank_fan hint is hidden.
     * photoIndex must be 1, 2 or 3 when this runs; any other value leaves mIv null and the index
     * outside the list.
     */
    public void setPhoto(String path){
        ImageView mIv=null;
        switch (photoIndex){
            case 1:
                mIv=iv_card_bankcard_zheng;
                tv_card_bank_zheng.setVisibility(View.GONE);
                break;
            case 2:
                mIv=iv_card_bankcard_fan;
                iv_card_bank_fan.setVisibility(View.GONE);
                break;
            case 3:
                mIv=hand_card_and_bank_zheng;
                tv_han_ban_zhen.setVisibility(View.GONE);
                break;
        }
        photoPaths.set(photoIndex-1,path);
        ImageLoader.loadImage(mContext,mIv,path);

        // In this mode every pick posts a new request carrying all photos picked so far, not just
        // the new one.
        if (!requireAll){//部分图片上传的情况下，选完图片就直接上传
            submitRealName();
        }
    }


    private void addImagePart(String partName, MultipartBody.Builder builder, File file){
        builder.addFormDataPart(partName, file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));
    }

    /**
     * Checks the token again because the upload needs it. Without one it opens login and stops.
     */
    private void submitRealName() {
        String token=UserPrefs.getToken(mContext);
        if (TextUtils.isEmpty(token)){
            startActivity(new Intent(mContext,LoginAty.class));
            finish();
            return;
        }

        // Any empty slot stops submission with a toast, so the all-photos branch below can rely on
        // three paths. TextUtils.isEmpty treats null as empty.
        if (requireAll)
            for (int i=0;i<3;i++){
                if (TextUtils.isEmpty(photoPaths.get(i))){
                    ToastUtils.showToast(mContext,"请补充完整后提交");
                    return;
                }
            }


        // The token is sent both as a form field and as a query parameter on the URL.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        builder.addFormDataPart("token", UserPrefs.getToken(mContext));
        builder.addFormDataPart("name",name);
        builder.addFormDataPart("idcard",idCard);
        builder.addFormDataPart("bankcard",bankCard);
        builder.addFormDataPart("bank",bank);
        builder.addFormDataPart("branch",branch);
        builder.addFormDataPart("branchId",branchId);
        builder.addFormDataPart("branchLoc",branchLoc);

        if (requireAll){//需要上传三张照片
            addImagePart("idBankFront",builder,new File(photoPaths.get(0)));
            addImagePart("idBankBack",builder,new File(photoPaths.get(1)));
            addImagePart("idBankFace",builder,new File(photoPaths.get(2)));
        }else{//只上传已选的照片
            String[] partNames=new String[3];
            partNames[0]="idBankFront";
            partNames[1]="idBankBack";
            partNames[2]="idBankFace";
            // Part names keep their position. A photo present only in slot 3 is still sent as
            // idBankFace.
            for (int i=0;i<3;i++){
                if (photoPaths.get(i)==null)
                    continue;
                addImagePart(partNames[i],builder,new File(photoPaths.get(i)));
            }
        }

        // start shows a progress dialog, and both onFail and onSuccess dismiss it. Errcode 0 opens
        // HomeAty with tab 3 and closes this screen, 10001 sends the user to login, and any other
        // code shows the server's errmsg.
        asynpostData("http://app.example:8080/platform-web-api/user/realName_auth?token=" + UserPrefs.getToken(mContext), builder.build(), new PostCallback(){
            @Override
            public void start() {
                super.start();
                showProgressDialog("正在上传，请勿点击返回...");
            }

            @Override
            public void onFail(int msg) {
                super.onFail(msg);
                dismissProgressDialog();
                ToastUtils.showToast(mContext,"服务器偷懒了，请联系客服");
            }

            @Override
            public void onSuccess(NetResultBean bean) {
                super.onSuccess(bean);
                if (bean.getErrcode()==0){
                    ToastUtils.showToast(mContext, "信息上传成功，感谢使用");
                    startActivity(new Intent(mContext, HomeAty.class).putExtra("tab", 3));
                    finish();
                }else if (bean.getErrcode()==10001){
                    startActivity(new Intent(mContext, LoginAty.class));
                    finish();
                }else {
                    ToastUtils.showToast(mContext, bean.getErrmsg());
                }
                dismissProgressDialog();
            }
        });
    }



}
