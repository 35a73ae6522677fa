/*
 * Checks the QR screens for one doctor, one team and the template list. The doctor and team
 * screens decode the drawn QR image to check the link it holds, then request a follow-up card and
 * check the row the backend stores. One test taps twice while the request is in flight and counts
 * rows. The template test switches templates and checks that the QR image follows the pick.
 */
package com.lannorix.doctor.home;

import static com.lannorix.doctor.Screens.dialog;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lannorix.doctor.R;
import com.lannorix.doctor.Screens;
import com.lannorix.doctor.activity.home.template.MyTemplateActivity;
import com.lannorix.doctor.activity.team.qrcode.CommonTemplateQRCodeActivity;
import com.lannorix.doctor.activity.team.qrcode.DoctorAndTeamQRCodeActivity;

import java.util.Collections;

import org.junit.Test;

/** The doctor's and a team's QR code with the follow-up card request, and the templates' QR codes. */
public class QrCodeTest extends HomeTestCase {

    @Test
    public void myQrCodeAndAFollowUpCardRequest() throws Exception {
        openHome("13800000001");
        click(main, R.id.tv_my_qr);
        Activity screen = app.top();
        assertTrue(screen instanceof DoctorAndTeamQRCodeActivity);
        assertEquals(asList("张明华", "北京协和医院"), shown(screen).subList(0, 2));
        // qr decodes the bitmap actually drawn, so this checks the image content and not just a
        // URL field.
        assertTrue(qr(screen, R.id.qrcard_imageview).endsWith("/qiniu/img/qr/doctor_1.png"));

        requestCard(screen);
        // A card requested from the doctor's own screen is stored with an empty teamId; the team
        // screen stores the team's id instead (see aTeamsQrCodeFromTheTeamTab).
        assertEquals("", store.first("qrCards", "doctorId", 1).get("teamId").getAsString());
        // Reopening builds a new screen, so seeing the notice again shows that the requested state
        // outlives the first screen.
        click(screen, R.id.qrcard_notify_textview);      // back, and the card stays requested today
        assertSame(main, app.top());
        click(main, R.id.tv_my_qr);
        assertTrue(shown(app.top()).contains("今日已申请随访名片"));
    }

    @Test
    public void aSecondTapWhileTheCardRequestRunsAsksForNoSecondCard() {
        openHome("13800000001");
        click(main, R.id.tv_my_qr);
        Activity screen = app.top();
        click(screen, R.id.qrcard_request_layout);
        dialog().findViewById(R.id.confirm).performClick();
        // The prompt on screen now is kept so the second tap can be checked against it by
        // identity.
        android.app.Dialog prompt = dialog();
        screen.findViewById(R.id.qrcard_request_layout).performClick();  // before the reply is handled
        // assertSame passes only if the second tap opened no new dialog.
        assertSame(prompt, dialog());                                     // no second prompt
        waitFor(() -> shown(screen).contains("今日已申请随访名片"));
        // Both taps together leave exactly one stored card request.
        assertEquals(1, store.where("qrCards", "doctorId", 1).size());
    }

    @Test
    public void aTeamsQrCodeFromTheTeamTab() throws Exception {
        openHome("13800000002");
        click(main, R.id.tvTabTeam);
        ListView teams = main.findViewById(R.id.lv_team);
        // The team list loads asynchronously; the wait needs more than two rows, and getView at
        // the header count builds the first team row below any headers.
        waitFor(() -> teams.getAdapter() != null && teams.getAdapter().getCount() > 2);
        View row = teams.getAdapter().getView(teams.getHeaderViewsCount(), null, teams);
        row.findViewById(R.id.my_team_item_ll_team).performClick();
        Activity screen = app.top();
        assertEquals("协和心血管随访团队", shown(screen).get(0));
        assertTrue(qr(screen, R.id.qrcard_imageview).endsWith("/qiniu/img/qr/team_1001.png"));
        requestCard(screen);
        assertEquals("1001", store.first("qrCards", "doctorId", 2).get("teamId").getAsString());
    }

    @Test
    public void theTemplatesQrCodesNewestTaggedNew() throws Exception {
        // Changed before the app opens, so the first load of the template list already reflects
        // it.
        store.row("subs", 4).addProperty("status", "1");  // a template taken again, with no patient yet
        openHome("13800000001");
        click(main, R.id.tv_template_qr);
        Activity screen = app.top();
        assertTrue(screen instanceof CommonTemplateQRCodeActivity);
        waitFor(() -> shown(screen).size() > 4);
        ListView list = screen.findViewById(R.id.listView);
        // Row 0 shows its patient count, while row 3 shows only its name.
        assertEquals(asList("高血压患者随访方案", "2人"), texts(list.getAdapter().getView(0, null, list)));
        assertEquals(Collections.singletonList("高血压合并糖尿病综合管理"), texts(list.getAdapter().getView(3, null, list)));
        assertTrue(qr(screen, R.id.qrImage).endsWith("/qiniu/img/qr/template_1.png"));

        // Screens.pick selects the row by its text; the details above the list and the QR image
        // then switch to that template.
        Screens.pick(screen, R.id.listView, "冠心病PCI术后12个月随访");
        assertEquals(asList("冠心病PCI术后12个月随访", "随访方案", "出院/今天"), shown(screen).subList(2, 5));
        assertTrue(qr(screen, R.id.qrImage).endsWith("/qiniu/img/qr/template_3.png"));
        click(screen, R.id.manageButton);
        assertTrue(app.top() instanceof MyTemplateActivity);
    }

    /**
     * Taps the request, confirms, then waits for the reply to be handled before the caller checks
     * the store.
     */
    private void requestCard(Activity screen) {
        click(screen, R.id.qrcard_request_layout);
        dialog().findViewById(R.id.confirm).performClick();
        waitFor(() -> shown(screen).contains("今日已申请随访名片"));
    }

    /** The text the QR code drawn in that image view holds. */
    static String qr(Activity screen, int imageId) throws Exception {
        // Assumes the image view holds a BitmapDrawable; any other drawable fails the cast.
        Bitmap b = ((BitmapDrawable) ((ImageView) screen.findViewById(imageId)).getDrawable()).getBitmap();
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        // getPixels fills the array row by row in ARGB, the layout RGBLuminanceSource reads.
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)));
        // PURE_BARCODE tells ZXing the image holds only the code, so it skips locating it in a
        // larger scene; if no code is found, decode throws.
        return new QRCodeReader().decode(image, Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
    }
}
