package lantevik.allinone.video.Activity;

import android.os.Bundle;

import com.bhojpuridhamaka.videos.R;

/**
 * Pages through the videos of the category in the extras "cid" and "name" as LatestActivity pages
 * through the latest; without a "cid" it lists all videos (All_VideoActivity).
 */
public class VideoActivity extends LatestActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra("name");
        setTitle(name != null ? name : getString(R.string.all_videos));
    }

    @Override
    protected String listMethod() {
        return "all_videos";
    }

    @Override
    protected String categoryId() {
        String cid = getIntent().getStringExtra("cid");
        return cid == null ? "" : cid;
    }
}
