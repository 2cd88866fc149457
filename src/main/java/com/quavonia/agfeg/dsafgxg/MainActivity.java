/*
 * Builds a one-screen launcher in code: a points line and a hidden button that opens
 * OffersActivity. It registers itself as the entrance and score listener before AdManager.init
 * starts the background init, so the init's answer can show or hide the button through
 * Entrancedisplay or EntranceHide. The points line is redrawn from stored preferences on every
 * resume, when the entrance is shown, and whenever an award's points are reported.
 */
package com.quavonia.agfeg.dsafgxg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavonia.agfeg.dsafgxg.offers.AdManager;
import com.quavonia.agfeg.dsafgxg.offers.AdScoreListener;
import com.quavonia.agfeg.dsafgxg.offers.OffersActivity;
import com.quavonia.agfeg.dsafgxg.offers.WinadUtil;
import com.quavonia.agfeg.dsafgxg.offers.parameter.EntranceListener;

/** The launcher: inits the offer wall, whose answer shows or hides the button that opens it. */
public class MainActivity extends Activity implements EntranceListener, AdScoreListener {
    TextView pointsText;
    Button wallButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        pointsText = new TextView(this);
        wallButton = new Button(this);
        wallButton.setText("免费赚取积分");
        // Hidden until an init answer says entrance 1, so a failed init leaves it hidden.
        wallButton.setVisibility(View.GONE);
        wallButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, OffersActivity.class));
            }
        });
        layout.addView(pointsText);
        layout.addView(wallButton);
        setContentView(layout);
        // Both listeners are set before init, because init's answer is delivered to them.
        AdManager.entranceListener = this;
        AdManager.setScoreListener(this);
        AdManager.init(this);
        WinadUtil.checkUpdate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showPoints();
    }

    private void showPoints() {
        // Reads stored values only; with no saved score the line shows 0.
        pointsText.setText("我的" + AdManager.getPointName(this) + ": " + AdManager.getPoints(this));
    }

    public void EntranceHide() {
        wallButton.setVisibility(View.GONE);
    }

    public void Entrancedisplay() {
        wallButton.setVisibility(View.VISIBLE);
        showPoints();
    }

    public void onScoreAdded(int score) {
        showPoints();
    }
}
