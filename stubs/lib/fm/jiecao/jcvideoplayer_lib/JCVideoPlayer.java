// Stand-in for JieCaoVideoPlayer (fm.jiecao.jcvideoplayer_lib), not served by any registry: a
// FrameLayout that plays nothing. It keeps the url, screen and extra objects (title) given to
// setUp and the play state: startVideo makes it the playing player, releaseAllVideos stops that
// one. There is no fullscreen window, so backPress never consumes the back key.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public abstract class JCVideoPlayer extends FrameLayout implements View.OnClickListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PLAYING = 2;

    private static JCVideoPlayer playing;

    public int currentState = CURRENT_STATE_NORMAL;
    public int currentScreen;
    public String url = "";
    public Object[] objects;

    public ImageView fullscreenButton;

    public JCVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    public void init(Context context) {
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), this);
        }
        fullscreenButton = new ImageView(context);
        fullscreenButton.setOnClickListener(this);
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setUp(String url, int screen, Object... objects) {
        this.url = url;
        this.currentScreen = screen;
        this.objects = objects;
        this.currentState = CURRENT_STATE_NORMAL;
    }

    public void startVideo() {
        if (playing != null && playing != this) {
            playing.currentState = CURRENT_STATE_NORMAL;
        }
        playing = this;
        currentState = CURRENT_STATE_PLAYING;
    }

    @Override
    public void onClick(View v) {
    }

    public static void releaseAllVideos() {
        if (playing != null) {
            playing.currentState = CURRENT_STATE_NORMAL;
            playing = null;
        }
    }

    public static boolean backPress() {
        return false;
    }
}
