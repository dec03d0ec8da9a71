/*
 * Topic picker for the composer. getRecentGambit starts a background fetch through
 * GetDataFromSina: onDoGetData loads the recommended topics from igambit, and onComplete turns
 * them into "#name#" strings and shows them. A tap replaces the composer's text through
 * XieWbHolder.editBlogView and closes the picker.
 */
package com.raltenex.tvfans.ui.activity.xiewb;

import android.app.Activity;
import android.os.Bundle;
import android.sina.util.GetDataFromSina;
import android.sina.util.ListenerFromByTrend;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.raltenex.tvfans.R;
import com.raltenex.tvfans.business.constants.Constant;
import com.raltenex.tvjus.getdatafrombabao.bean.Gambit;
import com.raltenex.tvjus.getdatafrombabao.gambit.GambitImp;
import com.raltenex.tvjus.getdatafrombabao.gambit.Igambit;

import java.util.ArrayList;
import java.util.List;

public class XieWbGambitActivity extends Activity {
	public static ListView xwb_gambit_listView;
	private Igambit igambit;
	private List<Gambit> gambitList = new ArrayList<Gambit>();
	/**
	 * Built by onComplete; item positions in the list index into it.
	 */
	private String[] data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xwb_gambit);
		xwb_gambit_listView = (ListView) this.findViewById(R.id.xwb_gambit);
		xwb_gambit_listView.setCacheColorHint(0);
		xwb_gambit_listView.setFastScrollEnabled(false);

        getRecentGambit();
        xwb_gambit_listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				XieWbGambitActivity.this.getRecentGambit();
				// Replaces the whole editor text with the chosen topic, unlike the composer's
				// "huati" extra, which appends.
				XieWbHolder.editBlogView.setText(data[position]);
				XieWbHolder.editBlogView.setSelection(data[position].length());
				XieWbGambitActivity.this.finish();
			}
        	
        });
	}
	
	public void getRecentGambit(){
		ListenerFromByTrend listener = new ListenerFromByTrend() {
        	@Override
            public void onException(Exception ex) {

    			Toast.makeText(XieWbGambitActivity.this, "读取数据异常",
    					Toast.LENGTH_LONG).show();
    			ex.printStackTrace();
    		}

		@Override
		public void onDoGetData() throws Exception {
			// Runs before onComplete and replaces the list, so onComplete sees only the latest
			// result.
			gambitList=igambit.getRecommendGambitList();
		}

		@Override
		public void onComplete() {
			// One entry per topic, e.g. topic "abc" gives "#abc#"; an empty result gives an empty
			// list view.
			data = new String[gambitList.size()];
			for (int i = 0; i < gambitList.size(); i++) {
				data[i] = "#" + gambitList.get(i).getTnm() + "#";
			}
			ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
					XieWbGambitActivity.this,
					R.layout.main_simple_expandable_list_item_1, data);
			xwb_gambit_listView.setAdapter(arrayAdapter);
		}

	};
	GetDataFromSina getdata = new GetDataFromSina(listener,
			Constant.GETSINAOVER);
	// igambit is used only inside onDoGetData, so it must be assigned before getData starts the
	// fetch.
	igambit=new GambitImp();
	getdata.getData();
        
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
