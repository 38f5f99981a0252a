package com.xiao.nicevideoplayer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * Stands in for the NiceVideoPlayer library's controller: title, cover image and a play/pause
 * button over the picture, and an advert picture while not playing that opens its link in
 * WebViewActivity.
 */
public class NiceVideoPlayerController extends FrameLayout {
    private final ImageView mImage;
    private final TextView mTitle;
    private final Button mPlay;
    private final ImageView mAdver;
    private boolean mHasAdver;
    private String mUrl;
    private NiceVideoPlayer mPlayer;

    public NiceVideoPlayerController(Context context) {
        super(context);
        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setBackgroundColor(0x80000000);
        mTitle.setPadding(dp(12), dp(8), dp(12), dp(8));
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        mPlay = new Button(context);
        mPlay.setText("播放");
        mPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                } else {
                    mPlayer.start();
                }
            }
        });
        addView(mPlay, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mAdver = new ImageView(context);
        mAdver.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mAdver.setVisibility(GONE);
        mAdver.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mUrl)) {
                    getContext().startActivity(new Intent(getContext(), WebViewActivity.class).putExtra("url", mUrl));
                }
            }
        });
        addView(mAdver, new LayoutParams(dp(120), dp(68), Gravity.BOTTOM | Gravity.END));
    }

    void setNiceVideoPlayer(NiceVideoPlayer player) {
        mPlayer = player;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /** Cover picture shown before playing; an empty URL shows none. */
    public void setImage(String imageUrl) {
        mImage.setVisibility(TextUtils.isEmpty(imageUrl) ? GONE : VISIBLE);
        if (!TextUtils.isEmpty(imageUrl)) {
            Picasso.with(getContext()).load(imageUrl).into(mImage);
        }
    }

    public void setAdverImage(String imageUrl) {
        mHasAdver = true;
        Picasso.with(getContext()).load(imageUrl).into(mAdver);
        mAdver.setVisibility(mPlayer != null && mPlayer.isPlaying() ? GONE : VISIBLE);
    }

    /** The advert's link. */
    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * The library's controller receives one of several int play states here; this stub receives
     * only whether the player is playing.
     */
    void onPlayStateChanged(boolean playing) {
        mPlay.setText(playing ? "暂停" : "播放");
        if (playing) {
            mImage.setVisibility(GONE);
        }
        mAdver.setVisibility(mHasAdver && !playing ? VISIBLE : GONE);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
