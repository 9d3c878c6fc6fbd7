/*
 * Shows the shop manager community tab as a two-column grid of fixed tiles, Shop forum and My
 * posts, under a bold header title. Each tile opens its own activity. The inner adapter reads the
 * parallel arrays images and TITLES by position, so the tile order there must match the cases in
 * its click switch.
 */
package com.taltanor.ui.shopkeeperCommunity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.taltanor.R;
import com.taltanor.common.base.BaseFragment;
import com.taltanor.ui.shopkeeperCommunity.activity.PostsActivity;
import com.taltanor.ui.shopkeeperCommunity.activity.ShopManagerActivity;

public class MainFragmentShopManager extends BaseFragment {
    private RecyclerView mRecyclerView;
    /**
     * These icons are indexed in step with TITLES. The item count comes from TITLES, so this array
     * needs at least as many entries or binding throws ArrayIndexOutOfBoundsException.
     */
    private int[] images = {
            R.drawable.ic_shops_forum,
            R.drawable.ic_my_posts};
    private static final String [] TITLES = new String []{"店铺论坛","我的帖子"};

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        mRecyclerView = findView(R.id.rv_shop_manager);
        // With two columns, both tiles sit side by side in one row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
        mRecyclerView.setAdapter(new ShopManagerAdapter());
        TextView headtitle = findView(R.id.tv_title);
        SpanUtils spanUtils = new SpanUtils();
        // The header reads Shop manager community and is built as a bold span.
        spanUtils.append("店长社区").setBold();
        headtitle.setText(spanUtils.create());
    }

    @Override
    public void initData() {

    }

    class ShopManagerAdapter extends RecyclerView.Adapter<ShopManagerAdapter.ShopManagerHolder>{

        @Override
        public ShopManagerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated without a parent, and RecyclerView attaches it itself during
            // layout.
            return new ShopManagerHolder(LayoutInflater.from(getContext()).inflate(R.layout.gridview_item_img_tv,null));
        }

        @Override
        public void onBindViewHolder(final ShopManagerHolder holder, final int position) {
            holder.iv.setImageResource(images[position]);
            holder.tv.setText(TITLES[position]);
            /* item的点击事件的作用相当于ListView的子条目的点击事件通过判断position的值实现相应跳转即可*/
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /*根据点击的条目分别跳转到相应的Activity*/
                    switch (position) {
                        // The bound position picks the target: 0 is the forum tile and 1 is My
                        // posts, matching TITLES. Any other position does nothing.
                        case 0:
                            /*店铺论坛*/
                            Intent intentSM = new Intent(getActivity(),ShopManagerActivity.class);
                            startActivity(intentSM);
                            break;
                        case 1:
                            /*我的帖子*/
                            Intent intentOM = new Intent(getActivity(),PostsActivity.class);
                            startActivity(intentOM);
                            break;
                        default:
                            break;

                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // TITLES has two entries, so the grid shows two tiles.
            return TITLES.length;
        }

        public class ShopManagerHolder extends RecyclerView.ViewHolder {
            public ImageView iv;
            public TextView tv;
            public ShopManagerHolder(View itemView) {
                super(itemView);
                iv = itemView.findViewById(R.id.iv_item_type);
                tv = itemView.findViewById(R.id.tv_item_title);
            }
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_shopmanager;
    }
}
