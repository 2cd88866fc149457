/*
 * Reacts to messages about an installed offer for a PackageAddedReceiver, sharing its currentOffer
 * and static appContext. what 0 records the offer, starts BootTask, saves it and requests its
 * points; 1 and 2 show error toasts; 3 reports the added score, marks the offer installed, clears
 * it and congratulates; 11 marks and clears silently.
 */
package com.quavonia.agfeg.dsafgxg.offers;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.quavonia.agfeg.dsafgxg.offers.util.StringUtil;

class OffersMessageHandler extends Handler {
    final PackageAddedReceiver owner;

    OffersMessageHandler(PackageAddedReceiver owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Fetched for every message because the toasts in cases 2 and 3 name the point unit.
        String unit = AdManager.getPointName(PackageAddedReceiver.appContext);
        switch (msg.what) {
            case 0:
                this.owner.currentOffer = (Offer) msg.obj;
                new BootTask(PackageAddedReceiver.appContext).start();
                OfferStatusWriter.saveOffer(PackageAddedReceiver.appContext, this.owner.currentOffer);
                // Action type 2 posts the offer's points; the receiver's handler goes along, and
                // ScoreRequestThread sends what 3 to such a handler on success, which lands in
                // case 3 below.
                AdManager.startScoreRequest(PackageAddedReceiver.appContext, Integer.parseInt(this.owner.currentOffer.getScore()), 2, true, this.owner.currentOffer, null, this.owner.handler);
                break;
            case 1:
                String message = msg.obj.toString();
                int errorCode = msg.arg1;
                // arg1 carries the error code shown after the message text.
                Toast.makeText(PackageAddedReceiver.appContext, message + " 错误码:" + errorCode, Toast.LENGTH_LONG).show();
                break;
            case 2:
                Offer offer = (Offer) msg.obj;
                String toastMessage = String.format("%s使用时间不足%s秒,无法为您增加%s,请进入积分墙页面重新打开,继续使用获得%s", offer.getAppName(), offer.getUseSeconds(), unit, unit);
                Toast.makeText(PackageAddedReceiver.appContext, toastMessage, Toast.LENGTH_LONG).show();
                break;
            case 3:
                // Nothing happens when no offer has been recorded on the owner.
                if (this.owner.currentOffer != null) {
                    if (PackageAddedReceiver.scoreCallback != null) {
                        PackageAddedReceiver.scoreCallback.onScoreAdded(Integer.parseInt(this.owner.currentOffer.getScore()));
                    }
                    OffersActivity.markInstalled(PackageAddedReceiver.appContext, this.owner.currentOffer.getId(), this.owner.currentOffer.getPackageName());
                    OfferStatusWriter.clearOffer(PackageAddedReceiver.appContext, this.owner.currentOffer.getId());
                    String[] sts = new String[2];
                    String desc = this.owner.currentOffer.getRewardText();
                    // rewardText splits at '#' into the words before and after the score: "Got #,
                    // enjoy" with score 50 and unit "points" shows "Got 50points!, enjoy".
                    if (StringUtil.isEmpty(desc) || desc.indexOf("#") == -1) {
                        sts[0] = "恭喜您成功获取";
                        sts[1] = "";
                    } else {
                        // The -1 limit keeps a trailing empty part, so "abc#" still yields two
                        // elements and sts[1] exists.
                        sts = desc.split("#", -1);
                    }
                    Toast.makeText(PackageAddedReceiver.appContext, sts[0] + this.owner.currentOffer.getScore() + unit + "!" + sts[1], Toast.LENGTH_LONG).show();
                    break;
                }
                break;
            case 11:
                // Marks and clears the offer as case 3 does, but shows no toast and calls no score
                // listener.
                OffersActivity.markInstalled(PackageAddedReceiver.appContext, this.owner.currentOffer.getId(), this.owner.currentOffer.getPackageName());
                OfferStatusWriter.clearOffer(PackageAddedReceiver.appContext, this.owner.currentOffer.getId());
                break;
        }
    }
}
