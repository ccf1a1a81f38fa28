// Stand-in for the UC game SDK's SDKParams: named values handed to the SDK's calls.
package cn.uc.gamesdk.param;

import java.util.TreeMap;

public class SDKParams extends TreeMap<String, Object> {
}
