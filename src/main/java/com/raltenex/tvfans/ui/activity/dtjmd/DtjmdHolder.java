/*
 * Finds the schedule screen's views in the activity and publishes them through static fields, so
 * DtjmdListener and DtjmdActivity can reach them without a holder reference. findView must run
 * after setContentView and before getScrollLayout or any static field is used. Until then the
 * fields are null, or still point at the views of an earlier instance.
 */
package com.raltenex.tvfans.ui.activity.dtjmd;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltenex.tvfans.R;

/**
 * 电台节目单
 */
public class DtjmdHolder {

    private DtjmdActivity dtjmdActivity;

    private ScrollLayout scrollLayout;

    public ScrollLayout getScrollLayout() {
        return scrollLayout;
    }

    /**
     * Static, so every findView call overwrites them for all users, including a previous activity
     * instance.
     */
    public static TextView date_txt, dt_home_txt, dt_said_txt;

    public static ImageView dt_tb;

    /**
     * Day pages 0 to 6, Monday first, matching getWeekOfDate and the day index in
     * DtjmdListener.setAdapter.
     */
    public static ListView listview01, listview02, listview03, listview04,
            listview05, listview06, listview07;

    public DtjmdHolder(DtjmdActivity dtjmdActivity) {
        super();
        this.dtjmdActivity = dtjmdActivity;
    }

    public void findView() {
        dt_tb = (ImageView) dtjmdActivity.findViewById(R.id.dt_tb);
        date_txt = (TextView) dtjmdActivity.findViewById(R.id.date);
        dt_home_txt = (TextView) dtjmdActivity.findViewById(R.id.dt_home);
        dt_said_txt = (TextView) dtjmdActivity.findViewById(R.id.dt_said);

        listview01 = (ListView) dtjmdActivity
                .findViewById(R.id.dtjmd_listview_01);
        removeLine(listview01);
        listview02 = (ListView) dtjmdActivity
                .findViewById(R.id.dtjmd_listview_02);
        removeLine(listview02);
        listview03 = (ListView) dtjmdActivity
                .findViewById(R.id.dtjmd_listview_03);
        removeLine(listview03);
        listview04 = (ListView) dtjmdActivity
                .findViewById(R.id.dtjmd_listview_04);
        removeLine(listview04);
        listview05 = (ListView) dtjmdActivity
                .findViewById(R.id.dtjmd_listview_05);
        removeLine(listview05);
        listview06 = (ListView) dtjmdActivity
                .findViewById(R.id.dtjmd_listview_06);
        removeLine(listview06);
        listview07 = (ListView) dtjmdActivity
                .findViewById(R.id.dtjmd_listview_07);
        removeLine(listview07);

        // The activity calls setToScreen on this to choose which day page shows first.
        scrollLayout = (ScrollLayout) dtjmdActivity
                .findViewById(R.id.ScrollLayoutTest);
    }

    /**
     * Strips list chrome: a cache color hint of 0 keeps the rows transparent while scrolling, and
     * a null divider removes the separator lines.
     */
    private void removeLine(ListView listView) {
        listView.setCacheColorHint(0);
        listView.setFastScrollEnabled(false);
        listView.setScrollContainer(false);
        listView.setDivider(null);
    }
}
