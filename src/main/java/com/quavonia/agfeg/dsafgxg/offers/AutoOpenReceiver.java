/*
 * Handles two broadcasts: on boot it starts a BootTask, and on a redownload broadcast it checks
 * the network and extras, then runs a RedownloadTask with itself as the listener. When the task
 * reports completion, downLoadCompleted saves a record for the package, reports a "d" event, marks
 * the matching offer DOWNLOADED in the shared OffersActivity list and in OfferStorage, then shows
 * a toast and refreshes the adapter. The callbacks read the static mContext, so onReceive must run
 * before them.
 */
package com.quavonia.agfeg.dsafgxg.offers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.quavonia.agfeg.dsafgxg.offers.parameter.AdType;
import com.quavonia.agfeg.dsafgxg.offers.util.StringUtil;

public class AutoOpenReceiver extends BroadcastReceiver implements DownloadListener {
  public static final String ACTION = "android.intent.action.BOOT_COMPLETED";
  /**
   * Static and overwritten on every broadcast, so the callbacks use the context of the latest
   * broadcast.
   */
  private static Context mContext = null;

@Override
public void downLoadFalse() {
	
}

@Override
public void downLoadCompleted(String filePath,DownloadInfo info) {
	// Four newline-separated lines: device id, offer ad type value, a fixed version string, app
	// id.
	String record = PrefsUtil.getDeviceId(mContext) + 
			"\n" + AdType.OFFER.getValue() + "\n" + 
			"7.13.03.28"+ "\n" + PrefsUtil.getAppId(mContext);
	PrefsUtil.saveRecord(info.getPackageName(), record, false);
    TrackingUtil.reportEvent(mContext, filePath, info.getPackageName(), "d", AdType.OFFER.getValue(), null, null);
		int adsSize = OffersActivity.offers.size();
	     // Only the first offer with a matching package gets the status and toast, because break
	     // ends the scan.
	     for (int i = 0; i < adsSize; i++) {
	    	 Offer ad = (Offer)OffersActivity.offers.get(i);
	    	 
	       if (info.getPackageName().equals(ad.getPackageName())) {
	         ad.setStatus("DOWNLOADED");
	         String toast = info.getMessage();
	         // Without a message of its own, show the default hint
	         if (StringUtil.isEmpty(toast))
	        	 toast = "安装成功—>应用自动打开—>获取积分";
	         Toast.makeText(mContext,toast, Toast.LENGTH_LONG).show();
	         break;
	       }
	     }
	     // The stored status is updated even when no in-memory offer matched.
	     OfferStorage.updateStatus(mContext, info.getPackageName(), "DOWNLOADED");
	     if (OffersActivity.offersAdapter != null) {
	     OffersActivity.offersAdapter.notifyDataSetChanged();
	     }
}

@Override
public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
       
    if (action.equals(ACTION)) {// 开机启动
      new BootTask(context).start();
    }
    // This is set before the redownload branch so the listener callbacks have a context.
    mContext = context;
    if ("android.intent.action.offers.REDOWNLOAD".equals(action))
    {     
      if (!PrefsUtil.isNetworkAvailable(context)) {
          Toast.makeText(context,"未检测到网络，请连接后重试", Toast.LENGTH_LONG).show();
          return;
        }
      Bundle extras = intent.getExtras();
      String packageName = extras.getString("pkName");
      String adId = extras.getString("Ad_id");
      String url = extras.getString("url");
      String appName = extras.getString("appName");
      
      // Only a pkName equal to this app's own package goes on; a missing or different one ends the
      // broadcast silently.
      if (packageName == null)
        return;
      else if (!context.getPackageName().equals(packageName))
        return;
      
      // Skip when a download for this ad is already running
      if (RedownloadTask.hasTask(adId) && 
          RedownloadTask.downloadingMap.get(adId))
        return;

      // The listener is set before execute so that completion reaches downLoadCompleted.
      RedownloadTask task = new RedownloadTask(context, adId, url, appName);
      task.setListener(this);
      
      task.execute(new String[] { url });
        
    
    }
  }
}
