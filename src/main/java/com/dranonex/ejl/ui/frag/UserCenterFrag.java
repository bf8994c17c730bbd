/*
 * Shows the signed-in user's profile header and a menu of entries. Each time the fragment resumes
 * it checks the stored token: with no token it shows a signed-out header, and with a token it
 * fetches brief user info over HTTP and fills in the avatar, name, level and status. Most menu
 * taps are gated on the token and open the login screen when it is missing. Changing the avatar
 * runs through several activity results: camera or gallery, then the system crop, then upload. The
 * fields cameraUri and cropPath carry state between those steps. The crop output directory is
 * deleted when the fragment is destroyed.
 */
package com.dranonex.ejl.ui.frag;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.base.BaseFragment;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.bean.UserInfoBean;
import com.dranonex.ejl.callback.HttpCallback;
import com.dranonex.ejl.ui.LoginAty;
import com.dranonex.ejl.ui.MyFavoritesAty;
import com.dranonex.ejl.ui.MyInComeAty;
import com.dranonex.ejl.ui.MyOrderAty;
import com.dranonex.ejl.ui.QCcodeAty;
import com.dranonex.ejl.ui.SystemAdAty;
import com.dranonex.ejl.ui.UpgradeAty;
import com.dranonex.ejl.ui.UserCenterMoreAty;
import com.dranonex.ejl.ui.XWebViewAty;
import com.dranonex.ejl.utils.OkHttpParams;
import com.dranonex.ejl.utils.DialUtils;
import com.dranonex.ejl.utils.DialogUtils;
import com.dranonex.ejl.utils.FileUtils2;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.ImageLoader;
import com.dranonex.ejl.utils.UserUtils;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.widget.SimpleSettingBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户中心Fragment
 */
public class UserCenterFrag extends BaseFragment {
    /**
     * The bound fields are package-visible so the view binder can assign them. They are null
     * before bind and after unbind.
     */
    @Bind(R.id.iv_user_center_back)
    ImageView ivUserCenterBack;
    @Bind(R.id.iv_user_center_more)
    ImageView ivUserCenterMore;
    @Bind(R.id.civ_user_center_userpic)
    ImageView civUserCenterUserpic;
    @Bind(R.id.tv_user_center_username)
    TextView tvUserCenterUsername;
    @Bind(R.id.tv_user_center_usertype)
    TextView tvUserCenterUsertype;
    @Bind(R.id.tv_user_center_userstate)
    TextView tvUserCenterUserstate;
    @Bind(R.id.ll_user_center_landinfo)
    LinearLayout llUserCenterLandinfo;
    @Bind(R.id.ss_user_center_xxgg)
    SimpleSettingBar ssUserCenterXxgg;
    @Bind(R.id.ss_user_center_wddd)
    SimpleSettingBar ssUserCenterWddd;
    @Bind(R.id.ss_user_center_wysj)
    SimpleSettingBar ssUserCenterWysj;
    @Bind(R.id.ss_user_center_czsc)
    SimpleSettingBar ssUserCenterCzsc;
    @Bind(R.id.ss_user_center_ewm)
    SimpleSettingBar ssUserCenterEwm;
    @Bind(R.id.ss_user_center_favorites)
    SimpleSettingBar ssUserCenterFavorites;
    @Bind(R.id.iv_user_center_camera)
    ImageView ivUserCenterCamera;
    @Bind(R.id.ss_user_center_income)
    SimpleSettingBar ssUserCenterIncome;
    /**
     * Computed once when the class loads, from the external storage root. Crop outputs are written
     * here, and onDestroy removes the whole directory.
     */
    private static final String AVATAR_DIR = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/demoapp/Portrait/";//头像存放目录
    /**
     * These three codes are matched in onActivityResult. They are kept apart from 10001, which is
     * used for the login request.
     */
    public static final int REQUEST_CROP = 0;//裁剪头像的请求码
    public static final int REQUEST_CAMERA = 1;//打开相机的请求码
    public static final int REQUEST_GALLERY = 2;//打开相册的请求码

    /**
     * Set just before the camera is launched and read back when the REQUEST_CAMERA result arrives.
     * The photo's location comes from here, not from the returned intent.
     */
    private Uri cameraUri;//相机拍照输出的Uri
    private String cameraPhotoPath;//相机拍照输出的图片路径
    /**
     * Both set by createCropOutputUri before the crop activity starts. uploadAvatar later reads
     * cropPath to find the file to send.
     */
    private Uri cropUri;//裁剪输出的Uri
    private String cropPath;//裁剪的path,实际上就是cropFile.getAbsolutePath
    private int reserved;

    private File cropFile;

    /**
     * Holds the last successfully loaded profile, or null when signed out. onClick reads it for
     * the "more" and upgrade entries.
     */
    UserInfoBean userInfo;

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_center_layout;
    }


    @Override
    public void initViews() {
        ivUserCenterBack.setOnClickListener(this);
        ivUserCenterCamera.setOnClickListener(this);
        ivUserCenterMore.setOnClickListener(this);
        civUserCenterUserpic.setOnClickListener(this);
        ssUserCenterXxgg.setOnClickListener(this);
        ssUserCenterCzsc.setOnClickListener(this);
        ssUserCenterWddd.setOnClickListener(this);
        ssUserCenterEwm.setOnClickListener(this);
        ssUserCenterWysj.setOnClickListener(this);
        ssUserCenterIncome.setOnClickListener(this);
        ssUserCenterFavorites.setOnClickListener(this);
    }


    /**
     * Without a token this only opens the login screen. With one, it posts the token to the
     * brief-info endpoint, and the progress dialog shown in onStart is dismissed on both success
     * and failure.
     */
    private void loadUserInfo() {
        String token = UserUtils.getToken(mContext);
        if (TextUtils.isEmpty(token)) {
            startActivity(new Intent(mContext, LoginAty.class));
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("token", UserUtils.getToken(mContext));
            String url = "http://app.service.example:8080/user/bref_info";
            HttpUtils2.request(mContext, url, map, new HttpCallback() {


                @Override
                public void onStart() {
                    showProgressDialog("正在获取用户信息...");
                }

                @Override
                public void onSuccess(int statusCode, NetResultBean resultBean) {
                    if (resultBean.getErrcode() == 0) {
                        Gson gson = new Gson();
                        // The response's data field is parsed by Gson into a UserInfoBean before
                        // it is shown.
                        UserInfoBean userInfoBean = gson.fromJson(resultBean.getData(), new TypeToken<UserInfoBean>() {
                        }.getType());
                        showUserInfo(userInfoBean);
                    } else if (resultBean.getErrcode() == 10014) {
                        startActivity(new Intent(mContext, LoginAty.class));
                    } else {
                        ToastUtils.showShort(mContext, resultBean.getErrmsg());
                    }
                    dismissProgressDialog();
                }

                @Override
                public void onFailure() {
                    // A failed request clears the stored token by saving an empty string. From
                    // then on, onResume shows the signed-out header and every token-gated click
                    // sends the user to login.
                    dismissProgressDialog();
                    UserUtils.saveToken(mContext, "");
                    ToastUtils.showShort(mContext, "请求出错，请登录");
                }

            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            civUserCenterUserpic.setImageDrawable(getResources().getDrawable(R.drawable.ico_user_noload));
            llUserCenterLandinfo.setVisibility(View.GONE);
            ivUserCenterCamera.setVisibility(View.GONE);
            tvUserCenterUsername.setText("欢迎使用一键联");
            userInfo = null;
        } else {
            loadUserInfo();
        }
    }

    /**
     * An empty username shows a placeholder. Level and status are shown after fixed labels.
     * Storing userInfo here is what lets onClick act on the level and status without another
     * request.
     */
    private void showUserInfo(UserInfoBean userInfoBean) {
        ImageLoader.loadCircleImage(mContext, civUserCenterUserpic, userInfoBean.getAvatar());
        llUserCenterLandinfo.setVisibility(View.VISIBLE);
        ivUserCenterCamera.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(userInfoBean.getUsername())) {
            tvUserCenterUsername.setText("未设置");
        } else {
            tvUserCenterUsername.setText(userInfoBean.getUsername());
        }
        tvUserCenterUsertype.setText("用户级别:" + userInfoBean.getLevel());
        tvUserCenterUserstate.setText("审核状态:" + userInfoBean.getStatus());
        userInfo = userInfoBean;
        dismissProgressDialog();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user_center_more:
                // canChange defaults to true and becomes false only when a loaded profile's status
                // equals this literal. A signed-out user, where userInfo is null, therefore gets
                // true.
                boolean b = true;
                if (userInfo != null && userInfo.getStatus().equals("已审核")) {
                    b = false;
                }
                startActivity(new Intent(mContext, UserCenterMoreAty.class).putExtra("canChange", b));
                break;
            case R.id.civ_user_center_userpic:
                // Tapping the avatar does something only when signed out. It uses request code
                // 10001, and onActivityResult reloads the profile when login returns result code
                // 10002.
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    startActivityForResult(new Intent(mContext, LoginAty.class), 10001);
                }
                break;
            case R.id.iv_user_center_camera:
                showAvatarChooser();
                break;
            case R.id.ss_user_center_income:
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    startActivity(new Intent(mContext, LoginAty.class));
                } else {
                    startActivity(new Intent(mContext, MyInComeAty.class));
                }
                break;
            case R.id.ss_user_center_xxgg:
                startActivity(new Intent(mContext, SystemAdAty.class));
                break;
            case R.id.ss_user_center_wddd:
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    startActivity(new Intent(mContext, LoginAty.class));
                } else {
                    startActivity(new Intent(mContext, MyOrderAty.class));
                }
                break;
            case R.id.ss_user_center_wysj:
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    startActivity(new Intent(mContext, LoginAty.class));
                } else {
                    // If the profile has not loaded yet, the tap only starts loading it, and the
                    // user must tap again. A level other than the compared literal shows a toast
                    // and dials the phone; only that literal opens the upgrade screen.
                    if (userInfo == null) {
                        loadUserInfo();
                    } else if (!userInfo.getLevel().equals("分销商")) {
                        ToastUtils.showLong(mContext, "升级请拨打客服电话");
                        DialUtils.callPhone(mContext);
                    } else {
                        startActivity(new Intent(mContext, UpgradeAty.class));
                    }
                }
                break;
            case R.id.ss_user_center_czsc:
                startActivity(new Intent(mContext, XWebViewAty.class)
                        .putExtra("title", "操作手册")
                        .putExtra("url", "http://app.service.example:8080/comm/operation_manual"));
                break;
            case R.id.ss_user_center_ewm:
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    startActivity(new Intent(mContext, LoginAty.class));
                } else {
                    startActivity(new Intent(mContext, QCcodeAty.class));
                }
                break;
            case R.id.ss_user_center_favorites:
                if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                    startActivity(new Intent(mContext, LoginAty.class));
                } else {
                    startActivity(new Intent(mContext, MyFavoritesAty.class));
                }
                break;
        }
    }

    /**
     * Item index 0 starts the camera and index 1 opens the gallery. Dismissing the list starts
     * neither.
     */
    private void showAvatarChooser() {
        String[] item = {"拍照", "从相册选择"};
        DialogUtils.showListDialog(mContext, "请选择", item, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        takePhotoWithCamera();
                        break;
                    case 1:
                        pickImageFromGallery();
                        break;
                }
            }
        });
    }

    private void pickImageFromGallery() {
        // Below API 19 this uses a GET_CONTENT chooser; from 19 on it picks from MediaStore
        // external images. Both use REQUEST_GALLERY and return the chosen Uri in the result
        // intent.
        if (Build.VERSION.SDK_INT < 19) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_GALLERY);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_GALLERY);
        }
    }

    private void takePhotoWithCamera() {
        // savePath stays empty unless external storage is mounted. The empty check below then
        // stops before the camera launches.
        String savePath = "";
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            savePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/demoapp/Camera/";
            File savedir = new File(savePath);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        }
        if (TextUtils.isEmpty(savePath)) {
            ToastUtils.showShort(mContext, "无法保存照片，请检查SD卡是否挂载");
            return;
        }
        // The name has second resolution, for example ejl_ plus fourteen digits plus .jpg. Two
        // shots taken in the same second would target the same file.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String fileName = "ejl_" + timeStamp + ".jpg";
        File out = new File(savePath, fileName);
        Uri uri = Uri.fromFile(out);

        cameraUri = uri;
        cameraPhotoPath = savePath + fileName;

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the photo to this Uri. That is why cameraUri has to be stored before
        // launching.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private Uri createCropOutputUri(Uri uri) {
        Uri cropOutputUri = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File savedir = new File(AVATAR_DIR);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            String thePath = uriToFilePath(uri);
            if (TextUtils.isEmpty(thePath)) {
                thePath = getRealPathFromUri(getActivity(), uri);
            }
            String ext = getFileExtension(thePath);
            if (TextUtils.isEmpty(ext)) {
                ext = "jpg";
            }
            String cropFileName = "ejl_crop_" + timeStamp + "." + ext;
            cropPath = AVATAR_DIR + cropFileName;
            cropFile = new File(cropPath);
            cropOutputUri = Uri.fromFile(cropFile);
            cropUri = cropOutputUri;
        } else {
            ToastUtils.showShort(mContext, "无法保存上传的头像，请检查SD卡是否挂载");
        }
        return cropOutputUri;
    }

    /**
     * Reads the DATA column of the first row the Uri resolves to. It returns an empty string when
     * the cursor is null or has no rows. managedQuery leaves the cursor to the activity, so it is
     * not closed here.
     */
    public static String getRealPathFromUri(Activity context, Uri uri) {
        String imagePath = "";
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.managedQuery(uri, proj, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                imagePath = cursor.getString(column_index);
            }
        }
        return imagePath;
    }

    /**
     * Returns the text after the last dot, for example "x/ejl_1.png" gives "png". It returns ""
     * for null, empty or dotless names.
     */
    private static String getFileExtension(String fileName) {
        if (TextUtils.isEmpty(fileName)) return "";
        int point = fileName.lastIndexOf('.');
        if (point < 0) return "";
        return fileName.substring(point + 1);
    }

    private static String uriToFilePath(Uri mUri) {
        String filePath = null;
        String mUriString = mUri.toString();
        mUriString = Uri.decode(mUriString);

        final String SDCARD_MNT = "/mnt/sdcard";
        final String SDCARD = "/sdcard";
        String pre1 = "file://" + SDCARD + File.separator;
        String pre2 = "file://" + SDCARD_MNT + File.separator;

        if (mUriString.startsWith(pre1)) {
            filePath = Environment.getExternalStorageDirectory().getPath() + File.separator + mUriString.substring(pre1.length());
        } else if (mUriString.startsWith(pre2)) {
            filePath = Environment.getExternalStorageDirectory().getPath() + File.separator + mUriString.substring(pre2.length());
        }
        return filePath;
    }

    /**
     * Deletes files at every depth under filePath, recursing once per subdirectory in the second
     * loop. delete is only ever called on files, so the directories themselves remain.
     */
    public static void deleteAllFiles(String filePath) {
        List<File> files = getFiles(filePath);
        if (!files.isEmpty()) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteAllFiles(f.getAbsolutePath());
                    continue;
                }
                f.delete();
            }
        }
        for (File d : new File(filePath).listFiles()) {
            if (d.isDirectory()) {
                deleteAllFiles(d.getAbsolutePath());
            }
        }
    }

    //列出目录下的文件，子目录不加入列表
    private static List<File> getFiles(String root) {
        // Only regular files are collected; subdirectories are not added to the list.
        List<File> allDir = new ArrayList<>();
        SecurityManager checker = new SecurityManager();
        File path = new File(root);
        checker.checkRead(root);
        File[] files = path.listFiles();
        for (File f : files) {
            if (f.isFile()) {
                allDir.add(f);
            } else {
                getSubDirs(f.getAbsolutePath());
            }
        }
        return allDir;
    }

    //列出目录下所有非隐藏的子目录
    private static List<String> getSubDirs(String root) {
        // Collects the absolute paths of direct subdirectories whose names don't start with a dot.
        // A path that is not a directory gives an empty list.
        List<String> allDir = new ArrayList<>();
        SecurityManager checker = new SecurityManager();
        File path = new File(root);
        checker.checkRead(root);
        if (path.isDirectory()) {
            for (File f : path.listFiles()) {
                if (f.isDirectory() && !f.getName().startsWith(".")) {
                    allDir.add(f.getAbsolutePath());
                }
            }
        }
        return allDir;
    }

    private void startCropImage(Uri data) {
        // Asks the system crop action for a 1:1 crop scaled to 200 by 200. createCropOutputUri
        // runs while the intent is being built, so cropPath is set before the crop starts and
        // before uploadAvatar can read it.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, createCropOutputUri(data));
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);

        startActivityForResult(intent, REQUEST_CROP);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The login result is checked first. Every other case acts only on RESULT_OK, so
        // cancelling the camera, gallery or crop ends the chain without an upload.
        if (requestCode == 10001 && resultCode == 10002) {
            loadUserInfo();
        } else {
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case REQUEST_CROP:
                        uploadAvatar();
                        break;
                    case REQUEST_CAMERA:
                        // The camera result gives no Uri of its own here, so the stored cameraUri
                        // is passed on to the crop.
                        startCropImage(cameraUri);
                        break;
                    case REQUEST_GALLERY:
                        startCropImage(data.getData());
                        break;
                }
            }
        }
    }

    /**
     * Sends the token and the cropped file as request params. If the file is missing,
     * FileNotFoundException shows a toast and nothing is sent.
     */
    private void uploadAvatar() {

        String token = UserUtils.getToken(mContext);
        if (TextUtils.isEmpty(token)) {
            startActivity(new Intent(mContext, LoginAty.class));
            return;
        }
        OkHttpParams params = new OkHttpParams();
        params.put("token", UserUtils.getToken(mContext));
        try {
            params.put("avatar", new File(cropPath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtils.showShort(mContext, "头像文件不存在，请重新选择");
            return;
        }
        String url = "http://app.service.example:8080/user/avatar_mod";
        HttpUtils2.requestWithParams(mContext, url, params, new HttpCallback() {
            @Override
            public void onStart() {
                showProgressDialog("正在上传图片...");
            }

            @Override
            public void onSuccess(int statusCode, NetResultBean resultBean) {
                if (resultBean.getErrcode() == 0) {
                    ToastUtils.showShort(mContext, "图片上传成功，感谢使用");
                    // On success the header shows the local cropped file rather than fetching the
                    // profile again.
                    ImageLoader.loadCircleImage(mContext, civUserCenterUserpic, "file:///" + cropPath);
                } else if (resultBean.getErrcode() == 10014) {
                    startActivity(new Intent(mContext, LoginAty.class));
                } else {
                    ToastUtils.showShort(mContext, resultBean.getErrmsg());
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure() {
                // Unlike loadUserInfo's failure path, a failed upload keeps the stored token.
                dismissProgressDialog();
                ToastUtils.showShort(mContext, "服务器偷懒了，请联系客服");
            }

        });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the avatar directory and every crop saved in it each time the fragment is
        // destroyed.
        FileUtils2.deleteDir(AVATAR_DIR);
    }


}
