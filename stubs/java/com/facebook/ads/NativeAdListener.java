// Stand-in for the Facebook Audience Network SDK's NativeAdListener: adds the media callback.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
