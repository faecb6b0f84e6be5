// Stand-in for the image compression library top.zibin.luban (not served here): told on the main
// thread when compressing starts, each compressed file, and any failure.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
