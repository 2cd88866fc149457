/*
 * Adapts the wall's shared offer list to rows inflated from winad_offers_list_item.xml, finding
 * each view by tag and reusing rows through OfferViewHolder. Row text comes from the offer and the
 * stored points unit, and the status word follows the offer's stored status. Icons come from a
 * process-wide bitmap cache, or are fetched on a new thread and set on the main thread.
 */
package com.quavonia.agfeg.dsafgxg.offers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavonia.agfeg.dsafgxg.offers.util.ResourceLoader;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

/** The wall's rows: icon, name, summary, points, status word and the slanted badge. */
class OffersAdapter extends BaseAdapter {
    /**
     * Shared by every adapter, and guarded by synchronizing on the map itself.
     */
    private static final HashMap<String, Bitmap> images = new HashMap<String, Bitmap>();
    /**
     * Posts fetched bitmaps back to the main thread, where views may be touched.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    final Context context;
    /**
     * A raw list shared with its owner; every element must be an Offer.
     */
    final List list;
    private DownloadListener listener;

    OffersAdapter(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    AdItem getAdItem(int position) {
        // Makes a new AdItem on each call, carrying the listener set at that moment.
        return new AdItem((Offer) getItem(position), listener);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids don't stay stable when the list changes.
        return position;
    }

    String statusWord(Offer offer) {
        // Case-insensitive: DOWNLOADED gives the install word, INSTALLED the open word, and
        // anything else, null included, the free-install word.
        if ("DOWNLOADED".equalsIgnoreCase(offer.getStatus())) {
            return "安装";
        }
        return "INSTALLED".equalsIgnoreCase(offer.getStatus()) ? "打开" : "免费安装";
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OfferViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    ResourceLoader.loadLayout(context, "winad_offers_list_item.xml"), null);
            holder = new OfferViewHolder();
            // Each child is found by its tag string, so the layout file must carry exactly these
            // tags.
            holder.iconView = (ImageView) convertView.findViewWithTag("offer_icon");
            holder.titleView = (TextView) convertView.findViewWithTag("offer_name");
            holder.descView = (TextView) convertView.findViewWithTag("offer_summary");
            holder.pointsView = (TextView) convertView.findViewWithTag("offer_points");
            holder.statusView = (TextView) convertView.findViewWithTag("offer_status");
            holder.extraView = (TextView) convertView.findViewWithTag("offer_badge");
            convertView.setTag(holder);
        } else {
            holder = (OfferViewHolder) convertView.getTag();
        }
        // Updated on every bind, because reused rows keep their holder.
        holder.position = position;
        Offer offer = (Offer) list.get(position);
        String unit = AdManager.getPointName(context);
        holder.titleView.setText(offer.getAppName());
        holder.descView.setText(offer.getSummary());
        // For example, score 50 with unit pts shows +50pts.
        holder.pointsView.setText("+" + offer.getScore() + unit);
        holder.statusView.setText(statusWord(offer));
        holder.extraView.setText("赠" + unit);
        // refresh is false, so a cached icon shows at once, and only a missing one starts a fetch.
        loadImage(offer.getIconUrl(), holder.iconView, false, context);
        return convertView;
    }

    /** Shows the image of the url, from the cache unless refresh is set. */
    static void loadImage(final String url, final ImageView view, boolean refresh, Context context) {
        Bitmap cached = cachedImage(url);
        // With refresh set, the cache is skipped and the image is always fetched again; the new
        // bitmap replaces the cached entry.
        if (cached != null && !refresh) {
            view.setImageBitmap(cached);
            return;
        }
        // Each fetch gets its own new thread.
        new Thread() {
            @Override
            public void run() {
                final Bitmap bitmap = fetchImage(url);
                // A failed fetch leaves the view's current image.
                if (bitmap != null) {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        }.start();
    }

    static Bitmap cachedImage(String url) {
        synchronized (images) {
            return images.get(url);
        }
    }

    /** Fetches the image into the cache; null when it can't be had. */
    static Bitmap fetchImage(String url) {
        try {
            // A plain unencrypted GET; HttpUtil.read closes the stream.
            byte[] data = HttpUtil.read(new URL(url).openStream());
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            // Only images that decode are cached; a null decode is returned but not stored.
            if (bitmap != null) {
                synchronized (images) {
                    images.put(url, bitmap);
                }
            }
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }
}
