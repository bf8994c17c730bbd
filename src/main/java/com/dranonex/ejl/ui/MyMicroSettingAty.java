/*
 * Screen for viewing and editing a shop's settings: name, WeChat ID, phone, a closing duration,
 * the address, and the avatar and signboard images. On every resume loadShopInfo fetches the shop
 * record into shopInfo, and showShopInfo copies it into the views and into closeHour and
 * closeMinute. saveShopInfo posts the edited text fields and the duration back, then reloads.
 * Images follow a chain of activity results. A row click sets tag and opens a source dialog. The
 * camera (request 1) or the gallery (request 2) leads to startCrop, and a finished crop (request
 * 0) leads to uploadImage. uploadImage sends the file at cropPath to the endpoint that tag
 * selects, then resets tag.
 */
package com.dranonex.ejl.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.bean.ShopPersonal;
import com.dranonex.ejl.callback.HttpCallback;
import com.dranonex.ejl.utils.DialogUtils;
import com.dranonex.ejl.utils.FileUtils2;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.ImageLoader;
import com.dranonex.ejl.utils.OkHttpParams;
import com.dranonex.ejl.utils.PriceUtils;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.utils.UserUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class MyMicroSettingAty extends BaseActivity {

    @Bind(R.id.iv_mymicro_setting_back)
    ImageView back;
    @Bind(R.id.microshop_icon)
    ImageView microshop_icon;
    @Bind(R.id.ed_microsetting_name)
    EditText ed_microsetting_name;
    @Bind(R.id.ed_microsetting_weixin)
    EditText ed_microsetting_weixin;
    @Bind(R.id.ed_microsetting_customer_service)
    EditText ed_microsetting_customer_service;
    @Bind(R.id.tv_address)
    TextView tv_address;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.tv_style)
    TextView tv_style;
    @Bind(R.id.tv_bg)
    TextView tv_bg;

    @Bind(R.id.rl_set_address)
    RelativeLayout rl_set_address;
    @Bind(R.id.shop_avast)
    RelativeLayout shop_avast;
    @Bind(R.id.rl_set_pay)
    RelativeLayout rl_set_pay;
    @Bind(R.id.rl_set_order)
    RelativeLayout rl_set_order;
    @Bind(R.id.text_microsetting_right)
    TextView text_microsetting_right;
    @Bind(R.id.rl_mymicroshop_setting_upload)
    RelativeLayout rlUploadPic;

    /**
     * Set by takePhoto just before the camera starts. It is read back when request 1 returns,
     * because that branch of onActivityResult does not use the returned Intent.
     */
    private Uri captureUri;
    /**
     * cropUri, cropFile and cropPath are all assigned together in prepareCropOutput. cropPath is
     * the one that uploadImage later reads to find the cropped file.
     */
    private Uri cropUri;
    private File cropFile;
    private String cropPath;

    /**
     * Stays null until the first successful load. The address-row check and openAddressEditor both
     * test for null before using it.
     */
    private ShopPersonal shopInfo;
    /**
     * Holds the closing duration split into hours and minutes. It is filled from the server value
     * in showShopInfo or from the time picker, and recombined into seconds by saveShopInfo and by
     * the address-row check.
     */
    private int closeHour;
    private int closeMinute;

    /**
     * Every crop output is written into this directory, and onDestroy deletes the whole directory.
     */
    private static final String portraitDirectory
            = Environment.getExternalStorageDirectory().getAbsolutePath() + "/shopapp/Portrait/";

    /**
     * tag says which image the pending pick, crop and upload is for. A click sets it; startCrop
     * reads it to choose the aspect ratio and uploadImage reads it to choose the endpoint. It
     * returns to TAG_NONE after an upload response or error.
     */
    public static final int TAG_NONE = 0;
    public static final int TAG_AVATAR = 1;
    public static final int TAG_BRAND = 2;
    private int tag = TAG_NONE;

    private int status;


    @Override
    public int getLayoutId() {
        return R.layout.mymicroshop_activity_microsetting_layout;
    }

    /**
     * Registers the activity as the click listener of seven views, and onClick tells them apart by
     * view ID. The other bound views, such as tv_style, get no listener here.
     */
    @Override
    public void initViews3() {
        back.setOnClickListener(this);
        shop_avast.setOnClickListener(this);
        rl_set_order.setOnClickListener(this);
        rl_set_pay.setOnClickListener(this);
        rl_set_address.setOnClickListener(this);
        text_microsetting_right.setOnClickListener(this);
        rlUploadPic.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Reloading on every resume makes changes made in another screen, such as the address
        // editor, appear as soon as the user comes back.
        super.onResume();
        loadShopInfo();
    }

    public void loadShopInfo() {
        String token = UserUtils.getToken(mContext);
        // Without a stored token the screen opens login and closes itself. The return skips the
        // request entirely.
        if (TextUtils.isEmpty(token)) {
            startActivity(new Intent(mContext, LoginAty.class));
            finish();
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        HttpUtils2.request(mContext, "http://app.shopapp.example:8080/shop/personal_shop", map, new HttpCallback() {

            @Override
            public void onStart() {
                showProgressDialog("正在加载,请稍候...");
            }

            @Override
            public void onResponse(int statusCode, NetResultBean resultBean) {
                // Error code 0 parses data into a ShopPersonal and fills the views. Code 10014
                // goes to login and finishes. Code 12300 shows the server message and finishes.
                // Any other code shows the message and keeps the screen open.
                if (resultBean.getErrcode() == 0) {
                    shopInfo = new Gson().fromJson(resultBean.getData(),
                            new TypeToken<ShopPersonal>() {
                            }.getType());
                    showShopInfo();
                } else if (resultBean.getErrcode() == 10014) {
                    startActivity(new Intent(mContext, LoginAty.class));
                    finish();
                } else if (resultBean.getErrcode() == 12300) {
                    ToastUtils.show(mContext, resultBean.getErrmsg());
                    finish();
                } else {
                    ToastUtils.show(mContext, resultBean.getErrmsg());
                }
                // Runs after every branch, including the ones that have already called finish, so
                // the progress dialog is always dismissed.
                dismissProgressDialog();
            }

            @Override
            public void onError() {
                dismissProgressDialog();
                ToastUtils.show(mContext, "服务器偷懒了，请联系客服");
                // A network failure while loading closes the screen, since there is no shop record
                // to show.
                finish();
            }
        });
    }

    public void saveShopInfo() {
        String token = UserUtils.getToken(mContext);
        if (TextUtils.isEmpty(token)) {
            startActivity(new Intent(mContext, LoginAty.class));
            finish();
            return;
        }

        String name = ed_microsetting_name.getText().toString();
        String wechat = ed_microsetting_weixin.getText().toString();
        String phone = ed_microsetting_customer_service.getText().toString();
        // Worked example: 1 hour 30 minutes gives 1*3600 + 30*60 = 5400, which is the same seconds
        // unit that showShopInfo divides back into hours and minutes.
        long closeTime = closeHour * 3600 + closeMinute * 60;

        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("name", name);
        map.put("wechat", wechat);
        map.put("phone", phone);
        map.put("closeminute", closeTime + "");

        // The fields are checked in order: name, WeChat, phone. The first empty one shows a toast
        // and no request is sent; the map built above is then discarded.
        if (TextUtils.isEmpty(ed_microsetting_name.getText().toString())) {
            ToastUtils.show(mContext, "店铺名称不能为空");
        } else if (TextUtils.isEmpty(ed_microsetting_weixin.getText().toString())) {
            ToastUtils.show(mContext, "微信号不能为空");
        } else if (TextUtils.isEmpty(ed_microsetting_customer_service.getText().toString())) {
            ToastUtils.show(mContext, "店铺电话不能为空");
        } else {
            HttpUtils2.request(mContext, "http://app.shopapp.example:8080/shop/info_update", map, new HttpCallback() {

                @Override
                public void onStart() {
                    showProgressDialog("正在加载,请稍候...");
                }

                @Override
                public void onResponse(int statusCode, NetResultBean resultBean) {
                    if (resultBean.getErrcode() == 0) {
                        ToastUtils.show(mContext, "修改成功");
                        // Reloading after a successful save refreshes the fields and
                        // closeHour/closeMinute from what the server stored.
                        loadShopInfo();
                    } else if (resultBean.getErrcode() == 10014) {
                        startActivity(new Intent(mContext, LoginAty.class));
                        finish();
                    } else {
                        ToastUtils.show(mContext, resultBean.getErrmsg());
                    }
                    dismissProgressDialog();
                }

                @Override
                public void onError() {
                    // Unlike a load failure, a save failure leaves the screen open, so the user's
                    // edits stay in the fields.
                    dismissProgressDialog();
                    ToastUtils.show(mContext, "服务器偷懒了，请联系客服");
                }
            });
        }
    }

    private void showShopInfo() {
        // Each null field in shopInfo leaves the matching view's current contents unchanged rather
        // than clearing them.
        if (shopInfo.getAvatar() != null) {
            ImageLoader.loadImage(mContext, microshop_icon, shopInfo.getAvatar());
        }
        if (shopInfo.getName() != null)
            ed_microsetting_name.setText(shopInfo.getName());
        if (shopInfo.getWechat() != null)
            ed_microsetting_weixin.setText(shopInfo.getWechat());
        if (shopInfo.getPhone() != null)
            ed_microsetting_customer_service.setText(shopInfo.getPhone());
        // The address row only shows whether an address exists. Both a missing address object and
        // an object with a null address string count as not filled.
        if (shopInfo.getAddress() == null || shopInfo.getAddress().getAddress() == null) {
            tv_address.setText("未填写");
        } else {
            tv_address.setText("已填写");
        }

        // Worked example: 5400 gives 5400 / 3600 = 1 hour and 5400 % 3600 = 1800, / 60 = 30
        // minutes. Any leftover seconds below a whole minute are dropped.
        closeHour = (int) (shopInfo.getCloseminute() / 3600);
        closeMinute = (int) (shopInfo.getCloseminute() % 3600 / 60);
        // A duration of 0 is shown as not set. Any other value is formatted by
        // PriceUtils.formatDuration.
        if (shopInfo.getCloseminute() == 0) {
            tv_time.setText("未设置");
        } else {
            tv_time.setText(PriceUtils.formatDuration(shopInfo.getCloseminute()));
        }
        // A signboard counts as uploaded only when it is non-null and not empty.
        if (shopInfo.getSignboard() != null && !shopInfo.getSignboard().equals("")) {
            tv_bg.setText("已上传");
        } else {
            tv_bg.setText("未上传");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_mymicro_setting_back:
                finish();
                break;
            case R.id.text_microsetting_right:
                saveShopInfo();
                break;
            case R.id.shop_avast:
                tag = TAG_AVATAR;
                showImageSourceDialog();
                break;
            case R.id.rl_mymicroshop_setting_upload:
                tag = TAG_BRAND;
                showImageSourceDialog();
                break;
            case R.id.rl_set_address:
                // Reads the current edits so they can be compared with the last loaded record
                // before leaving for the address editor.
                String name = ed_microsetting_name.getText().toString();
                String wechat = ed_microsetting_weixin.getText().toString();
                String phone = ed_microsetting_customer_service.getText().toString();
                long closeTime = closeHour * 3600 + closeMinute * 60;

                // If any field is empty or the duration is zero, the editor opens directly.
                // Otherwise, if nothing has been loaded or any value differs from shopInfo, the
                // user is asked whether to submit first. If everything matches, the editor opens
                // directly.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(wechat)
                        || TextUtils.isEmpty(phone) || closeTime == 0) {
                    //首次编辑
                    openAddressEditor();
                } else if (shopInfo == null || !TextUtils.equals(shopInfo.getName(), name)
                        || !TextUtils.equals(shopInfo.getWechat(), wechat)
                        || !TextUtils.equals(shopInfo.getPhone(), phone)
                        || shopInfo.getCloseminute() != closeTime) {
                    //提示是否保存前面填写的信息
                    DialogUtils.showDialog(mContext, "提醒", "所填资料未保存，是否提交？", "提交",
                            new DialogInterface.OnClickListener() {
                                // Submitting only runs saveShopInfo; the address editor does not
                                // open, so the user has to tap the row again.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    saveShopInfo();
                                }
                            }, "取消", new DialogInterface.OnClickListener() {
                                // Cancelling opens the editor without saving. The unsaved edits
                                // stay in the fields and will be reloaded from the server on
                                // resume.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    openAddressEditor();
                                }
                            });
                } else {
                    openAddressEditor();
                }
                break;
            case R.id.rl_set_order:
                // The TimePicker is used as a duration picker. It uses the 24-hour view so that
                // hours run from 0 to 23.
                final TimePicker timePicker = new TimePicker(mContext);
                timePicker.setIs24HourView(true);
                // 通过反射隐藏 mDaySpinner
                try {
                    // Looks up a field named mDaySpinner on the picker's own class and hides that
                    // view. If the field is missing or inaccessible, the caught exception is only
                    // printed and the picker is shown unchanged.
                    Field mDaySpinner = timePicker.getClass().getDeclaredField("mDaySpinner");
                    mDaySpinner.setAccessible(true);
                    View view = ((View) mDaySpinner.get(timePicker));
                    view.setVisibility(View.GONE);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                Calendar.getInstance();
                // The picker always starts at 0:00 rather than at the currently stored duration.
                timePicker.setCurrentHour(0);
                timePicker.setCurrentMinute(0);
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setView(timePicker);
                builder.setTitle("有效期   时-分");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming only updates the local duration and its label; nothing is
                        // sent until saveShopInfo runs. Closing the dialog any other way keeps the
                        // earlier values.
                        closeHour = timePicker.getCurrentHour();
                        closeMinute = timePicker.getCurrentMinute();
                        tv_time.setText(timePicker.getCurrentHour()+"小时"+timePicker.getCurrentMinute()+"分");
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;
            case R.id.rl_set_pay:
                // The pay row only shows an information dialog; the null arguments mean it adds no
                // button handlers.
                DialogUtils.showDialog(mContext, "注意", "7天担保交易默认开启，卖家将在7天后才能结算，买家购物更有保障！", null, null, null, null);
                break;
        }
    }

    private void openAddressEditor() {
        Intent intent = new Intent(this, AddressAddAty.class)
                .putExtra("type", "店铺收货地址")
                .putExtra("shop", true);
        // When an address has been loaded, it is passed along so the editor can start from it.
        // Otherwise the editor gets only the type and shop extras.
        if (shopInfo != null && shopInfo.getAddress() != null) {
            intent.putExtra("data", shopInfo.getAddress());
        }
        startActivity(intent);
    }

    private void showImageSourceDialog() {
        String[] item = new String[]{"拍照", "从相册选择"};
        DialogUtils.showListDialog(mContext, "请选择", item,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The which index follows the order of the item array: 0 opens the camera
                        // and 1 opens the gallery. Reordering the array requires changing these
                        // cases too.
                        switch (which) {
                            case 0:
                                takePhoto();
                                break;
                            case 1:
                                pickImageFromGallery();
                                break;
                        }
                    }
                });
    }

    private void pickImageFromGallery() {
        // Below API 19 the gallery is reached with ACTION_GET_CONTENT; from 19 on it uses
        // ACTION_PICK on the media store's external images. Both use request code 2, so
        // onActivityResult treats them the same way.
        if (Build.VERSION.SDK_INT < 19) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"), 2);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"), 2);
        }
    }

    private void takePhoto() {
        String savePath = "";
        // An empty savePath after this block means external storage is not mounted. The check
        // below relies on that.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/shopapp/Camera/";
            File savedir = new File(savePath);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        }

        // 没有挂载SD卡，无法保存文件
        if (TextUtils.isEmpty(savePath)) {
            ToastUtils.show(mContext, "无法保存照片，请检查SD卡是否挂载");
            return;
        }
        // The timestamp is precise only to the second, so two photos taken within the same second
        // get the same file name.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String fileName = "shopapp_" + timeStamp + ".jpg";//照片命名
        File out = new File(savePath, fileName);
        Uri uri = Uri.fromFile(out);

        // Stored before the camera starts, so the capture location is still known when request 1
        // comes back.
        captureUri = uri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定照片保存路径（SD卡）
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 1);
    }


    // 裁剪头像的绝对路径
    private Uri prepareCropOutput(Uri uri) {
        // Returns null after a toast when external storage is not mounted. Otherwise it makes sure
        // portraitDirectory exists.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File savedir = new File(portraitDirectory);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        } else {
            ToastUtils.show(mContext, "无法保存上传的头像，请检查SD卡是否挂载");
            return null;
        }
        // 用当前时间给头像命名
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        // The extension is taken from the source image's real path. resolveSdcardPath handles file
        // URIs under the sdcard paths, and the media store query handles the rest. Example: a
        // source ending in a.png gives shopapp_crop_<timestamp>.png. With no path or no dot, the
        // extension falls back to jpg.
        String thePath = resolveSdcardPath(uri);
        if (TextUtils.isEmpty(thePath)) {
            thePath = getImagePathFromUri(this, uri);
        }
        String ext = getFileExtension(thePath);
        ext = TextUtils.isEmpty(ext) ? "jpg" : ext;
        String cropFileName = "shopapp_crop_" + timeStamp + "." + ext;

        cropPath = portraitDirectory + cropFileName;
        cropFile = new File(cropPath);
        cropUri = Uri.fromFile(cropFile);
        return cropUri;
    }

    public String getImagePathFromUri(Activity context, Uri uri) {
        String imagePath = "";
        String[] proj = {MediaStore.Images.Media.DATA};
        // Queries the media store DATA column for the URI. managedQuery leaves the cursor's
        // lifetime to the activity. The method returns an empty string when there is no cursor or
        // the result has no rows.
        Cursor cursor = context.managedQuery(uri, proj, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                imagePath = cursor.getString(column_index);
            }
        }
        return imagePath;
    }


    private String getFileExtension(String fileName) {
        String extension;
        if (TextUtils.isEmpty(fileName)) {
            extension = "";
        } else {
            // Takes the text after the last dot. Example: /a/b.photo.png gives png, while a name
            // with no dot gives an empty string.
            int point = fileName.lastIndexOf('.');
            extension = point < 0 ? "" : fileName.substring(point + 1);
        }
        return extension;
    }

    private String resolveSdcardPath(Uri mUri) {
        String filePath = null;
        String mUriString = mUri.toString();
        // The URI is decoded first so that escaped characters in the path match the plain prefixes
        // below.
        mUriString = Uri.decode(mUriString);
        String SDCARD_MNT = "/mnt/sdcard";
        String SDCARD = "/sdcard";
        String pre1 = "file://" + SDCARD + File.separator;
        String pre2 = "file://" + SDCARD_MNT + File.separator;
        if (mUriString.startsWith(pre1)) {
            filePath = Environment.getExternalStorageDirectory().getPath() + File.separator + mUriString.substring(pre1.length());
        } else if (mUriString.startsWith(pre2)) {
            filePath = Environment.getExternalStorageDirectory().getPath() + File.separator + mUriString.substring(pre2.length());
        }
        return filePath;
    }


    /** 开始裁剪图片 */
    private void startCrop(Uri data) {
        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(data, "image/*");

        // prepareCropOutput also sets cropPath, which uploadImage reads after this crop returns.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, prepareCropOutput(data));
        //下面这个crop=true是设置在开启的Intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        if (tag == TAG_BRAND) {
            intent.putExtra("aspectX", 3);
            intent.putExtra("aspectY", 1);
            // outputX outputY 是裁剪图片宽高,像素
            intent.putExtra("outputX", 1440);
            intent.putExtra("outputY", 480);
        } else if (tag == TAG_AVATAR){
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
        }

        // These extras ask the crop activity to scale the selection, enlarging it when the source
        // is smaller than the requested output size.
        intent.putExtra("scale", true);

        intent.putExtra("scaleUpIfNeeded", true);

        // Request code 0 sends the finished crop to uploadImage from onActivityResult.
        startActivityForResult(intent, 0);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results continue the chain. If any step is cancelled, tag keeps its last
        // value until the next row click sets it again.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    uploadImage();
                    break;
                case 1:
                    // 拍照成功，进行裁剪操作
                    startCrop(captureUri);
                    break;
                case 2:
                    // For a gallery pick, the chosen image's URI arrives in the returned Intent's
                    // data.
                    startCrop(data.getData());
                    break;
            }
        }
    }

    private void uploadImage() {
        String url = "";
        OkHttpParams params = new OkHttpParams();

        String token = UserUtils.getToken(mContext);
        if (TextUtils.isEmpty(token)) {
            startActivity(new Intent(mContext, LoginAty.class));
            finish();
            return;
        }
        params.put("token", token);
        try {
            // tag chooses both the endpoint and the name of the file parameter. If the file cannot
            // be opened, the user sees a toast, tag is reset, and no request is sent.
            if (tag == TAG_AVATAR) {
                url = "http://app.shopapp.example:8080/shop/avatar_mod";
                params.put("avatar", new File(cropPath));
            } else if (tag == TAG_BRAND) {
                url = "http://app.shopapp.example:8080/shop/brand_mod";
                params.put("brand", new File(cropPath));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtils.show(mContext, "图片读取失败，请重试");
            tag = TAG_NONE;
            return;
        }

        HttpUtils2.requestWithParams(mContext, url, params, new HttpCallback() {

            @Override
            public void onStart() {
                showProgressDialog("正在上传图片...");
            }

            @Override
            public void onResponse(int statusCode, NetResultBean resultBean) {
                if (resultBean.getErrcode() == 0) {
                    ToastUtils.show(mContext, "图片上传成功，感谢使用");
                    // After a successful upload, only the avatar is refreshed locally from the
                    // cropped file. The signboard label changes only on the next load.
                    if (tag == TAG_AVATAR) {
                        ImageLoader.loadImage(mContext, microshop_icon, "file:///"+cropPath);
                    }
                } else if (resultBean.getErrcode() == 10014) {
                    startActivity(new Intent(mContext, LoginAty.class));
                    finish();
                } else {
                    ToastUtils.show(mContext, resultBean.getErrmsg());
                }
                // tag is reset after every response, and in onError as well, so a later crop
                // result cannot reuse a stale target.
                tag = TAG_NONE;
                dismissProgressDialog();
            }

            @Override
            public void onError() {
                dismissProgressDialog();
                tag = TAG_NONE;
                ToastUtils.show(mContext, "服务器偷懒了，请联系客服");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Deletes all crop outputs in portraitDirectory before the activity is torn down, so these
        // files do not pile up between visits.
        FileUtils2.deleteDir(portraitDirectory);
        super.onDestroy();
    }
}
