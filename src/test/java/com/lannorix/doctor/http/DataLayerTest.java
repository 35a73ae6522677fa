/*
 * Drives requests through the app's request class against the test backend, with no screens. The
 * first test asks for a code and registers with the code the backend stored. It then fails a login
 * with a wrong password, logs in with the right one, and checks the user and token kept in
 * UserData. The second test logs in, uploads a small file through the upload helper and checks
 * that the returned URL and the stored bytes match.
 */
package com.lannorix.doctor.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lannorix.doctor.BackendTestCase;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.RegisterEntity;
import com.lannorix.doctor.bean.to.UploadFileEntity;
import com.lannorix.doctor.bean.to.VerficationEntity;
import com.lannorix.doctor.http.send.BasicRequestDao;
import com.lannorix.doctor.util.MD5Utils;
import com.lannorix.doctor.util.QiNiuUploadUtil;
import com.lannorix.doctor.util.QiNiuUtil;
import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

/** Requests go through BasicRequestDao to the stand-in, and JsonParseData stores the replies. */
public class DataLayerTest extends BackendTestCase {

    /**
     * One request object serves every request in a test, so logins and uploads share its setup.
     */
    private final BasicRequestDao dao = new BasicRequestDao();

    @Test
    public void registerWithTheCodeTheBackendMadeThenLogIn() {
        String phone = "13900000077";
        VerficationEntity code = new VerficationEntity();
        code.setLoginName(phone);
        code.setUserType("2");
        code.setCodeType("");
        Outcome sent = new Outcome();
        // Each Outcome collects the reply of one request; a new one is made per call and read once
        // it is answered.
        dao.sendVerificationCode(126, code, sent);
        assertEquals("success", sent.await().result);

        RegisterEntity register = new RegisterEntity();
        register.setLoginName(phone);
        register.setPassword(MD5Utils.md5("abc123"));
        register.setUserName("");
        // The check code is read from what the backend stored for this phone, so no message has to
        // be received.
        register.setCheckCode(store.lastCode(phone));
        Outcome registered = new Outcome();
        dao.register(101, register, registered);
        assertEquals("success", registered.await().result);
        assertNotNull(store.doctorByMobile(phone));

        Outcome wrong = new Outcome();
        // Only the password hash differs from the one registered, so the failure and code A001
        // come from the wrong password alone.
        dao.login(100, phone, MD5Utils.md5("abc124"), wrong);
        assertEquals("failed", wrong.await().result);
        assertEquals("A001", wrong.error.getResCode());

        Outcome right = new Outcome();
        dao.login(100, phone, MD5Utils.md5("abc123"), right);
        assertEquals("success", right.await().result);
        // A successful login fills the UserData singleton: the user's mobile and the token the
        // backend issued for this doctor's id.
        assertEquals(phone, UserData.instance().getUser().getMobile());
        int id = store.doctorByMobile(phone).get("id").getAsInt();
        assertEquals(store.tokenOf(id), UserData.instance().getToken());
    }

    @Test
    public void uploadStoresTheFileAndAnswersItsUrl() throws Exception {
        Outcome login = new Outcome();
        dao.login(100, "13800000001", MD5Utils.md5("123456"), login);
        assertEquals("success", login.await().result);

        byte[] photo = {1, 2, 3, 4, 5};
        UploadFileEntity entity = new UploadFileEntity();
        entity.setType(QiNiuUtil.QiniuFileType.Image.getType());
        File file = File.createTempFile("photo", ".png");
        Files.write(file.toPath(), photo);
        entity.setUploadType(QiNiuUtil.QiniuUploadType.Path.getType());
        entity.setPath(file.getPath());
        // Index 0 holds the file key, index 1 the URL or "failure"; an array lets the anonymous
        // callback write results out.
        final String[] got = new String[2];
        new QiNiuUploadUtil().upLoadForQiniu(dao, entity, new QiNiuUploadUtil.UploadCallback() {
            @Override
            public void success(String fileKey, ResponseInfo info, JSONObject response) {
                got[0] = fileKey;
                got[1] = QiNiuUtil.jsonParseObjectUrl(response);
            }

            @Override
            public void onProcess(String key, double percent) {
            }

            @Override
            public void onFailure() {
                got[1] = "failure";
            }
        });
        // got[1] is set on both success and failure, so the wait ends either way and the next
        // assertion tells which.
        waitFor(() -> got[1] != null);

        // The message is got[1], so a failed upload reports "failure".
        assertTrue(got[1], got[1].contains("/qiniu/" + got[0]));
        // The backend must hold exactly the five bytes written under the returned key.
        assertArrayEquals(photo, store.file(got[0]));
    }
}
