/*
 * Lets the user enter a new delivery address or edit an existing one, and in shop mode submits
 * only an area and a street for a shop. initViews3 reads the Intent extras type, shop and data to
 * set the title, to hide the name, phone and default rows in shop mode, and to prefill fields by
 * splitting a stored address into area and street. Tapping the address field starts AreaSelectAty
 * for a result, which onActivityResult writes back. The OK button sends either the shop request or
 * submitAddress; both need a login token and close the screen on success.
 */
package com.dranonex.ejl.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.dranonex.ejl.R;
import com.dranonex.ejl.base.BaseActivity;
import com.dranonex.ejl.bean.AddressBean;
import com.dranonex.ejl.bean.NetResultBean;
import com.dranonex.ejl.callback.HttpCallback;
import com.dranonex.ejl.cityselect.activity.AreaSelectAty;
import com.dranonex.ejl.utils.HttpUtils2;
import com.dranonex.ejl.utils.ToastUtils;
import com.dranonex.ejl.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

public class AddressAddAty extends BaseActivity {

    /**
     * Id of the address being edited; it stays 0 for a new address. submitAddress uses it to
     * choose between the modify and create endpoints and to send addresseeId.
     */
    private int addressId;

    @Bind(R.id.iv_user_add_new_back)
    ImageView ivUserAddNewBack;
    @Bind(R.id.tv_user_add_new_title)
    TextView tvUserAddNewTitle;
    @Bind(R.id.tv_user_add_new_ok)
    TextView tvUserAddNewOk;
    @Bind(R.id.edit_user_add_new_name)
    EditText editUserAddNewName;
    @Bind(R.id.edit_user_add_new_phone)
    EditText editUserAddNewPhone;
    @Bind(R.id.edit_user_add_new_address)
    TextView editUserAddNewAddress;
    @Bind(R.id.edit_user_add_new_row)
    EditText editUserAddNewRow;
    @Bind(R.id.cbox_user_add_new_setdefault)
    CheckBox cboxUserAddNew;
    @Bind(R.id.ll_user_add_new_checkview)
    LinearLayout llUserAddCheckView;
    @Bind(R.id.ll_name)
    LinearLayout llUserAddName;
    @Bind(R.id.ll_phone)
    LinearLayout llUserAddPhone;

    /**
     * Set from the shop extra, false when absent. It switches the OK button to the shop delivery
     * request, which never reads name, phone or the default checkbox.
     */
    private boolean isShop;

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_add_new_layout;
    }

    @Override
    public void initViews3() {
        // Only a non-empty type sets a custom title, reads the data extra and applies the shop
        // layout changes. With no type the screen is a plain new-address form and the rows stay
        // visible, though isShop still decides what OK submits.
        String title = getIntent().getStringExtra("type");
        isShop = getIntent().getBooleanExtra("shop", false);
        if (TextUtils.isEmpty(title)) {
            tvUserAddNewTitle.setText("新增收货地址");
        } else {
            tvUserAddNewTitle.setText(title);
            AddressBean bean = (AddressBean) getIntent().getSerializableExtra("data");
            if (isShop) {
                llUserAddCheckView.setVisibility(View.GONE);
                llUserAddName.setVisibility(View.GONE);
                llUserAddPhone.setVisibility(View.GONE);

            }
            if (bean != null) {
                addressId = bean.getId();
                if (addressId != 0) {
                    editUserAddNewName.setText(bean.getName());
                    editUserAddNewPhone.setText(bean.getPhone());
                    // Stored addresses are area parts and street joined by commas; the limit of 4
                    // keeps any commas in the street inside the last part. For "A,B,C,No. 5, Block
                    // 2", strs[0..2] rebuild the area "A,B,C" and strs[3] is "No. 5, Block 2".
                    // With fewer than four parts the address, street and checkbox are left unset.
                    String[] strs = bean.getAddress().split(",", 4);
                    if (strs.length == 4) {
                        editUserAddNewAddress.setText(strs[0] + "," + strs[1] + "," + strs[2]);
                        editUserAddNewRow.setText(strs[3]);
                        cboxUserAddNew.setChecked(bean.isDefaultAdd());
                    }
                } else {
                    // An id of 0 in shop mode still prefills area and street, but not name, phone
                    // or the default flag, whose rows this mode hides.
                    if (isShop) {
                        if (bean.getAddress() != null) {
                            String[] strs = bean.getAddress().split(",", 4);
                            if (strs.length == 4) {
                                editUserAddNewAddress.setText(strs[0] + "," + strs[1] + "," + strs[2]);
                                editUserAddNewRow.setText(strs[3]);
                            }
                        }
                    }
                }
            }
        }
        // All three clicks go to onClick, which dispatches on the view id.
        tvUserAddNewOk.setOnClickListener(this);
        editUserAddNewAddress.setOnClickListener(this);
        ivUserAddNewBack.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10003, used when starting AreaSelectAty, together with result code
        // 10004 is handled. The area extra replaces the address text, which submission later joins
        // with the street.
        if (requestCode == 10003 && resultCode == 10004) {
            String txtArea = data.getStringExtra("area");
            editUserAddNewAddress.setText(txtArea);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user_add_new_back:
                finish();
                break;
            case R.id.tv_user_add_new_ok:
                // Shop mode sends the area and street as one addressDetail value.
                if (isShop) {
                    // Without a token the user is sent to LoginAty and this screen closes, so no
                    // request is made.
                    String token = UserUtils.getToken(mContext);
                    if (TextUtils.isEmpty(token)) {
                        startActivity(new Intent(mContext, LoginAty.class));
                        finish();
                        return;
                    }
                    String addres = editUserAddNewAddress.getText().toString();
                    String row = editUserAddNewRow.getText().toString();
                    Map<String, String> map = new HashMap<>();
                    map.put("token", UserUtils.getToken(mContext));
                    // Uses the same comma join that initViews3 splits: area "A,B,C" and street
                    // "No. 5" give "A,B,C,No. 5".
                    map.put("addressDetail", addres + "," + row);
                    if (TextUtils.isEmpty(addres)) {
                        ToastUtils.showToast(mContext, "请选择地区");
                        return;
                    }
                    if (TextUtils.isEmpty(row)) {
                        ToastUtils.showToast(mContext, "请填写街道");
                        return;
                    }
                    HttpUtils2.request(mContext, "http://app.example:8080/shop/delivery", map, new HttpCallback() {
                        @Override
                        public void onStart() {
                            showProgressDialog("正在提交，请稍候");
                        }

                        @Override
                        public void onSuccess(int statusCode, NetResultBean resultBean) {
                            dismissProgressDialog();
                            // An errcode of 0 closes the screen. Any other code shows the server's
                            // errmsg and keeps the form open for another try.
                            if (resultBean.getErrcode() == 0) {
                                ToastUtils.showToast(mContext, "修改成功");
                                finish();
                            } else {
                                ToastUtils.showToast(mContext, resultBean.getErrmsg());
                            }
                        }

                        @Override
                        public void onFailure() {
                            // The dialog shown in onStart is dismissed before the fixed toast.
                            dismissProgressDialog();
                            ToastUtils.showToast(mContext, "服务器偷懒了，请联系客服");
                        }
                    });
                } else {
                    submitAddress();
                }
                break;
            case R.id.edit_user_add_new_address:
                // The picked area comes back through onActivityResult under request code 10003.
                startActivityForResult(new Intent(mContext, AreaSelectAty.class), 10003);
                break;
            default:
                break;
        }
    }

    /**
     * Checks the fields in the order name, phone, area, street and stops at the first empty one
     * with a toast. Focus moves to that field, except for the area, which is picked rather than
     * typed.
     */
    private void submitAddress() {
        String token = UserUtils.getToken(mContext);
        if (TextUtils.isEmpty(token)) {
            startActivity(new Intent(mContext, LoginAty.class));
            finish();
            return;
        }
        String name = editUserAddNewName.getText().toString();
        String phone = editUserAddNewPhone.getText().toString();
        String addres = editUserAddNewAddress.getText().toString();
        String row = editUserAddNewRow.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(mContext, "姓名不能为空");
            editUserAddNewName.requestFocus();
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(mContext, "电话不能为空");
            editUserAddNewPhone.requestFocus();
        } else if (TextUtils.isEmpty(addres)) {
            ToastUtils.showToast(mContext, "地址不能为空");
        } else if (TextUtils.isEmpty(row)) {
            ToastUtils.showToast(mContext, "街道不能为空");
            editUserAddNewRow.requestFocus();
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("token", UserUtils.getToken(mContext));
            map.put("name", name);
            map.put("phoneNumber", phone);
            map.put("address", addres + "," + row);
            // isDefault is sent as the string "1" or "0" from the checkbox state.
            if (cboxUserAddNew.isChecked()) {
                map.put("isDefault", String.valueOf(1));
            } else {
                map.put("isDefault", String.valueOf(0));
            }
            String url;
            // A non-zero addressId, taken from the edited bean, selects the modify endpoint and
            // adds addresseeId. Zero selects the create endpoint without an id.
            if (addressId != 0) {
                map.put("addresseeId", String.valueOf(addressId));
                url = "http://app.example:8080/user/delivery_address_mod";
            } else {
                url = "http://app.example:8080/user/delivery_address_new";
            }
            HttpUtils2.request(mContext, url, map, new HttpCallback() {
                @Override
                public void onStart() {
                    showProgressDialog("正在提交，请稍候...");
                }

                @Override
                public void onSuccess(int statusCode, NetResultBean resultBean) {
                    // The success toast depends on addressId, so creating and editing report
                    // differently. errcode 10014 sends the user to LoginAty the same way a missing
                    // token does, and other codes show the server message. The dialog is dismissed
                    // after each of these branches.
                    if (resultBean.getErrcode() == 0) {
                        if (addressId == 0) {
                            ToastUtils.showToast(mContext, "新增成功");
                        } else {
                            ToastUtils.showToast(mContext, "修改成功");
                        }
                        finish();
                    } else if (resultBean.getErrcode() == 10014) {
                        startActivity(new Intent(mContext, LoginAty.class));
                        finish();
                    } else {
                        ToastUtils.showToast(mContext, resultBean.getErrmsg());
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
    }
}
