/*
 * Offers the user's new customers as a horizontal row for confirming one of them. showCustomers
 * shows the dialog, stores the listener and builds the content. Picking an entry sends it to
 * chooseCustomerConfirm; the close icon, the back key or an unhandled touch call cancel instead,
 * and every one of these paths dismisses the dialog. Close, pick and dismiss-touch are each logged
 * as analytics events.
 */
package com.lannorix.doctor.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lannorix.doctor.R;
import com.lannorix.doctor.adapter.ConfirmCustomerAdapter;
import com.lannorix.doctor.bean.data.CustomerData;
import com.lannorix.doctor.bean.vo.Customer;
import com.lannorix.doctor.listener.ChooseCustomerListener;
import com.lannorix.doctor.manager.DataAnalysisManager;
import com.lannorix.doctor.util.ValueUtil;
import com.lannorix.doctor.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

public class ConfirmCustomerDialog extends AlertDialog {
    private Context context;
    private LayoutInflater inflater;
    private View contentView;
    private ChooseCustomerListener chooseListener;
    private HorizontalListView customerList;
    private ImageView closeButton;
    private List<Customer> customers;


    /**
     * Outside taps cancel the dialog, and onTouchEvent below also reports such touches to the
     * listener as cancel.
     */
    public ConfirmCustomerDialog(Context context) {
        super(context, R.style.myDialog);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void showCustomers(ChooseCustomerListener chooseListener) {
        super.show();
        this.chooseListener = chooseListener;
        initView();
    }

    /**
     * Inflates the layout once and reuses it on later showings, while the child views are looked
     * up again each time.
     */
    private void initView() {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.dialog_confirm_customer, null);
        }
        setContentView(contentView);
        customerList = (HorizontalListView) findViewById(R.id.dialog_qrscan_group_list);
        closeButton = (ImageView) findViewById(R.id.dialog_certify_info_close);
        LinearLayout empty = (LinearLayout) findViewById(R.id.dialog_qrscan_empty);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ValueUtil.isNotEmpty(chooseListener)) {
                    chooseListener.cancel();
                }
                dismiss();
                DataAnalysisManager.recordEvent("Doctor_Dialog_New_Customer_Delete_Click");
            }
        });
        loadCustomers();
    }

    /**
     * Shows at most four customers. A list of fewer than five is used as is; otherwise its first
     * four entries are copied, so 7 new customers show 4 and exactly 5 also show 4. With no new
     * customers the method returns before the adapter and listeners are set, leaving the list as
     * laid out.
     */
    private void loadCustomers() {
        List<Customer> newCustomers = CustomerData.getInstance().getNewCustomerList();
        if (ValueUtil.isListEmpty(newCustomers)) {
            return;
        }
        customers = new ArrayList<Customer>();
        if (newCustomers.size() < 5) {
            // customers now refers to the same list object that getNewCustomerList returned.
            customers = newCustomers;
        } else {
            for (int index = 0; index < 4; index ++) {
                customers.add(newCustomers.get(index));
            }
        }
        if (ValueUtil.isListEmpty(customers)) {
            return;
        }
        ConfirmCustomerAdapter confirmCustomerAdapter = new ConfirmCustomerAdapter(context, customers);
        customerList.setAdapter(confirmCustomerAdapter);
        customerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same customers list the adapter was built from, so it stays
                // in range while that list is unchanged.
                Customer customer = customers.get(position);
                if (ValueUtil.isNotEmpty(chooseListener)) {
                    chooseListener.chooseCustomerConfirm(customer);
                }
                dismiss();
                DataAnalysisManager.recordEvent("Doctor_Dialog_New_Customer_Head_Click");
            }
        });
        customerList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true marks every touch on the list as consumed by this listener.
                return true;
            }

        });
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (ValueUtil.isNotEmpty(chooseListener)) {
            chooseListener.cancel();
        }
        dismiss();
        DataAnalysisManager.recordEvent("Doctor_Dialog_New_Customer_Dismiss_Click");
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back cancels and dismisses here, and the event is then also passed to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ValueUtil.isNotEmpty(chooseListener)) {
                chooseListener.cancel();
            }
            dismiss();
        }

        return super.onKeyDown(keyCode, event);
    }

}
