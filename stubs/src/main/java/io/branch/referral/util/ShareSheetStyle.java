/*
 * Stand-in for the Branch SDK's ShareSheetStyle (the SDK is not served here): the share sheet's
 * title, message and preferred apps, and the sheet itself, a dialog of the apps that take text.
 */
package io.branch.referral.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import io.branch.referral.Branch;
import io.branch.referral.SharingHelper;

import java.util.ArrayList;
import java.util.List;

public class ShareSheetStyle {
    private final String title;
    private final String message;
    private final List<String> preferredPackages = new ArrayList<>();

    public ShareSheetStyle(Context context, String title, String message) {
        this.title = title;
        this.message = message;
    }

    public ShareSheetStyle addPreferredSharingOption(SharingHelper.SHARE_WITH option) {
        preferredPackages.add(option.toString());
        return this;
    }

    public void showShareSheet(final Activity activity, final String link, final Branch.BranchLinkShareListener listener) {
        PackageManager packageManager = activity.getPackageManager();
        final List<ResolveInfo> apps = new ArrayList<>();
        int preferred = 0;
        for (ResolveInfo app : packageManager.queryIntentActivities(new Intent(Intent.ACTION_SEND).setType("text/plain"), 0)) {
            // Preferred apps go first, in the order listed, then the rest follow; the SDK's sheet
            // shows only the preferred ones plus a More entry.
            apps.add(preferredPackages.contains(app.activityInfo.packageName) ? preferred++ : apps.size(), app);
        }
        final String[] labels = new String[apps.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = apps.get(i).loadLabel(packageManager).toString();
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onChannelSelected(labels[which]);
                        ResolveInfo app = apps.get(which);
                        // The message runs straight into the link; the SDK sends the title as the
                        // subject and puts a newline before the link.
                        activity.startActivity(new Intent(Intent.ACTION_SEND).setType("text/plain")
                                .setClassName(app.activityInfo.packageName, app.activityInfo.name)
                                .putExtra(Intent.EXTRA_TEXT, message + link));
                        listener.onLinkShareResponse(link, labels[which], null);
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listener.onShareLinkDialogDismissed();
                    }
                })
                .show();
        listener.onShareLinkDialogLaunched();
    }
}
