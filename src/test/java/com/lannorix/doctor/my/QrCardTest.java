/*
 * Tests the QR card screen reached from the Home tab. It shows the doctor's name and hospital, and
 * asking for printed cards stores one row in qrCards. A second ask on the same day adds no row.
 */
package com.lannorix.doctor.my;

import static com.lannorix.doctor.Screens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.lannorix.doctor.R;

import java.util.Arrays;

import org.junit.Test;

/** My QR card, opened from the Home tab, and printed cards asked for. */
public class QrCardTest extends MyTabCase {

    @Test
    public void askForPrintedCards() {
        Activity main = myTab("13800000001");
        click(main, R.id.tvTabHome);
        Activity card = open(main, R.id.tv_my_qr);
        assertEquals(Arrays.asList("张明华", "北京协和医院", "申请随访名片", "返回"), texts(card.findViewById(R.id.llBaseView)));
        click(card, R.id.qrcard_request_layout);
        // Confirming the dialog sends the request. The button label changing to the "already asked
        // today" text shows that the reply has come back.
        dialog().findViewById(R.id.confirm).performClick();
        waitFor(() -> "今日已申请随访名片".equals(text(card, R.id.request_btn_textview)));
        assertEquals(1, store.where("qrCards", "doctorId", 1).size());

        click(card, R.id.qrcard_request_layout);                    // once a day
        assertEquals(1, store.where("qrCards", "doctorId", 1).size());
    }
}
