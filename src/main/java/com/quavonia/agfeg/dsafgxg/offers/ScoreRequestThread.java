/*
 * Performs one score request to the server off the UI thread and fans the result out. actionType
 * picks one of three endpoints and parameter builders, the post is retried, and the DES-decrypted
 * reply is parsed into a new score. On success the score is saved and the result handler, spend
 * listener and offer listener are told; on failure the same listeners get the error.
 */
package com.quavonia.agfeg.dsafgxg.offers;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.quavonia.agfeg.dsafgxg.offers.parameter.SpendScoreListener;

final class ScoreRequestThread extends Thread {
    final int actionType;
    final Context context;
    final int spendAmount;
    final Offer offer;
    final Handler resultHandler;
    final SpendScoreListener spendListener;

    ScoreRequestThread(int actionType, Context context, int spendAmount, Offer offer, Handler resultHandler, SpendScoreListener spendListener) {
        this.actionType = actionType;
        this.context = context;
        this.spendAmount = spendAmount;
        this.offer = offer;
        this.resultHandler = resultHandler;
        this.spendListener = spendListener;
    }

    @Override
    public void run() {
        String response = null;
        String url = null;
        String params = null;
        // Only types 1, 2 and 3 are handled; any other type leaves url and params null.
        if (this.actionType == 1) {
            url = UrlConfig.baseUrl + "a/r/cs.action";
            params = AdManager.buildQueryScoreParams(this.context, "0");
        } else if (this.actionType == 2) {
            url = UrlConfig.baseUrl + "a/u/ops.action";
            params = AdManager.buildOfferScoreParams(this.context, this.spendAmount, this.offer.getId());
        } else if (this.actionType == 3) {
            url = UrlConfig.baseUrl + "a/u/ssore.action";
            // Sends the stage after the offer's current one, so an offer at stage 0 is sent as 1.
            params = AdManager.buildScoreUpdateParams(this.context, this.spendAmount, this.offer.getId(), this.offer.getStage() + 1);
        }
        // up to three attempts, five seconds apart
        for (int i = 0; i < 3; i++) {
            // A null reply is what the loop retries; a failed attempt sleeps even on the third
            // try, so the worst case waits 15 seconds.
            response = HttpUtil.post(this.context, url, params);
            if (response != null) {
                break;
            }
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (response != null) {
            // Replies arrive as Base64 text of DES cipher text under AdManager.desKey.
            String responseMsg = DesUtil.decryptString(response, AdManager.desKey);
            System.out.println("sr: " + responseMsg);
            int n = AdManager.parseScore(responseMsg, this.actionType);
            // A negative value from parseScore sends the reply to the error path below.
            if (n >= 0) {
                // The returned score replaces the stored one rather than being added to it.
                SdkUtils.putPreference(this.context, PrefsUtil.SETTINGS, "score", String.valueOf(n));
                if (this.resultHandler != null) {
                    // what 3 is the success message that OffersMessageHandler handles.
                    this.resultHandler.sendEmptyMessage(3);
                }
                if (this.spendListener != null) {
                    Message message = new Message();
                    message.what = 3;
                    Bundle bundle = new Bundle();
                    // The sign is flipped, so a spendAmount of -30 is reported to the listener as
                    // 30.
                    bundle.putInt("spendScore", -this.spendAmount);
                    message.setData(bundle);
                    // Sent through CallbackHandler so the listener runs on the main thread.
                    AdManager.callbackHandler.sendMessage(message);
                }
                // Only action type 3 notifies the offer listener.
                if (AdManager.offerScoreListener != null && this.actionType == 3) {
                    AdManager.offerScoreListener.onOfferScored(this.offer);
                }
                return;
            }
            // arrs holds a title then a message; when it is null the offer listener gets empty
            // strings and the spend listener gets nothing.
            String[] arrs = ResultParser.parseError(responseMsg);
            if (AdManager.offerScoreListener != null && this.actionType == 3) {
                String errorTitle = "";
                String errorMsg = "";
                if (arrs != null) {
                    errorTitle = arrs[0];
                    errorMsg = arrs[1];
                }
                AdManager.offerScoreListener.onOfferScoreFailed(this.offer, errorTitle, errorMsg);
            }
            if (this.spendListener != null && arrs != null) {
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("error", arrs[0]);
                message.what = 4;
                message.setData(bundle);
                AdManager.callbackHandler.sendMessage(message);
            }
        } else {
            // no answer after three attempts: the listeners hear of the failure too
            if (AdManager.offerScoreListener != null && this.actionType == 3) {
                // The same fixed text is used as title and start of message for a request that
                // never got a reply.
                AdManager.offerScoreListener.onOfferScoreFailed(this.offer, "网络连接失败", "网络连接失败，请尝试连接网络");
            }
            if (this.spendListener != null) {
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("error", "网络连接失败");
                message.what = 4;
                message.setData(bundle);
                AdManager.callbackHandler.sendMessage(message);
            }
        }
    }
}
