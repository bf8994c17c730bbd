/*
 * Lets a user fill six identity and card photo slots, each shown as an image view, and send the
 * photos to the server as a multipart upload. On start it checks for a login token and fetches the
 * stored photos to display them. A tap on a slot records the slot in photoType and opens the
 * camera, and the camera result goes to the system crop screen. The cropped file path is stored in
 * photoPaths at index photoType - 1. The isAll extra chooses the mode: in full mode the submit
 * view uploads only once all six slots hold a path, and otherwise each crop triggers an upload of
 * the slots filled so far. Crop files live under PORTRAIT_DIR, which is deleted when the activity
 * is destroyed.
 */
package com.dranonex.ejl.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.bean.PhotosBean;
import com.dranonex.ejl.callback.HttpCallback;
import com.dranonex.ejl.utils.FileUtils2;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.ImageLoader;
import com.dranonex.ejl.utils.OkHttpParams;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.utils.UserUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommitPhotoAty extends BaseActivity {
    /**
     * The three request codes let onActivityResult tell camera, gallery and crop results apart, so
     * they must stay distinct.
     */
    public static final int CROP_REQUEST = 0;
    public static final int CAMERA_REQUEST = 1;
    public static final int GALLERY_REQUEST = 2;
    /**
     * Crop output folder on external storage. onDestroy deletes it, so the paths stored in
     * photoPaths point to real files only while this activity exists.
     */
    private static final String PORTRAIT_DIR = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/shopapp/Portrait/";

    @Bind(R.id.iv_user_commit_photo_back)
    ImageView ivUserCommitPhotoBack;
    @Bind(R.id.tv_user_change_data_ok)
    TextView tvUserChangeDataOk;

    @Bind(R.id.iv_commit_photo_vcard_front)
    ImageView ivCommitPhotoVcardFront;
    @Bind(R.id.iv_commit_photo_vcard_opposite)
    ImageView ivCommitPhotoVcardOpposite;
    @Bind(R.id.iv_commit_photo_bank_card_front)
    ImageView ivCommitPhotoBankCardFront;
    @Bind(R.id.iv_commit_photo_bank_card_opposite)
    ImageView ivCommitPhotoBankCardOpposite;
    @Bind(R.id.iv_commit_photo_hand_vcard_front)
    ImageView ivCommitPhotoHandVcardFront;
    @Bind(R.id.iv_commit_photo_credit_front)
    ImageView ivCommitPhotoCreditFront;

    /**
     * Six slots, where index = photoType - 1, each holding the local path of a cropped photo or
     * null. The upload keys for indices 0 to 5 are cardFront, cardBack, creditCardFront, idFace,
     * idFront and idBack.
     */
    private List<String> photoPaths;
    /**
     * Slot picked by the last tap, from 1 to 6. It survives the camera and crop round trips and is
     * read when the crop result arrives.
     */
    private int photoType;
    private File cropFile;
    /**
     * Set by createCropOutputUri before the crop screen opens and cleared once the crop result is
     * stored, so it carries the file path across the asynchronous crop.
     */
    private String cropPath;
    /**
     * Read from the isAll extra and true when the extra is absent. True means submit only with all
     * six photos, and false means upload after each crop.
     */
    private boolean isAllPhotos;

    /**
     * Gallery Image Type --> Path
     *
     * @return String
     */
    public static String getRealPathFromUri(Activity context, Uri contentUri) {
        // Stays empty when the query yields no cursor or no rows, so callers get "" rather than
        // null in those cases.
        String imagePath = "";
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.managedQuery(contentUri, proj, null, null, null);
        if (cursor != null) {
            // getColumnIndexOrThrow throws IllegalArgumentException if the result has no DATA
            // column.
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                imagePath = cursor.getString(column_index);
            }
        }

        return imagePath;
    }

    /**
     * Get the file extension
     *
     * @return String
     */
    private static String getFileExtension(String fromFile) {
        String extension = "";
        if (TextUtils.isEmpty(fromFile)) {
            return extension;
        }

        // lastIndexOf gives -1 when there is no dot, and substring(0) then returns the whole
        // string. For "/a/b.png" the dot is at index 4 and the result is "png".
        int point = fromFile.lastIndexOf('.');
        extension = fromFile.substring(point + 1);
        return extension;
    }

    /**
     * Maps a file URI under the legacy sdcard mount names to a path under the current external
     * storage directory. It returns null for anything else, including content URIs.
     */
    private static String getLocalPathFromUri(Uri mUri) {
        String filePath = null;
        String mUriString = mUri.toString();

        // Decoding first lets percent-escaped names match the prefixes and be copied as plain
        // text.
        mUriString = Uri.decode(mUriString);

        String SDCARD_MNT = "/mnt/sdcard";
        String SDCARD = "/sdcard";
        String pre1 = "file://" + SDCARD + File.separator;
        String pre2 = "file://" + SDCARD_MNT + File.separator;

        if (mUriString.startsWith(pre1)) {
            filePath = Environment.getExternalStorageDirectory().getPath()
                    + File.separator + mUriString.substring(pre1.length());
        } else if (mUriString.startsWith(pre2)) {
            filePath = Environment.getExternalStorageDirectory().getPath()
                    + File.separator + mUriString.substring(pre2.length());
        }
        return filePath;
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_commit_photo_layout;
    }

    @Override
    public void initViews3() {
        isAllPhotos = getIntent().getBooleanExtra("isAll", true);
        // With the submit view hidden, uploads start only from the crop branch of
        // onActivityResult.
        if (!isAllPhotos) {
            tvUserChangeDataOk.setVisibility(View.GONE);
        }

        ivCommitPhotoBankCardFront.setOnClickListener(this);
        ivCommitPhotoBankCardOpposite.setOnClickListener(this);
        ivCommitPhotoCreditFront.setOnClickListener(this);
        ivCommitPhotoHandVcardFront.setOnClickListener(this);
        ivCommitPhotoVcardFront.setOnClickListener(this);
        ivCommitPhotoVcardOpposite.setOnClickListener(this);
        ivUserCommitPhotoBack.setOnClickListener(this);
        tvUserChangeDataOk.setOnClickListener(this);

        // The list is filled with six nulls because onActivityResult stores paths with set(index),
        // which throws on a list shorter than the index.
        photoPaths = new ArrayList<>(6);
        for (int i = 0; i < 6; i++) {
            photoPaths.add(null);
        }
        // With no token the user is sent to login and this screen closes before any request is
        // made.
        String key = UserUtils.getToken(mContext);
        if (TextUtils.isEmpty(key)) {
            startActivity(new Intent(mContext, LoginAty.class));
            finish();
            return;
        }
        loadPhotos();
    }

    private void loadPhotos() {
        Map<String, String> map = new HashMap<>();
        map.put("token", UserUtils.getToken(mContext));
        HttpUtils2.request(mContext, "http://app.example:8080/user/pics", map, new HttpCallback() {

            @Override
            public void onStart() {
                showProgressDialog("正在获取图片");
            }

            @Override
            public void onSuccess(int statusCode, NetResultBean result) {
                // The six images are loaded only when the returned cardFront ends in .jpg or .png.
                // Otherwise the slots keep their layout images.
                if (result.getErrcode() == 0) {
                    PhotosBean bean = new Gson().fromJson(result.getData(),
                            new TypeToken<PhotosBean>() {
                            }.getType());
                    if (bean.getCardFront() != null && (bean.getCardFront().endsWith(".jpg") || bean.getCardFront().endsWith(".png"))) {
                        ImageLoader.loadImage(mContext, ivCommitPhotoVcardFront, bean.getIdFront());
                        ImageLoader.loadImage(mContext, ivCommitPhotoVcardOpposite, bean.getIdBack());
                        ImageLoader.loadImage(mContext, ivCommitPhotoBankCardFront, bean.getCardFront());
                        ImageLoader.loadImage(mContext, ivCommitPhotoBankCardOpposite, bean.getCardBack());
                        ImageLoader.loadImage(mContext, ivCommitPhotoHandVcardFront, bean.getIdFace());
                        ImageLoader.loadImage(mContext, ivCommitPhotoCreditFront, bean.getCreditCardFront());
                    }
                } else if (result.getErrcode() == 10014) {
                    // Error code 10014 opens the login screen and closes this one, and any other
                    // nonzero code shows the server's message.
                    startActivity(new Intent(mContext, LoginAty.class));
                    finish();
                } else {
                    ToastUtils.showToast(mContext, result.getErrmsg());
                }
                // The dialog is dismissed after every success branch, including the ones that
                // finish the activity.
                dismissProgressDialog();
            }

            @Override
            public void onFailure() {
                dismissProgressDialog();
                ToastUtils.showToast(mContext, "服务器偷懒了，请联系客服");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_user_change_data_ok:
                uploadPhotos();
                break;
            case R.id.iv_user_commit_photo_back:
                finish();
                break;
            case R.id.iv_commit_photo_vcard_front:
                // photoType is set after the camera is launched, which works because the result
                // only arrives later in onActivityResult. Example: tapping the ID back view sets
                // 6, which fills photoPaths index 5, sent as idBack.
                startCapture();
                photoType = 5;
                break;
            case R.id.iv_commit_photo_vcard_opposite:
                startCapture();
                photoType = 6;
                break;
            case R.id.iv_commit_photo_bank_card_front:
                startCapture();
                photoType = 1;
                break;
            case R.id.iv_commit_photo_bank_card_opposite:
                startCapture();
                photoType = 2;
                break;
            case R.id.iv_commit_photo_hand_vcard_front:
                startCapture();
                photoType = 4;
                break;
            case R.id.iv_commit_photo_credit_front:
                startCapture();
                photoType = 3;
                break;

        }
    }

    private void uploadPhotos() {
        String key = UserUtils.getToken(mContext);
        if (TextUtils.isEmpty(key)) {
            startActivity(new Intent(mContext, LoginAty.class));
            finish();
            return;
        }
        // In full mode a single empty slot stops the upload with a toast, and nothing is sent.
        if (isAllPhotos) {
            for (int i = 0; i < 6; i++) {
                if (TextUtils.isEmpty(photoPaths.get(i))) {
                    ToastUtils.showToast(mContext, "请补充完整后提交");
                    return;
                }
            }
        }
        OkHttpParams params = new OkHttpParams();
        // An exception while adding a part is printed, and the request below is still sent with
        // the parts added before it.
        try {
            params.put("token", UserUtils.getToken(mContext));
            if (isAllPhotos) {
                params.put("cardFront", new File(photoPaths.get(0)));
                params.put("cardBack", new File(photoPaths.get(1)));
                params.put("creditCardFront", new File(photoPaths.get(2)));
                params.put("idFace", new File(photoPaths.get(3)));
                params.put("idFront", new File(photoPaths.get(4)));
                params.put("idBack", new File(photoPaths.get(5)));
            } else {
                // The key order matches the photoPaths indices, so slot i is sent under keys[i].
                // Null slots are left out of the request.
                String[] keys = new String[]{"cardFront", "cardBack", "creditCardFront", "idFace", "idFront", "idBack"};
                for (int i = 0; i < 6; i++) {
                    if (photoPaths.get(i) != null)
                        params.put(keys[i], new File(photoPaths.get(i)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtils2.requestWithParams(mContext, "http://app.example:8080/user/pics_update", params, new HttpCallback() {
            @Override
            public void onStart() {
                showProgressDialog("正在上传，请勿点击返回...");
            }

            @Override
            public void onSuccess(int statusCode, NetResultBean result) {
                // On success the screen closes, so in single-photo mode the first successful
                // upload ends the activity.
                if (result.getErrcode() == 0) {
                    ToastUtils.showToast(mContext, "图片上传成功，感谢使用");
                    finish();
                } else if (result.getErrcode() == 10014) {
                    startActivity(new Intent(mContext, LoginAty.class));
                    finish();
                } else {
                    ToastUtils.showToast(mContext, result.getErrmsg());
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure() {
                dismissProgressDialog();
                ToastUtils.showToast(mContext, "服务器偷懒了，请联系客服");
            }
        });
    }

    /**
     * Output file URI handed to the camera. The CAMERA_REQUEST branch crops this file rather than
     * reading the returned intent.
     */
    private Uri cameraUri;
    /**
     * Set together with cropPath and cropFile by createCropOutputUri.
     */
    private Uri cropUri;

    private void startCapture() {
        launchCamera();
    }


    private void launchGallery() {

        // Below API 19 the picker is a GET_CONTENT chooser, and from 19 on it is ACTION_PICK on
        // external images. Both return under GALLERY_REQUEST, whose result URI goes to startCrop.
        if (Build.VERSION.SDK_INT < 19) {
            Intent photoPickerIntent = new Intent();
            photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
            photoPickerIntent.setType("image/*");
            startActivityForResult(Intent.createChooser(photoPickerIntent, "选择图片"), CommitPhotoAty.GALLERY_REQUEST);
        } else {
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            photoPickerIntent.setType("image/*");
            startActivityForResult(Intent.createChooser(photoPickerIntent, "选择图片"), CommitPhotoAty.GALLERY_REQUEST);
        }
    }

    private void launchCamera() {
        String cameraPath = "";
        // The Camera folder is created only when external storage is mounted. Otherwise cameraPath
        // stays empty and the branch below shows a toast instead of opening the camera.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            cameraPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/shopapp/Camera/";

            File pFile = new File(cameraPath);
            if (!pFile.exists()) {
                pFile.mkdirs();
            }
        }

        if (TextUtils.isEmpty(cameraPath)) {
            ToastUtils.showToast(mContext, "无法保存照片，请检查SD卡是否挂载");
        } else {
            // The file is named with a timestamp to the second, so two captures within the same
            // second get the same name.
            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
                    .format(new Date());
            String fileName = "shopapp_" + timeStamp + ".jpg";

            File out = new File(cameraPath, fileName);
            Uri uri = Uri.fromFile(out);
            // Saved so the CAMERA_REQUEST branch of onActivityResult can find the photo.
            cameraUri = uri;

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, CAMERA_REQUEST);
        }
    }

    /**
     * Construct a unique photo filename so the image can be uploaded
     *
     * @param uri
     * @return Uri
     */
    private Uri createCropOutputUri(Uri uri) {
        Uri outputUri = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File pFile = new File(PORTRAIT_DIR);
            if (!pFile.exists()) {
                pFile.mkdirs();
            }

            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
                    .format(new Date());

            // The source path is used only for its extension. A legacy sdcard file URI is mapped
            // directly, and anything else goes through the media store query.
            String thePath = getLocalPathFromUri(uri);

            if (TextUtils.isEmpty(thePath)) {
                thePath = getRealPathFromUri(this, uri);
            }

            String ext = getFileExtension(thePath);
            // An empty path or extension falls back to "jpg". For example, "photo.png" yields
            // "shopApp_crop_<timestamp>.png", and an unresolved URI yields a .jpg name.
            ext = TextUtils.isEmpty(ext) ? "jpg" : ext;

            // Name crop image
            String cropFileName = "shopApp_crop_" + timeStamp + "." + ext;

            cropPath = PORTRAIT_DIR + cropFileName;

            this.cropFile = new File(cropPath);

            Uri mOutPutFileUri = Uri.fromFile(cropFile);
            this.cropUri = mOutPutFileUri;
            outputUri = this.cropUri;
        } else {
            ToastUtils.showToast(mContext, "无法保存上传的头像，请检查SD卡是否挂载");
        }

        // Returns null when storage is not mounted. The crop intent then carries a null output
        // URI, and cropPath keeps whatever value it had.
        return outputUri;

    }

    private void startCrop(Uri imageUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imageUri, "image/*");
        // createCropOutputUri runs here, so cropPath is set before the crop screen starts.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, createCropOutputUri(imageUri));
        intent.putExtra("crop", "true");
        // 17:11 matches the 680 by 440 output, since 680 = 17 × 40 and 440 = 11 × 40, so the crop
        // box scales without distortion.
        intent.putExtra("aspectX", 17);
        intent.putExtra("aspectY", 11);
        intent.putExtra("outputX", 680);
        intent.putExtra("outputY", 440);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);

        startActivityForResult(intent, CROP_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving photoPaths and photoType as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CAMERA_REQUEST:
                    Uri imageUri = cameraUri;
                    startCrop(imageUri);
                    break;
                case GALLERY_REQUEST:
                    imageUri = data.getData();
                    startCrop(imageUri);
                    break;
                case CROP_REQUEST:

                    ImageView mIv = null;
                    // photoType picks the view, and the same value minus one indexes photoPaths.
                    // For example, type 1 fills index 0, sent as cardFront.
                    switch (photoType) {
                        case 1:
                            mIv = ivCommitPhotoBankCardFront;
                            break;
                        case 2:
                            mIv = ivCommitPhotoBankCardOpposite;
                            break;
                        case 3:
                            mIv = ivCommitPhotoCreditFront;
                            break;
                        case 4:
                            mIv = ivCommitPhotoHandVcardFront;
                            break;
                        case 5:
                            mIv = ivCommitPhotoVcardFront;
                            break;
                        case 6:
                            mIv = ivCommitPhotoVcardOpposite;
                            break;
                    }
                    photoPaths.set(photoType - 1, cropPath);
                    ImageLoader.loadImage(mContext, mIv, "file:///" + cropPath);
                    // Cleared once the path is stored; the next createCropOutputUri call sets it
                    // again.
                    cropPath = null;
                    if (!isAllPhotos) {
                        // In single-photo mode each accepted crop is uploaded at once, together
                        // with any slots filled earlier.
                        uploadPhotos();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every crop file, so the paths held in photoPaths no longer name existing files
        // after this.
        FileUtils2.deleteDir(PORTRAIT_DIR);
    }
}
