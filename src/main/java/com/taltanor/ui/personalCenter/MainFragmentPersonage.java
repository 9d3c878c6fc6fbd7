/*
 * Runs the personal-centre screen. initView binds the rows and sends their taps to onClick,
 * initListener wires the update check, and initData reads the saved token and trade-area id before
 * firing two requests. initShop fetches the store for token and areaId to fill the avatar, the
 * name and the annual-fee row. setPayPassWord records whether a payment password exists and, on
 * request, opens the set or change screen. switchCurrentTradeArea lists all trade areas in a
 * dialog; confirming one saves its id, leader flag and store id, posts an EventBus event and
 * reloads the store, all through the token and areaId fields that initData fills.
 */
package com.taltanor.ui.personalCenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.taltanor.R;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.common.base.BaseFragment;
import com.taltanor.common.base.Global;
import com.taltanor.common.enentBus.EventsConstant;
import com.taltanor.common.enentBus.MessageEvent;
import com.taltanor.common.http.BaseProtocol;
import com.taltanor.common.http.CommonProtocol;
import com.taltanor.common.http.RetrofitErrorHandler;
import com.taltanor.common.http.RetrofitManager;
import com.taltanor.common.utils.ApkUtils;
import com.taltanor.common.utils.GlideUtil;
import com.taltanor.common.utils.IntentUtil;
import com.taltanor.common.utils.LogUtil;
import com.taltanor.common.utils.SharedPreUtil;
import com.taltanor.common.utils.SingleToast;
import com.taltanor.common.utils.appupgrade.UpdateManager;
import com.taltanor.common.widgets.CircleImageView;
import com.taltanor.model.bean.PersonalStoresBean;
import com.taltanor.model.bean.RegisterBean;
import com.taltanor.model.response.BalanceInfoResponse;
import com.taltanor.ui.common.adapter.ChooseCurrentBusinessCircleAdapter;
import com.taltanor.ui.personalCenter.activity.ChangePasswordActivity;
import com.taltanor.ui.personalCenter.activity.MySettlementActivity;
import com.taltanor.ui.withdraw_cash.activity.ChangePayPasswordActivity;
import com.taltanor.ui.withdraw_cash.activity.SetPayPasswordActivity;
import com.taltanor.ui.withdraw_cash.activity.WithdrawCashActivity;
import com.hanks.htextview.rainbow.RainbowTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainFragmentPersonage extends BaseFragment {

	private TextView checkUpdateTv;
	private TextView versionNameTv;
	private AlertDialog dialog;
	private RainbowTextView shopNameTv;
	private String token;
	private CircleImageView shopCircleImageView;
	private RecyclerView rvClose;
	/**
	 * Parameters for the trade-area list request; initData puts the token in, and
	 * switchCurrentTradeArea sends the map as is on every fetch.
	 */
	Map<String, Object> queryTradeAreasMap = new HashMap<>();
	/**
	 * Backing list of the trade-area dialog, cleared and refilled on each successful fetch; the
	 * adapter shows this same list, so setDefault changes on its items are what the rows display
	 * after notifyDataSetChanged.
	 */
	private List<RegisterBean.TradeAreaListBean> businessCirclelistDatas = new ArrayList<>();
	private ChooseCurrentBusinessCircleAdapter chooseCurrentBusinessCircleAdapter;
	private RelativeLayout payYearChargeRl;
	private RelativeLayout myBusinessCircleRl;
	private RelativeLayout mySettlementRl;
	/**
	 * Trade-area id sent to getPersonalStores and to the annual-fee page; initData loads it from
	 * the saved "id" (-1 if none), and a confirmed switch replaces it.
	 */
	private long areaId;

	private CommonProtocol mProtocol = new CommonProtocol();

	private RelativeLayout myPasswordRl;
	private RelativeLayout outLoginRl;
	private RelativeLayout setPayPassWordRl;

	private RelativeLayout withdrawCashRl;
	/**
	 * Read from preferences each time the switch row is tapped and used only to pre-mark the
	 * matching list item as default.
	 */
	private long currentAreaId = -1;
	/**
	 * setPayPassWord sets 1 when a password exists and 0 when not, so 5 means no successful answer
	 * has arrived yet.
	 */
	private int hasPassWord = 5;//判断当前是否有没有设置支付密码，默认值是5

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public int getLayoutRes() {
		return R.layout.fragment_personage;
	}

	@Override
	public void initView() {
		//头像显示
		shopCircleImageView = findView(R.id.civ_shop_show_image);
		//当前店铺
		shopNameTv = findView(R.id.tv_shop_name_personal_centre);
		//我的结算
		mySettlementRl = findView(R.id.rl_my_settlement_personal_centre);
		mySettlementRl.setOnClickListener(this);
		//提现
		withdrawCashRl = findView(R.id.rl_withdraw_cash_personal_centre);
		withdrawCashRl.setOnClickListener(this);
		//设置支付密码
		setPayPassWordRl = findView(R.id.rl_set_pay_password_personal_centre);
		setPayPassWordRl.setOnClickListener(this);
		//修改密码
		myPasswordRl = findView(R.id.rl_change_password_personal_centre);
		myPasswordRl.setOnClickListener(this);
		//切换商圈
		myBusinessCircleRl = findView(R.id.rl_change_business_circle_centre);
		myBusinessCircleRl.setOnClickListener(this);
		//切换商圈
		myBusinessCircleRl = findView(R.id.rl_change_business_circle_centre);
		myBusinessCircleRl.setOnClickListener(this);
		//退出登录
		outLoginRl = findView(R.id.rl_out_login_circle_centre);
		outLoginRl.setOnClickListener(this);
		//缴纳年费
		payYearChargeRl = findView(R.id.rl_pay_year_charge_personal_centre);
		payYearChargeRl.setOnClickListener(this);
		//检查更新
		checkUpdateTv = findView(R.id.tv_check_update_apk_personal_fragment);
		//版本
		versionNameTv = findView(R.id.tv_personal_centre_version_name);
		TextView textView = findView(R.id.tv_title);
		// The title is built as a bold span rather than plain text.
		SpanUtils spanUtils = new SpanUtils();
		spanUtils.append("个人中心").setBold();
		textView.setText(spanUtils.create());

	}

	@Override
	public void initListener() {
		// The update check has its own listener instead of a case in onClick, so it never passes
		// through the id switch.
		checkUpdateTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new UpdateManager(getActivity(), true).checkUpdate();
			}
		});
	}

	@Override
	public void initData() {
		// The token defaults to an empty string when none is stored; the same value goes into the
		// trade-area map and every request below.
		token = SharedPreUtil.getString(getActivity(), "token", "");
		queryTradeAreasMap.put("token", token);
		String apkVersionName = ApkUtils.getApkVersionName(getActivity());
		versionNameTv.setText("当前版本: " + apkVersionName);
		// Falls back to -1 when no trade area was saved; initShop sends that value unchanged.
		areaId = SharedPreUtil.getLong(getContext(), "id", -1);
		//请求网络获取当前商圈
		initShop();
		//请求网络查询是否设置支付密码
		setPayPassWord(false);
	}

	@Override
	public void onClick(View view) {
		// Ids not listed here, including the update text, fall to default and do nothing.
		switch (view.getId()) {
			case R.id.rl_change_business_circle_centre:
				//切换商圈
				currentAreaId = SharedPreUtil.getLong(getContext(), "id", -1);
				// currentAreaId is re-read just before the request, so the dialog pre-marks the
				// area saved most recently, including one saved by an earlier switch.
				switchCurrentTradeArea();
				break;
			case R.id.rl_change_password_personal_centre:
				startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
				break;
			case R.id.rl_my_settlement_personal_centre:
				startActivity(new Intent(getActivity(), MySettlementActivity.class));
				break;
			case R.id.rl_out_login_circle_centre:
				showout();
				break;
			case R.id.rl_pay_year_charge_personal_centre:
				//跳向APP缴纳年费
				IntentUtil.goPayRenewStoreMemberInApp(getActivity(), token, areaId, 3);
				break;
			case R.id.rl_set_pay_password_personal_centre:
				//设置支付密码--（有密码就进行修改，没有就进行设置）
				setPayPassWord(true);
				break;
			case R.id.rl_withdraw_cash_personal_centre:
				//提现
				startActivity(new Intent(getActivity(), WithdrawCashActivity.class));
				break;
			default:
				break;
		}
	}

	/**
	 * 查询是否设置了支付密码，isGoSet 为 true 时跳向修改或设置支付密码页面
	 */
	private void setPayPassWord(boolean isGoSet) {
		// The answer arrives asynchronously, so hasPassWord changes only after the request
		// returns, and a tap opens the screen chosen by the server's current answer, not by the
		// cached field.
		mProtocol.queryBalanceInfo(new BaseProtocol.HttpCallback() {
			@Override
			public void onHttpSuccess(int retCode, Message obj) {
				// Only this retCode carries a BalanceInfoResponse in obj.obj; any other success
				// code is ignored without a log.
				if (11272192 == retCode) {
					BalanceInfoResponse balanceInfoResponse = (BalanceInfoResponse) obj.obj;
					// A nonzero body code means the query was refused; its message is only logged
					// and no screen opens even when isGoSet is true.
					if (balanceInfoResponse.getCode() == 0) {
						//拿到是否有密码的参数
						boolean isHadPassWord = balanceInfoResponse.isPayPassword();
						if (isGoSet) {
							//点击时跳向了修改还是设置
							if (isHadPassWord) {
								hasPassWord = 1;
								//跳向修改页面
								Intent intent = new Intent(getActivity(), ChangePayPasswordActivity.class);
								startActivity(intent);
							} else {
								hasPassWord = 0;
								//跳向设置页面
								Intent intent = new Intent(getActivity(), SetPayPasswordActivity.class);
								startActivity(intent);
							}
						} else {
							//判断当前是否有没有设置支付密码
							if (isHadPassWord) {
								hasPassWord = 1;
							} else {
								hasPassWord = 0;
							}
						}
					} else {
						LogUtil.e(balanceInfoResponse.getMessage());
					}
				}
			}

			@Override
			public void onHttpError(int retCode, String errMsg) {
				LogUtil.e(errMsg);
			}
		}, token);
	}

	private void showout() {
		// This local dialog is separate from the field used by the trade-area dialog, so the two
		// never dismiss each other.
		AlertDialog dialog= new AlertDialog.Builder(getActivity()).create();
		View dia =LayoutInflater.from(getActivity()).inflate(R.layout.out_register_dialog,null);
		dialog.setView(dia);
		dialog.show();
		// After show(), the window content is replaced by a fresh inflation of the same layout, so
		// the buttons must be looked up through dialog.findViewById after this line, not on dia.
		dialog.getWindow().setContentView(R.layout.out_register_dialog);
		TextView cancel=dialog.findViewById(R.id.tv_out_register_cancel);
		TextView sure=dialog.findViewById(R.id.tv_out_register_sure) ;
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				IntentUtil.goLoginActiviy((BaseActivity) getActivity(),true);
				dialog.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 切换商圈
	 */
	private void switchCurrentTradeArea() {
		// Retrofit runs this callback after the request completes, on the Android main thread by
		// default, which is where the dialog is built.
		Call<RegisterBean> query = RetrofitManager.getInstance().getRetrofitAPI().getAllTradeAreas(queryTradeAreasMap);
		query.enqueue(new Callback<RegisterBean>() {
			@Override
			public void onResponse(Call<RegisterBean> call, Response<RegisterBean> response) {
				// Non-2xx responses go to onHandHttpCode; a 2xx whose body code is nonzero goes to
				// onHandMsgCode.
				if (response.isSuccessful()) {
					RegisterBean body = response.body();
					int code = body.getCode();
					if (code == 0) {
						businessCirclelistDatas.clear();
						businessCirclelistDatas.addAll(body.getTradeAreaList());
						// An empty list shows a toast and returns before any dialog is created.
						if (businessCirclelistDatas.isEmpty()) {
							SingleToast.showShortToast(getActivity(), "获取商圈失败");
							return;
						}
						// Final so the anonymous listeners below can use it.
						final int size = businessCirclelistDatas.size();
						//遍历判断当前的最新默认
						for (int i = 0; i < size; i++) {
							// Example: with currentAreaId 7 and areas 3, 7, 9, only the second
							// item becomes default; if no id matches, none is marked.
							if (businessCirclelistDatas.get(i).getTradeAreaId() == currentAreaId) {
								businessCirclelistDatas.get(i).setDefault(true);
							} else {
								businessCirclelistDatas.get(i).setDefault(false);
							}
						}
						// Kept in the field so the close and OK handlers dismiss this dialog.
						dialog = new AlertDialog.Builder(getActivity()).create();
						View dia = LayoutInflater.from(getActivity()).inflate(R.layout.out_cut_dialog, null);
						rvClose = dia.findViewById(R.id.rv_close);
						rvClose.setLayoutManager(new LinearLayoutManager(getActivity()));
						chooseCurrentBusinessCircleAdapter = new ChooseCurrentBusinessCircleAdapter(getActivity(), R.layout.item_choose_current_business_circle, businessCirclelistDatas);
						rvClose.setAdapter(chooseCurrentBusinessCircleAdapter);
						chooseCurrentBusinessCircleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
							@Override
							public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
								// Marking only the tapped position gives single choice;
								// notifyDataSetChanged redraws every row so the earlier mark
								// clears.
								for (int i = 0; i < size; i++) {
									if (position == i) {
										businessCirclelistDatas.get(i).setDefault(true);
									} else {
										businessCirclelistDatas.get(i).setDefault(false);
									}
								}
								chooseCurrentBusinessCircleAdapter.notifyDataSetChanged();
							}
						});
						ImageView cancel = dia.findViewById(R.id.iv_close_out);
						cancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								dialog.dismiss();
							}
						});
						Button ok = dia.findViewById(R.id.btn_ok_close);
						ok.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// Takes the first item marked default; temp is reset to null on
								// each miss so that with no default it ends null rather than
								// holding the last item.
								RegisterBean.TradeAreaListBean temp = null;
								for (int i = 0; i < size; i++) {
									temp = businessCirclelistDatas.get(i);
									if (temp.isDefault()) {
										break;
									} else {
										temp = null;
									}
								}
								if (temp != null) {
									SingleToast.showShortToast(getContext(), "切换商圈成功");
									// Written under the same "id" key that initData and onClick
									// read, so later loads and the next switch start from the new
									// area.
									SharedPreUtil.saveLong(Global.mContext, "id", temp.getTradeAreaId());
									areaId = temp.getTradeAreaId();
									//保存所选中的商圈是否为店长的标志
									boolean isLeader = temp.isLeader();
									SharedPreUtil.saveBoolean(Global.mContext, "is_leader_in_business_circle", isLeader);
									SharedPreUtil.saveString(Global.mContext, "store_id_in_account", String.valueOf(temp.getStoreId()));
									dialog.dismiss();
									// Preferences are saved before the event is posted, and areaId
									// is updated before initShop, so both subscribers and the
									// reload use the new area.
									EventBus.getDefault().post(new MessageEvent(EventsConstant.SUCCESS_SWITCH_TRADEAREA, temp.getTradeAreaId()));
									//重新请求商圈
									initShop();
								} else {
									// Reached when no item is default, such as when the saved id
									// matched no area and the user tapped no row.
									SingleToast.showLongToast(getActivity(), "请选择商圈");
								}
							}
						});
						dialog.setView(dia);
						// 显示
						dialog.show();
					} else {
						RetrofitErrorHandler.onHandMsgCode(code, body.getMessage(), (BaseActivity) getActivity());
					}
				} else {
					RetrofitErrorHandler.onHandHttpCode(response, (BaseActivity) getActivity());
				}
			}

			@Override
			public void onFailure(Call<RegisterBean> call, Throwable throwable) {
				RetrofitErrorHandler.handlerError(call, throwable);
			}
		});
	}

	private void initShop() {
		// Asks for the store of the current token and areaId; on success the callback fills the
		// header and stores the leader flag.
		mProtocol.getPersonalStores(new BaseProtocol.HttpCallback() {
			@Override
			public void onHttpSuccess(int retCode, Message obj) {
				// Only this retCode is handled; any other success code leaves the header
				// unchanged.
				if (44032 == retCode) {
					PersonalStoresBean personalStoresBean = (PersonalStoresBean) obj.obj;
					PersonalStoresBean.StoreBean store = personalStoresBean.getStore();
					String logo = store.getLogo();
					GlideUtil.loadUserIvWithErrorImage(getContext(), logo, shopCircleImageView);
					//当前的店铺名称
					String nickName = store.getName();
					shopNameTv.setText(nickName);
					boolean isLeader = store.isLeader();
					// Overwrites the flag saved at switch time, so the stored value follows the
					// latest store answer.
					SharedPreUtil.saveBoolean(Global.mContext, "is_leader_in_business_circle", isLeader);
					// Leaders get no annual-fee row; others see it and can tap through to
					// onClick's fee payment.
					if (isLeader) {
						//是店长
						payYearChargeRl.setVisibility(View.GONE);
						payYearChargeRl.setClickable(false);
					} else {
						//非店长
						payYearChargeRl.setVisibility(View.VISIBLE);
						payYearChargeRl.setClickable(true);
					}
				}
			}

			@Override
			public void onHttpError(int retCode, String errMsg) {
				// Errors are shown as a toast here, while setPayPassWord only logs them.
				SingleToast.showShortToast(getActivity(), errMsg);
			}
		}, token, areaId);
	}
}
