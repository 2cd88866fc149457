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
  private static Context mContext = null;

@Override
public void downLoadFalse() {
	
}

@Override
public void downLoadCompleted(String appName,DownloadInfo info) {
	String ss = PrefsUtil.getDeviceId(mContext) + 
			"\n" + AdType.OFFER.getValue() + "\n" + 
			"7.13.03.28"+ "\n" + PrefsUtil.getAppId(mContext);
	PrefsUtil.saveRecord(info.getPackageName(), ss, false);
    TrackingUtil.reportEvent(mContext, appName, info.getPackageName(), "d", AdType.OFFER.getValue(), null, null);
		int adsSize = OffersActivity.offers.size();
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
	     OfferStorage.updateStatus(mContext, info.getPackageName(), "DOWNLOADED");
	     if (OffersActivity.offersAdapter != null) {
	     OffersActivity.offersAdapter.notifyDataSetChanged();
	     }
}

@Override
public void onReceive(Context paramContext, Intent paramIntent)
  {
    String str = paramIntent.getAction();
       
    if (str.equals(ACTION)) {// 开机启动
      new BootTask(paramContext).start();
    }
    mContext = paramContext;
    if ("android.intent.action.offers.REDOWNLOAD".equals(str))
    {     
      if (!PrefsUtil.isNetworkAvailable(paramContext)) {
          Toast.makeText(paramContext,"未检测到网络，请连接后重试", Toast.LENGTH_LONG).show();
          return;
        }
      Bundle localBundle = paramIntent.getExtras();
      String pkName = localBundle.getString("pkName");
      String Ad_id  = localBundle.getString("Ad_id");
      String url = localBundle.getString("url");
      String appName = localBundle.getString("appName");
      
      if (pkName == null)
        return;
      else if (!paramContext.getPackageName().equals(pkName))
        return;
      
      // Skip when a download for this ad is already running
      if (RedownloadTask.hasTask(Ad_id) && 
          RedownloadTask.downloadingMap.get(Ad_id))
        return;

      RedownloadTask task = new RedownloadTask(paramContext, Ad_id, url, appName);
      task.setListener(this);
      
      task.execute(new String[] { url });
        
    
    }
  }
}
