// Stand-in for the Umeng share SDK: hands a link or an image url to the platform's app with ACTION_SEND.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Sends the subject and url as plain text through ACTION_SEND, unlike the SDK's platform share;
 * onResult fires once the app starts, and onCancel never fires.
 */
public class ShareAction {
    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private UMShareListener mListener;
    private String mSubject;
    private String mText;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mSubject = web.getTitle();
        mText = web.toUrl();
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        mText = image.toUrl();
        return this;
    }

    public void share() {
        String pkg = UMShareAPI.packageOf(mPlatform);
        if (!UMShareAPI.isInstalled(mActivity, mPlatform)) {
            mListener.onError(mPlatform, new Throwable(pkg + " not installed"));
            return;
        }
        mListener.onStart(mPlatform);
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(pkg)
                .putExtra(Intent.EXTRA_SUBJECT, mSubject).putExtra(Intent.EXTRA_TEXT, mText);
        try {
            mActivity.startActivity(intent);
            mListener.onResult(mPlatform);
        } catch (ActivityNotFoundException e) {
            mListener.onError(mPlatform, e);
        }
    }
}
