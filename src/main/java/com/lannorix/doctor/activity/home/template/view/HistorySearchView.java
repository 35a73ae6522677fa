/*
 * Shows a list of past search keys, with a clear-all icon and a delete icon on each row. updateUI
 * stores the list and callback, builds a fresh adapter over that same list, and wires the clicks.
 * Tapping a row returns its key and hides the keyboard. The clear icon asks the callback to clear.
 * A row's delete icon removes the item from the shared list, refreshes the adapter and reports the
 * deleted key.
 */
package com.lannorix.doctor.activity.home.template.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.COBaseAdapter;
import com.lannorix.doctor.bean.vo.HistorySearch;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

public class HistorySearchView extends LinearLayout {
    private Context mContext;
    private LayoutInflater mInflater;
    private ListView lvHistory;
    private ImageView ivClearHistroy;
    private CallBackKey mCallBackKey;
    /**
     * The list object passed to updateUI, kept as is. Deletions made here change that same list.
     */
    private List<HistorySearch> dataList;
    /**
     * Replaced on each updateUI call; the delete handler refreshes whichever adapter this field
     * holds.
     */
    SearchHistoryAdapter searchHistoryAdapter;

    public HistorySearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mInflater = LayoutInflater.from(mContext);
        mInflater.inflate(R.layout.history_search_view_layout, this);
        lvHistory = (ListView) findViewById(R.id.lv_history);
        ivClearHistroy = (ImageView) findViewById(R.id.iv_clear_histroy);
    }

    public void updateUI(List<HistorySearch> historyKey, CallBackKey callBackKey) {
        this.mCallBackKey = callBackKey;
        dataList = historyKey;
        // A new adapter and new listeners are set on each call, replacing the earlier ones.
        searchHistoryAdapter = new SearchHistoryAdapter(dataList);
        lvHistory.setAdapter(searchHistoryAdapter);
        searchHistoryAdapter.notifyDataSetChanged();
        lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is used directly as an index into dataList.
                String key = dataList.get(position).getKey();
                mCallBackKey.backKey(key);
                ViewUtil.hideInputMethodManager(lvHistory);
            }
        });
        ivClearHistroy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing is left to the callback; this view does not empty its own list.
                mCallBackKey.onClear();
            }
        });
    }

    class SearchHistoryAdapter extends COBaseAdapter<HistorySearch> {

        public SearchHistoryAdapter(List<HistorySearch> data) {
            super(data);

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            // Rows are recycled. A new row is built and its holder attached as a tag only when
            // there is no view to reuse.
            if (convertView == null) {
                convertView = ViewUtil.buildView(R.layout.test_history_key_item);
                holder = new Holder();
                holder.ivClearKey = (ImageView) convertView.findViewById(R.id.iv_clear_key);
                holder.tvLocalKey = (TextView) convertView.findViewById(R.id.tv_local_key);
                convertView.setTag(holder);
            } else holder = (Holder) convertView.getTag();
            final HistorySearch searchHistory = getData(position);
            // A missing key shows blank text, which also overwrites text left from a recycled row.
            if (ValueUtil.isStrNotEmpty(searchHistory.getKey())) {
                holder.tvLocalKey.setText(searchHistory.getKey());
            } else {
                holder.tvLocalKey.setText("");
            }
            // A new listener is bound on each getView call, so a recycled row deletes the item it
            // currently shows.
            holder.ivClearKey.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // Removal is by object rather than position. Any exception from the
                        // removal, the refresh or the callback is caught and logged.
                        dataList.remove(searchHistory);
                        searchHistoryAdapter.notifyDataSetChanged();
                        mCallBackKey.onDeleteItem(searchHistory.getKey());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return convertView;
        }

        private class Holder {
            TextView tvLocalKey;
            ImageView ivClearKey;
        }
    }

    /**
     * Implemented by the host: backKey receives a tapped key, onClear handles clearing all, and
     * onDeleteItem receives the key of a deleted row.
     */
    public interface CallBackKey {
        void backKey(String msg);

        void onClear();

        void onDeleteItem(String msg);
    }
}
