/*
 * Stand-in for the network library's config-update callback.
 */
package lanlalin.module.network.shark.request;

import com.qq.taf.jce.JceStruct;

public interface IConfigCallback {
    void onFinish(int retCode, JceStruct result);
}
