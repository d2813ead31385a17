package com.ralneza.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralneza.PacoApplication;
import com.ralneza.R;
import com.ralneza.model.Recommendation;
import com.ralneza.util.Utility;
import com.squareup.picasso.Picasso;

import de.evravio.ara.common.tracking.service.TrackingService;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Each item is one session: a map holding "sessionId" and "date" as Long values, and
 * "listRecommendations" as a list of Recommendation.
 */
public class HistoryArrayAdapter extends ArrayAdapter<HashMap<String, Object>> implements View.OnClickListener {

	private Context mContext;
	/**
	 * The count is fixed at construction; items added to the list later are not shown until a new
	 * adapter is made.
	 */
	private int mNumberSessions;
    /**
     * Maps a day label to the id of the first session that showed it, so only one row per day
     * carries a date heading.
     */
    private HashMap<String,String> mFirstSessionsOfDayMap;

	private static class ViewHolder {
		TextView session_date;
		ImageView app_icon1;
		ImageView app_icon2;
		ImageView app_icon3;
		ImageView app_icon4;
		ImageView app_icon5;
		TextView app_name1;
		TextView app_name2;
		TextView app_name3;
		TextView app_name4;
		TextView app_name5;
        ImageView back1;
        ImageView back2;
        ImageView back3;
        ImageView back4;
        ImageView back5;
        FrameLayout tile1;
        FrameLayout tile2;
        FrameLayout tile3;
        FrameLayout tile4;
        FrameLayout tile5;
	}

	public HistoryArrayAdapter(Activity context, int textViewResourceId, ArrayList<HashMap<String, Object>> listRecommendations) {
		super(context, textViewResourceId, listRecommendations);
        mFirstSessionsOfDayMap = new HashMap<String, String>();
		mContext = context;
		mNumberSessions = listRecommendations.size();
	}

	@Override
	public int getCount() {
		return mNumberSessions;
	}
	
	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// Inflates and looks up the views only for new rows; recycled rows reuse the holder saved
		// in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_five_tiles, null);

			viewHolder = new ViewHolder();
			viewHolder.session_date = (TextView) convertView.findViewById(R.id.session_date);
			viewHolder.app_icon1 = (ImageView) convertView.findViewById(R.id.app_icon1);
			viewHolder.app_icon2 = (ImageView) convertView.findViewById(R.id.app_icon2);
			viewHolder.app_icon3 = (ImageView) convertView.findViewById(R.id.app_icon3);
			viewHolder.app_icon4 = (ImageView) convertView.findViewById(R.id.app_icon4);
			viewHolder.app_icon5 = (ImageView) convertView.findViewById(R.id.app_icon5);
			viewHolder.app_name1 = (TextView) convertView.findViewById(R.id.app_name1);
			viewHolder.app_name2 = (TextView) convertView.findViewById(R.id.app_name2);
			viewHolder.app_name3 = (TextView) convertView.findViewById(R.id.app_name3);
			viewHolder.app_name4 = (TextView) convertView.findViewById(R.id.app_name4);
			viewHolder.app_name5 = (TextView) convertView.findViewById(R.id.app_name5);
            viewHolder.back1 = (ImageView) convertView.findViewById(R.id.back_1);
            viewHolder.back2 = (ImageView) convertView.findViewById(R.id.back_2);
            viewHolder.back3 = (ImageView) convertView.findViewById(R.id.back_3);
            viewHolder.back4 = (ImageView) convertView.findViewById(R.id.back_4);
            viewHolder.back5 = (ImageView) convertView.findViewById(R.id.back_5);
            viewHolder.tile1 = (FrameLayout) convertView.findViewById(R.id.tile1);
            viewHolder.tile2 = (FrameLayout) convertView.findViewById(R.id.tile2);
            viewHolder.tile3 = (FrameLayout) convertView.findViewById(R.id.tile3);
            viewHolder.tile4 = (FrameLayout) convertView.findViewById(R.id.tile4);
            viewHolder.tile5 = (FrameLayout) convertView.findViewById(R.id.tile5);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		String sessionId = String.valueOf(getItem(position).get("sessionId"));
		// The stored date is in seconds; it is multiplied by 1000 to get milliseconds.
		long sessionDate = ((Long) getItem(position).get("date")) * 1000;

		CharSequence date = DateUtils.getRelativeDateTimeString(mContext, sessionDate, DateUtils.DAY_IN_MILLIS,
				DateUtils.WEEK_IN_MILLIS, 0);
		// Text before the first comma is the relative day part; a single word such as "Yesterday"
		// is kept, otherwise the row falls back to the plain date with the year. This needs a
		// comma in the string, or indexOf returns -1 and substring throws.
		if (!date.toString().substring(0, date.toString().indexOf(",")).contains(" ")) {
			date = date.toString().subSequence(0, date.toString().indexOf(","));
		} else {
			date = DateUtils.formatDateTime(mContext, sessionDate, DateUtils.FORMAT_SHOW_YEAR);
		}

        // only show sessionDate on first item of this day
        if(mFirstSessionsOfDayMap.keySet().contains(date)) {
            String idOfFirstSessionWithThisDay = mFirstSessionsOfDayMap.get(date);
            if (idOfFirstSessionWithThisDay.equals(sessionId)) {
                viewHolder.session_date.setText(date);
                viewHolder.session_date.setVisibility(View.VISIBLE);
            } else {
                viewHolder.session_date.setVisibility(View.GONE);
            }
        } else {
            mFirstSessionsOfDayMap.put(date.toString(), sessionId);
            viewHolder.session_date.setText(date);
            viewHolder.session_date.setVisibility(View.VISIBLE);
        }

		// app1
        setTile(viewHolder.app_icon1, viewHolder.back1, viewHolder.app_name1, viewHolder.tile1,
                ((ArrayList<Recommendation>) getItem(position).get("listRecommendations")).get(0));

		// app2
        setTile(viewHolder.app_icon2, viewHolder.back2, viewHolder.app_name2, viewHolder.tile2,
                ((ArrayList<Recommendation>) getItem(position).get("listRecommendations")).get(1));

		// app3
        setTile(viewHolder.app_icon3, viewHolder.back3, viewHolder.app_name3, viewHolder.tile3,
                ((ArrayList<Recommendation>) getItem(position).get("listRecommendations")).get(2));

		// app4
        setTile(viewHolder.app_icon4, viewHolder.back4, viewHolder.app_name4, viewHolder.tile4,
                ((ArrayList<Recommendation>) getItem(position).get("listRecommendations")).get(3));

		// app5
        setTile(viewHolder.app_icon5, viewHolder.back5, viewHolder.app_name5, viewHolder.tile5,
                ((ArrayList<Recommendation>) getItem(position).get("listRecommendations")).get(4));


		return convertView;
	}

    private void setTile(ImageView appIconView, ImageView backgroundView, TextView appNameView, FrameLayout tile, Recommendation recommendation) {

        Picasso.with(mContext).load(Utility.getDrawableForUrl(mContext, recommendation.iconUrl120dp,
                R.drawable.icon_placeholder)).into(appIconView);

        final int dominantColor = recommendation.dominantIconColor;
        // Rebuilds the colour with full alpha, dropping any transparency in the dominant colour.
        final int opaqueColor = Color.rgb(Color.red(dominantColor), Color.green(dominantColor), Color.blue(dominantColor));
        Picasso.with(mContext).load(Utility.getBackgroundDrawableForColor(opaqueColor)).into(backgroundView);

        appNameView.setText(recommendation.title);

        // The recommendation is stored on the tile so the shared click handler can read it back.
        tile.setTag(recommendation);
        tile.setOnClickListener(this);
    }

    /**
     * Called when clicking on a tile.
     */
    @Override
    public void onClick(View v) {
        Recommendation recommendation = (Recommendation) v.getTag();
        // For installed apps, a conversion is tracked and the app is opened; otherwise, an install
        // click is tracked and the Play Store page opens with a fixed referrer.
        if (de.evravio.ara.common.util.Utility.isAppInstalled(mContext, recommendation.appId)) {
            mContext.startService(TrackingService.makeConversionActionIntent(mContext, recommendation.appId));
            Utility.openApp(mContext, recommendation.appId);
        } else {
            mContext.startService(TrackingService.makeInstallClickedActionIntent(mContext, recommendation.appId,
                    false, false, false, new JSONObject()));
            mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(
                            "http://play.google.com/store/apps/details?id=" + recommendation.appId
                            + "&referrer=" + PacoApplication.DEFAULT_REFERRER
                    )));
        }
    }

    /**
     * Rows cannot be selected as a whole; only the tiles inside them react to clicks.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }
}
