package com.lannorix.doctor.extra;

import com.lannorix.doctor.BackendTestCase;
import com.lannorix.doctor.http.send.BasicRequestDao;
import com.lannorix.doctor.util.MD5Utils;

/** Tests of this area start with the seeded doctor signed in. */
abstract class ExtraCase extends BackendTestCase {

    static void signIn() {
        Outcome login = new Outcome();
        new BasicRequestDao().login(100, "13800000001", MD5Utils.md5("123456"), login);
        login.await();
    }
}
