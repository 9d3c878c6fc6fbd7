/*
 * Shows and edits one business circle's profile: logo, QR code, name, phone, contact, fan count
 * and introduction. The intent supplies the id and an editable flag. initData fetches the current
 * values with the stored token and fills the views, including logoUrl. Picking a gallery image
 * goes through onActivityResult into postLogoImamge, which uploads the file and replaces logoUrl
 * with the server's address. Saving checks the form, gathers the fields into saveMap and posts
 * them. The download button writes the QR image as drawn to external storage and asks the media
 * scanner to index it.
 */
package com.taltanor.ui.businessCircles.businsee_mangment.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taltanor.R;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.common.base.Global;
import com.taltanor.common.http.BaseProtocol;
import com.taltanor.common.http.CommonProtocol;
import com.taltanor.common.http.RetrofitErrorHandler;
import com.taltanor.common.http.RetrofitManager;
import com.taltanor.common.utils.GlideUtil;
import com.taltanor.common.utils.SharedPreUtil;
import com.taltanor.common.utils.SingleToast;
import com.taltanor.model.bean.TheStoreBean;
import com.taltanor.model.response.BaseResponse;
import com.taltanor.model.response.UpLoadFileResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TheStoreActivity extends BaseActivity {

	private String token;
	private ImageView thestoreBack;
	private ImageView logo;
	private Button logoUp;
	private ImageView iv_qr_code_pruce;
	private Button downloadQrCodeBtn;
	private EditText phoneNumber ;
	private EditText contact;
	private EditText count;
	private EditText intro;
	private Button btnsave;
	/**
	 * Parsed from a string extra: only "true" in any letter case turns editing on, and a missing
	 * extra reads as false.
	 */
	private Boolean isDefault;
	private Long tradeId;
	private EditText et_name;
	private CommonProtocol mProtocol = new CommonProtocol();
	/**
	 * Blocks a second save request while one is running; both the response and the failure
	 * callbacks clear it.
	 */
	private boolean canSaveInfo = true;
	/**
	 * Request code sent with the gallery pick and matched in onActivityResult to recognise that
	 * result.
	 */
	private int RESULT_LOAD_IMAGE_LOGO = 1417;
	/**
	 * Logo URL that a save sends: first the one loaded from the server, then the one returned by a
	 * successful upload. While it is empty, save stops with a prompt.
	 */
	private String logoUrl = "";
	/**
	 * Reused for every save, so keys from an earlier attempt stay until they are overwritten or
	 * removed.
	 */
	private Map<String, Object> saveMap = new HashMap<>();
	@Override
	public void initView() {
		token = SharedPreUtil.getString(this, "token", "");
		thestoreBack = findView(R.id.thestore_back);
		TextView tv_thestore = findView(R.id.tv_thestore_title);
		logo = findView(R.id.iv_thestore_picture);
		logoUp = findView(R.id.btn_thestore_up);
		iv_qr_code_pruce = findView(R.id.iv_QR_code_pruce);
		downloadQrCodeBtn = findView(R.id.btn_download);
		et_name = findView(R.id.et_name);
		phoneNumber = findView(R.id.et_phone);
		contact = findView(R.id.et_contact);
		count  = findView(R.id.et_count);;
		intro = findView(R.id.et_intro);
		Intent in = getIntent();
		// Long.valueOf throws NumberFormatException when the "storeId" extra is missing or not
		// numeric, so callers must pass a numeric string.
		tradeId = Long.valueOf(in.getStringExtra("storeId"));
		isDefault = Boolean.valueOf(in.getStringExtra("isDefault"));
		btnsave=findView(R.id.btn_save);
		// Editable mode shows the save and upload buttons and enables the text fields; read-only
		// mode hides both buttons and disables the fields.
		if(isDefault){
			btnsave.setVisibility(View.VISIBLE);
			btnsave.setEnabled(true);
			logoUp.setVisibility(View.VISIBLE);
			et_name.setEnabled(true);
			phoneNumber.setEnabled(true);
			contact.setEnabled(true);
			intro.setEnabled(true);
			count.setEnabled(true);
		}else {
			btnsave.setVisibility(View.GONE);
			btnsave.setEnabled(true);
			logoUp.setVisibility(View.GONE);
			et_name.setEnabled(false);
			phoneNumber.setEnabled(false);
			contact.setEnabled(false);
			intro.setEnabled(false);
			count.setEnabled(false);
		}
	}

	@Override
	public void initListener() {
		thestoreBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// A View keeps one click listener, so the later registration on btnsave below replaces
		// this empty one.
		btnsave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		logoUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent galleryIntent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(galleryIntent, RESULT_LOAD_IMAGE_LOGO);
			}
		});

		downloadQrCodeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//判断外部存储是否可用
				if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					Toast.makeText(Global.mContext, "内部存储不可用", Toast.LENGTH_SHORT).show();
					return;
				}
				// Enabling the drawing cache lets getDrawingCache return the image as currently
				// drawn; if it returns null, nothing is saved.
				iv_qr_code_pruce.setDrawingCacheEnabled(true);
				Bitmap bitmap = iv_qr_code_pruce.getDrawingCache();
				if (bitmap == null) {
					return;
				}
				//保存二维码图片
				saveBitmap(bitmap);
			}
		});

		btnsave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Checks run in the order name, logo, contact. The first missing value shows its
				// prompt and stops, and values already put in saveMap stay there for the next
				// attempt.
				String name = et_name.getText().toString().trim();
				if(name.isEmpty()){
					SingleToast.showShortToast(TheStoreActivity.this, "请输入店铺名称");
					return;
				}
				saveMap.put("name", name);

				if(logoUrl.isEmpty()){
					SingleToast.showShortToast(TheStoreActivity.this, "请上传商圈标志");
					return;
				}
				saveMap.put("logo", logoUrl);

				String man = contact.getText().toString().trim();
				if(man.isEmpty()){
					SingleToast.showShortToast(TheStoreActivity.this, "请输入联系人");
					return;
				}
				saveMap.put("linkMan", man);


				// An empty introduction removes the key, so an earlier value left in the reused
				// map is not sent.
				String remark = intro.getText().toString().trim();
				if(remark.isEmpty()){
					saveMap.remove("remark");
				}else{
					saveMap.put("remark", remark);
				}

				// The token and id are put in on every save, after all checks have passed.
				saveMap.put("token", token);
				saveMap.put("tradeAreaId", tradeId);
				// A tap while a save is in flight is ignored.
				if(canSaveInfo){
					saveBusinessCircle();
				}
			}
			// The flag is set before enqueue, so no second request can start before a callback
			// arrives.
			private void saveBusinessCircle(){
				canSaveInfo = false;
				showProgressDialog("正在保存");
				RetrofitManager.getInstance().getRetrofitAPI().postSaveMyTradeArea(saveMap)
						.enqueue(new Callback<BaseResponse>() {
							@Override
							public void onResponse(Call<BaseResponse> call,
									Response<BaseResponse> response) {
								canSaveInfo = true;
								dismissProgressDialog();
								// An HTTP success with code 0 means saved. Other codes go to
								// onHandMsgCode, and non-successful HTTP responses go to
								// onHandHttpCode.
								if(response.isSuccessful()){
									int code = response.body().getCode();
									String message = response.body().getMessage();
									if(code == 0){

										SingleToast.showShortToast(TheStoreActivity.this, "保存商圈成功");
									}else{
										RetrofitErrorHandler.onHandMsgCode(code, message,
												TheStoreActivity.this);
									}
								}else{
									RetrofitErrorHandler.onHandHttpCode(response,
											TheStoreActivity.this);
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
		});

	}

	@Override
	public void initData() {
		// Depends on the token and tradeId set in initView. Views change only on success;
		// onHttpError leaves them as they are.
		mProtocol.getTheStore(new BaseProtocol.HttpCallback() {
			@Override
			public void onHttpSuccess(int what, Message msg) {
				TheStoreBean bean = (TheStoreBean)msg.obj;
				TheStoreBean.TradeAreaBean tradeArea = bean.getTradeArea();
				// Keeping the server's logo URL lets an unchanged logo pass the save check without
				// uploading again.
				logoUrl = tradeArea.getLogo();
				GlideUtil.loadNormalIv(TheStoreActivity.this, logoUrl, logo);
				GlideUtil.loadNormalIv(TheStoreActivity.this, tradeArea.getTradeAreaQrCode(), iv_qr_code_pruce);
				String name = tradeArea.getName();
				et_name.setText(name);
				String phone = tradeArea.getPhone();
				phoneNumber.setText(phone);
				String linkMan = tradeArea.getLinkMan();
				contact.setText(linkMan);
				int fansCount = tradeArea.getFansCount();
				// Concatenating with "" turns the int into text, so 12 becomes "12".
				count.setText(fansCount+"");
				String remark = tradeArea.getRemark();
				intro.setText(remark);
			}
			@Override
			public void onHttpError(int what, String msg) {
			}
		}, token, tradeId);
	}

	@Override
	public int getLayoutRes() {
		return R.layout.activity_thestore;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful pick that carries data is handled; a cancelled pick changes nothing.
		if (requestCode == RESULT_LOAD_IMAGE_LOGO && resultCode == RESULT_OK && data != null) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			// Resolves the picked content URI to a file path through the MediaStore DATA column. A
			// null cursor or an empty result leaves no path and skips the upload.
			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			if (cursor == null) {
				return;
			}
			String picturePath = null;
			try {
				if (cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					picturePath = cursor.getString(columnIndex);
				}
			} finally {
				// Closing in finally releases the cursor even if reading it throws.
				cursor.close();
			}
			if (picturePath != null) {
				postLogoImamge(picturePath);
			}
		}
	}


	private void postLogoImamge(final String filePath) {
		if(filePath.isEmpty()) {
			return;
		}
		// Form fields sent with the file: type "image", module "store" and isZoom "0"; the file
		// itself goes as image/jpeg under its own name.
		MultipartBody.Part fileTypePart = MultipartBody.Part.createFormData("fileType", "image");
		MultipartBody.Part fileModulePart = MultipartBody.Part.createFormData("fileModule", "store");
		MultipartBody.Part isZoomPart = MultipartBody.Part.createFormData("isZoom", String.valueOf(0));
		File file = new File(filePath);
		//声明上传的图片文件
		RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
		//将requestBody封装为表单part
		MultipartBody.Part filepart = MultipartBody.Part.createFormData("fileData", file.getName(), requestBody);
		showProgressDialog("正在上传");
		RetrofitManager.getInstance().getRetrofitAPI().
				postFileUpLoad(
						fileTypePart,
						fileModulePart,
						filepart,
						isZoomPart
				).enqueue(new Callback<UpLoadFileResponse>() {
			@Override
			public void onResponse(Call<UpLoadFileResponse> call, Response<UpLoadFileResponse> response) {
				dismissProgressDialog();
				if(response.isSuccessful()){
					int code = response.body().getCode();
					String message = response.body().getMessage();
					if(code == 0){
						logoUrl = response.body().getUrl();
						GlideUtil.loadNormalFileIv(TheStoreActivity.this, "file://" + filePath, logo);
					}else{
						RetrofitErrorHandler.onHandMsgCode(code, message, TheStoreActivity.this);
					}
				}else{
					RetrofitErrorHandler.onHandHttpCode(response, TheStoreActivity.this);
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
	 * Writes into a folder named after the package under the external storage root, using a file
	 * name made from the current time to the second (14 digits plus ".jpg") at JPEG quality 100.
	 * mkdir creates only that last folder. Any exception, including a failure to open the file,
	 * shows the failure toast.
	 */
	private void saveBitmap(Bitmap bitmap) {

		try {
			//获取外部存储路径

			String packageName = getPackageName();
			String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+packageName;
			File dir = new File(sdCardPath);
			if (!dir.exists()) {
				//判断是否存在路径，不存在则创建,然后将图片存到该路径下
				dir.mkdir();
			}
			Calendar now = new GregorianCalendar();
			SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
			String time = simpleDate.format(now.getTime());
			//图片文件路径
			File file = new File(dir.getPath() + "/" + time + ".jpg");
			FileOutputStream outStream;
			outStream = new FileOutputStream(file);
			//把图片写入到指定文件夹
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			outStream.flush();
			//结束读写文件
			outStream.close();
			//通知系统图库扫描该文件
			Uri uri = Uri.fromFile(file);
			// The scan broadcast asks the system to index the new file so gallery apps can list
			// it.
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
			sendBroadcast(intent);
			Toast.makeText(Global.mContext, "图片保存成功 ", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(Global.mContext, "图片保存失败", Toast.LENGTH_SHORT).show();
		}
	}
}
