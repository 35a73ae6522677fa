/*
 * Shows the saved often-used phrases as single-text rows and passes taps and long presses on a
 * row's text, with that row's OftenLanguage, to the OftenCallBack given at construction. Row views
 * are recycled by keeping a Holder in the view tag. New listeners are attached on each bind so
 * that the reported item matches the row's current data.
 */
package com.lannorix.doctor.adapter.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.COBaseAdapter;
import com.lannorix.doctor.bean.vo.OftenLanguage;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.util.ViewUtil;

import java.util.List;

public class OftenAdapter extends COBaseAdapter<OftenLanguage> {

    private Context mContext;
    private OftenCallBack mCallBack;

    /**
     * The callback is used directly in the click handlers, so it must not be null.
     */
    public OftenAdapter(Context mContext, List<OftenLanguage> dataList,OftenCallBack callBack) {
        super(dataList);
        this.mContext = mContext;
        this.mCallBack=callBack;
    }

    private class Holder {
        TextView tvContent;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;

        if (convertView == null) {
            convertView = ViewUtil.buildView(R.layout.for_often_chat_item);
            holder = new Holder();
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final OftenLanguage oftenLanguage=getData(position);
        // Empty content leaves the text view unchanged, so a recycled row keeps its previous text.
        if (ValueUtil.isStrNotEmpty(oftenLanguage.getContent())) {
            holder.tvContent.setText(oftenLanguage.getContent());
        }

        holder.tvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mCallBack.onLongClickItem(oftenLanguage);
                // Returning true consumes the long press, so the plain click handler does not also
                // fire for the same gesture.
                return true;
            }
        });

        holder.tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.onClickItem(oftenLanguage);
            }
        });

        return convertView;
    }

    /**
     * Implemented by the screen that hosts the list. It decides what a tap (such as choosing the
     * phrase) and a long press do with the item.
     */
    public interface OftenCallBack{
        void onLongClickItem(OftenLanguage oftenlanguage);
        void onClickItem(OftenLanguage oftenlanguage);
    }
}
