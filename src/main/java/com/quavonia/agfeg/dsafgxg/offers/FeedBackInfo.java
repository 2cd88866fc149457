/*
 * Shows a help screen with no title bar. Its layout and images are loaded by file name through
 * ResourceLoader, its views are found by tag, and its heading is the point name plus a fixed
 * suffix. A progress dialog is shown while a HelpTextTask runs, and this activity is passed to
 * that task twice. Because of this, the views must be looked up before the task starts.
 */
package com.quavonia.agfeg.dsafgxg.offers;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.quavonia.agfeg.dsafgxg.offers.util.DrawableFactory;
import com.quavonia.agfeg.dsafgxg.offers.util.ResourceLoader;

public class FeedBackInfo extends Activity
{
    /**
     * The text starts empty rather than null.
     */
    String text = "";
    TextView contentText = null;
    /**
     * The handler is created together with the activity and is bound to it.
     */
    Handler handler = new FeedBackHandler(this);
    View logoView;

    @Override
	public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        String appName =  AdManager.getPointName(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        XmlResourceParser parser = ResourceLoader.loadLayout(this, "winad_offers_help.xml");
        View view = inflater.inflate(parser, null);
        setContentView(view);
        this.contentText = (TextView) view.findViewWithTag("content_list");
        view.findViewWithTag("headlayout").setBackgroundDrawable(ResourceLoader.loadDrawable(this, "winad_offer_head_bg.png"));
        Button backButton = (Button) view.findViewWithTag("eraser_help_back");
        backButton.setBackgroundDrawable(DrawableFactory.createButtonBackground());
        ((TextView)view.findViewWithTag("winad_feedback_TextView")).setText(appName + "赠送说明");
        
		logoView = view.findViewWithTag("content_logo");
		// The logo stays hidden when the screen opens, and nothing in this class shows it again.
		logoView.setVisibility(View.GONE);
        // Id 1 goes through onCreateDialog, which returns the loading dialog.
        showDialog(1);
        HelpTextTask task = new HelpTextTask(this, this);
        task.execute();
        backButton.setOnClickListener(new BackClickListener(this));
       }

    protected Dialog onCreateDialog(int id)
    {
        // Every id returns the same loading ProgressDialog, and ProgressDialog.show already
        // displays it when it is created.
        return ProgressDialog.show(this, "", "数据加载中...");
    }
}
