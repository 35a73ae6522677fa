/*
 * Signs in the seeded doctor, opens the invite screen from the Home tab and checks the colleagues
 * listed with their certification states. It then opens the share sheet and checks its channels
 * and what picking the first one shows.
 */
package com.lannorix.doctor.home;

import static com.lannorix.doctor.Screens.dialog;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;

import com.lannorix.doctor.R;
import com.lannorix.doctor.activity.home.InviteFriendsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Inviting colleagues: the ones already invited, with their certification, and a new invitation. */
public class InviteTest extends HomeTestCase {

    @Test
    public void theColleaguesIInvitedAndANewInvitation() {
        openHome("13800000001");
        click(main, R.id.ll_invite_friends);
        Activity screen = app.top();
        assertTrue(screen instanceof InviteFriendsActivity);
        // The list fills only after the reply is handled, so the test waits for its heading before
        // reading every text in the friend area, trailing count included.
        waitFor(() -> shown(screen).contains("你已邀请3位同事"));
        assertEquals(asList("你已邀请3位同事", "赵丽", "认证中", "王建国", "认证失败", "李晓燕", "+30"),
                texts(screen.findViewById(R.id.ll_friend)));

        click(screen, R.id.tv_ask_quickly);             // the share sheet, filled from the stand-in's invitation text
        GridView channels = dialog().findViewById(R.id.grid_share);
        assertEquals(asList("微信", "朋友圈", "QQ好友", "QQ空间", "新浪微博"), texts(channels));
        // Picking the first channel here ends in a toast rather than a share.
        channels.performItemClick(channels.getChildAt(0), 0, 0);
        assertEquals("请先安装微信后再分享", ShadowToast.getTextOfLatestToast());
    }
}
