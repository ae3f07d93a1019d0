/*
 * A RecyclerView adapter that shows image rows, each with share and save buttons, places native
 * ads wherever the item list holds null, and ends with one progress row. The constructor starts
 * the ad requests: AdMob (up to five ads) when showAdsFlag is set, otherwise a single Facebook ad
 * when showNativeAds is set. The load callbacks store the ads and set adLoaded, and
 * onBindViewHolder checks that flag before it fills an empty ad container. getItemViewType encodes
 * each row kind as -1, 0 or position + 1000, and onCreateViewHolder decodes these back into the
 * three holder classes. Creating the progress holder stores its bar in a field, so hideProgress
 * can reach it later.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AppSettings;

import com.bhojpuridhamaka.videos.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.squareup.picasso.Picasso;

import app.video.core.interfaces.AdapterCallback;
import app.video.core.items.ImageItem;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class NativeAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Image entries shown in list order, where a null entry marks an ad slot; the constructor
     * stores the caller's list reference directly.
     */
    private ArrayList<ImageItem> items;
    private AdapterCallback listener;
    /**
     * Set to true by either ad load callback and never reset; onBindViewHolder leaves ad
     * containers empty while it is false.
     */
    private Boolean adLoaded = false;

    private AdLoader admobLoader = null;
    /**
     * Receives one entry for each AdMob ad that loads; any of them may be picked at random for any
     * ad slot.
     */
    private List<UnifiedNativeAd> admobAds = new ArrayList<>();

    /**
     * The only Facebook ad requested; its listener ignores callbacks for any other ad instance,
     * and ad rows render this one ad.
     */
    private NativeAd facebookAd;
    private ArrayList<NativeAd> facebookAds = new ArrayList<>();
    private final String tag = "NativeAdActivity";
    /**
     * The bar of the most recently created progress holder, so hideProgress can reach it without a
     * holder; null before the first one.
     */
    private ProgressBar progressBar;

    /**
     * Ads are requested here, before any row is bound, so callbacks can arrive after ad rows have
     * already been bound empty.
     */
    public NativeAdAdapter(Context context, ArrayList<ImageItem> items, AdapterCallback listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        loadAdmobAd();
    }

    /**
     * Unregisters the ad from any earlier views before it is registered with the newly inflated
     * layout.
     */
    private void renderFacebookAd(final NativeAd ad, RelativeLayout adView) {
        ad.unregisterView();

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attach set to false and then added by hand; the container is cleared
        // further down, so only this layout stays in it.
        LinearLayout adLayout = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, adView, false);
        adView.addView(adLayout);

        // Container for the AdOptionsView
        LinearLayout adChoicesContainer = adLayout.findViewById(R.id.ad_choices_container);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = adLayout.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adLayout.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adLayout.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adLayout.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adLayout.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adLayout.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adLayout.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text.
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdBodyText());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        // INVISIBLE keeps the button's space in the layout when the ad has no call to action.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        AdOptionsView adOptionsView = new AdOptionsView(context, ad, null);
        // Clearing first keeps exactly one options view at index 0, even if this container was
        // filled before.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button take clicks; the media and icon views are
        // passed separately for the SDK to fill.
        ad.registerViewForInteraction(adLayout, nativeAdMedia, nativeAdIcon, clickableViews);

        adView.removeAllViews();
        adView.addView(adLayout);
        adView.setVisibility(View.VISIBLE);
    }

    private void loadFacebookAd() {
        facebookAd = new NativeAd(context, AppSettings.fbNativeAdPlacementId);

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(tag, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError error) {
                // Native ad failed to load
                Log.e(tag, "Native ad failed to load: " + error.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (facebookAd == null || facebookAd != ad) {
                    return;
                }
                // An invalidated ad is neither stored nor marks the adapter as loaded.
                if (facebookAd.isAdInvalidated()) {
                    return;
                }
                facebookAds.add(facebookAd);
                adLoaded = true;

                Log.e(tag, "loodeeeddddddddddddddd");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d(tag, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d(tag, "Native ad impression logged!");
            }
        };

        // Request an ad
        facebookAd.loadAd(facebookAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

    /**
     * AdMob takes precedence; if both flags are off, no ad is requested and ad rows stay empty.
     */
    private void loadAdmobAd() {
        if (AppSettings.showAdsFlag) {
            AdLoader.Builder builder = new AdLoader.Builder(context, AppSettings.admobNativeId);
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                    // Runs once for each ad delivered by this loader, so the list can hold up to
                    // five entries.
                    admobAds.add(nativeAd);
                    adLoaded = true;
                }
            });
            // Load failures are ignored; if nothing loads, adLoaded stays false.
            AdListener adListener = new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
            };
            builder.withAdListener(adListener);
            admobLoader = builder.build();
            AdRequest adRequest = new AdRequest.Builder().build();
            admobLoader.loadAds(adRequest, 5);
        } else if (AppSettings.showNativeAds) {
            loadFacebookAd();
        }
    }

    /**
     * Binds each asset view by id, then fills it or hides it when the ad lacks that asset; hidden
     * views use INVISIBLE to keep their space, except the icon, which uses GONE.
     */
    private void populateAdmobView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        // These assets may be missing from a UnifiedNativeAd, so check
        // before trying to display them.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Destroys every AdMob ad and the Facebook ad; an exception is printed and skips the rest of
     * the loop.
     */
    public void destroyAds() {
        try {
            for (int i = 0; i < admobAds.size(); i++)
                admobAds.get(i).destroy();
            if (facebookAd != null) facebookAd.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The power of ten picks the suffix, e.g. 1234 gives digits 3 and shift 1, so 1.234 is
     * formatted as "1.2k"; 2500000 gives digits 6 and shift 2, so "2.5M". Values below 1000 use
     * grouping instead, e.g. 999 gives "999". Fractions are dropped by longValue first. For 0,
     * log10 is negative infinity and the cast gives Integer.MIN_VALUE, so the result falls through
     * to "0". The longest long has 19 digits, which gives shift 6, so the index always stays
     * inside the suffix array.
     */
    public static String formatCount(Number value) {
        char[] suffix = {' ', 'k', 'M', 'B', 'T', 'P', 'E'};
        long longValue = value.longValue();
        int digits = (int) Math.floor(Math.log10(longValue));
        int shift = digits / 3;
        if (digits >= 3 && shift < suffix.length) {
            return new DecimalFormat("#0.0").format(longValue / Math.pow(10, shift * 3)) + suffix[shift];
        } else {
            return new DecimalFormat("#,##0").format(longValue);
        }
    }

    public Uri saveImageToGallery(Context inContext, Bitmap inImage, String title) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage returns null when the insert fails, and so does this method then.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, title, null);
        return path == null ? null : Uri.parse(path);
    }

    /**
     * Finds the item at currentItem in this adapter's list and returns its index in the given
     * list, matched by equals; this is -1 if the item is absent, and a null ad slot matches the
     * first null there.
     */
    public int getRealPosition(int currentItem, ArrayList<ImageItem> items) {
        ImageItem item = this.items.get(currentItem);
        return items.indexOf(item);
    }

    /**
     * Before any progress holder exists the field is null; the resulting exception is caught and
     * printed.
     */
    public void hideProgress() {
        try {
            progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only for the last row, since getItemCount adds one row after the items.
     */
    public boolean isProgressItem(int position) {
        boolean isValid = false;
        if (position == items.size()) {
            isValid = true;
        }
        return isValid;
    }

    @Override
    public int getItemCount() {
        // The extra row is the progress row, so an empty list still shows one row.
        return items.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each ad slot gets its own type, e.g. a null at position 4 gives 1004, so an ad holder is
     * only reused at its own position and keeps the ad it already holds.
     */
    @Override
    public int getItemViewType(int position) {
        // Image rows share view type 0, so their holders are reused across positions.
        if (isProgressItem(position))
            return -1;
        // Null entries are ad slots; their view types start at 1000.
        if (items.get(position) == null)
            return position + 1000;
        return 0;
    }

    /**
     * Dispatches on the holder class, which onCreateViewHolder chose from the view type.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ImageViewHolder) {
            final ImageItem item = items.get(position);
            ImageViewHolder viewHolder = (ImageViewHolder) holder;
            viewHolder.titleView.setText(item.getTitle());
            // The count string is parsed as a double before formatting; text that is not a number
            // throws NumberFormatException.
            viewHolder.countView.setText(formatCount(Double.parseDouble(item.getCount())));
            Picasso.get().load(item.getImageUrl())
                    .placeholder(R.drawable.logo)
                    .into(viewHolder.imageView);

            viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's current position at click time rather than the bound
                    // position, since rows may have moved since binding.
                    listener.onItemSelected(holder.getAdapterPosition());
                    ((ImageViewHolder) holder).imageView.buildDrawingCache();
                    // Takes the bitmap currently drawn in the image view, writes it to the gallery
                    // and shares the Uri that the insert returns.
                    Bitmap image = ((ImageViewHolder) holder).imageView.getDrawingCache();
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, saveImageToGallery(context, image, item.getTitle()));
                    context.startActivity(Intent.createChooser(shareIntent, "Share via"));
                }
            });

            viewHolder.saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemSelected(holder.getAdapterPosition());
                    ((ImageViewHolder) holder).imageView.buildDrawingCache();
                    Bitmap image = ((ImageViewHolder) holder).imageView.getDrawingCache();
                    // Only saves to the gallery; nothing is shared and the returned Uri is
                    // dropped.
                    saveImageToGallery(context, image, item.getTitle());
                }
            });
        } else if (holder instanceof AdViewHolder) {
            // Ad rows bound before any ad loads stay empty until they are bound again.
            if (adLoaded) {
                AdViewHolder adHolder = (AdViewHolder) holder;
                // A container that already holds an ad is left as it is, so rebinding does not
                // swap in a different ad.
                if (adHolder.adContainer.getChildCount() == 0) {
                    // With showAdsFlag set, a random AdMob ad is used; otherwise the single
                    // Facebook ad is rendered into the container.
                    if (AppSettings.showAdsFlag) {
                        int numberAds = admobAds.size();
                        // Any loaded AdMob ad may be picked; pos falls in 0 to numberAds - 1.
                        if (numberAds > 0) {
                            Random r = new Random();
                            int pos = r.nextInt(numberAds);
                            // Inflate a layout and add it to the parent ViewGroup.
                            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                            UnifiedNativeAdView adView = (UnifiedNativeAdView) inflater.inflate(R.layout.layout_native_ad_admob, null);
                            // Populate the native ad view with the ad's assets.
                            populateAdmobView(admobAds.get(pos), adView);
                            adHolder.adContainer.removeAllViews();
                            adHolder.adContainer.addView(adView);
                            adHolder.adContainer.setVisibility(View.VISIBLE);
                        }
                    } else
                        renderFacebookAd(facebookAd, adHolder.adContainer);
                }
            }
        } else {
            // A count of 1 means the item list is empty, so the progress row hides its bar.
            if (getItemCount() == 1) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reverses getItemViewType: -1 is the progress row, 1000 and above are ad slots, and
        // anything else is an image row.
        if (viewType == -1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_progressbar, parent, false);
            return new NativeAdAdapter.ProgressViewHolder(view);
        } else if (viewType >= 1000) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_ads, parent, false);
            return new NativeAdAdapter.AdViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.images_layout, parent, false);
            return new NativeAdAdapter.ImageViewHolder(view);
        }
    }

    /**
     * Its field initializers run after super(v) has set itemView, so the lookups find the inflated
     * views.
     */
    private class ImageViewHolder extends RecyclerView.ViewHolder {

        private ImageViewHolder(View v) {
            super(v);
        }

        public TextView titleView = itemView.findViewById(R.id.textView);
        public TextView countView = itemView.findViewById(R.id.textView3);
        public ImageView imageView = itemView.findViewById(R.id.imageView);
        public ImageView shareButton = itemView.findViewById(R.id.imageView3);
        public ImageView saveButton = itemView.findViewById(R.id.imageView4);
    }

    /**
     * Static because it reads nothing from the adapter, unlike the other two holders.
     */
    private static class AdViewHolder extends RecyclerView.ViewHolder {

        private AdViewHolder(View v) {
            super(v);
            adContainer = v.findViewById(R.id.rl_native_ad);
        }

        private RelativeLayout adContainer;
    }

    private class ProgressViewHolder extends RecyclerView.ViewHolder {

        private ProgressViewHolder(View v) {
            super(v);
            // Each new progress holder overwrites the adapter's field, so hideProgress acts on the
            // most recently created bar.
            progressBar = v.findViewById(R.id.progressBar);
        }
    }
}
