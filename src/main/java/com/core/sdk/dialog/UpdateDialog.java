/*
 * Runs an app update: it shows the release message, then on request checks the network type,
 * downloads the package with progress and offers to install it. bindView wires the buttons, and
 * checkNetworkAndDownload decides whether to ask before using a non-WIFI connection. download
 * builds the request, and UpdateDownloadCallback switches between the loading and progress panels
 * and shows the follow-up prompts. forceUpdate affects every step: it hides the cancel button,
 * blocks cancelling and makes each prompt confirm-only. retryAllowed is shared between the error
 * prompt and the next download request.
 */
package com.core.sdk.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.sdk.view.common.ButtonCallbacks;
import com.core.sdk.view.common.CommonDialog;
import com.core.sdk.view.dialog.BaseDialog;
import com.core.sdk.x.HttpClient;
import java.util.concurrent.Executors;
import com.core.sdk.x.http.DownloadRequest;
import com.core.sdk.x.utils.ResourceManager;
import com.core.sdk.x.utils.base.AssetUtils;
import com.core.sdk.x.utils.base.ResourceUtils;
import callback.HttpCallbacks;

import java.io.File;
import java.util.concurrent.Executor;

/**
 * App update dialog with download progress.
 */
public class UpdateDialog extends BaseDialog<UpdateDialog> {

    private static final int THREAD_COUNT = 2;
    /**
     * Each dialog instance creates its own two-thread pool and hands it to every download request
     * it sends.
     */
    private final Executor executor = Executors.newFixedThreadPool(THREAD_COUNT);

    private LinearLayout contentLayout;
    private TextView messageText;
    private RelativeLayout loadingLayout;
    private RelativeLayout progressLayout;
    private Button updateButton;
    private Button cancelButton;
    private ProgressBar progressBar;
    private TextView statusText;
    private TextView progressText;
    private String messageContent;
    private String downloadUrl;
    private UpdateDismissListener dismissListener;
    /**
     * When true the user cannot skip the update: there is no cancel button, back and outside
     * touches do not cancel, and every prompt offers only a confirm action.
     */
    private boolean forceUpdate;
    /**
     * Passed to each download request. It starts true and becomes false once the user retries
     * after a failed download, so the retried request is sent with retry disabled.
     */
    private boolean retryAllowed = true;

    public UpdateDialog(Context context,
                        boolean forceUpdate,
                        String downloadUrl,
                        String messageContent,
                        UpdateDismissListener dismissListener) {
        super(context, false);

        this.dismissListener = dismissListener;
        this.forceUpdate = forceUpdate;
        this.messageContent = messageContent;
        this.downloadUrl = downloadUrl;
    }

    /**
     * Resets the panels to the loading state, then downloads at once on WIFI or asks the user
     * first. It is called from the update button and again from the retry action of the error
     * prompt.
     */
    private void checkNetworkAndDownload() {
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.progressLayout.setVisibility(View.GONE);

        String networkType = AssetUtils.getNetworkType();

        // Any other network type, including an empty one, counts as non-WIFI and needs the user's
        // confirmation.
        if (!networkType.equals("WIFI")) {
            // A forced update shows a confirm-only prompt and returns before the optional prompt
            // below; confirming starts the download.
            if (this.forceUpdate) {
                CommonDialog.show(this.context,
                        this.context.getString(ResourceUtils.getStringId(ResourceManager.getInstance().getStringName("str_1"), this.context)),
                        new ButtonCallbacks.ClickListener() {
                            @Override
                            public void onConfirm() {
                                UpdateDialog.this.download(UpdateDialog.this.retryAllowed);
                            }
                        });
                return;
            }
            // The true argument and the cancel callback give the user a choice; cancelling closes
            // the whole update dialog.
            CommonDialog.show(this.context,
                    true,
                    this.context.getString(ResourceUtils.getStringId(ResourceManager.getInstance().getStringName("str_2"), this.context)),
                    new ButtonCallbacks.CommonCancelCallback() {
                        @Override
                        public void onConfirm() {
                            UpdateDialog.this.download(UpdateDialog.this.retryAllowed);
                        }

                        @Override
                        public void onCancel() {
                            UpdateDialog.this.dismiss();
                        }
                    });
        } else {
            download(this.retryAllowed);
        }
    }

    @Override
    public View createView() {
        View view = LayoutInflater.from(this.context).inflate(ResourceUtils.getLayoutId(ResourceManager.getInstance().getLayoutName("l_7"), this.context), null);
        this.contentLayout = (LinearLayout) view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_48"), this.context));
        this.messageText = (TextView) view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_49"), this.context));
        this.loadingLayout = (RelativeLayout) view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_50"), this.context));
        this.progressLayout = (RelativeLayout) view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_51"), this.context));
        this.updateButton = (Button) view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_52"), this.context));
        this.cancelButton = (Button) view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_53"), this.context));
        this.progressBar = (ProgressBar) view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_54"), this.context));
        this.statusText = (TextView) view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_55"), this.context));
        this.progressText = (TextView) view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_56"), this.context));

        // Cancelability follows forceUpdate: a forced update can be left only through its prompts,
        // while an optional one can also be closed with back or an outside touch.
        if (this.forceUpdate) {
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        } else {
            setCanceledOnTouchOutside(true);
            setCancelable(true);
        }

        // This fires on every way the dialog closes: the cancel button, a cancel in a follow-up
        // prompt, or back and outside touches for optional updates.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (UpdateDialog.this.dismissListener != null) {
                    UpdateDialog.this.dismissListener.onDismissed();
                }
            }
        });
        return view;
    }

    @Override
    public void bindView() {
        // The dialog starts on the loading panel; the progress panel appears only when the
        // download callback reports a start.
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.progressLayout.setVisibility(View.GONE);

        if (this.forceUpdate) {
            this.cancelButton.setVisibility(View.GONE);
        } else {
            this.cancelButton.setVisibility(View.VISIBLE);
        }

        // With no message, the layout's default text is kept.
        if (!TextUtils.isEmpty(this.messageContent)) {
            this.messageText.setText(this.messageContent);
        }

        this.updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateDialog.this.checkNetworkAndDownload();
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateDialog.this.dismiss();
            }
        });
    }

    /**
     * A new request is built for each attempt. The retry flag comes from the caller, so a retry
     * after an error can be sent with retries disabled.
     */
    private void download(boolean retryAllowed) {
        DownloadRequest request = new DownloadRequest(this.downloadUrl);
        request.setAllowRetry(retryAllowed);
        request.setNotify(true);
        // The file is saved in the app's external files folder under "update", with a name taken
        // from the URL by UpdateDialogs.fileNameFrom.
        request.setSavePath(this.context.getExternalFilesDir("update") + File.separator + UpdateDialogs.fileNameFrom(this.downloadUrl));
        request.setExecutor(this.executor);
        // The callback below updates views directly, so this request is set to deliver its
        // callbacks on the main thread.
        request.setCallbackOnMain(true);

        HttpClient.getInstance().send(request, new UpdateDownloadCallback());
    }

    public interface UpdateDismissListener {
        void onDismissed();
    }

    /**
     * Passes download events back to the dialog's views. It reads forceUpdate and writes
     * retryAllowed on the enclosing dialog.
     */
    private class UpdateDownloadCallback implements HttpCallbacks.ProgressCallback<File> {
        private UpdateDownloadCallback() {
        }

        @Override
        public void onDownloadStart() {
            UpdateDialog.this.loadingLayout.setVisibility(View.GONE);
            UpdateDialog.this.progressLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSuccess(final File file) {
            // Switches back to the loading panel, the same state checkNetworkAndDownload sets,
            // while the install prompt is shown.
            UpdateDialog.this.loadingLayout.setVisibility(View.VISIBLE);
            UpdateDialog.this.progressLayout.setVisibility(View.GONE);
            String tips = UpdateDialog.this.context.getString(ResourceUtils.getStringId(ResourceManager.getInstance().getStringName("str_10"), UpdateDialog.this.context));
            // A forced update offers only install; an optional one also offers cancel, which
            // closes the dialog without installing.
            if (UpdateDialog.this.forceUpdate) {
                CommonDialog.show(UpdateDialog.this.context, tips, new ButtonCallbacks.ClickListener() {
                    @Override
                    public void onConfirm() {
                        UpdateDialogs.installApk(UpdateDialog.this.context, file);
                    }
                });
                return;
            }
            CommonDialog.show(UpdateDialog.this.context, true, tips, new ButtonCallbacks.CommonCancelCallback() {
                @Override
                public void onConfirm() {
                    UpdateDialogs.installApk(UpdateDialog.this.context, file);
                }

                @Override
                public void onCancel() {
                    UpdateDialog.this.dismiss();
                }
            });
        }

        @Override
        public void onError(Throwable error, boolean isOnCallback) {
            // An error does not close the dialog; the prompt offers a retry that goes back through
            // the network check.
            String tips = UpdateDialog.this.context.getString(ResourceUtils.getStringId(ResourceManager.getInstance().getStringName("str_11"), UpdateDialog.this.context));
            if (UpdateDialog.this.forceUpdate) {
                CommonDialog.show(UpdateDialog.this.context, tips, new ButtonCallbacks.ClickListener() {
                    @Override
                    public void onConfirm() {
                        // Clearing the flag before retrying means the next request is sent with
                        // setAllowRetry(false).
                        UpdateDialog.this.retryAllowed = false;
                        UpdateDialog.this.checkNetworkAndDownload();
                    }
                });
            } else {
                CommonDialog.show(UpdateDialog.this.context, true, tips, new ButtonCallbacks.CommonCancelCallback() {
                    @Override
                    public void onConfirm() {
                        UpdateDialog.this.retryAllowed = false;
                        UpdateDialog.this.checkNetworkAndDownload();
                    }

                    @Override
                    public void onCancel() {
                        UpdateDialog.this.dismiss();
                    }
                });
            }
        }

        /**
         * Retry, HTTP-error and finish events are ignored here.
         */
        @Override
        public void onRetry() {
        }

        @Override
        public void onHttpError(HttpCallbacks.HttpError error) {
        }

        @Override
        public void onFinished() {
        }

        @Override
        public void onProgress(long total, long current, boolean isDownloading) {
            // The percentage is current divided by total, scaled to 100 and truncated. For
            // example, 512 of 2048 gives 0.25 * 100 = 25. The double cast stops integer division
            // from truncating the ratio to 0.
            UpdateDialog.this.progressBar.setProgress((int) ((double) current / total * 100));
            // Both sizes are truncated by formatSize, so 1536000 of 5000000 bytes reads 1MB/4MB.
            String progress = UpdateDialogs.formatSize(current) + "/" + UpdateDialogs.formatSize(total);
            UpdateDialog.this.progressText.setText(progress);
        }
    }
}
