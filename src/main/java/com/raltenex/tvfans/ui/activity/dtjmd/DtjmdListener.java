/*
 * Fills the seven day lists and wires the screen's clicks. setAdapter turns each day's programs
 * into rows of two joined values and binds day i to the i-th list view. setListener attaches the
 * home button, the "said" button and one item handler per day. An item click takes that program's
 * pid from the stored list, looks up its topics in the background and opens HtwbActivity with the
 * first topic found.
 */
package com.raltenex.tvfans.ui.activity.dtjmd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.raltenex.tvfans.R;
import com.raltenex.tvfans.ui.activity.htwb.HtwbActivity;
import com.raltenex.tvfans.ui.activity.main.MainTabActivity;
import com.raltenex.tvfans.ui.activity.xiewb.XieWbActivity;
import com.raltenex.tvjus.getdatafrombabao.bean.Gambit;
import com.raltenex.tvjus.getdatafrombabao.bean.ProgramWeekPlayDate;
import com.raltenex.tvjus.getdatafrombabao.util.GetDataFromRaltenex;
import com.raltenex.tvjus.getdatafrombabao.util.GetGambitListByProgramId;
import com.raltenex.tvjus.getdatafrombabao.util.ListenerFromHandler;
import com.raltenex.tvjus.getdatafrombabao.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 电台节目单
 * 
 */
public class DtjmdListener {
    private DtjmdActivity dtjmdActivity;

    private GetDataFromRaltenex getdata;

    /**
     * Stored by setAdapter; item clicks index it by day and row, which matches only because each
     * adapter is built from the same list in the same order.
     */
    private List<ProgramWeekPlayDate> list;

    /**
     * Must equal DtjmdActivity's id, because its onCreateDialog builds a dialog only for 17.
     */
    private final int DTJMDACTIVITY_DIALOG = 17;

    public DtjmdListener(DtjmdActivity dtjmdActivity) {
        super();
        this.dtjmdActivity = dtjmdActivity;
    }

    public void setAdapter(List<ProgramWeekPlayDate> list) {
        this.list = list;
        try {

            // A null or empty list shows a toast and leaves the list views as they were.
            if ((list != null) && (list.size() > 0)) {
                // Expects at least seven days; a shorter list throws IndexOutOfBoundsException at
                // list.get(i), which is caught below, leaving earlier days bound and the rest
                // unbound.
                for (int i = 0; i < 7; i++) {
                    ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
                    // A day with no programs still gets an empty adapter, which clears any rows it
                    // showed before.
                    if (list.get(i).getLis().size() > 0) {
                        for (int j = 0; j < list.get(i).getLis().size(); j++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            // Row text is getTf and getNm joined by two spaces, so "A" and "B"
                            // give "A  B".
                            map.put(
                                    "httopic",
                                    list.get(i).getLis().get(j).getTf() + "  "
                                            + list.get(i).getLis().get(j)
                                                    .getNm());
                            mylist.add(map);
                        }
                    }

                    // The key "httopic" maps to R.id.topic in each row layout.
                    SimpleAdapter htSchedule = new SimpleAdapter(
                            dtjmdActivity, mylist, R.layout.dtjmd_listitem,
                            new String[] { "httopic" },
                            new int[] { R.id.topic });
                    if (i == 0) {
                        DtjmdHolder.listview01.setAdapter(htSchedule);
                    } else if (i == 1) {
                        DtjmdHolder.listview02.setAdapter(htSchedule);
                    } else if (i == 2) {
                        DtjmdHolder.listview03.setAdapter(htSchedule);
                    } else if (i == 3) {
                        DtjmdHolder.listview04.setAdapter(htSchedule);
                    } else if (i == 4) {
                        DtjmdHolder.listview05.setAdapter(htSchedule);
                    } else if (i == 5) {
                        DtjmdHolder.listview06.setAdapter(htSchedule);
                    } else if (i == 6) {
                        DtjmdHolder.listview07.setAdapter(htSchedule);
                    }
                }
            } else {
                // 无节目单
                Toast.makeText(dtjmdActivity, "没找到相关内容",
                        Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Errors are only printed; the lists keep whatever was bound before the failure.
            e.printStackTrace();
            return;
        }
    }

    /**
     * Reads DtjmdHolder's static views, so it must run after findView, or it throws
     * NullPointerException.
     */
    public void setListener() {
        // 首页按钮
        DtjmdHolder.dt_home_txt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 首页跳转
                Intent homeIntent = new Intent().setClass(dtjmdActivity,
                        MainTabActivity.class);
                dtjmdActivity.startActivity(homeIntent);
            }

        });

        // 要吐槽按钮
        DtjmdHolder.dt_said_txt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // With no connection the click does nothing, with no message.
                if (Tools.isConnection(dtjmdActivity)) {
                    // 要吐槽页面跳转
                    Intent saidIntent = new Intent();
                    saidIntent.setClass(dtjmdActivity, XieWbActivity.class);
                    // Passes HtwbActivity's static huati as it stands at click time.
                    saidIntent.putExtra("huati", HtwbActivity.huati);
                    dtjmdActivity.startActivity(saidIntent);
                }
            }

        });

        // Each day index pairs a list view with list.get(day) when an item is clicked.
        initSetListeners(DtjmdHolder.listview01, 0);
        initSetListeners(DtjmdHolder.listview02, 1);
        initSetListeners(DtjmdHolder.listview03, 2);
        initSetListeners(DtjmdHolder.listview04, 3);
        initSetListeners(DtjmdHolder.listview05, 4);
        initSetListeners(DtjmdHolder.listview06, 5);
        initSetListeners(DtjmdHolder.listview07, 6);
    }

    /**
     * 
     * @param timeListView
     *            当天节目单
     * @param day
     *            周day天的节目单
     */
    private void initSetListeners(ListView timeListView, final int day) {
        timeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    final int position, long id) {
                // The dialog is shown first; every path through the callbacks below removes it
                // again.
                dtjmdActivity.showDialog(DTJMDACTIVITY_DIALOG);
                // 根据索引得到点击条目的Pid
                final String pid = list.get(day).getLis().get(position).getPid();
                // Each click has a fetcher of its own, so a later click's fetch never answers for
                // this one.
                final GetGambitListByProgramId getgambit = new GetGambitListByProgramId(dtjmdActivity, true);
                ListenerFromHandler listenerFromHandler = new ListenerFromHandler() {

                    @Override
                    public void onException(Exception exception) {
                        Toast.makeText(dtjmdActivity, "信息读取出错。",
                                Toast.LENGTH_LONG).show();
                        dtjmdActivity.removeDialog(DTJMDACTIVITY_DIALOG);
                    }

                    @Override
                    public void onDoGetData() throws Exception {
                        getgambit.getGambit(0, 1, pid);
                    }

                    @Override
                    public void onComplete() {
                        // The result is read from this click's own getgambit, so it belongs to the
                        // pid captured above.
                        List<Gambit> listgambit = getgambit.getGambitResult();
                        dtjmdActivity.removeDialog(DTJMDACTIVITY_DIALOG);
                        // An empty result shows a toast and stays on this screen.
                        if (listgambit.size() == 0) {
                            Toast.makeText(dtjmdActivity, "无法查询该节目的话题",
                                    Toast.LENGTH_LONG).show();
                        } else {
                            // Only the first topic is used, with surrounding whitespace trimmed
                            // from its name and id.
                            String huati = listgambit.get(0).getTnm().trim();
                            String tid = listgambit.get(0).getTid().trim();
                            Intent intent = new Intent();
                            intent.setClass(dtjmdActivity, HtwbActivity.class);
                            // FLAG_ACTIVITY_CLEAR_TOP brings an existing HtwbActivity forward and
                            // clears the activities above it, instead of stacking another copy.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            Bundle tjhtBundle = new Bundle();
                            tjhtBundle.putString("BUNDLE_FLAG", "TJHT");
                            tjhtBundle.putString("huati", huati);
                            tjhtBundle.putString("tid", tid);
                            intent.putExtras(tjhtBundle);
                            dtjmdActivity.startActivity(intent);
                        }
                    }
                };
                // Each click replaces this field, but an earlier fetch still reports through its
                // own listener and getgambit.
                getdata = new GetDataFromRaltenex(listenerFromHandler, 272);
                getdata.getData();
            }
        });
    }
}
