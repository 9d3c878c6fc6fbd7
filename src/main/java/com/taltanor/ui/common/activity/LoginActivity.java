/*
 * Drives the login screen. It reads typed or remembered credentials and sends them through
 * CommonProtocol. It stores the returned token, then routes by the account's register type to
 * store setup, payment, or a trade-area choice that leads to the main screen. Remembered accounts
 * live in userAccounts: they are loaded through UsersListHelper, shown in a popup list, and saved
 * again after each successful login or deletion. For trade-area accounts,
 * chooseTradeAreaIdToHomePage either picks the only area or opens a chooser dialog. Both paths
 * open a renewal dialog when a non-leader's area has no days left. Back presses go through a
 * two-step exit timed by a weakly held Handler.
 */
package com.taltanor.ui.common.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.taltanor.R;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.common.base.Global;
import com.taltanor.common.http.BaseProtocol;
import com.taltanor.common.http.CommonProtocol;
import com.taltanor.common.http.HttpConsts;
import com.taltanor.common.utils.IntentUtil;
import com.taltanor.common.utils.RxTextTool;
import com.taltanor.common.utils.ScreenUtils;
import com.taltanor.common.utils.SharedPreUtil;
import com.taltanor.common.utils.SingleToast;
import com.taltanor.common.utils.UsersListHelper;
import com.taltanor.common.utils.appupgrade.UpdateManager;
import com.taltanor.common.widgets.ClearEditText;
import com.taltanor.model.bean.DianBaoBaoUsBean;
import com.taltanor.model.bean.RegisterBean;
import com.taltanor.ui.common.adapter.ChooseCurrentBusinessCircleAdapter;
import com.taltanor.ui.common.adapter.ChooseUserAccountAdapter;
import com.taltanor.ui.register.activity.PublicRegisterActivity;
import com.taltanor.ui.register.activity.StoreInformationActivity;
import com.taltanor.wxapi.WXPayEntryActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LoginActivity extends BaseActivity {

    /**
     * Message code posted to mHandler by exit() and matched in handleMessage to clear isExit.
     */
    private static final int EXIT = 0X61;
    public Context context;
    public ClearEditText edUser;
    public ClearEditText edPws;
    private Button butLogging;
    private Button btnRegister;
    private CommonProtocol mProtocol = new CommonProtocol();
    private String token;
    /**
     * Trade areas from the last login response. Both the single-area path and the chooser dialog
     * read and mark entries in this list.
     */
    private List<RegisterBean.TradeAreaListBean> businessCirclelistDatas = new ArrayList<>();//商圈数据
    private RecyclerView rvClose;
    private ImageView closeOut;
    private Button okClose;
    private AlertDialog dialog;
    private ImageView chooseUserIv;
    private ChooseUserAccountAdapter chooseUserAccountAdapter;
    private ChooseCurrentBusinessCircleAdapter chooseCurrentBusinessCircleAdapter;
    /**
     * Remembered accounts, newest first after a login. This list backs the popup adapter and is
     * the list persisted under "login_user_list".
     */
    private ArrayList<DianBaoBaoUsBean> userAccounts = new ArrayList<>();
    private String newMobile = "";
    /**
     * True during the window after a first back press. A second press while it is true finishes
     * the activity.
     */
    private boolean isExit = false;
    private PopupWindow chooseUserWindow;
    private CheckBox savePassWordCB;
    /**
     * Mirrors the save-password checkbox. When false, a successful login stores the account with
     * an empty password.
     */
    private boolean isSaveWord = true;
    private String currentPhone;
    private MyHandler mHandler = new MyHandler(this);
    private TextView forgetPassWordTv;
    private UsersListHelper usersListHelper;
    private AlertDialog overTimeAlertDialog;
    /**
     * Days left for the chosen trade area. Values of zero or below lead to the renewal dialog for
     * non-leaders.
     */
    private int leftDays = 0;
    private boolean isExperience;
    private long storeId = 0;
    /**
     * The fields from here to isNeedBuinessCharge hold the area picked in the chooser dialog, so
     * its OK button and the renewal dialog can use the last tapped entry.
     */
    private long tradeAreaOverMillions = 0;
    private long tradeAreaChoseId = 0;
    private long tradeCreateTimeMillions = 0;
    /**
     * Set whenever a trade area is evaluated. When true, the chooser's OK button reopens the
     * renewal dialog instead of entering the main screen.
     */
    private boolean isNeedCharge;
    private boolean isNeedBuinessCharge = false;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_logging;
    }

    @Override
    public void initView() {
        edUser = findView(R.id.et_user);
        edPws = findView(R.id.et_pws);
        butLogging = findView(R.id.btn_logging);
        btnRegister = findView(R.id.btn_register);
        chooseUserIv = findView(R.id.iv_choose_user_login);
        savePassWordCB = findView(R.id.checkbox_save_password_login);
        forgetPassWordTv = findView(R.id.tv_forget_pass_word_login);
    }

    @Override
    public void initListener() {
        // Vertical offset of 330 dp turned into pixels, used as the popup's y position below the
        // top of the window.
        final int y = ScreenUtils.dip2px(this, 330);
        chooseUserIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses chooseUserWindow and chooseUserAccountAdapter, both built in
                // initTravelAgencyPopwindow, so that method must have run before this click. The
                // list is refreshed so it reflects accounts added or removed since the popup was
                // last shown.
                chooseUserWindow.showAtLocation(edUser, Gravity.TOP, 0, y);
                chooseUserAccountAdapter.notifyDataSetChanged();
                // Flips the arrow to point up while the popup is open. The popup's dismiss
                // listener flips it back down.
                chooseUserIv.setImageResource(R.drawable.ic_arrow_up_login);
            }
        });
        butLogging.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        checkLogin();
    }

    /**
     * Chooses which button to show from whether a token is stored, then wires the save-password
     * checkbox and the forgot-password link.
     */
    private void checkLogin() {
        token = SharedPreUtil.getString(getApplicationContext(), "token", "");
        // With a saved token the register button is made visible; with no token, the login button
        // is.
        if (!TextUtils.isEmpty(token)) {
            btnRegister.setVisibility(View.VISIBLE);
            String s = SharedPreUtil.getString(getApplicationContext(), "token", "");
        } else {
            butLogging.setVisibility(View.VISIBLE);
        }


        savePassWordCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isSaveWord = b;
            }
        });

        forgetPassWordTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.goForgetPassWordActivity(LoginActivity.this);
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // A value of 0 for "register__succeed" marks a return from registration. The default of -1
        // keeps the prefill from running when the extra is absent.
        int register_succeed = intent.getIntExtra("register__succeed", -1);//注册成功
        if (register_succeed == 0) {
            newMobile = intent.getStringExtra("current_mobile");
            if (newMobile != null && !newMobile.isEmpty()) {
                edUser.setText(newMobile);
            }
            // Clears the password so the newly registered mobile number is not paired with a stale
            // password.
            edPws.setText(null);
        }


        usersListHelper = new UsersListHelper(this, "login_user_list");
        List objectList = usersListHelper.getObjectList();
        if (objectList != null && !objectList.isEmpty()) {
            userAccounts.addAll(objectList);
        }
        // Runs after the registration prefill, so a non-empty saved list replaces the prefilled
        // fields with its first, most recent, account.
        if (!userAccounts.isEmpty()) {
            edUser.setText(userAccounts.get(0).getAccount());
            edPws.setText(userAccounts.get(0).getPassWord());
        }

        // Builds the account popup only after userAccounts is filled, so the adapter starts with
        // the saved entries.
        initTravelAgencyPopwindow();

        UpdateManager updateManager = new UpdateManager(LoginActivity.this, false);
        updateManager.checkUpdate();

    }

    @Override
    public void onClick(View v) {
        if (v == butLogging) {//登录
            // The progress dialog is shown before validation, so every branch below, including the
            // empty-field branch, must dismiss it.
            showProgressDialog("正在登录，请稍等...");
            final String username = edUser.getText().toString().trim();
            final String password = edPws.getText().toString().trim();
            // Both fields are trimmed first, so input made only of spaces counts as empty and
            // never reaches the network.
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                mProtocol.getRegisterData(new BaseProtocol.HttpCallback() {
                    @Override
                    public void onHttpSuccess(int what, Message msg) {
                        dismissProgressDialog();
                        switch (what) {
                            case HttpConsts.HTTP_LOGIN:
                                RegisterBean registerBean = (RegisterBean) msg.obj;
                                int registerType = registerBean.getRegisterType();
                                token = registerBean.getToken();
                                // The token is saved before routing, so later screens and the
                                // renewal payment can read it.
                                SharedPreUtil.saveString(Global.mContext, "token", token);

                                DianBaoBaoUsBean dianBaoBaoUsBean = new DianBaoBaoUsBean();
                                dianBaoBaoUsBean.setAccount(username);
                                // Stores the password only when the checkbox is ticked; otherwise
                                // the entry keeps just the account name.
                                if (isSaveWord) {//记录了密码
                                    dianBaoBaoUsBean.setPassWord(password);
                                } else {
                                    dianBaoBaoUsBean.setPassWord("");
                                }

                                // Inserting at index 0 before deduplication makes this login win
                                // over any older entry with the same account. For example, [B, A,
                                // B-old] becomes [B, A].
                                userAccounts.add(0, dianBaoBaoUsBean);
                                ArrayList<DianBaoBaoUsBean> dianBaoBaoUsBeen
                                        = clearNames(userAccounts);
                                userAccounts.clear();
                                userAccounts.addAll(dianBaoBaoUsBeen);
                                // Persists the deduplicated list so the next launch prefills this
                                // account first.
                                usersListHelper.SaveObjectList(dianBaoBaoUsBeen);

                                currentPhone = username;

                                int storeType = registerBean.getStoreType();
                                SharedPreUtil.saveInt(LoginActivity.this, "store_register_type", storeType);//注册类型

                                // Type 0 loads the returned trade areas and hands off to area
                                // selection. Types 1, 2 and 4 route on the money field. Any other
                                // type only saves the token, account list and store type.
                                if (registerType == 0) {//商圈
                                    businessCirclelistDatas.clear();
                                    businessCirclelistDatas.addAll(registerBean.getTradeAreaList());
                                    chooseTradeAreaIdToHomePage();
                                } else if (registerType == 1) {
                                    String money = registerBean.getMoney();
                                    // A null money value sends the user straight to store
                                    // information. For type 1 and type 4 this happens without the
                                    // "complete your details" toast that the zero-or-below branch
                                    // shows.
                                    if (money == null) {
                                        Intent intent = new Intent(LoginActivity.this, StoreInformationActivity.class);
                                        intent.putExtra("registerType", 1);
                                        intent.putExtra("current_mobile", username);
                                        startActivity(intent);
                                    } else if (Double.valueOf(money) > 0) {//支付
                                        Intent intent = new Intent(LoginActivity.this, WXPayEntryActivity.class);
                                        intent.putExtra("registerType", registerType);
                                        intent.putExtra("register_money", money);
                                        intent.putExtra("current_mobile", username);
                                        startActivity(intent);
                                    } else {
                                        SingleToast.showShortToast(LoginActivity.this, "请先完善资料");
                                        Intent intent = new Intent(LoginActivity.this, StoreInformationActivity.class);
                                        intent.putExtra("registerType", 1);
                                        intent.putExtra("current_mobile", username);
                                        startActivity(intent);
                                    }

                                } else if (registerType == 2) {
                                    String money = registerBean.getMoney();
                                    if (money == null) {
                                        SingleToast.showShortToast(LoginActivity.this, "请先完善资料");
                                        Intent intent = new Intent(LoginActivity.this, StoreInformationActivity.class);
                                        intent.putExtra("registerType", 2);
                                        intent.putExtra("current_mobile", username);
                                        startActivity(intent);
                                    } else if (Double.valueOf(money) > 0) {//支付
                                        // Only type 2 passes its trade-area id to payment.
                                        Long tradeAreaId = registerBean.getTradeAreaId();

                                        Intent intent = new Intent(LoginActivity.this, WXPayEntryActivity.class);
                                        intent.putExtra("registerType", registerType);
                                        intent.putExtra("register_money", money);
                                        intent.putExtra("current_mobile", username);
                                        // tradeAreaId is a boxed Long, so Java overload resolution
                                        // picks putExtra(String, Serializable). A null id is
                                        // therefore carried as is, without unboxing.
                                        intent.putExtra("tradeAreaId_long", tradeAreaId);

                                        startActivity(intent);
                                    } else {
                                        SingleToast.showShortToast(LoginActivity.this, "请先完善资料");
                                        Intent intent = new Intent(LoginActivity.this, StoreInformationActivity.class);
                                        intent.putExtra("registerType", 2);
                                        intent.putExtra("current_mobile", username);
                                        startActivity(intent);
                                    }
                                } else if (registerType == 4) {
                                    String money = registerBean.getMoney();
                                    if (money == null) {
                                        Intent intent = new Intent(LoginActivity.this, StoreInformationActivity.class);
                                        intent.putExtra("registerType", 4);
                                        intent.putExtra("current_mobile", username);
                                        startActivity(intent);
                                    } else if (Double.valueOf(money) > 0) {//支付
                                        Intent intent = new Intent(LoginActivity.this, WXPayEntryActivity.class);
                                        intent.putExtra("registerType", registerType);
                                        intent.putExtra("register_money", money);
                                        intent.putExtra("current_mobile", username);
                                        startActivity(intent);
                                    } else {
                                        SingleToast.showShortToast(LoginActivity.this, "请先完善资料");
                                        Intent intent = new Intent(LoginActivity.this, StoreInformationActivity.class);
                                        intent.putExtra("registerType", 4);
                                        intent.putExtra("current_mobile", username);
                                        startActivity(intent);
                                    }
                                }
                                break;
                        }
                    }

                    @Override
                    public void onHttpError(int what, String msg) {
                        dismissProgressDialog();
                        // Shows the error text from the protocol callback as a short toast after
                        // hiding the progress dialog.
                        Toast.makeText(getApplicationContext(), msg.toString(), Toast.LENGTH_SHORT).show();
                    }
                }, username, password);
            } else {
                dismissProgressDialog();
                Toast.makeText(getApplicationContext(), "用户名或者密码为空", Toast.LENGTH_SHORT).show();
            }
        }
        // This is a separate if rather than an else, but a view can match only one button, so at
        // most one branch runs per click.
        if (v == btnRegister) {//前往注册
            startActivity(new Intent(this, PublicRegisterActivity.class));
        }
    }

    /**
     * Decides how to enter the main screen from businessCirclelistDatas. It stops on an empty
     * list, handles exactly one area directly, and opens a chooser for two or more.
     */
    private void chooseTradeAreaIdToHomePage() {
        hideKeyBoard();

        if (businessCirclelistDatas.isEmpty()) {
            SingleToast.showLongToast(this, "该用户没有商圈");
            return;
        } else {
            int size = businessCirclelistDatas.size();
            // The empty case returned above, so size < 2 here means exactly one area.
            if (size < 2) {//只有一个商圈
                businessCirclelistDatas.get(0).setDefault(true);
                boolean isLeader = businessCirclelistDatas.get(0).getIsLeader();
                long expireTime = businessCirclelistDatas.get(0).getExpireTime();
                long tradeAreaId = businessCirclelistDatas.get(0).getTradeAreaId();
                storeId = businessCirclelistDatas.get(0).getStoreId();
                long createDate = businessCirclelistDatas.get(0).getCreateDate();
                leftDays = businessCirclelistDatas.get(0).getOverDays();
                isExperience = businessCirclelistDatas.get(0).isExperience();
                // A leader enters the main screen with no renewal check. The first boolean passed
                // to goMainActivityWithChargeDialog is false for leaders and true for non-leaders.
                if (isLeader) {
                    isNeedCharge = false;
                    // The keys "id", "is_leader_in_business_circle" and "store_id_in_account" are
                    // written before leaving the screen, and the same three are written on every
                    // path into the main screen.
                    SharedPreUtil.saveLong(Global.mContext, "id", tradeAreaId);
                    SharedPreUtil.saveBoolean(Global.mContext, "is_leader_in_business_circle", true);
                    SharedPreUtil.saveString(LoginActivity.this, "store_id_in_account", String.valueOf(storeId));
                    IntentUtil.goMainActivityWithChargeDialog(LoginActivity.this, false, isExperience, leftDays, storeId);
                } else {
                    // A non-leader whose area has zero or fewer days left is blocked by the
                    // renewal dialog. Nothing is saved to preferences on this path.
                    if (leftDays <= 0) {//显示续费对话框
                        isNeedCharge = true;
                        showOverTimeMindDialog(-1, tradeAreaId, storeId, expireTime, createDate);
                    } else {//正常登录

                        isNeedCharge = false;
                        SharedPreUtil.saveLong(Global.mContext, "id", tradeAreaId);
                        SharedPreUtil.saveBoolean(Global.mContext, "is_leader_in_business_circle", false);
                        SharedPreUtil.saveString(LoginActivity.this, "store_id_in_account", String.valueOf(storeId));
                        IntentUtil.goMainActivityWithChargeDialog(LoginActivity.this, true, isExperience, leftDays, storeId);
                    }
                }


            } else {//弹框显示商圈数据
                showChooseTradeAreasDialog(size);
            }
        }
    }

    /**
     * Shows the trade areas in a RecyclerView inside an AlertDialog. Tapping an item marks it as
     * the single default and records its details in fields. The OK button then enters the main
     * screen with the default entry or reopens renewal. size is captured from the list when the
     * dialog opens.
     */
    private void showChooseTradeAreasDialog(final int size) {
        dialog = new AlertDialog.Builder(this).create();
        View inflate = LayoutInflater.from(this).inflate(R.layout.out_cut_dialog, null);
        rvClose = inflate.findViewById(R.id.rv_close);
        chooseCurrentBusinessCircleAdapter = new ChooseCurrentBusinessCircleAdapter(this, R.layout.item_choose_current_business_circle, businessCirclelistDatas);

        rvClose.setLayoutManager(new LinearLayoutManager(this));
        rvClose.setAdapter(chooseCurrentBusinessCircleAdapter);
        chooseCurrentBusinessCircleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Loops over every index so exactly one entry ends up marked default: the tapped
                // one is set to true and the rest to false.
                for (int i = 0; i < size; i++) {
                    if (position == i) {
                        businessCirclelistDatas.get(i).setDefault(true);
                        // Stores the tapped area's isLeader flag in isNeedBuinessCharge. A true
                        // value here skips the renewal check below.
                        isNeedBuinessCharge = businessCirclelistDatas.get(i).getIsLeader();
                        tradeAreaOverMillions = businessCirclelistDatas.get(i).getExpireTime();
                        tradeAreaChoseId = businessCirclelistDatas.get(i).getTradeAreaId();
                        storeId = businessCirclelistDatas.get(i).getStoreId();
                        tradeCreateTimeMillions = businessCirclelistDatas.get(i).getCreateDate();
                        leftDays = businessCirclelistDatas.get(i).getOverDays();
                        isExperience = businessCirclelistDatas.get(i).isExperience();
                    } else {
                        businessCirclelistDatas.get(i).setDefault(false);
                    }
                }
                chooseCurrentBusinessCircleAdapter.notifyDataSetChanged();

                if (isNeedBuinessCharge) {
                    isNeedCharge = false;
                } else {
                    // A tap on an expired area held by a non-leader opens the renewal dialog at
                    // once and sets isNeedCharge, so OK will reopen it.
                    if (leftDays <= 0) {//显示续费对话框
                        isNeedCharge = true;
                        showOverTimeMindDialog(-1, tradeAreaChoseId, storeId, tradeAreaOverMillions, tradeCreateTimeMillions);
                    } else {//正常登录
                        isNeedCharge = false;
                    }
                }
            }
        });

        closeOut = inflate.findViewById(R.id.iv_close_out);
        closeOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okClose = inflate.findViewById(R.id.btn_ok_close);
        okClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存设置新的商圈
                if (!isNeedCharge) {//不需要续费
                    RegisterBean.TradeAreaListBean tradeAreaListBean = null;
                    // Takes the first entry flagged default. If none is flagged, the user is asked
                    // to choose an area instead.
                    for (int i = 0; i < size; i++) {
                        RegisterBean.TradeAreaListBean leader = businessCirclelistDatas.get(i);
                        if (leader.isDefault()) {
                            tradeAreaListBean = leader;
                            break;
                        }
                    }
                    if (tradeAreaListBean != null) {//保存当前商圈ID
                        SharedPreUtil.saveLong(Global.mContext, "id", tradeAreaListBean.getTradeAreaId());
                        dialog.dismiss();
                        SharedPreUtil.saveBoolean(Global.mContext, "is_leader_in_business_circle", tradeAreaListBean.getIsLeader());
                        SharedPreUtil.saveString(LoginActivity.this, "store_id_in_account", String.valueOf(tradeAreaListBean.getStoreId()));
                        // The preference values come from the default entry. The extras passed
                        // here come from the fields set by the last tap.
                        IntentUtil.goMainActivityWithChargeDialog(LoginActivity.this, !isNeedBuinessCharge, isExperience, leftDays, storeId);
                    } else {
                        SingleToast.showLongToast(LoginActivity.this, "请选择商圈");
                    }
                } else {
                    showOverTimeMindDialog(-1, tradeAreaChoseId, storeId, tradeAreaOverMillions, tradeCreateTimeMillions);
                }
            }
        });

        dialog.setView(inflate);

        dialog.show();
    }

    /**
     * Removes later duplicates by account name and keeps the first entry for each name in its
     * original order. HashSet.add returns false for a name already seen, so that entry is skipped.
     * A null account counts as one name like any other.
     */
    public static ArrayList<DianBaoBaoUsBean> clearNames(List<DianBaoBaoUsBean> oldLidt) {
        Set<String> mDeviceNames = new HashSet<String>();//list中是否有重复项，重复项跳过
        ArrayList<DianBaoBaoUsBean> list = new ArrayList<DianBaoBaoUsBean>();

        for (DianBaoBaoUsBean searchResult : oldLidt) {
            String deviceName = searchResult.getAccount();
            if (mDeviceNames.add(deviceName)) {
                list.add(searchResult);
            }
        }

        return list;
    }

    /**
     * Builds the remembered-account popup. Picking a row fills both fields, and the delete
     * callback removes the row and saves the shortened list. Both actions close the popup.
     */
    private void initTravelAgencyPopwindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.popwindow_choose_login_user, null);
        ListView lvTravel = view.findViewById(R.id.lv_popwindow_choose_login_user);
        chooseUserAccountAdapter = new ChooseUserAccountAdapter(this, R.layout.item_choose_login_user, userAccounts);
        lvTravel.setAdapter(chooseUserAccountAdapter);
        lvTravel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                edUser.setText(userAccounts.get(position).getAccount());
                edPws.setText(userAccounts.get(position).getPassWord());
                chooseUserWindow.dismiss();
            }
        });
        chooseUserAccountAdapter.setOnDeleteUserClickListener(new ChooseUserAccountAdapter.OnDeleteUserClickListener() {
            @Override
            public void onDeleteClick(int currentPositon) {
                // The saved list is updated right after removal, so a deleted account stays gone
                // on the next launch.
                userAccounts.remove(currentPositon);
                chooseUserAccountAdapter.notifyDataSetChanged();
                usersListHelper.SaveObjectList(userAccounts);
                chooseUserWindow.dismiss();
            }
        });

        // The popup is focusable and dismisses on outside touches. Its dismiss listener restores
        // the down arrow however the popup closes.
        chooseUserWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        chooseUserWindow.setOutsideTouchable(true);
        chooseUserWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                chooseUserIv.setImageResource(R.drawable.ic_arrow_down_login);
            }
        });
    }

    /**
     * Replaces the default back behaviour with the two-press exit.
     */
    @Override
    public void onBackPressed() {
        exit();
    }

    /**
     * The first press sets isExit, shows a hint and posts EXIT after 2000 ms to clear the flag. A
     * second press inside that window finishes the activity.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            SingleToast.showShortToast(this, "再按一次退出App");
            mHandler.sendEmptyMessageDelayed(EXIT, 2000);
        } else {
            finish();
        }
    }

    /**
     * Static nested Handler holding the activity through a WeakReference, so a pending delayed
     * message does not keep a finished activity alive. If the activity is already collected, the
     * message is ignored.
     */
    private static class MyHandler extends Handler {
        private WeakReference<LoginActivity> weakReference;

        public MyHandler(LoginActivity loginActivity) {
            weakReference = new WeakReference<LoginActivity>(loginActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            LoginActivity loginActivity = weakReference.get();
            if (loginActivity == null) {
                return;
            }
            switch (msg.what) {
                case EXIT://退出
                    loginActivity.isExit = false;
                    break;
            }
        }
    }

    /**
     * Shows the renewal prompt. Every call in this file passes -1 for leftDays, so the
     * expired-period text is the branch that runs. The remaining parameters are captured for the
     * go-pay button.
     */
    private void showOverTimeMindDialog(int leftDays, final long tradeAreaChoseId, final long storeId, final long tradeAreaOverMillions, final long tradeCreateTimeMillions) {
        overTimeAlertDialog = null;
        overTimeAlertDialog = new AlertDialog.Builder(this).create();
        // show() comes before setContentView on the window, so the custom layout replaces the
        // content AlertDialog installs when first shown. The findViewById calls below depend on
        // this order.
        overTimeAlertDialog.show();
        // A ColorDrawable of 0 is fully transparent, so only the custom layout's own background is
        // visible.
        overTimeAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        overTimeAlertDialog.getWindow().setContentView(R.layout.dialog_show_renew_service_charge);

        TextView tvMindDesc = overTimeAlertDialog.findViewById(R.id.tv_remind_charge_dialog_desc);
        ImageView ivClose = overTimeAlertDialog.findViewById(R.id.iv_remind_charge_dialog_close_dialog);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overTimeAlertDialog.dismiss();
            }
        });

        // Builds centered styled text with RxTextTool, giving the key figures in each sentence the
        // primary text color.
        if (leftDays > 0) {
            RxTextTool.getBuilder("").setAlign(Layout.Alignment.ALIGN_CENTER)
                    .append("欢迎使用店抱抱，从注册成功日起，店抱抱体验期为").append("60天").setForegroundColor(getResources().getColor(R.color.text_color_primary))
                    .append("，您的试用期还剩下").append(leftDays + "天").setForegroundColor(getResources().getColor(R.color.text_color_primary))
                    .append("。试用期满后，若需要继续使用的店铺，需支付每天").append("1元").setForegroundColor(getResources().getColor(R.color.text_color_primary))
                    .append("作为店抱抱平台服务费，请一次性支付年费").append("365元").setForegroundColor(getResources().getColor(R.color.text_color_primary))
                    .append("。谢谢您的使用，店抱抱让您的店铺业绩增增增！！！")
                    .into(tvMindDesc);
        } else {
            RxTextTool.getBuilder("").setAlign(Layout.Alignment.ALIGN_CENTER)
                    .append("欢迎使用店抱抱，从注册成功日起，店抱抱体验期为").append("60天").setForegroundColor(getResources().getColor(R.color.text_color_primary))
                    .append("，您的体验期").append("已结束").setForegroundColor(getResources().getColor(R.color.text_color_primary))
                    .append("。").append("若需要继续使用的店铺，需支付每天").append("1元").setForegroundColor(getResources().getColor(R.color.text_color_primary))
                    .append("作为店抱抱平台服务费，请一次性支付年费").append("365元").setForegroundColor(getResources().getColor(R.color.text_color_primary))
                    .append("。谢谢您的使用，店抱抱让您的店铺业绩增增增！！！")
                    .into(tvMindDesc);
        }

        Button btnGoPay = overTimeAlertDialog.findViewById(R.id.btn_remind_charge_dialog_go_pay);
        btnGoPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes both this dialog and the trade-area chooser if it is open, so neither
                // remains behind the payment screen.
                overTimeAlertDialog.dismiss();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Passes the token saved at login together with the selected area's id, store id,
                // expiry and creation times to the renewal payment.
                IntentUtil.goPayRenewStoreMember(LoginActivity.this, token, tradeAreaChoseId, storeId, tradeAreaOverMillions, tradeCreateTimeMillions);
            }
        });
    }
}
