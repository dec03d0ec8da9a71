/*
 * Shows one channel's weekly program schedule, one page per day. onCreate reads the channel id and
 * the icon string (tubiao) from the intent extras and shows a progress dialog. It then binds the
 * views through DtjmdHolder, scrolls to today's page and starts a background fetch. The fetch
 * calls onDoGetData, which asks getWeek for the channel's week. onComplete takes the result,
 * closes the dialog and hands the list to DtjmdListener, then loads the icon. getWeek is assigned
 * before getData.getData() runs because onDoGetData reads that field when the fetch starts.
 */
package com.raltenex.tvfans.ui.activity.dtjmd;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import com.raltenex.tvfans.R;
import com.raltenex.tvjus.getdatafrombabao.bean.ProgramWeekPlayDate;
import com.raltenex.tvjus.getdatafrombabao.util.GetDataFromRaltenex;
import com.raltenex.tvjus.getdatafrombabao.util.GetWeekProgramListFromRaltenex;
import com.raltenex.tvjus.getdatafrombabao.util.ListenerFromHandler;
import com.raltenex.utils.ImageLoader;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 电台节目单
 */
public class DtjmdActivity extends Activity {

    /**
     * Drives the fetch by calling back into the ListenerFromHandler built in onCreate.
     */
    private GetDataFromRaltenex getData;

    private GetWeekProgramListFromRaltenex getWeek;

    /**
     * Week schedule read from getWeek in onComplete; it stays null until the fetch succeeds.
     */
    private List<ProgramWeekPlayDate> list;

    private DtjmdListener dtjmdListener;

    /**
     * Static, so one value is shared by every instance; onDoGetData reads it when the fetch runs,
     * not when the listener is built.
     */
    public static String channelId;

    private String tubiao;

    /**
     * DtjmdListener uses the same value 17, so its showDialog and removeDialog calls drive this
     * activity's progress dialog.
     */
    private final int DTJMDACTIVITY_DIALOG = 17;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dtjmd);
        // 取出频道ID，waitingDialog
        channelId = this.getIntent().getExtras().getString("channelId");
        showDialog(DTJMDACTIVITY_DIALOG);
        // This local has the same name as the field; setTubiao copies it into the field, so both
        // hold the same value when the icon loads.
        String tubiao = this.getIntent().getExtras().getString("tubiao");
        setTubiao(tubiao);
        //初始化
        final DtjmdHolder dtjmdHolder = new DtjmdHolder(this);
        dtjmdHolder.findView();
        dtjmdListener = new DtjmdListener(this);
        //设置setToScreen，显示当天节目单
        dtjmdHolder.getScrollLayout().setToScreen(getWeekOfDate(new Date()));

        ListenerFromHandler listener = new ListenerFromHandler() {

            @Override
            public void onException(Exception exception) {
                exception.printStackTrace();
                // The dialog is removed on failure as well, so a failed fetch does not leave the
                // spinner showing.
                removeDialog(DTJMDACTIVITY_DIALOG);
                Toast.makeText(DtjmdActivity.this, "没找到相关内容",
                        Toast.LENGTH_LONG).show();
            }

            @Override
            public void onDoGetData() throws Exception {
                getWeek.getWeekProgram(channelId);
            }

            @Override
            public void onComplete() {
                list = getWeek.getProgramResult();
                removeDialog(DTJMDACTIVITY_DIALOG);
                // The item handlers read the list that setAdapter stores, so a click finds data as
                // soon as the adapters show rows.
                dtjmdListener.setListener();
                dtjmdListener.setAdapter(list);
                // 图标加载
                ImageLoader loader = ImageLoader.getInstance(DtjmdActivity.this);
                loader.DisplayImage(tubiao, DtjmdHolder.dt_tb);
            }

        };
        getData = new GetDataFromRaltenex(listener, 1048577);
        getWeek = new GetWeekProgramListFromRaltenex(DtjmdActivity.this, true);
        getData.getData();
    }

    /**
     * Maps DAY_OF_WEEK (Sunday 1 to Saturday 7) to a page index. Monday 2 gives 0 and Saturday 7
     * gives 5. Sunday 1 gives -1, which maps to the last page, 6.
     */
    public static int getWeekOfDate(Date dt) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);
        // Calendar.getInstance uses the device's default time zone and locale, so "today" is the
        // local day; Wednesday, DAY_OF_WEEK 4, gives page 2.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 2;
        if (w < 0)
            w = 6;
        return w;
    }

    public String getTubiao() {
        return tubiao;
    }

    public void setTubiao(String tubiao) {
        this.tubiao = tubiao;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only id 17 builds a dialog; any other id returns null.
        ProgressDialog waitingDialog = null;
        switch (id) {
        case DTJMDACTIVITY_DIALOG:
            waitingDialog = new ProgressDialog(this);
            waitingDialog.setMessage("加载中......");
            waitingDialog.setIndeterminate(true);
            // Cancelable, so the back key closes the spinner while the fetch keeps running.
            waitingDialog.setCancelable(true);
            break;
        default:
            break;
        }
        return waitingDialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
