/*
 * Holds the centre server address, read once when the class loads.
 */
package org.cocos2dx.lua;

public class Configs {
    // 中心服地址，由系统属性 centerUrl 设置，默认本机
    public static String mCenterUrl = System.getProperty("centerUrl", "http://localhost:18765");
}
