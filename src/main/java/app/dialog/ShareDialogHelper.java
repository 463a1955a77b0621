/*
 * Shows a bottom share panel for a short video and carries out the chosen action: sending the link
 * through ShareSender, copying it to the clipboard, or downloading the video file. showShareDialog
 * only registers a callback; the panel appears when ShareCallbackManager delivers a share URL,
 * which is then extended with the video and user ids. The popup and an animation-running flag are
 * static, so one panel is tracked at a time and the slide-in and slide-out block each other. The
 * download path checks a static loading dialog on VideoDownloadTask to keep a second download from
 * starting while one is shown.
 */
package app.dialog;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.liquid.box.BaseApplication;
import com.liquid.box.R;
import com.belvalix.answer.home.video.bean.SmallVideoEntity;

import java.util.HashMap;

import org.json.JSONObject;

public class ShareDialogHelper {

    /**
     * Set when a slide starts and cleared when it ends; while it is set, both animate methods
     * return without doing anything.
     */
    private static boolean isAnimating;
    /**
     * The most recent popup, checked to avoid opening a second panel and dismissed at the end of
     * the slide-out.
     */
    private static PopupWindow sharePopup;

    /**
     * 显示分享框
     */
    public static void showShareDialog(final SmallVideoEntity entity) {
        // Nothing is shown here; the panel opens only if and when the registered callback receives
        // a share URL.
        ShareCallbackManager.setShareCallback(new ShareCallbackManager.ShareCallback() {
            @Override
            public void onShare(String shareurl) {
                showSharePopup(shareurl, entity);
            }
        });

    }

    private static void showSharePopup(String shareurl, final SmallVideoEntity entity) {
        // A delivery while a panel is visible is ignored, so the open panel keeps its own video.
        if (sharePopup != null && sharePopup.isShowing()) return;
        final View view = LayoutInflater.from(ActivityTracker.getInstance().getCurrentActivity()).inflate(R.layout.share_dialog, null);
        // The popup fills the screen and takes focus; tapping its root view slides the panel out.
        sharePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        sharePopup.setOutsideTouchable(true);
        sharePopup.showAtLocation(ActivityTracker.getInstance().getCurrentActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        final View contentView = view.findViewById(R.id.share_content);
        animateDialogIn(contentView);
        // The incoming URL is expected to carry a query string already, since the ids are appended
        // with "&": a URL ending in "?s=1" becomes "?s=1&video_id=v1&user_id=u2".
        final String shareUrl = shareurl + "&video_id=" + entity.get_id() + "&user_id=" + AccountManager.getInstance().getUserId();
        Logger.d("devuser", "shareurl=" + shareUrl);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateDialogOut(contentView);
            }
        });
        // One map is shared by all buttons; each click overwrites share_method before logging the
        // event.
        final HashMap<String, String> params = new HashMap<>();
        view.findViewById(R.id.share_to_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share is sent even when the slide-out is skipped because another slide is
                // still running; in that case the panel stays open.
                animateDialogOut(contentView);
                params.put("share_method", "share_to_wx");
                Analytics.onEvent("click_share_video", params);
                ShareSender.getInstance(ActivityTracker.getInstance().getCurrentActivity()).send(65538, shareUrl, entity.getTitle(), ShareUtils.getShareIcon());
            }
        });

        view.findViewById(R.id.share_to_pyq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateDialogOut(contentView);
                params.put("share_method", "share_to_pyq");
                Analytics.onEvent("click_share_video", params);
                // Same flow as the previous button, with ShareSender.SCENE_MOMENTS as the scene.
                ShareSender.getInstance(ActivityTracker.getInstance().getCurrentActivity()).send(ShareSender.SCENE_MOMENTS, shareUrl, entity.getTitle(), ShareUtils.getShareIcon());
            }
        });

        view.findViewById(R.id.share_to_url).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateDialogOut(contentView);
                params.put("share_method", "share_to_url");
                Analytics.onEvent("click_share_video", params);
                ClipboardManager clipboard = (ClipboardManager) BaseApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The link is stored as a raw URI clip rather than as plain text.
                ClipData clip = ClipData.newRawUri("Label", Uri.parse(shareUrl));
                clipboard.setPrimaryClip(clip);
                Toast.makeText(BaseApplication.getContext(), ActivityTracker.getInstance().getCurrentActivity().getString(R.string.copy_to_clip), Toast.LENGTH_SHORT).show();
            }
        });
        // The download button is shown and wired only when the video's can_download flag is set;
        // otherwise it is removed from the layout.
        if (entity.isCan_download()) {
            view.findViewById(R.id.share_to_local).setVisibility(View.VISIBLE);
            view.findViewById(R.id.share_to_local).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    animateDialogOut(contentView);
                    params.put("share_method", "share_to_download");
                    Analytics.onEvent("click_share_video", params);
                    downloadVideoToLocal(entity.get_id());
                }
            });
        } else {
            view.findViewById(R.id.share_to_local).setVisibility(View.GONE);
        }
    }

    private static void downloadVideoToLocal(String videoId) {
        // Without storage permission, this only requests it and returns. No callback is passed, so
        // nothing here resumes the download after the grant, and the user must tap again.
        if (!StoragePermissions.isGranted()) {
            PermissionRequest.with(ActivityTracker.getInstance().getCurrentActivity())
                    .permissions(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request();
            return;
        }
        String shareUrl = "http://api.example/content/video/share_url?video_id=" + videoId;
        //获取下载链接
        if (VideoDownloadTask.loadingDialog != null && VideoDownloadTask.loadingDialog.isShowing()) {
            return;
        }
        VideoDownloadTask.loadingDialog = new LoadingDialog(ActivityTracker.getInstance().getCurrentActivity(), R.style.BaseDialog, false);
        VideoDownloadTask.loadingDialog.setProgress(0);
        VideoDownloadTask.loadingDialog.setMessage("正在下载,仅需3s哦");
        VideoDownloadTask.loadingDialog.show();
        final RequestHandle request = RetrofitHttpManager.get(shareUrl)
                .execute(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        String result = (String) o;
                        try {
                            Logger.d("DownLoadAsyncTask", "downLoadVideoToLocal result=" + result);
                            JSONObject obj = new JSONObject(result);
                            int code = obj.optInt("code");
                            // This endpoint signals success with code 0, unlike the lottery
                            // endpoints, which check for 1.
                            if (code == 0) {
                                JSONObject data = obj.optJSONObject("data");
                                // Every early exit in this callback dismisses the loading dialog;
                                // the success path leaves it open after starting
                                // VideoDownloadTask.
                                if (data == null) {
                                    if (VideoDownloadTask.loadingDialog != null && VideoDownloadTask.loadingDialog.isShowing()) {
                                        VideoDownloadTask.loadingDialog.dismiss();
                                    }
                                    return;
                                }
                                String videoUrl = data.optString("share_url");
                                String sdCardExist = Environment.getExternalStorageState();
                                // Saving needs mounted external storage; otherwise a toast is
                                // shown and no download starts.
                                if (!sdCardExist.equals(Environment.MEDIA_MOUNTED)) {
                                    Toast.makeText(BaseApplication.getContext(), "无法操作SD卡", Toast.LENGTH_LONG).show();
                                    if (VideoDownloadTask.loadingDialog != null && VideoDownloadTask.loadingDialog.isShowing()) {
                                        VideoDownloadTask.loadingDialog.dismiss();
                                    }
                                    return;
                                }
                                VideoDownloadTask task = new VideoDownloadTask(BaseApplication.getContext(), videoUrl);
                                task.execute();
                            } else {
                                if (VideoDownloadTask.loadingDialog != null && VideoDownloadTask.loadingDialog.isShowing()) {
                                    VideoDownloadTask.loadingDialog.dismiss();
                                }
                                // The server's msg is shown only when it is non-empty.
                                String msg = obj.optString("msg");
                                if (!TextUtils.isEmpty(msg)) {
                                    Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (Exception e) {
                            if (VideoDownloadTask.loadingDialog != null && VideoDownloadTask.loadingDialog.isShowing()) {
                                VideoDownloadTask.loadingDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (VideoDownloadTask.loadingDialog != null && VideoDownloadTask.loadingDialog.isShowing()) {
                            VideoDownloadTask.loadingDialog.dismiss();
                        }
                        Toast.makeText(BaseApplication.getContext(), "网路不稳定，请稍后再试", Toast.LENGTH_LONG).show();
                    }
                });

        // Dismissing the loading dialog for any reason disposes the request, so closing it cancels
        // a lookup still in flight.
        VideoDownloadTask.loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (request != null) {
                    request.dispose();
                }
            }
        });
    }

    private static void animateDialogIn(final View target) {
        // Ignored while any slide is running, in or out, because the flag is shared.
        if (isAnimating) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(ActivityTracker.getInstance().getCurrentActivity(), R.anim.tranlate_dialog_in);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                target.clearAnimation();
                isAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        isAnimating = true;
        target.startAnimation(animation);
    }

    private static void animateDialogOut(final View target) {
        if (isAnimating)
            return;
        Animation animation = AnimationUtils.loadAnimation(ActivityTracker.getInstance().getCurrentActivity(), R.anim.tranlate_dialog_out);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The popup is dismissed only after the slide-out ends, so the content animates
                // away before the window closes.
                isAnimating = false;
                target.clearAnimation();
                if (sharePopup != null) {
                    sharePopup.dismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        isAnimating = true;
        target.startAnimation(animation);
    }

}
