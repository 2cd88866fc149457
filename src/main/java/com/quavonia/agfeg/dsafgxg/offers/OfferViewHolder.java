/*
 * Holds the views of one offer row; position starts at -1 until it is set.
 */
package com.quavonia.agfeg.dsafgxg.offers;

import android.widget.ImageView;
import android.widget.TextView;

class OfferViewHolder {
	ImageView iconView;
	TextView titleView;
	TextView descView;
	TextView statusView;
	TextView pointsView;
	TextView timeView;
	TextView extraView;
	int position = -1;

	OfferViewHolder() {
	}
}
