/*
 * Shows the shop's cards in a paged, pull-to-refresh list and lets the user publish, take down,
 * withdraw or redeem them. initData reads the token, sets up the refresh header and footer, and
 * calls initCard(0). initCard uses its mode to set pageIndex and to decide how each page is merged
 * into cardsdatas, the same list the CardAdapter renders. EventBus messages and list clicks carry
 * a CardBean.DataBean; they either open a confirm dialog or start a detail activity with the id as
 * the "couponId" extra. Each confirm dialog sends the token and card id to CommonProtocol or the
 * Retrofit API, and most successes reload the list through initCard(0). The token must be read in
 * initData before any request, and the EventBus registration lasts from onCreate to onDestroy.
 */
package com.taltanor.ui.businessCircles.preferential_management.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.taltanor.R;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.common.base.BaseFragment;
import com.taltanor.common.enentBus.EventsConstant;
import com.taltanor.common.enentBus.MessageEvent;
import com.taltanor.common.http.BaseProtocol;
import com.taltanor.common.http.CommonProtocol;
import com.taltanor.common.http.HttpConsts;
import com.taltanor.common.http.RetrofitErrorHandler;
import com.taltanor.common.http.RetrofitManager;
import com.taltanor.common.utils.SharedPreUtil;
import com.taltanor.common.utils.SingleToast;
import com.taltanor.model.bean.CardBean;
import com.taltanor.model.response.BaseResponse;
import com.taltanor.ui.businessCircles.preferential_management.activity.AddCardActivity;
import com.taltanor.ui.businessCircles.preferential_management.activity.AlreadyReleasedActivity;
import com.taltanor.ui.businessCircles.preferential_management.activity.ExpiredCouponsActivity;
import com.taltanor.ui.businessCircles.preferential_management.activity.ReleaseCardActivity;
import com.taltanor.ui.businessCircles.preferential_management.activity.ScanOrCodeActiviy;
import com.taltanor.ui.businessCircles.preferential_management.adapter.CardAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CardFragment extends BaseFragment {

    private Button addCard;
    private Button removeCard;
    private RecyclerView recyclerView;
    private Context mContext;
    private TextView cardSure;
    private EditText cardnumber;
    /**
     * Read from shared preferences in initData, with an empty string when the key is absent;
     * deteleteCard reads it again before its own request.
     */
    private String token;
    private CommonProtocol mProtocol = new CommonProtocol();
    /**
     * Static, so every instance of this fragment shares it. Events and item clicks set it before a
     * dialog opens, and the dialog's confirm listener reads it only when the user taps.
     */
    private static Long cardId;
    private Button cardScan;
    private android.app.AlertDialog card;
    private Button cancelCard;
    private Button sureCard;
    /**
     * The adapter holds this exact list object, so every load clears or appends to it and then
     * calls notifyDataSetChanged instead of assigning a new list.
     */
    private List<CardBean.DataBean> cardsdatas = new ArrayList<>();
    /**
     * One-based page number sent by initCard. Modes 0 and 1 reset it to 1, mode 2 increments it,
     * and a failed load-more rolls it back.
     */
    private int pageIndex = 1;
    private CardAdapter adapter;
    private SmartRefreshLayout shopCardsSmartRefreshLayout;
    private View emptyView;
    /**
     * Holds the id of an in-progress card only long enough to build the AlreadyReleasedActivity
     * intent; outCardId does the same for expired cards.
     */
    private long okcardId;
    private long outCardId;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_card;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events are delivered for the whole life of
        // the fragment, including while it is not visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    /**
     * Each branch tests waht on its own. For every code except CART_UPDATE the message must be a
     * CardBean.DataBean, because the cast is unchecked.
     */
    @Subscribe
    public void onEvent(MessageEvent messageEvent) {

        //卡券刊登出售
        if (messageEvent.waht == EventsConstant.CARTPUT) {
            CardBean.DataBean cardsdata = (CardBean.DataBean) messageEvent.message;
            // Stored in the static field because the publish dialog's confirm listener reads
            // cardId later, not when the event arrives.
            cardId = cardsdata.getId();
            showcardIssue();
        }
        //下架卡券
        if (messageEvent.waht == EventsConstant.CARTOUT) {
            CardBean.DataBean cardsdata = (CardBean.DataBean) messageEvent.message;
            cardId = cardsdata.getId();
            showcardRemove();

        }
        //跳转未发布
        if (messageEvent.waht == EventsConstant.RELEASE) {
            CardBean.DataBean cardsdata = (CardBean.DataBean) messageEvent.message;
            cardId = cardsdata.getId();
            Intent intent = new Intent(getActivity(), ReleaseCardActivity.class);
            // The id is sent as a string made by concatenation, so an id of 42 becomes the extra
            // "42".
            intent.putExtra("couponId", cardId + "");
            startActivity(intent);
        }
        //跳转已发布（交易中）
        if (messageEvent.waht == EventsConstant.ALREADYRELEASED) {
            CardBean.DataBean okcardsdata = (CardBean.DataBean) messageEvent.message;
            okcardId = okcardsdata.getId();
            Intent intent = new Intent(getActivity(), AlreadyReleasedActivity.class);
            intent.putExtra("couponId", okcardId + "");
            startActivity(intent);
        }
        //跳转过期卡券
        if (messageEvent.waht == EventsConstant.EXPIREDCOUPONS) {
            CardBean.DataBean outcardsdata = (CardBean.DataBean) messageEvent.message;
            outCardId = outcardsdata.getId();
            Intent intent = new Intent(getActivity(), ExpiredCouponsActivity.class);
            intent.putExtra("couponId", outCardId + "");
            startActivity(intent);
        }
        // 刷新卡券列表
        if (messageEvent.waht == EventsConstant.CART_UPDATE) {
            // Mode 0 shows the progress dialog and replaces the list with page 1.
            initCard(0);
        }
    }

    /**
     * The dialog is shown first and its window content is then set to all_card_dialog. The
     * findViewById calls after that resolve against this layout, so they must stay after
     * setContentView.
     */
    private void showcardIssue() {
        card = new android.app.AlertDialog.Builder(getContext()).create();
        card.setView(LayoutInflater.from(getContext()).inflate(R.layout.all_card_dialog, null));
        card.show();
        Window window = card.getWindow();
        window.setContentView(R.layout.all_card_dialog);
        TextView cardCancel = card.findViewById(R.id.tv_card__cancel);
        cardnumber = card.findViewById(R.id.et_card_number);

        cardSure = card.findViewById(R.id.tv_card_sure);
        cardCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                card.dismiss();
            }
        });
        cardSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardnumber.getText();
                // The quantity must be non-empty text that parses to an integer above 0. For
                // example, "3" posts a quantity of 3, while "0" or "-2" only shows the toast.
                if (cardnumber.getText()!=null&&!cardnumber.getText().toString().equals("")&&cardnumber.getText().length()>0&&Integer.parseInt(cardnumber.getText().toString())>0) {
                    // Sends the token, the shared static cardId and the parsed quantity. On
                    // success the list reloads and then the dialog closes; on error the dialog
                    // stays open and nothing is shown.
                    mProtocol.postCardOut(new BaseProtocol.HttpCallback() {
                        @Override
                        public void onHttpSuccess(int what, Message message) {
                            initCard(0);
                            card.dismiss();
                        }

                        @Override
                        public void onHttpError(int what, String errorMessage) {

                        }
                    }, token, cardId, Integer.parseInt(cardnumber.getText().toString()));
                }else {
                    Toast.makeText(mContext, "请填写大于0的发布数量", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Uses the same show-then-setContentView steps as showcardIssue. Here the dialog is a final
     * local, so each call gets its own instance instead of sharing the card field.
     */
    private void showcardRemove() {
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(getContext()).create();
        dialog.setView(LayoutInflater.from(getContext()).inflate(R.layout.all_card_remove_dialog, null));
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.all_card_remove_dialog);
        TextView tv_card_remove_cancel = dialog.findViewById(R.id.tv_card_remove_cancel);
        TextView tv_card_remove_sure = dialog.findViewById(R.id.tv_card_remove_sure);
        tv_card_remove_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_card_remove_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // postRemoveCard uses the static cardId as it stands at tap time, which is the id
                // from the most recent CARTOUT event or item click.
                mProtocol.postRemoveCard(new BaseProtocol.HttpCallback() {
                    @Override
                    public void onHttpSuccess(int what, Message message) {
                        dialog.dismiss();
                        initCard(0);

                    }

                    @Override
                    public void onHttpError(int what, String errorMessage) {

                    }
                }, token, cardId);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops EventBus from delivering events to a fragment that has been destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        addCard = findView(R.id.add_card);
        removeCard = findView(R.id.remove_card);
        recyclerView = findView(R.id.rv_card);
        shopCardsSmartRefreshLayout = findView(R.id.srl_shop_cards);
        emptyView = LayoutInflater.from(getContext())
                .inflate(R.layout.view_no_data_image, null, false);
        // The adapter shows emptyView whenever cardsdatas is empty, so the first empty load and a
        // cleared list both show the no-data image.
        adapter = new CardAdapter(mContext, R.layout.item_card, cardsdatas);
        adapter.setEmptyView(emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        addCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddCardActivity.class);
                startActivity(intent);
            }

        });

        // Opens the redemption dialog, where a code is entered by hand and then sent to
        // deteleteCard.
        removeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRemoveCard();
            }

            // The dialog buttons are stored in fragment fields, while the code input is a final
            // local captured by the confirm listener.
            private void showRemoveCard() {
                final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(getActivity()).create();
                dialog.setView(LayoutInflater.from(getActivity()).inflate(R.layout.removecard_dialog
                        , null));
                dialog.show();
                Window window = dialog.getWindow();
                window.setContentView(R.layout.removecard_dialog);
                final EditText putVoucherNum = dialog.findViewById(R.id.tv_card_number);
                cardScan = dialog.findViewById(R.id.btn_card_scan);
                cancelCard = dialog.findViewById(R.id.btn_cancel_card);
                sureCard = dialog.findViewById(R.id.btn_sure_card);
                cardScan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts the scanner through mContext without asking for a result, so
                        // nothing returned by that activity reaches this dialog.
                        Intent intent = new Intent(mContext, ScanOrCodeActiviy.class);
                        mContext.startActivity(intent);
                    }
                });
                cancelCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                sureCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The code is trimmed first, so input made only of spaces counts as empty
                        // and shows the toast instead of making a request.
                        String cardNumber = putVoucherNum.getText().toString().trim();
                        if (cardNumber.isEmpty()) {
                            Toast.makeText(mActivity, "请输入要核销的卡号", Toast.LENGTH_SHORT).show();
                        } else {
                            deteleteCard(cardNumber);
                        }
                    }
                });
            }
        });

        // Pull-to-refresh uses mode 1, which ends the refresh animation itself instead of using
        // the progress dialog.
        shopCardsSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initCard(1);
            }
        });
        // Load-more uses mode 2, which requests the next page and appends it.
        shopCardsSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                initCard(2);
            }
        });
        // The status picks the target screen: 0 opens the unpublished screen, 1 the in-progress
        // screen and 2 the expired screen. Any other status does nothing.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CardBean.DataBean dataBean = cardsdatas.get(position);
                int status = dataBean.getStatus();
                if (status == 0) {
                    cardId = dataBean.getId();
                    Intent intent = new Intent(mContext, ReleaseCardActivity.class);
                    // Appending a second empty string gives the same text as cardId + "", for
                    // example "42".
                    intent.putExtra("couponId", cardId + "" + "");
                    startActivity(intent);
                }
                if (status == 1) {
                    okcardId = dataBean.getId();
                    Intent intent = new Intent(mContext, AlreadyReleasedActivity.class);
                    intent.putExtra("couponId", okcardId + "");
                    startActivity(intent);
                }
                if (status == 2) {
                    outCardId = dataBean.getId();
                    Intent intent = new Intent(mContext, ExpiredCouponsActivity.class);
                    intent.putExtra("couponId", outCardId + "");
                    startActivity(intent);
                }
            }
        });

        // Any child view the adapter registers for clicks leads to the takedown dialog. The local
        // cardId shadows the static field, so the static value is left unchanged.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View v, int position) {
                CardBean.DataBean dataBean = cardsdatas.get(position);
                final long cardId = dataBean.getId();
                showcardUnRelease(cardId);
            }
        });


    }

    /**
     * Must run before the first refresh or load-more so the layout has classic header and footer
     * views to animate.
     */
    private void initsvScard() {
        shopCardsSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        shopCardsSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
    }

    @Override
    public void initData() {
        // The token is read before initCard(0) because every request in this fragment sends it.
        token = SharedPreUtil.getString(getContext(), "token", "");
        initsvScard();
        initCard(0);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The mode decides the page and the feedback shown: 0 is a first load with the progress
     * dialog, 1 is pull-to-refresh, and 2 is load-more. For example, after pages 1 to 3 a
     * load-more requests page 4; if it fails, pageIndex goes back to 3.
     */
    private void initCard(final int updateType) {
        if (updateType == 0) {
            pageIndex = 1;
            showProgressDialog("");
        }
        if (updateType == 1) {
            pageIndex = 1;
        }
        if (updateType == 2) {
            pageIndex++;
        }
        // pageIndex is passed by value when the request is made, so later changes do not affect a
        // request already sent.
        mProtocol.getCard(new BaseProtocol.HttpCallback() {
            @Override
            public void onHttpSuccess(int what, Message message) {
                if (updateType == 0) {
                    dismissProgressDialog();
                }
                // 卡券列表的返回
                if (what == HttpConsts.HTTP_GETCARD) {
                    CardBean cardBean = (CardBean) message.obj;
                    // The page is copied into a new list so the code below can check whether this
                    // page alone is empty.
                    List<CardBean.DataBean> data = new ArrayList<>();
                    data.addAll(cardBean.getData());
                    if (updateType == 0) {
                        // Clears a no-more-data state left by an earlier load-more, so paging can
                        // start again from page 1.
                        shopCardsSmartRefreshLayout.resetNoMoreData();
                        cardsdatas.clear();
                        cardsdatas.addAll(data);
                        // When page 1 is empty there is nothing to page from, so load-more is
                        // turned off; any result turns it back on.
                        if (cardsdatas.isEmpty()) {
                            shopCardsSmartRefreshLayout.setEnableLoadmore(false);
                        } else {
                            shopCardsSmartRefreshLayout.setEnableLoadmore(true);
                        }
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    if (updateType == 1) {
                        // Ends the pull animation after a 300 ms delay before the list is
                        // replaced.
                        shopCardsSmartRefreshLayout.finishRefresh(300);
                        shopCardsSmartRefreshLayout.resetNoMoreData();
                        cardsdatas.clear();
                        cardsdatas.addAll(data);
                        if (cardsdatas.isEmpty()) {
                            shopCardsSmartRefreshLayout.setEnableLoadmore(false);
                        } else {
                            shopCardsSmartRefreshLayout.setEnableLoadmore(true);
                        }
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    if (updateType == 2) {
                        // An empty page puts the footer into its no-more-data state without
                        // rolling back pageIndex. Load-more then stays blocked until mode 0 or 1
                        // resets both the state and the page.
                        if (data.isEmpty()) {
                            shopCardsSmartRefreshLayout.finishLoadmoreWithNoMoreData();
                        } else {
                            cardsdatas.addAll(data);
                            shopCardsSmartRefreshLayout.finishLoadmore(300);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onHttpError(int what, String errorMessage) {
                if (updateType == 0) {
                    dismissProgressDialog();
                }
                if (updateType == 1) {
                    shopCardsSmartRefreshLayout.finishRefresh(200);
                }
                if (updateType == 2) {
                    shopCardsSmartRefreshLayout.finishLoadmore(200);
                    // Undoes the increment made for the failed page, so the next load-more asks
                    // for the same page again.
                    pageIndex--;
                }
                // Keeps the page at 1 or above. Modes 0 and 1 already set it to 1, so this only
                // matters if pageIndex was below 1 beforehand.
                if (pageIndex < 1) {
                    pageIndex = 1;
                }
                SingleToast.showShortToast(getContext(), "获取数据失败");
            }
        }, token, pageIndex);
    }

    /**
     * Sends the entered code to userCouponCode. Code 0 shows a success toast; any other code, and
     * any non-2xx response, goes to RetrofitErrorHandler. The handler needs the host activity to
     * be a BaseActivity because of the cast. The list is not reloaded here.
     */
    private void deteleteCard(String cardNumber) {
        showProgressDialog(null);
        token = SharedPreUtil.getString(getContext(), "token", "");
        RetrofitManager
                .getInstance()
                .getRetrofitAPI()
                .userCouponCode(token, cardNumber)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        dismissProgressDialog();
                        if (response.isSuccessful()) {
                            int code = response.body().getCode();
                            String message = response.body().getMessage();
                            if (code == 0) {
                                SingleToast.showShortToast(getContext(), "销卡成功");
                            } else {
                                RetrofitErrorHandler.onHandMsgCode(code, message, (BaseActivity) getActivity());
                            }
                        } else {
                            RetrofitErrorHandler.onHandHttpCode(response, (BaseActivity) getActivity());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        // The progress dialog is dismissed on network failure as well, so it never
                        // stays on screen after the call ends.
                        dismissProgressDialog();
                        RetrofitErrorHandler.handlerError(call, t);
                    }
                });
    }


    /**
     * Reuses the takedown layout with a different title and sends the cardId parameter instead of
     * the static field. The dialog closes and the list reloads only when the response is
     * successful and its code is 0; on any other outcome the dialog stays open.
     */
    private void showcardUnRelease(final long cardId) {
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(getContext()).create();
        dialog.setView(LayoutInflater.from(getContext()).inflate(R.layout.all_card_remove_dialog, null));
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.all_card_remove_dialog);
        TextView tv_card_remove_title = dialog.findViewById(R.id.tv_all_remove);
        tv_card_remove_title.setText("卡券进行中，是否下架卡券？");
        TextView tv_card_remove_cancel = dialog.findViewById(R.id.tv_card_remove_cancel);
        TextView tv_card_remove_sure = dialog.findViewById(R.id.tv_card_remove_sure);
        tv_card_remove_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_card_remove_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RetrofitManager.getInstance()
                        .getRetrofitAPI()
                        .unReleaseShopCard(token, cardId)
                        .enqueue(new Callback<BaseResponse>() {
                            @Override
                            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                                if (response.isSuccessful()) {
                                    int code = response.body().getCode();
                                    if (code == 0) {
                                        dialog.dismiss();
                                        initCard(0);
                                    } else {
                                        // The server's message is passed on with its code, so the
                                        // shared handler decides what to show for each error code.
                                        RetrofitErrorHandler.onHandMsgCode(code, response.body().getMessage()
                                                , (BaseActivity) getActivity());
                                    }
                                } else {
                                    RetrofitErrorHandler.onHandHttpCode(response, (BaseActivity) getActivity());
                                }
                            }

                            @Override
                            public void onFailure(Call<BaseResponse> call, Throwable t) {
                                RetrofitErrorHandler.handlerError(call, t);
                            }
                        });
            }
        });
    }


}
