/*
 * Lays out the mall page as one flat list of rows on a grid: an optional banner, then a heading
 * and the devices, then a heading and the packages. The section start positions are derived on
 * each call from the sizes of the three lists, so getItemCount, getItemViewType and
 * onBindViewHolder agree after any setter. Devices take one grid span and every other row the full
 * width, through a span lookup set when the adapter is attached. Each banner page, device and
 * package shows its image, or a placeholder without one, and opens a web page on tap when it has a
 * URL.
 */
package com.privanor.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privanor.activity.common.CommonWebEntryActivity;
import com.privanor.entity.ShoppingBean;
import com.privanor.util.glide.ShowImageUtils;
import com.pingantong.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The mall page on a 3-column grid: a banner of carousels, the recommended devices (3 to a row)
 * and the service packages (one to a row), each group under a heading. Groups without data are
 * left out. A tap on an entry with a link opens it.
 */
public class ShoppingMallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_BANNER = 0;
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_DEVICE = 2;
    private static final int TYPE_TAOCAN = 3;
    private static final String TITLE_DEVICES = "推荐设备";
    private static final String TITLE_TAOCANS = "服务套餐";

    private final Context mContext;
    private final LayoutInflater inflater;
    private List<ShoppingBean.CarouselsBean> bannerList = new ArrayList<>();
    private List<ShoppingBean.DevicesBean> recommendList = new ArrayList<>();
    private List<ShoppingBean.TaocansBean> shoppingList = new ArrayList<>();
    /**
     * The most recently bound banner holder, kept only so onStop can stop its page turning; null
     * until a banner row has been bound.
     */
    private BannerHolder bannerHolder;

    public ShoppingMallAdapter(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setBannerList(List<ShoppingBean.CarouselsBean> list) {
        this.bannerList = list == null ? new ArrayList<ShoppingBean.CarouselsBean>() : list;
        // Every setter refreshes the whole list because the section boundaries of the groups after
        // it move with its size.
        notifyDataSetChanged();
    }

    public void setRecommendList(List<ShoppingBean.DevicesBean> list) {
        this.recommendList = list == null ? new ArrayList<ShoppingBean.DevicesBean>() : list;
        notifyDataSetChanged();
    }

    public void setShoppingList(List<ShoppingBean.TaocansBean> list) {
        this.shoppingList = list == null ? new ArrayList<ShoppingBean.TaocansBean>() : list;
        notifyDataSetChanged();
    }

    /**
     * Stops the banner from turning its pages.
     */
    public void onStop() {
        // Null when no banner row has been bound yet, for example while the banner list is empty.
        if (bannerHolder != null) {
            bannerHolder.stopTurning();
        }
    }

    private int bannerCount() {
        // The banner is a single row holding all carousels, present only when there is at least
        // one.
        return bannerList.isEmpty() ? 0 : 1;
    }

    private int deviceStart() {
        // Position of the first device. The device heading sits just after the banner and is left
        // out when there are no devices, so an empty device list makes this equal to the package
        // heading position.
        return bannerCount() + (recommendList.isEmpty() ? 0 : 1);
    }

    private int taocanTitlePosition() {
        return deviceStart() + recommendList.size();
    }

    private int taocanStart() {
        return taocanTitlePosition() + (shoppingList.isEmpty() ? 0 : 1);
    }

    @Override
    public int getItemCount() {
        // Example: a banner, 4 devices and 2 packages give banner 0, device heading 1, devices 2
        // to 5, package heading 6 and packages 7 and 8, a count of 9.
        return taocanStart() + shoppingList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < bannerCount()) {
            return TYPE_BANNER;
        }
        // Checked in order of position; each bound is the start of the next section, so an empty
        // section yields no positions.
        if (position < deviceStart()) {
            return TYPE_TITLE;
        }
        if (position < taocanTitlePosition()) {
            return TYPE_DEVICE;
        }
        if (position < taocanStart()) {
            return TYPE_TITLE;
        }
        return TYPE_TAOCAN;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The lookup is installed only for a GridLayoutManager present at attach time; with any
        // other manager no span sizes are set.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Devices get one span so a 3-column grid fits three per row; banner, headings
                    // and packages span the full count.
                    return getItemViewType(position) == TYPE_DEVICE ? 1 : grid.getSpanCount();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_BANNER:
                return new BannerHolder(inflater.inflate(R.layout.item_banner_holder, parent, false));
            case TYPE_TITLE:
                return new TitleHolder(inflater.inflate(R.layout.item_shopping_mall_adapter_title, parent, false));
            case TYPE_DEVICE:
                return new DeviceHolder(inflater.inflate(R.layout.item_shopping_mall_adapter_device, parent, false));
            default:
                return new TaocanHolder(inflater.inflate(R.layout.item_shopping_mall_adapter_taocan, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class. A heading is told apart by position: one before
        // deviceStart is the device heading, and any other is the package heading, which is also
        // the only heading when there are no devices.
        if (holder instanceof BannerHolder) {
            bindBanner((BannerHolder) holder);
        } else if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).title.setText(position < deviceStart() ? TITLE_DEVICES : TITLE_TAOCANS);
        } else if (holder instanceof DeviceHolder) {
            DeviceHolder h = (DeviceHolder) holder;
            // Section offsets turn the adapter position into an index of its own list, e.g.
            // position 3 with deviceStart 2 is device 1.
            final ShoppingBean.DevicesBean device = recommendList.get(position - deviceStart());
            h.name.setText(nonNull(device.getName()));
            h.price.setText(priceText(device.getPrice()));
            loadImage(device.getImage(), h.image);
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The device is captured at bind time, so the click opens the entry the row
                    // was bound to.
                    open(device.getUrl(), device.getName());
                }
            });
        } else if (holder instanceof TaocanHolder) {
            TaocanHolder h = (TaocanHolder) holder;
            final ShoppingBean.TaocansBean taocan = shoppingList.get(position - taocanStart());
            h.name.setText(nonNull(taocan.getName()));
            h.summary.setText(nonNull(taocan.getSummary()));
            h.price.setText(priceText(taocan.getPrice()));
            loadImage(taocan.getImage(), h.image);
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(taocan.getUrl(), taocan.getName());
                }
            });
        }
    }

    private void bindBanner(BannerHolder holder) {
        // Kept for onStop; a later bind replaces it.
        bannerHolder = holder;
        // A snapshot of the list, so the page count given to setPages and the positions passed
        // back to bind refer to the same entries even if the list given to setBannerList is
        // changed later.
        final List<ShoppingBean.CarouselsBean> banners = new ArrayList<>(bannerList);
        holder.setPages(banners.size(), new BannerHolder.PageBinder() {
            @Override
            public void bind(ImageView image, int position) {
                final ShoppingBean.CarouselsBean banner = banners.get(position);
                loadImage(banner.getImage(), image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        open(banner.getUrl(), banner.getTitle());
                    }
                });
            }
        });
    }

    private void loadImage(String url, ImageView image) {
        if (!TextUtils.isEmpty(url)) {
            ShowImageUtils.showImageView(mContext, url, image);
        } else {
            // The placeholder also replaces any image a recycled ImageView still shows from an
            // earlier row.
            image.setImageResource(R.drawable.service_pic_load);
        }
    }

    private void open(String url, String title) {
        // Entries without a link do nothing on tap.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(mContext, CommonWebEntryActivity.class);
        // The link and the title travel as extras under these keys to CommonWebEntryActivity.
        intent.putExtra("params_url", url);
        intent.putExtra("params_title", title);
        mContext.startActivity(intent);
    }

    private static String priceText(String price) {
        // Example: "99" becomes "¥99"; null or empty gives an empty text rather than a bare
        // currency sign.
        return TextUtils.isEmpty(price) ? "" : "¥" + price;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static class TitleHolder extends RecyclerView.ViewHolder {
        final TextView title;

        TitleHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.shopping_mall_adapter_title);
        }
    }

    private static class DeviceHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView price;

        DeviceHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.shopping_mall_adapter_device_image);
            name = (TextView) itemView.findViewById(R.id.shopping_mall_adapter_device_name);
            price = (TextView) itemView.findViewById(R.id.shopping_mall_adapter_device_price);
        }
    }

    private static class TaocanHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView summary;
        final TextView price;

        TaocanHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.shopping_mall_adapter_taocan_image);
            name = (TextView) itemView.findViewById(R.id.shopping_mall_adapter_taocan_name);
            summary = (TextView) itemView.findViewById(R.id.shopping_mall_adapter_taocan_summary);
            price = (TextView) itemView.findViewById(R.id.shopping_mall_adapter_taocan_price);
        }
    }
}
