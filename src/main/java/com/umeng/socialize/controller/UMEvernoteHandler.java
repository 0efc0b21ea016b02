/*
 * Shares content to the Evernote app through an Intent. A platform click calls handleShare, which
 * marks Evernote as the selected platform, copies text and media out of the share entity and
 * registers the listener. If the Evernote package is installed, it then starts an
 * EvernoteShareTask and reports the share; otherwise it shows a toast. The fields title, author,
 * tags, shareText and shareMedia are shared state that the task reads in the background, so
 * applyShareData must set them before shareTo runs. Authorization and activity results do nothing
 * for this platform.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.umeng.socialize.bean.ShareEntity;
import com.umeng.socialize.bean.ShareTrigger;
import com.umeng.socialize.bean.SnsPlatform;
import com.umeng.socialize.bean.SnsPlatformInfo;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.UMShareMsg;
import com.umeng.socialize.common.ResourceUtils;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.controller.media.EvernoteShareContent;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.AppUtils;
import com.umeng.socialize.utils.BitmapUtils;
import com.umeng.socialize.utils.Logger;
import com.umeng.socialize.utils.ShareUtils;

import java.util.ArrayList;

public class UMEvernoteHandler extends UMSsoHandler {

    private String platformName = "印象笔记";
    /**
     * Cleared and refilled on every applyShareData call; the task sends it as the TAG_NAME_LIST
     * extra.
     */
    ArrayList<String> tags = new ArrayList<String>();
    String title;
    String author;

    public UMEvernoteHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean isClientInstalled() {
        return AppUtils.isAppInstalled("com.evernote", context);
    }

    @Override
    public boolean shareTo() {
        listenerManager.notifyStart(SocializeListeners.SnsPostListener.class);
        new EvernoteShareTask(this).execute();
        return true;
    }

    private void applyShareData(ShareEntity mEntity) {
        shareEntity = mEntity;
        UMShareMsg msg = shareEntity.getShareMsg();

        // Shake-triggered shares take their text and media from the share message. Any other
        // trigger, or a null message, uses the entity's content and media.
        if (msg != null && shareEntity.getShareTrigger() == ShareTrigger.SHAKE) {
            shareText = msg.text;
            shareMedia = msg.getMedia();
        } else {
            shareText = mEntity.getShareContent();
            shareMedia = mEntity.getShareMedia();
        }
        // Reset before the check so that a previous note's title, author and tags don't carry over
        // into a share that has no EvernoteShareContent.
        title = null;
        author = null;
        tags.clear();
        // EvernoteShareContent wraps the real media, so its inner text and media replace the
        // values chosen above, and it also supplies the title, author and tags.
        if (shareMedia instanceof EvernoteShareContent) {
            EvernoteShareContent content = (EvernoteShareContent) shareMedia;
            shareText = content.getShareContent();
            shareMedia = content.getShareMedia();
            title = content.getTitle();
            author = content.getAuthor();
            tags.addAll(content.getTags());
        }
    }

    @Override
    protected void handleShare(SnsPlatformInfo mSnsInfo, ShareEntity mEntity,
            SocializeListeners.SnsPostListener listener) {
        SocializeConfig.setSelectedPlatform(SnsPlatform.EVERNOTE);
        applyShareData(mEntity);
        listenerManager.addListener(listener);

        if (isClientInstalled()) {
            // shareTo as written returns true, so the report is sent whenever the client is
            // installed, before the background task has finished.
            if (shareTo()) {
                sendReport(true);
            }
        } else {
            if (context != null) {
                Toast.makeText(context, "未安装印象笔记客户端", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    @Override
    protected SnsPlatformInfo createPlatformInfo() {
        platformInfo = new SnsPlatformInfo("evernote", platformName, ResourceUtils
                .getResourceId(context, ResourceUtils.ResourceType.DRAWABLE, "umeng_socialize_evernote"));
        platformInfo.grayIcon = ResourceUtils.getResourceId(context, ResourceUtils.ResourceType.DRAWABLE,
                "umeng_socialize_evernote_gray");
        platformInfo.clickListener = new EvernoteClickListener(this);
        return platformInfo;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void authorize(Activity activity, SocializeListeners.UMAuthListener listener) {

    }

    @Override
    public int getRequestCode() {
        return SnsPlatform.EVERNOTE.getRequestCode();
    }

    /**
     * Loads the bitmap from the given path or URL and saves it to the file path that BitmapUtils
     * derives from the source plus ".jpeg". Returns that path, or an empty string when loading
     * fails.
     */
    String saveBitmapToFile(String url) {
        Bitmap bitmap = BitmapUtils.loadImage(url);
        String filePath = BitmapUtils.getFilePath(url + ".jpeg");
        if (bitmap == null) {
            Logger.error("", "分享到evernote的图片不存在");
            return "";
        } else {
            BitmapUtils.saveBitmap(filePath, bitmap);
            // Recycled right after saving, because the Intent carries the saved file and not the
            // bitmap.
            bitmap.recycle();
        }
        return filePath;
    }

    @Override
    protected void sendReport(boolean success) {
        // Reads the platform that handleShare set; a failed share reports nothing.
        SnsPlatform mPlatform = SocializeConfig.getSelectedPlatform();
        if (success) {
            ShareUtils.reportShare(context, shareEntity.entityKey, shareText, shareMedia, mPlatform.toString());
        }
    }
}
