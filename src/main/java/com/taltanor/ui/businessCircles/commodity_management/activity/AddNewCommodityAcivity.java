/*
 * Screen for creating a new commodity: the user enters a name, picks a three-level category in a
 * wheel dialog, uploads one cover image and up to five extra images, writes the detail text in a
 * WebView editor, and chooses a label, pickup ways and specification groups. Specification groups,
 * labels and categories are fetched over Retrofit, and the checked groups with their chosen values
 * drive createSkuTable. createSkuTable draws a merged-cell table in up to 32 fixed columns and
 * rebuilds skuItems as every combination of the chosen values. Submitting first asks the editor
 * page for its HTML through JavaScript; only when the HTML comes back through JavaScriptInterface
 * does uploadAddCommodityData validate the form, build postMap with a hand-assembled SKU JSON
 * string and post it. A successful add posts an EventBus event and closes the screen.
 */
package com.taltanor.ui.businessCircles.commodity_management.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cncoderx.wheelview.OnWheelChangedListener;
import com.cncoderx.wheelview.WheelView;
import com.taltanor.R;
import com.taltanor.common.base.AppConstant;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.common.base.CommonInterface;
import com.taltanor.common.enentBus.EventsConstant;
import com.taltanor.common.enentBus.MessageEvent;
import com.taltanor.common.http.RetrofitErrorHandler;
import com.taltanor.common.http.RetrofitManager;
import com.taltanor.common.utils.LogUtil;
import com.taltanor.common.utils.SharedPreUtil;
import com.taltanor.common.utils.SingleToast;
import com.taltanor.common.widgets.CustomerToolbar;
import com.taltanor.common.widgets.InScrollGridView;
import com.taltanor.common.widgets.NoScrollListView;
import com.taltanor.model.bean.CommodityClassification;
import com.taltanor.model.bean.CommodityLabel;
import com.taltanor.model.bean.CommodityPickupWay;
import com.taltanor.model.bean.CommoditySingleSpecification;
import com.taltanor.model.bean.CommoditySpecifications;
import com.taltanor.model.bean.SkuCommoditySpecifications;
import com.taltanor.model.bean.SkuItem;
import com.taltanor.model.response.BaseResponse;
import com.taltanor.model.response.CommodityAllSpecificationsResponse;
import com.taltanor.model.response.CommodityClassificationResponse;
import com.taltanor.model.response.CommodityLabelsListResponse;
import com.taltanor.model.response.UpLoadFileResponse;
import com.taltanor.ui.businessCircles.commodity_management.adapter.CommoditySpecificationsListAdapter;
import com.taltanor.ui.businessCircles.commodity_management.adapter.PickWayChooseAdapter;
import com.taltanor.ui.businessCircles.commodity_management.adapter.SkuPriceAndStockItemAdapter;
import com.taltanor.ui.phtoto_picker_fit.CommonMedia;
import com.taltanor.ui.phtoto_picker_fit.GridViewAdapter;
import com.taltanor.ui.phtoto_picker_fit.PhotoPickerFitCons;
import com.taltanor.ui.phtoto_picker_fit.PhotoPickerFitUtil;
import com.taltanor.ui.phtoto_picker_fit.PlusImageActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 添加商品页面
 */

public class AddNewCommodityAcivity extends BaseActivity {
    private CustomerToolbar customerToolbar;
    private ScrollView totalScrollView;
    private EditText nameEditText;
    private RelativeLayout chooseCommodity;
    private TextView comodityClassNameTv;
    private InScrollGridView showCommodityCoverGv;
    private InScrollGridView showCommoditySubsidiaryGv;
    private WebView detialsWebView;
    private TextView commodityPicKWayNamesTv;
    private NoScrollListView priceAndStockLv;
    private NoScrollListView commoditySpecificationsLv;
    /**
     * Group list adapter over commoditySpecifications; it reports group toggles and value
     * selections through the listener set in initListener.
     */
    private CommoditySpecificationsListAdapter commoditySpecificationsListAdapter;
    private TagFlowLayout commodityLabelTfl;
    private Button sureCommitBtn;
    /**
     * Session token read from SharedPreferences in initView, empty when none is stored; it is sent
     * with every Retrofit call here and put into postMap.
     */
    private String token;
    /**
     * Category wheel dialog, created once by createChooseCommodityDialog and then reused through
     * show(), so its wheels keep their last positions between openings.
     */
    private AlertDialog commityClassAlertDialog;
    /**
     * Category tree: each entry holds second-level children, which may hold third-level children.
     * It is filled by getCommodityClass, or on demand by showChooseCommodityClassificationDialog
     * when still empty.
     */
    private List<CommodityClassification> commodityClassifications = new ArrayList<>();
    /**
     * Names for the first wheel, built from commodityClassifications the first time the dialog is
     * created and not rebuilt afterwards.
     */
    private String[] firstClaassStrings = null;
    /**
     * Live wheel positions, updated while the user scrolls; they decide which child lists feed the
     * second and third wheels.
     */
    private int showFirstPosition = 0;
    private int showSecondPosition = 0;
    private int showThirdPosition = 0;
    /**
     * Positions confirmed with the dialog's sure button. They stay -1 until the user confirms, and
     * uploadAddCommodityData checks for that before resolving the category id.
     */
    private int surePrvoicePosition = -1;
    private int sureCityPosition = -1;
    private int sureAreaPosition = -1;
    /**
     * Child lists currently shown in the second and third wheels; they are reassigned from the
     * tree, not copied, whenever a higher wheel moves.
     */
    private List<CommodityClassification.CommoditySecondClassification> secondClassifications = new ArrayList<>();
    private List<CommodityClassification.CommodityClassificationItem> threeClassifications = new ArrayList<>();
    private GridViewAdapter mGridViewAddImgAdapter;//商品封面图片
    private GridViewAdapter mGridViewSubsidiaryAdapter;//商品详情图片适配器
    /**
     * Image limits passed to the grid adapters and used by the grid click handlers to choose
     * between preview and picker.
     */
    private static int maxCommodityNum = 1;//可以上传商品封面图片张数
    private static int maxCommoditySubsidiaryNum = 5;//可以上传商品副图的张数
    /**
     * Tags passed to postCommodityImamge and viewPluImg to tell cover images from subsidiary
     * images; they are only compared for equality.
     */
    private int upLoadCommodityCoverType = 0x0304;
    /**
     * Uploaded cover images, shared with mGridViewAddImgAdapter. Only media whose upload succeeded
     * are added, and the first entry's relative URL becomes the thumbnail.
     */
    private ArrayList<CommonMedia> commodityCovercommonMedias = new ArrayList<>(0);
    private int upLoadCommoditySubsidiaryType = 0x0C10;
    /**
     * Uploaded subsidiary images, shared with mGridViewSubsidiaryAdapter; their relative URLs are
     * joined with commas into the pictures field.
     */
    private ArrayList<CommonMedia> commoditySubsidiarycommonMedias = new ArrayList<>(0);
    private TagAdapter<CommodityLabel> commodityLabelTagAdapter;
    private List<CommodityLabel> commodityLabels = new ArrayList<>();
    /**
     * Editor page for the detail text; its script must define getHTML() and hand the HTML back
     * through the interface registered as Android.
     */
    private String commodityDetilasUrl = "http://editor.example:8088/Editor/";
    /**
     * Latest detail HTML returned by the editor page. It is empty until the first callback, and
     * submission refuses an empty value.
     */
    private String introduction = "";
    /**
     * Set by the submit button and cleared by the first HTML callback, so each tap leads to at
     * most one call of uploadAddCommodityData.
     */
    private boolean commitAfterHTML = false;
    private RelativeLayout chooseCommodityPicKWaysRl;
    /**
     * Pickup ways shown in the pickup dialog; their chosen flags are read again at submit time.
     */
    private List<CommodityPickupWay> commodityPickupWays = new ArrayList<>();
    /**
     * Pickup dialog, built on first use by showPickWayDialog and reused afterwards.
     */
    private AlertDialog pickWayDialog;
    /**
     * Comma-joined codes of the chosen pickup ways, rebuilt at submit; if none is chosen it keeps
     * its previous value, initially "1".
     */
    private String pickupWay = "1";
    /**
     * All specification groups from the server, shared with the group list adapter; each carries
     * its checked flag and the sorted positions of its chosen values.
     */
    private List<CommoditySpecifications> commoditySpecifications = new ArrayList<>();
    /**
     * Snapshot of the checked groups, in server order, taken by createSkuTable; it defines the
     * table columns and the order of values in each SKU.
     */
    private List<CommoditySpecifications> choosedCommoditySpecifications = new ArrayList<>();
    /**
     * Layout params for the table. Header cells share the row width equally, content cells share a
     * column's height equally, and separators keep their own size; all are set up in initSukTable.
     */
    private LinearLayout.LayoutParams layoutParamslpTitleText;
    private LinearLayout.LayoutParams linelp;
    private LinearLayout.LayoutParams lineContent;
    private LinearLayout.LayoutParams layoutParamslpContentText;
    private LinearLayout.LayoutParams layoutParamslpLL;
    private LayoutInflater layoutInflater;
    /**
     * Header row of the SKU table and the container that holds its content columns.
     */
    private LinearLayout titlelinearLayout;
    private LinearLayout contentLinearLayout;
    /**
     * The 32 content columns of the SKU table, addressed by index in showColumnItem and cleared
     * together by clearColumns. This count is why createSkuTable rejects more than 32 checked
     * groups.
     */
    private LinearLayout linearLayout_1;
    private LinearLayout linearLayout_2;
    private LinearLayout linearLayout_3;
    private LinearLayout linearLayout_4;
    private LinearLayout linearLayout_5;
    private LinearLayout linearLayout_6;
    private LinearLayout linearLayout_7;
    private LinearLayout linearLayout_8;
    private LinearLayout linearLayout_9;
    private LinearLayout linearLayout_10;
    private LinearLayout linearLayout_11;
    private LinearLayout linearLayout_12;
    private LinearLayout linearLayout_13;
    private LinearLayout linearLayout_14;
    private LinearLayout linearLayout_15;
    private LinearLayout linearLayout_16;
    private LinearLayout linearLayout_17;
    private LinearLayout linearLayout_18;
    private LinearLayout linearLayout_19;
    private LinearLayout linearLayout_20;
    private LinearLayout linearLayout_21;
    private LinearLayout linearLayout_22;
    private LinearLayout linearLayout_23;
    private LinearLayout linearLayout_24;
    private LinearLayout linearLayout_25;
    private LinearLayout linearLayout_26;
    private LinearLayout linearLayout_27;
    private LinearLayout linearLayout_28;
    private LinearLayout linearLayout_29;
    private LinearLayout linearLayout_30;
    private LinearLayout linearLayout_31;
    private LinearLayout linearLayout_32;
    /**
     * One entry per row of the SKU table, in the same order as the drawn rows; rebuilt by
     * getSkuData and edited in place by the row editors and the batch fill button.
     */
    private List<SkuItem> skuItems = new ArrayList<>();
    /**
     * Request body for the add call. It is kept across attempts, so optional keys are removed when
     * absent instead of being left over from an earlier attempt.
     */
    private Map<String, Object> postMap = new HashMap<>();
    private EditText orginPriceEt;
    private EditText priceEt;
    private EditText stockNumEt;
    /**
     * Hint row for the batch fill fields: hidden while all three fields are empty, otherwise shown
     * with a hint for each empty field.
     */
    private LinearLayout errTipLl;
    private TextView errOrginPriceTv;
    private TextView errPriceTv;
    private TextView errStockTv;
    /**
     * Adapter of the per-row price and stock list. getSkuData replaces it whenever the rows are
     * rebuilt, so it stays null until a full table has been drawn.
     */
    private SkuPriceAndStockItemAdapter stockItemAdapter;
    private Button surePriceStockBtn;
    /**
     * Exit confirmation dialog, built on first use and reused.
     */
    private AlertDialog backAlertDialog = null;
    /**
     * Routes results from the photo picker and from the image preview screen. Picked images are
     * uploaded one by one, each using its compressed file when the picker produced one. They join
     * the matching list only after their upload succeeds, so they appear in the order the uploads
     * finish. Preview results replace the whole list with the one handed back, which reflects any
     * images removed in the preview.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 结果回调
        if (requestCode == PhotoPickerFitCons.CHOOSE_COMMODITY_COVER) {
            List<LocalMedia> singleLocalMedias = PictureSelector.obtainMultipleResult(data);
            for (int i = 0, len = singleLocalMedias.size(); i < len; i++) {
                LocalMedia media = singleLocalMedias.get(i);
                File files = new File(media.getPath());
                // Prefer the compressed copy when the picker compressed the image, so the smaller
                // file is uploaded.
                if (media.isCompressed()) {
                    files = new File(media.getCompressPath());
                }
                postCommodityImamge(files, upLoadCommodityCoverType, media);
            }
        } else if (requestCode == PhotoPickerFitCons.CHOOSE_COMMODITY_SUBSIDIARY) {
            List<LocalMedia> multiLocalMedias = PictureSelector.obtainMultipleResult(data);
            for (int j = 0, len = multiLocalMedias.size(); j < len; j++) {
                LocalMedia media = multiLocalMedias.get(j);
                File files = new File(media.getPath());
                if (media.isCompressed()) {
                    files = new File(media.getCompressPath());
                }
                postCommodityImamge(files, upLoadCommoditySubsidiaryType, media);
            }
        } else if (resultCode == PhotoPickerFitCons.IMGS__BROWSE_RESULT_CODE && requestCode == PhotoPickerFitCons.IMGS__BROWSE_REQUEST_CODE_COMMODITY_COVER) {
            // The preview screen returns the full remaining list, so the list is cleared before
            // adding it back instead of being merged.
            commodityCovercommonMedias.clear();
            commodityCovercommonMedias.addAll(data.getParcelableArrayListExtra(PhotoPickerFitCons.IMG_LIST_BROWSE));
            mGridViewAddImgAdapter.notifyDataSetChanged();
        } else if (resultCode == PhotoPickerFitCons.IMGS__BROWSE_RESULT_CODE && requestCode == PhotoPickerFitCons.IMGS__BROWSE_REQUEST_CODE_COMMODITY_SUBSIDIARY) {
            commoditySubsidiarycommonMedias.clear();
            commoditySubsidiarycommonMedias.addAll(data.getParcelableArrayListExtra(PhotoPickerFitCons.IMG_LIST_BROWSE));
            mGridViewSubsidiaryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds both image grids to their lists and limits. While a list is below its limit, a tap on
     * the last cell opens the picker, because that cell is then taken as the add cell. Once the
     * list is full, or for any other cell, the tap opens the preview at that position.
     */
    private void initGridView() {
        //商铺封面图片
        mGridViewAddImgAdapter = new GridViewAdapter(this, commodityCovercommonMedias, maxCommodityNum);
        showCommodityCoverGv.setAdapter(mGridViewAddImgAdapter);
        showCommodityCoverGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == parent.getChildCount() - 1) {
                    if (commodityCovercommonMedias.size() == maxCommodityNum) {
                        viewPluImg(position, upLoadCommodityCoverType);
                    } else {
                        // The cover allows a single image, so the single-selection picker is used
                        // with a count of 1.
                        PhotoPickerFitUtil.SinglePhotoPickerAction(AddNewCommodityAcivity.this, 1, PhotoPickerFitCons.CHOOSE_COMMODITY_COVER);
                    }
                } else {
                    viewPluImg(position, upLoadCommodityCoverType);
                }
            }
        });

        //商铺副图
        mGridViewSubsidiaryAdapter = new GridViewAdapter(this, commoditySubsidiarycommonMedias, maxCommoditySubsidiaryNum);
        showCommoditySubsidiaryGv.setAdapter(mGridViewSubsidiaryAdapter);
        showCommoditySubsidiaryGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == parent.getChildCount() - 1) {
                    if (commoditySubsidiarycommonMedias.size() == maxCommoditySubsidiaryNum) {
                        viewPluImg(position, upLoadCommoditySubsidiaryType);
                    } else {
                        // Asks only for the remaining slots: with 2 images already uploaded and a
                        // limit of 5, the picker allows 3 more.
                        PhotoPickerFitUtil.MultiSelectionPhotoPickerAction(AddNewCommodityAcivity.this, maxCommoditySubsidiaryNum - commoditySubsidiarycommonMedias.size(), PhotoPickerFitCons.CHOOSE_COMMODITY_SUBSIDIARY);
                    }
                } else {
                    viewPluImg(position, upLoadCommoditySubsidiaryType);
                }
            }
        });


    }

    /**
     * Opens the preview screen on the list chosen by type, starting at position. The request code
     * tells onActivityResult which list to replace when the screen returns; any other type does
     * nothing.
     */
    private void viewPluImg(int position, int type) {
        if (type == upLoadCommodityCoverType) {
            Intent intent = new Intent(this, PlusImageActivity.class);
            intent.putParcelableArrayListExtra(PhotoPickerFitCons.IMG_LIST_BROWSE, commodityCovercommonMedias);
            intent.putExtra(PhotoPickerFitCons.IMG_LIST_BROWSE_POSITION, position);
            startActivityForResult(intent, PhotoPickerFitCons.IMGS__BROWSE_REQUEST_CODE_COMMODITY_COVER);
        } else if (type == upLoadCommoditySubsidiaryType) {
            Intent intent = new Intent(this, PlusImageActivity.class);
            intent.putParcelableArrayListExtra(PhotoPickerFitCons.IMG_LIST_BROWSE, commoditySubsidiarycommonMedias);
            intent.putExtra(PhotoPickerFitCons.IMG_LIST_BROWSE_POSITION, position);
            startActivityForResult(intent, PhotoPickerFitCons.IMGS__BROWSE_REQUEST_CODE_COMMODITY_SUBSIDIARY);
        }

    }

    /**
     * Bridge object exposed to the editor page under the name Android, through which the page
     * hands its HTML back to this screen.
     */
    private class JavaScriptInterface {

        Context mContext;

        public JavaScriptInterface(Context c) {
            mContext = c;
        }

        /**
         * 由JS回传编辑器中的商品详情HTML
         */
        @JavascriptInterface
        public void getHTML(String html) {
            // The bridge calls this off the main thread, so the upload is posted with
            // runOnUiThread. The flag is cleared first, so a later callback, such as the one the
            // batch fill button requests, only refreshes introduction.
            introduction = html;
            if (commitAfterHTML) {
                commitAfterHTML = false;
                runOnUiThread(() -> uploadAddCommodityData());
            }
        }

    }

    /**
     * Looks up the views and sets up the image grids, the editor WebView with its Android bridge,
     * the specification list, the label tags and the SKU table views. It then starts the category
     * and label requests, whose callbacks run later on the main thread and only fill their lists.
     */
    @Override
    public void initView() {
        token = SharedPreUtil.getString(this, "token", "");
        customerToolbar = findView(R.id.custom_tool_bar);
        customerToolbar.setTitle("添加商品");
        customerToolbar.showButtomLine();
        totalScrollView = findView(R.id.sv_add_new_commodity);
        chooseCommodity = findView(R.id.rl_choose_commodity_class_add_commodity);
        nameEditText = findView(R.id.et_commodity_name_add_new_commodity);
        comodityClassNameTv = findView(R.id.tv_had_choose_commodity_class_name_add_commodity);
        showCommodityCoverGv = findView(R.id.isg_commodity_cover_add_commodity);
        showCommoditySubsidiaryGv = findView(R.id.isg_commodity_subsidiary_add_commodity);
        initGridView();
        detialsWebView = findView(R.id.wb_add_commodity);
        initWebview(detialsWebView, false, null);
        // Android is the name the editor page must use to call getHTML.
        detialsWebView.addJavascriptInterface(new AddNewCommodityAcivity.JavaScriptInterface(this), "Android");
        chooseCommodityPicKWaysRl = findView(R.id.rl_tip_choose_commodity_distribution_mode_add_commodity);
        commodityPicKWayNamesTv = findView(R.id.tv_commodity_distribution_mode_add_commodity);
        commoditySpecificationsLv = findView(R.id.nlv_commodity_specification_add_new_commodity);
        commoditySpecificationsListAdapter = new CommoditySpecificationsListAdapter(this, R.layout.item_choose_commodity_specification, commoditySpecifications);
        commoditySpecificationsLv.setAdapter(commoditySpecificationsListAdapter);
        commodityLabelTfl = findView(R.id.tfl_choose_commodity_label_add_commodity);
        // Tag adapter backed by commodityLabels. Selected tags get white text on the primary
        // background, and unselected ones gray text on a gray outline.
        commodityLabelTagAdapter = new TagAdapter<CommodityLabel>(commodityLabels) {
            @Override
            public View getView(FlowLayout parent, int position, CommodityLabel commodityLabel) {
                TextView appCompatTextView = (TextView) getLayoutInflater().inflate(R.layout.tv_commodity_specification_tag_flow, commodityLabelTfl, false);
                appCompatTextView.setText(commodityLabel.getName());
                return appCompatTextView;
            }

            // The layout tracks which positions are selected; uploadAddCommodityData reads them
            // with getSelectedList, and only the lowest selected position is sent.
            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                TextView textView = (TextView) view;
                textView.setTextColor(getResources().getColor(R.color.text_color_white));
                textView.setBackgroundResource(R.drawable.bg_primary_tag_flow);
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                TextView textView = (TextView) view;
                textView.setTextColor(getResources().getColor(R.color.text_color_gray));
                textView.setBackgroundResource(R.drawable.bg_gray_with_gray_strike);
            }
        };
        commodityLabelTfl.setAdapter(commodityLabelTagAdapter);

        sureCommitBtn = findView(R.id.btn_sure_commit_add_new_commodity);
        // Must run before createSkuTable draws into the views found here; createSkuTable also
        // calls it itself if the header view is still null.
        initSukTable();
        getCommodityClass();
        getCommodityLabels();

    }

    /**
     * Fetches the label list. On code 0 it refills commodityLabels and sets the adapter again, so
     * the tag layout redraws from the new list. Other codes and HTTP errors go to
     * RetrofitErrorHandler, and the list keeps its previous content.
     */
    private void getCommodityLabels() {
        RetrofitManager.getInstance().getRetrofitAPI().getCommodityLabels(token).enqueue(new Callback<CommodityLabelsListResponse>() {
            @Override
            public void onResponse(Call<CommodityLabelsListResponse> call, Response<CommodityLabelsListResponse> response) {
                if (response.isSuccessful()) {
                    int code = response.body().getCode();
                    if (code == 0) {
                        commodityLabels.clear();
                        commodityLabels.addAll(response.body().getData());
                        commodityLabelTfl.setAdapter(commodityLabelTagAdapter);
                    } else {
                        RetrofitErrorHandler.onHandMsgCode(code, response.body().getMessage(), AddNewCommodityAcivity.this);
                    }
                } else {
                    RetrofitErrorHandler.onHandHttpCode(response, AddNewCommodityAcivity.this);
                }
            }

            @Override
            public void onFailure(Call<CommodityLabelsListResponse> call, Throwable t) {
                RetrofitErrorHandler.handlerError(call, t);
            }
        });
    }

    /**
     * Preloads the category tree so the dialog can open at once. Only a code 0 response replaces
     * the list; on failure the list stays empty, and the dialog then fetches the tree again when
     * opened.
     */
    private void getCommodityClass() {
        RetrofitManager.getInstance().getRetrofitAPI().getGoodClassification(token, -1L).enqueue(new Callback<CommodityClassificationResponse>() {
            @Override
            public void onResponse(Call<CommodityClassificationResponse> call, Response<CommodityClassificationResponse> response) {
                if (response.isSuccessful()) {
                    int code = response.body().getCode();
                    String msg = response.body().getMessage();
                    if (code == 0) {
                        commodityClassifications.clear();
                        commodityClassifications.addAll(response.body().getData());
                    } else {
                        RetrofitErrorHandler.onHandMsgCode(code, msg, AddNewCommodityAcivity.this);
                    }
                } else {
                    RetrofitErrorHandler.onHandHttpCode(response, AddNewCommodityAcivity.this);
                }

            }

            @Override
            public void onFailure(Call<CommodityClassificationResponse> call, Throwable t) {
                RetrofitErrorHandler.handlerError(call, t);
            }
        });
    }

    /**
     * Wires the toolbar back arrow to the exit confirmation, the category row to the wheel dialog,
     * the submit button to onClick, the editor's touch handling, the specification list callbacks
     * and the pickup row to its dialog.
     */
    @Override
    public void initListener() {
        customerToolbar.getIvBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBackDialog();
            }
        });
        chooseCommodity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseCommodityClassificationDialog();
            }
        });
        sureCommitBtn.setOnClickListener(this::onClick);
        // The editor sits inside a ScrollView, so on touch the WebView asks its parents not to
        // intercept, letting the editor scroll its own content; returning false still lets the
        // WebView handle the event.
        detialsWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                WebView webView = (WebView) v;
                webView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // Every change in the specification list rebuilds the SKU table at once, so the rows and
        // skuItems follow the current checked groups and chosen values.
        commoditySpecificationsListAdapter.setOnCommoditySpecificationsChangeListener(new CommonInterface.OnItemWithEditTextChangeListener() {
            // Toggles the group's checked flag. Unchecking also drops its chosen values, so
            // checking it again starts with none and the table shows only its header until values
            // are picked.
            @Override
            public void onChooseGroup(View view, int position) {
                CommoditySpecifications commoditySpecifications = AddNewCommodityAcivity.this.commoditySpecifications.get(position);
                commoditySpecifications.setCheck(!commoditySpecifications.isCheck());
                if (commoditySpecifications.isCheck()) {
                    commoditySpecificationsListAdapter.notifyDataSetChanged();
                } else {
                    commoditySpecifications.setChooseSpecificationList(null);
                    commoditySpecificationsListAdapter.notifyDataSetChanged();
                }
                createSkuTable();

            }

            // Stores the group's selected value positions in ascending order, so values appear in
            // the order of the group's value list whatever the tap order, then rebuilds the table.
            @Override
            public void onChooseItemInGroupList(int position, TagFlowLayout tagFlowLayout, HashSet<Integer> selectSet) {
                String selectPositions = "";
                List<Integer> integerList = new ArrayList<>(selectSet);
                Collections.sort(integerList);
                for (int i = 0, len = integerList.size(); i < len; i++) {
                    selectPositions = selectPositions + integerList.get(i);
                }
                CommoditySpecifications commoditySpecifications = AddNewCommodityAcivity.this.commoditySpecifications.get(position);
                commoditySpecifications.setChooseSpecificationList(integerList);
                AddNewCommodityAcivity.this.commoditySpecifications.set(position, commoditySpecifications);
                createSkuTable();

            }


            @Override
            public void onSortEditTextOverChange(int position, String text) {

            }

            @Override
            public void onVlueEditTextOverChange(int position, String text) {

            }

        });
        chooseCommodityPicKWaysRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPickWayDialog();
            }
        });

    }

    /**
     * Loads the editor page, fetches every specification group under a progress dialog, seeds the
     * three pickup ways with the first one chosen and draws the empty table.
     * commoditySpecifications is still empty when createSkuTable runs here, so only the price and
     * stock header shows until the user checks groups.
     */
    @Override
    public void initData() {
        detialsWebView.loadUrl(commodityDetilasUrl);
        showProgressInDialog("");
        RetrofitManager.getInstance().getRetrofitAPI().getGoodsAllSpecificationGroup(token).enqueue(new Callback<CommodityAllSpecificationsResponse>() {
            @Override
            public void onResponse(Call<CommodityAllSpecificationsResponse> call, Response<CommodityAllSpecificationsResponse> response) {
                dismissProgressInDialog();
                if (response.isSuccessful()) {
                    int code = response.body().getCode();
                    String msg = response.body().getMessage();
                    if (code == 0) {
                        // Only the list is refreshed here; the table is rebuilt when the user
                        // checks a group.
                        commoditySpecifications.clear();
                        commoditySpecifications.addAll(response.body().getList());
                        commoditySpecificationsListAdapter.notifyDataSetChanged();

                    } else {
                        RetrofitErrorHandler.onHandMsgCode(code, msg, AddNewCommodityAcivity.this);
                    }
                } else {
                    RetrofitErrorHandler.onHandHttpCode(response, AddNewCommodityAcivity.this);
                }
            }

            @Override
            public void onFailure(Call<CommodityAllSpecificationsResponse> call, Throwable t) {
                dismissProgressInDialog();
                RetrofitErrorHandler.handlerError(call, t);
            }
        });
        commodityPickupWays.clear();
        // Codes 1 to 3 are what the server receives, joined by commas; the names are what the
        // pickup row shows. Express delivery starts chosen, so a user who never opens the dialog
        // submits "1".
        CommodityPickupWay commodityPickupWay = new CommodityPickupWay("1", "快递", true);
        commodityPickupWays.add(commodityPickupWay);
        CommodityPickupWay commodityPickupWay2 = new CommodityPickupWay("2", "商家配送", false);
        commodityPickupWays.add(commodityPickupWay2);
        CommodityPickupWay commodityPickupWay3 = new CommodityPickupWay("3", "自提", false);
        commodityPickupWays.add(commodityPickupWay3);
        createSkuTable();
    }


    /**
     * Submission does not validate here. It sets commitAfterHTML and asks the editor page for its
     * HTML, and JavaScriptInterface.getHTML starts uploadAddCommodityData once the HTML comes
     * back. If the page never calls back, nothing is submitted.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure_commit_add_new_commodity:
                commitAfterHTML = true;
                detialsWebView.loadUrl("javascript:getHTML()");
                break;
        }
    }

    /**
     * 创建压缩图片保存的地址
     */
    private String getPath() {
        String path = AppConstant.APP_DIR_IMAGE_COMPRESS;
        File file = new File(path);
        // mkdirs returns false both on failure and when the folder already exists, so the same
        // path is returned either way.
        if (file.mkdirs()) {
            return path;
        }
        return path;
    }

    /**
     * Uploads one image as a multipart form with fixed fileType, fileModule and isZoom fields. On
     * code 0 it records the local paths, the server's relative URL and a full URL, then appends
     * the media to the list chosen by type and refreshes that grid. A missing file returns
     * silently; server and network errors go to RetrofitErrorHandler, and the image is not added.
     */
    private void postCommodityImamge(File file, int type, LocalMedia localMedia) {
        if (!file.exists()) {
            return;
        }
        // Form field names expected by the upload endpoint; isZoom is sent as the text 0.
        MultipartBody.Part filetype = MultipartBody.Part.createFormData("fileType", "image");
        MultipartBody.Part fileModule = MultipartBody.Part.createFormData("fileModule", "product");
        MultipartBody.Part isZoom = MultipartBody.Part.createFormData("isZoom", String.valueOf(0));
        // The file part is always labelled image/jpeg, whatever the format of the picked file.
        RequestBody photoBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
        MultipartBody.Part fileData = MultipartBody.Part.createFormData("fileData", file.getName(), photoBody);
        showProgressInDialog("正在上传");
        RetrofitManager.getInstance().getRetrofitAPI().postFileUpLoad(filetype, fileModule, fileData, isZoom).enqueue(new Callback<UpLoadFileResponse>() {
            @Override
            public void onResponse(Call<UpLoadFileResponse> call, Response<UpLoadFileResponse> response) {
                dismissProgressInDialog();
                if (response.isSuccessful()) {
                    int code = response.body().getCode();
                    String msg = response.body().getMessage();
                    if (code == 0) {
                        if (type == upLoadCommodityCoverType) {
                            // The full URL is the fixed file host followed by the relative path
                            // the server returned.
                            String cacheUrl = "http://files.example" + response.body().getUrl();
                            CommonMedia commonMedia = new CommonMedia();
                            commonMedia.setPath(localMedia.getPath());
                            commonMedia.setCompressed(localMedia.isCompressed());
                            commonMedia.setCompressPath(localMedia.getCompressPath());
                            commonMedia.setUploadOk(true);
                            commonMedia.setTotalUrl(cacheUrl);
                            // The relative URL, not the full one, is what uploadAddCommodityData
                            // later sends as thumbnail or pictures.
                            commonMedia.setEndUrlstr(response.body().getUrl());
                            commodityCovercommonMedias.add(commonMedia);
                            mGridViewAddImgAdapter.notifyDataSetChanged();
                        } else if (type == upLoadCommoditySubsidiaryType) {
                            String cacheUrl = "http://files.example" + response.body().getUrl();
                            CommonMedia commonMedia = new CommonMedia();
                            commonMedia.setPath(localMedia.getPath());
                            commonMedia.setCompressed(localMedia.isCompressed());
                            commonMedia.setCompressPath(localMedia.getCompressPath());
                            commonMedia.setUploadOk(true);
                            commonMedia.setTotalUrl(cacheUrl);
                            commonMedia.setEndUrlstr(response.body().getUrl());
                            commoditySubsidiarycommonMedias.add(commonMedia);
                            mGridViewSubsidiaryAdapter.notifyDataSetChanged();
                        }

                    } else {
                        RetrofitErrorHandler.onHandMsgCode(code, msg, AddNewCommodityAcivity.this);
                    }
                } else {
                    RetrofitErrorHandler.onHandHttpCode(response, AddNewCommodityAcivity.this);
                }

            }

            @Override
            public void onFailure(Call<UpLoadFileResponse> call, Throwable t) {
                dismissProgressInDialog();
                RetrofitErrorHandler.handlerError(call, t);

            }
        });
    }

    /**
     * Opens the category dialog, first fetching the tree if the preload has not filled it. After a
     * late fetch it shows the existing dialog if it is not already showing, and otherwise builds
     * it. When the tree is already present, it shows or builds the dialog at once. The keyboard is
     * hidden first so it does not cover the wheels.
     */
    private void showChooseCommodityClassificationDialog() {
        hideKeyBoard();
        if (commodityClassifications.isEmpty()) {
            RetrofitManager.getInstance().getRetrofitAPI().getGoodClassification(token, -1L).enqueue(new Callback<CommodityClassificationResponse>() {
                @Override
                public void onResponse(Call<CommodityClassificationResponse> call, Response<CommodityClassificationResponse> response) {
                    if (response.isSuccessful()) {
                        int code = response.body().getCode();
                        String msg = response.body().getMessage();
                        if (code == 0) {
                            commodityClassifications.clear();
                            commodityClassifications.addAll(response.body().getData());
                            if (commityClassAlertDialog != null) {
                                if (!commityClassAlertDialog.isShowing()) {
                                    commityClassAlertDialog.show();
                                }
                            } else {
                                createChooseCommodityDialog();
                            }
                        } else {
                            RetrofitErrorHandler.onHandMsgCode(code, msg, AddNewCommodityAcivity.this);
                        }
                    } else {
                        RetrofitErrorHandler.onHandHttpCode(response, AddNewCommodityAcivity.this);
                    }

                }

                @Override
                public void onFailure(Call<CommodityClassificationResponse> call, Throwable t) {
                    RetrofitErrorHandler.handlerError(call, t);
                }
            });
        } else {
            if (commityClassAlertDialog != null) {
                commityClassAlertDialog.show();
            } else {
                createChooseCommodityDialog();
            }
        }
    }

    /**
     * Builds the three linked wheels and shows them. The first wheel lists top categories, the
     * second the children of the entry at showFirstPosition, and the third the children of the
     * second-level entry at showSecondPosition. Moving an upper wheel refills and resets the lower
     * ones and hides a wheel whose list is empty. Needs a non-empty commodityClassifications,
     * since it reads the entry at showFirstPosition.
     */
    private void createChooseCommodityDialog() {
        commityClassAlertDialog = new AlertDialog.Builder(this).create();
        View contentDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_wheelview_choose_commodity_classification, null);
        if (firstClaassStrings == null) {
            int size = commodityClassifications.size();
            firstClaassStrings = new String[size];
            for (int i = 0; i < size; i++) {
                firstClaassStrings[i] = commodityClassifications.get(i).getName();
            }
        }
        WheelView provinceWv = contentDialogView.findViewById(R.id.wv_first_class);
        provinceWv.setEntries(firstClaassStrings);
        provinceWv.setCurrentIndex(showFirstPosition);
        secondClassifications = commodityClassifications.get(showFirstPosition).getChilds();
        int len1 = secondClassifications.size();
        String[] cities = new String[len1];
        for (int i = 0; i < len1; i++) {
            cities[i] = secondClassifications.get(i).getName();
        }
        WheelView cityWv = contentDialogView.findViewById(R.id.wv_second_class);
        cityWv.setEntries(cities);
        cityWv.setCurrentIndex(showSecondPosition);

        // A top category without children gives an empty third wheel instead of reading index
        // showSecondPosition from an empty list.
        threeClassifications = secondClassifications.isEmpty() ? new ArrayList<CommodityClassification.CommodityClassificationItem>() : secondClassifications.get(showSecondPosition).getChilds();
        int len2 = threeClassifications.size();
        String[] areas = new String[len2];
        for (int i = 0; i < len2; i++) {
            areas[i] = threeClassifications.get(i).getName();
        }
        WheelView countlyWv = contentDialogView.findViewById(R.id.wv_three_class);
        countlyWv.setEntries(areas);
        countlyWv.setCurrentIndex(showThirdPosition);

        // drop down, in turn, update the data displayed by the following list
        provinceWv.setOnWheelChangedListener(new OnWheelChangedListener() {
            // Moving the first wheel resets the second to index 0 and reloads the third from the
            // first second-level entry. For a top category with no children both lower wheels are
            // emptied and hidden, so the sure button builds the name from the top category alone.
            @Override
            public void onChanged(WheelView wheelview, int oldIndex, int newIndex) {
                showFirstPosition = newIndex;
                showSecondPosition = 0;
                secondClassifications = commodityClassifications.get(showFirstPosition).getChilds();
                if (secondClassifications.isEmpty()) {
                    cityWv.setEntries();
                    cityWv.setVisibility(View.GONE);
                    countlyWv.setEntries();
                    countlyWv.setVisibility(View.GONE);

                } else {
                    cityWv.setVisibility(View.VISIBLE);
                    int len1 = secondClassifications.size();
                    String[] cities = new String[len1];
                    for (int i = 0; i < len1; i++) {
                        cities[i] = secondClassifications.get(i).getName();
                    }
                    cityWv.setEntries(cities);
                    showSecondPosition = 0;
                    threeClassifications = secondClassifications.get(0).getChilds();
                    if (threeClassifications.isEmpty()) {
                        countlyWv.setEntries();
                        countlyWv.setVisibility(View.GONE);
                    } else {
                        countlyWv.setVisibility(View.VISIBLE);
                        int len2 = threeClassifications.size();
                        String[] areas = new String[len2];
                        for (int m = 0; m < len2; m++) {
                            areas[m] = threeClassifications.get(m).getName();
                        }
                        countlyWv.setEntries(areas);
                        showThirdPosition = 0;
                    }

                }
            }
        });
        // drop-down, in turn, update the data displayed by the following list
        cityWv.setOnWheelChangedListener(new OnWheelChangedListener() {
            // Moving the second wheel reloads the third from the chosen second-level entry and
            // resets its index to 0.
            @Override
            public void onChanged(WheelView wheelview, int oldIndex, int newIndex) {
                showSecondPosition = newIndex;
                threeClassifications = secondClassifications.get(showSecondPosition).getChilds();
                if (threeClassifications.isEmpty()) {
                    countlyWv.setEntries();
                    countlyWv.setVisibility(View.GONE);
                } else {
                    int len = threeClassifications.size();
                    String[] counts = new String[len];
                    for (int i = 0; i < len; i++) {
                        counts[i] = threeClassifications.get(i).getName();
                    }
                    countlyWv.setVisibility(View.VISIBLE);
                    countlyWv.setEntries(counts);
                    showThirdPosition = 0;
                    // A wheel with a single entry is not cyclic, so it does not wrap around onto
                    // itself; two or more entries make it cyclic.
                    if (len < 2) {
                        countlyWv.setCyclic(false);
                    } else {
                        countlyWv.setCyclic(true);
                    }
                }
            }
        });
        // here does not need to use
        countlyWv.setOnWheelChangedListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelview, int oldIndex, int newIndex) {

            }
        });
        TextView cancelTv = contentDialogView.findViewById(R.id.tv_base_dialog_cancel);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commityClassAlertDialog.dismiss();
            }
        });
        TextView sureTv = contentDialogView.findViewById(R.id.tv_base_dialog_sure);
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the confirmed positions and shows the path joined with underscores, only
                // as deep as the tree goes. For example, a top category with two levels beneath
                // shows as top_second_third, and one with no children shows its own name only.
                // uploadAddCommodityData later resolves the category id from these same three
                // positions.
                surePrvoicePosition = provinceWv.getCurrentIndex();
                sureCityPosition = cityWv.getCurrentIndex();
                sureAreaPosition = countlyWv.getCurrentIndex();
                LogUtil.e("Index：" + sureAreaPosition);
                String showName = commodityClassifications.get(surePrvoicePosition).getName();
                if (!commodityClassifications.get(surePrvoicePosition).getChilds().isEmpty()) {
                    String twonName = commodityClassifications.get(surePrvoicePosition).getChilds().get(sureCityPosition).getName();
                    if (commodityClassifications.get(surePrvoicePosition).getChilds().get(sureCityPosition).getChilds().isEmpty()) {
                        showName = showName + "_" + twonName;
                    } else {
                        String threeName = commodityClassifications.get(surePrvoicePosition).getChilds().get(sureCityPosition).getChilds().get(sureAreaPosition).getName();
                        showName = showName + "_" + twonName + "_" + threeName;
                    }
                }


                comodityClassNameTv.setText(showName);
                commityClassAlertDialog.dismiss();
            }
        });
        commityClassAlertDialog.setView(contentDialogView);
        commityClassAlertDialog.show();

    }

    /**
     * Rebuilds the SKU table from the current group selections by snapshotting the checked groups,
     * in list order, into choosedCommoditySpecifications. No groups loaded or none checked gives
     * the plain price and stock header. A checked group without chosen values gives the full
     * header only. Otherwise the header, the columns and skuItems are all rebuilt. More than 32
     * checked groups shows a toast and leaves the previous table and snapshot as they were.
     */
    private void createSkuTable() {
        // Guards against being called before initSukTable has looked up the table views.
        if (titlelinearLayout == null) {
            initSukTable();
        }
        if (commoditySpecifications.isEmpty()) {
            clearSkuTable();
            return;
        }
        List<CommoditySpecifications> commoditySpecificationsList = new ArrayList<>();
        for (int i = 0, len = commoditySpecifications.size(); i < len; i++) {
            CommoditySpecifications commoditySpecifications = this.commoditySpecifications.get(i);
            if (commoditySpecifications.isCheck()) {
                commoditySpecificationsList.add(commoditySpecifications);
            }
        }
        // There are only 32 column containers, so more checked groups could not be drawn.
        if (commoditySpecificationsList.size() > 32) {
            SingleToast.showLongToast(this, "选择的规格组不能超过32个，请优化编辑组合");
            return;
        }

        choosedCommoditySpecifications.clear();
        choosedCommoditySpecifications.addAll(commoditySpecificationsList);
        if (!choosedCommoditySpecifications.isEmpty()) {
            boolean isHadCommoditySpecification = true;
            for (int i = 0, len = choosedCommoditySpecifications.size(); i < len; i++) {
                CommoditySpecifications commoditySpecifications = choosedCommoditySpecifications.get(i);
                if (commoditySpecifications.getChooseSpecificationList() == null || commoditySpecifications.getChooseSpecificationList().isEmpty()) {
                    isHadCommoditySpecification = false;
                    break;
                }
            }
            // 规格值未选全时只显示表头
            if (!isHadCommoditySpecification) {
                fillSukTableTitle();
                return;
            }
            fillSukTableTitle();
            fillSukTable();
            return;
        }
        clearSkuTable();

    }

    /**
     * Hides the content columns and shows a two-cell header, price and stock, used when no group
     * is checked or none are loaded.
     */
    private void clearSkuTable() {
        clearColumns(false);
        titlelinearLayout.removeAllViews();
        TextView orginTitle = (TextView) layoutInflater.inflate(R.layout.tv_show_commodity_sku_in_title, null, false);
        orginTitle.setLayoutParams(layoutParamslpTitleText);
        orginTitle.setText("价格");
        titlelinearLayout.addView(orginTitle);
        View line = layoutInflater.inflate(R.layout.line_show_commodity_sku_in_title, null, false);
        line.setLayoutParams(linelp);
        titlelinearLayout.addView(line);
        TextView sellTitle = (TextView) layoutInflater.inflate(R.layout.tv_show_commodity_sku_in_title, null, false);
        sellTitle.setLayoutParams(layoutParamslpTitleText);
        sellTitle.setText("库存");
        titlelinearLayout.addView(sellTitle);
    }

    /**
     * Builds the header for the checked groups: one cell per group name, each followed by a
     * separator, then original price, sale price and stock. It also hides the content area, so
     * when used alone it leaves a header-only table; fillSukTable must follow to show rows.
     */
    private void fillSukTableTitle() {
        clearColumns(false);
        titlelinearLayout.setVisibility(View.VISIBLE);
        titlelinearLayout.removeAllViews();
        int len = choosedCommoditySpecifications.size();
        for (int i = 0; i < len; i++) {


            CommoditySpecifications commoditySpecifications = choosedCommoditySpecifications.get(i);

            TextView textView = (TextView) layoutInflater.inflate(R.layout.tv_show_commodity_sku_in_title, null, false);
            textView.setLayoutParams(layoutParamslpTitleText);
            textView.setText(commoditySpecifications.getName());
            titlelinearLayout.addView(textView);
            View line = layoutInflater.inflate(R.layout.line_show_commodity_sku_in_title, null, false);
            line.setLayoutParams(linelp);
            titlelinearLayout.addView(line);


        }
        TextView orginTitle = (TextView) layoutInflater.inflate(R.layout.tv_show_commodity_sku_in_title, null, false);
        orginTitle.setLayoutParams(layoutParamslpTitleText);
        orginTitle.setText("原价");
        titlelinearLayout.addView(orginTitle);
        View lineOrgin = layoutInflater.inflate(R.layout.line_show_commodity_sku_in_title, null, false);
        lineOrgin.setLayoutParams(linelp);
        titlelinearLayout.addView(lineOrgin);
        TextView sellTitle = (TextView) layoutInflater.inflate(R.layout.tv_show_commodity_sku_in_title, null, false);
        sellTitle.setLayoutParams(layoutParamslpTitleText);
        sellTitle.setText("售价");
        titlelinearLayout.addView(sellTitle);
        View lineSell = layoutInflater.inflate(R.layout.line_show_commodity_sku_in_title, null, false);
        lineSell.setLayoutParams(linelp);
        titlelinearLayout.addView(lineSell);
        TextView stockTitle = (TextView) layoutInflater.inflate(R.layout.tv_show_commodity_sku_in_title, null, false);
        stockTitle.setLayoutParams(layoutParamslpTitleText);
        stockTitle.setText("库存");
        titlelinearLayout.addView(stockTitle);

    }


    /**
     * Looks up the batch fill inputs, the SKU list view and the table containers, and prepares the
     * shared layout params and inflater. The three text watchers keep the hint row in step with
     * the batch fields, and the batch button checks those fields and copies them into every
     * SkuItem.
     */
    private void initSukTable() {
        orginPriceEt = findView(R.id.et_batch_fill_sku_orgin_price);
        priceEt = findView(R.id.et_batch_fill_sku_price);
        stockNumEt = findView(R.id.et_batch_fill_sku_stock_num);
        errTipLl = findView(R.id.ll_empty_sku_price_stock_add_commodity);
        errOrginPriceTv = findView(R.id.tv_batch_fill_sku_orgin_price_empty);
        errPriceTv = findView(R.id.tv_batch_fill_sku_price_empty);
        errStockTv = findView(R.id.tv_batch_fill_sku_stock_num_empty);
        priceAndStockLv = findViewById(R.id.nlv_suk_price_add_stock__new_commodity);
        errTipLl.setVisibility(View.GONE);
        surePriceStockBtn = findView(R.id.btn_batch_fill_sku_price_stock_add_commodity);
        orginPriceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Each watcher reads its own field from the Editable and the other two from their
            // views, so the hints reflect all three fields after any edit. Example: typing only a
            // sale price shows the hint row with the original-price and stock hints visible and
            // the sale-price hint hidden.
            @Override
            public void afterTextChanged(Editable s) {
                String oginStr = s.toString().trim();
                String priceStr = priceEt.getText().toString().trim();
                String stockStr = stockNumEt.getText().toString().trim();
                if (TextUtils.isEmpty(oginStr) && TextUtils.isEmpty(priceStr) && TextUtils.isEmpty(stockStr)) {
                    errTipLl.setVisibility(View.GONE);

                } else {
                    errTipLl.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(oginStr)) {
                        errOrginPriceTv.setVisibility(View.VISIBLE);
                    } else {
                        errOrginPriceTv.setVisibility(View.GONE);
                    }
                    if (TextUtils.isEmpty(priceStr)) {
                        errPriceTv.setVisibility(View.VISIBLE);
                    } else {
                        errPriceTv.setVisibility(View.GONE);
                    }

                    if (TextUtils.isEmpty(stockStr)) {
                        errStockTv.setVisibility(View.VISIBLE);
                    } else {
                        errStockTv.setVisibility(View.GONE);
                    }
                }
            }
        });
        priceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Same rule as the original-price watcher, with the sale price read from the Editable.
            @Override
            public void afterTextChanged(Editable s) {
                String oginStr = orginPriceEt.getText().toString().trim();
                String priceStr = s.toString().trim();
                String stockStr = stockNumEt.getText().toString().trim();
                if (TextUtils.isEmpty(oginStr) && TextUtils.isEmpty(priceStr) && TextUtils.isEmpty(stockStr)) {
                    errTipLl.setVisibility(View.GONE);

                } else {
                    errTipLl.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(oginStr)) {
                        errOrginPriceTv.setVisibility(View.VISIBLE);
                    } else {
                        errOrginPriceTv.setVisibility(View.GONE);
                    }
                    if (TextUtils.isEmpty(priceStr)) {
                        errPriceTv.setVisibility(View.VISIBLE);
                    } else {
                        errPriceTv.setVisibility(View.GONE);
                    }

                    if (TextUtils.isEmpty(stockStr)) {
                        errStockTv.setVisibility(View.VISIBLE);
                    } else {
                        errStockTv.setVisibility(View.GONE);
                    }
                }
            }
        });
        stockNumEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Same rule again, with the stock read from the Editable.
            @Override
            public void afterTextChanged(Editable s) {
                String oginStr = orginPriceEt.getText().toString().trim();
                String priceStr = priceEt.getText().toString().trim();
                String stockStr = s.toString().trim();
                if (TextUtils.isEmpty(oginStr) && TextUtils.isEmpty(priceStr) && TextUtils.isEmpty(stockStr)) {
                    errTipLl.setVisibility(View.GONE);

                } else {
                    errTipLl.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(oginStr)) {
                        errOrginPriceTv.setVisibility(View.VISIBLE);
                    } else {
                        errOrginPriceTv.setVisibility(View.GONE);
                    }
                    if (TextUtils.isEmpty(priceStr)) {
                        errPriceTv.setVisibility(View.VISIBLE);
                    } else {
                        errPriceTv.setVisibility(View.GONE);
                    }

                    if (TextUtils.isEmpty(stockStr)) {
                        errStockTv.setVisibility(View.VISIBLE);
                    } else {
                        errStockTv.setVisibility(View.GONE);
                    }
                }
            }
        });
        surePriceStockBtn.setOnClickListener(new View.OnClickListener() {
            // Validates in order: all three fields filled, both prices parse as numbers, original
            // price not below sale price, at least one SKU row, and the content columns visible,
            // which means a full table was built. Only then does it write the three values into
            // every SkuItem and refresh the list, overwriting any per-row edits.
            @Override
            public void onClick(View v) {
                hideKeyBoard();
                String originPrice = orginPriceEt.getText().toString().trim();
                String price = priceEt.getText().toString().trim();
                String stock = stockNumEt.getText().toString().trim();
                // Also asks the editor for its HTML; unless a submit is pending, the bridge only
                // stores the reply in introduction.
                detialsWebView.clearCache(true);
                detialsWebView.loadUrl("javascript:getHTML()");
                LogUtil.d("哈哈哈：" + introduction);
                if (TextUtils.isEmpty(originPrice)) {
                    SingleToast.showShortToast(AddNewCommodityAcivity.this, "填充商品原价不能为空");
                } else if (TextUtils.isEmpty(price)) {
                    SingleToast.showShortToast(AddNewCommodityAcivity.this, "填充销售价格不能为空");
                } else if (TextUtils.isEmpty(stock)) {
                    SingleToast.showShortToast(AddNewCommodityAcivity.this, "填充库存不能为空");
                } else {
                    Double originPriceDouble;
                    Double priceDouble;
                    try {
                        // Both prices must parse as decimals; the stock is copied as typed,
                        // without parsing.
                        originPriceDouble = Double.valueOf(originPrice);
                        priceDouble = Double.valueOf(price);
                    } catch (NumberFormatException e) {
                        SingleToast.showShortToast(AddNewCommodityAcivity.this, "请输入正确的价格");
                        return;
                    }
                    // Example: original 99 with sale 120 is refused, while equal prices pass.
                    if (originPriceDouble < priceDouble) {
                        SingleToast.showShortToast(AddNewCommodityAcivity.this, "填充商品原价不能少于销售价");
                        return;
                    }
                    if (skuItems.isEmpty()) {
                        SingleToast.showShortToast(AddNewCommodityAcivity.this, "请选择商品规格");
                        return;
                    }
                    // When a group lacks chosen values the header is drawn but the columns are
                    // hidden, and the batch fill then stops without a message.
                    if (contentLinearLayout.getVisibility() == View.GONE || contentLinearLayout.getVisibility() == View.INVISIBLE) {
                        return;
                    }
                    for (int i = 0, sum = skuItems.size(); i < sum; i++) {
                        SkuItem skuItem = skuItems.get(i);
                        skuItem.setOriginalPrice(originPrice);
                        skuItem.setPrice(price);
                        skuItem.setStockNum(stock);
                        skuItems.set(i, skuItem);
                    }
                    stockItemAdapter.notifyDataSetChanged();


                }
            }
        });

        titlelinearLayout = findView(R.id.ll_show_commodity_specification_group_names);
        // Header cells have zero width and weight 1, so all header cells split the row width
        // equally, while separators keep their own width.
        layoutParamslpTitleText = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        linelp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutInflater = LayoutInflater.from(this);
        contentLinearLayout = findViewById(R.id.ll_show_commodity_sku_content);
        lineContent = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Content cells have zero height and weight 1, so the cells in one column split its height
        // equally; a column with fewer cells therefore shows taller cells that span several rows.
        layoutParamslpContentText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0, 1);
        layoutParamslpLL = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        linearLayout_1 = findViewById(R.id.ll_show_column_suk_table_1);
        linearLayout_2 = findViewById(R.id.ll_show_column_suk_table_2);
        linearLayout_3 = findViewById(R.id.ll_show_column_suk_table_3);
        linearLayout_4 = findViewById(R.id.ll_show_column_suk_table_4);
        linearLayout_5 = findViewById(R.id.ll_show_column_suk_table_5);
        linearLayout_6 = findViewById(R.id.ll_show_column_suk_table_6);
        linearLayout_7 = findViewById(R.id.ll_show_column_suk_table_7);
        linearLayout_8 = findViewById(R.id.ll_show_column_suk_table_8);
        linearLayout_9 = findViewById(R.id.ll_show_column_suk_table_9);
        linearLayout_10 = findViewById(R.id.ll_show_column_suk_table_10);
        linearLayout_11 = findViewById(R.id.ll_show_column_suk_table_11);
        linearLayout_12 = findViewById(R.id.ll_show_column_suk_table_12);
        linearLayout_13 = findViewById(R.id.ll_show_column_suk_table_13);
        linearLayout_14 = findViewById(R.id.ll_show_column_suk_table_14);
        linearLayout_15 = findViewById(R.id.ll_show_column_suk_table_15);
        linearLayout_16 = findViewById(R.id.ll_show_column_suk_table_16);
        linearLayout_17 = findViewById(R.id.ll_show_column_suk_table_17);
        linearLayout_18 = findViewById(R.id.ll_show_column_suk_table_18);
        linearLayout_19 = findViewById(R.id.ll_show_column_suk_table_19);
        linearLayout_20 = findViewById(R.id.ll_show_column_suk_table_20);
        linearLayout_21 = findViewById(R.id.ll_show_column_suk_table_21);
        linearLayout_22 = findViewById(R.id.ll_show_column_suk_table_22);
        linearLayout_23 = findViewById(R.id.ll_show_column_suk_table_23);
        linearLayout_24 = findViewById(R.id.ll_show_column_suk_table_24);
        linearLayout_25 = findViewById(R.id.ll_show_column_suk_table_25);
        linearLayout_26 = findViewById(R.id.ll_show_column_suk_table_26);
        linearLayout_27 = findViewById(R.id.ll_show_column_suk_table_27);
        linearLayout_28 = findViewById(R.id.ll_show_column_suk_table_28);
        linearLayout_29 = findViewById(R.id.ll_show_column_suk_table_29);
        linearLayout_30 = findViewById(R.id.ll_show_column_suk_table_30);
        linearLayout_31 = findViewById(R.id.ll_show_column_suk_table_31);
        linearLayout_32 = findViewById(R.id.ll_show_column_suk_table_32);

        contentLinearLayout = findViewById(R.id.ll_show_commodity_sku_content);


    }

    /**
     * Computes the row count and each column's repeat pattern, then fills skuItems and the
     * columns. t ends as the product of the chosen value counts of all groups, which is the number
     * of rows. The fillNum of group i is the product of the counts from group i to the last.
     * Example: counts 2, 3 and 2 give t = 12 and fillNum values 12, 6 and 2.
     */
    private void fillSukTable() {
        int len = choosedCommoditySpecifications.size();
        if (len < 1) {
            return;
        }
        // Shows the content area and empties every column before refilling, so cells from the
        // previous table do not remain.
        clearColumns(true);
        int t = 0;
        for (int i = 0; i < len; i++) {
            CommoditySpecifications commoditySpecifications = choosedCommoditySpecifications.get(i);
            int chooseSpecificationListLen = commoditySpecifications.getChooseSpecificationList().size();
            if (i == 0) {
                t = chooseSpecificationListLen;
            } else {
                t = t * chooseSpecificationListLen;
            }
            // m is the number of groups from i to the end; q walks over them, so n multiplies
            // their chosen counts.
            int m = len - i;
            int n = 1;
            for (int s = 0; s < m; s++) {
                int q = len - m + s;
                CommoditySpecifications commoditySpecifications1 = choosedCommoditySpecifications.get(q);
                int chooseSpecificationListLen1 = commoditySpecifications1.getChooseSpecificationList().size();
                n = n * chooseSpecificationListLen1;
            }
            commoditySpecifications.setFillNum(n);
            choosedCommoditySpecifications.set(i, commoditySpecifications);
        }
        // Row data is built before the columns are drawn; both rely on the fillNum values set
        // above.
        getSkuData(t);
        for (int i = 0; i < len; i++) {
            CommoditySpecifications commoditySpecifications = choosedCommoditySpecifications.get(i);
            int size = commoditySpecifications.getChooseSpecificationList().size();
            int fillTotal = commoditySpecifications.getFillNum();
            // rowNum is how many times the column repeats its chosen values, and each value cell
            // then spans fillNum divided by the count rows. Example with counts 2 and 3: column 0
            // shows its 2 values once, each spanning 3 rows, and column 1 repeats its 3 values
            // twice, one row each.
            int rowNum = t / fillTotal;
            // A single-valued group that is not the last column is drawn as one cell spanning the
            // whole table instead of repeated cells; the first column already gets rowNum 1
            // because its fillNum equals t.
            if (size == 1 && (i != len - 1) && len > 1) {
                rowNum = 1;
            }
            showColumns(i, commoditySpecifications, rowNum);
        }

    }

    /**
     * Validates the form and builds postMap in a fixed order, stopping with a toast at the first
     * missing item: name, confirmed category, cover image, checked groups, chosen values, SKU
     * rows, price and stock per row, then detail HTML. Label, pickup ways, group ids, SKU JSON,
     * lowest SKU price and subsidiary pictures are added along the way. On code 0 it posts
     * ADD_NEW_COMMODITY_SUCCED through EventBus and finishes the screen.
     */
    private void uploadAddCommodityData() {
        postMap.put("token", token);
        String name = nameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            SingleToast.showShortToast(AddNewCommodityAcivity.this, "请输入商品名字");
            return;
        }
        postMap.put("name", name);
        if (surePrvoicePosition < 0) {
            SingleToast.showShortToast(AddNewCommodityAcivity.this, "请选择商品分类");
            return;
        }
        // The category id comes from the deepest confirmed level: the top category when it has no
        // children, the second level when that has none, and otherwise the third level.
        long categroyId = 0;
        if (commodityClassifications.get(surePrvoicePosition).getChilds().isEmpty()) {
            categroyId = commodityClassifications.get(surePrvoicePosition).getId();
        } else {
            LogUtil.e("一级index" + surePrvoicePosition + "二级index" + sureCityPosition + "三级index" + sureAreaPosition);
            if (commodityClassifications.get(surePrvoicePosition).getChilds().get(sureCityPosition).getChilds().isEmpty()) {
                categroyId = commodityClassifications.get(surePrvoicePosition).getChilds().get(sureCityPosition).getId();
            } else {
                categroyId = commodityClassifications.get(surePrvoicePosition).getChilds().get(sureCityPosition).getChilds().get(sureAreaPosition).getId();
            }


        }
        postMap.put("categroyId", categroyId);
        if (commodityCovercommonMedias.isEmpty()) {
            SingleToast.showShortToast(AddNewCommodityAcivity.this, "请添加商品封面");
            return;
        }
        // Only the first cover is sent; the cover grid's limit is one image.
        String thumbnailStr = commodityCovercommonMedias.get(0).getEndUrlstr();
        postMap.put("thumbnail", thumbnailStr);
        Set<Integer> selects = commodityLabelTfl.getSelectedList();
        List<Integer> selectPoistion = new ArrayList<>(selects);
        Collections.sort(selectPoistion);

        // Only one label is sent: with several tags selected, the one at the lowest position wins.
        // With none selected the key is removed, so an earlier value is not sent again.
        if (selectPoistion.isEmpty()) {
            postMap.remove("labelId");
        } else {
            long labelId = Long.valueOf(commodityLabels.get(selectPoistion.get(0)).getId());
            postMap.put("labelId", labelId);
        }
        int pickWaySum = commodityPickupWays.size();
        List<String> pickwayLists = new ArrayList<>();
        // Collects the codes of chosen pickup ways in list order; for example, with express and
        // self pickup chosen the field becomes "1,3".
        for (int i = 0; i < pickWaySum; i++) {
            CommodityPickupWay commodityPickupWay = commodityPickupWays.get(i);
            if (commodityPickupWay.isChoosed()) {
                pickwayLists.add(commodityPickupWay.getPickupWaypCode());
            }
        }
        int sizePickWay = pickwayLists.size();
        for (int i = 0; i < sizePickWay; i++) {
            if (i == 0) {
                pickupWay = pickwayLists.get(i);
            } else {
                pickupWay = pickupWay + "," + pickwayLists.get(i);
            }
        }
        postMap.put("pickupWay", pickupWay);
        if (choosedCommoditySpecifications.isEmpty()) {
            SingleToast.showShortToast(AddNewCommodityAcivity.this, "请选择规格组");
            return;
        }
        boolean isHadCommoditySpecification = true;
        for (int i = 0, len = choosedCommoditySpecifications.size(); i < len; i++) {
            CommoditySpecifications commoditySpecifications = choosedCommoditySpecifications.get(i);
            if (commoditySpecifications.getChooseSpecificationList() == null || commoditySpecifications.getChooseSpecificationList().isEmpty()) {
                isHadCommoditySpecification = false;
                break;
            }
        }
        if (!isHadCommoditySpecification) {
            SingleToast.showShortToast(AddNewCommodityAcivity.this, "请选择规格值");
            return;
        }

        // skuItems should hold one row per combination here; if it is empty, every group is
        // unchecked and cleared and the table redrawn, so the user selects again.
        if (skuItems.isEmpty()) {
            SingleToast.showShortToast(AddNewCommodityAcivity.this, "数据异常，请重新选择");
            for (int i = 0, len = commoditySpecifications.size(); i < len; i++) {
                CommoditySpecifications commoditySpecifications = this.commoditySpecifications.get(i);
                commoditySpecifications.setCheck(false);
                commoditySpecifications.setChooseSpecificationList(null);

            }
            createSkuTable();
            return;
        }

        int len = skuItems.size();
        boolean isEmptyPrice = false;
        boolean isEmptyStock = false;
        // Scans every row; any row with an empty price or stock blocks submission with the same
        // message.
        for (int i = 0; i < len; i++) {
            SkuItem skuItem = skuItems.get(i);
            if (TextUtils.isEmpty(skuItem.getPrice())) {
                isEmptyPrice = true;
            }
            if (TextUtils.isEmpty(skuItem.getStockNum())) {
                isEmptyStock = true;
            }
        }

        if (isEmptyPrice) {
            SingleToast.showShortToast(AddNewCommodityAcivity.this, "请填写完整商品规格表");
            return;
        }
        if (isEmptyStock) {
            SingleToast.showShortToast(AddNewCommodityAcivity.this, "请填写完整商品规格表");
            return;
        }

        String specificationGroupIds = "";
        int choosedCommoditySpecificationsLen = choosedCommoditySpecifications.size();
        for (int i = 0; i < choosedCommoditySpecificationsLen; i++) {
            CommoditySpecifications commoditySpecifications = choosedCommoditySpecifications.get(i);
            // Each id is prefixed with a comma, so ids 4 and 7 give ",4,7" with a leading comma.
            specificationGroupIds = specificationGroupIds + "," + commoditySpecifications.getId();
        }
        if (TextUtils.isEmpty(specificationGroupIds)) {
            postMap.remove("specificationGroupIds");
        } else {
            postMap.put("specificationGroupIds", specificationGroupIds);
        }

        List<Double> prices = new ArrayList<>();
        for (int m = 0, sum = skuItems.size(); m < sum; m++) {
            SkuItem skuItem = skuItems.get(m);
            String itemPrice = skuItem.getPrice();
            String stockItem = skuItem.getStockNum();
            // Each row is written by string concatenation: skuId is the literal null and sku is
            // empty. The original price, price and stock text are inserted unquoted, so they
            // appear in the JSON exactly as typed, while names, values and codes are placed inside
            // quotes.
            String json_1 = "{\"skuId\":" + null + ",\"originalPrice\":" + skuItem.getOriginalPrice() + ",\"price\":" + itemPrice + ",\"sku\":\"\",\"stockNum\":" + stockItem + ", \"skuValues\":[";
            List<SkuCommoditySpecifications> skuCommoditySpecificationsList = skuItem.getSkuCommoditySpecifications();
            String json_2 = "";
            int len1 = skuCommoditySpecificationsList.size();
            for (int j = 0; j < len1; j++) {
                SkuCommoditySpecifications skuCommoditySpecifications = skuCommoditySpecificationsList.get(j);
                // skuValues gets one object per chosen group, in column order, with commas only
                // between objects.
                if (j == 0) {
                    json_2 = "{\"specificationName\":\"" + skuCommoditySpecifications.getSpecificationName() + "\",\"specificationNameId\":"
                            + skuCommoditySpecifications.getSpecificationNameId() + ",\"specificationValue\":\"" + skuCommoditySpecifications.getSpecificationValue() + "\",\"specificationCode\":\""
                            + skuCommoditySpecifications.getSpecificationCode() + "\"}";
                } else {
                    json_2 = json_2 + ",{\"specificationName\":\"" + skuCommoditySpecifications.getSpecificationName() + "\",\"specificationNameId\":"
                            + skuCommoditySpecifications.getSpecificationNameId() + ",\"specificationValue\":\"" + skuCommoditySpecifications.getSpecificationValue() + "\",\"specificationCode\":\""
                            + skuCommoditySpecifications.getSpecificationCode() + "\"}";
                }
            }
            skuItem.setItemSkuJson(json_1 + json_2 + "]}");
            // A row price that does not parse stops submission; the rows before it have already
            // been given their JSON.
            Double priceDouble;
            try {
                priceDouble = Double.valueOf(skuItem.getPrice());
            } catch (NumberFormatException e) {
                SingleToast.showShortToast(AddNewCommodityAcivity.this, "请输入正确的价格");
                return;
            }
            skuItem.setDoublePrice(priceDouble);
            prices.add(priceDouble);
            skuItems.set(m, skuItem);
        }
        String json_final = "";
        // Joins the row objects into one array; two rows give [row1,row2]. skuItems is non-empty
        // here, so the opening bracket is always written.
        for (int k = 0, sum = skuItems.size(); k < sum; k++) {
            SkuItem skuItem = skuItems.get(k);
            if (k == 0) {
                json_final = "[" + skuItem.getItemSkuJson();
            } else {
                json_final = json_final + "," + skuItem.getItemSkuJson();
            }

        }
        json_final = json_final + "]";
        postMap.put("specificationContent", json_final);

        // sort based on prices
        Collections.sort(prices);
        // The lowest SKU price becomes the listing price; rows priced 12.5 and 9.9 send 9.9.
        Double priceMin = prices.get(0);
        postMap.put("price", priceMin);

        // introduction comes from the editor callback that started this call, so an empty editor
        // stops submission here.
        if (TextUtils.isEmpty(introduction)) {
            SingleToast.showShortToast(AddNewCommodityAcivity.this, "请输入商品详情");
            return;
        }
        String pictures = "";
        if (commoditySubsidiarycommonMedias.isEmpty()) {
            postMap.remove("pictures");
        } else {
            int size = commoditySubsidiarycommonMedias.size();
            // Relative URLs of the subsidiary images are joined with commas in list order, which
            // is the order their uploads succeeded.
            for (int i = 0; i < size; i++) {
                if (i == 0) {
                    pictures = commoditySubsidiarycommonMedias.get(i).getEndUrlstr();
                } else {
                    pictures = pictures + "," + commoditySubsidiarycommonMedias.get(i).getEndUrlstr();
                }
            }
            postMap.put("pictures", pictures);
        }
        postMap.put("introduction", introduction);
        // The progress dialog is dismissed in both callbacks; on failure the screen stays open
        // with its data, so the user can submit again.
        showProgressDialog("上传数据");
        RetrofitManager.getInstance().getRetrofitAPI().addNewCommodity(postMap).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    int code = response.body().getCode();
                    String msg = response.body().getMessage();
                    // Only code 0 counts as success; the event tells other screens that a
                    // commodity was added, and then this screen closes.
                    if (code == 0) {
                        SingleToast.showShortToast(AddNewCommodityAcivity.this, "添加商品成功");
                        EventBus.getDefault().post(new MessageEvent(EventsConstant.ADD_NEW_COMMODITY_SUCCED, null));
                        finish();
                    } else {
                        SingleToast.showShortToast(AddNewCommodityAcivity.this, "添加商品失败");
                        RetrofitErrorHandler.onHandMsgCode(code, msg, AddNewCommodityAcivity.this);
                    }
                } else {
                    RetrofitErrorHandler.onHandHttpCode(response, AddNewCommodityAcivity.this);

                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                dismissProgressDialog();
                RetrofitErrorHandler.handlerError(call, t);
            }
        });


    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_add_new_commodity;
    }

    /**
     * Builds, for each checked group, a column of values with one entry per row, so that row m
     * across all groups is one combination. It then makes one SkuItem per row and binds a fresh
     * adapter. Group 0 writes each chosen value t divided by its count times in a block. Each
     * later group writes its values t divided by fillNum times, each value fillNum divided by its
     * count times. Example with values a b and x y z: rows are ax, ay, az, bx, by, bz.
     */
    private void getSkuData(int t) {
        int len = choosedCommoditySpecifications.size();
        for (int i = 0; i < len; i++) {
            CommoditySpecifications commoditySpecifications = choosedCommoditySpecifications.get(i);
            List<Integer> integers = commoditySpecifications.getChooseSpecificationList();
            int chooseSpecificationListLen = integers.size();
            // rowInt is used only for group 0, where each value fills a block of t divided by its
            // count rows.
            int rowInt = t / chooseSpecificationListLen;
            List<CommoditySingleSpecification> tableVulues = new ArrayList<>();
            int len1 = integers.size();
            if (i == 0) {
                for (int j = 0; j < len1; j++) {
                    for (int k = 0; k < rowInt; k++) {
                        tableVulues.add(commoditySpecifications.getValues().get(integers.get(j)));
                    }
                }
            } else {
                int fillNum = commoditySpecifications.getFillNum();
                // Example with counts 2, 3 and 2: the middle group has fillNum 6, so its pattern x
                // x y y z z is written 12 / 6 = 2 times; the last group has fillNum 2, so u v is
                // written 6 times.
                for (int p = 0; p < t / fillNum; p++) {
                    for (int q = 0; q < len1; q++) {
                        for (int k = 0; k < fillNum / len1; k++) {
                            tableVulues.add(commoditySpecifications.getValues().get(integers.get(q)));
                        }
                    }
                }
            }
            commoditySpecifications.setTableAllVulues(tableVulues);
            choosedCommoditySpecifications.set(i, commoditySpecifications);


        }
        skuItems.clear();
        for (int m = 0; m < t; m++) {
            // Rows start without price or stock; each row holds, for every group, the group id and
            // name plus the value and code at that row.
            SkuItem skuItem = new SkuItem(null, null);
            List<SkuCommoditySpecifications> skuCommoditySpecificationsList = new ArrayList<>();
            for (int n = 0; n < len; n++) {
                CommoditySpecifications commoditySpecifications = choosedCommoditySpecifications.get(n);
                SkuCommoditySpecifications skuCommoditySpecifications = new SkuCommoditySpecifications();
                skuCommoditySpecifications.setSpecificationNameId(commoditySpecifications.getId());
                skuCommoditySpecifications.setSpecificationName(commoditySpecifications.getName());
                // Every group's table list has exactly t entries, so index m is valid for each
                // group.
                CommoditySingleSpecification commoditySingleSpecification = commoditySpecifications.getTableAllVulues().get(m);
                skuCommoditySpecifications.setSpecificationValue(commoditySingleSpecification.getSpecificationValue());
                skuCommoditySpecifications.setSpecificationCode(commoditySingleSpecification.getSpecificationCode());
                skuCommoditySpecificationsList.add(skuCommoditySpecifications);
            }
            skuItem.setSkuCommoditySpecifications(skuCommoditySpecificationsList);
            skuItems.add(skuItem);
        }
        // A new adapter is bound on every rebuild, and skuItems was cleared above, so the old rows
        // and their edits are dropped.
        stockItemAdapter = new SkuPriceAndStockItemAdapter(this, skuItems);
        priceAndStockLv.setAdapter(stockItemAdapter);
        // The row editors write back into the matching SkuItem by position; these values are what
        // the submit checks and serializes.
        stockItemAdapter.setOnItemEditTextChangeOverListener(new CommonInterface.OnItemEditTextChangeOverListener() {
            @Override
            public void onOriginPriceEditTextOverChange(int postion, String price) {
                SkuItem skuItem = skuItems.get(postion);
                skuItem.setOriginalPrice(price);
                skuItems.set(postion, skuItem);
            }

            @Override
            public void onPriceEditTextOverChange(int postion, String price) {
                SkuItem skuItem = skuItems.get(postion);
                skuItem.setPrice(price);
                skuItems.set(postion, skuItem);
            }

            @Override
            public void onStockEditTextOverChange(int postion, String stock) {
                SkuItem skuItem = skuItems.get(postion);
                skuItem.setStockNum(stock);
                skuItems.set(postion, skuItem);
            }
        });
    }

    /**
     * With isShow true it shows the content area and empties and hides all 32 columns, so
     * showColumnItem can refill only the columns it needs. With false it only hides the content
     * area and leaves the columns as they were.
     */
    private void clearColumns(boolean isShow) {
        if (isShow) {
            contentLinearLayout.setVisibility(View.VISIBLE);
            linearLayout_1.removeAllViews();
            linearLayout_2.removeAllViews();
            linearLayout_3.removeAllViews();
            linearLayout_4.removeAllViews();
            linearLayout_5.removeAllViews();
            linearLayout_6.removeAllViews();
            linearLayout_7.removeAllViews();
            linearLayout_8.removeAllViews();
            linearLayout_9.removeAllViews();
            linearLayout_10.removeAllViews();
            linearLayout_11.removeAllViews();
            linearLayout_12.removeAllViews();
            linearLayout_13.removeAllViews();
            linearLayout_14.removeAllViews();
            linearLayout_15.removeAllViews();
            linearLayout_16.removeAllViews();
            linearLayout_17.removeAllViews();
            linearLayout_18.removeAllViews();
            linearLayout_19.removeAllViews();
            linearLayout_20.removeAllViews();
            linearLayout_21.removeAllViews();
            linearLayout_22.removeAllViews();
            linearLayout_23.removeAllViews();
            linearLayout_24.removeAllViews();
            linearLayout_25.removeAllViews();
            linearLayout_26.removeAllViews();
            linearLayout_27.removeAllViews();
            linearLayout_28.removeAllViews();
            linearLayout_29.removeAllViews();
            linearLayout_30.removeAllViews();
            linearLayout_31.removeAllViews();
            linearLayout_32.removeAllViews();
            linearLayout_1.setVisibility(View.GONE);
            linearLayout_2.setVisibility(View.GONE);
            linearLayout_3.setVisibility(View.GONE);
            linearLayout_4.setVisibility(View.GONE);
            linearLayout_5.setVisibility(View.GONE);
            linearLayout_6.setVisibility(View.GONE);
            linearLayout_7.setVisibility(View.GONE);
            linearLayout_8.setVisibility(View.GONE);
            linearLayout_9.setVisibility(View.GONE);
            linearLayout_10.setVisibility(View.GONE);
            linearLayout_11.setVisibility(View.GONE);
            linearLayout_12.setVisibility(View.GONE);
            linearLayout_13.setVisibility(View.GONE);
            linearLayout_14.setVisibility(View.GONE);
            linearLayout_15.setVisibility(View.GONE);
            linearLayout_16.setVisibility(View.GONE);
            linearLayout_17.setVisibility(View.GONE);
            linearLayout_18.setVisibility(View.GONE);
            linearLayout_19.setVisibility(View.GONE);
            linearLayout_20.setVisibility(View.GONE);
            linearLayout_21.setVisibility(View.GONE);
            linearLayout_22.setVisibility(View.GONE);
            linearLayout_23.setVisibility(View.GONE);
            linearLayout_24.setVisibility(View.GONE);
            linearLayout_25.setVisibility(View.GONE);
            linearLayout_26.setVisibility(View.GONE);
            linearLayout_27.setVisibility(View.GONE);
            linearLayout_28.setVisibility(View.GONE);
            linearLayout_29.setVisibility(View.GONE);
            linearLayout_30.setVisibility(View.GONE);
            linearLayout_31.setVisibility(View.GONE);
            linearLayout_32.setVisibility(View.GONE);
        } else {
            contentLinearLayout.setVisibility(View.GONE);
        }


    }

    /**
     * Adds the group's chosen values to the column at index column, in order, repeated rowNum
     * times; three chosen values with rowNum 2 give six cells.
     */
    private void showColumns(int column, CommoditySpecifications commoditySpecifications, int rowNum) {
        List<CommoditySingleSpecification> values = commoditySpecifications.getValues();
        List<Integer> integers = commoditySpecifications.getChooseSpecificationList();
        int integersLen = integers.size();
        for (int i = 0; i < rowNum; i++) {
            for (int j = 0; j < integersLen; j++) {
                CommoditySingleSpecification commoditySingleSpecification = values.get(integers.get(j));
                String name = commoditySingleSpecification.getSpecificationValue();
                showColumnItem(column, commoditySingleSpecification);
            }
        }
    }

    /**
     * Maps a column index from 0 to 31 onto its container, makes it visible and appends a value
     * cell followed by a separator; an index outside that range adds nothing.
     */
    private void showColumnItem(int i, CommoditySingleSpecification commoditySingleSpecification) {
        String name = commoditySingleSpecification.getSpecificationValue();
        if (i == 0) {
            linearLayout_1.setVisibility(View.VISIBLE);
            linearLayout_1.addView(fillColumnItem(name));
            linearLayout_1.addView(fillColumnItemBottom());
        } else if (i == 1) {
            linearLayout_2.setVisibility(View.VISIBLE);
            linearLayout_2.addView(fillColumnItem(name));
            linearLayout_2.addView(fillColumnItemBottom());
        } else if (i == 2) {
            linearLayout_3.setVisibility(View.VISIBLE);
            linearLayout_3.addView(fillColumnItem(name));
            linearLayout_3.addView(fillColumnItemBottom());
        } else if (i == 3) {
            linearLayout_4.setVisibility(View.VISIBLE);
            linearLayout_4.addView(fillColumnItem(name));
            linearLayout_4.addView(fillColumnItemBottom());
        } else if (i == 4) {
            linearLayout_5.setVisibility(View.VISIBLE);
            linearLayout_5.addView(fillColumnItem(name));
            linearLayout_5.addView(fillColumnItemBottom());
        } else if (i == 5) {
            linearLayout_6.setVisibility(View.VISIBLE);
            linearLayout_6.addView(fillColumnItem(name));
            linearLayout_6.addView(fillColumnItemBottom());
        } else if (i == 6) {
            linearLayout_7.setVisibility(View.VISIBLE);
            linearLayout_7.addView(fillColumnItem(name));
            linearLayout_7.addView(fillColumnItemBottom());
        } else if (i == 7) {
            linearLayout_8.setVisibility(View.VISIBLE);
            linearLayout_8.addView(fillColumnItem(name));
            linearLayout_8.addView(fillColumnItemBottom());
        } else if (i == 8) {
            linearLayout_9.setVisibility(View.VISIBLE);
            linearLayout_9.addView(fillColumnItem(name));
            linearLayout_9.addView(fillColumnItemBottom());
        } else if (i == 9) {
            linearLayout_10.setVisibility(View.VISIBLE);
            linearLayout_10.addView(fillColumnItem(name));
            linearLayout_10.addView(fillColumnItemBottom());
        } else if (i == 10) {
            linearLayout_11.setVisibility(View.VISIBLE);
            linearLayout_11.addView(fillColumnItem(name));
            linearLayout_11.addView(fillColumnItemBottom());

        } else if (i == 11) {
            linearLayout_12.setVisibility(View.VISIBLE);
            linearLayout_12.addView(fillColumnItem(name));
            linearLayout_12.addView(fillColumnItemBottom());
        } else if (i == 12) {
            linearLayout_13.setVisibility(View.VISIBLE);
            linearLayout_13.addView(fillColumnItem(name));
            linearLayout_13.addView(fillColumnItemBottom());
        } else if (i == 13) {
            linearLayout_14.setVisibility(View.VISIBLE);
            linearLayout_14.addView(fillColumnItem(name));
            linearLayout_14.addView(fillColumnItemBottom());
        } else if (i == 14) {
            linearLayout_15.setVisibility(View.VISIBLE);
            linearLayout_15.addView(fillColumnItem(name));
            linearLayout_15.addView(fillColumnItemBottom());
        } else if (i == 15) {
            linearLayout_16.setVisibility(View.VISIBLE);
            linearLayout_16.addView(fillColumnItem(name));
            linearLayout_16.addView(fillColumnItemBottom());
        } else if (i == 16) {
            linearLayout_17.setVisibility(View.VISIBLE);
            linearLayout_17.addView(fillColumnItem(name));
            linearLayout_17.addView(fillColumnItemBottom());
        } else if (i == 17) {
            linearLayout_18.setVisibility(View.VISIBLE);
            linearLayout_18.addView(fillColumnItem(name));
            linearLayout_18.addView(fillColumnItemBottom());
        } else if (i == 18) {
            linearLayout_19.setVisibility(View.VISIBLE);
            linearLayout_19.addView(fillColumnItem(name));
            linearLayout_19.addView(fillColumnItemBottom());
        } else if (i == 19) {
            linearLayout_20.setVisibility(View.VISIBLE);
            linearLayout_20.addView(fillColumnItem(name));
            linearLayout_20.addView(fillColumnItemBottom());

        } else if (i == 20) {
            linearLayout_21.setVisibility(View.VISIBLE);
            linearLayout_21.addView(fillColumnItem(name));
            linearLayout_21.addView(fillColumnItemBottom());
        } else if (i == 21) {
            linearLayout_22.setVisibility(View.VISIBLE);
            linearLayout_22.addView(fillColumnItem(name));
            linearLayout_22.addView(fillColumnItemBottom());
        } else if (i == 22) {
            linearLayout_23.setVisibility(View.VISIBLE);
            linearLayout_23.addView(fillColumnItem(name));
            linearLayout_23.addView(fillColumnItemBottom());
        } else if (i == 23) {
            linearLayout_24.setVisibility(View.VISIBLE);
            linearLayout_24.addView(fillColumnItem(name));
            linearLayout_24.addView(fillColumnItemBottom());
        } else if (i == 24) {
            linearLayout_25.setVisibility(View.VISIBLE);
            linearLayout_25.addView(fillColumnItem(name));
            linearLayout_25.addView(fillColumnItemBottom());
        } else if (i == 25) {
            linearLayout_26.setVisibility(View.VISIBLE);
            linearLayout_26.addView(fillColumnItem(name));
            linearLayout_26.addView(fillColumnItemBottom());
        } else if (i == 26) {
            linearLayout_27.setVisibility(View.VISIBLE);
            linearLayout_27.addView(fillColumnItem(name));
            linearLayout_27.addView(fillColumnItemBottom());
        } else if (i == 27) {
            linearLayout_28.setVisibility(View.VISIBLE);
            linearLayout_28.addView(fillColumnItem(name));
            linearLayout_28.addView(fillColumnItemBottom());

        } else if (i == 28) {
            linearLayout_29.setVisibility(View.VISIBLE);
            linearLayout_29.addView(fillColumnItem(name));
            linearLayout_29.addView(fillColumnItemBottom());
        } else if (i == 29) {
            linearLayout_30.setVisibility(View.VISIBLE);
            linearLayout_30.addView(fillColumnItem(name));
            linearLayout_30.addView(fillColumnItemBottom());

        } else if (i == 30) {
            linearLayout_31.setVisibility(View.VISIBLE);
            linearLayout_31.addView(fillColumnItem(name));
            linearLayout_31.addView(fillColumnItemBottom());
        } else if (i == 31) {
            linearLayout_32.setVisibility(View.VISIBLE);
            linearLayout_32.addView(fillColumnItem(name));
            linearLayout_32.addView(fillColumnItemBottom());
        }
    }

    /**
     * Inflates one content cell with the value text and the shared weighted params, so the cells
     * in one column split its height.
     */
    private View fillColumnItem(String name) {
        LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.tv_show_commodity_sku_in_content, null, false);
        TextView contentTv = linearLayout.findViewById(R.id.tv_content_add_new_commodity_suk_item);
        linearLayout.setLayoutParams(layoutParamslpContentText);
        contentTv.setText(name);
        return linearLayout;
    }

    /**
     * Separator placed under each cell, spanning the full column width.
     */
    private View fillColumnItemBottom() {
        View view = layoutInflater.inflate(R.layout.line_show_commodity_sku_in_content, null, false);
        view.setLayoutParams(lineContent);
        return view;
    }

    /**
     * Builds the pickup dialog on first use and reuses it afterwards. Taps toggle a way's chosen
     * flag directly in commodityPickupWays. The sure button needs at least one chosen way; it then
     * shows the chosen names joined with commas, such as express and self pickup, on the pickup
     * row and closes the dialog.
     */
    private void showPickWayDialog() {
        if (pickWayDialog == null) {
            pickWayDialog = new AlertDialog.Builder(this).create();
            View view = LayoutInflater.from(this).inflate(R.layout.dailog_choose_comodity_pick_way, null);
            ListView pickWayLv = view.findViewById(R.id.lv_choose_commodity_pick_way);
            // initData normally seeds the list; this refills it only if it is still empty.
            if (commodityPickupWays.isEmpty()) {
                CommodityPickupWay commodityPickupWay = new CommodityPickupWay("1", "快递", true);
                commodityPickupWays.add(commodityPickupWay);
                CommodityPickupWay commodityPickupWay2 = new CommodityPickupWay("2", "商家配送", false);
                commodityPickupWays.add(commodityPickupWay2);
                CommodityPickupWay commodityPickupWay3 = new CommodityPickupWay("3", "自提", false);
                commodityPickupWays.add(commodityPickupWay3);
            }
            PickWayChooseAdapter pickWayChooseAdapter = new PickWayChooseAdapter(this, R.layout.item_in_commodity_pick_way_choose_lv, commodityPickupWays);
            pickWayLv.setAdapter(pickWayChooseAdapter);
            pickWayLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CommodityPickupWay commodityPickupWay = commodityPickupWays.get(position);
                    // The same object is toggled and set back at its position, and the adapter
                    // redraws the list from the flags.
                    commodityPickupWay.setChoosed(!commodityPickupWay.isChoosed());
                    commodityPickupWays.set(position, commodityPickupWay);
                    pickWayChooseAdapter.notifyDataSetChanged();
                }
            });
            Button sureBtn = view.findViewById(R.id.btn_sure_choose_commodity_pick_ways);
            sureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int size = commodityPickupWays.size();
                    boolean isChoosed = false;
                    // Stops at the first chosen way, so isChoosed ends true if any way is chosen.
                    for (int i = 0; i < size; i++) {

                        isChoosed = commodityPickupWays.get(i).isChoosed();
                        if (isChoosed) {
                            break;
                        }

                    }

                    if (isChoosed) {
                        String names = "";
                        List<String> pickupWayName = new ArrayList<>();
                        for (int j = 0; j < size; j++) {
                            boolean isChoose = commodityPickupWays.get(j).isChoosed();
                            if (isChoose) {
                                pickupWayName.add(commodityPickupWays.get(j).getPickupWayName());
                            }

                        }
                        int nameLen = pickupWayName.size();
                        for (int j = 0; j < nameLen; j++) {
                            if (j == 0) {
                                names = pickupWayName.get(j);
                            } else {
                                names = names + "," + pickupWayName.get(j);
                            }
                        }
                        // Only the displayed names are set here; the codes are read from the flags
                        // at submit time.
                        commodityPicKWayNamesTv.setText(names);
                        pickWayDialog.dismiss();
                    } else {
                        SingleToast.showLongToast(AddNewCommodityAcivity.this, "至少选择一个配送方式");
                    }


                }
            });
            pickWayDialog.setView(view);
            pickWayDialog.show();

        } else {
            pickWayDialog.show();
        }
    }

    /**
     * Asks before leaving the screen: confirming closes it without saving, and cancelling only
     * dismisses the dialog. The dialog is built once and reused.
     */
    private void showBackDialog() {
        if (backAlertDialog == null) {
            backAlertDialog = new AlertDialog.Builder(AddNewCommodityAcivity.this).create();
            // show() comes before setContentView because an AlertDialog installs its own layout
            // when first shown, which would replace a layout set earlier; the title and buttons
            // are then found inside the dialog.
            backAlertDialog.show();
            backAlertDialog.setContentView(R.layout.dialog_base_sure_or_cancel);
            TextView title = backAlertDialog.findViewById(R.id.tv_base_dialog_title);
            title.setText("确定退出添加商品？");
            TextView cancel = backAlertDialog.findViewById(R.id.tv_base_dialog_cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backAlertDialog.dismiss();
                }
            });
            TextView sure = backAlertDialog.findViewById(R.id.tv_base_dialog_sure);
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backAlertDialog.dismiss();
                    finish();
                }
            });
        } else {
            backAlertDialog.show();
        }
    }
}
