/*
 * Binds a list of BluetoothDeviceWrapper entries into RecyclerView rows, showing each entry either
 * as a full-row advertisement image or as a device card with name, model, picture, signal dots and
 * a type badge. The caller owns the list reference: the constructor and addResult store it
 * directly, and clearResult empties it in place, each followed by a full refresh. onBindViewHolder
 * picks the branch by getType, and every image load goes through the glideLoadRound overloads,
 * which turn relative paths into full addresses using NetConfig.IMAGE_URL_PREFIX. Row taps go to
 * the listener from setOnItemClickListener, which must be set before any row is tapped.
 */
package cn.galvetia.vangelis.makeonec.adapter.main.device;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvetia.vangelis.makeonec.R;
import cn.galvetia.vangelis.makeonec.config.NetConfig;
import cn.galvetia.vangelis.makeonec.entity.main.device.BluetoothDeviceWrapper;
import cn.galvetia.vangelis.makeonec.util.GlideRoundTransform;
import cn.galvetia.vangelis.makeonec.util.GlideUtils;
import cn.galvetia.vangelis.makeonec.widget.AutoFlatImageView;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import org.raphets.roundimageview.RoundImageView;

public class SearchDeviceAdapter extends RecyclerView.Adapter<SearchDeviceAdapter.ViewHolder> {

    /**
     * Backing list read by getItemCount and by every bind; a null list counts as zero rows, but
     * clearResult and binding need it to be non-null.
     */
    private List<BluetoothDeviceWrapper> bluetoothDeviceWrapperList;
    /**
     * Receives the tapped entry; it stays null until setOnItemClickListener is called.
     */
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * Used to build the signal-dot views and as the scope of every Glide request.
     */
    private Context context;

    public SearchDeviceAdapter(Context context, List<BluetoothDeviceWrapper> bluetoothDeviceWrapperList) {
        this.context = context;
        this.bluetoothDeviceWrapperList = bluetoothDeviceWrapperList;
    }

    /**
     * Replaces the list reference rather than appending to the old list, so the adapter shows
     * exactly the list passed in, and later changes the caller makes to it show on the next
     * refresh.
     */
    public void addResult(List<BluetoothDeviceWrapper> bluetoothDeviceWrapperList) {
        this.bluetoothDeviceWrapperList = bluetoothDeviceWrapperList;
        notifyDataSetChanged();
    }

    /**
     * Empties the current list object in place, so a list shared with the caller is emptied for
     * the caller as well.
     */
    public void clearResult() {
        bluetoothDeviceWrapperList.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Passes the parent so layout params resolve, but with attachToRoot false, because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_search_device, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        //点击效果
        holder.searchDeviceItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry is looked up at click time, using the position captured when this row
                // was bound.
                mOnItemClickListener.itemClick(bluetoothDeviceWrapperList.get(position));
            }
        });

        // Type 1 marks an advertisement row, where the ad image replaces the whole device block;
        // any other type gets the device card. Both branches set both visibilities because a
        // holder can be recycled between the two kinds of row.
        if(bluetoothDeviceWrapperList.get(position).getType() == 1){
            holder.iv_advertise.setVisibility(View.VISIBLE);
            holder.ll_device.setVisibility(View.GONE);
            // putong is 0, so no rounding transform is added and the radii of 9 are not applied; a
            // picture path that does not start with http gets the image prefix.
            glideLoadRound(0,0,bluetoothDeviceWrapperList.get(position).getPictureUrl(),holder.iv_advertise,9,9,9,9,0);
        }else{
            holder.iv_advertise.setVisibility(View.GONE);
            holder.ll_device.setVisibility(View.VISIBLE);
            holder.searchDeviceName.setText(bluetoothDeviceWrapperList.get(position).getDeviceInfo().getSpuName());
            holder.tv_device_title.setText(bluetoothDeviceWrapperList.get(position).getDeviceInfo().getSpuModelName());
            // The MAC text view is always hidden; the address only reaches the log on the next
            // line, together with the RSSI.
            holder.tv_device_macadd.setVisibility(View.GONE);
            Log.e("mac地址", bluetoothDeviceWrapperList.get(position).getDeviceInfo().getMac() + "||" + bluetoothDeviceWrapperList.get(position).getRssi());
            //加载蓝牙设备图片
            setDeviceImg(holder, position);
            //根据蓝牙Rssa加载信号显示
            setDeviceRssi(holder, position);
            // Eight arguments select the overload without the putong switch; the same mipmap
            // resource serves as both the placeholder and the image that is loaded.
            glideLoadRound(R.mipmap.device_type_blue,0,R.mipmap.device_type_blue,holder.iv_type_bg,10,0,10,0);
        }
    }

    /**
     * 加载设备图片
     */
    private void setDeviceImg(ViewHolder holder, int position) {
        GlideUtils.loadPicture(holder.searchDeviceLogo, bluetoothDeviceWrapperList.get(position).getDeviceInfo().getSpuImg(), 0, 0, 0.0f);
    }

    /**
     * 根据蓝牙设备的rssi信号的强弱显示相应数量的点
     */
    private void setDeviceRssi(ViewHolder holder, int position) {
        int rssi = bluetoothDeviceWrapperList.get(position).getRssi();
        // Three bands: above -55 up to 0 gives 3 dots, above -75 up to -55 gives 2, and anything
        // else, including positive values, gives 1. For example, -60 falls in the middle band and
        // shows 2 dots, exactly -55 also shows 2, and -80 shows 1.
        if (rssi > -55 && rssi <= 0) {
            showDeviceRsa(holder, 3);
        } else if (rssi > -75 && rssi <= -55) {
            showDeviceRsa(holder, 2);
        } else {
            showDeviceRsa(holder, 1);
        }
    }

    public void showDeviceRsa(ViewHolder holder, int count) {
        // Clearing first is needed because the holder may be reused from another row; without it,
        // dots would pile up on every bind.
        holder.searchDeviceRsa.removeAllViews();
        //先移除其余的圆点 然后将圆点添加进去
        for (int i = 0; i < count; i++) {
            AutoFlatImageView imageView = new AutoFlatImageView(context);
            //设置图片点之间的距离
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ConvertUtils.dp2px(20), LinearLayout.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(layoutParams);
            //设置显示比例
            imageView.setRatio(1.13888f);
            imageView.setImageResource(R.mipmap.ic_rsa_dot);
            holder.searchDeviceRsa.addView(imageView,i);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return bluetoothDeviceWrapperList == null ? 0 : bluetoothDeviceWrapperList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void itemClick(BluetoothDeviceWrapper bluetoothDeviceWrapper);
    }

    /**
     * Looks up the row's child views once at inflation, so binding does no findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView searchDeviceLogo;
        TextView searchDeviceName,tv_device_macadd,tv_device_title;
        LinearLayout searchDeviceRsa,ll_device;
        LinearLayout searchDeviceItem;
        RoundImageView iv_type_bg,iv_advertise;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            searchDeviceLogo = itemView.findViewById(R.id.iv_device_logo);
            searchDeviceName = itemView.findViewById(R.id.tv_device_name);
            searchDeviceRsa = itemView.findViewById(R.id.ll_device_rsa);
            ll_device = itemView.findViewById(R.id.ll_device);
            searchDeviceItem = itemView.findViewById(R.id.search_device_item);
            iv_type_bg = itemView.findViewById(R.id.iv_type_bg);
            iv_advertise = itemView.findViewById(R.id.iv_advertise);
            tv_device_macadd = itemView.findViewById(R.id.tv_device_macadd);
            tv_device_title = itemView.findViewById(R.id.tv_device_title);
        }
    }

    // 添加默认的加载图和出错图（可根据具体情况添加）
    protected void glideLoadRound(int placeholderResId, int errorResId, Object object, ImageView imageView, int topLeftRadius, int topRightRadius, int bottomLeftRadius, int bottomRightRadius) {

        //配置信息。含有一些默认的配置信息
        RequestOptions options = new RequestOptions();
        //设置图片居中完整显示
        options.centerInside();
        // Caches all image versions on disk and keeps memory caching on. Placeholder and error
        // images are set only for a non-zero resource id, so 0 means none.
        options.diskCacheStrategy(DiskCacheStrategy.ALL)//磁盘缓存所有版本的图片
                .skipMemoryCache(false);//使用内存缓存
        //设置占位图片
        if (placeholderResId != 0)
            options.placeholder(placeholderResId);
        //设置加载失败图片
        if (errorResId != 0)
            options.error(errorResId);
        // A string that does not start with http is treated as a path on the image host and gets
        // the prefix; a string that already starts with http is loaded as is.
        if (object instanceof CharSequence) {//判断object是不是String
            //相对路径补全为完整地址
            String url = (String) object;
            if (!url.startsWith("http")) {
                url = NetConfig.IMAGE_URL_PREFIX + object;
            }
            Glide.with(context)
                    .load(url)
                    .apply(options)
                    .into(imageView);

        }
        // An Integer is loaded as a drawable resource id; an object of any other type starts no
        // load and leaves the view unchanged.
        if (object instanceof Integer) {//判断object是不是int
            Glide.with(context)
                    .load((int) object)
                    .apply(options)//添加配置信息
                    .into(imageView);

        }

    }

    // 添加默认的加载图和出错图（可根据具体情况添加）
    protected void glideLoadRound(int placeholderResId, int errorResId, Object object, ImageView imageView, int topLeftRadius, int topRightRadius, int bottomLeftRadius, int bottomRightRadius, int putong) {

        //配置信息。含有一些默认的配置信息
        RequestOptions options = new RequestOptions();
        //设置图片居中完整显示
        options.centerInside();
        options.diskCacheStrategy(DiskCacheStrategy.ALL)//磁盘缓存所有版本的图片
                .skipMemoryCache(false);//使用内存缓存
        //putong为1时按四个角的半径做圆角处理
        if (putong == 1) {
            // Only a putong of exactly 1 adds the per-corner rounding; any other value leaves the
            // image centred inside with square corners.
            options.transform(new GlideRoundTransform(context, topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius));
        }
        //设置占位图片
        if (placeholderResId != 0)
            options.placeholder(placeholderResId);
        //设置加载失败图片
        if (errorResId != 0)
            options.error(errorResId);
        if (object instanceof CharSequence) {//判断object是不是String
            //相对路径补全为完整地址
            String url = (String) object;
            // A path such as /img/x.png becomes IMAGE_URL_PREFIX followed by that path. The prefix
            // has no trailing slash, so the path must carry its own leading slash.
            if (!url.startsWith("http")) {
                url = NetConfig.IMAGE_URL_PREFIX + object;
            }
            Glide.with(context)
                    .load(url)
                    .apply(options)
                    .into(imageView);

        }
        if (object instanceof Integer) {//判断object是不是int
            Glide.with(context)
                    .load((int) object)
                    .apply(options)//添加配置信息
                    .into(imageView);

        }

    }
}
