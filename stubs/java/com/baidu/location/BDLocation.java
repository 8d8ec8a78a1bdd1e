// Stand-in for the Baidu location SDK v2 (com.baidu.location, not served by any registry): a position fix handed to BDLocationListener.
package com.baidu.location;

public class BDLocation {
}
