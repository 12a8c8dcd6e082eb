/*
 * Looks for an installed activity that takes plain-text ACTION_SEND, whose package name contains
 * the filter's text (ignoring case) and whose activity class name occurs inside the given name
 * string. sendMessage and sendAPP share text to that activity, or offer a store page through
 * launchAppDetail when none matches; getAppIsExist runs the same search without sharing.
 * PackageFilter and context_ are static and are read later by the dialog's Yes listener, so they
 * hold whatever the most recent call stored.
 */
package io.branch;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dalrolio.cokh5.MainActivity;

import io.branch.referral.SharingHelper.SHARE_WITH;

import java.util.List;

public class BranchGlobal {
    public static int isRunMenuApp=0;
	/**
	 * Read by the Yes listener only when clicked, so a later sendAPP or getAppIsExist call before
	 * the click changes which store page opens.
	 */
	public static SHARE_WITH PackageFilter = null;
    private static MainActivity context_=null;
    /**
     * Passes the Messenger share handler class name as appname, so only that activity can match;
     * returns sendAPP's result unchanged.
     */
    public static String sendMessage(MainActivity context,String msgContent,String url) {
    String appname="com.facebook.messenger.intents.ShareIntentHandler";
    return sendAPP(context,msgContent,url,SHARE_WITH.FACEBOOK_MESSENGER,appname);
}
	/**
	 * Returns "1" after starting the share activity, or "0" when nothing matched and the install
	 * dialog was shown.
	 */
	public static String sendAPP(MainActivity context,String msg, String url,SHARE_WITH package_filter_,String appname)
	{
		String str="1";
		PackageFilter =package_filter_;
		context_=context;
		Intent shareLinkIntent_ = new Intent(Intent.ACTION_SEND);
		shareLinkIntent_.setType("text/plain");
	        ResolveInfo selectedResolveInfo = null;
	        PackageManager packageManager =context_. getPackageManager();
	        List<ResolveInfo> availableApps = packageManager.queryIntentActivities(shareLinkIntent_, PackageManager.MATCH_DEFAULT_ONLY);
			for (final ResolveInfo resolveInfo : availableApps) {
				final String packageName = resolveInfo.activityInfo.packageName;				
		            // The name test runs as appname.contains(activity name), so appname
		            // "a.b.Handler" matches an activity named "Handler" as well as "a.b.Handler";
		            // the break keeps the first match in query order.
		            if (resolveInfo.activityInfo != null && packageName.toLowerCase().contains(PackageFilter.toString().toLowerCase())&& appname.contains(resolveInfo.activityInfo.name)) {
		                selectedResolveInfo = resolveInfo;
		                Log.d("game","packageName__"+resolveInfo.activityInfo.name);
		                break;
		            }		        
		    }
	        // The dialog cannot be dismissed by back or outside taps, and "0" is returned at once,
	        // before the user picks an answer.
	        if (selectedResolveInfo == null) {
	        	AlertDialog.Builder builder = new AlertDialog.Builder(context_) ;
	        	builder.setMessage("Not to find the appropriate application, whether to download and install to the store?")
	        	       .setCancelable(false)
	        	       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	        	           public void onClick(DialogInterface dialog, int id) {
	        	        	launchAppDetail(context_, PackageFilter.toString()); 
	        	           }
	        	       })
	        	       .setNegativeButton("No", new DialogInterface.OnClickListener() {
	        	           public void onClick(DialogInterface dialog, int id) {
	        	                dialog.cancel();
	        	           }
	        	       });
	        	AlertDialog alert = builder.create();
	        	alert.show();
	        	str="0";
			}
	        else{
	        	// Fixing the package sends the intent straight to the matched app instead of a
	        	// chooser.
	        	shareLinkIntent_.setPackage(selectedResolveInfo.activityInfo.packageName);
 	
 	        // Message and URL travel as one text extra separated by a newline.
 	        shareLinkIntent_.putExtra(Intent.EXTRA_TEXT, msg +"\n"+url);
 	        context_.startActivity(shareLinkIntent_);
	        }
			return str;

			}
	
	/**
	 * Opens the store listing through a market URI limited to the Play Store app; a null or empty
	 * name does nothing, and NEW_TASK allows a non-activity context.
	 */
	public static void  launchAppDetail(Context context, String pkgName) {
		   try {
		        if (!TextUtils.isEmpty(pkgName)) {
		            Uri uri = Uri.parse("market://details?id=" + pkgName);
		            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		            intent.setPackage("com.android.vending");
		            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            context.startActivity(intent);
		        }
		    } catch (Exception e) {
		        // Any failure to start the store, such as the store app being absent, ends in this
		        // toast instead of an exception.
		        Toast.makeText(context, "No Google store is installed", Toast.LENGTH_SHORT).show();
		    }
		}
	// Returns true when no matching share target was found.
	public static  Boolean getAppIsExist(MainActivity context,SHARE_WITH package_filter_,String appname)
	{
		// Also overwrites the filter a pending sendAPP dialog will read.
		PackageFilter =package_filter_;
		Intent shareLinkIntent_ = new Intent(Intent.ACTION_SEND);
		shareLinkIntent_.setType("text/plain");
	        ResolveInfo selectedResolveInfo = null;
	        PackageManager packageManager =context. getPackageManager();
	        List<ResolveInfo> availableApps = packageManager.queryIntentActivities(shareLinkIntent_, PackageManager.MATCH_DEFAULT_ONLY);
			for (final ResolveInfo resolveInfo : availableApps) {
				final String packageName = resolveInfo.activityInfo.packageName;				
		            if (resolveInfo.activityInfo != null && packageName.toLowerCase().contains(PackageFilter.toString().toLowerCase())&& appname.contains(resolveInfo.activityInfo.name)) {
		                selectedResolveInfo = resolveInfo;
		                Log.d("game","packageName__"+resolveInfo.activityInfo.name);
		                break;
		            }		        
		    }
	        if (selectedResolveInfo == null) {
	        	return true;
			}
	        else{
	    		    return false;		    		    
	        }

			}
	
}
