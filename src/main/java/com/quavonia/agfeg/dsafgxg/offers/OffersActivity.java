/*
 * Hosts the offer wall. onCreate builds views from loaded layouts, registers a package add/remove
 * receiver, then starts a paged LoadTask whose result comes back through onOffersLoaded, which
 * filters new offers and appends them to the shared static offers list behind OffersAdapter.
 * Scrolling to the list end requests the next page. Tapping an offer opens a dialog whose button
 * depends on the offer status, and downLoadCompleted marks matching offers DOWNLOADED. Static
 * views and lists let the static markInstalled and refreshScore update the screen of the most
 * recently created activity, and onDestroy clears that shared state.
 */
package com.quavonia.agfeg.dsafgxg.offers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavonia.agfeg.dsafgxg.offers.parameter.AdType;
import com.quavonia.agfeg.dsafgxg.offers.util.DrawableFactory;
import com.quavonia.agfeg.dsafgxg.offers.util.StringUtil;
import com.quavonia.agfeg.dsafgxg.offers.util.ResourceLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class OffersActivity extends Activity implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, LoadCallback,DownloadListener {

	/**
	 * 广告列表页面菜单
	 */
	private Button backButton = null;
	private Button feedbackButton = null;
	private TextView titleText = null;
	private TextView adsByText = null;
	/**
	 * Shown while the first page loads; onOffersLoaded hides it once a result or error arrives.
	 */
	LinearLayout progressLayout = null;
	private ListView adListView = null;
	/**
	 * Static so the static helpers can reach it; it holds the view of the last activity that ran
	 * initViews.
	 */
	static LinearLayout errorLayout = null;
	static TextView errorText = null;
	static Button downloadButton = null;//下载广告按钮
	static Button signinButton = null;//签到广告按钮
	private static ListView signListView=null;
	private static TextView scoreText = null;
	private TextView footText = null;
	private ProgressBar footProgress = null;
	private Button introduceButton = null;

	private LinearLayout loadingLayout = null;

	// 当前加载第几页
	int pageIndex = 0;
	/**
	 * Non-null only while a load is running; onScroll starts no new load until onOffersLoaded
	 * resets it.
	 */
	private LoadTask loadTask = null;
	private String appName = null;// 积分点名字
	private View rootView;
	public static OffersAdapter  offersAdapter= null;//下载广告适配
	static SignAdapter signAdapter=null;//签到广告适配
	/**
	 * Survives across activity instances until onDestroy clears it, and the adapter is built over
	 * this same list.
	 */
	public static ArrayList offers = new ArrayList();//下载广告
	private static ArrayList signApps=new ArrayList();//签到广告
	PackageAddedReceiver installReceiver;
	private LinearLayout headView = null;
	private ImageView loadingImage;
	private RotateAnimation loadingAnimation;
	protected static String suggestUrl = "a/u/sug.action";
	protected static String funcInfoUrl = "a/r/funcInfo.action";
	protected static ArrayList pendingOffers = new ArrayList();
	Dialog dialog;

	/**
	 * Converts dp to pixels by screen density, truncating toward zero: with density 1.5, a value
	 * of 30 gives 45.
	 */
	public static int dp(Context context, int value) {
		float scale = context.getResources().getDisplayMetrics().density;

		return (int) (value * scale);
	}

	private BitmapDrawable loadAsset(String fileName) throws IOException {
		// Assets live under winads/offers/, so callers pass only the bare file name.
		fileName = "winads/offers/" + fileName;
		InputStream in = getApplicationContext().getAssets().open(fileName);
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		in.close();
		return new BitmapDrawable(bitmap);
	}

	/**
	 * Sets the first offer whose package name matches to INSTALLED and refreshes the score, then
	 * redraws the list. With no match, only the redraw happens. Needs initViews to have set
	 * scoreText.
	 */
	static void markInstalled(Context ctx, String offerId, String packageName) {
		for (int i = 0, l = offers.size(); i < l; ++i) {
			Offer offer = (Offer) offers.get(i);
			if (packageName.equals(offer.getPackageName())) {
				scoreText.setText(AdManager.getPoints(ctx)+"");
				offer.setStatus("INSTALLED");
				break;
			}
		}
		if(offersAdapter!=null){
			offersAdapter.notifyDataSetChanged();
		}
	}

	private void showDownloadDialog(final AdItem adItem, final Offer offer) {

		// Builds a new content view on every call and reuses the single dialog made in initDialog,
		// so the old content is replaced each time.
		RelativeLayout myLayout = (RelativeLayout) LayoutInflater.from(this)
				.inflate(
						ResourceLoader.loadLayout(this,
								"winad_offers_dialog_download.xml"), null);
		ImageView imageView = (ImageView) myLayout
				.findViewWithTag("dialog_image");
		TextView textView1 = (TextView) myLayout
				.findViewWithTag("dialog_appname");
		TextView textView2 = (TextView) myLayout
				.findViewWithTag("dialog_abstruct");
		textView2.setFocusableInTouchMode(true);
		TextView textView3 = (TextView) myLayout
				.findViewWithTag("dialog_detail");
		Button button1 = (Button) myLayout.findViewWithTag("dialog_downLoad");
		Button button2 = (Button) myLayout.findViewWithTag("dialog_cancel");
		TextView explain=(TextView) myLayout.findViewWithTag("addoffers_explain");
		String explainText=offer.getExplainText();
		// Falls back to a fixed hint when the offer has no explain text of its own.
		String explainInfo=StringUtil.isEmpty(explainText)?"安装成功—>应用自动打开—>获取积分":explainText;
		explain.setText(explainInfo);
		explain.setTextColor(Color.RED);
		ImageView headLine=(ImageView) myLayout.findViewWithTag("exchange_driver");
		headLine.setBackgroundDrawable(ResourceLoader.loadDrawable(this, "winad_offer_dialog_head_line.png"));
		textView1.setText(offer.getAppName());
		textView2.setText(offer.getSummary());
		textView3.setText(offer.getDetail());

		Drawable button_normal = ResourceLoader.loadDrawable(this,
				"winad_offer_main_btn_normal.9.png");
		Drawable button_enable = ResourceLoader.loadDrawable(this,
				"winad_offer_main_btn_enable.9.png");
		Drawable button_pressed = ResourceLoader.loadDrawable(this,
				"winad_offer_main_btn_pressed.9.png");

		// The same three states go into both buttons' selectors, so both dialog buttons look
		// alike.
		Drawable[] buttonDrawables = new Drawable[] { button_normal,
				button_enable, button_pressed };
		button1.setBackgroundDrawable(DrawableFactory.createSelector(buttonDrawables));
		button2.setBackgroundDrawable(DrawableFactory.createSelector(buttonDrawables));

		ColorStateList csl = DrawableFactory.createColorStateList(0xffffffff, 0xff000000,
				0xff000000, 0xffffffff);

		button1.setTextColor(csl);
		button2.setTextColor(csl);

		// A downloaded offer gets an install action through InstalledClickListener. Installed and
		// not-yet-downloaded offers both use OpenClickListener and differ only in the button
		// label.
		if ("DOWNLOADED".equalsIgnoreCase(offer.getStatus())) {

			button1.setText("安装");
			button1.setOnClickListener(new InstalledClickListener(this, adItem));
		} else {
			if ("INSTALLED".equalsIgnoreCase(offer.getStatus())) {
				button1.setText("打开");
			} else {
				button1.setText("免费安装");
			}
			button1.setOnClickListener(new OpenClickListener(this, adItem));

		}

		button2.setOnClickListener(new CancelClickListener(this));
		OffersAdapter.loadImage(offer.getIconUrl(), imageView, false, this);

		// The dialog is sized to the screen width minus 30 pixels, with height following its
		// content.
		int w = getWindowManager().getDefaultDisplay().getWidth();
		ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(w - 30,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		this.dialog.setContentView(myLayout, lp);
		this.dialog.show();
	}

	/**
	 * With no network it skips the request and reports a failure with page -2, which
	 * onOffersLoaded treats as "keep the current page index". Test or debug mode switches to the
	 * test endpoint. The only difference useCache makes is whether the title view is handed to
	 * LoadTask.
	 */
	void loadOffers(boolean useCache) {
		if (PrefsUtil.isNetworkAvailable(this)) {
			String url = UrlConfig.baseUrl + "a/r/sw.action";
			if (PrefsUtil.isTestMode(this)||PrefsUtil.isDebugMode(this)) {
				url = UrlConfig.baseUrl + "a/t/testsw.action";
			}

			if (useCache) {
				loadTask = new LoadTask(this, titleText, url, pageIndex);
			} else {
				loadTask = new LoadTask(this, null, url, pageIndex);
			}

			if (loadTask != null) {
				loadTask.setCallback(this);
				loadTask.execute();
			}
		} else {
			onOffersLoaded(null, false, -2, "");
		}
	}

	/**
	 * Rereads the points into the header and redraws the sign-in list; if that list is now empty
	 * it swaps to the error notice.
	 */
	static void refreshScore(Context context) {
		scoreText.setText(AdManager.getPoints(context)+"");
		if(signAdapter!=null){
			signAdapter.notifyDataSetChanged();
			if(signAdapter.isEmpty()){
				signListView.setVisibility(View.GONE);
				errorLayout.setVisibility(View.VISIBLE);
				errorText.setText("没有可签到的软件");
			}
		}
	}

	/**
	 * Starts the preload thread only when there is at least one stored sign-in app.
	 */
	private void preloadInstalled(Context context) {
		ArrayList installedApps = OfferStorage.getSignInApps(context);
		if (installedApps.size() > 0) {
			new PreloadThread(context, installedApps, false).start();
		}
	}

	
	
	 /**
	  * Creates the one dialog used for every offer; onCreate calls this before setting its own
	  * content.
	  */
	 private void initDialog(){
		this.dialog = new Dialog(this);
		// Must be requested before the dialog gets content.
		this.dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		String typeStr=PrefsUtil.getStyleType(this);
		System.out.println(typeStr.indexOf("1,5"));
		// Picks the bg0 background when the style string occurs inside "1,5", for example "5" or
		// "1,5"; a value such as "2" gets the default background.
		if("1,5".indexOf(typeStr)!=-1){
			this.dialog.getWindow().setBackgroundDrawable(
					ResourceLoader.loadDrawable(this, "winad_offer_dialog_bg0.9.png"));
		}else{
			this.dialog.getWindow().setBackgroundDrawable(
					ResourceLoader.loadDrawable(this, "winad_offer_dialog_bg.9.png"));
		}
	 }

	/**
	 * Wires the header, status panels, both list views and the footer. It must run after rootView
	 * is inflated and appName is read, since lookups go through rootView and labels embed appName.
	 */
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(this);
		headView = (LinearLayout) rootView.findViewWithTag("headview");
	
		// The header stays hidden until onOffersLoaded reports a result or failure.
		headView.setVisibility(View.GONE);
		headView.findViewWithTag("headlayout").setBackgroundDrawable(
				ResourceLoader.loadDrawable(this, "winad_offer_head_bg.png"));
		
		headView.findViewWithTag("changelayout").setBackgroundColor(0xf3f3f3f3);
		downloadButton = (Button) headView.findViewWithTag("offer_download_btn");
		signinButton = (Button) headView.findViewWithTag("offer_signin_btn");
		Drawable normal=ResourceLoader.loadDrawable(this, "choose_left_normal.9.png");
		Drawable press=ResourceLoader.loadDrawable(this, "choose_left_press.9.png");
		Drawable normal1=ResourceLoader.loadDrawable(this, "choose_right_normal.9.png");
		Drawable press1=ResourceLoader.loadDrawable(this, "choose_right_press.9.png");
		downloadButton.setBackgroundDrawable(DrawableFactory.createSelector(new Drawable[] {normal,press,press}));
		signinButton.setBackgroundDrawable(DrawableFactory.createSelector(new Drawable[] {normal1,press1,press1}));
		ColorStateList csl = DrawableFactory.createColorStateList(0xff000000,0xffffffff,0xffffffff,0xffffffff);
		downloadButton.setTextColor(csl);
		signinButton.setTextColor(csl);
		downloadButton.setOnClickListener(this);
		signinButton.setOnClickListener(this);
		// Starts on the download tab, so its button is disabled and the sign-in button enabled;
		// onClick swaps these states.
		downloadButton.setEnabled(false);
		backButton = (Button) headView.findViewWithTag("offer_back_btn");
		backButton.setOnClickListener(this);
		backButton.setGravity(Gravity.CENTER);
		backButton.setTextSize(12);
		backButton.setText("返回");
		backButton.setBackgroundDrawable(DrawableFactory.createButtonBackground());
		titleText = (TextView) headView.findViewWithTag("winad_title_TextView");
		scoreText = (TextView) headView.findViewWithTag("winad_userScore_TextView");
		titleText.setText("赚取" + appName);
		scoreText.setText(AdManager.getPoints(this)+"");
		Drawable coinIcon = ResourceLoader.loadDrawable(this, "winad_offer_coin.png");
		scoreText.setCompoundDrawablesWithIntrinsicBounds(coinIcon, null, null,
				null);

		TextView scoreLabel = (TextView) headView
				.findViewWithTag("winad_myScorelabe_TextView");
		scoreLabel.setText("我的" + appName);

		progressLayout = (LinearLayout) rootView
				.findViewWithTag("winad_progressBar_Layout");
		errorLayout = (LinearLayout) rootView
				.findViewWithTag("winad_errorNotice_Layout");
		errorText = (TextView) rootView
				.findViewWithTag("winad_errorNotice_TextView");
		progressLayout.setBackgroundColor(0xf3f3f3f3);
		errorLayout.setBackgroundColor(0xf3f3f3f3);
		errorText.setBackgroundColor(0xf3f3f3f3);
		
		adListView = (ListView) rootView.findViewWithTag("winad_adListView");
		signListView=(ListView) rootView.findViewWithTag("winad_adListView_sign");
		Drawable listNormal=ResourceLoader.loadDrawable(this,"winad_offer_list_normal.9.png");
		Drawable listSelected=ResourceLoader.loadDrawable(this,"winad_offer_list_select.9.png");
		Drawable[] listDrawables = new Drawable[] {listNormal, listSelected, listSelected};
		adListView.setSelector(DrawableFactory.createSelector(listDrawables));
		signListView.setSelector(DrawableFactory.createSelector(listDrawables));

		LinearLayout listViewFootView = (LinearLayout) inflater.inflate(
				ResourceLoader.loadLayout(this, "winad_offers_listview_loading.xml"),
				null);
		footText = (TextView) listViewFootView
				.findViewWithTag("winad_footview_TextView");
		footProgress = (ProgressBar) listViewFootView
				.findViewWithTag("winad_footview_ProgressBar");
		listViewFootView.findViewWithTag("feedbacklayout").setBackgroundDrawable(ResourceLoader.loadDrawable(this, "winad_offer_feedback_bg.9.png"));
		feedbackButton = (Button) listViewFootView
				.findViewWithTag("feedbackbtn");
		feedbackButton.setVisibility(View.GONE);
		feedbackButton.setText("软件签到");
		feedbackButton.setOnClickListener(this);
		introduceButton = (Button) listViewFootView
				.findViewWithTag("winad_introduce_btn");
		introduceButton.setVisibility(View.VISIBLE);
		introduceButton.setText(appName+"赠送说明");
		introduceButton.setOnClickListener(this);
		adsByText = (TextView) listViewFootView.findViewWithTag("webwinad");
		adsByText.setVisibility(View.VISIBLE);
		adsByText.setText("Ads by Adlane");
		adsByText.setOnClickListener(this);
		loadingLayout = (LinearLayout) listViewFootView
				.findViewWithTag("winad_loading_layout");
		// The footer is added before any adapter is set, so it is shown under the offer list.
		adListView.addFooterView(listViewFootView);
		adListView.setOnScrollListener(this);
		adListView.setOnItemClickListener(this);
		signListView.setOnItemClickListener(this);
		// Set last, so taps on the sign-in list go to SignItemClickListener.
		signListView.setOnItemClickListener(new SignItemClickListener(this));
		// A full turn every 1.5 seconds around the image centre, repeated until a load result
		// calls clearAnimation.
		loadingAnimation = new RotateAnimation(0, 360,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		loadingAnimation.setDuration(1500);
		loadingAnimation.setInterpolator(new LinearInterpolator());

		loadingAnimation.setRepeatCount(Animation.INFINITE);
		// If the asset cannot be read, loadingImage stays unset and the addView below gets no
		// image.
		try {
			loadingImage = createLoadingImage();
			loadingImage.startAnimation(loadingAnimation);
		} catch (IOException e) {
			e.printStackTrace();
		}
		progressLayout.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(this, 30), dp(this, 30));
		lp.gravity = Gravity.CENTER;
		progressLayout.addView(loadingImage, lp);
	  
	} 

	private ImageView createLoadingImage() throws IOException {
		// Also stores the view in the field, so the return value and the field are the same
		// object.
		loadingImage = new ImageView(this);
		loadingImage.setBackgroundDrawable(loadAsset("winad_loading.png"));
		loadingImage.setVisibility(View.VISIBLE);
		return loadingImage;
	}

	/**
	 * Safe to call twice: the field is nulled after the first unregistration.
	 */
	public void unregisterReceiver(Context context) {
		if (this.installReceiver != null) {
			context.unregisterReceiver(this.installReceiver);
			this.installReceiver = null;
		}
	}

	@Override
	public void onOffersLoaded(Object response, boolean fromServer,
			int pageIndex, String errorKey) {
		// Clears the in-flight marker first so onScroll may start the next page.
		loadTask = null;
		if (pageIndex > -2) {
			this.pageIndex = pageIndex;
		}

		// Any List counts as success; anything else, including the null passed when offline, goes
		// to the error branch.
		if (response instanceof List) {
			ArrayList newItems = (ArrayList) response;
			// Only the first successful load reveals the list and creates the adapter over the
			// shared offers list.
			if (offersAdapter == null) {
				progressLayout.setVisibility(View.GONE);
				loadingImage.clearAnimation();
				errorLayout.setVisibility(View.GONE);
				headView.setVisibility(View.VISIBLE);
				adListView.setVisibility(View.VISIBLE);// 数据加载成功后显示ListView
				offersAdapter = new OffersAdapter(this, offers);
				offersAdapter.setListener(this);
				adListView.setAdapter(offersAdapter);
			}

			String excludedIds = PrefsUtil.getExcludedIds(this);
			// Drops offers already in the list, or whose id is one of the comma-separated excluded
			// ids, matched whole: id "12" stays when "123" is excluded. The i-- keeps the item that
			// shifts into slot i from being skipped.
			for (int i = 0; i < newItems.size(); i++) {
				Offer offer = (Offer) newItems.get(i);
				if (offers.contains(offer)
						|| ("," + excludedIds + ",").indexOf("," + offer.getId() + ",") != -1) {
					newItems.remove(i);
					i--;
				}
			}

			// A second pass drops items whose id equals that of an offer already shown, catching
			// duplicates that contains, which uses equals, may let through.
			for (int i = 0; i < newItems.size(); i++) {
				Offer offer = (Offer) newItems.get(i);
				for (int j = 0; j < offers.size(); j++) {
					Offer shownOffer = (Offer) offers.get(j);
					if (shownOffer.getId().equals(offer.getId())) {
						newItems.remove(i);
						i--;
						break;
					}
				}
			}

			// If nothing new remains and the list is empty, the whole screen shows a notice;
			// otherwise only the footer switches to its end-of-list text.
			if (newItems.size() <= 0) {
				if (offersAdapter != null && offersAdapter.getCount() == 0) {
					progressLayout.setVisibility(View.GONE);
					headView.setVisibility(View.VISIBLE);
					loadingImage.clearAnimation();
					adListView.setVisibility(View.GONE);
					errorLayout.setVisibility(View.VISIBLE);
					if (PrefsUtil.isNetworkAvailable(this)) {
						errorText
								.setText("    亲，您太厉害了！应用都被您安装完了，我们会及时更新应用列表，多谢您的支持！");
					} else {
						errorText.setText("网络连接失败，请尝试连接网络");
						PrefsUtil.showAlert(this, "提示",
								"网络连接失败，请尝试连接网络", false);
					}
				} else {
					loadingLayout.setVisibility(View.GONE);
					footProgress.setVisibility(View.GONE);
					footText.setText("已到达末尾");
				}
			} else {
				// Adds after filtering, so offers holds no item repeated by the checks above.
				offers.addAll(newItems);
				offersAdapter.notifyDataSetChanged();

				// Only fresh server results are saved and reported as shown, so items restored
				// from cache are not reported a second time.
				if (fromServer) {
					OfferStorage.saveOffers(this, newItems, -2);
					TrackingUtil.reportShown(this, newItems);
				}

				// A page index of -1 from the load ends paging: hiding footProgress stops onScroll
				// from requesting more.
				if (pageIndex == -1) {
					footProgress.setVisibility(View.GONE);
					footText.setText("已到达末尾");
					loadingLayout.setVisibility(View.GONE);
				}
			}
		} else {
			// Failure before anything is listed shows an error screen; after items are shown it
			// only ends the footer.
			if (offersAdapter == null) {
				headView.setVisibility(View.VISIBLE);
				progressLayout.setVisibility(View.GONE);
				adListView.setVisibility(View.GONE);
				errorLayout.setVisibility(View.VISIBLE);
				// Error key 400004 gets the "all installed" message and no retry; other errors
				// make the notice tap to reload.
				if (errorKey.equals("400004")) {
					loadingImage.clearAnimation();
					errorText.setVisibility(View.VISIBLE);
					errorText
							.setText("    亲，您太厉害了！应用都被您安装完了，我们会及时更新应用列表，多谢您的支持！");
				} else {
					errorText.setVisibility(View.VISIBLE);
					errorText.setText("点击重新加载列表");
					if (!PrefsUtil.isNetworkAvailable(this)) {
						errorText.setText("无网络，请连接后重试");
					}
					errorText.setTextColor(Color.BLACK);
					errorText.setTextSize(16);
					errorText.setOnClickListener(new RetryClickListener(this));
				}
			} else {
				footProgress.setVisibility(View.GONE);
				footText.setText("已到达末尾");
				loadingLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void downLoadCompleted(final String fileName, DownloadInfo info) {
		// The record is one newline-separated string: app id, offer ad type value, a fixed version
		// string and device id.
		PrefsUtil.saveRecord(info.getPackageName(), PrefsUtil.getAppId(this)
				+ "\n" + AdType.OFFER.getValue() + "\n" + "7.13.03.28"
				+ "\n" + PrefsUtil.getDeviceId(this), false);

		TrackingUtil.reportEvent(this, fileName, info.getPackageName(),
				"d", AdType.OFFER.getValue(), null, null);
		String displayInfo=null;
		// Only the first offer with the downloaded package is updated and toasted.
		// Integer.parseInt throws NumberFormatException if the use-seconds value is not numeric.
		for (int i = 0, l = offers.size(); i < l; ++i) {
			Offer offer = (Offer) offers.get(i);
			if (info.getPackageName().equals(offer.getPackageName())) {
				offer.setStatus("DOWNLOADED");
				if (Integer.parseInt(offer.getUseSeconds()) > 0) {
					displayInfo=String.format("请安装并使用%s秒以获得%s,重复安装不会获得%s",offer.getUseSeconds(),appName,appName);
				}else{
				displayInfo=String.format("请安装并使用以获得%s,重复安装不会获得%s",appName,appName);
				}
				String explainText=offer.getExplainText();
				String explainInfo=StringUtil.isEmpty(explainText)?"安装成功—>应用自动打开—>获取积分":explainText;
				Toast.makeText(this, explainInfo, Toast.LENGTH_LONG).show();
				break;
			}
		}
		// Stored status is updated even when no listed offer matched.
		OfferStorage
				.updateStatus(this, info.getPackageName(), "DOWNLOADED");

		if (offersAdapter != null) {
			offersAdapter.notifyDataSetChanged();
		}
		
	}

	@Override
	public void downLoadFalse() {
		
	}

	/**
	 * Dispatches on the view tag, so every view registered here must carry a non-null tag.
	 */
	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		Intent intent=null;
		if (tag.toString().equals("offer_back_btn")){
			this.finish();
		}else if(tag.toString().equals("feedbackbtn")){
		}else if(tag.toString().equals("webwinad")){
			intent = new Intent("android.intent.action.VIEW",
					Uri.parse("http://adlane.example"));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}else if(tag.toString().equals("winad_introduce_btn")){
			intent = new Intent(this, FeedBackInfo.class);
		}else if("offer_download_btn".equals(tag.toString())){
			downloadButton.setEnabled(false);
			signinButton.setEnabled(true);
			signListView.setVisibility(View.GONE);
			if(offers.isEmpty()){
				errorLayout.setVisibility(View.VISIBLE);				
				errorText.setText("没有可下载的软件");
			}else{
				adListView.setVisibility(View.VISIBLE);
				errorLayout.setVisibility(View.GONE);
			}
			
		}else if("offer_signin_btn".equals(tag.toString())){
			downloadButton.setEnabled(true);
			signinButton.setEnabled(false);
			adListView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			progressLayout.setVisibility(View.GONE);
			// The list is cleared and then replaced by a fresh read from storage; the new adapter
			// holds the new list.
			signApps.clear();
			signApps=OfferStorage.getSignInApps(OffersActivity.this);
			if(signApps.isEmpty()){
				signListView.setVisibility(View.GONE);
				errorLayout.setVisibility(View.VISIBLE);
				errorText.setText("没有可签到的软件");
			}else{
			signListView.setVisibility(View.VISIBLE);
			signAdapter=new SignAdapter(OffersActivity.this, signApps);
			signListView.setAdapter(signAdapter);
			}
		}
		// Launch errors, such as no app handling the view intent, are swallowed.
		if(intent!=null){
			try{
				startActivity(intent);
			}catch(Exception ex ){
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView below, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initDialog();
		XmlResourceParser layout = ResourceLoader.loadLayout(this,
				"winad_offers_activity.xml");
		rootView = LayoutInflater.from(this).inflate(layout, null);
		setContentView(rootView);
		IntentFilter filter = new IntentFilter();
		// Package broadcasts carry package: URIs, so the filter needs this scheme to match them.
		filter.addDataScheme("package");
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		filter.addAction("android.intent.action.PACKAGE_REMOVED");
		installReceiver = new PackageAddedReceiver();
		registerReceiver(installReceiver, filter);
		appName = AdManager.getPointName(this);
		initViews();
		
		// Stored offers and sign-in apps are refreshed under the current cache key before the
		// first load.
		OfferStorage.refreshSignInApps(OffersActivity.this, PrefsUtil.getCacheKey(this));
		OfferStorage.refreshOffers(OffersActivity.this, PrefsUtil.getCacheKey(this));
		
		// Runs after initViews because the load callback touches the views it creates.
		loadOffers(true);
		
		new BootTask(this).start();
		preloadInstalled(this);
	}

	@Override
	protected void onDestroy() {
		this.unregisterReceiver(this);
		
		// Resets the shared static state so the next activity builds a new adapter on its first
		// load.
		offersAdapter = null;
		offers.clear();
		this.finish();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (offersAdapter != null) {
			// Position is passed straight to the adapter to get both the item and the offer shown
			// in the dialog.
			AdItem adItem = offersAdapter.getAdItem(position);
			Offer offer = (Offer) offersAdapter.getItem(position);
			TrackingUtil.reportClick(this, offer.getTrackingId(),offer.getPackageName(),
					AdType.OFFER.getValue());
			
			
			this.showDownloadDialog(adItem,offer);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Fires when the last row, the footer included, is visible. For example, first 3 plus 7
		// visible equals a total of 10. It loads the next page only if the footer still shows
		// progress, no load is running and the first page has already arrived.
		if ((firstVisibleItem + visibleItemCount) == totalItemCount
				&& (footProgress.getVisibility() == View.VISIBLE)
				&& loadTask == null && offersAdapter != null) {
			loadOffers(false);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

}
