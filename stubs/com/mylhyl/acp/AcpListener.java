// Stand-in for Acp (com.mylhyl:acp, runtime permission requests), which no registry serves: the
// answer to a request.
package com.mylhyl.acp;

import java.util.List;

public interface AcpListener {

    void onGranted();

    void onDenied(List<String> permissions);
}
