/*
 * Shows other apps in a RecyclerView, each row with an icon and a name, and opens a link built
 * from the app's package when a row is tapped. onCreateViewHolder inflates rows through
 * createHolder and onBindViewHolder fills them through bindHolder. Icons load through Picasso:
 * whether the icon file is already in the AppUtils app folder picks the loading path, and a
 * missing one is downloaded from appIconBaseUrl and written to that folder for later binds.
 * appLink is one field shared by all rows and is overwritten on each tap.
 */
package com.CydaVex.Disney.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.CydaVex.Disney.ModelClass.AppItem;
import com.CydaVex.Disney.R;
import com.CydaVex.Disney.UtilityClass.AppConstants;
import com.CydaVex.Disney.UtilityClass.AppUtils;
import com.CydaVex.Disney.UtilityClass.ImageTransform;
import com.CydaVex.Disney.UtilityClass.display.ScreenMetrics;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class MoreAppRvAdapter extends RecyclerView.Adapter<MoreAppRvAdapter.MyViewHolder> {
    private ArrayList<AppItem> apps;
    private Context context;
    private String appLink;
    /**
     * backgroundValue receives the theme's selectableItemBackground once in the constructor, and
     * backgroundResId keeps its resource id so every new row gets the same touch feedback.
     */
    private final TypedValue backgroundValue = new TypedValue();
    private int backgroundResId;
    private AppUtils storage;
    /**
     * Only matters when the icon file exists: true loads the icon from that file, false loads it
     * from the URL even though the file is there.
     */
    Boolean useLocalCache = false;

    public MoreAppRvAdapter(Context context, ArrayList<AppItem> apps, Boolean useLocalCache) {
        context.getTheme().resolveAttribute(R.attr.selectableItemBackground, backgroundValue, true);
        backgroundResId = backgroundValue.resourceId;
        this.context = context;
        this.apps = apps;
        storage = new AppUtils(context);
        this.useLocalCache = useLocalCache;
    }

    @Override
    public int getItemCount() {
        // A null apps list counts as empty instead of throwing.
        if (apps != null)
            return apps.size();
        return 0;
    }

    public MyViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.singel_raw_more_app, parent, false);
        itemView.setBackgroundResource(backgroundResId);
        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(MyViewHolder holder, int position) {
        AppItem item = apps.get(position);
        // The row's own context is used for Picasso and for starting the link activity; it is
        // final so the anonymous target and click listener can capture it.
        final Context holderContext = holder.rootView.getContext();
        holder.tv_app_name.setText(item.getAppName());
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        ScreenMetrics screenMetrics = new ScreenMetrics();
        screenMetrics.setMetrics(displayMetrics);
        // Integer division gives whole inches of width, e.g. 1080 px at 480 dpi gives 2.
        int widthInches = screenMetrics.getScreenWidth() / screenMetrics.getDensityDpi();
        // Height is 1.5 times the pixels per inch of width; with 2 inches that is 1080 / 2 * 1.5 =
        // 810 px.
        holder.iv_app_image.getLayoutParams().height = (int) ((screenMetrics.getScreenWidth() / widthInches) * 1.5f);
        // Scale the metrics down on large screens
        if ((screenMetrics.getScreenWidth() / screenMetrics.getDensity()) > 550 && (screenMetrics.getScreenHeight() / screenMetrics.getDensity()) > 550) {
            // Each side becomes 66 percent of itself, rounded, e.g. a 1080 px width becomes 713
            // px, and densityDpi is tripled.
            screenMetrics.setScreenHeight((int) Math.round(screenMetrics.getScreenHeight() * 0.66));
            screenMetrics.setScreenWidth((int) Math.round(screenMetrics.getScreenWidth() * .66));
            screenMetrics.setDensityDpi(screenMetrics.getDensityDpi() * 3);
        }
        // The icon name doubles as the cache file name, so a file written by an earlier download
        // is found here on the next bind.
        final File iconFile = new File(storage.getAppFolder(), apps.get(position).getAppIcon());
        if (iconFile.exists()) {
            if (useLocalCache) {
                // resize(200, 200) with centerCrop fills a 200 by 200 px box and crops the
                // overflow; ImageTransform then runs on that result.
                Picasso.with(holderContext)
                        .load(iconFile)
                        .resize(200, 200)
                        .transform(new ImageTransform())
                        .centerCrop()
                        .into(holder.iv_app_image);
            } else {
                // noFade skips Picasso's fade-in, and the launcher icon shows while the URL loads.
                Picasso.with(holderContext)
                        .load(AppConstants.appIconBaseUrl + apps.get(position).getAppIcon())
                        .noFade()
                        .placeholder(R.mipmap.ic_launcher)
                        .resize(200, 200)
                        .transform(new ImageTransform())
                        .centerCrop()
                        .into(holder.iv_app_image);
            }
        } else {
            // Download the icon and cache it in the app folder
            Picasso.with(holderContext).load(AppConstants.appIconBaseUrl + apps.get(position).getAppIcon()).into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    // Shows the downloaded bitmap first, unless the holder was recycled for another
                    // row meanwhile, then writes it to the cache file. PNG is lossless, so the
                    // quality value 10 has no effect.
                    if (holder.getLayoutPosition() == position) {
                        holder.iv_app_image.setImageBitmap(bitmap);
                    }

                    File cacheFile = new File(storage.getAppFolder(), apps.get(position).getAppIcon());
                    try {
                        // The old file is removed and an empty one created before the PNG is
                        // written into it.
                        if (cacheFile.exists()) {
                            cacheFile.delete();
                        }
                        if (!cacheFile.exists()) {
                            cacheFile.createNewFile();
                        }
                        FileOutputStream fOutputStream = new FileOutputStream(cacheFile);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 10, fOutputStream);
                        fOutputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // A failed download leaves the row's image as it was, with no placeholder or
                // retry.
                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }

            });
        }


        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link is the rate_us_link string followed by the package name; the position
                // captured at bind time picks the app.
                appLink = holderContext.getString(R.string.rate_us_link) + apps.get(position).getAppPackage();
                Intent downloadIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appLink));
                holderContext.startActivity(downloadIntent);
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    /**
     * Holds the bound views plus rootView, the item view itself, which bindHolder uses for the
     * click listener and as the Picasso context.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_app_image)
        ImageView iv_app_image;

        @BindView(R.id.tv_app_name)
        TextView tv_app_name;
        View rootView;

        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rootView = itemView;
        }
    }
}
