/*
 * Bottom panel listing schedule type settings. Tapping a row sends its ScheduleTypeSet to a
 * UIListener and closes the panel. showWithListener shows the dialog, stores the listener and then
 * builds the content. Each show therefore sets the listeners again and reloads the list from
 * ScheduleData.
 */
package com.lannorix.doctor.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.ScheduleTypeSetAdapter;
import com.lannorix.doctor.bean.data.ScheduleData;
import com.lannorix.doctor.bean.vo.ScheduleTypeSet;
import com.lannorix.doctor.listener.UIListener;

import java.util.List;

public class ScheduleSettingDialog extends AlertDialog {
    
    private Context context;
    private LayoutInflater inflater;
    
    /**
     * Inflated on the first show and reused by later shows.
     */
    private View contentView;
    private TextView cancelView;
    private ListView typeListView;
    
    private List<ScheduleTypeSet> typeSets;
    private ScheduleTypeSetAdapter typeAdapter;
    
    private UIListener listener;
    
    public ScheduleSettingDialog(Context context) {
        super(context, R.style.dialog_normal);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    
    public void showWithListener(UIListener uiListener) {
        super.show();
        // The listener is stored before initView runs. The click handler reads the field at tap
        // time, so it always sees the latest listener.
        listener = uiListener;
        initView();
    }
    
    private void initView() {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.dialog_content_schedule_setting, null);
        }
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Full width, with a fixed pixel height from the dialog_height dimension.
        params.height = context.getResources().getDimensionPixelOffset(R.dimen.dialog_height);
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(contentView);
        
        cancelView = (TextView) contentView.findViewById(R.id.cancel);
        typeListView = (ListView) contentView.findViewById(R.id.typeSetList);
        
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                try {
                    // This list has no header row, so the row index maps straight into typeSets.
                    // Any exception from the lookup or the listener is printed, and the dialog
                    // still closes.
                    ScheduleTypeSet item = typeSets.get(index);
                    if (listener != null) {
                        listener.notifyUI(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismiss();
            }
        });

        // Every show builds a new list and adapter, replacing those from earlier shows.
        typeSets = ScheduleData.getInstance().initScheduleTypeSet();
        typeAdapter = new ScheduleTypeSetAdapter(typeSets);
        typeListView.setAdapter(typeAdapter);
        
    }
}
