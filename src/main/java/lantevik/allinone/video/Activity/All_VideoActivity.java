package lantevik.allinone.video.Activity;

/**
 * All videos, paged: VideoActivity started without a "cid".
 */
public class All_VideoActivity extends VideoActivity {
}
