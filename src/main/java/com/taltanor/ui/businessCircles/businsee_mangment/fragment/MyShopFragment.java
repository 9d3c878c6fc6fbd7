/*
 * Lets a store or factory owner view and edit their shop profile and save it back to the server.
 * initData loads the profile through CommonProtocol, fills the form and keeps the logo URL,
 * license URL and photo URLs in fields. Each upload button opens the gallery, onActivityResult
 * turns the picked item into a file path and a multipart upload, and the returned URL goes into
 * those fields. The save button checks the form, merges it into saveMap and posts that map.
 * shopPhotosUrls and the children of linearLayout are kept index-aligned so a long-press delete
 * can remove the matching URL.
 */
package com.taltanor.ui.businessCircles.businsee_mangment.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taltanor.R;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.common.base.BaseFragment;
import com.taltanor.common.base.Global;
import com.taltanor.common.http.BaseProtocol;
import com.taltanor.common.http.CommonProtocol;
import com.taltanor.common.http.HttpConsts;
import com.taltanor.common.http.RetrofitErrorHandler;
import com.taltanor.common.http.RetrofitManager;
import com.taltanor.common.utils.GlideUtil;
import com.taltanor.common.utils.SharedPreUtil;
import com.taltanor.common.utils.SingleToast;
import com.taltanor.model.bean.PersonalStoresBean;
import com.taltanor.model.response.BaseResponse;
import com.taltanor.model.response.UpLoadFileResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment whose layout, view lookup, listeners and data loading run through the BaseFragment
 * hooks initView, initListener, initData and getLayoutRes.
 */
public class MyShopFragment extends BaseFragment {
    private String token;
    /**
     * User id read from preferences in initShop and sent with the token to fetch the store; it
     * defaults to -1 when none is stored.
     */
    private Long aLong;
    private CommonProtocol mProtocol = new CommonProtocol();
    private ImageView myshopPicture;
    private Button download;
    private Button save;
    private EditText etName;
    private EditText etPhone;
    private EditText etContact;
    private EditText etIntro;
    private Button btnUploading;
    private Button upLoadBusinessLicenseBtn;
    /**
     * Three distinct request codes; onActivityResult uses them to route the picked image to a shop
     * photo, the logo, or the business license.
     */
    private int RESULT_LOAD_IMAGE = 1073;
    private int RESULT_LOAD_IMAGE_LOGO = 1077;
    private int RESULT_LOAD_IMAGE_BUSINESSLICENSE = 1079;
    private Button storesUp;
    private LinearLayout linearLayout;
    private TextView aliPayAccountEt;
    /**
     * Image records from the last profile load; renderImage turns each one into a view and a URL
     * entry.
     */
    private List<PersonalStoresBean.ImageListBean> imageListBean = new ArrayList<>();
    /**
     * Server URLs of the shop photos, in the same order as the image views inside linearLayout;
     * deletion relies on that order.
     */
    private List<String> shopPhotosUrls = new ArrayList<>();
    private String logoUrl;
    private String businessLicenseUrl;
    private long storeId;
    /**
     * Request body for the save call. It persists across clicks and is filled from several places:
     * token in initData, storeId, logo and license after the profile loads, upload results, and
     * the form fields on save.
     */
    private Map<String, Object> saveMap = new HashMap<>();
    /**
     * Cleared while a save request is in flight, so repeated taps on save don't send duplicate
     * requests.
     */
    private boolean canSaveInfo = true;
    private ImageView qRcodePruce;
    private TextView qRcodeContent;
    private TextView shopNameTv;
    private TextView shopDescTv;
    private TextView shoplookTv;
    private ImageView businessLicenseIv;

    /**
     * Read from preferences with a default of 2; only the value 4 switches the labels to the
     * factory wording.
     */
    private int storeType;

    @Override
    public void initView() {
        myshopPicture = findView(R.id.iv_personal_stores_picture);
        businessLicenseIv = findView(R.id.iv_my_shop_business_license);
        qRcodePruce = findView(R.id.iv_personal_stores_QR_code_pruce);
        qRcodeContent = findView(R.id.tv_QR_code_content);
        download = findView(R.id.btn_personal_stores_download);
        etName = findView(R.id.et_personal_stores_name);
        etPhone = findView(R.id.et_personal_stores_phone);
        etContact = findView(R.id.et_personal_stores_contact);
        etIntro = findView(R.id.et_personal_stores_intro);
        btnUploading = findView(R.id.btn_personal_stores_uploading);
        storesUp = findView(R.id.btn_personal_stores_up);
        aliPayAccountEt = findView(R.id.et_personal_stores_ali_account);
        upLoadBusinessLicenseBtn = findView(R.id.btn_up_load_business_license);
        save = findView(R.id.btn_personal_stores_save);
        linearLayout = findView(R.id.ll_myshop_price);
        shopNameTv = findView(R.id.tv_shop_name_tips_my_shop);
        shopDescTv = findView(R.id.tv_shop_desc_tips_my_shop);
        shoplookTv = findView(R.id.tv_intro);

// 店铺type 4 厂家
        storeType = SharedPreUtil.getInt(getContext(), "store_register_type", 2);

        // Same layout for both kinds of owner; only the QR hint and the three section labels
        // change.
        if (storeType == 4){//说明是厂家
            qRcodeContent.setText("通过分享此二维码，让消费者加入您的厂家，成为厂家的粉丝，可以获得更多销售");
            shopNameTv.setText("厂家名称");
            shopDescTv.setText("厂家简介");
            shoplookTv.setText("厂家形象");
        }else{
            qRcodeContent.setText("通过分享此二维码，让消费者加入您的店铺，成为店铺的粉丝，可以获得更多销售");
            shopNameTv.setText("店铺名称");
            shopDescTv.setText("店铺简介");
            shoplookTv.setText("店铺形象");
        }

    }

    @Override
    public void initListener() {
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // 为了判断sd卡是否存在
                boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                if (!sdCardExist) {
                    Toast.makeText(Global.mContext, "内部存储不可用", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The drawing cache gives the QR image exactly as the ImageView renders it. It may
                // be null before the view has been laid out, so nothing is saved then.
                qRcodePruce.setDrawingCacheEnabled(true);
                Bitmap bmp = qRcodePruce.getDrawingCache();
                if (bmp != null){
                    saveBitmap(bmp);
                }

            }
        });
        // Checks the fields in order: name, logo, license, contact, Alipay account. It stops at
        // the first missing one, so keys written before that point stay updated in saveMap.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etName.getText().toString().trim();
                if (name.isEmpty()) {
                    SingleToast.showShortToast(getContext(), "请输入店铺名称");
                    return;
                }
                // The contact field is sent under the server key "legalPerson"; the phone field is
                // shown but never added to saveMap.
                saveMap.put("name", name);

                if (TextUtils.isEmpty(logoUrl)) {
                    SingleToast.showShortToast(getContext(), "请上传店铺门面");
                    return;
                }
                saveMap.put("logo", logoUrl);

                if (TextUtils.isEmpty(businessLicenseUrl)) {
                    SingleToast.showShortToast(getContext(), "请上传店铺营业执照");
                    return;
                }
                saveMap.put("businessLicense", businessLicenseUrl);

                String contact = etContact.getText().toString().trim();
                if (contact.isEmpty()) {
                    SingleToast.showShortToast(getContext(), "请输入联系人");
                    return;
                }
                saveMap.put("legalPerson", contact);

                String aliPayAccount = aliPayAccountEt.getText().toString().trim();
                if (TextUtils.isEmpty(aliPayAccount)) {
                    SingleToast.showShortToast(getContext(), "请输入支付宝账号");
                    return;
                }
                saveMap.put("alipayAccount", aliPayAccount);

                // Optional fields are removed rather than left out, because saveMap keeps values
                // from earlier clicks and would otherwise resend a cleared introduction or photo
                // list.
                String introduction = etIntro.getText().toString().trim();
                if (TextUtils.isEmpty(introduction)) {
                    saveMap.remove("introduction");
                }else{
                    saveMap.put("introduction", introduction);
                }

                // Joins the photo URLs with commas. For ["a","b","c"] it builds "a,", then "a,b,",
                // then "a,b,c"; a single URL "a" stays "a".
                if (shopPhotosUrls.isEmpty()) {
                    saveMap.remove("imageList");
                } else {
                    String urls = null;
                    int listSize = shopPhotosUrls.size();
                    for (int i = 0; i < listSize; i++) {
                        String url = shopPhotosUrls.get(i);
                        // A null URL can come from a loaded image record without a URL; the save
                        // is cancelled instead of sending "null" in the list.
                        if (url == null) {
                            SingleToast.showShortToast(getContext(), "店铺图片数据有误..");
                            return;
                        }
                        if (listSize > 1) {
                            if (i == 0) {
                                urls = url + ",";
                            } else if ((listSize - 1) == i) {
                                urls += url;
                            } else {
                                urls += url + ",";
                            }
                        } else {
                            urls = url;
                        }
                    }
                    saveMap.put("imageList", urls);
                }

                // Validation still runs while a save is pending, but only one request is sent at a
                // time.
                if (canSaveInfo) {
                    savaShopInfo();
                }


            }
        });

        btnUploading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The condition equals size < 5, so a sixth photo can't be picked while five are
                // already listed.
                int size = shopPhotosUrls.size();
                if (size != 5 && size <= 5) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, RESULT_LOAD_IMAGE);
                } else {
                    SingleToast.showShortToast(getContext(), "店铺照片最多可以上传5张");
                }
            }
        });

        storesUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, RESULT_LOAD_IMAGE_LOGO);
            }
        });

        //上传营业执照
        upLoadBusinessLicenseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, RESULT_LOAD_IMAGE_BUSINESSLICENSE);
            }
        });

    }




    /**
     * Writes the bitmap as a JPEG into a folder named after the package under the external storage
     * root, then asks the media scanner to index it. Any failure, including I/O, shows the failure
     * toast instead of crashing.
     */
    private void saveBitmap(Bitmap bmp) {
        try {
// 首先保存图片
            String desc = mActivity.getPackageName();
            String storageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + desc;
            File appDir = new File(storageDirectory);
            if (!appDir.exists()) {
                appDir.mkdir();
            }
            GregorianCalendar cal = new GregorianCalendar();
            // The file name is a fourteen-digit local timestamp down to the second, plus ".jpg".
            String dateTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(cal.getTime());
            File file = new File(appDir.getPath() + "/" + dateTime + ".jpg");
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality; the stream is flushed and closed before the
            // scan broadcast so the scanner sees the whole file.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
// 其次把文件插入到系统图库
            Uri uri = Uri.fromFile(file);
            // The scan broadcast makes the saved file show up in the system gallery.
            mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            Toast.makeText(Global.mContext, "图片保存成功 ", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(Global.mContext, "图片保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void initData() {
        // The token has to be in saveMap before any save, since the save posts the map as its
        // whole body.
        saveMap.put("token", SharedPreUtil.getString(getContext(), "token", ""));
        initShop();
    }

    /**
     * Asynchronous load of the store profile. The success branch only acts when the callback id is
     * HTTP_PERSONAL_STORES, and it seeds both the form and saveMap so a save without new uploads
     * still sends the current logo and license.
     */
    private void initShop() {
        aLong = SharedPreUtil.getLong(getContext(), "id", -1L);
        token = SharedPreUtil.getString(getContext(), "token", "");
        mProtocol.getPersonalStores(new BaseProtocol.HttpCallback() {
            @Override
            public void onHttpSuccess(int what, Message msg) {
                // 店铺信息请求成功
                if (what == HttpConsts.HTTP_PERSONAL_STORES) {
                    PersonalStoresBean bean = (PersonalStoresBean) msg.obj;
                    PersonalStoresBean.StoreBean storeBean = bean.getStore();
                     // Replacing the list instead of appending means a reload doesn't duplicate
                     // photos; renderImage then rebuilds the views and URL list from it.
                     imageListBean.clear();
                     imageListBean.addAll(bean.getImageList());
                    renderImage();
                    storeId = bean.getStoreId();
                    logoUrl = storeBean.getLogo();

                    businessLicenseUrl=storeBean.getBusinessLicense();
                    // The license upload button only shows while no license is stored, so an
                    // existing license can't be replaced from here.
                    if (TextUtils.isEmpty(businessLicenseUrl)) {
                        upLoadBusinessLicenseBtn.setVisibility(View.VISIBLE);
                    } else {
                        upLoadBusinessLicenseBtn.setVisibility(View.GONE);
                    }
                    // storeId tells the save request which store to update.
                    saveMap.put("storeId", storeId);
                    saveMap.put("logo", logoUrl);
                    saveMap.put("businessLicense", businessLicenseUrl);
                    GlideUtil.loadNormalIvWithErrorImage(getContext(), storeBean.getLogo(), myshopPicture);
                    GlideUtil.loadNormalIvWithErrorImage(getContext(), storeBean.getStoreQrCode(), qRcodePruce);
                    GlideUtil.loadNormalIvWithErrorImage(getContext(), storeBean.getBusinessLicense(),businessLicenseIv);

                    String name = storeBean.getName();
                    etName.setText(name);
                    String telephone = storeBean.getTelephone();
                    etPhone.setText(telephone);

                    String aliPayAccount = storeBean.getAlipayAccount();
                    // An Alipay account that is already stored is shown read-only; the field is
                    // editable only while it is empty.
                    if (TextUtils.isEmpty(aliPayAccount)) {
                        aliPayAccountEt.setEnabled(true);
                    } else {
                        aliPayAccountEt.setText(aliPayAccount);
                        aliPayAccountEt.setEnabled(false);
                    }

                    String legalPerson = storeBean.getLegalPerson();
                    etContact.setText(legalPerson);
                    String introduction = storeBean.getIntroduction();
                    etIntro.setText(introduction);
                }
            }

            // On failure only the logo and QR views get the failure image; the form stays empty,
            // and save then asks for the missing fields.
            @Override
            public void onHttpError(int what, String msg) {
                GlideUtil.loadNormalResIv(getContext(), R.drawable.iv_image_load_failed_lightning, myshopPicture);
                GlideUtil.loadNormalResIv(getContext(), R.drawable.iv_image_load_failed_lightning, qRcodePruce);
            }
        }, token, aLong);
    }

    /**
     * Clears the URL list and the photo layout together, then re-adds each image view next to its
     * URL, so child index i always matches shopPhotosUrls index i.
     */
    private void renderImage() {
        shopPhotosUrls.clear();
        linearLayout.removeAllViews();
        for (int i = 0; i < imageListBean.size(); i++) {
            String imgUrl = imageListBean.get(i).getImgUrl();
            final ImageView view = new ImageView(getContext());
            view.setPadding(0, 20, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The fixed 520 by 520 pixel size replaces the MATCH_PARENT/WRAP_CONTENT values passed
            // to the constructor; FIT_XY stretches each image to that square.
            params.width = 520;
            params.height = 520;
            view.setLayoutParams(params);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            // A long-press returns true to consume the event, then asks for confirmation before
            // the photo is removed.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showDialog("确定删除该图片？", null, (ImageView) v);
                    return true;
                }
            });
            GlideUtil.loadNormalIv(getContext(), imgUrl, view);
            linearLayout.addView(view);
            shopPhotosUrls.add(imgUrl);
        }

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_my_shop;
    }

    /**
     * All three branches work the same way: find the file path of the picked content URI through
     * the MediaStore DATA column, then upload it. Only the target differs: a shop photo, the logo
     * (type 1) or the license (type 2).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without data are ignored.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK && null != data) {
            // A cancelled pick or a result with no data goes to none of the branches.
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getActivity().getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            if (cursor == null) {
                return;
            }
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            // An empty cursor or a missing DATA column ends with the cursor closed and no upload.
            if (!cursor.moveToFirst() || columnIndex < 0) {
                cursor.close();
                return;
            }
            String picturePath = cursor.getString(columnIndex);
            // The upload runs asynchronously, so closing the cursor after this call is fine; the
            // path string has already been read.
            uploadShopPhoto(picturePath);
            cursor.close();
        } else if (requestCode == RESULT_LOAD_IMAGE_LOGO && resultCode == Activity.RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getActivity().getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            if (cursor == null) {
                return;
            }
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            if (!cursor.moveToFirst() || columnIndex < 0) {
                cursor.close();
                return;
            }
            String picturePath = cursor.getString(columnIndex);
            postLogoImamge(1, picturePath);
            cursor.close();
        } else if (requestCode == RESULT_LOAD_IMAGE_BUSINESSLICENSE && resultCode == Activity.RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getActivity().getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            if (cursor == null) {
                return;
            }
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            if (!cursor.moveToFirst() || columnIndex < 0) {
                cursor.close();
                return;
            }
            String picturePath = cursor.getString(columnIndex);
            postLogoImamge(2, picturePath);
            cursor.close();
        }
    }

    /**
     * 上传门面logo(type 1)或营业执照(type 2)
     *
     * @param filePath filePath
     */
    private void postLogoImamge(final int type, final String filePath) {
        // A null or empty path, for example from a provider without a DATA value, is dropped
        // without any message.
        if (filePath == null || filePath.isEmpty())
            return;
        // Every upload here sends the same form fields, fileType "image", fileModule "store" and
        // isZoom "0", plus the file as fileData.
        MultipartBody.Part fileType = MultipartBody.Part.createFormData("fileType", "image");
        MultipartBody.Part fileModule = MultipartBody.Part.createFormData("fileModule", "store");
        MultipartBody.Part isZoom = MultipartBody.Part.createFormData("isZoom", String.valueOf(0));
        File file = new File(filePath);
        // The body is always labelled image/jpeg, whatever the picked file's real format.
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
        MultipartBody.Part fileData = MultipartBody.Part.createFormData("fileData", file.getName(), requestBody);

        showProgressDialog("正在上传");
        RetrofitManager.getInstance().getRetrofitAPI().postFileUpLoad(fileType, fileModule, fileData, isZoom).enqueue(new Callback<UpLoadFileResponse>() {
            @Override
            public void onResponse(Call<UpLoadFileResponse> call, Response<UpLoadFileResponse> response) {
                dismissProgressDialog();
                // A non-2xx HTTP status and a non-zero code in the body go to different error
                // handlers; both cast the hosting context to BaseActivity, so the fragment must
                // sit in one.
                if (response.isSuccessful()) {
                    int code = response.body().getCode();
                    String msg = response.body().getMessage();
                    if (code == 0) {
                        if (type == 1) {
                            // The returned server URL goes into both the field and saveMap; the
                            // field is what the save check reads, and the map is what gets posted.
                            logoUrl = response.body().getUrl();
                            saveMap.put("logo", logoUrl);
                            // The preview loads the local file that was just uploaded, not the
                            // returned URL, so it shows at once without another download.
                            GlideUtil.loadNormalFileIv(getContext(), "file://" + filePath, myshopPicture);
                        } else if (type == 2) {
                            businessLicenseUrl = response.body().getUrl();
                            saveMap.put("businessLicense", businessLicenseUrl);
                            GlideUtil.loadNormalFileIv(getContext(), "file://" + filePath, businessLicenseIv);
                        }
                    } else {
                        RetrofitErrorHandler.onHandMsgCode(code, msg, (BaseActivity) getContext());
                    }
                } else {
                    RetrofitErrorHandler.onHandHttpCode(response, (BaseActivity) getContext());
                }
            }

            @Override
            public void onFailure(Call<UpLoadFileResponse> call, Throwable t) {
                dismissProgressDialog();
                RetrofitErrorHandler.handlerError(call, t);
            }
        });
    }

    /**
     * Uploads one picked shop photo. Only after the server accepts it are a view and its URL
     * appended together, which keeps the view and URL lists aligned.
     */
    private void uploadShopPhoto(final String picturePath) {
        if (picturePath == null || picturePath.isEmpty()) {
            SingleToast.showShortToast(getActivity(), "图片路径不对");
            return;
        }
        MultipartBody.Part fileType = MultipartBody.Part.createFormData("fileType", "image");
        MultipartBody.Part fileModule = MultipartBody.Part.createFormData("fileModule", "store");
        MultipartBody.Part isZoom = MultipartBody.Part.createFormData("isZoom", String.valueOf(0));
        File file = new File(picturePath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
        MultipartBody.Part mPart = MultipartBody.Part.createFormData("fileData", file.getName(), requestBody);

        showProgressDialog("正在上传..");
        RetrofitManager.getInstance().getRetrofitAPI().postFileUpLoad(fileType, fileModule, mPart, isZoom).enqueue(new Callback<UpLoadFileResponse>() {
            @Override
            public void onResponse(Call<UpLoadFileResponse> call, Response<UpLoadFileResponse> response) {
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    int code = response.body().getCode();
                    String msg = response.body().getMessage();
                    // Code 0 in the response body means the upload succeeded; any other code is
                    // passed with the message to the shared error handler.
                    if (code == 0) {
                        String url = response.body().getUrl();
                        // Builds the same 520 by 520, FIT_XY, long-press-to-delete view as
                        // renderImage, so loaded photos and newly uploaded ones behave alike.
                        final ImageView view = new ImageView(getContext());
                        view.setPadding(0, 20, 0, 0);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.width = 520;
                        params.height = 520;
                        view.setLayoutParams(params);
                        view.setScaleType(ImageView.ScaleType.FIT_XY);
                        view.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                showDialog("确定删除该图片？", null, (ImageView) v);
                                return true;
                            }
                        });
                        GlideUtil.loadNormalFileIv(getContext(), "file://" + picturePath, view);
                        linearLayout.addView(view);
                        // The URL is appended right after its view, so both end up at the same
                        // index.
                        shopPhotosUrls.add(url);
                    } else {
                        RetrofitErrorHandler.onHandMsgCode(code, msg, (BaseActivity) getContext());
                    }
                } else {
                    dismissProgressDialog();
                    RetrofitErrorHandler.onHandHttpCode(response, (BaseActivity) getContext());
                }
            }

            @Override
            public void onFailure(Call<UpLoadFileResponse> call, Throwable t) {
                dismissProgressDialog();
                RetrofitErrorHandler.handlerError(call, t);
            }
        });
    }

    /**
     * Confirmation dialog for removing a photo view; message may be null, in which case the dialog
     * shows only the title.
     */
    protected void showDialog(String title, String message, final ImageView imageView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The view's position inside its parent is used as the URL index. This works only
                // while linearLayout holds nothing but the photo views, in URL order.
                ViewGroup parent = (ViewGroup) imageView.getParent();
                int index = parent.indexOfChild(imageView);
                shopPhotosUrls.remove(index);
                linearLayout.removeView(imageView);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The dialog is built anyway but shown only while the fragment is still attached, since it
        // needs a live context.
        if (!this.isDetached()) {
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    // 保存店铺信息
    private void savaShopInfo() {
        // Set before the request is sent, so a second tap during the call is ignored at the save
        // check.
        canSaveInfo = false;
        showProgressDialog("正在保存");
        RetrofitManager.getInstance().getRetrofitAPI().postSaveMyShop(saveMap).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Both callbacks restore the flag first, so a failed or rejected save still allows
                // the user to try again.
                canSaveInfo = true;
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    int code = response.body().getCode();
                    String msg = response.body().getMessage();
                    if (code == 0) {
                        SingleToast.showShortToast(getContext(), "保存店铺信息成功");
                    } else {
                        RetrofitErrorHandler.onHandMsgCode(code, msg, (BaseActivity) getActivity());
                    }
                } else {
                    RetrofitErrorHandler.onHandHttpCode(response, (BaseActivity) getActivity());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                canSaveInfo = true;
                dismissProgressDialog();
                RetrofitErrorHandler.handlerError(call, t);
            }
        });
    }
}
